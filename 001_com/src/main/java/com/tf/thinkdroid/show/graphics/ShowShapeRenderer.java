/*
 * Base Show shape renderer. It adds a dashed guide outline to empty placeholders whose line is not
 * stroked, and draws shape text through a ShowTextRenderer. The shapesOnly constructor flag
 * decides whether guides are drawn at all. In layout mode, empty placeholders draw no text and
 * show only the guide.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelXorXfermode;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;

public class ShowShapeRenderer extends ShapeRenderer {
    /** The rendering hint of Show.  */
    private final boolean drawGuides;
    
    protected final Context context;
    
    protected final boolean isLayout;
    
    /**
     * Static, so each construction re-reads the screen size and the value is shared by all
     * instances.
     */
    private static boolean isTablet;
    
    ShowTextRenderer showTextRenderer;
    
    public ShowShapeRenderer(Context context, IShape modelShape, boolean shapesOnly, boolean isLayout){
        super(modelShape);
        
        isTablet = AndroidUtils.isLargeScreen(context);

        this.context = context;
        this.drawGuides = shapesOnly;
        this.isLayout = isLayout;
        
        showTextRenderer = new ShowTextRenderer();
    }
    
    @Override
    public final void drawLine(Canvas g, IShape shape, LineFormat lineFmt, float width, float height, float alpha) {
        super.drawLine(g, shape, lineFmt, width, height, alpha);
        
        // For an empty placeholder, draws a guide line when it's not stroked.
        if (drawGuides && PlaceholderUtil.isEmptyPlaceholder(shape)
                && !lineFmt.isStroked()) {
            
            Path path = getLinePath(width, height);
            if (path != null) {
                
                // Layout shapes get longer, thicker dashes than ordinary shapes, and phones double
                // the tablet values. Tablet shape: 8/8 at width 1.5. Tablet layout and phone
                // shape: 16/16 at 4. Phone layout: 32/32 at 8.
                boolean isShape = !this.isLayout;

                float dash = 0.0f;
                float space = 0.0f;
                float strokeWidth = 0.0f;

                Paint gp = new Paint();
                gp.setAntiAlias(true);
                gp.setStyle(Paint.Style.STROKE);
                gp.setColor(0);
                
                if (isTablet) {
                    if (isShape) {
                        dash = 8f;
                        space = 8f;
                        strokeWidth = 1.5f;
                    } else {
                        dash = 16f;
                        space = 16f;
                        strokeWidth = 4.0f;
                    }
                    
                } else {
                    if (isShape) {
                        dash = 16f;
                        space = 16f;
                        strokeWidth = 4.0f;
                    } else {
                        dash = 32f;
                        space = 32f;
                        strokeWidth = 8.0f;
                    }
                }
                
                gp.setStrokeWidth(strokeWidth);
                float dashes[] = { dash, space };
                PathEffect pe = new DashPathEffect(dashes, 0);
                gp.setPathEffect(pe);

                // draw XOR mode
                PixelXorXfermode xor = new PixelXorXfermode(0xFFFFFFFF);
                // A color of 0 combined with an all-ones operand color under XOR inverts the
                // pixels beneath the path, so the guide contrasts with the fill under it.
                gp.setXfermode(xor);
                
                g.drawPath(path, gp);
            }
        }
    }
    
    @Override
    protected void drawText(Canvas canvas,
                            IShape shape,
                            TextFormat format,
                            IClientTextbox textbox,
                            int fx,
                            int fy) {
        //***************************************************************//
        // [Empty Placeholder]
        //***************************************************************//
        if (isLayout && PlaceholderUtil.isEmptyPlaceholder(shape)) {
            // Bypass drawing empty Placeholder.
            // Empty Placeholder should be drawn as an empty line.
        } else {
            
            // Shapes without a text document draw no text; EditableShowShapeRenderer overrides
            // this method without this check.
            if (TextDocumentUtilities.getTextDoc(shape) != null) {
                showTextRenderer.drawText(context,canvas, shape, format, textbox, fx, fy);
            }
        }
    }
    
}
