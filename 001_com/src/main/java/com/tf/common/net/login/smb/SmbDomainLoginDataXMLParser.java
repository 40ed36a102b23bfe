/*
 * Reads the domain log-in reply with the parser of the sign-in reply and keeps only the
 * connectionID of the root.
 */
package com.tf.common.net.login.smb;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reads the reply of a domain log-in: {@code <domainlogin connectionID="..."/>}.
 */
final class SmbDomainLoginDataXMLParser {

	static final class DomainLoginData {
		String connectionID;
	}

	static DomainLoginData getDomainLoginDataStructure(String xml)
			throws SAXException, IOException, ParserConfigurationException {
		DomainLoginData data = new DomainLoginData();
		// The root is read whatever its tag name is.
		data.connectionID = SmbLoginDataXMLParser.parse(xml).getAttribute("connectionID");
		return data;
	}
}
