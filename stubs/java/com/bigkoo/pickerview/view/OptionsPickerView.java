/* Stand-in for Android-PickerView 4.x (not served): one to three linked option columns; column 2 lists
 * options2Items[col1], column 3 lists options3Items[col1][col2]. Items show getPickerViewText() when the
 * item class has that public method, otherwise toString(). */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mWheel1, mWheel2, mWheel3;
    private List<T> mItems1;
    private List<List<T>> mItems2;
    private List<List<List<T>>> mItems3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel1 = addWheel(options.label1);
        mWheel2 = addWheel(options.label2);
        mWheel3 = addWheel(options.label3);
        mWheel1.setOnValueChangedListener((p, oldVal, newVal) -> {
            fill2(mOptions.isRestoreItem ? 0 : mWheel2.getValue());
            fill3(mOptions.isRestoreItem ? 0 : mWheel3.getValue());
        });
        mWheel2.setOnValueChangedListener((p, oldVal, newVal) -> fill3(mOptions.isRestoreItem ? 0 : mWheel3.getValue()));
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mItems1 = options1Items;
        mItems2 = options2Items;
        mItems3 = options3Items;
        setValues(mWheel1, texts(mItems1, mOptions.label1), mOptions.option1, mOptions.cyclic1);
        fill2(mOptions.option2);
        fill3(mOptions.option3);
        mWheel2.setVisibility(mItems2 == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        mWheel3.setVisibility(mItems3 == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
    }

    private void fill2(int selected) {
        if (mItems2 == null) return;
        setValues(mWheel2, texts(at(mItems2, mWheel1.getValue()), mOptions.label2), selected, mOptions.cyclic2);
    }

    private void fill3(int selected) {
        if (mItems3 == null) return;
        setValues(mWheel3, texts(at(at(mItems3, mWheel1.getValue()), mWheel2.getValue()), mOptions.label3), selected, mOptions.cyclic3);
    }

    private static <E> List<E> at(List<List<E>> lists, int i) {
        List<E> l = lists != null && i < lists.size() ? lists.get(i) : null;
        return l != null ? l : Collections.<E>emptyList();
    }

    private String[] texts(List<?> items, String label) {
        if (items == null) return new String[0];
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) out[i] = itemText(text(items.get(i)), label);
        return out;
    }

    private static String text(Object o) {
        if (o == null) return "";
        if (!(o instanceof CharSequence)) {
            try {
                // Any item class with a public no-argument getPickerViewText() is shown through
                // that method, found by reflection. The library calls getPickerViewText() only on
                // items that implement its IPickerViewData interface, and shows toString() for all
                // other items.
                Method m = o.getClass().getMethod("getPickerViewText");
                Object r = m.invoke(o);
                return r == null ? "" : r.toString();
            } catch (ReflectiveOperationException ignored) {
                // no getPickerViewText(): fall back to toString()
            }
        }
        return o.toString();
    }

    /** Confirms the current positions (no call while the first column is empty). */
    @Override
    public void returnData() {
        if (mOptions.optionsSelectListener == null || mItems1 == null || mItems1.isEmpty()) return;
        mOptions.optionsSelectListener.onOptionsSelect(mWheel1.getValue(),
                mItems2 == null ? 0 : mWheel2.getValue(), mItems3 == null ? 0 : mWheel3.getValue(), mSubmitView);
    }
}
