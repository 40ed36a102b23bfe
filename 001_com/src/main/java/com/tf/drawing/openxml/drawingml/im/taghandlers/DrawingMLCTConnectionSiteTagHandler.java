/*
 * Parses one connection site. start reads the ang attribute, and the first pos child is parsed by
 * an adjusted-point handler and stored when it ends. After the element ends, the picture path
 * calls generateLocation and generateAngle to turn the stored position and angle into
 * DrawingMLArgument forms. Both of these read the parsed pos and ang.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.DrawingMLArgumentPoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

import org.xml.sax.Attributes;

public final class DrawingMLCTConnectionSiteTagHandler extends DrawingMLTagHandler<DrawingMLCTConnectionSite>{
    private boolean isReadPos = false;
	public DrawingMLCTConnectionSiteTagHandler(DrawingMLImportContext context) {
		super(context);
	}
    
	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLCTConnectionSite();
        // ang is set only when the attribute is present.
        if(attrs.getValue("ang")!=null) object.ang = DrawingMLSTAdjAngle.createObjectFromString(attrs.getValue("ang"));
	}
	@Override
	public final DrawingMLTagHandler getNewHandler(String localName) {
		DrawingMLCTAdjPoint2DTagHandler handler = null;
        // Only the first pos is handled; a repeated pos gets a null handler and is not parsed.
        if(localName.compareTo("pos")==0&&!isReadPos){
            handler = new DrawingMLCTAdjPoint2DTagHandler(context);
            handler.setParent(this);
            isReadPos = true;
        }
        return handler;
	}
	@Override
	public final void notifyElementEnd(String localName, DrawingMLTagHandler lastChildHandler) {
		if(localName.compareTo("pos")==0){
			object.pos = (DrawingMLCTAdjPoint2D)lastChildHandler.getObject();
		}
	}
	/**
     * generate connection site, with this tag handler
     */
    public final DrawingMLArgumentPoint generateLocation(){
        // Each coordinate is converted separately with fromCoord, and the two are paired into one
        // point.
        return new DrawingMLArgumentPoint(DrawingMLArgument.fromCoord(object.getPos().getX()),DrawingMLArgument.fromCoord(object.getPos().getY()));
    }
    /**
     * generate angle, with this tag handler
     */
    public final DrawingMLArgument generateAngle(){
        DrawingMLArgument angle = null;
        DrawingMLSTAdjAngle angleObject = object.getAng();
        // A literal angle wins: its numeric value is truncated to int. Only when it is absent does
        // the angle become a reference to a geometry guide by name.
        if(angleObject.angle!=null){
            angle = new DrawingMLArgument.DrawingMLValueArgument(angleObject.angle.value.intValue());
        }else{
            angle = new DrawingMLArgument.DrawingMLRefArgument(angleObject.geomGuideName);
        }
        return angle;
    }

}
