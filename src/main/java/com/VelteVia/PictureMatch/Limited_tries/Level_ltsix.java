/*
 * Runs level 6 of the limited-tries picture match game: 18 cards holding 9 shuffled pairs of
 * flower images, with a try budget chosen by the difficulty stored in shared preferences. onCreate
 * binds the views, sets the tries, shuffles and shows a start dialog; its Ok button shows every
 * face for 5 seconds and then turns all cards face down. Each card tap goes to method_flip_card,
 * which collects two distinct positions and, 100 ms later, lets Method_Score_calculate decide
 * match or mismatch, spend a try and re-enable cards. Finishing the board saves the best star
 * rating and the unlocked level under per-difficulty keys, then shows a rating dialog; running out
 * of tries shows a play-again dialog instead.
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

public class Level_ltsix extends AppCompatActivity {

    private Vibrator vibrator;
    /**
     * Preferences file "picturematch", shared with the rest of the app; it holds the chosen
     * difficulty, the "sound" flag, the rating arrays and the unlocked-level sets.
     */
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * One of "Easy", "Normal" or "Hard" when set; the default "NULL" read in onCreate matches none
     * of the three, so no level branch runs for it.
     */
    private String Level;
    private Handler handler;
    /**
     * Tries left; counted down on every scored pair, and the round ends when it reaches 0 with the
     * board incomplete.
     */
    private int tries ;
    /**
     * Mismatched pairs in the current round; it drives the wish text and the star rating.
     */
    private int mismatch_count;
    private String string_wish;
    private JSONArray jsonArray1;
    private InterstitialAd interstitialAd;
    /**
     * Pairs scored this round, shown in the completion dialog; reset by method_tries.
     */
    private int tries_used=0;
    private ProgressBar progressBar;
    /**
     * 1 while waiting for the first card of a pair, 2 while waiting for the second.
     */
    protected int card_number=1;
    protected MediaPlayer Sound_right, Sound_wrong, Sound_timeout, Sound_finish;
    protected MediaPlayer Sound;
    /**
     * Drawable resource ids of the two turned cards, compared to decide a match.
     */
    protected int first_card,second_card;
    /**
     * Board positions (0 to 17) of the first and second turned cards.
     */
    protected int click_one;
    protected int click_two;
    /**
     * Positions of matched cards, added two at a time; its size reaching imagesarrray.length means
     * the board is complete.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<Integer>();
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard";
    /**
     * Face image for each board position: position i shows imagesarrray[i], and each drawable
     * appears exactly twice.
     */
    protected Integer[] imagesarrray;
    private float star_rating=0;
    /**
     * Stored best rating for this level read from preferences; 0 stands for no rating yet, which
     * rating_values never returns since its lowest value is 0.5.
     */
    private double Old_rt=0D;
    /**
     * Passed to method_ads_load; only true makes the loaded interstitial show itself.
     */
    private boolean ads_play=false;

    /**
     * The 18 card views in board order; each view's tag is its index here, which is also its index
     * into imagesarrray.
     */
    protected ImageView[] iv;

    protected TextView tv_time;
    protected TextView tv_mismatch;
    protected ImageView iv_11,iv_12,iv_13,iv_14;
    protected ImageView iv_21,iv_22,iv_23,iv_24;
    protected ImageView iv_31,iv_32,iv_33,iv_34,iv_35;
    protected ImageView iv_41,iv_42,iv_43,iv_44,iv_45;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every preference read and write in this activity goes through this one file.
        sp = getApplicationContext().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
        Level = sp.getString("Gamelevel", "NULL");

        setContentView(R.layout.level_six);

        // Called with ads_play still false, so this ad is loaded but never displayed.
        method_ads_load(ads_play);

        // Must run before method_tries, which writes to the text views bound here.
        method_findids();

        method_tries();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        imagesarrray = new Integer[] {R.drawable.bouquet, R.drawable.camomile, R.drawable.dandelion, R.drawable.lotus, R.drawable.orangeflower,
                R.drawable.pkflower, R.drawable.redbouquet, R.drawable.redrose, R.drawable.tulip, R.drawable.bouquet,
                R.drawable.camomile, R.drawable.dandelion, R.drawable.lotus, R.drawable.orangeflower, R.drawable.pkflower,
                R.drawable.redbouquet, R.drawable.redrose, R.drawable.tulip};
        // The progress bar is bound but stays hidden for the whole level.
        progressBar.setVisibility(View.INVISIBLE);

        tv_time.setText("Tries : "+tries);
        tv_mismatch.setText(" Mismatch : "+mismatch_count);

        // One editor is kept for all later writes; each write is followed by commit, which saves
        // synchronously.
        editor = sp.edit();
        Sound_right = MediaPlayer.create(Level_ltsix.this, R.raw.right);
        Sound_wrong = MediaPlayer.create(Level_ltsix.this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(Level_ltsix.this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(Level_ltsix.this, R.raw.clapping);

        handler = new Handler();
        // The order here fixes each card's index, so it must match the board layout the players
        // see.
        iv = new ImageView[] {iv_11,iv_12,iv_13,iv_14, iv_21,iv_22,iv_23,iv_24, iv_31,iv_32,iv_33,iv_34,iv_35,
                iv_41,iv_42,iv_43,iv_44,iv_45};

        // The tag is read back in the click listener to know which position was tapped.
        for(int i=0;i<iv.length;i++)
        {
            iv[i].setTag(i);
        }

        // Needs iv to be built first, because it attaches the click listeners to these views.
        method_shuffle_image();

        // Cards stay with their layout images and no timer runs until the dialog's Ok is pressed.
        method_tostart_game();
    }
    /**
     * Resets the try budget by difficulty: Easy 22, Normal 20, Hard 18. An unknown level leaves
     * tries and tries_used as they were.
     */
    public void method_tries()
    {
        if(Level.equals(LevelEcheck))
        {
            tries = 22;tries_used=0;
        }
        else if(Level.equals(LevelNcheck))
        {
            tries = 20;tries_used=0;
        }
        else if(Level.equals(LevelHcheck))
        {
            tries = 18;tries_used=0;
        }

        tv_time.setText("Tries : "+tries);
        tv_mismatch.setText(" Mismatch : "+mismatch_count);
    }

    /**
     * Reshuffles the faces and rebinds every card's listener; a later call replaces the earlier
     * listeners.
     */
    public void method_shuffle_image()

    {
        // Arrays.asList is a view backed by the array, so this shuffle reorders imagesarrray
        // itself.
        Collections.shuffle(Arrays.asList(imagesarrray));

        for(int i=0;i<iv.length;i++)
        {
            final int finalM = i;
            iv[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag, not the loop variable, picks the face, so the index always matches
                    // imagesarrray.
                    method_flip_card(iv[finalM], (int) v.getTag());
                }
            });
        }
    }

    /**
     * Shows the non-cancelable start dialog; its Ok button begins the 5-second preview that each
     * new round starts with.
     */
    public void method_tostart_game()
    {
        View dialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);

        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();

        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                // Returns true only for a completed back-key release, consuming it so the dialog
                // cannot be backed out of.
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });

        TextView title = dialogview.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(" 5 sec to Concentration ");

        TextView message = dialogview.findViewById(R.id.tvmessage);
        message.setText("Memories picture and match two same pictures.");

        Button okbtn = dialogview.findViewById(R.id.buttonok);
        okbtn.setText(" Ok ");
        okbtn.setAllCaps(false);

        // Looking up buttonok on the button itself returns the same button, so this listener is
        // set on okbtn.
        okbtn.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All cards are disabled so none can be tapped while the faces are shown.
                for (int j=0;j<iv.length;j++)
                {
                    iv[j].setEnabled(false);
                }
                // Only the three known levels schedule the flip back to face down; all three wait
                // 5000 ms.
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

                // Faces are shown right away; the delayed runnable posted above turns them face
                // down and enables them 5 seconds later.
                for (int i = 0; i<iv.length; i++) {
                    iv[i].setImageResource(imagesarrray[i]);
                }

                alertdialog.dismiss();
            }
        });
        // The start dialog offers only Ok, so the second button is hidden.
        dialogview.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);

        alertdialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        TextView tv = new TextView(this);
        tv.setText("Level 6-" + Level);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5, 0, 5, 0);
        tv.setTextSize(20);

        // Adds an item whose action view is the label "Level 6-" plus the difficulty, shown in the
        // action bar if there is room.
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(tv).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.hint:
                // The hint item only shows a toast; the hint methods below are not reached from
                // here.
                Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Turns unmatched cards face down and re-enables every card, matched ones included.
     */
    public void Method_hint_backcall()
    {
        for(int i=0;i<iv.length;i++)
        {
            if(!clickedimages_save.contains(i))
            {
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);
        }
    }

    /**
     * Shows every face and disables all cards.
     */
    public void Method_hint()
    {
        for(int i=0;i<iv.length;i++)
        {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }
    /**
     * Method_easygame, Method_normalgame and Method_hardgame each post the same runnable with the
     * same 5000 ms delay; only the branch that calls them differs.
     */
    private void Method_easygame()
    {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i<iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }

    private void Method_normalgame()
    {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i<iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }

    private void Method_hardgame()
    {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i<iv.length; i++) {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }

    /**
     * Ends a round whose tries ran out: plays the timeout sound and asks whether to play again.
     */
    public void method_timeout()
    {

        // The sound plays when the "sound" flag is false or absent, so true in preferences means
        // muted.
        if (sp.getBoolean("sound", false)== false)
        {
            Sound_timeout.start();
        }

        View dialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });

        TextView title = dialogview.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(" ! Tries Complited ! ");

        TextView message = dialogview.findViewById(R.id.tvmessage);
        message.setText("Do you want play again ");

        Button okbtn = dialogview.findViewById(R.id.buttonok);
        okbtn.setAllCaps(false);
        okbtn.setText(" Yes ");
        okbtn.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The start dialog is shown first, but the reset, shuffle and new tries all finish
                // before the player can press its Ok, so the preview shows the new order.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();

                alertdialog.dismiss();
            }
        });

        Button close = dialogview.findViewById(R.id.buttonclose);
        close.setAllCaps(false);
        close.setText(" No ");
        dialogview.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No returns to the main activity and closes this one.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }
    /**
     * Clears the round's mismatch count and matched positions; tries are reset separately in
     * method_tries.
     */
    public void method_instalise_values()
    {
        mismatch_count = 0;
        clickedimages_save.clear();
    }
    /**
     * iv is the tapped view and i its board position; the first tap of a pair only records it, and
     * the second distinct tap triggers scoring.
     */
    public void method_flip_card(ImageView iv, int i)
    {
        iv.setImageResource(imagesarrray[i]);
        if (card_number == 1)
        {
            first_card = imagesarrray[i];
            card_number = 2;
            click_one = i;
            // The first card stays enabled so a second tap on it reaches method_flip_card and is
            // caught by the same-card check.
            iv.setEnabled(true);
        }
        else if (card_number == 2)
        {
            second_card = imagesarrray[i];
            click_two = i;

            // A second tap on the first card leaves card_number at 2, so the round keeps waiting
            // for a different card.
            if (click_one == click_two) {
                card_number = 2;
                iv.setEnabled(true);
            } else if (click_one != click_two)
            {
                // The pair is complete: card_number goes back to 1, and all 18 cards are disabled
                // so no third card can be turned before scoring.
                card_number = 1;
                iv_11.setEnabled(false);iv_12.setEnabled(false);iv_13.setEnabled(false);iv_14.setEnabled(false);
                iv_21.setEnabled(false);iv_22.setEnabled(false);iv_23.setEnabled(false);iv_24.setEnabled(false);
                iv_31.setEnabled(false);iv_32.setEnabled(false);iv_33.setEnabled(false);iv_34.setEnabled(false);iv_35.setEnabled(false);
                iv_41.setEnabled(false);iv_42.setEnabled(false);iv_43.setEnabled(false);iv_44.setEnabled(false);iv_45.setEnabled(false);

                // Scoring runs 100 ms later, so a mismatched second card shows its face only for
                // that moment before it is turned back.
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
     * Scores the pair held in first_card and second_card, then either ends the round (completion
     * or no tries left) or re-enables the unmatched cards.
     */
    private void Method_Score_calculate()
    {
        // Drawable ids are compared, so two positions match when they hold the same image, e.g.
        // both R.drawable.tulip.
        if (first_card == second_card)
        {
            // A try is spent on every pair, matched or not; tries_used counts the same pairs upward
            // for the result text.
            tries--;
            tries_used++;
            if(sp.getBoolean("sound",false)==false)
            {
                Sound_right.start();
            }
            // This guard keeps each index once, so the size reaches 18 only when all nine pairs
            // are stored.
            if(!clickedimages_save.contains(click_one))
            {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // With 18 cards this holds after the ninth distinct pair is stored.
            if(clickedimages_save.size() == imagesarrray.length)
            {
                if(Level.equals(LevelEcheck))
                {
                    try {
                        // The rating array holds one best rating per level, and index 5 is level
                        // 6's slot; "[]" is used when nothing is stored yet.
                        jsonArray1 = new JSONArray(sp.getString("LTErating", "[]"));

                        for(int i=0;i<jsonArray1.length();i++)
                        {
                            // If the array has 5 or fewer entries this throws, the catch below
                            // runs, and Old_rt keeps its previous value (0 until a read succeeds
                            // in this activity).
                            Old_rt = jsonArray1.getDouble(5);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // E.g. 6 mismatches gives 2 stars; the value is saved only if there is no
                    // earlier rating or it beats the stored one.
                    double New_rt = rating_values(mismatch_count);
                    if(Old_rt==0 || Old_rt < New_rt)
                    {
                        ArrayList<Double> arrayList = new ArrayList<Double>();
                        for (int i=0;i<jsonArray1.length();i++)
                        {
                            try {
                                arrayList.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With no earlier rating the new value is appended, which lands at index 5
                        // only when five entries are already stored; otherwise slot 5 is
                        // overwritten.
                        if(Old_rt==0) {arrayList.add(New_rt);}
                        else {arrayList.set(5, New_rt);}

                        // ArrayList.toString writes "[a, b, ...]", which JSONArray parses back on
                        // the next read.
                        editor.putString("LTErating", arrayList.toString());
                        editor.commit();
                    }

                    // The stored set is copied before "6" is added, since Android says the set
                    // returned by getStringSet must not be modified.
                    Set<String> values = new HashSet<String>(sp.getStringSet("LTElevel", new HashSet<String>()));
                    values.add("6");
                    editor.putStringSet("LTElevel", values);
                    editor.commit();

                    // Completion always unlocks level 6 in the set and shows the rating dialog,
                    // whether or not the rating improved.
                    Method_rating_dialog();
                }
                else if(Level.equals(LevelNcheck))
                {
                    try {
                        // Same steps as the Easy branch, under the "LTNrating" and "LTNlevel"
                        // keys.
                        jsonArray1 = new JSONArray(sp.getString("LTNrating", "[]"));

                        for(int i=0;i<jsonArray1.length();i++)
                        {
                            Old_rt = jsonArray1.getDouble(5);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    if(Old_rt==0 || Old_rt < New_rt)
                    {
                        ArrayList<Double> arrayList = new ArrayList<Double>();
                        for (int i=0;i<jsonArray1.length();i++)
                        {
                            try {
                                arrayList.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(Old_rt==0) {arrayList.add(New_rt);}
                        else {arrayList.set(5, New_rt);}

                        editor.putString("LTNrating", arrayList.toString());
                        editor.commit();
                    }

                    Set<String> values = new HashSet<String>(sp.getStringSet("LTNlevel", new HashSet<String>()));
                    values.add("6");
                    editor.putStringSet("LTNlevel", values);
                    editor.commit();

                    Method_rating_dialog();
                }
                else if(Level.equals(LevelHcheck))
                {
                    try {
                        // Same steps as the Easy branch, under the "LTHrating" and "LTHlevel"
                        // keys.
                        jsonArray1 = new JSONArray(sp.getString("LTHrating", "[]"));

                        for(int i=0;i<jsonArray1.length();i++)
                        {
                            Old_rt = jsonArray1.getDouble(5);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    if(Old_rt==0 || Old_rt < New_rt)
                    {
                        ArrayList<Double> arrayList = new ArrayList<Double>();
                        for (int i=0;i<jsonArray1.length();i++)
                        {
                            try {
                                arrayList.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(Old_rt==0) {arrayList.add(New_rt);}
                        else {arrayList.set(5, New_rt);}

                        editor.putString("LTHrating", arrayList.toString());
                        editor.commit();
                    }

                    Set<String> values = new HashSet<String>(sp.getStringSet("LTHlevel", new HashSet<String>()));
                    values.add("6");
                    editor.putStringSet("LTHlevel", values);
                    editor.commit();

                    Method_rating_dialog();
                }
            }
        }
        else
        {
            if(sp.getBoolean("sound",false)==false)
            {
                Sound_wrong.start();
            }
            // A mismatch costs a try and adds to the mismatch count, which lowers the final
            // rating.
            mismatch_count++;
            tries--;
            tries_used++;
            tv_mismatch.setText(" Mismatch : "+mismatch_count);

            // Turns both cards of the missed pair face down again; matched cards keep their faces.
            for(int i=0;i<iv.length;i++)
            {
                if(!clickedimages_save.contains(i))
                {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        // On completion the re-enable loop below finds no unmatched position, so every card stays
        // disabled behind the rating dialog.
        tv_time.setText("Tries : "+tries);
        // Out of tries with the board not complete: the round ends here and every card stays
        // disabled. A pair that completes the board on the last try still wins.
        if (tries <= 0 && clickedimages_save.size() != imagesarrray.length)
        {
            method_timeout();
            return;
        }
        // Only unmatched cards are re-enabled here; matched ones stay disabled.
        for(int i=0;i<iv.length;i++)
        {
            if(!clickedimages_save.contains(i))
            {
                iv[i].setEnabled(true);
            }
        }
    }
    /**
     * Shows the completion dialog with wish text, stars, tries used and mismatches, and offers
     * next level, replay or home.
     */
    private void Method_rating_dialog()
    {
        // A fresh ad is requested with ads_play true, so it shows as soon as it loads.
        ads_play = true;
        method_ads_load(ads_play);
        if (sp.getBoolean("sound", false) == false) {
            Sound_finish.start();
        }
        // API 26 and later need a VibrationEffect; older versions use the plain 250 ms vibrate
        // call.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        View dialogview = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });

        TextView wish = dialogview.findViewById(R.id.tvwish);
        wish.setText(method_wish(mismatch_count));

        RatingBar rating = dialogview.findViewById(R.id.ratingbar);
        // The same mapping from mismatches to stars that decided whether the rating was saved.
        rating.setRating(rating_values(mismatch_count));

        TextView level = dialogview.findViewById(R.id.tvlevel);
        // tries_used is the number of pairs turned over, matched and mismatched.
        level.setText(" Level 6 Completed. \nwith in "+tries_used+" Tries");

        TextView mismatchdisp = dialogview.findViewById(R.id.tvmismatchdisp);
        mismatchdisp.setText("Mismatch count : "+String.valueOf(mismatch_count));

        dialogview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Next starts level 7 and finishes this activity.
                startActivity(new Intent(Level_ltsix.this, Level_ltseven.class));
                alertdialog.dismiss();
                finish();

            }
        });

        dialogview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Play again uses the same reset order as the play-again dialog in method_timeout.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();

                alertdialog.dismiss();
            }
        });

        dialogview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(Level_ltsix.this, MainActivity.class));

                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Maps mismatches to a praise string through ascending thresholds; e.g. 5 mismatches fails the
     * checks up to 4 and gets "! Genius !". The last branch covers every count from 13 up, so a
     * string is always set.
     */
    public String method_wish(int misscount)
    {
        if(misscount<=1)
        {
            string_wish = "! Outstanding !";
        }
        else if(misscount<=2)
        {
            string_wish = "! Brilliant !";
        }
        else if(misscount<=3)
        {
            string_wish = "! Marvelous !";
        }
        else if(misscount<=4)
        {
            string_wish = "! Fantastic !";
        }
        else if(misscount<=6)
        {
            string_wish = "! Genius !";
        }
        else if(misscount<=8)
        {
            string_wish = "! Tremendous !";
        }
        else if(misscount<=10)
        {
            string_wish = "! Keep it up !";
        }
        else if(misscount<=12)
        {
            string_wish = "! Superb !";
        }
        else if(misscount>=13)
        {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }
    /**
     * Maps mismatches to stars: 0-3 gives 3, 4-5 gives 2.5, 6-7 gives 2, 8-9 gives 1.5, 10-11
     * gives 1, and 12 or more gives 0.5.
     */
    public float rating_values(int misscount)
    {
        if(misscount<=3)
        {
            star_rating = 3;
        }
        else if(misscount<=5)
        {
            star_rating = 2.5f;
        }
        else if(misscount<=7)
        {
            star_rating = 2;
        }
        else if(misscount<=9)
        {
            star_rating = 1.5f;
        }
        else if(misscount<=11)
        {
            star_rating = 1;
        }
        else if(misscount>=12)
        {
            star_rating = 0.5f;
        }
        return star_rating;
    }
    /**
     * Binds the progress bar, the two counter texts and the 18 card views from level_six; onCreate
     * then places the cards into iv in this row order.
     */
    public void method_findids()
    {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

        iv_11 = findViewById(R.id.imageview611);iv_12 = findViewById(R.id.imageview612);
        iv_13 = findViewById(R.id.imageview613);iv_14 = findViewById(R.id.imageview614);
        iv_21 = findViewById(R.id.imageview621);iv_22 = findViewById(R.id.imageview622);
        iv_23 = findViewById(R.id.imageview623);iv_24 = findViewById(R.id.imageview624);
        iv_31 = findViewById(R.id.imageview631);iv_32 = findViewById(R.id.imageview632);
        iv_33 = findViewById(R.id.imageview633);iv_34 = findViewById(R.id.imageview634);
        iv_35 = findViewById(R.id.imageview635);
        iv_41 = findViewById(R.id.imageview641);iv_42 = findViewById(R.id.imageview642);
        iv_43 = findViewById(R.id.imageview643);iv_44 = findViewById(R.id.imageview644);
        iv_45 = findViewById(R.id.imageview645);

    }
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                startActivity(new Intent(getApplicationContext(), com.VelteVia.PictureMatch.MainActivity.class));
                finish();
            }

        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // No only closes the prompt, and the round goes on as it was.
                dialog.cancel();
            }
        });

        builder.create().show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 5-second flip and 100 ms scoring runnables so they cannot touch the
        // views after the activity is gone; then the four players are released.
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
    /**
     * Creates a new interstitial on every call and loads it; the listener only logs events, apart
     * from showing the ad once loaded.
     */
    private void method_ads_load(boolean adcall)
    {
        interstitialAd = new InterstitialAd(Level_ltsix.this, "YOUR_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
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

                // adcall is the argument of this call, so only loads started from the rating
                // dialog display the ad.
                if(adcall){interstitialAd.show();}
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
