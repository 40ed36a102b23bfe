/*
 * Inserts a picture that another activity supplies. A doShapeAction call with no result code
 * launches the request intent, using the action ID as request code. A later call carrying
 * RESULT_OK checks the size, reads and measures the image, and opens a size dialog whose positive
 * listener gets this action and the image data. Subclasses provide the intent and the way to pull
 * the URI and bytes from the result.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.widget.SizeDialogFactory;
import com.seltatec.io.RoBinary;

import java.awt.Point;

/**
 * @hide
 */
public abstract class AbstractInsertBitmap extends AbstractInsertShape {
    /**
     * Set to the active cell's view position just before the size dialog opens, and (0,0) until
     * then.
     */
    Point insertionLocation = new Point();

    public AbstractInsertBitmap(TFActivity activity, int actionID) {
        super(activity, actionID);
    }

    protected abstract Intent createRequestIntent();

    protected final void doShapeAction(Extras extras) {
        Integer resultCode = getExtraResultCode(extras);
        if (resultCode == null) {
            CalcEditorActivity activity = getActivity();
            Intent intent = createRequestIntent();
            activity.startActivityForResult(intent, getActionID());
        } else if (resultCode == Activity.RESULT_OK) {
            Intent data = getExtraIntent(extras);
            CalcEditorActivity activity = getActivity();
            
            Uri uri = getImageUri(data);
            // An image that fails the size check shows message 1 and stops before any bytes are
            // read.
            if (!ActionUtils.isValidSizeForInsertion(activity, uri)) {
                ActionUtils.showMessageDialog(activity, 1);
                return;
            }
            
            RoBinary binary = getImageBinary(data);
            if (binary == null) {
                return;
            }

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Only the dimensions are decoded here, so no pixel memory is allocated for the full
            // bitmap.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(binary.createInputStream(), null, opt);
            
            int w = opt.outWidth;
            int h = opt.outHeight;
            Log.d("Calcdroid", "bitmap size: "+w+"x"+h);
            // scale down to fit within 800x800, keeping the aspect ratio
            if (w>800 || h>800) {
                // Example: 1600x1200 becomes 800x600 and 600x1000 becomes 480x800. A square goes
                // to the else branch and ends at 800x800. Integer division truncates.
                if (w>h) {
                    h = h*800/w;
                    w = 800;
                } else {
                    w = w*800/h;
                    h = 800;
                }
            }

            insertionLocation = getCurrentPosition();
            SizeDialogFactory.create(getActivity(), w, h, 800, 800, new ShowSizeDialogOnPositiveListener(this, binary)).show();
        }
    }
    
    protected abstract Uri getImageUri(Intent data);

    protected abstract RoBinary getImageBinary(Intent data);
}
