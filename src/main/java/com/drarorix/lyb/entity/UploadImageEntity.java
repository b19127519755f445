package com.drarorix.lyb.entity;

import android.text.TextUtils;

import com.velsario.ifestarms.base.BaseEntity;

import ad.splash.render.JsonStore;

/**
 * The server's answer to a feedback image upload: {"code":1,"data":{"imageId":"..."}}.
 */
public class UploadImageEntity extends BaseEntity<UploadImageEntity.Image> {

    /** The answer in json, or null when it isn't one. */
    public static UploadImageEntity parse(String json) {
        return JsonStore.fromJson(json, UploadImageEntity.class);
    }

    /** A success that names the image's id. */
    public boolean isValid() {
        return code == 1 && !TextUtils.isEmpty(getImageId());
    }

    public String getImageId() {
        return data == null ? null : data.imageId;
    }

    public static class Image {
        public String imageId;
    }
}
