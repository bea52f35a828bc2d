/*
 * Shows the fourth intro slide. Its button clears the first-launch flag in shared preferences,
 * opens the home activity and finishes the hosting activity, so Back cannot return to the intro.
 */
package com.allenex.app.dongaogxpx.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;

public class FourSlide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.intro_slide_4, container, false);
        TextView button = v.findViewById(R.id.guide4_bt);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefHelper.getInstance().setFirstIn(false);
                Intent intent = new Intent(getActivity(), CEHomeActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return v;
    }
}
