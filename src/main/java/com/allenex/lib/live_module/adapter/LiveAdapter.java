/*
 * Pager adapter over a fixed list of fragments for the pages under the live player, with one page
 * per fragment.
 */
package com.allenex.lib.live_module.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages under the live player (chat, details, ...), one fragment each.
 */
public class LiveAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public LiveAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        // Pages off screen are started but not resumed, so onResume fires only for the visible
        // page.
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
        // A null list gives zero pages, so getItem is never asked for one.
        return fragments == null ? 0 : fragments.size();
    }
}
