package com.tencent.gamehelper.model;

/**
 * One category of the contact page: type 0 the role's game friends, 1/2/3 a group (con) of that
 * kind, 4 the user's friends, 6 the user's blacklist.
 */
public class ContactCategory {
    public int type;
    public String name;
    /** The group of a group category, else null. */
    public Contact con;

    public ContactCategory(int type, String name, Contact con) {
        this.type = type;
        this.name = name;
        this.con = con;
    }
}
