/*
 * Lets the user insert a picture chosen from the gallery. A pick-image intent is sent, and the Uri
 * in the result is both returned as the image Uri and copied into a binary in the document
 * session.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class InsertPictureFromGallery extends AbstractInsertBitmap {

    public InsertPictureFromGallery(TFActivity activity, int requestCode) {
        super(activity, R.id.calc_act_insert_pic_gallery);
    }

    @Override
    protected final Intent createRequestIntent() {
        return IntentUtils.createForPickImage();
    }

    @Override
    protected final RoBinary getImageBinary(Intent result) {
        RoBinary imageBinary = null;
        // A result without a data Uri yields a null binary.
        final Uri uri = result.getData();

        if (uri != null) {
            CalcEditorActivity activity = getActivity();
            InputStream in = null;
            try {
                in = activity.getContentResolver().openInputStream(uri);
                imageBinary = RoBinary.copyFrom(
                    in, activity.getDocumentContext().getDocumentSession(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
               // The stream is closed in every case, including when opening failed and in is still
               // null.
               IoUtil.close(in);
            }
        }
        return imageBinary;
    }

    @Override
    protected final Uri getImageUri(Intent result) {
        return result.getData();
    }

}
