/*
 * Routes SAX element events for DrawingML content inside a presentation part to a stack of tag
 * handlers, then hands each finished top-level result to the owning PresentationMLHandler. When
 * the stack is empty, start picks a handler class from the element's qualified name and pushes it.
 * Nested elements ask the handler on top for a child handler, or get a no-op one. end pops nested
 * handlers directly, but when only one handler is left it turns that handler's parsed object into
 * a theme, fill, transform, text, style, connection, line or hyperlink setting on the presentation
 * handler. start and end must arrive in matched pairs so that the stack depth follows the element
 * nesting, and characters forwards text to whichever handler is on top.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.openxml.NSHandler;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientData;
import com.tf.drawing.IShape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStylesOverride;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTBaseStylesOverrideTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTBlipFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTColorMappingTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTConnectionTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEffectListTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEmptyElementTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGradientFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGroupTransform2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTHyperlinkTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTLinePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTObjectStyleDefaultsTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTOfficeStyleSheetTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPatternFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPictureTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPresetGeometry2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSRgbColorTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSchemeColorTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShapeStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSolidColorFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTStyleMatrixReferenceTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextBodyPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextListStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextParagraphTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTransform2DTagHandler;
import com.tf.show.ShowSystemProperties;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;

import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML 의 내부는 DrawingMLTagHandler 를 사용하여 파싱한다. <br>
 * DrawingMLTagHandler 를 파싱하기위해 스택으로 <br>
 * 현재 실행되고 있는 DrawingMLTagHandler 를 관리 한다. <br>
 */
public final class DrawingMLHandler implements NSHandler {

  /** 
   * 현재 실행되고 있는 DrawingMLTagHandler 를 관리하는 스택
   */
  protected Stack<DrawingMLTagHandler> workingHandlers = new Stack<DrawingMLTagHandler>();
  /**
   * Passed to setParent on every top-level handler that start creates; no code in this class
   * assigns it after this initializer, so those handlers receive null as their parent.
   */
  private DrawingMLTagHandler parentHandler = null;

  /** theme name */
  private String currentThemeName = null;

  /** 부모 핸들러 (PresentationML) */
  private PresentationMLHandler presentationHandler;

  /**
   * DrawingMLHandler 생성자
   * 
   * @param handler 부모 핸들러 (PresentationMLHandler)
   */
  public DrawingMLHandler(PresentationMLHandler handler) {
    // Every parsed result is delivered to this handler, and start and end call its methods without
    // null checks, so it must not be null.
    this.presentationHandler = handler;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void start(String namespace, String qname, Attributes attributes)
      throws SAXException {

    // Stays null when the stack is empty and the element name matches no branch below; nothing is
    // then pushed, and the matching end finds an empty stack and only logs.
    DrawingMLTagHandler handler = null;

    // 현재 DrawingMLTagHandler 작업이 없는 경우
    if (workingHandlers.size() == 0) {
      // Top-level dispatch: each recognised root element gets its own tag handler and import
      // context, and the same name must be recognised again in end so its result is delivered
      // rather than dropped by the generic fallback.
      if (qname.equals("theme")) {
        // Theme parsing gets a THEME context bound to the presentation handler; unlike the other
        // branches, it does not call setParent.
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.THEME, presentationHandler);
        handler = new DrawingMLCTOfficeStyleSheetTagHandler(context);

        // The name attribute is held until the theme element ends, where it is copied onto the
        // built theme and then cleared.
        String themeName = attributes.getValue("name");
        if (themeName != null) {
          // theme name 이 있을 때만 저장한다.
          currentThemeName = themeName;
        }
      } else if (qname.equals("noFill")) {
        // noFill carries no content, so an empty-element handler is enough; end builds the
        // unfilled FillFormat itself instead of reading a parsed object.
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.PICTURE, presentationHandler);
        handler = new DrawingMLCTEmptyElementTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("blipFill")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.PICTURE, presentationHandler);
        handler = new DrawingMLCTBlipFillPropertiesTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("solidFill")) {
        // Color and gradient fills pass null as the context's handler, while noFill, blipFill,
        // pattFill, spPr, style and themeOverride pass the presentation handler.
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.PICTURE, null);
        handler = new DrawingMLCTSolidColorFillPropertiesTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("gradFill")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.PICTURE, null);
        handler = new DrawingMLCTGradientFillPropertiesTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("pattFill")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.PICTURE, presentationHandler);
        handler = new DrawingMLCTPatternFillPropertiesTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("defaultTextStyle") || qname.equals("lstStyle")
          || qname.equals("bodyStyle") || qname.equals("notesStyle") || qname.equals("otherStyle")
          || qname.equals("titleStyle")) {
        // All six text-style element names share one list-style handler; end passes the element
        // name on to makeMasterTextStyles so each result stays tied to the style it came from.
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        handler = new DrawingMLCTTextListStyleTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("spPr")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.PICTURE, presentationHandler);
        handler = new DrawingMLCTShapePropertiesTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("schemeClr")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.PICTURE, null);
        handler = new DrawingMLCTSchemeColorTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("srgbClr")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.PICTURE, null);
        handler = new DrawingMLCTSRgbColorTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("xfrm")) {
        // While a graphic frame is being read, xfrm is parsed as a plain 2D transform; otherwise
        // it is parsed as a group transform. end tells the two apart by the type of the parsed
        // object.
        if (presentationHandler.getPptxHandler().getDefaultPptxHandler().isGraphicFrameTagHanding()) {
          DrawingMLImportContext context = new DrawingMLImportContext(
              DrawingMLImportContext.Type.PICTURE, presentationHandler);
          handler = new DrawingMLCTTransform2DTagHandler(context);
        } else {
          DrawingMLImportContext context = new DrawingMLImportContext(
              DrawingMLImportContext.Type.PICTURE, null);
          handler = new DrawingMLCTGroupTransform2DTagHandler(context);
        }
        handler.setParent(parentHandler);
      } else if (qname.equals("bgPr")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        // The picture tag handler parses the background properties element.
        handler = new DrawingMLCTPictureTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("stCxn") || qname.equals("endCxn")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        // Start and end connection elements share one handler; end passes the element name so the
        // presentation handler knows which connection end the result describes.
        handler = new DrawingMLCTConnectionTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("bodyPr")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        handler = new DrawingMLCTTextBodyPropertiesTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("p")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        handler = new DrawingMLCTTextParagraphTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("effectLst")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        handler = new DrawingMLCTEffectListTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("prstGeom")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        handler = new DrawingMLCTPresetGeometry2DTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("masterClrMapping")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        handler = new DrawingMLCTObjectStyleDefaultsTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("overrideClrMapping")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        handler = new DrawingMLCTColorMappingTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("themeOverride")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.THEME, presentationHandler);
        handler = new DrawingMLCTBaseStylesOverrideTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("style")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.PICTURE, presentationHandler);
        handler = new DrawingMLCTShapeStyleTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("bgRef")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        handler = new DrawingMLCTStyleMatrixReferenceTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("lnL") || qname.equals("lnR") || qname.equals("lnT")
          || qname.equals("lnB") || qname.equals("lnBlToTr") || qname.equals("lnTlToBr")) {
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        // All six cell border line names share one line-properties handler; end passes the element
        // name to setLineContext to identify the border.
        handler = new DrawingMLCTLinePropertiesTagHandler(context);
        handler.setParent(parentHandler);
      } else if (qname.equals("hlinkClick") || qname.equals("hlinkHover")) {
        // While the presentation handler reports that it is building text, reaching this branch
        // throws an unchecked IllegalStateException, which is not a SAXException and propagates
        // straight out of start.
        if (presentationHandler.isInMakeText()) {
          // 텍스트 작성 중의 hyperlink 는 여기서 처리할 수 없으므로 예외를 던진다.
          throw new IllegalStateException("Unexpected state...text hyperlink...");
        }
        DrawingMLImportContext context = new DrawingMLImportContext(
            DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
        handler = new DrawingMLCTHyperlinkTagHandler(context);
        handler.setParent(parentHandler);

        // A media action converts the current shape into a media shape right away, at the start of
        // the hyperlink element, before any of its content is parsed.
        String attValue = attributes.getValue("action");
        PresentationMLHandler pmlHandler = presentationHandler;
        if ("ppaction://media".equals(attValue)) {
          // 기존 shape을 제거하고 mediaShape으로 만들어 준다.
          IShape currentShape = pmlHandler.getCurrentShape();
          // 이미 media shape 이면 그대로 둔다.
          if (!(currentShape instanceof ShowMediaShape)) {
            // The old shape's ID is kept so that the replacement media shape is created with the
            // same ID.
            final long shapeID = currentShape.getShapeID();

            // The shape is taken off the slide's shape list and, when a group is being built, out
            // of that group's children as well, so the old shape is no longer in either.
            pmlHandler.getCurrentSlide().getShapeList().remove(currentShape);

            // grouping 된 경우에는 자식들중에 remove 해줍니다.
            GroupShape groupShape = (GroupShape)pmlHandler.getCurrentGroupShape();
            if (null != groupShape) {
              groupShape.removeChild(currentShape);
            }

            // Current shape data is cleared before createMediaShape runs, so the new media shape
            // starts from a fresh state.
            pmlHandler.clearCurrentShapeData();
            pmlHandler.createMediaShape(shapeID);
          }
        }
      }
    } else { // 현재 DrawingMLTagHandler 작업이 있는 경우

      // 현재 DrawingMLTagHandler 객체로 부터 차일드 TagHandler 객체를 불러 온다
      if (workingHandlers.lastElement() != null) {
        // Nested elements are delegated: the handler on top decides which child handler, if any,
        // parses this element.
        handler = workingHandlers.lastElement().getHandler(qname);
      }

      // 차일드 TagHandler 객체가 없는 경우 아무 일도 하지 않는 더미 객체를 생성 한다.
      if (handler == null) {
        // An unknown child still gets a pushed handler that ignores everything, so each later end
        // pops exactly one entry and the stack depth keeps matching the XML depth.
        handler = new DrawingMLTagHandler(null) {
          @Override
          public void start(String name, Attributes attr) {
          }

          @Override
          public void end(String name) {
          }

          @Override
          public void characters(String value) throws SAXException {
          }
        };
      }

    }

    // The handler sees the start tag before it is pushed; a null handler is never pushed, which
    // only happens for an unrecognised top-level element.
    if (handler != null) {
      handler.start(qname, attributes);
      workingHandlers.push(handler);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void end(String namespace, String qname) throws SAXException {
    // An end with nothing on the stack belongs to an element that start did not recognise, so it
    // is only logged.
    if (workingHandlers.size() == 0) {
      // 초기 상태이므로 구문 분석을 실패로 처리함
      TFLog.info(TFLog.Category.SHOW, qname + " 에 해당하는 handler없음");
    } else {
      // With more than one entry, the top handler belongs to a nested element; it is ended and
      // popped, and the parent keeps whatever it collected.
      if (workingHandlers.size() > 1) { // 현재 DrawingMLTagHandler 종료를 알림
        workingHandlers.lastElement().end(qname);
        workingHandlers.pop();
      } else { // 부모 TagHandler로 부터 구문 분석 결과를 받아서
               // 부모 TagHandler 의 종료 이벤트를 발생 한다
        boolean isDrawingMLTagHandler = true;

        // From here on, the single remaining handler belongs to a top-level element and its result
        // is delivered to the presentation handler; each branch ends and pops it itself, or clears
        // the flag so the fallback below does so.
        if (qname.equals("theme")) {
          // 부모 handler로 데이터 넘기기
          Object result = workingHandlers.lastElement().getObject();
          if (result instanceof DrawingMLCTOfficeStyleSheet) {
            workingHandlers.lastElement().end(qname);
            // The theme is wrapped from the parsed style sheet; the saved name is applied and then
            // reset, so a later theme without a name attribute does not inherit it.
            IDrawingMLTheme theme = new DrawingMLTheme((DrawingMLCTOfficeStyleSheet) result);
            // set theme name
            if (currentThemeName != null) {
              theme.setName(currentThemeName);
              currentThemeName = null;
            }
            presentationHandler.setTheme(theme);
            workingHandlers.pop();
          } else {
            // A clear flag sends this element to the generic end-and-pop at the bottom without
            // delivering any result.
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("noFill")) {
          if (workingHandlers.lastElement() instanceof DrawingMLCTEmptyElementTagHandler) {
            workingHandlers.lastElement().end(qname);
            // An explicit unfilled format is delivered, as opposed to leaving the fill unset.
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(false);
            presentationHandler.setFillFormat(fillFormat);
            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("blipFill")) {
          if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTBlipFillProperties) {
            workingHandlers.lastElement().end(qname);

            DrawingMLCTBlipFillPropertiesTagHandler blipfillTagHandler = (DrawingMLCTBlipFillPropertiesTagHandler) workingHandlers
                .lastElement();

            // With no current shape, the blip fill is taken as a background fill and delivered as
            // a FillFormat; a blip format is delivered as well only when a duotone color was
            // parsed.
            if (presentationHandler.getCurrentShape() == null) {
              FillFormat result = blipfillTagHandler.fillFormatContext.getResultFillFormat();
              presentationHandler.setFillFormat(result); // 배경으로서의 쉐이프
              
              // duotone color 처리
              if(blipfillTagHandler.blipFormatContext.duotoneColor != null){
                BlipFormat resultBlipFormat = blipfillTagHandler.blipFormatContext.getResultBlipFormat();
                // duotone 인 경우 image index 는 제외한다.
                resultBlipFormat.remove(BlipFormat.IMAGE_INDEX);
                presentationHandler.setBlipFormat(resultBlipFormat); // 배경으로서의 쉐이프
              }
            } else {
              // Inside a table the blip result is delivered as a cell fill format; otherwise it is
              // set as the current shape's blip format.
              if (presentationHandler.isTableMaking()) {
                FillFormat result = blipfillTagHandler.fillFormatContext.getResultFillFormat();
                presentationHandler.setFillFormat(result);
              } else {
                BlipFormat resultBlipFormat = blipfillTagHandler.blipFormatContext.getResultBlipFormat();
                presentationHandler.getCurrentShape().setBlipFormat(resultBlipFormat);
              }
            }

            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("solidFill")) {
          if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTSolidColorFillProperties) {
            workingHandlers.lastElement().end(qname);

            MSOColorContext solidFillColor = ((DrawingMLCTSolidColorFillPropertiesTagHandler) workingHandlers
                .lastElement()).msoColorContext;

            DrawingMLMSOColor msoColor = solidFillColor.getResultMSOColor();
            // Alpha is on a 0 to 255 scale; 255 leaves the opacity unset, and for example 128
            // gives an opacity of 128 / 255.0, about 0.502.
            int alpha = solidFillColor.getResultAlpha();

            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            fillFormat.setColor(msoColor);

            if (alpha != 255)
              fillFormat.setOpacity(alpha / 255.0);
            presentationHandler.setFillFormat(fillFormat);
            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }
        } else if (qname.equals("gradFill")) {
          if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTGradientFillProperties) {
            workingHandlers.lastElement().end(qname);

            DrawingMLCTGradientFillPropertiesTagHandler tagHandler = (DrawingMLCTGradientFillPropertiesTagHandler) workingHandlers
                .lastElement();

            // Gradient and pattern fills come ready-built from the handler's fill format context
            // and are delivered unchanged.
            FillFormat fillFormat = tagHandler.fillFormatContext.getResultFillFormat();

            presentationHandler.setFillFormat(fillFormat);
            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }
        } else if (qname.equals("pattFill")) {
          if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTPatternFillProperties) {
            workingHandlers.lastElement().end(qname);

            DrawingMLCTPatternFillPropertiesTagHandler tagHandler = (DrawingMLCTPatternFillPropertiesTagHandler) workingHandlers
                .lastElement();

            FillFormat fillFormat = tagHandler.fillFormatContext.getResultFillFormat();

            presentationHandler.setFillFormat(fillFormat);
            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }
        } else if (qname.equals("spPr")) {

          if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTShapeProperties) {
            workingHandlers.lastElement().end(qname);

            DrawingMLCTShapePropertiesTagHandler shapePropertiesTagHandler = (DrawingMLCTShapePropertiesTagHandler) workingHandlers
                .lastElement();

            // The whole shape context parsed from spPr is handed over; no shape is changed here.
            presentationHandler.setSpprContext(shapePropertiesTagHandler.shapeContext);

            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }
        } else if (qname.equals("bodyPr")) {
          Object result = workingHandlers.lastElement().getObject();
          if (result instanceof DrawingMLCTTextBodyProperties) {
            workingHandlers.lastElement().end(qname);

            // Body properties and paragraphs are converted by the presentation handler, which
            // applies them to the text it is currently building.
            presentationHandler.convertTextBodyProperty((DrawingMLCTTextBodyProperties) result);

            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("p")) {

          Object result = workingHandlers.lastElement().getObject();
          if (result instanceof DrawingMLCTTextParagraph) {
            workingHandlers.lastElement().end(qname);

            presentationHandler.convertParagraphText((DrawingMLCTTextParagraph) result);

            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("themeOverride")) {

          if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTBaseStylesOverride) {
            workingHandlers.lastElement().end(qname);

            // A theme override yields a theme core that goes through the same setTheme call used
            // for full themes.
            IDrawingMLThemeCore result = ((DrawingMLCTBaseStylesOverrideTagHandler) workingHandlers
                .lastElement()).getThemeOverride();
            presentationHandler.setTheme(result);
            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("style")) {

          if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTShapeStyle) {
            workingHandlers.lastElement().end(qname);

            DrawingMLCTShapeStyleTagHandler shapeStyleTagHandler = (DrawingMLCTShapeStyleTagHandler) workingHandlers
                .lastElement();

            // The current shape is cast to ShowAutoShape, and every style reference in the parsed
            // map is added to it under its style type.
            ShowAutoShape shape = (ShowAutoShape) presentationHandler.getCurrentShape();
            Map<StyleType, StyleRef> refData = shapeStyleTagHandler.styleMap;
            for (StyleType type : refData.keySet()) {
              shape.addStyleRef(type, refData.get(type));
            }

            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("bgRef")) {

          Object result = workingHandlers.lastElement().getObject();
          if (result instanceof DrawingMLCTStyleMatrixReference) {
            workingHandlers.lastElement().end(qname);

            DrawingMLCTStyleMatrixReference reference = (DrawingMLCTStyleMatrixReference) result;

            // The background reference goes onto the current slide's background shape, with its
            // index taken from idx and its color and alpha from the parsed color choice.
            ShowAutoShape shape = (ShowAutoShape) presentationHandler.getCurrentSlide()
                .getBackground();

            StyleRef styleRef = new StyleRef();
            styleRef.refIdx = reference.idx.value;

            MSOColorContext context = DrawingMLThemeUtil
                .convertEGColorChoice(reference._EG_ColorChoice);
            styleRef.color = context.getResultMSOColor();
            styleRef.alpha = context.getResultAlpha();

            shape.addStyleRef(StyleType.bgRef, styleRef);

            // Any FILL_FORMAT on the background is removed after the reference is added, so the
            // bgRef entry is the only fill setting recorded for it.
            shape.remove(IShape.FILL_FORMAT);

            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("xfrm")) {

          Object result = workingHandlers.lastElement().getObject();
          if (result instanceof DrawingMLCTTransform2D) {

            workingHandlers.lastElement().end(qname);

            DrawingMLCTTransform2DTagHandler transform2dTagHandler = (DrawingMLCTTransform2DTagHandler) workingHandlers
                .lastElement();

            // graphicFrame : 쉐이프, 테이블, 컨넥션, 차트
            if (presentationHandler.getPptxHandler().getDefaultPptxHandler()
                .isGraphicFrameTagHanding()) {
              // Bounds and rotation are applied only inside a graphic frame with a current shape,
              // and the flips only when the element supplied them; outside a graphic frame the
              // parsed transform is discarded.
              IShape shape = presentationHandler.getCurrentShape();
              if (shape != null) {
                ShapeContext context = transform2dTagHandler.getResultShapeContext();

                // 좌표 설정
                shape.setBounds(context.bounds);

                // rotation 설정
                Double rotation = context.drawingMLRotation;
                if (rotation != null) {
                  shape.setRotation(rotation);
                }

                // 좌우 or 상하 반전 설정
                if (context.flipH != null)
                  shape.setFlipH(context.flipH);
                if (context.flipV != null)
                  shape.setFlipV(context.flipV);
              }
            }

            workingHandlers.pop();
          } else if (result instanceof DrawingMLCTGroupTransform2D) {
            // group
            workingHandlers.lastElement().end(qname);
            DrawingMLCTGroupTransform2DTagHandler groupTransform2dTagHandler = (DrawingMLCTGroupTransform2DTagHandler) workingHandlers
                .lastElement();

            // A group transform goes to the presentation handler as the whole tag handler, not as
            // extracted bounds.
            presentationHandler.setGroupBounds(groupTransform2dTagHandler);

            workingHandlers.pop();

          } else {
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("defaultTextStyle") || qname.equals("lstStyle")
            || qname.equals("bodyStyle") || qname.equals("notesStyle") || qname.equals("otherStyle")
            || qname.equals("titleStyle")) {
          Object result = workingHandlers.lastElement().getObject();
          if (result instanceof DrawingMLCTTextListStyle) {

            workingHandlers.lastElement().end(qname);

            // The element name tells makeMasterTextStyles which text style (title, body, notes,
            // other, default or list) the parsed levels belong to.
            presentationHandler.makeMasterTextStyles(qname, (DrawingMLCTTextListStyle) result);
            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("stCxn") || qname.equals("endCxn")) {

          Object result = workingHandlers.lastElement().getObject();
          if (result instanceof DrawingMLCTConnection) {
            workingHandlers.lastElement().end(qname);
            presentationHandler.makeConnectionData(qname, (DrawingMLCTConnection) result);
            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("lnL") || qname.equals("lnR") || qname.equals("lnT")
            || qname.equals("lnB") || qname.equals("lnBlToTr") || qname.equals("lnTlToBr")) {

          Object result = workingHandlers.lastElement().getObject();
          if (result instanceof DrawingMLCTLineProperties) {
            workingHandlers.lastElement().end(qname);
            presentationHandler.setLineContext(qname, (DrawingMLCTLineProperties) result);
            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }

        } else if (qname.equals("hlinkClick") || qname.equals("hlinkHover")) {

          Object result = workingHandlers.lastElement().getObject();
          if (result instanceof DrawingMLCTHyperlink) {
            workingHandlers.lastElement().end(qname);

            // hyperlink
            final boolean isClick = "hlinkHover".equals(qname);
            final String anc = isClick ? "hlinkHover" : "hlinkClick";

            final PresentationMLHandler pmlHandler = this.presentationHandler;
            // The parsed hyperlink is turned into a hyperlink element and read by the presentation
            // handler, which returns an Integer ID that the shape's client data stores.
            Integer result1 = HyperlinkElementReader.readHyperlinkElement(pmlHandler,
                HyperlinkElementReader.createHyperlinkElement(pmlHandler,
                    (DrawingMLCTHyperlink) result, anc));

            // addHyperlinkModel
            final IShape shape = pmlHandler.getCurrentShape();
            IClientData clientData = null;
            // Only ShowAutoShape shapes record the ID; client data is created and attached on
            // first use, so a click and a hover on one shape share the same client data.
            if (shape instanceof ShowAutoShape) {
              ShowAutoShape autoShape = (ShowAutoShape) shape;
              clientData = autoShape.getClientData();
              if (null == clientData) {
                clientData = new ShowClientData();
                shape.setClientData(clientData);
              }
              if (isClick) {
                ((ShowClientData) clientData).setHyperlinkHoverID(result1);
              } else {
                ((ShowClientData) clientData).setHyperlinkClickID(result1);
              }
            }

            workingHandlers.pop();
          } else {
            isDrawingMLTagHandler = false;
          }

        } else {
          // For any other top-level element, the last handler is handed to the presentation
          // handler, which may read its result later; it is then ended and popped by the fallback
          // below.
          DrawingMLTagHandler lastHandler = workingHandlers.lastElement();
          presentationHandler.setLastDrawingHandler(lastHandler);
          isDrawingMLTagHandler = false;
        }

        // This fallback ends and pops any top-level handler whose result was not delivered, so the
        // stack is empty again after each top-level element.
        if (!isDrawingMLTagHandler) {
          // 처리되지 않은 handler 를 종료한다
          if (workingHandlers.lastElement() == null && ShowSystemProperties.DEBUG_XML) {
            TFLog.info(TFLog.Category.SHOW, "localName is : " + qname
              + " - workingHandlers.lastElement() is null ");
          }
          workingHandlers.lastElement().end(qname);

          workingHandlers.pop();
        }
      }

    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void characters(String tagBody) throws SAXException {
    // Text that arrives when no handler is active is dropped.
    if (!workingHandlers.empty()) {
      workingHandlers.lastElement().characters(tagBody);
    }
  }

}
