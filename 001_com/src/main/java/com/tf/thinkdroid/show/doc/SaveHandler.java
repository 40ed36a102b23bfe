/*
 * Tracks a save task through AsyncShowDoc, clearing the stored error at start and keeping the
 * error from any progress event that carries one. At the end it makes savingFilePath the
 * document's path and clears the modified flag, but only when no error was stored. A cancel stores
 * a CancellationException unless an error is already there. Both endings clear savingFilePath and
 * set state 4.
 */
package com.tf.thinkdroid.show.doc;

import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.thinkdroid.common.concurrent.TaskListener;

import java.util.concurrent.CancellationException;

public final class SaveHandler
        extends TaskListener.Adapter {

    private final AsyncShowDoc asyncShowDoc;

    public SaveHandler(AsyncShowDoc showDoc, String savePath) {
        asyncShowDoc = showDoc;
        asyncShowDoc.savingFilePath = savePath;
    }

    // TaskListener methods ---------------------------------------------------

    @Override
    public void onCancelled() {
        if (asyncShowDoc.e == null) {
            asyncShowDoc.e = new CancellationException();
        }
        asyncShowDoc.savingFilePath = null;
        asyncShowDoc.setState(4, -1);
    }

    @Override
    public void onPostExecute(Object result) {
        if (asyncShowDoc.e == null) {
            asyncShowDoc.filePath = asyncShowDoc.savingFilePath;
            asyncShowDoc.setModified(false);
        }
        asyncShowDoc.savingFilePath = null;
        asyncShowDoc.setState(4, -1);
    }

    @Override
    public void onPreExecute() {
        asyncShowDoc.e = null;
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // Only the first element is read; SaveTask publishes an error as a single-event array.
        ShowFilterEvent event = ((ShowFilterEvent[])values)[0];
        Throwable throwable = event.getError();
        if (throwable != null) {
            asyncShowDoc.e = throwable;
        }
    }

}
