/*
 * Android backup agent for TOTP keys. onBackup writes the keys from local settings as a single
 * JSON entity under the settings' backup key. onRestore reads each entity, parses it back into a
 * CodeKey list, reverses it and stores it in the local backup map under the entity key, apart from
 * the live settings. onCreate must run first because both callbacks use localPreferences.
 */
package com.zenteria.zenteria.backup;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodeBackupAgent extends BackupAgent {

    private static final Logger logger = LoggerFactory.getLogger(CodeBackupAgent.class);

    /**
     * This is created in onCreate and is null before it.
     */
    private LocalPreferences localPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        localPreferences = new LocalPreferences(getApplicationContext());
    }

    @Override
    public void onBackup(final ParcelFileDescriptor oldState, final BackupDataOutput backupDataOutput, final ParcelFileDescriptor newState) throws IOException {

        final List<CodeKey> totpKeys = localPreferences.getSettings().getTotpKeys();
        final String jsonCodes = new Gson().toJson(totpKeys);
        final String backupKey = localPreferences.getSettings().getBackupKey();

        // getBytes() uses the default charset and counts bytes, not characters, which is the size
        // the entity header needs. restoreCodes decodes with the same default charset.
        logger.debug("Length of codes in json as byte[]: {}", jsonCodes.getBytes().length);
        // Without a backup key, no entity is written for this backup pass.
        if(backupKey != null){
            backupDataOutput.writeEntityHeader(backupKey, jsonCodes.getBytes().length);
            backupDataOutput.writeEntityData(jsonCodes.getBytes(), jsonCodes.getBytes().length);
        }  else {
            logger.warn("Backup key is null, backup not executed");
        }
    }

    @Override
    public void onRestore(final BackupDataInput backupDataInput, final int appVersionCode, final ParcelFileDescriptor newState) throws IOException {

        logger.debug("@onRestore");
        // readNextHeader returns false once no entities remain. Each entity is read in full and
        // saved under its own key, so several backups become separate map entries.
        while (backupDataInput.readNextHeader()){
            final String key = backupDataInput.getKey();
            logger.debug("key: {}", key);
            final int dataSize = backupDataInput.getDataSize();
            logger.debug("dataSize: {}", dataSize);
            final byte[] readBytes = extractBytes(backupDataInput, dataSize);
            restoreCodes(readBytes, key);
        }
    }

    /**
     * Reads exactly dataSize bytes of the current entity. An IOException is reported to Sentry and
     * rethrown, which ends onRestore.
     */
    byte[] extractBytes(final BackupDataInput backupDataInput, final int dataSize) throws IOException {
        final byte[] bytes = new byte[dataSize];
        try {
            backupDataInput.readEntityData(bytes, 0, dataSize);
        } catch (IOException e) {
            SentryWrapper.getInstance().capture("Unable to restore backed up data: " + e.getMessage());
            throw e;
        }
        return bytes;
    }

    /**
     * An IOException here is only reported and not rethrown, so onRestore goes on to the next
     * entity.
     */
    void restoreCodes(final byte[] readBytes, final String key) {
        try {
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(readBytes);
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);

            final byte[] bytes = new byte[readBytes.length];
            final int readCount = dataInputStream.read(bytes);
            // An empty entity gives a zero-length array, so read returns 0 and this
            // RuntimeException propagates out of onRestore, since the catch below handles only
            // IOException.
            if(readCount <= 0){
                throw new RuntimeException("No more data to read");
            }
            logger.debug("Read bytes = {}", readCount);

            final String stringCodes = new String(bytes);
            List<CodeKey> totpKeys = parseCodesFromJson(stringCodes);
            // The list is reversed in place, so a backup of [A, B, C] is saved as [C, B, A].
            Collections.reverse(totpKeys);
            saveRestoredCodes(key, totpKeys);

        } catch (IOException e) {
            SentryWrapper.getInstance().capture("Unable to restore backed up codes: Invalid data");
        }
    }

    private List<CodeKey> parseCodesFromJson(String stringCodes) {
        final Type listType = new TypeToken<List<CodeKey>>() {}.getType();
        return new Gson().fromJson(stringCodes, listType);
    }

    private void saveRestoredCodes(final String key, List<CodeKey> totpKeys) {

        // Read-modify-write: an earlier backup under the same key is replaced, and entries under
        // other keys are kept.
        Map<String, List<CodeKey>> codeKeyBackups = localPreferences.getLocalBackup().getCodeKeyBackups();
        codeKeyBackups.put(key, totpKeys);
        localPreferences.setCodeKeyBackups(codeKeyBackups);
    }
}
