/*
 * Ordered levels numbered 1 to 4, created from and printed as that number.
 */
package com.zenteria.android.resources.enums;

public enum TrusonaficationLevel
{
  ENTRY(1),
  ES(2),
  EX(3),
  EL(4);

  private final int id;

  TrusonaficationLevel(int id)
  {
    this.id = id;
  }

  @Override
  public String toString()
  {
    return String.valueOf(id);
  }

  /**
   * Maps 1..4 to the constant at index level-1, so it depends on declaration order; e.g. 3 gives
   * EX, while 0 or 5 throws.
   */
  public static TrusonaficationLevel valueOf(int level)
  {
    if (level < 1 || level > 4) throw new IllegalArgumentException("must be one of {1,2,3,4}");
    return TrusonaficationLevel.values()[level - 1];
  }
}
