package com.tf.cvcalc.doc;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.IShapeKeys;

/**
 * CVCalc 문서에서 의미가 있는 필드만 복사가 되어야 한다.
 * copy를 override해서 그 역할을 수행한다.
 */
public final class CVAutoShape extends AutoShape 
{
    /**
     * CVTextComponent 
     * Calc에서 사용
     */
    public static final IShape.Key KEY_TEXT_COMPONENT;
    static{
        KEY_TEXT_COMPONENT = new IShape.Key("Calc", "textComponent"); 
    }

    /**
     * {@inheritDoc}
     */
    public final IShape copy() {
        IShape shape = super.copy();
        // The text component, object id and source comment are removed so that a copy is not
        // linked to the source's per-document objects.
        shape.remove(KEY_TEXT_COMPONENT);
        shape.remove(IShapeKeys.KEY_OBJ_ID);
        shape.remove(CVComment.KEY_SOURCE_COMMENT);
        
        return shape;
    }

}
