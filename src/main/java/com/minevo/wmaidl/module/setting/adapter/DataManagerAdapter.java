/*
 * Shows each FunctionItem as an icon-and-title row in a RecyclerView. onCreateViewHolder inflates
 * the row layout, and FunctionViewHolder looks up its two views once. onBindViewHolder fills those
 * views and routes row clicks through dispatchItemClick to the one listener given by
 * setItemClickListener, which must be set before any row is clicked.
 */
package com.minevo.wmaidl.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.wmaidl.R;

import java.util.List;

import item.FunctionItem;

/**
 * One icon-and-title row per FunctionItem. Every row uses the same layout, so the holder cast
 * in onBindViewHolder always holds.
 */
public class DataManagerAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The caller's list is kept by reference, so the row count and contents are read from it at
     * each call.
     */
    public List<FunctionItem> items;
    public View.OnClickListener itemClickListener;

    public DataManagerAdapter(Context context, List<FunctionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FunctionViewHolder functionHolder = (FunctionViewHolder) holder;
        functionHolder.title.setText(items.get(position).getTitle());
        functionHolder.icon.setImageResource(items.get(position).getIconRes());
        // The position is captured when the row is bound, so a click reports that bound index.
        functionHolder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_function, parent, false);
        return new FunctionViewHolder(view);
    }

    private void dispatchItemClick(int position, View v) {
        // A plain OnClickListener only gets the View, so the row index travels in the view's tag.
        v.setTag(position);
        itemClickListener.onClick(v);
    }

    public static class FunctionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_function);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
