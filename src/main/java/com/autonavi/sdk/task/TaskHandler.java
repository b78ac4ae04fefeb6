package com.autonavi.sdk.task;

/**
 * Something that runs its work as tasks (at a {@link Priority}); ImageLoader is one.
 */
public interface TaskHandler {
}
