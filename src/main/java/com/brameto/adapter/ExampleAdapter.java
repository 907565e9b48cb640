/*
 * Binds ExampleModel rows for a RecyclerView and turns row taps into itemClick calls with the
 * tapped position. animateTo changes the adapter's private list in three passes (remove, insert,
 * move). Each pass sends a matching notify call for every change so the RecyclerView can animate
 * it.
 */
package com.brameto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameto.R;
import com.brameto.adapter.models.ExampleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the app list. It keeps its own copy of the models, so animateTo can move the shown rows
 * to any filtered list while the caller keeps the full one.
 */
public class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ExampleViewHolder> {
    private final LayoutInflater mInflater;
    private final List<ExampleModel> mModels;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private ClickListener clickListener;

    public ExampleAdapter(Context context, List<ExampleModel> models) {
        mInflater = LayoutInflater.from(context);
        mModels = new ArrayList<>(models);
    }

    public interface ClickListener {
        void itemClick(View view, int position);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExampleViewHolder(mInflater.inflate(R.layout.example_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        ExampleModel model = mModels.get(position);
        holder.mName.setText(model.getText());
        holder.mPackage.setText(model.getPackageName());
        holder.mIcon.setImageDrawable(model.getIcon());
        holder.mState.setImageDrawable(model.getStateIcon());
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /** Removes, adds and moves rows until the shown list equals models. */
    public void animateTo(List<ExampleModel> models) {
        // Walks backwards so that removing index i does not shift the rows still to be checked.
        // contains relies on ExampleModel's equals, which that class does not override, so rows
        // match only by identity.
        for (int i = mModels.size() - 1; i >= 0; i--) {
            if (!models.contains(mModels.get(i))) {
                mModels.remove(i);
                notifyItemRemoved(i);
            }
        }
        // Inserting at i stays in range, because every earlier target row is already present by
        // the time this pass reaches i; afterwards both lists hold the same models.
        for (int i = 0; i < models.size(); i++) {
            ExampleModel model = models.get(i);
            if (!mModels.contains(model)) {
                mModels.add(i, model);
                notifyItemInserted(i);
            }
        }
        // Example: shown [A,B,C], target [C,A,D]. Pass one removes B, giving [A,C]. Pass two adds
        // D at 2, giving [A,C,D]. Here to=1 finds A at 0 and moves it, giving [C,A,D].
        for (int to = models.size() - 1; to >= 0; to--) {
            int from = mModels.indexOf(models.get(to));
            if (from >= 0 && from != to) {
                mModels.add(to, mModels.remove(from));
                notifyItemMoved(from, to);
            }
        }
    }

    public class ExampleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView mName;
        protected TextView mPackage;
        protected ImageView mIcon;
        protected ImageView mState;

        public ExampleViewHolder(View v) {
            super(v);
            itemView.setOnClickListener(this);
            mName = (TextView) v.findViewById(R.id.app_name_id);
            mPackage = (TextView) v.findViewById(R.id.app_pacage_id);
            mIcon = (ImageView) v.findViewById(R.id.app_icon_id);
            mState = (ImageView) v.findViewById(R.id.app_state_id);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while a change is
                // pending; it is passed on unchecked.
                clickListener.itemClick(v, getAdapterPosition());
            }
        }
    }
}
