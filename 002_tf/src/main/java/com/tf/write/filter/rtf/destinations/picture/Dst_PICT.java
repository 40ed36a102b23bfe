/*
 * Collects one picture from an RTF picture group and turns it into a shape. Control words set the
 * image type, goal size, scale, crop and per-side borders. handleText decodes hex pairs into a
 * byte buffer unless binary data arrived through key 109. close() sizes the shape from those
 * values when it has no size yet, maps the top border to the line format, stores the bytes as a
 * blip and records the blip index. An inline picture built with a DrawingAddableDst is then added
 * to that host, so close() must come after all data of the group.
 */
package com.tf.write.filter.rtf.destinations.picture;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.write.filter.Debug;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.BRC;
import com.tf.write.filter.rtf.destinations.DrawingAddableDst;
import com.tf.write.filter.rtf.destinations.drawingobject.AbstractShapeControl;
import com.tf.write.filter.rtf.destinations.drawingobject.IShapeDst;
import com.tf.write.filter.rtf.destinations.drawingobject.ImportShapeCapsule;
import com.tf.write.filter.rtf.util.RtfReaderUtil;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.RoBinary;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Dst_PICT extends AbstractShapeControl implements IShapeDst {
    /**
     * Image type code handed unchanged to TFPicture in close(). It starts at 0, and the last type
     * key seen wins.
     */
    private int type;

    /**
     * Null when built through the IShapeDst constructor; close() then skips adding the shape to a
     * host.
     */
    private DrawingAddableDst drawingAddableDst = null;
    
    /**
     * Index returned by addBlip in close(); it stays -1 until a blip is stored.
     */
    private int blipTag = -1;

    /**
     * Bytes decoded from hex text across all handleText calls; close() takes them, then closes and
     * drops the stream.
     */
    private ByteArrayOutputStream ostream = new ByteArrayOutputStream();

    /**
     * Target size from keys 832/833 (height) and 839/840 (width). close() uses it as the base for
     * both sizing and crop fractions.
     */
    private int goalWidth = 0;
    private int goalHeight = 0;

    /**
     * Percent scales: 100 leaves the size unchanged, and negative parameters are ignored.
     */
    private int scaleX = 100;
    private int scaleY = 100;

    /**
     * Crop amounts taken straight from parameters, in the same units as the goal size.
     */
    private double cropTop = 0;
    private double cropBottom = 0;
    private double cropLeft = 0;
    private double cropRight = 0;

    private BlipFormat blipFormat;
    private boolean existBlip = false;

    // 현재 이 값은 쓰이지 않고 있습니다. 해당부분을 완벽하게 대처하려면 좌표변환이 필요한듯..
    // rtf spec 은 dxaGoal에 대해서 아래와 같이 기술되어 있습니다.
    /*
     * \picwgoalN The desired width of the picture. This differs from \picw (the
     * original width) in that, if this keyword is present, the reader should
     * interpret the picture scaling parameters \picscalex and \picscaley with
     * respect to \picwgoalN and \pichgoalN. If no scaling of the picture has
     * occurred, these parameters are defined as the scaled width and height of
     * the picture. If \picwgoalN and \pichgoalN do not agree with the original
     * size of the picture, multiply the width of the picture by \picscalex
     * percent to obtain the width of the picture as it was used; do the same
     * thing for \picscaley and the height of the picture.
     */
    private boolean picscaled = false;

    /**
     * Set by key 109. Once true, handleText stops decoding and close() uses binPictData instead of
     * the hex buffer.
     */
    private boolean binPict = false;
    private byte[] binPictData = null;

    /**
     * Unclaimed control words go to brc, after a side key has handed it one of brdr's borders.
     */
    private BRC brc = null;
    private W_pBdr brdr = new W_pBdr();

    /**
     * Owner of the shape capsule: this object in the first constructor, or the outer shape
     * destination in the second. It is passed on to Dst_PICPROP.
     */
    private IShapeDst shapeDst;
    
    /**
     * Standalone picture: the super call builds its own capsule, and the shape gets type 75 and
     * the host's drawing container. Inline pictures also get wrap type 0 and non-absolute
     * position. drawingAddableDst must be non-null here.
     */
    public Dst_PICT(RTFReader reader, boolean isInLineShape, DrawingAddableDst drawingAddableDst) {
        super(reader, isInLineShape);
        this.drawingAddableDst = drawingAddableDst;
        this.shapeDst = this;
        
        if (isInLineShape) {
            this.shapeCapsule.getExtraFormat().setWrapType(0);
            this.shapeCapsule.getExtraFormat().setPositionAbsolute(false);
        }
        this.shapeCapsule.getShape().setShapeType(75);
        this.shapeCapsule.getShape().setContainer(drawingAddableDst.getDgContainer());
        brc = new BRC(reader);
    }

    /**
     * Picture owned by another shape destination: the shared capsule keeps that owner's settings.
     * drawingAddableDst stays null, so close() adds no drawing object.
     */
    public Dst_PICT(RTFReader reader, boolean isInLineShape, IShapeDst shapeDst) {
        super(reader, isInLineShape, shapeDst.getShapeCapsule());
        this.shapeDst = shapeDst;
        
        brc = new BRC(reader);
    }

    /**
     * Each call decodes its own text: trimmed, lower-cased, then read two characters at a time as
     * hex. An odd last character is skipped, so "a1f" gives the single byte 0xA1. A bad pair ends
     * the loop, but the whole array is still written with zeros in its unfilled slots, so "a1zz"
     * writes 0xA1 0x00.
     */
    @Override
    public void handleText(String text) {
        if (!binPict && !existBlip) {
            text = text.trim().toLowerCase();
            int size = text.length();
            byte[] bytes = new byte[(size / 2)];
            for (int i = 0; i < size; i += 2) {
                if (i + 1 < size)
                    try {
                        bytes[(i / 2)] = (byte) Integer.parseInt(text.substring(i, i + 2), 16);
                    } catch (NumberFormatException e) {
                    	TFLog.debug(TFLog.Category.WRITE, e.getMessage());
                        break;
                    }
            }

            try {
                ostream.write(bytes);
            } catch (IOException e) {
            	TFLog.debug(TFLog.Category.WRITE, e.getMessage());
            }
        }
    }

    @Override
    public boolean handleControlWord(ControlWord cw) {
        boolean handled = false;
        switch (cw.getKey()) {
            case 118:
                getReader().changeDestination(new Dst_BLIPUID(getReader()));
                handled = true;
                break;
            case 672:
                // These type codes reach TFPicture unchanged in close().
                type = 10;
                handled = true;
                break;
            case 867:
                type = 4;
                handled = true;
                break;
            case 586:
                type = 1;
                handled = true;
                break;
            case 410:
                type = 7;
                handled = true;
                break;
            case 834:
                // The property group shares shapeDst, so the shape ID it reads lands on this
                // capsule.
                getReader().changeDestination(new Dst_PICPROP(getReader(), shapeDst));
                handled = true;
                break;
            case 148:
                // Each side key creates its border on first use, then points brc at it so that
                // following border words apply to that side.
                if (brdr.getTopBorder() == null) {
                    brdr.makeTopBorder();
                }
                brc.setBorder(brdr.getTopBorder());
                handled = true;
                break;
            case 126:
                if (brdr.getBottomBorder() == null) {
                    brdr.makeBottomBorder();
                }
                brc.setBorder(brdr.getBottomBorder());
                handled = true;
                break;
            case 142:
                if (brdr.getLeftBorder() == null) {
                    brdr.makeLeftBorder();
                }
                brc.setBorder(brdr.getLeftBorder());
                handled = true;
                break;
            case 145:
                if (brdr.getRightBorder() == null) {
                    brdr.makeRightBorder();
                }
                brc.setBorder(brdr.getRightBorder());
                handled = true;
                break;
            case 835:
                picscaled = true;
                handled = true;
                break;
            default:
                // Forwarded words still return false to the caller.
                if (brc != null) {
                    brc.handleControlWord(cw);
                }
                break;
        }
        return handled;
    }

    @Override
    public boolean handleControlWord(ControlWord cw, int param) {
        boolean handled = false;
        switch (cw.getKey()) {
            case 832:
                // Both 832 and 833 set goalHeight; only 833 asserts a positive value.
                goalHeight = param;
                handled = true;
                break;
            // Key 117 is consumed and its value ignored.
            case 117:
                handled = true;
                break;
            case 839:
                goalWidth = param;
                handled = true;
                break;
            case 833:
                Debug.ASSERT(param > 0, "pichgoal 값이 0보다 작다.. (parameter : " + param +")");
                goalHeight = param;
                handled = true;
                break;
            case 840:
                Debug.ASSERT(param > 0, "picwgoal 값이 0보다 작다.. (parameter : " + param +")");
                goalWidth = param;
                handled = true;
                break;
            case 836:
                // A negative scale keeps the previous value, 100 by default.
                if (param >= 0)
                    scaleX = param;
                else {
                    Debug.ASSERT(false, "picscalex 값이 적절치 못하다.. (parameter : " + param +")");
                    // correction is needed
                }
                handled = true;
                break;
            case 837:
                if (param >= 0)
                    scaleY = param;
                else {
                    Debug.ASSERT(false, "picscaley 값이 적절치 못하다.. (parameter : " + param +")");
                    // correction is needed
                }
                handled = true;
                break;
            case 829:
                cropLeft = param;
                handled = true;
                break;
            case 830:
                cropRight = param;
                handled = true;
                break;
            case 831:
                cropTop = param;
                handled = true;
                break;
            case 828:
                cropBottom = param;
                handled = true;
                break;
            case 109:
                // Reads param raw bytes from the reader right after the keyword. If that read
                // fails, binPict is still true, so hex text is ignored and close() stores no
                // image.
                binPict = true;
                try {
                    binPictData = getReader().getByteArray(param);
                } catch (IOException e) {
                }
                handled = true;
                break;
            case 302:
                type = 6;
                handled = true;
                break;
            case 1376:
                type = 2;
                handled = true;
                break;
            default:
                if (brc != null) {
                    brc.handleControlWord(cw, param);
                }
                break;
        }

        return handled;
    }

    @Override
    public void close() {
        if (Debug.DEBUG) {
            System.out.println("in Dst_PICT.close()....");
        }

        blipFormat = shapeCapsule.getBlipFormat();

        // 크기 세팅
        if (shapeCapsule.getBounds().getWidth() == 0 && shapeCapsule.getBounds().getHeight() == 0) {
            // This runs only when the capsule had zero width and height, so an owner that already
            // set bounds keeps them. Width = (goalWidth − cropLeft − cropRight) × scaleX / 100
            // with integer division, e.g. goal 2000, crops 100 and 100, scale 50 gives 900.
            shapeCapsule.getBounds().setWidth((goalWidth - (int) (cropLeft + cropRight)) * scaleX / 100);
            // The crop block below turns each crop into a fraction of the goal size. For example,
            // cropLeft 100 of goalWidth 2000 gives a left edge of 0.05, and cropRight 100 gives a
            // right edge of 1 − 0.05 = 0.95.
            shapeCapsule.getBounds().setHeight((goalHeight - (int) (cropTop + cropBottom)) * scaleY / 100);
            // 이미지 크롭 세팅
            if (cropLeft != 0 || cropRight != 0 || cropTop != 0 || cropBottom != 0)
                blipFormat.setCropBounds(new RatioBounds(cropLeft / goalWidth, cropTop / goalHeight,
                        (1 - cropRight / goalWidth), (1 - cropBottom / goalHeight)));
        }
        

        
        // Only the top border becomes the shape's line format; the other sides are collected but
        // not applied here.
        if (brdr.getTopBorder() != null) {
            RtfReaderUtil.ConvertBorderToLineFormat(brdr.getTopBorder(), shapeCapsule.getLineFormat());
        }
        
        // Any failure in this block, including temp-file I/O, is swallowed. The shape then has no
        // image index, and close() continues to the inline step.
        try {
            if (Debug.DEBUG) {
                System.out.println("before handling image data in Dst_PICT.close()....");
            }
            // With binary data from key 109 the hex buffer is left alone. Otherwise its bytes
            // replace binPictData only when something was decoded.
            if (!binPict) {
                // hex 읽은 경우는 binary로 변환해야 한다.
                if (ostream.size() > 0) {
                    binPictData = ostream.toByteArray();
                }
                ostream.close();
                ostream = null;
            }
            
            if (binPictData != null) {
                if (this.type == -1) {
                    System.err.println("image type is not assigned..");
                }
                // The temp file name uses the blip store size plus one, e.g. 3 stored blips gives
                // pict_4. The blip itself is built from the in-memory bytes.
                int tag = getReader().getDrawingGroupContainer().getBlipStore().size() + 1;
                File file = getReader().getDocumentSession().createTempFile("pict_" + tag, null);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), 40960);
                bos.write(binPictData);
                bos.close();
                ByteArrayRoBinary binary = RoBinary.createByteArrayBinary(binPictData);
                TFPicture pictureRef = new TFPicture(binary, this.type);
                blipTag = getReader().getShapeManager().addBlip(pictureRef);
                // The blip format records addBlip's index, which links the shape to this image.
                blipFormat.setImageIndex(blipTag);
                if (Debug.DEBUG) {
                    System.out.println("after handling image data in Dst_PICT.close()....");
                }
            }
        } catch (Throwable t) {
        }


        // Inline pictures sit at 0,0. Only with a host destination is the completed shape
        // registered with the shape manager, with a flag that is true when the host is not in a
        // header, and then added to the host.
        if (isInLineShape) {
            shapeCapsule.getBounds().setX(0);
            shapeCapsule.getBounds().setY(0);
            if (drawingAddableDst != null) {
            	IShape wshape = shapeCapsule.getShape();
                V_shape2 v_shape = new V_shape2(wshape, true);
                getReader().getShapeManager().addPicture(shapeCapsule.makeCompleteShape(), v_shape, !drawingAddableDst.isInHdr());
                drawingAddableDst.addDrawingObject(v_shape);
            }
        }
    }

    /**
     * The textbox is ignored; debug builds assert, since an inline picture takes no text box.
     */
    @Override
    public void setTextbox(V_textbox v_textbox) {
        if (Debug.DEBUG) Debug.ASSERT(false, "inline picture에는 text box가 들어갈 수 없습니다.", true);
    }

    @Override
    public ImportShapeCapsule getShapeCapsule() {
        return shapeCapsule;
    }

    @Override
    public DrawingAddableDst getDrawingAddableDst() {
        return drawingAddableDst;
    }
}
