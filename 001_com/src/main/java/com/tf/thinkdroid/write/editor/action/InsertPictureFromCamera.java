/*
 * Takes a photo with the camera app and inserts it as a picture over two calls. The first call,
 * with no intent and no result code, creates a temp file in the document session, keeps it in
 * currentImageFile and starts the camera with that file, using this action's id as request code.
 * The later call with RESULT_OK checks that file's size and passes its contents to showSizeDialog.
 */
package com.tf.thinkdroid.write.editor.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.EditorContainer;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;

/**
 * Insert Picture from Camera Action
 * 
 */
public final class InsertPictureFromCamera extends AbstractInsertShape {

  // Stored image file
  private File currentImageFile = null;

  /**
   * constructor
   * 
   * @param activity
   * @param actionId
   */
  public InsertPictureFromCamera(WriteEditorActivity activity, int actionId) {
    super(activity, R.id.write_action_insert_picture_from_camera);
  }

  /**
   * {@inheritDoc}
   */
  protected void doIt(Extras extras) {
    WriteEditorActivity activity = getActivity();
    if (activity.isEditMode()) {
      // get action result
      Intent pictureIntent = getExtraIntent(extras);
      Integer resultCode = getExtraResultCode(extras);

      EditorContainer.setOnSizeChangedFlag(0);

      if (pictureIntent == null && resultCode == null) {
        // camera intent
        DocumentSession ds = activity.getDocumentContext().getDocumentSession();
        try {
          // The file must outlive this call because the result path reads it from the field;
          // starting another capture before a result arrives replaces it.
          currentImageFile = ds.createTempFile();
          Intent intent = IntentUtils.createForCamera(currentImageFile);
          activity.startActivityForResult(intent, R.id.write_action_insert_picture_from_camera);
        } catch (Exception e) {
          // If the temp file or the camera intent can't be made, the error is logged and no camera
          // starts.
          Log.e("InsertPictureFromCamera", "could not create a temp file.", e);
        }
      } else if (resultCode != null && resultCode == Activity.RESULT_OK) {
        // The result path needs only RESULT_OK and no intent, because the image is read from the
        // stored file; an oversized image shows message dialog 1 instead of being inserted.
        if (!ActionUtils.isValidSizeForInsertion(activity, Uri.fromFile(currentImageFile))) {
          ActionUtils.showMessageDialog(activity, 1);
        } else {
          RoBinary binary = RoBinary.createFileRoBinary(currentImageFile);
          showSizeDialog(binary);
        }
      }
    }
  }
}
