/*
 * Builds a layout model of one rendered PDF page and answers selection, search, link and reflow
 * queries from it. The renderer feeds addTextObj, addPath and addImage in drawing order: text
 * becomes a doubly linked chain of lines, words and characters, rules and fills become PathColl
 * entries, and images become ImageColl entries, each stamped from one shared layer counter.
 * makeBlocks must then run once to group all of it into ordered blocks and cache the page text.
 * Later queries number characters in that block order. makeReflowBlocks stores reflow coordinates
 * on characters and blocks, and the reflow variants of the queries read them back.
 */
package com.tf.thinkdroid.pdf.blocker;

import android.graphics.Path;
import android.graphics.Point;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.tf.thinkdroid.pdf.app.Utils;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnot;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.Gfx8BitFont;
import com.tf.thinkdroid.pdf.pdf.GfxFont;
import com.tf.thinkdroid.pdf.pdf.Link;
import com.tf.thinkdroid.pdf.pdf.LinkAction;
import com.tf.thinkdroid.pdf.pdf.LinkGoTo;
import com.tf.thinkdroid.pdf.pdf.LinkURI;
import com.tf.thinkdroid.pdf.pdf.Links;
import com.tf.thinkdroid.pdf.render.FontObj;
import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.PDFObserver;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Blocker
{
    /**
     * Supplies the page's PDF links, user-to-device conversion, the focus check, the shared font
     * object cache and the annotation list used below.
     */
    private CpdfRender pdfRender;

    /**
     * Page size in device units. It bounds the LineArray row and column indexes in addPath, the
     * 30-unit column buckets in sortBlocks and the starting extents of the split step in
     * makeBlocks.
     */
    private int pageWidth;
    private int pageHeight;

    /**
     * Output of makeBlocks in reading order. Type 1 blocks hold TextLineObj chains from
     * makeTextBlockObjs, type 2 blocks hold one ImageColl from findGraphics, and type 3 blocks
     * hold the PathColl and TextLineObj members of a table from findTables. Character indexes, the
     * page text and every query walk this order, so reordering it after the caches are built makes
     * them disagree.
     */
    Vector<BlockObj> blocks;
    /**
     * Every PathColl created by addPath, in creation order. findTables, findUnderlines and
     * findBlockBackgrounds scan it, and bInBlock on each entry records whether a table has claimed
     * it.
     */
    public Vector<PathColl> pathColls;
    /**
     * Image collections in creation order; addImage only ever merges into the last entry.
     */
    Vector<ImageColl> imageColls;

    /**
     * Rule lines bucketed by coordinate: horizontal ones under their y, vertical ones under their
     * x. addPath uses this to find the previous segment on the same row or column and extend it
     * instead of starting a new collection.
     */
    LineArray lineArray;

    /**
     * Previous text object accepted by addTextObj. A new one with the same first character and a
     * box within 2 units on x, y, width and height is treated as a repeat draw and ignored.
     */
    TextObj lastTextObj;
    /**
     * Head and tail of the doubly linked list of all text lines in creation order. makeBlocks
     * unlinks merged lines from it, and every later pass walks it from firstTextLine.
     */
    TextLineObj firstTextLine;
    TextLineObj lastTextLine;
    /**
     * Line that addChar is currently appending to. It is carried across addTextObj calls, so text
     * split over several objects can continue the same line.
     */
    TextLineObj curTextLine;
    /**
     * Word being extended. A space or a new line sets it to null, so the next character starts a
     * new word.
     */
    WordObj curWord;
    /**
     * Shared z-order counter: each new text line, PathColl and ImageColl takes the next value, so
     * a higher layer was created later. sortBlocks sorts by it and findBlockBackgrounds picks the
     * topmost fill with it.
     */
    private int layerCount;
    /**
     * When true, makeReflowBlocks leaves graphics blocks out of the reflow; the constructor starts
     * it false.
     */
    private boolean bNoGraphics;
    /**
     * When true, reflowed text blocks get background -1 instead of the block's color, and the text
     * color adjustment in makeReflowBlocks applies whatever the block background is.
     */
    private boolean bNoBackgrounds;
    /**
     * Results of makeReflowBlocks and makeReflowAnnotationBlocks; null until those run, and
     * replaced by each call.
     */
    Vector<ReflowBlockObj> reflowBlocks;
    Vector<ReflowBlockObj> reflowAnnotBlocks;
    /**
     * Lazily built flat array of all characters in block order, each stored at the position held
     * in its index field, with one null after every word. Its positions match charValArray, which
     * has one space or newline after every word, so any span of the page text indexes straight
     * into it.
     */
    private Vector<CharObj> charObjArray;
    /**
     * Cached page text from makeCharValArray; makeBlocks fills it as its last step.
     */
    private String charValArray = null;
    /**
     * Static, so one setLinksEnabled call turns link detection on or off for the Blocker of every
     * page.
     */
    private static boolean bLinksEnabled = false;
    /**
     * Link spans over the page text, built by getLinkSpans. makeLinkRects turns them into
     * rectangles and recycleObjs removes them.
     */
    private Spannable linkSpans;
    /**
     * Whether the last character handled by the CJK test in addTextObj was in the CJK range. It is
     * a field so that a CJK run split over several text objects is treated as one run.
     */
    private boolean bLastCJKChar = false;
    /**
     * Set by addTextObj when a font style has none of the 0x30 bits. Only when it is set does
     * findGraphics look for such text lines under a large image before making the image a graphics
     * block.
     */
    private boolean bHasHiddenText = false;

    /**
     * Vectors start with room for 50 blocks and paths and 5 image collections and grow by the same
     * amounts. LineArray is built from the page size, which matches the range checks on y and x in
     * addPath.
     */
    public Blocker(CpdfRender cPdfRender, int pageWidth, int pageHeight)
    {
        this.pdfRender = cPdfRender;
        bNoGraphics = false;
        bNoBackgrounds = false;

        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        blocks = new Vector<BlockObj>(50, 50);
        pathColls = new Vector<PathColl>(50, 50);
        imageColls = new Vector<ImageColl>(5, 5);

        lineArray = new LineArray(this.pageWidth, this.pageHeight);
    }

    private void addBlock(BlockObj block)
    {
        blocks.addElement(block);
    }

    /**
     * Appends one character box to the current word and line, opening a new line or word when the
     * geometry requires it. A space only ends the current word and is not stored, so the model
     * holds no space characters; makeCharValArray and getCharObjArray put one separator back per
     * word. The word box and line box grow as characters arrive, and a new line takes its baseline
     * from the text object's first point.
     */
    private void addChar(int charXBegin, int charYBegin, int charWidth, int charHeight, char unicodeValue, char glyphValue, TextObj textObj, boolean wordBegin)
    {
        int fontSize = textObj.fontObj.fontSize;

        if(unicodeValue == ' ')
        {
            curWord = null;
        } else
        {
            boolean lineBegin = false;
            if(curTextLine == null)
                lineBegin = true;
            else
            if(textObj.wMode == 0)
            {
                // For horizontal text, a character breaks the line when its box no longer overlaps
                // the line's vertical span with 2 units of slack, or when the current line is
                // vertical. Example: for a line from y 100 to 120, a character whose top is at 119
                // is below 118, so a new line starts.
                if(charYBegin > curTextLine.yEnd - 2 || charYBegin + charHeight < curTextLine.yBegin + 2 || curTextLine.wMode != 0)
                    lineBegin = true;
                else
                if(charXBegin + charWidth < curTextLine.xEnd)
                {
                    // A character that ends left of where the line's last character starts means
                    // the text went back to the left, so a new line starts even at the same
                    // height. A character more than 150 units past the line end also starts a new
                    // line when its text object's baseline differs from the line's.
                    if(charXBegin + charWidth < curTextLine.lastWord.lastChar.xBegin)
                        lineBegin = true;
                } else
                if(charXBegin > curTextLine.xEnd + 150 && textObj.getXYUserPts()[1] != curTextLine.baseline)
                    lineBegin = true;
            } else
            if(charXBegin > curTextLine.xEnd - 2 || charXBegin + charWidth < curTextLine.xBegin + 2 || curTextLine.wMode != 1)
                lineBegin = true;
            else
            if(charYBegin + charHeight < curTextLine.yEnd && charYBegin + charHeight < curTextLine.lastWord.lastChar.yBegin)
                lineBegin = true;
            // For vertical text the tests above mirror these on x: the character must overlap the
            // line's horizontal span with 2 units of slack, the line must be vertical too, and a
            // character ending above both the line end and the last character's top starts a new
            // line.
            if(lineBegin)
            {
                // The baseline comes from the text object's first point, not from this character,
                // so every line started from one object shares it; the 150-unit gap test compares
                // against this value.
                int baseline = textObj.getXYUserPts()[1];
                // Drawing the layer from layerCount puts lines on the same z-order scale as paths
                // and images.
                curTextLine = new TextLineObj(charXBegin, charYBegin, charXBegin + charWidth, charYBegin + charHeight, baseline, layerCount++, fontSize, textObj.direction, textObj.wMode);
                TextLineObj newTextLine = curTextLine;
                // The new line is linked at the tail of the creation-order list. curWord is
                // cleared below so the character cannot join a word of the previous line.
                if(firstTextLine == null)
                {
                    firstTextLine = newTextLine;
                    lastTextLine = newTextLine;
                } else
                {
                    lastTextLine.nextTextLine = newTextLine;
                    newTextLine.prevTextLine = lastTextLine;
                    lastTextLine = newTextLine;
                }
                curWord = null;
            }
            // wordBegin comes from the gap and CJK tests in addTextObj; a null curWord covers the
            // first character after a space or a new line.
            if(curWord == null || wordBegin)
            {
                curWord = new WordObj(charXBegin, charYBegin, charXBegin + charWidth, charYBegin + charHeight, charYBegin + charHeight, fontSize);
                TextLineObj textobj = curTextLine;
                WordObj word = curWord;
                if(textobj.firstWord == null)
                {
                    // The first word defines the whole line box, replacing the box passed when the
                    // line was created.
                    textobj.firstWord = word;
                    textobj.lastWord = word;
                    textobj.xBegin = word.xBegin;
                    textobj.yBegin = word.yBegin;
                    textobj.xEnd = word.xEnd;
                    textobj.yEnd = word.yEnd;
                } else
                {
                    textobj.lastWord.nextWord = word;
                    word.prevWord = textobj.lastWord;
                    textobj.lastWord = word;
                    textobj.yBegin = Math.min(textobj.yBegin, word.yBegin);
                    // xEnd is taken from the newest word rather than a maximum, while the vertical
                    // extent takes minimum and maximum.
                    textobj.xEnd = textobj.lastWord.xEnd;
                    textobj.yEnd = Math.max(textobj.yEnd, word.yEnd);
                }
            }
            WordObj word = curWord;
            // The fifth box argument, here and in the WordObj above, is the box bottom. The
            // character keeps a reference to its TextObj, so later passes read its font, style and
            // color through it.
            CharObj charObj = new CharObj(charXBegin, charYBegin, charXBegin + charWidth, charYBegin + charHeight, charYBegin + charHeight, unicodeValue, glyphValue, textObj);
            if(word.firstChar == null)
            {
                word.firstChar = charObj;
                word.lastChar = charObj;
            } else
            {
                word.lastChar.nextChar = charObj;
                charObj.prevChar = word.lastChar;
                word.lastChar = charObj;
                // The word grows upward or downward to cover each character, while its right edge
                // follows the last character.
                if(charObj.yBegin < word.yBegin)
                    word.yBegin = charObj.yBegin;
                word.xEnd = word.lastChar.xEnd;
                if(charObj.yEnd > word.yEnd)
                    word.yEnd = charObj.yEnd;
            }
            // The line grows along its writing direction (x for horizontal, y for vertical) and
            // widens across that direction to cover the word.
            if(textObj.wMode == 0)
            {
                curTextLine.xEnd = curWord.xEnd;
                curTextLine.yBegin = Math.min(curTextLine.yBegin, curWord.yBegin);
                curTextLine.yEnd = Math.max(curTextLine.yEnd, curWord.yEnd);
            } else
            {
                curTextLine.yEnd = curWord.yEnd;
                curTextLine.xBegin = Math.min(curTextLine.xBegin, curWord.xBegin);
                curTextLine.xEnd = Math.max(curTextLine.xEnd, curWord.xEnd);
            }
        }
    }

    /**
     * Turns the page's own PDF links into spans over the page text. Each link rectangle is
     * converted to device coordinates and mapped to a character range by findTextPos. Kind 1 gets
     * a LinkSpan (the action is cast to LinkGoTo) and kind 4 gets a URLSpan (cast to LinkURI). Any
     * exception ends the loop silently and keeps the spans already set; cancellation returns the
     * same way.
     */
    private void addLinksFromPDF(Spannable spanString, int imageWidth, PDFObserver observer)
    {
        try
        {
            if(!bLinksEnabled)
                return;
            Links links = pdfRender.getLinks();
            int linkCnt = links.links.size();
            // The character array is built first because it assigns the CharObj.index values that
            // findTextPos returns.
            if(linkCnt > 0)
                getCharObjArray();
            for(int linkIndex = 0; linkIndex < linkCnt; linkIndex++)
            {
                if(observer.pdfCancelled())
                    return;
                Link link = links.links.elementAt(linkIndex);
                LinkAction action = link.action;
                int linkType = action.getKind();
                switch(linkType)
                {
                case 1:
                    XYPoint startPtDev = pdfRender.cvtUserToDev(link.x1, link.y1, imageWidth);
                    XYPoint endPtDev = pdfRender.cvtUserToDev(link.x2, link.y2, imageWidth);
                    // Only the device y values are sorted, so the top and bottom are right
                    // whichever corner the conversion puts first.
                    int linkYBegin = Math.min(startPtDev.y, endPtDev.y);
                    int linkYEnd = Math.max(startPtDev.y, endPtDev.y);
                    ObjRange objRange = findTextPos(startPtDev.x, linkYBegin, endPtDev.x, linkYEnd);
                    if(objRange != null)
                    {
                        LinkGoTo goLink = (LinkGoTo)action;
                        LinkSpan linkSpan = new LinkSpan(goLink);
                        spanString.setSpan(linkSpan, objRange.start, objRange.end, 0);
                    }
                    break;

                case 4:
                    String urlString = ((LinkURI)action).uri;
                    // A null from verifyURIScheme means the link is skipped entirely.
                    urlString = Utils.verifyURIScheme(urlString);
                    if(urlString != null)
                    {
                        startPtDev = pdfRender.cvtUserToDev(link.x1, link.y1, imageWidth);
                        endPtDev = pdfRender.cvtUserToDev(link.x2, link.y2, imageWidth);
                        linkYBegin = Math.min(startPtDev.y, endPtDev.y);
                        linkYEnd = Math.max(startPtDev.y, endPtDev.y);
                        objRange = findTextPos(startPtDev.x, linkYBegin, endPtDev.x, linkYEnd);
                        if(objRange != null)
                        {
                            URLSpan span = new URLSpan(urlString);
                            spanString.setSpan(span, objRange.start, objRange.end, 0);
                        }
                    }
                    break;
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Splits the index span [spanStart, spanEnd) of the character array into one rectangle per
     * visual run. Null word separators are skipped without ending a run. A run ends at the first
     * character that does not continue the previous one, and that character starts the next run
     * because spanStart is left pointing at it. Page mode ends a run when the character lies
     * wholly above or below the last one, or lies left of it with its middle below it; reflow mode
     * ends it when the character starts left of or above the last one.
     */
    private static Vector<XYRect> calcSpanRects(Vector<CharObj> charObjArray, int spanStart, int spanEnd, boolean isReflow)
    {
        Vector<XYRect> spanRects = new Vector<XYRect>();
        while(spanStart < spanEnd)
        {
            CharObj startChar = charObjArray.elementAt(spanStart);
            while(startChar == null && spanStart < spanEnd)
            {
                spanStart++;
                startChar = charObjArray.elementAt(spanStart);
            }
            CharObj endChar = startChar;
            for(boolean endFound = false; !endFound;)
            {
                spanStart++;
                if(spanStart < spanEnd)
                {
                    CharObj charObj = charObjArray.elementAt(spanStart);
                    if(charObj != null)
                        if(isReflow)
                        {
                            if(charObj.reflowXBegin < endChar.reflowXBegin)
                                endFound = true;
                            else
                            if(charObj.reflowYBegin < endChar.reflowYBegin)
                                endFound = true;
                            else
                                endChar = charObj;
                        } else
                        {
                            if(charObj.yEnd < endChar.yBegin)
                                endFound = true;
                            else
                            if(charObj.yBegin > endChar.yEnd)
                                endFound = true;
                            else
                            if(charObj.xEnd < endChar.xBegin && (charObj.yBegin + charObj.yEnd) / 2 > endChar.yEnd)
                                endFound = true;
                            // On a break, endChar stays on the last character of the run;
                            // otherwise the new character becomes the run end.
                            if(endFound)
                                charObj = endChar;
                            endChar = charObj;
                        }
                } else
                {
                    endFound = true;
                }
            }

            // Example: indexes 10 to 15 with a null at 12, and index 13 on the next line, give one
            // rect from character 10's top-left to character 11's bottom-right, then a second rect
            // covering 13 and 14.
            if(startChar != null && endChar != null)
            {
                XYRect spanRect;
                if(isReflow)
                    spanRect = new XYRect(startChar.reflowXBegin, startChar.reflowYBegin, endChar.reflowXEnd - startChar.reflowXBegin, endChar.reflowYEnd - startChar.reflowYBegin);
                else
                    spanRect = new XYRect(startChar.xBegin, startChar.yBegin, endChar.xEnd - startChar.xBegin, endChar.yEnd - startChar.yBegin);
                spanRects.addElement(spanRect);
            }
        }
        return spanRects;
    }

    /**
     * Gives each block the color of the topmost filled path under its centre and keeps its text
     * distinguishable from that color. A fill qualifies only if it contains the block centre and
     * its area exceeds the block width times 30, so thin rules and small shapes are ignored; for a
     * 200-wide block the area must pass 6000. Images are chosen the same way, but they only decide
     * whether the color check runs and never set the color.
     */
    private void findBlockBackgrounds()
    {
        int TABLE_GRID_FUZZINESS = 30;
        Enumeration<BlockObj> bLockObjs = blocks.elements();
        do
        {
            if(!bLockObjs.hasMoreElements())
                break;
            BlockObj blockObj = bLockObjs.nextElement();
            int x = (blockObj.xBegin + blockObj.xEnd) / 2;
            int y = (blockObj.yBegin + blockObj.yEnd) / 2;
            int minPathArea = (blockObj.xEnd - blockObj.xBegin) * TABLE_GRID_FUZZINESS;
            PathColl bgPath = null;
            Enumeration<PathColl> pathColls_ = pathColls.elements();
            do
            {
                if(!pathColls_.hasMoreElements())
                    break;
                PathColl pathColl = pathColls_.nextElement();
                // Among qualifying fills the higher layer wins, that is, the one created last.
                if(pathColl.bFilled && pathColl.xBegin <= x && pathColl.xEnd >= x && pathColl.yBegin <= y && pathColl.yEnd >= y && pathColl.area > minPathArea && (bgPath == null || pathColl.layer > bgPath.layer))
                    bgPath = pathColl;
            } while(true);
            ImageColl bgImage = null;
            Enumeration<ImageColl> imageColls_ = imageColls.elements();
            do
            {
                if(!imageColls_.hasMoreElements())
                    break;
                ImageColl imageColl = imageColls_.nextElement();
                if(imageColl.xBegin <= x && imageColl.xEnd >= x && imageColl.yBegin <= y && imageColl.yEnd >= y && imageColl.area > minPathArea && (bgImage == null || imageColl.layer > bgImage.layer))
                    bgImage = imageColl;
            } while(true);
            if(bgPath != null)
                blockObj.backgroundColor = bgPath.pathObjs.elementAt(0).color;
            // For text blocks, the color of the first character of the first line stands for the
            // whole block.
            if((bgImage != null || bgPath != null) && blockObj.type == 1)
            {
                TextLineObj textLine = (TextLineObj)blockObj.objs.elementAt(0);
                int blockTextColor = textLine.firstWord.firstChar.textObj.color;
                // keep text readable when it has the same color as its background
                if(blockTextColor == blockObj.backgroundColor)
                    if(blockTextColor == -1)
                        blockObj.backgroundColor = -16777216;
                    else
                        blockObj.backgroundColor = -1;
            }
        } while(true);
    }

    /**
     * Makes a type 2 block for every image collection larger than 150 units on both sides. When
     * bHasTextObj... is set (hidden text exists), an image overlapping a text block that holds a
     * line in such a style, judged by each line's first character, is left out instead. Images
     * never made into blocks here take no part in reflow or image selection.
     */
    private void findGraphics()
    {
        Enumeration<ImageColl> bImgColls = imageColls.elements();
        do
        {
            if(!bImgColls.hasMoreElements())
                break;
            ImageColl imageColl = bImgColls.nextElement();
            if(imageColl.width > 150 && imageColl.height > 150)
            {
                boolean noBlocks = true;
                if(bHasHiddenText)
                {
                    Enumeration<BlockObj> blockObjs = blocks.elements();
                    do
                    {
                        // The outer scan stops at the first such block, since one is enough to
                        // drop the image.
                        if(!blockObjs.hasMoreElements() || !noBlocks)
                            break;
                        BlockObj blockObj = blockObjs.nextElement();
                        if(blockObj.type == 1 && imageColl.xEnd > blockObj.xBegin && imageColl.xBegin < blockObj.xEnd && imageColl.yEnd > blockObj.yBegin && imageColl.yBegin < blockObj.yEnd)
                        {
                            Enumeration<Object> objects = blockObj.objs.elements();
                            do
                            {
                                if(!objects.hasMoreElements())
                                    break;
                                Object obj = objects.nextElement();
                                TextLineObj textLine = (TextLineObj)obj;
                                if((textLine.firstWord.firstChar.textObj.fontObj.style & 0x30) == 0)
                                {
                                    noBlocks = false;
                                    break;
                                }
                            } while(true);
                        }
                    } while(true);
                }
                if(noBlocks)
                {
                    // The block reuses the collection's layer, so sortBlocks places it among the
                    // text by creation order.
                    BlockObj graphicsBlock = new BlockObj(imageColl.xBegin, imageColl.yBegin, imageColl.xEnd, imageColl.yEnd, imageColl.layer, -1, 2, 0, 0);
                    addBlock(graphicsBlock);
                    graphicsBlock.AddObj(imageColl);
                }
            }
        } while(true);
    }

    /**
     * Grows a table from each free vertical rule. A bounding box absorbs every free horizontal or
     * vertical rule within 10 units of it, and the scan repeats until the box stops growing. The
     * counts from the final pass decide: at least 2 of each kind and more than 5 in total, so 3
     * horizontal plus 3 vertical rules (6) make a table and 2 plus 2 do not. A table claims every
     * free PathColl and text line inside its box, and bInBlock keeps them out of later tables and
     * text blocks.
     */
    private void findTables()
    {
        int TABLE_GRID_FUZZINESS = 10;
        int TABLE_GRID_MIN = 2;
        int TABLE_GRID_SUM_MIN = 5;
        Enumeration<PathColl> pathColls_ = pathColls.elements();
        do
        {
            if(!pathColls_.hasMoreElements())
                break;
            PathColl pathColl = pathColls_.nextElement();
            if(pathColl.bVertLine && !pathColl.bInBlock)
            {
                int xBegin = pathColl.xBegin;
                int yBegin = pathColl.yBegin;
                int xEnd = pathColl.xEnd;
                int yEnd = pathColl.yEnd;
                boolean gridFinished = false;
                int vertLineCnt = 1;
                int horLineCnt = 0;
                do
                {
                    if(gridFinished)
                        break;
                    gridFinished = true;
                    // Counts restart on each pass. The seed rule is the first vertical line, which
                    // is why the vertical count starts at 1.
                    vertLineCnt = 1;
                    horLineCnt = 0;
                    Enumeration<PathColl> pathColls2 = pathColls.elements();
                    do
                    {
                        if(!pathColls2.hasMoreElements())
                            break;
                        PathColl nextPathColl = pathColls2.nextElement();
                        if(!nextPathColl.bInBlock && (nextPathColl.bHorLine || nextPathColl.bVertLine) && nextPathColl != pathColl && nextPathColl.xBegin <= xEnd + TABLE_GRID_FUZZINESS && nextPathColl.yBegin <= yEnd + TABLE_GRID_FUZZINESS && nextPathColl.xEnd >= xBegin - TABLE_GRID_FUZZINESS && nextPathColl.yEnd >= yBegin - TABLE_GRID_FUZZINESS)
                        {
                            if(nextPathColl.xBegin < xBegin)
                            {
                                xBegin = nextPathColl.xBegin;
                                gridFinished = false;
                            }
                            if(nextPathColl.yBegin < yBegin)
                            {
                                yBegin = nextPathColl.yBegin;
                                gridFinished = false;
                            }
                            if(nextPathColl.xEnd > xEnd)
                            {
                                xEnd = nextPathColl.xEnd;
                                gridFinished = false;
                            }
                            if(nextPathColl.yEnd > yEnd)
                            {
                                yEnd = nextPathColl.yEnd;
                                gridFinished = false;
                            }
                            if(nextPathColl.bHorLine)
                                horLineCnt++;
                            else
                                vertLineCnt++;
                        }
                    } while(true);
                } while(true);
                if(horLineCnt >= TABLE_GRID_MIN && vertLineCnt >= TABLE_GRID_MIN && horLineCnt + vertLineCnt > TABLE_GRID_SUM_MIN)
                {
                    BlockObj tableBlock = new BlockObj(xBegin, yBegin, xEnd, yEnd, pathColl.layer, -1, 3, 0, 0);
                    addBlock(tableBlock);
                    Enumeration<PathColl> pathColls3 = pathColls.elements();
                    do
                    {
                        if(!pathColls3.hasMoreElements())
                            break;
                        PathColl nextPathColl = pathColls3.nextElement();
                        // Any free PathColl wholly inside the box joins the table, including fills
                        // that are not rules, and the seed rule is claimed here as well.
                        if(nextPathColl.xBegin >= xBegin && nextPathColl.yBegin >= yBegin && nextPathColl.xEnd <= xEnd && nextPathColl.yEnd <= yEnd && !nextPathColl.bInBlock)
                        {
                            tableBlock.AddObj(nextPathColl);
                            nextPathColl.bInBlock = true;
                        }
                    } while(true);
                    // Text lines qualify by x extent, with 10 units of slack, and by a baseline
                    // between the box top and 10 units below its bottom.
                    for(TextLineObj textLineObj = firstTextLine; textLineObj != null; textLineObj = textLineObj.nextTextLine)
                        if(textLineObj.xBegin >= xBegin - TABLE_GRID_FUZZINESS && textLineObj.baseline >= yBegin && textLineObj.xEnd <= xEnd + TABLE_GRID_FUZZINESS && textLineObj.baseline <= yEnd + TABLE_GRID_FUZZINESS && !textLineObj.bInBlock)
                        {
                            // Cutting the above and below links keeps makeTextBlockObjs from
                            // reaching the table's lines through a neighbour's chain, and bInBlock
                            // keeps them from starting a block of their own.
                            if(textLineObj.aboveTextLine != null)
                            {
                                textLineObj.aboveTextLine.belowTextLine = null;
                                textLineObj.aboveTextLine = null;
                            }
                            if(textLineObj.belowTextLine != null)
                            {
                                textLineObj.belowTextLine.aboveTextLine = null;
                                textLineObj.belowTextLine = null;
                            }
                            tableBlock.AddObj(textLineObj);
                            textLineObj.bInBlock = true;
                        }

                }
            }
        } while(true);
    }

    /**
     * Maps a rectangle in device coordinates to a range of character indexes, end exclusive. It
     * looks for a text or table block containing the rectangle's centre, then for a text line in
     * it whose vertical middle lies strictly inside the rectangle and which overlaps it in x. The
     * first character is the first whose centre is at or right of the left edge, and the last is
     * the last whose centre is at or left of the right edge. The first line that yields a range
     * ends the whole search. The indexes come from getCharObjArray, which must already have run.
     */
    private ObjRange findTextPos(int objXBegin, int objYBegin, int objXEnd, int objYEnd)
    {
        int yMid = (objYBegin + objYEnd) / 2;
        int xMid = (objXBegin + objXEnd) / 2;
        CharObj firstChar = null;
        CharObj lastChar = null;
        int blockCnt = blocks.size();
        label0:
        for(int blockIndex = 0; blockIndex < blockCnt; blockIndex++)
        {
            BlockObj block = blocks.elementAt(blockIndex);
            if(block.type != 1 && block.type != 3 || xMid <= block.xBegin || xMid >= block.xEnd || yMid <= block.yBegin || yMid >= block.yEnd)
                continue;
            Vector<Object> objs = block.objs;
            int objCnt = objs.size();
            for(int objIndex = 0; objIndex < objCnt; objIndex++)
            {
                Object obj = objs.elementAt(objIndex);
                if(!(obj instanceof TextLineObj))
                    continue;
                TextLineObj textline = (TextLineObj)obj;
                int textlineYMid = (textline.yBegin + textline.yEnd) / 2;
                if(textlineYMid <= objYBegin || textlineYMid >= objYEnd || objXBegin >= textline.xEnd || objXEnd <= textline.xBegin)
                    continue;
                WordObj word = textline.firstWord;
                // Words wholly left of the rectangle are skipped; if every word is, the line is
                // skipped and the next line is tried.
                while(word != null && objXBegin > word.xEnd)
                    word = word.nextWord;
                if(word == null)
                    continue;
                CharObj _char = word.firstChar;
                while(_char != null && objXBegin > (_char.xBegin + _char.xEnd) / 2)
                    _char = _char.nextChar;
                // When no character of the word has its centre past the left edge, the range
                // starts at the next word's first character, or at this word's last character if
                // there is no next word.
                if(_char == null)
                    if(word.nextWord != null)
                        _char = word.nextWord.firstChar;
                    else
                        _char = word.lastChar;
                // Example: a rectangle from x 100 to 160 over characters centred at 95, 105 and
                // 155 gives a range from the 105 character to the 155 character.
                firstChar = _char;
                word = textline.lastWord;
                while(objXEnd < word.xBegin)
                    word = word.prevWord;
                _char = word.lastChar;
                while(_char != null && (_char.xBegin + _char.xEnd) / 2 > objXEnd)
                    _char = _char.prevChar;
                if(_char == null)
                    if(word.prevWord != null)
                        _char = word.prevWord.lastChar;
                    else
                        _char = word.firstChar;
                lastChar = _char;
                // only the first matching text line of a block is used
                if(lastChar != null)
                    break label0;
                continue label0;
            }
        }

        return lastChar != null ? new ObjRange(firstChar.index, lastChar.index + 1) : null;
    }

    /**
     * Marks underlined text for reflow by flagging characters: bit 1 on the first character under
     * a horizontal rule and bit 0x20 on the last. Each rule is shrunk by 6 units at both ends and
     * matched to a type 1 block containing it. Within that block, every line that horizontally
     * contains the shrunken rule and has it between baseline-6 and yEnd+6 gets flags.
     * makeReflowBlocks opens an underline at the bit-1 character and closes it after the 0x20 one.
     */
    private void findUnderlines()
    {
        int UNDERLINE_FUZZINESS = 6;
        Enumeration<PathColl> pathColls_ = pathColls.elements();
        do
        {
            if(!pathColls_.hasMoreElements())
                break;
            PathColl pathColl = pathColls_.nextElement();
            if(pathColl.bHorLine)
            {
                int lineXBegin = pathColl.xBegin + UNDERLINE_FUZZINESS;
                int lineXEnd = pathColl.xEnd - UNDERLINE_FUZZINESS;
                Enumeration<BlockObj> blockObjs = blocks.elements();
                while(blockObjs.hasMoreElements())
                {
                    BlockObj blockObj = blockObjs.nextElement();
                    if(blockObj.type != 1 || lineXBegin < blockObj.xBegin || lineXEnd > blockObj.xEnd || pathColl.yBegin < blockObj.yBegin || pathColl.yEnd > blockObj.yEnd)
                        continue;
                    Enumeration<Object> objects = blockObj.objs.elements();
                    do
                    {
                        if(!objects.hasMoreElements())
                            break;
                        TextLineObj textLine = (TextLineObj)objects.nextElement();
                        if(lineXBegin >= textLine.xBegin && lineXEnd <= textLine.xEnd && pathColl.yBegin >= textLine.baseline - UNDERLINE_FUZZINESS && pathColl.yEnd <= textLine.yEnd + UNDERLINE_FUZZINESS)
                        {
                            boolean startUnderlineFound = false;
                            boolean endUnderlineFound = false;
                            WordObj word = textLine.firstWord;
                            do
                            {
                                if(word == null)
                                    break;
                                if(endUnderlineFound)
                                    break;
                                if(!startUnderlineFound && word.xEnd > pathColl.xBegin)
                                {
                                    CharObj _char = word.firstChar;
                                    do
                                    {
                                        if(_char == null)
                                            break;
                                        // The start is the first character that reaches past the
                                        // rule's left end without its centre lying left of it.
                                        if(_char.xEnd > pathColl.xBegin && (_char.xBegin + _char.xEnd) / 2 >= pathColl.xBegin)
                                        {
                                            _char.flags |= 1;
                                            startUnderlineFound = true;
                                            break;
                                        }
                                        _char = _char.nextChar;
                                    } while(true);
                                }
                                // A word whose right edge plus 10 passes the rule's right end
                                // holds the end. Searching backward, its last character whose
                                // centre is not past the rule end gets the end flag.
                                if(startUnderlineFound && word.xEnd + 10 > pathColl.xEnd)
                                {
                                    CharObj _char = word.lastChar;
                                    do
                                    {
                                        if(_char == null)
                                            break;
                                        if(_char.xBegin < pathColl.xEnd && (_char.xBegin + _char.xEnd) / 2 <= pathColl.xEnd)
                                        {
                                            _char.flags |= 0x20;
                                            endUnderlineFound = true;
                                            break;
                                        }
                                        _char = _char.prevChar;
                                    } while(true);
                                    // If no character of that word qualifies, the end flag goes to
                                    // the previous word's last character, or to this word's first
                                    // character when it is the line's first word.
                                    if(!endUnderlineFound)
                                    {
                                        if(word.prevWord != null)
                                            word.prevWord.lastChar.flags |= 0x20;
                                        else
                                            word.firstChar.flags |= 0x20;
                                        endUnderlineFound = true;
                                    }
                                }
                                word = word.nextWord;
                            } while(true);
                            // A line where a start was found but no end runs its underline to the
                            // line's last character, so every start flag gets a matching end flag.
                            if(startUnderlineFound && !endUnderlineFound)
                                textLine.lastWord.lastChar.flags |= 0x20;
                        }
                    } while(true);
                    // Only the first text block that contains the rule is examined; the scan then
                    // moves on to the next rule.
                    break;
                }
            }
        } while(true);
    }

    /**
     * Builds the flat character array once and writes each character's index. The numbering must
     * match getObjRangeFromPoints and getPageRectFromObjRange, which count the same way: one step
     * per character plus one extra per word. Only recycleObjs drops the cache, so a first call
     * before makeBlocks has filled blocks would fix an empty array for the rest of the page's
     * life.
     */
    private Vector<CharObj> getCharObjArray()
    {
        if(charObjArray == null)
        {
            charObjArray = new Vector<CharObj>(100, 100);
            int objIndex = 0;
            Enumeration<BlockObj> blockObjs = blocks.elements();
            do
            {
                if(!blockObjs.hasMoreElements())
                    break;
                BlockObj blockObj = blockObjs.nextElement();
                Enumeration<Object> objects = blockObj.objs.elements();
                do
                {
                    if(!objects.hasMoreElements())
                        break;
                    Object object = objects.nextElement();
                    if(object instanceof TextLineObj)
                    {
                        TextLineObj textLine = (TextLineObj)object;
                        for(WordObj word = textLine.firstWord; word != null; word = word.nextWord)
                        {
                            for(CharObj _char = word.firstChar; _char != null; _char = _char.nextChar)
                            {
                                _char.index = objIndex;
                                objIndex++;
                                charObjArray.addElement(_char);
                            }

                            // The null after every word, including a line's last word, stands for
                            // the space or newline that makeCharValArray writes at the same
                            // position.
                            charObjArray.addElement(null);
                            objIndex++;
                        }

                    }
                } while(true);
            } while(true);
        }
        return charObjArray;
    }

    /**
     * Lazy wrapper, so makeCharValArray runs once per page; callers index this string with the
     * same positions as the character array.
     */
    private String getCharValArray()
    {
        if(charValArray == null)
            charValArray = makeCharValArray();
        return charValArray;
    }

    /**
     * Places a point-style annotation in reflow coordinates next to the nearest text. The anchor
     * is the annotation's bottom-left corner. The text line with the smallest sum of x and y
     * distance from that point wins (the distance is 0 when the point lies inside the line box);
     * within that line, the character whose top-right corner is nearest wins. The result keeps the
     * annotation's size, starts at the character's reflow right edge and ends at its reflow top,
     * so makeReflowBlocks must have run. Returns null when there are no blocks or no text lines.
     */
    private XYRect getRectFromTextAnnotRect(XYRect annotRect)
    {
        if(blocks.size() == 0)
            return null;
        int annotXPoint = annotRect.x;
        // Example: a rect at x 50, y 200 with height 20 is anchored at (50, 220).
        int annotYPoint = annotRect.y + annotRect.height;
        TextLineObj cpdf_TextLine = null;
        int bestClosest = Integer.MAX_VALUE;
        int yDist;
        int xDist;
        Enumeration<BlockObj> blockObjs = blocks.elements();
        do
        {
            if(!blockObjs.hasMoreElements())
                break;
            BlockObj blockObj = blockObjs.nextElement();
            Enumeration<Object> objects = blockObj.objs.elements();
            do
            {
                if(!objects.hasMoreElements())
                    break;
                Object object = objects.nextElement();
                if(object instanceof TextLineObj)
                {
                    TextLineObj textLine = (TextLineObj)object;
                    xDist = 0;
                    if(textLine.xBegin > annotXPoint || annotXPoint > textLine.xEnd)
                        xDist = Math.min(Math.abs(textLine.xBegin - annotXPoint), Math.abs(textLine.xEnd - annotXPoint));
                    yDist = 0;
                    if(textLine.yBegin > annotYPoint || annotYPoint > textLine.yEnd)
                        yDist = Math.min(Math.abs(textLine.yBegin - annotYPoint), Math.abs(textLine.yEnd - annotYPoint));
                    if(xDist + yDist < bestClosest)
                    {
                        bestClosest = xDist + yDist;
                        cpdf_TextLine = textLine;
                        // A distance of 0 cannot be beaten because the comparison is strict.
                        // Leaving the inner loop early only saves work; the outer loop keeps
                        // scanning but never replaces the line.
                        if(bestClosest == 0)
                            break;
                    }
                }
            } while(true);
        } while(true);
        if(cpdf_TextLine == null)
            return null;
        WordObj word = cpdf_TextLine.firstWord;
        bestClosest = Integer.MAX_VALUE;
        CharObj cpdf_Character = null;
        for(; word != null; word = word.nextWord)
        {
            CharObj textCharacterObj = word.firstChar;
            while(textCharacterObj != null)
            {
                xDist = Math.abs(textCharacterObj.xEnd - annotXPoint);
                yDist = Math.abs(textCharacterObj.yBegin - annotYPoint);
                if(xDist + yDist < bestClosest)
                {
                    bestClosest = xDist + yDist;
                    cpdf_Character = textCharacterObj;
                }
                textCharacterObj = textCharacterObj.nextChar;
            }
        }

        int reflowYStart = cpdf_Character.reflowYBegin - annotRect.height;
        return new XYRect(cpdf_Character.reflowXEnd, reflowYStart, annotRect.width, annotRect.height);
    }

    /**
     * Converts linkSpans into clickable rectangles through calcSpanRects, in page or reflow
     * coordinates. URLSpans come first, tagged 4, then LinkSpans for internal jumps, tagged 3. A
     * tel URL is kept only if validPhoneNumber accepts its layout. If the page loses focus for
     * imageWidth at any link or at the end, the result is null. An exception ends the loop but
     * still returns the rectangles made so far.
     */
    private Vector<PageRect> makeLinkRects(int imageWidth, boolean isReflow)
    {
        Vector<PageRect> spanRects = new Vector<PageRect>();
        try
        {
            if(linkSpans == null)
                return null;
            URLSpan linkSpans2[] = linkSpans.getSpans(0, linkSpans.length(), URLSpan.class);
            int linkCnt = linkSpans2.length;
            Vector<CharObj> charObjArray = null;
            if(linkCnt > 0)
                charObjArray = getCharObjArray();
            for(int linkIndex = 0; linkIndex < linkCnt; linkIndex++)
            {
                if(!pdfRender.isFocusPage(imageWidth))
                    return null;
                String webURL = linkSpans2[linkIndex].getURL();
                int spanStart = linkSpans.getSpanStart(linkSpans2[linkIndex]);
                int spanEnd = linkSpans.getSpanEnd(linkSpans2[linkIndex]);
                boolean legitLink = true;
                Vector<XYRect> pageRects = calcSpanRects(charObjArray, spanStart, spanEnd, isReflow);
                // Only tel links get the layout check; web and other links are kept as found.
                if(webURL.startsWith("tel"))
                    legitLink = validPhoneNumber(pageRects, spanStart, spanEnd);
                if(legitLink)
                {
                    spanRects.add(new PageRect(pageRects, linkSpans2[linkIndex].getURL(), 4));
                }
            }

            LinkSpan linkSpans3[] = linkSpans.getSpans(0, linkSpans.length(), LinkSpan.class);
            linkCnt = linkSpans3.length;
            if(linkCnt > 0)
                charObjArray = getCharObjArray();
            for(int linkIndex = 0; linkIndex < linkCnt; linkIndex++)
            {
                if(!pdfRender.isFocusPage(imageWidth))
                    return null;
                LinkSpan linkSpan = linkSpans3[linkIndex];
                int spanStart = linkSpans.getSpanStart(linkSpan);
                int spanEnd = linkSpans.getSpanEnd(linkSpan);
                Vector<XYRect> pageRects = calcSpanRects(charObjArray, spanStart, spanEnd, isReflow);
                spanRects.add(new PageRect(pageRects, linkSpan.getGoToLink(), 3));
            }
        }
        catch(Exception e)
        {
        }
        if(!pdfRender.isFocusPage(imageWidth))
            return null;
        else
            return spanRects;
    }

    /**
     * Turns each chain of below links into one type 1 block. A chain starts at a line with no
     * above link that no table has claimed, and follows belowTextLine to its end. The block takes
     * its direction and writing mode from its first line.
     */
    private void makeTextBlockObjs()
    {
        TextLineObj textLine = firstTextLine;
        while(textLine != null)
        {
            if(textLine.aboveTextLine == null && !textLine.bInBlock)
            {
                BlockObj block = new BlockObj(textLine.xBegin, textLine.yBegin, textLine.xEnd, textLine.yEnd, textLine.layer, -1, 1, textLine.direction, textLine.wMode);
                addBlock(block);
                TextLineObj nextTextLine = textLine;
                while(nextTextLine != null)
                {
                    // Only the first line sets the whole box. Later lines widen x and move the
                    // bottom to their own bottom, never changing the top.
                    if(block.objs.isEmpty())
                    {
                        block.xBegin = nextTextLine.xBegin;
                        block.yBegin = nextTextLine.yBegin;
                        block.xEnd = nextTextLine.xEnd;
                        block.yEnd = nextTextLine.yEnd;
                    } else
                    {
                        block.xBegin = Math.min(block.xBegin, nextTextLine.xBegin);
                        block.xEnd = Math.max(block.xEnd, nextTextLine.xEnd);
                        block.yEnd = nextTextLine.yEnd;
                    }
                    block.objs.addElement(nextTextLine);
                    nextTextLine = nextTextLine.belowTextLine;
                }
            }
            textLine = textLine.nextTextLine;
        }
    }

    public static void setLinksEnabled(boolean bEnabled)
    {
        bLinksEnabled = bEnabled;
    }

    /**
     * Puts the blocks in reading order, but only when there are at most 100 blocks and most of
     * them are not vertical. First, a bubble sort by layer restores creation order. Then up to two
     * column gutters are found from where text blocks begin and end, and blocks left of a gutter
     * are moved ahead of blocks beyond it. Finally, a block is moved ahead of any earlier block it
     * overlaps in x while starting higher. Each reordering stage is capped at 50 passes and checks
     * for cancellation between passes.
     */
    private void sortBlocks(PDFObserver observer)
    {
        int BLOCK_LIMIT = 100;
        int COLUMN_WIDTH = 30;
        int COLUMN_FUZZINESS = 150;
        int COLUMN_WIDTH_FUZZINESS = 15;
        int blockCnt = blocks.size();
        if(blockCnt <= BLOCK_LIMIT)
        {
            int verticalBlocks = 0;
            // The count starts at the second block, so the first block never counts as vertical.
            for(int i = 1; i < blockCnt; i++)
            {
                BlockObj nextBlock = blocks.elementAt(i);
                if(nextBlock.wMode == 1)
                    verticalBlocks++;
            }

            // mostly vertical pages keep their block order
            boolean bVertical = verticalBlocks > blockCnt / 2;
            boolean bLayersFinished = bVertical;
            for(int i = 0; i < 50 && !bLayersFinished; i++)
            {
                bLayersFinished = true;
                for(int j = 0; j < blockCnt - 1; j++)
                {
                    BlockObj nextBlock = blocks.elementAt(j);
                    BlockObj nextBlock2 = blocks.elementAt(j + 1);
                    if(nextBlock2.layer < nextBlock.layer)
                    {
                        blocks.setElementAt(nextBlock2, j);
                        blocks.setElementAt(nextBlock, j + 1);
                        bLayersFinished = false;
                    }
                }
                if(observer != null && observer.pdfCancelled())
                    return;
            }

            // The page width is cut into 30-unit buckets, rounded up: a 600-wide page gives
            // (600+29)/30 = 20 buckets.
            int[] columnWidthCnt;
            int columnCnt = (pageWidth + COLUMN_WIDTH) - 1;
            columnCnt /= COLUMN_WIDTH;
            columnWidthCnt = new int[columnCnt];
            for(int i = 0; i < blockCnt; i++)
            {
                BlockObj block = blocks.elementAt(i);
                int numTextLines = 0;
                if(block.type == 1)
                {
                    Enumeration<Object> objects = block.objs.elements();
                    while(objects.hasMoreElements())
                    {
                        Object object = objects.nextElement();
                        if(object instanceof TextLineObj)
                            numTextLines++;
                    }
                }
                if(numTextLines > 0)
                {
                    // Each text block adds its line count to the buckets in the 150 units left of
                    // its start and right of its end, so strips beside many block edges collect
                    // the most votes. Example: xBegin 320 adds to buckets 170/30 = 5 through 9.
                    for(int blockColumn = Math.max(block.xBegin - COLUMN_FUZZINESS, 0) / COLUMN_WIDTH; blockColumn < block.xBegin / COLUMN_WIDTH; blockColumn++)
                        columnWidthCnt[blockColumn] += numTextLines;

                    for(int blockColumn = Math.max(block.xEnd / COLUMN_WIDTH, 0); blockColumn < Math.min(block.xEnd + COLUMN_FUZZINESS, pageWidth) / COLUMN_WIDTH; blockColumn++)
                        columnWidthCnt[blockColumn] += numTextLines;
                }
            }
            // A bucket needs more than 10 lines to become a gutter; if none has that many,
            // leftColumn stays 0.
            int leftColumn = 0;
            int columnCount = 10;
            for(int columnIndex = 0; columnIndex < columnCnt; columnIndex++)
                if(columnWidthCnt[columnIndex] > columnCount)
                {
                    columnCount = columnWidthCnt[columnIndex];
                    leftColumn = columnIndex;
                }

            // Clearing 15 buckets (450 units) on each side keeps the second pick from landing next
            // to the first.
            int startClear = Math.max(leftColumn - COLUMN_WIDTH_FUZZINESS, 0);
            int endClear = Math.min(leftColumn + COLUMN_WIDTH_FUZZINESS, columnCnt - 1);
            for(int columnIndex = startClear; columnIndex <= endClear; columnIndex++)
                columnWidthCnt[columnIndex] = 0;

            int leftColumnStart = leftColumn * COLUMN_WIDTH;
            int rightColumn = 0;
            columnCount = 10;
            for(int columnIndex = 0; columnIndex < columnCnt; columnIndex++)
                if(columnWidthCnt[columnIndex] > columnCount)
                {
                    columnCount = columnWidthCnt[columnIndex];
                    rightColumn = columnIndex;
                }

            int rightColumnStart = rightColumn * COLUMN_WIDTH;
            int maxPasses = 50;
            for(int passes = 0; !bVertical && passes < maxPasses; passes++)
            {
                for(int i = 1; i < blockCnt; i++)
                {
                    BlockObj nextBlock = blocks.elementAt(i);
                    for(int j = 0; j < i; j++)
                    {
                        BlockObj nextBlock2 = blocks.elementAt(j);
                        // A block that ends, less 30 units, at or before a gutter is moved in
                        // front of the first earlier block that starts at or after that gutter, so
                        // text left of the gutter reads first.
                        if(nextBlock.xEnd - COLUMN_WIDTH <= leftColumnStart && nextBlock2.xBegin >= leftColumnStart || nextBlock.xEnd - COLUMN_WIDTH <= rightColumnStart && nextBlock2.xBegin >= rightColumnStart)
                        {
                            blocks.removeElementAt(i);
                            blocks.insertElementAt(nextBlock, j);
                            break;
                        }
                    }
                }
                if(observer != null && observer.pdfCancelled())
                    return;
            }
            for(int passes = 0; !bVertical && passes < maxPasses; passes++)
            {
                for(int i = 1; i < blockCnt; i++)
                {
                    BlockObj nextBlock = blocks.elementAt(i);
                    for(int j = 0; j < i; j++)
                    {
                        BlockObj nextBlock2 = blocks.elementAt(j);
                        // Otherwise a block is moved ahead of the first earlier block that it
                        // overlaps in x and starts above, giving top-to-bottom order within a
                        // column.
                        if(nextBlock.yBegin >= nextBlock2.yBegin || nextBlock.xBegin >= nextBlock2.xEnd || nextBlock.xEnd <= nextBlock2.xBegin)
                            continue;
                        blocks.removeElementAt(i);
                        blocks.insertElementAt(nextBlock, j);
                        break;
                    }
                }
                if(observer != null && observer.pdfCancelled())
                    return;
            }
        }
    }

    /**
     * Accepts a tel link span only if it lies on one line, holds 7 to 15 digits and has no gap
     * between consecutive characters wider than twice the average character width. The average
     * divides the summed widths by the span length plus one: for 10 positions summing to 80 units
     * that is 80/11 = 7, so any gap over 14 rejects the span. Positions in the string and in the
     * character array line up, so the same index reads both.
     */
    private boolean validPhoneNumber(Vector<XYRect> pageRects, int spanStart, int spanEnd)
    {
        int SPACE_SCALE_FACTOR = 2;
        int MAX_DIGITS_IN_PHONE_NO = 15;
        int MIN_DIGITS_IN_PHONE_NO = 7;
        if(pageRects.size() > 1)
            return false;
        String charValArray = getCharValArray();
        Vector<CharObj> vCharObj = getCharObjArray();
        int digitCount = 0;
        int spanWidth = 0;
        for(int charIndex = spanStart; charIndex < spanEnd; charIndex++)
        {
            char c = charValArray.charAt(charIndex);
            if(c >= '0' && c <= '9')
                digitCount++;
            CharObj charObj = vCharObj.elementAt(charIndex);
            if(charObj != null)
                spanWidth += charObj.xEnd - charObj.xBegin;
        }

        if(digitCount >= MIN_DIGITS_IN_PHONE_NO && digitCount <= MAX_DIGITS_IN_PHONE_NO)
        {
            int avgCharWidth = spanWidth / (spanEnd - spanStart + 1);
            int maxSpaceWidth = avgCharWidth * SPACE_SCALE_FACTOR;
            CharObj lastChar = vCharObj.elementAt(spanStart);
            for(int charIndex = spanStart + 1; charIndex < spanEnd; charIndex++)
            {
                CharObj charObj = vCharObj.elementAt(charIndex);
                if(charObj != null)
                {
                    // Null separators are skipped, so the gap across a word break is measured
                    // between the characters on either side.
                    int spaceWidth = charObj.xBegin - lastChar.xEnd;
                    if(spaceWidth > maxSpaceWidth)
                        return false;
                    lastChar = charObj;
                }
            }

            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Adds an image to the last image collection when it covers roughly the same area; otherwise
     * it starts a new collection with the next layer. The overlap with the last collection,
     * divided by that collection's area, must lie strictly between 0.5 and 1.5. For a 100 by 100
     * collection, an image overlapping 60 by 100 gives 0.6 and merges, while one overlapping 40 by
     * 100 gives 0.4 and starts its own. Only the most recent collection is compared.
     */
    public final void addImage(ImageObj imageObj)
    {
        boolean bOverlap = false;

        boolean imageOverlap = false;
        ImageColl imageColl = null;
        if(imageColls.size() > 0)
        {
            imageColl = imageColls.lastElement();
            XYRect imgBox = imageObj.userBBox;
            imageOverlap = imgBox.x < imageColl.xEnd && imgBox.y < imageColl.yEnd && imgBox.x + imgBox.width > imageColl.xBegin && imgBox.y + imgBox.height > imageColl.yBegin;
            if(imageOverlap)
            {
                int intersectLeft = Math.max(imgBox.x, imageColl.xBegin);
                int intersectTop = Math.max(imgBox.y, imageColl.yBegin);
                int intersectRight = Math.min(imgBox.x + imgBox.width, imageColl.xEnd);
                int intersectBottom = Math.min(imgBox.y + imgBox.height, imageColl.yEnd);
                int intersectArea = (intersectRight - intersectLeft) * (intersectBottom - intersectTop);
                // A collection with area 0 leaves bOverlap false, so it never absorbs another
                // image and no division by zero happens.
                if(imageColl.area > 0)
                {
                    float areaScale = (float)intersectArea / (float)imageColl.area;
                    bOverlap = areaScale > 0.5F && areaScale < 1.5F;
                }
            }
        }
        if(bOverlap && imageColl != null)
        {
            XYRect xyRect = imageObj.userBBox;
            imageColl.imageObjs.addElement(imageObj);
            imageColl.xBegin = Math.min(xyRect.x, imageColl.xBegin);
            imageColl.yBegin = Math.min(xyRect.y, imageColl.yBegin);
            imageColl.xEnd = Math.max(xyRect.x + xyRect.width, imageColl.xEnd);
            imageColl.yEnd = Math.max(xyRect.y + xyRect.height, imageColl.yEnd);
        } else
        {
            imageColl = new ImageColl(imageObj, layerCount++);
            imageColls.addElement(imageColl);
        }
    }

    /**
     * Sorts group 0 paths into thin horizontal rules, thin vertical rules and other shapes, each
     * of which becomes or joins a PathColl; paths of other groups are dropped. A rule is under 30
     * units thick, its thickness is at most 34% of its length, and its position lies inside the
     * page. Example: 200 by 3 gives 3*100/200 = 1, so it is a horizontal rule; 20 by 50 is
     * neither, since 50 is not under 30 and 20*100/50 = 40.
     */
    public final void addPath(PathObj pathObj)
    {
        int TABLE_GRID_FUZZINESS = 30;
        int LINE_MINDIRFLEN = 30;
        int LINE_SLOPE = 34;
        if(pathObj.getGroupNum() == 0)
        {
            boolean bHorLine = false;
            boolean bVertLine = false;
            int w = pathObj.userBBox.width;
            // Sizes of zero or less become 1, so the ratios below never divide by zero.
            if(w <= 0)
                w = 1;
            int h = pathObj.userBBox.height;
            if(h <= 0)
                h = 1;
            int x = pathObj.userBBox.x;
            int y = pathObj.userBBox.y;
            bHorLine = h < LINE_MINDIRFLEN && h * 100 / w <= LINE_SLOPE && y >= 0 && y < pageHeight;
            // Horizontal is tested first, so a path that passes both tests is handled as
            // horizontal only.
            bVertLine = w < LINE_MINDIRFLEN && w * 100 / h <= LINE_SLOPE && x >= 0 && x < pageWidth;
            if(bHorLine)
            {
                PathColl horizontalPath = null;
                Vector<PathColl> horLines[] = lineArray.horLines;
                if(horLines[y] == null)
                {
                    horizontalPath = new PathColl(pathObj, bHorLine, bVertLine, layerCount++);
                    pathColls.addElement(horizontalPath);
                    horLines[y] = new Vector<PathColl>(5, 5);
                    horLines[y].addElement(horizontalPath);
                } else
                {
                    horizontalPath = horLines[y].lastElement();
                    // Only the last collection in the row is tried, and it absorbs a segment
                    // within 30 units of it, so pieced lines become one collection. Extending it
                    // widens x only, since all its segments share this y.
                    if(horizontalPath.xEnd + TABLE_GRID_FUZZINESS >= x && horizontalPath.xBegin - TABLE_GRID_FUZZINESS < x + w)
                    {
                        if(x < horizontalPath.xBegin)
                            horizontalPath.xBegin = x;
                        if(x + w > horizontalPath.xEnd)
                            horizontalPath.xEnd = x + w;
                        horizontalPath.pathObjs.addElement(pathObj);
                    } else
                    {
                        horizontalPath = new PathColl(pathObj, bHorLine, bVertLine, layerCount++);
                        pathColls.addElement(horizontalPath);
                        horLines[y].addElement(horizontalPath);
                    }
                }
            } else
            if(bVertLine)
            {
                PathColl verticalPath = null;
                Vector<PathColl> vertLines[] = lineArray.vertLines;
                if(vertLines[x] == null)
                {
                    verticalPath = new PathColl(pathObj, bHorLine, bVertLine, layerCount++);
                    pathColls.addElement(verticalPath);
                    vertLines[x] = new Vector<PathColl>(5, 5);
                    vertLines[x].addElement(verticalPath);
                } else
                {
                    verticalPath = vertLines[x].lastElement();
                    if(verticalPath.yEnd + TABLE_GRID_FUZZINESS >= y && verticalPath.yBegin - TABLE_GRID_FUZZINESS < y + h)
                    {
                        if(y < verticalPath.yBegin)
                            verticalPath.yBegin = y;
                        if(y + h > verticalPath.yEnd)
                            verticalPath.yEnd = y + h;
                        verticalPath.pathObjs.addElement(pathObj);
                    } else
                    {
                        verticalPath = new PathColl(pathObj, bHorLine, bVertLine, layerCount++);
                        pathColls.addElement(verticalPath);
                        vertLines[x].addElement(verticalPath);
                    }
                }
            } else
            {
                PathColl normalPath = new PathColl(pathObj, bHorLine, bVertLine, layerCount++);
                pathColls.addElement(normalPath);
            }
        }
    }

    /**
     * Turns one drawn text object into characters for addChar, estimating each box and deciding
     * where words break. Fonts that are neither CID nor 8-bit, including a missing font, get boxes
     * from the font size alone, and so does all vertical text. Horizontal CID and 8-bit text
     * measures real widths and the gaps between characters. It then uses those gaps, explicit
     * spaces and CJK runs to start new words.
     */
    public final void addTextObj(TextObj textObj)
    {
        // A repeat of the previous object (same first character, and x, y, width and height each
        // within 2 units) is skipped, so text drawn twice is not doubled.
        if(lastTextObj == null || textObj.text[0] != lastTextObj.text[0] || Math.abs(textObj.userBBox.y - lastTextObj.userBBox.y) > 2 || Math.abs(textObj.userBBox.x - lastTextObj.userBBox.x) > 2 || Math.abs(textObj.userBBox.width - lastTextObj.userBBox.width) > 2 || Math.abs(textObj.userBBox.height - lastTextObj.userBBox.height) > 2)
        {
            lastTextObj = textObj;
            char charVal[] = textObj.getStringBuffer();
            char glyphVal[] = new char[textObj.glyphArraySize];
            System.arraycopy(textObj.glyphBuf, 0, glyphVal, 0, textObj.glyphArraySize);
            int fontSize = textObj.fontObj.fontSize;
            if((textObj.fontObj.style & 0x30) == 0)
                bHasHiddenText = true;
            // Only characters present in both the Unicode buffer and the glyph buffer are handled.
            int charCnt = Math.min(charVal.length, glyphVal.length);
            int charXYPts[] = textObj.getXYUserPts();
            GfxFont gfxFont = textObj.fontObj.gfxFont;
            boolean isCID = gfxFont != null && gfxFont.isCIDFont();
            boolean is8Bit = gfxFont != null && !isCID;
            boolean isType3 = gfxFont != null && gfxFont.getType() == 5;
            double type3Scale = 0.0D;
            if(isType3)
            {
                float matrix[] = gfxFont.getFontMatrix();
                float bbox[] = gfxFont.getFontBBox();
                float textHeight = bbox[3] - bbox[1];
                // Widths of isType3 fonts are divided by this scale: the font matrix x scale times
                // the bbox height, at least 1.
                type3Scale = Math.max(Math.abs(matrix[0] * textHeight), 1.0F);
            }
            if(!isCID && !is8Bit || textObj.wMode != 0)
            {
                if(textObj.wMode == 1)
                {
                    for(int charIndex = 0; charIndex < charCnt; charIndex++)
                    {
                        int ptIndex = charIndex * 2;
                        // Vertical boxes are fontSize wide and 4/3 fontSize tall, and start one
                        // fontSize above the point.
                        addChar(charXYPts[ptIndex], charXYPts[ptIndex + 1] - fontSize, fontSize, (fontSize * 4) / 3, charVal[charIndex], glyphVal[charIndex], textObj, false);
                    }

                } else
                if(charCnt > 1)
                {
                    for(int charIndex = 0; charIndex < charCnt; charIndex++)
                    {
                        int ptIndex = charIndex * 2;
                        if(charIndex < charCnt - 1)
                        {
                            // In the estimated horizontal case a box's width is the distance to
                            // the next character's point. The last character reaches the object
                            // box's right edge, and a lone character gets 2/3 of the font size.
                            addChar(charXYPts[ptIndex], charXYPts[ptIndex + 1] - (fontSize * 2) / 3, charXYPts[ptIndex + 2] - charXYPts[ptIndex], fontSize, charVal[charIndex], glyphVal[charIndex], textObj, false);
                            continue;
                        }
                        addChar(charXYPts[ptIndex], charXYPts[ptIndex + 1] - (fontSize * 2) / 3, textObj.userBBox.x + textObj.userBBox.width - charXYPts[ptIndex], fontSize, charVal[charIndex], glyphVal[charIndex], textObj, false);
                    }

                } else
                if(charCnt == 1)
                    addChar(charXYPts[0], charXYPts[1] - (fontSize * 2) / 3, (fontSize * 2) / 3, fontSize, charVal[0], glyphVal[0], textObj, false);
            } else
            {
                int charWidths[] = null;
                if(is8Bit)
                    charWidths = ((Gfx8BitFont)gfxFont).getWidthsArray();
                boolean hasToUnicode = gfxFont.getToUnicode() != null;
                int glyphTable[] = gfxFont.charToGlyphTable;
                Path glyphPaths[] = gfxFont.glyphPaths;
                // Gaps are measured from the open word's right edge when a word is open, so
                // spacing from the previous text object counts as a gap for the first character.
                int prevCharEnd = curWord != null ? curWord.xEnd : charXYPts[0];
                boolean newWord = false;
                int cjkCharCnt = 0;
                int charWidthsArray[] = new int[charCnt];
                int spacesArray[] = new int[charCnt];
                // The default word-gap threshold is a fifth of the font size, 4 at size 20; a gap
                // under an eighth (2 at that size) counts as narrow.
                int spaceWidth = fontSize / 5;
                int spaceWidthUpperBound = fontSize / 8;
                int spaceCnt = 0;
                int spaceUpperBoundCount = 0;
                int widestSpace = 0;
                for(int charIndex = 0; charIndex < charCnt; charIndex++)
                {
                    int ptIndex = charIndex * 2;
                    int width;
                    char glyphChar = glyphVal[charIndex];
                    // CID glyphs and 8-bit codes of 0x100 and up take their width from the next
                    // point. Smaller 8-bit codes use the font's width table in thousandths of the
                    // font size, rounded up: width 500 at size 12 gives (6000+999)/1000 = 6.
                    if(!is8Bit || glyphChar >= '\u0100')
                    {
                        if(charIndex < charCnt - 1)
                        {
                            width = charXYPts[ptIndex + 2] - charXYPts[ptIndex];
                        } else
                        {
                            width = (textObj.userBBox.x + textObj.userBBox.width) - charXYPts[ptIndex];
                        }
                    } else
                    if(isType3)
                        width = (int)(charWidths[glyphChar] * fontSize / (1000D * type3Scale));
                    else
                        width = (charWidths[glyphChar] * fontSize + 999) / 1000;
                    charWidthsArray[charIndex] = width;
                    int numSpaces = charXYPts[ptIndex] - prevCharEnd;
                    spacesArray[charIndex] = numSpaces;
                    prevCharEnd = charXYPts[ptIndex] + width;
                    // Spaces and CJK characters are counted only when the font has a ToUnicode
                    // map; without one, spaceCnt stays 0.
                    if(hasToUnicode)
                    {
                        char unicode = charVal[charIndex];
                        if(charVal[charIndex] == ' ')
                            spaceCnt++;
                        else
                        if(unicode >= '\u3040' && unicode <= '\uFA6A')
                            cjkCharCnt++;
                    }
                    if(numSpaces > widestSpace)
                        widestSpace = numSpaces;
                    // The first character's gap is measured to the previous text, so it is left
                    // out of the narrow count.
                    if(numSpaces < spaceWidthUpperBound && charIndex > 0)
                        spaceUpperBoundCount++;
                }

                // cnt is the number of characters per explicit space. With 8 or more, the
                // threshold drops to fontSize/7 (2 instead of 4 at size 20) when the widest gap is
                // within one unit of the default or more than two thirds of the gaps are narrow.
                int cnt = spaceCnt <= 0 ? charCnt : charCnt / spaceCnt;
                if(cnt >= 8 && (widestSpace <= spaceWidth + 1 || spaceUpperBoundCount > (charCnt * 2) / 3))
                    spaceWidth = fontSize / 7;
                // Gap-based word breaks apply when there are no spaces or only a few. With
                // frequent spaces, only the first character still gets the gap test, and all-CJK
                // text never uses gap tests after it either.
                boolean useSpaceChars = spaceCnt == 0 || cnt >= 8;
                if(cjkCharCnt >= charCnt)
                    useSpaceChars = false;
                for(int charIndex = 0; charIndex < charCnt; charIndex++)
                {
                    int ptIndex = charIndex * 2;
                    if(hasToUnicode)
                    {
                        // A gap starts a word only if it reaches the threshold and, unless this is
                        // the last character, this gap plus the next one still exceeds it.
                        // Example: with threshold 4, a gap of 5 followed by -2 sums to 3 and does
                        // not split.
                        if(useSpaceChars || charIndex == 0)
                            if(spacesArray[charIndex] >= spaceWidth && (charIndex == charCnt - 1 || spacesArray[charIndex + 1] + spacesArray[charIndex] > spaceWidth))
                                newWord = true;
                        if(bLastCJKChar || cjkCharCnt > 0)
                        {
                            char charVal2 = charVal[charIndex];
                            if(charVal2 >= '\u3040' && charVal2 <= '\uFA6A')
                            {
                                // A CJK character starts a word after non-CJK text, at the
                                // object's first character, or after a character wider than
                                // fontSize+2, so wide CJK glyphs stand alone.
                                if(!bLastCJKChar || charIndex == 0 || charWidthsArray[charIndex - 1] > fontSize + 2)
                                    newWord = true;
                                bLastCJKChar = true;
                            } else
                            {
                                // Leaving a CJK run starts a word, unless the character code is
                                // '.' or below, so ',' and '.' stay attached to the run.
                                if(bLastCJKChar && charVal2 > '.')
                                    newWord = true;
                                bLastCJKChar = false;
                            }
                        }
                        int charWidth = charWidthsArray[charIndex];
                        // A wide CJK character followed by a character above '.' gets the font
                        // size as its width instead of its measured advance.
                        if(bLastCJKChar && charWidth > fontSize + 2 && charIndex < charCnt - 1 && charVal[charIndex + 1] > '.')
                            charWidth = fontSize;
                        addChar(charXYPts[ptIndex], charXYPts[ptIndex + 1] - fontSize, charWidth, (fontSize * 4) / 3, charVal[charIndex], glyphVal[charIndex], textObj, newWord);
                        newWord = false;
                    } else
                    {
                        int path = 0;
                        if(glyphTable != null)
                        {
                            path = glyphTable[glyphVal[charIndex]];
                            // The check and the load happen under a lock on the loaded-flags
                            // array, so two threads cannot both load the same outline.
                            synchronized(gfxFont.glyphPathLoaded)
                            {
                                if(!gfxFont.glyphPathLoaded[path])
                                    gfxFont.loadGlyphPath(path);
                            }
                        }
                        // Without a ToUnicode map only gaps split words, and characters whose
                        // glyph has no outline are not stored at all.
                        if(glyphTable == null || glyphPaths[path] != null)
                        {
                            if(spacesArray[charIndex] >= spaceWidth)
                                newWord = true;
                            addChar(charXYPts[ptIndex], charXYPts[ptIndex + 1] - fontSize, charWidthsArray[charIndex], (fontSize * 4) / 3, charVal[charIndex], glyphVal[charIndex], textObj, newWord);
                            newWord = false;
                        } else
                        {
                            // a glyph without outline separates words
                            newWord = true;
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns the first type 2 block whose box strictly contains the point, in reflow or page
     * coordinates, or null; points on the border miss.
     */
    public final BlockObj getImageBlockObjFromPoint(Point point, boolean isReflow)
    {
        Enumeration<BlockObj> blockObjs = blocks.elements();
        while(blockObjs.hasMoreElements())
        {
            BlockObj imageBlockObj = blockObjs.nextElement();
            if(imageBlockObj.type != 2)
                continue;
            if(isReflow)
            {
                if(point.x > imageBlockObj.reflowXBegin && point.y > imageBlockObj.reflowYBegin && point.x < imageBlockObj.reflowXEnd && point.y < imageBlockObj.reflowYEnd)
                    return imageBlockObj;
                continue;
            }
            if(point.x > imageBlockObj.xBegin && point.y > imageBlockObj.yBegin && point.x < imageBlockObj.xEnd && point.y < imageBlockObj.yEnd)
                return imageBlockObj;
        }
        return null;
    }

    // The page loader and the blocker thread both build a page's link spans: one at a time, and
    // the view reads them between builds, never from a half-built span list or character list.
    public final synchronized Vector<PageRect> getLinkRects(int format, boolean isReflow)
    {
        return makeLinkRects(format, isReflow);
    }

    /**
     * Builds linkSpans for the page text. PDF links come from addLinksFromPDF, and Linkify matches
     * are made on a second copy of the same cached text, so both sets of offsets are character
     * indexes. Linkify spans overlapping a PDF link are dropped and the rest are merged.
     * Cancellation returns without touching linkSpans, and nothing happens while links are
     * disabled.
     */
    public final synchronized void getLinkSpans(int format, PDFObserver observer)
    {
        if(!bLinksEnabled || observer.pdfCancelled())
            return;
        String stringURI = getCharValArray();
        Spannable pdfLinkSpans = Spannable.Factory.getInstance().newSpannable(stringURI);
        addLinksFromPDF(pdfLinkSpans, format, observer);
        if(observer.pdfCancelled())
            return;
        Spannable textLinkSpans = Spannable.Factory.getInstance().newSpannable(stringURI);
        Linkify.addLinks(textLinkSpans, 7);
        if(observer.pdfCancelled())
            return;
        Object objPDFLinkSpans[] = pdfLinkSpans.getSpans(0, pdfLinkSpans.length(), Object.class);
        Object objTextLinkSpans[] = textLinkSpans.getSpans(0, textLinkSpans.length(), Object.class);
        int countPDFLinks = objPDFLinkSpans.length;
        int countTextLinks = objTextLinkSpans.length;
        if(countPDFLinks != 0 && countTextLinks != 0)
        {
            // text links overlapping a link of the document are dropped
            for(int indexPointer = 0; indexPointer < countPDFLinks; indexPointer++)
            {
                int pdfLinkStart = pdfLinkSpans.getSpanStart(objPDFLinkSpans[indexPointer]);
                int pdfLinkEnd = pdfLinkSpans.getSpanEnd(objPDFLinkSpans[indexPointer]);
                for(int i = countTextLinks - 1; i >= 0; i--)
                {
                    int textLinkStart = textLinkSpans.getSpanStart(objTextLinkSpans[i]);
                    int textLinkEnd = textLinkSpans.getSpanEnd(objTextLinkSpans[i]);
                    // Overlap uses half-open ranges, so spans [5,10) and [10,12) do not overlap.
                    if(textLinkStart < pdfLinkEnd && pdfLinkStart < textLinkEnd)
                    {
                        textLinkSpans.removeSpan(objTextLinkSpans[i]);
                        countTextLinks--;
                    }
                }
            }
        }

        Object pdfLinkSpans2[] = pdfLinkSpans.getSpans(0, pdfLinkSpans.length(), Object.class);
        Object textLinkSpans2[] = textLinkSpans.getSpans(0, textLinkSpans.length(), Object.class);
        // With no PDF links, the Linkify copy is used as it is, even when it is empty.
        if(pdfLinkSpans2.length == 0)
            linkSpans = textLinkSpans;
        else
        if(textLinkSpans2.length == 0)
        {
            linkSpans = pdfLinkSpans;
        } else
        {
            // merge both span lists ordered by their start
            Spannable mergedLinkSpans = Spannable.Factory.getInstance().newSpannable(getCharValArray());
            int pdfLinkStart = pdfLinkSpans.getSpanStart(pdfLinkSpans2[0]);
            int textLinkStart = textLinkSpans.getSpanStart(textLinkSpans2[0]);
            countPDFLinks = pdfLinkSpans2.length;
            countTextLinks = textLinkSpans2.length;
            int textLinkIndex = 0;
            int pdfLinkIndex = 0;
            // Two-pointer merge by start offset. An exhausted list's next start becomes
            // Integer.MAX_VALUE so the other list drains, and on equal starts the PDF span goes
            // first.
            while(pdfLinkIndex < countPDFLinks || textLinkIndex < countTextLinks)
            {
                if(pdfLinkStart <= textLinkStart)
                {
                    Object objLink = pdfLinkSpans2[pdfLinkIndex];
                    mergedLinkSpans.setSpan(objLink, pdfLinkStart, pdfLinkSpans.getSpanEnd(objLink), 0);
                    if(++pdfLinkIndex < countPDFLinks)
                        pdfLinkStart = pdfLinkSpans.getSpanStart(pdfLinkSpans2[pdfLinkIndex]);
                    else
                        pdfLinkStart = Integer.MAX_VALUE;
                    continue;
                }
                Object objLink = textLinkSpans2[textLinkIndex];
                mergedLinkSpans.setSpan(objLink, textLinkStart, textLinkSpans.getSpanEnd(objLink), 0);
                if(++textLinkIndex < countTextLinks)
                    textLinkStart = textLinkSpans.getSpanStart(textLinkSpans2[textLinkIndex]);
                else
                    textLinkStart = Integer.MAX_VALUE;
            }
            linkSpans = mergedLinkSpans;
        }
    }

    /**
     * Converts two touch points into an inclusive range of character indexes for a selection. It
     * renumbers every character in block order exactly as getCharObjArray does and finds the
     * character whose centre is nearest each point. The side of that centre on which each point
     * lies decides whether the boundary character is included. Cursor mode instead takes the first
     * and last characters of the page, word-wise mode widens to whole runs of letters and digits,
     * and line-wise mode clips a range that crosses lines to the start line. Returns null when no
     * range results.
     */
    public final ObjRange getObjRangeFromPoints(Point startPoint, Point endPoint, boolean isCursor, boolean isReflow, boolean isLineWise, boolean isWordWise)
    {
        int tempObjIndex = 0;

        CharObj newStartObjTextChar = null;
        TextLineObj startTextLine = null;
        double bestStartDist = Double.MAX_VALUE;

        CharObj newEndObjTextChar = null;
        TextLineObj endTextLine = null;
        double bestEndDist = Double.MAX_VALUE;

        boolean bReversed = false;
        int startDX = 0;
        int startDY = 0;
        int endDX = 0;
        int endDY = 0;
        int startWM = 0;
        int endWM = 0;

        // Line-wise selection measures the end point at the start point's height, so vertical
        // movement does not pick a different line.
        int endPY = !isLineWise ? endPoint.y : startPoint.y;

        Enumeration<BlockObj> blocksEnum = blocks.elements();
        while (blocksEnum.hasMoreElements()) {
            BlockObj block = blocksEnum.nextElement();
            Enumeration<Object> objsEnum = block.objs.elements();
            while (objsEnum.hasMoreElements()) {
                Object obj = objsEnum.nextElement();
                if (obj instanceof TextLineObj) {
                    TextLineObj tl = (TextLineObj) obj;
                    WordObj word = tl.firstWord;
                    while (word != null) {
                        CharObj cObj = word.firstChar;
                        while (cObj != null) {
                            cObj.index = tempObjIndex;
                            boolean ignoreChar = false;
                            int tempMinX = 0;
                            int tempMaxX = 0;
                            int tempMinY = 0;
                            int tempMaxY = 0;
                            if (isReflow) {
                                // In reflow, characters flagged 0x40 are ignored: these are the
                                // line-end hyphens that makeReflowBlocks did not lay out.
                                if ((cObj.flags & 64) != 0)
                                    ignoreChar = true;
                                tempMinX = cObj.reflowXBegin;
                                tempMaxX = cObj.reflowXEnd;
                                tempMinY = cObj.reflowYBegin;
                                tempMaxY = cObj.reflowYEnd;
                            } else {
                                tempMinX = cObj.xBegin;
                                tempMaxX = cObj.xEnd;
                                tempMinY = cObj.yBegin;
                                tempMaxY = cObj.yEnd;
                            }
                            if (!ignoreChar) {
                                int tempCX = (tempMaxX + tempMinX) / 2;
                                int tempCY = (tempMaxY + tempMinY) / 2;
                                if (isCursor) {
                                    if (newStartObjTextChar == null)
                                        newStartObjTextChar = cObj;
                                    else
                                        newEndObjTextChar = cObj;
                                }
                                else {
                                    double tempDist = Math.sqrt(
                                            (tempCX - startPoint.x) * (tempCX - startPoint.x) +
                                            (tempCY - startPoint.y) * (tempCY - startPoint.y));
                                    if (tempDist < bestStartDist) {
                                        startDX = startPoint.x - tempCX;
                                        startDY = startPoint.y - tempCY;
                                        // Reflow layout is always horizontal, so the writing mode
                                        // matters only for page coordinates.
                                        startWM = isReflow ? 0 : block.wMode;
                                        bestStartDist = tempDist;
                                        newStartObjTextChar = cObj;
                                        startTextLine = tl;
                                    }
                                    tempDist = Math.sqrt(
                                            (tempCX - endPoint.x) * (tempCX - endPoint.x) +
                                            (tempCY - endPY) * (tempCY - endPY));
                                    if (tempDist < bestEndDist) {
                                        endDX = endPoint.x - tempCX;
                                        endDY = endPY - tempCY;
                                        endWM = isReflow ? 0 : block.wMode;
                                        bestEndDist = tempDist;
                                        newEndObjTextChar = cObj;
                                        endTextLine = tl;
                                    }
                                }
                            }
                            cObj = cObj.nextChar;
                            tempObjIndex++;
                        }
                        word = word.nextWord;
                        tempObjIndex++;
                    }
                }
            }
        }

        if(newStartObjTextChar != null && newEndObjTextChar != null)
        {
            int ptBegin = -1;
            int ptEnd = -1;
            if(isWordWise)
            {
                // Word-wise extension follows prevChar and nextChar while they are letters or
                // digits, so it stops at punctuation and at the ends of a word unless makeBlocks
                // chained its characters to a neighbour's.
                for(; newStartObjTextChar.prevChar != null && Character.isLetterOrDigit(newStartObjTextChar.prevChar.unicodeValue); newStartObjTextChar = newStartObjTextChar.prevChar);
                for(; newEndObjTextChar.nextChar != null && Character.isLetterOrDigit(newEndObjTextChar.nextChar.unicodeValue); newEndObjTextChar = newEndObjTextChar.nextChar);
                ptBegin = newStartObjTextChar.index;
                ptEnd = newEndObjTextChar.index;
            } else
            if(newStartObjTextChar == newEndObjTextChar)
            {
                // When one character is nearest to both points, it is selected only if the two
                // points lie on opposite sides of its centre.
                if(startDX < 0 && endDX > 0 || startDX > 0 && endDX < 0)
                {
                    ptBegin = newStartObjTextChar.index;
                    ptEnd = newEndObjTextChar.index;
                }
            } else
            if(newStartObjTextChar.index < newEndObjTextChar.index)
            {
                ptBegin = newStartObjTextChar.index;
                ptEnd = newEndObjTextChar.index;
                // A start point right of its character's centre (or below it, in vertical text)
                // starts the selection at the next character. Example: nearest start index 5, with
                // the point 3 units right of its centre, gives ptBegin 6.
                if((startWM == 0 && startDX > 0 || startWM == 1 && startDY > 0) && ptBegin < ptEnd)
                    ptBegin++;
                // Likewise, an end point left of (or above) its character's centre ends the
                // selection one character earlier; neither step may cross the other end.
                if((endWM == 0 && endDX < 0 || endWM == 1 && endDY < 0) && ptEnd > ptBegin)
                    ptEnd--;
            } else
            {
                // When the end lies before the start, the points swap roles and bReversed records
                // the swap for the line-wise clip.
                ptBegin = newEndObjTextChar.index;
                ptEnd = newStartObjTextChar.index;
                if((endWM == 0 && endDX > 0 || endWM == 1 && endDY > 0) && ptBegin < ptEnd)
                    ptBegin++;
                if((startWM == 0 && startDX < 0 || startWM == 1 && startDY < 0) && ptEnd > ptBegin)
                    ptEnd--;
                bReversed = true;
            }
            // A line-wise range across lines is clipped to the start line: a forward range ends at
            // that line's last character, and a reversed one begins at its first.
            if(isLineWise && startTextLine != null && endTextLine != null && startTextLine != endTextLine)
                if(!bReversed)
                    ptEnd = startTextLine.lastWord.lastChar.index;
                else
                    ptBegin = startTextLine.firstWord.firstChar.index;
            if(ptBegin != -1 && ptEnd != -1 && ptBegin <= ptEnd)
                return new ObjRange(ptBegin, ptEnd);
        }
        return null;
    }

    /**
     * Finds the graphics block whose box, after intersect with the first given rect, has the
     * largest area. Returns that block's box, in reflow or page coordinates, as a one-rect
     * PageRect tagged 1, or an empty PageRect when nothing overlaps. Only the first rect of the
     * vector is used, and the vector must hold at least one.
     */
    public final PageRect getPageRectFromImageRects(Vector<XYRect> imagePageRects, boolean isReflow)
    {
        int bestOverlap = 0;
        BlockObj imageBlock = null;
        XYRect pageRect = imagePageRects.firstElement();
        Enumeration<BlockObj> blockObjs = blocks.elements();
        do
        {
            if(!blockObjs.hasMoreElements())
                break;
            BlockObj blockObj = blockObjs.nextElement();
            if(blockObj.type == 2)
            {
                XYRect blockRect = new XYRect(blockObj.xBegin, blockObj.yBegin, blockObj.xEnd - blockObj.xBegin, blockObj.yEnd - blockObj.yBegin);
                blockRect.intersect(pageRect);
                int intersection = blockRect.width * blockRect.height;
                if(intersection > bestOverlap)
                {
                    bestOverlap = intersection;
                    imageBlock = blockObj;
                }
            }
        } while(true);
        PageRect blockPageRect;
        if(imageBlock != null)
        {
            Vector<XYRect> blockRects = new Vector<XYRect>();
            if(isReflow)
                blockRects.add(new XYRect(imageBlock.reflowXBegin, imageBlock.reflowYBegin, imageBlock.reflowXEnd - imageBlock.reflowXBegin, imageBlock.reflowYEnd - imageBlock.reflowYBegin));
            else
                blockRects.add(new XYRect(imageBlock.xBegin, imageBlock.yBegin, imageBlock.xEnd - imageBlock.xBegin, imageBlock.yEnd - imageBlock.yBegin));
            blockPageRect = new PageRect(blockRects, 1);
        } else
        {
            blockPageRect = new PageRect();
        }
        return blockPageRect;
    }

    /**
     * Turns an inclusive index range into highlight rectangles and, when copyToClipboard is set,
     * into its text. It walks blocks, lines, words and characters, counting one per character and
     * one per word as getCharObjArray does, skips until objRange.start and stops after
     * objRange.end. Consecutive characters grow one rect until a new line starts, and each rect
     * records a baseline and its block's writing mode. The text gets a space between words and a
     * newline between blocks.
     */
    public final PageRect getPageRectFromObjRange(ObjRange objRange, boolean copyToClipboard, boolean isReflow)
    {
        int DEGREE_DEPTH = 37;
        int rangeStartCnt = 0;
        int rangeStopCnt = objRange.end;
        StringBuffer subPageText = new StringBuffer(100);
        Vector<XYRect> textRects = new Vector<XYRect>();
        Vector<Integer> baselines = new Vector<Integer>();
        Vector<Integer> wModes = new Vector<Integer>();
        // Starting points of Integer.MIN_VALUE mean the first reflow character never counts as
        // moving left or up.
        int prevYPoint = 0x80000000;
        int baseline = 0;
        int prevXPoint = 0x80000000;
        Enumeration<BlockObj> blocks2 = blocks.elements();
        while(blocks2.hasMoreElements() && rangeStartCnt <= rangeStopCnt)
        {
            BlockObj objTextBlock = blocks2.nextElement();
            boolean bLastCharOfWord = false;
            // The newline is written only once the range has begun and some text exists, so it
            // falls between blocks inside the range.
            if(rangeStartCnt >= objRange.start && copyToClipboard && subPageText.length() > 0)
                subPageText.append('\n');

            XYRect prevRect = null;
            Enumeration<Object> objects = objTextBlock.objs.elements();
            while(objects.hasMoreElements() && rangeStartCnt <= rangeStopCnt)
            {
                Object object = objects.nextElement();
                if(object instanceof TextLineObj)
                {
                    TextLineObj textLine = (TextLineObj)object;
                    if(!isReflow)
                    {
                        // On the page, each text line starts a fresh rect at its own baseline; in
                        // reflow, rects are split by position instead.
                        baseline = textLine.baseline;
                        prevRect = null;
                    }
                    for(WordObj word = textLine.firstWord; word != null && rangeStartCnt <= rangeStopCnt; word = word.nextWord, rangeStartCnt++)
                    {
                        for(CharObj cObj = word.firstChar; cObj != null && rangeStartCnt <= rangeStopCnt; cObj = cObj.nextChar, rangeStartCnt++)
                        {
                            if(rangeStartCnt < objRange.start)
                                continue;
                            boolean ignoreChar = false;
                            int charXBegin;
                            int charYBegin;
                            int charXEnd;
                            int charYEnd;
                            if(isReflow)
                            {
                                if((cObj.flags & 0x40) != 0)
                                    ignoreChar = true;
                                // Reflow rects are padded above and below by an eighth of the
                                // glyph height.
                                int glyphPad = (cObj.reflowYEnd - cObj.reflowYBegin) / 8;
                                charXBegin = cObj.reflowXBegin;
                                charYBegin = cObj.reflowYBegin - glyphPad;
                                charXEnd = cObj.reflowXEnd;
                                charYEnd = cObj.reflowYEnd + glyphPad;
                            } else
                            {
                                charXBegin = cObj.xBegin;
                                charYBegin = cObj.yBegin;
                                charXEnd = cObj.xEnd;
                                charYEnd = cObj.yEnd;
                            }
                            if(!ignoreChar)
                            {
                                boolean newTextLine = false;
                                // On the page, a character whose baseline sits more than 37 units
                                // above the current baseline starts a new rect and becomes the new
                                // reference.
                                if(!isReflow && baseline - cObj.baseline > DEGREE_DEPTH)
                                {
                                    baseline = cObj.baseline;
                                    newTextLine = true;
                                }
                                // In reflow, a character left of or above the previous one starts
                                // a new rect, which happens at each reflowed line break.
                                if(prevRect == null || newTextLine || isReflow && (charXBegin < prevXPoint || charYBegin < prevYPoint))
                                {
                                    prevRect = new XYRect(charXBegin, charYBegin, charXEnd - charXBegin, charYEnd - charYBegin);
                                    textRects.add(prevRect);
                                    if(isReflow)
                                        baseline = charYBegin + ((charYEnd - charYBegin) * 3) / 4;
                                    baselines.add(new Integer(baseline));
                                    wModes.add(new Integer(objTextBlock.wMode));
                                } else
                                {
                                    int tempYPoint = Math.min(prevRect.y, charYBegin);
                                    int bottom = Math.max(prevRect.y + prevRect.height, charYEnd);
                                    prevRect.y = tempYPoint;
                                    prevRect.height = bottom - tempYPoint;
                                    // Extending a rect widens it to the new character's right edge
                                    // and stretches it vertically to cover both boxes.
                                    prevRect.width = charXEnd - prevRect.x;
                                }
                                if(copyToClipboard)
                                {
                                    if(bLastCharOfWord)
                                        subPageText.append(' ');
                                    subPageText.append(cObj.unicodeValue);
                                    // bLastCharOfWord makes the next character, if there is one,
                                    // be preceded by a space.
                                    bLastCharOfWord = cObj == word.lastChar;
                                }
                                prevXPoint = charXBegin;
                                prevYPoint = charYBegin;
                            }
                        }
                    }
                }
            }
        }
        PageRect subPageRect;
        if(textRects.size() > 0)
            subPageRect = new PageRect(textRects, baselines, wModes, subPageText.toString(), 1);
        else
            subPageRect = new PageRect();
        return subPageRect;
    }

    /**
     * Gives the same kind of result as getPageRectFromObjRange, but the characters are those whose
     * page-coordinate centre lies in any of parseRects. The test always uses page positions, even
     * when isReflow asks for reflow output rects, which lets makeReflowAnnotationBlocks turn an
     * annotation's page rects into reflow rects. Characters before the first hit are skipped, so
     * only one contiguous run is returned.
     */
    public final PageRect getPageRectFromTextRects(Vector<XYRect> parseRects, boolean copyToClipboard, boolean isReflow)
    {
        int DEGREE_DEPTH = 37;
        int rectCnt = parseRects.size();
        StringBuffer subPageTmp = new StringBuffer(100);
        Vector<XYRect> subPageTextRects = new Vector<XYRect>();
        Vector<Integer> baselines = new Vector<Integer>();
        Vector<Integer> wModes = new Vector<Integer>();
        boolean bLastCharOfWord = false;
        boolean bEarlyBreak = false;
        int prevYPoint = 0x80000000;
        int baseline = 0;
        int prevXPoint = 0x80000000;
        Enumeration<BlockObj> blocks2 = blocks.elements();
        while(blocks2.hasMoreElements() && !bEarlyBreak)
        {
            BlockObj block = blocks2.nextElement();
            if(copyToClipboard && subPageTmp.length() > 0)
                subPageTmp.append('\n');
            XYRect prevRect = null;
            Enumeration<Object> objects = block.objs.elements();
            while(objects.hasMoreElements() && !bEarlyBreak)
            {
                Object object = objects.nextElement();
                if(object instanceof TextLineObj)
                {
                    TextLineObj tl = (TextLineObj)object;
                    if(!isReflow)
                    {
                        baseline = tl.baseline;
                        prevRect = null;
                    }
                    for(WordObj word = tl.firstWord; word != null && !bEarlyBreak; word = word.nextWord)
                    {
                        for(CharObj cObj = word.firstChar; cObj != null && !bEarlyBreak; cObj = cObj.nextChar)
                        {
                            boolean inRect = false;
                            int tcx = (cObj.xBegin + cObj.xEnd) / 2;
                            int tcy = (cObj.yBegin + cObj.yEnd) / 2;
                            for(int testRectIndex = 0; testRectIndex < rectCnt; testRectIndex++)
                            {
                                if(parseRects.elementAt(testRectIndex).contains(tcx, tcy))
                                {
                                    inRect = true;
                                    break;
                                }
                            }

                            if(!inRect)
                            {
                                // selection ends at the first character outside the rectangles
                                if(subPageTextRects.size() > 0)
                                    bEarlyBreak = true;
                                continue;
                            }
                            boolean ignoreChar = false;
                            int charXBegin;
                            int charYBegin;
                            int charXEnd;
                            int charYEnd;
                            if(isReflow)
                            {
                                if((cObj.flags & 0x40) != 0)
                                    ignoreChar = true;
                                int glyph_y = (cObj.reflowYEnd - cObj.reflowYBegin) / 8;
                                charXBegin = cObj.reflowXBegin;
                                charYBegin = cObj.reflowYBegin - glyph_y;
                                charXEnd = cObj.reflowXEnd;
                                charYEnd = cObj.reflowYEnd + glyph_y;
                            } else
                            {
                                charXBegin = cObj.xBegin;
                                charYBegin = cObj.yBegin;
                                charXEnd = cObj.xEnd;
                                charYEnd = cObj.yEnd;
                            }
                            if(!ignoreChar)
                            {
                                boolean newTextLine = false;
                                if(!isReflow && baseline - cObj.baseline > DEGREE_DEPTH)
                                {
                                    baseline = cObj.baseline;
                                    newTextLine = true;
                                }
                                if(prevRect == null || newTextLine || isReflow && (charXBegin < prevXPoint || charYBegin < prevYPoint))
                                {
                                    prevRect = new XYRect(charXBegin, charYBegin, charXEnd - charXBegin, charYEnd - charYBegin);
                                    subPageTextRects.add(prevRect);
                                    if(isReflow)
                                        baseline = charYBegin + ((charYEnd - charYBegin) * 3) / 4;
                                    baselines.add(new Integer(baseline));
                                    wModes.add(new Integer(block.wMode));
                                } else
                                {
                                    int tempYPoint = Math.min(prevRect.y, charYBegin);
                                    int bottom = Math.max(prevRect.y + prevRect.height, charYEnd);
                                    prevRect.y = tempYPoint;
                                    prevRect.height = bottom - tempYPoint;
                                    prevRect.width = charXEnd - prevRect.x;
                                }
                                if(copyToClipboard)
                                {
                                    if(bLastCharOfWord)
                                        subPageTmp.append(' ');
                                    subPageTmp.append(cObj.unicodeValue);
                                    bLastCharOfWord = cObj == word.lastChar;
                                }
                                prevXPoint = charXBegin;
                                prevYPoint = charYBegin;
                            }
                        }
                    }
                }
            }
        }
        PageRect subPageTmpRect;
        if(subPageTextRects.size() > 0)
            subPageTmpRect = new PageRect(subPageTextRects, baselines, wModes, subPageTmp.toString(), 1);
        else
            subPageTmpRect = new PageRect();
        return subPageTmpRect;
    }

    public final Vector<ReflowBlockObj> getReflowAnnotationBlocks()
    {
        return reflowAnnotBlocks;
    }

    public final Vector<ReflowBlockObj> getReflowBlocks()
    {
        return reflowBlocks;
    }

    /**
     * Maps a page point to the reflow position of the nearest text after it. It looks at text and
     * table blocks whose bottom is below the point. In each it takes the first text line whose
     * centre is below the point, and in that line the first character whose centre is at or right
     * of pageX. The candidate with the smallest (xEnd - pageX) + (yEnd - pageY) wins, and the
     * top-left of its reflow rect is returned; with no candidate, the result is (0, 0).
     */
    public final XYPoint getReflowPoint(int pageX, int pageY)
    {
        CharObj nearestChar = null;
        int nearestDist = Integer.MAX_VALUE;
        Vector<CharObj> vCharObj = getCharObjArray();
        Vector<Integer> blockPtr = new Vector<Integer>();
        int blockCnt = blocks.size();
        for(int blockIndex = 0; blockIndex < blockCnt; blockIndex++)
        {
            BlockObj block = blocks.elementAt(blockIndex);
            if((block.type == 1 || block.type == 3) && pageY < block.yEnd)
                blockPtr.add(new Integer(blockIndex));
        }

        for(int blockPtrIndex = 0; blockPtrIndex < blockPtr.size(); blockPtrIndex++)
        {
            Integer index = blockPtr.elementAt(blockPtrIndex);
            BlockObj block = blocks.elementAt(index);
            Vector<Object> objs = block.objs;
            int objCount = objs.size();
            for(int objIndex = 0; objIndex < objCount; objIndex++)
            {
                Object object = objs.elementAt(objIndex);
                if(!(object instanceof TextLineObj))
                    continue;
                TextLineObj textLine = (TextLineObj)object;
                int lineCenter = (textLine.yBegin + textLine.yEnd) / 2;
                if(pageY >= lineCenter)
                    continue;
                WordObj word = textLine.firstWord;
                while(word != null && pageX > word.xEnd)
                    word = word.nextWord;
                if(word == null)
                    continue;
                CharObj _char = word.firstChar;
                while(_char != null && pageX > (_char.xBegin + _char.xEnd) / 2)
                    _char = _char.nextChar;
                if(_char == null)
                    if(word.nextWord != null)
                        _char = word.nextWord.firstChar;
                    else
                        _char = word.lastChar;
                // Example: for point (100, 200) and a character ending at (110, 215), the score is
                // 10 + 15 = 25.
                int objTextCharDiff = _char.xEnd - pageX + (_char.yEnd - pageY);
                if(objTextCharDiff < nearestDist)
                {
                    nearestDist = objTextCharDiff;
                    nearestChar = _char;
                }
                // only the first text line below the point is checked in each block
                break;
            }
        }

        ObjRange objRange = null;
        if(nearestChar != null)
            objRange = new ObjRange(nearestChar.index, nearestChar.index + 1);
        XYPoint reflowPoint;
        if(objRange != null)
        {
            // calcSpanRects in reflow mode reads the reflow coordinates that makeReflowBlocks
            // stored on the character.
            Vector<XYRect> startRects = calcSpanRects(vCharObj, objRange.start, objRange.end, true);
            XYRect start = startRects.elementAt(0);
            reflowPoint = new XYPoint(start.x, start.y);
        } else
        {
            reflowPoint = new XYPoint(0, 0);
        }
        return reflowPoint;
    }

    /**
     * Returns the top-left of the range's first rect in page or reflow coordinates. The range must
     * contain a character, since the first rect is read unconditionally.
     */
    public final XYPoint getScrollOffset(ObjRange reflowObjRange, boolean isReflow)
    {
        Vector<CharObj> vCharObj = getCharObjArray();
        int start = reflowObjRange.start;
        int end = reflowObjRange.end;
        Vector<XYRect> startRects = calcSpanRects(vCharObj, start, end, isReflow);
        XYRect start2 = startRects.elementAt(0);
        return new XYPoint(start2.x, start2.y);
    }

    /**
     * True when the point lies inside or on the border of any character box; in reflow mode,
     * hyphens flagged 0x40 are ignored. The scan stops after the block in which a hit occurs.
     */
    public final boolean isTextAtPoint(Point objPoint, boolean isReflowPt)
    {
        boolean found = false;
        Enumeration<BlockObj> blockObjs = blocks.elements();
        do
        {
            if(!blockObjs.hasMoreElements() || found)
                break;
            BlockObj block = blockObjs.nextElement();
            Enumeration<Object> objects = block.objs.elements();
            do
            {
                if(!objects.hasMoreElements())
                    break;
                Object object = objects.nextElement();
                if(object instanceof TextLineObj)
                {
                    TextLineObj textLine = (TextLineObj)object;
                    WordObj word = textLine.firstWord;
                    do
                    {
                        if(word == null)
                            break;
                        CharObj _char = word.firstChar;
                        do
                        {
                            if(_char == null)
                                break;
                            boolean ignoreChar = false;
                            int tempMinX = 0;
                            int tempMinY = 0;
                            int tempMaxX = 0;
                            int tempMaxY = 0;
                            if(isReflowPt)
                            {
                                if((_char.flags & 0x40) != 0)
                                    ignoreChar = true;
                                tempMinX = _char.reflowXBegin;
                                tempMinY = _char.reflowYBegin;
                                tempMaxX = _char.reflowXEnd;
                                tempMaxY = _char.reflowYEnd;
                            } else
                            {
                                tempMinX = _char.xBegin;
                                tempMinY = _char.yBegin;
                                tempMaxX = _char.xEnd;
                                tempMaxY = _char.yEnd;
                            }
                            if(!ignoreChar && objPoint.x >= tempMinX && objPoint.y >= tempMinY && objPoint.x <= tempMaxX && objPoint.y <= tempMaxY)
                                found = true;
                            _char = _char.nextChar;
                        } while(true);
                        word = word.nextWord;
                    } while(true);
                }
            } while(true);
        } while(true);
        return found;
    }

    /**
     * Turns the text lines collected by addChar, together with paths and images, into blocks
     * through a fixed sequence of passes, each relying on the ones before. It first fuses row
     * fragments and touching words, then links each line to its nearest neighbours above and
     * below. It keeps only mutual links and cuts them at spacing jumps, list items and paragraph
     * shapes. It then runs findTables, makeTextBlockObjs, findBlockBackgrounds, findUnderlines,
     * findGraphics and sortBlocks. Cancellation is checked between passes and every 20 lines in
     * the first pass; a cancelled run leaves the blocks unfinished.
     */
    public final void makeBlocks(PDFObserver observer)
    {
        int MIN_ADJACENT_LINE_OVERLAP = 20;
        int TABLE_GRID_FUZZINESS = 30;
        int lineCnt = 0;

        // join text lines that continue each other on the same row
        TextLineObj textLine = firstTextLine;
        while(textLine != null)
        {
            if(textLine.wMode != 0)
            {
                textLine = textLine.nextTextLine;
                continue;
            }
            int fontSize = textLine.fontSize;
            TextLineObj textLine2 = null;
            int lineMinUpper = fontSize + 1;
            // A candidate must overlap the line vertically, start no more than 20 units before its
            // end and no more than fontSize after it; the nearest start wins. Example: at size 12,
            // with the line ending at 300 and candidates starting at 305 and 310, the line at 305
            // is taken with gap 5.
            for(TextLineObj otherLine = firstTextLine; otherLine != null; otherLine = otherLine.nextTextLine)
            {
                if(otherLine == textLine)
                    continue;
                boolean lineValid = true;
                if(otherLine.yBegin > textLine.yEnd || otherLine.yEnd < textLine.yBegin)
                    lineValid = false;
                else
                if(otherLine.xBegin < textLine.xEnd - MIN_ADJACENT_LINE_OVERLAP)
                    lineValid = false;
                else
                if(otherLine.xBegin - textLine.xEnd > fontSize)
                    lineValid = false;
                if(lineValid && (textLine2 == null || otherLine.xBegin - textLine.xEnd < lineMinUpper))
                {
                    lineMinUpper = otherLine.xBegin - textLine.xEnd;
                    textLine2 = otherLine;
                }
            }

            boolean bMergeTextLine = false;
            if(textLine2 != null)
            {
                bMergeTextLine = true;
                // A gap of 30 or more is refused when the next line in creation order, if it is
                // not the candidate, is closer in layer to this line than the candidate is.
                if(lineMinUpper >= TABLE_GRID_FUZZINESS && textLine.nextTextLine != null && textLine.nextTextLine != textLine2 && Math.abs(textLine.nextTextLine.layer - textLine.layer) < Math.abs(textLine2.layer - textLine.layer))
                    bMergeTextLine = false;
            }
            // After a merge, textLine is not advanced, so it can absorb further fragments. The
            // absorbed line is unlinked from the list and its box zeroed. Words are chained across
            // the join, but characters are not.
            if(bMergeTextLine && textLine2.wMode == 0)
            {
                textLine.xBegin = Math.min(textLine.xBegin, textLine2.xBegin);
                textLine.yBegin = Math.min(textLine.yBegin, textLine2.yBegin);
                textLine.xEnd = Math.max(textLine.xEnd, textLine2.xEnd);
                textLine.yEnd = Math.max(textLine.yEnd, textLine2.yEnd);
                textLine.lastWord.nextWord = textLine2.firstWord;
                textLine2.firstWord.prevWord = textLine.lastWord;
                textLine.lastWord = textLine2.lastWord;
                if(textLine2.prevTextLine != null)
                {
                    textLine2.prevTextLine.nextTextLine = textLine2.nextTextLine;
                    if(textLine2.nextTextLine != null)
                        textLine2.nextTextLine.prevTextLine = textLine2.prevTextLine;
                } else
                {
                    firstTextLine = textLine2.nextTextLine;
                    // The absorbed line was the list head, so firstTextLine moves to its
                    // successor.
                    textLine2.nextTextLine.prevTextLine = null;
                }
                textLine2.xBegin = 0;
                textLine2.yBegin = 0;
                textLine2.xEnd = 0;
                textLine2.yEnd = 0;
            } else
            {
                textLine = textLine.nextTextLine;
            }
            if(++lineCnt == 20)
            {
                lineCnt = 0;
                if(observer != null && observer.pdfCancelled())
                    break;
            }
        }

        // join words that are too close to be separate
        for(textLine = firstTextLine; textLine != null; textLine = textLine.nextTextLine)
        {
            WordObj word = textLine.firstWord;
            // Words closer than fontSize/7 (2 at size 14), with baselines and font sizes within
            // that same amount, are joined and their characters chained. The loop stays on the
            // joined word so it can absorb more.
            while(word.nextWord != null)
            {
                WordObj nextWord = word.nextWord;
                int maxGap = word.fontSize / 7;
                if(nextWord.xBegin - word.xEnd <= maxGap)
                {
                    int baselineDiff = Math.abs(word.baseline - nextWord.baseline);
                    int fontDiff = Math.abs(word.fontSize - nextWord.fontSize);
                    if(baselineDiff <= maxGap && fontDiff <= maxGap)
                    {
                        word.xEnd = nextWord.xEnd;
                        word.yBegin = Math.min(word.yBegin, nextWord.yBegin);
                        word.yEnd = Math.max(word.yEnd, nextWord.yEnd);
                        word.lastChar.nextChar = nextWord.firstChar;
                        nextWord.firstChar.prevChar = word.lastChar;
                        word.lastChar = nextWord.lastChar;
                        word.nextWord = nextWord.nextWord;
                        if(word.nextWord != null)
                            word.nextWord.prevWord = word;
                        else
                            textLine.lastWord = word;
                        continue;
                    }
                }
                word = nextWord;
            }
        }

        if(observer != null && observer.pdfCancelled())
            return;
        for(textLine = firstTextLine; textLine != null; textLine = textLine.nextTextLine)
        {
            TextLineObj currentAbove = null;
            TextLineObj currentBelow = null;
            // Distances start at 101, so lines more than 100 units apart are never linked.
            int aboveYDistance = 101;
            int belowYDistance = 101;
            if(textLine.wMode == 0)
            {
                for(TextLineObj otherLine = firstTextLine; otherLine != null; otherLine = otherLine.nextTextLine)
                {
                    // Horizontal lines pair only with horizontal lines that overlap them in x. The
                    // nearest line with a higher top becomes above and the nearest with its top at
                    // or below becomes below, both measured top to top.
                    if(textLine == otherLine || otherLine.xBegin >= textLine.xEnd || otherLine.xEnd <= textLine.xBegin)
                        continue;
                    if(otherLine.yBegin < textLine.yBegin)
                    {
                        int yTest = textLine.yBegin - otherLine.yBegin;
                        if(yTest < aboveYDistance && otherLine.wMode == 0)
                        {
                            currentAbove = otherLine;
                            aboveYDistance = yTest;
                        }
                        continue;
                    }
                    int yTest = otherLine.yBegin - textLine.yBegin;
                    if(yTest < belowYDistance && otherLine.wMode == 0)
                    {
                        currentBelow = otherLine;
                        belowYDistance = yTest;
                    }
                }
            } else
            {
                for(TextLineObj otherLine = firstTextLine; otherLine != null; otherLine = otherLine.nextTextLine)
                {
                    if(textLine == otherLine || otherLine.yBegin >= textLine.yEnd || otherLine.yEnd <= textLine.yBegin)
                        continue;
                    // Vertical lines use x instead: a line to the right is above and one to the
                    // left is below, measured by left edges.
                    if(otherLine.xBegin > textLine.xBegin)
                    {
                        int xTest = otherLine.xBegin - textLine.xBegin;
                        if(xTest < aboveYDistance && otherLine.wMode == 1)
                        {
                            currentAbove = otherLine;
                            aboveYDistance = xTest;
                        }
                        continue;
                    }
                    int xTest = textLine.xBegin - otherLine.xBegin;
                    if(xTest < belowYDistance && otherLine.wMode == 1)
                    {
                        currentBelow = otherLine;
                        belowYDistance = xTest;
                    }
                }
            }
            textLine.aboveTextLine = currentAbove;
            textLine.belowTextLine = currentBelow;
        }

        for(textLine = firstTextLine; textLine != null; textLine = textLine.nextTextLine)
        {
            TextLineObj tmp = textLine.aboveTextLine;
            // A link survives only when the other line points back, so each line keeps at most one
            // partner on each side.
            if(tmp != null && tmp.belowTextLine != textLine)
                textLine.aboveTextLine = null;
            tmp = textLine.belowTextLine;
            if(tmp != null && tmp.aboveTextLine != textLine)
                textLine.belowTextLine = null;
        }

        for(textLine = firstTextLine; textLine != null; textLine = textLine.nextTextLine)
        {
            TextLineObj aboveLine = textLine.aboveTextLine;
            TextLineObj belowLine = textLine.belowTextLine;
            if(aboveLine != null && belowLine != null)
            {
                int yPrev = 0;
                int yNext = 0;
                if(textLine.wMode == 0)
                {
                    yPrev = textLine.yBegin - aboveLine.yBegin;
                    yNext = belowLine.yBegin - textLine.yBegin;
                } else
                {
                    yPrev = aboveLine.xBegin - textLine.xBegin;
                    yNext = textLine.xBegin - belowLine.xBegin;
                }

                // A gap more than a quarter larger than the gap on the other side is cut. Example:
                // above 30 and below 20 gives 30 > 20/4+20 = 25, so the above link is dropped.
                if(yPrev > yNext / 4 + yNext)
                {
                    aboveLine.belowTextLine = null;
                    textLine.aboveTextLine = null;
                }
                if(yNext > yPrev / 4 + yPrev)
                {
                    belowLine.aboveTextLine = null;
                    textLine.belowTextLine = null;
                }
            }
        }

        // a line starting with a bullet or an enumeration starts a new block
        for(textLine = firstTextLine; textLine != null; textLine = textLine.nextTextLine)
        {
            TextLineObj aboveTextLine = textLine.aboveTextLine;
            // Lines without an above link already start a chain, so they are not checked.
            if(aboveTextLine != null)
            {
                WordObj word = textLine.firstWord;
                CharObj _char = word.firstChar;
                char firstChar = _char.unicodeValue;
                // The first word's length and the positions of its first ']' and ')' drive the
                // enumeration tests below.
                int firstWordLength = 0;
                for(; _char != null; _char = _char.nextChar)
                    firstWordLength++;

                int sqrBracket = -1;
                int parenBracket = -1;
                int index = 0;
                for(_char = word.firstChar; _char != null; _char = _char.nextChar)
                {
                    char val = _char.unicodeValue;
                    if(val == ']' && sqrBracket == -1)
                        sqrBracket = index;
                    else
                    if(val == ')' && parenBracket == -1)
                        parenBracket = index;
                    index++;
                }

                boolean bKnownBullet = false;
                // A fixed bullet character, or a lone 'o', counts as a bullet at once.
                if(firstChar == '\u2022' || firstChar == '-' || firstChar == '>' || firstChar == '*' || firstChar == '\u0096' || firstChar == '\u0097')
                    bKnownBullet = true;
                else
                if(firstWordLength == 1 && firstChar == 'o')
                    bKnownBullet = true;
                if(!bKnownBullet)
                {
                    int startBlock = 0;
                    int endBlock = firstWordLength - 1;
                    boolean bSquareBullet = false;
                    boolean bParenBullet = false;
                    // For a word of three or more characters starting with '[' or '(' whose
                    // closing bracket is at index 2 or later, the label is the text inside the
                    // brackets.
                    if(firstWordLength > 2)
                    {
                        if(firstChar == '[' && sqrBracket >= 2)
                        {
                            bSquareBullet = true;
                            startBlock = 1;
                            endBlock = sqrBracket - 1;
                        } else
                        if(firstChar == '(' && parenBracket >= 2)
                        {
                            bParenBullet = true;
                            startBlock = 1;
                            endBlock = parenBracket - 1;
                        }
                    }
                    boolean bTOCBullet = false;
                    // A ')' without such an opening, as in 'a)' or '12)', makes the label the
                    // characters before it.
                    if(firstWordLength >= 2 && parenBracket != -1 && !bParenBullet)
                    {
                        endBlock = parenBracket - 1;
                        bTOCBullet = true;
                    }
                    boolean bDigit = false;
                    boolean bLower = false;
                    boolean bLowerRoman = false;
                    boolean bUpper = false;
                    boolean bUpperRoman = false;
                    boolean bPeriod = false;
                    index = 0;
                    // The first pass records which character classes appear and whether a '.' ends
                    // the label. The second pass clears a class if any non-period character falls
                    // outside it, so each flag stays true only for a label made wholly of that
                    // class.
                    for(_char = word.firstChar; _char != null; _char = _char.nextChar, index++)
                    {
                        if(index >= startBlock && index <= endBlock)
                        {
                            char val = _char.unicodeValue;
                            if(val >= '0' && val <= '9')
                                bDigit = true;
                            else
                            if(val >= 'a' && val <= 'z')
                            {
                                bLower = true;
                                if(val == 'i' || val == 'v' || val == 'x')
                                    bLowerRoman = true;
                            } else
                            if(val >= 'A' && val <= 'Z')
                            {
                                bUpper = true;
                                if(val == 'I' || val == 'V' || val == 'X')
                                    bUpperRoman = true;
                            } else
                            if(val == '.' && index == endBlock)
                                bPeriod = true;
                        }
                    }
                    index = 0;
                    for(_char = word.firstChar; _char != null; _char = _char.nextChar, index++)
                    {
                        if(index >= startBlock && index <= endBlock)
                        {
                            char val = _char.unicodeValue;
                            if(val != '.')
                            {
                                if(val < '0' || val > '9')
                                    bDigit = false;
                                if(val < 'a' || val > 'z')
                                    bLower = false;
                                if(val < 'A' || val > 'Z')
                                    bUpper = false;
                                if(val != 'i' && val != 'v' && val != 'x')
                                    bLowerRoman = false;
                                if(val != 'I' && val != 'V' && val != 'X')
                                    bUpperRoman = false;
                            }
                        }
                    }
                    if(!bSquareBullet && !bParenBullet && !bTOCBullet)
                    {
                        // Unbracketed labels need a closing period: one or two digits as in '12.',
                        // one letter as in 'a.', or roman letters as in 'iv.'.
                        if(bDigit && bPeriod && endBlock <= startBlock + 2)
                            bKnownBullet = true;
                        else
                        if((bLower || bUpper) && bPeriod && endBlock == startBlock + 1)
                            bKnownBullet = true;
                        else
                        if((bLowerRoman || bUpperRoman) && bPeriod)
                            bKnownBullet = true;
                    } else
                    if(!bDigit && !bLowerRoman && !bUpperRoman)
                    {
                        // Bracketed or ')' labels made of digits or roman letters always count;
                        // labels of other letters count only as a single letter, as in '(a)', or
                        // as a letter and a period.
                        if((bLower || bUpper) && (startBlock == endBlock || endBlock == startBlock + 1 && bPeriod))
                            bKnownBullet = true;
                    } else
                    {
                        bKnownBullet = true;
                    }
                }
                if(bKnownBullet)
                {
                    aboveTextLine.belowTextLine = null;
                    textLine.aboveTextLine = null;
                }
            }
        }

        // split blocks whose lines do not line up as one paragraph
        for(textLine = firstTextLine; textLine != null; textLine = textLine.nextTextLine)
        {
            // Splitting repeats on the same head until no break is found, because each cut
            // shortens the chain that the measures are taken from.
            boolean bSplit = true;
            while(bSplit)
            {
                bSplit = false;
                if(textLine.aboveTextLine == null && textLine.belowTextLine != null)
                {
                    if(textLine.wMode == 0)
                    {
                        Vector<LineMergeInfo> vInfo = new Vector<LineMergeInfo>(30, 20);
                        int minLeft = pageWidth;
                        int maxRight = 0;
                        int infoCnt = 0;
                        for(TextLineObj line = textLine; line != null; line = line.belowTextLine)
                        {
                            LineMergeInfo mi = new LineMergeInfo();
                            mi.textLine = line;
                            if(line.xBegin < minLeft)
                                minLeft = line.xBegin;
                            if(line.xEnd > maxRight)
                                maxRight = line.xEnd;
                            // LeftWordWidth is the first word's width. Neighbour spaces stay 0
                            // where there is no neighbour, which is why the head line's test below
                            // uses only its below side.
                            mi.LeftWordWidth = line.firstWord.xEnd - line.firstWord.xBegin;
                            if(line.aboveTextLine != null)
                            {
                                mi.SpaceAtLeftFromAboveLine = line.xBegin - line.aboveTextLine.xBegin;
                                mi.SpaceAtRightFromAboveLine = line.aboveTextLine.xEnd - line.xEnd;
                            }
                            if(line.belowTextLine != null)
                            {
                                mi.SpaceAtLeftFromBelowLine = line.xBegin - line.belowTextLine.xBegin;
                                mi.SpaceAtRightFromBelowLine = line.belowTextLine.xEnd - line.xEnd;
                            }
                            vInfo.addElement(mi);
                            infoCnt++;
                        }

                        for(int i = 0; i < infoCnt; i++)
                        {
                            LineMergeInfo mi = vInfo.elementAt(i);
                            mi.SpaceAtLeftFromMaxLine = mi.textLine.xBegin - minLeft;
                            mi.SpaceAtRightFromMaxLine = maxRight - mi.textLine.xEnd;
                        }

                        for(int j = 1; j < infoCnt; j++)
                        {
                            boolean bBreak = false;
                            LineMergeInfo mi = vInfo.elementAt(j - 1);
                            LineMergeInfo miBelow = vInfo.elementAt(j);
                            int RightWS = Math.min(mi.SpaceAtRightFromAboveLine, mi.SpaceAtRightFromBelowLine);
                            // A break follows a line that left room on its right wider than the
                            // next line's first word plus 20, room in which that word would have
                            // fit. A next line indented more than 30 against both of its
                            // neighbours also breaks.
                            if(j == 1 && mi.SpaceAtRightFromBelowLine > miBelow.LeftWordWidth + 20)
                                bBreak = true;
                            else
                            if(j > 1 && RightWS > miBelow.LeftWordWidth + 20)
                                bBreak = true;
                            else
                            if(miBelow.SpaceAtLeftFromAboveLine > 30 && miBelow.SpaceAtLeftFromBelowLine > 30)
                                bBreak = true;
                            if(bBreak)
                            {
                                bSplit = true;
                                miBelow.textLine.aboveTextLine = null;
                                mi.textLine.belowTextLine = null;
                            }
                        }
                    } else
                    {
                        Vector<LineMergeInfo> vInfo = new Vector<LineMergeInfo>(30, 20);
                        int minTop = pageHeight;
                        int maxBottom = 0;
                        int infoCnt = 0;
                        for(TextLineObj line = textLine; line != null; line = line.belowTextLine)
                        {
                            LineMergeInfo mi = new LineMergeInfo();
                            mi.textLine = line;
                            if(line.yBegin < minTop)
                                minTop = line.yBegin;
                            if(line.yEnd > maxBottom)
                                maxBottom = line.yEnd;
                            // Vertical chains use y extents, with the first character's height in
                            // place of the first word's width.
                            mi.LeftWordWidth = line.firstWord.firstChar.yEnd - line.firstWord.firstChar.yBegin;
                            if(line.aboveTextLine != null)
                            {
                                mi.SpaceAtLeftFromAboveLine = line.yBegin - line.aboveTextLine.yBegin;
                                mi.SpaceAtRightFromAboveLine = line.aboveTextLine.yEnd - line.yEnd;
                            }
                            if(line.belowTextLine != null)
                            {
                                mi.SpaceAtLeftFromBelowLine = line.yBegin - line.belowTextLine.yBegin;
                                mi.SpaceAtRightFromBelowLine = line.belowTextLine.yEnd - line.yEnd;
                            }
                            vInfo.addElement(mi);
                            infoCnt++;
                        }

                        for(int i = 0; i < infoCnt; i++)
                        {
                            LineMergeInfo mi = vInfo.elementAt(i);
                            mi.SpaceAtLeftFromMaxLine = mi.textLine.yBegin - minTop;
                            mi.SpaceAtRightFromMaxLine = maxBottom - mi.textLine.yEnd;
                        }

                        for(int j = 1; j < infoCnt; j++)
                        {
                            boolean bBreak = false;
                            LineMergeInfo mi = vInfo.elementAt(j - 1);
                            LineMergeInfo miBelow = vInfo.elementAt(j);
                            int RightWS = Math.min(mi.SpaceAtRightFromAboveLine, mi.SpaceAtRightFromBelowLine);
                            if(j == 1 && mi.SpaceAtRightFromBelowLine > miBelow.LeftWordWidth + 20)
                                bBreak = true;
                            else
                            if(j > 1 && RightWS > miBelow.LeftWordWidth + 20)
                                bBreak = true;
                            else
                            if(miBelow.SpaceAtLeftFromAboveLine > 30 && miBelow.SpaceAtLeftFromBelowLine > 30)
                                bBreak = true;
                            if(bBreak)
                            {
                                bSplit = true;
                                miBelow.textLine.aboveTextLine = null;
                                mi.textLine.belowTextLine = null;
                            }
                        }
                    }
                }
            }
        }

        if(observer != null && observer.pdfCancelled())
            return;
        // findTables must run before makeTextBlockObjs, which skips lines a table has claimed.
        // Backgrounds and underlines need the text blocks, and graphics blocks made afterwards get
        // no background color.
        findTables();
        if(observer != null && observer.pdfCancelled())
            return;
        makeTextBlockObjs();
        if(observer != null && observer.pdfCancelled())
            return;
        findBlockBackgrounds();
        if(observer != null && observer.pdfCancelled())
            return;
        findUnderlines();
        if(observer != null && observer.pdfCancelled())
            return;
        findGraphics();
        if(observer != null && observer.pdfCancelled())
            return;
        sortBlocks(observer);
        if(observer != null && observer.pdfCancelled())
            return;
        // The page text is cached last, after sorting, because block order defines the character
        // indexes.
        charValArray = getCharValArray();
    }

    /**
     * Builds the page text in block order: each word's characters, then a space, or a newline
     * after the final word of a block whose last object is a text line. Exactly one separator per
     * word keeps string positions aligned with the character array, whose nulls sit in the same
     * places.
     */
    public final String makeCharValArray()
    {
        StringBuffer subPageText = new StringBuffer(100);
        char charVal;
        Enumeration<BlockObj> blockObjs = blocks.elements();
        do
        {
            if(!blockObjs.hasMoreElements())
                break;
            BlockObj block = blockObjs.nextElement();
            Vector<Object> objs = block.objs;
            int objCnt = objs.size();
            for(int objIndex = 0; objIndex < objCnt; objIndex++)
            {
                Object object = objs.elementAt(objIndex);
                if(object instanceof TextLineObj)
                {
                    WordObj word = ((TextLineObj)object).firstWord;
                    do
                    {
                        if(word == null)
                            break;
                        CharObj _char = word.firstChar;
                        do
                        {
                            if(_char == null)
                                break;
                            charVal = _char.unicodeValue;
                            subPageText.append(charVal);
                            _char = _char.nextChar;
                        } while(true);
                        word = word.nextWord;
                        if(word != null || objIndex < objCnt - 1)
                            subPageText.append(' ');
                        else
                            subPageText.append('\n');
                    } while(true);
                }
            }

        } while(true);
        return subPageText.toString();
    }

    /**
     * Builds reflow blocks for the page's annotations, and each annotation receives its reflow
     * rects through setReflowRects. Types 2, 3 and 4 pass their device rects through
     * getPageRectFromTextRects to get the reflow rects of the text they cover. They render one set
     * of objects per rect into a single PathColl and use the union as an unscaled block. Type 1
     * annotations are placed beside the nearest text by getRectFromTextAnnotRect and scaled by
     * resolution/pageScale. makeReflowBlocks must have run first.
     */
    public final void makeReflowAnnotationBlocks(int imageWidth, int resolution, int pageScale)
    {
        reflowAnnotBlocks = new Vector<ReflowBlockObj>();
        Vector<PdfAnnot> annots = pdfRender.annotList.getAnnotObjs(imageWidth, true);
        if(annots.size() > 0)
        {
            try
            {
                pdfRender.getPageRotation(imageWidth);
            }
            catch(Exception e)
            {
            }
            Enumeration<PdfAnnot> e = annots.elements();
            do
            {
                if(!e.hasMoreElements())
                    break;
                PdfAnnot annot = e.nextElement();
                if(annot.getType() == 2)
                {
                    ReflowBlockObj reflowAnnotBlock = null;
                    PageRect subPage = getPageRectFromTextRects(annot.getDevRects(), false, true);
                    Vector<XYRect> subRects = subPage.rects;
                    int subRectCnt = subRects.size();
                    PathColl pathCollReflow = null;
                    // Bounds start at the int extremes so the first rect sets them; with no
                    // covered text they keep these values.
                    int reflowXBegin = 0x7fffffff;
                    int reflowYBegin = 0x7fffffff;
                    int reflowXEnd = 0x80000000;
                    int reflowYEnd = 0x80000000;
                    for(int subRectIndex = 0; subRectIndex < subRectCnt; subRectIndex++)
                    {
                        XYRect subRect = subRects.elementAt(subRectIndex);
                        Vector renderObjs = annot.createRenderObjs(subRect, subRectIndex, true);
                        if(pathCollReflow == null)
                            pathCollReflow = new PathColl(renderObjs, false, false, 0);
                        else
                            pathCollReflow.append(renderObjs);
                        reflowXBegin = Math.min(reflowXBegin, subRect.x);
                        reflowXEnd = Math.max(reflowXEnd, subRect.x + subRect.width);
                        reflowYBegin = Math.min(reflowYBegin, subRect.y);
                        reflowYEnd = Math.max(reflowYEnd, subRect.y + subRect.height);
                    }

                    annot.setReflowRects(subRects);
                    reflowAnnotBlock = new ReflowBlockObj(-1, 4);
                    reflowAnnotBlock.AddPathColl(pathCollReflow);
                    reflowAnnotBlock.xBegin = reflowXBegin;
                    reflowAnnotBlock.yBegin = reflowYBegin;
                    reflowAnnotBlock.xEnd = reflowXEnd;
                    reflowAnnotBlock.yEnd = reflowYEnd;
                    reflowAnnotBlock.scaleNumerator = 1;
                    reflowAnnotBlock.scaleDenominator = 1;
                    reflowAnnotBlock.translateX = 0;
                    reflowAnnotBlock.translateY = 0;
                    reflowAnnotBlocks.addElement(reflowAnnotBlock);
                    continue;
                }
                // The branch for types 4 and 3 performs exactly the same steps as the type 2
                // branch.
                if(annot.getType() == 4 || annot.getType() == 3)
                {
                    ReflowBlockObj reflowAnnotBlock = null;
                    PageRect subPage = getPageRectFromTextRects(annot.getDevRects(), false, true);
                    Vector<XYRect> subRects = subPage.rects;
                    int subRectCnt = subRects.size();
                    PathColl pathCollReflow = null;
                    int reflowXBegin = 0x7fffffff;
                    int reflowYBegin = 0x7fffffff;
                    int reflowXEnd = 0x80000000;
                    int reflowYEnd = 0x80000000;
                    for(int subRectIndex = 0; subRectIndex < subRectCnt; subRectIndex++)
                    {
                        XYRect subRect = subRects.elementAt(subRectIndex);
                        Vector renderObjs = annot.createRenderObjs(subRect, subRectIndex, true);
                        if(pathCollReflow == null)
                            pathCollReflow = new PathColl(renderObjs, false, false, 0);
                        else
                            pathCollReflow.append(renderObjs);
                        reflowXBegin = Math.min(reflowXBegin, subRect.x);
                        reflowXEnd = Math.max(reflowXEnd, subRect.x + subRect.width);
                        reflowYBegin = Math.min(reflowYBegin, subRect.y);
                        reflowYEnd = Math.max(reflowYEnd, subRect.y + subRect.height);
                    }

                    annot.setReflowRects(subRects);
                    reflowAnnotBlock = new ReflowBlockObj(-1, 4);
                    reflowAnnotBlock.AddPathColl(pathCollReflow);
                    reflowAnnotBlock.xBegin = reflowXBegin;
                    reflowAnnotBlock.yBegin = reflowYBegin;
                    reflowAnnotBlock.xEnd = reflowXEnd;
                    reflowAnnotBlock.yEnd = reflowYEnd;
                    reflowAnnotBlock.scaleNumerator = 1;
                    reflowAnnotBlock.scaleDenominator = 1;
                    reflowAnnotBlock.translateX = 0;
                    reflowAnnotBlock.translateY = 0;
                    reflowAnnotBlocks.addElement(reflowAnnotBlock);
                }
            } while(true);
            e = annots.elements();
            do
            {
                if(!e.hasMoreElements())
                    break;
                PdfAnnot annot = e.nextElement();
                if(annot.getType() == 1)
                {
                    // Only the first device rect is used for these annotations.
                    XYRect annotRect = annot.getDevRects().elementAt(0);
                    annotRect = getRectFromTextAnnotRect(annotRect);
                    if(annotRect != null)
                    {
                        Vector renderObjs = annot.createRenderObjs(annotRect, 0, true);
                        PathColl pathCollReflow = new PathColl(renderObjs, false, false, 0);
                        int reflowXBegin = annotRect.x;
                        int reflowYBegin = annotRect.y;
                        int reflowXEnd = annotRect.x + annotRect.width;
                        int reflowYEnd = annotRect.y + annotRect.height;
                        Vector<XYRect> rects = new Vector<XYRect>();
                        rects.addElement(annotRect);
                        annot.setReflowRects(rects);
                        ReflowBlockObj reflowAnnotBlock = new ReflowBlockObj(-1, 4);
                        reflowAnnotBlock.AddPathColl(pathCollReflow);
                        reflowAnnotBlock.xBegin = reflowXBegin;
                        reflowAnnotBlock.yBegin = reflowYBegin;
                        reflowAnnotBlock.xEnd = reflowXEnd;
                        reflowAnnotBlock.yEnd = reflowYEnd;
                        reflowAnnotBlock.scaleNumerator = resolution;
                        reflowAnnotBlock.scaleDenominator = pageScale;
                        int origBlockXBegin = reflowAnnotBlock.xBegin * resolution / pageScale;
                        int origBlockYEnd = reflowAnnotBlock.yEnd * resolution / pageScale;
                        int origBlockYTop = (reflowAnnotBlock.yEnd - reflowAnnotBlock.yBegin) * resolution / pageScale;
                        // translateX is xBegin minus the scaled xBegin, so the left edge scaled by
                        // resolution/pageScale and then shifted lands back on xBegin. translateY
                        // puts the scaled bottom at yEnd, or at the scaled height plus 2 if that
                        // is larger. Example: resolution 2, pageScale 1 and y from 100 to 120 give
                        // max(120, 42) - 240 = -120, moving the scaled bottom from 240 back to
                        // 120.
                        reflowAnnotBlock.translateX = reflowAnnotBlock.xBegin - origBlockXBegin;
                        reflowAnnotBlock.translateY = Math.max(reflowAnnotBlock.yEnd, origBlockYTop + 2) - origBlockYEnd;
                        reflowAnnotBlocks.addElement(reflowAnnotBlock);
                    }
                }
            } while(true);
        }
    }

    /**
     * Lays the blocks out again in a column of width minus two borders, writes reflow coordinates
     * to each CharObj and BlockObj, and fills reflowBlocks. Text blocks written at about 0 degrees
     * horizontally, or at 90 degrees vertically, are rebuilt word by word with resized fonts and
     * wrapped to the column. Graphics blocks (unless bNoGraphics) and table blocks are scaled to
     * fit, and other blocks are left out. Overflow moves to a new column or page when the flags
     * ask for it. Returns the last column's right edge in multi-column mode, otherwise the content
     * bottom, each plus the border.
     */
    public final int makeReflowBlocks(int width, int height, int pageFrameBorderWidth, int resolution, int pageScale, int reflowLevel, int pageFlags)
    {
        int[] unusedFlags = new int[6];
        int textWidth = width - pageFrameBorderWidth * 2; // this is the actual text area width
        int textHeight = height - pageFrameBorderWidth * 2; // this is the actual text area height
        int xAdvance = pageFrameBorderWidth + textWidth + 1;
        // Paragraphs and separate images are spaced a tenth of the resolution apart.
        int paragraphSpacing = resolution / 10;
        reflowBlocks = new Vector<ReflowBlockObj>(50, 25);
        boolean multicolumnReflow = (0x10000 & pageFlags) == 65536;
        boolean multipageReflow = (pageFlags & 2) == 2;
        unusedFlags[3] = 1;
        unusedFlags[0] = 1;
        Enumeration<BlockObj> objBlocks = blocks.elements();
        boolean fontCaresDirection = true;
        int pageTop = pageFrameBorderWidth;
        int columnLeft = pageFrameBorderWidth;
        int yAdvance = pageFrameBorderWidth;
        int baselineY = 0;
        BlockObj lastBlockObj = null;
        while(objBlocks.hasMoreElements())
        {
            BlockObj blockToReflow = objBlocks.nextElement();
            // Horizontal text counts as upright when its direction is at most 45 or at least 315;
            // vertical text counts only at exactly 90.
            boolean bHasTextObjRt0Dir = !(blockToReflow.direction > 45 && blockToReflow.direction < 315 || blockToReflow.wMode != 0);
            boolean bHasTextObjRt90Dir = blockToReflow.direction == 90 && blockToReflow.wMode == 1;
            if(blockToReflow.type == 1 && (bHasTextObjRt0Dir || bHasTextObjRt90Dir))
            {
                // collect the words of the block with their reflowed sizes
                Vector<ReflowWordInfo> reflowWords = new Vector<ReflowWordInfo>(20);
                Enumeration<Object> objLines = blockToReflow.objs.elements();
                ReflowWordInfo wordInfo = null;
                TextObj textObj = null;
                int spaceAfterWord = 0;
                FontObj reflowFontObjToUse = null;
                int fontSize = 0;
                int reflowFontSize = 0;
                while(objLines.hasMoreElements())
                {
                    WordObj tempWordObj = ((TextLineObj)objLines.nextElement()).firstWord;
                    boolean lastHyphen = false;
                    while(tempWordObj != null)
                    {
                        boolean lastWordInLine = tempWordObj.nextWord == null;
                        // A new word record is started unless the previous line ended in a hyphen,
                        // in which case this word's characters continue that record.
                        if(wordInfo == null)
                        {
                            wordInfo = new ReflowWordInfo();
                            reflowWords.addElement(wordInfo);
                            wordInfo.maxFontSize = reflowFontSize;
                            wordInfo.spaceSize = 0;
                        }
                        int numCJKChars = 0;
                        for(CharObj lastChar = tempWordObj.firstChar; lastChar != null; lastChar = lastChar.nextChar)
                        {
                            // A trailing '-' on a line's last word, when it is not the line's only
                            // character, is flagged 0x40 and dropped, so the word joins its
                            // continuation on the next line; the reflow queries skip characters
                            // with that flag.
                            if(lastChar.nextChar == null && lastChar.unicodeValue == '-' && lastWordInLine && (lastChar.prevChar != null || tempWordObj.prevWord != null))
                            {
                                // a hyphen at the line end joins the word with the next line
                                lastChar.flags |= 0x40;
                                lastHyphen = true;
                            }
                            else
                            {
                                ReflowCharInfo reflowCharInfo = new ReflowCharInfo();
                                wordInfo.characters.addElement(reflowCharInfo);
                                reflowCharInfo.character = lastChar;
                                if(lastChar.unicodeValue >= '\u3040' && lastChar.unicodeValue <= '\uFA6A')
                                    numCJKChars++;
                                // Font-dependent values are recomputed only when the font object
                                // changes between characters.
                                if(textObj == null || lastChar.textObj.fontObj != textObj.fontObj)
                                {
                                    textObj = lastChar.textObj;
                                    GfxFont gfx = textObj.fontObj.gfxFont;
                                    boolean notAdjustableFont = gfx.getType() == 5;
                                    fontCaresDirection = gfx.charToGlyphTable != null || notAdjustableFont;
                                    // fontSize is the device size at this resolution, at least 1;
                                    // the widths and gaps below are divided by it.
                                    fontSize = Math.max(textObj.fontObj.fontSize * resolution / pageScale, 1);
                                    if(!notAdjustableFont)
                                    {
                                        // Reflow levels above 190 cap large text at 36 and halve
                                        // the excess above 20 (40 becomes 30); lower levels cap at
                                        // 27 and halve the excess above 18 (30 becomes 24). Both
                                        // raise anything under 8 to 8. Fonts of type 5, the test
                                        // addTextObj stores as isType3, only get a cap of 50.
                                        if(reflowLevel > 190)
                                        {
                                            if(fontSize > 52)
                                                reflowFontSize = 36;
                                            else
                                            if(fontSize > 20)
                                                reflowFontSize = (fontSize - 20) / 2 + 20;
                                            else
                                            if(fontSize < 8)
                                                reflowFontSize = 8;
                                            else
                                                reflowFontSize = fontSize;
                                        }
                                        else
                                        {
                                            if(fontSize > 36)
                                                reflowFontSize = 27;
                                            else
                                            if(fontSize > 18)
                                                reflowFontSize = (fontSize - 18) / 2 + 18;
                                            else
                                            if(fontSize < 8)
                                                reflowFontSize = 8;
                                            else
                                                reflowFontSize = fontSize;
                                        }
                                    }
                                    else
                                    {
                                        reflowFontSize = Math.min(fontSize, 50);
                                    }
                                    int color = lastChar.textObj.color & 0xffffff;
                                    // Text whose RGB is 16777215 is drawn as -16777216 when the
                                    // block background RGB is also 16777215 or backgrounds are
                                    // off.
                                    if(color == 16777215 && (bNoBackgrounds || (blockToReflow.backgroundColor & 0xffffff) == 16777215))
                                        color = -16777216;
                                    int glyphWidth = textObj.fontObj.baseTransform[0];
                                    int glyphHeight = textObj.fontObj.baseTransform[3];
                                    int dir;
                                    if(notAdjustableFont && glyphHeight < 0)
                                    {
                                        dir = -1;
                                        glyphHeight = -glyphHeight;
                                    }
                                    else
                                    {
                                        dir = 1;
                                    }
                                    // Glyph scale comes from the font's base transform. A
                                    // non-positive scale, or skew entries larger than the scale,
                                    // fall back to 100 by 100; a negative height on type 5 fonts
                                    // is kept as a direction flip.
                                    if(glyphWidth > 0 && glyphHeight > 0)
                                    {
                                        if((textObj.fontObj.baseTransform[1] != 0 || textObj.fontObj.baseTransform[2] != 0) && (Math.abs(textObj.fontObj.baseTransform[1]) > glyphHeight || Math.abs(textObj.fontObj.baseTransform[2]) > glyphWidth))
                                        {
                                            glyphHeight = 100;
                                            glyphWidth = 100;
                                        }
                                    } else
                                    {
                                        glyphHeight = 100;
                                        glyphWidth = 100;
                                    }
                                    // Reflow font objects are shared through the renderer's cache,
                                    // keyed by this hash, so characters with the same size, color
                                    // and scale reuse one FontObj.
                                    int fontHash = FontObj.makeHashCode(reflowFontSize, color, true, false, 0, 0.0F, glyphWidth, 0, 0, dir * glyphHeight, gfx);
                                    reflowFontObjToUse = pdfRender.fontObjCacheGet(fontHash);
                                    if(reflowFontObjToUse == null)
                                    {
                                        reflowFontObjToUse = new FontObj(reflowFontSize, color, true, false, 0, 0.0F, glyphWidth, 0, 0, dir * glyphHeight, 0, gfx, fontHash);
                                        pdfRender.fontObjCachePut(fontHash, reflowFontObjToUse);
                                    }
                                    // The default gap after a word is a third of the reflow size.
                                    spaceAfterWord = reflowFontSize / 3;
                                    if(reflowFontSize > wordInfo.maxFontSize)
                                        wordInfo.maxFontSize = reflowFontSize;
                                }
                                reflowCharInfo.fontObj = reflowFontObjToUse;
                                reflowCharInfo.fontSize = reflowFontSize;
                                if(!bHasTextObjRt0Dir && !bHasTextObjRt90Dir)
                                {
                                    if(blockToReflow.direction >= 135 && blockToReflow.direction <= 225)
                                        reflowCharInfo.width = lastChar.xEnd - lastChar.xBegin;
                                    else
                                        reflowCharInfo.width = lastChar.yEnd - lastChar.yBegin;
                                }
                                else
                                {
                                    reflowCharInfo.width = lastChar.xEnd - lastChar.xBegin;
                                }
                                // Page width is scaled to the reflow font. Example: width 10 at
                                // resolution 2, pageScale 1, device size 24 and reflow size 22
                                // gives 10*2*22/24 = 18.
                                reflowCharInfo.width = reflowCharInfo.width * resolution * reflowFontSize / (pageScale * fontSize);
                                wordInfo.width += reflowCharInfo.width;
                            }
                        }

                        // Fonts with a glyph table, or of type 5, measure the real gap to the next
                        // word, or to the previous word for a line's last word. Other fonts keep
                        // the last spacing value.
                        if(fontCaresDirection)
                        {
                            int charXOffset;
                            if(tempWordObj.nextWord != null)
                            {
                                if(bHasTextObjRt0Dir)
                                    charXOffset = tempWordObj.nextWord.xBegin - tempWordObj.xEnd;
                                else
                                if(bHasTextObjRt90Dir)
                                    charXOffset = tempWordObj.nextWord.yBegin - tempWordObj.yEnd;
                                else
                                if(blockToReflow.direction >= 135 && blockToReflow.direction <= 225)
                                    charXOffset = tempWordObj.xBegin - tempWordObj.nextWord.xEnd;
                                else
                                if(tempWordObj.nextWord.yBegin >= tempWordObj.yEnd)
                                    charXOffset = tempWordObj.nextWord.yBegin - tempWordObj.yEnd;
                                else
                                    charXOffset = tempWordObj.yBegin - tempWordObj.nextWord.yEnd;
                            }
                            else
                            if(tempWordObj.prevWord != null)
                            {
                                if(bHasTextObjRt0Dir)
                                    charXOffset = tempWordObj.xBegin - tempWordObj.prevWord.xEnd;
                                else
                                if(bHasTextObjRt90Dir)
                                    charXOffset = tempWordObj.yBegin - tempWordObj.prevWord.yEnd;
                                else
                                if(blockToReflow.direction >= 135 && blockToReflow.direction <= 225)
                                    charXOffset = tempWordObj.prevWord.xBegin - tempWordObj.xEnd;
                                else
                                if(tempWordObj.yBegin >= tempWordObj.prevWord.yEnd)
                                    charXOffset = tempWordObj.yBegin - tempWordObj.prevWord.yEnd;
                                else
                                    charXOffset = tempWordObj.prevWord.yBegin - tempWordObj.yEnd;
                            }
                            else
                            {
                                charXOffset = reflowFontSize / 2;
                            }
                            // The gap is scaled like the widths and limited to the reflow size; a
                            // negative gap (an overlap) falls back to a third of the reflow size.
                            spaceAfterWord = charXOffset * resolution * reflowFontSize / (pageScale * fontSize);
                            if(spaceAfterWord > reflowFontSize)
                                spaceAfterWord = reflowFontSize;
                            else
                            if(spaceAfterWord < 0)
                                spaceAfterWord = reflowFontSize / 3;
                        }
                        wordInfo.spaceSize = spaceAfterWord;
                        wordInfo.numCJKChars = numCJKChars;
                        tempWordObj = tempWordObj.nextWord;
                        // wordInfo is kept only after a line's last word ends in a hyphen, so that
                        // the next line's first word is appended to it.
                        if(tempWordObj != null || !lastHyphen)
                            wordInfo = null;
                    }
                }

                // lay out the collected words into reflowed lines
                int useBGColor = bNoBackgrounds ? -1 : blockToReflow.backgroundColor;
                // useBGColor is -1 when backgrounds are off.
                ReflowBlockObj reflowBlock = new ReflowBlockObj(useBGColor, blockToReflow.type);
                boolean needUnderline = false;
                int numberOfReflowWords = reflowWords.size();
                boolean firstLineInBlock = true;
                TextObj reflowTextObj = null;
                ReflowWordInfo remainingWord = null;
                ReflowTextLineObj reflowTextLine = null;
                int startUnderline = 0;
                FontObj curReflowFontObjToUse = null;
                int reflowWordsProcessed = 0;
                while(reflowWordsProcessed < numberOfReflowWords || remainingWord != null)
                {
                    ReflowWordInfo curWordInfo;
                    if(remainingWord != null)
                    {
                        curWordInfo = remainingWord;
                        remainingWord = null;
                    }
                    else
                    {
                        curWordInfo = reflowWords.elementAt(reflowWordsProcessed);
                        reflowWordsProcessed++;
                    }
                    int maxFontSizeInCurWord = curWordInfo.maxFontSize;
                    int spaceAfterCurWord = curWordInfo.spaceSize;
                    // The first word of a block always starts a new line.
                    boolean newLine = firstLineInBlock;
                    // Entered when the word is wider than the room left on the line or, on a
                    // block's first line, wider than the whole column.
                    if(firstLineInBlock && curWordInfo.width > textWidth || curWordInfo.width > textWidth - (xAdvance - columnLeft))
                    {
                        // Only words wider than the whole column are broken, except CJK words,
                        // which break at the end of the current line when their first character
                        // still fits there.
                        boolean breakWord = curWordInfo.width > textWidth;
                        if(!firstLineInBlock && curWordInfo.numCJKChars > 0 && curWordInfo.characters.elementAt(0).width < textWidth - (xAdvance - columnLeft))
                        {
                            // CJK text may be broken at the end of the current line
                            breakWord = true;
                            newLine = false;
                        } else
                        {
                            newLine = true;
                        }
                        if(breakWord)
                        {
                            int numCharsInWord = curWordInfo.characters.size();
                            int left = newLine ? 0 : xAdvance - columnLeft;
                            int lastCJKBreak = -1;
                            int numCJKChars = 0;
                            int charsInBoxTillBreak = 0;
                            // Characters are taken until the next one would pass the column edge,
                            // always at least one, so each pass makes progress.
                            for(; charsInBoxTillBreak < numCharsInWord; charsInBoxTillBreak++)
                            {
                                ReflowCharInfo charInfo = curWordInfo.characters.elementAt(charsInBoxTillBreak);
                                if(charInfo.width + left > textWidth && charsInBoxTillBreak > 0)
                                    break;
                                if(charInfo.character.unicodeValue >= '\u3040')
                                {
                                    numCJKChars++;
                                    lastCJKBreak = charsInBoxTillBreak;
                                }
                                left += charInfo.width;
                            }

                            // If the cut falls after the last CJK character (code 0x3040 or above
                            // here), it moves back to just after that character, taking a
                            // following '.' along.
                            if(lastCJKBreak < charsInBoxTillBreak - 1 && charsInBoxTillBreak < numCharsInWord && lastCJKBreak > 0)
                            {
                                charsInBoxTillBreak = lastCJKBreak + 1;
                                if(curWordInfo.characters.elementAt(lastCJKBreak + 1).character.unicodeValue == '.')
                                    charsInBoxTillBreak++;
                            }
                            // The rest of the word becomes remainingWord and is placed next,
                            // before any further words are read, and it may be broken again.
                            remainingWord = new ReflowWordInfo();
                            remainingWord.characters = new Vector<ReflowCharInfo>(numCharsInWord - charsInBoxTillBreak);
                            remainingWord.maxFontSize = curWordInfo.maxFontSize;
                            remainingWord.spaceSize = curWordInfo.spaceSize;
                            remainingWord.width = 0;
                            remainingWord.numCJKChars = curWordInfo.numCJKChars - numCJKChars;
                            for(int charOffset = charsInBoxTillBreak; charOffset < numCharsInWord; charOffset++)
                            {
                                ReflowCharInfo charInfo = curWordInfo.characters.elementAt(charOffset);
                                remainingWord.characters.addElement(charInfo);
                                remainingWord.width += charInfo.width;
                            }
                            curWordInfo.characters.setSize(charsInBoxTillBreak);
                        }
                    }
                    if(newLine)
                    {
                        if(reflowTextObj != null)
                        {
                            // Finishing a line hands the open TextObj to the line and the line to
                            // the block. An open underline is closed at the line end and reopened
                            // at the column's left edge for the next line.
                            reflowTextObj.finish(xAdvance, yAdvance);
                            if(reflowTextLine == null)
                                reflowTextLine = new ReflowTextLineObj();
                            reflowTextLine.AddTextObj(reflowTextObj);
                            if(needUnderline)
                            {
                                reflowTextLine.AddUnderline(startUnderline, xAdvance, baselineY);
                                startUnderline = columnLeft;
                            }
                            reflowBlock.AddReflowTextLine(reflowTextLine);
                            reflowTextObj = null;
                            reflowTextLine = null;
                        }
                        if(firstLineInBlock)
                        {
                            if(yAdvance != pageTop)
                                yAdvance += paragraphSpacing;
                            firstLineInBlock = false;
                        }
                        // Line height is 135% of the word's largest font size, 27 for size 20; the
                        // baseline then sits a quarter of that font size above the line bottom.
                        int lineHeight = maxFontSizeInCurWord * 135 / 100;
                        yAdvance += lineHeight;
                        // Overflow moves to the next column (columnLeft grows by width) or to the
                        // next page (pageTop grows by height). With neither flag, the column
                        // simply keeps growing downward.
                        if(yAdvance > textHeight + pageTop)
                        {
                            if(multicolumnReflow)
                            {
                                columnLeft += width;
                                yAdvance = pageTop + lineHeight;
                            } else
                            if(multipageReflow)
                            {
                                pageTop += height;
                                yAdvance = pageTop + lineHeight;
                            }
                        }
                        baselineY = yAdvance - maxFontSizeInCurWord / 4;
                        xAdvance = columnLeft;
                    }
                    int charCnt = curWordInfo.characters.size();
                    for(int charIndex = 0; charIndex < charCnt; charIndex++)
                    {
                        ReflowCharInfo reflowCharInfo4 = curWordInfo.characters.elementAt(charIndex);
                        CharObj charObj = reflowCharInfo4.character;
                        // A new reflow TextObj starts at every font change, at the current pen
                        // position with a box sized by the word's largest font. finish(xAdvance,
                        // yAdvance) closes it at the pen position reached.
                        if(reflowTextObj == null || reflowCharInfo4.fontObj != curReflowFontObjToUse)
                        {
                            if(reflowTextObj != null)
                            {
                                reflowTextObj.finish(xAdvance, yAdvance);
                                if(reflowTextLine == null)
                                    reflowTextLine = new ReflowTextLineObj();
                                reflowTextLine.AddTextObj(reflowTextObj);
                            }
                            curReflowFontObjToUse = reflowCharInfo4.fontObj;
                            XYRect textRect = new XYRect(xAdvance, yAdvance - (maxFontSizeInCurWord + 2), maxFontSizeInCurWord, maxFontSizeInCurWord + 4);
                            reflowTextObj = new TextObj(textRect, curReflowFontObjToUse);
                        }
                        if(!needUnderline && (charObj.flags & 1) != 0)
                        {
                            startUnderline = xAdvance;
                            needUnderline = true;
                        }
                        // Every character of the word shares one vertical extent: three quarters
                        // of the largest font size above the baseline and a quarter below.
                        charObj.reflowYBegin = baselineY - maxFontSizeInCurWord * 3 / 4;
                        charObj.reflowYEnd = maxFontSizeInCurWord / 4 + baselineY;
                        boolean pointsDrawn = false;
                        // combining marks placed before their base character keep their offset
                        if((charObj.unicodeValue >= '\u02B0' && charObj.unicodeValue <= '\u0362' || charObj.unicodeValue == '\u00B4') && charIndex < charCnt - 1)
                        {
                            CharObj nextCharObj = curWordInfo.characters.elementAt(charIndex + 1).character;
                            // When a mark's next character lies left of it on the page, the mark
                            // is placed at the same offset from the pen and the pen does not
                            // advance. Example: mark at 105, base at 100 and pen at 300 give 305.
                            if(nextCharObj.xBegin < charObj.xBegin)
                            {
                                int markX = charObj.xBegin + xAdvance - nextCharObj.xBegin;
                                charObj.reflowXBegin = markX;
                                charObj.reflowXEnd = reflowCharInfo4.width + markX;
                                reflowTextObj.addChar(charObj.unicodeValue, charObj.glyphValue, markX, baselineY);
                                pointsDrawn = true;
                            }
                        }
                        if(!pointsDrawn)
                        {
                            charObj.reflowXBegin = xAdvance;
                            charObj.reflowXEnd = reflowCharInfo4.width + xAdvance;
                            reflowTextObj.addChar(charObj.unicodeValue, charObj.glyphValue, xAdvance, baselineY);
                            xAdvance += reflowCharInfo4.width;
                        }
                        // Bit 0x20 from findUnderlines closes the underline after this character's
                        // advance.
                        if((charObj.flags & 0x20) != 0)
                        {
                            if(reflowTextLine == null)
                                reflowTextLine = new ReflowTextLineObj();
                            reflowTextLine.AddUnderline(startUnderline, xAdvance, baselineY);
                            needUnderline = false;
                        }
                    }
                    // The word's gap is added even at a line end, because the next line resets the
                    // pen to columnLeft.
                    xAdvance += spaceAfterCurWord;
                }
                if(reflowTextObj != null)
                {
                    reflowTextObj.finish(xAdvance, yAdvance);
                    if(reflowTextLine == null)
                        reflowTextLine = new ReflowTextLineObj();
                    reflowTextLine.AddTextObj(reflowTextObj);
                    reflowBlock.AddReflowTextLine(reflowTextLine);
                }
                // The source block receives the reflow block's bounds, which image lookups and the
                // reflow selection read.
                blockToReflow.reflowXBegin = reflowBlock.xBegin;
                blockToReflow.reflowYBegin = reflowBlock.yBegin;
                blockToReflow.reflowXEnd = reflowBlock.xEnd;
                blockToReflow.reflowYEnd = reflowBlock.yEnd;
                reflowBlocks.addElement(reflowBlock);
                xAdvance = columnLeft;
            } else
            if(blockToReflow.type == 2 && !bNoGraphics || blockToReflow.type == 3)
            {
                // an image directly continuing the previous image gets no paragraph spacing
                boolean isNewImageBlock = !(lastBlockObj != null && lastBlockObj.type == 2 && lastBlockObj.xBegin == blockToReflow.xBegin && lastBlockObj.xEnd == blockToReflow.xEnd && blockToReflow.yBegin <= lastBlockObj.yEnd && blockToReflow.yBegin >= lastBlockObj.yEnd - 1);
                int imageWidth = blockToReflow.xEnd - blockToReflow.xBegin;
                int imageHeight = blockToReflow.yEnd - blockToReflow.yBegin;
                int scaledWidth;
                // Blocks that fit keep their size; larger ones shrink uniformly to fit whichever
                // of width or height limits more. Example: 800 by 400 into 400 by 600: 800/400 = 2
                // beats 400/600, so the result is 400 by 200.
                if(imageWidth <= textWidth && imageHeight <= textHeight)
                {
                    scaledWidth = imageWidth;
                } else
                if((float)imageWidth / textWidth > (float)imageHeight / textHeight)
                {
                    imageHeight = imageHeight * textWidth / imageWidth;
                    scaledWidth = textWidth;
                } else
                {
                    scaledWidth = imageWidth * textHeight / imageHeight;
                    imageHeight = textHeight;
                }
                if(isNewImageBlock && yAdvance != pageTop)
                    yAdvance += paragraphSpacing;
                // An image that would pass the bottom starts the next column or page at its top,
                // with no paragraph spacing.
                if(yAdvance + imageHeight > textHeight + pageTop)
                {
                    if(multicolumnReflow)
                    {
                        columnLeft += width;
                        yAdvance = pageTop;
                    } else
                    if(multipageReflow)
                    {
                        pageTop += height;
                        yAdvance = pageTop;
                    }
                }
                ReflowBlockObj reflowImageBlock = new ReflowBlockObj(blockToReflow.backgroundColor, blockToReflow.type);
                // The block spans the full column width, and the image is centred within it.
                int left = (textWidth - scaledWidth) / 2;
                reflowImageBlock.xBegin = columnLeft;
                reflowImageBlock.yBegin = yAdvance;
                reflowImageBlock.xEnd = columnLeft + textWidth;
                reflowImageBlock.yEnd = reflowImageBlock.yBegin + imageHeight;
                reflowImageBlock.scaleNumerator = scaledWidth;
                reflowImageBlock.scaleDenominator = imageWidth;
                // The translation makes xBegin times the scale plus translateX equal the centred
                // left edge. Example: source xBegin 50 at scale 1/2, with column left 10 and
                // centring offset 100, gives translateX = 100+10-25 = 85, and 25 + 85 = 110.
                reflowImageBlock.translateX = left + reflowImageBlock.xBegin + -(blockToReflow.xBegin * scaledWidth / imageWidth);
                reflowImageBlock.translateY = -(scaledWidth * blockToReflow.yBegin / imageWidth) + reflowImageBlock.yBegin;
                blockToReflow.reflowXBegin = reflowImageBlock.xBegin;
                blockToReflow.reflowYBegin = reflowImageBlock.yBegin;
                blockToReflow.reflowXEnd = reflowImageBlock.xEnd;
                blockToReflow.reflowYEnd = reflowImageBlock.yEnd;
                reflowBlocks.addElement(reflowImageBlock);
                // The block's own objects are handed over, so tables reflow together with their
                // rules and text lines.
                Enumeration<Object> e2 = blockToReflow.objs.elements();
                while(e2.hasMoreElements())
                {
                    Object obj = e2.nextElement();
                    if(obj instanceof TextLineObj)
                        reflowImageBlock.AddTextLine((TextLineObj)obj);
                    else
                    if(obj instanceof PathColl)
                        reflowImageBlock.AddPathColl((PathColl)obj);
                    else
                    if(obj instanceof ImageColl)
                    {
                        ImageColl ic = (ImageColl)obj;
                        reflowImageBlock.objs.addElement(ic);
                    }
                }
                yAdvance += imageHeight;
            }
            lastBlockObj = blockToReflow;
        }
        if(multicolumnReflow)
            return columnLeft + textWidth + pageFrameBorderWidth;
        else
            return yAdvance + pageFrameBorderWidth;
    }

    /**
     * Finds every match of findText in the page text and returns one PageRect per match, tagged 2,
     * with one rect per line that the match covers. Match offsets are positions in the page text,
     * which index the character array directly, and separators inside a match are nulls that are
     * skipped. findText is compiled with flag value 18 on every call.
     */
    public final Vector<PageRect> makeSearchRects(String findText, boolean isReflow)
    {
        Vector<PageRect> searchResultRects = new Vector<PageRect>();
        Pattern pattern = Pattern.compile(findText, 18);
        Matcher matcher = pattern.matcher(getCharValArray());
        do
        {
            if(!matcher.find())
                break;
            Vector<XYRect> searchRects = calcSpanRects(getCharObjArray(), matcher.start(), matcher.end(), isReflow);
            searchResultRects.add(new PageRect(searchRects, 2));
        } while(true);
        return searchResultRects;
    }

    /**
     * Releases the page model: blocks, paths, images and both caches are cleared and nulled, and
     * every link span is removed. Text lines and reflow vectors are left as they are. Any later
     * call that touches blocks or the path and image vectors fails, so this must be the last use
     * of the object.
     */
    public final void recycleObjs()
    {
        blocks.clear();
        blocks = null;
        pathColls.clear();
        pathColls = null;
        imageColls.clear();
        imageColls = null;
        charValArray = null;
        if(charObjArray != null)
        {
            charObjArray.clear();
            charObjArray = null;
        }
        if(linkSpans != null)
        {
            Object spans[] = linkSpans.getSpans(0, linkSpans.length(), Object.class);
            for(int i = 0; i < spans.length; i++)
            {
                linkSpans.removeSpan(spans[i]);
                spans[i] = null;
            }

            linkSpans = null;
        }
    }

    /**
     * Measurements of one line in a below chain, used by the paragraph split in makeBlocks. For
     * horizontal text, Left and Right mean x edges; for vertical text, y edges. A space is
     * positive when this line is inset from the neighbour, and fields for a missing neighbour stay
     * 0.
     */
    public static final class LineMergeInfo
    {
        TextLineObj textLine;
        int LeftWordWidth;
        int SpaceAtLeftFromMaxLine;
        int SpaceAtLeftFromAboveLine;
        int SpaceAtLeftFromBelowLine;
        int SpaceAtRightFromMaxLine;
        int SpaceAtRightFromAboveLine;
        int SpaceAtRightFromBelowLine;

        LineMergeInfo()
        {
        }
    }

    /**
     * One word as laid out by makeReflowBlocks: its characters and their total scaled width. It
     * also holds the largest reflow font size among them (seeded with the size current when the
     * record was made), the gap to add after it, and its CJK count, which decides whether it may
     * break at a line end.
     */
    public static final class ReflowWordInfo
    {
        Vector<ReflowCharInfo> characters;
        int width;
        int maxFontSize;
        int spaceSize;
        int numCJKChars;

        ReflowWordInfo()
        {
            characters = new Vector<ReflowCharInfo>(10, 10);
        }
    }

    /**
     * A character together with the reflow FontObj and size chosen for it, and its width scaled to
     * that size.
     */
    public static final class ReflowCharInfo
    {
        CharObj character;
        FontObj fontObj;
        int fontSize;
        int width;

        ReflowCharInfo()
        {
        }
    }
}
