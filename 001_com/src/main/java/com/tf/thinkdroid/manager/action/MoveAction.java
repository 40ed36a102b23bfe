/*
 * Holds the inputs for a move (one source file, a source list and a destination directory) and
 * relays progress to registered MoveListener objects. Setters only store references; doAction does
 * nothing here, so a subclass performs the move and reports through the fire methods, which call
 * listeners in registration order.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.action.event.MoveEvent;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.ArrayList;
import java.util.Vector;

public class MoveAction extends FileAction {

	/**
	 * A Vector, so each add is synchronized when listeners register from several threads.
	 */
	protected Vector<MoveAction.MoveListener> listeners;
	protected IFile srcFile;			
	protected IFile destDir;
	protected ArrayList<IFile> srcFiles;
	
	public MoveAction() {
		listeners = new Vector<MoveAction.MoveListener>();
	}
	
	@Override
	public void doAction() {
		
	}
	
	public final void addMoveListener(MoveAction.MoveListener ml) {
   		listeners.add(ml);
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
     * The event is dropped, since moveStarted takes no arguments.
     */
    public final void fireMoveStarted(MoveEvent me){
		for(MoveAction.MoveListener ml : listeners)
			ml.moveStarted();
	}
	
	public final void fireMoveFinished(MoveEvent me){
		for(MoveAction.MoveListener ml : listeners)
			ml.moveFinished(me);
	}
    
	/**
	 * Only the cause code reaches listeners; the event is not forwarded.
	 */
	public final void fireMoveFaild(MoveEvent me, int cause){
		for(MoveAction.MoveListener ml : listeners)
			ml.moveFailed(cause);
	}
	
	public final void fireMoving(MoveEvent me){
		for(MoveAction.MoveListener ml : listeners)
			 ;
	}	
	
	/**
	 * Like fireMoveStarted, this ignores the event argument.
	 */
	public final void fireMovePrepared(MoveEvent me){
		for(MoveAction.MoveListener ml : listeners)
			ml.movePrepared();
	}
	
	public static interface MoveListener{
    	/**
    	 * Run when the Move operation has started.
    	 */
    	public void moveStarted();
    	    	
    	/**
    	 * Run when the Move operation has finished.
    	 */
    	public void moveFinished(MoveEvent me);
    	/**
    	 * Run when the Move fails because of exceptions.
    	 * @param cause error code of the failure
    	 */
    	public void moveFailed(int cause);
    	    	
    	public void movePrepared();
    }

}
