/*
 * Builds the Leanback cards for type-zero widgets by inflating item_type_zero_layout and writing
 * each WidgetsBean's name into the card's name text. The Context is taken from the first parent
 * grid and reused for every later inflation. Binding touches only the name view; the poster
 * ImageView is looked up and held but not filled here.
 */
package com.lorrorex.study.tv.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.lorrorex.study.tv.R;
import com.lorrorex.study.tv.bean.Content;

public class TypeZeroContentPresenter extends Presenter {

    private static final String TAG="TypeZeroContentPresenter";

    /**
     * Cached from the first parent passed to onCreateViewHolder and never cleared, so later cards
     * inflate with that same Context.
     */
    private Context mContext;


    //view:item
    public static class ViewHolder extends Presenter.ViewHolder {
        private final ImageView mIvTypeOnePoster;
        private final TextView tvName;

        public ViewHolder(View view) {
            super(view);

            mIvTypeOnePoster =view.findViewById(R.id.iv_type_one_poster);
            tvName = view.findViewById(R.id.tv_day_name);

        }
    }
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Only the first call stores the parent's Context; later calls keep using it.
        if (mContext  == null){
            mContext = viewGroup.getContext();
        }
        //创建item占位
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_type_zero_layout, viewGroup, false);
        return new TypeZeroContentPresenter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
       // Items of any other type are skipped, leaving the card's views as they are.
       if (item instanceof Content.DataBean.WidgetsBean){
           // This cast holds because onCreateViewHolder always returns this nested ViewHolder.
           TypeZeroContentPresenter.ViewHolder holder= (ViewHolder) viewHolder;
           holder.tvName.setText(((Content.DataBean.WidgetsBean) item).getName());
       }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

}
