/*
 * Starts and finishes a slide master part. Start makes the master for the part being parsed the
 * current slide, builds its theme and reads preserve. End turns off master object, background and
 * scheme use on the master itself and fills in missing other-text styles. It then sets the theme
 * key and registers the part name against the master's slide id, which SldLayoutAction looks up.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.Master;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.filter.DefaultDocumentCreator;

import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <sldMaster>}
 */
final class SldMasterAction extends PptxTagAction {

    /**
     * Constructs a new SldMasterAction
     */
    SldMasterAction(PresentationMLHandler pHandler) {
        super(pHandler);
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    public final void start(String uri, Attributes atts) throws SAXException {

        URI partName = pHandler.getPptxHandler().getParts().peek();

        pHandler.parseFrontMasters(partName);

        Master master = pHandler.getMasterFromRIdList(partName);

        pHandler.setCurrentSlide(master);

        pHandler.getPptxHandler().makeTheme(PptxConstants.TYPE_THEME, PptxConstants.CONTENT_THEME);

        // p:sldMaster attributes
        String value = atts.getValue("preserve");
        if (value != null) {
            if (value.equals("1")) {
                // Only the value 1 sets the flag; a missing or other value leaves it unchanged.
                master.setPreseved(true);
            }
        }
        pHandler.getPptxHandler().parsePart(PptxConstants.TYPE_VMLDRAWING, PptxConstants.CONTENT_VMLDRAWING);
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#end(java.lang.String)
     */
    public final void end(String uri) throws SAXException {

        // A master does not take these from another master, so all three use-master flags are
        // cleared.
        pHandler.getCurrentSlide().setUseMasterObject(false);
        pHandler.getCurrentSlide().setUseMasterBackground(false);
        pHandler.getCurrentSlide().setUseMasterScheme(false);

        // A master whose file gives no other-text style (no txStyles) takes a new master's, which
        // tables and new text resolve to.
        Master master = (Master) pHandler.getCurrentSlide();
        // The check looks only at the other-text style at level 0.
        if (master.getMasterTextStyle(MasterStyleTextType.OTHER, 0) == null) {
            DefaultDocumentCreator.createOtherStyles(master);
        }
        pHandler.setMasterTextStyle();

        URI partName = pHandler.getPptxHandler().getPartName(PptxConstants.TYPE_THEME, PptxConstants.CONTENT_THEME);

        pHandler.getCurrentSlide().setThemeKey(partName);

        partName = pHandler.getPptxHandler().getParts().peek();

        int slideID = pHandler.getCurrentSlide().getSlideId();
        // This entry lets SldLayoutAction find the master without parsing the part again.
        pHandler.addLoadedMasterTargetId(partName, slideID);

        pHandler.endMakeSlideList();
    }
}
