package com.allenex.app.dongaogxpx.intro;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allenex.app.dongaogxpx.R;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Intro pager. A subclass adds its slides in init(Bundle) with addSlide and decides in
 * onDonePressed where the user goes afterwards. Under the pager sit a skip link, one dot per
 * slide, a "next" link and, on the last slide, the done button, which the layout wires to
 * getStarted(View) through android:onClick.
 */
public abstract class AppIntro extends AppCompatActivity {

    private final List<Fragment> fragments = new ArrayList<>();
    private SlidesAdapter mPagerAdapter;
    private ViewPager pager;
    private LinearLayout indicator;
    private BaseTextView skipButton;
    private BaseTextView nextButton;
    private BaseTextView doneButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_layout);

        pager = findViewById(R.id.intro_view_pager);
        indicator = findViewById(R.id.intro_indicator);
        skipButton = findViewById(R.id.intro_skip);
        nextButton = findViewById(R.id.intro_next);
        doneButton = findViewById(R.id.intro_done);

        mPagerAdapter = new SlidesAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(mPagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateControls(position);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDonePressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });

        // A recreated activity gets its slide fragments back from the fragment manager; the
        // adapter still asks getItem only for pages it has no fragment for.
        init(savedInstanceState);
        updateControls(pager.getCurrentItem());
    }

    /**
     * Adds a slide at the end. The context is the one the caller has at hand; the slide itself is
     * shown in this activity.
     */
    public void addSlide(@NonNull Fragment fragment, @NonNull Context context) {
        fragments.add(fragment);
        mPagerAdapter.notifyDataSetChanged();
        if (pager != null) {
            updateControls(pager.getCurrentItem());
        }
    }

    /**
     * Number of slides added so far.
     */
    public int getSlidesCount() {
        return fragments.size();
    }

    /**
     * Called from the done button (android:onClick="getStarted" in the layout). Subclasses may
     * replace it; by default it ends the intro like the skip link.
     */
    public void getStarted(View v) {
        onDonePressed();
    }

    /**
     * Rebuilds the dots and shows "next" on every slide but the last, where the done button takes
     * its place.
     */
    private void updateControls(int position) {
        int count = fragments.size();
        indicator.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        int margin = size / 2;
        for (int i = 0; i < count; i++) {
            View dot = new View(this);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? getResources().getColor(R.color.colorPrimary) : 0xFFD8D8D8);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            indicator.addView(dot, lp);
        }
        boolean last = count == 0 || position >= count - 1;
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
        skipButton.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Adds the slides, once, when the activity is created.
     */
    public abstract void init(@Nullable Bundle savedInstanceState);

    /**
     * The user finished or skipped the intro.
     */
    public abstract void onDonePressed();

    private static class SlidesAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        SlidesAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
