/*
 * Copies a list of boxed Long values into a primitive long array; a null list gives an empty
 * array.
 */
package com.drabedex.utils.value;

import java.util.List;

public class SysLong
{
	public static long[] getLongArray(List<Long> list)
	{
		if (list == null)
			return new long[0];

		long[] arr = new long[list.size()];
		for (int i = 0; i < arr.length; i++)
			arr[i] = list.get(i);
		return arr;
	}
}
