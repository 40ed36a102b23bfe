/*
 * Records the target path in asyncShowDoc.savingFilePath as soon as the handler is built, before
 * the print-save task starts. When the task starts it sets state 9; on completion or cancel it
 * clears the path and returns the state to 4. Progress updates are ignored.
 */
package com.tf.thinkdroid.show.doc;

import com.tf.thinkdroid.common.concurrent.TaskListener;

/**
 * 
 * {@link TaskListener} that tracks the print-save state.
 * 
 */
public final class PrintSaveHandler
        extends TaskListener.Adapter {

    private final AsyncShowDoc asyncShowDoc;

    public PrintSaveHandler(AsyncShowDoc showDoc, String savePath) {
        asyncShowDoc = showDoc;
        asyncShowDoc.savingFilePath = savePath;
    }

    // TaskListener methods ---------------------------------------------------

    @Override
    public void onCancelled() {
        asyncShowDoc.savingFilePath = null;
        asyncShowDoc.setState(4, -1);
    }

    @Override
    public void onPostExecute(Object result) {
        asyncShowDoc.savingFilePath = null;
        asyncShowDoc.setState(4, -1);
    }

    @Override
    public void onPreExecute() {
        asyncShowDoc.setState(9, -1);
    }

    @Override
    public void onProgressUpdate(Object[] values) {
    }

}
