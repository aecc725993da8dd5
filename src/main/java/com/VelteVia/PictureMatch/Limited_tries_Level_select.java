/*
 * Shows the 18-tile limited-tries level grid for the difficulty stored under "Gamelevel", with
 * ratings and unlocked levels read from the "picturematch" shared preferences. onCreate picks keys
 * by difficulty alone, turns the stored JSON rating array and the unlocked set into lists, and
 * hands them to Limited_custam_adapter, registering itself as that adapter's static tap listener.
 * onItemClick starts the Level_lt activity for a tapped unlocked position and closes this screen;
 * back returns to MainActivity.
 */
package com.VelteVia.PictureMatch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.VelteVia.PictureMatch.Limited_tries.Level_lteight;
import com.VelteVia.PictureMatch.Limited_tries.Level_lteighteen;
import com.VelteVia.PictureMatch.Limited_tries.Level_lteleven;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltfifteen;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltfive;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltfour;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltfourteen;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltnine;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltone;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltseven;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltseventeen;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltsix;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltsixteen;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltten;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltthirtyteen;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltthree;
import com.VelteVia.PictureMatch.Limited_tries.Level_lttwelve;
import com.VelteVia.PictureMatch.Limited_tries.Level_lttwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the adapter's listener, receiving zero-based tile positions in onItemClick.
 */
public class Limited_tries_Level_select extends AppCompatActivity implements Limited_custam_adapter.OnItemClickListener {
    protected MediaPlayer Sound;
    protected String game_pack, Level;
    protected String LevelEasy = "Easy";
    protected String LevelNormal = "Normal";
    protected String LevelHard = "Hard";
    protected TextView tv_packname;
    protected SharedPreferences sp;
    protected SharedPreferences.Editor editor;
    RecyclerView recyclerView;
    String numbers[];
    /**
     * Unlocked zero-based positions as strings; "0" unlocks the tile labelled "1".
     */
    List<String> levelist;
    JSONArray jsonArray;
    /**
     * Ratings as strings, where index i belongs to the tile at position i.
     */
    ArrayList<String> arrayList;
    Limited_custam_adapter adapter;
    Set<String> fetch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same preference file the other selector reads; the stored pack name is only
        // shown in the header here.
        sp = getApplicationContext().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
        game_pack = sp.getString("Gamepack", null);
        Level = sp.getString("Gamelevel", null);
        arrayList = new ArrayList<>();




            // Difficulty alone picks the keys: Normal reads "LTNrating" and "LTNlevel". The "[]"
            // default yields no ratings, so the adapter shows 0 stars on every tile; a parse
            // failure only prints its stack trace.
            if (Level.equals(LevelEasy)) {
                try {
                    jsonArray = new JSONArray(sp.getString("LTErating", "[]"));
                    fetch = sp.getStringSet("LTElevel", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(Level.equals(LevelNormal)){
                try {
                    jsonArray = new JSONArray(sp.getString("LTNrating", "[]"));
                    fetch = sp.getStringSet("LTNlevel", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(Level.equals(LevelHard)){
                try {
                    jsonArray = new JSONArray(sp.getString("LTHrating", "[]"));
                    fetch = sp.getStringSet("LTHlevel", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        // The content view must exist before method_findids looks up views in it.
        setContentView(R.layout.activity_level_select);
        editor = sp.edit();


        method_findids();
        // The 18 labels give 18 tiles; three columns lay them out in six rows.
        numbers = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};
        tv_packname.setText(game_pack + " - " + Level);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Copies the ratings in order so the adapter can index them by tile position.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                arrayList.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Copies the unlocked set into a list; only membership matters, not order.
        levelist= new ArrayList<>();
        for (String str : fetch) {
            levelist.add(str);
        }


        // Because the adapter keeps its listener in a static field, registering here replaces any
        // listener set by an earlier instance of this screen.
        adapter = new Limited_custam_adapter(numbers, arrayList,levelist);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    /**
     * Finds the header and grid views; it must run after setContentView.
     */
    public void method_findids(){
        tv_packname= findViewById(R.id.tvpackname);
        recyclerView = findViewById(R.id.recy);

    }



    @Override
    public void onItemClick(int position) {
        // This check is what blocks locked levels: the adapter still forwards label taps on dimmed
        // tiles.
        if (levelist.contains(String.valueOf(position))){

            // Each position starts the activity whose name spells position plus one (position 12
            // starts Level_ltthirtyteen), then finishes so this selector is not kept under the
            // level.
            if (position == 0) {
                startActivity(new Intent(this, Level_ltone.class));
                finish();
            } else if (position == 1) {
                startActivity(new Intent(this,Level_lttwo.class));
                finish();
            } else if (position == 2) {
                startActivity(new Intent(this,Level_ltthree.class));
                finish();
            } else if (position == 3) {
                startActivity(new Intent(this,Level_ltfour.class));
                finish();
            } else if (position == 4) {
                startActivity(new Intent(this,Level_ltfive.class));
                finish();
            } else if (position == 5) {
                startActivity(new Intent(this,Level_ltsix.class));
                finish();
            } else if (position == 6) {
                startActivity(new Intent(this,Level_ltseven.class));
                finish();
            } else if (position == 7) {
                startActivity(new Intent(this,Level_lteight.class));
                finish();
            } else if (position == 8) {
                startActivity(new Intent(this,Level_ltnine.class));
                finish();
            } else if (position == 9) {
                startActivity(new Intent(this,Level_ltten.class));
                finish();
            } else if (position == 10) {
                startActivity(new Intent(this,Level_lteleven.class));
                finish();
            } else if (position == 11) {
                startActivity(new Intent(this,Level_lttwelve.class));
                finish();
            } else if (position == 12) {
                startActivity(new Intent(this,Level_ltthirtyteen.class));
                finish();
            } else if (position == 13) {
                startActivity(new Intent(this,Level_ltfourteen.class));
                finish();
            } else if (position == 14) {
                startActivity(new Intent(this,Level_ltfifteen.class));
                finish();
            } else if (position == 15) {
                startActivity(new Intent(this,Level_ltsixteen.class));
                finish();
            } else if (position == 16) {
                startActivity(new Intent(this,Level_ltseventeen.class));
                finish();
            } else if (position == 17) {
                startActivity(new Intent(this,Level_lteighteen.class));
                finish();
            }

        }

    }
    /**
     * Back goes explicitly to MainActivity and closes this screen, rather than popping to the
     * previous activity.
     */
    @Override
    public void onBackPressed(){
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
}
