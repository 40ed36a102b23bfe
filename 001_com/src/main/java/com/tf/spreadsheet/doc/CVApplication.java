/*
 * Keeps a static registry of named application objects plus one current instance in APPLICATION,
 * which getStaticApplication, setApplication and getInstance read or replace. Each instance holds
 * a list of contexts, with the last one added treated as active. It also holds an encoding taken
 * from the default charset of the application locale. The collator is static, shared by all
 * instances and built on first use for the UI locale, and both character width methods return a
 * fixed 9.
 */
package com.tf.spreadsheet.doc;

import com.tf.common.i18n.TFCharset;
import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.util.Collator;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Represents an application.
 */
public class CVApplication implements CVEventListener{

    /** instances for singleton per application */
    protected static volatile ArrayList instances = new ArrayList();
    /**
     * Volatile so that the unlocked first check in getStaticApplication sees a fully published
     * instance.
     */
    protected static volatile CVApplication APPLICATION;    
    /**
     * context 목록.
     */
    protected ArrayList contexts = new ArrayList();

    /**
     * 가장 최근에 추가된 context.
     */
    protected CVContext activeCotext;

    // **********************************************
    // variables
    // **********************************************
    
    protected String name;
    
    /** Encoding */
    private String encoding;
    
    /** Collator */
    private static Collator collator; 

    /**
     * application의 context 정보를 담고 있는 map.
     */
    private Map applicationContext = new Hashtable();

    
    // **********************************************
    // constructor
    // **********************************************
    
    /**
     * Constructor.
     * singleton per application.
     */
    public CVApplication(String name) {
        this.name = name;
        this.encoding = TFCharset.getDefaultCharset(TFLocale.getApplicationLocale()).getName();
    }
    
	public static CVApplication getStaticApplication() {
		// The lock is taken only when the current instance is missing or has a different name. The
		// test is repeated inside the lock so that two threads cannot both replace it.
		if (APPLICATION == null || !APPLICATION.name.equals("CMCalc")) {
			synchronized (CVApplication.class) {
				if (APPLICATION == null || !APPLICATION.name.equals("CMCalc")) {
					APPLICATION = getInstance("CMCalc");
				}
			}
		}
		return APPLICATION;
	}
    
    public static synchronized void setApplication(CVApplication app) {
		if (app == APPLICATION) {
			return;
		}

		boolean contain = false;
		// CVApplication does not override equals, so for it this is an identity check and the same
		// object is registered only once.
		for (int i = 0; i < instances.size(); i++) { // 중복되지 않은 경우에만 넣음.
			if (((CVApplication) instances.get(i)).equals(app)) {
				contain = true;
				break;
			}
		}
		if (!contain) {
			instances.add(app);
		}
		APPLICATION = app;
    }
    
    /**
     * get collator.
     * @return the collator.
     */
    public static Collator getCollator() {
        // Built on the first call and then reused by every instance.
        if(collator == null){
            collator = Collator.getInstance(TFLocale.getUILocale());
        }
        return collator;
    }
    
	public static CVApplication getInstance() {
		return APPLICATION;
	}

    private synchronized static CVApplication getInstance(String name) {
        CVApplication application;

        // The first registered instance with a matching name is returned. Otherwise a new one is
        // created and registered, so later calls with that name find it.
        int size = instances.size();        
        for(int i = 0; i < size ; i++){
        	application = (CVApplication)instances.get(i);
            if (application.name.equals(name)) return application;
        }
        
        application = new CVApplication(name);
        instances.add(application);
        return application;
    }

    /**
     * application의 특정 컨텍스트 데이터를 읽어옴.
     */
    public final Object getContextData(Object key) {
        return applicationContext.get(key);
    }
    
    // **********************************************
    // add/get context
    // **********************************************
   
    public final void addContext(CVContext context){
        contexts.add(context);
        // The context added last becomes the active one.
        activeCotext = context;
    }
    public final int getContextCount(){
        return contexts.size();
    }
    public final CVContext getContext(int index){
        return (CVContext)contexts.get(index);
    }
    
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}

	// **********************************************
    // Encoding(Language) 관리
    // - 생성시 application locale의 기본 charset으로 설정
    // **********************************************
    public final String getEncoding() {
        return encoding;
    }

    /**
     * set encoding
     */
    public final void setEncoding(String encoding) {
        this.encoding = encoding;
    }
	public String getDefaultDirectory() {
		return null;
	}

	/**
	 * get the average character width of the system.
	 */
	public double getAverageCharacterWidth() {
		return 9d;
	}
	
	public double getCharacterWidth(CellFont font) {
        return 9d;
    }

	public static Dimension getOrgChartSizeOfChartSheet() {
		return new Dimension(800, 600);
	}
    
    protected Runnable exitHook = null;
}
