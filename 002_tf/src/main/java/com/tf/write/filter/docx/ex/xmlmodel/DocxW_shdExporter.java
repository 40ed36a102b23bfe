/*
 * Writes one shading element from a shading model. The stored integer pattern code becomes the val
 * attribute through a single switch, and the model's own writers then add color and fill before
 * the element is closed. A null model writes nothing, so callers can pass an absent shading
 * without checking first.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.ST_Shd;
import com.tf.write.filter.xmlmodel.w.W_shd;

import java.io.IOException;

public final class DocxW_shdExporter {
    /**
     * Start and end tags are written only on the non-null path, so they always stay paired. The
     * writes must keep this order: val first, then color, then fill, all before the end tag.
     */
    public static void exportDocx(SimpleXmlSerializer ser, W_shd self) throws IllegalArgumentException, IllegalStateException, IOException {
        if (self != null) {
            ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shd");
            {
                {
                    String shd_type = null;
                    {
                        // Codes fall into bands. 0 is clear and 100 is solid. Percentage patterns
                        // use the percentage itself as the code, listed here as 5, 10, 12, 15, 20
                        // and up in steps of 5 to 95, plus 37, 62 and 87; for example 37 selects
                        // pct37. 101 to 112 are stripe and cross patterns, and 113 is nil.
                        int shdval = self.get_val();
                        switch (shdval) {
                        case 0:
                            shd_type = ST_Shd.clear.toString();
                            break;
                        case 100:
                            shd_type = ST_Shd.solid.toString();
                            break;
                        // 101 to 106 are the regular stripe and cross patterns; their thin
                        // counterparts use 107 to 112 further down.
                        case 101:
                            shd_type = ST_Shd.horzStripe.toString();
                            break;
                        case 102:
                            shd_type = ST_Shd.vertStripe.toString();
                            break;
                        case 103:
                            shd_type = ST_Shd.reverseDiagStripe.toString();
                            break;
                        case 104:
                            shd_type = ST_Shd.diagStripe.toString();
                            break;
                        case 105:
                            shd_type = ST_Shd.horzCross.toString();
                            break;
                        case 106:
                            shd_type = ST_Shd.diagCross.toString();
                            break;
                        case 5:
                            shd_type = ST_Shd.pct5.toString();
                            break;
                        case 10:
                            shd_type = ST_Shd.pct10.toString();
                            break;
                        case 12:
                            shd_type = ST_Shd.pct12.toString();
                            break;
                        case 15:
                            shd_type = ST_Shd.pct15.toString();
                            break;
                        case 20:
                            shd_type = ST_Shd.pct20.toString();
                            break;
                        case 25:
                            shd_type = ST_Shd.pct25.toString();
                            break;
                        case 30:
                            shd_type = ST_Shd.pct30.toString();
                            break;
                        case 35:
                            shd_type = ST_Shd.pct35.toString();
                            break;
                        case 37:
                            shd_type = ST_Shd.pct37.toString();
                            break;
                        case 40:
                            shd_type = ST_Shd.pct40.toString();
                            break;
                        case 45:
                            shd_type = ST_Shd.pct45.toString();
                            break;
                        case 50:
                            shd_type = ST_Shd.pct50.toString();
                            break;
                        case 55:
                            shd_type = ST_Shd.pct55.toString();
                            break;
                        case 60:
                            shd_type = ST_Shd.pct60.toString();
                            break;
                        case 62:
                            shd_type = ST_Shd.pct62.toString();
                            break;
                        case 65:
                            shd_type = ST_Shd.pct65.toString();
                            break;
                        case 70:
                            shd_type = ST_Shd.pct70.toString();
                            break;
                        case 75:
                            shd_type = ST_Shd.pct75.toString();
                            break;
                        case 80:
                            shd_type = ST_Shd.pct80.toString();
                            break;
                        case 85:
                            shd_type = ST_Shd.pct85.toString();
                            break;
                        case 87:
                            shd_type = ST_Shd.pct87.toString();
                            break;
                        case 90:
                            shd_type = ST_Shd.pct90.toString();
                            break;
                        case 95:
                            shd_type = ST_Shd.pct95.toString();
                            break;
                        case 107:
                            shd_type = ST_Shd.thinHorzStripe.toString();
                            break;
                        case 108:
                            shd_type = ST_Shd.thinVertStripe.toString();
                            break;
                        case 109:
                            shd_type = ST_Shd.thinReverseDiagStripe.toString();
                            break;
                        case 110:
                            shd_type = ST_Shd.thinDiagStripe.toString();
                            break;
                        case 111:
                            shd_type = ST_Shd.thinHorzCross.toString();
                            break;
                        case 112:
                            shd_type = ST_Shd.thinDiagCross.toString();
                            break;
                        case 113:
                            shd_type = ST_Shd.nil.toString();
                            break;
                        // An unlisted code, such as 7 or 114, asserts only when Debug.DEBUG is set
                        // and is otherwise written as solid, so unexpected input yields full
                        // shading rather than no val attribute.
                        default:
                            if (Debug.DEBUG) {
                                Debug.ASSERT(false, "invalid shd value : " + shdval, true);
                            }
                            shd_type = ST_Shd.solid.toString();
                            break;
                        }
                    }
                    ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", shd_type);
                }
            }
            {
                // Color and fill are left to the model after val is written; anything they write
                // goes to the still-open shd element.
                self.write_color(ser);
            }
            {
                self.write_fill(ser);
            }
            // Closes shd on the same path that opened it.
            ser.writeEndElement();
        }
    }
}
