/*
 * Turns a scanned JSON string into a pairing payload with version, trucode, otp and an optional
 * pairing id. Gson reads the short keys "v", "tc" and "otp", and the version also picks the
 * computer label shown to the user.
 */
package com.zenteria.zenteria.payload

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zenteria.zenteria.R
import java.io.Serializable
import java.util.UUID

data class SingleScanPayload(@SerializedName("v")
                        val version: Int,

                        @SerializedName("tc")
                        val trucode: String,

                        @SerializedName("otp")
                        val otp: String,

                        var pairingTrusonaficationId: UUID?) : Serializable {

    /**
     * Version 2 gives the Mac label; version 1 and any other version fall back to the Windows
     * label.
     */
    fun getComputerTypeFrom(context: Context): String {
        return when (version) {
            1 -> context.getString(R.string.windows_computer)
            2 -> context.getString(R.string.mac_computer)
            else -> context.getString(R.string.windows_computer)
        }

    }

    companion object {
        @JvmStatic fun parse(payload: String?): SingleScanPayload? {
            if(payload == null){
                return null
            }

            // Malformed JSON or any other Gson exception returns null, so callers handle null and
            // bad input the same way.
            return try {
                Gson().fromJson(payload, SingleScanPayload::class.java)
            }catch(e: Exception){
                null
            }
        }
    }
}
