/*
 * Backs an expandable list of warm-prompt groups. Each group row shows a number and a title, and
 * each child row shows a title and content, with the group's instructions above the first child
 * only. Counts and items come straight from the bean list and each group's getList(). getGroupView
 * records each group's arrow view in ivList by group position and sets its image through
 * setIndicatorState, which can also be called later to flip one group's arrow. Child content that
 * has a URL opens it in an ACTION_VIEW intent when clicked.
 */
package com.allenex.app.dongaogxpx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.WarmPromptDetailBean;
import com.allenex.app.dongaogxpx.utils.StringUtil;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class CEPromptELVAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<WarmPromptDetailBean.WarmPromptListBean> warmPromptList;
    /**
     * Arrow views indexed by group position and filled only by getGroupView. Positions not yet
     * bound hold null.
     */
    private List<ImageView> ivList;


    public CEPromptELVAdapter(Context context,List<WarmPromptDetailBean.WarmPromptListBean> warmPromptList) {
        this.context = context;
        this.warmPromptList = warmPromptList;
        ivList = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return warmPromptList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's children are the entries of its own getList(), so a group with an empty list
        // has no child rows.
        return warmPromptList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return warmPromptList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return warmPromptList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: group ids are the group index, and child ids are the index
        // inside their group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder parentHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.ce_app_adapter_warmprompt_parent,parent,false);
            parentHolder = new ParentHolder();
            parentHolder.nums = (BaseTextView) convertView.findViewById(R.id.ce_app_adapter_elv_nums);
            parentHolder.title = (BaseTextView) convertView.findViewById(R.id.ce_app_adapter_elv_title);
            parentHolder.indicator = (BaseImageView) convertView.findViewById(R.id.ce_app_adapter_elv_arrows);
            convertView.setTag(parentHolder);
        }else {
            parentHolder = (ParentHolder) convertView.getTag();
        }
        // Numbering is one-based: group 0 shows "P1" and group 1 shows "P2".
        parentHolder.nums.setText("P"+(groupPosition+1));
        parentHolder.title.setTypeface(null, Typeface.BOLD);
        parentHolder.title.setText(warmPromptList.get(groupPosition).getTitle());
        // The slot at groupPosition is replaced, so the get(groupPosition) in setIndicatorState returns the
        // arrow just bound. The list is padded when groupPosition is beyond its current size.
        while (ivList.size() <= groupPosition) {
            ivList.add(null);
        }
        ivList.set(groupPosition,parentHolder.indicator);

        setIndicatorState(groupPosition,isExpanded);
        return convertView;
    }
    
    /**
     * Precondition: getGroupView has already run for groupPosition. Otherwise get throws
     * IndexOutOfBoundsException, or it returns a null padding slot and the call throws
     * NullPointerException. Expanded shows prompt_unfold and collapsed shows prompt_packup.
     */
    public void setIndicatorState(int groupPosition,boolean isExpanded){
        if(isExpanded){
            ivList.get(groupPosition).setImageResource(R.mipmap.prompt_unfold);
        }
        else {
            ivList.get(groupPosition).setImageResource(R.mipmap.prompt_packup);
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.ce_app_adapter_warmpromptdetail_child,parent,false);
            childHolder = new ChildHolder();
            childHolder.explain = (BaseTextView) convertView.findViewById(R.id.ce_app_adapter_elv_explain);
            childHolder.childTitle = (BaseTextView) convertView.findViewById(R.id.ce_app_adapter_elv_child_title);
            childHolder.childContent = (BaseTextView) convertView.findViewById(R.id.ce_app_adapter_elv_child_content);
            convertView.setTag(childHolder);
        }else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // Instructions appear only above a group's first child and only when they are non-empty.
        // Every other child hides the explain view, so a recycled row doesn't carry it over.
        if(!StringUtil.isEmpty(warmPromptList.get(groupPosition).getInstructions()) && childPosition == 0){
            childHolder.explain.setText(warmPromptList.get(groupPosition).getInstructions());
            childHolder.explain.setVisibility(View.VISIBLE);
        }else {
            childHolder.explain.setVisibility(View.GONE);
        }

        childHolder.childTitle.setText(warmPromptList.get(groupPosition).getList().get(childPosition).getTitle());

        // An entry with a null or empty URL gets the c1D1 color and no click listener. Others get
        // c196 and a click that opens the URL.
        if(warmPromptList.get(groupPosition).getList().get(childPosition).getUrl() == null || StringUtil.isEmpty(warmPromptList.get(groupPosition).getList().get(childPosition).getUrl())){
            childHolder.childContent.setTextColor(context.getResources().getColor(R.color.c1D1));
            // The listener is cleared because the view may be recycled from a row that had a URL
            // and a click handler.
            childHolder.childContent.setOnClickListener(null);
        }else {
            childHolder.childContent.setTextColor(context.getResources().getColor(R.color.c196));
            ButtonUtils.setClickListener(childHolder.childContent, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // groupPosition and childPosition are final captures, so the URL is looked up
                    // again from the list when the click happens, not at bind time.
                    intent.setData(Uri.parse(warmPromptList.get(groupPosition).getList().get(childPosition).getUrl()));
                    intent.setAction(Intent.ACTION_VIEW);
                    context.startActivity(intent);
                }
            });
        }

        childHolder.childContent.setText(warmPromptList.get(groupPosition).getList().get(childPosition).getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as selectable, so the list can deliver clicks on them.
        return true;
    }

    class ParentHolder{
        BaseTextView nums;
        BaseTextView title;
        BaseImageView indicator;
    }
    class ChildHolder{
        BaseTextView explain;
        BaseTextView childTitle;
        BaseTextView childContent;
    }
}
