/*
 * Profile tab that shows the login state in its header and routes taps on the header and list
 * cells to other screens. Each onResume reads the login state from SharedPrefHelper and stores it
 * in status. It then sets the name, phone line and avatar, and shows the praise cell when
 * CEAppMarketUtils finds a channel. ButtonsListener checks status and sends logged-out users to
 * the login screen for most destinations. onResume writes into views that initView looks up, so
 * those lookups must happen first.
 */
package com.allenex.app.dongaogxpx.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.CEAboveActivity;
import com.allenex.app.dongaogxpx.CEClassRecoreActivity;
import com.allenex.app.dongaogxpx.CEContinuEducationActivity;
import com.allenex.app.dongaogxpx.CEImproveActivity;
import com.allenex.app.dongaogxpx.CELoginEnterActivity;
import com.allenex.app.dongaogxpx.CEProblemActivity;
import com.allenex.app.dongaogxpx.CESetUpActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.utils.CEAppMarketUtils;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.download_module.CELocalCourseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseEmptyViewFragment {
    private LinearLayout loginInfo, editor;
    private LinearLayout order;
    private LinearLayout attend;
    private LinearLayout delivery;
    private RelativeLayout customer;
    private RelativeLayout about;
    private RelativeLayout feedback;
    private RelativeLayout commonproblem;
    private RelativeLayout praise;
    private RelativeLayout setup;
    private TextView name, phone;
    private ImageView avatar, phoneImage;
    /**
     * Each entry maps "title" to a label and "icon" and "image" to drawable resource ids;
     * initMines appends to it.
     */
    public List<Map<String, Object>> minesList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.ce_mine_fragment_main;
    }

    /**
     * Login state cached at the last onResume; the click handler reads this value, so a login
     * change shows up only after the next resume.
     */
    private boolean status = false;

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so coming back from the login screen refreshes the header.
        if (SharedPrefHelper.getInstance().isLogin()) {
            status = true;
            // Logged in: the name line shows the login user code and the phone line is set to
            // spaces.
            name.setText(SharedPrefHelper.getInstance().getLoginUserCode());
            phone.setText("                   ");
            avatar.setImageResource(R.mipmap.ico_mine_header_avatar_pre);

        } else {
            status = false;
            name.setText("未登录");
            phone.setText("点击登录，开启学习之旅");
            avatar.setImageResource(R.mipmap.ico_mine_header_avatar_un);
        }
        // The praise cell is only ever made visible here, never hidden; otherwise the layout's own
        // visibility stays.
        if (CEAppMarketUtils.isExistChannel(getContext())) {
            praise.setVisibility(View.VISIBLE);
        }
    }

    View headerView;

    @Override
    public void initView() {
        loginInfo = (LinearLayout) mView.findViewById(R.id.mine_header_top_login);
        editor = mView.findViewById(R.id.mine_header_top_editor_container);
        order = (LinearLayout) mView.findViewById(R.id.mine_header_center_one);
        attend = (LinearLayout) mView.findViewById(R.id.mine_header_center_two);
        delivery = (LinearLayout) mView.findViewById(R.id.mine_header_center_three);
        customer = (RelativeLayout) mView.findViewById(R.id.mine_backdrop_cell_0);
        about = (RelativeLayout) mView.findViewById(R.id.mine_backdrop_cell_1);
        feedback = (RelativeLayout) mView.findViewById(R.id.mine_backdrop_cell_2);
        commonproblem = (RelativeLayout) mView.findViewById(R.id.mine_backdrop_cell_22);
        praise = (RelativeLayout) mView.findViewById(R.id.mine_backdrop_cell_3);
        setup = (RelativeLayout) mView.findViewById(R.id.mine_backdrop_cell_4);

        avatar = mView.findViewById(R.id.mine_header_top_avatar);
        phoneImage = mView.findViewById(R.id.mine_header_top_phone_image);

        phoneImage = mView.findViewById(R.id.mine_header_top_phone_image);
        phoneImage = mView.findViewById(R.id.mine_header_top_phone_image);

        name = mView.findViewById(R.id.mine_header_top_name);
        phone = mView.findViewById(R.id.mine_header_top_phone);


        // One listener instance is shared by all eleven clickable views and tells them apart by
        // view id.
        MineFragment.ButtonsListener btnButtonsListener = new MineFragment.ButtonsListener();
        ButtonUtils.setClickListener(loginInfo, btnButtonsListener);
        ButtonUtils.setClickListener(editor, btnButtonsListener);
        ButtonUtils.setClickListener(order, btnButtonsListener);
        ButtonUtils.setClickListener(attend, btnButtonsListener);
        ButtonUtils.setClickListener(delivery, btnButtonsListener);
        ButtonUtils.setClickListener(customer, btnButtonsListener);
        ButtonUtils.setClickListener(about, btnButtonsListener);
        ButtonUtils.setClickListener(feedback, btnButtonsListener);
        ButtonUtils.setClickListener(commonproblem, btnButtonsListener);
        ButtonUtils.setClickListener(praise, btnButtonsListener);
        ButtonUtils.setClickListener(setup, btnButtonsListener);

    }

    @Override
    public void initData() {

    }

    /**
     * Opened through the host activity, as most destinations in ButtonsListener are.
     */
    private void toLogIn() {
        Intent enterIntent = new Intent(getActivity(), CELoginEnterActivity.class);
        getActivity().startActivity(enterIntent);
    }

    /**
     * Dispatches on the clicked view's id; an id with no matching case does nothing.
     */
    class ButtonsListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent enterIntent, continuIntent;
            switch (v.getId()) {
                // When already logged in, a tap on the login header does nothing.
                case R.id.mine_header_top_login:
                    if (!status)
                        toLogIn();
                    break;
                case R.id.mine_header_center_one://我的订单
                    if (status) {
                        RouterUtils.goMyOrder();
                    } else {
                        toLogIn();
                    }
                    break;

                case R.id.mine_header_top_editor_container:
                    if (status) {
                        // Opens the profile info route with the argument "0".
                        RouterUtils.goMyInfo("0");
                    } else {
                        toLogIn();
                    }
                    break;
                case R.id.mine_header_center_two:
                    if (status) {
                        enterIntent = new Intent(getActivity(), CEClassRecoreActivity.class);
                        getActivity().startActivity(enterIntent);
                    } else {
                        toLogIn();
                    }
                    break;
                case R.id.mine_header_center_three:
                    if (status) {
                        continuIntent = new Intent(getActivity(), CEContinuEducationActivity.class);
                        getActivity().startActivity(continuIntent);
                    } else {
                        toLogIn();
                    }
                    break;
                case R.id.mine_backdrop_cell_0://离线课程
                    if (status) {
                        // This case starts the activity through the fragment rather than through
                        // getActivity().
                        startActivity(new Intent(getActivity(), CELocalCourseActivity.class));
                    } else {
                        toLogIn();
                    }
                    break;
                // About and common problems open without any login check, as does the app-market
                // cell.
                case R.id.mine_backdrop_cell_1://关于东奥
                    enterIntent = new Intent(getActivity(), CEAboveActivity.class);
                    getActivity().startActivity(enterIntent);
                    break;
                case R.id.mine_backdrop_cell_22://常见问题
                    Intent intent2 = new Intent(getActivity(), CEProblemActivity.class);
                    getActivity().startActivity(intent2);
                    break;
                case R.id.mine_backdrop_cell_2://反馈
                    if (status) {
                        Intent i = new Intent(getActivity(), CEImproveActivity.class);
                        getActivity().startActivity(i);
                    } else {
                        toLogIn();
                    }
                    break;
                case R.id.mine_backdrop_cell_3:
                    // Opens the app market whether or not the user is logged in.
                    CEAppMarketUtils.goToAppMarket(getContext());
                    break;
                case R.id.mine_backdrop_cell_4: //设置
                    if (status) {
                        Intent enterIntent2 = new Intent(getActivity(), CESetUpActivity.class);
                        getActivity().startActivity(enterIntent2);
                    } else {
                        toLogIn();
                    }
                    break;
            }
        }

    }

    /**
     * Appends five entries in this order, each pointing at the same forward-arrow image. Calling
     * it again appends duplicates, since the list is never cleared.
     */
    private void initMines() {
        Map<String, Object> val;
        val = new HashMap<>();
        val.put("title", "我的客服");
        val.put("icon", R.mipmap.ico_mine_item_service);
        val.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(val);

        val = new HashMap<>();
        val.put("title", "关于东奥");
        val.put("icon", R.mipmap.ico_mine_item_about);
        val.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(val);

        val = new HashMap<>();
        val.put("title", "反馈建议");
        val.put("icon", R.mipmap.ico_mine_item_feedback);
        val.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(val);

        val = new HashMap<>();
        val.put("title", "给个好评");
        val.put("icon", R.mipmap.ico_mine_item_praise);
        val.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(val);

        val = new HashMap<>();
        val.put("title", "设置");
        val.put("icon", R.mipmap.ico_mine_item_set);
        val.put("image", R.mipmap.ico_mine_item_forward_nor);
        minesList.add(val);
    }
}
