/*
 * A RecyclerView adapter that shows one row per Number from its own items list and passes row taps
 * to an ItemClickListener that the activity sets. The owner changes items through addItem,
 * removeItem and setItems and then calls the notify methods, keeping items in step with its own
 * list. A tap on the row or on its call icon reports onCallClick, and the delete icon reports
 * onDeleteClick.
 */
package com.ralririo.openinwhats;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralririo.openinwhats.data.model.Number;

import java.util.ArrayList;
import java.util.List;

public class NumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<Number> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_number, parent, false);

        return new AppsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is captured when the row is bound and passed to the listener, so rows must be
        // rebound after each change; the owner's notifyItemRangeChanged and notifyDataSetChanged
        // calls trigger that rebinding.
        final Number number = items.get(position);

        AppsViewHolder appsViewHolder = (AppsViewHolder) holder;
        appsViewHolder.txt_number.setText(number.getNumber());

        // The call icon and the whole row both report onCallClick; with no listener set, taps do
        // nothing.
        appsViewHolder.btn_call.setOnClickListener(v->{
            Log.e("a", "CallClick: " + position);
            if(itemClickListener != null){
                itemClickListener.onCallClick(number, position);
            }
        });

        appsViewHolder.btn_delete.setOnClickListener(v->{
            if(itemClickListener != null){
                itemClickListener.onDeleteClick(number, position);
            }
        });


        appsViewHolder.itemView.setOnClickListener(v->{
            if(itemClickListener != null){
                itemClickListener.onCallClick(number, position);
            }
        });
    }


    /**
     * Moves an item to the front within this adapter only; position 0 returns at once.
     */
    private void onCallClick(Number number, int position){
        Log.e("a", "OnCallClick: " + position);
        if(position == 0){
            return;
        }
        try {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());

            items.add(0, number);
            notifyItemInserted(0);
            notifyDataSetChanged();
        }catch (Exception e){

        }
    }

    /**
     * Removes the item and reports onDeleteClick with the new item count as the position argument.
     */
    private void onDeleteClick(Number number, int position){
        try {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
            if (this.itemClickListener != null) {
                this.itemClickListener.onDeleteClick(number, items.size());
            }
        }catch (Exception e){

        }
    }

    /**
     * An out-of-range position is ignored, because the exception from remove is caught.
     */
    public void removeItem(int position) {
        try {
            items.remove(position);
        }catch (Exception e){

        }

    }

    public void addItem(int position, Number number) {
        items.add(position, number);
    }

    /**
     * Without a position the number always goes to the front, which matches the newest-first
     * order.
     */
    public void addItem(Number number) {
        items.add(0, number);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Copies the entries instead of keeping the given list, so the caller's list stays separate; a
     * null list throws.
     */
    public void setItems(List<Number> numberList) {
        items.clear();
        for (Number number: numberList) {
            items.add(number);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class AppsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_number)
        TextView txt_number;

        @BindView(R.id.btn_call)
        ImageView btn_call;


        @BindView(R.id.btn_delete)
        ImageView btn_delete;

        /**
         * Shadows the superclass's itemView with the same view; onBindViewHolder uses it for
         * whole-row taps.
         */
        View itemView;

        public AppsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }


    /**
     * Implemented by the activity; position is the row's adapter index at the time it was bound.
     */
    public interface ItemClickListener {
        void onCallClick(Number number, int position);

        void onDeleteClick(Number number, int position);

    }
}
