/*
 * Parses a default-appearance operator string into text color, font size, font name and leading.
 * Each operator's operands are read backwards from the operator, so the last operand comes first.
 * A field stays null until its operator is seen, and when an operator appears more than once the
 * later one wins. A normal parse defaults only the color to black; a parse error also fills in
 * size 12, Helvetica and zero leading, and keeps any values set before the error.
 */
package com.tf.thinkdroid.pdf.cpdf;

final class DefaultAppearance {
    PdfColor textColor;
    String parsedString;
    Float fontSize;
    String fontName;
    Integer leading;

    final void parse(final String defaultAppearance) {
        parsedString = defaultAppearance;
        try {
            final GraphicsParser gp = new GraphicsParser(defaultAppearance);
            GraphicsCommand cmd = gp.getNextCommand();
            while (cmd != null) {
                final String opStr = cmd.cmd;
                if (opStr.equals("rg")) {
                    // getPrevOperand reads from the operator backwards, so for "rg" the blue
                    // component comes first and red last. An operand that is neither Integer nor
                    // Float throws and lands in the catch below.
                    final Object bOp = cmd.getPrevOperand();
                    double bValue;
                    if (bOp instanceof Integer)
                        bValue = ((Integer)bOp).intValue();
                    else
                        bValue = (Float)bOp;
                    final Object gOp = cmd.getPrevOperand();
                    double gValue;
                    if (gOp instanceof Integer)
                        gValue = ((Integer)gOp).intValue();
                    else
                        gValue = (Float)gOp;
                    final Object rOp = cmd.getPrevOperand();
                    double rValue;
                    if (rOp instanceof Integer)
                        rValue = ((Integer)rOp).intValue();
                    else
                        rValue = (Float)rOp;
                    textColor = new PdfColor(rValue, gValue, bValue);
                } else if (opStr.equals("g")) {
                    final Object op = cmd.getPrevOperand();
                    float gValue;
                    if (op instanceof Integer)
                        gValue = ((Integer)op).floatValue();
                    else
                        gValue = (Float)op;
                    // Gray is scaled to 0-255 and copied into all three channels with opaque
                    // alpha, so 0.5 gives 127 and the color 0xff7f7f7f.
                    final int gint = (int)(gValue * 255);
                    textColor = new PdfColor(gint | (gint << 16) | (gint << 8) | 0xff000000);
                } else if (opStr.equals("Tf")) {
                    // The operands of "Tf" are the font name and then the size, so the size is
                    // read first.
                    final Object sizeOp = cmd.getPrevOperand();
                    if (sizeOp instanceof Integer)
                        fontSize = ((Integer)sizeOp).floatValue();
                    else
                        fontSize = (Float)sizeOp;
                    final String fontStr = (String)cmd.getPrevOperand();
                    // Only a name with a leading slash is kept, minus the slash; otherwise
                    // fontName keeps its earlier value.
                    if (fontStr.startsWith("/"))
                        fontName = fontStr.substring(1);
                } else if (opStr.equals("TL")) {
                    final Object op = cmd.getPrevOperand();
                    float leadingValue;
                    if (op instanceof Integer)
                        leadingValue = ((Integer)op).floatValue();
                    else
                        leadingValue = (Float)op;
                    // Setting 'leading' as a percent to avoid floating point.
                    leading = (int)(leadingValue * 100);
                }
                cmd = gp.getNextCommand();
            }
            // Default to black if no text color was found. Font size and
            // leading are left unset here.
            if (textColor == null)
                textColor = new PdfColor(0xff000000);
        }
        catch (Exception e) {
            // The default appearance isn't well-formed.
            if (textColor == null)
                textColor = new PdfColor(0xff000000);
            // A zero font size is replaced too, not only a missing one.
            if (fontSize == null || fontSize.floatValue() == 0f)
                fontSize = 12f;
            if (fontName == null)
                fontName = "Helvetica";
            if (leading == null)
                leading = new Integer(0);
        }
    }
}
