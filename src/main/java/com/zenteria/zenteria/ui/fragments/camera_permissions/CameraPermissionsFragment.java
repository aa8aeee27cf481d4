/*
 * Shows the camera-permission prompt screen and hands its outcome to the host activity.
 * onCreateView inflates the layout, gives the animation view to the base class and wires the allow
 * button to the base class's permission request. onAttach requires the host context to implement
 * CameraPermissionsCallback. The base class's grant and reject hooks log analytics first and are
 * then relayed to that callback. initViews reads the screen type from the arguments, and only
 * OFFLINE gets a toolbar with up navigation bound to this fragment's NavController.
 */
package com.zenteria.zenteria.ui.fragments.camera_permissions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.databinding.FragmentCameraPermissionsBinding;

import java.util.Objects;

public class CameraPermissionsFragment extends CameraPermissionsRequestingFragment {

    /**
     * Host activity, set in onAttach and set back to null in onDetach; both relay methods below
     * call through it.
     */
    private CameraPermissionsCallback cameraPermissionsCallback;
    private NavController navController;
    Toolbar toolbar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FragmentCameraPermissionsBinding binding = FragmentCameraPermissionsBinding
                .inflate(inflater, container, false);
        toolbar = binding.toolbar;
        // Setting the inherited animationView lets the base class play the animation in onResume
        // and cancel it in onStop.
        animationView = binding.cameraPermissionAnimationView;

        binding.cameraPermissionFragmentAllowButton.setOnClickListener(v -> onAllowButtonTapped());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Assigned before super.onViewCreated, so it is already set if the base class's view setup
        // leads to initViews, which reads it through initToolbar.
        navController =
                NavHostFragment.findNavController(CameraPermissionsFragment.this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the callback fails here on attach rather than later, when a permission
        // result comes back.
        if (context instanceof CameraPermissionsCallback) {
            cameraPermissionsCallback = (CameraPermissionsCallback) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement CameraPermissionsCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cameraPermissionsCallback = null;
    }

    @Override
    protected void onAllowedCameraPermissions() {
        // super logs the analytics event before the host is told.
        super.onAllowedCameraPermissions();
        cameraPermissionsCallback.onAllowedCameraPermissions();
    }

    @Override
    protected void onRejectedCameraPermissions() {
        super.onRejectedCameraPermissions();
        cameraPermissionsCallback.onRejectedCameraPermissions();
    }

    @Override
    protected void initViews() {
        // requireArguments throws when no arguments bundle was set, and the key is a string
        // resource, so whoever creates this fragment must store the type under that same resource
        // string.
        Bundle arguments = requireArguments();
        CameraPermissionsScreenType screenType =
                (CameraPermissionsScreenType) arguments
                        .getSerializable(getString(R.string.camera_permissions_screen_type));
        // A missing value or HOME leaves the toolbar unconfigured.
        if (screenType != null && screenType == CameraPermissionsScreenType.OFFLINE) {
            initToolbar();
        }
    }

    private void initToolbar() {
        // The toolbar has to become the support action bar before the getSupportActionBar calls
        // below can show the up arrow with its icon and accessibility label and hide the title.
        getBaseActivity().setSupportActionBar(toolbar);
        NavigationUI.setupWithNavController(toolbar, navController);
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_left_arrow);
        getBaseActivity().getSupportActionBar()
                .setHomeActionContentDescription(R.string.back_menu_button_accessibility_label);
        Objects.requireNonNull(getBaseActivity().getSupportActionBar()).setDisplayShowTitleEnabled(false);
        setHasOptionsMenu(true);
    }

    void onAllowButtonTapped() {
        requestCameraPermissions();
    }

    /**
     * Must be implemented by the activity that hosts this fragment, as onAttach enforces.
     */
    public interface CameraPermissionsCallback {
        void onAllowedCameraPermissions();

        void onRejectedCameraPermissions();
    }

}
