package com.zenteria.zenteria.run;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README, "Build and test"): starts the stand-in server, launches
 * RoutingActivity in ZenteriaApp as the launcher icon does, follows the screens that the app opens
 * by itself until it settles on one, prints where it is and draws that screen into
 * target/start.png. Not a test (its name is left out of the test run): mvn -q -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void start() throws IOException {
        run.launch().settle(Duration.ofSeconds(2));

        List<String> screens = new ArrayList<>();
        for (Class<? extends Activity> activity : run.visited()) {
            screens.add(activity.getSimpleName());
        }
        System.out.println("Screens opened: " + String.join(" > ", screens));
        System.out.println("Where: " + run.where());
        System.out.println("Drawn: " + run.screenshot(new File("target/start.png")).getAbsolutePath());
    }
}
