/*
 * Converts a document's runs into plain text and writes it to a Writer. write() first builds the
 * ranges to export: the ranges given for a partial export, or else one range covering the whole of
 * the main story and one for each header/footer story. It then walks the leaf elements of each
 * range in order. Text runs add their text, tab runs add a tab, and break runs add CR plus the
 * line separator. Everything goes into one StringBuilder, which is appended to the writer in a
 * single call before the writer is flushed and closed.
 */
package com.tf.write.filter;

import com.tf.base.Fragile;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.export.WriteExporter;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class TextWriter extends WriteExporter implements Fragile { 

    public TextWriter(OutputStream os, Document doc){
        // OutputStreamWriter built this way uses the platform default charset.
        super(new OutputStreamWriter(os), doc);
    }

    public TextWriter(Writer w, Document doc){
    	super(w, doc);
    }
    
    public TextWriter(Writer writer, Document doc, int startPos, int endPos){ // docView
    	// The base class takes a start and a length, so the end offset is turned into a length:
    	// for example, 10..25 gives 15.
    	super(writer, doc, startPos, endPos - startPos);
    }

    public TextWriter(Writer writer, Document doc,  Range[] ranges) {
    	super(writer, doc, ranges);
	}

    public TextWriter(Writer w, Story.Element root){
    	super(w, root);
    }
    
    public TextWriter(Writer w, Story.Element root, int startPos, int endPos) { // elementView
    	super(w, root, startPos, endPos);
    }

    
    public void write() throws IOException{

        // collect TextContents
    	Range[] ranges = null;
        Document doc = getDocument();
        // A partial export writes only the ranges it was given.
        if(isPartialExport()){
            ranges = getRanges();
        } else {
            ArrayList<Integer> stories = new ArrayList<Integer>();
            // The main story comes first, so its text precedes header and footer text in the
            // output.
            stories.add(doc.getMainStory());
            for (Integer h :doc.getHdrFtrStories().keySet()) {
                stories.add(h);
            };
            ArrayList<Range> tempArray = new ArrayList<Range> ();
            for (Integer stryNumber : stories) {
                int length = doc.getStory(stryNumber).getLength();
                // Each whole-story range runs from offset 0 to the story length, with both ends
                // biased forward.
                tempArray.add(new Range(stryNumber, 0, Position.Bias.Forward, length, Position.Bias.Forward));
            }
            ranges = tempArray.toArray(new Range[0]);
        }
    	
        // write to stream
        StringBuilder strBuf = new StringBuilder();

        // for each range
        for(Range r : ranges){
	        int startPos = r.getStartOffset();
	        int endPos = r.getEndOffset();
	
	        // get staring element
	        Story story = doc.getStory(r.mStory);
	        // This is the leaf that contains startPos; the loop below then moves from leaf to leaf
	        // by offset.
	        Story.LeafElement e = story.getLeafElement(startPos);
	        int pos;
	        // for each element
	        for (pos=startPos; pos < endPos; ) {
	
	            if( e.tag == XML.Tag.w_r) {
	                int runStart = e.getStartOffset();
	                // Runs partly outside the range are clipped, so only [startPos, endPos) is
	                // written. For example, a run 5..20 with a range 10..15 gives runStart=10, runEnd=15
	                // and length 5.
	                if( runStart < startPos) {
	                    runStart = startPos;
	                } 
	                int runEnd = e.getEndOffset();
	                if( runEnd > endPos) {
	                    runEnd = endPos;
	                } 
	                int rangeLength = runEnd - runStart;
	
	                // get attribute of each element
	                int rPrIdx = e.attr;
	                RunProperties rProp = ((Story.Element)e).story.document.getPropertiesPool().getRunProperties(rPrIdx);
	                // Run types 0, 3 and 4 to 8 are handled below; a run of any other type adds
	                // nothing, but pos still moves past it.
	                int runType = rProp.getRunType();
	                FieldProperties fp = rProp.getFieldProperties();    
	                try{
	                    if (fp != null && fp.getType(true) != "result") {
	                		// do nothing
	                    } else {
		                    // flush buffer if the element is the text type, a tab, or a break
		                    switch(runType){
		                	case 0: // text
		                		strBuf.append(story.getText(runStart, rangeLength));                		
		                		break;
		                	case 3: // tab
		                		strBuf.append(IDelimiterSymbols.TAB_STRING);
		                		break;
		                		
		                	// PlainTextReader ends each paragraph with a type-5 run, so each such
		                	// paragraph end comes out as CR plus the line separator.
		                	case 4:
		                	case 5:
		                	case 6:
		                	case 7:
		                	case 8:
		                    
		                		// breaks are written as CR followed by the line separator
		                		strBuf.append('\r');
		                		strBuf.append(IDelimiterSymbols.NEW_LINE_STRING);
		                		break;
		                	}
	                    }
	                } catch (BadLocationException ex) {
	                    ex.printStackTrace();
	                }
	                // pos advances past each run, and to the element end for other leaves.
	                pos += rangeLength;
	            } else {
	                // A leaf that is not a run adds no output; pos jumps to its end.
	                pos = e.getEndOffset();
	            }
	
	            // The next leaf is looked up only while pos is inside the range, so no lookup is
	            // made at or past endPos.
	            if (pos < endPos) {
		            e = story.getLeafElement(pos);
	            }
	        }
        }
        
        String strBuff = strBuf.toString();
        getWriter().append(strBuff);
        getWriter().flush();
        // The writer passed in by the caller is closed here as well.
        getWriter().close();
    }
}
