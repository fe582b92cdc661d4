/*
 * Fixed values for this build's expiry and the timing of its warning; every getter returns a
 * constant.
 */
package com.drabedex.body;

/**
 * Expiry dates of this build, read by the expiry check in front of every add action.
 */
public class BmAppExpiration
{
    /**
     * The date the tree gives for this build (the other version hard-codes the same instant).
     */
    public static final long EXPIRATION_DATE = 1736161200000L;

    public static long getExpirationDate()
    {
        return EXPIRATION_DATE;
    }

    /**
     * Days before the expiry date from which the warning is shown.
     */
    public static int getWarningDays()
    {
        return 14;
    }

    /**
     * The warning shows at most once in this many days.
     */
    public static int getWarnEveryNDays()
    {
        return 3;
    }
}
