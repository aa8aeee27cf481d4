/*
 * Runtime-retained, documented marker annotation with no members, so it carries no behavior of its
 * own.
 */
package com.zenteria.zenteria.ui.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
