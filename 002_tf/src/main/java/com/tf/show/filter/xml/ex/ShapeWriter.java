/*
 * Writes the PresentationML markup for the shapes of a slide, layout or master into a shared
 * streaming XML serializer. exportGroupShape emits a p:grpSp with its transform and recurses into
 * nested groups. Every other child goes through exportAutoShape, which picks p:sp, p:cxnSp or
 * p:pic from getShapeType and then appends the common spPr, style and txBody parts. Image, audio,
 * video and hyperlink targets are added to the part's relationship set, and the returned
 * relationship IDs are written into the markup. Shape properties, blips and style colors are
 * rendered by DrawingML exporters into strings and inserted into the stream unescaped. Every
 * method writes at the serializer's current position, so the caller must already have opened the
 * parent element.
 */
package com.tf.show.filter.xml.ex;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.show.ShowDrawingMLExportObjectFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTBlipTagExporter;
import com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLCTShapePropertiesTagExporter;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.Sound;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.ex.relation.URISet;
import com.tf.show.filter.xml.im.PptxConstants;
import com.tf.show.filter.xml.im.PptxUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.UnitConverter;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URI;

/**
 * Holds the output state for one slide part; all methods share these fields, so the serializer and
 * the relationship set must belong to the same part being written.
 */
public final class ShapeWriter {

    /**
     * Receives all markup; each method opens and closes its elements in matched pairs on it, and
     * pre-rendered fragments are pushed into it without escaping.
     */
    public SimpleXmlSerializer writer;

    /**
     * Image, audio, video and hyperlink targets are added here, and the returned IDs go into
     * r:embed, r:link or r:id attributes of the markup written to the serializer.
     */
    public PartRelationships currentSlideRels;

    /**
     * Decides whether userDrawn flags are emitted (master or layout only), supplies the connector
     * rules and is the route to the document for external objects and hyperlinks.
     */
    public Slide slide;

    /**
     * Handed to every DrawingMLExportContext built for blip and shape-property export.
     */
    public IDrawingMLBlipManager blipManager;

    /**
     * Stores the four collaborators as given without checks, so a null argument fails only when a
     * method first uses it.
     */
    public ShapeWriter(Slide slide, SimpleXmlSerializer writer, IDrawingMLBlipManager blipManager, PartRelationships currentSlideRels) {
        super();

        this.slide = slide;
        this.writer = writer;
        this.blipManager = blipManager;
        this.currentSlideRels = currentSlideRels;
    }

    /**
     * Writes a group as p:grpSp: non-visual properties with a fixed name, a transform whose child
     * offset and extent equal the group's own offset and extent, then each child in order. Because
     * chOff and chExt mirror off and ext, child coordinates are written in the same space as the
     * group's, with no scaling. Nested groups recurse. Every other child has its bounds replaced
     * by a RectangularBounds of its resolved rectangle before export, so the child shape in the
     * model is changed as a side effect.
     */
    void exportGroupShape(GroupShape groupShape) throws IllegalArgumentException, IllegalStateException, IOException {

        //<p:grpSp>
        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "grpSp");
        {
            //<p:nvGrpSpPr>
            writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvGrpSpPr");
            {
                //<p:cNvPr>
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");
                {
                    // The id is the model's shape ID; the name is the same constant for every
                    // group, and groups get no hyperlink children.
                    writer.writeAttribute("id", String.valueOf(groupShape.getShapeID()));
                    writer.writeAttribute("name", "Group Shape");
                }
                writer.writeEndElement(); //</p:cNvPr>

                //<p:cNvGrpSpPr>
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvGrpSpPr");
                writer.writeEndElement(); //</p:cNvGrpSpPr>

                //<p:nvPr>
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
                // userDrawn is written only on master and layout slides, so it is skipped on
                // normal slides even when the flag is set.
                if (slide.isMaster() || slide.isLayout()) {
                    if (groupShape.isUserDrawn()) {
                        writer.writeAttribute("userDrawn", "1");
                    }
                }
                writer.writeEndElement(); //</p:nvPr>
            }
            writer.writeEndElement(); //</p:nvGrpSpPr>

            //<p:grpSpPr>
            writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "grpSpPr");
            {

                // <a:xfrm>
                boolean isFlipH = groupShape.isFlipH();
                boolean isFlipV = groupShape.isFlipV();
                double rotation = groupShape.getRotation();
                // The bounds must be a RectConvertible, resolved against the group itself; any
                // other bounds type throws ClassCastException here.
                RectConvertible bounds = (RectConvertible) groupShape.getBounds();
                Rectangle rect = bounds.toRectangle(groupShape);

                // All four values pass through UnitConverter.convert with the same unit codes, so
                // they share one unit, and the same numbers are reused unchanged for chOff and
                // chExt below.
                int x = UnitConverter.convert(rect.x, 2, 3);
                int y = UnitConverter.convert(rect.y, 2, 3);
                int cx = UnitConverter.convert(rect.width, 2, 3);
                int cy = UnitConverter.convert(rect.height, 2, 3);

                writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "xfrm");
                {
                    if (isFlipH) {
                        writer.writeAttribute("flipH", "1");
                    }
                    if (isFlipV) {
                        writer.writeAttribute("flipV", "1");
                    }
                    // A zero rotation leaves rot out; otherwise degrees are scaled by 60000 and
                    // truncated by the int cast, e.g. 45.5 becomes 2730000 and -30 becomes
                    // -1800000, while a tiny value such as 0.00001 still writes rot="0".
                    if (rotation != 0) {
                        writer.writeAttribute("rot", String.valueOf((int) (rotation * 60000))); // 1 = 1/60000 degree
                    }

                    //<a:off>
                    writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "off");
                    {
                        writer.writeAttribute("x", String.valueOf(x));
                        writer.writeAttribute("y", String.valueOf(y));
                    }
                    writer.writeEndElement(); //</a:off>

                    //<a:ext>
                    writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "ext");
                    {
                        writer.writeAttribute("cx", String.valueOf(cx));
                        writer.writeAttribute("cy", String.valueOf(cy));
                    }
                    writer.writeEndElement(); //</a:ext>

                    //<a:chOff>
                    writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "chOff");
                    {
                        writer.writeAttribute("x", String.valueOf(x));
                        writer.writeAttribute("y", String.valueOf(y));
                    }
                    writer.writeEndElement(); //</a:chOff>

                    //<a:chExt>
                    writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "chExt");
                    {
                        writer.writeAttribute("cx", String.valueOf(cx));
                        writer.writeAttribute("cy", String.valueOf(cy));
                    }
                    writer.writeEndElement(); //</a:chExt>
                }
                writer.writeEndElement(); //</a:xfrm>
            }
            writer.writeEndElement(); //</p:grpSpPr>
        }
        // to Write Children
        for (int i = 0; i < groupShape.getChildren().size(); i++) {
            // Children are written after grpSpPr and before the closing tag, in child-index order.
            IShape child = groupShape.getChild(i);

            if (child instanceof GroupShape) {
                exportGroupShape((GroupShape) child);
            } else {
                // the bound should change 
                RectConvertible convertible = (RectConvertible) child.getBounds();
                // The resolved rectangle replaces the child's bounds on the model shape itself. A
                // child that is neither a group nor an AutoShape and ShowAutoShape fails with
                // ClassCastException inside exportAutoShape.
                Rectangle rect = convertible.toRectangle(child);
                child.setBounds(new RectangularBounds(rect));

                // write
                exportAutoShape(child);
            }
        }
        writer.writeEndElement(); //</p:grpSp>
    }


    /**
     * Writes a shape as p:sp, p:cxnSp or p:pic, followed by its shape properties,
     * style and text body.
     * 
     * @param shape The shape.
     * @throws IOException 
     * @throws IllegalStateException 
     * @throws IllegalArgumentException 
     */
    public final void exportAutoShape(IShape shape) throws IllegalArgumentException, IllegalStateException, IOException {

        // shapeType chooses the root element in the switch and later controls txBody: types 2 and
        // 1 never get one.
        final int shapeType = getShapeType(shape);

        switch (shapeType) {
        // Type 2 means a blip format is defined. Its image index is looked up in the blip store
        // reached through the shape's container and drawing group. If the store has no image
        // there, the shape falls back to a p:sp with only non-visual properties, no blipFill and,
        // because shapeType is still 2, no txBody.
        case 2: {
            //<p:pic>
            IBlipStore blipStore = shape.getContainer().getDrawingGroupContainer().getBlipStore();
            int blipID = shape.getBlipFormat().getImageIndex();
            TFPicture picture = blipStore.getImage(blipID);

            // No image in the blip store: write a plain shape instead
            if (picture == null) {
                //<p:sp>
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sp");

                //<p:nvSpPr>
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvSpPr");

                // The call order keeps cNvPr first, then cNvSpPr, then nvPr, the child order that
                // nvSpPr requires.
                exportCNVPR(shape);
                {
                    //<p:cNvSpPr>
                    writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvSpPr");
                    writer.writeEndElement(); //</p:cNvSpPr>

                    //<p:nvPr>
                    writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
                    if (slide.isMaster() || slide.isLayout()) {
                        if (shape.isUserDrawn()) {
                            writer.writeAttribute("userDrawn", "1");
                        }
                    }
                    writer.writeEndElement(); //</p:nvPr>
                }
                writer.writeEndElement(); //</p:nvSpPr>
            } else {
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "pic");

                //<p:nvPicPr>
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPicPr");
                {
                    exportCNVPR(shape);

                    //<p:cNvPicPr>
                    writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPicPr");
                    {
                        // Only ShowMediaShape pictures get picLocks locking rotation, aspect ratio
                        // and arrowheads; plain pictures write an empty cNvPicPr.
                        boolean isVideo = shape instanceof ShowMediaShape;
                        //lock
                        if (isVideo) {
                            writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "picLocks");
                            writer.writeAttribute("noRot", "1");
                            writer.writeAttribute("noChangeAspect", "1");
                            writer.writeAttribute("noChangeArrowheads", "1");
                            writer.writeEndElement();
                        }
                    }
                    writer.writeEndElement(); //</p:cNvPicPr>

                    //write media pr
                    writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
                    {
                        // A placeholder
                        if (shape.getResolveParent() != null) {
                            //<ph>
                            writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "ph");
                            {

                                // In the picture path the placeholder attributes come from the
                                // resolve parent, not the shape, and ph is written whenever a
                                // resolve parent exists; the userDrawn branch below then is
                                // skipped.
                                IShape resolveParent = shape.getResolveParent();

                                // write ph type
                                int placeholderType = PlaceholderUtil.getPlaceholderType(resolveParent);
                                // Values 0 and 9 write no type attribute; any other value is
                                // mapped to its text form by PptxUtilities.convertPhType.
                                if (placeholderType != 0
                                    && placeholderType != 9) {
                                    writer.writeAttribute("type", PptxUtilities.convertPhType(placeholderType));
                                }

                                // write ph size
                                int placeholderSize = PlaceholderUtil.getPlaceholderSize(resolveParent);
                                // sz is written only for sizes other than -1 and 0, after mapping
                                // by PptxUtilities.convertPhSize.
                                if (placeholderSize != -1 && placeholderSize != 0) {
                                    writer.writeAttribute("sz", PptxUtilities
                                        .convertPhSize(placeholderSize));
                                }

                                // orient
                                if (PlaceholderUtil.getPlaceholderOrient(resolveParent) == 1) {
                                    writer.writeAttribute("orient", "vert");
                                }

                                //idx
                                int index = PlaceholderUtil.getPlaceholderIndex(resolveParent);
                                // 4294967295 is 2^32 - 1, the largest unsigned 32-bit value,
                                // written for an index of -3. Indexes -2 and 0 write no idx, and
                                // every other value, including -1 on this path, is written as its
                                // decimal text.
                                if (index == -3) { // unknown idx
                                    writer.writeAttribute("idx", "4294967295");
                                } else if (index != -2
                                    && index != 0) {
                                    writer.writeAttribute("idx", String.valueOf(index));
                                }
                            }
                            writer.writeEndElement(); //</ph>
                        }

                        // Drawn by a user. (Master or Layout shape)
                        else if (slide.isMaster() || slide.isLayout()) {
                            if (shape.isUserDrawn()) {
                                writer.writeAttribute("userDrawn", "1");
                            }
                        } // Export media file

                        // The external object is found by getExObjIndex in the document, which
                        // here is obtained by casting the slide's drawing group container to
                        // ShowDoc.
                        boolean isVideo = shape instanceof ShowMediaShape;
                        if (isVideo) {
                            Integer objectIndex = ((ShowMediaShape) shape).getExObjIndex();

                            ShowDoc document = (ShowDoc) slide.getDrawingGroupContainer();
                            ExternalObject externalObject = document.getExternalObject(objectIndex);

                            // Embedded WAV audio refers to an internal media part named from the
                            // sound ID, e.g. soundID 3 gives audio3.wav under the media path; the
                            // ID returned by addInternalRelationship becomes r:embed. The Sound
                            // for that ID is read without a null check, so it must exist; a null
                            // name falls back to SoundFile.
                            if (externalObject instanceof ExternalEmbeddedWavAudioObject) {
                                Integer soundID = ((ExternalEmbeddedWavAudioObject) externalObject).soundID;
                                Sound sound = document.getSoundCollection().get(soundID);
                                
                                // wav case
                                {
                                    writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "wavAudioFile");
                                    {
                                        //.wav
                                        URI wavPartURI = URISet.getMediaPartURI(
                                            URISet.PATH_PPT_Media, "audio" + soundID + ".wav");
                                        String relID = currentSlideRels.addInternalRelationship(PptxConstants.TYPE_AUDIO,
                                            wavPartURI);
                                        
                                        writer.writeAttribute("r:embed", relID);
                                        
                                        String soundfileName = sound.name;
                                        if (soundfileName == null) {
                                            soundfileName = "SoundFile";
                                        }
                                        writer.writeAttribute("name", soundfileName);
                                    }
                                    writer.writeEndElement();
                                }
                                
                            } else {
                                // Is mpeg or midi
                                String filePath = null;
                                // Linked movies and MIDI audio carry a file URI; any other
                                // external object type leaves filePath null, and then no
                                // relationship and no media element are written.
                                if (externalObject instanceof ExternalMCIMovieObject) {
                                    filePath = ((ExternalMCIMovieObject) externalObject).uri;
                                } else if (externalObject instanceof ExternalMIDIAudioObject) {
                                    filePath = ((ExternalMIDIAudioObject) externalObject).uri;
                                }

                                String srcUri = null;
                                if (filePath != null) {
                                    if (filePath.startsWith("/")) {
                                        filePath = filePath.substring(1);
                                    }

                                    filePath = filePath.replace(" ", "%20").replace("[", "%5b").replace("]", "%5d");
                                    // replaceFirst takes a regular expression, but %3A contains no
                                    // metacharacters, so it matches literally.
                                    if (filePath.indexOf("%3A") != -1) {
                                        filePath = filePath.replaceFirst("%3A", ":");
                                    }
                                    filePath = "file:///" + filePath;
                                    
                                    // is video
                                    if (((ShowMediaShape) shape).isVideoType()) {
                                        // isVideoType picks the relationship type here, and the
                                        // same test picks videoFile or audioFile below, so the
                                        // relationship and the element match.
                                        srcUri = currentSlideRels.addExternalRelationship(PptxConstants.TYPE_VIDEO, filePath);
                                    } 
                                    // is audio
                                    else{
                                        srcUri = currentSlideRels.addExternalRelationship(PptxConstants.TYPE_AUDIO, filePath);
                                    }
                                }
                                
                                // write format
                                if (filePath != null) {
                                    if(((ShowMediaShape) shape).isVideoType()){
                                        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "videoFile");
                                    }else{
                                        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "audioFile");
                                    }
                                    
                                    // srcUri is set, because it was assigned under the same
                                    // filePath != null test.
                                    writer.writeAttribute("r:link", srcUri);
                                    writer.writeEndElement();
                                }
                            }
                        }
                    }
                    writer.writeEndElement(); //</p:nvPr>
                }
                writer.writeEndElement(); //</p:nvPicPr>

                // <p:blipFill>
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "blipFill");

                // <a:blip>
                String imagePath = PptXWriterUtil.getImageFileName(blipID, picture.type);
                // The file name is built from the blip ID and picture type, placed under the media
                // path and added as an internal image relationship; its ID goes to the blip
                // exporter as relId.
                URI imagePartURI = URISet.getMediaPartURI(URISet.PATH_PPT_Media, imagePath);
                String relId = currentSlideRels.addInternalRelationship(PptxConstants.TYPE_IMAGE, imagePartURI);
                // A new factory and export context are built for each picture. The blip tag
                // carries the blip format, fill format and relId, and the exporter renders an
                // a:blip element into a StringWriter whose text is then copied into the stream
                // unescaped, so it must already be complete markup.
                ShowDrawingMLExportObjectFactory factory = new ShowDrawingMLExportObjectFactory();
                DrawingMLExportContext ctx = new DrawingMLExportContext(blipManager, factory);
                DrawingMLExportCTBlip blipTag = new DrawingMLExportCTBlip(ctx);

                blipTag.blipFormat = shape.getBlipFormat();
                blipTag.fillFormat = shape.getFillFormat();
                blipTag.relId = relId;
                DrawingMLCTBlipTagExporter ctBlipTagExporter = new DrawingMLCTBlipTagExporter("blip", blipTag, "a");
                StringWriter blipWriter = new StringWriter();
                ctBlipTagExporter.export(blipWriter);
                PptXWriterUtil.writeNonEscapeCharacter(writer, blipWriter.toString());// copy a part stax xml

                // srcRect is written only when the crop differs from the full image (0, 0, 1, 1).
                // Each side is scaled by 100000 and rounded, with right and bottom turned into
                // insets from the far edge; e.g. left 0.1 gives l=10000 and right 0.85 gives
                // r=15000.
                RatioBounds cropBounds = shape.getBlipFormat().getCropBounds();
                double left = cropBounds.getLeft();
                double top = cropBounds.getTop();
                double right = cropBounds.getRight();
                double bottom = cropBounds.getBottom();

                //<a:srcRect>
                if (left != 0.0 || top != 0.0 || right != 1.0 || bottom != 1.0) {

                    writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "srcRect");

                    if (left != 0.0) {
                        writer.writeAttribute("l", String.valueOf(Math.round(left * 100000)));
                    }
                    if (top != 0.0) {
                        writer.writeAttribute("t", String.valueOf(Math.round(top * 100000)));
                    }
                    if (right != 1.0) {
                        writer.writeAttribute("r", String.valueOf(Math.round((1.0 - right) * 100000)));
                    }
                    if (bottom != 1.0) {
                        writer.writeAttribute("b", String.valueOf(Math.round((1.0 - bottom) * 100000)));
                    }
                    writer.writeEndElement();
                }

                //<a:stretch>
                writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "stretch");
                {
                    // stretch with an empty fillRect is written for every picture, cropped or not.
                    writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRect");
                    writer.writeEndElement();
                }
                writer.writeEndElement(); //</a:stretch>

                writer.writeEndElement(); //</blipFill>
            }
            break;
        }
        // Types 0 and 3 both become p:sp, so a shape whose blip format is undefined is written as
        // an ordinary shape with no blipFill.
        case 0:
        case 3:
            //<p:sp>
            writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "sp");
            {
                // whether the slide background is used as fill
                if (shape.isDefined(IShape.FILL_FORMAT) && shape.getFillFormat().getType() == 9) {
                    // useBgFill is an attribute of p:sp itself, so it is written before nvSpPr
                    // opens; the fill format must be defined on the shape for the check to apply.
                    writer.writeAttribute("useBgFill", "1");
                }

                //<p:nvSpPr>
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvSpPr");
                {
                    //<p:cNvPr>
                    exportCNVPR(shape);

                    //<p:cNvSpPr>
                    writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvSpPr");
                    writer.writeEndElement(); //</p:cNvSpPr>

                    //<p:nvPr>
                    writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
                    {
                        // Write the element if the shape is a placeholder.
                        if (PlaceholderUtil.isPlaceholder(shape)) {
                            //<ph>
                            writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "ph");
                            {

                                // write ph type
                                int placeholderType = PlaceholderUtil.getPlaceholderType(shape);
                                if (placeholderType != 0
                                    && placeholderType != 9) {
                                    writer.writeAttribute("type", PptxUtilities.convertPhType(placeholderType));
                                }

                                // write ph size
                                int placeholderSize = PlaceholderUtil.getPlaceholderSize(shape);
                                if (placeholderSize != -1 && placeholderSize != 0) {
                                    writer.writeAttribute("sz", PptxUtilities
                                        .convertPhSize(placeholderSize));
                                }

                                // orient
                                if (PlaceholderUtil.getPlaceholderOrient(shape) == 1) {
                                    writer.writeAttribute("orient", "vert");
                                }

                                //idx
                                int index = PlaceholderUtil.getPlaceholderIndex(shape);
                                // Unlike the picture path, placeholder data here comes from the
                                // shape itself, and both -3 and -1 are written as 4294967295; -2
                                // and 0 write nothing, and any other value is written as its
                                // decimal text.
                                if (index == -3 || index == -1) { // unknown idx
                                    writer.writeAttribute("idx", "4294967295");
                                } else if (index != -2
                                    && index != 0) {
                                    writer.writeAttribute("idx", String.valueOf(index));
                                }
                            }
                            writer.writeEndElement(); //</ph>
                        }
                        // Drawn by a user. (Master or Layout shape)
                        else if (slide.isMaster() || slide.isLayout()) {
                            if (shape.isUserDrawn()) {
                                writer.writeAttribute("userDrawn", "1");
                            }
                        }
                    }
                    writer.writeEndElement(); //</p:nvPr>
                }
                writer.writeEndElement(); //</p:nvSpPr>

                break;
            }
        // Connectors write cNvPr inline with a fixed name instead of calling exportCNVPR, so they
        // never get hyperlink elements.
        case 1:
            //<p:cxnSp>
            writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cxnSp");
            {
                //<p:nvCxnSpPr>
                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvCxnSpPr");
                {
                    //<p:cNvPr>
                    writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");
                    {
                        writer.writeAttribute("id", String.valueOf(shape.getShapeID()));
                        writer.writeAttribute("name", "Connection Shape");
                    }
                    writer.writeEndElement(); //</p:cNvPr>

                    //<p:cNvCxnSpPr>
                    writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvCxnSpPr");
                    {
                        // write the connection sites
                        SolverContainer solverContainer = slide.getSolverContainer();
                        // When a connector rule exists for this shape ID it gives each end's
                        // target shape and connection-site index; an end whose site index is -1 is
                        // skipped. For example shapeIDA 5 with connectionSiteIDA 2 writes stCxn
                        // id=5 idx=2. getSolverContainer is used without a null check, so the
                        // slide must have one.
                        if (solverContainer.getConnectorRuleByConnector(shape.getShapeID()) != null) {
                            Rule.ConnectorRule connector = solverContainer.getConnectorRuleByConnector(shape.getShapeID());

                            if (connector.connectionSiteIDA != -1) {
                                //<a:stCxn>
                                writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "stCxn");
                                {
                                    writer.writeAttribute("id", String.valueOf(connector.shapeIDA));
                                    writer.writeAttribute("idx", String.valueOf(connector.connectionSiteIDA));
                                }
                                writer.writeEndElement(); //</a:stCxn>
                            }

                            if (connector.connectionSiteIDB != -1) {
                                //<a:endCxn>
                                writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "endCxn");
                                {
                                    writer.writeAttribute("id", String.valueOf(connector.shapeIDB));
                                    writer.writeAttribute("idx", String.valueOf(connector.connectionSiteIDB));
                                }
                                writer.writeEndElement(); //</a:endCxn>
                            }

                        }
                    }
                    writer.writeEndElement(); //</p:cNvCxnSpPr>

                    //<p:nvPr>
                    writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "nvPr");
                    {
                        // Drawn by a user. (Master or Layout shape)
                        if (slide.isMaster() || slide.isLayout()) {
                            if (shape.isUserDrawn()) {
                                writer.writeAttribute("userDrawn", "1");
                            }
                        }
                    }
                    writer.writeEndElement(); //</p:nvPr>
                }
                writer.writeEndElement(); //</p:nvCxnSpPr>

                break;
            }

        }

        // <p:spPr>
        AutoShape autoShape = (AutoShape) shape;
        

        // From here every shape type shares the same tail: spPr, optional style, optional txBody,
        // then the close of whichever root the switch opened. The casts to AutoShape here and
        // ShowAutoShape below require both types; other IShape implementations throw
        // ClassCastException.
        ShowDrawingMLExportObjectFactory factory = new ShowDrawingMLExportObjectFactory();
        DrawingMLExportContext ctx = new DrawingMLExportContext(blipManager, factory);
        DrawingMLExportCTShapeProperties ctShapePropertiesTag = new DrawingMLExportCTShapeProperties(ctx);

        ctShapePropertiesTag.shape = autoShape;
        DrawingMLCTShapePropertiesTagExporter ctShapePr = new DrawingMLCTShapePropertiesTagExporter(ctShapePropertiesTag, "p");

        StringWriter stringWriter = new StringWriter();
        ctShapePr.export(stringWriter);
        String s = stringWriter.toString();

        // The spPr fragment, rendered with prefix p, is inserted as raw text, so the serializer
        // neither escapes nor checks it.
        PptXWriterUtil.writeNonEscapeCharacter(writer, s);

        // <p:style>
        ShowAutoShape showShape = (ShowAutoShape) shape;
        // style is written only when a fillRef exists, and it then lists lnRef, fillRef, effectRef
        // and fontRef in that order. exportStyleRef reads lnRef and effectRef with no fallback, so
        // a shape with a fillRef must have those too; a missing fontRef gets a default.
        if (showShape.getStyleRef(StyleType.fillRef) != null) {
            writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "style");
            {
                exportStyleRef(StyleType.lnRef, showShape.getStyleRef(StyleType.lnRef));
                exportStyleRef(StyleType.fillRef, showShape.getStyleRef(StyleType.fillRef));
                exportStyleRef(StyleType.effectRef, showShape.getStyleRef(StyleType.effectRef));
                exportStyleRef(StyleType.fontRef, showShape.getStyleRef(StyleType.fontRef));
            }
            writer.writeEndElement(); //</style>
        }

        // <p:txBody>
        if (shapeType != 2
            && shapeType != 1
            && shape != null) {
            // A txBody is written only when the shape has a client textbox and is either WordArt
            // or has a text format; types 2 and 1 never get one, including a type 2 shape written
            // as p:sp.
            boolean isWordArt = ShapeTypeUtils.isWordArtShape(shape.getShapeType());
            if ((isWordArt || shape.getTextFormat() != null) && shape.getClientTextbox() != null) {

                writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "txBody");

                {
                    // WordArt keeps only its string: an unwrapped body, an empty list style and
                    // one centered paragraph with a single run at sz 3600, which is 36 pt since
                    // DrawingML run sizes are in hundredths of a point. A null string leaves the
                    // txBody empty.
                    if(isWordArt) {
                        // if shape is word art, save like simply shape
                        // used only string of word-art
                        SimpleXmlSerializer saxWriter = writer;
                        String text = shape.getGeoTextFormat().getString();
                        if (text != null) {

                            saxWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "bodyPr");
                            saxWriter.writeAttribute("wrap", "none");
                            saxWriter.writeEndElement();

                            saxWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "lstStyle");
                            saxWriter.writeEndElement();

                            saxWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "p");
                            saxWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "pPr");
                            saxWriter.writeAttribute("algn", "ctr");
                            saxWriter.writeEndElement();
                            saxWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "r");
                            saxWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "rPr");
                            saxWriter.writeAttribute("sz", "3600");
                            saxWriter.writeEndElement();
                            saxWriter.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "t");
                            saxWriter.writeCharacters(text);
                            saxWriter.writeEndElement();

                            saxWriter.writeEndElement();

                            saxWriter.writeEndElement();
                        }
                    } else {
                        //<a:bodyPr>
                        DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
                        // Other text goes to TextWriter.writeTextBodyPr with the shape's styled
                        // document and the same relationship set used for the rest of the shape.
                        TextWriter.writeTextBodyPr(writer, currentSlideRels, doc, shape, null);
                    }
                }
                writer.writeEndElement(); //</p:txBody>
            }
        }

        // One close serves all three roots because each case leaves exactly its root element open
        // at this point.
        writer.writeEndElement(); //</p:sp>, </p:cxnSp>, </p:pic>

    }

    
    /**
     * Writes one style reference element named after the StyleType, with an idx and a color child.
     * For fontRef a null ref is replaced by a default of the major font collection with scheme
     * color tx1, and idx is the collection name; for other types idx is the numeric refIdx and
     * styleRef must not be null.
     */
    private void exportStyleRef(StyleType styleType, StyleRef styleRef) throws IllegalArgumentException,
            IllegalStateException,
            IOException {
        writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", styleType.name());

        StyleRef ref;
        String idx;
        if (styleType == StyleType.fontRef) {
            if (styleRef != null) {
                ref = styleRef;
            } else {
                ref = new StyleRef();
                DrawingMLMSOColor color = new DrawingMLMSOColor();
                color.setType(8);
                color.setValue(ColorSchemeKey.tx1.getIndex());
                ref.color = color;
                ref.refIdx = DrawingMLSTFontCollectionIndex.major.getIndex();
            }
            // fromIndex maps the numeric refIdx back to the enum, and that constant's name becomes
            // the idx text, e.g. major.
            DrawingMLSTFontCollectionIndex fontCollectionIndex = DrawingMLSTFontCollectionIndex.fromIndex(ref.refIdx);
            idx = fontCollectionIndex.name();
        } else {
            ref = styleRef;
            idx = String.valueOf(ref.refIdx);
        }

        writer.writeAttribute("idx", idx);

        // write the color tag
        DrawingMLMSOColor color = ref.color.clone();
        // The alpha operation is added to the object returned by clone() rather than to ref.color
        // itself. An alpha other than 255 adds an alpha-set of alpha / 255, e.g. 128 gives about
        // 0.502; the finished color tag is inserted unescaped.
        if (ref.alpha != 0xFF)
            color.addColorOperation(ColorOperationGenerator.createAlphaSet(ref.alpha / 255.0f));
        String exportColor = PptXWriterUtil.createColorTag(color);
        
        PptXWriterUtil.writeNonEscapeCharacter(writer, exportColor);
        
        writer.writeEndElement();
    }

    /**
     * Writes p:cNvPr with the shape ID, a name and hyperlink children. Media shapes are named
     * after their file: the movie or MIDI URI, or the embedded sound's name; with none they become
     * Picture. Other shapes are named Picture for type 2 and Shape otherwise, type 3 included.
     */
    private void exportCNVPR(IShape shape) throws IllegalArgumentException, IllegalStateException, IOException {
        writer.writeStartElement("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");
        {
            writer.writeAttribute("id", String.valueOf(shape.getShapeID()));

            String shapeName = "Shape";

            if (shape instanceof ShowMediaShape) {
                Integer objectIndex = ((ShowMediaShape) shape).getExObjIndex();
                ShowDoc document = ShowUtil.getSlide(shape).getDocument();
                ExternalObject externalObject = document.getExternalObject(objectIndex);

                String fileName = null;
                if (externalObject instanceof ExternalMCIMovieObject) {
                    fileName = ((ExternalMCIMovieObject) externalObject).uri;
                } else if (externalObject instanceof ExternalMIDIAudioObject) {
                    fileName = ((ExternalMIDIAudioObject) externalObject).uri;
                } else if (externalObject instanceof ExternalEmbeddedWavAudioObject) {
                    Integer soundID = ((ExternalEmbeddedWavAudioObject) externalObject).soundID;
                    Sound sound = document.getSoundCollection().get(soundID);
                    if (sound != null) {
                        fileName = sound.name;
                    }
                }

                shapeName = fileName;
                if (shapeName != null) {
                    // Only the part after the last File.separator is kept, and only when that
                    // separator is past index 0; with separator / for example, dir/clip.avi
                    // becomes clip.avi, while /clip.avi keeps its leading slash.
                    if (shapeName.lastIndexOf(File.separator) > 0) {
                        shapeName = shapeName.substring(shapeName.lastIndexOf(File.separator) + 1);
                    }
                } else {
                    shapeName = "Picture";
                }

            } else {
                int shapeType = getShapeType(shape);
                if (shapeType == 2) {
                    shapeName = "Picture";
                }
            }

            writer.writeAttribute("name", shapeName);
            
            // write hyperlink
            if (shape instanceof ShowMediaShape && shapeName != "Picture") {
                // shapeName != "Picture" compares references, so it is false when the Picture
                // literal above was assigned. Media shapes that got a file name receive a click
                // link with the media action and an empty r:id, and skip client-data links; every
                // other shape takes click and hover links from ShowClientData.
                writer.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "hlinkClick");
                writer.writeAttribute("r:id", "");
                writer.writeAttribute("action", "ppaction://media");
                writer.writeEndElement();
            } else {
                ShowClientData clientData = (ShowClientData) shape.getClientData();
                if (clientData != null) {
                    Integer hlinkClickID = clientData.getHyperlinkClickID();
                    if (hlinkClickID != null) {
                        exportHyperlink(hlinkClickID, false);
                    }

                    Integer hlinkHoverID = clientData.getHyperlinkHoverID();
                    if (hlinkHoverID != null) {
                        exportHyperlink(hlinkHoverID, true);
                    }
                }
            }

        }
        writer.writeEndElement(); //</p:cNvPr>
        
    }

    /**
     * Writes one hlinkClick or hlinkHover element. ID -1 builds a media-action hyperlink on the
     * spot; any other ID is looked up among the document's external objects, and only an
     * ExternalHyperlinkObject supplies one, so an unknown ID or another object type writes
     * nothing. The stored CTHyperlink is used as is, with the tag name passed separately to
     * HyperlinkElementWriter.
     */
    private void exportHyperlink(Integer hyperlinkID, boolean isHover) throws IllegalArgumentException, IllegalStateException, IOException {
        ShowDoc doc = slide.getDocument();
        String tagName = isHover ? "hlinkHover" : "hlinkClick";
        CTHyperlink hlinkClick = null;

        // -1: hyperlink to media on slide
        if (hyperlinkID == -1) {
            hlinkClick = new CTHyperlink(tagName);
            hlinkClick.setAction("ppaction://media");
        }
        // Only an ExternalHyperlinkObject carries a hyperlink to write.
        else {
            ExternalObject exObj = doc.getExternalObject(hyperlinkID);
            if (exObj instanceof ExternalHyperlinkObject) {
                hlinkClick = ((ExternalHyperlinkObject) exObj).hyperlink;
            }
        }

        if (hlinkClick != null) {
            HyperlinkElementWriter.writeHyperlinkElement(writer, currentSlideRels, doc, hlinkClick, tagName);
        }
    }

    /**
     * Gets the shape type to write xml file:
     * 0 = p:sp, 1 = p:cxnSp, 2 = p:pic, 3 = picture without blip format (written as p:sp).
     * @return The shape type.
     */
    private static int getShapeType(IShape shape) {
        // Any shape type not listed below stays 0 and is written as p:sp.
        int shapeType = 0;

        switch (shape.getShapeType()) {
        case 75:
            // The result here depends only on whether a blip format is defined on the shape:
            // defined gives 2 (p:pic), otherwise 3 (p:sp).
            shapeType = shape.isDefined(IShape.BLIP_FORMAT) ? 2 : 3;
            break;

        // lines and connectors: <p:cxnSp>
        case 20:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
            shapeType = 1;
            break;

        }

        return shapeType;
    }

}
