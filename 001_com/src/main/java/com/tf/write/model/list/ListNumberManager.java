/*
 * Tracks which paragraphs belong to each numbered list and builds each paragraph's number text,
 * such as "1.2.", on demand. As a document listener it receives element insertions and removals
 * (insertUpdate) and paragraph attribute changes (changedUpdate). It turns these into addList and
 * removeList calls that keep one ListInfo per list id (ilfo), with entries ordered by paragraph
 * start offset. getListNumberString finds the paragraph's entry, formats its level text through
 * createComplexListString and caches the result on the entry. Insertions, removals and list
 * definition edits null those caches so later calls rebuild them, and registered
 * ListNumberListener objects are told of each membership change.
 */
package com.tf.write.model.list;

import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.event.DocumentListener;
import com.tf.write.model.event.EventListenerList;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.undo.ElementEdit;
import com.tf.write.model.undo.ListChangeUndoableEdit;
import com.tf.write.model.undo.event.AttributeUndoableEdit;
import com.tf.write.model.undo.event.UndoRedoDocumentEvent;
import com.tf.write.model.util.FormatUtil;

import java.util.ArrayList;

import javax.swing.undo.UndoableEdit;

public final class ListNumberManager implements DocumentListener {
	
	/**
	 * One paragraph's membership in a list: its list id and level, read once at construction, plus
	 * the cached number string, which is null until computed or after it is invalidated.
	 */
	final class ListElement {
		int 	ilfo 		= 0;
		int 	ilvl 		= 0;
		Story.Element paragraph = null;
		String  listNumberString = null;
			
		public ListElement(Story.Element p, ListProperties prop) {
			paragraph 	= p;
			ilfo		= prop.getIlfo(true).intValue();
			ilvl		= prop.getIlvl(true).intValue();
		}

		public final String toString() {
			return paragraph+" , info : "+ilfo+" , ilvl : "+ilvl;
		}
	}
	
	
	/**
	 * All entries of one list id in document order; entries are matched to paragraphs by equal
	 * start and end offsets, not by identity.
	 */
	final class ListInfo {
		int 	ilfo 		= 0; // listnumber id
		ArrayList<ListElement> listElements = null;
		
		public ListInfo(int ilfo) {
			this.ilfo 		= ilfo;			
		}
			
		/**
		 * Inserts the entry at its place by start offset, nulls the cached strings of later
		 * entries whose numbers may shift, and notifies listeners with an ADD event followed by
		 * CHANGE events.
		 */
		public final void addList(ListElement listEl) {
			if(listElements == null) {
				listElements = new ArrayList<ListElement>();
			}
						
			// A paragraph whose start and end offsets are both 0, added to a non-empty list, is
			// placed by the last entry's end offset, so it is normally appended after that entry.
			int elOffs = listEl.paragraph.getStartOffset();
			if (listElements.size() > 0 && listEl.paragraph.getStartOffset() == 0 && listEl.paragraph.getEndOffset() == 0 ) {
				ListElement el = listElements.get(listElements.size() - 1);
				elOffs = el.paragraph.getEndOffset();
			}
			if (listElements.size() == 0) {
				listElements.add(listEl);
			}
			else if (elOffs == 0) {
				// An offset of 0 always goes first; every cache except the new entry's is cleared,
				// and because the CHANGE loop starts at index 0, the new entry itself also gets a
				// CHANGE event.
				listElements.add(0, listEl);
				
				int cur = listElements.get(0).ilvl;
				fireListUpdate(new ListNumberEvent(listEl.paragraph, 0));
				for (int i = 0; i < listElements.size(); i++) {
					if (listElements.get(i).ilvl == cur)
						fireListUpdate(new ListNumberEvent(listElements.get(i).paragraph, 2));	
				}
				
				for (int i = 1, size = listElements.size(); i < size; i++) {
					listElements.get(i).listNumberString = null;
				}
				
			}
			else if (listElements.get(0).paragraph.getStartOffset() > elOffs) {
				// The entry starts before the current first entry, so it becomes the first, and
				// CHANGE events go to later entries on the new entry's level.
				listElements.add(0, listEl);
				
				for (int i = 1, size = listElements.size(); i < size; i++) {
					listElements.get(i).listNumberString = null;
				}
				
				int cur = listElements.get(0).ilvl;
				fireListUpdate(new ListNumberEvent(listEl.paragraph, 0));
				for (int i = 1; i < listElements.size(); i++) {
					if (listElements.get(i).ilvl == cur) fireListUpdate(new ListNumberEvent(listElements.get(i).paragraph, 2));	
				}
				
			}
			else {
				// Scans back for the last entry starting at or before the new offset; the earlier
				// branch guarantees that the first entry qualifies, so the loop always inserts.
				// Example: with starts 0, 10 and 20, a new start of 15 stops at index 1, and the
				// entry goes to index 2.
				for (int i = listElements.size() - 1; i >= 0; i--) {
					if (listElements.get(i).paragraph.getStartOffset() <= elOffs) {
						listElements.add(i + 1, listEl);
						
						for (int n = i + 2, size = listElements.size(); n < size; n++) {
							listElements.get(n).listNumberString = null;
						}
						
						// Later entries get CHANGE events when they share the level of the
						// preceding entry at i, which need not be the new entry's level.
						int cur = listElements.get(i).ilvl;
						fireListUpdate(new ListNumberEvent(listEl.paragraph, 0));
						for (int n = i + 2; n < listElements.size(); n++) {
							if (listElements.get(n).ilvl == cur) fireListUpdate(new ListNumberEvent(listElements.get(n).paragraph, 2));	
						}
						
						break;
					}
				}
			}
			
		}
		
		
		/**
		 * Removes the last entry whose offsets equal p's. Before removing it, the method clears
		 * dependent caches and fires REMOVE then CHANGE events while the entry is still in the
		 * list; if nothing matches, it does nothing.
		 */
		public final void removeList(Story.Element p) {
			if(listElements == null || p == null || listElements.size() == 0) {
				return;
			}
			
			for(int i = listElements.size()-1; i >= 0; i--) {
				ListElement listEl = listElements.get(i);
				Story.Element paragraph = listEl.paragraph;
				if(paragraph.getStartOffset() == p.getStartOffset() && paragraph.getEndOffset() == p.getEndOffset()) {
					
					int cur = 0;
					Story.Element cParaph = listEl.paragraph;
					// Finds the first entry with the same level and offsets; that index is where
					// the cache clearing below starts.
					for (int j = 0, sz = getElementCount(); j < sz; j++) {
						ListElement tlistel = getList(j);
						if (tlistel.ilvl == listEl.ilvl) {							
							Story.Element curParaph = tlistel.paragraph;
							if (cParaph.getStartOffset() == curParaph.getStartOffset() && cParaph.getEndOffset() == curParaph.getEndOffset()) {
								cur = j;
								break;
							}
						}
					}
					
					int ilvl = listEl.ilvl;
					// Clears the caches of following entries up to the first one on a shallower
					// level. getElementIndexForLevel stops its backward count at such an entry, so
					// numbers past it never counted the removed one.
					for (int j = cur + 1, sz = getElementCount(); j < sz; j++) {
						ListElement tList = getList(j);
						if (tList.ilvl < ilvl)	break;
						
						tList.listNumberString = null;
					}
					
					fireListUpdate(new ListNumberEvent(p, 1));
					for (int j = i + 1; j < listElements.size(); j++) {
						if (listElements.get(j).ilvl == listEl.ilvl) 
							fireListUpdate(new ListNumberEvent(listElements.get(j).paragraph, 2));	
					}
					
					listElements.remove(i);
					break;
				}
			}
		}
		
		/**
		 * Matches by equal start and end offsets, so a different element with the same span also
		 * counts as contained.
		 */
		public final boolean containList(Story.Element p) {
			if(listElements == null || p == null || listElements.size() == 0) {
				return false;
			}
			
			for(int i = listElements.size()-1; i >= 0; i--) {
				Story.Element paragraph = listElements.get(i).paragraph;
				if(paragraph.getStartOffset() == p.getStartOffset() && paragraph.getEndOffset() == p.getEndOffset()) {
					return true;
				}
			}
			
			return false;
		}
		
		/**
		 * Returns null before the first add; after that, an index outside 0 to size-1 throws from
		 * ArrayList.get.
		 */
		public final ListElement getList(int i) {
			if(listElements == null) {
				return null;
			}
			
			return listElements.get(i);
		}
		
		public final int getElementCount() {	 
			return listElements == null ? 0 : listElements.size();
		}
		
		public final String toString() {return "ListInfo : info - "+ilfo+" , child - "+getElementCount();}
	
	}
	
	/**
	 * Created on the first accepted addList and holds one ListInfo per ilfo; a ListInfo whose last
	 * entry is removed is dropped.
	 */
	private 	ArrayList<ListInfo> listInfos = null;
	/**
	 * Holds pairs of listener class and listener instance, read by fireListUpdate.
	 */
	private 	EventListenerList listenerList = new EventListenerList();
	private 	Document 	doc 		= null;
	
	public ListNumberManager(Document doc) {
		this.doc = doc;
	}
	
	/**
	 * Registers a paragraph under its list id. Null properties, an ilfo of 0, a null element and
	 * non-paragraph elements are all ignored, so ilfo 0 never gets a ListInfo.
	 */
	public final void addList(Story.Element p, ListProperties prop) {
		if(prop == null || prop.getIlfo(true).intValue() == 0 || p == null || p.tag != XML.Tag.w_p) {
			return;
		}
		
		if(listInfos == null) {
			listInfos = new ArrayList<ListInfo>();
		}
		
		ListElement thisElement =  new ListElement(p, prop);
		
		ListInfo listInfo = getListInfo(thisElement.ilfo);
		
		if(listInfo != null) {
			// An existing entry for the same span is removed first, so the re-added entry takes
			// the current level and position.
			if(listInfo.containList(thisElement.paragraph)) {
				listInfo.removeList(thisElement.paragraph);
			}
			
			listInfo.addList(thisElement);
		}
		else {
			listInfo = new ListInfo(thisElement.ilfo);
			listInfo.addList(thisElement);
			listInfos.add(listInfo);
		}
	}
	
	/**
	 * Looks the list up by the ilfo of the given properties, which must be the ones the paragraph
	 * was added under, because other lists are never searched.
	 */
	private void removeList(Story.Element p, ListProperties prop) {
		if(prop == null || p == null || p.tag != XML.Tag.w_p) {
			return;
		}

		ListInfo listInfo = getListInfo(prop.getIlfo(true).intValue());
		if(listInfo != null) { 
			listInfo.removeList(p);
			
			// Dropping an empty ListInfo keeps getListInfo from returning lists that have no
			// entries.
			if(listInfo.getElementCount() == 0) {
				listInfos.remove(listInfo);
			}
		}
	}

	/**
	 * Updates the list membership of a paragraph whose paragraph properties
	 * changed from prevAttr to newAttr.
	 */
	private void changeList(Story.Element p, int prevAttr, int newAttr) {
		// With both attribute indexes at -1 there are no paragraph properties on either side to
		// compare.
		if (prevAttr == -1 && newAttr == -1) {
			return;
		}
		
		if(p == null || p.tag != XML.Tag.w_p) {
			return;
		}
		
		PropertiesPool propPool = p.getPropertiesPool();
		ParagraphProperties prevProp = propPool.getParagraphProperties(prevAttr);
		ParagraphProperties newProp = propPool.getParagraphProperties(newAttr);
		
		// Resolves the effective list properties of each state; if both results are null,
		// membership stays unchanged because none of the branches below matches.
		ListProperties listProp1 = prevProp == null ? null : ParagraphPropertiesResolver.getListPr(prevProp, propPool);
		ListProperties listProp2 = newProp == null ? null : ParagraphPropertiesResolver.getListPr(newProp, propPool);
		
		// 1. update list from null to new attribute
		if (listProp1 == null && listProp2 != null) {
			addList(p, listProp2);
		}
		// 2. update list from attribute to null 
		else if (listProp1 != null && listProp2 == null) {
			removeList(p, listProp1);
		}
		// 3. update list from attribute1 to attribute2
		else if (listProp1 != null && listProp2 != null) {
			// Membership is rebuilt whenever the list properties change, including when both the
			// ilfo and the ilvl change.
			removeList(p, listProp1);
			addList(p, listProp2);
		}
	}
	
	/**
	 * Nulls every cached number string of one list, so the next getListNumberString call rebuilds
	 * it; an ilfo of 0 does nothing because addList never registers it.
	 */
	public final void clearNumberStringCache(int infoVal) {
		ListInfo li = getListInfo(infoVal);
		// getListInfo returns null for an unknown ilfo, in which case there is nothing to clear.
		if (li == null || li.listElements == null) {
			return;
		}
		ArrayList<ListElement> les = li.listElements;
		
		for (int i = 0, sz = les.size(); i < sz; ++i) {
			ListElement le = les.get(i);
			le.listNumberString = null;
		}
	}
	
	/**
	 * Linear search that returns the first ListInfo with that ilfo, or null.
	 */
	private ListInfo getListInfo(int ilfo) {
		if(listInfos == null)return null;
		
		ListInfo result = null;
		
		for(int i = 0, size = listInfos.size(); i < size; i++) {
			ListInfo listInfo = listInfos.get(i);
			
			if(ilfo == listInfo.ilfo) {
				result = listInfo;
				break;
			}
			
		}
		
		return result;
	}

	/**
	 * Returns null when the paragraph has no list id, its list is unknown, or no entry matches
	 * both its current level and its offsets. A found entry's text is built once and reused until
	 * something invalidates it.
	 */
	public final String getListNumberString(Story.Element para) {			
		final ListProperties prop = ParagraphPropertiesResolver.getListPr(para);
//		 read the list property from paragraph and get number string for it

		ListElement listEl = null;
		
		if (prop != null && prop.getIlfo(true).intValue() != 0) {
			ListInfo listInfo = getListInfo(prop.getIlfo(true));
			
			if(listInfo != null) {
				int ilvl = prop.getIlvl(true);
				
				for (int i = 0, size = listInfo.getElementCount(); i < size ; i++) {
					ListElement tlistel = listInfo.getList(i);
					
					if (ilvl == tlistel.ilvl) {
						Story.Element curParaph = tlistel.paragraph;
						if (para.getStartOffset() == curParaph.getStartOffset() && para.getEndOffset() == curParaph.getEndOffset()) {
							listEl = tlistel;
							break;
						}
					}
				}
			}
		}

		if (listEl != null) {
			if (listEl.listNumberString == null) {
				listEl.listNumberString = createComplexListString(listEl);
			}			

			return listEl.listNumberString;
		}					
		
		return null;
	}
		
	/**
	 * Returns the paragraphs of the list named by prop's ilfo, in list order. It returns null for
	 * missing properties or an ilfo of 0, and an empty list when no ListInfo exists.
	 */
	public final ArrayList<Story.Element> getSameStyleListParas(ListProperties prop) {
		if (prop == null || prop.getIlfo(true).intValue() == 0) return null;

		ArrayList<Story.Element> retVal = new ArrayList<Story.Element>();

		ListInfo listInfo = getListInfo(prop.getIlfo(true));
		if(listInfo != null) {
			for (int i = 0, size = listInfo.getElementCount(); i < size; i++) {
				retVal.add(listInfo.getList(i).paragraph);
			}
		}
		
		return retVal;
	}

	/**
	 * Walks the class and listener pairs from the end and calls updateList on each
	 * ListNumberListener; the event itself is not passed on, so listeners learn only that
	 * something changed.
	 */
	private void fireListUpdate(ListNumberEvent evt) {
		Object[] listeners = listenerList.getListenerList();
		
		for(int i = listeners.length - 2; i >= 0; i -= 2) {
			if(listeners[i] == ListNumberListener.class) {
				((ListNumberListener)listeners[i+1]).updateList();
			}
		}
	}
	
	/**
	 * Handles an attribute change on the paragraph at the start of the event range, or a list
	 * definition edit that only needs its number caches cleared; group start and end markers carry
	 * no change.
	 */
	public final void changedUpdate(DocumentEvent e) {
		if (e.getType() == DocumentEvent.EventType.GROUPSTART ||
				e.getType() == DocumentEvent.EventType.GROUPEND) return;

		if (e instanceof UndoRedoDocumentEvent) {
			UndoRedoDocumentEvent tEvt = (UndoRedoDocumentEvent) e;
			DefaultDocumentEvent edit = tEvt.src;
			
			Story story = doc.getStory(e.getRange().mStory);
			AttributeUndoableEdit ele = edit.getAttributeChange(
					story.getParagraphElement(e.getRange().getStartOffset()));
			
			if (ele != null) {
				// canRedo true means the edit was just undone, so the paragraph goes from the new
				// attributes back to the original ones; otherwise it was redone and moves forward.
				if (ele.canRedo())
					changeList(ele.getElement(), ele.getNewAttributes(), ele.getOrgAttributes());
				else
					changeList(ele.getElement(), ele.getOrgAttributes(), ele.getNewAttributes());
			}
		} else {
			DefaultDocumentEvent edit = (DefaultDocumentEvent) e;
			
			Story story = doc.getStory(e.getRange().mStory);
			AttributeUndoableEdit ele = edit.getAttributeChange(
					story.getParagraphElement(e.getRange().getStartOffset()));
		
			if (ele != null) {
				changeList(ele.getElement(), ele.getOrgAttributes(), ele.getNewAttributes());
			} else {
				// When no paragraph attribute changed, only a trailing ListChangeUndoableEdit can
				// affect numbering, and only the caches of its list are cleared.
				UndoableEdit undo = edit.getLast();
				if (undo != null && undo instanceof ListChangeUndoableEdit) {
					ListChangeUndoableEdit luedit = (ListChangeUndoableEdit)undo;
					
					if (!luedit.needToUpdateNumberString()) {
						return;
					}
					
					int ilfo = 0;
					
					// Kind 0 carries list objects, kind 1 carries list definitions whose id maps
					// to a list through ListUtils.getListByilst, and kind 2 carries a definition
					// id directly; an undone edit (canRedo) uses the old side. Any other kind
					// leaves ilfo at 0, which clears nothing.
					switch (luedit.getKindOfWork()) {
					case 0 :
						ilfo = luedit.canRedo() ? luedit.getOldList().getIlfo(true).intValue()
								: luedit.getNewList().getIlfo(true).intValue();
						break;
					case 1 :
						int listdefId = luedit.canRedo() ? luedit.getOldListDef().getListDefId(true).intValue()
								: luedit.getNewListDef().getListDefId(true).intValue();
						ilfo = ListUtils.getListByilst(doc.getPropertiesPool(), listdefId).getIlfo(true).intValue();
						break;
					case 2 :
						int ilst = luedit.getListDefId();
						ilfo = ListUtils.getListByilst(doc.getPropertiesPool(), ilst).getIlfo(true).intValue();
						break;
					}
					
					clearNumberStringCache(ilfo);
				}
		}}
}
	
	/**
	 * Unwraps the underlying DefaultDocumentEvent and, for each ElementEdit in it, unregisters
	 * removed paragraphs and then registers added ones. That order means a paragraph replaced
	 * within the same edit ends up registered at its new position.
	 */
	public final void insertUpdate(DocumentEvent e) {
		DefaultDocumentEvent de = null;
		
   		if (e instanceof DefaultDocumentEvent)  {
    		de = (DefaultDocumentEvent) e;   
		}
		else if (e instanceof UndoRedoDocumentEvent) {
			de = ((UndoRedoDocumentEvent)e).src;	
		}
		
		for (int k = 0, ksize = de.getSize(); k < ksize; k++) {
			UndoableEdit ablChange = de.getEdit(k);  
			
			if (ablChange instanceof ElementEdit) {
				ElementEdit ee = (ElementEdit) ablChange;
		
				Story.Element[] elements = ee.getChildrenRemoved();
				
				for(int i = 0; i < elements.length; i++) {
					Story.Element p = elements[i];
					if(p.tag == XML.Tag.w_p && p != null && p.tag == XML.Tag.w_p) {
						// Properties are resolved from the element's current state; if they no
						// longer name the ilfo it was added under, removeList looks in a different
						// list or in none.
						ListProperties prop = ParagraphPropertiesResolver.getListPr(p);
						
						removeList(p, prop);
					}
				}
				
				elements = ee.getChildrenAdded();
				for(int i = 0; i < elements.length; i++) {
					Story.Element p = elements[i];
					
					if(p.tag == XML.Tag.w_p &&  p != null && p.tag == XML.Tag.w_p) {
						ListProperties prop = ParagraphPropertiesResolver.getListPr(p);
						addList(p, prop);
					}
				}
			}
		}
	}
	
	public final void removeUpdate(DocumentEvent e) {		
		// insertUpdate handles both the removed and the added children of the event
		insertUpdate(e);
	}
	
	/**
	 * Expands the level text of the entry's list level. Each '%' followed by digit d becomes the
	 * number for level d-1, which is getElementIndexForLevel's result plus that level's start
	 * value, formatted with that level's format; other characters are copied. Example: levels
	 * 0,1,1,0,1 with the entry last, text "%1.%2.", start values of 1 and a decimal format give
	 * "2.1.".
	 */
	private String createComplexListString(ListElement listEl) {
		final Document document 		= doc;		
		final Lvl curLvl 			= ListUtils.getlvl(document.getPropertiesPool(), listEl.ilfo, listEl.ilvl);
        final ListDef listDef = ListUtils.getListDef(document.getPropertiesPool(), listEl.ilfo);
		final String curLevelString = curLvl != null ? curLvl.getLvlText(true) : null;
		if (curLevelString == null || curLevelString.length() == 0)return "";
        
		char[] curLevelCharArray = curLevelString.toCharArray();
        StringBuffer retVal = new StringBuffer();
		for(int i = 0; i < curLevelCharArray.length; i++) {
			char ch = curLevelCharArray[i];
			if(ch == '%') {
				// A trailing '%' has no digit after it and is kept as a literal character.
				if(i == curLevelCharArray.length-1) {
					retVal.append(ch);
					break;
				}
				
				// retrieve proper character 
				ch = curLevelCharArray[++i];
				
				if (curLvl != null)
                try {
					// A non-digit after '%' throws NumberFormatException, so both that character
					// and the '%' are dropped.
					int idx = Integer.parseInt(String.valueOf(ch)) - 1;
					int elementIndex = getElementIndexForLevel(listEl, idx);
					Lvl refLvl = listDef.getLvl(true).get(idx);
					// Falls back to the entry's own level when the definition has no level at that
					// index.
					if (refLvl == null) refLvl = curLvl;
					int curNumberAtLevel = elementIndex + refLvl.getStart(true);
					retVal.append(FormatUtil.getNumberFormatter(refLvl.getNfc(true)).format(curNumberAtLevel));
				}
				catch(FormatUtil.FieldException e) {
					// the number could not be formatted, show 0 instead
					retVal.append(0);
				}
				catch (NumberFormatException r) {
					//nuber format exception 이 발생했을 경우 아무것도 표시하지 않는다.
				}
			}
			else {
				retVal.append(ch);
			}
		}
		
		return retVal.toString();
	}
	
	/**
	 * Returns the entry's zero-based position among level-l entries since the nearest shallower
	 * entry, by walking back from the entry, counting level-l items and stopping at the first
	 * level below l. Example: with levels 0,1,1,0,1 and the entry last, l=1 gives 0 because the
	 * walk stops at index 3, and l=0 gives 1 because it counts indexes 3 and 0.
	 */
	private int getElementIndexForLevel(ListElement tEl, int l) {
		int ilRetval = 0;
		ListElement le = tEl;
		Story.Element cParaph = le.paragraph;
		ListInfo li = getListInfo(le.ilfo);
		if (li != null) {
			int retVal = le.ilvl;
			int cur = 0;
			// If no entry matches, cur stays 0 and the walk starts from the first entry.
			for (int j = 0, sz = li.getElementCount(); j < sz; j++) {
				ListElement tlistel = li.getList(j);
				if (retVal == tlistel.ilvl) {							
					Story.Element curParaph = tlistel.paragraph;
					if (cParaph.getStartOffset() == curParaph.getStartOffset() && cParaph.getEndOffset() == curParaph.getEndOffset()) {
						cur = j;
						break;
					}
				}
			}
			for (int j = cur; j >= 0; j--) {
				ListElement tList = li.getList(j);
				if (tList.ilvl == l) ilRetval++;
				
				if (tList.ilvl < l) break;
			}
			
			// A count of zero, for example when the entry's own level is shallower than l, also
			// yields 0.
			return ilRetval > 0 ? ilRetval - 1 : 0;
		}
		
		return 0;
	}
}
