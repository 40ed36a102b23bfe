/*
 * Copies the opened document's raw bytes into a folder chosen in another activity, once that
 * activity's result reaches doIt through the extras. doIt allows non-DRM files, and DRM files only
 * with write permission, then names the target from the folder and the activity's file name,
 * taking an alternative name when that file exists. saveTo streams the bytes in 40960-byte chunks
 * and shows a toast with the canonical path, or a failure toast on an IOException.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.app.Activity;
import android.content.Intent;

import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SaveTo extends WriteAction {
    public SaveTo(WriteActivity activity, int actionId) {
        super(activity, R.id.write_action_save_to);
    }
    
    /**
     * A null target does nothing; the source is read through the intent's data URI and the
     * document session.
     */
    private void saveTo(XFile newFile) {
        if (newFile != null) {
            WriteActivity activity = getActivity();
            InputStream is = IntentUtils.getRoBinary(activity.getContentResolver(), activity.getIntent().getData(), activity.getDocumentContext().getDocumentSession()).createInputStream();
            OutputStream os = null;
            try {
                // Both streams are closed in finally whether or not the copy succeeds; errors from
                // close are only printed.
                os = new BufferedOutputStream(XFUtil.getOutputStream(newFile), 40960);
                byte[] b = new byte[40960];
                int len;
                // read returns -1 at end of stream, which ends the loop; a zero-length read writes
                // nothing and loops again.
                while((len = is.read(b)) >= 0) {
                    os.write(b, 0, len);
                }
                os.flush();
                getActivity().showToastMessage(String.format(activity.getString(R.string.msg_saved_to), newFile.getCanonicalPath()));
            } catch (IOException e) {
                getActivity().showToastMessage(activity.getString(R.string.msg_failed));
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected final void doIt(Extras extras) {
        boolean isDrmFile = getActivity().getDrmFlag("drm_file", false);
        boolean isDrmWritePermission = getActivity().getDrmFlag("drm_write_permission", false);
        
        // Same as !isDrmFile || isDrmWritePermission.
        if( (isDrmFile == false) || (isDrmFile == true && isDrmWritePermission == true)){
            // Nothing happens unless both the result code and the intent are present, the result
            // is RESULT_OK and the intent carries selected_dir.
            Integer result = getExtraResultCode(extras);
            Intent intent = getExtraIntent(extras);
            if (result != null && intent != null) {
                if (result == Activity.RESULT_OK) {
                    String path = intent.getStringExtra("selected_dir");
                    if (path != null) {
                        XFile newFile = new XFile(path + "/" + getActivity().getFileName());
                        // For an existing target, FileUtils.getAlternativeFile picks another name
                        // in the same folder, so the existing file is not written over.
                        if (newFile.exists()) {
                        	newFile = new XFile(FileUtils.getAlternativeFile(new File(path), getActivity().getFileName()).getAbsolutePath());
                        }
                        saveTo(newFile);
                    }
                }
            }
        }
	}      
}
