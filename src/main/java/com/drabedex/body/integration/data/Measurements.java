/*
 * Source of the entries that MeasurementContainerView reads while rebuilding its list.
 */
package com.drabedex.body.integration.data;

import java.util.List;

public class Measurements {

    public List<Object> getEntries() {
        throw null;
    }
}
