/*
 * Checks the pack and difficulty screen: which buttons are enabled, what a pack button saves and
 * opens, the help dialog and the menu link. The setup method runs MainActivity before each test,
 * so every level set is seeded as on a first start. Progress is then changed through Play before
 * Select_pack is built.
 */
package com.VelteVia.PictureMatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Select_packTest {

    @Before
    public void firstStart() {
        // Without this seeding, the level sets the screen reads would not exist yet.
        Play.start(MainActivity.class);
    }

    @Test
    public void packButtonStoresChoiceAndOpensItsGrid() {
        Select_pack packs = Play.start(Select_pack.class);
        // Tapping the button stores both pack and difficulty before opening that pack's level
        // grid.
        packs.findViewById(R.id.bt3easy).performClick();

        assertEquals("Three match", Play.prefs().getString("Gamepack", null));
        assertEquals("Easy", Play.prefs().getString("Gamelevel", null));
        assertEquals(Three_match_Level_select.class.getName(),
                shadowOf(packs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void harderDifficultiesStayLockedUntilTheEasierHoldsEighteen() {
        for (String set : new String[]{"2MElevel", "MMElevel", "3MElevel", "LTElevel"}) {
            // Putting "18" in each Easy set unlocks Normal. The Normal sets still hold only "0",
            // so Hard stays disabled.
            Play.prefs().edit().putStringSet(set, new HashSet<>(Arrays.asList("0", "18"))).commit();
        }
        Select_pack packs = Play.start(Select_pack.class);

        for (int id : new int[]{R.id.bt2normal, R.id.btmnormal, R.id.bt3normal, R.id.btlmtnormal}) {
            assertTrue(packs.findViewById(id).isEnabled());
        }
        for (int id : new int[]{R.id.bt2hard, R.id.btmhard, R.id.bt3hard, R.id.btlmthard}) {
            assertFalse(packs.findViewById(id).isEnabled());
        }
    }

    @Test
    public void helpIconShowsHowToPlay() {
        Select_pack packs = Play.start(Select_pack.class);
        packs.findViewById(R.id.imglmtqst).performClick();

        TextView title = Play.dialog().findViewById(R.id.tvtitle);
        // The expected title keeps its leading space, because the comparison is exact.
        assertEquals(" How to Play ?", title.getText().toString());
        Play.dialog().findViewById(R.id.buttonok).performClick();
        // Ok only dismisses the dialog. It starts no screen.
        assertFalse(Play.dialog().isShowing());
    }

    @Test
    public void menuItemOpensItsWebAddress() {
        Select_pack packs = Play.start(Select_pack.class);
        // Selecting the menu item should start a browser view of a fixed address.
        shadowOf(packs).clickMenuItem(R.id.termprivacy);

        Intent browser = shadowOf(packs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy.example/privacy.html", browser.getDataString());
    }
}
