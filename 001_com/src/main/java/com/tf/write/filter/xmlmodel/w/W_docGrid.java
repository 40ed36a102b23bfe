package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ISectionValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * <b>17.6.5&nbsp; docGrid (Document Grid Settings)</b>
 * <p>
 * 
 * This element specifies the settings to be used for a character grid when the grid has an explicit attribute line pitch value. This type
 * is used by the element pgSz to distinguish the use of default settings inferred from the default language.
 * <p>
 * the following table shows the cases with which elements can be existed.
 * 
 * <pre>
 *  -----------------------------------------------------
 *         | type    | line_pitch | char_space
 *   ---------------------------------------------------
 *    case1 |    O    |     O      |     O
 *    case2 |   null  |     O      |     O
 *    case3 |    O    |     X      |     X
 *    case4 |   null  |    null    |    null
 * </pre>
 */

public class W_docGrid implements IXMLExporter, Cloneable {
    private Integer _char_space;
    private Integer _line_pitch;
    private Integer _type;

    public final void exportXML(W_wordDocument w_doc, SimpleXmlSerializer xmlWriter)
            throws InvalidFormatException, IOException {

        xmlWriter.writeStartElement("w:docGrid");

        // Only types 0 to 3 are indexed into GRIDTYPE_NAME. Any other value writes no w:type
        // attribute, and asserts only in debug builds.
        if (_type != null) {
            switch (_type.intValue()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    xmlWriter.writeAttribute("w:type",
                            ISectionValue.GRIDTYPE_NAME[_type.intValue()]);
                    break;

                default:
                    if (Debug.DEBUG) {
                        Debug.ASSERT(false, "invalid", true);
                    }
            }
        }

        // Each attribute is written only when its field has been set, which gives the cases in the
        // class table; with nothing set an empty w:docGrid is still written.
        if (_line_pitch != null) {
            xmlWriter.writeAttribute("w:line-pitch", _line_pitch.toString());
        }

        if (_char_space != null) {
            xmlWriter.writeAttribute("w:char-space", _char_space.toString());
        }

        xmlWriter.writeEndElement();
    }

    public final void set_type(int type) {
        if (Debug.DEBUG) {
            Debug.ASSERT(type == 0
                    || type == 2
                    || type == 1
                    || type == 3, "invalid type(" + type
                    + ")", true);
        }

        // The value is stored even when the debug check fails, so an out-of-range type survives
        // here and is later skipped at export.
        _type = type;
    }

    public final void set_line_pitch(int line_pitch) {
        _line_pitch = line_pitch;
    }

    public final void set_char_space(int char_space) {
        _char_space = char_space;
    }

    public final Integer get_type() {
        return _type;
    }

    public final Integer get_line_pitch() {
        return _line_pitch;
    }

    public final Integer get_char_space() {
        return _char_space;
    }

    /**
     * Returns a shallow clone.
     * 
     * @return The shallow clone.
     */
    public Object clone() {
        // Integer values are immutable, so copying the boxed fields through the setters gives an
        // independent copy. Unset fields stay null in the clone.
        W_docGrid clone = new W_docGrid();

        // Going through set_type repeats the debug range assertion for the copied type.
        if (_type != null) clone.set_type(_type);

        if (_line_pitch != null) clone.set_line_pitch(_line_pitch);

        if (_char_space != null) clone.set_char_space(_char_space);

        return clone;
    }
}
