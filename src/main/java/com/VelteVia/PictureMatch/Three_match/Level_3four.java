/*
 * Runs one level of a picture memory game on a grid of 15 cards that hold five pictures three
 * times each, where a match means picking three cards with the same picture. onCreate binds the
 * views, reads the chosen difficulty from the "picturematch" preferences, tags and shuffles the
 * cards and opens the start dialog. The dialog's OK button reveals all pictures and starts the
 * timer thread for that difficulty. That thread shares progresStatus, decrement, running and
 * hint_boolen with the main thread and posts display updates through handler. Taps go through
 * method_flip_card, which after three distinct picks locks the grid and schedules
 * Method_Score_calculate. A full set of matches saves the rating and opens the rating dialog, and
 * a Normal or Hard timeout offers a replay or the home screen.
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

public class Level_3four extends AppCompatActivity {
    protected TextView tv_time, tv_mismatch;
    protected MediaPlayer Sound_right, Sound_wrong, Sound_finish, Sound_timeout, Sound;
    private Vibrator vibrator;
    /**
     * card_number is which pick the next tap makes, from 1 to 3. first_card, second_card and
     * third_card hold the drawable ids of the picks, and click_one, click_two and click_three hold
     * their card indices.
     */
    protected int card_number = 1, first_card, second_card, third_card, click_one, click_two, click_three;
    /**
     * The fifteen card views are named by row and column, with three cards in row 1 and four in
     * each of rows 2 to 4; onCreate gathers them into iv in this order.
     */
    protected ImageView iv_11, iv_12, iv_13, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41,
            iv_42, iv_43, iv_44;
    private ProgressBar progressBar;
    private Handler handler;
    protected ImageView[] iv;
    private InterstitialAd interstitialAd;
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String Level, string_wish;
    /**
     * progresStatus is the clock in seconds: it starts at 5, counts down to rprogressmin (0)
     * during the preview, then counts up. Each progressmax value is the limit for one difficulty,
     * and Normal and Hard grow by 5 per match. method_instalise_values restores all of them for a
     * replay.
     */
    private int progresStatus = 5, progressmaxeasy = 120, progressmaxnormal = 20, progressmaxhard = 5,
            rprogressmin = 0, mismatch_count;
    /**
     * These flags are read by the timer thread and written on the main thread. running keeps the
     * timer loop alive, decrement marks the countdown phase, and hint_boolen must be true for the
     * clock to count up.
     */
    private boolean running = false, decrement = true, hint_boolen = true;
    private JSONArray jsonArray1;
    /**
     * Holds the indices of matched cards, added three at a time; a size equal to
     * imagesarrray.length (15) means the level is won. The covering and re-enabling loops skip
     * these indices.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    /**
     * Holds five pictures with three copies each. method_shuffle_image reorders it in place, and
     * entry i is the picture shown on iv[i].
     */
    protected Integer[] imagesarrray = {R.drawable.drum, R.drawable.electric, R.drawable.flute, R.drawable.kindsmusical,
            R.drawable.royalgrandpiano, R.drawable.drum, R.drawable.electric, R.drawable.flute, R.drawable.kindsmusical,
            R.drawable.royalgrandpiano, R.drawable.drum, R.drawable.electric, R.drawable.flute, R.drawable.kindsmusical,
            R.drawable.royalgrandpiano};
    /**
     * These are compared with the stored Gamelevel string to choose the timer, the ratings key and
     * the dialog flow.
     */
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard";
    private float star_rating = 0f;
    /**
     * Holds the rating read from index 3 of the stored array; 0 means no rating has been read.
     */
    private double Old_rt = 0;
    /**
     * Passed to method_ads_load: false only loads the interstitial, while true shows it once it
     * has loaded.
     */
    private boolean ads_play = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_four);
        // Must run before any other step touches the views, since every later step uses the fields
        // it fills.
        method_findids();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        progressBar.setVisibility(View.INVISIBLE);//Horizontal progress bar invisible -- Time limited
        tv_time.setVisibility(View.INVISIBLE);// Time in Textview invisible -- level limited

        // Level defaults to "NULL" when none was chosen, and that value
        // matches none of the three level strings.
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        editor = sp.edit();
        Level = sp.getString("Gamelevel", "NULL");//Getting selected level who entered
        // ads_play is still false here, so the ad is loaded but not shown.
        method_ads_load(ads_play);
        Sound_right = MediaPlayer.create(Level_3four.this, R.raw.right);
        Sound_finish = MediaPlayer.create(Level_3four.this, R.raw.clapping);
        Sound_wrong = MediaPlayer.create(Level_3four.this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(Level_3four.this, R.raw.timeout);
        handler = new Handler();

        // The order matches the tags and the picture array, so iv[i] shows imagesarrray[i].
        iv = new ImageView[]{
                iv_11, iv_12, iv_13, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41, iv_42, iv_43, iv_44};
        // assigning tags to ImageViews
        for (int i = 0; i < iv.length; i++) {
            // The tag is the card's index. method_flip_card uses it to look up the card's picture,
            // and clickedimages_save uses it to mark the card matched.
            iv[i].setTag(i);
        }
        // Shuffles before the start dialog, so the OK button reveals the new order.
        method_shuffle_image();

        method_tostart_game();
    }

    //This is for shuffling the imageviews
    public void method_shuffle_image() {
        // Arrays.asList returns a list backed by the array, so shuffling the list reorders
        // imagesarrray itself.
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int i = 0; i < iv.length; i++) {
            final int finalM = i;
            // Listeners are set again on every shuffle, replacing the earlier ones. Each passes
            // the card's index tag, so the picture looked up is the one now at that index.
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    method_flip_card(iv[finalM], (int) view.getTag());
                }
            });
        }
    }

    //This is for pop up starting screen for game
    public void method_tostart_game() {
        LayoutInflater li = LayoutInflater.from(Level_3four.this);/* This use for custom dialog box */
        View dialogview = li.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(Level_3four.this).create();
        alertdialog.setView(dialogview);//Setting custom view in Alert dialog
        alertdialog.setCancelable(false);
        //Here diasble the back key.
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Consumes the back key's release so the player can't leave the start dialog; with
                // setCancelable(false), OK is the only way out.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView title = dialogview.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(" 5 sec to Concentration ");
        TextView message = dialogview.findViewById(R.id.tvmessage);
        message.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button play = dialogview.findViewById(R.id.buttonok);
        play.setText(" Ok ");
        play.setAllCaps(false);//Lower case of textview
        play.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cards stay disabled through the 5-second preview, and the chosen level method
                // covers and enables them when the preview ends.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(false);
                }
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // If Level matches none of the three strings, no timer starts and nothing later
                // enables the cards.
                if (Level.equals(LevelEcheck)) {
                    tv_time.setVisibility(View.VISIBLE);
                    Method_easygame();//Method easy game
                } else if (Level.equals(LevelNcheck)) {
                    progressBar.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    Method_normalgame();//Method normal game
                } else if (Level.equals(LevelHcheck)) {
                    progressBar.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    Method_hardgame();//Method hard game
                }
                /* This is for starting the game time round ImageViews will be hidden
                  and after opening the coverflip of image views*/
                for (int i = 0; i < iv.length; i++) {
                    // Reveals every picture for the preview; the level method called above has
                    // already scheduled the covering for 5000 ms later.
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog.dismiss();
            }
        });
        // The start dialog has no close button, so OK is the only way forward.
        dialogview.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertdialog.show();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        TextView tv = new TextView(this);
        tv.setText("Level 4-" + Level);
        tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);// To regular typeface in TextView
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5, 0, 5, 0);
        tv.setTextSize(20);
        // The action view shows "Level 4-" plus the difficulty in the app bar, and option_menu's
        // items are inflated after it.
        menu.add(Menu.NONE, Menu.NONE, 1, Level + " ").setActionView(tv).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.option_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The hint item only shows a toast.
            case R.id.hint:
                Toast.makeText(Level_3four.this, "Coming soon..", Toast.LENGTH_SHORT).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* This is for hint method back call if game actual screen not appear and it will be in hiding and
      opening the coverflip of image views*/
    public void Method_hint_backcall() {
        // Ends a hint: covers every unmatched card, re-enables the cards, then lets the clock
        // count up again.
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setImageResource(R.drawable.image_shape);
            }
            // Matched cards are enabled here as well, unlike in Method_Score_calculate, which
            // enables only unmatched ones.
            iv[i].setEnabled(true);
        }
        hint_boolen = true;
    }

    /* This is for hint method if it calls game actual screen not appear and it will be
     flip screen allover card Views */
    public void Method_hint() {
        // With hint_boolen false the timer threads stop counting up, so once the countdown has
        // ended the clock holds still while the pictures are shown.
        hint_boolen = false;
        // Shows every picture and disables every card, so nothing can be picked while they are
        // visible.
        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }

    private void Method_easygame() {
        // Easy has no timeout: the clock counts 5 down to 0, then up until it reaches 120, where
        // the loop stops. For example, after 7 ticks the clock reads 2 (4, 3, 2, 1, 0, then 1, 2).
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // The loop ends when running is cleared (on a win, on the back dialog's Yes or in
                // onDestroy) or when the clock reaches 120.
                while (running && progresStatus < progressmaxeasy) {
                    // In the countdown phase the clock drops one step per second until 0, where
                    // decrement is switched off and counting up begins.
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen && progresStatus <= progressmaxeasy) {
                        progresStatus++;
                    }
                    // Views may only be touched on the main thread, so the text update is posted
                    // through handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_time.setText("Time : " + progresStatus + "/0");
                        }
                    });
                    try {
                        Thread.sleep(1000);//time limitation 1000 millisecond
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // Covers the pictures and enables the cards 5000 ms after OK, which matches the five
        // one-second countdown steps from 5 to 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);//5000 millisecond (5sec)for hiding the image views
    }

    private void Method_normalgame() {
        // Uses the same clock as Easy, with a limit of 20 that grows by 5 per match; reaching the
        // limit opens method_timeout. For example, with no matches the clock hits 0 after 5 s and
        // 20 after 20 more, about 25 s in all.
        new Thread(new Runnable() {

            @Override
            public void run() {
                running = true;
                // The thread leaves its loop once the limit is reached. The runnable it posted
                // sees the same value and opens the timeout dialog.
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
                            // Seconds left before the limit; for example, a limit of 25 after one
                            // match and a clock of 21 give 4.
                            int time = (progressmaxnormal - progresStatus);
                            // During the countdown the clock is below 5 from the first tick on, so
                            // the bar is red for the whole preview. Afterwards the bar turns red
                            // only when fewer than 5 seconds remain, for example at a clock of 16
                            // against a limit of 20.
                            if ((decrement && progresStatus < 5) || time < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }
                            // The maximum is set on every tick because a match can raise the limit
                            // between ticks.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());

                            // Checked on the main thread against the current limit. running is
                            // cleared before the dialog opens, so the timer loop does not go on.
                            if (progresStatus >= progressmaxnormal) {
                                running = false;
                                method_timeout();//Method time_out
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);//time limitation 1000 millisecond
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
        }, 5000);//5000 millisecond (5sec) for hiding the image views
    }

    private void Method_hardgame() {
        // Works like Normal but starts with a limit of 5, so after the preview the player has 5
        // seconds plus 5 for each match. The loop test uses <=, which lets it start with both the
        // clock and the limit at 5.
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
                    } else if (hint_boolen && progresStatus <= progressmaxhard) {
                        progresStatus++;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int time = (progressmaxhard - progresStatus);
                            if ((decrement && progresStatus < 5) || time < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }
                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());

                            if (progresStatus >= progressmaxhard) {
                                running = false;
                                method_timeout();//Method time_out
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);//time limitation 1000 millisecond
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
        }, 5000);//5000 millisecond (5sec)for hiding the image views
    }

    //This is for if time is over shows ,Do you want play again. Shows Alert dialog box
    public void method_timeout() {
        // Plays only when the "sound" preference is false or absent.
        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }
        LayoutInflater li = LayoutInflater.from(Level_3four.this);/* This use for custom dialog box */
        View dialogview = li.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(Level_3four.this).create();
        alertdialog.setView(dialogview);//Setting custom view in Alert dialog
        alertdialog.setCancelable(false);
        //Here diasble the back key.
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView title = dialogview.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText("! TIME OUT ! ");
        TextView message = dialogview.findViewById(R.id.tvmessage);
        message.setText("Do you want play again ");
        Button play = dialogview.findViewById(R.id.buttonok);
        play.setAllCaps(false);
        play.setText(" Yes ");
        // Yes resets the counters, reshuffles and reopens the start dialog, whose OK starts a new
        // timer thread. The old thread's loop exits because the clock reached the limit.
        play.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                method_instalise_values();//Method instalise values
                method_shuffle_image();//Method shuffle image
                method_tostart_game();//Method to Start game
                alertdialog.dismiss();
            }
        });
        Button cancel = dialogview.findViewById(R.id.buttonclose);
        cancel.setAllCaps(false);
        cancel.setText(" No ");
        // No returns to MainActivity and finishes this activity, so it is not left on the back
        // stack.
        dialogview.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewcancel) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    //This method is to instalise values
    public void method_instalise_values() {
        // running and hint_boolen are not reset here; the new timer thread started by the start
        // dialog's OK sets running again.
        decrement = true;
        progresStatus = 5;
        progressmaxeasy = 120;
        progressmaxnormal = 20;
        progressmaxhard = 5;
        mismatch_count = 0;
        clickedimages_save.clear();
        // Setting card_number back to 1 drops any pick in progress.
        card_number = 1;
    }

    // This method use for matching the images
    public void method_flip_card(ImageView iv, int tag) {
        // The picture is shown on every tap, including taps that do not advance card_number, such
        // as tapping the first card again.
        iv.setImageResource(imagesarrray[tag]);
        // First pick: stores its picture and index and waits for the second. The card stays
        // enabled, so a second tap on it reaches the checks below.
        if (card_number == 1) {
            first_card = imagesarrray[tag];
            card_number = 2;
            click_one = tag;
            iv.setEnabled(true);

        } else if (card_number == 2 && tag != click_one) {
            second_card = imagesarrray[tag];
            card_number = 3;
            click_two = tag;
            iv.setEnabled(true);

        } else if (card_number == 3) {
            third_card = imagesarrray[tag];
            click_three = tag;

            // Tapping the first or second card again keeps card_number at 3, so the next tap is
            // taken as a new third pick. (A second pick on the first card keeps card_number at 2.)
            if (click_three == click_one || click_three == click_two) {

                card_number = 3;
                iv.setEnabled(true);

            } else if (click_one != click_two && click_one != click_three && click_two != click_three) {
                card_number = 1;

                iv_11.setEnabled(false);
                iv_12.setEnabled(false);
                iv_13.setEnabled(false);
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
                // The 100 ms delay lets the third picture appear before a mismatch covers it
                // again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Method_Score_calculate();
                    }
                }, 100);//Method calculate

            }
        }
    }

    /**
     * Runs 100 ms after the third pick, while the whole grid is disabled, and re-enables every
     * unmatched card at the end. Cards are compared by drawable id, so a match means all three picks show
     * the same picture.
     */
    private void Method_Score_calculate() {
        if (first_card == second_card && first_card == third_card) {
            // A match adds 5 seconds to both the Normal and the Hard limit, whichever level is
            // played, and Easy's limit is unchanged; for example, a Normal limit of 20 becomes 25.
            progressmaxnormal = progressmaxnormal + 5;
            progressmaxhard = progressmaxhard + 5;
            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }
            // The three indices are added only when the first is not yet stored, which keeps the
            // same group from being stored twice.
            if (!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
                clickedimages_save.add(click_three);
            }
            // All 15 indices stored means every group is matched: the clock stops, the result is
            // saved and the rating dialog opens.
            if (clickedimages_save.size() == imagesarrray.length) {
                running = false;
                if (Level.equals(LevelEcheck)) {
                    try {
                        // Index 3 of this stored array holds this level's rating, and "[]" is used
                        // when nothing is stored.
                        jsonArray1 = new JSONArray(sp.getString("3MErating", "[]"));
                        // Reading index 3 throws when the array has fewer than four entries. The
                        // exception is caught, and Old_rt keeps its previous value.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double new_rt = rating_values(mismatch_count);
                    // Saves only a first or a better rating. With no stored rating the new one is
                    // appended, which lands at index 3 only when three ratings are already stored;
                    // otherwise index 3 is overwritten. For example, a stored [3.0, 2.5, 2.0, 1.5]
                    // and 4 mismatches give 2.5, which replaces 1.5.
                    if (Old_rt == 0 || Old_rt < new_rt) {
                        ArrayList<Double> list = new ArrayList<>();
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
                            list.set(3, new_rt);
                        }
                        // ArrayList.toString gives "[a, b, ...]", which new JSONArray parses back
                        // on the next read.
                        editor.putString("3MErating", list.toString());
                        editor.commit();
                    }
                    // The set from getStringSet is copied before "4" is added, since Android says
                    // the returned instance must not be modified.
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MElevel", new HashSet<String>()));
                    CompletedLevelsset.add("4");
                    editor.putStringSet("3MElevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelNcheck)) {
                    // Takes the same steps as the Easy branch, with the Normal keys 3MNrating and
                    // 3MNlevel.
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double new_rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < new_rt) {
                        ArrayList<Double> list = new ArrayList<>();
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
                            list.set(3, new_rt);
                        }
                        editor.putString("3MNrating", list.toString());
                        editor.commit();
                    }
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MNlevel", new HashSet<String>()));
                    CompletedLevelsset.add("4");
                    editor.putStringSet("3MNlevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelHcheck)) {
                    // Takes the same steps as the Easy branch, with the Hard keys 3MHrating and
                    // 3MHlevel.
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double new_rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < new_rt) {
                        ArrayList<Double> list = new ArrayList<>();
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
                            list.set(3, new_rt);
                        }
                        editor.putString("3MHrating", list.toString());
                        editor.commit();
                    }
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MHlevel", new HashSet<String>()));
                    CompletedLevelsset.add("4");
                    editor.putStringSet("3MHlevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                }
            }
        } else {
            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }
            // A mismatch counts once per round of three picks. It covers every unmatched card,
            // including the three just picked.
            mismatch_count = mismatch_count + 1;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);

            for (int i = 0; i < iv.length; i++) {
                if (!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // Runs for both outcomes: unmatched cards become tappable again, while matched ones stay
        // disabled and so can't be picked again.
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);
            }
        }
    }

    //This to pop up rating dialog box
    private void Method_rating_dialog() {
        // Reloads the interstitial with ads_play set to true, so it is shown as soon as it loads.
        ads_play = true;
        method_ads_load(ads_play);
        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        // VibrationEffect exists from API 26 (Android O), and older versions use the call that
        // takes a duration; both vibrate for 250 ms.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //vibrate(long) is deprecated in API 26
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        LayoutInflater li = LayoutInflater.from(Level_3four.this);
        View dialogview = li.inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(Level_3four.this).create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        // The transparent window background leaves only the layout's own shape visible.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //Here diasble the back key.
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView tv_wish = dialogview.findViewById(R.id.tvwish);
        tv_wish.setText(method_wish(mismatch_count));//Method wish
        RatingBar rating_bar = dialogview.findViewById(R.id.ratingbar);
        // The stars come from rating_values, the same value that was saved above.
        rating_bar.setRating(rating_values(mismatch_count));//Method Rating value
        /* This is for going level shows @param tv_level and time calculation
         is taken as how long to complete the game */
        TextView tv_level = dialogview.findViewById(R.id.tvlevel);
        // progresStatus counts the seconds since the preview ended, minus any time the clock was
        // paused.
        tv_level.setText(" Level 4 Completed. \nwith in " + progresStatus + " sec.");

        /*This is for how many times mismatch occurs
        is displays as @param tvmisscount  */
        TextView tvmisscount = dialogview.findViewById(R.id.tvmismatchdisp);
        tvmisscount.setText("Mismatch count : " + String.valueOf(mismatch_count));

        // This is to go to level 5
        dialogview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens level 5 and finishes this activity.
                startActivity(new Intent(Level_3four.this, Level_3five.class));
                alertdialog.dismiss();
                finish();
            }
        });
        // This for to play again in same level 4 it will enter
        dialogview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the same reset path as the timeout dialog's Yes; running stays false until
                // the new timer thread sets it.
                method_instalise_values();//Method instalise values
                method_shuffle_image();//Method shuffle images
                method_tostart_game();//Method to start game
                alertdialog.dismiss();
            }
        });
        // This is to go to home screen
        dialogview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_3four.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    //This is to set text messages as different types depends upon mismatch count
    public String method_wish(int mismatch_count) {
        // The message changes as the mismatch count rises: 0 or 1 gives "! Outstanding !", 5 or 6
        // gives "! Genius !", and 13 or more gives "! Well Done !". The result is also kept in
        // string_wish.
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

    // This is for rating stars based on mismatch and it set as float value
    public float rating_values(int mismatch_count) {
        // The rating drops by half a star for every two mismatches past 3: 0 to 3 give 3, 4 to 5
        // give 2.5, 6 to 7 give 2, and 12 or more give 0.5. The result is also kept in
        // star_rating.
        if (mismatch_count <= 3) {
            star_rating = 3f;
        } else if (mismatch_count <= 5) {
            star_rating = 2.5f;
        } else if (mismatch_count <= 7) {
            star_rating = 2f;
        } else if (mismatch_count <= 9) {
            star_rating = 1.5f;
        } else if (mismatch_count <= 11) {
            star_rating = 1f;
        } else if (mismatch_count >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    //This is for finding id's
    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        iv_11 = findViewById(R.id.imageview11);
        iv_12 = findViewById(R.id.imageview12);
        iv_13 = findViewById(R.id.imageview13);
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

    //This is for Back button press it will ask do you want quit this game
    public void onBackPressed() {
        // Pauses the count while the dialog is open. "No" restores decrement, so a countdown cut
        // short here resumes counting down.
        hint_boolen = false;
        // While the dialog is open both counting branches of the timer are off, since the
        // countdown needs decrement and counting up needs hint_boolen.
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("EXIT ?");
        alertDialog.setMessage("Are you sure you want to quit the Game");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clearing running ends the timer loop at its next check before the activity
                // closes.
                running = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Setting running again matters only while the thread is still looping; it does
                // not start a new thread.
                running = true;
                hint_boolen = true;
                decrement = was_decrement;
                dialog.cancel();
            }
        });
        alertDialog.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer loop at its next check and drops the posts queued on handler so far, such
        // as the preview covering, a scheduled score check and timer updates.
        running = false;
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_finish.release();
        Sound_wrong.release();
        Sound_timeout.release();
    }

    //This is for online interstitial pop up ad "Facebook audience network"
    private void method_ads_load(boolean ads_play) {
        // A new ad object is created on each call. The listener captures the ads_play argument,
        // which shadows the field of the same name.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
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
                // The ad is shown only for the call made from the rating dialog, since the load
                // from onCreate passes false.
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
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();
    }
}
