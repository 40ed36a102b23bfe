/*
 * Gathers the text of one shape property value and, in close, applies it to the shared
 * ImportShapeCapsule through the ShapeManager setter chosen by the property's kind. The name,
 * property, capsule and shape destination are copied from the parent Dst_SP at construction, so a
 * name set later has no effect here. Picture groups inside the value go to Dst_PICT or Dst_PICT2
 * according to the property key, and Dst_PICT2 reports its image index back through setBlipIndex.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.RectangularBounds;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.picture.Dst_PICT;
import com.tf.write.filter.rtf.destinations.picture.Dst_PICT2;
import com.tf.write.filter.rtf.drawing.ShapeProperty;

import java.io.ByteArrayOutputStream;

/**
 * 이 destination을 close할때 값을 저장해야만 하는 context가 있을수도 있다.
 *
 */
public class Dst_SV extends Destination implements WordDrawingConstants{
    private Dst_SP spDestination;
    private IShapeDst shapeDst;
    private ImportShapeCapsule shapeCapsule;
    private ShapeProperty property;
    private String name;

    private StringBuffer buffer = new StringBuffer();
    private String value;
    private ByteArrayOutputStream ostream = new ByteArrayOutputStream();

    public Dst_SV(RTFReader reader, Dst_SP spDestination) {
        super(reader);
        this.spDestination = spDestination;
        this.shapeDst = spDestination.getShapeDst();
        this.shapeCapsule = spDestination.getShapeCapsule();
        // The property may be null; close then applies nothing and only labels it undefined.
        this.property = spDestination.getProperty();
        this.name = spDestination.getName();
    }

    public void handleText(String text) {
        appendText(text);
    }

    public boolean handleControlWord(ControlWord controlWord) {
        int controlID = controlWord.getKey();
        boolean returnValue;

        // 838: pict
        if(controlID == 838 && property != null && property.getKey() == 1093){
            getReader().changeDestination(new Dst_PICT(getReader(), false, spDestination.getShapeDst()));
            returnValue = true;
        }
        else if((controlID == 838) && property != null && (property.getKey() == 1148 || property.getKey() == 1182)){
            getReader().changeDestination(new Dst_PICT2(getReader(), this));
            returnValue = true;
        }
        else{
            // Any other control word, or a picture under another or missing property, is reported
            // as not handled.
            returnValue = false;
        }

        return returnValue;
    }

    public void close() {
        boolean setting;
        String isSet = "(처리됨)";

        // The collected text is read once and passed unchanged to whichever setter handles the
        // kind.
        value = getText();

        // Nothing is applied without a property, yet setting is true so the value is not labelled
        // as unhandled.
        if(property == null){
            isSet = "(정의안됨)";
            setting = true;
        }
        else{
            // Each kind selects one format object of the capsule and the matching ShapeManager
            // setter, whose boolean result decides the status label.
            switch(property.getKind()){
                case 7: // geo text format
                	 setting = ShapeManager.setGeoTextFormatProperty(shapeCapsule.getGeoTextFormat(), property, value);
                     break;
                case 1: // text format
                    setting = ShapeManager.setTextFormatProperty(shapeCapsule.getTextFormat(), property, value);
                    break;
                case 2: // fill format
                    setting = ShapeManager.setFillFormatProperty(shapeCapsule.getFillFormat(), property, value);
                    break;
                case 3: // line format
                    setting = ShapeManager.setLineFormatProperty(shapeCapsule.getLineFormat(), property, value);
                    break;
                case 6: // blip format
                    setting = ShapeManager.setBlipFormatProperty(shapeCapsule.getBlipFormat(), property, value);
                    break;
                case 8: // position format
                    setting = ShapeManager.setPositionFormatProperty(shapeCapsule.getPositionFormat(), property, value);
                    break;
                case 11: // extra format
                    setting = ShapeManager.setExtraFormatProperty(shapeCapsule.getExtraFormat(), property, value);
                    break;
                case 4: // shadow format
                    setting = ShapeManager.setShadowFormatProperty(shapeCapsule.getShadowFormat(), property, value);
                    break;
                case 15: // preserved properties
                    setting = ShapeManager.setPreservedProperties(shapeCapsule.getPreservedProperties(), property, value);
                    break;
                case 10: // child bounds
                    RectangularBounds bound = (RectangularBounds)shapeCapsule.getShape().getBounds();
                    // Child bounds go to the shape's own bounds when it has them, otherwise to the
                    // capsule's bounds.
                    setting = ShapeManager.setChildBoundsProperty(bound==null?shapeCapsule.getBounds():bound, property, value);
                    break;

                case 0: // shape property
                    setting = ShapeManager.setShapeProperty(shapeCapsule.getShape(), property, value);
                    break;
                case 12: // path
                    setting = ShapeManager.setPathProperty(shapeCapsule, property, value);
                    break;
                case 13: // adjust handle
                    setting = ShapeManager.setAdjustHandle(shapeCapsule, property, value);
                    break;
                case 14: // formulas
                    setting = ShapeManager.setFormulas(shapeCapsule, property, value);
                    break;
                case 9: // group bounds
                    // Group bounds exist only on Dst_SHPGRP; for any other shape destination the
                    // value is reported through Debug.ASSERT and counted as handled without being
                    // applied.
                    if(!(shapeDst instanceof Dst_SHPGRP)){
                        Debug.ASSERT(!Debug.DEBUG, "group shape이 아닙니다.", true);
                        isSet = "(처리됨)";
                        setting = true;
                    }
                    else{
                        setting = ShapeManager.setGroupBoundsProperty(((Dst_SHPGRP)shapeDst).getGroupBounds(), property, value);
                    }
                    break;
                case 5 : // coordinate space
                	setting = ShapeManager.setCoordinateSpaceProperty(shapeCapsule, property, value);
                	break;
                // Kind -1 and unlisted kinds are not applied but still count as handled, so only a
                // setter returning false yields the unhandled label.
                case -1: // kind not specified
                    isSet = "(종류 지정 안함)";
                    setting = true;
                    break;
                default :
                    setting = true;
            }
        }

        if (!setting) {
            isSet = "(처리안됨)";
        }

        // The status label and value are printed only when Debug.DEBUG is set.
        if (Debug.DEBUG) {
            Debug.NOTIFY("property name : " + name + isSet);
            Debug.NOTIFY("property value : " + value);
        }
    }

    /**
     * Blip Index를 설정한다.
     * property의 key를 봐서 fillformat에 설정할지 lineformat에 설정할지를 판단한다.
     */
    public void setBlipIndex(int index){
        // The property is non-null here whenever Dst_SV created the Dst_PICT2; key 1148 stores the
        // index on the fill format, 1182 on the line format, and any other key only reaches the
        // assert.
        if(property.getKey() == 1148)
            shapeCapsule.getFillFormat().setImageIndex(index);
        else if(property.getKey() == 1182)
            shapeCapsule.getLineFormat().setImageIndex(index);
        else{
            Debug.ASSERT(!Debug.DEBUG, "fillBlip, lineFillBlip이외에는 blip index를 따로 처리할 일이 없다..", true);
        }
    }

}
