/*
 * Runs one level of a memory game in which the player must find three tiles that show the same
 * picture. Fifteen tiles are bound to a shuffled array of fifteen picture ids, five pictures three
 * times each. An intro dialog reveals the pictures for five seconds while a worker thread starts
 * the clock, and a delayed post then turns them face-down. Taps go through method_flip_card, which
 * collects three distinct tiles and passes them to Method_Score_calculate. That method extends the
 * clock on a match and, once every tile is matched, saves a star rating and the completed level in
 * shared preferences, then shows the result dialog. The timer thread and the UI thread share
 * progresStatus, running, decrement and hint_boolen, and every replay resets state with
 * method_instalise_values before reshuffling and restarting.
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

public class Level_3five extends AppCompatActivity {

    //Defining the variables
    private ProgressBar progressBar;
    /**
     * Clock value shared by the timer thread and the UI. It starts at 5 and counts down to
     * rprogressmin while decrement is true, then counts up by one each second. The rating dialog
     * reports it as the time taken.
     */
    private int progresStatus = 5;
    /**
     * Upper bound of the Easy loop. Easy never raises it and never calls method_timeout, so its
     * loop simply stops once the clock reaches 120.
     */
    private int progressmaxeasy = 120;
    /**
     * Time limits for Normal and Hard. Method_Score_calculate adds 5 to both on every matched
     * triple, so three matches on Normal move the limit from 20 to 35.
     */
    private int progressmaxnormal = 20;
    private int progressmaxhard = 5;
    /**
     * Floor of the opening countdown. Reaching it sets decrement to false, and from then on the
     * clock counts up.
     */
    private int rprogressmin = 0;
    /**
     * Keeps the timer loop alive. It is cleared on timeout, on a full match, on leaving through
     * the exit dialog and in onDestroy; each mode method sets it to true again when its thread
     * starts.
     */
    private boolean running = false;
    /**
     * True during the opening countdown. While both it and hint_boolen are false, as in
     * onBackPressed, each tick leaves the clock unchanged.
     */
    private boolean decrement = true;
    protected TextView tv_mismatch,tv_time;
    //Defining the handler
    private Handler handler;
    /**
     * Which tap of a triple comes next: 1, 2 or 3. Only method_flip_card advances it, and only a
     * complete triple or method_instalise_values puts it back to 1.
     */
    protected int card_number=1;

    //Defining the images
    protected ImageView[] iv;
    /**
     * Grid of sixteen tiles. iv_44 is hidden by method_findids and left out of iv, which leaves
     * one tile for each entry of imagesarrray.
     */
    protected ImageView iv_11,iv_12,iv_13,iv_14,iv_21,iv_22,iv_23,iv_24,iv_31,iv_32,iv_33,iv_34,iv_41,iv_42,iv_43,iv_44;


    //Defining a integer values
    protected int first_card=0,second_card=0;
    /**
     * Failed triples in the current round; at the end it selects the wish text and the star
     * rating.
     */
    private int mismatch_count=0;
    protected int third_card=0;
    /**
     * Tile positions of the current triple, used as indexes into iv and imagesarrray. first_card,
     * second_card and third_card hold the picture ids at those positions.
     */
    protected int click_one,click_two,click_three;

    //Defining the array list
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();

    //Array of images
    protected Integer[] imagesarrray = {R.drawable.birds, R.drawable.chicken, R.drawable.crow,R.drawable.flamingo,R.drawable.parrot
            ,R.drawable.birds, R.drawable.chicken, R.drawable.crow,R.drawable.flamingo,R.drawable.parrot,R.drawable.birds, R.drawable.chicken, R.drawable.crow,R.drawable.flamingo,R.drawable.parrot};

    //Defining the string variables
    private String Level;
    /**
     * Compared with the Gamelevel preference to choose the timer mode and the preference keys used
     * for ratings and completed levels.
     */
    private String LevelEcheck = "Easy";
    private String LevelNcheck = "Normal";
    private String LevelHcheck = "Hard";
    private String string_wish;

    //Defining the float variables
    private float star_rating = 0;

    //Defining the double variables
    private double Old_rt = 0;

    //Defining the JSON array variable
    private JSONArray jsonArray1;

    //Defining the shared pref
    protected SharedPreferences sp;
    /**
     * Editor used by every write in this class. Each group of puts is followed by commit, which
     * writes synchronously.
     */
    private SharedPreferences.Editor editor;

    //Defining the MediaPlayer
    protected MediaPlayer Sound;
    /**
     * Each sound plays only when the sound preference is false or absent.
     */
    protected MediaPlayer Sound_right;
    protected MediaPlayer Sound_finish;
    protected MediaPlayer Sound_wrong;
    protected MediaPlayer Sound_timeout;

    /**
     * The clock may count up only while this is true. Method_hint and onBackPressed clear it to
     * hold the clock still.
     */
    private boolean hint_boolen = true;
    private Vibrator vibrator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies the sixteen tiles, the timer text, the mismatch text and the
        // progress bar that method_findids looks up.
        setContentView(R.layout.level_five);


        //calling the method
        method_findids();

        // The vibrator is used only when the rating dialog opens.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        //Hiding the views
        progressBar.setVisibility(View.INVISIBLE);
        // The timer views stay hidden until the intro's OK button shows the ones the chosen mode
        // uses.
        tv_time.setVisibility(View.INVISIBLE);

        //SharedPref to get current level
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        editor = sp.edit();
        // Read once here. The default NULL matches none of the three level strings; in that case
        // the intro's OK button starts no timer and nothing enables the tiles again.
        Level = sp.getString("Gamelevel", "NULL");

        //Sound files declaring
        Sound_right = MediaPlayer.create(this,R.raw.right);
        Sound_finish = MediaPlayer.create(this,R.raw.clapping);
        Sound_wrong = MediaPlayer.create(this,R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this,R.raw.timeout);

        //Declaring the handler
        handler = new Handler();

        //Declaring the images array
        iv = new ImageView[]{iv_11,iv_12,iv_13,iv_14,iv_21,iv_22,iv_23,iv_24,iv_31,iv_32,iv_33,iv_34,iv_41,iv_42,iv_43};
        // The tag is the tile's index. The click listener passes it to method_flip_card as the
        // position in imagesarrray and in clickedimages_save.
        for(int i=0;i< iv.length;i++) {
            iv[i].setTag(i);
        }


        //Calling our specifiv methods
        method_shuffle_image();
        // The shuffle must come first, because the intro's OK button shows imagesarrray in its new
        // order.
        method_tostart_game();
    }


    //Method to Shuffle the images
    public void  method_shuffle_image(){
        // Arrays.asList returns a list backed by the array, so shuffling it reorders imagesarrray
        // itself while each tile keeps its fixed tag. The listeners are set again on every replay
        // and replace the old ones.
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int i=0;i<iv.length;i++) {
            // A final copy of the index lets each listener refer to the tile it was made for.
            final int finalM = i;
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    method_flip_card(iv[finalM],(int) view.getTag());
                }
            });
        }
    }

    //Method to start a game dispalying a image for 5sec
    public void method_tostart_game(){
        // The intro dialog uses a shared layout. It cannot be cancelled and its close button is
        // hidden, so OK is the only way on.
        View layout_intro = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox,null);
        final AlertDialog alertDialog_intro = new AlertDialog.Builder(this).create();
        alertDialog_intro.setView(layout_intro);
        alertDialog_intro.setCancelable(false);
        alertDialog_intro.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Consumes a completed back-key press (key up and not cancelled) so it cannot
                // close the dialog; other keys pass through.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        TextView tvtitle_intro = layout_intro.findViewById(R.id.tvtitle);
        tvtitle_intro.setTextColor(getResources().getColor(R.color.white));
        tvtitle_intro.setText(" 5 sec to Concentration ");
        ((TextView)layout_intro.findViewById(R.id.tvmessage)).setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button btok_intro = layout_intro.findViewById(R.id.buttonok);
        btok_intro.setText(" Ok ");
        btok_intro.setAllCaps(false);
        layout_intro.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tiles are disabled while the pictures are shown. The mode method's five-second
                // post turns them face-down and enables them again.
                for(int j=0;j<iv.length;j++){
                    iv[j].setEnabled(false);
                }

                tv_mismatch.setText(" Mismatch : "+mismatch_count);
                // Picks the timer mode. Easy shows only the time text, while Normal and Hard also
                // show the progress bar.
                if(Level.equals(LevelEcheck)){
                    tv_time.setVisibility(View.VISIBLE);
                    Method_easygame();
                }else if(Level.equals(LevelNcheck)){
                    progressBar.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    Method_normalgame();
                }else if(Level.equals(LevelHcheck)){
                    progressBar.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    Method_hardgame();
                }

                // The pictures are revealed after the timer thread has started, so the five
                // seconds of viewing overlap the clock's opening countdown.
                for(int j=0;j<iv.length;j++){
                    iv[j].setImageResource(imagesarrray[j]);
                }

                alertDialog_intro.dismiss();

            }
        });
        layout_intro.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);

        alertDialog_intro.show();
    }

    //Method to Create a Options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The level label is an action view on an added menu item, reading Level 5- followed by
        // the mode and shown before the items from option_menu.
        TextView item_level = new TextView(this);
        item_level.setText("Level 5-"+Level);
        item_level.setTypeface(item_level.getTypeface(), Typeface.NORMAL);
        item_level.setTextColor(getResources().getColor(R.color.white));
        item_level.setPadding(5,0,5,0);
        item_level.setTextSize(20);
        menu.add(Menu.NONE, Menu.NONE, Menu.FIRST, Level+" ").setActionView(item_level).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.option_menu,menu);

        return true;
    }

    //Method to retrieve option menu selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The hint item only shows a toast here; other items go to the default handling.
        if(id == R.id.hint){
            Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends a hint: every unmatched tile is turned face-down, all tiles are enabled, and the clock
     * may count up again.
     */
    public void Method_hint_backcall(){
        for(int i =0;i<iv.length;i++){
            if(!(clickedimages_save.contains(i))){
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);
        }
        hint_boolen = true;
    }

    /**
     * Shows every picture and disables all tiles, while hint_boolen holds the clock still.
     */
    public void Method_hint(){
        hint_boolen = false;
        for(int i =0;i<iv.length;i++){
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }

    }

    //Thread method for handling the what happen when click Easy
    private void Method_easygame(){
        // Easy timer thread. Its UI post only writes the text and never compares the clock against
        // a limit, so Easy has no timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // Each pass runs once a second. Starting from 5 with decrement true, the clock
                // reads 4, 3, 2, 1, 0 over the first five ticks. Decrement turns false at 0, and
                // from then on the clock rises by one per tick while hint_boolen is true.
                while(running && progresStatus < progressmaxeasy){
                    if(decrement && progresStatus > rprogressmin){
                        progresStatus--;
                        if(progresStatus == rprogressmin){
                            decrement = false;
                        }
                    }else{
                        if(hint_boolen && progresStatus <= progressmaxeasy){
                            progresStatus++;
                        }
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Easy shows the elapsed time with a fixed /0 suffix in place of a
                            // limit.
                            tv_time.setText("Time : "+progresStatus+"/0");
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

        // Five seconds after the intro's OK, the revealed pictures are turned face-down and the
        // tiles become playable. This lines up with the end of the opening countdown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i =0;i<iv.length;i++){
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        },5000);
    }

    private void Method_normalgame(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // Normal thread. The loop ends once the clock reaches progressmaxnormal, and the
                // UI post of that same tick raises the timeout.
                while(running && progresStatus < progressmaxnormal){

                    if(decrement && progresStatus > rprogressmin){
                        progresStatus--;
                        if(progresStatus == rprogressmin){
                            decrement = false;
                        }
                    }else{
                        if(hint_boolen && progresStatus <= progressmaxnormal){
                            progresStatus++;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bar is red during the countdown and in the last five seconds.
                            // With a limit of 20, a clock of 16 gives time_left 4, so the bar is
                            // red; at 15, time_left is 5 and the bar is white.
                            int time_left=progressmaxnormal-progresStatus;
                            if((decrement && progresStatus < 5) || time_left < 5){
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            }else{
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            // The max is set on every tick because a match may have raised
                            // progressmaxnormal since the previous tick.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : "+progresStatus+"/"+progressBar.getMax());
                            // This check runs on the UI thread, so the timeout dialog is built
                            // there. running is cleared first so the loop stops after its sleep.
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
                for(int i =0;i<iv.length;i++){
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        },5000);
    }

    private void Method_hardgame(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // Hard uses <=, so the loop keeps going while the clock equals the limit. The
                // limit starts at 5, which leaves five seconds after the countdown unless matches
                // extend it by 5 each.
                while(running && progresStatus <= progressmaxhard){

                    if(decrement && progresStatus > rprogressmin){
                        progresStatus--;
                        if(progresStatus == rprogressmin){
                            decrement = false;
                        }
                    }else{
                        if(hint_boolen && progresStatus <= progressmaxhard){
                            progresStatus++;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int time_left=progressmaxhard-progresStatus;
                            // With the starting limit of 5, time_left is below 5 whenever the
                            // clock is above 0. So on Hard the bar is white only while the clock
                            // sits at 0 just after the countdown.
                            if((decrement && progresStatus < 5) || time_left < 5){
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            }else{
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : "+progresStatus+"/"+progressBar.getMax());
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
                for(int i =0;i<iv.length;i++){
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        },5000);
    }

    //Method to handle the Time out method
    public void method_timeout(){


        // The sound preference acts as a mute flag: true silences the sound.
        if(!(sp.getBoolean("sound", false))){
            Sound_timeout.start();
        }
        View layout_timeout = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox,null);
        final AlertDialog alertDialog_timeout = new AlertDialog.Builder(this).create();
        alertDialog_timeout.setView(layout_timeout);
        alertDialog_timeout.setCancelable(false);

        alertDialog_timeout.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        TextView tvtitle_intro = layout_timeout.findViewById(R.id.tvtitle);
        tvtitle_intro.setTextColor(getResources().getColor(R.color.white));
        tvtitle_intro.setText("! TIME OUT ! ");
        ((TextView)layout_timeout.findViewById(R.id.tvmessage)).setText("Do you want play again ");
        Button btok_intro = layout_timeout.findViewById(R.id.buttonok);
        btok_intro.setAllCaps(false);
        btok_intro.setText(" Yes ");
        layout_timeout.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay order: reset the counters and the clock, reshuffle and rebind the tiles,
                // then show the intro, whose OK button starts a new timer thread.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertDialog_timeout.dismiss();
            }
        });

        Button btclose_intro = layout_timeout.findViewById(R.id.buttonclose);
        btclose_intro.setAllCaps(false);
        btclose_intro.setText(" No ");
        layout_timeout.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to the main screen and finishes this activity.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertDialog_timeout.dismiss();
                finish();
            }
        });

        alertDialog_timeout.show();

    }

    //Method to reset the game values
    public void method_instalise_values(){
        // Puts the clock back at the 5-second countdown and restores the starting limits. It also
        // clears the matched tiles and the mismatch count, and makes the next tap a first tap.
        decrement = true;
        progresStatus = 5;
        progressmaxeasy = 120;
        progressmaxnormal = 20;
        progressmaxhard = 5;
        mismatch_count = 0;
        clickedimages_save.clear();
        card_number = 1;
    }

    /**
     * Handles one tile tap. Here iv is the tapped tile and hides the iv array. The picture is
     * shown at once, and its id and position are stored in the slot chosen by card_number.
     */
    public void method_flip_card(ImageView iv,int pos){

        iv.setImageResource(imagesarrray[pos]);

        // Example: taps on positions 3, 3, 7, 9 store 3 as click_one. The second 3 only shows the
        // picture again. Then 7 and 9 are stored and the triple is scored.
        if(card_number==1){
            first_card=imagesarrray[pos];
            card_number=2;
            click_one=pos;
            iv.setEnabled(true);
        }else if(card_number==2 && pos!=click_one){
            second_card=imagesarrray[pos];
            card_number=3;
            click_two=pos;
            iv.setEnabled(true);
        }else if(card_number==3){
            third_card=imagesarrray[pos];
            click_three=pos;
            // The third tap is scored only when all three tiles differ. A tap on the first or
            // second tile keeps card_number at 3, so the next tap is treated as the third card
            // again. (A second tap on the first tile keeps card_number at 2.)
            if((click_one!=click_two)&&(click_one!=click_three)&&(click_two!=click_three)){
                card_number=1;
                // All 15 tiles are disabled until Method_Score_calculate enables the unmatched ones
                // again, so no tap can land while the triple is being judged.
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
                // Scoring is delayed by 100 ms, so the third picture is already set on its tile
                // when a mismatch turns the tiles face-down.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Method_Score_calculate();
                    }
                },100);
            }else if((click_three==click_one)||(click_three==click_two)){
                card_number=3;
                iv.setEnabled(true);
            }
        }
    }

    //Method to calculate the score card
    private void Method_Score_calculate(){
        // The card fields hold drawable resource ids, so a match means all three tiles show the
        // same picture.
        if((first_card==second_card)&&(first_card==third_card)){
            // Only the Normal and Hard limits are extended; Easy's limit stays the same.
            progressmaxnormal = progressmaxnormal+5;
            progressmaxhard = progressmaxhard+5;

            if(!(sp.getBoolean("sound", false))){
                Sound_right.start();
            }

            // Positions are saved only if click_one is not already in the list. Because matched
            // tiles are disabled, each triple adds three new positions.
            if(!(clickedimages_save.contains(click_one))){
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
                clickedimages_save.add(click_three);
            }

            // With 15 tiles, the round is won on the fifth matched triple, when the list holds
            // every position.
            if(clickedimages_save.size() == imagesarrray.length){
                running = false;

                if(Level.equals(LevelEcheck)){
                    try {
                        // Each mode's ratings are a JSON array with this level's value at index 4.
                        // With four stored ratings and Old_rt at 0, getDouble(4) throws, the catch
                        // leaves Old_rt at 0, and the branch below appends the new rating as the
                        // fifth entry.
                        jsonArray1 = new JSONArray(sp.getString("3MErating", "[]"));
                        for(int i = 0;i<jsonArray1.length(); i++){
                            Old_rt = jsonArray1.getDouble(4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);

                    // Writes only on the first rating or on an improvement. Example: with 2.0
                    // stored at index 4, 3 mismatches give New_rt 3.0, so index 4 is replaced. 6
                    // mismatches give 2.0, which is not greater, so nothing is written.
                    if( (Old_rt == 0) || (Old_rt < (New_rt))){

                        ArrayList<Double> list = new ArrayList<>();
                        for(int i = 0;i<jsonArray1.length(); i++){
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if(Old_rt == 0){
                            list.add(New_rt);
                        }else {
                            list.set(4,New_rt);
                        }
                        // ArrayList.toString gives a bracketed, comma-separated list of doubles,
                        // which JSONArray parses back on the next read.
                        editor.putString("3MErating", list.toString());
                        editor.commit();

                    }

                    // The set from getStringSet is copied before adding, because Android requires
                    // callers not to modify the returned instance.
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MElevel", new HashSet<String>()));
                    CompletedLevelsset.add("5");
                    editor.putStringSet("3MElevel",CompletedLevelsset);
                    editor.commit();

                    // The dialog opens after both commits, so the rating and the completed level
                    // are already stored before the player can move on.
                    Method_rating_dialog();

                }else if(Level.equals(LevelNcheck)){
                    try {
                        // Same steps as the Easy branch, using the Normal keys 3MNrating and
                        // 3MNlevel.
                        jsonArray1 = new JSONArray(sp.getString("3MNrating", "[]"));
                        for(int i = 0;i<jsonArray1.length(); i++){
                            Old_rt = jsonArray1.getDouble(4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);

                    if( (Old_rt == 0) || (Old_rt < (New_rt))){

                        ArrayList<Double> list = new ArrayList<>();
                        for(int i = 0;i<jsonArray1.length(); i++){
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if(Old_rt == 0){
                            list.add(New_rt);
                        }else {
                            list.set(4,New_rt);
                        }
                        editor.putString("3MNrating", list.toString());
                        editor.commit();
                    }

                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MNlevel", new HashSet<String>()));
                    CompletedLevelsset.add("5");
                    editor.putStringSet("3MNlevel",CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();

                }else if(Level.equals(LevelHcheck)){
                    try {
                        // Same steps as the Easy branch, using the Hard keys 3MHrating and
                        // 3MHlevel.
                        jsonArray1 = new JSONArray(sp.getString("3MHrating", "[]"));
                        for(int i = 0;i<jsonArray1.length(); i++){
                            Old_rt = jsonArray1.getDouble(4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);

                    if( (Old_rt == 0) || (Old_rt < (New_rt))){

                        ArrayList<Double> list = new ArrayList<>();
                        for(int i = 0;i<jsonArray1.length(); i++){
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if(Old_rt == 0){
                            list.add(New_rt);
                        }else {
                            list.set(4,New_rt);
                        }
                        editor.putString("3MHrating", list.toString());
                        editor.commit();
                    }

                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("3MHlevel", new HashSet<String>()));
                    CompletedLevelsset.add("5");
                    editor.putStringSet("3MHlevel",CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                }

            }

        }else{

            if(!(sp.getBoolean("sound", false))){
                Sound_wrong.start();
            }

            // A mismatch counts against the rating. Only unmatched tiles are turned face-down, so
            // matched pictures stay visible.
            mismatch_count++;
            tv_mismatch.setText( " Mismatch : "+mismatch_count);
            for(int i =0;i< iv.length;i++){
                if(!(clickedimages_save.contains(i))){
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // Runs for both matches and mismatches, undoing the lock that method_flip_card set before
        // scoring. Matched tiles stay disabled.
        for(int i =0;i<iv.length;i++){
            if(!(clickedimages_save.contains(i))){
                iv[i].setEnabled(true);
            }
        }
    }

    private void Method_rating_dialog(){

        if(!(sp.getBoolean("sound", false))){
            Sound_finish.start();
        }

        // VibrationEffect exists from API 26. Older devices use the millisecond overload for the
        // same 250 ms buzz.
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O){
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        }else {
            vibrator.vibrate(250);
        }

        View layout_rating = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox,null);
        final AlertDialog alertDialog_rating= new AlertDialog.Builder(this).create();
        alertDialog_rating.setView(layout_rating);
        alertDialog_rating.setCancelable(false);
        alertDialog_rating.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));

        alertDialog_rating.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        TextView tvwish = layout_rating.findViewById(R.id.tvwish);
        tvwish.setText(method_wish(mismatch_count));
        RatingBar rbrate = layout_rating.findViewById(R.id.ratingbar);
        // The star count uses the same rating_values mapping as the stored rating, so the dialog
        // and the saved value agree.
        rbrate.setRating(rating_values(mismatch_count));
        ((TextView)layout_rating.findViewById(R.id.tvlevel)).setText(" Level 5 Completed. \nwith in "+progresStatus+ " sec.");
        TextView tvmismatch  = layout_rating.findViewById(R.id.tvmismatchdisp);
        tvmismatch.setText("Mismatch count : "+ String.valueOf(mismatch_count));
        layout_rating.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next opens Level_3six and finishes this activity.
                startActivity(new Intent(Level_3five.this,Level_3six.class));
                alertDialog_rating.dismiss();
                finish();
            }
        });
        layout_rating.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertDialog_rating.dismiss();
            }
        });
        layout_rating.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_3five.this,MainActivity.class));
                alertDialog_rating.dismiss();
                finish();
            }
        });
        alertDialog_rating.show();
    }

    public String method_wish(int mismatch){
        // Thresholds are checked in order and the first bound that holds wins. For example, 5
        // mismatches fail <= 4 and pass <= 6, giving Genius. The last branch covers every count
        // from 13 up, so a wish is always set.
        if(mismatch <= 1){
            string_wish = "! Outstanding !";
        }else if(mismatch <= 2){
            string_wish = "! Brilliant !";
        }else if(mismatch <= 3){
            string_wish = "! Marvelous !";
        }else if(mismatch <= 4){
            string_wish = "! Fantastic !";
        }else if(mismatch <= 6){
            string_wish = "! Genius !";
        }else if(mismatch <= 8){
            string_wish = "! Tremendous !";
        }else if(mismatch <= 10){
            string_wish = "! Keep it up !";
        }else if(mismatch <= 12){
            string_wish = "! Superb !";
        }else if(mismatch >= 13){
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    public float rating_values(int mismatch){
        // Half-star steps every two mismatches after three: 0 to 3 give 3 stars, 6 gives 2, and 12
        // or more give 0.5.
        if(mismatch <= 3){
            star_rating = 3;
        }else if(mismatch <= 5){
            star_rating = 2.5f;
        }else if(mismatch <= 7){
            star_rating = 2;
        }else if(mismatch <= 9){
            star_rating = 1.5f;
        }else if(mismatch <= 11){
            star_rating = 1;
        }else if(mismatch >= 12){
            star_rating = 0.5f;
        }
        return star_rating;
    }

    //Method to Find the ID
    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

        iv_11 = findViewById(R.id.imageview11);
        iv_12 = findViewById(R.id.imageview12);
        iv_13 = findViewById(R.id.imageview13);
        iv_14 = findViewById(R.id.imageview14);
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
        // The sixteenth tile is hidden because the board holds fifteen pictures. It gets no
        // listener, since it is not in iv.
        iv_44.setVisibility(View.INVISIBLE);
    }

    //Method to handle the When back press
    @Override
    public void onBackPressed() {
        // Pauses the clock while the exit dialog is shown. "No" sets hint_boolen back to true and
        // restores decrement, so a countdown cut short here counts down again.
        hint_boolen = false;
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("EXIT ?");
        alertDialog.setMessage("Are you sure you want to quit the Game");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes stops the timer loop before going to the main screen.
                running = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The clock resumes from where it paused, in the direction it was counting.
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
        // Stops the timer loop and clears every pending post on the handler, including the
        // five-second flip and any scoring or tick posts, before the four players are released.
        running = false;
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_finish.release();
        Sound_wrong.release();
        Sound_timeout.release();
    }
}
