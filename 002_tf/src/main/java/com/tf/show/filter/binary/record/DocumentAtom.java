package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * Document Atom
 */
public final class DocumentAtom extends MAtom {

    /** Slide 사이즈 */
    public PointAtom slideSize;

    /** Note 사이즈 */
    public PointAtom noteSize;

    /** server zoom */
    public RatioAtom serverZoom;

    /** Notes 마스터 저장위치 */
    public long notesMasterPersist;

    /** Handout 마스터 저장위치 */
    public long handoutMasterPersist;

    /** First slide number */
    public int firstSlideNum;

    /** Slide size type */
    public short slideSizeType;

    /** Save with fonts */
    public boolean saveWithFonts;

    /** Omit Title Place */
    public boolean omitTitlePlace;

    /** Right to left */
    public boolean rightToLeft;

    /** Show Comment */
    public boolean showComment;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public DocumentAtom(MHeader header) {
        super(header);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone()
    {
        // Nested atoms are copied into new objects; all three must be non-null or this throws.
        DocumentAtom rt = new DocumentAtom((MHeader) getHeader().clone());

        PointAtom slideSize = new PointAtom();
        slideSize.x = this.slideSize.x;
        slideSize.y = this.slideSize.y;
        rt.slideSize = slideSize;

        PointAtom noteSize = new PointAtom();
        noteSize.x = this.noteSize.x;
        noteSize.y = this.noteSize.y;
        rt.noteSize = noteSize;

        RatioAtom serverZoom = new RatioAtom();
        serverZoom.denom = this.serverZoom.denom;
        serverZoom.numer = this.serverZoom.numer;
        rt.serverZoom = serverZoom;

        rt.notesMasterPersist = this.notesMasterPersist;
        rt.handoutMasterPersist = this.handoutMasterPersist;
        rt.firstSlideNum = this.firstSlideNum;
        rt.slideSizeType = this.slideSizeType;
        rt.saveWithFonts = this.saveWithFonts;
        rt.omitTitlePlace = this.omitTitlePlace;
        rt.rightToLeft = this.rightToLeft;
        rt.showComment = this.showComment;
        return rt;
    }

}
