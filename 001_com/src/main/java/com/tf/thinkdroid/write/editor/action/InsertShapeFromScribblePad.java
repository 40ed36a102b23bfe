/*
 * Inserts a drawing from a scribble pad screen into the document in two passes through doIt. The
 * first pass has no result intent and no result code in the extras, and starts the scribble pad
 * activity for a result. The second pass has both, and on RESULT_OK it builds a shape from the
 * returned intent at the end of the last selection range, gives it new bounds and hands it to
 * insertShape. Any other combination, or a call outside edit mode, does nothing.
 */
package com.tf.thinkdroid.write.editor.action;

import android.app.Activity;
import android.content.Intent;

import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.util.Converter;

/**
 * InsertShapeFromScribblePad의 실행 class
 *
 */
public final class InsertShapeFromScribblePad extends AbstractInsertShape {
	
	/**
	 * 생성자
	 * 
	 * @param pActivity
	 */
	public InsertShapeFromScribblePad(WriteEditorActivity pActivity, int pActionID) {
		// pActionID is not used: the action id is fixed, and doIt passes the same id as the
		// request code to startActivityForResult.
		super(pActivity, R.id.write_action_insert_shape_from_scribble_pad);
	}

	/**
	 * 필기 입력 화면을 띄우고, 그 결과를 도형으로 만들어 문서에 삽입한다.
	 * @param pExtras
	 */
	@Override
	protected final void doIt(final Extras pExtras) {
		// activity의 상태를 체크 한다.
		WriteEditorActivity activity = getActivity();
		if(!activity.isEditMode()) {
			return;
		}
		
		// intent extra가 없다면 intent extra 생성한다.
		Intent resultIntent = getExtraIntent(pExtras);
		Integer resultCode = getExtraResultCode(pExtras);
		// Both extras absent means the first pass. A half-filled pair matches neither branch, so
		// nothing happens.
		if(resultIntent == null && resultCode == null) {
			Intent intent = IntentUtils.createForInsertShape(activity);
			activity.startActivityForResult(intent, R.id.write_action_insert_shape_from_scribble_pad);
		}
		// intent extra가 있다면 intent extra 를 처리한다.
		else if(resultIntent != null && resultCode != null) {
			if(resultCode == Activity.RESULT_OK) {
				//selection.
				AndroidDocument doc = activity.getDocument();
				Selection selection = doc.getSelection();
				// The drawing container is looked up from the leaf element at the end offset of
				// the last selection range, not at its start.
				Range range = selection.getLastRange();
				int pos = range.getEndOffset();
				Story story = doc.getStory(range.mStory);
				Story.Element root = story.getLeafElement(pos);
				
				IShape shape = InsertionUtils.insertScribble(DrawingUtilities.getDrawingContainer(root), resultIntent);
				if(shape != null) {
					RectangularBounds bounds = (RectangularBounds)shape.getBounds();
					
					// The new bounds start at 0,0. Width and height are passed through
					// Converter.convert(5, value, 0) and rounded, so the returned size is
					// converted rather than copied.
					RectangularBounds shapeBound = new RectangularBounds();
					shapeBound.setX(0);
					shapeBound.setY(0);
					shapeBound.setWidth(Math.round(Converter.convert(5, bounds.getWidth(), 0)));
					shapeBound.setHeight(Math.round(Converter.convert(5, bounds.getHeight(), 0)));
					
					shape.setBounds(shapeBound);
					
					if(shape instanceof GroupShape) {
						IShapeList shapeList = ((GroupShape)shape).getShapeList();
						for(int i=0,size=shapeList.size(); i<size; i++) {
							IShape ichild = shapeList.get(i);
							if(ichild instanceof AutoShape) {
								
								AutoShape autoshape = (AutoShape)ichild;
								ExtraFormat format = new ExtraFormat();
								// absolute position 을 사용 하지 않으면 wrap type을 inline으로 변경
								if(shape.getShapeType() == 75) {
									format.setPositionAbsolute(false);
									format.setWrapType(0);
								} else {
									format.setPositionAbsolute(true);
									format.setBelowText(false);
									format.setWrapType(4);
								}
								
								autoshape.put(WordDrawingConstants.EXTRA_ATTRI, format);
							}
						}
					}
					
					// insert shape
					insertShape(shape);
				}
			}
		}
	}
	
}
