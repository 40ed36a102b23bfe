/*
 * Runs on an AsyncDataProvider's worker thread and serves one queued request per message. Each
 * pass picks the most urgent entry from the provider's shared priority queue, asks the producer
 * for that slide's data, and hands the result or the thrown error to the consumer. The message's
 * own what value plays no part in choosing the request; any message just triggers one pass. After
 * a pass it posts itself again while requests remain, so the queue drains one entry per message.
 * When memory runs short it drops every request and recycles the cached drawables instead.
 */
package com.tf.thinkdroid.show.common.concurrent;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tf.base.Debug;
import com.tf.show.util.ShowMemoryManager;
import com.tf.thinkdroid.show.ShowAndroidMemoryManager;

final class ProviderHandler<Data> extends Handler {

    /**
     * Shared provider whose queue, cache, currentRequestId, producer and consumer fields this
     * handler both reads and writes.
     */
    private final AsyncDataProvider<Data> asyncDataProvider;

    ProviderHandler(AsyncDataProvider<Data> asyncDataProvider, Looper looper) {
        super(looper);
        this.asyncDataProvider = asyncDataProvider;
    }

    @Override
    public final void handleMessage(Message msg) {
        // wait while background processing is locked
        if (AsyncDataProvider.asyncDataLock) {
            // Polls every 80 ms on this worker thread while the static lock is set; an interrupt
            // ends the wait early.
            try {
                while (AsyncDataProvider.asyncDataLock) {
                    Thread.sleep(80);
                }
            } catch (InterruptedException e) {
                // ignore
            }
        }

        super.handleMessage(msg);

        final PriorityData topPriority = asyncDataProvider.findTopPriorityRequestMessage();
        if (topPriority != null) {
            // A request that is already being produced is not started again.
            if (asyncDataProvider.currentRequestId != topPriority.slideId) {
                final int index = topPriority.slideId;

                // Low memory: clears all queued requests and recycles the bitmap of each cached
                // drawable. No message is posted afterwards, so work resumes only on the next
                // sendRequest.
                if (!ShowMemoryManager.getInstance().isEnoughMemory()) {
                    asyncDataProvider.priorityRequestQueue.removeAllElements();
                    for (Integer integer : asyncDataProvider.cache.keySet()) {
                        int idx = integer.intValue();
                        ShowAndroidMemoryManager.recycleBitmapFromDrawable((Drawable) asyncDataProvider.removeData(idx));
                    }
                } else {
                    if (Debug.isDebug()) {
                        Debug.println(getClass().getSimpleName(), "HANDLE_MESSAGE_FOR_" + index);
                    }
                    // Marking the request as in progress lets arrangeRequestQueue cancel it
                    // through producer.cancel when a more urgent request arrives.
                    asyncDataProvider.currentRequestId = index;
                    // destroy() sets these fields to null, so each one is read once into a local
                    // and checked before use.
                    final AsyncDataProvider.Producer<Data> producer = asyncDataProvider.producer;
                    if (producer != null) {
                        Data data = null;
                        Throwable error = null;
                        try {
                            data = producer.produce(index);
                        } catch (Throwable e) {
                            error = e;
                        }
                        // A null result without an exception reaches neither consumer callback.
                        if (data != null) {
                            if (Debug.isDebug()) {
                                Debug.println(getClass().getSimpleName(), "PRODUCED_DATA_FOR_" + index + ": " + data);
                            }
                            final AsyncDataProvider.Consumer<Data> consumer = asyncDataProvider.consumer;
                            if (consumer != null) {
                                if (Debug.isDebug()) {
                                    Debug.println(getClass().getSimpleName(), "POST_TO_CONSUME_DATA_FOR_" + index);
                                }
                                consumer.consume(index, data);
                            }
                        } else if (error != null) {
                            final AsyncDataProvider.Consumer<Data> consumer = asyncDataProvider.consumer;
                            if (consumer != null) {
                                if (Debug.isDebug()) {
                                    Debug.println(asyncDataProvider.getClass().getSimpleName(), "CONSUME_EXCEPTION_FOR_" + index + ": " + error);
                                }
                                consumer.handleException(index, error);
                            }
                        }
                        asyncDataProvider.currentRequestId = -1;
                        synchronized (asyncDataProvider.priorityRequestQueue) {
                            asyncDataProvider.priorityRequestQueue.remove(topPriority);
                            // retry a failed request with a lower priority
                            if (data == null) {
                                if (topPriority.priority < PriorityData.MAX_PRIORITY) {
                                    final PriorityData pd = new PriorityData(topPriority.priority + 1, index);
                                    asyncDataProvider.priorityRequestQueue.add(pd);
                                }
                            }
                        }
                        // Posts a message with what -1 to handle the next entry.
                        if (asyncDataProvider.priorityRequestQueue.size() > 0) {
                            sendMessage(Message.obtain(this, -1));
                        }
                    }
                }
            }
        }
    }
}
