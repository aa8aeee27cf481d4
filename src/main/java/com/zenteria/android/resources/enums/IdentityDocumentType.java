/*
 * Kinds of identity document; every kind except AAMVA driver's license is deprecated.
 */
package com.zenteria.android.resources.enums;

public enum IdentityDocumentType
{
  AAMVA_DRIVERS_LICENSE,
  @Deprecated
  DRIVERS_LICENSE,
  @Deprecated
  PASSPORT,
  @Deprecated
  UNKNOWN
}
