/*
 * Binds level labels to rows that show the label, a star rating and a locked or unlocked look, and
 * passes taps on a label to a shared listener as the row position. numbers sets the row count,
 * rating_values gives ratings by position as strings, and leve_list holds the unlocked positions
 * as strings.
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

public class Three_custam_adapter extends RecyclerView.Adapter<Three_custam_adapter.MyViewHolder> {
    String[] numbers;
    List<String> leve_list;
    ArrayList<String> rating_values;
    /**
     * Static, so one listener is shared by all instances of this adapter, and the last one set on
     * any instance receives every tap.
     */
    private static Three_match_Level_select mListener;

    public Three_custam_adapter(String[] numbers, ArrayList<String> rating_values, List<String> leve_list) {
        this.numbers = numbers;
        this.rating_values = rating_values;
        this.leve_list = leve_list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_rating,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_level.setText(numbers[position]);
        // A row's rating comes from rating_values at the same index, parsed as a float, so "2.5"
        // shows 2.5 stars. A null list, or one shorter than the position, gives 0 stars, and a
        // non-numeric string makes parseFloat throw.
        if (rating_values!=null){
            if (rating_values.size()>position){
                holder.ratingBar_level.setRating(Float.parseFloat(rating_values.get( position)));
            } else {
                holder.ratingBar_level.setRating(0.0f);
            }
        } else {
            holder.ratingBar_level.setRating(0.0f);
        }

        // A row looks unlocked only when leve_list has its position as a string, so position 3
        // needs "3". Other rows are half transparent and not clickable.
        if (leve_list.contains(String.valueOf(position))){
            holder.ll_main.setAlpha(1f);
            holder.ll_main.setClickable(true);
        } else {
            holder.ll_main.setAlpha(0.5f);
            holder.ll_main.setClickable(false);
        }

        // The tap listener sits on the label rather than the row, and passes on the position
        // captured when the row was bound.
        holder.tv_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return numbers.length;
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just the row positions.
        return i;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(Three_match_Level_select listener) {
        mListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_level;
        RatingBar ratingBar_level;
        LinearLayout ll_main;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_level = itemView.findViewById(R.id.btlevel);
            ratingBar_level = itemView.findViewById(R.id.levelratingbar);
            ll_main = itemView.findViewById(R.id.llmain);
        }
    }
}
