/*
 * Builds table model objects from nested XML elements by reflection and collects them into a table
 * shape. Each start element creates a child element object and pushes it on a stack. Its class is
 * named by an ElementInfo annotation on the parent class's static field whose value equals the tag
 * name. Each attribute is converted to the type named on the parent class's matching field and
 * then set. On each end, the popped element goes to the table as its properties, grid or next row,
 * or else becomes a child of the new stack top. Elements are only created while the stack is
 * non-empty, so a root must be pushed through pushElement first. The table field must be set
 * before any properties, grid or row element ends.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.util.UnitConverter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Reads table elements into the current table shape.
 */
public final class TableElementReader extends PptxTagAction {

    /**
     * Holds text for a table style ID while it is stored, and is emptied right after each store.
     */
    private StringBuilder strBuff; 
    /**
     * Holds the open elements, with the innermost on top. It is non-empty only while reading is
     * under way.
     */
    private Stack<TableElement> elementStack;

    /**
     * This field is dereferenced when a properties, grid or row element ends, so it must be set
     * before then.
     */
    ShowTableShape table;
    
    public TableElementReader(PresentationMLHandler pHandler) {
        super(pHandler, null);

        strBuff = new StringBuilder();
        elementStack = new Stack<TableElement>();
    }
    

    public final boolean areYouBusy() {
        return elementStack.size() > 0;
    }

    
    @Override
    public final void start(String localName, Attributes attrs) {
        // With an empty stack, nothing is created or pushed, so the tag and its end are both
        // ignored.
        TableElement tEle = peekElement();
        if (tEle != null) {
            tEle = createElement(localName, tEle);
        }
        
        if (tEle != null) {
            if (attrs != null) {
                // Each attribute is handled on its own. A failure is logged and the loop goes on
                // with the next attribute.
                for (int i = 0, len = attrs.getLength(); i < len; i++) {
                    String name = attrs.getLocalName(i);
                    String value = attrs.getValue(i);
                    
                    try {
                        // If the field has no annotation, getTypeNames returns an empty array.
                        // Then [0] throws, the catch below logs the failure, and the attribute is
                        // skipped.
                        Class<?> clazz = Class.forName(getTypeNames(tEle.getClass(), name)[0]);
                        Object attrObj = null;
                        
                        // An enum type must have a static fromValue(String), which is called here
                        // by reflection.
                        if (clazz.isEnum()) {
                            attrObj = clazz.getDeclaredMethod("fromValue", String.class).invoke(null, value);
                        } else if (String.class.equals(clazz)) {
                            attrObj = value;
                        } else if (Integer.class.equals(clazz)) {
                            attrObj = new Integer(value);
                        } else if (Long.class.equals(clazz)) {
                            attrObj = new Long(value);
                        } else if (Float.class.equals(clazz)) {
                            attrObj = new Float(value);
                        } else if (Double.class.equals(clazz)) {
                            attrObj = new Double(value);
                        } else if (Boolean.class.equals(clazz)) {
                            // Only "1" and "true" give true. Any other text, such as "0" or
                            // "false", gives false.
                            attrObj = new Boolean("1".equals(value) || "true".equals(value));
                        } else if (STCoordinate.class.equals(clazz)) {
                            // The text is parsed as a double and converted by UnitConverter with
                            // the codes 3 and 2. The cast then truncates toward zero, so a
                            // converted 914.9 becomes 914.
                            double dValue = Double.valueOf(value);
                            dValue = UnitConverter.convert(dValue, 3, 2);
                            long lValue = (long) dValue;
                            attrObj = STCoordinate.valueOf(Long.valueOf(lValue));
                        } else {
                            // For an unmatched type, attrObj stays null, and null is still passed
                            // to setAttribute below.
                            TFLog.debug(TFLog.Category.SHOW, "Failed to find attribute type");
                        }
                        
                        tEle.setAttribute(name, attrObj);
                        
                    } catch(Exception e) {
                        TFLog.debug(TFLog.Category.SHOW, 
                                "Failed to put attribute '" + name + "=" + value + "' to '" + tEle.getName() + "(" + tEle.getClass() + ")'.");
                    }
                }
            }
            
            // The element is pushed even if some of its attributes failed, so its end tag still
            // finds it.
            pushElement(tEle);
        }
    }
    
    @Override
    public final void end(String localName) {
        TableElement element = peekElement();
        if (element != null) {
            String tagName = element.getName();
            // An end whose name differs from the top belongs to a tag whose start created nothing.
            // Ignoring it keeps the stack aligned with the open tags.
            if (!tagName.equals(localName)) {
                return;
            }
            
            TableElement tElement = !elementStack.isEmpty() ? elementStack.pop() : null;
            // Properties, grid and rows go straight into the table and are not attached to their
            // parent. Rows are appended in document order.
            if (tElement instanceof TableProperties) {
                table.setTableProperties((TableProperties) tElement);
                
            } else if (tElement instanceof TableGrid) {
                table.setTableGrid((TableGrid) tElement);
                
            } else if (tElement instanceof TableRow) {
                table.getTableRowList().add((TableRow) tElement);
                
            } else {
                // When the last element is popped the stack is empty, so the element is attached
                // nowhere.
                element = peekElement();
                if (element != null) {
                    element.addChildElement(tElement);
                }
            }
            
        } else {
            TFLog.debug(TFLog.Category.SHOW, "AnimationTagAction.end(): Cannot find element for '" + localName + "'.");
        }
    }
    
    @Override
    public final void characters(String ch) {
        
        TableElement tEle = elementStack.peek();
        // Only text inside a TableStyleID is kept. The buffer is emptied after each call, so the
        // ID becomes the text of the latest call alone.
        if(tEle instanceof TableStyleID){
            strBuff.append(ch);
            
            TableStyleID table = (TableStyleID) tEle;
            table.setTableStyleID(strBuff.toString());
            strBuff.delete(0, strBuff.length());            
        }
    }

    /**
     * Resets the stack and buffer for reuse. The table field is left as it is.
     */
    public final void clearStack() {
        elementStack.clear();
        strBuff.delete(0, strBuff.length());
    }
    
    public final TableElement peekElement() {
        return !elementStack.isEmpty() ? elementStack.peek() : null;
    }
    
    void pushElement(TableElement element) {
        elementStack.push(element);
    }

    /**
     * Any failure returns null: a missing annotation, an unknown class, no public constructor
     * taking the tag name, or a class that is not a TableElement. The start method then ignores
     * the tag.
     */
    private static TableElement createElement(String localName, TableElement parentNode) {
        TableElement element = null;
        
        try {
            element = (TableElement)
                    Class.forName(getTypeNames(parentNode.getClass(), localName)[0])
                    .getConstructor(String.class).newInstance(localName);    
            
        } catch(Exception e) {
            TFLog.debug(TFLog.Category.SHOW, "Failed to create element object for '" + localName);
        }
        
        return element;
    }
    
    /**
     * The result has the base type name first and any parameter names after it. It is an empty
     * array when no static field matches or the field has no ElementInfo annotation.
     */
    private static String[] getTypeNames(Class<? extends TableElement> clazz, String path) {
        String[] typeNames = null;
        
        Field f = findStaticField(clazz, path);
        if (f != null) {
            ElementInfo elmI = f.getAnnotation(ElementInfo.class);
            if (elmI != null) {
                String s = elmI.value();
                
                // "Type<Param1, Param2>" -> { "Type", "Param1", "Param2" }
                int startIdx = s.indexOf('<');
                int endIdx = s.lastIndexOf('>');
                
                // The string is split only when '<' has at least one character before it and '>'
                // is the last character. So "<X>" or "A<B>C" stays whole as a single name.
                if (startIdx > 0 && endIdx == s.length()-1) {
                    String elementName = s.substring(0, startIdx);
                    String s$ = s.substring(startIdx+1, endIdx);
                    String[] parameters = s$.split(",");
                    typeNames = new String[parameters.length+1];
                    
                    typeNames[0] = elementName;
                    for (int i = 0, len = parameters.length; i < len; i++) {
                        typeNames[i + 1] = parameters[i].trim();
                    }
                    
                } else {
                    typeNames = new String[] { s };
                }
            }
        }
        
        // The method never returns null, so callers can index it. But [0] throws on the empty
        // array.
        return typeNames != null ? typeNames : new String[0];
    }

    /**
     * Checks only the class's own declared static fields, not inherited ones. It returns the first
     * field whose value equals the given one, in reflection order.
     */
    private static Field findStaticField(Class<?> clazz, Object value) {
        for (Field f : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                
                boolean accessible = f.isAccessible();
                // Access is turned on for a moment so private constants can be read. The finally
                // block restores the earlier flag even when the read fails.
                f.setAccessible(true);
                
                try {
                    Object fieldValue = f.get(null);
                    if (fieldValue != null && fieldValue.equals(value)) {
                        return f;
                    }

                } catch (IllegalArgumentException e) {
                    // not readable, skip this field
                } catch (IllegalAccessException e) {
                    // not readable, skip this field
                } finally {
                    f.setAccessible(accessible);
                }
            }
        }
        
        return null;
    }

}
