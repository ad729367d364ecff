/*
 * Adds to the post fields the id and type of the item a comment belongs to, and reads and writes
 * them under the to_id and to_type map keys. fromMap reads the same keys as PostData.fromMap, plus
 * those two.
 */
package com.ms.retro.data.remote.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentData extends PostData 
{
    private String toId;            //评论所对应的id
    private String toType;          //评论的类型 post/comment

    /*
     * 构造评论对象
     * */
    public static CommentData fromMap(Map<String, Object> data) {
        // Starts from an empty object. Absent keys leave their fields null, unknown keys are
        // skipped, and a value of the wrong type throws ClassCastException.
        CommentData post = new CommentData();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            switch (entry.getKey()) {
                case "body":
                    post.setBody((String) entry.getValue());
                    break;
                case "author_uid":
                    post.setAuthorUid((String) entry.getValue());
                    break;
                case "photos_id":
                    post.setPhotoIds((List<String>) entry.getValue());
                    break;
                case "likes_uid":
                    // likes_uid is stored as a map from uid to true, and only the keys are kept. A
                    // null or empty map gives an empty list, never null.
                    Map<String, Boolean> uids = (Map<String, Boolean>) entry.getValue();
                    List<String> accounts = new ArrayList<>();
                    if (uids != null && uids.size() != 0) {
                        for (Map.Entry<String, Boolean> account : uids.entrySet()) {
                            accounts.add(account.getKey());
                        }
                    }
                    post.setLikeUids(accounts);
                    break;
                case "comments_id":
                    // Stored as a map from id to true, as toMap writes it; only the keys are kept.
                    Map<String, Boolean> comments = (Map<String, Boolean>) entry.getValue();
                    post.setCommentIds(comments == null ? new ArrayList<>() : new ArrayList<>(comments.keySet()));
                    break;
                case "create_time":
                    // A stored number that is not a Long throws ClassCastException here, which
                    // stops the whole conversion.
                    post.setCreateTime((Long) entry.getValue());
                    break;
                case "update_time":
                    post.setUpdateTime((Long) entry.getValue());
                    break;
                case "to_id":
                    post.setToId((String) entry.getValue());
                    break;
                case "to_type":
                    post.setToType((String) entry.getValue());
                    break;
            }
        }
        return post;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToType() {
        return toType;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }

    @Override
    public Map<String, Object> toMap() {
        // Starts from the post keys and adds to_id and to_type, so fromMap can read back every
        // field this map writes.
        Map<String, Object> data = super.toMap();
        data.put("to_id", getToId());
        data.put("to_type", getToType());
        return data;
    }
}
