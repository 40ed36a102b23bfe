package com.tf.write.view.formatting;

/**
 * This class shows the information of a reformatted object.  
 *
 */
public final class ReformatRange {
    /** Start offset */
    public int mStartOffset;
    /** End offset */
    public int mEndOffset;
    /** Story type */
    public int mStory;
}
