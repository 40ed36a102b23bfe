/*
 * Builds an Open Packaging Conventions zip package. Parts are written at once as zip entries
 * through one ZipOutputStream, while the content-type defaults and overrides and the package-level
 * relationships are collected in memory and only serialized when close() runs. A part's own
 * relationship set is written as its own entry right after the part. The three property writers
 * serialize document metadata to XML in a byte buffer, store it at a fixed docProps path, register
 * a package relationship with the next rId and add an override content type. All parts must be
 * written before close(), which writes [Content_Types].xml and the package relationships last and
 * then closes the stream.
 */
package com.tf.common.openxml;

import com.tf.base.Debug;
import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_CustomProperty;
import com.tf.common.openxml.types.CT_Default;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.common.openxml.types.CT_Override;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.xml.SimpleXmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A class that writes any parts, relationships, and content types to the specified 
 * output stream.
 */
public class PackageWriter {    
    
    /**
     * Relative docProps paths, used both as zip entry names through getPath() and as relationship
     * targets; the TYPE_ constants below are the matching relationship type URIs.
     */
    static URI CORE_PROPERTIES;
    static URI CUSTOM_PROPERTIES;
    static URI EXTENDED_PROPERTIES;
    static URI TYPE_CORE_PROPERTIES;
    static URI TYPE_CUSTOM_PROPERTIES;
    static URI TYPE_EXTENDED_PROPERTIES;
    /**
     * Counter behind generatePackageRelId, shared by addPackageRelationship and the three property
     * writers, so ids are numbered across all of them in call order.
     */
    private int packRelId = 1;
    
    private ZipOutputStream zipOut;    
    private CT_Types contentTypes;
    private CT_Relationships packageRels;
    /**
     * URIs already passed to writePart, used to reject a second part with an equal URI; lookup is
     * a linear scan of the list.
     */
    private ArrayList<URI> allPartURIs;   
    
    static{
        // If a URI failed to parse, the exception is only printed and that field and every later
        // one in this block stay null.
        try {
            CORE_PROPERTIES = new URI("docProps/core.xml");
            CUSTOM_PROPERTIES = new URI("docProps/custom.xml");
            EXTENDED_PROPERTIES = new URI("docProps/app.xml");
            TYPE_CORE_PROPERTIES = new URI("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
            TYPE_CUSTOM_PROPERTIES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties");
            TYPE_EXTENDED_PROPERTIES = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
        
    /**
     * <p>The constructor to create a package writer associated with the specified 
     * output stream</p>.
     * 
     * @param output The output stream to write parts and their compressed streams
     */
    public PackageWriter(OutputStream output) {
        // Exceptions here are printed, not rethrown, so a failure leaves the fields after the
        // failing step null.
        try {
            zipOut = new ZipOutputStream(output);
            contentTypes = new CT_Types();
            // Package relationships are collected here and serialized by close() through
            // writeRelationship.
            packageRels = new CT_Relationships(new URI("/_rels/.rels"));
            allPartURIs = new ArrayList<URI>();
            
            // Registering the xml and rels extensions as defaults gives every .xml part and every
            // relationship part a content type without needing an override.
            addDefaultContentType("xml", new ST_ContentType("application/xml"));
            addDefaultContentType("rels", ST_ContentType.RELATIONSHIPS);
        } catch (InvalidContentTypeException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }//END Constructor
    
    /**
     * <p>The constructor to create a package writer associated with a 
     * file that shall be written.
     * 
     * @param filePath The path of the file.
     */
    public PackageWriter(String filePath) throws IOException, URISyntaxException {
        this(new XFile(filePath));
    }
    
    /**
     * <p>The constructor to create a package writer associated with a 
     * file that shall be written.
     * 
     * @param file The file.
     */    
    public PackageWriter(XFile file) throws IOException, URISyntaxException {
        this(XFUtil.getOutputStream(file));
    }
    
    /**
     * Generates a rId for a package.
     * 
     * @return the generated rId
     */
    private String generatePackageRelId(){
        // Post-increment returns the current number and then advances it: the first call yields
        // "rId1", the second "rId2".
        return "rId" + packRelId++;
    }//END generatePackageRelId
    
    /**
     * <p>Writes a part to the zip stream.</p>
     * @param uri the URI of the part
     * @param data the data to be written as the part
     * @param pct the part's content type
     * @throws IOException 
     * @throws DuplicatedPartException 
     */
    public void writePart(URI uri, byte[] data, ST_ContentType pct) throws IOException, DuplicatedPartException {    	
        // Passing null relationships means writePartRelationship writes no relationships entry for
        // this part.
        writePart(uri, data, pct, null);
    }//END writePart()
    
    /**
     * <p>Writes a part to the zip stream.</p>
     * @param stream The stream to be written as the part
     * @throws DuplicatedPartException 
     */
    public void writePart(URI uri, InputStream stream, CT_Relationships relationships) throws IOException, DuplicatedPartException {
        // The URI is recorded before anything is written, so any later call with an equal URI
        // throws, even if this write fails partway.
        if (allPartURIs.contains(uri)) {
            throw new DuplicatedPartException();
        }
        allPartURIs.add(uri);
        
        // Percent-escapes are decoded so the entry name holds the literal characters, e.g.
        // "/word/my%20doc.xml" becomes "word/my doc.xml" once the leading slash is removed.
        String name = URLDecoder.decode(uri.toString(), "UTF-8");
        if (name.startsWith("/")) {                
            name = name.substring(1);
        }
    
        // put the zip entry of partURI
        zipOut.putNextEntry(new ZipEntry(name));
    
        // copy the stream data into the zip entry
        byte[] buf = new byte[8*1024];
        // Copies in 8 KiB chunks until read returns -1; the input stream is left open for the
        // caller to close.
        for (int readLen; (readLen = stream.read(buf)) != -1; ) {
            zipOut.write(buf, 0, readLen);
        }
    
        // close the zip entry now for writing another part
        zipOut.closeEntry();
        
        // Runs only after closeEntry, since ZipOutputStream holds one open entry at a time and the
        // relationships become an entry of their own.
        writePartRelationship(relationships);
    }
    
    /**
     * <p>Writes a part to the zip stream.</p>
     * @param uri the URI of the part
     * @param data the data to be written as the part
     * @param pct the part's content type
     * @param relationships
     * @throws IOException 
     * @throws DuplicatedPartException 
     */
    public void writePart(URI uri, byte[] data, ST_ContentType pct, CT_Relationships relationships) throws IOException, DuplicatedPartException {
        // Same duplicate rule as the stream overload: equality follows URI.equals, and the URI is
        // recorded before writing.
        if (allPartURIs.contains(uri)) {
            throw new DuplicatedPartException();
        }
        allPartURIs.add(uri);
        // The name is uri.toString() without decoding; writeZipEntry only removes one leading
        // slash.
        writeZipEntry(uri.toString(), data);
        writePartRelationship(relationships);
    }//END writePart()    
    
    /**
     * Adds a module's rId and it's relationship type to
     * the package's relationship
     * 
     * @param target the target URI of the relationship
     * @param type the type of the relationship
     */
    public void addPackageRelationship(URI target, URI type){
        // Every relationship added here gets target mode Internal and the next counter id; a
        // duplicate-id exception is swallowed and only printed in debug mode.
        try{
            packageRels.add(new CT_Relationship(generatePackageRelId(), type, target, ST_TargetMode.Internal));
            
        }catch (DuplicatedRelationshipIdException e) {
            if (Debug.isDebug()) {
                e.printStackTrace();
            }
        }
    }//END addPackageRelationship
    
    /**
     * Null input returns with nothing written. Otherwise each core property is emitted only when
     * its getter is non-null, in the fixed order below, and the XML goes to docProps/core.xml with
     * a package relationship and an override content type.
     */
    public void writeCoreProperties(CT_CoreProperties coreProperties) throws IOException {

        if (coreProperties == null) {
            return ;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        SimpleXmlSerializer cpSer = new SimpleXmlSerializer(os);
        cpSer.startDocument();
        cpSer.startTag("cp:coreProperties");
        cpSer.attribute("xmlns:cp", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
        cpSer.attribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        cpSer.attribute("xmlns:dcterms", "http://purl.org/dc/terms/");
        cpSer.attribute("xmlns:dcmitype", "http://purl.org/dc/dcmitype/");
        cpSer.attribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        if (coreProperties.getTitle() != null) {
            cpSer.startTag("dc:title");
            cpSer.text(coreProperties.getTitle());
            cpSer.endTag();
        }
        if (coreProperties.getSubject() != null) {
            cpSer.startTag("dc:subject");
            cpSer.text(coreProperties.getSubject());
            cpSer.endTag();
        }

        if (coreProperties.getCreator() != null) {
            cpSer.startTag("dc:creator");
            cpSer.text(coreProperties.getCreator());
            cpSer.endTag();
        }

        if (coreProperties.getKeywords() != null) {
            cpSer.startTag("cp:keywords");
            cpSer.text(coreProperties.getKeywords());
            cpSer.endTag();
        }

        if (coreProperties.getDescription() != null) {
            cpSer.startTag("dc:description");
            cpSer.text(coreProperties.getDescription());
            cpSer.endTag();
        }

        if (coreProperties.getLastModifiedBy() != null) {
            cpSer.startTag("cp:lastModifiedBy");
            cpSer.text(coreProperties.getLastModifiedBy());
            cpSer.endTag();
        }

        if (coreProperties.getRevision() != null) {
            cpSer.startTag("cp:revision");
            cpSer.text(coreProperties.getRevision());
            cpSer.endTag();
        }

        if (coreProperties.getCreated() != null) {
            cpSer.startTag("dcterms:created");
            // The created and modified values are written as given, so the caller must supply text
            // in the W3CDTF date format declared by this attribute.
            cpSer.attribute("xsi:type", "dcterms:W3CDTF");
            cpSer.text(coreProperties.getCreated());
            cpSer.endTag();
        }

        if (coreProperties.getModified() != null) {
            cpSer.startTag("dcterms:modified");
            cpSer.attribute("xsi:type", "dcterms:W3CDTF");
            cpSer.text(coreProperties.getModified());
            cpSer.endTag();
        }

        if (coreProperties.getVersion() != null) {
            cpSer.startTag("cp:version");
            cpSer.text(coreProperties.getVersion());
            cpSer.endTag();
        }

        if (coreProperties.getCategory() != null) {
            cpSer.startTag("cp:category");
            cpSer.text(coreProperties.getCategory());
            cpSer.endTag();
        }

        if (coreProperties.getContentStatus() != null) {
            cpSer.startTag("cp:contentStatus");
            cpSer.text(coreProperties.getContentStatus());
            cpSer.endTag();
        }

        if (coreProperties.getContentType() != null) {
            cpSer.startTag("cp:contentType");
            cpSer.text(coreProperties.getContentType());
            cpSer.endTag();
        }

        if (coreProperties.getIdentifier() != null) {
            cpSer.startTag("dc:identifier");
            cpSer.text(coreProperties.getIdentifier());
            cpSer.endTag();
        }

        if (coreProperties.getLanguage() != null) {
            cpSer.startTag("dc:language");
            cpSer.text(coreProperties.getLanguage());
            cpSer.endTag();
        }

        if (coreProperties.getLastPrinted() != null) {
            cpSer.startTag("cp:lastPrinted");
            cpSer.text(coreProperties.getLastPrinted());
            cpSer.endTag();
        }
        // Closes the cp:coreProperties root opened above.
        cpSer.endTag();
        cpSer.endDocument();
        // Flushing before toByteArray makes sure all serializer output has reached the byte
        // buffer.
        cpSer.flush();

        byte[] xmlData = os.toByteArray();

        // write the data as a part
        writeZipEntry(CORE_PROPERTIES.getPath(), xmlData);

        try {
            // The relationship target is the relative docProps/core.xml, and its id comes from the
            // shared counter, so it follows any ids already handed out.
            packageRels.add(new CT_Relationship(generatePackageRelId(),
                    TYPE_CORE_PROPERTIES, CORE_PROPERTIES, ST_TargetMode.Internal));
        }
        catch (DuplicatedRelationshipIdException e) {
            if (Debug.isDebug()) {
                e.printStackTrace();
            }
        }

        // The override is needed because the xml default registered in the constructor would
        // otherwise give this part the generic application/xml type.
        addOverrideContentType(CORE_PROPERTIES, ST_ContentType.CORE_PROPERTIES);

    }//END writeCoreProperties()
    
    /**
     * Null input returns with nothing written. String-valued fields appear only when non-null,
     * while the numeric and boolean fields are always written, so an untouched count still yields
     * an element such as a Pages value of 0.
     */
    public void writeExtendedProperties(CT_ExtendedProperties extendedProperties) throws IOException {

        if (extendedProperties == null) {
            return ;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        SimpleXmlSerializer epSer = new SimpleXmlSerializer(os);
        epSer.startDocument();
        epSer.startTag("Properties");
        epSer.attribute("xmlns", "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
        epSer.attribute("xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");

        if (extendedProperties.getTemplate() != null) {
            epSer.startTag("Template");
            epSer.text(extendedProperties.getTemplate());
            epSer.endTag();
        }

        if (extendedProperties.getManager() != null) {
            epSer.startTag("Manager");
            epSer.text(extendedProperties.getManager());
            epSer.endTag();
        }

        if (extendedProperties.getCompany() != null) {
            epSer.startTag("Company");
            epSer.text(extendedProperties.getCompany());
            epSer.endTag();
        }

        epSer.startTag("Pages");
        // String concatenation turns each getter's value into its text form; for the is-getters
        // below this gives true or false.
        epSer.text("" + extendedProperties.getPages());
        epSer.endTag();

        epSer.startTag("Words");
        epSer.text("" + extendedProperties.getWords());
        epSer.endTag();

        epSer.startTag("Characters");
        epSer.text("" + extendedProperties.getCharacters());
        epSer.endTag();

        if (extendedProperties.getPresentationFormat() != null) {
            epSer.startTag("PresentationFormat");
            epSer.text("" + extendedProperties.getPresentationFormat());
            epSer.endTag();
        }

        epSer.startTag("Lines");
        epSer.text("" + extendedProperties.getLines());
        epSer.endTag();

        epSer.startTag("Paragraphs");
        epSer.text("" + extendedProperties.getParagraphs());
        epSer.endTag();

        epSer.startTag("Slides");
        epSer.text("" + extendedProperties.getSlides());
        epSer.endTag();

        epSer.startTag("Notes");
        epSer.text("" + extendedProperties.getNotes());
        epSer.endTag();

        epSer.startTag("TotalTime");
        epSer.text("" + extendedProperties.getTotalTime());
        epSer.endTag();

        epSer.startTag("HiddenSlides");
        epSer.text("" + extendedProperties.getHiddenSlides());
        epSer.endTag();

        epSer.startTag("MMClips");
        epSer.text("" + extendedProperties.getMmClips());
        epSer.endTag();

        epSer.startTag("ScaleCrop");
        epSer.text("" + extendedProperties.isScaleCrop());
        epSer.endTag();

        epSer.startTag("LinksUpToDate");
        epSer.text("" + extendedProperties.isLinksUpToDate());
        epSer.endTag();

        epSer.startTag("CharactersWithSpaces");
        epSer.text("" + extendedProperties.getCharactersWithSpaces());
        epSer.endTag();

        epSer.startTag("SharedDoc");
        epSer.text("" + extendedProperties.isSharedDoc());
        epSer.endTag();

        if (extendedProperties.getHyperlinkBase() != null) {
            epSer.startTag("HyperlinkBase");
            epSer.text("" + extendedProperties.getHyperlinkBase());
            epSer.endTag();
        }

        epSer.startTag("HyperlinksChanged");
        epSer.text("" + extendedProperties.isHyperlinksChanged());
        epSer.endTag();

        if (extendedProperties.getApplication() != null) {
            epSer.startTag("Application");
            epSer.text("" + extendedProperties.getApplication());
            epSer.endTag();
        }

        if (extendedProperties.getAppVersion() != null) {
            epSer.startTag("AppVersion");
            epSer.text("" + extendedProperties.getAppVersion());
            epSer.endTag();
        }

        epSer.startTag("DocSecurity");
        epSer.text("" + extendedProperties.getDocSecurity());
        epSer.endTag();
        // The outer endTag closes the Properties root after DocSecurity.
        epSer.endTag();
        epSer.endDocument();
        epSer.flush();

        byte[] xmlData = os.toByteArray();
        // write the data as a part
        writeZipEntry(EXTENDED_PROPERTIES.getPath(), xmlData);

        try {
            packageRels.add(new CT_Relationship(generatePackageRelId(),
                    TYPE_EXTENDED_PROPERTIES, EXTENDED_PROPERTIES,
                    ST_TargetMode.Internal));
        }
        catch (DuplicatedRelationshipIdException e) {
            if (Debug.isDebug()) {
                e.printStackTrace();
            }
        }

        // Registered as an override so docProps/app.xml gets the extended-properties type instead
        // of the xml default.
        addOverrideContentType(EXTENDED_PROPERTIES,ST_ContentType.EXTENDED_PROPERTIES);
    }
    
    /**
     * Null input returns with nothing written. Each custom property becomes one property element
     * whose value child is chosen from its type string.
     */
    public void writeCustomProperties(CT_CustomProperties customProperties) throws IOException {

        if (customProperties == null) {
            return;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        SimpleXmlSerializer cpSer = new SimpleXmlSerializer(os);
        cpSer.startDocument();
        cpSer.startTag("Properties");
        cpSer.attribute("xmlns", "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties");
        cpSer.attribute("xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
        for (CT_CustomProperty value : customProperties.getProperties()) {

            // Write the property tag and its attributes
            cpSer.startTag("property");
            // fmtid and pid are always written; name and linkTarget only when non-null.
            cpSer.attribute("fmtid", value.getFmtid().getClsid());
            cpSer.attribute("pid", value.getPid());
            if (value.getName() != null) {
                cpSer.attribute("name", value.getName());
            }
            if (value.getLinkTarget()!= null) {
                cpSer.attribute("linkTarget", value.getLinkTarget());
            }

            // A null type throws NullPointerException at the first equals call; a type not among
            // the four below yields a property element with no value child.
            String type = value.getType();
            // These checks are separate ifs, not else-if, but since the four strings differ at
            // most one matches, e.g. "number" produces only a vt:i4 child.
            if (type.equals("string")) {
                cpSer.startTag("vt:lpwstr");
                cpSer.text(value.getValue());
                cpSer.endTag();
            }
            if (type.equals("number")) {
                cpSer.startTag("vt:i4");
                cpSer.text(value.getValue());
                cpSer.endTag();
            }
            if (type.equals("boolean")) {
                cpSer.startTag("vt:bool");
                cpSer.text(value.getValue());
                cpSer.endTag();
            }
            if (type.equals("datetime")) {
                cpSer.startTag("vt:filetime");
                cpSer.text(value.getValue());
                cpSer.endTag();
            }
            cpSer.endTag(); //End property
        }
        cpSer.endTag(); //End Properties
        cpSer.endDocument();
        cpSer.flush();

        byte[] xmlData = os.toByteArray();

        // write the data as a part
        writeZipEntry(CUSTOM_PROPERTIES.getPath(), xmlData);

        try {
            packageRels.add(new CT_Relationship(generatePackageRelId(),
                                                TYPE_CUSTOM_PROPERTIES, CUSTOM_PROPERTIES, ST_TargetMode.Internal));
        } catch (DuplicatedRelationshipIdException e) {
            if (Debug.isDebug()) {
                e.printStackTrace();
            }
        }

        addOverrideContentType(CUSTOM_PROPERTIES,ST_ContentType.CUSTOM_PROPERTIES);

    }//END writeCustomProperties()    
    
    /**
     * <p>Closes the zip stream that the datas (parts, relationships, and content types) 
     * have been written to.</p>
     * 
     * @throws IOException
     */
    public void close() throws IOException {
        // write the content types
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Defaults are written before overrides, and the whole document is stored as the
        // [Content_Types].xml entry before the package relationships.
        SimpleXmlSerializer contentTypeSer = new SimpleXmlSerializer(os);
        contentTypeSer.startDocument();
        
        // set default namespace
        contentTypeSer.startTag("Types");
        contentTypeSer.attribute("xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");
        
        // <Default Extension="rels" ContentType="..." />
        CT_Default[] defaultArry = contentTypes.toDefaultArray();
        for (CT_Default df : defaultArry) {
            contentTypeSer.startTag("Default");
            contentTypeSer.attribute("Extension", df.getExtension());
            contentTypeSer.attribute("ContentType", df.getContentType().toString());
            contentTypeSer.endTag();
        }
        
        // <Override PartName="/.." ContentType="..." />
        CT_Override[] overrideArray = contentTypes.toOverrideArray();
        for (CT_Override ov : overrideArray) {
            contentTypeSer.startTag("Override");
            String entryName = ov.getPartName().getPath();
            // Override part names must be absolute, so a stored name such as docProps/core.xml is
            // written as /docProps/core.xml.
            if (!entryName.startsWith("/")) {
                entryName = "/" + entryName;
            }
            contentTypeSer.attribute("PartName", entryName);
            contentTypeSer.attribute("ContentType", ov.getContentType().toString());
            contentTypeSer.endTag();
        }
        contentTypeSer.endTag();
        contentTypeSer.endDocument();
        contentTypeSer.flush();
        
        byte[] contentTypeData = os.toByteArray();
        // write the [Content_Types].xml entry
        writeZipEntry("[Content_Types].xml", contentTypeData);
        
        // write the package relationship
        writeRelationship(packageRels);
        
        // Closing the ZipOutputStream finishes the archive and also closes the underlying output
        // stream, so no writes can follow.
        zipOut.close();
    }    
    
    /**
     * Closes the archive without writing [Content_Types].xml or the package relationships
     * collected so far.
     */
    public void closeZip() throws IOException{
        zipOut.close();
    }
    /**
     * Adds the default content type.
     * 
     * @param extension     the extension
     * @param contentType   the type of content
     */
    public void addDefaultContentType(String extension, ST_ContentType contentType) {

        contentTypes.addDefault(new CT_Default(extension, contentType));
    }//END addDefaultContentType()
    
    /**
     * The part name may be relative or absolute; close() adds the leading slash when it serializes
     * the override.
     */
    public void addOverrideContentType(URI partName, ST_ContentType contentType){
        contentTypes.addOverride(new CT_Override(partName, contentType));
    }
    
    /**
     * Writes the part's relationship. If the relationship is null, this method will 
     * do nothing.
     * 
     * @param relationship the part's relationship. 
     */
    public void writePartRelationship(CT_Relationships relationship) throws IOException{
        // Null means the part has no relationships, and no entry is written.
        if(relationship != null ){
            writeRelationship(relationship);
        }
    }//END writePartRelationship
    
    /**Writes the relationship as a part of OPC package. 
     * 
     * @param relationship the relationship 
     */
    private void writeRelationship(CT_Relationships relationship) throws IOException{
        // Each relationship becomes one Relationship element carrying Id, Type, Target and
        // TargetMode, and the entry name is the path of the set's entry URI.
        if (relationship != null) {

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            SimpleXmlSerializer relSer = new SimpleXmlSerializer(os);
            relSer.startDocument();
            
            // write the root tag 
            // <Relationships xmlns:"..">
            relSer.startTag("Relationships");
            relSer.attribute("xmlns", "http://schemas.openxmlformats.org/package/2006/relationships");

            CT_Relationship relationships[] = relationship.toArray();
            
            for (CT_Relationship rel : relationships) {
                // write the relationship entry
                // <Relationship Id="rId1" Target="..." TargetMode="..." Type="..."/> 
                relSer.startTag("Relationship");
                relSer.attribute("Id", rel.getId());
                relSer.attribute("Type", rel.getType().toString());
                relSer.attribute("Target", rel.getTarget().toString());
                // TargetMode is always emitted, Internal included, as set by the add calls in this
                // class.
                relSer.attribute("TargetMode", rel.getTargetMode().toString());
                // write the end tag
                relSer.endTag();
                
            }//END for
            // write the end tag
            relSer.endTag();
            relSer.endDocument();
            
            relSer.flush();

            byte[] relData = os.toByteArray();
            // write the data as a part
            writeZipEntry(relationship.getEntryURI().getPath(), relData);
        }
    }//END writeRelationship
    
    /**
     * Zip entry names are relative, so one leading slash is removed, e.g. "/_rels/.rels" becomes
     * "_rels/.rels". ZipOutputStream throws a ZipException for a repeated entry name, so calling a
     * property writer twice fails on the second call.
     */
    private void writeZipEntry(String name, byte[] data) throws IOException{
        if (name.startsWith("/")) {                
            name = name.substring(1);
        }
        zipOut.putNextEntry(new ZipEntry(name));
        zipOut.write(data);
        zipOut.closeEntry();
    }
}//END class
