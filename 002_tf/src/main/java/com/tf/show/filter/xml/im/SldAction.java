/*
 * Handles the slide root element in two modes. While the custom-show list is open, start only
 * records the slide's relationship id for the current custom show, and end does nothing. Otherwise
 * start attaches the slide to the default layout, loading that layout part first if needed. It
 * then adds the slide to the document, loads the theme and theme-override parts and applies the
 * slide's attributes. End links each placeholder to its layout counterpart or to a dummy, fires a
 * parser event, closes the slide and copies text from any notes-slide part. Both modes parse the
 * VML drawing part in start.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowShapeFactory;

import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class SldAction extends PptxTagAction {

	SldAction(PresentationMLHandler pHandler) {
		super(pHandler);
	}

	/**
	 * {@code <p:sld>}
	 */
	public final void start(String uri, Attributes atts) throws SAXException {

		// 사용자 정의 show 처리 중에는 슬라이드 rId 만 수집하고 레이아웃은 로딩하지 않는다.
		if (isHandlingCustomShow()) {
			// The id is read in the relationships namespace, so it is the r:id pointing at the
			// slide part, not a numeric slide id.
			String sldRID = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
			pHandler.getCurrentCustomShowSlideRIDs().add(sldRID);

		} else {
			/** 항상 기본 레이아웃으로부터 적용받는다. */
			URI defaultPartName = pHandler.getPptxHandler().getPartName(PptxConstants.TYPE_SLIDELAYOUT,
					PptxConstants.CONTENT_SLIDELAYOUT);

			// The loaded-layout map is keyed by part name and filled by SldLayoutAction.end; null
			// means the default layout part has not been parsed yet.
			Integer layoutID = pHandler.getLoadedLayoutTargetId(defaultPartName);

			if (layoutID == null) {
				// 레이아웃 파트를 먼저 로딩한다.
				pHandler.getPptxHandler().parsePart(PptxConstants.TYPE_SLIDELAYOUT, PptxConstants.CONTENT_SLIDELAYOUT);

				// Parsing the layout part runs SldLayoutAction, whose end registers the id, so
				// this second lookup is the one that is meant to find it.
				layoutID = pHandler.getLoadedLayoutTargetId(defaultPartName);
			}

			pHandler.startMakeSlideList(0);

			// 사용할 레이아웃을 기본 레이아웃으로 가져온다.
			Layout defaultLayout = pHandler.getShowDocument().findLayout(layoutID);

			Slide currentSlide = pHandler.getCurrentSlide();
			/** 사용한 레이아웃 id 를 설정한다. */
			currentSlide.setMasterId(defaultLayout.getSlideId());
			// The slide joins the document here, before its child elements are parsed.
			pHandler.getShowDocument().addSlide(currentSlide);

			pHandler.getPptxHandler().parsePart(PptxConstants.TYPE_THEME, PptxConstants.CONTENT_THEME);
			pHandler.getPptxHandler().parsePart(PptxConstants.TYPE_THEMEOVERRIDE, PptxConstants.CONTENT_THEMEOVERRIDE);

			// p:sld attributes
			String value = atts.getValue("showMasterSp");
			if (value != null) {
				if (value.equals("0")) {
					pHandler.getCurrentSlide().setUseMasterObject(false);
				}
			}

			String show = atts.getValue("show");
			// Only the values 0 and false hide the slide; a missing show attribute gives null, so
			// the slide stays visible.
			boolean hidden = ("0".equals(show) || "false".equals(show)) ? true : false;
			currentSlide.setVisible(!hidden);

			boolean isHasThemeOverride = false;
			URI themeOverridePartName = pHandler.getPptxHandler().getPartName(PptxConstants.TYPE_THEMEOVERRIDE,
					PptxConstants.CONTENT_THEMEOVERRIDE);

			// A non-null part name means the slide has a theme-override relationship; its part
			// name then becomes the slide's theme key and the master's scheme is turned off.
			if (themeOverridePartName != null) {
				isHasThemeOverride = true;
			}

			// 현재 슬라이드에 맞는 Theme(테마오버라이드 존재하는 경우, 현재 슬라이드의 테마오버라이드를 적용 )적용
			if (isHasThemeOverride) {
				pHandler.getCurrentSlide().setThemeKey(themeOverridePartName);
				pHandler.getPptxHandler().makeTheme(PptxConstants.TYPE_THEMEOVERRIDE,
						PptxConstants.CONTENT_THEMEOVERRIDE);
				pHandler.getCurrentSlide().setUseMasterScheme(false);
			}
		}

		// Runs in both modes, so custom-show entries also parse the VML drawing part.
		pHandler.getPptxHandler().parsePart(PptxConstants.TYPE_VMLDRAWING, PptxConstants.CONTENT_VMLDRAWING);
	}

	/**
	 * @see com.tf.show.filter.xml.im.PptxTagAction#end(java.lang.String)
	 */
	public final void end(String uri) throws SAXException {

		// In custom-show mode start made no slide, so there is nothing to finish.
		if ((isHandlingCustomShow()) == false) {

			pHandler.setSlideTextStyle();

			// Kept in its own variable because the notes branch below replaces the handler's
			// current slide with a fresh notes slide, while the notes text must still land on this
			// slide.
			Slide slide = pHandler.getCurrentSlide();
			Slide currentSlide = pHandler.getCurrentSlide();

			Layout layout = pHandler.getPptxHandler().getShowDoc().getLayout(currentSlide);

			IShapeList slideShapes = currentSlide.getShapeList();

			for (int nChild = 0; nChild < slideShapes.size(); nChild++) {
				IShape slideShape = slideShapes.get(nChild);

				if (PlaceholderUtil.isPlaceholder(slideShape)) {
					// A matching layout placeholder becomes the slide shape's resolve parent.
					IShape layoutShape = PlaceholderUtil.findPlaceholderShape(layout, slideShape);
					IShape parent = layoutShape;

					if (layoutShape != null) {
						slideShape.setResolveParent(parent);

					} else {// No matching layout placeholder.
						// Without a layout match the shape is given index -3 and a dummy
						// placeholder built on the layout's master, with the shape's own type and
						// size, so it still has a resolve parent.
						if (PlaceholderUtil.getPlaceholderIndex(slideShape) != -3) {
							/*
							 * Set Index is "-3". for default PlaceholderShape
							 */
							PlaceholderUtil.setPlaceholderIndex(slideShape, -3);
						}
						int newPholderType = PlaceholderUtil.getPlaceholderType(slideShape);
						ShowAutoShape dummyPHolder = ShowShapeFactory.createDummyPlaceholder(
								layout.getDocument().getMaster(layout), newPholderType,
								PlaceholderUtil.getPlaceholderSize(slideShape));
						slideShape.setResolveParent(dummyPHolder);

						// preserve resolver style
						DefaultStyledDocument customTextDoc = TextDocumentUtilities.getTextDoc(dummyPHolder);
						// The dummy's text document is stored as the shape's resolver style, so
						// text resolution still finds a style.
						TextDocumentUtilities.setResolverStyle(slideShape, customTextDoc);
					}

					// Shapes of type 75, tables and groups count as content placeholders; their
					// geometry is not taken from the layout.
					boolean isContentPH = (slideShape.getShapeType() == 75
							|| slideShape instanceof ShowTableShape || slideShape instanceof GroupShape) ? true
							: false;

					// Content placeholder 가 아닌 경우
					if (isContentPH == false) {
						// For other placeholders, a layout match whose type is not 1 overrides the
						// slide shape's type, and each adjust value defined on the layout shape is
						// copied at the same index; undefined ones keep the slide's value.
						if (layoutShape != null && layoutShape.getShapeType() != 1) {
							slideShape.setShapeType(layoutShape.getShapeType());

							for (int adjustValueIndex = 0; adjustValueIndex < IShape.ADJUST_VALUES.length; adjustValueIndex++) {
								if (layoutShape.isDefined(IShape.ADJUST_VALUES[adjustValueIndex])) {
									slideShape.setAdjustValue(adjustValueIndex,
											layoutShape.getAdjustValue(adjustValueIndex));
								}
							}
						}
					}

					else {
						// Content placeholder of object type
						if (PlaceholderUtil.isObjectPlaceholder(slideShape) == true) {
							((ShowClientData) slideShape.getClientData()).setPlaceholderProperty(null);
							// Object placeholders drop their placeholder property, and type-75
							// shapes also lose their client text box.
							if (slideShape.getShapeType() == 75)
								slideShape.remove(IShape.CLIENT_TEXTBOX);
						}
					}
				}
			}

			// Passes the finished slide with one less than the handler's slide index.
			pHandler.getPptxHandler().fireParserEvent(3, pHandler.getCurrentSlide(),
					pHandler.getSlideIndex() - 1);

			pHandler.endMakeSlideList();

			// for Notes Slide
			URI notesSlidePartName = pHandler.getPptxHandler().getPartName(PptxConstants.TYPE_NOTESSLIDE,
					PptxConstants.CONTENT_NOTESSLIDE);

			if (notesSlidePartName != null) {
				// A fresh Slide becomes current so that parsing the notes part fills it instead of
				// the finished slide.
				pHandler.setCurrentSlide(new Slide(pHandler.getShowDocument()));

				pHandler.getPptxHandler().parsePart(PptxConstants.TYPE_NOTESSLIDE, PptxConstants.CONTENT_NOTESSLIDE);
				// The first placeholder of type 2 is taken as the notes body; if there is none,
				// the slide's notes stay unset.
				IShape shape = PlaceholderUtil.findFirstPlaceholderShape(pHandler.getCurrentSlide(), 2);

				if (shape != null) {
					String notes = null;

					DefaultStyledDocument styledDocument = TextDocumentUtilities.getTextDoc(shape);
					// The whole text is copied, from offset 0 to the document's length.
					notes = TextDocumentUtilities.getDocumentText(styledDocument, 0, styledDocument.getLength());
					slide.getNotes().setText(notes);
				}

				pHandler.endMakeSlideList();
			}
		}
	}

	/**
	 * Check to see if custom show tag is being handled.
	 * @return true if the custom show list tag is being handled
	 */
	private boolean isHandlingCustomShow() {
		// Custom-show mode is detected by asking the default handler whether custShowLst is
		// currently being handled.
		return pHandler.getPptxHandler().getDefaultPptxHandler().isTagHanding("custShowLst");
	}
}
