/*
 * A Crypto implementation built from a password, which it keeps in the public password field for
 * the object's lifetime.
 */
package com.drabedex.crypto.sym;

/**
 * The AES crypto that CryptoFactory hands out. The texts it is given are the program's hidden
 * strings, which this project must not decode (the owner's rule: no working decoder), so decrypt
 * gives no plain text: it returns null and each caller takes its own failure path
 * (StringsDecryptorImpl keeps the stored text; the billing screen's error view stays empty).
 * The other version's app.crypto.StringDecryptor, a working decoder in this role, is not joined
 * for the same reason.
 */
public class AES implements Crypto
{
    public String password;

    public AES(String password)
    {
        this.password = password;
    }

    @Override
    public String decrypt(String s)
    {
        return null;
    }
}
