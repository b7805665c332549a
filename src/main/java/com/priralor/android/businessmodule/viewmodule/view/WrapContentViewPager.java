package com.priralor.android.businessmodule.viewmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import unnamed.AppLogger;

/**
 * A ViewPager as tall as its tallest page: the stop cards under the overview maps. currentHeight
 * keeps the height measured last; PagerScrollListener clears it when a page is selected at rest,
 * so the next layout measures the pages again.
 */
public class WrapContentViewPager extends ViewPager {
    public static AppLogger logger = new AppLogger(WrapContentViewPager.class);
    public int currentHeight;

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentHeight == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                currentHeight = Math.max(currentHeight, child.getMeasuredHeight());
            }
        }
        if (currentHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
