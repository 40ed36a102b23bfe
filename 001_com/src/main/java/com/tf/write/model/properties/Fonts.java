package com.tf.write.model.properties;

import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.RFonts;

import java.util.ArrayList;

/**
 * Holds the default RFonts and the font table for the document.
 */
public class Fonts extends Properties {

  public static final Key<RFonts> DEFAULT_FONTS = new Key<RFonts>("defaultFonts", null);

  public final RFonts getDefaultFonts(boolean doUserResolve) {
    return get(DEFAULT_FONTS, true);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           set default rfonts to root
   * 
   * @param rf
   *          rFonts
   * @see RFonts
   */

  public final void setDefaultFonts(RFonts rf) {
    put(DEFAULT_FONTS, rf);
  }

  /** the Font */
  public static final Key<ArrayList<Font>> FONTs = new Key<ArrayList<Font>>("fonts", null);

  private ArrayList<Font> getFonts(boolean doUserResolve) {
    // Reads without resolving, so only a list put on this object is seen.
    return get(FONTs, false);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           adds a {@link Font}object to root as font.
   * 
   * @param font to be added
   */
  public final void addFont(Font font) {
    // Creates and stores the list on first use so that the following add has a target.
    if (getFonts(false) == null) {
      put(FONTs, new ArrayList<Font>());
    }
    getFonts(false).add(font);
  }

}
