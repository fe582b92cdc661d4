/*
 * Lazily creates one AES object through CryptoFactory on the first getInstance call, then returns
 * that cached instance.
 */
package com.drabedex.body.langauge;

import com.drabedex.crypto.sym.AES;
import com.drabedex.crypto.sym.CryptoFactory;

public class AesTranslator 
{
    public static AES mAes;
    public static AES getInstance()
    {
        if (mAes == null)
        {
            mAes = (AES) CryptoFactory.createAES("AES_KEY_16_BYTES");
        }
        return mAes;
    }
}
