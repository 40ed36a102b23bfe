package com.tf.drawing.filter;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.PathUtils;
import com.tf.drawing.util.ShapeTypeUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * This is a converter of Drawing File records.
 * A part of Word, Excel, PowerPoint documents imports or exports drawing objects through EscherDg,
 * EscherSp and EscherOpt records. This converter has converting operations among documents-
 * specific records and model or native interfaces of drawings.
 *
 *
 */
public class DFConverter {
    protected RecordConverter converter;

    public DFConverter(RecordConverter converter) {
        setConverter(converter);
    }

    public RecordConverter getConverter() {
        return converter;
    }

    public void setConverter(RecordConverter converter) {
        this.converter = converter;
    }

    /**
     * Converts a container of data for drawing group.
     * input container must have MsofbtDgg record and may have MsofbtOPT record.
     * The record are saved in the instance of IDrawingGroupContainer.
     *
     * @param container
     *            the MContainer that has MsofbtDgg record.
     * @param drawingGroupContainer
     *            output drawing group. IDrawingGroupContainer.
     */
    public void convertDggContainer(MContainer container, IDrawingGroupContainer drawingGroupContainer) {
        // MsofbtDgg
        MsofbtDgg dgg = (MsofbtDgg) container.searchRecord(61446);
        // searchRecord may return null when the record is absent, and the null is handed on to
        // convertDgg unchanged.
        converter.convertDgg(dgg, drawingGroupContainer);

        // MsofbtOPT
        MsofbtOPT dgOpt = (MsofbtOPT) container.searchRecord(61451);

        if (dgOpt != null && drawingGroupContainer.getDefaultProperties() != null) {
            DocumentSession documentSession = converter.getDocumentSession();
            HashMap<IShape.Key, Object> properties = new HashMap<IShape.Key, Object>();

            // copy default properties
            Format.copyMap(drawingGroupContainer.getDefaultProperties(), properties);

            // apply the OPT record to the copy and keep the result as the default properties
            RecordConverter.convertOpt(dgOpt, properties, documentSession);
            drawingGroupContainer.getDefaultProperties().putAll(properties);
        }

        // MsofbtSplitMenuColors
        MsofbtSplitMenuColors splitMenuColors =
            (MsofbtSplitMenuColors) container.searchRecord(61726);
        // splitMenuColors may be null when the record is absent.
        converter.convertSplitMenuColors(splitMenuColors, drawingGroupContainer.getSplitMenuColors());
    }

    /**
     * Reads a blip record from the binary and sets it to the BSE record.
     *
     * @return the blip record, or null if the binary holds no blip.
     * @throws IOException
     */
    public MsofbtBlip setBlip2Bse(RoBinary roBinary, MsofbtBSE recordBase) throws IOException {
        MRecord blipRecord;
        MsofbtBlip blip = null;
        // The stream is not closed if getRecord throws.
        InputStream in = roBinary.createInputStream();
        RecordReader recordReader =
            new RecordReader(in, roBinary, converter.getDocumentSession());
        blipRecord = recordReader.getRecord();

        // Any other record type, or null, leaves recordBase untouched and yields null.
        if (blipRecord instanceof MsofbtBlip) {
            blip = (MsofbtBlip) blipRecord;
            recordBase.setBlipData(blip);
        }
        in.close();

        return blip;
    }

    /**
     * Not implemented.
     *
     * @param inputStream
     * @return always null.
     */
    public MsofbtBlip getMsofbtBlip(InputStream inputStream) {
        return null;
    }

    /**
     * Converts a drawing byte data to a container of data for drawing.
     * input container must have MsofbtDg record and may have shape containers.
     * The data are saved in the instance of IDrawingContainer.
     * 
     * @param drawingByte
     *            <code>byte[]</code> of drawing container
     * @param drawingContainer
     *            output drawing. IDrawingContainer.
     * @throws IOException
     */
    public void convertDgContainer(byte[] drawingByte, IDrawingContainer drawingContainer) throws IOException {
        RecordReader recordReader;
        InputStream inputStream;
        MContainer container;

        RoBinary roBinary = RoBinary.createByteArrayBinary(drawingByte);
        inputStream = roBinary.createInputStream();
        recordReader = new RecordReader(inputStream, roBinary, converter.getDocumentSession());
        // The stream created here is not closed by this method.
        container = recordReader.getContainer();

        convertDgContainer(container, drawingContainer);
    }

    /**
     * Converts a container of data for drawing.
     * input container must have MsofbtDg record and may have shape containers.
     * The data are save in the instance of IDrawingContainer.
     *
     * @param container the MContainer that has MsofbtDg record.
     * @param drawingContainer
     *            result drawing object. IDrawingContainer.
     */
    public void convertDgContainer(MContainer container, IDrawingContainer drawingContainer) {
        // this can be a container of MsofbtDg, MsofbtSpgrContainers, MsofbtSolverContainer.

        MRecord[] childs = container.getChildren();
        MContainer child;
        // Children are handled in file order, so the MsofbtDg record and shapes that appear before
        // a solver container are already present when its rules look them up.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (childs[i].getRecordType() == 61448) {
                // MsofbtDg
                converter.convertDg((MsofbtDg) childs[i], drawingContainer);
            } else if (childs[i].getRecordType() == 61443) {
                // MsofbtSpgrContainer
                convertSpgrContainer((MContainer) childs[i], drawingContainer);
            } else if (childs[i].getRecordType() == 61445) {
                // MsofbtSolverContainer
                child = (MContainer) childs[i];
                MRecord[] records = child.getChildren();
                for (int j = 0; j < child.getChildCount(); j++) {
                    if (records[j].getRecordType() == 61458) {
                        // MsofbtConnectorRule
                        SolverContainer solverContainer = drawingContainer.getSolverContainer();
                        MsofbtConnectorRule record = (MsofbtConnectorRule) records[j];
                        Rule.ConnectorRule rule = new Rule.ConnectorRule(record.ruid);
                        
                        rule.connectorID = record.getConnectorID();
                        
                        IShape cs = drawingContainer.findShape(record.getConnectorID());
                        int connectorLevel = DrawingUtil.getDepth(cs);
                        
                        IShape startShape = drawingContainer.findShape(record.getStartObjectID());
                        int startLevel = DrawingUtil.getDepth(startShape);
                        // A connection end is kept only when it sits at the same group depth as
                        // the connector; otherwise the rule has no shape on that side.
                        if(connectorLevel == startLevel){
                            int connIndex = record.getStartConnectingIndex();
                            // An index of -1 marks an end with no connection site.
                            if(connIndex != -1){
                                rule.connectionSiteIDA = connIndex;
                                rule.shapeIDA = record.getStartObjectID();
                            }
                        }
                        
                        IShape endShape = drawingContainer.findShape(record.getEndObjectID());
                        int endLevel = DrawingUtil.getDepth(endShape);
                        if(connectorLevel == endLevel){
                            int connIndex = record.getEndConnectionIndex();
                            if(connIndex != -1){
                                // The end side writes to its own fields, separate from the start side.
                                rule.connectionSiteIDB = connIndex;
                                rule.shapeIDB = record.getEndObjectID();
                            }
                        }
                       
                        solverContainer.addRule(rule);
                    }
                }
            } else if (childs[i].getRecordType() == 61444) {
                // MsofbtSpContainer
                convertBackground((MContainer) childs[i], drawingContainer);
            }
        }
        
        // We need to check if there are connector rules which have not come from MsofbtSolverContainer.
        checkMissedRules(drawingContainer);
    }
    
    /**
     * Adds a connector rule for each connector shape, also in nested containers,
     * that has no rule yet.
     * 
     * @param dc drawing container
     */
    private void checkMissedRules(IDrawingContainer dc){
        SolverContainer solverContainer = dc.getSolverContainer();
        IShapeList shapeList = dc.getShapeList(); 
        for (int i=0; i<shapeList.size(); i++) {
            IShape sp = shapeList.get(i);
            // Nested containers are searched recursively but use their own solver container, not
            // the outer one.
            if(sp instanceof IDrawingContainer){
                checkMissedRules((IDrawingContainer)sp);
            } else if (ShapeTypeUtils.isConnectorShape(sp.getShapeType())) {
                Rule.ConnectorRule rule = solverContainer.getConnectorRuleByConnector(sp.getShapeID());
                if(rule == null){
                    // generate rule
                    solverContainer.increaseLastRuleID();
                    rule = new Rule.ConnectorRule(solverContainer.lastRuleID);
                    rule.connectorID = sp.getShapeID();
                    solverContainer.addRule(rule);
                }
            }
        }   
    }
    

    /**
     * Converts a container of data for spgrContainer.
     * The shapes and group shapes of the container are added to the shape list of the
     * drawing container.
     *
     * @param container the MsofbtSpgrContainer.
     * @param drawingContainer
     *            result drawing container. IDrawingContainer.
     */
    public void convertSpgrContainer(MContainer container, IDrawingContainer drawingContainer) {
        MRecord[] records = container.getChildren();
        IShape shape = null;

        for (int i = 0; i < container.getChildCount(); i++) {
            // The shape is reset every pass, so a record of any other type adds nothing to the
            // list.
            shape = null;

            if (records[i].getRecordType() == 61444) {
                // MsofbtSpContainer
                shape = prepareConvertSpContainer((MContainer) records[i], drawingContainer);
            } else if (records[i].getRecordType() == 61443) {
                // MsofbtSpgrContainer
                GroupShape groupShape =
                    converter.createGroupShapeInstance((MContainer) records[i]);
                groupShape.setContainer(drawingContainer);
                convertGroupShape((MContainer) records[i], groupShape);
                shape = groupShape;
            }

            if (shape != null) {
                // A shape is added only after it is fully converted, including any nested
                // children.
                drawingContainer.getShapeList().add(shape);
            }
        }
    }

    /**
     * Creates a shape instance for the container, sets the drawing container to it and
     * converts the records of the container into it.
     *
     * @param container the MContainer.
     * @param drawingContainer
     *            result drawing container. IDrawingContainer.
     * @return the converted shape.
     */
    public IShape prepareConvertSpContainer(MContainer container, IDrawingContainer drawingContainer) {
        IShape shape;

        shape = converter.createShapeInstance(container);

        // createShapeInstance may return null; convertSpContainer is still called with that null.
        if (shape != null) {
            shape.setContainer(drawingContainer);
        }
        convertSpContainer(container, shape);
        return shape;
    }

    /**
     * Converts background record of drawing object.
     * The container must have MsofbtOPT and MsofbtSp records.
     *
     * @param bgContainer the MContainer of the background shape.
     * @param drawingContainer
     *            result drawing container. IDrawingContainer.
     */
    protected void convertBackground(MContainer bgContainer, IDrawingContainer drawingContainer) {
        // MsofbtOPT
        MsofbtOPT opt = (MsofbtOPT) bgContainer.searchRecord(61451);
        // MsofbtSp
        MsofbtSp sp = (MsofbtSp) bgContainer.searchRecord(61450);

        // Without either record no background is set, and any earlier background is kept.
        if (opt == null || sp == null) {
            // Each of them must be exist.
            return;
        }

        IShape shape = new DefaultShape();
        shape.setContainer(drawingContainer);
        // Sp is converted before OPT, so the shape type is known when the properties are applied.
        converter.convertSp(sp, shape);
        converter.convertOpt(opt, shape);

        drawingContainer.setBackground(shape);
    }

    /**
     * Converts a container data to shape information.
     * <p>
     * First, this method obtains MsofbtSp record. If it is a shape, all records are converted
     * in their order, except the MsofbtExOPT record, which is converted after the others.
     * <p>
     *
     * @param container the MContainer to be converted.
     * @param shape
     *            the shape instance which has extra area. The shape has shape information.
     *
     */
    protected void convertSpContainer(MContainer container, IShape shape) {
        // MsofbtSp
        MsofbtSp sp = (MsofbtSp) container.searchRecord(61450);

        // A container whose Sp record is not a shape is skipped entirely; a missing Sp record
        // throws a NullPointerException here.
        if (!sp.isShape()) return;

        MRecord[] records = container.getChildren();
        MsofbtExOPT exopt = null;

        for (int j = 0; j < container.getChildCount(); j++) {
            switch (records[j].getRecordType()) {
            
            case 61450: // MsofbtSp
                converter.convertSp((MsofbtSp) records[j], shape);
                break;
            
            case 61451: // MsofbtOPT
                converter.convertOpt((MsofbtOPT) records[j], shape);
                break;
            
            case 61453: // MsofbtClientTextbox
                converter.convertTextbox(records[j], shape);
                break;
            
            case 61455: // anchors
            case 61456:
                converter.convertAnchor((MsofbtAnchor) records[j], shape);
                break;
            
            case 61457: // MsofbtClientData
                converter.convertData(records[j], shape);
                break;
            
            case 61730: // MsofbtExOPT
                // ExOPT is held until the loop ends, so its values are applied after, and on top
                // of, the ordinary OPT record in the same container.
                if(records[j] instanceof MsofbtExOPT)
                    exopt =(MsofbtExOPT)records[j];
                break;
            }
        }
        
        if(exopt != null)
            converter.convertExOpt(exopt, shape);

        // For FreeForms setting 'connection points' which are user-controllable.
        if(sp.getShapeType() == 0 && shape instanceof AutoShape){
            PathUtils.setFreeFormConnectInfos((AutoShape)shape);
        }
    }

    /**
     * Converts a group shape correspond to the container. The first child container holds the
     * records of the group shape itself, the other children are converted to its child shapes.
     *
     * @param container
     *            the information of the group shape.
     * @param shape
     *            the group shape that has shape information.
     */
    protected void convertGroupShape(MContainer container, GroupShape shape) {
        MRecord[] records = container.getChildren();
        MContainer firstContainer;

        // firstContainer has records for a group shape itself.
        firstContainer = (MContainer) records[0];
        MRecord[] firstRecords = firstContainer.getChildren();

        IClientBounds clientBounds = null;

        for (int j = 0; j < firstContainer.getChildCount(); j++) {
            switch (firstRecords[j].getRecordType()) {
            case 61449: // MsofbtSpgr
                // The bounds from MsofbtSpgr act as the child coordinate space for every inner
                // shape converted below.
                clientBounds = converter.createBounds((MsofbtSpgr) firstRecords[j], shape);
                break;
            
            case 61450: // MsofbtSp
                converter.convertSp((MsofbtSp) firstRecords[j], shape);
                break;
            
            case 61451: // MsofbtOPT
                converter.convertOpt((MsofbtOPT) firstRecords[j], shape);
                break;
            
            case 61455: // anchors
            case 61456:
                converter.convertAnchor((MsofbtAnchor) firstRecords[j], shape);
                break;
            
            case 61457: // MsofbtClientData
                converter.convertData(firstRecords[j], shape);
                break;
                
            case 61730: // MsofbtExOPT
                if(firstRecords[j] instanceof MsofbtExOPT)
                    converter.convertExOpt((MsofbtExOPT) firstRecords[j], shape);
                break;
            }
        }

        // for children
        ShapeRange range = new ShapeRange();
        IShape innerShape;

        // Starts at 1 because index 0 is the group's own container.
        for (int j = 1; j < container.getChildCount(); j++) {
            innerShape = null;

            if (records[j].getRecordType() == 61444) {
                // MsofbtSpContainer
                innerShape = converter.createShapeInstance((MContainer) records[j]);
                // The container is set before conversion, so the inner shape already knows it
                // belongs to a group.
                innerShape.setContainer(shape);
                convertSpContainer((MContainer) records[j], innerShape);
                range.add(innerShape);
            } else if (records[j].getRecordType() == 61443) {
                // MsofbtSpgrContainer
                innerShape =
                    converter.createGroupShapeInstance((MContainer) records[j]);
                ((GroupShape) innerShape).setContainer(shape);
                // Nested groups recurse with the same layout, so any depth is handled.
                convertGroupShape((MContainer) records[j], (GroupShape) innerShape);
                range.add((GroupShape) innerShape);
            }

            // Sets the bounds last because inner shape should know that they are in a group shape
            // first.
            converter.convertChildBounds(innerShape, clientBounds);
        }

        // Replaces the group's children with the range built here.
        shape.setChildren(range);
    }

    /**
     * Converts a shape to a record of spcontainer.
     *
     * @param shape		the shape to be converted.
     * @return MContainer	the record of spcontainer.
     */
    public MContainer convertShape(IShape shape) {
        return convertShape(shape, true);
    }

    /**
     * Converts a shape to a record of spcontainer.
     *
     * @param shape		the shape to be converted.
     * @param includeChild		not used.
     * @return MContainer	the record of spcontainer.
     */
    public MContainer convertShape(IShape shape, boolean includeChild) {
        MContainer spcontainer;

        // MsofbtSpContainer
        spcontainer =
            (MContainer) DFUtil.createRecord(61444, getConverter().getDocumentSession());

        return spcontainer;
    }
}
