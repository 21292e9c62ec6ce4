/*
 * Runs a three-slide welcome tutorial in a ViewPager with a row of page dots and one button. The
 * button either moves to the next slide or, on the last slide, records the tutorial as completed
 * and closes the screen. onCreate wires up the adapter, the page listener and the button. The page
 * listener redraws the dots and swaps the button icon whenever a slide is selected, and both
 * depend on the layouts array being filled before they run.
 */
package com.milelor.athmovil.android;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

public class WelcomeActivity extends AthBaseActivity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private int[] layouts;
    private ImageButton btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_tutorial);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnNext = findViewById(R.id.btn_next);

        // The order here sets the page order, and the array's length drives the adapter count, the
        // number of dots and the last-page checks.
        layouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3
        };

        // Dots are drawn for page 0 here; after this, every redraw comes from the page listener.
        addBottomDots(0);

        TutorialPagerAdapter tutorialPagerAdapter = new TutorialPagerAdapter();
        viewPager.setAdapter(tutorialPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        btnNext.setOnClickListener(view -> {
            // Example: on slide index 2 of 3, current becomes 3, which is not below
            // layouts.length, so the else branch marks completion and closes instead of paging.
            int current = getItem(+1);
            if (current < layouts.length) {
                // move to next screen
                viewPager.setCurrentItem(current);
            } else {
                new TutorialPreferences(this).setTwoFactorTutorialCompleted();
                finish();
            }
        });
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            // Index layouts.length - 1 is the final slide, where a checkmark shows that the next
            // press finishes the tutorial.
            if (position == layouts.length - 1) {
                btnNext.setImageResource(R.drawable.ic_checkmark);
            } else {
                btnNext.setImageResource(R.drawable.ic_next_arrow);
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    public class TutorialPagerAdapter extends PagerAdapter {

        TutorialPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // If the service is not a LayoutInflater, a bare Object is returned without touching
            // the container, so isViewFromObject matches no child view for that page.
            if (getSystemService(Context.LAYOUT_INFLATER_SERVICE) instanceof LayoutInflater) {
                LayoutInflater layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                View view = layoutInflater.inflate(layouts[position], container, false);
                // The inflated view is added to the container and also returned as the page key,
                // which isViewFromObject compares with equals.
                container.addView(view);
                return view;
            }
            return new Object();
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view.equals(obj);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    /**
     * Rebuilds every dot on each call: it removes the old ones, adds one TextView per slide in the
     * inactive colour, then recolours and enlarges the dot at currentPage. Both colour arrays are
     * indexed by currentPage, so each needs at least one entry per slide.
     */
    private void addBottomDots(int currentPage) {
        TextView[] dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35f);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[currentPage].setTextColor(colorsActive[currentPage]);
        }

        dots[currentPage].setTextSize(44f);
    }

    /**
     * Returns the current page index shifted by i; the button passes +1 to get the next page.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * The empty body means back presses neither close the tutorial nor run the base behaviour.
     */
    @Override
    public void onBackPressed() {
    }
}
