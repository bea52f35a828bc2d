/*
 * A PlayerEventListener whose implemented callbacks all do nothing, so a subclass overrides only
 * the events it needs.
 */
package com.example.asd.playerlib.player;

import java.util.Map;

/**
 * 播放器事件适配器
 */
public class PlayerEventAdapter implements PlayerEventListener {

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion(boolean isFinishing) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onError(int what, int extra, Throwable throwable) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    /**
     * LogRecord passes each event map here; overriding this adds fields to every logged event.
     */
    @Override
    public void getPlayerInfo(Map<String, String> map) {
    }

    @Override
    public void onLoading(boolean isEnable) {

    }

    @Override
    public void updatePlayerTime(long time) {

    }
}
