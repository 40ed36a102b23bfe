package com.tf.write.view;

import com.tf.write.model.Story;

/**
 * Base class for views laid out over the content root element of a story.
 * Children are stacked from top to bottom.
 */
public abstract class StoryView extends ColumnView {
    /** the associated story */
    Story mStory;

    /**
     * constructor
     * @param parentView
     * @param story
     */
    public StoryView(AbstractView parentView, Story story) {
        super(parentView, story.getContentRootElement());
        
        this.mStory = story;
    }
    
    /** {@inheritDoc} */
    @Override
    public final Axis getAxis() {
        // Story content is always stacked vertically regardless of the parent axis.
        return Axis.topToBottom;
    }
    
    public final Story getStory() {
        return mStory;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public float getHeight() {
    	// The axis is fixed to top-to-bottom, so heights of children are always summed; the
    	// maximum branch never runs.
    	Axis pAxis = Axis.topToBottom;
        boolean verticalConsidered = pAxis.isVertical();
        int count = getViewCount();
        float calSize = 0;
        for (int i=0; i<count; ++i) {
            AbstractView v = getView(i);
            // Null children add nothing to the height.
            if (v != null) {
                if (verticalConsidered) {
                    calSize += v.getHeight();
                } else { // vertical 축이 아닌 경우(axis.topToBottom == false),
                    calSize = Math.max(calSize, v.getHeight());
                }
            }
        }
        
        return calSize;
    }
}
