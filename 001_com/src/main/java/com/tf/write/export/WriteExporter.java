/*
 * Adds partial export of a set of Ranges on top of AbstractWriter. The Range[] constructor turns
 * on partial mode and runs preparePartialExport. That method groups the ranges under RangeRoots:
 * the nearest enclosing section, header, footer, note, table cell, body, text box or annotation
 * content element. A selection made only of cells is then moved up to the table or its parent when
 * the cells run consecutively. In partial mode inRange reads the ranges of currentRoot, which must
 * be non-null at that point. getSegment clips an element's text to the first range it overlaps.
 */
package com.tf.write.export;

import com.tf.write.filter.Debug;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.model.Segment;
import com.tf.write.model.Story;
import com.tf.write.model.XML;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

public abstract class WriteExporter extends AbstractWriter {
	
	
	/**
	 * CR LF pair used for output line ends.
	 */
	protected static final String NEW_LINE = Character.toString('\r') + '\n';
	
	@Override
	public Document getDocument() {
		return super.getDocument();
	}
	
	
	protected Range currentRange;
	
	
	protected Range[] ranges;
	
	
	protected Vector<RangeRoot> rangeRoots;
	
	protected RangeRoot currentRoot;
	
    
	protected boolean partialExport = false;
	
	
	@Override
	public boolean inRange(Story.Element e) {
		// In partial mode an element matches when it overlaps any range of currentRoot. Otherwise
		// every element matches, and the base class's offset range is not consulted.
		if (partialExport) {
			for (int i = 0; i < currentRoot.ranges.size(); i++) {
				Range cr = currentRoot.getRange(i);
				int rangeStart = cr.getStartOffset();
				
				int rangeEnd = cr.getEndOffset();
				int start = e.getStartOffset();
				
				if ((rangeEnd != e.getStartOffset() && ((start >= rangeStart) && (start < rangeEnd))) || 
					((rangeStart >= start) &&(rangeStart < e.getEndOffset()))) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}
	
	
	/**
	 * Uses the same overlap test as the base inRange, but against a given range. Range 10..20
	 * matches elements 5..12 and 15..30, but not 20..30.
	 */
	protected boolean inRangeOf(Story.Element e, Range r) {
		int rangeStart = r.getStartOffset();
		int rangeEnd = r.getEndOffset();
		int start = e.getStartOffset();
		return ((start >= rangeStart) && (start < rangeEnd)) || 
		       ((rangeStart >= start) &&(rangeStart < e.getEndOffset()));		
	}
	
	
	
	
	public boolean isPartialExport() {
		return partialExport;
	}
	
	
	public Range[] getRanges() {
		return ranges;
	}
	
	
	public RangeRoot getRangeRoot(int idx) {
		// Returns null for an index past the end.
		return (idx > rangeRoots.size() - 1) ? null : rangeRoots.get(idx);
	}
	
	
	protected RangeRoot lastRangeRoot() {
		// Null while no root has been added.
		return (rangeRoots.size() == 0) ? null : rangeRoots.get(rangeRoots.size()-1);
	}
	

	/**
	 * Only these element kinds may own ranges during partial export.
	 */
	protected boolean canBeRangeRoot(Story.Element elem) {
		XML tag = elem.tag;
		return tag instanceof XML.Tag &&
				   (tag == XML.Tag.wx_sect ||
				   tag == XML.Tag.w_hdr ||
				   tag == XML.Tag.w_ftr ||
				   tag == XML.Tag.w_footnote ||
				   tag == XML.Tag.w_endnote ||				     
				   tag == XML.Tag.w_tc ||
				   tag == XML.Tag.w_body ||
				   tag == XML.Tag.w_txbxContent ||
				   tag == XML.Tag.aml_content);
	
	}
	
	
	/**
	 * For each range, climbs from the parent of the paragraph at the range start until it reaches
	 * a root-kind element that encloses the whole range. Roots are appended in range order.
	 * Afterwards getRangeRoot(0) is read, so ranges must hold at least one entry.
	 */
	protected void preparePartialExport() {
		
		Document doc = getDocument();
		for (int i = 0; i < ranges.length; i++) {	
			Story sto = doc.getStory(ranges[i].mStory);
			int pos = ranges[i].getStartOffset();
			
 			// Starting one level above the paragraph means a paragraph itself never becomes a
 			// root.
 			Story.Element rootElem = sto.getParagraphElement(pos).parent;
 			
 			while (true) {
 				int rootElemStartOff = rootElem.getStartOffset();
 				int rootElemEndOff = rootElem.getEndOffset();
 				int rangeEndOff = ranges[i].getEndOffset();
 				XML tag = rootElem.tag;
 				
 				// A cell that exactly matches the range is skipped in favour of its ancestors.
 				if (rootElemStartOff <= pos && rootElemEndOff >= rangeEndOff && 
 					canBeRangeRoot(rootElem) &&
 					(tag != XML.Tag.w_tc || rootElemStartOff != pos || rootElemEndOff != rangeEndOff)) {		 		
 					
					RangeRoot root = null;
					
					// Only the most recent root is compared. A range that returns to an earlier
					// root after a different one gets a new RangeRoot for that same element.
					if (lastRangeRoot() != null) {
 						 if (rootElem == lastRangeRoot().root) {
 						 	root = lastRangeRoot();
 						 } else {
 						 	root = new RangeRoot(rootElem);
 						 	rangeRoots.add(root);
 						 }
					} else {
						root = new RangeRoot(rootElem);
						rangeRoots.add(root);						 	
					}
					
					
					
					root.addRange(ranges[i]);
					
 					break;
 				} else {
 					rootElem = rootElem.parent;
 					continue;
 				}
 			}
		}
		
		// Widening applies only when both the first and the last roots are table cells.
		if (getTag(getRangeRoot(0).root).equals(XML.Tag.w_tc) &&
			getTag(lastRangeRoot().root).equals(XML.Tag.w_tc)) {
			
			
			if (rangeRoots.size() > 1) {
				// Holds the last root, which is checked to share a table with the first.
				Story.Element firstRoot = getRangeRoot(rangeRoots.size()-1).root;			
				if (getTag(firstRoot).equals(XML.Tag.w_tc) &&
					getAncestorOfTag(getRangeRoot(0).root, XML.Tag.w_tbl) == getAncestorOfTag(firstRoot, XML.Tag.w_tbl)) {
					
					Story.Element table = getAncestorOfTag(getRangeRoot(0).root, XML.Tag.w_tbl);
					// The walk checks that the cell roots follow reading order without gaps. Each
					// next cell must be the following cell in the same row, or any cell in the
					// very next row. For example, row 2 cells 3 and 4, then row 3 cell 0, pass;
					// row 2 cell 3 followed by row 2 cell 5 stops the walk early.
					int idx; int currentRow = 0; int currentCell = 0; int nextRow = -1; int nextCell = -1;
					for (idx = 0; idx < rangeRoots.size(); idx++) {
						Story.Element root = getRangeRoot(idx).root;
						if (idx == 0) {
							Story.Element lastRow = getAncestorOfTag(root, XML.Tag.w_tr);
							currentRow = table.getElementIndex(root.getStartOffset());
							currentCell = lastRow.getElementIndex(root.getStartOffset());
							
						} else {
							if (getTag(root).equals(XML.Tag.w_tc) && getAncestorOfTag(root, XML.Tag.w_tbl) == table) {
								Story.Element currRow = getAncestorOfTag(root, XML.Tag.w_tr);
								nextRow = table.getElementIndex(root.getStartOffset());
								nextCell = currRow.getElementIndex(root.getStartOffset());
														 
								if (currentRow == nextRow) {
									currentCell++;
									if (currentCell != nextCell) {
										 break;
									}
								} else if (currentRow+1 != nextRow) {
									break;
								}
								
								currentCell = nextCell;
								currentRow = nextRow;
								
							} else {
								break;
							}
						}
					}

					
					
					
					
					// Only when every root passes the walk is the selection replaced by one root
					// at the table's parent, holding all the ranges.
					if (idx == rangeRoots.size()) {
						
						rangeRoots = new Vector<RangeRoot>();
						Story.Element parent = table.parent;
						RangeRoot root = new RangeRoot(parent);
						
						
						for (int i = 0; i < ranges.length; i++) {
							root.addRange(ranges[i]);
						}
						rangeRoots.add(root);
					}
				
				}
			} else if (rangeRoots.size() == 1) {
				// Handles a single root that holds a single range.
				RangeRoot theRoot = getRangeRoot(0);
				if (theRoot.ranges.size() == 1) {				
					Story.Element root = theRoot.root;
					Range range = theRoot.getRange(0);
					
					// Both flags are true when the range spans exactly the root element. In that
					// case the root is replaced by the enclosing table.
					boolean isNoAdjacent = root.getStartOffset() == range.getStartOffset() ? 
					                      true : false;
					                      
					boolean isNoAdjacent2 = root.getEndOffset() == range.getEndOffset() ? 
					                      true : false;

					if (isNoAdjacent && isNoAdjacent2) {
						
						rangeRoots = new Vector<RangeRoot>();
						Story.Element parent = getAncestorOfTag(root, XML.Tag.w_tbl);
						RangeRoot newRoot = new RangeRoot(parent);
						
						newRoot.addRange(ranges[0]);
						rangeRoots.add(newRoot);
					}
				}
			}

		}
	}
	
	
	/**
	 * Pairs a root element with the ranges grouped under it, kept in the order they were added.
	 */
	public static final class RangeRoot {
		
		public Story.Element root;
		
		
	    Vector<Range> ranges;
	
		public RangeRoot(Story.Element root) {
			this.root = root;
			this.ranges = new Vector<Range>();
		}
		
		
		public final void addRange(Range r) {
			ranges.add(r);
		}
		
		
		public final Range getRange(int idx) {
			// Returns null for an index past the end.
			return (idx > ranges.size() - 1) ? null : ranges.get(idx);
		}
		
		
		public final Story.Element getRootElement() {
			return root;
		}
	}
	
	public WriteExporter(Writer out, Document doc) {
		super(out, doc);

	}
	
	
	public WriteExporter(Writer out, Document doc, int pos, int len) {
		super(out, doc, pos, len);
	}
	
	
	/**
	 * This is the only constructor shown that turns on partial mode. The ranges are grouped at
	 * once, so ranges and rangeRoots are assigned before preparePartialExport runs.
	 */
	public WriteExporter(Writer out, Document doc, Range[] ranges) {
		super(out, doc);
		
		this.ranges = ranges;
		this.rangeRoots = new Vector<RangeRoot>();
			
		partialExport = true;
		preparePartialExport();
	}
	
	
	public WriteExporter(Writer out, Story.Element e) {
		super(out, e);
	}
	
	
	public WriteExporter(Writer out, Story.Element e, int pos, int len) {
		super(out, e, pos, len);
	}	
	
	
	
	protected XML.Tag getTag(Story.Element elem) {
		return elem.tag;
	}
	
	
	/**
	 * Walks parent links starting from e's parent, not from e. Reaching a w_wordDocument element
	 * ends the search with null.
	 */
	protected Story.Element getAncestorOfTag(Story.Element e, XML.Tag tag) {
		Story.Element res = e.parent;
		while (getTag(res) != tag) {
			if (getTag(res) == XML.Tag.w_wordDocument) {
				res = null;
				break;
			}
			res = res.parent;
		}
		return res;
	}

	
	/**
	 * Compares with equals from child's parent upward, so child never counts as its own ancestor.
	 */
	protected boolean isAncestor(Story.Element ancestor, Story.Element child) {
		Story.Element parent = child.parent;
		while (parent != null) {
			if (ancestor.equals(parent)) {
				return true;
			}
			
			parent =parent.parent;
		}
		
		return false;
	}
	
	 /**
	  * Returns null for an element from another document. In partial mode the element's span is
	  * clipped to the first overlapping range: element 5..30 with range 10..20 gives the text
	  * 10..20. With no overlapping range, both bounds become -1. A BadLocationException from the
	  * read also yields null.
	  */
	 public Segment getSegment(Story.Element e) {
		if (e.story.document != getDocument()) {
			return null;
		}

		
		
		Segment ret = new Segment();
		
		int segStart = 0;
		int segEnd = 0;
		if (partialExport) {
			boolean isInRange = false;
			Range[] ranges = getRanges();
			

			int rangeStart = -1;
			int rangeEnd = -1;

			
			segStart = e.getStartOffset();
			segEnd = e.getEndOffset();
			
			
			for (int i = 0; i < ranges.length; i++) {
				if (inRangeOf(e, ranges[i])) {
					isInRange = true;
					rangeStart = ranges[i].getStartOffset();
					rangeEnd = ranges[i].getEndOffset();
					
					
					if (rangeStart > segStart)
						segStart = rangeStart;
					if (rangeEnd < segEnd)
						segEnd = rangeEnd;
					

					break;
				}
			}
			
			
			if (!isInRange) {
				segStart = -1;
				segEnd = -1;
			}
			
		} else {
			segStart = e.getStartOffset();
			segEnd = e.getEndOffset();
		}
		
		Debug.ASSERT(segStart < segEnd, "Element e에 해당하는 Segment 길이가 0입니다!!!");
		
		try{
			e.story.getText(segStart, segEnd - segStart, ret);
		}catch(BadLocationException bex) {
			Debug.ASSERT(true, "BadLocationException is occured!!");
			ret = null;
		}

		return ret;
	}
		 
	 
	 /**
	  * Narrows the base signature by dropping BadLocationException.
	  */
	 @Override
	 public abstract void write() throws IOException;

	
}
