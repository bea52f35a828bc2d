/* Stand-in for ijkplayer-java 0.8.x (not served): misc.IjkTrackInfo. The stand-in player demuxes nothing, so
   IjkMediaPlayer.getTrackInfo() returns no tracks. */
package tv.danmaku.ijk.media.player.misc;

public class IjkTrackInfo implements ITrackInfo {
    private final int trackType;
    private final String infoInline;

    public IjkTrackInfo(int trackType, String infoInline) {
        this.trackType = trackType;
        this.infoInline = infoInline;
    }

    @Override
    public int getTrackType() {
        return trackType;
    }

    @Override
    public String getInfoInline() {
        return infoInline;
    }
}
