/*
 * Payload kinds, each holding a lowercase wire name that Gson writes through @SerializedName and
 * that toString also returns.
 */
package com.zenteria.android.resources.enums;

import com.google.gson.annotations.SerializedName;

public enum PayloadType
{
  @SerializedName("device_ar")
  DEVICE_AR("device_ar"),
  @Deprecated
  @SerializedName("hash")
  HASH("hash"),
  @SerializedName("aamva_drivers_license")
  AAMVA_DRIVERS_LICENSE("aamva_drivers_license"),
  @SerializedName("user_presence")
  USER_PRESENCE("user_presence");

  private final String id;

  PayloadType(String id)
  {
    this.id = id;
  }

  /**
   * Returns the wire id, so string concatenation yields device_ar rather than DEVICE_AR.
   */
  @Override
  public String toString()
  {
    return id;
  }
}
