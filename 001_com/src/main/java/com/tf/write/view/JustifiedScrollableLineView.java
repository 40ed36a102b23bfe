package com.tf.write.view;

import com.tf.write.model.Story;

/**
 * A line view that knows how to justify its children.
 *
 */
public final class JustifiedScrollableLineView extends ScrollableLineView {

   /**
    * Constructs a LineView for the element <code>elem</code>.
    * @param parent
    *
    * @param elem the element to create a view for
    */
   public JustifiedScrollableLineView(AbstractView parent, Story.Element elem) {
      super(parent, elem);
   }

   /**
    * Returns the number of spaces for this line
    * @return the number of spaces
    */
   protected final int getNumberOfSpaces() {
      // Space count this scrollable line's justification works from.
      return mNumSpaces;
   }
   
   /**
    * Sets the number of spaces for this line
    * @param numSpaces the number of spaces
    */
   protected final void setNumberOfSpaces(int numSpaces) {
      this.mNumSpaces = numSpaces;
   }

   private int mNumSpaces = 0;
   /**
    * -1 means no non-space child has been recorded.
    */
   private int mLastIdxOfNonspace = -1;

}
