/*
 * Runs one level of a card-matching memory game on a grid of 26 face-down cards holding 13 pairs
 * of drawables, with the deck picked by the pack name stored in shared preferences. After a start
 * dialog, every face is shown for ten seconds while a background thread counts a clock down from
 * 10 to 0. The faces are then hidden and the same thread counts up once per second, posting each
 * value to the UI thread through a Handler. Taps go through method_flip_card, which collects two
 * cards and 100 ms later lets Method_Score_calculate judge the pair, keep matched cards face up
 * and, once all 26 are matched, save the rating and completed level and show the result dialog. In
 * Normal and Hard the count-up is a deadline that grows by 5 seconds per match and ends in a
 * time-out dialog; both end dialogs can reset the shared state and restart the same sequence.
 */
package com.VelteVia.PictureMatch.Two_match;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
 * The fields below are shared between the UI thread and the timer thread started by the level
 * methods: that thread reads running, decrement, hint_boolen and the deadlines, and writes
 * progresStatus.
 */
public class Level_2ten extends AppCompatActivity {
    /**
     * Holds the 26 card views in the same order as imagesarrray, so a card's index, also stored as
     * its tag, selects its drawable.
     */
    protected ImageView[] iv;
    /**
     * Named card views filled by method_findids; the digits give row and column, with two cards in
     * row 1 and four in each of rows 2 to 7.
     */
    protected ImageView iv_11, iv_12, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41, iv_42,
            iv_43, iv_44, iv_51, iv_52, iv_53, iv_54, iv_61, iv_62, iv_63, iv_64, iv_71, iv_72, iv_73, iv_74;

    /**
     * tv_time shows the clock and tv_mismatch the running count of wrong pairs.
     */
    protected TextView tv_time, tv_mismatch;
    private ProgressBar progressBar;
    private Handler handler;

    /**
     * The four players created in onCreate are started only when the "sound" preference is false,
     * which is also its default, and are released in onDestroy.
     */
    protected MediaPlayer Sound, Sound_right, Sound_wrong, Sound_timeout, Sound_finish;
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Vibrator vibrator;

    /**
     * Drawable ids for the 26 cards, with two equal ids per pair; the array is shuffled in place
     * at the start of each round.
     */
    protected Integer[] imagesarrray;
    /**
     * 1 while waiting for the first card of a pair, 2 while waiting for the second.
     */
    protected int card_number = 1;
    /**
     * progresStatus is the clock in seconds and starts at 10 for the memorise countdown; the three
     * max values are per-level deadlines, and the Normal and Hard ones grow by 5 on each match
     * until method_instalise_values restores them.
     */
    private int progresStatus = 10, progressmaxeasy = 240, progressmaxnormal = 25, progressmaxhard = 10, rprogressmin = 0, mismatch_count;
    /**
     * running keeps the timer loop alive, decrement is true during the countdown phase, and
     * hint_boolen set to false freezes the count-up while the hint or the exit dialog is shown.
     */
    private boolean running = false, decrement = true, hint_boolen = true;

    /**
     * Drawable ids of the two cards in the current pair, compared by Method_Score_calculate.
     */
    protected int first_card, second_card;
    /**
     * Grid indices of the current pair; equal indices mean the same card was tapped twice.
     */
    protected int click_one, click_two;
    /**
     * Indices of matched cards; these stay face up and disabled, and the round is won when the
     * list holds as many entries as there are cards.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<Integer>();

    private String pack_name;
    private String Level;
    /**
     * Values stored under "Gamelevel" that select the timer mode; any other value starts no timer.
     */
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard";
    private String two_match = "Two match";
    private String mirror_match = "Mirror match";
    private String string_wish;
    private InterstitialAd interstitialAd;

    /**
     * Scratch fields: star_rating is set by rating_values, while jsonArray1 and Old_rt are set by
     * the save steps in Method_Score_calculate.
     */
    private float star_rating = 0;
    private JSONArray jsonArray1;
    private double Old_rt = 0;
    /**
     * Passed to method_ads_load; it only becomes true once the level is won, so the ad loaded at
     * start is fetched but not shown.
     */
    private boolean ads_play = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pack name must be read before the deck is built; only the two known pack names fill
        // imagesarrray.
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        pack_name = sp.getString("Gamepack", null);
        setContentView(R.layout.level_ten);

        // Used only by the rating dialog for a short buzz when the level is won.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (two_match.equals(pack_name)) {
            // Thirteen drawables, each listed twice, give 13 pairs for the 26 cards.
            imagesarrray = new Integer[]{
                    R.drawable.bed, R.drawable.books, R.drawable.booksrack, R.drawable.computertable,
                    R.drawable.eraser, R.drawable.pencil, R.drawable.vase, R.drawable.potchair,
                    R.drawable.redcorpet, R.drawable.seechair, R.drawable.table, R.drawable.treenet,
                    R.drawable.watchs,R.drawable.bed, R.drawable.books, R.drawable.booksrack, R.drawable.computertable,
                    R.drawable.eraser, R.drawable.pencil, R.drawable.vase, R.drawable.potchair,
                    R.drawable.redcorpet, R.drawable.seechair, R.drawable.table, R.drawable.treenet,
                    R.drawable.watchs,};
        } else if (mirror_match.equals(pack_name)) {
            // Six drawables and their six mirrored drawables, each listed twice, plus one more
            // drawable listed twice, give 13 pairs; a picture and its mirror have different ids,
            // so they never count as a match.
            imagesarrray = new Integer[]{
                    R.drawable.computertable, R.drawable.ironchair, R.drawable.eraser, R.drawable.potchair,
                    R.drawable.seechair, R.drawable.watchs, R.drawable.computertable, R.drawable.ironchair,
                    R.drawable.eraser, R.drawable.potchair, R.drawable.seechair, R.drawable.watchs,
                    R.drawable.redcorpet, R.drawable.computertablemirror, R.drawable.ironchairmirror,
                    R.drawable.erasermirror, R.drawable.potchairmirror, R.drawable.seechairmirror,
                    R.drawable.watchsmirror, R.drawable.computertablemirror, R.drawable.ironchairmirror,
                    R.drawable.erasermirror, R.drawable.potchairmirror, R.drawable.seechairmirror,
                    R.drawable.watchsmirror, R.drawable.redcorpet,};
        }

        // Card views must be bound before iv is built; the clock widgets stay hidden until the
        // start dialog picks a level.
        method_findids();
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);

        // One editor is reused for every save in Method_Score_calculate.
        editor = sp.edit();
        // Falls back to "NULL" when no level is stored, which matches none of the three level
        // strings.
        Level = sp.getString("Gamelevel", "NULL");
        method_ads_load(ads_play);

        // Players are created once here and reused on every replay of the level.
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);

        // Created on the UI thread, so everything posted to it from the timer thread runs on the
        // UI thread.
        handler = new Handler();
        // Same order as the layout ids, so an iv index equals the matching imagesarrray index.
        iv = new ImageView[]{
                iv_11, iv_12, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41, iv_42,
                iv_43, iv_44, iv_51, iv_52, iv_53, iv_54, iv_61, iv_62, iv_63, iv_64, iv_71, iv_72, iv_73, iv_74};

        // Tag each card with its index so the shared click handler can look up its drawable.
        for (int index = 0; index < iv.length; index++) {
            iv[index].setTag(index);
        }

        // Shuffle first, then show the start dialog; the game clock only starts when that dialog's
        // button is pressed.
        method_shuffle_image();
        method_tostart_game();
    }


    /**
     * Shuffles imagesarrray in place, since Arrays.asList wraps the array itself, then installs a
     * click listener on each card that passes the card and its tag index to method_flip_card. It
     * runs again on every replay, so each round gets a fresh order and fresh listeners.
     */
    public void method_shuffle_image() {
        Collections.shuffle(Arrays.asList(imagesarrray));

        for (int index = 0; index < iv.length; index++) {
            final int tempindex = index;
            iv[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    method_flip_card(iv[tempindex], (int) v.getTag());
                }
            });
        }
    }

    /**
     * Shows the non-cancellable start dialog. Pressing Ok disables all cards, starts the timer for
     * the stored level, reveals every face for the memorise phase and closes the dialog; with an
     * unknown level no timer runs and the cards stay disabled with their faces showing.
     */
    public void method_tostart_game() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.custam_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(subView);
        alertdialog.setCancelable(false);
        // Consumes an uncancelled Back key release so the dialog stays open; every other key event
        // is left to the default handling.
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });

        TextView tv_title = subView.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(" 10 sec to Concentration ");

        TextView textview = subView.findViewById(R.id.tvmessage);
        textview.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");

        Button okbutton = subView.findViewById(R.id.buttonok);
        okbutton.setText(" Ok ");
        okbutton.setAllCaps(false);
        okbutton.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cards stay untappable during the ten-second preview; the level method re-enables
                // them when it hides the faces.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(false);
                }

                tv_mismatch.setText(" Mismatch : " + mismatch_count);

                // Easy shows only the text clock, while Normal and Hard also show the progress
                // bar.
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

                // Faces are drawn right after the timer starts, so they stay visible for about the
                // same ten seconds as the countdown.
                for (int j = 0; j < iv.length; j++) {
                    iv[j].setImageResource(imagesarrray[j]);
                }

                alertdialog.dismiss();
            }
        });

        Button cancelbutton = subView.findViewById(R.id.buttonclose);
        // Only the Ok button is offered, so the preview cannot be skipped from this dialog.
        cancelbutton.setVisibility(View.INVISIBLE);

        alertdialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);

        TextView tv2 = new TextView(this);
        tv2.setText("Level 10" + "-" + Level);
        tv2.setTextColor(getResources().getColor(R.color.white));
        tv2.setPadding(5, 0, 5, 0);
        tv2.setTextSize(20);
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(tv2).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The hint item only shows a toast in this handler.
        if (item.getItemId() == R.id.hint) {
            Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Undoes Method_hint: turns every unmatched card face down, re-enables every card, matched
     * ones included, and lets the clock count up again.
     */
    public void Method_hint_backcall() {
        for (int i = 0; i < iv.length; i++) {
            if (!(clickedimages_save.contains(i))) {
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);
        }

        hint_boolen = true;
    }

    /**
     * Reveals every face and disables all cards; clearing hint_boolen stops the timer thread from
     * advancing the count-up while the faces are shown.
     */
    public void Method_hint() {
        hint_boolen = false;
        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }


    /**
     * Starts the Easy clock thread and schedules the end of the preview. Each second the thread
     * moves progresStatus one step, down from 10 to 0 during the preview and then up while
     * hint_boolen is true, and posts the value to tv_time with a fixed "/0" suffix. No deadline is
     * checked here, so the loop only stops when running is cleared or the count reaches 240.
     */
    private void Method_easygame() {

        new Thread(new Runnable() {
            public void run() {
                running = true;
                while (running && progresStatus < progressmaxeasy) {
                    // Countdown phase: once the value reaches 0 the flag flips, and every later
                    // pass takes the count-up branch.
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else {
                        // With decrement false and hint_boolen false the value stays put, which
                        // pauses the clock.
                        if (hint_boolen) {
                            if (!(progresStatus > progressmaxeasy)) {
                                progresStatus++;
                            }
                        }
                    }

                    // Views may only be changed on the UI thread, so the value is posted through
                    // the Handler.
                    handler.post(new Runnable() {
                        public void run() {
                            tv_time.setText("Time : " + progresStatus + "/" + 0);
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

        // After 10 s, matching the ten-step countdown, hide all faces and allow taps.
        handler.postDelayed(new Runnable() {

            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Same clock as Easy, but the count-up is a deadline: progressmaxnormal starts at 25 and gains
     * 5 per match, so without pauses a player has 25 s plus 5 s per pair found, up to 25 + 13 × 5
     * = 90 s to finish all pairs. The posted UI runnable also drives the progress bar and raises
     * the time-out.
     */
    private void Method_normalgame() {

        new Thread(new Runnable() {
            public void run() {
                running = true;
                // The deadline is reread on every pass, so a match extends it for the loop that is
                // already running.
                while (running && progresStatus < progressmaxnormal) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else {
                        if (hint_boolen) {
                            if (!(progresStatus > progressmaxnormal)) {
                                progresStatus++;
                            }
                        }
                    }

                    handler.post(new Runnable() {
                        public void run() {
                            int time_left = progressmaxnormal - progresStatus;
                            // Red in the last four seconds of the countdown or when fewer than 5
                            // seconds remain; for example max 30 with status 26 gives time_left 4,
                            // so the bar turns red.
                            if ((decrement && progresStatus < 5) || (time_left < 5)) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            // Max is set on every tick because a match may have raised
                            // progressmaxnormal since the last tick.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());

                            // The UI thread ends the round: clearing running stops the thread's
                            // loop on its next check, and the time-out dialog is shown.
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

            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Hard variant of the same clock: the deadline starts at 10 and grows by 5 per match, so
     * without matches the player has 10 s after the preview. The loop condition uses <=, so it
     * still runs when the count equals the deadline, and the posted runnable is what detects that
     * and raises the time-out.
     */
    private void Method_hardgame() {

        new Thread(new Runnable() {
            public void run() {
                running = true;
                while (running && progresStatus <= progressmaxhard) {

                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else {
                        if (hint_boolen) {
                            if (!(progresStatus > progressmaxhard)) {
                                progresStatus++;
                            }
                        }
                    }

                    handler.post(new Runnable() {
                        public void run() {
                            int time_left = progressmaxhard - progresStatus;
                            // With a deadline of 10 the bar is already red for much of the
                            // countdown; status 8, for example, gives time_left 2.
                            if ((decrement && progresStatus < 5) || (time_left < 5)) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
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

            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Shows the time-out dialog, which the Normal and Hard clocks call on the UI thread. Yes
     * resets the state, reshuffles and reopens the start dialog; No returns to MainActivity and
     * finishes this activity.
     */
    public void method_timeout() {

        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.custam_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(subView);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });

        TextView tv_title = subView.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(" ! TIME OUT ! ");

        TextView textview = subView.findViewById(R.id.tvmessage);
        textview.setText("Do you want play again ");

        Button okbutton = subView.findViewById(R.id.buttonok);
        okbutton.setAllCaps(false);
        okbutton.setText(" Yes ");
        okbutton.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset must come before the shuffle and the start dialog so the new round
                // starts from 10 with no matches and the original deadlines.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });

        Button cancelbutton = subView.findViewById(R.id.buttonclose);
        cancelbutton.setAllCaps(false);
        cancelbutton.setText(" No ");
        subView.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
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
     * Restores the round state to its start values: clock at 10 counting down, original deadlines,
     * no mismatches, no matched cards, waiting for a first card. running and hint_boolen are left
     * as they are; the next level method sets running itself.
     */
    public void method_instalise_values() {
        decrement = true;
        progresStatus = 10;
        progressmaxeasy = 240;
        progressmaxnormal = 25;
        progressmaxhard = 10;
        mismatch_count = 0;
        clickedimages_save.clear();
        card_number = 1;
    }

    /**
     * Shows the tapped card's face and records it as the first or second card of a pair. The
     * parameter click_one is the card index and shadows the field of the same name, hence the
     * this. prefix. A different second card disables the whole grid and runs the check 100 ms
     * later, so the second face is drawn before a mismatch hides it and no third card can be
     * flipped in between.
     */
    public void method_flip_card(ImageView iv, int click_one) {
        iv.setImageResource(imagesarrray[click_one]);

        if (card_number == 1) {
            first_card = imagesarrray[click_one];
            card_number = 2;
            this.click_one = click_one;
            // The first card stays tappable; tapping it again lands in the same-index branch
            // below.
            iv.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[click_one];
            this.click_two = click_one;
            if (this.click_one == this.click_two) {
                // Same card tapped twice: keep waiting for a different second card.
                card_number = 2;
                iv.setEnabled(true);
            } else if (this.click_one != this.click_two) {
                // Reset for the next pair before the delayed check runs.
                card_number = 1;
                iv_11.setEnabled(false);
                iv_12.setEnabled(false);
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
                iv_71.setEnabled(false);
                iv_72.setEnabled(false);
                iv_73.setEnabled(false);
                iv_74.setEnabled(false);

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
     * Judges the open pair by drawable id. A match extends the Normal and Hard deadlines, plays a
     * sound and records both indices; when every card is recorded it stops the clock, saves the
     * results for the current level and pack, and shows the rating dialog. A mismatch is counted,
     * shown in the label, and every unmatched face is hidden.
     */
    private void Method_Score_calculate() {
        if (first_card == second_card) {
            // Both deadlines grow whatever the level; only the active level's clock reads its own
            // deadline.
            progressmaxnormal = progressmaxnormal + 5;
            progressmaxhard = progressmaxhard + 5;

            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }

            // This guard keeps each index stored once, so the size reaches the array length only
            // when every card is matched.
            if (!(clickedimages_save.contains(click_one))) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }

            if (clickedimages_save.size() == imagesarrray.length) {
                // Stops the clock thread so progresStatus keeps the finishing time shown in the
                // rating dialog.
                running = false;

                // The six branches below repeat the same steps with keys starting 2M in the
                // two-match branches and MM in the mirror branches, followed by E, N or H for the
                // level: read the stored rating list, replace or append this level's entry if the
                // new rating is higher, add "10" to the completed-level set, then show the rating
                // dialog.
                if (Level.equals(LevelEcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            // Parses the stored JSON array of doubles, "[]" when absent, and takes
                            // the value at position 9 as the previous rating; an array shorter
                            // than ten makes getDouble throw, which is caught and leaves Old_rt as
                            // it was, and an empty array skips the loop with the same result.
                            jsonArray1 = new JSONArray(sp.getString("2MErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(9);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Example: 4 mismatches give 2.5, so a stored 2.0 is replaced while a
                        // stored 3.0 is kept.
                        double New_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < New_rt)) {
                            // The list is rebuilt from the parsed array so one entry can be
                            // changed and written back.
                            ArrayList<Double> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // With no previous rating the new value is appended, which places it
                            // at position 9 only if the list already holds nine entries; otherwise
                            // position 9 is overwritten.
                            if (Old_rt == 0) {
                                list.add(New_rt);
                            } else {
                                list.set(9, New_rt);
                            }

                            // ArrayList.toString gives a bracketed comma list such as [3.0, 2.5],
                            // which JSONArray parses again on the next read.
                            editor.putString("2MErating", list.toString());
                            editor.commit();
                        }

                        // The stored set is copied before adding, because the set returned by
                        // getStringSet must not be modified in place; adding "10" when it is
                        // already present changes nothing.
                        Set<String> stringSet = new HashSet<String>(sp.getStringSet("2MElevel", new HashSet<String>()));
                        stringSet.add("10");
                        editor.putStringSet("2MElevel", stringSet);
                        editor.commit();

                        Method_rating_dialog();

                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(9);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        double New_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < New_rt)) {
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
                                list.set(9, New_rt);
                            }

                            editor.putString("MMErating", list.toString());
                            editor.commit();
                        }

                        Set<String> stringSet = new HashSet<String>(sp.getStringSet("MMElevel", new HashSet<String>()));
                        stringSet.add("10");
                        editor.putStringSet("MMElevel", stringSet);
                        editor.commit();

                        Method_rating_dialog();
                    }
                } else if (Level.equals(LevelNcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("2MNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(9);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        double New_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < New_rt)) {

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
                                list.set(9, New_rt);
                            }

                            editor.putString("2MNrating", list.toString());
                            editor.commit();
                        }

                        Set<String> stringSet = new HashSet<String>(sp.getStringSet("2MNlevel", new HashSet<String>()));
                        stringSet.add("10");
                        editor.putStringSet("2MNlevel", stringSet);
                        editor.commit();

                        Method_rating_dialog();

                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(9);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        double New_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < New_rt)) {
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
                                list.set(9, New_rt);
                            }

                            editor.putString("MMNrating", list.toString());
                            editor.commit();
                        }

                        Set<String> stringSet = new HashSet<String>(sp.getStringSet("MMNlevel", new HashSet<String>()));
                        stringSet.add("10");
                        editor.putStringSet("MMNlevel", stringSet);
                        editor.commit();

                        Method_rating_dialog();
                    }
                } else if (Level.equals(LevelHcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("2MHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(9);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        double New_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < New_rt)) {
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
                                list.set(9, New_rt);
                            }

                            editor.putString("2MHrating", list.toString());
                            editor.commit();
                        }

                        Set<String> stringSet = new HashSet<String>(sp.getStringSet("2MHlevel", new HashSet<String>()));
                        stringSet.add("10");
                        editor.putStringSet("2MHlevel", stringSet);
                        editor.commit();

                        Method_rating_dialog();
                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(9);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        double New_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < New_rt)) {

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
                                list.set(9, New_rt);
                            }

                            editor.putString("MMHrating", list.toString());
                            editor.commit();
                        }

                        Set<String> stringSet = new HashSet<String>(sp.getStringSet("MMHlevel", new HashSet<String>()));
                        stringSet.add("10");
                        editor.putStringSet("MMHlevel", stringSet);
                        editor.commit();

                        Method_rating_dialog();
                    }
                }

            }
        } else if (first_card != second_card) {
            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }
            // Each wrong pair counts once; this number later sets both the wish text and the star
            // rating.
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);

            // Matched cards keep their faces; the two just shown, like every other unmatched card,
            // are turned face down.
            for (int i = 0; i < iv.length; i++) {
                if (!(clickedimages_save.contains(i))) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }

        // Every card not yet matched is enabled again after either outcome; matched cards stay
        // disabled.
        for (int i = 0; i < iv.length; i++) {
            if (!(clickedimages_save.contains(i))) {
                iv[i].setEnabled(true);
            }
        }
    }

    /**
     * Celebrates a finished level: loads a new ad that is shown as soon as it has loaded, plays
     * the finish sound, vibrates for 250 ms, then shows a non-cancellable result dialog. Its three
     * actions open Level_2eleven, replay this level, or return to MainActivity, and both leaving
     * actions finish this activity.
     */
    private void Method_rating_dialog() {
        ads_play = true;
        method_ads_load(ads_play);

        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        // VibrationEffect exists only from API 26; older devices use the plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.rating_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(subView);
        alertdialog.setCancelable(false);
        // Clears the dialog window's own background so only the inflated layout is drawn.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });

        TextView wishestext = subView.findViewById(R.id.tvwish);
        wishestext.setText(method_wish(mismatch_count));

        RatingBar ratingbar = subView.findViewById(R.id.ratingbar);
        ratingbar.setRating(rating_values(mismatch_count));

        TextView tv_level = subView.findViewById(R.id.tvlevel);
        // progresStatus holds the count-up value when the clock stopped, i.e. seconds since the
        // preview ended, not counting paused time.
        tv_level.setText(" Level 10 Completed. \nwith in " + progresStatus + " sec.");

        TextView tv_mismatchdisp = subView.findViewById(R.id.tvmismatchdisp);
        tv_mismatchdisp.setText("Mismatch count : " + String.valueOf(mismatch_count));

        subView.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_2ten.this, Level_2eleven.class));
                alertdialog.dismiss();
                finish();
            }
        });

        subView.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay follows the same reset, shuffle and start order as the time-out dialog.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });

        subView.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_2ten.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });

        alertdialog.show();
    }

    /**
     * Maps a mismatch count to a message in bands: 0–1, 2, 3, 4, 5–6, 7–8, 9–10, 11–12 and 13 or
     * more, so 5 mismatches give "! Genius !". Negative counts fall in the first band, so every
     * int gets a message.
     */
    public String method_wish(int count) {
        if (count <= 1) {
            string_wish = "! Outstanding !";
        } else if (count <= 2) {
            string_wish = "! Brilliant !";
        } else if (count <= 3) {
            string_wish = "! Marvelous !";
        } else if (count <= 4) {
            string_wish = "! Fantastic !";
        } else if (count <= 6) {
            string_wish = "! Genius !";
        } else if (count <= 8) {
            string_wish = "! Tremendous !";
        } else if (count <= 10) {
            string_wish = "! Keep it up !";
        } else if (count <= 12) {
            string_wish = "! Superb !";
        } else if (count >= 13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * Maps mismatches to a rating from 3.0 down to 0.5 in half-star steps: 0–3 give 3.0, 4–5 give
     * 2.5, 6–7 give 2.0, 8–9 give 1.5, 10–11 give 1.0, and 12 or more give 0.5. The same value is
     * shown in the dialog and compared with the stored best.
     */
    public float rating_values(int count) {
        if (count <= 3) {
            star_rating = 3.0f;
        } else if (count <= 5) {
            star_rating = 2.5f;
        } else if (count <= 7) {
            star_rating = 2.0f;
        } else if (count <= 9) {
            star_rating = 1.5f;
        } else if (count <= 11) {
            star_rating = 1.0f;
        } else if (count >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }


    /**
     * Binds the clock widgets and all 26 card views; it must run before iv is built in onCreate.
     */
    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

        iv_11 = findViewById(R.id.imageview1011);
        iv_12 = findViewById(R.id.imageview1012);
        iv_21 = findViewById(R.id.imageview1021);
        iv_22 = findViewById(R.id.imageview1022);
        iv_23 = findViewById(R.id.imageview1023);
        iv_24 = findViewById(R.id.imageview1024);
        iv_31 = findViewById(R.id.imageview1031);
        iv_32 = findViewById(R.id.imageview1032);
        iv_33 = findViewById(R.id.imageview1033);
        iv_34 = findViewById(R.id.imageview1034);
        iv_41 = findViewById(R.id.imageview1041);
        iv_42 = findViewById(R.id.imageview1042);
        iv_43 = findViewById(R.id.imageview1043);
        iv_44 = findViewById(R.id.imageview1044);
        iv_51 = findViewById(R.id.imageview1051);
        iv_52 = findViewById(R.id.imageview1052);
        iv_53 = findViewById(R.id.imageview1053);
        iv_54 = findViewById(R.id.imageview1054);
        iv_61 = findViewById(R.id.imageview1061);
        iv_62 = findViewById(R.id.imageview1062);
        iv_63 = findViewById(R.id.imageview1063);
        iv_64 = findViewById(R.id.imageview1064);
        iv_71 = findViewById(R.id.imageview1071);
        iv_72 = findViewById(R.id.imageview1072);
        iv_73 = findViewById(R.id.imageview1073);
        iv_74 = findViewById(R.id.imageview1074);
    }

    @Override
    public void onBackPressed() {
        hint_boolen = false;
        // Saved so that No can continue a countdown that was in progress when Back was pressed.
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle("EXIT ?");
        alertbox.setMessage("Are you sure you want to quit the Game");
        alertbox.setCancelable(false);
        alertbox.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        running = false;
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();

                    }
                });
        alertbox.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting running only matters to a timer thread that is still looping; it
                        // does not start a new thread.
                        running = true;
                        hint_boolen = true;
                        decrement = was_decrement;
                        dialog.cancel();
                    }
                });
        alertbox.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }

    /**
     * Creates a fresh interstitial ad on each call and starts loading it. The listener only logs
     * events, except that a loaded ad is shown when ads_play is true. The parameter is final so
     * the anonymous listener can capture it, and it shadows the field of the same name.
     */
    private void method_ads_load(final boolean ads_play) {
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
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
                // Show the ad
                if (ads_play) {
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
        });
        interstitialAd.loadAd();

    }


}
