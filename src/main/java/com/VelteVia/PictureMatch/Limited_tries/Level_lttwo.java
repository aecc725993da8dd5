/*
 * Runs level two of a limited-tries picture matching game on ten cards that hold five fruit images
 * in pairs. After the start dialog the cards show face up for five seconds and are then hidden.
 * Each tap goes through method_flip_card, which records two card indexes and 100 ms later hands
 * the pair to Method_Score_calculate. That method spends a try and keeps matched indexes in
 * clickedimages_save, then either ends the round when tries run out or, once every card is
 * matched, saves the best star rating and a completion mark in the "picturematch" preferences. The
 * level name read from preferences sets the try budget and picks which preference keys are
 * written. Dialogs for start, timeout and win lead to replay, level three or home, and an
 * interstitial ad loads at start and is shown only after a win.
 */
package com.VelteVia.PictureMatch.Limited_tries;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.VelteVia.PictureMatch.MainActivity;
import com.VelteVia.PictureMatch.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * All state is held in fields shared by the dialogs, click listeners and delayed runnables, which
 * all run on the main thread through one Handler.
 */
public class Level_lttwo extends AppCompatActivity {
    /**
     * Ten card views; a card's position in iv is also its view tag and its index into
     * imagesarrray.
     */
    protected ImageView iv_11,iv_21,iv_22,iv_31,iv_32,iv_33,iv_41,iv_42,iv_43,iv_44;
    protected TextView tv_time,tv_mismatch;
    /**
     * 1 while waiting for the first card of a pair, 2 while waiting for the second.
     */
    protected int card_number=1;
    protected MediaPlayer Sound,Sound_right,Sound_wrong,Sound_timeout,Sound_finish;
    /**
     * first_card and second_card hold the drawable ids compared for a match; click_one and
     * click_two hold the matching card indexes.
     */
    protected int first_card,second_card,click_one,click_two;
    private Vibrator vibrator;
    private Handler handler;
    /**
     * Tries left this round; method_tries sets it from the level and every compared pair lowers it
     * by one.
     */
    private int tries;
    private int tries_used=0;
    private String Level;
    protected SharedPreferences sp;
    protected ImageView[] iv;
    /**
     * Drawable ids for the board, with each fruit listed twice so the ten cards form five pairs;
     * this array is shuffled in place.
     */
    protected Integer[] imagesarrray;
    /**
     * Indexes of matched cards; a card in this list stays face up and locked.
     */
    protected ArrayList<Integer> clickedimages_save=new ArrayList<Integer>();
    private int mismatch_count;
    private SharedPreferences.Editor editor;
    private ProgressBar progressBar;
    /**
     * These are compared with the stored Gamelevel; a level equal to none of the three leaves
     * tries at 0 and posts no hide timer.
     */
    private   String LevelEcheck="Easy";
    private   String LevelNcheck="Normal";
    private   String LevelHcheck="Hard";
    private String string_wish;
    private float star_rating=0;
    /**
     * Rating read from the stored rating array of the current level, used to decide whether a new
     * rating is saved.
     */
    private double Old_rt=0.0;
    private JSONArray jsonArray1;
    /**
     * When true, the next interstitial that finishes loading is shown; it is set true only on a
     * win.
     */
    private boolean ads_play=false;
    // ADS
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Level defaults to "NULL" when no level was saved.
        sp=getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        Level=sp.getString("Gamelevel","NULL");
        setContentView(R.layout.level_two);

        // Loads an ad without showing it, because ads_play is still false at this point.
        method_ads_load(ads_play);
        // The views must be looked up before method_tries, which writes to tv_time and
        // tv_mismatch.
        method_findids();
        method_tries();
        vibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);
        imagesarrray=new Integer[]
                {R.drawable.guava,R.drawable.orange,R.drawable.redcherry,R.drawable.pomegranate,R.drawable.strawberry,
                        R.drawable.guava,R.drawable.orange,R.drawable.redcherry,R.drawable.pomegranate,R.drawable.strawberry};

        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setText("Tries : "+tries);
        tv_mismatch.setText(" Mismatch : "+mismatch_count);
        // One editor is created here and reused for every later save.
        editor=sp.edit();
        Sound_right=MediaPlayer.create(this,R.raw.right);
        Sound_wrong=MediaPlayer.create(this,R.raw.wrong);
        Sound_timeout=MediaPlayer.create(this,R.raw.timeout);
        Sound_finish=MediaPlayer.create(this,R.raw.clapping);

        // Created on the main thread, so the delayed hide and scoring steps run there too.
        handler =new Handler();
        // Built after method_findids so it holds the looked-up views rather than nulls.
        iv=new ImageView[]{iv_11,iv_21,iv_22,iv_31,iv_32,iv_33,iv_41,iv_42,iv_43,iv_44,};

        // Each tag is the card's index; the click listener reads it back to find that card's image
        // in imagesarrray.
        for(int m=0;m<iv.length;m++){
            iv[m].setTag(m);
        }
        // The shuffle happens before the start dialog, so the images revealed on Ok are already in
        // their new order.
        method_shuffle_image();
        method_tostart_game();

    }
    /**
     * Sets the try budget from the level: Easy 14, Normal 12, Hard 10. A win takes five matched
     * tries, so Easy leaves room for nine mismatches, Normal seven and Hard five.
     */
    public void method_tries(){

        if(Level.equals(LevelEcheck)){
            tries=14;
            tries_used=0;
        }else if(Level.equals(LevelNcheck)){
            tries=12;
            tries_used=0;
        }else if(Level.equals(LevelHcheck)){
            tries=10;
            tries_used=0;
        }
        tv_time.setText("Tries : "+tries);
        tv_mismatch.setText(" Mismatch : "+mismatch_count);
    }
    public void method_shuffle_image(){

        // Arrays.asList returns a list backed by the array, so shuffling it reorders imagesarrray
        // itself.
        Collections.shuffle(Arrays.asList(imagesarrray));
        for(int j=0;j<iv.length;j++){
            final int m=j;
            // Listeners are set again on every shuffle, and each one passes the tapped view's tag
            // to method_flip_card as the card index.
            iv[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    method_flip_card(iv[m],(int) view.getTag());
                }
            });
        }
    }

    /**
     * Shows the non-cancelable start dialog; the board does not change until Ok is tapped.
     */
    public void method_tostart_game(){
        View view= LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox,null);
        final AlertDialog alertdialog=new AlertDialog.Builder(this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Consumes the release of the back key so back cannot close the dialog; other keys
                // pass through. The other two dialogs use the same listener.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    return true;
                }
                return false;
            }});
        TextView tv_title= view.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(" 5 sec to Concentration ");
        TextView tv_message=view.findViewById(R.id.tvmessage);
        tv_message.setText("Memories picture and match two same pictures.");
        Button buttonOk=view.findViewById(R.id.buttonok);
        buttonOk.setText(" Ok ");
        buttonOk.setAllCaps(false);
        buttonOk.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All cards are locked while face up, so taps during the preview do nothing; the
                // level method's runnable unlocks and hides them after 5000 ms.
                for(int para=0;para<iv.length;para++){
                    iv[para].setEnabled(false);
                }
                if (Level.equals(LevelEcheck)){
                    Method_easygame();
                }else
                if (Level.equals(LevelNcheck)){
                    Method_normalgame();
                }
                else
                if (Level.equals(LevelHcheck)){
                    Method_hardgame();
                }
                // Reveals every card. The hide runnable was posted just before this but fires much
                // later, so the cards stay visible for the full delay.
                for(int i=0;i< iv.length;i++){
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog.dismiss();
            }
        });
        View buttonclose=view.findViewById(R.id.buttonclose);
        // The start dialog offers only Ok.
        buttonclose.setVisibility(View.INVISIBLE);
        alertdialog.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        final TextView tvlevel=new TextView(this);
        // Shows the level name as text in the action bar, e.g. "Level 2-Easy".
        tvlevel.setText("Level 2-"+Level);
        tvlevel.setTextColor(getResources().getColor(R.color.white));
        tvlevel.setPadding(5,0,5,0);
        tvlevel.setTextSize(20);
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(tvlevel).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The hint menu item only shows a toast.
        if (id == R.id.hint) {
            Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reverses Method_hint by turning every unmatched card face down again and unlocking all
     * cards, matched ones included.
     */
    public void Method_hint_backcall(){
        for (int i=0;i<iv.length;i++){
            if (!clickedimages_save.contains(i)){
                iv[i].setImageResource(R.drawable.image_shape);}
            iv[i].setEnabled(true);
        }
    }
    /**
     * Reveals the whole board and locks every card.
     */
    public void Method_hint() {
        for (int i=0;i<iv.length;i++){
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);

        }
    }
    /**
     * Easy, Normal and Hard each post the same 5000 ms runnable, which turns all cards face down
     * and unlocks them.
     */
    private void Method_easygame(){

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<iv.length;i++){
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        },5000);
    }
    private void Method_normalgame(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<iv.length;i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        },5000);
    }
    private void Method_hardgame(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<iv.length;i++){
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        },5000);
    }
    /**
     * Plays the timeout sound unless the "sound" preference is true (an unset key counts as
     * false), then offers to replay or exit.
     */
    public void method_timeout(){
        if (!sp.getBoolean("sound",false)){
            Sound_timeout.start();
        }
        View view= LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox,null);
        final AlertDialog alertdialog=new AlertDialog.Builder(this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    return true;
                }
                return false;
            }});
        TextView tv_title=view.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(" ! Tries Complited ! ");
        TextView tv_message=view.findViewById(R.id.tvmessage);
        tv_message.setText("Do you want play again ");
        Button buttonok=view.findViewById(R.id.buttonok);
        buttonok.setAllCaps(false);
        buttonok.setText(" Yes ");
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay order: the start dialog is shown first, but its Ok handler runs later,
                // after the counters, shuffle and tries below have been reset, so the preview
                // shows the new layout.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        Button buttonclose=view.findViewById(R.id.buttonclose);
        buttonclose.setAllCaps(false);
        buttonclose.setText(" No ");
        view.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No opens MainActivity and finishes this activity so it does not stay on the back
                // stack.
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }
    /**
     * Clears the per-round score state; method_tries resets tries and tries_used separately.
     */
    public void method_instalise_values(){
        mismatch_count=0;
        clickedimages_save.clear();
    }
    /**
     * Shows the tapped card and moves the two-step pick forward: the first tap records its image
     * and index, and the second either repeats that index or completes a pair.
     */
    public void method_flip_card(ImageView imageView,int i){

        imageView.setImageResource(imagesarrray[i]);
        if(card_number==1){
            first_card=imagesarrray[i];
            card_number=2;
            click_one=i;
            // The first card stays enabled, so tapping it again reaches the same-index check
            // below.
            imageView.setEnabled(true);

        }else if(card_number==2){
            second_card=imagesarrray[i];
            click_two=i;

            // Tapping the same card twice is not a pair: card_number stays 2, so the next tap on
            // another card becomes the second card.
            if (click_one==click_two){
                card_number=2;
                imageView.setEnabled(true);
            }
            else if (click_one!=click_two) {
                // A completed pair resets to the first pick and locks all ten cards, so a third
                // card cannot be turned while the pair is judged.
                card_number=1;
                iv_11.setEnabled(false);
                iv_21.setEnabled(false);
                iv_22.setEnabled(false);
                iv_31.setEnabled(false);
                iv_32.setEnabled(false);
                iv_33.setEnabled(false);
                iv_41.setEnabled(false);
                iv_42.setEnabled(false);
                iv_43.setEnabled(false);
                iv_44.setEnabled(false);
                // The 100 ms delay lets the second image be drawn before a mismatch turns the
                // cards face down again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Method_Score_calculate();
                    }
                },100);
            }
        }
    }
    /**
     * Judges the pair picked in method_flip_card by comparing drawable ids, not indexes; two cards
     * at different positions that show the same fruit resource count as a match.
     */
    private void Method_Score_calculate(){

        if (first_card == second_card){
            // A try is used on every compared pair, matched or not; tries_used counts pairs compared
            // this round and is shown in the win dialog.
            tries--;
            tries_used++;
            if (!sp.getBoolean("sound",false)){
                Sound_right.start();
            }
            // This guard keeps each index once, so the size check below stays equal to the number
            // of matched cards.
            if (!clickedimages_save.contains(click_one)){
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }

            // The list holds every card index only once all five pairs are matched, i.e. 10 of 10.
            if (clickedimages_save.size()==imagesarrray.length) {
                if (Level.equals(LevelEcheck)) {
                    try {
                        // Ratings are stored per level as a JSON array inside a string; "[]" is
                        // used when nothing has been saved.
                        jsonArray1 = new JSONArray(sp.getString("LTErating","[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            // Old_rt is read from index 1 of the array. For an empty array the
                            // loop does not run and Old_rt keeps its current value, which is 0.0
                            // at first.
                            Old_rt = jsonArray1.getDouble(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    // Example: 4 mismatches give 2.5 stars from rating_values.
                    double Nw_rt=rating_values(mismatch_count);
                    // A rating is written only when none was read (0.0) or the new one is higher;
                    // an equal rating leaves the stored array unchanged.
                    if (Old_rt==0.0||Old_rt<Nw_rt){

                        ArrayList<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++){
                            try {
                                list.add( jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Example: "[]" gives Old_rt 0.0, so 2.5 is appended and "[2.5]" is saved.
                        // With "[2.0, 1.5]" and a new 2.5, index 1 is replaced, giving "[2.0,
                        // 2.5]".
                        if (Old_rt==0.0){
                            list.add(Nw_rt);
                        }else {
                            list.set(1,Nw_rt);
                        }
                        // ArrayList.toString writes the doubles as "[a, b]", which JSONArray
                        // parses back on the next win.
                        editor.putString("LTErating",list.toString());
                        editor.commit();

                    }
                    // The stored set is copied before adding, so the set returned by getStringSet
                    // is not changed in place; "2" marks this level done on the Easy list.
                    Set<String> Level_complite =new HashSet<String>(sp.getStringSet("LTElevel",new HashSet<String>()));
                    Level_complite.add("2");
                    editor.putStringSet("LTElevel",Level_complite);
                    editor.commit();
                    // The win dialog reads mismatch_count and tries_used, which stay as they were
                    // at the moment of the win.
                    Method_rating_dialog();

                } else if (Level.equals(LevelNcheck)) {

                    // Same steps as Easy, using the Normal keys LTNrating and LTNlevel.
                    try {
                        jsonArray1 = new JSONArray(sp.getString("LTNrating","[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    double Nw_rt=rating_values(mismatch_count);
                    if (Old_rt==0.0||Old_rt<Nw_rt){

                        ArrayList<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++){
                            try {
                                list.add( jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt==0.0){
                            list.add(Nw_rt);
                        }else {
                            list.set(1,Nw_rt);
                        }
                        editor.putString("LTNrating",list.toString());
                        editor.commit();

                    }
                    Set<String> Level_complite =new HashSet<String>(sp.getStringSet("LTNlevel",new HashSet<String>()));
                    Level_complite.add("2");
                    editor.putStringSet("LTNlevel",Level_complite);
                    editor.commit();
                    Method_rating_dialog();

                } else if(Level.equals(LevelHcheck)){
                    // Same steps as Easy, using the Hard keys LTHrating and LTHlevel.
                    try {
                        jsonArray1 = new JSONArray(sp.getString("LTHrating","[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    double Nw_rt=rating_values(mismatch_count);
                    if (Old_rt==0.0||Old_rt<Nw_rt){

                        ArrayList<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++){
                            try {
                                list.add( jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt==0.0){
                            list.add(Nw_rt);
                        }else {
                            list.set(1,Nw_rt);
                        }
                        editor.putString("LTHrating",list.toString());
                        editor.commit();
                    }
                    Set<String> Level_complite =new HashSet<String>(sp.getStringSet("LTHlevel",new HashSet<String>()));
                    Level_complite.add("2");
                    editor.putStringSet("LTHlevel",Level_complite);
                    editor.commit();
                    Method_rating_dialog();

                }
            }
        } else {
            if (!sp.getBoolean("sound",false)){
                Sound_wrong.start();
            }
            // A mismatch costs a try and adds one to the mismatch count shown on screen.
            mismatch_count++;
            tries--;
            tries_used++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Turns every unmatched card face down, which hides both cards of the failed pair
            // while matched cards stay visible.
            for (int i = 0; i < iv.length; i++) {
                if (!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // tv_time shows the tries left, not a time.
        tv_time.setText("Tries : "+tries);
        // tries is tested after this pair is counted: with no tries left and the board not
        // complete the round ends here and every card stays locked; a pair that completes the
        // board on the last try still wins.
        if (tries<=0 && clickedimages_save.size()!=imagesarrray.length){
            method_timeout();
            return;
        }
        // Only unmatched cards are unlocked again; matched ones stay locked.
        for (int i=0;i<iv.length;i++){
            if (!clickedimages_save.contains(i)){
                iv[i].setEnabled(true);
            }
        }
    }
    /**
     * Shows the win dialog. It marks ads for showing and loads a new interstitial, plays the
     * finish sound and vibrates for 250 ms, then fills in the stars, praise text, tries used and
     * mismatch count.
     */
    private void Method_rating_dialog() {
        ads_play=true;
        method_ads_load(ads_play);
        if (!sp.getBoolean("sound",false)){
            Sound_finish.start();
        }
        // VibrationEffect exists from API 26; older devices use the plain duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }

        View view=LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox,null);
        final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        // The window background is made transparent so only the custom layout's own shape shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    return true;

                }
                return false;
            }});

        final TextView tvwish=view.findViewById(R.id.tvwish);
        final RatingBar ratingBar=view.findViewById(R.id.ratingbar);
        final TextView tv_level=view.findViewById(R.id.tvlevel);
        View tvnext=view.findViewById(R.id.tvnext);
        View tvplayagain=view.findViewById(R.id.tvplayagain);
        TextView tvmismatchdisp=view.findViewById(R.id.tvmismatchdisp);
        View ivhome=view.findViewById(R.id.tvhome);
        tvwish.setText(method_wish(mismatch_count));
        // Example: 4 mismatches show 2.5 stars and "! Fantastic !".
        ratingBar.setRating(rating_values(mismatch_count));
        // tries_used counts every compared pair, e.g. 5 matches plus 3 mismatches show 8.
        tv_level.setText(" Level 2 Completed. \nwith in " + tries_used + " Tries");
        tvmismatchdisp.setText("Mismatch count : " + String.valueOf(mismatch_count));
        tvnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next opens Level_ltthree and finishes this level.
                startActivity(new Intent(Level_lttwo.this,Level_ltthree.class));
                alertDialog.dismiss();
                finish();

            }
        });
        tvplayagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same replay order as in the timeout dialog.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertDialog.dismiss();

            }
        });

        ivhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_lttwo.this,MainActivity.class));
                alertDialog.dismiss();
                finish();

            }
        });
        alertDialog.show();
    }
    /**
     * Maps a mismatch count to a praise string by testing inclusive upper bounds in order. For
     * example, 5 passes the <=4 test and lands on "! Genius !", and 13 or more gives "! Well Done
     * !". The branches cover every int, so string_wish is always set before it is returned.
     */
    public String method_wish(int i){

        if (i<=1){
            string_wish="! Outstanding !";
        }
        else if (i<=2){
            string_wish="! Brilliant !";
        }
        else if (i<=3){
            string_wish="! Marvelous !";
        }
        else if (i<=4){
            string_wish="! Fantastic !";
        }
        else if (i<=6){
            string_wish="! Genius !";
        }
        else if (i<=8){
            string_wish="! Tremendous !";
        }
        else if (i<=10){
            string_wish="! Keep it up !";
        }
        else if (i<=12){
            string_wish="! Superb !";
        }
        else if (i>=13){
            string_wish="! Well Done !";
        }
        return string_wish;
    }
    /**
     * Maps a mismatch count to stars in half steps from 3 down to 0.5, testing inclusive bounds in
     * order; e.g. 6 gives 2, and 12 or more gives 0.5. On an Easy win mismatches are at most 9,
     * which gives 1.5.
     */
    public float rating_values(int i){

        if (i<=3){
            star_rating=3;
        }
        else if (i<=5){
            star_rating=2.5f;
        }
        else if (i<=7){
            star_rating=2;
        }
        else if (i<=9){
            star_rating=1.5f;
        }
        else if (i<=11){
            star_rating=1;
        }
        else if (i>=12){
            star_rating=0.5f;
        }
        return star_rating;
    }
    /**
     * Looks up the progress bar, the two counters and the ten card views in level_two; this must
     * run after setContentView.
     */
    public  void method_findids(){

        progressBar=findViewById(R.id.progressBar);
        tv_time=findViewById(R.id.tvtimer1);
        tv_mismatch=findViewById(R.id.tvmissmatch);
        iv_11=findViewById(R.id.imageview11);
        iv_21=findViewById(R.id.imageview21);
        iv_22=findViewById(R.id.imageview22);
        iv_31=findViewById(R.id.imageview31);
        iv_32=findViewById(R.id.imageview32);
        iv_33=findViewById(R.id.imageview33);
        iv_41=findViewById(R.id.imageview41);
        iv_42=findViewById(R.id.imageview42);
        iv_43=findViewById(R.id.imageview43);
        iv_44=findViewById(R.id.imageview44);
    }

    /**
     * Back asks for confirmation: Yes opens MainActivity and finishes, while No closes only the
     * dialog and the game goes on.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(getApplicationContext(),MainActivity.class));
                        finish();

                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.create().show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending runnables, such as the 5 s hide or the 100 ms scoring, so they cannot
        // touch the board after destroy.
        handler.removeCallbacksAndMessages(null);
        // Releases the four players created in onCreate.
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
    /**
     * Creates and loads a new interstitial on each call. The listener shows it once loaded only
     * when ads_play is true, and in this class that happens only through Method_rating_dialog.
     */
    private void method_ads_load(final boolean ads_play){
        /**
         * Fb Interstitial AD
         */
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
// Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                if (ads_play){
                 // ads_play here is the captured parameter, not the field of the same name.
                 interstitialAd.show();
                 }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);

        // The result arrives later through onAdLoaded or onError on the listener set above.
        interstitialAd.loadAd();
    }
}
