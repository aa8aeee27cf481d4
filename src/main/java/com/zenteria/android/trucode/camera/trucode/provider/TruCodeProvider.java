/*
 * Builds a TruCode from a scanned payload and this device's identifier, shaping the identifier by
 * payload version. V3 strips a marker from the identifier, V2 uses it unchanged, and any other
 * type throws before the payload is copied in.
 */
package com.zenteria.android.trucode.camera.trucode.provider;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.models.TruCode;
import com.zenteria.android.trucode.camera.trucode.IdentifierProvider;
import com.zenteria.android.trucode.camera.trucode.TruCodePayload;

import org.apache.commons.lang3.Validate;

@ForZenteriaUseOnly
public class TruCodeProvider
{
    private IdentifierProvider identifierProvider;

    public TruCodeProvider(@NonNull final IdentifierProvider identifierProvider)
    {
        // Validate.notNull throws NullPointerException on null, so getTruCode can call the
        // identifier provider without checking it.
        this.identifierProvider = Validate.notNull(identifierProvider);
    }

    public TruCode getTruCode(final TruCodePayload payload)
    {
        final TruCode truCode = new TruCode();

        switch (payload.type())
        {
            case V3:
                // V3 sends the identifier without its zenteriaId: marker, e.g. zenteriaId:abc
                // becomes abc. replace removes every occurrence, not only a leading one.
                truCode.setIdentifier(identifierProvider.identifier().replace("zenteriaId:", ""));
                break;
            case V2:
                truCode.setIdentifier(identifierProvider.identifier());
                break;
            // Any other type value leaves the TruCode unfinished and reaches the caller as
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Invalid payload type");
        }

        // The payload text is copied unchanged whatever the version.
        truCode.setPayload(payload.payload());

        return truCode;
    }
}
