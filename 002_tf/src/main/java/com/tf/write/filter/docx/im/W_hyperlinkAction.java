/*
 * Turns a w:hyperlink element into the runs of a HYPERLINK field in the current paragraph. start
 * writes the field's begin, instruction and separate runs and switches the handler into
 * result-text mode, so the runs inside the hyperlink become the field result. end leaves that mode
 * and writes the closing end run. Each field run uses run properties prepared and pooled by the
 * handler; when a revision is open, those properties are copied with the revision added. start and
 * end must work on the same paragraph, because both write to the top of paraElementStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A hyperlink around runs. It becomes a HYPERLINK field: the runs inside are its result; the link goes to the target of its relationship or to a bookmark (anchor).
 */
final class W_hyperlinkAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_hyperlinkAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // The allowed parents are the paragraph and the inline containers that can hold runs,
        // including another hyperlink.
        super(new String[] { "p", "hyperlink", "fldSimple", "sdtContent", "smartTag", "customXml" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Called before any field run is added, since those runs take their properties from the
        // handler's field run indices.
        wordprocessingMLHandler.setDefaultFieldRunPr();
        String target = null;
        String id = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        if (id != null) {
            CT_Relationships rels = wordprocessingMLHandler.mainHandler.getCurrentStreamRelationships();
            // The id is resolved through the relationships of the part now being parsed; a missing
            // relationship table, entry or target leaves target null, so only the anchor or
            // tooltip is written.
            CT_Relationship rel = rels != null ? rels.getByID(id) : null;
            if (rel != null && rel.getTarget() != null) {
                target = rel.getTarget().toString();
            }
        }
        String anchor = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "anchor");
        String tooltip = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tooltip");

        // For example, anchor "top" and tooltip "Go" with no relationship give the instruction `
        // HYPERLINK \l "top" \o "Go" `.
        StringBuilder instr = new StringBuilder(" HYPERLINK");
        if (target != null) {
            instr.append(" \"").append(target).append('"');
        }
        if (anchor != null) {
            instr.append(" \\l \"").append(anchor).append('"');
        }
        if (tooltip != null) {
            instr.append(" \\o \"").append(tooltip).append('"');
        }
        instr.append(' ');

        Story.Element para = wordprocessingMLHandler.paraElementStack.peek();
        // The begin, instruction and separate runs are added in this order; the end run is added
        // later, in end, after the hyperlink's own runs.
        addFieldRun(para, wordprocessingMLHandler.beginFldRunPrIndex, IDelimiterSymbols.SPECIAL_STRING);
        addFieldRun(para, wordprocessingMLHandler.instrFldRunPrIndex, instr.toString());
        addFieldRun(para, wordprocessingMLHandler.separateFldRunPrIndex, IDelimiterSymbols.SPECIAL_STRING);
        // Marks the runs that follow, up to end, as the field result.
        wordprocessingMLHandler.isResultText = true;
    }

    @Override
    public final void end(String tagName) throws SAXException {
        wordprocessingMLHandler.isResultText = false;
        Story.Element para = wordprocessingMLHandler.paraElementStack.peek();
        addFieldRun(para, wordprocessingMLHandler.endFldRunPrIndex, IDelimiterSymbols.SPECIAL_STRING);
    }

    /**
     * Adds a run of the field with the pooled field run properties at index; inside a revision
     * they are copied with the revision added.
     */
    private void addFieldRun(Story.Element para, int index, String text) {
        Story.LeafElement run = para.story.createLeafElement(XML.Tag.w_r, para);
        // Inside a revision, the pooled properties are cloned before the annotation is set, so the
        // shared pooled entry is left unchanged and the copy is added to the pool as a new entry.
        if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            RunProperties props = wordprocessingMLHandler.propsPool.getRunProperties(index).clone();
            props.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
            run.attr = wordprocessingMLHandler.propsPool.addRunProperties(props);
        } else {
            // Outside a revision, the pooled index is used directly and no copy is made.
            run.attr = index;
        }
        wordprocessingMLHandler.addRun(para, run, text);
    }
}
