package com.zenteria.zenteria.ui.helpers;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;

/**
 * Builds dialog titles that start with an emoji, drawn larger than the text that follows it.
 */
public class EmojiSpannableProvider {

    /**
     * U+1F614, pensive face.
     */
    private static final String UNSUPPORTED_DEVICE_EMOJI = new String(Character.toChars(0x1F614));

    private static final float EMOJI_RELATIVE_SIZE = 1.5f;

    public SpannableStringBuilder getUnsupportedDeviceSpannable(BaseActivity baseActivity) {
        final SpannableStringBuilder title = new SpannableStringBuilder(UNSUPPORTED_DEVICE_EMOJI);

        title.setSpan(new RelativeSizeSpan(EMOJI_RELATIVE_SIZE), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return title.append(' ').append(baseActivity.getString(R.string.we_are_sorry));
    }
}
