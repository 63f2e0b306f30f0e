package com.symerex.client.mediaengine;

/** How a VideoView sizes the video: as it comes, fitted, filled keeping its aspect, or stretched. */
public enum ViewMode {
    NORMAL,
    ASPECT_FIT,
    ASPECT_FILL,
    FILL
}
