/*
 * Reads the spelling and grammar proofing states from a single element, and maps each one through
 * its named constant to a boolean. Both results are then stored in the document properties as
 * integer codes.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_Proof;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_proofStateAction extends SettingsTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {

        boolean spelling = ST_Proof.constant(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "spelling"))
                .toWriteValue();
        boolean grammar = ST_Proof.constant(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "grammar"))
                .toWriteValue();

        // Values are written for both: 0 is stored when the state is true
        // and 1 when it is false.
        {
            // The two states are decided independently. For example, a spelling value of true with
            // a grammar value of false stores 0 for spelling and 1 for grammar.
            if (spelling) {
                wordprocessingMLHandler.docPr.setProofStateSpelling(0);
            } else {
                wordprocessingMLHandler.docPr.setProofStateSpelling(1);
            }

            if (grammar) {
                wordprocessingMLHandler.docPr.setProofStateGrammar(0);
            } else {
                wordprocessingMLHandler.docPr.setProofStateGrammar(1);
            }
        }
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_proofStateAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
}
