package com.zenteria.zenteria.ui.helpers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zenteria.zenteria.ui.activities.base.BaseActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens a web page in the browser, outside the app.
 */
public class BrowserHelper {

    private static final Logger logger = LoggerFactory.getLogger(BrowserHelper.class);

    private final BaseActivity baseActivity;

    public BrowserHelper(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Without an app that opens the URL, only a warning is logged.
     */
    public void open(String url) {
        try {
            baseActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            logger.warn("No app can open {}", url, e);
        }
    }
}
