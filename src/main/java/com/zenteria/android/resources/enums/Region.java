/*
 * Regions a value can name: US or EU.
 */
package com.zenteria.android.resources.enums;

public enum Region
{
  US,
  EU
}
