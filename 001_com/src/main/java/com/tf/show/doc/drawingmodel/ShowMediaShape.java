package com.tf.show.doc.drawingmodel;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientData;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.media.MediaType;
import com.tf.show.util.BinaryRecordFactory;

/**
 * This is a DrawingModel class for Video and sound<br>
 * And its shape type is always AutoShape. <br>
 * It will be used in rendering.
 */
public final class ShowMediaShape extends ShowAutoShape {

    /** {@link #MEDIA_TYPE}. Media Type such as Video, Sound,... */
    public static final IShape.Key MEDIA_TYPE = new IShape.Key("ShowMediaProperty", "mediaType");
    /** {@link #AUTO_START}. property for automatic start */
    public static final IShape.Key AUTO_START = new IShape.Key("ShowMediaProperty", "isAutoStart");
    /** {@link #LOOP_UNTIL_STOP}. property for repeat */
    public static final IShape.Key LOOP_UNTIL_STOP = new IShape.Key("ShowMediaProperty", "isLoopUntilStopped");
    /** {@link #REWIND_MOVIE}. property for rewinding */
    public static final IShape.Key REWIND_MOVIE = new IShape.Key("ShowMediaProperty", "isRewindMovie");
    /** {@link #HIDE_WHEN_STOP}. property for hiding when stopped */
    public static final IShape.Key HIDE_WHEN_STOP = new IShape.Key("ShowMediaProperty", "isHideWhenStopped");
    /** {@link #ZOOM_TO_FULLSCREEN}. property for full screen playback */
    public static final IShape.Key ZOOM_TO_FULLSCREEN = new IShape.Key("ShowMediaProperty", "zoomToFullScreen");
    /** {@link #VOLUME}. property for volume */
    public static final IShape.Key VOLUME = new IShape.Key("ShowMediaProperty", "volume");
    /** {@link #DURATION}. property for duration */
    public static final IShape.Key DURATION = new IShape.Key("ShowMediaProperty", "duration");
    
    /**
     * Start and stop options are not IShape properties, so copy() carries them over by hand. The
     * defaults are 0 and -1.
     */
    private Integer startOption = 0;
    private Integer stopOption = -1;
    
    /**
     * all mediaShape have the same properties except for
     * MediaShape's MediaType 
     */
    public ShowMediaShape() {
    }
    
    /**
     * Initialize the ShowMediaShape by MediaType.<br>
     * Default property such as default autoshape's path and etc.  
     */
    public final void initShape(MediaType mediaType) {
        // The media type is stored as a shape property before the geometry is set. Shape type 75
        // is fixed for every media shape.
        this.setMediaType(mediaType);
        this.setShapeType(75);
        // Fill and stroke are turned off so only the media content is drawn, not an outline or
        // background.
        FillFormat fill = new FillFormat();
        fill.setFilled(false);
        LineFormat line = new LineFormat();
        line.setStroked(false);
        setFillFormat(fill);
        setLineFormat(line);
    }

    /**
     * @tag showDoc.drawingModel
     * set the MediaType of this shape. 
     */
    public final void setMediaType(MediaType mediaType) {
        this.put(MEDIA_TYPE, mediaType);
    }

    /**
     * @tag showDoc.drawingModel
     * get the inner OLE's index
     */
    public final Integer getExObjIndex() {
        // Returns null when there is no ShowClientData or no object reference.
        Integer index = null;
        IClientData clientData = this.getClientData();
        if (clientData != null && clientData instanceof ShowClientData) {
            ExObjRefAtom oleReference = ((ShowClientData) clientData).getOleReference();
            if (oleReference != null) {
                index = oleReference.index;
            }
        }
        return index;
    }

    /**
     * @tag showDoc.drawingModel
     * set the inner OLE's index
     */
    public final void setExObjIndex(Integer index) {
        ShowClientData clientData = (ShowClientData) this.getClientData();

        if (clientData == null) {
            clientData = new ShowClientData();
            this.setClientData(clientData);
        }
        ExObjRefAtom exRefAtom;
        
        // An existing reference atom is reused, so setting the index again only changes its value
        // instead of replacing the record.
        if (clientData.getOleReference() == null) {
            exRefAtom = (ExObjRefAtom) BinaryRecordFactory.createRecord(3009);
            clientData.setOleReference(exRefAtom);   
        }
        else {
            exRefAtom = clientData.getOleReference();
        }
        exRefAtom.index = index;

        // set interactiveInfoAtom
        InteractiveInfoAtom iia = (InteractiveInfoAtom)BinaryRecordFactory.createRecord(4083);
        iia.setAttribute(0, 0, 6, 0, 0, 0, 0xFF, 0x9F, 13, '0');
        ((ShowClientData)getClientData()).setInteractiveInfoAtom(iia);
    }
    
    /**
     * @tag showDoc.drawingModel
     * Checks whether the media type is video
     */
    public final boolean isVideoType() {
        return (MediaType)get(MEDIA_TYPE) == MediaType.Video;
    }

    @Override
    public final IShape copy() {
        // super.copy() must return a ShowMediaShape, or this cast throws ClassCastException.
        ShowMediaShape copiedShape = (ShowMediaShape)super.copy();
        copiedShape.startOption = new Integer(this.startOption.intValue());
        copiedShape.stopOption = new Integer(this.stopOption.intValue());
        return copiedShape;
    }
}
