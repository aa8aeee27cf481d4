/*
 * Watches network availability while the home activity runs. It starts an interval on resume and
 * disposes it on stop, and every tick checks the connection on an io thread. When no network is
 * found, it invalidates the secure device's session and moves to the splash screen on the main
 * thread. Stream errors go to the base observer's onError.
 */
package com.zenteria.zenteria.ui.activities.home.delagates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.zenteria.core.BaseLifecycleObserver;
import com.zenteria.zenteria.core.IntervalObservable;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectivityPollingDelegate extends BaseLifecycleObserver<HomeActivity> {

    /**
     * The first check runs 5 seconds after resume, then every 3 seconds: at 5, 8, 11 seconds and
     * so on.
     */
    private static final int POLLING_DELAY_SECONDS = 5;
    private static final int POLLING_INTERVAL_SECONDS = 3;

    private static final Logger logger = LoggerFactory.getLogger(ConnectivityPollingDelegate.class);

    private Disposable intervalDisposable;

    private InternetConnection internetConnection;

    private IntervalObservable intervalObservable;

    public ConnectivityPollingDelegate(@NonNull HomeActivity activity) {
        super(activity);

        internetConnection = new InternetConnection((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        intervalObservable = new IntervalObservable();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        logger.debug("starting device status polling");

        // A previous interval is disposed first, so repeated resumes leave only one poller
        // running.
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
        }

        intervalDisposable =
                intervalObservable.build(
                        POLLING_DELAY_SECONDS,
                        POLLING_INTERVAL_SECONDS,
                        TimeUnit.SECONDS
                )
                                  .subscribeOn(Schedulers.io())
                                  .unsubscribeOn(Schedulers.io())
                                  .observeOn(Schedulers.io())
                                  .subscribe(
                                          l -> check(),
                                          this::onError
                                  );
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // Null until the first onResume has run.
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
        }
    }

    private void check() {
        // Each tick without network calls exit again until the interval is disposed.
        if (!internetConnection.isNetworkAvailable()) {
            exit();
        }
    }

    @SuppressLint("CheckResult")
    private void exit() {
        // The session is invalidated on the io thread that ran the check; navigation is then moved
        // to the main thread.
        getActivity().getSecureDevice().invalidateSession();

        Observable.just(getActivity().getAppNavigation())
                  .subscribeOn(Schedulers.io())
                  .unsubscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(AppNavigation::gotoSplashActivity);
    }
}
