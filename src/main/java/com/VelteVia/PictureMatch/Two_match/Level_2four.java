/*
 * Runs one 14-card memory-matching round in which the player turns over two cards at a time
 * looking for equal pictures. Creation reads the picture pack and difficulty from shared
 * preferences, fills a drawable array holding seven ids twice each, shuffles it, and opens a start
 * dialog. That dialog's OK button starts a background timer thread and a 5-second face-up preview.
 * Taps go through method_flip_card, which locks the board after a second distinct card and hands
 * off to Method_Score_calculate 100 ms later. That method tracks matched indices, extends the
 * Normal and Hard time limits, and on completion saves the best rating and the finished level
 * before showing the result dialog; the timer fields are written by both the timer thread and the
 * main thread.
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

public class Level_2four extends AppCompatActivity {
    /**
     * click_one and click_two hold the board indices of the first and second pick, and first_card
     * and second_card hold their drawable ids. card_number says which pick the next tap fills, 1
     * or 2.
     */
    protected int click_one, click_two, first_card, second_card, card_number = 1;
    /**
     * iv and imagesarrray are parallel: the view at iv[m] shows imagesarrray[m] when it is face
     * up.
     */
    protected ImageView[] iv;
    protected Integer[] imagesarrray;
    /**
     * Sound_right, Sound_wrong, Sound_timeout and Sound_finish are created in onCreate and
     * released in onDestroy.
     */
    protected MediaPlayer Sound, Sound_right, Sound_wrong, Sound_finish, Sound_timeout;
    protected  SharedPreferences sp;
    private SharedPreferences.Editor editor;
    protected TextView tv_mismatch, tv_time;
    /**
     * iv_13 is looked up and hidden but left out of iv, so the board uses 14 of these 15 views.
     */
    protected ImageView iv_11, iv_12, iv_13, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41, iv_42, iv_43, iv_44;

    private String pack_name, Level;
    private Handler handler;
    private Vibrator vibrator;

    /**
     * Board indices of matched cards, added two at a time. A card whose index is here is not
     * turned back or re-enabled after a comparison.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();

    private ProgressBar progressBar;
    /**
     * progresStatus is the timer value: it counts down from 5 to rprogressmin during the preview,
     * then counts up once per second. The Normal and Hard maximums are the timeout limits and grow
     * by 5 per match; the Easy maximum only ends the timer loop.
     */
    private int mismatch_count,
            progresStatus = 5, // starting timer value
            progressmaxeasy = 120,
            progressmaxnormal = 20,
            progressmaxhard = 5,
            rprogressmin = 0;
    /**
     * running keeps the timer loop going, decrement selects the preview countdown phase, and
     * hint_boolen allows the count-up. Clearing both of the last two freezes the value without
     * stopping the thread.
     */
    private boolean running = false;
    private boolean decrement = true;
    private boolean hint_boolen = true;

    //.......................  interstitial ad  ............//

    private InterstitialAd interstitialAd;

    /**
     * Expected values of the stored difficulty and pack names; every branch compares against them
     * with equals.
     */
    private String LevelEcheck = "Easy";
    private String LevelNcheck = "Normal";
    private String LevelHcheck = "Hard";
    private String two_match = "Two match";
    private String mirror_match = "Mirror match";
    private String string_wish;
    /**
     * star_rating and string_wish keep the last value computed by rating_values and method_wish.
     */
    private float star_rating = 0;

    /**
     * Old_rt holds the earlier rating read back from preferences for this pack and difficulty, and
     * stays 0 when no fourth entry can be read.
     */
    private JSONArray jsonArray1;
    private double Old_rt = 0;

    /**
     * ads_play is false for the preload at creation and true for the load made on completion, so
     * the second load is the one that shows an ad.
     */
    private boolean  ads_play = false;

    /**
     * Order matters here: preferences first, because the pack picks the images; then the layout
     * and view lookup; then the iv array and tags; and only then the shuffle and start dialog,
     * which need both arrays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the pack name and the difficulty come from this private preferences file, under the
        // keys "Gamepack" and "Gamelevel".
        sp = getApplicationContext().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
        pack_name = sp.getString("Gamepack", null);
        setContentView(R.layout.level_four);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Each pack lists seven drawable ids, each twice, so a pair is any two cards with the same
        // id.
        if (two_match.equals(pack_name)) {
            imagesarrray = new Integer[]{R.drawable.drum, R.drawable.electric, R.drawable.flute, R.drawable.kindsmusical, R.drawable.royalgrandpiano, R.drawable.trumpetsaxophone, R.drawable.violin, R.drawable.drum, R.drawable.electric, R.drawable.flute, R.drawable.kindsmusical, R.drawable.royalgrandpiano, R.drawable.trumpetsaxophone, R.drawable.violin};
        } else if (mirror_match.equals(pack_name)) {
            imagesarrray = new Integer[]{R.drawable.drum, R.drawable.trumpetsaxophonemirror, R.drawable.violinmirror, R.drawable.kindsmusical, R.drawable.drummirror, R.drawable.trumpetsaxophone, R.drawable.violin, R.drawable.drum, R.drawable.trumpetsaxophonemirror, R.drawable.violinmirror, R.drawable.kindsmusical, R.drawable.drummirror, R.drawable.trumpetsaxophone, R.drawable.violin};
        }

        // The view lookup must run before the visibility calls below and before the iv array is
        // built.
        method_findids();

        // The timer views stay hidden until the start dialog picks a difficulty.
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);

        editor = sp.edit();

        // A missing value gives "NULL", which equals none of the three difficulty names.
        Level = sp.getString("Gamelevel", "NULL");

        // Preload with ads_play false: the listener logs the load but does not show the ad.
        method_ads_load(ads_play);

        //......................  Sound  .........................//
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);

        // The handler is created on the main thread, so runnables the timer thread posts to it
        // update views on the main thread.
        handler = new Handler();


        // A view's position in this array is the board index used as its tag and as the index into
        // imagesarrray.
        iv = new ImageView[]{iv_11, iv_12, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41, iv_42, iv_43, iv_44};

        // Each view's tag is its index, which the click listener reads back to find the drawable.
        for (int m = 0; m < iv.length; m++) {
            iv[m].setTag(m);
        }
        method_shuffle_image();
        method_tostart_game();
    }

    /**
     * Shuffles the pictures and binds the click listeners again. It is called before each replay,
     * so every round gets a new layout.
     */
    public void method_shuffle_image() {

        // Arrays.asList returns a list backed by the array, so shuffling it reorders imagesarrray
        // in place; the iv order and tags stay fixed.
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int m = 0; m < iv.length; m++) {
            final int finalM = m;
            iv[m].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag equals finalM, so both arguments refer to the same card.
                    method_flip_card(iv[finalM], Integer.parseInt(view.getTag().toString()));
                }
            });
        }
    }

    /**
     * Shows the non-cancellable start dialog; its OK button begins the round for the stored
     * difficulty.
     */
    public void method_tostart_game() {

        View alerview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(alerview);
        alertdialog.setCancelable(false);
        // Consuming the back key's release keeps back from dismissing the dialog, alongside
        // setCancelable(false).
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView tvtitle = alerview.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 5 sec to Concentration ");

        TextView tvmessage = alerview.findViewById(R.id.tvmessage);
        tvmessage.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");

        Button buttonok = alerview.findViewById(R.id.buttonok);
        buttonok.setText(" Ok ");
        buttonok.setAllCaps(false);
        // findViewById called on the button with its own id returns the button itself, so the
        // listener is set on buttonok.
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cards are disabled during the preview; the timer method re-enables them after
                // 5000 ms.
                for (int m = 0; m < iv.length; m++) {
                    iv[m].setEnabled(false);
                }
                // After a reset this reads " Mismatch : 0" at the start of each round.
                tv_mismatch.setText(" Mismatch : " + mismatch_count);


                // Easy shows only the time text; Normal and Hard also show the progress bar.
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

                // Reveals every face for the preview. The delayed runnable in the timer method
                // turns them back after 5 seconds, the same span the thread spends counting 5 down
                // to 0.
                for (int m = 0; m < iv.length; m++) {
                    iv[m].setImageResource(imagesarrray[m]);
                }
                alertdialog.dismiss();
            }
        });

        // Hiding the close button leaves OK as the only way out of the dialog.
        alerview.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);

        alertdialog.show();
    }

    /**
     * Adds a menu item whose action view reads "Level 4-" plus the difficulty, for example "Level
     * 4-Hard", shown in the bar at all times.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.option_menu, menu);

        TextView textView = new TextView(this);
        textView.setText("Level 4-" + Level);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setPadding(5, 0, 5, 0);
        textView.setTextSize(20);

        // The added item uses Menu.NONE as its id, so selecting it does not reach the hint case.
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(textView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * The hint item shows a toast and nothing else; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.hint:

                Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends a hint view: turns unmatched cards face down, re-enables every card including matched
     * ones, and lets the timer count up again.
     */
    public void Method_hint_backcall() {
        for (int m = 0; m < iv.length; m++) {

            if (clickedimages_save.contains(m)) {

            } else {
                iv[m].setImageResource(R.drawable.image_shape);
            }
            iv[m].setEnabled(true);
        }
        hint_boolen = true;
    }

    /**
     * Starts a hint view: hint_boolen false freezes the count-up while every face is shown and
     * every card is disabled.
     */
    public void Method_hint() {
        hint_boolen = false;

        for (int m = 0; m < iv.length; m++) {

            iv[m].setImageResource(imagesarrray[m]);
            iv[m].setEnabled(false);
        }

    }

    /**
     * Easy timer: the thread steps progresStatus once per second, 5 down to 0 and then up, while
     * it is below progressmaxeasy. No timeout dialog is raised in this mode.
     */
    private void Method_easygame() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Set on the worker thread. The loop ends when running is cleared by completion, a
                // back-press exit or destruction.
                running = true;
                while (running && progresStatus < progressmaxeasy) {
                    // Trace from 5: ticks 1 to 5 give 4, 3, 2, 1 and 0, and the last one clears
                    // decrement; tick 6 gives 1, tick 7 gives 2, and so on. With decrement and
                    // hint_boolen both false, neither branch runs and the value holds.
                    if (decrement && (progresStatus > rprogressmin)) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen && (progresStatus <= progressmaxeasy)) {
                        progresStatus++;
                    }
                    // View updates are posted to the main-thread handler. The posted runnable
                    // reads progresStatus when it runs, which may already be a later value.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Easy shows no limit, so the text reads like "Time : 12/0".
                            tv_time.setText("Time : " + progresStatus + "/" + "0");

                        }
                    });
                    try {
                        // One tick per second; an interrupt is printed and the loop carries on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // After 5000 ms every card is re-enabled and turned face down, ending the preview.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int m = 0; m < iv.length; m++) {

                    iv[m].setEnabled(true);
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }

    /**
     * Normal timer: it ticks as Easy does, with a timeout limit that starts at 20 seconds and
     * grows by 5 per match.
     */
    private void Method_normalgame() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                running = true;
                // progressmaxnormal is read again on each iteration, so a match made during play
                // extends the running loop.
                while (running && progresStatus < progressmaxnormal) {
                    if (decrement && (progresStatus > rprogressmin)) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen && (progresStatus <= progressmaxnormal)) {
                        progresStatus++;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Example: a limit of 20 and status 16 leave 4 seconds, so the bar
                            // turns red; status 15 leaves 5 and the bar stays white. During the
                            // preview the first test keeps it red.
                            int time_left = progressmaxnormal - progresStatus;

                            if ((decrement && (progresStatus < 5)) || ((time_left < 5))) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            // The maximum is set on each tick because matches raise the limit;
                            // after three matches it reads 35.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // The timeout check runs on the main thread, so method_timeout can
                            // build its dialog there. Clearing running stops the worker loop.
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

        // Ends the preview the same way as Easy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int m = 0; m < iv.length; m++) {

                    iv[m].setEnabled(true);
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);

    }

    /**
     * Hard timer: the limit starts at 5 seconds after the preview, and each match adds 5.
     */
    private void Method_hardgame() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                running = true;
                // Unlike Normal, the loop test includes the limit itself; the timeout check in the
                // posted runnable is what ends it.
                while (running && (progresStatus <= progressmaxhard)) {

                    if (decrement && (progresStatus > rprogressmin)) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen && (progresStatus <= progressmaxhard)) {
                        progresStatus++;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // time_left is the number of seconds left before the timeout. With the
                            // starting limit of 5, it is below 5 as soon as progresStatus is above
                            // 0, so the bar stays red until matches raise the limit. Worked
                            // example: after two matches the limit is 15, and at status 9 there
                            // are 6 seconds left, so the bar is white.
                            int time_left = progressmaxhard - progresStatus;

                            // During the preview decrement is true and the drawn value is at most
                            // 4, so this clause keeps the bar red then.
                            if ((decrement && (progresStatus < 5)) || ((time_left < 5))) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            // The maximum is set on each tick because matches raise
                            // progressmaxhard.
                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // Reaching the limit stops the loop and shows the timeout dialog on
                            // the main thread.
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

        // Ends the preview the same way as the other modes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int m = 0; m < iv.length; m++) {

                    iv[m].setEnabled(true);
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }

    /**
     * Shows the time-out dialog, which offers a replay or a return to the main screen.
     */
    public void method_timeout() {

        // The "sound" flag mutes: the sound plays only when the flag is false or absent.
        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }
        View alerview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(alerview);
        alertdialog.setCancelable(false);
        // The back key's release is consumed, as in the start dialog.
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        TextView tvtitle = alerview.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" ! TIME OUT ! ");
        TextView tvmessage = alerview.findViewById(R.id.tvmessage);
        tvmessage.setText("Do you want play again ");
        Button buttonok = alerview.findViewById(R.id.buttonok);
        buttonok.setAllCaps(false);
        buttonok.setText(" Yes ");
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Replay order: the counters are reset first so the new timer thread starts at 5
                // counting down, then the cards are reshuffled, then the start dialog launches
                // that thread.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        Button buttonclose = alerview.findViewById(R.id.buttonclose);
        buttonclose.setAllCaps(false);
        buttonclose.setText(" No ");
        alerview.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the main screen and finishes this activity.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Restores the starting values for a new round. running and hint_boolen are left alone; the
     * next timer thread sets running itself.
     */
    public void method_instalise_values() {

        decrement = true;
        progresStatus = 5;
        progressmaxeasy = 120;
        progressmaxnormal = 20;
        progressmaxhard = 5;
        mismatch_count = 0;
        clickedimages_save.clear();
        card_number = 1;
    }

    /**
     * Handles a tap on card m: shows its face, then either records it as the first pick or, if it
     * differs from the first card, records the second pick and schedules the comparison.
     */
    public void method_flip_card(final ImageView currentimage, int m) {

        // The face is shown before any check, so the player sees every tapped card.
        currentimage.setImageResource(imagesarrray[m]);

        if (card_number == 1) {
            first_card = imagesarrray[m];
            card_number = 2;
            click_one = m;
            // The first pick stays enabled, so tapping it again reaches the equal-index branch
            // below instead of counting as a pair.
            currentimage.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[m];
            click_two = m;

            // The same card tapped twice is not taken as a second pick, and the round keeps
            // waiting for another card.
            if (click_one == click_two) {

                card_number = 2;
                currentimage.setEnabled(true);
            } else if (click_one != click_two) {
                // The whole board is disabled until the comparison, so a third tap cannot start a
                // pick while two cards are face up.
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


                // The 100 ms delay gives the second face a moment on screen before a mismatch
                // turns the unmatched cards back.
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
     * Compares the two picks by drawable id. A match plays a sound, records both indices and adds
     * 5 seconds to the Normal and Hard limits; a mismatch is counted and the unmatched cards are
     * turned face down. Once all 14 indices are recorded the timer stops, the rating and the
     * completed level are saved under keys chosen by difficulty and pack, and the result dialog
     * opens.
     */
    private void Method_Score_calculate() {

        if (first_card == second_card) {
            // Both limits grow on every match whatever the difficulty; the Easy limit is not
            // changed.
            progressmaxnormal = progressmaxnormal + 5;
            progressmaxhard = progressmaxhard + 5;

            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }
            // This guard keeps each index in the list once, so the list reaches 14 entries only
            // when every card has been matched. Each drawable id appears exactly twice, so if
            // click_one is absent, click_two is absent too.
            if (clickedimages_save.contains(click_one)) {
            } else {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // 14 recorded indices means all seven pairs are matched.
            if (clickedimages_save.size() == imagesarrray.length) {
                // Stopping the timer freezes progresStatus, which the result dialog shows as the
                // completion time.
                running = false;

                if (Level.equals(LevelEcheck)) {
                    if (two_match.equals(pack_name)) {

                        try {
                            // The stored rating list is a JSON array string, "[]" when absent.
                            // Old_rt is read from position 3; if the array has fewer than four
                            // entries, getDouble throws, the catch prints it and Old_rt keeps its
                            // value.
                            jsonArray1 = new JSONArray(sp.getString("2MErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Example: 4 mismatches give 2.5 stars.
                        double New_rt = rating_values(mismatch_count);

                        // The rating is saved when there is no earlier one or the new one is
                        // higher. Example: stored [3.0, 2.5, 2.0] with a new 2.5 leaves Old_rt at
                        // 0, so 2.5 is appended; stored [3.0, 2.5, 2.0, 1.5] with a new 2.0 has
                        // 2.0 replace position 3.
                        if ((Old_rt == 0) || (Old_rt < New_rt)) {

                            ArrayList<Double> list = new ArrayList<Double>();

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
                                list.set(3, New_rt);
                            }
                            // ArrayList.toString produces "[a, b, c]", which parses back as a JSON
                            // array on the next read.
                            editor.putString("2MErating", list.toString());
                            editor.commit();
                        }

                        // The stored set is copied before "4" is added, so the instance returned
                        // by the preferences is not changed; adding "4" again leaves the set as it
                        // was.
                        Set<String> set = new HashSet<String>(sp.getStringSet("2MElevel", new HashSet<String>()));
                        set.add("4");
                        editor.putStringSet("2MElevel", set);
                        editor.commit();

                        Method_rating_dialog();

                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);

                        if ((Old_rt == 0) || (Old_rt < New_rt)) {

                            ArrayList<Double> list = new ArrayList<Double>();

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
                                list.set(3, New_rt);
                            }
                            editor.putString("MMErating", list.toString());
                            editor.commit();
                        }
                        Set<String> set = new HashSet<String>(sp.getStringSet("MMElevel", new HashSet<String>()));
                        set.add("4");
                        editor.putStringSet("MMElevel", set);
                        editor.commit();

                        Method_rating_dialog();
                    }
                } else if (Level.equals(LevelNcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("2MNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < New_rt)) {
                            ArrayList<Double> list = new ArrayList<Double>();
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
                                list.set(3, New_rt);
                            }
                            editor.putString("2MNrating", list.toString());
                            editor.commit();
                        }
                        Set<String> set = new HashSet<String>(sp.getStringSet("2MNlevel", new HashSet<String>()));
                        set.add("4");
                        editor.putStringSet("2MNlevel", set);
                        editor.commit();

                        Method_rating_dialog();

                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);

                        if ((Old_rt == 0) || (Old_rt < New_rt)) {

                            ArrayList<Double> list = new ArrayList<Double>();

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
                                list.set(3, New_rt);
                            }
                            editor.putString("MMNrating", list.toString());
                            editor.commit();
                        }
                        Set<String> set = new HashSet<String>(sp.getStringSet("MMNlevel", new HashSet<String>()));
                        set.add("4");
                        editor.putStringSet("MMNlevel", set);
                        editor.commit();

                        Method_rating_dialog();
                    }
                } else if (Level.equals(LevelHcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("2MHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);
                        if ((Old_rt == 0) || (Old_rt < New_rt)) {
                            ArrayList<Double> list = new ArrayList<Double>();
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
                                list.set(3, New_rt);
                            }
                            editor.putString("2MHrating", list.toString());
                            editor.commit();
                        }
                        Set<String> set = new HashSet<String>(sp.getStringSet("2MHlevel", new HashSet<String>()));
                        set.add("4");
                        editor.putStringSet("2MHlevel", set);
                        editor.commit();

                        Method_rating_dialog();

                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);

                        if ((Old_rt == 0) || (Old_rt < New_rt)) {

                            ArrayList<Double> list = new ArrayList<Double>();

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
                                list.set(3, New_rt);
                            }
                            editor.putString("MMHrating", list.toString());
                            editor.commit();
                        }
                        Set<String> set = new HashSet<String>(sp.getStringSet("MMHlevel", new HashSet<String>()));
                        set.add("4");
                        editor.putStringSet("MMHlevel", set);
                        editor.commit();

                        Method_rating_dialog();
                    }
                }
            }
        } else if (first_card != second_card) {

            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }
            // The mismatch count feeds both the star rating and the message in the result dialog.
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Turns back every card not yet matched, including the two just compared.
            for (int m = 0; m < iv.length; m++) {
                if (clickedimages_save.contains(m)) {
                } else {
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // Every card not yet matched is re-enabled; matched cards stay disabled.
        for (int m = 0; m < iv.length; m++) {
            if (!clickedimages_save.contains(m)) {
                iv[m].setEnabled(true);
            }
        }
    }

    //.......................  RATING ...................

    private void Method_rating_dialog() {
        // Loads a new interstitial with ads_play true so it is shown once loaded, plays the finish
        // sound, vibrates for 250 ms and then shows the result dialog.
        ads_play = true;
        method_ads_load(ads_play);

        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        // VibrationEffect exists from API 26; older devices use the overload that takes
        // milliseconds.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }

        View alerview = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(alerview);
        alertdialog.setCancelable(false);
        // A transparent window background leaves only the custom layout's own background visible.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        TextView tvwish = alerview.findViewById(R.id.tvwish);
        // The message and the stars both derive from mismatch_count; for example, 5 mismatches
        // give "! Genius !" and 2.5 stars.
        tvwish.setText(method_wish(mismatch_count));
        RatingBar ratingBar = alerview.findViewById(R.id.ratingbar);
        ratingBar.setRating(rating_values(mismatch_count));

        TextView tvlevel = alerview.findViewById(R.id.tvlevel);
        // progresStatus here is the count-up time since the preview, frozen when running was
        // cleared.
        tvlevel.setText(" Level 4 Completed. " + "\nwith in " + progresStatus + " sec.");
        TextView tvmismatchdisp = alerview.findViewById(R.id.tvmismatchdisp);
        tvmismatchdisp.setText("Mismatch count : " + String.valueOf(mismatch_count));

        alerview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts Level_2five and finishes this screen.
                startActivity(new Intent(Level_2four.this, Level_2five.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alerview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play again uses the same reset, shuffle and start order as the time-out dialog.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        alerview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_2four.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Maps a mismatch count to a message. The thresholds are checked in ascending order, so the
     * first that fits wins: 0 to 1, 2, 3, 4, 5 to 6, 7 to 8, 9 to 10, 11 to 12, and 13 or more. A
     * negative count takes the first branch.
     */
    public String method_wish(int m) {

        if (m <= 1) {
            string_wish = "! Outstanding !";
        } else if (m <= 2) {
            string_wish = "! Brilliant !";
        } else if (m <= 3) {
            string_wish = "! Marvelous !";
        } else if (m <= 4) {
            string_wish = "! Fantastic !";
        } else if (m <= 6) {
            string_wish = "! Genius !";
        } else if (m <= 8) {
            string_wish = "! Tremendous !";
        } else if (m <= 10) {
            string_wish = "! Keep it up !";
        } else if (m <= 12) {
            string_wish = "! Superb !";
        } else if (m >= 13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * Maps a mismatch count to stars in half steps: 0 to 3 give 3, 4 to 5 give 2.5, 6 to 7 give 2,
     * 8 to 9 give 1.5, 10 to 11 give 1, and 12 or more give 0.5. Example: 7 mismatches give 2.
     */
    public float rating_values(int m) {

        if (m <= 3) {
            star_rating = 3;
        } else if (m <= 5) {
            star_rating = 2.5f;
        } else if (m <= 7) {
            star_rating = 2;
        } else if (m <= 9) {
            star_rating = 1.5f;
        } else if (m <= 11) {
            star_rating = 1;
        } else if (m >= 12) {
            star_rating = .5f;
        }
        return star_rating;
    }

    /**
     * Looks up the views of the level_four layout, so it must run after setContentView.
     */
    public void method_findids() {

        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

        iv_11 = findViewById(R.id.imageview11);
        iv_12 = findViewById(R.id.imageview12);
        iv_13 = findViewById(R.id.imageview13);
        // INVISIBLE keeps iv_13's space in the layout while leaving it off the board.
        iv_13.setVisibility(View.INVISIBLE);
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
     * Pauses the timer while the quit dialog is open by clearing both hint_boolen and decrement,
     * so the thread keeps ticking without changing progresStatus.
     */
    @Override
    public void onBackPressed() {
        hint_boolen = false;
        // Saved so that "No" can resume a preview countdown instead of the count-up.
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("EXIT ?");
        ad.setMessage("Are you sure you want to quit the Game");
        ad.setCancelable(false);
        ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Stops the worker loop before leaving for the main screen.
                running = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // hint_boolen and decrement are restored, so the timer resumes as it was. A
                // countdown interrupted during the preview resumes counting down.
                running = true;
                hint_boolen = true;
                decrement = was_decrement;
                dialog.cancel();
            }
        });
        ad.create().show();
    }

    /**
     * Tells the worker loop to stop and drops pending posts (the preview end, the comparison and
     * the timer updates) so none of them touch views afterwards, then releases the four players.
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

    //.................  Ads............

    private void method_ads_load(final boolean ads_play) {

        // Each call makes a new interstitial and replaces the field; the listener decides whether
        // to show it once it has loaded.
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

                // ads_play here is the captured argument: false for the preload at creation, true
                // for the call made on completion.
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
        };
        interstitialAd.setAdListener(interstitialAdListener);

        // Loading is asynchronous; the listener callbacks report the outcome later.
        interstitialAd.loadAd();

    }

}
