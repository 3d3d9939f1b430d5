package com.yixia.weibo.sdk.model;

/**
 * Stand-in for the Yixia recording SDK's recorded part: its duration and the mark for deletion.
 */
public class MediaObject$MediaPart {
    /** Marked for deletion. */
    public boolean r;
    private final int duration;

    public MediaObject$MediaPart(int duration) {
        this.duration = duration;
    }

    /** The duration in ms. */
    public int d() {
        return duration;
    }
}
