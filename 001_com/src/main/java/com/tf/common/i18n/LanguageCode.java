/*
 * Converts between integer language codes and Locale objects in both directions, using two hash
 * maps built once on first use. Both public lookups call setupMapping until the volatile
 * mappingReady flag is true; setupMapping fills the maps under the class lock and sets the flag
 * last. getLocale probes the code map with one shared mutable Int key, locking that key while it
 * changes the value. getLanguageCode drops the variant, then the country, until it finds a locale,
 * and records a bare language with no entry as -1.
 */
package com.tf.common.i18n;

import java.util.HashMap;
import java.util.Locale;

public final class LanguageCode {
    
    
    /**
     * Its keys are Int objects made fresh for each put and never changed afterward, since changing
     * a stored key's value would hide it from lookups.
     */
    private static HashMap<Int, Locale> code2localeMap;
    /**
     * After setup, getLanguageCode also adds -1 entries for unknown bare languages. From then on
     * this map is read and written only while locked on itself.
     */
    private static HashMap<Locale, Int> locale2codeMap;
    /**
     * Never stored in a map, and its value changes only while its own lock is held.
     */
    private static Int intKeyCache = new Int(0);
    /**
     * Because the field is volatile and is written after the maps are filled, a thread that reads
     * true also sees the filled maps.
     */
    private static volatile boolean mappingReady;

    
    /**
     * Returns the listed locale, or null for an unlisted code. For example, 1033 gives en_US, and
     * 2092 and 1068 both give az_AZ.
     */
    public static Locale getLocale(int code) {
        if (!mappingReady) {
            setupMapping();
        }
        
        // Without the lock, another thread could overwrite value between the assignment and the
        // map's hashCode and equals calls, both of which read it.
        synchronized (intKeyCache) {
            intKeyCache.value = code;
            return code2localeMap.get(intKeyCache);
        }
    }
    
    
    /**
     * Widens the locale step by step. For example, de_BE_X misses, then de_BE misses, then de hits
     * 1031, which mapLocale set. A null locale misses in the map and then throws
     * NullPointerException at getVariant.
     */
    public static int getLanguageCode(Locale str) {
        if (!mappingReady) {
            setupMapping();
        }

        // The lock is held across the lookup, the possible -1 insert and the recursive calls; the
        // monitor is reentrant, so the recursion does not block on it.
        synchronized (locale2codeMap) {
            Object code = locale2codeMap.get(str);
            if (code == null) {
                if (str.getVariant().length() == 0) {
                    if (str.getCountry().length() == 0) {
                        // Only a bare-language miss is recorded; country and variant misses are
                        // retried on each call but end on this entry. For example, xx_YY tries
                        // xx_YY, then xx, stores -1 for xx and returns -1.
                        locale2codeMap.put(str, new Int(-1));
                        return -1;

                    } else { 
                        return getLanguageCode(new Locale(str.getLanguage(), ""));

                    }
                } else { 
                    return getLanguageCode(new Locale(str.getLanguage(), str.getCountry()));

                }
            } else {
                return ((Int) code).value;
            }
        }
    }

    
    
    
    /**
     * The recheck of the flag under the lock stops a thread that waited for the lock from
     * rebuilding the maps. Where a code or locale repeats, the later put wins. For example, az_AZ
     * is put for 2092 and then 1068, so az_AZ maps back to 1068, and ko_KR ends at 2066 while bare
     * ko stays at 1042.
     */
    private static synchronized void setupMapping() {
        if (mappingReady) {
            return;
        }
        code2localeMap = new HashMap<>(266);
        locale2codeMap = new HashMap<>(266);

        map(1078 /* 0436*/, "af", "ZA");
        map(1052 /* 041c*/, "sq", "AL");
        map(1118 /* 045e*/, "am", "ET");
        map(   1 /* 0001*/, "ar");
        map(1025 /* 0401*/, "ar", "SA");
        map(5121 /* 1401*/, "ar", "DZ");
        map(15361/* 3c01*/, "ar", "BH");
        map(3073 /* 0c01*/, "ar", "EG");
        map(2049 /* 0801*/, "ar", "IQ");
        map(11265/* 2c01*/, "ar", "JO");
        map(13313/* 3401*/, "ar", "KW");
        map(12289/* 3001*/, "ar", "LB");
        map(4097 /* 1001*/, "ar", "LY");
        map(6145 /* 1801*/, "ar", "MA");
        map(8193 /* 2001*/, "ar", "OM");
        map(16385/* 4001*/, "ar", "QA");
        map(10241/* 2801*/, "ar", "SY");
        map(7169 /* 1c01*/, "ar", "TN");
        map(14337/* 3801*/, "ar", "AE");
        map(9217 /* 2401*/, "ar", "YE");
        map(1067 /* 042b*/, "hy", "AM");
        map(1101 /* 044d*/, "as");
        map(2092 /* 082c*/, "az", "AZ");
        map(1068 /* 042c*/, "az", "AZ");
        map(1069 /* 042d*/, "eu", "ES");
        map(1093 /* 0445*/, "bn");
        map(2117 /* 0845*/, "bn", "BD");
        map(1026 /* 0402*/, "bg", "BG");
        map(1109 /* 0455*/, "my");
        map(1059 /* 0423*/, "be", "BY");
        map(1027 /* 0403*/, "ca", "ES");
        map(   4 /* 0004*/, "zh");
        map(2052 /* 0804*/, "zh", "CN");
        map(3076 /* 0c04*/, "zh", "HK");
        map(5124 /* 1404*/, "zh", "MO");
        map(4100 /* 1004*/, "zh", "SG");
        map(1028 /* 0404*/, "zh", "TW");
        map(1050 /* 041a*/, "hr", "HR");
        // Ties the bare language to its main country's code, so hr, or hr with an unlisted
        // country, gives 1050.
        mapLocale(new Locale("hr"), 1050/* 041a*/);
        map(4122 /* 101a*/, "hr", "BA");
        map(1029 /* 0405*/, "cs", "CZ");
        mapLocale(new Locale("cs"), 1029/* 0405*/);
        map(1030 /* 0406*/, "da", "DK");
        mapLocale(new Locale("da"), 1030/* 0406*/);
        map(2067 /* 0813*/, "nl", "BE");
        map(1043 /* 0413*/, "nl", "NL");
        mapLocale(new Locale("nl"), 1043/* 0413*/);
        map(   9 /* 0009*/, "en");
        map(3081 /* 0c09*/, "en", "AU");
        map(10249/* 2809*/, "en", "BZ");
        map(2057 /* 0809*/, "en", "GB");
        map(4105 /* 1009*/, "en", "CA");
        // Sets only the code direction, so 9225 gives bare en while en still maps back to 9.
        mapCode(9225/* 2409*/, "en");
        map(6153 /* 1809*/, "en", "IE");
        map(8201 /* 2009*/, "en", "JM");
        map(17417/* 4409*/, "en", "MY");
        map(5129 /* 1409*/, "en", "NZ");
        map(13321/* 3409*/, "en", "PH");
        map(18441/* 4809*/, "en", "SG");
        map(7177 /* 1c09*/, "en", "ZA");
        map(11273/* 2C09*/, "en", "TT");
        map(1033 /* 0409*/, "en", "US");
        map(12297/* 3009*/, "en", "ZW");
        map(1061 /* 0425*/, "et", "EE");
        map(1080 /* 0438*/, "fo", "FO");
        map(1065 /* 0429*/, "fa", "IR");
        map(1035 /* 040b*/, "fi", "FI");
        mapLocale(new Locale("fi"), 1035/* 040b*/);
        map(1036 /* 040c*/, "fr", "FR");
        mapLocale(new Locale("fr"), 1036/* 040c*/);
        map(2060 /* 080c*/, "fr", "BE");
        map(11276/* 2c0c*/, "fr", "CM");
        map(3084 /* 0c0c*/, "fr", "CA");
        map(12300/* 300c*/, "fr", "CI");
        map(15372/* 3c0c*/, "fr", "HT");
        map(5132 /* 140c*/, "fr", "LU");
        map(13324/* 340c*/, "fr", "ML");
        map(6156 /* 180c*/, "fr", "MC");
        map(14348/* 380c*/, "fr", "MA");
        map(8204 /* 200c*/, "fr", "RE");
        map(10252/* 280c*/, "fr", "SN");
        map(4108 /* 100c*/, "fr", "CH");
        mapCode(58380/* e40c*/, "fr");
        mapCode(7180 /* 1c0c*/, "fr");
        map(9228 /* 240c*/, "fr", "ZR");
        map(1122 /* 0462*/, "fy");
        map(1084 /* 043c*/, "gd", "GB");
        map(2108/*  083c*/, "gd", "IE");
        map(1110 /* 0456*/, "gl", "ES");
        map(1079 /* 0437*/, "ka", "GE");
        map(1031 /* 0407*/, "de", "DE");
        mapLocale(new Locale("de"), 1031/* 0407*/);
        map(3079 /* 0c07*/, "de", "AT");
        map(5127 /* 1407*/, "de", "LI");
        map(4103 /* 1007*/, "de", "LU");
        map(2055 /* 0807*/, "de", "CH");
        map(1032 /* 0408*/, "el", "GR");
        mapLocale(new Locale("el"), 1032/* 0408*/);
        map(1140/*  0474*/, "gn", "PY");
        map(1095 /* 0447*/, "gu", "IN");
        map(1128/*  0468*/, "ha", "NG");
        map(1037 /* 040d*/, "iw", "IL");
        map(1081 /* 0439*/, "hi", "IN");
        map(1038 /* 040e*/, "hu", "HU");
        mapLocale(new Locale("hu"), 1038/* 040e*/);
        map(1039 /* 040f*/, "is", "IS");
        map(1057 /* 0421*/, "in", "ID");
        map(1117/*  045d*/, "iu");
        map(1040 /* 0410*/, "it", "IT");
        mapLocale(new Locale("it"), 1040/* 0410*/);
        map(2064 /* 0810*/, "it", "CH");
        map(1041 /* 0411*/, "ja", "JP");
        mapLocale(new Locale("ja"), 1041/* 0411*/);
        map(1099 /* 044b*/, "kn", "IN");
        map(1120/*  0460*/, "ks");
        map(2144 /* 0860*/, "ks", "IN");
        map(1087 /* 043f*/, "kk", "KZ");
        map(1088 /* 0440*/, "ky", "KG");
        map(1042 /* 0412*/, "ko", "KR");
        map(2066 /* 0812*/, "ko", "KR");
        mapLocale(new Locale("ko"), 1042/* 0412*/);
        map(1108 /* 0454*/, "lo", "LA");
        map(1142/*  0476*/, "la");
        map(1062 /* 0426*/, "lv", "LV");
        map(1063 /* 0427*/, "lt", "LT");
        map(2087 /* 0827*/, "lt"      );
        map(1071 /* 042f*/, "mk", "MK");
        map(1086 /* 043e*/, "ms", "MY");
        map(2110 /* 083e*/, "ms", "BN");
        map(1100/*  044c*/, "ml");
        map(1082 /* 043a*/, "mt", "MT");
        map(1153/*  0481*/, "mi", "NZ");
        map(1102 /* 044e*/, "mr", "IN");
        map(1104 /* 0450*/, "mn", "MN");
        map(2128 /* 0850*/, "mn" );
        map(1121 /* 0461*/, "ne" );
        map(2145 /* 0861*/, "ne", "IN" );
        map(1044 /* 0414*/, "no", "NO");
        mapLocale(new Locale("no"), 1044/* 0414*/);
        mapLocale(new Locale("nb"), 1044/* 0414*/);
        mapLocale(new Locale("nb", "NO"), 1044/* 0414*/);
        // Written directly because the helpers take no variant; no_NO_NY and 2068 point at each
        // other, while no_NO keeps 1044.
        code2localeMap.put(new Int(2068/* 0814*/), new Locale("no", "NO", "NY"));
        locale2codeMap.put(new Locale("no", "NO", "NY"), new Int(2068/* 0814*/));
        map(1096/*  0448*/, "or");
        map(1138/*  0472*/, "om");
        map(1123/*  0463*/, "ps");
        map(1045 /* 0415*/, "pl", "PL");
        mapLocale(new Locale("pl"), 1045/* 0415*/);
        map(1046 /* 0416*/, "pt", "BR");
        map(2070 /* 0816*/, "pt", "PT");
        map(1094 /* 0446*/, "pa", "IN");
        map(2118/*  0846*/, "pa", "PK");
        map(1047 /* 0417*/, "rm", "CH");
        map(1048 /* 0418*/, "ro", "RO");
        map(2072 /* 0818*/, "ro", "MD");
        map(1049 /* 0419 */, "ru", "RU");
        mapLocale(new Locale("ru"), 1049/* 0419 */);
        map(2073 /* 0819*/, "ru", "MD");
        map(1103 /* 044f*/, "sa", "IN");
        mapCode(3098 /* 0c1a*/, "sr", "YU");
        map(2074 /* 081a*/, "sr", "YU");
        map(1113/*  0459 */, "sd");
        map(2137/*  0859 */, "sd", "PK");
        map(1115 /* 045b*/, "si", "LK");
        map(1051 /* 041b*/, "sk", "SK");
        map(1060 /* 0424*/, "sl", "SI");
        map(1143 /* 0477 */, "so");
        map(11274 /* 2c0a*/, "es", "AR");
        map(16394 /* 400a*/, "es", "BO");
        map(13322 /* 340a*/, "es", "CL");
        map(9226 /* 240a*/, "es", "CO");
        map(5130 /* 140a*/, "es", "CR");
        map(7178 /* 1c0a*/, "es", "DO");
        map(12298 /* 300a*/, "es", "EC");
        map(17418 /* 440a*/, "es", "SV");
        map(4106 /* 100a*/, "es", "GT");
        map(18442 /* 480a*/, "es", "HN");
        mapCode(58378/* e40a*/, "es");
        map(2058 /* 080a*/, "es", "MX");
        // Bare es is later reassigned to 1034 by mapLocale, so getLocale(3082) gives es while es
        // maps back to 1034.
        map(3082 /* 0c0a*/, "es");   
        map(19466 /* 4c0a*/, "es", "NI");
        map(6154 /* 180a*/, "es", "PA");
        map(15370 /* 3c0a*/, "es", "PY");
        map(10250 /* 280a*/, "es", "PE");
        map(20490 /* 500a*/, "es", "PR");
        map(1034 /* 040a*/, "es", "ES");
        mapLocale(new Locale("es"), 1034/* 040a*/);
        map(21514 /* 540a*/, "es", "US");
        map(14346 /* 380a*/, "es", "UY");
        map(8202 /* 200a*/, "es", "VE");
        map(1089 /* 0441*/, "sw", "KE");
        map(1053 /* 041d*/, "sv", "SE");
        mapLocale(new Locale("sv"), 1053/* 041d*/);
        map(2077 /* 081d*/, "sv", "FI");
        // This later put makes ar_SY map back to 1114, while 10241 still gives ar_SY.
        map(1114 /* 045a*/, "ar", "SY");
        map(1064 /* 0428*/, "tg");
        map(1097 /* 0449*/, "ta", "IN");
        map(1092 /* 0444*/, "tt");
        map(1098 /* 044a*/, "te", "IN");
        map(1054 /* 041e*/, "th", "TH");
        map(1105 	 /* 0451*/, "bo"   ); // Tibetan 
        map(2129/* 0851*/, "bo", "BT");
        map(2163/* 0873*/, "ti", "ER");
        map(1139/* 0473*/, "ti", "ET");
        map(1073/* 0431*/, "ts");
        map(1074/* 0432*/, "tn", "BW"); //Setswana
        map(1055/* 041f*/, "tr", "TR");
        mapLocale(new Locale("tr"), 1055/* 041f*/);
        map(1090/* 0442*/, "tk");
        map(1058/* 0422*/, "uk", "UA");
        map(1056/* 0420*/, "ur", "PK");
        map(2080/* 0820*/, "ur", "IN"); //India
        // 2115 gives uz_UZ, but the next line makes uz_UZ map back to 1091.
        mapCode(2115/* 0843*/, "uz", "UZ");//Cyrillic
        map(1091/* 0443*/, "uz", "UZ");
        map(1152/* 0480*/, "ug", "CN");
        map(1066/* 042A*/, "vi", "VN");
        map(1106/* 0452*/, "cy"      );
        map(1076/* 0434*/, "xh"      );
        map(1085/* 043d*/, "ji"      );
        map(1130/* 046a*/, "yo"      );
        map(1077/* 0435*/, "zu"      );
        mappingReady = true;
    }

    
    // Mutable int key, so lookups can reuse a single instance.
    private static final class Int {
        /**
         * Both hashCode and equals read this value, so it must not change on an instance already
         * stored as a key.
         */
        public int value;
        public Int(int value) {
            this.value = value;
        }
        public final boolean equals(Object o) {
            if (o instanceof Int) {
                return this.value == ((Int) o).value;
            } else {
                return false;
            }
        }
        /**
         * The value itself is the hash, so 1033 hashes to 1033, which is consistent with equals.
         */
        public final int hashCode() {
            return this.value;
        }
    }
    
    
    /**
     * Adds both directions, each with its own Locale and Int objects; a repeated code or locale
     * replaces the earlier value in that direction.
     */
    private static void map(int code, String str1) {
        code2localeMap.put(new Int(code), new Locale(str1, ""));
        locale2codeMap.put(new Locale(str1, ""), new Int(code));
    }

    
    
    private static void map(int code, String str1, String str2) {
        code2localeMap.put(new Int(code), new Locale(str1, str2));
        locale2codeMap.put(new Locale(str1, str2), new Int(code));
    }
    
    
    /**
     * Only the code direction is set, so whatever code the locale already maps to is left
     * unchanged.
     */
    private static void mapCode(int code, String str1) {
        code2localeMap.put(new Int(code), new Locale(str1, ""));

    }
    
    
    private static void mapCode(int code, String str1, String str2) {
        code2localeMap.put(new Int(code), new Locale(str1, str2));
    }
    
    
    /**
     * Only the locale direction is set, so a locale such as nb can share code 1044 without
     * changing what getLocale(1044) returns.
     */
    private static void mapLocale(Locale locale, int code) {
        locale2codeMap.put(locale, new Int(code));
    }
}
