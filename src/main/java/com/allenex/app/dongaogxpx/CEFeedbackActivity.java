/*
 * Feedback menu screen: initView fills minesList with two fixed entries, binds them to a ListView
 * through CEFeedbackAdapter, and opens CEProblemActivity or CEImproveActivity when an item is
 * tapped. initData styles the toolbar with a white background, a dark title and a custom back
 * icon. No presenter is used.
 */
package com.allenex.app.dongaogxpx;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.allenex.app.dongaogxpx.adapter.CEFeedbackAdapter;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CEFeedbackActivity extends BaseMvpActivity {
    @Nullable
    @Override
    protected BaseContract.BasePresenter initPresenter() {
        // Returning null means this screen runs without a presenter, and all of its content is
        // built locally.
        return null;
    }

    @Override
    protected void setStatusBarColor(ImmersionBar statusBar) {
        statusBar
                .statusBarDarkFont(true, 0.2f) //状态栏字体是深色，不写默认为亮色
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)             //状态栏颜色，不写默认透明色
                .init();  //必须调用方可应用以上配置
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_feedback_activity_main;
    }

    @Override
    public void initView() {
        setToolBarTitle("反馈建议");
        // initFeedbacks must run before the adapter is created, since the adapter is handed
        // minesList; calling initView again would append both entries a second time.
        initFeedbacks();
        CEFeedbackAdapter adapter = new CEFeedbackAdapter(this, R.layout.ce_feedback_activity_item, minesList);
        ListView listView = (ListView) findViewById(R.id.list_view);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps go through only when ButtonUtils.isFastClick() returns true; otherwise the
                // click is dropped.
                if (!ButtonUtils.isFastClick()) {
                    return;
                }
                // The item id is cast to int. Id 0 opens the problem screen and id 1 the
                // improvement screen, matching the order of entries in initFeedbacks; any other id
                // falls through the switch and nothing opens.
                switch ((int) id) {
                    case 0:
                        Intent aboveIntent = new Intent(CEFeedbackActivity.this, CEProblemActivity.class);
                        startActivity(aboveIntent);
                        break;
                    case 1:
                        Intent improveIntent = new Intent(CEFeedbackActivity.this, CEImproveActivity.class);
                        startActivity(improveIntent);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
    }

    /**
     * 列表项
     */
    public List<Map<String, Object>> minesList = new ArrayList<>();

    /**
     * 初始化列表内容
     */
    private void initFeedbacks() {
        // Each entry uses the keys container, title, description and image; container and image
        // hold mipmap resource ids and the other two hold display text.
        Map<String, Object> questionMap = new HashMap<>();
        questionMap.put("container", R.mipmap.ce_feedback_bg_question);
        questionMap.put("title", "常见问题");
        questionMap.put("description", "高频率发生问题点击查看");
        questionMap.put("image", R.mipmap.ce_feedback_forward_nor);
        minesList.add(questionMap);

        Map<String, Object> suggestMap = new HashMap<>();
        suggestMap.put("container", R.mipmap.ce_feedback_bg_advice);
        suggestMap.put("title", "改进建议");
        suggestMap.put("description", "更好的服务需要大家一起努力");
        suggestMap.put("image", R.mipmap.ce_feedback_forward_nor);
        minesList.add(suggestMap);
    }
}
