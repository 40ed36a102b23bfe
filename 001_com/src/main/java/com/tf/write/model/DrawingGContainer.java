package com.tf.write.model;

import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.SplitMenuColors;

import java.util.Hashtable;

/**
 * drawing과 관련된 class들이 사용하는 공통 정보의 소스 class
 */
public final class DrawingGContainer implements IDrawingGroupContainer {

    /** Picture 등이 저장된 저장소 */
    private IBlipStore blipStore;
    
    /** 속성 값들 */
    private Hashtable defaultProperties;
    
    /** 3종 drawing 정보들 */
    private IDrawingContainer[] drawingContainer;
    
    /**
     * 생성자
     */
    public DrawingGContainer() {
        
        blipStore = new DrawingBlipStore();
        // There are three containers with separate id bases, 1024, 2048 and 4608, so shape ids
        // from different containers do not collide until one container passes the next base.
        drawingContainer = new IDrawingContainer[3];
        drawingContainer[0] = new DrawingContainer(this);

        drawingContainer[1] = new DrawingContainer(this, 2048);
        drawingContainer[2] = new DrawingContainer(this, 4608);
        
        defaultProperties = new Hashtable();
    }

    /**
     * 인덱스가 index인 drawingContainer를 반환한다.
     */
    @Override
    public final IDrawingContainer getDrawingContainer(int index) {
        // There is no bounds check: only indexes 0 to 2 are valid.
        return drawingContainer[index];
    }

    /**
     * BlipStore를 반환한다. BlipStore는 picture등이 저장된 저장소이다.
     */
    @Override
    public final IBlipStore getBlipStore() {
        return blipStore;
    }

    /**
     * 디폴트 속성
     */
    @Override
    public final Hashtable getDefaultProperties() 
    {
    	return defaultProperties;
    }
    
    @Override
    public final SplitMenuColors getSplitMenuColors() {
        // Returns a new object on every call, so changes to it are not kept.
        return new SplitMenuColors();
    }
    
    /**
     * SHAPE가 있으면 돌려 주고, 없으면 Null을 돌려 줌. 모든 drawingContainer에서 찾는다.
     */
    @Override
    public final IShape findShape(long shapeId) {
        // Searches the containers in index order and returns the first match, so a duplicate id is
        // resolved by the lower container.
        for (int i = 0; i < drawingContainer.length; i++) {
            IShape shape = drawingContainer[i].findShape(shapeId);
            if (shape != null) {
                return shape;
            }
        }
        return null;
    }

    /**
     * DrawingIDMap은 사용하지 않으므로 null을 반환한다.
     */
    @Override
    public final DrawingIDMap getDrawingIDMap() {
        return null;
    }
}
