/*
 * Converts between a delimited string and a trimmed string array, and joins an array back into one
 * string.
 */
package com.drabedex.utils.value;

public class SysString
{
    public static String[] createStringArray(String string, String delimiter)
    {
        if (string == null || string.length() == 0)
            return new String[0];

        // The delimiter is a regular expression and trailing empty pieces are dropped; for example
        // "a, b,," split on "," gives "a" and "b" after trimming.
        String[] result = string.split(delimiter);
        if (result == null || result.length == 0)
            return new String[0];

        for (int i = 0; i < result.length; i++)
            result[i] = result[i].trim();
        return result;
    }

    public static String stringArrayToString(String[] stringArray, String delimiter)
    {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < stringArray.length; i++)
        {
            // The delimiter is added only once the builder holds text, so leading empty elements
            // add none; for example "" and "x" joined by "," give "x".
            if (stringBuilder.length() > 0)
            {
                stringBuilder.append(delimiter);
            }
            stringBuilder.append(stringArray[i]);
        }
        return stringBuilder.toString();
    }
}
