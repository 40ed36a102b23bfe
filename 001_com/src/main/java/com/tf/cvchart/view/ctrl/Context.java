/*
 * Builds the chart's top-level controller children. It loads the Groups node first, then gathers
 * pieces from each AxisGroup into four bucket nodes for plot areas, renders, post-renders and axis
 * titles. A data table node is added last when allowed. Because canDrawDataTable and the other
 * helpers reach the Groups child through indexGroups, they need loadChildren to have run.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.Node;

/**
 * represents the <code>ContextBlock</code>
 * 
 */
public final class Context extends CompositeNode
{
    /**
     * Both index fields hold the child position from add; resetAllIndex sets them back to -1.
     */
    private int indexDataTable = -1; ///-1 means not exists.

    private int indexGroups = -1;
  
    public Context(Node model, AbstractNode parent) {
        super(model, parent);
    }

    /**
     * {@inheritDoc}
     */
    public final void loadChildren() {
        removeAll();
        ChartDoc chartDoc = (ChartDoc) model;
        
        // Groups must come first: getGroups is used in the loop below and by isDataTableExist.
        Groups groups = new Groups(chartDoc, this);
        indexGroups = add(groups);

        groups.loadChildren();
        
        // The buckets only collect references; add just appends, so each gathered node stays a
        // child of its AxisGroup too.
        NullCompositeNode plotAreaNodes = new NullCompositeNode(null, this);
        NullCompositeNode renderNodes = new NullCompositeNode(null, this);
        NullCompositeNode postRenderNodes = new NullCompositeNode(null, this);
        NullCompositeNode titleNodes = new NullCompositeNode(null, this);

        Groups groupsview = getGroups();
        int groupViewCount = groupsview.getChildCount();

        for (int i = 0; i < groupViewCount; i++) {
            AxisGroup groupView = (AxisGroup) groupsview.getChild(i);
            plotAreaNodes.add(groupView.getPlotArea());
            
            // The plot area bucket gets both the plot area and the group's prev-render node, in
            // that order for each group.
            NullCompositeNode child = (NullCompositeNode) groupView.getChild(groupView.indexNullPrevRenders);
            

            plotAreaNodes.add(child);

            renderNodes.add(groupView.getGroupOfRender());
            
            NullCompositeNode postRenders = (NullCompositeNode) groupView.getChild(groupView.indexNullPostRenders);
            postRenderNodes.add(postRenders);
            
            // Titles are collected only for those of axes 0, 1 and 2 that exist.
            if (groupView.getAxisTitle((byte) 0) != null) {
                titleNodes.add(groupView.getAxisTitle((byte) 0));
            }

            if (groupView.getAxisTitle((byte) 1) != null) {
                titleNodes.add(groupView.getAxisTitle((byte) 1));
            }

            if (groupView.getAxisTitle((byte) 2) != null) {
                titleNodes.add(groupView.getAxisTitle((byte) 2));
            }
        }
        
        // Buckets are appended right after Groups, so they take positions 1 to 4 without stored
        // index fields.
        add(plotAreaNodes);
        add(renderNodes);
        add(postRenderNodes);
        add(titleNodes);
        
        if (isDataTableExist()) {
            indexDataTable = add(new DataTable(chartDoc.getDataTable(), this));
            getDataTableView().loadChildren();
        }
    }

    /**
     * 
     * @return whether is exist dataTable.
     */
    public final boolean isDataTableExist() {
        // Needs both a data table in the document and a pass from canDrawDataTable.
        return ((ChartDoc) model).getDataTable() != null && canDrawDataTable();
    }

    /**
     * 
     * @return DataTable node.
     */
    public final DataTable getDataTableView() {
        return (DataTable) getChild(indexDataTable); 
    }

    /**
     * 
     * @return the GrousView which has the GroupView, AxisView
     * ....
     */
    public final Groups getGroups() {
        return (Groups) getChild(indexGroups);
    }

    /**
     * @param index
     * @return the GroupView of the chart.
     */
    public final AxisGroup getGroupViewAt(int index) {
        return ((AxisGroup)getGroups().getChild(index));
    }
    
    /**
     * @return whether the chart can draw data table.
     * If Any one exist the drawByGroup ChartFormat, can't draw DataTable.
     */
    public final boolean canDrawDataTable() {
        // Returns false as soon as any chart format in any axis group has a type outside 0, 1, 2,
        // 3, 6 and 7; with no groups or no formats it returns true.
        Groups drawByGroups = getGroups();
        int count = drawByGroups.getChildCount();
        for (int i = 0; i < count; i++) {
            AxisGroup drawByGroup = (AxisGroup) drawByGroups.getChild(i);
            GroupOfChartFormat fmts = drawByGroup.getGroupOfRender();
            for(int j=0; j<fmts.getChildCount(); j++){
                ChartFormat fmt = (ChartFormat) fmts.getChild(j);
                
                if (!(fmt.getChartFormatDoc().getType() == 0
                        || fmt.getChartFormatDoc().getType() == 1
                        || fmt.getChartFormatDoc().getType() == 6
                        || fmt.getChartFormatDoc().getType() == 7
                        || fmt.getChartFormatDoc().getType() == 2 || fmt.getChartFormatDoc()
                        .getType() == 3))
                    return false;
            }

        }
        return true;
    }

    public final boolean hasHorizontalBarGroup() {
        Groups drawByGroups = getGroups();
        int count = drawByGroups.getChildCount();
        for (int i = 0; i < count; i++) {
            AxisGroup drawByGroup = (AxisGroup) drawByGroups.getChild(i);
            // Only the first render view of each axis group is checked.
            ChartFormat fmt = drawByGroup.getRenderView(0);
            if(fmt.getChartFormatDoc().isHorizontalBarChart())
                return true;
        }

        return false;
    }

    @Override
    public final void resetAllIndex()
    {
        indexDataTable = -1;
        indexGroups = -1;
    }

}
