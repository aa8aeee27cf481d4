/*
 * Event name paired with a typed value.
 */
package com.zenteria.android.resources.events;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

@ForZenteriaUseOnly
public class ComplexEvent<T> extends TruEvent
{
  private final T value;

  public ComplexEvent(@NonNull TruEvent event, T value)
  {
    super(event.getEvent());
    this.value = value;
  }

  /**
   * Uses TruEvent's equality, which compares only the event name; two events that differ only in
   * value are equal.
   */
  public boolean equals(Object obj)
  {
    return super.equals(obj);
  }

  public T getValue()
  {
    return this.value;
  }
}
