/*
 * Builds its children from a layout and keeps a counter in step with the inner EditText. A text
 * watcher updates the counter after every edit. setMaxLength swaps the length filter and redraws
 * the counter, so the counter always shows the current limit.
 */
package com.allenex.app.dongaogxpx.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.R;

/**
 * Multi-line text box with a length limit and a "count/max" counter under it. The inner
 * EditText has the id improve_suggest (callers look it up inside this view).
 */
public class CELimitScrollEditText extends LinearLayout {
    private EditText editText;
    private TextView countView;
    /**
     * The default limit, applied in init.
     */
    private int maxLength = 500;

    public CELimitScrollEditText(Context context) {
        super(context);
        init(context);
    }

    public CELimitScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CELimitScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated views become children of this vertical layout;
        // both ids looked up below must be in it.
        LayoutInflater.from(context).inflate(R.layout.ce_limit_scroll_edittext, this, true);
        editText = findViewById(R.id.improve_suggest);
        countView = findViewById(R.id.ce_limit_count);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Applies the default limit and writes the first counter text, such as 0/500 for an empty
        // box.
        setMaxLength(maxLength);
    }

    /**
     * Limits the text to maxLength characters; longer input is cut by the filter.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // setFilters replaces any filters set in the layout. Only edits after this call are
        // filtered; text already in the box is not cut.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        updateCount();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public EditText getEditText() {
        return editText;
    }

    private void updateCount() {
        // Counts characters as the EditText counts them, so 12 characters under the default limit
        // show 12/500.
        countView.setText(editText.length() + "/" + maxLength);
    }
}
