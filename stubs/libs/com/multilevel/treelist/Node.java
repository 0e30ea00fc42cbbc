// Stand-in for the multilevel tree-list library (com.multilevel.treelist, not served by any registry), written from the app's calls.
package com.multilevel.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a tree: its id, its parent's id (pId; a node whose pId matches no id is a root), a display
 * name and a bean of the caller's. TreeRecyclerAdapter links the nodes and keeps the state below.
 */
public class Node<T, B> {
    private final T id;
    private final T pId;
    private final String name;
    public B bean;

    private Node<T, B> parent;
    private final List<Node<T, B>> children = new ArrayList<>();
    private boolean expand;
    private boolean checked;

    public Node(T id, T pId, String name, B bean) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.bean = bean;
    }

    public T getId() {
        return id;
    }

    public T getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public Node<T, B> getParent() {
        return parent;
    }

    void setParent(Node<T, B> parent) {
        this.parent = parent;
    }

    public List<Node<T, B>> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 0 for a root, 1 for its children, and so on. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return expand;
    }

    void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
