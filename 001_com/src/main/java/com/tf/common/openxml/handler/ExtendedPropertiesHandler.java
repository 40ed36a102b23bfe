/*
 * Reads the extended properties part of a package into a new CT_ExtendedProperties. read resets
 * the state and calls parse, which sends the SAX callbacks back here. startElement clears the
 * gathered text and counts depth. endElement acts only when a direct child of the root closes: it
 * matches the local name to a setter and converts counts with toInt and flags with toBoolean. Any
 * other element is dropped.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.io.CachedZipFile;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Reads the extended properties part (docProps/app.xml). Counts that are not numbers read as 0.
 */
public class ExtendedPropertiesHandler extends PartHandler {

    /**
     * Filled during one read and returned by it; a new object is made for each read.
     */
    private CT_ExtendedProperties props;

    /**
     * Depth below the root; only its direct children are properties (HeadingPairs and
     * TitlesOfParts hold vectors whose elements are skipped).
     */
    private int depth;

    /**
     * Both fields are reset before parsing, so a second read on the same handler does not keep
     * values or depth from the first.
     */
    public CT_ExtendedProperties read(CachedZipFile zipFile, String entryName) throws IOException, SAXException {
        props = new CT_ExtendedProperties();
        depth = 0;
        parse(zipFile, entryName);
        return props;
    }

    public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attrs)
            throws SAXException {
        // The super call empties the text buffer, so when a leaf child ends, getText holds only
        // that child's text.
        super.startElement(uri, localName, qName, attrs);
        depth++;
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The root opens at depth 1 and a child at 2. When the child ends, depth drops back to 1
        // and it is handled. A grandchild inside HeadingPairs ends at 2, and the root ends at 0,
        // so both are skipped.
        depth--;
        if (depth != 1) {
            return;
        }
        String name = localName(localName, qName);
        String text = getText();
        // A name not listed here falls through and is ignored. A property that appears twice keeps
        // the last value.
        if ("Template".equals(name)) props.setTemplate(text);
        else if ("Manager".equals(name)) props.setManager(text);
        else if ("Company".equals(name)) props.setCompany(text);
        else if ("Pages".equals(name)) props.setPages(toInt(text));
        else if ("Words".equals(name)) props.setWords(toInt(text));
        else if ("Characters".equals(name)) props.setCharacters(toInt(text));
        else if ("PresentationFormat".equals(name)) props.setPresentationFormat(text);
        else if ("Lines".equals(name)) props.setLines(toInt(text));
        else if ("Paragraphs".equals(name)) props.setParagraphs(toInt(text));
        else if ("Slides".equals(name)) props.setSlides(toInt(text));
        else if ("Notes".equals(name)) props.setNotes(toInt(text));
        else if ("TotalTime".equals(name)) props.setTotalTime(toInt(text));
        else if ("HiddenSlides".equals(name)) props.setHiddenSlides(toInt(text));
        else if ("MMClips".equals(name)) props.setMmClips(toInt(text));
        else if ("ScaleCrop".equals(name)) props.setScaleCrop(toBoolean(text));
        else if ("LinksUpToDate".equals(name)) props.setLinksUpToDate(toBoolean(text));
        else if ("CharactersWithSpaces".equals(name)) props.setCharactersWithSpaces(toInt(text));
        else if ("SharedDoc".equals(name)) props.setSharedDoc(toBoolean(text));
        else if ("HyperlinkBase".equals(name)) props.setHyperlinkBase(text);
        else if ("HyperlinksChanged".equals(name)) props.setHyperlinksChanged(toBoolean(text));
        else if ("Application".equals(name)) props.setApplication(text);
        else if ("AppVersion".equals(name)) props.setAppVersion(text);
        else if ("DocSecurity".equals(name)) props.setDocSecurity(toInt(text));
    }

    /**
     * "12" gives 12 and "-3" gives -3, but "", "1.5" or a number beyond the int range give 0. The
     * text comes from getText, which trims it.
     */
    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * xsd:boolean: "true" or "1".
     */
    private static boolean toBoolean(String text) {
        // "TRUE" and "1" give true. "0", "false" and "" give false.
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }
}
