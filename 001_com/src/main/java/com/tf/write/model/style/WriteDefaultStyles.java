/*
 * Sets up a new document's styles and metadata in a fixed order through applyStyles. First a
 * locale-specific subclass supplies the default styles. Then the names of the initially available
 * styles go into the document's DocumentContext, and footnote/endnote settings and a default
 * balloon style are added to the PropertiesPool where absent. Finally the document properties are
 * reset. Only applyDefaultWriteStyle varies by subclass; applyStyles itself is final.
 */
package com.tf.write.model.style;

import com.tf.base.Fragile;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.BalloonStyle;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;

import java.util.ArrayList;
import java.util.Date;

public abstract class WriteDefaultStyles implements Fragile {

    /**
     * These names are copied into a fresh ArrayList for each document, so the list stored in the
     * context can be changed without touching this array or another document's list.
     */
    private static final String[] INITIAL_AVAILABLES = { "Normal", "heading 1", "heading 2", "heading 3",
            "Default Paragraph Font", "No List", "Normal Table", "header", "footer" };

    /**
     * The common steps run after applyDefaultWriteStyle, so the balloon style reads the default
     * paragraph style and default fonts as that step left them in the pool.
     */
    public final void applyStyles(Document doc) {
        applyDefaultWriteStyle(doc);
        addAvailableStyle(doc);
        applyCommonWriteStyle(doc);
        applyDocumentProperties(doc);
    }

    protected abstract void applyDefaultWriteStyle(Document doc);

    private static void addAvailableStyle(Document doc) {
        DocumentContext context = DocumentContext.getContext(doc);
        ArrayList<String> availableStrings = new ArrayList<String>();
        for (String s : INITIAL_AVAILABLES) {
            availableStrings.add(s);
        }
        context.putProperty("availableStyle", new ContextData(availableStrings));
    }

    private void applyCommonWriteStyle(Document doc) {
        applyFtnEntProperties(doc);
        applyBalloonStyle(doc);
    }

    private static void applyFtnEntProperties(Document doc) {
        PropertiesPool propertiesPool = doc.getPropertiesPool();
        // Nothing happens when the document has no main story; otherwise only the properties of
        // the first section element receive the defaults.
        boolean mainStory = (doc.getStory(doc.getMainStory()) != null);
        if (mainStory) {
            SectionProperties sec = propertiesPool.getSectionProperties(doc.getStory(doc.getMainStory())
                    .getSectionElement(0).attr);

            // -1 marks an unset setting, so existing footnote or endnote settings are kept and
            // only missing ones are filled in.
            if (sec.getFootNoteProp(true) == -1) {
                FootNoteProperties footNoteProperties = new FootNoteProperties();
                footNoteProperties.setNumFmt(0);
                footNoteProperties.setPos(0);
                footNoteProperties.setNumStart(1);
                footNoteProperties.setNumReStart(0);
                sec.setFootNoteProp(propertiesPool.addFntEdnProperties(footNoteProperties));
            }
            if (sec.getEndNoteProp(true) == -1) {
                EndNoteProperties endNoteProperties = new EndNoteProperties();
                endNoteProperties.setNumFmt(2);
                endNoteProperties.setPos(3);
                endNoteProperties.setNumStart(1);
                endNoteProperties.setNumReStart(0);
                sec.setEndNoteProp(propertiesPool.addFntEdnProperties(endNoteProperties));
            }
        }
    }

    /**
     * Apply the default balloon style.
     */
    private static void applyBalloonStyle(Document resultDoc) {
        PropertiesPool propertiesPool = resultDoc.getPropertiesPool();

        // A balloon style is created only when the pool has none under its defaultBallon key, so
        // repeated calls add no duplicates.
        if ((BalloonStyle) propertiesPool.styles.get(propertiesPool.defaultBallon) == null) {
            BalloonStyle balloonStyle = new BalloonStyle();
            balloonStyle.setDefault(true);

            // The balloon style shares the default paragraph style's paragraph properties, while
            // its run properties are registered anew with the default fonts, run type 0 and size
            // 18.
            balloonStyle.setParagraphProperties(propertiesPool.getDefaultParagraphStyle().getParagraphProperties(true));

            RunProperties runProp = new RunProperties();

            runProp.setFonts(propertiesPool.addRunFonts(propertiesPool.fonts.getDefaultFonts(true)));

            runProp.setRunType(0);
            runProp.setSize(18);

            balloonStyle.setRunProperties(propertiesPool.addRunProperties(runProp));

            propertiesPool.addStyle(balloonStyle);
        }
    }

    /**
     * Resets the document properties of a new document.
     *
     * @param resultDoc
     */
    protected static void applyDocumentProperties(Document resultDoc) {

        // The pool's DocumentProperties object is changed in place through its setters.
        DocumentProperties docProp = resultDoc.getPropertiesPool().documentProperties;

        docProp.setTitle("");
        docProp.setLastAuthor("");

        // The author is the current user's name from the UserInformationProfileManager, while the
        // title and last author are blanked.
        final UserInformationProfileManager uipm = UserInformationProfileManager.getManager();
        final String username = uipm.getUsername();
        docProp.setAuthor(username);

        // Revision number set to 1
        docProp.setRevision(1);

        // Total Edit Time
        docProp.setTotalTime(0);

        // set creation date
        Date creationDate = new Date();
        docProp.setCreated(creationDate);

        // remove last modify date
        docProp.remove(DocumentProperties.LAST_SAVED);
    }

}
