package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Column grid of a table, stored as one width per column.
 */
public final class W_tblGrid
{
    /*
     * <tablegrid> <gridcol w:w="478"></gridcol> <gridcol w:w="1896"></gridcol> <gridcol
     * w:w="1988"></gridcol> <gridcol w:w="1537"></gridcol> <gridcol w:w="1850"></gridcol>
     * </tablegrid>
     */

    // annotation key
    private final static PropertyKey PROP_KEY_annotation = new PropertyKey("annotation", null);

    // the useful properties;
    private Hashtable __properties = new Hashtable();

    int tableGrid[] = null;

    public final void exportXML(W_wordDocument p_wd, SimpleXmlSerializer xmlSerializer)
            throws IOException, InvalidFormatException
    {
        this.writeProperties(xmlSerializer);
    }

    public final void writeProperties(SimpleXmlSerializer xmlSerializer)
            throws IOException, InvalidFormatException
    {
        xmlSerializer.writeStartElement("w:tblGrid");

        // Throws NullPointerException if no grid has been set yet.
        for (int i : tableGrid)
        {
            xmlSerializer.writeStartElement("w:gridCol");
            xmlSerializer.writeAttribute("w:w", Integer.toString(i));
            xmlSerializer.writeEndElement();
        }

        xmlSerializer.writeEndElement();
    }

    // 중복을 제거한 각 cell의 시작위치 정보를 가진 p_marginList로
    // table grid를 만든다
    public final void write_tblGrid_old(SimpleXmlSerializer xmlSerializer,
            Vector<Integer> p_marginList) throws IOException
    {
        int mar = 0;
        int prev = 0;

        if (p_marginList.size() != 0)
        {
            this.tableGrid = new int[p_marginList.size()];

            for (int i = 0; i < p_marginList.size(); i++)
            {
                mar = p_marginList.elementAt(i).intValue();
                this.tableGrid[i] = mar - prev;
                prev = mar;
            }

            this.writeTableGrid(xmlSerializer, this.tableGrid);
        }
    }

    /**
     * The first position is taken as the table's left edge, so n positions give n-1 columns.
     * Positions 0,100,300 give widths 100,200.
     */
    public final void write_tblGrid(SimpleXmlSerializer xmlSerializer,
            Vector<Integer> p_marginList) throws IOException
    {
        int mar = 0;
        int prev = 0;

        if (p_marginList.size() != 0)
        {
            prev = p_marginList.elementAt(0).intValue();
            this.tableGrid = new int[p_marginList.size() - 1];

            for (int i = 1, j = 0; i < p_marginList.size();)
            {
                mar = p_marginList.elementAt(i).intValue();
                this.tableGrid[j++] = mar - prev;
                i++;
                prev = mar;
            }

            this.writeTableGrid(xmlSerializer, this.tableGrid);
        }
    }

    /**
     * Inserts table grid.
     * 
     * @param xmlSerializer
     *            the xml serializer
     * @param tblGrid
     *            the table grid
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private void writeTableGrid(SimpleXmlSerializer xmlSerializer, int[] tblGrid)
            throws IOException
    {
        xmlSerializer.writeStartElement("w:tblGrid");

        for (int i : tblGrid)
        {
            xmlSerializer.writeStartElement("w:gridCol");
            xmlSerializer.writeAttribute("w:w", Integer.toString(i));
            xmlSerializer.writeEndElement();
        }

        xmlSerializer.writeEndElement();

        // This only replaces an array that is already set; a null grid stays null.
        if (this.tableGrid != null)
            this.tableGrid = tblGrid;
    }

    /**
     * Gets the table grid.
     * 
     * @return the table grid
     */
    public final int[] getTableGrid()
    {
        return this.tableGrid;
    }

    /**
     * Sets the table grid.
     * 
     * @param tblGrid
     *            the new table grid
     */
    public final void setTableGrid(int[] tblGrid)
    {
        this.tableGrid = tblGrid;
    }

    /**
     * Gets the annotation.
     * 
     * @return the annotation
     */
    public final AML_annotation get_annotation()
    {
        return (AML_annotation) this.__properties.get(PROP_KEY_annotation);
    }

    /**
     * Sets the annotation.
     * 
     * @param _annotation
     *            the new annotation
     */
    public final void set_annotation(AML_annotation _annotation)
    {
        this.__properties.put(PROP_KEY_annotation, _annotation);
    }
}
