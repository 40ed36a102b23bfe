package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.AutoShape;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * RTF shape property를 담고 있는 class
 */
public abstract class AbstractShapeControl extends Destination{
    
    /** anchor location 에 대한 constant */
    protected static final int SHAPE_InMainDocument  = 0;
    /**
     * Anchor location values; zero means the main document and one means a header or footer.
     */
    protected static final int SHAPE_InHeaderFooter  = 1;
    
    /**
     * Text wrapping layer values; zero places the shape in front of text, one behind it.
     */
    protected static final int SHAPE_InFrontOfText = 0;
    protected static final int SHAPE_BehindText    = 1;
    
    /**
     * Sentinel meaning no z-order was given; zOrder starts at this same value.
     */
    protected static final int NOSET_zOrder    = -1;
    protected static final int NOSET_zRelative = -1;
    
    
    
    protected int zOrder = -1;
    
    /**
     * 이 shape property가 적용되는 destination이 
     * main document에 있는 것이면 true, 아니면 header나 footer나 textbox일 것이다.
     */
    protected boolean isMainDocShape = false;
    
    
    /** shape과 그 format들을 저장하는 {@link ImportShapeCapsule ImportShapeCapsule} */
    protected ImportShapeCapsule shapeCapsule;
    
    /** in-line object인지 여부 */
    protected boolean isInLineShape;
    
    
    /**
     * Starts with a fresh AutoShape wrapped in its own capsule, so the shape's formats live in
     * that capsule from the start.
     */
    public AbstractShapeControl(RTFReader reader, boolean isInLineShape){
        super(reader);
        this.isInLineShape = isInLineShape;
        AutoShape shape = new AutoShape();
        shapeCapsule = new ImportShapeCapsule(shape);
    }
    
    /**
     * Shares a capsule made elsewhere, so property writes here land on that caller's shape.
     */
    public AbstractShapeControl(RTFReader reader, boolean isInLineShape, ImportShapeCapsule shpCapsule) {
        super(reader);
        
        this.isInLineShape = isInLineShape;
        shapeCapsule = shpCapsule;
    }

}
