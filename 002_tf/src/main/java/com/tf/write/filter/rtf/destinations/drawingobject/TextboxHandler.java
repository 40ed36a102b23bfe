/*
 * Receives the paragraphs and tables of a shape's text box and collects them into a V_textbox,
 * which close hands to the owning shape destination. If an object control word arrives for a shape
 * of type 75 or 201, parsing moves to an object destination instead, and the text box is dropped
 * so close passes nothing on. Every other control word goes to the shared paragraph handler.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.ParaAddableDst;
import com.tf.write.filter.rtf.destinations.object.Dst_OBJECT;
import com.tf.write.filter.xmlmodel.vml.V_textbox;

public class TextboxHandler extends ParaAddableDst{

    private V_textbox textbox = null;

    private IShapeDst shapeDst;

    public TextboxHandler(RTFReader reader, IShapeDst shapeDst) {
        super(reader);
        this.shapeDst = shapeDst;
        textbox = new V_textbox();
    }

    public boolean handleControlWord(ControlWord controlWord) {

        int key = controlWord.getKey();
        switch (key) {
        case 728: // object
            int shape_type = shapeDst.getShapeCapsule().getShape().getShapeType();
            // shape type 75, 201 일 때만 object 로 처리한다.
            if (shape_type == 75
                || shape_type == 201) {
                Dst_OBJECT dstObj = new Dst_OBJECT(getReader(), shapeDst.getDrawingAddableDst(), shapeDst, true);
                // Clearing the text box stops close from attaching it and makes addParagraph
                // discard further paragraphs.
                this.textbox = null;
                getReader().changeDestination(dstObj);

                return true;
            }

            // Other shape types fall through and let the paragraph handler see the object word.
            break;
        }
        return par.handleControlWord(controlWord);
    }

    public void close() {
        super.close();

        if (textbox != null) {
            shapeDst.setTextbox(textbox);
        }
    }
    public V_textbox getTextBox() {

        return textbox;
    }

    public void addParagraph() {

        if (textbox != null) {
            // Paragraphs inside a table go to the table logic rather than straight into the text
            // box.
            if (par.isInTbl())
                par.handleTblPara();
            else
                textbox.addParaLevelElement(par.getPARA());
            // The paragraph is released after it is stored so the next one starts fresh.
            par.setPARA(null);
        }
    }

    public void initParagraph() {
        par.init_paraProps();

        if (this.textbox.isBdrGroupBegun()) {
            V_textbox textboc = this.textbox;
            if (Debug.DEBUG) Debug.ASSERT(textboc._pBdrGroup != null, "No pBdrGroup is opened", true);
            // An open border group is closed when a new paragraph starts, so borders do not carry
            // over between paragraphs.
            if (textboc._pBdrGroup != null) {
                textboc._pBdrGroup = null;
            }
        }
        par.set_borders(null);
    }

    public void addTable() {
        textbox.addParaLevelElement(par.get_table());
        par.set_table(null);

    }
    public boolean isHdrFtr() {

        // Header/footer status comes from the drawing destination that owns the shape.
        return shapeDst.getDrawingAddableDst().isInHdr();
    }
}
