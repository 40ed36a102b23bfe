package com.tf.write.view.formatting;

import com.tf.write.view.AbstractView;

import java.util.ArrayList;

/**
 * This class provides functions for managing information used for document's line reformatting.
 *
 */
public final class ReformattingHelper {
	/** line view cache */
	public static ArrayList<AbstractView> LINE_VIEW_CACHE;
	
	/**
	 * Add the specified  line view
	 *  
	 * @param view line view
	 */
	public static void add(AbstractView view){
		// The cache is created lazily on first add and shared statically by all callers, with no
		// synchronization.
		if (ReformattingHelper.LINE_VIEW_CACHE == null) {
			ReformattingHelper.LINE_VIEW_CACHE = new ArrayList<AbstractView>();
		}
		ReformattingHelper.LINE_VIEW_CACHE.add(view);
	}
	
	/**
	 * Get the line view of specified index.
	 *  
	 * @param index line view number
	 * @return line view of specified index
	 */
	public static AbstractView get(int index){
		// Throws NullPointerException if nothing has been added yet, since the list is only
		// created by add.
		return ReformattingHelper.LINE_VIEW_CACHE.get(index);
	}
	
	
	/**
	 * Get the line view size.
	 *  
	 * @return line view size 
	 */
	public static int size(){
		return (ReformattingHelper.LINE_VIEW_CACHE != null)? ReformattingHelper.LINE_VIEW_CACHE.size() : 0;
	}
	
	
	/**
	 * Clear the line cache
	 *  
	 */
	public static void clearLineCache(){
		// Clearing keeps the list object, so size stays safe and later adds reuse it.
		if (ReformattingHelper.LINE_VIEW_CACHE != null) {
			ReformattingHelper.LINE_VIEW_CACHE.clear();
		}
	}
}
