/*
 * Profile update request carrying the avatar path that the server returned after the upload.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 用户参数
 */
public class UserParams extends BaseParams {
    // 头像地址（上传后服务器返回的路径）
    private String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
