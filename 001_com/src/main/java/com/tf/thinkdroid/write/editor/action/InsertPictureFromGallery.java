/*
 * Picks an image from the gallery and inserts it as a picture over two calls. The first call, with
 * no intent and no result code, starts the image picker with this action's id as request code. A
 * later call with an intent and RESULT_OK checks the image's size, reads its bytes through the
 * content resolver into a RoBinary for the document session and opens showSizeDialog.
 */
package com.tf.thinkdroid.write.editor.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.EditorContainer;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.seltatec.io.RoBinary;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Insert Picture from Gallery Action
 * 
 */
public final class InsertPictureFromGallery extends AbstractInsertShape {

  /**
   * constructor
   * 
   * @param activity
   * @param actionId
   */
  public InsertPictureFromGallery(WriteEditorActivity activity, int actionId) {
    super(activity, R.id.write_action_insert_picture_from_gallery);
  }

  /**
   * {@inheritDoc}
   */
  protected void doIt(Extras extras) {
    final WriteEditorActivity activity = getActivity();
    if (activity.isEditMode()) {
      // get action result
      Intent pictureIntent = getExtraIntent(extras);
      Integer resultCode = getExtraResultCode(extras);

      EditorContainer.setOnSizeChangedFlag(0);

      if (pictureIntent == null && resultCode == null) {
        // gallery intent
        activity.startActivityForResult(
            IntentUtils.createForPickImage(),
            R.id.write_action_insert_picture_from_gallery);
      } else if (pictureIntent != null && resultCode != null && resultCode == Activity.RESULT_OK) {
        // Oversized images show message dialog 1 and are never read.
        if (!ActionUtils.isValidSizeForInsertion(activity, pictureIntent.getData())) {
          ActionUtils.showMessageDialog(activity, 1);
        } else {
          // read image
          InputStream is = null;
          try {
            Uri uri = pictureIntent.getData();
            is = activity.getContentResolver().openInputStream(uri);
            // The bytes are read into a RoBinary tied to the document session before
            // showSizeDialog runs; the stream is closed in finally whether or not that succeeds.
            RoBinary binary = RoBinary.copyFrom(is, 
              activity.getDocumentContext().getDocumentSession(), null);
            showSizeDialog(binary);
          } catch (FileNotFoundException e) {
            // If the URI can't be opened, the trace is printed and nothing is inserted.
            e.printStackTrace();
          } finally {
            if(is != null) {
              try {
                is.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
    }
  }
}
