/*
 * Shows an 18-tile level grid for the chosen game pack and difficulty, using choices, star ratings
 * and unlocked levels stored in the "picturematch" shared preferences. onCreate picks preference
 * keys from the pack and difficulty, turns the stored JSON rating array into a list of strings,
 * copies the unlocked set into a list, and hands both to custam_adapter. The adapter reports taps
 * back through onItemClick, which starts the Level_2 activity for an unlocked zero-based position
 * and closes this screen. An Audience Network interstitial is also requested during creation and
 * shown as soon as it loads.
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
import android.util.Log;
import android.widget.TextView;

import com.VelteVia.PictureMatch.Two_match.Level_2eight;
import com.VelteVia.PictureMatch.Two_match.Level_2eightteen;
import com.VelteVia.PictureMatch.Two_match.Level_2eleven;
import com.VelteVia.PictureMatch.Two_match.Level_2fifteen;
import com.VelteVia.PictureMatch.Two_match.Level_2five;
import com.VelteVia.PictureMatch.Two_match.Level_2four;
import com.VelteVia.PictureMatch.Two_match.Level_2fourteen;
import com.VelteVia.PictureMatch.Two_match.Level_2nine;
import com.VelteVia.PictureMatch.Two_match.Level_2one;
import com.VelteVia.PictureMatch.Two_match.Level_2seven;
import com.VelteVia.PictureMatch.Two_match.Level_2seventeen;
import com.VelteVia.PictureMatch.Two_match.Level_2six;
import com.VelteVia.PictureMatch.Two_match.Level_2sixteen;
import com.VelteVia.PictureMatch.Two_match.Level_2ten;
import com.VelteVia.PictureMatch.Two_match.Level_2thirteen;
import com.VelteVia.PictureMatch.Two_match.Level_2three;
import com.VelteVia.PictureMatch.Two_match.Level_2twelve;
import com.VelteVia.PictureMatch.Two_match.Level_2two;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registers itself as the adapter's click listener, so tile taps arrive in onItemClick with the
 * tile's zero-based position.
 */
public class Level_select extends AppCompatActivity implements custam_adapter.OnItemClickListener {

    protected MediaPlayer Sound;
    /**
     * Hold the stored "Gamepack" and "Gamelevel" values, which are compared against the literal
     * fields below to choose the preference keys.
     */
    protected String game_pack, Level;
    protected String LevelEasy = "Easy";
    protected String LevelNormal = "Normal";
    protected String LevelHard = "Hard";
    protected String two_match = "Two match";
    protected TextView tv_packname;
    protected SharedPreferences sp;
    protected SharedPreferences.Editor editor;
    RecyclerView recyclerView;
    /**
     * Tile labels; the array's length of 18 sets the tile count, and position 0 carries the label
     * "1".
     */
    String numbers[];
    /**
     * Unlocked positions as strings of zero-based indices, so "0" unlocks the tile labelled "1";
     * only contains is used on it, so order does not matter.
     */
    List<String> levelist;
    JSONArray jsonArray;
    /**
     * Ratings as strings in position order: index i belongs to the tile at position i.
     */
    ArrayList<String> arrayList;
    custam_adapter adapter;
    protected String mirror_match = "Mirror match";
    Set<String> fetch;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Both level selectors read this same private preference file, so the pack and
            // difficulty stored earlier in the app decide which keys are read here.
            sp = getApplicationContext().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
            // No default is useful here: both values must already be stored before this screen
            // opens, because equals is called on them directly.
            game_pack = sp.getString("Gamepack", null);
            Level = sp.getString("Gamelevel", null);
            arrayList = new ArrayList<>();

            // Keys are built from the pack (prefix "2M" for "Two match", "MM" for "Mirror match")
            // and the difficulty (E, N or H); for example, Two match on Normal reads "2MNrating"
            // and "2MNlevel".
            if (game_pack.equals(two_match)){
                if (Level.equals(LevelEasy)) {
                    try {
                        // The "[]" default means a difficulty with no stored ratings parses to an
                        // empty array, leaving arrayList empty; a malformed stored string only has
                        // its stack trace printed.
                        jsonArray = new JSONArray(sp.getString("2MErating", "[]"));
                        fetch = sp.getStringSet("2MElevel", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else if(Level.equals(LevelNormal)){
                    try {
                        jsonArray = new JSONArray(sp.getString("2MNrating", "[]"));
                        fetch = sp.getStringSet("2MNlevel", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(Level.equals(LevelHard)){
                    try {
                        jsonArray = new JSONArray(sp.getString("2MHrating", "[]"));
                        fetch = sp.getStringSet("2MHlevel", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            else if(game_pack.equals(mirror_match)){
                if (Level.equals(LevelEasy)) {
                    try {
                        jsonArray = new JSONArray(sp.getString("MMErating", "[]"));
                        fetch = sp.getStringSet("MMElevel", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else if(Level.equals(LevelNormal)){
                    try {
                        jsonArray = new JSONArray(sp.getString("MMNrating", "[]"));
                        fetch = sp.getStringSet("MMNlevel", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(Level.equals(LevelHard)){
                    try {
                        jsonArray = new JSONArray(sp.getString("MMHrating", "[]"));
                        fetch = sp.getStringSet("MMHlevel", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            // The layout must be set before method_findids runs, because findViewById searches
            // only the inflated content view.
            setContentView(R.layout.activity_level_select);
            editor = sp.edit();


            method_findids();

            // The listener registered below only logs events, except onAdLoaded, which displays
            // the ad.
            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
            // Set listeners for the Interstitial Ad
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                // Calling show from this callback makes the ad appear over the grid as soon as
                // loading finishes, with no user action needed.
                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
                    // Show the ad
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
                }
            });

            // Loading is asynchronous; the outcome arrives later through onAdLoaded or onError.
            interstitialAd.loadAd();


            numbers = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};
            tv_packname.setText(game_pack + " - " + Level);
            // Three columns, so the 18 tiles fill six rows.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            // Copies the ratings in index order, so each element lines up with the tile at the
            // same position.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    arrayList.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            levelist= new ArrayList<>();
            // Copies the set into a list for the adapter; membership checks behave the same as on
            // the set.
            for (String str : fetch) {
                levelist.add(str);
            }





            // The adapter gets labels, ratings and unlocked positions; the listener is registered
            // right after, so taps reach onItemClick.
            adapter = new custam_adapter(numbers, arrayList,levelist);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);


        }

    /**
     * Assigned in onCreate and read by the onAdLoaded callback to show the ad.
     */
    private InterstitialAd interstitialAd;

    /**
     * Binds the header text and the grid; it only works after setContentView.
     */
    public void method_findids(){
            tv_packname= findViewById(R.id.tvpackname);
            recyclerView = findViewById(R.id.recy);

        }



    @Override
    public void onItemClick(int position) {
        // String.valueOf turns position 4 into "4", the same form the unlocked set stores, so taps
        // on locked tiles do nothing.
        if (levelist.contains(String.valueOf(position))){

            // Each branch starts the level whose name spells position plus one (position 4 starts
            // Level_2five), then finishes so this selector is not left beneath the level on the
            // back stack.
            if (position==0){
                startActivity(new Intent(this,Level_2one.class));
                finish();
            }
            else if (position==1){
                startActivity(new Intent(this,Level_2two.class));
                finish();
            }
            else if (position==2){
                startActivity(new Intent(this,Level_2three.class));
                finish();
            }
            else if (position==3){
                startActivity(new Intent(this,Level_2four.class));
                finish();
            }
            else if (position==4){
                startActivity(new Intent(this,Level_2five.class));
                finish();
            }
            else if (position==5){
                startActivity(new Intent(this,Level_2six.class));
                finish();
            }
            else if (position==6){
                startActivity(new Intent(this,Level_2seven.class));
                finish();
            }
            else if (position==7){
                startActivity(new Intent(this,Level_2eight.class));
                finish();
            }
            else if (position==8){
                startActivity(new Intent(this,Level_2nine.class));
                finish();
            }
            else if (position==9){
                startActivity(new Intent(this,Level_2ten.class));
                finish();
            }
            else if (position==10){
                startActivity(new Intent(this,Level_2eleven.class));
                finish();
            }
            else if (position==11){
                startActivity(new Intent(this,Level_2twelve.class));
                finish();
            }
            else if (position==12){
                startActivity(new Intent(this,Level_2thirteen.class));
                finish();
            }
            else if (position==13){
                startActivity(new Intent(this,Level_2fourteen.class));
                finish();
            }
            else if (position==14){
                startActivity(new Intent(this,Level_2fifteen.class));
                finish();
            }
            else if (position==15){
                startActivity(new Intent(this,Level_2sixteen.class));
                finish();
            }
            else if (position==16){
                startActivity(new Intent(this,Level_2seventeen.class));
                finish();
            }
            else if (position==17){
                startActivity(new Intent(this,Level_2eightteen.class));
                finish();
            }



        }

    }
    /**
     * Back opens MainActivity explicitly and closes this screen, instead of returning to whatever
     * screen started it.
     */
    @Override
    public void onBackPressed(){
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
    }
