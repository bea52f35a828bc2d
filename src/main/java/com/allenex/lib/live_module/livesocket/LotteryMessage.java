package com.allenex.lib.live_module.livesocket;

/**
 * {"type":"lottery","data":{"lottery":{"coverImageUrl":"..."}}}: a lottery
 * opened in the room, shown as a box with its cover image (LotteryView). ILiveManager has no
 * lottery callback, so the room does not react to it yet.
 */
public class LotteryMessage extends LiveMessage {

    public static final String TYPE = "lottery";

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The lottery, or null when the message carries none.
     */
    public Data.LotteryBean getLottery() {
        return data == null ? null : data.getLottery();
    }

    @Override
    public void handleMessage(ILiveManager manager) {
        // No lottery callback in ILiveManager: the message is parsed and left.
    }

    public static class Data {
        private LotteryBean lottery;

        public LotteryBean getLottery() {
            return lottery;
        }

        public void setLottery(LotteryBean lottery) {
            this.lottery = lottery;
        }

        public static class LotteryBean {
            private String coverImageUrl;

            public String getCoverImageUrl() {
                return coverImageUrl;
            }

            public void setCoverImageUrl(String coverImageUrl) {
                this.coverImageUrl = coverImageUrl;
            }
        }
    }
}
