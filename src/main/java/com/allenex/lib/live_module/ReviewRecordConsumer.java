/*
 * Adapts a Consumer callback to LiveActivity by holding the activity and three long values, then
 * passing them with the emitted value to handleInsertOrUpdateLiveReviewRecord.
 */
package com.allenex.lib.live_module;

import io.reactivex.functions.Consumer;

public final class ReviewRecordConsumer implements Consumer {
    private final LiveActivity activity;
    private final long value1;
    private final long value2;
    private final long value3;

    public ReviewRecordConsumer(LiveActivity activity, long value1, long value2, long value3) {
        this.activity = activity;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    @Override
    public final void accept(Object o) throws Exception {
        // The emitted value is cast to Integer, so any other type throws ClassCastException.
        this.activity.handleInsertOrUpdateLiveReviewRecord(this.value1, this.value2, this.value3, (Integer) o);
    }
}
