/*
 * Checks that a PreferenceView keeps every value-change listener added to it, and that
 * notifyValueChanged passes each listener the same view instance and the new value.
 */
package com.drabedex.preference.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferenceViewTest
{
    /**
     * Screens register more than one listener on a row (MeasurementFragment saves the last value in
     * one and marks the screen dirty in another): each added listener gets the row and the value.
     */
    @Test
    public void listenersAreAddedNotReplaced()
    {
        final PreferenceView<String> view = new PreferenceView<>(RuntimeEnvironment.getApplication(), null);
        final List<String> calls = new ArrayList<>();
        view.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<String>()
        {
            @Override
            public void onValueChanged(PreferenceView<String> preferenceView, String value)
            {
                // Each listener checks that it gets this exact view instance, not some other view,
                // along with the value.
                assertSame(view, preferenceView);
                calls.add("first " + value);
            }
        });
        view.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<String>()
        {
            @Override
            public void onValueChanged(PreferenceView<String> preferenceView, String value)
            {
                assertSame(view, preferenceView);
                calls.add("second " + value);
            }
        });

        // One notification must reach both listeners. If the setter replaced the earlier listener,
        // calls would hold only "second x" and the size check would fail.
        view.notifyValueChanged("x");

        assertEquals(2, calls.size());
        // The check tests membership, not order, so the two listeners may run in either order.
        assertEquals(true, calls.contains("first x") && calls.contains("second x"));
    }
}
