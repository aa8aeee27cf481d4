package com.zenteria.zenteria.utils.internet;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {

    private ConnectivityManager connectivityManager;

    public InternetConnection(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * Asks on every call, so a connection lost since the last check shows at once.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
