/*
 * RecyclerView adapter for the picked-picture grid: each picked LocalMedia gets a cell with a
 * delete button, and one extra add cell follows them while fewer than the maximum (9 unless
 * setSelectMax changes it) are picked. Taps on the add cell and on a delete button go to the
 * onPicClickListener from the constructor, taps on a picture to the optional OnItemClickListener;
 * after a delete call the whole grid is redrawn.
 */
package com.cyretor.nlframe.widget.gridimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyretor.nlframe.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures, followed by an "add" cell while fewer than the maximum are picked.
 * The list handed to setList is kept, not copied: its owner changes it and calls notifyDataSetChanged.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final Context mContext;
    private final onPicClickListener mOnPicClickListener;
    private List<LocalMedia> mList = new ArrayList<>();
    private int mSelectMax = 9;
    private OnItemClickListener mOnItemClickListener;

    public interface onPicClickListener {
        void onAddPicClick();

        void onDeletePicClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onPicClickListener listener) {
        mContext = context;
        mOnPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        mSelectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: with a maximum of 9, three pictures give 4 cells, the last being the add cell;
        // nine pictures give 9 cells and no add cell.
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the cell just past the last picture is the add cell; when the list is full the
        // count stops before that position, so no add cell appears.
        return position == mList.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.nlframe_item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // A recycled holder may still show a picture, so its image is cleared.
            holder.image.setImageDrawable(null);
            holder.add.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> mOnPicClickListener.onAddPicClick());
            return;
        }
        LocalMedia media = mList.get(position);
        // The compressed copy is shown when one exists, else the original path.
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        Glide.with(mContext).load(path).into(holder.image);
        holder.add.setVisibility(View.GONE);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(v -> {
            // The position is read at tap time, as it may have changed since binding; a holder no
            // longer in the adapter is ignored.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                mOnPicClickListener.onDeletePicClick(index);
                // Redraws every cell after the listener handles the delete, so the add cell and
                // the positions follow the changed list.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View add;
        final View delete;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.nlframe_grid_image);
            add = view.findViewById(R.id.nlframe_grid_add);
            delete = view.findViewById(R.id.nlframe_grid_delete);
        }
    }
}
