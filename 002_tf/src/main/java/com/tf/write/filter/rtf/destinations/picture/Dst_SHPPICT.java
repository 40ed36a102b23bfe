/*
 * Destination that builds an inline picture shape and adds it to a host DrawingAddableDst when the
 * group closes. The constructor makes an AutoShape of type 75 in the host's drawing container,
 * sets both position-relative codes to 3, and sets wrap type 0 with non-absolute position. Key 838
 * hands the reader a Dst_PICT that shares this object as its IShapeDst, so image data, size and ID
 * land in this capsule. close() then completes the shape and registers it.
 */
package com.tf.write.filter.rtf.destinations.picture;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.DrawingAddableDst;
import com.tf.write.filter.rtf.destinations.drawingobject.IShapeDst;
import com.tf.write.filter.rtf.destinations.drawingobject.ImportShapeCapsule;
import com.tf.write.filter.xmlmodel.vml.V_textbox;

public class Dst_SHPPICT extends Destination implements IShapeDst {
    private DrawingAddableDst drawingAddableDst;
    private ImportShapeCapsule shapeCapsule;
    
    public Dst_SHPPICT(RTFReader reader, DrawingAddableDst drawingAddableDst) {
        super(reader);
        this.drawingAddableDst = drawingAddableDst;
        
        IShape shape = new AutoShape(); 
        shape.setContainer(drawingAddableDst.getDgContainer());
        shape.setShapeType(75);

        shapeCapsule = new ImportShapeCapsule(shape);
        PositionFormat positionFormat = shapeCapsule.getPositionFormat();
        positionFormat.setPosHorzRelative(3);
        positionFormat.setPosVertRelative(3);
        // Stores the position format on the shape under MSO_POSITION, besides keeping it in the
        // capsule.
        shape.put(WordDrawingConstants.MSO_POSITION, positionFormat);
        shapeCapsule.getExtraFormat().setWrapType(0);
        shapeCapsule.getExtraFormat().setPositionAbsolute(false);
    }
    
    @Override
    public boolean handleControlWord(ControlWord cw) {
        boolean handled = false;
        
        switch(cw.getKey()) {
            case 838:
            	// Passing this makes the nested Dst_PICT reuse this capsule. Its drawingAddableDst
            	// stays null, so it never adds the shape itself.
            	getReader().changeDestination(new Dst_PICT(getReader(), true, this));
        		handled = true;
        		break;
        }
        
        return handled;
    }
    
    @Override
    public void setTextbox(V_textbox textbox) {
    }
    
    @Override
    public void close() {
        // The flag passed to addPicture is true when the host is not in a header. The same
        // V_shape2 then goes to the host.
        V_shape2 v_shape = new V_shape2(shapeCapsule.getShape(), true);
        getReader().getShapeManager().addPicture(shapeCapsule.makeCompleteShape(), v_shape, !drawingAddableDst.isInHdr());
        drawingAddableDst.addDrawingObject(v_shape);
    }

    @Override
    public ImportShapeCapsule getShapeCapsule() {
        return shapeCapsule;
    }
    
    @Override
    public DrawingAddableDst getDrawingAddableDst() {
        return drawingAddableDst;
    }
}
