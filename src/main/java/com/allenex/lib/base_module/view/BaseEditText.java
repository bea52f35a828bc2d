package com.allenex.lib.base_module.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's common EditText, used in layouts across all modules; behaves as a plain AppCompatEditText.
 */
public class BaseEditText extends AppCompatEditText {

    public BaseEditText(@NonNull Context context) {
        super(context);
    }

    public BaseEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
