/*
 * Wraps a PackageWriter to build a WordprocessingML package. Each part write method registers the
 * part's content type, writes its bytes under a fixed name below word/, and records a relationship
 * from the owning part. Paired start and end calls drive a stack of open parts. The top of that
 * stack owns new hyperlink and image relationships, and the main document must be on top when
 * writeMainDocument runs. Relationships are kept per owner in PartRelationship objects, each
 * numbering its own rIds, and writePart hands them to PackageWriter when the owner is written.
 * Header, footer and image names come from counters that keep rising for the life of the instance.
 */
package com.tf.write.filter.docx.ex;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.PackageWriter;
import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.DocxConstants;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 이것은 write 패키지를 작성하기 위한 PackageWriter wrapper 이다.
 * 
 */
public final class WritePackageWriter {

    /**
     * Receives every part, content type and package relationship. It is created once by the
     * constructor.
     */
    private PackageWriter packageWriter;

    /**
     * Part names are relative, with no leading slash. Each start method pushes these same static
     * instances, so the end methods can compare the top of the stack by reference.
     */
    static URI DOCUMENT_URI;
    static URI FONT_TABLE_URI;
    static URI NUMBERING_URI;
    static URI STYLES_URI;
    /**
     * Ends in a slash so that resolve appends a name: header1.xml against word/ gives
     * word/header1.xml, whereas without the slash the last segment would be replaced. Headers and
     * footers both use it.
     */
    static URI HEADER_BASE_URI;
    static URI SETTINGS_URI;
    static URI WEB_SETTINGS_URI;
    static URI FOOTNOTES_URI;
    static URI ENDNOTES_URI;
    static URI COMMENTS_URI;
    /**
     * Same trailing-slash rule as HEADER_BASE_URI, so image2.png resolves to
     * word/media/image2.png.
     */
    static URI MEDIA_BASE_URI;

    static {
        try {
            DOCUMENT_URI = new URI("word/document.xml");
            FONT_TABLE_URI = new URI("word/fontTable.xml");
            NUMBERING_URI = new URI("word/numbering.xml");
            STYLES_URI = new URI("word/styles.xml");
            HEADER_BASE_URI = new URI("word/");
            SETTINGS_URI = new URI("word/settings.xml");
            WEB_SETTINGS_URI = new URI("word/webSettings.xml");
            FOOTNOTES_URI = new URI("word/footnotes.xml");
            ENDNOTES_URI = new URI("word/endnotes.xml");
            COMMENTS_URI = new URI("word/comments.xml");
            MEDIA_BASE_URI = new URI("word/media/");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * No part is open after construction. A start call must come before writeMainDocument,
     * addHyperlink or writeImage, which all read the top of the stack.
     */
    public WritePackageWriter(OutputStream out) {
        this.packageWriter = new PackageWriter(out);
    }

    /** 현재 작성하려는 part 의 타입을 스택으로 관리한다. */
    private Stack<URI> partStack = new Stack<URI>();

    /** **.xml.rels 파일을 담고 있다. part uri 가 key 가 된다. */
    private HashMap<URI, PartRelationship> allPartRels = new HashMap<URI, PartRelationship>();

    /**
     * Set by startHeader and cleared by a successful endHeader. While it is non-null a header is
     * open, and writeHeader writes to this name.
     */
    private URI currentHeaderURI = null;

    /**
     * Footer counterpart of currentHeaderURI, set by startFooter and cleared by endFooter.
     */
    private URI currentFooterURI = null;

    /**
     * Next header number, starting at 1 and rising with each startHeader, so the second header is
     * word/header2.xml.
     */
    private int headerNum = 1;

    private int footerNum = 1;

    /**
     * One counter shared by every image whatever its extension: a PNG followed by a JPEG gives
     * image1.png then image2.jpeg.
     */
    private int imageNum = 1;

    /**
     * Checked by writeImage before anything is written; a picture found here returns its stored
     * entry unchanged.
     */
    private Map<TFPicture, String> imageMap = new HashMap<TFPicture, String>();

    /**
     * Returns the top of partStack without removing it. An empty stack raises DocxExportException
     * rather than returning null.
     */
    private URI currentPart() throws DocxExportException {
        if (!partStack.empty()) {
            return partStack.peek();
        }
        throw new DocxExportException("current part is not exist!!!");
    }

    /**
     * Looks up the relationships recorded so far for this URI and passes them along with the
     * bytes. Null is passed when the part owns no relationships yet.
     */
    private void writePart(URI uri, byte[] data, ST_ContentType contentType) throws DocxExportException, IOException,
            DuplicatedPartException {

        PartRelationship rel = allPartRels.get(uri);
        packageWriter.writePart(uri, data, contentType, (rel != null ? rel.rels : null));
    }

    /**
     * On first use for an owner, creates its relationship collection and names the rels part by
     * inserting _rels/ before the file name and adding .rels. For word/document.xml the last slash
     * is at index 4, giving word + /_rels/ + document.xml + .rels = word/_rels/document.xml.rels.
     * Returns the rId assigned by that collection.
     */
    private String addRelationship(URI owner, URI target, URI type, ST_TargetMode targetMode) throws DocxExportException {
        try {
            PartRelationship partRel = allPartRels.get(owner);

            if (partRel == null) {
                String ownerPath = owner.getPath();
                int slashIndex = ownerPath.lastIndexOf('/');

                String relsPath = ownerPath.substring(0, slashIndex) + "/_rels/"
                        + ownerPath.substring(slashIndex + 1, ownerPath.length()) + ".rels";

                partRel = new PartRelationship(new URI(relsPath));

                allPartRels.put(owner, partRel);
            }

            return partRel.addRelationship(target, type, targetMode);
        } catch (URISyntaxException e) {
            throw new DocxExportException(e);
        }
    }

    /**
     * Opens the numbering part; endNumbering must close it while it is still on top.
     */
    public final void startNumbering() {
        partStack.push(NUMBERING_URI);
    }

    /**
     * If another part is on top, nothing is popped and the call throws, leaving the stack as it
     * was.
     */
    public final void endNumbering() throws DocxExportException {
        if (currentPart() == NUMBERING_URI) {
            partStack.pop();
        } else {
            throw new DocxExportException("Current part is not Numbering.");
        }
    }

    /**
     * Must precede writeMainDocument, which checks that this URI is on top of the stack.
     */
    public final void startMainDocument() {
        partStack.push(DOCUMENT_URI);
    }

    public final void endMainDocument() throws DocxExportException {
        if (currentPart() == DOCUMENT_URI) {
            partStack.pop();
        } else {
            throw new DocxExportException("Current part is not Main Document.");
        }
    }

    /**
     * While footnotes are open, hyperlinks and images added meanwhile become relationships of the
     * footnotes part.
     */
    public final void startFootnotes() {
        partStack.push(FOOTNOTES_URI);
    }

    public final void endFootnotes() throws DocxExportException {
        if (currentPart() == FOOTNOTES_URI) {
            partStack.pop();
        } else {
            throw new DocxExportException("Current part is not Footnotes.");
        }
    }

    public final void startEndnotes() {
        partStack.push(ENDNOTES_URI);
    }

    public final void endEndnotes() throws DocxExportException {
        if (currentPart() == ENDNOTES_URI) {
            partStack.pop();
        } else {
            throw new DocxExportException("Current part is not Endnotes.");
        }
    }

    public final void startComments() {
        partStack.push(COMMENTS_URI);
    }

    public final void endComments() throws DocxExportException {
        if (currentPart() == COMMENTS_URI) {
            partStack.pop();
        } else {
            throw new DocxExportException("Current part is not Comments.");
        }
    }

    /**
     * Asserts that the previous header was ended, then picks the next name, word/header<n>.xml,
     * and pushes it. The counter moves even if that header is never written.
     */
    public final void startHeader() {
        Debug.ASSERT(currentHeaderURI == null, "이전 header에 대한 처리가 끝나지 않았습니다.", true);

        currentHeaderURI = HEADER_BASE_URI.resolve("header" + headerNum++ + ".xml");

        partStack.push(currentHeaderURI);
    }

    /**
     * The top must be the exact URI object chosen by startHeader. If it is not, the exception
     * leaves currentHeaderURI set, so the header counts as still open.
     */
    public final void endHeader() throws DocxExportException {
        if (currentPart() == currentHeaderURI) {
            partStack.pop();
        } else {
            throw new DocxExportException("Current part is not Header.");
        }
        currentHeaderURI = null;
    }

    /**
     * Same scheme as startHeader but with the footer counter; the first footer is
     * word/footer1.xml, resolved from the same word/ base.
     */
    public final void startFooter() {
        Debug.ASSERT(currentFooterURI == null, "이전 footer에 대한 처리가 끝나지 않았습니다.", true);

        currentFooterURI = HEADER_BASE_URI.resolve("footer" + footerNum++ + ".xml");

        partStack.push(currentFooterURI);
    }

    /**
     * As in endHeader, a mismatch throws before currentFooterURI is cleared.
     */
    public final void endFooter() throws DocxExportException {
        if (currentPart() == currentFooterURI) {
            partStack.pop();
        } else {
            throw new DocxExportException("Current part is not Footer.");
        }
        currentFooterURI = null;
    }

    /**
     * Property parts go straight to PackageWriter; neither the part stack nor any PartRelationship
     * is involved.
     */
    public final void writeCoreProperties(CT_CoreProperties coreProp) throws IOException {
        packageWriter.writeCoreProperties(coreProp);
    }

    public final void writeAppProperties(CT_ExtendedProperties appProp) throws IOException {
        packageWriter.writeExtendedProperties(appProp);
    }

    public final void writeCustomProperties(CT_CustomProperties customProp) throws IOException {
        packageWriter.writeCustomProperties(customProp);
    }

    /**
     * Only valid while the main document is on top of the stack. It registers the override content
     * type and the package-level relationship first. writePart then attaches whatever document
     * relationships were recorded before this call.
     */
    public final void writeMainDocument(byte[] data) throws IOException, DuplicatedPartException, DocxExportException {
        if (currentPart() == DOCUMENT_URI) {
            packageWriter.addOverrideContentType(DOCUMENT_URI, DocxConstants.CONTENT_DOCUMENT);

            packageWriter.addPackageRelationship(DOCUMENT_URI, DocxConstants.TYPE_DOCUMENT);

            writePart(DOCUMENT_URI, data, DocxConstants.CONTENT_DOCUMENT);
        } else {
            throw new DocxExportException("startMainDocument() must be called before this method!!");
        }
    }

    /**
     * Writes word/settings.xml and records a relationship from the main document. PartRelationship
     * stores that target as settings.xml, relative to word/. A duplicate part is rethrown wrapped
     * in DocxExportException.
     */
    public final void writeSettings(byte[] data) throws DocxExportException, IOException {
        try {
            packageWriter.addOverrideContentType(SETTINGS_URI, DocxConstants.CONTENT_SETTINGS);

            writePart(SETTINGS_URI, data, DocxConstants.CONTENT_SETTINGS);

            addRelationship(DOCUMENT_URI, SETTINGS_URI, DocxConstants.TYPE_SETTINGS, ST_TargetMode.Internal);
        } catch (DuplicatedPartException e) {
            throw new DocxExportException(e);
        }
    }

    /**
     * Same sequence as writeSettings for word/webSettings.xml.
     */
    public final void writeWebSettings(byte[] data) throws DocxExportException, IOException {
        try {
            packageWriter.addOverrideContentType(WEB_SETTINGS_URI, DocxConstants.CONTENT_WEB_SETTINGS);

            writePart(WEB_SETTINGS_URI, data, DocxConstants.CONTENT_WEB_SETTINGS);

            addRelationship(DOCUMENT_URI, WEB_SETTINGS_URI, DocxConstants.TYPE_WEB_SETTINGS, ST_TargetMode.Internal);
        } catch (DuplicatedPartException e) {
            throw new DocxExportException(e);
        }
    }

    /**
     * Unlike writeSettings, a duplicate font table part propagates as DuplicatedPartException.
     */
    public final void writeFontTable(byte[] data) throws DocxExportException, IOException, DuplicatedPartException {

        packageWriter.addOverrideContentType(FONT_TABLE_URI, DocxConstants.CONTENT_FONT_TABLE);

        writePart(FONT_TABLE_URI, data, DocxConstants.CONTENT_FONT_TABLE);

        addRelationship(DOCUMENT_URI, FONT_TABLE_URI, DocxConstants.TYPE_FONT_TABLE, ST_TargetMode.Internal);
    }

    /**
     * Same sequence as writeFontTable for word/numbering.xml.
     */
    public final void writeNumbering(byte[] data) throws IOException, DuplicatedPartException, URISyntaxException,
            InvalidContentTypeException, DocxExportException {
        packageWriter.addOverrideContentType(NUMBERING_URI, DocxConstants.CONTENT_NUMBERING);

        writePart(NUMBERING_URI, data, DocxConstants.CONTENT_NUMBERING);

        addRelationship(DOCUMENT_URI, NUMBERING_URI, DocxConstants.TYPE_NUMBERING, ST_TargetMode.Internal);
    }

    /**
     * Same sequence for word/styles.xml, again letting a duplicate part propagate.
     */
    public final void writeStyles(byte[] data) throws IOException, DuplicatedPartException, DocxExportException {
        packageWriter.addOverrideContentType(STYLES_URI, DocxConstants.CONTENT_STYLES);

        writePart(STYLES_URI, data, DocxConstants.CONTENT_STYLES);

        addRelationship(DOCUMENT_URI, STYLES_URI, DocxConstants.TYPE_STYLES, ST_TargetMode.Internal);
    }

    /**
     * Writes the header opened by startHeader and returns the document's rId that points at it;
     * the caller needs this id to reference the header. Duplicate parts and I/O errors both come
     * back as DocxExportException.
     */
    public final String writeHeader(byte[] data) throws DocxExportException {
        try {
            packageWriter.addOverrideContentType(currentHeaderURI, DocxConstants.CONTENT_HEADER);

            writePart(currentHeaderURI, data, DocxConstants.CONTENT_HEADER);

            return addRelationship(DOCUMENT_URI, currentHeaderURI, DocxConstants.TYPE_HEADER, ST_TargetMode.Internal);
        } catch (DuplicatedPartException e) {
            e.printStackTrace();
            throw new DocxExportException("footer part 중복!!", e);
        } catch (IOException e) {
            throw new DocxExportException("IOException!!", e);
        }
    }

    /**
     * Mirror of writeHeader for the open footer, returning the document's rId for it.
     */
    public final String writeFooter(byte[] data) throws DocxExportException {
        try {
            packageWriter.addOverrideContentType(currentFooterURI, DocxConstants.CONTENT_FOOTER);

            writePart(currentFooterURI, data, DocxConstants.CONTENT_FOOTER);

            return addRelationship(DOCUMENT_URI, currentFooterURI, DocxConstants.TYPE_FOOTER, ST_TargetMode.Internal);
        } catch (DuplicatedPartException e) {
            e.printStackTrace();
            throw new DocxExportException("footnotes part 중복!!", e);
        } catch (IOException e) {
            throw new DocxExportException("IOException!!", e);
        }
    }

    /**
     * Footnotes, endnotes and comments follow one pattern: override type, write the part, then a
     * relationship from the document. No id is returned because the package holds a single part of
     * each kind.
     */
    public final void writeFootnotes(byte[] data) throws DocxExportException {
        try {
            packageWriter.addOverrideContentType(FOOTNOTES_URI, DocxConstants.CONTENT_FOOTNOTES);

            writePart(FOOTNOTES_URI, data, DocxConstants.CONTENT_FOOTNOTES);

            addRelationship(DOCUMENT_URI, FOOTNOTES_URI, DocxConstants.TYPE_FOOTNOTES, ST_TargetMode.Internal);
        } catch (DuplicatedPartException e) {
            e.printStackTrace();
            throw new DocxExportException("footnotes part 중복!!", e);
        } catch (IOException e) {
            throw new DocxExportException("IOException!!", e);
        }
    }

    public final void writeEndnotes(byte[] data) throws DocxExportException {
        try {
            packageWriter.addOverrideContentType(ENDNOTES_URI, DocxConstants.CONTENT_ENDNOTES);

            writePart(ENDNOTES_URI, data, DocxConstants.CONTENT_ENDNOTES);

            addRelationship(DOCUMENT_URI, ENDNOTES_URI, DocxConstants.TYPE_ENDNOTES, ST_TargetMode.Internal);
        } catch (DuplicatedPartException e) {
            e.printStackTrace();
            throw new DocxExportException("endnotes part 중복!!", e);
        } catch (IOException e) {
            throw new DocxExportException("IOException!!", e);
        }
    }

    public final void writeComments(byte[] data) throws DocxExportException {
        try {
            packageWriter.addOverrideContentType(COMMENTS_URI, DocxConstants.CONTENT_COMMENTS);

            writePart(COMMENTS_URI, data, DocxConstants.CONTENT_COMMENTS);

            addRelationship(DOCUMENT_URI, COMMENTS_URI, DocxConstants.TYPE_COMMENTS, ST_TargetMode.Internal);
        } catch (DuplicatedPartException e) {
            e.printStackTrace();
            throw new DocxExportException("comments part 중복!!", e);
        } catch (IOException e) {
            throw new DocxExportException("IOException!!", e);
        }
    }

    /**
     * The relationship belongs to whichever part is open, so a link inside a header goes to that
     * header's rels. It is external, and a target whose path does not start with word/ is stored
     * unchanged. A target that is not a valid URI is wrapped in DocxExportException.
     */
    public final String addHyperlink(String linkPath, boolean updatable) throws DocxExportException {
        try {
            return addRelationship(currentPart(), new URI(linkPath), DocxConstants.TYPE_HYPERLINK, ST_TargetMode.External);
        } catch (URISyntaxException e) {
            throw new DocxExportException("Invalid hyperlink target..", e);
        }
    }

    /**
     * Null or empty paths are rejected. The path is then form-encoded as UTF-8 before parsing, so
     * spaces, slashes and colons are escaped (a b.dotx becomes a+b.dotx). The result is an
     * external relationship owned by word/settings.xml. Returns the new rId, or an empty string if
     * encoding failed.
     */
    public final String setAttachedTemplate(String templatePath) throws DocxExportException, URISyntaxException {
        String ret = "";
        if (templatePath == null || templatePath.length() == 0) {
            throw new DocxExportException("Attached template path must not null or empty string!!");
        }
        try {
            templatePath = URLEncoder.encode(templatePath, "utf-8");
            URI uri = new URI(templatePath);
            ret = addRelationship(SETTINGS_URI, uri, DocxConstants.TYPE_ATTACHED_TEMPLATE, ST_TargetMode.External);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns null for a null picture. Otherwise it writes the picture bytes as the next
     * word/media/image<n>.<ext> part, registers the extension as a default content type, and
     * returns the rId of an image relationship owned by the part on top of the stack. Any failure,
     * including an unknown type or no open part, is printed and yields null instead of being
     * thrown.
     */
    public final String writeImage(TFPicture picture) throws DocxExportException, IOException {
        if (picture == null) {
            return null;
        }
        String entry = null;
        try {
            entry = this.imageMap.get(picture);
            if (entry == null) {
                ST_ContentType contentType = null;
                String number = null;
                // Maps picture.type to a content type and extension: 3 and 6 give bmp, 8 and 10
                // give pict, and each other listed code gives one format. Any other code leaves
                // number null.
                switch (picture.type) {
                    case 3:
                    case 6:
                        contentType = DocxConstants.CONTENT_IMAGE_BMP;
                        number = "bmp";
                        break;

                    case 7:
                        contentType = DocxConstants.CONTENT_IMAGE_EMF;
                        number = "emf";
                        break;

                    case 0:
                        contentType = DocxConstants.CONTENT_IMAGE_GIF;
                        number = "gif";
                        break;

                    case 1:
                        contentType = DocxConstants.CONTENT_IMAGE_JPEG;
                        number = "jpeg";
                        break;

                    case 8:
                    case 10:
                        contentType = DocxConstants.CONTENT_IMAGE_PICT;
                        number = "pict";
                        break;

                    case 4:
                        contentType = DocxConstants.CONTENT_IMAGE_PNG;
                        number = "png";
                        break;

                    case 9:
                        contentType = DocxConstants.CONTENT_IMAGE_TIFF;
                        number = "tiff";
                        break;

                    case 2:
                        contentType = DocxConstants.CONTENT_IMAGE_WMF;
                        number = "wmf";
                        break;

                    default:
                        if (Debug.DEBUG) {
                            Debug.ASSERT(false, "확장자를 알수없는 이미지 포맷입니다.. : " + picture.type, true);
                        }
                        break;
                }
                // An unknown type stops here, before the image counter moves or anything is
                // written.
                if (number == null) {
                    throw new DocxExportException("알려지지 않은 image format입니다!! (type : " + picture.type + ")");
                }
                // imageNum increments only after a known type, so names stay consecutive: with
                // imageNum at 3 and a JPEG picture, the part is word/media/image3.jpeg.
                URI dist = MEDIA_BASE_URI.resolve("image" + this.imageNum++ + "." + number);
                RoBinary binary = picture.binary;
                PartRelationship rel = this.allPartRels.get(dist);
                // Written from an input stream over the picture's binary, not from a byte array,
                // so the content type comes only from the default registered below.
                this.packageWriter.writePart(dist, binary.createInputStream(), (rel != null ? rel.rels : null));

                contentType = null;
                number = null;
                switch (picture.type) {
                    case 3:
                    case 6:
                        contentType = DocxConstants.CONTENT_IMAGE_BMP;
                        number = "bmp";
                        break;

                    case 7:
                        contentType = DocxConstants.CONTENT_IMAGE_EMF;
                        number = "emf";
                        break;

                    case 0:
                        contentType = DocxConstants.CONTENT_IMAGE_GIF;
                        number = "gif";
                        break;

                    case 1:
                        contentType = DocxConstants.CONTENT_IMAGE_JPEG;
                        number = "jpeg";
                        break;

                    case 8:
                    case 10:
                        contentType = DocxConstants.CONTENT_IMAGE_PICT;
                        number = "pict";
                        break;

                    case 4:
                        contentType = DocxConstants.CONTENT_IMAGE_PNG;
                        number = "png";
                        break;

                    case 9:
                        contentType = DocxConstants.CONTENT_IMAGE_TIFF;
                        number = "tiff";
                        break;

                    case 2:
                        contentType = DocxConstants.CONTENT_IMAGE_WMF;
                        number = "wmf";
                        break;

                    default:
                        if (Debug.DEBUG) {
                            Debug.ASSERT(false, "아직 조사되지 않은 이미지 타입입니다." + picture.type, true);
                        }
                        break;
                }
                // Registered by extension rather than as a per-part override, so all images
                // sharing an extension share one entry.
                this.packageWriter.addDefaultContentType(number, contentType);
                // Runs after the part is written, so if no part is open the image stays in the
                // package while the result is null. PartRelationship stores the target as
                // media/image<n>.<ext>, relative to word/.
                entry = addRelationship(currentPart(), dist, DocxConstants.TYPE_IMAGE, ST_TargetMode.Internal);
            }
        } catch (DuplicatedPartException e) {
            e.printStackTrace();
            entry = null;
        } catch (Throwable e) {
            e.printStackTrace();
            entry = null;
        }
        return entry;
    }

    /**
     * Delegates to PackageWriter.close; the part stack is not checked, so parts still open do not
     * prevent closing.
     */
    public final void close() throws IOException {
        packageWriter.close();
    }

    /**
     * 각 part 별 relationship 에 대한 정보를 저장한다.
     * 
     * 
     */
    final class PartRelationship {
        /**
         * Relationships of one owner part, created with its rels part name. writePart passes this
         * object to PackageWriter when the owner is written.
         */
        CT_Relationships rels;

        /**
         * Folder of the owner part, found by resolving .. against the rels name:
         * word/_rels/document.xml.rels gives word/. Targets under this folder are stored relative
         * to it.
         */
        private URI baseURI;

        /**
         * Counter per owner, so each owner's ids start again at rId1.
         */
        private int rId = 1;

        PartRelationship(URI relsPartName) {
            this.rels = new CT_Relationships(relsPartName);
            baseURI = relsPartName.resolve("..");
        }
        
        /**
         * Takes the next id before adding, so a rejected add still uses up its number. Targets
         * inside baseURI lose that prefix: word/settings.xml against word/ becomes settings.xml. A
         * duplicate id or bad path asserts and returns null instead of an id.
         */
        public final String addRelationship(URI target, URI type, ST_TargetMode targetMode) {
            String rel;
            try {
                rel = "rId" + rId++;
                String path = target.getPath();
                if (path.startsWith(baseURI.getPath())) {
                    target = new URI(path.substring(baseURI.getPath().length()));
                }
                this.rels.add(new CT_Relationship(rel, type, target, targetMode));
            } catch (DuplicatedRelationshipIdException e) {
                Debug.ASSERT(false, "relationship id가 중복됨!!!", true);
                rel = null;
            } catch (URISyntaxException e) {
                Debug.ASSERT(false, "URI Syntax exception!!", true);
                rel = null;
            }
            return rel;
        }
        
        
    }
}
