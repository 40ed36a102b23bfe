/*
 * Converts CSS-style length strings such as "12pt" or "2.5cm" into twips, points, pixels or EMUs.
 * The private convert method strips a recognised suffix, or falls back to a caller-given default
 * unit, and parses the number. It then scales the number to twips as a pivot unit and from twips
 * to the output unit. The Unit enum supplies the integer code that selects each switch branch.
 * Pixel conversions depend on a screen resolution read once when the class loads.
 */
package com.tf.drawing.openxml.vml.im;

import com.tf.common.awt.TFToolkit;

/**
 * CSS 유닛 밸류 값 구현체 클래스
 * VML과 OfficeTag handling시 동작을 이해해야 합니다.
 * 특히, 소수점 연산에 대한 이해를 필요로 합니다.
 */


public final class CSS2UnitValue {
    /**
     * 화면 해상도(dpi).
     */
    private static float SCREEN_RESOLUTION = TFToolkit.getScreenResolution();
    
    /**
     * Specifies a length for the attribute.
     *
     */
    public enum Unit {
        /**
         * Milimeter Unit.
         */
        mm {
            @Override
            final int toHUnitConstant() {
                // The code returned here selects the matching case in both switch statements of
                // convert, so it must stay in step with those cases.
                return 6;
            }
        },

	    /**
         * centi-meter Unit.
         */
	    cm {
	        @Override
            final int toHUnitConstant() {
                return 7;
            }
        },

	    /**
         * Inch Unit.
         */
	    in {
            @Override
            final int toHUnitConstant() {
                return 1;
            }
        },

	    /**
         * Point Unit.
         */
	    pt {
            @Override
            final int toHUnitConstant() {
                return 2;
            }
        },

        /**
         * Pixel Unit.
         */
        px {
            @Override
            final int toHUnitConstant() {
                return 3;
            }
        },

        /**
         * Picas, Unit.
         * (1 pica = 12 points)
         */
        pc {
            @Override
            final int toHUnitConstant() {
                return 4;
            }
        },

        /**
         * No suffix in convert maps to EMU, so this unit is reached only as a default or output
         * unit; one twip is 635 EMU.
         */
        emu {
            @Override
            final int toHUnitConstant() {
                return 9;
            }
        },

        /**
         * Twips(twentieths of a point) unit.
         */
        twip {
            @Override
            final int toHUnitConstant() {
                // Twips are the pivot unit, so code 0 leaves the value unscaled in both conversion
                // steps.
                return 0;
            }
        };

        /**
         * HUnit 을 상수로 반환한다.
         * @return 상수 값
         */
        abstract int toHUnitConstant();
    }

    /**
     * For example, twip("1in", Unit.pt) gives 1 * 1440 = 1440, while twip("30", Unit.pt) uses the
     * default unit and gives 30 * 20 = 600.
     */
    public static float twip(String value, Unit defaultUnit)
            throws NumberFormatException {
        return convert(value, defaultUnit, Unit.twip);
    }

    public static float point(String value, Unit defaultUnit)
            throws NumberFormatException {
        return convert(value, defaultUnit, Unit.pt);
    }

    /**
     * The result depends on the screen dpi: at 96 dpi, pixel("1in", Unit.pt) gives 1440 / 1440 *
     * 96 = 96.
     */
    public static float pixel(String value, Unit defaultUnit)
            throws NumberFormatException {
        return convert(value, defaultUnit, Unit.px);
    }

    public static float emu(String value, Unit defaultUnit)
            throws NumberFormatException {
        return convert(value, defaultUnit, Unit.emu);
    }

    /**
     * 지정된 단위에 해당하는 값을 변환한다.
     * @param value 변환할 값
     * @param defaultUnit 기본 단위
     * @param outUnit 반환되는 단위
     * @return 변환된 값
     * @throws NumberFormatException  숫자관련 예외
     */
    private static float convert(final String value, Unit defaultUnit, final Unit outUnit)
            throws NumberFormatException {
        String unitVal;
        Unit unit;

        // A null string is reported as a NumberFormatException, like any other unparsable input.
        if (value == null) {
            throw new NumberFormatException();
        }

        String str = value.toLowerCase();

        if (str.endsWith("mm")) {
            unit = Unit.mm;
            // A bare suffix such as "mm" has no digits before it, so strings shorter than three
            // characters are rejected here rather than by parseFloat.
            if (str.length() < 3) {
                throw new NumberFormatException();
            }

            unitVal = str.substring(0, str.length() - 2);
        } else if (str.endsWith("cm")) {
            unit = Unit.cm;
            if (str.length() < 3) {
                throw new NumberFormatException();
            }
            unitVal = str.substring(0, str.length() - 2);
        } else if (str.endsWith("in")) {
            unit = Unit.in;
            if (str.length() < 3) {
                throw new NumberFormatException();
            }
            unitVal = str.substring(0, str.length() - 2);
        } else if (str.endsWith("pt")) {
            unit = Unit.pt;
            if (str.length() < 3) {
                throw new NumberFormatException();
            }
            unitVal = str.substring(0, str.length() - 2);
        } else if (str.endsWith("px")) {
            unit = Unit.px;
            if (str.length() < 3) {
                throw new NumberFormatException();
            }
            unitVal = str.substring(0, str.length() - 2);
        } else if (str.endsWith("pc")) {
            unit = Unit.pc;
            if (str.length() < 3) {
                throw new NumberFormatException();
            }
            unitVal = str.substring(0, str.length() - 2);
        } else {
            // Any text without one of the six suffixes is parsed as a bare number in defaultUnit,
            // so "twip" or "emu" suffixes are not recognised and make parseFloat throw.
            unitVal = value;
            unit = defaultUnit;
        }

        // The trim lets "12 pt" parse as 12, and anything still non-numeric throws
        // NumberFormatException from parseFloat.
        float val = Float.parseFloat(unitVal.trim());

        int inConst = unit.toHUnitConstant();
        int outConst = outUnit.toHUnitConstant();

        // When the input and output units match, the parsed value is returned without any scaling
        // or float rounding.
        if (inConst != outConst) {
            // (1) convert the input unit to twips, the pivot unit
            switch (inConst) {
                case 0:
                    break;
                case 1:
                    // Example: "1in" to points gives 1 * 1440 = 1440 twips, then 1440 / 20 = 72.
                    val *= 1440f;
                    break;
                case 2:
                    val *= 20f;
                    break;
                case 3:
                    // At 96 dpi, "96px" becomes 96 * 1440 / 96 = 1440 twips.
                    val = val * 1440f / SCREEN_RESOLUTION;
                    break;
                case 4:
                    val *= 240f;
                    break;
                case 5:
                    val = (2400f / val);
                    break;
                case 6:
                    val *= 56.7f;
                    break;
                case 7:
                    val *= 567f;
                    break;
                case 8:
                    val *= 0.0451074f;
                    break;
                case 9:
                    // EMU input is divided here, so 635 EMU becomes one twip.
                    val /= 635f;
                    break;
                default:
                    val = 0;
                    break;
            }
            // (2) convert from twips to the output unit.
            switch (outConst) {
                case 0:
                    break;
                case 1:
                    val /= 1440f;
                    break;
                case 2:
                    val /= 20f;
                    break;
                case 3:
                    // Dividing by 1440 before multiplying by the dpi gives inches first; at 96
                    // dpi, 720 twips become 48 pixels.
                    val = val / 1440f * SCREEN_RESOLUTION;
                    break;
                case 4:
                    val /= 240f;
                    break;
                case 5:
                    val = (2400f / val);
                    break;
                case 6:
                    val /= 56.7f;
                    break;
                case 7:
                    val /= 567f;
                    break;
                case 8:
                    val *= 22.169312f;
                    break;
                case 9:
                    val *= 635f;
                    break;
                default:
                    val = 0;
                    break;
            }

        }

        return val;
    }
}
