package com.tf.write.view;

import com.tf.common.renderer.Attr;
import com.tf.write.model.Story;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.util.Converter;

/**
 * A helper class to convert formatting properties to look attributes.
 */
public final class Prop2Attr {

  /**
   * Composes renderer underline type for the passed underline type;
   * unknown types fall back to 2.
   */
  static final int convertToRendererUnderlineType(int underlineType) {
    // Codes 0 to 17 other than 2 map to the same value. Code 2 and any unknown code map to 2.
    int type = 2;

    switch (underlineType) {
      case 0:
        type = 0;
        break;
      case 1:
        type = 1;
        break;
      case 3:
        type = 3;
        break;
      case 4:
        type = 4;
        break;
      case 5:
        type = 5;
        break;
      case 6:
        type = 6;
        break;
      case 7:
        type = 7;
        break;
      case 8:
        type = 8;
        break;
      case 9:
        type = 9;
        break;
      case 10:
        type = 10;
        break;
      case 11:
        type = 11;
        break;
      case 12:
        type = 12;
        break;
      case 13:
        type = 13;
        break;
      case 14:
        type = 14;
        break;
      case 15:
        type = 15;
        break;
      case 16:
        type = 16;
        break;
      case 17:
        type = 17;
        break;
      default:
        break;
    }

    return type;
  }

  /**
   * Formats character attributes (with no cursor/selections)
   * 
   * @param pRunElement
   * @param attr
   */
  public static void convertFormattingOnly(final Story.Element pRunElement, final Attr attr) {

    // Note the only formatting attributes are set!
    attr.setBold(RunPropertiesResolver.isBold(pRunElement));
    attr.setItalic(RunPropertiesResolver.isItalic(pRunElement));

    // Check the vertical alignment.
    attr.setSuperscript(RunPropertiesResolver.getVertAlign(pRunElement).intValue() == 1);
    attr.setSubscript(RunPropertiesResolver.getVertAlign(pRunElement).intValue() == 2);
    attr.setFontSize(Converter.point2pixel(RunPropertiesResolver.getSize(pRunElement) * 0.5f));
    attr.setSmallCaps(RunPropertiesResolver.isSmallCaps(pRunElement));
    attr.setAllCaps(RunPropertiesResolver.isCaps(pRunElement));
  }

  /**
   * Formats character attributes (with/no cursor/selections)
   * 
   * @param pRunElement
   * @param attr
   * @param zoom , zoomed font size.
   */
  public static void convertFormattingForCursor(final Story.Element pRunElement, final Attr attr, final float zoom) {
    
    // Note the only formatting attributes are set!
    attr.zoom = zoom;
    attr.setBold(RunPropertiesResolver.isBold(pRunElement));
    attr.setItalic(RunPropertiesResolver.isItalic(pRunElement));

    // Check the vertical alignment.
    attr.setSuperscript(RunPropertiesResolver.getVertAlign(pRunElement).intValue() == 1);
    attr.setSubscript(RunPropertiesResolver.getVertAlign(pRunElement).intValue() == 2);
    attr.setFontSize(Converter.point2pixel(RunPropertiesResolver.getSize(pRunElement)
                                           * 0.5f * zoom));
    attr.setSmallCaps(RunPropertiesResolver.isSmallCaps(pRunElement));
    attr.setAllCaps(RunPropertiesResolver.isCaps(pRunElement));
  }


  /**
   * Constructor
   */
  private Prop2Attr() {

  }
}
