/*
 * Shared base for payloads: trusonafication id, a deprecated fingerprint, the device identifier
 * and the type, each mapped to a JSON name. Subclasses pass their type to the constructor, and
 * each one returns the package-private payloadType field from getPayloadType.
 */
package com.zenteria.android.resources.models;

import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.enums.PayloadType;

import java.util.UUID;

public abstract class Payload extends Base
{
  private static final long serialVersionUID = 3719593367309429849L;

  @SerializedName("trusonafication_id")
  private UUID trusonaficationId;
  @SerializedName("fingerprint")
  private UUID deviceFingerprint;
  @SerializedName("device_identifier")
  private String deviceIdentifier;
  /**
   * Package-private and non-final, so subclasses read it directly and Gson can set it.
   */
  @SerializedName("type")
  PayloadType payloadType;

  /**
   * The no-arg form leaves the type null until Gson or a subclass sets it.
   */
  Payload()
  {
  }

  Payload(PayloadType payloadType)
  {
    this.payloadType = payloadType;
  }

  @Deprecated
  public UUID getDeviceFingerprint()
  {
    return this.deviceFingerprint;
  }

  public String getDeviceIdentifier()
  {
    return deviceIdentifier;
  }

  public UUID getTrusonaficationId()
  {
    return this.trusonaficationId;
  }

  public abstract PayloadType getPayloadType();

  @SuppressWarnings("unused")
  @Deprecated
  public void setDeviceFingerprint(UUID deviceFingerprint)
  {
    this.deviceFingerprint = deviceFingerprint;
  }

  public void setDeviceIdentifier(String deviceIdentifier)
  {
    this.deviceIdentifier = deviceIdentifier;
  }

  public void setTrusonaficationId(UUID trusonaficationId)
  {
    this.trusonaficationId = trusonaficationId;
  }
}
