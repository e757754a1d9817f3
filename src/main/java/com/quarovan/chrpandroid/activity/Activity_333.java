/*
 * Hosts ten fragments in a ViewPager and publishes that pager through a static field so other code
 * can reach it. afterContentViewSet finds the pager, builds the pages and adapter, then reads the
 * "fromMine" extra. When that extra is 1, the pager opens on page index 3 with swiping blocked,
 * and Back also starts MainActivity. A page-change listener records the selected page and the last
 * scroll state, and a drag on the last page that ends straight in idle hands off to VRActivity and
 * closes this screen.
 */
package com.quarovan.chrpandroid.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.adapter.FragmentViewPager;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.fragment.Fragment_333_challenge;
import com.quarovan.chrpandroid.fragment.Fragment_333_dream1;
import com.quarovan.chrpandroid.fragment.Fragment_333_dream2;
import com.quarovan.chrpandroid.fragment.Fragment_333_dream3;
import com.quarovan.chrpandroid.fragment.Fragment_333_dream4;
import com.quarovan.chrpandroid.fragment.Fragment_333_law;
import com.quarovan.chrpandroid.fragment.Fragment_333_movement;
import com.quarovan.chrpandroid.fragment.Fragment_333_pillar;
import com.quarovan.chrpandroid.fragment.Fragment_333_search;
import com.quarovan.chrpandroid.fragment.Fragment_333_wish;

import java.util.ArrayList;
import java.util.List;

public class Activity_333 extends BaseActivity {
    private List<Fragment> list;
    /**
     * Scroll state from the previous onPageScrollStateChanged call, compared with the new state to
     * spot a drag that ends without settling.
     */
    private int lastScrollState;
    /**
     * Index of the selected page, kept by onPageSelected; 9 is the last of the ten pages.
     */
    private int currentPosition;

    private int mFromMine;

    /**
     * Static, so it outlives this instance; onDestroy clears it only while it still holds this
     * screen's pager.
     */
    public static ViewPager viewpager;

    @Override
    public int getContentViewID() {
        return R.layout.activity_333;
    }

    @Override
    protected void afterContentViewSet() {
        viewpager = findViewById(R.id.vp_333);
        // Must run before setCurrentItem below, because the pager needs its adapter before it can
        // move to page 3.
        initFragment();

        mFromMine = getIntent().getIntExtra("fromMine", 0);
        if(mFromMine == 1) {
            // Index 3 is the fourth page added, Fragment_333_dream4.
            viewpager.setCurrentItem(3);
            viewpager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming every touch stops the user from swiping away from page 3.
                    return true;
                }
            });
        }
    }

    private void initFragment() {
        // The order of the adds is the page order: dream1 is index 0 and movement is index 9, the
        // index the scroll listener checks.
        list = new ArrayList<Fragment>();
        list.add(new Fragment_333_dream1());
        list.add(new Fragment_333_dream2());
        list.add(new Fragment_333_dream3());
        list.add(new Fragment_333_dream4());
        list.add(new Fragment_333_wish());
        list.add(new Fragment_333_challenge());
        list.add(new Fragment_333_pillar());
        list.add(new Fragment_333_search());
        list.add(new Fragment_333_law());
        list.add(new Fragment_333_movement());
        FragmentViewPager adapter = new FragmentViewPager(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging then idle, with no settling in between, means the finger let go without
                // the page changing. On page 9 that is a swipe past the end, so VRActivity opens
                // with the "333ToVR" extra and this screen finishes.
                if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE && currentPosition == 9) {
                    Intent intent = new Intent(Activity_333.this, VRActivity.class);
                    intent.putExtra("333ToVR", 1);
                    startActivity(intent);
                    finish();
                }
                // Updated after the check, so the comparison above sees the state from before this
                // call.
                lastScrollState = state;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Screens opened with fromMine set to 1 also start MainActivity on Back.
        if(mFromMine == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of the pager unless a newer screen has already put its own there.
        if (viewpager == findViewById(R.id.vp_333)) {
            viewpager = null;
        }
    }
}
