package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.action.event.DeleteEvent;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Base for a delete operation; doAction is empty, and subclasses do the deleting.
 */
public class DeleteAction extends FileAction {

	protected Vector<DeleteAction.DeleteListener> listeners;
	protected IFile srcFile;
	protected ArrayList<IFile> srcFiles;
	
	public DeleteAction() {
		listeners = new Vector<DeleteAction.DeleteListener>();
	}
		
	@Override
	public void doAction() {
		
	}
	
	public final void addDeleteListener(DeleteAction.DeleteListener dl) {
   		listeners.add(dl);
    }
    
    public final void setSrcFile(IFile f) {
    	srcFile = f;
    }
    
    public final void setSrcFiles(ArrayList<IFile> fs) {
    	srcFiles = fs;    	
    }
    
    /**
     * The event is not passed on, because deleteStarted takes no arguments.
     */
    public final void fireDeleteStarted(DeleteEvent de){
		for(DeleteAction.DeleteListener dl : listeners)
			dl.deleteStarted();
	}
	    
	/**
	 * Only the cause reaches listeners; the event is dropped.
	 */
	public final void fireDeleteFailed(DeleteEvent de, int cause){
		for(DeleteAction.DeleteListener dl : listeners)
			dl.deleteFailed(cause);
	}
	
	public final void fireDeleteItem(DeleteEvent de){
		for(DeleteAction.DeleteListener dl : listeners)
			dl.deleteItem(de);
	}

	public final void fireDeleteFinished(DeleteEvent de){
		for(DeleteAction.DeleteListener dl : listeners)
			dl.deleteFinished(de);
	}
			
	/**
	 * Callbacks for one delete operation: start, each deleted item, then either finish or fail.
	 */
	public static interface DeleteListener{
    	/**
    	 * Run when the Delete operation has started.
    	 */
    	public void deleteStarted();
    	    	
    	/**
    	 * Run when the Delete operation has finished.
    	 */
    	public void deleteFinished(DeleteEvent de);
    	
    	/**
    	 * Run when the Delete does not finish because of exceptions.
    	 * @param errorCode error code of the failure
    	 */
    	public void deleteFailed(int errorCode);
    	    	    	    	
    	/**
    	 * Run right after single file Delete (i.e., each item) is done.
    	 */
    	public void deleteItem(DeleteEvent de);    	
    }	

}
