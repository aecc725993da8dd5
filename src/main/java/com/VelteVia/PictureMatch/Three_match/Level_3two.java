/*
 * Runs one memory-game round on nine cards, three copies of each of three pictures, in which three
 * equal faces turned in a row score a triple. After setup, the start dialog's Ok starts a
 * per-level clock thread and a five-second preview, then turns the cards down. Taps go through
 * method_flip_card, which gathers three distinct picks for Method_Score_calculate. After the third
 * triple the level progress is saved, the rating is kept if better, and a dialog offers next
 * level, replay or home. The timer thread and UI-thread posts share the clock fields, and a replay
 * calls method_instalise_values before reshuffling.
 */
package com.VelteVia.PictureMatch.Three_match;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import android.view.MenuInflater;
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
 * All round state is kept in fields, and one Handler created in onCreate carries every posted or
 * delayed UI step, so onDestroy can drop them all at once.
 */
public class Level_3two extends AppCompatActivity {

    protected TextView tv_time;
    protected TextView tv_mismatch;
    /**
     * iv_11 is looked up only to be hidden; the other nine views form the playing grid.
     */
    protected ImageView iv_11,iv_21,iv_22,iv_31,iv_32,iv_33,iv_41,iv_42,iv_43,iv_44;
    /**
     * Grid in play order. Index i, the view's tag and imagesarrray[i] all name the same cell, so a
     * tap's tag picks the picture under it.
     */
    protected ImageView iv[];

    /**
     * Positions 0 to 8 of cells already matched. These stay face up and are skipped whenever cards
     * are turned down or re-enabled, and the list reaching imagesarrray.length (9) ends the round.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();

    /**
     * Drawable IDs of the three picks in the current attempt; equal IDs are what make a match.
     */
    protected int first_card,second_card,third_card;
    /**
     * Grid positions of the three picks, used to reject a repeat tap on the same cell and to
     * record matched cells.
     */
    protected int click_one,click_two,click_three;
    /**
     * Which pick the next tap fills: 1, 2 or 3.
     */
    protected int card_number = 1;
    private ProgressBar progressBar;

    /**
     * The clock in seconds. It starts at 5, counts down to rprogressmin during the preview, then
     * counts up; the up-count is both the elapsed time shown at the end and, against the level's
     * limit, the timeout check.
     */
    private int progresStatus = 5;
    /**
     * Bound at which the easy clock thread stops counting; the easy text shows no limit and no
     * timeout dialog is raised from that loop.
     */
    private int progressmaxeasy=120;
    /**
     * Normal time limit, raised by 5 on every matched triple, so three matches would give 20 + 15
     * = 35.
     */
    private int progressmaxnormal=20;
    /**
     * Hard time limit, raised the same way: 5 at the start, 20 after all three triples.
     */
    private int progressmaxhard=5;
    /**
     * Floor of the preview countdown; reaching it switches decrement off for the rest of the
     * round.
     */
    private int rprogressmin=0;
    /**
     * Wrong triples in this round; drives the wish text, the star rating and the saved score.
     */
    private int mismatch_count;
    /**
     * Keeps the clock thread looping. It is cleared on timeout, on completion, on exit and in
     * onDestroy, after which the thread ends at its next check.
     */
    private boolean running=false;
    /**
     * True while the clock counts down the preview; the threads count up only once it is false.
     */
    private boolean decrement = true;
    /**
     * Gates the up-count; while false the clock stands still. Method_hint and onBackPressed clear
     * it.
     */
    private boolean hint_boolen = true;
    /**
     * Created on the main thread in onCreate, so everything posted to it runs on the UI thread.
     */
    private Handler handler;
    private JSONArray jsonArray1;
    /**
     * Nine entries, three copies of each of three pictures, so the grid always splits into exactly
     * three equal triples. Shuffled in place each round.
     */
    protected Integer[] imagesarrray = {
            R.drawable.guava,R.drawable.orange,R.drawable.pomegranate,R.drawable.guava,
            R.drawable.orange,R.drawable.pomegranate,R.drawable.guava,R.drawable.orange,
            R.drawable.pomegranate};

    /**
     * These three are compared with the stored "Gamelevel" text to choose the clock mode and the
     * preference keys that receive the score.
     */
    private String LevelEcheck="Easy";
    private String LevelNcheck="Normal";
    private String LevelHcheck="Hard";
    private String string_wish;
    /**
     * Last value set by rating_values; kept as a field but also returned on each call.
     */
    private float star_rating = 0;
    /**
     * Best rating read for the current level mode; zero means none was read. As a field it keeps
     * the earlier round's value across a replay unless a new read replaces it.
     */
    private double Old_rt = 0;
    private String Level;
    private Vibrator vibrator;
    /**
     * The "picturematch" preferences. A true "sound" entry mutes every effect here, and the level
     * and rating keys are read and written when a round is completed.
     */
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Sound_right, Sound_wrong, Sound_finish and Sound_timeout are created in onCreate and
     * released in onDestroy; each start call is skipped when the "sound" preference is true.
     */
    protected MediaPlayer Sound,Sound_right,Sound_wrong,Sound_finish,Sound_timeout;

    private InterstitialAd interstitialAd;
    /**
     * Tells method_ads_load whether to show the interstitial as soon as it loads: false from
     * onCreate, true from the rating dialog.
     */
    private boolean ads_play= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_two);
        method_findids();

        // Used for the short buzz in Method_rating_dialog.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The clock views stay hidden until the start dialog's Ok picks a level; easy then shows
        // only the text.
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        editor = sp.edit();
        // "NULL" comes back when no level was saved, and then none of the three level branches
        // match.
        Level = sp.getString("Gamelevel","NULL");
        // Loads with ads_play false, so this load never shows an ad.
        method_ads_load(ads_play);

        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);

        handler = new Handler();
        // Nine cells in the same order as the nine entries of imagesarrray.
        iv = new ImageView[]{iv_21, iv_22,iv_31, iv_32, iv_33, iv_41, iv_42, iv_43, iv_44};

        // Tag i is the position method_flip_card receives when this cell is tapped.
        for (int i = 0; i < iv.length; i++) {
            iv[i].setTag(i);
        }

        // Shuffled before the start dialog so the preview shows the new layout.
        method_shuffle_image();

        method_tostart_game();
    }

    public void method_shuffle_image() {
        // Arrays.asList is backed by the array, so shuffling the list reorders imagesarrray
        // itself. The views keep their tags, so the same tag now points at a different picture.
        Collections.shuffle(Arrays.asList(imagesarrray));

        for (int i = 0; i < iv.length; i++) {
            final int finalM = i;
            // Listeners are set again on every shuffle, each new one replacing the previous one on
            // that view.
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finalM and the tag are equal here, so both name the same cell.
                    method_flip_card(iv[finalM], (Integer) view.getTag());
                }
            });
        }
    }

    /**
     * Shows the modal start dialog. Nothing starts until Ok, which is the only way out because
     * back is consumed and the close button is hidden.
     */
    public void method_tostart_game() {
        LayoutInflater li = LayoutInflater.from(this);
        View customView = li.inflate(R.layout.custam_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customView);
        // With setCancelable(false) and this key listener, neither back nor a touch outside closes
        // the dialog.
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only the release of the back key that was not cancelled; every other
                // key passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        TextView title = customView.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(" 5 sec to Concentration ");
        TextView message = customView.findViewById(R.id.tvmessage);
        message.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button positiveButton = customView.findViewById(R.id.buttonok);
        positiveButton.setText(" Ok ");
        positiveButton.setAllCaps(false);

        positiveButton.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cards stay disabled during the five-second preview; the delayed task in each
                // mode method enables them again.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(false);
                }
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // Level picks the clock: easy shows only the time text, while normal and hard also
                // show the progress bar.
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
                // Faces are shown after the clock thread starts, so the preview runs alongside the
                // five-second countdown.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog.dismiss();
            }
        });
        // Hidden so that Ok is the only choice.
        customView.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertdialog.show();
    }

    //********************* Hint button ************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds a text view with the level name to sit in the action bar as an always-shown item,
        // ahead of the items inflated from option_menu.
        TextView title = new TextView(this);
        title.setText("Level 2-" + Level);
        title.setTypeface(title.getTypeface(), Typeface.NORMAL);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setPadding(5, 0, 5, 0);
            title.setTextSize(20);

        // Added with no id and order 1; it only displays text and is not matched in
        // onOptionsItemSelected.
        menu.add(Menu.NONE, Menu.NONE, 1, Level+" ").setActionView(title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The hint item only shows a toast; other items go to the default handling.
        if(item.getItemId() == R.id.hint){
            Toast.makeText(this,"Coming soon..", Toast.LENGTH_SHORT).show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends a hint: turns unmatched cells face down again, enables every cell and lets the clock
     * count up again. It pairs with Method_hint, which cleared hint_boolen.
     */
    public void Method_hint_backcall() {

        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i))
                iv[i].setImageResource(R.drawable.image_shape);
            iv[i].setEnabled(true);
        }
        hint_boolen=true;
    }

    /**
     * Starts a hint: stops the up-count, shows all nine faces and disables every cell so no pick
     * can be made while the faces are visible.
     */
    public void Method_hint() {
        hint_boolen=false;

        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }



    //*****************************The easy onclick************************
    private void Method_easygame() {

        // Background clock for easy mode. Five one-second ticks count the preview down to zero,
        // then each tick adds one while hint_boolen is true, until progressmaxeasy is reached or
        // running turns false. Each tick posts only a text update.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside the thread, so running becomes true only once the thread begins.
                running=true;
                while (running && progresStatus < progressmaxeasy) {

                    // Example: from 5 the ticks give 4, 3, 2, 1, 0; at 0 decrement goes false and
                    // the next tick gives 1.
                    if (decrement && progresStatus > rprogressmin){
                        progresStatus--;
                        if (progresStatus == rprogressmin){
                            decrement=false;
                        }
                    }else if (hint_boolen && progresStatus <= progressmaxeasy)
                        progresStatus++;
                    // progresStatus is written on this thread and read in the posted task on the
                    // UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_time.setText("Time : " + progresStatus + "/0");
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

        // Ends the preview after 5 s, about when the countdown reaches zero, by turning all cards
        // face down and enabling them.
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

    //*****************************The normal onclick************************
    private void Method_normalgame() {

        // Normal mode clock: like easy, but each tick also updates the progress bar and raises the
        // timeout once the up-count reaches progressmaxnormal, which each match pushes out by 5.
        new Thread(new Runnable() {
            @Override
            public void run() {
               running=true;
                // The bound is read on every pass, so a limit raised by Method_Score_calculate
                // lengthens the round.
                while (running && progresStatus < progressmaxnormal) {

                    if (decrement && progresStatus > rprogressmin){
                        progresStatus--;
                        if (progresStatus == rprogressmin){
                            decrement=false;
                        }
                    }else if (hint_boolen && progresStatus <= progressmaxnormal)
                        progresStatus++;
                    //********************change progresStatus to countdown count or change backgroup colour
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Seconds left before timeout; e.g. limit 20 at status 16 gives 4.
                            int time_left = progressmaxnormal - progresStatus;
                            // && binds before ||, so the bar is red during the preview countdown
                            // (status below 5) or with under five seconds left: at limit 25 it is
                            // red at status 21 and white at status 19.
                            if (decrement && progresStatus < 5 || time_left < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }

                            // Max is set on every tick because a matched triple may have raised
                            // the limit since the last one.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // Clearing running also makes the thread stop at its next check.
                            if (progresStatus >= progressmaxnormal) {
                                running =false;
                                method_timeout();
                            }

                        }
                    });
                    // One tick per second, so progresStatus counts whole seconds.
                    try {
                        Thread.sleep(1000); //timer 1 sec
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

        // Same preview end as in easy mode.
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

    //*****************************The hard onclick************************
    private void Method_hardgame() {

        // Hard mode clock: same steps as normal with progressmaxhard as the limit, so after the
        // preview the player has five seconds plus five for each triple matched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                running=true;
                // Every round starts with a limit of 5. method_instalise_values restores it for
                // later rounds.
                while (running && progresStatus <= progressmaxhard) {

                    // Trace with limit 5: the preview runs 5 to 0, then 1 to 5, and the tick that
                    // reaches 5 leads to the timeout unless a match has raised the limit.
                    if (decrement && progresStatus > rprogressmin){
                        progresStatus--;
                        if (progresStatus == rprogressmin){
                            decrement=false;
                        }
                    }else if (hint_boolen && progresStatus <= progressmaxhard)
                        progresStatus++;
                    //********************change progresStatus to countdown count or change backgroup colour
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Starting from a limit of 5, time_left is below 5 at once, so the bar
                            // stays red until a match raises the limit.
                            int time_left = progressmaxhard - progresStatus;

                            if (decrement && progresStatus < 5 || time_left < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }

                            // Set on every tick for the same reason as in normal mode.
                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // As in normal mode, clearing running stops the thread at its next
                            // check.
                            if (progresStatus >= progressmaxhard) {
                                running =false;
                                method_timeout();
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000); //timer 1 sec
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


    //******************Time out custam dilog***************************
    public void method_timeout() {

        // Shown when the clock reaches its limit. It plays the timeout sound unless muted, then
        // opens a modal dialog offering a replay or a return to the main screen.
        if (sp.getBoolean("sound",false) == false)
            Sound_timeout.start();

        LayoutInflater li = LayoutInflater.from(this);
        View customView = li.inflate(R.layout.custam_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customView);
        alertdialog.setCancelable(false);
        // Same back-key handling as the start dialog: the release of back is consumed.
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        TextView title = customView.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText("! TIME OUT ! ");
        TextView message = customView.findViewById(R.id.tvmessage);
        message.setText("Do you want play again ");

        Button positiveButton = customView.findViewById(R.id.buttonok);
        positiveButton.setAllCaps(false);
        positiveButton.setText(" Yes ");
        // Replay order: values are reset first, then a new shuffle sets the listeners, then the
        // start dialog's Ok starts a fresh clock thread.
        positiveButton.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });

        Button negativeButton = customView.findViewById(R.id.buttonclose);
        negativeButton.setAllCaps(false);
        negativeButton.setText(" No ");
        // Leaves for MainActivity and finishes this activity; onDestroy then stops the clock and
        // releases the players.
        customView.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Resets the round state for a replay; the shuffle and the start dialog follow it. running is
     * not set here: it is already false after a timeout or a finished round, and the next clock
     * thread sets it again.
     */
    public void method_instalise_values() {
        decrement = true;
        progresStatus = 5;
        progressmaxeasy = 120;
        progressmaxnormal = 20;
        progressmaxhard = 5;
        mismatch_count = 0;
        // Emptying the matched list makes the next round's scoring and turn-down loops treat all
        // nine cells as unmatched.
        clickedimages_save.clear();
        card_number = 1;
    }

    //********************** cards images shuffle ********************************
    public void method_flip_card(ImageView picture, int position){

        // The face is shown on every tap. card_number cycles 1 -> 2 -> 3 and back to 1 once a
        // triple is scored. A tap on a card already picked in this triple does not advance it.
        picture.setImageResource(imagesarrray[position]);

        //********************Check perfect 3 same picture
        if (card_number == 1) {
            // First pick, remembered by picture ID and position. The card stays enabled, so
            // tapping it again is caught by the position checks below.
            first_card = imagesarrray[position];
            card_number = 2;
            click_one = position;
            picture.setEnabled(true);
        } else if (card_number == 2 && position != click_one) {
            second_card = imagesarrray[position];
            card_number = 3;
            click_two = position;
            picture.setEnabled(true);

        } else if (card_number == 3) {
            // Recorded before the checks, so a repeat tap overwrites third_card and click_three
            // until a distinct cell is chosen.
            third_card = imagesarrray[position];
            click_three = position;

            // The first or second card tapped again: nothing is scored and the next tap is taken as
            // the third pick again.
            if(click_three == click_one || click_three == click_two) {
                card_number = 3;
                picture.setEnabled(true);
            }
            else if(click_one != click_two && click_one != click_three && click_two != click_three){
                // Reached once the third pick is a cell other than the first two, which already
                // differ from each other because of the second branch. card_number resets so the
                // next tap starts a new attempt.
                card_number = 1;
                // Every card is disabled so no tap lands before scoring. Method_Score_calculate
                // re-enables the unmatched ones at its end.
                iv_21.setEnabled(false); iv_22.setEnabled(false); iv_31.setEnabled(false); iv_32.setEnabled(false); iv_33.setEnabled(false);
                iv_41.setEnabled(false); iv_42.setEnabled(false); iv_43.setEnabled(false); iv_44.setEnabled(false);

                // Scoring waits 100 ms so the third face is drawn before a mismatch turns the
                // unmatched cards face down again.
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
     * Compares the drawable IDs of the three picks. A match extends the normal and hard limits,
     * plays a sound and locks the three cells. When all nine cells are locked, the clock stops,
     * the mode's rating and level progress are saved and the rating dialog opens. A mismatch adds
     * to the count and turns unmatched cells face down. In both cases unmatched cells end enabled.
     */
    private void Method_Score_calculate() {

        if (first_card == second_card && first_card == third_card) {
            //********************Right answer,
            progressmaxnormal =progressmaxnormal+5;
            // The easy bound is left unchanged, so only normal and hard gain time.
            progressmaxhard =progressmaxhard+5;

            if (sp.getBoolean("sound",false) == false)
                Sound_right.start();

            //********************add to locked list Right list
            if (!clickedimages_save.contains(click_one)) {
                // The three positions are distinct and matched cells are never enabled again, so
                // each triple is added once.
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
                clickedimages_save.add(click_three);
            }

            // Nine cells make three triples, so the third match ends the round.
            if (clickedimages_save.size() == imagesarrray.length) {
                running =false;
                if(Level.equals(LevelEcheck)) {
                    try {
                        // Stored as JSON array text, "[]" when nothing is saved yet; a parse
                        // failure is caught and only logged.
                        jsonArray1 = new JSONArray(sp.getString("3MErating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            // Each pass reads slot 1, so Old_rt ends as that slot's value: "[3.0,
                            // 2.5]" gives 2.5. With fewer than two entries getDouble(1) throws
                            // into the catch, and Old_rt keeps its earlier value, zero on a first
                            // round.
                            Old_rt = jsonArray1.getDouble(1);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // New rating from this round's mismatches, e.g. 4 mismatches give 2.5.
                    double New_rt = rating_values(mismatch_count);
                    //******Check old rating and new rating
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        // Saves only when nothing was read or the new rating is higher; a lower or
                        // equal score leaves the stored array unchanged.
                        ArrayList<Double> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With nothing read, the new rating is appended: "[3.0]" becomes "[3.0,
                        // 2.5]", while "[]" becomes "[2.5]" with the value in slot 0. Otherwise
                        // slot 1 is replaced.
                        if (Old_rt == 0) {
                            list.add(New_rt);
                        } else {
                            list.set(1, New_rt);
                        }
                        // ArrayList.toString on Doubles gives text such as "[3.0, 2.5]", which
                        // JSONArray parses back on the next read.
                        editor.putString("3MErating", list.toString());
                        editor.commit();
                    }
                    // Copied into a new set before adding, because the set returned by
                    // getStringSet must not be changed in place; adding "2" again has no effect.
                    Set<String> set = new HashSet<String>(sp.getStringSet("3MElevel", new HashSet<String>()));
                    set.add("2");
                    editor.putStringSet("3MElevel", set);
                    editor.commit();

                    // Opened only when the round is complete for a known level, after the rating
                    // and level set are written.
                    Method_rating_dialog();
                }else if(Level.equals(LevelNcheck)) {
                    // Same steps as the easy branch, on the normal-mode keys.
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(1);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    //******Check old rating and new rating
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        ArrayList<Double> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            list.add(New_rt);
                        } else {
                            list.set(1, New_rt);
                        }
                        editor.putString("3MNrating", list.toString());
                        editor.commit();
                    }
                    Set<String> set = new HashSet<String>(sp.getStringSet("3MNlevel", new HashSet<String>()));
                    set.add("2");
                    editor.putStringSet("3MNlevel", set);
                    editor.commit();

                    Method_rating_dialog();
                }else if(Level.equals(LevelHcheck)) {
                    // Same steps again, on the hard-mode keys.
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(1);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    //******Check old rating and new rating
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        ArrayList<Double> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            list.add(New_rt);
                        } else {
                            list.set(1, New_rt);
                        }
                        editor.putString("3MHrating", list.toString());
                        editor.commit();
                    }
                    Set<String> set = new HashSet<String>(sp.getStringSet("3MHlevel", new HashSet<String>()));
                    set.add("2");
                    editor.putStringSet("3MHlevel", set);
                    editor.commit();

                    Method_rating_dialog();
                }
            }
        } else {

            if (sp.getBoolean("sound",false) == false)
                Sound_wrong.start();
            // Only wrong triples are counted; repeat taps on a card already picked are not.
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Matched cells keep their faces; every other cell, including the three just picked,
            // turns face down.
            for (int i = 0; i < iv.length; i++) {
                if (!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // Only cells not yet matched are enabled again.
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);
            }
        }
    }

    //**********************changes this dialog with rating or give next level for playing
    private void Method_rating_dialog() {
        // Finishes a completed round. It asks for an interstitial that shows once loaded, plays
        // the finish sound unless muted, buzzes for 250 ms, then shows the result dialog with next
        // level, replay and home.
        ads_play=true;
        method_ads_load(ads_play);
        if (sp.getBoolean("sound",false) == false && Sound_finish != null)
            Sound_finish.start();
        if (Build.VERSION.SDK_INT >= 26) {
            // API 26 and above take a VibrationEffect, where -1 is
            // VibrationEffect.DEFAULT_AMPLITUDE; older versions use the plain duration call.
            vibrator.vibrate(VibrationEffect.createOneShot(250, -1));
        } else {
            vibrator.vibrate(250);
        }

        LayoutInflater li = LayoutInflater.from(this);
        View customView = li.inflate(R.layout.rating_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customView);
        alertdialog.setCancelable(false);
        // Transparent window background so that only the custom layout's own shape shows.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {

                    return true; // Consumed
                }
                return false; // Not consumed
            }

        });

        TextView message =  customView.findViewById(R.id.tvwish);
        message.setText(method_wish(mismatch_count));
        RatingBar ratingbar =  customView.findViewById(R.id.ratingbar);
        // Uses the same mismatch count as the saved score, so the bar shows the rating just
        // compared with the stored one.
        ratingbar.setRating(rating_values(mismatch_count));

        TextView levelfinish =  customView.findViewById(R.id.tvlevel);
        // progresStatus here is the up-count when the round ended, e.g. 37 after a long easy
        // round.
        levelfinish.setText(" Level 2 Completed. \nwith in "+progresStatus+" sec.");
        TextView changemessage =  customView.findViewById(R.id.tvmismatchdisp);
        changemessage.setText("Mismatch count : "+String.valueOf(mismatch_count));

        // Moves on to Level_3three and finishes this activity.
        customView.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_3two.this, Level_3three.class));
                alertdialog.dismiss();
                finish();
            }
        });

        // Same replay order as the Yes button of the timeout dialog.
        customView.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();


            }
        });
        customView.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_3two.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Maps the mismatch count to a praise line by upper bounds checked in order: 0 or 1 gives "!
     * Outstanding !", 5 or 6 gives "! Genius !", and 13 and above gives "! Well Done !".
     */
    public String method_wish(int mismatch_count) {

        if (mismatch_count <= 1) {
            string_wish = "! Outstanding !";
        } else if (mismatch_count <= 2) {
            string_wish = "! Brilliant !";
        } else if (mismatch_count <= 3) {
            string_wish = "! Marvelous !";
        } else if (mismatch_count <= 4) {
            string_wish = "! Fantastic !";
        } else if (mismatch_count <= 6) {
            string_wish = "! Genius !";
        } else if (mismatch_count <= 8) {
            string_wish = "! Tremendous !";
        } else if (mismatch_count <= 10) {
            string_wish = "! Keep it up !";
        } else if (mismatch_count <= 12) {
            string_wish = "! Superb !";
        } else if (mismatch_count >= 13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * Maps mismatches to between 0.5 and 3 stars in half steps, two mismatches per step after the
     * first band: 0 to 3 give 3, 4 to 5 give 2.5, 6 to 7 give 2, and 12 and above give 0.5.
     */
    public float rating_values(int mismatch_count){
        if(mismatch_count <= 3){
            star_rating = 3;
        } else if (mismatch_count <= 5) {
            star_rating = 2.5f;
        } else if (mismatch_count <= 7) {
            star_rating = 2f;
        } else if (mismatch_count <= 9) {
            star_rating = 1.5f;
        } else if (mismatch_count <= 11) {
            star_rating = 1f;
        }else if (mismatch_count >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }



    /**
     * Looks up the clock views and all ten image views; onCreate runs it before anything touches
     * them.
     */
    public void method_findids() {
        //************time out in progressbar textview
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        //******************* image id ************************
        iv_11 = findViewById(R.id.imageview11);
        // Hidden for good and left out of the iv array, so it never takes part in play.
        iv_11.setVisibility(View.INVISIBLE);
        iv_21 = findViewById(R.id.imageview21);
        iv_22 = findViewById(R.id.imageview22);
        iv_31 = findViewById(R.id.imageview31);
        iv_32 = findViewById(R.id.imageview32);
        iv_33 = findViewById(R.id.imageview33);
        iv_41 = findViewById(R.id.imageview41);
        iv_42 = findViewById(R.id.imageview42);
        iv_43 = findViewById(R.id.imageview43);
        iv_44 = findViewById(R.id.imageview44);
    }

    /**
     * Opens a modal quit dialog while the clock is paused.
     */
    @Override
    public void onBackPressed() {
        // Pauses the clock. decrement=false holds any countdown, and hint_boolen=false stops
        // counting up, so the thread ticks without changing the value. Choosing No restores
        // decrement, so a countdown cut short here resumes counting down.
        hint_boolen = false;
        // Saved so that No can restore the countdown state.
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Stops the clock thread before leaving for MainActivity.
                running=false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                return;
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Restores the flags; running was not cleared when the dialog opened, so the same
                // thread carries on.
                running=true;
                hint_boolen=true;
                decrement=was_decrement;
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock thread at its next check so it posts no more work.
        running=false;
        // Drops every pending post and delayed task, such as the preview end or a queued score, so
        // none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Frees the four players created in onCreate.
        Sound_right.release();
        Sound_finish.release();
        Sound_wrong.release();
        Sound_timeout.release();
    }

    /**
     * Creates and loads a new interstitial on each call, replacing the previous object. The
     * listener only logs events, except that a loaded ad is shown at once when ads_play was true
     * at the call.
     */
    private void method_ads_load(boolean ads_play) {
        // Instantiate an InterstitialAd object.
        interstitialAd = new
                InterstitialAd(this,"YOUR_PLACEMENT_ID");//Two_placment_id
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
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
                // This is the parameter captured at the call rather than the field, so later
                // changes to the field do not affect an ad already loading.
                if (ads_play)
                    interstitialAd.show();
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
        });

        // Loading is asynchronous; the listener above reports the outcome.
        interstitialAd.loadAd();
    }
}
