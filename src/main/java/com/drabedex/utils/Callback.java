/*
 * Single-method callback that receives one result of type T.
 */
package com.drabedex.utils;

public interface Callback<T> {
  void onResult(T result);
}
