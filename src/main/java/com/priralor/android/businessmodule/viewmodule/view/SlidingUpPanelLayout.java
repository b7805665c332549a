package com.priralor.android.businessmodule.viewmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The activity log's layout with a panel that slides up over the main content. Here the panel
 * stays open below the content, one above the other; panelSlideListener is kept for the screen
 * that sets it.
 */
public class SlidingUpPanelLayout extends LinearLayout {

    public interface PanelSlideListener {
    }

    public PanelSlideListener panelSlideListener;

    public SlidingUpPanelLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
