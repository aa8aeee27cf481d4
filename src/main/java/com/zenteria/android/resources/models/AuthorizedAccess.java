/*
 * Holds an access token, a MAC key and an account handle. Code creates instances only through
 * Builder, because the constructor and setters are private, while Gson can also fill the fields
 * from JSON by their serialized names. The builder trims its inputs and refuses to build when only
 * one of token and key is present. isValid then checks that both credentials are non-blank.
 */
package com.zenteria.android.resources.models;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AuthorizedAccess extends Base
{
  private static final long serialVersionUID = -3474861736001947155L;

  @SuppressWarnings("unused")
  @SerializedName(value = "access_token")
  private String accessToken;
  @SuppressWarnings("unused")
  @SerializedName(value = "mac_key")
  private String macKey;
  @SuppressWarnings("unused")
  @SerializedName(value = "account_handle")
  private UUID accountHandle;

  private void setAccessToken(String accessToken)
  {
    this.accessToken = accessToken;
  }

  private void setAccountHandle(UUID anAccountHandle)
  {
    this.accountHandle = anAccountHandle;
  }

  private void setMacKey(String aMacKey)
  {
    this.macKey = aMacKey;
  }

  public String getAccessToken()
  {
    return accessToken;
  }

  public UUID getAccountHandle()
  {
    return accountHandle;
  }

  public String getMacKey()
  {
    return macKey;
  }

  @Override
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(291, 234207219, this);
  }

  /**
   * Whitespace-only strings count as missing; e.g. accessToken "  " gives false whatever macKey
   * holds. Builder output is either both-null and invalid or both-set and valid, but instances
   * read from JSON may hold any mix.
   */
  public boolean isValid()
  {
    return StringUtils.trimToNull(accessToken) != null && StringUtils.trimToNull(macKey) != null;
  }

  /**
   * Private, so instances come from Builder or from reflective creation.
   */
  private AuthorizedAccess()
  {

  }

  public static class Builder
  {
    private String macKey;
    private String accessToken;
    private UUID accountHandle;

    /**
     * The with-methods trim to null, so a blank value counts as absent here; e.g.
     * withAccessToken("abc") plus withMacKey("  ") throws IllegalStateException. The account
     * handle is not checked and may stay null.
     */
    public AuthorizedAccess build()
    {
      boolean allNull = this.accessToken == null && this.macKey == null;
      boolean bothNonNull = this.accessToken != null && this.macKey != null;

      if (!(allNull || bothNonNull)) throw new IllegalStateException("accessToken and macKey are mutually exclusive - both need to non-null OR both null");

      AuthorizedAccess authorizedAccess = new AuthorizedAccess();
      authorizedAccess.setAccountHandle(this.accountHandle);
      authorizedAccess.setAccessToken(this.accessToken);
      authorizedAccess.setMacKey(this.macKey);

      return authorizedAccess;
    }

    public Builder withAccessToken(String accessToken)
    {
      this.accessToken = StringUtils.trimToNull(accessToken);
      return this;
    }

    /**
     * Unlike the credentials, a null handle is rejected at once with NullPointerException rather
     * than stored.
     */
    public Builder withAccountHandle(UUID accountHandle)
    {
      this.accountHandle = Validate.notNull(accountHandle);
      return this;
    }

    public Builder withMacKey(String macKey)
    {
      this.macKey = StringUtils.trimToNull(macKey);
      return this;
    }
  }
}
