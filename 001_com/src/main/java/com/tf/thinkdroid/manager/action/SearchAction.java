package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.action.event.SearchEvent;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.Vector;

/**
 * Root and keyword are fixed at construction, and there are no setters for them.
 */
public class SearchAction extends FileAction {
	
	protected Vector<SearchAction.SearchListener> listeners;
	protected IFile searchDirRoot;
	protected String keyword;

	/**
	 * Neither root nor keyword is checked for null.
	 */
	public SearchAction(IFile root, String keyword) {
		listeners = new Vector<SearchAction.SearchListener>();
		this.searchDirRoot = root;
		this.keyword = keyword;
	}
	
	@Override
	public void doAction() {
	}
	
	public final void addSearchListener(SearchAction.SearchListener sl) {
   		listeners.add(sl);
    }

    public final void fireSearchStarted(SearchEvent se){
		for(SearchAction.SearchListener sl : listeners)
			sl.searchStarted(se);
	}
	
	public final void fireSearchFinished(SearchEvent se){
		for(SearchAction.SearchListener sl : listeners)
			sl.searchFinished(se);
	}
    
	// Listeners always receive error code 6, whatever cause is passed in.
	public final void fireSearchFailed(SearchEvent se, int cause){
		for(SearchAction.SearchListener sl : listeners)
			sl.searchFailed(se, 6);
	}
	
	/**
	 * Callbacks for one search: start, then either finish or fail.
	 */
	public static interface SearchListener{
    	/**
    	 * Run when the Search operation has started.
    	 */
    	public void searchStarted(SearchEvent se);
    	    	
    	/**
    	 * Run when the Search operation has finished.
    	 */
    	public void searchFinished(SearchEvent se);
    	
    	/**
    	 * Run when the search does not finish because of exceptions.
    	 */
    	public void searchFailed(SearchEvent se, int errorCode);    	
    }	

}
