/*
 * Binds tree nodes to rows of item_tree_person, each with an expand icon, a check box and a name.
 * The class reads each node's icon, checked state and name into its row. Check box clicks go back
 * to the base adapter's setChecked, so tree state is changed there and not in the row.
 */
package com.pelnetro.smartcampus.module.application.classroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeRecyclerAdapter;
import com.pelnetro.smartcampus.R;

import java.util.List;

/**
 * 人员树：每行一个展开图标、一个勾选框和名称；勾选组织时其下的人员一并勾选
 */
public class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {

    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                                     int iconExpand, int iconNoExpand) {
        super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tree_person, parent, false);
        // An empty anonymous holder is enough, because onBindViewHolder looks up the views by id
        // on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position) {
        ImageView icon = holder.itemView.findViewById(R.id.tree_iv_icon);
        CheckBox checkBox = holder.itemView.findViewById(R.id.tree_cb_check);
        int iconRes = getIcon(node);
        // getIcon returns -1 for no icon; INVISIBLE rather than GONE keeps the icon's space, so
        // names stay aligned.
        icon.setVisibility(iconRes == -1 ? View.INVISIBLE : View.VISIBLE);
        if (iconRes != -1) {
            icon.setImageResource(iconRes);
        }
        checkBox.setChecked(node.isChecked());
        // A click listener rather than OnCheckedChangeListener, so setChecked above does not fire
        // it while a recycled row binds. The box has already toggled when the click arrives, so
        // its new state is what gets passed.
        checkBox.setOnClickListener(v -> setChecked(node, checkBox.isChecked()));
        ((TextView) holder.itemView.findViewById(R.id.tree_tv_name)).setText(node.getName());
    }
}
