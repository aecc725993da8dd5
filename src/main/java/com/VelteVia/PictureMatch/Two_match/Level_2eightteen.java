/*
 * Runs one level of a picture-matching memory game on 28 tiles, choosing the picture set and the
 * timer rules from stored preferences. onCreate loads the drawable ids, binds the tiles, shuffles
 * and opens a start dialog. Its OK button starts a per-difficulty counter thread and a delayed
 * flip-back. Taps pass through method_flip_card, which schedules Method_Score_calculate after two
 * different tiles are chosen. A full clear saves a rating and a completion mark and then shows the
 * rating dialog, while normal or hard runs that hit their ceiling open the timeout dialog. The
 * counter fields progresStatus, running, decrement and hint_boolen are shared between the worker
 * thread and UI-thread callbacks.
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
import com.VelteVia.PictureMatch.Select_pack;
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

/**
 * All game state lives in instance fields that the dialogs, click handlers and the counter thread
 * share, so a replay has to reset them through method_instalise_values instead of recreating the
 * activity.
 */
public class Level_2eightteen extends AppCompatActivity {
    /**
     * method_findids fills these named fields. onCreate then copies them into iv, and
     * method_flip_card also disables each one by name when a second tile is chosen.
     */
    protected ImageView iv_11, iv_12, iv_13, iv_14, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41,
            iv_42, iv_43, iv_44, iv_51, iv_52, iv_53, iv_54, iv_61, iv_62, iv_63, iv_64, iv_71, iv_72, iv_73, iv_74;
    /**
     * tv_time shows the counter as "Time : value/ceiling", and tv_mismatch shows the running count
     * of wrong pairs.
     */
    protected TextView tv_time, tv_mismatch;
    /**
     * Holds the drawable id behind each tile. Index i is always the face of iv[i], because the
     * shuffle reorders this array in place and leaves the tiles and tags fixed.
     */
    protected Integer[] imagesarrray;
    /**
     * card_number is 1 while waiting for a first tap and 2 while waiting for a second. click_one
     * and click_two are tile indices, and first_card and second_card are drawable ids.
     */
    protected int first_card, second_card, card_number = 1, click_one, click_two;
    /**
     * The tiles in tag order. Every loop over tiles and every index stored in clickedimages_save
     * refers to positions in this array.
     */
    protected ImageView[] iv;
    /**
     * These players are created once in onCreate, reused for every round through start(), and
     * released in onDestroy.
     */
    protected MediaPlayer Sound, Sound_right, Sound_wrong, Sound_timeout, Sound_finish;
    /**
     * The handler is created on the UI thread in onCreate, so the runnables the counter thread
     * posts through it run on the UI thread, where views may be changed.
     */
    private Handler handler;
    /**
     * progresStatus starts at 10 for the viewing countdown. The three maxima are the per-level
     * ceilings, and two of them grow during play.
     */
    private int progresStatus = 10, progressmaxeasy = 240, progressmaxnormal = 25, progressmaxhard = 10, rprogressmin = 0;
    /**
     * Level holds the stored difficulty and is compared against the three level strings.
     * string_wish keeps the last message chosen by method_wish.
     */
    private String Level, string_wish;
    /**
     * running keeps the timer thread alive, decrement selects the countdown phase, and hint_boolen
     * allows counting up.
     */
    private boolean running = false, decrement = true, hint_boolen = true;
    /**
     * One editor is shared by every save path in the scoring method, and each batch of puts is
     * committed right away.
     */
    private SharedPreferences.Editor editor;
    protected SharedPreferences sp;
    private Vibrator vibrator;
    /**
     * The stored pack name chooses both the picture set in onCreate and which family of preference
     * keys the completion code writes.
     */
    private String pack_name;
    private ProgressBar progressBar;
    /**
     * The count starts at 0 and only increases on a wrong pair, until a replay resets it. It feeds
     * both the rating and the wish message.
     */
    private int mismatch_count;
    /**
     * Holds the tile indices of matched pairs, added two at a time.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<Integer>();
    /**
     * Each of these strings has to equal the stored Gamelevel value exactly for its timer and save
     * branch to be chosen.
     */
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard";
    /**
     * two_match and mirror_match are compared against the stored Gamepack value, and each selects
     * its own image array and key prefix.
     */
    private String two_match = "Two match";
    private String mirror_match = "Mirror match";
    private float star_rating = 0;
    /**
     * Starts at 0, and the save logic treats 0 as "no earlier rating for this level". A new run in
     * the same activity starts from whatever value was last read.
     */
    private double Old_rt = 0;
    /**
     * Holds the ratings array parsed on the last completion. The rebuild loop copies it into a
     * list before one entry is appended or replaced.
     */
    private JSONArray jsonArray1;
    private InterstitialAd interstitialAd;
    /**
     * Stays false until the level is completed, so the interstitial loaded at startup is only
     * fetched and not shown.
     */
    private boolean ads_play = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setting, rating and completion record for the game is read from and written to
        // this one private preference file.
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        // The value is null if no pack was ever stored. Neither pack branch below then matches.
        pack_name = sp.getString("Gamepack", null);
        setContentView(R.layout.level_eleven);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Gamepack must be one of the two pack names. Otherwise imagesarrray stays null and the
        // shuffle and click handlers cannot work.
        if (two_match.equals(pack_name)) {
            // Each resource id appears exactly twice: 14 ids times 2 makes 28 entries, one per
            // tile. Matching compares ids, so the list must stay 28 long and hold each id twice.
            imagesarrray = new Integer[]{R.drawable.zebra, R.drawable.goldfish,R.drawable.insider, R.drawable.phita, R.drawable.snakefish, R.drawable.mango, R.drawable.lion,
                    R.drawable.parrot,R.drawable.lotus, R.drawable.almond, R.drawable.flute, R.drawable.tomato, R.drawable.vase,R.drawable.giraffe,
                    R.drawable.zebra, R.drawable.goldfish,R.drawable.insider, R.drawable.phita,
                    R.drawable.snakefish, R.drawable.mango, R.drawable.lion, R.drawable.parrot, R.drawable.lotus, R.drawable.almond, R.drawable.flute, R.drawable.tomato,
                    R.drawable.vase,R.drawable.giraffe};
        }else if (mirror_match.equals(pack_name)) {
            // Every id here also appears exactly twice: 7 plain ids and 7 mirror ids, each
            // doubled, make 28. A plain image matches only its own duplicate, never a mirror id.
            imagesarrray = new Integer[]{R.drawable.tulip, R.drawable.parrot, R.drawable.kangaroo,R.drawable.tatoyes, R.drawable.greenchili, R.drawable.walnut,
                    R.drawable.violin,R.drawable.tulip, R.drawable.parrot, R.drawable.kangaroo,R.drawable.tatoyes, R.drawable.greenchili, R.drawable.walnut,
            R.drawable.violin,R.drawable.tulipmirror, R.drawable.parrotmirror, R.drawable.kangaroomirror,R.drawable.tatoyesmirror, R.drawable.greenchilimirror,
                    R.drawable.walnutmirror,R.drawable.violinmirror,R.drawable.tulipmirror, R.drawable.parrotmirror, R.drawable.kangaroomirror,
                    R.drawable.tatoyesmirror, R.drawable.greenchilimirror,R.drawable.walnutmirror,R.drawable.violinmirror};}
        // This must run before anything touches progressBar, tv_time or the tile fields. It must
        // also run before iv is built, because the array takes whatever references the fields hold
        // at that moment.
        method_findids();
        // The progress bar and the counter text stay hidden until OK in the start dialog shows the
        // ones the chosen difficulty needs.
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
        editor = sp.edit();
        // The default "NULL" matches none of the three levels. In that case no timer starts and
        // the tiles stay disabled after OK is pressed.
        Level = sp.getString("Gamelevel", "NULL");
        // Passing false loads an interstitial without showing it. Method_rating_dialog later loads
        // one with true.
        method_ads_load(ads_play);
        // Each player is created once from a raw resource and restarted with start() whenever its
        // event happens, as long as sound is not muted.
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        handler = new Handler();
        // The order of this array fixes each tile's position number, which is used for tags, image
        // indices and the matched-tile list.
        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_14, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34,
                iv_41, iv_42, iv_43, iv_44, iv_51, iv_52, iv_53, iv_54, iv_61, iv_62, iv_63, iv_64, iv_71,
                iv_72, iv_73, iv_74};
        for (int i = 0; i < iv.length; i++) {
            // Each tile's tag is its fixed position 0..27. Click handlers read it to index
            // imagesarrray and clickedimages_save, so tag order must match the iv order.
            iv[i].setTag(i);
        }
        // The shuffle has to come before the start dialog, because the OK button reveals faces
        // straight from imagesarrray.
        method_shuffle_image();
        method_tostart_game();
    } //end method

    /**
     * Called on create and on every replay. setOnClickListener replaces a tile's earlier listener,
     * so repeated calls leave exactly one handler per tile instead of stacking them.
     */
    public void method_shuffle_image() {
        // Arrays.asList returns a list backed by imagesarrray, so this shuffle reorders
        // imagesarrray itself. Tile i then shows imagesarrray[i], which pairs the shuffled images
        // with the fixed tile tags.
        List myList = Arrays.asList(imagesarrray);
        Collections.shuffle(myList);
        for (int i = 0; i < iv.length; i++) {
            // A final copy of the loop index is needed because the anonymous listener can only
            // capture effectively final locals.
            final int finalM = i;
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag read here equals finalM, because onCreate tagged each tile with its
                    // position in iv.
                    method_flip_card(iv[finalM], (int) v.getTag());
                }
            });
        }
    }// end method

    /**
     * Opens the modal start dialog. Its OK button is the only place a counter thread and the
     * 10-second flip-back are started, both on first launch and after each replay.
     */
    public void method_tostart_game() {
        View view = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final AlertDialog alertdialog = alert.create();
        alertdialog.setView(view);
        // Non-cancelable dialogs ignore outside touches and back. The key listener below also
        // consumes the back release so it does not reach the activity.
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // This consumes the back key so the dialog cannot be dismissed. Only its buttons
                // close it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });//
        TextView title = view.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(" 10 sec to Concentration ");
        TextView textMessage = view.findViewById(R.id.tvmessage);
        textMessage.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button buttonn = view.findViewById(R.id.buttonok);
        buttonn.setText(" Ok ");
        buttonn.setAllCaps(false);
        // A view's findViewById returns the view itself when its own id matches, so this sets the
        // listener on buttonn directly.
        buttonn.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiles are disabled and shown face up for the viewing period. The level's delayed
                // task turns them back face down.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(false);
                }
                // The count shown is 0 on a first start and after method_instalise_values, because
                // both begin from a zero count.
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // Easy shows only the counter text. Normal and hard also show the progress bar
                // that counts toward the ceiling.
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
                }//end if
                // Faces are set after the timer thread starts. The 10-second flip-back is counted
                // from the same click.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setImageResource(imagesarrray[i]);
                }//end for loop
                // Dismissing the dialog does not stop anything started above. The counter thread
                // and the delayed flip-back continue on their own schedule.
                alertdialog.dismiss();
            }
        });
        (view.findViewById(R.id.buttonclose)).setVisibility(View.INVISIBLE);
        alertdialog.show();
    } // end method

    /**
     * Level was read in onCreate, which runs before the menu is built, so the title shows the
     * stored difficulty or "NULL".
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        TextView tv = new TextView(this);
        tv.setText("Level 18-" + Level);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5, 0, 5, 0);
        tv.setTextSize(20);
        // Shows the current difficulty next to the level number in the action bar.
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(tv).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }// end method

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The hint item only shows a toast here and does not call Method_hint. Any other item
        // falls through to the default handling.
        switch (item.getItemId()) {
            case R.id.hint:
                Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }// end method

    /**
     * Turns unmatched tiles face down again, re-enables all tiles and lets the counter resume
     * counting up.
     */
    public void Method_hint_backcall() {
        for (int i = 0; i < iv.length; i++) {
            // Tiles in clickedimages_save keep their faces shown. Only tiles that are not yet
            // matched go back to the card back.
            if (!clickedimages_save.contains(i)) {
                iv[i].setImageResource(R.drawable.image_shape);
            }//end inner if
            iv[i].setEnabled(true);
        }// end for loop of if condition
        hint_boolen = true;
    }// end method

    /**
     * Shows every face and blocks taps. Clearing hint_boolen pauses the upward count while the
     * faces are visible.
     */
    public void Method_hint() {
        hint_boolen = false;
        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }//end for loop
    }// end method

    /**
     * Easy difficulty. A worker thread moves progresStatus once per second for display only, and a
     * delayed task ends the viewing period.
     */
    private void Method_easygame() {
        // A new thread is started on every call. It sets running itself, so the flag turns true a
        // moment after start() returns and not before.
        new Thread(new Runnable() {
            public void run() {
                running = true;
                // progresStatus starts at 10 and first counts down once per second to 0, which is
                // the 10-second viewing time. After that it counts up while hint_boolen is true.
                // The easy loop ends at 240 or when running is cleared, and it never calls
                // method_timeout.
                while (running && progresStatus < progressmaxeasy) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen && progresStatus <= progressmaxeasy) {
                        progresStatus++;
                    }// end if condition
                    // The worker may not touch views, so the text update is posted to the UI
                    // thread. It reads progresStatus when it runs, which can be later than the
                    // tick that posted it.
                    handler.post(new Runnable() {
                        public void run() {
                            tv_time.setText("Time : " + progresStatus + "/" + 0);
                        }
                    });
                    // One pass per second makes progresStatus a seconds counter. An interrupt is
                    // only printed, and the loop goes on to its next check.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }//end catch
                } //end while loop
            }//end run
        }).start();//end thread
        // 10000 ms matches the 10 ticks of the countdown from 10 to 0. At that point every tile
        // turns face down and accepts taps again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }//end for loop
            }//end run
        }, 10000);// end postDelay handler
    }

    //normal game
    private void Method_normalgame() {
        // Normal difficulty. With no correct match, the counter takes 10 seconds down to 0 and
        // then 25 up to the ceiling, so the timeout comes about 35 seconds after OK.
        new Thread(new Runnable() {
            public void run() {
                running = true;
                // This works like easy, but the ceiling is progressmaxnormal. It starts at 25 and
                // grows by 5 with each correct match, so two matches allow 35 seconds.
                while (running && progresStatus < progressmaxnormal) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen && progresStatus <= progressmaxnormal) {
                        progresStatus++;
                    }// end if
                    //Update the progress bar and display the
                    //current value in the text view
                    handler.post(new Runnable() {
                        public void run() {
                            int time_left = progressmaxnormal - progresStatus;
                            // The bar turns red in the last 5 seconds of the countdown, or when
                            // fewer than 5 seconds remain. For example, with max 25 and status 21,
                            // time_left is 4, so it shows red.
                            if ((decrement && progresStatus < 5) || time_left < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }//end progress bar
                            // The maximum is reset on every tick because a correct match can raise
                            // the ceiling by 5 between two ticks.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // The timeout is detected on the UI thread. Clearing running makes the
                            // worker loop exit on its next check.
                            if (progresStatus >= progressmaxnormal) {
                                running = false;
                                method_timeout();
                            }//end timeout method
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }//end catch
                } //end while loop
            }//end run
        }).start();//end thread
        // This is the same 10-second flip-back as in easy. It is posted on the UI thread
        // independently of the worker thread, so the two are only kept in step by their shared
        // start time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }//end for
            }//end run
        }, 10000);// end postDelay handler
    }//end Method_normal

    //Hard game
    private void Method_hardgame() {
        // Hard difficulty. With no correct match, the counter takes 10 seconds down and 10 up, so
        // the timeout comes about 20 seconds after OK, and each match adds 5 more.
        new Thread(new Runnable() {
            public void run() {
                running = true;
                // This loop keeps running while status <= max. The UI-side check below ends the
                // game once status reaches max.
                while (running && progresStatus <= progressmaxhard) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen && progresStatus <= progressmaxhard) {
                        progresStatus++;
                    }//end if condition
                    //Update the progress bar and display the
                    //current value in the text view
                    handler.post(new Runnable() {
                        public void run() {
                            // Hard starts with a 10-second ceiling and gains 5 per correct match.
                            // The red threshold works the same way as in normal.
                            int time_left = progressmaxhard - progresStatus;
                            if ((decrement && progresStatus < 5) || time_left < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }//end progress bar
                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // Stopping here on the UI thread clears running, so the worker leaves
                            // the loop on its next check instead of counting past the ceiling for
                            // long.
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
                    }//end catch
                } //end while loop
            }//end run
        }).start();//end thread
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }//end run
        }, 10000);// end postDelay handler
    }//end  Method_hard_

    /**
     * Shows the modal timeout dialog on the UI thread. It is reached only from the normal and hard
     * counter runnables, once the counter reaches the current ceiling.
     */
    public void method_timeout() {
        // The "sound" preference works as a mute flag: sounds play only when it is false or unset.
        if (!(sp.getBoolean("sound", false))) {
            Sound_timeout.start();
        }
        // The layout is the same custom one the start dialog uses, filled with timeout text and
        // with both buttons visible this time.
        View view = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final AlertDialog alertdialog = alert.create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView title = view.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(" ! TIME OUT ! ");
        TextView text_timeout = view.findViewById(R.id.tvmessage);
        text_timeout.setText("Do you want play again ");
        Button yes = view.findViewById(R.id.buttonok);
        yes.setAllCaps(false);
        yes.setText(" Yes ");
        // Yes replays the level in place. The values are reset, the images reshuffled and a fresh
        // start dialog opened, and that dialog's OK button starts a new counter thread.
        yes.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters here. Values are reset before the reshuffle, and
                // method_tostart_game starts a new timer thread that sets running back to true.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        // No leaves the game for the main screen. The same layout's close button, hidden in the
        // start dialog, is used here.
        Button no = view.findViewById(R.id.buttonclose);
        no.setAllCaps(false);
        no.setText(" No ");
        view.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the main screen removes this level from the back stack,
                // so back from the main screen does not return here.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }// end method

    /**
     * This restores the starting countdown and ceilings, clears mismatches and matched tiles.
     * card_number goes back to 1. running and hint_boolen are left as they are.
     */
    public void method_instalise_values() {
        decrement = true;
        progresStatus = 10;
        progressmaxeasy = 240;
        progressmaxnormal = 25;
        progressmaxhard = 10;
        mismatch_count = 0;
        // Once this list is empty, every loop that skips matched tiles treats all 28 tiles as
        // unmatched again. This includes flip-back, enabling and the completion size check.
        clickedimages_save.clear();
        card_number = 1;
    }// end method

    /**
     * This is a two-tap state machine. card_number 1 records the first tap, and card_number 2
     * waits for a second, different tile.
     */
    public void method_flip_card(ImageView v, int previous_card) {
        // The tapped tile's face is shown at once. previous_card is the tapped tile's tag, which
        // is its index into iv and imagesarrray.
        v.setImageResource(imagesarrray[previous_card]);
        if (card_number == 1) {
            // The drawable id is stored, not the index. Scoring compares ids, while click_one
            // keeps the index for recording the match.
            first_card = imagesarrray[previous_card];
            card_number = 2;
            click_one = previous_card;
            // The first tile stays enabled, so tapping it again reaches the same-tile check in the
            // second-card branch.
            v.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[previous_card];
            click_two = previous_card;
            // Tapping the first tile again does not count as a second card. The state stays at 2
            // and waits for another tile.
            if (click_one == click_two) {
                card_number = 2;
                v.setEnabled(true);
            } else if (click_one != click_two) {
                // All tiles stay disabled until scoring runs, so a third tap cannot overwrite
                // first_card or second_card in between.
                card_number = 1;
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
                iv_62.setEnabled(false);
                iv_63.setEnabled(false);
                iv_64.setEnabled(false);
                iv_71.setEnabled(false);
                iv_72.setEnabled(false);
                iv_73.setEnabled(false);
                iv_74.setEnabled(false);

                // Scoring runs 100 ms later, after this click has returned and the second face has
                // been set.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Method_Score_calculate();
                    } // end run
                }, 100); // end postDelay handler
            } // end nested if condition
        }// end if
    }// end method

    /**
     * Runs on the UI thread 100 ms after a second, different tile is chosen. It scores the pair
     * held in first_card and second_card, updates sounds, ceilings and the matched list, and saves
     * progress on the last pair.
     */
    private void Method_Score_calculate() {
        // The comparison is by drawable id. Any two tiles holding the same id count as a pair.
        if (first_card == second_card) {
            // A correct match extends the normal and hard ceilings by 5 seconds each. Easy ignores
            // these fields.
            progressmaxnormal = progressmaxnormal + 5;
            progressmaxhard = progressmaxhard + 5;
            if (!(sp.getBoolean("sound", false))) {
                Sound_right.start();
            }
            // This guard keeps each index stored once, so the size check below holds only when all
            // 28 tiles are matched.
            if (!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // Indices are stored two at a time. This condition means every tile has been matched,
            // and it ends the timer thread.
            if (clickedimages_save.size() == imagesarrray.length) {
                running = false;
                // The six save branches are alike except for their keys. Each key is the pack
                // prefix "2M" or "MM", then E, N or H for the difficulty, then "rating" or
                // "level".
                if(Level.equals(LevelEcheck)){
                    if(two_match.equals(pack_name)){
                        try{
                            // The stored value is a JSON array of ratings kept per pack and level,
                            // with index 17 read as this level's entry. If index 17 is absent,
                            // getDouble throws and the catch leaves Old_rt as it was.
                            jsonArray1 = new JSONArray(sp.getString("2MErating", "[]"));
                            // Every pass reads the same index. With an empty stored array the body
                            // never runs and Old_rt keeps its earlier value.
                            for(int i=0;i<jsonArray1.length();i++) {
                                Old_rt = jsonArray1.getDouble(17);
                            }}catch (Exception e){
                            e.printStackTrace();
                        }
                        // The rating comes only from mismatch_count. For example, 4 mismatches
                        // give 2.5 stars, which is then compared with the stored rating.
                        double levelrating = rating_values(mismatch_count);
                        // The stored rating is written only on the first completion or when the
                        // new rating is higher.
                        if (Old_rt == 0 || Old_rt < levelrating) {
                            // The parsed array is copied into a list so that one entry can be
                            // appended or replaced before the whole array is written back as a
                            // string.
                            ArrayList<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The append lands at index 17 only when the list already holds
                            // exactly seventeen entries.
                            if (Old_rt == 0) {
                                list.add(levelrating);
                            } else if ((Old_rt != 0)) {
                                // This replaces the level's previous, lower rating in place.
                                list.set(17, levelrating);
                            }
                            // ArrayList.toString writes a form like "[3.0, 2.5]", which new
                            // JSONArray can parse again the next time the level is completed.
                            editor.putString("2MErating", list.toString());
                            // commit writes synchronously, so the saved rating and completion mark
                            // are in the file before the rating dialog opens.
                            editor.commit();
                        }
                        // Adding "18" records this level as completed for this pack and
                        // difficulty. Because it is a set, completing the level again does not
                        // duplicate the entry.
                        Set<String> Two_M_E = new HashSet<String>(sp.getStringSet("2MElevel", new HashSet<String>()));
                        Two_M_E.add("18");
                        editor.putStringSet("2MElevel", Two_M_E);
                        editor.commit();
                        // The rating dialog runs after both saves, whether or not the rating was
                        // replaced. It also triggers the ad load with showing enabled.
                        Method_rating_dialog();
                    }else if (mirror_match.equals(pack_name)){
                        try{
                            jsonArray1 = new JSONArray(sp.getString("MMErating", "[]"));
                            for(int i=0;i<jsonArray1.length();i++) {
                                Old_rt = jsonArray1.getDouble(17);
                            }}catch (Exception e){
                            e.printStackTrace();
                        }
                        double levelrating = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < levelrating) {
                            ArrayList<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                list.add(levelrating);
                            } else if ((Old_rt != 0)) {
                                list.set(17, levelrating);
                            }
                            editor.putString("MMErating", list.toString());
                            editor.commit();
                        }
                        Set<String> Mirror_M_E = new HashSet<String>(sp.getStringSet("MMElevel", new HashSet<String>()));
                        Mirror_M_E.add("18");
                        editor.putStringSet("MMElevel", Mirror_M_E);
                        editor.commit();
                        Method_rating_dialog();
                    }
                }
                else if(Level.equals(LevelNcheck)){
                    if(two_match.equals(pack_name)){
                        try{
                            jsonArray1 = new JSONArray(sp.getString("2MNrating", "[]"));
                            for(int i=0;i<jsonArray1.length();i++) {
                                Old_rt = jsonArray1.getDouble(17);
                            }}catch (Exception e){
                            e.printStackTrace();                    }
                        double levelrating = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < levelrating) {
                            ArrayList<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                list.add(levelrating);
                            } else if ((Old_rt != 0)) {
                                list.set(17, levelrating);
                            }
                            editor.putString("2MNrating", list.toString());
                            editor.commit();
                        }
                        Set<String> Two_M_N = new HashSet<String>(sp.getStringSet("2MNlevel", new HashSet<String>()));
                        Two_M_N.add("18");
                        editor.putStringSet("2MNlevel", Two_M_N);
                        editor.commit();
                        Method_rating_dialog();}
                    else if (mirror_match.equals(pack_name)){
                        try{
                            jsonArray1 = new JSONArray(sp.getString("MMNrating", "[]"));
                            for(int i=0;i<jsonArray1.length();i++) {
                                Old_rt = jsonArray1.getDouble(17);
                            }}catch (Exception e){
                            e.printStackTrace();
                        }
                        double levelrating = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < levelrating) {
                            ArrayList<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                list.add(levelrating);
                            } else if ((Old_rt != 0)) {
                                list.set(17, levelrating);
                            }
                            editor.putString("MMNrating", list.toString());
                            editor.commit();
                        }
                        Set<String> Mirror_M_N = new HashSet<String>(sp.getStringSet("MMNlevel", new HashSet<String>()));
                        Mirror_M_N.add("18");
                        editor.putStringSet("MMNlevel", Mirror_M_N);
                        editor.commit();
                        Method_rating_dialog();
                    }
                }
                else if(Level.equals(LevelHcheck)){
                    if(two_match.equals(pack_name)){
                        try{
                            jsonArray1 = new JSONArray(sp.getString("2MHrating", "[]"));
                            for(int i=0;i<jsonArray1.length();i++) {
                                Old_rt = jsonArray1.getDouble(17);
                            }}catch (Exception e){
                            e.printStackTrace();
                        }
                        double levelrating = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < levelrating) {
                            ArrayList<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                list.add(levelrating);
                            } else if ((Old_rt != 0)) {
                                list.set(17, levelrating);
                            }
                            editor.putString("2MHrating", list.toString());
                            editor.commit();
                        }
                        Set<String> Two_M_H = new HashSet<String>(sp.getStringSet("2MHlevel", new HashSet<String>()));
                        Two_M_H.add("18");
                        editor.putStringSet("2MHlevel", Two_M_H);
                        editor.commit();
                        Method_rating_dialog();}
                    else if (mirror_match.equals(pack_name)){
                        try{
                            jsonArray1 = new JSONArray(sp.getString("MMHrating", "[]"));
                            for(int i=0;i<jsonArray1.length();i++) {
                                Old_rt = jsonArray1.getDouble(17);
                            }}catch (Exception e){
                            e.printStackTrace();
                        }
                        double levelrating = rating_values(mismatch_count);
                        if (Old_rt == 0 || Old_rt < levelrating) {
                            ArrayList<Double> list = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0) {
                                list.add(levelrating);
                            } else if ((Old_rt != 0)) {
                                list.set(17, levelrating);
                            }
                            editor.putString("MMHrating", list.toString());
                            editor.commit();
                        }
                        Set<String> Mirror_M_H = new HashSet<String>(sp.getStringSet("MMHlevel", new HashSet<String>()));
                        Mirror_M_H.add("18");
                        editor.putStringSet("MMHlevel", Mirror_M_H);
                        editor.commit();
                        Method_rating_dialog();
                    }}
            } // complete the game
        }// end if
        else {
            // The wrong-pair sound follows the same mute preference as the other sounds, and a
            // true "sound" value silences it.
            if (!(sp.getBoolean("sound", false))) {
                Sound_wrong.start();
            }
            // On a mismatch, every tile not yet matched turns face down again, which also hides
            // the two tiles just shown.
            mismatch_count++;
            // The count is shown before the tiles turn back, so the label changes in the same UI
            // pass as the wrong pair disappears.
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            for (int i = 0; i < iv.length; i++) {
                if (!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }// end else first and second not same
        // This runs after both outcomes and makes every tile not yet matched tappable again.
        // Matched tiles stay disabled.
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);
            }
        }

    }// end method

    // Finish screen method
    private void Method_rating_dialog() {
        // With ads_play now true, the reloaded interstitial shows itself as soon as it loads.
        ads_play = true;
        // Each call builds a new interstitial, so the ad created in onCreate is replaced. With
        // true passed here, it shows as soon as loading finishes.
        method_ads_load(ads_play);
        // The clapping sound and the short vibration below mark the level's completion before the
        // rating dialog appears.
        if (!(sp.getBoolean("sound", false))) {
            Sound_finish.start();
        }
        // VibrationEffect exists only from API 26. Older devices use the deprecated duration-only
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);}
        // The level text in this dialog reports progresStatus. In the upward phase that is the
        // number of seconds played since the 10-second viewing ended, not counting paused time.
        View view = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final AlertDialog alertdialog = alert.create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                // Other keys are passed through unchanged.
                return false;
            }
        });
        ((TextView) view.findViewById(R.id.tvwish)).setText(method_wish(mismatch_count));
        ((RatingBar) view.findViewById(R.id.ratingbar)).setRating(rating_values(mismatch_count));
        ((TextView) view.findViewById(R.id.tvlevel)).setText(" Level 18 Completed. \nwith in " + progresStatus + " sec.");
        ((TextView) view.findViewById(R.id.tvmismatchdisp)).setText("Mismatch count : " + String.valueOf(mismatch_count));
        // Next goes to pack selection and finishes this level. The completion mark saved above is
        // already committed at that point.
        view.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_2eightteen.this, Select_pack.class));
                alertdialog.dismiss();
                finish();
            }
        });
        // Play again resets in the same order as the timeout Yes button. running was cleared on
        // completion, and the new start dialog's OK button starts a fresh thread.
        view.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        // Home returns to the main screen and finishes this activity. Its onDestroy then releases
        // the sounds and pending callbacks.
        view.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_2eightteen.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    } // end Method

    /**
     * These thresholds are inclusive upper bounds. For example, 5 and 6 mismatches both give the
     * same message. Counts of 13 or more take the last branch.
     */
    public String method_wish(int mismatch_compare) {
        // mismatch_count only rises from 0, so 0 and 1 both reach this first branch, and each
        // later branch covers the values left above the one before it.
        if (mismatch_compare <= 1) {
            string_wish = "! Outstanding !";
        } else if (mismatch_compare <= 2) {
            string_wish = "! Brilliant !";
        } else if (mismatch_compare <= 3) {
            string_wish = "! Marvelous !";
        } else if (mismatch_compare <= 4) {
            string_wish = "! Fantastic !";
        } else if (mismatch_compare <= 6) {
            string_wish = "! Genius !";
        } else if (mismatch_compare <= 8) {
            string_wish = "! Tremendous !";
        } else if (mismatch_compare <= 10) {
            string_wish = "! Keep it up !";
        } else if (mismatch_compare <= 12) {
            string_wish = "! Superb !";
        } else if (mismatch_compare >= 13) {
            string_wish = "! Well Done !";
        }return string_wish;
    }// end method

    /**
     * This maps mismatches to a star rating in half steps. 0–3 gives 3, 4–5 gives 2.5, 6–7 gives
     * 2, 8–9 gives 1.5, 10–11 gives 1, and 12 or more gives 0.5. For example, 6 mismatches rates
     * 2.0.
     */
    public float rating_values(int Ratingcount) {
        if (Ratingcount <= 3) {
            star_rating = 3;
        } else if (Ratingcount <= 5) {
            star_rating = 2.5f;
        } else if (Ratingcount <= 7) {
            star_rating = 2;
        } else if (Ratingcount <= 9) {
            star_rating = 1.5f;
        } else if (Ratingcount <= 11) {
            star_rating = 1;
        } else if (Ratingcount >= 12) {
            star_rating = 0.5f;
        }
        // The value is also kept in the star_rating field. The same mismatch count always gives
        // the same stars, so the saved rating and the dialog's stars agree.
        return star_rating;
    }// end method

    /**
     * Binds all views from the layout set in onCreate. It has to run after setContentView, or
     * every lookup returns null.
     */
    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

        // Each iv_RC field is bound to the view whose id ends in 11RC, read row by row with four
        // tiles per row.
        iv_11 = findViewById(R.id.imageview1111);
        iv_12 = findViewById(R.id.imageview1112);
        iv_13 = findViewById(R.id.imageview1113);
        iv_14 = findViewById(R.id.imageview1114);

        iv_21 = findViewById(R.id.imageview1121);
        iv_22 = findViewById(R.id.imageview1122);
        iv_23 = findViewById(R.id.imageview1123);
        iv_24 = findViewById(R.id.imageview1124);

        iv_31 = findViewById(R.id.imageview1131);
        iv_32 = findViewById(R.id.imageview1132);
        iv_33 = findViewById(R.id.imageview1133);
        iv_34 = findViewById(R.id.imageview1134);

        iv_41 = findViewById(R.id.imageview1141);
        iv_42 = findViewById(R.id.imageview1142);
        iv_43 = findViewById(R.id.imageview1143);
        iv_44 = findViewById(R.id.imageview1144);

        iv_51 = findViewById(R.id.imageview1151);
        iv_52 = findViewById(R.id.imageview1152);
        iv_53 = findViewById(R.id.imageview1153);
        iv_54 = findViewById(R.id.imageview1154);

        iv_61 = findViewById(R.id.imageview1161);
        iv_62 = findViewById(R.id.imageview1162);
        iv_63 = findViewById(R.id.imageview1163);
        iv_64 = findViewById(R.id.imageview1164);

        iv_71 = findViewById(R.id.imageview1171);
        iv_72 = findViewById(R.id.imageview1172);
        iv_73 = findViewById(R.id.imageview1173);
        iv_74 = findViewById(R.id.imageview1174);

    }// end method

    @Override
    public void onBackPressed() {
        // Clearing both flags freezes the counter in whichever phase it is in.
        hint_boolen = false;
        // The current phase is saved so that No can restore it. For example, backing out at status
        // 6 during the countdown resumes counting down from 6.
        final boolean was_decrement = decrement;
        decrement = false;
        // The builder's setCancelable(false) blocks outside touches and back on this dialog, so
        // only Yes or No can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes stops the timer thread before leaving for the main screen.
                running = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Finishing here ends this level's activity, and onDestroy then clears the handler
                // and releases the sounds.
                finish();
            }
            // end dialog yes
        }); //end yes
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No restores running, hint_boolen and decrement, so the counter resumes in the
                // phase it was in.
                running = true;
                hint_boolen = true;
                decrement = was_decrement;
                dialog.cancel();
            }// end dialog no
        }); // end no
        builder.create().show();
    }// end backpressed

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes any counter thread still running leave its loop on its next
        // check.
        running = false;
        // A null token removes every pending runnable and message on this handler. This covers the
        // flip-back, the scoring delay and the counter updates, so none of them touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // Each player is released once here. After release a player cannot start again, which is
        // why this happens only as the activity ends.
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }// end method

    /**
     * Every call creates a new InterstitialAd and replaces the field. The ad is shown on load only
     * when ads_play is true.
     */
    private void method_ads_load(final boolean ads_play) {
        // A fresh ad object is created on every call and the field is replaced, so the listener
        // below always refers to the newest one.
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
        // Loading finishes later through the listener callbacks, so this method returns before any
        // ad is ready or shown.
        interstitialAd.loadAd();
    }// end method

}// end class
