/*
 * Runs one round of a twelve-card picture memory game in which the number of pair attempts depends
 * on the stored difficulty. A start dialog shows the shuffled faces for five seconds and then
 * turns them face down. Each pair of taps goes through method_flip_card, which locks the board and
 * passes to Method_Score_calculate after a short delay. That method counts the try, records
 * matched card indices and updates the labels. When tries run out it shows the timeout dialog;
 * once all twelve cards are matched it saves a star rating and a completed-level mark to shared
 * preferences and shows the result dialog, whose play-again button resets the shared round state.
 */
package com.VelteVia.PictureMatch.Limited_tries;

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
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class Level_ltthree extends AppCompatActivity {

    /**
     * Holds 1 when the next tap starts a pair and 2 when it completes one. It is already back at 1
     * whenever a round ends, because only a second, different card ends a round.
     */
    protected int card_number = 1;
    /**
     * first_card and second_card hold the drawable resource ids of the two faces tapped, and
     * scoring compares these ids.
     */
    protected int first_card;
    /**
     * click_one and click_two hold the board indices of the two taps, which keeps a double tap on
     * one card from counting as a pair.
     */
    protected int click_one;
    protected int second_card;
    protected int click_two;
    protected ImageView iv_11, iv_12, iv_13, iv_21, iv_22, iv_23, iv_31, iv_32, iv_33, iv_41, iv_42, iv_43;
    /**
     * Remaining pair attempts: 16, 14 or 12 by difficulty, lowered by one for every scored pair,
     * match or not. It stays 0 if the stored level matches none of the three names.
     */
    private  int tries;
    /**
     * Counts scored pairs this round; the completion dialog shows it, so a game with no misses
     * reads 6.
     */
    private int tries_used = 0;
    protected TextView tv_time, tv_mismatch;

    /**
     * Number of non-matching pairs this round, which sets both the wish text and the star rating.
     */
    private int mismatch_count;
    private  Vibrator vibrator;
    private String string_wish;
    private Handler handler;
    private ProgressBar progressBar;
    /**
     * iv and imagesarrray share indices: the view at index m shows imagesarrray[m] when face up,
     * and its tag is m.
     */
    protected ImageView[] iv;
    protected Integer[] imagesarrray;
    private  String Level;
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    protected MediaPlayer Sound_right, Sound_wrong, Sound_finish, Sound_timeout, Sound;
    /**
     * Board indices of matched cards, added two at a time, so a size of 12 means the board is
     * complete.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<Integer>();
    private  JSONArray jsonArray1;
    /**
     * The previous best rating, read from index 2 of the stored array. As a field it keeps its
     * last value when the stored array is empty.
     */
    private  double Old_rt = 0;
    private  float star_rating = 0;
    private String LevelNcheck, LevelEcheck, LevelHcheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        // When no level is stored, the default "NULL" equals none of the three level names.
        Level = sp.getString("Gamelevel", "NULL");
        setContentView(R.layout.level_three);
        // Views must be found, and the level names set, before method_tries writes to tv_time and
        // compares Level.
        this.method_findids();
        this.LevelEcheck = "Easy";
        this.LevelNcheck = "Normal";
        this.LevelHcheck = "Hard";
        method_tries();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Each of six drawables appears exactly twice, so every card has exactly one partner card.
        imagesarrray = new Integer[]{R.drawable.lotus, R.drawable.bouquet, R.drawable.camomile, R.drawable.pkflower, R.drawable.redbouquet, R.drawable.redrose, R.drawable.lotus, R.drawable.bouquet, R.drawable.camomile, R.drawable.redrose, R.drawable.pkflower, R.drawable.redbouquet};
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
        editor = sp.edit();
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        handler = new Handler();
        // The position of each view in this array is its board index, and the loop below stores
        // that index as its tag.
        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_21, iv_22, iv_23, iv_31, iv_32, iv_33, iv_41, iv_42, iv_43};

        for (int m = 0; m < iv.length; m++) {
            iv[m].setTag(m);
        }
        // The shuffle runs before the start dialog, and the dialog's OK handler reads imagesarrray
        // only when tapped.
        method_shuffle_image();
        method_tostart_game();
    }

    public void method_tries() {
        if (Level.equals(LevelEcheck)) {
            tries = 16;
            tries_used = 0;
        } else if (Level.equals(LevelNcheck)) {
            tries = 14;
            tries_used = 0;
        } else if (Level.equals(LevelHcheck)) {
            tries = 12;
            tries_used = 0;
        }
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
    }

    public void method_shuffle_image() {
        // Arrays.asList is backed by the array, so shuffling the list reorders imagesarrray
        // itself. The views keep their tags, so each tag now points at a new face.
        List<Integer> list = Arrays.asList(imagesarrray);
        Collections.shuffle(list);
        for (int m = 0; m < iv.length; m++) {
            final int finalM = m;
            iv[m].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's tag equals finalM, so the index passed is the card's board index.
                    method_flip_card(iv[finalM], (int) v.getTag());
                }
            });
        }
    }

    /**
     * Shows the non-cancelable start dialog. Tapping OK reveals every face with the board
     * disabled, then posts the delayed turn-over for the current difficulty.
     */
    public void method_tostart_game() {
        View dialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
        final AlertDialog alertdialog = dialogbuilder.create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // swallow the released back key so the dialog stays open
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });
        TextView tvtitle_header = dialogview.findViewById(R.id.tvtitle);
        tvtitle_header.setTextColor(getResources().getColor(R.color.white));
        tvtitle_header.setText(" 5 sec to Concentration ");
        TextView tvmessagedesc= dialogview.findViewById(R.id.tvmessage);
        tvmessagedesc.setText("Memories picture and match two same pictures.");
        Button buttonyes = dialogview.findViewById(R.id.buttonok);
        buttonyes.setText(" Ok ");
        buttonyes.setAllCaps(false);
        buttonyes.findViewById(R.id.buttonok)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Disabling first keeps taps during the five-second reveal from reaching
                        // method_flip_card.
                        for (int m = 0; m < iv.length; m++) {
                            iv[m].setEnabled(false);
                        }
                        // All three difficulty methods post the same five-second turn-over; only a
                        // level name equal to one of the three posts it.
                        if (Level.equals(LevelEcheck))
                        {
                            Method_easygame();
                        }
                        else if (Level.equals(LevelNcheck))
                        {
                            Method_normalgame();
                        }
                        else if (Level.equals(LevelHcheck))
                        {
                            Method_hardgame();
                        }
                        for (int m = 0; m < iv.length; m++) {
                            // The faces come from imagesarrray at tap time, so a shuffle done
                            // after show() but before the tap is what the player sees.
                            iv[m].setImageResource(imagesarrray[m]);
                        }
                        alertdialog.dismiss();
                    }
                });
        Button buttnno = dialogview.findViewById(R.id.buttonclose);
        buttnno.setVisibility(View.INVISIBLE);
        alertdialog.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater layoutmenuinflater = getMenuInflater();
        layoutmenuinflater.inflate(R.menu.option_menu, menu);
        TextView levelview = new TextView(this);
        levelview.setText("Level 3" + "-" + Level);
        levelview.setTextColor(getResources().getColor(R.color.white));
        levelview.setPadding(5,0,5,0);
        levelview.setTextSize(20);
        // The added item has the id Menu.NONE, so the hint check in onOptionsItemSelected never
        // matches it; it only displays the level text.
        menu.add(Menu.NONE, Menu.NONE, 1, Level)
                .setActionView(levelview)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.hint) {
            Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Turns every unmatched card face down and enables all twelve views, matched ones included.
     */
    public void Method_hint_backcall() {
        for (int m = 0; m < iv.length; m++) {
            if (!clickedimages_save.contains(m)) {
                iv[m].setImageResource(R.drawable.image_shape);
            }
            iv[m].setEnabled(true);
        }
    }
    /**
     * Shows every face and disables the whole board.
     */
    public void Method_hint() {
        for (int m = 0; m < iv.length; m++) {
            iv[m].setImageResource(imagesarrray[m]);
            iv[m].setEnabled(false);
        }
    }
    /**
     * After 5000 ms this enables every card and shows the back image on it. onDestroy removes the
     * pending callback if the activity goes first.
     */
    private void Method_easygame() {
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

    private void Method_normalgame() {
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

    private void Method_hardgame() {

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
     * Shown when the tries run out before the board is complete; offers a new round or a return to
     * MainActivity.
     */
    public void method_timeout() {
        // A stored "sound" flag of false, which is also the default, means sounds play; every
        // sound in this activity uses the same test.
        if (sp.getBoolean("sound", false) == false) {
            Sound_timeout.start();
        }
        View dialogview = LayoutInflater.from(Level_ltthree.this).inflate(R.layout.custam_alertdialogbox, null);
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(Level_ltthree.this);
        final AlertDialog alertdialog = dialogbuilder.create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // swallow the released back key so the dialog stays open
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });
        TextView tvtitle_header = dialogview.findViewById(R.id.tvtitle);
        tvtitle_header.setTextColor(getResources().getColor(R.color.white));
        tvtitle_header.setText(" ! Tries Complited ! ");
        TextView tvmessagedesc = dialogview.findViewById(R.id.tvmessage);
        tvmessagedesc.setText("Do you want play again ");
        Button buttonyes = dialogview.findViewById(R.id.buttonok);
        buttonyes.setAllCaps(false);
        buttonyes.setText(" Yes ");
        buttonyes.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start dialog is shown first, but its OK handler runs later, after the resets
                // and the shuffle below. method_instalise_values must run before method_tries so
                // the mismatch label it writes reads 0.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        Button buttnno = dialogview.findViewById(R.id.buttonclose);
        buttnno.setAllCaps(false);
        buttnno.setText(" No ");
        dialogview.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }
    /**
     * Clears the mismatch count and the matched list. tries and tries_used are reset separately by
     * method_tries.
     */
    public void method_instalise_values() {
        mismatch_count = 0;
        clickedimages_save.clear();
    }
    /**
     * Handles one tap: it shows the tapped face, then either remembers it as the first card or
     * completes the pair and schedules scoring.
     */
    public void method_flip_card(ImageView imageview, int tag_id_num) {
        imageview.setImageResource(imagesarrray[tag_id_num]);
        if (card_number == 1) {
            first_card = imagesarrray[tag_id_num];
            card_number = 2;
            click_one = tag_id_num;
            // The first card stays enabled, so tapping it again reaches the same-index branch
            // instead of being ignored.
            imageview.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[tag_id_num];
            click_two = tag_id_num;
            // Tapping the same card twice costs nothing; card_number stays 2, so the next
            // different card still completes the pair.
            if (click_one == click_two) {
                card_number = 2;
                imageview.setEnabled(true);
            } else if (click_one != click_two) {
                // Locking all twelve cards blocks a third tap before scoring. The 100 ms delay is
                // how long the second face stays visible before a mismatch turns both cards back
                // over.
                card_number = 1;
                iv_11.setEnabled(false);
                iv_12.setEnabled(false);
                iv_13.setEnabled(false);
                iv_21.setEnabled(false);
                iv_22.setEnabled(false);
                iv_23.setEnabled(false);
                iv_31.setEnabled(false);
                iv_32.setEnabled(false);
                iv_33.setEnabled(false);
                iv_41.setEnabled(false);
                iv_42.setEnabled(false);
                iv_43.setEnabled(false);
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
     * Scores the pair just flipped. On a full board it saves the rating and completion mark and
     * shows the result dialog; otherwise it ends the round when tries reach 0 or re-enables the
     * unmatched cards.
     */
    private void Method_Score_calculate() {
        // Equal index was already ruled out, so equal drawable ids can only mean the two partner
        // cards.
        if (first_card == second_card) {
            tries = tries - 1;
            tries_used = tries_used + 1;
            if (sp.getBoolean("sound", false) == false) {
                Sound_right.start();
            }
            // Since each image exists twice, click_two is always click_one's partner, so checking
            // one index keeps each index in the list once.
            if (!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            if (clickedimages_save.size() == imagesarrray.length) {
                if (Level.equals(LevelEcheck)) {
                    try {
                        // The rating is stored under a per-difficulty key as a JSON number array.
                        // Reading "[]" leaves the loop below unrun, so Old_rt keeps its current
                        // value.
                        jsonArray1 = new JSONArray(sp.getString("LTErating", "[]"));
                        for (int m = 0; m < jsonArray1.length(); m++) {
                            // Each pass reads the same element, index 2; an array shorter than
                            // three throws, and the catch leaves Old_rt unchanged.
                            Old_rt = jsonArray1.getDouble(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    // Saves only when nothing was read or the new rating is higher. For example,
                    // stored [2.0, 2.5, 1.5] gives Old_rt 1.5; three mismatches give 3.0, and the
                    // list becomes [2.0, 2.5, 3.0].
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        ArrayList<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            // With Old_rt at 0, the new rating is appended at the end of the
                            // copied list rather than written at index 2.
                            list.add(New_rt);
                        } else {
                            list.set(2, New_rt);
                        }
                        // String.valueOf on the list writes text such as "[2.0, 2.5, 3.0]", which
                        // the JSONArray constructor parses on the next completion.
                        editor.putString("LTErating", String.valueOf(list));
                        editor.commit();
                    }
                    // The set from getStringSet is copied into a new HashSet because Android
                    // forbids changing the returned instance. Adding "3" again on a replay leaves
                    // the set unchanged.
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("LTElevel", new HashSet<String>()));
                    CompletedLevelsset.add("3");
                    editor.putStringSet("LTElevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelNcheck)) {
                    try {
                        // Same steps as the Easy branch, using the LTNrating and LTNlevel keys.
                        jsonArray1 = new JSONArray(sp.getString("LTNrating", "[]"));
                        for (int m = 0; m < jsonArray1.length(); m++) {
                            Old_rt = jsonArray1.getDouble(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        ArrayList<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            list.add(New_rt);
                        } else {
                            list.set(2, New_rt);
                        }
                        editor.putString("LTNrating", String.valueOf(list));
                        editor.commit();
                    }
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("LTNlevel", new HashSet<String>()));
                    CompletedLevelsset.add("3");
                    editor.putStringSet("LTNlevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelHcheck)) {
                    try {
                        // Same steps as the Easy branch, using the LTHrating and LTHlevel keys.
                        jsonArray1 = new JSONArray(sp.getString("LTHrating", "[]"));
                        for (int m = 0; m < jsonArray1.length(); m++) {
                            Old_rt = jsonArray1.getDouble(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < New_rt) {
                        ArrayList<Double> list = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            list.add(New_rt);
                        } else {
                            list.set(2, New_rt);
                        }
                        editor.putString("LTHrating", String.valueOf(list));
                        editor.commit();
                    }
                    Set<String> CompletedLevelsset = new HashSet<String>(sp.getStringSet("LTHlevel", new HashSet<String>()));
                    CompletedLevelsset.add("3");
                    editor.putStringSet("LTHlevel", CompletedLevelsset);
                    editor.commit();
                    Method_rating_dialog();
                }
            }
        } else {
            if (sp.getBoolean("sound", false) == false) {
                Sound_wrong.start();
            }
            // A mismatch costs a try exactly as a match does, and also raises the mismatch count.
            mismatch_count = mismatch_count + 1;
            tries = tries - 1;
            tries_used = tries_used + 1;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Only unmatched cards turn face down; matched pairs stay face up for the rest of the
            // round.
            for (int m = 0; m < iv.length; m++) {
                if (!clickedimages_save.contains(m)) {
                    iv[m].setImageResource(R.drawable.image_shape);
                }
            }
        }
        tv_time.setText("Tries : " + tries);
        // This check uses the count left after the current pair. With no tries left and the board
        // not complete the round ends here and every card stays disabled; a pair that completes
        // the board on the last try still wins.
        if (tries <= 0 && clickedimages_save.size() != imagesarrray.length) {
            method_timeout();
            return;
        }
        // Re-enables only the cards not yet matched.
        for (int m = 0; m < iv.length; m++) {
            if (!clickedimages_save.contains(m)) {
                iv[m].setEnabled(true);
            }
        }
    }

    /**
     * Plays the finish sound, vibrates for 250 ms, and shows the result dialog with options for
     * the next level, playing again or going home.
     */
    private void Method_rating_dialog() {
        if (sp.getBoolean("sound", false) == false) {
            Sound_finish.start();
        }
        // VibrationEffect exists only from API 26, so older devices use the plain duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        View dialogview = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
        final AlertDialog alertdialog = dialogbuilder.create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        // The transparent window background lets only the shapes drawn by the rating layout show.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // swallow the released back key so the dialog stays open
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });
        TextView wish_txt = dialogview.findViewById(R.id.tvwish);
        wish_txt.setText(method_wish(mismatch_count));
        RatingBar ratingbar= dialogview.findViewById(R.id.ratingbar);
        // The same mapping used for saving, so four mismatches show 2.5 stars here and store 2.5.
        ratingbar.setRating(rating_values(mismatch_count));
        TextView levels_state = dialogview.findViewById(R.id.tvlevel);
        levels_state.setText(" Level 3 Completed. \n" + "with in "+tries_used+" Tries" );
        TextView mismatch_disp = dialogview.findViewById(R.id.tvmismatchdisp);
        mismatch_disp.setText("Mismatch count : "+String.valueOf(mismatch_count)+"");
        dialogview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_ltthree.this, Level_ltfour.class));
                alertdialog.dismiss();
                finish();
            }
        });
        dialogview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets in the same order as the timeout dialog's Yes button, for the same
                // reasons.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        dialogview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Level_ltthree.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }
    /**
     * Maps the mismatch count to a fixed message; for example, 5 mismatches pass the 4 test, fail
     * it, and land on "! Genius !". The last test covers every count above 12, so every int gets a
     * message.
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
     * Maps mismatches to 3 down to 0.5 stars in half-star steps, two counts per step after 0 to 3.
     * A win needs six matching tries, so Easy allows at most 16 - 6 = 10 mismatches, which is 1
     * star; Normal's 8 gives 1.5 and Hard's 6 gives 2.
     */
    public float rating_values(int mismatch_count) {
        if (mismatch_count <= 3) {
            star_rating = 3;
        } else if (mismatch_count <= 5) {
            star_rating = 2.5f;
        } else if (mismatch_count <= 7) {
            star_rating = 2;
        } else if (mismatch_count <= 9) {
            star_rating = 1.5f;
        } else if (mismatch_count <= 11) {
            star_rating = 1;
        } else if (mismatch_count >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }
    /**
     * Must run after setContentView, because the ids belong to the level_three layout.
     */
    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        iv_11 = findViewById(R.id.imageview11);
        iv_12 = findViewById(R.id.imageview12);
        iv_13 = findViewById(R.id.imageview13);
        iv_21 = findViewById(R.id.imageview21);
        iv_22 = findViewById(R.id.imageview22);
        iv_23 = findViewById(R.id.imageview23);
        iv_31 = findViewById(R.id.imageview31);
        iv_32 = findViewById(R.id.imageview32);
        iv_33 = findViewById(R.id.imageview33);
        iv_41 = findViewById(R.id.imageview41);
        iv_42 = findViewById(R.id.imageview42);
        iv_43 = findViewById(R.id.imageview43);
    }
    /**
     * super is not called, so the back key only opens this confirmation, and the game exits just
     * on Yes.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("EXIT ?");
        dialog.setMessage("Are you sure you want to quit the Game");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback keeps a delayed turn-over or scoring run from touching
        // this activity's views after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
}
