package com.allenex.lib.play_module.customEoxPlayer;

import android.content.Context;
import android.util.AttributeSet;

import com.allenex.lib.download_module.bean.CourseWare;

/**
 * Controls of the free preview player (FreePlayFragment): the common controls without study-time
 * counting, drag limits or course list.
 */
public class FreePlayerControlView extends BaseControlView {
    private CourseWare courseWare;

    public FreePlayerControlView(Context context) {
        this(context, null);
    }

    public FreePlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreePlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The courseware now previewed (its name is the title).
     */
    public void setCourseWare(CourseWare courseWare) {
        this.courseWare = courseWare;
        setTitle(courseWare == null ? "" : courseWare.getVideoName());
    }

    public CourseWare getCourseWare() {
        return courseWare;
    }

    /**
     * Pauses playback (the host left the screen or switched course).
     */
    public void onPause() {
        pause();
    }
}
