/* Stand-in for Android-PickerView 4.x (not served): gives the caller the inflated custom layout (setLayoutRes). */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
