/*
 * Packs parts of a presentation into small zip packages held in memory, or into a bare XML
 * fragment, so the binary presentation format can carry them and read them back later. Most public
 * methods follow the same path. They build [Content_Types].xml with createContentTypesXML and a
 * root relationship part with createRelationships. They then write one or more XML parts through
 * SimpleXmlSerializer and close the zip. The bytes are widened one by one into an int array, which
 * is either returned as is or placed in an MAtom from BinaryRecordFactory under a fixed record
 * type. Master and layout packages also copy their picture-bullet images into drs/media and
 * retarget the relationships that point to them, and every failure is logged through TFLog rather
 * than thrown.
 */
package com.tf.show.filter.xml.rt;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.xml.ex.PptXWriterUtil;
import com.tf.show.filter.xml.ex.ShapeWriter;
import com.tf.show.filter.xml.ex.TableElementWriter;
import com.tf.show.filter.xml.ex.TableStyleWriter;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.ex.relation.URISet;
import com.tf.show.filter.xml.im.PptxConstants;
import com.tf.show.util.BinaryRecordFactory;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.URIUtilities;
import com.seltatec.io.DocumentSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Implements the round-trip writer interface with static final constants as its only fields, so no
 * state is kept between calls.
 */
public class RoundTripWriter implements com.tf.show.filter.RoundTripWriter{

    /**
     * Part names inside the generated packages; each constant serves both as a zip entry name and,
     * with a leading slash, as an Override PartName in [Content_Types].xml, so the two always
     * agree.
     */
    private static final String TABLESTYLES_PATH = "tableStyles.xml";
    private static final String MASTER_PATH = "drs/slideMasters/slideMaster1.xml";
    private static final String SHAPEXML_PATH = "drs/shapexml.xml";
    private static final String THEME_PATH = "theme/theme/theme1.xml";
    private static final String THEMEMANAGER_PATH = "theme/theme/themeManager.xml";
    private static final String THEMEOVERRIDE_PATH = "theme/theme/themeOverride1.xml";
    private static final String LAYOUT_PATH = "drs/slideLayouts/slideLayout1.xml";
    /**
     * Folder prefix for theme relationship parts; a part file name plus .rels is appended to it,
     * as in themeManager.xml.rels.
     */
    private static final String THEME_RELS_PATH = "theme/theme/_rels/";
    
    ///////////////////////////////////////////////////////////////////////////
    //                        Table style RoundTrip                          //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public MAtom createRTCustomTableStyles(ShowDoc document) {
        
        // Create OOXML zip stream. 
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        // Builds a three-entry package: content types naming tableStyles.xml as the table-styles
        // part, a root relationship rId1 pointing to it, and the table-style XML from
        // createTableStyles.
        try {
            ZipOutputStream zos = new ZipOutputStream(baos);
            
            // [Content_Types].xml
            byte[] buf = createContentTypesXML(PptxConstants.CONTENT_TABLESTYLES, null);
            // Content types go first in the zip; every entry is written in full by writeZipEntry
            // before the next one starts.
            writeZipEntry(zos, "[Content_Types].xml", buf);
            
            CT_Relationship relationship = new CT_Relationship("rId1", PptxConstants.TYPE_TABLESTYLE,
                    URIUtilities.getURI(TABLESTYLES_PATH), null);
            
            ArrayList<CT_Relationship> relationshipList = new ArrayList<CT_Relationship>();
            relationshipList.add(relationship);
            
            // _rels/.rels
            buf = createRelationships(relationshipList);
            writeZipEntry(zos, "_rels/.rels", buf);
            
            //tableStyles.xml 
            buf = createTableStyles(document);
            writeZipEntry(zos, TABLESTYLES_PATH, buf);
            
            zos.close();
            // Closing the zip writes its central directory into baos; closing a
            // ByteArrayOutputStream has no effect, so toByteArray below still returns the full
            // data.
            baos.close();
            
        } catch (Exception e) {
            // On any failure the warning is logged and the method carries on with the bytes
            // written so far, which can be an incomplete zip or an empty array if the first step
            // failed.
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        // Each signed byte is widened to an int between -128 and 127, not masked to 0 to 255; for
        // example, byte 0xFF becomes -1.
        byte[] bytes = baos.toByteArray();
        int[] intArray = new int[bytes.length];
        for(int i = 0 ; i < bytes.length ; i++){
            intArray[i] = bytes[i];
        }
        
        // Record type 1064 wraps the package, and the record length is the int array length, which
        // equals the zip size in bytes.
        MAtom ret = (MAtom) BinaryRecordFactory.createRecord(1064);
        ret.data = intArray;
        ret.setRecordLength(intArray.length);
        
        return ret;
    }

    ///////////////////////////////////////////////////////////////////////////
    //                 OArt text master styles RoundTrip                     //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public MAtom createRTOArtTextStyles(Master master) {
        
        // Create OOXML zip stream. 
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Content types of the picture-bullet images used by the master's text styles; an empty
        // set means no image Defaults, no media entries and no master relationship part.
        Set<ST_ContentType> set = getBulletImageSet(master);
        
        try {
            ZipOutputStream zos = new ZipOutputStream(baos);
            
            // [Content_Types].xml
            byte[] buf = createContentTypesXML(PptxConstants.CONTENT_SLIDEMASTER, set);
            writeZipEntry(zos, "[Content_Types].xml", buf);
            
            CT_Relationship relationship = new CT_Relationship("rId1", PptxConstants.TYPE_SLIDEMASTER,
                    URIUtilities.getURI(MASTER_PATH), null);
            
            ArrayList<CT_Relationship> relationshipList = new ArrayList<CT_Relationship>();
            relationshipList.add(relationship);
            
            // _rels/.rels
            buf = createRelationships(relationshipList);
            writeZipEntry(zos, "_rels/.rels", buf);
            
            //slideMaster1.xml 
            PartRelationships masterPartRelationships = null;
            // A PartRelationships is made only when bullet images exist, so createMasterStyle
            // receives null otherwise.
            if(set.size() > 0) {
                // Relationship part name for drs/slideMasters/slideMaster1; the relationships
                // built from it later supply the .rels entry name through getEntryURI.
                URI masterPartName = URISet.getPartRelationshipsURI("drs/slideMasters", "slideMaster1");
                masterPartRelationships = new PartRelationships(masterPartName);
            }
            // The master XML is written with masterPartRelationships passed in, and that object is
            // read only afterwards, so this call must come before createRelationships below.
            buf = createMasterStyle(master, masterPartRelationships);
            writeZipEntry(zos, MASTER_PATH, buf);
            
            if(masterPartRelationships != null){
                ArrayList<CT_Relationship> masterList = new ArrayList<CT_Relationship>();
                // Each relationship gathered while the master XML was written is copied with a new
                // target, and the bullet image it names is copied into the zip.
                CT_Relationships masterRels = masterPartRelationships.createRelationships();
                for(CT_Relationship rel : masterRels.toArray()){
                    String id = rel.getId();
                    ST_TargetMode mode = rel.getTargetMode();
                    URI type = rel.getType();
                    URI target = rel.getTarget();
                    String s = target.toString();
                    // Keeps only the text after the last slash, so a target such as
                    // media/image7.png becomes image7.png; the new target ../media/image7.png
                    // resolves from drs/slideMasters to drs/media, where the image is written
                    // next.
                    s = s.substring(s.lastIndexOf("/") + 1);
                    URI targetM = URIUtilities.getURI("../media/" + s);
                    
                    ShowDoc doc = master.getDocument();
                    // The number in the file name is mapped back to a position in the document's
                    // picture-bullet list; see getBulletImageIndex for the arithmetic.
                    int index = getBulletImageIndex(doc, s);
                    writeZipEntry(zos, "drs/media/" + s, doc.getImageBullet(index).binary.copyToBytes());
                    // Id, type and target mode are carried over and only the target changes, so
                    // ids already written in the master XML still match.
                    masterList.add(new CT_Relationship(id, type, targetM, mode));
                }
                CT_Relationships ctr = masterRels;
                buf = createRelationships(masterList);
                // ctr is the same object as masterRels; its entry URI names the relationship zip
                // entry for the master part.
                writeZipEntry(zos, ctr.getEntryURI().toString(), buf);
            }
            
            zos.close();
            baos.close();
            
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        byte[] bytes = baos.toByteArray();
        int[] intArray = new int[bytes.length];
        for(int i = 0 ; i < bytes.length ; i++){
            intArray[i] = bytes[i];
        }
        
        // Record type 1059 wraps the master text-style package.
        MAtom ret = (MAtom) BinaryRecordFactory.createRecord(1059);
        ret.data = intArray;
        ret.setRecordLength(intArray.length);
        
        return ret;
    }

    ///////////////////////////////////////////////////////////////////////////
    //                     Slide master Theme RoundTrip                      //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public MAtom createRTThemeAtom(Master master) {
        
        // The master's theme key selects which of the document's themes is written.
        ShowDoc document = master.getDocument();
        URI themeKey = master.getThemeKey();
        
        // get the theme from the document
        IDrawingMLThemeCore theme = document.getTheme(themeKey);
        
        // Create OOXML zip stream. 
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Blip store indexes of images the theme uses; their positions in this list later become
        // relationship ids.
        ArrayList<Integer> themeImagees = DrawingMLThemeUtil.getUsedImageIndexsByTheme(theme);
        HashSet<ST_ContentType> includeImageTypes = new HashSet<ST_ContentType>();
        for(int index : themeImagees) {
            // Null images are skipped here, as in the loop further down.
            TFPicture img = document.getBlipStore().getImage(index);
            if(img == null) {
                continue;
            }
            // Each image type maps to one content type, and the set removes duplicates, so two PNG
            // images give a single Default entry.
            ST_ContentType ct = PptXWriterUtil.getImageContentType(img.type);
            includeImageTypes.add(ct);
        }
        
        try {
            ZipOutputStream zos = new ZipOutputStream(baos);
            
            // [Content_Types].xml
            byte[] buf = createContentTypesXML(PptxConstants.CONTENT_THEME, includeImageTypes);
            writeZipEntry(zos, "[Content_Types].xml", buf);
            
            // The root relationship points at themeManager.xml, which reaches theme1.xml through
            // its own relationship part, giving a two-step chain from the package root to the
            // theme.
            CT_Relationship relationship = new CT_Relationship("rId1", PptxConstants.TYPE_DOCUMENT,
                    URIUtilities.getURI(THEMEMANAGER_PATH), null);
            
            ArrayList<CT_Relationship> relationshipList = new ArrayList<CT_Relationship>();
            relationshipList.add(relationship);
            
            // _rels/.rels
            buf = createRelationships(relationshipList);
            writeZipEntry(zos, "_rels/.rels", buf);
            
            // themeManager.xml
            buf = createThemeManager();
            writeZipEntry(zos, THEMEMANAGER_PATH, buf);
            
            // theme1.xml
            buf = createTheme(theme);
            writeZipEntry(zos, THEME_PATH, buf);
            
            // The target theme1.xml is relative to theme/theme, the folder that holds
            // themeManager.xml.
            relationship = new CT_Relationship("rId1", PptxConstants.TYPE_THEME,
                    URIUtilities.getURI("theme1.xml"), null);
            relationshipList = new ArrayList<CT_Relationship>();
            relationshipList.add(relationship);
            // theme/theme/_rels/themeManager.xml.rels
            buf = createRelationships(relationshipList);
            // This part describes relationships of themeManager.xml, so its name is that file name
            // plus .rels in the _rels folder beside it.
            writeZipEntry(zos, THEME_RELS_PATH + "themeManager.xml.rels", buf);
            
            // The theme's image relationship part is written only when the theme uses images.
            if(themeImagees.size() > 0) {
                ArrayList<CT_Relationship> themeRels = new ArrayList<CT_Relationship>();
            
                // Each index is looked up again here, and null images are skipped just as in the
                // content-type scan above.
                IBlipStore blipStore = document.getBlipStore();
                for(int i = 0; i < themeImagees.size(); i++) {
                    int index = themeImagees.get(i);
                    TFPicture image = blipStore.getImage(index);
                    if(image != null) {
                        String fileName = PptXWriterUtil.getImageFileName(index, image.type);
                        // Images go to theme/media under a name built from the blip index and
                        // image type, and ../media/ resolves there from theme/theme.
                        writeZipEntry(zos, "theme/media/" + fileName, image.binary.copyToBytes());
    
                        // The id comes from the position i in themeImagees, not from a running
                        // count, so a skipped null image leaves a gap: with three indexes and the
                        // second missing, the ids are rId1 and rId3.
                        CT_Relationship themeRel = new CT_Relationship(
                                "rId" + (i + 1), PptxConstants.TYPE_IMAGE, URIUtilities.getURI("../media/" + fileName), null);
                        themeRels.add(themeRel);
                    }
                          
                }
                buf = createRelationships(themeRels);
                writeZipEntry(zos, THEME_RELS_PATH + "theme1.xml.rels", buf);
            }
            
            zos.close();
            baos.close();
            
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        byte[] bytes = baos.toByteArray();
        int[] intArray = new int[bytes.length];
        for(int i = 0 ; i < bytes.length ; i++){
            intArray[i] = bytes[i];
        }
        
        // Record type 1038 wraps the theme package; createRTThemeOverrideAtom uses the same type.
        MAtom ret = (MAtom) BinaryRecordFactory.createRecord(1038);
        ret.data = intArray;
        ret.setRecordLength(intArray.length);
        return ret;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //                   Slide Theme override RoundTrip                      //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public MAtom createRTThemeOverrideAtom(Slide slide) {
        // The slide's own theme key selects the theme; createTheme writes a:theme or
        // a:themeOverride depending on the type of the theme object.
        ShowDoc document = slide.getDocument();
        URI themeKey = slide.getThemeKey();
        
        // get the theme from the document
        IDrawingMLThemeCore theme = document.getTheme(themeKey);
        
        // Create OOXML zip stream. 
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        try {
            ZipOutputStream zos = new ZipOutputStream(baos);
            
            // [Content_Types].xml
            byte[] buf = createContentTypesXML(PptxConstants.CONTENT_THEMEOVERRIDE, null);
            writeZipEntry(zos, "[Content_Types].xml", buf);
            
            CT_Relationship relationship = new CT_Relationship("rId1", PptxConstants.TYPE_DOCUMENT,
                    URIUtilities.getURI(THEMEMANAGER_PATH), null);
            
            ArrayList<CT_Relationship> relationshipList = new ArrayList<CT_Relationship>();
            relationshipList.add(relationship);
            
            // _rels/.rels
            buf = createRelationships(relationshipList);
            writeZipEntry(zos, "_rels/.rels", buf);
            
            // themeManager.xml
            buf = createThemeManager();
            writeZipEntry(zos, THEMEMANAGER_PATH, buf);
            
            // themeOverride1.xml
            buf = createTheme(theme);
            writeZipEntry(zos, THEMEOVERRIDE_PATH, buf);
            
            // themeManager.xml.rels points at themeOverride1.xml with the override relationship
            // type instead of at theme1.xml.
            relationship = new CT_Relationship("rId1", PptxConstants.TYPE_THEMEOVERRIDE,
                    URIUtilities.getURI("themeOverride1.xml"), null);
            relationshipList = new ArrayList<CT_Relationship>();
            relationshipList.add(relationship);
            // theme/theme/_rels/themeManager.xml.rels
            buf = createRelationships(relationshipList);
            writeZipEntry(zos, THEME_RELS_PATH + "themeManager.xml.rels", buf);
            
            zos.close();
            baos.close();
            
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        byte[] bytes = baos.toByteArray();
        int[] intArray = new int[bytes.length];
        for(int i = 0 ; i < bytes.length ; i++){
            intArray[i] = bytes[i];
        }
        
        // Same record type 1038 as the master theme package.
        MAtom ret = (MAtom) BinaryRecordFactory.createRecord(1038);
        ret.data = intArray;
        ret.setRecordLength(intArray.length);
        return ret;
    }

    ///////////////////////////////////////////////////////////////////////////
    //                       Slide colormapping for text                     //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public MAtom createRTColorMapping(Slide slide) {

        // Produces a single XML fragment rather than a zip package.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();
            
            writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            
            // Masters and layouts get a full a:clrMap from getColorMap; other slides get
            // a:clrMapOvr holding either their own mapping or an empty masterClrMapping element.
            if (slide.isMaster() || slide.isLayout()) {
                writer.writeStartElement("a:clrMap");
                PptXWriterUtil.writeColorMap(writer, slide.getColorMap());
                writer.writeEndElement();
            } else {
                writer.writeStartElement("a:clrMapOvr");
                if(slide.getOwnColorMap() != null) {
                    // The slide's own color map is written inside overrideClrMapping only when
                    // getOwnColorMap returns a value.
                    writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "overrideClrMapping");
                    PptXWriterUtil.writeColorMap(writer, slide.getOwnColorMap());
                    writer.writeEndElement();
                } else {
                    writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "masterClrMapping");
                    writer.writeEndElement();
                }
                writer.writeEndElement();
            }
            
            writer.writeEndDocument();
            
            // With no zip to close, the serializer's end of document is the last output before the
            // bytes are taken.
            baos.close();

        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        byte[] bytes = baos.toByteArray();
        int[] intArray = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            intArray[i] = bytes[i];
        }

        // Record type 1039 wraps the XML bytes.
        MAtom ret = (MAtom) BinaryRecordFactory.createRecord(1039);
        ret.data = intArray;
        ret.setRecordLength(intArray.length);

        return ret;
    }


    ///////////////////////////////////////////////////////////////////////////
    //                     Slide layout RoundTrip                            //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public MAtom createRTContentMasterInfo(Layout layout, int type) {

        // Create OOXML zip stream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Content types of bullet images found in the layout's title and body placeholders; see
        // getBulletImageSet.
        Set<ST_ContentType> set = getBulletImageSet(layout);

        try {
            ZipOutputStream zos = new ZipOutputStream(baos);

            // [Content_Types].xml
            byte[] buf = createContentTypesXML(PptxConstants.CONTENT_SLIDELAYOUT, set);
            writeZipEntry(zos, "[Content_Types].xml", buf);

            CT_Relationship relationship = new CT_Relationship("rId1", PptxConstants.TYPE_SLIDELAYOUT,
                    URIUtilities.getURI(LAYOUT_PATH), null);

            ArrayList<CT_Relationship> relationshipList = new ArrayList<CT_Relationship>();
            relationshipList.add(relationship);

            // _rels/.rels
            buf = createRelationships(relationshipList);
            // The root relationship rId1 targets LAYOUT_PATH, and the layout XML is stored under
            // the same path.
            writeZipEntry(zos, "_rels/.rels", buf);

            // slideLayout1.xml
            PartRelationships layoutPartRelationships = null;
            // As for masters, the relationships object exists only when bullet images are present,
            // so createLayout otherwise receives null.
            if(set.size() > 0) {
                URI layoutPartName = URISet.getPartRelationshipsURI("drs/slideLayouts", "slideLayout1");
                layoutPartRelationships = new PartRelationships(layoutPartName);
            }
            buf = createLayout(layout, layoutPartRelationships);
            // The literal entry name equals LAYOUT_PATH, which the Override and root relationship
            // also use.
            writeZipEntry(zos, "drs/slideLayouts/slideLayout1.xml", buf);
            
            if(layoutPartRelationships != null) {
                ArrayList<CT_Relationship> layoutList = new ArrayList<CT_Relationship>();
                CT_Relationships layoutRels = layoutPartRelationships.createRelationships();
                for(CT_Relationship rel : layoutRels.toArray()){
                    String id = rel.getId();
                    ST_TargetMode mode = rel.getTargetMode();
                    URI type2 = rel.getType();
                    URI target = rel.getTarget();
                    String s = target.toString();
                    s = s.substring(s.lastIndexOf("/") + 1);
                    // ../media/ resolves from drs/slideLayouts to drs/media, which matches the
                    // entry written next.
                    URI targetM = URIUtilities.getURI("../media/" + s);
                    
                    ShowDoc doc = layout.getDocument();
                    int index = getBulletImageIndex(doc, s);
                    writeZipEntry(zos, "drs/media/" + s, doc.getImageBullet(index).binary.copyToBytes());
                    layoutList.add(new CT_Relationship(id, type2, targetM, mode));
                }
                CT_Relationships ctr = layoutRels;
                buf = createRelationships(layoutList);
                writeZipEntry(zos, ctr.getEntryURI().toString(), buf);
            }

            zos.close();
            baos.close();

        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        byte[] bytes = baos.toByteArray();
        int[] intArray = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            intArray[i] = bytes[i];
        }

        // Record type 1054 wraps the layout package.
        MAtom mat = (MAtom) BinaryRecordFactory.createRecord(1054);
        // Multiplying by 0x10 shifts type left four bits, so type 3 gives 0x30 and the low four
        // bits stay zero.
        mat.getHeader().setVerInstance(type * 0x10);
        mat.data = intArray;
        mat.setRecordLength(intArray.length);

        return mat;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //          Get the Bullet image set from a slide master or layout       //
    ///////////////////////////////////////////////////////////////////////////
    private Set<ST_ContentType> getBulletImageSet(Slide slide) {
        // For a master, scans the title style at level 0 and the body and other styles at levels 0
        // to 8, 19 styles in all; for any other slide, scans every named style in each title or
        // body placeholder. Each picture-bullet index found adds that bullet image's content type,
        // and the set removes duplicates.
        Set<ST_ContentType> set = new HashSet<ST_ContentType>();
        if (slide.isMaster()) {
            Master master = (Master) slide;
            // -1 means the style has no picture bullet, or the master has no such style.
            Style style = master.getMasterTextStyle(MasterStyleTextType.TITLE, 0);
            int index = style != null ? ShowStyleConstants.getBulletImageIndex(style) : -1;
            // getImageBullet is called only for indexes other than -1.
            if(index != -1) {
                set.add(PptXWriterUtil.getImageContentType(slide.getDocument().getImageBullet(index).type));
            }
            for(int i = 0; i < 9; i++) {
                style = master.getMasterTextStyle(MasterStyleTextType.BODY, i);
                index = style != null ? ShowStyleConstants.getBulletImageIndex(style) : -1;
                if(index != -1) {
                    set.add(PptXWriterUtil.getImageContentType(slide.getDocument().getImageBullet(index).type));
                }
            }
            for(int i = 0; i < 9; i++) {
                style = master.getMasterTextStyle(MasterStyleTextType.OTHER, i);
                index = style != null ? ShowStyleConstants.getBulletImageIndex(style) : -1;
                if(index != -1) {
                    set.add(PptXWriterUtil.getImageContentType(slide.getDocument().getImageBullet(index).type));
                }
            }
        } else {
            // Only title and body placeholders are scanned; other shapes add nothing to the set.
            IShapeList shapeList = slide.getShapeList();
            for(int i = 0, len = shapeList.size(); i < len; i++) {
                IShape shape = shapeList.get(i);
                if (PlaceholderUtil.isTitlePlaceholder(shape)
                        || PlaceholderUtil.isBodyPlaceholder(shape)) {
                    DefaultStyledDocument textDoc = TextDocumentUtilities.getTextDoc(shape);
                    
                    // Every style name in the placeholder's text document is checked, not only
                    // styles that are in use.
                    Enumeration enumeration = textDoc.getStyleNames();
                    while (enumeration.hasMoreElements()) {
                        String style = (String) enumeration.nextElement();
                        int index = ShowStyleConstants.getBulletImageIndex(textDoc.getStyle(style));
                        if(index != -1) {
                            set.add(PptXWriterUtil.getImageContentType(slide.getDocument().getImageBullet(index).type));
                        }
                    }
                }
            }
        }
        return set;
    }
    
    // Image bullets are numbered after the highest blip store key.
    private int getBulletImageIndex(ShowDoc doc, String fileName){
        // Finds the largest blip store key, starting from 0 so an empty store gives 0. It then
        // reads the digits between "image" and the first "." in the file name and subtracts the
        // largest key plus one. For example, keys 1, 4 and 9 with image12.png give 12 - 9 - 1 = 2,
        // the third bullet image.
        IImageHandler blipStore = doc.getBlipStore();
        int pivotIndex = 0;
        Iterator i = blipStore.getImageKeySet();
        while(i.hasNext()) {
            // Keys are parsed from their string form, so each must print as a decimal integer or a
            // NumberFormatException ends the call.
            Integer index = Integer.valueOf(i.next().toString());
            if(index > pivotIndex) {
                pivotIndex = index;
            }
        }
        
        // The name must hold "image" followed by digits before its first "."; otherwise substring
        // or parsing throws, and the calling method's catch logs it.
        int index2 = Integer.valueOf(fileName.substring(fileName.indexOf("image") + 5, fileName.indexOf("."))).intValue();
        return index2 - pivotIndex - 1;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //                       Utility methods                                 //
    ///////////////////////////////////////////////////////////////////////////
    
    private void writeZipEntry(ZipOutputStream zos, String entryStr, byte[] bytes) throws IOException{
        // Writes one complete entry: it opens the entry, writes all bytes and closes it. A
        // repeated entry name makes putNextEntry throw a ZipException.
        ZipEntry entry = new ZipEntry(entryStr);
        zos.putNextEntry(entry);
        zos.write(bytes);
        zos.closeEntry();
    }
    
    private byte[] createContentTypesXML(ST_ContentType serialStyleParts, Set<ST_ContentType> includeImageTypes) {
        // Writes one or two Override elements chosen by identity comparison with the PptxConstants
        // content types, then Defaults for rels and xml, then one Default per image type. A type
        // matching no branch yields only the Defaults, and a null set adds no image Defaults.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();
            writer.writeStartElement("Types");
            writer.writeAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");
            if(serialStyleParts == PptxConstants.CONTENT_SLIDEMASTER){
                writer.writeStartElement("Override");
                writer.writeAttribute("PartName", "/" + MASTER_PATH);
                writer.writeAttribute("ContentType", serialStyleParts.toString());
                writer.writeEndElement();
            } else if(serialStyleParts == PptxConstants.CONTENT_SLIDELAYOUT) {
                writer.writeStartElement("Override");
                writer.writeAttribute("PartName", "/" + LAYOUT_PATH);
                writer.writeAttribute("ContentType", serialStyleParts.toString());
                writer.writeEndElement();
            } else if(serialStyleParts == PptxConstants.CONTENT_THEME){
                writer.writeStartElement("Override");
                // Theme packages also register themeManager.xml under its own content type,
                // because the root relationship points there.
                writer.writeAttribute("PartName", "/" + THEMEMANAGER_PATH);
                writer.writeAttribute("ContentType", PptxConstants.CONTENT_THEMEMANAGER.toString());
                writer.writeEndElement();
                
                writer.writeStartElement("Override");
                writer.writeAttribute("PartName", "/" + THEME_PATH);
                writer.writeAttribute("ContentType", serialStyleParts.toString());
                writer.writeEndElement();
            } else if (serialStyleParts == PptxConstants.CONTENT_THEMEOVERRIDE) {
                writer.writeStartElement("Override");
                writer.writeAttribute("PartName", "/" + THEMEMANAGER_PATH);
                writer.writeAttribute("ContentType", PptxConstants.CONTENT_THEMEMANAGER.toString());
                writer.writeEndElement();
                
                writer.writeStartElement("Override");
                writer.writeAttribute("PartName", "/" + THEMEOVERRIDE_PATH);
                writer.writeAttribute("ContentType", serialStyleParts.toString());
                writer.writeEndElement();
            } else if (serialStyleParts == PptxConstants.CONTENT_TABLESTYLES) {
                writer.writeStartElement("Override");
                writer.writeAttribute("PartName", "/" + TABLESTYLES_PATH);
                writer.writeAttribute("ContentType", serialStyleParts.toString());
                writer.writeEndElement();
            } else if (serialStyleParts == PptxConstants.CONTENT_SHAPEXML) {
                writer.writeStartElement("Override");
                writer.writeAttribute("PartName", "/" + SHAPEXML_PATH);
                writer.writeAttribute("ContentType", serialStyleParts.toString());
                writer.writeEndElement();
            }
            
            // These two Defaults cover every .rels and .xml part that has no Override, such as
            // _rels/.rels and themeManager.xml.rels.
            writer.writeStartElement("Default");
            writer.writeAttribute("Extension", "rels");
            writer.writeAttribute("ContentType", ST_ContentType.RELATIONSHIPS.toString());
            writer.writeEndElement();
            
            writer.writeStartElement("Default");
            writer.writeAttribute("Extension", "xml");
            writer.writeAttribute("ContentType", "application/xml");
            writer.writeEndElement();
            
            if(includeImageTypes != null){
                for(ST_ContentType set : includeImageTypes){
                    writer.writeStartElement("Default");
                    // The extension is the content type's subtype, so a type such as image/png
                    // gives the extension png.
                    writer.writeAttribute("Extension", set.getSubtype());
                    writer.writeAttribute("ContentType", set.toString());
                    writer.writeEndElement();
                }
            }
            writer.writeEndElement();
            writer.writeEndDocument();
            
            baos.close();
        
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        // After a failure the partly written XML is returned.
        return baos.toByteArray();
    }
    
    private byte[] createRelationships(ArrayList<CT_Relationship> relationshipList) {
        // Writes Id, Type and Target for each relationship in list order, without the target mode;
        // an empty list yields an empty Relationships element.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();
            writer.writeStartElement("Relationships");
            writer.writeAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/relationships");
            
            for(CT_Relationship relationship : relationshipList){
                writer.writeStartElement("Relationship");
                writer.writeAttribute("Id", relationship.getId());
                writer.writeAttribute("Type", relationship.getType().toString());
                writer.writeAttribute("Target", relationship.getTarget().toString());
                writer.writeEndElement();
            }
            
            writer.writeEndElement();
            writer.writeEndDocument();
            baos.close();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        return baos.toByteArray();
    }

    private byte[] createTableStyles(ShowDoc document) {
        // TableStyleWriter serializes the table styles using the session from the document's
        // DocumentContext. This builder has no catch, so its exceptions reach the caller's catch.
        TableStyleList tableStyleList = document.getTableStyleList();
        DocumentContext documentContext = DocumentContext.getContext(document);
        DocumentSession session = documentContext.getDocumentSession();
        TableStyleWriter tableStyleWriter = new TableStyleWriter(session, tableStyleList);
        return tableStyleWriter.createTableStyle();
    }

    private byte[] createMasterStyle(Master master, PartRelationships masterPartRelationships) {
        // The master part holds only the text styles from writeTxStyles, and the relationships
        // object, which can be null, is passed through to it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();

            PptXWriterUtil.writeTxStyles(writer, master, masterPartRelationships, true);
            
            writer.writeEndDocument();
            baos.close();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return baos.toByteArray();
    }
    
    private byte[] createThemeManager() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();
            
            writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            // The element has no content; it only has to exist so the relationship chain can lead
            // to the theme.
            writer.writeStartElement("a:themeManager");
            writer.writeEndElement();
            
            writer.writeEndDocument();
            baos.close();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return baos.toByteArray();
    }
    
    private byte[] createTheme(IDrawingMLThemeCore theme) {
        // Writes a:theme with a name attribute for an IDrawingMLTheme and a:themeOverride for any
        // other theme core. Object defaults and the extra color scheme list are added only for the
        // full theme.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();
            
            writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            writer.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            if(theme instanceof IDrawingMLTheme) {
                writer.writeStartElement("a:theme");
                String name = ((IDrawingMLTheme)theme).getName();
                // A missing name is replaced by a custom theme name generated from a fresh ShowDoc
                // and stored back on the theme, so this call changes the theme and later calls
                // reuse that name.
                if (name == null) {
                    ShowDoc doc = new ShowDoc();
                    name = ShowDocUtil.getCustomThemeName(doc);
                    ((IDrawingMLTheme)theme).setName(name);
                 }
                
                writer.writeAttribute("name", name);
            } else {
                writer.writeStartElement("a:themeOverride");
            }
            
            // Theme elements are written for both element kinds.
            PptXWriterUtil.writeThemeElements(writer, theme);
            if(theme instanceof IDrawingMLTheme) {
                PptXWriterUtil.writeObjectDefaults(writer);
                PptXWriterUtil.writeExtraClrSchemeLst(writer, (IDrawingMLTheme)theme);
            }
                        
            writer.writeEndElement();
            writer.writeEndDocument();
            baos.close();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return baos.toByteArray();
    }
    
    private byte[] createLayout(Layout layout, PartRelationships layoutPartRelationships) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();
            
            writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            writer.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            writer.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
            
            writer.writeStartElement("p:sldLayout");
            // The layout type is converted through its value: DEFAULT is written as userDrawn="1"
            // with no type attribute, and any other type as its value in type.
            SlideLayoutType slideLayoutType = SlideLayoutType
                    .fromValue(((Slide) layout).layoutType.value());
            if (slideLayoutType == SlideLayoutType.DEFAULT) {
                writer.writeAttribute("userDrawn", "1");
            } else {
                writer.writeAttribute("type", slideLayoutType.value());
            }
            // showMasterSp="0" is written only when the layout does not use master objects;
            // otherwise the attribute is left out.
            if (!layout.useMasterObject()) {
                writer.writeAttribute("showMasterSp", "0");
            }
            
            // Common slide data and shapes are written first, with the relationships object passed
            // along, and the layout's color map follows before the element closes.
            PptXWriterUtil.writeCsld(writer, layout, null, layoutPartRelationships, true);
            PptXWriterUtil.writeColorMap(writer, layout);
            
            writer.writeEndElement();
            writer.writeEndDocument();
            baos.close();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return baos.toByteArray();
    }

    ///////////////////////////////////////////////////////////////////////////
    //                          Table RoundTrip                              //
    ///////////////////////////////////////////////////////////////////////////
    
    public int[] createRTTable(ShowTableShape tableShape) {

        // Create OOXML zip stream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // This package has no relationship part content. It holds a "_rels/" entry with no
            // data, then content types, drs/downrev.xml and drs/e2oDoc.xml, and the int array is
            // returned without a record wrapper.
            ZipOutputStream zos = new ZipOutputStream(baos);
                        
            // The empty "_rels/" entry is left open and is closed by the putNextEntry inside the
            // next writeZipEntry.
            ZipEntry entry = new ZipEntry("_rels/");
            zos.putNextEntry(entry);
            
            // [Content_Types].xml
            byte[] buf = createContentTypesXMLForTable(false);
            writeZipEntry(zos, "[Content_Types].xml", buf);
            
            // down rev
            buf = createDownRevStgXML(tableShape);
            // The downrev part is written before the table part, and both are named by Overrides
            // in the content types.
            writeZipEntry(zos, "drs/downrev.xml", buf);
            
            // e2oDoc
            buf = createTableXML(tableShape);
            writeZipEntry(zos, "drs/e2oDoc.xml", buf);

            zos.close();
            baos.close();

        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        byte[] bytes = baos.toByteArray();
        
        int[] intArray = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            intArray[i] = bytes[i];
        }

        return intArray;
    }

    private byte[] createTableXML(ShowTableShape tableShape) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();

            writer.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
            writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");

            Slide slide = ShowUtil.getSlide(tableShape);
            // A ShapeWriter is made only to supply the slide, XML writer, blip manager and slide
            // relationships that TableElementWriter needs.
            ShapeWriter shapeWriter = new ShapeWriter(slide, writer, null, null);
            TableElementWriter elementWriter = new TableElementWriter(shapeWriter.slide,
                    shapeWriter.writer, shapeWriter.blipManager, shapeWriter.currentSlideRels);
            // The table is written with the name E2oFrame into the same serializer.
            elementWriter.writeTable(tableShape, "E2oFrame");
            
            writer.writeEndDocument();
            baos.close();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return baos.toByteArray();
    }
    
    private byte[] createContentTypesXMLForTable(boolean isImageInclude) {
        // Writes the e2oDoc and downrev Overrides with fixed content types and the rels and xml
        // Defaults, plus a jpeg Default when isImageInclude is true.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();
            writer.writeStartElement("Types");
            writer.writeAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");

            writer.writeStartElement("Override");
            writer.writeAttribute("PartName", "/drs/e2oDoc.xml");
            writer.writeAttribute("ContentType", "application/vnd.ms-office.DrsE2oDoc+xml");
            writer.writeEndElement();
            
            if (isImageInclude) {
                writer.writeStartElement("Default");
                writer.writeAttribute("Extension", "jpeg");
                writer.writeAttribute("ContentType", "image/jpeg");
                writer.writeEndElement();
            }

            writer.writeStartElement("Default");
            writer.writeAttribute("Extension", "rels");
            writer.writeAttribute("ContentType", ST_ContentType.RELATIONSHIPS.toString());
            writer.writeEndElement();

            writer.writeStartElement("Default");
            writer.writeAttribute("Extension", "xml");
            writer.writeAttribute("ContentType", "application/xml");
            writer.writeEndElement();
            
            writer.writeStartElement("Override");
            writer.writeAttribute("PartName", "/drs/downrev.xml");
            writer.writeAttribute("ContentType", "application/vnd.ms-office.DrsDownRev+xml");
            writer.writeEndElement();
            
            writer.writeEndElement();
            writer.writeEndDocument();
            baos.close();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return baos.toByteArray();
    }
    
    private byte[] createDownRevStgXML(ShowTableShape tableShape) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();

            writer.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
            writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");

            // A single downRevStg element carries a fixed shapeCheckSum string, an empty
            // textCheckSum, the table's shape id in decimal and ver 1.
            writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "downRevStg");
            String value = "/BlUcg8/24EuhZtSKnSXEH== ";
            writer.writeAttribute("shapeCheckSum", value);
            value = "";
            writer.writeAttribute("textCheckSum", value);
            value = Long.valueOf(tableShape.getShapeID()).toString();
            writer.writeAttribute("shapeId", value);
            value = "1";
            writer.writeAttribute("ver", value);
            writer.writeEndElement();
            
            writer.writeEndDocument();
            baos.close();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return baos.toByteArray();
    }

    ///////////////////////////////////////////////////////////////////////////
    //                          Drawing RoundTrip                            //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public int[] createRTShape(IShape shape, boolean isBgShape) {

        // Create OOXML zip stream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // Holds content types, a root relationship rId1 to drs/shapexml.xml and that part; the
            // int array is returned without a record wrapper.
            ZipOutputStream zos = new ZipOutputStream(baos);

            // [Content_Types].xml
            byte[] buf = createContentTypesXML(PptxConstants.CONTENT_SHAPEXML, null);
            writeZipEntry(zos, "[Content_Types].xml", buf);

            CT_Relationship relationship = new CT_Relationship("rId1", PptxConstants.TYPE_SHAPEXML,
                    URIUtilities.getURI(SHAPEXML_PATH), null);

            ArrayList<CT_Relationship> relationshipList = new ArrayList<CT_Relationship>();
            relationshipList.add(relationship);

            // _rels/.rels
            buf = createRelationships(relationshipList);
            writeZipEntry(zos, "_rels/.rels", buf);

            // drs/shapexml.xml
            buf = isBgShape ? createRTBgShapeXML(shape) : createRTShapeXML(shape);
            writeZipEntry(zos, SHAPEXML_PATH, buf);

            zos.close();
            baos.close();

        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        byte[] bytes = baos.toByteArray();
        int[] intArray = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            intArray[i] = bytes[i];
        }

        return intArray;
    }

    private byte[] createRTShapeXML(IShape shape) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();

            writer.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
            writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            Slide slide = ShowUtil.getSlide(shape);
            // ShapeWriter receives null for its last two arguments, and the auto shape is written
            // into the same serializer.
            ShapeWriter shapeWriter = new ShapeWriter(slide, writer, null, null);
            shapeWriter.exportAutoShape(shape);

            writer.writeEndDocument();
            baos.close();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return baos.toByteArray();
    }

    private byte[] createRTBgShapeXML(IShape shape) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SimpleXmlSerializer writer = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            writer.writeStartDocument();

            writer.writeNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
            writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            // The p:background element is always written, and it stays empty when the shape has no
            // fill and no bgRef style reference.
            writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "background");
            
            // A fill defined on the shape becomes a bgPr element whose markup is built as text and
            // written unescaped; otherwise a bgRef holding the style reference index and color is
            // written when one exists.
            if(shape.isDefined(IShape.FILL_FORMAT)) {
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "bgPr");
                
                String result = PptXWriterUtil.createBackgroundTag(shape, null);
                PptXWriterUtil.writeNonEscapeCharacter(writer, result);
                
                writer.writeEndElement();
            } else {
                // This branch casts to ShowAutoShape, so any other shape type throws a
                // ClassCastException, which is logged.
                StyleRef fillStyleRef = ((ShowAutoShape) shape).getStyleRef(StyleType.bgRef);
                if (fillStyleRef != null) {
                    
                    writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "bgRef");
                    writer.writeAttribute("idx", String.valueOf(fillStyleRef.refIdx));
                    // The reference color is cloned so that adding an alpha operation leaves the
                    // style reference's own color unchanged.
                    DrawingMLMSOColor color = fillStyleRef.color.clone();
                    
                    // Alpha is on a 0 to 255 scale, and 255 adds nothing; for example, 128 adds an
                    // alpha set of 128 / 255, about 0.502.
                    if (fillStyleRef.alpha != 255) {
                        
                        color.addColorOperation(ColorOperationGenerator.createAlphaSet(fillStyleRef.alpha / 255f));
                    }
                    // The color markup is built as text and written without escaping, like the
                    // bgPr markup above.
                    String colorStr = PptXWriterUtil.createColorTag(color);
                    PptXWriterUtil.writeNonEscapeCharacter(writer, colorStr);
                    
                    writer.writeEndElement();
                }
            }
            writer.writeEndElement();
            writer.writeEndDocument();
            baos.close();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return baos.toByteArray();
    }
}
