/*
 * Binds a settings list in which each row is a map holding an Integer "type", a "title" string and
 * an "image" drawable id. Type 0 rows are spacers inflated from lineId, and every other type
 * shares the resourceId cell layout. getView resets a cell to its defaults, then runs three
 * switches on the type: one picks the visible parts and the rounded background, one labels the
 * buttons of types 7 and 8, and one fills live content. That content is the stored no-Wi-Fi play
 * preference for type 1, the cache size for type 3 and the app version for type 6.
 */
package com.allenex.app.dongaogxpx.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.allenex.app.core.util.SystemUtils;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.utils.CEDataClearUtil;

import java.util.List;
import java.util.Map;

/**
 * @constructor: 设置中心数列表配器
 */

public class CESetUpAdapter extends ArrayAdapter<Map<String, Object>> {

    private Context context;
    private int resourceId;
    private int lineId;
    private List<Map<String, Object>> objects;

    public CESetUpAdapter(Context context, int resourceId, int lineId, List<Map<String, Object>> objects) {
        super(context, resourceId, lineId, objects);
        this.context = context;
        this.resourceId = resourceId;
        this.lineId = lineId;
        this.objects = objects;
    }

    /**
     * Matches the two values getItemViewType can return, so the ListView keeps one recycle pool
     * for spacers and one for cells.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Spacer rows (type 0) and cells use different layouts, so the ListView must recycle them
     * separately.
     */
    @Override
    public int getItemViewType(int position) {
        Object type = getItem(position).get("type");
        // Any value other than an Integer 0, including a missing key, counts as a cell here.
        return (type instanceof Integer && (Integer) type == 0) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        View view = convertView;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Map<String, Object> data = getItem(position);
        // The map must hold an Integer under "type" for every row, because unboxing a null or
        // another type throws. Type 0 is a spacer and 1 to 9 are the cell variants below.
        int type = (int) data.get("type");
        // A recycled convertView is reused as it is. The split in getItemViewType guarantees it
        // was inflated from the same layout this row needs.
        if (view == null) {
            if (type != 0){
                view = inflater.inflate(resourceId, parent, false);
            }else {
                view = inflater.inflate(lineId, parent, false);
            }
        }
        // The holder is cached in the view's tag, so the lookups run once per inflated view. In a
        // spacer layout the cell fields may stay null, and they are only touched when type is not
        // 0.
        viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.mineCell = view.findViewById(R.id.mine_cell);
            viewHolder.setupSwitch = view.findViewById(R.id.switch1);
            viewHolder.setupName = view.findViewById(R.id.mine_name);
            viewHolder.setupText = view.findViewById(R.id.mine_text);
            viewHolder.setupImage = view.findViewById(R.id.mine_image);
            viewHolder.setupView = view.findViewById(R.id.mine_line);
            viewHolder.mineButton = view.findViewById(R.id.mine_button);
            if (viewHolder.mineCell != null) {
                // Keeps the layout's own background so the reset below can restore it. For
                // example, a view first bound as type 1 gets the top-round drawable; when it is
                // recycled for a type 2 row, it goes back to this saved background.
                viewHolder.mineCellBackground = viewHolder.mineCell.getBackground();
            }

            view.setTag(viewHolder);
        }

        if (type != 0){
            // A recycled cell may come from a row of another type: start from the layout's defaults.
            viewHolder.mineCell.setVisibility(View.VISIBLE);
            viewHolder.mineCell.setBackground(viewHolder.mineCellBackground);
            viewHolder.setupSwitch.setVisibility(View.GONE);
            viewHolder.setupText.setVisibility(View.GONE);
            viewHolder.setupImage.setVisibility(View.GONE);
            viewHolder.setupView.setVisibility(View.GONE);
            viewHolder.mineButton.setVisibility(View.GONE);
            viewHolder.setupName.setText((String) data.get("title"));  //设置名字
            // Runs for every non-spacer row, even where the image stays hidden, so each such row
            // needs an int "image" entry.
            viewHolder.setupImage.setImageResource((int) data.get("image"));  //设置图片
        }


        // Picks the visible parts per type. Types 1, 3, 4 and 5 pick a rounded top or bottom
        // background, type 6 uses the plain item background, and 2 and 9 show the same parts. A
        // type with no case keeps the defaults set above.
        switch (type) {
            case 1:
                viewHolder.mineCell.setBackgroundResource(R.drawable.ce_setup_top_round);
                viewHolder.setupSwitch.setVisibility(View.VISIBLE);  //开启switch
                viewHolder.setupView.setVisibility(View.VISIBLE);  //开启线条

                break;
            case 2:
                viewHolder.setupImage.setVisibility(View.VISIBLE);  //开启图片
                viewHolder.setupView.setVisibility(View.VISIBLE);  //开启线条
                break;
            case 3:
                viewHolder.mineCell.setBackgroundResource(R.drawable.ce_setup_bottom_round);
                viewHolder.setupImage.setVisibility(View.VISIBLE);  //开启图片
                viewHolder.setupText.setVisibility(View.VISIBLE);  //开启文本
                break;
            case 4:
                viewHolder.mineCell.setBackgroundResource(R.drawable.ce_setup_top_round);
                viewHolder.setupImage.setVisibility(View.VISIBLE);  //开启图片
                viewHolder.setupView.setVisibility(View.VISIBLE);  //开启线条
                break;
            case 5:
                viewHolder.mineCell.setBackgroundResource(R.drawable.ce_setup_bottom_round);
                viewHolder.setupImage.setVisibility(View.VISIBLE);  //开启图片
                break;
            case 6:
                viewHolder.mineCell.setBackgroundResource(R.drawable.ce_mine_item);
                viewHolder.setupImage.setVisibility(View.GONE);  //隐藏图片
                viewHolder.setupText.setVisibility(View.VISIBLE);  //开启文本
                break;
            case 7:
            case 8:
                // Types 7 and 8 hide the whole cell, so only the full-row button shows.
                viewHolder.mineCell.setVisibility(View.GONE);  //隐藏条目
                viewHolder.mineButton.setVisibility(View.VISIBLE);  //开启按钮
                break;
            case 9:
                viewHolder.setupImage.setVisibility(View.VISIBLE);  //开启图片
                viewHolder.setupView.setVisibility(View.VISIBLE);  //开启线条
                break;
        }

        // Gives the two button rows their fixed labels: logout for 7 and database export for 8.
        switch (type) {
            case 7:
                viewHolder.mineButton.setText("退出登录");
                break;
            case 8:
                viewHolder.mineButton.setText("导出数据库");
                break;
        }

        // Fills live content after visibility is settled, reading current values on every bind.
        switch (type) {
            case 1:
                // Sets the switch from the stored preference before replacing the listener. On a
                // recycled view the previous listener may fire here, but it only writes back the
                // value just read.
                if (SharedPrefHelper.getInstance().getIsNoWifiDowanloadAndPlay()){
                    viewHolder.setupSwitch.setChecked(true);
                }else {
                    viewHolder.setupSwitch.setChecked(false);
                }
                // Every toggle writes the new checked state straight to the preference.
                viewHolder.setupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            SharedPrefHelper.getInstance().setIsNoWifiDownloadAndPlay(true);
                        }else {
                            SharedPrefHelper.getInstance().setIsNoWifiDownloadAndPlay(false);
                        }
                    }
                });
                break;
            case 3:
                // The cache size is recomputed each time this row is bound.
                viewHolder.setupText.setText(CEDataClearUtil.getTotalCacheSize(getContext()));  //显示缓存文字
                break;
            case 6:
                viewHolder.setupText.setText("V" + SystemUtils.getVersion(getContext()));
                break;
        }

        return view;
    }

    /**
     * Caches the cell's child views and its original background; fields stay null when the layout
     * lacks them.
     */
    public static class ViewHolder {

        RelativeLayout mineCell;
        Drawable mineCellBackground;
        Switch setupSwitch;
        TextView setupName;
        TextView setupText;
        ImageView setupImage;
        View setupView;
        TextView mineButton;

    }
}
