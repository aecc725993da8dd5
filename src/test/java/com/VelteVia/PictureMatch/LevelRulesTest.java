/*
 * Checks the gameplay rules that the two-match, three-match and limited-tries level activities
 * rely on, running them under Robolectric and reading or writing private state by field name
 * through Play.field and Play.set. Most tests run in the same order: Play.choose seeds pack,
 * difficulty, level key and number, Play.start opens the level, Play.begin is called before any
 * tile is clicked, and Play.idle lets posted work run after clicks. Tests that loop over several
 * level classes put the simple class name into each assertion message, so a failure names the
 * level. Tests whose levels keep a timer running set running to false before moving on.
 */
package com.VelteVia.PictureMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelteVia.PictureMatch.Limited_tries.Level_lteight;
import com.VelteVia.PictureMatch.Limited_tries.Level_lteleven;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltfour;
import com.VelteVia.PictureMatch.Limited_tries.Level_ltone;
import com.VelteVia.PictureMatch.Limited_tries.Level_lttwo;
import com.VelteVia.PictureMatch.Three_match.Level_3eight;
import com.VelteVia.PictureMatch.Three_match.Level_3eleveen;
import com.VelteVia.PictureMatch.Three_match.Level_3five;
import com.VelteVia.PictureMatch.Three_match.Level_3four;
import com.VelteVia.PictureMatch.Three_match.Level_3one;
import com.VelteVia.PictureMatch.Three_match.Level_3seven;
import com.VelteVia.PictureMatch.Three_match.Level_3six;
import com.VelteVia.PictureMatch.Three_match.Level_3ten;
import com.VelteVia.PictureMatch.Three_match.Level_3two;
import com.VelteVia.PictureMatch.Two_match.Level_2eight;
import com.VelteVia.PictureMatch.Two_match.Level_2five;
import com.VelteVia.PictureMatch.Two_match.Level_2four;
import com.VelteVia.PictureMatch.Two_match.Level_2nine;
import com.VelteVia.PictureMatch.Two_match.Level_2one;
import com.VelteVia.PictureMatch.Two_match.Level_2six;
import com.VelteVia.PictureMatch.Two_match.Level_2three;
import com.VelteVia.PictureMatch.Two_match.Level_2two;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
            // The limits are captured right after creation so they can be compared once
            // method_instalise_values has run a second time, as a replay does.
            int normal = Play.field(level, "progressmaxnormal");
            int hard = Play.field(level, "progressmaxhard");

            // getMethod finds only public methods, so each listed level must expose
            // method_instalise_values publicly.
            levelClass.getMethod("method_instalise_values").invoke(level);

            // Equal values before and after mean a second initialisation neither stacks nor
            // shrinks the time limits.
            assertEquals(levelClass.getSimpleName(), normal, (int) Play.field(level, "progressmaxnormal"));
            assertEquals(levelClass.getSimpleName(), hard, (int) Play.field(level, "progressmaxhard"));
        }
    }

    @Test
    public void limitedTriesLevelStartsWithItsBudget() {
        String[] difficulties = {"Easy", "Normal", "Hard"};
        // Starting budgets by difficulty, paired by index: Easy 32, Normal 30, Hard 28, shown as
        // "Tries : N" in tvtimer1.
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
        // A bare MenuBuilder lets onCreateOptionsMenu run without an action bar; item 0's action
        // view carries the label.
        MenuBuilder menu = new MenuBuilder(level);
        level.onCreateOptionsMenu(menu);
        // The label joins the level number and difficulty, so level 2 on Easy reads "Level
        // 2-Easy".
        assertEquals("Level 2-Easy", ((TextView) menu.findItem(0).getActionView()).getText().toString());
    }

    @Test
    public void threeMatchLevelTwoClapsAtTheEnd() {
        Play.choose("Three match", "Easy", "3MElevel", 2);
        Level_3two level = Play.start(Level_3two.class);
        Play.begin();
        Play.playToEnd(level);

        // Sound_finish is read from the level itself; a state other than PREPARED shows the clap
        // was acted on after preparing, for example started.
        MediaPlayer clap = Play.field(level, "Sound_finish");
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(clap).getState());
    }

    @Test
    public void threeMatchLevelSixLocksEveryTileBeforeScoring() {
        Play.choose("Three match", "Easy", "3MElevel", 6);
        Level_3six level = Play.start(Level_3six.class);
        Play.begin();
        // Three clicks make one three-match attempt; the check runs with no idle, so every tile
        // must already be disabled before any posted scoring work runs, leaving no room for a
        // fourth click.
        ImageView[] tiles = Play.field(level, "iv");
        for (int i = 0; i < 3; i++) {
            tiles[i].performClick();
        }
        for (ImageView tile : tiles) {
            assertFalse(tile.isEnabled());
        }
    }

    @Test
    public void finishedLevelReachesTheDisk() throws Exception {
        Class<?>[] levels = {Level_2eight.class, Level_3eight.class, Level_lteight.class};
        String[] packs = {"Two match", "Three match", "Limited Tries"};
        String[] keys = {"2MElevel", "3MElevel", "LTElevel"};
        for (int i = 0; i < levels.length; i++) {
            Play.choose(packs[i], "Easy", keys[i], 8);
            Activity level = Play.start(levels[i].asSubclass(Activity.class));
            Play.begin();
            Play.playToEnd(level);

            // Reading the raw XML file, not SharedPreferences, shows the finished level was
            // actually written to disk.
            File file = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/picturematch.xml");
            // DOTALL lets the match span lines, and the reluctant group stops at the first closing
            // set tag, so only this level key's string set is searched for the entry 8.
            Matcher saved = Pattern.compile("<set name=\"" + keys[i] + "\">(.*?)</set>", Pattern.DOTALL)
                    .matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            assertTrue(saved.find());
            assertTrue(levels[i].getSimpleName(), saved.group(1).contains("<string>8</string>"));
        }
    }

    @Test
    public void replayAfterTimeOutWithACardUpStartsWithAFirstPick() throws Exception {
        Class<?>[] levels = {Level_2two.class, Level_3seven.class};
        for (Class<?> levelClass : levels) {
            Play.choose(levelClass == Level_2two.class ? "Two match" : "Three match", "Normal", "2MNlevel", 1);
            Activity level = Play.start(levelClass.asSubclass(Activity.class));
            Play.begin();
            ImageView[] tiles = Play.field(level, "iv");
            Integer[] pictures = Play.field(level, "imagesarrray");
            // The picture under tile 0 is recorded because that tile is flipped and then left up
            // when the timeout fires.
            int stale = pictures[0];
            tiles[0].performClick();
            // The timeout is forced directly, and the dialog's OK button then starts the replay
            // before Play.begin.
            levelClass.getMethod("method_timeout").invoke(level);
            Play.dialog().findViewById(R.id.buttonok).performClick();
            Play.begin();

            int tile = 1;
            // Skips tiles that show the stale picture or whose group includes tile 0, so the
            // clicked group cannot pair with the card left up before the timeout.
            while (pictures[tile] == stale || Play.group(level, tile).contains(0)) {
                tile++;
            }
            for (int i : Play.group(level, tile)) {
                tiles[i].performClick();
                Play.idle(100);
            }
            // Zero mismatches and a saved list the size of the group mean the replay treated the
            // first of these clicks as a fresh first pick.
            assertEquals(levelClass.getSimpleName(), 0, (int) Play.field(level, "mismatch_count"));
            assertEquals(levelClass.getSimpleName(), Play.group(level, tile).size(), ((List<?>) Play.field(level, "clickedimages_save")).size());
            Play.set(level, "running", false);
        }
    }

    @Test
    public void backDuringThePreviewThenNoKeepsCountingDown() throws Exception {
        Class<?>[] levels = {Level_2eight.class, Level_3seven.class};
        for (Class<?> levelClass : levels) {
            Play.choose(levelClass == Level_2eight.class ? "Two match" : "Three match", "Normal", "2MNlevel", 1);
            Activity level = Play.start(levelClass.asSubclass(Activity.class));
            // OK dismisses the first dialog, back opens a confirmation, and its negative button
            // answers No.
            Play.dialog().findViewById(R.id.buttonok).performClick();
            level.onBackPressed();
            ((AlertDialog) Play.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Runs the tasks the dialog buttons posted to the main looper before the countdown
            // value is sampled.
            Play.idle(0);
            int before = Play.field(level, "progresStatus");

            // Real sleeping, not idling, is needed because the countdown is expected to move in
            // real time; a smaller progresStatus afterwards shows it kept going after No.
            Thread.sleep(1500);
            assertTrue(levelClass.getSimpleName(), (int) Play.field(level, "progresStatus") < before);
            Play.set(level, "running", false);
        }
    }

    @Test
    public void closedLevelStopsItsTimer() throws Exception {
        Play.choose("Two match", "Normal", "2MNlevel", 1);
        // Every media source reports a duration of 100 and no preparation delay, so the level's
        // sounds can be prepared under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<Level_2one> screen = Robolectric.buildActivity(Level_2one.class).setup();
        Play.begin();
        Play.set(screen.get(), "decrement", false);
        // With decrement off, progresStatus is placed one below progressmaxnormal, so the timer is
        // a single step from that limit.
        Play.set(screen.get(), "progresStatus", (int) Play.field(screen.get(), "progressmaxnormal") - 1);
        Dialog shown = Play.dialog();

        screen.pause().stop().destroy();
        Thread.sleep(1500);
        Play.idle(1000);
        // The same dialog object after destroy, sleeping and idling shows the timer opened no new
        // dialog once the screen was closed.
        assertSame(shown, Play.dialog());
    }

    @Test
    public void matchedTilesStayLockedAfterScoring() {
        Class<?>[] levels = {Level_2nine.class, Level_3ten.class, Level_ltfour.class};
        String[] packs = {"Two match", "Three match", "Limited Tries"};
        for (int l = 0; l < levels.length; l++) {
            Play.choose(packs[l], "Easy", "2MElevel", 1);
            Activity level = Play.start(levels[l].asSubclass(Activity.class));
            Play.begin();
            ImageView[] tiles = Play.field(level, "iv");
            // Tile 0's whole group is clicked, so the first attempt is a match.
            List<Integer> group = Play.group(level, 0);
            for (int i : group) {
                tiles[i].performClick();
            }
            Play.idle(100);
            for (int i = 0; i < tiles.length; i++) {
                // Tiles in the matched group must be disabled and every other tile still enabled.
                assertEquals(levels[l].getSimpleName() + " tile " + i, !group.contains(i), tiles[i].isEnabled());
            }
        }
    }

    @Test
    public void threeMatchScoresOnlyThreeDifferentTiles() {
        Class<?>[] levels = {Level_3five.class, Level_3eleveen.class};
        for (Class<?> levelClass : levels) {
            Play.choose("Three match", "Easy", "3MElevel", 1);
            Activity level = Play.start(levelClass.asSubclass(Activity.class));
            Play.begin();
            ImageView[] tiles = Play.field(level, "iv");
            List<Integer> group = Play.group(level, 0);
            // Clicks the group's first tile twice and its second tile twice; repeated clicks on
            // one tile must not complete a triple.
            for (int i : new int[]{0, 0, 1, 1}) {
                tiles[group.get(i)].performClick();
            }
            Play.idle(100);
            // The same list object is checked after the third click, so the level must add to this
            // list rather than replace it.
            List<?> matched = Play.field(level, "clickedimages_save");
            assertEquals(levelClass.getSimpleName(), 0, matched.size());

            tiles[group.get(2)].performClick();
            Play.idle(100);
            // Only once a third, different tile is clicked must all three be saved with no
            // mismatch counted.
            assertEquals(levelClass.getSimpleName(), 3, matched.size());
            assertEquals(levelClass.getSimpleName(), 0, (int) Play.field(level, "mismatch_count"));
        }
    }

    @Test
    public void limitedTriesEndsWhenTheLastTryIsUsed() {
        Play.choose("Limited Tries", "Hard", "LTHlevel", 1);
        Level_ltone level = Play.start(Level_ltone.class);
        Play.begin();
        ImageView[] tiles = Play.field(level, "iv");
        int other = 1;
        // Finds the first tile outside tile 0's group, so each pair clicked below is a mismatch.
        while (Play.group(level, 0).contains(other)) {
            other++;
        }
        // Eight mismatched attempts are expected to use up every try for level 1 on Hard.
        for (int t = 0; t < 8; t++) {
            tiles[0].performClick();
            tiles[other].performClick();
            Play.idle(100);
        }

        assertEquals(" ! Tries Complited ! ", ((TextView) Play.dialog().findViewById(R.id.tvtitle)).getText().toString());
        assertEquals("Tries : 0", ((TextView) level.findViewById(R.id.tvtimer1)).getText().toString());
        // Once the tries are gone, tiles must stay disabled, so play cannot continue behind the
        // dialog.
        assertFalse(tiles[0].isEnabled());
    }
}
