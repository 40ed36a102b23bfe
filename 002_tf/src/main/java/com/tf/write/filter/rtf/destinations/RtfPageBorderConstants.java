/*
 * Holds fixed codes for RTF page borders. Four single-bit byte flags can be ORed into one flag
 * byte. A run of int art-border style codes is numbered 1 to 164, with NIL at 165 just past them.
 * The class only stores values, so editing a number changes what any comparison against that
 * constant matches.
 */
package com.tf.write.filter.rtf.destinations;

/**
 * Declared final and holds only static constants, so its values are read by name as
 * RtfPageBorderConstants.X and it cannot be subclassed.
 */
public final class RtfPageBorderConstants {
	/**
	 * The flag values are distinct powers of two (0x01, 0x02, 0x08, 0x20), so each is set with |
	 * and tested with &. For example, FLAG_BIT_DISPLAY_FIRST_PAGE | FLAG_BIT_OFFSET_FROM_PAGE
	 * gives 0x21 (33), and 0x21 & FLAG_BIT_FRONT_OFF is 0, so that bit reads as clear.
	 */
	public static final byte FLAG_BIT_FRONT_OFF = 0x08;
	/**
	 * The first-page and not-first-page bits are separate, so both can be set at once (0x03) or
	 * neither (0x00). Java widens byte | byte to int, so storing a combined result back in a byte
	 * needs a cast; every flag is below 0x80, so the cast keeps the sign positive.
	 */
	public static final byte FLAG_BIT_DISPLAY_FIRST_PAGE = 1;
	public static final byte FLAG_BIT_DISPLAY_NOT_FIRST_PAGE = 2;
	/**
	 * 0x20 is the highest flag here and still fits in a positive byte, while 0x04 and 0x10 are bit
	 * positions this class leaves unnamed.
	 */
	public static final byte FLAG_BIT_OFFSET_FROM_PAGE = 0x20;
	
	/**
	 * Art border codes start at 1, so the value 0 matches no named style in this class, and each
	 * following constant is exactly one more than the previous.
	 */
	public final static int APPLES = 1;
	public final static int ARCHED_SCALLOPS = 2;
	public final static int BABY_PACIFIER = 3;
	public final static int BABY_RATTLE = 4;
	public final static int BALLOONS_3_COLORS = 5;
	public final static int BALLOONS_HOT_AIR = 6;
	public final static int BASIC_BLACK_DASHES = 7;
	public final static int BASIC_BLACK_DOTS = 8;
	public final static int BASIC_BLACK_SQUARES = 9;
	public final static int BASIC_THIN_LINES = 10;
	public final static int BASIC_WHITE_DASHES = 11;
	public final static int BASIC_WHITE_DOTS = 12;
	public final static int BASIC_WHITE_SQUARES = 13;
	public final static int BASIC_WIDE_INLINE = 14;
	public final static int BASIC_WIDE_MIDLINE = 15;
	public final static int BASIC_WIDE_OUTLINE = 16;
	public final static int BATS = 17;
	public final static int BIRDS = 18;
	public final static int BIRDS_FLIGHT = 19;
	public final static int CABINS = 20;
	public final static int CAKE_SLICE = 21;
	public final static int CANDY_CORN = 22;
	public final static int CELTIC_KNOTWORK = 23;
	public final static int CERTIFICATE_BANNER = 24;
	public final static int CHAIN_LINK = 25;
	public final static int CHAMPAGNE_BOTTLE = 26;
	public final static int CHECKED_BAR_BLACK = 27;
	public final static int CHECKED_BAR_COLOR = 28;
	public final static int CHECKERED = 29;
	public final static int CHRISTMAS_TREE = 30;
	public final static int CIRCLES_LINES = 31;
	public final static int CIRCLES_RECTANGLES = 32;
	public final static int CLASSICAL_WAVE = 33;
	public final static int CLOCKS = 34;
	public final static int COMPASS = 35;
	public final static int CONFETTI = 36;
	public final static int CONFETTI_GRAYS = 37;
	public final static int CONFETTI_OUTLINE = 38;
	public final static int CONFETTI_STREAMERS = 39;
	public final static int CONFETTI_WHITE = 40;
	public final static int CORNER_TRIANGLES = 41;
	public final static int COUPON_CUTOUT_DASHES = 42;
	public final static int COUPON_CUTOUT_DOTS = 43;
	public final static int CRAZY_MAZE = 44;
	public final static int CREATURES_BUTTERFLY = 45;
	public final static int CREATURES_FISH = 46;
	public final static int CREATURES_INSECTS = 47;
	public final static int CREATURES_LADY_BUG = 48;
	public final static int CROSS_STITCH = 49;
	public final static int CUP = 50;
	public final static int DECO_ARCH = 51;
	public final static int DECO_ARCH_COLOR = 52;
	public final static int DECO_BLOCKS = 53;
	public final static int DIAMONDS_GRAY = 54;
	public final static int DOUBLE_D = 55;
	public final static int DOUBLE_DIAMONDS = 56;
	/**
	 * Numeric suffixes are part of the names only; EARTH_1 and EARTH_2 simply take the next two
	 * codes, 57 and 58.
	 */
	public final static int EARTH_1 = 57;
	public final static int EARTH_2 = 58;
	public final static int ECLIPSING_SQUARES_1 = 59;
	public final static int ECLIPSING_SQUARES_2 = 60;
	public final static int EGGS_BLACK = 61;
	public final static int FANS = 62;
	public final static int FILM = 63;
	public final static int FIRECRACKERS = 64;
	public final static int FLOWERS_BLOCK_PRINT = 65;
	public final static int FLOWERS_DAISIES = 66;
	public final static int FLOWERS_MODERN_1 = 67;
	public final static int FLOWERS_MODERN_2 = 68;
	public final static int FLOWERS_PANSY = 69;
	public final static int FLOWERS_RED_ROSE = 70;
	public final static int FLOWERS_ROSES = 71;
	public final static int FLOWERS_TEACUP = 72;
	public final static int FLOWERS_TINY = 73;
	public final static int GEMS = 74;
	public final static int GINGERBREAD_MAN = 75;
	public final static int GRADIENT = 76;
	public final static int HANDMADE_1 = 77;
	public final static int HANDMADE_2 = 78;
	public final static int HEART_BALLOON = 79;
	public final static int HEART_GRAY = 80;
	public final static int HEARTS = 81;
	public final static int HEEBIE_JEEBIES = 82;
	public final static int HOLLY = 83;
	public final static int HOUSE_FUNKY = 84;
	public final static int HYPNOTIC = 85;
	public final static int ICE_CREAM_CONES = 86;
	public final static int LIGHT_BULB = 87;
	public final static int LIGHTNING_1 = 88;
	public final static int LIGHTNING_2 = 89;
	public final static int MAP_PINS = 90;
	public final static int MAPLE_LEAF = 91;
	public final static int MAPLE_MUFFINS = 92;
	public final static int MARQUEE = 93;
	public final static int MARQUEE_TOOTHED = 94;
	public final static int MOONS = 95;
	public final static int MOSAIC = 96;
	public final static int MUSIC_NOTES = 97;
	public final static int NORTHWEST = 98;
	public final static int OVALS = 99;
	public final static int PACKAGES = 100;
	public final static int PALMS_BLACK = 101;
	public final static int PALMS_COLOR = 102;
	public final static int PAPER_CLIPS = 103;
	public final static int PAPYRUS = 104;
	public final static int PARTY_FAVOR = 105;
	public final static int PARTY_GLASS = 106;
	public final static int PENCILS = 107;
	public final static int PEOPLE = 108;
	/**
	 * Numbering follows the order written, not strict alphabetical order: PEOPLE_WAVING is 109 and
	 * PEOPLE_HATS is 110, so a code cannot be rebuilt by sorting the names.
	 */
	public final static int PEOPLE_WAVING = 109;
	public final static int PEOPLE_HATS = 110;
	public final static int POINSETTIAS = 111;
	public final static int POSTAGE_STAMP = 112;
	public final static int PUMPKIN_1 = 113;
	/**
	 * Here the suffix order is reversed: PUSH_PIN_NOTE_2 is 114 and PUSH_PIN_NOTE_1 is 115, so the
	 * suffix number does not predict which code is smaller.
	 */
	public final static int PUSH_PIN_NOTE_2 = 114;
	public final static int PUSH_PIN_NOTE_1 = 115;
	public final static int PYRAMIDS = 116;
	public final static int PYRAMIDS_ABOVE = 117;
	public final static int QUADRANTS = 118;
	public final static int RINGS = 119;
	public final static int SAFARI = 120;
	public final static int SAWTOOTH = 121;
	public final static int SAWTOOTH_GRAY = 122;
	public final static int SCARED_CAT = 123;
	public final static int SEATTLE = 124;
	public final static int SHADOWED_SQUARES = 125;
	public final static int SHARKS_TEETH = 126;
	public final static int SHOREBIRD_TRACKS = 127;
	public final static int SKYROCKET = 128;
	public final static int SNOWFLAKE_FANCY = 129;
	public final static int SNOWFLAKES = 130;
	public final static int SOMBRERO = 131;
	public final static int SOUTHWEST = 132;
	public final static int STARS = 133;
	/**
	 * STARS_TOP (134) comes before STARS_3D (135), another place where the listed order rather
	 * than the name order fixes the value.
	 */
	public final static int STARS_TOP = 134;
	public final static int STARS_3D = 135;
	public final static int STARS_BLACK = 136;
	public final static int STARS_SHADOWED = 137;
	public final static int SUN = 138;
	public final static int SWIRLIGIG = 139;
	public final static int TORN_PAPER = 140;
	public final static int TORN_PAPER_BLACK = 141;
	public final static int TREES = 142;
	public final static int TRIANGLE_PARTY = 143;
	public final static int TRIANGLES = 144;
	public final static int TRIBAL_1 = 145;
	public final static int TRIBAL_2 = 146;
	public final static int TRIBAL_3 = 147;
	public final static int TRIBAL_4 = 148;
	public final static int TRIBAL_5 = 149;
	public final static int TRIBAL_6 = 150;
	public final static int TWISTED_LINES_1 = 151;
	public final static int TWISTED_LINES_2 = 152;
	public final static int VINE = 153;
	public final static int WAVELINE = 154;
	public final static int WEAVING_ANGLES = 155;
	public final static int WEAVING_BRAID = 156;
	public final static int WEAVING_RIBBON = 157;
	public final static int WEAVING_STRIPS = 158;
	public final static int WHITE_FLOWERS = 159;
	public final static int WOODWORK = 160;
	public final static int X_ILLUSIONS = 161;
	public final static int ZANY_TRIANGLES = 162;
	public final static int ZIG_ZAG = 163;
	public final static int ZIG_ZAG_STITCH = 164;
	/**
	 * NIL is 165, one above ZIG_ZAG_STITCH, so the test APPLES <= v && v < NIL holds for exactly
	 * the 164 art codes and is false for NIL itself.
	 */
	public final static int NIL      = 165;
}
