package com.zenteria.android.resources.annotations;

import java.lang.annotation.Documented;

/**
 * Marks a request field that the server accepts but does not require.
 */
@Documented
public @interface Optional {
}
