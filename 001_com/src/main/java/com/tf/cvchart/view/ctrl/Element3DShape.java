package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.Element3DShapeView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;

import java.awt.Shape;

/**
 * 각 데이터를 3D로 그리기 위한 객체.
 */
public class Element3DShape extends ElementPlaneShape {

    
    /**
     * Replaces the plane-shape painter chosen by the superclass.
     */
    public Element3DShape ( final Node model, final AbstractNode parent ) {
        super(model, parent);
        painter = new Element3DShapeView(this);
    }
    
    /**
     * zAxisSum the z axis sum.
     */
    public float zAxisSum;

    /**
     * faceType the face type.
     */
    public byte faceType;

    /** 앞쪽 배경 벽 여부를 판별하기 위해 DrawingCube을 참조함 */
    private DrawingCube drawingCube;
    
    /////////////////////////////////////////////////////////////////////////////
    
    /**
     * 속성을 저장한다.
     * 
     * @param serIdx 시리즈번호.
     * @param catIdx 카테고리번호.
     * @param shape 도형.
     * @param zAxisSum zAxisSum.
     * @param faceType faceType.
     */
    public final void setAll ( final int serIdx, final int catIdx, final Shape shape,
            final float zAxisSum, final byte faceType, final DrawingCube drawingCube ) {
        // Stores the series, category and shape first, then the 3D-only fields.
        setAll(serIdx, catIdx, shape);
        this.zAxisSum = zAxisSum;
        this.faceType = faceType;
        this.drawingCube = drawingCube;
    }
    
    /////////////////////////////////////////////////////////////////////////////

    /**
     * shadow가 없다.
     */
    @Override
    public final void fillShadow ( final ChartGraphics<?> g ) {
    }
    
    /**
     * Throws if setAll with a DrawingCube has not been called first, because drawingCube is then
     * null.
     */
    public boolean isFrontBackgrounWall() {
    	return this.drawingCube.isFrontBackgroundWall();
    }

}
