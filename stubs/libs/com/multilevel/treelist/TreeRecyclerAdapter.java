// Stand-in for the multilevel tree-list library (com.multilevel.treelist, not served by any registry), written from the app's calls.
package com.multilevel.treelist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView list of tree nodes in which the children of a node are shown only while it is expanded.
 * Contract for subclasses: implement onCreateViewHolder(ViewGroup, int) (from RecyclerView.Adapter) and
 * onBindViewHolder(Node, ViewHolder, int), which binds the row of a visible node; use getIcon(node) for the
 * row's expand icon and setChecked(node, checked) for its check box. The base indents each row by its
 * level (start padding) and makes a tap on the row of a node with children expand or collapse it.
 */
public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final RecyclerView mTree;
    protected final Context mContext;
    protected final int iconExpand;
    protected final int iconNoExpand;
    /** Every node, parents before their children. */
    protected final List<Node> mAllNodes = new ArrayList<>();
    /** The nodes whose ancestors are all expanded, in list order. */
    protected final List<Node> mNodes = new ArrayList<>();

    /** Nodes on levels below defaultExpandLevel start expanded (0: only the roots are shown). */
    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand) {
        this.mTree = mTree;
        this.mContext = context;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        for (Node node : datas) {
            for (Node other : datas) {
                if (other != node && other.getId() != null && other.getId().equals(node.getpId())) {
                    node.setParent(other);
                    other.getChildren().add(node);
                    break;
                }
            }
        }
        for (Node node : datas) {
            if (node.getParent() == null) {
                addInTreeOrder(node, defaultExpandLevel);
            }
        }
        refreshVisible();
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);

    /** Every node of the tree, parents before their children. */
    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    /** iconExpand for an expanded node, iconNoExpand for a collapsed one, -1 for a node without children. */
    public int getIcon(Node node) {
        if (node.isLeaf()) {
            return -1;
        }
        return node.isExpand() ? iconExpand : iconNoExpand;
    }

    /** Checks or unchecks the node and everything under it. */
    public void setChecked(Node node, boolean checked) {
        setCheckedDeep(node, checked);
        notifyDataSetChanged();
    }

    /** Expands or collapses the node shown at position, if it has children. */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            refreshVisible();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Node node = mNodes.get(position);
        View row = holder.itemView;
        int indent = (int) (node.getLevel() * 24 * mContext.getResources().getDisplayMetrics().density);
        row.setPaddingRelative(indent, row.getPaddingTop(), row.getPaddingEnd(), row.getPaddingBottom());
        row.setOnClickListener(v -> expandOrCollapse(holder.getBindingAdapterPosition()));
        onBindViewHolder(node, holder, position);
    }

    private void addInTreeOrder(Node node, int defaultExpandLevel) {
        node.setExpand(node.getLevel() < defaultExpandLevel);
        mAllNodes.add(node);
        for (Object child : node.getChildren()) {
            addInTreeOrder((Node) child, defaultExpandLevel);
        }
    }

    private void refreshVisible() {
        mNodes.clear();
        for (Node node : mAllNodes) {
            Node parent = node.getParent();
            while (parent != null && parent.isExpand()) {
                parent = parent.getParent();
            }
            if (parent == null) {
                mNodes.add(node);
            }
        }
    }

    private void setCheckedDeep(Node node, boolean checked) {
        node.setChecked(checked);
        for (Object child : node.getChildren()) {
            setCheckedDeep((Node) child, checked);
        }
    }
}
