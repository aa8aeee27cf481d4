package com.zenteria.android.resources.metrics;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports timings of the SDK's steps and HTTP requests. They go to the log at debug level, tagged
 * as the caller gives them.
 */
public class Reporter {
    private static final Logger logger = LoggerFactory.getLogger(Reporter.class);
    private static final Reporter INSTANCE = new Reporter();

    private Reporter() {
    }

    public static Reporter getInstance() {
        return INSTANCE;
    }

    public void timer(String name, long millis, Map<String, String> tags) {
        logger.debug("timer {} => {} ms {}", name, millis, tags);
    }
}
