package com.tf.write.model;

import com.tf.base.Debug;
import com.tf.base.TFLog;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.undo.ElementEdit;

import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class Story {
	
	public int id;	

	public final int getId() {
		return id;
	}
    public Document document;
    public Element rootElement;
    public AbstractContent content;
    protected boolean contentRootClosed = false;
    
    public ElementBuffer buffer;

    /**
     * Representation of a lightweight Element.
     */
    public abstract class Element {
    	public XML.Tag tag;
        public Element parent;
        /**
         * attr is -1 until assigned. Otherwise it is used as an index into the PropertiesPool.
         */
        public int attr;
        /**
         * The story this element belongs to; readers name it story or owner.
         */
        public final Story story = Story.this;
        public final Story owner = Story.this;

        public Element(XML tag, Element parent) {
        	this.tag = (XML.Tag) tag;
            this.parent = parent;
            this.attr = -1;
        }

    	public final PropertiesPool getPropertiesPool(){
    		return document.getPropertiesPool();
    	}
    	
        public abstract int getStartOffset();

        /**
         * returns the end offset in the model for view to model translation
         *
         */
        public abstract int getEndOffset();

        public abstract boolean isLeaf();

        public abstract Element getElement(int index);

        public abstract void add(Element e);

        public abstract int getElementIndex(int offset);

        public abstract int getElementCount();
        
        public String toString() {
            return tag + "[" + getStartOffset() + "," + getEndOffset()
            	+ "]";
        }
        /**
         * Descends by offset until the tag matches. At a leaf the descent yields null, so null is
         * returned when no element on the path has the tag.
         */
        public final Element getChildElementByTag(int pPosition, XML.Tag pTag){
        	Element el = this;
        	while(el != null){
        		if(el.tag == pTag){
        			return el;
        		}
        		el = el.getElement(el.getElementIndex(pPosition));
        	}
    		return null;
        }
        /**
         * Climbs toward the root; tags are compared by identity.
         */
        public final Element getParentElementByTag(XML.Tag pTag){
        	Element el = this;
        	while(el != null){
        		if(el.tag == pTag){
        			return el;
        		}
        		el = el.parent;
        	}
    		return null;
        }
        public final Document getDocument(){
        	return Story.this.document;
        }
        public final Story getStory(){
        	return story;
        }

        public final int getStoryID(){
        	return story.id;
        }

    }

    /**
     * Describes one entry of a flattened view of the Element tree.<p>
     * Each ElementSpec describes the type of markup (start tag, end tag
     * or content), the length of the content and the attributes to
     * associate with a corresponding Element. A sequence of
     * ElementSpec's forms a stream of start and end tags.
     */
    public static final class ElementSpec {

        /**
         * Constructor for a document content markup specification.
         *
         * @param a the attributes index for the element
         * @param type the type of the element
         * @param txt the text for the element
         * @param offs ignored, the offset is always 0
         * @param len the length of the text
         */
        public ElementSpec(int a, short type, char[] txt, int offs, int len) {
            attrs = a;
            this.type = type;
            this.offs = 0;
            data = txt;
            this.len = len;
            direction = OriginateDirection;
        }

        /**
         * Constructor for an element specification (tag) of
         * the given type but not containing any content.
         *
         * @param a the attributes index for the element
         * @param type the type of the element
         */
        public ElementSpec(int a, short type) {
            this(a, type, null, 0, 0);
        }
        
        /**
         * Constructor for a start tag with the given element tag; the
         * type argument is ignored.
         */
        public ElementSpec(int a, short type, XML pTag) {
            this(a, StartTagType, null, 0, 0);
        	tag = pTag;
        }


        /**
         * Constructor for a content markup specification; the type
         * argument is ignored.
         *
         * @param a  the attributes index for the element
         * @param type the type of the element
         * @param len the length to specify for the content
         */
        public ElementSpec(int a, short type, int len) {
            this(a, ContentType, null, 0, len);
        }

        /**
         * Tag of the branch element to create, null for the default.
         */
        public XML tag;

        /**
         * To specify the type (IE, start/end tags, content)
         * of the content that this spec represents.
         */
        public short type;
        
        /**
         * Direction to apply to content when content is added.
         */
        public short direction;

        /**
         * Index of the attributes of the content that this spec represents.
         */
        public int attrs;

        /**
         * Use to specify the content data of this content
         * element. It may be null, in which case the length
         * indicates the amount of data.
         */
        char[] data;
        
        int offs;

        /**
         * IE, the length of the content described by this specification.
         */
        public int len;

        /** Specifies original, will be a branch */
        public static final short OriginateDirection = 6;
        /** Specifies a join next */
        public static final short JoinNextDirection = 5;
        /** Specifies a join previous */
        public static final short JoinPreviousDirection = 4;
        /** Specifies a force fracture. */
        public static final short FractureDirection = 7;

        /** Starts a branch */
        public static final short StartTagType = 1;
        /** Ends a branch */
        public static final short EndTagType = 2;
        /** Represents content. */
        public static final short ContentType = 3;
        
        public String toString() {
        	String typeName = "??";
        	String directionName = "??";
        	switch (type) {
        	case StartTagType:
        		typeName = "StartTag";
        		break;
        	case EndTagType:
        		typeName = "EndTag";
        		break;
        	case ContentType:
        		typeName = "Content";
        		break;
        	default:
        		break;
        	}
        	switch (direction) {
        	case JoinPreviousDirection:
        		directionName = "JoinPrevious";
        		break;
        	case JoinNextDirection:
        		directionName = "JoinNext";
        		break;
        	case OriginateDirection:
        		directionName = "Originate";
        		break;
        	case FractureDirection:
        		directionName = "Fracture";
        		break;
        	default:
        		break;
        	}
        	final String str = data == null ? "null" : new String(data);
        	return "[" + tag + "] " + typeName +":" + directionName +"::[" + str +"]:" + offs + ":" + len + ":" + attrs; 
        }
        
    }

    // The root has no parent. The ElementBuffer edits the tree below it.
    public Story(XML tag, Document doc, int id){
    	this.id = id;
    	this.document = doc;
    	content = new GapContent();
    	rootElement = createBranchElement(tag, null);
        buffer = new ElementBuffer(this.rootElement);
    }
    
	/**
	 * Returns the root Element that views should be based upon. 
	 * 
	 * @return the root element
	 */
	public final Element getRootElement() {
	    return this.rootElement;
	}

    /**
     * Returns the root element that should be
     * expressed in a view.
     *
     * @return the root element
     */
    public Element getContentRootElement() {
        return rootElement;
    }

    /**
     * Creates a document position that will
     * track change through insertions and
     * removes.
     * 
     * @param offset the offset >= 0
     * @return the position
     * @exception BadLocationException for an invalid offset
     */
    public final synchronized Position createPosition(int offset) throws BadLocationException {
		return content.createPosition(offset);
	}
    /**
     * Creates a document position with the given bias that will
     * track change through insertions and
     * removes.
     * 
     * @param offset the offset >= 0
     * @return the position
     * @exception BadLocationException for an invalid offset
     */
    public final synchronized Position createPosition(int offset, Position.Bias bias) throws BadLocationException {
		return content.createPosition(offset, bias);
	}
    
    /**
     * Creates a leaf element.
     * 
     * @param tag - the tag of the new leaf element.
     * @param parent the parent of the new leaf element
     * @return a leaf
     */
    public final LeafElement createLeafElement(XML tag, Element parent){
    	return new LeafElement(tag, parent);
    }
    
    /**
     * Creates a branch element.
     * 
     * @param tag - the tag of the new branch element.
     * @param parent the parent of the new branch element
     * @return a branch
     */
    public final BranchElement createBranchElement(XML tag, Element parent){
    	return new BranchElement(tag, parent);
    }
    
    /**
     * Gets the length of the data.  This is the number of
     * characters of content that represents all of the elements
     * in the document.  The document always ends with a 
     * newline character so there will always be one more
     * character in the content than what the root element 
     * indicates.
     *
     * @return the length >= 0
     */
    public final int getLength() {
        return content.length() - 1;
    }
    
    /**
     * Fetch the text contained within the given portion
     * of the document into the given segment.
     * 
     * @param offset the starting offset >= 0
     * @param length the number of characters >= 0
     * @param txt the segment receiving the text
     * @exception BadLocationException  the range given includes a position 
     *   that is not a valid position within the document
     */
    public final void getText(int offset, int length, Segment txt) throws BadLocationException {
		if (length < 0) {
		    throw new BadLocationException("Length must be positive", length);
		}
		content.getChars(offset, length, txt);
	}
    
    /**
     * Fetch the text contained within the given portion
     * of the document.
     * 
     * @param offset the starting offset >= 0
     * @param length the number of characters >= 0
     * @return the text
     * 
     * @exception BadLocationException  the range given includes a position 
     *   that is not a valid position within the document
     */
    public final String getText(int offset, int length) throws BadLocationException {
    	if (length < 0) {
    		throw new BadLocationException("Length must be positive", length);
    	}
    	return content.getString(offset, length);
    }
    
    /**
     * Inserts a string into the content.
     * 
     * @param pOffset  the starting offset >= 0
     * @param pString the string to insert
     * @return the UndoableEdit created during this edit
     */
    final UndoableEdit insertString(int pOffset, String pString) throws BadLocationException {
		return content.insertString(pOffset, pString);
	}

    final UndoableEdit remove(int pOffset, int pLen) throws BadLocationException {
		return content.remove(pOffset, pLen);
	}

    public final void addString(String pString) throws BadLocationException {
    	// Inserts before the last content character, so that character stays last.
    	insertString(getLength(), pString);
    }
    
    /**
     * Hook for preparing the content root element; does nothing by default.
     */
    public void prepareContentRootElement() {
    }
    
    public final void closeContentRootElement() {
    	contentRootClosed = true;
	}
    
    /**
     * Returns the leaf element that contains
     * the given position.
     *
     * @param pOffset the position >= 0
     * @return the leaf element
     */
    public final LeafElement getLeafElement(int pOffset) {
    	// Assumes every element reached by descending by offset ends in a LeafElement.
    	Element elem = rootElement;
        while (!elem.isLeaf()) {
            int index = elem.getElementIndex(pOffset);
            elem = elem.getElement(index);
        }
        return (LeafElement)elem;
    }

	public final Element getSectionElement(int pOffset) {
		return getMatchNameElement(pOffset, XML.Tag.wx_sect, false);
    }

	public final Element getTableElement(int pOffset) {
		return getMatchNameElement(pOffset, XML.Tag.w_tbl, false);
    }

	public final Element getTableElement(int pOffset, boolean pFromRoot) {
		return getMatchNameElement(pOffset, XML.Tag.w_tbl, true);
    }
	public final Element getRowElement(int pOffset) {
		return getMatchNameElement(pOffset, XML.Tag.w_tr, false);
    }

	public final Element getCellElement(int pOffset) {
		return getMatchNameElement(pOffset, XML.Tag.w_tc, false);
    }

	public final Element getParagraphElement(int pOffset) {
		return getMatchNameElement(pOffset, XML.Tag.w_p, false);
    }
    
    public final Element getMatchNameElement(int pOffset, XML.Tag tag, boolean pFromRoot) {
    	// pFromRoot descends from the content root, so it finds the outermost match. Otherwise the
    	// walk climbs from the leaf and finds the innermost one.
    	if(pFromRoot){
    		Element elem = getContentRootElement();
    		while (elem != null){
    			if(elem.tag.equals(tag)){
    				return elem;
    			}
    			
                int index = elem.getElementIndex(pOffset);
    			elem = elem.getElement(index);
    		}
    	} else {
    		for (Element elem = getLeafElement(pOffset); elem != null; elem = elem.parent){
    			if (elem.tag.equals(tag)){
    				return elem;
    			}
    		}
    	}
		return null;
    }

    // Builds the ElementSpec stream for text that is already in the content at the event's start
    // offset; getText(offset, length) below reads it back. The stream is then applied through
    // buffer.insert. A BadLocationException inside the try is logged and the element tree is left
    // unchanged.
    public final void insertUpdate(DefaultDocumentEvent chng, String pText) throws BadLocationException {
    	RunProperties rPr;
    	int attr = chng.getAttributes();//from the user
    	if(attr == -1){
    		rPr = new RunProperties();
    		rPr.setRunType(0);
    		attr = document.getPropertiesPool().addRunProperties(rPr);
    	}
    		
        int offset = chng.getRange().getStartOffset();
        int length = pText.length();

        // The paragraph holding the end of the inserted text. prevParagraph below holds its start.
        Element paragraph = getParagraphElement(offset + length);//last element of insertion
        int pa = paragraph.attr;
        Element prevParagraph = getParagraphElement(offset);
        //LEAF RUN
        Element prevRun = prevParagraph.getElement(prevParagraph.getElementIndex(offset));
        
        boolean lastElementOfParagraph = false;
        // True when the run containing the start offset ends exactly where the inserted text ends.
        if(prevRun.getEndOffset() == offset + length){
        	lastElementOfParagraph = true;
        }
        
        try {
        int attrPrevRun = prevRun.attr;
        
        Segment text = new Segment();

		short firstSpec = 0;
		
		Vector<Story.ElementSpec> parseBuffer = new Vector();
		
		boolean firstParagraphInserted = false;
		
		ElementSpec firstBranchEndSpec = null;
		boolean containsSpecial = false;

		//create elements if insertion is after a newline
		if (offset > 0 || offset ==0) {
			if (offset != 0 || (offset != 0 && chng.getRange().mStory != 0)) {
				getText(offset - 1, 1, text);
			}
			// The text begins a new paragraph when it starts at offset 0 or right after a newline.
			if (offset == 0 || text.array[text.offset] == '\n') {
				firstSpec = createSpecsForInsertAfterNewline(paragraph, prevParagraph, pa, parseBuffer, offset, offset + length);
				// don't join to the old paragraph
				firstParagraphInserted = true;
				// remember the last start tag created for the new paragraph
				for (int ic = (parseBuffer.size() - 1); ic >= 0; ic--) {
					ElementSpec es = parseBuffer.elementAt(ic);
					if (es.type == ElementSpec.StartTagType) {
						firstBranchEndSpec = es;
						containsSpecial = true;
						break;
					}
				}
			} else {
				firstSpec = ElementSpec.OriginateDirection;
			}
		} else {
			firstSpec = ElementSpec.OriginateDirection;
		}
		// Without a new paragraph, paragraphs split off by inserted newlines copy the attributes
		// of the paragraph the text went into.
		if (firstParagraphInserted ==false){
			//if we insert into last, than attr is last paragraph = inserted
			pa = prevParagraph.attr;
		}

    	// build the inserted content
        getText(offset, length, text);
        char[] segment = text.array;
        int segmentEnd = text.offset + text.count;
        
        int lastOffset = text.offset;
        // Each '\n' closes the current paragraph with an EndTag and opens the next one with a
        // StartTag carrying pa. firstBranchEndSpec always ends up as the last such StartTag.
        for (int cnt = text.offset; cnt < segmentEnd; cnt++) {
        	if (segment[cnt] == '\n') {
        		int newline = cnt + 1;
        		int paraLen = newline - lastOffset;
        		// A newline with no text before it in this stretch, either at the segment start or
        		// right after another newline.
        		if(paraLen == 1){
        			//isolated par split
        			RunProperties ins;
        			if(attr == -1){
        				ins = new RunProperties();
        			} else {
        				ins = document.getPropertiesPool().getRunProperties(attr).clone();
        			}
        			// run type 7 marks a section break
        			boolean containSection = attr == -1 ? false : (document.getPropertiesPool().getRunProperties(attr).getRunType() == 7);
        			// A section-break run emits the newline and then closes both the paragraph and
        			// the section. It opens a new wx_sect with Fracture direction and skips the
        			// paragraph StartTag below.
        			if(containSection){
        				parseBuffer.addElement(new ElementSpec(attr, ElementSpec.ContentType, 1));
        				parseBuffer.addElement(new ElementSpec(-1, ElementSpec.EndTagType));
        				parseBuffer.addElement(new ElementSpec(-1, ElementSpec.EndTagType));
		                firstBranchEndSpec = new ElementSpec(pa, ElementSpec.StartTagType, XML.Tag.wx_sect);
		                parseBuffer.addElement(firstBranchEndSpec);
		                firstSpec = ElementSpec.FractureDirection;
		                lastOffset = newline;
		                continue;
        			}
        			// run type 5 marks a paragraph split
        			ins.setRunType(5);
        			// From here on attr is the pooled type-5 entry. Later content specs and the
        			// attr comparisons at 586, 618 and 625 use this value.
        			attr = document.getPropertiesPool().addRunProperties(ins);
	                parseBuffer.addElement(new ElementSpec(attr, ElementSpec.ContentType, newline - lastOffset));
        		}
        		else {
                    // newline in the middle of the content (possible paragraph split).

                    RunProperties ins = document.getPropertiesPool().getRunProperties(attr).clone();
                    // Example: "ab\ncd" inserted mid-paragraph gives Content(len 2, run type 0),
                    // Content(len 1, run type 5), EndTag, StartTag(pa), then Content(len 2) for
                    // "cd" with the type-0 attr from attr11.
                    ins.setRunType(0);
                    int attr11 = document.getPropertiesPool().addRunProperties(ins);
                    parseBuffer.addElement(new ElementSpec(attr11, ElementSpec.ContentType, newline - 1 - lastOffset));

                    RunProperties ins2 = document.getPropertiesPool().getRunProperties(attr).clone();
                    ins2.setRunType(5);
                    int attr2 = document.getPropertiesPool().addRunProperties(ins2);
                    parseBuffer.addElement(new ElementSpec(attr2, ElementSpec.ContentType, 1));
                    attr = attr11;
                }
                // paragraph break
                parseBuffer.addElement(new ElementSpec(-1, ElementSpec.EndTagType));
                firstBranchEndSpec = new ElementSpec(pa, ElementSpec.StartTagType);
                parseBuffer.addElement(firstBranchEndSpec);
                lastOffset = newline;
        	} else if (segment[cnt] == (char)1 || segment[cnt] == '\t' || segment[cnt] == 11) {
        		containsSpecial = true;
        	}
        }
        // Text after the last newline. It is empty when the insertion ends with '\n'.
        if (lastOffset < segmentEnd) {
            parseBuffer.addElement(new ElementSpec(attr, ElementSpec.ContentType, segmentEnd - lastOffset));
        }
        // parseBuffer must hold at least one spec; firstElement throws on an empty Vector.
        ElementSpec fst = parseBuffer.firstElement();
        int docLength = getLength();
        
        // The first content merges into the run before it only when both use the same pool index
        // and no special character was seen.
        if (fst.type == ElementSpec.ContentType && attrPrevRun == attr
            && containsSpecial == false) {
            fst.direction = ElementSpec.JoinPreviousDirection;
        }

        // This sets the direction of the StartTag that opens the paragraph after the last inserted
        // newline. It is Fracture when the start paragraph continues past the inserted text, and
        // JoinNext when the start paragraph's next sibling is a branch.
        if (firstBranchEndSpec != null) {
            if (firstParagraphInserted) {
                firstBranchEndSpec.direction = firstSpec;
            } else if (prevParagraph.getEndOffset() != offset + length) {
                firstBranchEndSpec.direction = ElementSpec.FractureDirection;
            } else {
                // Check for the case that we are inserting into the first
                // paragraph.  This involves checking if next Element is
                // a leaf or not.
                Element parent = prevParagraph.parent;
                int pII = parent.getElementIndex(offset);
                if (pII + 1 < parent.getElementCount()) {
                    pII++;
                    Element el = parent.getElement(pII);
                    if (!el.isLeaf()) {
                        firstBranchEndSpec.direction = ElementSpec.JoinNextDirection;
                    }
                }
            }
        }

        // When the inserted text ends exactly where its run ends, the trailing content may join
        // the leaf that follows, if the attrs match.
        if (lastElementOfParagraph && (offset + length) < docLength) {
            ElementSpec last = parseBuffer.lastElement();
            if (last.type == ElementSpec.ContentType && last.direction != ElementSpec.JoinPreviousDirection && (firstBranchEndSpec == null && (paragraph == prevParagraph || firstParagraphInserted) || (firstBranchEndSpec != null && firstBranchEndSpec.direction != ElementSpec.OriginateDirection))) {
                // Need to force a join next
                Element nextLeaf = paragraph.getElement(paragraph.
                                                        getElementIndex(offset+length));
                if (nextLeaf.isLeaf() && attr == nextLeaf.attr && containsSpecial == false) {
                    last.direction = ElementSpec.JoinNextDirection;
                }
            }
        } else {
        	// After a fracture, the trailing content joins the following leaf when it keeps the
        	// previous run's attr index.
        	if (lastElementOfParagraph == false && firstBranchEndSpec != null && firstBranchEndSpec.direction == ElementSpec.FractureDirection) {
        		ElementSpec last = parseBuffer.lastElement();
        		if(last.type == ElementSpec.ContentType && last.direction != ElementSpec.JoinPreviousDirection && attr == attrPrevRun ) {
        			last.direction = ElementSpec.JoinNextDirection;
        		}
        	}
        }

        ElementSpec[] spls = new ElementSpec[parseBuffer.size()];
        parseBuffer.toArray(spls);
        buffer.insert(offset, length, spls, chng);
    	} catch (BadLocationException blex) {
    		TFLog.trace(TFLog.Category.WRITE, blex.getMessage(), blex);
    	}
    }

    
    /**
     * Adds the specs needed to start a new paragraph when text is inserted
     * after a newline and returns the direction to use for the first
     * start tag.
     * 
     * @param pPrevRunParent the paragraph at the end of the insertion
     * @param paragraph the paragraph at the start of the insertion
     * @param pa attributes for the new paragraph
     * @param parseBuffer receives the created specs
     * @param offset start offset of the insertion
     * @param offset2 end offset of the insertion
     * @return the direction for the first start tag
     */
    static short createSpecsForInsertAfterNewline(Element pPrevRunParent,
				    Element paragraph, int pa,
				    Vector<ElementSpec> parseBuffer, int offset, int offset2) {
		// Different parents: walk up to the closest common ancestor. Emit one EndTag per level
		// between the start paragraph and that ancestor. Then emit StartTags for the end
		// paragraph's own ancestors, outermost first, with all but the innermost set to JoinNext.
		if(pPrevRunParent.parent != paragraph.parent) {
		    // Figure out how many levels need to be removed
		    Vector<Element> newParent = new Vector();
		    Vector<Element> oldParent = new Vector();
		    Element e = paragraph;
		    while(e != null) {
		    	newParent.addElement(e);
		    	e = e.parent;
		    }
		    e = pPrevRunParent;
		    int c = -1;
		    while(e != null) {
		    	c = newParent.indexOf(e);
		    	if(c != -1) {
		    		break;
		    	}
		    	oldParent.addElement(e);
		    	e = e.parent;
		    }
		    if(e != null) {
				// Found a common parent, remove elements
				for(int counter = 0; counter < c; counter++) {
				    // c is the position of the common ancestor in the start paragraph's chain,
				    // which is the number of levels to close. Example: [p, tc, tr, tbl, body] with
				    // the ancestor at body gives 4 EndTags.
				    parseBuffer.addElement(new ElementSpec(-1, ElementSpec.EndTagType));
				}
				for(int counter = oldParent.size() - 1; counter >= 0; counter--) {
					e = oldParent.elementAt(counter);
					ElementSpec spec = new ElementSpec(
							   e.attr, ElementSpec.StartTagType);
					if(counter > 0) {
					    spec.direction = ElementSpec.JoinNextDirection;
					}
					parseBuffer.addElement(spec);
				}
				// oldParent is empty only when the end paragraph itself lies on the start
				// paragraph's chain.
				return (oldParent.size() > 0) ? ElementSpec.JoinNextDirection :
						       ElementSpec.FractureDirection;
		    }
		    // No common parent, don't do anything.
		} else {
		    // One needs to be removed, then added.
		    parseBuffer.addElement(new ElementSpec(pa,
					   ElementSpec.EndTagType));
		    parseBuffer.addElement(new ElementSpec(pa,
					   ElementSpec.StartTagType));
		    // Same parent: the start paragraph is closed and reopened with pa. This returns
		    // Fracture when the paragraph runs past offset2, JoinNext when it has a following
		    // sibling, and Originate otherwise. Originate is also returned when no common ancestor
		    // is found; in that case no specs are added.
		    if(paragraph.getEndOffset() != offset2) {
			return ElementSpec.FractureDirection;
		    }
		    Element nextP = paragraph.parent;
		    int pIndex = nextP.getElementIndex(offset);
		    if((pIndex + 1) < nextP.getElementCount()) {
			return ElementSpec.JoinNextDirection;
		    }
		}
		return ElementSpec.OriginateDirection;
    }
    
    
    /**
     * Applies structural changes described by ElementSpec's to the
     * element tree and records them as edits.
     */
    public final class ElementBuffer implements Serializable {

		public ElementBuffer(Element root) {
		    this.root = root;
	    	changes = new Vector();
	    	path = new Stack();
		}
	
	    public final void insert(int offset, int length, ElementSpec[] specs, DefaultDocumentEvent chng) {
			insertOp = true;
			beginEdits(offset, length);
			// Build a path to what we're interested in.
			Element e = root;
		    // Each path entry below the root is pushed with the index one past the branch it
		    // descends into. Only the deepest entry keeps the index of the leaf itself. fracture()
		    // and the JoinNext content case depend on this by reading ec.index - 1 or ec.index.
		    int index = e.getElementIndex(this.offset);
		    while(!e.isLeaf()) {
			Element next = e.getElement(index);
			if(!next.isLeaf()) {
			    index++;
			}
			push(e, index, false);
			e = next;
			index = e.getElementIndex(this.offset);
		    }
		    
		    // Record the current leafs parent
		    insertPath = path.toArray(
							     new ElemChanges[path.size()]);

		    // Determine if a fracture will be necessary
		    createdFracture = recreateLeafs = false;
		    
			int counter = 0;
			// The first content spec decides how the leaf at the insertion point is handled, and
			// it is consumed here rather than in the loop.
			if(specs[0].type == ElementSpec.ContentType) {
			    ElementSpec first = specs[0];
			    ElemChanges ec = path.peek();
			    Element leaf = ec.parent.getElement(ec.index);
			    int endOffset = this.offset + first.len;
			    boolean isEnd = (specs.length == 1);
			    switch(first.direction) {
			    case ElementSpec.JoinPreviousDirection:
			    	// The existing leaf already reaches endOffset, or this is the only spec, so it
			    	// is kept as it is.
			    	if(leaf.getEndOffset() == endOffset || isEnd) {
				    offsetLastIndex = true;
				    offsetLastIndexOnReplace = true;
				} else {
				    // Split the element
				    Element newL = getLeafElement(ec.parent, 
								     leaf.attr, leaf.getStartOffset(),
								     endOffset);
				    ec.added.addElement(newL);
				    ec.removed.addElement(leaf);
				    if(leaf.getEndOffset() != this.endOffset) {
					recreateLeafs = true;
					offsetLastIndex = false;
				    }
				    else {
					offsetLastIndex = true;
				    }
				}
				break;
			    case ElementSpec.JoinNextDirection:
				// At offset 0 there is no leaf before the insertion to split.
				if(this.offset != 0) {
				    // Need to split the leaf elements.
				    Element newL = getLeafElement(ec.parent, 
								     leaf.attr, leaf.getStartOffset(),
								     this.offset);
				    ec.added.addElement(newL);
				    // This needs a sibling after the current leaf; it is replaced by a leaf
				    // starting at offset.
				    leaf = ec.parent.getElement(ec.index + 1);
				    if(isEnd) {
					newL = getLeafElement(ec.parent,
								 leaf.attr, this.offset, leaf.getEndOffset());
				    }
				    else {
					newL = getLeafElement(ec.parent, leaf.attr, 
								 this.offset, endOffset);
				    }
				    ec.added.addElement(newL);
				    ec.removed.addElement(ec.parent.getElement(ec.index));
				    ec.removed.addElement(leaf);
				}
				break;
			    case ElementSpec.OriginateDirection:
			    default: {
				// Will only happen if too much was removed.
				if(leaf.getStartOffset() != this.offset &&
				   leaf.getStartOffset() < this.offset) {
				    // Keeps the part of the old leaf before the insertion as its own leaf.
				    Element newL = getLeafElement(ec.parent,
									 leaf.attr, leaf.getStartOffset(),
									 this.offset);
				    ec.added.addElement(newL);
				}
				ec.removed.addElement(leaf);
				Element newL = getLeafElement(ec.parent, first.attrs,
								 this.offset, endOffset);
				ec.added.addElement(newL);
				if(leaf.getEndOffset() != this.endOffset) {
				    recreateLeafs = true;
				    offsetLastIndex = false;
				}
				else {
				    offsetLastIndex = true;
				}
				break;
			    }
			    }
			    counter = 1;							  
				pos += specs[0].len;
			}
			else {
			    // First ElementSpec isn't content, need to split old leaf.
			    ElemChanges ec = path.peek();
			    // The first spec is a tag, so the old leaf is cut at offset. Whatever lies past
			    // endOffset is recreated later by fracture().
			    Element leaf = ec.parent.getElement(ec.index);
			    // Split the old Element.
			    if(this.offset != 0) {
				// Need to split the leaf element.
				Element newL = getLeafElement(ec.parent, 
								 leaf.attr, leaf.getStartOffset(),
								 this.offset);
				ec.added.addElement(newL);
			    }
			    ec.removed.addElement(leaf);
			    // recreateLeafs makes fracture() rebuild the rest of the leaf after endOffset.
			    if(leaf.getEndOffset() != this.endOffset) {
				recreateLeafs = true;
				offsetLastIndex = false;
			    }
			    else {
				offsetLastIndex = true;
			    }
			}
		    int n = specs.length;
		    for (int i = counter; i < n; i++) {
		    	ElementSpec spec = specs[i];
		    	ElemChanges ec = path.peek();
		    	int len;
		    	Element leaf, newL;
		    	switch (spec.type) {
		    	case ElementSpec.StartTagType:
		    		switch (spec.direction) {
					// Re-enters an existing branch instead of creating one. If the current child
					// is a leaf, the next sibling is entered. With no next sibling the spec is
					// skipped and logged.
					case ElementSpec.JoinNextDirection:
					    leaf = ec.parent.getElement(ec.index);
					    if(leaf.isLeaf()) {
						if(ec.index + 1 >= ec.parent.getElementCount()) {
                                                    TFLog.error(TFLog.Category.WRITE, "Join next to leaf");
                                                    continue;
						}
						leaf = ec.parent.getElement(ec.index + 1);
					    }
					    push(leaf, 0, true);
					    break;
					case ElementSpec.FractureDirection:
					    // Only one fracture is built per insert; later Fracture tags reuse
					    // fracturedChild.
					    if(!createdFracture) {
                                                fracture(path.size() - 1);
					    }
					    if(!ec.isFracture) {
						push(fracturedChild, 0, true);
					    }
					    else {
						push(ec.parent.getElement(0), 0, true);
					    }
					    break;
					case ElementSpec.JoinPreviousDirection:
					default:
					    Element elem = getBranchElement(ec.parent,
								spec.attrs, spec.tag);
					    ec.added.addElement(elem);
					    push(elem, 0, false);
					    break;
		    		}
		    		break;
		    	case ElementSpec.ContentType:
		    		len = spec.len;
		    		if(spec.direction != ElementSpec.JoinNextDirection) {
		    			newL = getLeafElement(ec.parent, spec.attrs, pos, pos + len);
		    			ec.added.addElement(newL);
		    		} else {
		    			// Joins with the following leaf by replacing it with a leaf from pos to
		    			// its end. For an entry on insertPath other than the deepest, ec.index
		    			// already points past the descended branch, so the leaf there is the
		    			// following one.
		    			if(!ec.isFracture) {
		    				leaf = null;
		    				if (insertPath != null) {
		    					for (int j = insertPath.length - 1; j >= 0; j--) {
		    						if (insertPath[j] == ec){
		    							if (j != (insertPath.length - 1)) {
		    								leaf = ec.parent.getElement(ec.index);
		    							}
		    						break;
		    						}
		    					}
		    				}
		    				if (leaf == null) {
		    					leaf = ec.parent.getElement(ec.index + 1);
		    				}
		    				newL = getLeafElement(ec.parent, leaf.attr, pos, leaf.getEndOffset());
		    				ec.added.addElement(newL);
		    				ec.removed.addElement(leaf);
		    			} else {
		    				// In a fracture branch the following leaf is the first recreated
		    				// child.
		    				leaf = ec.parent.getElement(0);
		    				newL = getLeafElement(ec.parent, leaf.attr, pos, leaf.getEndOffset());
		    				ec.added.addElement(newL);
		    				ec.removed.addElement(leaf);
		    			}
		    		}
		    		pos += len;
		    		break;
		    	case ElementSpec.EndTagType:
		    		pop();
		    		break;
		    	}
		    }
	
		    // Builds the fracture if no Fracture tag caused one. It only rebuilds anything when
		    // fracture() finds elements that need recreating.
		    if(!createdFracture) {
			fracture(-1);
		    }
	
		    // Pop remaining pieces.
		    while(path.size() != 0) {
			pop();
		    }
	
		    // When the first content joined the previous leaf, the
		    // parents offset needs to be moved one.
		    if(offsetLastIndex && offsetLastIndexOnReplace) {
			insertPath[insertPath.length - 1].index++;
		    }
	
		    // insertPath is now a collapsed record of where the edit
		    // took place. Pop the changes up the tree.
		    for(int i = insertPath.length - 1; i >= 0; i--) {
			ElemChanges ec = insertPath[i];		
			// fracturedChild is attached only now, after fracture() has filled it.
			if(ec.parent == fracturedParent) {
			    ec.added.addElement(fracturedChild);
			}
	
			if(ec.added.size() > 0 || ec.removed.size() > 0) {
			    // pop() may already have queued this record, and applying it twice would replace
			    // children twice.
			    if(changes.contains(ec) == false) {
				changes.addElement(ec);
			    }
			}
		    }
	
		    if(this.offset == 0 && fracturedParent != null &&
		       specs[0].type == ElementSpec.EndTagType) {
			// Fracture occured at front, elements are not in proper order,
			// need to move the elements created as a result of the fracture
			// to the start (rather than the end).
			int endTags = 0;
			while(endTags < specs.length && specs[endTags].type ==
			      ElementSpec.EndTagType){endTags++;}
			// Skips the path entries closed by the leading EndTags. The element just before that
			// entry's index is then recorded as the first removed child.
			ElemChanges ec = insertPath[insertPath.length-endTags-1];
			ec.removed.insertElementAt(ec.parent.getElement(--ec.index), 0);
		    }
	
		    endEdits(chng);
		    insertOp = false;
		}
	    
		/**
		 * Every leaf is a w_r run. Positions are created immediately, so both offsets must be
		 * valid in the content.
		 */
		private Element getLeafElement(Element pParent, int pAttr, int pOffs0, int pOffs1) {
			LeafElement leaf = createLeafElement(XML.Tag.w_r, pParent);
    		leaf.attr = pAttr;
        	leaf.tempP0 = pOffs0;
        	leaf.tempP1 = pOffs1;
        	leaf.updatePosition();
    		return leaf;
		}

		private Element getBranchElement(Element pParent, int pAttr) {
			// A branch created without a tag follows its parent: a table gets a row, a row gets a
			// cell, anything else gets a paragraph.
			XML tag = pParent.tag == XML.Tag.w_tbl  ? XML.Tag.w_tr: pParent.tag == XML.Tag.w_tr ? XML.Tag.w_tc : XML.Tag.w_p; 
    		BranchElement br = createBranchElement(tag, pParent);
    		br.attr = pAttr;
    		return br;
		}
		
		
		private Element getBranchElement(Element pParent, int pAttr, XML pTag) {
			Element element = null;
			if (pTag == null) {
				element = getBranchElement(pParent, pAttr);
	    	} else {
	    		element = createBranchElement(pTag, pParent);
	    		element.attr = pAttr;
	    	}
			return element;
		}

		/**
	     * Replaces attributes of the given element
	     * (element structure needs to be preserved).
	     */
		public final void change(int offset, int length, DefaultDocumentEvent chng) {
		    // Splits leaves at the start of the range. If that made no multi-leaf split, the end
		    // is tried on a fresh path.
		    beginEdits(offset, length);
		    if(!split(this.offset, this.length)) {
			// Not a leaf at start, try end.
			while(path.size() != 0) {
			    pop();
			}
			split(this.offset + this.length, 0);
		    }
		    while(path.size() != 0) {
			pop();
		    }
		    endEdits(chng);
		}
	
		/**
	     * Removes elements from the document structure.
	     */
		public final void remove(int offset, int length, DefaultDocumentEvent chng) {
			beginEdits(offset, length);
		    Element rootElement = root;
		    // Works down from the root. Records are queued by pop() and applied by endEdits().
		    removeElements(rootElement, this.offset, this.offset + this.length);
		    endEdits(chng);
		}
	
		private boolean split(int offset, int length) {
		    /* Locate the first leaf */
		    Element elem = root;
		    int index = elem.getElementIndex(offset);
		    while(!elem.isLeaf()) {
			push(elem, index, false);
			elem = elem.getElement(index);
			index = elem.getElementIndex(offset);
		    }
	
		    // If at the start of the leaf Element, there is nothing to
		    // split.
		    boolean split = false;
		    ElemChanges ec = path.peek();
		    Element leaf = ec.parent.getElement(ec.index);
		    // Nothing is split at the document end or at the start of a leaf.
		    if(offset != getLength() && leaf.getStartOffset() != offset) {
			Element e1;
			int pIndex = ec.index;
			if((offset + length) < ec.parent.getEndOffset() && length != 0) {
			    // Split doesn't occur at end, create three elements
			    pIndex = ec.parent.getElementIndex(offset + length);
	
			    if(pIndex == ec.index) {
				// Three elements, 1 should be reused
				ec.removed.addElement(leaf);
				e1 = getLeafElement(ec.parent, leaf.attr,
							   leaf.getStartOffset(), offset);
				ec.added.addElement(e1);
				e1 = getLeafElement(ec.parent, leaf.attr, offset,
							   offset + length);
				ec.added.addElement(e1);
				e1 = getLeafElement(ec.parent, leaf.attr, offset + length,
							   leaf.getEndOffset());
				ec.added.addElement(e1);
				// Example: leaf [10,20), offset 12, length 5 becomes [10,12), [12,17), [17,20)
				// with the same attr.
				return true;
			    }
			    // Two elements to be removed
			    else if((offset + length) ==
				    ec.parent.getElement(pIndex).getStartOffset()) {
				// Last element doesn't need to change.
				pIndex = ec.index;
			    }
			    // split is true only when the range end also falls inside this parent and length
			    // != 0. change() then skips the second split at the end offset.
			    split = true;
			}
	
			// Remove the first portion of the leaf
			this.pos = offset;
	
			// Element 0
			Element elem0 = ec.parent.getElement(ec.index);
			ec.removed.addElement(elem0);
			e1 = getLeafElement(ec.parent, elem0.attr,
						   elem0.getStartOffset(), this.pos);
			ec.added.addElement(e1);
			e1 = getLeafElement(ec.parent, elem0.attr, this.pos,
						   elem0.getEndOffset());
			ec.added.addElement(e1);
	
			// Remove the other Elements
			int ri = ec.index + 1;
			// Middle leaves are removed and re-added unchanged. This keeps removed and added
			// contiguous from ec.index, which endEdits needs because it replaces removed.size()
			// children starting there.
			while (ri < pIndex) {
				Element e = ec.parent.getElement(ri);
			    ec.removed.addElement(e);
			    ec.added.addElement(e);
			    ri++;
				}
	
			// Last element if it needs to be removed
			if(pIndex != ec.index) {
			    elem0 = ec.parent.getElement(pIndex);
			    this.pos = offset + length;
			    ec.removed.addElement(elem0);
			    e1 = getLeafElement(ec.parent, elem0.attr,
							   elem0.getStartOffset(), this.pos);
			    ec.added.addElement(e1);
			    e1 = getLeafElement(ec.parent, elem0.attr,
							   this.pos, elem0.getEndOffset());
			    ec.added.addElement(e1);
			}
		    }
		    return split;
		}
	    
		private void endEdits(DefaultDocumentEvent chng) {
		    int counter = 0;
		    // Records are applied in the order they were queued.
		    int maxCounter = changes.size();
	
		    // Apply the changes and record an edit for each of them.
		    while(counter < maxCounter) {
		    	ElemChanges ec = changes.elementAt(counter);
		    	Element oldE[] = ec.removed.toArray(new Element[ec.removed.size()]);
		    	Element newE[] = ec.added.toArray(new Element[ec.added.size()]);
		    	int index = ec.index;
		    	// Each record replaces removed.size() children starting at ec.index with added, so
		    	// removed must list consecutive children in order. Records whose parent is not a
		    	// branch are only logged.
		    	if (ec.parent instanceof BranchElement) {
		    		((BranchElement)ec.parent).replace(index, oldE.length, newE);
		    		chng.addEdit(new ElementEdit((BranchElement)ec.parent, index, oldE, newE));
		    	} else {
		    		TFLog.debug(TFLog.Category.WRITE
		    				, "[DefaultStyledDocument.ElementBuffer].endEditos(..) - " +ec.parent + " is a not BranchElement");
		    	}
				counter++;
		    }
	    }
	    
		private void beginEdits(int pOffs, int pLen) {
		    // Example: offset 8, length 3 gives endOffset 11. pos starts at 8 and advances by each
		    // content spec's length.
		    offset = pOffs;
		    length = pLen;
		    endOffset = offset + length;
		    pos = offset;
	
		    // Make sure we have a valid changes vector.
		    if(changes == null) {
		    	changes = new Vector();
		    }
		    else {
		    	changes.removeAllElements();
		    }
		    if(path == null) {
		    	path = new Stack();
		    }
		    else {
		    	path.removeAllElements();
		    }
		    fracturedParent = fracturedChild = null;
		    offsetLastIndexOnReplace =
			offsetLastIndex = false;
		}
	
		private void push(Element pParent, int pIndex, boolean pIsFracture) {
		    ElemChanges ec = new ElemChanges(pParent, pIndex, pIsFracture);
		    path.push(ec);
		}
	
		private void pop() {
		    ElemChanges ec = path.peek();
		    path.pop();
		    // Only entries that changed something are queued for endEdits.
		    if(ec.added.size() > 0 || ec.removed.size() > 0) {
			changes.addElement(ec);
		    }
		    else if(!path.isEmpty()) {
		    	// The parent might have become zero length
		    	Element parent = ec.parent;
		        // An unchanged entry whose element ended up with no children is dropped from the
		        // enclosing entry's added list, so an empty branch is not inserted.
		        if (parent.getElementCount() == 0) {
		        	path.peek().added.removeElement(parent);
		        }
		    }
		}
	    
		/**
	     * Recursively removes elements between the start and end offset.
	     *
	     * @return true if the element is completely removed, false if not.
	     */
		private boolean removeElements(Element pElement, int pStartOffset, int pEndOffset) {
		    if (!pElement.isLeaf()) {
				int index0 = pElement.getElementIndex(pStartOffset);
				int index1 = pElement.getElementIndex(pEndOffset);
				boolean specialDeleteHack = false;
				push(pElement, index0, false);
				ElemChanges ec = path.peek();
				// Specialized backward delete, then use a specialized remove.
				if(pEndOffset == pElement.getElement(index0).getEndOffset() &&
				   specialDeleteJoin) {
				    specialDeleteHack = true;
				    specialDeleteJoin = false;
				}
				if((index0 == index1) || specialDeleteHack) {
				    Element leaf = pElement.getElement(index0);
				    if(pStartOffset <= leaf.getStartOffset() &&
				       pEndOffset >= leaf.getEndOffset()) {
					ec.removed.addElement(leaf);
				    }
				    else {
					// Element should be partially removed, 
					if(removeElements(leaf, pStartOffset,pEndOffset)) {
					    ec.removed.addElement(leaf);
					}
				}
			    } else {
				Element startElement = pElement.getElement(index0);
				Element endElement = pElement.getElement(index1);
				// The range ends before pElement ends, so the element at the end can be joined
				// with the one at the start.
				boolean containsEndOffset = (pEndOffset < pElement.getEndOffset());
				if(containsEndOffset && canJoin(startElement, endElement)) {
				    // Replace the affected children by a single joined element.
				    for(int counter = index0; counter <= index1; counter++) {
					ec.removed.addElement(pElement.getElement(counter));
				    }
				    Element joined = join(pElement, startElement, endElement, pStartOffset, pEndOffset);
				    ec.added.addElement(joined);
				} else {
				int removeIndex0 = index0 + 1;
				int removeIndex1 = index1 - 1;
				// The start element is removed whole when the range begins at its start, or when
				// it is the first child lying entirely inside the range.
				if(startElement.getStartOffset() == pStartOffset ||
				   (index0 == 0 && startElement.getStartOffset() > pStartOffset &&
				    startElement.getEndOffset() <= pEndOffset)) {
				    // Contained within the range (or at the very beginning of
				    // parent).
				    removeIndex0 = index0;
				    startElement = null;
				}
				if(!containsEndOffset) {
				    // End isn't in range of the Elements, or no extra children.
				    removeIndex1++;
				    endElement = null;
				}
				else if(endElement.getStartOffset() == pEndOffset) {
				    // The end is the very beginning of the next offset, no need
				    // to remove the end Element.
				    endElement = null;
				}
		
				// The replace range starts at the first whole removed child. If startElement also
				// empties out below, the range moves back to index0.
				if(removeIndex1 >= removeIndex0) {
				    ec.index = removeIndex0;
				}
		
				for(int counter = removeIndex0; counter <= removeIndex1;
				    counter++) {
				    ec.removed.addElement(pElement.getElement(counter));
				}
		
				if(startElement != null && removeElements(startElement,
								  pStartOffset, pEndOffset)) {
				    // Inserted at the front so removed stays in child order for replace().
				    ec.removed.insertElementAt(startElement, 0);
				    ec.index = index0;
				}
				if(endElement != null && removeElements(endElement,
								 pStartOffset, pEndOffset)) {
				    ec.removed.addElement(endElement);
				}
				}
			    }
			    
		
			    pop();
			    // True when every child of pElement is gone, so the caller removes pElement
			    // itself. Example: 3 children, 3 removed and 0 added gives true. 3 removed and 1
			    // joined element added gives 2, which is not 3, so false.
			    return(pElement.getElementCount() == ec.removed.size() -
				   ec.added.size());
		    }
		    return false;
		}
		
	    /**
	     * Can the two Elements be joined together? This will return true if
	     * e1 and e2 are of the same depth. If both e1 and e2 are leaves their
	     * attributes need to match and neither may be a single newline.
	     * If both are non-leaf Elements their names have to match.
	     */
		private boolean canJoin(Element e1, Element e2) {
		    if(e1 == null || e2 == null) {
		    	return false;
		    }
	
		    boolean e1IsLeaf = e1.isLeaf();
		    boolean e2IsLeaf = e2.isLeaf();
	
		    if(e1IsLeaf != e2IsLeaf) {
		    	return false;
		    }
	
		    // Leaves join only with the same pool index and when neither is exactly the newline
		    // string. A BadLocationException falls through to the tag comparison.
		    if(e1IsLeaf) {
		    	if(e1.attr != e2.attr) {
		    		return false;
		    	}
		    	try {
		    		String s1 = getText(e1.getStartOffset(), e1.getEndOffset() - e1.getStartOffset());
		    		if(s1.equals(IDelimiterSymbols.NEW_LINE_STRING)) {
		    			return false;
		    		}
		    		String s2 = getText(e2.getStartOffset(), e2.getEndOffset() - e2.getStartOffset());
		    		if(s2.equals(IDelimiterSymbols.NEW_LINE_STRING)) {
		    			return false;
		    		}
		    		return true;
		    	} catch (BadLocationException ex) {
		    		if (Debug.isDebug()) ex.printStackTrace();
		    	}
		    }
		    // Tags are compared by identity, and a null tag matches only a null tag.
		    XML n1 = e1.tag;
		    XML n2 = e2.tag;
		    if(n1 != null) {
		    	return n1 == n2;
		    }
		    else if(n2 != null) {
		    	return n2 == n1;
		    }
		    return true;
		}
		
		/**
	     * Joins two Elements into a new element under parent. The last
	     * child of e1 and the first child of e2 are joined recursively if
	     * canJoin returns true for them, the other children are cloned.
	     */
		private Element join(Element parent, Element pE1, Element pE2,
				     int pStartOffset, int pEndOffset) {
		    Element newParent = null;
		    if(pE1.isLeaf() && pE2.isLeaf()) {
				Element leaf = getLeafElement(parent, pE1.attr,
						     pE1.getStartOffset(), pE2.getEndOffset());
				newParent = leaf;
		    }
		    else if(!pE1.isLeaf() && !pE2.isLeaf()) {
				int newAttr = -1;
				// Two sections give a new wx_sect carrying the second section's attr.
				if (pE1.tag == XML.Tag.wx_sect && pE2.tag == XML.Tag.wx_sect) {
					newAttr = pE2.attr;
					newParent = createBranchElement(XML.Tag.wx_sect, parent);
					newParent.attr = newAttr;
				} else {
					if (pE1.tag == XML.Tag.w_p && pE2.tag == XML.Tag.w_p
							&& ParagraphPropertiesResolver.getFrameProperties(pE1) != null) {
						newAttr = pE2.attr;
					}
				}
				if(newAttr == -1) {
					if(pE1.tag == XML.Tag.w_pict && pE2.tag == XML.Tag.w_pict){
						newAttr = pE2.attr;
					} else if(pE1.tag == XML.Tag.wx_sect) {
						newAttr = pE2.attr;
					} else if(pE1.tag == XML.Tag.w_p) {
						// A paragraph keeps its own attr when the range starts inside it and ends
						// exactly at the next paragraph's start. Otherwise the second paragraph's
						// attr is used.
						if(pStartOffset > pE1.getStartOffset() && pEndOffset == pE2.getStartOffset()){
							newAttr = pE1.attr;
						} else {
							newAttr = pE2.attr;
						}
					} else if(pE1.tag == XML.Tag.w_tc) {
						newAttr = pE2.attr;
					} else if(pE1.tag == XML.Tag.w_tr) {
						newAttr = pE2.attr;
					} else {
						newAttr = pE1.attr;
					}
				}
				if(newParent == null){
					// Create a new parent
					newParent = getBranchElement(parent, newAttr);
				}
				
				int index1 = pE1.getElementIndex(pStartOffset);
				int index2 = pE2.getElementIndex(pEndOffset);
				Element lastE1 = pE1.getElement(index1);
				// The range starts at this child, so it is deleted entirely and not kept.
				if(lastE1.getStartOffset() == pStartOffset){
					lastE1 = null;
				}
				Element firstE2 = pE2.getElement(index2);
				Vector<Element> newChildr = new Vector();
				for (int i = 0; i < index1; i++) {
					Element e1 = clone(newParent, pE1.getElement(i));
					newChildr.addElement(e1);
				}
				if (canJoin(lastE1, firstE2)) {
					// The two elements will join.
					Element element = join(newParent, lastE1, firstE2, pStartOffset, pEndOffset);
					newChildr.addElement(element);
				} else {
					// The two elements can not be joined
					if (lastE1 != null) {
						Element element = clone(newParent, lastE1);
						newChildr.addElement(element);
					}
					if (firstE2 != null) {
						Element element = clone(newParent, firstE2);
						newChildr.addElement(element);
					}
				}

				int counter = pE2.getElementCount();
				// getElement returns null past the last child. In that case copying resumes at
				// index2 itself.
				for (int i = (firstE2 != null) ? (index2 + 1) : index2; i < counter; i++) {
					Element e = clone(newParent, pE2.getElement(i));
					newChildr.addElement(e);
				}
				Element[] nChildren =newChildr.toArray(new Element[newChildr.size()]);
				((BranchElement)newParent).replace(0, 0, nChildren);
		    } else { 
		    	TFLog.error(TFLog.Category.WRITE, "No support to join leaf element with non-leaf element");
			}
	
		    return newParent;
		}
	    
	    /**
	     * Returns a deep clone of the given element under the given parent.
	     * This will return a branch if pE is a branch, or a leaf if pE is a leaf.
	     */
		private Element clone(Element pParent, Element pE) {
		    Element newElem;
	
		    if(pE.isLeaf()) {
				newElem = getLeafElement(pParent, pE.attr, pE.getStartOffset(),
						     pE.getEndOffset());
		    }
		    else {
				BranchElement branch = (BranchElement)getBranchElement(pParent, pE.attr, pE.tag);
			int counter = pE.getElementCount();
				Element[] children = new Element[counter];
			
				for(int index = 0; index < counter; index++) {
				    children[index] = clone(branch, pE.getElement(index));
				}
			branch.replace(0, 0, children);
			newElem = branch;
		    }
		    return newElem;
		}
		
		/**
		 * Forces a fracture of the path at insertPath[start]: the elements
		 * after the insertion point are recreated under a new element.
		 *
		 * @param start index in insertPath to fracture at, -1 if none
		 */
		private void fracture(int start) {
		    // Splits the path at the insertion point. Siblings after the inserted content are
		    // recreated under a new element, fracturedChild, which insert() attaches to
		    // fracturedParent afterwards. Recreated leaves start at max(endOffset, old start), so
		    // text before the end of the edit stays with the old elements.
		    int maxCounter = insertPath.length;
		    boolean needRecreate = recreateLeafs;
		    ElemChanges lastChange = insertPath[maxCounter - 1];
		    // true once an element on the path has children after the insertion point
		    boolean childAltered = lastChange.index + 1 < lastChange.parent.getElementCount();
		    int lastRecreate = needRecreate ? maxCounter : -1;
		    int lastAlteredIndex = maxCounter - 1;
		    createdFracture = true;
		    int lastIndex = -1;
		    // Walks insertPath from just above the leaf toward the root. lastIndex ends at the
		    // highest entry that gained children or equals start. childAltered becomes true once
		    // any level has children after its index.
		    for(int i = maxCounter - 2; i >= 0; i--) {
			ElemChanges ec = insertPath[i];
			if(ec.added.size() > 0 || i == start) {
			    lastIndex = i;
			    if(!needRecreate && childAltered) {
				needRecreate = true;
				if(lastRecreate == -1) {
				    lastRecreate = lastAlteredIndex + 1;
				}
			    }
			}
			if(!childAltered && ec.index < ec.parent.getElementCount()) {
			    childAltered = true;
			    lastAlteredIndex = i;
			}
		    }
		
		    // Nothing is recreated unless a leaf needs recreating or a changed level has trailing
		    // children.
		    if(needRecreate) {
			if(lastIndex == -1) {
			    lastIndex = maxCounter - 1;
			}
			ElemChanges ec = insertPath[lastIndex];
			Element parent = ec.parent;
			Element child;
			if(lastIndex + 1 == maxCounter) {
			    // Recreate the first child
			    child = parent.getElement(ec.index);
			}
			else {
			    // Entries above the deepest one point one past the child they descend into, so the
			    // element being split is at index - 1.
			    child = parent.getElement(ec.index - 1);
			}
			Element firstLeaf;
			if(child.isLeaf()) {
			    firstLeaf = getLeafElement(parent, child.attr, Math.max(
							      this.endOffset, child.getStartOffset()), child.getEndOffset());
			}
			else {
			    firstLeaf = getBranchElement(parent, child.attr, child.tag);
			}

			fracturedParent = parent;
			fracturedChild = firstLeaf;
	
			while(++lastIndex < lastRecreate) {
			    boolean isLastRecreate = lastIndex + 1 == lastRecreate;
			    boolean isEnd = lastIndex + 1 == maxCounter;
			    ec = insertPath[lastIndex];
			    if(isLastRecreate) {
				if(offsetLastIndex || !isEnd) {
				    child = null;
				}
				else {
				    child = ec.parent.getElement(ec.index);
				}
			    }
			    else {
				child = ec.parent.getElement(ec.index - 1);
			    }
				
			    Element newChild;
			    if(child != null) {
				if(child.isLeaf()) {
				    newChild = getLeafElement(
							      firstLeaf, child.attr, Math.max(
									 this.endOffset,
									 child.getStartOffset()),
							      child.getEndOffset());
				}
				else {
				    newChild = getBranchElement(firstLeaf, child.attr);
				}
			    }
			    else {
				newChild = null;
			    }
				
			    // Every child from ec.index to the end of the parent moves under the new fractured
			    // element and is recorded as removed from its old parent.
			    int removeCount = ec.parent.getElementCount() - ec.index;
			    int startIndex;
			    Element children[];
			    if(newChild == null) {
				if(isEnd) {
				    removeCount--;
				    startIndex = ec.index + 1;
				} else {
				    startIndex = ec.index;
				}
				children = new Element[removeCount];
			    }
			    else {
				if(!isLastRecreate) {
				    removeCount++;
				    startIndex = ec.index;
				} else {
				    startIndex = ec.index + 1;
				}
				children = new Element[removeCount];
				children[0] = newChild;
			    }
				
			    for(int counter = (newChild == null) ? 0 : 1; counter <
				    removeCount; counter++, startIndex++) {
				child = ec.parent.getElement(startIndex);
				children[counter] = recreateFracturedElement(
									 firstLeaf, child);
				ec.removed.addElement(child);
			    }
			    ((BranchElement)firstLeaf).replace(0, 0, children);
				
			    firstLeaf = newChild;
			}
		    }
		}
	    
	    /**
	     * Deep copy for a fracture. Leaves are trimmed to start no earlier than endOffset.
	     */
	    private Element recreateFracturedElement(Element parent, Element pElement) {
			Element newElement = null;
	
		    if(pElement.isLeaf()) {
				newElement = getLeafElement(parent, pElement.attr, Math.max(
								   pElement.getStartOffset(), this.endOffset),
						pElement.getEndOffset());
		    }
		    else {
				newElement = getBranchElement(parent, pElement.attr, pElement.tag);
				BranchElement branch = (BranchElement)newElement;
				int counter = pElement.getElementCount();
				Element[] children = new Element[counter];
	    	
				for(int index = 0; index < counter; index++) {
		    	children[index] = recreateFracturedElement(branch,
						    pElement.getElement(index));
				}
				branch.replace(0, 0, children);
			}
	    	return newElement;
		}
	    
		/**
		 * This is set before calling into insertPath indicating
		 * what offsets the content is being added at.
		 */
		transient int offset;
		transient int length;
		transient int pos;
		transient int endOffset;
		
		/** Set to true in insert if the leaf elements are to be recreated. */
		transient boolean recreateLeafs;
		/** Path to the first leaf previous to i index */
		transient Stack<ElemChanges> path;
		/** Element node that has been put into the document structure, but
		 * has not had the fractured children moved to it yet. This refers
		 * to the portion in insertPath that has been fractured, if any. */
		transient Element fracturedChild;
		/** Set to true if a fracture has been created. */
		transient boolean createdFracture;
		transient Element fracturedParent;
		transient boolean offsetLastIndex;
		transient boolean offsetLastIndexOnReplace;
		transient Vector<ElemChanges> changes;
		transient ElemChanges[] insertPath;
		/** True while an insert is in progress. */
		transient boolean insertOp;
		/**
		 * Indicates we are doing a specialized backward delete.
		 */
		private boolean specialDeleteJoin = false;
	    
		Element root;
	    private static final long serialVersionUID = 1L;
		    
		/**
	     * Records the children added to and removed from a parent
	     * element at a given index.
	     */
		final class ElemChanges {
		
		    /**
		     * index is where the removed children start in parent, and where added ones are
		     * placed.
		     */
		    ElemChanges(Element pParent, int pIndex, boolean pIsFracture) {
				parent = pParent;
				index = pIndex;
				isFracture = pIsFracture;
				added = new Vector();
				removed = new Vector();
		    }
		    Element parent;
		    int index;
		    Vector<Element> added;
		    Vector<Element> removed;
		    boolean isFracture;
		    public final String toString(){
		    	return "added: " + added +"\n" + "removed: " + removed+"\n";
		    }
	    } // End of Story.ElemChanges

    } // End of Story.ElementBuffer

    /**
     * This class implements a lightweight Element that can have children.
     */
    public final class BranchElement extends Element {
	private Element[] children;
	/**
	 * Only the first nchildren slots of children are children; the array may be longer.
	 */
	public int nchildren;
	private int lastIndex;
	
	public BranchElement(XML tag, Element parent) {
            super(tag, parent);
            children = new Element[1];
            nchildren = 0;
            lastIndex = -1;
	}

	/**
	 * Adds the specified node to the tree.
	 */
	public final void add(Element node) {
	    // Capacity doubles, or grows to exactly the needed size if that is larger.
	    if (children.length < nchildren + 1) {
		int nsize = Math.max(2 * children.length, nchildren + 1);
		Element[] nchild = new Element[nsize];
		System.arraycopy(children, 0, nchild, 0, nchildren);
		children = nchild;
	    }
	    children[nchildren] = node;
	    nchildren += 1;

	}
	
	/**
	 * Replaces content with the specified elements.
	 * 
	 * @param pOffset - the starting offset in the element array
	 * @param pLength - the number of elements to be removed
	 * @param pE1 - new elements to insert
	 */
	public final void replace(int pOffset, int pLength, Element[] pE1) {
		int delta = pE1.length - pLength;
		int src = pOffset + pLength;
		int nmove = nchildren - src;
		int dest = src + delta;
		// Worked example: 5 children, replace(1, 2, [x]) gives delta -1, src 3, nmove 2 and dest
		// 2, so children 3..4 slide to 2..3 and x lands at 1. The >= test grows the array even
		// when the new count exactly fills it.
		if((nchildren + delta) >= children.length) {
			// need to grow the array
			int newLength = Math.max(2 * children.length,
						     nchildren + delta);
			Element[] newChildren = new Element[newLength];
			System.arraycopy(children, 0, newChildren, 0, pOffset);
			System.arraycopy(pE1, 0, newChildren, pOffset,
					 pE1.length);
			System.arraycopy(children, src, newChildren,
					 dest, nmove);
	
			children = newChildren;
		}
		else {
			// patch in place
	
			System.arraycopy(children, src, children, dest, nmove);
			// The new elements are written after the tail has moved. When delta > 0 the tail's old
			// slots overlap the target range, so writing pE1 first would overwrite children still
			// waiting to move.
			System.arraycopy(pE1, 0, children, pOffset, pE1.length);
		}
		nchildren = nchildren + delta;
	    }

	    /**
	     * Fetch the child Element at the given location.
	     *
	     * @param index the location to check >= 0
	     *
	     * @return the element, null if the index is past the last child
	     */
		public final Element getElement(int index) {
		    if (index < nchildren) {
		        return children[index];
		    }
		    return null;
		}

	    /**
	     * Gets the number of children for the Element.
	     *
	     * @return the number of children
	     */
		public final int getElementCount() {
	        return nchildren;
	    }

	    /**
	     * Gets the beginning offset of the Element, which is the
	     * start offset of the first child, or 0 if there is none.
	     *
	     * @return the beginning offset >= 0
	     */
		public final int getStartOffset() {
	        return (nchildren > 0 && children[0] != null) ?
	            children[0].getStartOffset() : 0;

	    }

	    /**
	     * Gets the ending offset of the Element.  If this is an
	     * a composite of elements, the offset will be
	     * the end offset of the last child which will be the
	     * highest offset.
	     *
	     * @return the ending offset >= 0
	     */
		public final int getEndOffset() {
			// A branch with no children reads slot 0, which is null in a new branch, so it reports
			// 0.
			Element e = null;
			if(nchildren > 0){
				e = children[nchildren - 1];
			} else {
				e = children[0];
			}
			int fp = 0;
	        if (e != null) {
	        	Element e1 = null;
	        	if(nchildren - 1 > 0){
	        		e1 = children[nchildren - 2];
	        	}
	        	
	        	int start = e.getStartOffset();
	        	int end = e.getEndOffset();
	
	        	if(e1 != null){
	        		fp = e1.getEndOffset();
	        		/* Because of the gap with GapContent, the offset
	        		 * of an empty last child can show up as zero; use
	        		 * the end of the previous child then.
	        		 */
	        		if (fp > 0 && end == 0 && start == end) {
	        			end = fp;
	        		}
	        	}
	        	return end;
	        } else {
	        	return 0;
	        }
	    }

	    /**  
	     * Gets the index of the child that has the given offset.
	     *
	     * @param offset the offset >= 0
	     * @return the index of the child
	     */
		public final int getElementIndex(int offset) {
			int n = nchildren;
		    // An empty body or section spans 0..0, and every child may be zero-width too. The
		    // binary search below can never match a zero-width child, so this scans linearly and
		    // lets the last child take offset == end. If nothing matches, it falls through to 0.
		    if (getStartOffset() ==0 && getEndOffset()==0 && (super.tag == XML.Tag.w_body || super.tag == XML.Tag.wx_sect)) {
		    	if(super.tag == XML.Tag.w_body && nchildren == 1){
		    		return 0;
		    	}
				for (int i = 0; i < n; i++) {
				    if (getElement(i).getStartOffset() <= offset) {
						int end = getElement(i).getEndOffset();
						if((i == nchildren - 1 && offset == end) || (offset < end)) { 
						    return i;
						}
				    }
				}
		    } else {
		    	// search the range
		    	int lower = 0;
		    	int upper = n - 1;
		    	int mid = 0;
		    	int p0 = getStartOffset();
		    	int p1;
		
		    	if (n == 0) {
		    	    return 0;
		    	}
		
		    	// An offset at or past the end maps to the last child. Before searching, the
		    	// cached lastIndex is tried and then used as a search bound, so repeated lookups
		    	// inside the same child cost one comparison.
		    	if(offset < getEndOffset()) {
		    	    if((lastIndex >= 0) && (lastIndex <= upper)) {
		    		Element component = children[lastIndex];
		    		p0 = component.getStartOffset();
		    		p1 = component.getEndOffset();
		    		if((offset >= p0) && (offset < p1)) {
		    		    return lastIndex;
		    		}
		    		if(offset < p0) {
		    		    upper = lastIndex;
		    		}
		    		else {
		    		    lower = lastIndex;
		    		}
		    	    }
		    	    
		    	    while (lower <= upper) {
		    		mid = lower + ((upper - lower) / 2);
		    		Element component = children[mid];
		    		p0 = component.getStartOffset();
		    		p1 = component.getEndOffset();
		    		if ((offset >= p0) && (offset < p1)) {
		    		    lastIndex = mid;
		    		    return mid;
		    		}
		    		else if (offset < p0) {
		    		    upper = mid - 1;
		    		}
		    		else {
		    		    lower = mid + 1;
		    		}
		    	    }
		    	    // On a miss, mid becomes the insertion slot. It is one past the last probed
		    	    // child when the offset lies at or after that child's start. Misses also
		    	    // update the cache.
		    	    mid = (offset >= p0) ? mid + 1 : mid;
		    	    lastIndex = mid;
		    	    return mid;
		    	} else {
		    	    return n - 1;
		    	}
		    }
		    return 0;
		}

	    /**
	     * Returns false, composite Elements are not leaves.
	     * @return false
	     */
		public final boolean isLeaf() { 
	        return false; 
	    }

	} // End of Story.BranchElement
 
    /**
     * This class implements the terminal elements
     * of a document that contain the actual content.
     * This element has no children.
     */
    public final class LeafElement extends Element {
	private transient Position startPosition;
	private transient Position endPosition;
	public transient int tempP0;
	public transient int tempP1;

	public LeafElement(XML tag, Element parent) {
	    super(tag, parent);
	}

	public final void add(Element element) {
	    throw new RuntimeException();
	}
	
	/**
	 * Gets the starting offset in the model for the element.
	 *
	 * @return the starting offset
	 */
	public final int getStartOffset() {
	    // Until updatePosition succeeds, the temporary offsets are used. After that the Positions
	    // follow later insertions and removals.
	    return (startPosition == null ? tempP0 : startPosition.getOffset());
	}

	/**
	 * Gets the ending offset in the model for the element.
	 *
	 * @return the ending offset
	 */
	public final int getEndOffset()  {
	    return (endPosition == null ? tempP1 : endPosition.getOffset());
	}

	/**
	 * Return true since this element represents content
	 * directly and is therefore a leaf.
	 *
	 * @return true
	 */
	public final boolean isLeaf() {
	    return true;
	}

	
	/**
	 * Returns -1 as leaf elements have no children.
	 * 
	 * @param pos - the position >= 0
	 * @return -1
	 */
	public final int getElementIndex(int pos) {
	    return -1;
	}

	/**
	 * Returns 0 as leaf elements have no children.
	 * @return 0
	 */
	public final int getElementCount() {
	    return 0;
	}

	/**
	 * Leaf elements have no children.
	 *
	 * @param index the location to look for >= 0
	 * @return always returns null
	 */
	public final Element getElement(int index) {
	    // Leaf elements do not have children.
	    return null;
	}
	
	public final void updatePosition(){
		
        try {
        	// Positions are created once; later calls keep the existing ones.
        	if(startPosition == null){
        		startPosition = createPosition(tempP0);
        	}
            if(endPosition == null){
            	endPosition = createPosition(tempP1);
            }
        } catch (BadLocationException ex) {
            // Both positions are cleared together, so start and end always come from the same
            // source.
            startPosition = null;
            endPosition = null;
        }
	}
    } // End of Story.LeafElement
    
}
