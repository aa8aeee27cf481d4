/*
 * Builds the display text for a Trusonafication: the relying party, action and resource are put
 * into the trusonafication_phrase_format string, and each of the three is then bolded where it
 * appears in the result. All the work happens in the constructor, which requires the formatted
 * phrase to be non-blank. getFormattedPhrase returns the text built there.
 */
package com.zenteria.zenteria.ui.delegate;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.zenteria.R;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrusonaficationPhraseDelegate {

    private static final Logger logger = LoggerFactory.getLogger(TrusonaficationPhraseDelegate.class);

    private Trusonafication trusonafication;
    private SpannableStringBuilder formattedPhrase;

    public TrusonaficationPhraseDelegate(Trusonafication trusonafication,
                                         Context context) {
        this.trusonafication = trusonafication;
        String trusonaficationPhrase = buildPhrase(context);
        buildFormattedPhrase(trusonaficationPhrase);
    }

    public SpannableStringBuilder getFormattedPhrase() {
        return formattedPhrase;
    }

    private String buildPhrase(Context context) {
        return context.getString(R.string.trusonafication_phrase_format,
                trusonafication.getRelyingParty(),
                trusonafication.getAction(),
                trusonafication.getResource());
    }

    private void buildFormattedPhrase(String phrase) {
        // Validate.notBlank throws for a null, empty or whitespace-only phrase, so construction
        // fails rather than producing empty text.
        formattedPhrase = new SpannableStringBuilder(Validate.notBlank(phrase));

        try {
            String rp = trusonafication.getRelyingParty();
            String action = trusonafication.getAction();
            String resource = trusonafication.getResource();

            // Each search starts after the previous match, so a value that also occurs earlier is
            // bolded at its later position. For a phrase such as "Acme wants to log in to Acme
            // portal" with resource "Acme portal": the relying party spans 0 to 4, the action 14
            // to 20, and the resource search from 20 finds 24, giving 24 to 35.
            int rpStart = phrase.indexOf(rp);
            int rpEnd = rpStart + rp.length();
            int actionStart = phrase.indexOf(action, rpEnd);
            int actionEnd = actionStart + action.length();
            int resourceStart = phrase.indexOf(resource, actionEnd);
            int resourceEnd = resourceStart + resource.length();

            logger.debug("RP start {}, end {}", rpStart, rpEnd);
            logger.debug("action start {}, end {}", actionStart, actionEnd);
            logger.debug("resource start {}, end {}", resourceStart, resourceEnd);
            logger.debug("Phrase length {}", phrase.length());

            formattedPhrase.setSpan(new StyleSpan(Typeface.BOLD), rpStart, rpEnd,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            formattedPhrase.setSpan(new StyleSpan(Typeface.BOLD), actionStart, actionEnd,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            formattedPhrase.setSpan(new StyleSpan(Typeface.BOLD), resourceStart, resourceEnd,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            logger.error("Unable to bold resource, action and relying party in trusonafication text.");
        }
    }
}
