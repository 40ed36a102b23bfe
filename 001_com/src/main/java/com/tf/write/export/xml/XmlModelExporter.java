/*
 * Exports either a whole document or a subtree rooted at a story element by first building an
 * in-memory XML model and then leaving the serialization to subclasses. write() runs init() to
 * prepare a partial export when partialExport is set. It then hands this exporter and the document
 * to XmlModelBuilder, stores the resulting W_wordDocument and calls exportFormat(). Subclasses
 * read the model through getWordDocument() and can write to the raw stream from getOutputStream().
 * A ModelConversionException is rethrown as an IOException that wraps it.
 */
package com.tf.write.export.xml;

import com.tf.write.export.WriteExporter;
import com.tf.write.export.xml.convert.ModelConversionException;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.model.Story;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * XmlModelBuilder는 Document Model의 Story Model을 Xml Model로 변환하는 일을 하고,
 * 변환된 Xml Model을 저장하는 일은 하위 클래스의 exportFormat()이 담당한다.
 */
public abstract class XmlModelExporter extends WriteExporter {
    /**
     * Raw stream kept alongside the OutputStreamWriter handed to the superclass; subclasses reach
     * it through getOutputStream().
     */
    private OutputStream out;
    /**
     * Null until write() has built the model.
     */
    private W_wordDocument wordDocument;

    public XmlModelExporter(OutputStream out, Document doc) {
        // No charset is given, so the writer uses the platform default encoding.
        super(new OutputStreamWriter(out), doc);
        this.out = out;
    }

    public XmlModelExporter(OutputStream out, Document doc, int start, int end) {
        super(new OutputStreamWriter(out), doc, start, end);
        this.out = out;
    }

    public XmlModelExporter(OutputStream out, Document doc, Range[] ranges) {
        super(new OutputStreamWriter(out), doc, ranges);
        this.out = out;
    }

    public XmlModelExporter(OutputStream out, Story.Element rootElement) {
        super(new OutputStreamWriter(out), rootElement);
        this.out = out;
    }

    public XmlModelExporter(
            OutputStream out, Story.Element rootElement, int start, int end) {
        super(new OutputStreamWriter(out), rootElement, start, end);
        this.out = out;
    }

    public W_wordDocument getWordDocument() {
        return this.wordDocument;
    }

    /**
     * 부분 export인 경우 이를 준비한다.
     */
    protected void init() {
        if (partialExport) {
            preparePartialExport();
        }
    }

    @Override
    public void write() throws IOException {
        try {
            this.init();
            XmlModelBuilder xmlModelBuilder = new XmlModelBuilder(this, getDocument());
            // The model is stored before exportFormat() runs so the subclass can read it back
            // through getWordDocument().
            this.wordDocument = xmlModelBuilder.buildXmlModel();
            this.exportFormat();
        } catch (ModelConversionException ex) {
            throw new IOException(ex);
        }
    }

    protected OutputStream getOutputStream() {
        return this.out;
    }

    public abstract void exportFormat() throws IOException;

    /**
     * Intentionally a no-op in this class.
     */
    protected void setConvertingPosition(int pos) {
        return;
    }

    public int getRangeRootCount() {
        return this.rangeRoots.size();
    }

    @Override
    public RangeRoot getRangeRoot(int index) {
        return super.getRangeRoot(index);
    }

    public void setCurrentRangeRoot(RangeRoot root) {
        this.currentRoot = root;
    }

    public boolean isPartialExportRoot(Story.Element element) {
        // Always false when partialExport is off, and currentRoot is not read in that case;
        // otherwise the element is compared by identity with the root set through
        // setCurrentRangeRoot, which must have been called first.
        return this.partialExport ? this.currentRoot.root == element : false;
    }
}
