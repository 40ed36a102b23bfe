/*
 * Maps each WordprocessingML border style name to an integer style code. Each constant overrides
 * the abstract toWriteValue with a fixed number. The numbers run from 0 to 189 in declaration
 * order, and only nil breaks that run by returning BorderSide.NIL. A caller resolves an attribute
 * string with constant(), which delegates to SimpleType.valueOf with single as the default, and
 * then reads toWriteValue from the result. toString supplies the XML spelling for the one constant
 * whose name had to differ from it.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;
import com.tf.write.filter.xmlmodel.w.BorderSide;

import org.xml.sax.SAXException;

/**
 * Border styles; the write value is the style code of BorderSide (nil is BorderSide.NIL).
 */
public enum ST_Border 
{
	/**
	 * none is 0 and starts a dense run. For every constant except nil, the code equals the
	 * constant's position in the list, so dotted, which comes after none, single, thick and
	 * Double, is 4.
	 */
	none 
	{
		// Each constant body writes its code out instead of reading it from ordinal(), so moving a
		// constant in the list does not change the number it writes.
		@Override
		public final int toWriteValue() { return 0; }
	},
	/**
	 * single is 1, and it is also the default that constant() hands to SimpleType.valueOf.
	 */
	single 
	{
		@Override
		public final int toWriteValue() { return 1; }
	},
	thick 
	{
		@Override
		public final int toWriteValue() { return 2; }
	},
	/**
	 * The name is capitalised because double is a Java keyword. name() and Enum.valueOf still see
	 * Double; only toString gives the lower-case XML value.
	 */
	Double 
	{
		@Override
		public final int toWriteValue() { return 3; }
	},
	dotted 
	{
		@Override
		public final int toWriteValue() { return 4; }
	},
	dashed 
	{
		@Override
		public final int toWriteValue() { return 5; }
	},
	/**
	 * dotDash and dotDotDash take 6 and 7, and triple at 8 closes the first nine codes, 0 to 8.
	 */
	dotDash 
	{
		@Override
		public final int toWriteValue() { return 6; }
	},
	dotDotDash 
	{
		@Override
		public final int toWriteValue() { return 7; }
	},
	triple 
	{
		@Override
		public final int toWriteValue() { return 8; }
	},
	/**
	 * Codes 9 to 17 are the nine gap combinations. They come in blocks of three for small, medium
	 * and large gaps, and each block is ordered thinThick, thickThin, thinThickThin. So code = 9 +
	 * 3 * gap + order; for example, thickThinMediumGap is 9 + 3 * 1 + 1 = 13.
	 */
	thinThickSmallGap 
	{
		@Override
		public final int toWriteValue() { return 9; }
	},
	thickThinSmallGap 
	{
		@Override
		public final int toWriteValue() { return 10; }
	},
	thinThickThinSmallGap 
	{
		@Override
		public final int toWriteValue() { return 11; }
	},
	/**
	 * The medium-gap block, 12 to 14, sits between the small-gap block and the large-gap block.
	 */
	thinThickMediumGap 
	{
		@Override
		public final int toWriteValue() { return 12; }
	},
	thickThinMediumGap 
	{
		@Override
		public final int toWriteValue() { return 13; }
	},
	thinThickThinMediumGap 
	{
		@Override
		public final int toWriteValue() { return 14; }
	},
	thinThickLargeGap 
	{
		@Override
		public final int toWriteValue() { return 15; }
	},
	thickThinLargeGap 
	{
		@Override
		public final int toWriteValue() { return 16; }
	},
	thinThickThinLargeGap 
	{
		@Override
		public final int toWriteValue() { return 17; }
	},
	/**
	 * wave and doubleWave take 18 and 19, directly after the last gap combination.
	 */
	wave 
	{
		@Override
		public final int toWriteValue() { return 18; }
	},
	doubleWave 
	{
		@Override
		public final int toWriteValue() { return 19; }
	},
	/**
	 * dashSmallGap, 20, and dashDotStroked, 21, follow the two wave styles.
	 */
	dashSmallGap 
	{
		@Override
		public final int toWriteValue() { return 20; }
	},
	dashDotStroked 
	{
		@Override
		public final int toWriteValue() { return 21; }
	},
	/**
	 * A Java name cannot start with a digit, hence threeD. toString is not overridden for this
	 * constant, so its string form is its own name.
	 */
	threeDEmboss 
	{
		@Override
		public final int toWriteValue() { return 22; }
	},
	threeDEngrave 
	{
		@Override
		public final int toWriteValue() { return 23; }
	},
	outset 
	{
		@Override
		public final int toWriteValue() { return 24; }
	},
	/**
	 * inset, 25, is the last code before the run that begins at apples.
	 */
	inset 
	{
		@Override
		public final int toWriteValue() { return 25; }
	},
	/**
	 * apples opens the art borders, 164 constants with codes 26 to 189. An art code is 26 plus the
	 * constant's place in that run: bats is the seventeenth, index 16, so its code is 26 + 16 =
	 * 42.
	 */
	apples 
	{
		@Override
		public final int toWriteValue() { return 26; }
	},
	archedScallops 
	{
		@Override
		public final int toWriteValue() { return 27; }
	},
	babyPacifier 
	{
		@Override
		public final int toWriteValue() { return 28; }
	},
	babyRattle 
	{
		@Override
		public final int toWriteValue() { return 29; }
	},
	/**
	 * A digit inside a name, as in balloons3Colors, is legal Java, so toString needs no special
	 * case here.
	 */
	balloons3Colors 
	{
		@Override
		public final int toWriteValue() { return 30; }
	},
	balloonsHotAir 
	{
		@Override
		public final int toWriteValue() { return 31; }
	},
	/**
	 * The basic group, from basicBlackDashes to basicWideOutline, fills codes 32 to 41.
	 */
	basicBlackDashes 
	{
		@Override
		public final int toWriteValue() { return 32; }
	},
	basicBlackDots 
	{
		@Override
		public final int toWriteValue() { return 33; }
	},
	basicBlackSquares 
	{
		@Override
		public final int toWriteValue() { return 34; }
	},
	basicThinLines 
	{
		@Override
		public final int toWriteValue() { return 35; }
	},
	basicWhiteDashes 
	{
		@Override
		public final int toWriteValue() { return 36; }
	},
	basicWhiteDots 
	{
		@Override
		public final int toWriteValue() { return 37; }
	},
	basicWhiteSquares 
	{
		@Override
		public final int toWriteValue() { return 38; }
	},
	basicWideInline 
	{
		@Override
		public final int toWriteValue() { return 39; }
	},
	basicWideMidline 
	{
		@Override
		public final int toWriteValue() { return 40; }
	},
	basicWideOutline 
	{
		@Override
		public final int toWriteValue() { return 41; }
	},
	bats 
	{
		@Override
		public final int toWriteValue() { return 42; }
	},
	birds 
	{
		@Override
		public final int toWriteValue() { return 43; }
	},
	birdsFlight 
	{
		@Override
		public final int toWriteValue() { return 44; }
	},
	cabins 
	{
		@Override
		public final int toWriteValue() { return 45; }
	},
	cakeSlice 
	{
		@Override
		public final int toWriteValue() { return 46; }
	},
	candyCorn 
	{
		@Override
		public final int toWriteValue() { return 47; }
	},
	celticKnotwork 
	{
		@Override
		public final int toWriteValue() { return 48; }
	},
	certificateBanner 
	{
		@Override
		public final int toWriteValue() { return 49; }
	},
	chainLink 
	{
		@Override
		public final int toWriteValue() { return 50; }
	},
	champagneBottle 
	{
		@Override
		public final int toWriteValue() { return 51; }
	},
	checkedBarBlack 
	{
		@Override
		public final int toWriteValue() { return 52; }
	},
	checkedBarColor 
	{
		@Override
		public final int toWriteValue() { return 53; }
	},
	checkered 
	{
		@Override
		public final int toWriteValue() { return 54; }
	},
	christmasTree 
	{
		@Override
		public final int toWriteValue() { return 55; }
	},
	circlesLines 
	{
		@Override
		public final int toWriteValue() { return 56; }
	},
	circlesRectangles 
	{
		@Override
		public final int toWriteValue() { return 57; }
	},
	/**
	 * classicalWave, 58, is a separate art border and not a variant of wave at 18; the two codes
	 * are unrelated.
	 */
	classicalWave 
	{
		@Override
		public final int toWriteValue() { return 58; }
	},
	clocks 
	{
		@Override
		public final int toWriteValue() { return 59; }
	},
	compass 
	{
		@Override
		public final int toWriteValue() { return 60; }
	},
	confetti 
	{
		@Override
		public final int toWriteValue() { return 61; }
	},
	confettiGrays 
	{
		@Override
		public final int toWriteValue() { return 62; }
	},
	confettiOutline 
	{
		@Override
		public final int toWriteValue() { return 63; }
	},
	confettiStreamers 
	{
		@Override
		public final int toWriteValue() { return 64; }
	},
	confettiWhite 
	{
		@Override
		public final int toWriteValue() { return 65; }
	},
	cornerTriangles 
	{
		@Override
		public final int toWriteValue() { return 66; }
	},
	couponCutoutDashes 
	{
		@Override
		public final int toWriteValue() { return 67; }
	},
	couponCutoutDots 
	{
		@Override
		public final int toWriteValue() { return 68; }
	},
	crazyMaze 
	{
		@Override
		public final int toWriteValue() { return 69; }
	},
	/**
	 * The four creatures entries hold 70 to 73. creaturesLadyBug keeps its capital B, and toString
	 * passes it through unchanged.
	 */
	creaturesButterfly 
	{
		@Override
		public final int toWriteValue() { return 70; }
	},
	creaturesFish 
	{
		@Override
		public final int toWriteValue() { return 71; }
	},
	creaturesInsects 
	{
		@Override
		public final int toWriteValue() { return 72; }
	},
	creaturesLadyBug 
	{
		@Override
		public final int toWriteValue() { return 73; }
	},
	crossStitch 
	{
		@Override
		public final int toWriteValue() { return 74; }
	},
	cup 
	{
		@Override
		public final int toWriteValue() { return 75; }
	},
	decoArch 
	{
		@Override
		public final int toWriteValue() { return 76; }
	},
	decoArchColor 
	{
		@Override
		public final int toWriteValue() { return 77; }
	},
	decoBlocks 
	{
		@Override
		public final int toWriteValue() { return 78; }
	},
	diamondsGray 
	{
		@Override
		public final int toWriteValue() { return 79; }
	},
	/**
	 * doubleD and doubleDiamonds only begin with double, and a keyword is not reserved as part of
	 * a longer name, so they keep their lower-case spelling, unlike Double.
	 */
	doubleD 
	{
		@Override
		public final int toWriteValue() { return 80; }
	},
	doubleDiamonds 
	{
		@Override
		public final int toWriteValue() { return 81; }
	},
	/**
	 * Numbered variants such as earth1 and earth2 get consecutive codes in the order they are
	 * listed.
	 */
	earth1 
	{
		@Override
		public final int toWriteValue() { return 82; }
	},
	earth2 
	{
		@Override
		public final int toWriteValue() { return 83; }
	},
	eclipsingSquares1 
	{
		@Override
		public final int toWriteValue() { return 84; }
	},
	eclipsingSquares2 
	{
		@Override
		public final int toWriteValue() { return 85; }
	},
	eggsBlack 
	{
		@Override
		public final int toWriteValue() { return 86; }
	},
	fans 
	{
		@Override
		public final int toWriteValue() { return 87; }
	},
	film 
	{
		@Override
		public final int toWriteValue() { return 88; }
	},
	firecrackers 
	{
		@Override
		public final int toWriteValue() { return 89; }
	},
	flowersBlockPrint 
	{
		@Override
		public final int toWriteValue() { return 90; }
	},
	flowersDaisies 
	{
		@Override
		public final int toWriteValue() { return 91; }
	},
	flowersModern1 
	{
		@Override
		public final int toWriteValue() { return 92; }
	},
	flowersModern2 
	{
		@Override
		public final int toWriteValue() { return 93; }
	},
	flowersPansy 
	{
		@Override
		public final int toWriteValue() { return 94; }
	},
	flowersRedRose 
	{
		@Override
		public final int toWriteValue() { return 95; }
	},
	flowersRoses 
	{
		@Override
		public final int toWriteValue() { return 96; }
	},
	flowersTeacup 
	{
		@Override
		public final int toWriteValue() { return 97; }
	},
	flowersTiny 
	{
		@Override
		public final int toWriteValue() { return 98; }
	},
	gems 
	{
		@Override
		public final int toWriteValue() { return 99; }
	},
	gingerbreadMan 
	{
		@Override
		public final int toWriteValue() { return 100; }
	},
	gradient 
	{
		@Override
		public final int toWriteValue() { return 101; }
	},
	handmade1 
	{
		@Override
		public final int toWriteValue() { return 102; }
	},
	handmade2 
	{
		@Override
		public final int toWriteValue() { return 103; }
	},
	heartBalloon 
	{
		@Override
		public final int toWriteValue() { return 104; }
	},
	heartGray 
	{
		@Override
		public final int toWriteValue() { return 105; }
	},
	hearts 
	{
		@Override
		public final int toWriteValue() { return 106; }
	},
	heebieJeebies 
	{
		@Override
		public final int toWriteValue() { return 107; }
	},
	holly 
	{
		@Override
		public final int toWriteValue() { return 108; }
	},
	houseFunky 
	{
		@Override
		public final int toWriteValue() { return 109; }
	},
	hypnotic 
	{
		@Override
		public final int toWriteValue() { return 110; }
	},
	iceCreamCones 
	{
		@Override
		public final int toWriteValue() { return 111; }
	},
	lightBulb 
	{
		@Override
		public final int toWriteValue() { return 112; }
	},
	lightning1 
	{
		@Override
		public final int toWriteValue() { return 113; }
	},
	lightning2 
	{
		@Override
		public final int toWriteValue() { return 114; }
	},
	mapPins 
	{
		@Override
		public final int toWriteValue() { return 115; }
	},
	mapleLeaf 
	{
		@Override
		public final int toWriteValue() { return 116; }
	},
	mapleMuffins 
	{
		@Override
		public final int toWriteValue() { return 117; }
	},
	marquee 
	{
		@Override
		public final int toWriteValue() { return 118; }
	},
	marqueeToothed 
	{
		@Override
		public final int toWriteValue() { return 119; }
	},
	moons 
	{
		@Override
		public final int toWriteValue() { return 120; }
	},
	mosaic 
	{
		@Override
		public final int toWriteValue() { return 121; }
	},
	musicNotes 
	{
		@Override
		public final int toWriteValue() { return 122; }
	},
	northwest 
	{
		@Override
		public final int toWriteValue() { return 123; }
	},
	ovals 
	{
		@Override
		public final int toWriteValue() { return 124; }
	},
	packages 
	{
		@Override
		public final int toWriteValue() { return 125; }
	},
	palmsBlack 
	{
		@Override
		public final int toWriteValue() { return 126; }
	},
	palmsColor 
	{
		@Override
		public final int toWriteValue() { return 127; }
	},
	paperClips 
	{
		@Override
		public final int toWriteValue() { return 128; }
	},
	papyrus 
	{
		@Override
		public final int toWriteValue() { return 129; }
	},
	partyFavor 
	{
		@Override
		public final int toWriteValue() { return 130; }
	},
	partyGlass 
	{
		@Override
		public final int toWriteValue() { return 131; }
	},
	pencils 
	{
		@Override
		public final int toWriteValue() { return 132; }
	},
	people 
	{
		@Override
		public final int toWriteValue() { return 133; }
	},
	/**
	 * The art run is not strictly alphabetical. peopleWaving, 134, comes before peopleHats, 135,
	 * so the codes cannot be recomputed by sorting the names.
	 */
	peopleWaving 
	{
		@Override
		public final int toWriteValue() { return 134; }
	},
	peopleHats 
	{
		@Override
		public final int toWriteValue() { return 135; }
	},
	poinsettias 
	{
		@Override
		public final int toWriteValue() { return 136; }
	},
	postageStamp 
	{
		@Override
		public final int toWriteValue() { return 137; }
	},
	pumpkin1 
	{
		@Override
		public final int toWriteValue() { return 138; }
	},
	/**
	 * pushPinNote2 is also listed, and numbered 139, before pushPinNote1 at 140; the written codes
	 * follow the list, not the digit in the name.
	 */
	pushPinNote2 
	{
		@Override
		public final int toWriteValue() { return 139; }
	},
	pushPinNote1 
	{
		@Override
		public final int toWriteValue() { return 140; }
	},
	pyramids 
	{
		@Override
		public final int toWriteValue() { return 141; }
	},
	pyramidsAbove 
	{
		@Override
		public final int toWriteValue() { return 142; }
	},
	quadrants 
	{
		@Override
		public final int toWriteValue() { return 143; }
	},
	rings 
	{
		@Override
		public final int toWriteValue() { return 144; }
	},
	safari 
	{
		@Override
		public final int toWriteValue() { return 145; }
	},
	sawtooth 
	{
		@Override
		public final int toWriteValue() { return 146; }
	},
	sawtoothGray 
	{
		@Override
		public final int toWriteValue() { return 147; }
	},
	scaredCat 
	{
		@Override
		public final int toWriteValue() { return 148; }
	},
	seattle 
	{
		@Override
		public final int toWriteValue() { return 149; }
	},
	shadowedSquares 
	{
		@Override
		public final int toWriteValue() { return 150; }
	},
	sharksTeeth 
	{
		@Override
		public final int toWriteValue() { return 151; }
	},
	shorebirdTracks 
	{
		@Override
		public final int toWriteValue() { return 152; }
	},
	skyrocket 
	{
		@Override
		public final int toWriteValue() { return 153; }
	},
	snowflakeFancy 
	{
		@Override
		public final int toWriteValue() { return 154; }
	},
	snowflakes 
	{
		@Override
		public final int toWriteValue() { return 155; }
	},
	sombrero 
	{
		@Override
		public final int toWriteValue() { return 156; }
	},
	southwest 
	{
		@Override
		public final int toWriteValue() { return 157; }
	},
	/**
	 * stars, starsTop, stars3d, starsBlack and starsShadowed run from 158 to 162 in this listed
	 * order.
	 */
	stars 
	{
		@Override
		public final int toWriteValue() { return 158; }
	},
	starsTop 
	{
		@Override
		public final int toWriteValue() { return 159; }
	},
	stars3d 
	{
		@Override
		public final int toWriteValue() { return 160; }
	},
	starsBlack 
	{
		@Override
		public final int toWriteValue() { return 161; }
	},
	starsShadowed 
	{
		@Override
		public final int toWriteValue() { return 162; }
	},
	sun 
	{
		@Override
		public final int toWriteValue() { return 163; }
	},
	swirligig 
	{
		@Override
		public final int toWriteValue() { return 164; }
	},
	tornPaper 
	{
		@Override
		public final int toWriteValue() { return 165; }
	},
	tornPaperBlack 
	{
		@Override
		public final int toWriteValue() { return 166; }
	},
	trees 
	{
		@Override
		public final int toWriteValue() { return 167; }
	},
	triangleParty 
	{
		@Override
		public final int toWriteValue() { return 168; }
	},
	triangles 
	{
		@Override
		public final int toWriteValue() { return 169; }
	},
	/**
	 * tribal1 to tribal6 take 170 to 175, so tribalN writes 169 + N; for example, tribal4 is 173.
	 */
	tribal1 
	{
		@Override
		public final int toWriteValue() { return 170; }
	},
	tribal2 
	{
		@Override
		public final int toWriteValue() { return 171; }
	},
	tribal3 
	{
		@Override
		public final int toWriteValue() { return 172; }
	},
	tribal4 
	{
		@Override
		public final int toWriteValue() { return 173; }
	},
	tribal5 
	{
		@Override
		public final int toWriteValue() { return 174; }
	},
	tribal6 
	{
		@Override
		public final int toWriteValue() { return 175; }
	},
	twistedLines1 
	{
		@Override
		public final int toWriteValue() { return 176; }
	},
	twistedLines2 
	{
		@Override
		public final int toWriteValue() { return 177; }
	},
	vine 
	{
		@Override
		public final int toWriteValue() { return 178; }
	},
	/**
	 * waveline, 179, is likewise separate from wave and doubleWave.
	 */
	waveline 
	{
		@Override
		public final int toWriteValue() { return 179; }
	},
	/**
	 * The four weaving styles hold codes 180 to 183.
	 */
	weavingAngles 
	{
		@Override
		public final int toWriteValue() { return 180; }
	},
	weavingBraid 
	{
		@Override
		public final int toWriteValue() { return 181; }
	},
	weavingRibbon 
	{
		@Override
		public final int toWriteValue() { return 182; }
	},
	weavingStrips 
	{
		@Override
		public final int toWriteValue() { return 183; }
	},
	whiteFlowers 
	{
		@Override
		public final int toWriteValue() { return 184; }
	},
	woodwork 
	{
		@Override
		public final int toWriteValue() { return 185; }
	},
	xIllusions 
	{
		@Override
		public final int toWriteValue() { return 186; }
	},
	zanyTriangles 
	{
		@Override
		public final int toWriteValue() { return 187; }
	},
	zigZag 
	{
		@Override
		public final int toWriteValue() { return 188; }
	},
	/**
	 * zigZagStitch, 189, is the highest number in the run. A new style needs a code that no other
	 * constant uses and that is not equal to BorderSide.NIL.
	 */
	zigZagStitch 
	{
		@Override
		public final int toWriteValue() { return 189; }
	},
	/**
	 * nil is the only constant outside the dense run. Its ordinal is 190, but its code is whatever
	 * BorderSide.NIL holds.
	 */
	nil 
	{
		// Reading the value from BorderSide keeps this code equal to the nil code used there if
		// BorderSide.NIL ever changes.
		@Override
		public final int toWriteValue() { return BorderSide.NIL; }
	};

	/**
	 * The method is abstract, so every constant must have a body that returns a code; a constant
	 * added without one fails to compile.
	 */
	public abstract int toWriteValue();

	/** Java keywords cannot be constant names, so those constants carry their XML value here. */
	@Override
	public String toString()
	{
		// Enum constants are single instances, so == is enough to pick out Double.
		if (this == Double) return "double";
		// The name of every other constant, threeDEmboss or zigZagStitch for instance, already is
		// its XML value, so super.toString() returns it unchanged.
		return super.toString();
	}

	/**
	 * Resolves an attribute string to a constant. Callers must handle SAXException; the readers in
	 * this package that call constant() catch it and return their own default.
	 */
	public static ST_Border constant(String v) throws SAXException
	{
		// The enum class, the raw string and single are passed to SimpleType.valueOf, which does
		// the lookup.
		return SimpleType.valueOf(ST_Border.class, v, single);
	}
}
