/*
 * Shows a bar of text buttons inside a rounded balloon that has a pointer arrow. show measures the
 * content view, places the popup above one point or below another, clamps it to the screen, and
 * gives the view the arrow position. The inner view sizes its buttons from string resource ids,
 * and getButtonRect serves layout, drawing, hit testing and anchoring alike. A selection index
 * moved by D-pad, trackball or touch is reported to the listener together with the button's id and
 * its cookie.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupBar extends PopupWindow {
	
	private					View				parent;
	private					PopupBarView		view;
	
	public					interface PopupBarListener {
								public void onClick( int id, String cookie );
							}
	 
	/**
	 * Style bit 0 chooses a horizontal row; otherwise buttons are stacked vertically and share the
	 * widest button's width.
	 */
	private final class PopupBarView extends View {

		
		/**
		 * -1 means no button is selected; otherwise it indexes the highlighted button that
		 * activation reports.
		 */
		private				int					selectedIndex	= -1;
		private				int[]				buttons;
		/**
		 * Parallel to buttons and may be null, in which case listeners receive "" as the cookie.
		 */
		private				String[]			cookies;
		private				PopupBarListener	listener;
		private 			int					style;
		
		private 			Paint				paint;
		private				Resources			res;
		/**
		 * True when the popup sits below its point, so the arrow is on the top edge and the
		 * content is pushed down by textSize.
		 */
		private				boolean				anchorTop;

		/**
		 * The button pressed on ACTION_DOWN; ACTION_MOVE compares the finger's current button
		 * against it.
		 */
		private				int					trackingIndex	= -1;

		/**
		 * Content size without padding, computed in the constructor; height includes a
		 * textSize-high band for the arrow.
		 */
		private				int					height;
		private				int					width;

		public				int					cornerRadius;
		public 				int					padding;
		public				int					textSize;

		/**
		 * Counts consecutive trackball moves in one direction; a reversal resets it.
		 */
		private				int					trackBallDeltaX	= 0;

		/**
		 * Arrow tip in view coordinates, set by setAnchorPosition before the popup is shown.
		 */
		private				int					anchorX;

		private				int					anchorY;
									
		private final boolean isHorizontal() {
			// The char '\1' equals 1, so this tests style bit 0.
			return (style&1)=='\1';
		}

		/**
		 * For a horizontal bar it walks buttons 0..index, each taking textSize + text width +
		 * textSize; with padding 5, textSize 20 and text widths 40 and 60, button 0 spans x 5..85
		 * and button 1 spans 85..185, both 3*textSize high. Vertical rows are 2*textSize high,
		 * offset by textSize/2 and as wide as the bar.
		 */
		private final Rect getButtonRect( int index ) {
			Rect r = new Rect();
			if( this.isHorizontal() ){

				r.right = padding;
				r.top = padding;
				if( anchorTop ) {
					r.top = r.top + textSize;
				}
				r.bottom = r.top + 3*textSize;

				for( int i=0; i<=index; i++ ) {
					String text = res.getString(buttons[i]);
					r.left = r.right;

					r.right +=  textSize;
					r.right += Math.round(paint.measureText(text));
					r.right += textSize;
				}

			}else{
				r.left = padding;

				r.top = padding;
				if( anchorTop ) {
					r.top = r.top + textSize;
				}
				r.top = r.top + index*2*textSize + textSize/2;

			    r.right = r.left + width;
			    r.bottom = r.top + 2*textSize;
			}
			
			return r;
		}
		
		protected final void onDraw(Canvas canvas) {
			
			// Half of -(ascent+descent) shifts the baseline so that text drawn at a rectangle's
			// centerY appears vertically centered.
			int					baseline		= Math.round( -(this.paint.ascent() + this.paint.descent() ) /2 ) + 1;
			
			
			
			Rect bounds = new Rect();
			
			Path path = new Path();
			
			// The outline starts at the arrow tip, runs a textSize-sized diagonal, then traces the
			// rounded frame and returns to the tip; frameHeight leaves out the arrow band.
			int frameHeight;
			if( anchorTop ) {
				frameHeight = this.height - textSize;
				path.moveTo( anchorX, anchorY );
				path.rLineTo( textSize, textSize );
				path.rLineTo( padding + width - cornerRadius - textSize - anchorX, 0 ); 	
				path.rQuadTo( cornerRadius, 0, cornerRadius, cornerRadius );
				path.rLineTo( 0, frameHeight-2*cornerRadius );
				path.rQuadTo( 0, cornerRadius, -cornerRadius, cornerRadius );
				path.rLineTo( -(width-2*cornerRadius), 0 );
				path.rQuadTo( -cornerRadius, 0, -cornerRadius, -cornerRadius );
				path.rLineTo( 0, -(frameHeight-2*cornerRadius) );
				path.rQuadTo( 0, -cornerRadius, cornerRadius, -cornerRadius );
				path.rLineTo( anchorX - textSize - cornerRadius - padding, 0 );
				path.close();

			}else{
				frameHeight = this.height - textSize;
				path.moveTo( anchorX, anchorY );
				path.rLineTo( -textSize, -textSize );
				path.rLineTo( -(anchorX - textSize - cornerRadius - padding), 0 ); 	
				path.rQuadTo( -cornerRadius, 0, -cornerRadius, -cornerRadius );
				path.rLineTo( 0, -(frameHeight-2*cornerRadius) );
				path.rQuadTo( 0, -cornerRadius, cornerRadius, -cornerRadius );
				path.rLineTo( width-2*cornerRadius, 0 );
				path.rQuadTo( cornerRadius, 0, cornerRadius, cornerRadius );
				path.rLineTo( 0, frameHeight-2*cornerRadius );
				path.rQuadTo( 0, cornerRadius, -cornerRadius, cornerRadius );
				path.rLineTo( -(padding + width - cornerRadius - textSize - anchorX), 0 );
				path.close();
			}

			Shader shader = new LinearGradient( 
					0, 0, 
					0, this.height, 
					0xff808080, 0xff000000,  
					Shader.TileMode.CLAMP );

			this.paint.setStyle( Paint.Style.FILL );
			this.paint.setShader( shader );
			this.paint.setShadowLayer( padding-1, 0, padding/2, Color.BLACK );
			this.paint.setColor( 0xffc94b7b );
			

			this.paint.setShader( null );
			this.paint.setShadowLayer( 7, 0, 0, Color.BLACK );
			
			// The balloon is filled with a black shadow of radius 7 around it.
			canvas.drawPath( path, this.paint );
			
			this.paint.setShader(null);
			this.paint.clearShadowLayer();


			Path framePath = new Path();

			// The white inner panel sits 3 pixels inside the frame, on the side away from the
			// arrow.
			bounds.left = padding + 3;
			bounds.right = padding + width - 3;
			bounds.top = padding + 3;
			
			if( anchorTop ){
				bounds.top = bounds.top + textSize;
				bounds.bottom = padding + this.height - 3;
				
			}else{
				bounds.bottom = padding + height - 3 - textSize;
			}
			
			
			this.paint.setColor( Color.WHITE );				

			framePath.addRoundRect( new RectF(bounds), 6, 6, Path.Direction.CW );
			canvas.drawPath( framePath, this.paint );
			
			// The balloon path is redrawn with a radial gradient, clipped to the intersection of
			// the selected button and the inner panel, so only that button is tinted.
			if( selectedIndex >= 0 ){
				Rect br = this.getButtonRect(selectedIndex);
				
				
				br.inset(1, 1);

				Shader shaderA = new RadialGradient( 
						br.centerX(), br.centerY(), br.height()/2, 
						0xffffcc00, 0xffff9900,  
						Shader.TileMode.CLAMP );
				
				Shader shaderB = new RadialGradient( 
						br.centerX(), br.centerY(), Math.max(br.width(), br.height()), 
						0xffc94b7b, 0xffcccccc,  
						Shader.TileMode.CLAMP );

				this.paint.setStyle( Paint.Style.FILL );
				this.paint.setShader( shaderB );

				canvas.save();
				canvas.clipRect( br );
				
				canvas.clipRect( bounds );
				canvas.drawPath( path, this.paint );
				
				
				this.paint.setShader( null );

				canvas.restore();

			}
			
			if( this.isHorizontal() ){
			
				// Horizontal labels are centered in their rectangles, and bounds clips them to the
				// panel.
				this.paint.setTextAlign( Paint.Align.CENTER );

				canvas.save();
				canvas.clipRect( bounds );

				for( int i=0; i< buttons.length; i++ ) {
					String text = res.getString(buttons[i]);

					Rect br = this.getButtonRect( i );
					

					if( i>0 ) {
						// Separators are a dark line and a light line one pixel apart at each
						// button's left edge, inset textSize/4 from the top and bottom.
						int m = textSize/4;
						this.paint.setColor( Color.BLACK );
						canvas.drawLine( br.left-0.5f, br.top+m, br.left - 0.5f, br.bottom-m, this.paint );
						this.paint.setColor( 0xffbfbfbf );
						canvas.drawLine( br.left+0.5f, br.top+m, br.left + 0.5f, br.bottom-m, this.paint );
					}
					
					this.paint.setColor( 0xffffffff );

					this.paint.setColor( Color.BLACK );
					canvas.drawText( text, br.centerX(), br.centerY() + baseline, this.paint );

				}

				canvas.restore();
				
			}else{
				// Vertical labels are left-aligned and indented textSize from the row's left edge.
				this.paint.setTextAlign( Paint.Align.LEFT );
				

				int dy = textSize - Math.round(this.paint.ascent());
				this.paint.setColor( Color.WHITE );

				this.paint.setColor( Color.BLACK );

				for( int i=0; i< buttons.length; i++ ) {
					String text = res.getString(buttons[i]);

					Rect br = this.getButtonRect( i );
					

					canvas.drawText( text, br.left + this.textSize, br.centerY() + baseline, this.paint );
				}
				
			}

		}
		
		/**
		 * The horizontal style needs context to be an Activity, because it reads the display
		 * width.
		 */
		PopupBarView( Context context, int[] buttons, String[] cookies, int style, PopupBarListener listener ) {
			super( context );
			this.buttons = buttons;
			this.cookies = cookies;
			this.style = style;
			this.listener = listener;

			res = context.getResources();

			this.paint = new Paint();
			this.paint.setAntiAlias(true);
			

			this.cornerRadius = Utils.calcScaledPixelSize(context, 10);
			this.padding = Utils.calcScaledPixelSize(context, 5);
			this.setPadding( this.padding, this.padding, this.padding, this.padding );

			this.paint.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD ) );
			
			if( this.isHorizontal() ) {
				DisplayMetrics metric = new DisplayMetrics();
				Activity act = (Activity)context;
				act.getWindowManager().getDefaultDisplay().getMetrics(metric);
				
				// shrink the text until the bar fits the screen width
				int pt = 14;
				// Starting at 14 scaled points, the size drops by one point until the width plus
				// both paddings fits the screen; the loop always runs at least once, and height is
				// 4*textSize, three for buttons and one for the arrow.
				do {
					textSize = Utils.calcScaledPixelSize(context, pt);
	
					this.paint.setTextSize( this.textSize );
	
		
					this.width = 0;
					
					for( int i=0; i<buttons.length; i++ ) {
						String text = res.getString(buttons[i]);
	
						width += textSize;
	
						width += Math.round(this.paint.measureText(text));
	
						width += textSize;
	
					}
					
					this.height = 4*textSize;
					
					pt--;
				} while( width+this.padding*2 > metric.widthPixels );
				
			} else {
				
				textSize = Utils.calcScaledPixelSize(context, 14);
				
				this.paint.setTextSize( this.textSize );
	
				this.width = 0;
				
				for( int i=0; i<buttons.length; i++ ) {
					String text = res.getString(buttons[i]);
	
					width = Math.max(width, Math.round(this.paint.measureText(text)));
					
				}
				
				// Width is the widest label plus textSize on each side; height is 2*textSize per
				// button plus 2*textSize.
				width += 2*textSize;
				this.height = 2*textSize + 2*textSize*buttons.length;		
			}
			
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Reports the fixed size plus padding on both sides; show relies on this when it
			// measures with UNSPECIFIED specs.
			this.setMeasuredDimension( width + this.padding*2, height + this.padding*2 );
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Left with no selection jumps to the last button and right jumps to the first; the
			// selection stops at the ends without wrapping, and every key is consumed.
			if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) {
				if( this.selectedIndex == -1 ) {
					this.selectedIndex = this.buttons.length - 1;
					this.invalidate();
				} else if( this.selectedIndex > 0 ) {
					this.selectedIndex--;
					this.invalidate();
				}
			}else if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {
				if( this.selectedIndex == -1 ) {
					this.selectedIndex = 0;
					this.invalidate();
				} else if( this.selectedIndex < this.buttons.length - 1 ) {
					this.selectedIndex++;
					this.invalidate();
				}
			}

			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			// Center or Enter reports the selected button, and Back dismisses the popup.
			if( keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER ) {
				if( this.listener != null && this.selectedIndex != -1 ){
					this.listener.onClick( this.buttons[this.selectedIndex], (this.cookies==null?"":this.cookies[this.selectedIndex]) );
				}


			}else if( keyCode == KeyEvent.KEYCODE_BACK ) {

				PopupBar.this.dismiss();

			}

			return true;
		}

		@Override
		public boolean onTrackballEvent(MotionEvent event) {
			if( event.getAction() == MotionEvent.ACTION_UP ) {
				if( this.listener != null && this.selectedIndex != -1 ){
					this.listener.onClick( this.buttons[this.selectedIndex], (this.cookies==null?"":this.cookies[this.selectedIndex]) );
				}
			} else if( event.getAction() == MotionEvent.ACTION_MOVE ) {

				// Four consecutive moves in one direction (a counter past ±3) step the selection
				// once, after which the counter restarts at zero.
				if( event.getX() < 0 ) {
					if( this.trackBallDeltaX > 0 ) {
						this.trackBallDeltaX = 0;
					}
					this.trackBallDeltaX--;

					if( this.trackBallDeltaX < -3 ) {
						if( this.selectedIndex == -1 ) {
							this.selectedIndex = this.buttons.length - 1;
							this.invalidate();
						} else if( this.selectedIndex > 0 ) {
							this.selectedIndex--;
							this.invalidate();
						}
						this.trackBallDeltaX = 0;
					}

				}else if( event.getX() > 0 ) {
					if( this.trackBallDeltaX < 0 ) {
						this.trackBallDeltaX = 0;
					}
					this.trackBallDeltaX++;

					if( this.trackBallDeltaX > 3 ) {
						if( this.selectedIndex == -1 ) {
							this.selectedIndex = 0;
							this.invalidate();
						} else if( this.selectedIndex < this.buttons.length - 1 ) {
							this.selectedIndex++;
							this.invalidate();
						}
						this.trackBallDeltaX = 0;
					}
				}
			}

			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int bi = -1;
			int x = (int)event.getX();
			int y = (int)event.getY();

			// Hit testing stops at the first button whose rectangle contains the touch.
			for( int i=0; i<this.buttons.length; i++ ) {
				Rect bbr = this.getButtonRect(i);
				if( bbr.contains(x, y) ) {
					bi = i;
					break;
				}
			}

			// While the popup is touchable, any touch outside the buttons dismisses it and is left
			// unconsumed.
			if( PopupBar.this.isTouchable() && bi == -1 ) {
				PopupBar.this.dismiss();
				return false;
			}

			if( event.getAction() == MotionEvent.ACTION_DOWN ) {

				if( bi >= 0 ){
					this.selectedIndex = bi;
					this.trackingIndex = bi;
					this.invalidate();
					return true;
				}
			} else if( event.getAction() == MotionEvent.ACTION_MOVE ) {
				// Sliding off the pressed button clears the selection and sliding back restores
				// it, so lifting the finger elsewhere activates nothing.
				if( this.trackingIndex >= 0 ) {
					if( bi != this.trackingIndex ) {
						this.selectedIndex = -1;
						this.invalidate();
					} else {
						if( this.selectedIndex != this.trackingIndex ) {
							this.selectedIndex = this.trackingIndex;
							this.invalidate();
						}
					}
					return true;
				}
			} else if( event.getAction() == MotionEvent.ACTION_UP ) {
				// Lifting the finger with a selection reports the click and keeps the selection;
				// otherwise tracking is reset.
				if( this.selectedIndex >= 0 ) {
					if( this.listener != null ){
						this.listener.onClick( this.buttons[this.selectedIndex], (this.cookies==null?"":this.cookies[this.selectedIndex]) );
					}

					return true;
				} else {
					this.trackingIndex = -1;
				}
			}
			return false;
		}

		public void setAnchorPosition( boolean top, int x ) {
			this.anchorTop = top;

			// Clamps the arrow to [bound, width-bound] so it stays clear of the rounded corners:
			// with padding 5, radius 10 and textSize 20, bound is 55, and on a 300-wide bar x
			// stays within 55..245. With a single button the arrow is centered on it.
			int bound = padding + cornerRadius + textSize*2;
			if( buttons.length == 1 ) {
				Rect r = this.getButtonRect(0);
				this.anchorX = r.centerX();
			} else {
				if( x < bound ) {
					this.anchorX = bound;
				} else if( x > width - bound ) {
					this.anchorX = width - bound;
				} else {
					this.anchorX = x;
				}
			}

			if( top ) {
				// The tip lies on the top padding edge, or at the bottom of the content when the
				// popup is above its point.
				this.anchorY = padding;
			}else{
				this.anchorY = height + padding;
			}

		}
	}

	PopupBar( View parent, int[] buttons, String[] cookies, boolean focusable, int style, PopupBarListener listener ){
		super( parent.getContext() );

		this.parent = parent;

		this.setAnimationStyle( android.R.style.Animation_Dialog );
		this.setBackgroundDrawable( null );
		// One flag sets focusability, touchability and outside touchability together, and with no
		// background drawable only the drawn balloon is visible.
		this.setFocusable(focusable);
		this.setTouchable( focusable );
		this.setOutsideTouchable(focusable);

		this.view = new PopupBarView(parent.getContext(), buttons, cookies, style, listener);

		this.setContentView(this.view);
	}

	public final int getPadding() {
		return (this.view != null ? this.view.padding : 0);
	}

	public final void show( Point abovePoint, Point belowPoint ){
		this.view.measure(
				View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ));

		int width = this.view.getMeasuredWidth();
		int height = this.view.getMeasuredHeight();

		int x, y;
		final int[] location = new int[2];
		boolean top;

		parent.getLocationOnScreen(location);
		// The popup goes above abovePoint when it fits below the parent's top on screen; otherwise
		// it goes below belowPoint with the arrow on top. Both points are relative to the parent
		// and converted with getLocationOnScreen.
		if( abovePoint.y - height > 0 ) {
			x = location[0] + abovePoint.x;
			y = location[1] + abovePoint.y - height;
			top = false;

		}else{
			x = location[0] + belowPoint.x;
			y = location[1] + belowPoint.y;
			top = true;
		}

		int anchor = x;

		// Centers the popup on the anchor and then clamps it to the screen edges: with anchor 100
		// and width 300, x is -50 and becomes 0, so the arrow ends up 100 pixels into the popup.
		x = x - width/2;
		if( x < 0 ){
			x = 0;

		}else{
			DisplayMetrics metrics = new DisplayMetrics(); 

			Activity app = (Activity)view.getContext();
			app.getWindowManager().getDefaultDisplay().getMetrics( metrics );

			if( x+width > metrics.widthPixels ){
				x =  metrics.widthPixels - width;
			}
		}

		// Converts the anchor into popup coordinates for drawing the arrow.
		int ax = anchor - x;
		this.view.setAnchorPosition(top, ax);

		this.showAtLocation(this.parent, 0, x, y);
	}
}
