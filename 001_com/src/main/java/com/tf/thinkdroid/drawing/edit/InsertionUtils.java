/*
 * Builds new shapes (pictures, scribbles, auto shapes and text boxes) and appends each to the
 * given container's shape list. Each method creates the shape through the container and sets its
 * formats before adding it, then returns the shape. Pictures also register their image in the
 * drawing group's blip store and link the shape to the returned index.
 */
package com.tf.thinkdroid.drawing.edit;

import android.content.Intent;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.util.ImageUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.io.InputStream;

final public class InsertionUtils {
	/**
	 * Pixel-to-point factor, 72 divided by the configured DPI; at 160 DPI it is 0.45, so 100 px
	 * becomes 45 pt.
	 */
	private final static float RATIO_PX2PT = 72f / TFConfiguration.DPI;

	private InsertionUtils() {
	}

	public static final IShape insertPicture(IDrawingContainer container, InputStream input, DocumentSession session) {
		// Wraps the stream in a RoBinary tied to the session and passes null bounds, so the
		// image's own size sets the shape bounds.
		return insertPicture(container, RoBinary.copyFrom(input, session, null), null);
	}
	
	public static final IShape insertPicture(IDrawingContainer container, RoBinary image) {
		return insertPicture(container, image, null);
	}

	/**
	 * @param bounds the size & position of the floater; if null, the bounds are taken from the image size
	 */
	public static final IShape insertPicture(IDrawingContainer container, RoBinary image, IClientBounds bounds) {
		// A format of -1 falls back to type 1, so TFPicture is never given the -1 value.
		int type = TFImageFormatManager.getImageFormatType(image);
		if (type == -1)
			type = 1;
		TFPicture picture = new TFPicture(image, type);
		// The index returned by the blip store is what the shape's BlipFormat refers to below; the
		// image must be stored before the shape can point at it.
		int imageIndex = container.getDrawingGroupContainer().getBlipStore().addImage(picture);

		// 75: picture frame
		IShape shape = container.create(75, true, false);
		// Fill and outline are both switched off so the frame shows only the image.
		FillFormat fillFormat = new FillFormat();
		fillFormat.setFilled(false);
		LineFormat lineFormat = new LineFormat();
		lineFormat.setStroked(false);
		BlipFormat blipFormat = new BlipFormat();

		blipFormat.setImageIndex(imageIndex);

		if (bounds == null) {
			// The shape is placed at 0,0 with the bitmap's width and height from size[0] and
			// size[1].
			int[] size = ImageUtils.getBitmapSize(image, null);
			bounds = new RectangularBounds(new Rectangle(0, 0, size[0], size[1]));
		}

		shape.setFillFormat(fillFormat);
		shape.setLineFormat(lineFormat);
		shape.setBlipFormat(blipFormat);
		shape.setBounds(bounds);

		// The shape joins the list only after all its formats and bounds are set.
		container.getShapeList().add(shape);

		return shape;
	}

	public static final IShape insertScribble(IDrawingContainer container, Intent data) {
		// The scribble description is read from the intent's "shapes" string extra; RATIO_PX2PT
		// scales its pixel coordinates into points.
		return DrawingUtil.insertScribble(container, data.getStringExtra("shapes"), null, RATIO_PX2PT);
	}

	public static final IShape insertAutoShape(IDrawingContainer container, int shapeType) {
		LineFormat lineFormat = new LineFormat();
		FillFormat fillFormat = new FillFormat();
		// Arrowhead style 1 is set on the start or end only when ShapeTypeUtils reports that this
		// shape type carries one there.
		if (ShapeTypeUtils.isStartArrowHead(shapeType)) {
			lineFormat.setStartArrowHead(1);
		}
		if (ShapeTypeUtils.isEndArrowHead(shapeType)) {
			lineFormat.setEndArrowHead(1);
		}

		switch (shapeType) {
		case -1073741804:
		case 1073741844:
			// arrow variants are created as plain lines (type 20)
			shapeType = 20;
			break;
		case 20:
			fillFormat.setFilled(false);
			break;
		}
		
		IShape shape = container.create(shapeType, true, true);

		// Formats are applied only when something was set on them, so shapes with no arrowhead and
		// no fill change keep the formats create gave them.
		if (!lineFormat.isEmpty()) {
			shape.setLineFormat(lineFormat);
		}
		if (!fillFormat.isEmpty()) {
			shape.setFillFormat(fillFormat);
		}
		
		container.getShapeList().add(shape);
		return shape;
	}

	public static final IShape insertTextBox(IDrawingContainer container) {
		// 202: text box
		IShape shape = container.create(202, true, false);

		LineFormat lineFormat = new LineFormat();
		FillFormat fillFormat = new FillFormat();
		TextFormat textFormat = new TextFormat();

		textFormat.setAnchorType(0);
		textFormat.setWrapMode(0);
		textFormat.setFitTextToShape(true);
		lineFormat.setColor(MSOColor.BLACK);
		lineFormat.setStroked(true);
		fillFormat.setColor(MSOColor.WHITE);
		fillFormat.setFilled(true);

		// The client textbox is created by the container for this shape and attached before the
		// formats are applied.
		shape.setClientTextbox(container.createClientTextbox(shape));

		if (!lineFormat.isEmpty()) {
			shape.setLineFormat(lineFormat);
		}
		if (!fillFormat.isEmpty()) {
			shape.setFillFormat(fillFormat);
		}
		if (!textFormat.isEmpty()) {
			shape.setTextFormat(textFormat);
		}

		container.getShapeList().add(shape);
		return shape;
	}
}
