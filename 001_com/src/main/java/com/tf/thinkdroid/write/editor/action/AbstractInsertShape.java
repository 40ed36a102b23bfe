/*
 * Base for actions that insert a shape at the caret. insertShape writes a special delimiter
 * character, whose run properties carry the shape ID, inside a document group event. It then
 * selects that character and points the tracker at the shape. showSizeDialog reads a picture's
 * size and opens a size dialog capped at 800 by 800. On confirmation it creates a picture shape in
 * the drawing container of the element at the caret and passes it to insertShape.
 */
package com.tf.thinkdroid.write.editor.action;

import android.content.DialogInterface;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.ImageUtils;
import com.tf.thinkdroid.common.widget.SizeDialogFactory;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.FormattingUtils;
import com.seltatec.io.RoBinary;

public abstract class AbstractInsertShape extends WriteEditModeAction {

	public AbstractInsertShape(WriteEditorActivity uiContext, int actionID) {
		super(uiContext, actionID);
	}
	
	/**
	 * Insert shape at caret 
	 * @param shape
	 */
	protected final void insertShape(IShape shape) {
		// A null shape, for example from a missing picture binary, leaves the document untouched.
		if (shape == null) {
			return;
		}
		
		WriteEditorActivity activity = getActivity();
		AndroidEditorRootView rootView = activity.getRootView(); 
		AndroidDocument document = activity.getDocument();

		Range range = document.getSelection().current();

		// set group event
		document.startGroupEvent(range);
		
		// set shape run attribute
		RunProperties originInputRunProp = document.getInputRunProperties();
		// A clone of the input properties is tagged with the shape ID and run type 2, so the
		// inserted character is bound to the shape.
		RunProperties shapeRunProp = originInputRunProp.clone();
		shapeRunProp.setShape(shape.getShapeID());
		shapeRunProp.setRunType(2);
		document.setInputRunProperties(shapeRunProp);

		// insert shape character at the caret
		document.setPlainText(false);
		// Inserting at the range end leaves any selected text in place.
		rootView.getEditableText().replace(range.getEndOffset(), range.getEndOffset(), IDelimiterSymbols.SPECIAL_STRING);
		// The original input properties are restored, so text typed later is not tagged as a
		// shape.
		document.setInputRunProperties(originInputRunProp);
		
		// end group event
		document.endGroupEvent();
		
		// Update selection
		int shapeType = FormattingUtils.isInlineShape(shape) ? 1 : 2;
		document.setSelectionType(shapeType);
		document.select(new Range(range.mStory, range.getEndOffset(), Position.Bias.Forward, range.getEndOffset() + 1, Position.Bias.Backward));

		// update tracker
		rootView.getTrackerView().getTracker().invalidateShapeRun();
		rootView.getTrackerView().setTargetShape(shape);
	}

	@Override
	public void onClick(View v) {
		Extras extras = new Extras();
		setExtraClosePopup(extras, true);
		action(extras);
	}

	protected final void showSizeDialog(final RoBinary binary) {
		int widthHeight[] = new int[2];
		int size[] = ImageUtils.getBitmapSize(binary, widthHeight);
		
		int maxWidth = 800;
		int maxHeight = 800;
		// Oversized images are scaled to fit within 800 by 800 while keeping the aspect ratio
		// along the longer side. Example: 1600x1200 becomes 800x600.
		if (size[0] > maxWidth || size[1] > maxHeight) {
			if(size[0] > size[1]){
				int width = size[0];
				size[0] = maxWidth;
				size[1] = Math.round(size[1] * (float)maxWidth / width);
			} else {
				int height = size[1];
				size[1] = maxHeight;
				size[0] = Math.round(size[0] * (float)maxHeight / height);
			}
		}

		SizeDialogFactory.create(getActivity(), widthHeight[0], widthHeight[1], maxWidth, maxHeight, new SizeDialogFactory.OnPositiveListener() {
			@Override
			public void onPositive(DialogInterface dialog, int newWidth, int newHeight) {
				AndroidDocument document = getActivity().getDocument();

				// insert at caret
				Range range = document.getSelection().getLastRange();
				// The picture goes at the end of the last selected range.
				int offset = range.getEndOffset();
				int storyTag = range.mStory;
				Story story = document.getStory(storyTag);
				Story.LeafElement elem = story.getLeafElement(offset);
				
				IShape shape = null;
				if(binary != null){
					RectangularBounds bounds = new RectangularBounds();
					// The origin 0,0 and the chosen width and height each pass through
					// Converter.convert with mode 5 and are rounded before being used as bounds.
					bounds.setX(Math.round(Converter.convert(5, 0, 0)));
					bounds.setY(Math.round(Converter.convert(5, 0, 0)));
					bounds.setWidth(Math.round(Converter.convert(5, newWidth, 0)));
					bounds.setHeight(Math.round(Converter.convert(5, newHeight, 0)));
					
					shape = InsertionUtils.insertPicture(DrawingUtilities.getDrawingContainer(elem), binary, bounds);
				}
				
				insertShape(shape);
			}
		}).show();
	}
}
