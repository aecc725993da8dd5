/*
 * Binds the 18 level tiles of the limited-tries selector: each tile shows its label, a star rating
 * taken from the ratings list by position, and full or half opacity depending on whether its
 * zero-based position is in the unlocked list. Label taps go to the listener stored by
 * setOnItemClickListener.
 */
package com.VelteVia.PictureMatch;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Limited_custam_adapter extends RecyclerView.Adapter<Limited_custam_adapter.MyViewHolder> {
    String numbers[];
    ArrayList<String> rating_values;
    List<String> leve_list;
    /**
     * The listener is static, so the last activity registered is shared by every instance of this
     * adapter; it must be set before any tap, because onClick calls it directly.
     */
    private static Limited_tries_Level_select mListener;


    public Limited_custam_adapter(String[] numbers, ArrayList<String> rating_values, List<String> leve_list) {

        this.numbers = numbers;
        this.rating_values = rating_values;
        this.leve_list = leve_list;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_rating, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // A null list or a position past its end shows 0 stars; with ["3","1.5"], position 1 shows
        // 1.5 and position 2 shows 0. Each stored value must parse as a float.
        holder.tv_level.setText(numbers[position]);
        if (rating_values!=null) {
        if (rating_values.size()> position){
            holder.ratingBar_level.setRating(Float.parseFloat(rating_values.get(position)));
        }
        else {
            holder.ratingBar_level.setRating(0);
        }}
        else{
            holder.ratingBar_level.setRating(0);
        }

        // Locked tiles are dimmed to half opacity and their row is made unclickable, but the
        // listener sits on tv_level, so label taps still reach the activity, which re-checks the
        // unlocked list.
        if (leve_list.contains(String.valueOf(position))){
            holder.ll_main.setAlpha(1f);
            holder.ll_main.setClickable(true);
        }
        else {
            holder.ll_main.setAlpha(.5f);
            holder.ll_main.setClickable(false);
        }

        holder.tv_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The tile count comes from the label array, not from the ratings list.
        return numbers.length;
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_level;
        RatingBar ratingBar_level;
        LinearLayout ll_main;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_level=itemView.findViewById(R.id.btlevel);
            ratingBar_level=itemView.findViewById(R.id.levelratingbar);
            ll_main=itemView.findViewById(R.id.llmain);


        }
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public void setOnItemClickListener(Limited_tries_Level_select listener){
        mListener=listener;


    }

}
