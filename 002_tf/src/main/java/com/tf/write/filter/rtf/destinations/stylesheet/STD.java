package com.tf.write.filter.rtf.destinations.stylesheet;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * Style sheet 항목(STD)의 공통 처리: 이름, alias, based-on/next style, flag를 읽는다.
 */
public abstract class STD extends Destination {
    public static final int NONE = 0x00;

    public static final int ADDITIVE = 0x01;

    public static final int AUTOUPD = 0x02;

    public static final int HIDDEN = 0x04;

    public static final int PERSONAL = 0x08;

    public static final int COMPOSE = 0x10;

    public static final int REPLY = 0x20;

    public static final int SEMIHIDDEN = 0x40;

    /** STD index */
    private int _index = 0;

    /** Style 이름 */
    private String _name = null;

    /** Style 이름의 temp 이름 */
    private String _aliases = null;

    /** based-on style */
    private int _basedon = -1;

    /** next style */
    private int _next = -1;

    /** style flags */
    private int _flag = 0;

    /** rsid */
    private int _rsid = -1;

    public STD(RTFReader reader) {
        this(reader, 0);
    }

    /**
     * The second argument becomes the style index; the one-argument form uses index 0.
     */
    public STD(RTFReader reader, int read) {
        super(reader);
        set_index(read);
    }

    @Override
    public void handleText(String theText) {
        appendText (theText);
    }

    @Override
    public boolean handleControlWord(ControlWord word) {
        boolean result = true;

        switch (word.getKey()) {
            // The additive word is consumed so callers don't pass it on, and ADDITIVE is
            // set, so isAdditive() reports true for such styles.
            case 20:
                // additive: 처리된 것으로 하고 flag를 설정한다
                _flag |= ADDITIVE;
                break;

            case 1037:
                _flag |= AUTOUPD;
                break;

            case 1090:
                _flag |= HIDDEN;
                break;

            case 1127:
                _flag |= PERSONAL;
                break;

            case 1048:
                _flag |= COMPOSE;
                break;

            case 1135:
                _flag |= REPLY;
                break;

            case 1136:
                _flag |= SEMIHIDDEN;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public boolean handleControlWord(ControlWord word, int parameter) {
        boolean result = true;

        switch (word.getKey()) {
            case 1146:
                _rsid = parameter;
                break;

            case 1039:
                _basedon = parameter;
                break;

            case 1121:
                _next = parameter;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * sets STD index
     * @param index
     *            STD index
     */
    public void set_index(int index) {
        _index = index;
    }

    /**
     * gets STD index
     * @return STD index
     */
    public int get_index() {
        return _index;
    }

    /**
     * sets Style 이름
     */
    public void set_name(String name) {
        _name = name;
    }

    /**
     * gets Style 이름
     */
    public String get_name() {
        return _name;
    }

    /**
     * sets style 이름 설명
     */
    public void set_aliases(String aliases) {
        _aliases = aliases;
    }

    /**
     * gets style 이름 설명
     */
    public String get_aliases() {
        return _aliases;
    }

    /**
     * gets based-on style
     */
    public int get_basedon() {
        return _basedon;
    }

    /**
     * sets based-on style
     */
    public void set_basedon(int basedon) {
        _basedon = basedon;
    }

    /**
     * gets next style
     */
    public int get_next() {
        return _next;
    }

    public int get_rsid() {
        return _rsid;
    }

    /**
     * sets next style
     */
    public void set_next(int next) {
        _next = next;
    }

    public boolean isAdditive() {
        // Each test masks one bit, so flags combine freely; for example _flag 0x06 reports both
        // autoupdate and hidden.
        return ((_flag & 0x01) == ADDITIVE);
    }

    public boolean isAutoupd() {
        return ((_flag & 0x02) == AUTOUPD);
    }

    public boolean isHidden() {
        return ((_flag & 0x04) == HIDDEN);
    }

    public boolean isPersonal() {
        return ((_flag & 0x08) == PERSONAL);
    }

    public boolean isCompose() {
        return ((_flag & 0x10) == COMPOSE);
    }

    public boolean isReply() {
        return ((_flag & 0x20) == REPLY);
    }

    public boolean isSemihidden() {
        return ((_flag & 0x40) == SEMIHIDDEN);
    }

    /**
     * normally, a style will have a style identifier STDNAME and maybe a alias
     * name, which is a common name.
     */
    @Override
    public void close() {
        String temp = null;
        int index = -1;

        // name과 alias로 파싱한다.
        index = getText().indexOf(';');
        // Only the text before the first ';' is kept, but a ';' at position 0 keeps the whole
        // text, because the check is index > 0 rather than >= 0.
        temp = index > 0 ? getText().substring(0, index) : getText();

        // alias와 name이 함께 있는 경우가 있다.
        index = temp.indexOf(',');
        // Text after the first ',' becomes the aliases and the part before it the name;
        // "Normal,Body;" gives name "Normal" and aliases "Body". A leading ',' is not treated as a
        // split.
        if (index > 0) {// name 이 존재한다.
            set_aliases(temp.substring(index + 1));
            temp = temp.substring(0, index);
        }
        set_name(temp);
        // The buffer is cleared after parsing, so toString() returns the empty text once close()
        // has run.
        deleteText();
    }

    @Override
    public String toString() {
        return getText();
    }
}
