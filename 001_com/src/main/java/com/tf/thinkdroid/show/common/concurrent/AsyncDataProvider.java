package com.tf.thinkdroid.show.common.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tf.base.Debug;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>{@link AsyncDataProvider} is the thread-and-handler based async-logic.
 * This class requires {@link Producer} and {@link Consumer}.<br>
 * 
 * The means are producer produce a data and consumer consumes the data.
 * 
 * @param <Data> a arbitrary data to make and consume.
 */
public final class AsyncDataProvider<Data> {
    /**
     * While set, the worker thread waits before handling the next request.
     */
    static public boolean asyncDataLock = false;
    
    /**
     * Bound to the worker thread's looper, so all producing and consuming runs off the UI thread.
     */
    private final Handler handler;

    Consumer<Data> consumer;
    Producer<Data> producer;
    
    /**
     * store the produced data
     */
    public ConcurrentHashMap<Integer, Data> cache;
    /**
     * Guarded by its own monitor in every compound read-modify-write; currentRequestId is -1 while
     * idle.
     */
    protected Vector<PriorityData> priorityRequestQueue;
    protected int currentRequestId = -1;

    /**
     * Create a new {@link AsyncDataProvider} with a {@link Producer} and a {@link Consumer}
     * on the default thread priority (0).
     * @param pro a interface for producing data.
     * @param con a interface for consuming data.
     */
    public AsyncDataProvider(Producer<Data> pro, Consumer<Data> con) {
        this(pro, con, 0);
    }
    /**
     * Create a new {@link AsyncDataProvider} with a {@link Producer} and a {@link Consumer}
     * on a thread with the given priority.
     * @param pro a interface for producing data.
     * @param con a interface for consuming data.
     * @param threadPriority priority of data producing thread.
     */
    public AsyncDataProvider(Producer<Data> pro, Consumer<Data> con, int threadPriority) {
        StringBuilder name = new StringBuilder(64);
        name.append(getClass().getSimpleName()).append("(");
        if (pro != null) {
            name.append(pro.getClass().getSimpleName());
        } else {
            name.append("null");
        }
        name.append("->");
        if (con != null) {
            name.append(con.getClass().getSimpleName());
        } else {
            name.append("null");
        }
        name.append(")"); 
        /*
         * create a worker thread for producing data.
         * The handler on the worker thread's looper makes the producer produce the data
         * and passes the produced data to the consumer.
         */
        HandlerThread workThread = new HandlerThread(name.toString(), threadPriority);
        // The thread must be started before getLooper() is called, or no looper exists yet.
        workThread.start();
 
        handler = new ProviderHandler<Data>(this, workThread.getLooper());
        
        this.producer = pro;
        this.consumer = con;
        this.cache = new ConcurrentHashMap<Integer, Data>();
        this.priorityRequestQueue = new Vector<PriorityData>();
    }
    
    /**
     * arrange request queue to process immediately
     */
    private void arrangeRequestQueue(int priority, int slideId) {
        // Requests with a priority beyond MAX_PRIORITY are dropped silently.
        if (priority <= PriorityData.MAX_PRIORITY) {
            synchronized (priorityRequestQueue) {
                final PriorityData pd = new PriorityData(priority, slideId);
                // Replaces any earlier queued request for the same slide so a slide is queued at
                // most once.
                removeRequestMessage(slideId);
                
                if (currentRequestId != -1 && slideId != currentRequestId) {
                    // A running request for another slide is cancelled when the new one is more
                    // urgent (lower value) or is TOP_PRIORITY.
                    if (getPriorityForRequest(currentRequestId) > priority || priority == PriorityData.TOP_PRIORITY) {
                        producer.cancel(currentRequestId);
                    }
                }
                if (priority == PriorityData.TOP_PRIORITY) {
                    // Only the newest TOP_PRIORITY request keeps top rank; older queued top
                    // requests, except the one being produced, drop to MIDDLE_PRIORITY.
                    for (int i = 0; i < priorityRequestQueue.size(); ++i) {
                        PriorityData curPd = priorityRequestQueue.get(i);
                        if (curPd.priority == PriorityData.TOP_PRIORITY) {
                            if (curPd.slideId != currentRequestId) {
                                curPd.priority++;
                            }
                        }
                    }
                }
                priorityRequestQueue.add(pd);
            }
        }
    }
    private void removeRequestMessage(int key) {
        synchronized (priorityRequestQueue) {
            // Removing while indexing forward skips the element after each removal; this relies on
            // a slide being queued only once.
            for (int i = 0; i < priorityRequestQueue.size(); ++i) {
                if (priorityRequestQueue.get(i).slideId == key) {
                    priorityRequestQueue.remove(i);
                }
            }
        }
    }
    public final void cancelRequest(int key) {
        removeRequestMessage(key);
        if (currentRequestId == key) {
            producer.cancel(currentRequestId);
        }
    }
    /**
     * Clean the processing message queue. 
     */
    public final void destroy() {
        // Quitting the looper drops pending messages; the worker thread then ends after its
        // current message.
        handler.getLooper().quit();

        consumer = null;
        producer = null;
        cache.clear();
    }
    
    protected final PriorityData findTopPriorityRequestMessage() {
        synchronized (priorityRequestQueue) {
            PriorityData topPriority = null;
            // TOP_PRIORITY wins immediately; otherwise the newest request at the lowest priority
            // value is returned, scanning from the end of the queue.
            for (int i = PriorityData.MIDDLE_PRIORITY; i <= PriorityData.MAX_PRIORITY; i++) {
                for (int j = priorityRequestQueue.size() - 1; j >= 0; j--) {
                    PriorityData curPd = priorityRequestQueue.get(j);
                    if (curPd.priority == PriorityData.TOP_PRIORITY) {
                        return curPd;
                    } else if (topPriority == null && curPd.priority == i) {
                        topPriority = curPd;
                    }
                }
                if (topPriority != null) {
                    return topPriority;
                }
            }
        }
        return null;
    }
    
    /**
     * 
     * @return the current requested id
     */
    public final int getCurrentRequestId() {
        return currentRequestId;
    }
    /**
     * 
     * @param key index to get
     * @return the data by the index
     */
    public final Data getData(int key) {
        return cache.get(key);
    }
    /**
     * get key set exept for exeptionKeySet.
     * @param exceptionKeySet this key will excepted.
     * @return key set excepted exceptionKeySet.
     */
    public final Vector<Integer> getKeySetExceptFor(Vector<Integer> exceptionKeySet) {
        final Vector<Integer> result = new Vector<Integer>();
        for (Integer key : cache.keySet()) {
            // exceptionKeySet must not be null.
            if (!exceptionKeySet.contains(key)) {
                result.add(key);
            }
        }
        return result;
    }
    public final int getPriorityForRequest(int key) {
        synchronized (priorityRequestQueue) {
            for (int i = 0; i < priorityRequestQueue.size(); ++i) {
                final PriorityData pd = priorityRequestQueue.get(i);
                if (pd.slideId == key) {
                    return pd.priority;
                }
            }
        }
        // -1 means the key is not queued.
        return -1;
    }
    /**
     * Set a data, that determined by given the index.
     * @param index a index what can determine the data.
     * @param data a data corresponded with the index.
     */
    public final void putData(int index, Data data) {
        cache.put(index, data);
    }
    /**
     * Remove a data, that determined by the index.
     * @param index a index what can determine the data.
     * @return a data corresponded with the index.
     */
    public final Data removeData(int index) {
        return cache.remove(index);
    }
    /**
     * request data with the middle priority.
     * @param index
     */
    public final void sendRequest(int index) {
        sendRequest(PriorityData.MIDDLE_PRIORITY, index);
    }
    /**
     * 
     * @param priority
     * @param index
     */
    public final void sendRequest(int priority, int index) {
        arrangeRequestQueue(priority, index);
        // A message is posted only when the queue was empty; otherwise the handler re-posts itself
        // after each request until the queue drains.
        if (priorityRequestQueue.size() < 2) {
            final Message req = Message.obtain(handler, index);
            if (Debug.isDebug()) {
                Debug.println(getClass().getSimpleName(), "SEND_REQUEST: " + index);
            }
            handler.sendMessage(req);
        }
    }
    /**
     * Request data with the middle priority; the message is sent after one second.
     * @param index
     */
    public final void sendRequestDelayed(int index, long delayed) {
        arrangeRequestQueue(PriorityData.MIDDLE_PRIORITY, index);
        if (priorityRequestQueue.size() < 2) {
            final Message req = Message.obtain(handler, index);
            if (Debug.isDebug()) {
                Debug.println(getClass().getSimpleName(), "SEND_REQUEST: " + index);
            }
            // The delay is always one second; the delayed argument is not used.
            handler.sendMessageDelayed(req, 1000L);
        }
    }

    /**
     * The interface of handling the data.
     * 
     * @param <Data> a kind of the result from this interface.
     */
    public interface Consumer<Data> {
        /**
         * On the worker thread, do something with {@link Data} result.
         * @param index a index of the data
         * @param result a result from the {@link Producer}.
         */
        void consume(int index, Data result);
        /**
         * On the worker thread, do something for the thrown exception on the {@link Producer}.
         * This method will call when {@link Producer#produce(int)} has thrown and
         * no data was produced.
         * @param index
         * @param exception
         */
        void handleException(int index, Throwable exception);
    }
    /**
     * The interface of producing the data.
     * {@link ProviderHandler#handleMessage(Message)} will invoke this interface on the worker thread,
     * that isn't the view thread.
     * 
     * @param <Data> a kind of the result from this interface.
     */
    public interface Producer<Data> {
        /**
         * Cancel the Data produce request.
         * @param index
         */
        void cancel(int index);
        /**
         * On the worker thread, this method will produce the {@link Data} object.
         * @param index
         * @return
         * @throws Exception
         */
        Data produce(int index) throws Exception;
    }
}
