/*
 * A labelled invoice input field that mirrors its text into BaseSp under a key given in XML. The
 * constructor reads the label, key, hint, required and editable flags, input type and maximum
 * length, and init then wires the layout. A text watcher is chosen by key: "no_info" keeps only
 * uppercase letters and digits, and any other key strips spaces; both save the text after each
 * change. A delete icon shows while the field has focus and clears it. check() reports whether a
 * required field has been filled.
 */
package com.allenex.lib.buyandselect_module.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.util.MaxTextLengthFilter;
import com.allenex.lib.buyandselect_module.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Desc  发票页面 输入框
 */
public class InvoiceHaveEditTextView extends FrameLayout {

    /**
     * Holds only the edit text; it is passed to Utils.hideSoftKeyboard when focus leaves the
     * field.
     */
    private List<View> viewList = new ArrayList<>();
    private BaseTextView buy_tv_keyText_ApplyInvoiceHaveEditText;
    private BaseImageView buy_iv_delete_applyInvoiceHaveEditText;

    public InvoiceHaveEditTextView(@NonNull Context context) {
        this(context, null);
    }

    private String keyText;
    private String key;
    private String hint;
    private Boolean mustEdit;
    private Boolean canEdit;
    private int inputType;
    private BaseEditText buy_et_value_ApplyInvoiceHaveEditText;

    private BaseTextView buy_tv_star_ApplyInvoiceHaveEditText;
    private int maxLength;


    public InvoiceHaveEditTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceHaveEditTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ApplyInvoiceHaveEditTextView);
        keyText = arr.getString(R.styleable.ApplyInvoiceHaveEditTextView_keyText);
        key = arr.getString(R.styleable.ApplyInvoiceHaveEditTextView_key);
        hint = arr.getString(R.styleable.ApplyInvoiceHaveEditTextView_hint);
        mustEdit = arr.getBoolean(R.styleable.ApplyInvoiceHaveEditTextView_mustEdit, true);
        canEdit = arr.getBoolean(R.styleable.ApplyInvoiceHaveEditTextView_canEdit, true);
        // 0 leaves the layout's input type as it is, 1 switches to a number keyboard in init, and
        // any other value is ignored.
        inputType = arr.getInt(R.styleable.ApplyInvoiceHaveEditTextView_inputType, 0);//默认参数0  1为数字型
        // Handed to MaxTextLengthFilter and defaults to 100 characters.
        maxLength = arr.getInt(R.styleable.ApplyInvoiceHaveEditTextView_maxLength, 100);
        arr.recycle();
        // init must run after every attribute is read, because it uses them to set the star, the
        // enabled state, the colour, the input type and the hint.
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.buy_view_invoicehaveedittext, this);
        buy_tv_star_ApplyInvoiceHaveEditText = (BaseTextView) findViewById(R.id.buy_tv_star_ApplyInvoiceHaveEditText);
        buy_tv_keyText_ApplyInvoiceHaveEditText = (BaseTextView) findViewById(R.id.buy_tv_keyText_ApplyInvoiceHaveEditText);
        buy_et_value_ApplyInvoiceHaveEditText = (BaseEditText) findViewById(R.id.buy_et_value_ApplyInvoiceHaveEditText);
        buy_iv_delete_applyInvoiceHaveEditText = (BaseImageView) findViewById(R.id.buy_iv_delete_ApplyInvoiceHaveEditText);
        buy_et_value_ApplyInvoiceHaveEditText.setFilters(new InputFilter[]{
                new MaxTextLengthFilter((Activity) context,maxLength), new InputFilter() {
            // Matches surrogate pairs whose high half is D83C or D83D, plus BMP characters from
            // U+2600 to U+27FF.
            Pattern emoji = Pattern.compile("[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A match anywhere in the inserted chunk rejects the whole insertion, because
                // returning "" replaces the source; null accepts it unchanged. For example,
                // pasting "ab" followed by one matching symbol inserts nothing at all.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        }
        });
        viewList.add(buy_et_value_ApplyInvoiceHaveEditText);
        buy_et_value_ApplyInvoiceHaveEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The text is saved on gaining focus and on losing it.
                BaseSp.getInstance().setValueForKey(key, buy_et_value_ApplyInvoiceHaveEditText.getText().toString());
                if (hasFocus) {
                    buy_iv_delete_applyInvoiceHaveEditText.setVisibility(VISIBLE);
                } else {
                    Utils.hideSoftKeyboard(context, viewList);
                    // INVISIBLE rather than GONE keeps the icon's space, so the field does not
                    // shift when focus moves.
                    buy_iv_delete_applyInvoiceHaveEditText.setVisibility(INVISIBLE);
                }
            }
        });
        // A missing key attribute selects the default watcher below.
        if ("no_info".equals(key)) {
            buy_et_value_ApplyInvoiceHaveEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Everything except A-Z and 0-9 is removed, so lowercase letters are dropped,
                    // not upper-cased: "ab12 C" becomes "12C". setText fires this watcher again,
                    // but the second pass finds nothing to remove, which stops the loop, and the
                    // cursor is moved to the end.
                    String s1 = buy_et_value_ApplyInvoiceHaveEditText.getText().toString();
                    String regEx = "[^A-Z0-9]";
                    Pattern p = Pattern.compile(regEx);
                    String trim = p.matcher(s1).replaceAll("").trim();
                    if (!s1.equals(trim)) {
                        buy_et_value_ApplyInvoiceHaveEditText.setText(trim);
                        buy_et_value_ApplyInvoiceHaveEditText.setSelection(trim.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    BaseSp.getInstance().setValueForKey(key, buy_et_value_ApplyInvoiceHaveEditText.getText().toString());
                }
            });
        } else {
            buy_et_value_ApplyInvoiceHaveEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Splitting on " " and joining drops every space, so "12 34" becomes "1234".
                    // Because each earlier edit was already stripped, the text before start has no
                    // spaces and keeps its length, so setSelection(start) stays within the new
                    // text.
                    if (s.toString().contains(" ")) {
                        String[] str = s.toString().split(" ");

                        String str1 = "";

                        for (int i = 0; i < str.length; i++) {

                            str1 += str[i];
                        }
                        buy_et_value_ApplyInvoiceHaveEditText.setText(str1);
                        buy_et_value_ApplyInvoiceHaveEditText.setSelection(start);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    BaseSp.getInstance().setValueForKey(key, buy_et_value_ApplyInvoiceHaveEditText.getText().toString());
                }
            });
        }
        buy_et_value_ApplyInvoiceHaveEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key events are consumed so they do nothing; IME actions that arrive with a
                // null event return false and get the default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        buy_iv_delete_applyInvoiceHaveEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watchers, so the value stored under the key
                // becomes empty as well.
                buy_et_value_ApplyInvoiceHaveEditText.setText("");
            }
        });
        buy_tv_keyText_ApplyInvoiceHaveEditText.setText(keyText);
        if (mustEdit) {
            buy_tv_star_ApplyInvoiceHaveEditText.setVisibility(VISIBLE);
        } else {
            buy_tv_star_ApplyInvoiceHaveEditText.setVisibility(INVISIBLE);
        }
        if (canEdit) {
            buy_et_value_ApplyInvoiceHaveEditText.setEnabled(true);
        } else {
            buy_et_value_ApplyInvoiceHaveEditText.setEnabled(false);
        }
        // Only the "price_info" key gets the red text colour.
        if ("price_info".equals(key)) {
            buy_et_value_ApplyInvoiceHaveEditText.setTextColor(Color.parseColor("#F35859"));
        }
        if (inputType == 1) {
            buy_et_value_ApplyInvoiceHaveEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        buy_et_value_ApplyInvoiceHaveEditText.setHint(hint);

    }

    /**
     * Updates only the required flag and the star; what check() returns follows the new value.
     */
    public void setMustEdit(Boolean mustEdit) {
        this.mustEdit = mustEdit;
        if (mustEdit)
            buy_tv_star_ApplyInvoiceHaveEditText.setVisibility(VISIBLE);
        else
            buy_tv_star_ApplyInvoiceHaveEditText.setVisibility(INVISIBLE);
    }

    public String getText() {
        return buy_et_value_ApplyInvoiceHaveEditText.getText().toString();
    }

    public void setText(String value) {
        // For "price_info" the value is parsed to a double, with 0 when it cannot be parsed, and
        // shown through Utils.setPrice using the 24 and 30 text sizes. Storing afterwards means
        // the saved entry is the raw value even if the watcher saved formatted text.
        if ("price_info".equals(key)) {
            int x24 = getResources().getDimensionPixelSize(R.dimen.textSize_24);
            int x30 = getResources().getDimensionPixelSize(R.dimen.textSize_30);
            Utils.setPrice(Utils.convertToDouble(value, 0), buy_et_value_ApplyInvoiceHaveEditText, x24, x30);
        } else {
            buy_et_value_ApplyInvoiceHaveEditText.setText(value);
        }
        if (!TextUtils.isEmpty(key)) {
            BaseSp.getInstance().setValueForKey(key, value);
        }
    }

    public void setHintText(String text) {
        buy_et_value_ApplyInvoiceHaveEditText.setHint(text);
    }

    public void setKeyText(String text) {
        buy_tv_keyText_ApplyInvoiceHaveEditText.setText(text);
    }


    public boolean getMustEdit() {
        return mustEdit;
    }

    /***
     * 检查
     * @return
     */
    public boolean check() {
        // An optional field always passes; a required one passes only when its text is not empty.
        // Empty text fails only when the field is required.
        return !mustEdit || !TextUtils.isEmpty(buy_et_value_ApplyInvoiceHaveEditText.getText().toString());
    }
}
