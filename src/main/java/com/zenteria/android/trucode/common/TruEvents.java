/*
 * Named TruEvent constants used as EventBus messages. Each constant is a single shared instance,
 * so the code that posts an event and the code that subscribes to it refer to the same object.
 * CameraFragment posts PDF417_FLOW_COMPLETED when a PDF417 fragment stops, and posts one of the
 * two PDF417 cancel events from its cancel button.
 */
package com.zenteria.android.trucode.common;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.events.TruEvent;

@ForZenteriaUseOnly
public class TruEvents {


  public static final TruEvent UNLOAD_TRUCODE_FRAGMENT = new TruEvent("UNLOAD_TRUCODE_FRAGMENT");
  public static final TruEvent DESTROY_TRUCODE_SERVICE = new TruEvent("DESTROY_TRUCODE_SERVICE");
  public static final TruEvent PDF417_FLOW_COMPLETED = new TruEvent("PDF417_FLOW_COMPLETED");
  public static final TruEvent TRUSONAFICATION_IN_PROGRESS = new TruEvent("TRUSONAFICATION_IN_PROGRESS");
  /**
   * CameraFragment posts this event when a Trusonafication sticky event exists and the next one
   * when it does not.
   */
  public static final TruEvent TRUSONAFICATION_CANCEL_PDF417_SCANNING = new TruEvent("TRUSONAFICATION_CANCEL_PDF417_SCANNING");
  public static final TruEvent EX_UPGRADE_CANCEL_PDF417_SCANNING = new TruEvent("EX_UPGRADE_CANCEL_PDF417_SCANNING");
  public static final TruEvent DESTROY_HARDWARE_SENSORS = new TruEvent("DESTROY_HARDWARE_SENSORS");
  public static final TruEvent START_HARDWARE_SENSORS = new TruEvent("START_HARDWARE_SENSORS");
  public static final TruEvent TOUCH_METADATA = new TruEvent("TOUCH_METADATA");
  public static final TruEvent EXPIRED_TRUSONAFICATION = new TruEvent("EXPIRED_TRUSONAFICATION");
  public static final TruEvent CLEAR_CRYPTO_OBJECT = new TruEvent("CLEAR_CRYPTO_OBJECT");
}
