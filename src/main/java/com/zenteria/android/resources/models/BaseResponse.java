/*
 * Non-serializable counterpart of Base: reflective equals for the same class, pretty-printed JSON
 * and a reflective toString, with no hashCode override.
 */
package com.zenteria.android.resources.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@SuppressWarnings({"WeakerAccess", "unused", "RedundantSuppression"})
public abstract class BaseResponse
{
  // Pretty printing makes toJson produce multi-line output, unlike the compact output of Base.
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

  @Override
  public boolean equals(Object obj)
  {
    final boolean equals;

    if (obj != null && this.getClass().equals(obj.getClass()))
    {
      // The two-argument form skips transient fields, as Base does; objects of different runtime
      // classes are never equal.
      equals = EqualsBuilder.reflectionEquals(this, obj);
    }
    else
    {
      equals = false;
    }

    return equals;
  }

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
