package com.allenex.lib.live_module.livesocket;

/**
 * A message of the live channel's socket: {"type":"...","channelId":"...",...}.
 * Each kind hands itself to the matching ILiveManager method.
 */
public abstract class LiveMessage {

    private String type;
    private String channelId;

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

    public abstract void handleMessage(ILiveManager manager);
}
