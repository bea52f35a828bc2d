/*
 * Shows three intro slides. Finishing by the done button or getStarted clears the first-launch
 * flag, opens the home screen and finishes this activity, so Back does not return to the intro.
 */
package com.allenex.app.dongaogxpx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allenex.app.dongaogxpx.intro.AppIntro;
import com.allenex.app.dongaogxpx.intro.FirstSlide;
import com.allenex.app.dongaogxpx.intro.FourSlide;
import com.allenex.app.dongaogxpx.intro.SecondSlide;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;

public class CEIntroActivity extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {
        addSlide(new FirstSlide(), getApplicationContext());
        addSlide(new SecondSlide(), getApplicationContext());
        addSlide(new FourSlide(), getApplicationContext());
    }

    private void loadAccCategoryActivity() {

        // Cleared before leaving so the next launch can skip the intro.
        SharedPrefHelper.getInstance().setFirstIn(false);// don't show the intro again
        Intent intent = new Intent(this, CEHomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDonePressed() {
        loadAccCategoryActivity();
    }

    /**
     * Takes a View so it fits an android:onClick handler; it leaves the intro the same way as the
     * done button.
     */
    public void getStarted(View v) {
        loadAccCategoryActivity();
    }

}
