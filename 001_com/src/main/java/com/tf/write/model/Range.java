package com.tf.write.model;

/**
 * This is range data structure used by selections.
 *
 */
public final class Range {
    public int mStory;
    public int mMark;// offset
    public Position.Bias mMarkBias;
    public int mDot;// offset
    public Position.Bias mDotBias;
    
    /**
     * The flag that means this range is a flexible range.
     */
    public boolean isFlexible = false;

	public Range(int story, int mark, Position.Bias markBias, int dot, Position.Bias dotBias) {
		this.mStory = story;
		this.mMark = mark;
		this.mMarkBias = markBias;
		this.mDot = dot;
		this.mDotBias = dotBias;
	}
	
	/**
	 * Constructor of a flexible range.
	 *  
	 * @param story				
	 * @param mark
	 * @param markBias
	 * @param dot
	 * @param dotBias
	 * @param isFlexible
	 */
    public Range(int story, int mark, Position.Bias markBias, int dot, Position.Bias dotBias, boolean isFlexible) {
		// The flag is always set to true, whatever isFlexible is passed.
		this(story, mark, markBias, dot, dotBias);
		this.isFlexible = true;
	}
	/**
	 * Mark and dot can lie in either order, because the dot moves while extending a selection. The
	 * start and end are always normalized. For example, mark 10 and dot 4 give start 4, end 10 and
	 * length 6.
	 */
	public final int getStartOffset() {
		return Math.min(this.mMark, this.mDot);
	}
	public final int getEndOffset() {
		return Math.max(this.mMark, this.mDot);
	}
	public final boolean isSelection() {
		return this.mMark != this.mDot;
	}
	public final int getLength() {
		return this.getEndOffset() - this.getStartOffset();
	}
	
	/**
	 * Returns the object info string.
	 * <p>
     * "Range[story, mark, mark-bias, dot, dot-bias, flexible]"
     * 
	 * @return the range string
	 */
	@Override
	public final String toString() {
		// This throws if either bias is null.
		String fs = "Range[story:%d, mark:%d, mark-bias:%s, dot:%d, dot-bias:%s, flexible:%b]";
		return String.format(fs, this.mStory, this.mMark, this.mMarkBias.toString(), 
				this.mDot, this.mDotBias.toString(), isFlexible);
	}

    /**
     * isFlexible is left out, so a flexible range equals a plain one with the same offsets. Biases
     * are compared by identity, which assumes they are enum-like constants.
     */
    @Override
    public final boolean equals(Object compare) {
    	if (this == compare) {
    		return true;
		}
    	if (compare == null || compare.getClass() != this.getClass()) {
    		return false;
    	}
		Range that = (Range)compare;
		return this.mStory == that.mStory &&
			   this.mMark == that.mMark &&
				this.mMarkBias == that.mMarkBias &&
				this.mDot == that.mDot &&
				this.mDotBias == that.mDotBias;
    }
    
}
