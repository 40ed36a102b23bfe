package com.tf.write.filter;

import com.tf.base.Fragile;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableStyle;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * This class can read plain text.
 **/
public class PlainTextReader implements Fragile, IFastLoadingImporter, IWriteImporter, IWriteTextImporter {

    private DocumentSession documentSession;

    public PlainTextReader(DocumentSession documentSession) {
        this.documentSession = documentSession;
    }

    /** the text encoding */
    private String textEncoding;

    /** paragraph properties */
    private int pPrIndex = -1;
    private final int LINE_SPACING_100 = 240;
    /** text run properties */
    private int rPrIndex = -1;
    /** paragraph break run properties */
    private int pBreakIndex = -1;

    public void setTextEncoding(String textEncoding) {
        this.textEncoding = textEncoding;
    }

    public String getTextEncoding() {
        return textEncoding;
    }

    /** @see IWriteImporter */
    public boolean isDirectConversion() {
        return true;
    }

    /** @see IWriteImporter */
    public void readContent(RoBinary binary, Document doc, IDocPassword password) throws ImportException {
        InputStream in = binary.createInputStream();
        read(in, doc);
        try {in.close();} catch (IOException e) {};
    }

    @Override
    public void readContent(InputStream is, Document doc, IDocPassword password) throws ImportException {
        read(is, doc);
    }

    private void read(InputStream is, Document doc) throws ImportException{
        doc.setPlainText(true);

        // Styles
        ParagraphStyle paraStyle = new ParagraphStyle();
        paraStyle.setDefault(true);
        paraStyle.setName("Normal");
        ParagraphProperties pp = new ParagraphProperties();
        PropertiesPool propertiesPool = doc.getPropertiesPool();
        paraStyle.setParagraphProperties(propertiesPool.addParagraphProperties(pp));
        paraStyle.setRunProperties(propertiesPool.addRunProperties(new RunProperties()));
        propertiesPool.addStyle(paraStyle);

        CharacterStyle charStyle = new CharacterStyle();
        charStyle.setDefault(true);
        charStyle.setName("Default Paragraph Font");
        charStyle.setRunProperties(propertiesPool.addRunProperties(new RunProperties()));
        propertiesPool.addStyle(charStyle);

        TableStyle tableStyle = new TableStyle();
        tableStyle.setDefault(true);
        tableStyle.setName("Normal Table");
        propertiesPool.addStyle(tableStyle);

        ListStyle listStyle = new ListStyle();
        listStyle.setDefault(true);
        listStyle.setName("No List");
        propertiesPool.addStyle(listStyle);

        // Body
        Story story = doc.getStory(doc.newStory(XML.Tag.w_body));
        story.prepareContentRootElement();

        Story.Element currRoot = story.getContentRootElement();
        if (currRoot.attr == -1) {
            currRoot.attr = currRoot.getPropertiesPool().addSectionProperties(new SectionProperties());
        }

        char buf[] = new char[40960];
        boolean lastCR = false;

        Reader reader = null;
        try{
            int len;
            reader = new BufferedReader(new InputStreamReader(is, textEncoding), buf.length);
            Story.Element p = null;

            while ( (len = reader.read(buf, 0, buf.length)) != -1){

                int start = 0;
                for (int i=0; i<len; i++){

                    switch (buf[i]){

                    case '\n':
                        if (lastCR) {
                            p = flush(start, i - 1, buf, p, currRoot);
                        } else {
                            p = flush(start, i, buf, p, currRoot);
                        }
                        endParagraph(p, currRoot);

                        start = i+1;
                        p = null;
                        lastCR = false;
                        break;

                    case '\t':
                    case '\u000b':
                    case '\f':
                    case '\u000e':
                        if (lastCR){
                        	endParagraph(p, currRoot);
                            lastCR = false;
                            p = null;
                        }

                        p = flush(start, i, buf, p, currRoot);
                        if (p == null) {
                            p = currRoot.story.createBranchElement(XML.Tag.w_p, currRoot);
                            currRoot.add(p);
                        }

                        // only a tab gets a run of its own; the other control characters are dropped
                        Story.LeafElement leaf = p.story.createLeafElement(XML.Tag.w_r, p);
                        if (buf[i] == '\t') {
                            addRun(p, leaf, "\t");
                            RunProperties rp = new RunProperties();
                            rp.setRunType(3);
                            leaf.attr = propertiesPool.addRunProperties(rp);
                        }

                        start = i + 1;
                        break;

                    case '\r':
                        if (lastCR) {
                        	endParagraph(p, currRoot);
                        	endParagraph(null, currRoot);
                            p = null;
                            lastCR = false;

                        } else {
                            p = flush(start, i, buf, p, currRoot);
                            lastCR = true;
                        }
                        start = i + 1;
                        break;

                    default:
                        if (lastCR){
                            endParagraph(p, currRoot);
                            start = i;
                            lastCR = false;
                            p = null;
                        }
                    }
                }

                p = flush(start, len, buf, p, currRoot);
            }


            if (lastCR){
                endParagraph(p, currRoot);
            } else {
                if (currRoot.getElementCount() == 0) {
                    endParagraph(null, currRoot);
                } else {
                    if (  p != null && p.getElementCount() > 0 &&
                            ! RunPropertiesResolver.isParagraphBreak(p.getElement(p.getElementCount() - 1))
                            ) {
                        endParagraph(p, currRoot);
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            throw new ImportException(1);
        } catch (IOException e) {
            throw new ImportException(1);
        } finally {
            // clear reader resource
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // update element's position for fast document loading
            if (WriteMemoryManager.getInstance().isEnoughMemory()) {
                updateElementPosition(story);
            }

            close();
        }
    }
    
    private int getDefaultParagraphProperties(Story.Element p){
        if (pPrIndex == -1){
            ParagraphProperties pProp = new ParagraphProperties();
            pProp.setSpacingLine(LINE_SPACING_100 * 3 / 2);
            pProp.setLineRule(0);
            pPrIndex = p.getPropertiesPool().addParagraphProperties(pProp);
        }
        return pPrIndex;
    }

    private int getTextRunProperties(Story.Element e){
        if (rPrIndex == -1){
            RunProperties rProp = new RunProperties();
            rProp.setRunType(0);
            rProp.setSize(24);
            rPrIndex = e.getPropertiesPool().addRunProperties(rProp);
        }
        return rPrIndex;
    }

    private int getPBreakRunProperties(Story.Element e){
        if (pBreakIndex == -1){
            RunProperties rProp = new RunProperties();
            rProp.setRunType(5);
            pBreakIndex = e.getPropertiesPool().addRunProperties(rProp);
        }
        return pBreakIndex;
    }

    /**
     * This function updates element's position for fast document loading.
     */
    private void updateElementPosition(Story doc) {
        try {
            FastElementNextIterator fni = new FastElementNextIterator(doc.rootElement);
            Story.Element e = null;
            while ((e = fni.next()) != null) {

                if (e instanceof Story.LeafElement) {
                    ((Story.LeafElement)e).updatePosition();

                } else if (!WriteMemoryManager.getInstance().isEnoughMemory()) {
                    // alarm low memory
                    throw new OutOfMemoryError("Out of memory on updateElementPostion - PlainTextReader");
                }
            }

        } catch (OutOfMemoryError e) {
            throw e;
        }
    }

    /**
     * Transfers a content in the buffer into a <code>text</code> element
     * @return the paragraph element holding the text.
     */
    private Story.Element flush(int start, int end, char[] buf, Story.Element p, Story.Element currRoot) {
        if (end > start) {
        	Story doc = currRoot.story;
            if (p == null) {
                p = doc.createBranchElement(XML.Tag.w_p, currRoot);
                p.attr = getDefaultParagraphProperties(p);
                currRoot.add(p);
            }
            Story.LeafElement leaf = doc.createLeafElement(XML.Tag.w_r, p);
            char[] refine = new char[end - start];
            int index = 0;
            for (int i = start; i < end; i++) {
                char c = buf[i];
                // remove control characters
                if (c == '\t' || c == '\n' || c == '\r'
                        || (c >= ' ' && c <= 0xd7ff) || (c >= 0xe000 && c <= 0xfffd)
                        || Character.isSurrogate(c) ) {

                	refine[index++] = c;
                }
            }
            addRun(p, leaf, new String(refine, 0, index));
        }
        return p;
    }

    /**
     * Ends a <code>paragraph</code> element with a paragraph break run,
     * creating the paragraph if none is given.
     */
    private void endParagraph(Story.Element p, Story.Element currRoot) {
        if (p == null) {
            p = currRoot.story.createBranchElement(XML.Tag.w_p, currRoot);
            currRoot.add(p);
        }
        Story.LeafElement l = p.story.createLeafElement(XML.Tag.w_r, p);
        l.attr = getPBreakRunProperties(l);
        addRun(p, l, IDelimiterSymbols.NEW_LINE_STRING);
        
        // call immediately when loaded paragraph element
        fireLoadedElement(p);
    }

    private void addRun(Story.Element p, Story.LeafElement l, String text){
        try {
        	Story doc = p.story;
            int pos = doc.getLength();
            doc.addString(text);
            int endOffset = text.length();
            l.tempP0 = pos;
            l.tempP1 = pos + endOffset;
            if (l.attr == -1) {
                l.attr = getTextRunProperties(l);
            }
            p.add(l);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * @see com.tf.write.filter.IWriteImporter
     */
    public byte[] getXmlContent() throws IOException, InvalidFormatException {
        return null;
    }

    @Override
    public InputStream getXmlSource() throws IOException, InvalidFormatException {
        return null;
    }

    /**
     * this method is not used to PlainTextReader.
     *
     * @see com.tf.write.filter.IWriteImporter
     */
    public void setPasteMode(boolean paste) {
    }

    /**
     * this method is not used to PlainTextReader.
     *
     * @see com.tf.write.filter.IWriteImporter
     */
    public boolean isPasteMode() {
        return false;
    }

    public void closeImporter() {}

    public void setUCS(UCS ucs) {}

    @Override
    public DocumentSession getDocumentSession() {
        return documentSession;
    }

    /**
     * this method is not used to PlainTextReader.
     *
     * @see com.tf.write.filter.IWriteImporter
     */
    public Hashtable<?, ?> getDataTable(){
        return null;
    }

    public UCS getUCS(){
        return null;
    }

    /**
     * this method is not used to PlainTextReader.
     *
     * @see com.tf.write.filter.IWriteImporter
     */
    public IDrawingGroupContainer getDrawingGroupContainer(){
        return null;
    }

    private IFastDocumentLoadListener mFastDocumentLoadListener;

    /**
     * add FastDocumentLoadListener
     */
    public void addIFastLoadingListener(IFastDocumentLoadListener l) {
        mFastDocumentLoadListener = l;
    }

    /**
     *  call all the FastDocumentLoadLister when loaded Element;
     */
    public void fireLoadedElement(Story.Element paraElement) {
        if (mFastDocumentLoadListener != null) {
            mFastDocumentLoadListener.loadedElement(paraElement);
        }
    }

    /**
     * Notifies the listener that loading has ended.
     */
    private void close() {
        if (mFastDocumentLoadListener != null) {
            mFastDocumentLoadListener.end();
        }
    }

    /**
     * This class can iterate over the elements of root element in next direction.<br>
     * The <code>next</code> means that "parent" > "child" > "sibling".
     */
    final static private class FastElementNextIterator {
        private ArrayItem[] elementArray =null;
        private int elementArraySize=0;
        private int elementArrayMaxSize=4;
        private Story.Element root;

        private class ArrayItem implements Cloneable{
            Story.Element item;
            int childIndex;

            ArrayItem( Story.Element e ) {
                this.item=e;
                childIndex=-1;
            }

            @Override
            protected Object clone() throws CloneNotSupportedException{
                return super.clone();
            }
        }


        FastElementNextIterator(Story.Element root) {
            this.root=root;
        }

        Story.Element next() {
            TOP_ARRAY:
            while (true){
                if (elementArray !=null){  // not first call
                    if (elementArraySize==0){
                        return null; // no more elements
                    }
                    ArrayItem ai=elementArray[elementArraySize -1];
                    Story.Element topOfArray=ai.item;
                    int topIndex=ai.childIndex;
                    if (topIndex+1< topOfArray.getElementCount() ){
                        topIndex++;
                        Story.Element e=topOfArray.getElement(topIndex);
                        if (e.isLeaf()){
                            ai.childIndex++;
                        } else {
                            if (elementArraySize < elementArrayMaxSize){
                                elementArray[elementArraySize] =new ArrayItem(e);
                                elementArraySize++;
                            } else {
                                elementArrayMaxSize*=2;
                                ArrayItem[] newArray=new ArrayItem[elementArrayMaxSize];
                                System.arraycopy(elementArray, 0, newArray, 0, elementArraySize);
                                elementArray=newArray;
                                elementArray[elementArraySize] =new ArrayItem(e);
                                elementArraySize++;
                            }
                        }

                        return e;
                    } else {
                        elementArraySize--;
                        if (elementArraySize>0){
                            elementArray[elementArraySize -1].childIndex++;
                            continue TOP_ARRAY;
                        } else {
                            return null; // no more elements
                        }
                    }
                    
                } else {   // first call
                    if ( root==null ){
                        return null; // null root,no elements
                    } else {
                        elementArray=new ArrayItem[elementArrayMaxSize];

                        if (root.getElementCount()!=0){
                            elementArray[elementArraySize] =new ArrayItem(root);
                            elementArraySize++;
                        }

                        return root;
                    }
                }
            }
        }
    }
}
