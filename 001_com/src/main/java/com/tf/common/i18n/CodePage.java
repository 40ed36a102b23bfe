/*
 * Maps numeric code pages to Java charset names through a table built on first use, and works out
 * a default code page for the application or system locale. toJavaCharsetName builds the table if
 * needed and reads from it. getCodePage computes a code page once per kind through setupCodePage
 * and keeps it in a static field, where -1 means not yet computed. setupCodePage gets the locale
 * from TFLocale by kind, then walks an ordered chain of locale checks, with one set of values off
 * Mac and another on Mac. Every value setupCodePage can return has a non-null name in the table,
 * so passing getCodePage's result to toJavaCharsetName yields a charset name.
 */
package com.tf.common.i18n;

import com.tf.common.util.TFSystemInfo;

import java.util.HashMap;
import java.util.Locale;

public class CodePage {
    
    
    /**
     * Stays null until the first toJavaCharsetName call builds it. Some keys are stored with a
     * null value, so a null from get can't tell an unlisted code from a listed one that has no
     * name.
     */
    private static HashMap<Integer, String> cp2JCharsetMap = null;
    
    
    /**
     * Kinds accepted by getCodePage, where any other int throws IllegalArgumentException.
     * APPLICATION reads the application locale and SYSTEM reads the system locale.
     */
    public static final int APPLICATION = 0;  
    public static final int SYSTEM = 1;  
    
    
    /**
     * Per-kind caches for setupCodePage's result, with -1 as the unset marker. setupCodePage never
     * returns -1, so after the first call for a kind the stored value is returned without
     * recomputing.
     */
    private static int applicationCodePage = -1;
    private static int systemCodePage = -1;
    
    
    
    /**
     * Builds the table on the first call, then does a plain lookup. For example, 1252 gives
     * "Cp1252", 709 gives null because it is listed without a name, and 99999 also gives null
     * because it is absent.
     */
    public static String toJavaCharsetName(int codePage) {
        
        if(cp2JCharsetMap == null) {
            
            cp2JCharsetMap = createCP2JCharsetMap();
        }
        
        
        // Boxing gives a key equal by value to the table's Integer keys, so any entry with the
        // same number matches.
        return cp2JCharsetMap.get(new Integer(codePage));
    }
    
    
    
    /**
     * Same lookup for a code page given as decimal text, so "1252" gives "Cp1252". Integer.valueOf
     * throws NumberFormatException for null or non-numeric text, including text with surrounding
     * spaces such as " 1252", before the table is touched.
     */
    public static String toJavaCharsetName(String codePage) {
        
        if(cp2JCharsetMap == null) {
            
            cp2JCharsetMap = createCP2JCharsetMap();
        }
        
        
        return cp2JCharsetMap.get(Integer.valueOf(codePage));
    }
    
    
    
    /**
     * Builds the whole table in one pass, and the result is kept for the life of the class.
     * Several codes share one name (932, 10001, 20932, 50930 and others all give "MS932"), so a
     * charset name can't be turned back into a single code.
     */
    private static HashMap<Integer, String> createCP2JCharsetMap() {
        
        // Only a capacity hint; the map still grows on its own if more entries are added.
        HashMap<Integer, String> map = new HashMap<Integer, String>(200);
        
        
        map.put(new Integer( 37), "Cp037"            );  
        map.put(new Integer(437), "Cp437"            );  
        map.put(new Integer(500), "Cp500"            );  
        map.put(new Integer(708), "ISO8859_6"        );  
        // Entries like this one are present but hold null, so toJavaCharsetName returns null for
        // them just as for unknown codes, while containsKey would report them as present.
        map.put(new Integer(709), null               );  
        map.put(new Integer(710), null               );  
        map.put(new Integer(720), null               );  
        map.put(new Integer(737), "Cp737"            );  
        map.put(new Integer(775), "Cp775"            );  
        map.put(new Integer(850), "Cp850"            );  
        map.put(new Integer(852), "Cp852"            );  
        map.put(new Integer(855), "Cp855"            );  
        map.put(new Integer(857), "Cp857"            );  
        map.put(new Integer(858), "Cp858"            );  
        map.put(new Integer(860), "Cp860"            );  
        map.put(new Integer(861), "Cp861"            );  
        map.put(new Integer(862), "Cp862"            );  
        map.put(new Integer(863), "Cp863"            );  
        map.put(new Integer(864), "Cp864"            );  
        map.put(new Integer(865), "Cp865"            );  
        map.put(new Integer(866), "Cp866"            );  
        map.put(new Integer(869), "Cp869"            );  
        map.put(new Integer(870), "Cp870"            );  
        map.put(new Integer(874), "MS874"            );  
        map.put(new Integer(875), "Cp875"            );  
        map.put(new Integer(932), "MS932"            );  
        map.put(new Integer(936), "MS936"            );  
        map.put(new Integer(949), "MS949"            );  
        map.put(new Integer(950), "MS950"            );  
        map.put(new Integer(1026), "Cp1026"          );  
        map.put(new Integer(1047), null              );  
        map.put(new Integer(1140), "Cp1140"          );  
        map.put(new Integer(1141), "Cp1141"          );  
        map.put(new Integer(1142), "Cp1142"          );  
        map.put(new Integer(1143), "Cp1143"          );  
        map.put(new Integer(1144), "Cp1144"          );  
        map.put(new Integer(1145), "Cp1145"          );  
        map.put(new Integer(1146), "Cp1146"          );  
        map.put(new Integer(1147), "Cp1147"          );  
        map.put(new Integer(1148), "Cp1148"          );   
        map.put(new Integer(1149), "Cp1149"          );  
        map.put(new Integer(1200), "UTF-16LE"        );  
        map.put(new Integer(1201), "UTF-16BE"        );  
        map.put(new Integer(1250), "Cp1250"          );  
        map.put(new Integer(1251), "Cp1251"          );  
        map.put(new Integer(1252), "Cp1252"          );  
        map.put(new Integer(1253), "Cp1253"          );  
        map.put(new Integer(1254), "Cp1254"          );  
        map.put(new Integer(1255), "Cp1255"          );  
        map.put(new Integer(1256), "Cp1256"          );  
        map.put(new Integer(1257), "Cp1257"          );  
        map.put(new Integer(1258), "Cp1258"          );  
        map.put(new Integer(1361), "Johab"           );  
        // These 10000-range entries serve the Mac branch of setupCodePage; for example, its Korean
        // result 10003 resolves here to "MS949".
        map.put(new Integer(10000), "MacRoman"       );  
        map.put(new Integer(10001), "MS932"          );  
        map.put(new Integer(10002), "MS950"          );  
        map.put(new Integer(10003), "MS949"          );  
        map.put(new Integer(10004), "MacArabic"      );  
        map.put(new Integer(10005), "MacHebrew"      );  
        map.put(new Integer(10006), "MacGreek"       );  
        map.put(new Integer(10007), "MacCyrillic"    );  
        map.put(new Integer(10008), "MS936"          );  
        map.put(new Integer(10010), "MacRomania"     );  
        map.put(new Integer(10017), "MacUkraine"     );  
        map.put(new Integer(10021), "MacThai"        );  
        map.put(new Integer(10029), "MacCentralEurope");  
        map.put(new Integer(10079), "MacIceland"     );  
        map.put(new Integer(10081), "MacTurkish"     );  
        map.put(new Integer(10082), "MacCroatian"    );  
        
        
        map.put(new Integer(12000), null);
        map.put(new Integer(12001), null);
        
        
        map.put(new Integer(20000), null);
        map.put(new Integer(20001), null);
        map.put(new Integer(20002), null);
        map.put(new Integer(20003), null);
        map.put(new Integer(20004), null);
        map.put(new Integer(20005), null);
        map.put(new Integer(20105), null);
        map.put(new Integer(20106), null);
        map.put(new Integer(20107), null);
        map.put(new Integer(20108), null);
        
        map.put(new Integer(20127), "ASCII"      );  
        
        map.put(new Integer(20261), null);
        map.put(new Integer(20269), null);
        map.put(new Integer(20273), "Cp273"          );  
        map.put(new Integer(20277), "Cp277"          );  
        map.put(new Integer(20278), "Cp278"          );  
        map.put(new Integer(20280), "Cp280"          );  
        map.put(new Integer(20284), "Cp284"          );  
        map.put(new Integer(20285), "Cp285"          );  
        map.put(new Integer(20290), "Cp930"          );  
        map.put(new Integer(20297), "Cp297"          );  
        map.put(new Integer(20420), "Cp420"          );  
        map.put(new Integer(20423), "Cp875"          );   
                                                       
        map.put(new Integer(20424), "Cp424"          );  
        
        map.put(new Integer(20833), "Cp933"          );  
        map.put(new Integer(20838), "Cp838"          );  
        map.put(new Integer(20866), "KOI8_R"         );  
        map.put(new Integer(20871), "Cp871"          );  
        map.put(new Integer(20880), "Cp1025"         );  
        
        map.put(new Integer(20905), "Cp1026"         );  
        
        map.put(new Integer(20924), null);
        map.put(new Integer(20932), "MS932"          );  
        map.put(new Integer(20936), "EUC_CN"         );   
        map.put(new Integer(21025), null             );   
        
        map.put(new Integer(21027), null             );   
        map.put(new Integer(21866), null             );   
        map.put(new Integer(28591), "ISO8859_1"      );   
        map.put(new Integer(28592), "ISO8859_2"      );   
        map.put(new Integer(28593), "ISO8859_3"      );   
        map.put(new Integer(28594), "ISO8859_4"      );   
        map.put(new Integer(28595), "ISO8859_5"      );   
        map.put(new Integer(28596), "ISO8859_6"      );   
        map.put(new Integer(28597), "ISO8859_7"      );   
        map.put(new Integer(28598), "ISO8859_8"      );   
        map.put(new Integer(28599), "ISO8859_9"      );   
        map.put(new Integer(28605), "ISO8859_15"     );   
        map.put(new Integer(29001), null             );  
        map.put(new Integer(38598), "ISO8859_8"      );   
        map.put(new Integer(50220), "ISO2022JP"      );   
        map.put(new Integer(50221), "ISO2022JP"      );   
                                                          
        map.put(new Integer(50222), "ISO2022JP"      );   
                                                          
        map.put(new Integer(50225), "ISO2022KR"      );   
        map.put(new Integer(50227), "ISO2022CN"      );   
        map.put(new Integer(50229), "ISO2022CN"      );   
                                                          
        map.put(new Integer(50930), "MS932"          );  
        map.put(new Integer(50931), "MS932"          );  
        
        map.put(new Integer(50933), "MS949"          );  
        map.put(new Integer(50935), "MS936"          );  
        map.put(new Integer(50936), "GBK"            );  
        map.put(new Integer(50937), "MS950"          );  
        
        map.put(new Integer(50939), "MS932"          );  
        map.put(new Integer(51932), "EUC_JP"         );  
        map.put(new Integer(51936), "EUC_CN"         );   
        map.put(new Integer(51949), "EUC_KR"         );   
        map.put(new Integer(51950), "EUC_TW"         );   
        map.put(new Integer(52936), "MS936"          );  
        map.put(new Integer(54936), "GB18030"        );  
        map.put(new Integer(57002), "ISCII91"        );   
        map.put(new Integer(57003), "ISCII91"        );   
        map.put(new Integer(57004), "ISCII91"        );   
        map.put(new Integer(57005), "ISCII91"        );   
        map.put(new Integer(57006), "ISCII91"        );   
        map.put(new Integer(57007), "ISCII91"        );   
        map.put(new Integer(57008), "ISCII91"        );   
        map.put(new Integer(57009), "ISCII91"        );   
        map.put(new Integer(57010), "ISCII91"        );   
        map.put(new Integer(57011), "ISCII91"        );   
        
        map.put(new Integer(65000), null);
        // 65001 resolves to "UTF8", while 65000 just above is listed without a name.
        map.put(new Integer(65001), "UTF8"           );  
        
        
        
        // This entry is added out of numeric order, which makes no difference to a HashMap; it
        // also resolves to "MS932".
        map.put(new Integer(78), "MS932"            );
        
        
        return map;
    }
    
    
    
    /**
     * Delegates to getCodePage(APPLICATION), so it shares that cache and computes the value on its
     * first call.
     */
    public static int getApplicationCodePage() {
        return CodePage.getCodePage(CodePage.APPLICATION);
        
    }
    
    
    
    /**
     * Returns the cached code page for the kind, computing it through setupCodePage on the first
     * call for that kind. The two kinds cache separately, so a SYSTEM call does not fill the
     * APPLICATION value. Nothing here clears the cache, so a locale change after the first call is
     * not picked up.
     */
    public static int getCodePage(int type) {
        
        switch(type) {
            
            case APPLICATION:
                if(applicationCodePage == -1) {
                    
                    applicationCodePage = setupCodePage(type);
                }
                
                return applicationCodePage;
            case SYSTEM:
                if (systemCodePage == -1) {
                	systemCodePage = setupCodePage(type);
                }
                
                return systemCodePage;
            default :
                
                // For example, getCodePage(2) throws with the message "invalid type : 2".
                throw new IllegalArgumentException("invalid type : " + type);
        }
    }
    
    
    /**
     * Picks the locale by kind, then the platform branch, then walks an ordered chain where the
     * first isKindOf match wins. Anything unmatched falls to the final else, which gives 1252 off
     * Mac and 10000 on Mac. Only getCodePage calls it, always with APPLICATION or SYSTEM; any
     * other type would leave the locale null and pass it to isKindOf as is.
     */
    private static int setupCodePage(int type) {
        Locale preferedLocale = null;
        int codePage = 0;
        
        
        if(type == APPLICATION) {
            
            preferedLocale = TFLocale.getApplicationLocale();
            
        } else if(type == SYSTEM) {
    		preferedLocale = TFLocale.getSystemLocale(); 
    		
    	}
        
        
        // Off Mac, every code this branch assigns has a non-null name in the table, such as 1253
        // giving "Cp1253".
        if(TFSystemInfo.isMac() == false) { 
    		
    		// Order matters because tests run top to bottom. A locale that isKindOf matches for
    		// both CANADA_FRENCH and FRENCH gets 863 here, not 1252, because the CANADA_FRENCH
    		// test comes first.
    		if(TFLocale.isKindOf(preferedLocale, Locale.ENGLISH)) {
    			codePage = 1252;
	   		}
	   		else if (TFLocale.isKindOf(preferedLocale, Locale.KOREAN)) {
	    		codePage = 949;
	    	}
    		else if(TFLocale.isKindOf(preferedLocale, Locale.JAPANESE)) {
    			codePage = 932;
	   		}
    		else if(TFLocale.isKindOf(preferedLocale, Locale.SIMPLIFIED_CHINESE)) {
    			codePage = 936;
			}
    		else if(TFLocale.isKindOf(preferedLocale, Locale.TRADITIONAL_CHINESE)) {
    			codePage = 950;
	   		}
    		else if(TFLocale.isKindOf(preferedLocale, Locale.CANADA_FRENCH)) {
    			codePage = 863; //french canadian
	   		}
    		else if(TFLocale.isKindOf(preferedLocale, TFLocale.ICELANDIC)) {
    			codePage = 1252;
    		}
    		else if(TFLocale.isKindOf(preferedLocale, TFLocale.TURKISH)) {
    			codePage = 1254;
    		}
    		else if(TFLocale.isKindOf(preferedLocale, TFLocale.CROATIAN)) {
    			codePage = 1250;
    		}
    		else if (TFLocale.isKindOf(preferedLocale, TFLocale.POLISH)) {
    			codePage = 1252;
    		} 
    		else if (TFLocale.isKindOf(preferedLocale, TFLocale.PORTUGUESE)) {
    			codePage = 1252;
			}
    		else if (TFLocale.isKindOf(preferedLocale, TFLocale.BRAZIL)) {
    			codePage = 1252;
			}
    		else if (TFLocale.isKindOf(preferedLocale, Locale.ITALIAN)) {
    			codePage = 1252;
				
			}
    		else if (TFLocale.isKindOf(preferedLocale, TFLocale.FINNISH)) {
    			codePage = 1252;
			}			
			
    		else if (TFLocale.isKindOf(preferedLocale, Locale.FRENCH)) {
    			codePage = 1252;
    		} 
    		else if (TFLocale.isKindOf(preferedLocale, TFLocale.SWEDISH)) {
    			codePage = 1252;
    		} 
    		else if (TFLocale.isKindOf(preferedLocale, TFLocale.SPANISH)) {
    			codePage = 1252;
    		} 
    		else if (TFLocale.isKindOf(preferedLocale, Locale.GERMAN)) {
    			codePage = 1252;
    		} 
    		else if (TFLocale.isKindOf(preferedLocale, TFLocale.DUTCH)) {
    			codePage = 1252;
    			
    		}
    		else if (TFLocale.isKindOf(preferedLocale, TFLocale.NORWEGIAN)) {
    			codePage = 1252;
    			
    		}
    		else if(TFLocale.isKindOf(preferedLocale, TFLocale.DANISH)) {
    			codePage = 1252;
    		}
    		else if(TFLocale.isKindOf(preferedLocale, TFLocale.GREEK)) {
    			codePage = 1253;
    		}
    		else {
    			codePage = 1252;
	    	}
    		
    		
    	} else { 
    		
    		// Mac branch with the same order of checks but 10000-range codes, except that the two
    		// Chinese entries keep 936 and 950. There is no CANADA_FRENCH test here, so such a
    		// locale reaches the FRENCH test and gets 10000 if isKindOf matches it there.
    		if(TFLocale.isKindOf(preferedLocale, Locale.ENGLISH)) {
    			codePage = 10000;
    		}
    		else if(TFLocale.isKindOf(preferedLocale, Locale.KOREAN)){
        		// In the table, 10003 and 10001 resolve to "MS949" and "MS932", the same names
        		// that 949 and 932 give off Mac.
        		codePage = 10003;
        	}
        	else if(TFLocale.isKindOf(preferedLocale, Locale.JAPANESE)) {
        		codePage = 10001;
        	}
        	else if(TFLocale.isKindOf(preferedLocale, Locale.SIMPLIFIED_CHINESE)) {
        		codePage = 936;
        	}
        	else if(TFLocale.isKindOf(preferedLocale, Locale.TRADITIONAL_CHINESE)) {
        		codePage = 950;
        	}
        	else if(TFLocale.isKindOf(preferedLocale, TFLocale.ICELANDIC)) {
       			codePage = 10079;
       		}
       		else if(TFLocale.isKindOf(preferedLocale, TFLocale.TURKISH)) {
       			codePage = 10081;
       		}
       		else if(TFLocale.isKindOf(preferedLocale, TFLocale.CROATIAN)) {
       			codePage = 10082;
       		}
       		else if (TFLocale.isKindOf(preferedLocale, TFLocale.POLISH)) {
       			codePage = 10000;
       		} 
       		else if (TFLocale.isKindOf(preferedLocale, TFLocale.PORTUGUESE)) {
       			codePage = 10000;
   			}
       		else if (TFLocale.isKindOf(preferedLocale, TFLocale.BRAZIL)) {
       			codePage = 10000;
   			}
       		else if (TFLocale.isKindOf(preferedLocale, Locale.ITALIAN)) {
       			codePage = 10000;
   				
   			}
       		else if (TFLocale.isKindOf(preferedLocale, TFLocale.FINNISH)) {
       			codePage = 10000;
   			}			
   			
       		else if (TFLocale.isKindOf(preferedLocale, Locale.FRENCH)) {
       			codePage = 10000;
       		} 
       		else if (TFLocale.isKindOf(preferedLocale, TFLocale.SWEDISH)) {
       			codePage = 10000;
       		} 
       		else if (TFLocale.isKindOf(preferedLocale, TFLocale.SPANISH)) {
       			codePage = 10000;
       		} 
       		else if (TFLocale.isKindOf(preferedLocale, Locale.GERMAN)) {
       			codePage = 10000;
       		} 
       		else if (TFLocale.isKindOf(preferedLocale, TFLocale.DUTCH)) {
       			codePage = 10000;
       			
       		}
       		else if (TFLocale.isKindOf(preferedLocale, TFLocale.NORWEGIAN)) {
       			codePage = 10000;
       			
       		}
       		else if(TFLocale.isKindOf(preferedLocale, TFLocale.DANISH)) {
       			codePage = 10000;
       		}
       		else if(TFLocale.isKindOf(preferedLocale, TFLocale.GREEK)) {
       			codePage = 10006;     
       		}
        	else {
        		codePage = 10000;
        	}
    	}
        // Every chain ends in an else, so the initial 0 is always replaced by one of the constants
        // above.
        return codePage;
    }
}
