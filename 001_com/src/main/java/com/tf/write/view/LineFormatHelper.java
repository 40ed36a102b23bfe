package com.tf.write.view;

import com.tf.common.i18n.CharacterType;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.RendererFactory;
import com.tf.drawing.IShape;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Segment;
import com.tf.write.model.SegmentCache;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookmarkManager;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.Underline;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.FloatingObjectWrappingArea;
import com.tf.write.view.formatting.FormattingUtils;
import com.tf.write.view.formatting.IFloatingContainerView;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public final class LineFormatHelper {

    // internal variables
    private static final ThreadLocal<LineFormatHelper> sThreadLocal = new ThreadLocal<LineFormatHelper>();

    private LineFormatHelper() {
        // no ops.
    }

    /**
     * @return the LineFormatHelper from thread local. if it doesn't exist, it allocates a new one.
     */
    public static LineFormatHelper get() {
        LineFormatHelper lineFormatHelper = sThreadLocal.get();
        if (lineFormatHelper == null) {
            lineFormatHelper = new LineFormatHelper();
            sThreadLocal.set(lineFormatHelper);
        }

        return lineFormatHelper;
    }

    /**
     * 문단의 한 라인을 배치하고 ColumnView에 추가한다.
     *
     * @param parent      라인뷰의 부모인 ColumnView
     * @param element     이 라인뷰에 해당하는 문단 Element
     * @param start       문서상 라인의 시작
     * @param width       현재 남은 가용 크기
     * @param maxHeight   현재 남은 가용 높이
     * @param x           Parent Container View 기준의 X Position
     * @param y           Parent Container View 기준의 Y Position
     * @param blockBottom 블록의 bottom
     * @param continued   해당 라인이 이전 페이지에서 이어지는지 여부
     * @return layout 결과 코드
     * @throws BadLocationException when reading text of the story fails.
     */
    public final int loadLineView(
            ColumnView parent, Story.Element element, int start, float width, float maxHeight, float x, float y, float blockBottom, boolean continued)
            throws BadLocationException {

        int ret = 0;
        // line 형태 만들기
        LineView lineView;
        int align = ParagraphPropertiesResolver.getAlign(element);

        boolean justify = (align == 3);
        if (justify) {
            lineView = new JustifiedLineView(parent, element);
        } else {
            lineView = new LineView(parent, element);
        }

        // start = position of character in whole story
        // lineStartOffset = relative offset of character in only paragraph
        int pIndex = element.getStartOffset();
        int lineStartOffset = start - pIndex;
        boolean firstParagraphLine = (!continued && (lineStartOffset == 0));
        int indent = lineView.calcIndentAndCreateCache(element, firstParagraphLine);
        int right = ParagraphPropertiesResolver.getRight(element);

        if (indent != 0) {
            width -= indent;
        }
        if (right != 0) {
            width -= right;
        }

        lineView.setX(0);
        lineView.setY(y);
        lineView.setWidth(width);

        DocumentView documentView = lineView.getRootView().getDocumentView();

        FloatingObjectWrappingArea wrappingArea = parent.getFloatingObjectWrappingArea();
        boolean tempLayoutEnd = false; // 이 값이 true가 될경우 다음의 layout이 이루어지지 않는다.
        if (wrappingArea != null) {
            if (lineView.getViewCount() == 0) {
                ret = loadLineBlockView(parent, lineView, element, start, width, maxHeight, 0, y, blockBottom, continued);
            }

            if (ret != 1 && ret != 4) {
                if (wrappingArea.mTopBottomRects != null) {
                    // 글상자를 먼저 찾아야한다.
                    Story.LeafElement leafElement = element.story.getLeafElement(start);
                    IShape autoShape = DrawingUtilities.getShape(leafElement);
                    if (autoShape != null && FormattingUtils.getShapeType(autoShape) == 6) {
                        IFloatingContainerView floatingContainerView = parent.getFloatingObjectContainer();
                        FloatingObjectView fo = floatingContainerView.getFloatingObjectView(leafElement);
                        if (fo != null) {
                            float foY = fo.getY();
                            lineView.setY(foY + fo.getHeight());

                            // 현재 lineView에서 PageSection부터의 y를 가지고 와야합니다.
                            float PageSectionViewY = 0;
                            AbstractView pageSectionView = parent.getParent();
                            if (pageSectionView instanceof PageSectionView) {
                                PageSectionViewY = pageSectionView.getY();
                            }

                            lineView.setY(lineView.getY() - PageSectionViewY);

                            tempLayoutEnd = true;
                        }
                    }
                }

                if ((!tempLayoutEnd) && wrappingArea.mBasicArea != null) {
                    if (!documentView.isInterruped()) {
                        // FloatingObjectView 안의 라인이면 감싸기를 처리하지 않는다.
                        for (AbstractView parentView = parent.getParent(); parentView != null; parentView = parentView.getParent()) {
                            if (parentView instanceof FloatingObjectView) {
                                tempLayoutEnd = true;
                                break;
                            }
                        }

                        float PageSectionViewX = 0;
                        float PageSectionViewY = 0;
                        if (!tempLayoutEnd) {
                            AbstractView pageSectionView = parent.getParent();

                            if (pageSectionView instanceof PageSectionView) {
                                PageSectionViewX = pageSectionView.getX();
                            }

                            if (pageSectionView instanceof PageSectionView) {
                                PageSectionViewY = pageSectionView.getY();
                            }

                            float lineX = PageSectionViewX + parent.getX() + 0;
                            float lineY = PageSectionViewY + parent.getY() + y;
                            float lineHeight = lineView.getAscent() + lineView.getDescent();
                            float lineWidth = lineView.getWidth();

                            // line의 영역을 생성한다.
                            Area lineArea = new Area(new Rectangle2D.Float(lineX, lineY, lineWidth, lineHeight));
                            // 그리고 감싸기 할수 없는 영역을 구해야한다.
                            Area noWrapArea = lineArea;
                            noWrapArea.intersect(wrappingArea.mBasicArea);

                            noWrapArea.transform(AffineTransform.getTranslateInstance(-lineX, -lineY));

                            if (!noWrapArea.isEmpty()) {
                                Rectangle2D.Float[] shapeNoWraps = FormattingUtils.getBounds2DArray(noWrapArea);

                                // intersect에서 수직 부분은 무시
                                for (int i = 0; i < shapeNoWraps.length; i++) {
                                    shapeNoWraps[i].y = y;
                                    shapeNoWraps[i].height = lineHeight;
                                }

                                Area intersectArea = new Area(new Rectangle2D.Float(0, y, lineWidth, lineHeight));
                                Area otherArea;

                                for (int i = 0; i < shapeNoWraps.length; i++) {
                                    otherArea = new Area(shapeNoWraps[i]);
                                    intersectArea.subtract(otherArea);
                                }

                                Rectangle2D.Float[] intersectLines = FormattingUtils.getBounds2DArray(intersectArea);

                                // shape와 겹치지 않는 영역존재
                                if (intersectLines != null) {
                                    Story.Element txtElem = lineView.getElement();
                                    lineView.mN = 0;
                                    lineView.mChildren = new AbstractView[1];
                                    ret = 0;

                                    for (int i = 0; i < intersectLines.length && ((!documentView.isInterruped())); i++) {
                                        ret = loadLineBlockView(parent, lineView, txtElem, start, intersectLines[i].width,
                                                intersectLines[i].y + intersectLines[i].height, intersectLines[i].x, intersectLines[i].y, blockBottom, false);
                                        if (documentView.isInterruped() || lineView.getLineBreakType() != -1) {
                                            break;
                                        }

                                        if (i < (intersectLines.length - 1)) {
                                            if (lineView.getViewCount() == 0) {
                                                // 안에 Run이 없을경우 다음 Loop로 돌려도 똑같은 상태이다.
                                                break;
                                            }
                                            // 다음 블록의 StartOffset으로 갱신시켜준다.
                                            start = lineView.getView(lineView.getViewCount() - 1).getEndOffset();
                                        }
                                    }
                                } else if (lineView.getViewCount() == 1) {
                                    Story.LeafElement leafElement = element.story.getLeafElement(lineView.getStartOffset());
                                    if (parent.getFloatingObjectContainer().getFloatingObjectView(leafElement) == null) {
                                        lineView.mN = 0;
                                        lineView.mChildren = new AbstractView[1];
                                    }
                                } else {
                                    lineView.mN = 0;
                                    lineView.mChildren = new AbstractView[1];
                                }
                            }
                        }
                    } else
                        ret = 3;
                }
            }
        } else {
            ret = loadLineBlockView(parent, lineView, element, start, width, maxHeight, 0, y, blockBottom, continued);
        }

        if (ret == 1 || ret == 3) {
            // 임시로 보관된 floatingObjectView를 지워준다.
            parent.setTmpFOs(null);

        } else {
            IFloatingContainerView floatingObjectContainer = parent.getFloatingObjectContainer();
            ArrayList<FloatingObjectView> foList = parent.getTmpFOs();
            if (foList != null && foList.size() > 0) {
                int size = foList.size();
                for (int i = 0; i < size; i++) {
                    floatingObjectContainer.addFloatingObjectView(foList.get(i));
                }
                parent.setTmpFOs(null);
            }

            // 생성된 Line의 End Offset를 저장시켜 준다.
            int viewCount = lineView.getViewCount();
            int endOffset;
            if (viewCount > 0) {
                endOffset = lineView.getView(viewCount - 1).getEndOffset() - pIndex;

            } else {
                endOffset = lineStartOffset;
            }

            float realWidth = lineView.getContentWidth();
            lineView.setWidth(width < realWidth ? realWidth : width);

            if (floatingObjectContainer.getWidth() < realWidth) {
                AbstractView[] children = lineView.mChildren;
                int lineBreakType = lineView.getLineBreakType();
                float ascent = lineView.getAscent();
                float descent = lineView.getDescent();
                if (justify) {
                    int spaces = ((JustifiedLineView) lineView).getNumberOfSpaces();
                    lineView = new JustifiedScrollableLineView(parent, element);
                    lineView.setNumberOfSpaces(spaces);
                } else
                    lineView = new ScrollableLineView(parent, element);

                if (children != null && children.length > 0) {
                    lineView.mN = children.length;
                    lineView.mChildren = children;
                    for (int j = 0; j < lineView.getViewCount(); j++) {
                        lineView.mChildren[j].mParent = lineView;
                    }
                    viewCount = lineView.getViewCount();
                }

                lineView.setLineBreakType(lineBreakType);
                lineView.setX(x);
                lineView.setY(y);
                lineView.setAscent(ascent);
                lineView.setDescent(descent);
            }

            float fisicalAscent = lineView.getAscent();
            float fisicalDescent = lineView.getDescent();
            float fontAscent = lineView.getTextAscent(); // 폰트의 Ascent

            boolean snapToGrid = false;
            boolean isLineBreak = (lineView.getLineBreakType() == 5);
            Document doc = element.getDocument();

            boolean isDocGridSnapToChar = false;
            int linesPitch = 360;
            if (element.story.id == doc.getMainStory()) {
                // 본문에서만 처리한다.
                Story.Element docElement = element.parent;
                while (XML.Tag.wx_sect != docElement.tag)
                    docElement = docElement.parent;

                SectionProperties sectionProp = doc.getPropertiesPool().getSectionProperties(docElement.attr);
                int docGridType = sectionProp.getDocGridType(true);

                if (docGridType == 2 || docGridType == 1) {
                    isDocGridSnapToChar = true;
                }

                linesPitch = sectionProp.getDocGridLine(true);
            }
            snapToGrid = (ParagraphPropertiesResolver.isSnapToGrid(element));

            int lineRule = ParagraphPropertiesResolver.getLineRule(element);
            int spacingLine = ParagraphPropertiesResolver.getSpacingLine(element);
            FrameProperties frameProperty = ParagraphPropertiesResolver.getFrameProperties(element);
            int dropCap;
            if (frameProperty != null && frameProperty.getDropCap(true).intValue() != 0) {
                dropCap = 1;
            } else {
                dropCap = lineRule;
            }

            fisicalAscent += fisicalDescent;
            float baseAscent = fisicalAscent - fisicalDescent;
            float lineHeight;
            // paragraph의 lineHeight를 얻어온다.
            switch (dropCap) {
                case 0 :
                    float lineSpacing = spacingLine / 240.0f;
                    lineHeight = FormattingUtils.getLineHeight(linesPitch, isDocGridSnapToChar, snapToGrid, baseAscent,
                            fontAscent, fisicalDescent, lineSpacing);
                    break;
                case 1 :
                    lineHeight = FormattingUtils.getLineHeight(linesPitch, isDocGridSnapToChar, snapToGrid, baseAscent,
                            fontAscent, fisicalDescent, 1.0f);
                    lineHeight = Math.max(spacingLine, lineHeight);
                    break;
                case 2 :
                    lineHeight = spacingLine;
                    break;
                default :
                    lineHeight = 0;
                    break;
            }

            float delta = lineHeight - fisicalAscent;
            fisicalAscent += delta;
            fisicalAscent = Math.max(fisicalAscent, lineHeight);

            if (firstParagraphLine)
                fisicalAscent += (FormattingUtils.calculateLineSpacingBefore(element)
                        + ParagraphPropertiesResolver.getSpacingBeforeLines(element));

            if (isLineBreak) {
                fisicalAscent += (ParagraphPropertiesResolver.getSpacingAfter(element)
                        + ParagraphPropertiesResolver.getSpacingAfterLines(element));
            }

            if (maxHeight != Float.NaN && fisicalAscent > maxHeight) {
                if (parent.getViewCount() > 1) {
                    return 1;
                } else {
                    // 첫 라인이 가용 높이보다 큰 경우는 가용 높이로 표시하도록한다.
                    fisicalAscent = maxHeight;
                }
            }

            lineView.setHeight(fisicalAscent);

            // style에 의해서 align seting한다.
            float realX = indent + x;
            if (align == 1) {
                realX += ((width - lineView.getContentWidth()) / 2f);

            } else if (align == 2) {
                realX = (int) (width - lineView.getContentWidth() + indent + x);
            }
            lineView.setTextX(realX);
            lineView.setRelativeStartOffset(lineStartOffset);
            lineView.setRelativeEndOffset(endOffset);

            if (justify && lineView.getLineBreakType() == -1) {
                int numberOfSpaces = 0;
                if (lineView instanceof JustifiedScrollableLineView) {
                    numberOfSpaces = ((JustifiedScrollableLineView) lineView).getNumberOfSpaces();
                } else if (lineView instanceof JustifiedLineView) {
                    numberOfSpaces = ((JustifiedLineView) lineView).getNumberOfSpaces();
                }

                // 남은영역을 갭으로 나누어야 한다.
                float shouldHaveWidth = width - lineView.getContentWidth();
                float shouldGap = shouldHaveWidth / numberOfSpaces;
                Segment seg = null;
                try {
                    seg = SegmentCache.getSharedSegment();
                    for (int i = 0; i < viewCount; i++) {
                        LineBlockView lineBlock = (LineBlockView) lineView.getView(i);
                        int len = lineBlock.size();
                        float x1 = 0;

                        for (int j = 0; j < len; j++) {
                            RunView runView = lineBlock.get(j);
                            element.story.getText(runView.getStartOffset() + pIndex, runView.getEndOffset() - runView.getStartOffset(),
                                    seg);
                            char c = seg.charAt(0);

                            float cw = runView.getWidth();
                            runView.setX(x1);
                            if (AbstractView.isSpace(c)) {
                                cw += shouldGap;
                                runView.setWidth(cw);
                            }
                            x1 += cw;
                        }
                    }
                } catch (BadLocationException e) {
                    e.printStackTrace();
                } finally
                {
                    SegmentCache.releaseSharedSegment(seg);
                }
            }

            if (parent.getRootView().getDocumentView().isInterruped()) {
                ret = 3;
            } else {
                parent.add(lineView);
            }
        }

        return ret;
    }

    /**
     * 라인에 속한 floating object들의 위치를 다시 잡는다.
     */
    public final int adjustFloatingObjectViewPosition(ColumnView parent, AbstractView lineView, int ret) {
        IFloatingContainerView floatingContainerView = parent.getFloatingObjectContainer();
        int lineElementStart = lineView.getStartOffset();
        int lineElementEnd = lineView.getEndOffset();
        Story.Element lastElem = lineView.getElement();
        Story lineStory = lastElem.story;
        ArrayList<FloatingObjectView> fos = floatingContainerView.getFloatingObjectViews(lineElementStart, lineElementEnd,
                lineStory.id);
        if (fos != null) {
            float PageSectionViewLocationX = 0;
            float PageSectionViewLocationY = 0;
            AbstractView pageSectionView = parent.getParent();
            if (pageSectionView instanceof PageSectionView)
                PageSectionViewLocationX = pageSectionView.getX();

            if (pageSectionView instanceof PageSectionView)
                PageSectionViewLocationY = pageSectionView.getY();
            float parentX = parent.getX();
            float lineX = lineView.getX();
            float viewY = lineView.getY();

            int foSize = fos.size();
            for (int i = 0; i < foSize; i++) {
                FloatingObjectView fo = fos.get(i);
                IShape autoShape = fo.getShape();

                float x = PageSectionViewLocationX + parentX + lineX;
                float y = PageSectionViewLocationY + viewY;

                // 분할된 문단이면 문단의 시작 라인의 y를 사용한다.
                float paragraphY = 0;
                if (lineView instanceof LineView) {
                    LineView lv = (LineView) lineView;
                    AbstractView cv = lv.getParent();
                    int startOffset = lv.getElement().getStartOffset();
                    if (startOffset < lv.getStartOffset() && cv.getViewCount() > 1) {
                        int index = lv.getViewIndex();
                        AbstractView previousView = null;
                        while (index >= 0) {
                            previousView = cv.getView(index);
                            if (previousView.getStartOffset() == startOffset) {
                                paragraphY = previousView.getY();
                                break;
                            }
                            index--;
                        }

                        if (index < 0) {
                            paragraphY = cv.getView(0).getY();
                        }
                    } else {
                        paragraphY = lineView.getY();
                    }
                } else {
                    paragraphY = lineView.getY();
                }

                ret = adjustFloatingObjectViewPosition(parent, fo, autoShape, x, y, PageSectionViewLocationY + paragraphY, ret);
                if (ret == 1)
                    return ret;
            }
        }
        return ret;
    }

    private int loadLineBlockView(ColumnView parent, LineView lineView, Story.Element element, int start, float width,
            float maxHeight, float x, float y, float blockBottom, boolean continued) throws BadLocationException {

        RootView rootView = lineView.getRootView();
        DocumentView documentView = rootView.getDocumentView();
        RendererFactory renderFactory = rootView.getRendererFactory();
        Story story = element.story;

        Segment child = SegmentCache.getSharedSegment();
        float intWidth = Converter.twip2pixel(width);
        float intMaxHeight = Converter.twip2pixel(maxHeight);
        int pIndex = element.getStartOffset();
        int pEndOffset = element.getEndOffset();

        LineBlockView view = new LineBlockView(lineView);

        boolean wordWrap = ParagraphPropertiesResolver.isWordWrap(element);

        ArrayList<RunView> runs = new ArrayList<RunView>();
        ArrayList<Integer> runAttrs = new ArrayList<Integer>(); // 생성된 각각의 Run의 Element의 Attr를 기억한다.

        try {
            int elementIndex = element.getElementIndex(start);
            int spaceCount = 0; // 이 블록에 들어간 공백 문자 수
            boolean shapeOverlapped = false;
            float ascent = 0;
            Dimension shapeDimension = null;
            int elementEndOffset = 0;
            int segmentStart = 0; // child에 읽어 둔 text의 시작 위치
            float runWidth = 0;
            RunView runView = null;
            char preChar = 0;
            int ret = 0;
            String lang = null;
            float beginWidth = 0; // 지금까지 배치된 폭
            int lastRunFitWidth = -1; // 줄을 나눌 수 있는 마지막 위치
            Story.Element runElemParent = null;
            boolean isSameRunAttr = true;
            int lastRunType = 0;
            Shade shade = null;
            Attr attr = null;

            // 등록한 순서대로 읽어들여서 처리한다.
            while (true) {
                if (start >= pEndOffset) {
                    // 문단의 끝에 도달
                    lastRunType = -1;
                    break;
                }

                if (documentView.isInterruped())
                    return 3;

                int nextElementIndex;
                if (runElemParent != null && elementEndOffset > start) {
                    nextElementIndex = elementIndex;
                } else {
                    runView = null;
                    nextElementIndex = elementIndex + 1;
                    runElemParent = element.getElement(elementIndex);
                    RunProperties runProp = RunPropertiesResolver.getRunProperties(runElemParent);

                    elementEndOffset = runElemParent.getEndOffset();

                    lastRunType = runProp.getRunType();
                    FieldProperties fieldProp = runProp.getFieldProperties();
                    boolean validRun;
                    switch (lastRunType) {
                        case 0 :
                        case 2 :
                        case 3 :
                        case 4 :
                        case 5 :
                        case 6 :
                        case 7 :
                        case 8 :
                            validRun = (fieldProp == null || fieldProp.isVisible(true));
                            break;
                        default :
                            validRun = false;
                            break;
                    }

                    if (!validRun) {
                        // 표시되지 않는 run은 건너뛴다.
                        start = elementEndOffset;
                        elementIndex = nextElementIndex;
                        runWidth = 0;
                        continue;
                    }

                    lang = RunPropertiesResolver.getLangVal(runElemParent);
                    shade = RunPropertiesResolver.getShade(runElemParent);

                    story.getText(start, elementEndOffset - start, child);
                    if (child.length() <= 0) {
                        return 3;
                    }

                    boolean visible;
                    switch (lastRunType) {
                        case 0 :
                        case 3 :
                        case 4 :
                        case 5 :
                            visible = (fieldProp == null || fieldProp.isVisible(true));
                            break;
                        default :
                            visible = false;
                            break;
                    }

                    if (visible) {
                        attr = renderFactory.newAttr();

                        Prop2Attr.convertFormattingOnly(runElemParent, attr);
                        attr.setStrikethrough(RunPropertiesResolver.isStrike(runElemParent));
                        attr.setDStrikethrough(RunPropertiesResolver.isDStrike(runElemParent));

                        attr.setShadow(RunPropertiesResolver.isShadow(runElemParent));
                        attr.setOutline(RunPropertiesResolver.isOutline(runElemParent));
                        attr.setEmboss(RunPropertiesResolver.isEmboss(runElemParent));
                        attr.setEngrave(RunPropertiesResolver.isImprint(runElemParent));

                        attr.setColor(RunPropertiesResolver.getColor(runElemParent));

                        Underline underline = RunPropertiesResolver.getUnderline(runElemParent);
                        if (underline != null) {
                            int underColor = (underline.color == AutoableColor.AUTO)
                                    ? attr.getColor()
                                    : 0xff000000 | underline.color.getRGB();
                            int underType = Prop2Attr.convertToRendererUnderlineType(underline.type);
                            attr.setUnderline(new com.tf.common.renderer.Underline(underType, underColor));
                        }
                    } else {
                        attr = DocumentView.PLAIN_ATTR;
                    }
                    runView = null;
                    runWidth = 0;
                    segmentStart = start;
                }

                char c = child.charAt(start - segmentStart);
                int runPos = start - pIndex; // 전체 paragraph에서 이 run의 시작위치

                IShape autoShape = null;
                if (c == '\u0001') {
                    autoShape = DrawingUtilities.getShape(runElemParent);
                }

                if (autoShape != null && !FormattingUtils.isInlineShape(autoShape)) {
                    // floating shape 배치
                    float PageSectionViewLocationX;
                    float PageSectionViewLocationY;

                    AbstractView pageSectionView = parent.getParent();
                    if (pageSectionView instanceof PageSectionView)
                        PageSectionViewLocationX = pageSectionView.getX();
                    else
                        PageSectionViewLocationX = 0;

                    if (pageSectionView instanceof PageSectionView)
                        PageSectionViewLocationY = pageSectionView.getY();
                    else
                        PageSectionViewLocationY = 0;

                    float top = PageSectionViewLocationY + y; // 라인이 그려질 y
                    float bottom = PageSectionViewLocationY + blockBottom;
                    float left = PageSectionViewLocationX + parent.getX();

                    IFloatingContainerView floatingContainerView = parent.getFloatingObjectContainer();
                    FloatingObjectView fo = floatingContainerView.getFloatingObjectView(runElemParent);
                    if (fo == null) {
                        // 새로운 shape 배치
                        Story.Element sectionElem = parent.getSectionElement();
                        SectionProperties sectProp = parent.getDocument().getPropertiesPool().getSectionProperties(sectionElem.attr);

                        fo = new FloatingObjectView((AbstractView) floatingContainerView, runElemParent, autoShape);

                        Point viewPosition = FormattingUtils.getShapeViewPosition(autoShape, top, bottom, left, width, sectProp, beginWidth);
                        fo.setX(viewPosition.x);
                        fo.setY(viewPosition.y);

                        int resolveType = FormattingUtils.getShapeType(autoShape);
                        boolean needsWrapping = (resolveType != 3) && (resolveType != 4);
                        if (needsWrapping && (maxHeight < fo.getHeight()) && parent.getView(0) != null) {
                            ret = 1;
                        } else if (needsWrapping && floatingContainerView.addFloatingObjectView(fo)) {
                            ret = 4;
                        } else {
                            ArrayList<FloatingObjectView> tempFOs = parent.getTmpFOs();
                            if (tempFOs == null) {
                                tempFOs = new ArrayList<FloatingObjectView>();
                                parent.setTmpFOs(tempFOs);
                            }
                            tempFOs.add(fo);
                        }
                    } else {
                        ret = adjustFloatingObjectViewPosition(parent, fo, autoShape, left, top, bottom, ret);
                    }

                    if (ret == 1) {
                        return 1;
                    }
                    if (ret == 4) {
                        shapeOverlapped = true;
                        isSameRunAttr = false;
                    }
                    start++;
                    preChar = c;
                    elementIndex = nextElementIndex;
                    continue;
                }

                if (c == '\n' || c == '\u000b') {
                    // hard return 처리
                    createNewRunView(runs, runAttrs, null, runElemParent, view, null, attr, runPos, 0.0f);

                    // break type 처리 파트.
                    if (lastRunType == 6) {
                        ret = 8;
                        isSameRunAttr = false;
                    } else if (lastRunType == 7) {
                        ret = 6;
                        isSameRunAttr = false;
                    } else if (lastRunType == 8) {
                        ret = 5;
                        isSameRunAttr = false;
                    }
                    break;
                }

                float realWidth_;
                if (autoShape != null) {
                    shapeDimension = DrawingUtilities.getAutoShapeNetDimension(autoShape);
                    realWidth_ = Converter.twip2pixel(shapeDimension.width);
                } else if (c == '\t') {
                    realWidth_ = Renderer.getTabWidth(Converter.twip2pixel(element.getPropertiesPool().docPr.getDefaultTabStop(true).intValue()),
                            beginWidth);
                } else {
                    boolean lowerCase = Character.isLowerCase(c);
                    Attr curAttr;
                    char displayChar;
                    if (lowerCase && attr.isSmallCaps()) {
                        curAttr = attr.clone();
                        curAttr.setFontSize(curAttr.getFontSize() * 0.7f);
                        displayChar = ModelUtils.toUpperCase(c, lang);
                    } else if (lowerCase && attr.isAllCaps()) {
                        displayChar = ModelUtils.toUpperCase(c, lang);
                        curAttr = attr;
                    } else {
                        curAttr = attr;
                        displayChar = c;
                    }
                    realWidth_ = curAttr.getStringWidth(String.valueOf(displayChar));
                }

                if (c == ' ' || c == '\u3000') {
                    beginWidth += realWidth_;

                    createNewRunView(runs, runAttrs, null, runElemParent, view, shade, attr, runPos, realWidth_);

                    lastRunFitWidth = runPos;
                    runView = null;
                    spaceCount++;
                    start++;
                    preChar = c;
                    elementIndex = nextElementIndex;
                    continue;
                }

                if (intWidth - beginWidth > realWidth_ || beginWidth == 0) {
                    if (autoShape != null) {
                        ascent = Math.max(ascent, Converter.twip2pixel(shapeDimension.height));
                        isSameRunAttr = false;
                    }

                    beginWidth += realWidth_;

                    if (c != '\t' && c != '-' && autoShape == null) {
                        if (runView == null) {
                            // CJK 문자와 그 밖의 문자가 바뀌는 위치에서 줄을 나눌 수 있다.
                            if (!wordWrap && preChar != 0 && isCJK(preChar) != isCJK(c)) {
                                lastRunFitWidth = runPos - 1;
                            }
                            runView = createNewRunView(runs, runAttrs, null, runElemParent, view, shade, attr, runPos, realWidth_);
                            runWidth = realWidth_;
                        } else {
                            if (!wordWrap && preChar != 0 && isCJK(preChar) != isCJK(c)) {
                                runView = createNewRunView(runs, runAttrs, null, runElemParent, view, shade, attr, runPos, realWidth_);
                                runWidth = 0;
                                lastRunFitWidth = runPos - 1;
                            }
                            // 글자 붙이기
                            runView.setEndOffset(runPos + 1);
                            runWidth += realWidth_;
                            runView.setWidth(runWidth);
                        }
                    } else {
                        createNewRunView(runs, runAttrs, autoShape, runElemParent, view, shade, attr, runPos, realWidth_);

                        isSameRunAttr = false;
                        runView = null;
                        lastRunFitWidth = runPos;
                    }
                    start++;
                    preChar = c;
                    elementIndex = nextElementIndex;
                    continue;
                }

                // 폭을 넘어서면 줄을 나눈다.
                lastRunType = -1;
                break;
            }

            int length = runs.size();
            if (length > 0) {
                BookmarkManager bookmarkManager = documentView.getDocument().getBookmarkManager();
                int storyId = story.id;
                boolean showTool = rootView.isShowBookmarks();
                boolean flag = lineView.isBookmarked();

                boolean needAdjustWidth = false;
                if ((lastRunType == -1) && (lastRunFitWidth >= 0)
                        && (lastRunFitWidth < runs
                                .get(length - 1).getStartOffset())) {
                    needAdjustWidth = true;
                }

                if (needAdjustWidth) {
                    story.getText(runs.get(length - 1).getEndOffset() + pIndex - 1, 1, child);
                    if (child.length() <= 0) {
                        return 3;
                    }
                    char lastChar = child.charAt(0);
                    if (CharacterType.getType(lastChar) == 1) {
                        needAdjustWidth = wordWrap;
                    }
                }

                float realX = 0;
                boolean underline = false;
                boolean hasTextShade = false;
                float descent = 0;
                int firstAttrIdx = -1;
                float textAscent = 0;
                for (int i = 0; i < length; i++) {
                    if (documentView.isInterruped())
                        return 3;
                    runView = runs.get(i);
                    if (needAdjustWidth) {
                        if (runView.getStartOffset() > lastRunFitWidth) {
                            break;
                        }
                    }

                    float dx = runView.getWidth();

                    if (dx > 0 || (realX == 0 && lastRunType != -1 && i == length - 1)) {

                        attr = runView.getAttr();

                        Attr.FontMetricsInt fontmetrics = attr == DocumentView.PLAIN_ATTR
                                ? DocumentView.PLAIN_METRICS
                                : attr.getFontMetricsIntForLineHeight();
                        if (!(runView instanceof InlineShapeRunView)) {
                            textAscent = Math.max(textAscent, Math.abs(fontmetrics.ascent)); // 폰트의 Ascent
                        }

                        ascent = Math.max(ascent, Math.abs(fontmetrics.ascent));
                        float filledDescent = Math.abs(fontmetrics.descent);
                        descent = Math.max(descent, Math.abs(fontmetrics.leading) + filledDescent);

                        if (intMaxHeight != Float.NaN
                                && ascent + descent - intMaxHeight > 0.1F) {
                            float availableHeight = Converter.twip2pixel(ViewUtils.getPageView(parent)
                                    .getAvailableHeight(continued));
                            // 페이지 전체 높이로도 들어가지 않는 라인만 그대로 배치한다.
                            if (ascent + descent <= availableHeight || availableHeight != intMaxHeight) {
                                return 1;
                            }
                        }
                    }

                    runView.setX(Converter.pixel2twip(realX));
                    realX += dx;
                    runView.setWidth(Converter.pixel2twip(dx));

                    if (showTool && !flag
                            && bookmarkManager.getBookmark(runView.getStartOffset() + pIndex, storyId) != null) {
                        flag = true;
                        lineView.setBookmarked(true);
                    }

                    view.addRunView(runView);

                    if (underline == false && attr.getUnderline() != null)
                        underline = true;
                    if (hasTextShade == false && runView.getShade() != null)
                        hasTextShade = true;

                    // 같은 attr를 갖고 있는지에 대한 처리다. 만약 속성이 다를 경우 isSameRunAttr를 꺼준다.
                    if (isSameRunAttr) {
                        int anotherAttrIdx = runAttrs.get(i).intValue();
                        if (firstAttrIdx == -1) {
                            firstAttrIdx = anotherAttrIdx;
                        } else if (firstAttrIdx != anotherAttrIdx
                                && (lastRunType != 5 || i != (length - 1))) {
                            isSameRunAttr = false;
                        }
                    }
                }

                view.setIsSameRunAttr(isSameRunAttr);

                view.setHasUnderLine(underline);
                view.setHasTextShades(hasTextShade);
                view.setX(x);

                float realWidth = view.getContentWidth();
                view.setWrappingWidth((width < realWidth) ? realWidth : width);

                lineView.setAscent(Math.max(lineView.getAscent(), Converter.pixel2twip(ascent)));
                lineView.setTextAscent(Math.max(lineView.getTextAscent(), Converter.pixel2twip(textAscent)));
                lineView.setDescent(Math.max(lineView.getDescent(), Converter.pixel2twip(descent)));
                lineView.setLineBreakType(lastRunType);

                if (lineView instanceof JustifiedLineView) {
                    JustifiedLineView justifiedLineView = (JustifiedLineView) lineView;
                    justifiedLineView.setNumberOfSpaces(justifiedLineView.getNumberOfSpaces() + spaceCount);
                }

                if (documentView.isInterruped()) {
                    return 3;
                }
                lineView.add(view);
            }

            if (shapeOverlapped) {
                return 4;
            }
            return ret;
        } finally {
            SegmentCache.releaseSharedSegment(child);
        }
    }

    private static boolean isCJK(char ch) {
        if (CharacterType.getType(ch) == 1) {
            return true;
        }
        return false;
    }

    private static RunView createNewRunView(ArrayList<RunView> runs, ArrayList<Integer> runAttrs,
            IShape autoShape, Story.Element runElemAppend, LineBlockView view, Shade textShade, Attr attr, int pos, float realWidth) {
        RunView run;

        if (autoShape != null) {
            run = new InlineShapeRunView(autoShape, runElemAppend, view);
        } else {
            if (textShade != null) {
                run = new ShadedRunView(textShade);
            } else if (attr != null && attr != DocumentView.PLAIN_ATTR) {
                run = new StyledRunView();
            } else {
                run = new RunView();
            }
        }

        run.setAttr(attr);
        run.setStartOffset(pos);
        run.setEndOffset(pos + 1);
        run.setWidth(realWidth);
        runs.add(run);
        runAttrs.add(runElemAppend.attr);
        return run;
    }

    private static int adjustFloatingObjectViewPosition(ColumnView parent, FloatingObjectView fo,
            IShape autoShape, float left, float top, float bottom, int ret) {
        boolean positionRelativeToPageSection = false;

        PositionFormat pf = (PositionFormat) autoShape.get(WordDrawingConstants.MSO_POSITION);
        if (pf != null) {
            int posVert = pf.getPosVert();
            int relV = pf.getPosVertRelative();
            if (posVert == 0) {
                switch (relV) {
                    case 2:
                    case 3:
                        positionRelativeToPageSection = true;
                        break;
                    default:
                        break;
                }
            }
        }

        if (positionRelativeToPageSection || fo.hasTextbox()) {
            SectionProperties sectProp = parent.getDocument().getPropertiesPool().getSectionProperties(parent.getSectionElement().attr);
            Point viewPosition = FormattingUtils.getShapeViewPosition(autoShape, top, bottom, left, parent.getWrappingWidth(), sectProp, 0);
            boolean relayoutRequest = (fo.getX() != viewPosition.x || fo.getY() != viewPosition.y);
            Rectangle shapeBounds = DrawingUtilities.getBounds(autoShape);
            relayoutRequest = relayoutRequest || (shapeBounds.width != fo.getWidth() || shapeBounds.height != fo.getHeight());
            if (relayoutRequest) {
                fo.relayout(viewPosition.x, viewPosition.y);
                if (FormattingUtils.needReformattingLayout(autoShape)) {
                    IFloatingContainerView floatingContainerView = parent.getFloatingObjectContainer();
                    floatingContainerView.updateFloatingObjectWrappingArea();
                    ret = 4;
                }
            }

        }
        return ret;
    }
}
