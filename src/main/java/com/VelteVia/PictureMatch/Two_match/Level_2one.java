/*
 * Runs level 1 of a picture-matching memory game on eight tiles. The picture set comes from the
 * stored game pack and the timer mode from the stored level. onCreate binds the tiles, shuffles
 * the pictures and shows a start dialog. Its OK button reveals every picture for a five-second
 * preview and starts a background thread. That thread counts the preview down to 0 and then counts
 * seconds up, posting screen updates through a Handler. Taps go through method_flip_card, which
 * collects two tiles and passes them to Method_Score_calculate after a short delay. Finding all
 * pairs saves the best star rating and a completion mark and opens a result dialog; reaching the
 * time limit in Normal or Hard opens a replay dialog.
 */
package com.VelteVia.PictureMatch.Two_match;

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
 * All round state lives in fields of this activity. A replay reuses the same instance and calls
 * method_instalise_values, method_shuffle_image and method_tostart_game in that order.
 */
public class  Level_2one extends AppCompatActivity {

    /**
     * Set to 1 while waiting for the first tile of a pair and to 2 while waiting for the second.
     */
    protected int card_number = 1;
    /**
     * Drawable resource ids of the two revealed tiles; a pair matches only when the two ids are
     * equal.
     */
    protected int first_card, second_card;
    /**
     * Tile indices of the two taps, taken from the view tags 0 to 7; used to catch a repeated tap
     * on one tile and to record matched tiles.
     */
    protected int click_one, click_two;
    /**
     * Timer value in seconds. It starts at 5 for the preview countdown to 0, then counts up toward
     * the level's limit.
     */
    private int progresStatus = 5;
    /**
     * Easy's limit only ends the thread loop; Easy never calls method_timeout.
     */
    private int progressmaxeasy = 120;
    /**
     * Normal and Hard limits grow by 5 on each match in Method_Score_calculate. Hard starting at 5
     * therefore allows about five seconds of play before the first match extends it.
     */
    private int progressmaxnormal = 20;
    private int progressmaxhard = 5;
    /**
     * Floor of the preview countdown; reaching it switches the timer from counting down to
     * counting up.
     */
    private int rprogressmin = 0;
    /**
     * Loop flag for the timer thread. The thread checks it once per one-second tick, so clearing
     * it ends the loop at the next check.
     */
    private boolean running = false;
    /**
     * True while the preview countdown is running.
     */
    private boolean decrement = true;
    /**
     * While false, the upward count is paused; Method_hint and onBackPressed clear it.
     */
    private boolean hint_boolen = true;
    /**
     * Tile indices of found pairs, two per pair. When its size equals the picture count, the round
     * is complete.
     */
    protected ArrayList<Integer> clickedimages_save=new ArrayList<>();

    /**
     * Preferences file holding the game pack, level, sound setting, ratings and completed-level
     * sets.
     */
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * iv_13 is bound but hidden and left out of iv, so the game uses eight tiles; iv[i] shows
     * imagesarrray[i].
     */
    protected ImageView iv_11, iv_12, iv_13, iv_21, iv_22, iv_23, iv_31, iv_32, iv_33,iv[];
    /**
     * Picture ids by tile index; reordered in place for each round.
     */
    protected Integer[] imagesarrray;

    private ProgressBar progressBar;

    private Handler handler;
    protected TextView tv_time, tv_mismatch;
    protected MediaPlayer Sound, Sound_right, Sound_wrong, Sound_timeout, Sound_finish;
    private Vibrator vibrator;
    private String string_wish;
    private String Level,pack_name;
    /**
     * Compared by exact equality with the stored Gamelevel and Gamepack strings.
     */
    private String LevelEcheck = "Easy", LevelNcheck ="Normal", LevelHcheck = "Hard",
            two_match ="Two match", mirror_match ="Mirror match";

    private int mismatch_count;
    /**
     * Holds the last result of rating_values.
     */
    private float star_rating=0;
    /**
     * Best stored rating for the current key. It keeps its previous value when the stored array is
     * empty.
     */
    private double Old_rt=0.0;
    private JSONArray jsonArray1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pack is read first because it decides which picture array is built below.
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        pack_name = sp.getString("Gamepack", null);
        setContentView(R.layout.level_one);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

           // Each drawable id appears exactly twice, because matching compares ids. In the mirror
           // pack a picture therefore pairs with its own copy, not with its mirror image.
           if (two_match.equals(pack_name)){
               imagesarrray = new Integer[]{R.drawable.dates, R.drawable.walnut, R.drawable.pistachio, R.drawable.almond,
                       R.drawable.dates, R.drawable.walnut, R.drawable.pistachio, R.drawable.almond};

        }else if(mirror_match.equals(pack_name)){
               imagesarrray = new Integer[]{R.drawable.pistachio, R.drawable.walnut, R.drawable.pistachio, R.drawable.walnut,
                       R.drawable.pistachiomirror, R.drawable.walnutmirror, R.drawable.pistachiomirror, R.drawable.walnutmirror};
           }

        // Views must be bound before the timer widgets are hidden and before iv is built from
        // them.
        method_findids();
        // Timer widgets stay hidden until the start dialog chooses a level; Easy later shows only
        // the text.
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.INVISIBLE);

        // One editor shared by every rating and level write; each write is committed
        // synchronously.
        editor = sp.edit();

        // Level decides which timer method starts and which rating keys are written. The default
        // NULL matches none of the three level names.
        Level = sp.getString("Gamelevel", "NULL");
        // Players are created once per activity and released in onDestroy.
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish= MediaPlayer.create(this, R.raw.clapping);
        // Handler created on the main thread: timer threads post UI updates through it, and
        // delayed steps run on it.
        handler = new Handler();

         // The tags set here are the indices that method_flip_card receives, so the tile tagged i
         // always shows imagesarrray[i].
         iv = new ImageView[]{iv_11, iv_12, iv_21, iv_22, iv_23, iv_31,iv_32, iv_33};
         for (int i = 0; i < iv.length; i++) {
            iv[i].setTag(i);
         }

        // Shuffling comes before the start dialog, so the preview shows the layout that will be
        // played.
        method_shuffle_image();
        method_tostart_game();

    }

    public void method_shuffle_image() {
        // Arrays.asList wraps the array itself, so this shuffle reorders imagesarrray in place.
        // The click listeners are set again on each call, and each replaces the one already on its
        // tile.
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int m=0; m<iv.length; m++){
            final int finalM = m;
            iv[m].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is passed as the index; here it equals finalM, since tags were set
                    // to each tile's position in iv.
                    method_flip_card(iv[finalM],(int) v.getTag());
                }
            });
        }
    }


    public void method_tostart_game() {

        // Builds the start dialog; the timer for a round is started only from this dialog's OK
        // button.
        View customfilterDialogView = LayoutInflater.from(this)
                .inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customfilterDialogView);
        alertdialog.setCancelable(false);

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back-key release, together with setCancelable(false), keeps the
                // dialog from closing without OK.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        TextView tvtitle = customfilterDialogView.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 5 sec to Concentration ");
        TextView tvmessage = customfilterDialogView.findViewById(R.id.tvmessage);
        tvmessage.setText("Memories picture and match two same pictures. Extra 5 sec add for correct match.");
        Button buttonok = customfilterDialogView.findViewById(R.id.buttonok);
        buttonok.setText(" Ok ");
        buttonok.setAllCaps(false);

        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tiles stay disabled during the preview; the level method's delayed task enables
                // them after 5 seconds.
                for (int m=0; m<iv.length; m++){
                    iv[m].setEnabled(false);
                }
                tv_mismatch.setText(" Mismatch : " + mismatch_count);
                // The timer starts before the faces are drawn. A Level matching none of the three
                // names starts no timer and schedules no delayed hide.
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


                // Shows every face; this is the preview that the five-second countdown times.
                for (int m=0; m<iv.length; m++){
                    iv[m].setImageResource(imagesarrray[m]);
                }
                alertdialog.dismiss();
            }
        });


        View buttonclose1 = customfilterDialogView.findViewById(R.id.buttonclose);
        // The close button is hidden, so OK is the only way out of the start dialog.
        buttonclose1.setVisibility(View.INVISIBLE);
        alertdialog.show();
    }

    // Option menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the option menu, which contains the hint item.
        getMenuInflater().inflate(R.menu.option_menu, menu);

        TextView level_view = new TextView(this);
        level_view.setText("Level 1-"+Level);
        level_view.setTextColor(getResources().getColor(R.color.white));
        level_view.setPadding(5,0,5,0);
        level_view.setTextSize(20);
        // Adds a text label that is always shown in the bar. Its id is Menu.NONE, so a tap on it
        // falls through to the superclass in onOptionsItemSelected.
        MenuItem item_level = menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(level_view);
        item_level.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The hint item only shows a toast.
            case R.id.hint:

                Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();

                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    // Hint
    public void Method_hint_backcall() {
        // Turns unmatched tiles face down and re-enables every tile, matched ones included, then
        // resumes the upward count.
        for (int i = 0; i < iv.length; i++) {
            if(!clickedimages_save.contains(i)) {
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);

        }
        hint_boolen = true;
    }

    public void Method_hint() {
        // Pauses the upward count, then shows every face with all tiles disabled until
        // Method_hint_backcall.
        hint_boolen = false;
        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }

    // Time modes

    private void Method_easygame() {

        // Easy timer thread: it counts the preview from 5 to 0, then counts up once a second while
        // hint_boolen is set, until 120. There is no bar update and no timeout call.
        Thread t = new Thread(new Runnable() {
            public void run() {
                running = true;
                while (running && progresStatus < progressmaxeasy) {
                    // During the preview the count runs down from 5 to 0, then switches to
                    // counting up. Once decrement is cleared here, it never counts down again;
                    // onBackPressed clears it only while its dialog is open.
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    }
                    else {
                        // After the preview, neither branch changes progresStatus while
                        // hint_boolen is false, so the count stays frozen.
                        if (hint_boolen) {
                            if (progresStatus <= progressmaxeasy) {
                                progresStatus++;
                            }
                        }
                    }

                    // View changes must run on the main thread, so the background thread posts
                    // them through handler.
                    handler.post(new Runnable() {
                        public void run() {

                            // Show the progress on TextView
                            tv_time.setText("Time : " + progresStatus + "/0");
                        }
                    });
                    // One tick per second; an interrupt only prints the stack trace, and the loop
                    // continues.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        t.start();

        // Ends the preview after 5 seconds, about when the countdown reaches 0: faces turn to the
        // back image and tiles become tappable.
        handler.postDelayed(new Runnable() {
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }


    private void Method_normalgame() {

        // Normal timer thread: the counting matches Easy but stops at Normal's limit, and adds the
        // bar colour and the timeout.
        Thread t = new Thread(new Runnable() {
            public void run() {
                running = true;
                while (running && progresStatus < progressmaxnormal) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    }

                    else {
                        if (hint_boolen) {
                            if (progresStatus <= progressmaxnormal) {
                                progresStatus++;
                            }
                        }
                    }
                    // Update the progress bar

                    handler.post(new Runnable() {
                        public void run() {
                            // Example: with a limit of 20 and a status of 16, time_left is 4, so
                            // the bar turns red. After two matches the limit is 30, and the same
                            // status leaves 14, so the bar is white.
                            int time_left=progressmaxnormal-progresStatus;
                            //change progress color accordingly
                            if ((decrement && progresStatus < 5) || (time_left< 5)) {
                                progressBar.getProgressDrawable().setColorFilter(
                                        0xFFFF0000, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(
                                        -1, PorterDuff.Mode.SRC_IN);
                            }

                            // The max is set on every tick because matches raise progressmaxnormal
                            // during play.
                            progressBar.setMax(progressmaxnormal);
                            progressBar.setProgress(progresStatus);

                            // Show the progress on TextView
                            tv_time.setText("Time : " + progresStatus + "/"
                                    + progressBar.getMax());

                            // close thread when the progress is at maximum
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
        });
        t.start();

        // Same five-second reveal as in Easy, ending the preview for Normal.
        handler.postDelayed(new Runnable() {
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);

    }

    private void Method_hardgame() {

        // Hard timer thread: the counting matches Normal with Hard's limit. Its loop also
        // continues while progresStatus equals the limit, until the posted check clears running.
        Thread t = new Thread(new Runnable() {
            public void run() {
                running = true;
                while (running && progresStatus <= progressmaxhard) {
                    if (decrement && progresStatus > rprogressmin) {
                        progresStatus--;
                        if (progresStatus == rprogressmin) {
                            decrement = false;
                        }
                    }

                    else {
                        if (hint_boolen) {
                            if (progresStatus <= progressmaxhard) {
                                progresStatus++;
                            }
                        }
                    }
                    // Update the progress bar

                    handler.post(new Runnable() {
                        public void run() {
                            // Example: with the starting limit of 5, time_left is 4 after the
                            // first counted second, so the bar is red from then until a match adds
                            // 5.
                            int time_left=progressmaxhard-progresStatus;
                            //change progress color accordingly
                            if ((decrement && progresStatus < 5)||(time_left< 5)) {
                                progressBar.getProgressDrawable().setColorFilter(
                                        0xFFFF0000, PorterDuff.Mode.SRC_IN);
                            } else {
                                progressBar.getProgressDrawable().setColorFilter(
                                        -1, PorterDuff.Mode.SRC_IN);
                            }

                            // Set on every tick because matches raise progressmaxhard.
                            progressBar.setMax(progressmaxhard);
                            progressBar.setProgress(progresStatus);

                            // Show the progress on TextView
                            tv_time.setText("Time : " + progresStatus + "/"
                                    + progressBar.getMax());

                            // close thread when the progress is at maximum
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
        });
        t.start();

        // Same five-second reveal, ending the preview for Hard.
        handler.postDelayed(new Runnable() {
            public void run() {
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);

    }

    public void method_timeout() {

        // A stored sound value of true mutes the effect; false or a missing value plays it. The
        // same rule applies to every sound in this activity.
        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }

        View customfilterDialogView = LayoutInflater.from(this)
                .inflate(R.layout.custam_alertdialogbox, null);
        // Replay dialog shown once the timer reaches the Normal or Hard limit; it cannot be
        // dismissed with back.
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customfilterDialogView);
        alertdialog.setCancelable(false);

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });


        TextView tvtitle = customfilterDialogView.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" ! TIME OUT ! ");
        TextView tvmessage = customfilterDialogView.findViewById(R.id.tvmessage);
        tvmessage.setText("Do you want play again ");
        Button buttonok = customfilterDialogView.findViewById(R.id.buttonok);
        buttonok.setAllCaps(false);
        buttonok.setText(" Yes ");

        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reset, reshuffle and start dialog in this order, the same sequence used after a
                // win; the new start dialog starts a fresh timer thread.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();

                alertdialog.dismiss();
            }
        });

        Button buttoncancel = customfilterDialogView.findViewById(R.id.buttonclose);
        buttoncancel.setAllCaps(false);
        buttoncancel.setText(" No ");

        customfilterDialogView.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No goes to MainActivity, and finish removes this level from the back stack.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });

        alertdialog.show();
    }

    /**
     * Normal is reset to 20 here, the value the field starts at, so a replayed Normal round is
     * as long as the first. card_number goes back to 1; Old_rt and the chosen cards are not reset.
     */
    public void method_instalise_values() {
        // Restoring decrement makes the next preview count down from 5 again.
        decrement = true;
        card_number = 1;
        progresStatus=5;
        progressmaxeasy=120;
        progressmaxnormal=20;
        progressmaxhard=5;
        mismatch_count=0;
        // Clearing the matched list makes every tile flippable again and restarts the eight-entry
        // completion count.
        clickedimages_save.clear();
    }

    // Match logic

    public void method_flip_card(ImageView iv,int Index) {

        // Shows the tapped face at once; it is turned back only in Method_Score_calculate after a
        // mismatch.
        iv.setImageResource(imagesarrray[Index]);
        // first card of the pair
        if (card_number == 1) {
            first_card = imagesarrray[Index];
            card_number = 2;

            click_one = Index;
            // The first tile stays enabled, so a second tap on it reaches the repeat check below
            // instead of being ignored.
            iv.setEnabled(true);

            // second card of the pair
        } else if (card_number == 2) {
            second_card = imagesarrray[Index];
            click_two = Index;

            // Tapping the same tile twice keeps waiting for a second card rather than pairing the
            // tile with itself.
            if (click_one == click_two) {
                card_number = 2;
                iv.setEnabled(true);
            } else {
                if (click_one != click_two) {
                    card_number = 1;
                    // All tiles are disabled while the pair is judged; Method_Score_calculate
                    // re-enables only the unmatched ones.
                    iv_11.setEnabled(false);
                    iv_12.setEnabled(false);
                    iv_21.setEnabled(false);
                    iv_22.setEnabled(false);
                    iv_23.setEnabled(false);
                    iv_31.setEnabled(false);
                    iv_32.setEnabled(false);
                    iv_33.setEnabled(false);
                    // The delay leaves the second face on screen for about 100 ms before a
                    // mismatch turns both tiles back.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Method_Score_calculate();
                        }
                    }, 100);
                }
            }
        }
    }

    private void Method_Score_calculate() {

        // Ids are equal only for the two copies of one picture.
        if (first_card == second_card) {

            // Each match adds 5 seconds to the Normal and Hard limits; Easy's limit does not
            // change.
            progressmaxnormal=progressmaxnormal+5;
            progressmaxhard=progressmaxhard+5;

            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }

            // Only a new pair is recorded; this check keeps each index in the list once. Each
            // picture appears exactly twice, so the list reaches eight entries only once all four
            // pairs are found.
            if(!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }

            // Eight indices means every pair is found. Clearing running stops the timer, so
            // progresStatus keeps the finishing time shown in the result dialog.
            if (clickedimages_save.size() ==  imagesarrray.length ) {

                running = false;

                // Rating and completion keys combine the pack (2M or MM) and the level (E, N or
                // H). The six branches differ only in these keys.
                if (Level.equals(LevelEcheck)) {

                    if (two_match.equals(pack_name)) {
                        try {
                            // The rating value is stored as JSON array text; with the "[]" default
                            // the array is empty. Old_rt becomes the first element when there is
                            // one.
                            jsonArray1 = new JSONArray(sp.getString("2MErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rating_Score = rating_values(mismatch_count);

                        // Example: 4 mismatches rate 2.5. A stored [2.0] gives Old_rt 2.0, so
                        // index 0 becomes 2.5 and [2.5] is saved. A stored [3.0] is left
                        // unchanged.
                        if (Old_rt == 0.0 || Old_rt < rating_Score) {
                            ArrayList<Double> values = new ArrayList<>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    values.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Old_rt of 0.0 means no earlier rating was found, so the score is
                            // appended to the empty list instead of replacing index 0.
                            if (Old_rt == 0.0) {
                                values.add(rating_Score);
                            } else {
                                values.set(0, rating_Score);
                            }

                            // ArrayList.toString writes text such as [2.5], which JSONArray parses
                            // again on the next read.
                            editor.putString("2MErating", values.toString());
                            editor.commit();
                        }

                    // Adds "1" to a copy of the stored set rather than to the instance
                    // getStringSet returned, then saves the copy to mark level 1 completed for
                    // this pack and level.
                    Set<String> setlevel=new HashSet<String>(sp.getStringSet("2MElevel", new HashSet<String>()));
                        setlevel.add("1");
                        editor.putStringSet("2MElevel", setlevel);
                        editor.commit();

                    // The dialog opens after the commits, so the results are saved before any of
                    // its buttons leave the activity.
                    Method_rating_dialog();
                    }else if (mirror_match.equals(pack_name)){

                        try {
                            // Mirror pack on Easy: same steps with the MMErating and MMElevel
                            // keys.
                            jsonArray1 = new JSONArray(sp.getString("MMErating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rating_Score = rating_values(mismatch_count);

                        if (Old_rt == 0.0 || Old_rt < rating_Score) {
                            ArrayList<Double> values = new ArrayList<>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    values.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0.0) {
                                values.add(rating_Score);
                            } else {
                                values.set(0, rating_Score);
                            }

                        editor.putString("MMErating", values.toString());
                        editor.commit();
                        }

                        Set<String> setlevel=new HashSet<String>(sp.getStringSet("MMElevel", new HashSet<String>()));
                        setlevel.add("1");
                        editor.putStringSet("MMElevel", setlevel);
                        editor.commit();

                    Method_rating_dialog();

                    }

                } else if (Level.equals(LevelNcheck)) {

                    if (two_match.equals(pack_name)) {
                        try {
                            // Two-match pack on Normal: same steps with the 2MNrating and 2MNlevel
                            // keys.
                            jsonArray1 = new JSONArray(sp.getString("2MNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rating_Score = rating_values(mismatch_count);
                        if (Old_rt == 0.0 || Old_rt < rating_Score) {
                            ArrayList<Double> values = new ArrayList<>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    values.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0.0) {
                                values.add(rating_Score);
                            } else {
                                values.set(0, rating_Score);
                            }

                            editor.putString("2MNrating", values.toString());
                            editor.commit();
                        }

                        Set<String> setlevel=new HashSet<String>(sp.getStringSet("2MNlevel", new HashSet<String>()));
                        setlevel.add("1");
                        editor.putStringSet("2MNlevel", setlevel);
                        editor.commit();

                        Method_rating_dialog();

                    }else if (mirror_match.equals(pack_name)){

                        try {
                            // Mirror pack on Normal: same steps with the MMNrating and MMNlevel
                            // keys.
                            jsonArray1 = new JSONArray(sp.getString("MMNrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rating_Score = rating_values(mismatch_count);
                        if (Old_rt == 0.0 || Old_rt < rating_Score) {
                            ArrayList<Double> values = new ArrayList<>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    values.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0.0) {
                                values.add(rating_Score);
                            } else {
                                values.set(0, rating_Score);
                            }

                            editor.putString("MMNrating", values.toString());
                            editor.commit();
                        }
                        Set<String> setlevel=new HashSet<String>(sp.getStringSet("MMNlevel", new HashSet<String>()));
                        setlevel.add("1");
                        editor.putStringSet("MMNlevel", setlevel);
                        editor.commit();

                        Method_rating_dialog();
                    }

                } else if (Level.equals(LevelHcheck)) {

                    if (two_match.equals(pack_name)) {

                        try {
                            // Two-match pack on Hard: same steps with the 2MHrating and 2MHlevel
                            // keys.
                            jsonArray1 = new JSONArray(sp.getString("2MHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rating_Score = rating_values(mismatch_count);
                        if (Old_rt == 0.0 || Old_rt < rating_Score) {
                            ArrayList<Double> values = new ArrayList<>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    values.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0.0) {
                                values.add(rating_Score);
                            } else {
                                values.set(0, rating_Score);
                            }

                            editor.putString("2MHrating", values.toString());
                            editor.commit();
                        }
                        Set<String> setlevel=new HashSet<String>(sp.getStringSet("2MHlevel", new HashSet<String>()));
                        setlevel.add("1");
                        editor.putStringSet("2MHlevel", setlevel);
                        editor.commit();

                        Method_rating_dialog();

                    }else if (mirror_match.equals(pack_name)){

                        try {
                            // Mirror pack on Hard: same steps with the MMHrating and MMHlevel
                            // keys.
                            jsonArray1 = new JSONArray(sp.getString("MMHrating", "[]"));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Old_rt = jsonArray1.getDouble(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rating_Score = rating_values(mismatch_count);
                        if (Old_rt == 0.0 || Old_rt < rating_Score) {
                            ArrayList<Double> values = new ArrayList<>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                try {
                                    values.add(jsonArray1.getDouble(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Old_rt == 0.0) {
                                values.add(rating_Score);
                            } else {
                                values.set(0, rating_Score);
                            }

                            editor.putString("MMHrating", values.toString());
                            editor.commit();
                        }
                        Set<String> setlevel=new HashSet<String>(sp.getStringSet("MMHlevel", new HashSet<String>()));
                        setlevel.add("1");
                        editor.putStringSet("MMHlevel", setlevel);
                        editor.commit();

                        Method_rating_dialog();
                    }
                }
            }
        } else {
            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }
            // A mismatch raises the count, which lowers the final rating and changes the wish
            // text.
            mismatch_count = mismatch_count + 1;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);

            // Turns every unmatched tile face down, which hides both tiles of the failed pair.
            for(int m=0;m<iv.length;m++){
                if(!clickedimages_save.contains(m)) {
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // Only unmatched tiles become tappable again.
        for(int m=0;m<iv.length;m++)
        {
            if(!clickedimages_save.contains(m)) {
                iv[m].setEnabled(true);
            }
        }
    }

    private void Method_rating_dialog() {


        // Result feedback: the clapping sound, subject to the sound setting, and a 250 ms
        // vibration.
        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }

        if(Build.VERSION.SDK_INT >=26) {

            // VibrationEffect needs API 26; -1 asks for the default amplitude. Older versions use
            // the duration-only call.
            vibrator.vibrate(VibrationEffect.createOneShot((250), -1));

        }else {

            vibrator.vibrate(250);
        }

        View customDialogView = LayoutInflater.from(this)
                .inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customDialogView);
        alertdialog.setCancelable(false);

        // A transparent window background lets the layout's own shape show around the dialog.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {

                    return true;
                }
                return false;
            }
        });

        TextView tvwish = customDialogView.findViewById(R.id.tvwish);
        // The wish text and the stars both follow mismatch_count; for example, 5 mismatches give
        // Genius and 2.5 stars.
        tvwish.setText(method_wish(mismatch_count));

        RatingBar ratingBar = customDialogView.findViewById(R.id.ratingbar);
        ratingBar.setRating(rating_values(mismatch_count));

        TextView tvlevel = customDialogView.findViewById(R.id.tvlevel);
        // progresStatus is the number of seconds counted after the preview, excluding paused time,
        // because the timer stopped when the last pair matched.
        tvlevel.setText(" Level 1 Completed. " +
                "\nwith in " + progresStatus + " sec.");
        TextView tvdispaly = customDialogView.findViewById(R.id.tvmismatchdisp);
        tvdispaly.setText("Mismatch count : " + mismatch_count+"");

        customDialogView.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Next opens Level_2two and finishes this level.
                startActivity(new Intent(Level_2one.this, Level_2two.class));
                alertdialog.dismiss();
                finish();

            }
        });

        customDialogView.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Replays this level with fresh values, new picture order and a new start dialog.
                method_instalise_values();
                method_shuffle_image();
                method_tostart_game();
                alertdialog.dismiss();
            }
        });
        customDialogView.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Home returns to MainActivity and finishes this level.
                startActivity(new Intent(Level_2one.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });

        alertdialog.show();

    }

    public String method_wish(int mismatch) {

        // Bands: 0 to 1 Outstanding, 2 Brilliant, 3 Marvelous, 4 Fantastic, 5 to 6 Genius, 7 to 8
        // Tremendous, 9 to 10 Keep it up, 11 to 12 Superb, 13 or more Well Done. Negative counts
        // fall in the first band; the text is also kept in string_wish.
        if (mismatch <= 1) {

            string_wish = "! Outstanding !";

        } else if (mismatch <= 2) {

            string_wish = "! Brilliant !";

        } else if (mismatch <= 3) {

            string_wish = "! Marvelous !";

        } else if (mismatch <= 4) {

            string_wish = "! Fantastic !";

        } else if (mismatch <= 6) {

            string_wish = "! Genius !";

        } else if (mismatch <= 8) {

            string_wish = "! Tremendous !";

        } else if (mismatch <= 10) {

            string_wish = "! Keep it up !";

        } else if (mismatch <= 12) {

            string_wish = "! Superb !";

        } else if (mismatch >= 13) {

            string_wish = "! Well Done !";

        }
        return string_wish;
    }

    public float rating_values(int mismatch) {

        // Stars drop by half per band: 0 to 3 mismatches give 3, 4 to 5 give 2.5, 6 to 7 give 2, 8
        // to 9 give 1.5, 10 to 11 give 1, and 12 or more give 0.5. Higher is better when compared
        // with the stored best.
        if (mismatch <= 3) {

            star_rating = 3;

        } else if (mismatch <= 5) {

            star_rating = 2.5F;

        }else if (mismatch <= 7) {

            star_rating = 2;

        }else if (mismatch <= 9) {

            star_rating = 1.5F;

        }else if (mismatch <= 11) {

            star_rating = 1;

        }else if (mismatch >= 12) {

            star_rating = 0.5F;

        }
        return star_rating;
    }


    public void method_findids() {

        // Must run after setContentView, because these lookups search the inflated layout.
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

        iv_11 = findViewById(R.id.imageview11);
        iv_12 = findViewById(R.id.imageview12);
        iv_13 = findViewById(R.id.imageview13);
        // Hidden so the nine-slot grid shows eight tiles for eight pictures.
        iv_13.setVisibility(View.INVISIBLE);
        iv_21 = findViewById(R.id.imageview21);
        iv_22 = findViewById(R.id.imageview22);
        iv_23 = findViewById(R.id.imageview23);
        iv_31 = findViewById(R.id.imageview31);
        iv_32 = findViewById(R.id.imageview32);
        iv_33 = findViewById(R.id.imageview33);

    }

    @Override
    public void onBackPressed() {

        // Clearing both flags freezes the timer: with decrement false and hint_boolen false,
        // neither branch of the loop changes progresStatus, even during the preview countdown. The
        // saved value lets No restore the countdown state.
        hint_boolen = false;
        final boolean was_decrement = decrement;
        decrement = false;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("EXIT ?");
        alertDialogBuilder.setMessage("Are you sure you want to quit the Game");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                // Stops the timer loop before leaving for MainActivity.
                running = false;
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();

            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // No resumes the count and restores decrement, so a preview countdown interrupted
                // here continues counting down. Setting running does not restart a timer thread
                // that has already ended.
                running = true;
                hint_boolen=true;
                decrement = was_decrement;
                dialog.cancel();

            }
        });

        alertDialogBuilder.create().show();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the loop and removing every pending handler task keeps the five-second reveal,
        // the delayed score step and queued timer updates from running after destruction. The
        // players are released only after that.
        running = false;
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }


}
