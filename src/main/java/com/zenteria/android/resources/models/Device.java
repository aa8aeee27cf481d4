/*
 * Mutable device record with a bundle id, a platform name and three public keys kept as raw JSON
 * objects, mapped to snake_case names for Gson.
 */
package com.zenteria.android.resources.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Device extends Base
{
  private static final long serialVersionUID = -504492842181010665L;

  /**
   * Keys stay as untyped JsonObject, so their inner structure is whatever the JSON carried.
   */
  @SerializedName("auth_public_key")
  private JsonObject authPublicKey;
  @SerializedName("bundle_id")
  private String bundleId;
  @SerializedName("device_platform")
  private String devicePlatform;
  @SerializedName("device_public_key")
  private JsonObject devicePublicKey;
  /**
   * The Java name differs from the JSON name secondary_auth_public_key, so renaming the field
   * leaves the wire name unchanged.
   */
  @SerializedName("secondary_auth_public_key")
  private JsonObject secondAuthPublicKey;

  public JsonObject getAuthPublicKey()
  {
    return this.authPublicKey;
  }

  public String getBundleId()
  {
    return this.bundleId;
  }

  public String getDevicePlatform()
  {
    return this.devicePlatform;
  }

  public JsonObject getDevicePublicKey()
  {
    return this.devicePublicKey;
  }

  public JsonObject getSecondAuthPublicKey()
  {
    return this.secondAuthPublicKey;
  }

  /**
   * Reflective hash over all five fields. Because the JsonObject keys take part in it and in
   * equals, two devices match only if their key objects are equal as well.
   */
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(157, 8978243, this);
  }

  public void setAuthPublicKey(JsonObject aPublicKey)
  {
    this.authPublicKey = aPublicKey;
  }

  public void setBundleId(String aBundleId)
  {
    this.bundleId = aBundleId;
  }

  public void setDevicePlatform(String aDevicePlatform)
  {
    this.devicePlatform = aDevicePlatform;
  }

  public void setDevicePublicKey(JsonObject aPublicKey)
  {
    this.devicePublicKey = aPublicKey;
  }

  public void setSecondAuthPublicKey(JsonObject aPublicKey)
  {
    this.secondAuthPublicKey = aPublicKey;
  }
}
