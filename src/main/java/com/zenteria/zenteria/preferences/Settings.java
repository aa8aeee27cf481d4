/*
 * Holds general settings and the user's TOTP code keys, and LocalPreferences stores it whole under
 * KEY. Code keys live in an insertion-ordered map keyed by id, and getTotpKeys returns them newest
 * first. Keys in codeKeys, together with lastSeenCode, are legacy data that migrateLegacyTotpKeys
 * moves into totpKeys and lastSeenTotp. Optional flags are nullable Booleans read through
 * BooleanUtils.isTrue, so an unset flag reads as false.
 */
package com.zenteria.zenteria.preferences;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.utils.last_trusonafication_info.LastTrusonaficationInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Settings implements Serializable
{
  private static final long serialVersionUID = -2911840342976447232L;

  private static final Logger logger = LoggerFactory.getLogger(Settings.class);

  static final String KEY           = Settings.class.getSimpleName();
  static final Settings DEFAULT       = new Settings();

  private CodeKey    lastSeenCode;
  private CodeKey    lastSeenTotp;
  private Region     region;
  private Boolean    registered;
  private Boolean    skipOfflineInterstitial;
  private String     backupKey;

  private LastTrusonaficationInfo lastTrusonaficationInfo;

  private Boolean loadScannerAsHome;

  /**
   * Legacy key store; it is read and written only by the migration methods and the test-only
   * addLegacyCodeKey.
   */
  private Map<String, CodeKey> codeKeys;
  private Map<String, CodeKey> totpKeys;

  private int processedTrucodes;

  private Boolean userHasEnabledTilt;

  //region Construction

  Settings() {}

  /**
   * Runs only when codeKeys is non-empty. The legacy last-seen code overwrites lastSeenTotp, the
   * legacy keys are merged in, and codeKeys is nulled so that a second call does nothing.
   */
  public Settings migrateLegacyTotpKeys()
  {
    if (hasLegacyCodeKeys())
    {
      logger.debug("Found legacy keys!!!");

      lastSeenTotp = lastSeenCode;
      lastSeenCode = null;
      mergeCodeKeyLists();
      codeKeys = null;
    }
    else
      logger.debug("No legacy keys found!!!");
    return this;
  }


  private boolean hasLegacyCodeKeys()
  {
    return ((codeKeys != null) && !codeKeys.isEmpty());
  }


  /**
   * putAll lets legacy keys win on id clashes, and ids not yet present are appended after the
   * existing ones. Example: totp {a:A1} plus legacy {a:A0, b:B0} gives {a:A0, b:B0}, with a still
   * first.
   */
  private void mergeCodeKeyLists()
  {
    if (totpKeys == null)
      totpKeys = new LinkedHashMap<>();

    logger.trace("Legacy list {}", codeKeys);
    logger.trace("Current list {}", totpKeys);
    totpKeys.putAll(codeKeys);
    logger.trace("Result list {}", totpKeys);
  }

  //region Accessors

  public Boolean shouldLoadScannerAsHome() {
    return BooleanUtils.isTrue(loadScannerAsHome);
  }

  public Settings setLoadScannerAsHome(boolean isLoadScannerAsHome) {
    this.loadScannerAsHome = isLoadScannerAsHome;
    return this;
  }

  public boolean skipOfflineInterstitial() { return BooleanUtils.isTrue(skipOfflineInterstitial); }


  public boolean hasCodeKeys()
  {
    return ((totpKeys != null) && !totpKeys.isEmpty());
  }


  public boolean isRegistered() { return BooleanUtils.isTrue(registered); }


  Settings setSkipOfflineInterstitial(Boolean skipOfflineInterstitial)
  {
    this.skipOfflineInterstitial = skipOfflineInterstitial;
    return this;
  }


  Settings setRegistered(Boolean registered)
  {
    this.registered = registered;
    return this;
  }


  Settings setRegion(@Nullable Region region)
  {
    this.region = region;
    return this;
  }


  /**
   * Re-adding a key with an existing id replaces the value but keeps its original position in the
   * order.
   */
  Settings addCodeKey(CodeKey codeKey)
  {
    if (totpKeys == null)
      totpKeys = new LinkedHashMap<>();

    this.totpKeys.put(codeKey.getId(), codeKey);
    return this;
  }


  @VisibleForTesting
  Settings addLegacyCodeKey(CodeKey codekey)
  {
    if (codeKeys == null)
        codeKeys = new LinkedHashMap<>();

    this.codeKeys.put(codekey.getId(), codekey);
    return this;
  }

  /**
   * Removal is by id, so any CodeKey with the same id will do. A missing map or an unknown id
   * leaves everything unchanged.
   */
  Settings deleteCodeKey(CodeKey codeKey)
  {
    if (totpKeys != null)
        totpKeys.remove(codeKey.getId());
    return this;
  }

  /**
   * Returns a new list, newest first, so changing it never touches the stored map. Example: keys
   * added as k1,k2,k3 give [k3,k2,k1].
   */
  public List<CodeKey> getTotpKeys()
  {
    if (totpKeys == null)
      return new ArrayList<>();

    List<CodeKey> codeKeys = new ArrayList<>(totpKeys.values());
    Collections.reverse(codeKeys);
    return codeKeys;
  }


  public Region getRegion() { return region; }


  Settings setLastSeenTotp(CodeKey codeKey)
  {
    this.lastSeenTotp = codeKey;
    return this;
  }


  public CodeKey getLastSeenTotp()
  {
    return lastSeenTotp;
  }

  Settings setLastTrusonaficationInfo(LastTrusonaficationInfo lastTrusonaficationInfo)
  {
    this.lastTrusonaficationInfo = lastTrusonaficationInfo;
    return this;
  }

  public LastTrusonaficationInfo getLastTrusonaficationInfo()
  {
    return lastTrusonaficationInfo;
  }

  /**
   * Needs at least two increaseTrucodeCounter calls: a count of 0 or 1 gives false, and 2 or more
   * gives true.
   */
  public boolean canTiltBeEnabled() {
    return processedTrucodes >= 2;
  }

  Settings increaseTrucodeCounter() {
    processedTrucodes++;
    return this;
  }

  public Boolean userHasEnabledTilt() {
    return BooleanUtils.isTrue(userHasEnabledTilt);
  }

  Settings setUserHasEnabledTilt() {
    userHasEnabledTilt = true;
    return this;
  }

  public String getBackupKey() {
    return backupKey;
  }

  public Settings setBackupKey(String backupKey) {
    this.backupKey = backupKey;
    return this;
  }

  //endregion
  //endregion

  //region Abstract Overrides: Object
  @Override
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(671, 930291039, this);
  }


  @Override
  public boolean equals(Object object)
  {
    return (object instanceof Settings) && EqualsBuilder.reflectionEquals(this, object, false);
  }
  //endregion

}
