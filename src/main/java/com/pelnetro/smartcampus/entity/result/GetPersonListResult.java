/*
 * Models a person tree in which each node is an organization with an id, a parent id, a name, its
 * direct members and its child organizations, which are nodes of the same type.
 */
package com.pelnetro.smartcampus.entity.result;

import java.util.List;

/**
 * 人员树：组织，其人员与下级组织
 */
public class GetPersonListResult {
    private String id;
    private String parentId;
    private String name;
    private List<MemberListBean> memberList;
    /**
     * childList and memberList are stored as given and can be null at a leaf or an empty
     * organization, so recursion should check them before iterating.
     */
    private List<GetPersonListResult> childList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberListBean> memberList) {
        this.memberList = memberList;
    }

    public List<GetPersonListResult> getChildList() {
        return childList;
    }

    public void setChildList(List<GetPersonListResult> childList) {
        this.childList = childList;
    }

    /**
     * A member has only an id and a name; its organization is the node whose memberList holds it.
     */
    public static class MemberListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
