package com.tf.write.filter.rtf;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.base.Fragile;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.filter.IDocPassword;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IW_wordDocumentContainer;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.ImportException;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.UCS;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.Dst_IGNORE;
import com.tf.write.filter.rtf.destinations.Dst_RTF;
import com.tf.write.filter.rtf.destinations.drawingobject.ShapeManager;
import com.tf.write.filter.rtf.destinations.stylesheet.STD;
import com.tf.write.filter.rtf.util.CPGUtility;
import com.tf.write.filter.xmlmodel.W_wordDocument2WriteModelConverter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunStartComment;
import com.tf.write.filter.xmlmodel.w.StyIDMgr;
import com.tf.write.filter.xmlmodel.w.W_font;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.struct.AutoableColor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Importer of Rich Text Format documents. The parser events go to a stack of destinations,
 * starting with Dst_RTF; a destination that a control word opens owns the group in which the word
 * came and is closed with that group. The destinations build a W_wordDocument, which is then
 * converted into the write model.
 * <p>
 * The reader also keeps the document tables the destinations share: fonts, colors, styles,
 * lists, revision authors and annotations (bookmarks and comments) by name.
 */
public class RTFReader extends RTFParser implements Fragile, IFastLoadingImporter, IWriteImporter,
		IW_wordDocumentContainer, RtfConstants {

	/** control word text to its description, shared by all readers */
	private static Map<String, ControlWord> controlWords;

	private final DocumentSession documentSession;

	private W_wordDocument wordDocument;

	private Dst_RTF dstRTF;

	/** open destinations, innermost last */
	private final Stack<Destination> destinations = new Stack<Destination>();

	/** group level at which each open destination was opened */
	private final Stack<Integer> destinationLevels = new Stack<Integer>();

	private final ByteArrayOutputStream pendingBytes = new ByteArrayOutputStream();

	/** fallback characters still to skip after \\uN */
	private int unicodeSkip;

	private String charset = DEFAULT_CHARSET;

	private int codePage = DEFAULT_CODEPAGE;

	private final List<AutoableColor> colors = new ArrayList<AutoableColor>();

	private final Map<Integer, W_style> styles = new HashMap<Integer, W_style>();

	private final Hashtable<STD, W_style> styleTable = new Hashtable<STD, W_style>();

	private final Map<Integer, W_listDef> listDefs = new HashMap<Integer, W_listDef>();

	private final Map<Integer, W_list> lists = new HashMap<Integer, W_list>();

	private final List<String> authors = new ArrayList<String>();

	private final Map<String, AML_annotation> annotations = new HashMap<String, AML_annotation>();

	private final UCS ucs = new UCS();

	private final StyIDMgr styIDMgr = new StyIDMgr();

	private ShapeManager shapeManager;

	private int listDefID = 0;

	private int annotationID = 0;

	private int fitTextID = 0;

	private boolean pasteMode;

	private IFastDocumentLoadListener fastLoadingListener;

	public RTFReader(DocumentSession documentSession) {
		this.documentSession = documentSession;
	}

	// ------------------------------------------------------------------ control word table

	private static synchronized Map<String, ControlWord> getControlWords() {
		// The table is filled in a local map and published only when complete. Synchronization
		// makes the first caller build it once for all readers.
		if (controlWords == null) {
			Map<String, Integer> keys = new HashMap<String, Integer>();
			for (Field field : ControlWord.class.getFields()) {
				if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
					try {
						// The int constant of ControlWord is the key. It is matched by field name
						// to the String constant of RtfControlWordConstants.
						keys.put(field.getName(), field.getInt(null));
					} catch (IllegalAccessException e) {
						// public constant
					}
				}
			}
			Set<String> destinationWords = new HashSet<String>();
			for (String word : DESTINATION_WORDS) {
				destinationWords.add(word);
			}
			Map<String, ControlWord> table = new HashMap<String, ControlWord>();
			for (Field field : RtfControlWordConstants.class.getFields()) {
				if (field.getType() != String.class) {
					continue;
				}
				Integer key = keys.get(field.getName());
				// A text constant without an int constant of the same name is left out, so
				// getControlWord returns null for it.
				if (key == null) {
					continue;
				}
				try {
					String word = (String) field.get(null);
					int type = destinationWords.contains(word) ? ControlWord.DESTINATION
							: ControlWord.OTHERS;
					// Only the three control symbols below get a parameter kind of their own;
					// every other word gets UNKNOWN.
					table.put(word, new ControlWord(word, key.intValue(), ControlWord.UNKNOWN, type));
				} catch (IllegalAccessException e) {
					// public constant
				}
			}
			// control symbols without a text constant of their own
			table.put("~", new ControlWord("~", ControlWord.TILDE, ControlWord.FLAG, ControlWord.SPECIAL_CHARACTERS));
			table.put("|", new ControlWord("|", ControlWord.OR, ControlWord.FLAG, ControlWord.SPECIAL_CHARACTERS));
			table.put(":", new ControlWord(":", ControlWord.COLON, ControlWord.FLAG, ControlWord.SPECIAL_CHARACTERS));
			controlWords = table;
		}
		return controlWords;
	}

	/**
	 * @return the description of a control word, or null when the word is unknown
	 */
	public static ControlWord getControlWord(String word) {
		return getControlWords().get(word);
	}

	// ------------------------------------------------------------------ importing

	public void readContent(RoBinary binary, Document doc, IDocPassword docPassword) throws ImportException {
		try {
			InputStream in = binary.createInputStream();
			try {
				readContent(in, doc, docPassword);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Read failures and format failures both become ImportException code 2.
			throw new ImportException(2);
		}
	}

	public void readContent(InputStream stream, Document doc, IDocPassword docPassword) throws ImportException {
		try {
			read(stream);
		} catch (IOException e) {
			throw new ImportException(2);
		} catch (RtfFileException e) {
			throw new ImportException(2);
		}
		// With a null document the stream is only parsed; the result stays available through
		// getW_wordDocument.
		if (doc != null) {
			doc.setDrawingGroupContainer(getDrawingGroupContainer());
			W_wordDocument2WriteModelConverter converter = new W_wordDocument2WriteModelConverter();
			if (fastLoadingListener != null) {
				converter.addIFastLoadingListener(fastLoadingListener);
			}
			converter.converter(wordDocument, doc, true);
			if (fastLoadingListener != null) {
				// The listener hears end only after the whole conversion.
				fastLoadingListener.end();
			}
		}
	}

	/**
	 * Reads an RTF stream into a new W_wordDocument, which getW_wordDocument() then returns.
	 */
	public W_wordDocument read(InputStream stream) throws IOException, RtfFileException {
		// A stream that cannot mark is wrapped, so isRTF and readRtfContent get one that supports
		// mark and reset.
		InputStream in = stream.markSupported() ? stream : new BufferedInputStream(stream);
		if (!isRTF(in)) {
			throw new RtfFileException("not an rtf stream");
		}
		// init runs only after the format check, so a stream that is not RTF leaves the previous
		// document and tables untouched.
		init();
		readRtfContent(in);
		// Destinations left open by an unbalanced file are closed here. Each one still inside a
		// group gets a single __endgroup.
		while (!destinations.isEmpty()) {
			Destination dst = destinations.pop();
			destinationLevels.pop();
			if (dst.getLevel() > 0) {
				dst.__endgroup();
			}
		}
		return wordDocument;
	}

	private void init() {
		wordDocument = new W_wordDocument();
		shapeManager = new ShapeManager(documentSession);
		destinations.clear();
		destinationLevels.clear();
		pendingBytes.reset();
		unicodeSkip = 0;
		charset = DEFAULT_CHARSET;
		codePage = DEFAULT_CODEPAGE;
		colors.clear();
		styles.clear();
		styleTable.clear();
		listDefs.clear();
		lists.clear();
		authors.clear();
		annotations.clear();
		listDefID = 0;
		annotationID = 0;
		fitTextID = 0;
		dstRTF = null;
	}

	// ------------------------------------------------------------------ destinations

	/**
	 * Makes the destination the current one. It owns the group that is open now and is closed
	 * when that group ends.
	 */
	public void changeDestination(Destination destination) {
		// Pending bytes go to the destination that was current before the push, not to the new
		// one.
		flushBytes();
		destinations.push(destination);
		// The level is recorded before __begingroup, so endGroup at this same level closes the
		// destination.
		destinationLevels.push(new Integer(getLevel()));
		destination.__begingroup();
	}

	public Destination currentDestination() {
		return destinations.isEmpty() ? null : destinations.peek();
	}

	public Dst_RTF getDstRTF() {
		return dstRTF;
	}

	// ------------------------------------------------------------------ parser events

	public void beginGroup() {
		flushBytes();
		endUnicodeSkip();
		// Only the first group creates Dst_RTF. Later groups are counted by the current
		// destination.
		if (destinations.isEmpty()) {
			// the outermost group: {\rtf1 ...}
			dstRTF = new Dst_RTF(this);
			changeDestination(dstRTF);
			return;
		}
		currentDestination().__begingroup();
	}

	public void endGroup() throws RtfFileException {
		flushBytes();
		endUnicodeSkip();
		int level = getLevel();
		// destinations opened in this group end with it
		while (!destinations.isEmpty() && destinationLevels.peek().intValue() >= level) {
			Destination dst = destinations.pop();
			destinationLevels.pop();
			while (dst.getLevel() > 0) {
				dst.__endgroup();
			}
			if (destinations.isEmpty()) {
				return;
			}
			if (destinationLevels.peek().intValue() < level) {
				// the group was opened in the enclosing destination
				currentDestination().__endgroup();
				return;
			}
		}
		// A group that opened no destination ends in the current one.
		if (!destinations.isEmpty()) {
			currentDestination().__endgroup();
		}
	}

	public void handleText(String text) {
		flushBytes();
		Destination dst = currentDestination();
		if (dst == null || text == null) {
			return;
		}
		if (unicodeSkip > 0) {
			int skip = Math.min(unicodeSkip, text.length());
			unicodeSkip -= skip;
			text = text.substring(skip);
			dst.setUnicodeOccurred(false);
			if (text.length() == 0) {
				return;
			}
		}
		dst.handleText(text);
	}

	public void handleByte(byte value) {
		if (unicodeSkip > 0) {
			// the destination drops the first decoded character after a unicode character
			unicodeSkip--;
		}
		// Bytes are buffered until the next event, so a multi-byte code page sequence is decoded
		// in one piece.
		pendingBytes.write(value);
	}

	private void flushBytes() {
		if (pendingBytes.size() > 0) {
			byte[] bytes = pendingBytes.toByteArray();
			pendingBytes.reset();
			Destination dst = currentDestination();
			if (dst != null) {
				dst.handleBytes(bytes);
			}
		}
	}

	private void endUnicodeSkip() {
		// A group boundary or a control word ends any fallback still to be skipped.
		if (unicodeSkip > 0) {
			unicodeSkip = 0;
		}
		Destination dst = currentDestination();
		if (dst != null && dst.isUnicodeOccurred()) {
			dst.setUnicodeOccurred(false);
		}
	}

	public void handleIgnoredDestination() {
		changeDestination(new Dst_IGNORE(this));
	}

	public void unsupportedControlWord(String controlWord) {
	}

	public void unsupportedControlWord(String controlWord, int parameter) {
	}

	public boolean needToSkip() {
		Destination dst = currentDestination();
		return dst != null && dst.needSkipData();
	}

	public boolean handleControlWord(String controlWord) {
		flushBytes();
		endUnicodeSkip();
		Destination dst = currentDestination();
		if (dst == null) {
			return false;
		}
		ControlWord cw = getControlWord(controlWord);
		if (cw == null) {
			return false;
		}
		// a toggle written without a parameter (\b) switches the property on, as \b1 does
		return dst.handleControlWord(cw) || dst.handleControlWord(cw, 1);
	}

	public boolean handleControlWord(String controlWord, int parameter) {
		flushBytes();
		endUnicodeSkip();
		Destination dst = currentDestination();
		if (dst == null) {
			return false;
		}
		if ("u".equals(controlWord)) {
			// signed 16 bit values stand for code points above 32767
			int codepoint = parameter < 0 ? parameter + 65536 : parameter;
			dst.handleUnicode(codepoint);
			dst.setUnicodeOccurred(true);
			unicodeSkip = dst.currentUC();
			return true;
		}
		if ("uc".equals(controlWord)) {
			dst.changeUC(parameter);
			return true;
		}
		ControlWord cw = getControlWord(controlWord);
		if (cw == null) {
			return false;
		}
		return dst.handleControlWord(cw, parameter);
	}

	// ------------------------------------------------------------------ character set

	public void setCharset(String charsetName) {
		// Null resets to the default charset instead of keeping the old one.
		charset = charsetName != null ? charsetName : DEFAULT_CHARSET;
	}

	public String getCharset() {
		return charset;
	}

	public int getCodePage() {
		return codePage;
	}

	public void setCodePage(int codePage) {
		this.codePage = codePage;
	}

	// ------------------------------------------------------------------ document tables

	public W_wordDocument getWordDocument() {
		return wordDocument;
	}

	public W_wordDocument getW_wordDocument() {
		return wordDocument;
	}

	public void putFont(int index, W_font font) {
		wordDocument._fonts.__tbl.put(new Integer(index), font);
	}

	public W_font getFont(int index) {
		return wordDocument._fonts.__tbl.get(new Integer(index));
	}

	/**
	 * @return the font given by \deffN, or null
	 */
	public W_font getDefaultFont() {
		// Null before the \rtf group has created Dst_RTF, or when \deffN names no font.
		return dstRTF == null ? null : getFont(dstRTF.getDeff());
	}

	public void addColor(AutoableColor color) {
		colors.add(color);
	}

	public AutoableColor getColor(int index) {
		// An index outside the color table gives null, not an exception.
		return index >= 0 && index < colors.size() ? colors.get(index) : null;
	}

	public int getColorCount() {
		return colors.size();
	}

	public void addStyle(STD std, W_style style) {
		// The style is kept under its number and under its stylesheet entry; a repeated number
		// replaces the earlier style in the number map only.
		styles.put(new Integer(std.get_index()), style);
		styleTable.put(std, style);
	}

	public W_style getStyle(int index) {
		return styles.get(new Integer(index));
	}

	/**
	 * @return the style id of the style numbered index, or null
	 */
	public String getStyleID(int index) {
		W_style style = getStyle(index);
		return style == null ? null : style.get_styleId();
	}

	/**
	 * @return the styles read so far by the stylesheet entry that defined them
	 */
	public Hashtable<STD, W_style> getStyleTable() {
		return styleTable;
	}

	public StyIDMgr getStyIDMgr() {
		return styIDMgr;
	}

	/**
	 * @return a new id for a list definition
	 */
	public int getListDefID() {
		// The first id is 0.
		return listDefID++;
	}

	/**
	 * Adds a list definition of the list table under its \listidN.
	 */
	public void addListDef(int listID, W_listDef listDef) {
		listDefs.put(new Integer(listID), listDef);
		// The definition also goes into the document; a repeated \listidN replaces only the lookup
		// entry.
		wordDocument._lists.add_listDef(listDef);
	}

	/**
	 * Adds a list definition made from old style numbering (\pn).
	 *
	 * @return the id of the definition
	 */
	public int addListDef(W_listDef listDef) {
		// Any id already on the definition is overwritten.
		listDef._listDefId = getListDefID();
		wordDocument._lists.add_listDef(listDef);
		return listDef._listDefId;
	}

	public W_listDef getListDef(int listID) {
		return listDefs.get(new Integer(listID));
	}

	/**
	 * Adds a list of the list override table under its \lsN.
	 */
	public void addList(int ilfo, W_list list) {
		lists.put(new Integer(ilfo), list);
		wordDocument._lists.add_list(list);
	}

	/**
	 * Adds a list made from old style numbering (\pn) under the next free number.
	 *
	 * @return the number (ilfo) of the list
	 */
	public int addList(W_list list) {
		// The next number is one above the largest used. Example: keys {1, 3} give 4; an empty
		// table gives 1; gaps are not reused.
		int ilfo = 1;
		for (Integer used : lists.keySet()) {
			if (used.intValue() >= ilfo) {
				ilfo = used.intValue() + 1;
			}
		}
		list.set_ilfo(ilfo);
		addList(ilfo, list);
		return ilfo;
	}

	public W_list getList(int ilfo) {
		return lists.get(new Integer(ilfo));
	}

	public void addAuthor(String author) {
		authors.add(author);
	}

	/**
	 * @return the author numbered index in the revision table, or null
	 */
	public String getAuthor(int index) {
		return index >= 0 && index < authors.size() ? authors.get(index) : null;
	}

	public String generateAnnotationId() {
		// Ids are "0", "1", ... in order of the calls, for this reader's lifetime, since init does
		// not reset them to a new sequence after reuse only; init does set the counter back to 0.
		return Integer.toString(annotationID++);
	}

	public int generateFitTextId() {
		return fitTextID++;
	}

	public void addAnnotation(HRunStartBookmark bookmark) {
		// A bookmark without a name is not registered; one with a name already used replaces the
		// earlier entry.
		if (bookmark._name != null) {
			annotations.put(bookmark._name, bookmark);
		}
	}

	/**
	 * Registers a comment start under its reference text; the first start of a reference is kept.
	 */
	public void addAnnotation(String key, HRunStartComment comment) {
		// Bookmarks and comments share one map, so a comment whose key equals a bookmark name is
		// not stored.
		if (key != null && !annotations.containsKey(key)) {
			annotations.put(key, comment);
		}
	}

	public AML_annotation getAnnotation(String name) {
		return name == null ? null : annotations.get(name);
	}

	public UCS getUCS() {
		return ucs;
	}

	public ShapeManager getShapeManager() {
		return shapeManager;
	}

	public boolean isClipboardImport() {
		return pasteMode;
	}

	// ------------------------------------------------------------------ IWriteImporter

	public Hashtable<?, ?> getDataTable() {
		// This importer keeps no data table.
		return null;
	}

	public boolean isDirectConversion() {
		return true;
	}

	public boolean isPasteMode() {
		return pasteMode;
	}

	public void setPasteMode(boolean pasteMode) {
		this.pasteMode = pasteMode;
	}

	public IDrawingGroupContainer getDrawingGroupContainer() {
		return shapeManager == null ? null : shapeManager.getDrawingGroupContainer();
	}

	public void closeImporter() {
		// Only the listener is dropped; the document tables stay until the next read.
		fastLoadingListener = null;
	}

	public InputStream getXmlSource() throws IOException, InvalidFormatException {
		throw new UnsupportedOperationException();
	}

	public DocumentSession getDocumentSession() {
		return documentSession;
	}

	public void addIFastLoadingListener(IFastDocumentLoadListener listener) {
		fastLoadingListener = listener;
	}

	/**
	 * Decodes code page bytes with the document charset.
	 */
	public String decode(byte[] bytes) {
		// Decoding uses the charset, not the code page number; the two are set separately.
		return CPGUtility.bytesToUnicode(bytes, charset);
	}
}
