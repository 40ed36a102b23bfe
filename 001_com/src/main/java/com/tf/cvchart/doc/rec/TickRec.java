package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * tick표시 및 frame과 관련된 속성을 담고 있다.  
 */
public class TickRec extends Node {
    /**
     * Sixteen reserved bytes that no method reads or writes. clone does not pass them on, so a
     * copy gets its own zero-filled array.
     */
    private byte[] reserved1 = new byte[16];

    /**
     * 차트 축에 표시되는 주 눈금의 종류를 기록한다.
     */
    private byte majorType;

    /**
     * 차트 축에 표시되는 보조 눈금의 종류를 기록한다.
     */
    private byte minorType;

    /**
     * 축의 레이블(label)의 위치를 나타낸다.
     */
    private byte labelPosition;

    /**
     * 레이블(label)이 위치한 곳의 배경이 opaque인지 transparent인지를 나타낸다.
     */
    private byte backMode;

    /**
     * 레이블의 텍스트 색을 나타낸다.
     */
    private int labelColor;

    /**
     * 레이블 색의 index
     */
    private short colorIndex;

    /**
     * 레이블의 회전 값
     */
    private short rotation;

    /**
     * Specifies the text reading direction of the attached label.
     */
    byte labelRotationType;

    /**
     * Specifies automatic rotation of the attached label, if set to ON(true)
     */
    private boolean isLabelRotationAuto;

    /**
     * Specifies whether the text color is automatic or the color in the rgb field.
     */
    private boolean isTextColorAuto;

    /**
     * Specifies whether the background color is automatic or transparent.
     */
    private boolean isTextBackgroundAuto;

    /**
     * TickRec 에서 사용할 Custom생성자
     * 
     * @param majorType
     * @param minorType
     * @param labelPosition
     * @param backMode
     * @param labelColor
     * @param colorIndex
     * @param rotation
     * @param labelRotationType
     * @param isLabelRotationAuto
     * @param isTextColorAuto
     * @param isTextBackgroundAuto
     */
    private TickRec(byte majorType, byte minorType, byte labelPosition, byte backMode, int labelColor, short colorIndex, short rotation,
            byte labelRotationType, boolean isLabelRotationAuto, boolean isTextColorAuto, boolean isTextBackgroundAuto) {
        this.majorType = majorType;
        this.minorType = minorType;
        this.labelPosition = labelPosition;
        this.backMode = backMode;
        this.labelColor = labelColor;
        this.colorIndex = colorIndex;
        this.rotation = rotation;
        this.labelRotationType = labelRotationType;
        this.isLabelRotationAuto = isLabelRotationAuto;
        this.isTextColorAuto = isTextColorAuto;
        this.isTextBackgroundAuto = isTextBackgroundAuto;
    }

    /**
     * 생성자
     */
    public TickRec() {
        // Delegates with major type 1, minor type 0 and label position 3.
        this((byte) 1, (byte) 0, (byte) 3);
    }

    /**
     * 생성자. 보조 눈금과 레이블 위치는 기본값(0, 3)이 사용된다.
     * 
     * @param majorType
     * @param minorType
     * @param labelPosition
     */
    public TickRec(byte majorType, byte minorType, byte labelPosition) {
        this(majorType, (byte) 0, (byte) 3, true, true);
    }

    /**
     * 생성자. 나머지 속성은 기본값으로 설정된다.
     * 
     * @param majorType
     * @param minorType
     * @param labelPosition
     * @param isLabelRotationAuto
     * @param isTextColorAuto
     */
    private TickRec(byte majorType, byte minorType, byte labelPosition, boolean isLabelRotationAuto, boolean isTextColorAuto) {
        this(majorType, minorType, labelPosition, (byte) 0, 0, (short) 0, (short) 0, (byte) 0, false, true, true);
    }

    /**
     * 차트 축에 표시되는 주 눈금의 종류를 나타낸다. 주 눈금은 정의된 간격에 따라 축에 표시된다.
     */
    public final byte getMajorTickType() {
        return this.majorType;
    }

    /**
     * 차트 축에 표시되는 주 눈금의 종류를 설정한다. 주 눈금은 정의된 간격에 따라 축에 표시된다.
     * 
     * @param majorType
     */
    public final void setMajorTickType(byte majorType) {
        this.majorType = majorType;
    }

    /**
     * 차트 축에 표시되는 보조 눈금의 종류를 나타낸다. 보조 눈금은 정의된 간격에 따라 축에 표시된다.
     */
    public final byte getMinorTickType() {
        return this.minorType;
    }

    /**
     * 차트 축에 표시되는 보조 눈금의 종류를 설정한다. 보조 눈금은 정의된 간격에 따라 축에 표시된다.
     * @param minorType
     */
    public final void setMinorTickType(byte minorType) {
        this.minorType = minorType;
    }

    /**
     * 축의 레이블(label)의 위치를 나타낸다. 축에 레이블이 표시되는 위치는 라벨 주변에 표시되는 틱 마크의 위치를 기준으로 결정된다.
     */
    public final byte getLabelPosition() {
        return this.labelPosition;
    }

    /**
     * 축의 레이블(label)의 위치를 설정한다. 축에 레이블이 표시되는 위치는 라벨 주변에 표시되는 틱 마크의 위치를 기준으로 결정된다.
     * @param labelPosition
     */
    public final void setLabelPosition(byte labelPosition) {
        this.labelPosition = labelPosition;
    }

    /**
     * 레이블(label)이 위치한 곳의 배경이 opaque인지 transparent인지를 나타낸다.
     * @return 1(transparent), 2(opaque)
     */
    public final byte getBackgroundMode() {
        return this.backMode;
    }

    /**
     * 레이블(label)이 위치한 곳의 배경이 opaque인지 transparent인지를 설정한다. 설정값은 1(transparent), 2(opaque)이 있다.
     * @param backMode
     */
    public final void setBackgroundMode(byte backMode) {
        this.backMode = backMode;
    }

    /**
     * 레이블의 텍스트 색을 나타낸다.
     */
    public final int getLabelColor() {
        return this.labelColor;
    }

    /**
     * 레이블의 텍스트 색을 설정한다.
     * @param labelColor
     */
    public final void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    /**
     * 레이블 관련 옵션값을 반환한다.
     * @return 옵션값
     */
    public final short getOptionFlag() {
        short grbit = 0;
        // Option word layout: 0x0001 is text color auto, 0x0002 is background auto, 0x0020 is
        // rotation auto, and bits 2 to 4 (mask 0x1c) hold labelRotationType. The masks do not
        // overlap, so the order of these calls does not change the result. For example, both auto
        // flags on, rotation auto off and rotation type 3 give 0x0003 | (3 << 2) = 0x000F. Only
        // the low three bits of the type survive, so a type of 8 is stored as 0.
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0020, isLabelRotationAuto);
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0001, isTextColorAuto);
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0002, isTextBackgroundAuto);
        // labelRotationType은 비트 2~4에 저장된다.
        return (short) (grbit | (labelRotationType << 2 & 0x1c));
    }

    /**
     * 레이블 관련 옵션값을 설정한다.
     * @param optionFlag 설정할 옵션값
     */
    public final void setOptionFlag(short optionFlag) {
        // Reads the same bits that getOptionFlag writes. Each third argument is the bit index of
        // its mask. Bits outside 0x003F are dropped, so a word carrying other bits does not
        // survive a round trip unchanged.
        isLabelRotationAuto = CVDocChartMathUtils.isMaskValue(optionFlag, (short) 0x0020, 5);
        isTextColorAuto = CVDocChartMathUtils.isMaskValue(optionFlag, (short) 0x0001, 0);
        isTextBackgroundAuto = CVDocChartMathUtils.isMaskValue(optionFlag, (short) 0x0002, 1);
        // For example, 0x000F gives (0x000F & 0x1c) >> 2 = 3.
        labelRotationType = (byte) ((optionFlag & 0x1c) >> 2);
    }

    /**
     * 레이블 색의 index를 반환한다.
     */
    public final short getLabelColorIndex() {
        return this.colorIndex;
    }

    /**
     * 레이블 색의 index를 설정한다.
     * @param colorIndex
     */
    public final void setColorIndex(short colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * 레이블을 회전하는 각도 값을 가지고 있다.
     */
    public final short getRotation() {
        return this.rotation;
    }

    public final void setRotation(short rotation) {
        this.rotation = rotation;
    }

    /**
     * Specifies whether the text color is automatic or the color in the rgb field.<br>
     * Set ON(true), if the text color is determined by a parent object of the chart indicating
     * that the object needs automatic text colors rather than the value in max color field,
     * set OFF(false), otherwise.
     */
    public final boolean isTextAutoColor() {
        return this.isTextColorAuto;
    }

    /**
     * 인자와 관계없이 텍스트 색 자동 여부를 false로 설정한다.
     * @param isTextColorAuto
     */
    public final void setTextAutoColor(boolean isTextColorAuto) {
        this.isTextColorAuto = false;
    }

    /**
     * Clone function
     */
    public Object clone() {
        // Every field is a primitive, so the copy shares no state with this record.
        return new TickRec(this.majorType, this.minorType, this.labelPosition, this.backMode, this.labelColor, this.colorIndex,
                this.rotation, this.labelRotationType, this.isLabelRotationAuto, this.isTextColorAuto, this.isTextBackgroundAuto);
    }

    /**
     * toString for debug
     */
    public String toString() {
        // Lists every field except reserved1.
        StringBuilder result = new StringBuilder();
        result.append("[TickRec ");
        result.append("majorType:").append(majorType);
        result.append(", minorType:").append(minorType);
        result.append(", labelPosition:").append(labelPosition);
        result.append(", backMode:").append(backMode);
        result.append(", labelColor:").append(labelColor);
        result.append(", colorIndex:").append(colorIndex);
        result.append(", rotation:").append(rotation);
        result.append(", labelRotationType:").append(labelRotationType);
        result.append(", isLabelRotationAuto:").append(isLabelRotationAuto);
        result.append(", isTextColorAuto:").append(isTextColorAuto);
        result.append(", isTextBackgroundAuto:").append(isTextBackgroundAuto);
        result.append("]");
        return result.toString();
    }

}
