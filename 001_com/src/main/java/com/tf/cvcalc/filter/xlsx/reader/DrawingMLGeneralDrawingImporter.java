/*
 * Abstract base for DrawingML drawing importers that holds the state shared while one drawing part
 * is parsed: the current shape, theme, anchor property, style map, format contexts and stacks of
 * group shapes and coordinates. While parsing, registerImporter turns a relationship id into a
 * child importer, wires a chart document or embedded drawing into the current shape, and queues
 * the child. doImport then runs this importer's own part first and every queued child afterwards.
 * applyContextsToShape merges theme style references and parsed format contexts into the shape's
 * fill, line and shadow formats.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Rule;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.format.CellFont;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;

/**
 * DrawingML parsing 과 관련된 class 가 상속 받아야 할 유틸 class.
 * 
 */
public abstract class DrawingMLGeneralDrawingImporter extends XMLPartImporter {

    /** Group 에 속한 child shape 을 위해 */
    protected Stack<TransformCoordinate> shapeCoordinate;

    /** 다른 shape 과 desing 이 동일한 오토셰이프르 위한.. */
    protected HashMap<StyleType, StyleRef> styleMap;

    /** External reference, SmartArt 및 Chart 를 위한 하위 importer 목록 */
    protected ArrayList<XMLPartImporter> childImporters;

    /** shape의 property를 위한 */
    protected DrawingProperty property;

    /** shape apply 시킬때 사용 theme*/
    protected IDrawingMLThemeCore theme;

    /** 해당 importer 를 담당하고 있는 shape */
    protected IShape shape;  

    /** TxBody의 ListStyle과 ShapeStyle의 정보를 담고 있는 Context */
    protected FillFormatContext fillContext;  
    /**
     * Line and shadow counterparts of fillContext; they are set through their setters and applied
     * at priority 2 in applyContextsToShape.
     */
    protected LineFormatContext lineContext;  
    protected ShadowFormatContext shadowContext;  
    
    /** 현재 sheet */
    protected CVSheet sheet;

    /** Draing.xml 에 group shape 이 존재할 경우 */
    protected Stack<GroupShape> groupShape;

    /** Chart at this importer */
    protected ChartDoc lastChartDoc;

    /** default font */
    protected CellFont defaultFont;

    /** Shape 의 원본 id 와 이동되는 id 의 매핑 */
    protected Hashtable<Integer, Long> idMap;

    /** XML id 와 Rule 의 Map */
    protected Hashtable<Integer, Rule.ConnectorRule> ruleXmlIdMap;

    /** @param parentImporter parent importer */
    public DrawingMLGeneralDrawingImporter(XMLPartImporter parentImporter,
            CachedZipFile cachedZipFile, String rootPartName, CVSheet sheet,
            DocumentSession documentSession) throws PartNotFoundException {

        super(parentImporter, cachedZipFile, rootPartName, documentSession);

        this.sheet = sheet;

        // initialize to hold ext importers
        childImporters = new ArrayList<XMLPartImporter>();
        // Only the collections and the property are created here; styleMap, theme, shape, the
        // three contexts, lastChartDoc and defaultFont stay null until a subclass or setter
        // assigns them.
        property = new DrawingProperty();
        groupShape = new Stack<GroupShape>();
        shapeCoordinate = new Stack<TransformCoordinate>();

        idMap = new Hashtable<Integer, Long>();
        ruleXmlIdMap = new Hashtable<Integer, Rule.ConnectorRule>();
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#doImport()
     */
    public final boolean doImport() {

        // The own part is parsed first because the registerImporter calls made during that parse
        // fill childImporters. The loop uses &=, which does not short-circuit, so every child
        // still runs after a failure. For example, results true, false, true give false.
        boolean isSuccess = super.doImport();
        for (int i = 0; i < childImporters.size(); ++i) {
            XMLPartImporter ext = childImporters.get(i);
            isSuccess &= ext.doImport();
        }
        return isSuccess;
    }

    /**
     * Returns the ChartDoc from the most recent chart registration; it is null if no chart was
     * registered or the parent was not a CVSheetImporter.
     */
    final ChartDoc getChartDoc() {
        return lastChartDoc;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // From now on, static method
    // ////////////////////////////////////////////////////////////////////////////////////////////
    protected static boolean convertXMLSchemaBooleanToBoolean(String XMLSChemaBooleanString) {
        // The comparison is case-sensitive: only "true", "on" and "1" give true, so "TRUE",
        // "false", "0" and null all give false.
        if (XMLSChemaBooleanString != null
                && (XMLSChemaBooleanString.equals("true")
                        || XMLSChemaBooleanString.equals("on")
                        || XMLSChemaBooleanString.equals("1"))) {
            return true;
        } else {
            return false;
        }
    }

    /** 현재 importer 가 담당하고 있는 shape에 image index 를 할당한다. */
    public final void registerImage(String highestLevelId) {
	    // The picture is added to the book's image data manager, and the index it returns is
	    // stored in the current shape's blip format. If no picture is found, nothing changes.
	    // shape must already be set.
	    TFPicture image = getPictureBoard(highestLevelId);
	    if (image != null) {
    		int iIndex = sheet.getBook().m_ImageDataMgr.addImage(image);
    		shape.getBlipFormat().setImageIndex(iIndex);
	    }
    }

    /**
     * 현재 importer 에 대기 중인 importer 중.. relation id 가 일치하는 importer를 child 에 등록한다.
     * 등록된 하위 importer 는 전체 importing process 가 끝난후 자신이 담당하는 부분에 Model을
     * 생성하게 된다.
     */
    public final void registerImporter(String relID) {

        // A PartNotFoundException from getPartImporter is logged and swallowed, so the caller sees
        // no failure and nothing is queued.
        try {
            // Chart Importer인 경우 ChartDoc을 만든다.
            XMLPartImporter ext = (XMLPartImporter) getPartImporter(null, relID, sheet);

            // An id with no importer is ignored.
            if (ext == null) {
                return;
            }

            //Chart
            if (ext instanceof DrawingMLChartImporter) {
                DrawingMLChartImporter chartImporter = (DrawingMLChartImporter) ext;

                // chart doc 생성은 parent sheet importer 에서.. (CVCalcChartDoc)
                CVCalcChartDoc chartDoc = null;
                // The chart document is created only when the parent is a CVSheetImporter; with
                // any other parent, chartDoc stays null.
                if (parent instanceof CVSheetImporter) {
                    chartDoc = ((CVSheetImporter) parent).createChartDoc(sheet);
                }

                // 마지막으로 생성한 ChartDoc 을 보관한다.
                lastChartDoc = chartDoc;
                chartImporter.setChartDoc(chartDoc);

                //register host control shape
                chartImporter.setHostControlShape((CVHostControlShape) shape);

                // chart importor 에 theme 을 참조 시킨다.
                chartImporter.setTheme(theme);
                
                // get default font
                int row = property.fromRow, col = property.fromCol;
                // The chart's default font comes from the cell format at the anchor's from row and
                // column, so property.fromRow and fromCol must be filled before this call.
                com.tf.spreadsheet.doc.format.CellFormat xf = sheet.getCellFormat(row, col);
                CellFont cellFont = sheet.getCellFont(xf);
     
                // Keeps only the cell font's name and family and sets the size to 10; the
                // remaining style arguments are zero or false.
                CellFont font = new CellFont(cellFont.getName(), 10f,
                    (byte) 0, false, false, (byte) 0, false,
                    (byte) 0, cellFont.getFamily());
                
                // The book's font manager returns the index for this font; it is narrowed to short
                // and set as the default text font of the chart.
                short fontIndex = (short) sheet.getBook().getCellFontMgr().getIndexOf(font);
                chartDoc.getDefaultText().getFontxRec().setFontIndex(fontIndex);

                //host object 와 shape ID 를 설정한다.
                CVHostControlShape cvhostcontrolshape = (CVHostControlShape) shape;
                // The current shape must be a CVHostControlShape for chart relations; it hosts the
                // chart, and the chart records its shape id.
                cvhostcontrolshape.setHostObj(chartDoc);
                chartDoc.setShapeId(shape.getShapeID());
                
            } else if (ext instanceof DrawingMLSpreadsheetImporter) {
                DrawingMLSpreadsheetImporter spreadsheetExt = (DrawingMLSpreadsheetImporter) ext;
                // The embedded drawing importer shares this importer's shape and theme objects
                // instead of receiving new ones.
                spreadsheetExt.shape = shape;
                spreadsheetExt.theme = theme;
                // The top of the stack holds the current shape's size, which is scaled by fixed
                // factors and truncated by the int cast: cx 10000 gives extX 7820 and cy 10000
                // gives extY 8360. With an empty stack, the extents are left as they are.
                if(!shapeCoordinate.isEmpty()){
	                spreadsheetExt.property.extX = (int) (shapeCoordinate.peek().cx * 0.782);
	                spreadsheetExt.property.extY = (int) (shapeCoordinate.peek().cy * 0.836);
	            }
            }
            // Diagram인 경우.. 특별한 하위 import 클래스가 필요하지 않다.
            else if ((ext == null) || (ext instanceof SmartArtDataImporter)){
            	// For SmartArt data, the host shape is removed from the sheet's shape list if one
            	// is set.
            	if(shape!=null){
            		sheet.getShapeList().remove(shape);
                } 
                  
            }           
            // Every importer found is queued here whatever its type, so doImport runs it after
            // this part's own import.
            if(ext!=null){
                childImporters.add(ext);
            }
        } catch (PartNotFoundException e) {
        	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    public String getURI() {
        return null;
    }

    final IShape getShape() {
        return shape;
    }

    final IShape getGroupShape() {
        // Returns the innermost open group, which is the top of the stack, or null outside any
        // group.
        return groupShape.isEmpty() ? null : groupShape.lastElement();
    }

    /**
     * 속해 있는 Sheet 객체를 Shape에서 알고 싶을 때..
     */
    public final CVSheet getSheet() {
        return sheet;
    }

    public final DrawingProperty getDrawingProperty() {
        return property;
    }

    public final TransformCoordinate getParentCoordinate() {
        // The parent's coordinate is the entry below the top; with fewer than two entries it is
        // null. For a stack A, B, C this returns B.
        return shapeCoordinate.size() < 2 ? null : shapeCoordinate.get(shapeCoordinate.size() - 2);
    }

    public final void fillUnsupportedList(int infoType) {
        parent.fillUnsupportedList(infoType);
    }

    public final void setTheme(IDrawingMLThemeCore theme) {
        this.theme = theme;
    }

    public final IDrawingMLThemeCore getTheme() {
        return this.theme;
    }

    public final void setStyleMap(HashMap<StyleType, StyleRef> map) {
        this.styleMap = map;
    }

    public final CellFont getDefaultFont() {
        return defaultFont;
    }

    /** populate to shape */
    public final void setLineContext(LineFormatContext lineContext) {
        this.lineContext = lineContext;
    }

    /** populate to shape */
    public final void setFillContext(FillFormatContext fillContext) {
        this.fillContext = fillContext;
    }

    /** populate to shape */
    public final void setShadowContext(ShadowFormatContext shadowContext) {
        this.shadowContext = shadowContext;
    }
    
    /**
     * Requires shape to be set; WordArt shapes are skipped entirely. Fill, line and shadow go
     * through the same three steps. First the theme style named by the style map is applied. Next
     * the parsed context is applied, and because it comes later its properties override the
     * style's. If neither source exists, the fill, stroke or shadow is turned off.
     */
    protected final void applyContextsToShape(){    
    	
        if (ShapeTypeUtils.isWordArtShape(shape.getShapeType()) == false)  {
        	boolean is1stApplyHonored = false;
        	boolean is2ndApplyHonored = false;
        	
        	
        	/////////////////////////////////////////////////////////////////////
            // Fill Format
            FillFormat ff = shape.getFillFormat();
        	// A missing or constant format is replaced with a new non-constant FillFormat before
        	// any changes, and the later check still skips the section if the result is constant.
        	if (ff == null || ff.isConstant()) {
    			shape.setFillFormat(new FillFormat(false));
    			ff = shape.getFillFormat();
    		}
        	if (ff.isConstant() == false) {
	    		/* priority 1: styleMap */
	            if(styleMap!=null && styleMap.containsKey(StyleType.fillRef)){
	                StyleRef styleRef = styleMap.get(StyleType.fillRef);
	                DrawingMLMSOColor color = styleRef.color;
	        		//AnchorID에 의한 Theme에 있는 Style.
	                if (theme != null) {
	                    int idx = styleRef.refIdx;
	                  	// The theme's fill style at the reference index is applied before the
	                  	// reference color, so the color only fills slots that the style left
	                  	// unset.
	                  	FillFormatContext ffContext = theme.getFillStyle(idx);
	                    ffContext.applyProperties(ff);
	                }
	                
	                if(color!=null){
	                    // Color type -1 is filled from the style reference. A DrawingMLMSOColor is
	                    // rebuilt as type 8 with the reference color's value, while keeping its
	                    // own color operation so that its modifiers apply to the new value.
	                    if (ff.getColor().getType() == -1) {
	                    	if(ff.getColor() instanceof DrawingMLMSOColor){
	                    		DrawingMLMSOColor newColor = new DrawingMLMSOColor();
	                    		newColor.setType(8);
	                    		newColor.setValue(color.getValue());
	                    		newColor.setColorOperation(((DrawingMLMSOColor) ff.getColor()).getColorOperation());
	                    		ff.setColor(newColor);
	                    	}else{
	                    		ff.setColor(new MSOColor(color));
	                    	}
	                    }

	                    // The second color is filled the same way, with its color operation taken
	                    // from ff.getColor().
	                    if (ff.getSecondColor().getType() == -1) {
	                    	if(ff.getColor() instanceof DrawingMLMSOColor){
	                    		DrawingMLMSOColor newColor = new DrawingMLMSOColor();
	                    		newColor.setType(8);
	                    		newColor.setValue(color.getValue());
	                    		newColor.setColorOperation(((DrawingMLMSOColor) ff.getColor()).getColorOperation());
	        	                ff.setSecondColor(newColor);
	                    	}else{
	        	                ff.setSecondColor(new MSOColor(color));
	                    	}
	                    }
	                                   
	                    // Gradient stops are rebuilt in a new array of the same length and re-set
	                    // after the old property is removed. Stops of type -1 get the reference
	                    // color at the same position, and the others keep their color object and
	                    // position.
	                    if (ff.getGradientColors() != null) {
	                    	GradientColorElement[] elems = ff.getGradientColors();
	                    	ff.remove(FillFormat.GRADIENT_COLORS);
	                    	GradientColorElement[] newElems = new GradientColorElement[elems.length];
	                        for(int i=0; i<elems.length; i++){
	                        	GradientColorElement elm = elems[i];
	                        	if(elm.c.getType() == -1){
	                        		if(elm.c instanceof DrawingMLMSOColor){
	                            		DrawingMLMSOColor newColor = new DrawingMLMSOColor();
	                            		newColor.setType(8);
	                            		newColor.setValue(color.getValue());
	                            		newColor.setColorOperation(((DrawingMLMSOColor) elm.c).getColorOperation());
	                            		newElems[i] = new GradientColorElement(newColor, elm.pos);
	                            	}else{
	                            		newElems[i] = new GradientColorElement(new MSOColor(color), elm.pos);
	                            	}
	                        	}else{
	                        		newElems[i] = new GradientColorElement(elm.c, elm.pos);
	                        	}
	                        }  
	                    	ff.setGradientColors(newElems);
	                    }
	                }
	                
	                shape.setFillFormat(ff);
	                
	                // The style reference counts as applied even when theme and color are both
	                // null, which prevents the fill from being turned off below.
	                is1stApplyHonored = true;
	            }
	            
	            /* priority 2: contexts */
	            if (fillContext != null) {
	                fillContext.applyProperties(ff);
	                is2ndApplyHonored = true;
	            }

	            /* priority 3: 적용된 것이 없으면 채우기 해제 */
	            if(!is1stApplyHonored && !is2ndApplyHonored){
		            // The fill is switched off only when neither a fill reference nor a fill
		            // context was present.
		            ff.setFilled(false);
	            }
        	}

        	
        	/////////////////////////////////////////////////////////////////////
            // Line Format
        	is1stApplyHonored = false;
        	is2ndApplyHonored = false;
            LineFormat lf = shape.getLineFormat();
        	if (lf == null || lf.isConstant()) {
    			shape.setLineFormat(new LineFormat(false));
    			lf = shape.getLineFormat();
    		}
        	if (lf.isConstant() == false) {
	    		/* priority 1: styleMap */
	            if(styleMap!=null && styleMap.containsKey(StyleType.lnRef)){
	            	
	                StyleRef styleRef = styleMap.get(StyleType.lnRef);
	                DrawingMLMSOColor color = styleRef.color;
	                
	                if (theme != null) {
	                    int idx = styleRef.refIdx;
	                	LineFormatContext lnContext = theme.getLineStyle(idx);
	                	lnContext.applyProperties(lf);
	                }
	                
	                if (color != null){
	                	// One converted MSOColor, resolved against the sheet, is shared by both
	                	// line colors when each is unset (type -1).
	                	MSOColor msoColor = XlsxReadUtil.getMSORGBColor(color, sheet);
	                	
	                    if (lf.getColor().getType() == -1)
	                        lf.setColor(msoColor);
	
	                    if (lf.getSecondColor().getType() == -1)
	                        lf.setSecondColor(msoColor);
	                }
	                // As with the fill, the presence of an lnRef entry is enough to keep the
	                // stroke.
	                is1stApplyHonored = true;
	            }
	            
	            /* priority 2: contexts */
	            if (lineContext != null) {
	            	lineContext.applyProperties(lf);
	                is2ndApplyHonored = true;
	            }
	            
	            /* priority 3: 적용된 것이 없으면 선 해제 */
	            if(!is1stApplyHonored && !is2ndApplyHonored){
	            	// The line is not stroked when neither an lnRef entry nor a line context
	            	// exists.
	            	lf.setStroked(false);
	            }
            }
            
        	
        	/////////////////////////////////////////////////////////////////////
            // Shadow Format
        	is1stApplyHonored = false;
        	is2ndApplyHonored = false;
            ShadowFormat sf = shape.getShadowFormat();
        	if (sf == null || sf.isConstant()) {
    			shape.setShadowFormat(new ShadowFormat(false));
    			sf = shape.getShadowFormat();
    		}
        	if (sf.isConstant() == false) {
	    		/* priority 1: styleMap */
	            if(styleMap!=null && styleMap.containsKey(StyleType.effectRef)){
	                StyleRef styleRef = styleMap.get(StyleType.effectRef);
	                
	                if (theme != null) {
	                    int idx = styleRef.refIdx;
	                	ShadowFormatContext sfContext = theme.getEffectStyle(idx);
	                	// Unlike the fill and line styles, a missing effect style is checked for
	                	// null and skipped.
	                	if (sfContext!=null) {
	                		sfContext.applyProperties(sf);	
	                	} 
	                }
	                // An effectRef entry keeps the shadow on even when the theme is null or has no
	                // effect style at that index.
	                is1stApplyHonored = true;
	            }
	            
	            /* priority 2: contexts */
	            if (shadowContext != null) {
		            shadowContext.applyProperties(sf);
	                is2ndApplyHonored = true;
	            }
	            
	            /* priority 3: 적용된 것이 없으면 그림자 해제 */
	            if(!is1stApplyHonored && !is2ndApplyHonored){
	            	// The shadow is turned off only when neither an effectRef entry nor a shadow
	            	// context was found.
	            	sf.setShadowed(false);
	            }
        	}

        }
    }
}
