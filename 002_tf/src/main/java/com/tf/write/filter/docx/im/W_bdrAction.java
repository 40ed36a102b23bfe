/*
 * Turns a run border tag into a Border and attaches it to the run properties at the top of the
 * handler's run-properties stack. The style code read from the attributes picks one of three
 * paths. One special code is stored with only its style set. A zero code builds a border with zero
 * size and spacing and a black colour. Any other code copies size, spacing, shadow, frame and
 * colour only when each is present.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Border;
import com.tf.write.filter.docx.types.CT_ColorSchemeMapping;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_bdrAction extends RPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;
	W_bdrAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}
	@Override
	public final void start(String uri, Attributes attributes) throws SAXException {
		RunProperties prop = this.wordprocessingMLHandler.runPrStack.peek();
        int oneWidthBorder = CT_Border.getVal(attributes);
        Border border = new Border();
        border._style = oneWidthBorder;
        
        if (oneWidthBorder == 66535) {
            prop.setBdr(border);

        } else if (oneWidthBorder == 0) {
            border._size = 0;
            border._space = 0;
            border._shadow = CT_Border.getShadow(attributes);
            border._frame = CT_Border.getFrame(attributes);
            border._color = Color.BLACK;
        } else {
            // Size is taken only when it is given and the style is not a graphical border, so
            // graphical borders keep the Border default size.
            if (CT_Border.isSzDefined(attributes) &&
                    !BorderSide.isGraphicalBorder(oneWidthBorder)) {
                border._size = CT_Border.getSz(attributes);
            }
            
            if (CT_Border.isSpaceDefined(attributes)) {
                border._space = CT_Border.getSpace(attributes);
            }
            if (CT_Border.isShadowDefined(attributes)) {
                border._shadow = CT_Border.getShadow(attributes);
            }
            if (CT_Border.isFrameDefined(attributes)) {
                border._frame = CT_Border.getFrame(attributes);
            }
            
            this.wordprocessingMLHandler.mainHandler.getTheme();
            CT_ColorSchemeMapping clrSchemeMapping = this.wordprocessingMLHandler.clrSchemeMapping;
            AutoableColor color = CT_Border.findColor(attributes);
            // With no colour attribute the Border keeps its default colour; an automatic colour
            // becomes black, any other colour is built from its RGB value.
            if (color != null) {
                if (color.isAuto()) {
                    border._color = Color.BLACK;
                } else {
                    border._color = new Color(color.getRGB());
                }
            }
            
            this.wordprocessingMLHandler.runPrStack.peek().setBdr(border);
        }
	}
}
