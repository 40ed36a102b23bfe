/*
 * Holds up to six integer arrow settings for the start and end of a line in a string-keyed table
 * and writes them as VML attributes. Setters store boxed values under fixed keys, the private
 * getters read them back, and exportXML maps each code to its attribute text. A setting that was
 * never set, or that equals its default, produces no attribute, so only non-default values reach
 * the output.
 */
package com.tf.write.filter.xmlmodel.vml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Hashtable;

/**
 * 선의 양끝에 붙는 화살표를 설정하는 데 사용되는 속성들을 담고 있음.
 */
public class SArrow implements IXMLExporter, Cloneable {

  /**
   * arrow attributes
   */
  private Hashtable<String, Object> properties = new Hashtable<String, Object>();

  /**
   * 화살표 속성들을 XML로 출력한다.
   * 
   * @param source
   *          원 문서
   * @param xs
   * @throws InvalidFormatException
   * @throws IOException
   */
  @Override
  public final void exportXML(W_wordDocument source, SimpleXmlSerializer xs) throws InvalidFormatException, IOException {
    // In debug builds all six settings are expected to be set before export; otherwise the missing
    // ones are simply skipped.
    if (Debug.DEBUG) {
      Debug.ASSERT(getStartArrow() != null && getStartArrowLength() != null && getStartArrowWidth() != null
              && getEndArrow() != null && getEndArrowLength() != null && getEndArrowWidth() != null,
              "설정되지 않은 속성들이 있음...", true);
    }

    // set arrow attributes..
    if (getStartArrow() != null && getStartArrow().intValue() != 0) {
      // Style 0 is never written because the check above skips it, so only non-zero codes reach
      // the lookup; an unknown code such as 9 writes nothing.
      String tmp = getArrowStyleString(getStartArrow());
      if (tmp != null) {
        xs.writeAttribute("startarrow", tmp);
      } else if (Debug.DEBUG) {
        Debug.ASSERT(false, "start arrow style has invalid value...", true);
      }
    }
    if (getStartArrowLength() != null) {
      // Length 1 writes no attribute, so only 0 and 2 appear; e.g. setStartArrowLength(2) writes
      // startarrowlength="long", and a value outside 0-2 is ignored apart from the debug
      // assertion.
      switch (getStartArrowLength().intValue()) {
        case 0:
          xs.writeAttribute("startarrowlength", "short");
          break;
        case 1:
          break;
        case 2:
          xs.writeAttribute("startarrowlength", "long");
          break;
        default:
          if (Debug.DEBUG) {
            Debug.ASSERT(false, "start arrow length is invalid...", true);
          }
          break;
      }
    }
    if (getStartArrowWidth() != null) {
      // Width follows the same rule: 1 writes nothing, 0 writes "narrow" and 2 writes "wide".
      switch (getStartArrowWidth().intValue()) {
        case 0:
          xs.writeAttribute("startarrowwidth", "narrow");
          break;
        case 1:
          break;
        case 2:
          xs.writeAttribute("startarrowwidth", "wide");
          break;
        default:
          if (Debug.DEBUG) {
            Debug.ASSERT(false, "start arrow width is invalid...", true);
          }
          break;
      }
    }

    // The end settings repeat the start logic with the end keys and attribute names.
    if (getEndArrow() != null && getEndArrow().intValue() != 0) {
      String tmp = getArrowStyleString(getEndArrow());
      if (tmp != null) {
        xs.writeAttribute("endarrow", tmp);
      } else if (Debug.DEBUG) {
        Debug.ASSERT(false, "end arrow style has invalid value...", true);
      }
    }
    if (getEndArrowLength() != null) {
      switch (getEndArrowLength().intValue()) {
        case 0:
          xs.writeAttribute("endarrowlength", "short");
          break;
        case 1:
          break;
        case 2:
          xs.writeAttribute("endarrowlength", "long");
          break;
        default:
          if (Debug.DEBUG) {
            Debug.ASSERT(false, "end arrow length is invalid...", true);
          }
          break;
      }
    }
    if (getEndArrowWidth() != null) {
      switch (getEndArrowWidth().intValue()) {
        case 0:
          xs.writeAttribute("endarrowwidth", "narrow");
          break;
        case 1:
          break;
        case 2:
          xs.writeAttribute("endarrowwidth", "wide");
          break;
        default:
          if (Debug.DEBUG) {
            Debug.ASSERT(false, "end arrow width is invalid...", true);
          }
          break;
      }
    }
  }

  /**
   * The type of ending arrow(0-NONE, 1-BLOCK, 2-OPEN, 3-CLASSIC, 4-DIAMOND, 5-OVAL)
   */
  private Integer getEndArrow() {
    // Returns null when setEndArrow was never called; the key string must match the one the setter
    // uses.
    return (Integer) properties.get("endarrow");
  }

  /**
   * The length of ending arrow (0~2) (0-SHORT, 1-MEDIUM, 2-LONG)
   */
  private Integer getEndArrowLength() {
    return (Integer) properties.get("endarrowlength");
  }

  /**
   * The width of ending arrow (0~2) (0-NARROW, 1-MEDIUM, 2-WIDE)
   */
  private Integer getEndArrowWidth() {
    return (Integer) properties.get("endarrowwidth");
  }

  /**
   * The type of starting arrow(0-NONE, 1-BLOCK, 2-OPEN, 3-CLASSIC, 4-DIAMOND, 5-OVAL)
   */
  private Integer getStartArrow() {
    return (Integer) properties.get("startarrow");
  }

  /**
   * The length of starting arrow (0~2) (0-SHORT, 1-MEDIUM, 2-LONG)
   */
  private Integer getStartArrowLength() {
    return (Integer) properties.get("startarrowlength");
  }

  /**
   * The width of starting arrow (0~2) (0-NARROW, 1-MEDIUM, 2-WIDE)
   */
  private Integer getStartArrowWidth() {
    return (Integer) properties.get("startarrowwidth");
  }

  public final void setEndArrow(int endArrow) {
    // Each setter overwrites any earlier value for its key; no range check is done here, so
    // out-of-range codes only show up at export.
    properties.put("endarrow", new Integer(endArrow));
  }

  public final void setEndArrowLength(int endArrowLength) {
    properties.put("endarrowlength", new Integer(endArrowLength));
  }

  public final void setEndArrowWidth(int endArrowWidth) {
    properties.put("endarrowwidth", new Integer(endArrowWidth));
  }

  public final void setStartArrow(int startArrow) {
    properties.put("startarrow", new Integer(startArrow));
  }

  public final void setStartArrowLength(int startArrowLength) {
    properties.put("startarrowlength", new Integer(startArrowLength));
  }

  public final void setStartArrowWidth(int startArrowWidth) {
    properties.put("startarrowwidth", new Integer(startArrowWidth));
  }

  /**
   * 화살표의 종류를 문자열로 반환한다. 알 수 없는 값이면 null.
   */
  private static String getArrowStyleString(int arrowStyle) {
    // exportXML calls this only with non-zero codes, so the "none" case is not reached from there;
    // the Integer argument is unboxed at the call.
    String retVal;
    switch (arrowStyle) {
      case 0:
        retVal = "none";
        break;
      case 1:
        retVal = "block";
        break;
      case 2:
        retVal = "open";
        break;
      case 3:
        retVal = "classic";
        break;
      case 4:
        retVal = "diamond";
        break;
      case 5:
        retVal = "oval";
        break;
      default:
        retVal = null;
        break;
    }
    return retVal;
  }
}
