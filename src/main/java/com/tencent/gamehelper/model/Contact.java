package com.tencent.gamehelper.model;

import java.io.Serializable;

/**
 * A game role contact.
 */
public class Contact implements Serializable {
    public long f_userId;
    public String f_roleName;
}
