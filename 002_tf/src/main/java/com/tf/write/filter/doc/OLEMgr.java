/*
 * Scans one textbox of the main or header text and records an embedded object's id in _objectId.
 * startTextbox saves the WordDoc's character, paragraph and table properties, then walks
 * paragraphs and the runs inside them while WordDoc sets properties for each, and finally restores
 * the saved state.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.TAP;

public final class OLEMgr {
   private int _textType; // 0: MAIN_TEXT, 1: HEADER_TEXT

   public String _objectId;

   private WordDoc _worddoc = null;

   public OLEMgr(WordDoc wordDoc, int textType) {
      _worddoc = wordDoc;
      _textType = textType;
   }

   /**
    * Textbox 안의 OLE 개체를 찾는다.
    * @param textboxIndex
    */
   public final void startTextbox(int textboxIndex) {
      // 현재 속성을 저장해 둔다
      CHP cloneCHP = (CHP) (_worddoc.getCHP().clone());
      PAP clonePAP = (PAP) (_worddoc.getPAP().clone());
      TAP cloneTAP = (TAP) (_worddoc.getTAP().clone());

      // The range runs from this textbox's position to the next textbox's, taken from the main or
      // header table by _textType. Any other type only asserts in debug builds.
      switch (_textType) {
         case 0: {
            TextOfOffset startCP = _worddoc.getTextOfOffset_FC_Textbox(textboxIndex, 0);
            TextOfOffset endCP = _worddoc.getTextOfOffset_FC_Textbox(textboxIndex + 1, 1);
            separateParagraph(startCP, endCP);

            break;
         }
         case 1: {
            TextOfOffset startCP = _worddoc.getTextOfOffset_FC_HeaderTextbox(textboxIndex, 0);
            TextOfOffset endCP = _worddoc.getTextOfOffset_FC_HeaderTextbox(textboxIndex + 1, 1);
            separateParagraph(startCP, endCP);

            break;
         }
         default: {
            if (JDebug.DEBUG) {
               JDebug.ASSERT(false, "Invalid Value", true);
            }
         }
      }
      // ole가 끝났으므로, 원위치
      _worddoc.setCHP((CHP) cloneCHP.clone());
      _worddoc.setPAP((PAP) clonePAP.clone());
      _worddoc.setTAP((TAP) cloneTAP.clone());
   }

   private void separateParagraph(TextOfOffset startText, TextOfOffset endText) {
      TextOfOffset endPText, startRText, endRText;
      TextOfOffset startPText = startText;

      while (startPText._cCh < endText._cCh) {
         // CHP, PAP Infomation 설정.
         endPText = _worddoc.getParagraphBoundTextAndSetNormalProperties(startPText, endText);
         _worddoc.setParaPropertiesFastsave(startPText, endText);

         endRText = getRunBoundText(startPText, endPText);
         startRText = startPText;

         while (endRText != null && startRText._cCh < endPText._cCh) {
            // CHP, PAP Infomation 설정.
            _worddoc.setRunProperties(startRText, endRText);

            char[] textChar = _worddoc.getCharArray(startRText, endRText);
            if (textChar.length != 0) {
               // For a run starting with character 0x14 whose CHP has fcPic, the id is an
               // underscore plus that value, e.g. 1234 gives "_1234". A later match overwrites an
               // earlier one.
               if (textChar[0] == '\u0014') {
                  CHP chp = _worddoc.getCHP();

                  if (chp.get_fcPic() != null) {
                     _objectId = "_" + chp.get_fcPic().intValue();
                  }
               }

            }

            startRText = endRText;
            endRText = getRunBoundText(startRText, endPText);
         }

         // Stops when the paragraph end does not move past its start, so an empty paragraph cannot
         // loop forever.
         if (endPText._cCh <= startPText._cCh) {
            break;
         }
         startPText = endPText;
      }
   }

   private TextOfOffset getRunBoundText(TextOfOffset startText, TextOfOffset endText) {
      int bound = _worddoc.getCharBound(startText._offset);

      return _worddoc.getTextOfOffset_Run(startText._iPCD, bound, endText);
   }
}
