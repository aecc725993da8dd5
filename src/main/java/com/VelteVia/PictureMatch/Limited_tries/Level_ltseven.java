/*
 * Runs one round of a 20-tile picture-matching game with a limited number of tries, whose count
 * depends on the difficulty stored in shared preferences. onCreate builds the grid, shuffles ten
 * drawable pairs into imagesarrray and shows a start dialog. After its OK, every face is shown for
 * ten seconds, then turned down and the tiles unlocked. Each tap goes through method_flip_card,
 * which pairs two different tiles and, after a short delay, hands them to Method_Score_calculate
 * to compare them, count tries, hide or keep faces and detect the end. A finished board saves the
 * level's star rating and completion in preferences and opens the rating dialog, while running out
 * of tries opens a replay dialog; both restart through the same four-call sequence that resets the
 * shared counters.
 */
package com.VelteVia.PictureMatch.Limited_tries;

import android.content.Context;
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class Level_ltseven extends AppCompatActivity {

    /**
     * Holds the 20 tiles in row order, first row first; an index here is the same index used in
     * imagesarrray and stored in clickedimages_save.
     */
    protected ImageView[] iv;

    private ProgressBar progressBar;
    protected TextView tv_time, tv_mismatch;

    /**
     * Sound_right, Sound_wrong, Sound_timeout and Sound_finish are created in onCreate, played
     * only while the "sound" preference is false, and released in onDestroy.
     */
    protected MediaPlayer Sound_right, Sound_wrong, Sound_timeout, Sound_finish,Sound;

    protected ImageView iv_11, iv_12, iv_13, iv_14, iv_15;
    protected ImageView iv_21, iv_22, iv_23, iv_24, iv_25;
    protected ImageView iv_31, iv_32, iv_33, iv_34, iv_35;
    protected ImageView iv_41, iv_42, iv_43, iv_44, iv_45;

    /**
     * Drawable ids of ten pictures, each present twice; shuffled in place, so entry i is the face
     * of tile iv[i], and two tiles match when their ids here are equal.
     */
    protected Integer[] imagesarrray;
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * card_number is 1 while waiting for the first card of a pair and 2 while waiting for the
     * second; click_one and click_two are tile indices, first_card and second_card the drawable
     * ids at those indices.
     */
    protected int click_one, click_two, first_card, second_card, card_number = 1;
    private Handler handler;

    /**
     * tries counts down from the level's allowance and tries_used counts up; each scored pair
     * moves both by one, so on Easy their sum stays 24 within a game.
     */
    private int tries,tries_used = 0, mismatch_count;
    private String Level, string_wish;
    private JSONArray jsonArray1;
    private Vibrator vibrator;

    /**
     * Indices of matched tiles; its size reaching imagesarrray.length (20) is the win condition,
     * and tiles listed here stay face up and disabled.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<Integer>();
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard";
    private float star_rating = 0f;

    /**
     * This level's stored rating, read back from preferences; as a field it keeps the value of an
     * earlier completion in this activity until a later read succeeds.
     */
    private double Old_rt = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "picturematch" preferences supply the difficulty here and, later, the sound flag and
        // the stored ratings; a missing difficulty reads as "NULL".
        sp = getApplicationContext().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
        Level = sp.getString("Gamelevel", "NULL");
        setContentView(R.layout.level_seven);

        // method_findids must run before method_tries, which writes to tv_time and tv_mismatch.
        method_findids();
        method_tries();

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        imagesarrray = new Integer[]{R.drawable.crab, R.drawable.dolphin, R.drawable.frans, R.drawable.goldfish,
                R.drawable.fish, R.drawable.insider, R.drawable.natha, R.drawable.phita, R.drawable.snakefish,
                R.drawable.tatoyes, R.drawable.crab, R.drawable.dolphin, R.drawable.frans, R.drawable.goldfish,
                R.drawable.fish, R.drawable.insider, R.drawable.natha, R.drawable.phita,
                R.drawable.snakefish, R.drawable.tatoyes
        };

        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
        // This one editor is shared by every rating and completion write.
        editor = sp.edit();

        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);

        handler = new Handler();

        // iv can be built only after method_findids has filled the 20 fields; its order is the one
        // the tag loop below relies on.
        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_14, iv_15, iv_21, iv_22, iv_23, iv_24, iv_25, iv_31, iv_32, iv_33,
                iv_34, iv_35, iv_41, iv_42, iv_43, iv_44, iv_45};

        for (int i = 0; i < iv.length; i++) {
            // Each tile's tag is its index in iv and in imagesarrray. method_flip_card finds the
            // picture for a tap through this tag, so both arrays must hold 20 entries in the same
            // position order.
            iv[i].setTag(i);
        }
        // Shuffling comes before the start dialog, whose OK handler reads imagesarrray to show the
        // faces.
        method_shuffle_image();
        method_tostart_game();
    }

    /**
     * Sets the try allowance by difficulty: Easy 24, Normal 22, Hard 20. Against 10 pairs to find,
     * that leaves room for 14, 12 and 10 mismatches. A Level string matching none of the three
     * leaves tries and tries_used as they were. The method also refreshes both counters on screen,
     * so on replay it must run after method_instalise_values has zeroed mismatch_count.
     */
    public void method_tries() {
        if (Level.equals(LevelEcheck)) {
            tries = 24;
            tries_used = 0;
        } else if (Level.equals(LevelNcheck)) {
            tries = 22;
            tries_used = 0;
        } else if (Level.equals(LevelHcheck)) {
            tries = 20;
            tries_used = 0;
        }
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
    }

    public void method_shuffle_image() {

        // Arrays.asList is backed by the array, so shuffling the list reorders imagesarrray
        // itself.
        Collections.shuffle(Arrays.asList(imagesarrray));

        for (int i = 0; i < iv.length; i++) {

            final int finalM = i;
            // Setting a listener replaces any earlier one, so calling this again on replay does
            // not stack handlers; the tag passed on equals finalM, the tile's index.
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    method_flip_card(iv[finalM], (int) v.getTag());
                }
            });
        }
    }

    /**
     * Shows the modal start dialog. Its OK handler locks every tile, posts the level's ten-second
     * hide task, then turns all faces up from the current imagesarrray. Because it reads the array
     * at click time, a shuffle done after this call still decides which faces are shown.
     */
    public void method_tostart_game() {

        LayoutInflater layoutInflater = LayoutInflater.from(Level_ltseven.this);
        View promptView = layoutInflater.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alert = new AlertDialog.Builder(Level_ltseven.this).create();

        alert.setView(promptView);
        alert.setCancelable(false);
        // Consumes the back-key release, so with setCancelable(false) the dialog closes only
        // through its button.
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView title_text = promptView.findViewById(R.id.tvtitle);
        title_text.setTextColor(getResources().getColor(R.color.white));
        title_text.setText(" 10 sec to Concentration ");
        TextView tvmessage = promptView.findViewById(R.id.tvmessage);
        tvmessage.setText("Memories picture and match two same pictures.");

        Button button = promptView.findViewById(R.id.buttonok);
        button.setText(" Ok ");
        button.setAllCaps(false);
        button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiles are locked first, so nothing can be flipped during the ten-second preview.
                for (int j = 0; j < iv.length; j++) {
                    iv[j].setEnabled(false);
                }
                // Only these three level strings post the task that unlocks the tiles.
                if (Level.equals(LevelEcheck)) {
                    Method_easygame();
                } else if (Level.equals(LevelNcheck)) {
                    Method_normalgame();
                } else if (Level.equals(LevelHcheck)) {
                    Method_hardgame();
                }
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setImageResource(imagesarrray[k]);
                }
                alert.dismiss();
            }
        });
        promptView.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alert.show();

    }

    /**
     * Adds an always-shown item titled with the difficulty, next to the inflated menu; its action
     * view displays "Level 7-" plus the difficulty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        TextView tvaction = new TextView(this);
        tvaction.setText("Level 7-" + Level);
        tvaction.setTextColor(getResources().getColor(R.color.white));
        tvaction.setPadding(5, 0, 5, 0);
        tvaction.setTextSize(20);
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, 1, Level);
        item.setActionView(tvaction).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Only the hint item is handled here, with a toast; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.hint){
            Toast.makeText(this,"Coming soon ..",Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns every unmatched tile face down and enables all 20 tiles, matched ones included,
     * reversing the all-faces-up, all-locked state Method_hint sets.
     */
    public void Method_hint_backcall(){
        for(int i = 0;i<iv.length;i++){
            if(!clickedimages_save.contains(i)){
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);
        }
    }
    /**
     * Shows every face and disables every tile.
     */
    public void Method_hint(){
        for(int i = 0;i<iv.length;i++){
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }

    /**
     * Posts the end of the preview 10000 ms out: every tile is enabled and turned face down;
     * Normal and Hard post the same task with the same delay.
     */
    private void Method_easygame() {

        final Runnable runnable = new Runnable() {
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        };
        handler.postDelayed(runnable, 10000);
    }

    private void Method_normalgame() {
        final Runnable runnable = new Runnable() {
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        };
        handler.postDelayed(runnable,10000);
    }

    private void Method_hardgame() {
        final Runnable runnable = new Runnable() {
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        };
        handler.postDelayed(runnable,10000);
    }

    /**
     * Shows the out-of-tries dialog, playing the timeout sound unless muted. Yes restarts the game
     * inside this activity, and No opens MainActivity and finishes this one.
     */
    public void method_timeout() {

        if(!sp.getBoolean("sound", false)){
            Sound_timeout.start();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(Level_ltseven.this);
        View promptView = layoutInflater.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alert = new AlertDialog.Builder(Level_ltseven.this).create();
        alert.setView(promptView);
        alert.setCancelable(false);
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView title_text = promptView.findViewById(R.id.tvtitle);
        title_text.setTextColor(getResources().getColor(R.color.white));
        title_text.setText(" ! Tries Complited ! ");
        TextView tvmessage = promptView.findViewById(R.id.tvmessage);
        tvmessage.setText("Do you want play again ");

        Button button = promptView.findViewById(R.id.buttonok);
        button.setAllCaps(false);
        button.setText(" Yes ");
        button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the start dialog is shown first but reads imagesarrray only when
                // OK is tapped, after the shuffle; method_instalise_values zeroes mismatch_count
                // before method_tries displays it. card_number needs no reset, since every scored
                // pair leaves it at 1.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alert.dismiss();
            }
        });

        Button buttonclose = promptView.findViewById(R.id.buttonclose);
        buttonclose.setAllCaps(false);
        buttonclose.setText(" No ");
        promptView.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alert.dismiss();
                finish();
            }
        });
        alert.show();
    }

    /**
     * Resets only the per-game counters. tries and tries_used are reset by method_tries.
     */
    public void method_instalise_values() {
        mismatch_count = 0;
        clickedimages_save.clear();
    }

    /**
     * Turns the tapped tile face up and advances the pair state. A first tap stores the tile and
     * waits. Tapping the same tile again stays in state 2, so a scored pair always has two
     * different indices. Example: taps on tiles 3, 3 and then 8 score tiles 3 and 8.
     */
    public void method_flip_card(final ImageView imageView, final int position) {

        imageView.setImageResource(imagesarrray[position]);

        if (card_number == 1) {
            first_card = imagesarrray[position];
            card_number = 2;
            click_one = position;
            // The first tile stays tappable; a repeat tap on it lands in the click_one ==
            // click_two branch and changes nothing.
            imageView.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[position];
            click_two = position;

            if (click_one == click_two) {
                card_number = 2;
                imageView.setEnabled(true);
            } else if (click_one != click_two) {
                // A different tile completes the pair. The state returns to 1 and the whole grid
                // is locked, so no third card can be turned before scoring. Method_Score_calculate
                // re-enables the unmatched tiles when it ends, unless the tries have run out.
                card_number = 1;
                iv_11.setEnabled(false);
                iv_12.setEnabled(false);
                iv_13.setEnabled(false);
                iv_14.setEnabled(false);
                iv_15.setEnabled(false);
                iv_21.setEnabled(false);
                iv_22.setEnabled(false);
                iv_23.setEnabled(false);
                iv_24.setEnabled(false);
                iv_25.setEnabled(false);
                iv_31.setEnabled(false);
                iv_32.setEnabled(false);
                iv_33.setEnabled(false);
                iv_34.setEnabled(false);
                iv_35.setEnabled(false);
                iv_41.setEnabled(false);
                iv_42.setEnabled(false);
                iv_43.setEnabled(false);
                iv_44.setEnabled(false);
                iv_45.setEnabled(false);

                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Method_Score_calculate();
                    }
                };
                // Scoring waits 100 ms, so on a mismatch the second face stays visible that long
                // before Method_Score_calculate turns the unmatched tiles down.
                handler.postDelayed(runnable, 100);

            }
        }
    }

    /**
     * Scores the pair held in first_card and second_card, updates the counters and faces, then
     * either ends the game or unlocks the unmatched tiles. The win test sits inside the match
     * branch, so only a matching pair can complete the board.
     */
    private void Method_Score_calculate() {

        if (first_card == second_card) {

            // A match and a mismatch each cost one try. tries_used counts the tries used and is
            // shown in the completion dialog.
            tries--;
            tries_used++;

            if(!sp.getBoolean("sound", false)) {Sound_right.start();}
            // The guard on click_one keeps each index stored once. That way the size check below
            // is reached only when every tile has been matched.
            if (!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // The board is complete at 20 stored indices, that is, after 10 matches.
            if (clickedimages_save.size() == imagesarrray.length) {

                // Each difficulty keeps its own rating array (LTErating, LTNrating, LTHrating) and
                // its own completed-level set (LTElevel, LTNlevel, LTHlevel); the three branches
                // differ only in these keys.
                if(Level.equals(LevelEcheck)){
                    try {
                        // Index 6 of the stored array is read as this level's previous rating.
                        // When the array has six or fewer entries, getDouble(6) throws, the catch
                        // logs it, and Old_rt keeps its prior value.
                        jsonArray1 = new JSONArray(sp.getString("LTErating", "[]"));
                        for(int k = 0;k<jsonArray1.length();k++){
                            Old_rt = jsonArray1.getDouble(6);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    // A rating is written when none was found or the new one is higher. Example:
                    // six stored ratings, Old_rt 0.0 and New_rt 2.5, so 2.5 is appended and lands
                    // at index 6. With 2.0 stored there and New_rt 3.0, index 6 is replaced; with
                    // New_rt 1.5 nothing is written.
                    if (Old_rt == 0.0 || Old_rt < New_rt) {
                        ArrayList<Double> list = new ArrayList<Double>();
                        for(int h=0; h<jsonArray1.length(); h++){
                            try {
                                list.add(jsonArray1.getDouble(h));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(Old_rt == 0.0) {
                            list.add(New_rt);
                        }
                        else{
                            list.set(6,New_rt);
                        }
                        // List.toString produces "[a, b, ...]", which parses back as a JSON array
                        // on the next read.
                        editor.putString("LTErating", list.toString());
                        editor.commit();
                    }
                    // The stored set is copied into a new HashSet before "7" is added, so the
                    // instance getStringSet returned is not changed and a fresh one is written; a
                    // set that already holds "7" stays the same.
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("LTElevel",new HashSet<String>()));
                    CompletedLevelsset.add("7");
                    editor.putStringSet("LTElevel",CompletedLevelsset);
                    editor.commit();

                    Method_rating_dialog();
                }
                else if(Level.equals(LevelNcheck)){
                    try {
                        jsonArray1 = new JSONArray(sp.getString("LTNrating", "[]"));
                        for(int k = 0;k<jsonArray1.length();k++){
                            Old_rt = jsonArray1.getDouble(6);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0.0 || Old_rt < New_rt) {
                        ArrayList<Double> list = new ArrayList<Double>();
                        for(int h=0; h<jsonArray1.length(); h++){
                            try {
                                list.add(jsonArray1.getDouble(h));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(Old_rt == 0.0) {
                            list.add(New_rt);
                        }
                        else{
                            list.set(6,New_rt);
                        }
                        editor.putString("LTNrating", list.toString());
                        editor.commit();
                    }
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("LTNlevel",new HashSet<String>()));
                    CompletedLevelsset.add("7");
                    editor.putStringSet("LTNlevel",CompletedLevelsset);
                    editor.commit();

                    Method_rating_dialog();
                }
                else if(Level.equals(LevelHcheck)){
                    try {
                        jsonArray1 = new JSONArray(sp.getString("LTHrating", "[]"));
                        for(int k = 0;k<jsonArray1.length();k++){
                            Old_rt = jsonArray1.getDouble(6);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    if(Old_rt == 0.0 || Old_rt < New_rt){
                        ArrayList<Double> list = new ArrayList<Double>();
                        for(int h=0; h<jsonArray1.length(); h++){
                            try {
                                list.add(jsonArray1.getDouble(h));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(Old_rt == 0.0) {
                            list.add(New_rt);
                        }
                        else{
                            list.set(6,New_rt);
                        }
                        editor.putString("LTHrating", list.toString());
                        editor.commit();
                    }
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("LTHlevel",new HashSet<String>()));
                    CompletedLevelsset.add("7");
                    editor.putStringSet("LTHlevel",CompletedLevelsset);
                    editor.commit();

                    Method_rating_dialog();
                }
            }
        } else {

            // A mismatch costs a try and raises mismatch_count, which sets both the star rating
            // and the message shown on completion.
            if(!sp.getBoolean("sound", false)){ Sound_wrong.start(); }
            mismatch_count++;
            tries--;
            tries_used++;

            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Every unmatched tile is turned face down, which hides both faces of the failed pair.
            for (int i = 0; i < iv.length; i++) {
                if (!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        tv_time.setText("Tries : " + tries);
        // This check runs after the current pair is scored. The dialog appears as soon as tries
        // reaches zero with the board not complete, and the grid stays locked; a pair that
        // completes the board on the last try still wins.
        if (tries <= 0 && clickedimages_save.size() != imagesarrray.length) {
            method_timeout();
            return;
        }
        // Matched tiles stay disabled; after a win every index is stored, so this loop enables
        // nothing.
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);
            }
        }
    }

    /**
     * Marks a completed board with sound (unless muted) and a 250 ms vibration, then shows a modal
     * dialog with the message and stars for mismatch_count and the tries used. Next opens
     * Level_lteight, Play again restarts in place and Home opens MainActivity; Next and Home also
     * finish this activity.
     */
    private void Method_rating_dialog() {
        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        // VibrationEffect exists from API 26 (O); older devices take the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(Level_ltseven.this);
        View promptView = layoutInflater.inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alert = new AlertDialog.Builder(Level_ltseven.this).create();

        alert.setView(promptView);
        alert.setCancelable(false);
        // Clears the default dialog background, so only the inflated layout is drawn.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView tvwish = promptView.findViewById(R.id.tvwish);
        tvwish.setText(method_wish(mismatch_count));

        RatingBar ratingBar = promptView.findViewById(R.id.ratingbar);
        // Recomputes the same rating that Method_Score_calculate compared and stored.
        ratingBar.setRating(rating_values(mismatch_count));

        TextView tvlevel = promptView.findViewById(R.id.tvlevel);
        tvlevel.setText(" Level 7 Completed. \nwith in " + tries_used + " Tries");

        TextView mismatchcount = promptView.findViewById(R.id.tvmismatchdisp);
        mismatchcount.setText("Mismatch count : " + String.valueOf(mismatch_count));

        promptView.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_ltseven.this, Level_lteight.class));
                alert.dismiss();
                finish();
            }
        });
        promptView.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same restart sequence, in the same order, as the timeout dialog's Yes button.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alert.dismiss();
            }
        });
        promptView.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_ltseven.this, MainActivity.class));
                alert.dismiss();
                finish();
            }
        });
        alert.show();
    }

    /**
     * Maps a mismatch count to a message by thresholds; every int falls into one branch, so the
     * returned string is always set. Example: 5 mismatches fail the <= 4 test and pass <= 6,
     * giving "! Genius !".
     */
    public String method_wish(int miss) {

        if (miss <= 1) {
            string_wish = "! Outstanding !";
        } else if (miss <= 2) {
            string_wish = "! Brilliant !";
        } else if (miss <= 3) {
            string_wish = "! Marvelous !";
        } else if (miss <= 4) {
            string_wish = "! Fantastic !";
        } else if (miss <= 6) {
            string_wish = "! Genius !";
        } else if (miss <= 8) {
            string_wish = "! Tremendous !";
        } else if (miss <= 10) {
            string_wish = "! Keep it up !";
        } else if (miss <= 12) {
            string_wish = "! Superb !";
        } else if (miss >= 13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * Turns mismatches into stars in half-star steps, from 3 for up to 3 mismatches down to 0.5
     * for 12 or more; every int falls into a branch. Example: 9 mismatches give 1.5. Hard allows
     * at most 10 mismatches in a win, so its rating is at least 1.
     */
    public float rating_values(int miss) {
        if (miss <= 3) {
            star_rating = 3f;
        } else if (miss <= 5) {
            star_rating = 2.5f;
        } else if (miss <= 7) {
            star_rating = 2f;
        } else if (miss <= 9) {
            star_rating = 1.5f;
        } else if (miss <= 11) {
            star_rating = 1f;
        } else if (miss >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    /**
     * Binds the counters and the 4x5 grid; field iv_rc is row r, column c, taken from the id
     * imageview7rc.
     */
    public void method_findids() {

        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

        iv_11 = findViewById(R.id.imageview711);
        iv_12 = findViewById(R.id.imageview712);
        iv_13 = findViewById(R.id.imageview713);
        iv_14 = findViewById(R.id.imageview714);
        iv_15 = findViewById(R.id.imageview715);

        iv_21 = findViewById(R.id.imageview721);
        iv_22 = findViewById(R.id.imageview722);
        iv_23 = findViewById(R.id.imageview723);
        iv_24 = findViewById(R.id.imageview724);
        iv_25 = findViewById(R.id.imageview725);

        iv_31 = findViewById(R.id.imageview731);
        iv_32 = findViewById(R.id.imageview732);
        iv_33 = findViewById(R.id.imageview733);
        iv_34 = findViewById(R.id.imageview734);
        iv_35 = findViewById(R.id.imageview735);

        iv_41 = findViewById(R.id.imageview741);
        iv_42 = findViewById(R.id.imageview742);
        iv_43 = findViewById(R.id.imageview743);
        iv_44 = findViewById(R.id.imageview744);
        iv_45 = findViewById(R.id.imageview745);
    }

    /**
     * Replaces the default back action with a confirmation; super is not called, so back alone
     * never finishes the activity. Yes opens MainActivity and finishes, and No only closes the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Level_ltseven.this);
        alertbuilder.setTitle("EXIT ?");
        alertbuilder.setMessage("Are you sure you want to quit the Game");
        alertbuilder.setCancelable(false);
        alertbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                finish();
            }
        });

        alertbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertbuilder.create().show();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending task on handler, so neither the
     * ten-second preview end nor the 100 ms scoring step can run after the activity is gone; the
     * players are released after that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
}
