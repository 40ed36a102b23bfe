package com.tf.show.util;

import com.tf.drawing.IClientData;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.util.Comparator;

/**
 * A set of utility method for dealing with Placeholder value of IShape's client
 * data.
 */
public final class PlaceholderUtil {

    static PhIndexComparator compare = new PhIndexComparator();

    public static PlaceholderProperty getPlaceholderProperty(IShape shape) {
        PlaceholderProperty prop = null;
        if (shape != null) {
            IClientData clientData = null;
            // A ShowAutoShape is read through getOwnClientData rather than getClientData, so only
            // data set on the shape itself is used.
            if (shape instanceof ShowAutoShape) {
                clientData = ((ShowAutoShape) shape).getOwnClientData();
            } else {
                clientData = shape.getClientData();
            }
            // Any other client data type, or none, yields null, and every getter below then falls
            // back to its own default value.
            if (clientData != null && clientData instanceof ShowClientData) {
                prop = ((ShowClientData) clientData).getPlaceholderProperty();
            }
        }
        return prop;
    }

    public static int getPlaceholderType(IShape shape) {
        // Default 0 for shapes without a placeholder property; isPlaceholderByType relies on 0
        // meaning "not a placeholder".
        int result = 0;

        PlaceholderProperty prop = getPlaceholderProperty(shape);
        if (prop != null) {
            result = prop.type;
        }
        return result;
    }

    /**
     * Does nothing when the shape has no placeholder property; no property is created.
     */
    public static void setPlaceholderType(IShape shape, int value) {
        PlaceholderProperty prop = getPlaceholderProperty(shape);
        if (prop != null) {
            prop.type = value;
        }
    }

    public static int getPlaceholderSize(IShape shape) {
        // Returns -1 when there is no placeholder property.
        int result = -1;

        PlaceholderProperty prop = getPlaceholderProperty(shape);
        if (prop != null) {
            result = prop.size;
        }
        return result;
    }

    public static int getPlaceholderIndex(IShape shape) {
        // Returns -2 when there is no placeholder property; isPlaceholderByIndex treats -2 as
        // "unset", and -1 stays a valid stored index.
        int result = -2;

        PlaceholderProperty prop = getPlaceholderProperty(shape);
        if (prop != null) {
            result = prop.idx;
        }
        return result;
    }

    public static void setPlaceholderIndex(IShape shape, int value) {
        PlaceholderProperty prop = getPlaceholderProperty(shape);
        if (prop != null) {
            prop.idx = value;
        }
    }

    public static int getPlaceholderOrient(IShape shape) {
        // Returns -1 when there is no placeholder property.
        int result = -1;

        PlaceholderProperty prop = getPlaceholderProperty(shape);
        if (prop != null) {
            result = prop.orient;
        }
        return result;
    }

    private static int getTextType(IShape shape) {
        int result = -1;

        DefaultStyledDocument doc = getDocument(shape);
        if (doc != null) {
            result = doc.getTextType();
        }
        return result;
    }

    public static int getPlaceholderRole(IShape shape) {
        return getPlaceholderRole(getPlaceholderType(shape));
    }

    /**
     * Maps a placeholder type to a role: 0 for title, 1 for body, 2 for header/footer, and -1 for
     * any other type, including 0 and 15.
     */
    public static int getPlaceholderRole(int phType) {
        int result = -1;

        switch (phType) {
            case 1:
            case 7:
                result = 0; // title
                break;
            case 2:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                result = 1; // body
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                result = 2; // headerFooter
                break;
            default:
                // not a placeHolder.
        }

        return result;
    }

    /**
     * Checks placeholder.
     * 
     * @param shape
     * @return
     */
    public static boolean isPlaceholder(IShape shape) {
        // With no type argument this only requires an assigned index, so a shape with a
        // placeholder property but index -2 does not count as a placeholder.
        return isPlaceholderByIndex(shape, -2147483647);
    }

    /**
     * Checks placeholder. For each argument, -2147483648 matches anything and
     * -2147483647 matches any set value.
     * 
     * @param shape
     * @param phType
     * @param phIdx
     * @param textTypeArg
     * @return
     */
    public static boolean isPlaceholder(IShape shape, int phType, int phIdx, int textTypeArg) {
        // The non-short-circuit & always evaluates both checks; the result is the same as with &&.
        boolean status = (isPlaceholderByType(shape, phType) & isPlaceholderByIndex(shape, phIdx));
        switch (textTypeArg) {
            case -2147483648:
                status &= true;
                break;
            case -2147483647:
                // getTextType returns -1 when the shape has no own client textbox document, so
                // this requires a document to exist.
                status &= (getTextType(shape) != -1);
                break;
            default:
                status &= (getTextType(shape) == textTypeArg);
        }
        return status;
    }

    /**
     * Checks placeholder by its type.
     * 
     * @param shape
     * @return
     */
    public static boolean isPlaceholderByType(IShape shape) {
        return isPlaceholderByType(shape, -2147483647);
    }

    /**
     * Checks placeholder by its type.
     * 
     * @param shape
     * @param phType
     *            phType
     * @return
     */
    private static boolean isPlaceholderByType(IShape shape, int phType) {
        // Type 0 means "no placeholder property", so -2147483647 requires any nonzero type.
        boolean status = true;
        switch (phType) {
            case -2147483648:
                status &= true;
                break;
            case -2147483647:
                status &= (getPlaceholderType(shape) != 0);
                break;
            default:
                status &= (getPlaceholderType(shape) == phType);
        }
        return status;
    }

    /**
     * Checks placeholder by its index.
     * 
     * @param shape
     * @return
     */
    public static boolean isPlaceholderByIndex(IShape shape) {
        return isPlaceholderByIndex(shape, -2147483647);
    }

    /**
     * Index -2 means "no placeholder property"; -2147483648 accepts every shape and -2147483647
     * requires any index other than -2.
     */
    private static boolean isPlaceholderByIndex(IShape shape, int phIdx) {
        boolean status = true;
        switch (phIdx) {
            case -2147483648:
                status &= true;
                break;
            case -2147483647:
                status &= (getPlaceholderIndex(shape) != -2);
                break;
            default:
                status &= (getPlaceholderIndex(shape) == phIdx);
        }

        return status;
    }

    /**
     * Checks whether the specified shape is a title placeholder.
     * 
     * @param shape
     *            the shape
     * @return the result
     */
    public static boolean isTitlePlaceholder(IShape shape) {
        return isTitlePlaceholderType(getPlaceholderType(shape));
    }

    /**
     * Checks whether the specified placeholder type is a title type.
     * 
     * @param phType
     *            phType
     * @return the result
     */
    public static boolean isTitlePlaceholderType(int phType) {
        return getPlaceholderRole(phType) == 0; // title
    }

    /**
     * Checks whether the specified shape is a body placeholder.
     * 
     * @param shape
     * @return the result
     */
    public static boolean isBodyPlaceholder(IShape shape) {
        return isBodyPlaceholderType(getPlaceholderType(shape));
    }

    /**
     * Checks whether the specified placeholder type is a body type.
     * 
     * @param phType
     *            phType
     * @return the result
     */
    public static boolean isBodyPlaceholderType(int phType) {
        return getPlaceholderRole(phType) == 1; // body
    }

    /**
     * Checks whether the specified shape is a header/footer placeholder.
     * 
     * @param shape
     * @return the result
     */
    public static boolean isHeaderFooterPlaceholder(IShape shape) {
        return isHeaderFooterPlaceholderType(getPlaceholderType(shape));
    }

    /**
     * Checks whether the specified placeholder type is a header/footer type.
     * 
     * @param phType
     * @return the result
     */
    public static boolean isHeaderFooterPlaceholderType(int phType) {
        return getPlaceholderRole(phType) == 2; // headerFooter
    }

    /**
     * ShowUtil.getSlide is called before the placeholder check and its result is dereferenced
     * without a null check, so the shape must belong to a slide.
     */
    public static boolean isMasterPlaceholder(IShape shape) {
        Slide slide = ShowUtil.getSlide(shape);
        return isPlaceholder(shape) && slide.isMaster();
    }
    
    public static boolean isLayoutPlaceholder(IShape shape) {
        Slide slide = ShowUtil.getSlide(shape);
        return isPlaceholder(shape) && slide.isLayout();
    }
    
    public static boolean isSlidePlaceholder(IShape shape) {
        Slide slide = ShowUtil.getSlide(shape);
        // A slide placeholder is one on a slide that is neither master nor layout.
        return isPlaceholder(shape) && !slide.isMaster() && !slide.isLayout();
    }
    
    /**
     * Checks whether the specified shape is a text placeholder.
     * @param shape
     * @return the result
     */
    public static boolean isTextPlaceholder(IShape shape) {
        return isTextPlaceholderType(getPlaceholderType(shape));
    }

    /**
     * Checks whether the specified placeholder type is a text placeholder type.
     * 
     * @param phType
     * @return the result
     */
    public static boolean isTextPlaceholderType(int phType) {
        // Types 1 through 9 are text types; type 9 is both a text and an object type.
        boolean result = false;

        switch (phType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Checks whether the specified shape is a object placeholder.
     * 
     * @param shape
     * @return the result
     */
    public static boolean isObjectPlaceholder(IShape shape) {
        return isObjectPlaceholderType(getPlaceholderType(shape));
    }

    /**
     * Checks whether the specified placeholder type is an object type.
     * 
     * @param phType
     *            phType
     * @return the result
     */
    public static boolean isObjectPlaceholderType(int phType) {
        boolean result = false;

        switch (phType) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Checks whether a specified shape is an empty placeholder.
     * 
     * @param shape
     * @return the result
     */
    public static boolean isEmptyPlaceholder(IShape shape) {
        // Empty means: on a master or layout always empty; otherwise empty when there is no own
        // client textbox, no document, or a document of length 0.
        boolean result = false;

        if (!isPlaceholder(shape)) {
            return result;
        }

        Slide slide = ShowUtil.getSlide(shape);
        if (!isPlaceholder(shape)) {
            return false;
        }

        if (slide != null && (slide.isMaster() || slide.isLayout())) { // always return true for MasterSlide or
                                                                        // LayoutSlide
            result = true;
        } else {
            ShowClientTextbox ct = getClientTextbox(shape);
            if (ct != null && ct instanceof ShowClientTextbox) {
                DefaultStyledDocument doc = ct.getDoc();
                if (doc != null) {
                    result = (doc.getLength() <= 0);
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Checks whether a specified shape is a picture placeholder.
     * 
     * @param shape
     * @return the result
     */
    public static boolean isPicturePlaceholder(IShape shape) {
        return getPlaceholderType(shape) == 16;
    }

    /**
     * Checks whether the specified shape is an empty object placeholder.
     * 
     * @param shape
     * @return the result
     */
    public static boolean isEmptyObjectPlaceholder(IShape shape) {
        return (isEmptyPlaceholder(shape) && isObjectPlaceholder(shape));
    }

    /**
     * Checks if the specified shape is a title or body placeholder on a master
     * or layout slide.
     * 
     * @param shape
     *            the shape
     * @return the result
     */
    public static boolean isMasterTitleBodyPlaceholder(IShape shape) {
        return ((isMasterPlaceholder(shape) || isLayoutPlaceholder(shape)) 
                && (isTitlePlaceholderType(getPlaceholderType(shape)) 
                        || isBodyPlaceholderType(getPlaceholderType(shape))));
    }

    /**
     * Returns the text type matched to the specified placeholder property.
     * 
     * @param prop
     *            property of placeholder
     * @return the matched text type, or -1 if there is none
     */
    public static int getMatchedTextType(PlaceholderProperty prop) {
        // A null property is treated as type 0, size 0, which maps to text type 4.
        int phType = 0;
        int phSize = 0;

        if (prop != null) {
            phType = prop.type;
            phSize = prop.size;
        }

        return getMatchedTextType(phType, phSize);
    }

    /**
     * Returns the text type matched to the specified placeholder type and size.
     * 
     * @param phType
     *            phType
     * @param phSize
     *            phSize
     * @return the matched text type, or -1 if there is none
     */
    public static int getMatchedTextType(int phType, int phSize) {
        // Size picks the body text type for types 2 and 9 to 14: 0 gives 1, 1 gives 7, 2 gives 8,
        // and any other size falls through to -1.
        switch (phType) {
            case 1:
                return 0;

            case 7:
                return 6;

            case 8:
                return 5;

            case 2:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                if (phSize == 0) {
                    return 1;
                } else if (phSize == 1) {
                    return 7;
                } else if (phSize == 2) {
                    return 8;
                }
                break;

            // Type 0 and the header/footer types share text type 4.
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 15:
                return 4;

            default:
        }

        return -1;
    }

    /**
     * Returns the DefaultStyledDocument of the given shape.
     * 
     * @param shape
     *            place holder shape
     * @return DefaultStyledDocument
     */
    public static DefaultStyledDocument getDocument(IShape shape) {
        DefaultStyledDocument doc = null;
        ShowClientTextbox ct = getClientTextbox(shape);
        if (ct != null) {
            doc = ct.getDoc();
        }
        return doc;
    }

    /**
     * Returns a ShowClientTextbox value of the given IShape.
     * 
     * @param shape
     *            the shape
     * @return a ShowClientTextbox
     */
    public static ShowClientTextbox getClientTextbox(IShape shape) {
        ShowClientTextbox ct = null;
        // Only ShowAutoShape holds its own client textbox; every other shape yields null.
        if (shape != null && shape instanceof ShowAutoShape) {
            Object value = ((ShowAutoShape) shape).getOwnValue(IShape.CLIENT_TEXTBOX);
            if (value != null) {
                // The value stored under CLIENT_TEXTBOX is cast directly, so it must be a
                // ShowClientTextbox.
                ct = (ShowClientTextbox) value;
            }
        }
        return ct;
    }

    /**
     * Returns a placeholder shape with the specified placeholder type from the specified master slide.
     * If there are more than two shapes with the specified type, return the first shape on the display order.
     * 
     * @param master
     *            the master to find in
     * @param phType
     *            the placeholder type
     * @return matched IShape
     */
    public static IShape findPlaceholderShape(Master master, int phType) {
        IShapeList list = findPlaceholderShapes(master, phType);

        // Takes the first match in shape list order, or returns null when nothing matches.
        return (list.size() > 0) ? list.get(0) : null;
    }

    /**
     * Returns a placeholder shape with the specified placeholder type from the specified slide(master or slide).
     * If there are more than two shapes with the specified type, return the first shape on the display order.
     * 
     * @param slide
     *            specified slide
     * @param phType
     *            specified phType
     * @return the first found shape with the specified type
     * @see #findPlaceholderShapes(Slide, int)
     */
    public static IShape findFirstPlaceholderShape(Slide slide, int phType) {
        IShapeList list = findPlaceholderShapes(slide, phType);

        return (list.size() > 0) ? list.get(0) : null;
    }

    /**
     * Finds the list of placeholder shapes with the specified type from the specified slide(any type).
     * 
     * @param slide
     *            any slide type (slide, master or layout)
     * @param phType
     *            the specified placeholder type
     * @return the list of matched IShape's
     */
    public static IShapeList findPlaceholderShapes(Slide slide, int phType) {
        // A header/footer type must match exactly; title and body types match by role, so any body
        // type finds any body placeholder.
        IShapeList result = new ShapeRange();
        IShapeList shapes = slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            IShape sh = shapes.get(i);
            if (isPlaceholder(sh)) {
                if (PlaceholderUtil.isHeaderFooterPlaceholderType(phType)) {
                    // strict comparison for header/footer
                    if (getPlaceholderType(sh) == phType) {
                        result.add(sh);
                    }
                } else {
                    // title, body are compared with role
                    if (getPlaceholderRole(sh) == getPlaceholderRole(phType)) {
                        result.add(sh);
                    }
                }
            } else if (sh.getResolveParent() != null) {
                IShape resolveParent = sh.getResolveParent();
                if (getPlaceholderRole(resolveParent) == getPlaceholderRole(phType)) {
                    result.add(resolveParent);
                }
            }
        }
        return result;
    }

    /**
     * Returns the placeholder shape on the slide which has the given shape's place holder role and index.
     * 
     * @param slide
     * @param shape
     * @return placeholder shape
     */
    public static IShape findPlaceholderShape(Slide slide, IShape shape) {
        // Placeholders must match both role and index; a non-placeholder shape matches on its
        // resolve parent's role alone, and the shape itself is returned.
        int placeholderType = getPlaceholderType(shape);
        int placeholderIndex = getPlaceholderIndex(shape);

        IShapeList shapes = slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            IShape sh = shapes.get(i);
            if (isPlaceholder(sh)) {
                if (getPlaceholderRole(sh) == getPlaceholderRole(placeholderType)
                        && getPlaceholderIndex(sh) == placeholderIndex) {
                    return sh;
                }
            } else if (sh.getResolveParent() != null
                    && (getPlaceholderRole(sh.getResolveParent()) == getPlaceholderRole(placeholderType))) {
                return sh;
            }
        }
        return null;
    }

    /**
     * Returns an empty placeholder which can insert an object. <br>
     * The selected shapes are searched first, then the whole slide.
     * 
     * @param slide
     *            specified slide
     * @param phType
     *            specified phType
     * @return the first found shape with the specified type
     * @see #findFirstPlaceholderShape(Slide, int)
     */
    public static IShape findObjectPlaceholderToInsert(Slide slide, int phType) {
        IShape result = null;

        // Master and layout slides always yield null, because every placeholder there counts as
        // empty.
        if (!slide.isMaster() && !slide.isLayout()) { // findObjectPlaceholderToInsert is targeted to SlideShow not
                                                        // Master and Layout Slide
            // 1. find a placeholder from the selection.
            result = findObjectPlaceholderToInsert(slide.getShapeList().rangeSelected(), phType);
            if (result != null) {
                return result;
            }

            // 2. find a placeholder from the slide shape list.
            result = findObjectPlaceholderToInsert(slide.getShapeList(), phType);
        }

        return result;
    }

    /**
     * Returns an empty placeholder which can insert an object. <br>
     * 
     * @param list
     *            shapes to search
     * @param phType
     *            specified phType
     * @return the first found shape with the specified type
     * @see #findFirstPlaceholderShape(Slide, int)
     */
    private static IShape findObjectPlaceholderToInsert(IShapeList list, int phType) {
        IShape result = null;

        // The first pass needs an exact type match; the second accepts any empty object
        // placeholder for types 16 and 11, or an empty type 9 placeholder otherwise.
        for (int i = 0; i < list.size(); i++) {
            IShape sh = list.get(i);
            if (isEmptyPlaceholder(sh)) {
                if (getPlaceholderType(sh) == phType) {
                    result = sh;
                    break;
                }
            }
        }

        if (result == null) { // we should start more relaxed criteria, if we don't find with exact phType.
            for (int i = 0; i < list.size(); i++) {
                IShape sh = list.get(i);
                if (isEmptyPlaceholder(sh)) {
                    if (phType == 16
                            || phType == 11) {
                        if (isObjectPlaceholder(sh)) {
                            result = sh;
                            break;
                        }
                    } else if (getPlaceholderType(sh) == 9) {
                        result = sh;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Orders shapes by ascending placeholder index; shapes without a property sort as -2, before
     * index 0.
     */
    private static final class PhIndexComparator implements Comparator {
        public final int compare(Object o1, Object o2) {
            IShape shape1 = (IShape) o1;
            IShape shape2 = (IShape) o2;

            // Subtraction stays in range because stored indexes are expected to be small; indexes
            // near the int limits would overflow and reverse the order.
            return getPlaceholderIndex(shape1) - getPlaceholderIndex(shape2);
        }
    }
}
