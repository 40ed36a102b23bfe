/*
 * Streams a character range of a document, or of one story element, to a Writer. The constructors
 * fix a half-open range [startOffset, endOffset) and an ElementIterator over the source.
 * Subclasses implement write() and use inRange and text to emit only the part of each element that
 * overlaps the range. Every character write passes through write(char[], int, int), which removes
 * '\n' and hands the remaining pieces to output, the one method that touches the Writer. Calls on
 * one instance share a scratch array and a lazily created Segment.
 */
package com.tf.write.export;

import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Segment;
import com.tf.write.model.Story;
import com.tf.write.util.ElementIterator;

import java.io.IOException;
import java.io.Writer;

public abstract class AbstractWriter {	
		
	
	
	private int startOffset = 0;
	
	
	private int endOffset = 0;
	

	
	
	private Writer out = null;
	
	
	
	
	private char tempChars[];
	
	
	private ElementIterator it;
	
	
	private Document doc = null;
	

    
    
    
    
    
	
    
    /**
     * Length is added to startOffset, so endOffset is exclusive: start 10 with length 5 gives the
     * range 10..15.
     */
    protected AbstractWriter(Writer out, Document doc, int startOffset, int length) {
    	this.doc = doc;
		this.it = new ElementIterator(doc);
		this.out = out;
		this.startOffset = startOffset;
		this.endOffset = startOffset + length;
		
		try {
		    System.getProperty("line.separator");
		} catch (SecurityException e) {
		}
    }
	
	
	/**
	 * The document comes from the element's story, and iteration covers only that element's
	 * subtree.
	 */
	protected AbstractWriter(Writer out, Story.Element element, int startOffset, int length) {
    	this.doc = element.story.document;
		this.it = new ElementIterator(element);
		this.out = out;
		this.startOffset = startOffset;
		this.endOffset = startOffset + length;
	}
	
	
	protected AbstractWriter(Writer out, Document doc) {
		// The default range spans the whole main story, from 0 to its length.
		this(out, doc, 0, doc.getStory(doc.getMainStory()).getLength());
	}
	
	
	protected AbstractWriter(Writer out, Story.Element element) {
		// The element's end offset is used as the length from 0, so the range runs from the story
		// start to the element's end, not from the element's own start.
		this(out, element, 0, element.getEndOffset());
	}
	
	
	public int getStartOffset() {
		return startOffset;
	}
	
	
	public int getEndOffset() {
		return endOffset;
	}
	
    
    protected ElementIterator getElementIterator() {
		return it;
	}
    
    
    protected Writer getWriter() {
		return out;
	}
    
    
    protected Document getDocument() {
		return doc;
	}
         
	
	
	/**
	 * An element is in range when its start lies inside [rangeStart, rangeEnd), or when the range
	 * starts inside the element. With range 10..20, element 5..12 matches through the second test,
	 * while element 20..25 does not match.
	 */
	protected boolean inRange(Story.Element e) {
		int rangeStart = getStartOffset();
		int rangeEnd = getEndOffset();
		int start = e.getStartOffset();
		
		return ((start >= rangeStart) && (start < rangeEnd)) ||
			((rangeStart >= start) && (rangeStart < e.getEndOffset()));
	}
	
	
	
	
	/**
	 * Returns the element's full text, ignoring this writer's range.
	 */
	protected String getText(Story.Element elem) throws BadLocationException {
		int p0 = elem.getStartOffset();
		int p1 = elem.getEndOffset();
	    return (elem.story.getText(p0, p1 - p0));
    }
	
	
	
	private Segment segment;
	
	
	
	
	
	
	
	
	
	
	/**
	 * Writes only the overlap of the element and the writer's range. With range 10..20 and element
	 * 15..30, p0 is 15 and p1 is 20, so five characters are written. An empty overlap writes
	 * nothing. The Segment is reused, so its contents are replaced on the next call.
	 */
	protected void text(Story.Element elem) throws BadLocationException, IOException {
		int p0 = Math.max(getStartOffset(), elem.getStartOffset());
		int p1 = Math.min(getEndOffset(), elem.getEndOffset());
		if (p0 < p1) {
		    if (segment == null) {
				segment = new Segment();
		    }
		    elem.story.getText(p0, p1 - p0, segment);
		    if (segment.count > 0) {
				write(segment.array, segment.offset, segment.count);
		    }
		}
    }
	
	
	protected boolean isLineEmpty() {
		return isLineEmpty;
    }
	
	
	protected static final char NEWLINE = '\n';
	
	
	/**
	 * A single character takes the same newline-stripping path as longer text, through the scratch
	 * array.
	 */
	protected void write(char c) throws IOException {
        if ((tempChars == null) || (tempChars.length  < 1 ) ) {
		    tempChars = new char[128];
		}
        tempChars[0] = c;
		write(tempChars, 0, 1);
    }
	
	
	/**
	 * The scratch array grows to fit the string and is kept for later calls. A null string writes
	 * nothing.
	 */
	protected void write(String str) throws IOException {
		if (str != null) {
            int len = str.length();
            if ((tempChars == null) || (tempChars.length < len)) {
				tempChars = new char[len];
            }
            str.getChars(0, len, tempChars, 0);
            write(tempChars, 0, len);
		}
    }
	
	
	
	
	
    private boolean isLineEmpty;
	
	
	
	
	
    
	// Newline characters are dropped; only the text between them is output.
	protected void write(char[] chars, int off, int len) throws IOException {
        // Each pass finds the next '\n' at or after off, outputs the text before it, and moves off
        // past it. For example, "ab\ncd" makes two output calls, "ab" and "cd". Consecutive
        // newlines produce no empty calls.
        int last = off + len;
        for (int i = indexOf(chars, '\n', off, last); i != -1; i = indexOf(chars, '\n', off, last)) {
            if (i > off) {
                output(chars, off, i - off);
            }
            off = i + 1;
        }
        // Outputs the tail after the last newline, if any remains.
        if (off < last) {
            output(chars, off, last - off);
        }
	}

	
	/**
	 * Subclasses produce the whole export here.
	 */
	protected abstract void write() throws IOException, BadLocationException;
	
	
	/**
	 * Scans [off, last) linearly and returns -1 when c is not found.
	 */
	private int indexOf(char[] chars, char c, int off, int last) {
		for (int i = off; i < last; i++) {
		    if (chars[i] == c) {
				return i;
		    }
		}
		return -1;
    }
    
    
    /**
     * Subclasses may override this to transform or redirect every piece of output.
     */
    protected void output(char[] chars, int start, int length) throws IOException {
		getWriter().write(chars, start, length);
	}
}
