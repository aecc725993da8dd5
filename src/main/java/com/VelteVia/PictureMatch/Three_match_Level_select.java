/*
 * Reads the chosen pack and difficulty from the "picturematch" shared preferences, then loads that
 * difficulty's saved star ratings (a JSON array) and its set of unlocked level indices. It shows
 * them as a three-column grid of 18 numbered levels through Three_custam_adapter, and registers
 * itself as that adapter's click listener. onItemClick opens the Level_3 activity for the tapped
 * zero-based index only when that index is in the unlocked set, then closes this screen. Back goes
 * to MainActivity instead of the previous screen.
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

import com.VelteVia.PictureMatch.Three_match.Level_3eight;
import com.VelteVia.PictureMatch.Three_match.Level_3eighteen;
import com.VelteVia.PictureMatch.Three_match.Level_3eleveen;
import com.VelteVia.PictureMatch.Three_match.Level_3fifteen;
import com.VelteVia.PictureMatch.Three_match.Level_3five;
import com.VelteVia.PictureMatch.Three_match.Level_3four;
import com.VelteVia.PictureMatch.Three_match.Level_3fourteen;
import com.VelteVia.PictureMatch.Three_match.Level_3nine;
import com.VelteVia.PictureMatch.Three_match.Level_3one;
import com.VelteVia.PictureMatch.Three_match.Level_3seven;
import com.VelteVia.PictureMatch.Three_match.Level_3seventeen;
import com.VelteVia.PictureMatch.Three_match.Level_3six;
import com.VelteVia.PictureMatch.Three_match.Level_3sixteen;
import com.VelteVia.PictureMatch.Three_match.Level_3ten;
import com.VelteVia.PictureMatch.Three_match.Level_3thirteen;
import com.VelteVia.PictureMatch.Three_match.Level_3three;
import com.VelteVia.PictureMatch.Three_match.Level_3twelve;
import com.VelteVia.PictureMatch.Three_match.Level_3two;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class Three_match_Level_select extends AppCompatActivity implements Three_custam_adapter.OnItemClickListener{
    protected String Level;
    protected MediaPlayer Sound;
    protected SharedPreferences sp;
    protected SharedPreferences.Editor editor;
    protected String game_pack;
    protected  TextView tv_packname;
    RecyclerView recyclerView;
    /**
     * Labels shown in the grid, one per level; the cell at index i shows label i+1.
     */
    String numbers[];
    /**
     * Saved ratings as strings, where entry i belongs to the level at index i.
     */
    ArrayList<String> arrayList;
    /**
     * Unlocked level indices held as strings such as "0", checked with contains() in onItemClick.
     */
    List<String> levelist;
    JSONArray jsonArray;
    Three_custam_adapter adapter;
    Set<String> fetch;


    /**
     * Compared against the stored "Gamelevel" value to pick which difficulty's preference keys to
     * read.
     */
    protected String LevelEasy="Easy",LevelNormal="Normal",LevelHard="Hard";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getApplicationContext().getSharedPreferences("picturematch",MODE_PRIVATE);
        game_pack=sp.getString("Gamepack",null);
        Level=sp.getString("Gamelevel",null);
        arrayList = new ArrayList<>();
        // Each difficulty reads its own pair of keys. The rating string defaults to "[]", so a
        // missing key yields an empty array, while the level set defaults to null.
        if(Level.equals(LevelEasy))
        {
            try {
                jsonArray=new JSONArray(sp.getString("3MErating", "[]"));
                fetch=sp.getStringSet("3MElevel",null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(Level.equals(LevelNormal))
        {
            try {
                jsonArray=new JSONArray(sp.getString("3MNrating", "[]"));
                fetch=sp.getStringSet("3MNlevel",null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(Level.equals(LevelHard))
        {
            try {
                jsonArray=new JSONArray(sp.getString("3MHrating", "[]"));
                fetch=sp.getStringSet("3MHlevel",null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The layout must be set before method_findids, because findViewById only finds views once
        // the layout is inflated.
        setContentView(R.layout.activity_level_select);
        editor=sp.edit();
        method_findids();
        // There are exactly 18 labels, matching the 18 cases in onItemClick, and the adapter is
        // given this array.
        numbers = new String[] {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18"};
        // Shows the header as pack and difficulty, for example "Animals - Easy".
        tv_packname.setText(game_pack+" - "+Level);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // Copies the ratings in order. An entry that cannot be read as a string is skipped, which
        // shifts every later rating down one index.
        for(int i=0;i<jsonArray.length();i++)
        {
            try {
                arrayList.add(jsonArray.getString(i));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The set's iteration order does not matter here, because the list is only ever searched
        // with contains().
        levelist = new ArrayList<>();
        Iterator itr = fetch.iterator();
        while(itr.hasNext()){
            levelist.add((String) itr.next());
        }
        adapter = new Three_custam_adapter(numbers,arrayList,levelist);
        recyclerView.setAdapter(adapter);
        // Clicks on grid cells call back into onItemClick below with the cell's zero-based
        // position.
        adapter.setOnItemClickListener(this);



    }

    /**
     * Binds the header text and the grid; must run after setContentView.
     */
    public void method_findids(){
        tv_packname=findViewById(R.id.tvpackname);
        recyclerView=findViewById(R.id.recy);

    }

    /**
     * level is the zero-based grid position. For example, tapping the cell labelled "1" passes 0,
     * and Level_3one opens only if "0" is in levelist; a tap on a locked index does nothing.
     */
    @Override
    public void onItemClick(int level) {
        if(levelist.contains(String.valueOf(level))) {
            switch (level) {
                case 0:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3one.class));
                    // Finishing removes this screen from the back stack, so it is not left under
                    // the level that was opened.
                    finish();
                    break;
                case 1:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3two.class));
                    finish();
                    break;
                case 2:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3three.class));
                    finish();
                    break;
                case 3:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3four.class));
                    finish();
                    break;
                case 4:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3five.class));
                    finish();
                    break;
                case 5:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3six.class));
                    finish();
                    break;
                case 6:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3seven.class));
                    finish();
                    break;
                case 7:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3eight.class));
                    finish();
                    break;
                case 8:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3nine.class));
                    finish();
                    break;
                case 9:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3ten.class));
                    finish();
                    break;
                case 10:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3eleveen.class));
                    finish();
                    break;
                case 11:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3twelve.class));
                    finish();
                    break;
                case 12:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3thirteen.class));
                    finish();
                    break;
                case 13:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3fourteen.class));
                    finish();
                    break;
                case 14:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3fifteen.class));
                    finish();
                    break;
                case 15:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3sixteen.class));
                    finish();
                    break;
                case 16:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3seventeen.class));
                    finish();
                    break;
                case 17:
                    startActivity(new Intent(Three_match_Level_select.this, Level_3eighteen.class));
                    finish();
                    break;
            }
        }
    }

    /**
     * Instead of the default pop, back always starts MainActivity and closes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Three_match_Level_select.this,MainActivity.class));
        finish();
    }


}
