package com.allenex.lib.base_module.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's common TextView, used in layouts across all modules; behaves as a plain AppCompatTextView.
 */
public class BaseTextView extends AppCompatTextView {

    public BaseTextView(@NonNull Context context) {
        super(context);
    }

    public BaseTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
