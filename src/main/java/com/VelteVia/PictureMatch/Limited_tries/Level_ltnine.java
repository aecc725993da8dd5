/*
 * Runs one memory-matching level with a limited number of tries: 24 tiles hide twelve pictures,
 * each shown on two tiles, shuffled on every start. onCreate reads the difficulty, sets the try
 * budget, shuffles, and opens an intro dialog; its Ok button shows every face for ten seconds and
 * then covers and enables the tiles. Each tap goes to method_flip_card; after two different tiles
 * it locks the board, and 100 ms later Method_Score_calculate compares them, spends a try, and
 * ends in either the timeout dialog or the rating dialog. The state shared across these steps is
 * card_number, first_card/second_card, click_one/click_two, clickedimages_save and the try and
 * mismatch counters, and both dialogs' replay buttons reset that state before a new round.
 */
package com.VelteVia.PictureMatch.Limited_tries;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class Level_ltnine extends AppCompatActivity {

    /**
     * Tap state: 1 means the next tap opens a new pair, and 2 means a first tile is up and the
     * next distinct tile closes the pair; only method_flip_card changes it.
     */
    protected int card_number = 1 ;
    /**
     * These hold drawable resource ids, not positions; since imagesarrray lists each id exactly
     * twice, equal ids mean the two tiles form a pair.
     */
    protected int first_card,second_card;
    /**
     * Tile indices of the two taps, taken from the view tags; they tell a re-tap of the same tile
     * from a real second tile, and mark the matched positions.
     */
    protected int click_one,click_two;
    /**
     * Entry i is the picture under iv[i]; it is reordered in place by each shuffle while the tiles
     * and their tags stay fixed.
     */
    protected Integer[] imagesarrray;
    protected ImageView iv_11,iv_12,iv_13,iv_14,iv_21,iv_22,iv_23,iv_24;
    protected ImageView iv_31,iv_32,iv_33,iv_34,iv_41,iv_42,iv_43,iv_44;
    protected ImageView iv_51,iv_52,iv_53,iv_54,iv_61,iv_62,iv_63,iv_64;
    /**
     * Position in this array equals the tag set in onCreate and the index into imagesarrray, which
     * ties each view to its picture.
     */
    protected ImageView iv[];
    protected TextView tv_time,tv_mismatch;
    protected MediaPlayer Sound_wrong,Sound_right,Sound_timeout,Sound_finish;
    protected SharedPreferences sp;
    private ProgressBar progressBar;
    private  String string_wish,Level;
    private SharedPreferences.Editor editor;
    private JSONArray jsonArray1;
    private Handler handler;
    private  Vibrator vibrator;
    /**
     * tries counts down what is left, tries_used counts up what was spent, and mismatch_count only
     * returns to 0 in method_instalise_values.
     */
    private int tries_used = 0;
    private int tries,mismatch_count;
    /**
     * Compared with the stored "Gamelevel" value; the fallback "NULL" used when that key is absent
     * matches none of the three.
     */
    private String LevelEcheck = "Easy";
    private String LevelNcheck = "Normal";
    private String LevelHcheck = "Hard";
    /**
     * Indices of tiles in found pairs, added two at a time, so a size of 24 (12 pairs) means the
     * board is solved; tiles listed here are never re-enabled or covered.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    private float star_rating = 0;
    /**
     * Best stored rating for this level, read at completion; being a field, it keeps its last
     * value between replays within this activity.
     */
    private double Old_rt = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        // Level decides the try budget, the preview path, and which preference keys receive the
        // rating and completion marks.
        Level = sp.getString("Gamelevel", "NULL");
        setContentView(R.layout.level_nine);
        // The views must be bound before method_tries, which writes to tv_time and tv_mismatch.
        method_findids();
        method_tries();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Twelve drawables listed twice give 24 entries, one per tile; two equal ids form the
        // pair.
        imagesarrray = new Integer[]{R.drawable.camel, R.drawable.cheetah, R.drawable.cow, R.drawable.deer
                , R.drawable.dogs, R.drawable.donkey, R.drawable.giraffe, R.drawable.goat
                , R.drawable.horse, R.drawable.kangaroo, R.drawable.lion, R.drawable.rabbit

                , R.drawable.camel, R.drawable.cheetah, R.drawable.cow, R.drawable.deer
                , R.drawable.dogs, R.drawable.donkey, R.drawable.giraffe, R.drawable.goat
                , R.drawable.horse, R.drawable.kangaroo, R.drawable.lion, R.drawable.rabbit};

        progressBar.setVisibility(View.INVISIBLE);

        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count );

        // The one editor used for all rating and completion writes in Method_Score_calculate.
        editor = sp.edit();

        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this,R.raw.clapping);
        handler = new Handler();

        iv = new ImageView[] {iv_11,iv_12,iv_13,iv_14,iv_21,iv_22,iv_23,iv_24,
                                iv_31,iv_32,iv_33,iv_34,iv_41,iv_42,iv_43,iv_44,
                                iv_51,iv_52,iv_53,iv_54,iv_61,iv_62,iv_63,iv_64};

        // The tag is the tile's index, which the click listener passes to method_flip_card to look
        // up its picture.
        for (int i = 0; i < iv.length; i++)
            iv[i].setTag(i);

        // The shuffle runs before the intro dialog because that dialog's Ok handler reads
        // imagesarrray to show the faces.
        method_shuffle_image();
        method_tostart_game();
    }

    /**
     * Easy allows 28 tries, Normal 26 and Hard 24. Twelve pairs need at least 12. For any other
     * level value, tries and tries_used keep their current values.
     */
    public void method_tries() {
        if (Level.equals(LevelEcheck)) {
            tries = 28;
            tries_used = 0;
        } else if (Level.equals(LevelNcheck)) {
            tries = 26;
            tries_used = 0;
        } else if (Level.equals(LevelHcheck)) {
            tries = 24;
            tries_used = 0;
        }
        // The labels are refreshed here so a replay shows the reset counts after
        // method_instalise_values has run.
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
    }

    public void method_shuffle_image(){
            // Arrays.asList returns a fixed-size view backed by the array, so shuffling it
            // reorders imagesarrray itself.
            Collections.shuffle(Arrays.asList(imagesarrray));
            for (int i = 0; i < iv.length; i++) {
                final int finalM = i;
                // Each call registers a new listener on every tile, replacing the earlier one; the
                // tile passes its own tag as the index.
                iv[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        method_flip_card(iv[finalM], (Integer) v.getTag());
                    }
                });
            }
    }

    public void method_tostart_game(){
        LayoutInflater inflater = LayoutInflater.from(Level_ltnine.this);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.custam_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(Level_ltnine.this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        // The back-key release is consumed, so with setCancelable(false) the dialog can only be
        // closed through its buttons; other keys pass through.
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView title = view.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(" 10 sec to Concentration ");

        TextView disp_message = view.findViewById(R.id.tvmessage);
        disp_message.setText("Memories picture and match two same pictures.");

        Button btn = view.findViewById(R.id.buttonok);
        btn.setText(" Ok ");
        btn.setAllCaps(false);
        btn.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tiles stay disabled while the faces are visible, so the preview cannot be
                // tapped.
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(false);
                }
                // Each branch posts the same ten-second cover; if Level matches none of the three,
                // nothing is posted and the tiles stay disabled with their faces up.
                if (Level.equals(LevelEcheck)){
                    Method_easygame();
                } else if (Level.equals(LevelNcheck)){
                    Method_normalgame();
                } else if (Level.equals(LevelHcheck)){
                    Method_hardgame();
                }

                // The faces come from the array as it stands at the moment of the tap, so after a
                // replay they show the new shuffle.
                for (int j = 0; j < iv.length; j++) {
                    iv[j].setImageResource(imagesarrray[j]);
                }
                alertdialog.dismiss();
            }
        });
        // The close button is hidden, which leaves Ok as the only way out of the intro.
        View ivclose = view.findViewById(R.id.buttonclose);
        ivclose.setVisibility(View.INVISIBLE);


        alertdialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);

        TextView tv = new TextView(this);
        tv.setText("Level 9-" + Level);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5,0,5,0);
        tv.setTextSize(20);
        // Adds an always-shown action item whose view is a text label, e.g. "Level 9-Hard", built
        // from the stored difficulty.
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(tv).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the hint item is handled here, and it is consumed by returning true; every other id
        // goes to the superclass.
        switch (item.getItemId()){
            case R.id.hint:
                Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    /**
     * Covers every tile not in a found pair and enables all 24 tiles, matched ones included.
     */
    public void Method_hint_backcall(){
        for (int i=0;i<iv.length;i++){
            if (!clickedimages_save.contains(i)){
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);
        }
    }

    /**
     * Shows every face and disables all tiles.
     */
    public void Method_hint(){
        for (int i=0;i<iv.length;i++){
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }

    private void Method_easygame(){
        // The runnable runs on the main thread after 10000 ms, enabling and covering every tile;
        // onDestroy removes it if it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Same ten-second cover as the easy path.
     */
    private void Method_normalgame() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Same ten-second cover as the easy path.
     */
    private void Method_hardgame(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    public void method_timeout(){

        // Sounds play only when the "sound" preference is false or absent; the same check guards
        // every sound in this activity.
        if (!sp.getBoolean("sound",false)){
            Sound_timeout.start();
        }

        LayoutInflater inflater = LayoutInflater.from(Level_ltnine.this);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.custam_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(Level_ltnine.this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }

                return false;
            }
        });
        TextView title = view.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(" ! Tries Complited ! ");

        TextView disp_message = view.findViewById(R.id.tvmessage);
        disp_message.setText("Do you want play again ");

        Button btn = view.findViewById(R.id.buttonok);
        btn.setAllCaps(false);
        btn.setText(" Yes ");
        // The new intro dialog opens first, but its faces are read only when its Ok is tapped,
        // after the values are cleared, the board is reshuffled and the tries are reset. Until
        // then the tiles stay disabled from the last scored pair.
        btn.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
              }
        });

        Button btn_close = view.findViewById(R.id.buttonclose);
        btn_close.setAllCaps(false);
        btn_close.setText(" No ");
        // Opens the main screen and finishes this activity, so the level is not kept on the back
        // stack.
        btn_close.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }


    /**
     * Clears mismatches and found pairs. Tries and tries_used are reset by method_tries.
     */
    public void method_instalise_values(){

        // Only the counter is zeroed here; its label is redrawn by method_tries, which both replay
        // paths call afterwards.
        mismatch_count = 0;
        clickedimages_save.clear();
    }

    public void method_flip_card(ImageView imageview,int j){

        // The face is shown before any state check, so even a re-tap of the first tile redraws it.
        imageview.setImageResource(imagesarrray[j]);
        if (card_number == 1){
            first_card = imagesarrray[j];
            card_number = 2;
            click_one = j;
            // The first tile stays enabled, so tapping it again reaches the card_number 2 branch,
            // where it is ignored.
            imageview.setEnabled(true);
        } else if (card_number ==2) {
            second_card = imagesarrray[j];
            click_two = j;
            // A re-tap of the same tile keeps waiting for a second tile; for example, taps on
            // index 5, then 5, then 9 compare tiles 5 and 9.
            if (click_one == click_two){
                card_number = 2;
                imageview.setEnabled(true);
            } else if (click_one != click_two){
                card_number = 1;
                // All 24 tiles are locked so a third tap cannot arrive before scoring;
                // Method_Score_calculate unlocks the unmatched ones again.
                iv_11.setEnabled(false);
                iv_12.setEnabled(false);
                iv_13.setEnabled(false);
                iv_14.setEnabled(false);
                iv_21.setEnabled(false);
                iv_22.setEnabled(false);
                iv_23.setEnabled(false);
                iv_24.setEnabled(false);
                iv_31.setEnabled(false);
                iv_32.setEnabled(false);
                iv_33.setEnabled(false);
                iv_34.setEnabled(false);
                iv_41.setEnabled(false);
                iv_42.setEnabled(false);
                iv_43.setEnabled(false);
                iv_44.setEnabled(false);
                iv_51.setEnabled(false);
                iv_52.setEnabled(false);
                iv_53.setEnabled(false);
                iv_54.setEnabled(false);
                iv_61.setEnabled(false);
                iv_62.setEnabled(false);
                iv_63.setEnabled(false);
                iv_64.setEnabled(false);
                // Scoring runs 100 ms later on the main thread; on a mismatch both faces are
                // covered then.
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
     * Scores the pair held in first_card/second_card and click_one/click_two, updates the counters
     * and labels, and either records completion, opens the timeout dialog, or unlocks the board
     * for the next pair.
     */
    private void Method_Score_calculate(){

        // Both a match and a mismatch use up one try and add one to tries_used.
        if (first_card == second_card){
            tries--;
            tries_used = tries_used + 1;

            if (!sp.getBoolean("sound",false)){
                Sound_right.start();
            }

            // The contains check keeps a pair from being added twice; both indices are added
            // together.
            if (!clickedimages_save.contains(click_one)){
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }

            // 24 saved indices mean all twelve pairs are found, which triggers saving the rating
            // and showing the rating dialog.
            if (clickedimages_save.size() == imagesarrray.length){
                if (Level.equals(LevelEcheck)){
                    try {
                        // The ratings are a JSON array under LTErating, with "[]" when absent.
                        // Each pass reads index 8; an array of 8 or fewer entries throws
                        // JSONException on the first pass, which is caught, so Old_rt keeps its
                        // earlier value. An empty array skips the loop.
                        jsonArray1 = new JSONArray(sp.getString("LTErating", "[]"));
                        for (int i= 0; i <jsonArray1.length();i++) {
                            Old_rt = (jsonArray1.getDouble(8));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The float star value is widened to double so it can be compared with and
                    // stored among the saved ratings.
                    double new_rt = rating_values(mismatch_count);

                    // The stored value is written only when there is none or the new one is
                    // higher; an equal score leaves it as is.
                    if (Old_rt == 0.0 || Old_rt < new_rt) {
                        List<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The append lands at index 8 only if the array held exactly 8 entries.
                        // For example, with 8 stored values and 4 mismatches, 2.5 is appended as
                        // the ninth entry; a later run with 2 mismatches gives 3.0 > 2.5, so
                        // set(8, 3.0) replaces it.
                        if (Old_rt == 0.0){
                            list.add(new_rt);
                        } else {
                            list.set(8,new_rt);
                        }
                        // List.toString gives "[3.0, 2.5]" style text, which the JSONArray
                        // constructor parses on the next read; commit writes synchronously.
                        editor.putString("LTErating",list.toString());
                        editor.commit();
                    }
                    // The set from getStringSet is copied before adding, because Android requires
                    // that returned instance not be modified; the set also absorbs a repeat "9" on
                    // replays.
                    Set<String> str_levels = new HashSet<>(sp.getStringSet("LTElevel", new HashSet<String>()));
                    str_levels.add("9");
                    editor.putStringSet("LTElevel", str_levels);
                    editor.commit();

                    Method_rating_dialog();
                } else if (Level.equals(LevelNcheck)){
                    try {
                        jsonArray1 = new JSONArray(sp.getString("LTNrating", "[]"));
                        for (int i= 0; i <jsonArray1.length();i++) {
                            Old_rt = (jsonArray1.getDouble(8));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double new_rt = rating_values(mismatch_count);

                    if (Old_rt == 0.0 || Old_rt < new_rt) {
                        List<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (Old_rt == 0.0){
                            list.add(new_rt);
                        } else {
                            list.set(8,new_rt);
                        }
                        editor.putString("LTNrating",list.toString());
                        editor.commit();
                    }

                    Set<String> str_levels = new HashSet<>(sp.getStringSet("LTNlevel", new HashSet<String>()));
                    str_levels.add("9");
                    editor.putStringSet("LTNlevel", str_levels);
                    editor.commit();

                    Method_rating_dialog();
                } else if (Level.equals(LevelHcheck)){
                    try {
                        jsonArray1 = new JSONArray(sp.getString("LTHrating", "[]"));
                        for (int i= 0; i <jsonArray1.length();i++) {
                            Old_rt = (jsonArray1.getDouble(8));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double new_rt = rating_values(mismatch_count);

                    if (Old_rt == 0.0 || Old_rt < new_rt) {
                        List<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (Old_rt == 0.0){
                            list.add(new_rt);
                        } else {
                            list.set(8,new_rt);
                        }
                        editor.putString("LTHrating",list.toString());
                        editor.commit();
                    }

                    Set<String> str_levels = new HashSet<>(sp.getStringSet("LTHlevel", new HashSet<String>()));
                    str_levels.add("9");
                    editor.putStringSet("LTHlevel", str_levels);
                    editor.commit();

                    Method_rating_dialog();
                }
            }
        } else if (first_card != second_card){

            if (!sp.getBoolean("sound",false)){
                Sound_wrong.start();
            }
            mismatch_count++;
            tries--;
            tries_used += 1;
            tv_mismatch.setText(" Mismatch : " + mismatch_count );
            // This covers every unmatched tile, which includes the two just tapped; found pairs
            // keep their faces.
            for (int i=0;i<iv.length;i++){
                if (!clickedimages_save.contains(i)){
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        tv_time.setText("Tries : " + tries);
        // Checked after this pair's try is taken off. With one try left, the last pair brings
        // tries to 0 and the dialog shows at once, with every tile still disabled, unless that
        // pair completes the board.
        if (tries <= 0 && clickedimages_save.size() != imagesarrray.length){
            method_timeout();
            return;
        }
        // Re-enables every tile not in a found pair, including the ones disabled on the second
        // tap; matched tiles stay disabled.
        for (int i=0;i<iv.length;i++){
            if (!clickedimages_save.contains(i)){
                iv[i].setEnabled(true);
            }
        }
    }

    private void Method_rating_dialog(){

        // Plays the finish sound unless muted, then vibrates for 250 ms. API 26 and up use
        // VibrationEffect, and older versions fall back to the deprecated vibrate(long).
        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }

        LayoutInflater inflater = LayoutInflater.from(Level_ltnine.this);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.rating_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(Level_ltnine.this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        // The transparent window background leaves only the inflated layout's own look visible.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        TextView wish = view.findViewById(R.id.tvwish);
        // The wish text and the stars both come from mismatch_count; for example, 5 mismatches
        // give "! Genius !" and 2.5 stars.
        wish.setText(method_wish(mismatch_count));

        TextView level = view.findViewById(R.id.tvlevel);
        // tries_used is the number of tries used, counting matches and mismatches.
        level.setText(" Level 9 Completed. \nwith in " + tries_used + " Tries");

        RatingBar starbar = view.findViewById(R.id.ratingbar);
        starbar.setRating(rating_values(mismatch_count));

        TextView missdisp = view.findViewById(R.id.tvmismatchdisp);
        missdisp.setText("Mismatch count : " + String.valueOf(mismatch_count));

        View next = view.findViewById(R.id.tvnext);
        next.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next opens the following level activity and finishes this one.
                startActivity(new Intent(Level_ltnine.this,Level_ltten.class));
                alertdialog.dismiss();
                finish();
            }
        });
        View playagain = view.findViewById(R.id.tvplayagain);
        playagain.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same replay sequence as the timeout dialog's Yes; the shuffled faces appear at
                // the new intro's Ok.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        View home = view.findViewById(R.id.tvhome);
        home.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_ltnine.this,MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Maps a mismatch count to a message by ascending thresholds. For example, 0 or 1 gives "!
     * Outstanding !", 7 or 8 gives "! Tremendous !", and 13 or more gives "! Well Done !".
     * Negative counts fall into the first band, and the last branch takes every remaining value,
     * so a string is always returned.
     */
    public String method_wish(int miss_count){

        if (miss_count <= 1) {
            string_wish = "! Outstanding !";
        } else if (miss_count <= 2) {
            string_wish = "! Brilliant !";
        } else if (miss_count <= 3) {
            string_wish = "! Marvelous !";
        } else if (miss_count <= 4) {
            string_wish = "! Fantastic !";
        } else if (miss_count <= 6) {
            string_wish = "! Genius !";
        } else if (miss_count <= 8) {
            string_wish = "! Tremendous !";
        } else if (miss_count <= 10) {
            string_wish = "! Keep it up !";
        } else if (miss_count <= 12) {
            string_wish = "! Superb !";
        } else if (miss_count >= 13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * Maps mismatches to stars in bands of two above three. 0–3 give 3, 4–5 give 2.5, 6–7 give 2,
     * 8–9 give 1.5, 10–11 give 1, and 12 or more give 0.5, so 3 is the maximum. The result is also
     * stored in star_rating.
     */
    public float rating_values(int mismatch){

        if (mismatch <= 3){
            star_rating = 3;
        } else if (mismatch <= 5) {
            star_rating = 2.5f;
        } else if (mismatch <= 7){
            star_rating = 2;
        } else if (mismatch <= 9) {
            star_rating = 1.5f;
        } else if (mismatch <= 11){
            star_rating = 1;
        } else if (mismatch >= 12){
            star_rating = 0.5f;
        }
        return star_rating;
    }

    /**
     * Binds the 24 tiles and the labels from the level_nine layout; it must run after
     * setContentView, or findViewById finds nothing.
     */
    public void method_findids(){

        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        iv_11 = findViewById(R.id.imageview911);
        iv_12 = findViewById(R.id.imageview912);
        iv_13 = findViewById(R.id.imageview913);
        iv_14 = findViewById(R.id.imageview914);
        iv_21 = findViewById(R.id.imageview921);
        iv_22 = findViewById(R.id.imageview922);
        iv_23 = findViewById(R.id.imageview923);
        iv_24 = findViewById(R.id.imageview924);
        iv_31 = findViewById(R.id.imageview931);
        iv_32 = findViewById(R.id.imageview932);
        iv_33 = findViewById(R.id.imageview933);
        iv_34 = findViewById(R.id.imageview934);
        iv_41 = findViewById(R.id.imageview941);
        iv_42 = findViewById(R.id.imageview942);
        iv_43 = findViewById(R.id.imageview943);
        iv_44 = findViewById(R.id.imageview944);
        iv_51 = findViewById(R.id.imageview951);
        iv_52 = findViewById(R.id.imageview952);
        iv_53 = findViewById(R.id.imageview953);
        iv_54 = findViewById(R.id.imageview954);
        iv_61 = findViewById(R.id.imageview961);
        iv_62 = findViewById(R.id.imageview962);
        iv_63 = findViewById(R.id.imageview963);
        iv_64 = findViewById(R.id.imageview964);
    }

    @Override
    public void onBackPressed() {

        // Replaces the default back action with a confirmation; super is not called, so the
        // activity stays unless Yes is chosen.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Level_ltnine.this);
        alertDialogBuilder.setTitle("EXIT ?");
        alertDialogBuilder.setMessage("Are you sure you want to quit the Game");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes only this dialog; game state and pending callbacks are left as they were.
                dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending runnable on this handler, both the ten-second cover and the 100 ms
        // scoring, so none of them touches views after destruction, then frees the four players.
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
}
