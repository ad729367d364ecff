/*
 * Holds the signed-in user's uid, name, avatar and timestamps, and converts them to and from the
 * map in a user document. The uid doubles as the document id.
 */
package com.ms.retro.data.remote.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

    private String uid;                   //user id
    private String name;                  //user name
    private String avatar;                //user avatar
    private Long createTime;              //user create time
    private Long updateTime;              //user info update time

    /*
     * build user info from map data
     * */
    public static UserInfo fromMap(Map<String, Object> data) {
        // Starts from an empty object. Absent keys leave their fields null, unknown keys are
        // skipped, and values of the wrong type throw ClassCastException.
        UserInfo user = new UserInfo();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            switch (entry.getKey()) {
                case "user_name":
                    user.setName((String) entry.getValue());
                    break;
                case "user_avatar":
                    user.setAvatar((String) entry.getValue());
                    break;
                case "uid":
                    user.setUid((String) entry.getValue());
                    break;
                case "create_time":
                    user.createTime = (Long) entry.getValue();
                    break;
                case "update_time":
                    user.updateTime = (Long) entry.getValue();
                    break;
            }
        }
        return user;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Long getCreateTime() {
        // A null createTime yields the current time, read again on each call, so a new user's
        // stored create_time is the moment toMap runs.
        return createTime == null ? System.currentTimeMillis() : createTime;
    }

    public Long getUpdateTime() {
        // Falls back to getCreateTime, so a user without an update time reports its create time
        // or, when that is also null, the current time.
        return updateTime == null ? getCreateTime() : updateTime;
    }

    public String getDocumentId() {
        // PostWriter writes the user document at user/<uid> using this value.
        return getUid();
    }

    /*
     *   convert user entity to a specify map format,in order to store user
     *   data to the server.
     * */
    public Map<String, Object> toMap() {
        // The keys match those read by fromMap, so a stored user converts back with the same
        // fields. The times always get a value through the fallbacks above.
        Map<String, Object> data = new HashMap<>();
        data.put("user_name", getName());
        data.put("user_avatar", getAvatar());
        data.put("uid", getUid());
        data.put("create_time", getCreateTime());
        data.put("update_time", getUpdateTime());
        return data;
    }
}
