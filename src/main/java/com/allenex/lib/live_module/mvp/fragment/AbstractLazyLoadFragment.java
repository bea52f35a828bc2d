package com.allenex.lib.live_module.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that inflates {@link #getLayoutRes()} and loads its data only the first time it is
 * shown to the user (its first onResume), not when a pager creates it in advance.
 */
public abstract class AbstractLazyLoadFragment extends Fragment {

    private boolean loaded;

    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * Loads the fragment's data; called once, when it is first resumed.
     */
    protected abstract void lazyLoad();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }
}
