/*
 * Customizes the player's control overlay for live streams. It inflates its own layout and handles
 * clicks for line switching, the audio/video toggle, clarity and the error screen. It forwards
 * those choices as integer button codes to every listener registered through addViewEventListener.
 * The owning LivePlayer reacts to those codes and calls back into setMp3Checked,
 * setControllerClarity and setTeacherHead to update the overlay. Each time setScreenState runs,
 * the media player's screen state (1, 2 or 3) sets the sizes of the audio avatar and the error
 * layout. initView binds every view field, so it must run before any click or state update.
 */
package com.allenex.lib.live_module.live;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.allenex.lib.base_module.utils.imageloader.ILFactory;
import com.allenex.lib.base_module.utils.imageloader.ILoader;
import com.allenex.lib.live_module.R;
import com.allenex.lib.live_module.utils.SizeUtils;
import com.example.asd.playerlib.player.DaMediaController;
import com.example.asd.playerlib.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LiveController extends DaMediaController {
    private LottieAnimationView loadingsView;
    private TextView controller_lines;
    private TextView controller_mp3;
    private ImageView controller_mp3_head;
    private TextView controller_error_title;
    private ImageView controller_error_back;
    private LinearLayout controller_line_bg;
    private TextView controller_main_line;
    private TextView controller_back_line;
    /**
     * Listeners are notified in the order they were added, and one added twice is notified twice.
     * Button codes are the PLAYER_BUTTON_* constants of LivePlayer.
     */
    private List<PlayerViewEventListener> viewEventListeners = new ArrayList<>();

    public LiveController(Context context) {
        this(context, null);
    }

    public LiveController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.live_player_controller_layout;
    }

    @Override
    public void initView() {
        // The base setup runs before this layout's own views are looked up.
        super.initView();
        controller_lines = findViewById(R.id.controller_lines);
        controller_mp3 = findViewById(R.id.controller_mp3);
        loadingsView = findViewById(R.id.controller_loadings);

        controller_error_back = findViewById(R.id.controller_error_back);
        controller_error_title = findViewById(R.id.controller_error_title);

        controller_line_bg = findViewById(R.id.controller_line_bg);
        controller_main_line = findViewById(R.id.controller_main_line);
        controller_back_line = findViewById(R.id.controller_back_line);
        controller_mp3_head = findViewById(R.id.controller_mp3_head);

        // One listener, this controller, serves every clickable view, and onClick tells them apart
        // by reference.
        controller_main_line.setOnClickListener(this);
        controller_back_line.setOnClickListener(this);

        controller_lines.setOnClickListener(this);
        controller_mp3.setOnClickListener(this);
        controller_error_back.setOnClickListener(this);
        controller_line_bg.setOnClickListener(this);
        controller_clarity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first, then the reference chain below handles this
        // layout's views; views that match none are left to the base.
        super.onClick(v);
        if (v == controller_lines) {
            // Opens the line chooser panel, which closes again when a line is picked or the panel
            // background is tapped.
            controller_line_bg.setVisibility(VISIBLE);
        } else if (v == controller_mp3) {
            for (int i=0;i<viewEventListeners.size();i++){
                viewEventListeners.get(i).onButtonClick(LivePlayer.PLAYER_BUTTON_MP3);
            }
        } else if (v == controller_error_back) {
            // Releases the player before finishing the activity resolved from this view's context.
            getMediaPlayer().release();
            Util.scanForActivity(getContext()).finish();
        } else if (v == controller_error_btn) {
            // Retries playback only when the button text differs from the wifi_btn string; with
            // that text the click does nothing here.
            if (!controller_error_btn.getText().equals(getResources().getString(R.string.wifi_btn))) {
                ((LivePlayer) getMediaPlayer()).startPlay();
            }
        } else if (v == controller_main_line) {
            controller_line_bg.setVisibility(GONE);
            // The pressed background marks which line was tapped, but both line buttons send the
            // same PLAYER_BUTTON_LINE code. LivePlayer then restarts, and startPlay picks the
            // second URL when the first is playing, otherwise the first, e.g. [A, B] playing A
            // gives B.
            controller_main_line.setBackgroundResource(R.drawable.player_shape_lines_press);
            controller_back_line.setBackgroundResource(R.drawable.player_shape_lines_unpress);
            for (int i=0;i<viewEventListeners.size();i++){
                viewEventListeners.get(i).onButtonClick(LivePlayer.PLAYER_BUTTON_LINE);
            }
        } else if (v == controller_back_line) {
            controller_line_bg.setVisibility(GONE);
            controller_main_line.setBackgroundResource(R.drawable.player_shape_lines_unpress);
            controller_back_line.setBackgroundResource(R.drawable.player_shape_lines_press);
            for (int i=0;i<viewEventListeners.size();i++){
                viewEventListeners.get(i).onButtonClick(LivePlayer.PLAYER_BUTTON_LINE);
            }
        } else if (v == controller_line_bg) {
            controller_line_bg.setVisibility(GONE);
        } else if (v == controller_clarity){
            for (int i=0;i<viewEventListeners.size();i++){
                viewEventListeners.get(i).onButtonClick(LivePlayer.PLAYER_BUTTON_CLARITY);
            }
        }
    }

    /**
     * Empty override: this controller takes no action on a double tap.
     */
    @Override
    protected void touchDoubleUp() {
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The animation starts before the view is shown and is cancelled only after it is hidden.
        if (isLoading) {
            loadingsView.playAnimation();
            loadingsView.setVisibility(View.VISIBLE);
        } else {
            loadingsView.setVisibility(View.GONE);
            loadingsView.cancelAnimation();
        }
    }

    @Override
    public void setScreenState() {
        // The error layout and avatar are resized for the current screen state before the
        // fullscreen icon is swapped.
        super.setScreenState();
        updatePlayerTypeErrorLayout();
        updatePlayerTypeMp3HeadPosition();
        // 1: 普通屏, 2: 全屏
        switch (getMediaPlayer().getPlayerScreen()) {
            case 1:
                controller_fullscreen.setImageResource(R.mipmap.live_player_normalscreen_bg);
                break;
            case 2:
                controller_fullscreen.setImageResource(R.mipmap.live_player_fullscreen_bg);
                break;
        }
    }

    /**
     * 更新音频时的卡通头像的大小
     */
    private void updatePlayerTypeMp3HeadPosition() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) controller_mp3_head.getLayoutParams();
        // Example sizes: state 3 gives a 21dp avatar 30dp from the top, state 1 gives 55dp at
        // 56dp, and state 2 gives 110dp at 115dp. Any other value keeps the current params.
        if (getMediaPlayer().getPlayerScreen() == 3) {
            layoutParams.setMargins(0, SizeUtils.dp2px(30),0,0);
            layoutParams.width = SizeUtils.dp2px(21);
            layoutParams.height = SizeUtils.dp2px(21);
        } else if (getMediaPlayer().getPlayerScreen() == 1) {
            layoutParams.setMargins(0, SizeUtils.dp2px(56),0,0);
            layoutParams.width = SizeUtils.dp2px(55);
            layoutParams.height = SizeUtils.dp2px(55);
        } else if (getMediaPlayer().getPlayerScreen() == 2) {
            layoutParams.setMargins(0, SizeUtils.dp2px(115),0,0);
            layoutParams.width = SizeUtils.dp2px(110);
            layoutParams.height = SizeUtils.dp2px(110);
        }
        controller_mp3_head.setLayoutParams(layoutParams);
    }

    /**
     * 按屏幕状态更新出错界面
     */
    private void updatePlayerTypeErrorLayout() {
        // In state 3 the button shrinks to 78x26dp with 12sp text, and the title and back button
        // are hidden. Every other state uses 125x39dp with 18sp text and shows the title from
        // LivePlayer.getTitle.
        if (getMediaPlayer().getPlayerScreen() == 3) {
            controller_error_tip.setTextSize(12f);
            controller_error_btn.setTextSize(12f);
            // The cast requires the error button's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) controller_error_btn.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(26);
            layoutParams.width = SizeUtils.dp2px(78);
            layoutParams.setMargins(0, SizeUtils.dp2px(13), 0, 0);
            layoutParams.gravity = Gravity.CENTER;
            controller_error_btn.setLayoutParams(layoutParams);

            controller_error_title.setVisibility(GONE);
            controller_error_back.setVisibility(GONE);
        } else {
            controller_error_tip.setTextSize(13f);
            controller_error_btn.setTextSize(18f);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) controller_error_btn.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(39);
            layoutParams.width = SizeUtils.dp2px(125);
            layoutParams.setMargins(0, SizeUtils.dp2px(20), 0, 0);
            layoutParams.gravity = Gravity.CENTER;
            controller_error_btn.setLayoutParams(layoutParams);

            controller_error_title.setVisibility(VISIBLE);
            controller_error_back.setVisibility(VISIBLE);
            controller_error_title.setText(((LivePlayer) getMediaPlayer()).getTitle());
        }
    }

    @Override
    public void updateCustomControllerUI(boolean isShowing) {
        // Only the fullscreen button is faded with the rest of the controls here.
        viewAlphaAnim(controller_fullscreen, isShowing);
    }

    /**
     * Empty override: the start/pause icon is not changed by this controller.
     */
    @Override
    public void setStartIcon(boolean isPlaying) {
    }

    public void setControllerClarity(String text) {
        controller_clarity.setText(text);
    }

    @Override
    public void showErrorLayout(boolean isShowError, int errorType) {
        super.showErrorLayout(isShowError, errorType);
        // Back and title are hidden on every call, shown or not, and only reappear when
        // updatePlayerTypeErrorLayout runs for a non-tiny screen.
        controller_error_back.setVisibility(GONE);
        controller_error_title.setVisibility(GONE);
        // Error type 2 replaces the tip with "live playback failed"; other types keep the base
        // text.
        if (isShowError && errorType == 2) {
            controller_error_tip.setText("直播播放失败");
        }
        // Hiding the error layout also resumes the player.
        if (!isShowError) {
            getMediaPlayer().start();
        }
    }

    public void setMp3Checked(boolean mp3Checked) {
        // In audio mode the button offers "视频" (video) to switch back, the audio background image
        // is shown, clarity is hidden and the avatar appears; false reverses each of these.
        if (mp3Checked) {
            controller_mp3.setText("视频");
            setBackgroundResource(R.mipmap.live_player_mp3);
            controller_clarity.setVisibility(GONE);
            controller_mp3_head.setVisibility(VISIBLE);
        } else {
            controller_mp3.setText("音频");
            setBackgroundResource(R.color.transparent);
            controller_clarity.setVisibility(VISIBLE);
            controller_mp3_head.setVisibility(GONE);
        }
    }

    public void addViewEventListener(PlayerViewEventListener viewEventListener){
        viewEventListeners.add(viewEventListener);
    }

    public interface PlayerViewEventListener {
        void onButtonClick(int buttonCode);
    }

    public void setTeacherHead(String teacherHead) {
        // The default head image serves as both the placeholder and the failure image while the
        // URL loads into the circular avatar.
        ILoader.Options options =
                new ILoader.Options(R.mipmap.icon_live_teacher_head, R.mipmap.icon_live_teacher_head);
        ILFactory.getLoader().loadCircle(controller_mp3_head, teacherHead, options);
    }
    /**
     * 恢复状态时出现的异常直接忽略
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
        }
    }
}
