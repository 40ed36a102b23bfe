/*
 * Reads the content types part into a new CT_Types: read resets the types field and parses the
 * entry, and startElement adds one CT_Default for each Default element and one CT_Override for
 * each Override element, in document order.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_Default;
import com.tf.common.openxml.types.CT_Override;
import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.io.CachedZipFile;

import java.io.IOException;
import java.net.URISyntaxException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads [Content_Types].xml: its Default and Override elements.
 */
public class ContentTypesHandler extends PartHandler {

    public static final String ENTRY_NAME = "[Content_Types].xml";

    private CT_Types types;

    /**
     * types is a field shared by the callbacks, so one handler reads one package at a time; each
     * call starts a fresh CT_Types.
     */
    public CT_Types read(CachedZipFile zipFile) throws IOException, SAXException {
        types = new CT_Types();
        parse(zipFile, ENTRY_NAME);
        return types;
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs)
            throws SAXException {
        super.startElement(uri, localName, qName, attrs);
        String name = localName(localName, qName);
        try {
            if ("Default".equals(name)) {
                types.addDefault(new CT_Default(attrs.getValue("Extension"),
                        new ST_ContentType(attrs.getValue("ContentType"))));
            } else if ("Override".equals(name)) {
                types.addOverride(new CT_Override(attrs.getValue("PartName"), attrs.getValue("ContentType")));
            }
        } catch (InvalidContentTypeException e) {
            // A bad content type or part name is wrapped in a SAXException, the checked exception
            // a SAX callback may throw, so the parse stops at that entry.
            throw new SAXException(e);
        } catch (URISyntaxException e) {
            throw new SAXException(e);
        }
    }
}
