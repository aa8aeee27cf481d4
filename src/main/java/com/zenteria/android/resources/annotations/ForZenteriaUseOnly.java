package com.zenteria.android.resources.annotations;

import java.lang.annotation.Documented;

/**
 * Marks SDK types and members that only Zenteria's own apps and tests use; integrators of the SDK
 * should not rely on them.
 */
@Documented
public @interface ForZenteriaUseOnly {
}
