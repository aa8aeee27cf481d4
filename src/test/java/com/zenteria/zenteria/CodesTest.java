package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupDataOutput;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.backup.CodeBackupAgent;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.code.CodeKeyParser;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeDeletionFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeListFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.code.NewCodeFragment;
import com.zenteria.zenteria.ui.activities.offline.OfflineActivity;
import com.zenteria.zenteria.ui.activities.settings.SettingsActivity;
import com.zenteria.zenteria.ui.fragments.interstitial.OfflineInterstitialFragment;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;

/**
 * One-time codes, from the app's start against the stand-in server: the codes tab with
 * each code, its countdown and copy; a code added from its QR code; a code removed; the codes in
 * offline mode; and their backup and restore.
 */
@RunWith(RobolectricTestRunner.class)
public class CodesTest {

    // RFC 6238's SHA1 test secret "12345678901234567890", in Base32.
    private static final String RFC_SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
    private static final String EXAMPLE = "otpauth://totp/Example:ada?secret=" + RFC_SECRET + "&issuer=Example";
    private static final String OTHER = "otpauth://totp/Other:bob?secret=" + RFC_SECRET + "&issuer=Other&digits=8&period=60";
    // The countdown's animation: its frames run from 0 to 1853 over the code's period.
    private static final int LAST_FRAME = 1853;

    @Rule
    public final AppRun run = new AppRun();

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static LocalPreferences preferences() {
        return new LocalPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * RFC 6238 with HMAC-SHA1 over the RFC's secret, for the time step that holds the second.
     */
    private static String rfc6238(long epochSecond, int period, int digits) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec("12345678901234567890".getBytes(StandardCharsets.US_ASCII), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(epochSecond / period).array());
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
            return String.format("%0" + digits + "d", binary % (int) Math.pow(10, digits));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String shownCode() {
        return ((TextView) run.fragment(CodeListFragment.class).requireView().findViewById(R.id.code_token_view)).getText().toString();
    }

    /**
     * The shown code is the key's RFC 6238 code for now, and its countdown stands where the period
     * stands (within two seconds).
     */
    private void assertShowsTheCurrentCode(CodeKey key) {
        run.await("the current code of " + key.getIssuer() + " shown", () -> shownCode()
                .equals(rfc6238(System.currentTimeMillis() / 1000, key.getPeriodInSeconds(), key.getDigits())));
        LottieAnimationView countdown = run.fragment(CodeListFragment.class).requireView().findViewById(R.id.code_animation_view);
        double elapsed = System.currentTimeMillis() / 1000.0 % key.getPeriodInSeconds();
        double off = Math.abs(elapsed * LAST_FRAME / key.getPeriodInSeconds() - countdown.getFrame());
        // A new period may have begun since the code was checked.
        assertTrue("countdown at frame " + countdown.getFrame() + " after " + elapsed + " s",
                Math.min(off, LAST_FRAME - off) < 2.0 * LAST_FRAME / key.getPeriodInSeconds());
    }

    /**
     * With keys stored, the codes tab of a later start asks for the lock screen, then shows the
     * newest key's code; the other one shows once its name is tapped, and copy puts the shown code
     * on the clipboard.
     */
    @Test
    public void theCodesTabShowsEachKeysCodeAndCountdownBehindTheLockScreenAndCopiesIt() {
        run.registerAndLogIn("ada@example.com");
        CodeKey example = CodeKeyParser.parse(EXAMPLE);
        CodeKey other = CodeKeyParser.parse(OTHER);
        preferences().addCodeKey(example);
        preferences().addCodeKey(other);
        run.close().launch().await(HomeActivity.class);

        run.awaitText(string(R.string.codes_menu_title)).click(string(R.string.codes_menu_title));
        run.unlock().awaitFragment(CodeListFragment.class);
        assertShowsTheCurrentCode(other);

        run.click("Example");
        assertShowsTheCurrentCode(example);
        run.menu(string(R.string.menu_copy_code_label));

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shownCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * NewCodeFragment's scanner: a QR code whose URI holds no secret shows the error and the
     * scanner goes on; the next one adds its key, and the list shows its code.
     */
    @Test
    public void aScannedOtpauthQrCodeAddsItsKeyAndABadOneShowsTheError() {
        run.registerAndLogIn("ada@example.com");
        run.close().network(false).camera().launch().await(OfflineActivity.class);
        run.click(string(R.string.got_it)).unlock().awaitFragment(CodeListFragment.class);
        run.menu(string(R.string.menu_add_code_label)).awaitFragment(NewCodeFragment.class);

        run.showQrCode("otpauth://totp/Example:ada?issuer=Example").awaitText(string(R.string.code_setup_error_message_body));
        run.click(string(R.string.generic_dialog_ok_label));
        run.showQrCode(EXAMPLE).awaitFragment(CodeListFragment.class);

        assertEquals(List.of(CodeKeyParser.parse(EXAMPLE)), preferences().getSettings().getTotpKeys());
        assertShowsTheCurrentCode(CodeKeyParser.parse(EXAMPLE));
    }

    /**
     * Remove opens CodeDeletionFragment in Settings; typing the word removes the key, and the list
     * shows the one left.
     */
    @Test
    public void theTypedConfirmationRemovesTheCode() {
        run.registerAndLogIn("ada@example.com");
        preferences().addCodeKey(CodeKeyParser.parse(EXAMPLE));
        preferences().addCodeKey(CodeKeyParser.parse(OTHER));
        run.awaitText(string(R.string.codes_menu_title)).click(string(R.string.codes_menu_title)).awaitFragment(CodeListFragment.class);

        run.menu(string(R.string.remove_label)).await(SettingsActivity.class);
        run.awaitFragment(CodeDeletionFragment.class);
        run.type(string(R.string.remove_label), "remove").awaitText("bob on Other was removed.");
        run.click(string(android.R.string.ok)).await(HomeActivity.class);

        assertEquals(List.of(CodeKeyParser.parse(EXAMPLE)), preferences().getSettings().getTotpKeys());
        run.awaitFragment(CodeListFragment.class);
        assertShowsTheCurrentCode(CodeKeyParser.parse(EXAMPLE));
    }

    @Test
    public void withoutANetworkARegisteredDeviceShowsItsCodesBehindTheLockScreen() {
        run.registerAndLogIn("ada@example.com");
        preferences().addCodeKey(CodeKeyParser.parse(EXAMPLE));
        run.close().network(false).launch().await(OfflineActivity.class);

        run.awaitFragment(OfflineInterstitialFragment.class);
        run.click(string(R.string.got_it)).unlock().awaitFragment(CodeListFragment.class);

        run.awaitText(string(R.string.codes_offline_tag));
        assertShowsTheCurrentCode(CodeKeyParser.parse(EXAMPLE));
    }

    /**
     * Home stores the user's id as the backup key, and the backup agent writes the keys under it.
     * On a phone without the app's data, the restore keeps them for that id, and the login of the
     * same account adds them back.
     */
    @Test
    public void backedUpCodesComeBackWithTheLoginOfTheSameAccount() throws IOException {
        HomeActivity home = run.registerAndLogIn("ada@example.com");
        String zenteriaId = home.getSecureDevice().getUser().getZenteriaId();
        preferences().addCodeKey(CodeKeyParser.parse(EXAMPLE));
        preferences().addCodeKey(CodeKeyParser.parse(OTHER));
        List<CodeKey> keys = preferences().getSettings().getTotpKeys();

        BackupDataOutput output = BackupDataOutputFactory.newInstance();
        BackupAgentController.of(new CodeBackupAgent()).create().get().onBackup(null, output, null);
        List<BackupDataEntity> backup = ((ShadowBackupDataOutput) Shadow.extract(output)).getEntities();
        assertEquals(zenteriaId, backup.get(0).key());

        run.clearStorage();
        BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
        backup.forEach(input::addEntity);
        BackupAgentController.of(new CodeBackupAgent()).create().get().onRestore(input.build(), 1, null);
        assertTrue(preferences().getSettings().getTotpKeys().isEmpty());

        run.registerAndLogIn("ada@example.com");

        assertEquals(keys, preferences().getSettings().getTotpKeys());
    }
}
