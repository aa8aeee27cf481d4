/*
 * Registers the given object with the default EventBus as soon as the delegate is built. The owner
 * can then call unregister and register again as its own lifecycle requires. The object is held
 * weakly, so the delegate does not keep it alive.
 */
package com.zenteria.zenteria.core;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers an object with the default {@code EventBus}, skipping registration when it is already registered
 */
public class SubscriberDelegate {

    private static final Logger logger = LoggerFactory.getLogger(SubscriberDelegate.class);
    private WeakReference<Object> reference;
    private EventBus eventBus;

    public SubscriberDelegate(Object object) {
        this.reference = new WeakReference<>(Validate.notNull(object));
        this.eventBus = EventBus.getDefault();
        register();
    }

    public void unregister() {
        logger.debug("@unregister()");
        eventBus.unregister(reference.get());
    }

    public void register() {
        logger.debug("@register() => {}", reference.get().getClass());
        // The isRegistered check lets register be called repeatedly, for example on every resume,
        // because EventBus rejects registering the same subscriber twice.
        if (eventBus.isRegistered(reference.get())) {
            logger.debug("already registered; doing nothing");
        }
        else {
            eventBus.register(reference.get());
        }
    }
}
