/*
 * Defines the lookup tables that describe drawing-shape properties for the RTF filter: KIND_ codes
 * that sort properties into format groups, TYPE_ codes for the kind of value, numeric KEY_
 * identifiers, and one ShapeProperty descriptor per property tying a text name, key, type, kind
 * and default together. Defaults are held as strings: "1" or "0" for flags, decimal text for
 * numbers and colours, and null where none is given. The colour defaults are computed once, when
 * the interface is initialized, by passing java.awt colours through MSOColor, so they must be
 * declared before the descriptors that read them. SPKey is a separate holder of a name and an
 * untyped default whose string form is its name.
 */
package com.tf.write.filter.rtf.drawing;

import com.tf.drawing.MSOColor;

import java.awt.Color;

/**
 * Every field in an interface is implicitly public, static and final, so implementing classes can
 * use these names unqualified. The int fields and the string-literal fields are compile-time
 * constants that other classes copy in when compiled; the colour strings and every SP_ descriptor
 * are instead built at run time, in declaration order, the first time the interface is
 * initialized.
 */
public interface SPConstants {
    
    /**
     * This is the only negative KIND_ value, so a test such as kind >= 0 separates grouped
     * properties from the rest. Descriptors that belong to none of the format groups below, such
     * as most lock, hit-test, callout and perspective settings, are given this kind.
     */
    int KIND_Invalid = -1;
    
    /**
     * The KIND_ codes run 0 through 15 without gaps, so they can index a 16-slot array directly:
     * KIND_AutoShape takes slot 0 and KIND_PreservedProperties slot 15. Shape type, rotation,
     * flips, wrap distances, a few lock flags and the adjust values carry this kind.
     */
    int KIND_AutoShape = 0;
    
    /**
     * Given to the four text margins, WrapText, anchorText, txflTextFlow, lTxid, the two fit flags
     * and hspNext.
     */
    int KIND_TextFormat = 1;
    
    /**
     * Given to fill type, both fill colours and opacities, fill angle and focus, the four fillTo
     * edges, fFilled, fillShape and the shade preset and type.
     */
    int KIND_FillFormat = 2;
    
    /**
     * Given to line colours, type, width, style, dashing, the arrowhead settings, fLine, end-cap
     * and join style and the miter limit.
     */
    int KIND_LineFormat = 3;
    
    /**
     * Given to most shadow descriptors; shadowWeight and shadowCrMod use KIND_Invalid instead, and
     * fShadowOK uses KIND_PreservedProperties.
     */
    int KIND_ShadowFormat = 4;
    
    /**
     * Only geoLeft, geoTop, geoRight and geoBottom use this kind; their defaults 0, 0, 21600 and
     * 21600 give a default space 21600 units wide (21600 - 0) and 21600 high.
     */
    int KIND_CoordinateSpace = 5;
    
    /**
     * Given to the four crop edges, pib, pictureTransparent, pictureContrast, PictureBrightness,
     * pictureGray and pictureBiLevel.
     */
    int KIND_BlipFormat = 6;
    
    /**
     * Given to gtextUNICODE, alignment, size, spacing, font and the vertical, kern, bold and
     * italic flags; the other gtext flags use KIND_Invalid.
     */
    int KIND_GeoTextFormat = 7;
    
    /**
     * Only posh, posrelh, posv, posrelv, fLayoutInCell and fAllowOverlap carry this kind.
     */
    int KIND_PositionFormat = 8;
    
    /**
     * The four group* bounds carry this kind, defaulting to 0, 0, 20000 and 20000.
     */
    int KIND_GroupBounds = 9;
    
    /**
     * relLeft, relTop, relRight and relBottom carry this kind with defaults 0, 0, 1 and 1;
     * relRotation sits with KIND_Invalid.
     */
    int KIND_ChildBounds = 10;
    
    /**
     * In this interface only SP_fPseudoInline is given this kind.
     */
    int KIND_ExtraFormat = 11;
    
    /**
     * Only the two array properties pVerticies and pSegmentInfo are given this kind.
     */
    int KIND_Path = 12;
    
    /**
     * Only SP_pAdjustHandles, an array property, is given this kind.
     */
    int KIND_AdjustHandle = 13;
    
    /**
     * Only SP_pGuides, an array property, is given this kind.
     */
    int KIND_Formula = 14;
    
    /**
     * Every 3D descriptor carries this kind, and so do pictureActive, pictureId, fShadowOK,
     * fPerspective, bWModeBW and bWModePureBW.
     */
    int KIND_PreservedProperties = 15;
    
    /**
     * Flag defaults are kept as text. The literal "1" and "0" defaults written elsewhere in this
     * interface are the same interned strings as these two constants, so equals() and even ==
     * treat them alike.
     */
    String TRUE_VALUE = "1";
    /**
     * Numeric zero defaults use this same "0" string, so a default of "0" alone does not tell a
     * flag from a number; the descriptor's TYPE_ value has to decide that.
     */
    String FALSE_VALUE = "0";
    
    /**
     * TYPE_ codes run 0 to 5 and say how a default string or stored value is to be read. Name,
     * font and text properties use this code, and so do the default-less hspMaster, pihlShape and
     * the blip names.
     */
    int TYPE_String = 0;
    
    /**
     * Descriptors with this type take TRUE_VALUE, FALSE_VALUE, a literal "1" or "0", or null as
     * their default.
     */
    int TYPE_Boolean = 1;
    
    /**
     * Integer and LongInteger properties both keep their defaults as decimal text, which may be
     * negative, as with c3DYViewpoint's "-1250000".
     */
    int TYPE_Integer = 2;
    
    /**
     * Given to xLimo, yLimo, geo bounds, most adjust values, lidRegroup, fillShadePreset and
     * several 3D settings.
     */
    int TYPE_LongInteger = 3;
    
    /**
     * Only pib, pibPrint, fillBlip and lineFillBlip use this type.
     */
    int TYPE_Picture = 4;
    
    /**
     * Given to wrap polygon vertices, path vertices and segment info, fragments, guides, inscribe
     * data, adjust handles, fill shade colours and line dash style; their defaults are null.
     */
    int TYPE_Array = 5;

    /**
     * Built at initialization: an MSOColor is made from Color.WHITE, its getValue() int is turned
     * into decimal text by Integer.toString, and that text becomes a default like any other
     * numeric default. Because it is not a compile-time constant it is assigned in declaration
     * order, so it must stay above SP_fillColor, SP_fillBackColor and SP_lineBackColor or they
     * would read null.
     */
    String WHITE_COLOR = Integer.toString((new MSOColor(Color.WHITE)).getValue());
    /**
     * Derived the same way from Color.BLACK; SP_lineColor takes this as its default.
     */
    String BLACK_COLOR = Integer.toString((new MSOColor(Color.BLACK)).getValue());
    /**
     * Derived the same way from Color.GRAY; SP_shadowColor takes this as its default.
     */
    String GRAY_COLOR = Integer.toString((new MSOColor(Color.GRAY)).getValue());
    
    
    
    /**
     * The only key equal to 0; its descriptor SP_shapeType has no default.
     */
    int KEY_ShapeType = 0;
    
    /**
     * No key in this interface has the value 1011, so the position keys 1000–1010 are followed
     * directly by 1012 here.
     */
    int KEY_wzName = 1012;

    /**
     * Keys from 1013 to 1041 rise by one, except that no key takes 1026; the matching descriptors
     * follow the same order below.
     */
    int KEY_pWrapPolygonVertices = 1013;
    int KEY_dxWrapDistLeft = 1014;
    int KEY_dyWrapDistTop = 1015;
    int KEY_dxWrapDistRight = 1016;
    int KEY_dyWrapDistBottom = 1017;
    int KEY_fBehindDocument = 1018;
    int KEY_flsButton = 1019;
    int KEY_fHidden = 1020;
    int KEY_pihlShape = 1021;
    int KEY_fArrowheadsOK = 1022;
    int KEY_fBackground = 1023;
    int KEY_fDeleteAttachedObject = 1024;
    int KEY_fEditedWrap = 1025;
    int KEY_fHitTestFill = 1027;
    int KEY_fHitTestLine = 1028;
    int KEY_fInitiator = 1029;
    int KEY_fNoFillHitTest = 1030;
    int KEY_fNoHitTestPicture = 1031;
    int KEY_fNoLineDrawDash = 1032;
    int KEY_fOleIcon = 1033;
    int KEY_OnDblClickNotify = 1034;
    int KEY_fOneD = 1035;
    int KEY_fPreferRelativeResize = 1036;
    int KEY_fPrint = 1037;
    int KEY_hspMaster = 1038;
    int KEY_hspNext = 1039;
    int KEY_xLimo = 1040;
    int KEY_yLimo = 1041;
    
    /**
     * Nine lock keys, 1042 to 1050; each descriptor for them defaults to "0", and only aspect
     * ratio and grouping locks carry KIND_AutoShape.
     */
    int KEY_fLockRotation = 1042;
    int KEY_fLockAspectRatio = 1043;
    int KEY_fLockAgainstSelect = 1044;
    int KEY_fLockCropping = 1045;
    int KEY_fLockVerticies = 1046;
    int KEY_fLockText = 1047;
    int KEY_fLockAdjustHandles = 1048;
    int KEY_fLockAgainstGrouping = 1049;
    int KEY_fLockShapeType = 1050;
    
    /**
     * Text keys 1051 to 1065 run without gaps; the first four are the margins whose descriptors
     * default to 91440 left and right and 45720 top and bottom.
     */
    int KEY_dxTextLeft = 1051;
    int KEY_dyTextTop = 1052;
    int KEY_dxTextRight = 1053;
    int KEY_dyTextBottom = 1054;
    int KEY_WrapText = 1055;
    int KEY_anchorText = 1056;
    int KEY_txflTextFlow = 1057;
    int KEY_cdirFont = 1058;
    int KEY_fAutoTextMargin = 1059;
    int KEY_scaleText = 1060;
    int KEY_lTxid = 1061;
    int KEY_fRotateText = 1062;
    int KEY_fSelectText = 1063;
    int KEY_fFitShapeToText = 1064;
    int KEY_fFitTextToShape = 1065;

    /**
     * Keys 1066 to 1088 cover the gtext settings without gaps.
     */
    int KEY_gtextUNICODE = 1066;
    int KEY_gtextAlign = 1067;
    int KEY_gtextSize = 1068;
    int KEY_gtextSpacing = 1069;
    int KEY_gtextFont = 1070;
    int KEY_fGtext = 1071;
    int KEY_gtextFVertical = 1072;
    int KEY_gtextFKern = 1073;
    int KEY_gtextFTight = 1074;
    int KEY_gtextFStretch = 1075;
    int KEY_gtextFShrinkFit = 1076;
    int KEY_gtextFBestFit = 1077;
    int KEY_gtextFNormalize = 1078;
    int KEY_gtextFDxMeasure = 1079;
    int KEY_gtextFBold = 1080;
    int KEY_gtextItalic = 1081;
    int KEY_gtextFUnderline = 1082;
    int KEY_gtextFShadow = 1083;
    int KEY_gtextFSmallcaps = 1084;
    int KEY_gtextFStrikethrough = 1085;
    int KEY_fGtextOK = 1086;
    int KEY_gtextFReverseRows = 1087;
    int KEY_gtextRTF = 1088;

    /**
     * Keys 1089 to 1109 hold crop and picture settings, but four of that run are replaced by low
     * values, so no key here takes 1100, 1101, 1105 or 1108.
     */
    int KEY_cropFromTop = 1089;
    int KEY_cropFromBottom = 1090;
    int KEY_cropFromLeft = 1091;
    int KEY_cropFromRight = 1092;
    int KEY_pib = 1093;
    int KEY_pibName = 1094;
    int KEY_pibFlags = 1095;
    int KEY_pictureTransparent = 1096;
    int KEY_pictureContrast = 1097;
    int KEY_PictureBrightness = 1098;
    int KEY_pictureGamma = 1099;
    /**
     * This and the next key are 317 and 318, far below the 1000-range neighbours, so code that
     * assumes every key lies between 1000 and 1305 would miss them; lookups should go through the
     * descriptor fields instead.
     */
    int KEY_pictureGray = 317;
    int KEY_pictureBiLevel = 318;
    int KEY_pibPrint = 1102;
    int KEY_pibPrintFlags = 1103;
    int KEY_pibPrintName = 1104;
    /**
     * Written as 319, continuing the 317 and 318 sequence rather than the 1000-range one.
     */
    int KEY_pictureActive = 319;
    int KEY_pictureDblCrMod = 1106;
    int KEY_pictureFillCrMod = 1107;
    /**
     * Written in hexadecimal: 0x10b is 267 decimal, the lowest key here after KEY_ShapeType.
     */
    int KEY_pictureId = 0x10b;
    int KEY_pictureLineCrMod = 1109;
    
    /**
     * The four geo bound keys take 1110 to 1113; 1114 and 1115 are taken by no key, because the
     * two path keys that follow are low hexadecimal values.
     */
    int KEY_geoLeft = 1110;
    int KEY_geoTop = 1111;
    int KEY_geoRight = 1112;
    int KEY_geoBottom = 1113;
    /**
     * 0x145 is 325 decimal and the next key, 0x146, is 326.
     */
    int KEY_pVerticies = 0x145;
    int KEY_pSegmentInfo = 0x146;
    int KEY_pFragments = 1116;
    int KEY_pGuides = 1117;
    int KEY_pIscribe = 1118;
    /**
     * The adjust handles key 1119 is followed by ten consecutive adjust keys, so the Nth adjust
     * value has key 1119 + N: adjustValue is 1119 + 1 = 1120 and adjust10Value is 1119 + 10 =
     * 1129.
     */
    int KEY_pAdjustHandles = 1119;
    int KEY_adjustValue = 1120;
    int KEY_adjust2Value = 1121;
    int KEY_adjust3Value = 1122;
    int KEY_adjust4Value = 1123;
    int KEY_adjust5Value = 1124;
    int KEY_adjust6Value = 1125;
    int KEY_adjust7Value = 1126;
    int KEY_adjust8Value = 1127;
    int KEY_adjust9Value = 1128;
    int KEY_adjust10Value = 1129;
    /**
     * The three fRel keys take 1130–1132; the four group-bound keys that follow are numbered in
     * alphabetical order (bottom, left, right, top), not in side order.
     */
    int KEY_fRelChangePage = 1130;
    int KEY_fRelFlipH = 1131;
    int KEY_fRelFlipV = 1132;
    int KEY_groupBottom = 1133;
    int KEY_groupLeft = 1134;
    int KEY_groupRight = 1135;
    int KEY_groupTop = 1136;

    /**
     * Also numbered alphabetically, which places relRotation at 1140 between relRight and relTop.
     */
    int KEY_relBottom = 1137;
    int KEY_relLeft = 1138;
    int KEY_relRight = 1139;
    int KEY_relRotation = 1140;
    int KEY_relTop = 1141;

    /**
     * Fill keys run from 1143 to 1178 with no key taking 1171 or 1176.
     */
    int KEY_lidRegroup = 1142;
    int KEY_fillType = 1143;
    int KEY_fillColor = 1144;
    int KEY_fillOpacity = 1145;
    int KEY_fillBackColor = 1146;
    int KEY_fillBackOpacity = 1147;
    int KEY_fillBlip = 1148;
    int KEY_fillBlipName = 1149;
    int KEY_fillblipflags = 1150;
    int KEY_fillWidth = 1151;

    int KEY_fillHeight = 1152;
    int KEY_fillAngle = 1153;
    int KEY_fillFocus = 1154;
    int KEY_fillToLeft = 1155;
    int KEY_fillToTop = 1156;
    int KEY_fillToRight = 1157;
    int KEY_fillToBottom = 1158;
    int KEY_fillShadeColors = 1159;
    int KEY_fillOriginX = 1160;
    int KEY_fillOriginY = 1161;
    int KEY_fillShapeOriginX = 1162;
    int KEY_fillShapeOriginY = 1163;
    int KEY_fFilled = 1164;
    int KEY_fillCrMod = 1165;
    int KEY_fillDztype = 1166;
    int KEY_fillRectBottom = 1167;
    int KEY_fillRectLeft = 1168;
    int KEY_fillRectRight = 1169;
    int KEY_fillRectTop = 1170;
    int KEY_fillShadePreset = 1172;
    int KEY_fillShadeType = 1173;

    int KEY_fillShape = 1174;
    int KEY_fillUseRect = 1175;
    int KEY_fFillOK = 1177;
    int KEY_fFillShadeShapeOK = 1178;

    /**
     * Line keys run from 1179 to 1205; no key takes 1196 or 1202.
     */
    int KEY_lineColor = 1179;
    int KEY_lineBackColor = 1180;
    int KEY_lineType = 1181;
    int KEY_lineFillBlip = 1182;
    int KEY_lineFillBlipFlags = 1183;
    int KEY_lineFillWidth = 1184;
    int KEY_lineFillHeight = 1185;
    int KEY_lineWidth = 1186;
    int KEY_lineStyle = 1187;
    int KEY_lineDashing = 1188;
    int KEY_lineStartArrowhead = 1189;
    int KEY_lineEndArrowhead = 1190;
    int KEY_lineStartArrowWidth = 1191;
    int KEY_lineStartArrowLength = 1192;
    int KEY_lineEndArrowWidth = 1193;
    int KEY_lineEndArrowLength = 1194;

    /**
     * KEY_fLine is 1195, the last of the unbroken run that began with lineColor at 1179.
     */
    int KEY_fLine = 1195;
    int KEY_lineCrMod = 1197;
    int KEY_lineDashStyle = 1198;
    int KEY_lineEndCapStyle = 1199;
    int KEY_lineFillBlipName = 1200;
    int KEY_lineFillDztype = 1201;
    int KEY_lineJoinStyle = 1203;
    int KEY_lineMiterLimit = 1204;
    int KEY_fLineOK = 1205;

    /**
     * Shadow keys take 1206 to 1226 without gaps; no key then takes 1227 to 1271, because the 3D
     * keys below use low values.
     */
    int KEY_shadowType = 1206;
    int KEY_shadowColor = 1207;
    int KEY_shadowHighlight = 1208;
    int KEY_shadowOpacity = 1209;
    int KEY_shadowOffsetX = 1210;
    int KEY_shadowOffsetY = 1211;
    int KEY_shadowSecondOffsetX = 1212;
    int KEY_shadowSecondOffsetY = 1213;
    int KEY_shadowScaleXToX = 1214;
    int KEY_shadowScaleYToX = 1215;
    int KEY_shadowScaleXToY = 1216;
    int KEY_shadowScaleYToY = 1217;
    int KEY_shadowPerspectiveX = 1218;
    int KEY_shadowPerspectiveY = 1219;
    int KEY_shadowWeight = 1220;
    int KEY_shadowOriginX = 1221;
    int KEY_shadowOriginY = 1222;
    int KEY_fShadow = 1223;
    int KEY_shadowCrMod = 1224;
    int KEY_fshadowObscured = 1225;
    int KEY_fShadowOK = 1226;
    /**
     * The 3D keys are a mix of decimal and hexadecimal literals: 0x280 is 640 and the run
     * continues 641 to 645 and 647, with no key taking 646.
     */
    int KEY_c3DSpecularAmt = 0x280;
    int KEY_c3DDiffuseAmt = 641;
    int KEY_c3DShininess = 642;
    int KEY_c3DEdgeThickness = 643;
    int KEY_c3DExtrudeForward = 644;
    int KEY_c3DExtrudeBackward = 645;
    int KEY_c3DExtrusionColor = 647;
    /**
     * From here to KEY_c3DFillIntensity the values form one unbroken run, 700 to 730, whether
     * written in decimal or hexadecimal; 0x2bd is 701 and 0x2d9 is 729.
     */
    int KEY_f3D = 700;
    int KEY_fc3DMetallic = 0x2bd;
    int KEY_fc3DUseExtrusionColor = 0x2be;
    int KEY_fc3DLightFace = 0x2bf;
    int KEY_c3DYRotationAngle = 0x2c0;
    int KEY_c3DXRotationAngle = 0x2c1;
    int KEY_c3DRotationAxisX = 0x2c2;
    int KEY_c3DRotationAxisY = 0x2c3;
    int KEY_c3DRotationAxisZ = 708;
    int KEY_c3DRotationAngle = 709;
    int KEY_c3DRotationCenterX = 0x2c6;
    int KEY_c3DRotationCenterY = 0x2c7;
    int KEY_c3DRotationCenterZ = 0x2c8;
    int KEY_c3DRenderMode = 0x2c9;
    int KEY_c3DTolerance = 0x2ca;
    int KEY_c3DXViewpoint = 0x2cb;
    int KEY_c3DYViewpoint = 0x2cc;
    int KEY_c3DZViewpoint = 0x2cd;
    int KEY_c3DOriginX = 0x2ce;
    int KEY_c3DOriginY = 0x2cf;
    int KEY_c3DSkewAngle = 0x2d0;
    int KEY_c3DSkewAmount = 0x2d1;
    int KEY_c3DAmbientIntensity = 0x2d2;
    int KEY_c3DKeyX = 0x2d3;
    int KEY_c3DKeyY = 0x2d4;
    int KEY_c3DKeyZ = 0x2d5;
    int KEY_c3DKeyIntensity = 0x2d6;
    int KEY_c3DFillX = 0x2d7;
    int KEY_c3DFillY = 0x2d8;
    int KEY_c3DFillZ = 0x2d9;
    int KEY_c3DFillIntensity = 730;
    /**
     * The five keys from here take 0x2fb to 0x2ff, that is 763 to 767.
     */
    int KEY_fc3DConstrainRotation = 0x2fb;
    int KEY_fC3DRotationCenterAuto = 0x2fc;
    int KEY_fc3DParallel = 0x2fd;
    int KEY_fc3DKeyHarsh = 0x2fe;
    int KEY_fc3DFillHarsh = 0x2ff;
    /**
     * 0x288 is 648, placing this key right after the 640–647 group.
     */
    int KEY_c3DCrMod = 0x288;
    /**
     * 0x17b is 379 decimal, outside both the 3D ranges and the 1000 range.
     */
    int KEY_f3DOK = 0x17b;
    /**
     * 0x27f is 639, one below KEY_c3DSpecularAmt's 640.
     */
    int KEY_fPerspective = 0x27f;

    /**
     * Perspective keys run from 1272 to 1283 without gaps.
     */
    int KEY_perspectiveOffsetX = 1272;

    int KEY_perspectiveOffsetY = 1273;

    int KEY_perspectiveOriginX = 1274;

    int KEY_perspectiveOriginY = 1275;

    int KEY_perspectivePerspectiveX = 1276;

    int KEY_perspectivePerspectiveY = 1277;

    int KEY_perspectiveScaleXToX = 1278;

    int KEY_perspectiveScaleXToY = 1279;

    int KEY_perspectiveScaleYToX = 1280;

    int KEY_perspectiveScaleYToY = 1281;

    int KEY_perspectiveType = 1282;

    int KEY_perspectiveWeight = 1283;

    /**
     * Callout keys run from 1285 to 1297; no key takes 1284, between the perspective and callout
     * groups.
     */
    int KEY_spcot = 1285;

    int KEY_dxyCalloutGap = 1286;

    int KEY_spcoa = 1287;

    int KEY_spcod = 1288;

    int KEY_dxyCalloutDropSpecified = 1289;

    int KEY_dxyCalloutLengthSpecified = 1290;

    int KEY_fCallout = 1291;

    int KEY_fCalloutAccentBar = 1292;

    int KEY_fCalloutTextBorder = 1293;

    int KEY_fCalloutDropAuto = 1294;

    int KEY_fCalloutLengthSpecified = 1295;

    int KEY_fCalloutMinusX = 1296;

    int KEY_fCalloutMinusY = 1297;

    /**
     * Numbering skips 1298, and KEY_cxk then takes 1299.
     */
    int KEY_cxk = 1299;

    int KEY_cxstyle = 1300;

    int KEY_bWMode = 1301;
    /**
     * The black-and-white variants take 774 and 773, so their numeric order is the reverse of
     * their declaration order; no key takes 1302 or 1303.
     */
    int KEY_bWModeBW = 774;

    int KEY_bWModePureBW = 773;

    /**
     * KEY_dgmt on the next line, 1305, is the highest key value in this interface.
     */
    int KEY_fPseudoInline = 1304;

    int KEY_dgmt = 1305;
    
    /**
     * The position keys occupy 1000 to 1010, but are declared out of numeric order; this one is
     * 1004.
     */
    int KEY_fLayoutInCell = 1004;
    
    /**
     * 1000 is the lowest key in the 1000 range; posrelh below takes 1001, posv 1002 and posrelv
     * 1003.
     */
    int KEY_posh = 1000;
    
    int KEY_posv = 1002;
    
    int KEY_posrelv = 1003;
    
    int KEY_posrelh = 1001;
    
    int KEY_fAllowOverlap = 1005;
    
    int KEY_fChangePage = 1006;
    
    int KEY_fIsBullet = 1007;
    
    int KEY_Rotation = 1008;
    
    int KEY_fFlipV = 1009;
    
    int KEY_fFlipH = 1010;
    
    
    /**
     * A nested class in an interface is implicitly public and static, so it needs no enclosing
     * instance. It pairs a name with a default of any type; its fields are set only in the
     * constructor and no setter exists.
     */
    public static class SPKey {
        
        private String name;
        /**
         * Typed as Object, so callers must cast; nothing here restricts what kind of value is
         * stored.
         */
        private Object defaultValue;
        
        /**
         * Stores both references as given, with no checks; a null name or null default is
         * accepted.
         */
        public SPKey(String name, Object defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }


        public String getName() {
            return name;
        }
        
        
        /**
         * Returns exactly the object passed to the constructor, which may be null.
         */
        public Object getDefaultValue() {
            return defaultValue;
        }
        
        
        /**
         * Returns the name, so string concatenation and logging show the name rather than an
         * identity hash; with a null name this returns null.
         */
        public String toString() {
            return name;
        }
        
    }
    
    
    /**
     * Arguments are, in order: property name text, KEY_ id, TYPE_ code, KIND_ group, and default
     * as a string or null. posh and posv have no default, while their relative settings posrelh
     * and posrelv default to "2".
     */
    public static final ShapeProperty SP_posh = new ShapeProperty("posh", KEY_posh, TYPE_Integer, KIND_PositionFormat, null);
    public static final ShapeProperty SP_posrelh = new ShapeProperty("posrelh", KEY_posrelh, TYPE_Integer, KIND_PositionFormat, "2");
    public static final ShapeProperty SP_posv = new ShapeProperty("posv", KEY_posv, TYPE_Integer, KIND_PositionFormat, null);
    public static final ShapeProperty SP_posrelv = new ShapeProperty("posrelv", KEY_posrelv, TYPE_Integer, KIND_PositionFormat, "2");
    /**
     * fLayoutInCell defaults to FALSE_VALUE, "0", whereas fAllowOverlap on the next line defaults
     * to TRUE_VALUE, "1".
     */
    public static final ShapeProperty SP_fLayoutInCell = new ShapeProperty("fLayoutInCell", KEY_fLayoutInCell, TYPE_Boolean, KIND_PositionFormat, FALSE_VALUE);
    public static final ShapeProperty SP_fAllowOverlap = new ShapeProperty("fAllowOverlap", KEY_fAllowOverlap, TYPE_Boolean, KIND_PositionFormat, TRUE_VALUE);
    /**
     * This call passes no kind argument; it and SP_dgmt are the only descriptors built through
     * this four-argument overload, so the kind they end up with is set inside ShapeProperty.
     */
    public static final ShapeProperty SP_fChangePage = new ShapeProperty("fChangePage", KEY_fChangePage, TYPE_Boolean, FALSE_VALUE);
    /**
     * Carries KIND_Invalid, unlike the other position-area flags around it.
     */
    public static final ShapeProperty SP_fIsBullet = new ShapeProperty("fIsBullet", KEY_fIsBullet, TYPE_Boolean, KIND_Invalid, FALSE_VALUE);
    /**
     * An integer property whose default is written as FALSE_VALUE; that resolves to the string
     * "0", the same text as a numeric zero.
     */
    public static final ShapeProperty SP_rotation = new ShapeProperty("rotation", KEY_Rotation, TYPE_Integer, KIND_AutoShape, FALSE_VALUE);
    public static final ShapeProperty SP_fFlipV = new ShapeProperty("fFlipV", KEY_fFlipV, TYPE_Boolean, KIND_AutoShape, FALSE_VALUE);
    public static final ShapeProperty SP_fFlipH = new ShapeProperty("fFlipH", KEY_fFlipH, TYPE_Boolean, KIND_AutoShape, FALSE_VALUE);
    
    
    
    
    /**
     * The shape-type descriptor has key 0 and no default.
     */
    public static final ShapeProperty SP_shapeType = new ShapeProperty("shapeType", KEY_ShapeType, TYPE_Integer, KIND_AutoShape, null);
    /**
     * A string property with no kind group and no default.
     */
    public static final ShapeProperty SP_wzName = new ShapeProperty("wzName", KEY_wzName, TYPE_String, KIND_Invalid, null);

    
    /**
     * The wrap polygon is an array with no default; the wrap distances default to 114305 on left
     * and right and "0" on top and bottom.
     */
    public static final ShapeProperty SP_pWrapPolygonVertices = new ShapeProperty("pWrapPolygonVertices", KEY_pWrapPolygonVertices, TYPE_Array, KIND_AutoShape, null);
    public static final ShapeProperty SP_dxWrapDistLeft = new ShapeProperty("dxWrapDistLeft", KEY_dxWrapDistLeft, TYPE_Integer, KIND_AutoShape, "114305");
    public static final ShapeProperty SP_dyWrapDistTop = new ShapeProperty("dyWrapDistTop", KEY_dyWrapDistTop, TYPE_Integer, KIND_AutoShape, "0");
    public static final ShapeProperty SP_dxWrapDistRight = new ShapeProperty("dxWrapDistRight", KEY_dxWrapDistRight, TYPE_Integer, KIND_AutoShape, "114305");
    public static final ShapeProperty SP_dyWrapDistBottom = new ShapeProperty("dyWrapDistBottom", KEY_dyWrapDistBottom, TYPE_Integer, KIND_AutoShape, "0");
    /**
     * The literal "0" here is the same string as FALSE_VALUE.
     */
    public static final ShapeProperty SP_fBehindDocument = new ShapeProperty("fBehindDocument", KEY_fBehindDocument, TYPE_Boolean, KIND_AutoShape, "0");

    /**
     * From here through SP_fLockShapeType most descriptors are KIND_Invalid flags defaulting to
     * "0"; the exceptions are noted where they occur.
     */
    public static final ShapeProperty SP_flsButton = new ShapeProperty("flsButton", KEY_flsButton, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fHidden = new ShapeProperty("fHidden", KEY_fHidden, TYPE_Boolean, KIND_AutoShape, "0");
    public static final ShapeProperty SP_pihlShape = new ShapeProperty("pihlShape", KEY_pihlShape, TYPE_String, KIND_Invalid, null);
    public static final ShapeProperty SP_fArrowheadsOK = new ShapeProperty("fArrowheadsOK", KEY_fArrowheadsOK, TYPE_Boolean, KIND_Invalid, "0");

    public static final ShapeProperty SP_fBackground = new ShapeProperty("fBackground", KEY_fBackground, TYPE_Boolean, KIND_Invalid, "0");

    public static final ShapeProperty SP_fDeleteAttachedObject = new ShapeProperty("fDeleteAttachedObject", KEY_fDeleteAttachedObject, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fEditedWrap = new ShapeProperty("fEditedWrap", KEY_fEditedWrap, TYPE_Boolean, KIND_Invalid, "0");
    /**
     * fHitTestFill and fHitTestLine default to TRUE_VALUE, and fPrint below defaults to the
     * literal "1".
     */
    public static final ShapeProperty SP_fHitTestFill = new ShapeProperty("fHitTestFill", KEY_fHitTestFill, TYPE_Boolean, KIND_Invalid, TRUE_VALUE);
    public static final ShapeProperty SP_fHitTestLine = new ShapeProperty("fHitTestLine", KEY_fHitTestLine, TYPE_Boolean, KIND_Invalid, TRUE_VALUE);
    /**
     * Unlike its neighbours, this flag has no default.
     */
    public static final ShapeProperty SP_fInitiator = new ShapeProperty("fInitiator", KEY_fInitiator, TYPE_Boolean, KIND_Invalid, null);
    public static final ShapeProperty SP_fNoFillHitTest = new ShapeProperty("fNoFillHitTest", KEY_fNoFillHitTest, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fNoHitTestPicture = new ShapeProperty("fNoHitTestPicture", KEY_fNoHitTestPicture, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fNoLineDrawDash = new ShapeProperty("fNoLineDrawDash", KEY_fNoLineDrawDash, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fOleIcon = new ShapeProperty("fOleIcon", KEY_fOleIcon, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_OnDblClickNotify = new ShapeProperty("OnDblClickNotify", KEY_OnDblClickNotify, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fOneD = new ShapeProperty("fOneD", KEY_fOneD, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fPreferRelativeResize = new ShapeProperty("fPreferRelativeResize", KEY_fPreferRelativeResize, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fPrint = new ShapeProperty("fPrint", KEY_fPrint, TYPE_Boolean, KIND_Invalid, "1");
    /**
     * hspMaster is a string property while hspNext below is an integer one, and only hspNext
     * carries KIND_TextFormat.
     */
    public static final ShapeProperty SP_hspMaster = new ShapeProperty("hspMaster", KEY_hspMaster, TYPE_String, KIND_Invalid, null);
    public static final ShapeProperty SP_hspNext = new ShapeProperty("hspNext", KEY_hspNext, TYPE_Integer, KIND_TextFormat, null);
    /**
     * Both limo values are long integers with no default.
     */
    public static final ShapeProperty SP_xLimo = new ShapeProperty("xLimo", KEY_xLimo, TYPE_LongInteger, KIND_Invalid, null);
    public static final ShapeProperty SP_yLimo = new ShapeProperty("yLimo", KEY_yLimo, TYPE_LongInteger, KIND_Invalid, null);
   
    /**
     * Every lock flag defaults to "0"; only fLockAspectRatio and fLockAgainstGrouping carry
     * KIND_AutoShape, the rest KIND_Invalid.
     */
    public static final ShapeProperty SP_fLockRotation = new ShapeProperty("fLockRotation", KEY_fLockRotation, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fLockAspectRatio = new ShapeProperty("fLockAspectRatio", KEY_fLockAspectRatio, TYPE_Boolean, KIND_AutoShape, "0");
    public static final ShapeProperty SP_fLockAgainstSelect = new ShapeProperty("fLockAgainstSelect", KEY_fLockAgainstSelect, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fLockCropping = new ShapeProperty("fLockCropping", KEY_fLockCropping, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fLockVerticies = new ShapeProperty("fLockVerticies", KEY_fLockVerticies, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fLockText = new ShapeProperty("fLockText", KEY_fLockText, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fLockAdjustHandles = new ShapeProperty("fLockAdjustHandles", KEY_fLockAdjustHandles, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fLockAgainstGrouping = new ShapeProperty("fLockAgainstGrouping", KEY_fLockAgainstGrouping, TYPE_Boolean, KIND_AutoShape, "0");
    public static final ShapeProperty SP_fLockShapeType = new ShapeProperty("fLockShapeType", KEY_fLockShapeType, TYPE_Boolean, KIND_Invalid, "0");
    
    
    /**
     * Margin defaults: 91440 for left and right, 45720 for top and bottom, so each horizontal
     * default is exactly twice the vertical one.
     */
    public static final ShapeProperty SP_dxTextLeft = new ShapeProperty("dxTextLeft", KEY_dxTextLeft, TYPE_Integer, KIND_TextFormat, "91440");
    public static final ShapeProperty SP_dyTextTop = new ShapeProperty("dyTextTop", KEY_dyTextTop, TYPE_Integer, KIND_TextFormat, "45720");
    public static final ShapeProperty SP_dxTextRight = new ShapeProperty("dxTextRight", KEY_dxTextRight, TYPE_Integer, KIND_TextFormat, "91440");
    public static final ShapeProperty SP_dyTextBottom = new ShapeProperty("dyTextBottom", KEY_dyTextBottom, TYPE_Integer, KIND_TextFormat, "45720");
    /**
     * WrapText, anchorText and txflTextFlow are integer properties, not flags, each defaulting to
     * "0".
     */
    public static final ShapeProperty SP_WrapText = new ShapeProperty("WrapText", KEY_WrapText, TYPE_Integer, KIND_TextFormat, "0");
    public static final ShapeProperty SP_anchorText = new ShapeProperty("anchorText", KEY_anchorText, TYPE_Integer, KIND_TextFormat, "0");
    public static final ShapeProperty SP_txflTextFlow = new ShapeProperty("txflTextFlow", KEY_txflTextFlow, TYPE_Integer, KIND_TextFormat, "0");
    public static final ShapeProperty SP_cdirFont = new ShapeProperty("cdirFont", KEY_cdirFont, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_fAutoTextMargin = new ShapeProperty("fAutoTextMargin", KEY_fAutoTextMargin, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_scaleText = new ShapeProperty("scaleText", KEY_scaleText, TYPE_Integer, KIND_Invalid, "0");
    /**
     * lTxid is an integer in the text group with default "0".
     */
    public static final ShapeProperty SP_lTxid = new ShapeProperty("lTxid", KEY_lTxid, TYPE_Integer, KIND_TextFormat, "0");
    public static final ShapeProperty SP_fRotateText = new ShapeProperty("fRotateText", KEY_fRotateText, TYPE_Boolean, KIND_Invalid, "0");
    /**
     * fSelectText defaults to "1", while the text flags around it default to "0".
     */
    public static final ShapeProperty SP_fSelectText = new ShapeProperty("fSelectText", KEY_fSelectText, TYPE_Boolean, KIND_Invalid, "1");
    public static final ShapeProperty SP_fFitShapeToText = new ShapeProperty("fFitShapeToText", KEY_fFitShapeToText, TYPE_Boolean, KIND_TextFormat, "0");
    public static final ShapeProperty SP_fFitTextToShape = new ShapeProperty("fFitTextToShape", KEY_fFitTextToShape, TYPE_Boolean, KIND_TextFormat, "0");

    /**
     * The gtext string and font have no default; alignment defaults to "1", size to "2359296" and
     * spacing to "65536".
     */
    public static final ShapeProperty SP_gtextUNICODE = new ShapeProperty("gtextUNICODE", KEY_gtextUNICODE, TYPE_String, KIND_GeoTextFormat, null);
    public static final ShapeProperty SP_gtextAlign = new ShapeProperty("gtextAlign", KEY_gtextAlign, TYPE_Integer, KIND_GeoTextFormat, "1");
    public static final ShapeProperty SP_gtextSize = new ShapeProperty("gtextSize", KEY_gtextSize, TYPE_Integer, KIND_GeoTextFormat, "2359296");
    public static final ShapeProperty SP_gtextSpacing = new ShapeProperty("gtextSpacing", KEY_gtextSpacing, TYPE_Integer, KIND_GeoTextFormat, "65536");
    public static final ShapeProperty SP_gtextFont = new ShapeProperty("gtextFont", KEY_gtextFont, TYPE_String, KIND_GeoTextFormat, null);
    /**
     * The master gtext flag itself is KIND_Invalid, unlike most of the gtext settings above it.
     */
    public static final ShapeProperty SP_fGtext = new ShapeProperty("fGtext", KEY_fGtext, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_gtextFVertical = new ShapeProperty("gtextFVertical", KEY_gtextFVertical, TYPE_Boolean, KIND_GeoTextFormat, "0");
    public static final ShapeProperty SP_gtextFKern = new ShapeProperty("gtextFKern", KEY_gtextFKern, TYPE_Boolean, KIND_GeoTextFormat, "0");
    public static final ShapeProperty SP_gtextFTight = new ShapeProperty("gtextFTight", KEY_gtextFTight, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_gtextFStretch = new ShapeProperty("gtextFStretch", KEY_gtextFStretch, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_gtextFShrinkFit = new ShapeProperty("gtextFShrinkFit", KEY_gtextFShrinkFit, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_gtextFBestFit = new ShapeProperty("gtextFBestFit", KEY_gtextFBestFit, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_gtextFNormalize = new ShapeProperty("gtextFNormalize", KEY_gtextFNormalize, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_gtextFDxMeasure = new ShapeProperty("gtextFDxMeasure", KEY_gtextFDxMeasure, TYPE_Boolean, KIND_Invalid, "0");
    /**
     * Of the gtext style flags, only bold and italic carry KIND_GeoTextFormat; underline, shadow,
     * small caps and strikethrough are KIND_Invalid.
     */
    public static final ShapeProperty SP_gtextFBold = new ShapeProperty("gtextFBold", KEY_gtextFBold, TYPE_Boolean, KIND_GeoTextFormat, "0");
    public static final ShapeProperty SP_gtextItalic = new ShapeProperty("gtextFItalic", KEY_gtextItalic, TYPE_Boolean, KIND_GeoTextFormat, "0");
    public static final ShapeProperty SP_gtextFUnderline = new ShapeProperty("gtextFUnderline", KEY_gtextFUnderline, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_gtextFShadow = new ShapeProperty("gtextFShadow", KEY_gtextFShadow, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_gtextFSmallcaps = new ShapeProperty("gtextFSmallcaps", KEY_gtextFSmallcaps, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_gtextFStrikethrough = new ShapeProperty("gtextFStrikethrough", KEY_gtextFStrikethrough, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fGtextOK = new ShapeProperty("fGtextOK", KEY_fGtextOK, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_gtextFReverseRows = new ShapeProperty("gtextFReverseRows", KEY_gtextFReverseRows, TYPE_Boolean, KIND_Invalid, "0");
    /**
     * Declared as a string property with the default "0".
     */
    public static final ShapeProperty SP_gtextRTF = new ShapeProperty("gtextRTF", KEY_gtextRTF, TYPE_String, KIND_Invalid, "0");
    
    /**
     * The four crop edges are integers defaulting to "0" in the blip group.
     */
    public static final ShapeProperty SP_cropFromTop = new ShapeProperty("cropFromTop", KEY_cropFromTop, TYPE_Integer, KIND_BlipFormat, "0");
    public static final ShapeProperty SP_cropFromBottom = new ShapeProperty("cropFromBottom", KEY_cropFromBottom, TYPE_Integer, KIND_BlipFormat, "0");
    public static final ShapeProperty SP_cropFromLeft = new ShapeProperty("cropFromLeft", KEY_cropFromLeft, TYPE_Integer, KIND_BlipFormat, "0");
    public static final ShapeProperty SP_cropFromRight = new ShapeProperty("cropFromRight", KEY_cropFromRight, TYPE_Integer, KIND_BlipFormat, "0");
    /**
     * pib and pibPrint are picture properties with no default; only pib carries KIND_BlipFormat.
     */
    public static final ShapeProperty SP_pib = new ShapeProperty("pib", KEY_pib, TYPE_Picture, KIND_BlipFormat, null);
    public static final ShapeProperty SP_pibName = new ShapeProperty("pibName", KEY_pibName, TYPE_String, KIND_Invalid, null);
    public static final ShapeProperty SP_pibFlags = new ShapeProperty("pibFlags", KEY_pibFlags, TYPE_Integer, KIND_Invalid, "0");
    /**
     * pictureTransparent has no default, contrast defaults to "65536" and brightness to "0".
     */
    public static final ShapeProperty SP_pictureTransparent = new ShapeProperty("pictureTransparent", KEY_pictureTransparent, TYPE_Integer, KIND_BlipFormat, null);
    public static final ShapeProperty SP_pictureContrast = new ShapeProperty("pictureContrast", KEY_pictureContrast, TYPE_Integer, KIND_BlipFormat, "65536");
    public static final ShapeProperty SP_PictureBrightness = new ShapeProperty("PictureBrightness", KEY_PictureBrightness, TYPE_Integer, KIND_BlipFormat, "0");
    /**
     * Gamma is the one picture adjustment here left with KIND_Invalid.
     */
    public static final ShapeProperty SP_pictureGamma = new ShapeProperty("pictureGamma", KEY_pictureGamma, TYPE_Integer, KIND_Invalid, "0");
    /**
     * These two flags use keys 317 and 318, yet they belong to the same blip group as the
     * 1000-range picture settings.
     */
    public static final ShapeProperty SP_pictureGray = new ShapeProperty("pictureGray", KEY_pictureGray, TYPE_Boolean, KIND_BlipFormat, "0");
    public static final ShapeProperty SP_pictureBiLevel = new ShapeProperty("pictureBiLevel", KEY_pictureBiLevel, TYPE_Boolean, KIND_BlipFormat, "0");
    public static final ShapeProperty SP_pibPrint = new ShapeProperty("pibPrint", KEY_pibPrint, TYPE_Picture, KIND_Invalid, null);
    public static final ShapeProperty SP_pibPrintFlags = new ShapeProperty("pibPrintFlags", KEY_pibPrintFlags, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_pibPrintName = new ShapeProperty("pibPrintName", KEY_pibPrintName, TYPE_String, KIND_Invalid, null);
    /**
     * pictureActive and pictureId carry KIND_PreservedProperties; pictureId is a long integer
     * under key 267.
     */
    public static final ShapeProperty SP_pictureActive = new ShapeProperty("pictureActive", KEY_pictureActive, TYPE_Boolean, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_pictureDblCrMod = new ShapeProperty("pictureDblCrMod", KEY_pictureDblCrMod, TYPE_Integer, KIND_Invalid, null);
    public static final ShapeProperty SP_pictureFillCrMod = new ShapeProperty("pictureFillCrMod", KEY_pictureFillCrMod, TYPE_Integer, KIND_Invalid, null);
    public static final ShapeProperty SP_pictureId = new ShapeProperty("pictureId", KEY_pictureId, TYPE_LongInteger, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_pictureLineCrMod = new ShapeProperty("pictureLineCrMod", KEY_pictureLineCrMod, TYPE_Integer, KIND_Invalid, null);
    
     
    /**
     * Coordinate-space defaults 0, 0, 21600, 21600; for example, width is geoRight minus geoLeft,
     * 21600 - 0 = 21600.
     */
    public static final ShapeProperty SP_geoLeft = new ShapeProperty("geoLeft", KEY_geoLeft, TYPE_LongInteger, KIND_CoordinateSpace, "0");
    public static final ShapeProperty SP_geoTop = new ShapeProperty("geoTop", KEY_geoTop, TYPE_LongInteger, KIND_CoordinateSpace, "0");
    public static final ShapeProperty SP_geoRight = new ShapeProperty("geoRight", KEY_geoRight, TYPE_LongInteger, KIND_CoordinateSpace, "21600");
    public static final ShapeProperty SP_geoBottom = new ShapeProperty("geoBottom", KEY_geoBottom, TYPE_LongInteger, KIND_CoordinateSpace, "21600");
    /**
     * The vertex and segment arrays are the only KIND_Path descriptors, with keys 325 and 326.
     */
    public static final ShapeProperty SP_pVerticies = new ShapeProperty("pVerticies", KEY_pVerticies, TYPE_Array, KIND_Path, null);
    public static final ShapeProperty SP_pSegmentInfo = new ShapeProperty("pSegmentInfo", KEY_pSegmentInfo, TYPE_Array, KIND_Path, null);
    public static final ShapeProperty SP_pFragments = new ShapeProperty("pFragments", KEY_pFragments, TYPE_Array, KIND_Invalid, null);
    /**
     * pGuides is the only KIND_Formula descriptor; fragments and inscribe data beside it are
     * KIND_Invalid arrays.
     */
    public static final ShapeProperty SP_pGuides = new ShapeProperty("pGuides", KEY_pGuides, TYPE_Array, KIND_Formula, null);
    public static final ShapeProperty SP_pIscribe = new ShapeProperty("pIscribe", KEY_pIscribe, TYPE_Array, KIND_Invalid, null);
    public static final ShapeProperty SP_pAdjustHandles = new ShapeProperty("pAdjustHandles", KEY_pAdjustHandles, TYPE_Array, KIND_AdjustHandle, null);
    /**
     * adjustValue is declared TYPE_Integer while adjust2Value through adjust10Value are
     * TYPE_LongInteger; all ten default to "0" and carry KIND_AutoShape.
     */
    public static final ShapeProperty SP_adjustValue = new ShapeProperty("adjustValue", KEY_adjustValue, TYPE_Integer, KIND_AutoShape, "0");
    public static final ShapeProperty SP_adjust2Value = new ShapeProperty("adjust2Value", KEY_adjust2Value, TYPE_LongInteger, KIND_AutoShape, "0");
    public static final ShapeProperty SP_adjust3Value = new ShapeProperty("adjust3Value", KEY_adjust3Value, TYPE_LongInteger, KIND_AutoShape, "0");
    public static final ShapeProperty SP_adjust4Value = new ShapeProperty("adjust4Value", KEY_adjust4Value, TYPE_LongInteger, KIND_AutoShape, "0");
    public static final ShapeProperty SP_adjust5Value = new ShapeProperty("adjust5Value", KEY_adjust5Value, TYPE_LongInteger, KIND_AutoShape, "0");
    public static final ShapeProperty SP_adjust6Value = new ShapeProperty("adjust6Value", KEY_adjust6Value, TYPE_LongInteger, KIND_AutoShape, "0");
    public static final ShapeProperty SP_adjust7Value = new ShapeProperty("adjust7Value", KEY_adjust7Value, TYPE_LongInteger, KIND_AutoShape, "0");
    public static final ShapeProperty SP_adjust8Value = new ShapeProperty("adjust8Value", KEY_adjust8Value, TYPE_LongInteger, KIND_AutoShape, "0");
    public static final ShapeProperty SP_adjust9Value = new ShapeProperty("adjust9Value", KEY_adjust9Value, TYPE_LongInteger, KIND_AutoShape, "0");
    public static final ShapeProperty SP_adjust10Value = new ShapeProperty("adjust10Value", KEY_adjust10Value, TYPE_LongInteger, KIND_AutoShape, "0");

    /**
     * fRelChangePage is KIND_Invalid while the two relative flips carry KIND_AutoShape.
     */
    public static final ShapeProperty SP_fRelChangePage = new ShapeProperty("fRelChangePage", KEY_fRelChangePage, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fRelFlipH = new ShapeProperty("fRelFlipH", KEY_fRelFlipH, TYPE_Boolean, KIND_AutoShape, "0");
    public static final ShapeProperty SP_fRelFlipV = new ShapeProperty("fRelFlipV", KEY_fRelFlipV, TYPE_Boolean, KIND_AutoShape, "0");
    /**
     * Group bounds default to left 0, top 0, right 20000, bottom 20000, giving a 20000 by 20000
     * default area (20000 - 0 each way).
     */
    public static final ShapeProperty SP_groupBottom = new ShapeProperty("groupBottom", KEY_groupBottom, TYPE_Integer, KIND_GroupBounds, "20000");
    public static final ShapeProperty SP_groupLeft = new ShapeProperty("groupLeft", KEY_groupLeft, TYPE_Integer, KIND_GroupBounds, "0");
    public static final ShapeProperty SP_groupRight = new ShapeProperty("groupRight", KEY_groupRight, TYPE_Integer, KIND_GroupBounds, "20000");
    public static final ShapeProperty SP_groupTop = new ShapeProperty("groupTop", KEY_groupTop, TYPE_Integer, KIND_GroupBounds, "0");
    /**
     * Child bounds default to left 0, top 0, right 1, bottom 1, so the default extent is 1 - 0 = 1
     * in each direction.
     */
    public static final ShapeProperty SP_relBottom = new ShapeProperty("relBottom", KEY_relBottom, TYPE_Integer, KIND_ChildBounds, "1");
    public static final ShapeProperty SP_relLeft = new ShapeProperty("relLeft", KEY_relLeft, TYPE_Integer, KIND_ChildBounds, "0");
    public static final ShapeProperty SP_relRight = new ShapeProperty("relRight", KEY_relRight, TYPE_Integer, KIND_ChildBounds, "1");
    /**
     * relRotation is the one rel* descriptor left as KIND_Invalid.
     */
    public static final ShapeProperty SP_relRotation = new ShapeProperty("relRotation", KEY_relRotation, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_relTop = new ShapeProperty("relTop", KEY_relTop, TYPE_Integer, KIND_ChildBounds, "0");
    /**
     * lidRegroup is a long integer with KIND_Invalid.
     */
    public static final ShapeProperty SP_lidRegroup = new ShapeProperty("lidRegroup", KEY_lidRegroup, TYPE_LongInteger, KIND_Invalid, "0");
    /**
     * fillType defaults to "0" and carries KIND_FillFormat.
     */
    public static final ShapeProperty SP_fillType = new ShapeProperty("fillType", KEY_fillType, TYPE_Integer, KIND_FillFormat, "0");
    /**
     * Both fill colours read WHITE_COLOR, which is why that field has to be assigned before this
     * line.
     */
    public static final ShapeProperty SP_fillColor = new ShapeProperty("fillColor", KEY_fillColor, TYPE_Integer, KIND_FillFormat, WHITE_COLOR);
    /**
     * Fill opacity defaults to "65536", while the back opacity has no default.
     */
    public static final ShapeProperty SP_fillOpacity = new ShapeProperty("fillOpacity", KEY_fillOpacity, TYPE_Integer, KIND_FillFormat, "65536");
    public static final ShapeProperty SP_fillBackColor = new ShapeProperty("fillBackColor", KEY_fillBackColor, TYPE_Integer, KIND_FillFormat, WHITE_COLOR);
    public static final ShapeProperty SP_fillBackOpacity = new ShapeProperty("fillBackOpacity", KEY_fillBackOpacity, TYPE_Integer, KIND_FillFormat, null);
    /**
     * A picture property and a string property whose defaults are written as FALSE_VALUE, that is
     * "0".
     */
    public static final ShapeProperty SP_fillBlip = new ShapeProperty("fillBlip", KEY_fillBlip, TYPE_Picture, KIND_Invalid, FALSE_VALUE);
    public static final ShapeProperty SP_fillBlipName = new ShapeProperty("fillBlipName", KEY_fillBlipName, TYPE_String, KIND_Invalid, FALSE_VALUE);
    public static final ShapeProperty SP_fillblipflags = new ShapeProperty("fillblipflags", KEY_fillblipflags, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_fillWidth = new ShapeProperty("fillWidth", KEY_fillWidth, TYPE_Integer, KIND_Invalid, "0");

    public static final ShapeProperty SP_fillHeight = new ShapeProperty("fillHeight", KEY_fillHeight, TYPE_Integer, KIND_Invalid, "0");
    /**
     * Angle, focus and the four fillTo edges all default to "0" in the fill group.
     */
    public static final ShapeProperty SP_fillAngle = new ShapeProperty("fillAngle", KEY_fillAngle, TYPE_Integer, KIND_FillFormat, "0");
    public static final ShapeProperty SP_fillFocus = new ShapeProperty("fillFocus", KEY_fillFocus, TYPE_Integer, KIND_FillFormat, "0");
    public static final ShapeProperty SP_fillToLeft = new ShapeProperty("fillToLeft", KEY_fillToLeft, TYPE_Integer, KIND_FillFormat, "0");
    public static final ShapeProperty SP_fillToTop = new ShapeProperty("fillToTop", KEY_fillToTop, TYPE_Integer, KIND_FillFormat, "0");
    public static final ShapeProperty SP_fillToRight = new ShapeProperty("fillToRight", KEY_fillToRight, TYPE_Integer, KIND_FillFormat, "0");
    public static final ShapeProperty SP_fillToBottom = new ShapeProperty("fillToBottom", KEY_fillToBottom, TYPE_Integer, KIND_FillFormat, "0");
    /**
     * Shade colours are an array with no default and KIND_Invalid.
     */
    public static final ShapeProperty SP_fillShadeColors = new ShapeProperty("fillShadeColors", KEY_fillShadeColors, TYPE_Array, KIND_Invalid, null);
    public static final ShapeProperty SP_fillOriginX = new ShapeProperty("fillOriginX", KEY_fillOriginX, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_fillOriginY = new ShapeProperty("fillOriginY", KEY_fillOriginY, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_fillShapeOriginX = new ShapeProperty("fillShapeOriginX", KEY_fillShapeOriginX, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_fillShapeOriginY = new ShapeProperty("fillShapeOriginY", KEY_fillShapeOriginY, TYPE_Integer, KIND_Invalid, "0");
    /**
     * fFilled has no default, so its value is left to other code when a shape does not set it.
     */
    public static final ShapeProperty SP_fFilled = new ShapeProperty("fFilled", KEY_fFilled, TYPE_Boolean, KIND_FillFormat, null);
    public static final ShapeProperty SP_fillCrMod = new ShapeProperty("fillCrMod", KEY_fillCrMod, TYPE_Integer, KIND_Invalid, null);
    public static final ShapeProperty SP_fillDztype = new ShapeProperty("fillDztype", KEY_fillDztype, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_fillRectBottom = new ShapeProperty("fillRectBottom", KEY_fillRectBottom, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_fillRectLeft = new ShapeProperty("fillRectLeft", KEY_fillRectLeft, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_fillRectRight = new ShapeProperty("fillRectRight", KEY_fillRectRight, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_fillRectTop = new ShapeProperty("fillRectTop", KEY_fillRectTop, TYPE_Integer, KIND_Invalid, "0");
    /**
     * The shade preset is a long integer defaulting to "0"; the shade type below has no default.
     */
    public static final ShapeProperty SP_fillShadePreset = new ShapeProperty("fillShadePreset", KEY_fillShadePreset, TYPE_LongInteger, KIND_FillFormat, "0");
    public static final ShapeProperty SP_fillShadeType = new ShapeProperty("fillShadeType", KEY_fillShadeType, TYPE_Integer, KIND_FillFormat, null);
    /**
     * fillShape defaults to "1" in the fill group.
     */
    public static final ShapeProperty SP_fillShape = new ShapeProperty("fillShape", KEY_fillShape, TYPE_Boolean, KIND_FillFormat, "1");
    public static final ShapeProperty SP_fillUseRect = new ShapeProperty("fillUseRect", KEY_fillUseRect, TYPE_Boolean, KIND_Invalid, "0");
    /**
     * fFillOK defaults to "1", while fFillShadeShapeOK defaults to "0".
     */
    public static final ShapeProperty SP_fFillOK = new ShapeProperty("fFillOK", KEY_fFillOK, TYPE_Boolean, KIND_Invalid, "1");
    public static final ShapeProperty SP_fFillShadeShapeOK = new ShapeProperty("fFillShadeShapeOK", KEY_fFillShadeShapeOK, TYPE_Boolean, KIND_Invalid, "0");

    /**
     * Line colour reads BLACK_COLOR and the back colour reads WHITE_COLOR, both assigned earlier
     * during initialization.
     */
    public static final ShapeProperty SP_lineColor = new ShapeProperty("lineColor", KEY_lineColor, TYPE_Integer, KIND_LineFormat, BLACK_COLOR);
    public static final ShapeProperty SP_lineBackColor= new ShapeProperty("lineBackColor", KEY_lineBackColor, TYPE_Integer, KIND_LineFormat, WHITE_COLOR);
    public static final ShapeProperty SP_lineType = new ShapeProperty("lineType", KEY_lineType, TYPE_Integer, KIND_LineFormat, "0");
    public static final ShapeProperty SP_lineFillBlip = new ShapeProperty("lineFillBlip", KEY_lineFillBlip, TYPE_Picture, KIND_Invalid, null);
    public static final ShapeProperty SP_lineFillBlipFlags = new ShapeProperty("lineFillBlipFlags", KEY_lineFillBlipFlags, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_lineFillWidth = new ShapeProperty("lineFillWidth", KEY_lineFillWidth, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_lineFillHeight = new ShapeProperty("lineFillHeight", KEY_lineFillHeight, TYPE_Integer, KIND_Invalid, "0");
    /**
     * Line width defaults to "9525"; style, dashing and both arrowheads default to "0".
     */
    public static final ShapeProperty SP_lineWidth = new ShapeProperty("lineWidth", KEY_lineWidth, TYPE_Integer, KIND_LineFormat, "9525");
    public static final ShapeProperty SP_lineStyle = new ShapeProperty("lineStyle", KEY_lineStyle, TYPE_Integer, KIND_LineFormat, "0");
    public static final ShapeProperty SP_lineDashing = new ShapeProperty("lineDashing", KEY_lineDashing, TYPE_Integer, KIND_LineFormat, "0");
    public static final ShapeProperty SP_lineStartArrowhead = new ShapeProperty("lineStartArrowhead", KEY_lineStartArrowhead, TYPE_Integer, KIND_LineFormat, "0");
    public static final ShapeProperty SP_lineEndArrowhead= new ShapeProperty("lineEndArrowhead", KEY_lineEndArrowhead, TYPE_Integer, KIND_LineFormat, "0");
    /**
     * All four arrow width and length settings default to "1".
     */
    public static final ShapeProperty SP_lineStartArrowWidth = new ShapeProperty("lineStartArrowWidth", KEY_lineStartArrowWidth, TYPE_Integer, KIND_LineFormat, "1");
    public static final ShapeProperty SP_lineStartArrowLength = new ShapeProperty("lineStartArrowLength", KEY_lineStartArrowLength, TYPE_Integer, KIND_LineFormat, "1");
    public static final ShapeProperty SP_lineEndArrowWidth = new ShapeProperty("lineEndArrowWidth", KEY_lineEndArrowWidth, TYPE_Integer, KIND_LineFormat, "1");
    public static final ShapeProperty SP_lineEndArrowLength = new ShapeProperty("lineEndArrowLength", KEY_lineEndArrowLength, TYPE_Integer, KIND_LineFormat, "1");

    /**
     * fLine has no default, like fFilled in the fill group.
     */
    public static final ShapeProperty SP_fLine = new ShapeProperty("fLine", KEY_fLine, TYPE_Boolean, KIND_LineFormat, null);
    public static final ShapeProperty SP_lineCrMod = new ShapeProperty("lineCrMod", KEY_lineCrMod, TYPE_Integer, KIND_Invalid, null);
    /**
     * Dash style is an array with no default and KIND_Invalid.
     */
    public static final ShapeProperty SP_lineDashStyle = new ShapeProperty("lineDashStyle", KEY_lineDashStyle, TYPE_Array, KIND_Invalid, null);
    /**
     * End-cap style and join style both default to "2", and the miter limit to "524288".
     */
    public static final ShapeProperty SP_lineEndCapStyle = new ShapeProperty("lineEndCapStyle", KEY_lineEndCapStyle, TYPE_Integer, KIND_LineFormat, "2");
    public static final ShapeProperty SP_lineFillBlipName = new ShapeProperty("lineFillBlipName", KEY_lineFillBlipName, TYPE_String, KIND_Invalid, null);
    public static final ShapeProperty SP_lineFillDztype = new ShapeProperty("lineFillDztype", KEY_lineFillDztype, TYPE_Integer, KIND_Invalid,"0");
    public static final ShapeProperty SP_lineJoinStyle = new ShapeProperty("lineJoinStyle", KEY_lineJoinStyle, TYPE_Integer, KIND_LineFormat, "2");
    public static final ShapeProperty SP_lineMiterLimit = new ShapeProperty("lineMiterLimit", KEY_lineMiterLimit, TYPE_Integer, KIND_LineFormat, "524288");
    /**
     * fLineOK defaults to "1", matching fFillOK.
     */
    public static final ShapeProperty SP_fLineOK = new ShapeProperty("fLineOK", KEY_fLineOK, TYPE_Boolean, KIND_Invalid, "1");
    
    /*shadow - start*/
    public static final ShapeProperty SP_shadowType = new ShapeProperty("shadowType", KEY_shadowType, TYPE_Integer, KIND_ShadowFormat, "0");
    /**
     * Shadow colour reads GRAY_COLOR; the shadow type descriptor just above defaults to "0".
     */
    public static final ShapeProperty SP_shadowColor = new ShapeProperty("shadowColor", KEY_shadowColor, TYPE_Integer, KIND_ShadowFormat, GRAY_COLOR);
    /**
     * This default is computed once, at interface initialization, from an RGB colour of 203, 203,
     * 203 through MSOColor, and stored as decimal text.
     */
    public static final ShapeProperty SP_shadowHighlight = new ShapeProperty("shadowHighlight", KEY_shadowHighlight, TYPE_Integer, KIND_ShadowFormat, Integer.toString((new MSOColor(new Color(203, 203, 203))).getValue()));
    /**
     * Both operands are string literals, so the concatenation is a constant expression folded at
     * compile time into "65536"; it equals the plain literal used elsewhere.
     */
    public static final ShapeProperty SP_shadowOpacity = new ShapeProperty("shadowOpacity", KEY_shadowOpacity, TYPE_Integer, KIND_ShadowFormat, "65536" + "");
    /**
     * The four shadow offsets have no default.
     */
    public static final ShapeProperty SP_shadowOffsetX = new ShapeProperty("shadowOffsetX", KEY_shadowOffsetX, TYPE_Integer, KIND_ShadowFormat, null);
    public static final ShapeProperty SP_shadowOffsetY = new ShapeProperty("shadowOffsetY", KEY_shadowOffsetY, TYPE_Integer, KIND_ShadowFormat, null);
    public static final ShapeProperty SP_shadowSecondOffsetX = new ShapeProperty("shadowSecondOffsetX", KEY_shadowSecondOffsetX, TYPE_Integer, KIND_ShadowFormat, null);
    public static final ShapeProperty SP_shadowSecondOffsetY = new ShapeProperty("shadowSecondOffsetY", KEY_shadowSecondOffsetY, TYPE_Integer, KIND_ShadowFormat, null);
    /**
     * The two same-axis scales default to "65536" and the two cross-axis scales to "0", the same
     * pattern used for the perspective scales.
     */
    public static final ShapeProperty SP_shadowScaleXToX = new ShapeProperty("shadowScaleXToX", KEY_shadowScaleXToX, TYPE_Integer, KIND_ShadowFormat, "65536" + "");
    public static final ShapeProperty SP_shadowScaleYToX = new ShapeProperty("shadowScaleYToX", KEY_shadowScaleYToX, TYPE_Integer, KIND_ShadowFormat, "0");
    public static final ShapeProperty SP_shadowScaleXToY = new ShapeProperty("shadowScaleXToY", KEY_shadowScaleXToY, TYPE_Integer, KIND_ShadowFormat, "0");
    public static final ShapeProperty SP_shadowScaleYToY = new ShapeProperty("shadowScaleYToY", KEY_shadowScaleYToY, TYPE_Integer, KIND_ShadowFormat, "65536" + "");
    public static final ShapeProperty SP_shadowPerspectiveX = new ShapeProperty("shadowPerspectiveX", KEY_shadowPerspectiveX, TYPE_Integer, KIND_ShadowFormat, "0");
    public static final ShapeProperty SP_shadowPerspectiveY = new ShapeProperty("shadowPerspectiveY", KEY_shadowPerspectiveY, TYPE_Integer, KIND_ShadowFormat, "0");
    /**
     * shadowWeight is the only shadow setting left with KIND_Invalid that has a default, "32768".
     */
    public static final ShapeProperty SP_shadowWeight = new ShapeProperty("shadowWeight", KEY_shadowWeight, TYPE_Integer, KIND_Invalid, "32768" + "");
    public static final ShapeProperty SP_shadowOriginX = new ShapeProperty("shadowOriginX", KEY_shadowOriginX, TYPE_Integer, KIND_ShadowFormat, "0");
    public static final ShapeProperty SP_shadowOriginY = new ShapeProperty("shadowOriginY", KEY_shadowOriginY, TYPE_Integer, KIND_ShadowFormat, "0");
    /**
     * fShadow defaults to "0", so a shape shows no shadow unless it sets this flag.
     */
    public static final ShapeProperty SP_fShadow = new ShapeProperty("fShadow", KEY_fShadow, TYPE_Boolean, KIND_ShadowFormat, "0");
    public static final ShapeProperty SP_shadowCrMod = new ShapeProperty("shadowCrMod", KEY_shadowCrMod, TYPE_Integer, KIND_Invalid, null);
    public static final ShapeProperty SP_fshadowObscured = new ShapeProperty("fshadowObscured", KEY_fshadowObscured, TYPE_Boolean, KIND_Invalid, "0");
    /**
     * fShadowOK carries KIND_PreservedProperties rather than KIND_ShadowFormat.
     */
    public static final ShapeProperty SP_fShadowOK = new ShapeProperty("fShadowOK", KEY_fShadowOK, TYPE_Boolean, KIND_PreservedProperties, "1");
    /*shadow - end*/
    
    /*3D- start*/
    public static final ShapeProperty SP_c3DSpecularAmt = new ShapeProperty("c3DSpecularAmt", KEY_c3DSpecularAmt, TYPE_Integer, KIND_PreservedProperties, "0");
    /**
     * All 3D descriptors carry KIND_PreservedProperties; diffuse amount defaults to "65536" and
     * specular amount, just above, to "0".
     */
    public static final ShapeProperty SP_c3DDiffuseAmt = new ShapeProperty("c3DDiffuseAmt", KEY_c3DDiffuseAmt, TYPE_Integer, KIND_PreservedProperties, "65536");
    /**
     * Shininess is a long integer defaulting to "5"; edge thickness defaults to "12700".
     */
    public static final ShapeProperty SP_c3DShininess = new ShapeProperty("c3DShininess", KEY_c3DShininess, TYPE_LongInteger, KIND_PreservedProperties, "5");
    public static final ShapeProperty SP_c3DEdgeThickness = new ShapeProperty("c3DEdgeThickness", KEY_c3DEdgeThickness, TYPE_Integer, KIND_PreservedProperties, "12700");
    public static final ShapeProperty SP_c3DExtrudeForward = new ShapeProperty("c3DExtrudeForward", KEY_c3DExtrudeForward, TYPE_Integer, KIND_PreservedProperties, "0");
    /**
     * Forward extrusion defaults to "0" and backward extrusion to "457200".
     */
    public static final ShapeProperty SP_c3DExtrudeBackward = new ShapeProperty("c3DExtrudeBackward", KEY_c3DExtrudeBackward, TYPE_Integer, KIND_PreservedProperties, "457200");
    /**
     * The extrusion colour has no default.
     */
    public static final ShapeProperty SP_c3DExtrusionColor = new ShapeProperty("c3DExtrusionColor", KEY_c3DExtrusionColor, TYPE_Integer, KIND_PreservedProperties, null);
    public static final ShapeProperty SP_f3D = new ShapeProperty("f3D", KEY_f3D, TYPE_Boolean, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_fc3DMetallic = new ShapeProperty("fc3DMetallic", KEY_fc3DMetallic, TYPE_Boolean, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_fc3DUseExtrusionColor = new ShapeProperty("fc3DUseExtrusionColor", KEY_fc3DUseExtrusionColor, TYPE_Boolean, KIND_PreservedProperties, "0");
    /**
     * fc3DLightFace defaults to "1", unlike the metallic and extrusion-colour flags before it.
     */
    public static final ShapeProperty SP_fc3DLightFace  = new ShapeProperty("fc3DLightFace", KEY_fc3DLightFace, TYPE_Boolean, KIND_PreservedProperties, "1");
    public static final ShapeProperty SP_c3DYRotationAngle = new ShapeProperty("c3DYRotationAngle", KEY_c3DYRotationAngle, TYPE_Integer, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_c3DXRotationAngle = new ShapeProperty("c3DXRotationAngle", KEY_c3DXRotationAngle, TYPE_Integer, KIND_PreservedProperties, "0");
    /**
     * Rotation axis defaults are X "100", Y "0", Z "0", all long integers.
     */
    public static final ShapeProperty SP_c3DRotationAxisX = new ShapeProperty("c3DRotationAxisX", KEY_c3DRotationAxisX, TYPE_LongInteger, KIND_PreservedProperties, "100");
    public static final ShapeProperty SP_c3DRotationAxisY = new ShapeProperty("c3DRotationAxisY", KEY_c3DRotationAxisY, TYPE_LongInteger, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_c3DRotationAxisZ = new ShapeProperty("c3DRotationAxisZ", KEY_c3DRotationAxisZ, TYPE_LongInteger, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_c3DRotationAngle = new ShapeProperty("c3DRotationAngle", KEY_c3DRotationAngle, TYPE_Integer, KIND_PreservedProperties, "0");
    /**
     * Declared before the rotation centre values, though its key 0x2fc (764) sits well after
     * theirs (710 to 712).
     */
    public static final ShapeProperty SP_fC3DRotationCenterAuto = new ShapeProperty("fC3DRotationCenterAuto", KEY_fC3DRotationCenterAuto, TYPE_Boolean, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_c3DRotationCenterX = new ShapeProperty("c3DRotationCenterX", KEY_c3DRotationCenterX, TYPE_Integer, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_c3DRotationCenterY = new ShapeProperty("c3DRotationCenterY", KEY_c3DRotationCenterY, TYPE_Integer, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_c3DRotationCenterZ = new ShapeProperty("c3DRotationCenterZ", KEY_c3DRotationCenterZ, TYPE_Integer, KIND_PreservedProperties, "0");
    /**
     * Render mode is a long integer with no default.
     */
    public static final ShapeProperty SP_c3DRenderMode = new ShapeProperty("c3DRenderMode", KEY_c3DRenderMode, TYPE_LongInteger, KIND_PreservedProperties, null);
    /**
     * Viewpoint defaults are X "1250000", Y "-1250000" and Z "9000000"; the minus sign is part of
     * the default text.
     */
    public static final ShapeProperty SP_c3DXViewpoint = new ShapeProperty("c3DXViewpoint", KEY_c3DXViewpoint, TYPE_Integer, KIND_PreservedProperties, "1250000");
    public static final ShapeProperty SP_c3DYViewpoint = new ShapeProperty("c3DYViewpoint", KEY_c3DYViewpoint, TYPE_Integer, KIND_PreservedProperties, "-1250000");
    public static final ShapeProperty SP_c3DZViewpoint = new ShapeProperty("c3DZViewpoint", KEY_c3DZViewpoint, TYPE_Integer, KIND_PreservedProperties, "9000000");
    /**
     * Origin defaults are X "32768" and Y "-32768".
     */
    public static final ShapeProperty SP_c3DOriginX = new ShapeProperty("c3DOriginX", KEY_c3DOriginX, TYPE_Integer, KIND_PreservedProperties, "32768");
    public static final ShapeProperty SP_c3DOriginY = new ShapeProperty("c3DOriginY", KEY_c3DOriginY, TYPE_Integer, KIND_PreservedProperties, "-32768");
    /**
     * Skew angle defaults to "-8847360" and skew amount to "50".
     */
    public static final ShapeProperty SP_c3DSkewAngle = new ShapeProperty("c3DSkewAngle", KEY_c3DSkewAngle, TYPE_Integer, KIND_PreservedProperties, "-8847360");
    public static final ShapeProperty SP_c3DSkewAmount = new ShapeProperty("c3DSkewAmount", KEY_c3DSkewAmount, TYPE_LongInteger, KIND_PreservedProperties, "50");
    public static final ShapeProperty SP_c3DAmbientIntensity = new ShapeProperty("c3DAmbientIntensity", KEY_c3DAmbientIntensity, TYPE_Integer, KIND_PreservedProperties, "20000");
    /**
     * The key light defaults to X "50000", Y "0", Z "10000"; the fill light below uses the same Y
     * and Z with X negated, "-50000".
     */
    public static final ShapeProperty SP_c3DKeyX = new ShapeProperty("c3DKeyX", KEY_c3DKeyX, TYPE_LongInteger, KIND_PreservedProperties, "50000");
    public static final ShapeProperty SP_c3DKeyY = new ShapeProperty("c3DKeyY", KEY_c3DKeyY, TYPE_LongInteger, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_c3DKeyZ = new ShapeProperty("c3DKeyZ", KEY_c3DKeyZ, TYPE_LongInteger, KIND_PreservedProperties, "10000");
    /**
     * Key and fill intensities both default to "38000"; ambient intensity defaults to "20000".
     */
    public static final ShapeProperty SP_c3DKeyIntensity = new ShapeProperty("c3DKeyIntensity", KEY_c3DKeyIntensity, TYPE_Integer, KIND_PreservedProperties, "38000");
    public static final ShapeProperty SP_c3DFillX  = new ShapeProperty("c3DFillX", KEY_c3DFillX, TYPE_LongInteger, KIND_PreservedProperties, "-50000");
    public static final ShapeProperty SP_c3DFillY = new ShapeProperty("c3DFillY", KEY_c3DFillY, TYPE_LongInteger, KIND_PreservedProperties, "0");
    public static final ShapeProperty SP_c3DFillZ = new ShapeProperty("c3DFillZ", KEY_c3DFillZ, TYPE_LongInteger, KIND_PreservedProperties, "10000");
    public static final ShapeProperty SP_c3DFillIntensity = new ShapeProperty("c3DFillIntensity", KEY_c3DFillIntensity, TYPE_Integer, KIND_PreservedProperties, "38000");
    /**
     * fc3DParallel and fc3DKeyHarsh default to "1" and fc3DFillHarsh to "0".
     */
    public static final ShapeProperty SP_fc3DParallel = new ShapeProperty("fc3DParallel", KEY_fc3DParallel, TYPE_Boolean, KIND_PreservedProperties, "1");
    public static final ShapeProperty SP_fc3DKeyHarsh = new ShapeProperty("fc3DKeyHarsh", KEY_fc3DKeyHarsh, TYPE_Boolean, KIND_PreservedProperties, "1");
    public static final ShapeProperty SP_fc3DFillHarsh = new ShapeProperty("fc3DFillHarsh", KEY_fc3DFillHarsh, TYPE_Boolean, KIND_PreservedProperties, "0");
    /**
     * c3DCrMod has no default; tolerance defaults to "30000".
     */
    public static final ShapeProperty SP_c3DCrMod = new ShapeProperty("c3DCrMod", KEY_c3DCrMod, TYPE_Integer, KIND_PreservedProperties, null);
    public static final ShapeProperty SP_c3DTolerance = new ShapeProperty("c3DTolerance", KEY_c3DTolerance, TYPE_Integer, KIND_PreservedProperties, "30000");
    /**
     * f3DOK uses key 379 and defaults to "1", as does fc3DConstrainRotation below.
     */
    public static final ShapeProperty SP_f3DOK = new ShapeProperty("f3DOK", KEY_f3DOK, TYPE_Boolean, KIND_PreservedProperties, "1");
    public static final ShapeProperty SP_fc3DConstrainRotation = new ShapeProperty("fc3DConstrainRotation", KEY_fc3DConstrainRotation, TYPE_Boolean, KIND_PreservedProperties, "1");
    /*3D - end*/
    
    /*LongHandEffect - start */
    
    public static final ShapeProperty SP_perspectiveOffsetX = new ShapeProperty("perspectiveOffsetX", KEY_perspectiveOffsetX, TYPE_Integer, KIND_Invalid, "0");
    /**
     * Every perspective setting here carries KIND_Invalid; offsets default to "0".
     */
    public static final ShapeProperty SP_perspectiveOffsetY = new ShapeProperty("perspectiveOffsetY", KEY_perspectiveOffsetY, TYPE_Integer, KIND_Invalid, "0");
    /**
     * Both perspective origins default to "32768".
     */
    public static final ShapeProperty SP_perspectiveOriginX = new ShapeProperty("perspectiveOriginX", KEY_perspectiveOriginX, TYPE_Integer, KIND_Invalid, "32768");
    public static final ShapeProperty SP_perspectiveOriginY = new ShapeProperty("perspectiveOriginY", KEY_perspectiveOriginY, TYPE_Integer, KIND_Invalid, "32768");
    public static final ShapeProperty SP_perspectivePerspectiveX = new ShapeProperty("perspectivePerspectiveX", KEY_perspectivePerspectiveX, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_perspectivePerspectiveY = new ShapeProperty("perspectivePerspectiveY", KEY_perspectivePerspectiveY, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_perspectiveScaleXToX = new ShapeProperty("perspectiveScaleXToX", KEY_perspectiveScaleXToX, TYPE_Integer, KIND_Invalid, "65536");
    public static final ShapeProperty SP_perspectiveScaleXToY = new ShapeProperty("perspectiveScaleXToY", KEY_perspectiveScaleXToY, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_perspectiveScaleYToX = new ShapeProperty("perspectiveScaleYToX", KEY_perspectiveScaleYToX, TYPE_Integer, KIND_Invalid, "0");
    public static final ShapeProperty SP_perspectiveScaleYToY = new ShapeProperty("perspectiveScaleYToY", KEY_perspectiveScaleYToY, TYPE_Integer, KIND_Invalid, "65536");
    /**
     * Perspective type defaults to "1" and weight to "256".
     */
    public static final ShapeProperty SP_perspectiveType = new ShapeProperty("perspectiveType", KEY_perspectiveType, TYPE_Integer, KIND_Invalid, "1");
    public static final ShapeProperty SP_perspectiveWeight = new ShapeProperty("perspectiveWeight", KEY_perspectiveWeight, TYPE_Integer, KIND_Invalid, "256");
    /**
     * fPerspective carries KIND_PreservedProperties and no default, unlike the perspective values
     * above it.
     */
    public static final ShapeProperty SP_fPerspective = new ShapeProperty("fPerspective", KEY_fPerspective, TYPE_Boolean, KIND_PreservedProperties, null);

    /**
     * All callout descriptors carry KIND_Invalid; spcot defaults to "3", the gap to "76200", spcoa
     * to "1" and spcod to "3".
     */
    public static final ShapeProperty SP_spcot = new ShapeProperty("spcot", KEY_spcot, TYPE_Integer, KIND_Invalid, "3");
    public static final ShapeProperty SP_dxyCalloutGap = new ShapeProperty("dxyCalloutGap", KEY_dxyCalloutGap, TYPE_Integer, KIND_Invalid, "76200");
    public static final ShapeProperty SP_spcoa = new ShapeProperty("spcoa", KEY_spcoa, TYPE_Integer, KIND_Invalid, "1");
    public static final ShapeProperty SP_spcod = new ShapeProperty("spcod", KEY_spcod, TYPE_Integer, KIND_Invalid, "3");
    /**
     * The specified drop defaults to "114300" and the specified length to "0".
     */
    public static final ShapeProperty SP_dxyCalloutDropSpecified = new ShapeProperty("dxyCalloutDropSpecified", KEY_dxyCalloutDropSpecified, TYPE_Integer, KIND_Invalid, "114300");
    public static final ShapeProperty SP_dxyCalloutLengthSpecified = new ShapeProperty("dxyCalloutLengthSpecified", KEY_dxyCalloutLengthSpecified, TYPE_Integer, KIND_Invalid, "0");

    /**
     * Each callout flag defaults to "0" except fCalloutTextBorder, which defaults to "1".
     */
    public static final ShapeProperty SP_fCallout = new ShapeProperty("fCallout", KEY_fCallout, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fCalloutAccentBar = new ShapeProperty("fCalloutAccentBar", KEY_fCalloutAccentBar, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fCalloutTextBorder = new ShapeProperty("fCalloutTextBorder", KEY_fCalloutTextBorder, TYPE_Boolean, KIND_Invalid, "1");
    public static final ShapeProperty SP_fCalloutDropAuto = new ShapeProperty("fCalloutDropAuto", KEY_fCalloutDropAuto, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fCalloutLengthSpecified = new ShapeProperty("fCalloutLengthSpecified", KEY_fCalloutLengthSpecified, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fCalloutMinusX = new ShapeProperty("fCalloutMinusX", KEY_fCalloutMinusX, TYPE_Boolean, KIND_Invalid, "0");
    public static final ShapeProperty SP_fCalloutMinusY = new ShapeProperty("fCalloutMinusY", KEY_fCalloutMinusY, TYPE_Boolean, KIND_Invalid, "0");
    
    /**
     * cxk defaults to "1" and cxstyle to "3".
     */
    public static final ShapeProperty SP_cxk = new ShapeProperty("cxk", KEY_cxk, TYPE_Integer, KIND_Invalid, "1");
    public static final ShapeProperty SP_cxstyle = new ShapeProperty("cxstyle", KEY_cxstyle, TYPE_Integer, KIND_Invalid, "3");
    /**
     * bWMode is KIND_Invalid with default "1", while bWModeBW and bWModePureBW carry
     * KIND_PreservedProperties, use keys 774 and 773 and also default to "1".
     */
    public static final ShapeProperty SP_bWMode = new ShapeProperty("bWMode", KEY_bWMode, TYPE_Integer, KIND_Invalid, "1");
    public static final ShapeProperty SP_bWModeBW = new ShapeProperty("bWModeBW", KEY_bWModeBW, TYPE_Integer, KIND_PreservedProperties, "1");
    public static final ShapeProperty SP_bWModePureBW = new ShapeProperty("bWModePureBW", KEY_bWModePureBW, TYPE_Integer, KIND_PreservedProperties, "1");
    /**
     * The only descriptor given KIND_ExtraFormat in this interface.
     */
    public static final ShapeProperty SP_fPseudoInline = new ShapeProperty("fPseudoInline", KEY_fPseudoInline, TYPE_Boolean, KIND_ExtraFormat, "0");
    /**
     * Built through the four-argument overload with no kind argument, as a flag with no default.
     */
    public static final ShapeProperty SP_dgmt = new ShapeProperty("dgmt", KEY_dgmt, TYPE_Boolean, null);
    /*Longhand Effect end*/
    
}
