/*
 * FeedbackApi.submitFeedback sends an instance of this class as the request body of the submit
 * POST and receives a boolean result wrapper.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 意见反馈参数
 */
public class FeedbackParams extends BaseParams {
    // 反馈类型 1-4
    private int type;
    // 反馈内容
    private String content;
    // 联系方式
    private String contact;
    // 图片地址，多张以 ^_^ 拼接
    private String attach;

    public int getType() {
        return type;
    }

    /**
     * Nothing here limits the value to the listed range, and it reads 0 when never set.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAttach() {
        return attach;
    }

    /**
     * Several image paths share one string joined by the separator, as in a.jpg^_^b.jpg. No single
     * path may itself contain the separator.
     */
    public void setAttach(String attach) {
        this.attach = attach;
    }
}
