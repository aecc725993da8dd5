/*
 * Runs one level of a picture-matching game in which the player finds six triples among 18
 * face-down tiles by tapping three tiles at a time. onCreate binds the tiles, shuffles the
 * pictures and opens a start dialog. Its Ok button shows every picture for a 10-second preview and
 * starts a background thread that ticks once a second, counting progresStatus down to zero and
 * then up as elapsed time, with UI updates posted through handler. Taps go through
 * method_flip_card, which collects three distinct positions and passes them to
 * Method_Score_calculate after a short delay. On Normal and Hard, reaching the limit opens a
 * time-out dialog; finding all triples saves a best rating and the level's completion to shared
 * preferences and opens a rating dialog, and any replay resets the shared state with
 * method_instalise_values before reshuffling.
 */
package com.VelteVia.PictureMatch.Three_match;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class Level_3seven extends AppCompatActivity {

    /**
     * Which tap of the current three the next flip fills: 1, 2 or 3. It returns to 1 only when a
     * distinct third tile is tapped, or when method_instalise_values resets it.
     */
    protected int card_number = 1;
    /**
     * Drawable ids shown on the three tapped tiles; Method_Score_calculate compares them to decide
     * whether the three make a triple.
     */
    protected int first_card,second_card,third_card;
    /**
     * Difficulty read from the "Gamelevel" preference in onCreate and compared with LevelEcheck,
     * LevelNcheck and LevelHcheck; it picks the timer, the preference keys used for saving and the
     * menu label.
     */
    private String Level;
    /**
     * Tile positions (tags) of the three taps, used to reject repeated taps and to record which
     * tiles were matched.
     */
    protected int click_one,click_two,click_three;
    /**
     * Effects play only while the "sound" preference is false or unset, and all four players are
     * released in onDestroy.
     */
    protected MediaPlayer Sound, Sound_right, Sound_wrong, Sound_finish, Sound_timeout;
    private Handler handler;
    protected TextView tv_time, tv_mismatch;
    /**
     * progresStatus is written by the tick thread and read by posted UI runnables. It starts at
     * 10, drops by one per second to rprogressmin during the preview, then rises by one per
     * second. progressmaxnormal and progressmaxhard are the time limits and grow by 5 for each
     * triple found: Hard starts at 10 and allows 20 after two triples. mismatch_count counts wrong
     * triples and drives the praise text and the star rating.
     */
    private int progresStatus = 10, progressmaxeasy = 240, progressmaxnormal = 25, progressmaxhard = 10, mismatch_count, rprogressmin = 0;
    private ProgressBar progressBar;
    /**
     * running keeps the tick loop alive, decrement stays true while the preview countdown runs,
     * and hint_boolen gates the upward count. Method_hint and onBackPressed clear hint_boolen.
     */
    private boolean running = false, decrement = true, hint_boolen = true;
    /**
     * Positions of found tiles, added three at a time. When its size reaches imagesarrray.length
     * (18), the level is done. Tiles listed here stay disabled and keep showing their picture.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    /**
     * The 18 playable tiles in grid order. Index i carries tag i and shows imagesarrray[i]. iv_44
     * and iv_45 are hidden and are not part of it.
     */
    protected ImageView[] iv;
    protected ImageView iv_11, iv_12, iv_13, iv_14, iv_15;
    protected ImageView iv_21, iv_22, iv_23, iv_24, iv_25;
    protected ImageView iv_31, iv_32, iv_33, iv_34, iv_35;
    protected ImageView iv_41, iv_42, iv_43, iv_44, iv_45;
    private Vibrator vibrator;
    private String string_wish;
    private JSONArray jsonArray1;

    /**
     * Six pictures, each listed three times, giving 18 entries with one per tile.
     * method_shuffle_image permutes this array in place because Arrays.asList is backed by it.
     */
    protected Integer[] imagesarrray = {
            R.drawable.crab, R.drawable.dolphin, R.drawable.frans, R.drawable.natha, R.drawable.tatoyes, R.drawable.phita,
            R.drawable.crab, R.drawable.dolphin, R.drawable.frans, R.drawable.natha, R.drawable.tatoyes, R.drawable.phita,
            R.drawable.crab, R.drawable.dolphin, R.drawable.frans, R.drawable.natha, R.drawable.tatoyes, R.drawable.phita,
    };

    protected SharedPreferences sp;
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard";
    private float star_rating = 0;
    /**
     * Best stored rating for this level, read from the saved rating array. It is a field and
     * method_instalise_values does not reset it, so a later round in the same activity starts from
     * the last value read.
     */
    private double Old_rt = 0;

    private SharedPreferences.Editor editor;

    /**
     * Order matters here. The views must be found before iv is built, and iv with its tags must
     * exist before method_shuffle_image attaches listeners. The preview and timer start only when
     * the start dialog's Ok is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_seven);
        method_findids();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
        // Private preference file that supplies the level and the sound setting and that receives
        // ratings and completed levels.
        sp =

                getApplicationContext().

                        getSharedPreferences("picturematch", Context.MODE_PRIVATE);
        editor = sp.edit();
        Level = sp.getString("Gamelevel", "NULL");
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        // Created on the main thread, so runnables that the tick thread posts here run where views
        // may be changed.
        handler = new Handler();


        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_14, iv_15, iv_21, iv_22, iv_23, iv_24, iv_25, iv_31, iv_32, iv_33, iv_34, iv_35, iv_41, iv_42, iv_43};
        for (int i = 0; i < iv.length; i++) {
            // The tag is the tile's index into both imagesarrray and iv. method_flip_card and
            // clickedimages_save both rely on it.
            iv[i].setTag(i);
        }
        method_shuffle_image();
        method_tostart_game();
    }

    /**
     * Each listener passes the tapped tile's tag, which equals its index, so a flip shows the
     * picture at that same position in the shuffled array. Calling this again on a replay
     * reshuffles and replaces the old listeners.
     */
    public void method_shuffle_image() {
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int i = 0; i < iv.length; i++) {
            int finalM = i;
            iv[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    method_flip_card(iv[finalM], (int) v.getTag());

                }
            });
        }
    }

    public void method_tostart_game() {
        View view = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final android.support.v7.app.AlertDialog alertdialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a completed Back press is swallowed, so the dialog cannot be skipped and
                // stays up until Ok.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false; // pass on to be processed as normal
            }
        });

        TextView tvTitle = view.findViewById(R.id.tvtitle);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText(" 10 sec to Concentration ");
        TextView tvmesg = view.findViewById(R.id.tvmessage);
        tvmesg.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button button = view.findViewById(R.id.buttonok);
        button.setText(" Ok ");
        button.setAllCaps(false);
        button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tiles are disabled for the preview. The delayed runnable posted by each game
                // method enables them again and turns them face down 10 seconds later.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(false);
                }
                tv_mismatch.setText(" Mismatch : " + mismatch_count);

                // Only a level equal to one of these three strings starts a tick thread. Easy
                // shows just the time text, without the progress bar.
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
                // Reveals the shuffled pictures for the 10-second preview.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog.dismiss();
            }
        });
        // With the close button hidden, Ok is the only way out of the start dialog.
        view.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertdialog.show();
    }

    //________________Menu_________________________

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds an always-visible item whose action view reads "Level 7-" plus the difficulty, then
        // inflates the option menu. Returning true makes the menu show.
        TextView tv = new TextView(this);
        tv.setText("Level 7-" + Level);
        tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5, 0, 5, 0);
        tv.setTextSize(20);

        MenuItem item = menu.add(Menu.NONE, Menu.NONE, 1, Level + " ");
        item.setActionView(tv);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the hint item is handled, with a toast; any other item falls through to the default
        // handling.
        switch (item.getItemId()) {

            case R.id.hint:
                Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Undoes Method_hint. It covers every tile not yet matched, enables every tile and sets
     * hint_boolen so the elapsed count resumes.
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
     * Shows every picture and disables all tiles. Clearing hint_boolen halts the upward count
     * while the pictures are visible.
     */
    public void Method_hint() {
        hint_boolen = false;
        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);

        }

    }

    //--------------------------Easy resources---------------------------------------------------
    private void Method_easygame() {

        Thread thread_for = new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // The loop ends when running is cleared or when the count reaches progressmaxeasy,
                // 240 seconds. Easy opens no time-out dialog.
                while (running && progresStatus < progressmaxeasy) {
                    // During the preview the count drops by one per tick. When it reaches
                    // rprogressmin (0), decrement flips and later ticks count up: 10, 9, ..., 0,
                    // then 1, 2 and so on.
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen && progresStatus <= progressmaxeasy) {
                        progresStatus++;
                    }
                    // The text update is posted because only the main thread may change views.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_time.setText("Time : " + progresStatus + "/0");
                        }
                    });
                    try {
                        // One tick per second. An interrupt only prints its trace and the loop
                        // carries on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread_for.start();
        // After 10 seconds, matching the ten preview ticks, every tile is enabled and turned face
        // down.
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

    private void Method_normalgame() {

        Thread thread_for = new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // Stops once the count reaches the current limit, which grows by 5 for each found
                // triple.
                while (running && progresStatus < progressmaxnormal) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen && progresStatus <= progressmaxnormal) {
                        progresStatus++;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int time_left = progressmaxnormal - progresStatus;
                            // Red shows during the last four preview seconds, or when fewer than 5
                            // seconds remain. For example, max 25 and status 21 give time_left 4.
                            if ((decrement && progresStatus < 5) || time_left < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }
                            // The maximum is set again on every tick because matches raise
                            // progressmaxnormal while the round runs.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // The time-out check runs on the main thread. Clearing running ends
                            // the tick loop at its next check, and method_timeout opens the replay
                            // dialog. With 25 plus two triples the limit is 35, and the dialog
                            // opens at tick 35.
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
        thread_for.start();
        // Same 10-second cover step as Easy; it must run after the preview so taps count only on
        // face-down tiles.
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

    private void Method_hardgame() {

        Thread thread_for = new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // This loop uses <= because the count starts at 10, equal to progressmaxhard. With
                // < the loop would end before the preview countdown began.
                while (running && progresStatus <= progressmaxhard) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen && progresStatus <= progressmaxhard) {
                        progresStatus++;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Status 6 of a limit of 10 gives time_left 4, which turns the bar
                            // red. During the preview, a status below 5 does the same.
                            int time_left = progressmaxhard - progresStatus;
                            if ((decrement && progresStatus < 5) || time_left < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }
                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // Same time-out step as Normal, but against the Hard limit.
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
        thread_for.start();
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

    //  ____________________________________________________________________time out section !_________________

    public void method_timeout() {
        // A true "sound" preference mutes effects, so the time-out sound plays only when it is
        // false or unset.
        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final android.support.v7.app.AlertDialog alertdialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        // As in the start dialog, the Back release is swallowed so the player must choose Yes or
        // No.
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false; // pass on to be processed as normal
            }
        });

        TextView tvTitle = view.findViewById(R.id.tvtitle);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText("! TIME OUT ! ");
        TextView tvmesg = view.findViewById(R.id.tvmessage);
        tvmesg.setText("Do you want play again ");
        Button button = view.findViewById(R.id.buttonok);
        button.setAllCaps(false);
        button.setText(" Yes ");
        button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes resets the counters, reshuffles (which also attaches the tile listeners
                // again) and shows the start dialog for a new preview.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        Button buttonclose = view.findViewById(R.id.buttonclose);
        buttonclose.setAllCaps(false);
        buttonclose.setText(" No ");
        view.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // No goes back to the main screen and finishes this activity.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));

                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    public void method_instalise_values() {
        // Restores the counters, limits and tap state for a new round. The tick thread started
        // after the next Ok sets running itself.
        decrement = true;
        progresStatus = 10;
        progressmaxeasy = 240;
        progressmaxnormal = 25;
        progressmaxhard = 10;
        mismatch_count = 0;
        clickedimages_save.clear();
        card_number = 1;
    }

    // ____________________----------------shuffle the images------------------------_____________________________

    public void method_flip_card(ImageView imageView, int pos) {
        // Every tap shows its picture at once, repeats included. Taps on tiles 4, 4, 9, 9, 12 run
        // like this: the second 4 leaves card_number at 2, the second 9 keeps it at 3, and 12
        // sends positions 4, 9 and 12 to scoring.
        imageView.setImageResource(imagesarrray[pos]);
        if (card_number == 1) {
            first_card = imagesarrray[pos];
            card_number = 2;
            click_one = pos;
            imageView.setEnabled(true);
        } else if (card_number == 2 && pos != click_one) {
            second_card = imagesarrray[pos];
            card_number = 3;
            click_two = pos;
            imageView.setEnabled(true);
        } else if (card_number == 3) {
            third_card = imagesarrray[pos];
            click_three = pos;
            // Tapped tiles stay enabled, so the first or second tile tapped again lands here and
            // keeps waiting for a third card. (The first tile tapped again as the second card
            // leaves card_number at 2.)
            if (click_three == click_one || click_three == click_two) {
                card_number = 3;
                imageView.setEnabled(true);
            } else {
                // Scoring runs only when all three taps differ.
                if (click_one != click_two && click_one != click_three && click_two != click_three) {
                    card_number = 1;
                    // These are exactly the 18 tiles of iv. Disabling them blocks taps until
                    // scoring re-enables every unmatched tile.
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

                    // The 100 ms delay keeps the third picture on screen before a mismatch covers
                    // it again. All tiles stay disabled until scoring runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Method_Score_calculate();
                        }
                    }, 100);
                }
            }
        }
    }

    private void Method_Score_calculate() {

        // Equal drawable ids on all three tiles make a triple. Each triple adds 5 seconds to both
        // the Normal and Hard limits, while Easy's limit does not change.
        if (first_card == second_card && first_card == third_card) {
            progressmaxnormal = progressmaxnormal + 5;
            progressmaxhard = progressmaxhard + 5;
            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }

            // Guards against recording the same triple twice. Checking click_one is enough because
            // the three positions are always added together.
            if (!(clickedimages_save.contains(click_one))) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
                clickedimages_save.add(click_three);
            }
            // All 18 positions recorded means every triple is found. Clearing running stops the
            // timer, so progresStatus keeps the finishing time for the rating dialog.
            if (clickedimages_save.size() == imagesarrray.length) {
                running = false;
                if (Level.equals(LevelEcheck)) {
                    try {
                        // The stored rating array defaults to empty. The loop reads index 6, the
                        // slot this code writes the rating to, once per element. On a shorter
                        // array getDouble throws, the exception is caught and Old_rt keeps its
                        // previous value.
                        jsonArray1 = new JSONArray(sp.getString("3MErating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(6);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new rating is saved only when none is recorded (0) or when it beats the
                    // stored one. A stored 2.0 and 3 mismatches give 3.0, which replaces it.
                    double rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < rt) {
                        ArrayList<Double> jsonList = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            //  Coverts JSONArray to ArrayList
                            try {
                                jsonList.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //  Adds a new item to it
                        if (Old_rt == 0) {
                            // With no earlier rating the value is appended at the end; otherwise
                            // index 6 is overwritten.
                            jsonList.add(rt);
                        } else jsonList.set(6, rt);
                        // ArrayList.toString produces "[a, b]" text, which the JSONArray
                        // constructor parses on the next read.
                        editor.putString("3MErating", jsonList.toString());
                        editor.commit();
                    }
                    // copy, so the changed set is seen as a change and written
                    Set<String> lvlset = new HashSet<>(sp.getStringSet("3MElevel", new HashSet<String>()));
                    // Marks level 7 as completed for Easy. Adding it to a set ignores a repeat.
                    lvlset.add("7");
                    editor.putStringSet("3MElevel", lvlset);
                    editor.commit();
                    Method_rating_dialog();

                } else if (Level.equals(LevelNcheck)) {
                    try {
                        // Same save steps as Easy, under the Normal keys.
                        jsonArray1 = new JSONArray(sp.getString("3MNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(6);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < rt) {
                        ArrayList<Double> jsonList = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                jsonList.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //  Adds a new item to it
                        if (Old_rt == 0) {
                            jsonList.add(rt);
                        } else jsonList.set(6, rt);
                        editor.putString("3MNrating", jsonList.toString());
                        editor.commit();
                    }
                    Set<String> lvlset = new HashSet<>(sp.getStringSet("3MNlevel", new HashSet<String>()));
                    lvlset.add("7");
                    editor.putStringSet("3MNlevel", lvlset);
                    editor.commit();
                    Method_rating_dialog();

                } else if (Level.equals(LevelHcheck)) {
                    try {
                        // Same save steps as Easy, under the Hard keys.
                        jsonArray1 = new JSONArray(sp.getString("3MHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(6);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < rt) {
                        ArrayList<Double> jsonList = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                jsonList.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //  Adds a new item to it
                        if (Old_rt == 0) {
                            jsonList.add(rt);
                        } else {
                            jsonList.set(6, rt);
                        }
                        editor.putString("3MHrating", jsonList.toString());
                        editor.commit();
                    }
                    Set<String> lvlset = new HashSet<>(sp.getStringSet("3MHlevel", new HashSet<String>()));
                    lvlset.add("7");
                    editor.putStringSet("3MHlevel", lvlset);
                    editor.commit();
                    Method_rating_dialog();
                }
            }
        } else {
            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }
            // Each wrong triple adds one mismatch, which lowers the final stars and changes the
            // praise text.
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Only unmatched tiles are covered, so found triples stay face up.
            for (int i = 0; i < iv.length; i++) {
                if (!(clickedimages_save.contains(i))) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }

        }
        // Runs after both outcomes. Tiles of found triples stay disabled.
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);
            }
        }
    }

    //-----------------------Rating dialog-----------------------------------------------------------
    private void Method_rating_dialog() {

        // Plays the finish sound unless muted and vibrates for 250 ms, using VibrationEffect on
        // API 26 and later and the older call below that.
        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        // The dialog shows the praise text and stars derived from mismatch_count, together with
        // the elapsed seconds held in progresStatus.
        View view = LayoutInflater.from(Level_3seven.this).inflate(R.layout.rating_alertdialogbox, null);
        final android.support.v7.app.AlertDialog alertdialog = new android.support.v7.app.AlertDialog.Builder(Level_3seven.this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        // A transparent window background lets only the layout's own shape show.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false; // pass on to be processed as normal
            }
        });

        ((TextView) view.findViewById(R.id.tvwish)).setText(method_wish(mismatch_count));
        ((RatingBar) view.findViewById(R.id.ratingbar)).setRating(rating_values(mismatch_count));
        ((TextView) view.findViewById(R.id.tvlevel)).setText(" Level 7 Completed. \nwith in " + progresStatus + " sec.");
        ((TextView) view.findViewById(R.id.tvmismatchdisp)).setText("Mismatch count : " + String.valueOf(mismatch_count));
        // Next opens the following level and finishes this one.
        view.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Level_3seven.this, Level_3eight.class));
                alertdialog.dismiss();
                finish();
            }
        });
        // Play again resets and restarts in this same activity, the same way as Yes after a
        // time-out.
        view.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });

        // Home returns to the main screen and finishes this activity.
        view.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Level_3seven.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();

    }

    /**
     * Maps mismatches to a praise string at the first threshold reached. For example, 5 or 6 give
     * "! Genius !" and 13 or more give "! Well Done !". Negative counts take the first branch, so
     * every int gets a string. The result is also kept in string_wish.
     */
    public String method_wish(int err_count) {
        if (err_count <= 1) {
            string_wish = "! Outstanding !";
        } else if (err_count <= 2) {
            string_wish = "! Brilliant !";
        } else if (err_count <= 3) {
            string_wish = "! Marvelous !";
        } else if (err_count <= 4) {
            string_wish = "! Fantastic !";
        } else if (err_count <= 6) {
            string_wish = "! Genius !";
        } else if (err_count <= 8) {
            string_wish = "! Tremendous !";
        } else if (err_count <= 10) {
            string_wish = "! Keep it up !";
        } else if (err_count <= 12) {
            string_wish = "! Superb !";
        } else if (err_count >= 13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }


    /**
     * Maps mismatches to stars in half steps. Counts 0 to 3 give 3.0, and each further two
     * mismatches cost 0.5, down to 0.5 at 12 or more; 8 mismatches give 1.5. The value is also
     * kept in star_rating.
     */
    public float rating_values(int err_count) {
        if (err_count <= 3) {
            star_rating = 3.0f;
        } else if (err_count <= 5) {
            star_rating = 2.5f;
        } else if (err_count <= 7) {
            star_rating = 2.0f;
        } else if (err_count <= 9) {
            star_rating = 1.5f;
        } else if (err_count <= 11) {
            star_rating = 1.0f;
        } else if (err_count >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    //--------------------find ids----------------------------------------------------------------

    public void method_findids() {
        // Looks up the 20 grid views and the two text views. Only the first 18 tiles form iv,
        // matching the 18 pictures.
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
        // INVISIBLE rather than GONE, so the two spare cells still hold their place in the grid
        // layout.
        iv_44.setVisibility(View.INVISIBLE);
        iv_45.setVisibility(View.INVISIBLE);
    }

    //______________press back button___________________________________

    @Override
    public void onBackPressed() {
        // Clearing both flags freezes the counter while the exit dialog is open. No resumes the
        // count by restoring hint_boolen and decrement.
        hint_boolen = false;
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("EXIT ?");
        alert.setMessage("Are you sure you want to quit the Game");
        alert.setCancelable(false);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                // Clearing running ends the tick loop at its next check before the activity leaves
                // for the main screen.
                running = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                // Restores the flags the dialog cleared, so counting resumes in the same direction
                // it had before.
                running = true;
                hint_boolen = true;
                decrement = was_decrement;
                dialog.cancel();
            }
        });
        alert.create().show();
    }

    @Override
    protected void onDestroy() {
        // Clearing running ends the tick thread after its current sleep. Removing all handler
        // callbacks drops pending tile covers, scoring runs and UI ticks before the players are
        // released.
        super.onDestroy();
        running = false;
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_finish.release();
        Sound_wrong.release();
        Sound_timeout.release();
    }
}
