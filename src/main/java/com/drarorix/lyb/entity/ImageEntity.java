package com.drarorix.lyb.entity;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An image picked for the feedback, by its local path, with its upload: the compressed copy that
 * is sent, the id the server gave it, the status (0 waiting, 1 uploading, 2 uploaded, 3 failed)
 * and the progress shown. Two entities of the same local path are equal.
 */
public class ImageEntity {

    private static final AtomicLong nextId = new AtomicLong();

    private long id;
    private final String localPath;
    private String compressPath;
    private String imageId;
    private int status;
    private int progress;

    public ImageEntity(String localPath) {
        this.id = nextId.incrementAndGet();
        this.localPath = localPath;
    }

    public long getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean needUpload() {
        return status == 0;
    }

    public boolean isUploading() {
        return status == 1;
    }

    public boolean isUploadSuccess() {
        return status == 2;
    }

    /**
     * Takes over other's upload, its id included, so that a result sent to other's id reaches
     * this entity.
     */
    public void copyState(ImageEntity other) {
        id = other.id;
        compressPath = other.compressPath;
        imageId = other.imageId;
        status = other.status;
        progress = other.progress;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageEntity && TextUtils.equals(localPath, ((ImageEntity) o).localPath);
    }

    @Override
    public int hashCode() {
        return localPath == null ? 0 : localPath.hashCode();
    }
}
