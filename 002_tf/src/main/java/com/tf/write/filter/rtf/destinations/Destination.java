/*
 * Base for RTF destinations: it counts group nesting, calls open when the first group starts and
 * close when nesting returns to zero, keeps a stack of Unicode skip counts that follows the
 * groups, and collects decoded text in a buffer. Subclasses override the empty hooks and control
 * word handlers. The final __begingroup and __endgroup wrappers must be called in matched pairs to
 * keep level and the stack aligned.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.RtfConstants;
import com.tf.write.filter.rtf.util.CPGUtility;

import java.util.Stack;

public abstract class Destination implements RtfConstants {

	private int level;

	private RTFReader reader;

	private boolean needSkipData;

	private Stack ucStack;

	private static final int Default_UC = 1;

	private boolean unicodeOccurred;

	private StringBuffer _CharBuffer;

	public Destination(RTFReader r) {
		reader = null;
		level = 0;
		_CharBuffer = new StringBuffer();
		needSkipData = false;
		ucStack = new Stack();
		unicodeOccurred = false;
		if (r == null)
			throw new IllegalArgumentException();
		else {
			reader = r;
			return;
		}
	}

	/**
	 * The order is open, then begingroup, then the increment, and a new level inherits the current
	 * skip count: at level 1 with stack [2], entering makes level 2 and pushes 2.
	 */
	public final void __begingroup() {
		if (level == 0)
			open();
		begingroup();
		level++;
		if (ucStack.size() < level)
			pushUC(currentUC());
	}

	/**
	 * The level is decremented first, so for the outermost group close runs before endgroup. The
	 * pop happens only while the stack is deeper than the new level, which undoes the push made on
	 * entry.
	 */
	public final void __endgroup() {
		level--;
		if (level == 0)
			close();
		endgroup();
		if (level >= 0 && ucStack.size() > level)
			popUC();
	}

	public final int getLevel() {
		return level;
	}

	public final String getText() {
		return _CharBuffer.toString();
	}

	public final void deleteText() {
		_CharBuffer = new StringBuffer();
	}
    
    public final void appendText(String text) {
        _CharBuffer.append(text);
    }

	public final int lengthOfText() {
		return _CharBuffer.length();
	}

	public final RTFReader getReader() {
		return reader;
	}

	public boolean needSkipData() {
		return needSkipData;
	}

	public void setNeedSkipData(boolean data) {
		needSkipData = data;
	}

	public void handleText(String s) {
	}

	public boolean handleControlWord(ControlWord controlword) {
		return false;
	}

	public boolean handleControlWord(ControlWord controlword, int value) {
		return false;
	}

	public void open() {
	}

	public void close() {
	}

	public void begingroup() {
	}

	public void endgroup() {
	}

	public void pushUC(int uc) {
		ucStack.push(new Integer(uc));
	}

	public int popUC() {
		// An empty stack yields the default of 1 instead of failing.
		return !ucStack.empty() ? ((Integer) ucStack.pop()).intValue() : Default_UC;
	}

	public int currentUC() {
		return ucStack.empty() ? Default_UC : ((Integer) ucStack.peek()).intValue();
	}

	public void changeUC(int newuc) {
		if (!ucStack.empty())
			popUC();
		pushUC(newuc);
	}

	public void setUnicodeOccurred(boolean state) {
		unicodeOccurred = state;
	}

	public boolean isUnicodeOccurred() {
		return unicodeOccurred;
	}

	public void handleUnicode(int codepoint) {
		appendText(Character.toString((char) codepoint));
	}

	/**
	 * The bytes are decoded with the reader's charset. If the Unicode flag is set, the first
	 * decoded character is dropped and the flag is cleared, so one character is dropped per flag
	 * set.
	 */
	public void handleBytes(byte[] buffer) {
		String codeunit;
		codeunit = CPGUtility.bytesToUnicode(buffer, getReader().getCharset());
		if (isUnicodeOccurred()) {
			appendText(codeunit.substring(1));
			setUnicodeOccurred(false);
		} else {
			appendText(codeunit);
		}
	}

}
