/*
 * Keeps one object per string key in a process-wide, size- and time-limited cache, for use by
 * several small data classes. getInstance returns the cached object, or builds a new one through
 * its no-argument constructor when the key is missing or has expired. Subclasses call cache()
 * after each field change so that the changed object stays stored under its key. Equality, hashing
 * and toString all work by reflection over the subclass's fields.
 */
package com.zenteria.zenteria.cache;

import androidx.annotation.NonNull;

import de.greenrobot.common.ObjectCache;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class CachingObject {
    private static final Logger logger = LoggerFactory.getLogger(CachingObject.class);

    private static final long TTL = TimeUnit.MINUTES.toMillis(30);
    private static final int COUNT = 8;
    /**
     * Strong references, at most 8 entries, each kept for 30 minutes (TTL is in milliseconds);
     * after expiry getInstance returns a fresh object with default fields.
     */
    private static final ObjectCache<String, Object> CACHE = new ObjectCache<>(ObjectCache.ReferenceType.STRONG, COUNT, TTL);

    /**
     * The class needs a no-argument constructor reachable from this package; if reflection fails
     * the error is logged and null is returned, so callers' casts get null.
     */
    static Object getInstance(Class classType, String key) {
        Object object = CACHE.get(key);

        if (object == null) {
            try {
                object = classType.newInstance();
                CACHE.put(key, object);

            } catch (Exception e) {
                logger.error("Oops!", e);
            }
        }

        return object;
    }

    public synchronized void clear() {
        CACHE.remove(getKey());
    }

    synchronized void cache() {
        // Removes the entry before putting it back so the key is stored again with this object.
        CACHE.remove(getKey());
        CACHE.put(getKey(), this);
    }

    abstract String getKey();

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both numbers to be odd and non-zero.
        return HashCodeBuilder.reflectionHashCode(7093, 820998459, this);
    }

    @Override
    public boolean equals(Object other) {
        // Needs the exact same runtime class, not just a subclass; false makes reflectionEquals
        // skip transient fields.
        return other != null && other.getClass().equals(getClass()) && EqualsBuilder.reflectionEquals(this, other, false);
    }

    @NonNull
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
