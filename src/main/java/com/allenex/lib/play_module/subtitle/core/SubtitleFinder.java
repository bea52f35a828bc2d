/*
 * Binary-searches a time-sorted subtitle list for the caption whose start-to-end range, both ends
 * inclusive, contains a playback time, returning null for a null or empty list or for a time no
 * caption covers.
 */
package com.allenex.lib.play_module.subtitle.core;

import com.allenex.lib.play_module.subtitle.model.Subtitle;

import java.util.List;

/**
 * description:根据媒体当前播放的时间找到合适的字幕
 */
public class SubtitleFinder {

    private SubtitleFinder() {
        throw new AssertionError("No instance for you");
    }

    /**
     * 采用二分查找，提高匹配效率
     *
     * @param scheduleTime 媒体当前播放的时间
     * @param subtitles    待匹配字幕集合
     * @return 合适的字幕
     */
    public static Subtitle find(long scheduleTime, List<Subtitle> subtitles) {
        if (subtitles == null || subtitles.isEmpty()) {
            return null;
        }

        int low = 0;
        int high = subtitles.size() - 1;
        // Example with [0,1000], [1500,3000], [3500,5000] and time 3200: mid 1 ends at 3000 so low
        // becomes 2, mid 2 starts at 3500 so high becomes 1, the loop ends and null is returned
        // for the gap.
        while (low <= high) {
            int mid = (low + high) / 2;
            final Subtitle midSub = subtitles.get(mid);
            if (scheduleTime < midSub.start.mseconds) {
                if (scheduleTime > midSub.end.mseconds) {
                    return midSub;
                } else {
                    high = mid - 1;
                }
            } else if (scheduleTime > midSub.end.mseconds) {
                if (scheduleTime < midSub.start.mseconds) {
                    return midSub;
                } else {
                    low = mid + 1;
                }
            } else {
                if (scheduleTime >= midSub.start.mseconds && scheduleTime <= midSub.end.mseconds) {
                    return midSub;
                }
            }
        }

        return null;
    }

}
