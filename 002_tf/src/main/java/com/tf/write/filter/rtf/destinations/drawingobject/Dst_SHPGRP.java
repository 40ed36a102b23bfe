package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.DrawingUtil;
import com.tf.write.filter.Debug;
import com.tf.write.filter.drawing.V_group2;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.DrawingAddableDst;
import com.tf.write.filter.rtf.destinations.Dst_IGNORE;
import com.tf.write.filter.xmlmodel.IObjectElt;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.vml.V_textbox;

import java.util.Vector;

/**
 * Group shape 정보를 처리하는 destination
 */
public class Dst_SHPGRP extends DrawingAddableDst implements IShapeDst {

	/* group에 들어갈 child drawing object들을 모은다 */
	private Vector children;    
    
	/** SPS instance가 저장될 object */
    private ImportShapeCapsule shapeCapsule;
    
	/** 이 group을 담는 상위 destination */
    private DrawingAddableDst drawingAddableDst;
    
    /**
     * Starts empty and is filled by child destinations through getGroupBounds; close() maps each
     * child's bounds against it.
     */
    private RectangularBounds groupBounds;
    
    /**
     * The same list the GroupShape holds, so children added to the container appear here.
     */
    private ShapeRange shapeList;
    
    /**
     * 생성자
     */
	public Dst_SHPGRP(RTFReader reader, DrawingAddableDst drawingAddableDst) {
		super(reader);
		this.drawingAddableDst = drawingAddableDst;
		
    	// shape 생성
    	GroupShape shape = new GroupShape();
    	// Nested groups join the parent's container, which for a group parent is that parent's
    	// GroupShape.
    	shape.setContainer(drawingAddableDst.getDgContainer());
    	
		shapeCapsule = new ImportShapeCapsule(shape);
		shapeList = shape.getChildren();
		children = new Vector();
		groupBounds = new RectangularBounds();
	}
	
	/**
	 * text를 처리한다. 현재의 구현에서 이 메소드는 overriding에 의해 
	 * 아무런 작업도 하지 않는다.
	 * 
	 * @param text 	{@link com.tf.write.filter.rtf.RTFReader RTFReader}에 의해 전달되는 text
	 */
	public void handleText(String text) {};
	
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
       case 1105: {
    	   // Shape의 property들
    	   getReader().changeDestination(new Dst_SHPINST(getReader(), false, this, this));
    	   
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
		
		return result;
	}
	
	/**
	 * Group object를 생성한다. child shape들을 불러들인다.
	 */
	public void close() {
		
		IShape shape = shapeCapsule.getShape();
		V_group2 group = new V_group2(shape, Long.toString(shape.getShapeID()));
		for(int i = 0; i < children.size(); i++) {
			group.addContent((IPictContent)children.get(i));
		}
		
		drawingAddableDst.addDrawingObject(group);
		
		// group안에서의 위치를 조정해준다.
		for(int i = 0; i < shapeList.size(); i++) {
			IShape element = shapeList.get(i);
		
			// The cast assumes every child still has plain RectangularBounds; a child already
			// converted would throw ClassCastException.
			RectangularBounds childBounds = (RectangularBounds)element.getBounds();
			// For example, a child at x 50 with width 50 in a group at x 0 with width 100 gets a
			// ratio from half to the full width.
			RatioBounds realBounds = DrawingUtil.createRatioBounds(groupBounds.toRectangle(), childBounds.toRectangle());
			element.setBounds(new ChildBounds(realBounds));
			
		}
		return;
	}
	
	/*
	 * child drawing object를 group에 추가한다.
	 */
	public void addDrawingObject(IPictContent childObj) {
		children.add(childObj);
	}
	
	public void addObject(IObjectElt element) {
		// Non-drawing objects are not kept in the group; they go straight to the enclosing
		// destination.
		drawingAddableDst.addObject(element);
		
	}
	
    /**
     * Textbox는 group shape에서 설정할 수 없다.
     */
	public void setTextbox(V_textbox textbox) {
		// Always raises a debug assertion; the textbox is not stored.
		Debug.ASSERT(false, "group shape에는 text box를 설정할 수 없습니다.", true);
	}
	
	
	
	/*
	 * IShapeDst
	 */
	public ImportShapeCapsule getShapeCapsule() {
		return shapeCapsule;
	}

	public RectangularBounds getGroupBounds() {
		return groupBounds;
	}
	
	public IDrawingContainer getDgContainer() {
		// Child shapes read inside the group use this GroupShape as their container.
		return (GroupShape)shapeCapsule.getShape();
	}
	
	
	public DrawingAddableDst getDrawingAddableDst() {
		return drawingAddableDst;
	}
	
	
	/**
	 * 그룹의 참조 object에 따다 위치한 상위 객체에 의해 결정된다
	 */
	public boolean isInHdr() {
		// Follows whatever the enclosing destination reports, so nested groups take the outermost
		// answer.
		return drawingAddableDst.isInHdr();
	}
}
