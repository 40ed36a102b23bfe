/*
 * Holds one piece of chart text: its text options, position, font record, formatting runs,
 * formula, series text, frame, the link record that ties it to a series and category, and an
 * optional data label. Static helpers resolve the effective font index and font color in steps.
 * They use the text's own font record first, then a text in root's text list that has the same
 * link object and both link variables, and finally root's default text. The link record decides
 * series membership, and the series-matching checks report false when it is absent. clone
 * deep-copies the records so the copy shares no mutable record with the source.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.spreadsheet.doc.text.Strun;

import java.util.ArrayList;

public class TextDoc extends NodeDoc {

    private DataLabelDoc dataLabelDoc;

    private SeriesTextRec seriesTextRec;
    private TextRec textRec;

    private PosRec posRec;

    private FontxRec fontIndex;

    private Strun textRuns[];

    private AIRec textFormula;

    private FrameDoc textFrameDoc;

    private ObjectLinkRec attachedInfo;

    public TextDoc(ChartDoc chartDoc) {
        this(chartDoc, new TextRec());
    }

	public TextDoc(ChartDoc chartDoc, TextRec textOption) {
		// Single-argument defaults: a position record built with 2 and 2, and a formula record
		// linked as a series title.
		this(chartDoc, textOption, new PosRec((short) 2, (short) 2), new AIRec(AIRec.AI_LINKID_SERIESTITLE));
	}
    public TextDoc(ChartDoc chartDoc, TextRec textOption, PosRec posRec, AIRec textFormula) {
        super(chartDoc);
        this.textRec = textOption;
        this.posRec = posRec;
        this.textFormula = textFormula;
    }

    public final void setTextOption(TextRec textOption) {
        this.textRec = textOption;
    }

    public final TextRec getTextOption() {
        return this.textRec;
    }

    public final void setPosition(PosRec posRec) {
        this.posRec = posRec;
    }

    public final PosRec getPosition() {
        return this.posRec;
    }

    public final void setFontxRec(FontxRec fontxRec) {
        this.fontIndex = fontxRec;
    }

    public final FontxRec getFontxRec() {
        return this.fontIndex;
    }

    public final void setTextRuns(Strun[] runs) {
        textRuns = runs;
    }

    public final Strun[] getTextRuns() {
        return textRuns;
    }

    public final AIRec getTextFormula() {
        return textFormula;
    }

    public final void setText(SeriesTextRec seriesText) {
        seriesTextRec = seriesText;
    }

    public final SeriesTextRec getTextRec() {
        return seriesTextRec;
    }

    public final void setTextFrame(FrameDoc frameDoc) {
        textFrameDoc = frameDoc;
    }

    public final FrameDoc getTextFrame() {
        return textFrameDoc;
    }

    public final void setAttachedInfo(ObjectLinkRec objectLink) {
        attachedInfo = objectLink;
    }

    public final ObjectLinkRec getAttachedInfo() {
        return attachedInfo;
    }

    public final DataLabelDoc getDataLabelDoc() {
        return dataLabelDoc;
    }

    public final void setDataLabelDoc(DataLabelDoc dataLabelDoc) {
        this.dataLabelDoc = dataLabelDoc;
    }

    /**
     * -1 means no font record is attached, and the static resolver treats that as the cue to fall
     * back.
     */
    private short getFontIndex() {
        return (fontIndex != null) ? fontIndex.getFontIndex() : (short) -1;
    }
    
    /**
     * The color counts as set only when both a text record and a font record exist; otherwise -1
     * is returned.
     */
    private short getFontColorIndex() {
        return (textRec != null)? (fontIndex != null?textRec.getTextColorIndex():(short)-1) : (short)-1; // default;
    }
    
    public final short getTextRotation() {
    	return textRec.getTextRotation();
    }
    public final byte getLabelPlacement() {
    	return textRec.getLabelPlacement();
    }
    /**
     * Series and category come from link variables 1 and 2, so the link record must be set before
     * these are called.
     */
    public final short getSeriesIndex() {
    	return attachedInfo.getLinkVariable1();
    }
    
    public final short getCategoryIndex() {
    	return attachedInfo.getLinkVariable2();
    }

    /**
     * A text exists only when a series text record is attached, not merely when the object exists.
     */
    public static boolean isTextExist(TextDoc currentTextDoc) {
        return ((currentTextDoc != null) && (currentTextDoc.seriesTextRec != null));
    }

    public static boolean hasFontxRec(TextDoc currentTextDoc) {
        return currentTextDoc != null && currentTextDoc.fontIndex != null;
    }
    
    public final boolean isBelongingTheSeries(int seriesIndex) {
    	return (attachedInfo != null) && (attachedInfo.getLinkVariable1() == seriesIndex);
    }
    
    public final boolean isBelongingTheSeriesAndCategory(int seriesIndex, int categoryIndex) {
    	return (attachedInfo != null) && (attachedInfo.getLinkVariable1() == seriesIndex) && (attachedInfo.getLinkVariable2() == categoryIndex);
    }

    /**
     * currentTextDoc must be non-null because its root is read first. Example: own index -1, a
     * matching additional text with index 5, result 5; with no such text, root's default index is
     * used, and a default of -1 becomes 0.
     */
    public static short getFontIndex(TextDoc currentTextDoc) {
        TextDoc defaultTextDoc = currentTextDoc.root.getDefaultText();

        short fontIndex = (currentTextDoc != null) ? currentTextDoc.getFontIndex() : (short) -1;

        if (fontIndex == -1) {
            TextDoc additionalTextDoc = getAdditionalTextDoc(currentTextDoc);
            if (additionalTextDoc != null && (fontIndex = additionalTextDoc.getFontIndex()) != -1) {
                // additionalTextList에 있는 값이 존재하면
                return fontIndex;
            } else {
                fontIndex = defaultTextDoc.getFontIndex();
                if (fontIndex == -1) {
                    return (short) 0;
                }
            }
        }
        return fontIndex;

    }

    /**
     * A match needs the same link object and both link variables; texts without a link record are
     * skipped, and null is returned if none match.
     */
    private static TextDoc getAdditionalTextDoc(TextDoc currentTextDoc) {
        ArrayList additionalTextList = currentTextDoc.root.getTextDocList();
        if (additionalTextList != null) {
            for (int tempIndex = 0; tempIndex < additionalTextList.size(); tempIndex++) {
                TextDoc tempTextDoc = (TextDoc) additionalTextList.get(tempIndex);
                if (tempTextDoc != null && tempTextDoc.attachedInfo != null && currentTextDoc.attachedInfo != null) {
                    if ((tempTextDoc.attachedInfo.getLinkObject() == currentTextDoc.attachedInfo.getLinkObject()) 
                    		&& (tempTextDoc.attachedInfo.getLinkVariable1() == currentTextDoc.attachedInfo.getLinkVariable1()) 
                            && (tempTextDoc.attachedInfo.getLinkVariable2() == currentTextDoc.attachedInfo.getLinkVariable2())) {
                        return tempTextDoc;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Having a font record is what decides the step, not the color value. Unlike the font index,
     * there is no final 0: root's default color index is returned as it stands.
     */
    public static short getFontColorIndex(TextDoc currentTextDoc) {
        TextDoc defaultText = currentTextDoc.root.getDefaultText();
        short fontColorIndex;
        if (hasFontxRec(currentTextDoc)) {
            return currentTextDoc.getFontColorIndex();
        }

        TextDoc additonalTextDoc = getAdditionalTextDoc(currentTextDoc);

        if (additonalTextDoc != null && hasFontxRec(additonalTextDoc)) {
            // additionalTextList에 있는 값이 존재하면
            return additonalTextDoc.getFontColorIndex();
        } else {
            fontColorIndex = (defaultText.textRec.getTextColorIndex());
        }

        return fontColorIndex;

    }

    /**
     * Auto scaling is assumed when neither this text nor root's default text has a font record.
     */
    public static boolean isFontAutoScaling(TextDoc currentTextDoc) {
        TextDoc defaultText = currentTextDoc.root.getDefaultText();

        FontxRec fontScale = currentTextDoc.fontIndex;
        if (fontScale == null) {
            fontScale = defaultText.fontIndex;
        }

        return (fontScale == null) ? true : fontScale.isFontAutoScaling();
    }

    @Override
    public final Object clone(ChartDoc chartDoc) {
        TextDoc textDoc = new TextDoc(chartDoc);
        textDoc.textRec = (TextRec) this.textRec.clone();
        textDoc.posRec = (PosRec) this.posRec.clone();

        if (this.fontIndex != null) {
            textDoc.fontIndex = (FontxRec) this.fontIndex.clone();
        }

        if (this.textRuns != null) {
            // Each run is rebuilt as a new Strun so the copy does not share run objects with the
            // source.
            textDoc.textRuns = new Strun[this.textRuns.length];
            for (int index = 0; index < this.textRuns.length; index++) {
                textDoc.textRuns[index] = new Strun(this.textRuns[index].m_sRunStart, 
                									this.textRuns[index].m_sRunStart,
                									this.textRuns[index].m_sFontIndex);
            }
        }

        textDoc.textFormula = (AIRec) this.textFormula.clone();

        if (this.seriesTextRec != null) {
            textDoc.seriesTextRec = (SeriesTextRec) this.seriesTextRec.clone();
        }

        if (this.textFrameDoc != null) {
            textDoc.textFrameDoc = (FrameDoc) this.textFrameDoc.clone(chartDoc);
        }
        if (this.attachedInfo != null) {
            textDoc.attachedInfo = (ObjectLinkRec) this.attachedInfo.clone();
        }
        // The data label is cloned against the target chart document as well, so the copy does not
        // point back at the source's label.
        if (this.dataLabelDoc != null) {
            textDoc.dataLabelDoc = (DataLabelDoc) this.dataLabelDoc.clone(chartDoc);
        }
        return textDoc;
    }
}
