package com.tf.write.model;

/**
 * XML namespaces of the WordprocessingML (Word 2003 XML) format, each with the prefix used when a
 * tag or attribute name is written and the URI that identifies it while reading.
 */
public final class Namespace {

    /** Attributes without a namespace. */
    public static final Namespace none = new Namespace("", "");

    /** WordprocessingML main namespace. */
    public static final Namespace w = new Namespace("w", "http://schemas.microsoft.com/office/word/2003/wordml");

    /** Auxiliary hints written by Word for other readers. */
    public static final Namespace wx = new Namespace("wx", "http://schemas.microsoft.com/office/word/2003/auxHint");

    /** Annotation markup: comments, bookmarks, revisions. */
    public static final Namespace aml = new Namespace("aml", "http://schemas.microsoft.com/aml/2001/core");

    /** VML. */
    public static final Namespace v = new Namespace("v", "urn:schemas-microsoft-com:vml");

    /** Office extensions of VML. */
    public static final Namespace o = new Namespace("o", "urn:schemas-microsoft-com:office:office");

    /** Word extensions of VML. */
    public static final Namespace w10 = new Namespace("w10", "urn:schemas-microsoft-com:office:word");

    /** Smart tags. */
    public static final Namespace st1 = new Namespace("st1", "urn:schemas-microsoft-com:office:smarttags");

    /**
     * Both fields are final, so an instance never changes and can be shared freely.
     */
    private final String prefix;
    private final String uri;

    /**
     * The constants are the only instances, so namespaces can be compared with ==.
     */
    private Namespace(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    /**
     * @return the prefix written before a colon, "" for {@link #none}
     */
    public final String getPrefix() {
        return prefix;
    }

    /**
     * @return the namespace URI, "" for {@link #none}
     */
    public final String getURI() {
        return uri;
    }

    @Override
    public final String toString() {
        return prefix + "=" + uri;
    }
}
