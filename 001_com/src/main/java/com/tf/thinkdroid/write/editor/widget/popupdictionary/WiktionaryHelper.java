/*
 * Fetches the wikitext of a word from the Wiktionary API for English or Korean and rewrites it
 * into a small HTML page. getDictionaryContent sets the per-language section filter and the
 * ordered list of regex rewrite rules in instance fields, builds the query URL, downloads the JSON
 * through getUrlContent, joins the revision text of every found page and hands it to formatText.
 * formatText keeps only allowed sections, applies the rules in order and prepends a stylesheet and
 * the word as a heading. Because the rules live in shared fields, each lookup must finish
 * configuring them before formatting.
 */
package com.tf.thinkdroid.write.editor.widget.popupdictionary;

import android.net.Uri;
import android.text.TextUtils;

import com.tf.common.i18n.TFLocale;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 이 클래스에서는 IDicContentHelper로부터 정의된 인터페이스의 주요사항을 준수한다.<br>&nbsp;<br><p>
 * wiktionary 사전에서 관련된 내용을 가져와 화면에 표시할 형태로 편집한다.
 * 언어에 따라 어느 wiktionary로부터 데이터를 가져오느냐를 구분한다.
 * 예: 영어 wiktionary와 한국어 wiktionary
 */
public final class WiktionaryHelper implements IDicContentHelper {
	/**
	 * Reusable 4096-byte read buffer shared by all instances; it is used only inside
	 * getUrlContent.
	 */
	private static byte[] sBuffer = new byte[4096];

	/**
	 * Per-lookup configuration written by getDictionaryContent and read by formatText; formatText
	 * relies on them being set beforehand.
	 */
	private Pattern validSections;
	private Pattern sectionSplit;
	private String endSection;
	private List<FormatRule> formatRules;

	/**
	 * 사전의 내용을 화면에 그려지기 위해 편집하는 작업을 수행한다.
	 * 
	 * @param word 검색 단어
	 * @param text 편집할 내용
	 * @return 사전의 컨텐츠
	 */
	private String formatText(String word, String text) {
		String content = null;
		do {
			if (text == null) {
				break;
			}

			// The sentinel starts with "*'''", which satisfies the Korean split's lookahead, so
			// the last real Korean section is followed by a section start and gets matched.
			text = text + endSection;

			StringBuilder sb = new StringBuilder();
			Matcher sectionMatch = sectionSplit.matcher(text);

			// group(1) is the section heading, and matches() requires the whole heading to fit:
			// English "Proper noun" passes while "Etymology" is dropped; Korean "1." passes while
			// "12." is dropped.
			while (sectionMatch.find()) {
				if (validSections.matcher(sectionMatch.group(1)).matches()) {
					sb.append(sectionMatch.group());
				}
			}
			text = sb.toString();

			// Rules run in list order, each on the output of the previous one, so reordering
			// changes the result, as with bold ''' needing to run before italic ''.
			for (FormatRule rule : formatRules) {
				Matcher match = rule.mPattern.matcher(text);
				text = match.replaceAll(rule.mReplaceWith);
			}

			// If nothing survives, null is returned, and LookupTask then shows its no-results
			// message.
			if (TextUtils.isEmpty(text)) {
				break;
			}

			// The word is HTML-escaped before it goes into the heading; the fixed stylesheet sizes
			// the headings, lists and quotes and hides interProject and noprint blocks.
			content = "<style>" +
				"h2 {font-size:1.1em;font-weight:bold;} " +
				"h3 {font-size:0.9em;font-weight:normal;text-decoration:underline;} " +
				"a {color:#6688cc;} " +
				"ol {font-size:0.9em; padding-left:1.5em;} " +
				"blockquote {font-size:0.9em; margin-left:0em;} " +
				".interProject, .noprint {display:none;} " +
				"li, blockquote {font-size:0.9em; margin-top:0.5em;margin-bottom:0.5em;}" +
				"</style>" + "<h2>" + TextUtils.htmlEncode(word) + "</h2>" + text;
		} while(false);

		return content;
	}

	/**
	 * 주어진 URL의 본문을 가져온다
	 * @param url 본문을 가져오기 위한 URL
	 * @return 가져온 본문
	 * @throws ApiException 본문을 가져오는 도중 에러발생시 
	 */
	private synchronized String getUrlContent(String url) throws ApiException {
		// A new client is created for each call; a status other than 200 and any IOException both
		// become ApiException.
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);

		try {
			HttpResponse responseGet= client.execute(get);
			StatusLine responseStatus=responseGet.getStatusLine();

			if (responseStatus.getStatusCode()!=200) {
				throw new ApiException("Invalid resoponse : "+responseStatus.toString());
			} else {
				HttpEntity entity = responseGet.getEntity();
				InputStream data=entity.getContent();

				int len = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while ((len = data.read(sBuffer)) != -1) {
					baos.write(sBuffer,0,len);
				}

				// The bytes are decoded with the platform default charset.
				return new String(baos.toByteArray());
			}
		} catch(IOException e) {
			throw new ApiException("Problem communicating with API", e);
		}
	}

	/**
	 * 주어진 언어 및 단어의 사전 본문을 가져와 리턴한다.
	 * 
	 * @param lang 사전에서 찾을 언어
	 * @param word 사전에서 찾을 단어
	 * @return 사전의 본문
	 * @throws ApiException API수행 도중 에러발생
	 * @throws ParseException 컨텐츠 파싱 도중 에러발생
	 */
	public final String getDictionaryContent(Languages lang, String word)
		throws ParseException, ApiException
	{
		try {
			// A null or empty word is reported as ParseException, which LookupTask turns into the
			// no-results message.
			if (word == null || word.length() <= 0) {
				throw new ParseException("", new Throwable());
			}

			// Queries the lowercase form and the capitalized form together, joined by "|"; for
			// example "hELLo" becomes "hello|Hello" and "a" becomes "a|A".
			String titles = word.toLowerCase() + "|";
			titles += word.substring(0,1).toUpperCase() + word.toLowerCase().substring(1);

			String content;
			boolean doExpansion;
			formatRules = new ArrayList<FormatRule>();

			switch (lang) {
			case KOREAN :
				// 섹션 제목이 "1." 과 같은 형태인 섹션만 사용한다.
				endSection = "\n*'''Stub section'''";
				// Korean sections are headed by bold list items such as "*'''1.'''", and only
				// headings that are a single digit and a dot are kept.
				validSections = Pattern.compile("\\d\\.");
				sectionSplit = Pattern.compile("^\\*'''(.+?)'''.+?(?=^\\*''')", Pattern.MULTILINE
					| Pattern.DOTALL);
				doExpansion = false;


				formatRules = new ArrayList<FormatRule>();
				// Each Korean section heading becomes an h3 built from the text after the bold
				// label, with the numbered list closed before it and reopened after it.
				formatRules.add(new FormatRule("\\*'''(.+?)'''(.+?).$", "</ol><h3>$2</h3><ol>",
					Pattern.MULTILINE));

				formatRules.add(new FormatRule("\\[\\[([^\\|\\]]+\\|)?(.+?)\\]\\]", "$2",
					Pattern.MULTILINE));


				// Lines starting with one of the named template markers become list items, and
				// some keep the marker word in parentheses.
				formatRules.add(new FormatRule("\\{\\{(관용구)\\}\\}(.+?).$", "<li>($1)$2</li>",
					Pattern.MULTILINE));
				formatRules.add(new FormatRule("\\{\\{(타동사)\\}\\}", "<li>$1</li>",
					Pattern.MULTILINE));
				formatRules.add(new FormatRule("\\{\\{(동사)\\}\\}", "<li>$1</li>",
					Pattern.MULTILINE));
				formatRules.add(new FormatRule("\\{\\{(명사)\\}\\}", "<li>$1</li>",
					Pattern.MULTILINE));
				formatRules.add(new FormatRule("\\{\\{(예문)\\}\\}(.+?)(\\{\\{(.+?)\\}\\})*.$", "<li>$2</li>",
					Pattern.MULTILINE));
				formatRules.add(new FormatRule("\\{\\{(참조)\\}\\}(.+?).$", "<li>($1)$2</li>",
					Pattern.MULTILINE));
				formatRules.add(new FormatRule("\\{\\{(파생어)\\}\\}(.+?)(\\]\\])*$", "<li>($1)$2</li>",
					Pattern.MULTILINE));


						formatRules.add(new FormatRule("'''(.+?)'''", "<b>$1</b>"));

				// Strips leftover {{...}} templates, then blanks any line that has a colon with
				// text on both sides.
				formatRules.add(new FormatRule("\\{+(.+?)\\}+", "", Pattern.MULTILINE));
				formatRules.add(new FormatRule(".+?\\:.+?$", "", Pattern.MULTILINE));
				break;


			default : // Languages.ENGLISH
				endSection = "\n*'''Stub section'''";
				doExpansion = true;
				// English keeps only part-of-speech sections, matched without regard to case.
				validSections = Pattern.compile("(verb|noun|adjective|pronoun|proper noun|interjection)",
					Pattern.CASE_INSENSITIVE);
				sectionSplit = Pattern.compile("^=+(.+?)=+.+?(?=^=)", Pattern.MULTILINE
					| Pattern.DOTALL);

				formatRules.add(new FormatRule("^=+(.+?)=+", "</ol><h3>$1</h3><ol>",
					Pattern.MULTILINE));
				// The most specific list forms go first: "#:" and "#*:" lines become quotes and
				// "#*" lines become bullets, before "^#+" would turn them into plain items.
				formatRules.add(new FormatRule("^#+\\*?:(.+?)$", "<blockquote>$1</blockquote>",
					Pattern.MULTILINE));
				formatRules.add(new FormatRule("^#+:?\\*(.+?)$", "<ul><li>$1</li></ul>",
					Pattern.MULTILINE));
				formatRules.add(new FormatRule("^#+(.+?)$", "<li>$1</li>", Pattern.MULTILINE));


						// The format string has no specifiers, so String.format returns "$1"
						// unchanged and a plain [[target]] link becomes its target text.
						formatRules.add(new FormatRule("\\[\\[([^:\\|\\]]+)\\]\\]", String.format("$1",
					"wiktionary", "lookup")));
				formatRules.add(new FormatRule("\\[\\[([^:\\|\\]]+)\\|([^\\]]+)\\]\\]",
					String.format("$2", "wiktionary", "lookup")));

				formatRules.add(new FormatRule("'''(.+?)'''", "<b>$1</b>"));
				// Italics need a character other than a quote on each side of the '' markers, so
				// ''' bold runs that are left over are not split.
				formatRules.add(new FormatRule("([^'])''([^'].*?[^'])''([^'])", "$1<i>$2</i>$3"));


						// Removes templates, namespaced links, external links and category links,
						// with DOTALL so a template can span several lines.
						formatRules.add(new FormatRule("(\\{+.+?\\}+|\\[\\[[^:]+:[^\\\\|\\]]+\\]\\]|\\[http.+?\\]|\\[\\[Category:.+?\\]\\])",
					"", Pattern.MULTILINE | Pattern.DOTALL));


						// Any remaining [[target|label]] link becomes its label, and a link
						// without a label becomes its text.
						formatRules.add(new FormatRule("\\[\\[([^\\|\\]]+\\|)?(.+?)\\]\\]", "$2", Pattern.MULTILINE));

				break;
			}

			// Uri.encode also escapes the "|" separator, so both titles travel as one query
			// parameter.
			titles = Uri.encode(titles);
			String exp = "";
			if (doExpansion)
				exp = "&rvexpandtemplates=true";

			String language = null;
			switch (lang) {
			case KOREAN :
				language = TFLocale.KOREAN.getLanguage();
				break;

			default :
				language = TFLocale.ENGLISH.getLanguage();
				break;
			}
			// The setting "write.dictionary.url" points the look-up at another server (the
			// stand-in on this machine); "%s" in it takes the language.
			String api = System.getProperty("write.dictionary.url", "https://%s.wiktionary.org/w/api.php");
			// The placeholders are filled in order with language, titles and exp, so the API
			// address must contain exactly one %s, for the language.
			String url = String.format(api + "?action=query&prop=revisions&"
				+ "titles=%s&rvprop=content&format=json%s", language, titles, exp);

			String response = getUrlContent(url);
			// A reply without "query" or "pages" throws JSONException, which is reported as
			// ParseException.
			JSONObject d=new JSONObject(response);
			JSONObject q=d.getJSONObject("query");
			JSONObject p=q.getJSONObject("pages");

			StringBuilder sb = new StringBuilder();
			JSONObject page;
			Iterator<?> itr = p.keys();

			while (itr.hasNext()) {
				String key = (String)itr.next();
				page = p.getJSONObject(key);

				// Titles that do not exist come back without "pageid" and are skipped; for each
				// found page, the text of its first revision is appended, followed by a blank
				// line.
				if (page.has("pageid")) {
					JSONArray revisions = page.getJSONArray("revisions");
					JSONObject rev = revisions.getJSONObject(0);
					String revText = rev.getString("*");

					sb.append(revText);
					sb.append("\n\n");
				}
			}

			String text = sb.toString();

			content = formatText(word, text);

			return content;
		} catch(IDicContentHelper.ApiException e) {
			// An ApiException is thrown again as a new one that carries only the message.
			throw new IDicContentHelper.ApiException(e.getMessage());
		} catch(JSONException e) {
			throw new IDicContentHelper.ParseException("Problem parsing API response", e);
		}
	}

	/**
	 * One rewrite step, a compiled pattern and a replacement that may refer to groups as $n; the
	 * two-argument constructor compiles without flags.
	 */
	private static final class FormatRule {
		Pattern mPattern;
		String mReplaceWith;

		public FormatRule(String pattern, String replaceWith) {
			this(pattern, replaceWith, 0);
		}

		public FormatRule(String pattern, String replaceWith, int flags) {
			mPattern = Pattern.compile(pattern, flags);
			mReplaceWith = replaceWith;
		}
	}
}
