/*
 * Holds one int value that is fixed at construction.
 */
package com.drabedex.drive;

public final class ValueHolder
{
  public final int value;

  public ValueHolder(int value) {
    this.value = value;
  }
}
