/* Stand-in for ijkplayer-java 0.8.x (not served): IjkMediaMeta, the container format and length of the data source. */
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    /** Demuxer name, e.g. "hls" or "mov,mp4,m4a,3gp,3g2,mj2". */
    public String mFormat;
    /** Duration in microseconds. */
    public long mDurationUS;
}
