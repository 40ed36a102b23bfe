package com.tf.drawing.openxml.vml.im.types;

import com.tf.base.TFLog;
import com.tf.common.openxml.OpenXMLUtil;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.VmlPath;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A complex data type that defines the attributes for this shape type.
 *
 */
public class CT_Shape extends ComplexType {
	
	public CT_Shape(){}
	
	// Define Pattern : type="#_x0000_t[0-9]+"
    private static final String DEFINED_TYPE_PATTERN = "#_x0000_t[0-9]+";
	
    //==================================================================
    // Find/Get the named attributes.
    //==================================================================
	
	//---------------------------------------------
    // Returns value of the named adj property.
    // If it doesn't exist, then return default value.
	//    default :     int[]    NullArray
    //---------------------------------------------
    public static int[] getAdj(Attributes attr) throws SAXException{      	      	
    	// Initialize variables
    	int[] adj = null;
    	
    	String strAdj = null;
    	if(isDefined(null, "adj", attr)){
    		strAdj = attr.getValue("adj");
    		try{
    			// A malformed adj list is logged and yields null instead of throwing, so a bad
    			// adjust value does not stop the shape from loading.
    			adj = DrawingVmlStyleUtils.convertIntArray(strAdj);
    		}catch(NumberFormatException nfe){
        		TFLog.warn(TFLog.Category.DRAWING, nfe.getMessage(), nfe);
        		adj = null;
    		}
    	}
    	
	    return adj;
    }
    
    //---------------------------------------------
    // Returns value of the named allowincell property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getAllowincell(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean allowincell = false;
    	
    	// Return the allowincell attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "allowincell", attr)){
	    	String allowincellVal = attr.getValue("urn:schemas-microsoft-com:office:office", "allowincell");
			// Boolean attributes here are read only when present in the office namespace.
			// Otherwise the declared default is kept.
			ST_TrueFalse tf = ST_TrueFalse.constant(allowincellVal);
			allowincell = tf.toDrawingValue();
	    }

	    return allowincell;
    }	
    
    //---------------------------------------------
    // Returns value of the named allowoverlap property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    true
    //---------------------------------------------
    public static boolean getAllowoverlap(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean allowoverlap = true;
    	
    	// Return the allowoverlap attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "allowoverlap", attr)){
	    	String allowoverlapVal = attr.getValue("urn:schemas-microsoft-com:office:office", "allowoverlap");
			ST_TrueFalse tf = ST_TrueFalse.constant(allowoverlapVal);
			allowoverlap = tf.toDrawingValue();
	    }

	    return allowoverlap;
    }	
    
    //---------------------------------------------
    // Returns value of the named alt property.
    // If it doesn't exist, then return default value.
	//    default :     String    null
    //---------------------------------------------
    public static String getAlt(Attributes attr)throws SAXException{    	
    	// Return the alt attribute :
    	// If it doesn't exist, then return null
    	return attr.getValue("alt");
    }	
    
    //---------------------------------------------
    // Returns value of the named borderbottomcolor property.
    // If it doesn't exist, then return default value.
	//    default :     String    null
    //---------------------------------------------
    public static String getBorderbottomcolor(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	String borderbottomcolor = null;
    	
    	// Return the borderbottomcolor attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "borderbottomcolor", attr)){
	    	borderbottomcolor = attr.getValue("urn:schemas-microsoft-com:office:office", "borderbottomcolor");
	    }

	    return borderbottomcolor;
    }	

    //---------------------------------------------
    // Returns value of the named borderleftcolor property.
    // If it doesn't exist, then return default value.
	//    default :     String    null
    //---------------------------------------------
    public static String getBorderleftcolor(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	String borderleftcolor = null;
    	
    	// Return the borderleftcolor attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "borderleftcolor", attr)){
	    	borderleftcolor = attr.getValue("urn:schemas-microsoft-com:office:office", "borderleftcolor");
	    }

	    return borderleftcolor;
    }	
    
    //---------------------------------------------
    // Returns value of the named borderrightcolor property.
    // If it doesn't exist, then return default value.
	//    default :     String    null
    //---------------------------------------------
    public static String getBorderrightcolor(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	String borderrightcolor = null;
    	
    	// Return the borderrightcolor attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "borderrightcolor", attr)){
	    	borderrightcolor = attr.getValue("urn:schemas-microsoft-com:office:office", "borderrightcolor");
	    }

	    return borderrightcolor;
    }	
    
    //---------------------------------------------
    // Returns value of the named bordertopcolor property.
    // If it doesn't exist, then return default value.
	//    default :     String    null
    //---------------------------------------------
    public static String getBordertopcolor(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	String bordertopcolor = null;
    	
    	// Return the bordertopcolor attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "bordertopcolor", attr)){
	    	bordertopcolor = attr.getValue("urn:schemas-microsoft-com:office:office", "bordertopcolor");
	    }

	    return bordertopcolor;
    }	
    
    //---------------------------------------------
    // Returns value of the named bullet property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getBullet(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean bullet = false;
    	
    	// Return the bullet attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "bullet", attr)){
	    	String bulletVal = attr.getValue("urn:schemas-microsoft-com:office:office", "bullet");
			ST_TrueFalse tf = ST_TrueFalse.constant(bulletVal);
			bullet = tf.toDrawingValue();
	    }

	    return bullet;
    }	
    
    //---------------------------------------------
    // Returns value of the named button property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getButton(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean button = false;
    	
    	// Return the button attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "button", attr)){
	    	String buttonVal = attr.getValue("urn:schemas-microsoft-com:office:office", "button");
			ST_TrueFalse tf = ST_TrueFalse.constant(buttonVal);
			button = tf.toDrawingValue();
	    }

	    return button;
    }	
    
    //---------------------------------------------
    // Returns value of the named bwmode property.
    // If it doesn't exist, then return default value.
	//    default :     ST_BWMode    auto
    //---------------------------------------------
    public static ST_BWMode getBwmode(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	ST_BWMode bwmode;
    	
    	// Return the bwmode attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    String bwmodeVal = attr.getValue("urn:schemas-microsoft-com:office:office", "bwmode");
		// There is no presence check, so when the attribute is absent, constant receives null. The
		// result then depends on the auto fallback in ST_BWMode.constant.
		bwmode = ST_BWMode.constant(bwmodeVal);

	    return bwmode;
    }	
    
    //---------------------------------------------
    // Returns value of the named bwnormal property.
    // If it doesn't exist, then return default value.
	//    default :     ST_BWMode    auto
    //---------------------------------------------
    public static ST_BWMode getBwnormal(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	ST_BWMode bwnormal;
    	
    	// Return the bwnormal attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    String bwnormalVal = attr.getValue("urn:schemas-microsoft-com:office:office", "bwnormal");
		// As with bwmode, a null value is passed through when the attribute is absent.
		bwnormal = ST_BWMode.constant(bwnormalVal);

	    return bwnormal;
    }	
    
    //---------------------------------------------
    // Returns value of the named bwpure property.
    // If it doesn't exist, then return default value.
	//    default :     ST_BWMode    auto
    //---------------------------------------------
    public static ST_BWMode getBwpure(Attributes attr)throws SAXException{  	
    	// Initialize variables
    	ST_BWMode bwpure;
    	
    	// Return the bwpure attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    String bwpureVal = attr.getValue("urn:schemas-microsoft-com:office:office", "bwpure");
		// As with bwmode, a null value is passed through when the attribute is absent.
		bwpure = ST_BWMode.constant(bwpureVal);

	    return bwpure;
    }	
    
    //---------------------------------------------
    // Returns value of the named chromakey property.
    // If it doesn't exist, then return default value.
	//    default :     Color    null
    //---------------------------------------------
    public static MSOColor getChromakey(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	MSOColor chromakey = null;
    	
    	// Return the chromekey attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined(null, "chromakey", attr)){
	    	String chromakeyVal = attr.getValue("chromakey");
			// chromakey stays null when it is absent, so callers must treat null as meaning no
			// chroma key.
			chromakey = ST_ColorType.toDrawingValue(chromakeyVal);
	    }

	    return chromakey;
    }	
    
    //---------------------------------------------
    // Returns value of the named class property.
    // If it doesn't exist, then return default value.
	//    default :     String    null
    //---------------------------------------------
    public static String getClass(Attributes attr)throws SAXException{    	
    	// Return the class attribute :
    	// If it doesn't exist, then return null
    	return attr.getValue("class");
    }	
    
    //---------------------------------------------
    // Returns value of the named clip property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getClip(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean clip = false;
    	
    	// Return the clip attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "clip", attr)){
	    	String clipVal = attr.getValue("urn:schemas-microsoft-com:office:office", "clip");
			ST_TrueFalse tf = ST_TrueFalse.constant(clipVal);
			clip = tf.toDrawingValue();
	    }

	    return clip;
    }	
    
    //---------------------------------------------
    // Returns value of the named cliptowrap property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getCliptowrap(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean cliptowrap = false;
    	
    	// Return the cliptowrap attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "cliptowrap", attr)){
	    	String cliptowrapVal = attr.getValue("urn:schemas-microsoft-com:office:office", "cliptowrap");
			ST_TrueFalse tf = ST_TrueFalse.constant(cliptowrapVal);
			cliptowrap = tf.toDrawingValue();
	    }

	    return cliptowrap;
    }	
    
    //---------------------------------------------
    // Returns value of the named connectortype property.
    // If it doesn't exist, then return default value.
	//    default :     ST_ConnectorType    none
    //---------------------------------------------
    public static ST_ConnectorType getConnectortype(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	ST_ConnectorType connectortype;
    	
    	// Return the connectortype attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    String connectortypeVal = attr.getValue("urn:schemas-microsoft-com:office:office", "connectortype");
		// There is no presence check, so an absent attribute passes null to
		// ST_ConnectorType.constant.
		connectortype = ST_ConnectorType.constant(connectortypeVal);

	    return connectortype;
    }	
    
    //---------------------------------------------
    // Returns value of the named coordorigin property.
    // If it doesn't exist, then return default value.
	//    default :     Point    null
    //---------------------------------------------
    public static Point getCoordorigin(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	Point coordorigin = null;

    	//Return cordorigin value
    	if (isDefined(null, "coordorigin", attr)){
    		String	coorderVal = attr.getValue("coordorigin");
    		// coordorigin stays null when it is absent. Callers must supply their own origin.
    		coordorigin = DrawingVmlStyleUtils.convertPoint(coorderVal);
    	}
    	
	    return coordorigin;
    }	
        
    //---------------------------------------------
    // Returns value of the named coordsize property.
    // If it doesn't exist, then return default value.
	//    default :     Dimension    null
    //---------------------------------------------
    public static Dimension getCoordsize(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	Dimension coordSize = null;

		//Return coordsize value
    	if (isDefined(null, "coordsize", attr)){
    		String	coorderVal = attr.getValue("coordsize");
    		// coordsize stays null when it is absent. Callers must supply their own size.
    		coordSize = DrawingVmlStyleUtils.convertDimension(coorderVal);
    	}
		
	    return coordSize;
    }	
    
    //---------------------------------------------
    // Returns value of the named dgmLayout property.
    // If it doesn't exist, then throw SAXException.
	//    default :     int    none
    //---------------------------------------------
    public static int getDgmLayout(Attributes attr)throws SAXException{    	
        // Initialize variables
        int dgmlayout = 0;

        // Return the dgmlayout attribute :
        // If it doesn't exist, then throw SAXException
        if(isDefined("urn:schemas-microsoft-com:office:office", "dgmlayout", attr)){
            String layoutVal = attr.getValue("urn:schemas-microsoft-com:office:office", "dgmlayout");
            try{
                dgmlayout = Integer.parseInt(layoutVal);
                // The only values accepted are 0 through 3. Anything else throws, and the
                // NumberFormatException catch below does not intercept that SAXException.
                if(dgmlayout < 0 || dgmlayout > 3){
                    throw new SAXException("invalid dgmlayout value(out of range) : " + dgmlayout);
                }
            }catch(NumberFormatException nfe){
                throw new SAXException("invalid dgmlayout value(not number format) : " + layoutVal);
            }
        }else{
            // This attribute is required: its absence is an error rather than a default.
            throw new SAXException("dgmlayout not specified");
        }

        return dgmlayout;
    }	
    
    //---------------------------------------------
    // Returns value of the named dgmlayoutmru property.
    // If it doesn't exist, then throw SAXException.
	//    default :     int    none
    //---------------------------------------------
    public static int getDgmlayoutmru(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	int dgmlayoutmru = 0;

		// Return the dgmlayoutmru attribute :
		// If it doesn't exist, then throw SAXException
    	if(isDefined("urn:schemas-microsoft-com:office:office", "dgmlayoutmru", attr)){
    		String layoutVal = attr.getValue("urn:schemas-microsoft-com:office:office", "dgmlayoutmru");
    		try{
        		dgmlayoutmru = Integer.parseInt(layoutVal);
            	// This has the same 0 to 3 range rule as dgmlayout, and its absence is also an
            	// error.
            	if(dgmlayoutmru < 0 || dgmlayoutmru > 3){
            		throw new SAXException("invalid dgmlayoutmru value(out of range) : " + dgmlayoutmru);
            	}
    		}catch(NumberFormatException nfe){
    			throw new SAXException("invalid dgmlayoutmru value(not number format) : " + layoutVal);
    		}
    	}else{
    		throw new SAXException("dgmlayoutmru not specified");
    	}
    	
	    return dgmlayoutmru;
    }	
    
    //---------------------------------------------
    // Returns value of the named dgmnodekind property.
	//    default :     int    none
    //---------------------------------------------
    public static int getDgmnodekind(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	int dgmnodekind = 0;

		// Return the dgnodekind attribute :
		// If it doesn't exist, then throw SAXException
    	String dgmnodekindVal = attr.getValue("urn:schemas-microsoft-com:office:office", "dgmnodekind");
    	// Presence is tested by a null value here instead of isDefined. Any integer is accepted,
    	// with no range check.
    	if(dgmnodekindVal != null){
    		try{
    			dgmnodekind = Integer.parseInt(dgmnodekindVal);
    		}catch(NumberFormatException nfe){
    			throw new SAXException("invalid dgmnodekind value(not number format) : " + dgmnodekindVal);
    		}
    	}else{
    		// A missing dgmnodekind is an error, so callers must catch SAXException if the
    		// attribute may be absent.
    		throw new SAXException("dgmnodekind not specified.");
    	}
    	
	    return dgmnodekind;
    }	
    
    //---------------------------------------------
    // Returns value of the named equationxml property.
    // If it doesn't exist, then return default value.
	//    default :     String    null
    //---------------------------------------------
    public static String getEquationxml(Attributes attr)throws SAXException{    	
    	// Return the equationxml attribute :
    	// If it doesn't exist, then return null
    	return attr.getValue("equationxml");
    }

    //---------------------------------------------
    // Returns value of the named fillcolor property.
    // If it doesn't exist, then return default value.
    //    default :   MSOColor White.
    //---------------------------------------------
    public static MSOColor getFillcolor(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	MSOColor fillcolor = MSOColor.WHITE;
    	
    	// Return the fillcolor attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined(null, "fillcolor", attr)){
	    	String fillcolorVal = attr.getValue("fillcolor");
		    // When the attribute is present, the result is whatever ST_ColorType returns for the
		    // value, replacing the white default.
		    fillcolor = ST_ColorType.toDrawingValue(fillcolorVal);
	    }

	    return fillcolor;
    }	
    
    //---------------------------------------------
    // Returns value of the named filled property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    true
    //---------------------------------------------
    public static boolean getFilled(Attributes attr)throws SAXException{    	
    	// initialize variables
    	boolean filled = true;
    	
    	// Return the filled attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined(null, "filled", attr)){
	    	String filledVal = attr.getValue("filled");
			ST_TrueFalse tf = ST_TrueFalse.constant(filledVal);
			filled = tf.toDrawingValue();
	    }

	    return filled;
    }	
    
    //---------------------------------------------
    // Returns value of the named forcedash property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getForcedash(Attributes attr)throws SAXException{    	
    	// initialize variables
    	boolean forcedash = false;
    	
    	// Return the forcedash attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "forcedash", attr)){
	    	String forcedashVal = attr.getValue("urn:schemas-microsoft-com:office:office", "forcedash");
			ST_TrueFalse tf = ST_TrueFalse.constant(forcedashVal);
			forcedash = tf.toDrawingValue();
	    }

	    return forcedash;
    }	
    
    //---------------------------------------------
    // Returns value of the named hr property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getHr(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean hr = false;
    	
    	// Return the hr attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "hr", attr)){
	    	String hrVal = attr.getValue("urn:schemas-microsoft-com:office:office", "hr");
			ST_TrueFalse tf = ST_TrueFalse.constant(hrVal);
			hr = tf.toDrawingValue();
	    }

	    return hr;
    }	
    
    //---------------------------------------------
    // Returns value of the named hralign property.
    // If it doesn't exist, then return default value.
	//    default :     ST_HrAlign    left
    //---------------------------------------------
    public static ST_HrAlign getHralign(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	ST_HrAlign hralign;
    	
    	// Return the hralign attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    String hralignVal = attr.getValue("urn:schemas-microsoft-com:office:office", "hralign");
		// There is no presence check, so an absent attribute passes null to ST_HrAlign.constant.
		hralign = ST_HrAlign.constant(hralignVal);

	    return hralign;
    }	
 
    //---------------------------------------------
    // Returns value of the named href property.
	//    default :     String    null
    //---------------------------------------------
    public static String getHref(Attributes attr)throws SAXException{    	
    	// Return the href attribute :
    	// If it doesn't exist, then return null
    	return attr.getValue("href");
    }	
    
    //---------------------------------------------
    // Returns value of the named hrnoshade property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getHrnoshade(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean hrnoshade = false;
    	
    	// Return the hrnoshade attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "hrnoshade", attr)){
	    	String hrnoshadeVal = attr.getValue("urn:schemas-microsoft-com:office:office", "hrnoshade");
			ST_TrueFalse tf = ST_TrueFalse.constant(hrnoshadeVal);
			hrnoshade = tf.toDrawingValue();
	    }

	    return hrnoshade;
    }	
    
    //---------------------------------------------
    // Returns value of the named hrpct property.
    // If it doesn't exist, then return default value.
	//    default :     float    0.0F
    //---------------------------------------------
    public static float getHrpct(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	float hrpct = 0.0F;
    	
    	// Return the hrpct attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "hrpct", attr)){
	    	String hrpctVal = attr.getValue("urn:schemas-microsoft-com:office:office", "hrpct");
	    	try{
	    		// A parse failure becomes a SAXException, unlike adj, which logs the failure and
	    		// returns null.
	    		hrpct = Float.parseFloat(hrpctVal);
	    	}catch(NumberFormatException nfe){
	    		throw new SAXException("invalid hrpct value(not float number format) : " + hrpctVal);
	    	}
	    }

	    return hrpct;
    }	
    
    //---------------------------------------------
    // Returns value of the named hrstd property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getHrstd(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean hrstd = false;
    	
    	// Return the hrstd attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "hrstd", attr)){
	    	String hrstdVal = attr.getValue("urn:schemas-microsoft-com:office:office", "hrstd");
			ST_TrueFalse tf = ST_TrueFalse.constant(hrstdVal);
			hrstd = tf.toDrawingValue();
	    }

	    return hrstd;
    }	
    
    //---------------------------------------------
    // Returns value of the named id property.
    // If it doesn't exist, then return default value.
	//    default :     String    null
    //---------------------------------------------
    public static String getId(Attributes attr)throws SAXException{    	
    	// Return the id attribute :
    	// If it doesn't exist, then return null
    	return attr.getValue("id");
    }	
    
	//---------------------------------------------
    // Returns value of the named inset property.
    // Missing parts keep the default value.
	//    default :     Insets    (72, 144, 72, 144) in twips
    //---------------------------------------------
    public static Insets getInset(Attributes attr)throws SAXException{    		
    	// Initialize variables
    	
    	// Default inset in twips: 0.05in top/bottom, 0.1in left/right.
    	Insets inset = new Insets(72, 144, 72, 144);

		String  value = attr.getValue("inset");
		if (value == null) {
			return inset;
		}
		// resolver the shape text inset 
		// example: inset="1.5992mm, 0.8mm, 1.5992mm, 0.8mm"
    	// ';' may also be used as separator
		String [][] str_array = OpenXMLUtil.parseDelimitedString(value.replaceAll(" ", ","), ",", ";");
		if (str_array!=null && str_array.length > 0 && str_array[0].length > 0) {
			// An empty field keeps that side's default, so a value with only two entries changes
			// left and top and keeps the defaults for right and bottom.
			if (str_array[0].length>0 && str_array[0][0].length() > 0) {
				// Values are read in the order left, top, right, bottom. Each one is converted to
				// twips, and a unitless number is taken as points. For example, "4pt" or "4" gives
				// 80 twips.
				int left = Math.round(CSS2UnitValue.twip(str_array[0][0], CSS2UnitValue.Unit.pt));//to twip
				inset.left = left;
			}
			if (str_array[0].length>1 && str_array[0][1].length() > 0) {
				int top = Math.round(CSS2UnitValue.twip(str_array[0][1], CSS2UnitValue.Unit.pt));
				inset.top = top;
			}
			if (str_array[0].length>2 && str_array[0][2].length() > 0) {
				int right = Math.round(CSS2UnitValue.twip(str_array[0][2], CSS2UnitValue.Unit.pt));
				inset.right = right;
			}
			if (str_array[0].length>3 && str_array[0][3].length() > 0) {
				int bottom = Math.round(CSS2UnitValue.twip(str_array[0][3], CSS2UnitValue.Unit.pt));
				inset.bottom = bottom;
			}
		}
		
	    return inset;
    }	
    
    //---------------------------------------------
    // Returns value of the named insetmode property.
    // If it doesn't exist, then return default value.
	//    default :     ST_InsetMode    custom
    //---------------------------------------------
    public static ST_InsetMode getInsetmode(Attributes attr)throws SAXException{ 
    	// Initialize variables
    	ST_InsetMode insetmode;
    	
    	// Return the insetmode attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    String insetmodeVal = attr.getValue("urn:schemas-microsoft-com:office:office", "insetmode");
		// There is no presence check, so an absent attribute passes null to ST_InsetMode.constant.
		insetmode = ST_InsetMode.constant(insetmodeVal);

	    return insetmode;
    }	
   
    //---------------------------------------------
    // Returns value of the named insetpen property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getInsetpen(Attributes attr)throws SAXException{  	
    	// Initialize variables
    	boolean insetpen = false;
    	
    	// Return the insetpen attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined(null, "insetpen", attr)){
	    	String insetpenVal = attr.getValue("insetpen");
			ST_TrueFalse tf = ST_TrueFalse.constant(insetpenVal);
			insetpen = tf.toDrawingValue();
	    }

	    return insetpen;
    }	
  
    //---------------------------------------------
    // Returns value of the named ole property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getOle(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean ole = false;
    	
    	// Return the ole attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "ole", attr)){
	    	String oleVal = attr.getValue("urn:schemas-microsoft-com:office:office", "ole");
			// ole is parsed with ST_TrueFalseBlank rather than ST_TrueFalse, so it accepts the
			// wider set of values that type defines.
			ST_TrueFalseBlank tfb = ST_TrueFalseBlank.constant(oleVal);
			ole = tfb.toDrawingValue();
	    }

	    return ole;
    }	
    
    //---------------------------------------------
    // Returns value of the named oleicon property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getOleicon(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean oleicon = false;
    	
    	// Return the oleicon attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "oleicon", attr)){
	    	String oleiconVal = attr.getValue("urn:schemas-microsoft-com:office:office", "oleicon");
			ST_TrueFalse tf = ST_TrueFalse.constant(oleiconVal);
			oleicon = tf.toDrawingValue();
	    }

	    return oleicon;
    }	
   
    //---------------------------------------------
    // Returns value of the named oned property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getOned(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean oned = false;
    	
    	// Return the oned attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "oned", attr)){
	    	String onedVal = attr.getValue("urn:schemas-microsoft-com:office:office", "oned");
			ST_TrueFalse tf = ST_TrueFalse.constant(onedVal);
			oned = tf.toDrawingValue();
	    }

	    return oned;
    }	
    
    //---------------------------------------------
    // Returns value of the named opacity property.
    // If it doesn't exist, then return default value.
	//    default :     double    1.0
    //---------------------------------------------
    public static double getOpacity(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	double opacity = 1.0;
    	
    	// Return the opacity attribute :
    	// If it doesn't exist, then return value of (none) attribute
    	if(isDefined(null, "opacity", attr)){
    		String opacityVal = attr.getValue("opacity");
			// The default opacity is 1.0, meaning fully opaque. A present value is converted by
			// ST_Double.
			opacity = ST_Double.toDouble(opacityVal);
	    }

	    return opacity;
    }	
    
    //---------------------------------------------
    // Returns value of the named path property.
    // If it doesn't exist, then return default value.
	//    default :     VmlPath    null
    //---------------------------------------------
    public static VmlPath getPath(Attributes attr)throws SAXException{
    	// Initialize variables
    	VmlPath path = null;
    	
    	// Return the path attribute :
    	// If it doesn't exist, then return value of (none) attribute
    	if(isDefined(null, "path", attr)){
    		String pathVal = attr.getValue("path");
    		// A VmlPath is built only when the attribute exists, so an absent path gives null
    		// rather than an empty path.
    		path = new VmlPath(pathVal);
	    }

	    return path;
    }
    
    //---------------------------------------------
    // Returns value of the named preferrelative property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getPreferrelative(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean preferrelative = false;
    	
    	// Return the preferrelative attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "preferrelative", attr)){
	    	String preferrelativeVal = attr.getValue("urn:schemas-microsoft-com:office:office", "preferrelative");
			ST_TrueFalse tf = ST_TrueFalse.constant(preferrelativeVal);
			preferrelative = tf.toDrawingValue();
	    }

	    return preferrelative;
    }	
    
    //---------------------------------------------
    // Returns value of the named print property.
    // If it doesn't exist, then return default value.
	//    default       : boolean    true to be shown.
    //---------------------------------------------
    public static boolean getPrint(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean print = true;
    	
    	// Return the print attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined(null, "print", attr)){
	    	// print defaults to true, so shapes are printed unless print is explicitly set.
	    	String printVal = attr.getValue("print");
			ST_TrueFalse tf = ST_TrueFalse.constant(printVal);
			print = tf.toDrawingValue();
	    }

	    return print;
    }	
    
    //---------------------------------------------
    // Returns value of the named regroupid property.
    // If it doesn't exist, then return default value.
	//    default :     String    null
    //---------------------------------------------
    public static String getRegroupid(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	String regroupid = null;
    	
    	// Return the regroupid attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    regroupid = attr.getValue("urn:schemas-microsoft-com:office:office", "regroupid");

	    return regroupid;
    }	
    
    //---------------------------------------------
    // Returns value of the named singleclick property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    false
    //---------------------------------------------
    public static boolean getSingleclick(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	boolean singleclick = false;
    	
    	// Return the singleclick attribute :
    	// If it doesn't exist, then return value of (none) attribute
    	String singleclickVal = attr.getValue("urn:schemas-microsoft-com:office:office", "singleclick");
		// Unlike the other boolean getters, this one has no isDefined guard, so a null value
		// reaches ST_TrueFalse.constant when singleclick is absent.
		ST_TrueFalse tf = ST_TrueFalse.constant(singleclickVal);
		singleclick = tf.toDrawingValue();

	    return singleclick;
    }	
    
	//---------------------------------------------
    // Returns value of the named spid property.
    // If it doesn't exist, then return default value.
	//    default :     String    null
    //---------------------------------------------
    public static String getSpid(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	String spid = null;
    	
    	// Return the spid attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    spid = attr.getValue("urn:schemas-microsoft-com:office:office", "spid");

	    return spid;
    }	

    //---------------------------------------------
    // Returns value of the named spt property.
    // If it doesn't exist, then return default value.
	//    default :     float    0
    //---------------------------------------------
    public static float getSpt(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	float spt = 0;
    	
    	// Return the spt attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined("urn:schemas-microsoft-com:office:office", "spt", attr)){
	    	String sptVal = attr.getValue("urn:schemas-microsoft-com:office:office", "spt");
	    	try{
	    		// A non-numeric spt aborts with SAXException. A missing spt gives 0.
	    		spt = Float.parseFloat(sptVal);
	    	}catch(NumberFormatException nfe){
	    		throw new SAXException("invalid spt value(not float number format) : " + sptVal);
	    	}
	    }

	    return spt;
    }	
    
    //---------------------------------------------
    // Returns value of the named strokecolor property.
	//    default :     MSOColor    black
    //---------------------------------------------
    public static MSOColor getStrokecolor(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	MSOColor strokecolor = MSOColor.BLACK;
    	
    	// Return the strokecolor attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined(null, "strokecolor", attr)){
	    	String strokecolorVal = attr.getValue("strokecolor");
		    // When the attribute is present, the result is whatever ST_ColorType returns for the
		    // value, replacing the black default.
		    strokecolor = ST_ColorType.toDrawingValue(strokecolorVal);
	    }

	    return strokecolor;
    }	

    //---------------------------------------------
    // Returns value of the named stroked property.
    // If it doesn't exist, then return default value.
	//    default :     boolean    true
    //---------------------------------------------
    public static boolean getStroked(Attributes attr)throws SAXException{    	
    	// initialize variables
    	boolean stroked = true;
    	
    	// Return the stroked attribute :
    	// If it doesn't exist, then return value of (none) attribute
	    if(isDefined(null, "stroked", attr)){
	    	String strokedVal = attr.getValue("stroked");
			ST_TrueFalse tf = ST_TrueFalse.constant(strokedVal);
			stroked = tf.toDrawingValue();
	    }

	    return stroked;
    }	
    
    //---------------------------------------------
    // Returns value of the named strokeweight property.
	//    default :     double    1.0
    //---------------------------------------------
    public static double getStrokeweight(Attributes attr)throws SAXException{    	
    	// Initialize variables
		double strokeweight = 1;

		String valueStr = attr.getValue("strokeweight");
		
		// The stroke weight is read without checking whether the attribute is present, so the
		// default applies only through the catch below.
		try{
			// convert the stroke weight to points, unitless values taken as EMU
			strokeweight = CSS2UnitValue.point(valueStr, CSS2UnitValue.Unit.emu);
		}catch(NumberFormatException nfe){
			// A value that cannot be parsed falls back to 1 and is only logged, so a bad weight
			// never stops parsing.
			TFLog.info(TFLog.Category.DRAWING, nfe.getMessage(), nfe);
			strokeweight = 1;
		}
		
	    return strokeweight;
    }	

    //---------------------------------------------
    // Returns value of the named style property.
    // If it doesn't exist, then return default value.
    //    default :     HashMap    empty
    //---------------------------------------------
    public static HashMap<String, String> getStyle(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	HashMap<String, String> style = new HashMap<String, String>();
		String styleStr = attr.getValue("style");
		
		if (styleStr != null) {
			// Declarations are split on ';'. Empty segments produce no tokens and are skipped.
			StringTokenizer st = new StringTokenizer(styleStr, ";");
			while(st.hasMoreTokens()) {
				String token = st.nextToken();
				int q = token.indexOf(":");
				// A segment with no ':' or with ':' first has no key, so it is dropped without
				// error.
				if (q > 0) {
					// Keys are lowercased and trimmed so that lookups do not depend on case.
					// Values keep their case.
					String key = token.substring(0, q).toLowerCase().trim();
					String value = token.substring(q+1).trim();
					// Surrounding quotes are removed only when both ends use the same kind. For
					// example, font-family:"Arial" stores Arial, while "Arial' is kept as written.
					if (value.startsWith("\"") && value.endsWith("\"") || value.startsWith("'") && value.endsWith("'")) {
						value = value.substring(1, value.length() - 1);
					}
					// When a key repeats, the later declaration overwrites the earlier one.
					style.put(key, value);
				}
			}
		}
			
    	// A missing style attribute gives an empty map, never null, so callers can look up keys
    	// without a null check.
    	return style; 	
    }	
    
    //---------------------------------------------
    // Returns value of the named type property.
    // If it doesn't exist, then return default value.
    //    default :     int    0
    //---------------------------------------------
    public static int getType(Attributes attr)throws SAXException{    	
    	// Initialize variables
    	int id = 0;
    	String type = attr.getValue("type");

    	// In ECMA 376 standard, 'type' attribute is String, but in real case,
    	// 'type' attribute type is translated to 'number' type for rendering
    	// ( type="#_x0000_t[0-9]+" )
    	if (type != null && type.matches(DEFINED_TYPE_PATTERN)) {
    		// The 'type' attribute value start with '#_x0000_t' string
    		id = Integer.parseInt(type.substring(9));
    	}

    	return id;
	}

    //---------------------------------------------
    // points is an array of coordinates of the points in a line.
    //---------------------------------------------
    public static Point[] getPoints(Attributes attr)throws SAXException {    	
    	// Initialize variables
    	String pointsStr = attr.getValue("points");

    	// The points string has the format "x1,y1 x2,y2 x3,y3".
    	// Blank coordinates are read as 0.
    	String[] parsedPoints =
    		OpenXMLUtil.parseDelimitedString(pointsStr.replace(' ', ','), ",");

    	// An odd token count cannot form whole points, so it is rejected as an error rather than
    	// dropping the last coordinate. For example, "10,20 30" gives three tokens and throws.
    	if ((parsedPoints == null) || (parsedPoints.length % 2) != 0) {
			throw new SAXException("invalid points : " + pointsStr);
    	}
    	
    	// Each point takes two tokens. For example, "10,20 30,40" becomes "10,20,30,40", which
    	// gives four tokens and two points.
    	Point[] points = new Point[parsedPoints.length/2];

    	if(parsedPoints != null) {
        	int i = 0, j = 0;

			// Tokens are taken as x, y pairs. The even-count check above guarantees that i+1 is
			// always in range here.
			while(i < parsedPoints.length){
        		try{
           			// Unitless coordinates are read as twips, so "10,20" gives the point (10, 20)
           			// unchanged. An empty token, such as one from ",,", becomes 0 instead of
           			// failing.
           			int x = ("".equals(parsedPoints[i]) 	? 0 : Math.round(CSS2UnitValue.twip(parsedPoints[i], CSS2UnitValue.Unit.twip)));//twip으로 처리
           			int y = ("".equals(parsedPoints[i+1]) 	? 0 : Math.round(CSS2UnitValue.twip(parsedPoints[i+1], CSS2UnitValue.Unit.twip)));
        			points[j ++] = new Point(x, y);
            	}catch(NumberFormatException nfe){
           			// The message shows only the x token of the failing pair, even when the bad
           			// value was y.
           			throw new SAXException("number format exception : "+ parsedPoints[i]);
           		}
            	i += 2;
           	}
       	}

    	return points;
    }

    //---------------------------------------------
    // wrapcoords is an array of the points of the wrapping polygon.
    //---------------------------------------------
    public static Point[] getWrapcoords(Attributes attr)throws SAXException {    	
    	// Initialize variables
    	String wrapcoordsStr = attr.getValue("wrapcoords");

    	// The wrapcoords string has the format "x1 y1 x2 y2 ...",
    	// ',' is also accepted as separator.
    	// Blank coordinates are read as 0.
    	String[] parsedPoints =
    		OpenXMLUtil.parseDelimitedString(wrapcoordsStr.replace(',', ' '), " ");

    	// An odd count leaves an x without a y, so the whole attribute is rejected.
    	if ((parsedPoints == null) || (parsedPoints.length % 2) != 0) {
			throw new SAXException("invalid wrapcoords : " + wrapcoordsStr);
    	}
    	
    	Point[] points = new Point[parsedPoints.length/2];

    	if(parsedPoints != null) {
        	int i = 0, j = 0;

			while(i < parsedPoints.length){
        		try{
           			// Unlike points, wrapcoords accept only plain integers with no unit suffix. A
           			// value like "10pt" throws.
           			int x = ("".equals(parsedPoints[i]) 	? 0 : Integer.parseInt(parsedPoints[i]));
           			int y = ("".equals(parsedPoints[i+1]) 	? 0 : Integer.parseInt(parsedPoints[i+1]));
        			points[j ++] = new Point(x, y);
            	}catch(NumberFormatException nfe){
           			throw new SAXException("number format exception : "+ parsedPoints[i]);
           		}
            	i += 2;
           	}
       	}

    	return points;
    }
}
