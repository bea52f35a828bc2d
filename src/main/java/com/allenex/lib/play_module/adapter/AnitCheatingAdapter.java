/*
 * Builds one row per answer option of a video question for a list view, from the selection list
 * passed in. The list is stored as given, without a copy. Each row shows the option letter and its
 * text. The letter's colour and background switch between a selected and a normal style based on
 * the option's checked flag.
 */
package com.allenex.lib.play_module.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.download_module.bean.CourseVedioQuestion;
import com.allenex.lib.play_module.R;

import java.util.List;

public class AnitCheatingAdapter extends BaseAdapter {
    private Handler handler;
    private Context context;
    private List<CourseVedioQuestion.VedioQuestionSelection> arrayList;


    public AnitCheatingAdapter(Context context, List<CourseVedioQuestion.VedioQuestionSelection> anArray, Handler handler) {
        this.context = context;
        this.arrayList = anArray;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must look items up in the list they passed in rather than
        // through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no recycled row can
        // carry over another option's styling.
        convertView = LayoutInflater.from(context).inflate(R.layout.anitcheat_question_select_opption_item, parent, false);
        TextView option_content = convertView.findViewById(R.id.anit_ques_select_opption_item_tv);//选项内容
        BaseTextView option_value = convertView.findViewById(R.id.anit_ques_select_value_item_tv);//选项A/B/C/D
        //"0"表示未被选中，"1"表示被选中了
        if (arrayList.get(position).getIsChecked() == 1) {
            option_value.setTextColor(context.getResources().getColor(R.color.white));
            option_value.setBackground(context.getResources().getDrawable(R.drawable.play_shape_select_pre));
        } else {
            option_value.setTextColor(context.getResources().getColor(R.color.c1D1E));
            option_value.setBackground(context.getResources().getDrawable(R.drawable.play_shape_select_nor));
        }

        //设置选型字母标志
        option_value.setText(arrayList.get(position).getOptionValue());

        //设置选项内容
        option_content.setText(arrayList.get(position).getOptionContent());


        return convertView;


    }


}
