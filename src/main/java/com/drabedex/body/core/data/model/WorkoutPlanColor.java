/*
 * Fixed palette of colors for workout plans, given as ARGB ints. Each constant is declared with
 * two ints, but the constructor keeps only the first, as primaryColor, and ignores the second.
 */
package com.drabedex.body.core.data.model;

public enum WorkoutPlanColor {

    /**
     * Declaration order, not the numeric suffix, decides the order of values(), so COLOR_13 comes
     * first in getAllColors.
     */
    COLOR_13(0xffb32424, 0xff9e2121),
    COLOR_1(0xfff44336, 0xffd32f2f),
    COLOR_2(0xffe91e63, 0xffc2185b),
    COLOR_3(0xff9c27b0, 0xff7b1fa2),
    COLOR_4(0xff673ab7, 0xff512da8),
    COLOR_5(0xff3f51b5, 0xff303f9f),
    COLOR_6(0xff2196f3, 0xff1976d2),
    COLOR_7(0xff03a9f4, 0xff0288d1),
    COLOR_8(0xff00bcd4, 0xff0097a7),
    COLOR_9(0xff009688, 0xff00796b),
    COLOR_10(0xff4caf50, 0xff388e3c),
    COLOR_11(0xff8bc34a, 0xff689f38),
    COLOR_12(0xffcddc39, 0xffafb42b),
    COLOR_14(0xffffc107, 0xffffa000),
    COLOR_15(0xffff9800, 0xfff57c00),
    COLOR_16(0xffff5722, 0xffe64a19),
    COLOR_17(0xff795548, 0xff5d4037),
    COLOR_18(0xff9e9e9e, 0xff616161),
    COLOR_19(0xff607d8b, 0xff455a64);


    public int primaryColor;

    WorkoutPlanColor(int primaryColor, int secondary){
        this.primaryColor   = primaryColor;
    }

    public static WorkoutPlanColor[] getAllColors(){
        // values() returns a new array on each call, so changing the returned array leaves the
        // enum unchanged.
        return WorkoutPlanColor.values();
    }

    public int getPrimaryColor() {
        return primaryColor;
    }
}
