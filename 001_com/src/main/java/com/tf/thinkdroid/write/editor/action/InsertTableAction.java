/*
 * Inserts a table at the caret, with a row and column count chosen by the user, in two passes
 * through doIt. The first pass adds a table input view to the action bar's sub container. The
 * second pass gets a result intent with RESULT_OK and reads the counts. It may insert a paragraph
 * break, then builds the table element and assigns table, cell, paragraph and run properties from
 * the properties pool. It selects the table start and lays the view out again, and its edits sit
 * between startGroupEvent and endGroupEvent.
 */
package com.tf.thinkdroid.write.editor.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tf.base.TFLog;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.popup.KPopupContentViewCreator;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.WriteTrackerView;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.model.struct.TblGrid;
import com.tf.write.model.util.TableUtilities;
import com.tf.write.view.AbstractView;
import com.tf.write.view.LineView;

import java.util.ArrayList;

/**
 * 테이블을 삽입하는 Action.
 * 
 */
public final class InsertTableAction extends WriteEditModeAction {

	/**
	 * 생성자
	 * 
	 * @param pActivity
	 */
	public InsertTableAction(WriteEditorActivity pActivity, int pActionID) {
		super(pActivity, R.id.write_action_insert_table);
	}

	/**
	 * 테이블 열을 등분해서 배분
	 * @param width
	 * @param columns
	 * @return
	 */
	private static int[] getWidths(int width, int columns) {
		// Splits width into columns parts and gives the integer-division remainder to the last
		// column: width 1000 with 3 columns gives 333, 333, 334. columns must be at least 1, since
		// 0 divides by zero.
		int[] widths = new int[columns];
		
		int unit = width / columns;
		for(int i=0; i<columns-1; i++) {
			widths[i] = unit;
		}
		widths[columns-1] = width - (unit * (columns - 1));
		
		return widths;
	}
	
	/**
	 * Inserts a paragraph break into the text based on the previous paragraph.
	 * 
	 * @param document the document on which the command will be executed
	 * @param element the previous paragraph element
	 * @param range document range for inserting a paragraph
	 */
	private static void insertParaBreak(AndroidDocument document, Story.Element element, Range range) {
		// The new line is inserted with the run properties held in the previous paragraph's
		// properties. A BadLocationException is logged and not rethrown.
		try {

			PropertiesPool pool = document.getPropertiesPool();
			ParagraphProperties pProps = pool.getParagraphProperties(element.attr);
			document.insertString(range, IDelimiterSymbols.NEW_LINE_STRING,
					pProps.getRunProperties(true));
			
		} catch (BadLocationException e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);			
		}
	}

	/**
	 * @param pExtras 전달되는 Intent, Result Code를 담은 extras
	 */
	@Override
	protected final void doIt(Extras pExtras) {
		WriteEditorActivity activity = getActivity();
		if(!activity.isEditMode()) {
			return ;
		}

		Intent resultIntent = getExtraIntent(pExtras);
		Integer resultCode = getExtraResultCode(pExtras);
		/*
		 * 처음 액션을 호출했을 경우. popup view를 생성하면 된다.
		 */
		if(resultIntent == null && resultCode == null) {
			// First pass: show the row and column input view for this action id in the action
			// bar's sub container.
			KPopupContentViewCreator popupContentCreator = new KPopupContentViewCreator(getActivity());
			ArrayList<View> views = popupContentCreator.createTableInputView(getActionID());
			getActionbarManager().getSubContainer().addContents(views);
		}
		/*
		 * 결과 값이 살아 있는 경우. 테이블을 실제로 추가하도록 한다.
		 */
		else if(resultIntent != null && resultCode != null) {
			/*
			 * 결과가 성공인 경우.
			 */
			if(resultCode == Activity.RESULT_OK) {
				// set depth
				getActionbarManager().getSubContainer().initDepth();
				
				AndroidDocument document = activity.getDocument();
				// values holds the row count at index 0 and the column count at index 1.
				int[] actionValues = resultIntent.getIntArrayExtra("values");
				
				final int rows = actionValues[0];
				final int columns = actionValues[1];

				final Selection selection = document.getSelection();
				final Range range = selection.current();
				final Story story = document.getStory(range.mStory);
				
				int offset = range.getStartOffset();

				Story.Element element = story.getParagraphElement(offset);
				// Opens an edit group that stays open until endGroupEvent below, which runs
				// whether or not the table is created.
				document.startGroupEvent(range);
				
				boolean isInTable = (element.parent.tag == XML.Tag.w_tc);
				
				// && binds tighter than ||. So a break is needed when the caret is not at the
				// paragraph start, or when a table ends just before the caret outside a cell.
				// Example: a caret at 12 in a paragraph starting at 5 inserts the break, and the
				// table is built at 13.
				boolean insertParaBreak = (element.getStartOffset() != offset
						|| story.getTableElement(offset - 1) != null && !isInTable);

				if (insertParaBreak) {
					insertParaBreak(document, element, range);
					// position points paragraph break
					offset++;
				}

				Story.Element table = TableUtilities.createTableElement(null, story, offset, rows, columns);
				if (table != null) {
					TableWidth tblW = new TableWidth();
					// element가 놓인 영역의 너비로 테이블 너비를 계산한다.
					int startOffset = element.getStartOffset();
					// The width comes from the wrapping width of the view that holds the
					// paragraph's first line. With no line view or no parent it stays 0.
					LineView lineView = activity.getRootView().getLineView(story.id, startOffset, Position.Bias.Forward);
					
					int width = 0;
					if( lineView != null ) {
						AbstractView parent = lineView.getParent();
						if( parent != null ) {
							width = (int)parent.getWrappingWidth();
						}
					}
					width = width - (width / 32);
					int[] widths;
					int[] gridWidths;
					// The width first loses a 32nd. Inside a cell 270 is then taken off, otherwise
					// 216 is added, and cell and grid widths are split from the same value.
					// Example outside a table: 6400 becomes 6200, plus 216 gives 6416, and 3
					// columns get 2138, 2138, 2140.
					if (isInTable) {
						int correctWidth = width - 270;
						widths = getWidths(correctWidth, columns);
						gridWidths = getWidths(correctWidth, columns);
					} else {
						widths = getWidths(width + 216, columns);
						width = width + 216;
						gridWidths = getWidths(width, columns);
					}
							
					//CT_TblPr
					PropertiesPool pool = table.getPropertiesPool();
					int attr = pool.defaultTable;
					
					TableProperties prop = new TableProperties();
					TableBorder border = new TableBorder();
					border.addBorder(0, new Border(1, 4));
					border.addBorder(1, new Border(1, 4));
					border.addBorder(2, new Border(1, 4));
					border.addBorder(3, new Border(1, 4));
					border.addBorder(4, new Border(1, 4));
					border.addBorder(5, new Border(1, 4));
					prop.setStyle(attr);
					prop.setBorder(border);
					prop.setTblW(new TableWidth(tblW._value, tblW._type));
					prop.setLook("01E0");
					prop.setTblGrid(new TblGrid(gridWidths));
					attr = pool.addTableProperties(prop);
					table.attr = attr;
					
					// Set CT_PPr
					ParagraphProperties origProps = ParagraphPropertiesResolver.getParagraphProperties(element);
					// The caret paragraph's properties are cloned and changed for the cell
					// content, while origProps stays as it was for use after the table.
					ParagraphProperties props = origProps.clone();
					props.setSpacingAfter(0);
					props.setSpacingLine(240);
					props.setLineRule(0);
					
					// Set CT_CPr
					Story.Element curParaFirstRunElem = story.getMatchNameElement(range.getStartOffset(),
							XML.Tag.w_r, false);
					RunProperties runProps = document.getPropertiesPool()
							.getRunProperties(curParaFirstRunElem.attr);
					runProps = runProps.clone();
					runProps.setRunType(5);

					// CT_TrPr
					TableCellProperties tcProp = new TableCellProperties();
					tcProp.setRowBreak(true);
					int lastElemAttr = pool.addTableCellProperties(tcProp);
					
					// CT_TcPr
					int firstCellAttr;
					tcProp = new TableCellProperties();
					// Every regular cell gets widths[0] with type 2, so the larger last-column
					// width appears only in the grid.
					tcProp.setTcW(new TableWidth(widths[0], 2));
					firstCellAttr = pool.addTableCellProperties(tcProp);
					
					// Attach attributes
					int rowCount = table.getElementCount();
					for (int i = 0; i < rowCount; i++) {
						Story.Element row = table.getElement(i);
						// Each row holds the cells plus one final element. The loop skips that
						// element, and the line after it gives it lastElemAttr through index
						// columns.
						int columnCount = row.getElementCount() - 1;
						for (int j = 0; j < columnCount; j++) {
							Story.Element cell = row.getElement(j);
							
							Range r = new Range(story.id, cell.getStartOffset(), Position.Bias.Forward, cell.getEndOffset(), Position.Bias.Backward);
							document.setParagraphAttributes(r, props, true);
							document.setCharacterAttributes(new Range(story.id, cell.getStartOffset(), Position.Bias.Forward, cell.getEndOffset(), Position.Bias.Backward), runProps, true);
							cell.attr = firstCellAttr;
						}
						
						Story.Element lastCell = row.getElement(columns);
						lastCell.attr = lastElemAttr;
					}

					if (!insertParaBreak) {
						// Without a break the table was built at the paragraph start, and the
						// paragraph after the table gets origProps back.
						Story.Element paraElement = story.getParagraphElement(table.getEndOffset());
						Range r = new Range(story.id, paraElement.getStartOffset(), Position.Bias.Forward, paraElement.getEndOffset(), Position.Bias.Backward);
						document.setParagraphAttributes(r, origProps, true);
					}
				}
				document.endGroupEvent();
				// The caret moves to the new table only when one was created.
				if (table != null) {
					document.select( new Range(story.id, table.getStartOffset(), Position.Bias.Forward, table.getStartOffset(), Position.Bias.Forward) );
				}
				
				AndroidEditorRootView erv = getActivity().getRootView();
				// the new table has no views yet: lay the document out again, as a new text box does
				erv.loadChildren();
				erv.repaint();
				erv.updateActionbar();
			}
		}
	}

	/**
	 * @descriptison 선택된 도형이 없고 텍스트 범위가 선택되지 않았을 경우 enable상태가 된다.
	 * @return enable
	 */
	@Override
	public final boolean isEnabled() {
		// Enabled only when the superclass allows it, the tracker has no target shape, the current
		// range is not a text selection and no shape is selected. A null selection or a null
		// current range leaves the text selection out of the test.
		boolean enable = super.isEnabled();
		WriteEditorActivity activity = getActivity();
		AndroidEditorRootView rootView = activity.getRootView();
		WriteTrackerView trackerView = rootView.getTrackerView();
		boolean target = (trackerView == null || trackerView.getTargetShape() == null);
		// a selected text range disables the action.
		Selection selection = activity.getDocument().getSelection();
		
		if( selection != null ) {
			Range current = selection.current();
						
			if(current != null && current.isSelection()) {
				target = false;
			}
		}
		
		return enable && target && !activity.getDocument().isShapeSelected();
	}

	/**
	 * @descriptison 팝업을 닫지 않도록 extras를 설정하고 액션을 실행한다.
	 * @param v 사용되지 않음.
	 */
	@Override
	public final void onClick(View v) {
		Extras extras = new Extras();
		// closepopup false keeps the popup open. These extras carry no result intent or code, so
		// when doIt runs with them, its first pass runs.
		extras.put("thinkdroid.action.closepopup", false);
		action(extras);
	}

}
