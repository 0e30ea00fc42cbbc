/*
 * Profile of one user: identity (name, a role code, a student or staff number, an ID card number),
 * school placement (college, department, major, class, enrollment year, post), dormitory, avatar,
 * and whether a payment password is set. The fields hold whatever the setters receive, with no
 * checks. The class is Serializable with no declared serialVersionUID, so adding or removing a
 * field changes the computed one, and copies serialized earlier then fail to load.
 */
package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserResult implements Serializable {
    // 是否设置支付密码
    private boolean hasPayPassword;
    // 班级名称
    private String classNum;
    // 学院名称
    private String collegeName;
    // 单位名称(院系名称)
    private String depName;
    // 入学年份
    private int enrollmentYear;
    //头像地址
    private String headPic;
    // 专业名称
    private String majorName;
    // 姓名
    private String realName;
    //1学生 2教职工 3其他校内人员 4其他校外
    private int roleType;
    // 岗位
    private String staff;
    //学号(学生号、职工号、校内人员自建的号, 统一语言)
    private String studentNo;
    //证件号
    private String idCardNo;
    // 宿舍名称
    private String dormName;
    // 宿舍号
    private String dormNo;

    /**
     * The boolean field hasPayPassword gives this is-prefixed accessor name, which JavaBean
     * introspection maps back to a property called hasPayPassword.
     */
    public boolean isHasPayPassword() {
        return hasPayPassword;
    }

    public void setHasPayPassword(boolean hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    /**
     * A plain int, so it reads 0 until set rather than a real year.
     */
    public int getEnrollmentYear() {
        return enrollmentYear;
    }

    public void setEnrollmentYear(int enrollmentYear) {
        this.enrollmentYear = enrollmentYear;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns one of the codes 1 to 4 from the field comment, or 0 if never set, so a switch over
     * it needs a default branch.
     */
    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    /**
     * The same field serves every role, so its meaning follows roleType, and a staff member's
     * number is also read here.
     */
    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getDormName() {
        return dormName;
    }

    public void setDormName(String dormName) {
        this.dormName = dormName;
    }

    public String getDormNo() {
        return dormNo;
    }

    public void setDormNo(String dormNo) {
        this.dormNo = dormNo;
    }

    /**
     * Lists every field except hasPayPassword, in declaration order; strings are wrapped in single
     * quotes, so a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "UserResult{" +
                "classNum='" + classNum + '\'' +
                ", collegeName='" + collegeName + '\'' +
                ", depName='" + depName + '\'' +
                ", enrollmentYear=" + enrollmentYear +
                ", headPic='" + headPic + '\'' +
                ", majorName='" + majorName + '\'' +
                ", realName='" + realName + '\'' +
                ", roleType=" + roleType +
                ", staff='" + staff + '\'' +
                ", studentNo='" + studentNo + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", dormName='" + dormName + '\'' +
                ", dormNo='" + dormNo + '\'' +
                '}';
    }
}
