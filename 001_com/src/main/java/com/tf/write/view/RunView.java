package com.tf.write.view;

import com.tf.common.renderer.Attr;
import com.tf.write.model.struct.Shade;

public class RunView  implements Cloneable{
  
    /**
   * @return the startOffset
   */
  final int getStartOffset() {
    return startOffset;
  }

  /**
   * @param startOffset the startOffset to set
   */
  final void setStartOffset(int startOffset) {
    this.startOffset = startOffset;
  }

  /**
   * @return the endOffset
   */
  final int getEndOffset() {
    return endOffset;
  }

  /**
   * @param endOffset the endOffset to set
   */
  final void setEndOffset(int endOffset) {
    this.endOffset = endOffset;
  }

  /**
   * @return the width
   */
  final float getWidth() {
    return width;
  }

  /**
   * @param width the width to set
   */
  final void setWidth(float width) {
    this.width = width;
  }
  
  // The base run view always uses the plain attribute.
  Attr getAttr() {
    // The base run always returns the shared plain attribute, ignores setAttr, and has no shade.
    // Subclasses override these methods to carry their own.
    return DocumentView.PLAIN_ATTR;
  }

  void setAttr(Attr attr) {}
  
  Shade getShade() {
    return null;
  }
  
    /**
   * @return the x
   */
  final float getX() {
    return x;
  }

  /**
   * @param x the x to set
   */
  final void setX(float x) {
    this.x = x;
  }
  
  /** The start offset in the text(model) */ 
  private int startOffset;
  
  /** The end offset in the text (model) */
  private int endOffset;
  
  /** The width of this RunView */
  float width = -1;
  
  /** The x position of this RunView */
  private float x = 0;
}
