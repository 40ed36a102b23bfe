/*
 * Builds a CT_CustomProperties from a custom properties part. startElement opens a
 * CT_CustomProperty from the attributes of each property element. endElement gives a recognised
 * value element's type and text to that property, and at the property's end tag it adds the
 * property to the list and clears current. current carries the open property between the
 * callbacks.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.exceptions.InvalidClassIdException;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_CustomProperty;
import com.tf.common.openxml.types.ST_Clsid;
import com.tf.io.CachedZipFile;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the custom properties part (docProps/custom.xml). The value element of a property gives
 * its type as PackageWriter writes it: vt:lpwstr (or vt:lpstr, vt:bstr) "string", vt:i4 (or
 * another number) "number", vt:bool "boolean", vt:filetime (or vt:date) "datetime".
 */
public class CustomPropertiesHandler extends PartHandler {

    private CT_CustomProperties props;

    /**
     * Null outside a property element, so value elements outside one are ignored.
     */
    private CT_CustomProperty current;

    public CT_CustomProperties read(CachedZipFile zipFile, String entryName) throws IOException, SAXException {
        props = new CT_CustomProperties();
        parse(zipFile, entryName);
        return props;
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs)
            throws SAXException {
        super.startElement(uri, localName, qName, attrs);
        if ("property".equals(localName(localName, qName))) {
            current = new CT_CustomProperty();
            current.setName(attrs.getValue("name"));
            current.setPid(attrs.getValue("pid"));
            current.setLinkTarget(attrs.getValue("linkTarget"));
            String fmtid = attrs.getValue("fmtid");
            if (fmtid != null) {
                try {
                    // A malformed fmtid stops the parse as a SAXException; a missing one leaves
                    // fmtid unset.
                    current.setFmtid(new ST_Clsid(fmtid));
                } catch (InvalidClassIdException e) {
                    throw new SAXException(e);
                }
            }
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = localName(localName, qName);
        if ("property".equals(name)) {
            // A property nested in another replaces current, so at the outer end tag current is
            // already null and nothing more is added.
            if (current != null) {
                props.getProperties().add(current);
            }
            current = null;
            return;
        }
        if (current == null) {
            return;
        }
        String type = null;
        // For example, a bool element inside a property sets the type to boolean and the value to
        // that element's text; an unlisted element such as vector sets nothing.
        if ("lpwstr".equals(name) || "lpstr".equals(name) || "bstr".equals(name)) {
            type = "string";
        } else if ("i4".equals(name) || "i2".equals(name) || "i1".equals(name) || "i8".equals(name)
                || "int".equals(name) || "ui4".equals(name) || "ui2".equals(name) || "ui1".equals(name)
                || "ui8".equals(name) || "uint".equals(name) || "r4".equals(name) || "r8".equals(name)
                || "decimal".equals(name)) {
            type = "number";
        } else if ("bool".equals(name)) {
            type = "boolean";
        } else if ("filetime".equals(name) || "date".equals(name)) {
            type = "datetime";
        }
        // Each recognised value element in the same property calls both setters again.
        if (type != null) {
            current.setType(type);
            current.setValue(getText());
        }
    }
}
