/*
 * Dispatches the control words of an RTF info group. Each text-valued key switches the reader to a
 * new child destination that shares the same document properties and fills one field when its own
 * group closes. Each integer-valued key sets a count or number on those properties directly. Keys
 * it does not recognise return false so the caller can handle them.
 */
package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

/**
 * RTF info를 {@link com.tf.write.filter.xmlmodel.o.O_DocumentProperties}에
 * 세팅하는 destination.
 * 
 */
public class Dst_INFO
    extends Destination
{
    /**
     * Shared with every child this destination creates, so all info fields land in one properties
     * object.
     */
    private O_DocumentProperties docPr = null;

    /**
     * 생성자.
     * 
     * @param reader RTFReader
     * @param docPr {@link O_DocumentProperties}
     */
    public Dst_INFO(RTFReader reader, O_DocumentProperties docPr)
    {
        super(reader);
        this.docPr = docPr;
    }

    /**
     * {@inheritDoc}
     */
    public boolean handleControlWord(ControlWord cword)
    {
        // Every recognised key builds a fresh child, so a repeated group overwrites its field on
        // close rather than appending to it.
        boolean handled = true;

        switch (cword.getKey())
        {
            case 92:
                getReader().changeDestination(new Dst_AUTHOR(getReader(), docPr));
                break;
            case 167:
                // This child is given docPr but does not keep it.
                getReader().changeDestination(new Dst_BUPTIM(getReader(), docPr));
                break;
            case 170:
                getReader().changeDestination(new Dst_CATEGORY(getReader(), docPr));
                break;
            case 263:
                getReader().changeDestination(new Dst_COMMENT(getReader(), docPr));
                break;
            case 264:
                getReader().changeDestination(new Dst_COMPANY(getReader(), docPr));
                break;
            case 268:
                // Time children read numeric control words rather than text.
                getReader().changeDestination(new Dst_CREATIM(getReader(), docPr));
                break;
            case 312:
                getReader().changeDestination(new Dst_DOCCOMM(getReader(), docPr));
                break;
            case 557:
                getReader().changeDestination(new Dst_HLINKBASE(getReader(), docPr));
                break;
            case 592:
                getReader().changeDestination(new Dst_KEYWORDS(getReader(), docPr));
                break;
            case 674:
                getReader().changeDestination(new Dst_MANAGER(getReader(), docPr));
                break;
            case 753:
                getReader().changeDestination(new Dst_OPERATOR(getReader(), docPr));
                break;
            case 941:
                getReader().changeDestination(new Dst_PRINTIM(getReader(), docPr));
                break;
            case 987:
                getReader().changeDestination(new Dst_REVTIM(getReader(), docPr));
                break;
            case 1150:
                getReader().changeDestination(new Dst_SUBJECT(getReader(), docPr));
                break;
            case 1179:
                getReader().changeDestination(new Dst_TITLE(getReader(), docPr));
                break;
            // Unlisted keys report false and leave the reader's destination unchanged.
            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * {@inheritDoc}
     */
    public boolean handleControlWord(ControlWord cword, int value)
    {
        // Integer-valued keys bypass child destinations and pass the control word's parameter to
        // the setter as read; for example, a value of 12 with key 699 calls set_pages(12).
        boolean handled = true;

        switch (cword.getKey()) {
            case 407:
                docPr.set_totalTime(value);
                break;
            case 697:
                docPr.set_characters(value);
                break;
            case 698:
                docPr.set_charactersWithSpaces(value);
                break;
            case 699:
                docPr.set_pages(value);
                break;
            case 700:
                docPr.set_words(value);
                break;
            case 1357:
                docPr.set_revision(value);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }
}
