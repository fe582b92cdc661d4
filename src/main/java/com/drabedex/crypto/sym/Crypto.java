/*
 * Declares the one operation for turning an encrypted string back into plain text.
 */
package com.drabedex.crypto.sym;

public interface Crypto
{
  String decrypt(String s);
}
