/*
 * Static helpers for the document model. They upper-case text, dropping accents under a French
 * rule, and build a Paper from section properties. They seed an empty story, or the missing header
 * and footer stories of the main story's first section, with one paragraph holding one run over a
 * newline. They also copy absent property keys and provide an iterator over elements with a given
 * tag, first in the main story and then in the other stories. The creation helpers share the
 * document's PropertiesPool: each new paragraph and run gets, as its attr, an id returned by the
 * pool, and new header and footer story ids are written back into section 0's SectionProperties.
 */
package com.tf.write.model.util;

import com.tf.base.TFLog;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Paper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ModelUtils {

    /**
     * 문자열을 대문자로 바꾼다. language가 "FR"이면 악센트를 뗀 대문자로 바꾼다.
     * @param str 바꿀 문자열
     * @param language 언어 코드
     * @return 대문자 문자열
     */
    public static String toUpperCase(String str, String language) {
        // Only the exact code "FR" takes the per-character path. Null or any other code, including
        // lower-case "fr", uses String.toUpperCase with the default locale.
        if("FR".equals(language)) {
            int count = str.length();
            // The output keeps the input's length because each char maps to exactly one char; for
            // example, "été" becomes "ETE".
            StringBuffer buffer = new StringBuffer(count);
            char check = 0;
            for(int i=0; i<count; i++) {
                check = str.charAt(i);
                buffer.append(toUpperCase(check, language));
            }
            return buffer.toString();
        } else {
            return str.toUpperCase();
        }
    }
    
    /**
     * Character to upper case.
     * @param ch 바꿀 문자
     * @param language 언어 코드
     * @return 대문자
     */
    public static char toUpperCase(char ch, String language) {
        // For "FR", each listed accented lower-case Latin letter maps to its bare capital letter.
        // Any other code goes straight to Character.toUpperCase.
        if("FR".equals(language)) {
            switch(ch) {
                case 'à':
                case 'á':
                case 'â':
                case 'ā':
                case 'ă':
                case 'ą':
                    return 'A';
                    
                case 'è':
                case 'é':
                case 'ê':
                case 'ē':
                case 'ĕ':
                case 'ė':
                case 'ę':
                case 'ě':
                    return 'E';
                    
                case 'ì':
                case 'í':
                case 'î':
                case 'ĩ':
                case 'ī':
                case 'ĭ':
                case 'į':
                    return 'I';
                    
                case 'ò':
                case 'ó':
                case 'ô':
                case 'ō':
                case 'ŏ':
                case 'ő':
                    return 'O';
                    
                case 'ù':
                case 'ú':
                case 'û':
                case 'ũ':
                case 'ū':
                case 'ŭ':
                case 'ů':
                case 'ű':
                case 'ų':
                    return 'U';
                    
                case 'ć':
                case 'ĉ':
                case 'ċ':
                case 'č':
                    return 'C';
                    
                case 'ď':
                case 'đ':
                    return 'D';
                    
                case 'ĝ':
                case 'ğ':
                case 'ġ':
                case 'ģ':
                    return 'G';
                    
                case 'ĥ':
                case 'ħ':
                    return 'H';
                    
                case 'ĵ':
                    return 'J';
                    
                case 'ķ':
                    return 'K';
                    
                case 'ĺ':
                case 'ļ':
                case 'ľ':
                case 'ŀ':
                case 'ł':
                    return 'L';
                    
                case 'ń':
                case 'ņ':
                case 'ň':
                case 'ŉ':
                case 'ŋ':
                    return 'N';
                    
                case 'ŕ':
                case 'ŗ':
                case 'ř':
                    return 'R';
                    
                case 'ś':
                case 'ŝ':
                case 'ş':
                case 'š':
                    return 'S';
                    
                case 'ţ':
                case 'ť':
                case 'ŧ':
                    return 'T';
                    
                case 'ŵ':
                    return 'W';
                    
                case 'ŷ':
                    return 'Y';
                    
                case 'ź':
                case 'ż':
                case 'ž':
                    return 'Z';
                    
                default:
                    // Unlisted characters, such as plain ASCII letters, go through
                    // Character.toUpperCase, so 'a' gives 'A'.
                    return Character.toUpperCase(ch);
            }
        } else {
            return Character.toUpperCase(ch);
        }

    }
    
    /** SectionElement 속성으로 부터 새로운 Paper 추출한다. */
    public static Paper getPaper(SectionProperties sectPr) {
        // Every value is read with the true argument. Note that Paper's constructor takes top
        // before left and bottom before right, which differs from the order of the reads here.
        int width = sectPr.getWidth(true);
        int height = sectPr.getHeight(true);
        int orient = sectPr.getOrient(true);

        int left = sectPr.getLeft(true);
        int top = sectPr.getTop(true);

        int right = sectPr.getRight(true);
        int bottom = sectPr.getBottom(true);

        int headerMargin = sectPr.getHeaderMargin(true);
        int footerMargin = sectPr.getFooterMargin(true);
        int gutter = sectPr.getGutterMargin(true);

        return new Paper(width, height, orient, top, left, bottom, right, headerMargin, footerMargin, gutter);
    }
    
    /** 
     * Story를 위한 기본 구조 생성.
     */
    public static void createDefaultStructForStory(Story story) {
        try {
            // Builds the minimal content of a story: one paragraph under the content root, holding
            // one run over a single newline. If addString throws BadLocationException, the error
            // is only logged at debug level and the paragraph is never added to the root.
            Story.BranchElement paraElem = story.createBranchElement(XML.Tag.w_p, story.getContentRootElement());

            int defaultValParaProps = story.document.getPropertiesPool().getDefaultParagraphStyle()
                    .getParagraphProperties(true);
            // A value of -1 means the default paragraph style has no paragraph properties id; the
            // paragraph then keeps the attr it already had.
            if(defaultValParaProps != -1){
                paraElem.attr = defaultValParaProps;    
            }

            Story.LeafElement leafElem = story.createLeafElement(XML.Tag.w_r, paraElem);
           
            // The run's temporary offsets 0 and 1 cover exactly this one newline, assuming it is
            // the story's first character. They are set before updatePosition is called.
            story.addString(IDelimiterSymbols.NEW_LINE_STRING);

            leafElem.tempP0 = 0;
            leafElem.tempP1 = 1;
            leafElem.updatePosition();
            
            RunProperties runProps = new RunProperties();
            // Run type 5 is set on fresh properties, which are added to the pool; the id the pool
            // returns becomes the run's attr.
            runProps.setRunType(5);
            int runChangeID = leafElem.getPropertiesPool().addRunProperties(runProps);
            leafElem.attr = runChangeID;
            
            // The run is attached to the paragraph first, then the paragraph is attached to the
            // content root.
            paraElem.add(leafElem);

            story.getContentRootElement().add(paraElem);

        } catch (BadLocationException e) {
            TFLog.debug(TFLog.Category.WRITE, 
                                  "createDefaultStructForStory error", e); //$NON-NLS-1$
        }

    }

    /**
     * Document for Header/Footer를 위한 기본 구조 생성함.
     */
    public static void createDefaultHeaderFooter(Document document) {
        // set default header footer to section
        PropertiesPool pool = document.getPropertiesPool();
        // Only section 0 of the main story is checked and filled. The type codes 1, 2 and 4 select
        // the odd, even and first slots, as the setters in createDefaultHdrFtr show.
        Story mainStory = document.getStory(document.getMainStory());
        SectionProperties sectProps = pool.getSectionProperties(mainStory.getSectionElement(0).attr);

        if(sectProps == null){
            // Section 0 first gets empty properties in the pool, so createDefaultHdrFtr has
            // somewhere to link each story.
            mainStory.getSectionElement(0).attr = pool.addSectionProperties(new SectionProperties());
            // With no section properties at all, all six header and footer stories are created.
            createDefaultHdrFtr(XML.Tag.w_hdr, 1, document);
            createDefaultHdrFtr(XML.Tag.w_hdr, 2, document);
            createDefaultHdrFtr(XML.Tag.w_hdr, 4, document);
            createDefaultHdrFtr(XML.Tag.w_ftr, 1, document);
            createDefaultHdrFtr(XML.Tag.w_ftr, 2, document);
            createDefaultHdrFtr(XML.Tag.w_ftr, 4, document);
        } else {
            
            // Otherwise only slots whose story id reads -1 get a new story. Existing headers and
            // footers are kept, and a second call adds nothing because each new id is written back
            // into the slot.
            if(sectProps.getHeaderOddStoryID(true) == -1){
                createDefaultHdrFtr(XML.Tag.w_hdr, 1, document);
            }
            if(sectProps.getHeaderEvenStoryID(true) == -1){
                createDefaultHdrFtr(XML.Tag.w_hdr, 2, document);
            }
            if(sectProps.getHeaderFirstStoryID(true) == -1){
                createDefaultHdrFtr(XML.Tag.w_hdr, 4, document);
            }
    
            if(sectProps.getFooterOddStoryID(true) == -1){
                createDefaultHdrFtr(XML.Tag.w_ftr, 1, document);
            }
            if(sectProps.getFooterEvenStoryID(true) == -1){
                createDefaultHdrFtr(XML.Tag.w_ftr, 2, document);
            }
            if(sectProps.getFooterFirstStoryID(true) == -1){
                createDefaultHdrFtr(XML.Tag.w_ftr, 4, document);
            }           
        }
    }

    /**
     * Document에서 Header/Footer를 위한 기본 구조 생성.
     */
    private static final void createDefaultHdrFtr(XML.Tag tag, int type, Document doc){

        // Creates one header or footer story, fills it the way createDefaultStructForStory does,
        // and records its id in section 0's properties. The section properties are looked up again
        // on every call, which is why createDefaultHeaderFooter sets section 0's attr before the
        // first call; the setter calls below need a non-null result.
        PropertiesPool pool = doc.getPropertiesPool();
        Story mainStory = doc.getStory(doc.getMainStory());

        int sectionAttr = mainStory.getSectionElement(0).attr;
        SectionProperties sectProps = pool.getSectionProperties(sectionAttr);

        // newStory returns the id of a fresh story for the tag. That story is cast to HdrFtrStory
        // and given its type code before any content is added.
        int headStoryID = doc.newStory(tag);
        ((HdrFtrStory)doc.getStory(headStoryID)).type = type;

        HdrFtrStory story = (HdrFtrStory)doc.getStory(headStoryID);
        Story.BranchElement paraElem = story.createBranchElement(XML.Tag.w_p, story.getContentRootElement());

        ParagraphProperties decoPPr;
        // get data
        int ppId = pool.getDefaultParagraphStyle().getParagraphProperties(true);
        decoPPr = pool.getParagraphProperties(ppId);
        if(decoPPr == null){
            decoPPr = pool.getParagraphProperties(pool.docDefaultPPr);
            if(decoPPr == null){
                decoPPr = new ParagraphProperties();              
            }
        }
        // The chosen properties are added to the pool, and the id the pool returns becomes the
        // paragraph's attr.
        int paraAttr = pool.addParagraphProperties(decoPPr);
        paraElem.attr = paraAttr;

        Story.LeafElement leafElem = story.createLeafElement(XML.Tag.w_r, paraElem);

        // Unlike createDefaultStructForStory, a failed addString here is logged as an error and
        // construction continues.
        try {
            story.addString(IDelimiterSymbols.NEW_LINE_STRING);
        } catch (BadLocationException e1) {
            TFLog.error(TFLog.Category.WRITE, e1.getMessage());
        }
        leafElem.tempP0 = 0;
        leafElem.tempP1 = 1;
        leafElem.updatePosition();

        RunProperties decoRPr, decoRPr2;
        // get data
        int rpId = pool.getDefaultCharacterStyle().getRunProperties(true);
        // The run properties start as the pool's entry for the default character style. On a miss,
        // the same id is looked up again: a hit is cloned, and a miss gives a new RunProperties.
        decoRPr = pool.getRunProperties(rpId);
        if(decoRPr == null){
            rpId = pool.getDefaultCharacterStyle().getRunProperties(true);
            decoRPr2= pool.getRunProperties(rpId);
            if(decoRPr2 == null){
                decoRPr = new RunProperties();              
            }else{
                decoRPr = decoRPr2.clone();
            }
        }
        // set special values
        decoRPr.setRunType(5);
        {
            int fontId;
            // The pool's default fonts are added to the pool, and the returned font id is stored
            // on the run properties.
            fontId = pool.addRunFonts(pool.fonts.getDefaultFonts(true));
            decoRPr.setFonts(fontId);
        }

        // Run type 5 and the font id are set before the properties are added to the pool; the
        // pool's id becomes the run's attr.
        int runAttr = pool.addRunProperties(decoRPr);
        leafElem.attr = runAttr;

        paraElem.add(leafElem);

        story.getContentRootElement().add(paraElem);

        // The tag picks header or footer setters, and the type picks the slot. A type other than
        // 1, 2 or 4 creates the story but links it to no slot.
        if(tag == XML.Tag.w_hdr) {
            if(type == 1) {
                sectProps.setHeaderOddStoryID(headStoryID);
            } else if(type == 2) {
                sectProps.setHeaderEvenStoryID(headStoryID);
            } else if(type == 4) {
                sectProps.setHeaderFirstStoryID(headStoryID);
            }
        } else {
            if(type == 1) {
                sectProps.setFooterOddStoryID(headStoryID);
            } else if(type == 2) {
                sectProps.setFooterEvenStoryID(headStoryID);
            } else if(type == 4) {
                sectProps.setFooterFirstStoryID(headStoryID);
            }
        }
    }
    
    /** 
     * Properties를 복사하는 유틸 메소드.
     * 이미 있는 속성값은 복사안하고, 추가가 필요한 경우만 추가함.
     * @param origProps 원본
     * @param copyProps 복사될 곳
     */
    public static void copyProperties(
                Properties origProps, Properties copyProps, boolean replace) {
        // Only keys absent from copyProps are copied, so values already in copyProps are kept.
        // Example: orig {A=1, B=2} and copy {A=9} leave copy as {A=9, B=2}.
        for(Iterator iter = origProps.iterator(); iter.hasNext(); ) {
            Properties.Key key = (Properties.Key) iter.next();
            if(!copyProps.containsKey(key)) {
                copyProps.put(key, origProps.get(key));
            }
        }
    }
    
    /**
     * Document에서 Iterator로 Tag를 가진 엘리멘트를 순회한다.
     */
    public static final class ElementIterator implements Iterator {
        
        private Document doc;
        private Story currentStory;
        /**
         * The offset where the next search in currentStory begins. next moves it to the end of the
         * element it returns, so the following search starts past that element.
         */
        private int currentOffset;
        // 순회할 엘리멘트
        private XML.Tag tag;
        /**
         * Set to true by the only constructor that does the work, so the iteration always goes on
         * into later stories.
         */
        private boolean loopWholeDocument;
        
        /** Main Story에서 특정 Tag를 가진 엘리먼트 순회를 위해 만든 Public 생성자 */
        public ElementIterator(Document doc, XML.Tag tag) {
            // Iteration begins at offset 0 of the main story.
            this(doc, doc.getStory(doc.getMainStory()), 0, tag);
        }
        
        /** 특정 Story안에서 특정 Tag를 가진 엘리먼트 순회를 위해 만든 Private 생성자 */
        private ElementIterator(Document doc, Story story, int offset, XML.Tag tag) {
            this.doc = doc;
            currentStory = story;
            currentOffset = 0;
            this.tag = tag;
            this.loopWholeDocument = true;
        }
        
        //========================================================================
        //
        //                              PUBLIC METHODS
        //
        //========================================================================
        /**
         * Story, 즉 Header/Footer, TextBox, FootEndNote까지 순회한다.
         */
        public final boolean hasNext() {
            Story.Element element = null;
            // Looks ahead without moving the iterator. At a nonzero offset, it searches again from
            // the end of the element found at currentOffset. An unchanged offset, or no second
            // match, counts as the end of this story.
            element = currentStory.getMatchNameElement(currentOffset, tag, false);
            int startOffset = element != null ? element.getEndOffset() : currentOffset;
            Story.Element nextElement = null;
            if (currentOffset != 0) {
                nextElement = currentStory.getMatchNameElement(startOffset, tag, false);
            } else {
                nextElement = element;
            }
            // When this story is used up, the answer depends on whether any later story, in
            // getNextStory order, has a match from offset 0.
            if (currentOffset == startOffset || nextElement == null) {
                if(this.loopWholeDocument) {
                    Story story = getNextStory(currentStory);
                    while(story != null) {
                        if(story.getMatchNameElement(0, tag, false) != null) {
                            return true;
                        }
                        story = getNextStory(story);
                    }
                    return false;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        
        /**
         * Story, 즉 Header/Footer, TextBox, FootEndNote까지 순회한다.
         */
        public final Object next() {
            Story.Element element = null;
            // Returns the match found from currentOffset and moves currentOffset to its end. Once
            // the offset passes the story length, or no match is left, it switches currentStory to
            // the first later story with a match.
            if(currentOffset < currentStory.getLength()) {
                element = currentStory.getMatchNameElement(currentOffset, tag, false);
                if (element != null) {
                    currentOffset = element.getEndOffset();
                    return element;
                }
            }
            if(this.loopWholeDocument) {
                Story story = getNextStory(currentStory);
                while(story != null) {
                    element = story.getMatchNameElement(0, tag, false);
                    if (element != null) {
                        currentStory = story;
                        currentOffset = element.getEndOffset();
                        return element;
                    }
                    story = getNextStory(story);
                }
            }
            // When nothing is left, next returns null instead of throwing NoSuchElementException.
            return null;
        }
        public final void remove() {
            // Removal is refused with an IllegalStateException.
            throw new IllegalStateException("do not call"); //$NON-NLS-1$
        }
        //========================================================================
        //                          END OF PUBLIC METHODS
        //========================================================================        
            
        /**
         * story의 다음 story를 구한다.
         * Story의 순서는 Main Story->TextBox->Foot/EndNote->Header/Footer->Comment 순이다.
         */
        private Story getNextStory(Story story) {
            // The id list is rebuilt on every call from the document's story maps. Within each
            // group, ids follow that map's own key order.
            ArrayList<Integer> storyOrder = new ArrayList<Integer>();
            // Main Story
            storyOrder.add(story.document.getMainStory());
            // TextBox
            Collection<Integer> textBoxIDCollection = doc.getTextBoxStories().keySet();
            for(Integer tboxId : textBoxIDCollection){
                storyOrder.add(tboxId);    
            }
            // Foot/EndNote
            Collection<Integer> footEndIDCollection = doc.getFntEntStories().keySet();
            for(Integer footEndId : footEndIDCollection){
                storyOrder.add(footEndId);
            }
            // Header/Footer
            Collection<Integer> headerIDCollection = doc.getHdrFtrStories().keySet();   
            for(Integer headerFooterId : headerIDCollection){
                storyOrder.add(headerFooterId);
            }
            // Comment
            Collection<Integer> commentIDCollection = doc.getCommentStories().keySet();         
            for(Integer commentId : commentIDCollection){
                storyOrder.add(commentId);
            }
            int pos = -1;
            for(int i=0, size=storyOrder.size(); i < size; i++){
                if(storyOrder.get(i).intValue() == story.id){
                    pos = i;
                    break;
                }
            }
            // A pos of -1 (id not found) or the last position ends the iteration with null. For
            // example, with ids [0, 7, 9], story 7 yields story 9, and story 9 yields null.
            if(pos != -1 && (storyOrder.size()-1) != pos){
                Document doc = story.document;
                return doc.getStory(storyOrder.get(pos + 1));
            }
            return null;         
        }
    }
}
