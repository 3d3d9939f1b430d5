package com.yixia.weibo.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Yixia recording SDK's MediaObject (the recording that ProgressView shows):
 * only the members that ProgressView calls.
 */
public class MediaObject {
    private final List<MediaObject$MediaPart> parts = new ArrayList<>();

    /** The recorded parts. */
    public List<MediaObject$MediaPart> p() {
        return parts;
    }

    /** The parts' total duration in ms. */
    public int i() {
        int total = 0;
        for (MediaObject$MediaPart part : parts)
            total += part.d();
        return total;
    }
}
