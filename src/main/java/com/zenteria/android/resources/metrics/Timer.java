/*
 * Measures elapsed wall-clock time for each string tag and hands the results to a Reporter. start
 * records the current millis under a tag unless that tag is already running. interval reports the
 * time since start as tag.name without stopping the timer. stop removes the tag and reports the
 * total. The Class overloads use the simple class name as the tag, so two classes with the same
 * simple name share one timer.
 */
package com.zenteria.android.resources.metrics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Timer
{
  private static final Logger logger = LoggerFactory.getLogger(Timer.class);
  private static final Timer INSTANCE = new Timer();

  /**
   * Start timestamps keyed by tag; a tag counts as running exactly while it has an entry here.
   */
  private Map<String, Long> times = Collections.synchronizedMap(new HashMap<String, Long>());
  private Reporter reporter;

  private Timer()
  {
    this.reporter = Reporter.getInstance();
  }

  public static Timer getInstance()
  {
    return INSTANCE;
  }

  public void interval(Class<?> klass, String name)
  {
    interval(klass.getSimpleName(), name);
  }

  /**
   * Drops any running start first so that start cannot refuse; the discarded run is never
   * reported.
   */
  public boolean restart(Class<?> klass)
  {
    this.times.remove(klass.getSimpleName());
    return start(klass.getSimpleName());
  }

  public boolean start(Class<?> klass)
  {
    return start(klass.getSimpleName());
  }

  @SuppressWarnings("UnusedReturnValue")
  public boolean stop(Class<?> klass)
  {
    return stop(klass.getSimpleName());
  }

  /**
   * Discards all running timers without reporting any of them.
   */
  public void stopAll()
  {
    times.clear();
  }

  public void interval(String tag, String name)
  {
    // Unknown tags are ignored silently. E.g. a timer started at 1000 ms and
    // interval("Login","fetched") called at 1250 reports Login.fetched = 250.
    Long startTime = times.get(tag);
    if (startTime != null)
    {
      long end = System.currentTimeMillis();
      long elapsed = end - startTime;
      reporter.timer(String.format("%s.%s", tag, name), elapsed, Collections.emptyMap());
    }
  }

  public boolean start(String tag)
  {
    boolean started;
    if (times.containsKey(tag))
    {
      logger.warn("timer {} already started; doing nothing", tag);
      started = false;
    }
    else
    {
      logger.debug("starting timer for {}", tag);
      times.put(tag, System.currentTimeMillis());
      started = true;
    }

    return started;
  }

  public boolean stop(String tag)
  {
    boolean stopped;

    // remove both reads and clears the start, so a second stop on the same tag finds nothing and
    // returns false.
    Long startTime = times.remove(tag);
    if (startTime != null)
    {
      logger.debug("stopping timer for {}", tag);
      long end = System.currentTimeMillis();
      long elapsed = end - startTime;
      reporter.timer(tag, elapsed, Collections.emptyMap());
      stopped = true;
    }
    else
    {
      logger.warn("timer {} not found", tag);
      stopped = false;
    }

    return stopped;
  }
}
