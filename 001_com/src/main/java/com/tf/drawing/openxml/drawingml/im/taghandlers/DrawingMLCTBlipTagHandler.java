/*
 * Reads an image reference element. start records its cstate and embed relation id and, depending
 * on the import type, turns the id into an image index through context.blipManager. For each
 * child, getNewHandler first offers the name to a new effect-choice handler and otherwise accepts
 * a single extLst. When a child ends, PICTURE mode merges the choice handler's contexts into this
 * handler's contexts, which DrawingMLCTBlipFillPropertiesTagHandler later merges into its own.
 * Other types append each choice model to the blip model's list and store the extension list.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * The DrawingML handler for <code>CT_Blip</code>
 */
public final class DrawingMLCTBlipTagHandler extends DrawingMLTagHandler<DrawingMLCTBlip> {
	
	/** The blip format context */
	public BlipFormatContext blipFormatContext = null;
	
	/** The fill format context */
	FillFormatContext fillFormatContext = null;
	
	/** the current index of image blip */
	private int blipIndex = -1;
	
	/** the check if readed extLst */
	private boolean isReadExtLst = false;

	/**
	 * Instantiates a new dr. ml ct blip tag handler.
	 *
	 * @param context the context
	 */
	public DrawingMLCTBlipTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler
	 */
	public final void start(String elementName, Attributes attributes) {
		super.start(elementName, attributes);
		
		// THEME uses the theme model subclass so the index found below can be stored on it, and
		// the cast in the THEME branch depends on this choice.
		if(context.type == Type.THEME) {
			object = new com.tf.drawing.openxml.drawingml.defaultImpl.im.theme.model.DrawingMLCTBlip();
		} else {
			object = new DrawingMLCTBlip();
		}
		
		//readed cstate from attribute
		if(attributes.getValue("cstate") != null ) object.cstate = attributes.getValue("cstate");
		
		// readed embed from attribute
		if(attributes.getValue("r:embed") != null) object.embed = attributes.getValue("r:embed");
		
		// SAX getValue(String) matches the qualified name, so the embed id above is found only
		// under the literal r: prefix. The index lookup runs only when a blip manager exists and
		// an embed id was read; otherwise imageIndex keeps the context's default.
		if(context.type == Type.PICTURE) {
			blipFormatContext = new BlipFormatContext();
			fillFormatContext = new FillFormatContext();
			
			if(context.blipManager != null && object.getEmbed() != null) {
				int imageIndex = context.blipManager.getImageIndexFromRelationId(object.getEmbed());
				blipFormatContext.imageIndex = imageIndex;
				fillFormatContext.imageIndex = imageIndex;
			}
			
		} else if(context.type == Type.THEME) {
			// THEME creates no format contexts, so both stay null, as they do in every type other
			// than PICTURE.
			if(context.blipManager != null && object.getEmbed() != null) {
				// in Theme context, the embed relation id is mapped to the blip index
				blipIndex = context.blipManager.getImageIndexFromRelationId(object.getEmbed());
				((com.tf.drawing.openxml.drawingml.defaultImpl.im.theme.model.DrawingMLCTBlip)object).blipIndex = blipIndex;
			}
		}
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler
	 */
	public final DrawingMLTagHandler getNewHandler(String elementName) {
		DrawingMLTagHandler<?> tagHandler = null;		
		
		// A new choice handler is made for every child element, so each effect gets its own
		// instance. If its getHandler returns null, that instance is dropped.
		DrawingMLCTBlipSequenceChoiceTagHandler sequenceTagHandler = new DrawingMLCTBlipSequenceChoiceTagHandler(context);
		tagHandler = sequenceTagHandler.getHandler(elementName);
		
		if(tagHandler != null) {
			sequenceTagHandler.setParent(this);
			// The choice handler is started under the made-up name _CT_BlipSequenceChoice, which
			// is what notifyElementEnd matches. Its start body does not read the null attributes
			// passed here.
			sequenceTagHandler.start("_CT_BlipSequenceChoice", null);
		
		} else if(elementName.compareTo("extLst") == 0 && !isReadExtLst) {
			tagHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
			tagHandler.setParent(this);
			isReadExtLst = true;
		}
		
		return tagHandler;
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler
	 */
	public final void notifyElementEnd(String elementName, DrawingMLTagHandler childTagHandler) {
		if(context.type == Type.PICTURE) {
			if(elementName.compareTo("_CT_BlipSequenceChoice") == 0) {
				DrawingMLCTBlipSequenceChoiceTagHandler sequenceTagHandler = (DrawingMLCTBlipSequenceChoiceTagHandler)childTagHandler;
				blipFormatContext.merge(sequenceTagHandler.blipFormatContext);
				fillFormatContext.merge(sequenceTagHandler.fillFormatContext);
			}
		} else {
			if(elementName.compareTo("_CT_BlipSequenceChoice") == 0) {
				// Each effect under the blip adds its own entry, so the list holds one choice
				// model per effect.
				object._CT_BlipSequenceChoices.add((DrawingMLCTBlipSequenceChoice) childTagHandler.getObject());
				
			} else if(elementName.compareTo("extLst") == 0) {
				object.extLst = (DrawingMLCTOfficeArtExtensionList) childTagHandler.getObject();
			}
		}		
	}
}
