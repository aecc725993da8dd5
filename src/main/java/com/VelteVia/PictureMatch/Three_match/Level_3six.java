/*
 * Runs one three-of-a-kind memory level on a grid of 18 image views that share six flower
 * pictures, each used three times. onCreate shuffles the pictures and shows a start dialog; its Ok
 * button starts a one-second timer thread for the stored difficulty and shows every face for a
 * five-second preview, after which the cards flip down. Taps go through method_flip_card, which
 * collects three distinct cards and then asks Method_Score_calculate to keep a matching triple
 * face up or flip the others back. Once all 18 are matched, the best star rating and the finished
 * level are saved in shared preferences and a result dialog offers the next level, a replay or
 * home.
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

public class Level_3six extends AppCompatActivity {
    /**
     * Grid views that method_findids binds; each is also reached through iv and through the
     * listeners set in method_shuffle_image.
     */
    protected ImageView iv_11,iv_12,iv_13,iv_14, iv_21,iv_22,iv_23,iv_24,iv_31,iv_32,iv_33,iv_34,iv_35,iv_41,iv_42,iv_43,iv_44,iv_45;
    protected TextView tv_time, tv_mismatch;                                  //initialize imageview,textview's
    /**
     * Same views in grid order, so iv[i] shows imagesarrray[i] and carries tag i.
     */
    protected ImageView iv[];
    protected SharedPreferences sp;
    /**
     * Indices of the first and second card of the current turn; method_flip_card compares them to
     * reject a repeat tap on the same view.
     */
    protected int click_one,click_two;
    protected int click_three;
    /**
     * card_number is the step of the current turn (1, 2 or 3); first_card, second_card and
     * third_card hold the drawable ids of the turned pictures, not view indices.
     */
    protected MediaPlayer Sound; protected int card_number = 1; protected int first_card, second_card;
    protected MediaPlayer Sound_right, Sound_finish , Sound_wrong , Sound_timeout;
    protected int third_card;
    private String Level;
    private SharedPreferences.Editor editor;
    private ProgressBar progressBar;
    /**
     * progresStatus counts seconds, first down from 5 for the preview and then up; the three
     * maxima are the time limits per difficulty, and Normal and Hard grow by 5 for each matched
     * triple.
     */
    private int progresStatus =5, progressmaxeasy =120,progressmaxnormal =20 ,progressmaxhard =5;    //variable initialized
    /**
     * running keeps the timer thread looping; decrement is true during the preview countdown,
     * which stops at rprogressmin.
     */
    private boolean running = false; private boolean decrement = true; private int rprogressmin =0;
    /**
     * While hint_boolen is false the timer no longer counts up, so the clock holds; mismatch_count
     * counts failed triples for the wish text and the star rating.
     */
    private Handler handler; private boolean hint_boolen=true; private int mismatch_count;
    /**
     * View indices of matched cards, three per triple; those views stay face up and disabled, and
     * a size of 18 means the level is finished.
     */
    private String string_wish; protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    /**
     * Six drawables repeated three times give 18 entries, one for each view in iv;
     * method_shuffle_image reorders this array in place.
     */
    protected Integer[] imagesarrray = {R.drawable.bouquet,R.drawable.camomile,R.drawable.dandelion,R.drawable.lotus,R.drawable.orangeflower,R.drawable.pkflower,
            R.drawable.bouquet,R.drawable.camomile,R.drawable.dandelion,R.drawable.lotus,R.drawable.orangeflower,R.drawable.pkflower,
            R.drawable.bouquet,R.drawable.camomile,R.drawable.dandelion,R.drawable.lotus,R.drawable.orangeflower,R.drawable.pkflower,
    };   //value arrays for images
    /**
     * Compared with the "Gamelevel" preference to pick the timer and the preference keys for
     * ratings.
     */
    private String LevelEcheck = "Easy",LevelNcheck = "Normal" ,LevelHcheck = "Hard";  //Level check variables
    /**
     * Old_rt holds the previously saved rating for this level and keeps its value between replays
     * within this activity.
     */
    private Vibrator vibrator ;private float  star_rating = 0.0f; private double Old_rt = 0; private JSONArray jsonArray1 ;
    /**
     * When true, the next loaded interstitial is shown as soon as it arrives.
     */
    private boolean ads_play = false;
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {            // cycle start
        // Views must be bound by method_findids before any of them is used, and iv is built only
        // after that, because the fields are null until then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_six);
        method_findids();                                                                     // method to find ids of imageviews
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        progressBar.setVisibility(View.INVISIBLE); tv_time.setVisibility(View.INVISIBLE);      // progressbar invisible
        sp = getApplicationContext().getSharedPreferences("picturematch",MODE_PRIVATE);        // shared preference
        editor = sp.edit();
        // "NULL" is returned when no level was chosen; in that case none of the three level
        // branches in the start dialog runs.
        Level = sp.getString("Gamelevel","NULL");                                          // main activity level button clicked
        // At this point ads_play is still false, so this only loads an ad without showing it.
        method_ads_load(ads_play);                                                              // call ad on screen intent
        Sound_right = MediaPlayer.create(this, R.raw.right);                                   // media player sounds
        Sound_finish = MediaPlayer.create(this,R.raw.clapping);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this,R.raw.timeout);
        // Created on the main thread, so runnables posted here by the timer thread touch the views
        // on the UI thread.
        handler = new Handler();
        iv = new ImageView[]{iv_11,iv_12,iv_13,iv_14,iv_21,iv_22,iv_23,iv_24,iv_31,iv_32,iv_33,iv_34,iv_35,iv_41,iv_42,iv_43,iv_44,iv_45}; //assign imageviews to array
        // Each view's tag equals its array index, which is the position the click listener later
        // uses to look up its picture in imagesarrray.
        for (int i =0; i<iv.length;i++){
            iv[i].setTag(i);
        }
        method_shuffle_image();
        method_tostart_game();
    }

    public void method_shuffle_image() {                                                       //method to shuffle imageviews
        // Arrays.asList returns a view backed by the array, so shuffling it reorders imagesarrray
        // itself.
        Collections.shuffle(Arrays.asList(imagesarrray));                                      //shuffle method
        for (int m = 0; m < iv.length; m++) {
            // Listeners are set again after each shuffle, replacing the old ones; view.getTag()
            // gives the same index as finalM.
            final int finalM = m;iv[m].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   method_flip_card(iv[finalM],(Integer) view.getTag());
                }
            });
        }
    }

    public void method_tostart_game(){

        // Builds the start dialog; only its Ok button closes it, and that button starts the round.
        final LayoutInflater alert_build = LayoutInflater.from(this);                           //create alertdailogbox with
        final View dialogview = alert_build.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();    // alert dailogbox----------------------------------
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key release so the non-cancelable dialog cannot be closed
                // without pressing Ok.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        TextView dialogtitle = dialogview.findViewById(R.id.tvtitle);
        dialogtitle.setTextColor(getResources().getColor(R.color.white));
        dialogtitle.setText(" 5 sec to Concentration ");
        TextView dialogmessage= dialogview.findViewById(R.id.tvmessage);

        dialogmessage.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button buttonok = dialogview.findViewById(R.id.buttonok);
        buttonok.setText(" Ok ");
        buttonok.setAllCaps(false);
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards stay disabled during the preview; the five-second postDelayed in each
                // level method enables them again.
                for (int i =0;i<iv.length;i++){
                    iv[i].setEnabled(false); // to disable imageviews while the pictures are shown
                }
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // If Level matches none of the three strings, no timer starts and nothing flips
                // the cards back down.
                if (Level.equals(LevelEcheck)) {
                    tv_time.setVisibility(View.VISIBLE);
                    Method_easygame();
                }
                else if (Level.equals(LevelNcheck)) {
                    progressBar.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    Method_normalgame();
                }
                else if (Level.equals(LevelHcheck)) {
                    progressBar.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    Method_hardgame();
                }


                // Shows every face for the preview, using the order just shuffled.
                for (int i =0;i<iv.length;i++){
                    iv[i].setImageResource(imagesarrray[i]);
                }

                alertdialog.dismiss();
            }
        });
        // The close button is hidden so Ok is the only way forward.
        dialogview.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertdialog.show();// --------------------------------alertdialog show window

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {                                            // top title in toolbar
        // A plain TextView is used as the action view so the toolbar shows the level text, for
        // example "Level 6-Normal".
        TextView view = new TextView(this); // make dynamic view
        view.setText("Level 6-"+Level);
        view.setTypeface(view.getTypeface(), Typeface.NORMAL);
        view.setTextColor(getResources().getColor(R.color.white));
        view.setPadding(5, 0, 5, 0);
        view.setTextSize(20);
        menu.add(Menu.NONE, Menu.NONE, 1, Level +" ").setActionView(view).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); // add to menu
        // Adds the menu items from option_menu, including the hint item handled below.
        getMenuInflater().inflate(R.menu.option_menu,menu); // add hint in toolbar
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {                                          // toolbar icons click---------------
        switch (item.getItemId()) {
            case R.id.hint:                                                                    // hint icon
                // The hint item only shows a toast; Method_hint and Method_hint_backcall are not
                // reached from here.
                Toast.makeText(this,"Coming soon..",Toast.LENGTH_SHORT).show();


                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends a hint: flips back every card that is not matched, enables all views and lets the timer
     * count up again.
     */
    public void Method_hint_backcall() {

        for (int i =0;i<iv.length;i++){
            if (!(clickedimages_save.contains(i))){
                iv[i].setImageResource(R.drawable.image_shape);

            }
            iv[i].setEnabled(true);
        }
         hint_boolen = true;

    }

    /**
     * Starts a hint: shows every face, disables all views and sets hint_boolen false, so the timer
     * holds its count while the faces are shown.
     */
    public void Method_hint() {
        hint_boolen = false;
        for (int i =0;i<iv.length;i++){
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }


    private void Method_easygame(){
        // The timer runs on its own thread and sleeps one second per tick; each UI change is
        // posted to handler because views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // Easy allows 120 seconds; this loop has no timeout check, so when the count
                // reaches 120 the loop ends without a dialog.
                while (running && progresStatus < progressmaxeasy){
                    // First branch: preview countdown 5, 4 … 0, after which decrement turns false;
                    // second branch: count up while no hint is showing.
                    if ( decrement && (progresStatus > rprogressmin)) {
                        progresStatus--;
                        if (progresStatus == rprogressmin){
                            decrement = false;
                        }
                    }else if (hint_boolen && (progresStatus <= progressmaxeasy)){
                        progresStatus ++;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Easy shows only the counter, with "/0" as the limit text, and leaves
                            // the progress bar hidden.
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
        // Fires when the five-tick countdown ends: flips every card face down and lets the player
        // tap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int m=0; m<iv.length; m++){
                    iv[m].setEnabled(true);
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }


        },5000);

    }

    /**
     * Normal mode: the same countdown, then up to a 20-second limit that each matched triple
     * raises by 5, with the progress bar shown.
     */
    private void Method_normalgame(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // The loop ends once the count reaches the limit; a limit raised by a match keeps
                // it going.
                while (running && progresStatus < progressmaxnormal){
                    if ( decrement && (progresStatus > rprogressmin)) {
                        progresStatus--;
                        if (progresStatus == rprogressmin){
                            decrement = false;
                        }
                    }else if (hint_boolen && (progresStatus <= progressmaxnormal)){
                        progresStatus ++;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with a limit of 20 and a count of 16, time_left is 4,
                            // so the bar turns red; after a match raises the limit to 25,
                            // time_left is 9 and the bar goes white again.
                            int time_left = progressmaxnormal - progresStatus;
                            // red progressbar near the start countdown's end or near the time limit
                            if ((decrement && progresStatus < 5) || (time_left < 5)){
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            }
                            else {progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);}
                            // The maximum is set on every tick because Method_Score_calculate can
                            // raise progressmaxnormal at any time.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // Reaching the limit ends the thread's loop and opens the timeout
                            // dialog on the UI thread.
                            if (progresStatus >= progressmaxnormal){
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
        // Same five-second preview end as the other modes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int m=0; m<iv.length; m++){
                    iv[m].setEnabled(true);
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        },5000);
    }

    /**
     * Hard mode starts with a 5-second limit, so after the preview the player has 5 seconds plus 5
     * for each matched triple; two matches give a limit of 15.
     */
    private void Method_hardgame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // Unlike Normal, the loop also runs while the count equals the limit; the posted
                // check below sets running false at that point.
                while (running && progresStatus <= progressmaxhard) {
                    if (decrement && (progresStatus > rprogressmin)) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    } else if (hint_boolen && (progresStatus <= progressmaxhard)) {
                        progresStatus++;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // With a limit of 5, time_left stays below 5 once counting up starts,
                            // so the bar stays red until a match raises the limit.
                            int time_left = progressmaxhard - progresStatus;
                            if ((decrement && progresStatus < 5) || (time_left < 5)) {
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
        // Same five-second preview end as the other modes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int m = 0; m < iv.length; m++) {
                    iv[m].setEnabled(true);
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }

    /**
     * Called on the UI thread after the timer has already cleared running; plays the timeout sound
     * unless the "sound" preference is true.
     */
    public void method_timeout(){

        if (!sp.getBoolean("sound",false)) {
            Sound_timeout.start();
        }    final LayoutInflater alert_build = LayoutInflater.from(this);
        final View dialogview = alert_build.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(dialogview);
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

        TextView dialogtitle = dialogview.findViewById(R.id.tvtitle);
        dialogtitle.setTextColor(getResources().getColor(R.color.white));
        dialogtitle.setText("! TIME OUT ! ");
        TextView dialogmessage = dialogview.findViewById(R.id.tvmessage);
        dialogmessage.setText("Do you want play again ");
        Button buttonyes = dialogview.findViewById((R.id.buttonok));
        buttonyes.setAllCaps(false);
        buttonyes.setText(" Yes ");

        // Replay order matters: values are reset before the reshuffle and before the new start
        // dialog, so the new timer thread starts from 5 with decrement true.
        buttonyes.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();

                alertdialog.dismiss();

            }
        });
        Button buttonno = dialogview.findViewById((R.id.buttonclose));
        buttonno.setAllCaps(false);
        buttonno.setText(" No ");
        // No leaves the level for the main screen and finishes this activity.
        dialogview.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();

            }
        });
        alertdialog.show();
    }

    /**
     * Resets state for a new round. Clearing clickedimages_save makes every card count as
     * unmatched again, and Hard restarts with a 5 s limit.
     */
    public void method_instalise_values() {
        // The limits go back to their start values, which removes the 5-second extensions earned
        // by matches, and card_number 1 drops any half-finished turn.
        decrement = true;
        progresStatus =5;
        progressmaxeasy =120;
        progressmaxnormal =20;
        progressmaxhard =5;
        mismatch_count = 0;
        clickedimages_save.clear();
        card_number = 1;
    }
    /**
     * Shows the tapped face and advances the three-step turn; only a third tap on a new view
     * scores. Example: taps on views 4, 9, 4, 12 record 4 and 9, ignore the second tap on 4 and
     * then score the triple 4, 9, 12.
     */
    public void method_flip_card(final ImageView imageView , final int finalPicno){
        imageView.setImageResource(imagesarrray[finalPicno]);

        if (card_number==1){
            first_card = imagesarrray[finalPicno];  //make 1st clicked file in card_no is 1
            card_number =2;
            click_one = finalPicno;
            imageView.setEnabled(true);
        }else if (card_number ==2 && finalPicno != click_one){
            second_card = imagesarrray[finalPicno];    //make 2nd clicked file in card_no is 2
            card_number =3;
            click_two = finalPicno;
            imageView.setEnabled(true);
        }
        else if (card_number ==3){
            third_card = imagesarrray[finalPicno];
            click_three = finalPicno;
            // Tapping the first or second card's view again keeps card_number at 3 and scores
            // nothing, so the next tap is read as the third card again. (Tapping the first card's
            // view again as the second card keeps card_number at 2.)
            if ((click_three == click_one)||(click_three == click_two)){
                card_number = 3;
                imageView.setEnabled(true);
            }else if ((click_one != click_two) && (click_one != click_three) && (click_two != click_three)) {
                card_number = 1;
                // Disabling every view stops taps before scoring; Method_Score_calculate enables
                // only the unmatched ones again, so matched cards stay locked.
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
                iv_35.setEnabled(false);
                iv_41.setEnabled(false);
                iv_42.setEnabled(false);
                iv_43.setEnabled(false);
                iv_44.setEnabled(false);
                iv_45.setEnabled(false);
                // The board stays disabled for 100 ms so the third picture is visible before
                // Method_Score_calculate flips mismatched cards back and enables the unmatched views.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Method_Score_calculate();
                    }
                },100);
             }
        }
    }

    private void Method_Score_calculate() {
            // Compares drawable ids, so three equal ids mean the same picture; for example
            // bouquet, bouquet, lotus is a mismatch.
            if ((first_card == second_card)&&(first_card == third_card)) {
            // Each match adds 5 seconds to the Normal and Hard limits; the Easy limit is not
            // changed.
            progressmaxnormal = progressmaxnormal+5;
            progressmaxhard =progressmaxhard+5;
        // A true "sound" preference mutes the effects, so sounds play only when it is false or
        // unset.
        if (!sp.getBoolean("sound",false)) {
            Sound_right.start();   // match sound
        }
            // Checking click_one keeps each index in clickedimages_save once.
            if (!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
                clickedimages_save.add(click_three);
            }
            // 18 saved indices means all six triples are matched; clearing running ends the timer
            // loop so progresStatus keeps the finishing time.
            if (clickedimages_save.size() == imagesarrray.length) {
                running =false;

                if (Level.equals(LevelEcheck)) {
                    try {
                        // The saved ratings are a JSON array of numbers; an unset key parses as an
                        // empty array.
                        jsonArray1 = new JSONArray(sp.getString("3MErating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            // Index 5 holds this level's rating; if the array has fewer than six
                            // entries getDouble throws, the exception is caught and Old_rt keeps
                            // its earlier value, 0 the first time.
                            Old_rt = jsonArray1.getDouble(5);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For example, 4 mismatches give a new rating of 2.5.
                    double new_rt = rating_values(mismatch_count);
                    // A zero Old_rt counts as no earlier rating; otherwise only a better rating is
                    // written.
                    if (Old_rt == 0 || Old_rt < new_rt) {
                        ArrayList<Double> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With no earlier rating the new value is appended, so it lands at index 5
                        // only if five ratings are already stored; otherwise entry 5 is replaced.
                        if (Old_rt == 0) {
                            list.add(new_rt);
                        } else list.set(5, new_rt);
                        // String.valueOf of the list gives text such as "[3.0, 2.5]", which
                        // JSONArray parses again next time.
                        editor.putString("3MErating", String.valueOf(list));
                        editor.commit();
                    }
                    // The set from getStringSet is copied before "6" is added, since
                    // SharedPreferences requires that the returned set not be modified.
                    Set<String> set = new HashSet<String>(sp.getStringSet("3MElevel", new HashSet<String>()));
                    set.add("6");
                    editor.putStringSet("3MElevel", set);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelNcheck)) {
                    // Same save steps as Easy, using the Normal rating and level keys.
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(5);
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
                        } else list.set(5, new_rt);
                        editor.putString("3MNrating", String.valueOf(list));
                        editor.commit();
                    }
                    Set<String> set = new HashSet<String>(sp.getStringSet("3MNlevel", new HashSet<String>()));
                    set.add("6");
                    editor.putStringSet("3MNlevel", set);
                    editor.commit();
                    Method_rating_dialog();

                } else if (Level.equals(LevelHcheck)) {
                    // Same save steps as Easy, using the Hard rating and level keys.
                    try {
                        jsonArray1 = new JSONArray(sp.getString("3MHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(5);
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
                        } else list.set(5, new_rt);
                        editor.putString("3MHrating", String.valueOf(list));
                        editor.commit();
                    }
                    Set<String> set = new HashSet<String>(sp.getStringSet("3MHlevel", new HashSet<String>()));
                    set.add("6");
                    editor.putStringSet("3MHlevel", set);
                    editor.commit();
                    Method_rating_dialog();
                }

            }

        }else {
            if (!sp.getBoolean("sound",false)) {
                Sound_wrong.start();
            }
            // Every failed triple counts, and the total sets both the wish text and the stars.
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);

            // Only unmatched views flip back, so earlier matches stay face up.
            for (int j=0;j<iv.length;j++){

                if (!(clickedimages_save.contains(j))){

                    iv[j].setImageResource(R.drawable.image_shape);

                }
            }

        }

        // After either outcome every view not yet matched is enabled again.
        for (int j=0;j<iv.length;j++){
            // Matched views stay disabled, so they cannot be tapped again.
            if (!(clickedimages_save.contains(j))){
                iv[j].setEnabled(true);
            }
        }

    }

    /**
     * Shows the level result; called only after all cards are matched and the timer has been told
     * to stop.
     */
    private void Method_rating_dialog() {
        // Sets ads_play to true so the interstitial loaded below is shown once it arrives.
        ads_play= true;
        method_ads_load(ads_play);
        if (!sp.getBoolean("sound",false)) {
            Sound_finish.start();   // finish sound
    }
        // VibrationEffect needs API 26; older devices use the plain duration call.
        if (Build.VERSION.SDK_INT >=26){
            vibrator.vibrate(VibrationEffect.createOneShot(250,VibrationEffect.DEFAULT_AMPLITUDE));
        }else vibrator.vibrate(250);
        final LayoutInflater alert_build = LayoutInflater.from(this);
        final View dialogview = alert_build.inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        final TextView dialogwishmessage = dialogview.findViewById(R.id.tvwish);
        dialogwishmessage.setText(method_wish(mismatch_count));
        RatingBar mratingbar = dialogview.findViewById(R.id.ratingbar);
        // Uses the same mismatch mapping as the saved rating, so the stars shown match what was
        // stored.
        mratingbar.setRating(rating_values(mismatch_count));
        TextView dialogmessage= dialogview.findViewById(R.id.tvlevel);
        // progresStatus is the count-up time at completion, since the timer stopped when the last
        // triple matched.
        dialogmessage.setText(" Level 6 Completed. \nwith in " + progresStatus + " sec.");
        TextView tvmissmatch = dialogview.findViewById(R.id.tvmismatchdisp);
        tvmissmatch.setText("Mismatch count : " +String.valueOf(mismatch_count));
        dialogview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Next opens the following level and finishes this one, so back does not
                    // return here.
                    startActivity(new Intent(Level_3six.this, Level_3seven.class));
                alertdialog.dismiss();
                    finish();
               }
        });
        dialogview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset, reshuffle and start order as Yes in the timeout dialog.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();

                alertdialog.dismiss();
            }
        });
        dialogview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_3six.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Maps the mismatch count to a message; for example 5 or 6 give "! Genius !" and 13 or more
     * give "! Well Done !". Zero or negative counts fall in the first branch.
     */
    public String method_wish(int missmatch) {
        if (missmatch <= 1) {
            string_wish = "! Outstanding !";
        }
        else if (missmatch <= 2) {
            string_wish = "! Brilliant !";
        }
        else if (missmatch <= 3) {
            string_wish = "! Marvelous !";
        }
        else if (missmatch <= 4) {
            string_wish = "! Fantastic !";
        }
        else if (missmatch <= 6) {
            string_wish = "! Genius !";
        }
        else if (missmatch <= 8) {
            string_wish = "! Tremendous !";
        }

        else if (missmatch <= 10) {
            string_wish = "! Keep it up !";
        }
        else if (missmatch <= 12) {
            string_wish = "! Superb !";
        }
        else if (missmatch >=13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }
/**
 * Maps mismatches to stars in half steps from 3.0 down to 0.5; for example 6 or 7 mismatches give
 * 2.0 and 12 or more give 0.5.
 */
public float rating_values(int mi){

        if (mi <= 3) {
            star_rating = 3.0f;
        }
        else if (mi <= 5) {
            star_rating = 2.5f;
        }
        else if (mi <= 7) {
            star_rating = 2.0f;
        }
        else if (mi <= 9) {
            star_rating = 1.5f;
        }
        else if (mi <= 11) {
            star_rating = 1.0f;
        }
        else if (mi >=12) {
            star_rating = 0.5f;
        }

 // star_rating keeps the last value, and it is returned as a float that the caller widens to
 // double for storage.
 return star_rating;
}

    public void method_findids() {
        // Each id belongs to the level_six layout; the grid has rows of 4, 4, 5 and 5 views.
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        iv_11 = findViewById(R.id.imageview611);
        iv_12 = findViewById(R.id.imageview612);           // find all ids of imageviews
        iv_13 = findViewById(R.id.imageview613);
        iv_14 = findViewById(R.id.imageview614);
        iv_21 = findViewById(R.id.imageview621);
        iv_22 = findViewById(R.id.imageview622);
        iv_23 = findViewById(R.id.imageview623);
        iv_24 = findViewById(R.id.imageview624);
        iv_31 = findViewById(R.id.imageview631);
        iv_32 = findViewById(R.id.imageview632);
        iv_33 = findViewById(R.id.imageview633);
        iv_34 = findViewById(R.id.imageview634);
        iv_35 = findViewById(R.id.imageview635);
        iv_41 = findViewById(R.id.imageview641);
        iv_42 = findViewById(R.id.imageview642);
        iv_43 = findViewById(R.id.imageview643);
        iv_44 = findViewById(R.id.imageview644);
        iv_45 = findViewById(R.id.imageview645);

    }

    @Override
    public void onBackPressed() {
        // Setting both flags false freezes the timer: the countdown branch and the count-up branch
        // both skip, so the count holds while the dialog is open.
        hint_boolen=false;
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                running =false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No resumes the count and restores decrement, so a countdown cut short goes on
                // counting down, while Yes clears running so the timer thread ends.
                running =true;
                hint_boolen = true;
                decrement = was_decrement;
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Clearing running ends the timer loop after its current sleep, and removing callbacks
        // drops any pending flip-back, scoring or timer update before the players are released.
        super.onDestroy();
        running =false;
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_finish.release();
        Sound_wrong.release();
        Sound_timeout.release();
    }



    // Call ad on screen method

    private void method_ads_load(final boolean ads_play) {
        // A new interstitial is created on every call and replaces the field, so the listener's
        // show call always refers to the most recent ad.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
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
                if (ads_play){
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
        };
        interstitialAd.setAdListener(interstitialAdListener);

        // Loading is asynchronous; the listener above reports the result, and the ad is shown on
        // load only when ads_play is true.
        interstitialAd.loadAd();
    }
}
