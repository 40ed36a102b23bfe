package com.tf.write.filter.doc;

import com.tf.base.Fragile;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.CFIB;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.RMark;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.doc.structure.STSHI;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.doc.structure.UPD;
import com.tf.write.filter.xmlmodel.Struct;
import java.util.Vector;

public class WordDoc implements Fragile, IFastLoadingImporter, IWriteImporter {
    private STDsMgr _styles;

    private void readStyleSheet(CFIB cfib, Struct documentStream) {

        // 1. STSHI
        int lcbStshf = (int) cfib.get_lcb(0xA2);
        int fcStshf = (int) cfib.get_fc(0xA2);

        _styles = new STDsMgr();

        /// Read STDsMgr data
        int nextPtr;
        int cstd, cbSTDBaseInFile, stiMaxWhenSaved, istdMaxFixedWhenSaved, nVerBuildInNamesWhenSaved;
        int[] rgftcStandardChpStsh;

        // end of the stylesheet
        nextPtr = fcStshf + lcbStshf;

        short num1 = 0;
        int cbStshiNew = documentStream.getUINT16At(fcStshf);

        fcStshf += 2;

        // start of the STSHI, right after cbStshi
        int stshiStart = fcStshf;

        cstd = documentStream.getUINT16At(fcStshf);
        {
            STSHI stshi = _styles._stshi;
            stshi._cstd = cstd;
        }

        fcStshf += 2;

        cbSTDBaseInFile = documentStream.getUINT16At(fcStshf);
        {
            STSHI stshi = _styles._stshi;
            stshi._cbSTDBaseInFile = cbSTDBaseInFile;
        }

        fcStshf += 2;

        num1 = (short) (documentStream.getUINT16At(fcStshf));

        int nBits = num1 & 0x0001;
        short fStdStylenamesWritten = (short) nBits;
        nBits = num1 & 0xFFFE;

        short spareFlag = (short) (nBits >> 1);
        {
            STSHI stshi = _styles._stshi;
            stshi._fStdStylenamesWritten = fStdStylenamesWritten;
            stshi._spareFlag = spareFlag;
        }
        fcStshf += 2;

        stiMaxWhenSaved = documentStream.getUINT16At(fcStshf);
        {
            STSHI stshi = _styles._stshi;
            stshi._stiMaxWhenSaved = stiMaxWhenSaved;
        }

        fcStshf += 2;

        istdMaxFixedWhenSaved = documentStream.getUINT16At(fcStshf);
        {
            STSHI stshi = _styles._stshi;
            stshi._istdMaxFixedWhenSaved = istdMaxFixedWhenSaved;
        }

        fcStshf += 2;

        nVerBuildInNamesWhenSaved = documentStream.getUINT16At(fcStshf);
        {
            STSHI stshi = _styles._stshi;
            stshi._nVerBuildInNamesWhenSaved = nVerBuildInNamesWhenSaved;
        }

        fcStshf += 2;

        int rgftcStandardChpStshCount = Math.max(0, (cbStshiNew - 12) / 2);
        rgftcStandardChpStsh = new int[rgftcStandardChpStshCount];

        {
            STSHI stshi = _styles._stshi;
            stshi._rgftcStandardChpStsh = rgftcStandardChpStsh;
        }

        for (int index = 0; index < rgftcStandardChpStshCount; index++) {
            rgftcStandardChpStsh[index] = documentStream.getUINT16At(fcStshf);

            fcStshf += 2;
        }

        // the first STD of the STSH follows the STSHI
        int pStd = stshiStart + cbStshiNew;

        _styles._STDs = new Vector<STD>(_styles._stshi._cstd);

        int cbStdLen;
        for (; pStd < nextPtr; pStd += cbStdLen) {

            cbStdLen = documentStream.getUINT16At(pStd);

            pStd += 2;

            STD std = null;

            if (cbStdLen > 0) {
                std = new STD();
                Vector<STD> STDs = _styles._STDs;
                STSHI stshi = _styles._stshi;

                int ptr = pStd;

                /*-----------------------  Vital: read STD start ---------------------------*/
                int num = documentStream.getUINT16At(ptr);

                std._sti = num & 0xFFF;

                byte fScratch = (byte) ((num & 0x1000) >> 12);
                std._fScratch = fScratch;

                byte fInvalHeight = (byte) ((num & 0x2000) >> 13);
                std._fInvalHeight = fInvalHeight;

                byte fHasUpe = (byte) ((num & 0x4000) >> 14);
                std._fHasUpe = fHasUpe;

                byte fMasscopy = (byte) ((num & 0x8000) >> 15);
                std._fMasscopy = fMasscopy;

                ptr += 2; // to point to sgc

                num = documentStream.getUINT16At(ptr);
                std._sgc = num & 0x000F;
                std._istdBase = (num & 0xFFF0) >> 4;

                ptr += 2;

                num = documentStream.getUINT16At(ptr);

                std._cupx = num & 0x000F;
                std._istdNext = (num & 0xFFF0) >> 4;

                ptr += 2;

                int bchUpe = documentStream.getUINT16At(ptr);
                std._bchUpe = bchUpe;

                ptr += 2; // to point to next 2 bytes

                if (JDebug.DUMP)
                    System.out.println(" ***** STD sgc: " + std._sgc);

                /*-----------------------  Vital: read STD end ---------------------------*/

                if (stshi._cbSTDBaseInFile + pStd > ptr) {
                    // read additional information after the standard base length
                    // i.e. flags, istdLink, rsid

                    num = documentStream.getUINT16At(ptr);

                    byte fAutoRedef = (byte) (num & 0x0001);
                    std._fAutoRedef = fAutoRedef;

                    byte fHidden = (byte) ((num & 0x0002) >> 1);
                    std._fHidden = fHidden;

                    byte f97LidsSet = (byte) ((num & 0x0004) >> 2);
                    std._f97LidsSet = f97LidsSet;

                    byte fCopyLang = (byte) ((num & 0x0008) >> 3);
                    std._fCopyLang = fCopyLang;

                    byte fPersonalCompose = (byte) ((num & 0x0010) >> 4);
                    std._fPersonalCompose = fPersonalCompose;

                    byte fPersonalReply = (byte) ((num & 0x0020) >> 5);
                    std._fPersonalReply = fPersonalReply;

                    byte fPersonal = (byte) ((num & 0x0040) >> 6);
                    std._fPersonal = fPersonal;

                    byte fNoHtmlExport = (byte) ((num & 0x0080) >> 7);
                    std._fNoHtmlExport = fNoHtmlExport;

                    byte fSemiHidden = (byte) ((num & 0x0100) >> 8);
                    std._fSemiHidden = fSemiHidden;

                    byte fLocked = (byte) ((num & 0x0200) >> 9);
                    std._fLocked = fLocked;

                    byte fInteralUse = (byte) ((num & 0x0400) >> 10);
                    std._fInteralUse = fInteralUse;

                    byte unused = (byte) ((num & 0xF800) >> 11);
                    std._unused = unused;

                    ptr += 2;

                    int remainbytes = stshi._cbSTDBaseInFile + pStd - ptr;

                    switch (remainbytes) {
                        case 0:
                            break;
                        case 8:
                            num = documentStream.getUINT16At(ptr);

                            std._istdLink = num & 0xFFF;

                            byte fHasOriginalStyle = (byte) ((num & 0x1000) >> 12);
                            std._fHasOriginalStyle = fHasOriginalStyle;

                            byte fSpare = (byte) ((num & 0xE000) >> 12);
                            std._fSpare = fSpare;

                            ptr += 2;

                            std._rsid = documentStream.getUINT32At(ptr);

                            ptr += 4;

                            if (JDebug.DEBUG)
                                JDebug.ASSERT(
                                    (short) documentStream.getUINT16At(ptr) == 0, true);
                            ptr += 2;
                            break;
                        default:
                            if (remainbytes > 0) {
                                if (JDebug.DEBUG)
                                    JDebug.ASSERT(false, true);
                                ptr += remainbytes;
                            } else if (JDebug.DEBUG) {
                                JDebug.ASSERT(false, true);
                            }
                            break;
                    }
                }

                /*-----------------  Vital: read StyleName start ------------------------------*/
                ptr = std._initStyleName(documentStream, stshi, ptr);

                /*-----------------  Vital: read StyleName end ------------------------------*/

                /*-----------------  Vital: read CHP and others start ------------------------------*/
                // read the UPD
                // UPX
                UPD updObj = std._upd;
                int cbUpx = 0;

                if (JDebug.DUMP)
                    System.out
                        .println("*********************************************************  ");

                switch (std.get_sgc()) {
                    case 1:
                        {
                            // PAP
                            cbUpx = documentStream.getUINT16At(ptr);
                            ptr += 2;

                            if (cbUpx > 0 && updObj._pap == null)
                                updObj._pap = new PAP(null);

                            UPD.setPAP(documentStream, ptr, cbUpx, updObj._pap);

                            ptr = ptr + cbUpx;

                            if (cbUpx % 2 == 0)
                                ;
                            else
                                ptr++;  // pad to an even length

                            // CHP
                            cbUpx = documentStream.getUINT16At(ptr);

                            ptr += 2;

                            if (cbUpx > 0 && updObj._chp == null)
                                updObj._chp = new CHP();

                            UPD.setCHP(documentStream, ptr, cbUpx, updObj._chp);

                            // revision marked properties
                            if ((std._cupx - 2) > 0
                                && Util.isONOrOFF(std._fHasOriginalStyle) == true) {
                                int sub_ptr = ptr + cbUpx;
                                if (cbUpx % 2 == 0)
                                    ;
                                else
                                    sub_ptr++;  // pad to an even length

                                // PAP
                                short runlength;
                                sub_ptr += 2;
                                runlength = (short) (documentStream
                                    .getUINT16At(sub_ptr));
                                sub_ptr += 2;
                                RMark[] rMarkRef = new RMark[1];
                                rMarkRef[0] = new RMark();
                                rMarkRef[0].setData_style(documentStream,
                                    sub_ptr);

                                sub_ptr += runlength;
                                cbUpx = documentStream.getUINT16At(sub_ptr);
                                sub_ptr += 2;

                                PAP updPAP = new PAP(null);
                                UPD.setPAP(documentStream, sub_ptr, cbUpx,
                                    updPAP);

                                if (cbUpx > 0 && updObj._pap == null)
                                    updObj._pap = new PAP(null);

                                rMarkRef[0].fNoIncreaseId = false;

                                RMark markSpec = rMarkRef[0];
                                updObj._pap.set_propRMark(markSpec);
                                updObj._pap.set_propsRM(updPAP);

                                sub_ptr = sub_ptr + cbUpx;

                                if (cbUpx % 2 == 0)
                                    ;
                                else
                                    sub_ptr++;

                                runlength = (short) (documentStream
                                    .getUINT16At(sub_ptr));
                                sub_ptr += 2;

                                CHP updCHP = new CHP();
                                UPD.setCHP(documentStream, sub_ptr, runlength,
                                    updCHP);
                                if (runlength > 0 && updObj._chp == null)
                                    updObj._chp = new CHP();

                                RMark rMarkSpec = rMarkRef[0].clone();
                                updObj._chp.set_propRMark(rMarkSpec);
                                updObj._chp.set_propsRM(updCHP);
                            } else {
                                // _skipPropRM
                                if (updObj._pap != null)
                                    if (updObj._pap.get_propRMark() != null
                                        || updObj._pap.get_propsRM() != null) {
                                        updObj._pap.__properties.put("skipPropRM", true);
                                    }

                                if (updObj._chp != null)
                                    if (updObj._chp.get_propRMark() != null
                                        || updObj._chp.get_propsRM() != null) {
                                        updObj._chp.set_skipPropRM(true);
                                    }
                            }
                            break;
                        }
                    case 2:
                        {
                            // CHP
                            cbUpx = documentStream.getUINT16At(ptr);

                            ptr += 2;

                            if (cbUpx > 0 && updObj._chp == null)
                                updObj._chp = new CHP();

                            UPD.setCHP(documentStream, ptr, cbUpx, updObj._chp);

                            if ((std._cupx - 1) > 0
                                && Util.isONOrOFF(std._fHasOriginalStyle) == true) {
                                int sub_ptr = ptr + cbUpx;
                                if (cbUpx % 2 == 0)
                                    ;
                                else
                                    sub_ptr++;  // pad to an even length

                                short runlength;
                                sub_ptr += 2;
                                runlength = (short) (documentStream
                                    .getUINT16At(sub_ptr));
                                sub_ptr += 2;
                                RMark[] rMarkRef = new RMark[1];
                                rMarkRef[0] = new RMark();
                                rMarkRef[0].setData_style(documentStream,
                                    sub_ptr);

                                sub_ptr += runlength;

                                CHP updCHP = new CHP();
                                UPD.setCHP(documentStream, sub_ptr, runlength,
                                    updCHP);
                                if (runlength > 0 && updObj._chp == null)
                                    updObj._chp = new CHP();

                                RMark markSpec = rMarkRef[0];
                                updObj._chp.set_propRMark(markSpec);
                                updObj._chp.set_propsRM(updCHP);
                            } else {
                                if (updObj._chp != null)
                                    if (updObj._chp.get_propRMark() != null
                                        || updObj._chp.get_propsRM() != null) {
                                        updObj._chp.set_skipPropRM(true);
                                    }
                            }
                            break;
                        }
                    case 3:
                        {

                            // TAP
                            cbUpx = documentStream.getUINT16At(ptr);
                            ptr += 2;

                            if (cbUpx > 0 && updObj._tap == null)
                                updObj._tap = new TAP();

                            UPD.setTAP(documentStream, ptr, cbUpx, this, updObj._tap);

                            ptr = ptr + cbUpx;

                            if (cbUpx % 2 == 0)
                                ;
                            else
                                ptr++;  // pad to an even length

                            // PAP
                            cbUpx = documentStream.getUINT16At(ptr);
                            ptr += 2;

                            if (cbUpx > 0 && updObj._pap == null)
                                updObj._pap = new PAP(null);

                            UPD.setPAP(documentStream, ptr, cbUpx, updObj._pap);

                            ptr = ptr + cbUpx;

                            if (cbUpx % 2 == 0)
                                ;
                            else
                                ptr++;  // pad to an even length

                            // CHP
                            cbUpx = documentStream.getUINT16At(ptr);
                            ptr += 2;

                            if (cbUpx > 0 && updObj._chp == null)
                                updObj._chp = new CHP();

                            UPD.setCHP(documentStream, ptr, cbUpx, updObj._chp);

                            break;
                        }
                    case 4:
                        {

                            cbUpx = documentStream.getUINT16At(ptr);
                            ptr += 2;

                            if (cbUpx > 0 && updObj._pap == null)
                                updObj._pap = new PAP(null);

                            UPD.setPAP(documentStream, ptr, cbUpx, updObj._pap);

                            break;
                        }
                    default:
                        break;
                }
                /*-----------------  Vital: read CHP and others end ------------------------------*/

                // map sti value to style name
                String name = "";
                switch (std._sti) {
                    case 0:
                        name = "Normal";
                        break;
                    case 1:
                        name = "heading 1";
                        break;
                    case 2:
                        name = "heading 2";
                        break;
                    case 3:
                        name = "heading 3";
                        break;
                    case 4:
                        name = "heading 4";
                        break;
                    case 5:
                        name = "heading 5";
                        break;
                    case 6:
                        name = "heading 6";
                        break;
                    case 7:
                        name = "heading 7";
                        break;
                    case 8:
                        name = "heading 8";
                        break;
                    case 9:
                        name = "heading 9";
                        break;
                    case 10:
                        name = "Index 1";
                        break;
                    case 11:
                        name = "Index 2";
                        break;
                    case 12:
                        name = "Index 3";
                        break;
                    case 13:
                        name = "Index 4";
                        break;
                    case 14:
                        name = "Index 5";
                        break;
                    case 15:
                        name = "Index 6";
                        break;
                    case 16:
                        name = "Index 7";
                        break;
                    case 17:
                        name = "Index 8";
                        break;
                    case 18:
                        name = "Index 9";
                        break;
                    case 19:
                        name = "toc 1";
                        break;
                    case 20:
                        name = "toc 2";
                        break;
                    case 21:
                        name = "toc 3";
                        break;
                    case 22:
                        name = "toc 4";
                        break;
                    case 23:
                        name = "toc 5";
                        break;
                    case 24:
                        name = "toc 6";
                        break;
                    case 25:
                        name = "toc 7";
                        break;
                    case 26:
                        name = "toc 8";
                        break;
                    case 27:
                        name = "toc 9";
                        break;
                    case 28:
                        name = "Normal Indent";
                        break;
                    case 29:
                        name = "footnote text";
                        break;
                    case 30:
                        name = "annotation text";
                        break;
                    case 31:
                        name = "header";
                        break;
                    case 32:
                        name = "footer";
                        break;
                    case 33:
                        name = "Index Heading";
                        break;
                    case 34:
                        name = "caption";
                        break;
                    case 35:
                        name = "Table of Figures";
                        break;
                    case 36:
                        name = "Envelope Address";
                        break;
                    case 37:
                        name = "Envelope Return";
                        break;
                    case 38:
                        name = "footnote reference";
                        break;
                    case 39:
                        name = "annotation reference";
                        break;
                    case 40:
                        name = "line number";
                        break;
                    case 41:
                        name = "page number";
                        break;
                    case 42:
                        name = "endnote reference";
                        break;
                    case 43:
                        name = "endnote text";
                        break;
                    case 44:
                        name = "Table of Authorities";
                        break;
                    case 45:
                        name = "Macro Text";
                        break;
                    case 46:
                        name = "TOA Heading";
                        break;
                    case 47:
                        name = "List";
                        break;
                    case 48:
                        name = "List Bullet";
                        break;
                    case 49:
                        name = "List Number";
                        break;
                    case 50:
                        name = "List 2";
                        break;
                    case 51:
                        name = "List 3";
                        break;
                    case 52:
                        name = "List 4";
                        break;
                    case 53:
                        name = "List 5";
                        break;
                    case 54:
                        name = "List Bullet 2";
                        break;
                    case 55:
                        name = "List Bullet 3";
                        break;
                    case 56:
                        name = "List Bullet 4";
                        break;
                    case 57:
                        name = "List Bullet 5";
                        break;
                    case 58:
                        name = "List Number 2";
                        break;
                    case 59:
                        name = "List Number 3";
                        break;
                    case 60:
                        name = "List Number 4";
                        break;
                    case 61:
                        name = "List Number 5";
                        break;
                    case 62:
                        name = "Title";
                        break;
                    case 63:
                        name = "Closing";
                        break;
                    case 64:
                        name = "Signature";
                        break;
                    case 65:
                        name = "Default Paragraph Font";
                        break;
                    case 66:
                        name = "Body Text";
                        break;
                    case 67:
                        name = "Body Text Indent";
                        break;
                    case 68:
                        name = "List Continue";
                        break;
                    case 69:
                        name = "List Continue 2";
                        break;
                    case 70:
                        name = "List Continue 3";
                        break;
                    case 71:
                        name = "List Continue 4";
                        break;
                    case 72:
                        name = "List Continue 5";
                        break;
                    case 73:
                        name = "Message Header";
                        break;
                    case 74:
                        name = "Subtitle";
                        break;
                    case 75:
                        name = "Salutation";
                        break;
                    case 76:
                        name = "Date";
                        break;
                    case 77:
                        name = "Body Text First Indent";
                        break;
                    case 78:
                        name = "Body Text First Indent 2";
                        break;
                    case 79:
                        name = "Note Heading";
                        break;
                    case 80:
                        name = "Body Text 2";
                        break;
                    case 81:
                        name = "Body Text 3";
                        break;
                    case 82:
                        name = "Body Text Indent 2";
                        break;
                    case 83:
                        name = "Body Text Indent 3";
                        break;
                    case 84:
                        name = "Block Text";
                        break;
                    case 85:
                        name = "Hyperlink";
                        break;
                    case 86:
                        name = "Followed Hyperlink";
                        break;
                    case 87:
                        name = "Strong";
                        break;
                    case 88:
                        name = "Emphasis";
                        break;
                    case 89:
                        name = "Document Map";
                        break;
                    case 90:
                        name = "Plain Text";
                        break;
                    case 91:
                        name = "E-mail Signature";
                        break;
                    case 92:
                        name = "z-Top of Form";
                        break;
                    case 93:
                        name = "z-Bottom of Form";
                        break;
                    case 94:
                        name = "Normal (Web)";
                        break;
                    case 95:
                        name = "HTML Acronym";
                        break;
                    case 96:
                        name = "HTML Address";
                        break;
                    case 97:
                        name = "HTML Cite";
                        break;
                    case 98:
                        name = "HTML Code";
                        break;
                    case 99:
                        name = "HTML Definition";
                        break;
                    case 100:
                        name = "HTML Keyboard";
                        break;
                    case 101:
                        name = "HTML Preformatted";
                        break;
                    case 102:
                        name = "HTML Sample";
                        break;
                    case 103:
                        name = "HTML Typewriter";
                        break;
                    case 104:
                        name = "HTML Variable";
                        break;
                    case 105:
                        name = "Normal Table";
                        break;
                    case 106:
                        name = "annotation subject";
                        break;
                    case 107:
                        name = "No List";
                        break;
                    case 108:
                        name = "Outline List 1";
                        break;
                    case 109:
                        name = "Outline List 2";
                        break;
                    case 110:
                        name = "Outline List 3";
                        break;
                    case 111:
                        name = "Table Simple 1";
                        break;
                    case 112:
                        name = "Table Simple 2";
                        break;
                    case 113:
                        name = "Table Simple 3";
                        break;
                    case 114:
                        name = "Table Classic 1";
                        break;
                    case 115:
                        name = "Table Classic 2";
                        break;
                    case 116:
                        name = "Table Classic 3";
                        break;
                    case 117:
                        name = "Table Classic 4";
                        break;
                    case 118:
                        name = "Table Colorful 1";
                        break;
                    case 119:
                        name = "Table Colorful 2";
                        break;
                    case 120:
                        name = "Table Colorful 3";
                        break;
                    case 121:
                        name = "Table Columns 1";
                        break;
                    case 122:
                        name = "Table Columns 2";
                        break;
                    case 123:
                        name = "Table Columns 3";
                        break;
                    case 124:
                        name = "Table Columns 4";
                        break;
                    case 125:
                        name = "Table Columns 5";
                        break;
                    case 126:
                        name = "Table Grid 1";
                        break;
                    case 127:
                        name = "Table Grid 2";
                        break;
                    case 128:
                        name = "Table Grid 3";
                        break;
                    case 129:
                        name = "Table Grid 4";
                        break;
                    case 130:
                        name = "Table Grid 5";
                        break;
                    case 131:
                        name = "Table Grid 6";
                        break;
                    case 132:
                        name = "Table Grid 7";
                        break;
                    case 133:
                        name = "Table Grid 8";
                        break;
                    case 134:
                        name = "Table List 1";
                        break;
                    case 135:
                        name = "Table List 2";
                        break;
                    case 136:
                        name = "Table List 3";
                        break;
                    case 137:
                        name = "Table List 4";
                        break;
                    case 138:
                        name = "Table List 5";
                        break;
                    case 139:
                        name = "Table List 6";
                        break;
                    case 140:
                        name = "Table List 7";
                        break;
                    case 141:
                        name = "Table List 8";
                        break;
                    case 142:
                        name = "Table 3D effects 1";
                        break;
                    case 143:
                        name = "Table 3D effects 2";
                        break;
                    case 144:
                        name = "Table 3D effects 3";
                        break;
                    case 145:
                        name = "Table Contemporary";
                        break;
                    case 146:
                        name = "Table Elegant";
                        break;
                    case 147:
                        name = "Table Professional";
                        break;
                    case 148:
                        name = "Table Subtle 1";
                        break;
                    case 149:
                        name = "Table Subtle 2";
                        break;
                    case 150:
                        name = "Table Web 1";
                        break;
                    case 151:
                        name = "Table Web 2";
                        break;
                    case 152:
                        name = "Table Web 3";
                        break;
                    case 153:
                        name = "Balloon Text";
                        break;
                    case 154:
                        name = "Table Grid";
                        break;
                    case 155:
                        name = "Table Theme";
                        break;
                    case 0xFFE:
                        name = std._uiName;
                        break;
                    case 0xFFF:
                        // stiNill
                        if (JDebug.DEBUG)
                            JDebug.NOTIFY("stiNill : max for 12 bits "
                                + std._sti);
                        break;
                    default:
                        if (JDebug.DEBUG)
                            JDebug.ASSERT(false, "Invalid Value : "
                                + std._sti + " " + std._uiName, true);
                        name = std._uiName;
                        break;
                }
                std._name = name;
                std._styleId = _styles._styIDMgr.generateStyleID(std._uiName);

                boolean isTableStyle = false;

                switch (std._sgc) {
                    case 1:
                    case 2:
                    case 4:
                        isTableStyle = false;
                        break;
                    case 3:
                        isTableStyle = true;
                        break;
                    default:
                        JDebug.ASSERT(false, "STD: sgc Invalid Value : "
                            + std._sgc, true);
                        isTableStyle = false;
                    }

                if (isTableStyle == true)
                    _styles._fIncludeTableStyle = true;

            }

            // add std to the vector of STDs
            _styles._STDs.add(std);
        }
    }
}
