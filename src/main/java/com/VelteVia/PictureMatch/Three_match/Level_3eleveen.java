/*
 * Runs level 11 of a three-of-a-kind memory game on a grid of 27 tiles, holding nine fruit
 * pictures three times each. After a start dialog, every face is shown for a 10-second preview and
 * then hidden, and the player taps three tiles to find each triple. A background thread ticks
 * progresStatus once a second: it counts down through the preview, then counts up, and on Normal
 * and Hard it ends the game when the count reaches a limit that grows by 5 with each match.
 * method_flip_card collects the three picks and hands them to Method_Score_calculate. Once all
 * tiles are matched, the best star rating and the cleared level are saved to SharedPreferences and
 * a result dialog offers next level, replay or home.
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

public class Level_3eleveen extends AppCompatActivity {

    /**
     * Each of the four players created in onCreate is started only when the "sound" preference is
     * not true, and each is released in onDestroy.
     */
    protected MediaPlayer Sound,Sound_right,Sound_finish,Sound_wrong,Sound_timeout;
    /**
     * The layout holds 28 tile views; iv_74 is hidden in method_findids and left out of iv, so 27
     * tiles are in play.
     */
    protected ImageView iv_11,iv_12,iv_13,iv_14,iv_21,iv_22,iv_23,iv_24,iv_31,iv_32,iv_33,iv_34,iv_41,iv_42,iv_43,iv_44,iv_51,iv_52,iv_53,iv_54,iv_61,iv_62,iv_63,iv_64,iv_71,iv_72,iv_73,iv_74;
    /**
     * Index i of this array shows imagesarrray[i], and each view's tag is set to i so a click
     * handler can find its face.
     */
    protected ImageView iv[];
    protected TextView tv_time,tv_mismatch;
    /**
     * Number of the next pick, 1 to 3; method_flip_card moves it forward and resets it to 1 after
     * a third distinct tile.
     */
    protected int card_number=1;
    /**
     * Read from the "Gamelevel" preference with "NULL" as default; only "Easy", "Normal" or "Hard"
     * start a timer.
     */
    private String Level;
    private Handler handler;
    /**
     * Shared seconds counter written by the timer thread and read on the UI thread. It starts at
     * 10 for the preview countdown, then counts up.
     */
    private int progresStatus = 10;
    /**
     * Loop bound for Easy only; no timeout is raised when it is reached.
     */
    private int progressmaxeasy = 240;
    /**
     * Time limit for Normal and Hard; Method_Score_calculate adds 5 to both on every match, and
     * method_instalise_values restores them.
     */
    private int progressmaxnormal = 25;
    private int progressmaxhard = 10;
    /**
     * Floor of the preview countdown; on reaching it, decrement turns false and the count-up
     * begins.
     */
    private int rprogressmin=0;
    private int mismatch_count;
    /**
     * Keeps the timer loop alive; it is cleared on completion, timeout, a confirmed exit and
     * onDestroy, which ends the thread at its next check.
     */
    private boolean running=false;
    /**
     * True while the preview countdown runs. onBackPressed clears it, together with hint_boolen,
     * so the timer neither counts down nor up.
     */
    private boolean decrement=true;
    /**
     * While false the count-up pauses; Method_hint and onBackPressed clear it.
     */
    private boolean hint_boolen=true;
    private String string_wish;
    private Vibrator vibrator;
    private ProgressBar progressBar;
    /**
     * first_card, second_card and third_card hold the drawable ids of the three picks, and
     * click_one to click_three hold their tile positions.
     */
    protected int first_card,second_card,third_card,click_one,click_two,click_three;
    /**
     * Positions of matched tiles, added three at a time. When its size equals imagesarrray.length
     * (27), the level is complete.
     */
    protected ArrayList<Integer> clickedimages_save=new ArrayList<>();
    /**
     * Nine drawables, each listed three times. It is shuffled in place, and entry i is the face of
     * tile iv[i].
     */
    protected Integer[] imagesarrray = {
            R.drawable.avocado,R.drawable.bgrape, R.drawable.custapple, R.drawable.guava,
            R.drawable.kiwi, R.drawable.mango,R.drawable.orange, R.drawable.pear, R.drawable.redcherry,
            R.drawable.avocado,R.drawable.bgrape, R.drawable.custapple, R.drawable.guava,
            R.drawable.kiwi, R.drawable.mango,R.drawable.orange, R.drawable.pear, R.drawable.redcherry,
            R.drawable.avocado,R.drawable.bgrape, R.drawable.custapple, R.drawable.guava,
            R.drawable.kiwi,R.drawable.mango,R.drawable.orange, R.drawable.pear,R.drawable.redcherry
    };
    /**
     * Preferences file "picturematch". It holds the level choice, the "sound" flag, and per-mode
     * rating arrays and cleared-level sets.
     */
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String LevelEcheck = "Easy";
    private String LevelNcheck = "Normal";
    private String LevelHcheck = "Hard";
    /**
     * Last value computed by rating_values.
     */
    private float star_rating = 0.0f;
    /**
     * Parsed copy of the current mode's stored ratings; Method_Score_calculate reads and rewrites
     * it when a level completes.
     */
    private JSONArray jsonArray1;
    /**
     * Stored rating for this level, read from index 10 of the mode's rating array; 0.0 means none
     * has been saved yet.
     */
    private double Old_rt = 0.0;

    /**
     * Looks up the views and hides the timer widgets until a mode starts. It loads the level and
     * the sounds, tags each tile with its index, then shuffles and shows the start dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_eleven);
        method_findids();
        vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
        sp = getApplicationContext().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
        editor=sp.edit();
        Level=sp.getString("Gamelevel","NULL");
        Sound_right=MediaPlayer.create(Level_3eleveen.this,R.raw.right);
        Sound_finish=MediaPlayer.create(Level_3eleveen.this,R.raw.clapping);
        Sound_wrong=MediaPlayer.create(Level_3eleveen.this,R.raw.wrong);
        Sound_timeout=MediaPlayer.create(Level_3eleveen.this,R.raw.timeout);
        handler=new Handler();
        // The order here must match imagesarrray, because a tile's tag is its index into that
        // array.
        iv=new ImageView[]{iv_11,iv_12,iv_13,iv_14,iv_21,iv_22,iv_23,iv_24,iv_31,iv_32,iv_33,iv_34,iv_41,iv_42,iv_43,iv_44,iv_51,iv_52,iv_53,iv_54,iv_61,iv_62,iv_63,iv_64,iv_71,iv_72,iv_73};
        for ( int i =0; i < iv.length; i++)
            iv[i].setTag(i);
        // Shuffling must come before the start dialog, because its OK button paints the faces from
        // imagesarrray.
        method_shuffle_image();
        method_tostart_game();
    }

    /**
     * Shuffles the faces and binds each tile's click to method_flip_card. On replay it runs again,
     * and the new listeners replace the earlier ones.
     */
    public void method_shuffle_image() {
        // Arrays.asList gives a list view backed by the array, so shuffling it reorders
        // imagesarrray itself.
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int item_position = 0; item_position < iv.length; item_position++) {
            final int finalM = item_position;
            iv[item_position].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the index set in onCreate, so it equals finalM.
                    method_flip_card(iv[finalM], (int) v.getTag());
                }
            });
        }
    }

    /**
     * Shows the non-cancelable start dialog. Its OK button locks every tile, starts the timer for
     * the chosen mode and reveals all faces for the preview.
     */
    public void method_tostart_game() {
        View dview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox,null);
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        dialog.setView(dview);
        dialog.setCancelable(false);
        /*Intercept Back button*/
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView tvtitle = dview.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 10 sec to Concentration ");
        TextView tvmessage = dview.findViewById(R.id.tvmessage);
        tvmessage.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button buttonok = dview.findViewById(R.id.buttonok);
        buttonok.setText(" Ok ");
        buttonok.setAllCaps(false);
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tiles stay locked during the preview. Each mode method re-enables them 10
                // seconds later, in step with the 10-second countdown.
                for (int j = 0; j < iv.length; j++)
                    iv[j].setEnabled(false);
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // If Level is none of the three names, no timer starts and nothing re-enables the
                // tiles.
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

                for (int j = 0; j < iv.length; j++)
                    iv[j].setImageResource(imagesarrray[j]);
                dialog.dismiss();
            }
        });
        dview.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        dialog.show();
    }
    /**
     * Adds an always-shown action view with the title "Level 11-" and the mode name, then the
     * items from option_menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        TextView title = new TextView(this);
        title.setText("Level 11-" + Level);
        title.setTypeface(title.getTypeface(), Typeface.NORMAL);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setPadding(5, 0, 5, 0);
        title.setTextSize(20);
        menu.add(Menu.NONE, Menu.NONE, 1, Level + " ").setActionView(title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return true;
    }
    /**
     * The hint item only shows a toast; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.hint) {
            Toast.makeText(Level_3eleveen.this, "Coming soon..", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns unmatched tiles face down again and enables every tile. It then sets hint_boolen so
     * the count-up resumes.
     */
    public void Method_hint_backcall() {
        for (int l = 0; l < iv.length; l++) {
            if (!clickedimages_save.contains(l))
                iv[l].setImageResource(R.drawable.image_shape);
            iv[l].setEnabled(true);
        }
        hint_boolen=true;

    }

    /**
     * Shows every face and locks all tiles; clearing hint_boolen stops the count-up while the
     * faces are visible.
     */
    public void Method_hint() {
        hint_boolen=false;
        for (int k = 0; k < iv.length; k++) {
            iv[k].setImageResource(imagesarrray[k]);
            iv[k].setEnabled(false);
        }
    }

    /**
     * Easy timer: it shows only the text counter with a fixed "/0" suffix. It checks for no
     * timeout, so the loop simply stops when progresStatus reaches 240 or running is cleared.
     */
    private void Method_easygame() {
        new Thread(new Runnable() {
            public void run() {
                running = true;
                while (running && progresStatus < progressmaxeasy ) {
                    // Preview phase: 10 ticks take the count from 10 to 0, and the tick that
                    // reaches 0 switches to counting up.
                    if(decrement && progresStatus > rprogressmin){
                        progresStatus--;
                        if(progresStatus==rprogressmin){
                            decrement=false;
                        }
                    }
                    else{
                        if(hint_boolen && progresStatus <= progressmaxeasy)
                            progresStatus++;
                    }
                    // Views may only be touched on the UI thread, so the text update is posted
                    // through the handler.
                    handler.post(new Runnable() {
                        public void run() {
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
        // Ends the preview 10 seconds after start by hiding every face and enabling every tile.
        handler.postDelayed(new Runnable() {
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Normal timer: same countdown and count-up, plus a progress bar against progressmaxnormal and
     * a timeout once the count reaches it.
     */
    private void Method_normalgame() {
        new Thread(new Runnable() {
            public void run() {
                running = true;
                // The loop reads progressmaxnormal on each pass, so the 5 seconds added per match
                // extend the running game.
                while (running && progresStatus < progressmaxnormal) {
                    if(decrement && progresStatus > rprogressmin){
                        progresStatus--;
                        if(progresStatus==rprogressmin){
                            decrement=false;
                        }
                    }
                    else{
                        if(hint_boolen && progresStatus <= progressmaxnormal)
                            progresStatus++;
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            // The bar turns red in the last 4 preview seconds, or when fewer than
                            // 5 seconds remain. Example with the limit at 25: red at 21 (4 left),
                            // white at 20 (5 left).
                            int time_left=progressmaxnormal-progresStatus;
                            if((decrement && progresStatus<5) || time_left< 5)
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            else
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // running is cleared here on the UI thread, and the thread sees it at
                            // its next check after sleeping.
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
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Hard timer: like Normal but with a 10-second limit. Its inclusive bound keeps the loop going
     * at the limit itself until the posted step clears running.
     */
    private void Method_hardgame() {
        new Thread(new Runnable() {
            public void run() {
                running = true;
                while (running && progresStatus <= progressmaxhard) {
                    if(decrement && progresStatus > rprogressmin){
                        progresStatus--;
                        if(progresStatus==rprogressmin){
                            decrement=false;
                        }
                    }
                    else{
                        if(hint_boolen && progresStatus <= progressmaxhard)
                            progresStatus++;
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            int time_left=progressmaxhard-progresStatus;
                            // With a limit of 10, the preview colours trace as red at 9, 8, 7 and
                            // 6 (time_left under 5), white at 5, then red again from 4 down
                            // (countdown under 5).
                            if((decrement && progresStatus<5) || time_left< 5)
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            else
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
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
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 10000);
    }

    /**
     * Plays the timeout sound unless muted, then asks whether to play again. Yes resets the state
     * and reshuffles; No goes to MainActivity and closes this activity.
     */
    public void method_timeout() {
        if(!sp.getBoolean("sound",false))
            Sound_timeout.start();
        View dview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dview);
        dialog.setCancelable(false);
        /*Intercept Back button*/
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView tvtitle = dview.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText("! TIME OUT ! ");

        TextView tvmessage = dview.findViewById(R.id.tvmessage);
        tvmessage.setText("Do you want play again ");
        Button buttonok = dview.findViewById(R.id.buttonok);
        buttonok.setAllCaps(false);
        buttonok.setText(" Yes ");
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the values are reset before the new start dialog, whose mode
                // method relies on progresStatus being 10 and decrement being true.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                dialog.dismiss();
            }
        });
        Button tryadgain = dview.findViewById(R.id.buttonclose);
        tryadgain.setAllCaps(false);
        tryadgain.setText(" No ");
        dview.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Restores the timer, limits, pick state and matched list for a new round. running is left as
     * it is, because the next mode method sets it.
     */
    public void method_instalise_values() {
        decrement = true;
        progresStatus = 10;
        progressmaxeasy = 240;
        progressmaxnormal = 25;
        progressmaxhard = 10;
        mismatch_count = 0;
        card_number = 1;
        clickedimages_save.clear();
    }

    /**
     * Three-tap selection. card_number tracks which pick comes next. The picked face shows at
     * once. After the third pick, the board is scored once three different tiles are picked.
     */
    public void method_flip_card(final ImageView imageView, final int position) {
        // The face is shown before any branch, so even a repeated tap on the same tile shows its
        // picture.
        imageView.setImageResource(imagesarrray[position]);
        if (card_number == 1) {
            first_card = imagesarrray[position];
            card_number = 2;
            click_one = position;
            // The picked tile stays enabled, which is why the later branches must catch repeat
            // taps on the same position.
            imageView.setEnabled(true);
        } else if (card_number == 2 && position == click_one) {
            // A tap on the first pick's tile keeps waiting for a second pick.
            card_number = 2;
            imageView.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[position];
            card_number = 3;
            click_two = position;
            imageView.setEnabled(true);
        } else if (card_number == 3) {
            third_card = imagesarrray[position];
            click_three = position;
            // A tap on the first or the second pick's tile keeps waiting for another third pick.
            if ((click_three == click_one) || (click_three == click_two)) {
                card_number = 3;
                imageView.setEnabled(true);
            }
            else if ((click_one != click_two) && (click_one != click_three)) {
                // The three positions differ here, so the board is locked: no tap can land before
                // scoring. iv_74 is not in play and is not listed.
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

                // Scoring waits 100 ms, so the third face is drawn before a mismatch turns it face
                // down.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Method_Score_calculate();
                    }
                }, 100);
            }
        }
    }

    /**
     * Scores the three picked cards. On a match it records the tiles and finishes the level once
     * all are found. On a mismatch it counts the miss and flips unmatched cards back. Either way,
     * the unmatched tiles are re-enabled afterwards.
     */
    private void Method_Score_calculate() {
        // A match needs all three picks to carry the same drawable id. Example: kiwi, kiwi, kiwi
        // scores; kiwi, kiwi, pear counts a mismatch.
        if (((first_card == second_card) && (first_card == third_card))) {
            // Each match adds 5 seconds to the Normal and Hard limits; Easy has none to extend.
            progressmaxnormal += 5;
            progressmaxhard += 5;
            if(!sp.getBoolean("sound",false))
                Sound_right.start();
            // Keeps each position in the list once.
            if (!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
                clickedimages_save.add(click_three);
            }
            // Nine triples fill all 27 positions, which ends the level.
            if (clickedimages_save.size() == imagesarrray.length) {
                running = false;
                if (Level.equals(LevelEcheck)) {
                    try {
                        // The mode's ratings live as a JSON array string under "3MErating", one
                        // entry per level, so level 11 uses index 10.
                        jsonArray1 = new JSONArray(sp.getString("3MErating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            // With fewer than 11 entries, getDouble(10) throws. The catch then
                            // leaves Old_rt at its previous value, 0.0 when nothing has been
                            // saved.
                            Old_rt = jsonArray1.getDouble(10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    // Only a first result or a better rating is written. Example: stored 2.0 and
                    // new 2.5 sets index 10 to 2.5, while a new 1.5 leaves the array unchanged.
                    if (Old_rt == 0.0 || Old_rt < New_rt) {
                        ArrayList<Double> thelist = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                thelist.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With no rating saved, the new one is appended; it takes index 10 when
                        // the ten earlier levels' ratings are stored ahead of it.
                        if (Old_rt == 0.0) {
                            thelist.add(New_rt);
                        } else {
                            thelist.set(10, New_rt);
                        }
                        // ArrayList.toString gives a bracketed, comma-separated list such as
                        // "[3.0, 2.5]", which JSONArray can parse back.
                        editor.putString("3MErating", thelist.toString());
                        editor.commit();
                    }
                    // The returned set is copied before "11" is added, because a set returned by
                    // getStringSet must not be changed in place.
                    Set<String> levels = new HashSet<String>(sp.getStringSet("3MElevel", new HashSet<String>()));
                    levels.add("11");
                    editor.putStringSet("3MElevel", levels);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelNcheck)) {
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0.0 || Old_rt < New_rt) {
                        ArrayList<Double> thelist = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                thelist.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0.0) {
                            thelist.add(New_rt);
                        } else {
                            thelist.set(10, New_rt);
                        }
                        editor.putString("3MNrating", thelist.toString());
                        editor.commit();
                    }
                    Set<String> levels = new HashSet<String>(sp.getStringSet("3MNlevel", new HashSet<String>()));
                    levels.add("11");
                    editor.putStringSet("3MNlevel", levels);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelHcheck)) {
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0.0 || Old_rt < New_rt) {
                        ArrayList<Double> thelist = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                thelist.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0.0) {
                            thelist.add(New_rt);
                        } else {
                            thelist.set(10, New_rt);
                        }
                        editor.putString("3MHrating", thelist.toString());
                        editor.commit();
                    }
                    Set<String> levels = new HashSet<String>(sp.getStringSet("3MHlevel", new HashSet<String>()));
                    levels.add("11");
                    editor.putStringSet("3MHlevel", levels);
                    editor.commit();
                    Method_rating_dialog();
                }
            }
        } else{
            // A miss plays the wrong sound unless muted and raises the count that sets the star
            // rating and the message. All unmatched tiles are then turned face down.
            if(!sp.getBoolean("sound",false))
                Sound_wrong.start();
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            for (int l = 0; l < iv.length; l++) {
                if (!clickedimages_save.contains(l))
                    iv[l].setImageResource(R.drawable.image_shape);
            }
        }
        // Releases the lock set after the third pick, except on matched tiles.
        for (int l = 0; l < iv.length; l++) {
            if (!clickedimages_save.contains(l))
                iv[l].setEnabled(true);
        }
    }

    /**
     * Plays the finish sound unless muted and vibrates for 250 ms. It then shows a non-cancelable
     * result dialog with the message, stars, time and mismatch count.
     */
    private void Method_rating_dialog() {
        if(!sp.getBoolean("sound",false))
            Sound_finish.start();
        // Android O and later take a VibrationEffect; older versions use the plain duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        View dview = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dview);
        dialog.setCancelable(false);
        // The transparent window lets the custom rating layout show without the dialog's default
        // background frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /*Intercept Back button*/
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        /*findviews*/
        TextView tvWish = dview.findViewById(R.id.tvwish);
        tvWish.setText(method_wish(mismatch_count));
        RatingBar rb = dview.findViewById(R.id.ratingbar);
        rb.setRating(rating_values(mismatch_count));
        TextView tvlevel = dview.findViewById(R.id.tvlevel);
        // On Normal and Hard, progresStatus is the count-up value when the last match was made; on
        // Easy it is the seconds counted up since the preview ended.
        tvlevel.setText(" Level 11 Completed. \nwith in " + progresStatus + " sec.");
        TextView mismatch = dview.findViewById(R.id.tvmismatchdisp);
        mismatch.setText("Mismatch count : " + String.valueOf(mismatch_count));

        dview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_3eleveen.this, Level_3twelve.class));
                dialog.dismiss();
                finish(); }
        });

        // Replay resets the values, reshuffles and shows the start dialog again in this same
        // activity.
        dview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                dialog.dismiss();
            }
        });

        dview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_3eleveen.this, MainActivity.class));
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Maps the mismatch count to a message through rising thresholds. Example: 5 misses fail the
     * "<= 4" test and stop at "<= 6", giving "! Genius !".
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
     * Maps the mismatch count to stars in half steps: 0 to 3 give 3.0, then each further two
     * misses take off 0.5, down to 0.5 at 12 or more. Example: 8 misses give 1.5.
     */
    public float rating_values(int mismatch_count) {
        if (mismatch_count <= 3) {
            star_rating = 3.0f;
        } else if (mismatch_count <= 5) {
            star_rating = 2.5f;
        } else if (mismatch_count <= 7) {
            star_rating = 2.0f;
        } else if (mismatch_count <= 9) {
            star_rating = 1.5f;
        } else if (mismatch_count <= 11) {
            star_rating = 1.0f;
        } else if (mismatch_count >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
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
        // The grid has a 28th cell, but there are only 27 cards, so this tile is hidden.
        iv_74.setVisibility(View.INVISIBLE);
    }

    /**
     * Pauses the timer while the exit dialog is open. Clearing both hint_boolen and decrement
     * makes each tick change nothing.
     */
    @Override
    public void onBackPressed() {
        hint_boolen=false;
        // The earlier phase is saved so that No resumes a preview countdown as a countdown.
        final boolean was_decrement=decrement;
        decrement=false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Chain together various setter methods to set the dialog characteristics
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Clearing running ends the timer thread at its next check before this activity is
                // left.
                running=false;
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resumes the countdown or the count-up after the player declines to quit.
                running=true;
                hint_boolen=true;
                decrement=was_decrement;
                dialog.cancel();
            }
        });

        // Get the AlertDialog from create()
        builder.create().show();
    }

    /**
     * Stops the timer thread and drops all pending handler work, such as the preview flip-back,
     * scoring and UI updates. It then frees the four created players.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        running=false;
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_finish.release();
        Sound_wrong.release();
        Sound_timeout.release();
    }


}
