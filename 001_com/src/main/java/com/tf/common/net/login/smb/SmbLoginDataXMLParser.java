/*
 * Turns the sign-in reply into an SmbLoginDataStructure: parse builds the DOM root, and
 * getLoginDataStructure reads vkey and one LoginDomain for each domain element in document order;
 * the domain log-in parser reuses parse.
 */
package com.tf.common.net.login.smb;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the sign-in reply: {@code <login vkey="..."><domain did="" uid="" url="" syncURL=""/>...</login>}.
 */
final class SmbLoginDataXMLParser {

	static SmbLoginDataStructure getLoginDataStructure(String xml)
			throws SAXException, IOException, ParserConfigurationException {
		Element root = parse(xml);
		SmbLoginDataStructure data = new SmbLoginDataStructure();
		data.vkey = root.getAttribute("vkey");
		// getElementsByTagName searches all descendants, not only children, so a domain element
		// nested deeper is read too.
		NodeList domains = root.getElementsByTagName("domain");
		for (int i = 0; i < domains.getLength(); i++) {
			Element e = (Element) domains.item(i);
			LoginDomain domain = new LoginDomain();
			// A missing or non-numeric did or uid makes parseInt throw a NumberFormatException,
			// which passes to the caller unchecked.
			domain.did = Integer.parseInt(e.getAttribute("did"));
			domain.uid = Integer.parseInt(e.getAttribute("uid"));
			domain.url = e.getAttribute("url");
			domain.syncURL = e.getAttribute("syncURL");
			data.domainList.add(domain);
		}
		return data;
	}

	static Element parse(String xml) throws SAXException, IOException, ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}
}
