/*
 * Writes one WordprocessingML border side as an element in the main namespace, with a val
 * attribute that names the border style. The integer style stored in the BorderSide is turned into
 * an ST_Border constant through a fixed switch table. The side's own writers then add color,
 * space, size, shadow and frame output before the element is closed. A null side or name writes
 * nothing, and an unknown style number falls back to single.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.ST_Border;
import com.tf.write.filter.xmlmodel.w.BorderSide;

import java.io.IOException;

/**
 * Has no fields, and the one static method takes all its input as parameters.
 */
public final class DocxBorderSideExporter {
	/**
	 * Precondition: out must be at a point where a new element may start, and elementName becomes
	 * the local name of that element in the main namespace. Serializer exceptions pass straight to
	 * the caller, and if one is thrown midway, writeEndElement is not reached for the element
	 * started here.
	 */
	public static void exportDocx(SimpleXmlSerializer out, BorderSide bs, String elementName)
    		throws IllegalArgumentException,
    		IllegalStateException, IOException {
    	// Returning before writeStartElement means a null side or name produces no element at all,
    	// and the caller gets no sign that nothing was written.
    	if(bs == null || elementName == null)
    		return;
    	
    	// val is read once and only chooses the style string; every other property is written
    	// later by bs itself.
    	int val = bs.get_val();
    	// Every case and the default assign o, so it is always set before the attribute is
    	// written.
    	String o = null;
    	// The element starts before the switch, and the attribute and property writes that follow
    	// all go to this open element.
    	out.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
		
    	// The table is keyed by the stored integer. Values 0 through 189 are contiguous and each
    	// maps to one ST_Border constant, 66535 maps to nil, and every other value, negative ones
    	// included, goes to the default. For example, val 5 selects dashed, while val 190 falls to
    	// the default and is written as single.
    	switch(val) {
    	// 0 gives none, which still writes a full element with a val attribute rather than
    	// omitting the side.
    	case 0: o = ST_Border.none.toString(); break;
    	// Values 1 through 8 are the plain line styles. Value 3 uses the constant spelled Double
    	// because double is a reserved word in Java.
    	case 1: o = ST_Border.single.toString(); break;
    	case 2: o = ST_Border.thick.toString(); break;
    	case 3: o = ST_Border.Double.toString(); break;
    	case 4: o = ST_Border.dotted.toString(); break;
    	case 5: o = ST_Border.dashed.toString(); break;
    	case 6: o = ST_Border.dotDash.toString(); break;
    	case 7: o = ST_Border.dotDotDash.toString(); break;
    	case 8: o = ST_Border.triple.toString(); break;
    	// Values 9 through 17 repeat thinThick, thickThin and thinThickThin, first with small
    	// gaps, then medium, then large; for example, val 13 gives thickThinMediumGap.
    	case 9: o = ST_Border.thinThickSmallGap.toString(); break;
    	case 10: o = ST_Border.thickThinSmallGap.toString(); break;
    	case 11: o = ST_Border.thinThickThinSmallGap.toString(); break;
    	case 12: o = ST_Border.thinThickMediumGap.toString(); break;
    	case 13: o = ST_Border.thickThinMediumGap.toString(); break;
    	case 14: o = ST_Border.thinThickThinMediumGap.toString(); break;
    	case 15: o = ST_Border.thinThickLargeGap.toString(); break;
    	case 16: o = ST_Border.thickThinLargeGap.toString(); break;
    	case 17: o = ST_Border.thinThickThinLargeGap.toString(); break;
    	case 18: o = ST_Border.wave.toString(); break;
    	case 19: o = ST_Border.doubleWave.toString(); break;
    	case 20: o = ST_Border.dashSmallGap.toString(); break;
    	case 21: o = ST_Border.dashDotStroked.toString(); break;
    	// The 3D styles at 22 and 23 are spelled threeD because a Java identifier cannot begin
    	// with a digit.
    	case 22: o = ST_Border.threeDEmboss.toString(); break;
    	case 23: o = ST_Border.threeDEngrave.toString(); break;
    	case 24: o = ST_Border.outset.toString(); break;
    	case 25: o = ST_Border.inset.toString(); break;
    	// From 26 to 189 the values map to the art border constants, ordered mostly alphabetically
    	// by name. Each number is fixed to one constant, so renumbering a case changes the style
    	// written for every side that stores that number.
    	case 26: o = ST_Border.apples.toString(); break;
    	case 27: o = ST_Border.archedScallops.toString(); break;
    	case 28: o = ST_Border.babyPacifier.toString(); break;
    	case 29: o = ST_Border.babyRattle.toString(); break;
    	case 30: o = ST_Border.balloons3Colors.toString(); break;
    	case 31: o = ST_Border.balloonsHotAir.toString(); break;
    	case 32: o = ST_Border.basicBlackDashes.toString(); break;
    	case 33: o = ST_Border.basicBlackDots.toString(); break;
    	case 34: o = ST_Border.basicBlackSquares.toString(); break;
    	case 35: o = ST_Border.basicThinLines.toString(); break;
    	case 36: o = ST_Border.basicWhiteDashes.toString(); break;
    	case 37: o = ST_Border.basicWhiteDots.toString(); break;
    	case 38: o = ST_Border.basicWhiteSquares.toString(); break;
    	case 39: o = ST_Border.basicWideInline.toString(); break;
    	case 40: o = ST_Border.basicWideMidline.toString(); break;
    	case 41: o = ST_Border.basicWideOutline.toString(); break;
    	case 42: o = ST_Border.bats.toString(); break;
    	case 43: o = ST_Border.birds.toString(); break;
    	case 44: o = ST_Border.birdsFlight.toString(); break;
    	case 45: o = ST_Border.cabins.toString(); break;
    	case 46: o = ST_Border.cakeSlice.toString(); break;
    	case 47: o = ST_Border.candyCorn.toString(); break;
    	case 48: o = ST_Border.celticKnotwork.toString(); break;
    	case 49: o = ST_Border.certificateBanner.toString(); break;
    	case 50: o = ST_Border.chainLink.toString(); break;
    	case 51: o = ST_Border.champagneBottle.toString(); break;
    	case 52: o = ST_Border.checkedBarBlack.toString(); break;
    	case 53: o = ST_Border.checkedBarColor.toString(); break;
    	case 54: o = ST_Border.checkered.toString(); break;
    	case 55: o = ST_Border.christmasTree.toString(); break;
    	case 56: o = ST_Border.circlesLines.toString(); break;
    	case 57: o = ST_Border.circlesRectangles.toString(); break;
    	// Trace: val 58 matches here, o is set from ST_Border.classicalWave, and that string is
    	// written as the val attribute after the switch.
    	case 58: o = ST_Border.classicalWave.toString(); break;
    	case 59: o = ST_Border.clocks.toString(); break;
    	case 60: o = ST_Border.compass.toString(); break;
    	case 61: o = ST_Border.confetti.toString(); break;
    	case 62: o = ST_Border.confettiGrays.toString(); break;
    	case 63: o = ST_Border.confettiOutline.toString(); break;
    	case 64: o = ST_Border.confettiStreamers.toString(); break;
    	case 65: o = ST_Border.confettiWhite.toString(); break;
    	case 66: o = ST_Border.cornerTriangles.toString(); break;
    	case 67: o = ST_Border.couponCutoutDashes.toString(); break;
    	case 68: o = ST_Border.couponCutoutDots.toString(); break;
    	case 69: o = ST_Border.crazyMaze.toString(); break;
    	case 70: o = ST_Border.creaturesButterfly.toString(); break;
    	case 71: o = ST_Border.creaturesFish.toString(); break;
    	case 72: o = ST_Border.creaturesInsects.toString(); break;
    	case 73: o = ST_Border.creaturesLadyBug.toString(); break;
    	case 74: o = ST_Border.crossStitch.toString(); break;
    	case 75: o = ST_Border.cup.toString(); break;
    	case 76: o = ST_Border.decoArch.toString(); break;
    	case 77: o = ST_Border.decoArchColor.toString(); break;
    	case 78: o = ST_Border.decoBlocks.toString(); break;
    	case 79: o = ST_Border.diamondsGray.toString(); break;
    	// 80 maps to doubleD and 81 to doubleDiamonds; the names share a prefix, so check the
    	// exact constant when editing either case.
    	case 80: o = ST_Border.doubleD.toString(); break;
    	case 81: o = ST_Border.doubleDiamonds.toString(); break;
    	// The numbered pair earth1 and earth2 at 82 and 83 follows ascending digit order, unlike
    	// the pushPinNote pair further down.
    	case 82: o = ST_Border.earth1.toString(); break;
    	case 83: o = ST_Border.earth2.toString(); break;
    	case 84: o = ST_Border.eclipsingSquares1.toString(); break;
    	case 85: o = ST_Border.eclipsingSquares2.toString(); break;
    	case 86: o = ST_Border.eggsBlack.toString(); break;
    	case 87: o = ST_Border.fans.toString(); break;
    	case 88: o = ST_Border.film.toString(); break;
    	case 89: o = ST_Border.firecrackers.toString(); break;
    	case 90: o = ST_Border.flowersBlockPrint.toString(); break;
    	case 91: o = ST_Border.flowersDaisies.toString(); break;
    	case 92: o = ST_Border.flowersModern1.toString(); break;
    	case 93: o = ST_Border.flowersModern2.toString(); break;
    	case 94: o = ST_Border.flowersPansy.toString(); break;
    	case 95: o = ST_Border.flowersRedRose.toString(); break;
    	case 96: o = ST_Border.flowersRoses.toString(); break;
    	case 97: o = ST_Border.flowersTeacup.toString(); break;
    	case 98: o = ST_Border.flowersTiny.toString(); break;
    	case 99: o = ST_Border.gems.toString(); break;
    	case 100: o = ST_Border.gingerbreadMan.toString(); break;
    	case 101: o = ST_Border.gradient.toString(); break;
    	case 102: o = ST_Border.handmade1.toString(); break;
    	case 103: o = ST_Border.handmade2.toString(); break;
    	case 104: o = ST_Border.heartBalloon.toString(); break;
    	case 105: o = ST_Border.heartGray.toString(); break;
    	case 106: o = ST_Border.hearts.toString(); break;
    	case 107: o = ST_Border.heebieJeebies.toString(); break;
    	case 108: o = ST_Border.holly.toString(); break;
    	case 109: o = ST_Border.houseFunky.toString(); break;
    	case 110: o = ST_Border.hypnotic.toString(); break;
    	case 111: o = ST_Border.iceCreamCones.toString(); break;
    	case 112: o = ST_Border.lightBulb.toString(); break;
    	case 113: o = ST_Border.lightning1.toString(); break;
    	case 114: o = ST_Border.lightning2.toString(); break;
    	case 115: o = ST_Border.mapPins.toString(); break;
    	case 116: o = ST_Border.mapleLeaf.toString(); break;
    	case 117: o = ST_Border.mapleMuffins.toString(); break;
    	case 118: o = ST_Border.marquee.toString(); break;
    	case 119: o = ST_Border.marqueeToothed.toString(); break;
    	case 120: o = ST_Border.moons.toString(); break;
    	case 121: o = ST_Border.mosaic.toString(); break;
    	case 122: o = ST_Border.musicNotes.toString(); break;
    	case 123: o = ST_Border.northwest.toString(); break;
    	case 124: o = ST_Border.ovals.toString(); break;
    	case 125: o = ST_Border.packages.toString(); break;
    	case 126: o = ST_Border.palmsBlack.toString(); break;
    	case 127: o = ST_Border.palmsColor.toString(); break;
    	case 128: o = ST_Border.paperClips.toString(); break;
    	case 129: o = ST_Border.papyrus.toString(); break;
    	case 130: o = ST_Border.partyFavor.toString(); break;
    	case 131: o = ST_Border.partyGlass.toString(); break;
    	case 132: o = ST_Border.pencils.toString(); break;
    	case 133: o = ST_Border.people.toString(); break;
    	// 134 gives peopleWaving and 135 gives peopleHats, which breaks the alphabetical order
    	// most of the table follows; the numbers, not the names, decide the output.
    	case 134: o = ST_Border.peopleWaving.toString(); break;
    	case 135: o = ST_Border.peopleHats.toString(); break;
    	case 136: o = ST_Border.poinsettias.toString(); break;
    	case 137: o = ST_Border.postageStamp.toString(); break;
    	case 138: o = ST_Border.pumpkin1.toString(); break;
    	// 139 maps to pushPinNote2 and 140 to pushPinNote1, the reverse of their digit order.
    	// Swapping them would change which style is written for sides carrying these numbers.
    	case 139: o = ST_Border.pushPinNote2.toString(); break;
    	case 140: o = ST_Border.pushPinNote1.toString(); break;
    	case 141: o = ST_Border.pyramids.toString(); break;
    	case 142: o = ST_Border.pyramidsAbove.toString(); break;
    	case 143: o = ST_Border.quadrants.toString(); break;
    	case 144: o = ST_Border.rings.toString(); break;
    	case 145: o = ST_Border.safari.toString(); break;
    	case 146: o = ST_Border.sawtooth.toString(); break;
    	case 147: o = ST_Border.sawtoothGray.toString(); break;
    	case 148: o = ST_Border.scaredCat.toString(); break;
    	case 149: o = ST_Border.seattle.toString(); break;
    	case 150: o = ST_Border.shadowedSquares.toString(); break;
    	case 151: o = ST_Border.sharksTeeth.toString(); break;
    	case 152: o = ST_Border.shorebirdTracks.toString(); break;
    	case 153: o = ST_Border.skyrocket.toString(); break;
    	case 154: o = ST_Border.snowflakeFancy.toString(); break;
    	case 155: o = ST_Border.snowflakes.toString(); break;
    	case 156: o = ST_Border.sombrero.toString(); break;
    	case 157: o = ST_Border.southwest.toString(); break;
    	case 158: o = ST_Border.stars.toString(); break;
    	// 159 gives starsTop and 160 gives stars3d, another place where numeric order and name
    	// order differ.
    	case 159: o = ST_Border.starsTop.toString(); break;
    	case 160: o = ST_Border.stars3d.toString(); break;
    	case 161: o = ST_Border.starsBlack.toString(); break;
    	case 162: o = ST_Border.starsShadowed.toString(); break;
    	case 163: o = ST_Border.sun.toString(); break;
    	case 164: o = ST_Border.swirligig.toString(); break;
    	case 165: o = ST_Border.tornPaper.toString(); break;
    	case 166: o = ST_Border.tornPaperBlack.toString(); break;
    	case 167: o = ST_Border.trees.toString(); break;
    	case 168: o = ST_Border.triangleParty.toString(); break;
    	case 169: o = ST_Border.triangles.toString(); break;
    	case 170: o = ST_Border.tribal1.toString(); break;
    	case 171: o = ST_Border.tribal2.toString(); break;
    	case 172: o = ST_Border.tribal3.toString(); break;
    	case 173: o = ST_Border.tribal4.toString(); break;
    	case 174: o = ST_Border.tribal5.toString(); break;
    	case 175: o = ST_Border.tribal6.toString(); break;
    	case 176: o = ST_Border.twistedLines1.toString(); break;
    	case 177: o = ST_Border.twistedLines2.toString(); break;
    	case 178: o = ST_Border.vine.toString(); break;
    	case 179: o = ST_Border.waveline.toString(); break;
    	case 180: o = ST_Border.weavingAngles.toString(); break;
    	case 181: o = ST_Border.weavingBraid.toString(); break;
    	case 182: o = ST_Border.weavingRibbon.toString(); break;
    	case 183: o = ST_Border.weavingStrips.toString(); break;
    	case 184: o = ST_Border.whiteFlowers.toString(); break;
    	case 185: o = ST_Border.woodwork.toString(); break;
    	case 186: o = ST_Border.xIllusions.toString(); break;
    	case 187: o = ST_Border.zanyTriangles.toString(); break;
    	case 188: o = ST_Border.zigZag.toString(); break;
    	// 189 is the highest value in the contiguous run, so anything from 190 up to 66534 reaches
    	// the default.
    	case 189: o = ST_Border.zigZagStitch.toString(); break;
    	// 66535 is the only value outside the contiguous run with its own case, and it yields nil.
    	case 66535: o = ST_Border.nil.toString(); break;
    	// Unknown values are not rejected. With Debug.DEBUG set, Debug.ASSERT is called with false
    	// and a message that joins the text directly to the number, such as "Invalid border
    	// style190". Either way, the side is still written with a single border.
    	default: 
    		if(Debug.DEBUG)
    			Debug.ASSERT(false, "Invalid border style" + val, true);
    		o = ST_Border.single.toString();
    	}
    	
    	// The val attribute is written before any of the side's own writers run, in the main
    	// namespace like the element itself.
    	out.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", o);
    	// bs writes its remaining properties to the same serializer in a fixed order: color,
    	// space, sz, shadow, then frame. Whether each one emits anything is decided inside
    	// BorderSide.
    	bs.write_color(out);
    	bs.write_space(out);
    	bs.write_sz(out);
    	bs.write_shadow(out);
    	bs.write_frame(out);
    	
    	// This closes the element opened above. The early return comes before both calls, so on
    	// normal completion every start has its matching end.
    	out.writeEndElement();
    }
}
