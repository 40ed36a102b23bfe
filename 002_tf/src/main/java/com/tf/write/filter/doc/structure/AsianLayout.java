/*
 * Carries East Asian layout settings for a run: vertical text, compression and combined-character
 * brackets, identified by _id.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;

public final class AsianLayout {
    public int _id;
    public byte _vert;
    public byte _vertCompress;
    byte _combine;
    byte _combineBrackets;
    
    public final boolean get_combine()
    {
        // Only the exact value 1 counts as combined.
        return (_combine == 1);
    }
    
    public final byte get_combineBrackets()
    {
        // only values 0 through 4 are accepted
        if (JDebug.DEBUG)
        {
            switch (_combineBrackets)
            {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    JDebug.ASSERT(false, "combine-brackets \uac12\uc774 \uc801\uc808\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.", true);
                    break;
            }
        }
        return _combineBrackets;
    }
    
    /**
     * Returns an independent instance with all five fields copied.
     */
    public final AsianLayout clone()
    {
        AsianLayout layout = new AsianLayout();
        layout._vert = _vert;
        layout._combine = _combine;
        layout._vertCompress = _vertCompress;
        layout._combineBrackets = _combineBrackets;
        layout._id = _id;
        return layout;
    }
}
