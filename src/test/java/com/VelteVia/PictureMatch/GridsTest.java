/*
 * Drives the level-selection grids under Robolectric, checking which activity a click on a grid
 * cell starts. The pack test clicks each easy button on Select_pack, builds the grid named by the
 * resulting intent, and clicks that grid's first cell. The per-pack tests go through check, which
 * seeds a difficulty, an unlocked count and a stored rating string, opens the grid, and checks
 * both the rating bars and which cells open a level. The cell helpers look cells up by adapter
 * position, so the grid must already be laid out when they are called.
 */
package com.VelteVia.PictureMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.VelteVia.PictureMatch.Limited_tries.Level_ltone;
import com.VelteVia.PictureMatch.Limited_tries.Level_lttwo;
import com.VelteVia.PictureMatch.Three_match.Level_3one;
import com.VelteVia.PictureMatch.Three_match.Level_3two;
import com.VelteVia.PictureMatch.Two_match.Level_2one;
import com.VelteVia.PictureMatch.Two_match.Level_2two;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three level grids, reached from Select_pack as a player reaches them. */
@RunWith(RobolectricTestRunner.class)
public class GridsTest {

    @Before
    public void firstStart() {
        // Runs before each test, so every test starts after MainActivity has been started through
        // Play.
        Play.start(MainActivity.class);
    }

    @Test
    public void everyPacksEasyButtonOpensAGridWhoseFirstCellOpensLevelOne() {
        // Buttons and expected first levels pair by index; bt2easy and btmeasy both lead to
        // Level_2one.
        int[] buttons = {R.id.bt2easy, R.id.btmeasy, R.id.bt3easy, R.id.btlmteasy};
        Class<?>[] firstLevels = {Level_2one.class, Level_2one.class, Level_3one.class, Level_ltone.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh Select_pack each round means getNextStartedActivity returns only the intent
            // from this round's click.
            Select_pack packs = Play.start(Select_pack.class);
            packs.findViewById(buttons[i]).performClick();
            Intent toGrid = shadowOf(packs).getNextStartedActivity();
            // The grid is built from the started intent itself, so any extras the button put on it
            // reach the grid.
            Activity grid = Robolectric.buildActivity(gridClass(toGrid), toGrid).setup().get();

            cell(grid, 0).performClick();
            assertEquals(firstLevels[i].getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void twoMatchGridShowsStarsAndOpensOnlyUnlockedCells() {
        reusedCellShowsInFull(check(Level_select.class, "Mirror match", "MMH", Level_2two.class));
    }

    @Test
    public void threeMatchGridShowsStarsAndOpensOnlyUnlockedCells() {
        reusedCellShowsInFull(check(Three_match_Level_select.class, "Three match", "3MN", Level_3two.class));
    }

    @Test
    public void limitedTriesGridShowsStarsAndOpensOnlyUnlockedCells() {
        check(Limited_tries_Level_select.class, "Limited Tries", "LTE", Level_lttwo.class);
    }

    private Activity check(Class<? extends Activity> gridClass, String pack, String key, Class<?> levelTwo) {
        // The key's last letter picks the difficulty name, for example "3MN" gives "Normal", "LTE"
        // gives "Easy" and "MMH" falls through to "Hard".
        String level = key.endsWith("E") ? "Easy" : key.endsWith("N") ? "Normal" : "Hard";
        // The assertions below treat 2 as the unlocked count: index 1 opens a level and index 2
        // does not.
        Play.choose(pack, level, key + "level", 2);
        // commit writes synchronously, so the bracketed rating list is stored before the grid
        // reads it; its two entries fill cells 0 and 1, leaving cell 2 at 0.
        Play.prefs().edit().putString(key + "rating", "[3.0, 1.5]").commit();
        Activity grid = Play.start(gridClass);

        assertEquals(3.0f, rating(grid, 0), 0);
        assertEquals(1.5f, rating(grid, 1), 0);
        assertEquals(0f, rating(grid, 2), 0);
        cell(grid, 2).performClick();
        // A locked cell must start nothing at all.
        assertNull(shadowOf(grid).getNextStartedActivity());
        cell(grid, 1).performClick();
        assertEquals(levelTwo.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        // Returned so callers can run further checks on the same grid's adapter.
        return grid;
    }

    /** A cell that showed a locked level and is reused for an unlocked one shows it in full. */
    private static void reusedCellShowsInFull(Activity grid) {
        RecyclerView cells = grid.findViewById(R.id.recy);
        // A holder made outside layout and bound first to locked position 2 and then to unlocked
        // position 1 shows whether binding restores what locking changed.
        RecyclerView.ViewHolder reused = cells.getAdapter().createViewHolder(cells, 0);
        cells.getAdapter().bindViewHolder(reused, 2);
        cells.getAdapter().bindViewHolder(reused, 1);
        // An alpha of exactly 1 on llmain means binding an unlocked cell resets any dimming left
        // from the earlier locked binding.
        assertEquals(1f, reused.itemView.findViewById(R.id.llmain).getAlpha(), 0);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> gridClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapping the lookup failure in AssertionError makes JUnit report a failed test
            // instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static View holder(Activity grid, int position) {
        RecyclerView cells = grid.findViewById(R.id.recy);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // asking for one would throw here.
        return cells.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View cell(Activity grid, int position) {
        return holder(grid, position).findViewById(R.id.btlevel);
    }

    private static float rating(Activity grid, int position) {
        // Reads the stars the adapter bound into that cell's RatingBar.
        return ((RatingBar) holder(grid, position).findViewById(R.id.levelratingbar)).getRating();
    }
}
