/*
 * Runs one round of a 4-by-5 memory card game, where twenty cards hold ten pairs of drawables and
 * the player flips two at a time. A matching pair stays face up, while a mismatch is counted and
 * hidden again. onCreate picks the image set from the stored pack, tags and shuffles the cards,
 * and shows a start dialog. Its OK button starts a one-second timer thread for the stored
 * difficulty and reveals all faces for a 10-second preview before hiding them. method_flip_card
 * records the picks, locks the board and, 100 ms later, Method_Score_calculate judges the pair;
 * completion saves a star rating and the finished level in SharedPreferences. The timer thread and
 * the UI thread share progresStatus, running, decrement and hint_boolen.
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
 * The activity keeps all round state in fields, so a replay reuses this same instance after
 * method_instalise_values resets those fields.
 */
public class Level_2seven extends AppCompatActivity {

    /**
     * The twenty card views in row-major order, row 1 first. Index m here is also the position of
     * that card's image in imagesarrray.
     */
    protected ImageView[] iv;
    /**
     * Set by method_findids. method_flip_card also refers to these fields directly when it locks
     * the board.
     */
    protected ImageView iv_11, iv_12, iv_13, iv_14, iv_15, iv_21, iv_22, iv_23, iv_24, iv_25, iv_31, iv_32, iv_33, iv_34, iv_35, iv_41, iv_42, iv_43, iv_44, iv_45;
    /**
     * Drawable ids for the twenty positions, shuffled in place. Two cards match only when their
     * positions hold the same id.
     */
    protected Integer[] imagesarrray;
    /**
     * card_number is 1 while waiting for the first pick of a pair and 2 while waiting for the
     * second. click_one and click_two hold the picked indexes, and first_card and second_card hold
     * their drawable ids.
     */
    protected int card_number = 1, click_one, click_two, first_card, second_card;
    protected TextView tv_time, tv_mismatch;
    private ProgressBar progressBar;
    protected MediaPlayer Sound, Sound_finish, Sound_right, Sound_wrong, Sound_timeout;
    /**
     * progresStatus is the timer value in seconds. It starts at 10, counts down to rprogressmin
     * during the preview, then counts up. The max values are the per-difficulty limits. The Normal
     * and Hard limits grow by 5 on each match, which is why method_instalise_values restores them.
     */
    private int progresStatus = 10, progressmaxeasy = 240, progressmaxnormal = 25, progressmaxhard = 10, rprogressmin = 0,
            mismatch_count;
    /**
     * running keeps the timer loop alive, decrement selects the preview countdown, and hint_boolen
     * must be true for the count-up to advance. The UI thread and the timer thread both write
     * these.
     */
    private boolean running = false, decrement = true, hint_boolen = true;
    private SharedPreferences.Editor editor;
    protected SharedPreferences sp;
    private Handler handler;
    /**
     * Level and pack_name come from preferences and choose both the timer mode and the keys under
     * which results are saved.
     */
    private String Level, string_wish, pack_name;
    /**
     * Indexes of matched cards. Cards listed here stay face up and are skipped whenever the others
     * are hidden or enabled.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    private Vibrator vibrator;
    /**
     * These are compared with the strings saved under Gamelevel and Gamepack, so they must equal
     * those stored values exactly.
     */
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard", two_match = "Two match"
            , mirror_match = "Mirror match";
    /**
     * These fields are used only while saving a result. jsonArray1 is the parsed stored rating
     * list, and Old_rt is its entry for this level, which stays 0 until one is read. Because
     * Old_rt is a field, it keeps any value read in an earlier round of this same activity.
     */
    private JSONArray jsonArray1;
    private float star_rating = 0;
    private double Old_rt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One private preference file holds the settings, the unlocked levels and the ratings.
        sp = getApplicationContext().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
        pack_name = sp.getString("Gamepack", null);
        setContentView(R.layout.level_seven);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Each set has twenty ids, one per card. In Two match, ten drawables appear twice. In
        // Mirror match, five mirror drawables and five plain drawables each appear twice, and
        // since matching compares ids, a mirror card pairs only with its mirror twin. The stored
        // pack is expected to be one of these two names, since later steps index imagesarrray.
        if (two_match.equals(pack_name)) {
            imagesarrray = new Integer[]{R.drawable.crab, R.drawable.dolphin, R.drawable.frans, R.drawable.goldfish, R.drawable.fish, R.drawable.insider, R.drawable.natha, R.drawable.phita, R.drawable.snakefish, R.drawable.tatoyes,
                    R.drawable.crab, R.drawable.dolphin, R.drawable.frans, R.drawable.goldfish, R.drawable.fish, R.drawable.insider, R.drawable.natha, R.drawable.phita, R.drawable.snakefish, R.drawable.tatoyes};
        } else if ((mirror_match.equals(pack_name))) {
            imagesarrray = new Integer[]{R.drawable.dolphinmirror, R.drawable.fransmirror, R.drawable.nathamirror, R.drawable.pistachiomirror, R.drawable.tatoyesmirror, R.drawable.dolphinmirror, R.drawable.fransmirror, R.drawable.nathamirror, R.drawable.pistachiomirror, R.drawable.tatoyesmirror,
                    R.drawable.dolphin, R.drawable.frans, R.drawable.natha, R.drawable.pistachio, R.drawable.tatoyes,
                    R.drawable.dolphin, R.drawable.frans, R.drawable.natha, R.drawable.pistachio, R.drawable.tatoyes};
        }
        // method_findids must run before iv is built below, or the array would hold nulls.
        method_findids();
        // The timer views stay hidden until the start dialog's OK button shows the ones the chosen
        // level uses.
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
        editor = sp.edit();
        // The fallback NULL matches none of the three level names, so in that case no timer is
        // started.
        Level = sp.getString("Gamelevel", "NULL");
        // Each player is created once here and released in onDestroy.
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        // The handler is created on the main thread, so its posts run on the UI thread. The timer
        // threads use it for every view update.
        handler = new Handler();
        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_14, iv_15,
                iv_21, iv_22, iv_23, iv_24, iv_25,
                iv_31, iv_32, iv_33, iv_34, iv_35,
                iv_41, iv_42, iv_43, iv_44, iv_45};
        for (int m = 0; m < iv.length; m++) { //TO SET TAG NUMBER
            // Each tag is the card's index in both iv and imagesarrray. method_flip_card and the
            // matched list use it as a position, so the order here must match the order of iv.
            iv[m].setTag(m);
        }
        // Shuffling must follow the tagging. Tags are positions, not images, so shuffling only
        // changes which image each position shows.
        method_shuffle_image();
        method_tostart_game();
    }

    /**
     * Arrays.asList returns a fixed-size view backed by imagesarrray, so shuffling that list
     * reorders the array itself. The click listeners are then set on every card again. Each
     * setOnClickListener call replaces the earlier one, so a replay does not stack listeners.
     */
    public void method_shuffle_image() {
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int m = 0; m < iv.length; m++) {
            final int finalM = m;
            iv[m].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag equals finalM, so the view and the index passed here always name the
                    // same card.
                    method_flip_card(iv[finalM], (int) v.getTag());
                }
            });
        }
    }

    /**
     * Shows the start dialog. The board becomes playable only after OK starts the level timer,
     * whose 10-second delayed task hides the faces and enables the cards.
     */
    public void method_tostart_game() {
        View alertdialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(alertdialogview);
        // Touch outside can't close the dialog, and the key listener consumes the Back release, so
        // OK is the only way forward.
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for an uncancelled Back key-up consumes it. Every other key event
                // falls through to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        TextView tvtitle = alertdialogview.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 10 sec to Concentration ");
        TextView tvmessage = alertdialogview.findViewById(R.id.tvmessage);
        tvmessage.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button buttonok = alertdialogview.findViewById(R.id.buttonok);
        buttonok.setText(" Ok ");
        buttonok.setAllCaps(false);
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cards are disabled so none can be flipped during the preview. The timer method's
                // delayed task enables them again after 10 seconds.
                for (int m = 0; m < iv.length; m++) {
                    iv[m].setEnabled(false);
                }
                // Shows 0 on first start, or the count reset by method_instalise_values on a
                // replay.
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // Only Normal and Hard show the progress bar. If Level matches none of the three
                // names, no timer starts and the cards stay disabled.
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
                // Every face is shown for the preview, read from the already shuffled array, so
                // the preview shows the real layout of this round.
                for (int m = 0; m < iv.length; m++) {
                    iv[m].setImageResource(imagesarrray[m]);
                }
                alertdialog.dismiss();
            }
        });
        // The close button is hidden, leaving OK as the only button on the start dialog.
        alertdialogview.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertdialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        TextView textview = new TextView(this);
        textview.setText("Level 7-" + Level);
        textview.setTextColor(getResources().getColor(R.color.white));
        textview.setPadding(5, 0, 5, 0);
        textview.setTextSize(20);
        // The item shows its own TextView, such as Level 7-Hard. Using Menu.NONE as its id keeps
        // it from being taken for R.id.hint below.
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(textview).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.hint) {
            Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends a hint. It hides every card not yet matched, enables all twenty cards including matched
     * ones, and lets the timer count up again.
     */
    public void Method_hint_backcall() {
        for (int m = 0; m < iv.length; m++) {
            if (!clickedimages_save.contains(m)) {
                iv[m].setImageResource(R.drawable.image_shape);
            }
            iv[m].setEnabled(true);
        }
        hint_boolen = true;
    }

    /**
     * Shows every face and disables all cards. Setting hint_boolen false stops the count-up in the
     * timer loop while the faces are shown.
     */
    public void Method_hint() {
        hint_boolen = false;
        for (int m = 0; m < iv.length; m++) {
            iv[m].setImageResource(imagesarrray[m]);
            iv[m].setEnabled(false);
        }
    }

    // ---------- Timer Coding --------
    private void Method_easygame() {
        // The worker ticks once a second. While decrement is true it counts progresStatus from 10
        // down to rprogressmin, in step with the 10-second preview. After that it counts up, but
        // only while hint_boolen is true. In Easy the loop ends at 240 and no timeout is raised.
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                while (running && progresStatus < progressmaxeasy) {
                    // When progresStatus reaches 0, decrement turns false and the else branch
                    // takes over from the next tick. With both decrement and hint_boolen false,
                    // neither branch changes the value, which is how onBackPressed freezes the
                    // timer.
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else {
                        if (hint_boolen && progresStatus <= progressmaxeasy) {
                            progresStatus++;
                        }
                    }
                    // Views may be touched only on the UI thread, so the update is posted. The
                    // posted runnable reads progresStatus when it runs, not when it is posted.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Easy shows no bar, and the text reads as Time : n/0.
                            tv_time.setText("Time : " + progresStatus + "/0");
                        }
                    });
                    try {
                        Thread.sleep(1 * 1000);  // 1 sec sleep for 1 sec of progress change
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // Runs 10 seconds after start, as the countdown reaches 0. It hides every face and enables
        // every card, which ends the preview.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int m = 0; m < iv.length; m++) {
                    iv[m].setEnabled(true);
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Same loop as Method_easygame, but limited by progressmaxnormal. Method_Score_calculate adds
     * 5 to that limit on each match, and the limit is read again on every pass. For example, after
     * 3 matches the limit is 40, so the count-up may reach 40 seconds before timing out.
     */
    private void Method_normalgame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // The worker leaves the loop once progresStatus reaches the current limit. The
                // posted check below raises the timeout on the UI thread.
                while (running && progresStatus < progressmaxnormal) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else {
                        if (hint_boolen && progresStatus <= progressmaxnormal) {
                            progresStatus++;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int time_left = progressmaxnormal - progresStatus;
                            // The bar turns red in the last 4 seconds of the preview countdown, or
                            // when fewer than 5 seconds remain. For example, with a max of 25 and
                            // a status of 21, time_left is 4, so the bar is red.
                            if ((decrement && progresStatus < 5) || time_left < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }
                            // Max is set on every tick because a match may have raised the limit
                            // since the last one.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // running is cleared before the dialog opens, so the worker leaves its
                            // loop at its next check. This code runs on the UI thread, which is
                            // where method_timeout builds its dialog.
                            if (progresStatus >= progressmaxnormal) {
                                running = false;
                                method_timeout();
                            }
                        }
                    });
                    try {
                        Thread.sleep(1 * 1000);  // 1 sec sleep for 1 sec of progress change
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int m = 0; m < iv.length; m++) {
                    iv[m].setEnabled(true);
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Same as Method_normalgame, with a starting limit of 10 seconds. The loop test here is <=, so
     * with progresStatus at the limit the worker still enters the loop. The posted check uses >=
     * and raises the timeout.
     */
    private void Method_hardgame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                while (running && progresStatus <= progressmaxhard) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else {
                        if (hint_boolen && progresStatus <= progressmaxhard) {
                            progresStatus++;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with the limit at 10 and progresStatus at 6, time_left
                            // is 4 and the bar is red. After two matches the limit is 20, so the
                            // same status gives 14 and, once the countdown is over, a white bar.
                            int time_left = progressmaxhard - progresStatus;
                            if ((decrement && progresStatus < 5) || time_left < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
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
                        Thread.sleep(1 * 1000);  // 1 sec sleep for 1 sec of progress change
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // The 10000 ms delay matches the ten one-second steps from 10 down to 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int m = 0; m < iv.length; m++) {
                    iv[m].setEnabled(true);
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Opens the timeout dialog after the worker has been told to stop. Yes resets the fields,
     * reshuffles and shows the start dialog, whose OK starts a new timer thread. No opens
     * MainActivity and finishes this activity.
     */
    public void method_timeout() {
        // The sound preference acts as a mute switch. Sounds play only while it is false or unset.
        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }
        View alertdialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(alertdialogview);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        TextView tvtitle = alertdialogview.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" ! TIME OUT ! ");
        TextView tvmessage = alertdialogview.findViewById(R.id.tvmessage);
        tvmessage.setText("Do you want play again ");
        Button buttonok = alertdialogview.findViewById(R.id.buttonok);
        buttonok.setAllCaps(false);
        buttonok.setText(" Yes ");
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset must come first, because the timer started from the start dialog
                // expects progresStatus at 10 and decrement true.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        Button buttonclose = alertdialogview.findViewById(R.id.buttonclose);
        buttonclose.setAllCaps(false);
        buttonclose.setText(" No ");
        alertdialogview.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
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
     * Restores the round's starting values. The limits must be reset because matches raised them.
     * running and hint_boolen are not touched, since the next timer thread sets running itself.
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
     * Reveals the tapped card, then acts on card_number. A first pick is stored and its card stays
     * enabled. A second tap on the same index is not taken as a pick, so card_number stays 2. For
     * example, tapping 3 and then 8 sets click_one to 3 and click_two to 8, locks the board, and
     * judges the pair 100 ms later.
     */
    public void method_flip_card(final ImageView imageView, final int tag_number) {
        // The face is set before the state check, so the second card is visible during the wait
        // before judging.
        imageView.setImageResource(imagesarrray[tag_number]);
        if (card_number == 1) {
            first_card = imagesarrray[tag_number];
            card_number = 2;
            click_one = tag_number;
            imageView.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[tag_number];
            click_two = tag_number;
            if (click_one == click_two) {
                card_number = 2;
                imageView.setEnabled(true);
            } else if (click_one != click_two) {
                // All twenty cards are disabled so no third card can be opened before this pair is
                // judged. Method_Score_calculate enables the unmatched ones again at its end.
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
                // The short delay lets the second face be drawn before a mismatch hides both
                // cards.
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
     * Judges the stored pair by drawable id. A match adds 5 seconds to the Normal and Hard limits
     * and records both indexes, and once every index is recorded the result is saved. A mismatch
     * is counted and every unmatched face is hidden.
     */
    private void Method_Score_calculate() {
        if (first_card == second_card) {
            progressmaxnormal = progressmaxnormal + 5;
            progressmaxhard = progressmaxhard + 5;
            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }
            // This check keeps each index in the list once, which lets size reach 20 only once
            // every card is matched.
            if (!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // Twenty recorded indexes means all ten pairs are matched. Clearing running stops the
            // timer, and progresStatus keeps the elapsed count-up that the result dialog shows.
            if (clickedimages_save.size() == imagesarrray.length) {
                running = false;
                // The keys depend on pack and level. 2M or MM names the pack and E, N or H names
                // the level, giving six rating keys and six level-set keys.
                if (Level.equals(LevelEcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            // The stored rating is a JSON array with one entry per level, and
                            // index 6 is this level's slot. Each pass reads index 6, so a list of
                            // seven or more entries sets Old_rt to that entry. An empty list
                            // leaves Old_rt unchanged. A shorter list makes getDouble throw a
                            // JSONException, which is caught, and Old_rt also stays as it was.
                            jsonArray1 = new JSONArray(sp.getString("2MErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double new_rt = rating_values(mismatch_count);
                        // The new rating is stored when there is no earlier one or when it is
                        // higher. For example, four mismatches give new_rt 2.5. A stored
                        // [3.0,3.0,2.5,2.0,3.0,1.5,2.0] gives Old_rt 2.0, so index 6 becomes 2.5.
                        if ((Old_rt == 0) || (Old_rt < new_rt)) {
                            List<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // With no earlier rating the value is appended. It lands at index 6
                            // only when the list already holds six entries.
                            if (Old_rt == 0) {
                                list.add(new_rt);
                            } else {
                                list.set(6, new_rt);
                            }
                            // list.toString() writes the doubles as [a, b, ...], a form that
                            // JSONArray parses back on the next read. commit writes synchronously
                            // on the UI thread.
                            editor.putString("2MErating", list.toString());
                            editor.commit();
                        }
                        // A new HashSet is built before the add, so the set returned by
                        // getStringSet is left unchanged. Adding 7 again on a replay changes
                        // nothing, since a set holds no duplicates.
                        Set<String> set = new HashSet<String>(sp.getStringSet("2MElevel", new HashSet<String>()));
                        set.add("7");
                        editor.putStringSet("2MElevel", set);
                        editor.commit();
                        // The result dialog opens only after both values are committed.
                        Method_rating_dialog();
                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double new_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < new_rt)) {
                            List<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                list.add(new_rt);
                            } else {
                                list.set(6, new_rt);
                            }
                            editor.putString("MMErating", list.toString());
                            editor.commit();
                        }
                        Set<String> set = new HashSet<String>(sp.getStringSet("MMElevel", new HashSet<String>()));
                        set.add("7");
                        editor.putStringSet("MMElevel", set);
                        editor.commit();
                        Method_rating_dialog();
                    }
                } else if (Level.equals(LevelNcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("2MNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double new_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < new_rt)) {
                            List<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                list.add(new_rt);
                            } else {
                                list.set(6, new_rt);
                            }
                            editor.putString("2MNrating", list.toString());
                            editor.commit();
                        }
                        Set<String> set = new HashSet<String>(sp.getStringSet("2MNlevel", new HashSet<String>()));
                        set.add("7");
                        editor.putStringSet("2MNlevel", set);
                        editor.commit();
                        Method_rating_dialog();
                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double new_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < new_rt)) {
                            List<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                list.add(new_rt);
                            } else {
                                list.set(6, new_rt);
                            }
                            editor.putString("MMNrating", list.toString());
                            editor.commit();
                        }
                        Set<String> set = new HashSet<String>(sp.getStringSet("MMNlevel", new HashSet<String>()));
                        set.add("7");
                        editor.putStringSet("MMNlevel", set);
                        editor.commit();
                        Method_rating_dialog();
                    }
                } else if (Level.equals(LevelHcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("2MHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double new_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < new_rt)) {
                            List<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                list.add(new_rt);
                            } else {
                                list.set(6, new_rt);
                            }
                            editor.putString("2MHrating", list.toString());
                            editor.commit();
                        }
                        Set<String> set = new HashSet<String>(sp.getStringSet("2MHlevel", new HashSet<String>()));
                        set.add("7");
                        editor.putStringSet("2MHlevel", set);
                        editor.commit();
                        Method_rating_dialog();
                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double new_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < new_rt)) {
                            List<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                list.add(new_rt);
                            } else {
                                list.set(6, new_rt);
                            }
                            editor.putString("MMHrating", list.toString());
                            editor.commit();
                        }
                        Set<String> set = new HashSet<String>(sp.getStringSet("MMHlevel", new HashSet<String>()));
                        set.add("7");
                        editor.putStringSet("MMHlevel", set);
                        editor.commit();
                        Method_rating_dialog();
                    }
                }
            }
        } else {
            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }
            // mismatch_count sets both the star rating and the message in the result dialog.
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Only unmatched cards are turned back, so both cards of the failed pair are hidden
            // while matched pairs stay face up.
            for (int m = 0; m < iv.length; m++) {
                if (!clickedimages_save.contains(m)) {
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // This runs after both a match and a mismatch, and undoes the lock set in method_flip_card
        // for the cards not yet matched.
        for (int m = 0; m < iv.length; m++) {
            // Matched cards stay disabled, because the lock in method_flip_card disabled them and
            // this loop skips them.
            if (!clickedimages_save.contains(m)) {
                iv[m].setEnabled(true);
            }
        }
    }

    /**
     * Shows the result. It plays the finish sound unless muted, vibrates for 250 ms, and fills the
     * dialog from mismatch_count and progresStatus.
     */
    private void Method_rating_dialog() {
        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        // VibrationEffect exists only from API 26. Older devices use the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        View alertdialogview = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(alertdialogview);
        alertdialog.setCancelable(false);
        // A transparent window background lets the layout's own shape show through.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        TextView tvwish = alertdialogview.findViewById(R.id.tvwish);
        tvwish.setText(method_wish(mismatch_count));
        RatingBar ratingBar = alertdialogview.findViewById(R.id.ratingbar);
        ratingBar.setRating(rating_values(mismatch_count));
        TextView sp_score = alertdialogview.findViewById(R.id.tvlevel);
        // progresStatus is the number of seconds counted up after the preview, not counting ticks
        // while the timer was paused.
        sp_score.setText(" Level 7 Completed. \nwith in " + progresStatus + " sec.");
        TextView tvmismatchdisp = alertdialogview.findViewById(R.id.tvmismatchdisp);
        tvmismatchdisp.setText("Mismatch count : " + String.valueOf(mismatch_count));
        alertdialogview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next opens level 8 and finishes this activity, so Back from there does not
                // return here.
                startActivity(new Intent(Level_2seven.this, Level_2eight.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialogview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play again repeats the timeout dialog's reset, shuffle and start sequence, in
                // the same order.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        alertdialogview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_2seven.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Maps a mismatch count to a message. For example, 0 or 1 gives Outstanding, 5 or 6 gives
     * Genius, and 13 or more gives Well Done. The branches cover every int, so string_wish is
     * always set before it is returned.
     */
    public String method_wish(int move_count) {
        if (move_count <= 1) {
            string_wish = "! Outstanding !";
        } else if (move_count <= 2) {
            string_wish = "! Brilliant !";
        } else if (move_count <= 3) {
            string_wish = "! Marvelous !";
        } else if (move_count <= 4) {
            string_wish = "! Fantastic !";
        } else if (move_count <= 6) {
            string_wish = "! Genius !";
        } else if (move_count <= 8) {
            string_wish = "! Tremendous !";
        } else if (move_count <= 10) {
            string_wish = "! Keep it up !";
        } else if (move_count <= 12) {
            string_wish = "! Superb !";
        } else if (move_count >= 13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * Maps mismatches to stars in half steps. 0 to 3 gives 3, 4 to 5 gives 2.5, and so on down to
     * 0.5 for 12 or more. Negative counts fall into the first branch. The same value is saved as
     * the rating and shown on the RatingBar.
     */
    public float rating_values(int move_count) {
        if (move_count <= 3) {
            star_rating = 3;
        } else if (move_count <= 5) {
            star_rating = 2.5f;
        } else if (move_count <= 7) {
            star_rating = 2;
        } else if (move_count <= 9) {
            star_rating = 1.5f;
        } else if (move_count <= 11) {
            star_rating = 1;
        } else if (move_count >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    /**
     * Looks up the views of level_seven. Each card field takes the id with the same row and column
     * digits, so iv_23 takes imageview723.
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
     * Pauses the timer while the exit dialog is open, because with decrement and hint_boolen both
     * false the loop changes nothing. The saved decrement lets No resume a preview countdown.
     */
    @Override
    public void onBackPressed() {
        hint_boolen = false;
        final boolean was_decrement = decrement;
        decrement = false;
        final AlertDialog.Builder dialog = new AlertDialog.Builder(Level_2seven.this);
        dialog.setTitle("EXIT ?");
        dialog.setMessage("Are you sure you want to quit the Game");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Clearing running ends the worker loop. MainActivity then opens and this activity
                // finishes.
                running = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // decrement is restored after No, so a preview countdown continues downward from
                // its current value.
                running = true;
                hint_boolen = true;
                decrement = was_decrement;
                dialog.cancel();
            }
        });
        dialog.create().show();
    }

    /**
     * Stopping the worker and removing every pending handler post keeps queued view updates and
     * the preview-end task from running after destruction. The players are released last.
     */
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
}
