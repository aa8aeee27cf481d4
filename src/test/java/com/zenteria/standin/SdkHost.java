package com.zenteria.standin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A caller of the SDK for its own tests: an activity with one fragment, {@code host.fragment},
 * whose frame ({@code host.fragment.containerId}) the SDK's screens go into. After the test the
 * activity ends and EventBus keeps no sticky event.
 */
public class SdkHost extends ExternalResource {

    public static class HostFragment extends Fragment {
        public final int containerId = View.generateViewId();

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout layout = new FrameLayout(inflater.getContext());
            layout.setId(containerId);
            return layout;
        }
    }

    private ActivityController<AppCompatActivity> controller;
    public HostFragment fragment;

    @Override
    protected void before() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        fragment = new HostFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Override
    protected void after() {
        controller.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    public AppCompatActivity activity() {
        return controller.get();
    }
}
