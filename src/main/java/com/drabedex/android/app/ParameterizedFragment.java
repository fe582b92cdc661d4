/*
 * Empty marker type carrying a fragment's parameter and result types.
 */
package com.drabedex.android.app;

public interface ParameterizedFragment<Param, Result>
{

}
