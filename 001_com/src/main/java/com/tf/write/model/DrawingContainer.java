/*
 * Holds one drawing's shape list and solver container, and hands out shape ids and new AutoShapes
 * for it. Ids come from lastShapeId, a floor that starts at 1024 or a given value; each new id is
 * one above the larger of that floor and every id already in the shape list. create builds a shape
 * and links it to this container but does not add it to the list. Scheme colors come from a
 * default ColorSchemeAtom built on first use, and background shapes are not supported.
 */
package com.tf.write.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Format;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.write.drawing.ColorSchemeAtom;

import java.awt.Color;
import java.util.HashMap;

public final class DrawingContainer implements IDrawingContainer {

    private IDrawingGroupContainer parent;

    private ShapeRange shapeRange;
    private SolverContainer solverContainer;

    private int lastShapeId;

    /**
     * 생성자
     */
    public DrawingContainer(IDrawingGroupContainer parent) {
        this.parent = parent;
        shapeRange = new ShapeRange();
        solverContainer = new SolverContainer();
        lastShapeId = 1024;
    }

    /**
     * 생성자
     */
    public DrawingContainer(IDrawingGroupContainer parent, int lastShapeId) {
        
        this(parent);
        
        // Replaces the 1024 set by the chained constructor.
        this.lastShapeId = lastShapeId;
    }

    /* 부모 것 반환 */
    @Override
    public final IDrawingGroupContainer getDrawingGroupContainer() {
        return parent;
    }

    /* ShapeRange 반환 */
    @Override
    public final IShapeList getShapeList() {
        return shapeRange;
    }

    /* SolverContainer 반환 */
    @Override
    public final SolverContainer getSolverContainer() {
        return solverContainer;
    }

    /**
     * 다음 Shape id를 생성한다.
     * 
     * @return long 새 shape id
     */
    @Override
    public final long increaseLastShapeID() {
        // Example: a floor of 1024 and listed ids 1030 and 1027 give 1031, which is stored, so the
        // next call gives 1032 even if the new shape is never added to the list.
        lastShapeId = getLastShapeID();
        return ++lastShapeId;
    }

    /**
     * 마지막 ShapeID 구한다.
     */
    @Override
    public final int getLastShapeID() {
        int maxId = lastShapeId;
        for (int i = 0; i < shapeRange.size(); i++) {
            IShape aShape = shapeRange.get(i);
            if (aShape.getShapeID() > maxId) {
                // Shape ids are longs; the running maximum is kept as an int.
                maxId = (int) aShape.getShapeID();
            }
        }
        return maxId;
    }

    /**
     * 기본 색 스키마의 색을 돌려줍니다.
     */
    @Override
    public final Color getSchemeColor(int index) {
        // The default scheme is built once and cached in _colorScheme for later calls.
        if (_colorScheme == null) {
            _colorScheme = new ColorSchemeAtom();

            _colorScheme.setDefaultColors();
        }
        return _colorScheme.getColor(index);
    }

    /**
     * SHAPE가 있으면 돌려 주고, 없으면 Null을 돌려 줌.
     */
    @Override
    public final IShape findShape(long shapeId) {
        for (int i = 0; i < shapeRange.size(); i++) {
            IShape shape = shapeRange.get(i);
            // Returns the first match in list order.
            if (shape.getShapeID() == shapeId) {
                return shape;
            }
        }
        return null;
    }

    /**
     * shape 객체를 생성
     * @param type ShapeType.
     * @param isNewID 새아이디 생성여부
     * @param needDefaultFormat 기본 포맷 여부
     */
    @Override
    public final IShape create(int type, boolean isNewID, boolean needDefaultFormat) {
        AutoShape shape = new AutoShape();
        if (isNewID) {
            // When isNewID is false no id is assigned here.
            shape.setShapeID(increaseLastShapeID());
        }

        if (needDefaultFormat) {
            // Parent defaults go through Format.copyMap into a fresh map, which is then applied
            // with putAll before the type and container are set.
            HashMap<IShape.Key, Object> ht = new HashMap<IShape.Key, Object>();
            Format.copyMap(parent.getDefaultProperties(), ht);
            shape.putAll(ht);
        }
        shape.setShapeType(type);
        shape.setContainer(this);
        return shape;
    }

    /* 텍스트 박스 생성 */
    @Override
    public final IClientTextbox createClientTextbox(IShape shape) {
        return new DrawingClientTextBox(shape);
    }

    private ColorSchemeAtom _colorScheme;
    
    /**
     * 배경 shape는 지원하지 않는다.
     */
    @Override
    public final IShape getBackground() {
        return null;
    }
    /**
     * 배경 shape는 지원하지 않는다.
     */
    @Override
    public final void setBackground(IShape shape) {
        
    }
}
