package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.util.ChartColorMap;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;

import java.awt.Shape;

/**
 * Surface 차트를 그리기 위한 객체.
 * 
 */
public final class Element3DSurfaceShape extends Element3DShape {

    /** 카테고리에 대한 legendIndex의 의미. */
    int legendIndex;

    /** 카테고리에 대한 wireframe의 의미. */
    public Shape wireframe;

    /** 카테고리가 투영된 z축이 화면의 z축에 대해 이루각에 대한 코싸인값 */
    public double cos = 1.0;

    /** 면채우기 여부 */
    public boolean filled = true;

    /** 음영처리 여부 */
    public boolean shaded = false;
    
    /**
     * Keeps the Element3DShapeView painter from the superclass.
     */
    public Element3DSurfaceShape ( final Node model, final AbstractNode parent ) {
        super(model, parent);
    }
    
    /////////////////////////////////////////////////////////////////////////////

    /**
     * 속성을 저장한다. 시리즈번호와 faceType 인자는 사용하지 않고 고정값을 저장한다.
     * 
     * @param serIdx 시리즈번호.
     * @param catIdx 카테고리번호.
     * @param shape 도형.
     * @param zAxisSum zAxisSum.
     * @param faceType faceType.
     */
    public final void setAll ( final int serIdx, final int catIdx, final Shape shape,
            final float zAxisSum, final byte faceType, final DrawingCube drawingCube,
            final int legendIndex, final Shape wireframe, final double cos ) {
        // The series index is always 0 and the face type always 2, whatever arguments are passed
        // in.
        super.setAll(0, catIdx, shape, zAxisSum, (byte) 2, drawingCube);
        this.legendIndex = legendIndex;
        this.wireframe = wireframe;
        this.cos = cos;
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * 항상 false를 반환한다.
     */
    @Override
    public final boolean isFrontBackgrounWall () {

    	// Surface elements never count as a front background wall, and drawingCube is never read
    	// here.
    	return false;
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * legendIndex를 기준으로 기본 색상 인덱스를 반환.
     */
    @Override
    public final int getAutoColorIndex () {
        // The color depends only on legendIndex; the category is passed as -1 and vary-color is
        // off.
        return ChartColorMap.getDefaultColor((byte) 0, legendIndex, -1, false);
    }

    /////////////////////////////////////////////////////////////////////////////
}
