package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;

import java.util.Vector;

/**
 * Base for listing a parent's children through an optional filter; doAction is empty, and
 * subclasses do the listing.
 */
public class ListFilesAction extends FileAction{

	protected Vector<ListFilesAction.ListFilesListener> listeners;
	protected IFile parent;
	/**
	 * May stay null when setFileFilter is never called.
	 */
	protected IFileFilter filter;
			
	public ListFilesAction() {
		listeners = new Vector<ListFilesAction.ListFilesListener>();
	}
		
	@Override
	public void doAction() {
		
	}
	
	public final void addListFilesListener(ListFilesAction.ListFilesListener lfl) {
   		listeners.add(lfl);
    }
    
    public final void setFileFilter(IFileFilter filter) {
    	this.filter = filter;
    }
        
    public final void setParent(IFile f) {
    	parent = f;
    }

    
    public final void fireListFilesStarted(ListFilesEvent lfe){
		for(ListFilesAction.ListFilesListener lfl : listeners)
			lfl.listFilesStarted(lfe);
	}
    
    /**
     * Can fire many times between started and finished, once for each batch of results.
     */
    public final void fireListFilesUpdated(ListFilesEvent lfe){
		for(ListFilesAction.ListFilesListener lfl : listeners)
			lfl.listFilesUpdated(lfe);
	}
    
    public final void fireListFilesFinished(ListFilesEvent lfe){
		for(ListFilesAction.ListFilesListener lfl : listeners)
			lfl.listFilesFinished(lfe);
	}
    
    /**
     * The event and the cause are both passed through unchanged.
     */
    public final void fireListFilesFailed(ListFilesEvent lfe, int cause){
		for(ListFilesAction.ListFilesListener lfl : listeners)
			lfl.listFilesFailed(lfe, cause);
	}
    
    /**
     * Callbacks for a listing: start, zero or more updates, then either finish or fail.
     */
    public static interface ListFilesListener{
    	/**
    	 * Run when the file list operation has started.
    	 */
    	public void listFilesStarted(ListFilesEvent lfe);
    	
    	/**
    	 * Run whenever the file list has updated.
    	 */
    	public void listFilesUpdated(ListFilesEvent lfe);
    	    	
    	/**
    	 * Run when the file list operation has finished.
    	 */
    	public void listFilesFinished(ListFilesEvent lfe);
    	
    	/**
    	 * Run when the file lists fails because of exceptions.
    	 * @param cause error code of the failure
    	 */
    	public void listFilesFailed(ListFilesEvent lfe, int cause);
    	    	
    	
    }
}
