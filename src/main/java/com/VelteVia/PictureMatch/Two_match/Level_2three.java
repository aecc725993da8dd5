/*
 * Runs a twelve-card memory round. The chosen pack fills an array with six drawable ids, each
 * twice; the array is shuffled and shown face up for five seconds, and then the cards turn face
 * down. A background thread moves the clock once a second and posts view updates to the main
 * thread through a shared Handler. Both sides read and write the fields progresStatus, running,
 * decrement and hint_boolen. Taps go through method_flip_card, which collects two different cards
 * and passes them to Method_Score_calculate. That method scores the pair or counts a mismatch;
 * once every card is matched, it saves the best rating and the finished level to SharedPreferences
 * and shows the result dialog. Timeouts and replays call method_instalise_values,
 * method_shuffle_image and method_tostart_game, in that order.
 */
package com.VelteVia.PictureMatch.Two_match;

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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity that holds one round's state in fields. Leaving through Next, Home, the timeout
 * dialog's No or the exit dialog's Yes starts another activity and then calls finish.
 */
public class Level_2three extends AppCompatActivity {

    /**
     * The twelve card views, bound in method_findids. onCreate also gathers them into iv in this
     * same order, so iv index i and image slot i always refer to the same card.
     */
    protected ImageView iv_11, iv_12, iv_13, iv_21, iv_22, iv_23, iv_31, iv_32, iv_33, iv_41, iv_42, iv_43;
    protected TextView tv_time, tv_mismatch;

    private String pack_name, string_wish;
    /**
     * Drawable ids for the twelve slots, with each id appearing exactly twice. After shuffling,
     * slot i is the face of iv[i], and two cards match when their ids are equal.
     */
    protected Integer[] imagesarrray;

    private ProgressBar progressBar;
    /**
     * progresStatus starts at 5 and first counts down to rprogressmin (0) as the preview, then
     * counts up one per second. progressmaxnormal and progressmaxhard are the time limits and grow
     * by 5 per match, while progressmaxeasy only bounds the Easy loop. method_instalise_values
     * restores these same starting numbers.
     */
    private int progresStatus = 5, progressmaxeasy = 120, progressmaxnormal = 20, progressmaxhard = 5, rprogressmin = 0;
    /**
     * Loop guard for the clock thread. It is cleared on finish, timeout, exit and destroy, which
     * ends the thread at its next check.
     */
    private boolean running = false;
    /**
     * True while the preview countdown runs. The clock thread clears it when the count reaches 0
     * and switches to counting up.
     */
    private boolean decrement = true;

    /**
     * Sound_right, Sound_wrong, Sound_timeout and Sound_finish are created in onCreate and
     * released in onDestroy. Each is started only when the "sound" preference is false or missing.
     */
    protected MediaPlayer Sound, Sound_right, Sound_wrong, Sound_timeout, Sound_finish;

    /**
     * Created in onCreate on the main thread, so Runnables that the clock thread posts here run on
     * the main thread and may touch views.
     */
    private Handler handler;

    /**
     * Difficulty read from the "Gamelevel" preference and compared with LevelEcheck, LevelNcheck
     * and LevelHcheck. It selects the clock method and the preference keys written on completion.
     */
    private String Level;
    /**
     * card_number is 1 while waiting for the first pick of a pair and 2 while waiting for the
     * second. first_card and second_card hold the drawable ids shown; click_one and click_two hold
     * the slot indices.
     */
    protected int card_number = 1, first_card, second_card, click_one, click_two;
    /**
     * Wrong pairs this round. It feeds the rating, the wish text and the on-screen counter, and is
     * reset to 0 on replay.
     */
    private int mismatch_count;
    /**
     * While this is false, the clock threads stop counting up, which pauses the timer during the
     * hint display and the exit dialog.
     */
    private boolean hint_boolen = true;

    /**
     * Slot indices of matched cards, added two per match. These cards keep their faces and stay
     * disabled, and the list reaching twelve entries ends the round.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    protected ImageView[] iv;

    /**
     * Editor obtained from sp. Every write below calls commit, which stores the change
     * synchronously.
     */
    private SharedPreferences.Editor editor;
    protected SharedPreferences sp;

    /**
     * Values compared with the "Gamelevel" and "Gamepack" preferences.
     */
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard", two_match = "Two match", mirror_match = "Mirror match";
    private float star_rating = 0;
    private Vibrator vibrator;

    /**
     * Best stored rating for this level, read from index 2 of the saved array. A value of 0 is
     * treated as nothing saved, since rating_values never returns less than 0.5.
     */
    private double Old_rt = 0;
    /**
     * Array parsed from the rating preference of the current pack and level.
     */
    private JSONArray jsonArray1;

    //------------------------------------------------- onCreate METHOD ---------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Progress, ratings and settings are all read from the "picturematch" preferences file.
        // The stored pack name decides which image set loads.
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        pack_name = sp.getString("Gamepack", null);

        // The layout must be set before method_findids below, which looks up views in it.
        setContentView(R.layout.level_three);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Each branch lists six drawable ids twice each, so the board holds six pairs for either
        // pack.
        if (two_match.equals(pack_name)) {
            imagesarrray = new Integer[]{R.drawable.lotus, R.drawable.bouquet, R.drawable.camomile, R.drawable.pkflower, R.drawable.redbouquet, R.drawable.redrose, R.drawable.lotus, R.drawable.bouquet, R.drawable.camomile, R.drawable.redrose, R.drawable.pkflower, R.drawable.redbouquet};
        } else if (mirror_match.equals(pack_name)) {
            imagesarrray = new Integer[]{R.drawable.pkflowermirror, R.drawable.bouquetmirror, R.drawable.redrosemirror, R.drawable.pkflowermirror, R.drawable.bouquetmirror, R.drawable.redrosemirror, R.drawable.pkflower, R.drawable.bouquet, R.drawable.redrose, R.drawable.pkflower, R.drawable.bouquet, R.drawable.redrose};
        }

        // Binds the views. The bar and the timer text stay hidden until the start dialog's Ok
        // shows the ones the level uses.
        method_findids();
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);

        editor = sp.edit();
        Level = sp.getString("Gamelevel", "NULL");
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);

        handler = new Handler();

        // Tags 0 to 11 store each card's slot index, and the click listeners pass this tag on as
        // the image index.
        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_21, iv_22, iv_23, iv_31, iv_32, iv_33, iv_41, iv_42, iv_43};
        for (int i = 0; i < iv.length; i++) {
            iv[i].setTag(i);
        }

        // Shuffle first, so the faces revealed by the start dialog are already in their final
        // slots.
        method_shuffle_image();
        method_tostart_game();

    } // onCreate method end

    //-------------------------------------------Custum MethodImage OnClickListener---------------------------------------------------
    public void method_shuffle_image() {
        // Arrays.asList is backed by imagesarrray, so this shuffle reorders the array itself.
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int i = 0; i < iv.length; i++) {
            // m is captured per card, and the view tag equals m as set in onCreate, so both
            // arguments name the same slot. Calling this again on replay replaces each listener
            // rather than adding another.
            final int m = i;
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    method_flip_card(iv[m], (Integer) view.getTag());
                }
            });
        }
    }// shuffle methods end here....

    //------------------------------------------- Game Level start Dialog ----------------------------------------------------------
    public void method_tostart_game() {
        // Modal start dialog: it is not cancelable, and the key listener consumes the Back key
        // release, so the game starts only through Ok.
        View view = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final android.support.v7.app.AlertDialog alertdialog = (new android.support.v7.app.AlertDialog.Builder(this)).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });

        TextView tvtitle = view.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 5 sec to Concentration ");
        TextView tvmessage = view.findViewById(R.id.tvmessage);
        tvmessage.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button buttonok = view.findViewById(R.id.buttonok);
        buttonok.setText(" Ok ");
        buttonok.setAllCaps(false);
        // findViewById on the button finds the button itself, so this listener is set on buttonok.
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cards are disabled while the faces are previewed; the level's clock method
                // re-enables them 5 seconds later.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(false);
                }
                tv_mismatch.setText(" Mismatch : " + mismatch_count);

                // Easy shows only the count text. Normal and Hard also show the bar, because only
                // their clocks call method_timeout when the limit is reached.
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
                // Shows every face for the preview. The clock was started just before, and its
                // 5-second delayed post flips these cards back.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog.dismiss();
            }
        });
        // The close button is hidden, leaving Ok as the only way out.
        Button buttonclose = view.findViewById(R.id.buttonclose);
        buttonclose.setVisibility(View.INVISIBLE);
        alertdialog.show();
    }// Game start Dialog end here ....


    //------------------------------------------- hint menu onCreateOptionsMenu method --------------------------------------
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a label "Level 3-" plus the level name as an action view that is always shown in
        // the action bar next to the inflated menu items.
        getMenuInflater().inflate(R.menu.option_menu, menu);

        TextView tv = new TextView(this);
        tv.setText("Level 3-" + Level);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5, 0, 5, 0);
        tv.setTextSize(20f);
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(tv).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    //------------------------------------------- hint menu onOptionsItemSelected method ------------------------------------
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the hint item is handled, and it only shows a toast; other ids go to the default
        // handling.
        int id = item.getItemId();
        if (id == R.id.hint) {
            Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //------------------------------------------- hint method callback -----------------------------------------------------
    public void Method_hint_backcall() {
        // Ends the hint display: unmatched cards turn face down again, every card is re-enabled,
        // and the clock may count up again.
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);
        }
        hint_boolen = true;
    }

    //------------------------------------------- hint method --------------------------------------------------------------
    public void Method_hint() {
        // Shows every face and disables taps. Clearing hint_boolen stops the clock from counting
        // up meanwhile.
        hint_boolen = false;
        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }

    //------------------------------------------- Method Custam thread & handle ---------------------------------------------------
    private void Method_easygame() {
        // Easy clock: a thread that steps progresStatus each second and posts the text to the main
        // thread. It first counts 5 down to 0, then counts up while hint_boolen is true, until it
        // reaches progressmaxeasy (120) or running is cleared. Reaching 120 only ends the loop;
        // Easy shows no timeout dialog.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // Example: starting at 5, five ticks give 4, 3, 2, 1 and 0. The tick that reaches
                // 0 clears decrement, and the ticks after it give 1, 2, 3 and so on.
                while (running && progresStatus < progressmaxeasy) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen) {
                        if (progresStatus <= progressmaxeasy) {
                            progresStatus++;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_time.setText("Time : " + progresStatus + "/" + "0");
                        }
                    });
                    try {
                        // One step per second.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mThread.start();
        // The 5000 ms matches the five countdown ticks. After it, the preview ends, every card is
        // enabled, and all cards show the face-down image.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }//end Easy Thread Method

    /**
     * Normal clock: the same count-down-then-up steps as Method_easygame, but the limit is
     * progressmaxnormal (20 at start, plus 5 per match). The main-thread part also updates the
     * bar, its colour and the timeout check.
     */
    private void Method_normalgame() {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // The loop reads progressmaxnormal on every tick, so a match that raises the limit
                // extends the game right away.
                while (running && progresStatus < progressmaxnormal) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen) {
                        if (progresStatus <= progressmaxnormal) {
                            progresStatus++;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // time_left is the number of seconds left. For example, with a max of 20
                            // and a status of 16, time_left is 4 and the bar turns red. Red also shows
                            // during the last seconds of the preview countdown.
                            int time_left = progressmaxnormal - progresStatus;
                            if ((decrement && progresStatus < 5) || time_left < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            // The max is set again on every tick because matches can raise
                            // progressmaxnormal.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);

                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // Timeout is detected on the main thread: running is cleared so the
                            // thread stops at its next check, and the timeout dialog opens.
                            // Example: with no match the count climbs 1, 2, and so on, and the
                            // dialog appears at 20; one early match moves that point to 25.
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
        });
        mThread.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }// end Normal Thread Method

    /**
     * Hard clock: like Method_normalgame, with progressmaxhard (5 at start, plus 5 per match) as
     * the limit.
     */
    private void Method_hardgame() {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // This loop runs while the count is at most the limit, unlike the strict test in
                // Normal. The main-thread check still times out at the tick where the count
                // reaches the limit. Example: with no match, the count goes 1 to 5 after the
                // preview and the dialog appears at 5.
                while (running && progresStatus <= progressmaxhard) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen) {
                        if (progresStatus <= progressmaxhard) {
                            progresStatus++;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Hard starts with a limit of 5, so after the preview time_left is below 5
                            // right away and the bar shows red until matches add time.
                            int time_left = progressmaxhard - progresStatus;
                            if ((decrement && progresStatus < 5) || time_left < 5) {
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
        });
        mThread.start();
        // Same 5-second end of the preview as the other levels.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }// end Hard Thread Method

    //-----------------------------time out dialog box Method ---------------------------------------------------------------------
    public void method_timeout() {
        // The sound plays only when the "sound" preference is false or missing.
        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }
        // Same modal setup as the start dialog, so Back cannot dismiss it.
        View view = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final android.support.v7.app.AlertDialog alertdialog = (new android.support.v7.app.AlertDialog.Builder(this)).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });

        TextView tvtitle = view.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" ! TIME OUT ! ");
        TextView tvmessage = view.findViewById(R.id.tvmessage);
        tvmessage.setText("Do you want play again ");
        Button buttonok = view.findViewById(R.id.buttonok);
        buttonok.setAllCaps(false);
        buttonok.setText(" Yes ");
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay order: reset the clock values and match state, reshuffle, then show the
                // start dialog, whose Ok starts a new clock thread.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        Button buttonclose = view.findViewById(R.id.buttonclose);
        buttonclose.setAllCaps(false);
        buttonclose.setText(" No ");
        buttonclose.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No returns to MainActivity and closes this screen.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }// time out dialog box method end.....

    //----------------------------- method TO initialise progress values ----------------------------------------------------------
    public void method_instalise_values() {
        // Restores the starting numbers the clock methods expect: a countdown from 5 and the base
        // limits. Clearing the matched list and setting card_number to 1 makes the next tap a
        // first pick.
        decrement = true;
        progresStatus = 5;
        progressmaxeasy = 120;
        progressmaxnormal = 20;
        progressmaxhard = 5;
        mismatch_count = 0;
        clickedimages_save.clear();
        card_number = 1;
    }

    //----------------------------- custum - method_flip_card's method: handles a clicked card ----------------------------------
    public void method_flip_card(ImageView imageView, int n) {
        // Every tap shows the face at once, before deciding whether it is the first or second
        // pick.
        imageView.setImageResource(imagesarrray[n]);

        if (card_number == 1) {
            // First pick: remember its id and slot. The card stays enabled, so tapping it again
            // comes through the second-pick branch with the same slot.
            first_card = imagesarrray[n];
            card_number = 2;
            click_one = n;
            imageView.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[n];
            click_two = n;

            // Tapping the same card again is not a pair: card_number stays 2, and the next
            // different card completes the pick.
            if (click_one == click_two) {
                card_number = 2;
                imageView.setEnabled(true);
            } else if (click_one != click_two) {
                // Two different cards: reset for the next pair and lock all twelve cards, so no
                // third tap lands before scoring. Method_Score_calculate unlocks the unmatched
                // ones.
                card_number = 1;
                iv_11.setEnabled(false);
                iv_12.setEnabled(false);
                iv_13.setEnabled(false);
                iv_21.setEnabled(false);
                iv_22.setEnabled(false);
                iv_23.setEnabled(false);
                iv_31.setEnabled(false);
                iv_32.setEnabled(false);
                iv_33.setEnabled(false);
                iv_41.setEnabled(false);
                iv_42.setEnabled(false);
                iv_43.setEnabled(false);
                // Scoring runs 100 ms later, so the second face can be drawn before a mismatch
                // turns it down again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Method_Score_calculate();
                    }
                }, 100);
            }
        }
    } // custum - method_flip_card's method end..

    //------------------------ Method_Score_calculate METHOD ------------------------------------------------------------------
    private void Method_Score_calculate() {
        // Pairs match by equal drawable id. Since each id is present twice, equal ids at two
        // different slots form a pair.
        if (first_card==second_card) {
            // Each match adds 5 seconds to the Normal and Hard limits; Easy's limit stays at 120.
            progressmaxnormal = progressmaxnormal + 5;
            progressmaxhard = progressmaxhard + 5;
            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }

            // This check keeps each index in the list once, which keeps the size test below a
            // true count of matched cards.
            if (!clickedimages_save.contains(click_one)) {
                // Both slots are added, so the list grows by two per match, and twelve entries
                // means six pairs.
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }

            // All twelve slots are matched: stop the clock, then save results under keys chosen by
            // level and pack. The six branches differ only in their keys: 2M or MM, then E, N or
            // H, then "rating" or "level".
            if (clickedimages_save.size() == imagesarrray.length) {
                running = false;

                if (Level.equals(LevelEcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            // The saved rating is a JSON array of numbers, and index 2 holds this
                            // level's best. A missing key reads as "[]", so the loop never runs.
                            // An array with one or two entries makes getDouble(2) throw, which is
                            // caught. In both cases Old_rt keeps its previous value.
                            jsonArray1 = new JSONArray(sp.getString("2MErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Save only when nothing is stored or the new rating beats the old one.
                        // Example: with [3.0, 2.5, 1.5] stored, 4 mismatches give 2.5, which
                        // replaces 1.5 at index 2.
                        double New_rt = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < New_rt) {
                            ArrayList<Double> arrayList = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    arrayList.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // With nothing stored, the new rating is appended; it lands at index 2
                            // when the array already holds two entries.
                            if (Old_rt == 0) {
                                arrayList.add(New_rt);
                            } else {
                                arrayList.set(2, New_rt);
                            }
                            // ArrayList.toString writes the values as "[a, b, c]", which JSONArray
                            // parses back on the next read.
                            editor.putString("2MErating", arrayList.toString());
                            editor.commit();
                        }

                        // Copies the stored set before adding, since the set that getStringSet
                        // returns must not be modified. Adding "3" records this level in the set
                        // for this pack and difficulty.
                        Set<String> set_2ME = new HashSet<String>(sp.getStringSet("2MElevel", new HashSet<String>()));
                        set_2ME.add("3");
                        editor.putStringSet("2MElevel", set_2ME);
                        editor.commit();

                        // The result dialog opens only after the preferences are written.
                        Method_rating_dialog();
                    }
                    else if (mirror_match.equals(pack_name)) {
                        try {
                            // Same read, compare and save steps as the branch above, using the MME
                            // keys.
                            jsonArray1 = new JSONArray(sp.getString("MMErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < New_rt) {
                            ArrayList<Double> arrayList = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    arrayList.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                arrayList.add(New_rt);
                            } else {
                                arrayList.set(2, New_rt);
                            }
                            editor.putString("MMErating", arrayList.toString());
                            editor.commit();
                        }

                        Set<String> set_MME = new HashSet<String>(sp.getStringSet("MMElevel", new HashSet<String>()));
                        set_MME.add("3");
                        editor.putStringSet("MMElevel", set_MME);
                        editor.commit();

                        Method_rating_dialog();
                    }
                } else if (Level.equals(LevelNcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            // Same steps for Normal with the 2MN keys.
                            jsonArray1 = new JSONArray(sp.getString("2MNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < New_rt) {
                            ArrayList<Double> arrayList = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    arrayList.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                arrayList.add(New_rt);
                            } else {
                                arrayList.set(2, New_rt);
                            }
                            editor.putString("2MNrating", arrayList.toString());
                            editor.commit();
                        }

                        Set<String> set_2MN = new HashSet<String>(sp.getStringSet("2MNlevel", new HashSet<String>()));
                        set_2MN.add("3");
                        editor.putStringSet("2MNlevel", set_2MN);
                        editor.commit();

                        Method_rating_dialog();
                    }
                    else if (mirror_match.equals(pack_name)) {
                        try {
                            // Same steps for Normal with the MMN keys.
                            jsonArray1 = new JSONArray(sp.getString("MMNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < New_rt) {
                            ArrayList<Double> arrayList = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    arrayList.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                arrayList.add(New_rt);
                            } else {
                                arrayList.set(2, New_rt);
                            }
                            editor.putString("MMNrating", arrayList.toString());
                            editor.commit();
                        }

                        Set<String> set_MMN = new HashSet<String>(sp.getStringSet("MMNlevel", new HashSet<String>()));
                        set_MMN.add("3");
                        editor.putStringSet("MMNlevel", set_MMN);
                        editor.commit();

                        Method_rating_dialog();
                    }
                } else if (Level.equals(LevelHcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            // Same steps for Hard with the 2MH keys.
                            jsonArray1 = new JSONArray(sp.getString("2MHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < New_rt) {
                            ArrayList<Double> arrayList = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    arrayList.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                arrayList.add(New_rt);
                            } else {
                                arrayList.set(2, New_rt);
                            }
                            editor.putString("2MHrating", arrayList.toString());
                            editor.commit();
                        }

                        Set<String> set_2MH = new HashSet<String>(sp.getStringSet("2MHlevel", new HashSet<String>()));
                        set_2MH.add("3");
                        editor.putStringSet("2MHlevel", set_2MH);
                        editor.commit();

                        Method_rating_dialog();
                    }
                    else if (mirror_match.equals(pack_name)) {
                        try {
                            // Same steps for Hard with the MMH keys.
                            jsonArray1 = new JSONArray(sp.getString("MMHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < New_rt) {
                            ArrayList<Double> arrayList = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    arrayList.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                arrayList.add(New_rt);
                            } else {
                                arrayList.set(2, New_rt);
                            }
                            editor.putString("MMHrating", arrayList.toString());
                            editor.commit();
                        }

                        Set<String> set_MMH = new HashSet<String>(sp.getStringSet("MMHlevel", new HashSet<String>()));
                        set_MMH.add("3");
                        editor.putStringSet("MMHlevel", set_MMH);
                        editor.commit();

                        Method_rating_dialog();
                    }
                }
            }
        } else {
            // Mismatch: count it and turn every unmatched card face down, including the two just
            // picked.
            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }
            mismatch_count = mismatch_count + 1;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            for (int i = 0; i < iv.length; i++) {
                if (!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // Re-enables the cards not yet matched after either outcome. This undoes the lock set in
        // method_flip_card.
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);
            }
        }
    }// Method_Score_calculate end

    //---------- Finis DialogBox Method -----------------------------------------------------------------------------------
    private void Method_rating_dialog() {
        // Celebrates with sound and a 250 ms vibration. Android 8.0 (API 26) and later use
        // VibrationEffect; earlier versions use vibrate(long).
        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        final android.support.v7.app.AlertDialog alertdialog = (new android.support.v7.app.AlertDialog.Builder(this)).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        // A transparent window background, so only the inflated layout is drawn.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });

        TextView tvwish = view.findViewById(R.id.tvwish);
        // The wish text and the stars both come from the same mismatch count. Example: 5
        // mismatches give "! Genius !" and 2.5 stars.
        tvwish.setText(method_wish(mismatch_count));
        RatingBar simpleRB = view.findViewById(R.id.ratingbar);
        simpleRB.setRating(rating_values(mismatch_count));

        TextView tvlevel = view.findViewById(R.id.tvlevel);
        // progresStatus is the count-up value when the last pair matched, which is the seconds
        // since the preview ended, because running was cleared then.
        tvlevel.setText(" Level 3 Completed. \nwith in " + progresStatus + " sec.");
        TextView tvmismatchdisp = view.findViewById(R.id.tvmismatchdisp);
        tvmismatchdisp.setText("Mismatch count : " + String.valueOf(mismatch_count));

        TextView tvnext = view.findViewById(R.id.tvnext);
        tvnext.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next opens Level_2four and closes this screen.
                startActivity(new Intent(Level_2three.this, Level_2four.class));
                alertdialog.dismiss();
                finish();
            }
        });
        TextView tvpauseagain = view.findViewById(R.id.tvplayagain);
        tvpauseagain.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play again runs the same reset sequence as the timeout dialog's Yes.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        TextView tvhome = view.findViewById(R.id.tvhome);
        tvhome.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_2three.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Maps the mismatch count to a praise string by rising thresholds. The last test catches 13
     * and above, so every int gets a string. Example: 0 or 1 gives Outstanding, and 7 or 8 gives
     * Tremendous.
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
     * Stars go from 3 down to 0.5 in half steps, one step per two mismatches after 3. Counts 0 to
     * 3 give 3, 4 to 5 give 2.5, 10 to 11 give 1, and 12 or more give 0.5. The 0.5 minimum is what
     * lets 0 mean "no rating saved" in Method_Score_calculate.
     */
    public float rating_values(int mismatch_count) {
        if (mismatch_count <= 3) {
            star_rating = 3;
        } else if (mismatch_count <= 5) {
            star_rating = 2.5f;
        } else if (mismatch_count <= 7) {
            star_rating = 2;
        } else if (mismatch_count <= 9) {
            star_rating = 1.5f;
        } else if (mismatch_count <= 11) {
            star_rating = 1;
        } else if (mismatch_count >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    //---------------------------------------------- method findview byID's ----------------------------------------------------------------
    public void method_findids() {

        // Must run after setContentView, since these ids are looked up in the level_three layout.
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

        iv_11 = findViewById(R.id.imageview11);
        iv_12 = findViewById(R.id.imageview12);
        iv_13 = findViewById(R.id.imageview13);
        iv_21 = findViewById(R.id.imageview21);
        iv_22 = findViewById(R.id.imageview22);
        iv_23 = findViewById(R.id.imageview23);
        iv_31 = findViewById(R.id.imageview31);
        iv_32 = findViewById(R.id.imageview32);
        iv_33 = findViewById(R.id.imageview33);
        iv_41 = findViewById(R.id.imageview41);
        iv_42 = findViewById(R.id.imageview42);
        iv_43 = findViewById(R.id.imageview43);
    }

    //-----------------------------------------OnBack press: confirm quitting the game -----------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Pauses the clock: with decrement and hint_boolen both false, each tick changes nothing,
        // though the thread keeps running and posting. decrement is saved first so that No can
        // restore it.
        hint_boolen = false;
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder alertdialogbox = new AlertDialog.Builder(this);
        alertdialogbox.setTitle("EXIT ?");
        alertdialogbox.setMessage("Are you sure you want to quit the Game");
        alertdialogbox.setCancelable(false);
        alertdialogbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Yes stops the clock thread and leaves for MainActivity.
                running = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        alertdialogbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // hint_boolen and decrement are restored, so the clock resumes as it was: a
                // preview countdown that was interrupted continues counting down.
                running = true; //----------- Resume progress bar ---------------
                hint_boolen = true;
                decrement = was_decrement;
                dialog.cancel();
            }
        });
        alertdialogbox.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock loop, drops pending posts such as the delayed face-down flip and
        // scoring, and frees the four players.
        running = false;
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
}
