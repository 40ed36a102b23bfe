/*
 * Applies RTF border control words to a BorderSide that the caller attaches through setBorder. The
 * reader passes each control word to one of two handleControlWord overloads. The overload without
 * a parameter maps a word key to a border style code or turns on the shadow flag. The overload
 * with a value sets width, color or spacing. Both overloads need setBorder to have been called
 * with a non-null border first, because each recognised key passes through nullErrorCheck before
 * touching the border.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.util.Converter;

/**
 * Holds no state other than the target border, so one instance can serve several border sides in
 * turn by calling setBorder between them.
 */
public class BRC extends Destination
{
    /**
     * Owned by the caller; this class only mutates it. It stays null until setBorder is called,
     * and every handler refuses to act while it is null.
     */
    private BorderSide _border = null;

    public BRC(RTFReader reader)
    {
        super(reader);
    }

    /**
     * Returns true only when the key is listed below and a border is attached. A listed key with
     * no border and an unlisted key both return false, so the caller cannot tell the two apart
     * from the result.
     */
    @Override
    public boolean handleControlWord(ControlWord word)
    {
        // Starts as handled; each failure path below clears it.
        boolean b = true;
        switch(word.getKey())
        {
            // Each case replaces the border's single style value, so when several style words
            // arrive for one border, the last one wins.
            case 130:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(5);
                break;
            }
            case 131:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(6);
                break;
            }
            case 132:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(7);
                break;
            }
            case 133:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(21);
                break;
            }
            case 134:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(20);
                break;
            }
            case 135:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(3);
                break;
            }
            case 136:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(4);
                break;
            }
            case 137:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(22);
                break;
            }
            case 138:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(23);
                break;
            }
            // Keys 140 and 146 both give style code 1.
            case 140:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(1);
                break;
            }
            case 141:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(25);
                break;
            }
            case 143:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(66535);
                break;
            }
            case 144:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(24);
                break;
            }
            case 146:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(1);
                break;
            }
            // Unlike the other cases, this one leaves the style value alone and only sets the
            // shadow flag, so the shadow survives a later style word.
            case 147:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_shadow(true);
                break;
            }
            case 150:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(2);
                break;
            }
            case 151:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(16);
                break;
            }
            case 152:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(13);
                break;
            }
            case 153:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(10);
                break;
            }
            case 154:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(15);
                break;
            }
            case 155:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(12);
                break;
            }
            case 156:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(9);
                break;
            }
            case 157:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(17);
                break;
            }
            case 158:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(14);
                break;
            }
            case 159:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(11);
                break;
            }
            case 160:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(8);
                break;
            }
            case 162:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(18);
                break;
            }
            case 163:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(19);
                break;
            }
            // Resets the style code to 0.
            case 1402:
            {
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_val(0);
                break;
            }
            // Unknown keys are not consumed, which leaves them for the caller to handle elsewhere.
            default:
                b = false;
                break;
        }
        return b;
    }

    /**
     * Handles control words that carry a numeric parameter. It follows the same rules as the other
     * overload: the result is false for an unknown key or a missing border.
     */
    @Override
    public boolean handleControlWord(ControlWord word, int value)
    {
        boolean b = true;
        switch(word.getKey())
        {
            case 161:
            {
                if(nullErrorCheck())
                    b = false;
                else
                {
                    // The width depends on the style already set, so a style word must arrive
                    // before the width word for the graphical rule to apply.
                    if(BorderSide.isGraphicalBorder(_border.get_val()))
                    {
                        // For graphical borders, a value whose remainder modulo 5 is 2 is raised
                        // by half a unit before conversion. For example, 7 becomes 7.5 and 12
                        // becomes 12.5, while 10 is converted unchanged. The converted result is
                        // then multiplied by 8.
                        if(value%5 == 2)
                        {
                            float adjusted = (float)(value + 0.5);
                            float f = Converter.convert(0, adjusted, 1);
                            _border.set_sz(f * 8);
                        }
                        else
                        {
                            float f = Converter.convert(0, value, 1);
                            _border.set_sz(f * 8);
                        }
                    }
                    else
                    {
                        // Non-graphical borders store the converted value with no factor of 8, so
                        // the same parameter gives a size eight times smaller than it would for a
                        // graphical border.
                        float f = Converter.convert(0, value, 1);
                        _border.set_sz(f);
                    }
                }
                break;
            }
            case 129:
            {
                // The value is an index that the reader resolves against its color table, and the
                // resolved color is stored.
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_color(getReader().getColor(value));
                break;
            }
            case 165:
            {
                // The converted spacing is cast to int, which truncates any fractional part toward
                // zero.
                if(nullErrorCheck())
                    b = false;
                else
                    _border.set_space((int)Converter.convert(0, value, 1));
                break;
            }
            default:
                b = false;
                break;
        }
        return b;
    }

    /**
     * Returns true when no border is attached. Under Debug.DEBUG it also raises an assertion with
     * the message "border null". Callers treat true as a failure and skip the update.
     */
    private boolean nullErrorCheck()
    {
        boolean b = false;
        if(_border == null)
        {
            if(Debug.DEBUG) Debug.ASSERT(false, "border null", true);
            b = true;
        }
        return b;
    }

    /**
     * Must be called before any control word is handled. Passing null makes every later word
     * return false.
     */
    public void setBorder(BorderSide border)
    {
        _border = border;
    }

    /**
     * Returns the same object given to setBorder, with the updates applied so far.
     */
    public BorderSide getBorder()
    {
        return _border;
    }
}
