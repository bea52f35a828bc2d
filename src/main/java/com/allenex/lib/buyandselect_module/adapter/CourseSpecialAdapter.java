/*
 * Binds topic rows to cards and turns taps into callbacks, but never changes a topic's chosen
 * state itself. isChosen works out the state from the courses' flags when a card is bound and
 * again on each tap. A card therefore shows the data as of the last updateList or notify call. The
 * button callback gets the opposite of the current state and the card callback gets the current
 * state. Both get the adapter position read at tap time and the topic id.
 */
package com.allenex.lib.buyandselect_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.bean.CourseScheduleTypeBean;
import com.allenex.lib.buyandselect_module.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the special topics (horizontal list on the selection screen). A topic counts as chosen
 * when it has courses and every one of them is chosen. The card's button chooses or drops the
 * whole topic; tapping the card opens its course list. The card colour cycles every six topics,
 * like the topic popup's header.
 */
public class CourseSpecialAdapter extends RecyclerView.Adapter<CourseSpecialAdapter.ViewHolder> {

    /**
     * Six card backgrounds, picked by index, so their order sets the colour sequence.
     */
    private static final int[] BACKGROUNDS = {R.mipmap.pic_purple, R.mipmap.pic_blue, R.mipmap.pic_green,
            R.mipmap.pic_yellow, R.mipmap.pic_red, R.mipmap.pic_orange};

    private final Context context;
    /**
     * Held by reference. A null list is replaced by an empty one, so getItemCount and binding
     * never see null.
     */
    private List<CourseScheduleTypeBean.CourseSpecialListBean> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLookClickListener mOnItemLookClickListener;

    /**
     * The card's choose button: select true = choose the topic, false = drop it.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean select, String specialId);
    }

    /**
     * The card itself: clickselect = the topic is chosen now.
     */
    public interface OnItemLookClickListener {
        void onItemLookClick(int position, boolean clickselect, String specialId);
    }

    public CourseSpecialAdapter(Context context, List<CourseScheduleTypeBean.CourseSpecialListBean> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLookClickLitener(OnItemLookClickListener listener) {
        this.mOnItemLookClickListener = listener;
    }

    /**
     * Redraws every card, so changed chooseFlag values show up in the icons and texts.
     */
    public void updateList(List<CourseScheduleTypeBean.CourseSpecialListBean> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * True when the topic has courses and all of them are chosen.
     */
    public static boolean isChosen(CourseScheduleTypeBean.CourseSpecialListBean special) {
        List<CourseScheduleTypeBean.CourseSpecialListBean.CourseListBean> courses = special.getCourseList();
        // A topic with a null or empty course list is never chosen, so its button always offers to
        // choose it.
        if (courses == null || courses.isEmpty()) {
            return false;
        }
        for (CourseScheduleTypeBean.CourseSpecialListBean.CourseListBean course : courses) {
            // Any course whose flag is not exactly "1", null included, makes the whole topic
            // unchosen; flags 1, 1, 0 give false.
            if (!"1".equals(course.getChooseFlag())) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.buyandselect_adapter_special, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseScheduleTypeBean.CourseSpecialListBean special = list.get(position);
        // The index is shifted by one. Position 0 gets pic_blue, position 5 wraps to pic_purple
        // because 6 % 6 = 0, and position 6 gets pic_blue again.
        holder.background.setImageResource(BACKGROUNDS[(position + 1) % BACKGROUNDS.length]);
        holder.name.setText(special.getSpecialName());
        holder.lessonCount.setText(special.getLessonCount());
        // Worked out once here for the icon and text; the click handlers work it out again from
        // the data at tap time.
        boolean chosen = isChosen(special);
        if (chosen) {
            holder.selectIcon.setImageResource(R.mipmap.icon_delete);
            holder.selectText.setText("取消选择");
        } else {
            holder.selectIcon.setImageResource(R.mipmap.icon_add);
            holder.selectText.setText("选择专题");
        }

        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because rows can move after binding.
                // NO_POSITION means the row no longer has a valid place, so the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener == null || pos == RecyclerView.NO_POSITION
                        || ClickUtil.isFastDoubleClick(R.id.buyandselect_ll_special_select)) {
                    return;
                }
                CourseScheduleTypeBean.CourseSpecialListBean clicked = list.get(pos);
                // Asks for the opposite state: a chosen topic's button sends false to drop it, and
                // any other topic's button sends true to choose it.
                mOnItemClickListener.onItemClick(pos, !isChosen(clicked), clicked.getSpecialId());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // The card tap has no double-click check, unlike the button.
                if (mOnItemLookClickListener == null || pos == RecyclerView.NO_POSITION) {
                    return;
                }
                CourseScheduleTypeBean.CourseSpecialListBean clicked = list.get(pos);
                // Passes the current state, unlike the button callback, which passes its opposite.
                mOnItemLookClickListener.onItemLookClick(pos, isChosen(clicked), clicked.getSpecialId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        BaseImageView background;
        BaseTextView name;
        BaseTextView lessonCount;
        LinearLayout select;
        BaseImageView selectIcon;
        BaseTextView selectText;

        ViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.buyandselect_biv_special_bg);
            name = itemView.findViewById(R.id.buyandselect_btv_special_name);
            lessonCount = itemView.findViewById(R.id.buyandselect_btv_special_lessonCount);
            select = itemView.findViewById(R.id.buyandselect_ll_special_select);
            selectIcon = itemView.findViewById(R.id.buyandselect_biv_special_select);
            selectText = itemView.findViewById(R.id.buyandselect_btv_special_select);
        }
    }
}
