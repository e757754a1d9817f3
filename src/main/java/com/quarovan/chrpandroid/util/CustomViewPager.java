package com.quarovan.chrpandroid.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (setNoScroll(true)) while a page's input is
 * incomplete; setCurrentItem still pages.
 */
public class CustomViewPager extends ViewPager {

    /** The ViewPager callbacks, and onSlideDirection with 1 for a move to a later page, -1 for an earlier one. */
    public interface PageStateChangeListener extends ViewPager.OnPageChangeListener {
        void onSlideDirection(int direction);
    }

    private boolean noScroll;
    private OnPageChangeListener pageChangeListener;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setPageChangeListener(final PageStateChangeListener listener) {
        if (pageChangeListener != null) {
            removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new OnPageChangeListener() {
            private int lastPosition = getCurrentItem();

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
                listener.onSlideDirection(Integer.signum(position - lastPosition));
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
