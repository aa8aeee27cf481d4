/*
 * Parses an error body into the trusonafication status it reports, reading the
 * trusonafication_status key into the status field with a Gson instance on default settings.
 */
package com.zenteria.android.resources.models;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zenteria.android.resources.enums.TrusonaficationStatus;

import java.lang.reflect.Type;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TrusonaficationErrorResponse extends Base {
  private static final long serialVersionUID = -5088420314235821357L;

  @SerializedName("trusonafication_status")
  TrusonaficationStatus status;

  public static TrusonaficationErrorResponse fromJson(String json) throws JsonSyntaxException {
    // The anonymous TypeToken subclass yields the reflected Type of this class, and malformed JSON
    // surfaces as the declared JsonSyntaxException.
    Type type = new TypeToken<TrusonaficationErrorResponse>(){}.getType();
    return new Gson().fromJson(json, type);
  }

  public TrusonaficationStatus getStatus() {
    return status;
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(23427, 492101891, this);
  }

  public void setStatus(TrusonaficationStatus status) {
    this.status = status;
  }
}
