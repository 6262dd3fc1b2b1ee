/*
 * Stand-in: the real decrypter of the hidden key (Configuration.publicBase64Key) is not part of
 * this project and is not rebuilt. This one decodes nothing and hands the text back as given.
 */
package com.syvitia.pokerdeluxe.util;

public class AESEncrypter
{
    public static String decrypt(String text)
    {
        return text;
    }
}
