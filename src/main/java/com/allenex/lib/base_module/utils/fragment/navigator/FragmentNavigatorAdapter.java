package com.allenex.lib.base_module.utils.fragment.navigator;

import androidx.fragment.app.Fragment;

/**
 * @description FragmentNavigator 适配器
 */
public interface FragmentNavigatorAdapter {

    /**
     * Gets count.
     *
     * @return the count
     */
    int getCount();

    /**
     * Gets tag.
     *
     * @param position the position
     * @return the tag
     */
    String getTag(int position);

    /**
     * On create fragment fragment.
     *
     * @param position the position
     * @return the fragment
     */
    Fragment onCreateFragment(int position);
}
