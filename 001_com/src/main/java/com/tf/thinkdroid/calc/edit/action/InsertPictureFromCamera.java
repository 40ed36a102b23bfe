/*
 * Lets the user insert a picture taken with the camera. createRequestIntent creates a temp file in
 * the document session and asks the camera to write into it. Both result getters then ignore the
 * returned Intent and read that file.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.seltatec.io.RoBinary;

import java.io.File;

public final class InsertPictureFromCamera extends AbstractInsertBitmap {

    /**
     * Stays null until createRequestIntent runs; while it is null, both getters return null.
     */
    private File tempFile;

    public InsertPictureFromCamera(TFActivity activity, int requestCode) {
        super(activity, R.id.calc_act_insert_pic_camera);
    }

    @Override
    protected final Intent createRequestIntent() {
        tempFile = getActivity().getDocumentContext().getDocumentSession().createTempFile();
        return IntentUtils.createForCamera(tempFile);
    }

    @Override
    protected final RoBinary getImageBinary(Intent result) {
        RoBinary resultBinary = null;

        if (tempFile != null) {
            resultBinary = RoBinary.createFileRoBinary(tempFile);
        }
        return resultBinary;
    }

    @Override
    protected final Uri getImageUri(Intent result) {
        Uri imageUri = null;

        if (tempFile != null) {
            imageUri = Uri.fromFile(tempFile);
        }
        return imageUri;
    }

}
