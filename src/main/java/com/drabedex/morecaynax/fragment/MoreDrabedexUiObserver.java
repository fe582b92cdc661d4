/*
 * Callback run once the builder has installed the list's adapter.
 */
package com.drabedex.morecaynax.fragment;

public interface MoreDrabedexUiObserver {
    public void onUiBuilt(MoreDrabedexAdapter moreDrabedexAdapter);
}
