/*
 * Builds a sheet's drawing container and the drawing group's default property record on top of
 * TFConverter, using the given AShapeConverter for the session and for encoding. createDgContainer
 * adds the Dg record, then the shape list, then, only when the solver container has rules, a
 * solver container holding one MsofbtConnectorRule per connector rule. createDefaultOPT encodes
 * three fixed property entries of six chars each and copies them into the record's int data.
 */
package com.tf.spreadsheet.filter;

import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.Rule;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.ex.TFConverter;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtOPT;

import java.io.CharArrayWriter;

/**
 * 스프레드시트용 TF Converter이다.
 * 
 */
public final class CalcTFConverter extends TFConverter
{    
    public CalcTFConverter(AShapeConverter converter)
    {
        super(converter);
    }
    
    @Override
    public final MContainer createDgContainer(IDrawingContainer cont)
    {
        // OfficeArt Dg
        MsofbtDg dg;
        // Sp Container
        MContainer spCont;
        // Solver container
        MContainer solverContainer;
        
        // DgContainer
        MContainer ret = (MContainer) DFUtil.createRecord(61442,
                getConverter().getDocumentSession());
        // Dg
        dg = createDg(cont);
        // Sp Container
        spCont = createShapeList(cont);
        // add all to DgContainer
        ret.addChild(dg);
        ret.addChild(spCont);
        
        // Solver container if exist, Connector Rule only.
        Rule[] rules = cont.getSolverContainer().getRules();
        // A null or empty rule array writes no solver container at all, rather than an empty one.
        if (rules == null || rules.length == 0) {
            solverContainer = null;
        } else {
            solverContainer = new MContainer(new MHeader(0xF, rules.length, 61445, 0x0));
            
            // add all rules from drawing layer
            for (int i = 0; i < rules.length; i++) {
                // Only ConnectorRule instances become children; rules of other types are passed
                // over.
                if (rules[i] instanceof Rule.ConnectorRule) {
                    Rule.ConnectorRule connectorRule = (Rule.ConnectorRule) rules[i];
                    
                    /** 연결자 규칙 */
                    MsofbtConnectorRule child = new MsofbtConnectorRule(new MHeader(0x0, 61458,
                            0x0));
                    child.setRecordLength(0x18);
                    child.ruid = connectorRule.getRuleID();
                    // A and B are the two connected shapes; C is the connector shape itself.
                    child.spidA = (int) connectorRule.shapeIDA;
                    
                    child.spidB = (int) connectorRule.shapeIDB;
                    child.spidC = (int) connectorRule.connectorID;
                    
                    // off1
                    child.cptiA = connectorRule.connectionSiteIDA;
                    // off2
                    child.cptiB = connectorRule.connectionSiteIDB;

                    solverContainer.addChild(child);
                }
            }
            
        }
        if (solverContainer != null) {
            ret.addChild(solverContainer);
        }
        
        // The length is recomputed only after all children are added, so it covers the optional
        // solver container.
        DFUtil.recordLength(ret);
        
        return ret;
    }
    
    @Override
    public final MsofbtOPT createDefaultOPT(IDrawingGroupContainer drg)
    {
        MsofbtOPT opt = (MsofbtOPT) DFUtil.createRecord(61451, getConverter().getDocumentSession());
        // 18 is three entries of six each, one 2-char ID plus one 4-char value per entry.
        opt.setRecordLength(18);
        
        CharArrayWriter cos = new CharArrayWriter();
        _converter.writeSInt2(cos, 191); // textbox.
        _converter.writeSInt4(cos, 524296);
        _converter.writeSInt2(cos, 385); // fillColor
        _converter.writeSInt4(cos, 134217793);
        _converter.writeSInt2(cos, 448); // lineColor
        _converter.writeSInt4(cos, 134217792);

        // 18 / 6 gives 3 entries; 3 * 16 = 48, plus 3 gives 51 (0x33), so the entry count sits
        // above the low four bits.
        int count = cos.size() / 6;
        int verInstance = count * 16;
        opt.getHeader().setVerInstance(verInstance + 0x0003);
        opt.data = new int[cos.size()];
        char[] ddata = cos.toCharArray();
        // Each char becomes one int of data, one per encoded unit.
        for (int i = 0; i < cos.size(); i++) {
            opt.data[i] = ddata[i];
        }
        // Runs after data is filled, so it works on the three encoded entries.
        opt.setChildren();
        
        return opt;
    }
}
