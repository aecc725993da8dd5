/*
 * Runs level four of a memory card game with a limited number of tries: fourteen cards hold seven
 * drawable pictures, each twice, in shuffled positions. A start dialog shows every face, then five
 * seconds later the faces are covered and the cards can be tapped. Each tap goes through
 * method_flip_card, which holds the first pick and, once a different second card is tapped, locks
 * the board and hands the pair to Method_Score_calculate after a short delay. Scoring spends one
 * try per pair and records matched card indices. The round ends either in a rating dialog that
 * saves the best result in SharedPreferences, or in a play-again dialog once tries run out.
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

public class Level_ltfour extends AppCompatActivity
{
    /**
     * click_one and click_two are the card indices of the current pair, and first_card and
     * second_card are the drawable ids shown on them; equal drawable ids mean a match.
     */
    protected int click_one, click_two, first_card, second_card;
    /**
     * Which pick the next tap makes: 1 for the first card of a pair, 2 for the second.
     */
    protected int card_number = 1;
    protected SharedPreferences sp;
    /**
     * The fourteen playable cards in grid order; a card's index in this array is also its tag and
     * its index into imagesarrray.
     */
    protected ImageView[] iv;
    private Vibrator vibrator;
    /**
     * Sound_right, Sound_wrong, Sound_timeout and Sound_finish each play only while the "sound"
     * preference is false.
     */
    protected MediaPlayer Sound_right, Sound_wrong, Sound, Sound_timeout, Sound_finish;
    private int mismatch_count;
    /**
     * Tries left in this round; every scored pair, match or not, takes one, and at 0 the round
     * ends unless the board is complete.
     */
    private int tries;
    private int tries_used = 0;
    private String Level;
    /**
     * iv_13 is hidden and left out of iv, so the first row holds only two playable cards.
     */
    protected ImageView iv_11, iv_12, iv_13;
    protected ImageView iv_21, iv_22, iv_23, iv_24;
    protected ImageView iv_31, iv_32, iv_33, iv_34;
    protected ImageView iv_41, iv_42, iv_43, iv_44;
    protected TextView tv_time, tv_mismatch;
    private ProgressBar progressBar;
    /**
     * Indices of matched cards, added two at a time; its size reaching imagesarrray.length (14)
     * means the board is complete.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    /**
     * Drawable ids for the cards, seven pictures each listed twice; shuffled in place before each
     * round.
     */
    protected Integer[] imagesarrray;

    /**
     * Difficulty names compared with the stored Gamelevel value to pick the try budget, the start
     * routine and the preference keys used for saving.
     */
    private String LevelEcheck = "Easy";
    private String LevelNcheck = "Normal";
    private String LevelHcheck = "Hard";
    private SharedPreferences.Editor editor;
    private float star_rating = 0;
    private String string_wish;
    /**
     * Best rating already saved for this level, read from index 3 of the stored ratings array; 0
     * means none was read, and the field keeps its value across replays in the same activity.
     */
    private double Old_rt = 0;

    private InterstitialAd interstitialAd;
    /**
     * Whether a loaded interstitial is shown; false at start, set true when the level is won.
     */
    private boolean ads_play = false;
    /**
     * Runs the five-second cover and the 100 ms scoring delay; its pending callbacks are cleared
     * in onDestroy.
     */
    private Handler handler;
    /**
     * Ratings array last parsed from SharedPreferences when a round is won.
     */
    private JSONArray jsonArray1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Level falls back to "NULL" when no difficulty was stored.
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        Level = sp.getString("Gamelevel", "NULL");
        setContentView(R.layout.level_four);
        // Loads an interstitial without showing it, since ads_play is still false here.
        method_ads_load(ads_play);
        method_findids();
        // Views must be found first, because method_tries writes to tv_time and tv_mismatch.
        method_tries();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Seven pictures, each listed twice, so every card has exactly one partner.
        imagesarrray = new Integer[]{R.drawable.drum, R.drawable.electric, R.drawable.flute, R.drawable.kindsmusical, R.drawable.royalgrandpiano, R.drawable.trumpetsaxophone,
                R.drawable.violin, R.drawable.drum, R.drawable.electric, R.drawable.flute, R.drawable.kindsmusical, R.drawable.royalgrandpiano, R.drawable.trumpetsaxophone,
                R.drawable.violin
        };
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
        // One editor is kept for all saves in Method_Score_calculate.
        editor = sp.edit();
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        handler = new Handler();

        // This order fixes each card's index: the tag j set below is what method_flip_card uses to
        // look up imagesarrray, so position j shows picture imagesarrray[j].
        iv = new ImageView[]{iv_11, iv_12, iv_21, iv_22, iv_23, iv_24, iv_31, iv_32, iv_33, iv_34, iv_41, iv_42, iv_43, iv_44};
        for (int j = 0; j < iv.length; j++)
            iv[j].setTag(j);
        // Shuffling needs iv ready because it also attaches the click listeners; the start dialog
        // then reveals the shuffled faces.
        method_shuffle_image();
        method_tostart_game();
    }


    /**
     * Sets the try budget per difficulty: 18, 16 or 14. A level name matching none of them leaves
     * tries unchanged. tries_used counts tries used and restarts at 0.
     */
    public void method_tries()
    {
        if (Level.equals(LevelEcheck))
        {
            tries = 18;
            tries_used = 0;
        }
        else if (Level.equals(LevelNcheck))
        {
            tries = 16;
            tries_used = 0;
        }
        else if (Level.equals(LevelHcheck))
        {
            tries = 14;
            tries_used = 0;
        }
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
    }

    /**
     * Shuffles imagesarrray in place, because Arrays.asList is backed by the array, then gives
     * every card a listener that passes the card's tag as its index. Running it again on replay
     * deals new positions and replaces the earlier listeners, since a view keeps one click
     * listener.
     */
    public void method_shuffle_image()
    {
        //to shuffle
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int m = 0; m < iv.length; m++)
        {
            final int finalM = m;
            iv[m].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The tag equals finalM, as set in onCreate, so both refer to the same card.
                    method_flip_card(iv[finalM], (int) view.getTag());
                }
            });
        }
    }


    /**
     * Shows the start dialog, which cannot be cancelled. Its Ok button disables every card, turns
     * all faces up and schedules the level routine that covers them five seconds later; only that
     * scheduled routine enables the cards again.
     */
    public void method_tostart_game()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customview = inflater.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customview);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new AlertDialog.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Consumes the released Back key so the dialog cannot be closed that way; other
                // keys fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())
                {
                    return true;
                }
                return false;
            }
        });
        //game summery and rules
        TextView tvtitle = customview.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" 5 sec to Concentration ");
        TextView tvmessage = customview.findViewById(R.id.tvmessage);
        tvmessage.setText("Memories picture and match two same pictures.");
        Button buttonok = customview.findViewById(R.id.buttonok);
        buttonok.setText(" Ok ");
        buttonok.setAllCaps(false);
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //to get to the start
                for (int i = 0; i < iv.length; i++)
                {
                    // Taps are blocked while the faces are shown for memorizing.
                    iv[i].setEnabled(false);
                }

                // Each level branch schedules the same five-second cover.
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
                // Faces are set right after scheduling, so they stay visible for the whole five
                // seconds.
                for (int i = 0; i < iv.length; i++)
                {
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog.dismiss();
            }
        });
        // The start dialog offers only Ok.
        customview.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertdialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        TextView tv = new TextView(this);
        tv.setText("Level 4-" + Level);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setPadding(5, 0, 5, 0);
        tv.setTextSize(20);
        // Adds an item whose action view shows the level label, for example "Level 4-Hard" when
        // Gamelevel is Hard.
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(tv).setShowAsAction(2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The hint item only shows a toast.
            case R.id.hint:

                Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Undoes Method_hint: covers every card whose index is not in clickedimages_save and enables
     * all fourteen cards.
     */
    public void Method_hint_backcall()
    {
        for (int i = 0; i < iv.length; i++)
        {
            if (!clickedimages_save.contains(i))
            {
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);
        }
    }

    /**
     * Shows every face and disables every card, matched or not.
     */
    public void Method_hint()
    {
        for (int i = 0; i < iv.length; i++)
        {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }

    /**
     * Five seconds after the start dialog's Ok, covers every face and enables every card; the
     * normal and hard routines do the same with the same delay.
     */
    private void Method_easygame()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < iv.length; i++)
                {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);//1 sec 1000 5 s
    }

    private void Method_normalgame()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < iv.length; i++)
                {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }

    private void Method_hardgame()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < iv.length; i++)
                {
                    iv[i].setEnabled(true);
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }, 5000);
    }

    /**
     * Ends a round lost on tries. It plays the timeout sound unless muted and shows a dialog: Yes
     * restarts the level in place, and No returns to MainActivity and finishes this activity.
     */
    public void method_timeout()
    {
        if (!sp.getBoolean("sound", false))
            Sound_timeout.start();
        LayoutInflater inflater = LayoutInflater.from(this);
        View customview = inflater.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customview);
        alertdialog.setCancelable(false);
        // Same Back-key handling as the start dialog.
        alertdialog.setOnKeyListener(new AlertDialog.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())
                {
                    return true;
                }
                return false;
            }
        });
        TextView tvtitle = customview.findViewById(R.id.tvtitle);
        tvtitle.setTextColor(getResources().getColor(R.color.white));
        tvtitle.setText(" ! Tries Complited ! ");
        TextView tvmessage = customview.findViewById(R.id.tvmessage);
        tvmessage.setText("Do you want play again ");
        Button buttonok = customview.findViewById(R.id.buttonok);
        buttonok.setAllCaps(false);
        buttonok.setText(" Yes ");
        buttonok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //to get to the start
                method_tostart_game();
                // Values, positions and tries are reset now, before the player can press Ok on the
                // new start dialog, so Ok reveals the newly shuffled faces.
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        Button buttonclose = customview.findViewById(R.id.buttonclose);
        buttonclose.setAllCaps(false);
        buttonclose.setText(" No ");
        customview.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Resets mismatches and matched cards; tries and tries_used are reset by method_tries.
     */
    public void method_instalise_values()
    {
        mismatch_count = 0;
        clickedimages_save.clear();
    }


    /**
     * Shows the tapped card's face and tracks the pick. The iv parameter shadows the array field
     * and is the single tapped card. A first pick is stored and waits, and tapping that same card
     * again keeps waiting for a different one. A different second card resets card_number, locks
     * the whole board and lets Method_Score_calculate run 100 ms later, so the second face stays
     * visible at least that long before a mismatch covers it.
     */
    public void method_flip_card(ImageView iv, int j)
    {
        iv.setImageResource(imagesarrray[j]);
        if (card_number == 1)
        {
            first_card = imagesarrray[j];
            card_number = 2;
            click_one = j;
            // The first card stays enabled, so a repeat tap on it lands in the same-index branch
            // below.
            iv.setEnabled(true);
        }
        else if (card_number == 2)
        {
            second_card = imagesarrray[j];
            click_two = j;
            // Example: tapping card 5 twice gives click_one == click_two == 5, so no pair is
            // scored and no try is spent.
            if (click_one == click_two)
            {
                card_number = 2;
                iv.setEnabled(true);
            }
            else if (click_one != click_two)
            {
                card_number = 1;
                // Every card is disabled by name, so no third tap can land before scoring
                // re-enables the unmatched ones.
                iv_11.setEnabled(false);
                iv_12.setEnabled(false);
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
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Method_Score_calculate();
                    }
                }, 100);
            }
        }
    }

    /**
     * Scores the pair held in first_card and second_card. A match plays the right sound and
     * records both indices, and a mismatch counts it and covers every unmatched card; either way
     * one try is spent. When all 14 indices are recorded, the level's best rating and completion
     * set are saved and the rating dialog opens.
     */
    private void Method_Score_calculate()
    {
        if (first_card == second_card)
        {
            tries -= 1;
            tries_used += 1;
            if (!sp.getBoolean("sound", false))
                Sound_right.start();
            //to check if its a new entry
            if (!clickedimages_save.contains(click_one))
            {
                // Matched cards are never re-enabled, so a recorded pair is not scored again
                // within a round.
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }

            // Example: after the seventh match the list holds 14 indices, equal to
            // imagesarrray.length, and the level is won.
            if (clickedimages_save.size() == imagesarrray.length)
            {
                if (Level.equals(LevelEcheck))
                {
                    try
                    {
                        // The stored array holds one rating per level, and index 3 is this level;
                        // the loop reads that same index on every pass. If the array has fewer
                        // than four entries, getDouble(3) throws JSONException, which is caught,
                        // and Old_rt keeps its earlier value.
                        jsonArray1 = new JSONArray(sp.getString("LTErating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++)
                        {
                            Old_rt = jsonArray1.getDouble(3);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    double New_rt = rating_values(mismatch_count);
                    // A new rating is saved when none was read or it beats the stored one; for
                    // example, a stored 2.0 and 6 mismatches give New_rt 2.0, so nothing is
                    // written.
                    if (Old_rt == 0 || Old_rt < New_rt)
                    {
                        ArrayList<Double> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++)
                        {
                            try
                            {
                                list.add(jsonArray1.getDouble(i));
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Appending lands at index 3 only when the stored array already holds
                        // three entries, one for each earlier level.
                        if (Old_rt == 0)
                        {
                            list.add(New_rt);
                        }
                        else
                            list.set(3, New_rt);
                        // list.toString() gives text like [3.0, 2.5, 2.0, 1.5], which JSONArray
                        // can parse back on the next win.
                        editor.putString("LTErating", list.toString());
                        editor.commit();
                    }
                    // The set returned by getStringSet is copied before "4" is added, because
                    // SharedPreferences requires that the returned instance not be modified.
                    Set<String> myset = new HashSet<>(sp.getStringSet("LTElevel", new HashSet<String>()));
                    myset.add("4");
                    editor.putStringSet("LTElevel", myset);
                    editor.commit();
                    Method_rating_dialog();
                }
                else if (Level.equals(LevelNcheck))
                {
                    // Same save as the Easy branch, under the LTNrating and LTNlevel keys.
                    try
                    {
                        jsonArray1 = new JSONArray(sp.getString("LTNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++)
                        {
                            Old_rt = jsonArray1.getDouble(3);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < New_rt)
                    {
                        ArrayList<Double> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++)
                        {
                            try
                            {
                                list.add(jsonArray1.getDouble(i));
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0)
                        {
                            list.add(New_rt);
                        }
                        else
                            list.set(3, New_rt);
                        editor.putString("LTNrating", list.toString());
                        editor.commit();
                    }
                    Set<String> myset = new HashSet<>(sp.getStringSet("LTNlevel", new HashSet<String>()));
                    myset.add("4");
                    editor.putStringSet("LTNlevel", myset);
                    editor.commit();
                    Method_rating_dialog();
                }
                else if (Level.equals(LevelHcheck))
                {
                    // Same save as the Easy branch, under the LTHrating and LTHlevel keys.
                    try
                    {
                        jsonArray1 = new JSONArray(sp.getString("LTHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++)
                        {
                            Old_rt = jsonArray1.getDouble(3);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < New_rt)
                    {
                        ArrayList<Double> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++)
                        {
                            try
                            {
                                list.add(jsonArray1.getDouble(i));
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0)
                        {
                            list.add(New_rt);
                        }
                        else
                            list.set(3, New_rt);
                        editor.putString("LTHrating", list.toString());
                        editor.commit();
                    }
                    Set<String> myset = new HashSet<>(sp.getStringSet("LTHlevel", new HashSet<String>()));
                    myset.add("4");
                    editor.putStringSet("LTHlevel", myset);
                    editor.commit();
                    Method_rating_dialog();
                }
            }
        }
        else
        {
            // Mismatch: only cards not in clickedimages_save are covered below, so matched pairs
            // stay face up.
            if (!sp.getBoolean("sound", false))
                Sound_wrong.start();
            mismatch_count += 1;
            tries -= 1;
            tries_used += 1;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            for (int i = 0; i < iv.length; i++)
            {
                if (!clickedimages_save.contains(i))
                {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        tv_time.setText("Tries : " + tries);
        // This check runs after the current pair's decrement, so the dialog opens on the pair
        // that brings tries to 0 unless it completes the board. On Easy, the 18th pair ends the
        // round and every card stays disabled.
        if (tries <= 0 && clickedimages_save.size() != imagesarrray.length)
        {
            method_timeout();
            return;
        }
        // Re-enables only the cards not yet matched, after each scored pair.
        for (int i = 0; i < iv.length; i++)
        {
            if (!clickedimages_save.contains(i))
            {
                iv[i].setEnabled(true);
            }
        }
    }

    /**
     * Handles a completed board. It sets ads_play and loads a new interstitial that shows once
     * loaded, plays the finish sound unless muted, vibrates for 250 ms, and shows a dialog with
     * the wish text, star rating, tries used and mismatch count. Next opens Level_ltfive and Home
     * opens MainActivity, both finishing this activity; Play again restarts in place.
     */
    private void Method_rating_dialog()
    {
        ads_play = true;
        method_ads_load(ads_play);
        if (!sp.getBoolean("sound", false))
            Sound_finish.start();
        {
            // VibrationEffect exists only from API 26, so older devices use the plain duration
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
            else
                vibrator.vibrate(250);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View customview = inflater.inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customview);
        alertdialog.setCancelable(false);
        // A transparent window background lets the custom layout give the dialog its look.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new AlertDialog.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())
                {
                    return true;
                }
                return false;
            }
        });
        TextView text_wish = customview.findViewById(R.id.tvwish);
        text_wish.setText(method_wish(mismatch_count));

        RatingBar ratingBar = customview.findViewById(R.id.ratingbar);
        // Uses the same rating_values result that was compared with the stored rating.
        ratingBar.setRating(rating_values(mismatch_count));

        TextView tvlevel = customview.findViewById(R.id.tvlevel);
        // tries_used is the number of pairs tried, matches and mismatches alike.
        tvlevel.setText(" Level 4 Completed. \nwith in " + tries_used + " Tries");

        TextView tvmismatchdisp = customview.findViewById(R.id.tvmismatchdisp);
        tvmismatchdisp.setText("Mismatch count : " + String.valueOf(mismatch_count));

        customview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(Level_ltfour.this, Level_ltfive.class));
                alertdialog.dismiss();
                finish();
            }
        });
        customview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //to get to the start
                method_tostart_game();
                // Same restart order as the Yes button of the timeout dialog.
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        customview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(Level_ltfour.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Maps mismatches to a message by thresholds: 0 or 1 gives Outstanding, 2 Brilliant, 3
     * Marvelous, 4 Fantastic, 5 or 6 Genius, 7 or 8 Tremendous, 9 or 10 Keep it up, 11 or 12
     * Superb, and 13 or more Well Done. The last test covers every count left, so a message is
     * always set and kept in string_wish; the parameter shadows the field.
     */
    public String method_wish(int mismatch_count)
    {
        if (mismatch_count <= 1)
        {
            string_wish = "! Outstanding !";
        }
        else if (mismatch_count <= 2)
        {
            string_wish = "! Brilliant !";
        }
        else if (mismatch_count <= 3)
        {
            string_wish = "! Marvelous !";
        }
        else if (mismatch_count <= 4)
        {
            string_wish = "! Fantastic !";
        }
        else if (mismatch_count <= 6)
        {
            string_wish = "! Genius !";
        }
        else if (mismatch_count <= 8)
        {
            string_wish = "! Tremendous !";
        }
        else if (mismatch_count <= 10)
        {
            string_wish = "! Keep it up !";
        }
        else if (mismatch_count <= 12)
        {
            string_wish = "! Superb !";
        }
        else if (mismatch_count >= 13)
        {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * Gives a rating out of 3 in half steps, one step per two mismatches after the first four. 0
     * to 3 give 3, 4 to 5 give 2.5, 10 gives 1.0, and 12 or more give 0.5. The result is also kept
     * in star_rating.
     */
    public float rating_values(int mismatch_count)
    {

        if (mismatch_count <= 3)
        {
            star_rating = 3f;
        }
        else if (mismatch_count <= 5)
        {
            star_rating = 2.5f;
        }
        else if (mismatch_count <= 7)
        {
            star_rating = 2.0f;
        }
        else if (mismatch_count <= 9)
        {
            star_rating = 1.5f;
        }
        else if (mismatch_count <= 11)
        {
            star_rating = 1.0f;
        }
        else if (mismatch_count >= 12)
        {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    /**
     * Binds the views from level_four, so it must run after setContentView; iv_13 is hidden here,
     * matching its absence from iv.
     */
    public void method_findids()
    {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        iv_11 = findViewById(R.id.imageview11);
        iv_12 = findViewById(R.id.imageview12);
        iv_13 = findViewById(R.id.imageview13);
        iv_13.setVisibility(View.INVISIBLE);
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
    }

    /**
     * Asks before leaving: Yes opens MainActivity and finishes, and No closes the dialog so the
     * game goes on.
     */
    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(Level_ltfour.this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the pending cover and scoring runnables so they do not touch views after the
        // activity is gone, then frees the four players.
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }

    /**
     * Creates and loads a fresh interstitial on each call. The listener only logs, except in
     * onAdLoaded, which shows the ad when the ads_play argument was true: false from onCreate,
     * true from Method_rating_dialog.
     */
    private void method_ads_load(boolean ads_play)
    {
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
                // Reads the captured parameter, not the field, so the value passed at the time of
                // the call decides.
                if(ads_play)
                {
                    // Show the ad
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        });

        interstitialAd.loadAd();
    }
}
