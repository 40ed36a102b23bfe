package com.tf.write.view;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.Underline;
import com.tf.common.util.TFColorUtils;
import com.tf.drawing.IShape;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Segment;
import com.tf.write.model.SegmentCache;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.util.Converter;
import com.tf.write.view.rendering.UnderlinePainter;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;

public final class LineBlockView extends AbstractView{
    private ArrayList<RunView> mChildren;

    static final float LINE_MARGIN = Converter.pixel2twip(10);

    private float mZoomFactor = 1;

    private float mRealWidth;

    private float mWrappingWidth;

    private static float[][] NEW_LINE_ARRAY = null;

    private static float[][] TAB_ARRAY = null;

    private static float[][] SOFT_BREAK_ARRAY = null;

    private boolean mHasUnderlines = false;

    private boolean mHasTextShades = false;

    public LineBlockView(AbstractView paragraphRootView) {
        super(paragraphRootView);
    }

    public final float getWrappingWidth() {
        return this.mWrappingWidth;
    }

    public final float getWidth() {
        return this.mWrappingWidth;
    }

    public final void setWrappingWidth(float width) {
        this.mWrappingWidth = width;
    }

    private boolean mIsSameRunAttr = false;

    public final void setIsSameRunAttr(boolean isSame) {
        mIsSameRunAttr = isSame;
    }

    private float getZoomedAscent() {
        return ((LineView) mParent).getZoomedAscent();
    }

    public final float getContentWidth() {
        if (mRealWidth == 0) {
            final int n = size();
            for (int i = 0; i < n; i++) {
                mRealWidth += mChildren.get(i).getWidth();
            }
        }
        return mRealWidth;
    }

    public final float getHeight() {
        return ((LineView) mParent).getHeight();
    }

    public final int getStartOffset() {
        return getElement().getStartOffset() + (mChildren != null ? mChildren.get(0).getStartOffset() : 0);
    }

    public final int getEndOffset() {
        return getElement().getStartOffset() + (mChildren != null ? mChildren.get(size() - 1).getEndOffset() : 0);
    }

    @Override
    public final Range getLine(int storyID, int mark, Position.Bias markBias) {
        return new Range(storyID, getStartOffset(), Position.Bias.Forward, getEndOffset(),
                Position.Bias.Backward);
    }

    @Override
    public final LineView getLineView(int storyID, int mark, Position.Bias markBias) {
        return null;
    }

    @Override
    public final Range getNextPosition(int direction, Range mark, Range xy) {
        switch (direction) {
            case 0:
                if (mark.mDot == getStartOffset()) {
                    return null;
                } else {
                    return new Range(mark.mStory, mark.mDot - 1, Position.Bias.Forward, mark.mDot - 1,
                            Position.Bias.Forward);
                }
            case 1:
                if (mark.mDot >= getEndOffset() - 1
                        || (getElement().getEndOffset() == getEndOffset() && mark.mDot >= getEndOffset() - 1)) {
                    return null;
                } else {
                    return new Range(mark.mStory, mark.mDot + 1, Position.Bias.Forward, mark.mDot + 1,
                            Position.Bias.Forward);
                }

            case 2:
                return null;
            case 3:
                return null;
        }
        return null;
    }

    @Override
    public final Range getBeginPosition() {
        return new Range(getElement().story.id, getStartOffset(), Position.Bias.Forward,
                getStartOffset(), Position.Bias.Forward);
    }

    @Override
    public final Range getEndPosition() {
        return new Range(getElement().story.id, getEndOffset() - 1, Position.Bias.Forward,
                getEndOffset() - 1, Position.Bias.Forward);
    }

    @Override
    public final Range getTopPosition(Range posMark) {
        return getTopOrBottomPosition(posMark);
    }

    @Override
    public final Range getBottomPosition(Range position) {
        return getTopOrBottomPosition(position);
    }

    private Range getTopOrBottomPosition(Range mark) {
        Rectangle modelToView = mRootView.modelToView(mark.mStory, mark.mMark, mark.mMarkBias);
        if (modelToView != null) {
            float x = 0f;
            float y = 0f;
            AbstractView gi = this;
            while ((gi = gi.getParent()) != null) {
                x += gi.getZoomedX();
                y += gi.getZoomedY();
            }
            return viewToModel(x, y, Converter.pixel2twip(modelToView.x), y);
        }
        return null;
    }

    public final Rectangle modelToView(float offsetX, float offsetY, int scrollX, int positionPoint,
            Position.Bias positionBias) {
        load();
        float xPos = getZoomedX() + getScrollX() + offsetX;
        float yPos = getZoomedY() + offsetY;
        Story.Element currElem = getElement().getChildElementByTag(positionPoint, XML.Tag.w_r);
        if (currElem != null) {
            // for these run types the caret takes the formatting of the preceding run
            switch (RunPropertiesResolver.getRunProperties(currElem).getRunType()) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    currElem = getElement().getChildElementByTag(positionPoint - 1, XML.Tag.w_r);
                    break;
                default:
                    break;
            }
        }

        float x = Converter.twip2pixel(getXOfPosition(xPos, positionPoint, mZoomFactor, true));
        float y = Converter.twip2pixel(yPos);
        float height = Converter.twip2pixel(getZoomedHeight());

        if (currElem != null) {
            Attr attr = mRootView.getRendererFactory().newAttr();
            Prop2Attr.convertFormattingForCursor(currElem, attr, mZoomFactor);
            Attr.FontMetricsInt q = attr.getFontMetricsIntForLineHeight();

            y = Converter.twip2pixel(yPos + getZoomedAscent()) - Math.abs(q.ascent);
            height = Math.abs(q.ascent) + Math.abs(q.descent);
            height += Math.abs(q.leading);
        }
        return new Rectangle(Math.round(x), Math.round(y), 1, Math.round(height));
    }

    private void load() {
        if (mChildren != null && mZoomFactor != getZoomFactor()) {
            mZoomFactor = getZoomFactor();
        }
    }

    public final Range viewToModel(float lineX, float lineY, float allocX, float allocY) {
        load();
        float runStartX = getZoomedX() + getScrollX() + lineX;
        getZoomedY();
        float zoomFactor = mZoomFactor;
        Story.Element elem = getElement();
        int viewBeginPosition = elem.getStartOffset();
        int viewEndPosition = elem.getEndOffset();

        RootView rootView = mRootView;

        float runX;
        float runWidht;
        int runBeginPosition;
        int runEndPosition;

        int objectCount = size();
        for (int i = 0; i < objectCount; i++) {
            if (get(i).getWidth() <= 0) {
                continue;
            }
            runX = getRunViewX(i, runStartX, zoomFactor);
            runWidht = getRunViewWidth(i, zoomFactor);
            if (runX <= allocX && runX + runWidht > allocX) {
                runBeginPosition = get(i).getStartOffset() + viewBeginPosition;
                runEndPosition = get(i).getEndOffset() + viewBeginPosition;

                for (int position = runBeginPosition + 1; position < runEndPosition; position++) {
                    float xOfPosition = getXOfPosition(runStartX, position, zoomFactor, false);
                    if (runX <= allocX && xOfPosition > allocX) {
                        break;
                    }
                    runBeginPosition++;
                    runX = xOfPosition;
                }
                return new Range(elem.story.id, runBeginPosition, Position.Bias.Forward, runBeginPosition,
                        Position.Bias.Forward);
            }
        }

        if (runStartX + getContentWidth() * zoomFactor <= allocX) {
            int viewEndPosition2 = getEndOffset();
            if (viewEndPosition == viewEndPosition2)
                return new Range(elem.story.id, viewEndPosition2 - 1, Position.Bias.Forward, viewEndPosition2 - 1,
                        Position.Bias.Forward, true);
            if (((LineView) mParent).getLineBreakType() != -1)
                return new Range(elem.story.id, viewEndPosition2 - 1, Position.Bias.Forward, viewEndPosition2 - 1,
                        Position.Bias.Forward, true);
            else
                return new Range(elem.story.id, viewEndPosition2, Position.Bias.Backward, viewEndPosition2,
                        Position.Bias.Backward, true);

        }

        if (runStartX > allocX)
            return new Range(elem.story.id, getStartOffset(), Position.Bias.Forward, getStartOffset(),
                    Position.Bias.Forward, true);

        return null;
    }

    public final int size() {
        return (mChildren != null ? mChildren.size() : 0);
    }

    public final RunView get(int index) {
        if (index >= 0 && index < size())
            return mChildren.get(index);
        return null;
    }

    public final void addRunView(RunView runView) {
        if (mChildren == null)
            mChildren = new ArrayList<RunView>();
        mChildren.add(runView);
    }

    public final void paint(Renderer renderer, Rectangle clip, float x, float y) {
        load();
        x += getZoomedX() + getScrollX();
        y += getZoomedY();

        RootView rootView = mRootView;
        float zoomFactor = mZoomFactor;

        final int rendringMode = rootView.getRendringMode();

        final boolean isAllMarksVisible = rootView.isAllMarksVisible();

        final boolean markVisible = (isAllMarksVisible && rendringMode == 0);

        Story.Element elem = getElement();
        int displayMode = rootView.getDisplayMode();

        int elemStart = elem.getStartOffset();

        if (mChildren == null) return;
        int count = mChildren.size();
        if (count <= 0) return;
        Segment segment = SegmentCache.getSharedSegment();
        float baselineY = y + getZoomedAscent();
        float runX = getRunViewX(0, x, zoomFactor);

        if (mHasTextShades) {
            Shade pShade = null;
            Rectangle shadedRect = null;
            int numRunViews = size();

            // adjacent runs with an equal shade are filled as one rectangle
            for (int i = 0; i < numRunViews; i++) {
                RunView sameShadedRunView = get(i);
                if (sameShadedRunView != null) {
                    Shade shade = sameShadedRunView instanceof ShadedRunView ?
                            ((ShadedRunView) sameShadedRunView).getShade() : null;
                    if (shade != null) {
                        if (pShade != null) {
                            if (pShade.equals(shade)) {
                                shadedRect.add(getRunShadingBounds(i, x, y));
                                pShade = shade;
                            } else {
                                ShadePainter.shade(renderer, shadedRect, pShade);
                                shadedRect = getRunShadingBounds(i, x, y);
                                pShade = shade;
                            }
                        } else {
                            shadedRect = getRunShadingBounds(i, x, y);
                            pShade = shade;
                        }
                    } else {
                        if (pShade != null)
                            ShadePainter.shade(renderer, shadedRect, pShade);

                        pShade = null;
                        shadedRect = null;
                    }
                } else {
                    if ((pShade != null) && shadedRect != null) {
                        ShadePainter.shade(renderer, shadedRect, pShade);
                    }
                    pShade = null;
                    shadedRect = null;
                }
            }
            if (pShade != null && shadedRect != null)
                ShadePainter.shade(renderer, shadedRect, pShade);
        }

        Story backing = elem.story;
        try {
            if ((mIsSameRunAttr && rendringMode == 2) || rendringMode == 3) {
                // the whole line is drawn at once with the attributes of the first run
                int startOffset = getStartOffset();
                int endOffset = getEndOffset();
                int length = endOffset - startOffset;
                if (length > 0) {
                    int lineTerminatorLength = (elem.getEndOffset() == endOffset) ? 1 : 0;

                    if (!((length == 1) && (lineTerminatorLength != 0))) {
                        boolean cliped = true;
                        boolean isScrollPositionLineView = elem.parent.tag == XML.Tag.wx_sect;
                        if (isScrollPositionLineView) {
                            float fViewWidth = getZoomedWidth();
                            float fViewHeight = getZoomedHeight();
                            cliped = renderer.pushClip((int)Converter.twip2pixel(x),
                                        (int)Converter.twip2pixel(y),
                                        (int)Converter.twip2pixel(fViewWidth),
                                        (int)Converter.twip2pixel(fViewHeight));
                        }
                        if (cliped) {
                            RunView rv = get(0);
                            Attr attr = rv.getAttr();
                            int oldColor = attr.getColor();
                            float oldFontSize = attr.getFontSize();
                            if (displayMode == 1) {
                                attr.setColor(0xff212121);
                            } else if (displayMode == 2) {
                                attr.setColor(0xffb8b3a2);
                            }

                            attr.zoom = zoomFactor;
                            renderer.setAttr(attr);

                            if (lineTerminatorLength != 0) length--;
                            backing.getText(startOffset, length, segment);
                            char[] text = segment.array;
                            int offset = segment.getBeginIndex();

                            RunView lastRv = get(size() - 1);
                            float restWidth = (lastRv.getX() + lastRv.getWidth()) * zoomFactor;
                            renderer.drawText(text, offset, length,
                                    Converter.twip2pixel(runX), Converter.twip2pixel(baselineY),
                                    Converter.twip2pixel(restWidth), true);

                            attr.setColor(oldColor);
                            attr.setFontSize(oldFontSize);

                            if (isScrollPositionLineView) {
                                renderer.popClip();
                            }
                        }
                    }
                }
            } else if (mIsSameRunAttr && rendringMode == 1) {
                int startOffset = getStartOffset();
                int endOffset = getEndOffset();
                int length = endOffset - startOffset;
                if (length > 0) {
                    int lineTerminatorLength = (elem.getEndOffset() == endOffset) ? 1 : 0;
                    if (!((length == 1) && (lineTerminatorLength != 0))) {
                        RunView rv = get(0);
                        Attr attr = rv.getAttr();
                        int oldColor = attr.getColor();
                        float oldFontSize = attr.getFontSize();
                        if (displayMode == 1) {
                            attr.setColor(0xff212121);
                        } else if (displayMode == 2) {
                            attr.setColor(0xffb8b3a2);
                        }
                        attr.zoom = zoomFactor;
                        renderer.setAttr(attr);

                        // set when a non-text run was met and the attributes must be reapplied
                        boolean isFlash = false;
                        boolean hasText = false;

                        for (int i = 0; i < count; i++) {
                            if (clip != null && clip.x + clip.width < runX) {
                                break;
                            }

                            RunView gvrv = get(i);
                            int stOffset = gvrv.getStartOffset();
                            int edOffset = gvrv.getEndOffset();
                            int rLength = edOffset - stOffset;

                            if (i == count - 1 && lineTerminatorLength != 0)
                                rLength = rLength - 1;

                            backing.getText(elemStart + stOffset, edOffset - stOffset, segment);

                            float width = getRunViewWidth(i, zoomFactor);
                            char ch = segment.charAt(0);
                            if (ch == '\u0001') {
                                if (!hasText)
                                    isFlash = true;
                                int elementIndex = elem.getElementIndex(gvrv.getStartOffset() + elemStart);
                                Story.Element cElem = elem.getElement(elementIndex);

                                if (cElem == null) {
                                    continue;
                                }
                                if (RunPropertiesResolver.getRunProperties(cElem).getRunType() == 2
                                        && RunPropertiesResolver.getShape(cElem) != -1L) {
                                    IShape shape = DrawingUtilities.getShape(cElem);
                                    if (shape != null) {
                                        width = DrawingUtilities.getAutoShapeNetDimension(shape).width * zoomFactor;
                                        ((InlineShapeRunView)gvrv).paint(rootView, renderer, runX, baselineY);
                                    }
                                }

                            } else if (ch == '\u000b') {
                                if (!hasText)
                                    isFlash = true;
                            } else if (ch == '\t') {
                                if (!hasText)
                                    isFlash = true;
                            } else if (isSpace(ch)) {
                                if (!hasText)
                                    isFlash = true;
                            } else {
                                if (isFlash) {
                                    attr.setColor(oldColor);
                                    attr.setFontSize(oldFontSize);
                                    attr = get(i).getAttr();
                                    oldColor = attr.getColor();
                                    oldFontSize = attr.getFontSize();
                                    if (displayMode == 1) {
                                        attr.setColor(0xff212121);
                                    } else if (displayMode == 2) {
                                        attr.setColor(0xffb8b3a2);
                                    }
                                    attr.zoom = zoomFactor;
                                    renderer.setAttr(attr);

                                    isFlash = false;
                                }

                                hasText = true;

                                int offset = segment.getBeginIndex();
                                renderer.drawText(segment.array, offset, rLength,
                                        Converter.twip2pixel(runX), Converter.twip2pixel(baselineY), Converter.twip2pixel(width), true);
                            }
                            runX = runX + width;
                        }

                        attr.setColor(oldColor);
                        attr.setFontSize(oldFontSize);
                    }
                }
            } else {
                boolean nonNormalMode = rendringMode != 0;

                for (int i = 0; i < count; i++) {
                    float width = 0;
                    if (clip != null && clip.x + clip.width < runX) {
                        break;
                    }

                    RunView gvrv = get(i);
                    backing.getText(gvrv.getStartOffset() + elemStart, gvrv.getEndOffset() - gvrv.getStartOffset(),
                            segment);
                    Story.Element cElem = elem.getElement(elem.getElementIndex(gvrv.getStartOffset() + elemStart));
                    if (cElem == null) {
                        continue;
                    }

                    char ch = segment.charAt(0);
                    if (ch == '\u0001') {
                        int runType = RunPropertiesResolver.getRunProperties(cElem).getRunType();
                        if (runType == 2) {
                            if (DrawingUtilities.getShape(cElem) != null && gvrv instanceof InlineShapeRunView) {
                                width = ((InlineShapeRunView) gvrv).getWidth() * zoomFactor;
                                ((InlineShapeRunView) gvrv).paint(rootView, renderer, runX, baselineY);
                            } else {
                                width = 0;
                            }
                        } else if (runType == 14) {
                            if (markVisible) {
                                int position = gvrv.getStartOffset() + elemStart;
                                BookMark bookmark = getDocument().getBookmarkManager()
                                        .getBookmark(position, cElem.story.id);
                                if (bookmark != null) {
                                    Attr bookmarkAttr = mRootView.getRendererFactory().newAttr();
                                    bookmarkAttr.setColor(0xff808080);
                                    renderer.setAttr(bookmarkAttr);
                                    renderer.drawLine(Converter.twip2pixel(runX), Converter.twip2pixel(y),
                                            Converter.twip2pixel(runX), Converter.twip2pixel(getZoomedHeight() + y));
                                    bookmark.getStartOffset();
                                }
                            }
                            width = 0;
                        } else {
                            width = 0;
                        }
                    } else {
                        Attr attr = gvrv.getAttr();
                        int oldColor = attr.getColor();
                        boolean oldEngraved = attr.isEngrave();
                        boolean oldItalic = attr.isItalic();
                        float oldFontSize = attr.getFontSize();

                        if (displayMode == 1) {
                            attr.setColor(0xff212121);
                        } else if (displayMode == 2) {
                            attr.setColor(0xffb8b3a2);
                        } else if (rootView.isMagnifierPainting() && TFColorUtils.RGB2GrayscalePercent(attr.getColor()) <= 0.05) {
                            attr.setEngrave(true);
                        }
                        attr.zoom = zoomFactor;
                        renderer.setAttr(attr);

                        float x2;
                        float y2;
                        switch (ch) {
                        case '\t':
                            width = getRunViewWidth(i, zoomFactor);
                            if (attr.isStrikethrough() || attr.isDStrikethrough()) {
                                renderer.drawText("", Converter.twip2pixel(runX),
                                        Converter.twip2pixel(baselineY), Converter.twip2pixel(width), nonNormalMode);
                            }
                            if (markVisible) {
                                x2 = Converter.twip2pixel(runX);
                                y2 = Converter.twip2pixel(baselineY);
                                float areaWidth = Converter.twip2pixel(width);
                                float density = mRootView.getRendererFactory().getDensity();
                                if (TAB_ARRAY == null) {
                                    TAB_ARRAY = new float[][] {
                                            {6  * density, -2  * density, 7 * density, -2 * density},
                                            {6  * density, -1  * density, 8 * density, -1 * density},
                                            {0  * density,  0  * density, 9 * density,  0 * density},
                                            {6  * density,  1  * density, 8 * density,  1 * density},
                                            {6  * density,  2  * density, 7 * density,  2 * density}};
                                }
                                float drawStartX = x2 + (areaWidth - 10 * density) / 2;
                                float drawStartY = y2 - Converter.twip2pixel(getZoomedAscent())/2;
                                Attr fmRendrer = mRootView.getRendererFactory().newAttr();
                                fmRendrer.setColor(0xff808080);
                                renderer.setAttr(fmRendrer);
                                for (int z = 0; z < TAB_ARRAY.length; ++z) {
                                    renderer.drawLine(drawStartX + TAB_ARRAY[z][0],
                                            drawStartY + TAB_ARRAY[z][1],
                                            drawStartX + TAB_ARRAY[z][2],
                                            drawStartY + TAB_ARRAY[z][3]);
                                }
                            }
                            break;
                        case '\n':
                            if (markVisible) {
                                if (RunPropertiesResolver.getRunProperties(cElem).getRunType() == 7) {
                                    attr.setItalic(false);
                                    renderer.setAttr(attr);
                                    renderer.drawText("\u00A7", Converter.twip2pixel(runX),
                                            Converter.twip2pixel(baselineY), 0, nonNormalMode);
                                } else {
                                    if (!TFLocale.isCJK()) {
                                        attr.setItalic(false);
                                        renderer.setAttr(attr);
                                        String paraMark;
                                        if (mParent != null &&
                                                mParent.mParent instanceof TableCellView &&
                                                mParent.mParent.getViewCount() == mParent.getViewIndex() + 1) {
                                            paraMark = "\u00A4";
                                        } else {
                                            paraMark = "\u00B6";
                                        }
                                        renderer.drawText(paraMark, Converter.twip2pixel(runX),
                                                Converter.twip2pixel(baselineY), 0, nonNormalMode);
                                    } else {
                                        paintLineBreakFormattingMark(renderer, Converter.twip2pixel(runX), Converter.twip2pixel(baselineY));
                                    }
                                }
                                width = 0;
                            }
                            break;
                        case '\u000b':
                            if (markVisible) {
                                if (TFLocale.isCJK()) {
                                    x2 = Converter.twip2pixel(runX);
                                    y2 = Converter.twip2pixel(baselineY);
                                    if (SOFT_BREAK_ARRAY == null) {
                                        float density = mRootView.getRendererFactory().getDensity();
                                        SOFT_BREAK_ARRAY = new float[][] {
                                                {4 * density, -8  * density, 4  * density,  0 * density},
                                                {2 * density, -3  * density, 6  * density, -3 * density},
                                                {3 * density, -2  * density, 5  * density, -2 * density}};
                                    }
                                    Attr fmRendrer = mRootView.getRendererFactory().newAttr();
                                    fmRendrer.setColor(0xff808080);
                                    renderer.setAttr(fmRendrer);
                                    for (int z = 0; z < SOFT_BREAK_ARRAY.length; ++z) {
                                        renderer.drawLine(x2 + SOFT_BREAK_ARRAY[z][0],
                                                y2 + SOFT_BREAK_ARRAY[z][1],
                                                x2 + SOFT_BREAK_ARRAY[z][2],
                                                y2 + SOFT_BREAK_ARRAY[z][3]);
                                    }
                                } else {
                                    paintLineBreakFormattingMark(renderer,
                                            Converter.twip2pixel(runX), Converter.twip2pixel(baselineY));
                                }
                                width = 0;
                            }
                            break;
                        default:
                            int startOffset = segment.getBeginIndex();
                            int endOffset = segment.getEndIndex();
                            if (isSpace(ch)) {
                                width = getRunViewWidth(i, zoomFactor);
                                if (attr.isStrikethrough() || attr.isDStrikethrough()) {
                                    renderer.drawText(segment.array, startOffset, endOffset - startOffset,
                                            Converter.twip2pixel(runX), Converter.twip2pixel(baselineY), Converter.twip2pixel(width), nonNormalMode);
                                } else if (markVisible) {
                                    attr.setColor(0xffaaaaaa);
                                    renderer.setAttr(attr);
                                    renderer.drawText(ch == ' ' ? "\u00B7" : "\u25A1",
                                            Converter.twip2pixel(runX), Converter.twip2pixel(baselineY),
                                            Converter.twip2pixel(width), nonNormalMode);
                                }
                            } else if (attr.isSmallCaps()) {
                                width = getRunViewWidth(i, zoomFactor);
                                String language = RunPropertiesResolver.getLangVal(cElem);

                                for (int j = startOffset; j < endOffset; j++) {
                                    if (Character.isLowerCase(segment.array[j])) {
                                        attr.setFontSize(oldFontSize * 0.7f);
                                        renderer.setAttr(attr);
                                        break;
                                    }
                                }

                                char[] smallText = new char[endOffset - startOffset];
                                System.arraycopy(segment.array, startOffset, smallText, 0, endOffset - startOffset);
                                renderer.drawText(ModelUtils.toUpperCase(String.valueOf(smallText), language),
                                    Converter.twip2pixel(runX), Converter.twip2pixel(baselineY),
                                    Converter.twip2pixel(width), nonNormalMode);
                            } else if (attr.isAllCaps()) {
                                width = getRunViewWidth(i, zoomFactor);
                                String language = RunPropertiesResolver.getLangVal(cElem);
                                char[] allText = new char[endOffset - startOffset];
                                System.arraycopy(segment.array, startOffset, allText, 0, endOffset - startOffset);
                                renderer.drawText(ModelUtils.toUpperCase(String.valueOf(allText), language),
                                        Converter.twip2pixel(runX), Converter.twip2pixel(baselineY),
                                        Converter.twip2pixel(width), nonNormalMode);
                            } else {
                                width = getRunViewWidth(i, zoomFactor);
                                int resultLength = endOffset - startOffset;
                                renderer.drawText(segment.array, startOffset, resultLength,
                                        Converter.twip2pixel(runX), Converter.twip2pixel(baselineY),
                                        Converter.twip2pixel(width), false);
                            }
                            break;
                        }

                        attr.setColor(oldColor);
                        attr.setEngrave(oldEngraved);
                        attr.setItalic(oldItalic);
                        attr.setFontSize(oldFontSize);
                    }

                    runX = runX + width;
                }
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        } finally {
            SegmentCache.releaseSharedSegment(segment);
        }

        if (mHasUnderlines) {
            Attr renderer2 = renderer.getAttr();
            Stroke oldPen = renderer2.getStroke();
            int oldFgColor = renderer2.getColor();

            int n = size();
            for (int i = 0; i < n; i++) {
                Underline underline = get(i).getAttr().getUnderline();
                if (underline != null && underline.mType != 0) {
                    UnderlinePainter.UnderlineInfo info2 = getUnderlineInfo(i, x, y);
                    if (info2 == null) {
                        continue;
                    }
                    // merge the following runs with an identical underline into one
                    int last = i;
                    for (int j = i + 1; j < n; j++) {
                        UnderlinePainter.UnderlineInfo anotherInfo = getUnderlineInfo(j, x, y);
                        if (anotherInfo == null || anotherInfo.underlineStyle != info2.underlineStyle
                                || anotherInfo.underlineColor != info2.underlineColor
                                || anotherInfo.shadow != info2.shadow || anotherInfo.imprint != info2.imprint
                                || anotherInfo.emboss != info2.emboss || anotherInfo.outline != info2.outline) {
                            break;
                        }
                        info2.width += anotherInfo.width;
                        info2.underlineOffset = Math.max(info2.underlineOffset, anotherInfo.underlineOffset);
                        info2.underlineWeight = Math.max(info2.underlineWeight, anotherInfo.underlineWeight);
                        last = j;
                    }
                    // neighbouring runs of the same style share offset and weight
                    for (int j = i - 1; j >= 0; j--) {
                        UnderlinePainter.UnderlineInfo anotherInfo = getUnderlineInfo(j, x, y);
                        if (anotherInfo == null || anotherInfo.underlineStyle != info2.underlineStyle) {
                            break;
                        }
                        info2.underlineOffset = Math.max(info2.underlineOffset, anotherInfo.underlineOffset);
                        info2.underlineWeight = Math.max(info2.underlineWeight, anotherInfo.underlineWeight);
                    }
                    for (int j = last + 1; j < n; j++) {
                        UnderlinePainter.UnderlineInfo anotherInfo = getUnderlineInfo(j, x, y);
                        if (anotherInfo == null || anotherInfo.underlineStyle != info2.underlineStyle) {
                            break;
                        }
                        info2.underlineOffset = Math.max(info2.underlineOffset, anotherInfo.underlineOffset);
                        info2.underlineWeight = Math.max(info2.underlineWeight, anotherInfo.underlineWeight);
                    }
                    int sx = Math.round(info2.x * zoomFactor);
                    int sy = Math.round(info2.underlineOffset * zoomFactor);
                    int dx = Math.round(info2.width * zoomFactor);
                    int dy = Math.round(info2.underlineWeight);
                    int underlineStyle = info2.underlineStyle;
                    int rectWidth;
                    if (underlineStyle != 0 && underlineStyle != -1) {
                        float lineHeight = dy * zoomFactor * 0.9f;
                        int minHeight;
                        switch (underlineStyle) {
                            case 1:
                            case 2:
                            case 5:
                            case 7:
                            case 9:
                            case 11:
                            case 13:
                                minHeight = 1;
                                break;
                            case 3:
                                lineHeight *= 3f;
                                minHeight = 3;
                                break;
                            case 4:
                                lineHeight *= 2f;
                                minHeight = 2;
                                break;
                            case 6:
                            case 8:
                            case 10:
                            case 12:
                            case 14:
                                lineHeight *= 2f;
                                minHeight = 2;
                                break;
                            case 15:
                                lineHeight *= 3f;
                                minHeight = 2;
                                break;
                            case 16:
                                lineHeight *= 3f;
                                minHeight = 2;
                                break;
                            case 17:
                                lineHeight *= 2f;
                                minHeight = 3;
                                break;
                            default:
                                TFLog.warn(TFLog.Category.WRITE,
                                        "\uc54c \uc218 \uc5c6\ub294 \ud615\uc2dd : " + underlineStyle,
                                        new Throwable());
                                minHeight = 1;
                                break;
                        }
                        rectWidth = Math.round(Math.max(minHeight, lineHeight));
                    } else {
                        rectWidth = 0;
                    }
                    Rectangle rect = new Rectangle(sx, sy, dx, rectWidth);

                    if (info2.shadow || info2.imprint || info2.emboss) {
                        Rectangle shadowRect = new Rectangle(rect);
                        float d;
                        switch (info2.underlineStyle) {
                            case 3:
                                d = rect.height / 3f;
                                break;
                            case 15:
                            case 17:
                                d = zoomFactor;
                                break;
                            case 16:
                                d = 1.0f + zoomFactor;
                                break;
                            default:
                                d = rect.height;
                                break;
                        }

                        if (info2.imprint) {
                            d = -d * 0.2f;
                        } else if (info2.emboss) {
                            d = d * 0.3f;
                        } else if (info2.shadow) {
                            d += 0.0f;
                        }

                        shadowRect.x = (int) (shadowRect.x + d);
                        shadowRect.y = (int) (shadowRect.y + d);

                        if (shadowRect.equals(rect)) {
                            shadowRect.y = shadowRect.y + 1;
                        }
                        int shadowColor = Color.lightGray.getRGB();
                        switch (info2.underlineStyle) {
                        case 1:
                        case 2:
                            {
                                int oldRectX = shadowRect.x;
                                int oldRectY = shadowRect.y;
                                shadowRect.y = Math.round(shadowRect.y - d / 10);
                                shadowRect.x = Math.round(shadowRect.x - d / 10);
                                UnderlinePainter.paintSingleShadow(renderer, shadowRect, shadowColor);
                                shadowRect.x = oldRectX;
                                shadowRect.y = oldRectY;
                            }
                            break;
                        case 3:
                            {
                                Rectangle topRect = new Rectangle(shadowRect.x, shadowRect.y, shadowRect.width,
                                        Math.round(shadowRect.height / 3f));
                                int topX = topRect.x;
                                int topY = topRect.y;
                                topRect.y = Math.round(topRect.y - Math.round(d / 10));
                                topRect.x = Math.round(topRect.x - Math.round(d / 10));
                                UnderlinePainter.paintSingleShadow(renderer, topRect, shadowColor);
                                topRect.x = topX;
                                topRect.y = topY;

                                Rectangle bottomRect = new Rectangle(shadowRect.x,
                                        shadowRect.y + Math.round(shadowRect.height * 2f / 3f), shadowRect.width,
                                        Math.round(shadowRect.height / 3f));
                                int bottomX = bottomRect.x;
                                int bottomY = bottomRect.y;
                                bottomRect.y = Math.round(bottomRect.y - Math.round(d / 10));
                                bottomRect.x = Math.round(bottomRect.x - Math.round(d / 10));
                                UnderlinePainter.paintSingleShadow(renderer, bottomRect, shadowColor);
                                bottomRect.x = bottomX;
                                bottomRect.y = bottomY;
                            }
                            break;
                        case 4:
                            {
                                d = d / 2;

                                int sx1 = shadowRect.x;
                                int sy1 = shadowRect.y;

                                shadowRect.y = Math.round(shadowRect.y - d);
                                shadowRect.x = Math.round(shadowRect.x - d);

                                shadowRect.y = Math.round(shadowRect.y - d / 10);
                                shadowRect.x = Math.round(shadowRect.x - d / 10);
                                UnderlinePainter.paintSingleShadow(renderer, shadowRect, shadowColor);

                                shadowRect.x = sx1;
                                shadowRect.y = sy1;
                            }
                            break;
                        case 5:
                        case 7:
                        case 9:
                        case 11:
                        case 13:
                            {
                                int oldRectX = shadowRect.x;
                                int oldRectY = shadowRect.y;
                                shadowRect.y = Math.round(shadowRect.y - d / 10);
                                shadowRect.x = Math.round(shadowRect.x - d / 10);
                                UnderlinePainter.paintDotted(renderer, shadowRect, shadowColor, info2.underlineStyle);
                                shadowRect.x = oldRectX;
                                shadowRect.y = oldRectY;
                            }
                            break;
                        case 6:
                        case 8:
                        case 10:
                        case 12:
                        case 14:
                            {
                                float lineWidth = Math.round(d / 2);

                                int sx1 = shadowRect.x;
                                int sy1 = shadowRect.y;

                                shadowRect.y = Math.round(shadowRect.y - lineWidth);
                                shadowRect.x = Math.round(shadowRect.x - lineWidth);

                                shadowRect.y = Math.round(shadowRect.y - lineWidth / 10);
                                shadowRect.x = Math.round(shadowRect.x - lineWidth / 10);

                                UnderlinePainter.paintDotted(renderer, shadowRect, shadowColor, info2.underlineStyle);
                                shadowRect.x = sx1;
                                shadowRect.y = sy1;
                            }
                            break;
                        case 15: {
                            Stroke lineStyle = new Stroke();
                            lineStyle.mStrokeWidth = 0.5f;
                            int waveWidth = Math.round(2.2f * zoomFactor);
                            if (zoomFactor < 2.0f) {
                                waveWidth = Math.round(2.3f);
                            }
                            int newRectHeight = shadowRect.height;
                            UnderlinePainter.paintWave(renderer, shadowRect, shadowColor, lineStyle, waveWidth, newRectHeight);
                            break;
                        }
                        case 16: {
                            int waveWidth = Math.round(2.2f * zoomFactor);
                            if (zoomFactor < 2.0f) {
                                waveWidth = Math.round(2.3f);
                            }
                            Stroke lineStyle = new Stroke();
                            lineStyle.mStrokeWidth = 1.0f + zoomFactor;
                            int newRectHeight = shadowRect.height;
                            UnderlinePainter.paintWave(renderer, shadowRect, shadowColor, lineStyle, waveWidth, newRectHeight);
                            break;
                        }
                        case 17: {
                            int waveWidth = Math.round(2.2f * zoomFactor);
                            if (waveWidth < 2.0f) {
                                waveWidth = Math.round(2.3f);
                            }
                            Stroke lineStyle = new Stroke();
                            lineStyle.mStrokeWidth = 0.5f;

                            UnderlinePainter.paintWave(renderer, new Rectangle(shadowRect.x, shadowRect.y,
                                    shadowRect.width, shadowRect.height), shadowColor,
                                            lineStyle, waveWidth, Math.round(shadowRect.height / 2f));
                            UnderlinePainter.paintWave(renderer, new Rectangle(shadowRect.x, shadowRect.y + Math.round(shadowRect.height / 2f),
                                            shadowRect.width, shadowRect.height), shadowColor,
                                    lineStyle, waveWidth, Math.round(shadowRect.height / 2f));
                            break;
                        }
                        default:
                            break;
                        }
                    }

                    int fgColor = info2.underlineColor;
                    switch (info2.underlineStyle) {
                    case 1:
                    case 2:
                    case 4:
                        UnderlinePainter.paintSingleLine(renderer, rect, info2);
                        break;
                    case 3: {
                        UnderlinePainter.paintSingleLine(renderer, new Rectangle(rect.x, rect.y, rect.width,
                                Math.round(rect.height / 3f)), info2);
                        UnderlinePainter.paintSingleLine(renderer, new Rectangle(rect.x,
                                rect.y + Math.round(rect.height * 2f / 3f), rect.width, Math.round(rect.height / 3f)),
                                info2);
                        break;
                    }
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        UnderlinePainter.paintDotted(renderer, rect, fgColor, info2.underlineStyle);
                        break;
                    case 15: {
                        Stroke wavePen = new Stroke();
                        wavePen.mStrokeWidth = 0.5f;
                        int actualWidth = Math.round(2.5f * zoomFactor);
                        if (zoomFactor < 1.0f) {
                            actualWidth = Math.round(2.5f);
                        }
                        UnderlinePainter.paintWave(renderer, rect, fgColor, wavePen, actualWidth, Math.round(rect.height));
                        break;
                    }
                    case 16: {
                        int actualWidth = Math.round(2.5f * zoomFactor);
                        if (zoomFactor < 1.0f) {
                            actualWidth = Math.round(2.5f);
                        }
                        Stroke wavePen = new Stroke();
                        wavePen.mStrokeWidth = 1.0f + zoomFactor;
                        int newRectHeight = rect.height;
                        UnderlinePainter.paintWave(renderer, rect, fgColor, wavePen, actualWidth, Math.round(newRectHeight));
                        break;
                    }
                    case 17: {
                        int actualWidth = Math.round(2.5f * zoomFactor);
                        if (zoomFactor < 1.0f) {
                            actualWidth = Math.round(2.5f);
                        }
                        Stroke wavePen = new Stroke();
                        wavePen.mStrokeWidth = 0.5f;

                        UnderlinePainter.paintWave(renderer, new Rectangle(rect.x, rect.y, rect.width, rect.height),
                                fgColor, wavePen, actualWidth, Math.round(rect.height / 3f));
                        UnderlinePainter.paintWave(renderer, new Rectangle(rect.x, rect.y + Math.round(rect.height / 3f) * 2, rect.width,
                                rect.height), fgColor, wavePen, actualWidth, Math.round(rect.height / 3f));
                        break;
                    }
                    default:
                        break;
                    }
                    i = last;
                }
            }
            renderer2.setColor(oldFgColor);
            renderer2.setStroke(oldPen);
            renderer.setAttr(renderer2);
        }
    }

    private void paintLineBreakFormattingMark(Renderer renderer, float x, float y) {
        if (mParent != null) {
            if (NEW_LINE_ARRAY == null) {
                float density = mRootView.getRendererFactory().getDensity();
                NEW_LINE_ARRAY = new float[][] {
                        {0 * density, -4 * density, 5 * density, -4 * density},
                        {1 * density, -5 * density, 1 * density, -3 * density},
                        {2 * density, -6 * density, 2 * density, -2 * density},
                        {6 * density, -8 * density, 6 * density, -5 * density}};
            }
            Attr renderer2 = mRootView.getRendererFactory().newAttr();
            renderer2.setColor(0xff808080);
            renderer.setAttr(renderer2);
            for (int i = 0; i < NEW_LINE_ARRAY.length; ++i) {
                renderer.drawLine(x + NEW_LINE_ARRAY[i][0], y + NEW_LINE_ARRAY[i][1],
                        x + NEW_LINE_ARRAY[i][2], y + NEW_LINE_ARRAY[i][3]);
            }
        }
    }

    private float getRunViewX(int i, float x, float zoomFactor) {
        return (get(i).getX() * zoomFactor) + x;
    }

    private float getRunViewWidth(int i, float zoomFactor) {
        return (get(i).getWidth() * zoomFactor);
    }

    final float getXOfPosition(float x, int pos, float zoomFactor, boolean checkFormattingMark) {
        float xPos = x;
        Story.Element elem = getElement();
        Story backing = elem.story;
        int viewBeginPosition = elem.getStartOffset();

        int objectCount = size();
        int i;
        for (i = 0; i < objectCount; i++) {
            int runBeginPosition = get(i).getStartOffset() + viewBeginPosition;
            if (pos < runBeginPosition) {
                break;
            }
        }
        i = i - 1;
        float runX = i >= 0 ? get(i).getX() : 0;

        if (i >= 0 && get(i).getStartOffset() + viewBeginPosition < pos) {
            RunView gvrv = get(i);
            try {
                Attr attr = gvrv.getAttr();
                int lineStartPos = gvrv.getStartOffset();
                int len = pos - lineStartPos - viewBeginPosition;
                String chars = backing.getText(viewBeginPosition + lineStartPos, len);

                // a line end is measured by the width of its formatting mark
                if (checkFormattingMark && Renderer.isLineEndChar(chars.charAt(0))) {
                    Story.Element elem2 = elem.getChildElementByTag(viewBeginPosition + lineStartPos, XML.Tag.w_r);
                    if (elem2 == null) {
                        return x;
                    }
                    if (RunPropertiesResolver.getRunProperties(elem2).getRunType() == 7) {
                        chars = "\u00A7";
                    } else {
                        chars = "\u00B6";
                    }
                }

                if (attr.isSmallCaps()) {
                    Story.Element elem2 = elem.getChildElementByTag(lineStartPos + viewBeginPosition, XML.Tag.w_r);
                    if (elem2 == null) {
                        return x;
                    }
                    String language = RunPropertiesResolver.getLangVal(elem2);

                    float tempWalker = 0;
                    int strLen = chars.length();

                    for (int j = 0; j < strLen; j++) {
                        char ch = chars.charAt(j);
                        if (Character.isLowerCase(ch)) {
                            tempWalker += attr.getStringWidth(String.valueOf(ModelUtils.toUpperCase(ch, language)));
                        } else {
                            tempWalker += attr.getStringWidth(String.valueOf(ch));
                        }
                    }
                    runX += Converter.pixel2twip(tempWalker);
                } else if (attr.isAllCaps()) {
                    Story.Element elem2 = elem.getChildElementByTag(lineStartPos + viewBeginPosition, XML.Tag.w_r);
                    if (elem2 == null) {
                        return x;
                    }
                    String language = RunPropertiesResolver.getLangVal(elem2);
                    runX += Converter.pixel2twip(attr.getStringWidth(ModelUtils.toUpperCase(chars, language)));
                } else {
                    runX += Converter.pixel2twip(attr.getStringWidth(chars));
                }
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }

        return xPos + (runX * zoomFactor);
    }

    private Rectangle getRunShadingBounds(int index, float x, float y) {
        int sx = Math.round(Converter.twip2pixel(getRunViewX(index, x, mZoomFactor)));
        int width = Math.round(Converter.twip2pixel(getRunViewWidth(index, mZoomFactor)));
        int height = Math.round(Converter.twip2pixel(getZoomedAscent() + ((LineView) mParent).getZoomedDescent()));
        y = Math.round(Converter.twip2pixel(y));
        return new Rectangle(sx, (int)y, width, height);
    }

    private UnderlinePainter.UnderlineInfo getUnderlineInfo(int index, float x, float y) {
        Story.Element elem = getElement();
        // the run ending the paragraph carries no underline
        if (get(index).getEndOffset() + elem.getStartOffset() == elem.getEndOffset()) {
            return null;
        }
        Attr attr = get(index).getAttr();
        float zoomFactor = mZoomFactor;
        if (attr.getUnderline() != null && attr.getUnderline().mType != 0) {
            UnderlinePainter.UnderlineInfo info = new UnderlinePainter.UnderlineInfo();
            info.x = Converter.twip2pixel(getRunViewX(index, x, zoomFactor) / zoomFactor);
            info.width = Converter.twip2pixel(getRunViewWidth(index, zoomFactor) / zoomFactor);
            LineView lineView = (LineView) mParent;
            float baselineY = lineView.getZoomedAscent() + y;
            info.underlineOffset = Converter.twip2pixel((lineView.getZoomedDescent() + baselineY) / zoomFactor);
            info.underlineWeight = attr.getFontSize() / 15f;
            info.underlineStyle = attr.getUnderline().mType;
            int displayMode = mRootView.getDisplayMode();
            if (displayMode == 1) {
                info.underlineColor = 0xff212121;
            } else if (displayMode == 2) {
                info.underlineColor = 0xffb8b3a2;
            } else {
                info.underlineColor = attr.getUnderline().mColor;
            }
            info.outline = attr.isOutline();
            if (attr.isShadow()) {
                info.shadow = true;
            } else if (attr.isEmboss()) {
                info.emboss = true;
            } else if (attr.isEngrave()) {
                info.imprint = true;
            }
            return info;
        }
        return null;
    }

    public final void setHasUnderLine(boolean has) {
        mHasUnderlines = has;
    }

    public final void setHasTextShades(boolean has) {
        mHasTextShades = has;
    }
}
