/*
 * Holds a post's text, author uid, photo ids, liker uids, comment ids and timestamps, and converts
 * them to and from the map stored in a post document. photos_id is stored as a plain list.
 * likes_uid and comments_id are stored as maps from id to true, which fromMap reads back into key
 * lists and toMap builds with toIdMap. Missing times and a missing post id fall back to values
 * made on each read.
 */
package com.ms.retro.data.remote.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PostData {

    private String postId;              //帖子id
    private String body;                //帖子文本
    private String authorUid;           //上传文章的用户id
    private List<String> photoIds;      //帖子附带的图片id数组
    private List<String> likeUids;      //点赞的用户id数组
    private List<String> commentIds;    //评论的id数组
    private Long createTime;            //帖子创建时间
    private Long updateTime;            //帖子修改时间

    /**
     * Absent keys leave their fields null, unknown keys are skipped, and a value of the wrong type
     * throws ClassCastException.
     */
    public static PostData fromMap(Map<String, Object> data) throws ClassCastException {
        PostData post = new PostData();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            switch (entry.getKey()) {
                case "body":
                    post.setBody((String) entry.getValue());
                    break;
                case "author_uid":
                    post.setAuthorUid((String) entry.getValue());
                    break;
                case "photos_id":
                    // Unlike likes and comments, photo ids are stored as a list, so the list is
                    // used as it comes.
                    post.setPhotoIds((List<String>) entry.getValue());
                    break;
                case "likes_uid":
                    Map<String, Boolean> uids = (Map<String, Boolean>) entry.getValue();
                    // A null or empty map gives an empty list, so a post read from a map never has
                    // null like or comment lists when those keys are present.
                    List<String> accounts = new ArrayList<>(0);
                    if (uids != null && uids.size() != 0) {
                        for (Map.Entry<String, Boolean> account : uids.entrySet()) {
                            accounts.add(account.getKey());
                        }
                    }
                    post.setLikeUids(accounts);
                    break;
                case "comments_id":
                    Map<String, Boolean> comment = (Map<String, Boolean>) entry.getValue();
                    List<String> commentUids = new ArrayList<>(0);
                    if (comment != null && comment.size() != 0) {
                        for (Map.Entry<String, Boolean> commentId : comment.entrySet()) {
                            commentUids.add(commentId.getKey());
                        }
                    }
                    post.setCommentIds(commentUids);
                    break;
                case "create_time":
                    // The fields are set directly here. The package-private setters below serve
                    // CommentData.
                    post.createTime = (Long) entry.getValue();
                    break;
                case "update_time":
                    post.updateTime = (Long) entry.getValue();
                    break;
            }
        }
        return post;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public List<String> getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(List<String> photoIds) {
        this.photoIds = photoIds;
    }

    public List<String> getLikeUids() {
        return likeUids;
    }

    public void setLikeUids(List<String> likeUids) {
        this.likeUids = likeUids;
    }

    public List<String> getCommentIds() {
        return commentIds;
    }

    public void setCommentIds(List<String> commentIds) {
        this.commentIds = commentIds;
    }

    public Long getCreateTime() {
        // A null createTime yields the current time, read again on each call.
        return createTime == null ? System.currentTimeMillis() : createTime;
    }

    void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        // Falls back to the create time. When both are null it reads the clock again, so the value
        // can differ from an earlier getCreateTime call.
        return updateTime == null ? getCreateTime() : updateTime;
    }

    void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPostId() {
        // Returns postId, or a freshly made random UUID on each call while postId is null.
        return postId == null ? UUID.randomUUID().toString() : postId;
    }

    public String getDocumentId() {
        return getPostId();
    }

    /**
     * Likes and comments go through toIdMap, while photos are stored as the list itself. Null
     * lists are stored as null values.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> data = new HashMap<>();
        data.put("body", getBody());
        data.put("author_uid", getAuthorUid());
        data.put("photos_id", getPhotoIds());
        data.put("likes_uid", toIdMap(getLikeUids()));
        data.put("comments_id", toIdMap(getCommentIds()));
        data.put("create_time", getCreateTime());
        data.put("update_time", getUpdateTime());
        return data;
    }

    /**
     * likes_uid and comments_id are stored as maps from id to true, as fromMap reads them and as
     * the field-path updates of likes and comments write them. A null list stays null.
     */
    private static Map<String, Boolean> toIdMap(List<String> ids) {
        if (ids == null) {
            return null;
        }
        Map<String, Boolean> idMap = new HashMap<>();
        for (String id : ids) {
            idMap.put(id, true);
        }
        return idMap;
    }
}
