/*
 * Payload fixed to the user_presence type that adds no fields of its own.
 */
package com.zenteria.android.resources.models;

import com.zenteria.android.resources.enums.PayloadType;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AuthPayload extends Payload
{
  private static final long serialVersionUID = -8616515265992661263L;

  public AuthPayload()
  {
    super(PayloadType.USER_PRESENCE);
  }

  @Override
  public PayloadType getPayloadType()
  {
    return this.payloadType;
  }

  @Override
  public int hashCode()
  {
    // Reflective hash with its own odd seeds, which also covers the inherited Payload fields.
    return HashCodeBuilder.reflectionHashCode(2301, 7688321, this);
  }
}
