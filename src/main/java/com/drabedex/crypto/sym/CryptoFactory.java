/*
 * Builds a Crypto by handing the given password to the AES implementation.
 */
package com.drabedex.crypto.sym;

public class CryptoFactory 
{
  public static Crypto createAES(String decryptionPassword)
  {
    return new AES(decryptionPassword);
  }
}
