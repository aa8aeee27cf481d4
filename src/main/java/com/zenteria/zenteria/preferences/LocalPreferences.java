/*
 * Persists the app's preference objects (Settings, Registration, Login, UpgradeFlags and
 * LocalBackup) in one private SharedPreferences file through Prefser. Each object is stored whole
 * under its class's simple name. Each setter does a read-modify-write: it loads the stored object
 * or a fresh one, changes it, and puts it back. Clearing and code key changes also notify
 * Android's BackupManager. The TOTP backup methods keep a copy of the code keys per Zenteria id in
 * LocalBackup, and either restore that copy or discard all backups.
 */
package com.zenteria.zenteria.preferences;

import android.app.backup.BackupManager;
import android.content.Context;

import com.github.pwittchen.prefser.library.Prefser;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.utils.Tests;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.utils.last_trusonafication_info.LastTrusonaficationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalPreferences
{
  private static final Logger logger = LoggerFactory.getLogger(LocalPreferences.class);

  /**
   * Test runs use a separate file, "Zenteria_LocalPreferences.tmp" instead of
   * "Zenteria_LocalPreferences", so tests never touch the app's stored preferences.
   */
  private static final String LOCATION = String.format("%s_%s%s", "Zenteria", LocalPreferences.class.getSimpleName(),
                                                       Tests.RUNNING_TESTS ? ".tmp" : "");

  private BackupManager backupManager;
  private Prefser prefser;

  public void clearRegistration() {
    getWrapper().remove(Registration.KEY);
  }

  /**
   * Removes the four preference objects but leaves LocalBackup in place, so per-id code key
   * backups survive a clear.
   */
  public void clear()
  {
    clearRegistration();
    clearSettings();
    backupManager.dataChanged();

    clearLogin();
    clearUpgradeFlags();
  }


  public void setRegion(Region region)
  {
    getWrapper().put(Settings.KEY, getSettings().setRegion(region));
  }


  public void setRegistered(Boolean registered)
  {
    getWrapper().put(Settings.KEY, getSettings().setRegistered(registered));
  }

  public void setEmailAddress(String emailAddress)
  {
    getWrapper().put(Registration.KEY, getRegistration().setEmailAddress(emailAddress));
  }


  public void setLastSeenFragment(String fragmentClassSimpleName)
  {
    getWrapper().put(Registration.KEY, getRegistration().setLastSeenFragment(fragmentClassSimpleName));
  }

  public void setLastDeviceActivatedAt(Date lastDeviceActivatedAt)
  {
    getWrapper().put(Login.KEY, getLogin().setLastDeviceActivatedAt(lastDeviceActivatedAt));
  }


  public void setSkipOfflineInterstitial()
  {
    getWrapper().put(Settings.KEY, getSettings().setSkipOfflineInterstitial(true));
  }


  public void setStartedRegistration()
  {
    getWrapper().put(Registration.KEY, getRegistration().startedRegistration());
  }


  public void setLastSeenCode(CodeKey code)
  {
    getWrapper().put(Settings.KEY, getSettings().setLastSeenTotp(code));
  }


  /**
   * The key is stored under its id, so adding a key whose id already exists replaces it.
   * dataChanged lets the system schedule a backup of the change.
   */
  public void addCodeKey(CodeKey codeKey)
  {
    getWrapper().put(Settings.KEY, getSettings().addCodeKey(codeKey));
    backupManager.dataChanged();
  }


  public void deleteCodeKey(CodeKey codeKey)
  {
    getWrapper().put(Settings.KEY, getSettings().deleteCodeKey(codeKey));
    backupManager.dataChanged();
  }


  /**
   * If a backup exists for this id, each saved key is re-added through addCodeKey, which costs one
   * write and one dataChanged per key, and the backup entry itself stays. Otherwise every backup
   * for every id is dropped and this id becomes the backup key. Example: with backups {A:[k1,k2]},
   * id A restores k1 and k2, while id B empties the map and stores B as the backup key.
   */
  public void manageTotpBackup(String zenteriaId)
  {
    Map<String, List<CodeKey>> backups = getLocalBackup().getCodeKeyBackups();
    if (backups.containsKey(zenteriaId))
    {
      logger.debug("manageTotpBackup: zenteria Id matches: restoring codes from backup!!!");
      List<CodeKey> codesToRestore = backups.get(zenteriaId);
      for (CodeKey codeKey : codesToRestore)
        addCodeKey(codeKey);
    }
    else
    {
      logger.debug("manageTotpBackup: Codes will be deleted: zenteria Id does not have associated value!!!!");
      clearCodeKeyBackups();
      storeBackupKey(zenteriaId);
    }
  }


  String getBackupKey() { return getSettings().getBackupKey(); }


  public void storeBackupKey(String key)
  {
    getWrapper().put(Settings.KEY, getSettings().setBackupKey(key));
  }

  public void addCurrentCodesToBackup(String zenteriaId)
  {
    // getTotpKeys returns newest first, so reversing gives insertion order, and a later restore
    // re-adds the keys in their original order. Example: keys added as k1,k2,k3 come back as
    // k3,k2,k1 and are stored as k1,k2,k3. An earlier backup for the same id is replaced.
    List<CodeKey> backups = new ArrayList<CodeKey>(getSettings().getTotpKeys());
    Collections.reverse(backups);
    getWrapper().put(LocalBackup.KEY, getLocalBackup().addCodesToBackup(zenteriaId, backups));
  }


  public void setCodeKeyBackups(Map<String, List<CodeKey>> codeKeyBackups)
  {
    getWrapper().put(LocalBackup.KEY, getLocalBackup().setCodeKeyBackups(codeKeyBackups));
  }


  public void clearCodeKeyBackups()
  {
    getWrapper().put(LocalBackup.KEY, getLocalBackup().clearCodeKeyBackups());
  }


  public void migrateLegacyTotpKeys()
  {
    getWrapper().put(Settings.KEY, getSettings().migrateLegacyTotpKeys());
  }

  public void setLastTrusonaficationInfo(LastTrusonaficationInfo lastTrusonaficationInfo)
  {
    getWrapper().put(Settings.KEY, getSettings().setLastTrusonaficationInfo(lastTrusonaficationInfo));
  }

  public void setLoadScannerAsHome(boolean loadScannerAsHome)
  {
    getWrapper().put(Settings.KEY, getSettings().setLoadScannerAsHome(loadScannerAsHome));
  }

  public void setFirstBackupRequested()
  {
    getWrapper().put(UpgradeFlags.KEY, getUpgradeFlags().setFirstBackupRequested());
  }


  public Registration getRegistration()
  {
    // A missing key yields a new, unsaved object rather than the shared DEFAULT, so callers can
    // change it and put it back without altering DEFAULT. The other getters below follow the same
    // rule.
    return getWrapper().contains(Registration.KEY) ? getWrapper().get(Registration.KEY, Registration.class, Registration.DEFAULT) : new Registration();
  }


  public Settings getSettings()
  {
    return getWrapper().contains(Settings.KEY) ? getWrapper().get(Settings.KEY, Settings.class, Settings.DEFAULT) : new Settings();
  }


  public Login getLogin()
  {
    return getWrapper().contains(Login.KEY) ? getWrapper().get(Login.KEY, Login.class, Login.DEFAULT) : new Login();
  }


  public UpgradeFlags getUpgradeFlags()
  {
    return getWrapper().contains(UpgradeFlags.KEY) ? getWrapper().get(UpgradeFlags.KEY, UpgradeFlags.class, UpgradeFlags.DEFAULT) : new UpgradeFlags();
  }


  public LocalBackup getLocalBackup() {
    return getWrapper().contains(LocalBackup.KEY) ? getWrapper().get(LocalBackup.KEY, LocalBackup.class, LocalBackup.DEFAULT) : new LocalBackup();
  }

  public void increaseTrucodeCounter() {
    getWrapper().put(Settings.KEY, getSettings().increaseTrucodeCounter());
  }

  public void setUserHasEnabledTilt() {
    getWrapper().put(Settings.KEY, getSettings().setUserHasEnabledTilt());
  }

  //region Construction
  public LocalPreferences(Context context) {
    // Each instance builds its own BackupManager and Prefser over the same named file, so separate
    // instances see the same stored data.
    this.backupManager = new BackupManager(context);
    this.prefser = new Prefser(context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE));
  }
  //endregion

  //region Utility
  private Prefser getWrapper()
  {
    return prefser;
  }


  private void clearSettings()
  {
    getWrapper().remove(Settings.KEY);
  }


  private void clearLogin()
  {
    getWrapper().remove(Login.KEY);
  }


  private void clearUpgradeFlags()
  {
    getWrapper().remove(UpgradeFlags.KEY);
  }
  //endregion
}
