/*
 * Applies, switches and removes paragraph list formatting in the editor's document model, and sets
 * toolbar selection state from the list at the selection start. doIt turns the action id into a
 * group string: either one of the two default groups or a fixed lsid. It then passes that group to
 * perform, which either handles a selection spanning several paragraphs (through applyAll,
 * removeListPr or an in-place relist) or handles the single paragraph at the selection by
 * borrowing a neighbour's list or creating one. getListDefByLsdi resolves the group to a ListDef,
 * and createListInstanceIfNecessary finds or adds the List (ilfo) that paragraphs point at. The
 * two static fields remember the last specific bullet and numbering choice for every instance, and
 * each model edit is wrapped in startGroupEvent/endGroupEvent.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.base.TFLog;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.Story.Element;
import com.tf.write.model.XML;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellPropertiesResolver;

import java.util.ArrayList;

/**
 * Edit-mode action whose action id alone decides whether it removes lists, applies a default list
 * or applies one specific list definition.
 */
public final class ListFormat extends WriteEditModeAction {
	/**
	 * Lsid that "DEFAULT_BULLET" resolves to; it is overwritten by every specific bullet action
	 * and seeded with a fixed lsid on first default use. Being static, it is shared by all
	 * instances.
	 */
	private static String selected_Bullet;
	/**
	 * Numbering counterpart of selected_Bullet, written by specific numbering actions and read for
	 * "DEFAULT_NUMBERING".
	 */
	private static String selected_Numbering;
	
	public ListFormat(WriteEditorActivity writeEditorActivity, int actionId){
		super(writeEditorActivity, actionId);
	}

	/**
	 * Applies the list to all paragraphs from <code>start</code> to the end of
	 * the range. When the previous paragraph has a list in the same "Lsid" as
	 * the selected list, that list and its level are continued; otherwise a
	 * list instance is created. The level follows the changes of the left
	 * indent between the paragraphs.
	 */
	private void applyAll(String aGroup, Range range, int start, Document document, boolean isBullet) throws BadLocationException {
		PropertiesPool pool = document.getPropertiesPool();
		Story story = document.getStory(range.mStory);
		int end = range.getEndOffset();
		document.startGroupEvent(range);
		int previous_offset = start;
		int curIlvl = 0;
		int curIlfo = 0;
		Integer old_lef = null; // use to compare indent of the paragraphs
		boolean isModify_indent = false;
		// preTmp is the paragraph containing the offset just before the start paragraph; its list
		// decides whether the selection continues an existing list.
		Element startElement = story.getParagraphElement(start);
		Element preTmp = story.getParagraphElement(startElement.getStartOffset() - 1);
		ListProperties lstPs_pre = null;
		if (preTmp != null) {
			lstPs_pre = ParagraphPropertiesResolver.getListPr(preTmp);
		}
		ListDef ld = null;
		if (lstPs_pre != null) {
			// For the default groups, ld is the previous paragraph's own definition, so the Lsid
			// test below matches and the default actions always continue the preceding list.
			if("DEFAULT_NUMBERING".equals(aGroup) || "DEFAULT_BULLET".equals(aGroup)){
				ld = ListUtils.getListDef(pool, lstPs_pre.getIlfo(true).intValue());
			} else {
				ld = getListDefByLsdi(aGroup, document, isBullet);
			}
			ListDef ld_pre = ListUtils.getListDef(pool, lstPs_pre.getIlfo(true).intValue());
			// if the selected list is in same "Lsid" with the previous list
			if (ld_pre.getLsid(true).equals(ld.getLsid(true))) {
				// Continuing: reuse the List that points at the previous definition and start at
				// the previous paragraph's level.
				curIlfo = getListByListDef(pool, ld_pre).getIlfo(true);
				curIlvl = lstPs_pre.getIlvl(true);
			} else {
				// Different Lsid: reuse a List for ld if one exists, otherwise add one (force is
				// false).
				curIlfo = createListInstanceIfNecessary(document, range, ld, false);
			}
		} else { // no list formatting in previous paragraph
			ld = getListDefByLsdi(aGroup, document, isBullet);
			curIlfo = createListInstanceIfNecessary(document, range, ld, false);
		}

		// Walks the range paragraph by paragraph; each pass moves previous_offset to the current
		// paragraph's end, including after a skipped row-break paragraph.
		while (previous_offset < end) {
			Element e = story.getParagraphElement(previous_offset);
			if (inRowbreak(e)) {
				// skip RowBreak.
				previous_offset = e.getEndOffset();
				continue;
			}
			ListProperties lstPs = ParagraphPropertiesResolver.getListPr(e);
			// Paragraphs already in a list are processed even when blank. A blank paragraph with
			// no list resets old_lef to null, so the next paragraph's indent is not compared
			// across it.
			if (lstPs != null || validParagraph(e, story)) {
				ParagraphProperties pprPort = pool.getParagraphProperties(e.attr);
				ParagraphProperties newPpr = null;
				int new_lef = 0;
				// detecting the indent of every paragraph listed to keep
				// ilvl
				// is correct.
				if (pprPort != null) {
					newPpr = pprPort.clone();
					new_lef = newPpr.getLeft(true);
				} else {
					newPpr = new ParagraphProperties();
				}
				// if demote the paragraph
				if (old_lef != null && old_lef > new_lef) {
					if (curIlvl > 0) {
						curIlvl--;
					}
					isModify_indent = true;
					newPpr.remove(ParagraphProperties.LEFT);
				} else if (old_lef != null && old_lef < new_lef) {// if
																	// promote
																	// the
																	// paragraph
					if (curIlvl < 8) {
						curIlvl++;
					}
					isModify_indent = true;
					newPpr.remove(ParagraphProperties.LEFT);
				}
				// A paragraph already in a list is rewritten only when its ilfo differs from
				// curIlfo; one already in curIlfo keeps its level and properties, including its
				// LEFT.
				if (lstPs != null) {
					if (lstPs.getIlfo(true).intValue() != curIlfo) {
						ListProperties lstPs_new = (ListProperties) lstPs.clone();
						lstPs_new.setIlfo(curIlfo);
						lstPs_new.setIlvl(curIlvl);
						newPpr.setListPr(lstPs_new);
						document.setParagraphAttributes(new Range(story.id, e.getStartOffset(), Position.Bias.Forward, e
								.getEndOffset(), Position.Bias.Backward), newPpr, true);
					}
				} else if (newPpr.getTabs() != null) { // if contain tab
					// With tabs, the level is the first Lvl that has no paragraph properties or
					// whose left indent exceeds the first tab's position. Example: a tab at 1000
					// with level indents 720 and 1440 picks the 1440 level. When no level
					// qualifies, index stays 0.
					int leader = newPpr.getTabs().getTab(0).getPosition();
					// the first level whose left indent is beyond the tab position
					int index = 0;
					for (Lvl lvl : ld.getLvl(true)) {
						ParagraphProperties ppr = pool.getParagraphProperties(lvl.getParagraphProperties(true));
						if (ppr == null) {
							index = lvl.getIlvl(true).intValue();
							break;
						} else if (leader < ppr.getLeft(true)) {
							index = lvl.getIlvl(true).intValue();
							break;
						}
					}
					ListProperties lstPs_new = new ListProperties();
					lstPs_new.setIlfo(curIlfo);
					lstPs_new.setIlvl(index);
					newPpr.setListPr(lstPs_new);
					// First argument 0 selects the apply variant of the indent adjustment;
					// removeListPr passes 1.
					IndentActionHelper.modifyIndentWhenApplyOrCancelList(0,
							newPpr, lstPs_new, pool);
					document.setParagraphAttributes(new Range(story.id, e.getStartOffset(), Position.Bias.Forward, e
							.getEndOffset(), Position.Bias.Backward), newPpr, true);
				} else {
					ListProperties lstPs_new = new ListProperties();
					lstPs_new.setIlfo(curIlfo);
					lstPs_new.setIlvl(curIlvl);
					newPpr.setListPr(lstPs_new);
					IndentActionHelper.modifyIndentWhenApplyOrCancelList(0,
							newPpr, lstPs_new, pool);
					document.setParagraphAttributes(new Range(story.id, e.getStartOffset(), Position.Bias.Forward, e
							.getEndOffset(), Position.Bias.Backward), newPpr, true);
				}
				// Remembers this paragraph's direct left indent (0 when it has no direct
				// properties) for the next comparison.
				old_lef = new_lef;
			} else {
				old_lef = null;
			}
			previous_offset = e.getEndOffset();
		}
		// restore indentation of start paragraph .
		if (isModify_indent) {
			// Runs once any level changed: the start paragraph also loses its direct LEFT, since
			// it was used as the baseline before the loop.
			ParagraphProperties pprPort = pool.getParagraphProperties(startElement.attr).clone();
			pprPort.remove(ParagraphProperties.LEFT);
			document.setParagraphAttributes(new Range(story.id, startElement.getStartOffset(), Position.Bias.Forward,
					startElement.getEndOffset(), Position.Bias.Backward), pprPort, true);
		}
		// Closes the group opened at the start of this method, so all paragraph edits form one
		// group.
		document.endGroupEvent();
	}

	/**
	 * Returns the ilfo of a List referencing ld. Unless force is set, an existing List found by
	 * getListByListDef is reused. Otherwise ld is cloned into a new ListDef with id one above the
	 * last definition's id, and a new List gets ilfo one above the last List's ilfo. Example: last
	 * ListDef id 4 and last ilfo 6 give a ListDef with id 5 and a List with ilfo 7 and Ilst 5. An
	 * empty pool starts at id 0 and ilfo 1.
	 */
	private int createListInstanceIfNecessary(Document document, Range range, ListDef ld, boolean force) {
		PropertiesPool pool = document.getPropertiesPool();
		List li = getListByListDef(pool, ld);
		boolean isCreate = force;
		int ilfo = 0;
		if (li == null || isCreate) {
			document.startGroupEvent(range);
			List li_new = new List();
			ArrayList<List> li_a = pool.getLists().getList(true);
			ArrayList<ListDef> ld_a = pool.getLists().getListDef(true);
			ListDef ld_new;
			if (ld_a != null && ld_a.size() > 0) {
				ld_new = (ListDef) ld.clone();
				ld_new.setListDefId(ld_a.get(ld_a.size() - 1).getListDefId(true).intValue() + 1);
				StringBuilder sb = new StringBuilder();
				// Seven hex digits, each from Math.random, form the clone's lsid. The clone
				// therefore no longer shares its source's Lsid, which is what the Lsid comparisons
				// elsewhere test.
				for (int i = 0; i < 7; i++) { // random hex digits for the new lsid
					sb.append((Integer.toHexString((int) (Math.random() * 16))));
				}
				ld_new.setLsid(sb.toString());
				document.addListDef(range, ld_new);
			} else {
				ld_new = (ListDef) ld.clone();
				ld_new.setListDefId(0);
				document.addListDef(range, ld_new);
			}
			if (li_a != null && li_a.size() > 0) {
				li_new.setIlfo(li_a.get(li_a.size() - 1).getIlfo(true).intValue() + 1);
			} else {
				li_new.setIlfo(1);
			}
			// The new List points at the new definition through Ilst.
			li_new.setIlst(ld_new.getListDefId(true));
			document.addList(range, li_new);
			document.endGroupEvent();
			ilfo = li_new.getIlfo(true);
		} else {
			ilfo = li.getIlfo(true);
		}
		return ilfo;
	}

	/**
	 * Resolves a group string to a ListDef. The default groups read the remembered lsid, seeding
	 * it on first use. Any other string is itself the lsid and becomes the remembered bullet or
	 * numbering choice according to isBullet. The lsid is searched first in the document's
	 * definitions, then in the pool's built-in lists, and the first built-in definition is
	 * returned when nothing matches.
	 */
	private static ListDef getListDefByLsdi(String lsdi, Document document, boolean isBullet) {
		// return existing or built-in ListDef.
		String lsid = null;
		if("DEFAULT_BULLET".equals(lsdi)){
			if(ListFormat.selected_Bullet == null){
				ListFormat.selected_Bullet = "30AF605F";
			}
			lsid = ListFormat.selected_Bullet;
		} else if("DEFAULT_NUMBERING".equals(lsdi)) {
			if(ListFormat.selected_Numbering == null){
				ListFormat.selected_Numbering = "31FD6233";
			}
			lsid = ListFormat.selected_Numbering;
		} else {
			if(isBullet) {
				ListFormat.selected_Bullet = lsdi;
				lsid = ListFormat.selected_Bullet;
			} else {
				ListFormat.selected_Numbering = lsdi;
				lsid = ListFormat.selected_Numbering;
			}
			
		}
		// Document definitions are searched first so a definition already in use, with its Lists,
		// is preferred over a built-in one.
		ArrayList<ListDef> listDefs = document.getPropertiesPool().getLists().getListDef(true);
		ListDef ld_buil = null;
		if (listDefs != null) {
			int re = listDefs.size();
			for (int i = 0; i < re; i++) {
				ListDef ld = listDefs.get(i);
				// the lsdi returned from API is lsid in model layer
				if (lsid.equals(ld.getLsid(true))) {
					return ld;
				}
			}
		}
		// It's not in listDef.
		PropertiesPool pool = document.getPropertiesPool();
		// The built-in list container is created on first use if the pool has none.
		if (pool.builtInLists == null) {
			pool.builtInLists = new Lists();
		}
		ArrayList<ListDef> builtInDef = pool.builtInLists.getListDef(true);
		int total = builtInDef.size();
		for (int i = 0; i < total; i++) {
			ListDef ld = builtInDef.get(i);
			if (lsid.equals(ld.getLsid(true))) {
				ld_buil = ld;
				break;
			}
		}
		// fall back to the first built-in list
		if (ld_buil == null) {
			ld_buil = builtInDef.get(0);
		}
		return ld_buil;
	}

	/**
	 * Returns the first List whose Ilst equals ld's id, skipping Ilst -1. It returns that List
	 * only when the pool's definition with that id has the same Lsid as ld; otherwise it returns
	 * null, and callers then create a List. It also returns null when no List matches.
	 */
	private static List getListByListDef(PropertiesPool pool, ListDef ld) {
		int id = ld.getListDefId(true).intValue();
		// return existing ListDefRef.
		ArrayList<List> li_a = pool.getLists().getList(true);
		if (li_a != null) {
			for (List li : li_a) {
				if (li.getIlst(true).intValue() == -1) {
					continue;
				}
				if (li.getIlst(true).intValue() == id) {
					// get previous ListDefRef.
					ListDef ld_pr = findListDefById(pool, id);
					ListDef ld_tmp = ld;
					if (ld_tmp.getLsid(true).equals(ld_pr.getLsid(true))) {
						return li;
					} else {
						return null;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Linear search of the pool's definitions by id; null when none matches or the pool has no
	 * definitions.
	 */
	private static ListDef findListDefById(PropertiesPool pool, int id) {
		ArrayList<ListDef> ld_a = pool.getLists().getListDef(true);
		if (ld_a != null) {
			for (ListDef d : ld_a) {
				if (d.getListDefId(true).intValue() == id) {
					return d;
				}
			}
		}
		return null;
	}

	/**
	 * True only for a paragraph directly inside a table cell whose properties report a row break;
	 * the loops in this class skip such paragraphs.
	 */
	private static boolean inRowbreak(Element e){
		Element pa = e.parent;
		if (pa.tag == XML.Tag.w_tc) {
			if (TableCellPropertiesResolver.getTableCellProperties(pa).isRowBreak(true)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Two-argument form used by the numbering actions; isBullet is false, so a specific group is
	 * remembered as the numbering choice.
	 */
	private void perform(String group, Range range, AndroidDocument document) {
		perform(group, range, document, false);
	}
	
	/**
	 *  Applies list for text of all selected paragraphs.
	 * @param group The list to be applied.
	 */
	private void perform(String group, Range range, AndroidDocument document, boolean isBullet) {
		// Chooses between two paths. A selection extending past the end of its start paragraph
		// takes the multi-paragraph branch. Otherwise only the paragraph at the selection start is
		// changed.
		Story story = document.getStory(range.mStory);

		int start = range.getStartOffset();
		int end = range.getEndOffset();
		
		Element paragraphElement = story.getParagraphElement(start);
		try {
			// apply whole paragraphs.
			if (paragraphElement.getStartOffset() > start || paragraphElement.getEndOffset() < end) {
				Story story_ = document.getStory(range.mStory);
				int start_ = range.getStartOffset();
				int end_ = range.getEndOffset();
				// detect a valid paragraph.
				boolean isValid = false;
				int i_ = start_;
				while (i_ < end_) {
					Element el = story_.getParagraphElement(i_);
					if (validParagraph(el, story_)) {
						isValid = true;
						break;
					}
					i_ = el.getEndOffset();
				}
				// detect whether all the remaining paragraphs share one list or not.
				boolean hasList = true;
				// -1 means no list seen yet; any later ilfo that differs from the last one seen
				// clears hasList.
				int curIlfo = -1;
				Range range_tmp = range;
				// When leading blank paragraphs were skipped, the working range starts at the
				// first valid paragraph.
				if (i_ != start_ && i_ < range.getEndOffset()) {
					range_tmp = new Range(range.mStory, i_, range.mMarkBias, range.getEndOffset(), range.mDotBias);
				}
				boolean allHaveList = true;
				// allHaveList stays true only when every remaining non-blank paragraph already has a
				// list; hasList stays true only when they all share one ilfo.
				while (i_ < end_) {
					Element el = story_.getParagraphElement(i_);
					if (inRowbreak(el)) {
						// skip RowBreak.
						i_ = el.getEndOffset();
						continue;
					}
					ListProperties lstPs = ParagraphPropertiesResolver.getListPr(el);
					if (lstPs != null) {
						if(curIlfo != -1
								&& curIlfo != lstPs.getIlfo(true).intValue()) {
							hasList = false;
						}
						curIlfo = lstPs.getIlfo(true);
						i_ = el.getEndOffset();
						continue;
					}
					if (validParagraph(el, story_)) {
						allHaveList = false;
						hasList = false;
						break;
					}
					i_ = el.getEndOffset();
				}
				// Outcomes: if every paragraph has a list and they share one ilfo, the list is
				// removed or switched; mixed lists go to applyAll from the working range's start;
				// any valid paragraph without a list sends applyAll from that paragraph's offset.
				if(isValid) {
					if (allHaveList) {
						PropertiesPool pool = document.getPropertiesPool();
						Story story2 = document.getStory(range_tmp.mStory);
						int start2 = range_tmp.getStartOffset();
						int end2 = range_tmp.getEndOffset();
						if (hasList) {
							// all paragraphs belong to one list: switch or remove it.
							Element first = story2.getParagraphElement(start2);
							ListProperties lstPs = ParagraphPropertiesResolver.getListPr(first);
							ListDef ld_new = getListDefByLsdi(group, document, isBullet);
							ListDef ld = ListUtils.getListDef(pool, lstPs.getIlfo(true).intValue());
							// The list is removed rather than switched in three cases: the default
							// bullet action meets a level whose nfc is 23, the default numbering
							// action meets any other nfc, or the current definition's Tmpl equals
							// the target's. Choosing the list already in use therefore toggles it
							// off.
							int nfc = ListUtils.getlvl(pool, lstPs.getIlfo(true), lstPs.getIlvl(true)).getNfc(true);
							if (("DEFAULT_BULLET" == group && nfc == 23) || ("DEFAULT_NUMBERING" == group && nfc != 23)
									|| ld.getTmpl(true).equals(ld_new.getTmpl(true))) {
								Element last = story2.getParagraphElement(range_tmp.getEndOffset());
								removeListPr(new Range(story2.id, first.getStartOffset(), Position.Bias.Forward, last
										.getEndOffset(), Position.Bias.Backward), document);
								return;
							}
							// Otherwise all paragraphs move to one List for the new definition.
							// Each keeps the level carried in its cloned list properties, and
							// lstPs is re-read from the next paragraph at the bottom of the loop.
							int ilfo = createListInstanceIfNecessary(document, range_tmp, ld_new, false);
							document.startGroupEvent(range_tmp);
							while (start2 < end2) {
								Element el = story2.getParagraphElement(start2);
								if (inRowbreak(el)) {
									// skip RowBreak.
									start2 = el.getEndOffset();
									continue;
								}
								if (!validParagraph(el, story2)) {
									start2 = el.getEndOffset();
									continue;
								}
								ParagraphProperties pprPort = pool.getParagraphProperties(el.attr);
								ParagraphProperties newPpr = null;
								if (pprPort == null) {
									newPpr = new ParagraphProperties();
								} else {
									newPpr = pprPort.clone();
								}
								ListProperties lpNew;
								// A null lstPs yields level 0 for that paragraph.
								if (lstPs == null) {
									lpNew = new ListProperties();
									newPpr.setListPr(lpNew);
									newPpr.getListPr(true).setIlvl(0);
								} else {
									lpNew = (ListProperties) lstPs.clone();
								}
								lpNew.setIlfo(ilfo);
								newPpr.setListPr(lpNew);
								document.setParagraphAttributes(new Range(story2.id, el.getStartOffset(),
										Position.Bias.Forward, el.getEndOffset(), Position.Bias.Backward), newPpr, true);
								start2 = el.getEndOffset();
								Element next = story2.getParagraphElement(start2);
								// Stops when no paragraph follows the one just written.
								if (next == null) {
									break;
								}
								lstPs = ParagraphPropertiesResolver.getListPr(next);
							}
							document.endGroupEvent();
							return;
						}
						applyAll(group, range_tmp, start2, document, isBullet);
						return;
					}
					applyAll(group, range_tmp, start_, document, isBullet);
				}
				return;
			}
			// add list in first paragraph that had been selected partially(in
			// some
			// cases some paragraphs have list(cross paragraphs).
			PropertiesPool pool = document.getPropertiesPool();
			int start_ = range.getStartOffset();
			int end_ = range.getEndOffset();
			Story story_ = document.getStory(range.mStory);
			Element s = story_.getParagraphElement(start_);
			ListProperties lp = ParagraphPropertiesResolver.getListPr(s);
			// The paragraph is already in a list. The same nfc rule as the multi-paragraph branch
			// decides between removing the list and switching to the target definition.
			if (lp != null && lp.getIlfo(true).intValue() > 0) {
				Lvl lvl = ListUtils.getlvl(pool, lp.getIlfo(true), lp.getIlvl(true));
				if ((lvl.getNfc(true).intValue() == 23 && "DEFAULT_BULLET".equals(group)) || ((lvl.getNfc(true).intValue() != 23 && "DEFAULT_NUMBERING".equals(group)))) {
					// Remove list
					removeListPr(range, document);
				} else {
					ListDef ld_new = getListDefByLsdi(group, document, isBullet);
					// create/get list ref by list def.
					if (start_ == end_) {
						// A caret delegates the switch to the document's setOverridingLvl.
						document.setOverridingLvl(range, lp, ld_new);
					} else {
						document.startGroupEvent(range);
						// always create new list instance.
						int ilfo = createListInstanceIfNecessary(document, range, ld_new, true);
						ListProperties lpNew = (ListProperties) lp.clone();
						lpNew.setIlfo(ilfo);
						ParagraphProperties pp = pool.getParagraphProperties(s.attr).clone();
						pp.setListPr(lpNew);
						document.setParagraphAttributes(new Range(story_.id, s.getStartOffset(), Position.Bias.Forward, s
								.getEndOffset(), Position.Bias.Backward), pp, true);
						document.endGroupEvent();
					}
				}
			} else {
				document.startGroupEvent(range);
				int ilfo = 0;
				int ilvl = 0;
				if (start_ == end_) {
					// Caret in a paragraph without a list: step backwards over paragraphs whose
					// text, with SPECIAL_STRING removed, equals NEW_LINE_STRING, until reaching a
					// paragraph with a list or a non-empty one. If stepping back returns the same
					// element, the search ends without a list.
					Element pre = story_.getParagraphElement(s.getStartOffset() - 1);
					lp = null;
					ParagraphProperties pp = null;
					while (pre != null && s != pre) {
						String pre_text = story_.getText(pre.getStartOffset(), pre.getEndOffset() - pre.getStartOffset()).replace(IDelimiterSymbols.SPECIAL_STRING, "");
						// detect list paragraph, get the List property and PP
						// property, then use them to apply on current
						// paragraph.
						lp = ParagraphPropertiesResolver.getListPr(pre);
						pp = pool.getParagraphProperties(pre.attr);
						if (lp != null) {
							break;
						} else {
							if (IDelimiterSymbols.NEW_LINE_STRING.equals(pre_text)) {
								Element pre_ = story_.getParagraphElement(pre.getStartOffset() - 1);
								if (pre == pre_) {
									lp = null;
									break;
								}
								pre = pre_;
							} else {
								lp = null;
								break;
							}
						}
					}
					// With no list found before, the paragraph after is used; its list properties
					// may still be null.
					if (lp == null) {
						Element after = story_.getParagraphElement(s.getEndOffset());
						if (after != null && s != after) {
							lp = ParagraphPropertiesResolver.getListPr(after);
							pp = pool.getParagraphProperties(after.attr);
						}
					}
					ListDef ld_new = getListDefByLsdi(group, document, isBullet);						
					ParagraphProperties pprPort = pool.getParagraphProperties(s.attr);
					ParagraphProperties newPpr = null;
					if (pprPort == null) {
						newPpr = new ParagraphProperties();
					} else {
						newPpr = pprPort.clone();
					}
					if (lp != null) {
						ListDef ld = ListUtils.getListDef(pool, lp.getIlfo(true).intValue());
						Lvl lvl = ListUtils.getlvl(pool, lp.getIlfo(true), lp.getIlvl(true));
						// The neighbour's list is adopted when the default group matches its
						// level's nfc kind or its Lsid equals the target's. The paragraph then
						// takes the neighbour's ilfo, level and direct left indent, or loses LEFT
						// when the neighbour has none.
						if (("DEFAULT_BULLET" == group && lvl.getNfc(true).intValue() == 23) || 
							("DEFAULT_NUMBERING" == group && lvl.getNfc(true).intValue() != 23)) {							
							ld_new = ld;
							// create or get List and listDef.
							ilfo = getListByListDef(pool, ld_new).getIlfo(true);
							ilvl = lp.getIlvl(true);
							Integer lef = (Integer) pp.get(ParagraphProperties.LEFT);
							if (pp.get(ParagraphProperties.LEFT) != null) {
								newPpr.setLeft(lef);
							} else {
								newPpr.remove(ParagraphProperties.LEFT);
							}
						} else if (ld.getLsid(true).equals(ld_new.getLsid(true))) { // if
																					// the
																					// selected
																					// list
																					// is
																					// in
																					// same
																					// "Lsid"
																					// with
																					// the
																					// previous
																					// list
							ld_new = ld;
							// create or get List and listDef.
							ilfo = getListByListDef(pool, ld_new).getIlfo(true);
							ilvl = lp.getIlvl(true);
							Integer lef = (Integer) pp.get(ParagraphProperties.LEFT);
							if (pp.get(ParagraphProperties.LEFT) != null) {
								newPpr.setLeft(lef);
							} else {
								newPpr.remove(ParagraphProperties.LEFT);
							}
						} else {
							// Otherwise a List for the target definition is reused or created, and
							// the paragraph gets the level-0 indent.
							ilfo = createListInstanceIfNecessary(document, range, ld_new, false);
							// aply list and the list lvl=0
							ListProperties lpNew = new ListProperties();
							lpNew.setIlfo(ilfo);
							lpNew.setIlvl(0);
							IndentActionHelper.modifyIndentWhenApplyOrCancelList(0,
									newPpr, lpNew, pool);
						}
					} else { // create and get List.
						// No neighbour list: force a new List so the paragraph starts its own list
						// at level 0.
						ilfo = createListInstanceIfNecessary(document, range, ld_new, true);
						ListProperties lpNew = new ListProperties();
						lpNew.setIlfo(ilfo);
						lpNew.setIlvl(0);
						IndentActionHelper.modifyIndentWhenApplyOrCancelList(0,
								newPpr, lpNew, pool);
					}
					
					// ilvl is 0 unless a neighbour's level was copied above.
					ListProperties lpNew = new ListProperties();
					lpNew.setIlfo(ilfo);
					lpNew.setIlvl(ilvl);
					newPpr.setListPr(lpNew);
					document.setParagraphAttributes(new Range(story_.id, s.getStartOffset(), Position.Bias.Forward, s
							.getEndOffset(), Position.Bias.Backward), newPpr, true);
				} else if (("DEFAULT_BULLET" == group) || ("DEFAULT_NUMBERING" == group)) {
					Element pre = story_.getParagraphElement(s.getStartOffset() - 1);
					lp = null;
					ParagraphProperties pp = null;
					while (pre != null && s != pre) {
						String pre_text = story_.getText(pre.getStartOffset(), pre.getEndOffset() - pre.getStartOffset());
						// detect list paragraph, get the List property and PP
						// property, then use them to apply on current
						// paragraph.
						lp = ParagraphPropertiesResolver.getListPr(pre);
						pp = pool.getParagraphProperties(pre.attr);
						if (lp != null) {
							break;
						} else {
							if (IDelimiterSymbols.NEW_LINE_STRING.equals(pre_text)) {
								Element pre_ = story_.getParagraphElement(pre.getStartOffset() - 1);
								if (pre == pre_) {
									lp = null;
									break;
								}
								pre = pre_;
							} else {
								lp = null;
								break;
							}
						}
					}
					if (lp == null) {
						Element after = story_.getParagraphElement(s.getEndOffset());
						if (after != null && s != after) {
							lp = ParagraphPropertiesResolver.getListPr(after);
							pp = pool.getParagraphProperties(after.attr);
						}
					}
					ListDef ld_new = getListDefByLsdi(group, document, isBullet);	
						
					ParagraphProperties pprPort = pool.getParagraphProperties(s.attr);
					ParagraphProperties newPpr = null;
					if (pprPort == null) {
						newPpr = new ParagraphProperties();
					} else {
						newPpr = pprPort.clone();
					}
					if (lp != null) {
						ListDef ld = ListUtils.getListDef(pool, lp.getIlfo(true).intValue());
						// create or get List and listDef.
						ilfo = getListByListDef(pool, ld).getIlfo(true);
						ilvl = lp.getIlvl(true);
						Integer lef = (Integer) pp.get(ParagraphProperties.LEFT);
						if (pp.get(ParagraphProperties.LEFT) != null) {
							newPpr.setLeft(lef);
						} else {
							newPpr.remove(ParagraphProperties.LEFT);
						}
					} else { // create and get List.
						ilfo = createListInstanceIfNecessary(document, range, ld_new, true);
						ListProperties lpNew = new ListProperties();
						lpNew.setIlfo(ilfo);
						lpNew.setIlvl(0);
						IndentActionHelper.modifyIndentWhenApplyOrCancelList(0,
								newPpr, lpNew, pool);
					}
					
					ListProperties lpNew = new ListProperties();
					lpNew.setIlfo(ilfo);
					lpNew.setIlvl(ilvl);
					newPpr.setListPr(lpNew);
					document.setParagraphAttributes(new Range(story_.id, s.getStartOffset(), Position.Bias.Forward, s
							.getEndOffset(), Position.Bias.Backward), newPpr, true);
				} else {
					ListDef ld_new = getListDefByLsdi(group, document, isBullet);
					ParagraphProperties pprPort = pool.getParagraphProperties(s.attr);
					ParagraphProperties newPpr = null;
					if (pprPort == null) {
						newPpr = new ParagraphProperties();
					} else {
						newPpr = pprPort.clone();
					}
					// create a new list while the selected paragraph not have
					// list formatting.
					ilfo = createListInstanceIfNecessary(document, range, ld_new, true);
					ListProperties lpNew = new ListProperties();
					lpNew.setIlfo(ilfo);
					lpNew.setIlvl(0);
					IndentActionHelper.modifyIndentWhenApplyOrCancelList(0,
							newPpr, lpNew, pool);
					newPpr.setListPr(lpNew);
					document.setParagraphAttributes(new Range(story_.id, s.getStartOffset(), Position.Bias.Forward, s
							.getEndOffset(), Position.Bias.Backward), newPpr, true);
				}
				document.endGroupEvent();
			}
		} catch (BadLocationException e) {
			// A bad offset is logged and the action stops where it was.
			TFLog.warn(TFLog.Category.WRITE, e.getMessage());
		}
	}

	/**
	 * Strip off list format for all selected paragraphs.
	 * 
	 * @param range
	 *            where to remove list.
	 */
	private void removeListPr(Range range, Document document) {
		
		PropertiesPool pool = document.getPropertiesPool();
		Story story = document.getStory(range.mStory);
		int start = range.getStartOffset();
		int end = range.getEndOffset();
		Element paragraphElement;

		document.startGroupEvent(range);
		do {
			paragraphElement = story.getParagraphElement(start);
			if (paragraphElement == null) {
				return;
			}
			if (!inRowbreak(paragraphElement)) {
				ListProperties lstPs = ParagraphPropertiesResolver.getListPr(paragraphElement);
				if (lstPs != null) {
					ParagraphProperties ppPort = pool.getParagraphProperties(paragraphElement.attr);
					ParagraphProperties ppNew = ppPort.clone();
					// set list indent to default.				
					IndentActionHelper.modifyIndentWhenApplyOrCancelList(1, ppNew, lstPs, pool);

					Document pa_Doc = story.document;
					PropertiesPool pool_t = pa_Doc.getPropertiesPool();
					// The attributes are written through the story's own document inside its own
					// group, and written again through the passed document.
					pa_Doc.startGroupEvent(new Range(story.id, paragraphElement.getStartOffset(),
							Position.Bias.Forward, paragraphElement.getEndOffset(), Position.Bias.Backward));
					// Strip off the direct list formatting of the paragraph.
					ListProperties lstPr_tmp = ppNew.getListPr(true);
					if (lstPr_tmp != null && lstPr_tmp.getIlfo(true).intValue() > 0) {
						ppNew.remove(ParagraphProperties.LIST_PR);
					}
					boolean isSet_List = false;
					ParagraphStyle paTyle = (ParagraphStyle) pool_t.getStyle(ppNew.getStyle(true));
					// find style in style hierarchy.
					java.util.Set<Integer> visitedBasedOn = new java.util.HashSet<Integer>();
					// Walks the style and its basedOn chain until one has list paragraph
					// properties or the chain ends.
					for (Style tmpS = paTyle; tmpS != null;) {
						ParagraphStyle curStyle = (ParagraphStyle) tmpS;
						// If a List Ppr exist in current and preceding Style,
						// invalidate it to paragraph.
						ParagraphProperties pP = pool_t.getParagraphProperties(curStyle.getParagraphProperties(true));
						if (pP != null && pP.getListPr(true) != null) {
							isSet_List = true;
							break;
						}
						int basedOn = curStyle.getBasedOn(true);
						// A basedOn id seen before ends the walk. Example: A based on B based on A
						// visits A, B, A, then stops when B repeats.
						tmpS = visitedBasedOn.add(basedOn) ? pool_t.getStyle(basedOn) : null;
					}
					if (isSet_List) {
						ListProperties tmpP = new ListProperties();
						tmpP.setIlfo(0);
						tmpP.setIlvl(0);
						ppNew.setListPr(tmpP);
					}

					pa_Doc.setParagraphAttributes(new Range(story.id,
							paragraphElement.getStartOffset(), Position.Bias.Forward, paragraphElement.getEndOffset(),
							Position.Bias.Backward), ppNew, true);
					pa_Doc.endGroupEvent();
					document.setParagraphAttributes(new Range(story.id,
							paragraphElement.getStartOffset(), Position.Bias.Forward, paragraphElement.getEndOffset(),
							Position.Bias.Backward), ppNew, true);
				}
			}
			start = paragraphElement.getEndOffset();
		} while (start < end);
		document.endGroupEvent();
	}
	
	/**
	 * Ends with the manager holding selected; the intermediate opposite state makes the manager
	 * register a change even if it already held that value.
	 */
	private void setSelectedToActionbarManager(int actionId, boolean selected) {
		IActionbarManager actionManager = getActionbarManager();

		// Applies selected if the UI does not have selected as an entity
		//to the same as the real status. Just check depending on document properties
		//is not enough 
		actionManager.setSelected(actionId, selected);
		//Switch the status of selected quickly once.
		actionManager.setSelected(actionId, !selected);
		actionManager.setSelected(actionId, selected);
	}
	
	/**
	 * valid paragraph except empty paragraph normally , returns<code>true</code> valid paragraph, or
	 * <code>false</code> invalid paragraph. 
	 * 
	 * <p>However empty paragraph is valid in (w:tc) table cell.
	 * */
	private static boolean validParagraph(Element paragraph, Story story) throws BadLocationException {
		int size = paragraph.getEndOffset() - paragraph.getStartOffset();
		String text = story.getText(paragraph.getStartOffset(), size);
		if (paragraph.parent.tag == XML.Tag.w_tc) {
			return true;
		}
		// Outside table cells, a paragraph is valid only when its text has a non-whitespace
		// character.
		return text == null || text.trim().length() == 0 ? false : true;
	}

	@Override
	protected final void doIt(Extras extras) {
		if(getActivity().isEditMode()){
			WriteEditorActivity editor = getActivity();
			AndroidDocument document = editor.getDocument();
			Range range = document.getSelection().current();
			if(getActionID() == R.id.write_action_list_bullet_none){
				// nothing to apply
			} else if(getActionID() == R.id.write_action_list_numbering_none){
				removeListPr(range, document);
			} else if(getActionID() == R.id.write_action_list_bullets){
				perform("DEFAULT_BULLET", range, document, true);
			} else if(getActionID() == R.id.write_action_list_numberings){
				perform("DEFAULT_NUMBERING", range, document);
			} else if(getActionID() == R.id.write_action_list_bullet_circle){
				perform("30AF605F", range, document, true); 
			} else if(getActionID() == R.id.write_action_list_bullet_empty_circle){
				perform("227B1203", range, document, true);
			} else if(getActionID() == R.id.write_action_list_bullet_square){
				perform("030743A1", range, document, true); 
			} else if(getActionID() == R.id.write_action_list_numbering_decimal_dot){
				perform("31FD6233", range, document); 
			} else if(getActionID() == R.id.write_action_list_numbering_decimal_brace){
				perform("49A32BFA", range, document); 
			} else if(getActionID() == R.id.write_action_list_numbering_alpha_upper_dot){
				perform("1C8965EE", range, document); 
			} else if(getActionID() == R.id.write_action_list_numbering_alpha_lower_dot){
				perform("47956CF7", range, document); 
			} else if(getActionID() == R.id.write_action_list_numbering_alpha_lower_brace){
				perform("3FFA2CC3", range, document); 
			} else if(getActionID() == R.id.write_action_list_numbering_roman_upper_dot){
				perform("1CCC767F", range, document); 
			} else if(getActionID() == R.id.write_action_list_numbering_roman_lower_dot){
				perform("6C3E5344", range, document); 
			}
					
			// After any action, the selection is scrolled into view and the action bar is
			// refreshed.
			WriteEditorActivity activity = getActivity();
			activity.ensureVisibility(activity.getDocument().getSelection().current());
			activity.getRootView().updateActionbar();
		}
	}
	
	@Override
	public final void onPrepareToolbarItem() {
		super.onPrepareToolbarItem();
		if(isEnabled()){
			WriteEditorActivity activity = getActivity();
			AndroidDocument document = activity.getDocument();
			PropertiesPool pool = document.getPropertiesPool();
			Range range = document.getSelection().current();
			Story story = document.getStory(range.mStory);
			
			Integer lsdiNumber = null;
			
			//Update selected status depending on model information
			int index = range.getStartOffset();
			int actionid = getActionID();
			Element paragraph = story.getParagraphElement(index);
			ListProperties listPr = ParagraphPropertiesResolver.getListPr(paragraph);
			if(listPr != null && listPr.getIlfo(true).intValue() > 0){
				Lvl lvl = ListUtils.getlvl(pool, listPr.getIlfo(true), listPr.getIlvl(true));
				if(lvl != null){
					//Specific numbering template
					String tplcCode = lvl.getTplc(true);
					if("0409000F".equals(tplcCode)){
						lsdiNumber = R.id.write_action_list_numbering_decimal_dot;
					} else if("6F36D066".equals(tplcCode)){
						lsdiNumber = R.id.write_action_list_numbering_decimal_brace;
					}else if("04090019".equals(tplcCode)){
						lsdiNumber = R.id.write_action_list_numbering_alpha_upper_dot;
					}else if("4392858C".equals(tplcCode)){
						lsdiNumber = R.id.write_action_list_numbering_alpha_lower_dot;
					}else if("3E7ED196".equals(tplcCode)){
						lsdiNumber = R.id.write_action_list_numbering_alpha_lower_brace;
					}else if("0409001B".equals(tplcCode)){
						lsdiNumber = R.id.write_action_list_numbering_roman_lower_dot;
					}else if("04090013".equals(tplcCode)){
						lsdiNumber = R.id.write_action_list_numbering_roman_upper_dot;
					}else if("04090001".equals(tplcCode)){ //Specific bullet template
						lsdiNumber = R.id.write_action_list_bullet_circle;
					}else if("04090003".equals(tplcCode)){
						lsdiNumber = R.id.write_action_list_bullet_empty_circle;
					}else if("04090005".equals(tplcCode)){
						lsdiNumber = R.id.write_action_list_bullet_square;
					}
					
					// The matching action is marked selected. Roman lower dot and bullet square
					// also mark their umbrella numbering or bullet item and this action as
					// selected. The other matched ids keep the state just set.
					if(lsdiNumber != null && lsdiNumber == actionid){
						setSelectedToActionbarManager(actionid, true);
						if(actionid == R.id.write_action_list_numberings){
							actionid = R.id.write_action_list_numbering_decimal_dot;
						}
						if(actionid == R.id.write_action_list_bullets){
							actionid = R.id.write_action_list_bullet_circle;
						}
						if(actionid == R.id.write_action_list_numbering_decimal_dot ||
								actionid == R.id.write_action_list_numbering_decimal_brace ||
								actionid == R.id.write_action_list_numbering_alpha_upper_dot ||
								actionid == R.id.write_action_list_numbering_alpha_lower_dot ||
								actionid == R.id.write_action_list_numbering_alpha_lower_brace ||
								actionid == R.id.write_action_list_numbering_roman_upper_dot){
						} else if(actionid == R.id.write_action_list_numbering_roman_lower_dot){
							setSelectedToActionbarManager(R.id.write_action_list_numberings, true);
							setSelected(true);
						} else if(actionid == R.id.write_action_list_bullet_circle ||
								actionid == R.id.write_action_list_bullet_empty_circle){
						} else if(actionid == R.id.write_action_list_bullet_square){
							setSelectedToActionbarManager(R.id.write_action_list_bullets, true);
							setSelected(true);
						} else{
							setSelectedToActionbarManager(actionid, false);
							setSelected(false);
						}
					} else {
						// No match: deselect, then let the level's nfc choose between the bullet
						// and numbering id groups.
						setSelectedToActionbarManager(actionid, false);
						
						if(lvl.getNfc(true).intValue() == 23){
							// The umbrella bullets id is treated as the circle id, so it lands in
							// the branch that keeps the deselection above.
							if(actionid == R.id.write_action_list_bullets){
								actionid = R.id.write_action_list_bullet_circle;
							}
							if(actionid == R.id.write_action_list_bullet_circle ||
									actionid == R.id.write_action_list_bullet_empty_circle){
							} else if(actionid == R.id.write_action_list_bullet_square){
								setSelectedToActionbarManager(R.id.write_action_list_bullets, true);
								setSelected(true);
							} else {
								setSelectedToActionbarManager(actionid, false);
								setSelected(false);
							}
						} else{
							// The umbrella numberings id is treated as decimal dot, with the same
							// effect.
							if(actionid == R.id.write_action_list_numberings){
								actionid = R.id.write_action_list_numbering_decimal_dot;
							}
							if(actionid == R.id.write_action_list_numbering_decimal_dot ||
									actionid == R.id.write_action_list_numbering_decimal_brace ||
									actionid == R.id.write_action_list_numbering_alpha_upper_dot ||
									actionid == R.id.write_action_list_numbering_alpha_lower_dot ||
									actionid == R.id.write_action_list_numbering_alpha_lower_brace ||
									actionid == R.id.write_action_list_numbering_roman_upper_dot){
							} else if(actionid == R.id.write_action_list_numbering_roman_lower_dot){
								setSelectedToActionbarManager(R.id.write_action_list_numberings, true);
								setSelected(true);
							} else {
								setSelectedToActionbarManager(actionid, false);
								setSelected(false);
							}
						}	
					}
				}
			} else {
				// No list at the selection start: "numbering none" is shown selected, "bullet
				// none" is left unchanged and every other id is deselected.
				if(actionid == R.id.write_action_list_bullet_none){
					// no state change for bullet none
				} else if(actionid == R.id.write_action_list_numbering_none){
					setSelectedToActionbarManager(actionid, true);
				} else {
					setSelectedToActionbarManager(actionid, false);
					setSelected(false);
				}
			}
		}
	}
}
