/*
 * Serializable base for models. equals reflects over all fields of objects of the same class,
 * toJson uses one shared compact Gson, and toString is built by reflection; each subclass must
 * supply hashCode.
 */
package com.zenteria.android.resources.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public abstract class Base implements Serializable
{
  private static final long serialVersionUID = -5864001556303138199L;
  private static final Gson GSON = new GsonBuilder().create();

  @Override
  public boolean equals(Object obj)
  {
    boolean equals;

    if (obj != null && this.getClass().equals(obj.getClass()))
    {
      // Passing false excludes transient fields. Only exact class matches are compared, so an
      // instance of a subclass never equals an instance of its parent.
      equals = EqualsBuilder.reflectionEquals(this, obj, false);
    }
    else
    {
      equals = false;
    }

    return equals;
  }

  /**
   * Abstract, so every concrete model must define hashCode alongside this reflective equals.
   */
  public abstract int hashCode();

  public String toJson()
  {
    return GSON.toJson(this);
  }

  @Override
  public String toString()
  {
    return ToStringBuilder.reflectionToString(this,ToStringStyle.SHORT_PREFIX_STYLE);
  }
}
