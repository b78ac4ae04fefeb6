package com.autonavi.sdk.task;

/**
 * Priority of a request's worker thread.
 */
public enum Priority {
    UI_NORMAL,
    BG_NORMAL
}
