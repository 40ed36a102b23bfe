/*
 * Describes a text span that first holds plain offsets and can later be anchored to live Positions
 * in a Story. Until updatePosition succeeds, the getters return the temporary offsets; after that
 * they return the offsets of the anchored positions. compareTo orders spans by start offset and
 * then by end offset, which AnnotationInfo.toString uses when it sorts ranges.
 */
package com.tf.write.model.annotation;

import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.Story;

/**
 * This is a PositionRange class like a TextRange class(in this class, start
 * offset, end offset and something for id add storyId...).
 * 
 */
public final class PositionRange implements Comparable {
    private int id;
    private transient Position startPosition;
    private transient Position endPosition;
    /**
     * Offsets reported before anchoring, and the source offsets used to create the positions.
     */
    private transient int tempP0;
    private transient int tempP1;
    private transient int storyID = 0;

    /**
     * Interface function of Comparable class.
     */
    @Override
    public final int compareTo(Object o) {
        // The cast makes a comparison with any other type throw ClassCastException; e.g. (2,5)
        // sorts before (2,7), which sorts before (3,1).
        PositionRange compPR = (PositionRange) o;
        return getStartOffset() < compPR.getStartOffset() ? -1
                : getStartOffset() > compPR.getStartOffset() ? 1
                        : getEndOffset() < compPR.getEndOffset() ? -1 :
                                getEndOffset() > compPR.getEndOffset() ? 1 : 0;
    }

    /**
     * Only the temporary offset changes, so once a start position exists this no longer affects
     * getStartOffset.
     */
    public final void setStartOffset(int p0) {
        this.tempP0 = p0;
    }

    public final void setEndOffset(int p1) {
        this.tempP1 = p1;
    }

    /**
     * Stored for callers; updatePosition anchors in the story passed to it, not in the story this
     * ID names.
     */
    public final void setStoryID(int storyID) {
        this.storyID = storyID;
    }

    public final int getStoryID() {
        return this.storyID;
    }

    public final int getStartOffset() {
        return this.startPosition == null ? this.tempP0 : this.startPosition.getOffset();
    }

    public final int getEndOffset() {
        return this.endPosition == null ? this.tempP1 : this.endPosition.getOffset();
    }

    /**
     * Anchors only when neither position exists, so later calls keep the first positions; a true
     * flag gives the end position backward bias.
     */
    public final void updatePosition(Story story, boolean flag) {
        try {
            if (this.startPosition == null && this.endPosition == null) {

                this.startPosition = story.createPosition(this.tempP0);
                if (flag)
                    this.endPosition = story.createPosition(this.tempP1, Position.Bias.Backward);
                else
                    this.endPosition = story.createPosition(this.tempP1);
            }
        } catch (BadLocationException ble) {
            // Both are cleared together, so start and end fall back to the temporary offsets as a
            // pair.
            this.startPosition = null;
            this.endPosition = null;
        }
    }

    /**
     * Returns a string representation of this object.
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        return "(" + getStartOffset() + "," + getEndOffset() + "," + id + ")";
    }

}
