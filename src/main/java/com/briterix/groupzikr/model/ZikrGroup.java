/*
 * Model for a zikr group: its id, title, description, a target total count and the total read so
 * far, plus string constants for the database keys that group data sits under.
 */
package com.briterix.groupzikr.model;

public class ZikrGroup {

    //Firebase Properties
    public static final String ZIKR_REF = "zikrRef";
    public static final String ZIKR_TITLE = "zikrTitle";
    public static final String ZIKR_DESCRIPTION = "zikrDescription";


    //Firebase Actual Properties
    public static final String GROUP_INFO = "groupInfo";
    public static final String TOTAL_COUNT = "totalCount";
    public static final String MEMBERS = "members";
    public static final String ADDED = "added";
    public static final String TOTAL_READ = "totalRead";

    String id;
    /**
     * totalCount and totalRead are plain ints; this class does not check that totalRead stays at
     * or below totalCount.
     */
    int totalCount;
    int totalRead;
    String zikrTitle;
    String zikrDescription;

    public int getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getZikrTitle() {
        return zikrTitle;
    }

    public void setZikrTitle(String zikrTitle) {
        this.zikrTitle = zikrTitle;
    }

    public String getZikrDescription() {
        return zikrDescription;
    }

    public void setZikrDescription(String zikrDescription) {
        this.zikrDescription = zikrDescription;
    }
}
