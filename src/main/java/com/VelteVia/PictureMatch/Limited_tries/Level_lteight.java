/*
 * Runs one round of a 22-card memory game with a limited number of tries, where eleven drawables
 * each appear twice. onCreate reads the stored difficulty, binds the card views, sets the try
 * budget, shuffles the faces and opens a start dialog. Its OK button shows every face for 10
 * seconds and then turns the cards face down. Each tap goes through method_flip_card, which
 * collects two cards and after 100 ms hands them to Method_Score_calculate. That method spends a
 * try and then either finishes the board, opens the out-of-tries dialog or unlocks the unmatched
 * cards. On a full board it saves the best star rating at index 7 of a per-difficulty list,
 * records "8" as a completed level and shows the rating dialog with an interstitial.
 */
package com.VelteVia.PictureMatch.Limited_tries;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class Level_lteight extends AppCompatActivity {

    /**
     * The 22 card views are named by grid row and column; iv holds them in row order, so one index
     * is at once the view's tag and the position in imagesarrray whose drawable that card shows.
     */
    protected ImageView iv_11, iv_12, iv_13, iv_14, iv_21, iv_22,
            iv_23, iv_24, iv_31, iv_32, iv_33, iv_34,
            iv_41, iv_42, iv_43, iv_44, iv_51, iv_52, iv_53, iv_54, iv_61, iv_62, iv[];
    /**
     * card_number is 1 while waiting for the first card of a pair and 2 while waiting for the
     * second; click_one and click_two are card indices, and first_card and second_card are the
     * drawable ids that Method_Score_calculate compares.
     */
    protected int click_one, click_two, card_number = 1, first_card, second_card;
    protected TextView tv_mismatch, tv_time;
    /**
     * Indices of matched cards, added two at a time; a card in this list stays face up and is
     * skipped whenever the board is turned down or unlocked.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    /**
     * Each drawable appears twice, and after shuffling imagesarrray[i] is the face of card i.
     */
    protected Integer[] imagesarrray;
    protected MediaPlayer Sound, Sound_right, Sound_wrong, Sound_timeout, Sound_finish;
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private JSONArray jsonArray1;
    private Vibrator vibrator;
    private Handler handler;
    private ProgressBar progressBar;
    /**
     * tries is the budget left and drops by one per evaluated pair; mismatch_count drives both the
     * star rating and the wish text.
     */
    private int mismatch_count, tries_used = 0, tries;
    /**
     * Level is read once in onCreate and selects the try budget, the preview timer and which
     * rating and level keys are written on completion.
     */
    private String Level, LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard",
            string_wish;
    private float star_rating = 0;
    /**
     * Stored rating for this level, taken from index 7 of the difficulty's rating list; as a field
     * it keeps a value read in one round into the next round of the same activity.
     */
    private double Old_rt = 0;
    private InterstitialAd interstitialAd;
    /**
     * Becomes true on completion; method_ads_load shows the interstitial as soon as it loads only
     * when it is given true.
     */
    private boolean ads_play = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        Level = sp.getString("Gamelevel", "NULL");
        setContentView(R.layout.level_eight);
        // Called with false here, so the interstitial is fetched but not shown.
        method_ads_load(ads_play);
        // Views must be bound before method_tries, which writes to tv_time and tv_mismatch.
        method_findids();
        method_tries();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Eleven drawables, each listed twice, giving one entry for each of the 22 card views.
        imagesarrray = new Integer[]{
                R.drawable.beatroat, R.drawable.cabbage, R.drawable.carrot, R.drawable.cauliflower, R.drawable.eggplant
                , R.drawable.potato, R.drawable.greenbeans, R.drawable.greenchili, R.drawable.pepper, R.drawable.pngpix
                , R.drawable.tomato, R.drawable.beatroat, R.drawable.cabbage, R.drawable.carrot, R.drawable.cauliflower
                , R.drawable.eggplant, R.drawable.potato, R.drawable.greenbeans, R.drawable.greenchili, R.drawable.pepper
                , R.drawable.pngpix, R.drawable.tomato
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
        iv = new ImageView[]{
                iv_11, iv_12, iv_13, iv_14,
                iv_21, iv_22, iv_23, iv_24,
                iv_31, iv_32, iv_33, iv_34,
                iv_41, iv_42, iv_43, iv_44,
                iv_51, iv_52, iv_53, iv_54,
                iv_61, iv_62};
        // Tags 0 to 21 let each click listener pass its card index on to method_flip_card.
        for (int i = 0; i < iv.length; i++) {
            iv[i].setTag(i);
        }
        // The shuffle must come before method_tostart_game, whose OK button shows imagesarrray in
        // its shuffled order.
        method_shuffle_image();
        method_tostart_game();
    }

    /**
     * Easy allows 26 tries, Normal 24 and Hard 22. Any other stored level, including the default
     * "NULL", leaves tries and tries_used unchanged.
     */
    public void method_tries() {
        if (Level.equals(LevelEcheck)) {
            tries = 26;
            tries_used = 0;
        } else if (Level.equals(LevelNcheck)) {
            tries = 24;
            tries_used = 0;
        } else if (Level.equals(LevelHcheck)) {
            tries = 22;
            tries_used = 0;
        }
        // On replay this runs after method_instalise_values, so the labels show the reset mismatch
        // count and the restored budget.
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
    }

    public void method_shuffle_image() {
        // Arrays.asList is backed by imagesarrray, so shuffling the list reorders the array
        // itself.
        List<Integer> intList = Arrays.asList(imagesarrray);
        Collections.shuffle(intList);
        for (int m = 0; m < iv.length; m++) {
            final int finalM = m;
            // Listeners are set again on each shuffle and replace the earlier ones; the tag read
            // in onClick equals finalM, so both refer to the same card.
            iv[m].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    method_flip_card(iv[finalM], (int) v.getTag());
                }
            });
        }
    }

    /**
     * Builds the non-cancelable start dialog; no face is shown until OK is tapped.
     */
    public void method_tostart_game() {
        View dialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back is consumed on key release, so the dialog can only be left through its
                // button.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true; // pretend we've processed it
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
        TextView tv_title = dialogview.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(" 10 sec to Concentration ");
        TextView tv_message = dialogview.findViewById(R.id.tvmessage);
        tv_message.setText("Memories picture and match two same pictures.");
        Button tv_ok = dialogview.findViewById(R.id.buttonok);
        tv_ok.setText(" Ok ");
        tv_ok.setAllCaps(false);
        dialogview.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards are disabled first so no tap lands during the 10-second preview; the level
                // method enables them again.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(false);
                }
                // For a Level other than the three names no timer is posted, so the faces stay
                // shown and the cards stay disabled.
                if (Level.equals(LevelEcheck)) {
                    Method_easygame();
                } else if (Level.equals(LevelNcheck)) {
                    Method_normalgame();
                } else if (Level.equals(LevelHcheck)) {
                    Method_hardgame();
                }
                // Faces are drawn after the timer is posted; the timer turns them down 10 seconds
                // later.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog.dismiss();
            }
        });
        // With the close button hidden, OK is the only way out of the dialog.
        dialogview.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);
        alertdialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        TextView head_panel = new TextView(this);
        // Action bar title, for example "Level 8-Hard" when Level is "Hard".
        head_panel.setText("Level 8-" + Level);
        head_panel.setTextColor(getResources().getColor(R.color.white));
        head_panel.setPadding(5, 0, 5, 0);
        head_panel.setTextSize(20);
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(head_panel).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The hint item only shows a toast; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.hint:
                Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Turns unmatched cards face down again and enables every card, matched ones included.
     */
    public void Method_hint_backcall() {
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setImageResource(R.drawable.image_shape);
            }
            iv[i].setEnabled(true);
        }
    }

    /**
     * Shows every face and disables every card.
     */
    public void Method_hint() {
        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }

    /**
     * After 10 000 ms every card, matched or not, is enabled and turned face down.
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
        }, 10000);
    }

    /**
     * Same 10-second preview as Method_easygame.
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
        }, 10000);
    }

    /**
     * Same 10-second preview as Method_easygame.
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
        }, 10000);
    }

    /**
     * Opened by Method_Score_calculate when tries reach zero before the board is complete.
     */
    public void method_timeout() {
        // A true "sound" preference mutes the game; an absent key reads as false, so sound plays
        // by default.
        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }
        View dialogview = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    return true; // pretend we've processed it
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
        TextView tv_title = dialogview.findViewById(R.id.tvtitle);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(" ! Tries Complited ! ");
        TextView tv_message = dialogview.findViewById(R.id.tvmessage);
        tv_message.setText("Do you want play again ");
        Button tv_ok = dialogview.findViewById(R.id.buttonok);
        tv_ok.setAllCaps(false);
        tv_ok.setText(" Yes ");
        dialogview.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // method_tostart_game only shows the dialog, so the reset, reshuffle and new
                // budget below all run before the player can tap OK and see the new faces.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        Button tv_onclose = dialogview.findViewById(R.id.buttonclose);
        tv_onclose.setAllCaps(false);
        tv_onclose.setText(" No ");
        dialogview.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No returns to MainActivity and finishes this activity.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();

            }
        });
        alertdialog.show();
    }

    /**
     * tries and tries_used are not reset here; method_tries resets them for the three known
     * levels.
     */
    public void method_instalise_values() {
        mismatch_count = 0;
        clickedimages_save.clear();
    }

    /**
     * Called with the tapped card's index; its face is shown at once, whichever branch follows.
     */
    public void method_flip_card(ImageView iv, int i) {
        iv.setImageResource(imagesarrray[i]);
        // The first card stays enabled, so tapping it again reaches the second branch with the
        // same index.
        if (card_number == 1) {
            first_card = imagesarrray[i];
            card_number = 2;
            click_one = i;
            iv.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[i];
            click_two = i;
            // The same card tapped twice is ignored, and the game keeps waiting for a second,
            // different card.
            if (click_one == click_two) {
                card_number = 2;
                iv.setEnabled(true);
            } else {
                if (click_one != click_two) {
                    card_number = 1;
                    // Locks the whole board so no third card can be turned during the 100 ms
                    // before the pair is scored. Method_Score_calculate unlocks the unmatched
                    // cards again, unless the tries have run out.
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

                    // The 100 ms delay lets the second face be drawn before a mismatch turns it
                    // back.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Method_Score_calculate();
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Example: with 22 tries, 11 matches and 4 mismatches use 15 tries and leave 7, and the 4
     * mismatches earn 2.5 stars.
     */
    private void Method_Score_calculate() {
        // Drawable ids are compared, so two different cards with the same image count as a match.
        if (first_card == second_card) {
            // A try is used on a match as well as on a mismatch. tries_used counts every evaluated
            // pair and is shown as the total in the completion dialog.
            tries--;
            tries_used++;
            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }
            // A pair already in the list is not added again, so each index is kept once and the
            // size cannot pass the card count.
            if (!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // 22 entries means all 11 pairs are matched.
            if (clickedimages_save.size() == imagesarrray.length) {
                if (Level.equals(LevelEcheck)) {
                    try {
                        // A list shorter than eight entries makes getDouble(7) throw on the first
                        // pass; the catch below then leaves Old_rt at its earlier value, which is
                        // 0 in a fresh activity, and an empty list skips the loop.
                        jsonArray1 = new JSONArray(sp.getString("LTErating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(7);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double new_rtng = rating_values(mismatch_count);
                    // A rating is written only when none is stored or the new one is higher; an
                    // equal rating is not rewritten.
                    if ((Old_rt == 0) || (Old_rt < new_rtng)) {
                        ArrayList<Double> arrlist = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                arrlist.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With no stored rating the new value is appended, which lands at index 7
                        // only if the list held exactly seven entries; otherwise index 7 is
                        // replaced, so a stored 2.0 followed by 4 mismatches becomes 2.5.
                        if (Old_rt == 0) {
                            arrlist.add(new_rtng);
                        } else {
                            arrlist.set(7, new_rtng);
                        }
                        // ArrayList.toString gives text such as "[3.0, 2.5]", which JSONArray
                        // parses on the next read.
                        editor.putString("LTErating", arrlist.toString());
                        editor.commit();
                    }
                    // The stored set is copied into a new HashSet before "8" is added, so the
                    // instance from getStringSet is not changed, and adding "8" a second time
                    // leaves the set as it was.
                    Set<String> stringSet = new HashSet<>(sp.getStringSet("LTElevel", new HashSet<String>()));
                    stringSet.add("8");
                    editor.putStringSet("LTElevel", stringSet);
                    editor.commit();
                    // The dialog opens before the rest of this method runs; since every card is
                    // then in clickedimages_save, the unlock loop below leaves the board locked.
                    Method_rating_dialog();
                } else if (Level.equals(LevelNcheck)) {
                    try {
                        // Same steps as the Easy branch, using the Normal keys.
                        jsonArray1 = new JSONArray(sp.getString("LTNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(7);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double new_rtng = rating_values(mismatch_count);
                    if ((Old_rt == 0) || (Old_rt < new_rtng)) {
                        ArrayList<Double> arrlist = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                arrlist.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            arrlist.add(new_rtng);
                        } else {
                            arrlist.set(7, new_rtng);
                        }
                        editor.putString("LTNrating", arrlist.toString());
                        editor.commit();
                    }
                    Set<String> stringSet = new HashSet<>(sp.getStringSet("LTNlevel", new HashSet<String>()));
                    stringSet.add("8");
                    editor.putStringSet("LTNlevel", stringSet);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelHcheck)) {
                    try {
                        // Same steps as the Easy branch, using the Hard keys.
                        jsonArray1 = new JSONArray(sp.getString("LTHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(7);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double new_rtng = rating_values(mismatch_count);
                    if ((Old_rt == 0) || (Old_rt < new_rtng)) {
                        ArrayList<Double> arrlist = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                arrlist.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            arrlist.add(new_rtng);
                        } else {
                            arrlist.set(7, new_rtng);
                        }
                        editor.putString("LTHrating", arrlist.toString());
                        editor.commit();
                    }
                    Set<String> stringSet = new HashSet<>(sp.getStringSet("LTHlevel", new HashSet<String>()));
                    stringSet.add("8");
                    editor.putStringSet("LTHlevel", stringSet);
                    editor.commit();
                    Method_rating_dialog();
                }
            }
        } else {
            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }
            mismatch_count++;
            tries--;
            tries_used++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Both cards of the failed pair go face down along with every other unmatched card,
            // while matched cards stay up.
            for (int i = 0; i < iv.length; i++) {
                if (!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }
        }
        tv_time.setText("Tries : " + tries);
        // This check runs after tries is decremented, so with 22 tries the dialog appears when
        // the 22nd pair is evaluated, unless that pair completes the board. The board stays
        // locked behind the dialog.
        if (tries <= 0 && clickedimages_save.size() != imagesarrray.length) {
            method_timeout();
            return;
        }
        // Re-enables the cards not yet matched, after the board was locked while this pair was
        // evaluated.
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);
            }
        }
    }

    private void Method_rating_dialog() {
        // Setting the flag and loading a new interstitial makes this one show as soon as it loads.
        ads_play = true;
        method_ads_load(ads_play);
        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        // VibrationEffect exists from API 26; older devices use the plain millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        View dialogview = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(dialogview);
        alertdialog.setCancelable(false);
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    return true; // pretend we've processed it
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
        TextView tv_diswish = dialogview.findViewById(R.id.tvwish);
        // The wish and the stars both come from mismatch_count; for example, 5 mismatches give "!
        // Genius !" and 2.5 stars.
        tv_diswish.setText(method_wish(mismatch_count));
        RatingBar rb = dialogview.findViewById(R.id.ratingbar);
        rb.setRating(rating_values(mismatch_count));
        TextView tv_level = dialogview.findViewById(R.id.tvlevel);
        // tries_used holds the number of pairs evaluated in this round.
        tv_level.setText(" Level 8 Completed. \nwith in " + tries_used + " Tries");
        TextView tv_mismatch = dialogview.findViewById(R.id.tvmismatchdisp);
        tv_mismatch.setText("Mismatch count : " + String.valueOf(mismatch_count));
        TextView btn_next = dialogview.findViewById(R.id.tvnext);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next opens Level_ltnine and finishes this activity.
                startActivity(new Intent(Level_lteight.this, Level_ltnine.class));
                alertdialog.dismiss();
                finish();
            }
        });
        TextView btn_playagain = dialogview.findViewById(R.id.tvplayagain);
        btn_playagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same replay order as in the out-of-tries dialog.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        TextView btn_home = dialogview.findViewById(R.id.tvhome);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_lteight.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * Ranges: 0 to 1 Outstanding, 2 Brilliant, 3 Marvelous, 4 Fantastic, 5 to 6 Genius, 7 to 8
     * Tremendous, 9 to 10 Keep it up, 11 to 12 Superb, 13 and above Well Done, with negatives
     * falling in the first branch; every int matches a branch.
     */
    public String method_wish(int cnt) {
        if (cnt <= 1) {
            string_wish = "! Outstanding !";
        } else if (cnt <= 2) {
            string_wish = "! Brilliant !";
        } else if (cnt <= 3) {
            string_wish = "! Marvelous !";
        } else if (cnt <= 4) {
            string_wish = "! Fantastic !";
        } else if (cnt <= 6) {
            string_wish = "! Genius !";
        } else if (cnt <= 8) {
            string_wish = "! Tremendous !";
        } else if (cnt <= 10) {
            string_wish = "! Keep it up !";
        } else if (cnt <= 12) {
            string_wish = "! Superb !";
        } else if (cnt >= 13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    /**
     * The rating falls half a star for every two mismatches: 0 to 3 give 3, 4 to 5 give 2.5, 6 to
     * 7 give 2, 8 to 9 give 1.5, 10 to 11 give 1, and 12 and above give 0.5; every int matches a
     * branch.
     */
    public float rating_values(int cnt) {
        if (cnt <= 3) {
            star_rating = 3;
        } else if (cnt <= 5) {
            star_rating = 2.5f;
        } else if (cnt <= 7) {
            star_rating = 2;
        } else if (cnt <= 9) {
            star_rating = 1.5f;
        } else if (cnt <= 11) {
            star_rating = 1;
        } else if (cnt >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

        // Rows 1 to 5 hold four cards each and row 6 holds two, which makes 22 cards.
        iv_11 = findViewById(R.id.imageview811);
        iv_12 = findViewById(R.id.imageview812);
        iv_13 = findViewById(R.id.imageview813);
        iv_14 = findViewById(R.id.imageview814);
        iv_21 = findViewById(R.id.imageview821);
        iv_22 = findViewById(R.id.imageview822);
        iv_23 = findViewById(R.id.imageview823);
        iv_24 = findViewById(R.id.imageview824);
        iv_31 = findViewById(R.id.imageview831);
        iv_32 = findViewById(R.id.imageview832);
        iv_33 = findViewById(R.id.imageview833);
        iv_34 = findViewById(R.id.imageview834);
        iv_41 = findViewById(R.id.imageview841);
        iv_42 = findViewById(R.id.imageview842);
        iv_43 = findViewById(R.id.imageview843);
        iv_44 = findViewById(R.id.imageview844);
        iv_51 = findViewById(R.id.imageview851);
        iv_52 = findViewById(R.id.imageview852);
        iv_53 = findViewById(R.id.imageview853);
        iv_54 = findViewById(R.id.imageview854);
        iv_61 = findViewById(R.id.imageview861);
        iv_62 = findViewById(R.id.imageview862);
    }

    /**
     * super is not called, so back alone never closes the activity; Yes opens MainActivity and
     * finishes this one.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("EXIT ?");

        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to quit the Game");

        alertDialog.setCancelable(false);
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // No only closes the dialog, and the round continues.
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 10-second preview and 100 ms scoring runnables so they do not touch
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        // Releases the four players created in onCreate.
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }

    /**
     * Each call creates and loads a new InterstitialAd; the parameter hides the field, so the
     * listener uses the value passed in at call time.
     */
    private void method_ads_load(boolean ads_play) {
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

                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
                // Only a load started with true is shown, which happens on completion.
                if (ads_play)
                    interstitialAd.show();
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
        interstitialAd.loadAd();
    }
}
