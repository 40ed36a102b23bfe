/*
 * Reads a placeholder element's attributes and turns type, size, orientation and index into
 * numeric codes. It stores them as a PlaceholderProperty in the current shape's ShowClientData.
 * Unless the handler is already making text or the shape is type 75, it also asks the handler for
 * a new show text document and sets that document's text type from the placeholder code and size.
 * All of this happens in start; there is no end override.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.filter.xml.type.STPlaceholderSize;
import com.tf.show.filter.xml.type.STPlaceholderType;
import com.tf.show.util.PlaceholderUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** * ph 를 읽고 Property 와 TextType 을 넣는다. */
final class PhAction extends PptxTagAction {
    PhAction(final PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "nvPr"
        });
    }

    @Override
    public final void start(final String name, final Attributes attrs) throws SAXException {
        // placeholder type
        String v = attrs.getValue("type");
        // Missing or unmatched types fall into the same code, 9, as object, chart and diagram. For
        // example, type="title" gives 1 and type="body" gives 2.
        int ph;
        if ((v != null) && v.equals(STPlaceholderType.TITLE.value())) {
            ph = 1;
        } else if ((v != null) && v.equals(STPlaceholderType.BODY.value())) {
            ph = 2;
        } else if ((v != null) && v.equals(STPlaceholderType.CENTERED_TITLE.value())) {
            ph = 7;
        } else if ((v != null) && v.equals(STPlaceholderType.SUBTITLE.value())) {
            ph = 8;
        } else if ((v != null) && v.equals(STPlaceholderType.DATE_AND_TIME.value())) {
            ph = 3;
        } else if ((v != null) && v.equals(STPlaceholderType.SLIDE_NUMBER.value())) {
            ph = 4;
        } else if ((v != null) && v.equals(STPlaceholderType.FOOTER.value())) {
            ph = 5;
        } else if ((v != null) && v.equals(STPlaceholderType.HEADER.value())) {
            ph = 6;
        } else if ((v != null) && v.equals(STPlaceholderType.OBJECT.value())) {
            ph = 9;
        } else if ((v != null) && v.equals(STPlaceholderType.CHART.value())) {
            ph = 9;
        } else if ((v != null) && v.equals(STPlaceholderType.TABLE.value())) {
            ph = 11;
        } else if ((v != null) && v.equals(STPlaceholderType.CLIP_ART.value())) {
            ph = 12;
        } else if ((v != null) && v.equals(STPlaceholderType.DIAGRAM.value())) {
            ph = 9;
        } else if ((v != null) && v.equals(STPlaceholderType.MEDIA.value())) {
            ph = 14;
        } else if ((v != null) && v.equals(STPlaceholderType.SLIDE_IMAGE.value())) {
            ph = 15;
        } else if ((v != null) && v.equals(STPlaceholderType.PICTURE.value())) {
            ph = 16;
        } else {
            ph = 9;
        }

        // Size codes are full 0, half 1 and quarter 2. A missing or unknown sz leaves 0, the same
        // as full.
        int ijSize = 0;
        v = attrs.getValue("sz");
        if (v != null) {
            if (v.equals(STPlaceholderSize.FULL.value())) {
                ijSize = 0;
            } else if (v.equals(STPlaceholderSize.HALF.value())) {
                ijSize = 1;
            } else if (v.equals(STPlaceholderSize.QUARTER.value())) {
                ijSize = 2;
            }
        }

        // Only the exact value "vert" sets 1; any other orientation, or none, stays 0.
        int vertical = 0;
        v = attrs.getValue("orient");
        if ((v != null) && v.equals("vert")) {
            vertical = 1;
        }

        // get property index
        int idx = 0;
        // A missing idx gives 0. A present idx that Integer.valueOf rejects gives -3, because the
        // exception fires before the assignment and is swallowed. For example, idx="x" gives -3
        // and idx="4" gives 4.
        String vIdx = attrs.getValue("idx");
        if (vIdx != null) {
            idx = -3;
            try {
                idx = Integer.valueOf(vIdx);
            } catch (Throwable th) {
            }
        }

        // placeholder property 를 ClientData 에 넣는다.
        final IShape shape = pHandler.getCurrentShape();
        // The handler must already hold a current shape here. The property takes its arguments in
        // the order type, size, index, orientation.
        final PlaceholderProperty property = new PlaceholderProperty(ph, ijSize, idx, vertical);
        // Existing client data is kept, cast to ShowClientData, and only its placeholder property
        // is replaced, so its other settings survive. Otherwise a new ShowClientData wraps the
        // property.
        if (shape.isDefined(IShape.CLIENT_DATA)) {
            final ShowClientData clientData = (ShowClientData)shape.getClientData();
            clientData.setPlaceholderProperty(property);
        } else {
            shape.setClientData(new ShowClientData(property));
        }

        // The shape type is read after the client data update. Text setup is skipped while the
        // handler is in text making, and for type 75.
        final int type = shape.getShapeType();
        // 75 는 picture shape 이다.
        if (!pHandler.isInMakeText() && (type != 75)) {

            final DefaultStyledDocument doc = pHandler.createShowText(false);

            // The default text type comes from PlaceholderUtil for the ph and size pair, and is
            // overridden below for one case.
            int textType = PlaceholderUtil.getMatchedTextType(ph, ijSize);

            /* BODY(type=2) + sz(2) 조합에서
             * idx(3) 은 Photo plus Caption layout, idx(4) 는 Table plus Caption layout 으로 간주한다.
             */
            if(ph == 2 && ijSize == 2 &&
               (idx == 3 || idx == 4)) {
                // The enclosing test already limits idx to 3 or 4, so the switch always assigns.
                // For example, type="body" sz="quarter" idx="4" gives ph 2, size 2 and text type
                // 7.
                switch(idx) {
                case 3 :
                    textType = 1;
                    break;
                case 4 :
                    textType = 7;
                    break;
                }
            }

            doc.setTextType(textType);
        }
    }
}
