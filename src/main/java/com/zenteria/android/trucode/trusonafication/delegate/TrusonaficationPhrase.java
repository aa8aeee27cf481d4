/*
 * Formats the user-facing wording of a trusonafication from localized string resources.
 */
package com.zenteria.android.trucode.trusonafication.delegate;

import android.content.Context;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.R;

@ForZenteriaUseOnly
public class TrusonaficationPhrase {
    private Trusonafication trusonafication;

    public TrusonaficationPhrase(Trusonafication trusonafication) {
        this.trusonafication = trusonafication;
    }

    /**
     * Passes relying party, action and resource, in that order, as the format arguments.
     */
    public String getForPrompt(Context context) {
        return context.getString(R.string.trusonafication_phrase_format,
                trusonafication.getRelyingParty(),
                trusonafication.getAction(),
                trusonafication.getResource());
    }

    /**
     * Only the action is passed to this format.
     */
    public String getForUserAuth(Context context) {
        return context.getString(R.string.user_auth_trusonafication_phrase_format,
                trusonafication.getAction());
    }
}
