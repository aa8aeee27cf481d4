package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the Branch deep-link SDK (io.branch.referral.Branch), which is not served here. The
 * real SDK asks Branch's servers for the parameters behind a clicked link. This stand-in hands the
 * link's own query parameters to the callback instead, so a link ending in ?id=..&nonce=..&region=..
 * reaches the app with those three parameters, and a session without a link gets no parameters. As
 * the real SDK can't reach its servers without a network, a session on a device without one gets an
 * error. Only the members that the app calls are here.
 */
public class Branch {

    private static final Logger logger = LoggerFactory.getLogger(Branch.class);

    @Nullable
    private static Branch instance;

    private static boolean loggingEnabled;

    private Branch() {}

    public static void enableLogging() {
        loggingEnabled = true;
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public interface BranchReferralInitListener {
        void onInitFinished(@Nullable JSONObject referringParams, @Nullable BranchError error);
    }

    /**
     * As with the real SDK, the callback runs later on the main thread, never inside init().
     */
    public static class InitSessionBuilder {

        private final Activity activity;

        @Nullable
        private BranchReferralInitListener callback;

        @Nullable
        private Uri data;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(@Nullable Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            startSession();
        }

        /**
         * A new session reads the link of the activity's current intent.
         */
        public void reInit() {
            data = null;
            startSession();
        }

        private void startSession() {
            final Uri link = data != null ? data : (activity.getIntent() != null ? activity.getIntent().getData() : null);

            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback == null) {
                    return;
                }
                if (instance == null) {
                    callback.onInitFinished(null, new BranchError("Branch is not set up: getAutoInstance was never called"));
                    return;
                }
                if (!isConnected(activity)) {
                    callback.onInitFinished(null, new BranchError("Branch session failed: the device has no network"));
                    return;
                }
                try {
                    final JSONObject params = linkParameters(link);
                    if (loggingEnabled) {
                        logger.debug("Branch session for {} => {}", link, params);
                    }
                    callback.onInitFinished(params, null);
                } catch (JSONException e) {
                    callback.onInitFinished(null, new BranchError(e.getMessage()));
                }
            });
        }

        private static boolean isConnected(Context context) {
            final NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            return network != null && network.isConnected();
        }

        private static JSONObject linkParameters(@Nullable Uri link) throws JSONException {
            final JSONObject params = new JSONObject();
            if (link != null && link.isHierarchical()) {
                for (String name : link.getQueryParameterNames()) {
                    params.put(name, link.getQueryParameter(name));
                }
            }
            return params;
        }
    }
}
