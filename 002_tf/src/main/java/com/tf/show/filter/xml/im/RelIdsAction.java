/*
 * Replaces a graphic frame that refers to a diagram with a group shape holding the diagram
 * drawing's shapes. On relIds, start reads the ids with a new DiagramDrawingReader and detaches
 * the handler's current shape from its container or the slide's shape list. It records that
 * shape's bounds and container, clears the current shape data and opens a group. end maps the
 * drawing part name to a relationship id, parses that part, shifts each child by the frame's
 * origin and closes the group. With no part name or id, it closes the group and removes it
 * instead.
 */
package com.tf.show.filter.xml.im;

import com.tf.common.openxml.types.CT_Relationship;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;

import java.awt.geom.Rectangle2D;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** relIds */
final class RelIdsAction extends PptxTagAction
{
    /**
     * This field and the four below are set in start and read in end; end does not check the
     * element name and uses whatever start left here.
     */
    private DiagramDrawingReader diagramDrawingReader = null;
    private IShape currentShape = null;
    private IClientBounds graphicFrameBounds = null;
    private PresentationMLHandler handler = null;
    private IDrawingContainer container = null;
    
    
    RelIdsAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"graphicData"});
        this.handler = pHandler;
    }
    
    @Override
    public final void start(String name, Attributes atts) throws SAXException
    {
    	// Only relIds triggers the rebuild; any other name reaching start leaves the fields
    	// untouched.
    	if(name.equals("relIds"))
    	{
    		diagramDrawingReader = new DiagramDrawingReader(handler);
        	diagramDrawingReader.readRelIds(atts);
        	
        	currentShape = handler.getCurrentShape();
			graphicFrameBounds = currentShape.getBounds();
			container = handler.getCurrentContainer();

			// The frame is taken out of its recorded container, a GroupShape or the current
			// slide's list, so it is no longer drawn where it was.
			if (container instanceof GroupShape) {
				((GroupShape) container).removeChild(currentShape);
			} else {
				handler.getCurrentSlide().getShapeList().remove(currentShape);
			}
			
			super.pHandler.clearCurrentShapeData();
			handler.createGroupShape();
    	} 
    } 

    @Override
    public final void end(String name) throws SAXException
    {
    	DiagramDrawingReader dReader = diagramDrawingReader;
    	String diagramDrawingName = dReader.getDrawingPartName();
    	if(diagramDrawingName != null)
    	{
    		// handler에서 relation을 가져온다음 name으로 id를 뽑아낸다.
    		
    		CT_Relationship[] relationship = handler.getPptxHandler().getCurrentStreamRelationships().toArray();

    		String id = null;
			// The loop has no break, so when several targets share the path, the id of the last
			// match is used.
			for(int i=0; i< relationship.length; i++)
			{
				if(relationship[i].getTarget().getPath().equals(diagramDrawingName)){
					id = relationship[i].getId();
				}
			}
			
			if(id != null ){
				handler.getPptxHandler().parsePart(id, PptxConstants.TYPE_DIAGRAMDRAWING, PptxConstants.CONTENT_DIAGRAMDRAWING);

				GroupShape gs = (GroupShape) handler.getCurrentGroupShape();

				double x = 0;
				double y = 0;

				// Only rectangular frame bounds supply an origin and size; otherwise x and y stay
				// 0 and the group's child bounds and bounds are not set here.
				if(graphicFrameBounds instanceof RectangularBounds)
				{	
					x = ((RectangularBounds) graphicFrameBounds).getX();
					y = ((RectangularBounds) graphicFrameBounds).getY();
					double width = ((RectangularBounds) graphicFrameBounds).getWidth();
					double height =((RectangularBounds) graphicFrameBounds).getHeight();

					Rectangle2D.Double rec = new Rectangle2D.Double(x, y , width, height);
					handler.getCurrentGroupShapeData().groupChildBounds = rec;
					handler.getCurrentGroupShape().setBounds(graphicFrameBounds);
				}
				
				int childNum = gs.countChildren();
				// Each child is moved by the frame origin: a frame at (100, 50) with a child at
				// (10, 20), size 30 by 40, gives new bounds (110, 70, 30, 40). Every child's
				// bounds must be RectangularBounds for the casts to hold.
				for(int i = 0; i < childNum; i++)
				{
					IShape st = gs.getChild(i);
					IClientBounds bound = st.getBounds();
					double ux = x + ((RectangularBounds) bound).getX();
					double uy = y + ((RectangularBounds) bound).getY();
					double uwidth = ((RectangularBounds) bound).getWidth();
					double uheight =((RectangularBounds) bound).getHeight();
					
					Rectangle2D.Double rec2 = new Rectangle2D.Double(ux, uy , uwidth, uheight);
					bound = new FloatRectangularBounds(rec2);
					
					// Every child of the group gets its shape ID from getGraphicFrameDrawingId on
					// the handler.
					st.setShapeID(super.pHandler.getGraphicFrameDrawingId());
					st.setBounds(bound);
				}
				
		        handler.endGroupShape();
			}else{
				removeEmptyGroup();
			}
    	} else {
    		removeEmptyGroup();
    	}
    }

    /**
     * Closes the group opened in start and removes it from the container recorded in start, or
     * from the current slide's shape list when that container is not a GroupShape; the frame
     * detached in start is not restored.
     */
    private void removeEmptyGroup() {
    	GroupShape gs = (GroupShape) handler.getCurrentGroupShape();
    	handler.endGroupShape();

    	if (container instanceof GroupShape) {
    		((GroupShape) container).removeChild(gs);
    	} else {
    		handler.getCurrentSlide().getShapeList().remove(gs);
    	}
    }
}
