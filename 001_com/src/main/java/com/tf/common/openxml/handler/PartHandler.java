package com.tf.common.openxml.handler;

import com.tf.io.CachedZipFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads one XML part of a package with SAX, namespaces on; elements are matched by local name.
 * Text of an element is gathered in between its start and end tags.
 */
abstract class PartHandler extends DefaultHandler {

    private final StringBuilder text = new StringBuilder();

    /**
     * Parses the entry into this handler. A missing entry throws FileNotFoundException.
     */
    protected final void parse(CachedZipFile zipFile, String entryName) throws IOException, SAXException {
        InputStream in = zipFile.getInputStream(entryName);
        if (in == null) {
            throw new FileNotFoundException(entryName + " not in " + zipFile.getName());
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(this);
            // DefaultHandler ignores errors and warnings and throws on fatal errors, so only
            // malformed XML stops parsing.
            reader.setErrorHandler(this);
            // Every external entity and DTD reads as empty, so a part reaches no file or host
            // while parsed.
            reader.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            reader.parse(new InputSource(in));
        } catch (ParserConfigurationException e) {
            // Wrapped so callers handle only IOException and SAXException.
            throw new SAXException(e);
        } finally {
            // Closed even when parsing fails.
            in.close();
        }
    }

    public void startElement(String uri, String localName, String qName,
            org.xml.sax.Attributes attributes) throws SAXException {
        // Subclasses overriding this must call it, or earlier text stays in getText. For an
        // element with children, getText holds only the text since the last start tag inside it.
        text.setLength(0);
    }

    public void characters(char[] ch, int start, int length) {
        // A parser may hand one text run over in several calls, so they are appended.
        text.append(ch, start, length);
    }

    /**
     * The text gathered since the last start tag, trimmed.
     */
    protected final String getText() {
        return text.toString().trim();
    }

    /**
     * Local name of an element, falling back to the qualified name without its prefix when the
     * parser gives none.
     */
    protected static String localName(String localName, String qName) {
        if (localName != null && localName.length() > 0) {
            return localName;
        }
        // For example w:t gives t; a name without a prefix is returned as it is.
        int colon = qName.indexOf(':');
        return colon < 0 ? qName : qName.substring(colon + 1);
    }
}
