/*
 * Runs one round of a memory card game on 28 image views. Each tap fills half of a pair, and the
 * remaining tries decide when the round ends. onCreate binds the views, sets the try budget from
 * the stored difficulty, shuffles the image ids in place and opens a start dialog; its OK button
 * shows every face for ten seconds before turning them down. method_flip_card collects two card
 * indices, disables the grid and hands off to Method_Score_calculate, which updates the tries and
 * the list of matched indices. It then re-enables the unmatched cards, opens the timeout dialog,
 * or saves a rating and opens the rating dialog. The replay buttons rerun the start dialog, the
 * value reset, the shuffle and method_tries, all working on the shared imagesarrray, iv and
 * clickedimages_save.
 */
package com.VelteVia.PictureMatch.Limited_tries;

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
 * Level 11 of the limited-tries mode. 28 cards in a seven-by-four grid hold 14 image pairs. The
 * game ends when every card is matched or when the last try is used with cards still unmatched.
 */
public class Level_lteleven extends AppCompatActivity {
    private ProgressBar progressBar;
    private Vibrator vibrator;
    protected TextView tv_mismatch;
    protected TextView tv_time;
    /**
     * Which card of a pair the next tap fills: 1 for the first, 2 for the second. It goes back to
     * 1 once two different indices have been taken.
     */
    protected int card_number = 1;
    /**
     * Drawable resource ids of the two faces turned, not view indices; a match is decided by
     * comparing these ids.
     */
    protected int first_card;
    protected int second_card;
    /**
     * Face images for the 28 views, each id present twice. After method_shuffle_image, the element
     * at index k is the face of iv[k].
     */
    protected Integer[] imagesarrray;
    /**
     * Views in row order, so position k matches both the view's tag and imagesarrray[k].
     */
    protected ImageView[] iv;
    /**
     * Pairs turned since method_tries last ran; shown in the completion dialog.
     */
    private int tries_used = 0;
    /**
     * Tries left. method_tries sets it, and Method_Score_calculate lowers it by one for each pair,
     * matched or not.
     */
    private int tries;
    private SharedPreferences.Editor editor;
    /**
     * Mismatched pairs in the current round; it sets both the wish text and the star rating at the
     * end.
     */
    private int mismatch_count;
    protected MediaPlayer Sound;
    protected MediaPlayer Sound_right;
    protected MediaPlayer Sound_wrong;
    protected MediaPlayer Sound_timeout;
    protected MediaPlayer Sound_finish;
    /**
     * Preferences store "picturematch"; its "sound" flag mutes every sound when true, and its
     * rating and level keys hold progress.
     */
    protected SharedPreferences sp;
    /**
     * Indices of matched cards, added two at a time. When its size reaches imagesarrray.length,
     * 28, the board is cleared, and its contents decide which views are turned down and
     * re-enabled.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    /**
     * View indices of the first and second taps of the pair being turned.
     */
    protected int click_one;
    protected int click_two;
    /**
     * Difficulty read from preferences and compared with the three check strings below; the
     * default "NULL" matches none of them.
     */
    private String Level;
    private String LevelEcheck = "Easy";
    private String LevelNcheck = "Normal";
    private String LevelHcheck = "Hard";
    private String string_wish;
    private float star_rating = 0;
    private JSONArray jsonArray1;
    /**
     * Stored rating at index 10 of the rating array, read when the board is cleared; 0 means none
     * was found. It keeps its value between rounds of this activity.
     */
    private double Old_rt = 0;
    /**
     * Runs the ten-second preview and the short delay before a pair is scored; onDestroy removes
     * its pending tasks.
     */
    private Handler handler;


    /*All Image Views */
    protected ImageView iv_11;
    protected ImageView iv_12;
    protected ImageView iv_13;
    protected ImageView iv_14;
    protected ImageView iv_21;
    protected ImageView iv_22;
    protected ImageView iv_23;
    protected ImageView iv_24;
    protected ImageView iv_31;
    protected ImageView iv_32;
    protected ImageView iv_33;
    protected ImageView iv_34;
    protected ImageView iv_41;
    protected ImageView iv_42;
    protected ImageView iv_43;
    protected ImageView iv_44;
    protected ImageView iv_51;
    protected ImageView iv_52;
    protected ImageView iv_53;
    protected ImageView iv_54;
    protected ImageView iv_61;
    protected ImageView iv_62;
    protected ImageView iv_63;
    protected ImageView iv_64;
    protected ImageView iv_71;
    protected ImageView iv_72;
    protected ImageView iv_73;
    protected ImageView iv_74;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = getApplicationContext().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
        Level = sp.getString("Gamelevel", "NULL");/*Get Level*/

        setContentView(R.layout.level_eleven);/*xml file */

        // Views must be bound before method_tries, which writes to tv_time and tv_mismatch.
        method_findids();/*call ids*/

        method_tries();/*to get tries according to level*/

        // Used only in Method_rating_dialog, for a short buzz when the board is cleared.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);/*vibrate on level completion*/

        /*All Images, each twice*/
        imagesarrray = new Integer[]{
                R.drawable.apple, R.drawable.avocado, R.drawable.banana, R.drawable.custapple, R.drawable.guava,
                R.drawable.grape, R.drawable.kiwi, R.drawable.lemon, R.drawable.mango, R.drawable.orange,
                R.drawable.pear, R.drawable.pomegranate, R.drawable.strawberry, R.drawable.watermalen,
                R.drawable.apple, R.drawable.avocado, R.drawable.banana, R.drawable.custapple, R.drawable.guava,
                R.drawable.grape, R.drawable.kiwi, R.drawable.lemon, R.drawable.mango, R.drawable.orange,
                R.drawable.pear, R.drawable.pomegranate, R.drawable.strawberry, R.drawable.watermalen,
        };


        progressBar.setVisibility(View.INVISIBLE);

        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);/*to set text*/

        // One editor is reused for every write; each commit stores the changes synchronously.
        editor = sp.edit();/*call editor*/

        /*Add Sounds*/
        Sound_right = MediaPlayer.create(this, R.raw.right);
        // Four players are created once and reused with start; onDestroy releases them.
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);

          /*Handler*/
        handler = new Handler();

        /*Image Views*/
        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_14, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32,
                iv_33, iv_34, iv_41, iv_42, iv_43, iv_44, iv_51, iv_52, iv_53, iv_54, iv_61, iv_62,
                iv_63, iv_64, iv_71, iv_72, iv_73, iv_74};

        /*Tag each view with its index*/
        for (int m = 0; m < iv.length; m++) {
            // The tag is read back as the card index in the click listener set by
            // method_shuffle_image.
            iv[m].setTag(m);
        }

        // The shuffle needs iv to exist for its listeners. It must also run before the start
        // dialog, whose OK button shows the faces in the shuffled order.
        method_shuffle_image();/*All image shuffle*/

        method_tostart_game();/*Custom Alert Dialog box*/

    }

    /*Tries According To Level*/
    public void method_tries() {

        // tries counts down for every pair turned, matched or not. Easy therefore allows 32 pairs,
        // 18 beyond the 14 needed. Any other Level leaves tries and tries_used unchanged.
        if (Level.equals(LevelEcheck)) {
            tries = 32;
            tries_used = 0;
        } else if (Level.equals(LevelNcheck)) {
            tries = 30;
            tries_used = 0;
        } else if (Level.equals(LevelHcheck)) {
            tries = 28;
            tries_used = 0;
        }

        // These writes need bound views; onCreate calls method_findids before the first call here.
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
    }

    /*To Shuffle All Images at every new game*/
    public void method_shuffle_image() {

        // Arrays.asList is backed by the array, so shuffling the list reorders imagesarrray itself
        // while the views keep their places; a card's face changes, not its position.
        Collections.shuffle(Arrays.asList(imagesarrray));

        for (int k = 0; k < iv.length; k++) {

            final int finalM = k;
            // On replay, the listener on each view is replaced rather than added to, so each tap
            // still reaches method_flip_card once.
            iv[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The view's tag and finalM both equal k, so the same index picks the view and
                    // its image.
                    method_flip_card(iv[finalM], (int) view.getTag());
                }
            });
        }
    }

    /* / To start the game Call Custom Alert Dialog box / */
    public void method_tostart_game() {

        /**Custom Alert Dialog**/
        LayoutInflater layoutInflater = LayoutInflater.from(Level_lteleven.this);
        View promptView = layoutInflater.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertd = new AlertDialog.Builder(this).create();
        alertd.setView(promptView);
        // Not cancelable, so only OK closes it and starts the preview.
        alertd.setCancelable(false);

        // key listener that consumes the back key so the dialog can't be cancelled
        alertd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        return true;
                    }
                }
                return false;
            }
        });

        /*set title*/
        TextView tvtitle = promptView.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        // The ten seconds named here match the 10000 ms delay in the three level methods.
        tvtitle.setText(" 10 sec to Concentration ");

        /*set message*/
        final TextView tvmessgae = promptView.findViewById(R.id.tvmessage);
        tvmessgae.setText("Memories picture and match two same pictures.");

        final Button button_ok = promptView.findViewById(R.id.buttonok);
        button_ok.setText(" Ok ");
        button_ok.setAllCaps(false);

        // The button's own findViewById returns the button itself, so the listener lands on
        // button_ok.
        button_ok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*To disable all views*/
                for (int k = 0; k < iv.length; k++) {
                    // Views stay disabled while the faces are shown, so no card can be tapped
                    // during the preview.
                    iv[k].setEnabled(false);
                }

                // Each branch posts the task that turns the faces down after ten seconds. If Level
                // matches none, no task is posted and the faces stay up with every view disabled.
                if (Level.equals(LevelEcheck)) {
                    Method_easygame();
                } else if (Level.equals(LevelNcheck)) {
                    Method_normalgame();
                } else if (Level.equals(LevelHcheck)) {
                    Method_hardgame();
                }

                for (int k = 0; k < iv.length; k++) {
                    // Faces are set after the task is posted, which works because the task runs
                    // ten seconds later; the order comes from the latest shuffle.
                    iv[k].setImageResource(imagesarrray[k]);

                }

                alertd.dismiss();
            }
        });

        /* To close the Custam alert dialog box */
        final View button_close = promptView.findViewById(R.id.buttonclose);
        // The close button is hidden, leaving OK as the only way out of the dialog.
        button_close.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);

        alertd.show();

    }

    /*Menu bar code*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);

        TextView tv_level = new TextView(this);
        tv_level.setText("Level 11-" + Level);
        tv_level.setTextColor(getResources().getColor(R.color.white));
        tv_level.setPadding(5, 0, 5, 0);/*left,top,right,bottom*/
        tv_level.setTextSize(20);
        // The added item shows the level label as an always-visible action view. Its id is
        // Menu.NONE, so onOptionsItemSelected passes it to super.
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(tv_level).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /*Menu-Bar options*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the hint item is handled, with a short toast; every other item goes to the
        // superclass.
        switch (item.getItemId()) {

            case R.id.hint:
                Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
                return true;
            /*end of switch case method*/
        }
        return super.onOptionsItemSelected(item);

    }

    /*To Show Back Hidden Images*/
    public void Method_hint_backcall() {

        // Turns every unmatched card face down and enables all 28 views, matched ones included.
        for (int k = 0; k < iv.length; k++) {

            if (clickedimages_save.contains(k)) {

            } else {
                iv[k].setImageResource(R.drawable.image_shape);
            }
            iv[k].setEnabled(true);
        }
    }

    /*To show all images for Hint option*/
    public void Method_hint() {

        // Shows every face and disables every view, so no card can be tapped while the faces are
        // visible.
        for (int k = 0; k < iv.length; k++) {
            iv[k].setImageResource(imagesarrray[k]);
            iv[k].setEnabled(false);
        }
    }

    /*Method when easy game select*/
    private void Method_easygame() {

        // Ten seconds after OK, every view is enabled and shows the card back. Nothing is skipped
        // here, so it relies on clickedimages_save being empty at the start of a round.
        handler.postDelayed(new Runnable() {
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);/*image views enable*/
                    iv[k].setImageResource(R.drawable.image_shape);/*Show back image*/
                }
            }
        }, 10000);

    }

    /*Method when Normal game */
    private void Method_normalgame() {
        // Same ten-second preview as the easy level; the levels differ only in the tries set by
        // method_tries.
        handler.postDelayed(new Runnable() {
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);/*image views enable*/
                    iv[k].setImageResource(R.drawable.image_shape);/*Show back image*/
                }
            }
        }, 10000);
    }

    /*Method when Hard game select*/
    private void Method_hardgame() {
        // Same ten-second preview as the other two levels.
        handler.postDelayed(new Runnable() {
            public void run() {
                for (int k = 0; k < iv.length; k++) {
                    iv[k].setEnabled(true);/*image views enable*/
                    iv[k].setImageResource(R.drawable.image_shape);/*Show back image*/
                }
            }
        }, 10000);
    }

    /*Custam Alert dialog box when timeout*/
    public void method_timeout() {

        /*Play the timeout sound unless sound is turned off*/
        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }

        /**Custom Alert Dialog**/
        LayoutInflater layoutInflater = LayoutInflater.from(Level_lteleven.this);
        View promptView = layoutInflater.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertd = new AlertDialog.Builder(this).create();/*call constructor*/
        alertd.setView(promptView);
        alertd.setCancelable(false);/*non cancelable*/

        // key listener that consumes the back key so the dialog can't be cancelled
        alertd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        return true;
                    }
                }
                return false;
            }
        });

        /*set title*/
        TextView tvtitle = promptView.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" ! Tries Complited ! ");

        /*set message*/
        final TextView tvmessgae = promptView.findViewById(R.id.tvmessage);
        tvmessgae.setText("Do you want play again ");

        final Button button_ok = promptView.findViewById(R.id.buttonok);
        button_ok.setAllCaps(false);
        button_ok.setText(" Yes ");

        button_ok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // method_tostart_game shows its dialog at once, but its OK handler runs later,
                // after the reset, the shuffle and method_tries below. The preview and the try
                // count therefore belong to the new round.
                method_tostart_game();/*to ask to play the new game*/

                // Clears the mismatch count and the matched list; method_tries then resets tries
                // and tries_used.
                method_instalise_values();

                method_shuffle_image();

                method_tries();/*tries calcuate according to level*/

                alertd.dismiss();/*to dismiss if the user press yes*/

            }
        });

        /*ON Clcik with NO func to finish to activity */
        final Button button_close = promptView.findViewById(R.id.buttonclose);
        button_close.setAllCaps(false);
        button_close.setText(" No ");

        promptView.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to the main screen and finishes this activity, so the round is not
                // resumed.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));

                alertd.dismiss();/*dismiss the dialog box*/
                finish();/*to finish the activity*/

            }
        });

        alertd.show();/*to show the dialog box*/

    }

    /*Instialise used values*/
    public void method_instalise_values() {

        // card_number is not reset here. A round ends only after a full pair is scored, and by
        // then card_number is already 1.
        mismatch_count = 0;/*mis match count*/
        clickedimages_save.clear();

    }

    /*To Check Two Images Same or not*/
    public void method_flip_card(ImageView Imageview_view, int click) {

        // The face is shown at once, before the pair is judged.
        Imageview_view.setImageResource(imagesarrray[click]);/*image view*/

        // First tap of a pair: remember its image and index and wait for a second tap.
        if (card_number == 1) {
            first_card = imagesarrray[click];// to get first selected card
            card_number = 2;
            click_one = click;
            Imageview_view.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[click];// to get second selected card
            click_two = click;

            // Tapping the first card again doesn't count as a second card. card_number stays 2, so
            // the next tap is still taken as the second.
            if (click_one == click_two) {
                card_number = 2;
                Imageview_view.setEnabled(true);

            } else if (click_one != click_two) {
                // Two different cards: the next tap starts a new pair.
                card_number = 1;

                /*All view set disable,because until the select images are match resake task*/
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

                // Scoring waits 100 ms so the second face is drawn first; the disabled grid keeps
                // out a third tap during the wait.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Method_Score_calculate();
                    }
                }, 100);/*if match or not score calcuate*/

            }
        }

    }

    /*Check the selected pair and update the score*/
    private void Method_Score_calculate() {
        // Both ids come from imagesarrray, which holds each image twice, so equal ids mean the two
        // cards form a pair.
        if (first_card == second_card) {

            tries--;
            tries_used++;

            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }

            // The guard keeps each index in the list once, so the list never grows past
            // imagesarrray.length and the exact-size completion check can match.
            if (clickedimages_save.contains(click_one)) {
            } else {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }

            // Each match adds two indices, so after 14 matches the size is 28, the length of
            // imagesarrray, and the round is won.
            if (clickedimages_save.size() == imagesarrray.length) {

                if (Level.equals(LevelEcheck)) {
                    try {
                        /*Already this levels limited levels has data,so get data*/
                        jsonArray1 = new JSONArray(sp.getString("LTErating", "[]"));
                        // Each pass reads index 10 again, so the loop only acts when the array is
                        // non-empty. If the stored array has fewer than 11 entries, getDouble(10)
                        // throws, the catch logs it and Old_rt keeps its value, initially 0.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = (jsonArray1.getDouble(10));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Star value for this round; for example, 4 mismatches give 2.5.
                    double rating_new_value = rating_values(mismatch_count);
                    // The stored value is replaced only when none was read or the new rating is
                    // higher; an equal or lower score keeps the old one.
                    if (Old_rt == 0 || Old_rt < rating_new_value) {
                        ArrayList<Double> outputList = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                outputList.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With no value read, the rating is appended, which puts it at index 10
                        // only when the array already holds 10 entries; otherwise index 10 is
                        // overwritten. Example: a stored list of 10 values gets an 11th, and a
                        // later better score replaces that 11th.
                        if (Old_rt == 0) {
                            outputList.add(rating_new_value);
                        } else {
                            outputList.set(10, rating_new_value);
                        }

                        // ArrayList.toString gives a bracketed, comma-separated list such as [3.0,
                        // 2.5], which JSONArray parses back on the next read.
                        editor.putString("LTErating", outputList.toString());
                        editor.commit();
                    }

                    // The set from getStringSet is copied before adding, since that set must not
                    // be changed in place; adding "11" again leaves the set as it was.
                    Set<String> current_levels = new HashSet<String>(sp.getStringSet("LTElevel", new HashSet<String>()));

                    current_levels.add("11");
                    editor.putStringSet("LTElevel", current_levels);
                    editor.commit();

                    Method_rating_dialog();/*To show rating Star*/


                } else if (Level.equals(LevelNcheck)) {

                    // Same saving as the easy branch, using the LTNrating and LTNlevel keys.
                    try {
                        /*Already this levels limited levels has data,so get data*/
                        jsonArray1 = new JSONArray(sp.getString("LTNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = (jsonArray1.getDouble(10));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double rating_new_value = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < rating_new_value) {
                        ArrayList<Double> outputList = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                outputList.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            outputList.add(rating_new_value);
                        } else {
                            outputList.set(10, rating_new_value);
                        }

                        editor.putString("LTNrating", outputList.toString());
                        editor.commit();
                    }


                    Set<String> current_levels = new HashSet<String>(sp.getStringSet("LTNlevel", new HashSet<String>()));

                    current_levels.add("11");
                    editor.putStringSet("LTNlevel", current_levels);
                    editor.commit();

                    Method_rating_dialog();/*To show rating Star*/

                } else if (Level.equals(LevelHcheck)) {

                    // Same saving as the easy branch, using the LTHrating and LTHlevel keys.
                    try {
                        /*Already this levels limited levels has data,so get data*/
                        jsonArray1 = new JSONArray(sp.getString("LTHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = (jsonArray1.getDouble(10));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double rating_new_value = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < rating_new_value) {
                        ArrayList<Double> outputList = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                outputList.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            outputList.add(rating_new_value);
                        } else {
                            outputList.set(10, rating_new_value);
                        }

                        editor.putString("LTHrating", outputList.toString());
                        editor.commit();
                    }

                    Set<String> current_levels = new HashSet<String>(sp.getStringSet("LTHlevel", new HashSet<String>()));

                    current_levels.add("11");
                    editor.putStringSet("LTHlevel", current_levels);
                    editor.commit();

                    Method_rating_dialog();
                }

            }

        } else if (first_card != second_card) {

            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }

            // A mismatch also costs a try, and it raises the count used for the final rating.
            mismatch_count++;
            tries--;
            tries_used++;

            tv_mismatch.setText(" Mismatch : " + mismatch_count);/*To set mis match count*/

            // Turns both mismatched cards, and every other unmatched card, face down; matched
            // cards keep their faces.
            for (int k = 0; k < iv.length; k++) {

                if (clickedimages_save.contains(k)) {

                } else {
                    iv[k].setImageResource(R.drawable.image_shape);
                }

            }

        }
        tv_time.setText("Tries : " + tries);

        // This pair is counted above, so the round ends as soon as the tries run out with cards
        // still unmatched, and every view stays disabled. With Hard's 28 tries, the 14 matches
        // leave room for 14 mismatches. A pair that completes the board on the last try still wins.
        if (tries <= 0 && clickedimages_save.size() != imagesarrray.length) {
            method_timeout();
            return;
        }/*timeout*/

        // Re-enables only the views that are not matched yet.
        for (int k = 0; k < iv.length; k++) {
            if (!clickedimages_save.contains(k)) {
                iv[k].setEnabled(true);
            }
        }

    }

    /*Custom Rating dialog box after finish*/
    private void Method_rating_dialog() {

        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }

        // VibrationEffect exists only from Android O; older versions use the plain duration call.
        // Both vibrate for 250 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }

        /**Custom Alert Dialog**/
        LayoutInflater layoutInflater = LayoutInflater.from(Level_lteleven.this);
        View promptView = layoutInflater.inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertd = new AlertDialog.Builder(this).create();/*call constructor*/
        alertd.setView(promptView);
        alertd.setCancelable(false);/*non cancelable because user can't close the alert dialog*/
        // A transparent window background leaves only the shape of the dialog layout visible.
        alertd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));/*make transparent at 0 alpha */

        // key listener that consumes the back key so the dialog can't be cancelled
        alertd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        return true;
                    }
                }
                return false;
            }
        });

        /*find id set text*/
        final TextView tv_wish = promptView.findViewById(R.id.tvwish);
        // The wish and the stars both come from the same mismatch_count.
        tv_wish.setText(method_wish(mismatch_count));

        RatingBar rb = promptView.findViewById(R.id.ratingbar);
        rb.setRating(rating_values(mismatch_count));

        TextView tv = promptView.findViewById(R.id.tvlevel);
        // tries_used counts the pairs turned since the last method_tries call, so it equals the
        // tries used.
        tv.setText(" Level 11 Completed. \nwith in " + tries_used + " Tries");

        TextView tv_mismatch = promptView.findViewById(R.id.tvmismatchdisp);
        tv_mismatch.setText("Mismatch count : " + String.valueOf(mismatch_count));

        // Moving on starts Level_lttwelve and finishes this activity, so back won't return to this
        // level.
        View tv_next = promptView.findViewById(R.id.tvnext);

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*To get Next Level*/
                startActivity(new Intent(Level_lteleven.this, Level_lttwelve.class));
                alertd.dismiss();
                finish();

            }
        });

        View tv_playgame = promptView.findViewById(R.id.tvplayagain);

        tv_playgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same replay order as the Yes button of the timeout dialog: the start dialog
                // opens first, and its OK handler later sees the reset, shuffled state.
                method_tostart_game();/*To ask to play new game*/

                method_instalise_values();/*instalise values*/

                method_shuffle_image();/*click listener*/

                method_tries();/*tries ,according the level*/

                alertd.dismiss();


            }
        });

        View tv_home = promptView.findViewById(R.id.tvhome);
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Home returns to the main screen and finishes this activity.
                startActivity(new Intent(Level_lteleven.this, MainActivity.class));
                alertd.dismiss();
                finish();


            }
        });

        alertd.show();


    }

    /*Wish according to mis match count*/
    public String method_wish(int mismatchcount) {

        /*Wish according to mis match count*/
        if (mismatchcount <= 1) {
            // Bands by mismatch count: 0 or 1, 2, 3, 4, 5 to 6, 7 to 8, 9 to 10, 11 to 12, then 13
            // or more. Every int falls in one band, and negatives take the first.
            string_wish = "! Outstanding !";
        } else if (mismatchcount <= 2) {
            string_wish = "! Brilliant !";
        } else if (mismatchcount <= 3) {
            string_wish = "! Marvelous !";
        } else if (mismatchcount <= 4) {
            string_wish = "! Fantastic !";
        } else if (mismatchcount <= 6) {
            string_wish = "! Genius !";
        } else if (mismatchcount <= 8) {
            string_wish = "! Tremendous !";
        } else if (mismatchcount <= 10) {
            string_wish = "! Keep it up !";
        } else if (mismatchcount <= 12) {
            string_wish = "! Superb !";
        } else if (mismatchcount >= 13) {
            string_wish = "! Well Done !";
        }

        return string_wish;
    }

    /*RatingBar values according mismatch count*/
    public float rating_values(int mismatchcount) {

        // Half-star steps from 3 down to 0.5: 0 to 3 gives 3, 4 to 5 gives 2.5, 6 to 7 gives 2, 8
        // to 9 gives 1.5, 10 to 11 gives 1, and 12 or more gives 0.5. For example, 7 mismatches
        // give 2 stars.
        if (mismatchcount <= 3) {
            star_rating = 3;
        } else if (mismatchcount <= 5) {
            star_rating = 2.5f;
        } else if (mismatchcount <= 7) {
            star_rating = 2;
        } else if (mismatchcount <= 9) {
            star_rating = 1.5f;
        } else if (mismatchcount <= 11) {
            star_rating = 1;
        } else if (mismatchcount >= 12) {
            star_rating = 0.5f;
        }

        return star_rating;
    }

    /*FindViews*/
    public void method_findids() {
        // Binds the counters and the 28 card views by layout id, row by row; it must run after
        // setContentView.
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
    }

    @Override
    public void onBackPressed() {
        // Back opens a confirm dialog instead of closing the activity; super is not called, so
        // back alone never finishes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending preview and scoring tasks so they can't run against a destroyed
        // activity, then frees the four players.
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
}
