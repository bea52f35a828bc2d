/* Stand-in for ExoPlayer 2.9-2.11 (not served): ConcatenatingMediaSource, an ordered list of media sources
   played one after another (nested lists are flattened; the same source may appear more than once). */
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> sources = new ArrayList<>();

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        for (MediaSource source : mediaSources) {
            addMediaSource(source);
        }
    }

    public synchronized void addMediaSource(MediaSource mediaSource) {
        if (mediaSource == null) {
            throw new NullPointerException("mediaSource");
        }
        sources.add(mediaSource);
    }

    /** The leaf sources in play order. */
    public synchronized List<BaseMediaSource> getLeafSources() {
        List<BaseMediaSource> out = new ArrayList<>();
        for (MediaSource source : sources) {
            if (source instanceof ConcatenatingMediaSource) {
                out.addAll(((ConcatenatingMediaSource) source).getLeafSources());
            } else if (source instanceof BaseMediaSource) {
                out.add((BaseMediaSource) source);
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return "ConcatenatingMediaSource" + Arrays.toString(sources.toArray());
    }
}
