/*
 * Runs one 24-tile picture-matching round. The stored game pack picks twelve drawables, each used
 * twice, which are shuffled in place and bound to the tiles by index tags. A start dialog leads
 * into a ten-second face-up preview, after which a background thread ticks a shared seconds
 * counter once per second and posts display updates to the main-thread Handler; in the Normal and
 * Hard modes the round ends through method_timeout. Taps go through method_flip_card, which pairs
 * two different tiles and, after a short delay, hands them to Method_Score_calculate to record a
 * match or flip the unmatched tiles back. When all 24 indices are matched, the round stores its
 * star rating and completed level in SharedPreferences and shows a result dialog; its replay path
 * resets state with method_instalise_values, reshuffles and starts again.
 */
package com.VelteVia.PictureMatch.Two_match;

import android.annotation.SuppressLint;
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
 * Activity that holds all round state in fields; the timer thread and the UI thread both read and
 * write progresStatus, running, decrement and hint_boolen.
 */
public class Level_2nine extends AppCompatActivity {

    /**
     * The 24 tile views, bound in method_findids and then gathered into iv; method_flip_card also
     * disables each one by name on a mismatch.
     */
    protected ImageView iv_11,iv_12,iv_13,iv_14,iv_21,iv_22,iv_23,iv_24,iv_31,iv_32,iv_33,iv_34,iv_41,iv_42,iv_43,iv_44,
            iv_51,iv_52,iv_53,iv_54,iv_61,iv_62,iv_63,iv_64;


    /**
     * Tiles in tag order: iv[i] shows imagesarrray[i] when face up, so index i names a tile
     * throughout the class.
     */
    protected ImageView [] iv;
    /**
     * Drawable ids for the 24 positions, with each id present exactly twice; two tiles match when
     * their ids are equal. The array is shuffled in place on every start.
     */
    protected Integer [] imagesarrray;


   protected TextView tv_time,tv_mismatch;

    /**
     * card_number is 1 while waiting for the first tap of a pair and 2 while waiting for the
     * second; first_card and second_card hold the drawable ids, and click_one and click_two hold
     * the tile indices of the current pair.
     */
    protected int card_number=1, first_card, second_card,
            click_one, click_two;

    private ProgressBar progressBar;
    /**
     * Seconds counter shared with the timer thread. It starts at 10, counts down to 0 during the
     * face-up preview, then counts up as elapsed play time.
     */
    private int progresStatus=10;
    /**
     * Counter limits per mode. Normal and Hard time out when the counter reaches their limit, and
     * each match raises both by 5; method_instalise_values restores these starting values.
     * rprogressmin is where the countdown ends.
     */
    private int  progressmaxeasy=240, progressmaxnormal=25,progressmaxhard=10, rprogressmin=0;
    /**
     * Keeps the timer thread's loop alive; cleared on a win, a timeout, an exit and in onDestroy.
     */
    private boolean running = false;
    /**
     * True during the preview countdown; set false once the counter hits 0, so the counter counts
     * up from then on.
     */
    private boolean   decrement = true;
    /**
     * While false the counter does not count up, so the clock pauses; Method_hint and
     * onBackPressed clear it.
     */
    private boolean   hint_boolen=true;

   /**
    * Difficulty name read from preferences; compared with the three strings below to choose the
    * timer mode and the rating keys.
    */
   private String Level;

    private Handler handler;

    /**
     * Indices of matched tiles, two added per match; a tile in this list stays face up and is not
     * re-enabled. The list is full when its size equals the 24 entries of imagesarrray.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();

    private String LevelEcheck ="Easy", LevelNcheck = "Normal", LevelHcheck="Hard";

   protected SharedPreferences sp;
    /**
     * Pack names compared with the stored "Gamepack" value; they choose the image set and the
     * preference key prefix, 2M or MM.
     */
    private String two_match = "Two match", mirror_match = "Mirror match";
    private String pack_name;

    private SharedPreferences.Editor editor;

    /**
     * The four effect players are created in onCreate, started only while the "sound" preference
     * is false or absent, and released in onDestroy.
     */
    protected MediaPlayer Sound,Sound_right,Sound_wrong,Sound_timeout,Sound_finish;

    private Vibrator vibrator;

    /**
     * Parsed rating list for the current pack and level, read during scoring to find this level's
     * earlier rating.
     */
    private JSONArray jsonArray1;
    private String string_wish;
    /**
     * Wrong pairs this round; this count drives both the star rating and the praise text.
     */
    private int mismatch_count;
    private float star_rating=0;
    /**
     * Rating read from index 8 of the stored list; 0 means none was found, and then the new rating
     * is appended.
     */
    private double Old_rt=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Progress, settings and ratings all live in the private "picturematch" preferences file;
        // the editor is taken from it below.
        sp = getApplicationContext().getSharedPreferences("picturematch",Context.MODE_PRIVATE);
        pack_name = sp.getString("Gamepack", null);
        setContentView(R.layout.level_nine);

        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

        // The pack chooses the 24 ids. In both sets each id appears twice; in the mirror set an
        // image pairs with its identical copy, because matching compares ids and an image and its
        // mirror drawable have different ids.
        if (two_match.equals(pack_name)) {

            imagesarrray = new Integer[]{R.drawable.camel, R.drawable.cheetah, R.drawable.cow,
                    R.drawable.deer, R.drawable.dogs, R.drawable.donkey,
                    R.drawable.giraffe, R.drawable.goat, R.drawable.horse,
                    R.drawable.kangaroo, R.drawable.lion, R.drawable.rabbit,
                    R.drawable.camel, R.drawable.cheetah,
                    R.drawable.cow, R.drawable.deer,
                    R.drawable.dogs, R.drawable.donkey,
                    R.drawable.giraffe, R.drawable.goat,
                    R.drawable.horse, R.drawable.kangaroo, R.drawable.lion, R.drawable.rabbit};

        } else if (mirror_match.equals(pack_name)) {

            imagesarrray = new Integer[]{R.drawable.cat ,R.drawable.cheetah ,R.drawable.deer, R.drawable.goat, R.drawable.kangaroo,
                    R.drawable.pig,
                    R.drawable.cat ,R.drawable.cheetah ,R.drawable.deer, R.drawable.goat, R.drawable.kangaroo,
                    R.drawable.pig,
                    R.drawable.catmirror ,R.drawable.cheetahmirror ,R.drawable.deermirror, R.drawable.goatmirrror, R.drawable.kangaroomirror,
                    R.drawable.pigmirror,
                    R.drawable.catmirror ,R.drawable.cheetahmirror ,R.drawable.deermirror, R.drawable.goatmirrror, R.drawable.kangaroomirror,
                    R.drawable.pigmirror};
        }


        // Views must be bound before the tiles are collected into iv below and before the timer
        // views are hidden.
        method_findids();

        // Timer views stay hidden until the start dialog picks a mode; Easy shows only the text.
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);

         editor = sp.edit();

        // Defaults to "NULL", which matches no mode; then no timer starts and the tiles stay face
        // up and disabled after OK.
        Level = sp.getString("Gamelevel","NULL");

        Sound_right = MediaPlayer.create(Level_2nine.this, R.raw.right);
        Sound_wrong = MediaPlayer.create(Level_2nine.this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(Level_2nine.this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(Level_2nine.this, R.raw.clapping);

        handler=new Handler();



       // This order fixes each tile's index, so it must match the order used for the tags and for
       // imagesarrray.
       iv = new ImageView[]{iv_11,iv_12,iv_13,iv_14,iv_21,iv_22,iv_23,iv_24,
               iv_31,iv_32,iv_33,iv_34,iv_41,iv_42,iv_43,iv_44,
               iv_51,iv_52,iv_53,iv_54,iv_61,iv_62,iv_63,iv_64};


       for (int i=0; i<iv.length; i++){

            // The tag is the tile's index into imagesarrray. method_flip_card reads it back to find
            // the tile's picture, so iv and imagesarrray must keep the same length.
            iv[i].setTag(i);
        }

    // Shuffling comes first so that the preview shown by method_tostart_game uses the new order.
    method_shuffle_image();
        method_tostart_game();


    }


    /**
     * Reorders the ids and binds tap listeners; called on the first start and before each replay.
     */
    public void method_shuffle_image() {

        // Arrays.asList is backed by the array, so shuffling the list reorders imagesarrray
        // itself.
        Collections.shuffle(Arrays.asList(imagesarrray));

       for (int i=0; i < iv.length; i++){

            final int finalM =i;
            // Each listener passes its tile and that tile's tag, which equals i; setting a
            // listener on replay replaces the old one, so each tile keeps one.
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    method_flip_card(iv[finalM], (int) v.getTag());

                }
            });
       }

    }//shuffle_image


    /**
     * Shows the non-cancelable instructions dialog. Its OK button starts the round: it locks the
     * tiles, starts the mode's timer and shows every face for the preview; that timer method's
     * 10-second delayed task later turns the faces down and unlocks the tiles.
     */
    public void method_tostart_game(){
        final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        alertDialog.setView(alertDialogView);
        alertDialog.setCancelable(false);
        // Consumes the release of the back key so the dialog can only be left with OK.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {

                    return true;
                }
                return false;
            }

        });

        TextView tv_title = alertDialogView.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(" 10 sec to Concentration ");
        TextView tv_message = alertDialogView.findViewById(R.id.tvmessage);
        tv_message.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button button_ok = alertDialogView.findViewById(R.id.buttonok);
        button_ok.setText(" Ok ");
        button_ok.setAllCaps(false);
        // Looking up buttonok on the button returns the button itself, so the listener is set on
        // button_ok.
        button_ok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tiles are locked during the preview so no tap can score while the faces are
                // shown.
                for (int i=0; i<iv.length; i++){  iv[i].setEnabled(false);     }

                tv_mismatch.setText(" Mismatch : "+mismatch_count);

                    // Only one branch runs; Easy has no progress bar.
                    if (Level.equals(LevelEcheck)) {
                        tv_time.setVisibility(View.VISIBLE);
                        Method_easygame();
                    }else if (Level.equals(LevelNcheck)) {
                        progressBar.setVisibility(View.VISIBLE);
                        tv_time.setVisibility(View.VISIBLE);
                        Method_normalgame();
                    } else if (Level.equals(LevelHcheck)) {
                        progressBar.setVisibility(View.VISIBLE);
                        tv_time.setVisibility(View.VISIBLE);
                        Method_hardgame();
                    }

                    // Faces are drawn after the timer starts; the 10-second delayed task in that
                    // timer method covers them again.
                    for (int j=0; j<iv.length; j++){

                        iv[j].setImageResource(imagesarrray[j]);
                    }

                alertDialog.dismiss();
            }
        });


        // The close button is hidden, which leaves OK as the only way out.
        View button_cancel = alertDialogView.findViewById(R.id.buttonclose);
        button_cancel.setVisibility(View.INVISIBLE);

        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.option_menu,menu);
        TextView textView = new TextView(this);
        textView.setText("Level 9-"+Level);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setPadding(5,0,5,0);
        textView.setTextSize(20);
        // Adds an always-shown item whose view is a text label such as "Level 9-Normal".
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(textView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The hint item only shows a short toast.
            case R.id.hint:
                Toast.makeText(Level_2nine.this,"Coming soon ..",Toast.LENGTH_SHORT).show();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Ends a hint: covers every tile not in clickedimages_save, re-enables all 24 tiles and lets
     * the clock count up again.
     */
    public void Method_hint_backcall(){

        for (int i=0; i<iv.length; i++){

            if (!clickedimages_save.contains(i)){
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);

        }
        hint_boolen=true;
    }//Method_hint_backcall

    /**
     * Starts a hint: shows every face, locks all tiles and clears hint_boolen so the clock stops
     * counting up while the faces are visible.
     */
    public void Method_hint(){
        hint_boolen=false;

        for (int i=0; i<iv.length; i++){

            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);

        }

    }



   /**
    * Easy timer: counts the 10-second preview down and then elapsed seconds up, writing only to
    * the text view. It stops when running is cleared or the counter reaches progressmaxeasy, and
    * it never calls method_timeout.
    */
   private void Method_easygame() {

        // a potentially  time consuming task
        final Thread thread = new Thread(new Runnable() {
            public void run() {
               running =true;
             // The loop body runs once per second on the worker thread; the counter changes here
             // and the display update is posted to the main thread.
             while (running && progresStatus<progressmaxeasy) {

                 // Countdown phase: starting at 10, ten ticks reach 0, where decrement flips and
                 // later ticks count up. Example: 10, 9, ..., 1, 0, then 1, 2, 3.
                 if (decrement && progresStatus > rprogressmin) {
                      progresStatus--;
                     if (progresStatus == rprogressmin) {
                            decrement = false;
                    }
             }  else if (hint_boolen) {
                  // Counts up only when no hint or exit dialog has cleared hint_boolen; with both
                  // flags false the value holds still.
                  if (progresStatus<=progressmaxeasy) {
                      progresStatus++;
                  }
                 }

               // Views may only be touched on the main thread, so the text update goes through the
               // Handler.
               handler.post(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    public void run() {

                        tv_time.setText("Time : " + progresStatus + "/" + 0);
                    }

                });
              try {// one tick per second
                    Thread.sleep(1000);
              }catch (InterruptedException e) {
                    e.printStackTrace();
                }
          }//while
            }//run
        });
        thread.start();

        // Ends the preview: after 10 seconds, about when the countdown reaches 0, every tile is
        // turned face down and enabled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i=0; i<iv.length; i++){

                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);

                }

            }
        },10000);

    }

    /**
     * Normal timer: the same countdown and count-up as Easy, plus a progress bar and a timeout
     * when the counter reaches progressmaxnormal, which grows by 5 per match.
     */
    private void Method_normalgame() {

        // a potentially  time consuming task
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                running =true;
                // The loop test runs on the worker thread; the UI task below clears running when
                // time is up.
                while (running && progresStatus<progressmaxnormal) {

                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;

                        }
                    }  else if (hint_boolen) {
                        if (progresStatus<=progressmaxnormal) {
                            progresStatus++;

                        }
                    }
                    handler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        public void run() {

                             // Seconds left before the timeout. Example: limit 25 and counter 21
                             // give 4.
                             int  diffcount= progressmaxnormal-progresStatus;

                            // Red during the last preview seconds (counter 4 to 1 while counting
                            // down) or when fewer than 5 seconds remain. Example: limit 30 after
                            // one match and counter 26 leave 4, so red.
                            if ((decrement && progresStatus<5) || diffcount< 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            }else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }
                            // Max is set on each tick because matches raise the limit during play.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);

                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());

                            //Check progess
                            if (progresStatus >= progressmaxnormal) {

                                // Cleared before method_timeout so the worker loop ends after its
                                // current sleep.
                                running=false;
                                method_timeout();
                            }

                        }
                    });
                    try {// one tick per second
                        Thread.sleep(1000);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }//while
            }//run
        });
        thread.start();

        // Same 10-second end of preview as the Easy timer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i=0; i<iv.length; i++){

                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);

                }

            }
        },10000);

    }

    /**
     * Hard timer: works like Normal but starts from a limit of 10, so the count-up phase allows 10
     * seconds plus 5 per match. Example: after two matches the limit is 20.
     */
    private void Method_hardgame() {

        // a potentially  time consuming task
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                running =true;

                while (running && (progresStatus<=progressmaxhard)) {

                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;

                        }
                    } else if (hint_boolen) {
                        if (progresStatus<=progressmaxhard) {
                           progresStatus++;
                        }
                    }

                    handler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        public void run() {

                            int  diffcount= progressmaxhard-progresStatus;

                            if ((decrement && progresStatus<5) || diffcount< 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            }else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }
                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);

                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());

                            //Check progess
                            if (progresStatus >= progressmaxhard) {

                                running=false;
                                method_timeout();
                            }

                        }
                    });
                    try {// one tick per second
                        Thread.sleep(1000);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }//while
            }//run
        });
        thread.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i=0; i<iv.length; i++){

                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);

                }

            }
        },10000);

    }


    /**
     * Posted from the timer's UI task when the limit is reached, so it runs on the main thread;
     * the dialog offers a replay or a return to the main screen.
     */
    public void method_timeout()
    {
        // The "sound" preference mutes effects when true; an absent value counts as false.
        if (!sp.getBoolean("sound",false))
        {
            Sound_timeout.start();}

        final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox,null);
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        alertDialog.setView(alertDialogView);
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {

                   return true;
                }
                return false;
            }

        });
        TextView tv_title = alertDialogView.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(" ! TIME OUT ! ");
        TextView tv_message = alertDialogView.findViewById(R.id.tvmessage);
        tv_message.setText("Do you want play again ");

        final Button button_ok = alertDialogView.findViewById(R.id.buttonok);
        button_ok.setAllCaps(false);
        button_ok.setText(" Yes ");
        button_ok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay order matters: reset counters and lists, reshuffle, then show the start
                // dialog, which launches a new timer thread.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();

                alertDialog.dismiss();
            }
        });

        Button button_cancel = alertDialogView.findViewById(R.id.buttonclose);
        button_cancel.setAllCaps(false);
        button_cancel.setText(" No ");
        // No goes to MainActivity and finishes this screen; onDestroy then clears running.
        button_cancel.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Restores the state a new round starts from: counter at 10 in the countdown phase, limits at
     * their starting values, no mismatches, no matched tiles and waiting for a first tap.
     * hint_boolen and running are left as they are.
     */
    public void method_instalise_values() {

        decrement=true;
        progresStatus=10;

        progressmaxeasy=240;
        progressmaxnormal=25;
        progressmaxhard=10;

        mismatch_count=0;
        clickedimages_save.clear();
        card_number=1;

    }

    /**
     * Handles one tap: shows the tile's face and advances the two-tap pairing. id is the tile's
     * index, and iv here is the tapped tile, not the field array.
     */
    public void method_flip_card(ImageView iv, int id){

        iv.setImageResource(imagesarrray[id]);

        // First tap: remember the picture and the index, and keep waiting for a second tile.
        if (card_number == 1) {
            first_card = imagesarrray[id];
            card_number = 2;
            click_one =id;
            iv.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[id];
            click_two =id;
            // A second tap on the same tile is not a pair; the state stays at 2, so the next
            // different tile completes the pair.
            if (click_one == click_two) {
                card_number = 2;
                iv.setEnabled(true);

            } else if (click_one != click_two) {
                // Two different tiles: reset for the next pair and lock every tile so no third tap
                // lands before scoring.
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

               // The 100 ms delay gives the second face time to draw before a mismatch turns the
               // tiles back over. Method_Score_calculate re-enables the unmatched tiles.
               handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Method_Score_calculate();
                    }
                },100);



            }

        }

    }//shuffle image

    /**
     * Scores the pair held in first_card and second_card. A match raises the time limits, records
     * both indices and may finish the level; a mismatch is counted and the unmatched tiles are
     * covered. Ends by unlocking every tile not yet matched.
     */
    private void Method_Score_calculate() {

        // Equal drawable ids mean a match, which holds for the two copies of one id in
        // imagesarrray.
        if (first_card==second_card){

            // Each match adds 5 seconds in both timed modes. Example: Normal starts at 25 and
            // reaches 85 after all 12 matches.
            progressmaxnormal = progressmaxnormal +5;
            progressmaxhard = progressmaxhard+5;

             if (!sp.getBoolean("sound",false))
            {
                 Sound_right.start();}

            // A matched pair is recorded once. This check keeps each index in the list once, so
            // the size counts toward 24 without duplicates.
            if (!clickedimages_save.contains(click_one)) {

                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }

            // All 24 indices recorded means all 12 pairs are found and the level is complete.
            if (clickedimages_save.size()==imagesarrray.length) {

                // Stops the timer thread, so the counter keeps the finishing time shown in the
                // result dialog.
                running=false;

                // The six branches differ only in their preference keys: the rating key
                // <pack><level>rating and the set key <pack><level>level, with 2M or MM for the
                // pack and E, N or H for the level.
                if (Level.equals(LevelEcheck)) {

                    if (two_match.equals(pack_name))
                    {
                        try
                        {
                            // An absent key parses as an empty array and the loop body never runs;
                            // with one to eight entries getDouble(8) throws, which is caught
                            // below, so Old_rt keeps its earlier value.
                            jsonArray1=new JSONArray(sp.getString("2MErating","[]"));
                            for(int i=0; i< jsonArray1.length(); i++){

                                // Each pass reads the same entry, index 8, the slot this level
                                // writes below.
                                Old_rt =jsonArray1.getDouble(8);

                            }
                        } catch (Exception e){ e.printStackTrace();}
                        // Example: 5 mismatches give 2.5 stars.
                        double new_rt= rating_values(mismatch_count);
                        // Writes only for a first rating or a better one. Example: stored 2.0 and
                        // new 3.0 overwrite; stored 3.0 and new 2.5 keep the old value.
                        if((Old_rt==0) || (Old_rt < new_rt))
                        {
                            ArrayList<Double> rt_list = new ArrayList<>();

                            for(int i=0; i< jsonArray1.length(); i++) {
                                try    {
                                    rt_list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e)
                                { e.printStackTrace();}
                            }

                            // With no earlier rating the new one is appended to the end of the
                            // list; otherwise index 8 is replaced in place.
                            if (Old_rt==0){

                                rt_list.add(new_rt);
                            }else {

                                rt_list.set(8,new_rt);
                            }
                            // ArrayList.toString gives text like "[3.0, 2.5]", which JSONArray
                            // parses back on the next read.
                            editor.putString("2MErating" , rt_list.toString());
                            editor.commit();
                        }
                        // Copies the stored set, adds "9" for this level and writes the copy back;
                        // adding an element already present changes nothing.
                        Set<String> Elevset = new HashSet<String>(sp.getStringSet("2MElevel", new HashSet<String>()));
                        Elevset.add("9");
                        editor.putStringSet("2MElevel",Elevset);
                        editor.commit();

                        Method_rating_dialog();
                    }else if (mirror_match.equals(pack_name)){

                        try
                        {
                            jsonArray1=new JSONArray(sp.getString("MMErating","[]"));
                            for(int i=0; i< jsonArray1.length(); i++){

                                Old_rt =jsonArray1.getDouble(8);

                            }
                        } catch (Exception e){ e.printStackTrace();}
                        double new_rt= rating_values(mismatch_count);
                        if((Old_rt==0) || (Old_rt < new_rt))
                        {
                            ArrayList<Double> rt_list = new ArrayList<>();

                            for(int i=0; i< jsonArray1.length(); i++) {
                                try    {
                                    rt_list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e)
                                { e.printStackTrace();}
                            }

                            if (Old_rt==0){

                                rt_list.add(new_rt);
                            }else {

                                rt_list.set(8,new_rt);
                            }
                            editor.putString("MMErating" , rt_list.toString());
                            editor.commit();
                        }
                        Set<String> Elevset = new HashSet<String>(sp.getStringSet("MMElevel", new HashSet<String>()));
                        Elevset.add("9");
                        editor.putStringSet("MMElevel",Elevset);
                        editor.commit();

                        Method_rating_dialog();

                    }
                }else if (Level.equals(LevelNcheck)) {

                    if (two_match.equals(pack_name)){

                        try
                        {
                            jsonArray1=new JSONArray(sp.getString("2MNrating","[]"));
                            for(int i=0; i< jsonArray1.length(); i++){

                                Old_rt =jsonArray1.getDouble(8);

                            }
                        } catch (Exception e){ e.printStackTrace();}
                        double new_rt= rating_values(mismatch_count);
                        if((Old_rt==0) || (Old_rt < new_rt))
                        {
                            ArrayList<Double> rt_list = new ArrayList<>();

                            for(int i=0; i< jsonArray1.length(); i++) {
                                try    {
                                    rt_list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e)
                                { e.printStackTrace();}
                            }

                            if (Old_rt==0){

                                rt_list.add(new_rt);
                            }else {

                                rt_list.set(8,new_rt);
                            }
                            editor.putString("2MNrating" , rt_list.toString());
                            editor.commit();
                        }
                    Set<String> Nlevset = new HashSet<String>(sp.getStringSet("2MNlevel", new HashSet<String>()));
                    Nlevset.add("9");
                    editor.putStringSet("2MNlevel",Nlevset);
                    editor.commit();

                        Method_rating_dialog();

                    }else if (mirror_match.equals(pack_name)){

                        try
                        {
                            jsonArray1=new JSONArray(sp.getString("MMNrating","[]"));
                            for(int i=0; i< jsonArray1.length(); i++){

                                Old_rt =jsonArray1.getDouble(8);

                            }
                        } catch (Exception e){ e.printStackTrace();}
                        double new_rt= rating_values(mismatch_count);
                        if((Old_rt==0) || (Old_rt < new_rt))
                        {
                            ArrayList<Double> rt_list = new ArrayList<>();

                            for(int i=0; i< jsonArray1.length(); i++) {
                                try    {
                                    rt_list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e)
                                { e.printStackTrace();}
                            }

                            if (Old_rt==0){

                                rt_list.add(new_rt);
                            }else {

                                rt_list.set(8,new_rt);
                            }
                            editor.putString("MMNrating" , rt_list.toString());
                            editor.commit();
                        }
                        Set<String> Nlevset = new HashSet<String>(sp.getStringSet("MMNlevel", new HashSet<String>()));
                        Nlevset.add("9");
                        editor.putStringSet("MMNlevel",Nlevset);
                        editor.commit();

                        Method_rating_dialog();


                    }
                }else if (Level.equals(LevelHcheck)) {

                    if (two_match.equals(pack_name)){

                        try
                        {
                            jsonArray1=new JSONArray(sp.getString("2MHrating","[]"));
                            for(int i=0; i< jsonArray1.length(); i++){

                                Old_rt =jsonArray1.getDouble(8);

                            }
                        } catch (Exception e){ e.printStackTrace();}
                        double new_rt= rating_values(mismatch_count);
                        if((Old_rt==0) || (Old_rt < new_rt))
                        {
                            ArrayList<Double> rt_list = new ArrayList<>();

                            for(int i=0; i< jsonArray1.length(); i++) {
                                try    {
                                    rt_list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e)
                                { e.printStackTrace();}
                            }

                            if (Old_rt==0){

                                rt_list.add(new_rt);
                            }else {

                                rt_list.set(8,new_rt);
                            }
                            editor.putString("2MHrating" , rt_list.toString());
                            editor.commit();
                        }
                        Set<String> Hlevset = new HashSet<String>(sp.getStringSet("2MHlevel", new HashSet<String>()));
                        Hlevset.add("9");
                        editor.putStringSet("2MHlevel",Hlevset);
                        editor.commit();

                        Method_rating_dialog();

                    }else if (mirror_match.equals(pack_name)){

                        try
                        {
                            jsonArray1=new JSONArray(sp.getString("MMHrating","[]"));
                            for(int i=0; i< jsonArray1.length(); i++){

                                Old_rt =jsonArray1.getDouble(8);

                            }
                        } catch (Exception e){ e.printStackTrace();}
                        double new_rt= rating_values(mismatch_count);
                        if((Old_rt==0) || (Old_rt < new_rt))
                        {
                            ArrayList<Double> rt_list = new ArrayList<>();

                            for(int i=0; i< jsonArray1.length(); i++) {
                                try    {
                                    rt_list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e)
                                { e.printStackTrace();}
                            }

                            if (Old_rt==0){

                                rt_list.add(new_rt);
                            }else {

                                rt_list.set(8,new_rt);
                            }
                            editor.putString("MMHrating" , rt_list.toString());
                            editor.commit();
                        }
                        Set<String> Hlevset = new HashSet<String>(sp.getStringSet("MMHlevel", new HashSet<String>()));
                        Hlevset.add("9");
                        editor.putStringSet("MMHlevel",Hlevset);
                        editor.commit();

                        Method_rating_dialog();

                    }
                }
            }
        }else {
            // Mismatch: plays the wrong sound, counts one more mismatch and refreshes the display.
            if (!sp.getBoolean("sound",false))
            { Sound_wrong.start();}
            mismatch_count++;

            tv_mismatch.setText(" Mismatch : "+ mismatch_count);
            // Covers every tile except the matched ones, so both faces of the wrong pair turn back
            // over.
            for (int i=0; i<iv.length; i++){
                if (!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);}
            }
        }
        // Unlocks every tile not yet matched after scoring.
        for (int i=0; i<iv.length; i++) {

            if (!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);}
        }


    }

    /**
     * Result screen after a win: plays the finish sound, vibrates for 250 ms and shows a dialog
     * with praise, stars, the finishing seconds and the mismatch count, plus next, replay and home
     * actions.
     */
    private void Method_rating_dialog() {

        if (!sp.getBoolean("sound",false)) {
            Sound_finish.start();}

        // The VibrationEffect form exists from API 26 (O); older devices use the millisecond
        // overload.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }

        View rating_alertview = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox,null);
        final android.support.v7.app.AlertDialog rating_alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        rating_alertDialog.setView(rating_alertview);
        rating_alertDialog.setCancelable(false);
        // A transparent window background lets the layout's own shape show.
        rating_alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rating_alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {

                    return true;
                }
                return false;
            }

        });

        TextView tv_wish = rating_alertview.findViewById(R.id.tvwish);
        tv_wish.setText(method_wish(mismatch_count));

        RatingBar rating = rating_alertview.findViewById(R.id.ratingbar);
        rating.setRating(rating_values(mismatch_count));

        TextView tv_level_completed = rating_alertview.findViewById(R.id.tvlevel);
        // progresStatus is the counter as it stood at the win, which is the seconds counted up
        // after the preview.
        tv_level_completed.setText(" Level 9 Completed. \nwith in "+progresStatus+" sec.");

        TextView tv_mismatch = rating_alertview.findViewById(R.id.tvmismatchdisp);
        tv_mismatch.setText("Mismatch count : "+ String.valueOf(mismatch_count));

        View tv_next  = rating_alertview.findViewById(R.id.tvnext);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves on to Level_2ten and closes this screen.
                startActivity(new Intent(Level_2nine.this, Level_2ten.class));
                rating_alertDialog.dismiss();
                finish();

            }
        });
        View tv_playagain  = rating_alertview.findViewById(R.id.tvplayagain);
        tv_playagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same replay order as in the timeout dialog.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();

                rating_alertDialog.dismiss();
            }
        });
        View tv_home = rating_alertview.findViewById(R.id.tvhome);
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Level_2nine.this, MainActivity.class));
                rating_alertDialog.dismiss();
                finish();
            }
        });

        rating_alertDialog.show();

    }

    /**
     * Maps the mismatch count to praise text with fixed thresholds. Example: 5 mismatches pass the
     * test for 4 and land in the test for 6, giving "! Genius !". Every int reaches a branch,
     * since the last test covers all counts from 13 up.
     */
    public String method_wish(int mismatch) {

        if (mismatch<=1)
        {
            string_wish = "! Outstanding !";
        }else if (mismatch<=2)
        {
            string_wish = "! Brilliant !";
        }else if (mismatch<=3)
        {
            string_wish = "! Marvelous !";
        }else if (mismatch<=4)
        {
            string_wish = "! Fantastic !";

        }else if (mismatch<=6)
        {
            string_wish = "! Genius !";
        }else  if (mismatch<=8)
        {
            string_wish = "! Tremendous !";
        }else  if (mismatch<=10)
        {
            string_wish = "! Keep it up !";
        }else  if (mismatch<=12)
        {
            string_wish = "! Superb !";
        }else  if (mismatch>=13)
        {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }


    /**
     * Converts mismatches to a star rating in half-star steps: 0 to 3 give 3, 4 to 5 give 2.5, 6
     * to 7 give 2.0, 8 to 9 give 1.5, 10 to 11 give 1.0, and 12 or more give 0.5. The cast makes
     * 1/2 a float division, so each step subtracts exactly 0.5.
     */
    public float rating_values(int mismatch) {

        if (mismatch <= 3) {
            star_rating = 3;
        } else if (mismatch <=5) {
            star_rating = 3.0f - ((float) 1 / 2);

        } else if (mismatch <=7) {
            star_rating = 2.5f - ((float) 1 / 2);

        } else if (mismatch <=9) {
            star_rating = 2.0f - ((float) 1 / 2);

        } else if (mismatch <=11) {
            star_rating = 1.5f - ((float) 1 / 2);

        } else if (mismatch >=12) {
            star_rating = 1.0f - ((float) 1 / 2);
        }
        return star_rating;
    }

    /**
     * Binds the progress bar, the two text views and the 24 tile views from level_nine; must run
     * after setContentView.
     */
    public void method_findids(){

        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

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

    /**
     * Pauses the clock while asking whether to quit: clearing hint_boolen stops the count-up and
     * clearing decrement stops the countdown, while was_decrement keeps the previous phase.
     */
    @Override
    public void onBackPressed() {

        hint_boolen=false;
        final boolean was_decrement = decrement;
        decrement=false;

        AlertDialog.Builder alert = new AlertDialog.Builder(Level_2nine.this);
        alert.setTitle("EXIT ?");
        alert.setMessage("Are you sure you want to quit the Game");
        alert.setCancelable(false);

        alert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int whichButton) {

                        // Stops the timer thread before leaving for MainActivity.
                        running=false;
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();

                    }
                });

        alert.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int whichButton) {
                        // Both flags come back. decrement is restored, so a pause during the
                        // countdown resumes by counting down from the current value.
                        running =true;
                        hint_boolen = true;
                        decrement = was_decrement;
                        dialog.cancel();

                    }
                }).show();
    }

    /**
     * Clears running so the worker loop ends, drops pending Handler tasks such as the preview-end
     * and scoring delays, and releases the four players.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        running=false;
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
}
