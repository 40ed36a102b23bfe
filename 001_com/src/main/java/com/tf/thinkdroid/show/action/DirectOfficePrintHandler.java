/*
 * Reacts to the end of the slide-image rendering started by DirectOfficePrintAction.requestPrint.
 * Both outcomes clear the action's task field so another print can start. A cancel or a Throwable
 * result shows a print-failure toast; any other result launches the activity's print intent under
 * request code 7369332.
 */
package com.tf.thinkdroid.show.action;

import android.widget.Toast;

import com.tf.thinkdroid.common.concurrent.TaskListener;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * A listener responding to the job completion of {@link com.tf.thinkdroid.show.doc.SlideImageWritingTask}.<br>
 * It implements the UI behavior.
 */
final class DirectOfficePrintHandler extends TaskListener.Adapter<Integer, Object> {

    private final DirectOfficePrintAction printAction;


    /**
     * Creates an instance.
     */
    DirectOfficePrintHandler(DirectOfficePrintAction printAction) {
        this.printAction = printAction;
    }
    

    /** {@inheritDoc} */
    @Override
    public void onCancelled() {
        // Cleared before anything else so the next requestPrint does not throw "Printing in
        // progress."
        printAction.task = null;
        Toast.makeText(printAction.getActivity(), R.string.show_msg_print_fail, Toast.LENGTH_SHORT).show();
    }

    /** {@inheritDoc} */
    @Override
    public void onPostExecute(Object result) {
        printAction.task = null;
        ShowActivity activity = printAction.getActivity();

        // Failure arrives as a Throwable result value, not as a thrown exception.
        if (result instanceof Throwable) {
            Toast.makeText(activity, R.string.show_msg_print_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Any non-Throwable result, null included, counts as success.
        activity.startActivityForResult(activity.getIntentFromPrint(), 7369332);
    }

    /** {@inheritDoc} */
    @Override
    public void onPreExecute() {
    }

    /** {@inheritDoc} */
    @Override
    public void onProgressUpdate(Object[] values) {
    }
}
