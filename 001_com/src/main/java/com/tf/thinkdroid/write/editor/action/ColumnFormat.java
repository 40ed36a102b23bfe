/*
 * Applies one of five column layouts to the section under the caret, and shows the current layout
 * in the action bar. The action ID given at construction picks the layout: one, two or three equal
 * columns, or two unequal columns biased left or right. doIt copies the section's properties,
 * builds a Cols for the chosen layout and writes it over the selection range. onPrepareToolbarItem
 * reads the section back, sorts its columns into the same five cases, and marks this action's
 * toolbar item selected only when they match. isEnabled limits the action to the main story.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.Paper;
import com.tf.write.model.util.ModelUtils;

public final class ColumnFormat extends WriteEditModeAction {
    /**
     * Copy of getActionID(), read by the toolbar code to decide which layout this instance stands
     * for.
     */
    private int actionID;

    public ColumnFormat(WriteEditorActivity activity, int actionID) {
        super(activity, actionID);
        this.actionID = getActionID();
    }

    /**
     * Ends with the item selected; the false call in between means the manager sees the item go
     * off and back on even when it was already selected.
     */
    private void setSelectedToActionbar(IActionbarManager actionbarMgr){
    	actionbarMgr.setSelected(actionID, true);
    	actionbarMgr.setSelected(actionID, false);
    	actionbarMgr.setSelected(actionID, true);
    }

    @Override
    protected final void doIt(Extras extras) {
        WriteEditorActivity activity = getActivity();

        AndroidDocument document = activity.getDocument();
        PropertiesPool propertiesPool = document.getPropertiesPool();
        Range selection = document.getSelection().current();
        int docOffset = selection.getStartOffset();

        Story story = document.getStory(selection.mStory);
        Story.Element sectionElement = story.getSectionElement(docOffset);
        int sectionAttr = sectionElement.attr;
        SectionProperties sectionProps = propertiesPool.getSectionProperties(sectionAttr);
        // The pooled properties are cloned, or new ones are made when the pool has none, so
        // setCols below changes a separate object that is then passed to setSectionAttributes.
        if (sectionProps == null) {
            sectionProps = new SectionProperties();
        }
        else {
            sectionProps = (SectionProperties) sectionProps.clone();
        }

        int num = 0;
        boolean isEqualCols = false;
        int[] widths = null;
        Paper paper = ModelUtils.getPaper(sectionProps);
        num = 1;
        // The usable width is the paper width minus both side margins; the bias cases split it
        // after removing one 720-unit gap.
        int width = paper.getWidth() - paper.getMarginLeft() - paper.getMarginRight();
        if (getActionID() == R.id.write_action_column_single) {
        	isEqualCols = true;
            num = 1;
        } else if (getActionID() == R.id.write_action_column_twin) {
        	isEqualCols = true;
            num = 2;
        } else if (getActionID() == R.id.write_action_column_triple) {
        	isEqualCols = true;
            num = 3;
        } else if (getActionID() == R.id.write_action_column_bias_left) {
        	isEqualCols = false;
            num = 2;
            int space = 720;
            width = width - space;
            widths = new int[2];
            widths[0] = width / 3;
            widths[1] = width - width / 3;
        } else if (getActionID() == R.id.write_action_column_bias_right) {
        	isEqualCols = false;
            num = 2;
            int space = 720;
            width = width - space;
            widths = new int[2];
            widths[0] = width - width / 3;
            widths[1] = width / 3;
        }

        Cols cols = null;
        // Equal layouts carry only the count and a shared 720 gap; unequal ones list each Col with
        // its own width and a 720 gap.
        if (isEqualCols) {
        	cols = new Cols();
        	cols.setEqualWidth(true);
        	cols.setNum(num);
			cols.setSpace(720);
        } else {
        	cols = new Cols();
        	cols.setEqualWidth(false);
        	cols.setNum(num);
	        for (int i = 0; i < widths.length; i++) {
				Col col = new Col();
				col.setW(widths[i]);
				col.setSpace(720);
				cols.addCol(col);
			}
        }
        sectionProps.setCols(cols);

        // Both ends take forward bias, and the section attributes apply over the whole current
        // selection, starting at the offset used to find the section.
        Range range = new Range(story.id, docOffset, Position.Bias.Forward, selection.getEndOffset(), Position.Bias.Forward);
        document.setSectionAttributes(range, sectionProps, true);

        // Refreshes the action bar so onPrepareToolbarItem can mark the layout just applied.
        activity.getRootView().updateActionbar();
    }

    @Override
    public final boolean isEnabled() {
        boolean enabled = super.isEnabled();
        if (enabled) {
            AndroidDocument document = getActivity().getDocument();

            Range selection = document.getSelection().current();
            if (selection != null) {
                int story = document.getMainStory();

                // Columns are applied only to sections of the main story, so a selection in any
                // other story, or no selection at all, disables the action.
                if (story != selection.mStory) {
                    // We do not allow applying columns to text
                    // box, footnote or header/footer
                    enabled = false;
                }

            } else {
                enabled = false;
            }
        }

        return enabled;
    }

    @Override
    public final void onPrepareToolbarItem() {
        super.onPrepareToolbarItem();

        if (isEnabled()) {
            AndroidDocument document = getActivity().getDocument();
            PropertiesPool propertiesPool = document.getPropertiesPool();

            Range selection = document.getSelection().current();
            int docOffset = selection.getStartOffset();

            Story story = document.getStory(selection.mStory);
            SectionProperties sectionProps = null;
            Story.Element sectionElement = story.getSectionElement(docOffset);
            if (sectionElement != null) {
                int sectionAttr = sectionElement.attr;
                sectionProps = propertiesPool.getSectionProperties(sectionAttr);
            }

            if (sectionProps != null) {
                Cols cols = sectionProps.getCols(true);
                if (cols != null) {
                    int num = cols.getNum();

                    Boolean equalWidthBoolean = cols.getEqualWidth();
                    int[] columnWidths = cols.getColumnWidths();
                    // A null equal-width flag counts as equal widths.
                    boolean equalWidth = equalWidthBoolean != null ? equalWidthBoolean.booleanValue() : true;

                    int columnType;
                    // Two unequal columns are told apart by recomputing the first width the way
                    // doIt does. If column one equals a third of the reduced width, the layout is
                    // bias left (4); otherwise it is bias right (5). With the 9000 example, a
                    // first width of 2760 gives 4. Two columns set with other widths, or read
                    // after the margins change, fall to 5.
                    if(!equalWidth && num == 2){
                        Paper paper = ModelUtils.getPaper(sectionProps);
                        int width = paper.getWidth() - paper.getMarginLeft() - paper.getMarginRight();
                        int space = 720;
                        width = width - space;
                        int base = width/3;
                        if(columnWidths[0] == base){
                            columnType = 4;
                        } else {
                            columnType = 5;
                        }
                    } else if (num >= 1 && num <= 3) {
                        columnType = num;
                    } else {
                        columnType = -1;
                    }
                    IActionbarManager actionbarMgr = getActivity().getActionbarManager();
                    // Only the button whose layout matches the section is selected; every other
                    // column button is cleared.
                    if (actionID == R.id.write_action_column_single && columnType == 1) {
                    	setSelectedToActionbar(actionbarMgr);
                    } else if (actionID == R.id.write_action_column_twin && columnType == 2) {
                    	setSelectedToActionbar(actionbarMgr);
                    } else if (actionID == R.id.write_action_column_triple && columnType == 3) {
                    	setSelectedToActionbar(actionbarMgr);
                    } else if (actionID == R.id.write_action_column_bias_left && columnType == 4) {
                    	setSelectedToActionbar(actionbarMgr);
                    } else if (actionID == R.id.write_action_column_bias_right && columnType == 5) {
                    	setSelectedToActionbar(actionbarMgr);
                    } else {
                    	actionbarMgr.setSelected(actionID, false);
                    }
                }
            }
        }
    }
}
