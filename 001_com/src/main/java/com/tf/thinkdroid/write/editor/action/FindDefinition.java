/*
 * Looks up the selected text in a popup dictionary. The text is read from the selection's story,
 * and a LookupTask for the language stored in shared preferences is attached to a new
 * PopupDictionary. The screen rectangles of the selection's two ends decide where the popup goes.
 * It sits beside a span that is no wider than the popup and lies near a window edge; otherwise it
 * is centred below or above the span. When neither fits, it falls back to a side position and a
 * vertical fallback. The lookup and the popup start only when the selection start maps to a
 * rectangle.
 */
package com.tf.thinkdroid.write.editor.action;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.widget.popupdictionary.IDicContentHelper;
import com.tf.thinkdroid.write.editor.widget.popupdictionary.LookupTask;
import com.tf.thinkdroid.write.editor.widget.popupdictionary.PopupDictionary;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.util.Converter;
import com.tf.write.view.RootView;

import java.awt.Rectangle;

public class FindDefinition extends WriteEditModeAction {
    public FindDefinition(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_find_definition);
    }

    @Override
    protected void doIt(Extras extras) {
        WriteEditorActivity activity = getActivity();
        AndroidDocument document = activity.getDocument();
        Range range = document.getSelection().current();
        Story story = document.getStory(range.mStory);
        String word = null;
        try {
            // The length is end offset minus start offset. On BadLocationException the error is
            // logged and word stays null, which is still passed to LookupTask.
            word = story.getText(range.getStartOffset(), range.getEndOffset() - range.getStartOffset());
        } catch (BadLocationException e) {
            Log.e(FindDefinition.class.toString(), e.getMessage());
            e.printStackTrace();
        }
        PopupDictionary dict = new PopupDictionary(activity);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // The stored value must be a Languages constant name, because valueOf throws
        // IllegalArgumentException for any other string; ENGLISH is used when nothing is stored.
        String langs = prefs.getString("write_pref_key_dictionary_language", IDicContentHelper.Languages.ENGLISH.toString());
        IDicContentHelper.Languages lang = IDicContentHelper.Languages.valueOf(langs);

        dict.backgroundWorker = new LookupTask(dict, lang, word);

        View rootview = activity.getRootView();

        // Mark and dot give the rectangles of the selection's two ends in root-view coordinates,
        // which are later shifted by the view's on-screen position.
        Rectangle start = ((RootView) rootview).modelToView(range.mStory, range.mMark, range.mMarkBias);
        Rectangle end = ((RootView) rootview).modelToView(range.mStory, range.mDot, range.mDotBias);

        if (start != null) {
            int dict_height = (int) TFPopupDimensUtil.getDictionaryWidth();
            int dict_width = (int) TFPopupDimensUtil.getDictionaryWidth();
            int windowWidth = activity.getContainerView().getMeasuredWidth();
            int windowHeight = activity.getContainerView().getMeasuredHeight();

            int topLeft[] = new int[2];
            rootview.getLocationOnScreen(topLeft);

            int filenameLeft;
            int filenameRight;
            int filenameWidth;
            // On a single line the span runs from start.x to end.x, clipped to 0 and the window
            // width. For example, start.x 100, end.x 300 and the root view at x 20 give left 120,
            // right 320 and width 200.
            if (start.y == end.y) {
                filenameLeft = Math.max(0, (topLeft[0] + start.x));
                filenameRight = Math.min(end.x + topLeft[0], windowWidth);
                filenameWidth = filenameRight - filenameLeft;
            } else {
                // Across lines, the span width is the first line's content width converted from
                // twips to pixels, measured from the start position and clipped to the window.
                int myLinewidth = Math.round(Converter.twip2pixel(((AndroidEditorRootView) rootview)
                        .getLineView(story.id, range.mMark, range.mMarkBias).getContentWidth()));

                filenameLeft = Math.max(0, (topLeft[0] + start.x));
                filenameRight = Math.min(myLinewidth + filenameLeft, windowWidth);
                filenameWidth = filenameRight - filenameLeft;
            }

            int startX = 0;
            int startY = 0;
            // Side placement needs a span no wider than the popup, with no more than the popup's
            // width of room on its left or on its right.
            if (filenameWidth <= dict_width && (filenameLeft <= dict_width || windowWidth - filenameRight <= dict_width)) {
                // place the popup beside the selection
                int top = topLeft[1] + start.y;
                int bottomRemain = windowHeight - top;
                startX = filenameRight;
                // The popup goes right of the span by default. If it does not fit there it goes
                // left of the span, and otherwise flush with the window's right edge.
                if (windowWidth - filenameRight < dict_width) {
                    if (filenameLeft >= dict_width) {
                        startX = filenameLeft - dict_width;
                    } else {
                        startX = windowWidth - dict_width;
                    }
                }
                // The popup's top aligns with the line top when there is room below. Otherwise its
                // bottom aligns with the line bottom, and if neither fits it is centred vertically
                // in the container.
                if (bottomRemain >= dict_height) {
                    startY = topLeft[1] + start.y;
                } else if (top >= dict_height) {
                    startY = topLeft[1] + start.y - dict_height + start.height;
                } else {
                    startY = (windowHeight - dict_height) / 2;
                }
            } else {
                // centre the popup below or above the selection
                startX = (filenameWidth - dict_width) / 2 + filenameLeft;
                int top = topLeft[1] + start.y;
                int bottomRemain = windowHeight - top + start.height;
                // The popup goes below the line when there is room, otherwise it ends at the line
                // top. Failing both, it moves beside the span using the side rule above, with its
                // own vertical fallback.
                if (bottomRemain >= dict_height) {
                    startY = topLeft[1] + start.y + start.height;
                } else if (top >= dict_height) {
                    startY = top - dict_height;
                } else {
                    if (windowWidth - filenameRight >= dict_width) {
                        startX = filenameRight;
                    } else if (filenameLeft >= dict_width) {
                        startX = filenameLeft - dict_width;
                    } else {
                        startX = windowWidth - dict_width;
                    }
                    if (start.height + bottomRemain >= dict_height) {
                        startY = topLeft[1] + start.y;
                    } else if (start.height + top >= dict_height) {
                        startY = topLeft[1] + start.y + start.height;
                    } else {
                        startY = (windowHeight - dict_height) / 2;
                    }
                }
            }
            // The lookup task starts before the popup is shown at the computed absolute
            // coordinates with no gravity.
            dict.backgroundWorker.execute();
            dict.popupWindow.showAtLocation(rootview, Gravity.NO_GRAVITY, startX, startY);
        }
    }
}
