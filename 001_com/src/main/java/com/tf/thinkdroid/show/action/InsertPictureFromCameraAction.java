/*
 * Takes a photo with the camera and inserts it as a picture on the active slide. getInvokingIntent
 * creates a temporary file in the document session, keeps it as imageBinary and returns a camera
 * intent aimed at that file. insertShape ignores the returned intent and reads imageBinary
 * instead, so getInvokingIntent must run first on the same instance.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.File;

public final class InsertPictureFromCameraAction extends InsertShapeAction {
    /**
     * The FileRoBinary that will contain the camera image.
     */
    private FileRoBinary imageBinary;
    
    public InsertPictureFromCameraAction(ShowEditorActivity activity, int actionId) {
        super(activity, R.id.show_action_insert_picture_from_camera);
    }

    @Override
    protected Intent getInvokingIntent() {
        final File imageLocation = getActivity().getDocumentSession().createTempFile();
        imageBinary = RoBinary.createFileRoBinary(imageLocation);
        return IntentUtils.createForCamera(imageLocation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IShape insertShape(Intent data) {
        final ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        final Uri imageLocation = Uri.fromFile(imageBinary.getFile());
        IShape shape = null;
        
        Log.d("SeltaTec Show", "URI of the picture: " + imageLocation);
        if (imageLocation != null) {
            // An image of invalid size is refused with a message dialog instead of being inserted,
            // and the method then returns null.
            if(ActionUtils.isValidSizeForInsertion(activity, imageLocation)) {
                try {
                    final Slide activeSlide = activity.getCore().getActiveSlide();
                    // An insertion failure is only printed, which leaves shape null for the
                    // caller.
                    shape = InsertionUtils.insertPicture(activeSlide, imageBinary);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ActionUtils.showMessageDialog(activity, 1);
            }
        } else {
            Log.d("SeltaTec Show", "Failed to insert picture. Returned URI of the picture is null.");
        }
        return shape;
    }
}
