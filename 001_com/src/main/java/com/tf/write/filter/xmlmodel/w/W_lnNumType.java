/*
 * Holds a section's optional line-numbering settings as nullable Integers and writes them as one
 * w:lnNumType element. An attribute is emitted only for each field that has been set. The setters
 * box their int argument and check ranges only when Debug.DEBUG is on. clone copies just the set
 * fields back through those setters, so an unset field stays null in the copy.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ISectionValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * Line numbering properties of a section (<code>w:lnNumType</code>).
 * <p>
 * Attributes:
 * <ul>
 * <li><b>count-by</b>: number of lines to count by between each line number (1..32767)</li>
 * <li><b>start</b>: starting value for line numbering (0..32766)</li>
 * <li><b>distance</b>: space between the line numbers and the text</li>
 * <li><b>restart</b>: how line numbering restarts</li>
 * </ul>
 **/
public class W_lnNumType implements IXMLExporter, Cloneable {

    /**
     * null means unset; exportXML then leaves the matching attribute out, and the getter returns
     * null rather than a default.
     */
    private Integer _count_by;

    private Integer _start;

    private Integer _distance;

    private Integer _restart;

    /** for XML */
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,
            IOException {

        ser.writeStartElement("w:lnNumType");

        if (_count_by != null) {
            ser.writeAttribute("w:count-by", "" + _count_by);
        }

        if (_start != null) {
            ser.writeAttribute("w:start", "" + _start);
        }

        if (_distance != null) {
            ser.writeAttribute("w:distance", "" + _distance);
        }

        if (_restart != null) {
            int val = _restart.intValue();

            // Only 0, 1 and 2 index LINE_NUM_RESTART_STR. Any other stored value writes no
            // w:restart attribute at all rather than failing, and set_restart stores such values
            // when debugging is off.
            switch (val) {
            case 0:
            case 1:
            case 2:
                ser.writeAttribute("w:restart", ISectionValue.LINE_NUM_RESTART_STR[val]);
                break;
            }
        }

        ser.writeEndElement();
    }

    public final void set_count_by(int value) {

        // The bound check runs only when Debug.DEBUG is on; otherwise a value such as 0 or 40000
        // is stored and later written unchanged.
        if (Debug.DEBUG) {
            Debug.ASSERT((value > 0) && (value <= 32767), "out of bounds : count_by(" + value + ")", true);
        }

        this._count_by = value;
    }

    public final void set_start(int value) {

        if (Debug.DEBUG) {
            Debug.ASSERT((value >= 0) && (value <= 32766), "out of bounds : start(" + value + ")", true);
        }

        this._start = value;
    }

    public final void set_distance(int value) {

        if (Debug.DEBUG) {
            Debug.ASSERT((value >= 0), "out of bounds : distance(" + value + ")", true);
        }

        this._distance = value;
    }

    public final void set_restart(int value) {

        if (Debug.DEBUG) {
            Debug.ASSERT((value == 0)
                    || (value == 1)
                    || (value == 2), "invalid restart(" + value + ")", true);
        }

        this._restart = value;
    }

    public final Integer get_count_by() {
        return this._count_by;
    }

    public final Integer get_start() {
        return this._start;
    }

    public final Integer get_distance() {
        return this._distance;
    }

    public final Integer get_restart() {
        return this._restart;
    }

    /**
     * Each set field goes back through its setter, so in debug builds the range checks run again
     * on the copy; fields that are null are skipped and stay null.
     */
    public Object clone() {

        W_lnNumType cloned = new W_lnNumType();

        if (_count_by != null) {
            cloned.set_count_by(_count_by.intValue());
        }
        if (_start != null) {
            cloned.set_start(_start.intValue());
        }
        if (_distance != null) {
            cloned.set_distance(_distance.intValue());
        }
        if (_restart != null) {
            cloned.set_restart(_restart.intValue());
        }

        return cloned;
    }
}
