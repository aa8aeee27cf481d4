/*
 * Loads one URL into a WebView, with the URL carried in the fragment's arguments. newInstance
 * stores the URL in the arguments, and onCreate reads it back. onCreateView creates the WebView
 * and attaches the client, and initViews starts the load. initViews uses the webView field, so it
 * works only after onCreateView has assigned it.
 */
package com.zenteria.zenteria.ui.fragments.web_view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.zenteria.databinding.FragmentWebViewBinding;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

/**
 * Shows one web page inside the app. Links on it open in the same view. The host's progress bar is
 * hidden once the page has loaded.
 */
public class WebViewFragment extends BaseFragment {

    /**
     * The same constant writes the URL in newInstance and reads it in onCreate.
     */
    private static final String URL_KEY = "url_key";

    private String url;
    private WebView webView;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();

        Bundle args = new Bundle();
        // Arguments are restored when the system re-creates the fragment, so the URL survives
        // that, unlike a constructor parameter.
        args.putString(URL_KEY, url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments.
        url = requireArguments().getString(URL_KEY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentWebViewBinding binding = FragmentWebViewBinding.inflate(inflater, container, false);
        webView = binding.webView;

        // Installing a WebViewClient keeps link navigation in this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page that finishes loading, including pages reached through
                // links.
                getBaseActivity().hideProgressBar();
            }
        });

        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        webView.loadUrl(url);
    }
}
