/*
 * Mirrors a print task's lifecycle into AsyncShowDoc: state 6 when the task starts and state 4
 * when it finishes or is cancelled, with -1 as the second argument each time. Progress updates are
 * ignored.
 */
package com.tf.thinkdroid.show.doc;

import com.tf.thinkdroid.common.concurrent.TaskListener;

/**
 * 
 * {@link TaskListener} that tracks the printing state.
 * 
 */
public final class PrintHandler
        extends TaskListener.Adapter<Integer, Object> {

    private final AsyncShowDoc asyncShowDoc;

    public PrintHandler(AsyncShowDoc showDoc) {
        asyncShowDoc = showDoc;
    }

    // TaskListener methods ---------------------------------------------------

    @Override
    public void onCancelled() {
        asyncShowDoc.setState(4, -1);
    }

    @Override
    public void onPostExecute(Object result) {
        asyncShowDoc.setState(4, -1);
    }

    @Override
    public void onPreExecute() {
        asyncShowDoc.setState(6, -1);
    }

    @Override
    public void onProgressUpdate(Object[] values) {}

}
