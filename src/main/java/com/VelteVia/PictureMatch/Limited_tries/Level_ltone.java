/*
 * Runs one round of a picture-memory game. Eight cards holding four pairs of images are shuffled
 * and shown face up for five seconds after the start dialog is accepted, then turned face down so
 * the player can uncover two at a time. The try budget comes from the stored difficulty (Easy,
 * Normal or Hard), and each pair picked, matched or not, spends one try. method_flip_card collects
 * two distinct positions and disables the board; after a short delay Method_Score_calculate
 * compares them and updates the counters and labels. It then re-enables the unmatched cards or
 * opens the out-of-tries dialog; once all eight positions are matched, it saves the best star
 * rating and a completed-level mark for that difficulty and opens the result dialog.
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
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Its state lives in fields shared by the click listeners, the handler callbacks and the dialogs,
 * all of which run on the main thread.
 */
public class Level_ltone extends AppCompatActivity {

    /**
     * tv_time displays the remaining tries, not a time, and tv_mismatch displays mismatch_count.
     */
    protected TextView tv_mismatch, tv_time;
    /**
     * These are the nine grid views; iv_13 is hidden in method_findids and never used as a card.
     */
    protected ImageView iv_11, iv_12, iv_13, iv_21, iv_22, iv_23, iv_31, iv_32, iv_33;
    /**
     * Holds the eight playable card views; a view's index here equals its tag and its index into
     * imagesarrray.
     */
    protected ImageView[] iv;
    private Vibrator vibrator;
    protected MediaPlayer Sound, Sound_right, Sound_wrong, Sound_timeout, Sound_finish;
    /**
     * Positions, 0 to 7, of the first and second card of the current pick.
     */
    protected int click_one, click_two;
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Pick state: 1 means waiting for the first card of a pair, 2 means waiting for the second.
     */
    protected int card_number = 1;
    /**
     * The difficulty read from the Gamelevel preference; it is compared with the three level
     * strings below to choose the tries, the reveal timer and the preference keys.
     */
    private String Level;
    private ProgressBar progressBar;
    private String string_wish;
    /**
     * mismatch_count counts wrong pairs, tries is the budget left, and tries_used counts the pairs
     * picked so far, which the completion dialog shows.
     */
    private int mismatch_count, tries_used = 0, tries;
    /**
     * Drawable resource ids of the two picked faces; equal ids mean a match even though the
     * positions differ.
     */
    protected int first_card, second_card;
    /**
     * Card faces by position; method_shuffle_image reorders this array in place.
     */
    protected Integer[] imagesarrray;
    /**
     * Positions already matched, added two per match; when its size reaches 8, the board is
     * complete.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard";
    private float star_rating = 0;
    private JSONArray jsonArray1;
    /**
     * The best stored rating read from the rating list; as a field, it keeps its value between
     * completions in this activity, and it stays 0 while the stored list is empty.
     */
    private double Old_rt = 0;


    /**
     * Created on the main thread in onCreate, so posted runnables run on the UI thread and may
     * touch views.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getApplicationContext().getSharedPreferences(
                "picturematch", MODE_PRIVATE);
        // With no stored level, Level is "NULL", which matches none of the three level strings.
        Level = sp.getString("Gamelevel", "NULL");
        setContentView(R.layout.level_one);
        // Must run before method_tries, which writes to tv_time and tv_mismatch and needs them
        // already looked up.
        method_findids();
        method_tries();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Four faces listed twice; two positions holding the same resource id form a pair.
        imagesarrray = new Integer[]{
                R.drawable.dates, R.drawable.walnut,
                R.drawable.pistachio, R.drawable.almond,
                R.drawable.dates, R.drawable.walnut,
                R.drawable.pistachio, R.drawable.almond
        };

        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
        editor = sp.edit();
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        handler = new Handler();

        // iv_13 is left out, and this order fixes which grid view holds which position.
        iv = new ImageView[]{
                iv_11, iv_12, iv_21, iv_22, iv_23, iv_31, iv_32, iv_33
        };

        // The tag carries the position, so a click listener can look up the face in imagesarrray.
        for (int i = 0; i < iv.length; i++) {
            iv[i].setTag(i);
        }
        // Shuffling happens before the start dialog, so the five-second reveal shows the shuffled
        // layout.
        method_shuffle_image();
        method_tostart_game();
    }

    public void method_tries() {
        // Easy allows 12 tries, Normal 10 and Hard 8; any other level string leaves tries
        // unchanged. mismatch_count is not reset here but only redisplayed.
        if (Level.equals(LevelEcheck)) {
            tries = 12;
            tries_used = 0;
        } else if (Level.equals(LevelNcheck)) {
            tries = 10;
            tries_used = 0;
        } else if (Level.equals(LevelHcheck)) {
            tries = 8;
            tries_used = 0;
        }
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
    }

    public void method_shuffle_image() {

        // Arrays.asList returns a list backed by the array, so shuffling it reorders imagesarrray
        // itself, and later lookups by position see the new layout.
        final List<Integer> nArray = Arrays.asList(imagesarrray);
        Collections.shuffle(nArray);
        for (int position = 0; position < iv.length; position++) {
            final int finalPosition = position;
            // Listeners are set again on each reshuffle and replace the earlier ones; the tag
            // passed equals finalPosition.
            iv[position].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    method_flip_card(iv[finalPosition], (int) view.getTag());
                }
            });
        }
    }


    /**
     * Shows the start dialog; its Ok button starts the five-second reveal, after which the cards
     * turn face down and become clickable.
     */
    public void method_tostart_game() {
        View view = LayoutInflater.from(Level_ltone.this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(Level_ltone.this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        // Consumes the back key on release, so the dialog can be left only through Ok.
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView tvtitle = view.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 5 sec to Concentration ");
        TextView tvmessage = view.findViewById(R.id.tvmessage);
        tvmessage.setText("Memories picture and match two same pictures.");
        Button buttonok = view.findViewById(R.id.buttonok);
        buttonok.setText(" Ok ");
        buttonok.setAllCaps(false);
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cards are disabled so none can be flipped while the whole layout is on show.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(false);
                }

                // Posts the timer that hides and enables the cards; all three level methods use
                // the same five-second delay.
                if (Level.equals(LevelEcheck)) {
                    Method_easygame();
                } else if (Level.equals(LevelNcheck)) {
                    Method_normalgame();
                } else if (Level.equals(LevelHcheck)) {
                    Method_hardgame();
                }

                // Faces are shown at once and covered again when the posted runnable fires 5000 ms
                // later.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog.dismiss();
            }
        });
        // The start dialog offers only Ok, so the close button is hidden.
        view.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertdialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu_option) {
        getMenuInflater().inflate(R.menu.option_menu, menu_option);
        TextView tv_one = new TextView(this);
        // Shows, for example, "Level 1-Hard" in the action bar.
        tv_one.setText("Level " +1+ "-" +Level);
        tv_one.setTextColor(getResources().getColor(R.color.white));
        tv_one.setPadding(5, 0, 5, 0);
        tv_one.setTextSize(20);
        // The item's title is the level, but its action view text is what appears, since it is
        // always shown as an action.
        menu_option.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(tv_one).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        int id = menuitem.getItemId();
        // Only the hint item is handled here; every other item goes to the default handling.
        if(id != R.id.hint) {
            return super.onOptionsItemSelected(menuitem);
        }
        Toast.makeText(Level_ltone.this, "Coming soon ..",Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Covers every unmatched card again and re-enables all eight, matched ones included.
     */
    public void Method_hint_backcall() {
        for (int m = 0; m < iv.length; m++) {
            if (clickedimages_save.contains(m) == false) {
                iv[m].setImageResource(R.drawable.image_shape);
            }
            iv[m].setEnabled(true);
        }
    }

    /**
     * Shows every face and disables all cards.
     */
    public void Method_hint() {
        for (int m = 0; m < iv.length; m++) {
            iv[m].setImageResource(imagesarrray[m]);
            iv[m].setEnabled(false);
        }
    }

    /**
     * After 5000 ms, turns every card face down and enables it for play.
     */
    private void Method_easygame() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }

    /**
     * Same five-second reveal as Method_easygame.
     */
    private void Method_normalgame() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }

    /**
     * Same five-second reveal as Method_easygame.
     */
    private void Method_hardgame() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }

    /**
     * Shown when the tries run out with the board incomplete; Yes restarts the round and No
     * returns to MainActivity.
     */
    public void  method_timeout(){
        // A "sound" preference of true mutes the effects; false or absent lets them play.
        if (sp.getBoolean("sound", false) != true) {
            Sound_timeout.start();
        }
        View view = LayoutInflater.from(Level_ltone.this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(Level_ltone.this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView tvtitle = view.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" ! Tries Complited ! ");
        TextView tvmessage = view.findViewById(R.id.tvmessage);
        tvmessage.setText("Do you want play again ");
        Button buttonok = view.findViewById(R.id.buttonok);
        buttonok.setAllCaps(false);
        buttonok.setText(" Yes ");
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start dialog opens first, but its Ok click comes later, after the reset,
                // reshuffle and new budget, so it reveals the reshuffled faces. method_tries runs
                // after the reset, so the label shows Mismatch 0.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        Button buttonclose = view.findViewById(R.id.buttonclose);
        buttonclose.setAllCaps(false);
        buttonclose.setText(" No ");
        view.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished after MainActivity starts, so Back from there does not
                // return to this round.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Clears mismatches and matched positions; tries and tries_used are reset by method_tries.
     */
    public void method_instalise_values() {
        mismatch_count = 0;
        clickedimages_save.clear();
    }

    /**
     * Handles a tap on the card at position onecardpos: the first tap records it, and a second tap
     * on a different position locks the board and schedules the comparison.
     */
    public void method_flip_card(ImageView imageView, final int onecardpos) {
        // The tapped face is shown at once for both picks.
        imageView.setImageResource(imagesarrray[onecardpos]);
        if (card_number == 1) {
            first_card = imagesarrray[onecardpos];
            card_number = 2;
            click_one = onecardpos;
            // The first card stays enabled, so tapping it again reaches the second branch below.
            imageView.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[onecardpos];
            click_two = onecardpos;

            // Tapping the same position twice counts as nothing; the state stays at 2, waiting for
            // a different card.
            if (click_one == click_two) {
                card_number = 2;
                imageView.setEnabled(true);
            } else if (click_one != click_two) {
                card_number = 1;
                // All eight are disabled so no third card can be flipped while the comparison is
                // pending.
                iv_11.setEnabled(false);
                iv_12.setEnabled(false);
                iv_21.setEnabled(false);
                iv_22.setEnabled(false);
                iv_23.setEnabled(false);
                iv_31.setEnabled(false);
                iv_32.setEnabled(false);
                iv_33.setEnabled(false);

                // The 100 ms delay lets the second face draw before a mismatch turns both cards
                // back over.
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
     * Scores the pick held in first_card and second_card. It spends one try, records a match or a
     * mismatch, and then ends or continues the round.
     */
    private void Method_Score_calculate() {
        // Compares resource ids, so two different positions showing the same image match.
        if (first_card == second_card) {
            tries = tries-1;
            tries_used = tries_used+1;
            if (sp.getBoolean("sound", false) != true) {
                Sound_right.start();
            }
            // This guard keeps each matched position in the list once.
            if (clickedimages_save.contains(click_one) == false) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // The board is complete when all eight positions are in the list.
            if (clickedimages_save.size() == imagesarrray.length) {
                if (Level.equals(LevelEcheck)) {
                    try {
                        // The rating is stored as JSON array text such as "[2.5]", and "[]" is
                        // used when none exists.
                        jsonArray1 = new JSONArray(sp.getString("LTErating", "[]"));
                        // Each pass reads index 0, so Old_rt ends as the first element; if the
                        // array is empty, it keeps its earlier value.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For example, 3 mismatches give 3.0 and 5 give 2.5.
                    double rating = rating_values(mismatch_count);
                    // Saves only when no rating is stored or the new one is higher; for example,
                    // stored [2.0] and a new 2.5 give [2.5].
                    if (Old_rt == 0 || Old_rt < rating) {
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty record gets the rating appended, and an existing one has its
                        // first element replaced.
                        if(Old_rt == 0) {
                            list.add(rating);
                        }else{
                            list.set(0,rating);
                        }
                        // String.valueOf on the list yields text such as "[2.5]", which JSONArray
                        // parses on the next read.
                        editor.putString("LTErating", String.valueOf(list));
                        editor.commit();
                    }
                    // The set is copied because the one returned by getStringSet must not be
                    // modified in place; "1" marks this level as completed for Easy.
                    Set<String> CompletedLevelsset = new HashSet<>(sp.getStringSet("LTElevel", new HashSet<String>()));
                    CompletedLevelsset.add(String.valueOf(1));
                    editor.putStringSet("LTElevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelNcheck)) {
                    try {
                        jsonArray1 = new JSONArray(sp.getString("LTNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double rating = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < rating) {
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            list.add(rating);
                        } else {
                            list.set(0, rating);
                        }
                        editor.putString("LTNrating", String.valueOf(list));
                        editor.commit();
                    }
                    Set<String> CompletedLevelsset = new HashSet<>(sp.getStringSet("LTNlevel", new HashSet<String>()));
                    CompletedLevelsset.add(String.valueOf(1));
                    editor.putStringSet("LTNlevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelHcheck)) {
                    try {
                        jsonArray1 = new JSONArray(sp.getString("LTHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double rating = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < rating) {
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(Old_rt == 0) {
                            list.add(rating);
                        }else{
                            list.set(0,rating);
                        }
                        editor.putString("LTHrating", String.valueOf(list));
                        editor.commit();
                    }
                    Set<String> CompletedLevelsset = new HashSet<>(sp.getStringSet("LTHlevel", new HashSet<String>()));
                    CompletedLevelsset.add(String.valueOf(1));
                    editor.putStringSet("LTHlevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                }
            }
        } else {

            if (sp.getBoolean("sound", false) != true) {
                Sound_wrong.start();
            }
            // A mismatch spends a try just like a match, so the counters move together.
            mismatch_count = mismatch_count + 1;
            tries = tries-1;
            tries_used = tries_used+1;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Only unmatched faces are covered again; matched pairs stay face up.
            for (int i = 0; i < iv.length; i++) {
                if (clickedimages_save.contains(i) == false) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        tv_time.setText("Tries : " + tries);
        // Out of tries with the board not complete ends the round here and leaves every card
        // disabled; a pair that completes the board on the last try still wins.
        if (tries <= 0 && clickedimages_save.size() != imagesarrray.length) {
            method_timeout();
            return;
        }
        // Only unmatched cards are enabled again; matched ones stay disabled.
        for (int i = 0; i < iv.length; i++) {
            if (clickedimages_save.contains(i) == false) {
                iv[i].setEnabled(true);
            }
        }
    }

    /**
     * Plays the finish sound, vibrates and shows the result dialog, with buttons to go to the next
     * level, play again or go home.
     */
    private void Method_rating_dialog() {

        if (sp.getBoolean("sound", false) != true) {
            Sound_finish.start();
        }
        // VibrationEffect exists only from API 26, so older devices use the overload that takes
        // milliseconds; both vibrate for 250 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        View view = LayoutInflater.from(Level_ltone.this).inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(Level_ltone.this).create();
        alertdialog.setView(view);
        alertdialog.setCancelable(false);
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()){
                    return true;
                } return false;
            }
        });
        TextView tvwish = view.findViewById(R.id.tvwish);
        tvwish.setText(method_wish(mismatch_count));
        RatingBar tvratingbar = view.findViewById(R.id.ratingbar);
        // The stars come from the same mismatch count that was saved, so the dialog and the stored
        // rating agree.
        tvratingbar.setRating(rating_values(mismatch_count));
        TextView levelcomplete = view.findViewById(R.id.tvlevel);
        // tries_used counts every pair tried, matched or not; a perfect game of four matches shows
        // 4.
        levelcomplete.setText(" Level " + 1 + " Completed. \nwith in " + tries_used + " Tries");
        TextView mismatchdisplay = view.findViewById(R.id.tvmismatchdisp);
        mismatchdisplay.setText("Mismatch count : " + String.valueOf(mismatch_count));
        view.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next goes to Level_lttwo and finishes this activity.
                startActivity(new Intent(Level_ltone.this, Level_lttwo.class));
                alertdialog.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same restart order as the Yes button of the out-of-tries dialog.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        view.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_ltone.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Maps a mismatch count (the clicks argument) to a message; every int reaches one branch. For
     * example, 0 gives "! Outstanding !", 5 gives "! Genius !" and 13 or more give "! Well Done
     * !".
     */
    public String method_wish(int clicks) {

        if (clicks <= 1) {
            string_wish = "! Outstanding !";
        } else if (clicks <= 2) {
            string_wish = "! Brilliant !";
        } else if (clicks <= 3) {
            string_wish = "! Marvelous !";
        } else if (clicks <= 4) {
            string_wish = "! Fantastic !";
        } else if (clicks <= 6) {
            string_wish = "! Genius !";
        } else if (clicks <= 8) {
            string_wish = "! Tremendous !";
        } else if (clicks <= 10) {
            string_wish = "! Keep it up !";
        } else if (clicks <= 12) {
            string_wish = "! Superb !";
        } else if (clicks >= 13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * Maps mismatches to stars: 0 to 3 give 3, 4 to 5 give 2.5, 6 to 7 give 2, 8 to 9 give 1.5, 10
     * to 11 give 1, and 12 or more give 0.5. A win needs 4 matches, so the lowest possible stars
     * are 1.5 on Easy (8 mismatches), 2 on Normal (6) and 2.5 on Hard (4).
     */
    public float rating_values(int clicks) {
        if (clicks <= 3) {
            star_rating = 3;
        } else if (clicks <= 5) {
            star_rating = 2.5f;
        } else if (clicks <= 7) {
            star_rating = 2;
        } else if (clicks <= 9) {
            star_rating = 1.5f;
        } else if (clicks <= 11) {
            star_rating = 1;
        } else if (clicks >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    /**
     * Looks up the views from level_one; it must run after setContentView.
     */
    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        tv_time = findViewById(R.id.tvtimer1);
        iv_11 = findViewById(R.id.imageview11);
        iv_12 = findViewById(R.id.imageview12);
        iv_13 = findViewById(R.id.imageview13);
        // The grid has nine views but only eight cards, so this one is hidden.
        iv_13.setVisibility(View.INVISIBLE);
        iv_21 = findViewById(R.id.imageview21);
        iv_22 = findViewById(R.id.imageview22);
        iv_23 = findViewById(R.id.imageview23);
        iv_31 = findViewById(R.id.imageview31);
        iv_32 = findViewById(R.id.imageview32);
        iv_33 = findViewById(R.id.imageview33);
    }

    /**
     * Asks for confirmation before leaving; Yes opens MainActivity and finishes, and No just
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {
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
        // Passing null removes every pending runnable, so neither a reveal timer nor a score check
        // runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        // The players are released after the callbacks are cleared, so no posted score check can
        // start a released player.
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
}
