/*
 * A FloatingActionButton that enlarges its measured size by a fixed factor and centres its icon
 * within the larger bounds.
 */
package com.zenteria.zenteria.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ZenteriaFAB extends FloatingActionButton {

    public ZenteriaFAB(Context context) {
        super(context);
    }

    public ZenteriaFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZenteriaFAB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // make the icon more visible
        int newHeight = (int) (getMeasuredHeight() * 1.79f);
        int newWidth = (int) (getMeasuredWidth() * 1.79f);
        // Replaces the size chosen by super.onMeasure, which must run first. The parent's measure
        // spec is not applied again, so the result can exceed it.
        setMeasuredDimension(newWidth, newHeight);
        // fit the icon inside the button
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

}
