package com.sxmbit.ossmodule.model;

/**
 * One file to upload to the image storage under its object key.
 */
public class PutObjectRequest {
    /**
     * Key and path are set once in the constructor and never changed.
     */
    private final String objectKey;
    private final String uploadFilePath;

    public PutObjectRequest(String objectKey, String uploadFilePath) {
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }
}
