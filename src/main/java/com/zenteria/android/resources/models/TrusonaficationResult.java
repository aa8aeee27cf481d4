/*
 * Describes the outcome a trusonafication carries under its result key: whether it was accepted,
 * at what level, and the user, device and id involved. Gson fills it from JSON and converts the
 * level through TrusonaficationLevelAdapter. Trusonafication exposes it through
 * getTrusonaficationResult.
 */
package com.zenteria.android.resources.models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.client.adapter.TrusonaficationLevelAdapter;
import com.zenteria.android.resources.enums.TrusonaficationLevel;

import java.util.UUID;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TrusonaficationResult extends Base {
  private static final long serialVersionUID = 423236059595797341L;

  /**
   * A primitive, so when is_accepted is missing from the JSON it reads as false, never null.
   */
  @SerializedName("is_accepted")
  private boolean accepted;

  /**
   * The adapter, not Gson's default enum mapping, decides how accepted_level converts to and from
   * TrusonaficationLevel.
   */
  @JsonAdapter( TrusonaficationLevelAdapter.class )
  @SerializedName("accepted_level")
  private TrusonaficationLevel acceptedLevel;

  @SerializedName("user_identifier")
  private String userIdentifier;

  @SerializedName("device_identifier")
  private String deviceIdentifier;

  @SerializedName("id")
  private UUID id;

  public TrusonaficationLevel getAcceptedLevel() {
    return acceptedLevel;
  }

  public String getDeviceIdentifier() {
    return deviceIdentifier;
  }

  public UUID getId() {
    return id;
  }

  public String getUserIdentifier() {
    return userIdentifier;
  }

  @Override
  public int hashCode() {
    // A reflection hash over every non-transient field, so it changes whenever any of them does.
    return HashCodeBuilder.reflectionHashCode(4301, 992730249, this);
  }

  public boolean isAccepted() {
    return accepted;
  }

  public void setAccepted(boolean accepted) {
    this.accepted = accepted;
  }

  public void setAcceptedLevel(TrusonaficationLevel acceptedLevel) {
    this.acceptedLevel = acceptedLevel;
  }

  public void setDeviceIdentifier(String deviceIdentifier) {
    this.deviceIdentifier = deviceIdentifier;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public void setUserIdentifier(String userIdentifier) {
    this.userIdentifier = userIdentifier;
  }
}
