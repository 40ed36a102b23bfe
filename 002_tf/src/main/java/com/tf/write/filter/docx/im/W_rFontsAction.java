package com.tf.write.filter.docx.im;

import com.tf.write.model.struct.RFonts;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The fonts of a run by script: ascii, hAnsi, eastAsia and cs, with a hint which of them to use.
 */
final class W_rFontsAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_rFontsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        RFonts fonts = new RFonts();
        // Each font may be missing and then stays null; no font is filled in from another script.
        fonts.ascii = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ascii");
        fonts.hansi = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hAnsi");
        fonts.fareast = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsia");
        fonts.cs = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cs");
        String hint = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hint");
        // the Word 2003 name of the east Asian hint is the one the model knows
        fonts.hint = "eastAsia".equals(hint) ? "fareast" : hint;
        // The run properties keep a pool index of the fonts, not the RFonts object.
        wordprocessingMLHandler.runPrStack.peek().setFonts(wordprocessingMLHandler.propsPool.addRunFonts(fonts));
    }
}
