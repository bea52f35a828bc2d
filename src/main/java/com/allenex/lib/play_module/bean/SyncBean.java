package com.allenex.lib.play_module.bean;

/**
 * A study-time tick from the player controller to PlayerFragment.judgeTypeToSync:
 * "type1" = playback (re)started at time (the watched window starts there), "type2" = progress
 * tick, time is the playing position, "type3" = a sync interval of watching has passed, time is
 * the playing position. Times are positions in the lesson in ms.
 */
public class SyncBean {
    public static final String TYPE_START = "type1";
    public static final String TYPE_TICK = "type2";
    public static final String TYPE_SYNC = "type3";

    private String typeName;
    private long time;

    public SyncBean() {
    }

    public SyncBean(String typeName, long time) {
        this.typeName = typeName;
        this.time = time;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
