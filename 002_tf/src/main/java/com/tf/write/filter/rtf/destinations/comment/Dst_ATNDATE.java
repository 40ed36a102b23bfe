package com.tf.write.filter.rtf.destinations.comment;

import com.tf.base.TFLog;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.util.DTTMUtil;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.w.HDate;

import java.util.Date;

/**
 * Handles the destination
 * <pre>
 *   For example: {\*\atndate 1125050720} hold the date
 * </pre>
 */
public class Dst_ATNDATE extends Destination {

    /**
     * hold the commet object in parser.
     */
    private HRunContentComment comment;

    /**
     * Our constructor
     * @param reader the parent RTF reader
     * @param comment hold the commet object in parser.
     */
    public Dst_ATNDATE(RTFReader reader, HRunContentComment comment) {
        super(reader);
        this.comment = comment;
    }

    /**
     * The text is tried first as a packed DTTM integer, then as milliseconds since the epoch; if
     * neither parses, the date is cleared and only a debug log is written.
     */
    @Override
    public void handleText(String text) {
        try {
            ((AML_annotation) comment)._createdate = new HDate(DTTMUtil.parseDTTM(Integer.parseInt(text)));
        } catch (NumberFormatException e) {
            // not a DTTM value, try it as milliseconds
            try {
                ((AML_annotation) comment)._createdate = new HDate(new Date(Long.parseLong(text)));
            } catch (NumberFormatException e1) {
                ((AML_annotation) comment)._createdate = null;
                // The text is too long for an int, for example 1125050720000, so it is read as
                // milliseconds.
                TFLog.debug(TFLog.Category.WRITE, "RTF DST_ATNDATE에서 날따 변환 오류");
            }
        }
    }
}
