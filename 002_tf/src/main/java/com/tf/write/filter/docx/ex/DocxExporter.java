/*
 * Writes a word processing document model to an output stream as a docx package. Constructors hand
 * the whole document, a span, ranges or one section to the base exporter. exportFormat builds one
 * DocxDirectExporter shared by every part exporter and attaches a package writer. It then writes,
 * in this order, the core, app and custom properties, settings, web settings, font table, styles,
 * numbering, and the main document with its notes and comments, then closes the writer and stream.
 * Most failures reach the caller as an IOException wrapping a DocxExportException, but some part
 * errors are only printed or logged and the export continues.
 */
package com.tf.write.filter.docx.ex;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.common.openxml.OoxmlConstant;
import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.common.openxml.exceptions.InvalidClassIdException;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_CustomProperty;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.common.openxml.types.ST_Clsid;
import com.tf.write.export.xml.XmlModelExporter;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.part.AppPartExporter;
import com.tf.write.filter.docx.ex.part.CommentsExporter;
import com.tf.write.filter.docx.ex.part.CorePartExporter;
import com.tf.write.filter.docx.ex.part.CustomPartExporter;
import com.tf.write.filter.docx.ex.part.DocumentExporter;
import com.tf.write.filter.docx.ex.part.EndnotesExporter;
import com.tf.write.filter.docx.ex.part.FontTableExporter;
import com.tf.write.filter.docx.ex.part.FootnotesExporter;
import com.tf.write.filter.docx.ex.part.NumberingExporter;
import com.tf.write.filter.docx.ex.part.SettingsExporter;
import com.tf.write.filter.docx.ex.part.StylesExporter;
import com.tf.write.filter.docx.ex.part.WebSettingsExporter;
import com.tf.write.filter.xmlmodel.dt.DT_date;
import com.tf.write.filter.xmlmodel.o.CustomProperty;
import com.tf.write.filter.xmlmodel.w.W_lists;
import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.model.Story;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

public class DocxExporter extends XmlModelExporter implements Fragile {

    public DocxExporter(OutputStream output, Document model) {
        super(output, model);
    }

    /**
     * The base expects a length, so the second int is treated as an end position: offset 10 and
     * length 25 pass a length of 15 to the base.
     */
    public DocxExporter(OutputStream output, Document model, int offset, int length) {
        super(output, model, offset, length - offset);
    }

    public DocxExporter(OutputStream output, Document model, Range[] ranges) {
        super(output, model, ranges);
    }

    public DocxExporter(OutputStream output, Story.Element section) {
        super(output, section);
    }

    /**
     * Here offset and length reach the base unchanged, unlike the document span constructor above.
     */
    public DocxExporter(OutputStream output, Story.Element section, int offset, int length) {
        super(output, section, offset, length);
    }

    /**
     * Each step builds a part exporter on the shared DocxDirectExporter, turns its data into XML
     * bytes or a property object, and hands the result to the package writer.
     */
    public void exportFormat() throws IOException {
        try {
            // r carries the word document and drawing group container, and its constructor also
            // creates the footnote, endnote and comment exporters consulted after the main
            // document.
            DocxDirectExporter r = new DocxDirectExporter(getWordDocument(), getDocument()
                    .getDrawingGroupContainer());
            OutputStream os = getOutputStream();
            try {
                // This is assigned at once because DocxDirectExporter leaves the writer null, and
                // every part below, plus any image relationship request, writes through it.
                r.writePackageWriter = new WritePackageWriter(os);

                // core properties
                CorePartExporter cp = new CorePartExporter(r);
                try {
                    // Only properties that are set are copied, so missing ones are left out of the
                    // core part instead of being written empty.
                    CT_CoreProperties coreProperties = new CT_CoreProperties();
                    if (cp.documentProperties._category != null) {
                        coreProperties.setCategory(cp.documentProperties._category);
                    }
                    if (cp.documentProperties._created != null) {
                        // Date values go through DT_date.format to become strings before being
                        // stored.
                        coreProperties.setCreated(DT_date.format(cp.documentProperties._created));
                    }
                    if (cp.documentProperties._author != null) {
                        coreProperties.setCreator(cp.documentProperties._author);
                    }
                    if (cp.documentProperties._description != null) {
                        coreProperties.setDescription(cp.documentProperties._description);
                    }
                    if (cp.documentProperties._keywords != null) {
                        coreProperties.setKeywords(cp.documentProperties._keywords);
                    }
                    if (cp.documentProperties._lastAuthor != null) {
                        coreProperties.setLastModifiedBy(cp.documentProperties._lastAuthor);
                    }
                    if (cp.documentProperties._lastPrinted != null) {
                        coreProperties.setLastPrinted(DT_date.format(cp.documentProperties._lastPrinted));
                    }
                    if (cp.documentProperties._lastSaved != null) {
                        coreProperties.setModified(DT_date.format(cp.documentProperties._lastSaved));
                    }
                    if (cp.documentProperties._revision != null) {
                        // The revision object is stored as its toString text.
                        coreProperties.setRevision(cp.documentProperties._revision.toString());
                    }
                    if (cp.documentProperties._subject != null) {
                        coreProperties.setSubject(cp.documentProperties._subject);
                    }
                    if (cp.documentProperties._title != null) {
                        coreProperties.setTitle(cp.documentProperties._title);
                    }
                    if (cp.documentProperties._version != null) {
                        coreProperties.setVersion(cp.documentProperties._version);
                    }
                    cp.docxDirectExporter.writePackageWriter.writeCoreProperties(coreProperties);
                } catch (Exception e) {
                    // Any failure here, whether from a setter or from the write, aborts the whole
                    // export as a DocxExportException.
                    throw new DocxExportException(e);
                }

                // extended (app) properties
                AppPartExporter ap = new AppPartExporter(r);
                // The extended properties use the same null-skipping copy as the core part.
                CT_ExtendedProperties extProperties = new CT_ExtendedProperties();
                if (ap.documentProperties._manager != null) {
                    extProperties.setManager(ap.documentProperties._manager);
                }
                if (ap.documentProperties._company != null) {
                    extProperties.setCompany(ap.documentProperties._company);
                }
                if (ap.documentProperties._pages != null) {
                    extProperties.setPages(ap.documentProperties._pages);
                }
                if (ap.documentProperties._words != null) {
                    extProperties.setWords(ap.documentProperties._words);
                }
                if (ap.documentProperties._characters != null) {
                    extProperties.setCharacters(ap.documentProperties._characters);
                }
                if (ap.documentProperties._presentationFormat != null) {
                    extProperties.setPresentationFormat(ap.documentProperties._presentationFormat);
                }
                if (ap.documentProperties._lines != null) {
                    extProperties.setLines(ap.documentProperties._lines);
                }
                if (ap.documentProperties._paragraphs != null) {
                    extProperties.setParagraphs(ap.documentProperties._paragraphs);
                }
                if (ap.documentProperties._totalTime != null) {
                    extProperties.setTotalTime(ap.documentProperties._totalTime);
                }
                if (ap.documentProperties._charactersWithSpaces != null) {
                    extProperties.setCharactersWithSpaces(ap.documentProperties._charactersWithSpaces);
                }
                if (ap.documentProperties._hyperlinkBase != null) {
                    extProperties.setHyperlinkBase(ap.documentProperties._hyperlinkBase);
                }
                // The application name and version are set on every export, whatever the
                // document's own properties hold.
                extProperties.setApplication("Acme Docs Editor");
                extProperties.setAppVersion(OoxmlConstant.APP_VERSION);
                try {
                    ap.docxDirectExporter.writePackageWriter.writeAppProperties(extProperties);
                } catch (IOException e) {
                    // Only IOException is wrapped here, so an unchecked exception from the setters
                    // above escapes exportFormat as it is.
                    throw new DocxExportException(e);
                }

                // custom properties
                CustomPartExporter cu = new CustomPartExporter(r);
                CT_CustomProperties customProperties = new CT_CustomProperties();
                // This raw list collects one CT_CustomProperty per document property, in iteration
                // order.
                ArrayList list = new ArrayList<>();
                try {
                    // custom property ids start at 2
                    int pid = 2;
                    // Iterates the custom document properties gathered by the custom part
                    // exporter.
                    Iterator iterator = cu.customDocumentProperties.propertyIterator();
                    while (iterator.hasNext()) {
                        CustomProperty property = (CustomProperty) iterator.next();
                        CT_CustomProperty ctProperty = new CT_CustomProperty();
                        ctProperty.setName(property.getName());
                        ctProperty.setPid("" + pid++);
                        // Every property gets the same default format id.
                        ctProperty.setFmtid(new ST_Clsid(ST_Clsid.DEFAULT_CLSID));
                        String type = property.getType();
                        if (type.equals("boolean")) {
                            ctProperty.setType("boolean");
                            // A boolean is true only when its stored text is exactly 1; any other
                            // text, such as true, is written as false.
                            ctProperty.setValue(property.getValue().equals("1") ? "true" : "false");
                        } else if (type.equals("dateTime.tz")) {
                            // dateTime.tz maps to datetime, and its text is passed through
                            // unchanged.
                            ctProperty.setType("datetime");
                            ctProperty.setValue(property.getValue());
                        } else if (type.equals("float")) {
                            ctProperty.setType("number");
                            // Floats are parsed and then cast to int, which truncates toward zero,
                            // so 3.7 becomes 3 and -2.9 becomes -2. Unparsable text throws an
                            // unchecked NumberFormatException that is not caught here.
                            ctProperty.setValue(Integer.toString((int) Double.parseDouble(property.getValue())));
                        } else {
                            if (!type.equals("string")) {
                                // Any type other than the four handled aborts the export.
                                throw new DocxExportException("Invalid Custom Property type!!! : " + type);
                            }
                            ctProperty.setType("string");
                            ctProperty.setValue(property.getValue());
                        }
                        list.add(ctProperty);
                    }
                } catch (InvalidClassIdException e) {
                    // An invalid class id ends the loop early, but the properties already
                    // collected are still written.
                    e.printStackTrace();
                }
                customProperties.setProperties(list);
                // The custom part is written even when no property was collected.
                try {
                    cu.docxDirectExporter.writePackageWriter.writeCustomProperties(customProperties);
                } catch (IOException e) {
                    throw new DocxExportException(e);
                }

                // settings
                SettingsExporter st = new SettingsExporter(r);
                try {
                    // XMLHelper.generateXMLContent serialises the part exporter to bytes, which
                    // the writer stores as the settings part.
                    byte[] bs = XMLHelper.generateXMLContent(st);
                    st.docxDirectExporter.writePackageWriter.writeSettings(bs);
                } catch (IOException e) {
                    throw new DocxExportException(e);
                }

                // web settings
                WebSettingsExporter we = new WebSettingsExporter(r);
                try {
                    byte[] bs = XMLHelper.generateXMLContent(we);
                    we.docxDirectExporter.writePackageWriter.writeWebSettings(bs);
                } catch (IOException e) {
                    throw new DocxExportException(e);
                }

                // font table
                FontTableExporter fo = new FontTableExporter(r);
                try {
                    byte[] bs = XMLHelper.generateXMLContent(fo);
                    // A null result means no font table part is written, and a duplicated part is
                    // only printed while the export continues.
                    if (bs != null) {
                        fo.docxDirectExporter.writePackageWriter.writeFontTable(bs);
                    }
                } catch (IOException e) {
                    throw new DocxExportException(e);
                } catch (DuplicatedPartException e) {
                    e.printStackTrace();
                }

                // styles
                StylesExporter sy = new StylesExporter(r);
                try {
                    // Styles are always written; unlike the font table, a duplicated styles part
                    // aborts the export.
                    byte[] bs = XMLHelper.generateXMLContent(sy);
                    sy.docxDirectExporter.writePackageWriter.writeStyles(bs);
                } catch (DuplicatedPartException e) {
                    // Only the message is carried into the new exception, so the original
                    // exception is not attached as its cause.
                    throw new DocxExportException(e.getMessage());
                } catch (IOException e) {
                    throw new DocxExportException(e.getMessage());
                }

                // numbering, only when there is any list data
                NumberingExporter nu = new NumberingExporter(r);
                W_lists lists = nu.lists;
                // Numbering is written when any of picture bullets, list definitions or lists is
                // non-empty; one list definition alone is enough.
                if (!(lists._listPicBullets.size() == 0 && lists._listDefs.size() == 0
                        && lists._lists.size() == 0)) {
                    try {
                        WritePackageWriter writer = nu.docxDirectExporter.writePackageWriter;
                        // The part is opened, filled and closed in this order, and any failure is
                        // only logged, so the export continues.
                        writer.startNumbering();
                        writer.writeNumbering(XMLHelper.generateXMLContent(nu));
                        writer.endNumbering();
                    } catch (IOException e) {
                        TFLog.error(TFLog.Category.WRITE, e.getMessage());
                    } catch (DuplicatedPartException e) {
                        TFLog.error(TFLog.Category.WRITE, e.getMessage());
                    } catch (URISyntaxException e) {
                        TFLog.error(TFLog.Category.WRITE, e.getMessage());
                    } catch (InvalidContentTypeException e) {
                        TFLog.error(TFLog.Category.WRITE, e.getMessage());
                    }
                }

                // main document with its footnotes, endnotes and comments
                DocumentExporter dm = new DocumentExporter(r);
                try {
                    WritePackageWriter writer = dm.docxDirectExporter.writePackageWriter;
                    // The main part is opened first and its XML is generated before the note and
                    // comment collections are checked, but its bytes are written only after those
                    // parts are closed.
                    writer.startMainDocument();
                    byte[] bs = XMLHelper.generateXMLContent(dm);
                    DocxDirectExporter directExporter = dm.docxDirectExporter;
                    FootnotesExporter footnotesExporter = directExporter.footnotesExporter;
                    // Footnotes, endnotes and comments each get their own part only when their
                    // exporter collected at least one entry, using the same start, write, end
                    // sequence.
                    if (footnotesExporter.footnotes.size() != 0) {
                        WritePackageWriter partWriter = footnotesExporter.docxDirectExporter.writePackageWriter;
                        partWriter.startFootnotes();
                        partWriter.writeFootnotes(XMLHelper.generateXMLContent(footnotesExporter));
                        partWriter.endFootnotes();
                    }
                    EndnotesExporter endnotesExporter = directExporter.endnotesExporter;
                    if (endnotesExporter.endnotes.size() != 0) {
                        WritePackageWriter partWriter = endnotesExporter.docxDirectExporter.writePackageWriter;
                        partWriter.startEndnotes();
                        partWriter.writeEndnotes(XMLHelper.generateXMLContent(endnotesExporter));
                        partWriter.endEndnotes();
                    }
                    CommentsExporter commentsExporter = directExporter.commentsExporter;
                    if (commentsExporter.comments.size() != 0) {
                        WritePackageWriter partWriter = commentsExporter.docxDirectExporter.writePackageWriter;
                        partWriter.startComments();
                        partWriter.writeComments(XMLHelper.generateXMLContent(commentsExporter));
                        partWriter.endComments();
                    }
                    writer.writeMainDocument(bs);
                    writer.endMainDocument();
                } catch (Exception e) {
                    // Any failure in the main document or its note parts aborts the export.
                    throw new DocxExportException(e);
                }

                // The package writer is closed before the stream it writes to.
                r.writePackageWriter.close();
                os.close();
            } catch (IOException e) {
                // IOException and InvalidFormatException thrown outside the per-part handlers,
                // such as on closing, are wrapped as well.
                throw new DocxExportException(e);
            } catch (InvalidFormatException e) {
                throw new DocxExportException(e);
            }
        } catch (DocxExportException e) {
            // Callers see only IOException, and the DocxExportException stays reachable as its
            // cause.
            IOException eO = new IOException("Docx export Exception");
            eO.initCause(e);
            throw eO;
        }
    }
}
