/*
 * Named event whose identity is its non-null name string.
 */
package com.zenteria.android.resources.events;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@ForZenteriaUseOnly
public class TruEvent
{
  private final String event;

  public TruEvent(@NonNull String event)
  {
    // Validate.notNull throws NullPointerException on null, so event is never null and equals can
    // dereference it safely.
    this.event = Validate.notNull(event);
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof TruEvent && this.event.equals(((TruEvent) obj).event);
  }

  public @NonNull String getEvent()
  {
    return event;
  }

  @Override
  public int hashCode()
  {
    // Reflective hash over the declared fields, including a subclass's fields at runtime, seeded
    // with the two odd numbers HashCodeBuilder requires.
    return HashCodeBuilder.reflectionHashCode(91, 930123129, this);
  }

  @Override
  public @NonNull String toString()
  {
    return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
  }
}
