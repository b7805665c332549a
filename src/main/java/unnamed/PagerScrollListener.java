/*
 * Records the pager's latest scroll state. When a page is selected while the state is idle, it
 * resets the pager's currentHeight to 0.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.priralor.android.businessmodule.viewmodule.view.WrapContentViewPager;

public class PagerScrollListener implements ViewPager.OnPageChangeListener {
    public final WrapContentViewPager pager;
    public int scrollState;

    public PagerScrollListener(WrapContentViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPageSelected(int position) {
        // Selections that fire while dragging or settling, as during a swipe, leave the height
        // unchanged.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            pager.currentHeight = 0;
            WrapContentViewPager.logger.log.debug("");
        }
    }
}
