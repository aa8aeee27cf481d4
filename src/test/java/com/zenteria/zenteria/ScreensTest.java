/*
 * Finds every compiled activity and fragment of the app and the SDK by walking the build output,
 * and opens each with Robolectric, so that a missing resource, argument or dependency fails with
 * the screen's name. Activities open once for each bundle EXTRAS gives them, then visit every
 * destination of the NavHostFragments they hold. Fragments that no graph reaches are placed in the
 * activity HOSTS names, or else in a plain AppCompatActivity, and are made by newScreen from their
 * own factory. Before each screen logIn resets preferences and stores a user on the device, and
 * afterwards close tears the screen down. Two more tests inflate every layout and check the
 * navigation graphs' actions and default arguments.
 */
package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavArgument;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavInflater;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.zenteria.android.trucode.camera.ui.LayoutConstants;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.core.domain.UserEmail;
import com.zenteria.zenteria.core.domain.UserLevel;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.settings.SettingsScreen;
import com.zenteria.zenteria.ui.fragments.camera_permissions.CameraPermissionsScreenType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every screen of the app and the SDK opens with its real classes and resources, in the app's
 * ZenteriaApp on a device as AppRun prepares it, with what its caller gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * lockScreen sets whether the device has a lock screen before a screen opens.
     */
    @Rule
    public final AppRun run = new AppRun();

    /** Layouts whose NavHostFragment opens its graph's screens, which need their activity. */
    private static final Set<String> OPENED_BY_THEIR_ACTIVITY = Set.of("activity_home", "activity_offline");

    /**
     * Class names are kept as strings so they can be compared with Class.getName(). They are
     * loaded only through load, which gives null when the build lacks the class; such a host's
     * screen is then skipped.
     */
    private static final String APP = "com.zenteria.zenteria.ui.";
    private static final String SETTINGS = APP + "activities.settings.SettingsActivity";
    private static final String REGISTRATION = APP + "activities.registration.RegistrationActivity";
    private static final String WELCOME = APP + "activities.welcome.WelcomeActivity";
    /**
     * The only screen opened with no lock screen on the device.
     */
    private static final String ROADBLOCK = APP + "fragments.device_security.DeviceSecurityFragment";
    private static final String FINGERPRINT =
            "com.zenteria.android.trucode.trusonafication.ui.fingerprint.FingerprintDialogFragment";

    /**
     * The activity that loads each screen outside the navigation graphs, for screens that need
     * their host; the others open in a plain activity.
     */
    private static final Map<String, String> HOSTS = Map.ofEntries(
            Map.entry(ROADBLOCK, WELCOME),
            Map.entry(APP + "fragments.device_security.DeviceSecuredFragment", WELCOME),
            Map.entry(APP + "fragments.registration.RegistrationEmailFragment", REGISTRATION),
            Map.entry(APP + "fragments.email_verification.EmailVerificationFragment", REGISTRATION),
            Map.entry(APP + "fragments.email_verification.EmailNotReceivedFragment", REGISTRATION),
            Map.entry(APP + "fragments.reward.EssentialRewardFragment", REGISTRATION),
            Map.entry(APP + "fragments.reward.ExecutiveRewardFragment", SETTINGS),
            Map.entry(APP + "fragments.web_view.WebViewFragment",
                    APP + "activities.privacy_policy.PrivacyPolicyActivity"),
            Map.entry(APP + "activities.home.fragments.emails.MyEmailsFragment", SETTINGS),
            Map.entry(APP + "activities.home.fragments.emails.EmailFragment", SETTINGS),
            Map.entry(APP + "activities.home.fragments.account_deletion.AccountDeletionFragment", SETTINGS),
            Map.entry(APP + "activities.home.fragments.trusonafy_me.TrusonafyMeFragment", SETTINGS),
            Map.entry(APP + "activities.home.fragments.report_issue.ReportIssueFragment", SETTINGS),
            Map.entry(APP + "activities.home.fragments.ex_upgrade.ExecutiveUpgradeInterstitialFragment", SETTINGS),
            Map.entry(APP + "activities.home.fragments.ex_upgrade.ExecutiveUpgradePrimingFragment", SETTINGS),
            Map.entry(APP + "activities.home.fragments.identity_document.DLScannerContainerFragment", SETTINGS),
            Map.entry(FINGERPRINT, "com.zenteria.android.trucode.trusonafication.ui.fingerprint.FingerprintVerificationActivity"));

    /** Screens made from a request's data, which open through their flow. */
    private static final Set<String> OPENED_BY_THEIR_FLOW = Set.of(
            APP + "activities.home.fragments.identity_document.UnavailableIdentityDocumentFragment",
            APP + "activities.home.fragments.trusonafication.DLScannerContainerFragment",
            "com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity");

    /**
     * A trusonafication as JSON, put in as a string extra for screens that read
     * trusonafication_key.
     */
    private static final String TRUSONAFICATION =
            "{\"id\":\"8c3a1f0e-6d2b-4c59-9a7e-2f1d3b4c5a6e\",\"relying_party\":\"Example Bank\"}";

    /**
     * The extras that an activity's callers put in its intent, once per caller where they differ:
     * SettingsActivity opens each of its screens (AppNavigation's *InSettings and the code list's
     * deletion), with the request or the code that the screen needs.
     */
    private static final Map<String, List<Bundle>> EXTRAS = Map.of(
            "com.zenteria.android.trucode.trusonafication.ui.fingerprint.FingerprintVerificationActivity",
            List.of(extras("title_key", "Example Bank", "description_key", "Sign in to Example Bank")),
            "com.zenteria.android.trucode.trusonafication.provider.TruPresenceProvider$UserPresenceActivity",
            List.of(extras("trusonafication_key", TRUSONAFICATION)),
            SETTINGS, Stream.of(SettingsScreen.values()).map(ScreensTest::settingsExtras).collect(Collectors.toList()));

    /**
     * Takes keys and values in turn, so the count must be even; extras("title_key", "Example
     * Bank") gives a bundle with one string entry.
     */
    private static Bundle extras(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    /**
     * Every SettingsActivity bundle carries all three extras, whichever screen it opens, so each
     * screen finds what it reads. Only settings_screen_key differs from bundle to bundle.
     */
    private static Bundle settingsExtras(SettingsScreen screen) {
        Bundle bundle = extras("trusonafication_key", TRUSONAFICATION);
        bundle.putSerializable("settings_screen_key", screen);
        bundle.putSerializable("CODE_KEY", new CodeKey("Example Bank", "ada@example.com", "JBSWY3DPEHPK3PXP"));
        return bundle;
    }

    /** What a screen's newInstance takes where the defaults of newScreen don't fit. */
    private static final Map<String, Supplier<Object[]>> ARGUMENTS = Map.of(
            "com.zenteria.android.trucode.camera.ui.CameraFragment", () -> new Object[] {LayoutConstants.QR_CODE_LAYOUT | LayoutConstants.WITHOUT_GRADIENT},
            FINGERPRINT, () -> {
                // The fingerprint dialog's factory takes this one bundle of title and description.
                Bundle bundle = new Bundle();
                bundle.putString("title_key", "Confirm it's you");
                bundle.putString("description_key", "Sign in to the test page");
                return new Object[] {bundle};
            });

    /**
     * Each screen opens on new preferences (a screen opened before may have stored its place in a
     * flow) and logged in, as HomeActivity and the account screens are reached: the stored device
     * holds the user, as StoreUserCallback keeps it after login (a screen opened before may have
     * reset the device).
     */
    private static void logIn() {
        new LocalPreferences(RuntimeEnvironment.getApplication()).clear();
        UserEmail email = new UserEmail();
        email.setEmailAddress("ada@example.com");
        email.setVerified(true);
        User user = new User();
        user.setZenteriaId("ada");
        user.setNickname("ada");
        user.setUserStatus("ACTIVE");
        user.setLevel(UserLevel.ESSENTIAL);
        user.setEmails(Set.of(email));
        // The user is set on the device that SecureDeviceModule provides for the application
        // context.
        new SecureDeviceModule(RuntimeEnvironment.getApplication()).provideSecureDevice().setUser(user);
    }

    /** The layouts of src/main/res, each through its view binding where it has one. */
    @Test
    public void everyLayoutInflatesThroughItsBinding() throws Exception {
        // AppTheme is applied before setup, because AppCompat views need an AppCompat theme to
        // inflate.
        AppCompatActivity activity = themedActivity();
        LayoutInflater inflater = activity.getLayoutInflater();

        // The path is relative, so the test must run with the module directory as its working
        // directory. Each file name without .xml is the layout's resource name.
        for (File file : new File("src/main/res/layout").listFiles()) {
            String layout = file.getName().replace(".xml", "");
            // These layouts are inflated only when their activities open in
            // everyCompiledScreenOpens.
            if (OPENED_BY_THEIR_ACTIVITY.contains(layout)) {
                continue;
            }
            // Binding class names are the layout name in camel case plus Binding; for example,
            // fragment_code_list gives FragmentCodeListBinding. load gives null for a layout
            // without one.
            Class<?> binding = load("com.zenteria.zenteria.databinding." + camelCase(layout) + "Binding");
            try {
                if (binding != null) {
                    // The static inflate(inflater, parent, false) builds the views with a
                    // throwaway parent for layout params, without attaching them.
                    binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater, new FrameLayout(activity), false);
                } else {
                    // Without a binding, the layout's id is read from the R.layout field of the
                    // same name.
                    inflater.inflate(R.layout.class.getField(layout).getInt(null), new FrameLayout(activity), false);
                }
            } catch (InvocationTargetException | RuntimeException e) {
                // Reflection wraps the inflation's own exception in InvocationTargetException, so
                // its cause is the one reported.
                throw new AssertionError("layout " + layout + " does not inflate",
                        e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }
    }

    @Test
    public void everyCompiledScreenOpens() throws Exception {
        // graphScreens lists the fragments that openEveryDestination reaches through their
        // activity; the fragment loop skips them.
        List<Class<?>> classes = compiledClasses();
        Set<String> graphScreens = graphScreens(themedActivity());

        for (Class<?> screen : concrete(classes, Activity.class)) {
            if (OPENED_BY_THEIR_FLOW.contains(screen.getName())) {
                continue;
            }
            // One launch per bundle; an activity without an EXTRAS entry opens once with empty
            // extras. SettingsActivity opens once per SettingsScreen value.
            for (Bundle extras : EXTRAS.getOrDefault(screen.getName(), List.of(new Bundle()))) {
                // The reset runs before each launch, for each bundle as well as each class.
                logIn();
                try {
                    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
                    ActivityController<? extends Activity> controller =
                            Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
                    openEveryDestination(controller.get());
                    close(controller);
                } catch (RuntimeException | Error e) {
                    // Errors such as assertion and linkage errors are wrapped too, so the message
                    // names the activity and the bundle.
                    throw new AssertionError(screen.getName() + " does not open with " + extras, e);
                }
            }
        }

        for (Class<?> screen : concrete(classes, Fragment.class)) {
            // A fragment without a HOSTS entry opens in a plain AppCompatActivity. A host that
            // does not load (null) makes the loop skip the fragment rather than fail.
            String host = HOSTS.get(screen.getName());
            Class<?> hostClass = host == null ? AppCompatActivity.class : load(host);
            if (graphScreens.contains(screen.getName()) || OPENED_BY_THEIR_FLOW.contains(screen.getName())
                    || hostClass == null) {
                continue;
            }
            // The roadblock shows on a device without a lock screen; with one, it gives way at once.
            run.lockScreen(!screen.getName().equals(ROADBLOCK));
            // logIn comes after lockScreen, so the user is stored on the device as it now stands.
            logIn();
            try {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), hostClass)
                        .putExtras(EXTRAS.getOrDefault(hostClass.getName(), List.of(new Bundle())).get(0));
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(hostClass.asSubclass(Activity.class), intent).setup();
                // A host that is not a FragmentActivity fails this cast with a ClassCastException,
                // which is reported below with the screen and host names.
                FragmentActivity activity = (FragmentActivity) controller.get();
                Fragment fragment = newScreen(screen);
                // commitNow runs the transaction at once, so the fragment has been created in its
                // container when the call returns.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(containerOf(activity), fragment)
                        .commitNow();
                // Idling the main looper runs whatever the screen posted while opening, so
                // failures from that work also land in this try.
                shadowOf(Looper.getMainLooper()).idle();
                // A null view means the fragment's onCreateView gave no view.
                assertNotNull(fragment.getView());
                close(controller);
            } catch (ReflectiveOperationException | RuntimeException | Error e) {
                throw new AssertionError(screen.getName() + " does not open in " + hostClass.getName(), e);
            }
        }
    }

    /**
     * The graphs hold the destinations, actions and default arguments that HomeActivity,
     * OfflineActivity and their screens navigate by.
     */
    @Test
    public void graphsHoldWhatTheScreensNavigateBy() {
        AppCompatActivity activity = themedActivity();
        NavInflater navInflater = navInflater(activity);

        // The graphs are only inflated, with no NavController, so this checks the XML's structure,
        // not actual navigation.
        NavGraph home = navInflater.inflate(R.xml.home_navigation);
        assertEquals(R.id.home_menu, home.getStartDestination());
        // assertActions checks that each action is on the destination and that its target is in
        // the same graph.
        assertActions(home, R.id.home_menu, R.id.action_home_menu_to_tilt_to_scan_interstitial_fragment,
                R.id.action_home_menu_to_scanner_hub_fragment_via_tilt);
        assertActions(home, R.id.scan_code_menu, R.id.action_scannerHubFragment_to_truCodeContainerFragment,
                R.id.action_scannerHubFragment_to_truCodeContainerFragment_via_tilt,
                R.id.action_scan_code_menu_to_tiltToScanInterstitialFragment,
                R.id.action_scanner_hub_fragment_to_camera_permissions_fragment);
        assertActions(home, R.id.truCodeContainerFragment, R.id.action_truCodeContainerFragment_to_homeFragment,
                R.id.reload_scanHostFragment);
        assertActions(home, R.id.tiltToScanInterstitialFragment,
                R.id.action_tiltToScanInterstitialFragment_to_home_menu,
                R.id.action_tiltToScanInterstitialFragment_to_scan_code_menu);
        assertActions(home, R.id.homeCameraPermissionsFragment,
                R.id.action_homeCameraPermissionsFragment_to_truCodeContainerFragment);
        assertNotNull(home.findNode(R.id.codes_menu));

        // Argument names are string resources, read through the activity so they match the names
        // in the XML.
        String fromTilt = activity.getString(R.string.scanner_loaded_from_tilt);
        String loadScanner = activity.getString(R.string.load_scanner_after_interstitial);
        String screenType = activity.getString(R.string.camera_permissions_screen_type);
        assertEquals(false, defaultOf(home, R.id.scan_code_menu, fromTilt));
        assertEquals(false, defaultOf(home, R.id.truCodeContainerFragment, fromTilt));
        assertEquals(false, defaultOf(home, R.id.tiltToScanInterstitialFragment, loadScanner));
        assertEquals(CameraPermissionsScreenType.HOME, defaultOf(home, R.id.homeCameraPermissionsFragment, screenType));
        // An action's defaults override the destination's for that navigation: the tilt actions
        // pass true where the destinations default to false.
        assertEquals(true, actionDefaults(home, R.id.home_menu, R.id.action_home_menu_to_scanner_hub_fragment_via_tilt)
                .get(fromTilt));
        assertEquals(true, actionDefaults(home, R.id.scan_code_menu,
                R.id.action_scannerHubFragment_to_truCodeContainerFragment_via_tilt).get(fromTilt));
        assertEquals(true, actionDefaults(home, R.id.scan_code_menu,
                R.id.action_scan_code_menu_to_tiltToScanInterstitialFragment).get(loadScanner));

        NavGraph offline = navInflater.inflate(R.xml.offline_navigation);
        assertEquals(R.id.offlineInterstitialFragment, offline.getStartDestination());
        assertActions(offline, R.id.offlineInterstitialFragment, R.id.action_offlineInterstitialFragment_to_CodeListFragment);
        assertActions(offline, R.id.CodeListFragment, R.id.action_CodeListFragment_to_newCodeFragment,
                R.id.action_CodeListFragment_to_cameraPermissionsFragment,
                R.id.action_CodeListFragment_to_CodeDeletionFragment);
        assertActions(offline, R.id.cameraPermissionsFragment, R.id.action_cameraPermissionsFragment_to_newCodeFragment);
        // In the offline graph the code list's offline_key defaults to true.
        assertEquals(true, defaultOf(offline, R.id.CodeListFragment, activity.getString(R.string.offline_key)));
        assertEquals(CameraPermissionsScreenType.OFFLINE, defaultOf(offline, R.id.cameraPermissionsFragment, screenType));
    }

    /**
     * A missing destination, action or target fails with its id in the message. Targets are looked
     * up in this same graph, so an action into another graph fails.
     */
    private static void assertActions(NavGraph graph, int destination, int... actions) {
        NavDestination node = graph.findNode(destination);
        assertNotNull("destination " + destination, node);
        for (int action : actions) {
            assertNotNull("action " + action, node.getAction(action));
            assertNotNull("target of action " + action, graph.findNode(node.getAction(action).getDestinationId()));
        }
    }

    /**
     * Presence is asserted before reading the default, so a missing argument fails with its name
     * and destination.
     */
    private static Object defaultOf(NavGraph graph, int destination, String argument) {
        NavArgument navArgument = graph.findNode(destination).getArguments().get(argument);
        assertNotNull(argument + " of destination " + destination, navArgument);
        return navArgument.getDefaultValue();
    }

    private static Bundle actionDefaults(NavGraph graph, int destination, int action) {
        // The values the action passes, which override the destination's defaults when navigating
        // through it.
        return graph.findNode(destination).getAction(action).getDefaultArguments();
    }

    /**
     * Registers navigators for nested graphs, fragments and dialogs, so NavInflater can build each
     * kind of element. These navigators only inflate graphs in this class, so the fragment
     * container id 1 is never used.
     */
    private static NavInflater navInflater(FragmentActivity activity) {
        NavigatorProvider navigators = new NavigatorProvider();
        navigators.addNavigator(new NavGraphNavigator(navigators));
        navigators.addNavigator(new FragmentNavigator(activity, activity.getSupportFragmentManager(), 1));
        navigators.addNavigator(new DialogFragmentNavigator(activity, activity.getSupportFragmentManager()));
        return new NavInflater(activity, navigators);
    }

    /** The screens of the navigation graphs, which open with their activity. */
    private static Set<String> graphScreens(FragmentActivity activity) {
        // Each top-level destination must be a fragment or a dialog destination; any other kind,
        // such as a nested graph, throws ClassCastException.
        Set<String> screens = new HashSet<>();
        for (int graph : new int[] {R.xml.home_navigation, R.xml.offline_navigation}) {
            for (NavDestination destination : navInflater(activity).inflate(graph)) {
                screens.add(destination instanceof FragmentNavigator.Destination
                        ? ((FragmentNavigator.Destination) destination).getClassName()
                        : ((DialogFragmentNavigator.Destination) destination).getClassName());
            }
        }
        return screens;
    }

    /**
     * Ends an opened screen, so that nothing of it (a camera, a poller, an event subscriber) runs on
     * into the next screen or test.
     */
    private static void close(ActivityController<? extends Activity> controller) {
        // The lifecycle is ended in order, then idling runs what those callbacks posted, before
        // the next screen's logIn.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens each destination of the activity's navigation graphs with its default arguments; one
     * that needs an argument without a default (the code to delete) opens in SettingsActivity's
     * CODE_DELETION screen.
     */
    private static void openEveryDestination(Activity activity) {
        // An activity that is not a FragmentActivity has no support fragment manager, so there are
        // no graphs to open.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        // Only NavHostFragments held directly by the activity's fragment manager are searched;
        // hosts nested inside fragments are not.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NavHostFragment) {
                NavController navController = ((NavHostFragment) fragment).getNavController();
                for (NavDestination destination : navController.getGraph()) {
                    // A destination with any argument lacking a default is skipped. Each other
                    // destination is navigated to by id, stacking on the back stack after the one
                    // before.
                    if (destination.getArguments().values().stream().anyMatch(a -> !a.isDefaultValuePresent())) {
                        continue;
                    }
                    navController.navigate(destination.getId());
                    // Idling lets each transaction and its view creation finish before the next
                    // navigation starts.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
    }

    /**
     * The screen from its own newInstance factory when it has one, given its ARGUMENTS, or else 1
     * for an int, a sample email for a String and null for other types; without one, from its
     * constructor.
     */
    private static Fragment newScreen(Class<?> screen) throws ReflectiveOperationException {
        // The first static newInstance returning the screen's type is used. getDeclaredMethods
        // gives no defined order, so the pick among overloads is arbitrary.
        for (Method method : screen.getDeclaredMethods()) {
            if (method.getName().equals("newInstance") && Modifier.isStatic(method.getModifiers())
                    && screen.isAssignableFrom(method.getReturnType())) {
                Object[] arguments = new Object[method.getParameterCount()];
                for (int i = 0; i < arguments.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    arguments[i] = type == int.class ? 1 : type == String.class ? "user@example.com" : null;
                }
                // An ARGUMENTS entry replaces the whole array, so it must match the factory's
                // parameter list in count and types.
                if (ARGUMENTS.containsKey(screen.getName())) {
                    arguments = ARGUMENTS.get(screen.getName()).get();
                }
                return (Fragment) method.invoke(null, arguments);
            }
        }
        // Without a factory the no-argument constructor is used; a fragment without one throws
        // NoSuchMethodException, which the caller reports.
        return (Fragment) screen.getDeclaredConstructor().newInstance();
    }

    /** The activity's own container for screens, else its content frame. */
    private static int containerOf(Activity activity) throws ReflectiveOperationException {
        try {
            // getMethod finds only public methods, inherited ones included. The result goes
            // through Number, so the method can return an int or an Integer.
            return ((Number) activity.getClass().getMethod("getFragmentContainerId").invoke(activity)).intValue();
        } catch (NoSuchMethodException e) {
            return android.R.id.content;
        }
    }

    private static AppCompatActivity themedActivity() {
        // The theme must be set before setup creates the activity, which applies it in onCreate.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    private static List<Class<?>> concrete(List<Class<?>> classes, Class<?> type) {
        // Keeps the classes assignable to the type, the type itself included, that are neither
        // interfaces nor abstract.
        return classes.stream()
                .filter(type::isAssignableFrom)
                .filter(c -> !c.isInterface() && !Modifier.isAbstract(c.getModifiers()))
                .collect(Collectors.toList());
    }

    /** The classes of the app and the SDK in the build's output that load. */
    private static List<Class<?>> compiledClasses() throws Exception {
        // R.class locates the class output. Its URL gives an absolute path, and cutting the
        // relative name off the end leaves the root: ".../classes/com/zenteria/zenteria/R.class"
        // gives ".../classes/". This works only when R.class is a plain file, not an entry inside
        // a jar.
        String r = "com/zenteria/zenteria/R.class";
        String path = Paths.get(ScreensTest.class.getClassLoader().getResource(r).toURI()).toString();
        Path output = Paths.get(path.substring(0, path.length() - r.length()));
        List<Class<?>> classes = new ArrayList<>();
        // The walk is closed by try-with-resources. It covers only com/zenteria, which holds both
        // the app's and the SDK's packages.
        try (Stream<Path> files = Files.walk(output.resolve("com/zenteria"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = output.relativize(file).toString();
                if (name.endsWith(".class")) {
                    // "com/zenteria/x/Y$Z.class" becomes "com.zenteria.x.Y$Z", so nested classes
                    // are loaded too.
                    Class<?> loaded = load(name.substring(0, name.length() - ".class".length())
                            .replace(File.separatorChar, '.'));
                    if (loaded != null) {
                        classes.add(loaded);
                    }
                }
            }
        }
        return classes;
    }

    private static Class<?> load(String name) {
        try {
            // initialize is false, so classes load without running their static initialisers. A
            // class that is absent or fails to link gives null and is left out.
            return Class.forName(name, false, ScreensTest.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static String camelCase(String layout) {
        StringBuilder name = new StringBuilder();
        // Each part between underscores gets its first letter in upper case, so "item_code" gives
        // "ItemCode". An empty part, from a doubled or trailing underscore, throws
        // StringIndexOutOfBoundsException.
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.toString();
    }
}
