package com.autonavi.sdk.http;

/**
 * Receives the progress of a transfer.
 */
public interface ProgressCallbackHandler {
    /**
     * @param total       the full size, -1 when unknown
     * @param current     bytes done so far
     * @param forceUpdate true for the last report, which must not be skipped
     * @return false to stop the transfer
     */
    boolean updateProgress(long total, long current, boolean forceUpdate);
}
