/*
 * Runs one level of a picture memory game on 18 face-down tiles and records the result in shared
 * preferences. onCreate picks the picture set from the stored pack, shuffles it and shows a start
 * dialog. That dialog's Ok button reveals all pictures and starts a background clock thread chosen
 * by the stored difficulty, which hides them again after five seconds. Taps go through
 * method_flip_card, which pairs two taps and hands them to Method_Score_calculate on the main
 * thread: matches extend the Normal and Hard time limits, and mismatches are counted. Clearing all
 * tiles saves a star rating and opens a dialog to go on, replay or go home, while running out of
 * time offers a replay. The clock thread and the UI share progresStatus, running, decrement and
 * hint_boolen.
 */
package com.VelteVia.PictureMatch.Two_match;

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
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An activity in which each instance holds one play of the level; replays reuse the same instance
 * through method_instalise_values rather than restarting it.
 */
public class Level_2six extends AppCompatActivity{
    /**
     * Picture resource ids, one per tile; after shuffling, entry k is the picture behind the tile
     * whose tag is k. In both packs each id appears exactly twice, so the 18 entries form nine
     * pairs.
     */
    protected Integer[] imagesarrray;
    /**
     * The 18 tiles in four rows of 4, 4, 5 and 5, filled by method_findids.
     */
    protected  ImageView iv_11,iv_12,iv_13,iv_14,iv_21,iv_22,iv_23,iv_24,iv_31,iv_32,iv_33,iv_34,iv_35,
            iv_41,iv_42,iv_43,iv_44,iv_45;
    /**
     * The same tiles in row order; a tile's position in this array is also its tag and its index
     * into imagesarrray.
     */
    protected ImageView[] iv;
    protected TextView tv_time,tv_mismatch;
    /**
     * The four effect players are created in onCreate and released in onDestroy; each one plays
     * only while the "sound" preference is false.
     */
    protected MediaPlayer Sound,Sound_wrong,Sound_right,Sound_timeout,Sound_finish;
    /**
     * Preferences file "picturematch", which supplies the pack, the difficulty and the sound
     * setting and stores ratings and cleared levels.
     */
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * 1 while waiting for the first tap of a pair, 2 while waiting for the second.
     */
    protected int card_number = 1;
    /**
     * click_one and click_two are the tile indices of the current pair; first_card and second_card
     * are the picture resource ids behind them, which Method_Score_calculate compares.
     */
    protected int  click_one,click_two,first_card,second_card;
    /**
     * progresStatus is the clock in seconds: it starts at 5, counts down to rprogressmin (0)
     * during the reveal, then counts up. The Normal and Hard limits grow by 5 per match;
     * mismatch_count feeds the rating and the wish text.
     */
    private int progresStatus=5,progressmaxeasy = 120,progressmaxnormal=20,progressmaxhard= 10,
            rprogressmin = 0,mismatch_count;
    private  ProgressBar progressBar;
    private Handler handler;
    /**
     * Flags shared with the clock thread: running keeps its loop alive, decrement marks the
     * opening countdown, and hint_boolen must be true for the clock to count up.
     */
    private boolean running = false,decrement=true,hint_boolen = true;
    private String Level,pack_name;
    /**
     * Indices of tiles already matched, added two at a time; tiles listed here stay face up and
     * are not re-enabled.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<Integer>();
    private  JSONArray jsonArray1;
    /**
     * Strings compared with the stored difficulty and pack names to choose the timer mode, the
     * picture set and the preference keys.
     */
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard",string_wish,
            two_match = "Two match", mirror_match = "Mirror match";
    /**
     * Holds the last result of rating_values, in half-star steps from 0.5 to 3.0.
     */
    private float star_rating = 0;
    /**
     * Best rating read back from preferences; 0.00 means none was read, and then the new rating is
     * appended instead of replacing one.
     */
    private double Old_rt = 0.00;
    private  Vibrator vibrator;
    private boolean ads_play = false;

    /**
     * Order matters: the picture array and the tile views must exist before method_shuffle_image
     * shuffles and wires them. The players and the handler must exist before the start dialog's Ok
     * button starts a mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        pack_name = sp.getString("Gamepack", null);
        setContentView(R.layout.level_six);

        // Used for a short buzz when the level is cleared.
        vibrator=(Vibrator) this.getSystemService(VIBRATOR_SERVICE);

        if (two_match.equals(pack_name)){
            imagesarrray = new Integer[]{R.drawable.bouquet,R.drawable.camomile,R.drawable.dandelion,R.drawable.lotus,R.drawable.orangeflower,R.drawable.pkflower,R.drawable.redbouquet,R.drawable.redrose,R.drawable.tulip,
                    R.drawable.bouquet,R.drawable.camomile,R.drawable.dandelion,R.drawable.lotus,R.drawable.orangeflower,R.drawable.pkflower,R.drawable.redbouquet,R.drawable.redrose,R.drawable.tulip};
        }else if(mirror_match.equals(pack_name)){
            // In the mirror pack a pair is still two equal resource ids, so a mirrored picture
            // pairs with its mirrored copy, not with the original.
            imagesarrray = new Integer[]{R.drawable.bouquet,R.drawable.pkflower,R.drawable.redrose,R.drawable.tulip,R.drawable.orangeflower,
                    R.drawable.bouquet,R.drawable.pkflower,R.drawable.redrose,R.drawable.tulip,R.drawable.orangeflower,
                    R.drawable.bouquetmirror,R.drawable.pkflowermirror,R.drawable.redrosemirror,R.drawable.tulipmirror,R.drawable.bouquetmirror,
                    R.drawable.pkflowermirror,R.drawable.redrosemirror,R.drawable.tulipmirror};
        }

        method_findids();
        // The bar and the timer stay hidden until the start dialog starts a mode; Easy later shows
        // only the timer text.
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);

        // The editor is kept for the writes in Method_Score_calculate.
        editor = sp.edit();
        // Difficulty name, or "NULL" if none was stored; it must equal one of the three check
        // strings for a clock to start.
        Level = sp.getString("Gamelevel","NULL");
        // Loads an interstitial without showing it, because the show flag is still false here.
        method_ads_load(ads_play);

        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this,R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this,R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        // Posts to the main thread; the clock threads use it for every UI update.
        handler = new Handler();

        // The row order here fixes each tile's index.
        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_14,
                iv_21, iv_22, iv_23, iv_24,
                iv_31,iv_32,iv_33,iv_34,iv_35,
                iv_41,iv_42,iv_43,iv_44,iv_45,
        };
        // Tags are set once. Click handlers read them back to find the picture index, so a tag
        // must equal the tile's array position.
        for (int k = 0; k < iv.length; k++) {
            iv[k].setTag(k);
        }
        // Shuffles first so the start dialog reveals the shuffled layout.
        method_shuffle_image();
        method_tostart_game();
    }

    /**
     * Shuffles the pictures in place and attaches a click listener to every tile, replacing any
     * listener from an earlier round.
     */
    public void method_shuffle_image(){
        // Arrays.asList wraps imagesarrray without copying, so shuffling the list reorders the
        // array itself. Tags are not touched, so tile k now shows whatever picture lands at index
        // k.
        Collections.shuffle(Arrays.asList(imagesarrray));

        for (int i = 0; i < iv.length; i++) {
            // A final copy of i, so each listener refers to its own tile.
            final int m = i;
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    method_flip_card(iv[m], (int) v.getTag());
                }
            });
        }
    }
    /**
     * Shows the non-cancelable intro dialog. Its Ok button starts one round of play, so every
     * round, first or replay, goes through here.
     */
    public void method_tostart_game(){
        LayoutInflater inflater = LayoutInflater.from(Level_2six.this);
        final View v = inflater.inflate(R.layout.custam_alertdialogbox, null);

        // Built with create() so the button handler can dismiss this dialog itself.
        final AlertDialog alertDialog = new AlertDialog.Builder(Level_2six.this).create();
        alertDialog.setView(v);
        alertDialog.setCancelable(false);

        // Consumes a Back key release, so the dialog can only be left through Ok.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        TextView tvtitle =v.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 5 sec to Concentration ");

        TextView tvmesg =v.findViewById(R.id.tvmessage);
        tvmesg.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button buttonOk =v.findViewById(R.id.buttonok);
        buttonOk.setText(" Ok ");
        buttonOk.setAllCaps(false);
        buttonOk.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiles stay disabled during the five-second reveal; the mode method's delayed
                // task turns them face down and enables them.
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(false);
                }
                tv_mismatch.setText(" Mismatch : "+mismatch_count);
                // Easy shows only the timer text; Normal and Hard also show the bar.
                if(Level.equals(LevelEcheck)) {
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
                // Reveals every picture face up for memorizing.
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setImageResource(imagesarrray[k]);
                }
                alertDialog.dismiss();
            }
        });
        // The close button is hidden, so Ok is the only way on.
        v.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertDialog.show();
    }

    /**
     * Adds a text item showing "Level 6-" plus the difficulty, kept in the action bar next to the
     * inflated menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu,menu);

        TextView tvtext = new TextView(this);
        tvtext.setText("Level 6-"+Level);
        tvtext.setTextColor(getResources().getColor(R.color.white));
        tvtext.setPadding(5, 0, 5, 0);
        tvtext.setTextSize(20);

        MenuItem menuText = menu.add(Menu.NONE, Menu.NONE, 1, Level);
        menuText.setActionView(tvtext);
        menuText.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }
    /**
     * Only the hint item is handled here, and it just shows a toast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.hint) {
            Toast.makeText(this, "Coming soon .."
                    , Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Turns unmatched tiles face down again and sets hint_boolen, so the clock counts up again
     * after Method_hint.
     */
    public void Method_hint_backcall(){
        for (int m = 0; m < iv.length; m++) {
            if (!clickedimages_save.contains(m)) {
                iv[m].setImageResource(R.drawable.image_shape);
            }
            iv[m].setEnabled(true);
        }
        hint_boolen = true;
    }
    /**
     * Shows every picture and disables all tiles; clearing hint_boolen stops the clock from
     * counting up while the pictures are shown.
     */
    public void Method_hint(){
        hint_boolen = false;
        for (int m = 0; m < iv.length; m++) {
            iv[m].setImageResource(imagesarrray[m]);
            iv[m].setEnabled(false);
        }
    }
    /**
     * Easy has no limit and no timeout: the clock thread counts down from 5 to 0, then counts up
     * once a second until running is cleared or progress reaches progressmaxeasy (120).
     */
    private void Method_easygame(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set on the clock thread itself. The loop reads running, decrement and
                // hint_boolen, which the main thread changes on completion, back press and
                // timeout.
                running = true;
                while (running && progresStatus < progressmaxeasy ) {
                    // Countdown phase: from 5 it ticks 4, 3, 2, 1, 0 over five seconds, then
                    // decrement turns false and the clock counts up from 0, so the count-up starts
                    // about when the 5000 ms task hides the pictures.
                    if(decrement && progresStatus > rprogressmin ){
                        progresStatus--;
                        if (progresStatus == rprogressmin){
                            decrement = false;
                        }

                    }else if(hint_boolen && progresStatus <= progressmaxeasy ){
                        progresStatus ++;
                    }

                    // Views may only be changed on the main thread, so each update is posted
                    // through handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Easy's text shows the elapsed seconds over a fixed 0.
                            tv_time.setText("Time : "+progresStatus+"/"+ "0");

                        }
                    });
                    try {
                        // One tick per second; an interrupt is only logged and the loop goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
        // After 5000 ms on the main thread, turns every tile face down and enables it, which ends
        // the reveal.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }
    /**
     * Same clock as Easy, but with a limit that starts at 20 and grows by 5 per match; reaching
     * the limit ends the round through method_timeout.
     */
    private void Method_normalgame(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                // The limit is read fresh on each test, so a match that raises progressmaxnormal
                // lets the loop go on.
                while (running && progresStatus < progressmaxnormal ) {
                    if(decrement && progresStatus > rprogressmin ){
                        progresStatus--;
                        if (progresStatus == rprogressmin){
                            decrement = false;
                        }

                    }else if(hint_boolen && progresStatus <= progressmaxnormal ){
                        progresStatus ++;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The limit is read on each tick, so a match that raises it shows up
                            // in the colour and the text at once.
                            int time_left = progressmaxnormal - progresStatus;
                            // Red marks the last seconds of the opening countdown, or fewer than 5
                            // seconds left. For example, limit 20 and progress 16 give time_left 4,
                            // which turns the bar red.
                            if ((decrement && progresStatus < 5)|| time_left < 5 ){
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            }else{
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            }

                            // The max is set on every tick because matches raise the limit while
                            // the round runs.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : "+progresStatus+"/"+progressBar.getMax());

                            // Checked on the main thread, where the dialog must be created;
                            // running is cleared first so the clock thread stops.
                            if(progresStatus >= progressmaxnormal) {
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
        });

        thread.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);

    }
    /**
     * Like Normal, but with a starting limit of 10; method_timeout is called from the posted
     * update once progress reaches the limit.
     */
    private void Method_hardgame(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                while (running && progresStatus <= progressmaxhard ) {
                    if(decrement && progresStatus > rprogressmin ){
                        progresStatus--;
                        if (progresStatus == rprogressmin){
                            decrement = false;
                        }

                    }else if(hint_boolen && progresStatus <= progressmaxhard ){
                        progresStatus ++;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // As in Normal, the bar turns red with fewer than 5 seconds left. For
                            // example, limit 10 and progress 6 give time_left 4.
                            int time_left = progressmaxhard - progresStatus;
                            if ((decrement && progresStatus < 5)|| time_left < 5){
                                progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                            }else{
                                progressBar.getProgressDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                            }

                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);
                            tv_time.setText("Time : "+progresStatus+"/"+progressBar.getMax());

                            // Clearing running ends the clock thread's loop at its next test.
                            if(progresStatus >= progressmaxhard) {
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
        });

        thread.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);
                    iv[k].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);

    }
    /**
     * Runs on the main thread from a Normal or Hard tick. Yes replays in this activity; No returns
     * to MainActivity and finishes this one.
     */
    public void method_timeout() {
        // A true "sound" preference mutes the effects; every effect in this class checks it the
        // same way.
        if(!sp.getBoolean("sound",false)) {
            Sound_timeout.start();
        }

        LayoutInflater inflater = LayoutInflater.from(Level_2six.this);
        final View v = inflater.inflate(R.layout.custam_alertdialogbox, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(Level_2six.this).create();
        alertDialog.setView(v);
        alertDialog.setCancelable(false);

        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        TextView tvtitle =v.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" ! TIME OUT ! ");

        TextView tvmesg =v.findViewById(R.id.tvmessage);
        tvmesg.setText("Do you want play again ");

        Button buttonOk =v.findViewById(R.id.buttonok);
        buttonOk.setAllCaps(false);
        buttonOk.setText(" Yes ");
        buttonOk.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: values are reset before reshuffling and before
                // method_tostart_game starts a new clock thread, which would otherwise begin at
                // the old progress and limits.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertDialog.dismiss();
            }
        });

        Button buttoncancle =v.findViewById(R.id.buttonclose);
        buttoncancle.setAllCaps(false);
        buttoncancle.setText(" No ");
        v.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after startActivity leaves MainActivity on screen; onDestroy then
                // releases the players.
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog.show();

    }
    /**
     * Resets state for a replay. Replays start with limits of 20 (Normal) and 10 (Hard), the same
     * field initial values used on first start. card_number goes back to 1; hint_boolen is left
     * as it is.
     */
    public void method_instalise_values(){
        decrement = true;
        card_number = 1;
        progresStatus = 5;
        progressmaxeasy = 120;
        progressmaxnormal = 20;
        progressmaxhard = 10;
        mismatch_count = 0;
        clickedimages_save.clear();
    }
    /**
     * Tap handler that shows the tapped picture and tracks the pair. A second tap on the same tile
     * changes nothing, since card_number stays 2. A second tap on a different tile disables all
     * tiles and scores the pair through handler 100 ms later.
     */
    public void method_flip_card(final ImageView iv, final int id){
        iv.setImageResource(imagesarrray[id]);
        if(card_number == 1 ){
            // Stores the resource id, not the tile index, so equal pictures on different tiles
            // compare equal.
            first_card = imagesarrray[id] ;
            card_number = 2;
            click_one = id;
            // The first tile stays enabled; tapping it again lands in the click_one == click_two
            // branch.
            iv.setEnabled(true);
        }else if (card_number == 2){
            second_card = imagesarrray[id];
            click_two = id;
            if (click_one == click_two){
                card_number = 2;
                iv.setEnabled(true);
            } else if (click_one != click_two){
                // Back to waiting for a first card. All 18 tiles are disabled, so no third tap can
                // start a new pair before scoring re-enables the unmatched ones.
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
                iv_35.setEnabled(false);
                iv_41.setEnabled(false);
                iv_42.setEnabled(false);
                iv_43.setEnabled(false);
                iv_44.setEnabled(false);
                iv_45.setEnabled(false);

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
     * Scores the pair stored by method_flip_card. A match adds 5 seconds to both the Normal and
     * Hard limits whatever the difficulty, so a Normal limit of 20 reaches 35 after three matches.
     * A mismatch is counted and hides every unmatched tile. When all 18 indices are matched, it
     * stops the clock, saves the rating under keys chosen by difficulty and pack, and opens the
     * rating dialog.
     */
    private void Method_Score_calculate(){
        if (first_card == second_card){
            progressmaxnormal = progressmaxnormal + 5;
            progressmaxhard = progressmaxhard + 5;

            if(!sp.getBoolean("sound",false)) {
                Sound_right.start();
            }
            // Only the first index is tested because both indices of a pair are always added
            // together. This keeps each index in the list once.
            if(!clickedimages_save.contains(click_one)){
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // A full list means every pair is found; clearing running stops the clock, so
            // progresStatus keeps the finishing time shown in the rating dialog.
            if (clickedimages_save.size() == imagesarrray.length){
                running = false;
                // The six branches differ only in keys: "2M" or "MM" for the pack, then E, N or H
                // for the difficulty, then "rating" or "level".
                if (Level.equals(LevelEcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            // Ratings are stored as a JSON array string; list.toString() below
                            // writes "[a, b, ...]", which parses back as the same array. Slot 5 is
                            // read whenever the array is not empty; an array of one to five
                            // entries throws, the exception is only logged, and Old_rt keeps its
                            // value.
                            jsonArray1 = new JSONArray(sp.getString("2MErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // For example, 4 mismatches give 2.5; the value is stored only when
                        // nothing was read or it beats the stored one.
                        double rating_calcu = rating_values(mismatch_count);
                        if (Old_rt == 0.00 || Old_rt < rating_calcu) {

                            List<Double> list = new ArrayList<>();

                            // Copies the stored values so that one can be appended or replaced.
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // With Old_rt at 0.00 the new rating is appended, so five stored
                            // values put it at slot 5; otherwise slot 5 is overwritten.
                            if (Old_rt == 0.00) {
                                list.add(rating_calcu);
                            } else {
                                list.set(5, rating_calcu);
                            }
                            editor.putString("2MErating", list.toString());
                            editor.commit();
                        }
                        // Copies the returned set before adding "6", since Android requires that a
                        // set obtained from getStringSet not be modified.
                        Set<String> strset = new HashSet<String>(sp.getStringSet("2MElevel", new HashSet<String>()));
                        strset.add("6");
                        editor.putStringSet("2MElevel", strset);
                        editor.commit();

                        Method_rating_dialog();
                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rating_calcu = rating_values(mismatch_count);
                        if (Old_rt == 0.00 || Old_rt < rating_calcu) {

                            List<Double> list = new ArrayList<>();

                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (Old_rt == 0.00) {
                                list.add(rating_calcu);
                            } else {
                                list.set(5, rating_calcu);
                            }
                            editor.putString("MMErating", list.toString());
                            editor.commit();
                        }
                        Set<String> strset = new HashSet<String>(sp.getStringSet("MMElevel", new HashSet<String>()));
                        strset.add("6");
                        editor.putStringSet("MMElevel", strset);
                        editor.commit();

                        Method_rating_dialog();
                    }

                } else if (Level.equals(LevelNcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("2MNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rating_calcu = rating_values(mismatch_count);
                        if (Old_rt == 0.00 || Old_rt < rating_calcu) {

                            List<Double> list = new ArrayList<>();

                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (Old_rt == 0.00) {
                                list.add(rating_calcu);
                            } else {
                                list.set(5, rating_calcu);
                            }
                            editor.putString("2MNrating", list.toString());
                            editor.commit();
                        }
                        Set<String> strset = new HashSet<String>(sp.getStringSet("2MNlevel", new HashSet<String>()));
                        strset.add("6");
                        editor.putStringSet("2MNlevel", strset);
                        editor.commit();

                        Method_rating_dialog();
                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rating_calcu = rating_values(mismatch_count);
                        if (Old_rt == 0.00 || Old_rt < rating_calcu) {

                            List<Double> list = new ArrayList<>();

                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (Old_rt == 0.00) {
                                list.add(rating_calcu);
                            } else {
                                list.set(5, rating_calcu);
                            }
                            editor.putString("MMNrating", list.toString());
                            editor.commit();
                        }
                        Set<String> strset = new HashSet<String>(sp.getStringSet("MMNlevel", new HashSet<String>()));
                        strset.add("6");
                        editor.putStringSet("MMNlevel", strset);
                        editor.commit();

                        Method_rating_dialog();
                    }

                } else if (Level.equals(LevelHcheck)) {
                    if (two_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("2MHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rating_calcu = rating_values(mismatch_count);
                        if (Old_rt == 0.00 || Old_rt < rating_calcu) {

                            List<Double> list = new ArrayList<>();

                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (Old_rt == 0.00) {
                                list.add(rating_calcu);
                            } else {
                                list.set(5, rating_calcu);
                            }
                            editor.putString("2MHrating", list.toString());
                            editor.commit();
                        }
                        Set<String> strset = new HashSet<String>(sp.getStringSet("2MHlevel", new HashSet<String>()));
                        strset.add("6");
                        editor.putStringSet("2MHlevel", strset);
                        editor.commit();

                        Method_rating_dialog();
                    } else if (mirror_match.equals(pack_name)) {
                        try {
                            jsonArray1 = new JSONArray(sp.getString("MMHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rating_calcu = rating_values(mismatch_count);
                        if (Old_rt == 0.00 || Old_rt < rating_calcu) {

                            List<Double> list = new ArrayList<>();

                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    list.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (Old_rt == 0.00) {
                                list.add(rating_calcu);
                            } else {
                                list.set(5, rating_calcu);
                            }
                            editor.putString("MMHrating", list.toString());
                            editor.commit();
                        }
                        Set<String> strset = new HashSet<String>(sp.getStringSet("MMHlevel", new HashSet<String>()));
                        strset.add("6");
                        editor.putStringSet("MMHlevel", strset);
                        editor.commit();

                        Method_rating_dialog();
                    }
                }

            }

        }else {
            if(!sp.getBoolean("sound",false)) {
                Sound_wrong.start();
            }

            // Each mismatch can lower the rating; see rating_values for the steps.
            mismatch_count++;
            tv_mismatch.setText(" Mismatch : "+mismatch_count);
            // Hides both tiles of the pair and any other unmatched tile; matched tiles keep their
            // pictures.
            for (int m = 0; m < iv.length; m++) {
                if(!clickedimages_save.contains(m)){
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // Runs after both outcomes and re-enables only the tiles not yet matched.
        for (int m = 0; m < iv.length; m++) {
            if (!clickedimages_save.contains(m)) {
                iv[m].setEnabled(true);
            }
        }
    }
    /**
     * Completion dialog. It loads a new interstitial flagged to show as soon as it loads, plays
     * the finish sound, vibrates for 250 ms and shows the rating, the mismatch count and the
     * finishing seconds.
     */
    private void Method_rating_dialog() {
        ads_play = true;
        method_ads_load(ads_play);

        if(!sp.getBoolean("sound",false)) {
            Sound_finish.start();
        }

        // VibrationEffect exists only from API 26 (O); older devices use the millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        LayoutInflater inflater = LayoutInflater.from(Level_2six.this);
        final View v = inflater.inflate(R.layout.rating_alertdialogbox, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(Level_2six.this).create();
        alertDialog.setView(v);
        alertDialog.setCancelable(false);
        // A transparent window, so the custom layout's own background shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView tv_wish = v.findViewById(R.id.tvwish);
        tv_wish.setText(method_wish(mismatch_count));

        RatingBar rb = v.findViewById(R.id.ratingbar);
        rb.setRating(rating_values(mismatch_count));

        TextView tv_level = v.findViewById(R.id.tvlevel);
        // progresStatus is the count-up value, which stopped changing when running was cleared.
        tv_level.setText(" Level 6 Completed. \nwith in "+ String.valueOf(progresStatus)+" sec.");

        TextView tv_missmatch = v.findViewById(R.id.tvmismatchdisp);
        tv_missmatch.setText("Mismatch count : "+ String.valueOf(mismatch_count) );

        v.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next opens Level_2seven and finishes this activity.
                startActivity(new Intent(Level_2six.this,Level_2seven.class));
                alertDialog.dismiss();
                finish();
            }
        });
        // Play again reuses this activity with reset values, the same path as a replay after a
        // timeout.
        v.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertDialog.dismiss();
            }
        });
        v.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_2six.this,MainActivity.class));
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }
    /**
     * Maps mismatches to a message: 0 or 1 gives "! Outstanding !", 5 or 6 gives "! Genius !", and
     * 13 or more gives "! Well Done !". The branches cover every int, so string_wish is always
     * set.
     */
    public String method_wish(int misscount){
        if (misscount <=1){
            string_wish = "! Outstanding !";
        }else if (misscount <=2){
            string_wish = "! Brilliant !";
        }else if (misscount <=3){
            string_wish = "! Marvelous !";
        }else if (misscount <=4){
            string_wish = "! Fantastic !";
        }else if (misscount <=6){
            string_wish = "! Genius !";
        }else if (misscount <=8){
            string_wish = "! Tremendous !";
        }else if (misscount <=10){
            string_wish = "! Keep it up !";
        }else if (misscount <=12){
            string_wish = "! Superb !";
        }else if (misscount >=13){
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * Half-star rating from mismatches: 0 to 3 gives 3.0, 4 to 5 gives 2.5, 6 to 7 gives 2.0, 8 to
     * 9 gives 1.5, 10 to 11 gives 1.0, and 12 or more gives 0.5. Every int lands in a branch.
     */
    public float rating_values(int count){
        if (count <=3){
            star_rating = (float)3.0  ;
        }else if (count <=5){
            star_rating = (float)2.5  ;
        }else if (count <=7){
            star_rating = (float)2.0  ;
        }else if (count <=9){
            star_rating = (float)1.5 ;
        }else if (count <=11){
            star_rating = (float)1.0 ;
        }else if (count >=12){
            star_rating = (float)0.5 ;
        }

        return star_rating;
    }

    /**
     * Must run after setContentView(R.layout.level_six), because every lookup reads that layout.
     */
    public void method_findids(){
        progressBar = findViewById(R.id.progressBar);
        tv_time =findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

        iv_11 = findViewById(R.id.imageview611);
        iv_12 = findViewById(R.id.imageview612);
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
    /**
     * Pauses the clock while the exit dialog is open: clearing hint_boolen stops the count-up and
     * clearing decrement stops the countdown, while running stays true so the thread keeps looping
     * without changing progress.
     */
    @Override
    public void onBackPressed() {

        hint_boolen = false;
        // Saved so that No can restore the countdown phase.
        final boolean was_decrement = decrement;
        decrement = false;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Level_2six.this);
        alertDialog.setTitle("EXIT ?");
        alertDialog.setMessage("Are you sure you want to quit the Game");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes stops the clock loop before leaving for MainActivity.
                running = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();

            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resumes the clock. decrement is restored, so a countdown interrupted by this
                // dialog continues.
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
        // Ends the clock loop at its next test. Removing all handler callbacks drops any pending
        // reveal-end task, scoring task or tick update.
        running = false;
        handler.removeCallbacksAndMessages(null);
        // The four players were created in onCreate; releasing them frees their native resources.
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
    /**
     * Creates a new interstitial on each call and replaces the field. The listener only logs,
     * except in onAdLoaded, which shows the ad when the ads_play argument was true. The parameter
     * shadows the field of the same name.
     */
    private void method_ads_load(final boolean ads_play) {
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
                // The captured parameter: the load from onCreate passes false and only preloads,
                // while the load from Method_rating_dialog passes true.
                if(ads_play) {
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

        // Loading is asynchronous; the result arrives through the listener above.
        interstitialAd.loadAd();
    }

    /**
     * Set by method_ads_load. The listener shows the ad through this field, so it always refers to
     * the newest ad.
     */
    private InterstitialAd interstitialAd;
}
