package com.allenex.lib.live_module.livesocket;

/**
 * A message of the live channel's socket: {"Type":"...","ChannelId":"...","Time":seconds,...}.
 * Each kind hands itself to the matching ILiveManager method.
 */
public abstract class LiveMessage {

    private String type;
    private String channelId;
    /**
     * When the server sent it, in seconds since the epoch.
     */
    private long time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public abstract void handleMessage(ILiveManager manager);
}
