package com.allenex.app.dongaogxpx.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.allenex.app.dongaogxpx.R;

/**
 * Intro slide 2: one full-screen picture.
 */
public class SecondSlide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Pass false so the fragment manager, not the inflater, attaches the view to the
        // container.
        return inflater.inflate(R.layout.intro_slide_2, container, false);
    }
}
