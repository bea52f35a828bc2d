/* Stand-in for Android-PickerView 4.x (not served): settings collected by the builders and read by the views. */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String textContentConfirm = "确定", textContentCancel = "取消";
    public int textSizeSubmitCancel = 17;
    public int textColorConfirm = 0xFF057DFF, textColorCancel = 0xFF057DFF, textColorCenter = 0xFF2A2A2A;
    public String label1, label2, label3;
    public boolean isCenterLabel = true;
    public boolean cyclic1, cyclic2, cyclic3;
    public int option1, option2, option3;
    public boolean outSideCancelable = true;
    public boolean isRestoreItem;
    public int layoutRes;
    public CustomListener customListener;
    public Calendar date, startDate, endDate;
}
