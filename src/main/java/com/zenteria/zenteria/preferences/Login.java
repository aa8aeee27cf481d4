/*
 * Holds when the device was last activated, kept as a Long of epoch milliseconds where null means
 * never set. LocalPreferences stores it whole under KEY. Equality and hash compare all fields by
 * reflection, so any added field joins both.
 */
package com.zenteria.zenteria.preferences;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Login implements Serializable
{

  private static final long serialVersionUID = -3607335434230189437L;

  static final String KEY     = Login.class.getSimpleName();
  static final Login DEFAULT = new Login();

  private Long lastDeviceActivatedAtMillis;


  //region Construction

  Login()
  {
  }


  //endregion


  //region Accessors

  public Date getLastDeviceActivatedAt()
  {
    // A new Date is built on every call, so changing the returned object never alters the stored
    // millis.
    return lastDeviceActivatedAtMillis == null ? null : new Date(lastDeviceActivatedAtMillis);
  }


  Login setLastDeviceActivatedAt(Date lastDeviceActivatedAt)
  {
    if (lastDeviceActivatedAt != null)
    {
      this.lastDeviceActivatedAtMillis = lastDeviceActivatedAt.getTime();
    }
    else
    {
      this.lastDeviceActivatedAtMillis = null;
    }

    return this;
  }


  //endregion


  //region Abstract Overrides: Object

  @Override
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(1161, 1298807, this);
  }


  @Override
  public boolean equals(Object object)
  {
    return (object instanceof Login) && EqualsBuilder.reflectionEquals(this, object, false);
  }


  //endregion

}
