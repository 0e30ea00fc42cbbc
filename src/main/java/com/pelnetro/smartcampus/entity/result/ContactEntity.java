/*
 * Stores one node of the person tree as its id, its parent's id and a type code. The fields are
 * set only in the constructor and have no setters.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 人员树的节点数据，type："01" 组织，"02" 人员
 */
public class ContactEntity {
    private String id;
    private String parentId;
    private String type;

    public ContactEntity(String id, String parentId, String type) {
        this.id = id;
        this.parentId = parentId;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getType() {
        return type;
    }
}
