/*
 * Receives the CodeKey whose mini name was tapped in the pager.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.code;

import com.zenteria.zenteria.code.CodeKey;

public interface MiniCodeClickListener {
    void onMiniCodeClick(CodeKey codeKey);
}
