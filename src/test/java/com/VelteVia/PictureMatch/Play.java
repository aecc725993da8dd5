/*
 * Test helpers that share one preference file with the game and drive its screens the way a player
 * would. choose and rated seed progress before start builds an activity. begin and playToEnd then
 * act on that activity, and idle advances the paused main looper so that delayed game steps run.
 * field and set reach the level's private board arrays by reflection, which is how group and
 * playToEnd know which tiles match.
 */
package com.VelteVia.PictureMatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test helper: starts screens the way the game does and plays a level by tapping its groups. */
public final class Play {

    private Play() {
    }

    /**
     * The name "picturematch" and private mode must be the ones the game uses, or seeded values
     * and assertions miss the game's data.
     */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("picturematch", Context.MODE_PRIVATE);
    }

    /** Saves the pack and difficulty as Select_pack does, with levels 1..unlocked open. */
    public static void choose(String pack, String level, String setKey, int unlocked) {
        HashSet<String> set = new HashSet<>();
        for (int i = 0; i < unlocked; i++) {
            // For unlocked = 3 this gives {"0","1","2"}. For 0 it gives an empty set.
            set.add(String.valueOf(i));
        }
        prefs().edit().putString("Gamepack", pack).putString("Gamelevel", level).putStringSet(setKey, set).commit();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        // Gives every media source a 100 ms duration and no preparation delay, so sounds a screen
        // loads can be prepared under Robolectric's shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // setup drives the activity through create, start and resume, so its dialogs and views
        // exist when this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static void idle(long millis) {
        // Moves the paused looper's clock forward and runs every posted task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses Ok on the start dialog and waits out the preview. */
    public static void begin() {
        dialog().findViewById(R.id.buttonok).performClick();
        // Waits ten seconds of looper time for the preview before any tile is tapped.
        idle(10000);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so the field must be
            // declared on the level class and not inherited.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The cast is unchecked, so asking for the wrong type fails with a ClassCastException
            // in the caller.
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown as AssertionError, so a renamed field fails the
            // test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    public static void set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The tiles that show the same picture as the given tile, itself first. */
    public static List<Integer> group(Activity level, int tile) {
        Integer[] pictures = field(level, "imagesarrray");
        List<Integer> group = new ArrayList<>();
        group.add(tile);
        for (int i = 0; i < pictures.length; i++) {
            // Compares with equals, not ==, because the array holds boxed Integers. For pictures
            // [5,7,5,7] and tile 2 the result is [2,0].
            if (i != tile && pictures[i].equals(pictures[tile])) {
                group.add(i);
            }
        }
        return group;
    }

    /** Taps every group of equal pictures on the board, one group after another. */
    public static void playToEnd(Activity level) {
        Integer[] pictures = field(level, "imagesarrray");
        ImageView[] tiles = field(level, "iv");
        // LinkedHashMap keeps pictures in order of first appearance. For [A,B,A,B] this gives
        // A:[0,2] then B:[1,3], so groups are tapped in board order.
        Map<Integer, List<Integer>> groups = new LinkedHashMap<>();
        for (int i = 0; i < pictures.length; i++) {
            groups.computeIfAbsent(pictures[i], k -> new ArrayList<>()).add(i);
        }
        for (List<Integer> group : groups.values()) {
            for (int i : group) {
                // Taps a whole group, two tiles or three, before moving on, just as the board's
                // match size requires.
                tiles[i].performClick();
            }
            // Lets the level's delayed reaction to a match run before the next group is tapped.
            idle(100);
        }
    }

    /** Saves a rating list of the given length, as finished levels leave it. */
    public static void rated(String key, int levels) {
        Double[] ratings = new Double[levels];
        Arrays.fill(ratings, 1.0);
        // Arrays.toString gives text such as "[1.0, 1.0]", which JSONArray parses. Zero levels
        // gives "[]".
        prefs().edit().putString(key, Arrays.toString(ratings)).commit();
    }

    public static JSONArray ratings(String key) throws JSONException {
        // A missing key reads as "[]", so ratings gives an empty array instead of failing.
        return new JSONArray(prefs().getString(key, "[]"));
    }
}
