package com.autonavi.common;

/**
 * Result callback of an asynchronous operation such as a network request. Both methods are
 * called on the main thread.
 *
 * @param <ResultType> result type
 */
public interface Callback<ResultType> {

    /**
     * Receives the result, or for a PrepareCallback whatever prepare returned.
     */
    void callback(ResultType result);

    /**
     * @param ex            the failure
     * @param callbackError true when the failure came from handling the result (prepare or
     *                      callback), false when the request itself failed
     */
    void error(Throwable ex, boolean callbackError);

    /**
     * Handle of a running operation. After cancel() no result is delivered.
     */
    interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    /**
     * A callback that first turns the raw response into the result. prepare runs on the worker
     * thread; what it returns is handed to callback on the main thread.
     */
    interface PrepareCallback<PrepareType, ResultType> extends Callback<ResultType> {
        /**
         * Runs off the main thread, so it must not touch views. If it throws, error is called with
         * callbackError true.
         */
        ResultType prepare(PrepareType rawData);
    }

    /**
     * Implemented next to Callback by downloads: the file goes to getSavePath() and progress is
     * reported on the main thread.
     */
    interface ProgressCallback {
        void onStart();

        void onLoading(long total, long current);

        void onCancelled();

        /**
         * The downloaded file is written to this path.
         */
        String getSavePath();
    }
}
