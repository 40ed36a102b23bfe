package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * <b>17.15.1.29&nbsp; documentProtection (Document Protection Settings)</b>
 * <p>
 * This element specifies the document's protection privileges and provides the ability to specify protection through a password.
 */

final public class W_documentProtection implements IXMLExporter {
    /**
     * edit
     * <p>
     * This attribute specifies the type of protection to be used.
     */
    public int                 _edit            = 1;

    /**
     * formatting
     * <p>
     * When true, this attribute specifies that the protection only allows editing of certain styles. Otherwise, the document has no
     * protection on the styles.
     */
    public boolean             _formatting      = false;

    /**
     * enforcement
     * <p>
     * When true, this attribute shows whether protection is "on".
     */
    public boolean             _enforcement     = false;

    /**
     * The last edit type name computed for export.
     */
    public String              editType         = "";

    /**
     * unprotectPassword (Password Hash)
     * <p>
     * This attribute specifies the password needed to figure out how the key was generated.
     */
    public LongHexNumberType   _unprotectPassword = null;

    /**
     * Constructor
     */
    public W_documentProtection() {
    }

    /**
     * @param edit protection type, 0 to 4
     */
    public final void set_edit(int edit) {
        // Values outside 0 to 4 leave _edit unchanged (default 1, read-only) instead of storing
        // them.
        switch (edit) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            _edit = edit;
            break;
        default:
            if (Debug.DEBUG) {
                Debug.ASSERT(false, "illegal argument : " + edit, true);
            }
            break;
        }
    }

    public final void set_formatting(boolean formatting) {
        this._formatting = formatting;
    }

    public final void set_enforcement(boolean enforcement) {
        this._enforcement = enforcement;
    }

    public final void set_unprotectPassword(LongHexNumberType _unprotectPassword) {
        this._unprotectPassword = _unprotectPassword;
    }

    public final void exportXML(W_wordDocument w_doc, SimpleXmlSerializer xmlWriter)
            throws InvalidFormatException, IOException {
        xmlWriter.writeStartElement("w:documentProtection");

        // toEditString also records the chosen name in editType as a side effect, so editType is
        // refreshed on every export.
        if (toEditString() != null) {
            xmlWriter.writeAttribute("w:edit", toEditString());
        }

        if (this._formatting) {
            xmlWriter.writeAttribute("w:formatting", "on");
        }

        // w:enforcement is always written, either on or off, unlike w:formatting, which is written
        // only when true.
        if (this._enforcement == true) {
            xmlWriter.writeAttribute("w:enforcement", "on");
        } else {
            xmlWriter.writeAttribute("w:enforcement", "off");
        }

        if (this._unprotectPassword != null) {
            // The hash text is written in upper case whatever case toHexString returns.
            xmlWriter.writeAttribute("w:unprotectPassword", this._unprotectPassword.toHexString()
                    .toUpperCase());
        }

        xmlWriter.writeEndElement();
    }

    /**
     * @return the attribute value for the edit type, or null if it is invalid
     */
    private String toEditString() {
        // Maps 0 to 4 onto the edit attribute names. Only the valid cases update editType; any
        // other value leaves it as it was and returns null.
        switch (this._edit) {
        case 0:
            this.editType = "none";
            return editType;
        case 1:
            this.editType = "read-only";
            return editType;
        case 2:
            this.editType = "comments";
            return editType;
        case 3:
            this.editType = "tracked-changes";
            return editType;
        case 4:
            this.editType = "forms";
            return editType;
        default:
            return null;
        }
    }
}
