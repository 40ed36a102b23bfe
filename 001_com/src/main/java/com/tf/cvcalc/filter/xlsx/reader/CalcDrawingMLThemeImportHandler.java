/*
 * Builds a DrawingML theme, or a theme override, from SAX events and keeps it in the theme field.
 * The root tag picks the root tag handler: "theme" or "themeOverride". Handlers are kept on a
 * stack that start pushes and end pops. Each nested tag goes to the handler on top of the stack.
 * When the root element ends, the finished theme is taken from the root handler.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.NSHandler;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTBaseStylesOverrideTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTOfficeStyleSheetTagHandler;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CalcDrawingMLThemeImportHandler implements NSHandler	{
	/**
	 * Stays null until a recognised root element has been fully closed in end.
	 */
	IDrawingMLThemeCore theme;
    /**@j2sIgnore*/protected Stack<DrawingMLTagHandler> workingHandlers = new Stack<DrawingMLTagHandler>();

	/**
	 * Handed to every import context built for a root handler.
	 */
	private IDrawingMLBlipManager blipManager;
	
	public CalcDrawingMLThemeImportHandler(IDrawingMLBlipManager blipManager) {
		super();
		this.blipManager = blipManager;
	}	
	
	@Override
	public final void start(String namespace, String tagName, Attributes atts) throws SAXException {
		// A root tag other than "theme" or "themeOverride" leaves handler null and nothing is
		// pushed, so its end also finds an empty stack and does nothing.
		DrawingMLTagHandler handler = null;
		if( workingHandlers.size() == 0 ){
			if( tagName.equals( "theme" ) ){
				final DrawingMLImportContext impContext =
						new DrawingMLImportContext( DrawingMLImportContext.Type.THEME, blipManager );
				handler = new DrawingMLCTOfficeStyleSheetTagHandler( impContext );
			}else if( tagName.equals( "themeOverride" ) ){
				final DrawingMLImportContext impContext =		
						new DrawingMLImportContext( DrawingMLImportContext.Type.THEME, blipManager );	
				handler = new DrawingMLCTBaseStylesOverrideTagHandler ( impContext );	
			}
		}else{
			// A null top is a placeholder for an unhandled tag, so its children also get null
			// placeholders.
			final DrawingMLTagHandler lastHandler = workingHandlers.lastElement();
			 if( lastHandler != null ){
				// Nested tags go to the handler on top of the stack; a null result is pushed as a
				// placeholder so that the tag's end stays balanced.
				handler = lastHandler.getHandler( tagName );
			 }
		 }	
		 // The stack gets exactly one entry per started tag once a root handler exists, and end
		 // pops one entry per tag.
		 if( handler != null ){
			 handler.start( tagName, atts );
			 workingHandlers.push( handler );
	    }else if( workingHandlers.size() != 0 ){
			 workingHandlers.push( null );
	    }
	}

	/**
	 * Text is only passed to a real handler; text inside placeholder tags is dropped.
	 */
	@Override
	public final void characters( String text ) throws SAXException {
		  if( !workingHandlers.empty() && workingHandlers.lastElement() != null ){
			  workingHandlers.lastElement().characters( text );
		  }
	}

	@Override
	public final void end( String namespace, String tagName ) throws SAXException {
		if( workingHandlers.size() != 0 ){
			if( workingHandlers.lastElement() != null ){
				workingHandlers.lastElement().end( tagName );
			}
			// A size of one means the root element itself is closing, and the root entry is never
			// a null placeholder.
			if( workingHandlers.size() <= 1 ){
				DrawingMLTagHandler handler = workingHandlers.lastElement();
				// The handler type decides whether the result is a full theme or a theme override;
				// both are stored in the same field.
				if( handler instanceof DrawingMLCTOfficeStyleSheetTagHandler ){
					 theme = ((DrawingMLCTOfficeStyleSheetTagHandler)workingHandlers.lastElement()).getTheme();
			    }else if( handler instanceof DrawingMLCTBaseStylesOverrideTagHandler ){
			    	theme = ((DrawingMLCTBaseStylesOverrideTagHandler)workingHandlers.lastElement()).getThemeOverride();
			    }
				// The pop comes after the theme is read because the theme is read from the handler
				// still on the stack.
				workingHandlers.pop();
			}else{
			    workingHandlers.pop();	
			}
		}
	}
	
}
