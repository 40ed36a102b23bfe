package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The function table is easy to add a new function. function table will
 * automatically recognize a new function.
 *
 */
public class CVFunctionTable implements FunctionParamDefList {

    /**
     * Maps for Function. Keys and values are orders, default names,
     * localized names and CVFunctionInfo.
     */
    protected static HashMap<String, CVFunctionInfo> functionInfoMap;
    protected static HashMap<String, Function> functionMap;
    
    protected static HashMap<String, String> orderDefaultNameMap;
    protected static HashMap<String, String> defaultNameOrderMap;

    protected static HashMap<String, String> functionNameLocaleMap;
    protected static HashMap<String, String> localeNameOrderMap;
    
   	private static int orderedFunctionCount;
   	private static int orderedFunctionMaxIndex;
   	private static volatile boolean functionInfoLoaded;
   	
   	ClassLoader classLoader = null;

    /**
     * Returns whether the locale is Korean, Japanese or Simplified Chinese.
     */
    private final static boolean isCJK(Locale locale) {
      return      "ko".equals(locale.getLanguage())
            ||    "ja".equals(locale.getLanguage())
            || (  "zh".equals(locale.getLanguage())
               && "CN".equals(locale.getCountry()));
    }
    
    private final void confirmFunctionInfo() {
    	
    	// Double-checked lazy load of the static tables, shared by every instance; the second
    	// check inside the lock stops two threads from both loading.
    	if(functionInfoLoaded) 
    	{
			return;
		}

    	synchronized(CVFunctionTable.class)
    	{
	    	if(functionInfoMap != null)
	    	{
	    		return;
	    	}

		    // These maps are filled while the lock is held; the first check only passes once
		    // functionInfoLoaded is set after loading is complete.
		    functionInfoMap = new HashMap<String, CVFunctionInfo>(); //container for all loaded function infos.
		    orderDefaultNameMap = new HashMap<String, String>(); //mapping orderIndex and default name
		    defaultNameOrderMap = new HashMap<String, String>(); //mapping default name and orderIndex
		    
		    Locale appLocale = TFLocale.getApplicationLocale();
		    boolean bAppLocaleCJK = isCJK(appLocale);
		    
		    InputStream is = null;
		    try {
		    	is = CVFunctionTable.class.getResourceAsStream("/com/tf/spreadsheet/doc/resources/FunctionList" + ".txt");
		    	
		        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
		        BufferedReader br = new BufferedReader(isr);
		
	        	String line;
	        	
	        	while((line = br.readLine()) != null)
	        	{
	        		//Skips empty lines, comment lines and lines without any delimiter.
	        		if( line.length() == 0 || line.startsWith("#") || line.indexOf('|') == -1) 
	        		{
	        			continue;
	        		}
	        		
	        		int pos = 0;
	        		int nextPos = -1;
	        		
	        		//parsing FunctionInfo infomation like function type, package name...
	            	nextPos = line.indexOf('|', pos);
	            	String str = line.substring(pos, nextPos);
	            	byte indexType = Byte.parseByte(str);

	            	pos = nextPos + 1;
	            	nextPos = line.indexOf('|', pos);
	            	str = line.substring(pos, nextPos);
	            	byte indexCategory = Byte.parseByte(str);

	            	pos = nextPos + 1;
		            nextPos = line.indexOf('|', pos);
		            
		            String order = line.substring(pos, nextPos);
		            
		            try
		            {
		            	// Only numeric orders are counted; non-numeric orders are still registered
		            	// but do not affect orderedFunctionMaxIndex.
		            	int n = Integer.parseInt(order);
		            	orderedFunctionCount++;
		            	orderedFunctionMaxIndex = Math.max(orderedFunctionMaxIndex, n);
		            }
		            catch(Exception ee)
		            {            		
		            }

	
	            	pos = nextPos + 1;
	            	nextPos = line.indexOf('|', pos);	            	
	            	String name = line.substring(pos, nextPos);

	            	pos = nextPos + 1;
	            	nextPos = line.indexOf('|', pos);
	            	str = line.substring(pos, nextPos);
	            	byte min = Byte.parseByte(str);
	
	            	pos = nextPos + 1;
	            	nextPos = line.indexOf('|', pos);
	            	str = line.substring(pos, nextPos);
	            	short max = Short.parseShort(str);
	            	
	            	// 이후 필드: support, visible, blockStart, blockCount (뒤쪽 필드는 생략 가능)
	            	pos = nextPos + 1;	            	
	            	nextPos = line.indexOf('|', pos);
	    	    	boolean support;
	    	    	int blockStart = 0;
	    	    	int blockCount = 1;
	    	    	boolean visible = true;	    	    	
	    	    	
	    	    	// visible이 0이면 해당함수를 수식 함수 선택 다이얼로그에 보여 주지 않는다. 1이면 보여 준다.
	    	    	if (nextPos >= 0) {
		    	    	str = line.substring(pos, nextPos);
		    	    	support = str.equals("1");
		    	    	pos = nextPos + 1;
	    	    	
		    	    	if (pos < line.length()) {
			    	    	nextPos = line.indexOf('|', pos);
			    	    	if (nextPos >= 0) {
				    	    	str = line.substring(pos, nextPos);
				    	    	visible = str.equals("1");	// 0 이면 visible 아님
				    	    	pos = nextPos + 1;
				    	    	nextPos = line.indexOf('|', pos);
				    	    	// Once visible is followed by '|', blockStart must also end with
				    	    	// '|', otherwise substring gets -1 and throws.
				    	    	blockStart = Integer.parseInt(line.substring(pos, nextPos));
				    	    	pos = nextPos + 1;
				    	    	if (pos < line.length()) {
				    	    		nextPos = line.indexOf('|', pos);
				    	    		blockCount = nextPos >= 0
				    	    				? Integer.parseInt(line.substring(pos, nextPos))
				    	    				: Integer.parseInt(line.substring(pos, line.length()));
				    	    	}
			    	    	} else {
				    	    	str = line.substring(pos, line.length());
				    	    	visible = str.equals("1");	// 0 이면 visible 아님
			    	    	}
		    	    	}
	    	    	} else {
	    	    		str = line.substring(pos, line.length());
	    	    		support = str.equals("1");
	    	    	}
					
			    	// 변경된 FunctionInfo를 선언한다. 
	            	CVFunctionInfo fi = createFunctionInfo(indexType, indexCategory, order, name, min, max, support, visible, blockStart, blockCount);
	            	
	            	// Map에 등록한다.
	            	functionInfoMap.put(order, fi);
	            	
	                orderDefaultNameMap.put(order, name);
	                // The first order seen for a duplicated default name is kept, while
	                // orderDefaultNameMap keeps the last one.
	                if( !defaultNameOrderMap.containsKey(name) )
	                	defaultNameOrderMap.put(name, order);
	        	}
	        	if(is != null)
	        	{
	        		is.close();
	        		is= null;
	        	}
            }
		    catch(Exception e)
		    {
		    	// A parse failure stops loading at that line; entries already read stay in the
		    	// maps and are used as the full table.
		    	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		    }
		    finally 
		    {
		    	if(is != null)
		    	{
		    		try {
						is.close();
					} catch (IOException e) {
					}
		    	}
		    }

		    //If it is not English, Read FunctionList_{locale}.txt
		    boolean bLoad = false;
		    // English UI locales skip the localized list, so bLoad stays false and the fallback
		    // below picks the name map.
		    if(!TFLocale.getUILocale().getLanguage().equals(Locale.ENGLISH.getLanguage()))
		    {
		    	bLoad = true;
		    	
		    	boolean bUILocaleCJK = isCJK(TFLocale.getUILocale());
		    	
			    try {
			    	is = CVFunctionTable.class.getResourceAsStream("/com/tf/spreadsheet/doc/resources/FunctionList" + "_" + TFLocale.getUILocale().toString() + ".txt");
			    	if( is == null )
			    	{
			    		is = CVFunctionTable.class.getResourceAsStream("/com/tf/spreadsheet/doc/resources/FunctionList" + "_" + TFLocale.getUILocale().getLanguage() + ".txt");
			    	}
			    	
			        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			        BufferedReader br = new BufferedReader(isr);
			
		        	String line;
		        	// A new map is created per load, so a half-read localized file leaves a
		        	// partial map that the fallback below replaces.
		        	localeNameOrderMap = new HashMap<String, String>();
		        	while((line = br.readLine()) != null)
		        	{
		        		if( line.length() == 0 || line.startsWith("#") || line.indexOf('|') == -1) //comment line, will be ignored
		        			continue;
		        		
		        		int     pos = -1;
		        		
		        		pos = line.indexOf('|'); //1st '|'
		        		pos = line.indexOf('|', pos+1); //2nd '|'
		        		int start = pos + 1;
		            	pos = line.indexOf('|', start);
		            	String order = line.substring(start, pos);

		            	start = pos + 1;
		            	pos = line.indexOf('|', start);
		            	String localeName = line.substring(start, pos);
		
		            	//currency is localized by locale
		            	if( order.equals("13") ) {
		            		if( bAppLocaleCJK ) { 
			            		if(    "ko".equals(appLocale.getLanguage()) )
			            			localeName = "WON";
			            		else if( "ja".equals(appLocale.getLanguage()) )
		            				localeName = "YEN";
			            		else if( "zh".equals(appLocale.getLanguage()) 
		            				  && "CN".equals(appLocale.getCountry()) )
		            				localeName = "RMB";
		            		} else if(bUILocaleCJK) {
		            			localeName = "DOLLAR";
		            		} 
		            	}
		            	
		            	if( localeNameOrderMap.containsKey(localeName)==false )
		            	{
		            		localeNameOrderMap.put(localeName, order);
		            		// order equals "13" here, so this condition always holds and DOLLAR
		            		// always maps to 204 after the currency line.
		            		if(order.equals("13") && !order.equals("DOLLAR")) {
			            		localeNameOrderMap.put("DOLLAR", "204");
			            	} 
		            	} 
		            	
	            		// Every order in the localized file must exist in the base list; with
	            		// assertions off a missing one throws here and drops the localized load.
	            		CVFunctionInfo fi = functionInfoMap.get(order);
	            		assert(fi != null);
	            		fi.setLocaledName(localeName);	            		
		        	}
		        	
		        	bLoad = true;
		        	
		        	if(is != null)
		        	{
		        		is.close();
		        		is= null;
		        	}
		    	}
			    catch(Exception e)
			    {
			    	bLoad = false;
			    	if(is != null)
			    	{
			    		try {
							is.close();
						} catch (IOException e1) {
						}
			    	}
			    } 
			    finally {
			    	if(is != null)
			    	{
			    		try {
							is.close();
						} catch (IOException e) {
						}
			    	}
			    }
		    }		    
		    
			// If it was fail to load FunctionList_whatever.txt, defaults to English.
			if( !bLoad ) {
				if( "ko".equals(appLocale.getLanguage()) ) {
				    //Use Won as the name of currency for korean application locale
					localeNameOrderMap = getLocaleNameOrderMapOfCJK();
					localeNameOrderMap.put("WON", "13");
	                
					CVFunctionInfo fi = functionInfoMap.get("13");
					fi.setLocaledName("WON");
					
				} else if( "ja".equals(appLocale.getLanguage()) ) {
				    //Use YEN as the name of currency for japanese application locale
					localeNameOrderMap = getLocaleNameOrderMapOfCJK();
					localeNameOrderMap.put("YEN", "13");
					
					CVFunctionInfo fi = functionInfoMap.get("13");
					fi.setLocaledName("YEN");
					
				} else if( "zh".equals(appLocale.getLanguage())
						 && "CN".equals(appLocale.getCountry()) ) {
				    //Use RMB as the name of currency for chinese application locale
					localeNameOrderMap = getLocaleNameOrderMapOfCJK();
					localeNameOrderMap.put("RMB", "13");

					CVFunctionInfo fi = functionInfoMap.get("13");
					fi.setLocaledName("RMB");
					
				} else {
					// Non-CJK fallback shares the default-name map itself, so the two names are
					// resolved from the same map.
					localeNameOrderMap = defaultNameOrderMap;						
				}
			}
			functionInfoLoaded = true;
    	}
    }
    
    private static final HashMap<String, String> getLocaleNameOrderMapOfCJK() {
    	HashMap<String, String> localeNameOrderMap = new HashMap<String, String>();
    	localeNameOrderMap.put("DOLLAR", "204");
    	return localeNameOrderMap;
    }
  
	/**
	 * CVFunctionInfo 인스턴스를 생성한다.
	 *
	 * @return CVFunctionInfo
	 */
	protected CVFunctionInfo createFunctionInfo(byte indexType, byte indexCategory, String order, String name, byte min,
	        short max, boolean support, boolean visible, int blockStart, int blockCount) {
	    return new CVFunctionInfo(indexType, indexCategory, order, name, min, max, support, visible, blockStart, blockCount);
	}
    
    /**
     * Returns the order of the function when it exists and is not an extended function, otherwise -1.
     */
    public final int getBasicFunctionNumber(String name) {
    	// Name lookup resolves localized names first, then default names.
    	CVFunctionInfo fi = getFunctionInfo(-1, name.toUpperCase());
	    
    	if(fi == null) {
			return -1;
		}
    	
    	boolean contains = fi.getType() != CVFunctionInfo.TYPE_EXTENDED;
	    
	    // Only valid when the order is numeric; a non-extended entry with a non-numeric order
	    // throws NumberFormatException.
	    return (contains ? Integer.parseInt(fi.getOrder()) : -1);
    }

    /**
     * get a function
     *
     * @param name
     *            a name of function (it doesn't contain a external file name)
     * @return a function
     */
    public Function getFunction(String name) {
    	
    	if(name == null) {
			return null;
		}
    	
    	CVFunctionInfo fi = getFunctionInfo(-1, name.toUpperCase());
	    
	    if(fi == null) {
			return null;
		}

	    if(!fi.isSupport()) {
			return null;
		}
	    
	    Function function = fi.getFunction();
	    
	    // Functions are created lazily and cached on the info; a null result marks the entry
	    // unsupported so later calls return null without retrying.
	    if(function == null) {
	        String pkg = fi.getPackage();
	    	try {
	
	    	    function = createFunction(pkg);
	            if (function != null) {
	            	fi.setFunction(function);
	            }
	            else
	            {
	                fi.setSupport(false);
	            }
	        }
	        catch (Exception ex)
	        {
	            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
	            TFLog.trace(TFLog.Category.CALC, "function com.tf.calc.doc.func." + pkg + " loading failed");
	        }
	    }

	    return function;
    }
    
	/**
	 * 문자열 형태로 주어진 package 이름을 이용하여, Function 인스턴스를 생성해낸다
	 * 
	 * @param pkg function's package
	 * @return Function function
	 * @exception IllegalAccessException
	 * @exception InstantiationException
	 * @exception ClassNotFoundException
	 */
	public Function createFunction(String pkg) throws IllegalAccessException,
			InstantiationException, ClassNotFoundException {

		try {
			// The class loader is resolved once per table instance by reflection; a missing
			// getClassLoader method or a failing call surfaces as ClassNotFoundException.
			if (classLoader == null) {
				synchronized(this) {
					if(classLoader == null) {

						Class c0 = Class.forName("com.tf.thinkdroid.common.dex.MultiDexSupport");
						
						Method mInitCallback = c0.getMethod("getClassLoader", null);
						classLoader = (ClassLoader) mInitCallback.invoke(null, null);
						
					}
				}
			}
			
			Function f = (Function)classLoader.loadClass("com.tf.spreadsheet.doc.func."+pkg).newInstance();
			System.out.println("createFunction:"+f.getClass().getName());
			return f;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new ClassNotFoundException(pkg);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new ClassNotFoundException(pkg);
		}
	}

    /**
     * get a basic function
     *
     * @param order
     *            function index
     * @return a function
     */
    public Function getBasicFunction(int order) {
    	return getFunction(getBasicFunctionName(order));
    }
    
    /**
     * get the name of a basic function
     *
     * @param order
     *            function index
     */
    public String getBasicFunctionName(int order) {
    	confirmFunctionInfo();
    	
    	CVFunctionInfo fi = functionInfoMap.get(""+order);
    	return fi!=null? fi.getName() : null;
    }
    
    public String getDefaultFunctionName(int order)
    {
    	confirmFunctionInfo();

    	CVFunctionInfo fi = functionInfoMap.get(""+order);
    	return fi!=null? fi.getDefaultName() : null;
    }
    
    public final boolean isBasicFunction(int order) {
    	confirmFunctionInfo();

    	// Uses the highest numeric order, not the count, and excludes that highest order itself.
    	return (order >= 0) && (order < orderedFunctionMaxIndex);
    }
    
    protected String getOrderByFunctionName(String name) {
    	confirmFunctionInfo();
    	
    	// Localized names take priority, so a localized name equal to another function's default
    	// name hides that default name.
    	String og = localeNameOrderMap.get(name);
    	if( og == null )
    		og = defaultNameOrderMap.get(name);
    	
    	return  og;
    }
    
    public final boolean isBasicFunction(String name) {
    	String order = getOrderByFunctionName(name.toUpperCase());

    	boolean ret = true;
    	try{
    		Integer.parseInt(order);
    	} catch(Exception ee) {
    		ret = false;
    	}
        return ret;
    }

    /**
     * get a function name list
     *
     * @return a string array
     */
    public final String[] getFunctionList()
    {
    	confirmFunctionInfo();
    	
    	CVFunctionInfo fi = functionInfoMap.get("13");
    	// When the currency name equals the name at order 204, the currency entry is left out so
    	// the same name is not listed twice.
    	boolean skipCurrency = fi.getName().equals(orderDefaultNameMap.get("204"));

    	List<String> fl = new LinkedList<String>();
        for(Iterator it = functionInfoMap.values().iterator(); it.hasNext();) {
        	fi = (CVFunctionInfo)it.next();
        	if( skipCurrency && fi.getOrder().equals("13") ) {
        		//If currency's name is not localized, don't put currency
        	} else {
        		fl.add(fi.getName());
        	}
        }

        Collections.sort(fl);
        String []s = new String[fl.size()];
        fl.toArray(s);
	    return s;
    }

    /**
     * get a function name list
     * @param category
     *            index of the function category, -1 for all categories
     * @return 조건에 맞는 함수리스트(현지화 함수명)
     */
    public final String[] getFunctionList(int category) {
    	confirmFunctionInfo();
    	
		boolean skipCurrency = false;
		// Category 9 is "text" in CATEGORIES, the category that holds the currency function.
		if( category == -1 || category == 9 ) { //ALL or Text
			CVFunctionInfo fi = functionInfoMap.get("13");
			skipCurrency = fi.getName().equals(orderDefaultNameMap.get("204"));
		}

    	List<String> fl = new LinkedList<String>();
        for(Iterator it = functionInfoMap.values().iterator(); it.hasNext();) {
        	
        	CVFunctionInfo fi = (CVFunctionInfo)it.next();
        	if( fi.isSupport() && fi.isVisible() 
        		&& //If currency's name is not localized, don't put currency
        		  !( skipCurrency && fi.getOrder().equals("13") )
        		&&
        		  ( category == -1 /*ALL*/ || fi.getCategory() == category ) ) {        	
        		fl.add(fi.getName());
        	}
        }
        
    	// collections sort
        Collections.sort(fl);
	    
	    String []s = new String[fl.size()];
        fl.toArray(s);
    
        return s;
    
    }

    /**
     * return a number of maximum parameters of a function
     */
    public final int getMaxParamCount(int order, String functionName) {
    	// Throws NullPointerException when neither order nor name finds an entry.
    	return getFunctionInfo(order, functionName).getMax();
    }
    
    /**
     * return a number of minimum parameters of a function
     */ 
    public final int getMinParamCount(int order, String functionName) {
    	return getFunctionInfo(order, functionName).getMin();
    }
    
    /**
     * getFunctionInfo
     * @param order
     *            function index
     * @return A CVFunctionInfo
     */
    public CVFunctionInfo getFunctionInfo(int order, String name) {
    	confirmFunctionInfo();
    	
    	CVFunctionInfo fi = null;
    	
	    // A non-negative order takes precedence; the name is used only when order is negative.
	    if(order >= 0)
	    {
	    	fi = functionInfoMap.get(""+order);
	    }
	    else if(name != null)
	    {
	    	
	    	String defaultName = name.toUpperCase();	    	
	    	String og = getOrderByFunctionName(defaultName);
	    
	    	fi = functionInfoMap.get(og);
	    }

	    return fi;
    }
    
}
