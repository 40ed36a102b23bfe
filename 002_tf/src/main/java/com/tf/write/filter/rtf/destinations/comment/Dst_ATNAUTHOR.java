package com.tf.write.filter.rtf.destinations.comment;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.util.CPGUtility;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;

/**
 * The example of ATNAUTHOR control word usage.
 * <pre>
 *{\*\atnauthor Sample Writer}{\*\atndate 1132341420}{\*\atnid sw}{\*\atnref 1}This is an example of some text with a comment.}
 *{\*\atnauthor Sample Writer}{\*\atndate 1132341420}{\*\atnid sw}{\*\atnref 2}And this is some text with another comment.}
 *{\*\atnid sw}{\*\atnref 3}And this is some text with a third comment.}
 * </pre>
 */
public class Dst_ATNAUTHOR extends Destination {

    /**
     * the comment object in parser.
     */
    private HRunContentComment comment;
    /**
     *
     * @param reader the parent RTF reader
     * @param comment the comment object in parser.
     */
    public Dst_ATNAUTHOR(RTFReader reader, HRunContentComment comment) {
        super(reader);
        this.comment = comment;
    }

    /**
     * The code point is cast to char, so values above 0xFFFF are truncated rather than turned into
     * a surrogate pair.
     */
    @Override
    public void handleUnicode(int num) {
        this.comment.append_author(Character.toString((char)num));
    }

    @Override
    public void handleText(String text) {
        this.comment.append_author(text);
    }

    /**
     * Bytes right after a Unicode character drop their first decoded character, which stands in
     * for that Unicode character; this text goes to the destination buffer instead of the author.
     */
    @Override
    public void handleBytes(byte[] cpgChars) {
        String text = CPGUtility.bytesToUnicode(cpgChars, getReader().getCharset());
        if(isUnicodeOccurred())
        {
            appendText(text.substring(1));
            setUnicodeOccurred(false);
        }
        else
        {
            comment.append_author(text);
        }
    }
}
