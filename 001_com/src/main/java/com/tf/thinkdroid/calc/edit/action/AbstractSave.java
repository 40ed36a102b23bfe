/*
 * Shared machinery for saving the workbook. save shows a progress dialog and fires a "beforeSave"
 * event. It backs up, then updates, the modified date, last author, revision and, for a new file,
 * the creator, and starts a SaveTask that is created once and reused. restoreProperty writes the
 * backed-up values back, and cleanBackupProperty forgets them. saveBook writes a CVBook with the
 * XLS or XLSX writer chosen by filter ID 252 or 254, and forceRename moves a written file into
 * place.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.tf.calc.doc.Book;
import com.tf.calc.filter.xls.XlsWriter;
import com.tf.calc.filter.xlsx.XlsxWriter;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.cvcalc.doc.CVBook;
import com.tf.io.XFile;
import com.tf.io.custom.provider.local.LocalFileObject;
import com.tf.spreadsheet.doc.CalcDocumentProperties;
import com.tf.spreadsheet.filter.AFileFilterContext;
import com.tf.spreadsheet.filter.IFileFilter;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.CalcEditorLabeledAction;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * @hide
 */
public abstract class AbstractSave extends CalcEditorLabeledAction {

    /**
     * Returns the backup to its initial state. After this, restoreProperty would write a null date
     * and author and revision 0.
     */
    protected final void cleanBackupProperty() {
        this.backupPropertyDate = null;
        this.backupPropertyLastModifiedBy = null;
        this.backupPropertyRevision = 0;
    }

    /**
     * Show progress dialog for save.
     * 
     * @param filePath	the file name shown in the message
     */
    protected void showProgressDialog(final String filePath) {
        // The dialog is built once and reused until dismissProgressDialog drops it. Only the
        // message is refreshed on each call.
        CalcEditorActivity activity = getActivity();

        ProgressDialog dialog = progressDialog;
        if (dialog == null) {
            dialog = new ProgressDialog(activity) {
                // Back is consumed here without calling the superclass, so the dialog stays open
                // and only a toast appears, even though it is cancelable.
                @Override
                public final void onBackPressed() {
                    // cannot cancel saving.
                    getActivity().showToastMessage(getActivity().getString(R.string.msg_cannot_cancel_save));
                }
            };
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(true);
            progressDialog = dialog;
        }
        dialog.setMessage(activity.getString(R.string.msg_saving, filePath));
        dialog.show();
    }

    /**
     * Dismisses and forgets the dialog so the next showProgressDialog builds a new one. Does
     * nothing when there is no dialog.
     */
    protected void dismissProgressDialog() {
        ProgressDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Puts back the property values that save backed up. For a new file it also overwrites the
     * creator that save set.
     */
    protected final void restoreProperty() {
        CalcDocumentProperties property = getActivity().getBook().getDocumentProperties();
        property.setModified(backupPropertyDate);
        property.setLastModifiedBy(backupPropertyLastModifiedBy);
        property.setRevision(backupPropertyRevision);
        
        if (getActivity().getDocumentContext().isNewFile()) {
            property.setCreator("");
        }
    }

    /**
     * Each property is backed up before it is changed, so restoreProperty can return it to its
     * pre-save value. Example: revision 4 is backed up as 4 and saved as 5. A missing revision is
     * treated as 0 and saved as 1.
     */
    protected final void save(int filterType, String filePath, Runnable finishTask) {
        CalcEditorActivity activity = getActivity();
        showProgressDialog(FileUtils.getFileNameFromPath(filePath));
        
        fireEvent(activity, "beforeSave", null, null);
        
        if (saveTask == null) {
            saveTask = new SaveTask(this);
        }
        
        // update document properties
        CalcDocumentProperties property = activity.getBook().getDocumentProperties();
        long time = System.currentTimeMillis();
        backupPropertyDate = property.getModified();
        property.setModified(new Date(time));

        UserInformationProfileManager upm = UserInformationProfileManager.getManager();
        backupPropertyLastModifiedBy = property.getLastModifiedBy();
        property.setLastModifiedBy(upm.getUsername());
        
        Integer revision = property.getRevision();
        if (revision == null) {
            revision = 0;
            backupPropertyRevision = 0;
        }
        backupPropertyRevision = revision.intValue();
        revision = Integer.valueOf(revision.intValue() + 1);
        property.setRevision(revision);
        
        if (activity.getDocumentContext().isNewFile()) {
            property.setCreator(upm.getUsername());
        }
        
        // set printable, or reset it on the reused task
        saveTask.setPrintable(isPrintable());
        
        saveTask.start(filterType, filePath, finishTask);
    }

    public AbstractSave(TFActivity activity, int actionID, int labelID) {
        super(activity, actionID, labelID);
    }

    protected void onSaveFinished(boolean succes) {}
    
    protected boolean isPrintable() {
        return false;
    }

    /**
     * Keeps 252 or 254 as they are and maps any other filter type to 252, so the result is always
     * an ID that saveBook accepts.
     */
    protected static int getPrefferedFilterType(DocumentContext context) {
        int filterType = context.getFilterType();
        if (filterType != 252 && filterType != 254) {
            filterType = 252;
        }
        return filterType;
    }
    
    /**
     * Offers the two formats under the same IDs that saveBook uses, preselecting the current one.
     * The result comes back with this action's ID as request code.
     */
    protected final void callSaveAsActivity(CalcEditorActivity activity, String currentFilename) {
        Resources r = activity.getResources();
        SaveAsRadioItem[] menuId = {
            new SaveAsRadioItem(252, r.getString(R.string.calc_filter_export_xls), ".xls"),
            new SaveAsRadioItem(254, r.getString(R.string.calc_filter_export_xlsx), ".xlsx")
        };

        int filterType = getPrefferedFilterType(getActivity().getDocumentContext());
        Intent intent = IntentUtils.createForSaveAs(activity, currentFilename, filterType, menuId, 1);
        activity.startActivityForResult(intent, getActionID());
    }

    /**
     * Returns false when the view, its book or the document context is missing. Otherwise it
     * returns the drm_write_permission property, which defaults to true when unset.
     */
    protected static boolean beforeSave(CalcEditorActivity activity) {
        boolean result = false;
        
        EditorBookView view = activity.getEditorBookView();
        if (view != null) {
            Book book = view.getBook();
            if (book != null) {
                DocumentContext dc = DocumentContext.getContext(book);
                if (dc != null) {
                    result = dc.getBooleanProperty("drm_write_permission", true);
                    Log.d("Thinkdroid", "AbstractSave.beforeSave() : " + result);
                }
            }
        }
        return result;
    }

	
	/**
	 * The book reaches the writer through the filter context under the key "book". The result is
	 * the writer's doFilter value, and any filter ID other than 252 or 254 throws
	 * IllegalArgumentException.
	 */
	protected static boolean saveBook(CVBook book, int filterID, File f, DocumentSession session) throws IOException {
		XFile file = new XFile(new LocalFileObject(f));
		AFileFilterContext filterContext = new AFileFilterContext(file);

		filterContext.put("book", book);

		IFileFilter.IExportFilter df = null;

		switch (filterID) {
		case 252:
			df = new XlsWriter(false, session);
			break;

		case 254:
			df = new XlsxWriter(session);
			break;

		default:
			throw new IllegalArgumentException("unsupported filter id: "
					+ filterID);
		}

		df.setFileFilterContext(filterContext);

		return df.doFilter();
	}
	
	
    /**
     * An existing target is deleted first so the rename can succeed. The copy fallback runs when
     * the rename fails, and then the original file is deleted.
     */
    static boolean forceRename(File origFile, File saveAsFile) {
	    if (saveAsFile.exists()) {
	        saveAsFile.delete();
	    }
	    // fall back to copying when the rename does not succeed
	    if (origFile.renameTo(saveAsFile)) {
	        // Only the rename path stamps the time here. A copied file gets a current time by
	        // being written.
	        saveAsFile.setLastModified(System.currentTimeMillis());
	    } else {
	        BufferedInputStream is = null;
	        BufferedOutputStream os = null;
	        try {
	            is = new BufferedInputStream(new FileInputStream(origFile));
	            os = new BufferedOutputStream(new FileOutputStream(saveAsFile));
	            IoUtil.copy(is, os);
	        } catch (IOException e) {
	            e.printStackTrace();
	            // A failed copy returns false and leaves origFile in place. The finally block
	            // still closes both streams.
	            return false;
	            
            } finally {
	            IoUtil.close(is);
	            IoUtil.close(os);
	        }
            origFile.delete();
	    }
	    return true;
	}



	/**
	 * Values that save records before it changes the document properties, and that restoreProperty
	 * writes back.
	 */
	private Date    backupPropertyDate = null;
	private String  backupPropertyLastModifiedBy = null;
	private int     backupPropertyRevision = 0;
	
	private ProgressDialog  progressDialog;
	/**
	 * Created by the first save and reused by every later one.
	 */
	private SaveTask saveTask;

}
