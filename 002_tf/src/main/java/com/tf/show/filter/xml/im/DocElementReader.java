/*
 * Builds a tree of DocElement objects from tag start, end and text events, using a stack whose top
 * is the element being filled. reset seeds the stack with a root. start creates a child of the top
 * element by reflection and pushes it. end pops the top when the names match and appends it to the
 * new top. Child classes and attribute types come from static fields of the element class whose
 * values equal the tag or attribute name and that carry an Information annotation.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSRgbColorTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSchemeColorTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSolidColorFillPropertiesTagHandler;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.Information;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.StringElement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * {@link DocElement}들을 읽어냅니다.
 */
public final class DocElementReader extends PptxTagAction
{
    /** 읽은 DocElement를 담아두는 스택 */
    Stack<DocElement> stack = new Stack<DocElement>();

    /**
     * Constructor
     */
    public DocElementReader(final PresentationMLHandler pHandler)
    {
        super(pHandler, null);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(final String qName, final Attributes attrs)
    {
        DocElement parent = peekElement();
        DocElement child = null;
        
        // Without a parent nothing is created, so tags that arrive before reset or after the root
        // has closed are ignored.
        if(parent!=null)
        {
            child = createElement(qName, parent);
        }
        
        // A child that could not be built is not pushed. Its end then sees the parent on top and
        // is skipped, unless the parent has the same name.
        if(child!=null)
        {
            putAttributes(child, attrs);
            pushElement(child);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void end(String qName)
    {
        DocElement child = peekElement();
        if(child!=null)
        {
            String cName = child.getName();
            
            // Only an end whose name equals the top element's name closes it. An end for a tag
            // that was never pushed leaves the stack as it is.
            if(cName.equals(qName))
            {
                if(!stack.isEmpty())
                {
                    child = stack.pop();
                }
                else
                {
                    child = null;
                }
                
                // The element below the popped one is its parent. The root pushed by reset has
                // none, so it is appended nowhere and stays reachable only through the reference
                // given to reset.
                DocElement parent = peekElement();
                if(parent!=null)
                {
                    parent.appendChildNode(child);
                }
                
                // The color comes from whichever DrawingML handler pHandler reports as last. Any
                // handler other than the three color types, or none, logs a warning and stores
                // null.
                if(child instanceof CustomElement)
                {
                    CustomElement customChild = (CustomElement)child;
                    DrawingMLTagHandler lastTagHandler = pHandler.getLastDrawinghHandler();
                    if (lastTagHandler instanceof DrawingMLCTSolidColorFillPropertiesTagHandler)
                    {
                        DrawingMLMSOColor msoColor = ((DrawingMLCTSolidColorFillPropertiesTagHandler)lastTagHandler).msoColorContext.getResultMSOColor();
                        customChild.setObject(msoColor);
                    }
                    else if (lastTagHandler instanceof DrawingMLCTSchemeColorTagHandler)
                    {
                        DrawingMLMSOColor msoColor = ((DrawingMLCTSchemeColorTagHandler)lastTagHandler).msoColorContext.getResultMSOColor();
                        customChild.setObject(msoColor);
                    }
                    else if (lastTagHandler instanceof DrawingMLCTSRgbColorTagHandler)
                    {
                        DrawingMLMSOColor msoColor = ((DrawingMLCTSRgbColorTagHandler)lastTagHandler).msoColorContext.getResultMSOColor();
                        customChild.setObject(msoColor);
                    }
                    else
                    {
                        TFLog.warn(TFLog.Category.SHOW, "Cannot handle drawing object: " +  lastTagHandler);
                        customChild.setObject(null);
                    }
                }
                else if(child instanceof CTEmbeddedWAVAudioFile)
                {
                    CTEmbeddedWAVAudioFile custChild = (CTEmbeddedWAVAudioFile)child;
                    // This runs at the element's end, so its attributes and any children closed
                    // before it are already in place when the sound object is built.
                    custChild.setCustomObject(SoundElementReader.readSoundElement(pHandler, custChild));
                }
            }
        }
        else
        {
            // Reached when the stack is empty, such as an end after the root was popped or before
            // any reset.
            TFLog.warn(TFLog.Category.SHOW, "AnimationTagAction.end(): Cannot find element for '" + qName + "'.");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void characters(String data)
    {
        DocElement child = peekElement();
        // Text only reaches a StringElement on top of the stack. Text inside other elements, or
        // with an empty stack, is dropped.
        if(child instanceof StringElement)
        {
            child.setTextContent(data);
        }
    }
    
    /**
     * 새로 읽기 위해서 스택을 초기화 합니다.
     * @param element 스택의 첫번째 원소
     * @param attrs element에 대한 속성정보
     */
    public final void reset(DocElement element, Attributes attrs)
    {
        // Clearing first drops whatever an earlier, unfinished read left on the stack.
        stack.clear();
        putAttributes(element, attrs);
        pushElement(element);
    }
    
    /**
     * 스택의 최상위에 있는 객체를 반환합니다.
     * @return 스택의 최상위 객체
     */
    public final DocElement peekElement()
    {
        DocElement result = null;
        // An empty stack yields null rather than an exception, and start and end treat null as no
        // active read.
        if(!stack.isEmpty())
        {
            result = stack.peek();
        }
        return result;
    }
    
    /**
     * 스택의 최상위로 DocElemet를 넣습니다.
     * @param element 넣길 원하는 DocElement
     */
    private void pushElement(DocElement element)
    {
        stack.push(element);
    }
   
    /**
     * parent의 자식으로 주어진 qName 인 자식 Element를 생성해냅니다.
     * @param qName 생성하길 원하는 Element의 이름
     * @param parent 부모 Element
     * @return parent의 자식으로 qName 이란 이름을 가지는 Element를 생성합니다.
     */
    private static DocElement createElement(final String qName, final DocElement parent) {
        DocElement result = null;
        try
        {
            // The first listed type must be a class name Class.forName can load, with a public
            // constructor taking the tag name. With no matching field the array is empty and
            // indexing it throws, which ends in the catch below and a null result.
            final String[] cInfo = getTypeNames(parent.getClass(), qName);
            result = (DocElement)Class.forName(cInfo[ 0 ]).getConstructor(String.class).newInstance(new Object[]{qName});
            
        }
        catch(final Exception e)
        {
            e.printStackTrace();
            TFLog.warn(TFLog.Category.SHOW, "Failed to create element object for '"
                    + qName + "' in '" + parent.getName()
                    + "'.");
        }
        return result;
    }

    /**
     * 주어진 attrs에 있는 속성정보를 주어진 Element로 넘깁니다.  
     * @param element 속성정보를 넘기고자 하는 Element
     * @param attrs Element가 가지고 있는 속성정보
     */
    private static void putAttributes(final DocElement element, final Attributes attrs)
    {
        if (attrs != null)
        {
            for (int i = 0; i < attrs.getLength(); ++i)
            {
            	// The local name is used, so a prefixed attribute such as r:id is matched as id.
            	final String qName = attrs.getLocalName(i);
                final String val = attrs.getValue(i);
                try
                {
                	final String[] cInfo = getTypeNames(element.getClass(), qName);
                    // An attribute the element does not declare (no type, such as the p14:dur
                    // of a transition) is skipped. One bad value is logged and skipped. The rest
                    // are still applied.
                    if(cInfo.length > 0)
                    {
                        // The type is looked up on the element's own class, and only the first
                        // name in the list is used.
                        element.setAttributeValue(qName, parseValue(val, Class.forName(cInfo[ 0 ])));
                    }
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                    TFLog.warn(TFLog.Category.SHOW, "Failed to put attribute '"
                            + qName + "=" + val + "' to '" + element.getName() + "("
                            + element.getClass() + ")'.");
                }
            }
        }
    }

    /**
     * <class>-separated type names. '&lt;'는 첫 글자가 아니어야 하고 '&gt;'는 반드시 마지막 글자이어야 한다.
     * 
     * ex) CT_TextPoint,CT_TextPara or CT_TLCommonMediaNodeData<CT_TLMediaNodeAudio,CT_TLMediaNodeVideo> 등
     */
    private static String[] getTypeNames(Class<? extends DocElement> clazz, String attr)
    {
        String[] result = null;
        // The field is found by its value, not its name, so the tag or attribute name must equal
        // the string held by a static field.
        Field field = findStaticField(clazz, attr);
        if(field!=null)
        {
            Information info = field.getAnnotation(Information.class);
            if(info!=null)
            {
                String value = info.value();
                
                int start = value.indexOf('<');
                int end = value.lastIndexOf('>');
                // The list form needs '<' after the first character and '>' as the very last one.
                // For CT_A<CT_B, CT_C> start is 4 and end is the last index, giving CT_A, CT_B and
                // CT_C with the spaces trimmed.
                if(start>0 && end==value.length()-1)
                {
                    String major = value.substring(0, start);
                    String minor = value.substring(start+1, end);
                    
                    String[] elms = minor.split(",");
                    result = new String[elms.length+1];
                    result[0] = major;
                    for(int i=0;i<elms.length;++i)
                    {
                        result[i+1] = elms[i].trim();
                    }
                }
                else
                {
                    // Any other value, including one starting with '<' or with text after '>', is
                    // returned whole as the only entry.
                    result = new String[]{value};
                }
            }
        }
        if(result == null)
        {
            // Callers get an empty array, never null, when the field or its annotation is missing.
            result = new String[0];
        }
        return result;
    }

    /**
     * clazz 클래스에서 value가 선언되어 있는 static field를 찾습니다.
     * @param clazz value가 선언되어 있는지 확인하고자 하는 Class
     * @param value 찾기를 원하는 값
     * @return value라는 값을 가진 static field, 없으면 null
     */
    private static Field findStaticField(Class<?> clazz, Object value)
    {
        Field field = null;
        
        // getDeclaredFields covers only this class, so static fields inherited from a superclass
        // are never matched.
        Field[] fields = clazz.getDeclaredFields();
        for(int i=0;i<fields.length;++i)
        {
            Field f = fields[i];
            if(Modifier.isStatic(f.getModifiers()))
            {
                // The earlier accessibility flag is saved and restored in finally, so each field's
                // flag ends as it was found.
                boolean ac = f.isAccessible();
                try
                {
                    f.setAccessible(true);
                    Object v = f.get(null);
                    // The first match wins. The JDK does not specify the order of
                    // getDeclaredFields, so the pick between two fields with the same value is not
                    // fixed.
                    if(v!=null && v.equals(value))
                    {
                        field = f;
                        break;
                    }
                }
                catch(IllegalArgumentException e)
                {
                    // ignore
                }
                catch(IllegalAccessException e)
                {
                    // ignore
                }
                finally
                {
                    f.setAccessible(ac);
                }
            }
        }
        
        return field;
    }

    /**
     * 문자열 valStr를 타입이 type인 형식으로 변환시킵니다.
     * @param valStr 변환할 문자열
     * @param type 변환시키고자 하는 형태
     * @return String으로 표현된 Value가 우리가 원하는 type의 객체
     * @throws Exception
     */
    private static Object parseValue(final String valStr, final Class<?> type) throws Exception
    {
        Object retVal = null;
        if (type.isEnum())
        {
            
            // The enum must declare a static fromValue(String). A missing method, or an exception
            // inside it, propagates to putAttributes, which logs it and skips that attribute.
            final Method m = type.getDeclaredMethod("fromValue", new Class[] { String.class });
            retVal = m.invoke(null, new Object[] { valStr });
        }
        else if (String.class.equals(type))
        {
            retVal = valStr;
        }
        else if (Integer.class.equals(type))
        {
            // Malformed text throws NumberFormatException here, as in the other numeric branches,
            // and putAttributes then skips only that attribute.
            retVal = new Integer(valStr);
        }
        else if (Short.class.equals(type))
        {
            retVal = new Short(valStr);
        }
        else if (Long.class.equals(type))
        {
            retVal = new Long(valStr);
        }
        else if (Float.class.equals(type))
        {
            retVal = new Float(valStr);
        }
        else if (Double.class.equals(type))
        {
            retVal = new Double(valStr);
        }
        else if (Boolean.class.equals(type))
        {
            // Only the exact strings 1 and true give true. Anything else, including True, gives
            // false without an exception.
            retVal = new Boolean("1".equals(valStr) || "true".equals(valStr));
        }
        else if (BigInteger.class.equals(type))
        {
            retVal = new BigInteger(valStr);
        }
        else if (BigDecimal.class.equals(type))
        {
            retVal = new BigDecimal(valStr);
        }
        else if(Byte.class.equals(type))
        {
            retVal = new Byte(valStr);
        }
        else if (AnimTime.class.equals(type))
        {
            retVal = new AnimTime(valStr);
        }
        else if(AnimPercentage.class.equals(type))
        {
            retVal = AnimPercentage.valueOf(valStr);
        }
        else if(Date.class.equals(type))
        {
            // parse may stop before the end of the text under either pattern. Characters after a
            // match, such as a zone suffix, are then ignored, and the time is read in the default
            // time zone.
            try
            {
                // The document timestamp pattern is tried first, then the default locale pattern.
                // When both fail, the ParseException is thrown to the caller.
                retVal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(valStr);
            }
            catch (ParseException e)
            {
                retVal = new SimpleDateFormat().parse(valStr);
            }
        }
        else if(STRelationshipId.class.equals(type))
        {
        	retVal = new STRelationshipId(valStr);
        }
        else if(Object.class.equals(type))
        {
            retVal = valStr;
        }
        else
        {
            // An unrecognised type yields null, and putAttributes still passes that null to
            // setAttributeValue.
            retVal = null;
        }
        
        return retVal;
    }

}
