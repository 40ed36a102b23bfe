/*
 * Fills a new CT_CoreProperties from one core properties part: read resets props and parses the
 * named entry, and endElement stores the text of each element whose name matches a known property.
 * startElement is not overridden, so PartHandler handles it. Elements with other names, the root
 * among them, are ignored.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.io.CachedZipFile;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Reads the core properties part (docProps/core.xml): the text of each property element.
 */
public class CorePropertiesHandler extends PartHandler {

    private CT_CoreProperties props;

    /**
     * The caller gives the entry name, so the part may sit at any path in the zip.
     */
    public CT_CoreProperties read(CachedZipFile zipFile, String entryName) throws IOException, SAXException {
        props = new CT_CoreProperties();
        parse(zipFile, entryName);
        return props;
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = localName(localName, qName);
        String text = getText();
        // Names are compared with equals, so case must match; an element that occurs twice calls
        // its setter twice, the later text last.
        if ("title".equals(name)) props.setTitle(text);
        else if ("subject".equals(name)) props.setSubject(text);
        else if ("creator".equals(name)) props.setCreator(text);
        else if ("keywords".equals(name)) props.setKeywords(text);
        else if ("description".equals(name)) props.setDescription(text);
        else if ("lastModifiedBy".equals(name)) props.setLastModifiedBy(text);
        else if ("revision".equals(name)) props.setRevision(text);
        else if ("created".equals(name)) props.setCreated(text);
        else if ("modified".equals(name)) props.setModified(text);
        else if ("version".equals(name)) props.setVersion(text);
        else if ("category".equals(name)) props.setCategory(text);
        else if ("contentStatus".equals(name)) props.setContentStatus(text);
        else if ("contentType".equals(name)) props.setContentType(text);
        else if ("identifier".equals(name)) props.setIdentifier(text);
        else if ("language".equals(name)) props.setLanguage(text);
        else if ("lastPrinted".equals(name)) props.setLastPrinted(text);
    }
}
