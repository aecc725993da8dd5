/*
 * Runs one memory-matching round on a board of 26 tiles, with a limited number of tries set by the
 * difficulty stored in shared preferences. onCreate binds the tiles and tags each with its index,
 * then shuffles 13 picture pairs and shows a start dialog. Pressing Ok shows every picture for ten
 * seconds, then hides them and enables taps. Each second distinct tap goes through
 * method_flip_card to Method_Score_calculate, which spends a try, records matched positions, and
 * then either re-enables unmatched tiles, ends the round through method_timeout, or saves rating
 * and progress and opens Method_rating_dialog. Replay buttons reset state through
 * method_instalise_values, method_shuffle_image and method_tries.
 */
package com.VelteVia.PictureMatch.Limited_tries;

import android.annotation.SuppressLint;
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
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * All game state lives in fields shared by tile click listeners, runnables posted on handler and
 * dialog buttons, which all run on the thread that created handler in onCreate.
 */
public class Level_ltten extends AppCompatActivity {

    protected TextView tv_time;
    private ProgressBar progressBar;
    protected TextView tv_mismatch;
    /**
     * Tile views bound by method_findids; their position in the iv array, not their names, decides
     * the index tag and so the imagesarrray entry each tile shows.
     */
    protected ImageView iv_11;
    protected ImageView iv_12;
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

    /**
     * first_card and second_card hold the drawable ids of the two revealed tiles, and click_one
     * and click_two hold their positions; card_number is 1 while waiting for the first tile of a
     * pair and 2 while waiting for the second.
     */
    protected int first_card, second_card, click_one, click_two;
    protected int card_number = 1;
    private Vibrator vibrator;
    /**
     * Counts pairs judged since the last method_tries call, while tries counts down from the
     * difficulty budget; a match and a mismatch each move both by one.
     */
    private int tries_used = 0;
    private Handler handler;
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String Level;
    /**
     * Parsed copy of the stored rating list for the current difficulty, filled and read in
     * Method_Score_calculate.
     */
    private JSONArray jsonArray1;
    /**
     * Drawable ids indexed by tile position; each id appears exactly twice, so equal ids at two
     * positions mark a pair.
     */
    protected Integer[] imagesarrray;
    /**
     * Positions of matched tiles; reaching imagesarrray.length entries means the board is
     * complete.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    /**
     * Compared against the stored "Gamelevel" value; a value other than these three strings skips
     * every difficulty-specific branch.
     */
    private String LevelEcheck = "Easy";
    private String LevelNcheck = "Normal";
    private String LevelHcheck = "Hard";
    private int tries;
    private int mismatch_count;
    private String string_wish;
    private float star_rating = 0;
    protected ImageView iv[];
    /**
     * Best rating read from the stored list for this level; 0.0 is treated as no rating stored
     * yet.
     */
    private double Old_rt = 0.0;
    /**
     * False at creation, so the first ad is loaded without being shown; Method_rating_dialog sets
     * it to true before loading again so that ad is shown once it arrives.
     */
    private boolean ads_play = false;
    protected MediaPlayer Sound, Sound_right, Sound_wrong, Sound_timeout, Sound_finish;
    private InterstitialAd interstitialAd;
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All persistent data (difficulty, sound setting, ratings and completed levels) is read
        // from and written to this one private preferences file.
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        // Read before method_tries and the start dialog, which both branch on it.
        Level = sp.getString("Gamelevel", "NULL");
        setContentView(R.layout.level_ten);

        method_ads_load(ads_play);
        // Must follow setContentView, which creates the views it looks up, and precede
        // method_tries, which writes to tv_time and tv_mismatch.
        method_findids();
        method_tries();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Thirteen pictures listed twice give 26 entries, one per tile; that length is also the
        // win threshold in Method_Score_calculate.
        imagesarrray = new Integer[]{
                R.drawable.bed,
                R.drawable.books,
                R.drawable.booksrack,
                R.drawable.computertable,
                R.drawable.eraser,
                R.drawable.pencil,
                R.drawable.vase,
                R.drawable.potchair,
                R.drawable.redcorpet,
                R.drawable.seechair,
                R.drawable.table,
                R.drawable.treenet,
                R.drawable.watchs,

                R.drawable.bed,
                R.drawable.books,
                R.drawable.booksrack,
                R.drawable.computertable,
                R.drawable.eraser,
                R.drawable.pencil,
                R.drawable.vase,
                R.drawable.potchair,
                R.drawable.redcorpet,
                R.drawable.seechair,
                R.drawable.table,
                R.drawable.treenet,
                R.drawable.watchs
        };
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
        editor = sp.edit();
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        // Created on the main thread, so the preview and scoring runnables run there and can touch
        // the views directly.
        handler = new Handler();
        iv = new ImageView[]{
                iv_11, iv_12,
                iv_21, iv_22, iv_23, iv_24,
                iv_31, iv_32, iv_33, iv_34,
                iv_41, iv_42, iv_43, iv_44,
                iv_51, iv_52, iv_53, iv_54,
                iv_61, iv_62, iv_63, iv_64,
                iv_71, iv_72, iv_73, iv_74
        };
        // The tag equals the tile's index in iv and imagesarrray; click listeners read it back to
        // pick the picture.
        for (int m = 0; m < iv.length; m++) {
            iv[m].setTag(m);
        }
        // The shuffle attaches the click listeners, so it must run after iv is built; the start
        // dialog then covers the board until Ok.
        method_shuffle_image();
        method_tostart_game();

    }

    /**
     * Sets the tries budget by difficulty: 30, 28 or 26. tries_used is reset only in these branches.
     */
    public void method_tries() {
        // Each pair judged costs one try and 13 matches are needed, so Easy leaves room for 17
        // mismatches, Normal for 15 and Hard for 13; for example, Hard gives 26 tries, and 13
        // matches plus 13 mismatches use all of them.
        if (Level.equals(LevelEcheck)) {
            tries = 30;
            tries_used = 0;
        } else if (Level.equals(LevelNcheck)) {
            tries = 28;
            tries_used = 0;
        } else if (Level.equals(LevelHcheck)) {
            tries = 26;
            tries_used = 0;
        }
        // The labels are redrawn here, so on replay mismatch_count must already be cleared, as
        // method_instalise_values does before this call.
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
    }

    /**
     * Collections.shuffle on Arrays.asList reorders imagesarrray itself, since that list writes
     * through to the array; each setOnClickListener call replaces any listener from an earlier
     * round.
     */
    public void method_shuffle_image() {
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int k = 0; k < iv.length; k++) {
            final int finalM = k;
            iv[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag read here equals finalM, so the tapped tile and its picture index
                    // always agree.
                    method_flip_card(iv[finalM], (int) v.getTag());
                }
            });
        }
    }

    /**
     * Builds a start dialog that can't be cancelled; its Ok button starts the ten-second preview,
     * and the board stays locked until then.
     */
    public void method_tostart_game() {
        LayoutInflater alertdialoginflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") final View alertview = alertdialoginflater.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(alertview);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled()) {
                    // Consume the back key release while the dialog is showing
                    return true;
                }
                return false;
            }
        });
        TextView title = alertview.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(" 10 sec to Concentration ");
        TextView message = alertview.findViewById(R.id.tvmessage);
        message.setText("Memories picture and match two same pictures.");
        Button ok_button = alertview.findViewById(R.id.buttonok);
        ok_button.setText(" Ok ");
        ok_button.setAllCaps(false);
        ok_button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View v) {
                // Tiles are locked first so that no tap can flip a card while every picture is
                // shown.
                for (int f = 0; f < iv.length; f++) {
                    iv[f].setEnabled(false);
                }
                // Each of the three branches posts the same 10000 ms hide, so the preview lasts
                // ten seconds at every difficulty.
                if (Level.equals(LevelEcheck)) {
                    Method_easygame();
                } else if (Level.equals(LevelNcheck)) {
                    Method_normalgame();
                } else if (Level.equals(LevelHcheck)) {
                    Method_hardgame();
                }
                // imagesarrray is read when Ok is pressed, so on replay it already holds the new
                // shuffle, which runs right after this dialog is shown.
                for (int j = 0; j < iv.length; j++) {
                    iv[j].setImageResource(imagesarrray[j]);
                }
                alertdialog.dismiss();
            }
        });
        Button close_button = alertview.findViewById(R.id.buttonclose);
        // With the close button hidden, Ok is the only way out of this dialog.
        close_button.setVisibility(View.INVISIBLE);
        alertdialog.show();
    }

    /**
     * Adds a label such as "Level 10-Hard" as an always-shown action view next to the inflated
     * menu items.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        TextView gamelevel = new TextView(this);
        gamelevel.setText("Level 10-" + Level);
        gamelevel.setTextColor(getResources().getColor(R.color.white));
        gamelevel.setPadding(5, 0, 5, 0);
        gamelevel.setTextSize(20f);
        // The item uses Menu.NONE as its id and the level string as its title, and it is placed
        // with order 1.
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(gamelevel).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * Only the hint item is handled here, with a toast; every other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.hint) {
            Toast.makeText(this, "Coming soon ..", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Covers every unmatched tile again and enables every tile, matched ones included.
     */
    public void Method_hint_backcall() {
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i))
                iv[i].setImageResource(R.drawable.image_shape);
            iv[i].setEnabled(true);
        }
    }

    /**
     * Shows every picture and locks all tiles.
     */
    public void Method_hint() {
        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }
    }

    /**
     * Posted on handler, so onDestroy's removeCallbacksAndMessages cancels a pending preview hide.
     */
    private void Method_easygame() {
        // After 10000 ms every tile is covered and enabled; nothing has been matched yet at this
        // point.
        handler.postDelayed(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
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
     * Same ten-second hide as Method_easygame.
     */
    private void Method_normalgame() {
        handler.postDelayed(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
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
     * Same ten-second hide as Method_easygame.
     */
    private void Method_hardgame() {
        handler.postDelayed(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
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
     * Shown when the tries run out before the board is complete; all tiles are still locked from
     * method_flip_card.
     */
    public void method_timeout() {
        // A stored "sound" value of true mutes the game, so sounds play only while it is false or
        // missing.
        if (!sp.getBoolean("sound", false)) {
            Sound_timeout.start();
        }
        LayoutInflater alertdialoginflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") final View alertview = alertdialoginflater.inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(alertview);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled()) {
                    // Consume the back key release while the dialog is showing
                    return true;
                }
                return false;
            }
        });

        TextView title = alertview.findViewById(R.id.tvtitle);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(" ! Tries Complited ! ");
        TextView message = alertview.findViewById(R.id.tvmessage);
        message.setText("Do you want play again ");
        Button ok_button = alertview.findViewById(R.id.buttonok);
        ok_button.setAllCaps(false);
        ok_button.setText(" Yes ");
        ok_button.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new start dialog opens first, then values are cleared, the board is
                // reshuffled and tries are restored, all before its Ok can be pressed.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        Button close_button = alertview.findViewById(R.id.buttonclose);
        close_button.setAllCaps(false);
        close_button.setText(" No ");
        close_button.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No leaves the game: it starts MainActivity and finishes this activity.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();

    }

    /**
     * Clears the mismatch count and matched positions only. Tries and tries_used are reset by
     * method_tries, and card_number is left unchanged.
     */
    public void method_instalise_values() {
        mismatch_count = 0;
        clickedimages_save.clear();
    }

    /**
     * The picture is shown before any state check, so each tap reveals its tile at once.
     */
    public void method_flip_card(ImageView iv, int m) {
        iv.setImageResource(imagesarrray[m]);
        if (card_number == 1) {
            first_card = imagesarrray[m];
            card_number = 2;
            click_one = m;
            // The first tile stays enabled, so tapping it again reaches the same-position branch
            // below.
            iv.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[m];
            click_two = m;
            // A second tap on the same tile keeps waiting for another tile, so a tile can never be
            // paired with itself and no try is spent.
            if (click_one == click_two) {
                card_number = 2;
                iv.setEnabled(true);
            } else if (click_one != click_two) {
                card_number = 1;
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
                // All 26 tiles stay disabled until scoring runs 100 ms later, so a third tap
                // cannot slip in before the pair is judged. Method_Score_calculate enables the
                // unmatched ones again.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Method_Score_calculate();
                    }
                }, 100);
            }
        }
    }

    /**
     * Runs 100 ms after a second distinct tile, with all tiles locked.
     */
    private void Method_Score_calculate() {
        // Equal drawable ids mean a pair, since each id appears at exactly two positions.
        if (first_card == second_card) {
            // A match costs a try as well as a mismatch does.
            tries--;
            tries_used++;
            if (!sp.getBoolean("sound", false)) {
                Sound_right.start();
            }
            // The guard keeps each position in the list once, so the size cannot pass 26.
            if (!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // With all 26 positions recorded, the win path stores the result for the current
            // difficulty.
            if (clickedimages_save.size() == imagesarrray.length) {

                // The three branches do the same steps with keys prefixed LTE, LTN and LTH.
                if (Level.equals(LevelEcheck)) {
                    try {
                        // Ratings are kept as a JSON array string; the default "[]" parses to an
                        // empty array.
                        jsonArray1 = new JSONArray(sp.getString("LTErating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            // On an empty list the loop body never runs and Old_rt keeps its
                            // current value; a list shorter than ten entries makes getDouble(9)
                            // throw, and the catch below handles it.
                            Old_rt = jsonArray1.getDouble(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Example: 6 mismatches give a rating of 2.0.
                    double New_rt = rating_values(mismatch_count);
                    // The list is written only when no rating was found or the new one is higher.
                    if (Old_rt == 0.0 || Old_rt < New_rt) {
                        final List<Double> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // With no stored rating, the new one is appended; for example, a list
                        // holding nine earlier ratings gets it at index 9. Otherwise index 9 is
                        // overwritten.
                        if (Old_rt == 0.0) {
                            list.add(New_rt);
                        } else {
                            list.set(9, New_rt);
                        }
                        // ArrayList.toString gives text such as "[2.5, 3.0]", which JSONArray
                        // parses back on the next read.
                        editor.putString("LTErating", list.toString());
                        editor.commit();
                    }
                    // Copied into a new HashSet before adding "10", because the set returned by
                    // getStringSet must not be modified.
                    Set<String> myset = new HashSet<String>(sp.getStringSet("LTElevel", new HashSet<String>()));
                    myset.add("10");
                    editor.putStringSet("LTElevel", myset);
                    editor.commit();
                    // Runs after both commits, so the dialog's next and replay buttons act on
                    // saved progress.
                    Method_rating_dialog();
                } else if (Level.equals(LevelNcheck)) {
                    try {
                        jsonArray1 = new JSONArray(sp.getString("LTNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0.0 || Old_rt < New_rt) {
                        final List<Double> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        if (Old_rt == 0.0) {
                            list.add(New_rt);
                        } else {
                            list.set(9, New_rt);
                        }
                        editor.putString("LTNrating", list.toString());
                        editor.commit();
                    }
                    Set<String> myset = new HashSet<String>(sp.getStringSet("LTNlevel", new HashSet<String>()));
                    myset.add("10");
                    editor.putStringSet("LTNlevel", myset);
                    editor.commit();
                    Method_rating_dialog();
                } else if (Level.equals(LevelHcheck)) {
                    try {
                        jsonArray1 = new JSONArray(sp.getString("LTHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    double New_rt = rating_values(mismatch_count);
                    if (Old_rt == 0.0 || Old_rt < New_rt) {
                        final List<Double> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                list.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        if (Old_rt == 0.0) {
                            list.add(New_rt);
                        } else {
                            list.set(9, New_rt);
                        }
                        editor.putString("LTHrating", list.toString());
                        editor.commit();
                    }
                    Set<String> myset = new HashSet<String>(sp.getStringSet("LTHlevel", new HashSet<String>()));
                    myset.add("10");
                    editor.putStringSet("LTHlevel", myset);
                    editor.commit();
                    Method_rating_dialog();
                }
            }
        } else {
            // Mismatch: the wrong sound plays, and the try and mismatch counts both move.
            if (!sp.getBoolean("sound", false)) {
                Sound_wrong.start();
            }
            // mismatch_count drives both the wish text and the star rating when the round is won.
            mismatch_count++;
            tries--;
            tries_used++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);
            // Covers every unmatched tile, the two just flipped included, while matched pictures
            // stay visible.
            for (int i = 0; i < iv.length; i++) {
                if (!clickedimages_save.contains(i)) {
                    iv[i].setImageResource(R.drawable.image_shape);
                }
            }

        }
        // Updated on both branches, so the label shows the remaining tries after every pair.
        tv_time.setText("Tries : " + tries);
        // The last try used with the board not complete ends the round here and leaves every
        // tile locked. A pair that completes the board on the last try still wins.
        if (tries <= 0 && clickedimages_save.size() != imagesarrray.length) {
            method_timeout();
            return;
        }
        // Only unmatched tiles are re-enabled; matched ones stay locked for the rest of the round.
        for (int i = 0; i < iv.length; i++) {
            if (!clickedimages_save.contains(i)) {
                iv[i].setEnabled(true);
            }
        }
    }

    /**
     * Win dialog: it plays the finish sound, vibrates and shows the rating, then offers next
     * level, replay or home.
     */
    @SuppressLint("SetTextI18n")
    private void Method_rating_dialog() {
        // The flag must be set before the new load, because the listener captures the value passed
        // in.
        ads_play = true;
        method_ads_load(ads_play);
        if (!sp.getBoolean("sound", false)) {
            Sound_finish.start();
        }
        // API 26 and later use a VibrationEffect, and older versions the millisecond overload;
        // both vibrate for 250 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        LayoutInflater alertdialoginflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") final View alertview = alertdialoginflater.inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(alertview);
        alertdialog.setCancelable(false);
        // A transparent window background lets only the layout's own shape show.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled()) {
                    // Consume the back key release while the dialog is showing
                    return true;
                }
                return false;
            }
        });

        TextView tv_whish = alertview.findViewById(R.id.tvwish);
        // Example: 5 mismatches give "! Genius !".
        tv_whish.setText(method_wish(mismatch_count));

        RatingBar ratingBar = alertview.findViewById(R.id.ratingbar);
        // Example: 4 mismatches give 2.5 stars.
        ratingBar.setRating(rating_values(mismatch_count));

        TextView tv_level = alertview.findViewById(R.id.tvlevel);
        // tries_used counts the pairs evaluated since the last method_tries call.
        tv_level.setText(" Level 10 Completed. \nwith in " + tries_used + " Tries");
        TextView tv_mismatchdisp = alertview.findViewById(R.id.tvmismatchdisp);
        tv_mismatchdisp.setText("Mismatch count : " + String.valueOf(mismatch_count));
        alertview.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves on to the next level's activity and finishes this one.
                startActivity(new Intent(Level_ltten.this, Level_lteleven.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertview.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same replay order as in method_timeout.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });
        alertview.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_ltten.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });
        alertdialog.show();
    }

    /**
     * The ranges run in increasing order and the last test is mismatch_count >= 13, so every int
     * value sets string_wish; for example, 0 or any negative count gives "! Outstanding !".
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
     * Ratings fall in half-star steps from 3 to 0.5, and every int value sets star_rating; for
     * example, 8 mismatches fall in the "<= 9" range and give 1.5.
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
     * Binds the labels and the 26 tiles from the level_ten layout; it needs setContentView to have
     * run.
     */
    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);
        iv_11 = findViewById(R.id.imageview1011);
        iv_12 = findViewById(R.id.imageview1012);
        iv_21 = findViewById(R.id.imageview1021);
        iv_22 = findViewById(R.id.imageview1022);
        iv_23 = findViewById(R.id.imageview1023);
        iv_24 = findViewById(R.id.imageview1024);
        iv_31 = findViewById(R.id.imageview1031);
        iv_32 = findViewById(R.id.imageview1032);
        iv_33 = findViewById(R.id.imageview1033);
        iv_34 = findViewById(R.id.imageview1034);
        iv_41 = findViewById(R.id.imageview1041);
        iv_42 = findViewById(R.id.imageview1042);
        iv_43 = findViewById(R.id.imageview1043);
        iv_44 = findViewById(R.id.imageview1044);
        iv_51 = findViewById(R.id.imageview1051);
        iv_52 = findViewById(R.id.imageview1052);
        iv_53 = findViewById(R.id.imageview1053);
        iv_54 = findViewById(R.id.imageview1054);
        iv_61 = findViewById(R.id.imageview1061);
        iv_62 = findViewById(R.id.imageview1062);
        iv_63 = findViewById(R.id.imageview1063);
        iv_64 = findViewById(R.id.imageview1064);
        iv_71 = findViewById(R.id.imageview1071);
        iv_72 = findViewById(R.id.imageview1072);
        iv_73 = findViewById(R.id.imageview1073);
        iv_74 = findViewById(R.id.imageview1074);
    }

    /**
     * Replaces the default back action with a confirm dialog; super is never called, so back alone
     * never closes the level.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EXIT ?");
        builder.setMessage("Are you sure you want to quit the Game");
        builder.setCancelable(false);
        // Yes returns to MainActivity and finishes this activity.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Clears pending work and releases the four sound players created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending preview-hide and scoring runnables so that none of them touch views after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }

    /**
     * Each call creates a new interstitial and replaces the field; the parameter hides the field
     * of the same name, so the listener uses the value passed to this call.
     */
    private void method_ads_load(boolean ads_play) {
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
                // Shows the ad only for loads started with ads_play true, such as the one from
                // Method_rating_dialog.
                if (ads_play) {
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

        // Loading is asynchronous; showing happens later in onAdLoaded, and load failures only
        // reach onError and are logged.
        interstitialAd.loadAd();
    }
}
