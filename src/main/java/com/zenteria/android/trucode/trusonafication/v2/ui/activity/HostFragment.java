/*
 * Fragment whose whole view is the inflated fragment_host layout.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenteria.android.trucode.R;

public class HostFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container still supplies layout parameters.
        return inflater
                .inflate(
                        R.layout.fragment_host,
                        container,
                        false
                );
    }
}
