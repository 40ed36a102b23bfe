package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.NSHandler;
import com.tf.drawing.openxml.drawingml.im.chart.DrawingMLChartHandler;
import com.tf.drawing.openxml.vml.im.VMLHandler;
import com.seltatec.io.DocumentSession;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX content handler for one presentation part that routes each element to a namespace handler.
 * Handlers are created lazily and reused across parts until close().
 */
public final class DefaultPptxHandler extends DefaultHandler {

	private PptxHandler pptxHandler;

	/**
	 * PresentationMLHandler
	 */
	private PresentationMLHandler presentationMLHandler;
	
	/**
	 * DrawingMLHandler
	 */
	private DrawingMLHandler drawingMLHandler;
	
	/**
	 * VMLHandler
	 */
	private VMLHandler vMLHandler;
	
	/**
	 * DrawingMLChartHandler
	 */
	private DrawingMLChartHandler chartHander;
	
	/**
	 * The stack that is used when parse the xml tag.
	 */
	Stack<String> tagStack;
	
	/**
	 * It skips the startElement()/endElement() if the current tag is in the
	 * list. e.g. picLocks
	 */
	ArrayList<String> skipList = new ArrayList<String>();

	/**
	 * It skips the startElement()/endElement() if the stack top tag is in the
	 * list. e.g. oleObj
	 */
	ArrayList<String> skipChildList = new ArrayList<String>();
	
	/**
	 * Local names from the DrawingML main namespace that go to the PresentationML handler instead
	 * of the DrawingML handler.
	 */
	ArrayList<String> pptxDrawingList = new ArrayList<String>();
	
	/**
	 * Handler picked for the most recent start tag. Text from characters() goes to it, even text
	 * that follows a child's end tag.
	 */
	NSHandler lastHandler;
	
	/**
	 * Constructor
	 */
	public DefaultPptxHandler(final PptxHandler pptxHandler) {
		tagStack = new Stack<String>();
		this.pptxHandler = pptxHandler;
		
		//	Tags that are not passed to any handler
		skipList.add("picLocks");
		skipList.add("spLocks");
		skipList.add("grpSpLocks");
		skipList.add("graphicFrameLocks");
		skipList.add("cxnSpLocks");

		skipChildList.add("oleObj");
		
		// table
		pptxDrawingList.add("graphic");
		pptxDrawingList.add("graphicData");
		pptxDrawingList.add("tbl");
		pptxDrawingList.add("tblGrid");
		pptxDrawingList.add("gridCol");
		pptxDrawingList.add("tblCol");
		pptxDrawingList.add("tblPr");
		pptxDrawingList.add("tableStyleId");
		pptxDrawingList.add("tr");
		pptxDrawingList.add("tc");
		pptxDrawingList.add("tcPr");
		
		pptxDrawingList.add("masterClrMapping");
		pptxDrawingList.add("overrideClrMapping");
		pptxDrawingList.add("txBody");
		
		pptxDrawingList.add("grpFill");
		
		pptxDrawingList.add("videoFile");
		pptxDrawingList.add("audioFile");
		pptxDrawingList.add("wavAudioFile");
		
		pptxDrawingList.add("relIds");

	}

	/**
	 * Close
	 */
	public final void close() {
		// The chart and VML handlers are kept here. Calling getHandler after close() builds a new
		// PresentationML handler on a null PptxHandler.
		pptxHandler = null;
		if (presentationMLHandler != null) {
			presentationMLHandler.close();
			presentationMLHandler = null;
		}
		if (drawingMLHandler != null) {
			drawingMLHandler = null;
		}
	}

	/**
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 * @param uri
	 *            The Namespace URI
	 * @throws SAXException
	 *             Any SAX exception, possibly wrapping another exception
	 */
	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {

		// skip children of oleObj tag
		if (tagStack.size() > 0 && skipChildList.contains(tagStack.peek())) {
			// Children of a skipChildList tag are never pushed, so the stack top stays on that tag
			// until its own end tag.
			return;
		}

		// check skip tag
		tagStack.push(localName);

		// skip tag
		if (skipList.contains(localName)) {
			// Skipped tags stay on the stack so that endElement can pop them in step.
			return;
		}

		// lastHandler is overwritten here even when the result is null, so text under an unrouted
		// tag is dropped.
		NSHandler handler = getHandler(uri, localName);
		lastHandler = handler;
		if (handler != null) {
			
			// Tag context is pushed only when a handler exists. endElement pops it under the same
			// condition, which keeps both in step as long as getHandler gives the same answer for
			// the end tag.
			pptxHandler.getTagContext().add(localName);
			handler.start(uri, localName, attributes);
		}
	}

	/**
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 * @param uri
	 *            The Namespace URI, or the empty string if the element has no
	 *            Namespace URI or if Namespace processing is not being
	 *            performed.
	 * @throws SAXException
	 *             Any SAX exception, possibly wrapping another exception
	 */
	@Override
	public final void endElement(String uri, String localName, String name) throws SAXException {

		// skip children of oleObj tag
		if (tagStack.size() > 0 && skipChildList.contains(tagStack.peek())) {
			// Only the skipped tag's own end tag pops it. Ends of its children are ignored because
			// those children were never pushed.
			if (localName.equals(tagStack.peek())) {
				tagStack.pop();
			}
			return;
		}

		// check skip tag
		tagStack.pop();

		// skip tag
		if (skipList.contains(localName)) {
			return;
		}

		// Routing is worked out again at the end tag. It can differ from the start tag when the
		// table or text state changed in between, which would leave the tag context unbalanced.
		NSHandler handler = getHandler(uri, localName);
		if (handler != null) {
			pptxHandler.getTagContext().pop();	
			handler.end(uri, localName);
		}
	}

	/**
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 * @param ch
	 *            The characters.
	 * @param start
	 *            The start position in the character array.
	 * @param length
	 *            The number of characters to use from the character array.
	 * @throws SAXException
	 *             Any SAX exception, possibly wrapping another exception
	 */
	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException {
		// Sending the text to the handler
		if (lastHandler != null) {
			// Text is reported under the fixed context "a:t", whatever tag holds it.
			pptxHandler.getTagContext().add("a:t");
			lastHandler.characters(new String(ch, start, length));
			pptxHandler.getTagContext().pop();
		}
	}

	/**
	 * Parse the part.
	 * 
	 * @param is
	 *            InputStream
	 * @param partName
	 *            part name
	 * @throws SAXException
	 *             Any SAX exception, possibly wrapping another exception
	 * @throws IOException
	 *             Signals that an I/O exception of some sort has occurred.
	 */
	public final void parse(InputStream is, URI partName) throws SAXException, IOException {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness is required, because getHandler routes on the namespace URI and the
		// local name.
		spf.setNamespaceAware(true);
		try {
			// External entities are turned off where the parser supports it. A parser that rejects
			// these features is still used.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// the parser does not support these features
		}

		SAXParser sp;
		try {
			BufferedInputStream bis = new BufferedInputStream(is);
			sp = spf.newSAXParser();
			// Any part whose name contains "tableStyles.xml" is read with a separate reader and
			// does not go through this handler.
			if (partName.toString().indexOf("tableStyles.xml") >= 0) {
				sp.parse(bis, new TableStyleReader(getPresentationMLHandler()));
			} else {
				// The part URI is pushed so nested handlers can resolve relationships. If a
				// SAXException is thrown, it is not popped and the stream is not closed.
				pptxHandler.getParts().push(partName);
				sp.parse(bis, this);
				if (!pptxHandler.getParts().isEmpty()) {
					pptxHandler.getParts().pop();
				}
			}
			bis.close();

		} catch (ParserConfigurationException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}

	/**
	 * @return true, if a graphicFrame tag is being handled
	 */
	public final boolean isGraphicFrameTagHanding() {
		// Looks at the whole open-tag stack, not only its top.
		return tagStack.contains("graphicFrame");
	}

	public final boolean isTagHanding(String tagName) {
		return tagStack.contains(tagName);
	}
	
	/**
	 * Chooses the handler by namespace and then by local name. Returns null for namespaces not
	 * listed here.
	 */
	private NSHandler getHandler(String uri, String localName) {
		NSHandler handler = null;
		if (uri.equals("http://schemas.openxmlformats.org/presentationml/2006/main")
				|| uri.equals("http://schemas.openxmlformats.org/drawingml/2006/diagram")
				|| uri.equals("http://schemas.microsoft.com/office/drawing/2008/diagram")) {
			if(localName.equals("defaultTextStyle") || localName.equals("titleStyle") || localName.equals("otherStyle") || 
					localName.equals("bodyStyle") || localName.equals("spPr") || localName.equals("style") 
							|| localName.equals("blipFill")|| localName.equals("xfrm") || localName.equals("bgRef")) {
				handler = getDrawingMLHandler();
			} else {
				handler = getPresentationMLHandler();
			}
		} else if (uri.equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
			// Tags outside pptxDrawingList go to the DrawingML handler unless a table is being
			// built. Inside a table they go there only while text or table colour is being read.
			if(!pptxDrawingList.contains(localName) && (!getPresentationMLHandler().isTableMaking() || getPresentationMLHandler().isInMakeText())) {
				handler = getDrawingMLHandler();
			} else if (!pptxDrawingList.contains(localName) && getPresentationMLHandler().isStartMakeTableColor()) {
				handler = getDrawingMLHandler();
			} else {
				handler = getPresentationMLHandler();
			}
		} else if (uri.equals("urn:schemas-microsoft-com:vml")) {
			if (vMLHandler == null) {
				vMLHandler = new VMLHandler(getPresentationMLHandler(), tagStack);
			}
			handler = vMLHandler;
		} else if (uri.equals("http://schemas.openxmlformats.org/drawingml/2006/chart")) {
			if (chartHander == null) {
				// The chart handler is created once. Its relationships and theme are refreshed on
				// every chart element because the current part and slide change.
				DocumentSession ds = DocumentContext.getDocumentSessionFrom(pptxHandler.getShowDoc());
				chartHander = new DrawingMLChartHandler(pptxHandler.getZipFile(), getPresentationMLHandler(), ds);
			}
			chartHander.setCurrentStreamRels(pptxHandler.getCurrentStreamRelationships());
			// Needs a current slide. A chart element parsed with no slide set would fail here.
			chartHander.setCurrentTheme(pptxHandler.getShowDoc().getTheme(getPresentationMLHandler().getCurrentSlide().getThemeKey()));
			handler = chartHander;
		}
		return handler;
	}
	
	public final PresentationMLHandler getPresentationMLHandler() {		
		if (presentationMLHandler == null) {
			presentationMLHandler = new PresentationMLHandler(this.pptxHandler);
		}
		return presentationMLHandler;
	}
	
	private DrawingMLHandler getDrawingMLHandler() {		
		if (drawingMLHandler == null) {
			drawingMLHandler = new DrawingMLHandler(getPresentationMLHandler());
		}
		return drawingMLHandler;
	}
	
}
