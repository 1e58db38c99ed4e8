/*
 * A plain data holder with the implicit no-argument constructor and bean getters and setters, the
 * shape Firebase's object mapping reads and writes. No logic checks the values: the fields start
 * as null, 0 and false until set. It holds one group's id, title, description, creation time and
 * completion flag.
 */
package com.briterix.groupzikr.model;

/**
 * A Quran group record. Its property names are the keys stored under quran_groups/<id>.
 */
public class QuranGroup {
    String id;
    String groupTitle;
    String description;
    long dateCreated;
    boolean complete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
