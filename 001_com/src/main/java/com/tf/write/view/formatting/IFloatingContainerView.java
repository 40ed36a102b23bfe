package com.tf.write.view.formatting;

import com.tf.write.model.Story;
import com.tf.write.view.FloatingObjectView;

import java.util.ArrayList;

/**
 * The implementations of this interface holds the floating object views.
 *
 */
public interface IFloatingContainerView {
    
	/**
	 * Returns the width of this view.
	 *
	 *@return	the width of this view.
	 */
    public float getWidth();
	/**
     * Updates the floating object wrapping areas in this container view.
     */
    public void updateFloatingObjectWrappingArea();
    
    /**
     * Returns the floating object wrapping area at the specified layer(above text or below text).
     * 
     * @param isBelow       the layer of text. The value true means the layer is below text.
     * @return              the floating object wrapping area
     */
    public FloatingObjectWrappingArea getFloatingObjectWrappingArea(boolean isBelow);
    
    /**
     * Adds the specified view as the floating object view to this container view. 
     * 
     * @param view	the floating object view to be added
     * @return whether the view was added
     */
    public boolean addFloatingObjectView(FloatingObjectView view);
    
    /**
     * Returns the floating object view containing the specified element.
     * 
     * @param floatingObjectEl	the element
     * @return	the floating object view containing the specified element
     */
    public FloatingObjectView getFloatingObjectView(Story.Element floatingObjectEl);
    
    /**
     * Returns the floating object views in the specified zone in this container view.
     * 
     * @param y                     the y ordinate of this container view
     * @param fromIndex             low endpoint (inclusive) of the floating object view index
     * @param toIndex               high endpoint (exclusive) of the floating object view index
     * @return                      the floating object view in the specified zone in this container view
     */
    public ArrayList<FloatingObjectView> getFloatingObjectViews(int y, int fromIndex, int toIndex);
}
