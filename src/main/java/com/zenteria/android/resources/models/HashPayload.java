/*
 * Payload that carries a hash string under the JSON name hash. Its constructors are
 * package-private, so only code and subclasses in this package create it.
 */
package com.zenteria.android.resources.models;

import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.enums.PayloadType;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class HashPayload extends Payload
{
  private static final long serialVersionUID = -1107485329888250093L;

  @SuppressWarnings("unused")
  @SerializedName("hash")
  private String hash;

  /**
   * Leaves payloadType null, so getPayloadType returns null unless Gson fills the field.
   */
  HashPayload()
  {
  }

  HashPayload(PayloadType payloadType)
  {
    super(payloadType);
  }

  public String getHash()
  {
    return hash;
  }

  @Override
  public PayloadType getPayloadType()
  {
    return this.payloadType;
  }

  /**
   * Called on a subclass, the reflection also covers that subclass's fields, because it walks the
   * runtime class.
   */
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(345, 476084367, this);
  }

  public void setHash(String hash)
  {
    this.hash = hash;
  }
}
