/*
 * Turns horizontal flings over a vertically scrolling container into left or right swipe
 * callbacks, and leaves ordinary scrolling to NestedScrollView. Each constructor builds a gesture
 * detector around the inner listener, and onTouchEvent feeds every event to it first. The listener
 * reports recognized swipes to whatever OnSwipeListener was registered, which may be none.
 */
package com.quarovan.chrpandroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;

public class CustomNestedScrollView extends NestedScrollView {
    private GestureDetectorCompat gestureDetector;
    private OnSwipeListener onSwipeListener;

    public interface OnSwipeListener {
        void onSwipeLeft();
        void onSwipeRight();
    }

    public CustomNestedScrollView(@NonNull Context context) {
        super(context);
        setupGestureDetector(context);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupGestureDetector(context);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupGestureDetector(context);
    }

    private void setupGestureDetector(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new MyGestureListener());
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector returns true only when a callback does, and the simple listener's defaults
        // return false. In practice, then, only an accepted fling consumes its event and skips the
        // normal scroll handling.
        boolean handled = gestureDetector.onTouchEvent(event);
        if (!handled) {
            return super.onTouchEvent(event);
        }
        return handled;
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Both limits are raw pixel values, pixels of travel and pixels per second, so their
         * physical size changes with screen density.
         */
        private static final int SWIPE_THRESHOLD = 200;
        private static final int SWIPE_VELOCITY_THRESHOLD = 160;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Example: a drag of 250 px right and 40 px down at 500 px/s passes every test and
                // calls onSwipeRight, while a 150 px drag fails the distance limit and is left to
                // the scroll view.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            // 向右滑动
                            if (onSwipeListener != null) {
                                onSwipeListener.onSwipeRight();
                            }
                        } else {
                            // 向左滑动
                            if (onSwipeListener != null) {
                                onSwipeListener.onSwipeLeft();
                            }
                        }
                        // The fling counts as handled even when no listener is set, so it still
                        // never reaches the scroll view.
                        result = true;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }
}
