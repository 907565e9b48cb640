/*
 * Shows a list of LanguageRec entries as language_row rows with each entry's name and icon, and
 * passes row taps to an optional ClickListener together with the tapped position.
 */
package com.brameto.language;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameto.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ExercisesViewHolder> {
    private List<LanguageRec> languageList;

    public LanguageAdapter(List<LanguageRec> languageList) {
        // The given list is held by reference, so later changes to it show up only after the
        // adapter is told its data changed.
        this.languageList = languageList;
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    /**
     * Stays null until setClickListener is called; taps before that are ignored.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void itemClickL(View view, int position);

    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ExercisesViewHolder exercisesViewHolder, int i) {
        LanguageRec ci = languageList.get(i);
        exercisesViewHolder.mName.setText(ci.getLanguage_Name());
        // The icon is a drawable resource id, not a loaded image.
        exercisesViewHolder.mImage.setImageResource(ci.getLanguage_Icon());
    }

    @Override
    public ExercisesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.language_row, viewGroup, false);

        return new ExercisesViewHolder(itemView);
    }


    public class ExercisesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView mName;
        protected ImageView mImage;


        public ExercisesViewHolder(View v) {
            super(v);
            // The whole row view is the click target, so a tap anywhere on the row reaches
            // onClick.
            itemView.setOnClickListener(this);
            mName = (TextView) v.findViewById(R.id.textView5);
            mImage = (ImageView) v.findViewById(R.id.imageView3);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {

                // getPosition gives the holder's current position, which the listener can use as
                // an index into the same language list.
                clickListener.itemClickL(v, getPosition());
            }
        }
    }
}
