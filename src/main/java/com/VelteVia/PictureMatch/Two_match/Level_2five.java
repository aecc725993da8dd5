/*
 * Runs one level of a picture memory game on a four-by-four grid of sixteen image views. onCreate
 * picks a sixteen-entry drawable list from the stored game pack, shuffles it and shows a start
 * dialog. Pressing Ok reveals every picture, starts a one-second timer thread for the stored
 * difficulty, and five seconds later turns the cards face down and enables them. Taps go through
 * method_flip_card, which holds the first pick and, on a second tap of a different card, disables
 * the grid and hands the pair to Method_Score_calculate. Matches extend the time limit and are
 * recorded in clickedimages_save. When every index is recorded, the rating and level completion
 * are written to SharedPreferences and a result dialog offers the next level, a replay or home.
 */
package com.VelteVia.PictureMatch.Two_match;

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

/**
 * Timer state (progresStatus, running, decrement, hint_boolen) is written by a background thread
 * and by UI callbacks, and is read on the main thread through posts to handler.
 */
public class Level_2five extends AppCompatActivity {

    /**
     * Selection state: 1 means no card is held, 2 means a first card is held and the next
     * different tap completes a pair.
     */
    protected int card_number = 1;
    protected SharedPreferences sp;
    private String pack_name;
    /**
     * first_card and second_card hold the drawable ids of the two picks. click_one and click_two
     * hold their grid indices 0 to 15, which are also the view tags.
     */
    protected int first_card, second_card, click_one, click_two;
    protected ImageView iv[];
    /**
     * progresStatus starts at 5 for the preview countdown down to rprogressmin 0, then counts up
     * one per second toward the level's limit. Each match raises the normal and hard limits by 5.
     */
    private int progresStatus = 5, progressmaxeasy = 120, progressmaxnormal = 20, progressmaxhard = 10, rprogressmin = 0;
    /**
     * Gates the timer loop. It is cleared on completion, timeout, exit and destroy, and the loop
     * sees the change on its next pass.
     */
    private boolean running = false;
    /**
     * decrement is true during the preview countdown. The count-up advances only while hint_boolen
     * is true, so clearing it pauses the clock.
     */
    private boolean decrement = true, hint_boolen = true;
    /**
     * Sixteen drawable ids indexed by grid position after shuffling. Each id appears exactly
     * twice, so a pair is found by id equality.
     */
    protected Integer[] imagesarrray;
    /**
     * Grid indices of matched cards, added two at a time. It reaches imagesarrray.length, 16, when
     * all eight pairs are found.
     */
    protected ArrayList <Integer> clickedimages_save = new ArrayList<>();
    private Handler handler;
    private String Level;
    private String LevelEcheck = "Easy";
    private String LevelNcheck = "Normal";
    private String LevelHcheck = "Hard";
    private SharedPreferences.Editor editor;
    protected TextView tv_time, tv_mismatch;
    /**
     * onCreate fills imagesarrray only when the stored "Gamepack" equals one of these two names.
     */
    private String two_match = "Two match";
    private String mirror_match = "Mirror match";

    /**
     * Row-column named cells, gathered into iv in row-major order, so iv_11 is index 0 and iv_44
     * is index 15.
     */
    protected ImageView iv_11, iv_12, iv_13, iv_14,
            iv_21, iv_22, iv_23, iv_24,
            iv_31, iv_32, iv_33, iv_34,
            iv_41, iv_42, iv_43, iv_44;
    /**
     * The four players created in onCreate are each released in onDestroy.
     */
    protected MediaPlayer Sound, Sound_right, Sound_wrong, Sound_timeout, Sound_finish;
    private ProgressBar progressBar;
    private Vibrator vibrator;
    /**
     * Failed pairs in this round. It drives the wish text, the star rating and the stored best
     * rating.
     */
    private int mismatch_count;
    private String string_wish;
    private float star_rating= 0.0f;
    /**
     * Rating previously stored for this level, read from index 4 of the stored JSON array; 0 means
     * none was read.
     */
    private double Old_rt = 0;
    private JSONArray jsonArray1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "Gamepack", "Gamelevel" and "sound" from this file and writes the rating and
        // completed-level entries back to it.
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        pack_name = sp.getString("Gamepack", null);
        setContentView(R.layout.level_five);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        if (two_match.equals(pack_name)) {
            imagesarrray = new Integer[]{
                    R.drawable.birds, R.drawable.chicken, R.drawable.crow, R.drawable.flamingo, R.drawable.duck, R.drawable.egale, R.drawable.parrot, R.drawable.peacock,
                    R.drawable.birds, R.drawable.chicken, R.drawable.crow, R.drawable.flamingo, R.drawable.duck, R.drawable.egale, R.drawable.parrot, R.drawable.peacock
            };
        }else if (mirror_match.equals(pack_name)){
            // Four pictures and their mirrored drawings, each present twice. Because comparison is
            // by drawable id, a picture pairs only with its identical copy, never with its mirror.
            imagesarrray = new Integer[]{
                    R.drawable.birds, R.drawable.chicken,  R.drawable.egale, R.drawable.parrot,
                    R.drawable.birds, R.drawable.chicken,  R.drawable.egale, R.drawable.parrot,
                    R.drawable.birdsmirror, R.drawable.chickenmirror, R.drawable.egalemirror, R.drawable.parrotmirror,
                    R.drawable.birdsmirror, R.drawable.chickenmirror, R.drawable.egalemirror, R.drawable.parrotmirror
            };
        }

        // Must run after setContentView and before the visibility calls and the iv array below,
        // which all read the fields it fills.
        method_findids();
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);

        editor = sp.edit();
        // Expected to be "Easy", "Normal" or "Hard". With the default "NULL", Ok starts no timer
        // and schedules no flip-down, so the cards stay disabled.
        Level = sp.getString("Gamelevel", "NULL");
        Sound_right = MediaPlayer.create(Level_2five.this, R.raw.right);
        Sound_wrong = MediaPlayer.create(Level_2five.this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(Level_2five.this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(Level_2five.this, R.raw.clapping);
        handler = new Handler();
        // Built only after method_findids so it holds the found views rather than nulls.
        iv = new ImageView[]{
                iv_11, iv_12, iv_13, iv_14,
                iv_21, iv_22, iv_23, iv_24,
                iv_31, iv_32, iv_33, iv_34,
                iv_41, iv_42, iv_43, iv_44
        };

        for (int i = 0; i < iv.length; i++) {
            // The tag equals the index, so a click can look up its own picture in imagesarrray.
            iv[i].setTag(i);
        }

        // Shuffling before the start dialog means Ok reveals the shuffled order that the clicks
        // later use.
        method_shuffle_image();
        method_tostart_game();
    }

    public void method_shuffle_image() {
        // Arrays.asList returns a fixed-size view backed by the array, so shuffling the list
        // reorders imagesarrray itself.
        List<Integer> numbers = Arrays.asList(imagesarrray);
        Collections.shuffle(numbers);

        for (int i = 0; i < iv.length; i++) {
            final int finalM = i;
            // Listeners are set again on every replay, replacing the earlier ones, and each passes
            // its own view and tag to method_flip_card.
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    method_flip_card(iv[finalM], (int) v.getTag());
                }
            });
        }
    }

    public void method_tostart_game(){
        final View dialogview = LayoutInflater.from(Level_2five.this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(Level_2five.this).create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        // Consumes the release of the back key so the non-cancelable dialog stays open; other keys
        // are not consumed.
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });
        TextView tvtitle = dialogview.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 5 sec to Concentration ");
        TextView tvmessage = dialogview.findViewById(R.id.tvmessage);
        tvmessage.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        final Button button = dialogview.findViewById(R.id.buttonok);
            button.setText(" Ok ");
            button.setAllCaps(false);
            // A view's findViewById matches its own id, so this returns the button itself.
            button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cards stay disabled through the preview so taps cannot flip anything before the
                // delayed runnable hides the faces.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(false);
                }
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // Each branch starts one timer thread and schedules the 5000 ms flip-down. Only
                // normal and hard show the progress bar.
                if (Level.equals(LevelEcheck)) {
                    tv_time.setVisibility(View.VISIBLE);
                    Method_easygame();
                } else if (Level.equals(LevelNcheck)) {
                    progressBar.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    Method_normalgame();
                } else if (Level.equals(LevelHcheck)) {
                    progressBar.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    Method_hardgame();
                }

                // Reveal all pictures for the preview period
                for (int i = 0; i < iv.length; i++) {
                    // Shown at once on the main thread and hidden 5000 ms later, matching the five
                    // one-second steps of the countdown from 5 to 0.
                    iv[i].setImageResource(imagesarrray[i]);

                }
                alertdialog.dismiss();
            }
        });
            // The close button is hidden, so Ok is the only way out of the start dialog.
            final Button buttonclose = dialogview.findViewById(R.id.buttonclose);
            buttonclose.setVisibility(View.INVISIBLE);
            alertdialog.show();
        }

@Override
public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.option_menu, menu);
        TextView tv = new TextView(this);
        // Shows the level number and the stored difficulty.
        tv.setText("Level 5" + "-" + Level);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5, 0, 5, 0);
        tv.setTextSize(20f);
        // The text view stands in as an always-shown action view, so the item's own title is not
        // displayed.
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(tv).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
        }

@Override
public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

        // The hint item only shows a toast.
        case R.id.hint:
        Toast.makeText(Level_2five.this, "Coming soon ..", Toast.LENGTH_SHORT).show();

        return true;
        }
        return super.onOptionsItemSelected(item);
        }

/**
 * Turns unmatched cards face down, enables the grid and sets hint_boolen so the count-up resumes.
 */
public void Method_hint_backcall() {
        for (int i = 0; i < iv.length; i++) {
        if (clickedimages_save.contains(i)) {

        } else {
        iv[i].setImageResource(R.drawable.image_shape);
        }
        iv[i].setEnabled(true);
        }
        hint_boolen = true;
        }

/**
 * Shows every face and disables the grid. Clearing hint_boolen stops the count-up but leaves an
 * unfinished preview countdown running.
 */
public void Method_hint() {
        hint_boolen = false;
        for (int i = 0; i < iv.length; i++) {
        iv[i].setImageResource(imagesarrray[i]);
        iv[i].setEnabled(false);
        }

        }

private void Method_easygame() {

        // The easy loop only updates the text and never calls method_timeout. It ends when running
        // is cleared or progresStatus reaches progressmaxeasy.
        new Thread(new Runnable() {
    @Override
    public void run() {
        running = true;
        // Count the preview seconds down to the minimum, then count play time up
        while (running && progresStatus < progressmaxeasy) {
            // Trace from 5: the ticks give 4, 3, 2, 1, 0, and on reaching 0 decrement turns false,
            // so later ticks take the count-up branch.
            if (decrement && progresStatus > rprogressmin) {
                progresStatus--;
                if (progresStatus == rprogressmin) {
                    decrement = false;
                }
            } else if (hint_boolen) {
                if (progresStatus <= progressmaxeasy)
                    progresStatus++;
            }

            // Views may only be touched on the main thread, so each tick posts its display update
            // through handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The easy display pairs the count with a fixed "/0" rather than a limit.
                    tv_time.setText("Time : " + progresStatus + "/" + 0);
                }
            });

            try {
                // One step per second. An interrupt is printed and the loop simply carries on.
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}).start();

        // Runs on the main thread after 5000 ms, hiding every face and enabling every card for
        // play.
        handler.postDelayed(new Runnable() {
@Override
public void run() {
        for (int i = 0; i < iv.length; i++) {
        iv[i].setEnabled(true);
        iv[i].setImageResource(R.drawable.image_shape);
        }
        }
        }, 5000);
        }

private void Method_normalgame() {

        new Thread(new Runnable() {
    @Override
    public void run() {
        running = true;
        // The limit is re-read on each pass, so the +5 added on a match extends a game already
        // running.
        while (running && progresStatus < progressmaxnormal) {
            if (decrement && progresStatus > rprogressmin) {
                progresStatus--;
                if (progresStatus == rprogressmin) {
                    decrement = false;
                }
            } else if (hint_boolen) {
                if (progresStatus <= progressmaxnormal)
                    progresStatus++;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Computed on the main thread from the current limit and count, which may have
                    // changed since the tick that posted it.
                    int time_left = progressmaxnormal - progresStatus;
                    // Red during the preview countdown below 5 or when fewer than 5 seconds
                    // remain; e.g. limit 20 at 16 seconds gives time_left = 4, so red. Since && binds
                    // tighter than ||, the test is (decrement && progresStatus < 5) || time_left < 5.
                    if (decrement && progresStatus < 5 || time_left < 5) {
                        progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);

                    } else
                        progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                    // The max is set on every tick because a match raises progressmaxnormal during
                    // play.
                    progressBar.setMax(progressmaxnormal);
                    progressBar.setProgress(progresStatus);
                    tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                    // Example: with the limit at 20, the tick that shows 20 ends the game.
                    // Clearing running stops the loop after its sleep, and method_timeout shows
                    // the dialog.
                    if (progresStatus >= progressmaxnormal) {
                        running = false;
                        method_timeout();
                    }
                }
            });

            try {
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}).start();

        handler.postDelayed(new Runnable() {
@Override
public void run() {
        for (int i = 0; i < iv.length; i++) {
        iv[i].setEnabled(true);
        iv[i].setImageResource(R.drawable.image_shape);
        }
        }
        }, 5000);
        }

private void Method_hardgame() {

        new Thread(new Runnable() {
    @Override
    public void run() {
        running = true;
        // Unlike normal, the loop uses <=, so it makes one more pass at the limit; the timeout
        // check still fires at >= progressmaxhard.
        while (running && progresStatus <= progressmaxhard) {
            if (decrement && progresStatus > rprogressmin) {
                progresStatus--;
                if (progresStatus == rprogressmin) {
                    decrement = false;
                }
            } else if (hint_boolen) {
                if (progresStatus <= progressmaxhard)
                    progresStatus++;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int time_left = progressmaxhard - progresStatus;
                    // With limit 10, the preview values 4 to 0 show red, count-up values 1 to 5
                    // leave 9 to 5 seconds and show white, and 6 onward leaves fewer than 5 and
                    // shows red.
                    if (decrement && progresStatus < 5 || time_left < 5) {
                        progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);

                    } else
                        progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                    progressBar.setMax(progressmaxhard);
                    progressBar.setProgress(progresStatus);
                    tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                    if (progresStatus >= progressmaxhard) {
                        running = false;
                        method_timeout();
                    }
                }
            });

            try {
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}).start();

        handler.postDelayed(new Runnable() {
@Override
public void run() {
        for (int i = 0; i < iv.length; i++) {
        iv[i].setEnabled(true);
        iv[i].setImageResource(R.drawable.image_shape);
        }
        }
        }, 5000);
        }


/**
 * Plays the timeout sound only when the stored "sound" flag is false or absent. The same test
 * gates every sound here, so a true flag mutes them.
 */
public void method_timeout() {

    if(sp.getBoolean("sound", false))
    {
    }else {
        Sound_timeout.start();
    }
        final View dialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
@Override
public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
        }
        });
        TextView tvtitle = dialogview.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" ! TIME OUT ! ");
        TextView tvmessage = dialogview.findViewById(R.id.tvmessage);
        tvmessage.setText("Do you want play again ");
        final Button button = dialogview.findViewById(R.id.buttonok);
        button.setAllCaps(false);
        button.setText(" Yes ");
        button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {

        // Replay order: reset counters and limits, reshuffle and reattach listeners, then show the
        // start dialog, whose Ok starts a new timer thread that sets running again.
        method_instalise_values();
        method_shuffle_image();
        method_tostart_game();
        alertdialog.dismiss();

        }
        });
        final Button buttonclose = dialogview.findViewById(R.id.buttonclose);
        buttonclose.setAllCaps(false);
        buttonclose.setText(" No ");
        buttonclose.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        // No returns to MainActivity and finishes this screen.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        alertdialog.dismiss();
        finish();
        }
        });
        alertdialog.show();

        }

/**
 * Resets state for a replay. The limits set here are normal 20 and hard 10, the same as the field
 * defaults on first launch.
 */
public void method_instalise_values() {
        decrement = true;
        progresStatus = 5;
        progressmaxeasy = 120;
        progressmaxnormal = 20;
        progressmaxhard = 10;
        mismatch_count = 0;
        clickedimages_save.clear();
        card_number = 1;
        }

/**
 * The parameter click_one shadows the field, so this.click_one is the stored first index and
 * click_one is the tapped one.
 */
public void method_flip_card(ImageView iv, int click_one) {
        // The tapped face is shown immediately, before any pair logic.
        iv.setImageResource(imagesarrray[click_one]);
        if (card_number == 1) {

        // Holds the first pick and leaves the card enabled, so tapping it again reaches the
        // equal-index check.
        first_card = imagesarrray[click_one];
        card_number = 2;
        this.click_one = click_one;
        iv.setEnabled(true);
        }
        else if (card_number == 2) {

        second_card = imagesarrray[click_one];
        this.click_two = click_one;

        // Tapping the held card again, e.g. index 7 then 7, keeps card_number at 2 and waits for a
        // different card, so one card cannot form a pair.
        if (this.click_one == this.click_two) {
        card_number = 2;
        iv.setEnabled(true);

        }
        // Disabling every card blocks a third tap until Method_Score_calculate re-enables the
        // unmatched ones. The 100 ms delay lets the second picture show before a mismatch hides it.
        if (this.click_one != this.click_two) {
        card_number = 1;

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

        handler.postDelayed(new Runnable() {
@Override
public void run() {

        Method_Score_calculate();

        }
        }, 100);
        }

        }
        }

/**
 * Compares the two picked drawable ids. A match adds time, records both indices, and on the last
 * pair saves the rating and marks level 5 done. A mismatch is counted and unmatched cards turn
 * face down again. Unmatched cards are re-enabled either way.
 */
private void Method_Score_calculate() {

        // Equal drawable ids means the two picks are the two copies of one picture.
        if (first_card == second_card) {

        // Both limits grow by 5 per match whatever the level. Easy's limit is left unchanged.
        progressmaxnormal = progressmaxnormal + 5;
        progressmaxhard = progressmaxhard + 5;

        if(sp.getBoolean("sound", false))
        {
        }else { Sound_right.start();}


        // Adds both indices only when the first is not already recorded, e.g. a match at 3 and 9
        // appends 3 then 9.
        if (clickedimages_save.contains(click_one)) {

        } else {
        clickedimages_save.add(click_one);
        clickedimages_save.add(click_two);
        }

        // Sixteen recorded indices means all eight pairs are found and the level is complete.
        if (clickedimages_save.size() == imagesarrray.length) {

        // Stops the timer loop so the count stays at the completion time.
        running = false;

        if (Level.equals(LevelEcheck)){

            if (two_match.equals(pack_name)){
                try {
                    // The key joins the pack prefix, the level letter and "rating". The stored
                    // value is a JSON array of numbers, defaulting to "[]".
                    jsonArray1 = new JSONArray(sp.getString("2MErating", "[]"));

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        // getDouble(4) throws JSONException when the array has fewer than five
                        // entries. The catch prints it, and Old_rt keeps its earlier value; an
                        // empty array skips the loop.
                        Old_rt = jsonArray1.getDouble(4);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Converts the mismatch count to stars, e.g. 4 mismatches give 2.5.
                double new_rt= rating_values(mismatch_count);

                // Writes when no rating was read or the new one is higher, e.g. stored 2.0 and new
                // 2.5 writes; stored 3.0 and new 2.5 does not.
                if (Old_rt == 0 || Old_rt < new_rt) {

                    List<Double> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        try {
                            list.add(jsonArray1.getDouble(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // With none read, the rating is appended at the end, landing at index 4 only
                    // when four entries were already stored. Otherwise index 4 is overwritten.
                    if(Old_rt==0) {
                        list.add(new_rt);
                    }else list.set(4, new_rt);

                    // List.toString yields "[a, b, ...]", which JSONArray parses back on the next
                    // read.
                    editor.putString("2MErating",  list.toString());
                    // commit writes synchronously before the dialog appears.
                    editor.commit();
                }

                // The set from getStringSet must not be modified in place, so a copy is edited and
                // stored.
                Set<String> set = new HashSet<String>(sp.getStringSet("2MElevel", new HashSet<String>()));
                // Marks level 5 as completed for this pack and difficulty. Adding it again leaves
                // the set unchanged.
                set.add("5");

                editor.putStringSet("2MElevel", set);
                editor.commit();

                // Shown only after the rating and level entries are written.
                Method_rating_dialog();

            }else if (mirror_match.equals(pack_name)){


                try {
                    // Same steps as the two-match branch, using the mirror-pack easy keys.
                    jsonArray1 = new JSONArray(sp.getString("MMErating", "[]"));

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        Old_rt = jsonArray1.getDouble(4);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                double new_rt= rating_values(mismatch_count);

                if (Old_rt == 0 || Old_rt < new_rt) {

                    List<Double> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        try {
                            list.add(jsonArray1.getDouble(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(Old_rt==0) {
                        list.add(new_rt);
                    }else list.set(4, new_rt);

                    editor.putString("MMErating",  list.toString());
                    editor.commit();
                }

                Set<String> set = new HashSet<String>(sp.getStringSet("MMElevel", new HashSet<String>()));
                set.add("5");

                editor.putStringSet("MMElevel", set);
                editor.commit();

                Method_rating_dialog();
            }

        }else  if (Level.equals(LevelNcheck)){
            if (two_match.equals(pack_name)){

                try {
                    // Same steps, using the two-match normal keys.
                    jsonArray1 = new JSONArray(sp.getString("2MNrating", "[]"));

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        Old_rt = jsonArray1.getDouble(4);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                double new_rt= rating_values(mismatch_count);

                if (Old_rt == 0 || Old_rt < new_rt) {

                    List<Double> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        try {
                            list.add(jsonArray1.getDouble(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(Old_rt==0) {
                        list.add(new_rt);
                    }else list.set(4, new_rt);

                    editor.putString("2MNrating",  list.toString());
                    editor.commit();
                }

                Set<String> set = new HashSet<String>(sp.getStringSet("2MNlevel", new HashSet<String>()));
                set.add("5");

                editor.putStringSet("2MNlevel", set);
                editor.commit();

                Method_rating_dialog();

            }else if (mirror_match.equals(pack_name)){
                try {
                    // Same steps, using the mirror-pack normal keys.
                    jsonArray1 = new JSONArray(sp.getString("MMNrating", "[]"));

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        Old_rt = jsonArray1.getDouble(4);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                double new_rt= rating_values(mismatch_count);

                if (Old_rt == 0 || Old_rt < new_rt) {

                    List<Double> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        try {
                            list.add(jsonArray1.getDouble(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(Old_rt==0) {
                        list.add(new_rt);
                    }else list.set(4, new_rt);

                    editor.putString("MMNrating",  list.toString());
                    editor.commit();
                }

                Set<String> set = new HashSet<String>(sp.getStringSet("MMNlevel", new HashSet<String>()));
                set.add("5");

                editor.putStringSet("MMNlevel", set);
                editor.commit();

                Method_rating_dialog();
            }
        }else if (Level.equals(LevelHcheck)){

            if (two_match.equals(pack_name)){
                try {
                    // Same steps, using the two-match hard keys.
                    jsonArray1 = new JSONArray(sp.getString("2MHrating", "[]"));

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        Old_rt = jsonArray1.getDouble(4);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                double new_rt= rating_values(mismatch_count);

                if (Old_rt == 0 || Old_rt < new_rt) {

                    List<Double> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        try {
                            list.add(jsonArray1.getDouble(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(Old_rt==0) {
                        list.add(new_rt);
                    }else list.set(4, new_rt);

                    editor.putString("2MHrating",  list.toString());
                    editor.commit();
                }

                Set<String> set = new HashSet<String>(sp.getStringSet("2MHlevel", new HashSet<String>()));
                set.add("5");

                editor.putStringSet("2MHlevel", set);
                editor.commit();

                Method_rating_dialog();

            }else if (mirror_match.equals(pack_name)){

                try {
                    // Same steps, using the mirror-pack hard keys.
                    jsonArray1 = new JSONArray(sp.getString("MMHrating", "[]"));

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        Old_rt = jsonArray1.getDouble(4);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                double new_rt= rating_values(mismatch_count);

                if (Old_rt == 0 || Old_rt < new_rt) {

                    List<Double> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        try {
                            list.add(jsonArray1.getDouble(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(Old_rt==0) {
                        list.add(new_rt);
                    }else list.set(4, new_rt);

                    editor.putString("MMHrating",  list.toString());
                    editor.commit();
                }

                Set<String> set = new HashSet<String>(sp.getStringSet("MMHlevel", new HashSet<String>()));
                set.add("5");

                editor.putStringSet("MMHlevel", set);
                editor.commit();

                Method_rating_dialog();
            }
        }

        }

        } else {
        if(sp.getBoolean("sound", false))
        {
        }else {
        Sound_wrong.start();
        }

        // The new count is shown at once and later feeds the rating and wish text.
        mismatch_count = mismatch_count + 1;
        tv_mismatch.setText(" Mismatch : " + mismatch_count);

        // Hides every unmatched face, including the two just picked. Matched cards keep their
        // pictures.
        for (int i = 0; i < iv.length; i++) {

        if (clickedimages_save.contains(i)) {

        } else {
        iv[i].setImageResource(R.drawable.image_shape);
        }

        }
        }

        // Runs after both branches. Matched cards were disabled by method_flip_card and stay
        // disabled, while all others become tappable again.
        for (int i = 0; i < iv.length; i++) {
        if (!clickedimages_save.contains(i)) {
        iv[i].setEnabled(true);
        }
        }

        }

private void Method_rating_dialog() {

        if(sp.getBoolean("sound", false))
        {
        }else { Sound_finish.start();}

        // VibrationEffect needs API 26; older devices use the plain duration call for the same 250
        // ms.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
        vibrator.vibrate(250);
        }

        final View dialogview = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        // A transparent window background lets the layout's own background show around the dialog
        // content.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
@Override
public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
        }
        });

        TextView tvwish = dialogview.findViewById(R.id.tvwish);
        tvwish.setText(method_wish(mismatch_count));

        RatingBar ratingbar2 = dialogview.findViewById(R.id.ratingbar);
        ratingbar2.setRating(rating_values(mismatch_count));

        TextView tvlevel = dialogview.findViewById(R.id.tvlevel);
        // progresStatus at completion is the count-up seconds since the preview ended.
        tvlevel.setText(" Level 5 Completed. \nwith in " + progresStatus + " sec.");

        TextView tvmismatch = dialogview.findViewById(R.id.tvmismatchdisp);
        tvmismatch.setText("Mismatch count : " + String.valueOf(mismatch_count));

final TextView rate_no = dialogview.findViewById(R.id.tvnext);
        rate_no.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        // Next starts Level_2six and finishes this activity.
        startActivity(new Intent(Level_2five.this,Level_2six.class));
        alertdialog.dismiss();
        finish();
        }
        });

final TextView rate_replay = dialogview.findViewById(R.id.tvplayagain);
        rate_replay.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        // Replay uses the same reset, shuffle and start sequence as the timeout dialog's Yes.
        method_instalise_values();
        method_shuffle_image();
        method_tostart_game();
        alertdialog.dismiss();
        }
        });

final TextView rate_cancel = dialogview.findViewById(R.id.tvhome);
        rate_cancel.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        startActivity(new Intent(Level_2five.this,MainActivity.class));
        alertdialog.dismiss();
        finish();
        }
        });

        alertdialog.show();

        }

/**
 * Maps mismatches to praise text, e.g. 0 or 1 gives "Outstanding", 5 gives "Genius" and 13 or more
 * gives "Well Done". The branches cover every int, so a string is always set.
 */
public String method_wish(int misscount) {

        if (misscount <= 1) {
        string_wish = "! Outstanding !";
        } else if (misscount <= 2) {
        string_wish = "! Brilliant !";
        } else if (misscount <= 3) {
        string_wish = "! Marvelous !";
        } else if (misscount <= 4) {
        string_wish = "! Fantastic !";
        } else if (misscount <= 6) {
        string_wish = "! Genius !";
        } else if (misscount <= 8) {
        string_wish = "! Tremendous !";
        } else if (misscount <= 10) {
        string_wish = "! Keep it up !";
        } else if (misscount <= 12) {
        string_wish = "! Superb !";
        } else if (misscount >= 13) {
        string_wish = "! Well Done !";
        }
        return string_wish;

        }

/**
 * Maps mismatches to half-star steps: 0 to 3 give 3.0, 6 gives 2.0, 12 or more give 0.5. Every int
 * falls in some branch.
 */
public float rating_values(int misscount) {

        if (misscount <= 3) {
        star_rating = 3.0f;
        } else if (misscount <= 5) {
        star_rating = 2.5f;
        } else if (misscount <= 7) {
        star_rating = 2.0f;
        } else if (misscount <= 9) {
        star_rating = 1.5f;
        } else if (misscount <= 11) {
        star_rating = 1.0f;
        } else if (misscount >= 12) {
        star_rating = 0.5f;
        }
        return star_rating;

        }

/**
 * Looks ids up in the level_five layout, so it must run after setContentView.
 */
public void method_findids() {

        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        iv_11 = findViewById(R.id.imageview11);
        iv_12 = findViewById(R.id.imageview12);
        iv_13 = findViewById(R.id.imageview13);
        iv_14 = findViewById(R.id.imageview14);

        iv_21 = findViewById(R.id.imageview21);
        iv_22 = findViewById(R.id.imageview22);
        iv_23 = findViewById(R.id.imageview23);
        iv_24 = findViewById(R.id.imageview24);

        iv_31 = findViewById(R.id.imageview31);
        iv_32 = findViewById(R.id.imageview32);
        iv_33 = findViewById(R.id.imageview33);
        iv_34 = findViewById(R.id.imageview34);

        iv_41 = findViewById(R.id.imageview41);
        iv_42 = findViewById(R.id.imageview42);
        iv_43 = findViewById(R.id.imageview43);
        iv_44 = findViewById(R.id.imageview44);

        }

/**
 * Pauses the count-up and the preview countdown while the exit dialog is open. Yes stops the
 * timer loop and returns to MainActivity.
 */
@Override
public void onBackPressed() {
        hint_boolen = false;
        // Saved so No can restore whether the preview countdown was still running.
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(Level_2five.this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        // Clearing running ends the timer loop after its current sleep, before the screen
        // finishes.
        running = false;
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
        }
        });

        // No resumes the count. Because decrement is restored, a back press during the preview
        // only pauses the countdown, which then continues down.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        // Setting running back to true continues the loop only if it has not already exited; it
        // does not start a new thread.
        running = true;
        hint_boolen = true;
        decrement = was_decrement;
        dialog.cancel();

        }
        });

        builder.create().show();
        }

@Override
protected void onDestroy() {
        super.onDestroy();
        running = false;
        // Drops pending posts such as the flip-down and the score check, so none run against this
        // activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        // The players are not used after release. Stopping the loop first keeps later ticks from
        // posting updates that need them.
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
        }


}
