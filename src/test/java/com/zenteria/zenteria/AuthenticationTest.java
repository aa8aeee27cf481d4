package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;

import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.credentials.TruCredentialsBuilder;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.standin.Store;
import com.zenteria.zenteria.cache.TestingData;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    @Rule
    public final AppRun run = new AppRun();

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void explore() {
        TestingData.getInstance().starting();
        HomeActivity home = run.registerAndLogIn("ada@example.com");
        run.settle(Duration.ofSeconds(2));
        System.out.println("WHERE1 " + run.where());
        Trusonafication request = new Trusonafication();
        request.setEmailAddress("ada@example.com");
        request.setAction("login");
        request.setResource("Acme's website");
        Trusonafication created = run.requestAuthentication("Acme", request);
        System.out.println("CREATED " + created.getId());
        run.await(TrusonaficationActivity.class);
        System.out.println("WHERE2 " + run.where());
        run.accept();
        run.settle(Duration.ofSeconds(3));
        System.out.println("WHERE3 " + run.where() + " " + run.store().trusonafication(created.getId()).json);
    }
}
