/*
 * Drives a video view through numbered states. setUp stores a DaMediaSource and calls prepare,
 * which picks an engine through EnginePredicate and keeps the screen on. Engine callbacks (onInfo,
 * onError, onAutoCompletion, onSeekComplete) then move the state and forward each event to the
 * PlayerEventListener. start, pause and seekTo reach the engine only from suitable states and
 * mirror each action to playerEvent. The view can move between its original parent, the window's
 * decor view (full screen, mode 2) and an EasyFloat window (tiny screen, mode 3);
 * removeViewFromParent records what is needed to put it back, and release tears everything down to
 * state 0.
 */
package com.example.asd.playerlib.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Size;

import com.example.asd.playerlib.R;
import com.example.asd.playerlib.subtitle.widget.SubtitleView;
import com.example.asd.playerlib.util.Util;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import java.util.HashMap;
import java.util.Map;

public class DaMediaPlayer extends AbsMediaPlayer{

    /**
     * Player state saved by pausePlay and read once by resumePlay: a saved 4 keeps the player
     * paused, any other value restarts playback. It is reset to 0 after use.
     */
    private int ON_PLAY_PAUSE_TMP_STATE = 0;

    /**
     * Measured size, parent and child index captured by removeViewFromParent. enterNormalScreen
     * uses them to re-add the view at the same slot and size in parentView.
     */
    private int normalScreenWidth;
    private int normalScreenHeight;
    private int normalScreenOrder;
    private ViewGroup parentView;
    /**
     * Decor view system UI flags saved on entering full screen and restored on leaving it.
     */
    private int system_ui;

    private PlayerEventListener listener;

    /**
     * Read when the floating window is dismissed: if true and the activity is still alive,
     * playback is paused.
     */
    private boolean tinyWindowTag;

    /**
     * Start coordinates passed to EasyFloat.setLocation each time the tiny window is built.
     */
    private int tinyWindowX;
    private int tinyWindowY;

    //subtitle
    private SubtitleView subtitleView;

    public DaMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DaMediaPlayer(Context context){
        this(context, null);
    }

    /**
     * DebugMediaPlayer overrides this to supply a layout that contains a debug text view.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.da_mediaplayer_layout;
    }

    /**
     * Binds the controller to this player and starts in state 0, in which start, pause and
     * enterFullScreen return early until setUp runs.
     */
    public void init() {
        LogRecord.d(this, "onPlayerInit", "true", null);
        surface_container = findViewById(R.id.media_container);
        mediaController = findViewById(R.id.media_controller);
        subtitleView = findViewById(R.id.media_subtitle);
        mediaController.setMediaPlayer(this);
        onStateNormal();
    }

    @Override
    public void prepare() {
        // setUp must have stored a source, otherwise this throws. The keep-screen-on flag set here
        // is cleared in release and onAutoCompletion. The title shown is the name at the source's
        // current position.
        if(Util.assertNotNull(mediaSource)) {
            //choose the video-playing engine.
            getDefaultEngine();
            resetTextureView();
            initAudioManager();

            Util.getWindow(getContext()).addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mediaController.setTitle(mediaSource.getCurrentName());
            Map<String, String> p = new HashMap<>();
            p.put("Url", mediaSource.getUrls().toString());
            LogRecord.d(this, "onPlayerPrepare", "true", p);
        }else {
            throw new RuntimeException("mediaSource cannot be empty.");
        }
    }

    /**
     * State moves to 3 even when mediaEngine is null. A visible error layout blocks start as well,
     * so it must be cleared before playback can resume.
     */
    @Override
    public void start() {
        //if in error (-1) or normal (0) mode, do not call start().
        if(getPlayerState() == -1 || getPlayerState() == 0){
            return;
        }

        if(getMediaController().isErrorLayoutVisible()){
            return;
        }
        setPlayWhenReady(true);
        if(Util.assertNotNull(mediaEngine)){
            mediaEngine.start();
        }

        LogRecord.d(this, "onPlayerStart", "true", null);
        onStatePlaying();
        if(Util.assertNotNull(playerEvent)){
            playerEvent.start();
        }
    }

    /**
     * The buffering states 5 and 6 and the preparing states 1 and 2 still go through the pause
     * path. After it the state is 4, so a second call returns early.
     */
    @Override
    public void pause() {
        //already paused (4), error (-1) or normal (0) mode: nothing to pause.
        if(getPlayerState() == 4 || getPlayerState() == -1
        || getPlayerState() == 0)
            return;

        setPlayWhenReady(false);
        if(Util.assertNotNull(mediaEngine))
            mediaEngine.pause();
        LogRecord.d(this, "onPause", "true", null);
        onStatePause();
        if(Util.assertNotNull(playerEvent)){
            playerEvent.pause();
        }
    }


    /**
     * Undoes prepare and setUp: drops audio focus, stops controller timers, releases the engine
     * and then its surface texture, and resets duration, rotation and screen mode 1, so a later
     * setUp starts from state 0. A second call skips the engine block because mediaEngine is null
     * by then.
     */
    @Override
    public void release() {
        Util.getWindow(getContext()).clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(audioFocusChangeListener != null){
            getAudioManager().abandonAudioFocus(audioFocusChangeListener);
            audioFocusChangeListener = null;
        }
        getMediaController().cancelDismissControlView();
        getMediaController().cancelUpdateProgress();

        // Detaches the texture view from the container before the reference to it is dropped
        // below.
        surface_container.removeAllViews();

        if(Util.assertNotNull(mediaEngine)){
            mediaEngine.release();
            if(Util.assertNotNull(mediaEngine.surfaceTexture)){
                mediaEngine.surfaceTexture.release();
                mediaEngine.surfaceTexture = null;
            }
            mediaEngine = null;
        }

        daTextureView = null;
        mediaSource = null;
        // pause leaves playWhenReady false, so it is restored here for the next source.
        setPlayWhenReady(true);
        tinyWindowTag = false;
        setDuration(0);
        setPlayerRotation(0);
        setPlayerScreen(1);
        if(subtitleView != null){
            subtitleView.setVisibility(GONE);
            subtitleView.destroy();
        }

        onStateNormal();
        LogRecord.d(this, "onPlayerRelease", "true", "onInfo", "资源释放完成.");

    }

    /**
     * Every info event is logged and forwarded raw to listener before the switch maps it to state
     * changes. Codes not in the switch are only forwarded.
     */
    @Override
    public void onInfo(int what, int arg1) {
        Map<String, String> p = new HashMap<>();
        p.put("what", "" + what);
        p.put("extra", "" + arg1);
        LogRecord.d(this, "onInfo", "true", p);
        if(Util.assertNotNull(listener)){
            listener.onInfo(what, arg1);
        }

        switch (what) {
            // buffering start
            case 701:
                // Buffering keeps the play/pause intent: 3 (playing) becomes 5, 4 (paused) becomes
                // 6, and other states are left unchanged.
                if (getPlayerState() == 3) {
                    onStateBufferingPlaying();
                } else if (getPlayerState() == 4) {
                    onStateBufferingPause();
                }
                if(Util.assertNotNull(listener)){
                    listener.onLoading(true);
                }
                break;
            // buffering end
            case 702:
                // Buffering end turns 5, or 2 (prepared), into 3, and turns 6 back into 4.
                if (getPlayerState() == 5
                        || getPlayerState() == 2) {
                    onStatePlaying();
                } else if (getPlayerState() == 6) {
                    onStatePause();
                }
                if(Util.assertNotNull(listener)){
                    listener.onLoading(false);
                }
                break;
            // video rotation changed
            case 10001:
                setPlayerRotation(arg1);
                // Only engine 2 rotates the texture view here. For the other engines only the
                // stored rotation changes.
                if(getPlayerEngine() == 2 && Util.assertNotNull(daTextureView)){
                    daTextureView.setRotation(arg1);
                }
                break;
            // prepared, arg1 holds the duration
            case -3001:
                // Zero or negative durations are stored as 0. For example, arg1 = -1 gives
                // duration 0, followed by state 2 and onPrepared.
                setDuration(arg1 > 0 ? arg1 : 0);
                onStatePrepared();
                if(Util.assertNotNull(listener)){
                    listener.onPrepared();
                }
                break;
        }
    }


    @Override
    public void onSeekComplete() {
        if(Util.assertNotNull(listener))
            listener.onSeekComplete();
        LogRecord.d(this, "onSeekComplete", "true", "CurrentPosition", "" + (Util.assertNotNull(mediaEngine) ? mediaEngine.getCurrentPosition() : 0L));
    }

    /**
     * Builds the log map from the engine codes: what = -1 is split by extra (-1, -2, otherwise a
     * renderer index), and all other values log what and extra. The what = -1 branch calls
     * exception.toString(), so a Throwable must be passed there. State -1 then blocks start, pause
     * and full screen until the next setUp.
     */
    @Override
    public void onError(int what, int extra, Throwable exception) {
        super.onError(what, extra, exception);
        Map<String, String> p = new HashMap<>();
        if(what == -1){
            if(extra == -1){
                p.put("what", "EXO_SOURCE_ERROR");
            }else if(extra == -2){
                p.put("what", "EXO_UNEXPECTED_ERROR");
            }else {
                p.put("what", "EXO_RENDERER_ERROR");
                p.put("extra", "Error_Render_Index: " + extra);
            }
            p.put("Exception", exception.toString());
        }else if(what == -2){
            p.put("what", "TENCENT_ERROR_CODE:" + what);
            p.put("extra", "" + extra);
        }else {
            p.put("what", "IJK_ERROR_CODE:" + what);
            p.put("extra", "" + extra);
        }
        LogRecord.d(this, "onPlayerError", "true", p);
        onStateError();
        if(Util.assertNotNull(listener)){
            listener.onError(what, extra, exception);
        }

    }

    /**
     * Moves to state 7, then asks the source for a next entry. hasNext advances the source
     * position itself, so setUp replays the same source object at the new index, after release has
     * run inside setUp.
     */
    @Override
    public void onAutoCompletion() {
        Runtime.getRuntime().gc();
        Util.getWindow(getContext()).clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogRecord.d(this, "onPlayerCompletion", "true", "CurrentUrl", Util.assertNotNull(mediaSource) ? mediaSource.getCurrentUrl() : "play url is null.");
        onStateAutoComplete();
        //判断当前视频是否有下一个视频
        if(Util.assertNotNull(mediaSource) && mediaSource.hasNext(getPlayerEngine(), loop)){
            // release inside setUp nulls the field, but the parameter still refers to the same
            // source, so its advanced position is kept.
            setUp(mediaSource);
            if(Util.assertNotNull(listener)){
                listener.onCompletion(false);
            }
            return;
        }
        /*
        onCompletion(true)has not next to play.
        onCompletion(false)has next to play.
         */
        if(Util.assertNotNull(listener)){
            listener.onCompletion(true);
        }
    }

    /**
     * Any current source is released first, which sets state 0 before this moves to 1. An empty
     * URL list only shows a toast; preparation still runs.
     */
    @Override
    public void setUp(DaMediaSource mediaSource) {
        if(Util.assertNotNull(this.mediaSource)){
            release();
        }
        if(mediaSource.getUrls().isEmpty()){
            Toast.makeText(getContext(), "No url", Toast.LENGTH_SHORT).show();
        }
        this.mediaSource = mediaSource;
        onStatePreparing();
        setPlayerScreen(1);
        prepare();
    }

    /**
     * Does nothing without an engine. playerEvent is told only when the engine received the seek.
     */
    @Override
    public void seekTo(long timeMs) {
        if(Util.assertNotNull(mediaEngine)){
            mediaEngine.seekTo(timeMs);
            LogRecord.d(this, "onSeek", "true", "seekTime", "" + timeMs);
            if(Util.assertNotNull(playerEvent)){
                playerEvent.seekTo(timeMs);
            }
        }
    }

    /**
     * stage is an absolute music stream volume index. It is set with flags 0, so no system volume
     * UI is shown.
     */
    @Override
    public void setVolume(int stage) {
        getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, stage, 0);
        LogRecord.d(this, "onChangeVolume", "true", "volume", "" + stage);
        if(Util.assertNotNull(playerEvent)){
            playerEvent.setVolume(stage);
        }
    }

    /**
     * Acts only while paused. Example: playing (3), then pausePlay saves 3 and pauses, then
     * resumePlay sees 4 with 3 saved and calls start. If the user had paused first, the saved
     * value is 4 and the player stays paused.
     */
    @Override
    public void resumePlay() {
        if(getPlayerState() == 4){
            if(ON_PLAY_PAUSE_TMP_STATE == 4){
                pause();
            }else {
                start();
            }
            ON_PLAY_PAUSE_TMP_STATE = 0;
        }
    }

    /**
     * Skipped after completion (7) and while an app-level floating window is showing; in that case
     * playback is not paused.
     */
    @Override
    public void pausePlay() {
        if(getPlayerState() == 7)
            return;
        if(!EasyFloat.appFloatIsShow()){
            ON_PLAY_PAUSE_TMP_STATE = getPlayerState();
            pause();
        }
    }

    /**
     * Accepts 0 to 2 inclusive. Example: 2.5 is logged as invalid and ignored, while 1.5 goes to
     * the engine and playerEvent.
     */
    @Override
    public void setSpeed(@Size(min = 0L) float speed) {
        if(speed < 0 || speed > 2.f){
            LogRecord.d(this, "onChangeSpeed", "false", "ChangeSpeed", "speed value is invalid");
            return;
        }
        if(Util.assertNotNull(mediaEngine)){
            mediaEngine.setSpeed(speed);
            LogRecord.d(this, "onChangeSpeed", "true", "ChangeSpeed", "" + speed);
            if(Util.assertNotNull(playerEvent)){
                playerEvent.setSpeed(speed);
            }
        }

    }

    /**
     * Records the measured size, the parent and this view's index before removing it, so the
     * original slot can be restored. The view must currently have a ViewGroup parent.
     */
    private void removeViewFromParent(){
        normalScreenWidth = getMeasuredWidth();
        normalScreenHeight = getMeasuredHeight();
        parentView = (ViewGroup)getParent();
        for(int i = 0; i < parentView.getChildCount(); i++){
            if(parentView.getChildAt(i) == this){
                normalScreenOrder = i;
                break;
            }
        }
        parentView.removeView(this);
    }

    /**
     * Refused in states 0 and -1. System UI flags are saved before the view moves into the decor
     * view at match_parent. Screen mode 2 is what backPress and enterNormalScreen check.
     */
    @Override
    public void enterFullScreen() {
        if(getPlayerState() == 0 || getPlayerState() == -1)
            return;

        system_ui = Util.getWindow(getContext()).getDecorView().getSystemUiVisibility();
        removeViewFromParent();

        ViewGroup vg = (ViewGroup) Util.getWindow(getContext()).getDecorView();
        vg.addView(this, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Util.setRequestedOrientation(getContext(), getPlayerFullScreenOrientation());

        setPlayerScreen(2);
        LogRecord.d(this, "onEnterFullScreen", "true", null);
        if(Util.assertNotNull(playerEvent)){
            playerEvent.enterFullScreen();
        }
        super.enterFullScreen();
    }

    /**
     * The superclass call runs before the state checks. The view moves into the floating layout
     * only in createdResult. appFloat selects the FOREGROUND show pattern instead of
     * CURRENT_ACTIVITY. The float's show and hide callbacks start and pause playback.
     */
    @Override
    public void enterTinyScreen(boolean appFloat) {
        super.enterTinyScreen(appFloat);
        if(getPlayerState() == 0 || getPlayerState() == -1
                || getPlayerState() == 7){
            return;
        }

        // Captured before pause, because pause sets the state to 4.
        int currentState = getPlayerState();
        pause();

        Activity activity = Util.scanForActivity(getContext());
        EasyFloat.with(activity)
                .setAppFloatAnimator(null)
                .setAnimator(null)
                .setLayout(R.layout.da_mediaplayer_floating)
                .setShowPattern(appFloat ? ShowPattern.FOREGROUND : ShowPattern.CURRENT_ACTIVITY)
                .setDragEnable(true)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean b, String s, View floatingView) {
                        if(b){
                            removeViewFromParent();

                            FrameLayout container = floatingView.findViewById(R.id.layout);
                            container.addView(DaMediaPlayer.this, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            setPlayerScreen(3);
                            LogRecord.d(DaMediaPlayer.this, "onEnterTinyWindow", "true", null);
                            if(Util.assertNotNull(playerEvent)){
                                playerEvent.enterTinyScreen();
                            }
                        }
                        // Runs whether or not creation succeeded. State 3 resumes through start;
                        // any other state is written back without touching the engine.
                        if(currentState == 3){
                            start();
                        }else {
                            setPlayerState(currentState);
                        }
                    }

                    @Override
                    public void show(View view) {
                        start();
                    }

                    @Override
                    public void hide(View view) {
                        pause();
                    }

                    @Override
                    public void dismiss() {
                        // A missing, destroyed or finishing activity releases the player.
                        // Otherwise tinyWindowTag decides whether playback pauses.
                        if(activity == null || activity.isDestroyed() || activity.isFinishing()){
                            release();
                        }else if(tinyWindowTag){
                            pause();
                        }
                    }

                    @Override
                    public void touchEvent(View view, MotionEvent motionEvent) {

                    }

                    @Override
                    public void drag(View view, MotionEvent motionEvent) {

                    }

                    @Override
                    public void dragEnd(View view) {

                    }
                })
                .setLocation(tinyWindowX, tinyWindowY)
                .show();
    }

    /**
     * From mode 2, the view leaves the decor view, the full-screen window flag is cleared and the
     * saved system UI is restored. From mode 3, it leaves the float container and both kinds of
     * EasyFloat window are dismissed. In mode 1, only the mode, orientation and callbacks are
     * applied.
     */
    @Override
    public void enterNormalScreen() {
        if(getPlayerScreen() == 2){
            ViewGroup vg = (ViewGroup) Util.getWindow(getContext()).getDecorView();
            vg.removeView(this);

            parentView.addView(this, normalScreenOrder, new ViewGroup.MarginLayoutParams(normalScreenWidth, normalScreenHeight));
            Util.getWindow(getContext()).clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Util.getWindow(getContext()).getDecorView().setSystemUiVisibility(system_ui);

        }else if(getPlayerScreen() == 3){
            ((ViewGroup)getParent()).removeView(this);
            EasyFloat.dismiss();
            EasyFloat.dismissAppFloat();

            parentView.addView(this, normalScreenOrder, new FrameLayout.LayoutParams(normalScreenWidth, normalScreenHeight));
        }
        setPlayerScreen(1);
        Util.setRequestedOrientation(getContext(), getPlayerNormalScreenOrientation());
        LogRecord.d(this, "onEnterNormalScreen", "true", null);
        if(Util.assertNotNull(playerEvent)){
            playerEvent.enterNormalScreen();
        }

        super.enterNormalScreen();
    }

    /**
     * Consumes back only in full screen. Tiny and normal modes return false so the host handles
     * it.
     */
    @Override
    public boolean backPress() {
        if(getPlayerScreen() == 2){
            enterNormalScreen();
            return true;
        }
        return false;
    }

    @Override
    boolean isNormal() {
        return false;
    }

    @Override
    boolean isTinyWindow() {
        return false;
    }

    /**
     * EnginePredicate chooses the engine, and getPlayerEngine is then read only to label the
     * choice in the log. A value outside 0 to 3 logs an empty map.
     */
    private void getDefaultEngine(){
        mediaEngine = EnginePredicate.predicate(this);
        Map<String, String> map = new HashMap<>();
        if(getPlayerEngine() == 0){
            map.put("PlayerEngine", "SYSTEM_PREDICATE");
        }else if(getPlayerEngine() == 1){
            map.put("PlayerEngine", "EXO_ENGINE");
        }else if(getPlayerEngine() == 2){
            map.put("PlayerEngine", "IJK_ENGINE");
        }else if(getPlayerEngine() == 3){
            map.put("PlayerEngine", "TENCENT_ENGINE");
        }
        LogRecord.d(this, "onEngineSelect", "true", map);
    }


    /**
     * These helpers set the codes that the checks above compare against: 0 normal, 1 preparing, 2
     * prepared, 3 playing, 4 paused, 5 and 6 buffering while playing or paused, 7 completed, -1
     * error.
     */
    public void onStatePlaying() {
        setPlayerState(3);
    }

    public void onStateNormal() {
        setPlayerState(0);
    }

    public void onStatePreparing() {
        setPlayerState(1);
    }

    public void onStatePrepared() {
        setPlayerState(2);
    }

    public void onStateError() {
        setPlayerState(-1);
    }

    public void onStateAutoComplete() {
        setPlayerState(7);
    }
    public void onStatePause() {
        setPlayerState(4);
    }

    public void onStateBufferingPlaying() {
        setPlayerState(5);
    }
    public void onStateBufferingPause() {
        setPlayerState(6);
    }

    @Override
    public boolean isPlaying() {
        // False when there is no engine, as before prepare or after release.
        return Util.assertNotNull(mediaEngine) && mediaEngine.isPlaying();
    }

    @Override
    public long getBufferPercentage() {
        // Returns 0 without an engine.
        return Util.assertNotNull(mediaEngine) ? mediaEngine.getBufferedPercentage() : 0;
    }

    /**
     * LogRecord output is routed to the same listener.
     */
    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
        LogRecord.setListener(listener);
    }

    public void setTinyWindowTag(boolean tinyWindowTag) {
        this.tinyWindowTag = tinyWindowTag;
    }

    public void setTinyWindowPosition(int x, int y){
        this.tinyWindowX = x;
        this.tinyWindowY = y;
    }

    /**
     * The controller must be a DaMediaController for this cast to succeed.
     */
    public void setTinyWindowClickEvent(PlayerTinyWindowClickEvent event){
        ((DaMediaController)getMediaController()).setPlayerTinyWindowClickEvent(event);
    }

    public PlayerEventListener getPlayerEventListener(){
        return this.listener;
    }

    /**
     * Ignored when the layout has no subtitle view. release hides and destroys it again.
     */
    public void loadSubtitle(String language, String path){
        if(subtitleView != null){
            subtitleView.setSubtitlePath(language, path);
            subtitleView.setVisibility(VISIBLE);
        }

    }

    public SubtitleView getSubtitleView(){
        return subtitleView;
    }

    public interface PlayerTinyWindowClickEvent{
        void tinyWindowClick();
    }

}
