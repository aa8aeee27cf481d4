/*
 * Holds the relative path of the app log text file.
 */
package com.zenteria.zenteria.utils.troubleshoot

class AppLogUri {
    companion object {
        const val PATH = "logs/Zenteria-app-logs.txt"
    }
}
