/*
 * Runs a 3x3 memory game in which the player finds the three cards showing each of three pictures.
 * onCreate tags the nine views with indices, shuffles the pictures and shows a start dialog. That
 * dialog's OK button reveals every card, starts a timer thread for the stored level and hides the
 * cards 5 seconds later. Taps go to method_flip_card, which gathers three distinct positions for
 * Method_Score_calculate to compare. Once all nine positions are matched, the best rating and a
 * completed-level mark are saved and a rating dialog follows. The timer thread and the UI thread
 * share progresStatus, running, decrement and hint_boolen.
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
 * Nine positions index both iv and imagesarrray. A position stays face up and disabled once it is
 * in clickedimages_save.
 */
public class Level_3one extends AppCompatActivity  {

    /**
     * Tap step within a turn: 1 waits for the first card, 2 for the second, 3 for the third. It
     * goes back to 1 once three distinct positions are taken, and method_instalise_values also
     * resets it.
     */
    protected int card_number = 1;
    /**
     * Timer value in seconds. It starts at 5 and counts down to rprogressmin during the preview,
     * then counts up toward the level's limit. The rating dialog reports it as the finishing time.
     */
    private int progresStatus = 5;
    /**
     * Per-level limits for the count-up. Each match adds 5 to the normal and hard limits, so
     * normal 20 becomes 25 after one match. method_instalise_values restores all three.
     */
    private  int  progressmaxeasy = 120, progressmaxnormal = 20, progressmaxhard = 5;
    private int rprogressmin = 0;
    private Handler handler;
    /**
     * Loop flag of the timer thread. The UI thread sets it to false to stop the loop on timeout,
     * completion, exit and in onDestroy.
     */
    private boolean running = false;
    /**
     * decrement is true during the opening countdown and turns false at rprogressmin. hint_boolen
     * set to false pauses only the count-up; Method_hint and onBackPressed do this.
     */
    private boolean decrement = true, hint_boolen = true;
    private ProgressBar progressBar;
    private SharedPreferences.Editor editor;

    protected TextView tv_time, tv_mismatch;
    /**
     * Wrong triples in the current game. It drives the wish text and the star rating, and
     * method_instalise_values sets it back to 0.
     */
    private int mismatch_count;

    protected MediaPlayer Sound;
    protected MediaPlayer Sound_right, Sound_wrong,Sound_finish, Sound_timeout;
    private Vibrator vibrator;

    /**
     * The nine cards in row order 11 to 33. An index here is the same position used in
     * imagesarrray and clickedimages_save.
     */
    protected ImageView iv[];

    protected ImageView iv_11, iv_12,iv_13,iv_21, iv_22, iv_23,iv_31,iv_32,iv_33;
    /**
     * Drawable ids of the pictures at the three tapped positions, compared for equality by
     * Method_Score_calculate.
     */
    protected int first_card,second_card,third_card;
    /**
     * Positions of the three taps, used to reject repeated taps and to record the matched cards.
     */
    protected int click_one,click_two,click_three;

    /**
     * Preferences file "picturematch". It holds the level, the "sound" flag, and per-level rating
     * arrays and completed-level sets.
     */
    protected SharedPreferences sp;
    private String Level;

    /**
     * Positions already matched, added three per match. When its size reaches imagesarrray.length
     * (9), the level is won.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();


    // Three copies of each picture, shuffled for every game
    protected Integer[] imagesarrray = {R.drawable.dates, R.drawable.dates,R.drawable.dates,
            R.drawable.almond, R.drawable.almond,R.drawable.almond,
            R.drawable.walnut, R.drawable.walnut,R.drawable.walnut};

    /**
     * Compared against Level to choose the timer, the progress widgets and the preference keys.
     */
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard";
    private String string_wish;
    private float star_rating = 0.0f;
    /**
     * Best rating previously stored for the current level. 0.0 means none was read, and then the
     * new result is appended instead of replacing element 0.
     */
    private double Old_rt = 0.00;
    /**
     * Last parsed rating array, reused after the try block to rebuild the list before saving.
     */
    private JSONArray jsonArray1;

    /**
     * Order matters here. Views must be found before iv is built, and iv must exist before
     * method_shuffle_image attaches listeners and method_tostart_game shows the cards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_one);

        method_findids();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Timer widgets stay hidden until the start dialog's OK picks a level. Easy then shows
        // only the text, while Normal and Hard also show the bar.
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        editor = sp.edit();
        // Level defaults to "NULL" when unset. That value matches none of the three checks, so OK
        // starts no timer and posts no task to hide and enable the cards.
        Level = sp.getString("Gamelevel", "NULL");

        // Each sound plays only while the "sound" preference is false, which is its default. All
        // four players are released in onDestroy.
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_finish = MediaPlayer.create(this,R.raw.clapping);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);

        // Handler on the main thread. The timer threads post UI updates through it, and it runs
        // the delayed preview hide and the delayed scoring.
        handler = new Handler();

        iv = new ImageView[]{iv_11, iv_12,iv_13,iv_21, iv_22, iv_23,iv_31,iv_32,iv_33};

        for (int i = 0; i < iv.length; i++) {
            // The tag is the index shared by iv and imagesarrray. method_flip_card takes it as the
            // position, and clickedimages_save stores these same indices.
            iv[i].setTag(i);//pass the index for identifying clicked item
        }

        method_shuffle_image();
        method_tostart_game();



    }

    /**
     * Shuffles imagesarrray in place, because Arrays.asList is backed by the array, so each tag
     * now maps to a new picture. It then reattaches a click listener to each card. Call it before
     * method_tostart_game, which shows imagesarrray[i] on card i.
     */
    public void method_shuffle_image() {

        Collections.shuffle(Arrays.asList(imagesarrray));

        for (int m = 0; m < iv.length; m++) {

            final int finalM = m;

            iv[m].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag equals finalM, so the card's own index is passed as the position.
                    method_flip_card(iv[finalM], (int) view.getTag());

                }
            });
        }

    }

    /**
     * Shows the non-cancelable start dialog. Back is swallowed and the close button is hidden, so
     * OK is the only way to begin a round.
     */
    public void method_tostart_game() {

        View dialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();

        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==
                        KeyEvent.ACTION_UP && !event.isCanceled()) {
                    // Just ignore the [Back] key. 	
                    return true;// Pretend we processed it
                }
                // For all other keys, just let the default behavior happen.
                return false;
            }
        });


        TextView tv_title = dialogview.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(" 5 sec to Concentration ");

        TextView tv_message = dialogview.findViewById(R.id.tvmessage);
        tv_message.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");

        Button button = dialogview.findViewById(R.id.buttonok);
        button.setText(" Ok ");
        button.setAllCaps(false);
        // OK disables every card first so nothing can be tapped while the pictures are shown. The
        // level method re-enables them after 5 seconds.
        button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                for (int m = 0;m<iv.length;m++)
                {
                    iv[m].setEnabled(false);
                }

                tv_mismatch.setText(" Mismatch : "+mismatch_count);

                // Exactly one timer starts for a recognised level. Any other value leaves the
                // cards face up and disabled.
                if(Level.equals(LevelEcheck)){

                    tv_time.setVisibility(View.VISIBLE);

                    Method_easygame();

                }

                else if(Level.equals(LevelNcheck)){

                    progressBar.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);

                    Method_normalgame();

                }

                else if(Level.equals(LevelHcheck)){

                    progressBar.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);

                    Method_hardgame();

                }

               // Face-up preview of the shuffled layout. The 5000 ms task posted by the level
               // method turns these back to image_shape.
               for(int i = 0;i<iv.length;i++)
               {
                   iv[i].setImageResource(imagesarrray[i]);
               }


                alertdialog.dismiss();
            }
        });
        dialogview.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertdialog.show();

    }


    /**
     * Adds a text action view reading "Level 1-" plus the level, always shown in the bar, then the
     * items from option_menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        TextView tv = new TextView(this);
        tv.setText("Level 1-" + Level);
        tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5, 0, 5, 0);
        tv.setTextSize(20);

        menu.add(Menu.NONE, Menu.NONE, 1, Level + " ").setActionView(tv)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The hint item only shows a short toast. Other items fall through to the default
        // handling.
        if (id == R.id.hint) {

            Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns unmatched cards face down, enables each of the nine cards and lets the count-up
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
     * Shows every picture and disables every card. hint_boolen false pauses the count-up, but the
     * opening countdown keeps running while decrement is true.
     */
    public void Method_hint() {

        hint_boolen = false;

        for (int i = 0; i < iv.length; i++) {

            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);

        }

    }

    /**
     * Easy timer: counts down from 5 to 0 and then up once per second, showing only text. There is
     * no progress bar and no timeout dialog; the loop ends by itself when progresStatus reaches
     * progressmaxeasy (120).
     */
    private void Method_easygame(){

        // Start lengthy operation in a background thread
        new Thread(new Runnable() {
            public void run() {

                running = true;
                // The loop rereads the shared fields each second. Setting running to false from
                // the UI thread ends it within one sleep.
                while (running && progresStatus < progressmaxeasy) {

                    // Countdown phase. 5 becomes 4 on the first tick and reaches 0 on the fifth,
                    // in step with the 5000 ms preview. At 0, decrement turns false until
                    // method_instalise_values sets it again.
                    if (decrement && progresStatus > rprogressmin) {

                        progresStatus--;

                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }

                    } else {

                        // Count-up phase. It pauses while hint_boolen is false.
                        if (hint_boolen && progresStatus <= progressmaxeasy) {

                            progresStatus++;
                        }



                    }

                    // Update the timer text
                    handler.post(new Runnable() {

                        public void run() {

                            tv_time.setText("Time : " + progresStatus + "/0");

                        }
                    });
                    try {
                        // Sleep for 1000 milliseconds.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }



        }).start();

        // Ends the preview after 5 seconds by enabling each card and showing image_shape on it.
        handler.postDelayed(new Runnable() {
            public void run() {
                for (int i = 0; i < iv.length; i++) {

                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);

                }

            }
        }, 5000);

    }

    /**
     * Normal timer: the same countdown and count-up as Easy, plus a progress bar and a timeout
     * once progresStatus reaches progressmaxnormal.
     */
    private void Method_normalgame(){

        // Start lengthy operation in a background thread
        new Thread(new Runnable() {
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

                    // Update the progress bar
                    handler.post(new Runnable() {

                        public void run() {

                            // The bar is red while counting down, since the first value shown is
                            // already 4, or when fewer than 5 seconds are left. Status 17 of 20
                            // leaves 3, so the bar is red. After a match raises the max to 25 it
                            // leaves 8, so the bar is white.
                            int time_left = (progressmaxnormal - progresStatus);
                            if ((decrement && progresStatus < 5) || time_left < 5) {

                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

                            } else {

                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            }

                            // Max is set on every tick because a match can raise
                            // progressmaxnormal.
                            progressBar.setMax(progressmaxnormal);

                            progressBar.setProgress(progresStatus);

                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());

                            // The limit is checked on the UI thread. running false ends the
                            // background loop at its next check, and method_timeout opens the
                            // play-again dialog.
                            if (progresStatus >= progressmaxnormal) {

                                running = false;
                                method_timeout();


                            }

                        }
                    });
                    try {
                        // Sleep for 1000 milliseconds.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }



        }).start();

        handler.postDelayed(new Runnable() {
            public void run() {
                for (int i = 0; i < iv.length; i++) {

                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);

                }

            }
        }, 5000);

    }

    /**
     * Hard timer: the same scheme with a 5-second limit that grows by 5 per match. The loop runs
     * while progresStatus <= progressmaxhard, and the posted check times out at >= the limit.
     */
    private void Method_hardgame(){

        // Start lengthy operation in a background thread
        new Thread(new Runnable() {
            public void run() {

                running = true;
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

                    // Update the progress bar
                    handler.post(new Runnable() {

                        public void run() {
                            // With a limit of 5, time_left drops below 5 as soon as progresStatus
                            // is above 0, so the bar stays red until matches raise the limit. With
                            // limit 10 and status 3, 7 seconds are left and the bar is white.
                            int time_left = (progressmaxhard - progresStatus);
                            if ((decrement && progresStatus < 5) ||  time_left < 5 ) {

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
                        // Sleep for 1000 milliseconds.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }



        }).start();

        handler.postDelayed(new Runnable() {
            public void run() {
                for (int i = 0; i < iv.length; i++) {

                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);

                }

            }
        }, 5000);

    }

    /**
     * Plays the timeout sound and shows a non-cancelable dialog. Yes restarts this level and No
     * returns to MainActivity and closes this activity.
     */
    public void method_timeout(){

        if(!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }

        View dialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();

        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==
                        KeyEvent.ACTION_UP && !event.isCanceled()) {
                    // Just ignore the [Back] key. 	
                    return true;// Pretend we processed it
                }
                // For all other keys, just let the default behavior happen.
                return false;
            }
        });


        TextView tv_title = dialogview.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText("! TIME OUT ! ");

        TextView tv_message = dialogview.findViewById(R.id.tvmessage);
        tv_message.setText("Do you want play again ");

        Button button = dialogview.findViewById(R.id.buttonok);
        button.setAllCaps(false);
        button.setText(" Yes ");
        button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Reset comes before the shuffle and the start dialog, so the new round begins
                // with a fresh timer, fresh limits, a zero count and an empty matched set.
                method_instalise_values();
                method_shuffle_image();

                method_tostart_game();

                alertdialog.dismiss();
            }
        });

        Button buttonclose = dialogview.findViewById(R.id.buttonclose);
        buttonclose.setAllCaps(false);
        buttonclose.setText(" No ");
        dialogview.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), MainActivity.class));

                alertdialog.dismiss();
                finish();
            }
        });

        alertdialog.show();
    }

    /**
     * Restores per-round state. running and hint_boolen are left unchanged; the next level method
     * sets running back to true.
     */
    public void method_instalise_values() {

        decrement  = true;
        progresStatus = 5;
        progressmaxeasy = 120;
        progressmaxnormal = 20;
        progressmaxhard = 5;
        mismatch_count = 0;
        clickedimages_save.clear();
        card_number = 1;

    }

    /**
     * Handles one tap as a three-step sequence. card_number 1 and 2 record the first and second
     * taps. A second tap on the first tap's position keeps card_number at 2. The third tap is
     * judged once all three positions differ. A third tap on the first or second tap's position
     * keeps card_number at 3, waiting for another tap.
     */
    public void method_flip_card(final ImageView iv, int position) {


        // The tapped picture is drawn before any check, so a repeated tap just redraws it.
        iv.setImageResource(imagesarrray[position]);

        if(card_number == 1) {

            first_card = imagesarrray[position];
            card_number = 2;
            click_one  = position;
            iv.setEnabled(true);


        }

        else if(card_number == 2 && position != click_one){

            second_card = imagesarrray[position];
            card_number = 3;
            click_two  = position;
            iv.setEnabled(true);


        }

        else if(card_number == 3){

            third_card = imagesarrray[position];
            click_three = position;

            if(click_three == click_one || click_three == click_two){

                card_number = 3;

                iv.setEnabled(true);

            }
            else if(click_one != click_two && click_one != click_three && click_two != click_three){

                card_number = 1;

                // All nine cards are disabled so no tap lands while the result is pending.
                // Method_Score_calculate re-enables the unmatched ones.
                iv_11.setEnabled(false);
                iv_12.setEnabled(false);
                iv_13.setEnabled(false);
                iv_21.setEnabled(false);
                iv_22.setEnabled(false);
                iv_23.setEnabled(false);
                iv_31.setEnabled(false);
                iv_32.setEnabled(false);
                iv_33.setEnabled(false);

                // The 100 ms delay lets the third picture draw before a mismatch turns the cards
                // face down.
                handler.postDelayed(new Runnable() {
                    public void run() {

                        Method_Score_calculate();

                    }
                }, 100);

            }


        }


    }

    /**
     * Judges the last triple by comparing drawable ids. A match adds time, plays a sound and
     * records the three positions. A mismatch is counted and turns every unmatched card face down.
     */
    private void Method_Score_calculate(){

        if(first_card == second_card && first_card == third_card){

            // Each match gives 5 more seconds on Normal and Hard. The Easy limit does not change.
            progressmaxnormal += 5;
            progressmaxhard+= 5;

            if(!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }
            //save image position on 3x3 single array
            if(!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
                clickedimages_save.add(click_three);

            }

            // Nine recorded positions mean all three triples are matched. The guard on click_one
            // above keeps a triple from being added twice.
            if(clickedimages_save.size() == imagesarrray.length){

                // Stopping the timer freezes progresStatus, which the rating dialog shows as the
                // finishing time.
                running = false;

                if(Level.equals(LevelEcheck)){

                    try {
                        // Ratings are stored per level as a JSON array string. The loop leaves
                        // Old_rt at element 0 when the array has entries.
                        jsonArray1 = new JSONArray(sp.getString("3MErating", "[]"));

                        for (int i=0;i<jsonArray1.length();i++){
                            Old_rt = jsonArray1.getDouble(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Stored "[2.0]" with 4 mismatches gives new_rt 2.5, which beats 2.0 and
                    // replaces element 0. With 8 mismatches new_rt is 1.5, and nothing is written.
                    double new_rt = rating_values(mismatch_count);

                    if(Old_rt == 0.0 || Old_rt < new_rt ){

                        // list.toString() yields text such as "[2.5]", which the JSONArray parse
                        // above reads back on the next win.
                        ArrayList<Double> list = new ArrayList<Double>();
                        for(int i=0; i<jsonArray1.length();i++){
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // 0.0 means no earlier rating was read, so the result is appended rather
                        // than set at index 0.
                        if(Old_rt == 0.0 ){

                            list.add(new_rt);
                        }
                        else list.set(0, new_rt);

                        editor.putString("3MErating", list.toString());
                        editor.commit();

                    }

                    Set<String> CompletedLevelsset;
                    // Copies the stored set before adding "1" so the set returned by getStringSet
                    // is not changed in place. "1" marks this level as completed.
                    CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MElevel", new HashSet<String>()));
                    CompletedLevelsset.add("1");
                    editor.putStringSet("3MElevel", CompletedLevelsset);
                    editor.commit();

                    Method_rating_dialog();

                }

                else if(Level.equals(LevelNcheck)){

                    // Same steps as the Easy branch, using the keys 3MNrating and 3MNlevel.
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MNrating", "[]"));

                        for (int i=0;i<jsonArray1.length();i++){
                            Old_rt = jsonArray1.getDouble(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    double new_rt = rating_values(mismatch_count);

                    if(Old_rt == 0.0 || Old_rt < new_rt ){

                        ArrayList<Double> list = new ArrayList<Double>();
                        for(int i=0; i<jsonArray1.length();i++){
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if(Old_rt == 0.0 ){

                            list.add(new_rt);
                        }
                        else list.set(0, new_rt);

                        editor.putString("3MNrating", list.toString());
                        editor.commit();

                    }
                    Set<String> CompletedLevelsset;
                    CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MNlevel", new HashSet<String>()));
                    CompletedLevelsset.add("1");
                    editor.putStringSet("3MNlevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();

                }

                else if(Level.equals(LevelHcheck)){

                    // Same steps as the Easy branch, using the keys 3MHrating and 3MHlevel.
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MHrating", "[]"));

                        for (int i=0;i<jsonArray1.length();i++){
                            Old_rt = jsonArray1.getDouble(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    double new_rt = rating_values(mismatch_count);

                    if(Old_rt == 0.0 || Old_rt < new_rt ){

                        ArrayList<Double> list = new ArrayList<Double>();
                        for(int i=0; i<jsonArray1.length();i++){
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if(Old_rt == 0.0 ){

                            list.add(new_rt);
                        }
                        else list.set(0, new_rt);

                        editor.putString("3MHrating", list.toString());
                        editor.commit();

                    }

                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MHlevel", new HashSet<String>()));
                    CompletedLevelsset.add("1");
                    editor.putStringSet("3MHlevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();


                }

            }


        }

        else {

            // On a mismatch, the sound plays and the count goes up. Every card outside
            // clickedimages_save flips back to image_shape, while matched cards keep their
            // pictures.
            if(!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }

            mismatch_count ++;
            tv_mismatch.setText(" Mismatch : "+mismatch_count);

            for(int i = 0;i<iv.length;i++){
                if(!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }

            }

        }

        // Runs after both branches, so every card not yet matched is tappable again. Matched
        // cards stay disabled.
        for(int i = 0;i<iv.length;i++){
            if(!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);
            }
        }


    }

    /**
     * Celebrates completion with a sound and a 250 ms vibration. It then shows the non-cancelable
     * rating dialog for this game's mismatch count and time.
     */
    private void Method_rating_dialog(){

        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        // VibrationEffect exists from API 26 on. Older versions use the overload that takes
        // milliseconds.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }

        View dialogview = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();

        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        // A transparent window background lets only the custom layout be drawn.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==
                        KeyEvent.ACTION_UP && !event.isCanceled()) {
                    // Just ignore the [Back] key.
                    return true;// Pretend we processed it
                }
                // For all other keys, just let the default behavior happen.
                return false;
            }
        });



        TextView tv_wish = dialogview.findViewById(R.id.tvwish);
        tv_wish.setText(method_wish(mismatch_count));

        RatingBar ratingbar = dialogview.findViewById(R.id.ratingbar);
        // The stars come from rating_values, the same value compared with the stored best.
        ratingbar.setRating(rating_values(mismatch_count));

        TextView tv_level = dialogview.findViewById(R.id.tvlevel);
        // progresStatus holds the count-up seconds, frozen when the timer stopped.
        tv_level.setText(" Level 1 Completed. \nwith in "+progresStatus+" sec.");

        TextView tv_mdisplay = dialogview.findViewById(R.id.tvmismatchdisp);
        tv_mdisplay.setText("Mismatch count : "+ String.valueOf(mismatch_count));


        dialogview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Next opens Level_3two and closes this activity.
                startActivity(new Intent(Level_3one.this, Level_3two.class));

                alertdialog.dismiss();
                finish();
            }
        });

        dialogview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Play again resets, reshuffles and shows the start dialog, in that order.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });

        dialogview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                startActivity(new Intent(Level_3one.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });

        alertdialog.show();

    }

    /**
     * Maps the mismatch count to a message in bands: 0 to 1, 2, 3, 4, 5 to 6, 7 to 8, 9 to 10, 11
     * to 12, and 13 or more. A count of 5 gives "! Genius !". Negative counts fall into the first
     * band, and the result is also kept in string_wish.
     */
    public String method_wish(int count){

        if(count <= 1){
            string_wish = "! Outstanding !";

        }else if(count <= 2){
            string_wish = "! Brilliant !";

        }else if(count <= 3){
            string_wish = "! Marvelous !";

        }else if(count <= 4){
            string_wish = "! Fantastic !";

        }else if(count <= 6){
            string_wish = "! Genius !";

        }else if(count <= 8){
            string_wish = "! Tremendous !";

        }else if(count <= 10){
            string_wish = "! Keep it up !";

        }else if(count <= 12){
            string_wish = "! Superb !";

        }else if(count >= 13) {
            string_wish = "! Well Done !";

        }

        return string_wish;

    }

    /**
     * Maps mismatches to stars in half steps: 0 to 3 give 3.0, 4 to 5 give 2.5, 6 to 7 give 2.0, 8
     * to 9 give 1.5, 10 to 11 give 1.0, and 12 or more give 0.5. A count of 6 gives 2.0, and the
     * value is also kept in star_rating.
     */
    public float rating_values(int count) {

        if (count <= 3) {


            star_rating = 3.0f;


        } else if (count <= 5) {


            star_rating = 2.5f;


        } else if (count <= 7) {


            star_rating = 2.0f;


        } else if (count <= 9) {


            star_rating = 1.5f;


        } else if (count <= 11) {


            star_rating = 1.0f;


        } else if (count >= 12) {

            star_rating = 0.5f;


        }
        return star_rating;
    }

    /**
     * Binds the timer widgets and the nine cards. It must run before onCreate builds iv from these
     * fields.
     */
    public void method_findids() {

        progressBar = findViewById(R.id.progressBar);

        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);


        iv_11 = findViewById(R.id.imageview11);
        iv_12 = findViewById(R.id.imageview12);
        iv_13 = findViewById(R.id.imageview13);

        iv_21 = findViewById(R.id.imageview21);
        iv_22= findViewById(R.id.imageview22);
        iv_23 = findViewById(R.id.imageview23);
        iv_31 = findViewById(R.id.imageview31);
        iv_32 = findViewById(R.id.imageview32);
        iv_33 = findViewById(R.id.imageview33);




    }


    @Override
    public void onBackPressed() {

        // Pauses the timer while the exit dialog is open. hint_boolen stops the count-up and
        // decrement stops the countdown. No restores both.
        hint_boolen = false;
        // Remembers the phase so that No resumes the countdown only if it was still running.
        final boolean was_decrement = decrement;
        decrement = false;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("EXIT ?");
        alertDialogBuilder.setMessage("Are you sure you want to quit the Game");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Stops the timer loop before leaving the screen.
                        running = false ;

                        // if this button is clicked, go to the main screen and close
                        // current activity
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                });

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // No resumes running and hint_boolen and restores decrement.
                        running = true;

                        hint_boolen = true;
                        decrement = was_decrement;

                        dialog.cancel();
                    }
                });


        alertDialogBuilder.create().show();

    }

    /**
     * Stops the timer loop and drops pending posts such as the preview hide and the delayed
     * scoring. It then releases the four players.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;
        // null removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_finish.release();
        Sound_wrong.release();
        Sound_timeout.release();
    }



}
