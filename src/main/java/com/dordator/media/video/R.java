package com.dordator.media.video;

/**
 * The video module's resource ids. Its one drawable is packaged in the app's resource table, so
 * the id is the app's.
 */
public final class R {
    public static final class drawable {
        public static final int bg_video_bottom = com.dordator.robotblast.R.drawable.bg_video_bottom;
    }
}
