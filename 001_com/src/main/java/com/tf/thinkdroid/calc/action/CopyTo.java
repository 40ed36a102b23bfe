/*
 * Saves a copy of the open document into a folder the user picks, in two passes. With no result
 * code in the extras it launches a directory chooser for a result under its own action id. When
 * called again with that result, only an OK code together with an existing "selected_dir" leads to
 * copying the document's read-only stream into a file there. Any other code ends quietly, and a
 * bad folder ends in a toast.
 */
package com.tf.thinkdroid.calc.action;

import android.content.ContentResolver;
import android.content.Intent;
import android.util.Log;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.util.CdLog;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.DirChooserUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A class that implements the action to save a document.
 */
public final class CopyTo extends CalcViewerAction {

    public CopyTo (TFActivity activity, int actionId) {
        super(activity, R.id.calc_menu_save);
    }

    @Override
    protected final void doIt (Extras extras) {
        Integer result = getExtraResultCode(extras);
        if (result == null) {
            CalcViewerActivity activity = getActivity();
            Intent intent = DirChooserUtils.createIntent(0, activity.getString(R.string.save_to),
                    R.drawable.ic_actionbar_calc);
            activity.startActivityForResult(intent, getActionID());
            return;
        }
        // -1 is Activity.RESULT_OK; a cancelled chooser returns another code and ends here without
        // a message.
        if (result.intValue() != -1) {
            return;
        }

        CalcViewerActivity it = this.getActivity();
        Intent i = this.getExtraIntent(extras);
        File destDir = null;
        // A missing intent, a missing path or a folder that no longer exists all leave destDir
        // null and reach the invalid-directory toast.
        String path = (i == null) ? null : i.getStringExtra("selected_dir");
        if (path != null) {
            destDir = new File(path);
            if (destDir.exists() == false) {
                destDir = null;
            }
        }
        if (destDir != null) {
            ContentResolver resolver = it.getContentResolver();
            Intent intent = it.getIntent();
            String fileName = IntentUtils.getFileName(resolver, intent);
            // The target name comes from the launching intent's display name, and
            // FileUtils.getAlternativeFile decides the final file inside destDir.
            File savedFile = FileUtils.getAlternativeFile(destDir, fileName);
            
            DocumentSession session = it.getDocumentContext().getDocumentSession();
            // The bytes are read from the document session's read-only binary for the launching
            // intent's data URI.
            InputStream in = IntentUtils.getRoBinary(resolver, intent.getData(), session).createInputStream();
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(savedFile));
                IoUtil.copy(in, out);
                String msg = it.getString(R.string.msg_saved_to, savedFile.getAbsolutePath());
                it.showToastMessage(msg);

            } catch (IOException e) {
                CdLog.e("error on saving document", e);
                it.showToastMessage (it.getString(R.string.msg_failed));
            } finally {
                IoUtil.close(in);
                IoUtil.close(out);
            }
        }
        else {
            it.showToastMessage(it.getString(R.string.calc_msg_invalid_dir, path));
            Log.d("Calcdroid", "invalid directory: " + path);
        }
    }
}
