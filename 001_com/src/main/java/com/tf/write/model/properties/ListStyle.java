package com.tf.write.model.properties;

/**
 * A list style
 * 
 **/
public class ListStyle extends Style implements ParagraphSupportedStyle {

  /**
   * Paragraph that is used for list style
   */
  public static final Key<Integer> PARAGRAPH_PROPERTIES =
      new Key<Integer>("pPr", -1);

  /**
   * Returns the integer representation of the style's type
   * 
   * @return the list style type
   */
  public final int getType() {
    // The value 3 identifies this style as a list style.
    return 3;
  }

  public final int getParagraphProperties(boolean doUserResolve) {
    return get(PARAGRAPH_PROPERTIES, true);
  }

  public final void setParagraphProperties(int pPrIndex) {
    put(PARAGRAPH_PROPERTIES, new Integer(pPrIndex));
  }
}
