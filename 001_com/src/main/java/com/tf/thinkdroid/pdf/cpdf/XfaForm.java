/*
 * Holds a PDF form's XFA packets, keyed by packet name in insertion order, and rewrites the
 * datasets packet after field values change. The constructor fills the packet map either from an
 * array of name/stream pairs or from a single XML stream whose top-level elements become packets.
 * makeXfaNames and rewriteDataset both look up the header, datasets and footer packets,
 * concatenate their bytes and parse them as one XML document. The first collects element paths and
 * tag names; the second pushes PdfField values into the data element and writes the deflated
 * datasets element back under the packet's own reference. Both reset and then set the shared
 * renameHeaderFooter flag.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.util.Pair;

import com.tf.thinkdroid.pdf.cpdf.ParseObject.ParseIndirect;
import com.tf.thinkdroid.pdf.cpdf.ParseObject.ParseInteger;
import com.tf.thinkdroid.pdf.cpdf.ParseObject.ParseName;
import com.tf.thinkdroid.pdf.cpdf.ParseObject.ParseStream;
import com.tf.thinkdroid.pdf.cpdf.ParseObject.ParseString;
import com.tf.thinkdroid.pdf.pdf.MemStream;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFStream;
import com.tf.thinkdroid.pdf.pdf.PDFString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class XfaForm encapsulates the XFA packet data of a form.
 *
 */
public final class
XfaForm
{
    /**
     * Maps packet name to packet. A later packet with the same name replaces the earlier one, and
     * the key may be null when an array entry was neither a String nor a PDFString.
     */
    private Map<java.lang.String, XfaPacket> packets;
    PdfForm pdfForm;
    /**
     * True only after the latest header lookup found both a "preamble" and a "postamble" packet;
     * makeXfaNames and rewriteDataset each set it false before that lookup.
     */
    public boolean renameHeaderFooter;

    /**
     * Holds an individual XFA data packet.
     */
    public static final class XfaPacket
    {
        ParseString name;
        ParseStream stream;
        /**
         * Indirect reference used to write the stream back; it stays null for packets split out of
         * a standalone XFA stream.
         */
        public ParseIndirect streamRef;

        XfaPacket() {}

        XfaPacket(ParseString name, ParseStream stream, ParseIndirect streamRef)
        {
            this.name = name;
            this.stream = stream;
            this.streamRef = streamRef;
        }
    };

    /**
     * Array entries are read in even/odd pairs, so an array of size 5 yields at most two packets
     * and the fifth entry is ignored. Pairs whose value slot is not a reference to a stream are
     * skipped. An exception while parsing a standalone stream leaves the map with whatever packets
     * were added before it.
     */
    public
    XfaForm(PdfForm pdfForm, Object fXfaForm)
    {
        this.pdfForm = pdfForm;

        packets = new LinkedHashMap<String, XfaPacket>();

        // Parse XFA stream arrays
        if (fXfaForm instanceof PDFArray)
        {
            PDFArray xfaArray = (PDFArray)fXfaForm;

            // The array holds (name, stream) pairs
            for (int ixXfa = 0; ixXfa < xfaArray.v.size() / 2; ++ixXfa)
            {
                // A name that is neither a Java String nor a PDFString becomes null and is still
                // used as the map key.
                Object nmObj = xfaArray.get (ixXfa * 2);
                String name;
                if (nmObj instanceof String)
                    name = (String)nmObj;
                else if (nmObj instanceof PDFString)
                    name = ((PDFString)nmObj).str;
                else
                    name = null;

                Object frObj = xfaArray.getNF (ixXfa * 2 + 1);

                // We have to have the PDFRef so we can write it
                // back out again later.
                if (!(frObj instanceof PDFRef))
                    continue;

                // The same slot read through get must be a PDFStream; a reference to any other
                // object type drops the pair.
                Object fSubform = xfaArray.get (ixXfa * 2 + 1);
                if (!(fSubform instanceof PDFStream))
                    continue;

                ParseString psName = new ParseString(name);
                ParseStream psSubform =
                    (ParseStream)ParseObject.createObject(fSubform);
                ParseIndirect pirSubform = new ParseIndirect(frObj);

                // A duplicate name overwrites the earlier packet but keeps its original position
                // in the LinkedHashMap.
                packets.put(name,
                            new XfaPacket(psName, psSubform, pirSubform));
            }
        }
        // Parse standalone XFA stream
        else if (fXfaForm instanceof PDFStream)
        {
            // Parse the XML
            try
            {
                // Parse XFA stream
                ParseStream ps = (ParseStream)ParseObject.createObject(fXfaForm);

                // Get XML from XFA stream
                DocumentBuilder builder = newXmlBuilder();
                // The whole stream is parsed as one XML document. Each element child of its root
                // becomes its own packet, and text or comment children are skipped.
                ByteArrayInputStream bais = new ByteArrayInputStream(ps.streamData);
                Document doc = builder.parse(bais);
                Element docElt = doc.getDocumentElement();

                NodeList  children = docElt.getChildNodes();

                for (int i = 0; i < children.getLength(); ++i)
                {
                    Node node = children.item(i);

                    if (! (node instanceof Element) )
                        continue;

                    Element elt = (Element)node;
                    String name = elt.getTagName();

                    if ( name != null && name.length() > 0 )
                    {
                        ParseString psName = new ParseString(name);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The packet's bytes are this element re-serialized by writeNodeXml with
                        // indentation, not a slice of the original stream bytes.
                        writeNodeXml(elt, baos);

                        // The in-memory stream's dictionary holds only /Length, set to the
                        // serialized byte count.
                        PDFDict pdfDict = new PDFDict(null);
                        byte[] bytes = baos.toByteArray();
                        pdfDict.put("/Length", new Integer(bytes.length));
                        MemStream ms = new MemStream(bytes, 0, bytes.length, pdfDict);

                        ParseStream psxName = new ParseStream(ms);

                        packets.put(name, new XfaPacket(psName, psxName, null));
                    }
                }
            }
            catch (Exception e)
            {
                // Unparsable XFA stream; no packets are recorded
            }
        }
    }

    // Builds a parser that does not load external entities or DTDs
    private static DocumentBuilder
    newXmlBuilder()
            throws Exception
    {
        // Each feature is set in its own try block, so a parser that rejects one feature still
        // gets the others, and the builder is returned either way.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (Exception e) {}
        try {
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {}
        try {
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (Exception e) {}
        return dbf.newDocumentBuilder();
    }

    /**
     * Exact-match lookup; returns null when no packet of that name was read.
     */
    public XfaPacket
    findPacketNamed(String name)
    {
        return packets.get(name);
    }

    /**
     * Mirrors a template's field/subform tree as empty data elements named after each name
     * attribute. For a subform name="form1" holding a field name="a", dataNode gains
     * <form1><a/></form1>. An unnamed subform adds no element, and its contents go straight under
     * the current data node. Fields are never descended into.
     */
    static void
    createDataFromTemplate(Document doc, Element dataNode, Element templateNode)
    {
        NodeList children = templateNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (! (node instanceof Element))
                continue;

            Element elt = (Element)node;
            String eltName = elt.getTagName();

            if (eltName.equals("field") || eltName.equals("subform")) {
                String name = elt.getAttribute("name");
                Element newDataNode;
                if (name != null && name.length() > 0) {
                    newDataNode = doc.createElement(name);
                    dataNode.appendChild(newDataNode);
                } else {
                    newDataNode = dataNode;
                }

                if (eltName.equals("subform"))
                    createDataFromTemplate(doc, newDataNode, elt);
            }
        }
    }

    // Maps each dotted path of element tag names below root to the
    // elements found at that path.
    private static void
    fillNodeMap (Node root, String path, Map<String, List<Node>> nodeMap)
    {
        // A null root leaves the map unchanged.
        if (root == null)
            return;

        NodeList children = root.getChildNodes();
        for (int cx = 0; cx < children.getLength(); cx++)
        {
            Node child = children.item(cx);
            if (child instanceof Element)
            {
                // For a root holding <form1><name/></form1> the keys are "form1" and "form1.name";
                // the dot is left out only at the top, where path is empty.
                StringBuffer buff = new StringBuffer();
                buff.append(path);
                if (buff.toString().length() > 0)
                    buff.append(".");
                buff.append(((Element)child).getTagName());

                List<Node> nodeList = nodeMap.get(buff.toString());
                if (nodeList == null)
                {
                    nodeList = new ArrayList<Node>();
                    nodeMap.put(buff.toString(), nodeList);
                }
                // Elements that share a path are appended in document order, so repeated siblings
                // <item/><item/> give a two-element list whose indexes follow that order.
                nodeList.add(child);

                // The recursion is depth-first, so a child's whole subtree is mapped before its
                // next sibling.
                fillNodeMap(child, buff.toString(), nodeMap);
            }
        }
    }

    // Returns the first child element of the element whose own tag
    // matches, descending only through the first child element of
    // each level.
    private static Element
    findChildElementNamed(Element elt, String tag, int maxLevels)
    {
        // With maxLevels 2 and a root whose first child element is <xfa:datasets>, the first pass
        // moves into that child. The second pass returns that child's own first child element.
        Element parent = elt;
    descend:
        while (true)
        {
            NodeList children = parent.getChildNodes();

            for (int i = 0; i < children.getLength(); ++i)
            {
                Node node = children.item(i);
                if (! (node instanceof Element))
                    continue;

                Element child = (Element)node;
                // The tag compared is the current parent's, and the value returned is that
                // parent's first element child.
                String name = parent.getTagName();
                if (name != null && name.equals(tag))
                    return child;

                // Only the first element child at each level is followed. Once the level budget is
                // spent, the remaining siblings repeat the same parent check and the method ends
                // with null.
                if (maxLevels > 1)
                {
                    maxLevels--;
                    parent = child;
                    continue descend;
                }
            }

            // Reached when the parent has no element children, or its tag did not match within the
            // allowed levels.
            return null;
        }
    }

    /**
     * Depth-first pre-order search that returns the first node, starting with start itself,
     * carrying an attribute named matchName, or null. Only DOM elements report attributes, so the
     * cast is reached only for elements.
     */
    private static Node
    findElementWithFieldAttr(Node start, String matchName)
    {
        Node result;
        if (start.hasAttributes() && ((Element)start).hasAttribute(matchName))
            result = start;
        else if (start.hasChildNodes())
        {
            NodeList children = start.getChildNodes();
            for (int kx = 0; kx < children.getLength(); kx++)
            {
                Node child = children.item(kx);
                result = findElementWithFieldAttr(child, matchName);
                if (result != null)
                    return result;
            }
            result = null;
        } else
            result = null;

        return result;
    }

    /**
     * Pairs each field with its fully qualified name in the iteration order of refFields; no
     * renaming or de-duplication happens here.
     */
    static List<Pair<String, PdfField>>
    translateFieldNames(Iterable<PdfField> refFields)
    {
        List<Pair<String, PdfField>> fields =
                new ArrayList<Pair<String, PdfField>>();

        for (PdfField field : refFields) {
            String fullyQualifiedName = field.fullyQualifiedName();
            Pair<String, PdfField> p =
                    new Pair<String, PdfField>(fullyQualifiedName, field);
            fields.add(p);
        }

        return fields;
    }

    /**
     * For each pair up to three lookups run in order: the exact dotted path below firstNode, then
     * a single element named after the last name segment, then the first element with an attribute
     * named after the full name. The first lookup that finds a node is used, and a field matching
     * none is left untouched.
     */
    static void
    updateFieldValues(Document doc, Element firstNode,
                      List<Pair<String, PdfField>> fields)
    {
        // Map fields into XFA hierarchy
        Map<String, List<Node>> nodeMap = new HashMap<String, List<Node>>();
        // Paths are relative to firstNode, so a field named "form1.name" matches
        // <form1><name/></form1> placed directly inside the data element.
        fillNodeMap (firstNode, "", nodeMap);
        for (Pair<String, PdfField> fld : fields) {
            List<Node> nl = nodeMap.get(fld.first);
            Node fieldNode;
            if (nl != null) {
                if (nl.size() == 1) {
                    fieldNode = nl.get(0);
                } else {
                    // pick the repeated element by the field's index
                    String[] nameParts = fld.second.partialName.split("\\[|\\]");
                    // For a partial name "item[2]" the split yields "item" and "2", so the third
                    // element at that path is chosen; without a bracket the first one is used.
                    int index = 0;
                    if (nameParts.length == 2)
                        index = Integer.valueOf(nameParts[1]);
                    // An index at or past the list size falls through to the next strategy instead
                    // of failing.
                    if (index < nl.size())
                        fieldNode = nl.get(index);
                    else
                        fieldNode = null;
                }
            } else
                fieldNode = null;

            // Try another mapping strategy
            if (fieldNode == null)
            {
                // Example: "form1.page.name[0]" reduces to "name", which must occur exactly once
                // anywhere under firstNode; zero matches or several leave fieldNode null.
                String tf = fld.first;
                String[] nameList = fld.first.split("\\.");
                if (nameList.length > 1)
                    tf = nameList[nameList.length-1];

                // Remove array suffix (if it exists)
                Pattern patArray = Pattern.compile("(.+)\\[[0-9]+\\]$");
                Matcher mArray = patArray.matcher(tf);
                if (mArray.matches())
                    tf = mArray.group(1);

                // Try finding by tag name
                NodeList nl2 = firstNode.getElementsByTagName(tf);
                if (nl2 != null && nl2.getLength() == 1)
                    fieldNode = nl2.item(0);
            }

            // A node found by either lookup above goes to the element update; the attribute search
            // runs only when both failed.
            if (fieldNode != null)
                fld.second.updateXfaNode(doc, fieldNode);
            else
            {
                // Couldn't find a real XFA field element to easily
                // update so instead look for an element carrying an
                // attribute named after the field.

                fieldNode = findElementWithFieldAttr(firstNode, fld.first);

                if (fieldNode != null)
                    fld.second.updateXfaAttribute(doc, (Element)fieldNode,
                                                  fld.first);
            }
        }
    }

    /**
     * Pre-order walk that records each element's dotted path from the starting element down, such
     * as "form1" and "form1.name". It also counts how often each tag name appears anywhere in the
     * subtree.
     */
    private void
    walkFieldNames(Element elt, String prefix, Set<String> psuedoPaths,
                   Map<String, Integer> leafCounts)
    {
        String myName = elt.getTagName();
        String result;

        // Example: prefix "form1" and tag "name" give "form1.name"; an empty prefix gives the bare
        // tag.
        if (myName != null && myName.length() > 0)
            if (prefix.length() > 0)
                result = prefix + "." + myName;
            else
                result = myName;
        else
            result = null;

        psuedoPaths.add(result);

        // Counts go by tag name alone, so <a><x/></a><b><x/></b> counts x twice even though the
        // two paths differ.
        Integer i = leafCounts.get(myName);
        if (i == null)
            leafCounts.put(myName, 1);
        else
            leafCounts.put(myName, i + 1);

        // Each child receives this element's path as its prefix, so the full path is carried down
        // the recursion.
        NodeList children = elt.getChildNodes();
        for (int i1 = 0; i1 < children.getLength(); ++i1)
        {
            Node node = children.item(i1);
            if (node instanceof Element)
                walkFieldNames((Element)node, result, psuedoPaths, leafCounts);
        }
    }

    /**
     * Serializes the node and its subtree as indented UTF-8 XML 1.0 without an XML declaration,
     * creating a new Transformer on each call.
     */
    static void
    writeNodeXml(Node elt, OutputStream os)
            throws Exception
    {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        Properties p = new Properties();
        p.setProperty(OutputKeys.INDENT, "yes");
        p.setProperty(OutputKeys.METHOD, "xml");
        p.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        p.setProperty(OutputKeys.VERSION, "1.0");
        p.setProperty(OutputKeys.ENCODING, "UTF-8");
        t.setOutputProperties(p);
        t.transform(new DOMSource(elt), new StreamResult(os));
    }

    /**
     * Bundles the three packets and the parsed document that makeXfaNames works on.
     */
    private final class XfaDocument
    {
        XfaPacket header;
        XfaPacket footer;
        XfaPacket dataset;

        Document doc;
    }

    /**
     * Fills psuedoPaths with element paths under the data element and uniqueNamesFound with the
     * tag names that occur exactly once there. Any failure, including missing packets or
     * unparsable XML, ends the method quietly, and the sets keep whatever was added before it.
     */
    final void makeXfaNames (Set<String> psuedoPaths, Set<String> uniqueNamesFound)
    {
        try
        {
            Map<String, Integer> leafCounts = new HashMap<String, Integer>();

            XfaDocument xdoc = new XfaDocument();

            // Reset first, so a lookup that fails leaves the flag false.
            renameHeaderFooter = false;

            // Find header and footer
            xdoc.header = findPacketNamed("preamble");
            if (xdoc.header != null)
            {
                xdoc.footer = findPacketNamed("postamble");
                if (xdoc.footer != null)
                    renameHeaderFooter = true;
            }
            else
            {
                xdoc.header = findPacketNamed("xdp:xdp");
                if (xdoc.header != null)
                    xdoc.footer = findPacketNamed("</xdp:xdp>");
            }
            // A header without its matching footer aborts as well, since the three byte blocks are
            // parsed together as a single document.
            if (xdoc.header == null || xdoc.footer == null)
                throw new Exception("no XDP header or footer");

            // Get dataset
            xdoc.dataset = findPacketNamed("datasets");
            if (xdoc.dataset == null)
                throw new Exception("no XDP datasets");

            DocumentBuilder builder = newXmlBuilder();

            // Re-make into a Document
            Vector<InputStream> vecStreams = new Vector<InputStream>();
            // The parser reads the header, datasets and footer bytes back to back, in that order,
            // as one document.
            vecStreams.add(new ByteArrayInputStream (xdoc.header.stream.streamData));
            vecStreams.add(new ByteArrayInputStream (xdoc.dataset.stream.streamData));
            vecStreams.add(new ByteArrayInputStream (xdoc.footer.stream.streamData));
            SequenceInputStream sis =
                    new SequenceInputStream(vecStreams.elements());

            xdoc.doc = builder.parse(sis);

            // Locate the datasets element (up to two levels deep),
            // then the data element below it.
            Element docElt = xdoc.doc.getDocumentElement();
            // Both lookups go through findChildElementNamed, so only first element children are
            // followed, and a missing level ends the method without adding anything.
            Element dse = findChildElementNamed(docElt, "xfa:datasets", 2);
            if (dse == null)
                return;

            Element dataElt = findChildElementNamed(dse, "xfa:data", 1);
            if (dataElt == null)
                return;

            walkFieldNames (dataElt, "", psuedoPaths, leafCounts);

            Set<String> keys = leafCounts.keySet();
            for (String s : keys)
            {
                // Only tags counted exactly once across the walk are recorded; a tag seen two or
                // more times is not.
                if (leafCounts.get(s).equals(1))
                    uniqueNamesFound.add(s);
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Parses the header, datasets and footer together and writes each field value into the first
     * xfa:data element under the first xfa:datasets element. It then deflates the serialized
     * xfa:datasets element and writes it to dos as a new stream under the datasets packet's
     * reference. Missing packets throw before any parsing happens.
     */
    void
    rewriteDataset(DataOutputStream dos, List<Pair<String, PdfField>> fields)
        throws Exception
    {
        // Same header/footer lookup as in makeXfaNames; renameHeaderFooter ends true only for the
        // preamble/postamble pair.
        renameHeaderFooter = false;
        XfaPacket xpHeader = null;
        XfaPacket xpFooter = null;
        XfaPacket xpDataset = null;

        // Find header and footer
        xpHeader = findPacketNamed("preamble");
        if (xpHeader != null)
        {
            xpFooter = findPacketNamed("postamble");
            if (xpFooter != null)
                renameHeaderFooter = true;
        }
        else
        {
            xpHeader = findPacketNamed("xdp:xdp");
            if (xpHeader != null)
                xpFooter = findPacketNamed("</xdp:xdp>");
        }
        if (xpHeader == null || xpFooter == null)
            throw new Exception("no XDP header or footer");

        // Get dataset
        xpDataset = findPacketNamed("datasets");
        if (xpDataset == null)
            throw new Exception("no XDP datasets");

        try
        {
            DocumentBuilder builder = newXmlBuilder();

            // Re-make into a Document
            Vector<InputStream> vecStreams = new Vector<InputStream>();
            vecStreams.add(new ByteArrayInputStream(xpHeader.stream.streamData));
            vecStreams.add(new ByteArrayInputStream(xpDataset.stream.streamData));
            vecStreams.add(new ByteArrayInputStream(xpFooter.stream.streamData));
            SequenceInputStream sis =
                    new SequenceInputStream(vecStreams.elements());

            org.w3c.dom.Document doc = builder.parse(sis);

            // Find "<xfa:datasets>".  Then under that, the first
            // <xfa:data> is the one we want.
            Node rdse = null;
            Element docElt = doc.getDocumentElement();
            NodeList listOfDsElements =
                    docElt.getElementsByTagName("xfa:datasets");
            // getElementsByTagName searches all descendants in document order, so the first
            // xfa:datasets at any depth is taken here.
            if (listOfDsElements != null && listOfDsElements.getLength() > 0)
            {
                rdse = listOfDsElements.item(0);
                Element dse = (Element)rdse;
                NodeList d =
                        dse.getElementsByTagName("xfa:data");
                if (d != null && d.getLength() > 0)
                {
                    Node n = d.item(0);

                    // The update changes doc in place, so the serialization below sees the new
                    // values.
                    if (n != null)
                        updateFieldValues(doc, (Element)n, fields);
                }
            }
    
            // Write out new XML
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Only the datasets subtree is serialized, so the written stream holds just that
            // element and not the header or footer bytes.
            writeNodeXml (rdse, baos);
            // The XML is compressed, so the /Length set below is the compressed size, and
            // /FlateDecode marks the data as deflated.
            byte[] newXmlBytes = PdfUtils.deflate(baos.toByteArray());
    
            // Write it into the PDF.
            EncryptionContext ec =
                new EncryptionContext(pdfForm.acroForm.getXRef(),
                                      xpDataset.streamRef.num,
                                      xpDataset.streamRef.gen);

            // The encryption context built above uses the datasets packet's object number and
            // generation, the same object that is being rewritten.
            ParseStream newStream = new ParseStream(null);
            newStream.streamMap.setValue("/Length",
                               new ParseInteger(newXmlBytes.length));
            newStream.streamMap.setValue("/Filter",
                               new ParseName("/FlateDecode"));
            newStream.streamData = newXmlBytes;
    
            // Writes the new stream to dos through the packet's existing reference, together with
            // the encryption context built for that reference.
            xpDataset.streamRef.writePdfDefine(dos, ec, newStream);    
        }
        catch (Exception e)
        {
            throw e;
        }
    }
}
