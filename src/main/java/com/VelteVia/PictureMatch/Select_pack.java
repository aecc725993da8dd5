/*
 * Shows the pack-and-difficulty chooser. Each of four game packs has Easy, Normal and Hard
 * buttons, and Normal and Hard stay greyed out until the string set stored for the previous
 * difficulty of that pack contains "18". Picking a button writes the chosen difficulty and pack
 * name into the "picturematch" preferences, opens that pack's level screen and closes this one.
 * onCreate reads the stored sets, sets the layout and binds views through method_findids before it
 * gates the buttons and attaches listeners. Question icons open a "How to Play" dialog built by
 * Method_alertdialog, and the menu and back key lead to outside pages or the main screen.
 */
package com.VelteVia.PictureMatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Set;

public class Select_pack extends AppCompatActivity {

    /**
     * Preferences file "picturematch": onCreate reads the unlock sets from it, and the button
     * handlers write the chosen difficulty and pack into it through editor.
     */
    protected SharedPreferences sp;
    /**
     * Created once in onCreate and shared by every button handler. Each handler calls apply, which
     * updates the in-memory preferences at once and saves them to disk in the background, so the
     * next screen can read the values straight away.
     */
    protected SharedPreferences.Editor editor;
    protected Button bt_2easy,bt_2normal,bt_2hard,bt_3easy,bt_3normal,bt_3hard,bt_measy,bt_mnormal,bt_mhard,
            bt_lmteasy,bt_lmtnormal,bt_lmthard;
    /**
     * Values the difficulty buttons write under the "Gamelevel" key, one per difficulty.
     */
    protected String LevelEasy = "Easy",LevelNormal = "Normal",LevelHard= "Hard";
    protected ImageView img_2_qst,img_3_qst,img_m_qst,img_lt_qst;
    Animation zoomin;
    /**
     * String sets read from keys such as "2MElevel" and "2MNlevel". The Easy and Normal sets of
     * each pack decide whether that pack's next difficulty button is enabled.
     */
    Set<String> fetch2ME,fetch2MN,fetch2MH,fetchMME,fetchMMH,fetchMMN,fetch3ME,fetch3MN,fetch3MH,fetchLTE,fetchLTN,fetchLTH;
    protected MediaPlayer Sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sets read here are expected to exist already, because
        // contains() is called on them directly when the buttons are gated below.
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        fetch2ME = sp.getStringSet("2MElevel",null);
        fetch2MN = sp.getStringSet("2MNlevel",null);
        fetch2MH = sp.getStringSet("2MHlevel",null);

        fetchMME = sp.getStringSet("MMElevel",null);
        fetchMMN = sp.getStringSet("MMNlevel",null);
        fetch2MH = sp.getStringSet("2MHlevel",null);

        fetchMME = sp.getStringSet("MMElevel",null);
        fetchMMN = sp.getStringSet("MMNlevel",null);
        fetchMMH = sp.getStringSet("MMHlevel",null);

        fetch3ME = sp.getStringSet("3MElevel",null);
        fetch3MN = sp.getStringSet("3MNlevel",null);
        fetch3MH = sp.getStringSet("3MHlevel",null);

        fetchLTE = sp.getStringSet("LTElevel",null);
        fetchLTN = sp.getStringSet("LTNlevel",null);
        fetchLTH = sp.getStringSet("LTHlevel",null);

        // The layout must be set before method_findids runs, because findViewById searches the
        // current content view; without it every button and icon field would be null when the
        // gating below touches it.
        setContentView(R.layout.activity_select_pack);
        editor=sp.edit();
        method_findids();

        // Gate rule: a pack's Normal button opens only when its Easy set contains "18", and its
        // Hard button only when its Normal set does. For example, if "2MElevel" holds "18",
        // bt_2normal stays clickable at full opacity; otherwise it is disabled, made unclickable
        // and drawn at half opacity. Easy buttons are never gated.
        if (fetch2ME.contains("18")){ bt_2normal.setClickable(true); } else { bt_2normal.setEnabled(false); bt_2normal.setAlpha(0.5f); bt_2normal.setClickable(false); }
        if (fetch2MN.contains("18")){ bt_2hard.setClickable(true); } else { bt_2hard.setEnabled(false); bt_2hard.setAlpha(0.5f); bt_2hard.setClickable(false); }

        if (fetchMME.contains("18")){ bt_mnormal.setClickable(true); } else { bt_mnormal.setEnabled(false); bt_mnormal.setAlpha(0.5f); bt_mnormal.setClickable(false); }
        if (fetchMMN.contains("18")){ bt_mhard.setClickable(true); } else { bt_mhard.setEnabled(false); bt_mhard.setAlpha(0.5f); bt_mhard.setClickable(false); }

        if (fetch3ME.contains("18")){ bt_3normal.setClickable(true); } else { bt_3normal.setEnabled(false); bt_3normal.setAlpha(0.5f); bt_3normal.setClickable(false); }
        if (fetch3MN.contains("18")){ bt_3hard.setClickable(true); } else { bt_3hard.setEnabled(false); bt_3hard.setAlpha(0.5f); bt_3hard.setClickable(false); }

        if (fetchLTE.contains("18")){ bt_lmtnormal.setClickable(true); } else { bt_lmtnormal.setEnabled(false); bt_lmtnormal.setAlpha(0.5f); bt_lmtnormal.setClickable(false); }
        if (fetchLTN.contains("18")){ bt_lmthard.setClickable(true); } else { bt_lmthard.setEnabled(false); bt_lmthard.setAlpha(0.5f); bt_lmthard.setClickable(false); }

        zoomin = AnimationUtils.loadAnimation(this,R.anim.zoom_in);

        // Every difficulty handler writes the same two keys, "Gamelevel" and "Gamepack", applies
        // them before starting the next activity, and then calls finish so this chooser leaves the
        // back stack.
        bt_2easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelEasy);
                editor.putString("Gamepack","Two match");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Level_select.class));
                finish();

            }
        });

        bt_2normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelNormal);
                editor.putString("Gamepack","Two match");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Level_select.class));
                finish();
            }
        });

        bt_2hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelHard);
                editor.putString("Gamepack","Two match");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Level_select.class));
                finish();

            }
        });

        // Mirror match opens the same Level_select screen as Two match, so the stored "Gamepack"
        // value is the only difference between those two launches.
        bt_measy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelEasy);
                editor.putString("Gamepack","Mirror match");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Level_select.class));
                finish();

            }
        });

        bt_mnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelNormal);
                editor.putString("Gamepack","Mirror match");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Level_select.class));
                finish();
            }
        });

        bt_mhard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelHard);
                editor.putString("Gamepack","Mirror match");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Level_select.class));
                finish();
            }
        });

        // Three match goes to its own screen, Three_match_Level_select, with "Three match" stored
        // as the pack.
        bt_3easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelEasy);
                editor.putString("Gamepack","Three match");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Three_match_Level_select.class));
                finish();
            }
        });

        bt_3normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelNormal);
                editor.putString("Gamepack","Three match");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Three_match_Level_select.class));
                finish();
            }
        });

        bt_3hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelHard);
                editor.putString("Gamepack","Three match");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Three_match_Level_select.class));
                finish();
            }
        });

        // Limited Tries goes to Limited_tries_Level_select and stores the pack name with exactly
        // this spelling, including the space and capitals.
        bt_lmteasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelEasy);
                editor.putString("Gamepack","Limited Tries");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Limited_tries_Level_select.class));
                finish();
            }
        });

        bt_lmtnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelNormal);
                editor.putString("Gamepack","Limited Tries");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Limited_tries_Level_select.class));
                finish();
            }
        });

        bt_lmthard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("Gamelevel",LevelHard);
                editor.putString("Gamepack","Limited Tries");
                editor.apply();
                startActivity(new Intent(Select_pack.this,Limited_tries_Level_select.class));
                finish();
            }
        });

        // Each question icon shows the same dialog with pack-specific text. The two-, mirror- and
        // three-match texts describe a time limit per difficulty, while the limited tries text
        // describes a number of tries.
        img_2_qst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Method_alertdialog("Easy - No time limit for game. \nNormal - Some time limit.\nHard - Less time limit.\nTap on Square to"
                        +" turn it over and see picture it hides. \nTap on another Square to turn it over too.\nIf pictures match they'll stay " +
                        "face up,if not both will turn over again.\nIn the same way match all couples."
                );

            }
        });

        img_m_qst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Method_alertdialog("Easy - No time limit for game. \nNormal - Some time limit.\nHard - Less time limit.\nTap on Square to"
                        +" turn it over and see picture it hides. \nTap on another Square to turn it over too.\n" +
                        "It's contain mirror images. Little harder to find same pictures\nIf pictures match " +
                        "they'll stay face up,if not both will turn over again.\nIn the same way match all couples."
                );

            }
        });

        img_3_qst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Method_alertdialog("Easy - No time limit for game. \nNormal - Some time limit.\nHard - Less time limit.\nTap on Square to"
                        +" turn it over and see picture it hides. \nTap on another Square to turn it over too.\n" +
                        "Tap on third Square to turn it over too.\nIf 3 pictures match they'll stay " +
                        "face up,if not both will turn over again.\nIn the same way match all triplets."
                );

            }
        });

        img_lt_qst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Method_alertdialog("Easy - Lot of tries. \nNormal - Few tries.\nHard - Less tries ."
                        +"\nTap on Square to turn it over and see picture it hides. \nTap on another Square to turn it over too.\nIf pictures match they'll stay " +
                        "face up,if not both will turn over again.\nIn the same way match all couples."
                );

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true after inflating my_menu makes the menu appear in the app bar.
        getMenuInflater().inflate(R.menu.my_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both known items open a web page through an ACTION_VIEW intent and return true to mark
        // the event handled; any other item falls through to the superclass.
        switch (id){
            case R.id.aboutus:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.VelteVia.PictureMatch");
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
                return true;
            case R.id.termprivacy:
                Uri privacyuri = Uri.parse("https://policy.example/privacy.html");
                startActivity(new Intent(Intent.ACTION_VIEW,privacyuri));
                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows a dialog from the custom layout custam_alertdialogbox, with a fixed " How
     * to Play ?" title and the given message. The dialog can be closed only with its Ok button.
     */
    public void Method_alertdialog(String msg){
        View custamdialog = LayoutInflater.from(this).inflate(R.layout.custam_alertdialogbox,null);
        // Declared final so that the Ok button's anonymous listener can call dismiss on it.
        final AlertDialog alertdialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        alertdialog=builder.create();
        alertdialog.setView(custamdialog);
        // Non-cancelable, so a touch outside the dialog or the back key does not close it.
        alertdialog.setCancelable(false);

        alertdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Swallow the back key release so the dialog stays open
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    return true;
                }
                // Any key other than a back release is left to the dialog's normal handling.
                return false;
            }
        });

        TextView tv_title = custamdialog.findViewById(R.id.tvtitle);
        // Title text is recoloured to the white colour resource.
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText(" How to Play ?");
        TextView tv_msg = custamdialog.findViewById(R.id.tvmessage);
        tv_msg.setText(msg);
        Button btok = custamdialog.findViewById(R.id.buttonok);
        btok.setText(" Ok ");
        btok.setAllCaps(false);
        // Calling findViewById on btok with its own id returns btok itself, so this listener ends
        // up on the Ok button.
        btok.findViewById(R.id.buttonok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });
        // The close button in the shared layout is hidden but keeps its space, since INVISIBLE,
        // unlike GONE, still takes part in layout.
        custamdialog.findViewById(R.id.buttonclose).setVisibility(View.INVISIBLE);

        alertdialog.show();

    }
    /**
     * Binds the twelve difficulty buttons and four question icons by id. It must run after
     * setContentView and before any of these fields is used.
     */
    public void method_findids(){
        bt_2easy = findViewById(R.id.bt2easy);
        bt_2normal = findViewById(R.id.bt2normal);
        bt_2hard = findViewById(R.id.bt2hard);
        bt_3easy = findViewById(R.id.bt3easy);
        bt_3normal = findViewById(R.id.bt3normal);
        bt_3hard = findViewById(R.id.bt3hard);
        bt_measy = findViewById(R.id.btmeasy);
        bt_mnormal = findViewById(R.id.btmnormal);
        bt_mhard = findViewById(R.id.btmhard);
        bt_lmteasy = findViewById(R.id.btlmteasy);
        bt_lmtnormal = findViewById(R.id.btlmtnormal);
        bt_lmthard = findViewById(R.id.btlmthard);
        img_2_qst = findViewById(R.id.img2qst);
        img_3_qst = findViewById(R.id.img3qst);
        img_m_qst = findViewById(R.id.imgmqst);
        img_lt_qst = findViewById(R.id.imglmtqst);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Select_pack.this,MainActivity.class));
        finish();
    }
}
