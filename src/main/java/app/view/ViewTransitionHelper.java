/*
 * Concrete BaseViewTransitionHelper whose overrides, except setLayerType, pass the view and
 * arguments unchanged to the same-named View method.
 */
package app.view;

import android.graphics.Matrix;
import android.view.View;

/**
 * Forwards transition related view operations directly to {@link android.view.View}.
 */
public final class ViewTransitionHelper extends BaseViewTransitionHelper {
    @Override
    public float getTransitionAlpha(View v) {
        return v.getTransitionAlpha();
    }

    @Override
    public void setTransitionAlpha(View v, float alpha) {
        v.setTransitionAlpha(alpha);
    }

    @Override
    public void transformMatrixToGlobal(View v, Matrix m) {
        v.transformMatrixToGlobal(m);
    }

    @Override
    public void transformMatrixToLocal(View v, Matrix m) {
        v.transformMatrixToLocal(m);
    }

    @Override
    public void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        v.setLeftTopRightBottom(left, top, right, bottom);
    }

    /**
     * Takes the layer type before the view and passes both, in that order, to an external static
     * helper instead of calling View.
     */
    @Override
    public void setLayerType(int layerType, View view) {
        androidx.appcompat.widget.t_2.h(layerType, view);
    }
}
