/*
 * Runs one dictionary lookup for a single word off the UI thread and shows the result in the
 * popup. onPreExecute shows the progress bar, doInBackground fetches HTML through the popup's
 * content helper, and onPostExecute loads that HTML into the popup's web view and hides the bar.
 * API errors, parse errors and a null result each become a localized message, so the web view
 * always gets a string.
 */
package com.tf.thinkdroid.write.editor.widget.popupdictionary;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tf.thinkdroid.write.R;

/**
 * <ul>
 *   <li>사전의 내용을 가져오기 위해 수행되는 백그라운드 태스크</li>
 *   <li>
 *     <ol>
 *       <li>백그라운드에서 사전에서 관련된 본문을 가져온다.</li>
 *       <li>가져온 본문을 팝업창에 표시한다.</li>
 *     </ol>
 *   </li>
 * </ul>
 */
public final class LookupTask extends AsyncTask<Object, Object, Object> {
	/**
	 * Lookup language and word, fixed at construction; a task instance serves exactly one lookup.
	 */
	private IDicContentHelper.Languages lang;
	private String word;
	private final PopupDictionary popupDictionary;

	/**
	 * Constructor
	 * 
	 * @param d 사전 팝업뷰
	 * @param lang 사전에서 찾을 언어
	 * @param word 사전에서 찾을 단어
	 */
	public LookupTask(PopupDictionary d, IDicContentHelper.Languages lang, String word) {
		this.popupDictionary = d;
		this.lang = lang;
		this.word = word;
	}

	/**
	 * 백그라운드에서 수행되어야 하는 사전의 내용을 가져오는 작업을 수행한다.
	 */
	private String lookupDictionary() {
		// Runs on the background thread; the popup's contentHelper decides which source is
		// queried.
		String content = null;
		IDicContentHelper.Languages lang = this.lang;
		String word = this.word;
		Resources resources = popupDictionary.context.getResources(); 
		try {
			if (word != null) {
				content = popupDictionary.contentHelper.getDictionaryContent(lang, word);
			}
		} catch (IDicContentHelper.ApiException e) {
			content = resources.getString(R.string.write_msg_dictionary_invalid_response);
			Log.e(popupDictionary.TAG, "Problem making wiktionary request", e);
		} catch (IDicContentHelper.ParseException e) {
			content = resources.getString(R.string.write_msg_dictionary_no_results, htmlEncode(word));
			Log.e(popupDictionary.TAG, "Problem making wiktionary request", e);
		}

		// Covers a null word and a helper that returned null; both show the no-results message,
		// with a null word passed through as null.
		if (content == null)  {
			content = resources.getString(R.string.write_msg_dictionary_no_results, htmlEncode(word));
		}
		// Once the popup window stops being focusable the task cancels itself; a cancelled
		// AsyncTask gets onCancelled instead of onPostExecute, so the text is never loaded.
		if (!popupDictionary.popupWindow.isFocusable()) {
			cancel(true);
		}
		return content;
	}

	/**
	 * Escapes HTML special characters so the word shows as plain text inside the HTML message.
	 */
	private static String htmlEncode(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return lookupDictionary();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the UI thread; the result is always the String built by lookupDictionary.
		popupDictionary.contentView.loadDataWithBaseURL("wiktionary", (String)result, "text/html", "utf-8", null);

		popupDictionary.progBar.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the bar is visible for the whole fetch.
		popupDictionary.progBar.setVisibility(View.VISIBLE);
	}

	@Override
    protected final void onProgressUpdate(Object... progress) {
	}
}
