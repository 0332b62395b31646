/*
 * Records one barcode-detection timestamp under an aggregation key and, when the logger allows it,
 * queues an upload of the aggregates on a background executor. The logger's aggregates map holds
 * one EventAggregate per event type, each mapping keys to timestamp collections; run creates both
 * levels on first use, appends the timestamp, then asks shouldLog with the current elapsed time
 * before scheduling.
 */
package app.util;

import android.os.SystemClock;

import app.compat.MultiAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class EventSubmitTask implements Runnable {
    public final UsageLogger recorder;
    public final AggregationKey key;
    public final long timestamp;
    public final MultiAdapter listener;

    public EventSubmitTask(UsageLogger recorder, AggregationKey key, long timestamp, MultiAdapter listener) {
        LogEventType defaultEvent = LogEventType.UNKNOWN_EVENT;
        this.recorder = recorder;
        this.key = key;
        this.timestamp = timestamp;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LogEventType event = LogEventType.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
        UsageLogger recorder = this.recorder;
        HashMap map = recorder.aggregates;
        if (!map.containsKey(event)) {
            map.put(event, new EventAggregate());
        }
        EventAggregate data = (EventAggregate) map.get(event);
        Long timestamp = this.timestamp;
        MultiValueMap list = data.entries;
        AggregationKey key = this.key;
        Collection values = (Collection) list.get(key);
        if (values == null) {
            values = new ArrayList(3);
            // A fresh ArrayList always accepts the add, so the assertion branch is a guard; the
            // new list is put in the map only after it holds its first timestamp.
            if (values.add(timestamp)) {
                list.put(key, values);
            } else {
                throw new AssertionError("New Collection violated the Collection spec");
            }
        } else {
            values.add(timestamp);
        }
        // elapsedRealtime counts from boot and ignores wall-clock changes, so a user changing the
        // device time does not shift this check.
        long now = SystemClock.elapsedRealtime();
        if (!recorder.shouldLog(event, now)) {
            return;
        }
        recorder.lastLogTimes.put(event, now);
        logging.AggregateUploadTask task = new logging.AggregateUploadTask(recorder, listener);
        db.BackgroundExecutor.INSTANCE.execute(task);
    }
}
