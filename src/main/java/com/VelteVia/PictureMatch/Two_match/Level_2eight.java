/*
 * Runs one 22-tile memory level: onCreate picks a deck of drawable ids from the stored pack and
 * shuffles it. It then shows a start dialog whose OK button reveals every face, starts a
 * one-second timer thread for the stored difficulty, and hides the faces again after 10 seconds.
 * Taps go through method_flip_card, which pairs two different tiles and, after a short lock, hands
 * them to Method_Score_calculate to compare their resource ids. The timer, scoring and dialogs
 * share progresStatus, running, decrement and hint_boolen, and the worker thread posts its UI
 * updates through handler. Clearing the board saves a star rating and a finished-level mark in
 * shared preferences before the result dialog, while running out of time on Normal or Hard opens a
 * replay dialog instead.
 */
package com.VelteVia.PictureMatch.Two_match;

import android.content.Context;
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
 * A tile's index is its position in iv, which is also its tag and its slot in imagesarrray, so the
 * three always line up.
 */
public class Level_2eight extends AppCompatActivity {

    /**
     * The 22 tiles, in the same order that iv lists them in onCreate.
     */
    protected ImageView iv_11, iv_12, iv_13, iv_14, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34,
            iv_41, iv_42, iv_43, iv_44, iv_51, iv_52, iv_53, iv_54, iv_61, iv_62;
    protected TextView tv_mismatch;
    private ProgressBar progressBar;
    protected TextView tv_time;
    /**
     * 1 while waiting for the first pick of a pair, 2 while waiting for the second.
     */
    protected int card_number = 1;
    /**
     * first_card and second_card hold drawable resource ids, and a pair matches only when the two
     * ids are equal.
     */
    protected int first_card;
    protected int second_card;
    /**
     * Tile indices of the two picks, used to reject a second tap on the same tile and to record
     * matched tiles.
     */
    protected int click_one;
    protected int click_two;
    /**
     * Timer value in seconds, written by the worker thread and read by posted UI tasks. It starts
     * at 10, counts down to rprogressmin during the memorise phase, then counts up as elapsed play
     * time.
     */
    private int progresStatus = 10;
    /**
     * Upper limits for the count-up. Easy stays at 240, while Normal and Hard start at 25 and 10
     * and gain 5 per match, so Hard after three matches allows 25 seconds.
     */
    private int progressmaxeasy = 240;
    private int progressmaxnormal = 25;
    private int progressmaxhard = 10;
    private int rprogressmin = 0;
    /**
     * Loop flag for the timer thread; clearing it ends the loop at its next check.
     */
    private boolean running = false;
    /**
     * True while counting down; cleared once progresStatus reaches 0, after which the timer counts
     * up.
     */
    private boolean decrement = true;
    /**
     * Gates the count-up, so while it is false the timer holds its value after the countdown.
     */
    private boolean hint_boolen = true;
    private Handler handler;
    private int mismatch_count;
    private  Vibrator vibrator;
    /**
     * Tile indices of matched pairs. Matched tiles stay face up and disabled, and reaching 22
     * entries ends the level.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<Integer>();
    private  String Level, string_wish;
    private String LevelEcheck = "Easy";
    private String LevelNcheck = "Normal";
    private String LevelHcheck = "Hard";
    private SharedPreferences.Editor editor;
    protected  MediaPlayer Sound_right,Sound_wrong, Sound_timeout, Sound_finish;
    protected MediaPlayer Sound;
    private String two_match = "Two match";
    private String mirror_match = "Mirror match";
    private JSONArray jsonArray1;
    private String pack_name;
    private float star_rating = 0;
    /**
     * Stored rating for this level. Because it is a field, a value read in one completion carries
     * over to a replay in the same activity.
     */
    private  double Old_rt = 0;
    /**
     * Preferences read for the pack, the level, the sound setting, the ratings and the finished
     * levels.
     */
    protected SharedPreferences sp;
    protected ImageView[] iv;
    private InterstitialAd interstitialAd;
    /**
     * When true, the next loaded interstitial is shown as soon as it arrives; the result dialog
     * sets it.
     */
    private boolean ads_play = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gamepack picks the deck below, and Gamelevel, read later, picks the timer mode when the
        // start dialog is confirmed.
        sp = getApplicationContext().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
        pack_name = sp.getString("Gamepack", null);
        setContentView(R.layout.level_eight);
        vibrator = (android.os.Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Eleven pictures, each used twice. Only the two pack names fill imagesarrray, and every
        // later step reads it, so Gamepack must hold one of them.
        if (two_match.equals(pack_name)) {

            imagesarrray = new Integer[]{R.drawable.beatroat, R.drawable.cabbage, R.drawable.carrot,
                    R.drawable.cauliflower, R.drawable.eggplant, R.drawable.potato,
                    R.drawable.greenbeans, R.drawable.greenchili, R.drawable.pepper,
                    R.drawable.pngpix, R.drawable.tomato,
                    R.drawable.beatroat, R.drawable.cabbage, R.drawable.carrot,
                    R.drawable.cauliflower, R.drawable.eggplant, R.drawable.potato,
                    R.drawable.greenbeans, R.drawable.greenchili, R.drawable.pepper,
                    R.drawable.pngpix, R.drawable.tomato,
            };
        }else if (mirror_match.equals(pack_name)){

            // Tiles pair by equal resource id, so each plain picture pairs with its own copy and
            // each mirrored picture with its mirrored copy; eggplant, for example, appears twice
            // plain and twice mirrored, making eleven pairs.
            imagesarrray = new Integer[]{R.drawable.eggplant, R.drawable.pngpix, R.drawable.pepper,
                    R.drawable.greenchili, R.drawable.carrot, R.drawable.eggplant, R.drawable.pngpix,
                    R.drawable.pepper, R.drawable.greenchili, R.drawable.tomato,
                    R.drawable.carrot,
                    R.drawable.eggplantmirror, R.drawable.pngpixmirror, R.drawable.peppermirror,
                    R.drawable.greenchilimirror, R.drawable.carrotmirror, R.drawable.eggplantmirror,
                    R.drawable.pngpixmirror, R.drawable.peppermirror, R.drawable.greenchilimirror,
                    R.drawable.tomato, R.drawable.carrotmirror,
            };
        }
        method_findids();
        // The timer widgets stay hidden until the start dialog picks a mode, and Easy then shows
        // only the text.
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);

        editor = sp.edit();
        Level = sp.getString("Gamelevel", "NULL");
        // ads_play is still false here, so the interstitial is fetched but not shown.
        method_ads_load(ads_play);

        // The four players are created once and released in onDestroy, and each play checks the
        // sound preference first.
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);

        handler = new Handler();
        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_14, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32,
                iv_33, iv_34,iv_41, iv_42, iv_43, iv_44,iv_51, iv_52, iv_53, iv_54,iv_61, iv_62};
        // Each tile's tag is its index in iv, which the click listener passes on as the index into
        // imagesarrray.
        for (int i = 0; i < iv.length; i++) {
            iv[i].setTag(i);
        }
        // The shuffle must come before the start dialog, because its OK button paints imagesarrray
        // onto the tiles in index order.
        method_shuffle_image();
        method_tostart_game();
    }

    public void method_shuffle_image(){
        // Arrays.asList is backed by the array, so shuffling the list reorders imagesarrray
        // itself; the tiles keep their indices and simply get new faces.
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int i = 0; i<iv.length; i++){
            final int index = i;
            // On a replay this replaces the earlier listener, since a view keeps only one click
            // listener.
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    method_flip_card(iv[index], (int) v.getTag());
                }
            });
        }
    }
    public void method_tostart_game(){

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view_alert = layoutInflater.inflate(R.layout.custam_alertdialogbox,null);

        final AlertDialog.Builder mybuilder = new AlertDialog.Builder(this);
        final AlertDialog alertdialog1 = mybuilder.create();
        alertdialog1.setView(view_alert);
        alertdialog1.setCancelable(false);
        // The listener consumes the release of the back key, so together with setCancelable(false)
        // the dialog closes only through OK.
        alertdialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                        ! event.isCanceled();
            }
        });

        TextView tvtitle = view_alert.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 10 sec to Concentration ");
        TextView tvmsg = view_alert.findViewById(R.id.tvmessage);
        tvmsg.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button tvok = view_alert.findViewById(R.id.buttonok);
        tvok.setText(" Ok ");
        tvok.setAllCaps(false);

        // OK starts play. Tiles are disabled while all the faces show, and the chosen timer's
        // delayed task turns them face down and enables them 10 seconds later.
        tvok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int j = 0; j < iv.length; j++) {
                    iv[j].setEnabled(false);
                }
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // Only Easy, Normal and Hard start a timer, and with it the delayed task that
                // turns the faces down; any other level value starts neither.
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
                // Reveals every face for the memorise phase, with tile i showing imagesarrray[i].
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog1.dismiss();
            }
        });
        Button tvclose = view_alert.findViewById(R.id.buttonclose);
        tvclose.setVisibility(View.INVISIBLE);

        alertdialog1.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        // A plain TextView is used as the action view so the level title is always shown in the
        // app bar.
        TextView tv = new TextView(this);
        tv.setText("Level 8-" +Level);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5, 0, 5, 0);
        tv.setTextSize(20);
        MenuItem menuItem = menu.add(Menu.NONE, Menu.NONE, Menu.FIRST, Level);
        menuItem.setActionView(tv).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The hint item only shows a toast.
        if (id == R.id.hint) {
            Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Turns the faces down again except on matched tiles, enables the tiles, and lets the count-up
     * resume.
     */
    public void Method_hint_backcall() {
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);
        }
        hint_boolen = true;
    }
    /**
     * Shows every face and disables all tiles. Clearing hint_boolen freezes the count-up while the
     * faces show, and Method_hint_backcall undoes both.
     */
    public void Method_hint() {
        hint_boolen = false;
        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }
    /**
     * Easy timer on a worker thread ticking once a second. It counts progresStatus from 10 down to
     * 0, then up while hint_boolen holds, and stops at 240 or when running is cleared. Easy never
     * opens the timeout dialog.
     */
    private void Method_easygame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                while (running && progresStatus < progressmaxeasy) {
                    // When decrement and hint_boolen are both false, as onBackPressed sets them,
                    // neither branch changes the value, so the timer pauses.
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    }else{
                        if (hint_boolen && progresStatus <= progressmaxeasy) {
                            progresStatus++;
                        }
                    }
                    // Update the timer text
                    handler.post(new Runnable() {
                        public void run() {
                            // The runnable reads progresStatus when it runs on the main thread,
                            // not at the moment it was posted.
                            tv_time.setText("Time : " + progresStatus + "/0" );
                        }
                    });
                    try {
                        // The one-second sleep sets the tick, so the ten countdown ticks line up
                        // with the 10-second delay below.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // After 10 seconds, when the countdown has about reached 0, the faces turn down and the
        // tiles are enabled, ending the memorise phase.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }
    /**
     * Same timer as Easy, but with the limit progressmaxnormal, which grows by 5 per match, and a
     * progress bar. Reaching the limit clears running and opens the timeout dialog from the main
     * thread.
     */
    private void Method_normalgame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // The limit is read at each check, so a match that raises it lets the loop go on.
                while (running && progresStatus < progressmaxnormal) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    }else{
                        if (hint_boolen && progresStatus <= progressmaxnormal) {
                            progresStatus++;
                        }
                    }
                    // Update the progress bar
                    handler.post(new Runnable() {
                        public void run() {
                            int diff = progressmaxnormal - progresStatus;
                            // && binds tighter than ||, so the bar turns red in the last 5
                            // countdown seconds or within 5 of the limit. For example, with limit
                            // 25 a value of 21 gives diff 4 and red, while 20 gives diff 5 and
                            // white.
                            if ( decrement && progresStatus < 5 || diff < 5 ) {
                                progressBar.getProgressDrawable().setColorFilter(
                                        Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(
                                        Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            // The max is set on every tick so the bar follows the limit as matches
                            // raise it.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // This main-thread check is what shows the timeout. Clearing running
                            // also ends the worker loop if it has not already stopped at the
                            // limit.
                            if(progresStatus >= progressmaxnormal){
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
        }, 10000);
    }
    /**
     * Same as Normal, but with progressmaxhard, which starts at 10, the same value the countdown
     * starts from.
     */
    private void Method_hardgame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // This uses <= where Normal uses <, because the value and the limit both start at
                // 10; with <, the loop would never begin.
                while (running && progresStatus <= progressmaxhard ) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    }else {
                        if (hint_boolen && progresStatus <= progressmaxhard) {
                            progresStatus++;
                        }
                    }
                    // Update the progress bar
                    handler.post(new Runnable() {
                        public void run() {
                            // At limit 10 the countdown shows red at 9 down to 6 (diff under 5),
                            // white at 5, and red again at 4 down to 0 (decrement with a value
                            // under 5).
                            int diff = progressmaxhard - progresStatus;
                            if ( decrement && progresStatus < 5 || diff < 5 ) {
                                progressBar.getProgressDrawable().setColorFilter(
                                        Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(
                                        Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // The value is decremented to 9 before the first post, so the
                            // countdown never meets this test and it fires only during the
                            // count-up.
                            if(progresStatus >= progressmaxhard){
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
        }, 10000);
    }

    /**
     * Called from the Normal and Hard timer posts when time runs out.
     */
    public  void method_timeout(){

        // The sound plays only while the "sound" preference is false or absent; a value of true
        // silences it.
        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view_alert = layoutInflater.inflate(R.layout.custam_alertdialogbox,null);

        final AlertDialog.Builder mybuilder = new AlertDialog.Builder(this);
        final AlertDialog alertdialog1 = mybuilder.create();
        alertdialog1.setView(view_alert);
        alertdialog1.setCancelable(false);
        alertdialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                        ! event.isCanceled();
            }
        });

        TextView tvtitle = view_alert.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" ! TIME OUT ! ");
        TextView tvmsg = view_alert.findViewById(R.id.tvmessage);
        tvmsg.setText("Do you want play again ");
        Button tvok = view_alert.findViewById(R.id.buttonok);
        tvok.setAllCaps(false);
        tvok.setText(" Yes ");

        tvok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay order: reset counters and limits, reshuffle, then show the start dialog,
                // whose OK starts a fresh timer thread.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog1.dismiss();
            }
        });
        Button tvclose = view_alert.findViewById(R.id.buttonclose);
        tvclose.setAllCaps(false);
        tvclose.setText(" No ");
        view_alert.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No returns to MainActivity and finishes this activity.
                startActivity(new Intent(getApplicationContext(), com.VelteVia.PictureMatch.MainActivity.class));
                alertdialog1.dismiss();
                finish();
            }
        });
        alertdialog1.show();
    }
    /**
     * Restores the starting timer and board values, including the limits raised by matches. It
     * does not touch running or hint_boolen; the next timer thread sets running itself.
     */
    public  void method_instalise_values(){
        decrement = true;
        progresStatus = 10;
        progressmaxeasy = 240;
        progressmaxnormal = 25;
        progressmaxhard = 10;
        mismatch_count = 0;
        // Clearing the list lets the next game turn every tile down and enable it again.
        clickedimages_save.clear();
        card_number = 1;
    }
    /**
     * Deck of 22 drawable ids, one per tile index, filled in onCreate and shuffled in place at
     * each start.
     */
    protected Integer[] imagesarrray;

    public void method_flip_card(ImageView iv, int index) {
        // The tapped face is shown first, whatever state the pair is in.
        iv.setImageResource(imagesarrray[index]);
        // First pick: remember its id and index, and leave the tile enabled so taps keep arriving.
        if (card_number == 1) {
            first_card = imagesarrray[index];
            card_number = 2;
            click_one = index;
            iv.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[index];
            click_two = index;
            // A second tap on the same tile does nothing more; the state stays at 2, waiting for a
            // different tile.
            if (click_one == click_two) {
                card_number = 2;
                iv.setEnabled(true);
            } else if (click_one != click_two) {
                // card_number resets before scoring, so the first tap after scoring starts a new
                // pair.
                card_number = 1;
                // All tiles are disabled so no third tap lands during the 100 ms before scoring.
                // Method_Score_calculate enables the unmatched ones again.
                iv_11.setEnabled(false);iv_12.setEnabled(false);iv_13.setEnabled(false);iv_14.setEnabled(false);
                iv_21.setEnabled(false);iv_22.setEnabled(false);iv_23.setEnabled(false);iv_24.setEnabled(false);
                iv_31.setEnabled(false);iv_32.setEnabled(false);iv_33.setEnabled(false);iv_34.setEnabled(false);
                iv_41.setEnabled(false);iv_42.setEnabled(false);iv_43.setEnabled(false);iv_44.setEnabled(false);
                iv_51.setEnabled(false);iv_52.setEnabled(false);iv_53.setEnabled(false);iv_54.setEnabled(false);
                iv_61.setEnabled(false);iv_62.setEnabled(false);
                // The 100 ms delay lets the second face draw before Method_Score_calculate may
                // turn it down.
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
     * Scores the pair picked in method_flip_card by comparing resource ids. On a full board it
     * saves results and shows the rating dialog; on a miss it turns the unmatched faces down.
     */
    private void Method_Score_calculate() {

        if (first_card == second_card) {
            // Extra 5 sec for a correct match
            progressmaxnormal += 5;
            // Easy's limit is not raised, since its timer has no timeout.
            progressmaxhard += 5;
            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }
            // The guard keeps each position in the list once. The list holds tile positions, so 22
            // entries means every tile is matched.
            if (!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // 22 indices means all eleven pairs are matched. Clearing running ends the timer
            // thread and leaves progresStatus as the elapsed time shown in the rating dialog.
            if (clickedimages_save.size() == imagesarrray.length) {
                running = false;
                // Each level-and-pack pair has its own keys: a JSON array of ratings and a set of
                // finished level numbers. The six branches below differ only in these keys.
                if (Level.equals(LevelEcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            // Ratings are stored as a JSON array string, with level 8 at index 7.
                            // With fewer than eight entries, getDouble throws and the catch leaves
                            // Old_rt unchanged, which is 0 on a first completion; an empty array
                            // skips the loop.
                            jsonArray1 = new JSONArray(sp.getString("2MErating","[]"));
                            for (int i =0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(7);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);
                        // Writes when no rating was read or the new one is higher. For example, a
                        // stored 2.5 and 2 mismatches give 3.0, so index 7 is overwritten, while 6
                        // mismatches give 2.0 and nothing is written.
                        if (Old_rt == 0 || Old_rt < New_rt){
                            ArrayList<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Appending puts the rating at index 7 only when the array held
                            // exactly seven entries, one per earlier level.
                            if (Old_rt == 0){
                                list.add(New_rt);
                            }else{
                                list.set(7,New_rt);
                            }
                            // ArrayList.toString gives text such as [3.0, 2.5], which JSONArray
                            // parses back on the next read.
                            editor.putString("2MErating", list.toString());
                            editor.commit();
                        }
                        // The set from getStringSet is not to be changed in place, so a copy gets
                        // "8" and is written back; a repeat add leaves the set unchanged.
                        final Set<String> set = new HashSet<String>(sp.getStringSet("2MElevel", new HashSet<String>()));
                        set.add("8");
                        editor.putStringSet("2MElevel", set);
                        editor.commit();
                        Method_rating_dialog();
                    }else if (mirror_match.equals(pack_name)){
                        try {
                            // Same steps as the two-match branch above, using the mirror-pack Easy
                            // keys.
                            jsonArray1 = new JSONArray(sp.getString("MMErating","[]"));
                            for (int i =0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(7);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < New_rt){
                            ArrayList<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0){
                                list.add(New_rt);
                            }else{
                                list.set(7,New_rt);
                            }
                            editor.putString("MMErating", list.toString());
                            editor.commit();
                        }
                        final Set<String> set = new HashSet<String>(sp.getStringSet("MMElevel", new HashSet<String>()));
                        set.add("8");
                        editor.putStringSet("MMElevel", set);
                        editor.commit();
                        Method_rating_dialog();
                    }
                } else if (Level.equals(LevelNcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            // Same steps again, using the two-match Normal keys.
                            jsonArray1 = new JSONArray(sp.getString("2MNrating","[]"));
                            for (int i =0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(7);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < New_rt){
                            ArrayList<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0){
                                list.add(New_rt);
                            }else{
                                list.set(7,New_rt);
                            }
                            editor.putString("2MNrating", list.toString());
                            editor.commit();
                        }
                        final Set<String> set = new HashSet<String>(sp.getStringSet("2MNlevel", new HashSet<String>()));
                        set.add("8");
                        editor.putStringSet("2MNlevel", set);
                        editor.commit();
                        Method_rating_dialog();
                    }else if (mirror_match.equals(pack_name)){
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMNrating","[]"));
                            for (int i =0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(7);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double New_rt = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < New_rt){
                            ArrayList<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0){
                                list.add(New_rt);
                            }else{
                                list.set(7,New_rt);
                            }
                            editor.putString("MMNrating", list.toString());
                            editor.commit();
                        }
                        final Set<String> set = new HashSet<String>(sp.getStringSet("MMNlevel", new HashSet<String>()));
                        set.add("8");
                        editor.putStringSet("MMNlevel", set);
                        editor.commit();
                        Method_rating_dialog();
                    }
                }else {
                    // Only Hard reaches the saves here, so any other level value saves nothing and
                    // shows no dialog.
                    if (Level.equals(LevelHcheck)) {
                        if (two_match.equals(pack_name)) {
                            try {
                                // Same steps again, using the Hard keys for each pack.
                                jsonArray1 = new JSONArray(sp.getString("2MHrating", "[]"));
                                for (int i =0; i < jsonArray1.length(); i++) {
                                    Old_rt = jsonArray1.getDouble(7);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            double New_rt = rating_values(mismatch_count);
                            if (Old_rt == 0 || Old_rt < New_rt){
                                ArrayList<Double> list = new ArrayList<Double>();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    try {
                                        list.add(jsonArray1.getDouble(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (Old_rt == 0){
                                    list.add(New_rt);
                                }else {
                                    list.set(7,New_rt);
                                }
                                editor.putString("2MHrating", list.toString());
                                editor.commit();
                            }
                            final Set<String> set = new HashSet<String>(sp.getStringSet("2MHlevel", new HashSet<String>()));
                            set.add("8");
                            editor.putStringSet("2MHlevel", set);
                            editor.commit();
                            Method_rating_dialog();
                        } else if (mirror_match.equals(pack_name)) {
                            try {
                                jsonArray1 = new JSONArray(sp.getString("MMHrating", "[]"));
                                for (int i =0; i < jsonArray1.length(); i++) {
                                    Old_rt = jsonArray1.getDouble(7);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            double New_rt = rating_values(mismatch_count);
                            if (Old_rt == 0 || Old_rt < New_rt){
                                ArrayList<Double> list = new ArrayList<Double>();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    try {
                                        list.add(jsonArray1.getDouble(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (Old_rt == 0){
                                    list.add(New_rt);
                                }else {
                                    list.set(7,New_rt);
                                }
                                editor.putString("MMHrating", list.toString());
                                editor.commit();
                            }
                            final Set<String> set = new HashSet<String>(sp.getStringSet("MMHlevel", new HashSet<String>()));
                            set.add("8");
                            editor.putStringSet("MMHlevel", set);
                            editor.commit();
                            Method_rating_dialog();
                        }
                    }
                }
            }

        } else {
            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }
            // Only misses count toward the wish text and the star rating.
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Turns down both picked faces and any others that are showing, while matched tiles
            // stay face up.
            for (int i = 0; i < iv.length; i++) {
                if (!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // Runs after both outcomes, ending the lock set when the second card was picked. Matched
        // tiles stay disabled.
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);
            }
        }
    }
    /**
     * Reloads an interstitial with ads_play true so it shows once loaded, then plays the finish
     * sound, vibrates, and shows the result dialog.
     */
    private void Method_rating_dialog(){
        ads_play = true;
        method_ads_load(ads_play);

        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }

        // Vibrate for 250 milliseconds
        if (Build.VERSION.SDK_INT >= 26) {
            // VibrationEffect exists from API 26 onward, so older devices use the plain
            // millisecond overload.
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        }else{
            vibrator.vibrate(250);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view_alert = layoutInflater.inflate(R.layout.rating_alertdialogbox, null);

        final AlertDialog.Builder mybuilder = new AlertDialog.Builder(this);
        final AlertDialog alertdialog1 = mybuilder.create();
        alertdialog1.setView(view_alert);
        alertdialog1.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show.
        alertdialog1.getWindow().setBackgroundDrawable((new ColorDrawable(android.graphics.Color.TRANSPARENT)));
        alertdialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                        ! event.isCanceled();
            }
        });

        TextView tvwish = view_alert.findViewById(R.id.tvwish);
        tvwish.setText(method_wish(mismatch_count));
        RatingBar ratingBar = view_alert.findViewById(R.id.ratingbar);
        // The rating is recomputed from the same mismatch count used for the saved rating.
        ratingBar.setRating(rating_values(mismatch_count));
        TextView tvlevel =view_alert.findViewById(R.id.tvlevel);
        // progresStatus here is the count-up value, the seconds since the countdown reached 0, not
        // counting pauses.
        tvlevel.setText(" Level 8 Completed. \n" +
                "with in " + progresStatus + " sec.");
        TextView tvdispmismatch =view_alert.findViewById(R.id.tvmismatchdisp);
        tvdispmismatch.setText("Mismatch count : " + String.valueOf(mismatch_count));
        view_alert.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next opens level nine and finishes this activity.
                startActivity(new Intent(Level_2eight.this, Level_2nine.class));
                alertdialog1.dismiss();
                finish();
            }
        });
        view_alert.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same replay order as the timeout dialog's Yes button.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog1.dismiss();
            }
        });
        view_alert.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_2eight.this, MainActivity.class));
                alertdialog1.dismiss();
                finish();
            }
        });
        alertdialog1.show();
    }

    /**
     * Returns the message for the first upper bound the count meets. For example, 5 misses fail <=
     * 4 and meet <= 6, giving "! Genius !". The last branch covers 13 and up, so every count gets
     * a message, and negatives fall in the first branch.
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
     * Maps mismatches to a 3-star rating. For example, 0–3 gives 3, 4–5 gives 2.5, 6–7 gives 2,
     * and 12 or more gives 0.5. The result is also left in star_rating.
     */
    public float rating_values(int misscount) {
        // The branches cover every int: 8 or 9 gives 1.5, 10 or 11 gives 1, and negatives fall in
        // the first branch.
        if (misscount <= 3) {
            star_rating = 3;
        } else if (misscount <= 5) {
            star_rating = 2.5f;
        } else if (misscount <= 7) {
            star_rating = 2;
        } else if (misscount <= 9) {
            star_rating = 1.5f;
        } else if (misscount <= 11) {
            star_rating = 1;
        } else if (misscount >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    /**
     * Must run after setContentView and before the iv array is built in onCreate, since that array
     * copies these references.
     */
    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        // The 22 tiles, bound in the order that iv lists them.
        iv_11 = findViewById(R.id.imageview811);iv_12 = findViewById(R.id.imageview812);iv_13 = findViewById(R.id.imageview813);iv_14 = findViewById(R.id.imageview814);
        iv_21 = findViewById(R.id.imageview821);iv_22 = findViewById(R.id.imageview822);iv_23 = findViewById(R.id.imageview823);iv_24 = findViewById(R.id.imageview824);
        iv_31 = findViewById(R.id.imageview831);iv_32 = findViewById(R.id.imageview832);iv_33 = findViewById(R.id.imageview833);iv_34 = findViewById(R.id.imageview834);
        iv_41 = findViewById(R.id.imageview841);iv_42 = findViewById(R.id.imageview842);iv_43 = findViewById(R.id.imageview843);iv_44 = findViewById(R.id.imageview844);
        iv_51 = findViewById(R.id.imageview851);iv_52 = findViewById(R.id.imageview852);iv_53 = findViewById(R.id.imageview853);iv_54 = findViewById(R.id.imageview854);
        iv_61 = findViewById(R.id.imageview861);iv_62 = findViewById(R.id.imageview862);
    }

    @Override
    public void onBackPressed() {
        // Clearing hint_boolen and decrement freezes the timer in either phase, because the worker
        // then takes neither branch; was_decrement keeps the direction for a resume.
        hint_boolen = false;
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Clearing running ends the worker loop at its next check before leaving.
                running = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // "No" lets counting resume from the current value, in the direction it had.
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
        // removeCallbacksAndMessages(null) drops every pending post on handler, including the
        // 10-second face-down task and the 100 ms scoring task.
        running = false;
        handler.removeCallbacksAndMessages(null);
        // Each player was created in onCreate, and release frees it, so no sound may be played
        // after this.
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
    /**
     * Builds a new interstitial on each call and starts loading it. The listener only logs, except
     * that onAdLoaded shows the ad when ads_value was true: false from onCreate and true from the
     * rating dialog.
     */
    private void method_ads_load(boolean ads_value){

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

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
                // ads_value is captured per call, so a load started from onCreate never shows the
                // ad, even after ads_play changes.
                if (ads_value){
                    interstitialAd.show();
                }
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
        interstitialAd.loadAd();
    }
}
