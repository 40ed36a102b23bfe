package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.action.event.CopyEvent;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Base for a copy operation; doAction here does nothing, so subclasses do the copying and report
 * progress through the fire methods.
 */
public class CopyAction extends FileAction {

	/**
	 * Vector keeps add and iteration on the same lock, but a listener added while a fire loop runs
	 * would break that loop with a ConcurrentModificationException.
	 */
	protected Vector<CopyAction.CopyListener> listeners;
	/**
	 * Single-file source; srcFiles holds the multi-file case, and nothing here says which one
	 * doAction reads.
	 */
	protected IFile srcFile;			
	protected IFile destDir;
	protected ArrayList<IFile> srcFiles;
	
	public CopyAction() {
		listeners = new Vector<CopyAction.CopyListener>();
	}
		
	@Override
	public void doAction() {
		
	}
	
	public final void addCopyListener(CopyAction.CopyListener cl) {
   		listeners.add(cl);
    }
    
    public final void setSrcFile(IFile f) {
    	srcFile = f;
    }
    
    public final void setSrcFiles(ArrayList<IFile> fs) {
    	srcFiles = fs;    	
    }
    
    public final void setDestDir(IFile d) {
    	destDir = d;
    }
    
    /**
     * Listeners are called in the order they were added, on the caller's thread.
     */
    public final void fireCopyStarted(CopyEvent ce){
		for(CopyAction.CopyListener cl : listeners)
			cl.copyStarted(ce);
	}
	
	public final void fireCopyFinished(CopyEvent ce){
		for(CopyAction.CopyListener cl : listeners)
			cl.copyFinished(ce);
	}
    
	public final void fireCopyFailed(CopyEvent ce, int cause){
		for(CopyAction.CopyListener cl : listeners)
			cl.copyFailed(ce, cause);
	}
	
	public final void fireCopying(CopyEvent ce){
		for(CopyAction.CopyListener cl : listeners)
			cl.copying(ce);
	}
		
	public final void fireCopyItem(CopyEvent ce){
		for(CopyAction.CopyListener cl : listeners)
			cl.copyItem(ce);
	}
	/**
	 * The event is accepted but not passed on, because copyPrepared takes no arguments.
	 */
	public final void fireCopyPrepared(CopyEvent ce){
		for(CopyAction.CopyListener cl : listeners)
			cl.copyPrepared();
	}
	
	/**
	 * As with copyPrepared, listeners get no event here.
	 */
	public final void fireCopyCanceled(CopyEvent ce){
		for(CopyAction.CopyListener cl : listeners)
			cl.copyCanceled();
	}
	
	
	/**
	 * Callbacks for one copy operation's lifecycle, from prepare and start through per-item and
	 * progress updates to finish, fail or cancel.
	 */
	public static interface CopyListener{
    	/**
    	 * Run when the Copy operation has started.
    	 */
    	public void copyStarted(CopyEvent ce);
    	    	
    	/**
    	 * Run when the Copy operation has finished.
    	 */
    	public void copyFinished(CopyEvent ce);
    	
    	/**
    	 * Run when the copy does not finish because of exceptions.
    	 * @param errorCode error code of the failure
    	 */
    	public void copyFailed(CopyEvent ce, int errorCode);
    	
    	/**
    	 * Run while copying is in progress.
    	 */
    	public void copying(CopyEvent ce);    	
    	    	
    	/**
    	 * Run right after single file copy (i.e., each item) is done.
    	 */
    	public void copyItem(CopyEvent ce);
    	
    	public void copyPrepared();
    	
    	public void copyCanceled();
    }	

}
