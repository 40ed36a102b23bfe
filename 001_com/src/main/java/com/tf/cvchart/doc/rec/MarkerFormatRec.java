/*
 * Stores how a data point marker looks: fore and back colors as packed RGB ints with matching
 * color indexes, a marker type, a size, and three on/off options. The options are kept as separate
 * booleans. getOptionFlag and setOptionFlag convert them to and from one short bit field, so the
 * booleans never hold the packed form. The constructors fill every field, and clone copies all
 * nine fields into a record made by the default constructor.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

import java.awt.Color;

/**
 * 
 * data point의 marker 포맷을 다루는 클래스 
 */
public class MarkerFormatRec extends Node {

    /**
     * Color in the int form returned by java.awt.Color.getRGB, with alpha in the top byte, so
     * black is stored as 0xFF000000.
     */
    private int foreColor;

    private int backColor;

    private short markerType;

    private short foreColorIndex;

    private short backColorIndex;

    /**
     * Kept as an int, unlike the short type and index fields; the constructors that fill it
     * themselves use 100.
     */
    private int markerSize;

    /**
     * Each of these three booleans maps to one bit of the option flag: isAuto to 0x01,
     * notShowBackColor to 0x10 and notShowForeColor to 0x20.
     */
    private boolean isAuto;
    private boolean notShowBackColor;
    private boolean notShowForeColor;


    /**
     * 생성자.
     */
    public MarkerFormatRec() {
        // Defaults are black for both colors, type 0, both indexes 0, size 100, automatic color on
        // and both hide options off.
        this(Color.black.getRGB(), Color.black.getRGB(), (short) 0, (short) 0, (short) 0, 100, true, false, false);
    }

    /**
     * Uses the same defaults as the no-argument constructor, except that the caller picks the
     * marker type and the automatic color flag.
     */
    public MarkerFormatRec(short markerType, boolean auto) {
        this(Color.black.getRGB(), Color.black.getRGB(), markerType, (short) 0, (short) 0, 100, auto, false, false);
    }

    public MarkerFormatRec(int foreColor, int backColor, short markerType, 
            short foreColorIndex, short backColorIndex, int markerSize, boolean auto, boolean notShowBackColor,
            boolean notShowForeColor) {
        this.foreColor = foreColor;
        this.backColor = backColor;
        this.markerType = markerType;
        this.foreColorIndex = foreColorIndex;
        this.backColorIndex = backColorIndex;
        this.markerSize = markerSize;
        this.isAuto = auto;
        this.notShowBackColor = notShowBackColor;
        this.notShowForeColor = notShowForeColor;
    }

    final public int getForeColor() {
        return this.foreColor;
    }
    final public void setForeColor(int nColor) {
        this.foreColor = nColor;
    }

    final public int getBackColor() {
        return this.backColor;
    }
    final public void setBackColor(int nColor) {
        this.backColor = nColor;
    }

    public final short getMarkerType() {
        return markerType;
    }
    public final void setMarkerType(short m) {
        markerType = m;
    }          

    /**
     * Starts from zero, so only the three option bits can appear in the result; for example,
     * isAuto and notShowForeColor both true give 0x21.
     */
    public final short getOptionFlag() {
        short nFlag = 0;        
        nFlag = CVDocChartMathUtils.setMaskValue(nFlag, BITMASK_isAuto, isAuto);        
        nFlag = CVDocChartMathUtils.setMaskValue(nFlag, BITMASK_notShowBackColor, notShowBackColor);
        nFlag = CVDocChartMathUtils.setMaskValue(nFlag, BITMASK_notShowForeColor, notShowForeColor);
        return nFlag;
    }          
    /**
     * Each boolean is read with its mask and the shift of that same bit (0x10 with 4, 0x20 with
     * 5), so a mask and its shift constant must be changed together. Bits outside the three masks
     * are not stored, so a flag passed in here and read back through getOptionFlag loses them.
     */
    public final void setOptionFlag(short nFlag) {
        isAuto = CVDocChartMathUtils.isMaskValue(nFlag, BITMASK_isAuto, BITMASK_isAuto_BIT);
        notShowBackColor = CVDocChartMathUtils.isMaskValue(nFlag, BITMASK_notShowBackColor, BITMASK_notShowBackColor_BIT);
        notShowForeColor= CVDocChartMathUtils.isMaskValue(nFlag, BITMASK_notShowForeColor, BITMASK_notShowForeColor_BIT);
    }

    public final short getForeColorIndex() {
        return foreColorIndex;
    }
    public final void setForeColorIndex(short s) {
        foreColorIndex = s;
    }
    public final short getBackColorIndex() {
        return backColorIndex;
    }
    public final void setBackColorIndex(short s) {
        backColorIndex = s;
    }

    public final int getMarkerSize() {
        return markerSize;
    }
    public final void setMarkerSize(int size) {
        markerSize = size;
    }

    public final boolean isMarkerAutoColor() {
        return isAuto;
    }
    public final void setMarkerAutoColor(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public final boolean isNotShowBackColor() {
        return notShowBackColor;
    }
    public final void setNotShowBackColor(boolean b) {
        this.notShowBackColor = b;
    }
    public final boolean isNotShowForeColor() {
        return notShowForeColor;
    }
    public final void setNotShowForeColor(boolean b) {
        this.notShowForeColor = b;
    }

    /**
     * 자기 item을 복사하여 반환한다.
     */
    public Object clone() {
        // The default constructor only supplies a fresh instance, because every field it sets is
        // overwritten below.
        MarkerFormatRec markerFormatRecord = new MarkerFormatRec();
        markerFormatRecord.foreColor = foreColor;
        markerFormatRecord.backColor = backColor;
        markerFormatRecord.markerType = markerType;
        markerFormatRecord.isAuto = isAuto;
        markerFormatRecord.notShowBackColor =  notShowBackColor;
        markerFormatRecord.notShowForeColor = notShowForeColor;
        markerFormatRecord.foreColorIndex = foreColorIndex;
        markerFormatRecord.backColorIndex = backColorIndex;
        markerFormatRecord.markerSize = markerSize;
        return markerFormatRecord;
    }

    /**
     * 자신의 객체정보에 대한 String을 반환한다.
     */
    public String toString() {
        // Lists every field for debugging, and colors print as signed ints, so black appears as
        // -16777216.
        StringBuffer infoBuf = new StringBuffer("[MarkerFormatRec constructor(");
        infoBuf.append("foreColor:" + foreColor);
        infoBuf.append(", backColor:" + backColor);
        infoBuf.append(", markerType:" + markerType);
        infoBuf.append(", foreColorIndex:" + foreColorIndex);
        infoBuf.append(", backColorIndex:" + backColorIndex);
        infoBuf.append(", markerSize:" + markerSize);
        infoBuf.append(", isAuto:" + isAuto);
        infoBuf.append(", notShowBackColor:" + notShowBackColor);
        infoBuf.append(", notShowForeColor:" + notShowForeColor);
        infoBuf.append("]");
        return infoBuf.toString();
    }

    /** The area can be autofomatted by changing automatic color. */
    private static final short BITMASK_isAuto = 0x01;

    /** BITSHIFT for the area can be autofomatted by changing automatic color. */
    private static final short BITMASK_isAuto_BIT = 0x00;

    /** No automatic background color. */
    private static final short BITMASK_notShowBackColor = 0x10;

    /** BITSHIFT for No automatic background color. */
    private static final short BITMASK_notShowBackColor_BIT = 0x04;

    /** No automatic foreground color. */
    private static final short BITMASK_notShowForeColor = 0x20;

    /** BITSHIFT for No automatic foreground color. */
    private static final short BITMASK_notShowForeColor_BIT = 0x05;

}
