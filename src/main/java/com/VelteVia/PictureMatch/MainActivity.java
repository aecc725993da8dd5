/*
 * Entry screen that seeds missing level-progress sets in the "picturematch" preferences, then
 * animates the title and wires two buttons. Play opens Select_pack and closes this screen, and
 * Sound flips the stored "sound" flag and relabels itself through method_sound_text.
 */
package com.VelteVia.PictureMatch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.util.Collections;
import java.util.HashSet;

/**
 * Home screen. On every start it gives each pack and difficulty its first level, where no
 * progress is saved yet, so the other screens can read the level sets unchecked.
 */
public class MainActivity extends AppCompatActivity {

    protected SharedPreferences sp;
    protected SharedPreferences.Editor editor;
    protected Typeing_writer tv_title;
    protected Button bt_play, bt_sound;
    /**
     * Twelve preference keys, one per pack and difficulty, each holding a string set of level
     * positions; level screens add their own number on completion, as Level_3eighteen adds "18" to
     * "3MElevel".
     */
    protected String[] level_sets = {"2MElevel", "2MNlevel", "2MHlevel", "MMElevel", "MMNlevel", "MMHlevel",
            "3MElevel", "3MNlevel", "3MHlevel", "LTElevel", "LTNlevel", "LTHlevel"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getApplicationContext().getSharedPreferences("picturematch", MODE_PRIVATE);
        editor = sp.edit();
        // "0" is the position of level 1 in every level grid.
        for (String set : level_sets) {
            // The contains test keeps saved progress, because only keys never written get the
            // seed, so restarting the app does not reset levels.
            if (!sp.contains(set)) {
                editor.putStringSet(set, new HashSet<String>(Collections.singleton("0")));
            }
        }
        // One apply after the loop stores all seeds together and writes them to disk in the
        // background.
        editor.apply();
        setContentView(R.layout.activity_main);
        // Views must be bound before the title animation and the sound label below, or those
        // fields are still null.
        method_findids();
        tv_title.setCharacterDelay(150);
        tv_title.animateText("Picture Match");
        method_sound_text();

        bt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Select_pack.class));
                // Closing here means the home screen is not left open beneath pack selection.
                finish();
            }
        });
        // "sound" true means muted: every level plays its sounds only while it is false.
        bt_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing key reads as false, so a fresh install starts with sound on and the
                // first tap mutes it.
                editor.putBoolean("sound", !sp.getBoolean("sound", false));
                editor.apply();
                method_sound_text();
            }
        });
    }

    public void method_sound_text() {
        // The label names the current state: false (the default) shows "Sound : On".
        bt_sound.setText(sp.getBoolean("sound", false) ? "Sound : Off" : "Sound : On");
    }

    public void method_findids() {
        tv_title = findViewById(R.id.tvtitle_main);
        bt_play = findViewById(R.id.btplay);
        bt_sound = findViewById(R.id.btsound);
    }
}
