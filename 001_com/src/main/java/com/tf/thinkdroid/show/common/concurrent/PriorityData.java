package com.tf.thinkdroid.show.common.concurrent;

/**
 * The PriorityData class contains priority and a slide number.
 * A lower priority value means a more urgent request.
 */
final class PriorityData {
    int priority = PriorityData.MIDDLE_PRIORITY;
    int slideId = -1;

    /**
     * Values are ordered so that a smaller number is served first; valid priorities run from
     * TOP_PRIORITY to MAX_PRIORITY.
     */
    final static int TOP_PRIORITY = 0;
    final static int MIDDLE_PRIORITY = 1;
    final static int MAX_PRIORITY = 2;

    public PriorityData(int priority, int slideId) {
        this.priority = priority;
        this.slideId = slideId;
    }
}
