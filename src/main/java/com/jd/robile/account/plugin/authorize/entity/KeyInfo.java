/*
 * Serializable holder for the key and pubKey strings that AuthModel.getKey delivers.
 */
package com.jd.robile.account.plugin.authorize.entity;

import java.io.Serializable;

public class KeyInfo  implements Serializable {
    public String key;
    public String pubKey;
}
