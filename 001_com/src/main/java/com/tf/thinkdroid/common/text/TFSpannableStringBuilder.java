package com.tf.thinkdroid.common.text;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpanWatcher;
import android.text.Spanned;
import android.text.TextWatcher;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * An editable whose characters live in a {@link TFSpannableModel} (the document) while its spans
 * (selection, composing text, meta key states, watchers) are kept here, as in the platform's
 * SpannableStringBuilder. Every change of the text goes through
 * {@link #replace(boolean, int, int, CharSequence, int, int)}, which removes and inserts through
 * {@link #innerDelete(int, int)} and {@link #innerInsert(int, CharSequence, int, int)}, moves the
 * spans and tells the text and span watchers. The boolean of the replace, setSpan and removeSpan
 * forms says whether the change is to be laid out (span watchers are told only then); subclasses
 * use it to keep the document's own selection in step.
 */
public class TFSpannableStringBuilder implements Editable {

	private static final InputFilter[] NO_FILTERS = new InputFilter[0];

	/**
	 * The span flags hold the start edge's kind in bits 4-7 and the end edge's kind in bits 0-3.
	 * For example, 0x21 has a start of 2 (POINT) and an end of 1 (mark).
	 */
	private static final int START_MASK = 0xF0;
	private static final int END_MASK = 0x0F;
	private static final int START_SHIFT = 4;
	private static final int POINT = 2;

	private final TFSpannableModel mModel;

	private final ArrayList<Span> mSpans = new ArrayList<Span>();

	private InputFilter[] mFilters = NO_FILTERS;

	public TFSpannableStringBuilder(TFSpannableModel model) {
		mModel = model;
	}

	private static final class Span {
		final Object what;
		int start;
		int end;
		int flags;

		Span(Object what, int start, int end, int flags) {
			this.what = what;
			this.start = start;
			this.end = end;
			this.flags = flags;
		}
	}

	/**
	 * Spans are matched by identity, not equals().
	 */
	private Span find(Object what) {
		for (int i = 0; i < mSpans.size(); i++) {
			Span span = mSpans.get(i);
			if (span.what == what) {
				return span;
			}
		}
		return null;
	}

	protected TFSpannableModel getModel() {
		return mModel;
	}

	/**
	 * Removes the characters from start to end (exclusive) from the model.
	 */
	protected void innerDelete(int start, int end) {
		mModel.delete(start, end);
	}

	/**
	 * Inserts tb from start to end (exclusive) into the model at where.
	 */
	protected void innerInsert(int where, CharSequence tb, int start, int end) {
		mModel.insert(where, tb, start, end);
	}

	/**
	 * Told when the composing text of an input method moves: its start and end, or -1 and -1 when
	 * there is none any more.
	 */
	public void onComposingChanged(int start, int end) {
	}

	/**
	 * Where an edge of a span goes when start..end is replaced by text of the given length. An
	 * edge before the range stays, one after it shifts; the edges of a removed range go to the
	 * edges of the new text, and an edge at or in the range otherwise goes before the new text
	 * (mark) or after it (point).
	 */
	private static int move(int pos, int start, int end, int newLength, int flag) {
		// Example: replacing 2..5 with one character moves an edge at 10 to 10 + 1 - 3 = 8.
		if (pos < start) {
			return pos;
		}
		if (pos > end) {
			return pos + newLength - (end - start);
		}
		if (pos == start && start < end) {
			return start;
		}
		if (pos == end && start < end) {
			return start + newLength;
		}
		// Only an edge at an empty range (an insertion point) gets here: a point goes after the
		// inserted text, a mark stays before it.
		return flag == POINT ? start + newLength : start;
	}

	// --------------------------------------------------------------------------------------
	// text

	public Editable append(char text) {
		return append(String.valueOf(text));
	}

	public Editable append(CharSequence text) {
		int length = length();
		return replace(length, length, text, 0, text.length());
	}

	public Editable append(CharSequence text, int start, int end) {
		int length = length();
		return replace(length, length, text, start, end);
	}

	public char charAt(int index) {
		return mModel.charAt(index);
	}

	public void clear() {
		replace(0, length(), "", 0, 0);
	}

	public void clearSpans() {
		for (int i = mSpans.size() - 1; i >= 0; i--) {
			removeSpan(mSpans.get(i).what);
		}
	}

	public Editable delete(int start, int end) {
		return replace(start, end, "", 0, 0);
	}

	public void getChars(int start, int end, char[] dest, int destoff) {
		for (int i = start; i < end; i++) {
			dest[destoff++] = mModel.charAt(i);
		}
	}

	public InputFilter[] getFilters() {
		return mFilters;
	}

	public Editable insert(int where, CharSequence text) {
		return replace(where, where, text, 0, text.length());
	}

	public Editable insert(int where, CharSequence text, int start, int end) {
		return replace(where, where, text, start, end);
	}

	public int length() {
		return mModel.length();
	}

	public Editable replace(int start, int end, CharSequence tb) {
		return replace(start, end, tb, 0, tb.length());
	}

	public Editable replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
		return replace(true, start, end, tb, tbstart, tbend);
	}

	/**
	 * Replaces start..end with tb from tbstart to tbend, after the input filters; moves the spans
	 * and tells the text watchers; when doLayout is set, it tells the span watchers of every moved
	 * span and sets it again through setSpan, so that subclasses see the selection move.
	 */
	public Editable replace(boolean doLayout, int start, int end, CharSequence tb, int tbstart, int tbend) {
		// Each filter gets the previous filter's output. A null result keeps the text as it
		// stands.
		for (InputFilter filter : mFilters) {
			CharSequence filtered = filter.filter(tb, tbstart, tbend, this, start, end);
			if (filtered != null) {
				tb = filtered;
				tbstart = 0;
				tbend = filtered.length();
			}
		}

		int oldLength = end - start;
		int newLength = tbend - tbstart;
		// An empty replace of empty text returns at once, and no watcher is told.
		if (oldLength == 0 && newLength == 0) {
			return this;
		}

		// The text watchers are taken over the old range before the change. The same array then
		// gets onTextChanged and afterTextChanged.
		TextWatcher[] textWatchers = getSpans(start, start + oldLength, TextWatcher.class);
		for (TextWatcher watcher : textWatchers) {
			watcher.beforeTextChanged(this, start, oldLength, newLength);
		}

		if (oldLength > 0) {
			innerDelete(start, end);
		}
		if (newLength > 0) {
			innerInsert(start, tb, tbstart, tbend);
		}

		ArrayList<Span> moved = new ArrayList<Span>();
		ArrayList<int[]> oldPositions = new ArrayList<int[]>();
		// Goes backwards so that mSpans.remove(i) doesn't skip the next span.
		for (int i = mSpans.size() - 1; i >= 0; i--) {
			Span span = mSpans.get(i);
			int newStart = move(span.start, start, end, newLength, (span.flags & START_MASK) >> START_SHIFT);
			int newEnd = move(span.end, start, end, newLength, span.flags & END_MASK);
			// Keeps a span from ending before it starts once both of its edges have moved.
			if (newEnd < newStart) {
				newEnd = newStart;
			}
			// An exclusive-exclusive span whose whole text was removed is dropped rather than left
			// empty.
			boolean emptied = newStart == newEnd && span.start != span.end
					&& (span.flags & Spanned.SPAN_POINT_MARK_MASK) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
			if (emptied) {
				mSpans.remove(i);
				if ((span.flags & Spanned.SPAN_COMPOSING) != 0) {
					onComposingChanged(-1, -1);
				}
				if (doLayout) {
					sendSpanRemoved(span.what, span.start, span.end);
				}
			} else if (newStart != span.start || newEnd != span.end) {
				oldPositions.add(new int[] { span.start, span.end });
				span.start = newStart;
				span.end = newEnd;
				moved.add(span);
			}
		}

		for (TextWatcher watcher : textWatchers) {
			watcher.onTextChanged(this, start, oldLength, newLength);
		}
		for (TextWatcher watcher : textWatchers) {
			watcher.afterTextChanged(this);
		}
		if (doLayout) {
			for (int i = 0; i < moved.size(); i++) {
				Span span = moved.get(i);
				int[] old = oldPositions.get(i);
				sendSpanChanged(span.what, old[0], old[1], span.start, span.end);
				// through the subclasses' setSpan too, which keep their own selection in step
				setSpan(true, true, span.what, span.start, span.end, span.flags);
			}
		}
		return this;
	}

	public void setFilters(InputFilter[] filters) {
		if (filters == null) {
			throw new IllegalArgumentException();
		}
		mFilters = filters;
	}

	public CharSequence subSequence(int start, int end) {
		return mModel.subSequence(start, end);
	}

	@Override
	public String toString() {
		return mModel.toString();
	}

	// --------------------------------------------------------------------------------------
	// spans

	public int getSpanEnd(Object what) {
		Span span = find(what);
		return span == null ? -1 : span.end;
	}

	public int getSpanFlags(Object what) {
		Span span = find(what);
		return span == null ? 0 : span.flags;
	}

	/**
	 * The spans of the kind that cover start..end, in the order they were set (those with a
	 * higher priority first).
	 */
	@SuppressWarnings("unchecked")
	public <T> T[] getSpans(int start, int end, Class<T> kind) {
		ArrayList<Object> found = new ArrayList<Object>();
		for (int i = 0; i < mSpans.size(); i++) {
			Span span = mSpans.get(i);
			if (kind != null && !kind.isInstance(span.what)) {
				continue;
			}
			if (span.start > end || span.end < start) {
				continue;
			}
			// When both the span and the range are non-empty, a span that merely touches an edge
			// of the range is left out.
			if (span.start != span.end && start != end) {
				if (span.start == end || span.end == start) {
					continue;
				}
			}
			// A priority span goes after the priority spans already found and before all the
			// others.
			if ((span.flags & Spanned.SPAN_PRIORITY) != 0) {
				int at = 0;
				while (at < found.size() && (getSpanFlags(found.get(at)) & Spanned.SPAN_PRIORITY) != 0) {
					at++;
				}
				found.add(at, span.what);
			} else {
				found.add(span.what);
			}
		}
		// A null kind matches every span and gives an Object array.
		T[] result = (T[]) Array.newInstance(kind == null ? Object.class : kind, found.size());
		return found.toArray(result);
	}

	public int getSpanStart(Object what) {
		Span span = find(what);
		return span == null ? -1 : span.start;
	}

	/**
	 * Gives the nearest span edge strictly after start and before limit, or limit when there is
	 * none.
	 */
	public int nextSpanTransition(int start, int limit, Class kind) {
		for (int i = 0; i < mSpans.size(); i++) {
			Span span = mSpans.get(i);
			if (kind != null && !kind.isInstance(span.what)) {
				continue;
			}
			if (span.start > start && span.start < limit) {
				limit = span.start;
			}
			if (span.end > start && span.end < limit) {
				limit = span.end;
			}
		}
		return limit;
	}

	public void removeSpan(Object what) {
		removeSpan(true, what);
	}

	/**
	 * Removes the span; the span watchers are told when doLayout is set.
	 */
	protected void removeSpan(boolean doLayout, Object what) {
		Span span = find(what);
		if (span == null) {
			return;
		}
		mSpans.remove(span);
		if ((span.flags & Spanned.SPAN_COMPOSING) != 0) {
			onComposingChanged(-1, -1);
		}
		if (doLayout) {
			sendSpanRemoved(what, span.start, span.end);
		}
	}

	private void sendSpanAdded(Object what, int start, int end) {
		for (SpanWatcher watcher : getSpans(start, end, SpanWatcher.class)) {
			watcher.onSpanAdded(this, what, start, end);
		}
	}

	private void sendSpanChanged(Object what, int oldStart, int oldEnd, int start, int end) {
		// Asks the watchers over the union of the old and new extents. The end is clipped to the
		// length, since the old end may lie past text that has since been removed.
		for (SpanWatcher watcher : getSpans(Math.min(oldStart, start), Math.min(Math.max(oldEnd, end), length()),
				SpanWatcher.class)) {
			watcher.onSpanChanged(this, what, oldStart, oldEnd, start, end);
		}
	}

	private void sendSpanRemoved(Object what, int start, int end) {
		for (SpanWatcher watcher : getSpans(start, end, SpanWatcher.class)) {
			watcher.onSpanRemoved(this, what, start, end);
		}
	}

	public void setSpan(Object what, int start, int end, int flags) {
		setSpan(true, true, what, start, end, flags);
	}

	/**
	 * Sets the span over start..end, or moves it there. The span watchers are told when doLayout is
	 * set; sendSpanChanged is for subclasses, which may or may not carry the change on.
	 */
	protected void setSpan(boolean doLayout, boolean sendSpanChanged, Object what, int start, int end, int flags) {
		int length = length();
		// Both ends must lie within 0..length, with start no greater than end.
		if (start > end || start < 0 || end > length) {
			throw new IndexOutOfBoundsException("setSpan (" + start + " ... " + end + ") ends beyond length " + length);
		}
		Span span = find(what);
		if (span != null) {
			int oldStart = span.start;
			int oldEnd = span.end;
			span.start = start;
			span.end = end;
			span.flags = flags;
			if ((flags & Spanned.SPAN_COMPOSING) != 0) {
				onComposingChanged(start, end);
			}
			// A span set again at the same place reports no change.
			if (doLayout && (oldStart != start || oldEnd != end)) {
				sendSpanChanged(what, oldStart, oldEnd, start, end);
			}
		} else {
			mSpans.add(new Span(what, start, end, flags));
			if ((flags & Spanned.SPAN_COMPOSING) != 0) {
				onComposingChanged(start, end);
			}
			if (doLayout) {
				sendSpanAdded(what, start, end);
			}
		}
	}
}
