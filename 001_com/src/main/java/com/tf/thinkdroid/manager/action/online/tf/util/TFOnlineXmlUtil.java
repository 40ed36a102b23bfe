/*
 * Parses XML text into a DOM tree and copies the fields of a file description out of it into a
 * TFOnlineFile. getFileListRoot strips control characters, parses the text and returns the
 * document's first child; getFileId and generateTFOnlineFile then read nodes below it.
 * generateTFOnlineFile maps each known child element onto a field. It hands nested user records to
 * getFirstElementNode and parseUserInfo, and parses timestamps with the one static format that all
 * calls share.
 */
package com.tf.thinkdroid.manager.action.online.tf.util;

import com.tf.common.util.DomLevel2Utils;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 *  Handles online file xml data with plain DOM.
 */
public final class TFOnlineXmlUtil {
    /** yyyy-MM-dd HH:mm:ss pattern of the timestamps in the xml data, read as GMT. */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static {
        // Fixing the calendar to a zero-offset GMT zone makes the same timestamp text yield the
        // same millisecond value whatever the device's default zone is.
        format.setCalendar(Calendar.getInstance(new SimpleTimeZone(0, "GMT")));
    }

    /**
     * Element names are matched exactly and case-sensitively. Unknown elements, text and other
     * non-element children are skipped, and a repeated element overwrites the earlier value.
     * Fields with no matching element keep the value the new TFOnlineFile starts with.
     */
    public static TFOnlineFile generateTFOnlineFile(Node root) {
        NodeList lst = root.getChildNodes();
        TFOnlineFile tfFile = new TFOnlineFile();

        if (lst != null) {
            for (int i = 0; i < lst.getLength(); i++) {
                Node nodeItem = lst.item(i);

                if (nodeItem.getNodeType() == Node.ELEMENT_NODE) {
                    String nodeName = nodeItem.getNodeName();

                    if (nodeName.equals("fid")) {
                        tfFile.id = DomLevel2Utils.getTextContent(nodeItem);
                    } else if (nodeName.equals("name")) {
                        tfFile.name = DomLevel2Utils.getTextContent(nodeItem);
                    } else if (nodeName.equals("last_editor")) {
                        // This takes the first element child, whatever whitespace surrounds it.
                        String[] userInfo = parseUserInfo(getFirstElementNode(nodeItem));

                        // The three slots come back as uid, userid and name; a slot whose
                        // sub-element is absent is null, so the matching field is set to null.
                        tfFile.lastEditorId = userInfo[0];
                        tfFile.lastEditorUserId = userInfo[1];
                        tfFile.lastEditorName = userInfo[2];
                    } else if (nodeName.equals("modified")) {
                        String timeString = DomLevel2Utils.getTextContent(nodeItem);
                        long time = 0;

                        try {
                            // DateFormat.parse(String) reads from the start of the text; if it
                            // fails, the stack trace is printed and lastModified is set to 0
                            // rather than left unset.
                            time = format.parse(timeString).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tfFile.lastModified = time;
                    } else if (nodeName.equals("owner")) {
                        String[] userInfo = parseUserInfo(getFirstElementNode(nodeItem));

                        tfFile.ownerId = userInfo[0];
                        tfFile.ownerUserId = userInfo[1];
                        tfFile.ownerName = userInfo[2];
                    } else if (nodeName.equals("directory")) {
                        // Boolean.parseBoolean returns true only for the text true in any letter
                        // case; for example 1 or yes gives false.
                        tfFile.directory = Boolean.parseBoolean(DomLevel2Utils
                                .getTextContent(nodeItem));
                    } else if (nodeName.equals("created")) {
                        String timeString = DomLevel2Utils.getTextContent(nodeItem);
                        long time = 0L;

                        try {
                            time = format.parse(timeString).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tfFile.createdTime = time;
                    } else if (nodeName.equals("creator")) {
                        String[] userInfo = parseUserInfo(getFirstElementNode(nodeItem));

                        tfFile.creatorId = userInfo[0];
                        tfFile.creatorUserId = userInfo[1];
                        tfFile.creatorName = userInfo[2];
                    } else if (nodeName.equals("used_size")) {
                        // The size is kept as the raw element text, with no numeric parsing.
                        tfFile.size = DomLevel2Utils.getTextContent(nodeItem);
                    } else if (nodeName.equals("flag")) {
                        tfFile.flag = Boolean.parseBoolean(DomLevel2Utils
                                .getTextContent(nodeItem));
                    } else if (nodeName.equals("shared")) {
                        tfFile.shared = Boolean.parseBoolean(DomLevel2Utils
                                .getTextContent(nodeItem));
                    } else if (nodeName.equals("public")) {
                        tfFile.published = Boolean.parseBoolean(DomLevel2Utils
                                .getTextContent(nodeItem));
                    } else if (nodeName.equals("url")) {
                        tfFile.url = DomLevel2Utils.getTextContent(nodeItem);
                    }
                }
            }
        }
        return tfFile;
    }

    public static String getFileId(Node root) {
        // Reads the first child node of any kind, not the first element. getFileListRoot removes
        // newlines and tabs, so indentation made only of those leaves no text node in front, but
        // indentation with spaces does leave one.
        return DomLevel2Utils.getTextContent(root.getChildNodes().item(0));
    }

    public static Node getFileListRoot(String xml) {
        Document document;

        try {
            StringBuffer buff = new StringBuffer();
            // Drops every character below 32, which includes tab, carriage return and newline, so
            // for example <a>\r\n\t<b/> becomes <a><b/>; line breaks inside text values are
            // removed too.
            for (int i = 0, c = xml.length(); i < c; i++) {
              char ch = xml.charAt(i);
              if (ch < 32)
                continue;
              buff.append(ch);
            }
            String xmlString = buff.toString();
            
            
            StringReader strReader = new StringReader(xmlString);
            InputSource src = new InputSource(strReader);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Keep external entities in the data from being resolved.
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // The parser does not support these features.
            }
            // Any exception in stripping, configuring or parsing, including malformed XML, is
            // printed and turned into a null return.
            document = factory.newDocumentBuilder().parse(src);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
        // Returns the first child of the document node, which is the root element unless a comment
        // or processing instruction comes before it.
        return document.getFirstChild();
    }

    /**
     *  Returns first element node in the given node's children.
     */
    private static Node getFirstElementNode(Node node) {
        // Returns null when the node has no element child.
        NodeList lst = node.getChildNodes();
        if (lst != null) {
            for (int i = 0; i < lst.getLength(); i++) {
                Node child = lst.item(i);

                if (child.getNodeType() == Node.ELEMENT_NODE)
                    return child;
            }
        }
        return null;
    }

    /**
     *  Parses user info which is in the node and returns user info array which is filled
     *  with uid, user id and name, only if they exist, in order.
     */
    private static String[] parseUserInfo(Node node) {
        // Example: children <uid>7</uid><name>x</name> give {"7", null, "x"}; elements with other
        // names are ignored and a repeated name overwrites the earlier value.
        String userInfo[] = new String[3];
        NodeList lst = node.getChildNodes();

        if (lst != null) {
            for (int i = 0; i < lst.getLength(); i++) {
                Node nodeItem = lst.item(i);

                if (nodeItem.getNodeType() == Node.ELEMENT_NODE) {
                    String nodeName = nodeItem.getNodeName();

                    if (nodeName.equals("uid"))
                        userInfo[0] = DomLevel2Utils.getTextContent(nodeItem);
                    else if (nodeName.equals("userid"))
                        userInfo[1] = DomLevel2Utils.getTextContent(nodeItem);
                    else if (nodeName.equals("name"))
                        userInfo[2] = DomLevel2Utils.getTextContent(nodeItem);
                }
            }
        }
        return userInfo;
    }
}
