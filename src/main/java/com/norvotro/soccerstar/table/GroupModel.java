/*
 * Pairs a numeric group id with its display name; both are set by the constructor and read through
 * getters.
 */
package com.norvotro.soccerstar.table;

public class GroupModel {
    int groupId;
    String groupName;

    public GroupModel(int groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
