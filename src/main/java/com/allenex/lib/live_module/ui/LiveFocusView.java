/*
 * Shows a slide-in profile card for a user, with follow state, counts and an avatar. The
 * constructor inflates the card and takes the hosting Context as the FocusClickListener when it
 * implements that interface. It also loads the enter and exit animations, with this view as their
 * shared listener. setDatas must run before the follow row is tapped, because onClick reads
 * userInfo. slidIn and slidOut are gated by isAnimating and the current visibility; the follow
 * button changes only through setDatas or refreshData.
 */
package com.allenex.lib.live_module.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenex.lib.base_module.utils.imageloader.ILFactory;
import com.allenex.lib.base_module.utils.imageloader.ILoader;
import com.allenex.lib.live_module.R;
import com.allenex.lib.live_module.bean.MergeUserInfo;

import java.text.DecimalFormat;

public class LiveFocusView extends FrameLayout implements Animation.AnimationListener, View.OnClickListener {
    private TextView nickName, tvFocus, tvFans, tvBuy, tvStatus;
    private ImageView icon, imgStatus;
    private Animation mAnimIn;
    private Animation mAnimOut;
    private boolean isAnimating;
    /**
     * The follow state last drawn on screen; onClick sends its negation to the listener.
     */
    private boolean isFocus;
    private ConstraintLayout constContent;
    private RelativeLayout contentLayout;
    private MergeUserInfo userInfo;
    private LinearLayout llClick;
    private FocusClickListener listener;

    public LiveFocusView(@NonNull Context context) {
        this(context, null);
    }

    public LiveFocusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only a Context that itself implements FocusClickListener becomes the listener. Otherwise
     * listener stays null, the follow row is never hidden and taps on it do nothing.
     */
    public LiveFocusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.live_focus_dialog, this);
        if (context instanceof FocusClickListener){
            listener= (FocusClickListener) context;
        }
        initView();
        initAnimation(context);
    }

    private void initView() {
        constContent=findViewById(R.id.const_focus);
        contentLayout=findViewById(R.id.rl_content);
        icon = findViewById(R.id.img_icon);
        imgStatus = findViewById(R.id.img_click);
        nickName = findViewById(R.id.tv_nickname);
        tvFocus = findViewById(R.id.tv_focus);
        tvFans = findViewById(R.id.tv_fans);
        tvBuy = findViewById(R.id.tv_coins);
        tvStatus = findViewById(R.id.tv_click);
        llClick=findViewById(R.id.ll_click);
        llClick.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    /**
     * userInfo is assigned first because showOrHideFocus reads it. Relations 1 and 3 count as
     * followed; every other value shows the unfollowed state.
     */
    public void setDatas(MergeUserInfo userInfo) {
        this.userInfo = userInfo;
        showOrHideFocus();
        int relation = userInfo.getProfile().getRelation();
        isFocus = relation == 1 || relation == 3;
        // The avatar loads as a circle, and live_student_icon fills both option slots.
        ILFactory.getLoader().loadCircle(icon, userInfo.getProfile().getUserImg(), new ILoader.Options(R.drawable.live_student_icon,
                R.drawable.live_student_icon));
        nickName.setText(userInfo.getProfile().getUserName());
        tvFocus.setText(formatNum(userInfo.getProfile().getFollowCount()));
        tvFans.setText(formatNum(userInfo.getProfile().getFansCount()));
        tvBuy.setText(formatNum(userInfo.getProfile().getVirtualMoney()));
        if (isFocus) {
            imgStatus.setImageResource(R.mipmap.live_focused);
            tvStatus.setText("已关注");
            tvStatus.setTextColor(Color.parseColor("#626262"));
        } else {
            imgStatus.setImageResource(R.mipmap.live_focus);
            tvStatus.setText("关注");
            tvStatus.setTextColor(Color.parseColor("#FF3F6F"));
        }
    }

    /**
     * 是自己的话，不能点关注
     */
    private void showOrHideFocus() {
        // Without a listener the follow row keeps its current visibility. The self id is the
        // receiver of equals, so it must be non-null whenever a listener is present.
        if (listener!=null){
            String selfId =listener.getSelfLiveUserId();
            String focusId=userInfo.getProfile().getLiveUserId();
            if (selfId.equals(focusId)){
                llClick.setVisibility(GONE);
            }else {
                llClick.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Values of 10000 and above are shown in units of ten thousand with one decimal digit plus a
     * suffix; smaller values print as plain integers. Example: 12345 becomes 1.2345, formatted as
     * "1.2" plus the suffix, while 9999 stays "9999".
     */
    private String formatNum(long num) {
        if (num >= 10000) {
            double numW = num / 10000.0;
            // "#.0" always prints one fractional digit, so exactly 10000 gives "1.0".
            DecimalFormat df = new DecimalFormat("#.0");
            String dataNum = df.format(numW);
            return dataNum + "万";
        } else {
            return "" + num;
        }
    }

    /**
     * Updates only isFocus and the button; the counts, name and avatar from setDatas are left as
     * they are.
     */
    public void refreshData(boolean isFocus) {
        this.isFocus = isFocus;
        if (isFocus) {
            imgStatus.setImageResource(R.mipmap.live_focused);
            tvStatus.setText("已关注");
            tvStatus.setTextColor(Color.parseColor("#626262"));
        } else {
            imgStatus.setImageResource(R.mipmap.live_focus);
            tvStatus.setText("关注");
            tvStatus.setTextColor(Color.parseColor("#FF3F6F"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_click) {
            if (listener != null) {
                MergeUserInfo.ProfileBean profileBean=userInfo.getProfile();
                // Requests the opposite of the shown state without redrawing, so the button stays
                // unchanged until refreshData or setDatas is called.
                listener.focusUser(profileBean.getLiveUserId(), !isFocus);
            }
        } else if (id == R.id.rl_content) {
            // A tap on rl_content slides the card out, subject to the same guards as slidOut.
            slidOut();
        }
    }

    private void initAnimation(Context context) {
        mAnimIn = AnimationUtils.loadAnimation(context, R.anim.dialog_enter_translate);
        mAnimOut = AnimationUtils.loadAnimation(context, R.anim.dialog_exit_translate);
        mAnimOut.setAnimationListener(this);
        mAnimIn.setAnimationListener(this);
    }

    /**
     * Does nothing while either animation is running or when the view is already VISIBLE, so the
     * view must start hidden for the first slide-in to play.
     */
    public void slidIn() {
        if (isAnimating) {
            return;
        }
        if (getVisibility()==VISIBLE){
            return;
        }
        setVisibility(View.VISIBLE);
        constContent.startAnimation(mAnimIn);
    }

    public void slidOut() {
        if (isAnimating) {
            return;
        }
        if (getVisibility()!=VISIBLE){
            return;
        }
        // The view stays VISIBLE until onAnimationEnd sees mAnimOut finish.
        constContent.startAnimation(mAnimOut);
    }


    /**
     * Shared by both animations, so while either one plays, isAnimating blocks slidIn and slidOut
     * alike.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isAnimating = false;
        if (animation == mAnimOut) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Implemented by the hosting Context; it supplies the viewer's own id and receives follow
     * requests carrying the desired new state.
     */
    public interface FocusClickListener {

        String getSelfLiveUserId();

        void focusUser(String userId, boolean isFocus);

    }


}
