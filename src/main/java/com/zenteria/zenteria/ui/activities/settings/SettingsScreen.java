/*
 * Enumerates seven identifiers for settings screens.
 */
package com.zenteria.zenteria.ui.activities.settings;

public enum SettingsScreen {

	ACCOUNT_DELETION,
	EMAILS,
	ES_TO_EX,
	EX_UPGRADE,
	CODE_DELETION,
	TEST_ZENTERIA,
	REPORT_AN_ISSUE
}
