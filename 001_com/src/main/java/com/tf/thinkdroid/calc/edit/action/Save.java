/*
 * Saves the open workbook back to its own path when it can be overwritten in place, and otherwise
 * hands control to the save-as action. The write goes through the inherited save routine, which
 * later calls onSaveFinished. That method refreshes the file list and the media index, and on
 * failure it restores the backed-up properties before clearing them. The menu entry is enabled
 * only for new or modified documents whose DRM write permission property is not false.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.Intent;
import android.view.MenuItem;

import com.tf.calc.doc.Book;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.manager.MediaFileUtils;

import java.io.File;

public final class Save extends AbstractSave {

    public Save(final TFActivity activity, int id, int renameOnDialog) {
        super(activity, R.id.calc_menu_save, R.string.save);
    }

    /**
     * Saves in place when the file is an existing, writable, unprotected xls/xlsx file;
     * otherwise delegates to "save as".
     */
    @Override
    protected final void doIt(Extras extras) {
        CalcEditorActivity activity = getActivity();
        if (activity.isEditable()) {
            if (beforeSave(activity)) {
                Intent intent = activity.getIntent();
                boolean templateFile = intent.getBooleanExtra("templatefile", false);
                
                DocumentContext context = activity.getDocumentContext();
                String filePath = context.getFilePath();
                File oldFile = filePath != null ? new File(filePath) : null;
                // For /sdcard/a.b/book.xlsx the last dot gives xlsx. A path with no dot gives
                // index -1 plus 1, which is 0, so the whole path is taken and the xls/xlsx test
                // fails.
                String ext = filePath != null ? filePath.substring(filePath.lastIndexOf(".") + 1) : "";
    
                // A password also routes to save as, where the user is warned that the password
                // will be lost.
                if ((oldFile == null) || (oldFile.exists() == false) || (oldFile.canWrite() == false) || (context.isNewFile() == true) || (templateFile == true)
                    || (context.isReadOnly()) || (context.getPassword() != null) || !("xls".equals(ext) || "xlsx".equals(ext))) {
                    activity.doAction(R.id.calc_menu_save_as, extras);
                } else {
                    int filterType = getPrefferedFilterType(context);
                    // A null extras is replaced by an empty instance before the callback is read
                    // from it.
                    save(filterType, filePath, getExtraCallback(extras == null ? new Extras() : extras));
                }
            }
        }
    }
    
 
    /** Enables the item for new or modified documents that have write permission. */
    @Override
    public final void onPrepareMenuItem(MenuItem menu) {
        CalcEditorActivity activity = getActivity();
        boolean isVisible = false;
        
        DocumentContext documentContext = activity.getDocumentContext();
        boolean isNewFile = documentContext.isNewFile();
        boolean isModified = activity.isModified();
        isVisible = isNewFile || isModified;
        
        Book book = activity.getEditorBookView().getBook();
        DocumentContext context = DocumentContext.getContext(book);
        boolean writable = context.getBooleanProperty("drm_write_permission", true);
        isVisible = isVisible && (writable);
        
        menu.setEnabled(isVisible);
    }

    @Override
    protected final void onSaveFinished(boolean succeeded) {
        CalcEditorActivity activity = getActivity();

        // With backups enabled, the save may have renamed the old file to a .bak name beside it,
        // so the file list is asked to refresh.
        if (CalcPreferences.makesBackup(activity)) {
            activity.requestFileListRefresh();
        }

        if (succeeded) {
            if (activity.getDocumentContext().getFilePath() != null) {
                // The same path is passed as both the old and the new path, so the overwritten
                // file is registered again with the media index.
                MediaFileUtils.updateMediaFilePath(activity, activity.getDocumentContext().getFilePath(), activity.getDocumentContext().getFilePath(), null);
            }
        } else {
            restoreProperty();
        }

        // Runs on both outcomes, after any restore has used the backed-up properties.
        cleanBackupProperty();
    }
}
