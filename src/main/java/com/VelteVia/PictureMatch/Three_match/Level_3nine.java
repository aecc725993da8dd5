/*
 * Runs one level of a three-of-a-kind picture matching game on a grid of 24 tiles that hold eight
 * pictures three times each. After a start dialog, all faces show for ten seconds while a worker
 * thread counts a timer down from 10. Then the tiles turn face down, the player taps three at a
 * time, and the thread counts up; in Normal and Hard mode, reaching the limit opens a time-out
 * dialog. Each full match adds five seconds to those limits. When all 24 tiles are matched, the
 * star rating and the level number are saved to shared preferences, and a result dialog offers the
 * next level, a replay or home. The timer thread and the UI thread share progresStatus, running,
 * decrement and hint_boolen.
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
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Picks Easy, Normal or Hard from the stored "Gamelevel" string. Every timer, limit and preference
 * key below follows that choice.
 */
public class Level_3nine extends AppCompatActivity {
    /**
     * The 24 tiles. The iv array holds them in this order, so iv_11 is index 0 and iv_64 is index
     * 23, and that index also selects the tile's face in imagesarrray.
     */
    protected ImageView iv_11, iv_12, iv_13, iv_14, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41,
            iv_42, iv_43, iv_44, iv_51, iv_52, iv_53, iv_54, iv_61, iv_62, iv_63, iv_64;
    /**
     * first_card, second_card and third_card hold the drawable ids of the three tapped tiles,
     * compared in Method_Score_calculate. The click_ fields hold those tiles' indices.
     */
    protected int first_card, second_card, third_card, click_one, click_two, click_three;
    /**
     * Which tap of a three-tap turn comes next: 1, 2 or 3. method_flip_card moves it forward and
     * sets it back to 1 after the third distinct tile.
     */
    protected int card_number = 1;
    /**
     * Eight drawables listed three times, 24 entries, one per tile. The array is shuffled in
     * place, so after a shuffle entry t is the face of tile t.
     */
    protected Integer[] imagesarrray = {R.drawable.camel, R.drawable.cheetah, R.drawable.deer, R.drawable.giraffe,
            R.drawable.horse, R.drawable.kangaroo, R.drawable.lion, R.drawable.zebra, R.drawable.camel,
            R.drawable.cheetah, R.drawable.deer, R.drawable.giraffe, R.drawable.horse, R.drawable.kangaroo,
            R.drawable.lion, R.drawable.zebra, R.drawable.camel, R.drawable.cheetah, R.drawable.deer,
            R.drawable.giraffe, R.drawable.horse, R.drawable.kangaroo, R.drawable.lion, R.drawable.zebra};
    protected TextView tv_time, tv_mismatch;
    protected ImageView[] iv;
    protected SharedPreferences sp;
    protected MediaPlayer Sound_wrong, Sound_right, Sound_timeout, Sound_finish, Sound;
    private Handler handler;
    private Vibrator vibrator;
    private ProgressBar progressBar;
    private JSONArray jsonArray1;
    /**
     * progresStatus starts at 10, counts down to rprogressmin (0) and then counts up. The Normal
     * and Hard limits start at 25 and 10 and grow by 5 per match; method_instalise_values puts
     * every one of these back.
     */
    private int progresStatus = 10, progressmaxeasy = 240, progressmaxnormal = 25, progressmaxhard = 10, mismatch_count,
            rprogressmin = 0;
    /**
     * running keeps the timer loop alive. decrement is true during the opening countdown.
     * hint_boolen must be true for the count-up to advance.
     */
    private boolean running = false, decrement = true, hint_boolen = true;
    private String Level, LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard", string_wish;
    private SharedPreferences.Editor editor;
    private float star_rating = 0;
    /**
     * The rating stored at index 8 of the mode's rating array, read before a new one is written. 0
     * means none was read.
     */
    private double Old_rt = 0;
    /**
     * Indices of matched tiles, added three per match. A size of 24 means the board is solved, and
     * every index in it stays face up and disabled.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_nine);
        method_findids();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
        // The "sound" flag silences the game when it is true: every sound below plays only when it
        // reads false.
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        editor = sp.edit();
        // With the default "NULL" none of the three mode checks match, so no timer starts and the
        // tiles are never enabled after the start dialog.
        Level = sp.getString("Gamelevel", "NULL");
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        handler = new Handler();
        // The array has to be built after method_findids, since the fields are null before it
        // runs.
        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_14, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41,
                iv_42, iv_43, iv_44, iv_51, iv_52, iv_53, iv_54, iv_61, iv_62, iv_63, iv_64};
        for (int t = 0; t < iv.length; t++) {
            // The tag is the tile's index, and the click handler passes it to method_flip_card as
            // the position into imagesarrray.
            iv[t].setTag(t);
        }
        method_shuffle_image();
        method_tostart_game();
    }

    public void method_shuffle_image() {

        // Arrays.asList returns a list backed by the array, so shuffling it reorders imagesarrray
        // itself and gives each tile a new face.
        Collections.shuffle(Arrays.asList(imagesarrray));

        for (int m = 0; m < iv.length; m++) {
            final int finalM = m;
            // A new listener replaces the tile's earlier one, so calling this again on a replay
            // leaves one listener per tile.
            iv[m].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    method_flip_card(iv[finalM], (int) v.getTag());

                }
            });
        }
    }

    public void method_tostart_game() {
        View dialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(dialogview);
        alertDialog.setCancelable(false);
        // Reports the release of the back key as handled. Together with setCancelable(false), the
        // dialog stays until Ok is pressed.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled();
            }

        });
        TextView Dialog_tv_title = dialogview.findViewById(R.id.tvtitle);
        Dialog_tv_title.setTextColor(getResources().getColor(R.color.white));
        Dialog_tv_title.setText(" 10 sec to Concentration ");
        TextView Dialog_tv_message = dialogview.findViewById(R.id.tvmessage);
        Dialog_tv_message.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button Dialog_Ok_button = dialogview.findViewById(R.id.buttonok);
        Dialog_Ok_button.setText(" Ok ");
        Dialog_Ok_button.setAllCaps(false);
        Dialog_Ok_button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tiles stay disabled while all faces are shown. The delayed task posted by the
                // chosen mode method enables them after ten seconds.
                for (int t = 0; t < iv.length; t++) {
                    iv[t].setEnabled(false);
                }
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // Only the Easy branch leaves the progress bar hidden. Easy shows just the time
                // text.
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

                // Shows every face for the memorising phase. This matches the ten-second countdown
                // that the timer thread has just started.
                for (int t = 0; t < iv.length; t++) {
                    iv[t].setImageResource(imagesarrray[t]);
                }
                alertDialog.dismiss();
            }
        });

        // With the close button hidden, Ok is the only way out of this dialog.
        dialogview.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        TextView tv = new TextView(this);
        tv.setText("Level 9-" + Level);
        tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5, 0, 5, 0);
        int fontSize = 20;
        tv.setTextSize(fontSize);
        // Adds an always-shown item whose view is a TextView reading "Level 9-" plus the mode. The
        // items from option_menu are inflated after it.
        menu.add(Menu.NONE, Menu.NONE, 1, Level + " ").setActionView(tv).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.option_menu, menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.hint) {
            // The hint item only shows a toast. Method_hint and Method_hint_backcall are not
            // reached from here.
            Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends a hint. It turns unmatched tiles face down, enables all 24 tiles, and sets hint_boolen
     * back to true so the count-up resumes.
     */
    public void Method_hint_backcall() {
        for (int t = 0; t < iv.length; t++) {
            if (!(clickedimages_save.contains(t)))
                iv[t].setImageResource(R.drawable.image_shape);
            iv[t].setEnabled(true);
        }
        hint_boolen = true;
    }

    /**
     * Shows every face and disables every tile. Clearing hint_boolen stops the count-up branch of
     * the timer thread until Method_hint_backcall.
     */
    public void Method_hint() {
        hint_boolen = false;
        for (int t = 0; t < iv.length; t++) {
            iv[t].setImageResource(imagesarrray[t]);
            iv[t].setEnabled(false);
        }

    }

    /**
     * Easy timer. It counts 10 down to 0 and then up by one per second, and the loop ends at 240
     * without opening a time-out dialog.
     */
    private void Method_easygame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                while (running && progresStatus < progressmaxeasy) {
                    // Countdown branch: once progresStatus hits 0, decrement turns false and every
                    // later pass takes the count-up branch.
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else {
                        // Counting up needs hint_boolen, so a hint or the exit dialog holds the
                        // time still while the loop keeps sleeping.
                        if (hint_boolen && progresStatus <= progressmaxeasy) {
                            progresStatus++;
                        }
                    }
                    // TextView updates must run on the UI thread, so the value is posted through
                    // the handler created on it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Easy mode shows the raw count over a fixed 0, with no limit or bar.
                            tv_time.setText("Time : " + progresStatus + "/0");
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        ).start();

        // Turns every tile face down and enables it ten seconds after Ok, the same time the
        // countdown takes to go from 10 to 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int t = 0; t < iv.length; t++) {
                    iv[t].setEnabled(true);
                    iv[t].setImageResource(R.drawable.image_shape);
                }

            }
        }, 10000);
    }

    /**
     * Normal timer. After the countdown it counts up to progressmaxnormal. Each match raises that
     * limit by 5, so two matches move the time-out from 25 to 35 seconds.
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
                    } else if (hint_boolen && progresStatus <= progressmaxnormal) {
                        progresStatus++;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int time_left = progressmaxnormal - progresStatus;
                            // Red during the last 5 seconds of the opening countdown and within 5
                            // seconds of the limit. For example, limit 25 and count 21 give time_left
                            // 4, so the bar is red.
                            if ((decrement && progresStatus < 5) || time_left < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }
                            // The maximum is set on every tick because a match can raise
                            // progressmaxnormal while the game runs.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // The check runs on the UI thread, so method_timeout can show its
                            // dialog from here. Clearing running ends the loop after its current
                            // sleep.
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
        }

        ).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int t = 0; t < iv.length; t++) {
                    iv[t].setEnabled(true);
                    iv[t].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Hard timer. It is the same as Normal with a starting limit of 10, and its loop also runs
     * while progresStatus equals the limit.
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
                    } else if (hint_boolen && progresStatus <= progressmaxhard) {
                        progresStatus++;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int time_left = progressmaxhard - progresStatus;
                            // For example, after two matches the limit is 20, so a count of 16
                            // leaves time_left 4 and the bar turns red.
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
        }

        ).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int t = 0; t < iv.length; t++) {
                    iv[t].setEnabled(true);
                    iv[t].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Time-out dialog. Yes starts the level again on this screen, and No goes to MainActivity and
     * ends this one.
     */
    public void method_timeout() {
        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }
        View dialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(dialogview);
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled();
            }

        });
        TextView Dialog_tv_title = dialogview.findViewById(R.id.tvtitle);
        Dialog_tv_title.setTextColor(getResources().getColor(R.color.white));
        Dialog_tv_title.setText("! TIME OUT ! ");
        TextView Dialog_tv_message = dialogview.findViewById(R.id.tvmessage);
        Dialog_tv_message.setText("Do you want play again ");
        Button Dialog_Ok_button = dialogview.findViewById(R.id.buttonok);
        Dialog_Ok_button.setAllCaps(false);
        Dialog_Ok_button.setText(" Yes ");
        Dialog_Ok_button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first, then shuffle, then show the start dialog. Its Ok starts a new timer
                // thread with the reset counter, and that thread sets running to true itself.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertDialog.dismiss();
            }
        });
        Button Dialog_Close_button = dialogview.findViewById(R.id.buttonclose);
        Dialog_Close_button.setAllCaps(false);
        Dialog_Close_button.setText(" No ");
        Dialog_Close_button.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // Starts MainActivity before finish() so the user lands there instead of on
                    // whatever was below this screen.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    alertDialog.dismiss();
                    finish();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Puts the timer, the limits, the mismatch count, the matched set and the tap counter back to
     * their starting values. running, hint_boolen and Old_rt are left as they are.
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
     * Shows the tapped face and records it as the first, second or third card of the turn. Once
     * three different tiles are up, it locks the board and hands over to Method_Score_calculate.
     */
    public void method_flip_card(ImageView Imagev, int position) {
        Imagev.setImageResource(imagesarrray[position]);
        if (card_number == 1) {
            first_card = imagesarrray[position];
            card_number = 2;
            click_one = position;
            Imagev.setEnabled(true);

        } else if (card_number == 2 && position != click_one) {
            // A second tap on the first tile fails the position test above and changes nothing but
            // the image.
            second_card = imagesarrray[position];
            card_number = 3;
            click_two = position;
            Imagev.setEnabled(true);
        } else if (card_number == 3) {
            // The third tap is recorded before the checks, so a repeat tap overwrites third_card
            // and click_three until a third distinct tile is tapped.
            third_card = imagesarrray[position];
            click_three = position;
            // Tapping the first or second tile again does nothing, and the game keeps waiting for a
            // third tap. (Tapping the first tile again as the second tap leaves card_number at 2.)
            if (click_three == click_one || click_three == click_two) {
                card_number = 3;
                Imagev.setEnabled(true);
            } else if (click_one != click_two && click_one != click_three && click_two != click_three) {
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

                // The short delay lets the third face be drawn before scoring may turn it face
                // down again.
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
     * Scores one turn. Three equal drawable ids count as a match: the tiles stay up, the limits
     * grow, and the level ends when all 24 are matched. Otherwise the mismatch count rises and
     * every unmatched tile turns face down. Either way, the unmatched tiles are enabled again at
     * the end.
     */
    private void Method_Score_calculate() {
        if (first_card == second_card && first_card == third_card) {
            // Both limits grow whatever the mode. Only the running mode's timer reads its own
            // limit.
            progressmaxnormal += 5;
            progressmaxhard += 5;
            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }
            // The contains test on click_one keeps each index in clickedimages_save once. Matched
            // tiles stay face up and are not enabled again.
            if (!(clickedimages_save.contains(click_one))) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
                clickedimages_save.add(click_three);
            }

            // 24 entries means all eight triples are matched.
            if (clickedimages_save.size() == imagesarrray.length) {
                // Stops the timer loop, so progresStatus keeps the seconds counted when the last
                // match was made, and the result dialog shows that value.
                running = false;
                if (Level.equals(LevelEcheck)) {
                    try {
                        // Reads the Easy ratings as a JSON array; the default "[]" gives an empty
                        // one. With fewer than nine entries getDouble(8) throws, the catch logs
                        // it, and Old_rt keeps its earlier value.
                        jsonArray1 = new JSONArray(sp.getString("3MErating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Turns the mismatch count into stars. For example, 4 mismatches give 2.5.
                    double rt = rating_values(mismatch_count);

                    // A nonzero stored rating is replaced only by a higher one. For example, a
                    // stored 2.0 and a new 2.5 write 2.5 at index 8, while a new 1.5 writes
                    // nothing.
                    if (!(Old_rt == 0)) {
                        if (Old_rt < rt) {
                            List list = new ArrayList();

                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Index 8 holds this level's rating. set throws if the list has fewer
                            // than nine entries.
                            list.set(8, rt);

                            // ArrayList.toString gives text such as "[3.0, 2.5]", which the
                            // JSONArray constructor above can parse on the next read.
                            editor.putString("3MErating", list.toString());
                            editor.commit();
                        }

                    } else {
                        // With no rating read, the new one is appended. If the array held eight
                        // entries, it lands at index 8; otherwise it goes at whatever position the
                        // array's length gives.
                        List list = new ArrayList();

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        list.add(rt);
                        editor.putString("3MErating", list.toString());
                        editor.commit();

                    }

                    // The set is copied because the instance that SharedPreferences returns must
                    // not be changed in place. Adding "9" twice leaves one entry.
                    Set<String> Level_achived = new HashSet<String>(sp.getStringSet("3MElevel", new HashSet<String>()));

                    Level_achived.add("9");
                    editor.putStringSet("3MElevel", Level_achived);
                    editor.commit();
                    // The rating dialog runs after the commits, so the stored values are written
                    // before the user can leave.
                    Method_rating_dialog();

                } else if (Level.equals(LevelNcheck)) {
                    // Same steps as Easy, using the keys "3MNrating" and "3MNlevel".
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    double rt = rating_values(mismatch_count);

                    if (!(Old_rt == 0)) {
                        if (Old_rt < rt) {
                            List list = new ArrayList();

                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            list.set(8, rt);

                            editor.putString("3MNrating", list.toString());
                            editor.commit();
                        }

                    } else {
                        List list = new ArrayList();

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        list.add(rt);
                        editor.putString("3MNrating", list.toString());
                        editor.commit();

                    }
                    Set<String> Level_achived = new HashSet<String>(sp.getStringSet("3MNlevel", new HashSet<String>()));

                    Level_achived.add("9");
                    editor.putStringSet("3MNlevel", Level_achived);
                    editor.commit();
                    Method_rating_dialog();

                } else if (Level.equals(LevelHcheck)) {

                    // Same steps as Easy, using the keys "3MHrating" and "3MHlevel".
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    double rt = rating_values(mismatch_count);

                    if (!(Old_rt == 0)) {
                        if (Old_rt < rt) {
                            List list = new ArrayList();

                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            list.set(8, rt);

                            editor.putString("3MHrating", list.toString());
                            editor.commit();
                        }

                    } else {
                        List list = new ArrayList();

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        list.add(rt);
                        editor.putString("3MHrating", list.toString());
                        editor.commit();

                    }

                    Set<String> Level_achived = new HashSet<String>(sp.getStringSet("3MHlevel", new HashSet<String>()));

                    Level_achived.add("9");
                    editor.putStringSet("3MHlevel", Level_achived);
                    editor.commit();
                    Method_rating_dialog();

                }
            }

        } else {
            // A miss adds one to the mismatch count, which later sets the stars and the message.
            // The timer limits do not change.
            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Turns face down every tile not yet matched, including the three just tapped.
            for (int i = 0; i < iv.length; i++) {
                if (!(clickedimages_save.contains(i)))
                    iv[i].setImageResource(R.drawable.image_shape);
            }
        }

        // Re-enables every tile not yet matched, including those disabled at the third tap.
        for (int i = 0; i < iv.length; i++) {
            if (!(clickedimages_save.contains(i))) {
                iv[i].setEnabled(true);
            }
        }
    }

    /**
     * Result dialog: sound, a 250 ms vibration, and the stars, message, time and mismatch count.
     * Its buttons lead to the next level, a replay, or home.
     */
    private void Method_rating_dialog() {

        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        // VibrationEffect exists only from API 26 (Android O). Older versions use the deprecated
        // duration overload.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }

        View rating_dialogview = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(rating_dialogview);
        alertDialog.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled();
            }

        });
        TextView Dailog_tv_wish = rating_dialogview.findViewById(R.id.tvwish);
        Dailog_tv_wish.setText(method_wish(mismatch_count));
        RatingBar Dialog_ratbar = rating_dialogview.findViewById(R.id.ratingbar);
        // Uses the same mismatch count as the saved rating, so the bar shows the stars just
        // stored.
        Dialog_ratbar.setRating(rating_values(mismatch_count));

        TextView Dialog_tv_level = rating_dialogview.findViewById(R.id.tvlevel);
        // progresStatus is the count-up value at the moment the last match stopped the timer.
        Dialog_tv_level.setText(" Level 9 Completed. \nwith in " + progresStatus + " sec.");

        TextView Dialog_tv_mismatch = rating_dialogview.findViewById(R.id.tvmismatchdisp);
        Dialog_tv_mismatch.setText("Mismatch count : " + String.valueOf(mismatch_count));

        rating_dialogview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the next level and finishes this one, so back from there does not return
                // here.
                startActivity(new Intent(Level_3nine.this, Level_3ten.class));
                alertDialog.dismiss();
                finish();

            }
        });

        rating_dialogview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same restart sequence as the time-out dialog's Yes.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertDialog.dismiss();
            }
        });

        rating_dialogview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Level_3nine.this, MainActivity.class));
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Maps the mismatch count to a message through rising thresholds; the first match wins. For
     * example, 5 fails the tests for 1 to 4 and passes the test for 6, giving "! Genius !".
     * Anything from 13 up gives "! Well Done !".
     */
    public String method_wish(int mis_count) {

        if (mis_count <= 1) {
            string_wish = "! Outstanding !";
        } else if (mis_count <= 2) {
            string_wish = "! Brilliant !";
        } else if (mis_count <= 3) {
            string_wish = "! Marvelous !";
        } else if (mis_count <= 4) {
            string_wish = "! Fantastic !";
        } else if (mis_count <= 6) {
            string_wish = "! Genius !";
        } else if (mis_count <= 8) {
            string_wish = "! Tremendous !";
        } else if (mis_count <= 10) {
            string_wish = "! Keep it up !";
        } else if (mis_count <= 12) {
            string_wish = "! Superb !";
        } else if (mis_count >= 13) {
            string_wish = "! Well Done !";
        }

        return string_wish;
    }

    /**
     * Maps mismatches to stars in half steps: 0 to 3 give 3, then each further two lower the
     * rating by 0.5, down to 0.5 at 12 or more. For example, 8 gives 1.5.
     */
    public float rating_values(int mis_count) {

        if (mis_count <= 3) {
            star_rating = 3;
        } else if (mis_count <= 5) {
            star_rating = 2.5f;
        } else if (mis_count <= 7) {
            star_rating = 2;
        } else if (mis_count <= 9) {
            star_rating = 1.5f;
        } else if (mis_count <= 11) {
            star_rating = 1;
        } else if (mis_count >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    /**
     * Binds the progress bar, the two text views and the 24 tiles from level_nine. It must run
     * before the iv array is built in onCreate.
     */
    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = ((TextView) findViewById(R.id.tvtimer1));
        tv_mismatch = ((TextView) findViewById(R.id.tvmissmatch));
        iv_11 = findViewById(R.id.imageview911);
        iv_12 = findViewById(R.id.imageview912);
        iv_13 = findViewById(R.id.imageview913);
        iv_14 = findViewById(R.id.imageview914);
        iv_21 = findViewById(R.id.imageview921);
        iv_22 = findViewById(R.id.imageview922);
        iv_23 = findViewById(R.id.imageview923);
        iv_24 = findViewById(R.id.imageview924);
        iv_31 = findViewById(R.id.imageview931);
        iv_32 = findViewById(R.id.imageview932);
        iv_33 = findViewById(R.id.imageview933);
        iv_34 = findViewById(R.id.imageview934);
        iv_41 = findViewById(R.id.imageview941);
        iv_42 = findViewById(R.id.imageview942);
        iv_43 = findViewById(R.id.imageview943);
        iv_44 = findViewById(R.id.imageview944);
        iv_51 = findViewById(R.id.imageview951);
        iv_52 = findViewById(R.id.imageview952);
        iv_53 = findViewById(R.id.imageview953);
        iv_54 = findViewById(R.id.imageview954);
        iv_61 = findViewById(R.id.imageview961);
        iv_62 = findViewById(R.id.imageview962);
        iv_63 = findViewById(R.id.imageview963);
        iv_64 = findViewById(R.id.imageview964);

    }

    @Override
    public void onBackPressed() {
        // Setting both flags to false freezes the timer while the dialog is up, since neither the
        // countdown nor the count-up branch runs. "No" restores hint_boolen and decrement, so a
        // press during the opening countdown lets the countdown go on from its current value.
        hint_boolen = false;
        final boolean was_decrement = decrement;
        decrement = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing running makes the timer loop exit after its current sleep, so the
                // thread stops along with the activity.
                running = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting running here does not restart a loop that has already ended. It only
                // keeps a live loop going.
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
        // Clearing running ends the timer loop, and removing the handler's callbacks drops the
        // pending tile reset, any queued timer updates and the scoring task.
        super.onDestroy();
        running = false;
        handler.removeCallbacksAndMessages(null);
        // Each MediaPlayer is released here, and none is used after this point.
        Sound_right.release();
        Sound_finish.release();
        Sound_wrong.release();
        Sound_timeout.release();
    }
}
