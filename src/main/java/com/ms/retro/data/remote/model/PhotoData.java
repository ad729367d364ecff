/*
 * Holds one photo's id, uploader uid, photo path, thumbnail path and create time, and converts
 * them to and from the map stored in a photo document. The photo id doubles as the document id.
 */
package com.ms.retro.data.remote.model;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhotoData {

    private String photoId;                 //图片id
    private String authorUid;               //上传者id
    private String photoPath;               //图片地址（手机）
    private String thumbPath;               //图片缩略图（云端）
    private Long createTime;                //图片创建时间

    /**
     * Each new photo gets a random UUID as its photoId. thumbPath and createTime start null until
     * set or stored.
     */
    public PhotoData(String uid, String path) {
        authorUid = uid;
        photoPath = path;
        photoId = UUID.randomUUID().toString();
    }

    /**
     * Used only by fromMap. photoId stays null unless the map has photo_id.
     */
    private PhotoData() {
        // private constructor
    }

    /*
     * 构造 photo对象
     * */
    public static PhotoData fromMap(Map<String, Object> data) {
        // photoId comes back from the photo_id that toMap writes. Unknown keys are skipped. A
        // value of another type throws ClassCastException.
        PhotoData photo = new PhotoData();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            switch (entry.getKey()) {
                case "photo_id":
                    photo.photoId = (String) entry.getValue();
                    break;
                case "author_uid":
                    photo.setAuthorUid((String) entry.getValue());
                    break;
                case "photo_path":
                    photo.setPhotoPath((String) entry.getValue());
                    break;
                case "create_time":
                    photo.createTime = (Long) entry.getValue();
                    break;
                case "thumb_path":
                    photo.setThumbPath((String) entry.getValue());
                    break;
            }
        }
        return photo;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String userId) {
        authorUid = userId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public Long getCreateTime() {
        // A null createTime yields the current time on every call, so two calls can return
        // different values. toMap stores whichever value it reads.
        return createTime == null ? System.currentTimeMillis() : createTime;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * PostWriter keys the photo document by this value, so a photo's document id always equals its
     * photoId.
     */
    public String getDocumentId() {
        return getPhotoId();
    }

    public Map<String, Object> toMap() {
        // The keys match the ones fromMap reads, so a stored photo converts back with the same
        // fields.
        Map<String, Object> data = new HashMap<>();
        data.put("photo_id", getPhotoId());
        data.put("author_uid", getAuthorUid());
        data.put("photo_path", getPhotoPath());
        data.put("create_time", getCreateTime());
        data.put("thumb_path", getThumbPath());
        return data;
    }
}
