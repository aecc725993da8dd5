/*
 * Runs one memory round on ten cards holding five picture pairs, with the picture set chosen by
 * the stored game pack. onCreate reads the pack and level from shared preferences, shuffles the
 * drawable IDs, tags each card with its index and opens a start dialog. Pressing OK there reveals
 * every face for five seconds and starts a background timer thread whose ticks reach the views
 * through a Handler. method_flip_card records two picks and Method_Score_calculate judges them.
 * When all ten indices are matched, it stores a star rating and the completed level under pack-
 * and level-specific keys, then shows a results dialog. The timer thread and the UI callbacks
 * share running, decrement, hint_boolen, progresStatus and the time limits as plain fields.
 */
package com.VelteVia.PictureMatch.Two_match;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

/**
 * Most fields are reset by method_instalise_values for a replay; iv and imagesarrray are parallel
 * arrays, so card i shows imagesarrray[i].
 */
public class Level_2two extends AppCompatActivity {
    private String pack_name,string_wish;
    private InterstitialAd interstitialAd;
    private  SharedPreferences.Editor editor;
    protected  SharedPreferences  sp;
    /**
     * card_number is 1 while waiting for a first pick and 2 while waiting for a second; first_card
     * and second_card hold drawable IDs, and click_one and click_two hold card indices.
     */
    protected int card_number = 1, first_card, second_card,click_one,click_two;
    protected ImageView[]iv;
    protected TextView tv_mismatch,tv_time;
    /**
     * Drawable IDs, each present twice among ten entries; after shuffling, index i is the face of
     * card i.
     */
    protected Integer[] imagesarrray;
    protected ImageView iv_11,iv_21,iv_22,iv_31,iv_32,iv_33,iv_41,iv_42,iv_43,iv_44;
    private Handler handler;
    protected MediaPlayer Sound,Sound_right,Sound_wrong,Sound_timeout,Sound_finish;
    private String Level;
    private ProgressBar progressBar;
    /**
     * progresStatus starts at 5, counts down to 0 during the preview, then counts up. The normal
     * and hard limits grow by 5 on each match, while the easy limit is never raised.
     */
    private int progresStatus = 5,progressmaxeasy=120,
           progressmaxnormal=20,progressmaxhard=5,rprogressmin = 0,mismatch_count;
    /**
     * running keeps the timer loop alive, decrement marks the countdown phase, and hint_boolen set
     * to false pauses the upward count.
     */
    private boolean running = false,decrement=true,hint_boolen=true;
    /**
     * Indices of matched cards, added two at a time; reaching ten entries ends the round.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<Integer>();
    private  Vibrator vibrator;
    private String  LevelEcheck="Easy", LevelNcheck="Normal", LevelHcheck="Hard";
    /**
     * Compared against the stored "Gamepack" value to pick the picture set and the rating and
     * level keys.
     */
    private JSONArray jsonArray1; private String two_match="Two match",mirror_match="Mirror match";
    private float star_rating = 0.0f;private double Old_rt = 0.0;
    /**
     * False at creation, so the ad loaded in onCreate is fetched but not shown.
     */
    private boolean ads_play = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This preferences file supplies the pack, the level and the "sound" flag, and it receives
        // the ratings and completed-level sets.
        sp = getApplicationContext().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
        pack_name = sp.getString("Gamepack",null);
        setContentView(R.layout.level_two);
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // Both arrays hold five drawable IDs twice each, so every face has exactly one partner.
        if(two_match.equals(pack_name)){
            imagesarrray = new Integer[]{R.drawable.guava,R.drawable.orange,R.drawable.redcherry,
                    R.drawable.pomegranate,R.drawable.strawberry,R.drawable.guava,
                    R.drawable.orange,R.drawable.redcherry,R.drawable.pomegranate,R.drawable.strawberry};
        }
        else if(mirror_match.equals(pack_name)) {
            // Mirror drawables are separate IDs, and matching compares IDs, so a picture pairs
            // only with its identical copy and not with its mirror.
            imagesarrray = new Integer[]{R.drawable.orange,R.drawable.guava,R.drawable.guavamirror,
                    R.drawable.orangemirror,R.drawable.strawberry,R.drawable.orange,
                    R.drawable.guava,R.drawable.guavamirror,R.drawable.orangemirror,R.drawable.strawberry};
        }
        method_findids();
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);
        editor = sp.edit();
        // The "NULL" default matches none of the three level names, so the start dialog's OK would
        // then start no timer and schedule no end to the preview.
        Level = sp.getString("Gamelevel", "NULL");
        method_ads_load(ads_play);
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        handler = new Handler();
        // The order here fixes each card's index; the tag set below is what the click handler uses
        // to look up its face.
        iv = new ImageView[]{iv_11, iv_21, iv_22, iv_31, iv_32,iv_33, iv_41, iv_42,iv_43, iv_44};
        for (int i = 0; i < iv.length; i++) {
            iv[i].setTag(i);
        }
        method_shuffle_image();
        method_tostart_game();
    }


    public void method_shuffle_image() {
        // Arrays.asList is backed by the array, so shuffling the list reorders imagesarrray in
        // place and no copy is needed.
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int i = 0; i < iv.length; i++) {
            final int index = i;
            // On a replay, setOnClickListener replaces the earlier listener, so listeners do not
            // pile up.
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag equals index, because onCreate tagged card i with i.
                    method_flip_card(iv[index], (int) v.getTag());
                }
            });
        }
    }

    /**
     * Builds the non-cancelable start dialog. Its OK button disables the cards, starts the level's
     * timer, reveals every face and then closes the dialog.
     */
    public void method_tostart_game(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialoglayout = inflater.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(dialoglayout);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only the back-key release that was not canceled, so back cannot dismiss
                // the dialog; every other key is passed on.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });
        TextView tvtitle = dialoglayout.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 5 sec to Concentration ");
        TextView tvmessage =dialoglayout.findViewById(R.id.tvmessage);
        tvmessage.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match." +
                "");
        Button ok = dialoglayout.findViewById(R.id.buttonok);
        ok.setText(" Ok ");
        ok.setAllCaps(false);
        // A view's findViewById matches the view itself when the ID is its own, so this sets the
        // listener on ok.
        ok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards stay disabled during the five-second preview, so taps cannot flip them;
                // the level method's delayed task enables them again.
                for (int i = 0; i < iv.length; i++){
                    iv[i].setEnabled(false);
                }
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // Easy shows only the time text, and the progress bar stays hidden.
                if (Level.equals(LevelEcheck)) {
                    tv_time.setVisibility(View.VISIBLE);
                    Method_easygame();
                }
               else if (Level.equals(LevelNcheck)) {
                    progressBar.setVisibility(View.VISIBLE);tv_time.setVisibility(View.VISIBLE);
                    Method_normalgame();
                }
               else if (Level.equals(LevelHcheck)){
                    progressBar.setVisibility(View.VISIBLE);tv_time.setVisibility(View.VISIBLE);
                    Method_hardgame();
                }
                // Reveals every face for the preview; 5000 ms later the level method's delayed
                // task turns them face down.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog.dismiss();
            }
        });
        dialoglayout.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertdialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        TextView levelview = new TextView(this);
        levelview.setText("Level 2-"+Level);
        levelview.setTextColor(getResources().getColor(R.color.white));
        levelview.setPadding(5,0,5,0);
        levelview.setTextSize(20);
        // The item's title is the level name, but its action view shows text such as "Level
        // 2-Easy".
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, 1, Level);
        item.setActionView(levelview);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        switch ( menuItem.getItemId() ){
            // The hint item only shows a toast here.
            case R.id.hint:
                Toast.makeText(Level_2two.this,"Coming soon ..",Toast.LENGTH_SHORT).show();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Ends a hint: it turns unmatched cards face down, enables all ten cards and lets the timer
     * count up again.
     */
    public void Method_hint_backcall(){
        for (int i = 0; i < iv.length; i++)
        {
            if (!clickedimages_save.contains(i)) {
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);
        }
        hint_boolen = true;
    }

    /**
     * Clearing hint_boolen stops the upward count, because the timer loops increment only while it
     * is true; the faces are then shown with every card disabled.
     */
    public void Method_hint(){
        hint_boolen = false;
        for (int i = 0; i < iv.length; i++)
        {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }

    /**
     * Easy timer: the thread counts down from 5 to 0 and then up by one each second, and it never
     * triggers a timeout; the text shows the count over 0.
     */
    private void Method_easygame() {
        new Thread(new Runnable() {
            public void run() {
                running = true;
                // The loop stops when running is cleared or when the count reaches progressmaxeasy
                // (120); easy opens no timeout dialog.
                while (running && progresStatus<progressmaxeasy) {
                    // Countdown phase: from 5, five ticks give 4, 3, 2, 1, 0, and reaching 0
                    // switches decrement off for good until a reset.
                    if (decrement && progresStatus>rprogressmin) {
                        progresStatus--;
                        if (progresStatus==rprogressmin){
                            decrement = false; }
                    } else if (hint_boolen && progresStatus <= progressmaxeasy) {
                        progresStatus++;
                    }
                    // Views may only be touched on the main thread, so each update is posted
                    // through the Handler created there.
                    handler.post(new Runnable() {
                        @Override
                        public void run(){
                            tv_time.setText("Time : " + progresStatus + "/" + 0);
                        }
                    });
                    // One tick a second; an interrupt is only logged and the loop continues.
                    try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
                }
            }
        }).start();
        // Ends the preview after five seconds by turning all cards face down and enabling them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < iv.length; i++)
                {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        },5000);
    }

    /**
     * Normal timer: the same countdown then count-up, with a limit that starts at 20 and opens the
     * timeout dialog when reached.
     */
    private void Method_normalgame() {
        new Thread(new Runnable() {
            public void run() {
                running = true;
                // progressmaxnormal is read on each pass, so the 5 seconds added on a match extend
                // the running loop.
                while (running && progresStatus<progressmaxnormal) {
                    if (decrement && progresStatus>rprogressmin) {
                        progresStatus--;
                        if (progresStatus==rprogressmin){
                            decrement = false; }
                    } else if (hint_boolen && progresStatus <= progressmaxnormal) {
                        progresStatus++;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run(){
                            // Red while the countdown runs below 5 or when fewer than 5 seconds
                            // remain; for example, with a limit of 20 and a count of 16, 4 remain,
                            // so the bar is red.
                            int reminderroundtime = progressmaxnormal - progresStatus;
                            if ((decrement && progresStatus < 5) || reminderroundtime < 5)
                            {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED,
                                        android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE,
                                        android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            // The max is set on every tick because the limit grows on matches.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            // This check runs on the main thread; clearing running stops the
                            // worker, which also leaves its loop once the count reaches the limit.
                            if (progresStatus >= progressmaxnormal) {
                                running = false;
                                method_timeout();
                            }
                        }
                    });
                    try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
                }
            }
        }).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < iv.length; i++)
                {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        },5000);
    }

    /**
     * Hard timer: the same scheme with a limit that starts at 5, so after the preview the player
     * has 5 seconds plus 5 per match.
     */
    private void Method_hardgame() {
        new Thread(new Runnable() {
            public void run() {
                running = true;
                // Here the loop also continues while the count equals the limit; it ends when the
                // posted check clears running or when the count passes the limit.
                while (running &&  progresStatus <= progressmaxhard) {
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
                            int reminderroundtime = progressmaxhard - progresStatus;
                            // With the starting limit of 5, fewer than 5 remain whenever the count
                            // is above 0, so the bar stays red; after two matches the limit is 15,
                            // and at a count of 8, 7 remain and the bar turns white.
                            if ((decrement && progresStatus < 5) || reminderroundtime < 5) {
                                progressBar.getProgressDrawable().setColorFilter(Color.RED,
                                        android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE,
                                        android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : " + progresStatus + "/" + progressBar.getMax());
                            if (progresStatus >= progressmaxhard) {
                                running = false;
                                method_timeout();
                            }
                        }});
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
                    for (int i = 0; i < iv.length; i++)
                    {
                        iv[i].setEnabled(true);
                        iv[i].setImageResource(R.drawable.image_shape);
                    }
                }
            },5000);
    }


    /**
     * Plays the timeout sound and shows a non-cancelable dialog. Yes resets and restarts this
     * level, and No returns to MainActivity.
     */
    public void method_timeout(){
        // A true "sound" flag silences sounds, and the default false plays them.
        if(!sp.getBoolean("sound",false)) {
            Sound_timeout.start();
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialoglayout = inflater.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(dialoglayout);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });
        TextView tvtitle = dialoglayout.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" ! TIME OUT ! ");
        TextView tvmessage = dialoglayout.findViewById(R.id.tvmessage);
        tvmessage.setText("Do you want play again ");
        Button yes = dialoglayout.findViewById(R.id.buttonok);
        yes.setAllCaps(false);
        yes.setText(" Yes ");
        yes.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: values are reset and the cards reshuffled before the start
                // dialog, so the new timer thread begins from a count of 5.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        Button no = dialoglayout.findViewById(R.id.buttonclose);
        no.setAllCaps(false);
        no.setText(" No ");
        dialoglayout.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting MainActivity removes this level from the back stack.
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Restores the starting timer values and limits, clears matches and waits for a first pick;
     * running is set again by the next timer thread, and hint_boolen is left as it is.
     */
    public void method_instalise_values(){
        decrement=true;progresStatus=5;progressmaxeasy=120;
        progressmaxnormal=20;progressmaxhard=5;mismatch_count=0;
        clickedimages_save.clear();
        card_number=1;
    }

    /**
     * The click_one parameter shadows the field, which is reached as this.click_one. A first pick
     * records its drawable ID and index; a second pick on a different card freezes the board and
     * schedules judging.
     */
    public void method_flip_card(ImageView iv, int click_one) {
        iv.setImageResource(imagesarrray[click_one] );
            if (card_number == 1)
            {
                first_card=imagesarrray[click_one];
                card_number=2;
                this.click_one=click_one;
                // The first card stays enabled, so tapping it again arrives as a second pick with
                // the same index.
                iv.setEnabled(true);
            }
            else if (card_number == 2)
            {
                second_card=imagesarrray[click_one];
                this.click_two = click_one;
                // Tapping the same card twice does not count as a pair: card_number stays 2 and
                // the game keeps waiting for another card.
                if (this.click_one == this.click_two){
                    card_number=2;
                    iv.setEnabled(true);
                }
                if (this.click_one != this.click_two)
                {
                    card_number=1;
                    // All ten cards are disabled so no third card can flip while the pair is
                    // judged; Method_Score_calculate enables the unmatched ones again.
                    iv_11.setEnabled(false);
                    iv_21.setEnabled(false);
                    iv_22.setEnabled(false);
                    iv_31.setEnabled(false);
                    iv_32.setEnabled(false);
                    iv_33.setEnabled(false);
                    iv_41.setEnabled(false);
                    iv_42.setEnabled(false);
                    iv_43.setEnabled(false);
                    iv_44.setEnabled(false);
                    // The 100 ms delay lets the second face appear before the pair is judged.
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run() {
                            Method_Score_calculate();
                        }
                    }, 100);
                }
            }
    }

    /**
     * Judges the current pair by comparing drawable IDs. A match extends the time limits, records
     * both indices and, once all ten are recorded, saves the rating and completed level and shows
     * the results. A mismatch raises the count and turns unmatched cards face down.
     */
    private void Method_Score_calculate()
    {
        if (first_card == second_card)
        {
          // Each match adds 5 seconds to the normal and hard limits, which the running timer
          // thread reads on its next pass.
          progressmaxnormal = progressmaxnormal + 5;
          progressmaxhard = progressmaxhard + 5;
            if(!sp.getBoolean("sound",false)) {
                Sound_right.start();
            }
            // Only the first index is checked before both indices are added.
            if (!clickedimages_save.contains(click_one))
            {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // Ten recorded indices means all five pairs are found.
            if (clickedimages_save.size() == imagesarrray.length)
            {
                // Stopping the timer freezes progresStatus, so the results show the finish time.
                running=false;
                if (Level.equals(LevelEcheck)){
                    if(two_match.equals(pack_name)){
                        try {
                            // The rating is kept as a JSON array string. The loop reads element 1
                            // as the earlier rating; with only one element, getDouble(1) throws,
                            // the catch absorbs it and Old_rt keeps its value. For example,
                            // "[3.0,2.5]" gives 2.5.
                            jsonArray1 = new JSONArray(sp.getString("2MErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                Old_rt = jsonArray1.getDouble(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rt = rating_values(mismatch_count);
                        // Saves when no earlier rating was found or the new one is higher; for
                        // example, Old_rt 2.0 and 3 mismatches give rt 3.0, which replaces it.
                        if (Old_rt==0 || Old_rt < rt) {
                            ArrayList<Double> doubles = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                try {
                                    doubles.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // With no earlier rating, rt is appended, so "[3.0]" becomes "[3.0,
                            // 2.5]"; ArrayList.toString writes a form that JSONArray parses back.
                            if (Old_rt==0) {
                                doubles.add(rt);
                            } else
                            {
                                // Otherwise the earlier value at index 1 is overwritten.
                                doubles.set(1, rt);
                            }
                            editor.putString("2MErating", doubles.toString());
                            editor.commit();
                        }

                        // The set from getStringSet is copied before it is changed, and "2" marks
                        // this level as done for the easy two-match pack.
                        Set CompletedLevelsset = new HashSet(sp.getStringSet("2MElevel", new HashSet()));
                        CompletedLevelsset.add("2");
                        editor.putStringSet("2MElevel", CompletedLevelsset);
                        editor.commit();
                        Method_rating_dialog();
                    }
                    else if(mirror_match.equals(pack_name)){
                        try {
                            // Same steps as the easy two-match branch, using the MMErating and
                            // MMElevel keys for the mirror pack.
                            jsonArray1 = new JSONArray(sp.getString("MMErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                Old_rt = jsonArray1.getDouble(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rt = rating_values(mismatch_count);
                        if (Old_rt==0 || Old_rt < rt) {
                            ArrayList<Double> doubles = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                try {
                                    doubles.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt==0) {
                                doubles.add(rt);
                            } else
                            {
                                doubles.set(1, rt);
                            }
                            editor.putString("MMErating", doubles.toString());
                            editor.commit();
                        }

                        Set CompletedLevelsset = new HashSet(sp.getStringSet("MMElevel", new HashSet()));
                        CompletedLevelsset.add("2");
                        editor.putStringSet("MMElevel", CompletedLevelsset);
                        editor.commit();
                        Method_rating_dialog();
                    }
                }
               else if (Level.equals(LevelNcheck)){
                    if(two_match.equals(pack_name)){
                        try {
                            // Normal level, two-match pack: same save steps with the 2MNrating and
                            // 2MNlevel keys.
                            jsonArray1 = new JSONArray(sp.getString("2MNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                Old_rt = jsonArray1.getDouble(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rt = rating_values(mismatch_count);
                        if (Old_rt==0 || Old_rt < rt) {
                            ArrayList<Double> doubles = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                try {
                                    doubles.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt==0) {
                                doubles.add(rt);
                            } else
                            {
                                doubles.set(1, rt);
                            }
                            editor.putString("2MNrating", doubles.toString());
                            editor.commit();
                        }

                        Set CompletedLevelsset = new HashSet(sp.getStringSet("2MNlevel", new HashSet()));
                        CompletedLevelsset.add("2");
                        editor.putStringSet("2MNlevel", CompletedLevelsset);
                        editor.commit();
                        Method_rating_dialog();
                    }
                    else if(mirror_match.equals(pack_name)){
                        try {
                            // Normal level, mirror pack: same steps with the MMNrating and
                            // MMNlevel keys.
                            jsonArray1 = new JSONArray(sp.getString("MMNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                Old_rt = jsonArray1.getDouble(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rt = rating_values(mismatch_count);
                        if (Old_rt==0 || Old_rt < rt) {
                            ArrayList<Double> doubles = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                try {
                                    doubles.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt==0) {
                                doubles.add(rt);
                            } else
                            {
                                doubles.set(1, rt);
                            }
                            editor.putString("MMNrating", doubles.toString());
                            editor.commit();
                        }

                        Set CompletedLevelsset = new HashSet(sp.getStringSet("MMNlevel", new HashSet()));
                        CompletedLevelsset.add("2");
                        editor.putStringSet("MMNlevel", CompletedLevelsset);
                        editor.commit();
                        Method_rating_dialog();
                    }
                }
                else if (Level.equals(LevelHcheck)){
                    if(two_match.equals(pack_name)){
                        try {
                            // Hard level, two-match pack: same steps with the 2MHrating and
                            // 2MHlevel keys.
                            jsonArray1 = new JSONArray(sp.getString("2MHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                Old_rt = jsonArray1.getDouble(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rt = rating_values(mismatch_count);
                        if (Old_rt==0 || Old_rt < rt) {
                            ArrayList<Double> doubles = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                try {
                                    doubles.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt==0) {
                                doubles.add(rt);
                            } else
                            {
                                doubles.set(1, rt);
                            }
                            editor.putString("2MHrating", doubles.toString());
                            editor.commit();
                        }

                        Set CompletedLevelsset = new HashSet(sp.getStringSet("2MHlevel", new HashSet()));
                        CompletedLevelsset.add("2");
                        editor.putStringSet("2MHlevel", CompletedLevelsset);
                        editor.commit();
                        Method_rating_dialog();
                    }
                    else if(mirror_match.equals(pack_name)){
                        try {
                            // Hard level, mirror pack: same steps with the MMHrating and MMHlevel
                            // keys.
                            jsonArray1 = new JSONArray(sp.getString("MMHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                Old_rt = jsonArray1.getDouble(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rt = rating_values(mismatch_count);
                        if (Old_rt==0 || Old_rt < rt) {
                            ArrayList<Double> doubles = new ArrayList<Double>();
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {
                                try {
                                    doubles.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt==0) {
                                doubles.add(rt);
                            } else
                            {
                                doubles.set(1, rt);
                            }
                            editor.putString("MMHrating", doubles.toString());
                            editor.commit();
                        }

                        Set CompletedLevelsset = new HashSet(sp.getStringSet("MMHlevel", new HashSet()));
                        CompletedLevelsset.add("2");
                        editor.putStringSet("MMHlevel", CompletedLevelsset);
                        editor.commit();
                        Method_rating_dialog();
                    }
                }
            }
        }
        else
        {
            if(!sp.getBoolean("sound",false)) {
                Sound_wrong.start();
            }
            // The mismatch count feeds both the rating stars and the message in the results.
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Only unmatched cards are turned face down, so found pairs stay visible.
            for (int i = 0; i < iv.length; i++) {
                if (!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // Runs after both outcomes and re-enables every card not yet matched.
        for (int i = 0; i < iv.length; i++)
        {
            if (!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);
            }
        }
    }


    /**
     * Runs once the round is won. It loads an ad that shows as soon as it is ready, plays the
     * finish sound unless muted, vibrates for 250 ms and shows the results dialog with next,
     * replay and home actions.
     */
    private void Method_rating_dialog()
    {
        ads_play = true;
        method_ads_load(ads_play);
        if(!sp.getBoolean("sound",false)) {
            Sound_finish.start();
        }
        // VibrationEffect exists only from API 26; older devices use the long-duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogview = inflater.inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setView(dialogview);
        alert.setCancelable(false);
        // A transparent window background lets the dialog layout's own shape show.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });
        TextView tvwish = dialogview.findViewById(R.id.tvwish);
        tvwish.setText(method_wish(mismatch_count));
        RatingBar ratingBar = dialogview.findViewById(R.id.ratingbar);
        // The stars and the message both come from mismatch_count; for example, 4 mismatches give
        // 2.5 stars and "! Fantastic !".
        ratingBar.setRating(rating_values(mismatch_count));
        TextView onscreen_level = dialogview.findViewById(R.id.tvlevel);
        // The timer counted down to 0 before counting up, so this is the number of seconds since
        // the preview ended.
        onscreen_level.setText(" Level 2 Completed. \nwith in "+progresStatus+" sec.");
        TextView tvmismdisp = dialogview.findViewById(R.id.tvmismatchdisp);
        tvmismdisp.setText("Mismatch count : "+String.valueOf(mismatch_count));
        dialogview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves on to Level_2three and finishes this level.
                startActivity(new Intent(Level_2two.this, Level_2three.class));
                alert.dismiss();
                finish();
            }
        });
        dialogview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same replay sequence as the timeout dialog's Yes button.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alert.dismiss();
            }
        });
        dialogview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_2two.this,MainActivity.class));
                alert.dismiss();
                finish();
            }
        });
        alert.show();
    }

    /**
     * Maps a mismatch count to a message: 0 to 1 "Outstanding", 2 "Brilliant", 3 "Marvelous", 4
     * "Fantastic", 5 to 6 "Genius", 7 to 8 "Tremendous", 9 to 10 "Keep it up", 11 to 12 "Superb",
     * and 13 or more "Well Done". Negative counts fall into the first branch.
     */
    public String method_wish(int  wish){
        if(wish<=1){
            string_wish = "! Outstanding !";
        }
        else if(wish<=2){
            string_wish = "! Brilliant !";
        }
        else if(wish<=3){
            string_wish = "! Marvelous !";
        }
        else if(wish<=4){
            string_wish = "! Fantastic !";
        }
        else if(wish<=6){
            string_wish = "! Genius !";
        }
        else if(wish<=8){
            string_wish = "! Tremendous !";
        }
        else if(wish<=10){
            string_wish = "! Keep it up !";
        }
        else if(wish<=12){
            string_wish = "! Superb !";
        }
        else if(wish>=13){
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * Maps a mismatch count to stars in half-star steps: 0 to 3 give 3.0, 4 to 5 give 2.5, 6 to 7
     * give 2.0, 8 to 9 give 1.5, 10 to 11 give 1.0, and 12 or more give 0.5. The result is also
     * kept in star_rating.
     */
    public float rating_values(int wish){
        if(wish<=3){
            star_rating = 3.0F;
        }
        else if(wish<=5){
            star_rating = 2.5F;
        }
        else if(wish<=7){
            star_rating = 2.0F;
        }
        else if(wish<=9){
            star_rating = 1.5F;
        }
        else if(wish<=11){
            star_rating = 1.0F;
        }
        else if(wish>=12){
            star_rating = 0.5F;
        }
        return star_rating;
    }

    /**
     * Must run after setContentView, because the lookups search the inflated layout.
     */
    public void method_findids(){
        progressBar =findViewById(R.id.progressBar);
        tv_time =findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        iv_11 = findViewById(R.id.imageview11);
        iv_21 = findViewById(R.id.imageview21);
        iv_22 = findViewById(R.id.imageview22);
        iv_31 = findViewById(R.id.imageview31);
        iv_32 = findViewById(R.id.imageview32);
        iv_33 = findViewById(R.id.imageview33);
        iv_41 = findViewById(R.id.imageview41);
        iv_42 = findViewById(R.id.imageview42);
        iv_43 = findViewById(R.id.imageview43);
        iv_44 = findViewById(R.id.imageview44);
    }

    @Override
    public void onBackPressed() {
        // Freezes the clock while the dialog is open: it neither counts down nor up. Choosing No
        // restores decrement, so a back press during the preview leaves the countdown running
        // down.
        hint_boolen=false;
        // Keeps the phase so that No can restore it.
        final boolean was_decrement = decrement;
        decrement=false;
        AlertDialog.Builder alertexit = new AlertDialog.Builder(this);
        alertexit.setTitle("EXIT ?");
        alertexit.setMessage("Are you sure you want to quit the Game");
        alertexit.setCancelable(false);
        alertexit.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stops the timer thread before leaving the level.
                running = false;
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                finish();
            }
        });
        alertexit.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Lets the timer loop continue and count up again, as long as its thread is still
                // running.
                running=true;
                hint_boolen=true;
                decrement=was_decrement;
                dialog.cancel();
            }
        });
        alertexit.create().show();
    }

    /**
     * Stops the timer loop and clears every pending Handler post, including the preview end, tick
     * updates and a scheduled judging, then releases the four players created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;
        // A null token removes all callbacks and messages queued on this Handler.
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }

    /**
     * Creates a new interstitial ad on each call and starts loading it; the listener logs each
     * event and shows the ad once loaded only when ads_switch is true.
     */
    private void method_ads_load(final boolean ads_switch){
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
                // Show the ad
                if(ads_switch){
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
