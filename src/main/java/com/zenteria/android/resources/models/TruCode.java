/*
 * Mutable pair of identifier and payload strings, serialized under those same names.
 */
package com.zenteria.android.resources.models;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TruCode extends Base
{
  private static final long serialVersionUID = 8046261381939832471L;

  @SerializedName("identifier")
  private String identifier;
  @SerializedName("payload")
  private String payload;

  public String getIdentifier()
  {
    return this.identifier;
  }

  public String getPayload()
  {
    return this.payload;
  }

  /**
   * Reflective hash over both fields, consistent with the reflective equals in Base: an equal
   * identifier and payload give equal hashes.
   */
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(3147, 4920121, this);
  }

  public void setIdentifier(String identifier)
  {
    this.identifier = identifier;
  }

  public void setPayload(String payload)
  {
    this.payload = payload;
  }
}
