/*
 * Decodes a Base64 string into bytes and decrypts them with the configured cipher and key,
 * returning the plaintext as UTF-8. decrypt runs a small state machine over the input, using a
 * table that maps each byte to a 6-bit digit or to a marker. It packs every four digits into three
 * bytes, trims the buffer, and hands it to the cipher. The key and cipher fields must be set
 * before decrypt is called.
 */
package app.crypto;

import app.codec.Base64Tables;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StringDecryptor {
    public SecretKeySpec key;
    public Cipher cipher;

    /**
     * Malformed Base64 ends in IllegalArgumentException. Any cipher or charset error, including a
     * null cipher field, is wrapped in IllegalStateException.
     */
    public final String decrypt(String str) {
        Cipher cipher = this.cipher;
        byte[] bytes = str.getBytes();
        int length = bytes.length;
        // Upper bound on the output: four characters give at most three bytes, so 8 characters
        // give a capacity of 6. Padding and skipped characters make the real length smaller, which
        // the trim at the end corrects.
        int capacity = length * 3 / 4;
        byte[] decoded = new byte[capacity];
        // Base64 table: -2 marks padding, -1 marks characters that are skipped
        int[] table = Base64Tables.DECODE;
        int pos = 0;
        // state counts the digits gathered in the current group (0 to 3). 4 means one '=' came
        // after two digits and a second is required. 5 means padding is complete and only skipped
        // characters may follow.
        int state = 0;
        int bits = 0;
        int outLen = 0;
        while (true) {
            input:
            {
                if (pos < length) {
                    if (state == 0) {
                        // fast path: whole groups of four valid characters
                        while (true) {
                            int groupEnd = pos + 4;
                            if (groupEnd <= length) {
                                bits = table[bytes[pos] & 0xff] << 18
                                        | table[bytes[pos + 1] & 0xff] << 12
                                        | table[bytes[pos + 2] & 0xff] << 6
                                        | table[bytes[pos + 3] & 0xff];
                                // A negative table entry stays negative after the shift and makes
                                // the whole OR negative. So this test passes only when all four
                                // characters are digits; otherwise the group is redone one
                                // character at a time below.
                                if (bits >= 0) {
                                    decoded[outLen + 2] = (byte) bits;
                                    decoded[outLen + 1] = (byte) (bits >> 8);
                                    decoded[outLen] = (byte) (bits >> 16);
                                    outLen += 3;
                                    pos = groupEnd;
                                    continue;
                                }
                            }
                            if (pos >= length) {
                                break input;
                            }
                            break;
                        }
                    }
                    int next = pos + 1;
                    int digit = table[bytes[pos] & 0xff];
                    if (state == 0) {
                        if (digit >= 0) {
                            state++;
                            bits = digit;
                            pos = next;
                            continue;
                        }
                        // At a group boundary only digits and skipped characters are allowed.
                        // Padding or any other negative entry breaks out of the loop to the
                        // exception at the end.
                        if (digit != -1) {
                            break;
                        }
                    } else if (state == 1) {
                        if (digit >= 0) {
                            bits = bits << 6 | digit;
                            state++;
                        } else if (digit != -1) {
                            break;
                        }
                    } else if (state == 2) {
                        if (digit >= 0) {
                            bits = bits << 6 | digit;
                            state++;
                        } else if (digit == -2) {
                            // Two digits carry 12 bits, of which the top 8 form one byte, so the 4
                            // low padding bits are dropped by shifting right 4.
                            decoded[outLen] = (byte) (bits >> 4);
                            outLen++;
                            pos = next;
                            state = 4;
                            continue;
                        } else if (digit != -1) {
                            break;
                        }
                    } else if (state == 3) {
                        if (digit >= 0) {
                            bits = bits << 6 | digit;
                            decoded[outLen + 2] = (byte) bits;
                            decoded[outLen + 1] = (byte) (bits >> 8);
                            decoded[outLen] = (byte) (bits >> 16);
                            outLen += 3;
                            pos = next;
                            state = 0;
                            continue;
                        }
                        if (digit == -2) {
                            // Three digits carry 18 bits; shifting right 2 drops the padding bits
                            // and leaves two bytes, from bits 17–10 and 9–2.
                            decoded[outLen + 1] = (byte) (bits >> 2);
                            decoded[outLen] = (byte) (bits >> 10);
                            outLen += 2;
                            pos = next;
                            state = 5;
                            continue;
                        }
                        if (digit != -1) {
                            break;
                        }
                    } else if (state == 4) {
                        if (digit == -2) {
                            state++;
                        } else if (digit != -1) {
                            break;
                        }
                    } else if (state == 5 && digit != -1) {
                        break;
                    }
                    pos = next;
                    continue;
                }
            }
            // At the end of the input, a single leftover digit, or one '=' without its partner
            // (state 4), cannot form a byte and is rejected. Unpadded two- or three-digit tails
            // are flushed like padded ones.
            if (state == 1) {
                break;
            }
            if (state == 2) {
                decoded[outLen] = (byte) (bits >> 4);
                outLen++;
            } else if (state == 3) {
                decoded[outLen] = (byte) (bits >> 10);
                decoded[outLen + 1] = (byte) (bits >> 2);
                outLen += 2;
            } else if (state == 4) {
                break;
            }
            if (outLen != capacity) {
                byte[] trimmed = new byte[outLen];
                System.arraycopy(decoded, 0, trimmed, 0, outLen);
                decoded = trimmed;
            }
            try {
                // Mode 2 is Cipher.DECRYPT_MODE. init runs on every call, so the cipher is reset
                // with the current key before doFinal.
                cipher.init(2, key);
                return new String(cipher.doFinal(decoded), "UTF-8");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("bad base-64");
    }
}
