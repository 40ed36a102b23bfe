/*
 * Reads a hyperlink element's attributes and its optional sound and extension-list children into a
 * hyperlink model. start copies each attribute that is present. getNewHandler creates at most one
 * handler per child type, and notifyElementEnd stores each child's result by element name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceId;

import org.xml.sax.Attributes;

/**
 *   	DrawingMLCTHyperlink ::= ELEMENT_START {
 *   		elem snd?, 
 *   		elem extLst?, 
 *   		attr id, 
 *   		attr invalidUrl default = '', 
 *   		attr action default = '', 
 *   		attr tgtFrame default = '', 
 *   		attr tooltip default = '', 
 *   		attr history default = 'true', 
 *   		attr highlightClick default = 'false', 
 *   		attr endSnd default = 'false'
 *   	};
 */
public final class DrawingMLCTHyperlinkTagHandler extends DrawingMLTagHandler<DrawingMLCTHyperlink>{
	
	/**
	 * These flags let only the first snd and the first extLst element get a handler; later ones
	 * get null.
	 */
	private boolean isReadSnd 	= false;
	private boolean isReadExtLst 	= false;
	
	public DrawingMLCTHyperlinkTagHandler(DrawingMLImportContext context){
		super(context);
	}

	public final void start(String qName, Attributes attributes){
		super.start(qName, attributes);

		this.object = new DrawingMLCTHyperlink();

		// The id is looked up by the literal qualified name r:id, so it is found only when the
		// document uses that prefix. Its raw string is wrapped in a ReferenceId.
		if(attributes.getValue("r:id")!=null){
			ReferenceId id = new ReferenceId();
			id.value = attributes.getValue("r:id");
			this.object.rid = id;
		}

		// String attributes are copied as-is, with no trimming or checking; an absent attribute
		// leaves its model field untouched.
		if(attributes.getValue("invalidUrl")!=null){	
			this.object.invalidUrl = attributes.getValue("invalidUrl");
		}

		if(attributes.getValue("action")!=null){
			this.object.action = attributes.getValue("action");
		}

		if(attributes.getValue("tgtFrame")!=null){	
			this.object.tgtFrame = attributes.getValue("tgtFrame");
		}
		
		if(attributes.getValue("tooltip")!=null){
			this.object.tooltip = attributes.getValue("tooltip");
		}
		
		// The three boolean flags are converted by stringToBoolean and set only when present.
		if(attributes.getValue("history")!=null){	
			this.object.history = stringToBoolean(attributes.getValue("history"));
		}

		if(attributes.getValue("highlightClick")!=null){	
			this.object.highlightClick = stringToBoolean(attributes.getValue("highlightClick"));
		}
		
		if(attributes.getValue("endSnd")!=null){	
			this.object.endSnd = stringToBoolean(attributes.getValue("endSnd"));
		}
	}

	public final DrawingMLTagHandler getNewHandler(String qName){
		DrawingMLTagHandler handler = null;
		if( qName.compareTo("snd")==0 && !isReadSnd){
			handler = new DrawingMLCTEmbeddedWAVAudioFileTagHandler(context);
	    		handler.setParent(this);
	    		isReadSnd = true;
		}
		else if( qName.compareTo("extLst")==0 && !isReadExtLst){
			handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
	    		handler.setParent(this);
	    		isReadExtLst = true;
		}
		return handler;
	}
	
	public final void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		// Results are matched only by element name; each cast relies on handler being the one
		// getNewHandler created for that name.
		if( qName.compareTo("snd")==0)
			this.object.snd = (DrawingMLCTEmbeddedWAVAudioFile)handler.getObject();	
		if( qName.compareTo("extLst")==0)
			this.object.extLst = (DrawingMLCTOfficeArtExtensionList)handler.getObject();	
	}
}
