/*
 * Handles a footerReference element inside section properties. It links the section on top of
 * sectPrStack to a footer story in the odd, even or first slot chosen by the type attribute. The
 * first time a relationship id is seen, a new footer story is created, pushed onto the handler's
 * story stack and recorded in processedFooterId. The footer part named by that id is then parsed
 * at once through mainHandler. Later references with the same id reuse the recorded story ID
 * without parsing again, and end pops a story only when start pushed one.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.util.TFCommonUtil;
import com.tf.write.filter.docx.DocxConstants;
import com.tf.write.filter.docx.types.CT_HdrFtrRef;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.XML;
import com.tf.write.model.properties.SectionProperties;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_footerReferenceAction extends SectPrTagAction {


    //=========================================================================


    // CONSTRUCTOR.
    W_footerReferenceAction(WordprocessingMLHandler wordprocessingMLHandler) {

        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }


    //=========================================================================


    private boolean needPop = false;

    //=========================================================================
    //
    // In elements
    //

    @Override
    public final void start(String tag, Attributes attr) throws SAXException {

        // The type is read first, but nothing is changed before a missing id is rejected.
        int type = CT_HdrFtrRef.getType(attr);
        String id = CT_HdrFtrRef.getId(attr);
        if (id == null)
            throw new SAXException("footerReference requires id.");

        SectionProperties sectPr = wordprocessingMLHandler.sectPrStack.peek();
        // processedFooterId maps a relationship id to a story ID, so a footer part shared by
        // several sections or slots is parsed only once.
        Integer storyID = wordprocessingMLHandler.processedFooterId.get(id);
        if (storyID != null) {
            // 1: odd, 2: even, 4: first
            switch (type) {
                case 1:
                    sectPr.setFooterOddStoryID(storyID);
                    break;
                case 4:
                    sectPr.setFooterFirstStoryID(storyID);
                    break;
                case 2:
                    sectPr.setFooterEvenStoryID(storyID);
                    break;
                // Any other type value leaves the section's footer slots as they were.
                default:
                    break;
      
            }
        } else {
            // Set together with the push below so that end pops exactly the story this start
            // added.
            needPop = true;
            storyID = wordprocessingMLHandler.document.newStory(XML.Tag.w_ftr);
            HdrFtrStory hdrFtrStory = (HdrFtrStory) wordprocessingMLHandler.document.getStory(storyID);

            hdrFtrStory.type = type;

            switch (hdrFtrStory.type) {
                case 1:
                    sectPr.setFooterOddStoryID((int) storyID);
                    break;
                case 4:
                    sectPr.setFooterFirstStoryID((int) storyID);
                    break;
                case 2:
                    sectPr.setFooterEvenStoryID((int) storyID);
                    break;
            }
            wordprocessingMLHandler.stories.push(hdrFtrStory);

            // Recorded before the part is parsed, so a reference to the same id met during that
            // parse reuses this story instead of creating another.
            wordprocessingMLHandler.processedFooterId.put(id, storyID);

            PackageReader packageReader = wordprocessingMLHandler.mainHandler.getPackageReader();
            CT_Relationships documentRelations = wordprocessingMLHandler.mainHandler
                    .getDocumentRelationships();

            try {
                InputStream is = packageReader.getPartStreamByID(documentRelations, id,
                        DocxConstants.TYPE_FOOTER, DocxConstants.CONTENT_FOOTER);

                // A second stream on the same part is read only to detect the UTF encoding, which
                // leaves is unread for the parse that follows.
                InputStream is2 = packageReader.getPartStreamByID(documentRelations, id,
                        DocxConstants.TYPE_FOOTER, DocxConstants.CONTENT_FOOTER);
                String charset = TFCommonUtil.getUTFEncoding(is2);
                is2.close();

                // The footer XML is parsed here, nested inside this start call, while hdrFtrStory
                // is on top of stories.
                wordprocessingMLHandler.mainHandler.parse(is, packageReader.getRelationshipByID(
                        documentRelations, id).toPartName(documentRelations), charset);
            } catch (Exception e) {
                // A failure while opening the part, detecting its encoding or parsing it comes out
                // of start as a SAXException.
                throw new SAXException();
            }
        }
    }

    public final void end(String tag) throws SAXException {

        if (needPop) {
            needPop = false;
            wordprocessingMLHandler.stories.pop();
        }

    }

    private final WordprocessingMLHandler wordprocessingMLHandler;
}
