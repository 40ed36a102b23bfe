/*
 * Holds the parent directory and name for a folder to create and relays start, finish and failure
 * to registered NewFolderListener objects in registration order. Setters only store values;
 * doAction is empty here, so a subclass does the creation and calls the fire methods.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.action.event.NewFolderEvent;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.Vector;

public class NewFolderAction extends FileAction{
	
	protected Vector<NewFolderAction.NewFolderListener> listeners;
	protected IFile parent;
	protected String folderName;
	
	public NewFolderAction() {
		listeners = new Vector<NewFolderAction.NewFolderListener>();
	}

	
	@Override
	public void doAction() {

	}

	public final void addNewFolderListener(NewFolderAction.NewFolderListener nfl) {
   		listeners.add(nfl);
    }
    
    public final void setParent(IFile f) {
    	parent = f;
    }
    
    public final void setFolderName(String name) {
    	folderName = name;
    }
    
    /**
     * The event is dropped, since newFolderStarted takes no arguments.
     */
    public final void fireNewFolderStarted(NewFolderEvent nfe) {
		for(NewFolderAction.NewFolderListener nfl : listeners)
			nfl.newFolderStarted();
	}
    
    /**
     * Listeners receive only the cause code, not the event.
     */
    public final void fireNewFolderFailed(NewFolderEvent nfe, int cause){
		for(NewFolderAction.NewFolderListener nfl : listeners)
			nfl.newFolderFailed(cause);
	};
	
	/**
	 * This is the only notification here that forwards the event to listeners.
	 */
	public final void fireNewFolderFinished(NewFolderEvent nfe){
		for(NewFolderAction.NewFolderListener nfl : listeners)
			nfl.newFolderFinished(nfe);
	};
	
    public static interface NewFolderListener{
    	/**
    	 * Run when the newfolder operation has started.
    	 */
    	public void newFolderStarted();
    	    	
    	/**
    	 * Run when the newfolder operation has finished.
    	 */
    	public void newFolderFinished(NewFolderEvent nfe);
    	
    	/**
    	 * Run when the newfolder fails because of exceptions.
    	 * @param errorCode error code of the failure
    	 */
    	public void newFolderFailed(int errorCode);    	
    }
    
}
