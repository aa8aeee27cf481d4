package com.zenteria.android.resources.annotations;

import java.lang.annotation.Documented;

/**
 * Marks a request field that the server requires.
 */
@Documented
public @interface Required {
}
