/*
 * Collects the cxn children of a connection-site list, each through its own
 * DrawingMLCTConnectionSiteTagHandler. When a cxn ends in picture mode, its location point and
 * angle are appended to two lists that the custom geometry handler later reads directly. In other
 * modes the parsed site is added to the model object instead. Index i in both lists always belongs
 * to the same cxn, because each list gets one entry per cxn.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.DrawingMLArgumentPoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class DrawingMLCTConnectionSiteListTagHandler extends DrawingMLTagHandler<DrawingMLCTConnectionSiteList>{

    /**
     * Parallel to connectionAngles; both stay null unless start ran in picture mode.
     */
    ArrayList<DrawingMLArgumentPoint> connectionSites = null;
    ArrayList<DrawingMLArgument> connectionAngles = null;
    
	public DrawingMLCTConnectionSiteListTagHandler(DrawingMLImportContext context) {
		super(context);
	}
    
	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);
		object = new DrawingMLCTConnectionSiteList();
        if(context.type==DrawingMLImportContext.Type.PICTURE){
            connectionSites = new ArrayList<DrawingMLArgumentPoint>();
            connectionAngles = new ArrayList<DrawingMLArgument>();
        }
	}
	
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String localName) {
		DrawingMLCTConnectionSiteTagHandler handler = null;
		// Any other child name gets a null handler and is not parsed here.
		if(localName.compareTo("cxn")==0){
			handler = new DrawingMLCTConnectionSiteTagHandler(context);
			handler.setParent(this);
		}
		return handler;
	}
	@Override
	public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
	    if(context.type==DrawingMLImportContext.Type.PICTURE){
            if(localName.compareTo("cxn")==0){
                DrawingMLCTConnectionSiteTagHandler cxnHandler = (DrawingMLCTConnectionSiteTagHandler)handler;
                connectionSites.add(cxnHandler.generateLocation());
                connectionAngles.add(cxnHandler.generateAngle());
            }
        }else{
            if(localName.compareTo("cxn")==0){
                object.addCxn((DrawingMLCTConnectionSite)handler.getObject());
            }
        }
	}
	
	

}
