/*
 * Renders an editable form as a RecyclerView, one row per field bean, and gathers the entered
 * values into a map keyed by each field's euiFiledName. onBindViewHolder picks a row style from
 * the field: a photo slot for certificateImg, a free-text box for fields without dictionary
 * entries, a verification-code bar for code, and a tap-to-pick label for dictionary, area and date
 * fields. Those labels open option, three-level area or date pickers that are built on demand.
 * Text watchers and picker callbacks write each change into userInfoMap, which the host reads
 * through getUserInfo, and most of them also write it into the bean's value. Changing the phone
 * number away from its starting value inserts a code row right after it, and changing it back
 * removes that row; the code button builds a 60-second countdown and hands it, with the number, to
 * the host listener.
 */
package com.allenex.lib.buyandselect_module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.bean.ApplyInfoBean;
import com.allenex.lib.buyandselect_module.util.IdCardUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The bean list passed in is the one this adapter edits in place, including inserting and removing
 * rows, so the caller's list changes along with the form.
 */
public class EditInfoAdapter extends RecyclerView.Adapter<EditInfoAdapter.ViewHolder> {

    private LayoutInflater inflater;
    Context context;
    /**
     * Each picker is rebuilt every time its row is tapped, so these fields only hold the most
     * recent instance; pvCustomOptions must be assigned before its confirm button runs, which
     * initSelectCertType does by building it before show is called.
     */
    private TimePickerView pvTime;
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvCustomOptions;
    /**
     * Bounds for the date picker: from 1 January 1900 to the current day, both set once in the
     * constructor.
     */
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Receives the countdown timer, not yet started, and the new number when a code is requested.
     */
    private OnPriceClickListener listener;
    // 定时器
    private CountDownTimer timer;
    /**
     * Second and third picker levels, built by initItemData to line up index for index with
     * dictList: options2Items.get(i) names the children of dictList entry i, and
     * options3Items.get(i).get(c) names the children of that child, with "--" standing in for a
     * missing level.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    List<ApplyInfoBean.PartnerFieldListBean> list;
    /**
     * Mobile number the form started with; a code row is wanted only while the typed number
     * differs from it.
     */
    private String phoneNumber;
    /**
     * Area dictionary of the row being picked, set in the row click handler before initItemData
     * and initAreaSelect read it.
     */
    private List<ApplyInfoBean.PartnerFieldListBean.DictListBean> dictList;
    /**
     * Display names of the tapped dictionary row, rebuilt on each tap and used both as the picker
     * data and to map the chosen name back to an id.
     */
    private List<String> listCertType = new ArrayList<>();

    /**
     * Values gathered from the form, keyed by euiFiledName; the linked map keeps first-insertion
     * order. Binding alone adds nothing, because each text watcher is attached after setText, so
     * only edited, picked or image fields appear here.
     */
    Map<String, String> userInfoMap = new LinkedHashMap<>();
    /**
     * True while the list contains a code row; it stops the phone watcher from inserting a second
     * one.
     */
    private boolean status = false;
    /**
     * Set once the phone field has been typed into, so later binds of that row request focus and
     * put the cursor at the end after notifyDataSetChanged redraws the list.
     */
    private boolean statusCopy = false;
    /***************************************************************/
    //点击事件
    private OnItemClickListener mOnItemClickListener = null ;
    private OnDeleteClickListener mOnDeleteClickListener = null;
    private OnShowClickListener mOnShowClickListener =null;

    /**
     * Fired by the add-photo button of an editable certificateImg row; setImage is the adapter's
     * way to put a chosen image back into that row.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }

    /**
     * Fired by the photo delete button, just before the adapter clears certificateImg in the map.
     */
    public interface OnDeleteClickListener{
        void onDeleteClick();
    }

    /**
     * Fired when the photo thumbnail is tapped, with the row's current value, which for this row
     * is what Glide loads as the image.
     */
    public interface OnShowClickListener{
        void onShowClick(String value);
    }

    public void setOnDeleteClickLitener(OnDeleteClickListener onDeleteClickLitener){
        this.mOnDeleteClickListener = onDeleteClickLitener;
    }

    public void setOnItemClickLitener(OnItemClickListener onItemClickLitener){
        this.mOnItemClickListener = onItemClickLitener;
    }

    public void setOnShowClickLitener(OnShowClickListener onShowClickLitener){
        this.mOnShowClickListener = onShowClickLitener;
    }

    /**
     * onChangeString gets the timer built by codeTick, not yet started, together with the number
     * read from userInfoMap.
     */
    public interface OnPriceClickListener {
        void onChangeString(CountDownTimer timer, String phone);
    }

    /**
     * Sets up the inflater, the date-picker bounds and the phone and code-row state from the
     * initial list; it calls equals on getEuiFiledName of every bean, so each name must be
     * non-null.
     */
    public EditInfoAdapter(Context context, List<ApplyInfoBean.PartnerFieldListBean> list, OnPriceClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        this.inflater = LayoutInflater.from(context);

        //时间选择器
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Year, month and day are read as separate formatted strings; the trailing space in each
        // pattern is ignored by Double.parseDouble, which skips surrounding whitespace, so "07 "
        // for the month becomes 7.
        SimpleDateFormat formatter_year = new SimpleDateFormat("yyyy ");
        String year_str = formatter_year.format(curDate);
        int year_int = (int) Double.parseDouble(year_str);
        SimpleDateFormat formatter_mouth = new SimpleDateFormat("MM ");
        String mouth_str = formatter_mouth.format(curDate);
        int mouth_int = (int) Double.parseDouble(mouth_str);
        SimpleDateFormat formatter_day = new SimpleDateFormat("dd ");
        String day_str = formatter_day.format(curDate);
        int day_int = (int) Double.parseDouble(day_str);

        startDate = Calendar.getInstance();
        // Calendar months count from zero, so 0 is January and the earliest selectable date is 1
        // January 1900.
        startDate.set(1900, 0, 1);
        endDate = Calendar.getInstance();
        // Subtracting one turns the formatted month back into Calendar's zero-based month, e.g. 7
        // becomes 6 for July; the time of day stays at the current time.
        endDate.set(year_int, mouth_int-1, day_int);

        // Scans every row: the last mobilephone row supplies phoneNumber, and a code row already
        // present sets status so the phone watcher won't add another.
        for(int i =0;i<list.size();i++){
            if(list.get(i).getEuiFiledName().equals("mobilephone")){
                phoneNumber = list.get(i).getValue();
            }
            if(list.get(i).getEuiFiledName().equals("code")){
                status = true;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.buyandselect_adapter_editinfo, parent, false));
    }

    /**
     * Lays out one row in three stages: choose which parts of the shared layout are visible and
     * fill in the current value, then lock read-only rows and attach per-field focus behaviour,
     * then attach the click, filter and text watchers that write edits back. The listeners capture
     * position, so they keep pointing at the index the row had when it was bound.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        // Shown for required rows and hidden otherwise, since a holder can receive a different row.
        if(list.get(position).getIsNecessary() == 1){
            viewHolder.star.setVisibility(View.VISIBLE);
        } else {
            viewHolder.star.setVisibility(View.GONE);
        }

        // The label is the field's display name followed by a colon.
        viewHolder.type.setText(list.get(position).getFieldName() + ":");

        // certificateImg rows show only the photo slot; every other row hides it in the else
        // branch.
        if (list.get(position).getEuiFiledName().equals("certificateImg")) {
            //图片选择
            viewHolder.rl_image.setVisibility(View.VISIBLE);
            //添加服务器图片预览
            ButtonUtils.setClickListener(viewHolder.improve_image_one, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value is read at click time, so it reflects any change made by setImage
                    // since binding.
                    mOnShowClickListener.onShowClick(list.get(position).getValue());
                }
            });
            // A stored image that may not be changed is shown without the delete button and gets
            // no add or delete handlers, so it cannot be replaced from this row.
            if (!"".equals(list.get(position).getValue()) && list.get(position).getIsAllowModify() == 0) {
                Glide.with(context).load(list.get(position).getValue()).into(viewHolder.improve_image_one);
                viewHolder.improve_image_delete_one.setVisibility(View.GONE);
            } else {
                // Editable slot: an empty value shows the add button, while a value shows the
                // thumbnail with a delete button.
                if (TextUtils.isEmpty(list.get(position).getValue())) {
                    //初始化
                    viewHolder.improve_image_r_one.setVisibility(View.GONE);
                    viewHolder.add_photo.setVisibility(View.VISIBLE);
                } else {
                    //默认选中已上传证明图片
                    viewHolder.improve_image_r_one.setVisibility(View.VISIBLE);
                    viewHolder.add_photo.setVisibility(View.GONE);
                    viewHolder.improve_image_delete_one.setVisibility(View.VISIBLE);
                    Glide.with(context).load(list.get(position).getValue()).into(viewHolder.improve_image_one);

                }
                ButtonUtils.setClickListener(viewHolder.add_photo,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick();
                    }
                });
                ButtonUtils.setClickListener(viewHolder.improve_image_delete_one,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnDeleteClickListener.onDeleteClick();
                        // Only the map entry is cleared here; the bean value and the thumbnail
                        // change when setImage is called with an empty list.
                        userInfoMap.put("certificateImg","");
                    }
                });

            }
        }
        else{
            viewHolder.rl_image.setVisibility(View.GONE);
        // Plain text field: no dictionary entries, and neither the date row nor the code row.
        if(list.get(position).getDictList().size()==0&&!list.get(position).getEuiFiledName().equals("accountantNoDate")&&!list.get(position).getEuiFiledName().equals("code")) {
            viewHolder.tvvalue.setVisibility(View.GONE);
            viewHolder.etvalue.setVisibility(View.VISIBLE);
            viewHolder.bottomView.setVisibility(View.GONE);
            // The hint reads 请输入 followed by the field name and is set only when the value is
            // empty.
            if(list.get(position).getValue().equals("")) {
                viewHolder.etvalue.setHint(new SpannableString("请输入" + list.get(position).getFieldName()));
            }
            // The previous watcher is kept in the tag; removing it before setText keeps the refill
            // from reaching the old watcher, which would copy it into the bean and userInfoMap.
            if (viewHolder.etvalue.getTag() instanceof TextWatcher) {
                //remove last TextWatcher
                viewHolder.etvalue.removeTextChangedListener((TextWatcher) viewHolder.etvalue.getTag());
            }
            viewHolder.etvalue.setText(list.get(position).getValue() );
            viewHolder.select.setVisibility(View.GONE);

            // The clear button empties the box, and the watcher then records the empty value in
            // the bean and the map.
            viewHolder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.etvalue.setText("");
                }
            });
        }
        else if(list.get(position).getDictList().size()==0&&!list.get(position).getEuiFiledName().equals("accountantNoDate")&&list.get(position).getEuiFiledName().equals("code")){
            // Code row: only the verification bar is shown.
            viewHolder.close.setVisibility(View.GONE);
            viewHolder.select.setVisibility(View.GONE);
            viewHolder.etvalue.setVisibility(View.GONE);
            viewHolder.tvvalue.setVisibility(View.GONE);
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        }
        else{
            // Picker row: the value text and the arrow are shown, and the stored id is translated
            // to its name below.
            viewHolder.bottomView.setVisibility(View.GONE);
            viewHolder.tvvalue.setVisibility(View.VISIBLE);
            viewHolder.etvalue.setVisibility(View.GONE);
            viewHolder.close.setVisibility(View.GONE);
            viewHolder.select.setVisibility(View.VISIBLE);

            // Area ids can sit at any of three levels, so each node is compared with the stored
            // value and a match shows that node's name; e.g. a stored value of "12" equal to a
            // second-level node's id shows that node's name.
            if(list.get(position).getEuiFiledName().equals("areaId")){
                String value = list.get(position).getValue();

                for (int j = 0; j < list.get(position).getDictList().size(); j++) {

                    if (list.get(position).getDictList().get(j).getChild().size() == 0||list.get(position).getDictList().get(j).getChild() == null) {

                        // Ids are compared as strings by joining them to an empty string.
                        if(value.equals(""+list.get(position).getDictList().get(j).getId())){
                            viewHolder.tvvalue.setText(list.get(position).getDictList().get(j).getName());
                        }
                    }
                    else{
                        // A node with children is not compared itself, only its children are. This
                        // matches initAreaSelect, which stores a node's id only when no real name
                        // sits below it.
                        for (int a = 0; a < list.get(position).getDictList().get(j).getChild().size(); a++) {
                            if (list.get(position).getDictList().get(j).getChild().get(a).getChild().size() == 0||list.get(position).getDictList().get(j).getChild().get(a).getChild() == null) {
                                if(value.equals(""+list.get(position).getDictList().get(j).getChild().get(a).getId())){
                                    viewHolder.tvvalue.setText(list.get(position).getDictList().get(j).getChild().get(a).getName());
                                }
                            }
                            else{
                                for (int b = 0; b < list.get(position).getDictList().get(j).getChild().get(a).getChild().size(); b++) {
                                    if(value.equals(""+list.get(position).getDictList().get(j).getChild().get(a).getChild().get(b).getId())) {
                                        viewHolder.tvvalue.setText(list.get(position).getDictList().get(j).getChild().get(a).getChild().get(b).getName());
                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                // Other dictionary rows look the stored id up among the top-level entries; if none
                // matches, the label stays empty and, for the fields handled below, the
                // placeholder prompt is shown.
                if(list.get(position).getDictList().size()>0&&!list.get(position).getEuiFiledName().equals("areaId")&&!list.get(position).getEuiFiledName().equals("accountantNoDate")){
                    String str =list.get(position).getValue();
                    for (int i = 0; i < list.get(position).getDictList().size(); i++) {
                        if(str.equals(""+list.get(position).getDictList().get(i).getId())){
                            viewHolder.tvvalue.setText(list.get(position).getDictList().get(i).getName());
                        }
                    }
                }else if(list.get(position).getEuiFiledName().equals("accountantNoDate")){
                    // Dates are kept as their display text, so the value is shown as is.
                    viewHolder.tvvalue.setText(list.get(position).getValue());
                }

        }
        }
        }

        // A row with a value and isAllowModify 0 is read-only: text rows lose focusability and
        // picker rows lose the arrow, and the row click handler below refuses to open a picker
        // under the same rule.
        if (!"".equals(list.get(position).getValue()) && list.get(position).getIsAllowModify() == 0) {
            if (list.get(position).getDictList().size() == 0 || list.get(position).getDictList() == null) {
                viewHolder.etvalue.setFocusable(false);
            } else {
                viewHolder.select.setVisibility(View.GONE);
                viewHolder.rl.setFocusable(false);
            }

        } else {
            viewHolder.etvalue.setFocusableInTouchMode(true);
        }

        // Text rows get focus handlers by field. The clear button shows while the field is focused
        // and hides on blur, an emptied field gets its hint back, and idCard and mobilephone also
        // validate on blur.
        if (list.get(position).getEuiFiledName().equals("realName")) {
            viewHolder.etvalue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        viewHolder.close.setVisibility(View.VISIBLE);
                    } else if (!hasFocus && viewHolder.etvalue.getText().toString().length() == 0) {
                        viewHolder.etvalue.setHint(new SpannableString("请输入" + list.get(position).getFieldName()));
                    }

                    if (!hasFocus) {
                        viewHolder.close.setVisibility(View.GONE);
                    }
                }
            });
        } else if (list.get(position).getEuiFiledName().equals("idCard")) {
            viewHolder.etvalue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        viewHolder.close.setVisibility(View.VISIBLE);
                    } else if (!hasFocus && viewHolder.etvalue.getText().toString().length() == 0) {
                        viewHolder.etvalue.setHint(new SpannableString("请输入" + list.get(position).getFieldName()));
                    } else if (!hasFocus && new IdCardUtil(viewHolder.etvalue.getText().toString()).isCorrect() != 0) {
                        showToast("您输入的" + list.get(position).getFieldName() + "非法，请重新输入");
                    }

                    if (!hasFocus) {
                        viewHolder.close.setVisibility(View.GONE);
                    }
                }
            });

        } else if (list.get(position).getEuiFiledName().equals("areaId")) {
            // Picker rows with no matched name show a grey 请选择 prompt; a later pick switches the
            // text to the value colour c4E5.
            if (viewHolder.tvvalue.getText().toString().length() == 0) {
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.cFF9));
                viewHolder.tvvalue.setText("请选择" + list.get(position).getFieldName());
            }

        } else if (list.get(position).getEuiFiledName().equals("mobilephone")) {
            // Once the phone field has been typed into, inserting or removing the code row rebinds
            // everything, and requesting focus here keeps the user typing in the same box with the
            // cursor at the end.
            if(statusCopy) {
                viewHolder.etvalue.requestFocus();
                viewHolder.etvalue.setSelection(viewHolder.etvalue.getText().length());
            }
            // The input type is numeric, and isMobileNO still checks the length and first digit on
            // blur.
            viewHolder.etvalue.setInputType(InputType.TYPE_CLASS_NUMBER);
            viewHolder.etvalue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        viewHolder.close.setVisibility(View.VISIBLE);
                    } else if (!hasFocus && viewHolder.etvalue.getText().toString().length() == 0) {
                        viewHolder.etvalue.setHint(new SpannableString("请输入" + list.get(position).getFieldName()));
                    } else if (!hasFocus && !isMobileNO(viewHolder.etvalue.getText().toString())) {
                        showToast("请输入合法的" + list.get(position).getFieldName());
                    }

                    if (!hasFocus) {
                        viewHolder.close.setVisibility(View.GONE);
                    }
                }
            });
        } else if (list.get(position).getEuiFiledName().equals("company")) {
            viewHolder.etvalue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        viewHolder.close.setVisibility(View.VISIBLE);
                    } else if (!hasFocus && viewHolder.etvalue.getText().toString().length() == 0) {
                        viewHolder.etvalue.setHint(new SpannableString("请输入" + list.get(position).getFieldName()));
                    }

                    if (!hasFocus) {
                        viewHolder.close.setVisibility(View.GONE);
                    }
                }
            });
        } else if (list.get(position).getEuiFiledName().equals("accountantNo")) {
            viewHolder.etvalue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        viewHolder.close.setVisibility(View.VISIBLE);
                    } else if (!hasFocus && viewHolder.etvalue.getText().toString().length() == 0) {
                        viewHolder.etvalue.setHint(new SpannableString("请输入" + list.get(position).getFieldName()));
                    }

                    if (!hasFocus) {
                        viewHolder.close.setVisibility(View.GONE);
                    }
                }
            });
        } else if (list.get(position).getEuiFiledName().equals("code")) {
            // The code box only gets its hint back when it is left empty; its length is capped by
            // textWatcher2 below.
            viewHolder.codeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus && viewHolder.codeText.getText().toString().length() == 0) {
                        viewHolder.codeText.setHint(new SpannableString("请输入验证码"));
                    }
                }
            });
        } else if (list.get(position).getEuiFiledName().equals("loginName")) {
            viewHolder.etvalue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        viewHolder.close.setVisibility(View.VISIBLE);
                    } else if (!hasFocus && viewHolder.etvalue.getText().toString().length() == 0) {
                        viewHolder.etvalue.setHint(new SpannableString("请输入" + list.get(position).getFieldName()));
                    }

                    if (!hasFocus) {
                        viewHolder.close.setVisibility(View.GONE);
                    }
                }
            });
        } else if (list.get(position).getEuiFiledName().equals("accountantNoDate")) {
            // Date row: the placeholder stays until a date is chosen in showTime.
            if (viewHolder.tvvalue.getText().toString().length() <= 0) {
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.cFF9));
                viewHolder.tvvalue.setText("请选择" + list.get(position).getFieldName());
            }
        } else if (list.get(position).getEuiFiledName().equals("address")) {
            viewHolder.etvalue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        viewHolder.close.setVisibility(View.VISIBLE);
                    } else if (!hasFocus && viewHolder.etvalue.getText().toString().length() == 0) {
                        viewHolder.etvalue.setHint(new SpannableString("请输入" + list.get(position).getFieldName()));
                    }

                    if (!hasFocus) {
                        viewHolder.close.setVisibility(View.GONE);
                    }
                }
            });
        } else if (list.get(position).getEuiFiledName().equals("qq")) {
            viewHolder.etvalue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        viewHolder.close.setVisibility(View.VISIBLE);
                    } else if (!hasFocus && viewHolder.etvalue.getText().toString().length() == 0) {
                        viewHolder.etvalue.setHint(new SpannableString("请输入" + list.get(position).getFieldName()));
                    }

                    if (!hasFocus) {
                        viewHolder.close.setVisibility(View.GONE);
                    }
                }
            });
        } else if (list.get(position).getEuiFiledName().equals("userType")) {
            if (viewHolder.tvvalue.getText().toString().length() <= 0) {
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.cFF9));
                viewHolder.tvvalue.setText("请选择" + list.get(position).getFieldName());
            }
        } else if (list.get(position).getEuiFiledName().equals("idTypeId")) {
            if (viewHolder.tvvalue.getText().toString().length() <= 0) {
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.cFF9));
                viewHolder.tvvalue.setText("请选择" + list.get(position).getFieldName());
            }
        } else if (list.get(position).getEuiFiledName().equals("gradeId")) {
            if (viewHolder.tvvalue.getText().toString().length() == 0) {
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.cFF9));
                viewHolder.tvvalue.setText("请选择" + list.get(position).getFieldName());
            }
        } else if (list.get(position).getEuiFiledName().equals("origin")) {
            if (viewHolder.tvvalue.getText().toString().length() == 0) {
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.cFF9));
                viewHolder.tvvalue.setText("请选择" + list.get(position).getFieldName());
            }
        } else if (list.get(position).getEuiFiledName().equals("nationId")) {
            if (viewHolder.tvvalue.getText().toString().length() == 0) {
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.cFF9));
                viewHolder.tvvalue.setText("请选择" + list.get(position).getFieldName());
            }
        } else if (list.get(position).getEuiFiledName().equals("sex")) {
            if (viewHolder.tvvalue.getText().toString().length() == 0) {
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.cFF9));
                viewHolder.tvvalue.setText("请选择" + list.get(position).getFieldName());
            }
        } else if (list.get(position).getEuiFiledName().equals("eduId")) {
            if (viewHolder.tvvalue.getText().toString().length() == 0) {
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.cFF9));
                viewHolder.tvvalue.setText("请选择" + list.get(position).getFieldName());
            }
        }

        // Every row's code button gets this handler, but the button is only visible in the code
        // row. The number is read from userInfoMap, so it only counts once the phone field has
        // been edited in this form.
        viewHolder.codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMobileNO(userInfoMap.get("mobilephone"))) {
                    showToast("请输入合法的手机号");
                } else {
                    // A code is requested only for a changed number. 60 * 1000 ms with 1000 ms
                    // ticks gives a countdown of about 60 seconds in one-second steps.
                    if(!phoneNumber.equals(userInfoMap.get("mobilephone"))){
                        //设置倒计时60秒间隔1秒
                        codeTick(viewHolder, 60 * 1000, 1000);
                        // codeTick only builds the timer; it is passed on unstarted, and the
                        // button label changes only once the timer runs.
                        if (listener != null) {
                            listener.onChangeString(timer, userInfoMap.get("mobilephone"));
                        }
                    }else{
                        showToast("请修改手机号再获取验证码");
                    }

                }
            }
        });

        // Tapping the row hides the keyboard and then opens the picker that fits the field, but
        // only when the value is empty or isAllowModify is 1, matching the read-only rule above.
        viewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                if ("".equals(list.get(position).getValue()) || list.get(position).getIsAllowModify() == 1) {
                    if (list.get(position).getDictList().size() > 0 && !list.get(position).getEuiFiledName().equals("areaId")&&!list.get(position).getEuiFiledName().equals("accountantNoDate")) {

                        // listCertType is shared between rows, so it is refilled from this row's
                        // dictionary before the picker is built over it.
                        listCertType.clear();
                        for (int i = 0; i < list.get(position).getDictList().size(); i++) {
                            listCertType.add(list.get(position).getDictList().get(i).getName());
                        }

                        initSelectCertType(viewHolder, position);
                        pvCustomOptions.show();
                    } else if (list.get(position).getEuiFiledName().equals("areaId")) {
                        // Order matters: dictList must be set before initItemData builds the lower
                        // levels from it and before initAreaSelect hands all three lists to the
                        // picker.
                        dictList = list.get(position).getDictList();
                        initItemData();
                        initAreaSelect(viewHolder, position);
                        pvOptions.show();
                    } else if (list.get(position).getEuiFiledName().equals("accountantNoDate")) {
                        showTime(viewHolder);
                    }
                }
            }
        });

        // Rejects any inserted chunk that contains a character in the pattern's ranges. Returning
        // "" drops the whole chunk, while null keeps it unchanged, so a paste containing one such
        // character inserts nothing.
        InputFilter inputFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };

        // fieldLength 0 means no limit, expressed as a LengthFilter of Integer.MAX_VALUE;
        // otherwise the box accepts at most fieldLength characters.
        if(list.get(position).getFieldLength()==0){
            viewHolder.etvalue.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(Integer.MAX_VALUE)});
        }else{
            viewHolder.etvalue.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(list.get(position).getFieldLength())});
        }

        // Writes each edit to the bean and to userInfoMap under the field's name; for the phone
        // row it also adds or removes the code row.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                list.get(position).setValue(viewHolder.etvalue.getText().toString());
                if (list.get(position).getEuiFiledName().equals("mobilephone")) {
                    // The phone number differs from the starting number and no code row exists: a
                    // required, empty code row is inserted right after the phone row and all rows
                    // are rebound.
                    if (!list.get(position).getValue().isEmpty() && !list.get(position).getValue().equals(phoneNumber) && !status) {
                        ApplyInfoBean.PartnerFieldListBean captchaModel = new ApplyInfoBean.PartnerFieldListBean();
                        captchaModel.setFieldName("获取验证码");
                        captchaModel.setEuiFiledName("code");
                        List<ApplyInfoBean.PartnerFieldListBean.DictListBean> dictItem = new ArrayList<>();
                        captchaModel.setDictList(dictItem);
                        captchaModel.setValue("");
                        captchaModel.setIsNecessary(1);
                        list.add(position+1, captchaModel);
                        notifyDataSetChanged();
                        status = true;
                    }else if(!list.get(position).getValue().isEmpty() && list.get(position).getValue().equals(phoneNumber)){
                        for (int i=0;i<list.size();i++) {
                            if(list.get(i).getEuiFiledName().equals("code")){
                                status = false;
                                list.remove(i);
                                notifyDataSetChanged();
                                userInfoMap.remove("code");
                            }
                        }
                    }
                    // Marks the phone field as edited, so rebinding it restores focus.
                    statusCopy = true;
                }
                userInfoMap.put(list.get(position).getEuiFiledName(), viewHolder.etvalue.getText().toString());
            }
        };

        viewHolder.etvalue.addTextChangedListener(textWatcher);
        viewHolder.etvalue.setTag(textWatcher);

        // Caps the code at six characters. A longer text is cut to its first six, which fires this
        // watcher again with a length of six and stops there; pasting 1234567 leaves 123456 with
        // the cursor at the end.
        TextWatcher textWatcher2 = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String str = charSequence.toString();
                if (str.length() > 6) {
                    viewHolder.codeText.setText(str.substring(0, 6));
                    viewHolder.codeText.requestFocus();
                    viewHolder.codeText.setSelection(viewHolder.codeText.getText().length());

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change to the code is written to the bean and to the map under this row's
                // field name, code.
                list.get(position).setValue(viewHolder.codeText.getText().toString());
                userInfoMap.put(list.get(position).getEuiFiledName(), viewHolder.codeText.getText().toString());
            }
        };

        viewHolder.codeText.addTextChangedListener(textWatcher2);
        viewHolder.codeText.setTag(textWatcher2);

    }

    /**
     * Builds a fresh date picker on each call, limited to 1 January 1900 through the constructor's
     * current day and opening on that day; tapping outside does not close it. A chosen date is
     * shown as yyyy-MM-dd in the value colour and stored in userInfoMap under accountantNoDate.
     */
    private void showTime(ViewHolder viewHolder) {
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.c4E5));
                viewHolder.tvvalue.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                userInfoMap.put("accountantNoDate", viewHolder.tvvalue.getText().toString());

            }
        }).setOutSideCancelable(false)
                .setDate(endDate)
                .setRangDate(startDate,endDate)
                .build();
        pvTime.show();
    }


    /**
     * Builds the three-level area picker over dictList, options2Items and options3Items, which
     * initItemData must have filled first, starting at the first entry of each level. On confirm
     * it shows the deepest real name at the chosen positions and stores the id of that same node
     * as the row value in both the bean and the map.
     */
    public void initAreaSelect(ViewHolder viewHolder, int position) {
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                //返回的分别是三个级别的选中位置
                String tx = "";
                String tx1 = dictList.get(options1).getName();
                String tx2 = options2Items.get(options1).get(option2);
                String tx3 = options3Items.get(options1).get(option2).get(options3);
                // The three checks run in order and later ones win: a placeholder third level
                // shows the second-level name, placeholders at both lower levels show the
                // top-level name, and a real third level shows that name. E.g. positions (2, 0, 0)
                // under a top-level item with no children show and store the item at index 2.
                if (tx3.equals("--")) {
                    viewHolder.tvvalue.setText(tx2);
                    tx = tx2;
                }
                if (tx2.equals("--")&&tx3.equals("--")) {
                    viewHolder.tvvalue.setText(tx1);
                    tx = tx1;
                }
                if (!tx3.equals("--")) {
                    viewHolder.tvvalue.setText(tx3);
                    tx = tx3;
                }
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.c4E5));

                // The id is taken from the selected positions, at the level of the name shown.
                String euiFiledName = list.get(position).getEuiFiledName();
                int id;
                if (!tx3.equals("--")) {
                    id = dictList.get(options1).getChild().get(option2).getChild().get(options3).getId();
                } else if (!tx2.equals("--")) {
                    id = dictList.get(options1).getChild().get(option2).getId();
                } else {
                    id = dictList.get(options1).getId();
                }
                userInfoMap.put(euiFiledName, id + "");
                list.get(position).setValue(id + "");
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(16)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setLabels("", "", "")
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(false)
                .isRestoreItem(true)
                .build();
        pvOptions.setPicker(dictList, options2Items, options3Items);
    }

    /**
     * Derives the lower picker levels from dictList, appending one entry per top-level item to
     * options2Items and options3Items. Each level gets a "--" placeholder where children are
     * missing, so the three lists keep the same shape and every chosen index exists at each level.
     */
    public void initItemData() {

        for (int i = 0; i < dictList.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            List<List<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表

            //遍历该省份的所有城市
            for (int c = 0; c < dictList.get(i).getChild().size(); c++) {
                String cityName = dictList.get(i).getChild().get(c).getName();
                // Inside this loop the child list is non-empty, so the name is replaced by "--"
                // only when the parent name is null.
                if (dictList.get(i).getName() != null && dictList.get(i).getChild().size() != 0) {
                    cityList.add(cityName);//添加城市
                }else{
                    cityList.add("--");
                }
                List<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                List<String> city_AreanameList = new ArrayList<>();

                //无地区数据时添加占位项"--"，防止三个选项长度不匹配造成崩溃
                if (dictList.get(i).getChild().get(c).getName() != null && dictList.get(i).getChild().get(c).getChild().size() != 0) {
                    for (int a = 0; a < dictList.get(i).getChild().get(c).getChild().size(); a++) {
                        String AreaName = dictList.get(i).getChild().get(c).getChild().get(a).getName();
                        city_AreanameList.add(AreaName);
                    }
                    city_AreaList.addAll(city_AreanameList);
                    /*添加该城市所有地区数据*/
                } else {
                    city_AreaList.add("--");
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            // A top-level item with no children still gets one placeholder entry at the second
            // level with one placeholder below it, so index 0 exists at both lower levels.
            if (cityList.isEmpty()) {
                cityList.add("--");
                List<String> emptyAreaList = new ArrayList<>();
                emptyAreaList.add("--");
                province_AreaList.add(emptyAreaList);
            }

            /*添加城市数据*/
            options2Items.add(cityList);

            /*添加地区数据*/
            options3Items.add(province_AreaList);
        }
    }


    /**
     * Builds the single-level picker over listCertType with a custom layout whose confirm and
     * cancel buttons drive it, starting on the first item and ignoring outside taps. The chosen
     * name is mapped back to its dictionary id, shown in the value colour, and stored in both the
     * bean and userInfoMap.
     */
    public void initSelectCertType(ViewHolder viewHolder, int position) {

        pvCustomOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            private String id;
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = listCertType.get(options1);
                // Names are matched, not positions; if two entries share a name, the id of the
                // last one is kept.
                for (int i = 0; i < list.get(position).getDictList().size(); i++) {
                    if (tx.equals(list.get(position).getDictList().get(i).getName())) {
                        id = list.get(position).getDictList().get(i).getId() + "";
                    }
                }
                viewHolder.tvvalue.setTextColor(context.getResources().getColor(R.color.c4E5));
                viewHolder.tvvalue.setText(tx);
                String euiFiledName = list.get(position).getEuiFiledName();
                userInfoMap.put(euiFiledName, id);
                list.get(position).setValue(id);
            }
        })
                .setLayoutRes(R.layout.buyandselect_dialog_editinfo, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final BaseTextView tvSubmit = (BaseTextView) v.findViewById(R.id.buyandselect_sure_dialog_edit);
                        final BaseTextView ivCancel = (BaseTextView) v.findViewById(R.id.buyandselect_cancle_dialog_edit);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData reports the current selection to onOptionsSelect
                                // before the dialog closes; cancel closes it without reporting
                                // anything.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .build();

        pvCustomOptions.setPicker(listCertType);//添加数据源

    }

    /**
     * Accepts exactly 11 characters starting with 1 once the non-empty check passes; the other
     * characters are not checked here. A 10-character value, or one starting with 2, fails.
     */
    public static boolean isMobileNO(String mobileNums) {
        if (!StringUtil.isEmpty(mobileNums) && (mobileNums.length() == 11) && mobileNums.startsWith("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every message from this adapter goes through ToastUtils.
     */
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Builds the countdown and stores it in timer but does not start it. Each tick disables the
     * button and shows the seconds left by integer division, so 59,800 ms reads 59s; on finish the
     * label returns to 获取验证码 and the button can be clicked again.
     */
    private void codeTick(final ViewHolder viewHolder, long millisInFuture, long countDownInterval) {
        timer = new android.os.CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

                viewHolder.codeButton.setClickable(false);
                viewHolder.codeButton.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                viewHolder.codeButton.setText("获取验证码");
                viewHolder.codeButton.setClickable(true);
            }
        };
    }

    /**
     * Cancelling stops further ticks and the finish callback, so the captured ViewHolder is no
     * longer touched; timer is null afterwards, so a second call does nothing.
     */
    public void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns the live map itself, so later edits keep showing up in the returned object.
     */
    public Map<String, String> getUserInfo() {
        return userInfoMap;
    }

    /**
     * Looks up every part of the shared row layout once; which parts are visible is decided per
     * row in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        BaseTextView star;
        BaseTextView type;
        BaseTextView tvvalue;
        BaseEditText etvalue;
        RelativeLayout rl;
        BaseImageView select;
        BaseImageView close;

        LinearLayout bottomView;
        EditText codeText;
        Button codeButton;
        /************************/
        //图片
        RelativeLayout rl_image;
        ImageView add_photo;
        RelativeLayout improve_image_r_one;
        ImageView improve_image_one;
        Button improve_image_delete_one;


        public ViewHolder(View itemView) {
            super(itemView);
            star = (BaseTextView) itemView.findViewById(R.id.buyandselect_tv_edit_star);
            type = (BaseTextView) itemView.findViewById(R.id.buyandselect_tv_edit_type);
            tvvalue = (BaseTextView) itemView.findViewById(R.id.buyandselect_tv_edit_value);
            etvalue = (BaseEditText) itemView.findViewById(R.id.buyandselect_et_edit_value);
            rl = (RelativeLayout) itemView.findViewById(R.id.buyandselect_rl_edit);
            select = (BaseImageView) itemView.findViewById(R.id.buyandselect_iv_edit_select);
            close = (BaseImageView) itemView.findViewById(R.id.buyandselect_iv_edit_delete);

            bottomView = (LinearLayout) itemView.findViewById(R.id.buyandselect_rl_captcha);
            codeText = (EditText) itemView.findViewById(R.id.buyandselect_ed_validate);
            codeButton = (Button) itemView.findViewById(R.id.buyandselect_button_timebutton);

            /**************************/
            //图片
            rl_image=(RelativeLayout)itemView.findViewById(R.id.rl_image);
            add_photo=(ImageView)itemView.findViewById(R.id.improve_photo);
            improve_image_r_one=(RelativeLayout)itemView.findViewById(R.id.improve_image_r_one);
            improve_image_one=(ImageView)itemView.findViewById(R.id.improve_image_one);
            improve_image_delete_one=(Button)itemView.findViewById(R.id.improve_image_delete_one);


        }
    }

    /**
     * The count follows the list, which grows and shrinks as the code row is added and removed.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only ever recycled for the same
        // index. Rows can still shift when the code row is inserted, so binding resets the star
        // and focusability.
        return position;
    }

    /**
     * 用户证件修改回显
     * @param value
     */
    public void setImage(List<String> value){
        // Only the first element is used. A non-empty list puts it into userInfoMap and into every
        // certificateImg row's value, while null or empty clears both; the rebind then shows the
        // add button or the thumbnail to match.
        if (value != null && value.size() > 0) {
            userInfoMap.put("certificateImg", value.get(0));
        } else {
            userInfoMap.put("certificateImg", "");
        }
        if(value != null && value.size() > 0){
            //遍历list集合
            for(int i=0;i<list.size();i++){
                if("certificateImg".equals(list.get(i).getEuiFiledName())){
                    list.get(i).setValue(value.get(0));
                }
            }
        }else {
            //遍历list集合
            for(int i=0;i<list.size();i++){
                if("certificateImg".equals(list.get(i).getEuiFiledName())){
                    list.get(i).setValue("");
                }
            }
        }

        // The whole list is rebound because the image row's index is not tracked.
        notifyDataSetChanged();
    }
}
