/*
 * Generic wrapper around a document of type T together with its hash, document type and
 * verification status. Only setDocument is public; the other setters are package-private.
 */
package com.zenteria.android.resources.models;

import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.enums.IdentityDocumentType;
import com.zenteria.android.resources.enums.VerificationStatus;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IdentityDocument<T> extends Base
{
  private static final long serialVersionUID = -4567378882214044260L;
  /**
   * Gson needs the full parameterized type to rebuild T; given only the raw class, it reads the
   * document back as a generic map.
   */
  @SerializedName("document")
  private T document;
  @SerializedName("hash")
  private String hash;
  @SerializedName("type")
  private IdentityDocumentType identityDocumentType;
  @SerializedName("verification_status")
  private VerificationStatus verificationStatus;

  public T getDocument()
  {
    return this.document;
  }

  public String getHash()
  {
    return this.hash;
  }

  public IdentityDocumentType getIdentityDocumentType()
  {
    return this.identityDocumentType;
  }

  public VerificationStatus getVerificationStatus()
  {
    return this.verificationStatus;
  }

  /**
   * The document takes part in both the hash and the reflective equals, so two wrappers match only
   * when their T values hash and compare alike.
   */
  @Override
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(19, 9902187, this);
  }

  public void setDocument(T anDocument)
  {
    this.document = anDocument;
  }

  void setHash(String hash)
  {
    this.hash = hash;
  }

  void setIdentityDocumentType(IdentityDocumentType type)
  {
    this.identityDocumentType = type;
  }

  void setVerificationStatus(VerificationStatus status)
  {
    this.verificationStatus = status;
  }
}
