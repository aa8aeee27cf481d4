/*
 * Routes posting and subscriber registration to the default greenrobot EventBus, and keeps a
 * SoftReference to each subscriber it registers in a synchronized list. register adds to both that
 * list and the bus. unregister(Class) and destroy walk the list under its lock to unregister the
 * matching subscribers or all of them. isDestroyed only tests whether the list is empty.
 */
package com.zenteria.android.resources.events;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.Destroyable;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("WeakerAccess")
public class EventManager implements Destroyable
{
  private static final Logger logger = LoggerFactory.getLogger(EventManager.class);
  /**
   * Shared instance; other instances made through the public constructor keep their own lists but
   * post to the same default bus.
   */
  private static final EventManager INSTANCE = new EventManager(); // your singleton :P
  private static final EventBus EVENT_BUS = EventBus.getDefault();

  /**
   * Soft references mean this list does not by itself keep a subscriber reachable; entries whose
   * referent was collected are dropped on the next walk.
   */
  private volatile List<SoftReference<?>> references;

  public EventManager()
  {
    references = Collections.synchronizedList(new LinkedList<SoftReference<?>>());
  }

  public static EventManager getSingleton()
  {
    return INSTANCE;
  }

  private void unregisterAll()
  {
    // A synchronizedList must be locked by hand while it is iterated; without the lock, a
    // concurrent register could throw ConcurrentModificationException.
    synchronized (references)
    {
      for (SoftReference<?> reference : references)
      {
        Object object = reference.get();
        if (object != null)
        {
          EVENT_BUS.unregister(object);
          reference.clear();
        }
      }

      references.clear();
    }
  }

  public void destroy()
  {
    unregisterAll();
  }

  List<SoftReference<?>> getReferences()
  {
    return Collections.unmodifiableList(references);
  }

  /**
   * Also true for a manager that never registered anything, or whose subscribers were all removed
   * through unregister(Class).
   */
  public boolean isDestroyed()
  {
    return references.size() == 0;
  }

  public void post(@NonNull Object event)
  {
    EVENT_BUS.post(event);
  }

  public void postSticky(@NonNull Object event)
  {
    EVENT_BUS.postSticky(event);

  }

  public void register(@NonNull Object subscriber)
  {
    EventBus eventBus = EVENT_BUS;

    // Skipping subscribers that are already registered keeps duplicates out of the list and avoids
    // the exception EventBus throws on a second register.
    if (eventBus.isRegistered(subscriber))
    {
      logger.debug("already registered; doing nothing");
    }
    else
    {
      references.add(new SoftReference<>(subscriber));
      eventBus.register(subscriber);
    }
  }

  /**
   * Removes the sticky event stored under the event's class, then any sticky event equal to the
   * given object.
   */
  public void removeSticky(@NonNull Object event)
  {
    EventBus eventBus = EVENT_BUS;
    eventBus.removeStickyEvent(event.getClass());
    eventBus.removeStickyEvent(event);
  }

  /**
   * Matches the exact runtime class, so instances of subclasses of clazz stay registered.
   */
  public void unregister(@NonNull Class clazz)
  {
    synchronized (references)
    {
      ListIterator<SoftReference<?>> iterator = references.listIterator();
      while (iterator.hasNext())
      {
        SoftReference<?> reference = iterator.next();
        Object object = reference.get();
        // Referents that were collected are pruned during the same walk.
        if (object == null)
        {
          iterator.remove();
        }
        else if (object.getClass().equals(clazz))
        {
          EVENT_BUS.unregister(object);
          reference.clear();
          iterator.remove();
        }
      }
    }
  }

}
