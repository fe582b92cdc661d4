/*
 * Marker interface that adds fragment parameter and result types to Shape, with no members of its
 * own.
 */
package app.base;

import geometry.Shape;

public interface FragmentTask<Param, Result> extends Shape {

}
