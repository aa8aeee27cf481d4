/*
 * Selects the camera-permission screen variant; only OFFLINE gets a toolbar.
 */
package com.zenteria.zenteria.ui.fragments.camera_permissions;

public enum CameraPermissionsScreenType {
    OFFLINE,
    HOME
}
