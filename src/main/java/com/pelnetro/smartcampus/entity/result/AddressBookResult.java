/*
 * Carries one address-book row that can stand for a department, a class or a contact, so only some
 * fields apply to a given row. It is Serializable, so it can pass through Java serialization, and
 * every field is a plain value with a getter and setter and no validation.
 */
package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 通讯录：院系、班级或联系人
 */
public class AddressBookResult implements Serializable {
    // 院系id
    private String id;
    // 班级编号
    private String no;
    // 名称（院系、班级或姓名）
    private String name;
    // 人数
    private int num;
    // 电话
    private String phone;
    // 头像地址
    private String photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * num is a primitive int, so it reads 0 when never set rather than null.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
