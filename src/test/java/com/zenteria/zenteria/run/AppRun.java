package com.zenteria.zenteria.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.biometrics.BiometricManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.credentials.TruCredentialsBuilder;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.standin.StandInServer;
import com.zenteria.standin.StandInServerRule;
import com.zenteria.standin.Store;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.routing.RoutingActivity;
import com.zenteria.zenteria.ui.activities.welcome.WelcomeActivity;
import com.zenteria.zenteria.ui.fragments.email_verification.EmailVerificationFragment;
import com.zenteria.zenteria.ui.fragments.registration.RegistrationEmailFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.core.IViewFinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Response;

/**
 * Runs the app from its start under Robolectric against a fresh stand-in server, as on a device:
 * {@code @Rule public final AppRun run = new AppRun();}. The host is a device with Google Play
 * services, a lock screen (no fingerprint) and a network until the test says otherwise (before or
 * during the run).
 * launch() or open(link) starts RoutingActivity in the app's own ZenteriaApp; every await then runs
 * the main looper and waits for the background work, starts the activities that the app starts
 * (their results go back to the activity that asked for them), ends those that finish, loads the
 * pages that its WebViews ask for, and holds an activity that the app starts outside itself
 * (browser, settings, lock screen) on top until the test answers or leaves it.
 * A test that starts further on takes the app's own path there: registerWithEmail(address) to the
 * verification screen, registerAndLogIn(address) to Home.
 */
public class AppRun extends StandInServerRule {

    private static final String PLAY_SERVICES = "com.google.android.gms";
    private static final String WINDOWS_VISIBLE = "robolectric.areWindowsMarkedVisible";
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final Duration TIMEOUT = Duration.ofSeconds(30);
    private static final Duration STEP = Duration.ofMillis(10);

    /**
     * An activity of the task: the app's own (with its controller) or one outside the app.
     */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Activity starter;
        boolean resumed = true;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity starter) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.starter = starter;
        }

        Activity activity() {
            return controller == null ? null : controller.get();
        }
    }

    private final List<Entry> task = new ArrayList<>();
    private final List<Class<? extends Activity>> visited = new ArrayList<>();
    private final Map<WebView, String> pages = new WeakHashMap<>();
    private final Map<WebView, String> pageTitles = new WeakHashMap<>();
    private final Map<Class<? extends Activity>, Runnable> whenStarting = new HashMap<>();

    @Override
    protected void before() throws Throwable {
        super.before();
        // The app's windows show and its frames come as the main looper's clock goes, as on a
        // device, so that an animation runs and takes its time (the reward screen moves on when its
        // animation ends); Robolectric otherwise adds windows invisible and runs an animation to its
        // end at once.
        System.setProperty(WINDOWS_VISIBLE, "true");
        ShadowChoreographer.setPaused(true);
        installContentProviders();
        playServices(true);
        lockScreen(true);
        biometrics(false);
        network(true);
    }

    /**
     * Ends the app's activities and, as its process ends, its Firebase app.
     */
    @Override
    protected void after() {
        endTask();
        System.clearProperty(WINDOWS_VISIBLE);
        ShadowChoreographer.setPaused(false);
        FirebaseApp.clearInstancesForTest();
        super.after();
    }

    // region the host

    /**
     * Creates the content providers of the app's manifest (FirebaseInitProvider), as the system
     * does when it starts the app's process, which Robolectric leaves out.
     */
    private static void installContentProviders() throws Exception {
        ProviderInfo[] providers = application().getPackageManager()
                .getPackageInfo(application().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            Arrays.sort(providers, (a, b) -> Integer.compare(b.initOrder, a.initOrder));
            for (ProviderInfo provider : providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                        provider.authority);
            }
        }
    }

    /**
     * Installs Google Play services, in a version that SafetyNetDelegate accepts, or removes it.
     */
    public AppRun playServices(boolean installed) {
        if (installed) {
            PackageInfo playServices = new PackageInfo();
            playServices.packageName = PLAY_SERVICES;
            playServices.setLongVersionCode(23_200_000L);
            shadowOf(application().getPackageManager()).installPackage(playServices);
        } else {
            shadowOf(application().getPackageManager()).deletePackage(PLAY_SERVICES);
        }
        return this;
    }

    /**
     * Sets a lock screen (PIN), or removes it and with it any enrolled biometrics.
     */
    public AppRun lockScreen(boolean set) {
        KeyguardManager keyguardManager = (KeyguardManager) application().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguardManager).setIsKeyguardSecure(set);
        shadowOf(keyguardManager).setIsDeviceSecure(set);
        return set ? this : biometrics(false);
    }

    /**
     * Enrols a fingerprint (the app then asks for presence through BiometricPrompt) or removes it.
     */
    public AppRun biometrics(boolean enrolled) {
        ShadowBiometricManager biometricManager = Shadow.extract(application().getSystemService(BiometricManager.class));
        biometricManager.setCanAuthenticate(enrolled);
        return this;
    }

    public AppRun network(boolean on) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        return this;
    }

    // endregion

    // region the start

    /**
     * Taps the app's launcher icon.
     */
    public AppRun launch() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Opens a link that the app handles (a Branch link, a gateway deep link).
     */
    public AppRun open(Uri link) {
        return start(new Intent(Intent.ACTION_VIEW, link));
    }

    /**
     * The user closes the app: every activity of its task ends. The process stays, as Android
     * keeps it cached, and so does what the app stored; the next launch() or open() starts the
     * app again, and visited() lists the activities from then on.
     */
    public AppRun close() {
        endTask();
        visited.clear();
        return followed();
    }

    private void endTask() {
        while (!task.isEmpty()) {
            end(task.get(task.size() - 1));
        }
    }

    private AppRun start(Intent intent) {
        intent.setComponent(new ComponentName(application(), RoutingActivity.class));
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1, null);
        return followed();
    }

    // endregion

    // region the app's own paths, for tests that start further on

    /**
     * Registers the address as a new user does, from the launcher: Welcome, "Get started", the
     * address, "Yes, send it", up to the screen that waits for the verification link.
     */
    public AppRun registerWithEmail(String address) {
        launch().await(WelcomeActivity.class);
        click(string(R.string.welcome_get_started_button_label)).awaitFragment(RegistrationEmailFragment.class);
        type(string(R.string.email_field_hint), address).click(string(R.string.submit_email_button_label));
        click(string(R.string.email_confirmation_positive_button_label)).awaitFragment(EmailVerificationFragment.class);
        return this;
    }

    /**
     * Accepts the trusonafication that TrusonaficationActivity shows and confirms the user's
     * presence that the app asks for then: the lock screen, or a fingerprint on the biometric
     * prompt.
     */
    public AppRun accept() {
        await(TrusonaficationActivity.class);
        awaitText(string(R.string.accept_string)).click(string(R.string.accept_string));
        String confirmCredential = ((KeyguardManager) application().getSystemService(Context.KEYGUARD_SERVICE))
                .createConfirmDeviceCredentialIntent(null, null).getAction();
        await("the user's presence asked for", () -> ShadowBiometricPrompt.getCurrentPrompt() != null
                || (outside() != null && confirmCredential.equals(outside().getAction())));
        if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            return followed();
        }
        return answer(Activity.RESULT_OK, null);
    }

    /**
     * A new user registered and logged in on Home through the app's own path: registerWithEmail,
     * the verification link, the reward screen, and the login's trusonafication accepted.
     */
    public HomeActivity registerAndLogIn(String address) {
        registerWithEmail(address).followEmailLink(address).accept();
        return await(HomeActivity.class);
    }

    // endregion

    // region authentication requests

    /**
     * A relying party asks for an authentication as its back end does: it creates the
     * trusonafication at the server, signed with a session of its own, and gets it back.
     */
    public Trusonafication requestAuthentication(String relyingParty, Trusonafication request) {
        Store.Session session = store().openSession(relyingParty, null);
        TruCredentials credentials = TruCredentialsBuilder.newBuilder().withoutClone().withApiSecret(session.secret)
                .withApiToken(session.token).withDomainSettings(new DomainSettings(Region.US)).noMoreConfiguration().build();
        Response<Trusonafication> created = Services.get().trusonaficationService(credentials).create(request).blockingFirst();
        if (created.code() != 201) {
            throw new AssertionError("POST api/v2/trusonafications => " + created.code());
        }
        return created.body();
    }

    /**
     * The user touches the sensor for the fingerprint prompt (BiometricPrompt) that the app shows.
     */
    public AppRun touchFingerprint() {
        await("the fingerprint prompt shown", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        return followed();
    }

    /**
     * The user taps the negative button ("Use screen lock") of the fingerprint prompt that the app
     * shows.
     */
    public AppRun tapFingerprintPromptNegativeButton() {
        await("the fingerprint prompt shown", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        Object button = ReflectionHelpers.getField(ShadowBiometricPrompt.getCurrentPrompt(), "mNegativeButtonInfo");
        Executor executor = ReflectionHelpers.getField(button, "executor");
        DialogInterface.OnClickListener listener = ReflectionHelpers.getField(button, "listener");
        executor.execute(() -> listener.onClick(null, DialogInterface.BUTTON_NEGATIVE));
        return followed();
    }

    /**
     * The user allows the camera in the system's permission dialog that the app's request opened.
     */
    public AppRun allowCamera() {
        await("the camera permission asked for", () -> outside() != null && REQUEST_PERMISSIONS.equals(outside().getAction()));
        Entry dialog = top();
        task.remove(dialog);
        camera();
        dialog.starter.onRequestPermissionsResult(dialog.requestCode,
                dialog.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"),
                new int[]{PackageManager.PERMISSION_GRANTED});
        resumeTop();
        return followed();
    }

    /**
     * Opens another app on the device that embeds the SDK (a relying party's app): an SdkCaller,
     * on top of what runs, or as a task of its own after close().
     */
    public SdkCaller sdkCaller() {
        startActivity(new Intent(application(), SdkCaller.class), -1, null);
        return await(SdkCaller.class);
    }

    /**
     * An activity of an app that embeds the SDK: it shows one empty fragment and keeps the result
     * data of each activity it starts for one.
     */
    public static class SdkCaller extends AppCompatActivity {
        public final Fragment fragment = new Content();
        public final List<Intent> results = new ArrayList<>();

        public static class Content extends Fragment {
            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                return new FrameLayout(inflater.getContext());
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            results.add(data);
        }
    }

    // endregion

    // region following the app

    /**
     * Does what is given (to the host or the server) once, when the app next starts an activity
     * of the class, before that activity is created.
     */
    public AppRun whenStarting(Class<? extends Activity> activityClass, Runnable action) {
        whenStarting.put(activityClass, action);
        return this;
    }

    /**
     * Runs the app until the condition holds; fails after 30 s, saying where the app is.
     */
    public AppRun await(String what, BooleanSupplier condition) {
        long deadline = System.nanoTime() + TIMEOUT.toNanos();
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return this;
            }
            if (System.nanoTime() > deadline) {
                throw new AssertionError("Not " + what + " within " + TIMEOUT.getSeconds() + " s: " + where());
            }
        }
    }

    /**
     * Runs the app until an activity of the class is on top, and returns it.
     */
    public <T extends Activity> T await(Class<T> activityClass) {
        await(activityClass.getSimpleName() + " on top", () -> activityClass.isInstance(activity()));
        return activityClass.cast(activity());
    }

    /**
     * Runs the app until a fragment of the class shows on top, and returns it.
     */
    public <T extends Fragment> T awaitFragment(Class<T> fragmentClass) {
        await(fragmentClass.getSimpleName() + " shown", () -> fragment(fragmentClass) != null);
        return fragment(fragmentClass);
    }

    /**
     * Runs the app until a shown view (or dialog) has this text.
     */
    public AppRun awaitText(String text) {
        return await("\"" + text + "\" shown", () -> texts().contains(text));
    }

    /**
     * Runs the app until where() has stayed the same for the given time, as the app has settled
     * on a screen.
     */
    public AppRun settle(Duration quiet) {
        String[] last = {null};
        long[] since = {0};
        return await("settled", () -> {
            String now = where();
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.nanoTime();
            }
            return System.nanoTime() - since[0] >= quiet.toNanos();
        });
    }

    /**
     * Runs the main looper for one step (advancing its clock), gives background work the same
     * time, then follows what the app did.
     */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(STEP);
        try {
            Thread.sleep(STEP.toMillis());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(application()).getNextStartedActivityForResult()) != null) {
                started.add(next);
            }
            shadowOf(application()).clearNextStartedActivities();
            Collections.reverse(started);
            for (ShadowActivity.IntentForResult intentForResult : started) {
                startActivity(intentForResult.intent, intentForResult.requestCode, activity());
                changed = true;
            }
            for (Entry entry : new ArrayList<>(task)) {
                if (entry.controller != null && entry.activity().isFinishing()) {
                    end(entry);
                    changed = true;
                }
            }
            resumeTop();
            shadowOf(Looper.getMainLooper()).idle();
        }
        loadPages();
    }

    /**
     * After the test's own action: what the app did at once (without time passing).
     */
    private AppRun followed() {
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        return this;
    }

    private void startActivity(Intent intent, int requestCode, Activity starter) {
        ComponentName component = intent.getComponent();
        Entry top = top();
        if (component == null || !component.getPackageName().equals(application().getPackageName())) {
            // The system's permission dialog leaves the activity below it visible (paused).
            pause(top);
            if (!REQUEST_PERMISSIONS.equals(intent.getAction())) {
                stop(top);
            }
            task.add(new Entry(null, intent, requestCode, starter));
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            endTask();
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            Entry existing = task.stream().filter(e -> e.activity() != null
                    && e.activity().getClass().getName().equals(component.getClassName())).findFirst().orElse(null);
            if (existing != null) {
                while (top() != existing) {
                    end(top());
                }
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && !existing.activity().isFinishing()) {
                    pause(existing);
                    existing.controller.newIntent(intent);
                    resumeTop();
                    return;
                }
                end(existing);
            }
        }
        top = top();
        pause(top);
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("The app starts an activity it lacks: " + component, e);
        }
        visited.add(activityClass);
        Runnable action = whenStarting.remove(activityClass);
        if (action != null) {
            action.run();
        }
        task.add(new Entry(Robolectric.buildActivity(activityClass, intent).setup(), intent, requestCode, starter));
        stop(top);
    }

    /**
     * Ends an activity that finished (or that the task no longer holds), handing its result to
     * the activity that started it for one: the result it had set when it finished, as a device
     * takes it then.
     */
    private void end(Entry entry) {
        task.remove(entry);
        if (entry.controller != null) {
            ShadowActivity finished = shadowOf(entry.activity());
            int resultCode = finished.getResultCode();
            Intent result = finished.getResultIntent();
            pause(entry);
            stop(entry);
            entry.controller.destroy();
            if (entry.requestCode >= 0 && entry.starter != null && !entry.starter.isDestroyed()) {
                shadowOf(entry.starter).receiveResult(entry.intent, resultCode, result);
            }
        }
    }

    private void pause(Entry entry) {
        if (entry != null && entry.controller != null && entry.resumed) {
            entry.controller.pause();
            entry.resumed = false;
        }
    }

    private void stop(Entry entry) {
        if (entry != null && entry.controller != null && !entry.stopped) {
            entry.controller.stop();
            entry.stopped = true;
        }
    }

    private void resumeTop() {
        Entry top = top();
        if (top != null && top.controller != null && !top.resumed && !top.activity().isFinishing()) {
            if (top.stopped) {
                top.controller.restart();
                top.stopped = false;
            }
            top.controller.resume();
            top.resumed = true;
        }
    }

    // endregion

    // region the host's answers

    /**
     * The intent of the activity outside the app that is on top (browser, settings, lock screen),
     * or null when the app is on top.
     */
    public Intent outside() {
        Entry top = top();
        return top != null && top.controller == null ? top.intent : null;
    }

    /**
     * The activity outside the app on top ends with this result, which goes to the activity that
     * started it for one; the app's activity below comes back.
     */
    public AppRun answer(int resultCode, Intent data) {
        Entry top = top();
        if (top == null || top.controller != null) {
            throw new AssertionError("No activity outside the app on top: " + where());
        }
        task.remove(top);
        if (top.requestCode >= 0 && top.starter != null && !top.starter.isDestroyed()) {
            shadowOf(top.starter).receiveResult(top.intent, resultCode, data);
        }
        resumeTop();
        return followed();
    }

    /**
     * The back button: leaves an activity outside the app (cancelled), else goes to the app.
     */
    public AppRun back() {
        if (outside() != null) {
            return answer(Activity.RESULT_CANCELED, null);
        }
        if (activity() instanceof ComponentActivity) {
            ((ComponentActivity) activity()).getOnBackPressedDispatcher().onBackPressed();
        } else {
            activity().onBackPressed();
        }
        return followed();
    }

    /**
     * Taps the shown view (in the top dialog first) whose text or content description is this,
     * running the app until one shows; a view that takes no taps leaves the tap to the first parent
     * that does (a list row), and a disabled one takes no tap, as on a device.
     */
    public AppRun click(String text) {
        View view = shown(text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.isEnabled()) {
            view.performClick();
        }
        return followed();
    }

    private View findShown(String text) {
        List<View> roots = roots();
        Collections.reverse(roots);
        for (View root : roots) {
            View view = find(root, text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if ((view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())))
                || text.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The user leaves the app for another one (the app's activity on top stops), does what is
     * given there, and comes back to the app.
     */
    public AppRun away(Runnable elsewhere) {
        Entry top = top();
        pause(top);
        stop(top);
        elsewhere.run();
        resumeTop();
        return followed();
    }

    /**
     * The user opens the verification email in the mail app and follows its link, which the
     * server's admin call stands for, then comes back to the app.
     */
    public AppRun followEmailLink(String address) {
        return away(() -> post("admin/email_verifications", "{\"email\": \"" + address + "\"}"));
    }

    /**
     * Types the text into the shown field with this hint, in place of what it holds, as the
     * keyboard does.
     */
    public AppRun type(String hint, String text) {
        for (View root : roots()) {
            for (View view : views(root)) {
                if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) {
                    ((EditText) view).setText(text);
                    return followed();
                }
            }
        }
        throw new AssertionError("No field with the hint \"" + hint + "\": " + where());
    }

    /**
     * Loads each page that a shown WebView asks for from its URL (the stand-in server's pages), as
     * the device's WebView would, and tells the page's client that it has loaded.
     */
    private void loadPages() {
        for (View root : roots()) {
            for (View view : views(root)) {
                if (view instanceof WebView && view.isShown()) {
                    WebView webView = (WebView) view;
                    String url = shadowOf(webView).getLastLoadedUrl();
                    if (url != null && !url.equals(pages.get(webView))) {
                        pages.put(webView, url);
                        String page = fetch(url);
                        if (page != null) {
                            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page);
                            pageTitles.put(webView, title.find() ? title.group(1) : url);
                            WebViewClient client = shadowOf(webView).getWebViewClient();
                            client.onPageStarted(webView, url, null);
                            client.onPageFinished(webView, url);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the JSON body to the stand-in server's path; fails unless the answer is 2xx.
     */
    private static void post(String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.baseUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new AssertionError("POST " + path + " => " + connection.getResponseCode());
            }
        } catch (IOException e) {
            throw new AssertionError("POST " + path + " failed", e);
        }
    }

    /**
     * The body of a page, or null when it does not load.
     */
    private static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    // endregion

    // region the user's other gestures (account jobs)

    /**
     * Long-presses the shown view (in the top dialog first) whose text or content description is
     * this.
     */
    public AppRun longClick(String text) {
        shown(text).performLongClick();
        return followed();
    }

    /**
     * The keyboard's Done key on the shown field with this hint.
     */
    public AppRun done(String hint) {
        for (View root : roots()) {
            for (View view : views(root)) {
                if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) {
                    ((EditText) view).onEditorAction(EditorInfo.IME_ACTION_DONE);
                    return followed();
                }
            }
        }
        throw new AssertionError("No field with the hint \"" + hint + "\": " + where());
    }

    /**
     * A finger taps the shown view with this text: it touches its middle and lifts.
     */
    public AppRun tap(String text) {
        View view = shown(text);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        return followed();
    }

    /**
     * A finger swipes the shown list row that holds this text from right to left, across most of
     * the row, and lifts.
     */
    public AppRun swipeLeft(String text) {
        View row = shown(text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() * 0.9f;
        long downTime = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int move = 1; move <= 10; move++) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            x -= row.getWidth() * 0.08f;
            list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        return followed();
    }

    /**
     * Taps the row that reads this text in a shown list (a dialog's items), as the list does for a
     * tap on one of its rows.
     */
    public AppRun pick(String text) {
        View row = shown(text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return followed();
    }

    /**
     * The shown view (in the top dialog first) whose text or content description is this, once one
     * shows.
     */
    private View shown(String text) {
        if (findShown(text) == null) {
            await("\"" + text + "\" shown", () -> findShown(text) != null);
        }
        return findShown(text);
    }

    // endregion

    // region one-time codes

    /**
     * Confirms the lock screen that the app asks for (CONFIRM_DEVICE_CREDENTIAL), as the user does
     * with the PIN.
     */
    public AppRun unlock() {
        String confirmCredential = ((KeyguardManager) application().getSystemService(Context.KEYGUARD_SERVICE))
                .createConfirmDeviceCredentialIntent(null, null).getAction();
        await("the lock screen asked for", () -> outside() != null && confirmCredential.equals(outside().getAction()));
        return answer(Activity.RESULT_OK, null);
    }

    /**
     * Runs the app until the shown toolbar offers the item with this title (in its overflow too),
     * then chooses it, as the user does; an item that the app hides can't be chosen.
     */
    public AppRun menu(String title) {
        MenuItem[] item = {null};
        Menu[] menu = {null};
        await("the menu item \"" + title + "\" offered", () -> {
            for (View root : roots()) {
                for (View view : views(root)) {
                    if (view instanceof Toolbar && view.isShown()) {
                        menu[0] = ((Toolbar) view).getMenu();
                        for (int i = 0; i < menu[0].size(); i++) {
                            item[0] = menu[0].getItem(i);
                            if (item[0].isVisible() && title.equals(String.valueOf(item[0].getTitle()))) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        });
        menu[0].performIdentifierAction(item[0].getItemId(), 0);
        return followed();
    }

    /**
     * The user clears the app's storage (as from the system's app settings), or the app comes anew
     * to a phone: the app closes and what it stored in its preferences is gone.
     */
    public AppRun clearStorage() {
        close();
        String[] files = new File(application().getDataDir(), "shared_prefs").list();
        for (String file : files == null ? new String[0] : files) {
            application().deleteSharedPreferences(file.replaceFirst("\\.xml$", ""));
        }
        return this;
    }

    /**
     * Gives the host a back camera, as a phone has, and the app the user's permission to use it.
     */
    public AppRun camera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(application()).grantPermissions(Manifest.permission.CAMERA);
        return this;
    }

    /**
     * Holds a QR code with this text up to the camera of the shown dm7 scanner, once the scanner's
     * camera thread has opened it: the preview starts, as its surface's callback would (Robolectric
     * gives the SurfaceView no surface), and the camera hands the scanner one NV21 frame (a grey
     * picture with the code in the middle of the scan frame).
     */
    public AppRun showQrCode(String text) {
        BarcodeScannerView[] scanner = {null};
        await("a scanner with its camera open and laid out", () -> {
            for (View root : roots()) {
                for (View view : views(root)) {
                    if (view instanceof BarcodeScannerView && view.isShown()
                            && ReflectionHelpers.getField(view, "mCameraWrapper") != null
                            && ((IViewFinder) ReflectionHelpers.getField(view, "mViewFinderView")).getWidth() > 0) {
                        scanner[0] = (BarcodeScannerView) view;
                        return true;
                    }
                }
            }
            return false;
        });
        CameraPreview preview = ReflectionHelpers.getField(scanner[0], "mPreview");
        preview.showCameraPreview();
        Camera camera = ((CameraWrapper) ReflectionHelpers.getField(scanner[0], "mCameraWrapper")).mCamera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        Rect scanFrame = scanner[0].getFramingRectInPreview(size.width, size.height);
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height, scanFrame));
        return followed();
    }

    /**
     * A camera frame in NV21: a grey picture (luma, then neutral chroma) with the QR code drawn
     * black on white, four fifths as wide as the scan frame, in its middle.
     */
    private static byte[] frame(String text, int width, int height, Rect scanFrame) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, 0, width * height, (byte) 160);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        int side = Math.min(scanFrame.width(), scanFrame.height()) * 4 / 5;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            throw new AssertionError(e);
        }
        int left = scanFrame.centerX() - code.getWidth() / 2;
        int top = scanFrame.centerY() - code.getHeight() / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                nv21[(top + y) * width + left + x] = code.get(x, y) ? (byte) 16 : (byte) 235;
            }
        }
        return nv21;
    }

    // endregion

    // region where the app is

    /**
     * The app's activity on top, or null when none is (or one outside the app is).
     */
    public Activity activity() {
        Entry top = top();
        return top == null ? null : top.activity();
    }

    /**
     * The app's activities in the order they were started (since the app was last closed).
     */
    public List<Class<? extends Activity>> visited() {
        return visited;
    }

    /**
     * The shown fragment of the class in the top activity, among its fragments' children too.
     */
    public <T extends Fragment> T fragment(Class<T> fragmentClass) {
        for (Fragment fragment : fragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragmentClass.cast(fragment);
            }
        }
        return null;
    }

    /**
     * The shown fragments of the top activity, parents before their children.
     */
    public List<Fragment> fragments() {
        List<Fragment> fragments = new ArrayList<>();
        if (activity() instanceof FragmentActivity) {
            addShown(((FragmentActivity) activity()).getSupportFragmentManager().getFragments(), fragments);
        }
        return fragments;
    }

    private static void addShown(List<Fragment> candidates, List<Fragment> shown) {
        for (Fragment fragment : candidates) {
            if (fragment.isVisible()) {
                shown.add(fragment);
                addShown(fragment.getChildFragmentManager().getFragments(), shown);
            }
        }
    }

    /**
     * The texts of the shown views of the top activity and its dialogs (for a WebView, the title
     * of the page it has loaded), each view before its children.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            for (View view : views(root)) {
                if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                    texts.add(((TextView) view).getText().toString());
                } else if (view instanceof WebView && view.isShown() && pageTitles.containsKey(view)) {
                    texts.add(pageTitles.get(view));
                }
            }
        }
        return texts;
    }

    /**
     * The activity on top (or the intent of one outside the app), its shown fragments and dialogs,
     * and the texts on the screen.
     */
    public String where() {
        StringBuilder where = new StringBuilder();
        if (outside() != null) {
            where.append("outside the app: ").append(outside()).append("; below it ");
        }
        Entry app = appTop();
        where.append("activity: ").append(app == null ? "none" : app.activity().getClass().getSimpleName());
        List<String> fragments = new ArrayList<>();
        for (Fragment fragment : fragments()) {
            fragments.add(fragment.getClass().getSimpleName());
        }
        where.append("; fragments: ").append(fragments);
        where.append("; dialogs: ").append(dialogs().size());
        where.append("; texts: ").append(texts());
        return where.toString();
    }

    /**
     * Draws the top activity and its dialogs into a PNG file (in the native graphics mode, which
     * draws the views as a device does).
     */
    public File screenshot(File png) throws IOException {
        Activity activity = appTop() == null ? null : appTop().activity();
        if (activity == null) {
            throw new AssertionError("No activity to draw");
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x99, 0, 0, 0);
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2f, (bitmap.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private Entry top() {
        return task.isEmpty() ? null : task.get(task.size() - 1);
    }

    private Entry appTop() {
        for (int i = task.size() - 1; i >= 0; i--) {
            if (task.get(i).controller != null) {
                return task.get(i);
            }
        }
        return null;
    }

    private List<Dialog> dialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /**
     * The windows on the screen: the app's activity on top, then its showing dialogs.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Entry app = appTop();
        if (app != null) {
            roots.add(app.activity().getWindow().getDecorView());
        }
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    /**
     * The view and its descendants, each before its children.
     */
    private static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    private static String string(int id) {
        return application().getString(id);
    }

    // endregion
}
