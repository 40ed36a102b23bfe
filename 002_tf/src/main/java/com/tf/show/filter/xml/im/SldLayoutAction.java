/*
 * Starts and finishes a slide layout part. Start makes sure the layout has a master, loading the
 * default master part if it is not yet registered, then takes the layout object for the current
 * part and applies showMasterSp and the layout type. End records the part name against the
 * layout's slide id, which SldAction later looks up, and then builds the layout.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;

import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <sldLayout>}
 */
final class SldLayoutAction extends PptxTagAction {

    /**
     * Constructs a new SldLayoutAction
     */
    SldLayoutAction(PresentationMLHandler pHandler) {
        super(pHandler);
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    public final void start(String uri, Attributes atts) throws SAXException {

        Slide slide = pHandler.getCurrentSlide();

        // Setup runs unless the current slide is already a layout with a non-zero master id.
        if ((slide == null) || !slide.isLayout() || slide.getMasterId() == 0) {
            /** 항상 기본 마스터로부터 적용받는다. */
            URI slideMasterPartName = pHandler.getPptxHandler().getPartName(PptxConstants.TYPE_SLIDEMASTER,
                    PptxConstants.CONTENT_SLIDEMASTER);

            // Filled by SldMasterAction.end; null means the default master is not loaded yet, so
            // it is parsed first and looked up again.
            Integer masterId = pHandler.getLoadedMasterTargetId(slideMasterPartName);

            if (masterId == null) {
                // 마스터 파트를 먼저 로딩한다.
                pHandler.getPptxHandler().parsePart(PptxConstants.TYPE_SLIDEMASTER, PptxConstants.CONTENT_SLIDEMASTER);

                masterId = pHandler.getLoadedMasterTargetId(slideMasterPartName);
            }

            // 마스터를 먼저 불러오고 레이아웃을 불러온다.
            URI partName = pHandler.getPptxHandler().getParts().peek();
            // The layout object is chosen by the part name at the top of the handler's parts
            // stack.
            slide = pHandler.getLayoutFromRIdList(partName);
            pHandler.setCurrentSlide(slide);

            slide.setMasterId(masterId);
        }

        pHandler.getPptxHandler().parsePart(PptxConstants.TYPE_THEMEOVERRIDE, PptxConstants.CONTENT_THEMEOVERRIDE);

        // p:sldLayout attributes
        String value = atts.getValue("showMasterSp");
        if (value != null) {
            if (value.equals("0")) {
                slide.setUseMasterObject(false);
            }
        }

        value = atts.getValue("type");
        // With no type attribute, userDrawn="1" gives DEFAULT; any other case keeps OBJECT.
        SlideLayoutType layoutType = SlideLayoutType.OBJECT;
        if (value != null) {
            layoutType = SlideLayoutType.fromValue(value);
        } else {
            value = atts.getValue("userDrawn");
            if (value != null && value.equals("1")) {
                layoutType = SlideLayoutType.DEFAULT;
            }
        }
        slide.layoutType = layoutType;

        pHandler.getPptxHandler().parsePart(PptxConstants.TYPE_VMLDRAWING, PptxConstants.CONTENT_VMLDRAWING);
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#end(java.lang.String)
     */
    public final void end(String uri) throws SAXException {

        URI partName = pHandler.getPptxHandler().getParts().peek();

        int slideID = pHandler.getCurrentSlide().getSlideId();
        pHandler.addLoadedLayoutTargetId(partName, slideID);

        pHandler.makeLayout();
    }
}
