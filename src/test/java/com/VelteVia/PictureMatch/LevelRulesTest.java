package com.VelteVia.PictureMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelteVia.PictureMatch.Limited_tries.Level_lteleven;
import com.VelteVia.PictureMatch.Limited_tries.Level_lttwo;
import com.VelteVia.PictureMatch.Three_match.Level_3five;
import com.VelteVia.PictureMatch.Three_match.Level_3four;
import com.VelteVia.PictureMatch.Three_match.Level_3one;
import com.VelteVia.PictureMatch.Three_match.Level_3six;
import com.VelteVia.PictureMatch.Three_match.Level_3two;
import com.VelteVia.PictureMatch.Two_match.Level_2five;
import com.VelteVia.PictureMatch.Two_match.Level_2four;
import com.VelteVia.PictureMatch.Two_match.Level_2one;
import com.VelteVia.PictureMatch.Two_match.Level_2six;
import com.VelteVia.PictureMatch.Two_match.Level_2three;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Rules the levels rest on: replays, try budgets, the end of a round and the bar's label. */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

    @Test
    public void replayedRoundGetsTheFirstRoundsLimits() throws Exception {
        Class<?>[] levels = {Level_2one.class, Level_2three.class, Level_2four.class, Level_2five.class, Level_2six.class,
                Level_3one.class, Level_3two.class, Level_3four.class, Level_3five.class, Level_3six.class};
        for (Class<?> levelClass : levels) {
            Play.choose(levelClass.getSimpleName().startsWith("Level_2") ? "Two match" : "Three match", "Hard", "2MHlevel", 1);
            Activity level = Play.start(levelClass.asSubclass(Activity.class));
            int normal = Play.field(level, "progressmaxnormal");
            int hard = Play.field(level, "progressmaxhard");

            levelClass.getMethod("method_instalise_values").invoke(level);

            assertEquals(levelClass.getSimpleName(), normal, (int) Play.field(level, "progressmaxnormal"));
            assertEquals(levelClass.getSimpleName(), hard, (int) Play.field(level, "progressmaxhard"));
        }
    }

    @Test
    public void limitedTriesLevelStartsWithItsBudget() {
        String[] difficulties = {"Easy", "Normal", "Hard"};
        int[] tries = {32, 30, 28};
        for (int i = 0; i < 3; i++) {
            Play.choose("Limited Tries", difficulties[i], "LTElevel", 11);
            Level_lteleven level = Play.start(Level_lteleven.class);
            assertEquals("Tries : " + tries[i], ((TextView) level.findViewById(R.id.tvtimer1)).getText().toString());
        }
    }

    @Test
    public void limitedTriesLevelTwoNamesItselfInTheBar() {
        Play.choose("Limited Tries", "Easy", "LTElevel", 2);
        Level_lttwo level = Play.start(Level_lttwo.class);
        MenuBuilder menu = new MenuBuilder(level);
        level.onCreateOptionsMenu(menu);
        assertEquals("Level 2-Easy", ((TextView) menu.findItem(0).getActionView()).getText().toString());
    }

    @Test
    public void threeMatchLevelTwoClapsAtTheEnd() {
        Play.choose("Three match", "Easy", "3MElevel", 2);
        Level_3two level = Play.start(Level_3two.class);
        Play.begin();
        Play.playToEnd(level);

        MediaPlayer clap = Play.field(level, "Sound_finish");
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(clap).getState());
    }

    @Test
    public void threeMatchLevelSixLocksEveryTileBeforeScoring() {
        Play.choose("Three match", "Easy", "3MElevel", 6);
        Level_3six level = Play.start(Level_3six.class);
        Play.begin();
        ImageView[] tiles = Play.field(level, "iv");
        for (int i = 0; i < 3; i++) {
            tiles[i].performClick();
        }
        for (ImageView tile : tiles) {
            assertFalse(tile.isEnabled());
        }
    }
}
