/*
 * Builds each row of a live-course list inside an ArrayAdapter and reuses row views through a
 * ViewHolder kept in the view's tag. getView loads the teacher avatar with Glide and reformats the
 * start and end time strings into one display line. It also sets a price tag from the bean's
 * isFree and isLock codes and a live-status button from its status code. The whole row and the
 * status button both forward the same values, plus the stored user id, to the OnPriceClickListener
 * given at construction.
 */
package com.allenex.app.dongaogxpx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.CELiveListBean;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;

import java.util.List;

public class CELiveListAdapter extends ArrayAdapter<CELiveListBean> {

    private Context context;

    private int resourceId;

    /**
     * The same list passed to the superclass. getItem reads it directly by position.
     */
    private List<CELiveListBean> objects;

    private OnPriceClickListener listener;

    public CELiveListAdapter(Context context, int textViewResourceId, List<CELiveListBean> objects,OnPriceClickListener listener) {
        super(context, textViewResourceId, objects);
        this.context = context;
        resourceId = textViewResourceId;
        this.objects = objects;
        this.listener = listener;
    }

    @Nullable
    @Override
    public CELiveListBean getItem(int position) {
        return objects.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final CELiveListBean liveListBean = getItem(position);
        View view = null;
        ViewHolder viewHolder = null;
        // A new view is inflated with attachToRoot false and its children are cached in a
        // ViewHolder set as its tag. A recycled view returns that holder through getTag, which
        // relies on every view this adapter hands out carrying one.
        if(null == convertView){
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.live_list_item = view.findViewById(R.id.live_list_item);
            viewHolder.avatarImage = view.findViewById(R.id.live_list_item_avatar);
            viewHolder.startTimeText = view.findViewById(R.id.live_list_item_time);
            viewHolder.titleText = view.findViewById(R.id.live_list_item_title);
            viewHolder.teacherText = view.findViewById(R.id.live_list_item_name);
            viewHolder.stateText = view.findViewById(R.id.live_list_item_state);
            viewHolder.liveImage = view.findViewById(R.id.live_list_item_type_image);
            viewHolder.liveText = view.findViewById(R.id.live_list_item_type_text);
            viewHolder.live_linear_layout = view.findViewById(R.id.live_list_item_type);
            viewHolder.division_line = view.findViewById(R.id.division_line);
            view.setTag(viewHolder);
        }else{
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        //只在集合的第一项显示分隔线，其余不显示
        if(position==0){
            viewHolder.division_line.setVisibility(View.VISIBLE);
        }else{
            viewHolder.division_line.setVisibility(View.GONE);
        }

        // The placeholder and error image are the same, nothing is cached on disk, and the result
        // is cropped to a circle with no animation.
        Glide.with(context)
                .load(liveListBean.getTeacherIcon())
                .placeholder(R.mipmap.live_image_none)
                .error(R.mipmap.live_image_none)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .circleCrop()
                .dontAnimate()
                .into(viewHolder.avatarImage);

        //时间格式处理
        String[] startZArr = liveListBean.getStartTime().split("-");
        // For a start time shaped like yyyy-MM-dd HH:mm:ss, the third '-' piece is "dd HH:mm:ss".
        // Its ':' pieces give "dd HH" and "mm", so the joined string is "MM月dd HH:mm". The space
        // split then yields "MM月dd日 HH:mm". A value that lacks two '-', a ':' or that space throws
        // ArrayIndexOutOfBoundsException.
        String startMonth = startZArr[1];
        String startDay_0 = startZArr[2];
        String startDay_1 = startDay_0.split(":")[0];
        String startDay_2 = startDay_0.split(":")[1];
        String startTime_format = startMonth + "月" + startDay_1 + ":" + startDay_2;
        String startDay_3 = startTime_format.split(" ")[0];
        String startTime = startTime_format.split(" ")[1];
        startTime_format = startDay_3 + "日 " + startTime;

        // Only the end time's hour and minute are kept. Joining the first two ':' pieces gives
        // "yyyy-MM-dd HH:mm", and the part after the space is "HH:mm", so the line reads
        // 开课时间：MM月dd日 HH:mm-HH:mm.
        String[] endZArr = liveListBean.getEndTime().split(":");
        String endTime_0 = endZArr[0];
        String endTime_1 = endZArr[1];
        String endTime_2 = endTime_0+":"+endTime_1;
        String endTime = endTime_2.split(" ")[1];

        viewHolder.startTimeText.setText("开课时间："+startTime_format+"-"+endTime);
        viewHolder.titleText.setText(liveListBean.getChannelName());
        viewHolder.teacherText.setText(liveListBean.getTeacherName());

        //teacherList item标签显示规则
        /*a.	isFree=0，显示标签“免费”;
        b.	isFree=1,isLock=0，不显示标签;
        c.	isFree=1,isLock=1，显示标签“”，不会显示“免费”标签;
        d.	isFree=2，显示标签“免费”*/
        switch(liveListBean.getIsFree()){
            // Besides the text, the enabled flag is the only thing here that sets the locked tag
            // apart from the free tags. It is true for both free cases and false for the locked
            // one.
            case 0:
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.stateText.setText("免费");
                viewHolder.stateText.setEnabled(true);
                break;
            case 1:
                switch(liveListBean.getIsLock()){
                    case 0:
                        // INVISIBLE keeps the tag's space in the row, unlike GONE.
                        viewHolder.stateText.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        viewHolder.stateText.setVisibility(View.VISIBLE);
                        viewHolder.stateText.setText("");
                        viewHolder.stateText.setEnabled(false);
                        break;
                    // Any other isLock, like any isFree outside 0 to 2, changes nothing, so the
                    // tag keeps the state of the row this view last showed.
                    default:
                        break;
                }
                break;
            case 2:
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.stateText.setText("免费");
                viewHolder.stateText.setEnabled(true);
                break;
            default:
                break;
        }

        //teacherList item直播状态显示规则
        switch(liveListBean.getStatus()){
            // Status 0 shows the button without its icon. Statuses 1 and 2 share the live look.
            // Status 3 hides the button but keeps its space, and status 4 shows the replay look.
            // Other values leave the button as it was last bound.
            case 0:
                viewHolder.live_linear_layout.setVisibility(View.VISIBLE);
                viewHolder.live_linear_layout.setBackgroundResource(R.drawable.ce_live_list_item_not_type);
                viewHolder.liveImage.setVisibility(View.GONE);
                viewHolder.liveText.setText("直播未开始");
                viewHolder.liveText.setTextColor(Color.parseColor("#8E9094"));
                break;
            case 1:    //直播中
            case 2:
                viewHolder.live_linear_layout.setVisibility(View.VISIBLE);
                viewHolder.live_linear_layout.setBackgroundResource(R.drawable.ce_live_list_item_live_type);
                viewHolder.liveImage.setVisibility(View.VISIBLE);
                viewHolder.liveImage.setImageResource(R.mipmap.live_icon_live);
                viewHolder.liveText.setText("正在直播");
                viewHolder.liveText.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 3:
                viewHolder.live_linear_layout.setVisibility(View.INVISIBLE);
                break;
            case 4:
                viewHolder.live_linear_layout.setVisibility(View.VISIBLE);
                viewHolder.live_linear_layout.setBackgroundResource(R.drawable.ce_live_list_item_replay_type);
                viewHolder.liveImage.setVisibility(View.VISIBLE);
                viewHolder.liveImage.setImageResource(R.drawable.ce_live_list_item_replay_image_type);
                viewHolder.liveText.setText("直播回放");
                // A color state list lets the replay text color follow the view's state, unlike
                // the fixed colors used in the other cases.
                viewHolder.liveText.setTextColor(context.getResources().getColorStateList(R.color.ce_live_list_item_replay_text_type));
                break;
            default:
                break;
        }
        //为item和直播按钮分别设置点击事件
        viewHolder.live_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read when the click happens, not at bind time. liveListBean is
                // the final bean captured for this position, and both listeners are replaced on
                // every bind, so a recycled row reports its current bean.
                String userId = SharedPrefHelper.getInstance().getUserId();
                listener.onCheckRight(userId,String.valueOf(liveListBean.getIsFree()),liveListBean.getStartTime(),String.valueOf(liveListBean.getChannelId()));
            }
        });

        // Makes the same call as the row click, so tapping the row or the status button gives the
        // listener identical arguments, with isFree and channelId turned into decimal strings.
        viewHolder.live_linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = SharedPrefHelper.getInstance().getUserId();
                listener.onCheckRight(userId,String.valueOf(liveListBean.getIsFree()),liveListBean.getStartTime(),String.valueOf(liveListBean.getChannelId()));
            }
        });

        return view;
    }

    public static class ViewHolder{
        LinearLayout live_list_item;
        ImageView avatarImage;
        TextView startTimeText;
        TextView titleText;
        TextView teacherText;
        TextView stateText;
        LinearLayout live_linear_layout;
        ImageView liveImage;
        TextView liveText;
        View division_line;
    }

    /**
     * Receives both clicks with the account id, isFree, the raw start-time string and the channel
     * id.
     */
    public interface OnPriceClickListener {
        public void onCheckRight(String accountId, String isFree, String startTime, String channelId);
    }
}
