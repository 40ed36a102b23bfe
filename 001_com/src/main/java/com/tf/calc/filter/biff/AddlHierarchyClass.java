/*
 * Maps each data-item id read for a hierarchy class to a new AddlClassData subclass, with this
 * class as its parent, and supplies the fixed class name. createData is the one factory: its
 * switch picks a parser type by id, and an id with no case leaves the result null. Many ids share
 * AddlClassStringData and differ only in the label string passed to it.
 */
package com.tf.calc.filter.biff;

/**
 * The class for a HierarchyClass.
 * 
 */
public final class AddlHierarchyClass extends AddlClass {

    @Override
    protected final AddlClassData createData(short dataId) {
        // Because the result starts as null, any id not listed below, such as 2 or 64, comes back
        // to the caller as null.
        AddlClassData data = null;

        switch (dataId) {
            case -1:
                data = new AddlClassEndData(this);
                break;
            case 0:
                data = new AddlClassStringIdData(this);
                break;
            case 1:
                data = new AddlClassVerUpdInvData(this);
                break;
            case 5:
                data = new AddlHierarchyClassPropertyData(this);
                break;
            case 9:
                data = new AddlHierarchyClassFilterMemberData(this);
                break;
            case 36:
                // Ids 29, 31 and 36 through 44 all build the same AddlClassStringData type, and
                // only the label argument differs. Adding another string item therefore means
                // adding one case with a new label.
                data = new AddlClassStringData(this, "SXDMeasureGrp");
                break;
            case 31:
                data = new AddlClassStringData(this, "SXDUserCaption");
                break;
            case 32:
                data = new AddlHierarchyClassIconSetData(this);
                break;
            case 37:
                data = new AddlClassStringData(this, "SXDDisplayFolder");
                break;
            case 38:
                data = new AddlClassStringData(this, "SXDParentKPI");
                break;
            case 39:
                data = new AddlClassStringData(this, "SXDValue");
                break;
            case 40:
                data = new AddlClassStringData(this, "SXDKPIGoal");
                break;
            case 41:
                data = new AddlClassStringData(this, "SXDKPIStatus");
                break;
            case 42:
                data = new AddlClassStringData(this, "SXDKPITrend");
                break;
            case 43:
                data = new AddlClassStringData(this, "SXDKPIWeight");
                break;
            case 44:
                data = new AddlClassStringData(this, "SXDKPITime");
                break;
            case 29:
                data = new AddlClassStringData(this, "SXDSXSetParentUnique");
                break;
            case 63:
                data = new AddlHierarchyClassFilterMember12Data(this);
                break;
            case 65:
                data = new AddlHierarchyClassInfo12Data(this);
                break;
        }

        return data;
    }

    @Override
    protected final String getClassName() {
        // Every call returns the same constant, whatever data items have been created.
        return "SXCHierarchy_";
    }

}
