package com.tf.show.filter.xml.ex;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.event.ShowFilterElement;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.filter.xml.PptXWriter;
import com.tf.show.filter.xml.ex.relation.URISet;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Holds the state shared while writing the parts of a package: the part
 * level relationships and the progress notifier.
 *
 */
public final class PptPartWriter {

    /** The next relation part ID (starts from 1) */
    private int partRelId = 1;
    /** show filter event notifier - may be null */
    private PptXWriter.ProgressNotifier notifier;

    /** The show package to write */
    public ShowPackageWriter packageWriter;

    /** The show document to write. */
    public ShowDoc showDoc;

    /** The part level relationship */
    public CT_Relationships pptPartRels;

    /**
     * Constructor
     *
     * @param progressNotifier
     *            the progress notifier
     * @param packageWriter
     *            the ShowPackageWriter
     * @param showDoc
     *            the ShowDoc
     */
    public PptPartWriter(PptXWriter.ProgressNotifier progressNotifier,
                            ShowPackageWriter packageWriter, ShowDoc showDoc) {
        this.notifier = progressNotifier;
        this.packageWriter = packageWriter;
        this.showDoc = showDoc;
        this.pptPartRels = new CT_Relationships(URISet.PPT_Relationships);
    }

    /**
     * Adds a relationship to the relationship list as part relationships.
     *
     * @param targetPartURI
     *            the relationship's target
     * @param relationType
     *            the relationship relType
     * @throws DuplicatedRelationshipIdException
     */
    public final void addPartRelationship(URI targetPartURI, String relationType) throws DuplicatedRelationshipIdException {
        // The first four characters of the path are dropped to make the target relative. For
        // example, "/ppt/slides/slide1.xml" becomes "slides/slide1.xml". Shorter paths throw an
        // exception.
        String targetURI = targetPartURI.getPath().substring(4);
        try {
            // The counter is increased even if the constructor throws, so a failed entry leaves a
            // gap in the id numbers. Ids start at rId1.
            CT_Relationship rel = new CT_Relationship("rId" + partRelId++, relationType, targetURI, null);
            this.pptPartRels.add(rel);
        } catch (URISyntaxException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
    }

    /**
     * Fires a show filter progress event
     *
     * @param currentStartPageIndex
     *            the current page start index
     * @param totalSlideCount
     *            the number of total slides
     */
    final void fireFilterEvent(int currentStartPageIndex, int totalSlideCount) {
        // The notifier is optional. Without one, no progress event is fired.
        if (this.notifier != null) {
            this.notifier.writer.fireFilterEvent(new ShowFilterEvent(this.notifier, ShowFilterElement.SLIDE,
                    currentStartPageIndex, totalSlideCount));
        }
    }
}
