/*
 * Buffers the content of one table cell while it is parsed. Paragraph-level elements are appended
 * in document order, and the cell properties and a revision annotation are set separately.
 * makeCell then turns the buffer into a W_tc. The end flag is only stored here for callers to set
 * and query.
 */
package com.tf.write.filter.rtf.destinations.table;

import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tcPr;

import java.util.Vector;

/**
 * cell 단위로 buffering
 */
public class CellHandle
{	
    private W_tcPr tcPr;
    
    /**
     * Revision annotation for the cell properties. It only reaches the output if a tcPr is also
     * set when makeCell runs.
     */
    private AML_annotation annotation = null;
    
    private Vector paras = new Vector();
    
    private boolean end = false;
    
    public CellHandle()
    {
    }    

    public void addPara(IParaLevelElement ple)
    {
        paras.add(ple);
    }
    
    public Vector getParas()
    {
        return paras;
    }   
    
    /**
     * Precondition: at least one paragraph was added. The size check runs only in debug mode;
     * otherwise an empty list gives index -1 and the get call throws.
     */
    public IParaLevelElement getLastPara()
    {
        if (Debug.DEBUG) {
            Debug.ASSERT(paras.size() != 0, "cell에 para가 하나도 없습니다.", true);
        }
        return (IParaLevelElement)paras.get(paras.size() - 1);
    }
    
    public int paraCount()
    {
    	return paras.size();
    }
    
    public void setEnd(boolean end)
    {
        this.end = end;
    }
    
    public boolean isEnd()
    {
        return end;
    }
   
    public void setTcPr(W_tcPr tcPr)
    {
        this.tcPr = tcPr;
    }
    
    public W_tcPr getTcPr()
    {
        return tcPr;
    }
    
    public W_tc makeCell()
    {
        W_tc cell = new W_tc();
        cell.set_tcPr(tcPr);
        for (int i = 0;i < paras.size();i++)
        {
            cell.addParaLevelElement((IParaLevelElement)paras.get(i));
        }
        
        if(tcPr != null && annotation != null) {
            tcPr.set_annotation(annotation);
        }
        
        return cell;
    }

    public AML_annotation getAnnotation()
    {
        return annotation;
    }    

    public void setAnnotation(AML_annotation annotation)
    {
        this.annotation = annotation;
    }
}
