/*
 * Maps a numeric class ID to a newly built AddlClass subclass for reading these additional-class
 * records, so supporting another class here means adding a case to the switch in create. The
 * factory holds no state. create is static and builds a new object on every call, so getInstance
 * and the private constructor only supply one shared instance to callers that ask for it.
 */
package com.tf.calc.filter.biff;

public final class AddlClassFactory {

    /**
     * the instance of the {@link AddlClassFactory}
     */
    private static final AddlClassFactory instance = new AddlClassFactory();

    /**
     * returns the instance of the {@link AddlClassFactory}.
     * 
     * @return the instance of the {@link AddlClassFactory}
     */
    public static final AddlClassFactory getInstance() {

        return instance;
    }

    /**
     * private constructor to prevent instantiation
     */
    private AddlClassFactory() {

        super();
    }

    /**
     * creates a AddlClass.
     * 
     * @param addlClassID the AddlClass's ID
     * @return an AddlClass, or null for an unknown ID
     */
    public static AddlClass create(short addlClassID) {

        AddlClass addlClass;

        // The IDs are not contiguous. 10, 11, 14, 15, 17, 21, 22, 24, 25, any negative value and
        // anything above 29 all fall to the default. For example, create((short) 10) returns null,
        // so callers must check the result before using it.
        switch (addlClassID) {
        case 0:
            addlClass = new AddlViewClass();
            break;
        case 1:
            addlClass = new AddlFieldClass();
            break;
        case 2:
            addlClass = new AddlHierarchyClass();
            break;
        case 3:
            addlClass = new AddlCacheClass();
            break;
        case 4:
            addlClass = new AddlCacheFieldClass();
            break;
        case 5:
            addlClass = new AddlQsiClass();
            break;
        case 6:
            addlClass = new AddlQueryClass();
            break;
        case 7:
            addlClass = new AddlGrpLevelClass();
            break;
        case 8:
            addlClass = new AddlGroupClass();
            break;
        case 9:
            addlClass = new AddlCacheItemClass();
            break;
        case 12:
            addlClass = new AddlSXruleClass();
            break;
        case 13:
            addlClass = new AddlSXfiltClass();
            break;
        case 16:
            addlClass = new AddlSXDHClass();
            break;
        case 18:
            addlClass = new AddlAutoSortClass();
            break;
        case 19:
            addlClass = new AddlSXMgsClass();
            break;
        case 20:
            addlClass = new AddlSXMgClass();
            break;
        case 23:
            addlClass = new AddlField12Class();
            break;
        case 26:
            addlClass = new AddlSXCondFmtsClass();
            break;
        case 27:
            addlClass = new AddlSXCondFmtClass();
            break;
        case 28:
            addlClass = new AddlSXFilters12Class();
            break;
        case 29:
            addlClass = new AddlSXFilter12Class();
            break;
        default:
            addlClass = null;
        }

        return addlClass;
    }
}
