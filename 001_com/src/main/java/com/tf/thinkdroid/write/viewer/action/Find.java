/*
 * Runs a case-insensitive search over the text of every paragraph element in the document and
 * turns all hits into the selection. Each keyword edit in the finder view re-enters doIt, which
 * interrupts the running FindThread and starts a new one. The thread collects matches in document
 * order, picks as focus the first match drawn below the current scroll top, rebuilds the selection
 * under its lock, then reports through done. An empty keyword collapses the current selection
 * range to its start instead.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.util.ModelUtils;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

/**
 * Writer viewer specific 'Find' action.<br>
 * if a keyword is provided, it is searched in a background thread; otherwise the selection collapses to its start.
 */
public final class Find extends AbstractFind implements FinderView.OnKeywordChangeListener {
    /**
     * Last search started, kept so a newer keyword can interrupt it; the old thread is not joined
     * and stops at its next isInterrupted check.
     */
    private FindThread mCurrentFindThread = null;
    
    public Find(WriteActivity activity, int actionId) {
        // Always registers under R.id.write_action_find, whatever id is passed in.
        super(activity, R.id.write_action_find);
    }
    
    @Override
    protected final void doIt(Extras extras) {
        // interrupt only sets a flag; an interrupted FindThread skips updating the selection and
        // the message, leaving that to the newer search.
        if (mCurrentFindThread != null && mCurrentFindThread.isAlive()) {
            mCurrentFindThread.interrupt();
        }
        
        CharSequence keyword = null;
        if (extras != null) {
            keyword = (CharSequence) extras.get("write.action.find.keyword");
        }
        if (keyword != null && keyword.length() > 0) {
            mCurrentFindThread = new FindThread(keyword);
            mCurrentFindThread.start();
        } else {
            Selection selection = getActivity().getDocument().getSelection();
            Range range = selection.current();
            // Replaces the matches with an empty range at the start of the current range;
            // done(null) keeps the no-match message from appearing for an empty keyword.
            selection.addRange(new Range(range.mStory, range.getStartOffset(),
                    Position.Bias.Forward, range.getStartOffset(), Position.Bias.Forward), true);
            done(null);
        }
    }

    private final class FindThread extends Thread {
        private String mKeyword = null;
        
        FindThread(CharSequence keyword) {
            // Lowercased once here; each paragraph's text is lowercased too, so indexOf compares
            // without case.
            mKeyword = keyword.toString().toLowerCase();
        }

        /**
         * Walks each w_p element and appends one range per hit, with offsets converted from
         * paragraph text to story offsets.
         */
        private void find(Vector<Range> ranges) {
            AndroidDocument doc = getActivity().getDocument();
            Story.Element element = null;
            
            int k = 0;
            int length = mKeyword.length();
            try {
                Iterator<Story.Element> it = new ModelUtils.ElementIterator(doc, XML.Tag.w_p);
                while (it.hasNext() && !isInterrupted()) {
                    element = it.next();
                    Story story = element.getStory();
                    int storyId = story.id;
                    // getText reads the span minus one character, so requiring span > length keeps
                    // the text at least as long as the keyword; for keyword "ab" and span 3 the
                    // text has 2 characters and limit is 0.
                    if (element.getEndOffset() - element.getStartOffset() > length) { // skip paragraphs not longer than the keyword
                        String text
                                = story.getText(
                                        element.getStartOffset(),
                                        element.getEndOffset() - element.getStartOffset() - 1)
                                        .toLowerCase();
                        // limit is the last index where a full match could start.
                        int limit = text.length() - length;
                        for (int i = 0; i <= limit && !isInterrupted();) {
                            k = text.indexOf(mKeyword, i);
                            if (-1 < k) {
                                // k is an index in the paragraph text; adding the element's start
                                // offset gives the story offset.
                                ranges.add(new Range(storyId, k + element.getStartOffset(),
                                        Position.Bias.Forward, k + element.getStartOffset() + length,
                                        Position.Bias.Forward));
                                // Resuming after the hit keeps matches from overlapping: "aa" in
                                // "aaaa" yields starts 0 and 2, not 1.
                                i = k + length;
                            } else {
                                break;
                            }
                        }
                    }
                }
            } catch (BadLocationException e) {
                // The scan stops here but ranges found so far stay in the list and are still used
                // by run.
                e.printStackTrace();
            }
        }
        
        public final void run() {
            Selection selection = getActivity().getDocument().getSelection();
            try {
                // The lock covers both the search and the selection rebuild and is released in
                // finally, even when interrupted.
                selection.lock();
                
                int targetIndex = 0;
                int yOfFirstVisibleParagraph;
                Rectangle rect;
                Vector<Range> ranges = new Vector<Range>();
                find(ranges);
                if (!isInterrupted()) {
                    if (ranges.size() > 0) {
                        // The container's scroll offset is compared with the view y of each match
                        // to find the first match below the visible top.
                        yOfFirstVisibleParagraph = getActivity().getContainerView().getScrollY();
                        int i = 0;
                        
                        for (i = 0; i < ranges.size(); i++) {
                            rect = getActivity().getRootView().modelToView(
                                    ranges.get(i).mStory, 
                                    ranges.get(i).getStartOffset(), Position.Bias.Forward);
                        
                            // A null rectangle is passed over; with scrollY 500 and matches at y
                            // 100, 480 and 620, index 2 is chosen.
                            if (rect != null && rect.y > yOfFirstVisibleParagraph) {
                                break;
                            }
                        }
                        
                        // When no match lies below the scroll top, focus wraps to the first match.
                        if (i >= ranges.size()) {
                            targetIndex = 0;
                        } else {
                            targetIndex = i;
                        }
                        
                        // The selection is rebuilt with the false flags, then setFocus, then a
                        // single explicit fireSelectionChange.
                        selection.clear(false);
                        for(i = 0; i < ranges.size(); i++) {
                            selection.addRange(ranges.get(i), false, false);
                        }
                        selection.setFocus(targetIndex, false);
                        selection.fireSelectionChange();
                    } else {
                        // No matches: collapse to the start of the current range, as doIt does for
                        // an empty keyword.
                        Range range = selection.current();
                        selection.addRange(new Range(range.mStory, range.getStartOffset(),
                                Position.Bias.Forward, range.getStartOffset(), Position.Bias.Forward),
                                true);
                    }
                    // Passing the keyword lets _done show the no-match message when nothing was
                    // found.
                    done(mKeyword);
                }
            } finally {
                selection.unlock();
            }
        }        
    }
    
    /**
     * Stores the keyword under the key doIt reads and goes through action, so every edit restarts
     * the search.
     */
    public final void onKeywordChange(CharSequence keyword) {
        Extras extras = new Extras(1);
        extras.put("write.action.find.keyword", keyword);
        action(extras);
    }
}
