/*
 * Builds custom document properties from a user-properties group. A propname control word opens a
 * child destination for the name, a staticval control word opens one for the value, and an integer
 * proptype control word picks the value type. Only one name/value pair is held at a time. It
 * becomes a typed property and is added when the next propname arrives or the group closes.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.dt.DT_boolean;
import com.tf.write.filter.xmlmodel.dt.DT_date;
import com.tf.write.filter.xmlmodel.dt.DT_number;
import com.tf.write.filter.xmlmodel.dt.DT_text;
import com.tf.write.filter.xmlmodel.o.CustomProperty;
import com.tf.write.filter.xmlmodel.o.O_CustomDocumentProperties;

/**
 * user-properties를 {@link com.tf.write.filter.xmlmodel.o.O_CustomDocumentProperties}에 세팅하는 destination.
 * 
 */
public class Dst_USERPROPS
    extends Destination
{
    /** custom document properties */
    private O_CustomDocumentProperties customDocPrs = null;

    /** propname destination. */
    private Dst_PROPNAME propname = null;
    /** staticval destination. */
    private Dst_STATICVAL staticval = null;
    /** proptype; text by default. */
    private int proptype = 30;

    /**
     * 생성자.
     * 
     * @param reader RTFReader
     * @param customDocPrs {@link O_CustomDocumentProperties}
     */
    public Dst_USERPROPS(RTFReader reader, O_CustomDocumentProperties customDocPrs) {
        super(reader);
        this.customDocPrs = customDocPrs;
    }

    /**
     * {@inheritDoc}
     */
    public boolean handleControlWord(ControlWord cword) {
        boolean handled = true;

        switch (cword.getKey()) {
            case 943: // propname
                // Flushing before replacing propname keeps the previous pair; addProp uses
                // proptype as it stands now, which is the last value read before this name.
                if (propname != null) {
                    addProp();
                }
                propname = new Dst_PROPNAME(getReader());
                getReader().changeDestination(propname);
                break;
            case 1137: // staticval
                // Replaces any earlier value child, so only the last staticval before a flush is
                // used.
                staticval = new Dst_STATICVAL(getReader());
                getReader().changeDestination(staticval);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * {@inheritDoc}
     */
    public boolean handleControlWord(ControlWord cword, int proptype) {
        boolean handled = true;

        switch (cword.getKey()) {
            case 944: // proptype
                // proptype is not reset after a flush, so a property with no proptype of its own
                // uses the previous one, or 30 if none has come.
                this.proptype = proptype;
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * {@inheritDoc}
     */
    public void close() {
        // Flushes the final pair, which no later propname would trigger.
        if (propname != null) {
            addProp();
        }
    }

    /**
     * prop를 {@link O_CustomDocumentProperties}에 추가한다.
     */
    private void addProp() {
        // Nothing is added until at least one staticval has been read.
        if (propname != null && staticval != null) {
            CustomProperty prop = null;
            // The type code picks the model class. Codes 30 (text) and 64 (date) take the raw
            // string. Codes 3 and 5 parse a double, so "12.5" gives 12.5 and non-numeric text
            // throws NumberFormatException. Code 11 uses Boolean.valueOf, so only "true" in any
            // letter case gives true, and "1" gives false.
            switch (proptype) {
                case 30: // text
                    prop = new DT_text(propname.getPropname(), staticval.getStaticval());
                    break;
                case 64: // date
                    prop = new DT_date(propname.getPropname(), staticval.getStaticval());
                    break;
                case 3: // number
                case 5:
                    prop = new DT_number(propname.getPropname(), Double.parseDouble(staticval.getStaticval()));
                    break;
                case 11: // boolean
                    prop = new DT_boolean(propname.getPropname(), Boolean.valueOf(staticval.getStaticval()));
                    break;
                default:
                    if (Debug.DEBUG) {
                        Debug.ASSERT(false, "invalid proptype(" + proptype + ")", true); //$NON-NLS-1$ //$NON-NLS-2$
                    }
            }

            // Unknown type codes leave prop null, so nothing is added.
            if (prop != null) {
                customDocPrs.addCustomProperty(prop);
            }

        }
    }
}
