/*
 * Checks the launcher screen: its first-start seeding of every level set, the Play button and the
 * sound toggle. All checks read the same shared preferences that Play exposes.
 */
package com.VelteVia.PictureMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app: the launcher is MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartOpensLevelOneEverywhereAndKeepsProgress() {
        // Seeds saved progress for one difficulty beforehand, to show that first-start seeding
        // does not overwrite a set that already exists.
        Play.prefs().edit().putStringSet("3MNlevel", new HashSet<>(Arrays.asList("0", "1", "2"))).commit();

        MainActivity home = Play.start(MainActivity.class);
        // Advances the main looper five seconds, so any delayed work the screen posted runs before
        // the checks.
        Play.idle(5000);

        assertEquals("Picture Match", ((TextView) home.findViewById(R.id.tvtitle_main)).getText().toString());
        // Every set except 3MNlevel is expected to be seeded with level "0" alone.
        for (String set : new String[]{"2MElevel", "2MNlevel", "2MHlevel", "MMElevel", "MMNlevel", "MMHlevel",
                "3MElevel", "3MHlevel", "LTElevel", "LTNlevel", "LTHlevel"}) {
            assertEquals(set, Collections.singleton("0"), Play.prefs().getStringSet(set, null));
        }
        assertEquals(new HashSet<>(Arrays.asList("0", "1", "2")), Play.prefs().getStringSet("3MNlevel", null));
    }

    @Test
    public void playOpensSelectPack() {
        MainActivity home = Play.start(MainActivity.class);
        home.findViewById(R.id.btplay).performClick();

        assertEquals(Select_pack.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Play also finishes the home screen, so it does not stay on the back stack.
        assertTrue(home.isFinishing());
    }

    @Test
    public void soundButtonMutesAndUnmutes() {
        MainActivity home = Play.start(MainActivity.class);
        Button sound = home.findViewById(R.id.btsound);

        sound.performClick();
        // Using false as the default proves that true was actually stored. A true flag means
        // muted, as the "Off" label shows.
        assertTrue(Play.prefs().getBoolean("sound", false));
        assertEquals("Sound : Off", sound.getText().toString());
        sound.performClick();
        // Using true as the default here proves that false was written, and not just missing.
        assertEquals(false, Play.prefs().getBoolean("sound", true));
        assertEquals("Sound : On", sound.getText().toString());
    }
}
