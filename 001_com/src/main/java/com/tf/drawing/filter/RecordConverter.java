/*
 * Converts drawing records read from a binary stream into shape model objects: drawing-group and
 * drawing records set up cluster numbering in a DrawingIDMap, and shape, option and anchor records
 * fill in an IShape. convertDgg must run before convertDg, because convertDg reads the
 * cluster-to-drawing map that convertDgg fills. The static convertOpt pass walks each property
 * entry and builds fill, line, shadow, blip, text and geo-text formats plus a map of preserved raw
 * values, then stores only the non-empty ones on the target map. Subclasses supply the data,
 * extended option, textbox and bounds conversions.
 */
package com.tf.drawing.filter;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.TFCommonUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OptManager;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.ShapePath;
import com.tf.drawing.SplitMenuColors;
import com.tf.drawing.TFDrawingConstants;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.FlagSet;
import com.tf.drawing.util.MetricUtil;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathParser;
import com.tf.drawing.vml.util.BinToVml;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base for record conversion; it keeps one cluster map per instance, so a single
 * converter should see a drawing group and then its drawings in sequence.
 */
abstract public class RecordConverter implements TFDrawingConstants {

    /**
     * Maps a cluster number to the drawing id recorded for it in the drawing-group record;
     * convertDgg writes it and convertDg matches drawings against it.
     */
    protected Map<Integer, Integer> clusterIDMap = new HashMap<Integer, Integer>();
    private DocumentSession session;

    public RecordConverter(DocumentSession session) {
        this.session = session;
    }
    
    public DocumentSession getDocumentSession() {
        return session;
    }
    
    /**
     * Looks up the record under id 61450 and casts it to MsofbtSp, returning a new AutoShape only
     * when that record reports isShape() and null otherwise, so callers must handle a null result.
     */
    public IShape createShapeInstance(MContainer cont) {
        MsofbtSp sp = (MsofbtSp) cont.searchRecord(61450);
        return sp.isShape() ? new AutoShape() : null;
    }
    
    /**
     * Always returns a new, empty GroupShape; the container is not read here, and subclasses can
     * override this to inspect it.
     */
    public GroupShape createGroupShapeInstance(MContainer cont) {
        return new GroupShape();
    }
    
    public Map<Integer, Integer> getClusterIDMap() {
        return clusterIDMap;
    }

    /**
     * Registers clusters past the last cluster number already known to the group container,
     * storing each entry's drawing id in clusterIDMap and its current shape count in the
     * DrawingIDMap.
     */
    public void convertDgg(MsofbtDgg rec, IDrawingGroupContainer cont){
        DrawingIDMap idMap = cont.getDrawingIDMap();
        int baseNum = idMap.getLastClusterNumber();
        int clusterCnt = (int) rec.cidcl;
        // Without the fidcl entries there is nothing to map, so the method returns before touching
        // either map.
        if(rec.fidcl == null){
            return;
        }
        // Cluster i reads entry i - 1, and the loop stops before baseNum + clusterCnt or at the
        // end of the array. For example, baseNum 0 and cidcl 3 visit i = 1 and 2, reading fidcl[0]
        // and fidcl[1].
        for(int i = baseNum + 1; i < baseNum + clusterCnt && i - 1 < rec.fidcl.length; i++){
            // Negative indexes and null entries are skipped, so gaps in the array leave that
            // cluster number unmapped instead of failing.
            if(i - 1 < 0 || rec.fidcl[i - 1] == null){
                continue;
            }
            clusterIDMap.put(i, rec.fidcl[i - 1].dgid);
            cont.getDrawingIDMap().setShapeIDCount(i, rec.fidcl[i - 1].cspidCur);
        }
    }
    /**
     * Binds the drawing container to the clusters whose drawing id matches this record's instance
     * value, or creates a fresh range of clusters sized from the record's shape count when none of
     * them is the cluster holding spidCur.
     */
    public void convertDg(MsofbtDg dg, IDrawingContainer cont){
        DrawingIDMap idMap = cont.getDrawingGroupContainer().getDrawingIDMap();
        int id = dg.getRecordInstance();
        boolean found = false;
        Set<Integer> set = clusterIDMap.keySet();
        // Integer division gives the cluster holding the current shape id; for example, spidCur
        // 3100 gives cluster 3.
        int clusterIdx = (int)dg.spidCur/1024;
        for(Integer num : set){
            // A cluster is claimed only when its drawing id matches and no container owns it yet,
            // so a drawing never takes over a cluster that is already assigned.
            if(id == clusterIDMap.get(num) && idMap.get(num) == null){
                if(clusterIdx == num){
                    found = true;
                }
                idMap.put(num, cont);
            }
        }
        // Clusters claimed above are dropped again through idMap.remove(cont) before the new range
        // is allocated, so a drawing without a match does not keep a partial set.
        if(!found){
            // no existing cluster matched: allocate clusters of up to 1024 shapes each
            idMap.remove(cont);
            // reminder starts at the full shape count and is recomputed after each cluster as csp
            // - 1024 * (i + 1), then capped at 1024 at the top of the next pass.
            int reminder = (int)dg.csp;
            // Number of 1024-shape clusters needed, rounded up; csp 2500 gives (2499 / 1024) + 1 =
            // 3.
            int count = (reminder - 1) / 1024 + 1;
            // The new clusters end at clusterIdx, so with clusterIdx 3 and count 3 the shift is 1
            // and clusters 1, 2 and 3 are assigned.
            int shift = clusterIdx - count + 1;
            for(int i = 0; i < count; i++, clusterIdx++){
                if(reminder > 1024){
                    reminder = 1024;
                }
                // The id returned by put, not i + shift, receives the shape count. With csp 2500
                // the counts are 1024, 1024 and 452.
                int clusterID = idMap.put(i + shift, cont);
                idMap.setShapeIDCount(clusterID, reminder);
                reminder = (int)dg.csp - 1024 * (i + 1);
            }
        }
    }
    
    /**
     * Hooks for record kinds this class leaves to subclasses; each writes into the given shape.
     */
    abstract public void convertData(MRecord rec, IShape shape);
    abstract public void convertExOpt(MsofbtExOPT rec, IShape shape);
    abstract public void convertTextbox(MRecord rec, IShape shape);
    
    /**
     * Copies the shape id and flip flags. The flips are only ever set to true here and never
     * cleared, so a flip already on the shape survives.
     */
    public void convertSp(MsofbtSp rec, IShape shape){
        shape.setShapeID(rec.getSPID());
        int type = rec.getShapeType();
        // The shape type is taken only when the record marks it present or when it is 75 or 20;
        // otherwise the shape keeps the type it already has.
        if(rec.isHaveSpt() || type == 75 || type == 20){
            shape.setShapeType(type); 
        }
        if(rec.isFlipH()){
            shape.setFlipH(true);
        }
        if(rec.isFlipV()){
            shape.setFlipV(true);
        }
    }
    
    /**
     * Converts into a scratch map and then copies it onto the shape in one putAll. The boolean
     * that the static pass returns is not used here.
     */
    public void convertOpt(MsofbtOPT rec, IShape shape) {
        HashMap<IShape.Key, Object> opts = new HashMap<IShape.Key, Object>();
        // Type 19 shapes pass pathToMap true, so their path PIDs 325 and 326 are kept raw in the
        // preserved map instead of being parsed into a ShapePath.
        convertOpt(rec, opts, shape.getShapeType() == 19, session);
        shape.putAll(opts);
    }
    
    /**
     * Convenience form that always parses path data into a ShapePath rather than preserving it.
     */
    public static final boolean convertOpt(MsofbtOPT rec, Map<IShape.Key, Object> target, DocumentSession document) {
        return convertOpt(rec, target, false, document);
    }
    
    /**
     * Walks each property entry and dispatches on its PID. Values go either straight into target
     * or into per-category Format objects that are stored only if they end up non-empty. Returns
     * true only if PID 769 appears.
     */
    public static final boolean convertOpt(MsofbtOPT rec, Map<IShape.Key, Object> target, boolean pathToMap, DocumentSession document) {
        FillFormat fillFormat   = new FillFormat();
        LineFormat lineFormat   = new LineFormat();
        ShadowFormat shadowFormat      = new ShadowFormat();
        BlipFormat blipFormat   = new BlipFormat();
        TextFormat textFormat   = new TextFormat();
        GeoTextFormat geoTextFormat   = new GeoTextFormat();
        // Holds PID-keyed raw values, or complex values for the path, hole, calcs and PIDs
        // 325/326, that are kept without interpretation; it is stored under PRESERVED_PROPERTIES
        // only if something was added.
        HashMap<Integer, Object> preserveMsOptions = new HashMap<Integer, Object>();
        Fopte opts[] = rec.getAttrArray();
        int len = opts.length;
        // Becomes true as soon as PID 769 is seen, whatever that entry's value.
        boolean reversedShape = false;
        for(int i = 0; i < len; i++){
            long op =  opts[i].op;
            // op is a long, and val is its low 32 bits; the cases that cast (int)op get the same
            // number as val.
            int val = (int)op;
            int PID = opts[i].PID;
            switch(PID){
                // makeFloatData converts the raw int before it is boxed as the rotation Double.
                case 4:
                    target.put(IShape.ROTATION, 
                            new Double(DrawingUtil.makeFloatData(val)));
                    break;
                // The lock flags come from OptManager reading the whole record, not from val.
                // FlagSet.getFlagState picks out index 0 for the grouping lock.
                case 127:
                    setFlag(target, IShape.LOCK_ASPECT_RATIO, OptManager.getLockAspectRatioFlag(rec));
                    setFlag(target, IShape.LOCK_AGAINST_GROUPING, FlagSet.getFlagState(OptManager.getLockAgainstGrouping(rec), 0));
                    break;
                case 128:
                    textFormat.setID(val);
                    break;
                // Any of the four margin PIDs builds the margin once from all four values through
                // createMargin; later margin PIDs find MARGIN defined and skip it.
                case 129:
                case 130:
                case 131:
                case 132:
                    if (!textFormat.isDefined(TextFormat.MARGIN)) {
                        textFormat.setMargin(createMargin(rec));
                    }
                    break;
                case 133:
                    textFormat.setWrapMode(val);
                    break;
                case 135:
                    textFormat.setAnchorType(val);
                    break;
                case 136:
                    textFormat.setFlowType(val);
                    break;
                case 137:
                    textFormat.setFontRotation(val);
                    break;
                case 138:
                    textFormat.setNextLinkedShapeID(val);
                    break;
                case 139:
                    textFormat.setDirection(val);
                    break;
                // Both text flags come from the same OptManager value, at indexes 1 and 3; setFlag
                // stores them only when the state is 0 or 1.
                case 191:
                    setFlag(textFormat, TextFormat.FIT_TEXT_TO_SHAPE, FlagSet.getFlagState(OptManager.getFitTextToShape(rec), 1));
                    setFlag(textFormat, TextFormat.AUTO_TEXT_MARGIN, FlagSet.getFlagState(OptManager.getFitTextToShape(rec), 3));
                    break;
                case 192:
                    // The string comes from the complex value and is cast to String; a null
                    // complex value is stored as null.
                    geoTextFormat.setString((String)rec.getComplexValue(PID));
                    break;
                case 193:
                    break;
                case 194:
                    geoTextFormat.setAlign(val);
                    break;
                case 195:
                    geoTextFormat.setSize(DrawingUtil.makeFloatData((int)op));
                    break;
                case 196:
                    geoTextFormat.setSpacing(DrawingUtil.makeFloatData((int)op));
                    break;
                case 197:
                    geoTextFormat.setFont((String)rec.getComplexValue(PID));
                    break;
                // Five geo-text flags are read from one OptManager value at indexes 5, 4, 13, 7
                // and 12.
                case 255:
                    setFlag(geoTextFormat, GeoTextFormat.BOLD, FlagSet.getFlagState(OptManager.getGTextFStrikethrough(rec), 5));
                    setFlag(geoTextFormat, GeoTextFormat.ITALIC, FlagSet.getFlagState(OptManager.getGTextFStrikethrough(rec), 4));
                    setFlag(geoTextFormat, GeoTextFormat.VERTICAL, FlagSet.getFlagState(OptManager.getGTextFStrikethrough(rec), 13));
                    setFlag(geoTextFormat, GeoTextFormat.SAME_HEIGHT, FlagSet.getFlagState(OptManager.getGTextFStrikethrough(rec), 7));
                    setFlag(geoTextFormat, GeoTextFormat.KERN, FlagSet.getFlagState(OptManager.getGTextFStrikethrough(rec), 12));
                    break;
                // The four crop PIDs share one RatioBounds built by createCropBounds from all four
                // values.
                case 256:
                case 257:
                case 258:
                case 259:
                    if (!textFormat.isDefined(BlipFormat.CROP_BOUNDS)) {
                        RatioBounds bounds = createCropBounds(rec);
                        blipFormat.setCropBounds(bounds);
                    }
                    break;
                case 260:
                    // A complex entry carries an embedded blip. The image index is set to -1 and
                    // the decoded picture is stored as an additional property under IMAGE_INDEX,
                    // which may be null if createPictureBoard fails.
                    if (opts[i].fComplex) {
                        blipFormat.setImageIndex(-1);
                        MsofbtBlip blip = (MsofbtBlip) rec.getComplexValue(PID);
                        TFPicture pictureBoard = createPictureBoard(blip, document);
                        blipFormat.putAdditionalProperty(BlipFormat.IMAGE_INDEX, pictureBoard);
                    } else {
                        // A simple entry keeps only the low 16 bits as the index; val 0x00030005
                        // gives index 5.
                        blipFormat.setImageIndex(val & 0x0000FFFF);
                    }
                    break;
                case 261:
                    break;
                case 262:
                    preserveMsOptions.put(new Integer(PID), new Integer(val));
                    break;
                case 263: {
                    // The color is built from the extracted components in reverse index order:
                    // component 2 first, then 1, then 0.
                    int[] rgb = MSOColor.extractComponents(val); 
                    blipFormat.setTransparentColor(new Color(rgb[2], rgb[1], rgb[0]));
                    break;
                }
                case 264:
                    blipFormat.setContrast(
                            DrawingUtil.makeFloatData((int)op));
                    break;
                case 265:
                    blipFormat.setBrightness(
                            DrawingUtil.makeFloatData((int)op));
                    break;
                case 266:
                    break;
                case 267:
                    preserveMsOptions.put(new Integer(PID), new Integer(val));
                    break;
                case 271:
                case 273:
                    break;
                case 319:
                    setFlag(blipFormat, BlipFormat.GRAYSCALE, FlagSet.getFlagState(OptManager.getPictureActive(rec), 2));
                    setFlag(blipFormat, BlipFormat.BILEVEL, FlagSet.getFlagState(OptManager.getPictureActive(rec), 1));
                    break;
                case 320:
                case 321:
                case 322:
                case 323:
                    // The coordinate space is built once from PIDs 320 to 323 and is not replaced
                    // if target already holds one.
                    if (!target.containsKey(IShape.COORDINATE_SPACE)) {
                        CoordinateSpace coordSpace = createCoordSpace(rec);
                        target.put(IShape.COORDINATE_SPACE, coordSpace);
                    }
                    break;
                case 324:
                    break;
                case 325:
                case 326:
                    // Path data is either preserved raw or turned into a ShapePath, but it is
                    // parsed only if target has no PATH yet and createPath found vertices.
                    if (pathToMap) {
                        preserveMsOptions.put(new Integer(PID), rec.getComplexValue(PID));
                    } else {
                        if (!target.containsKey(AutoShape.PATH)) {
                            ShapePath shapePath = createPath(rec);
                            if (shapePath != null) {
                                target.put(AutoShape.PATH, shapePath);
                            }
                        }
                    }
                    break;
                // Each PID in 327..336 maps to ADJUST_VALUES[PID - 327]; PID 329, for example,
                // fills slot 2.
                case 327:
                case 328:
                case 329:
                case 330:
                case 331:
                case 332:
                case 333:
                case 334:
                case 335:
                case 336:
                    // value type is Integer
                    target.put(IShape.ADJUST_VALUES[PID - 327], 
                            new Integer((int)op));
                    break;
                case 337: {
                    Object hole = rec.getComplexValue(PID);
                    preserveMsOptions.put(new Integer(PID), hole);
                    break;
                }
                case 338: {
                    Object calcs = rec.getComplexValue(PID);
                    preserveMsOptions.put(new Integer(PID), calcs);
                    break;
                }
                // Adjust handles and formulas are converted from their byte-array complex values
                // by BinToVml and stored directly on target.
                case 341: {
                    Object handles = rec.getComplexValue(341);
                    target.put(AutoShape.ADJUST_HANDLE, BinToVml.createAdjustHandles((MsoBytesArray) handles));
                    break;
                }
                case 342: {
                    Object formulas = rec.getComplexValue(342);
                    target.put(AutoShape.FORMULAS, BinToVml.createFormulas((MsoBytesArray) formulas));
                    break;
                }
                case 343:
                case 383:
                    break;
                case 384:
                    fillFormat.setType(val);
                    break;
                case 385:
                    fillFormat.setColor(new MSOColor(val));
                    break;
                case 386:
                    fillFormat.setOpacity(
                            DrawingUtil.makeFloatData(val));
                    break;
                case 387:
                    fillFormat.setSecondColor(new MSOColor(val));
                    break;
                case 388:
                    fillFormat.setSecondOpacity(
                            DrawingUtil.makeFloatData(val));
                    break;
                // Follows the same complex-blip or low-16-bit index rule as the blip format entry,
                // here for the fill picture.
                case 390:
                    if (opts[i].fComplex) {
                        fillFormat.setImageIndex(-1);
                        MsofbtBlip blip = (MsofbtBlip) rec.getComplexValue(PID);
                        TFPicture pictureBoard = createPictureBoard(blip, document);
                        fillFormat.putAdditionalProperty(FillFormat.IMAGE_INDEX, pictureBoard);
                    } else {
                        fillFormat.setImageIndex(val & 0x0000FFFF);
                    }
                    break;
                case 391:
                case 392:
                case 393:
                case 394:
                    break;
                case 395:
                    fillFormat.setGradientAngle(DrawingUtil.makeFloatData((int)op));
                    break;
                case 396:
                    fillFormat.setGradientFocus((int)op);
                    break;
                case 397:
                case 398:
                case 399:
                case 400:
                    // Focus bounds are built once from PIDs 397 to 400 by createFocusBounds.
                    if (!fillFormat.isDefined(FillFormat.FOCUS_BOUNDS)) {
                        RatioBounds bounds = createFocusBounds(rec);
                        fillFormat.setFocusBounds(bounds);
                    }
                    break;
                // createGradientColors can return null when the array is absent or empty, and that
                // null is still passed to setGradientColors.
                case 407: {
                    GradientColorElement[] gradientColors = createGradientColors(rec);
                    fillFormat.setGradientColors(gradientColors);
                    break;
                }
                case 412:
                    fillFormat.setGradientColorType((int)op);
                    break;
                case 447:
                    setFlag(fillFormat, FillFormat.FILLED, 
                            FlagSet.getFlagState((int) rec.getAttrValue(447L), 4));
                    break;
                case 448:
                    lineFormat.setColor(new MSOColor(val));
                    break;
                case 449:
                    lineFormat.setOpacity(
                            DrawingUtil.makeFloatData(val));
                    break;
                case 450:
                    lineFormat.setSecondColor(new MSOColor(val));
                    break;
                case 452:
                    lineFormat.setType((int)op);
                    break;
                case 453:
                    if (opts[i].fComplex) {
                        lineFormat.setImageIndex(-1);
                        MsofbtBlip blip = (MsofbtBlip) rec.getComplexValue(PID);
                        TFPicture pictureBoard = createPictureBoard(blip, document);
                        lineFormat.putAdditionalProperty(LineFormat.IMAGE_INDEX, pictureBoard);
                    } else {
                        lineFormat.setImageIndex(val & 0x0000FFFF);
                    }
                    break;
                case 454:
                case 455:
                case 456:
                case 457:
                    break;
                case 459:
                    lineFormat.setWidth(MetricUtil.emuToPoint((int)op));
                    break;
                case 460:
                    lineFormat.setMiterLimit(DrawingUtil.makeFloatData((int)op));
                    break;
                case 461:
                    lineFormat.setCompoundStyle((int)op);
                    break;
                case 462:
                    lineFormat.setDashStyle((int)op);
                    break;
                case 464:
                    lineFormat.setStartArrowHead((int)op);
                    break;
                case 465:
                    // This flag reads the record's stored value for PID 447 through getAttrValue
                    // rather than val, at index 4. PIDs 511 and 575 below follow the same pattern
                    // at indexes 3 and 1.
                    lineFormat.setEndArrowHead((int)op);
                    break;
                case 466:
                    lineFormat.setStartArrowWidth((int)op);
                    break;
                case 467:
                    // Follows the same complex-blip or low-16-bit index rule, for the line
                    // picture.
                    lineFormat.setStartArrowLength((int)op);
                    break;
                case 468:
                    lineFormat.setEndArrowWidth((int)op);
                    break;
                case 469:
                    // The width is converted with MetricUtil.emuToPoint, while the other line
                    // values are kept raw or passed through makeFloatData.
                    lineFormat.setEndArrowLength((int)op);
                    break;
                case 470:
                    lineFormat.setJoinStyle((int)op);
                    break;
                case 471:
                    lineFormat.setEndCapStyle((int)op);
                    break;
                case 511:
                    setFlag(lineFormat, LineFormat.STROKED, 
                            FlagSet.getFlagState((int) rec.getAttrValue(511L), 3));
                    break;
                case 512:
                    shadowFormat.setType((int)op);
                    break;
                case 513:
                    shadowFormat.setColor(new MSOColor(val));
                    break;
                case 514:
                    shadowFormat.setSecondColor(new MSOColor(val));
                    break;
                case 516:
                    shadowFormat.setOpacity(DrawingUtil.makeFloatData((int)op));
                    break;
                case 517:
                    shadowFormat.setOffsetX((int)op);
                    break;
                case 518:
                    shadowFormat.setOffsetY((int)op);
                    break;
                case 519:
                    shadowFormat.setSecondOffsetX((int)op);
                    break;
                case 520:
                    shadowFormat.setSecondOffsetY((int)op);
                    break;
                case 521:
                    shadowFormat.setScaleXToX(DrawingUtil.makeFloatData((int)op));
                    break;
                case 522:
                    shadowFormat.setScaleYToX(DrawingUtil.makeFloatData((int)op));
                    break;
                case 523:
                    shadowFormat.setScaleXToY(DrawingUtil.makeFloatData((int)op));
                    break;
                case 524:
                    shadowFormat.setScaleYToY(DrawingUtil.makeFloatData((int)op));
                    break;
                case 525:
                    shadowFormat.setPerspectiveX(DrawingUtil.makeFloatData((int)op));
                    break;
                case 526:
                    shadowFormat.setPerspectiveY(DrawingUtil.makeFloatData((int)op));
                    break;
                case 527:
                    break;
                case 528:
                    shadowFormat.setOriginX(DrawingUtil.makeFloatData((int)op));
                    break;
                case 529:
                    shadowFormat.setOriginY(DrawingUtil.makeFloatData((int)op));
                    break;
                case 575:
                    setFlag(shadowFormat, ShadowFormat.SHADOW, 
                            FlagSet.getFlagState((int) rec.getAttrValue(575L), 1));
                    break;
                // These PIDs, and 773 and 774 below, are kept as raw Integer values in the
                // preserved map and are not interpreted.
                case 639 :
                case 640 :
                case 641 :
                case 642 :
                case 643 :
                case 644 :
                case 645 :
                case 646 :
                case 647 :
                case 648 :
                case 700 :
                case 701 :
                case 702 :
                case 703 :
                case 704 :
                case 705 :
                case 706 :
                case 707 :
                case 708 :
                case 709 :
                case 710 :
                case 711 :
                case 712 :
                case 713 :
                case 714 :
                case 715 :
                case 716 :
                case 717 :
                case 718 :
                case 719 :
                case 720 :
                case 721 :
                case 722 :
                case 723 :
                case 724 :
                case 725 :
                case 726 :
                case 727 :
                case 728 :
                case 729 :
                case 730 :
                case 763 :
                case 764 :
                case 765 :
                case 766 :
                case 767 :
                    preserveMsOptions.put(new Integer(PID), new Integer(val));          
                    break;
                case 769 :
                    reversedShape = true;             
                    break;     
                case 773 :
                    preserveMsOptions.put(new Integer(PID), new Integer(val));          
                    break;    
                case 774 :
                    preserveMsOptions.put(new Integer(PID), new Integer(val));          
                    break;    
                // The wrap polygon can be null when the record has no vertex array, and it is put
                // on target even then.
                case 899 :
                    target.put(IShape.WRAP_POLYGON_VERTICES, createWrapVertices(rec));
                    break;
                case 900 :
                case 901 :
                case 902 :
                case 903 :
                    // Wrap distance is computed once from PIDs 900 to 903 and not overwritten if
                    // target already has it.
                    if(!target.containsKey(IShape.WRAP_DISTANCE)) {
                        target.put(IShape.WRAP_DISTANCE, createWrapDistance(rec));
                    }
                    break;
                // HIDDEN and BEHINDE_DOCUMENT both come from OptManager.getPrint, at indexes 1 and
                // 5.
                case 959 :
                        setFlag(target, IShape.HIDDEN, FlagSet.getFlagState(OptManager.getPrint(rec), 1));
                        setFlag(target, IShape.BEHINDE_DOCUMENT, FlagSet.getFlagState(OptManager.getPrint(rec), 5));
                    break;
                // PIDs not listed, like those whose case only breaks, add nothing to any format or
                // to target.
                default:
                    break;
            }
        }

        // Formats are attached only after all entries are read, so a category none of whose PIDs
        // appeared leaves its key absent from target.
        if(!fillFormat.isEmpty()) {
            target.put(IShape.FILL_FORMAT, fillFormat);
        }
        if(!lineFormat.isEmpty()) {
            target.put(IShape.LINE_FORMAT, lineFormat);
        }
        if(!shadowFormat.isEmpty()) {
            target.put(IShape.SHADOW_FORMAT, shadowFormat);
        }
        if(!blipFormat.isEmpty()) {
            target.put(IShape.BLIP_FORMAT, blipFormat);
        }
        if(!textFormat.isEmpty()) {
            target.put(IShape.TEXT_FORMAT, textFormat);
        }
        if(!geoTextFormat.isEmpty()) {
            target.put(IShape.GEOTEXT_FORMAT, geoTextFormat);
        }
        if(!preserveMsOptions.isEmpty()) {
            target.put(IShape.PRESERVED_PROPERTIES, preserveMsOptions);
        }
        
        return reversedShape;
    }
    
    /**
     * Subclass hook for placing a child shape from client bounds.
     */
    abstract public void convertChildBounds(IShape shape, IClientBounds clientBounds);
    
    /**
     * Bounds are computed by the subclass's createBounds, which may also consult the shape, and
     * are then set on it.
     */
    public void convertAnchor(MsofbtAnchor rec, IShape shape){
        shape.setBounds(createBounds(rec, shape));
    }
    
    abstract public IClientBounds createBounds(MsofbtAnchor anchor, IShape shape);

    public void convertSplitMenuColors(MsofbtSplitMenuColors rec, SplitMenuColors colors) {
    }

    /**
     * Returns null when PID 325 has no vertex array. Otherwise the vertices and segment info,
     * which may be null, are turned into a path string and parsed into a VmlPath.
     */
    protected final static ShapePath createPath(MsofbtOPT rec) {
        IMsoArray verts = (IMsoArray)rec.getComplexValue(325);
        IMsoArray segInfos = (IMsoArray)rec.getComplexValue(326);
        return verts == null ? null : new VmlPath(new VmlPathParser(BinToVml.createPathString(verts, segInfos)));
    }
    
    /**
     * Copies each vertex of PID 899's array into a Point array in iteration order; the elements
     * are cast to Point.
     */
    protected final static Point[] createWrapVertices(MsofbtOPT rec) {
        IMsoArray verts = (IMsoArray)rec.getComplexValue(899);
        if(verts == null) {
            return null;
        }
        Point[] wrapVertices = new Point[verts.size()];
        int i = 0;
        if(verts != null) {
            for(Iterator iter = verts.iterator(); iter.hasNext(); i++) {
                wrapVertices[i] = (Point)iter.next();
            }
        }
        return wrapVertices;
    }
    
    /**
     * A value of -1 means the side is unset: left and right then fall back to OptManager defaults
     * and top and bottom to 0.
     */
    protected final static Insets createWrapDistance(MsofbtOPT rec) {
        int left = (int) rec.getAttrValue(900L);
        if(left == -1) {
            left = OptManager.DEFAULT_WRAP_DISTANCE_LEFT;
        }
        int top = (int) rec.getAttrValue(901L);
        if(top == -1) {
            top = 0;
        }
        int right = (int) rec.getAttrValue(902L);
        if(right == -1) {
            right = OptManager.DEFAULT_WRAP_DISTANCE_RIGHT;
        }
        int bottom = (int) rec.getAttrValue(903L);
        if(bottom == -1) {
            bottom = 0;
        }
        
        // All four sides are converted with MetricUtil.emuToTwip after the defaults are applied,
        // so the defaults are in the same unit as the raw values.
        left = MetricUtil.emuToTwip(left);
        top = MetricUtil.emuToTwip(top);
        right = MetricUtil.emuToTwip(right);
        bottom = MetricUtil.emuToTwip(bottom);
        
        // java.awt.Insets takes top, left, bottom, right, which is why the order differs from the
        // read order.
        return new Insets(top, left, bottom, right);
    }
    
    /**
     * Builds text margins the same way as the wrap distance, except that all four unset sides use
     * OptManager text defaults.
     */
    protected final static Insets createMargin(MsofbtOPT rec) {
        int left = (int) rec.getAttrValue(129L);
        if(left == -1) {
            left = OptManager.DEFAULT_TEXT_LEFT;
        }
        int top = (int) rec.getAttrValue(130L);
        if(top == -1) {
            top = OptManager.DEFAULT_TEXT_TOP;
        }
        int right = (int) rec.getAttrValue(131L);
        if(right == -1) {
            right = OptManager.DEFAULT_TEXT_RIGHT;
        }
        int bottom = (int) rec.getAttrValue(132L);
        if(bottom == -1) {
            bottom = OptManager.DEFAULT_TEXT_BOTTOM;
        }
        
        left = MetricUtil.emuToTwip(left);
        top = MetricUtil.emuToTwip(top);
        right = MetricUtil.emuToTwip(right);
        bottom = MetricUtil.emuToTwip(bottom);
        
        return new Insets(top, left, bottom, right);
    }
    /**
     * Unset sides become 0, meaning no crop, before the raw values pass through makeFloatData; the
     * left and right values come from PIDs 258 and 259 and the top and bottom values from 256 and
     * 257.
     */
    protected final static RatioBounds createCropBounds(MsofbtOPT rec) {
        int left = (int) rec.getAttrValue(258L);
        if(left == -1) {
            left = 0;
        }
        double cropFromLeft = DrawingUtil.makeFloatData(left);
        int top = (int) rec.getAttrValue(256L);
        if(top == -1) {
            top = 0;
        }
        double cropFromTop = DrawingUtil.makeFloatData(top);
        int right = (int) rec.getAttrValue(259L);
        if(right == -1) {
            right = 0;
        }
        double cropFromRight = DrawingUtil.makeFloatData(right);
        int bottom = (int) rec.getAttrValue(257L);
        if(bottom == -1) {
            bottom = 0;
        }
        double cropFromBottom = DrawingUtil.makeFloatData(bottom);
        
        // Crop amounts become an inner box: right and bottom are subtracted from 1, so crops of
        // 0.1 left and 0.2 right give x1 = 0.1 and x2 = 0.8.
        double x1 = cropFromLeft;
        double y1 = cropFromTop;
        double x2 = 1 - cropFromRight;
        double y2 = 1 - cropFromBottom;
        
        return new RatioBounds(x1, y1, x2, y2);
    }
    
    /**
     * Each Point in the PID 407 array becomes one gradient stop, with x as the MSOColor value and
     * y passed through makeFloatData as the position.
     */
    protected final static GradientColorElement[] createGradientColors(MsofbtOPT rec) {
        MsoPointArray gradientArrayValue = (MsoPointArray)rec.getComplexValue(407);
        GradientColorElement[] gradientColors = null;
        // A missing or empty array yields null rather than an empty array.
        if(gradientArrayValue != null && !gradientArrayValue.isEmpty()) {
            gradientColors = new GradientColorElement[gradientArrayValue.size()];
            for(int i = 0; i < gradientColors.length; i++) {
                Point gradientArrayElement = (Point)gradientArrayValue.get(i);
                MSOColor color = new MSOColor(gradientArrayElement.x);
                double position = DrawingUtil.makeFloatData(gradientArrayElement.y);
                gradientColors[i] = new GradientColorElement(color, position);
            }
        }
        return gradientColors;
    }

    /**
     * Unlike crop bounds, the right and bottom values are used as given, not subtracted from 1;
     * unset sides become 0.
     */
    protected final static RatioBounds createFocusBounds(MsofbtOPT rec) {
        int left = (int) rec.getAttrValue(397L);
        if(left == -1) {
            left = 0;
        }
        double focusLeft = DrawingUtil.makeFloatData(left);
        int top = (int) rec.getAttrValue(398L);
        if(top == -1) {
            top = 0;
        }
        double focusTop = DrawingUtil.makeFloatData(top);
        int right = (int) rec.getAttrValue(399L);
        if(right == -1) {
            right = 0;
        }
        double focusRight = DrawingUtil.makeFloatData(right);
        int bottom = (int) rec.getAttrValue(400L);
        if(bottom == -1) {
            bottom = 0;
        }
        double focusBottom = DrawingUtil.makeFloatData(bottom);

        return new RatioBounds(focusLeft, focusTop, focusRight, focusBottom);
    }
    
    /**
     * Counts adjust values up to the first -1 returned by OptManager.getAdjustValue and copies
     * that many; values 100, 200, -1 give the array {100, 200}.
     */
    protected final static int[] createAdjustArray(MsofbtOPT rec) {
        int length = 0;
        for(int i = 0;; i++) {
            if(OptManager.getAdjustValue(rec, i) == -1) {
                length = i;
                break;
            }
        }
        int[] adjustArray = new int[length];
        for(int i = 0; i < adjustArray.length; i++) {
            adjustArray[i] = OptManager.getAdjustValue(rec, i);
        }
        return adjustArray;
    }
    
    /**
     * Unset values default to 0 for left and top and to 21600 for right and bottom.
     */
    protected final static CoordinateSpace createCoordSpace(MsofbtOPT rec) {
        int left = (int) rec.getAttrValue(320L);
        if(left == -1) {
            left = 0;
        }
        int top = (int) rec.getAttrValue(321L);
        if(top == -1) {
            top = 0;
        }
        int right = (int) rec.getAttrValue(322L);
        if(right == -1) {
            right = 21600;
        }
        int bottom = (int) rec.getAttrValue(323L);
        if(bottom == -1) {
            bottom = 21600;
        }

        return new CoordinateSpace(left, top, right, bottom);
    }
    
    /**
     * Returns a TFPicture built from the blip's image data, or null when the blip is null, has
     * zero length, or any Throwable is raised while decoding.
     */
    protected final static TFPicture createPictureBoard(MsofbtBlip blip, DocumentSession document) {
        TFPicture pictureBoard = null;
        
        if (blip != null && blip.getRecordLength() > 0) {
            try {
                RoBinary msImageData = blip.getMsImageData();
                int type = blip.getTFImageType();
                RoBinary imageData = msImageData;
                // Only types 10, 2 and 7 are checked for compressed data; every other type is
                // passed to TFPicture as stored.
                switch (type) {
                    case 10:
                    case 2:
                    case 7:
                        // data starting with 0x78 is a zlib stream
                        if (msImageData.get(0) == 0x78) {
                            imageData = TFCommonUtil.getInflatedBinary(msImageData, document);
                        }
                }
                
                pictureBoard = new TFPicture(imageData, type);
                
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        
        return pictureBoard;
    }

    /**
     * Stores FALSE for state 0 and TRUE for state 1. Any other state, a null map or a null key
     * leaves the map unchanged, so a flag that was not given never overwrites an existing value.
     */
    protected final static void setFlag(Map<IShape.Key, Object> target, IShape.Key flagKey, int flagState) {
        if(target != null && flagKey != null) {
            Boolean state = null;
            switch (flagState) {
                case 0:
                    state = Boolean.FALSE;
                    break;
                case 1:
                    state = Boolean.TRUE;
                    break;
            }
            if(state != null) {
                target.put(flagKey, state);
            }
        }
    }
    /**
     * Applies the same 0/1 rule to the map behind a Format object.
     */
    protected final static void setFlag(Format format, IShape.Key flagKey, int flagState) {
        setFlag(format.getMap(), flagKey, flagState);
        
    }
}
