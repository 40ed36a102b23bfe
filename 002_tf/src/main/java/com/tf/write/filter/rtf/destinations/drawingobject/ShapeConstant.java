/*
 * Default values for RTF shape properties, used by ImportShapeCapsule when a property does not
 * appear in the input. Classes implementing this interface read the constants without
 * qualification. Distances are mostly in EMU (914400 per inch, 12700 per point). Colors are either
 * shared MSOColor instances or plain RGB integers that are wrapped later.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.MSOColor;

import java.awt.Color;

public interface ShapeConstant {

    /**
     * Single shared instances; several color defaults below refer to the same objects rather than
     * to separate ones.
     */
    public static final MSOColor COLOR_White = new MSOColor(Color.WHITE);
    public static final MSOColor COLOR_Black = new MSOColor(Color.BLACK);

    public static final int DEFAULT_shadowType = 0;
    /**
     * A plain integer, wrapped in an MSOColor by the capsule constructor.
     */
    public static final int DEFAULT_shadowColor = 0x808080;
    public static final double DEFAULT_shadowOpacity = 1;
    /**
     * 25400 EMU divided by 12700 EMU per point gives 2 points.
     */
    public static final int DEFAULT_shadowOffsetX = 25400; //2pt
    public static final int DEFAULT_shadowOffsetY = 25400; //2pt
    public static final int DEFAULT_shadowSecondOffsetX = 0;
    public static final int DEFAULT_shadowSecondOffsetY = 0;
    /**
     * The four scale factors 1, 0, 0, 1 map x to x and y to y, leaving the shadow unscaled.
     */
    public static final double DEFAULT_shadowScaleXToX = 1;
    public static final double DEFAULT_shadowScaleXToY = 0;
    public static final double DEFAULT_shadowScaleYToX = 0;
    public static final double DEFAULT_shadowScaleYToY = 1;
    public static final double DEFAULT_shadowPerspectiveX = 0;
    public static final double DEFAULT_shadowPerspectiveY = 0;
    public static final double DEFAULT_shadowOriginX = 0;
    public static final double DEFAULT_shadowOriginY = 0;
    public static final boolean DEFAULT_fShadow = false;

    public static final int DEFAULT_lineStyle = 0;
    public static final int DEFAULT_lineType = 0;
    public static final MSOColor DEFAULT_lineColor = COLOR_Black;
    public static final MSOColor DEFAULT_lineBackColor = COLOR_White;
    public static final int DEFAULT_lineDashing = 0;
    public static final int DEFAULT_lineStartArrowhead = 0;
    public static final int DEFAULT_lineEndArrowhead = 0;
    public static final int DEFAULT_lineStartArrowWidth = 1;
    public static final int DEFAULT_lineStartArrowLength = 1;
    public static final int DEFAULT_lineEndArrowWidth = 1;
    public static final int DEFAULT_lineEndArrowLength = 1;
    public static final int DEFAULT_lineEndCapStyle = 2;
    public static final int DEFAULT_lineJoinStyle = 2;
    public static final boolean DEFAULT_fFitTextToShape = false;
    public static final double DEFAULT_lineMiterLimit = 8.0;
    public static final double DEFAULT_lineWidth = 0.75;

    public static final double DEFAULT_fillOpacity = 1;
    public static final double DEFAULT_fillBackOpacity = 1;
    public static final int DEFAULT_fillType = 0;
    public static final boolean DEFAULT_fFilled = true;
    public static final MSOColor DEFAULT_fillColor = COLOR_White;
    public static final MSOColor DEFAULT_fillBackColor = COLOR_White;
    public static final double DEFAULT_fillFocus = 0;
    public static final double DEFAULT_fillAngle = 0;
    /**
     * All four focus sides 0 give the capsule an empty RatioBounds.
     */
    public static final double DEFAULT_fillToLeft = 0;
    public static final double DEFAULT_fillToTop = 0;
    public static final double DEFAULT_fillToRight = 0;
    public static final double DEFAULT_fillToBottom = 0;

    public static final double DEFAULT_cropFromTop = 0;
    public static final double DEFAULT_cropFromBottom = 0;
    public static final double DEFAULT_cropFromLeft = 0;
    public static final double DEFAULT_cropFromRight = 0;

    public static final int DEFAULT_txflTextFlow = 0;
    public static final int DEFAULT_WrapText = 0;
    public static final int DEFAULT_anchorText = 0; //anchorTop
    public static final int DEFAULT_lTxid = 0;
    /**
     * 91440 EMU divided by 914400 EMU per inch is 0.1 inch; the vertical 45720 is half that.
     */
    public static final int DEFAULT_dxTextLeft = 91440; // 0.1 inchs. 왼쪽 텍스트 마진
    public static final int DEFAULT_dyTextTop = 45720; //0.05 inchs. 위쪽 텍스트 마진
    public static final int DEFAULT_dxTextRight = 91440; // 0.1 inchs. 오른쪽 텍스트 마진
    public static final int DEFAULT_dyTextBottom = 45720; // 0.05 inchs. 아래쪽 텍스트 마진
    /**
     * The default geometry spans 0 to 21600 on both axes and becomes the shape's CoordinateSpace
     * unless the capsule's geo setters override it.
     */
    public static final int DEFAULT_geoLeft = 0;
    public static final int DEFAULT_geoToop = 0;
    public static final int DEFAULT_geoRight = 21600;
    public static final int DEFAULT_geoBottom = 21600;
    public static final int DEFAULT_gtextAlign = 1;
    public static final double DEFAULT_gtextSize = 36;
    public static final double DEFAULT_gtextSpacing = 1;

    public static final boolean DEFAULT_fLine = true;
    public static final boolean DEFAULT_fLockAgainstGrouping = false;
    public static final boolean DEFAULT_fBehindDocument = false;
    public static final boolean DEFAULT_fHidden = false;
    public static final boolean DEFAULT_fLockAspectRatio = false;
    public static final boolean DEFAULT_fFlipH = false;
    public static final boolean DEFAULT_fFlipV = false;
    public static final double DEFAULT_rotation = 0;
    /**
     * 114305 EMU is just over 0.125 inch, which the comment rounds to 0.13; the top and bottom
     * wrap distances are 0.
     */
    public static final int DEFAULT_dxWrapDistLeft = 114305; // 0.13 inchs 텍스트와 왼쪽 여백과의 거리
    public static final int DEFAULT_dyWrapDistTop = 0; //0 inchs 상위 텍스트와 위쪽 여백과의 거리
    public static final int DEFAULT_dxWrapDistRight = 114305; //0.13 inchs 텍스트와 오른쪽 여백과의 거리
    public static final int DEFAULT_dyWrapDistBottom = 0; //0 inchs 하위 텍스트와 아래쪽 여백과의 거리
    public static final boolean DEFAULT_fLayoutInCell = false; //셀안에 있는지
    /**
     * The capsule applies this and fLayoutInCell to the PositionFormat, and positionAbsolute to
     * the ExtraFormat.
     */
    public static final boolean DEFAULT_fAllowOverlap = true;
    public static final boolean DEFAULT_positionAbsolute = true;

    public static final int DEFAULT_posrelh = 2;
    public static final int DEFAULT_posrelv = 2;

    // shape 속성이 아니라 dg 에서 따로 쓰는 속성이다.
    public static final int DEFAULT_adjustValue = 0;

}
