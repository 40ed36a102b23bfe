/*
 * Links slides to the shapes they inherit from: layout shapes to master placeholders, and slide
 * shapes to layout placeholders, attaching text style resolvers along the way. The slide-to-layout
 * pass sorts both sides' placeholders by placeholder index and pairs them by type. It then pairs
 * any leftovers by role, or with a dummy master placeholder, and finally resolves text styles for
 * shapes that still have no parent. Placeholder insertion copies type, size, index and orientation
 * from a base placeholder, links the new shape to it and positions it among the existing
 * placeholders. isCompositeMaster compares a layout with its master to decide whether the layout
 * adds anything of its own.
 */
package com.tf.show.util;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.DefaultShapeConstants;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Holds no fields, so every method works only on the slides and shapes passed in, and results
 * depend on call order only through the changes those calls make to the shapes.
 */
public final class SlideLayoutUtil {
	/**
	 * Set the resolveParent of this layout from the master. Also, the docs will
	 * be resolved.
	 *
	 * @param layout
	 *            the layout to resolve
	 * @param master
	 *            the master is used to resolve
	 */
	public static void setResolveParent(Layout layout, Master master) {
		layout.setMasterId(master.getSlideId());
		// The tree is flattened, so placeholders nested inside group shapes are linked to the
		// master as well as top-level ones.
		IShapeList shapes = DrawingUtil.treeToLinearList(layout.getShapeList(), false);
		for (int i = 0; i < shapes.size(); ++i) {
			IShape shape = shapes.get(i);

			if (PlaceholderUtil.isPlaceholder(shape)) {
				int type = PlaceholderUtil.getPlaceholderType(shape);
				// The master placeholder is looked up by type alone, so a layout with several
				// placeholders of one type links them all to the same master shape.
				IShape parent = PlaceholderUtil.findPlaceholderShape(master, type);
				if (parent != null) {
					shape.setResolveParent(parent);
				} else {
					// The bounds are written onto the shape itself before the resolve-parent entry
					// is removed, so the shape keeps an explicit position once it has no parent.
					shape.setBounds(shape.getBounds()); // bounds should have value because placeholder have to have bounds.
					shape.remove(Format.RESOLVE_PARENT);
				}

				DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
				// The text document resolves against the master, the master's document and the
				// placeholder type, and the style resolver is attached only after that.
				TextDocumentUtilities.setResolver(doc, master, master.getDocument(), type);
				TextDocumentUtilities.setResolverStyle(shape, doc);
			} else if (TextDocumentUtilities.getTextDoc(shape) != null) {
				// Non-placeholder shapes that carry text take their style directly from the
				// master's document, not from a placeholder.
				TextDocumentUtilities.setResolverStyle(shape, master.getDocument());
			}
		}
	}

	/**
	 * Set the resolveParent of this slide from the layout.
	 *
	 * @param slide
	 *            the resolved slide
	 * @param layout
	 *            the layout is used to resolve
	 * @param placeholderBelongToLayout
	 *            If this value is true, placeholder within a slide take the
	 *            bounds of the layout placeholder. Placeholders without a
	 *            matching layout placeholder are moved to the left or right
	 *            edge of the slide.
	 */
	public static void setResolveParent(Slide slide, Layout layout, boolean placeholderBelongToLayout) {
		slide.setMasterId(layout.getSlideId());

		ArrayList<IShape> slidePlaceholders = getPlaceholderShapeList(slide);
		ArrayList<IShape> layoutPlaceholders = getPlaceholderShapeList(layout);
		ArrayList<IShape> toBeAddedPlaceholders = new ArrayList<>();

		for (IShape slidePlaceholder : slidePlaceholders) {
			// A slide shape that already has a resolve parent is matched by the parent's type
			// rather than its own, so a shape is re-paired by the role it was inheriting.
			int slidePHType = slidePlaceholder.getResolveParent() != null ? PlaceholderUtil.getPlaceholderType(slidePlaceholder.getResolveParent()) : PlaceholderUtil.getPlaceholderType(slidePlaceholder);
			IShape layoutPlaceholder = findFirstSameTypePlaceholder(layoutPlaceholders, slidePHType);

			if (layoutPlaceholder != null) {
				applyParentShape(slidePlaceholder, layoutPlaceholder, placeholderBelongToLayout);
				// Removing the matched layout placeholder means each layout placeholder is claimed
				// at most once. Because both lists are sorted by index, the lowest-index unused
				// placeholder of the same type wins.
				layoutPlaceholders.remove(layoutPlaceholder);
			} else {
				toBeAddedPlaceholders.add(slidePlaceholder);
			}
		}

		// Orphan placeholders should resolve to another placeholder with same role.
		for (IShape shape : toBeAddedPlaceholders) {
			int slidePHType = shape.getResolveParent() != null ? PlaceholderUtil.getPlaceholderType(shape.getResolveParent()) : PlaceholderUtil.getPlaceholderType(shape);
			ArrayList<IShape> sameRolePlaceholders = findSameRolePlaceholders(layoutPlaceholders, slidePHType);
			IShape layoutPlaceholder = null;

			for (IShape placeholder : sameRolePlaceholders) {
				// A placeholder shape that holds content accepts only a text placeholder. A shape
				// that is not itself a placeholder, and is here only through its resolve parent,
				// accepts only an object placeholder. An empty placeholder accepts the first
				// same-role candidate.
				if (PlaceholderUtil.isPlaceholder(shape) && !PlaceholderUtil.isEmptyPlaceholder(shape)
						&& !PlaceholderUtil.isTextPlaceholder(placeholder)) {
					continue;
				} else if (!PlaceholderUtil.isPlaceholder(shape) && !PlaceholderUtil.isObjectPlaceholder(placeholder)) {
					continue;
				}

				layoutPlaceholder = placeholder;
				break;
			}

			RectangularBounds bounds = null;

			if (layoutPlaceholder == null) {
				Master master = layout.getDocument().getMaster(layout);
				// If no same-role candidate is acceptable, the shape is parented to a dummy
				// placeholder built from the master, using the orphan's own type and size.
				layoutPlaceholder = ShowShapeFactory.createDummyPlaceholder(master, slidePHType, PlaceholderUtil.getPlaceholderSize(shape));

				if (placeholderBelongToLayout) {
					bounds = (RectangularBounds) shape.getBounds().clone();
					int x = bounds.getX();
					int slideWidth = slide.getSize().width;
					// The copied bounds snap to the nearer side edge. For example, with a slide
					// width of 960 and x = 500, 500 >= 480, so x becomes 960 minus the shape
					// width. With x = 300, x becomes 0.
					if (x >= slideWidth / 2) {
						bounds.setX(slideWidth - bounds.getWidth());
					} else {
						bounds.setX(0);
					}
				}
			}

			// applyParentShape removes a placeholder's explicit bounds when
			// placeholderBelongToLayout is true, so the snapped bounds must be set after it runs,
			// not before.
			applyParentShape(shape, layoutPlaceholder, placeholderBelongToLayout);
			if (bounds != null) {
				shape.setBounds(bounds);
			}

			layoutPlaceholders.remove(layoutPlaceholder);
		}

		IShapeList baseList = new ShapeRange();
		IShapeList slideShapeList = slide.getShapeList();
		for (int i = 0; i < slideShapeList.size(); ++i) {
			IShape shape = slideShapeList.get(i);
			// Group shapes are always kept so that their children are reached by the flattening
			// below. Other top-level shapes are kept only if nothing is resolving them.
			if (shape instanceof GroupShape) {
				baseList.add(shape);
			} else if (shape.getResolveParent() == null) {
				baseList.add(shape);
			}
		}

		IShapeList shapes = DrawingUtil.treeToLinearList(baseList, false);
		ShowDoc showDoc = layout.getDocument();
		for (int i = 0; i < shapes.size(); ++i) {
			IShape shape = shapes.get(i);
			DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
			// Only text documents whose text type equals 4 get a resolver style from the show
			// document.
			if (doc != null && doc.getTextType() == 4) {
				TextDocumentUtilities.setResolverStyle(shape, showDoc);
			}
		}
	}

	/**
	 * Returns placeholders sorted by placeholder index, read from the shape on a layout and from
	 * the resolve parent on a slide. For example, indices 1, 3, 2 end up as 1, 2, 3. Equal indices
	 * keep their original order, and shapes with a negative index are appended at the end in list
	 * order.
	 */
	private static ArrayList<IShape> getPlaceholderShapeList(Slide slide) {
		ArrayList<IShape> orderedPlaceholders = new ArrayList<IShape>();
		ArrayList<IShape> withoutIndexPlaceholders = new ArrayList<IShape>();

		IShapeList slideShapeList = slide.getShapeList();
		for (int i = 0; i < slideShapeList.size(); ++i) {
			IShape shape = slideShapeList.get(i);
			if (PlaceholderUtil.isPlaceholder(shape) || shape.getResolveParent() != null) {
				int index;
				if (slide.isLayout()) {
					index = PlaceholderUtil.getPlaceholderIndex(shape);
				} else {
					index = PlaceholderUtil.getPlaceholderIndex(shape.getResolveParent());
				}

				if (index >= 0) {
					int insertPos = 0;

					// Most placeholders are already ordered by index, so the list is searched from the end.
					for (int j = orderedPlaceholders.size() - 1; j >= 0; --j) {
						IShape placeholder = orderedPlaceholders.get(j);
						int siblingIndex;
						if (slide.isLayout()) {
							siblingIndex = PlaceholderUtil.getPlaceholderIndex(placeholder);
						} else {
							siblingIndex = PlaceholderUtil.getPlaceholderIndex(placeholder.getResolveParent());
						}

						// Scanning backwards stops at the first entry with an index no larger than
						// this one. If no such entry is found, insertPos stays 0 and the shape
						// goes to the front.
						if (index >= siblingIndex) {
							insertPos = j + 1;
							break;
						}
					}

					orderedPlaceholders.add(insertPos, shape);
					continue;
				}
				withoutIndexPlaceholders.add(shape);
			}
		}

		orderedPlaceholders.addAll(withoutIndexPlaceholders);
		return orderedPlaceholders;
	}

	private static IShape findFirstSameTypePlaceholder(ArrayList<IShape> placeholders, int slidePHType) {
		for (int j = 0; j < placeholders.size(); ++j) {
			IShape placeholder = placeholders.get(j);
			int layoutPHType = PlaceholderUtil.getPlaceholderType(placeholder);
			if (slidePHType == layoutPHType) {
				return placeholder;
			}
		}
		return null;
	}

	private static ArrayList<IShape> findSameRolePlaceholders(ArrayList<IShape> placeholders, int slidePHType) {
		ArrayList<IShape> sameRolePlaceholders = new ArrayList<IShape>();

		for (int j = 0; j < placeholders.size(); ++j) {
			IShape placeholder = placeholders.get(j);
			// The role is compared against the role derived from the slide's type number, so
			// candidates keep their list order, which is index order.
			if (PlaceholderUtil.getPlaceholderRole(placeholder) == PlaceholderUtil.getPlaceholderRole(slidePHType)) {
				sameRolePlaceholders.add(placeholder);
			}
		}

		return sameRolePlaceholders;
	}

	private static void applyParentShape(IShape slidePlaceholder, IShape layoutPlaceholder, boolean placeholderBelongToLayout) {
		if (PlaceholderUtil.isPlaceholder(slidePlaceholder)) {
			PlaceholderProperty property = PlaceholderUtil.getPlaceholderProperty(layoutPlaceholder);

			if (placeholderBelongToLayout) {
				if (slidePlaceholder.isDefined(IShape.BOUNDS)) {
					slidePlaceholder.remove(IShape.BOUNDS);
				}
			}

			// The new placeholder property is set on a clone of the client data, and the clone is
			// installed rather than the existing object being altered.
			ShowClientData scd = (ShowClientData) slidePlaceholder.getClientData().clone();
			scd.setPlaceholderProperty(property);

			slidePlaceholder.setClientData(scd);
			// The slide placeholder's text style resolves through the layout placeholder's text
			// document.
			TextDocumentUtilities.setResolverStyle(slidePlaceholder, TextDocumentUtilities.getTextDoc(layoutPlaceholder));
		} else if (placeholderBelongToLayout) {
			RectangularBounds bounds = null;
			Rectangle layoutBounds = ShowUtil.getBounds(layoutPlaceholder);
			// Shapes of type 75 and media shapes are fitted into the layout placeholder while
			// keeping their aspect ratio, then centred.
			if (slidePlaceholder.getShapeType() == 75 || slidePlaceholder instanceof ShowMediaShape) {
				bounds = new RectangularBounds();

				// determine exact bounds of image, based on ratio on image and bounds of layout placeholder.
				int imgIndex = slidePlaceholder.getBlipFormat().getImageIndex();
				TFPicture image = slidePlaceholder.getContainer().getDrawingGroupContainer().getBlipStore().getImage(imgIndex);
				Dimension imgSize = new Dimension(image.getWidth(), image.getHeight());
				// With source unit 4 and destination unit 2, the conversion multiplies by 20. A
				// picture 72 wide therefore becomes 72 * 96 / 72 = 96, and then 1920.
				int imgW = (int) UnitConverter.convert(imgSize.width * 96 / 72d, 4, 2);
				int imgH = (int) UnitConverter.convert(imgSize.height * 96 / 72d, 4, 2);

				double wRatio = (double) imgW / layoutBounds.width;
				double hRatio = (double) imgH / layoutBounds.height;

				// Example: a layout box of 1000 x 500 and an image of 2000 x 500 give wRatio 2 and
				// hRatio 1. The width becomes 1000 and the height 250, then x = box x + 0 and y =
				// box y + 125. Otherwise the natural size is kept.
				if (wRatio > 1d && wRatio > hRatio) {
					bounds.setWidth(layoutBounds.width);
					bounds.setHeight((int) Math.round(imgH / wRatio));
				} else if (hRatio > 1d && hRatio > wRatio) {
					bounds.setHeight(layoutBounds.height);
					bounds.setWidth((int) Math.round(imgW / hRatio));
				} else {
					bounds.setWidth(imgW);
					bounds.setHeight(imgH);
				}

				bounds.setX(layoutBounds.x + (layoutBounds.width - bounds.getWidth()) / 2);
				bounds.setY(layoutBounds.y + (layoutBounds.height - bounds.getHeight()) / 2);
			} else if (slidePlaceholder instanceof GroupShape) {
				// A group shape takes the layout placeholder's bounds unchanged; other
				// non-placeholder shapes keep their own bounds.
				bounds = new RectangularBounds(layoutBounds);
			}

			if (bounds != null) {
				slidePlaceholder.setBounds(bounds);
			}
		}
		// The resolve parent is set in every case, including when neither branch above changed
		// anything.
		slidePlaceholder.setResolveParent(layoutPlaceholder);
	}

	private static IShapeList getPlaceholdersByType(Slide slide) {
		return getPlaceholders(slide, Integer.MIN_VALUE + 1, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	public static IShapeList getPlaceholdersByIndex(Slide slide, int index) {
		return getPlaceholders(slide, Integer.MIN_VALUE, index, Integer.MIN_VALUE);
	}

	@SuppressWarnings("unused")
	private static IShapeList getPlaceholders(Slide slide, int type, int index, int size) {
		IShapeList result = new ShapeRange();
		IShapeList shapes = slide.getShapeList();
		if (shapes != null) {
			for (int i = 0; i < shapes.size(); ++i) {
				IShape shape = shapes.get(i);
				if (PlaceholderUtil.isPlaceholder(shape, type, index, Integer.MIN_VALUE)) {
					result.add(shape);
				}
			}
		}
		return result;
	}

	/**
	 * In the parent slide, header and footer types must match exactly, while other types match on
	 * role; the first match in shape-list order is copied.
	 */
	public static IShape addPlaceholder(Slide slide, int type) {
		ShowDoc showDoc = slide.getDocument();
		Slide baseSlide = showDoc.getParent(slide);
		if (baseSlide != null) {
			IShapeList shapes = baseSlide.getShapeList();
			for (int i = 0; i < shapes.size(); ++i) {
				IShape shape = shapes.get(i);
				if (PlaceholderUtil.isHeaderFooterPlaceholderType(type)) {
					if (PlaceholderUtil.getPlaceholderType(shape) == type) {
						return addPlaceholderByOrder(slide, shape);
					}
				} else {
					if (PlaceholderUtil.getPlaceholderRole(shape) == PlaceholderUtil.getPlaceholderRole(type)) {
						return addPlaceholderByOrder(slide, shape);
					}
				}
			}
		}

		// No matching placeholder in the parent slide: add one based on a dummy master placeholder.
		Master master = ShowDocUtil.getMaster(showDoc, slide);
		// The dummy is created with size 0 and then copied into the slide by
		// addPlaceholderByOrder, so the returned shape is the new copy, not the dummy.
		IShape placeholder = addPlaceholderByOrder(slide, ShowShapeFactory.createDummyPlaceholder(master, type, 0));

		IShape parent = PlaceholderUtil.findPlaceholderShape(master, type);
		if (parent == null) {
			DefaultShapeConstants predefinedShapeInfo = null;
			if (PlaceholderUtil.isTitlePlaceholderType(type)) {
				predefinedShapeInfo = DefaultShapeConstants.TITLE;
			} else if (PlaceholderUtil.isBodyPlaceholderType(type)) {
				predefinedShapeInfo = DefaultShapeConstants.BODY;
			} else if (type == 3) {
				predefinedShapeInfo = DefaultShapeConstants.DATEANDTIME;
			} else if (type == 5) {
				predefinedShapeInfo = DefaultShapeConstants.FOOTER;
			} else if (type == 4) {
				predefinedShapeInfo = DefaultShapeConstants.SLIDENUMBER;
			}

			// Types outside the five listed cases get no default bounds and keep whatever the
			// copied dummy provides.
			if (predefinedShapeInfo != null) {
				placeholder.setBounds(new FloatRectangularBounds(predefinedShapeInfo.getBounds(showDoc.getPageSet())));
			}
		}
		return placeholder;
	}

	private static IShape addPlaceholderByOrder(Slide slide, IShape placeholder) {
		if (PlaceholderUtil.isHeaderFooterPlaceholder(placeholder)) {
			IShapeList result = new ShapeRange();
			IShapeList placeholders = getPlaceholdersByType(slide);
			if (placeholders != null && placeholders.size() > 0) {
				for (int i = 0; i < placeholders.size(); ++i) {
					IShape shape = placeholders.get(i);
					if (PlaceholderUtil.getPlaceholderRole(shape) == 2) {
						result.add(shape);
					}
				}
			}
			int index = 0;
			if (result != null && result.size() > 0) {
				// A header or footer is inserted at the position of the last role-2 placeholder,
				// which pushes that placeholder one step later. For example, if that placeholder
				// is at position 4, the new shape takes 4 and it moves to 5. With none present,
				// the new shape goes to position 0.
				index = slide.getShapeList().indexOf(result.get(result.size() - 1));
			}

			return addPlaceholder(slide, placeholder, index);
		} else {
			int pos = slide.getShapeList().size();
			IShapeList placeholders = getPlaceholdersByType(slide);
			if (placeholders != null && placeholders.size() > 0) {
				// Other placeholders go right after the last placeholder in the list, or at the
				// end of the list if there is none.
				pos = slide.getShapeList().indexOf(placeholders.get(placeholders.size() - 1)) + 1;
			}
			return addPlaceholder(slide, placeholder, pos);
		}
	}

	public static IShape addPlaceholder(Slide slide, IShape basePlaceholder) {
		return addPlaceholder(slide, basePlaceholder, slide.getShapeList().size());
	}

	public static IShape addPlaceholder(Slide slide, IShape basePlaceholder, int idx) {
		int phType = PlaceholderUtil.getPlaceholderType(basePlaceholder);
		int phType2 = PlaceholderUtil.getPlaceholderType(basePlaceholder);
		int phSize = PlaceholderUtil.getPlaceholderSize(basePlaceholder);
		int phIndex = PlaceholderUtil.getPlaceholderIndex(basePlaceholder);
		int phOrient = PlaceholderUtil.getPlaceholderOrient(basePlaceholder);
		int textType = PlaceholderUtil.getMatchedTextType(phType2, phSize);

		PlaceholderProperty property = new PlaceholderProperty(phType2, phSize, phIndex, phOrient);
		ShowAutoShape autoShape = ShowShapeFactory.createPlaceholder(slide, property, textType);

		if (PlaceholderUtil.isHeaderFooterPlaceholderType(phType2)) {
			DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(autoShape);
			DefaultStyledDocument oldDoc = TextDocumentUtilities.getTextDoc(basePlaceholder);
			// The whole text of the base placeholder is copied. Only the first field found is
			// recreated, with just its type and date type, and it is applied from that field's
			// position for the length of the full text.
			String s = TextDocumentUtilities.getDocumentText(oldDoc, 0, oldDoc.getLength());
			TextDocumentUtilities.insertDocumentText(doc, 0, s);

			int pos = 0;
			while (pos < oldDoc.getLength()) {
				AttributeSet as = oldDoc.getCharacterElement(pos).getAttributes();
				if (ShowStyleConstants.isField(as)) {
					SimpleAttributeSet sas = new SimpleAttributeSet();
					FieldData fd = ShowStyleConstants.getFieldData(as);
					ShowStyleConstants.setFieldData(sas, new FieldData(fd.type, fd.dateType));
					doc.setCharacterAttributes2(pos, s.length(), sas, false);
					break;
				} else {
					++pos;
				}
			}

			// On layouts, the types 3, 5 and 4 are given the fixed indices 10, 11 and 12.
			if (slide.isLayout()) {
				switch (phType2) {
				case 3:
					PlaceholderUtil.setPlaceholderIndex(autoShape, 10);
					break;
				case 5:
					PlaceholderUtil.setPlaceholderIndex(autoShape, 11);
					break;
				case 4:
					PlaceholderUtil.setPlaceholderIndex(autoShape, 12);
					break;
				}
			}
		}

		autoShape.setResolveParent(basePlaceholder);
		if (PlaceholderUtil.isTextPlaceholderType(phType)) {
			DefaultStyledDocument doc = ((ShowClientTextbox) basePlaceholder.getClientTextbox()).getDoc();
			TextDocumentUtilities.setResolverStyle(autoShape, doc);
		}

		// The shape is inserted at idx before it gets its ID, and the ID comes from the slide's
		// last-shape-ID counter.
		slide.getShapeList().add(idx, autoShape);
		autoShape.setShapeID(slide.increaseLastShapeID());

		return autoShape;
	}

	public static boolean isCompositeMaster(Layout layout) {
		// A layout that drops the master background or master objects counts as composite
		// immediately, without checking shapes.
		if (!layout.useMasterBackground() || !layout.useMasterObject()) {
			return true;
		}

		Master master = layout.getDocument().getMaster(layout);
		IShapeList shapes = master.getShapeList();
		for (int i = 0; i < shapes.size(); ++i) {
			IShape phShape = shapes.get(i);

			if (!PlaceholderUtil.isHeaderFooterPlaceholder(phShape)) {
				continue;
			}

			IShape layoutShape = PlaceholderUtil.findFirstPlaceholderShape(layout, PlaceholderUtil.getPlaceholderType(phShape));
			if (layoutShape == null) {
				return true;
			}

			// A master header or footer counts as overridden when the layout copy is missing,
			// defines its own fill or line, or has different text once fields are ignored.
			if (layoutShape.isDefined(IShape.FILL_FORMAT) || layoutShape.isDefined(IShape.LINE_FORMAT)) {
				return true;
			}

			DefaultStyledDocument phShapeDoc = TextDocumentUtilities.getTextDoc(phShape);
			DefaultStyledDocument layoutShapeDoc = TextDocumentUtilities.getTextDoc(layoutShape);

			String phShapeText = TextDocumentUtilities.getDocumentTextWithoutField(phShapeDoc);
			String layoutShapeText = TextDocumentUtilities.getDocumentTextWithoutField(layoutShapeDoc);

			if (!phShapeText.equals(layoutShapeText)) {
				return true;
			}

			// Only the first paragraph's logical style is compared. Each attribute except the
			// resolve and name attributes must equal the value in the style's resolve parent.
			Style styleForCompare = layoutShapeDoc.getLogicalStyle(0);
			if (styleForCompare != null) {
				AttributeSet parentSet = styleForCompare.getResolveParent();
				for (Enumeration<?> names = styleForCompare.getAttributeNames(); names.hasMoreElements();) {
					Object name = names.nextElement();
					if (name.equals(ShowStyleConstants.ResolveAttribute) || name.equals(ShowStyleConstants.NameAttribute)) {
						continue;
					}

					Object value = styleForCompare.getAttribute(name);
					Object parentValue = parentSet.getAttribute(name);

					if (parentValue == null || !value.equals(parentValue)) {
						// The layout's text style differs from the master's.
						return true;
					}
				}
			}
		}

		IShapeList layoutShapes = layout.getShapeList();
		for (int i = 0; i < layoutShapes.size(); ++i) {
			IShape shape = layoutShapes.get(i);

			// Any layout shape that is not a placeholder makes the layout composite; false is
			// returned only when every check above passes.
			if (!PlaceholderUtil.isPlaceholder(shape)) {
				return true;
			} else if (PlaceholderUtil.isHeaderFooterPlaceholder(shape) && shape.getResolveParent() == null) {
				// Header-footer placeholder in the layout that is not resolved from the master.
				return true;
			}
		}

		return false;
	}

}
