/*
 * Holds the field tables of one WordDoc, one int position array and one Vector of parsed FLD
 * entries for each text range (main, footnote, annotation, endnote, textbox, header textbox,
 * header and macro). setData fills one such pair from a Struct, reading the positions first and
 * then the FLD records that follow them.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.FLD;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.Vector;

/**
*
* Field를 지원하기 위한 구조체
*
**/
public final class FieldDocument {
   int[] m_pFLDFtn_FC;
   int[] m_pFLDAtn_FC;
   int[] m_pFLDEdn_FC;
   int[] m_pFLDTxbx_FC;
   int[] m_pFLDHdrTxbx_FC;
   int[] m_pFLDHdr_FC;
   int[] m_pFLD_FC;
   int[] m_pFLDMcr_FC;

   WordDoc __worddoc = null;

   Vector m_pFLDFtn;
   Vector m_pFLDAtn;
   Vector m_pFLDEdn;
   Vector m_pFLDTxbx;
   Vector m_pFLDHdrTxbx;
   Vector m_pFLDHdr;
   Vector m_pFLD;
   Vector m_pFLDMcr;

   public FieldDocument(WordDoc wd) {
      __worddoc = wd;
   }

   static void setData(Struct struct, int offset, int len, int[] FC, Vector fldList) {
      long temp = 0;

      // Reads len + 1 positions, one more than the FLD count, so FC needs at least len + 1 slots.
      for (int i = 0; i < len + 1; i++) {
         temp = struct.getUINT32At(offset);
         FC[i] = (int) temp;
         offset += 4;
      }

      // 각 FLD는 2바이트
      for (int i = 0; i < len; i++) {
         FLD file = new FLD();
         // The low five bits give _ch and the top three give _reserved, e.g. byte 0x93 gives _ch
         // 19 and _reserved 4.
         int b = struct.getUINT8At(offset);
         offset++;

         file._ch = (byte) (b & 0x001F);
         file._reserved = (byte) ((b & 0x00E0) >> 5);

         // The second byte is decoded only for _ch 19 (as _flt) or 21 (as eight flags), but offset
         // moves two bytes for every record.
         if (file._ch == 19) { // ch == 13h ?
            b = struct.getUINT8At(offset);

            file._flt = (byte) b;
         } else if (file._ch == 21) { // ch == 15h ?
            b = struct.getUINT8At(offset);

            file._fDiffer = (byte) (b & 0x0001);
            file._fZombieDirty = (byte) ((b & 0x0002) >> 1);
            file._fResultDirty = (byte) ((b & 0x0004) >> 2);
            file._fResultEdited = (byte) ((b & 0x0008) >> 3);
            file._fLocked = (byte) ((b & 0x0010) >> 4);
            file._fPrivateResult = (byte) ((b & 0x0020) >> 5);
            file._fNested = (byte) ((b & 0x0040) >> 6);
            file._fHasSep = (byte) ((b & 0x0080) >> 7);
         }

         fldList.add(file);
         offset++;
      }


   }
}
