package com.zenteria.android.resources.annotations;

import java.lang.annotation.Documented;

/**
 * Marks calls that destroy state which cannot be recovered, such as the device keys.
 */
@Documented
public @interface DangerZone {
}
