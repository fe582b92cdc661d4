/*
 * Fixed palette of measure colors, each carrying one packed 32-bit ARGB int.
 */
package app.common;

/**
 * Declaration order sets ordinal() and values() order, so COLOR_13 comes first, not in numeric
 * order.
 */
public enum MeasureColor {
    COLOR_13(-5037020),
    COLOR_1(-769226),
    COLOR_2(-1499549),
    COLOR_3(-6543440),
    COLOR_4(-10011977),
    COLOR_5(-12627531),
    COLOR_6(-14575885),
    COLOR_7(-16537100),
    COLOR_8(-16728876),
    COLOR_9(-16738680),
    COLOR_10(-11751600),
    COLOR_11(-7617718),
    COLOR_12(-3285959),
    COLOR_14(-16121),
    COLOR_15(-26624),
    COLOR_16(-43230),
    COLOR_17(-8825528),
    COLOR_18(-6381922),
    COLOR_19(-10453621);
    
    /**
     * Values are negative because a high alpha byte sets the int's sign bit.
     */
    public final int argb;

    MeasureColor(int i) {
        this.argb = i;
    }
}
