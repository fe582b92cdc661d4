/*
 * Contract pairing a measure definition with a display color and name.
 */
package app.common;

public interface ColoredDefinition {
    MeasureColor getColor();

    MeasureDefinition getDefinition();

    String getName();
}
