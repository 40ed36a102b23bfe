/*
 * Keeps the upload settings (one source file, a list of source items and a destination directory)
 * and broadcasts upload events to registered UploadListener objects. doAction has an empty body
 * here, so this class transfers nothing itself. Its public fire methods let other code report each
 * stage, and every one notifies the listeners in the order they were added.
 */
package com.tf.thinkdroid.manager.action.online;

import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.action.FileAction;
import com.tf.thinkdroid.manager.action.event.TransferEvent;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * it does upload
 * 
 */
public class UploadAction extends FileAction{
	
	public interface UploadListener {

		public void uploadCancelled();
		
		public void uploadFailed(TransferEvent e, int errorCode);

		public void uploadFinished(TransferEvent e);
		
		public void uploadPrepared();

		/**
		 * when upload is started
		 */
		public void uploadStarted(TransferEvent e);

		/**
		 * 업로드중에 호출됨
		 */
		public void uploading(TransferEvent e);
	}

	/**
	 * Listeners notified by the fire methods. Nothing in this class removes them.
	 */
	protected Vector<UploadListener> listeners = new Vector<UploadListener>();

	/**
	 * List set by setSrcFiles, which stores the caller's reference rather than a copy.
	 */
	protected ArrayList<FileListItem> srcFiles;
	
	protected IFile destDir;

	protected IFile srcFile;

	public final void addUploadListener(UploadListener l) {
		listeners.add(l);
	}

	@Override
	public void doAction() {	
	}
	
	// ////////////////////////
	// Fire event methods
	// ////////////////////////

	public final void fireUploadCanceled(TransferEvent e) {
		for (Iterator<UploadListener> iter = listeners.iterator(); iter.hasNext();) {
			UploadListener l = iter.next();
			l.uploadCancelled();
		}
	}
	
	public final void fireUploadFailed(TransferEvent e, int errorCode) {
		for (Iterator<UploadListener> iter = listeners.iterator(); iter.hasNext();) {
			UploadListener l = iter.next();
			l.uploadFailed(e, errorCode);
		}
	}	
	
	public final void fireUploadFinished(TransferEvent e) {
		for (Iterator<UploadListener> iter = listeners.iterator(); iter.hasNext();) {
			UploadListener l = iter.next();
			l.uploadFinished(e);
		}
	}
	
	public final void fireUploadPrepared(TransferEvent e) {
		for (Iterator<UploadListener> iter = listeners.iterator(); iter.hasNext();) {
			UploadListener l = iter.next();
			l.uploadPrepared();
		}
	}	

	public final void fireUploadStarted(TransferEvent e) {
		for (Iterator<UploadListener> iter = listeners.iterator(); iter.hasNext();) {
			UploadListener l = iter.next();
			l.uploadStarted(e);
		}
	}

	public final void fireUploading(TransferEvent e) {
		for (Iterator<UploadListener> iter = listeners.iterator(); iter.hasNext();) {
			UploadListener l = iter.next();
			l.uploading(e);
		}
	}
	
	public final void setDestDir(IFile destDir) {
		this.destDir = destDir;
	}

	public final void setSrcFile(IFile from) {
		this.srcFile = from;
	}
	
	public final void setSrcFiles(ArrayList<FileListItem> srcFiles) {
		this.srcFiles = srcFiles;
	}
}
