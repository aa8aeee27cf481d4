/*
 * Source-retained int constants for deep-link kinds, so lint can check that an int marked with
 * this annotation is one of the four listed values.
 */
package com.zenteria.zenteria.ui.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef ({
        DeepLinkType.UNKNOWN_LINK,
        DeepLinkType.GATEWAY_LINK,
        DeepLinkType.EMAIL_VERIFIED_LINK,
        DeepLinkType.BRANCH_LINK
})
@Retention(RetentionPolicy.SOURCE)
public @interface DeepLinkType {
    // Negative value, set apart from the positive kinds, marks a link that matched none of them.
    int UNKNOWN_LINK = -1;
    int GATEWAY_LINK = 1;
    int EMAIL_VERIFIED_LINK = 2;
    int BRANCH_LINK = 3;
}
