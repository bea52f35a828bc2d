/*
 * Live-stream player view that picks a stream URL from a PlayerInfoBean and hands it to the base
 * player. Setting the bean, switching line, toggling audio and choosing a clarity all end in
 * startPlay. startPlay selects an audio or video URL list, builds a DaMediaSource and calls setUp.
 * The constructor subscribes to LiveController button codes; mp3Play, the bean's clarity index and
 * isTinyScreen are the state shared between those handlers and startPlay. It also keeps audio
 * playing in some background cases, routes back presses by screen state and hosts a replaceable
 * status view.
 */
package com.allenex.lib.live_module.live;

import android.content.Context;
import android.graphics.Color;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.live_module.LiveActivity;
import com.allenex.lib.live_module.R;
import com.allenex.lib.live_module.bean.PlayerInfoBean;
import com.allenex.lib.live_module.bean.PlayerInfoCallback;
import com.allenex.lib.live_module.dialog.BaseAdapter;
import com.allenex.lib.live_module.dialog.BindViewHolder;
import com.allenex.lib.live_module.dialog.Dialog;
import com.allenex.lib.live_module.dialog.ListDialog;
import com.allenex.lib.live_module.listener.OnViewClickListener;
import com.allenex.lib.live_module.utils.AppUtils;
import com.allenex.lib.live_module.utils.ObjectUtils;
import com.example.asd.playerlib.player.DaMediaPlayer;
import com.example.asd.playerlib.player.DaMediaSource;
import com.example.asd.playerlib.util.Util;

public class LivePlayer extends DaMediaPlayer {
    private String title;
    private Context context;
    private LiveController controller;
    private FrameLayout liveStatusContainer;
    /**
     * Button codes sent by LiveController.onClick and handled by the listener in the constructor.
     */
    public static final int PLAYER_BUTTON_MP3 = 20012;
    public static final int PLAYER_BUTTON_LINE = 20013;
    public static final int PLAYER_BUTTON_CLARITY = 20014;
    private PlayerInfoBean playerInfoBean;
    private boolean mp3Play;
    private PlayerInfoCallback callback;
    /**
     * Set by enterTinyScreen and cleared by enterNormalScreen; startPlay uses it to restore screen
     * state 3 after setUp.
     */
    private boolean isTinyScreen;

    public LivePlayer(Context context) {
        this(context, null);
    }

    public LivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setPlayerEngine(3);

        // The cast relies on getMediaController returning a LiveController.
        controller = (LiveController) getMediaController();
        controller.addViewEventListener(buttonCode -> {
            switch (buttonCode) {
                case PLAYER_BUTTON_MP3:
                    // Switching to audio is refused with a toast when the bean has no audio cif
                    // list, while switching back to video is always allowed. This reads
                    // playerInfoBean, so the bean must already be set.
                    if (!mp3Play && ObjectUtils.isEmpty(playerInfoBean.getAudio().getCif())){
                        ToastUtils.showToast("该课件暂无音频资源");
                        return;
                    }
                    // The flag flips before startPlay so the URL comes from the new mode; only
                    // then is the controller's UI switched.
                    mp3Play = !mp3Play;
                    startPlay();
                    controller.setMp3Checked(mp3Play);
                    break;
                case PLAYER_BUTTON_LINE:
                    startPlay();
                    break;
                case PLAYER_BUTTON_CLARITY:
                    createClarityDialog();
                    break;
            }
        });
    }

    @Override
    public void init() {
        super.init();
        // The status container is looked up after super.init, once the base setup has run.
        liveStatusContainer = findViewById(R.id.live_status_container);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.live_player_layout;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPlayerInfoBean(PlayerInfoBean playerInfoBean) {
        this.playerInfoBean = playerInfoBean;
        // Supplying a bean starts playback at once.
        startPlay();
    }

    protected void startPlay() {
        // With no bean, nothing is played and the controller is left untouched.
        if (ObjectUtils.isEmpty(playerInfoBean)){
            return;
        }
        // If no branch below assigns it, url stays null and is still handed to setUrls.
        String url = null;
        if (mp3Play) {        //是否是音频播放
            if (ObjectUtils.isEmpty(playerInfoBean.getAudio())){
                return;
            }
            if (ObjectUtils.isEmpty(playerInfoBean.getAudio().getCif())){
                return;
            }
            // Alternation with a current source: for cif [A, B] while A plays, B is chosen; while
            // B or anything else plays, A is chosen. A one-entry list always yields its only URL.
            if (ObjectUtils.isNotEmpty(getMediaSource())){
                if (playerInfoBean.getAudio().getCif().size()>1 && playerInfoBean.getAudio().getCif().get(0).equals(getMediaSource().getCurrentUrl())){
                    url = playerInfoBean.getAudio().getCif().get(1);
                }else {
                    url = playerInfoBean.getAudio().getCif().get(0);
                }
            }else {
                url = playerInfoBean.getAudio().getCif().get(0);
            }
        } else {
            // The clarity label at clarityIndex picks the list by prefix: "流畅" (smooth) uses cif,
            // "标清" (standard) uses sd, "高清" (high) uses hd. Each uses the same first/second
            // alternation as audio, and the label must exist at that index.
            if (ObjectUtils.isNotEmpty(playerInfoBean.getVideo().getCif()) && playerInfoBean.getClarity().get(playerInfoBean.getClarityIndex()).startsWith("流畅")) {
                if (ObjectUtils.isNotEmpty(getMediaSource())) {
                    if (playerInfoBean.getVideo().getCif().size() > 1 && playerInfoBean.getVideo().getCif().get(0).equals(getMediaSource().getCurrentUrl())) {
                        url = playerInfoBean.getVideo().getCif().get(1);
                    } else {
                        url = playerInfoBean.getVideo().getCif().get(0);
                    }
                } else {
                    url = playerInfoBean.getVideo().getCif().get(0);
                }
            } else if (ObjectUtils.isNotEmpty(playerInfoBean.getVideo().getSd()) && playerInfoBean.getClarity().get(playerInfoBean.getClarityIndex()).startsWith("标清")) {
                if (ObjectUtils.isNotEmpty(getMediaSource())) {
                    if (playerInfoBean.getVideo().getSd().size() > 1 && playerInfoBean.getVideo().getSd().get(0).equals(getMediaSource().getCurrentUrl())) {
                        url = playerInfoBean.getVideo().getSd().get(1);
                    } else {
                        url = playerInfoBean.getVideo().getSd().get(0);
                    }
                } else {
                    url = playerInfoBean.getVideo().getSd().get(0);
                }
            } else if (ObjectUtils.isNotEmpty(playerInfoBean.getVideo().getHd()) && playerInfoBean.getClarity().get(playerInfoBean.getClarityIndex()).startsWith("高清")) {
                if (ObjectUtils.isNotEmpty(getMediaSource())) {
                    if (playerInfoBean.getVideo().getHd().size() > 1 && playerInfoBean.getVideo().getHd().get(0).equals(getMediaSource().getCurrentUrl())) {
                        url = playerInfoBean.getVideo().getHd().get(1);
                    } else {
                        url = playerInfoBean.getVideo().getHd().get(0);
                    }
                } else {
                    url = playerInfoBean.getVideo().getHd().get(0);
                }
            }
        }

        // Shows the active clarity label on the controller's clarity button.
        controller.setControllerClarity(playerInfoBean.getClarity().get(playerInfoBean.getClarityIndex()));
        DaMediaSource mediaSource = new DaMediaSource();
        mediaSource.setUrls(url);
        if (!TextUtils.isEmpty(title)) {
            mediaSource.setNames(title);
        }
        // Each call builds a fresh source and passes it to setUp.
        setUp(mediaSource);
        // The screen state is re-applied after setUp: fullscreen sets 2 and tiny sets 3; a normal
        // screen is left as is.
        if (isFullScreen()) {
            setPlayerScreen(2);
        } else if (isTinyScreen){
            setPlayerScreen(3);
        }
    }

    private void createClarityDialog() {
        // The dialog needs the view's context to be a LiveActivity for its fragment manager.
        new ListDialog.Builder(((LiveActivity) context).getSupportFragmentManager())
                .setListLayoutRes(R.layout.live_player_select_clarity_dialog, 1)
                .setScreenWidthAspect(1f)
                .setGravity(Gravity.BOTTOM)
                .setTag("playerClarityDialog")
                .setCancelableOutside(true)
                .setDialogAnimationRes(R.style.anim_controller_dialog)
                .addOnClickListener(R.id.live_player_clarity_dialog_layout, R.id.live_player_clarity_dialog_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, Dialog tDialog) {
                        // Both registered views, the layout and the cancel button, just dismiss
                        // the dialog.
                        tDialog.dismiss();
                    }
                })
                .setAdapter(new BaseAdapter<String>(R.layout.live_player_controller_clarity_item, playerInfoBean.getClarity()) {
                    @Override
                    protected void onBind(BindViewHolder holder, int position, String s) {
                        // The final row of the clarity list gets a different divider setting from
                        // the others.
                        if (position == playerInfoBean.getClarity().size() - 1) {
                            holder.setGone(R.id.dialog_divider, false);
                        } else {
                            holder.setGone(R.id.dialog_divider, true);
                        }
                        // The active clarity row is drawn orange (#ff6e3b) and the rest blue
                        // (#457FFF).
                        if (position == playerInfoBean.getClarityIndex()) {
                            holder.setTextColor(R.id.dialog_item, Color.parseColor("#ff6e3b"));
                        } else {
                            holder.setTextColor(R.id.dialog_item, Color.parseColor("#457FFF"));
                        }
                        holder.setText(R.id.dialog_item, playerInfoBean.getClarity().get(position));
                    }
                })
                .setOnAdapterItemClickListener(new BaseAdapter.OnAdapterItemClickListener<String>() {
                    @Override
                    public void onItemClick(BindViewHolder holder, int position, String s, ListDialog tDialog) {
                        // The chosen index is stored before startPlay so the new label picks the
                        // URL list.
                        playerInfoBean.setClarityIndex(position);
                        tDialog.dismiss();
                        startPlay();
                    }
                })
                .create().show();
    }

    @Override
    public void enterNormalScreen() {
        super.enterNormalScreen();
        isTinyScreen = false;
        // Returning to normal screen clears the tiny flag and empties the status container.
        addLiveStatusView(null);
    }

    @Override
    public void enterTinyScreen(boolean isCutOut) {
        super.enterTinyScreen(isCutOut);
        ((LiveController) getMediaController()).updateControllerState(false);
        // The flag is set after the base transition and the controller update, and is read by the
        // next startPlay.
        isTinyScreen = true;
    }

    @Override
    public void onError(int type, int reason, Throwable cause) {
        super.onError(type, reason, cause);
    }

    @Override
    public void pausePlay() {
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        //屏幕是否亮着
        boolean isScreenOn = pm.isScreenOn();
        //判断当前activity是否在栈顶
        boolean activityInTop = Util.activityInTop(getContext());
        //是否在前台
        boolean appIsForeground = AppUtils.isAppForeground();
        // Pausing is skipped only in audio mode, for example screen off with the activity not on
        // top, or screen on with the app in the background. Video playback always pauses.
        if (mp3Play && ((!isScreenOn && !activityInTop) || (isScreenOn && !appIsForeground))) {
            return;
        }
        super.pausePlay();
    }

    @Override
    public boolean backPress() {
        // On the normal screen the callback is notified and false is returned so the caller
        // handles the back press. On other screens the event is consumed, either ignored while the
        // controller is locked or used to return to normal screen.
        if (getPlayerScreen() == 1) {
            if (ObjectUtils.isNotEmpty(callback)) {
                callback.backPress();
            }
            return false;
        } else {
            if (controller.isLock()) {
                return true;
            }
            enterNormalScreen();
            return true;
        }

    }

    public boolean isMp3Play() {
        return mp3Play;
    }

    public void setCallback(PlayerInfoCallback callback) {
        this.callback = callback;
    }

    public void setTeacherHead(String teacherHead){
        ((LiveController) getMediaController()).setTeacherHead(teacherHead);
    }

    public void addLiveStatusView(View view) {
        // Any previous view is removed first, so passing null just clears the container.
        liveStatusContainer.removeAllViews();
        if (ObjectUtils.isNotEmpty(view)){
            if (ObjectUtils.isNotEmpty(liveStatusContainer)){
                liveStatusContainer.addView(view,new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
