/*
 * Runs one round of a memory game on 24 card views that hold eight pictures three times each. A
 * start dialog reveals the shuffled pictures, and a timer thread for the chosen level counts a
 * 10-second preview down and then counts up, while a delayed task turns the cards face down. Taps
 * go to method_flip_card, which collects three different cards and passes them to
 * Method_Score_calculate after 100 ms. When all 24 cards are matched, the best star rating and the
 * completed level are saved to SharedPreferences and a result dialog opens; both replay paths
 * reset the shared timer fields first through method_instalise_values.
 */
package com.VelteVia.PictureMatch.Three_match;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

/*
 * Level ten of the three-match game. 24 pictures are shown for ten seconds, then the player matches
 * them in groups of three; the time limit depends on the chosen game level.
 */

public class Level_3ten extends AppCompatActivity {
    /**
     * Hold the view indices of the first, second and third pick of the current turn; the parameter
     * of method_flip_card shadows click_one, so that method reaches the field through this.
     */
    protected  int click_one,click_two,click_three;
    /**
     * card_number is the pick (1 to 3) that the next tap fills; first_card, second_card and
     * third_card hold the drawable ids those picks show, and three equal ids mean a match.
     */
    protected int card_number=1,first_card,second_card,third_card;
    protected TextView tv_time, tv_mismatch;
    /**
     * Holds the 24 playable views in order; each view's tag is its index here, and the same index
     * selects its picture in imagesarrray.
     */
    protected  ImageView[] iv;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run there and may touch
     * views.
     */
    private Handler handler;
    private Vibrator vibrator;
    /**
     * progresStatus is the timer value in seconds: it starts at 10, counts down to rprogressmin
     * (0) during the preview and then counts up. The three maxima are the count-up limits per
     * level; the normal and hard limits grow by 5 on each match, and method_instalise_values
     * restores all of these starting values.
     */
    private int progresStatus = 10, progressmaxeasy = 240, progressmaxnormal = 25, progressmaxhard = 10, rprogressmin = 0,mismatch_count;
    /**
     * running keeps the timer loop going, decrement is true while the preview countdown runs, and
     * hint_boolen set to false pauses the count-up without stopping the thread.
     */
    private boolean running = false, decrement = true,hint_boolen=true;
    private ProgressBar progressBar;
    //Sounds
    protected MediaPlayer Sound,Sound_right,Sound_wrong,Sound_timeout,Sound_finish;
    /**
     * The "picturematch" preferences hold the chosen level, the sound switch, and the rating
     * arrays and completed-level sets for each level.
     */
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Compared with "Easy", "Normal" and "Hard"; it is "NULL" when nothing is saved under
     * "Gamelevel".
     */
    private String Level;
    private InterstitialAd interstitialAd;
    /**
     * Rating array read from preferences, with one number per level and index 9 used for this
     * level.
     */
    private JSONArray jsonArray1;
    //Imageview ID's
    protected ImageView iv_11, iv_12, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41, iv_42, iv_43, iv_44,
            iv_51, iv_52, iv_53, iv_54, iv_61, iv_62, iv_63, iv_64, iv_71, iv_72, iv_73, iv_74;
    /**
     * Indices of matched cards, three per match; the round is won when its size reaches 24.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    /**
     * Eight drawables, each listed three times, give 24 entries for the 24 views;
     * method_shuffle_image reorders them in place.
     */
    protected Integer[] imagesarrray = {R.drawable.books,R.drawable.booksrack,R.drawable.computertable, R.drawable.eraser, R.drawable.pencil, R.drawable.potchair,
            R.drawable.seechair, R.drawable.watchs,R.drawable.books,R.drawable.booksrack,R.drawable.computertable, R.drawable.eraser, R.drawable.pencil,
            R.drawable.potchair, R.drawable.seechair,R.drawable.watchs, R.drawable.books,R.drawable.booksrack,R.drawable.computertable, R.drawable.eraser,
            R.drawable.pencil, R.drawable.potchair, R.drawable.seechair,R.drawable.watchs,};
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard", string_wish;
    /**
     * star_rating and string_wish keep the last values returned by rating_values and method_wish.
     */
    private float star_rating = 0;
    /**
     * Best rating stored for this level, read from index 9 of the saved array; it stays 0 when
     * nothing is read.
     */
    private double Old_rt = 0;
    /**
     * False at start, so the first ad load fetches the ad without showing it; Method_rating_dialog
     * sets it to true.
     */
    private boolean ads_play = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_ten);
        // Views must be bound before anything below uses progressBar, tv_time or the card views.
        method_findids();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The timer views stay hidden until the start dialog's OK picks a level; easy mode shows
        // only the text.
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        editor = sp.edit();
        // Read only here, so the level stays fixed for the life of the activity.
        Level = sp.getString("Gamelevel", "NULL");
        // Preloads an interstitial with ads_play false, so it is loaded but not shown.
        method_ads_load(ads_play);
        //Load sounds
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        handler = new Handler();
        // iv_73 and iv_74 are left out, so only the 24 visible cards take part.
        iv = new ImageView[]{iv_11, iv_12, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41, iv_42, iv_43, iv_44,
                iv_51, iv_52, iv_53, iv_54, iv_61, iv_62, iv_63, iv_64, iv_71, iv_72,};
        for (int k = 0; k < iv.length; k++) {
            // Tag k is the index that the click listener passes to method_flip_card.
            iv[k].setTag(k);
        }
        // Shuffling comes before the start dialog because its OK button copies imagesarrray onto
        // the views.
        method_shuffle_image();
        method_tostart_game();
    }

    /**
     * Reorders the pictures and rebinds every card's click listener; it runs on create and on each
     * replay. Arrays.asList is backed by the array, so shuffling the list reorders imagesarrray
     * itself while the tags stay fixed, and view k then shows whatever picture landed at index k.
     */
    public void method_shuffle_image() {
        //Shuffle Pictures
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int i = 0; i < iv.length; i++) {
            //setting click listeners
            final int finalM = i;
            // On replay a new listener replaces the earlier one; it passes the view and its tag
            // index.
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    method_flip_card(iv[finalM], (Integer) v.getTag());
                }
            });
        }
    }

    /**
     * Builds the blocking start dialog, whose OK button starts the level's timer and reveals every
     * picture for the preview.
     */
    public void method_tostart_game() {
        //Alertdialog
        LayoutInflater inflater = LayoutInflater.from(Level_3ten.this);
        View subview = inflater.inflate(R.layout.custam_alertdialogbox, null);
        final android.support.v7.app.AlertDialog alertdialog = new android.support.v7.app.AlertDialog.Builder(Level_3ten.this).create();
        alertdialog.setView(subview);
        // The dialog is not cancelable and the key listener below consumes the back key's release,
        // so only OK closes it.
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new Dialog.OnKeyListener() {
            //To disable back button dialog is goes off.
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Returning true marks the back key as handled so the dialog stays open; other
                // keys fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    //Disable the back button now
                    return true;

                }
                return false;
            }
        });
        //Text id's
        TextView tv_title = subview.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(" 10 sec to Concentration ");
        TextView tv_msg = subview.findViewById(R.id.tvmessage);
        tv_msg.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button buttonok = subview.findViewById(R.id.buttonok);
        buttonok.setText(" Ok ");
        buttonok.setAllCaps(false);
        // buttonok.findViewById with its own id returns buttonok itself.
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cards are disabled so the preview cannot be tapped; the level method enables
                // them again after 10 seconds.
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(false);
                }
                // mismatch_count is 0 on a first round or after method_instalise_values. The level
                // then picks the timer; if Level matches none of the three strings, no timer
                // thread or delayed flip starts and the cards stay disabled with their pictures
                // showing.
                tv_mismatch.setText( " Mismatch : " + mismatch_count);
                //Game invoke with Level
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
                // Shows every shuffled picture face up for the preview.
                for (int p = 0; p < iv.length; p++) {
                    //setting shuffled images
                    iv[p].setImageResource(imagesarrray[p]);
                }
                alertdialog.dismiss();
            }
        });
        // Hides the close button so that OK is the only way forward.
        subview.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertdialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a TextView action view reading "Level 10-" plus the level, always shown in the
        // action bar, ahead of the items from option_menu.
        TextView tv = new TextView(this);
        tv.setText("Level 10-" + Level);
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
        // The hint item only shows a toast; every other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.hint:
                Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends a hint: covers every unmatched card again, enables all 24 cards and lets the count-up
     * resume.
     */
    public void Method_hint_backcall() {

        for (int k = 0; k < iv.length; k++) {
            if (!clickedimages_save.contains(k)) {
                iv[k].setImageResource(R.drawable.image_shape);
            }
            iv[k].setEnabled(true);
        }
        hint_boolen = true;
    }

    /**
     * Starts a hint: pauses the count-up through hint_boolen, shows every picture and disables all
     * cards so no pick can be made while they are visible.
     */
    public void Method_hint() {

        hint_boolen = false;
        for (int w = 0; w < iv.length; w++) {
            //setting shuffled images
            iv[w].setImageResource(imagesarrray[w]);
            iv[w].setEnabled(false);
        }
    }

    /**
     * Easy timer: ticks until running is cleared or progresStatus reaches 240; this mode has no
     * timeout dialog and no progress bar.
     */
    private void Method_easygame() {

        /* This Game for Timer mode-Easy: counts down the 10 sec preview, then counts up to the easy maximum*/
        final Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set on the worker thread, so the flag becomes true only once the thread is
                // running.
                running = true;

                while (running && progresStatus < progressmaxeasy) {

                    // Trace from 10: the first ten ticks give 9, 8, ..., 0, and at 0 decrement
                    // turns false; from the eleventh tick it counts 1, 2, 3... while hint_boolen
                    // is true.
                    if (!decrement || progresStatus <= rprogressmin) {
                        if (hint_boolen && progresStatus <= progressmaxeasy)
                            progresStatus = progresStatus+1;
                    } else{
                        progresStatus = progresStatus-1;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }

                    }
                    // Views may only be changed on the main thread, so the text is updated through
                    // handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // In this mode the text always ends in "/0", since no limit is shown.
                            tv_time.setText("Time : " + progresStatus + "/0");
                        }
                    });
                    try {
                        Thread.sleep(1000); // the timer ticks every 1 sec
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        myThread.start();
        // After 10 seconds, which matches the ten countdown ticks, every card is turned face down
        // and enabled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Normal timer: the same countdown and count-up as the easy timer, with a limit of 25 that
     * grows by 5 per match; reaching the limit opens the timeout dialog.
     */
    private void Method_normalgame() {

        /* This Game for Timer mode-Normal to progress if answer is correct the progress 5 sec to added*/
        final Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // Example: with no match the count-up reaches 25 about 25 seconds after the
                // preview ends; two matches raise the limit to 35.
                while (running && progresStatus < progressmaxnormal) {
                    if (!decrement || progresStatus <= rprogressmin) {
                        if (hint_boolen && progresStatus <= progressmaxnormal)
                            progresStatus = progresStatus+1;
                    } else {
                        progresStatus = progresStatus-1;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar is white unless the preview countdown is below 5 or fewer
                            // than 5 seconds remain. Example with a limit of 25: at 21, time_left
                            // is 4, so the bar turns red.
                            int time_left = progressmaxnormal- progresStatus;
                            if ((!decrement || progresStatus >= 5) && time_left >= 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                //set the progress bar color to red
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            // The maximum is set again on each tick because matches raise
                            // progressmaxnormal while the timer runs.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // The worker loop exits by itself once progresStatus reaches the
                            // limit, so this main-thread check is where the timeout is raised.
                            if (progresStatus >= progressmaxnormal) {
                                running = false;
                                method_timeout();
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000); // the timer ticks every 1 sec
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        myThread.start();
        // Ends the preview after 10 seconds, as in the easy timer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);

    }

    private void Method_hardgame() {

        /* This Game for Timer mode-Hard to progress if answer is correct the progress 5 sec to added*/
        final Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {

                running = true;
                // Hard timer: works like the normal timer but starts from a limit of 10. The loop
                // keeps going while progresStatus equals the limit, and the posted check at the
                // limit clears running and raises the timeout.
                while (running && progresStatus <= progressmaxhard) {
                    if (!decrement || progresStatus <= rprogressmin) {
                        if (hint_boolen && progresStatus <= progressmaxhard)
                            progresStatus = progresStatus+1;
                    } else {
                        progresStatus = progresStatus-1;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example with a limit of 10: during the countdown at 10, decrement is
                            // true and time_left is 0, so the bar starts red; after one match the
                            // limit is 15, and a count-up value of 9 leaves 6 seconds, so the bar
                            // is white.
                            int time_left = progressmaxhard - progresStatus;
                            if ((!decrement || progresStatus >= 5) && time_left >= 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                //set the progress bar color to red
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // Reaching the limit clears running, which ends the worker loop, and
                            // opens the timeout dialog.
                            if (progresStatus >= progressmaxhard) {
                                running = false;
                                method_timeout();
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000); // the timer ticks every 1 sec
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }

        });
        myThread.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Shows the timeout dialog: Yes resets the state and opens a new start dialog, and No returns
     * to MainActivity.
     */
    public void method_timeout() {
        //Time out sound unless sound is switched off
        if(!sp.getBoolean("sound",false)) {
            // Sound plays unless the "sound" preference is true; it defaults to false.
            Sound_timeout.start();
        }
        LayoutInflater inflater = LayoutInflater.from(Level_3ten.this);
        View subview = inflater.inflate(R.layout.custam_alertdialogbox, null);
        final android.support.v7.app.AlertDialog alertdialog = new android.support.v7.app.AlertDialog.Builder(Level_3ten.this).create();
        alertdialog.setView(subview);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    //Disable the back button now
                    return true;

                }
                return false;
            }
        });
        //Text ID
        TextView tv_title = subview.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText("! TIME OUT ! ");
        TextView tv_msg = subview.findViewById(R.id.tvmessage);
        tv_msg.setText("Do you want play again ");
        Button buttonok = subview.findViewById(R.id.buttonok);
        buttonok.setAllCaps(false);
        buttonok.setText(" Yes ");
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fields are reset first, then the cards are reshuffled, then the start dialog
                // opens, and its OK starts a new timer from the reset values.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        Button button = subview.findViewById(R.id.buttonclose);
        button.setAllCaps(false);
        button.setText(" No ");
        subview.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this level, so pressing back in MainActivity does not return to
                // it.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();

    }

    /**
     * Restores the starting values for a new round; running and hint_boolen are left as they are.
     */
    public void method_instalise_values() {

        decrement = true;
        // Starting at 10 with decrement true makes the next timer count the 10-second preview down
        // again.
        progresStatus = 10;
        progressmaxeasy = 240;
        progressmaxnormal = 25;
        progressmaxhard = 10;
        mismatch_count = 0;
        card_number = 1;
        // Clearing the matched indices makes every card count as unmatched again.
        clickedimages_save.clear();
    }

    /**
     * Handles a tap on card index click_one (the parameter, not the field): the card's picture is
     * shown, and card_number moves through 1, 2 and 3 and back to 1 once three different indices
     * are picked.
     */
    public void method_flip_card(ImageView iv, int click_one) {
        //Reveal the clicked card and compare after three different picks
        iv.setImageResource(imagesarrray[click_one]);
        // First pick: its picture and index are stored and the turn moves to pick 2.
        if (card_number == 1) {
            first_card = imagesarrray[click_one];
            card_number = 2;
            this.click_one = click_one;
            iv.setEnabled(true);
        } else if (card_number == 2 && click_one == this.click_one) {
            // A tap on the first pick's card is not a second pick, so card_number stays 2.
            card_number = 2;
            iv.setEnabled(true);
        } else if (card_number == 2) {
            // Second pick, on an index different from the first.
            second_card = imagesarrray[click_one];
            card_number = 3;
            click_two= click_one;
            iv.setEnabled(true);
        } else if (card_number == 3) {
            third_card = imagesarrray[click_one];
            click_three = click_one;
            // Scoring needs three different cards. A tap on the first or the second pick's card
            // leaves card_number at 3, and the next tap replaces the third pick.
            if(click_three==this.click_one || click_three ==click_two) {
                card_number = 3;
                iv.setEnabled(true);
            }
            else if (this.click_one != click_two && this.click_one !=click_three) {
                {
                    // All 24 playable cards are disabled before the delayed scoring, so no fourth
                    // tap lands while the picks are being compared. Method_Score_calculate enables
                    // the unmatched ones again.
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
                    // After 100 ms Method_Score_calculate compares the three stored pictures;
                    // card_number is already 1, so the next tap starts a fresh turn.
                    handler.postDelayed(new Runnable() {//Delay time 0.1 sec
                        @Override
                        public void run() {
                            Method_Score_calculate();
                        }
                    }, 100);


                }
            }

        }
    }

    /**
     * Compares the three picks by drawable id. A match keeps them face up; a miss is counted and
     * covers every unmatched card. Either way the unmatched cards are then enabled again.
     */
    private void Method_Score_calculate() {
        //Score calculate for match
        if(first_card == second_card && first_card== third_card) {
            // Each match grants 5 more seconds to both the normal and the hard limit, whatever the
            // level; the easy limit does not change.
            progressmaxnormal += 5;
            progressmaxhard += 5;
            //playsound for correct match
            if(!sp.getBoolean("sound",false)) {
                Sound_right.start();
            }
            // Indices are stored only when the first pick is not already stored, so each index is
            // kept once.
            if (!(clickedimages_save.contains(click_one))) {
                // Indices are stored rather than pictures, so the win check and the covering loops
                // know exactly which views are matched.
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
                clickedimages_save.add(click_three);
            }
            // 24 stored indices means all eight triples are matched. Clearing running stops the
            // timer, so progresStatus keeps the finishing time shown in the dialog.
            if (clickedimages_save.size() == imagesarrray.length) {
                running = false;

                if (Level.equals(LevelEcheck)) {
                    try {
                        // Loads this level's rating array, or "[]" if none is saved. The loop
                        // reads index 9 once per entry; with fewer than ten entries getDouble
                        // throws, the catch logs it, and Old_rt keeps its earlier value.
                        jsonArray1 = new JSONArray(sp.getString("3MErating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(9);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: 4 mismatches give 2.5, so a stored 2.0 is replaced and a stored 3.0
                    // is kept.
                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        ArrayList<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++)
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        // With no stored rating, the new one is appended to the end of the list;
                        // otherwise entry 9 is overwritten.
                        if (Old_rt == 0) {

                            list.add(New_rt);
                        } else {
                            list.set(9, New_rt);
                        }
                        // List.toString gives the "[a, b]" form, which JSONArray parses back on
                        // the next read.
                        editor.putString("3MErating", list.toString());
                        editor.commit();
                    }
                    // The set returned by getStringSet must not be modified, so a copy gets "10";
                    // because it is a set, finishing the level again stores "10" only once.
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MElevel", new HashSet<String>()));
                    CompletedLevelsset.add("10");
                    editor.putStringSet("3MElevel", CompletedLevelsset);
                    editor.commit();
                    // The rating and the completion are committed before the result dialog opens.
                    Method_rating_dialog();
                } else if (Level.equals(LevelNcheck)) {
                    try {
                        // Same steps as the easy branch, using the normal keys.
                        jsonArray1 = new JSONArray(sp.getString("3MNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt =rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        ArrayList<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++)
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        if (Old_rt == 0) {

                            list.add(New_rt);
                        } else {
                            list.set(9, New_rt);
                        }
                        editor.putString("3MNrating", list.toString());
                        editor.commit();
                    }
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MNlevel", new HashSet<String>()));
                    CompletedLevelsset.add("10");
                    editor.putStringSet("3MNlevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelHcheck)) {
                    try {
                        // Same steps as the easy branch, using the hard keys.
                        jsonArray1 = new JSONArray(sp.getString("3MHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt =rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        ArrayList<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++)
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        if (Old_rt == 0) {

                            list.add(New_rt);
                        } else {
                            list.set(9, New_rt);
                        }
                        editor.putString("3MHrating", list.toString());
                        editor.commit();
                    }
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MHlevel", new HashSet<String>()));
                    CompletedLevelsset.add("10");
                    editor.putStringSet("3MHlevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                }
            }
        }else{
            //Hide the unmatched images again on a wrong match
            if(!sp.getBoolean("sound",false)) {
                Sound_wrong.start();
            }
            // The count feeds both the star rating and the wish text.
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);

            // Matched indices stay face up; every other card, including the ones just picked, is
            // covered.
            for (int wrong = 0; wrong < iv.length; wrong++) {
                if (!(clickedimages_save.contains(wrong))) {
                    iv[wrong].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // Re-enables the cards not yet matched, after either outcome.
        for (int k = 0; k < iv.length; k++) {
            if (!clickedimages_save.contains(k)) {
                // Matched cards stay disabled, so a solved card cannot be picked again.
                iv[k].setEnabled(true);
            }
        }
    }

    /**
     * Win dialog: shows an interstitial once it loads, plays the clapping sound, vibrates for 250
     * ms and offers the next level, a replay or home.
     */
    private void Method_rating_dialog() {
        ads_play = true;
        // Starts a fresh ad load; because ads_play is now true, onAdLoaded shows the ad.
        method_ads_load(ads_play);

        //rating dialog box and shows when win game
        if(!sp.getBoolean("sound",false)) {
            Sound_finish.start();
        }
        //Vibrate
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // VibrationEffect exists only from API 26, so older devices use the plain duration
            // overload.
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vibrator.vibrate(250);
        }
        LayoutInflater inflater = LayoutInflater.from(Level_3ten.this);
        View subview = inflater.inflate(R.layout.rating_alertdialogbox, null);
        final android.support.v7.app.AlertDialog alertdialog = new android.support.v7.app.AlertDialog.Builder(Level_3ten.this).create();
        alertdialog.setView(subview);
        alertdialog.setCancelable(false);
        // A transparent window background lets the layout's own shape show through.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    //Disable the back button now
                    return true;

                }
                return false;
            }
        });
        TextView tvwish = subview.findViewById(R.id.tvwish);
        // The same mismatch count drives the text and the stars; for example, 5 mismatches give "!
        // Genius !" and 2.5 stars.
        tvwish.setText(method_wish(mismatch_count));
        RatingBar ratingBar = subview.findViewById(R.id.ratingbar);
        ratingBar.setRating(rating_values(mismatch_count));
        //Text ID
        TextView tv_mlevel = subview.findViewById(R.id.tvlevel);
        // progresStatus is the count-up value that stopped changing when running was cleared.
        tv_mlevel.setText(" Level 10 Completed. " + "\nwith in " + progresStatus + " sec.");
        TextView tvmis = subview.findViewById(R.id.tvmismatchdisp);
        tvmis.setText("Mismatch count : " + String.valueOf(mismatch_count));
        subview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves on to Level_3eleveen and finishes this level.
                startActivity(new Intent(Level_3ten.this, Level_3eleveen.class));
                alertdialog.dismiss();
                finish();
            }
        });
        subview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset, reshuffle and start order as the Yes button in the timeout dialog.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        subview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_3ten.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Picks the text by mismatch band: 0–1, 2, 3, 4, 5–6, 7–8, 9–10, 11–12, and 13 or more. Every
     * int falls in a band, with negative values in the first.
     */
    public String method_wish(int misscount) {
        //Wish text shown when the user completes the game
        if (misscount <=1) {
            string_wish="! Outstanding !";
        } else if (misscount <=2) {
            string_wish="! Brilliant !";
        } else if (misscount <=3) {
            string_wish="! Marvelous !";
        } else if (misscount <=4) {
            string_wish="! Fantastic !";
        } else if (misscount <=6) {
            string_wish="! Genius !";
        } else if (misscount <=8) {
            string_wish="! Tremendous !";
        }
        else if (misscount <=10) {
            string_wish="! Keep it up !";
        } else if (misscount <=12) {
            string_wish="! Superb !";
        } else if (misscount >=13) {
            string_wish="! Well Done !";
        }
        return string_wish;
    }

    /**
     * Stars: 0–3 mismatches give 3.0, then each two more mismatches cost half a star (4–5 give
     * 2.5, 6–7 give 2.0, 8–9 give 1.5, 10–11 give 1.0), and 12 or more give 0.5.
     */
    public float rating_values(int mismatch_countValues) {
        //set rating star based upon mismatch
        if (mismatch_countValues <=3) {
            star_rating=3.0f;
        }
        else if (mismatch_countValues <=5) {
            star_rating=2.5f;
        } else if (mismatch_countValues <=7) {
            star_rating=2.0f;
        } else if (mismatch_countValues <=9) {
            star_rating=1.5f;
        } else if (mismatch_countValues <=11) {
            star_rating=1.0f;
        } else if (mismatch_countValues>=12) {
            star_rating=0.5f;
        }
        return star_rating;
    }

    /**
     * Binds the timer views and all 26 card views from level_ten; the last two are hidden so the
     * grid shows 24 cards.
     */
    public void method_findids() {


        progressBar = findViewById(R.id.progressBar);
        //Text ID
        tv_time = findViewById(R.id.tvtimer1);
        //Text ID
        tv_mismatch = findViewById(R.id.tvmissmatch);
        //Imageview ID
        iv_11 =  findViewById(R.id.imageview1011);
        iv_12 = findViewById(R.id.imageview1012);
        iv_21 = findViewById(R.id.imageview1021);
        iv_22 =  findViewById(R.id.imageview1022);
        iv_23=  findViewById(R.id.imageview1023);
        iv_24 = findViewById(R.id.imageview1024);
        iv_31 = findViewById(R.id.imageview1031);
        iv_32 = findViewById(R.id.imageview1032);
        iv_33 =  findViewById(R.id.imageview1033);
        iv_34 = findViewById(R.id.imageview1034);
        iv_41 =  findViewById(R.id.imageview1041);
        iv_42 = findViewById(R.id.imageview1042);
        iv_43 = findViewById(R.id.imageview1043);
        iv_44 = findViewById(R.id.imageview1044);
        iv_51 =  findViewById(R.id.imageview1051);
        iv_52 = findViewById(R.id.imageview1052);
        iv_53 =  findViewById(R.id.imageview1053);
        iv_54 = findViewById(R.id.imageview1054);
        iv_61 = findViewById(R.id.imageview1061);
        iv_62 = findViewById(R.id.imageview1062);
        iv_63 =  findViewById(R.id.imageview1063);
        iv_64 = findViewById(R.id.imageview1064);
        iv_71 = findViewById(R.id.imageview1071);
        iv_72 = findViewById(R.id.imageview1072);
        iv_73 =  findViewById(R.id.imageview1073);
        iv_74 = findViewById(R.id.imageview1074);
        //Invisible dummy images[24-cards]
        iv_73.setVisibility(View.INVISIBLE);
        iv_74.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onBackPressed() {
        //Quit the game by back button
        hint_boolen= false;
        // Opening the exit dialog pauses the count-up through hint_boolen. Clearing decrement also
        // holds a preview countdown still in progress; "No" restores it, so the countdown goes on.
        final boolean was_decrement = decrement;
        decrement=false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Clearing running ends the timer loop before the activity leaves for
                        // MainActivity.
                        running = false;
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // "No" lets the timer and the countdown or count-up continue.
                        running = true;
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
        // Stops the timer loop and drops pending posts, such as the preview flip or a scoring
        // call, so they cannot run after the activity is gone; the sound players are released
        // afterwards.
        running = false;
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_finish.release();
        Sound_wrong.release();
        Sound_timeout.release();
    }
    /**
     * Creates a new interstitial on every call and starts loading it; the listener only logs,
     * except onAdLoaded, which shows the ad when the ads_play argument was true.
     */
    private void method_ads_load(boolean ads_play) {
        // Instantiate an InterstitialAd object.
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
                // Show the ad only when requested
                if(ads_play) {
                    // ads_play here is the method parameter captured when the method was called,
                    // not the field.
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
