/*
 * Builds one tappable issuer name for a CodeKey inside a page's GridLayout and reports each tap to
 * its listener with that key. The inflated TextView is not attached to the grid; the caller adds
 * getView() with its own layout params. setItemSelected marks the chosen key by making the text
 * bold and setting the view's selected state.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.code;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.code.CodeKey;

public class MiniCodeHolder {

    private TextView issuerName;
    private CodeKey codeKey;
    private MiniCodeClickListener miniCodeClickListener;

    public MiniCodeHolder(GridLayout codePage, CodeKey codeKey, MiniCodeClickListener miniCodeClickListener) {
        issuerName = (TextView) LayoutInflater.from(codePage.getContext()).inflate(R.layout.mini_code_list_item, codePage, false);
        this.codeKey = codeKey;
        this.miniCodeClickListener = miniCodeClickListener;
        issuerName.setText(codeKey.getIssuer());
        issuerName.setOnClickListener(this::onClicked);
    }

    public View getView() {
        return issuerName;
    }

    public void setItemSelected(boolean itemSelected) {
        if (itemSelected) {
            // A null typeface makes TextView pick the default typeface in the given style; the
            // selected state lets state-based resources on the view change with it.
            issuerName.setTypeface(null, Typeface.BOLD);
            issuerName.setSelected(true);
        } else {
            issuerName.setTypeface(null, Typeface.NORMAL);
            issuerName.setSelected(false);
        }
    }

    public void onClicked(View view) {
        miniCodeClickListener.onMiniCodeClick(codeKey);
    }
}
