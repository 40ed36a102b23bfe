/*
 * Circular character buffer that a scanner reads through, where backed-up characters are replayed
 * before reading moves on. It starts empty; the public buffer and bufsize fields hold the data.
 */
package com.tf.spreadsheet.doc.format.parser;

import java.io.IOException;

public final class UserCharStream implements CharStream
{
    public int bufpos = -1;
    public int tokenBegin;
    public int inBuf = 0;
    public char[] buffer;
    public int bufsize;
    
    public UserCharStream()
    {
        buffer = new char[0];
        bufsize = 0;
    }

    public final void backup(int amount)
    {
        inBuf += amount;
        // Backing up past the start wraps to the end: bufpos 1, amount 3 and bufsize 10 give 8.
        if ((bufpos -= amount) < 0) bufpos += bufsize;
    }

    public final String GetImage()
    {
        // When bufpos has wrapped below tokenBegin, the image joins the tail from tokenBegin with
        // the head up to bufpos.
        return bufpos >= tokenBegin ? new String(buffer, tokenBegin, bufpos - tokenBegin + 1)
                        : new String(buffer, tokenBegin, bufsize - tokenBegin) + new String(buffer, 0, bufpos + 1);
    }

    public final char[] GetSuffix(int len)
    {
        char[] ret = new char[len];
        if (bufpos + 1 >= len)
        {
            System.arraycopy(buffer, bufpos - len + 1, ret, 0, len);
        }
        else
        {
            System.arraycopy(buffer,
                             bufsize - (len - bufpos - 1),
                             ret,
                             0,
                             len - bufpos - 1);
            System.arraycopy(buffer, 0, ret, len - bufpos - 1, bufpos + 1);
        }
        return ret;
    }

    public final char BeginToken() throws IOException
    {
        tokenBegin = -1;
        char c = readChar();
        tokenBegin = bufpos;
        return c;
    }

    public final char readChar() throws IOException
    {
        // Backed-up characters are replayed with wraparound; otherwise the next slot is read
        // directly, without wrapping.
        if (inBuf > 0)
        {
            --inBuf;
            if (++bufpos == bufsize) bufpos = 0;
            return buffer[bufpos];
        }
        return buffer[++bufpos];
    }

    public final int getEndColumn()
    {
        return bufpos;
    }
}
