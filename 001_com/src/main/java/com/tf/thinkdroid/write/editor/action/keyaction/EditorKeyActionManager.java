/*
 * Intercepts single typed characters that have editor-specific meaning: processActionKey looks the
 * character up in a static table and lets the matching delegator handle it, then posts an
 * action-bar refresh when the delegator reports the key consumed. Enter steps list paragraphs that
 * hold a run of type 5 up one list level or out of the list, and at offset 0 in front of a table
 * inserts a paragraph before the table. Tab indents one or more paragraphs, with list-aware limits
 * based on the line wrapping width. processActionKey returns false for any other text or when the
 * delegator declines.
 */
package com.tf.thinkdroid.write.editor.action.keyaction;

import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.action.IndentActionHelper;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.properties.IndentResolver;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.view.LineView;

import java.util.HashMap;
import java.util.Vector;

public final class EditorKeyActionManager {

    /**
     * Keyed by the single character of the typed text; filled once in the static block and only
     * read afterwards.
     */
    private static HashMap<Character, IKeyActionDelegator> mKeyActionMap = new HashMap<Character, IKeyActionDelegator>();

    static {
        mKeyActionMap.put('\t', new Tab());
        mKeyActionMap.put('\n', new Enter());
    }

    /**
     * Not instantiable; every entry point is static.
     */
    private EditorKeyActionManager() {

    }

    /**
     * Text of any length other than 1 is never intercepted, so a multi-character string returns
     * false even if it contains a tab or newline.
     */
    public static boolean processActionKey(CharSequence text, final WriteEditorActivity activity) {
        if (text.length() == 1) {
            final IKeyActionDelegator delegator = mKeyActionMap.get(text.charAt(0));
            if (delegator != null && delegator.action(activity)) {
                // Only the action-bar category items are refreshed, posted through runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    public final void run() {
                      activity.getRootView().updateActionbar(activity.getCategoryActionID(Integer.valueOf(WriteAction.ACTION_CATEGORY_ACTIONBAR)));  
                    };
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when it changed the list level or list membership, or when it inserted a
     * paragraph before a leading table; otherwise false.
     */
    private static final class Enter implements IKeyActionDelegator {
        @Override
        public final boolean action(WriteActivity activity) {
            //
            // run 타입 5가 있는 목록 문단에서 줄바꿈할 때는
            // 목록 수준을 낮추거나 목록을 해제한다.
            //
            boolean isBreak = false;
            
            AndroidDocument doc = activity.getDocument();
            Range selection = doc.getSelection().current();
            Story model = doc.getStory(selection.mStory);
            // mark is the selection start and depth the selection end; both must lie in one
            // paragraph for the list handling.
            int mark = selection.getStartOffset();
            int depth = selection.getEndOffset();
            
            Story.Element pElement = model.getParagraphElement(mark);
            // 한 개의 문단이 아닌 여러 개의 문단인 경우에 대한 처리.
            if (pElement.getStartOffset() > mark || pElement.getEndOffset() < depth) {
                // do nothing!
            } else {
                ListProperties listPr = ParagraphPropertiesResolver.getListPr(pElement);
                if (listPr != null) {
                    int count = pElement.getElementCount();
                    // Scans leaves until the first whose run type is 0 to 12, skipping other
                    // types; missing run properties count as 0. isBreak is set only when that
                    // first leaf is type 5, since case 5 falls through to i = count. Example: leaf
                    // types [5, 0] break; [0, 5] do not.
                    for (int i = 0; i < count; i++) {
                        Story.Element leaf = pElement.getElement(i);
                        RunProperties rp = doc.getPropertiesPool().getRunProperties(leaf.attr);
                        int runType = rp != null ? rp.getRunType() : 0;
                        switch (runType) {
                        case 5:
                            isBreak = true;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            i = count;
                            break;
                        }
                    }

                    if (isBreak) {
                        PropertiesPool pool = doc.getPropertiesPool();
                        ParagraphProperties pProperties = pool.getParagraphProperties(pElement.attr).clone();
                        // Above level 0 the paragraph is stepped back through
                        // IndentActionHelper.processSinglePara over the whole paragraph, with
                        // first argument 1 and amount 400.
                        if (listPr.getIlvl(true) > 0) {
                            ListProperties newLP = (ListProperties) listPr.clone();
                            newLP.setIlvl(newLP.getIlvl(true) - 1);
                            pProperties.setListPr(newLP);
                            IndentActionHelper.processSinglePara(1, 
                                    400,
                                    new Range(model.id, pElement.getStartOffset(), Position.Bias.Forward,
                                            pElement.getEndOffset(), Position.Bias.Backward),
                                    pElement, -1);
                        } else {
                            // At level 0 the paragraph leaves the list: a "List Paragraph" style,
                            // the left indent and the list properties are removed from a clone of
                            // its properties, which is then applied to the whole paragraph.
                            int styleID = pProperties.getStyle(true);
                            if (styleID != -1) {
                                if ("List Paragraph".equals(pool.getStyle(styleID).getName(true))) {
                                    pProperties.remove(ParagraphProperties.STYLE);
                                }
                            }
                            pProperties.remove(ParagraphProperties.LEFT);
                            pProperties.remove(ParagraphProperties.LIST_PR);
                            doc.setParagraphAttributes(new Range(model.id,
                                            pElement.getStartOffset(), Position.Bias.Forward, pElement.getEndOffset(),
                                            Position.Bias.Backward), pProperties, true);
                        }
                    }
                }
            }
            
            if (isBreak == false) {
                // 문서 맨 앞이 테이블이면 테이블 앞에 빈 줄을 삽입한다.
                selection = doc.getSelection().current();
                model = doc.getStory(selection.mStory);
                mark = selection.getStartOffset();
                
                boolean isInserted = false;
                // Only a selection starting at offset 0 qualifies, and only when a table element
                // is found there.
                if (mark == 0) {
                    Story.Element tableElement = model.getTableElement(mark);
                    if (tableElement != null) {
                        int offset = tableElement.getStartOffset();
                        // Inserts one offset before the table start, never below 0. Example: a
                        // table at 0 inserts at 0; a table at 3 inserts at 2.
                        insertParabreakBeforeTable(model, offset == 0 ? 0 : --offset < 0 ? 0 : offset);
                        isInserted = true;
                    }
                }
                
                // No list change and no insertion, so the key is reported as not consumed.
                if (isInserted == false) {
                    return false;
                }
            }
            
            return true;
        }
        
        /**
         * Builds element specs for a one-character paragraph whose run has type 5, the type Enter
         * checks for in list paragraphs, and inserts them over offset to offset + 1.
         */
        private static void insertParabreakBeforeTable(final Story story, int offset) {
            RunProperties rp = new RunProperties();
            rp.setRunType(5);
            // The run properties are pooled first; the returned id is what the content spec refers
            // to.
            int runID = story.document.getPropertiesPool().addRunProperties(rp);
            
            Vector<Story.ElementSpec> vector = new Vector<Story.ElementSpec>();
            for (int i = 0; i < 4; i++) {
                vector.add(new Story.ElementSpec(-1, Story.ElementSpec.EndTagType));                
            }
            vector.add(new Story.ElementSpec(-1, Story.ElementSpec.StartTagType));
            vector.add(new Story.ElementSpec(runID, Story.ElementSpec.ContentType, IDelimiterSymbols.NEW_LINE_STRING.toCharArray(), 0, 1));
            vector.add(new Story.ElementSpec(-1, Story.ElementSpec.EndTagType));
            
            Story.ElementSpec[] specs = vector.toArray(new Story.ElementSpec[0]);
            Range range = new Range(story.id, offset, Position.Bias.Forward, offset + 1, Position.Bias.Forward);
            try {
                // A BadLocationException is only printed; Enter still returns true.
                story.document.insertElementSpec(range, specs, false);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Indents the paragraphs the selection touches, returning true when it handled the key.
     */
    private static final class Tab implements IKeyActionDelegator {

        @Override
        public final boolean action(WriteActivity activity) {
            boolean isAction = false;
            AndroidDocument doc = activity.getDocument();
            AndroidEditorRootView rootView = (AndroidEditorRootView)activity.getRootView();
            Range selection = doc.getSelection().current();
            Story model = doc.getStory(selection.mStory);

            int mark = selection.getStartOffset();
            int depth = selection.getEndOffset();

            Story.Element startElement = model.getParagraphElement(mark);
            Story.Element endElement = model.getParagraphElement(depth);

            // Width comes from the first paragraph's line-view parent when laid out, otherwise
            // from IndentActionHelper.getNearnessMaxLineWidth.
            LineView lv = rootView.getLineView(model.id, startElement.getStartOffset(), Position.Bias.Forward);
            int maxLineWidth;
            if (lv == null) {
                maxLineWidth = IndentActionHelper.getNearnessMaxLineWidth(startElement);
            } else {
                maxLineWidth = (int)lv.getParent().getWrappingWidth();
            }

            // 한 개의 문단이 아닌 여러 개의 문단인 경우에 대한 처리.
            if (startElement.getStartOffset() > mark || startElement.getEndOffset() < depth) {
                // mark, depth 가 문서 밖에 있을 가능성 확인
                int endRootOffset = model.getContentRootElement().getEndOffset();
                // Clamps both ends to the content root end so getParagraphElement gets offsets
                // inside the story.
                if (mark > endRootOffset) {
                    mark = endRootOffset;
                }
                if (depth > endRootOffset) {
                    depth = endRootOffset;
                }

                boolean isMultiIndentEnabled = true;
                // Walks paragraphs from mark until one allows indenting or is a head list element;
                // isMultiIndentEnabled keeps the result for the last paragraph checked, so if none
                // qualifies before mark reaches depth nothing is indented. Each step moves mark to
                // the paragraph end and recomputes the width there.
                do {
                    Story.Element e = model.getParagraphElement(mark);
                    if (e == null) {
                        break;
                    }
                    isMultiIndentEnabled = IndentActionHelper.isIndentEnabledNoSelection(doc, e, maxLineWidth, 0);
                    ListProperties listPr = ParagraphPropertiesResolver.getListPr(e);
                    if ((listPr != null && IndentActionHelper.isHeadListElement(doc, e, listPr)) || isMultiIndentEnabled) {
                        break;
                    }

                    mark = e.getEndOffset();
                    lv = rootView.getLineView(model.id, mark, Position.Bias.Forward);
                    if (lv == null) {
                        maxLineWidth = IndentActionHelper.getNearnessMaxLineWidth(e);
                    } else {
                        maxLineWidth = (int)lv.getWrappingWidth();
                    }
                } while (mark < depth);

                // Indents every paragraph from startElement to endElement by 800, using the width
                // from the last paragraph checked.
                if (isMultiIndentEnabled) {
                    IndentActionHelper.processMultiplePara(0, 800,
                                                            selection, startElement, endElement, maxLineWidth);
                }
                
                // The multi-paragraph path always consumes the key, even when nothing was
                // indented.
                return true;
            } else {
                int length = startElement.getElementCount();
                boolean isSingleIndentEnabled = false;
                // The first leaf with run type 0 to 12 decides: indenting is allowed only when the
                // selection start is at or before that leaf's start. Example: first such leaf at
                // 50, mark 50 allows it; mark 53 does not, and Tab returns false.
                for (int i = 0; i < length; i++) {
                    Story.Element leaf = startElement.getElement(i);
                    RunProperties rp = doc.getPropertiesPool().getRunProperties(leaf.attr);
                    int runType = rp != null ? rp.getRunType() : 0;
                    switch (runType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        if (mark <= leaf.getStartOffset()) {
                            isSingleIndentEnabled = true;
                        }
                        i = length;
                        break;
                    }
                }

                if (isSingleIndentEnabled) {
                    PropertiesPool pool = doc.getPropertiesPool();
                    ParagraphProperties pProperties = pool.getParagraphProperties(startElement.attr);
                    ListProperties listPr = ParagraphPropertiesResolver.getListPr(startElement);

                    if (listPr == null) {
                        // When canApplyIndent refuses, the key is still consumed with no change.
                        if (!IndentActionHelper.canApplyIndent(pool, pProperties, maxLineWidth, 0)) {
                            return true;
                        }

                        pProperties = pProperties == null ? new ParagraphProperties() : pProperties.clone();
                        // Plain paragraph: the left indent grows by 800 on a clone, or on new
                        // properties when the paragraph has none.
                        pProperties.setLeft(pProperties.getLeft(true) + 800);

                        doc.setParagraphAttributes(new Range(model.id,
                                                     startElement.getStartOffset(), Position.Bias.Forward,
                                                     startElement.getEndOffset(), Position.Bias.Backward),
                                                     pProperties, true);
                    } else {
                        // List paragraph: prevPointValue is the explicit left minus 400, or the
                        // list level's first-line plus left indent when no explicit left exists.
                        Integer left = (Integer) pProperties.get(ParagraphProperties.LEFT);
                        int rightValue = IndentResolver.getRight(pProperties, pool);
                        int indentLevelLeft = IndentResolver.getListFirstLine(listPr, pool) + IndentResolver.getListLeft(listPr, pool);
                        int prevPointValue = left == null ? indentLevelLeft : left - 400;
                        boolean isHeadListElement = IndentActionHelper.isHeadListElement(doc, startElement, listPr);
                        // Example: width 9000, left 1200, right 0 gives 800 + 400 + 0 = 1200,
                        // which is not over the width.
                        boolean isOverMaxLength = maxLineWidth < prevPointValue + 400 + rightValue;

                        // Level 8 is indented only when the paragraph is the head list element,
                        // and a head element must also pass canApplyIndent.
                        if ((isHeadListElement || listPr.getIlvl(true) != 8) && !isOverMaxLength) {
                            if (!isHeadListElement || IndentActionHelper.canApplyIndent(pool, pProperties, maxLineWidth, 0)) {
                                IndentActionHelper.processSinglePara(0, 400,
                                        selection, startElement, maxLineWidth);
                            }
                        }
                    }
                    
                    // The key counts as consumed whenever the single-paragraph path is entered,
                    // even if the checks above skipped the indent.
                    isAction = true;
                }
                
                return isAction;
            }
        }
    }

    public static interface IKeyActionDelegator {
        /**
         * Returns whether it has consumed the key event by itself.
         * 
         * @param activity the activity receiving the key
         * @return true if it consumed the key event, false otherwise.
         */
        public boolean action(WriteActivity activity);
    }
}
