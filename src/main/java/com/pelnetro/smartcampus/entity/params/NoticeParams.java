package com.pelnetro.smartcampus.entity.params;

/**
 * 通知列表参数
 */
public class NoticeParams extends PageParams {
    //通知类型：1学校公告 2学校新闻 3校内快讯 4招生招聘 5学业事务 6国际交流 7公共服务 8学生工作 9展示专栏 10讲座培训 11招标信息
    private int noticeType = 1;

    /**
     * Defaults to 1, school announcements, when no type is set.
     */
    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }
}
