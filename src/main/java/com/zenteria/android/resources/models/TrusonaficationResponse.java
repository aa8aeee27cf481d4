/*
 * Collects the payload strings sent by an accept call, in a list that starts empty and grows only
 * through addPayload.
 */
package com.zenteria.android.resources.models;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TrusonaficationResponse extends Base {
  private static final long serialVersionUID = -5088440314265821357L;

  @SerializedName("payloads")
  private List<String> payloads;

  public TrusonaficationResponse() {
    payloads = new LinkedList<>();
  }

  public void addPayload(String payload) {
    // Trims surrounding whitespace, so " abc " is stored as "abc", and a null payload is stored as
    // an empty string.
    payloads.add(StringUtils.trimToEmpty(payload));
  }

  public List<String> getPayloads() {
    // A read-only view of the live list: later addPayload calls show through it, while adding to
    // it or removing from it throws UnsupportedOperationException.
    return Collections.unmodifiableList(payloads);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(23429, 492101893, this);
  }
}
