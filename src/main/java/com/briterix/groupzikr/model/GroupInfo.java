/*
 * Wraps one info string with a getter and setter.
 */
package com.briterix.groupzikr.model;

public class GroupInfo {
    String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
