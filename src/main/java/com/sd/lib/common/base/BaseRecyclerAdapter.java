/*
 * Generic RecyclerView adapter over a caller-owned list. Subclasses supply one item layout and a
 * holder factory. The adapter inflates the row, binds ButterKnife fields into the holder and
 * passes each item to BaseViewHolder.onBind. Row clicks come back to the adapter, which finds the
 * holder through the view tag and reports the position and item to the item listener.
 */
package com.sd.lib.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
    public Context mContext;
    protected List<T> mDatas;
    LayoutInflater mInflater;
    protected OnItemClickListener mOnItemClickListener;
    public OnChildItemClickListener mOnChildItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    public interface OnChildItemClickListener<T>{
        void onChildItemClick(View view,int dataPosition,T t);
    }

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // The list is kept by reference; callers that change it must notify the adapter
        // themselves.
        this.mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemCLickListener(OnItemClickListener onItemCLickListener) {
        mOnItemClickListener = onItemCLickListener;
    }

    public void setOnChildItemCLickListener(OnChildItemClickListener onChildItemCLickListener){
        mOnChildItemClickListener  =  onChildItemCLickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(onBindLayout(), parent, false);
        BaseViewHolder baseViewHolder = onCreateViewHolder(view, viewType);
        // The tag lets onClick recover the holder from the clicked view.
        view.setTag(baseViewHolder);
        ButterKnife.bind(baseViewHolder, view);
        // The adapter itself is the single click listener shared by every row.
        view.setOnClickListener(this::onClick);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Null entries are skipped, so such a row is not rebound.
        if (mDatas != null && mDatas.get(position) != null)
            holder.onBind(mDatas.get(position), position);
    }

    @Override
    public void onClick(View v) {
        BaseViewHolder holder = (BaseViewHolder) v.getTag();
        if (holder != null && mDatas != null && mOnItemClickListener != null) {
            // getAdapterPosition returns -1 (NO_POSITION) while a layout pass is pending, and the
            // check below rejects it.
            int position = holder.getAdapterPosition();
            // Also drops stale positions: with 3 items, position 3 fails because 3 > 2. Null items
            // are dropped too.
            if (position < 0 || position > mDatas.size() - 1 || mDatas.get(position) == null)
                return;
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position, mDatas.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract int onBindLayout();

    public abstract BaseViewHolder onCreateViewHolder(View itemView, int viewType);
}
