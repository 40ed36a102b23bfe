/*
 * Builds the extended-properties (app) XML part in memory and passes the bytes to
 * ShowPackageWriter.writeAppProperties. writeAppPart writes each ShowDocumentProperties value only
 * when it is non-null. It then writes fixed HeadingPairs and TitlesOfParts blocks built from the
 * document's font list and slides, followed by the remaining properties. Free-text values pass
 * through checkChars, which replaces identifier-ignorable characters with spaces.
 * convertDateFormat is a separate helper that formats a Date in UTC.
 */
package com.tf.show.filter.xml.ex;

import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocumentProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Document Properties
 * 
 */
public final class DocPropsPartWriter {
    public ShowPackageWriter packageWriter;
    public ShowDoc showDoc;

    /**
     * Creates a new instance of DocPropsPartWriter
     */
    public DocPropsPartWriter(ShowPackageWriter packageWriter, ShowDoc showDoc) {
        this.packageWriter = packageWriter;
        this.showDoc = showDoc;
    }

    /**
     * Properties
     */
    public final void writeAppPart() throws IOException, DuplicatedPartException {
        // dp may be null; in that case only HeadingPairs and TitlesOfParts are written inside
        // Properties, and the SharedDoc fallback below is skipped as well.
        ShowDocumentProperties dp = showDoc.getDocumentProperties();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The serializer writes into baos, so nothing reaches the package writer until the
        // finished bytes are handed over at the end.
        SimpleXmlSerializer xmlout = XMLStreamWriterFactory.createXMLStreamWriter(baos);
        xmlout.writeStartDocument();
        // Binds the vt prefix for the docPropsVTypes namespace used by the HeadingPairs and
        // TitlesOfParts vectors.
        xmlout.writeNamespace("vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
        xmlout.writeStartElement("Properties");
        // The default namespace is written as a plain xmlns attribute, placing the unprefixed
        // property elements in the extended-properties namespace.
        xmlout.writeAttribute("xmlns", "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");

        if (dp != null) {
            // Elements appear in the order of these blocks, and any property left null is simply
            // omitted.
            if (dp.getTotalTime() != null) {
                xmlout.writeStartElement("TotalTime");
                xmlout.writeCharacters(dp.getTotalTime().toString());
                xmlout.writeEndElement();
            }

            if (dp.getWords() != null) {
                xmlout.writeStartElement("Words");
                xmlout.writeCharacters(String.valueOf(dp.getWords()));
                xmlout.writeEndElement();
            }

            if (dp.getApplication() != null) {
                xmlout.writeStartElement("Application");
                // String properties go through checkChars, while numeric and boolean properties
                // are written with String.valueOf and need no filtering.
                xmlout.writeCharacters(checkChars(dp.getApplication()));
                xmlout.writeEndElement();
            }

            if (dp.getPresentationFormat() != null) {
                xmlout.writeStartElement("PresentationFormat");
                xmlout.writeCharacters(checkChars(dp.getPresentationFormat()));
                xmlout.writeEndElement();
            }

            if (dp.getParagraphs() != null) {
                xmlout.writeStartElement("Paragraphs");
                xmlout.writeCharacters(String.valueOf(dp.getParagraphs()));
                xmlout.writeEndElement();
            }

            if (dp.getSlides() != null) {
                xmlout.writeStartElement("Slides");
                xmlout.writeCharacters(String.valueOf(dp.getSlides()));
                xmlout.writeEndElement();
            }

            if (dp.getNotes() != null) {
                xmlout.writeStartElement("Notes");
                xmlout.writeCharacters(String.valueOf(dp.getNotes()));
                xmlout.writeEndElement();
            }

            if (dp.getHiddenSlides() != null) {
                xmlout.writeStartElement("HiddenSlides");
                xmlout.writeCharacters(String.valueOf(dp.getHiddenSlides()));
                xmlout.writeEndElement();
            }

            if (dp.getMMClips() != null) {
                xmlout.writeStartElement("MMClips");
                xmlout.writeCharacters(String.valueOf(dp.getMMClips()));
                xmlout.writeEndElement();
            }

            if (dp.getScaleCrop() != null) {
                xmlout.writeStartElement("ScaleCrop");
                xmlout.writeCharacters(String.valueOf(dp.getScaleCrop()));
                xmlout.writeEndElement();
            }
        }

        // <HeadingPairs>: 글꼴, 테마, 슬라이드 제목 항목과 각 개수
        xmlout.writeStartElement("HeadingPairs");
        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "vector");
        // size must match the variants written below: three label/count pairs, each an lpstr
        // variant followed by an i4 variant, give 6. Adding a pair means raising this value.
        xmlout.writeAttribute("size", "6");
        xmlout.writeAttribute("baseType", "variant");

        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "variant");
        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "lpstr");
        xmlout.writeCharacters("사용한 글꼴");
        xmlout.writeEndElement();// </vt:lpstr>
        xmlout.writeEndElement();// </vt:variant>

        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "variant");
        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "i4");
        // The font count is the number of font list children, so three fonts give "3".
        xmlout.writeCharacters(String.valueOf(showDoc.getFontList().getChildren().length));
        xmlout.writeEndElement();// </vt:i4>
        xmlout.writeEndElement();// </vt:variant>

        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "variant");
        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "lpstr");
        xmlout.writeCharacters("테마");
        xmlout.writeEndElement();// </vt:lpstr>
        xmlout.writeEndElement();// </vt:variant>

        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "variant");
        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "i4");
        // The theme count is always written as 0.
        xmlout.writeCharacters("0");
        xmlout.writeEndElement();// </vt:i4>
        xmlout.writeEndElement();// </vt:variant>

        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "variant");
        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "lpstr");
        xmlout.writeCharacters("슬라이드 제목");
        xmlout.writeEndElement();// </vt:lpstr>
        xmlout.writeEndElement();// </vt:variant>

        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "variant");
        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "i4");
        // This count comes from getSlideCount, while the TitlesOfParts vector below is sized from
        // getSlideList().
        xmlout.writeCharacters(String.valueOf(showDoc.getSlideCount()));
        xmlout.writeEndElement();// </vt:i4>
        xmlout.writeEndElement();// </vt:variant>

        xmlout.writeEndElement();// </vt:vector>
        xmlout.writeEndElement();// </HeadingPairs>

        // <TitlesOfParts>: 슬라이드별 제목
        xmlout.writeStartElement("TitlesOfParts");
        ArrayList slideList = showDoc.getSlideList();
        xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "vector");
        // size equals the number of lpstr entries written by the loop.
        xmlout.writeAttribute("size", String.valueOf(slideList.size()));
        xmlout.writeAttribute("baseType", "lpstr");

        for (int i = 0; i < slideList.size(); i++) {
            xmlout.writeStartElement("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes",
                    "lpstr");
            // Titles are zero-based placeholders rather than slide text: three slides give "Slide
            // 0", "Slide 1" and "Slide 2".
            xmlout.writeCharacters("Slide " + i);
            xmlout.writeEndElement();// vt:lpstr
        }
        xmlout.writeEndElement();// vt:vector
        xmlout.writeEndElement();// TitlesOfParts

        if (dp != null) {
            if (dp.getCompany() != null) {
                xmlout.writeStartElement("Company");
                xmlout.writeCharacters(checkChars(dp.getCompany()));
                xmlout.writeEndElement();
            }

            if (dp.getLinksUpToDate() != null) {
                xmlout.writeStartElement("LinksUpToDate");
                xmlout.writeCharacters(String.valueOf(dp.getLinksUpToDate()));
                xmlout.writeEndElement();
            }

            if (dp.getSharedDoc() != null) {
                xmlout.writeStartElement("SharedDoc");
                xmlout.writeCharacters(String.valueOf(dp.getSharedDoc()));
                xmlout.writeEndElement();
            } else {
                // When properties exist but SharedDoc is unset, "false" is written, so SharedDoc
                // is present whenever dp is non-null.
                xmlout.writeStartElement("SharedDoc");
                xmlout.writeCharacters("false");
                xmlout.writeEndElement();
            }

            if (dp.getHyperlinksChanged() != null) {
                xmlout.writeStartElement("HyperlinksChanged");
                xmlout.writeCharacters(String.valueOf(dp.getHyperlinksChanged()));
                xmlout.writeEndElement();
            }

            if (dp.getAppVersion() != null) {
                xmlout.writeStartElement("AppVersion");
                xmlout.writeCharacters(checkChars(dp.getAppVersion()));
                xmlout.writeEndElement();
            }
        }

        xmlout.writeEndElement();// Properties
        xmlout.writeEndDocument();

        // The whole part is handed over only after writeEndDocument, so the bytes form a complete
        // document.
        packageWriter.writeAppProperties(baos.toByteArray());
    }

    public static String convertDateFormat(Date d) {
        // The pattern quotes the colons and the trailing Z as literals, producing text shaped like
        // yyyy-MM-ddTHH:mm:ssZ. A new formatter is created on each call because SimpleDateFormat
        // is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'Z'");
        // 'Z' 접미사는 UTC 시각을 뜻한다.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(d);
    }

    /**
     * 무시 가능한 문자(Character.isIdentifierIgnorable)를 공백으로 대체한다.
     */
    public static String checkChars(String text) {
        char[] wb = text.toCharArray();

        for (int i = 0; i < wb.length; i++) {
            char c = wb[i];
            if (Character.isIdentifierIgnorable(c)) {
                wb[i] = 0x20;
            }
        }
        return String.valueOf(wb);
    }
}
