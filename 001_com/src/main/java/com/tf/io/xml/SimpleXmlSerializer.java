/*
 * Wraps an XmlPullParser serializer so XML can be written with either the pull-parser method names
 * or the StAX-style write* aliases, and every call is passed on to the inner serializer. Alongside
 * it, the class keeps its own stack of open namespace and tag pairs. startTag pushes a pair and
 * endTag pops one. This lets callers close an element without naming it, and it makes a named
 * close fail when it does not match the innermost open element.
 */
package com.tf.io.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public final class SimpleXmlSerializer implements XmlSerializer{
	/**
	 * The pull-parser serializer that does all the actual writing; it is set in the constructor,
	 * and every forwarding method uses it.
	 */
	private XmlSerializer serializer = null;
	/**
	 * Open elements in the order startTag was called, with the innermost on top; only startTag and
	 * endTag of this class change it, so tags written directly on the inner serializer are not
	 * tracked.
	 */
	private Stack<NamespaceTagPair> tagStack = new Stack<NamespaceTagPair>();
	
	/**
	 * Gets a serializer from a new XmlPullParserFactory and binds it to the stream with UTF-8
	 * encoding.
	 */
	public SimpleXmlSerializer(OutputStream stream) throws IOException{
		try {
			serializer = XmlPullParserFactory.newInstance().newSerializer();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		serializer.setOutput(stream, "UTF-8");
	}
	
	public final XmlSerializer attribute(String namespace, String name,
			String value) throws IOException, IllegalArgumentException,
			IllegalStateException {
		return serializer.attribute(namespace, name, value);
	}

	public final XmlSerializer writeAttribute(String namespace, String name,
			String value) throws IOException, IllegalArgumentException,
			IllegalStateException {
		return attribute( namespace, name, value);
	}

	public final XmlSerializer attribute(String name, String value)
			throws IOException, IllegalArgumentException, IllegalStateException {
		// A null namespace means the attribute is written without a namespace.
		return serializer.attribute(null, name, value);
	}

	public final XmlSerializer writeAttribute(String name, String value)
			throws IOException, IllegalArgumentException, IllegalStateException {
		return attribute(name, value);
	}

	public final void cdsect(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
		serializer.cdsect(text);
	}

	public final void comment(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
		serializer.comment(text);
	}

	public final void docdecl(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
		serializer.docdecl(text);
	}

	public final void endDocument() throws IOException,
			IllegalArgumentException, IllegalStateException {
		serializer.endDocument();
	}

	public final void writeEndDocument() throws IOException,
			IllegalArgumentException, IllegalStateException {
		endDocument();
	}

	public final XmlSerializer endTag(String namespace, String name)
			throws IOException, IllegalArgumentException, IllegalStateException {
		// The innermost pair is removed before any check, so it stays removed even when the names
		// below do not match; with no open element, Stack.pop throws EmptyStackException.
		NamespaceTagPair pair = tagStack.pop();
		
		// Names are checked only when both are given; if either one is null, the element is closed
		// with the namespace and tag recorded by startTag.
		if(namespace != null && name != null){
			// For example, after startTag("", "a"), the call endTag("", "b") pops ("", "a"); the
			// namespaces match but "b" differs from "a", so an IOException is thrown and no end
			// tag is written.
			boolean nGood = namespace.equals(pair.namespace);
			boolean tGood = name.equals(pair.tag);
			if(nGood){
				if(tGood){
					return serializer.endTag(namespace, name);
				} else{
					throw new IOException("xml pair error");
				}
			}else{
				throw new IOException("xml pair error");
			}
		} else{
			return serializer.endTag(pair.namespace, pair.tag);
		}
	}
	
	public final XmlSerializer endTag() throws IOException,
		IllegalArgumentException, IllegalStateException {
		// Closes the innermost open element without naming it, using the recorded pair.
		return endTag(null, null);
	}

	public final XmlSerializer writeEndElement() throws IOException,
			IllegalArgumentException, IllegalStateException {
		return endTag(null, null);
	}

	public final void entityRef(String name) throws IOException,
			IllegalArgumentException, IllegalStateException {
		serializer.entityRef(name);
	}

	public final void flush() throws IOException {
		serializer.flush();
	}

	public final int getDepth() {
		return serializer.getDepth();
	}

	public final boolean getFeature(String name) {
		return serializer.getFeature(name);
	}

	public final String getName() {
		return serializer.getName();
	}

	public final String getNamespace() {
		return serializer.getNamespace();
	}

	public final String getPrefix(String namespace, boolean generatePrefix)
			throws IllegalArgumentException {
		return serializer.getPrefix(namespace, generatePrefix);
	}

	public final Object getProperty(String name) {
		return serializer.getProperty(name);
	}

	public final void ignorableWhitespace(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
		serializer.ignorableWhitespace(text);
	}

	public final void processingInstruction(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
		serializer.processingInstruction(text);
	}

	public final void writeProcessingInstruction(String text)
			throws IOException, IllegalArgumentException, IllegalStateException {
		processingInstruction(text);
	}

	public final void setFeature(String name, boolean state)
			throws IllegalArgumentException, IllegalStateException {
		serializer.setFeature(name, state);
	}

	public final void setOutput(OutputStream os, String encoding)
			throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.setOutput(os, encoding);
	}

	public final void setOutput(Writer writer) throws IOException,
			IllegalArgumentException, IllegalStateException {
		serializer.setOutput(writer);
	}

	public final void setPrefix(String prefix, String namespace)
			throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.setPrefix(prefix, namespace);
	}

	public final void writeNamespace(String prefix, String namespace) throws IOException,
			IllegalArgumentException, IllegalStateException {
		setPrefix(prefix, namespace);
	}

	public final void setProperty(String name, Object value)
			throws IllegalArgumentException, IllegalStateException {
		serializer.setProperty(name, value);
	}

	public final void startDocument(String encoding, Boolean standalone)
			throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.startDocument(encoding, standalone);
	}

	public final void startDocument() throws IOException,
			IllegalArgumentException, IllegalStateException {
		// Writes a declaration with UTF-8 and standalone set to true, which matches the encoding
		// given to the output in the constructor.
		serializer.startDocument("UTF-8", Boolean.TRUE);
	}

	public final void writeStartDocument() throws IOException,
			IllegalArgumentException, IllegalStateException {
		startDocument();
	}

	public final XmlSerializer startTag(String namespace, String name)
			throws IOException, IllegalArgumentException, IllegalStateException {
		NamespaceTagPair pair;
		
		pair = new NamespaceTagPair(namespace, name);
		// The pair is pushed before the inner serializer writes, so if that write throws, the
		// stack still holds the entry.
		tagStack.push(pair);
		return serializer.startTag(namespace, name);
	}
	
	public final XmlSerializer writeStartElement(String namespace, String name) throws IOException, IllegalArgumentException, IllegalStateException{
		
		return startTag(namespace, name);
	}

	public final XmlSerializer startTag(String name) throws IOException,
			IllegalArgumentException, IllegalStateException {
		// The element is recorded with namespace "", so a named endTag must pass "" to match;
		// passing null skips the check.
		return startTag("", name);
	}

	public final XmlSerializer writeStartElement(String name) throws IOException,
			IllegalArgumentException, IllegalStateException {
		return startTag("", name);
	}

	public final void writeEmptyElement(String localName) throws IOException,
			IllegalArgumentException, IllegalStateException {
		// Opens and at once closes the element through the stack, so the open-element stack ends
		// up as it was before the call.
		writeStartElement(localName);
		writeEndElement();
	}

	public final void writeEmptyElement(String namespace, String localName)
			throws IOException, IllegalArgumentException, IllegalStateException {
		startTag(namespace, localName);
		// Closing with the same names matches the pair just pushed; a null namespace or name skips
		// the check and uses that pair.
		endTag(namespace, localName);
	}

	public final void writeEndElement(String namespace, String tag)
			throws IllegalArgumentException, IllegalStateException, IOException {
		endTag(namespace, tag);
	}

	public final XmlSerializer text(char[] buf, int start, int len)
			throws IOException, IllegalArgumentException, IllegalStateException {
		return serializer.text(buf, start, len);
	}

	public final XmlSerializer text(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
		return serializer.text(text);
	}

	public final XmlSerializer writeCharacters(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
		return text(text);
	}
	
	/**
	 * Record of one open element, kept so that endTag can check the namespace and name or supply
	 * them.
	 */
	private final class NamespaceTagPair{
		String namespace;
		String tag;
		
		public NamespaceTagPair(String namespace, String tag){
			this.namespace = namespace;
			this.tag = tag;
		}
		
		@Override
		public final String toString(){
			return "namesapce=" + namespace + ", tag=" + tag;
		}
	}

}
