/*
 * Holds one word as a chain of CharObjs from firstChar to lastChar, with its box, baseline and
 * font size. nextWord and prevWord link it to neighbouring words, and every link starts null.
 */
package com.tf.thinkdroid.pdf.blocker;

public final class WordObj {
    public int xBegin;
    public int yBegin;
    public int xEnd;
    public int yEnd;
    public CharObj firstChar;
    public CharObj lastChar;
    public int baseline;
    public int fontSize;

    public WordObj nextWord;
    public WordObj prevWord;

    //--------------------------------------------------------------
    public WordObj(int xIn, int yIn, int xE, int yE, int iBaseline, int size) {
        firstChar = null;
        lastChar = null;
        nextWord = null;
        prevWord = null;
        xBegin = xIn;
        yBegin = yIn;
        xEnd = xE;
        yEnd = yE;
        baseline = iBaseline;
        fontSize = size;
    }
}
