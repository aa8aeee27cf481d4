/*
 * Verification states: unverified, unverifiable, verified or failed.
 */
package com.zenteria.android.resources.enums;

public enum VerificationStatus
{
  @SuppressWarnings("WeakerAccess")
  UNVERIFIED,
  UNVERIFIABLE,
  VERIFIED,
  FAILED
}
