/*
 * Plays whole levels through their real activities under Robolectric and checks what finishing one
 * leaves behind. Each test goes through finish, which seeds the pack, difficulty and earlier
 * progress in shared preferences. It then starts the level, dismisses the start dialog, taps every
 * picture group through Play, and asserts the saved ratings, the level set and the screen that
 * Next opens. The key prefix must match the pack and difficulty, because both preference keys the
 * level writes are built from it.
 */
package com.VelteVia.PictureMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.VelteVia.PictureMatch.Limited_tries.Level_ltfourteen;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltthirtyteen;
import com.VelteVia.PictureMatch.Three_match.Level_3four;
import com.VelteVia.PictureMatch.Three_match.Level_3three;
import com.VelteVia.PictureMatch.Two_match.Level_2eightteen;
import com.VelteVia.PictureMatch.Two_match.Level_2fifteen;
import com.VelteVia.PictureMatch.Two_match.Level_2sixteen;
import com.VelteVia.PictureMatch.Two_match.Level_2thirteen;
import com.VelteVia.PictureMatch.Two_match.Level_2twelve;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Levels played to their end through the real activities, as a player taps the matching tiles. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /** Plays level n (with levels 1..n-1 rated) and checks what finishing it saves and where Next goes. */
    private Activity finish(Class<? extends Activity> levelClass, int n, String pack, String key, Class<?> next)
            throws JSONException {
        // Opens levels "0" up to n-1, so for n = 12 the set holds "0".."11", and the check below
        // needs the level itself to add "12".
        Play.choose(pack, "Easy", key + "level", n);
        // Leaves n-1 earlier ratings of 1.0, so a list of length n ending in 3.0 shows that the
        // level wrote its own rating at index n-1.
        Play.rated(key + "rating", n - 1);
        Activity level = Play.start(levelClass);

        // The order matters: tiles are tapped only after the start dialog is closed and the
        // preview time has passed.
        Play.begin();
        Play.playToEnd(level);

        JSONArray ratings = Play.ratings(key + "rating");
        assertEquals(n, ratings.length());
        // Play taps only matching groups and makes no wrong taps, so the full 3.0 rating is
        // expected.
        assertEquals(3.0, ratings.getDouble(n - 1), 0);
        assertTrue(Play.prefs().getStringSet(key + "level", null).contains(String.valueOf(n)));
        // Next on the finish dialog, which is the latest dialog shown, decides which activity
        // starts next.
        Play.dialog().findViewById(R.id.tvnext).performClick();
        assertEquals(next.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
        return level;
    }

    @Test
    public void twoMatchLevelTwelve() throws JSONException {
        finish(Level_2twelve.class, 12, "Two match", "2ME", Level_2thirteen.class);
    }

    @Test
    public void mirrorMatchLevelFifteen() throws JSONException {
        // Mirror match uses the Two_match activity classes, so only the saved pack name and the
        // MME prefix tell the level which pack it is playing.
        finish(Level_2fifteen.class, 15, "Mirror match", "MME", Level_2sixteen.class);
    }

    @Test
    public void threeMatchLevelThreeHasFourTriplets() throws JSONException {
        // Reads the board after play: 12 tiles and 4 distinct pictures.
        Integer[] pictures = Play.field(finish(Level_3three.class, 3, "Three match", "3ME", Level_3four.class), "imagesarrray");
        assertEquals(12, pictures.length);
        assertEquals(4, new HashSet<>(Arrays.asList(pictures)).size());
    }

    @Test
    public void limitedTriesLevelThirteen() throws JSONException {
        finish(Level_ltthirtyteen.class, 13, "Limited Tries", "LTE", Level_ltfourteen.class);
    }

    @Test
    public void levelEighteenOnEasyOpensNormalInSelectPack() throws JSONException {
        // Runs MainActivity first so the other level sets exist, as they do after a first start.
        Play.start(MainActivity.class);
        // Level 18 is the last one, so Next goes back to Select_pack instead of opening a level
        // 19.
        finish(Level_2eightteen.class, 18, "Two match", "2ME", Select_pack.class);

        Select_pack packs = Play.start(Select_pack.class);
        // The Easy set now holds "18", which is what enables the Normal button.
        assertTrue(packs.findViewById(R.id.bt2normal).isEnabled());
    }
}
