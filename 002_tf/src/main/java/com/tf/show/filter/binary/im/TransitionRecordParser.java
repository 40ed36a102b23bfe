/*
 * Turns a binary slide-info atom into a SlideTransition. The method code and direction select an
 * OOXML-style effect element and its direction, orientation or spokes; the speed code selects
 * SLOW, MEDIUM or FAST; the click and timing flags set how the slide advances. Only the static
 * parse method is usable, and the private constructor blocks instances. A method code with no case
 * leaves the effect element null, and it is still passed to setEffectElement.
 */
package com.tf.show.filter.binary.im;

import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.CTCornerDirectionTransition;
import com.tf.show.doc.anim.CTEightDirectionTransition;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTInOutTransition;
import com.tf.show.doc.anim.CTOptionalBlackTransition;
import com.tf.show.doc.anim.CTOrientationTransition;
import com.tf.show.doc.anim.CTSideDirectionTransition;
import com.tf.show.doc.anim.CTSplitTransition;
import com.tf.show.doc.anim.CTWheelTransition;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STDirection;
import com.tf.show.doc.anim.STTransitionCornerDirectionType;
import com.tf.show.doc.anim.STTransitionEightDirectionType;
import com.tf.show.doc.anim.STTransitionInOutDirectionType;
import com.tf.show.doc.anim.STTransitionSideDirectionType;
import com.tf.show.doc.anim.STTransitionSpeed;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;

public abstract class TransitionRecordParser {

	/**
	 * With this private constructor, parse is the only entry point.
	 */
	private TransitionRecordParser() {

	}

	/**
	 * Reads each field of the record once and returns a new transition; unmapped directions keep
	 * each element's default.
	 */
	public static SlideTransition parse(SSlideInfoAtom record) {
		SlideTransition slideTransition = new SlideTransition();

		// transiton
		int type = record.getMethod();
		int direction = record.getDirection();

		// maps the binary transition method and direction to the OOXML transition effect
		Object element = null;
		// Method codes 12, 14, 15, 16, 24 and 25, and any code above 27, have no case and leave
		// element null.
		switch (type) {
			case 0:
				// direction 2 has no matching effect
				if (direction == 2) {
					break;
				}
				CTOptionalBlackTransition t = new CTOptionalBlackTransition("cut");
				element = t;
				// Direction 1 makes the cut pass through black.
				if (direction == 1) {
					t.setThroughBlack(true);
				}
				break;
			case 8:
				CTOrientationTransition t2 = new CTOrientationTransition("randomBar");
				element = t2;
				if (direction == 1) {
					t2.setDirection(STDirection.VERTICAL);
				}
				break;
			case 2:
				CTOrientationTransition t3 = new CTOrientationTransition("blinds");
				element = t3;
				// For blinds, direction 0 selects vertical; randomBar, checker and comb use
				// direction 1 for vertical.
				if (direction == 0) {
					t3.setDirection(STDirection.VERTICAL);
				}
				break;
			case 3:
				CTOrientationTransition t4 = new CTOrientationTransition("checker");
				element = t4;
				if (direction == 1) {
					t4.setDirection(STDirection.VERTICAL);
				}
				break;
			case 5:
				element = new CTEmpty("dissolve");
				break;
			case 6:
				CTOptionalBlackTransition t5 = new CTOptionalBlackTransition("fade");
				// Method 6 is a fade through black; method 23 below is a plain fade.
				element = t5;
				t5.setThroughBlack(true);
				break;
			case 23:
				element = new CTOptionalBlackTransition("fade");
				break;
			case 20:
				CTSideDirectionTransition t6 = new CTSideDirectionTransition("push");
				element = t6;
				// Push maps directions 0 to 3 to left, up, right and down.
				switch (direction) {
					case 0:
						t6.setDirection(STTransitionSideDirectionType.LEFT);
						break;
					case 1:
						t6.setDirection(STTransitionSideDirectionType.UP);
						break;
					case 2:
						t6.setDirection(STTransitionSideDirectionType.RIGHT);
						break;
					case 3:
						t6.setDirection(STTransitionSideDirectionType.DOWN);
						break;
					default:
						break;
				}
				break;
			case 10:
				CTSideDirectionTransition t7 = new CTSideDirectionTransition("wipe");
				element = t7;
				// Wipe has no case for 0, so direction 0 keeps the element's default direction.
				switch (direction) {
					case 1:
						t7.setDirection(STTransitionSideDirectionType.UP);
						break;
					case 2:
						t7.setDirection(STTransitionSideDirectionType.RIGHT);
						break;
					case 3:
						t7.setDirection(STTransitionSideDirectionType.DOWN);
						break;
					default:
						break;
				}
				break;
			case 21:
				CTOrientationTransition t8 = new CTOrientationTransition("comb");
				element = t8;
				if (direction == 1) {
					t8.setDirection(STDirection.VERTICAL);
				}
				break;
			case 22:
				element = new CTEmpty("newsflash");
				break;
			case 11:
				CTInOutTransition t9 = new CTInOutTransition("zoom");
				element = t9;
				// Only direction 1 sets IN on the zoom; other values keep its default.
				if(direction == 1) {
					t9.setDirection(STTransitionInOutDirectionType.IN);
				}
				break;
			case 13:
				CTSplitTransition t10 = new CTSplitTransition("split");
				element = t10;
				// Bit 0x01 selects IN and bit 0x02 selects vertical orientation; 0x03 sets both,
				// and 0 keeps both defaults.
				switch(direction) {
					case 0x01:
						t10.setDirection(STTransitionInOutDirectionType.IN);
						break;
					case 0x02:
						t10.setOrientation(STDirection.VERTICAL);
						break;
					case 0x03:
						t10.setOrientation(STDirection.VERTICAL);
						t10.setDirection(STTransitionInOutDirectionType.IN);
						break;
					default:
						break;
				}
				break;
			case 1:
				element = new CTEmpty("random");
				break;
				
			case 9:
				CTCornerDirectionTransition t11 = new CTCornerDirectionTransition("strips");
				element = t11;
				// Only directions 5 to 7 are mapped for strips; any other value keeps its default
				// corner.
				switch(direction) {
					case 5:
						t11.setDirection(STTransitionCornerDirectionType.RIGHT_UP);
						break;
					case 6:
						t11.setDirection(STTransitionCornerDirectionType.LEFT_DOWN);
						break;
					case 7:
						t11.setDirection(STTransitionCornerDirectionType.RIGHT_DOWN);
						break;
					default:
						break;
				}
				break;
			case 7:
				CTEightDirectionTransition t12 = new CTEightDirectionTransition("pull");
				element = t12;
				// Pull and cover share the mapping of directions 1 to 7; 0 and other values keep
				// the default.
				switch (direction) {
					case 1:
						t12.setDirection(STTransitionEightDirectionType.UP);
						break;
					case 2:
						t12.setDirection(STTransitionEightDirectionType.RIGHT);
						break;
					case 3:
						t12.setDirection(STTransitionEightDirectionType.DOWN);
						break;
					case 4:
						t12.setDirection(STTransitionEightDirectionType.LEFT_UP);
						break;
					case 5:
						t12.setDirection(STTransitionEightDirectionType.RIGHT_UP);
						break;
					case 6:
						t12.setDirection(STTransitionEightDirectionType.LEFT_DOWN);
						break;
					case 7:
						t12.setDirection(STTransitionEightDirectionType.RIGHT_DOWN);
						break;
					default:
						break;
				}
				break;
			case 4:
				CTEightDirectionTransition t13 = new CTEightDirectionTransition("cover");
				element = t13;
				switch (direction) {
					case 1:
						t13.setDirection(STTransitionEightDirectionType.UP);
						break;
					case 2:
						t13.setDirection(STTransitionEightDirectionType.RIGHT);
						break;
					case 3:
						t13.setDirection(STTransitionEightDirectionType.DOWN);
						break;
					case 4:
						t13.setDirection(STTransitionEightDirectionType.LEFT_UP);
						break;
					case 5:
						t13.setDirection(STTransitionEightDirectionType.RIGHT_UP);
						break;
					case 6:
						t13.setDirection(STTransitionEightDirectionType.LEFT_DOWN);
						break;
					case 7:
						t13.setDirection(STTransitionEightDirectionType.RIGHT_DOWN);
						break;
					default:
						break;
				}
				break;
			case 26:
				CTWheelTransition t16 = new CTWheelTransition("wheel");
				element = t16;
				// The spoke count equals the direction for 1, 2, 3 and 8; any other value keeps
				// the default.
				switch(direction) {
					case 1:
						t16.setSpokes(1);
						break;
					case 2:
						t16.setSpokes(2);
						break;
					case 3:
						t16.setSpokes(3);
						break;
					case 8:
						t16.setSpokes(8);
						break;
					default:
						break;
				}
				break;
			case 27:
				element = new CTEmpty("circle");
				break;
			case 17:
				element = new CTEmpty("diamond");
				break;
			case 18:
				element = new CTEmpty("plus");
				break;
			case 19:
				element = new CTEmpty("wedge");
				break;
			default:
				break;
		}

		slideTransition.setEffectElement((DocElement) element);

		// speed
		int speed = record.getEffectSpeed();
		STTransitionSpeed oox_speed;
		// Speed code 0 is SLOW, 1 is MEDIUM, and any other value, including negative ones, is
		// FAST.
		switch (speed) {
			case 0:
				oox_speed = STTransitionSpeed.SLOW;
				break;
			case 1:
				oox_speed = STTransitionSpeed.MEDIUM;
				break;
			default:
				oox_speed = STTransitionSpeed.FAST;
				break;
		}
		slideTransition.setSpeed(oox_speed);
		
		slideTransition.setAdvanceOnClick(record.isMouseClickMode());
		// The advance time is set only in time mode; otherwise the transition keeps its default.
		if (record.isTimeMode()) {
			slideTransition.setAdvanceAfterTime(record.getSlideTime());
		} 

		return slideTransition;
	}
}
