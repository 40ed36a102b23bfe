/*
 * Builds one AutoShape, placed in the drawing container of the enclosing destination. Keys 1105
 * and 1109 hand property parsing to a Dst_SHPINST that receives this object, and key 1111 sends
 * its group to Dst_IGNORE. On close the shape is wrapped in a V_shape2, an optional text box is
 * attached, and the result goes to the enclosing destination.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.write.filter.Debug;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.DrawingAddableDst;
import com.tf.write.filter.rtf.destinations.Dst_IGNORE;
import com.tf.write.filter.xmlmodel.vml.V_textbox;

/** RTF shape header destination. */
public class Dst_SHP extends Destination implements IShapeDst {

	
    
    /** SPS instance가 저장될 object */
    private ImportShapeCapsule shapeCapsule;
    
    /**
     * Receives the finished V_shape2 in close() and supplies the drawing container in the
     * constructor.
     */
    private DrawingAddableDst drawingAddableDst;
    
    /** in-line object인지 여부 */
    private boolean isInLineShape;
    
    /** text box를 저장하는 {@link V_textbox V_textbox}, 생성될때는 null로 시작한다.
     *  */
    private V_textbox textbox;
    
    public Dst_SHP(RTFReader reader, DrawingAddableDst drawingDst, boolean isInline) {
    	super(reader);
    	
    	this.drawingAddableDst = drawingDst;
        this.isInLineShape = isInline;
        
    	// shape 생성
    	AutoShape shape = new AutoShape();
    	// getDgContainer() is called here, so the drawing destination passed in must be non-null.
    	shape.setContainer(drawingDst.getDgContainer());
    	
		shapeCapsule = new ImportShapeCapsule(shape);
    }
    
    /**
     * Control word를 처리한다.
     * 
     * @return 이 control word를 자신이 처리하면 true, 
     * 		   자신이 처리하지 않으면 false를 반환한다.
     */
    public boolean handleControlWord(ControlWord cw) {
        int key = cw.getKey();
        boolean result = false;
        
       switch(key) {
       // Both keys open the same property destination and pass this object, so its properties end
       // up in this shape's capsule.
       case 1105:
       case 1109: {
    	   
    	   // handle it in Dst_SHPINST
    	   getReader().changeDestination(new Dst_SHPINST(getReader(), isInLineShape, this));
    	   
           result = true;
           break;
       }
       case 1111: {
    	   // 무시할 destination
    	   getReader().changeDestination(new Dst_IGNORE(getReader()));
           result = true;
           
           break;
       	
       }
       }
        
        
        // Any other key returns false and is left to the reader.
        return result;
    }
    
    
    
    /**
     * {@inheritDoc}
     */
    public void close() {
    	
    	IShape shape = shapeCapsule.getShape();
		// The shape ID is turned into the string ID of the V_shape2.
		V_shape2 vShape = new V_shape2(shape, Long.toString(shape.getShapeID()), isInLineShape);
		// A null text box, as when none was set, leaves the V_shape2's text box as it was built.
		if(textbox != null) {
			vShape._textbox = textbox;
		}
		
        
		// The shape is only added to the enclosing destination here, so properties parsed before
		// close() are already on it.
		drawingAddableDst.addDrawingObject(vShape);
		
		
		if(Debug.DEBUG){
		    System.out.println(shape);
		}
    }
    

    /**
     * Textbox를 설정한다
     */
	public void setTextbox(V_textbox textbox) {
		// Called by the text box handler, this value is attached to the V_shape2 when close()
		// runs.
		this.textbox = textbox;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ImportShapeCapsule getShapeCapsule() {
		return shapeCapsule;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public DrawingAddableDst getDrawingAddableDst() {
		return drawingAddableDst;
	}

}
