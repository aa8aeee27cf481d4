/*
 * Holds one trusonafication as Gson maps it to and from JSON. Each field is bound to the
 * snake_case key named in its SerializedName annotation, and the two timestamps are converted by
 * ISO8601Adapter. TrusonaficationService sends it as the body of create and receives it from
 * create, get and next. The expiry date is copied both when set and when read, and the update date
 * only when set; all other fields, the custom field map included, are shared with the caller.
 */
package com.zenteria.android.resources.models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.client.adapter.ISO8601Adapter;
import com.zenteria.android.resources.enums.TrusonaficationStatus;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Trusonafication extends Base {
  private static final long serialVersionUID = -8447458282524188537L;

  /**
   * Still read and written under desired_level like any other field, and its getter and setter
   * carry the same deprecation.
   */
  @SerializedName("desired_level")
  @Deprecated
  private Integer desiredLevel;

  /**
   * The Boolean fields prompt, show_identity_document and user_presence stay null when the JSON
   * lacks their key, so unboxing what the is-getters return can throw NullPointerException.
   */
  @SerializedName("prompt")
  private Boolean prompt;

  @SerializedName("show_identity_document")
  private Boolean showIdentityDocument;

  @SerializedName("resource")
  private String resource;

  /**
   * The setter stores the caller's map itself, so later changes to that map show up here.
   */
  @SerializedName("custom_fields")
  private Map<String, Object> customFields;

  @SerializedName("id")
  private UUID id;

  @SerializedName("zenteria_id")
  private String zenteriaId;

  @SerializedName("device_identifier")
  private String deviceIdentifier;

  @SerializedName("action")
  private String action;

  @SerializedName("user_presence")
  private Boolean userPresence;

  @SerializedName("status")
  private TrusonaficationStatus status;

  @JsonAdapter(ISO8601Adapter.class)
  @SerializedName("updated_at")
  private Date updatedAt;

  @JsonAdapter(ISO8601Adapter.class)
  @SerializedName("expires_at")
  private Date expiresAt;

  @SerializedName("relying_party")
  private String relyingParty;

  @SerializedName("email")
  private String emailAddress;

  @SerializedName("result")
  private TrusonaficationResult trusonaficationResult;

  public String getAction() {
    return action;
  }

  public Map<String, Object> getCustomFields() {
    return customFields;
  }

  @Deprecated
  public Integer getDesiredLevel() {
    return desiredLevel;
  }

  public String getDeviceIdentifier() {
    return deviceIdentifier;
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  public Date getExpiresAt() {
    // Returns a fresh Date so a caller that changes it does not alter the stored expiry; null
    // stays null.
    return expiresAt == null ? null : new Date(expiresAt.getTime());
  }

  public UUID getId() {
    return id;
  }

  public String getRelyingParty() {
    return relyingParty;
  }

  public String getResource() {
    return resource;
  }

  public TrusonaficationStatus getStatus() {
    return status;
  }

  public String getZenteriaId() {
    return zenteriaId;
  }

  public TrusonaficationResult getTrusonaficationResult() {
    return trusonaficationResult;
  }

  public Date getUpdatedAt() {
    return updatedAt;
  }

  @Override
  public int hashCode() {
    // Hashes every non-transient field by reflection, inherited ones included, so a newly added
    // field joins the hash without edits here.
    return HashCodeBuilder.reflectionHashCode(467, 559881211, this);
  }

  public Boolean isPrompt() {
    return prompt;
  }

  public Boolean isShowIdentityDocument() {
    return showIdentityDocument;
  }

  public Boolean isUserPresence() {
    return userPresence;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setCustomFields(Map<String, Object> customFields) {
    this.customFields = customFields;
  }

  @Deprecated
  public void setDesiredLevel(Integer desiredLevel) {
    this.desiredLevel = desiredLevel;
  }

  public void setDeviceIdentifier(String deviceIdentifier) {
    this.deviceIdentifier = deviceIdentifier;
  }

  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }

  public void setExpiresAt(Date date) {
    // A null argument leaves the previous expiry in place rather than clearing it, unlike
    // setUpdatedAt, which stores null.
    if (date != null)
      this.expiresAt = new Date( date.getTime() );
  }

  /**
   * Package-private, so only code in this package can assign the id; Gson fills it from the "id"
   * key through the field, not through this setter.
   */
  void setId(UUID id) {
    this.id = id;
  }

  public void setPrompt(Boolean prompt) {
    this.prompt = prompt;
  }

  public void setRelyingParty(String relyingParty) {
    this.relyingParty = relyingParty;
  }

  public void setResource(String resource) {
    this.resource = resource;
  }

  public void setShowIdentityDocument(Boolean showIdentityDocument) {
    this.showIdentityDocument = showIdentityDocument;
  }

  public void setStatus(TrusonaficationStatus status) {
    this.status = status;
  }

  public void setZenteriaId(String zenteriaId) {
    this.zenteriaId = zenteriaId;
  }

  void setTrusonaficationResult(TrusonaficationResult trusonaficationResult) {
    this.trusonaficationResult = trusonaficationResult;
  }

  public void setUpdatedAt(Date date) {
    // Copies the given Date so later changes to the caller's object leave this field unchanged.
    this.updatedAt = date == null ? null : new Date(date.getTime());
  }

  public void setUserPresence(Boolean userPresence) {
    this.userPresence = userPresence;
  }
}
