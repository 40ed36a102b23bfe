/*
 * Collects the generator text of its group and, on close, derives a version string from it into
 * _version of the shared document properties. Text without the expected prefix leaves the field
 * unchanged.
 */
package com.tf.write.filter.rtf.destinations.generator;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

/**
 *  {@link com.tf.write.filter.xmlmodel.o.O_DocumentProperties}의
 * _version을 설정하는 destination.
 * 
 */
public class Dst_GENERATOR
    extends Destination
{
    private O_DocumentProperties oDocPr;

    /**
     * 생성자.
     * 
     * @param reader RTFReader
     * @param oDocPr {@link O_DocumentProperties}
     */
    public Dst_GENERATOR(RTFReader reader, O_DocumentProperties oDocPr)
    {
        super(reader);
        this.oDocPr = oDocPr;
    }

    /**
     * {@inheritDoc}
     */
    public void handleText(String text)
    {
        appendText(text);
    }

    /**
     * {@inheritDoc}
     */
    public void close()
    {
        if (getText().startsWith("Micrasoft Word")) { //$NON-NLS-1$
            int dotIdx = getText().indexOf('.');
            // Keeps the three characters before the first '.' plus the dot, skips the next two
            // characters and drops the last one. For text ending " 11.0.5604;" with no earlier
            // dot, the result is " 11." + "5604".
            String str = "" + getText().substring(dotIdx - 3, dotIdx + 1); //$NON-NLS-1$
            String version = str + getText().substring(dotIdx + 3, getText().length() - 1);

            oDocPr._version = version;
        }
    }
}
