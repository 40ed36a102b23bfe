/*
 * Picks an image from the gallery and places it in a placeholder or as a new picture. action
 * records, on the call without a result intent, whether the active shape is the target.
 * performOnOK then fills that shape, fills a placeholder found on the slide, or falls back to the
 * inherited insert. insertPicture replaces the placeholder with a picture fitted and centred in
 * its bounds, within one drawing undo edit.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Slide;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.UnitConverter;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;

public final class InsertPictureFromGalleryAction extends InsertShapeAction {
    // true : pick image and insert picture in the active placeholder
	// false : pick image and insert picture into an empty picture placeholder or as a new picture
	private boolean isplaceholderPicture = false;
    
    public InsertPictureFromGalleryAction(ShowEditorActivity activity, int actionId) {
        super(activity, R.id.show_action_insert_picture_from_gallery);
    }

    @Override
    public void action(Extras extras) {
    	final Intent data = getExtraIntent(extras);
    	if(data == null) {
	    	// Only the first call, made before the picker returns an intent, sets the mode; a
	    	// missing selected flag counts as false, and the later call with the result keeps the
	    	// flag.
	    	Boolean isPlaceholder = (Boolean)getExtraSelected(extras);
	    	this.isplaceholderPicture = (isPlaceholder == null) ? false : isPlaceholder;
    	}
    	
    	super.action(extras);
    }
    
    @Override
    protected Intent getInvokingIntent() {
        return IntentUtils.createForPickImage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IShape insertShape(Intent data) {
		return insertShape(data, null);
    }
    
	private IShape insertShape(Intent data, IShape shape) {
		final ShowEditorActivity activity = (ShowEditorActivity) getActivity();
		final Uri imageLocation = data.getData();
		IShape res = null;
		Log.d("SeltaTec Show", "URI of the picture: " + imageLocation);
		if (imageLocation != null) {
			if(ActionUtils.isValidSizeForInsertion(activity, imageLocation)) {
				InputStream inStream = null;
				try {
					inStream = activity.getContentResolver().openInputStream(imageLocation);
					final Slide activeSlide = activity.getCore().getActiveSlide();
					// The returned shape is the placeholder that was replaced, not the new
					// picture; performOnOK only checks it for null.
					if(isplaceholderPicture) {
						IShape activeShape = activity.getCore().getActiveShape();
						insertPicture(activeSlide, inStream, activity.getDocumentSession(), activeShape);
						res = activeShape;
					} else if(shape != null) {
						insertPicture(activeSlide, inStream, activity.getDocumentSession(), shape);
						res = shape;
					} else {
						res = InsertionUtils.insertPicture(activeSlide, inStream, activity.getDocumentSession());
					}
	            } catch (Exception e) {
	                e.printStackTrace();
	            	if (inStream != null) {
	    	            try {
	    	            	inStream.close();
        	            } catch (IOException err) {
        	                err.printStackTrace();
        	            }
	            	}
	            }
			} else {
				ActionUtils.showMessageDialog(activity, 1);
			}					
		} else {
			Log.d("SeltaTec Show", "Failed to insert picture. Returned URI of the picture is null.");
		}

		return res;
	}
	
	private void insertPicture(final IDrawingContainer drawingContainer, InputStream stream, DocumentSession docSession, IShape shape) {
		final IShapeList oldContainer = shape.getContainer().getShapeList();
		// The whole stream is copied into a session binary, whose format type and size feed the
		// new picture.
		final RoBinary roData = RoBinary.copyFrom(stream, docSession, null);
		int formatType = TFImageFormatManager.getImageFormatType(roData);
		
		final IShape picture = drawingContainer.create(75, true, false);
		final IBlipStore blipStore = drawingContainer.getDrawingGroupContainer().getBlipStore();
		TFPicture tfpicture = new TFPicture(roData, formatType);
		
		Rectangle oldBounds = ShowUtil.getBounds(shape);
		Rectangle newImageBounds = null;
		int newPictureIdx = blipStore.addImage(tfpicture);
		int width = tfpicture.getWidth();
		int height = tfpicture.getHeight();
		// The image size is scaled by 3/4 and converted with UnitConverter unit codes 4 and 2
		// before it is compared with the placeholder bounds.
		int newWidth = (int) (UnitConverter.convert(width * 3 / 4.0, 4, 2));
		int newHeight = (int) (UnitConverter.convert(height * 3 / 4.0, 4, 2));
		double ratio = newWidth / (double)newHeight;

		int xGap, yGap;
		// An image that is too wide is fitted to the box width: a 400x300 box and a converted
		// 800x400 image give a ratio of 2, so the result is 400x200.
		if (ratio > 1 && newWidth > oldBounds.width) {
			xGap = 0;
			yGap = (int) Math.round(oldBounds.width / ratio);
			newWidth = oldBounds.width;
			newHeight = yGap;
		} else if (ratio < 1 && newHeight > oldBounds.height) {
			yGap = 0;
			xGap = (int) Math.round(oldBounds.height * ratio);
			newHeight = oldBounds.height;
			newWidth = xGap;
		} else if (newWidth <= oldBounds.width && newHeight <= oldBounds.height) {
			yGap = xGap = 0;
		} else {
			// The side that overflows the box sets the scale, so the aspect ratio is kept.
			double scale = Math.min(oldBounds.width / (double)newWidth, oldBounds.height / (double)newHeight);
			yGap = xGap = 0;
			// For example, a converted 300x250 image in a 400x200 box has a ratio of 1.2 and its
			// width fits, so the earlier branches miss; scale is min(1.33, 0.8) = 0.8, which gives
			// 240x200.
			newWidth = (int) Math.round(newWidth * scale);
			newHeight = (int) Math.round(newHeight * scale);
		}

		// The gaps set above are recomputed here to centre the picture; in the 800x400 example
		// xGap is 0 and yGap is (300 - 200) / 2 = 50, and max with 0 prevents a negative offset.
		xGap = Math.max((oldBounds.width - newWidth) / 2, 0);
		yGap = Math.max((oldBounds.height - newHeight) / 2, 0);

		newImageBounds = new Rectangle(oldBounds.x + xGap, oldBounds.y + yGap, newWidth, newHeight);
		
		picture.setBounds(new RectangularBounds(newImageBounds));
		picture.setSelected(true);
		final BlipFormat blipFormat = new BlipFormat();
		blipFormat.setImageIndex(newPictureIdx);
		picture.setBlipFormat(blipFormat);
		// The picture is added to the slide's list, then read back as the last entry of the
		// placeholder's container list, which is that picture when both are the same list.
		drawingContainer.getShapeList().add(picture);
		final IShape f_newShape = oldContainer.get(oldContainer.size() - 1);

		// The new picture takes the placeholder's resolve parent before the placeholder is removed
		// from its list.
		f_newShape.setResolveParent(shape.getResolveParent());
		oldContainer.remove(shape);
		
		// make the new picture the active shape
		getActivity().getCore().setActiveShapeId(f_newShape.getShapeID(), true);
	}

	@Override
	protected final boolean performOnOK(Extras extras) {
		IShape shape = null;
		final ShowEditorActivity activity = (ShowEditorActivity) getActivity();
		if(!isplaceholderPicture) {
			// Outside placeholder mode a placeholder on the active slide is looked for first, with
			// the code 16 passed through as given.
			shape = PlaceholderUtil.findObjectPlaceholderToInsert(activity.getCore().getActiveSlide(), 16);
			if(shape == null) {
				// no placeholder to fill: insert as a new picture
				return super.performOnOK(extras);
			}
		}

		final Intent data = getExtraIntent(extras);
		final ShowUndoSupport undoSupport = activity.getUndoSupport();
		// The placeholder insertion runs inside one drawing undo edit, which is ended and posted
		// after insertShape returns.
		undoSupport.drawingUndoManager.beginEdit();

		final boolean res = insertShape(data, shape) != null;
		
		if(undoSupport != null) {
			undoSupport.drawingUndoManager.endEdit();
			undoSupport.drawingUndoManager.postEdit();
		}

		return res;
	}
}
