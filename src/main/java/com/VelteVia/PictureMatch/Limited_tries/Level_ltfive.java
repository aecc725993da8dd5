/*
 * Runs one level of a 4x4 picture-matching game in which the player has a limited number of tries.
 * The difficulty string stored under "Gamelevel" sets the tries (20, 18 or 16), and a 16-entry
 * array holding eight drawables twice is shuffled in place so that array index i is the picture
 * behind the cell tagged i. A start dialog shows every picture for five seconds and then hides
 * them all. After that, each pair of taps goes through method_flip_card, which posts
 * Method_Score_calculate. The two methods share card_number, first_card, second_card, click_one
 * and click_two. Scoring updates tries, mismatch_count and clickedimages_save, and either saves
 * the best rating and the level's completion to preferences or opens the timeout dialog.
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

public class Level_ltfive extends AppCompatActivity {

    protected TextView tv_time, tv_mismatch;
    protected ImageView iv_11, iv_12, iv_13, iv_14, iv_21, iv_23, iv_24, iv_22,
            iv_31, iv_32, iv_33, iv_34, iv_41, iv_42, iv_43, iv_44;
    /**
     * Drawable ids for the 16 cells, with each of the eight pictures present exactly twice;
     * method_shuffle_image reorders this array in place.
     */
    protected Integer[] imagesarrray;
    /**
     * card_number is 1 while waiting for the first tap of a pair and 2 while waiting for the
     * second; first_card and second_card hold drawable ids, and click_one and click_two hold the
     * cell indices that were tapped.
     */
    protected int card_number = 1, first_card, second_card, click_one, click_two;
    protected ImageView[] iv;
    private JSONArray jsonArray1;
    /**
     * Indices of matched cells, added two at a time; a cell listed here keeps its picture and is
     * never re-enabled during the round.
     */
    protected ArrayList<Integer> clickedimages_save = new ArrayList<>();
    protected MediaPlayer Sound, Sound_wrong, Sound_right, Sound_timeout, Sound_finish;

    private Handler handler;
    /**
     * tries counts down the pairs the player has left; tries_used counts the pairs scored so far
     * and is shown in the completion dialog.
     */
    private int tries_used = 0, tries, mismatch_count;
    private ProgressBar progressBar;
    protected SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String Level;
    private String LevelEcheck = "Easy", LevelNcheck = "Normal", LevelHcheck = "Hard";
    private float star_rating = 0;
    private String string_wish;
    /**
     * Best stored rating for this level, read from preferences; it is a field, so a value read in
     * one round carries into the next round if a later read fails.
     */
    private double Old_rt = 0;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences hold the difficulty, the sound setting, the saved ratings and the
        // completed-level sets.
        sp = getApplicationContext().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
        Level = sp.getString("Gamelevel", "NULL");

        setContentView(R.layout.level_five);
        // Views must be looked up before method_tries writes to tv_time and tv_mismatch.
        method_findids();
        method_tries();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        imagesarrray = new Integer[]{R.drawable.birds, R.drawable.chicken, R.drawable.crow, R.drawable.flamingo,
                R.drawable.duck, R.drawable.egale, R.drawable.parrot, R.drawable.peacock,
                R.drawable.birds, R.drawable.chicken, R.drawable.crow, R.drawable.flamingo,
                R.drawable.duck, R.drawable.egale, R.drawable.parrot, R.drawable.peacock,};
        progressBar.setVisibility(View.INVISIBLE);
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
        editor = sp.edit();
        Sound_right = MediaPlayer.create(this, R.raw.right);
        Sound_wrong = MediaPlayer.create(this, R.raw.wrong);
        Sound_timeout = MediaPlayer.create(this, R.raw.timeout);
        Sound_finish = MediaPlayer.create(this, R.raw.clapping);
        handler = new Handler();
        // Cells are listed row by row, so index 0 is the top-left cell and index 15 is the
        // bottom-right cell; each index is also the cell's tag and its position in imagesarrray.
        iv = new ImageView[]{iv_11, iv_12, iv_13, iv_14, iv_21, iv_22, iv_23, iv_24, iv_31,
                iv_32, iv_33, iv_34, iv_41, iv_42, iv_43, iv_44};

        // setting the tag numbers for the image.
        for (int i = 0; i < iv.length; i++) {
            iv[i].setTag(i);
        }
        // Shuffling comes before the start dialog, so the dialog's Ok button reveals the shuffled
        // order.
        method_shuffle_image();
        method_tostart_game();

    }

    // Assigning tries based on the levels of the game.
    public void method_tries() {
        // The level string must equal one of the three names exactly; for any other value, tries
        // and tries_used keep their current values.
        if (Level.equals(LevelEcheck)) {
            tries = 20;
            tries_used = 0;
        } else if (Level.equals(LevelNcheck)) {
            tries = 18;
            tries_used = 0;
        } else if (Level.equals(LevelHcheck)) {
            tries = 16;
            tries_used = 0;
        }
        tv_time.setText("Tries : " + tries);
        tv_mismatch.setText(" Mismatch : " + mismatch_count);
    }

    // shuffiling the image in the Arraylist with tag number to the image
    public void method_shuffle_image() {

        // Arrays.asList returns a list backed by the array, so this shuffle reorders imagesarrray
        // itself.
        Collections.shuffle(Arrays.asList(imagesarrray));
        for (int i = 0; i < iv.length; i++) {
            final int finalM = i;
            // Each call replaces the cell's previous listener; the tag passed on always equals
            // finalM because onCreate set the tags that way.
            iv[finalM].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    method_flip_card(iv[finalM], (int) v.getTag());
                }
            });
        }
    }

    // start dialog to start the game
    public void method_tostart_game() {
        // Shows the memorise dialog; the game starts only when Ok is pressed, because back-key
        // releases are swallowed and the dialog cannot be cancelled.
        final View customDialogView = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customDialogView);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the back-key release, so the dialog stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView headingtextView = customDialogView.findViewById(R.id.tvtitle);
        headingtextView.setTextColor(getResources().getColor(R.color.white));
        headingtextView.setText(" 5 sec to Concentration ");

        TextView bodytextView = customDialogView.findViewById(R.id.tvmessage);
        bodytextView.setText("Memories picture and match two same pictures.");

        Button ok = customDialogView.findViewById(R.id.buttonok);

        ok.setText(" Ok ");
        ok.setAllCaps(false);

        ok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cells are disabled before the pictures are shown, so none can be tapped
                // during the five-second preview; the delayed task for the current level enables
                // them again.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setEnabled(false);
                }
                if (Level.equals(LevelEcheck)) {
                    Method_easygame();
                } else if (Level.equals(LevelNcheck)) {
                    Method_normalgame();
                } else if (Level.equals(LevelHcheck)) {
                    Method_hardgame();
                }
                // This reads imagesarrray when Ok is pressed, so a replay that shuffles after this
                // dialog is shown still reveals the new order.
                for (int i = 0; i < iv.length; i++) {
                    iv[i].setImageResource(imagesarrray[i]);
                }
                alertdialog.dismiss();
            }
        });

        // Only one button is offered, which forces the player to start.
        customDialogView.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);

        alertdialog.show();
    }

    //Level appear on the top of the option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        // The level name is shown as an always-visible action view, for example "Level 5-Hard".
        TextView levelview = new TextView(this);
        levelview.setText("Level 5-" + Level);
        levelview.setTextColor(getResources().getColor(R.color.white));
        levelview.setPadding(5, 0, 5, 0);
        levelview.setTextSize(20);
        menu.add(Menu.NONE, Menu.NONE, 1, Level).setActionView(levelview).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    //hint button on the option menu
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
     * Hides every picture except those whose indices are in clickedimages_save, then enables every
     * cell, including cells that are already matched.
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
     * Reveals every picture and disables every cell; Method_hint_backcall puts the board back
     * afterwards.
     */
    public void Method_hint() {
        for (int i = 0; i < iv.length; i++) {
            iv[i].setImageResource(imagesarrray[i]);
            iv[i].setEnabled(false);
        }

    }

    /**
     * After 5000 ms this hides all pictures and enables every cell; the posted task is cleared in
     * onDestroy if the activity is destroyed first. The normal and hard versions run the same
     * steps with the same delay.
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

    // if no tries left asking to play again or not
    public void method_timeout() {
        // A sound plays only when the "sound" preference is false, which is also its default.
        if (!sp.getBoolean("sound", false))
            Sound_timeout.start();
        final View customDialogView = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customDialogView);
        alertdialog.setCancelable(false);
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        TextView headingtextView = customDialogView.findViewById(R.id.tvtitle);
        headingtextView.setTextColor(getResources().getColor(R.color.white));
        headingtextView.setText(" ! Tries Complited ! ");

        TextView bodytextView = customDialogView.findViewById(R.id.tvmessage);
        bodytextView.setText("Do you want play again ");

        Button ok = customDialogView.findViewById(R.id.buttonok);
        ok.setAllCaps(false);
        ok.setText(" Yes ");

        // Play-again opens the start dialog first and then resets state, so that by the time its
        // Ok is pressed the array is reshuffled and tries is restored for the level.
        ok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_tostart_game();
                // method_tries also resets tries_used to zero, but only for a recognised level.
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });

        Button close = customDialogView.findViewById(R.id.buttonclose);
        close.setAllCaps(false);
        close.setText(" No ");

        customDialogView.findViewById(R.id.buttonclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });

        alertdialog.show();

    }

    // after completion of the game the values will be reassigned to default position
    public void method_instalise_values() {
        // card_number is not reset here; it is already 1 after any scored pair, because the second
        // tap sets it back before scoring.
        mismatch_count = 0;
        clickedimages_save.clear();
    }

    // get picture no and verify the pair match and not match.
    public void method_flip_card(ImageView iv, int i) {

        // The parameter iv hides the field of the same name; inside this method, iv is only the
        // tapped cell.
        iv.setImageResource(imagesarrray[i]);
        if (card_number == 1) {
            first_card = imagesarrray[i];
            card_number = 2;
            click_one = i;
            // The first cell stays enabled so that a second tap on it can be caught below instead
            // of being ignored.
            iv.setEnabled(true);
        } else if (card_number == 2) {
            second_card = imagesarrray[i];
            click_two = i;
            // A second tap on the same cell leaves the state waiting for a second card, so it
            // neither scores nor uses a try.
            if (click_one == click_two) {
                card_number = 2;
                iv.setEnabled(true);
            } else if (click_one != click_two) {
                // All cells are disabled until Method_Score_calculate re-enables the unmatched
                // ones. This blocks a third tap while the second picture is on screen.
                card_number = 1; // restart the loop to calculate score and points are calculated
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
                // The 100 ms delay lets the second picture appear before scoring, which may hide
                // it again.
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
     * Cards are matched by comparing drawable ids. Example: easy level, 20 tries, a matching pair
     * at cells 2 and 9 leaves tries at 19 and tries_used at 1, and adds indices 2 and 9 to the
     * list. A mismatch also raises mismatch_count and hides every unmatched picture.
     */
    private void Method_Score_calculate() {
        // Every scored pair costs one try, whether it matches or not. tries_used counts the pairs
        // used.
        if (first_card == second_card) {
            tries--;
            tries_used++;
            if (!sp.getBoolean("sound", false))
                Sound_right.start();
            // Checking click_one keeps each index in the list once. The list reaches 16 only when
            // every cell has been matched.
            if (!clickedimages_save.contains(click_one)) {
                clickedimages_save.add(click_one);
                clickedimages_save.add(click_two);
            }
            // Eight matched pairs fill all 16 indices, which completes the board.
            if (clickedimages_save.size() == imagesarrray.length) {

                if (Level.equals(LevelEcheck)) {
                    try {
                        // Stored ratings are a JSON list, and position 4 is the entry read and
                        // replaced for this level. The loop reads the same position each time. If
                        // the list is shorter than five entries, getDouble throws, the exception
                        // is caught, and Old_rt keeps its previous value.
                        jsonArray1 = new JSONArray(sp.getString("LTErating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(4); //set Old value
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The float rating widens to double, so 2.5f is compared as 2.5.
                    double Newrating = rating_values(mismatch_count);
                    // The rating is written only when none is recorded (Old_rt is 0) or when the
                    // new one is higher, so a worse result never overwrites a better one.
                    if (Old_rt == 0 || Old_rt < Newrating) {
                        ArrayList<Double> listdata = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                listdata.add(jsonArray1.getDouble(i));//add values
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With no recorded value, the rating is appended to the end of the list;
                        // otherwise it replaces position 4. ArrayList.toString produces text like
                        // "[3.0, 2.5]", which JSONArray can parse again.
                        if (Old_rt == 0) {
                            listdata.add(Newrating);
                        } else {
                            listdata.set(4, Newrating); // replace the array value
                        }
                        editor.putString("LTErating", listdata.toString()); // push data on shared prefernces
                        editor.commit();
                    }

                    // The stored set is copied before adding "5", because the set returned by
                    // getStringSet should not be modified in place.
                    Set<String> CompletedLevelsset = new HashSet<>(sp.getStringSet("LTElevel", new HashSet<String>()));
                    CompletedLevelsset.add("5");
                    editor.putStringSet("LTElevel", CompletedLevelsset);
                    editor.commit();

                    // The rating dialog is shown after both commits, so the saved progress is
                    // already on disk when the player moves on.
                    Method_rating_dialog();
                } else if (Level.equals(LevelNcheck)) {
                    try {
                        // The normal level follows the same read, compare and write steps, using
                        // the keys LTNrating and LTNlevel.
                        jsonArray1 = new JSONArray(sp.getString("LTNrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double rating = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < rating) {
                        ArrayList<Double> listdata = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                listdata.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            listdata.add(rating);
                        } else {
                            listdata.set(4, rating); // replace the array value
                        }
                        editor.putString("LTNrating", listdata.toString()); // push data on shared prefernces
                        editor.commit();
                    }

                    Set<String> CompletedLevelsset = new HashSet<>(sp.getStringSet("LTNlevel", new HashSet<String>()));
                    CompletedLevelsset.add("5");
                    editor.putStringSet("LTNlevel", CompletedLevelsset);
                    editor.commit();

                    Method_rating_dialog();
                } else if (Level.equals(LevelHcheck)) {
                    try {
                        // The hard level follows the same read, compare and write steps, using the
                        // keys LTHrating and LTHlevel.
                        jsonArray1 = new JSONArray(sp.getString("LTHrating", "[]"));
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            Old_rt = jsonArray1.getDouble(4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double rating = rating_values(mismatch_count);
                    if (Old_rt == 0 || Old_rt < rating) {
                        ArrayList<Double> listdata = new ArrayList<Double>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            try {
                                listdata.add(jsonArray1.getDouble(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (Old_rt == 0) {
                            listdata.add(rating);
                        } else {
                            listdata.set(4, rating); // replace the array value
                        }
                        editor.putString("LTHrating", listdata.toString()); // push data on shared prefernces
                        editor.commit();
                    }

                    Set<String> CompletedLevelsset = new HashSet<>(sp.getStringSet("LTHlevel", new HashSet<String>()));
                    CompletedLevelsset.add("5");
                    editor.putStringSet("LTHlevel", CompletedLevelsset);
                    editor.commit();

                    Method_rating_dialog();
                }

            }
        } else {
            if (!sp.getBoolean("sound", false))
                Sound_wrong.start();
            mismatch_count++;
            tries--;
            tries_used++;
            tv_mismatch.setText(" Mismatch : " + mismatch_count);

            // Matched cells keep their pictures, and only unmatched ones are turned face down.
            for (int i = 0; i < iv.length; i++) {
                if (!clickedimages_save.contains(i))
                    iv[i].setImageResource(R.drawable.image_shape);
            }
        }
        tv_time.setText("Tries : " + tries);
        // This check runs after the current pair is counted. When tries has reached zero and the
        // board is not complete, the round ends here and all cells stay disabled; a pair that
        // completes the board on the last try still wins.
        if (tries <= 0 && clickedimages_save.size() != imagesarrray.length) {
            method_timeout();
            return;
        }
        // Only unmatched cells are re-enabled. Matched cells stay disabled.
        for (int i = 0; i < iv.length; i++) {
            // This is reached only while tries remain or the board is complete.
            if (!clickedimages_save.contains(i))
                iv[i].setEnabled(true);
        }

    }

    // called to intent to rating dialog to display the rating count for level wise
    private void Method_rating_dialog() {
        // The completion feedback is the clapping sound, when sound is enabled, plus a 250 ms
        // vibration.
        if (!sp.getBoolean("sound", false))
            Sound_finish.start();
        // VibrationEffect exists only from API 26; older devices use the deprecated call that
        // takes a duration.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
        final View customDialogView = LayoutInflater.from(this).inflate(R.layout.rating_alertdialogbox, null);
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setView(customDialogView);
        alertdialog.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show without the
        // default dialog frame.
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        TextView tvwish = customDialogView.findViewById(R.id.tvwish);
        tvwish.setText(method_wish(mismatch_count));
        RatingBar ratingBar = customDialogView.findViewById(R.id.ratingbar);
        // The stars use the same mismatch mapping as the saved rating, so the display matches what
        // was stored.
        ratingBar.setRating(rating_values(mismatch_count));

        TextView tvleveltext = customDialogView.findViewById(R.id.tvlevel);
        // tries_used is the number of pairs scored in this game, matched and mismatched.
        tvleveltext.setText(" Level 5 Completed. \nwith in " + (tries_used) + " Tries");

        TextView tvmismatchtext = customDialogView.findViewById(R.id.tvmismatchdisp);
        tvmismatchtext.setText("Mismatch count : " + String.valueOf(mismatch_count));

        customDialogView.findViewById(R.id.tvnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next opens the sixth level and finishes this activity, so back does not return
                // here.
                startActivity(new Intent(Level_ltfive.this, Level_ltsix.class));
                alertdialog.dismiss();
                finish();
            }
        });

        customDialogView.findViewById(R.id.tvplayagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same reset order as the play-again button of the timeout dialog.
                method_tostart_game();
                method_instalise_values();
                method_shuffle_image();
                method_tries();
                alertdialog.dismiss();
            }
        });

        customDialogView.findViewById(R.id.tvhome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Level_ltfive.this, MainActivity.class));
                alertdialog.dismiss();
                finish();
            }
        });

        alertdialog.show();
    }

    // display the result based on the Mismatch count
    public String method_wish(int i) {
        // Lower mismatch counts give stronger praise. For example, 5 mismatches falls through to
        // "! Genius !". Because i is an int, the final branch covers every value of 13 or more, so
        // a string is always assigned.
        if (i <= 1) {
            string_wish = "! Outstanding !";
        } else if (i <= 2) {
            string_wish = "! Brilliant !";
        } else if (i <= 3) {
            string_wish = "! Marvelous !";
        } else if (i <= 4) {
            string_wish = "! Fantastic !";
        } else if (i <= 6) {
            string_wish = "! Genius !";
        } else if (i <= 8) {
            string_wish = "! Tremendous !";
        } else if (i <= 10) {
            string_wish = "! Keep it up !";
        } else if (i <= 12) {
            string_wish = "! Superb !";
        } else if (i >= 13) {
            string_wish = "! Well Done !";
        }
        return string_wish;
    }

    // rating score values based on mismatch counts
    public float rating_values(int i) {
        // The rating drops half a star for every two extra mismatches. For example, 0 to 3
        // mismatches gives 3, 4 or 5 gives 2.5, 10 or 11 gives 1, and 12 or more gives 0.5.
        if (i <= 3) {
            star_rating = 3;
        } else if (i <= 5) {
            star_rating = 2.5f;
        } else if (i <= 7) {
            star_rating = 2;
        } else if (i <= 9) {
            star_rating = 1.5f;
        } else if (i <= 11) {
            star_rating = 1;
        } else if (i >= 12) {
            star_rating = 0.5f;
        }
        return star_rating;
    }

    // find the required id's by id
    public void method_findids() {
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tvtimer1);
        tv_mismatch = findViewById(R.id.tvmissmatch);

        iv_11 = findViewById(R.id.imageview11);
        iv_12 = findViewById(R.id.imageview12);
        iv_13 = findViewById(R.id.imageview13);
        iv_14 = findViewById(R.id.imageview14);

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


    // Back button clicked and check for exit or not
    @Override
    public void onBackPressed() {

        // This replaces the default back behaviour with a confirmation; Yes returns to the main
        // screen and finishes this activity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("EXIT ?");
        alertDialogBuilder.setMessage("Are you sure you want to quit the Game");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops a delayed hide or a scoring step from running after the
        // activity is gone; the four players are then released.
        handler.removeCallbacksAndMessages(null);
        Sound_right.release();
        Sound_wrong.release();
        Sound_timeout.release();
        Sound_finish.release();
    }
}
