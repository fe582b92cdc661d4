/*
 * Mutable pair of float coordinates; the no-argument constructor leaves both at zero.
 */
package geometry;

public final class FloatPoint {
    public float x;
    public float y;

    public FloatPoint(float f, float f2) {
        this.x = f;
        this.y = f2;
    }

    public FloatPoint() {
    }
}
