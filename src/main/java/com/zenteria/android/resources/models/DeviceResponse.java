package com.zenteria.android.resources.models;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The server's answer to a device registration: whether the device is active, and a JWT that
 * names it.
 */
public class DeviceResponse extends Base
{
  private static final long serialVersionUID = 6517432830916251463L;

  @SerializedName("active")
  private boolean active;
  @SerializedName("jwt")
  private String jwt;

  public String getJwt()
  {
    return this.jwt;
  }

  public boolean isActive()
  {
    return this.active;
  }

  @Override
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(331, 7193021, this);
  }
}
