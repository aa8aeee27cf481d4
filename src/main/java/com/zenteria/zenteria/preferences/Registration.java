/*
 * Records sign-up progress: the email address, the last screen seen, and whether registration has
 * begun. LocalPreferences loads it, calls one package-private setter, and saves it back under KEY.
 * The setters return this so that all fits in one expression.
 */
package com.zenteria.zenteria.preferences;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Registration implements Serializable
{

  private static final long serialVersionUID = -3607335434230189439L;

  static final String KEY     = Registration.class.getSimpleName();
  static final Registration DEFAULT = new Registration();

  private String  emailAddress;
  private String  lastSeenFragment;
  private boolean startedRegistration;

  //region Accessors

  public String getEmailAddress() { return emailAddress; }

  Registration setEmailAddress(@NonNull String emailAddress)
  {
    // A null, empty or whitespace-only address throws from Validate before anything is stored.
    // Otherwise surrounding spaces are trimmed, so " x " is saved as "x".
    this.emailAddress = Validate.notBlank(emailAddress).trim();
    return this;
  }


  public String getLastSeenFragment() { return lastSeenFragment; }


  Registration setLastSeenFragment(String lastSeenFragment)
  {
    this.lastSeenFragment = lastSeenFragment;
    return this;
  }

  public boolean hasStartedRegistration() { return startedRegistration; }

  /**
   * Only sets the flag; nothing here resets it, so removing the stored object is the only way back
   * to false.
   */
  Registration startedRegistration()
  {
    this.startedRegistration = true;
    return this;
  }


  //endregion


  //region Construction

  Registration() { }


  //endregion


  //region Abstract Overrides: Object

  @Override
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(1151, 1298809, this);
  }


  @Override
  public boolean equals(Object object)
  {
    return (object instanceof Registration) && EqualsBuilder.reflectionEquals(this, object, false);
  }


  //endregion

}
