/*
 * Runs one level of a three-of-a-kind memory game on 21 card views, backed by an array of seven
 * pictures that each appear three times and are shuffled in place. onCreate shuffles the cards and
 * shows a start dialog. Its OK button reveals every face and starts a worker thread for the chosen
 * level, which counts a 10-second preview down to zero and then counts up once a second, posting
 * UI updates through the handler. Taps go to method_flip_card, which collects three distinct
 * indices and then calls Method_Score_calculate. Clearing the board stores a rating and the
 * unlocked level in SharedPreferences and opens a rating dialog, while Normal and Hard can instead
 * reach a time-out dialog. The worker thread and the UI thread share progresStatus, decrement,
 * running and hint_boolen.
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
import android.support.annotation.NonNull;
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
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class Level_3eight extends AppCompatActivity {

    protected TextView tv_time, tv_mismatch;
    /**
     * Which pick the next tap counts as: 1, 2 or 3; reset to 1 once a full triple of distinct
     * cards is taken.
     */
    protected int card_number = 1;
    /**
     * Drawable ids of the three picked faces; Method_Score_calculate compares these ids, not the
     * view indices.
     */
    protected int first_card, second_card, third_card;
    protected ImageView iv_11, iv_12, iv_13, iv_14, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41, iv_42, iv_43, iv_44, iv_51, iv_52, iv_53, iv_54, iv_61, iv_62;
    protected SharedPreferences sp;
    /**
     * Board indices of the three picks, kept so the same card is not counted twice and so matched
     * indices can be saved.
     */
    protected int click_one, click_two, click_three;
    /**
     * The 21 board views in a fixed order; each view's tag equals its position here, and that
     * position indexes imagesarrray.
     */
    protected ImageView[] iv;
    private ProgressBar progressBar;
    /**
     * Seconds counter: starts at 10, counts down through the preview to 0, then counts up toward
     * the level's limit.
     */
    private int progresStatus = 10;
    /**
     * Per-level limits on the counter; the Normal and Hard limits grow by 5 on each correct triple
     * and are restored by method_instalise_values.
     */
    private int progressmaxeasy = 240, progressmaxnormal = 25, progressmaxhard = 10, rprogressmin = 0;
    /**
     * Loop flag for the timer thread; setting it false from the UI thread ends the loop on its
     * next check.
     */
    private boolean running = false;
    private Handler handler;
    /**
     * decrement is true during the preview countdown; hint_boolen false stops the count-up without
     * ending the thread.
     */
    private boolean decrement = true, hint_boolen = true;
    /**
     * Board indices of matched cards; a view whose index is here stays face up and disabled.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    private SharedPreferences.Editor editor;
    private Vibrator vibrator;
    private JSONArray jsonArray1;
    private int mismatch_count;
    private String string_wish;
    private String Level;
    protected MediaPlayer Sound, Sound_right, Sound_wrong, Sound_timeout, Sound_finish;
    private InterstitialAd interstitialAd;
    /**
     * 21 ids, seven pictures three times each; method_shuffle_image reorders this array itself, so
     * index lookups always see the shuffled order.
     */
    protected Integer[] imagesarrray = {R.drawable.beatroat, R.drawable.cabbage, R.drawable.carrot, R.drawable.cauliflower, R.drawable.eggplant,
            R.drawable.greenbeans, R.drawable.pepper, R.drawable.beatroat, R.drawable.cabbage, R.drawable.carrot, R.drawable.cauliflower,
            R.drawable.eggplant, R.drawable.greenbeans, R.drawable.pepper, R.drawable.beatroat, R.drawable.cabbage, R.drawable.carrot,
            R.drawable.cauliflower, R.drawable.eggplant, R.drawable.greenbeans, R.drawable.pepper};
    /**
     * These three strings are compared with Level, which is read from preferences, to pick the
     * timer mode and the preference keys.
     */
    private String LevelEcheck = "Easy";
    private String LevelNcheck = "Normal";
    private String LevelHcheck = "Hard";
    private float star_rating = 0.0f;
    /**
     * Last stored rating read from preferences; as a field it keeps its value across replays
     * within the same activity.
     */
    private double Old_rt = 0;
    /**
     * Passed to method_ads_load; only true makes a loaded interstitial display.
     */
    private boolean ads_play = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_eight);
        method_findids();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
        // All progress, sound and level settings live in the private "picturematch" preferences; a
        // missing "Gamelevel" gives "NULL", which matches none of the three levels.
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        editor = sp.edit();
        Level = sp.getString("Gamelevel", "NULL");
        // ads_play is still false here, so this ad is only loaded, not shown.
        method_ads_load(ads_play);
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        handler = new Handler();
        // iv_62 is left out, so the board has 21 views, matching the 21 entries of imagesarrray
        // that Method_Score_calculate counts against.
        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_14, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41, iv_42, iv_43, iv_44, iv_51, iv_52, iv_53, iv_54, iv_61};
        for (int i = 0; i < iv.length; i++) {
            // The tag is read back in the click listener and used as the index into imagesarrray.
            iv[i].setTag(i);
        }
        // The shuffle must run before the start dialog, whose OK button draws faces from
        // imagesarrray by index.
        method_shuffle_image();
        method_tostart_game();
    }


    public void method_shuffle_image() {
        // Arrays.asList returns a list backed by the array, so shuffling the list reorders
        // imagesarrray itself.
        List<Integer> list = Arrays.asList(imagesarrray);
        Collections.shuffle(list);
        for (int m = 0; m < iv.length; m++) {
            final int finalM = m;
            // Listeners are set again on every replay; each call replaces the previous listener on
            // that view.
            iv[m].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    method_flip_card(iv[finalM], (Integer) view.getTag());
                }
            });
        }
    }


    public void method_tostart_game() {
        // Start dialog; it has no close button and back is blocked, so OK is the only way forward.
        final View view = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Consuming the back key's release stops the non-cancelable dialog from being
                // dismissed by back.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView tvtitle = view.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 10 sec to Concentration ");
        TextView tvmessage = view.findViewById(R.id.tvmessage);
        tvmessage.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button buttonok = view.findViewById(R.id.buttonok);
        buttonok.setText(" Ok ");
        buttonok.setAllCaps(false);
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cards are disabled during the preview; the level method's 10-second delayed task
                // enables them again.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(false);
                }
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // When Level matches none of the three strings, no timer thread starts and no
                // delayed task runs, so the faces stay shown and the cards stay disabled.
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
                // Shows every face for the preview period.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog.dismiss();
            }
        });
        Button buttonclose = view.findViewById(R.id.buttonclose);
        buttonclose.setVisibility(View.INVISIBLE);
        alertdialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        //setting the level as titel
        final TextView tv = new TextView(this);
        // The title text is shown through an action view, so it displays as a custom TextView
        // rather than as plain menu text.
        tv.setText("Level 8" + "-" + Level);
        tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5, 0, 5, 0);
        tv.setTextSize(20);
        menu.add(Menu.NONE, Menu.NONE, 1, Level + " ").setActionView(tv).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuInflater inflater = getMenuInflater();
        // The options menu is inflated after the title item has been added.
        inflater.inflate(R.menu.option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The hint item shows only a toast; Method_hint is not called from here.
            case R.id.hint:
                Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends a hint: hides every face not yet matched and enables all views, matched ones too.
     * Setting hint_boolen back to true resumes the count-up.
     */
    public void Method_hint_backcall() {
        for (int i = 0; i < iv.length; i++) {
            if (clickedimages_save.contains(i) == false) {
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);
        }
        hint_boolen = true;
    }

    /**
     * Starts a hint: shows every face and disables all views. hint_boolen false stops the timer
     * loops from counting up.
     */
    public void Method_hint() {
        hint_boolen = false;
        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }

    private void Method_easygame() {
        // Easy timer: once a second it counts 10 down to 0, then counts up while hint_boolen is
        // true. It stops silently when the counter reaches 240 or running turns false, and never
        // calls method_timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                while (running && progresStatus < progressmaxeasy) {
                    // After the counter reaches 0, decrement stays false, so every later pass
                    // takes the count-up branch.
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
                    // Views may only be touched on the main thread; the handler was created there
                    // in onCreate, so the update is posted to it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Easy shows the counter over 0 and does not use the progress bar.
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
        // The 10000 ms delay matches the ten one-second ticks of the preview countdown, so the
        // cards flip face down just as the count-up begins.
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
     * Normal timer, the same loop with a limit of 25. With no matches the preview takes 10 seconds
     * and the count-up reaches 25 after 25 more, which calls method_timeout; each correct triple
     * raises the limit by 5.
     */
    private void Method_normalgame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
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
                            // The bar turns red when 4 or fewer preview seconds remain, or near
                            // the limit: with a limit of 25, counter values 21 to 25 give
                            // time_left 4 to 0.
                            if ((decrement && progresStatus < 5) || time_left < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }
                            // The max is set on every tick because Method_Score_calculate can
                            // raise progressmaxnormal at any time.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // The time-out check runs on the UI thread; setting running false
                            // there also ends the worker loop.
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
        }, 10000);
    }

    /**
     * Hard timer, the same as Normal but with a starting limit of 10, so with no matches time runs
     * out 10 seconds after the preview ends.
     */
    private void Method_hardgame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // Unlike Normal, the loop condition uses <=, so the loop keeps going at the limit
                // until the posted check sets running false.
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
     * Time-out dialog. The timeout sound plays only when the "sound" preference is false, the same
     * rule used for every sound here.
     */
    public void method_timeout() {
        if (sp.getBoolean("sound", false) == false) {
            Sound_timeout.start();
        }
        final View view = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView txttilte = view.findViewById(R.id.tvtitle);
        txttilte.setTextColor(getResources().getColor(R.color.white));
        txttilte.setText("! TIME OUT ! ");

        TextView tvmessage = view.findViewById(R.id.tvmessage);
        tvmessage.setText("Do you want play again ");

        Button buttonclose = view.findViewById(R.id.buttonok);
        buttonclose.setAllCaps(false);
        buttonclose.setText(" Yes ");
        buttonclose.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: reset the counters, reshuffle, then show the start dialog, whose
                // OK button starts a new timer thread.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        Button buttonok = view.findViewById(R.id.buttonclose);
        buttonok.setAllCaps(false);
        buttonok.setText(" No ");
        view.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "No" returns to the main activity and finishes this one.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }


    public void method_instalise_values() {
        // This restores the start state: the 10-second preview, the original limits, no
        // mismatches or matched cards, and card_number 1. running and hint_boolen are not reset
        // here.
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
     * The click_one parameter shadows the field, so this.click_one is the stored first index and
     * click_one is the card just tapped.
     */
    public void method_flip_card(ImageView imagview, int click_one) {
        // The tapped face is shown on every tap, including a repeat tap that changes no state.
        imagview.setImageResource(imagesarrray[click_one]);
        if (card_number == 1) {
            first_card = imagesarrray[click_one];
            card_number = 2;
            this.click_one = click_one;
            imagview.setEnabled(true);
        } else if (card_number == 2 && click_one != this.click_one) {
            second_card = imagesarrray[click_one];
            card_number = 3;
            click_two = click_one;
            imagview.setEnabled(true);
        } else if (card_number == 3) {
            third_card = imagesarrray[click_one];
            click_three = click_one;
            // A triple is scored only when all three indices differ. A tap on the first or second
            // card keeps card_number at 3, so the next tap is taken as a new third card. (A tap on
            // the first card as the second pick keeps card_number at 2.)
            if (click_three == this.click_one || click_three == click_two) {
                card_number = 3;
                imagview.setEnabled(true);
            } else if (this.click_one != click_two && this.click_one != click_three && click_two != click_three) {
                // card_number is reset before scoring so the next tap after scoring starts a new
                // triple.
                card_number = 1;
                // Every board view is disabled so no tap is taken before scoring;
                // Method_Score_calculate enables the unmatched ones again.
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
                // The three faces stay visible for 100 ms before scoring compares them and, on a
                // mismatch, turns them face down.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Method_Score_calculate();
                    }
                }, 100);
            }
        }
    }


    private void Method_Score_calculate() {
        // Three cards match only when all three drawable ids are equal.
        if (first_card == second_card && first_card == third_card) {
            // Each correct triple adds 5 seconds to the Normal and Hard limits; Easy has no limit
            // to raise.
            progressmaxnormal = progressmaxnormal + 5;
            progressmaxhard = progressmaxhard + 5;
            if (sp.getBoolean("sound", false) == false) {
                Sound_right.start();
            }
            // If the first index is already saved, nothing is added again, so the saved list
            // cannot grow past the board.
            if (clickedimages_save.contains(click_one) == false) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
                clickedimages_save.add(click_three);
            }
            // The list holds three indices per triple, so it reaches 21 only after all seven
            // triples are matched, which ends the timer loop.
            if (clickedimages_save.size() == imagesarrray.length) {
                running = false;
                if (Level.equals(LevelEcheck)) {
                    try {
                        // Ratings are kept as a JSON array and the entry at index 7 is read. The
                        // loop reads the same entry on each pass; with fewer than eight entries
                        // getDouble throws, and the catch leaves Old_rt as it was.
                        jsonArray1 = new JSONArray(sp.getString("3MErating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(7);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    // A new rating is stored only if none was read or it beats the old one. For
                    // example, an old 2.5 with 4 mismatches gives New_rt 2.5, so nothing is
                    // written.
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        List<Double> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With Old_rt zero the new rating is appended to the end of the list;
                        // otherwise it replaces the entry at index 7.
                        if (Old_rt == 0) {
                            list.add(New_rt);
                        } else {
                            list.set(7, New_rt);
                        }
                        // List.toString gives a bracketed, comma-separated list, which JSONArray
                        // parses back on the next read.
                        editor.putString("3MErating", list.toString());
                        editor.commit();
                    }
                    // A copy is built and stored, so the set returned by getStringSet is never
                    // changed in place.
                    Set<String> set = new HashSet<>(sp.getStringSet("3MElevel", new HashSet<>()));
                    set.add("8");
                    editor.putStringSet("3MElevel", set);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelNcheck)) {
                    try {
                        // Same steps as Easy, using the Normal keys "3MNrating" and "3MNlevel".
                        jsonArray1 = new JSONArray(sp.getString("3MNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(7);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        List<Double> list = new ArrayList<>();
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
                            list.set(7, New_rt);
                        }
                        editor.putString("3MNrating", list.toString());
                        editor.commit();
                    }
                    Set<String> set = new HashSet<>(sp.getStringSet("3MNlevel", new HashSet<>()));
                    set.add("8");
                    editor.putStringSet("3MNlevel", set);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelHcheck)) {
                    try {
                        // Same steps as Easy, using the Hard keys "3MHrating" and "3MHlevel".
                        jsonArray1 = new JSONArray(sp.getString("3MHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(7);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        List<Double> list = new ArrayList<>();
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
                            list.set(7, New_rt);
                        }
                        editor.putString("3MHrating", list.toString());
                        editor.commit();
                    }
                    Set<String> set = new HashSet<>(sp.getStringSet("3MHlevel", new HashSet<>()));
                    set.add("8");
                    editor.putStringSet("3MHlevel", set);
                    editor.commit();
                    Method_rating_dialog();
                }
            }
        } else {
            if (sp.getBoolean("sound", false) == false) {
                Sound_wrong.start();
            }
            // Each failed triple adds one mismatch; this count later sets the wish text and the
            // star rating.
            mismatch_count += 1;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Only unmatched cards are turned face down, so matched faces stay visible.
            for (int i = 0; i < iv.length; i++) {
                if (clickedimages_save.contains(i) == false) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // This runs for both outcomes and re-enables every view not yet matched.
        for (int i = 0; i < iv.length; i++) {
            if (clickedimages_save.contains(i) == false) {
                iv[i].setEnabled(true);
            }
        }
    }


    /**
     * Completion dialog. Setting ads_play to true first makes the newly loaded interstitial show
     * as soon as it is ready.
     */
    private void Method_rating_dialog() {
        ads_play = true;
        method_ads_load(ads_play);
        if (sp.getBoolean("sound", false) == false) {
            Sound_finish.start();
        }
        // VibrationEffect exists only from API 26; older devices use the deprecated duration-only
        // call. Both vibrate for 250 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        final View view = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        // A transparent window background lets the custom layout define the dialog's look.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView wish = view.findViewById(R.id.tvwish);
        wish.setText(method_wish(mismatch_count));
        RatingBar myrating = view.findViewById(R.id.ratingbar);
        myrating.setRating(rating_values(mismatch_count));
        TextView tv_score = view.findViewById(R.id.tvlevel);
        // progresStatus is the counter's value at the moment the board was cleared, which is the
        // count-up after the preview.
        tv_score.setText(" Level 8 Completed. \nwith in " + progresStatus + " sec.");
        TextView mismatchCount = view.findViewById(R.id.tvmismatchdisp);
        mismatchCount.setText("Mismatch count : " + String.valueOf(mismatch_count));

        view.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Next" opens Level_3nine and finishes this activity.
                startActivity(new Intent(Level_3eight.this, Level_3nine.class));
                alertdialog.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play again uses the same reset, reshuffle and start-dialog order as the time-out
                // dialog.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        view.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_3eight.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Maps the mismatch count to a message; for example, 5 mismatches fail the 4 test and pass the
     * 6 test, giving "! Genius !". Zero or negative counts fall in the first case.
     */
    public String method_wish(int mismatch) {
        if (mismatch <= 1) {
            string_wish = "! Outstanding !";
        } else if (mismatch <= 2) {
            string_wish = "! Brilliant !";
        } else if (mismatch <= 3) {
            string_wish = "! Marvelous !";
        } else if (mismatch <= 4) {
            string_wish = "! Fantastic !";
        } else if (mismatch <= 6) {
            string_wish = "! Genius !";
        } else if (mismatch <= 8) {
            string_wish = "! Tremendous !";
        } else if (mismatch <= 10) {
            string_wish = "! Keep it up !";
        } else if (mismatch <= 12) {
            string_wish = "! Superb !";
        } else if (mismatch >= 13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * Maps mismatches to stars in half steps from 3 down to 0.5. For example, 8 mismatches pass
     * the 9 test and give 1.5; every int falls in exactly one branch.
     */
    public float rating_values(int mismatch) {
        if (mismatch <= 3) {
            star_rating = 3;
        } else if (mismatch <= 5) {
            star_rating = 2.5f;
        } else if (mismatch <= 7) {
            star_rating = 2.0f;
        } else if (mismatch <= 9) {
            star_rating = 1.5f;
        } else if (mismatch <= 11) {
            star_rating = 1.0f;
        } else if (mismatch >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }


    /**
     * Looks up all 22 card views by id; only the first 21 go into iv.
     */
    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        iv_11 = findViewById(R.id.imageview811);
        iv_12 = findViewById(R.id.imageview812);
        iv_13 = findViewById(R.id.imageview813);
        iv_14 = findViewById(R.id.imageview814);
        iv_21 = findViewById(R.id.imageview821);
        iv_22 = findViewById(R.id.imageview822);
        iv_23 = findViewById(R.id.imageview823);
        iv_24 = findViewById(R.id.imageview824);
        iv_31 = findViewById(R.id.imageview831);
        iv_32 = findViewById(R.id.imageview832);
        iv_33 = findViewById(R.id.imageview833);
        iv_34 = findViewById(R.id.imageview834);
        iv_41 = findViewById(R.id.imageview841);
        iv_42 = findViewById(R.id.imageview842);
        iv_43 = findViewById(R.id.imageview843);
        iv_44 = findViewById(R.id.imageview844);
        iv_51 = findViewById(R.id.imageview851);
        iv_52 = findViewById(R.id.imageview852);
        iv_53 = findViewById(R.id.imageview853);
        iv_54 = findViewById(R.id.imageview854);
        iv_61 = findViewById(R.id.imageview861);
        iv_62 = findViewById(R.id.imageview862);
        // The 22nd view is hidden and left out of iv, so the board holds exactly 21 cards.
        iv_62.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onBackPressed() {
        // Clearing both flags freezes the clock while the dialog is open, with no countdown and no
        // count-up. "No" restores both, so a countdown cut short by back resumes counting down,
        // and a count-up resumes counting up.
        hint_boolen = false;
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle("EXIT ?")
                .setMessage("Are you sure you want to quit the Game").setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // "Yes" stops the timer loop before leaving for the main activity.
                                running = false;
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                running = true;
                                hint_boolen = true;
                                decrement = was_decrement;
                                dialog.cancel();

                            }
                        });
        alertDialogBuilder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the loop and removing every pending callback stops the delayed flip, the scoring
        // and the timer posts from touching views after destroy.
        running = false;
        handler.removeCallbacksAndMessages(null);
        // The four players made in onCreate are released here.
        Sound_right.release();
        Sound_finish.release();
        Sound_wrong.release();
        Sound_timeout.release();
    }


    /**
     * Builds a new interstitial on each call and loads it; the listener only logs, apart from
     * showing the ad when it is loaded.
     */
    private void method_ads_load(boolean ads_play) {
        interstitialAd = new InterstitialAd(Level_3eight.this, "YOUR_PLACEMENT_ID");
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
                // This ads_play is the method parameter captured when the listener was made, not
                // the field.
                if (ads_play) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();
    }
}
