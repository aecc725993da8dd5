/*
 * Adapter for a level grid in which each cell, inflated from level_rating, shows a label from
 * numbers and a star rating from rating_values at the same position. A cell is full opacity and
 * clickable only when its zero-based position, written as a string, is in leve_list; otherwise it
 * is dimmed to half opacity. Taps on the label text are forwarded with the position to the
 * listener given through setOnItemClickListener.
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

public class custam_adapter extends RecyclerView.Adapter<custam_adapter.MyViewHolder> {

    String[] numbers;
    ArrayList<String> rating_values;
    List<String> leve_list;
    /**
     * Static, so one listener is shared by every instance of this adapter, and the last
     * setOnItemClickListener call wins.
     */
    private static Level_select mListener;



    public custam_adapter(String[] numbers, ArrayList<String> rating_values, List<String> leve_list) {
        this.numbers=numbers;
        this.rating_values=rating_values;
        this.leve_list=leve_list;
    }





    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View   view = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_rating, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tv_level.setText(numbers[position]);
        // A null list, or a position beyond its size, shows zero stars. Present entries must parse
        // as floats, for example "2.5" shows two and a half stars.
        if(rating_values != null) {
            if (rating_values.size() > position ) {
                holder.ratingBar_level.setRating(Float.parseFloat(rating_values.get(position)));
            }
            else {
                holder.ratingBar_level.setRating(0);
            }
        }
        else {
            holder.ratingBar_level.setRating(0);
        }
        // For example, position 2 is enabled only if leve_list holds "2".
        if (leve_list.contains(String.valueOf(position))) {
            holder.ll_main.setAlpha(1f);
            holder.ll_main.setClickable(true);
        }
        else {
            holder.ll_main.setAlpha(0.5f);
            holder.ll_main.setClickable(false);
        }

        (holder.tv_level).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reports the bound position, which is one less than the label shown for the
                // default "1" to "18" labels.
                mListener.onItemClick(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The cell count comes from numbers alone, so rating_values and leve_list may be shorter
        // than it.
        return numbers.length;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_level;
        RatingBar ratingBar_level;
        LinearLayout ll_main;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_level = itemView.findViewById(R.id.btlevel);
            ratingBar_level=itemView.findViewById(R.id.levelratingbar);

            ll_main = itemView.findViewById(R.id.llmain);
        }
    }

    public interface OnItemClickListener{
        void onItemClick( int level);
    }

    public void setOnItemClickListener(Level_select listener){
        mListener=listener;
    }

    /**
     * Uses the position itself as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
