package com.cyretor.nlframe.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list the caller owns: subclasses give the item layout and fill
 * each row in convert(). The list is kept as passed, so callers change it and then call
 * notifyDataSetChanged().
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected Context mContext;
    protected List<T> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * Layout id of the item for the given view type.
     */
    public abstract int getLayoutId(int viewType);

    /**
     * Fills one row with its data.
     */
    public abstract void convert(CommonViewHolder holder, T t, int position);

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(viewType), parent, false);
        final CommonViewHolder holder = new CommonViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        convert(holder, mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Click on a whole item view.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
