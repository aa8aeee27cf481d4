/*
 * Keeps one-time upgrade checks as a serializable value object. The only flag so far records
 * whether the first backup was requested. The package-private chained setter marks it, and the
 * public getter reads it as a plain boolean.
 */
package com.zenteria.zenteria.preferences;

import java.io.Serializable;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Use for tracking the various checks we want to perform <em>once</em> upon app upgrade.
 */
@SuppressWarnings("WeakerAccess")
public class UpgradeFlags implements Serializable {

    private static final long serialVersionUID = -2801311132936147232L;
    private static final Logger logger = LoggerFactory.getLogger(UpgradeFlags.class);

    static final String KEY = UpgradeFlags.class.getSimpleName();
    /**
     * Shared instance with no flag set. Because the getter treats unset as false, it reports "not
     * requested".
     */
    static final UpgradeFlags DEFAULT = new UpgradeFlags();

    /**
     * Boxed so it can be null, meaning never set. isFirstBackupRequested maps both null and false
     * to false.
     */
    private Boolean firstBackupRequested;


    UpgradeFlags() {
        // disallow external instantiation
    }

    UpgradeFlags setFirstBackupRequested() {
        logger.debug("@setFirstBackupRequested");

        firstBackupRequested = true;

        return this;
    }

    public boolean isFirstBackupRequested() {
        logger.debug("@isFirstBackupRequested: {}", firstBackupRequested);

        return BooleanUtils.isTrue(this.firstBackupRequested);
    }

    @Override public int hashCode() {
        // Reflection-based hashing and equality cover every field, so new flags join hashCode and
        // equals without edits here.
        return HashCodeBuilder.reflectionHashCode(423, 931243363, this);
    }

    @Override public boolean equals(final Object o) {
        return (o instanceof UpgradeFlags) && EqualsBuilder.reflectionEquals(this, o, false);
    }
}
