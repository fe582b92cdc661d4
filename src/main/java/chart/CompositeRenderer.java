/*
 * Groups child SeriesRenderers into one slot. Measuring takes the widest and tallest visible
 * child, and layout, init and update forward to visible children only. All drawing happens in
 * drawBackground: each visible child draws its background and then its foreground, shifted by the
 * navigation offset if it scrolls. A second pass then draws overlays so they sit above every
 * child. attach and addChild pass the ChartView down to children.
 */
package chart;

import android.content.Context;
import android.graphics.Canvas;
import cache.ChartKey;
import geometry.FloatPoint;
import java.util.ArrayList;

public final class CompositeRenderer extends SeriesRenderer {
    public ArrayList<SeriesRenderer> children = new ArrayList<SeriesRenderer>();

    public CompositeRenderer(final Context context){
        super(context);
    }
    @Override
    public final FloatPoint measure(final ChartKey key){
        final FloatPoint m = new FloatPoint();
        for(final SeriesRenderer v : children){
            if(v.isVisible()){
                final FloatPoint o = v.measure(key);
                if(o.x > m.x) m.x = o.x;
                if(o.y > m.y) m.y = o.y;
            }
        }
        return m;
    }
    @Override
    public final void attach(final ChartView chartView){
        this.chartView = chartView;
        for(final SeriesRenderer view : children){
            // Children already bound to a view keep their binding.
            if(view.chartView == null)
                view.attach(chartView);
        }
    }
    @Override
    public final void drawBackground(final Canvas canvas, final ChartInfo viewInfo){
        // Requires attach to have run, since chartView is read here.
        final float xOffset = this.chartView.getNavigation().offset;
        for(final SeriesRenderer v : children){
            if(v.isVisible()){
                canvas.save();
                v.drawBackground(canvas, viewInfo);
                // The save/restore pair keeps each child's translation from leaking into the next
                // one.
                if(v.scrolls) canvas.translate(xOffset, 0f);
                v.drawForeground(canvas, viewInfo);
                canvas.restore();
            }
        }
        // Overlays draw after every child, so no later child can cover them.
        for(final SeriesRenderer v : children){
            if(v.overlay && v.isVisible()){
                canvas.save();
                if(v.scrolls) canvas.translate(xOffset, 0f);
                v.drawOverlay(canvas);
                canvas.restore();
            }
        }
    }
    @Override
    public final void drawForeground(final Canvas canvas, final ChartInfo viewInfo) {
        // Children are drawn in drawBackground
    }
    @Override
    public final void update(final ChartInfo viewInfo){
        for(final SeriesRenderer v : children){
            if(v.isVisible()) v.update(viewInfo);
        }
    }
    @Override
    public final void layout(final int left, final int top, final int right, final int bottom){
        // Every visible child gets the composite's full rectangle.
        super.layout(left, top, right, bottom);
        for(final SeriesRenderer v : children){
            if(v.isVisible())
                v.layout(left, top, right, bottom);
        }
    }
    @Override
    public final void init(final ChartInfo viewInfo) {
        for(final SeriesRenderer v : children){
            if(v.isVisible())
                v.init(viewInfo);
        }
    }
    /**
     * If the composite is already attached, the child is attached now; otherwise attach binds it
     * later.
     */
    public final void addChild(final SeriesRenderer renderer){
        if(this.chartView != null)
            renderer.attach(chartView);

        children.add(renderer);
    }
}
