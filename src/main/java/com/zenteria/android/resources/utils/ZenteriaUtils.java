/*
 * Reads boolean flags from a properties resource that is loaded once, in the static initializer.
 * Which resource is read depends on whether Spock's Specification class is on the classpath. Each
 * getter looks up its key and converts the value with BooleanUtils.toBoolean, so a missing key, a
 * missing file or a failed load all yield false.
 */
package com.zenteria.android.resources.utils;

import com.google.common.io.Closeables;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ZenteriaUtils {

  private final static String useLocalhost = "use_localhost";
  private final static String useUAT = "use_uat";
  private final static String certPinning = "cert_pinning";

  public static boolean certPinning() {
    final String property = LOCAL_PROPERTIES.getProperty(certPinning, null);
    // BooleanUtils.toBoolean accepts values such as "true", "yes" or "on" in any case; null or any
    // other text gives false.
    return BooleanUtils.toBoolean(property);
  }

  private static final Logger logger = LoggerFactory.getLogger(ZenteriaUtils.class);

  private static final Properties LOCAL_PROPERTIES = new Properties();

  static {
    // This block must stay below logger and LOCAL_PROPERTIES, because static initializers run in
    // textual order; placed above them, initProperties would find both still null.
    initProperties();
  }

  private static void initProperties() {
    logger.info("Inside of initProperties()");
    // Loads zenteria-test.properties when Spock is on the classpath, otherwise zenteria.properties.
    // A missing resource leaves every flag false.
    InputStream input = ZenteriaUtils.class.getClassLoader().getResourceAsStream((runningTests() ? "zenteria-test.properties" : "zenteria.properties"));

    if (input != null) {
      try {
        LOCAL_PROPERTIES.load(input);
        logger.info("Local properties initialized successfully!");
      } catch (IOException e) {
        logger.error( "Oops!", e);
      }
      finally {
        Closeables.closeQuietly(input);
      }
    } else {
      logger.info("no local properties are available to initialize; OK");
    }
  }


  private static boolean runningTests() {
    try {
      Class.forName("spock.lang.Specification");
      return true;
    } catch (ClassNotFoundException ignored) {
        return false;
      }
    }


  public static boolean useLocalhost() {
    final String property = LOCAL_PROPERTIES.getProperty(useLocalhost, null);
    return BooleanUtils.toBoolean(property);
  }


  public static boolean useUATEnvironment() {
    final String property = LOCAL_PROPERTIES.getProperty(useUAT, null);
    return BooleanUtils.toBoolean(property);
  }
}
