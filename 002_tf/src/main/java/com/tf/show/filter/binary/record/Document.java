/*
 * Container for the document's top-level records. setChildren picks out the document atom and the
 * master, slide and notes lists, and getSlideCount reads the slide list found there, so it reports
 * zero until setChildren has run. Other getters walk nested containers by record type to reach the
 * picture store and the extended bullet data. getExBulletData and getImageBulletCollection cache
 * what they find, and the second one reads the field that the first one fills.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;

/**
 * Document
 */
public final class Document extends MContainer {

    /** MasterSlide 저장 */
    public SlideListWithText m_masterList = null;

    /** slide 저장 */
    public SlideListWithText m_slideList = null;

    /** Notes 저장 */
    public SlideListWithText _noteList = null;

    /** DocAtom */
    private DocumentAtom m_docAtom = null;

    /** ImageBulletCollection */
    private MContainer m_imageBulletCollection = null;

    /** BinaryTagData */
    private BinaryTagData _exBulletData = null;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public Document(MHeader header) {
        super(header);
    }

    final public void setChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            // A later child with the same type and instance replaces an earlier one, so the last
            // match wins.
            if (children[i].getRecordType() == 1001) {
                m_docAtom = (DocumentAtom) children[i];
            } else if (children[i].getRecordType() == 4080) {
                // the instance tells master, slide and notes lists apart
                if (children[i].getHeader().getVerInstance() == 0x1F) {
                    m_masterList = (SlideListWithText) children[i];
                } else if (children[i].getHeader().getVerInstance() == 0x0F) {
                    m_slideList = (SlideListWithText) children[i];
                } else if (children[i].getHeader().getVerInstance() == 0x2F) {
                    _noteList = (SlideListWithText) children[i];
                }
            }
        }
    }

    /**
     * @return MContainer
     */
    public final MContainer getBlipContainer() {
        // Walks down three container levels by record type, and each search starts from the
        // container found one level up.
        return (MContainer)((MContainer)((MContainer)searchRecord(1035)).
                searchRecord(61440)).
                searchRecord(61441);
    }

    /**
     * @param blipIndex int
     * @return MsofbtBSE
     */
    public final MsofbtBSE getBlipStore(int blipIndex) {
        MContainer blipContainer = getBlipContainer();
        if (blipContainer != null) {
            MRecord[] childrecords = blipContainer.getChildren();
            // blipIndex is 1-based and counts only picture-store entries. With children [BSE,
            // other, BSE], blipIndex 2 returns the third child, while 0 or a value past the count
            // falls through to null.
            for (int i = 0, imageCount = 0; i < blipContainer.getChildCount(); i++) {
                if (childrecords[i] instanceof MsofbtBSE) {
                    imageCount++;
                    if (imageCount == blipIndex) {
                        return (MsofbtBSE)childrecords[i];
                    }
                }
            }
        }
        return null;
    }

    /**
     * get slide count
     * @return int
     */
    public final int getSlideCount() {
        return (m_slideList != null) ? m_slideList._slideList.size() : 0;
    }

    /**
     * @return BinaryTagData
     */
    public final BinaryTagData getExBulletData() {
        // Only a result that was found is cached. When nothing matches, null is returned and the
        // whole search runs again on the next call.
        if (_exBulletData != null) {
            return _exBulletData;
        } else {
            MContainer mc = ((MContainer)searchRecord(2000));
            mc = ((mc == null) ? null : ((MContainer)mc.searchRecord(5000)));
            if (mc == null) {
                return null;
            }

            MRecord[] records = mc.getChildren();
            for (int i = 0; i < mc.getChildCount(); i++) {
                // The first tag of type 5002 whose data holds an image bullet collection or
                // extended info wins, and tags with neither are skipped.
                if (records[i].getRecordType() == 5002) {
                    ProgBinaryTag pbt = (ProgBinaryTag)records[i];
                    BinaryTagData btd = pbt.getBinaryTagData();
                    boolean isNotNull = ((btd.getImageBulletCollection() != null) || (btd.getOEExInfo() != null)) ? true : false;
                    if (isNotNull) {
                        _exBulletData = pbt.getBinaryTagData();
                        return _exBulletData;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return MContainer
     */
    public final MContainer getImageBulletCollection() {
        if (m_imageBulletCollection != null) {
            return m_imageBulletCollection;
        } else {
            BinaryTagData btd = getExBulletData();
            if (btd == null) {
                return null;
            }
            // This reads the cached field rather than btd. getExBulletData sets that field
            // whenever it returns non-null, so both refer to the same data.
            m_imageBulletCollection = _exBulletData.getImageBulletCollection();
            return m_imageBulletCollection;
        }
    }
}
