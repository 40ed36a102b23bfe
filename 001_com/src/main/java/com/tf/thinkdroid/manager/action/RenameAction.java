package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.action.event.RenameEvent;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.Vector;

/**
 * Base for renaming srcFile to renameTo; doAction is empty, and subclasses do the rename.
 */
public class RenameAction extends FileAction {
	
	protected Vector<RenameAction.RenameListener> listeners;
	protected IFile srcFile;
	/**
	 * Stored exactly as given, with no validation of the name.
	 */
	protected String renameTo;

	public RenameAction() {
		listeners = new Vector<RenameAction.RenameListener>();
	}
	
	@Override
	public void doAction() {
		
	}
	
	public final void addRenameListener(RenameAction.RenameListener rl) {
   		listeners.add(rl);
    }
    
    public final void setSrcFile(IFile f) {
    	srcFile = f;
    }
        
    public final void setRenameTo(String name) {
    	renameTo = name;
    }

	public final void fireRenameStarted(RenameEvent re){
		for(RenameAction.RenameListener rl : listeners)
			rl.renameStarted();
	}
	
	public final void fireRenameFinished(RenameEvent re){
		for(RenameAction.RenameListener rl : listeners)
			rl.renameFinished(re);
	}
	
	/**
	 * Listeners get only the cause, not the event.
	 */
	public final void fireRenameFailed(RenameEvent re, int cause){
		for(RenameAction.RenameListener rl : listeners)
			rl.renameFailed(cause);
	}
    		
	/**
	 * Callbacks for one rename: start, then either finish or fail.
	 */
	public static interface RenameListener{
    	/**
    	 * Run when the rename operation has started.
    	 */
    	public void renameStarted();
    	    	
    	/**
    	 * Run when the rename operation has finished.
    	 */
    	public void renameFinished(RenameEvent re);
    	
    	/**
    	 * Run when the rename does not finish because of exceptions.
    	 * @param cause error code of the failure
    	 */
    	public void renameFailed(int cause);
    	    	    	    	
    }
	
}
