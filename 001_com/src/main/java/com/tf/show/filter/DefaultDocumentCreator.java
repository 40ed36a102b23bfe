/*
 * Builds the default pieces of a presentation model in code: slide layouts with their placeholder
 * shapes, a default master with its text styles and placeholders, and a default DrawingML theme.
 * createLayout and createDefaultMaster both go through createShape, which makes a placeholder
 * sized in default-page-setup coordinates. When a parent is supplied, they link the result to the
 * document and call DefaultPageSetupUtil.rearrangeShapes to move those shapes from the default
 * page setup to the document's page set. Layout placeholders get their text styles in
 * addDefaultLayoutShape, master ones from loadDefaultStyleProps, and both take a language from the
 * application locale through setupLanguageID. createDefaultTheme calls none of the other methods;
 * it assembles a style sheet, a colour scheme, extra colour schemes and, for CJK locales,
 * replacement font faces.
 */
package com.tf.show.filter;

import com.tf.common.font.FontManager;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.drawingmodel.DefaultShapeConstants;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowShapeFactory;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.SlideLayoutUtil;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Creates default layouts, masters, their placeholder shapes and the
 * default theme.
 *
 */
public final class DefaultDocumentCreator {

  /**
   * Generates a layout.
   *
   * @param layoutKind the layout kind
   * @param parent     the layout's parent
   * @return a layout instance
   */
  public static Layout createLayout(SlideLayoutType layoutKind, Master parent) {
    // The kind is stored on the layout first because later steps read layout.layoutType rather
    // than the parameter, including the kind-index test in addDefaultLayoutShape and the relayout
    // switch further down.
    Layout layout = new Layout();
    layout.layoutType = layoutKind;
    // All three flags are true here, while createDefaultMaster passes false in the same three
    // positions.
    layout.setLinkInfo(new SlideLinkInfo(0, 0, true, true, true));

    // The layout background is a plain auto shape with a solid fill whose colour refers to the bg1
    // scheme entry: type 8 with the key's index as value, the same pairing this class uses for
    // text colours. The master instead gets its background through a style reference.
    IShape background = new ShowAutoShape();
    MSOColor bgColor = new MSOColor(0);
    bgColor.setType(8);
    bgColor.setValue(ColorSchemeKey.bg1.getIndex());

    // The fill is marked filled and carries bgColor; the background shape only receives a shape id
    // later, and only when a parent is given.
    FillFormat fillFormat = new FillFormat();
    fillFormat.setFilled(true);
    fillFormat.setColor(bgColor);
    background.setFillFormat(fillFormat);
    layout.setBackground(background);

    // Adds each kind's placeholders in a fixed order, and each call returns the shape already
    // added to the layout so its placeholder type or index can be adjusted afterwards. The
    // relayout below takes type-2 placeholders by list position, so reordering these calls can
    // change which shape gets which part. Kinds with no case here, BLANK among them, end up with
    // only the background.
    switch (layoutKind) {
      case TITLE:
        // The centred title and subtitle constants are none of TITLE, BODY, OBJECT or
        // VERTICAL_BODY, so addDefaultLayoutShape never drops their bounds in favour of the
        // master's.
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.CENTER_TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.CENTER_SUBTITLE);
        break;
      case TITLE_AND_OBJECT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.OBJECT);
        break;
      case SECTION_HEADER:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.SECTION_TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.SECTION_BODY);
        break;
      case TWO_OBJECTS:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.LEFT_HALF_OBJECT);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.RIGHT_HALF_OBJECT);
        break;
      case TWO_TEXT_AND_TWO_OBJECTS:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_BODY_1);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_BODY_2);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_BODY_3);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_BODY_4);
        break;
      case TITLE_ONLY:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        break;
      case TITLE_OBJECT_AND_CAPTION:
        // The three caption constants give different styling: CAPTION_TITLE is anchored with type
        // 2 and styled as a bold size-20 title, CAPTION_BODY uses master-like body sizes, and
        // CAPTION_HALF_BODY uses small sizes with its trailing text trimmed.
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.CAPTION_TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.CAPTION_BODY);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.CAPTION_HALF_BODY);
        break;
      case PICTURE_AND_CAPTION:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.PICTURE_TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.PICTURE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.PICTURE_BODY);
        break;
      case VERTICAL_TEXT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.VERTICAL_BODY);
        break;
      case VERTICAL_TITLE_AND_TEXT:
        // VERTICAL_TITLE and VERTICAL_BODY_2 both get flow type 1 in addDefaultLayoutShape; their
        // bounds are recomputed in the vertical branch of the relayout switch when the master has
        // a title or body placeholder.
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.VERTICAL_TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.VERTICAL_BODY_2);
        break;
      case OBJECT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.OBJECT);
        break;
      case OBJECT_AND_TWO_OBJECT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.LEFT_HALF_OBJECT);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_2);
        // The shape is kept so its placeholder index can be set to 3 after insertion. This local
        // is declared inside the switch block and is reassigned, not redeclared, in the
        // TEXT_AND_TWO_OBJECTS case, because all cases share one scope; removing this case would
        // break that later one.
        IShape quarterObject4 = addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_4);
        PlaceholderUtil.setPlaceholderIndex(quarterObject4, 3);
        break;
      case TWO_OBJECTS_AND_OBJECT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_1);
        // QUARTER_OBJECT_3 gets index 2 and RIGHT_HALF_OBJECT gets index 3; both locals are reused
        // by the TWO_OBJECTS_AND_TEXT case further down.
        IShape quarterObject3 = addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_3);
        PlaceholderUtil.setPlaceholderIndex(quarterObject3, 2);
        IShape rightHalfObject = addDefaultLayoutShape(layout, parent, DefaultShapeConstants.RIGHT_HALF_OBJECT);
        PlaceholderUtil.setPlaceholderIndex(rightHalfObject, 3);
        break;
      case FOUR_OBJECTS:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_1);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_2);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_3);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_4);
        break;
      case TEXT_AND_OBJECT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        // The left half object's placeholder type is overwritten with 2 after it was created from
        // the constant. The same pattern with 9, 11, 12 or 14 retypes object slots in the kinds
        // below, while the constant still supplies position and text type.
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.LEFT_HALF_OBJECT),
            2);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.RIGHT_HALF_OBJECT);
        break;
      case OBJECT_AND_TEXT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.LEFT_HALF_OBJECT);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.RIGHT_HALF_OBJECT),
            2);
        break;
      case TEXT_AND_TWO_OBJECTS:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.LEFT_HALF_OBJECT),
            2);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_2);
        // Reassigns the quarterObject4 local from the OBJECT_AND_TWO_OBJECT case; this kind
        // otherwise repeats that case except that the left half is retyped to 2.
        quarterObject4 = addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_4);
        PlaceholderUtil.setPlaceholderIndex(quarterObject4, 3);
        break;
      case TWO_OBJECTS_AND_TEXT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_1);
        quarterObject3 = addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_3);
        PlaceholderUtil.setPlaceholderIndex(quarterObject3, 2);
        rightHalfObject = addDefaultLayoutShape(layout, parent, DefaultShapeConstants.RIGHT_HALF_OBJECT);
        // Both type and index are changed on the right half, so this kind matches
        // TWO_OBJECTS_AND_OBJECT apart from the retype.
        PlaceholderUtil.setPlaceholderType(rightHalfObject, 2);
        PlaceholderUtil.setPlaceholderIndex(rightHalfObject, 3);
        break;
      case TEXT_OVER_OBJECT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TOP_HALF_OBJECT),
            2);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.BOTTOM_HALF_OBJECT);
        break;
      case OBJECT_OVER_TEXT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TOP_HALF_OBJECT);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.BOTTOM_HALF_OBJECT),
            2);
        break;
      case TWO_OBJECTS_OVER_TEXT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_1);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.QUARTER_OBJECT_2);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.BOTTOM_HALF_OBJECT),
            2);
        break;
      case VERTICAL_TITLE_AND_TEXT_OVER_CHART:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.VERTICAL_TITLE);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.VERTICAL_BODY_3);
        // The shape built from the CHART constant is retyped to 9 after insertion.
        PlaceholderUtil.setPlaceholderType(
            addDefaultLayoutShape(layout, parent, DefaultShapeConstants.CHART), 9);
        break;
      case CLIP_ART_AND_VERTICAL_TEXT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        // The left half slot is retyped to 12 and the right side uses the vertical right-half body
        // constant, which addDefaultLayoutShape gives flow type 1.
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.LEFT_HALF_OBJECT),
            12);
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.VERTICAL_RIGHT_HALF_BODY);
        break;
      case TEXT_AND_CLIP_ART:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.LEFT_HALF_OBJECT),
            2);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.RIGHT_HALF_OBJECT),
            12);
        break;
      case CLIP_ART_AND_TEXT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.LEFT_HALF_OBJECT),
            12);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.RIGHT_HALF_OBJECT),
            2);
        break;
      case TEXT_AND_MEDIA:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.LEFT_HALF_OBJECT),
            2);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.RIGHT_HALF_OBJECT),
            14);
        break;
      case MEDIA_AND_TEXT:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.LEFT_HALF_OBJECT),
            14);
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.RIGHT_HALF_OBJECT),
            2);
        break;
      case TABLE:
        addDefaultLayoutShape(layout, parent, DefaultShapeConstants.TITLE);
        // TABLE reuses the OBJECT constant and retypes that shape to 11.
        PlaceholderUtil.setPlaceholderType(addDefaultLayoutShape(layout, parent, DefaultShapeConstants.OBJECT),
            11);
        break;
    }

    // Empties the text of every shape in the layout that PlaceholderUtil does not class as a text
    // placeholder. This runs before the master's type-3, type-5 and type-4 placeholders are copied
    // in below, so those copies keep their text.
    IShapeList shapes = layout.getShapeList();
    for (int i = 0; i < shapes.size(); i++) {
      IShape shape = shapes.get(i);
      if (!PlaceholderUtil.isTextPlaceholder(shape)) {
      	DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
      	// Removal covers offsets 0 to the current length, so an already empty document is asked to
      	// remove zero characters.
      	TextDocumentUtilities.removeDocumentText(doc, 0, doc.getLength());
      }
    }

    // sets the related attributes of the layout.
    if (parent != null) {
      // a layout has the main model's document object
      layout.setDocument(parent.getDocument());

      // sets the background's shape id.
      background.setShapeID(layout.increaseLastShapeID());

      // From here on the layout is tied to the parent's document and gets slide id 0. With a null
      // parent, the layout keeps the default-page-setup bounds from createShape, gets no
      // background id and no inherited placeholders, and only its name is resolved below.
      layout.setSlideId(0);
      layout.setDocument(parent.getDocument());

      // The master's type-3, type-5 and type-4 placeholders are looked up in that order, and each
      // one found is passed to SlideLayoutUtil.addPlaceholder; an absent one is skipped without
      // error.
      IShape placeholderType3 = PlaceholderUtil.findPlaceholderShape(parent, 3);
      if (placeholderType3 != null) {
        SlideLayoutUtil.addPlaceholder(layout, placeholderType3);
      }

      IShape placeholderType5 = PlaceholderUtil.findPlaceholderShape(parent, 5);
      if (placeholderType5 != null) {
        SlideLayoutUtil.addPlaceholder(layout, placeholderType5);
      }

      IShape placeholderType4 = PlaceholderUtil.findPlaceholderShape(parent, 4);
      if (placeholderType4 != null) {
        SlideLayoutUtil.addPlaceholder(layout, placeholderType4);
      }

      // The layout is linked to parent for resolution after the inherited placeholders are added
      // and before rearrangeShapes runs, with the default page setup as source and the document's
      // page set as target.
      SlideLayoutUtil.setResolveParent(layout, parent);

      // sets the shapes' location
      DefaultPageSetupUtil.rearrangeShapes(layout, PageSetup.getDefaultPageSetup(), parent.getDocument().getPageSet());

      // The master is fetched again through the document for this layout rather than taken from
      // parent. Its type-1 and type-2 placeholders give the reference rectangles for the splits
      // below, and either may be null.
      Master master = layout.getDocument().getMaster(layout);

      IShape titlePlaceholderShape = PlaceholderUtil.findPlaceholderShape(master, 1);

      IShape bodyPlaceholderShape = PlaceholderUtil.findPlaceholderShape(master, 2);

      // Bounds parts passed to createLayoutPlaceholderBounds: 1 top, 2 left, 4 bottom, 8 right.
      switch (layout.layoutType) {
        // Two-part kinds split the master body rectangle into a left part (2) for the first type-2
        // placeholder of the layout and a right part (8) for the second. If the master has no
        // type-2 placeholder, the whole step is skipped and the shapes keep their rearranged
        // positions. The code reads list positions 0 and 1, so the layout must hold at least two
        // type-2 placeholders for these kinds.
        case TWO_OBJECTS:
        case TEXT_AND_OBJECT:
        case OBJECT_AND_TEXT:
        case CLIP_ART_AND_TEXT:
        case CLIP_ART_AND_VERTICAL_TEXT:
        case TEXT_AND_CLIP_ART:
        case TEXT_AND_MEDIA:
        case MEDIA_AND_TEXT:
          if (bodyPlaceholderShape != null) {
            IShapeList bodys = PlaceholderUtil.findPlaceholderShapes(layout, 2);

            IShape first = bodys.get(0);
            IShape second = bodys.get(1);

            // ShowUtil.getBounds gives an integer Rectangle for the master body;
            // createLayoutPlaceholderBounds derives each part from it using the part codes listed
            // above the switch.
            Rectangle textRect = ShowUtil.getBounds(bodyPlaceholderShape);

            Rectangle firstRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 2);
            first.setBounds(new RectangularBounds(firstRect));

            Rectangle secondRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 8);
            second.setBounds(new RectangularBounds(secondRect));
          }
          break;

        // Stacked kinds split the same rectangle into a top part (1) for the first type-2
        // placeholder and a bottom part (4) for the second.
        case OBJECT_OVER_TEXT:
        case TEXT_OVER_OBJECT:
          if (bodyPlaceholderShape != null) {
            IShapeList bodys = PlaceholderUtil.findPlaceholderShapes(layout, 2);

            IShape first = bodys.get(0);
            IShape second = bodys.get(1);

            Rectangle textRect = ShowUtil.getBounds(bodyPlaceholderShape);

            Rectangle firstRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 1);
            first.setBounds(new RectangularBounds(firstRect));

            Rectangle secondRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 4);
            second.setBounds(new RectangularBounds(secondRect));
          }
          break;

        // Three parts by the codes above: 3 is top plus left (1 + 2), 9 is top plus right (1 + 8),
        // and 4 is the bottom. They go to list positions 0, 1 and 2 of the layout's type-2
        // placeholders.
        case TWO_OBJECTS_OVER_TEXT:
          if (bodyPlaceholderShape != null) {
            IShapeList bodys = PlaceholderUtil.findPlaceholderShapes(layout, 2);

            IShape first = bodys.get(0);
            IShape second = bodys.get(1);
            IShape third = bodys.get(2);

            Rectangle textRect = ShowUtil.getBounds(bodyPlaceholderShape);

            Rectangle firstRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 3);
            first.setBounds(new RectangularBounds(firstRect));

            Rectangle secondRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 9);
            second.setBounds(new RectangularBounds(secondRect));

            Rectangle thirdRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 4);
            third.setBounds(new RectangularBounds(thirdRect));
          }
          break;

        // Parts 2 (left), 9 (top plus right) and 12 (bottom plus right, 4 + 8) give one
        // full-height left slot and two stacked right slots, applied to the first three type-2
        // placeholders.
        case OBJECT_AND_TWO_OBJECT:
        case TEXT_AND_TWO_OBJECTS:
          if (bodyPlaceholderShape != null) {
            IShapeList bodys = PlaceholderUtil.findPlaceholderShapes(layout, 2);

            IShape first = bodys.get(0);
            IShape second = bodys.get(1);
            IShape third = bodys.get(2);

            Rectangle textRect = ShowUtil.getBounds(bodyPlaceholderShape);

            Rectangle firstRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 2);
            first.setBounds(new RectangularBounds(firstRect));

            Rectangle secondRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 9);
            second.setBounds(new RectangularBounds(secondRect));

            Rectangle thirdRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 12);
            third.setBounds(new RectangularBounds(thirdRect));
          }
          break;

        // Parts 3 (top-left), 6 (bottom-left, 2 + 4) and 8 (right) give two stacked left slots and
        // one full-height right slot for the first three type-2 placeholders.
        case TWO_OBJECTS_AND_OBJECT:
        case TWO_OBJECTS_AND_TEXT:
          if (bodyPlaceholderShape != null) {
            IShapeList bodys = PlaceholderUtil.findPlaceholderShapes(layout, 2);

            IShape first = bodys.get(0);
            IShape second = bodys.get(1);
            IShape third = bodys.get(2);

            Rectangle textRect = ShowUtil.getBounds(bodyPlaceholderShape);

            Rectangle firstRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 3);
            first.setBounds(new RectangularBounds(firstRect));

            Rectangle secondRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 6);
            second.setBounds(new RectangularBounds(secondRect));

            Rectangle thirdRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 8);
            third.setBounds(new RectangularBounds(thirdRect));
          }
          break;

        // All four quarters, 3 top-left, 6 bottom-left, 9 top-right and 12 bottom-right, assigned
        // to list positions 0 to 3.
        case FOUR_OBJECTS:
          if (bodyPlaceholderShape != null) {
            IShapeList bodys = PlaceholderUtil.findPlaceholderShapes(layout, 2);

            IShape first = bodys.get(0);
            IShape second = bodys.get(1);
            IShape third = bodys.get(2);
            IShape fourth = bodys.get(3);

            Rectangle textRect = ShowUtil.getBounds(bodyPlaceholderShape);

            Rectangle firstRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 3);
            first.setBounds(new RectangularBounds(firstRect));

            Rectangle secondRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 6);
            second.setBounds(new RectangularBounds(secondRect));

            Rectangle thirdRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 9);
            third.setBounds(new RectangularBounds(thirdRect));

            Rectangle fourthRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(textRect, 12);
            fourth.setBounds(new RectangularBounds(fourthRect));
          }
          break;

        case VERTICAL_TITLE_AND_TEXT:
        case VERTICAL_TITLE_AND_TEXT_OVER_CHART:
          // Vertical-title kinds build one rectangle covering both the title and body areas, then
          // cut it into a right strip for the title and a left area for the body. The step runs
          // when the master has at least one of the two placeholders; an absent one is replaced by
          // the default TITLE or BODY bounds for the document's page set.
          if (titlePlaceholderShape != null || bodyPlaceholderShape != null) {
            Rectangle temp;
            if (titlePlaceholderShape != null) {
              temp = ShowUtil.getBounds(titlePlaceholderShape);
            } else {
              // The default title bounds are doubles; the int casts truncate each field toward
              // zero.
              Rectangle2D r2d = DefaultShapeConstants.TITLE.getBounds(master.getDocument().getPageSet());
              temp = new Rectangle();
              temp.x = (int) r2d.getX();
              temp.y = (int) r2d.getY();
              temp.width = (int) r2d.getWidth();
              temp.height = (int) r2d.getHeight();
            }

            if (bodyPlaceholderShape != null) {
              // Rectangle.add grows temp to the smallest rectangle containing both, so temp
              // becomes the union of the title and body areas.
              temp.add(ShowUtil.getBounds(bodyPlaceholderShape));
            } else {
              // The BODY default is a Rectangle2D, so the Rectangle2D form of add is used, and the
              // union is stored back into temp's integer fields.
              temp.add(DefaultShapeConstants.BODY.getBounds(master.getDocument().getPageSet()));
            }

            // The layout's first type-1 placeholder receives the title strip computed next.
            IShape first = PlaceholderUtil.findFirstPlaceholderShape(layout, 1);

            Rectangle firstRect = new Rectangle(temp);
            // The title strip takes the rightmost quarter of the width that remains after a 240
            // gap. Example: temp.x = 100 and width 8240 give (8240 - 240) * 0.75 = 6000, so x =
            // 100 + 6000 + 240 = 6340 and the width is 8000 * 0.25 = 2000, ending at 8340, temp's
            // right edge. The min keeps x inside temp: with width 100 the formula gives 100 - 105
            // + 240 = 235, which is capped to 199.
            firstRect.x = Math.min(temp.x + (int) ((temp.width - 240) * 0.75) + 240, temp.x + temp.width - 1);
            // max(..., 1) keeps the width positive when temp is narrower than 240; in the
            // width-100 example the raw value is -35 and the result is 1.
            firstRect.width = Math.max((int) ((temp.width - 240) * 0.25), 1);
            first.setBounds(new RectangularBounds(firstRect));

            // The body area starts at temp.x with three quarters of the reduced width, so in the
            // first example it spans 100 to 6100, leaving the 240 gap before the title at 6340.
            Rectangle secondRect = new Rectangle(temp);
            secondRect.width = Math.max((int) ((temp.width - 240) * 0.75), 1);

            IShapeList bodys = PlaceholderUtil.findPlaceholderShapes(layout, 2);
            // VERTICAL_TITLE_AND_TEXT gives the whole body area to its first type-2 placeholder;
            // the chart variant splits that area into a top part (1) and a bottom part (4) for the
            // first two.
            if (layout.layoutType == SlideLayoutType.VERTICAL_TITLE_AND_TEXT) {
              bodys.get(0).setBounds(new RectangularBounds(secondRect));
            } else {
              IShape second = bodys.get(0);
              IShape third = bodys.get(1);

              Rectangle secondRectForTriangle = DefaultPageSetupUtil.createLayoutPlaceholderBounds(secondRect, 1);
              second.setBounds(new RectangularBounds(secondRectForTriangle));

              Rectangle thirdRect = DefaultPageSetupUtil.createLayoutPlaceholderBounds(secondRect, 4);
              third.setBounds(new RectangularBounds(thirdRect));
            }
          }
          break;

        // For this kind only the title is adjusted. When the master title's bounds differ from the
        // default TITLE bounds for the document's page set, the layout's first type-1 placeholder
        // gets those default bounds; otherwise it keeps what rearrangeShapes gave it.
        case TWO_TEXT_AND_TWO_OBJECTS:
          if (titlePlaceholderShape != null) {
            FloatRectangularBounds descRect = new FloatRectangularBounds(DefaultShapeConstants.TITLE.getBounds(
                master.getDocument().getPageSet()));
            // The cast requires the master title's bounds to be a RectangularBounds, and the
            // comparison uses its equals against the float-based default.
            RectangularBounds currentRect = (RectangularBounds) titlePlaceholderShape.getBounds();
            if (!currentRect.equals(descRect)) {
              PlaceholderUtil.findFirstPlaceholderShape(layout, 1).setBounds(descRect);
            }
          }
          break;
      }
    }

    // The name is chosen from the layout's stored kind through the resource manager's string ids;
    // a kind not listed keeps whatever layout.getName() already returns. BLANK has a name here
    // even though the first switch adds no placeholders for it.
    SlideLayoutType layoutKind2 = layout.layoutType;
    String layoutName;
    switch (layoutKind2) {
      case TITLE:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TITLE_SLIDE_LAYOUT");
        break;
      case TITLE_AND_OBJECT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TITLE_BODY_LAYOUT");
        break;
      case SECTION_HEADER:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_SECTION_HEAD_LAYOUT");
        break;
      case TWO_OBJECTS:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TWO_CONTENTS_LAYOUT");
        break;
      case TWO_TEXT_AND_TWO_OBJECTS:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TWO_TEXT_TWO_CONTENTS_LAYOUT");
        break;
      case TITLE_ONLY:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TITLE_ONLY_LAYOUT");
        break;
      case TITLE_OBJECT_AND_CAPTION:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_CAPTIOIN_CONTENTS_LAYOUT");
        break;
      case PICTURE_AND_CAPTION:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_CAPTION_PICTURE_LAYOUT");
        break;
      case VERTICAL_TEXT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TITLE_VERTICAL_TEXT_LAYOUT");
        break;
      case VERTICAL_TITLE_AND_TEXT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_VERTICAL_TITLE_LAYOUT");
        break;
      case OBJECT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_CONTENT_LAYOUT");
        break;
      case OBJECT_AND_TWO_OBJECT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_CONTENT_TWO_CONTENT_LAYOUT");
        break;
      case TWO_OBJECTS_AND_OBJECT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TWO_CONTENTS_CONTENT_LAYOUT");
        break;
      case FOUR_OBJECTS:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_FOUR_CONTENT_LAYOUT");
        break;
      case TEXT_AND_OBJECT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TEXT_CONTENT_LAYOUT");
        break;
      case OBJECT_AND_TEXT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_CONTENT_TEXT_LAYOUT");
        break;
      case TEXT_AND_TWO_OBJECTS:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TEXT_TWO_CONTENT_LAYOUT");
        break;
      case TWO_OBJECTS_AND_TEXT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TWO_CONTENT_TEXT_LAYOUT");
        break;
      case TEXT_OVER_OBJECT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TEXT_OVER_CONTENT_LAYOUT");
        break;
      case OBJECT_OVER_TEXT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_CONTENT_OVER_TEXT_LAYOUT");
        break;
      case TWO_OBJECTS_OVER_TEXT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TWO_CONTENT_OVER_TEXT_LAYOUT");
        break;
      case VERTICAL_TITLE_AND_TEXT_OVER_CHART:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_VERTICAL_TITLE_TEXT_OVER_CONTENT_LAYOUT");
        break;
      case CLIP_ART_AND_VERTICAL_TEXT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_CLIPART_VERTICAL_TEXT_LAYOUT");
        break;
      case TEXT_AND_CLIP_ART:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TEXT_CLIPART_LAYOUT");
        break;
      case CLIP_ART_AND_TEXT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_CLIPART_TEXT_LAYOUT");
        break;
      case TEXT_AND_MEDIA:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TEXT_MEDIA_LAYOUT");
        break;
      case MEDIA_AND_TEXT:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_MEDIA_TEXT_LAYOUT");
        break;
      case TABLE:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_TITLE_TABLE_LAYOUT");
        break;
      case BLANK:
        layoutName = ShowModelResourceManager.getString("IDS_NAME_BLANK_LAYOUT");
        break;
      default:
        layoutName = layout.getName();
    }

    layout.setName(layoutName);

    return layout;
  }

  /**
   * Generates a default master.
   *
   * @param parent     the master's document
   * @return a default master instance
   */
  public static Master createDefaultMaster(ShowDoc parent) {
    // Sets the master's identity and colour map, then its background, then the title, body, other,
    // date, footer and slide-number styles, then the five placeholder shapes, then the links that
    // depend on the document, and finally the field text. Styles are registered before the shapes
    // so that setResolverStyle in addDefaultMasterShape runs against a master that already holds
    // them.
    Master master = new Master();
    master.setLinkInfo(new SlideLinkInfo(0, 0, false, false, false));
    // The master gets the fixed id Integer.MIN_VALUE + 1, whereas createLayout gives layouts id 0.
    master.setSlideId(Integer.MIN_VALUE + 1);
    // The colour map comes from ColorSchemeUtil.makeDefaultColorMap, the same map
    // createDefaultTheme pairs with its first five extra colour schemes.
    master.setColorMap(ColorSchemeUtil.makeDefaultColorMap());

    // The background gets its container before the style reference is attached; its shape id is
    // assigned only when a parent document is supplied.
    ShowAutoShape background = new ShowAutoShape();
    background.setContainer(master);

    // The background uses a bgRef style reference with index 1001 and a bg1 scheme colour, instead
    // of the direct fill that createLayout gives layouts.
    StyleRef bgRef = new StyleRef();
    bgRef.refIdx = 1001;

    DrawingMLMSOColor prstColor = new DrawingMLMSOColor(0);
    prstColor.setType(8);
    prstColor.setValue(ColorSchemeKey.bg1.getIndex());
    bgRef.color = prstColor;

    background.addStyleRef(StyleType.bgRef, bgRef);
    master.setBackground(background);

    // set title style
    Style titleStyle = master.addMasterTextStyle(MasterStyleTextType.TITLE, 0, null);
    // Title is a single level-0 style loaded with the TITLE defaults: alignment 1, font indexes
    // 1000 to 1002, size 44 and no bullet.
    loadDefaultStyleProps(MasterStyleTextType.TITLE, titleStyle);

    // Per-level tables for the nine body levels. Left indents grow from 540 to 6120, and the
    // bullet characters are Unicode code points: levels 1 and 3 share one value, level 4 has its
    // own, and the rest share another.
    int[] leftIndentArray = new int[]{540, 1170, 1800, 2520, 3240, 3960, 4680, 5400, 6120};
    int[] bulletChars = new int[]{8226, 8211, 8226, 8211, 187, 8226, 8226, 8226, 8226};

    // set body style
    for (int i = 0; i < 9; i++) {
      // Each body level starts from the BODY defaults and then gets its level, indent, bullet and
      // size from the tables and formulas. These calls override the 0 indent and size 18 that
      // loadDefaultStyleProps set.
      Style bodyStyle = master.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
      loadDefaultStyleProps(MasterStyleTextType.BODY, bodyStyle);
      ShowStyleConstants.setLevel(bodyStyle, i);
      ShowStyleConstants.setLeftIndent(bodyStyle, leftIndentArray[i]);
      ShowStyleConstants.setBulletChar(bodyStyle, bulletChars[i]);
      // First-line indent is min(90i - 540, -360): -540 at level 0, -450 at level 1, then -360
      // from level 2 on, since 90 * 3 - 540 = -270 is above the cap.
      ShowStyleConstants.setIndent(bodyStyle, Math.min(i * 90 - 540, -360));
      // Font size drops by 4 per level with a floor of 20: 32, 28, 24, 20, then 20 for levels 4 to
      // 8.
      ShowStyleConstants.setFontSize(bodyStyle, Math.max(32 - i * 4, 20));
    }

    // set other style
    createOtherStyles(master);

    // set date style
    Style default_style = master.getMasterTextStyle(MasterStyleTextType.OTHER, 0);
    // Date, footer and slide-number styles take OTHER level 0 as their parent style, so
    // createOtherStyles must have run first for that level to exist.
    Style dateStyle = master.addMasterTextStyle(MasterStyleTextType.DATEANDTIME,
        0, default_style);
    loadDefaultStyleProps(MasterStyleTextType.DATEANDTIME, dateStyle);
    ShowStyleConstants.setLevel(dateStyle, 0);

    // set footer style
    Style footerStyle = master.addMasterTextStyle(MasterStyleTextType.FOOTER,
        0, default_style);
    loadDefaultStyleProps(MasterStyleTextType.FOOTER, footerStyle);
    ShowStyleConstants.setLevel(footerStyle, 0);
    // Footer alignment 1 and slide-number alignment 2 each replace the 0 set by
    // loadDefaultStyleProps; the date style keeps 0.
    ShowStyleConstants.setAlignment(footerStyle, 1);

    // set slideNumber style
    Style slideNumberStyle = master.addMasterTextStyle(MasterStyleTextType.SLIDENUMBER,
        0, default_style);
    loadDefaultStyleProps(MasterStyleTextType.SLIDENUMBER, slideNumberStyle);
    ShowStyleConstants.setLevel(slideNumberStyle, 0);
    ShowStyleConstants.setAlignment(slideNumberStyle, 2);

    // Adds one placeholder shape per style type, in this order, to the master's object list.
    addDefaultMasterShape(master, MasterStyleTextType.TITLE);
    addDefaultMasterShape(master, MasterStyleTextType.BODY);
    addDefaultMasterShape(master, MasterStyleTextType.DATEANDTIME);
    addDefaultMasterShape(master, MasterStyleTextType.FOOTER);
    addDefaultMasterShape(master, MasterStyleTextType.SLIDENUMBER);

    // sets the related attributes of the master.
    if (parent != null) {
      // a master has the main model's document object
      master.setDocument(parent);
      master.setThemeKey(parent.getThemeKey());

      // sets the background's shape id.
      background.setShapeID(master.increaseLastShapeID());
      // createShape sized the shapes in default-page-setup coordinates, and this call moves them
      // to the document's page set. Without a parent they stay at those defaults and the
      // background has no id.
      DefaultPageSetupUtil.rearrangeShapes(master, PageSetup.getDefaultPageSetup(), parent.getPageSet());
    }

    // Runs last, after every placeholder exists, including the date and slide-number shapes whose
    // single '*' character carries a field attribute.
    TextDocumentUtilities.replaceFieldText(master);

    return master;
  }

  /**
   * Maps a master text type to its shape constant. Only TITLE, BODY, DATEANDTIME, FOOTER and
   * SLIDENUMBER have a mapping, so callers must not pass OTHER, which would leave the constant
   * null for createShape.
   */
  private static void addDefaultMasterShape(Master master, MasterStyleTextType type) {
    DefaultShapeConstants defaultConstant = null;
    switch (type) {
      case TITLE:
        defaultConstant = DefaultShapeConstants.TITLE;
        break;
      case BODY:
        defaultConstant = DefaultShapeConstants.BODY;
        break;
      case DATEANDTIME:
        defaultConstant = DefaultShapeConstants.DATEANDTIME;
        break;
      case FOOTER:
        defaultConstant = DefaultShapeConstants.FOOTER;
        break;
      case SLIDENUMBER:
        defaultConstant = DefaultShapeConstants.SLIDENUMBER;
        break;
    }

    IShape shape = createShape(master, defaultConstant);
    // Every type except BODY gets a fresh TextFormat with anchor type 1; BODY keeps whatever
    // createShape produced.
    if (type != MasterStyleTextType.BODY) {
      TextFormat format = new TextFormat();
      format.setAnchorType(1);
      shape.setTextFormat(format);
    }

    DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
    if (type == MasterStyleTextType.DATEANDTIME) {
      // The date shape gets a one-character '*' text whose character attributes carry
      // FieldData(4088, 0), set over offset 0 to 1; the slide-number branch does the same with
      // FieldData(4056, -1).
      TextDocumentUtilities.insertDocumentText(doc, 0, "*");
      SimpleAttributeSet set = new SimpleAttributeSet();
      ShowStyleConstants.setFieldData(set, new FieldData(4088, 0));
      doc.setCharacterAttributes1(0, 1, set, false);
    } else if (type == MasterStyleTextType.SLIDENUMBER) {
      TextDocumentUtilities.insertDocumentText(doc, 0, "*");
      SimpleAttributeSet set = new SimpleAttributeSet();
      ShowStyleConstants.setFieldData(set, new FieldData(4056, -1));
      doc.setCharacterAttributes1(0, 1, set, false);
    }

    // Language ids are applied after the field text is inserted so that the range covers it; then
    // the shape is bound to the master's styles and appended to the master.
    setupLanguageID(doc);
    TextDocumentUtilities.setResolverStyle(shape, master);
    master.addObject(shape);
  }

  /**
   * Applies the application locale's language code to the whole document, plus an alternate
   * language of 1033 for CJK locales or 0 otherwise. The range length is max(length, 1), so an
   * empty document still gets the attributes on one position.
   */
  private static void setupLanguageID(DefaultStyledDocument doc) {
    SimpleAttributeSet set = new SimpleAttributeSet();
    ShowStyleConstants.setLanguageID(set, LanguageCode.getLanguageCode(ShowUtil.getApplicationLocale()));
    ShowStyleConstants.setAltLanguageID(set, TFLocale.isCJK(ShowUtil.getApplicationLocale()) ? 1033 : 0);
    doc.setCharacterAttributes1(0, Math.max(doc.getLength(), 1), set, false);
  }

  /**
   * Creates a special shape, which has been set the related attributes
   * according to the shape constant.
   *
   * @param layout the shape's parent slide
   * @param parent the layout's master, may be null
   * @param defaultConstant the shape constant
   * @return the shape instance
   */
  private static IShape addDefaultLayoutShape(Layout layout, Master parent, DefaultShapeConstants defaultConstant) {
    // Creates the placeholder for the constant, optionally lets it take the master's bounds, and
    // sets flow or anchor for some constants. It then gives the text document the layout's master
    // text styles, sets the language and appends the shape to the layout, returning it for further
    // tweaks.
    IShape shape = createShape(layout, defaultConstant);

    // With a master, the TITLE constant checks for the master's type-1 placeholder, and BODY,
    // OBJECT and VERTICAL_BODY check for its type-2 placeholder; every other constant keeps the
    // bounds set by createShape.
    if (parent != null) {
      boolean isTextType = false;
      switch (defaultConstant) {
        case TITLE:
          isTextType = PlaceholderUtil.findPlaceholderShape(parent, 1) != null;
          break;
        case BODY:
        case OBJECT:
        case VERTICAL_BODY:
          isTextType = PlaceholderUtil.findPlaceholderShape(parent, 2) != null;
          break;
      }

      // the master has a matching placeholder, so its bounds are used
      if (isTextType) {
        shape.remove(IShape.BOUNDS);
      }
    }

    // A new TextFormat is attached only for the listed constants. The vertical ones get flow type
    // 1, SECTION_TITLE gets anchor 0, and the section body, two quarter bodies and the caption and
    // picture titles get anchor 2; other constants keep the shape's existing format.
    TextFormat format = new TextFormat();
    switch (defaultConstant) {
      case VERTICAL_BODY:
      case VERTICAL_TITLE:
      case VERTICAL_BODY_2:
      case VERTICAL_BODY_3:
      case VERTICAL_RIGHT_HALF_BODY:
        format.setFlowType(1);
        shape.setTextFormat(format);
        break;
      case SECTION_TITLE:
        format.setAnchorType(0);
        shape.setTextFormat(format);
        break;
      case SECTION_BODY:
      case QUARTER_BODY_1:
      case QUARTER_BODY_3:
      case CAPTION_TITLE:
      case PICTURE_TITLE:
        format.setAnchorType(2);
        shape.setTextFormat(format);
        break;
    }

    // Text styles of the shape object.
    DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
    // is_title covers only TITLE and VERTICAL_TITLE; CENTER_TITLE, SECTION_TITLE and the other
    // title-like constants count as non-titles for this test.
    boolean is_title =
        defaultConstant == DefaultShapeConstants.TITLE || defaultConstant == DefaultShapeConstants.VERTICAL_TITLE;

    // The per-constant styles apply to titles and to any layout whose kind index is not -1;
    // otherwise the shape receives only the nine plain body levels in the else branch.
    if (is_title || layout.layoutType.getIndex() != -1) {
      Style style;
      switch (defaultConstant) {
        case CENTER_TITLE:
        case VERTICAL_TITLE:
        case TITLE:
          // Title constants add level 0 of the title style with no overrides.
          doc.addMasterTextStyle(MasterStyleTextType.TITLE, 0, null);
          break;
        case VERTICAL_BODY_2:
        case VERTICAL_BODY:
        case OBJECT:
        case BODY:
          setupDefaultBodyLayoutStyle(doc);
          break;
        case SECTION_TITLE:
          // SECTION_TITLE overrides the title style with size 40, alignment 0 and bold.
          style = doc.addMasterTextStyle(MasterStyleTextType.TITLE, 0, null);
          ShowStyleConstants.setLevel(style, 0);
          ShowStyleConstants.setFontSize(style, 40.0f);
          ShowStyleConstants.setAlignment(style, 0);
          ShowStyleConstants.setBold(style, true);
          break;
        case SECTION_BODY:
          // Nine body levels with no first-line indent, a left indent of 720 per level (0, 720 up
          // to 5760), bullets off, sizes 20, 18, 16, 14 and then 14, and a tx1 colour with a 0.75
          // tint.
          for (int i = 0; i < 9; i++) {
            style = doc.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
            ShowStyleConstants.setLevel(style, i);
            ShowStyleConstants.setIndent(style, 0);
            ShowStyleConstants.setLeftIndent(style, (i * 720));
            ShowStyleConstants.setBulletOn(style, false);
            ShowStyleConstants.setFontSize(style, Math.max(20 - i * 2, 14));
            // A new colour object is built on every pass, so no two levels share one instance.
            DrawingMLMSOColor prstColor = new DrawingMLMSOColor(0);
            prstColor.setType(8);
            prstColor.setValue(ColorSchemeKey.tx1.getIndex());
            prstColor.addColorOperation(ColorOperationGenerator.createTint(0.75f));
            ShowStyleConstants.setFontColorIndex(style, prstColor);
          }

          // Removes the other text which would be appended to body area.
          int offset = doc.getDefaultRootElement().getElement(1).getStartOffset() - 1;
          TextDocumentUtilities.removeDocumentText(doc, offset, doc.getLength() - offset);
          break;
        case QUARTER_BODY_1:
        case QUARTER_BODY_3:
          for (int i = 0; i < 9; i++) {
            style = doc.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
            ShowStyleConstants.setLevel(style, i);
            ShowStyleConstants.setIndent(style, 0);
            ShowStyleConstants.setLeftIndent(style, (i * 720));
            // Quarter bodies 1 and 3 get sizes 22, 20, 18, 16 and then 16, bold, no indent and
            // bullets off; their trailing text is trimmed the same way as for SECTION_BODY.
            ShowStyleConstants.setFontSize(style, Math.max(22 - i * 2, 16));
            ShowStyleConstants.setBold(style, true);
            ShowStyleConstants.setBulletOn(style, false);
          }

          // Removes the other text which would be appended to body area.
          offset = doc.getDefaultRootElement().getElement(1).getStartOffset() - 1;
          TextDocumentUtilities.removeDocumentText(doc, offset, doc.getLength() - offset);
          break;
        case LEFT_HALF_OBJECT:
        case RIGHT_HALF_OBJECT:
          for (int i = 0; i < 9; i++) {
            style = doc.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
            ShowStyleConstants.setLevel(style, i);
            // Half objects change only size: 28, 24, 20, then 18 for levels 3 to 8, since 28 - 12
            // = 16 is below the floor.
            ShowStyleConstants.setFontSize(style, Math.max(28 - i * 4, 18));
          }
          break;
        case QUARTER_BODY_2:
        case QUARTER_BODY_4:
          for (int i = 0; i < 9; i++) {
            style = doc.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
            ShowStyleConstants.setLevel(style, i);
            // Level 0 is fixed at 24; levels 1 and 2 get 18 and 16, and the floor of 16 holds from
            // level 3 on.
            if (i == 0) {
              ShowStyleConstants.setFontSize(style, 24.0f);
            } else {
              ShowStyleConstants.setFontSize(style, Math.max(20 - i * 2, 16));
            }
          }
          break;
        case CAPTION_BODY:
          for (int i = 0; i < 9; i++) {
            style = doc.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
            ShowStyleConstants.setLevel(style, i);
            // Caption body sizes match the master body levels: 32, 28, 24, then 20.
            ShowStyleConstants.setFontSize(style, Math.max(32 - i * 4, 20));
          }
          break;
        case CAPTION_HALF_BODY:
        case PICTURE_BODY:
          for (int i = 0; i < 9; i++) {
            style = doc.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
            ShowStyleConstants.setLevel(style, i);
            ShowStyleConstants.setIndent(style, 0);
            ShowStyleConstants.setLeftIndent(style, (i * 720));
            // Sizes are 14, 12, 10 and then 9, since 14 - 6 = 8 falls below the floor; trailing
            // text is trimmed as for SECTION_BODY.
            ShowStyleConstants.setFontSize(style, Math.max(14 - i * 2, 9));
            ShowStyleConstants.setBulletOn(style, false);
          }

          // Removes the other text which would be appended to body area.
          offset = doc.getDefaultRootElement().getElement(1).getStartOffset() - 1;
          TextDocumentUtilities.removeDocumentText(doc, offset, doc.getLength() - offset);
          break;
        case PICTURE:
          for (int i = 0; i < 9; i++) {
            style = doc.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
            ShowStyleConstants.setLevel(style, i);
            ShowStyleConstants.setIndent(style, 0);
            ShowStyleConstants.setLeftIndent(style, (i * 720));
            // The picture slot's sizes step by 2: 32, 30, 28, 26, 24, 22, then 20 for levels 6 to
            // 8. Unlike the neighbouring cases, its text is left in place.
            ShowStyleConstants.setFontSize(style, Math.max(32 - i * 2, 20));
            ShowStyleConstants.setBulletOn(style, false);
          }
          break;
        case CAPTION_TITLE:
        case PICTURE_TITLE:
          // Caption and picture titles get a level-0 title at size 20, alignment 0 and bold.
          style = doc.addMasterTextStyle(MasterStyleTextType.TITLE, 0, null);
          ShowStyleConstants.setLevel(style, 0);
          ShowStyleConstants.setFontSize(style, 20.0f);
          ShowStyleConstants.setAlignment(style, 0);
          ShowStyleConstants.setBold(style, true);
          break;
        case CENTER_SUBTITLE:
          for (int i = 0; i < 9; i++) {
            style = doc.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
            ShowStyleConstants.setLevel(style, i);
            ShowStyleConstants.setIndent(style, 0);
            ShowStyleConstants.setLeftIndent(style, (i * 720));
            // CENTER_SUBTITLE levels get alignment 1, no bullets and the tinted tx1 colour, but no
            // size of their own.
            ShowStyleConstants.setAlignment(style, 1);
            ShowStyleConstants.setBulletOn(style, false);
            DrawingMLMSOColor prstColor = new DrawingMLMSOColor(0);
            prstColor.setType(8);
            prstColor.setValue(ColorSchemeKey.tx1.getIndex());
            prstColor.addColorOperation(ColorOperationGenerator.createTint(0.75f));
            ShowStyleConstants.setFontColorIndex(style, prstColor);
          }
          break;
      }

      // Language ids are set after any trimming, so they cover only the remaining text, or one
      // position if it is empty.
      setupLanguageID(doc);

    } else {
      setupDefaultBodyLayoutStyle(doc);
      setupLanguageID(doc);
    }

    layout.addObject(shape);
    return shape;
  }

  /**
   * Adds all nine BODY levels, 0 to 8, with a null parent and no overrides.
   */
  private static void setupDefaultBodyLayoutStyle(DefaultStyledDocument doc) {
    for (int i = 0; i < 9; i++) {
      doc.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
    }
  }

  /**
   * Common factory for layout and master placeholders. The constant supplies the placeholder
   * properties, the text type and bounds in default-page-setup coordinates, which rearrangeShapes
   * later converts when a parent document is present. Every placeholder made here gets shape type
   * 1 and setUserDrawn(false).
   */
  private static IShape createShape(Slide slide, DefaultShapeConstants defaultConstant) {
    ShowAutoShape shape =
        ShowShapeFactory.createPlaceholder(slide, defaultConstant.getPlaceholderProp(),
            defaultConstant.getTextType());
    shape.setShapeType(1);
    shape.setUserDrawn(false);
    shape.setBounds(new FloatRectangularBounds(defaultConstant.getDefaultPageSetupBounds()));
    return shape;
  }

  /**
   * Gives the master the default other-text styles of its nine levels.
   */
  public static void createOtherStyles(Master master) {
    // The nine OTHER levels start from the shared defaults and differ only in level and a left
    // indent of 720 per level (0 to 5760). Level 0 becomes the parent of the date, footer and
    // slide-number styles in createDefaultMaster.
    for (int i = 0; i < 9; i++) {
      Style otherStyle = master.addMasterTextStyle(MasterStyleTextType.OTHER,
          i, null);
      loadDefaultStyleProps(MasterStyleTextType.OTHER, otherStyle);
      ShowStyleConstants.setLevel(otherStyle, i);
      ShowStyleConstants.setLeftIndent(otherStyle, i * 720);
    }
  }

  /**
   * Loads style properties that are the default values for the specific text type.
   *
   * @param type the text type of master style
   * @param masterStyle a master slide's text style
   */
  public static void loadDefaultStyleProps(MasterStyleTextType type, Style masterStyle) {

    // Base values shared by every type are applied first, so the switch below only overrides what
    // differs: alignment 0, font indexes 1003 to 1005, size 18, zero indent, line spacing 100, tab
    // stop 1440, bullet size 100 and all character effects off.
    ShowStyleConstants.setAlignment(masterStyle, 0);
    ShowStyleConstants.setFontIndexLatin(masterStyle, 1003);
    ShowStyleConstants.setFontIndexAsia(masterStyle, 1004);
    ShowStyleConstants.setFontIndexCs(masterStyle, 1005);
    ShowStyleConstants.setVerticalTextNumber(masterStyle, false);
    ShowStyleConstants.setAllowKoreanWordBreak(masterStyle, true);
    ShowStyleConstants.setIndent(masterStyle, 0);
    ShowStyleConstants.setLineSpacing(masterStyle, 100);
    ShowStyleConstants.setDefaultTabStop(masterStyle, 1440);
    ShowStyleConstants.setFontSize(masterStyle, 18.0f);
    ShowStyleConstants.setBulletColorOn(masterStyle, false);
    ShowStyleConstants.setBulletSizeOn(masterStyle, false);
    ShowStyleConstants.setBulletSize(masterStyle, 100);
    ShowStyleConstants.setBold(masterStyle, false);
    ShowStyleConstants.setShadow(masterStyle, false);
    ShowStyleConstants.setEmboss(masterStyle, false);
    ShowStyleConstants.setUnderline(masterStyle, false);
    ShowStyleConstants.setItalic(masterStyle, false);

    // The text colour is the tx1 scheme entry, in the same type-8 form used for the background
    // colours.
    DrawingMLMSOColor prstColor = new DrawingMLMSOColor(0);
    prstColor.setType(8);
    prstColor.setValue(ColorSchemeKey.tx1.getIndex());
    ShowStyleConstants.setFontColorIndex(masterStyle, prstColor);

    // Per-type overrides. OTHER has no case, so it keeps the base values.
    switch (type) {
      case TITLE:
        ShowStyleConstants.setAlignment(masterStyle, 1);
        ShowStyleConstants.setFontIndexLatin(masterStyle, 1000);
        ShowStyleConstants.setFontIndexAsia(masterStyle, 1001);
        ShowStyleConstants.setFontIndexCs(masterStyle, 1002);
        ShowStyleConstants.setBulletOn(masterStyle, false);
        ShowStyleConstants.setSpaceAbove(masterStyle, 0);
        ShowStyleConstants.setLevel(masterStyle, 0);
        ShowStyleConstants.setLeftIndent(masterStyle, 0);
        ShowStyleConstants.setFontSize(masterStyle, 44.00f);
        break;

      case BODY:
        // BODY adds space above 20 and turns bullets on with bullet font index 0; left indent,
        // first-line indent and size are left for createDefaultMaster to set per level.
        ShowStyleConstants.setSpaceAbove(masterStyle, 20);
        ShowStyleConstants.setBulletOn(masterStyle, true);
        ShowStyleConstants.setBulletFontOn(masterStyle, true);
        ShowStyleConstants.setBulletFontIndex(masterStyle, 0);
        break;

      case DATEANDTIME:
      case FOOTER:
      case SLIDENUMBER:
        ShowStyleConstants.setFontSize(masterStyle, 12.0f);
        ShowStyleConstants.setLeftIndent(masterStyle, 0);
        // The 0.75 tint is added to prstColor after that object was passed to setFontColorIndex,
        // and only for the date, footer and slide-number types.
        prstColor.addColorOperation(ColorOperationGenerator.createTint(0.75f));
        break;
    }
  }

  /**
   * Creates the default theme.
   *
   * @return an theme instance
   */
  public static IDrawingMLThemeCore createDefaultTheme() {
    // Builds the style sheet bottom-up with nested blocks; each block creates one element, fills
    // it and attaches it to its parent before closing. The theme elements hold a font scheme and a
    // format scheme with three fill, three background-fill, three line and three effect styles,
    // and the sheet ends with empty object defaults.
    DrawingMLCTOfficeStyleSheet themeStyle = new DrawingMLCTOfficeStyleSheet();
    {
      // create fontScheme
      DrawingMLCTBaseStyles themeElements = new DrawingMLCTBaseStyles();
      {
        DrawingMLCTFontScheme fontScheme = new DrawingMLCTFontScheme();
        {
          // Major and minor fonts each come from a separate createDefaultFontCollection call; for
          // CJK locales their latin, ea and cs faces are replaced at the end of this method.
          fontScheme.majorFont = DrawingMLThemeUtil.createDefaultFontCollection();
          fontScheme.minorFont = DrawingMLThemeUtil.createDefaultFontCollection();
          fontScheme.name = "Office"; // $NON-NLS-1$
        }
        themeElements.fontScheme = fontScheme;
      }

      // create formatScheme
      {
        DrawingMLCTStyleMatrix fmtScheme = new DrawingMLCTStyleMatrix();
        {
          DrawingMLCTFillStyleList fillStyleList = new DrawingMLCTFillStyleList();
          {
            {
              // The first fill style is a solid fill using the phClr scheme value, which DrawingML
              // resolves to the colour of whatever references the style.
              DrawingMLEGFillProperties fillProps = new DrawingMLEGFillProperties();
              {
                DrawingMLCTSolidColorFillProperties solidFillProps =
                    new DrawingMLCTSolidColorFillProperties();
                {
                  DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
                  {
                    DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
                    {
                      schemeColor.val = "phClr"; //$NON-NLS-1$
                    }
                    colorChoice.object = schemeColor;
                  }
                  solidFillProps._EG_ColorChoice = colorChoice;
                }
                fillProps.object = solidFillProps;
              }
              fillStyleList.addEGFillProperties(fillProps);
            }
            {
          	  DrawingMLEGFillProperties fillProps = new DrawingMLEGFillProperties();
          	  {
          	    // The second fill style is a three-stop gradient; each stop is a tinted and
          	    // saturation-modified phClr, with a linear shade from createLinShadeProperties and
          	    // rotWithShape on.
          	    DrawingMLCTGradientFillProperties gradientFillProps =
          	        new DrawingMLCTGradientFillProperties();
          	    {
          	      DrawingMLCTGradientStopList gsLst = new DrawingMLCTGradientStopList();
          	      {
          	        {
                      DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
          	          {
          	            DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
          	            {
          	              DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
          	              {
          	                schemeColor.val = "phClr"; //$NON-NLS-1$
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createTint(50000));
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(300000));
          	              }
          	              colorChoice.object = schemeColor;
          	            }
          	            stop._EG_ColorChoice = colorChoice;
          	            // Stop positions 0, 35000 and 100000 come from
          	            // createSTPositiveFixedPercentage and are added in ascending order.
          	            stop.pos =
          	                DrawingMLThemeUtil.createSTPositiveFixedPercentage(0);
          	          }
          	          gsLst.addGs(stop);
          	        }
          	        {
          	          DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
          	          {
          	            DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
          	            {
          	              DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
          	              {
          	                schemeColor.val = "phClr"; //$NON-NLS-1$
          	                schemeColor.addEGColorTransform(DrawingMLThemeUtil.createTint(37000));
          	                schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(300000));
          	              }
          	              colorChoice.object = schemeColor;
          	            }
          	            stop._EG_ColorChoice = colorChoice;
          	            stop.pos =
          	                DrawingMLThemeUtil.createSTPositiveFixedPercentage(35000);
          	          }
                      gsLst.addGs(stop);
          	        }
          	        {
          	          DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
          	          {
          	            DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
          	            {
          	              DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
          	              {
          	                schemeColor.val = "phClr"; //$NON-NLS-1$
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createTint(15000));
          	                schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(350000));
          	              }
          	              colorChoice.object = schemeColor;
          	            }
          	            stop._EG_ColorChoice = colorChoice;
                        stop.pos =
                                DrawingMLThemeUtil.createSTPositiveFixedPercentage(100000);
          	          }
          	          gsLst.addGs(stop);
          	        }
          	      }
                  gradientFillProps.gsLst = gsLst;
          	    }
                {
                    // The two gradient fill styles pass the same angle argument and differ only in
                    // the boolean: true here and false for the third style.
                    gradientFillProps._EG_ShadeProperties =
          	            DrawingMLThemeUtil.createLinShadeProperties(16200000, true);
                  }
          	    gradientFillProps.rotWithShape = true;
          	    fillProps.object = gradientFillProps;
          	  }
              fillStyleList.addEGFillProperties(fillProps);
            }
            {
          	  DrawingMLEGFillProperties fillProps = new DrawingMLEGFillProperties();
          	  {
          	    // The third fill style has stops at 0, 80000 and 100000, built with shade rather
          	    // than tint transforms.
          	    DrawingMLCTGradientFillProperties gradientFillProps =
          	        new DrawingMLCTGradientFillProperties();
          	    {
          	      DrawingMLCTGradientStopList gsLst = new DrawingMLCTGradientStopList();
          	      {
          	        {
          	          DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                      {
                        DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
                        {
                          DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
                          {
                            schemeColor.val = "phClr"; //$NON-NLS-1$
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createShade(51000));
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(130000));
                          }
                          colorChoice.object = schemeColor;
                        }
                        stop._EG_ColorChoice = colorChoice;
          	            stop.pos =
          	                DrawingMLThemeUtil.createSTPositiveFixedPercentage(0);
          	          }
          	          gsLst.addGs(stop);
          	        }
          	        {
          	          DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
          			  {
                        DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
                        {
                          DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
                          {
                            schemeColor.val = "phClr"; //$NON-NLS-1$
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createShade(93000));
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(130000));
                          }
                          colorChoice.object = schemeColor;
                        }
                        stop._EG_ColorChoice = colorChoice;
          			    stop.pos =
          				    DrawingMLThemeUtil.createSTPositiveFixedPercentage(80000);
          			  }
          	          gsLst.addGs(stop);
          	        }
          	        {
          	          DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
          			  {
                        DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
                        {
                          DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
                          {
                            schemeColor.val = "phClr"; //$NON-NLS-1$
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createShade(94000));
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(135000));
                          }
                          colorChoice.object = schemeColor;
                        }
                        stop._EG_ColorChoice = colorChoice;
          			    stop.pos =
          				    DrawingMLThemeUtil.createSTPositiveFixedPercentage(100000);
          			  }
          	          gsLst.addGs(stop);
          	        }
          	      }
          	      gradientFillProps.gsLst = gsLst;
          	    }
          	    {
          	      gradientFillProps._EG_ShadeProperties =
          	          DrawingMLThemeUtil.createLinShadeProperties(16200000, false);
          	    }
          	    gradientFillProps.rotWithShape = true;
          	    fillProps.object = gradientFillProps;
          	  }
          	  fillStyleList.addEGFillProperties(fillProps);
          	}
            fmtScheme.fillStyleLst = fillStyleList;
          }

          // Background fills follow the same pattern: a solid phClr fill, then two path gradients.
          DrawingMLCTBackgroundFillStyleList bgFillStyleList =
              new DrawingMLCTBackgroundFillStyleList();
          {
            {
              DrawingMLEGFillProperties fillProps = new DrawingMLEGFillProperties();
              {
                DrawingMLCTSolidColorFillProperties solidFillProps =
                    new DrawingMLCTSolidColorFillProperties();
                {
                  DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
                  {
                    DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
                    {
                      schemeColor.val = "phClr"; //$NON-NLS-1$
                    }
                    colorChoice.object = schemeColor;
                  }
                  solidFillProps._EG_ColorChoice = colorChoice;
                }
                fillProps.object = solidFillProps;
              }
              bgFillStyleList.addEGFillProperties(fillProps);
            }
            {
              DrawingMLEGFillProperties fillProps = new DrawingMLEGFillProperties();
              {
                DrawingMLCTGradientFillProperties gradientFillProps =
                    new DrawingMLCTGradientFillProperties();
                {
                  DrawingMLCTGradientStopList gsLst = new DrawingMLCTGradientStopList();
                  {
                    {
                      // The first background gradient has three stops; the middle one at 40000
                      // chains tint, shade and satMod transforms.
                      DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                      {
                        DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
                        {
                          DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
                          {
                            schemeColor.val = "phClr"; //$NON-NLS-1$
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createTint(40000));
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(350000));
                          }
                          colorChoice.object = schemeColor;
                        }
                        stop._EG_ColorChoice = colorChoice;
                        stop.pos = DrawingMLThemeUtil.createSTPositiveFixedPercentage(0);
                      }
                      gsLst.addGs(stop);
                    }
                    {
                      DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                      {
                        DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
                        {
                          DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
                          {
                            schemeColor.val = "phClr"; //$NON-NLS-1$
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createTint(45000));
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createShade(99000));
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(350000));
                          }
                          colorChoice.object = schemeColor;
                        }
                        stop._EG_ColorChoice = colorChoice;
                        stop.pos =
                            DrawingMLThemeUtil.createSTPositiveFixedPercentage(40000);
                      }
                      gsLst.addGs(stop);
                    }
                    {
                      DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                      {
                        DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
                        {
                          DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
                          {
                            schemeColor.val = "phClr"; //$NON-NLS-1$
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createShade(20000));
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(255000));
                          }
                          colorChoice.object = schemeColor;
                        }
                        stop._EG_ColorChoice = colorChoice;
                        stop.pos =
                            DrawingMLThemeUtil.createSTPositiveFixedPercentage(100000);
                      }
                      gsLst.addGs(stop);
                    }
                  }
                  gradientFillProps.gsLst = gsLst;
                }
                {
                  // Both background gradients use a circle path; this one passes 50000, -80000,
                  // 50000 and 180000, and the next passes 50000 four times.
                  gradientFillProps._EG_ShadeProperties =
                      DrawingMLThemeUtil.createPathShadeProperties("circle", 50000, -80000, //$NON-NLS-1$
                          50000, 180000);
                }
                gradientFillProps.rotWithShape = true;
                fillProps.object = gradientFillProps;
              }
              bgFillStyleList.addEGFillProperties(fillProps);
            }
            {
              DrawingMLEGFillProperties fillProps = new DrawingMLEGFillProperties();
              {
                DrawingMLCTGradientFillProperties gradientFillProps =
                    new DrawingMLCTGradientFillProperties();
                {
                  DrawingMLCTGradientStopList gsLst = new DrawingMLCTGradientStopList();
                  {
                    {
                      // The second background gradient has two stops, a tint at 0 and a shade at
                      // 100000.
                      DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                      {
                        DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
                        {
                          DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
                          {
                            schemeColor.val = "phClr"; //$NON-NLS-1$
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createTint(80000));
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(300000));
                          }
                          colorChoice.object = schemeColor;
                        }
                        stop._EG_ColorChoice = colorChoice;
                        stop.pos = DrawingMLThemeUtil.createSTPositiveFixedPercentage(0);
                      }
                      gsLst.addGs(stop);
                    }
                    {
                      DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                      {
                        DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
                        {
                          DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
                          {
                            schemeColor.val = "phClr"; //$NON-NLS-1$
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createShade(30000));
                            schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(200000));
                          }
                          colorChoice.object = schemeColor;
                        }
                        stop._EG_ColorChoice = colorChoice;
                        stop.pos =
                            DrawingMLThemeUtil.createSTPositiveFixedPercentage(100000);
                      }
                      gsLst.addGs(stop);
                    }
                  }
                  gradientFillProps.gsLst = gsLst;
                }
                {
                  gradientFillProps._EG_ShadeProperties =
                      DrawingMLThemeUtil.createPathShadeProperties("circle", 50000, 50000, //$NON-NLS-1$
                          50000, 50000);
                }
                gradientFillProps.rotWithShape = true;
                fillProps.object = gradientFillProps;
              }
              bgFillStyleList.addEGFillProperties(fillProps);
            }
            fmtScheme.bgFillStyleLst = bgFillStyleList;
          }

          // Line styles take widths 9525, 25400 and 38100 from createLineProperties; only the
          // first gets extra shade and satMod transforms.
          DrawingMLCTLineStyleList lnStyleLst = new DrawingMLCTLineStyleList();
          {
            {
              DrawingMLCTLineProperties lineProps =
                  DrawingMLThemeUtil.createLineProperties(9525);
              {
                // The casts expect createLineProperties to return a solid line fill whose colour
                // choice is a scheme colour; the transforms are appended to that existing scheme
                // colour.
                DrawingMLCTSolidColorFillProperties solidFill =
                    (DrawingMLCTSolidColorFillProperties) lineProps.getEGLineFillProperties().getObject();
                {
                  DrawingMLEGColorChoice colorChoice = solidFill.getEGColorChoice();
                  {
                    DrawingMLCTSchemeColor schemeColor =
                        (DrawingMLCTSchemeColor) colorChoice.getObject();
                    schemeColor.addEGColorTransform(DrawingMLThemeUtil.createShade(95000));
                    schemeColor.addEGColorTransform(DrawingMLThemeUtil.createSatMod(105000));
                  }
                }
              }
              lnStyleLst.addLn(lineProps);
            }
            {
              DrawingMLCTLineProperties lineProps =
                  DrawingMLThemeUtil.createLineProperties(25400);
              lnStyleLst.addLn(lineProps);
            }
            {
              DrawingMLCTLineProperties lineProps =
                  DrawingMLThemeUtil.createLineProperties(38100);
              lnStyleLst.addLn(lineProps);
            }
            fmtScheme.lnStyleLst = lnStyleLst;
          }

          // The first two effect styles are plain createEffectStyleItem results; the third adds a
          // 3D scene and shape.
          DrawingMLCTEffectStyleList effectStyleList = new DrawingMLCTEffectStyleList();
          {
            {
              DrawingMLCTEffectStyleItem effectStyleItem =
                  DrawingMLThemeUtil.createEffectStyleItem();
              effectStyleList.addEffectStyle(effectStyleItem);
            }
            {
              DrawingMLCTEffectStyleItem effectStyleItem =
                  DrawingMLThemeUtil.createEffectStyleItem();
              effectStyleList.addEffectStyle(effectStyleItem);
            }
            {
              DrawingMLCTEffectStyleItem effectStyleItem =
                  DrawingMLThemeUtil.createEffectStyleItem();
              {
                // The camera preset is orthographicFront, with all three rotation angles 0.
                DrawingMLCTScene3D scene3d = new DrawingMLCTScene3D();
                {
                  DrawingMLCTCamera camera = new DrawingMLCTCamera();
                  {
                    camera.prst = "orthographicFront"; //$NON-NLS-1$
                    DrawingMLCTSphereCoords rot = new DrawingMLCTSphereCoords();
                    {
                      DrawingMLSTPositiveFixedAngle lat = new DrawingMLSTPositiveFixedAngle();
                      {
                        lat.setValue(0);
                      }
                      rot.lat = lat;
                      DrawingMLSTPositiveFixedAngle lon = new DrawingMLSTPositiveFixedAngle();
                      {
                        lon.setValue(0);
                      }
                      rot.lon = lon;
                      DrawingMLSTPositiveFixedAngle rev = new DrawingMLSTPositiveFixedAngle();
                      {
                        rev.setValue(0);
                      }
                      rot.rev = rev;
                    }
                    camera.rot = rot;
                  }
                  scene3d.camera = camera;
                }
                {
                  // A threePt light rig from direction t, rotated only by its rev value.
                  DrawingMLCTLightRig lightRig = new DrawingMLCTLightRig();
                  {
                    lightRig.rig = "threePt"; //$NON-NLS-1$
                    lightRig.dir = "t"; //$NON-NLS-1$
                    DrawingMLCTSphereCoords rot = new DrawingMLCTSphereCoords();
                    {
                      DrawingMLSTPositiveFixedAngle lat = new DrawingMLSTPositiveFixedAngle();
                      {
                        lat.setValue(0);
                      }
                      rot.lat = lat;
                      DrawingMLSTPositiveFixedAngle lon = new DrawingMLSTPositiveFixedAngle();
                      {
                        lon.setValue(0);
                      }
                      rot.lon = lon;
                      DrawingMLSTPositiveFixedAngle rev = new DrawingMLSTPositiveFixedAngle();
                      {
                        rev.setValue(1200000);
                      }
                      rot.rev = rev;
                    }
                    lightRig.rot = rot;
                  }
                  scene3d.lightRig = lightRig;
                }
                effectStyleItem.scene3d = scene3d;
              }
              {
                // A top bevel with width 63500 and height 25400.
                DrawingMLCTShape3D sp3d = new DrawingMLCTShape3D();
                {
                  DrawingMLCTBevel bevel = new DrawingMLCTBevel();
                  {
                    DrawingMLSTPositiveCoordinate w = new DrawingMLSTPositiveCoordinate();
                    {
                      w.value = 63500L;
                    }
                    bevel.w = w;
                    DrawingMLSTPositiveCoordinate h = new DrawingMLSTPositiveCoordinate();
                    {
                      h.value = 25400L;
                    }
                    bevel.h = h;
                  }
                  sp3d.bevelT = bevel;
                }
                effectStyleItem.sp3d = sp3d;
              }
              effectStyleList.addEffectStyle(effectStyleItem);
            }
            fmtScheme.effectStyleLst = effectStyleList;
          }
          fmtScheme.name = "Office"; //$NON-NLS-1$
        }
        themeElements.fmtScheme = fmtScheme;
      }
      themeStyle.themeElements = themeElements;
      themeStyle.objectDefaults = new DrawingMLCTObjectStyleDefaults();
    }

    // The colour scheme and extra schemes are set on the DrawingMLTheme wrapper after the style
    // sheet is complete, not inside the style sheet built above.
    DrawingMLTheme theme = new DrawingMLTheme(themeStyle);
    {
      // Twelve scheme entries, dk1, lt1, dk2, lt2, six accents and the two hyperlink colours, each
      // from a fixed RGB value.
      ColorScheme colorScheme = new ColorScheme();
      {
        colorScheme.set(ColorSchemeKey.dk1, new DrawingMLMSOColor(new Color(0x000000)));
        colorScheme.set(ColorSchemeKey.lt1, new DrawingMLMSOColor(new Color(0xFFFFFF)));
        colorScheme.set(ColorSchemeKey.dk2, new DrawingMLMSOColor(new Color(0x1F497D)));
        colorScheme.set(ColorSchemeKey.lt2, new DrawingMLMSOColor(new Color(0xEEECE1)));
        colorScheme.set(ColorSchemeKey.accent1, new DrawingMLMSOColor(new Color(0x4F81BD)));
        colorScheme.set(ColorSchemeKey.accent2, new DrawingMLMSOColor(new Color(0xC0504D)));
        colorScheme.set(ColorSchemeKey.accent3, new DrawingMLMSOColor(new Color(0x9BBB59)));
        colorScheme.set(ColorSchemeKey.accent4, new DrawingMLMSOColor(new Color(0x8064A2)));
        colorScheme.set(ColorSchemeKey.accent5, new DrawingMLMSOColor(new Color(0x4BACC6)));
        colorScheme.set(ColorSchemeKey.accent6, new DrawingMLMSOColor(new Color(0xF79646)));
        colorScheme.set(ColorSchemeKey.hlink, new DrawingMLMSOColor(new Color(0x0000FF)));
        colorScheme.set(ColorSchemeKey.folHlink, new DrawingMLMSOColor(new Color(0x800080)));
      }
      theme.setColorScheme(colorScheme);
    }
    {
      // Twenty-one extra colour schemes in DEFAULT1 to DEFAULT21 order; the first five pair their
      // scheme with makeDefaultColorMap, and the other sixteen with makeDefaultBinaryColorMap.
      ArrayList<ExtraColorScheme> extraColorSchemeList = new ArrayList<ExtraColorScheme>();
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT1.getColorScheme(), ColorSchemeUtil.makeDefaultColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT2.getColorScheme(), ColorSchemeUtil.makeDefaultColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT3.getColorScheme(), ColorSchemeUtil.makeDefaultColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT4.getColorScheme(), ColorSchemeUtil.makeDefaultColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT5.getColorScheme(), ColorSchemeUtil.makeDefaultColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT6.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT7.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT8.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT9.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT10.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT11.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT12.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT13.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT14.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT15.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT16.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT17.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT18.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT19.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT20.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT21.getColorScheme(), ColorSchemeUtil.makeDefaultBinaryColorMap()));
      theme.setExtraColorSchemeList(extraColorSchemeList);
    }
    // The theme name comes from the resource manager rather than a literal.
    theme.setName(ShowModelResourceManager.getString("IDS_NAME_DEFAULT_THEME"));

    // Only CJK locales change the fonts; checkValid is called before fontManagerImpl is used.
    if (TFLocale.isCJK(ShowUtil.getApplicationLocale())) {
    	// For CJK locales, the application's default font is used for the theme fonts.
    	FontManager.checkValid();
    	String defaultEAFont = FontManager.fontManagerImpl.getDefaultFontNameForShow();

    	DrawingMLCTFontScheme fontScheme = theme.getFontScheme();

    	// One font object carries the default face and is shared by the latin and ea entries of
    	// both the major and minor fonts; a second, with face Arial, is shared by both cs entries.
    	// Changing either object later changes every place that references it.
    	DrawingMLCTTextFont font = new DrawingMLCTTextFont();
    	font.typeface = defaultEAFont;
    	DrawingMLCTTextFont font2 = new DrawingMLCTTextFont();
    	font2.typeface = "Arial";

    	fontScheme.majorFont.latin = font;
    	fontScheme.majorFont.ea = font;
    	fontScheme.majorFont.cs = font2;

    	fontScheme.minorFont.latin = font;
    	fontScheme.minorFont.ea = font;
    	fontScheme.minorFont.cs = font2;
    }

    return theme;
  }
}
