/*
 * Shows each MenuRec as a title and image row in the drawer list and forwards row taps to an
 * optional ClickListener with the row's adapter position. The adapter keeps the caller's list
 * itself rather than a copy. Later edits to that list therefore reach the screen only after a
 * notify call.
 */
package com.brameto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameto.R;

import java.util.List;

/**
 * Rows of the navigation drawer menu. A tap reports the row's position to the listener.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private List<MenuRec> menuList;
    /**
     * Null until setClickListener is called; taps are ignored while it is null.
     */
    private ClickListener clickListener;

    public MenuAdapter(List<MenuRec> menuList) {
        this.menuList = menuList;
    }

    public interface ClickListener {
        void itemClick(View view, int position);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int i) {
        MenuRec ci = menuList.get(i);
        holder.mTitle.setText(ci.Title);
        // Images must be a drawable resource id, because setImageResource looks it up.
        holder.mImage.setImageResource(ci.Images);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_row, viewGroup, false);
        return new MenuViewHolder(itemView);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView mTitle;
        protected ImageView mImage;

        public MenuViewHolder(View v) {
            super(v);
            itemView.setOnClickListener(this);
            mTitle = (TextView) v.findViewById(R.id.menu_row_title_id);
            mImage = (ImageView) v.findViewById(R.id.menu_row_image_id);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position may be RecyclerView.NO_POSITION if the row is being removed; the
                // listener receives it unchecked.
                clickListener.itemClick(v, getAdapterPosition());
            }
        }
    }
}
