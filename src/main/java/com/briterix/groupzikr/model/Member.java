package com.briterix.groupzikr.model;

/**
 * One entry under a group's "members" node. The phone number is the entry's key.
 */
public class Member {
    String phoneNumber;
    long count;
    boolean isActive;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
