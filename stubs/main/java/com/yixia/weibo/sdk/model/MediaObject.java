package com.yixia.weibo.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Yixia recording SDK's MediaObject (the recording that ProgressView shows):
 * only the members that ProgressView calls.
 */
public class MediaObject {
    private final List<MediaPart> parts = new ArrayList<>();

    /** The recorded parts. */
    public List<MediaPart> p() {
        return parts;
    }

    /** The parts' total duration in ms. */
    public int i() {
        int total = 0;
        for (MediaPart part : parts)
            total += part.d();
        return total;
    }

    /** A recorded part: its duration and the mark for deletion. */
    public static class MediaPart {
        /** Marked for deletion. */
        public boolean r;
        private final int duration;

        public MediaPart(int duration) {
            this.duration = duration;
        }

        /** The duration in ms. */
        public int d() {
            return duration;
        }
    }
}
