/*
 * Plays the guessing game end to end under Robolectric, launching it through AppStart so the
 * splash delay and MainActivity start as they do on a device, then checking views, dialogs,
 * toasts, logs and rows in main_table and assets. Every helper shares the main looper: each tap or
 * wait idles it so that posted dialogs, timers and callbacks have run before an assertion reads
 * their effect. tapCell joins the two worlds by reading the current picture's answer through
 * current_id and matching it to the team text of each grid cell. Launched games are expected to
 * open at 100 points, level 1, with Michael Jordan.
 */
package com.kn128.nbaguessmyteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Advances the looper clock by millis and runs every message due by then; idle(0) runs only
     * what is already due, such as a dialog shown by a click handler.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Works on any root, so it serves grid cells, activities and dialog windows alike; the id must
     * name a TextView under that root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String screen(Activity game, int id) {
        return text(game.getWindow().getDecorView(), id);
    }

    /**
     * Returns the first column of the first row as text, so numbers compare as strings such as
     * "150"; the query must yield a row, since an empty cursor leaves moveToFirst false and
     * getString throws.
     */
    private static String stored(MainActivity game, String query) {
        Cursor c = game.dbHelper.select(query);
        c.moveToFirst();
        return c.getString(0);
    }

    /** Taps the grid cell of the picture's answer, or else of a wrong team, and returns the dialog it opens. */
    private static Dialog tapCell(MainActivity game, boolean right) {
        String answer = stored(game, "SELECT answer FROM main_table WHERE _id = " + game.current_id);
        GridView grid = game.findViewById(R.id.gridview);
        // Only laid-out children are scanned; with four choices every cell is on screen. With
        // right false, the first cell whose team differs from the answer is tapped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (text(cell, R.id.team).equals(answer) == right) {
                // Calls the grid's item click listener directly with the position and adapter id,
                // so a dialog left open by an earlier tap does not block it.
                grid.performItemClick(cell, i, grid.getItemIdAtPosition(i));
                idle(0);
                // Returns the dialog the click showed once the looper has run; if the click shows
                // none, the previously shown dialog comes back instead.
                return ShadowDialog.getLatestDialog();
            }
        }
        // Reached only when no cell fits, for example when right is true and the answer is not on
        // the grid.
        throw new AssertionError("no such cell");
    }

    private static Dialog tap(Activity game, int id) {
        game.findViewById(id).performClick();
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits out the win dialog's 5 seconds and taps CONTINUE. */
    private static void continueAfter(Dialog correct) {
        // Five seconds lets the dialog's countdown enable the button; the final idle lets the next
        // picture load before the caller asserts.
        idle(5000);
        correct.findViewById(R.id.continue_btn).performClick();
        idle(0);
    }

    @Test
    public void splashShowsCategoryThenStartsGameAfterFiveSeconds() throws Exception {
        Activity splash = AppStart.splash();
        assertEquals("(NBA Legends and Stars)", screen(splash, R.id.title3));
        // Four seconds in, nothing has started yet; one more second reaches exactly five, when
        // MainActivity is started and the splash finishes.
        idle(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameScreenShowsHighestStatPictureWithShuffledDistinctTeams() throws Exception {
        MainActivity game = (MainActivity) AppStart.launch();
        assertEquals("NBA Legends and Stars", screen(game, R.id.category));
        assertEquals("Michael Jordan", screen(game, R.id.name));
        assertEquals("POINTS : 100", screen(game, R.id.asset_points));
        assertEquals("LEVEL : 1", screen(game, R.id.asset_level));
        ImageView photo = game.findViewById(R.id.player_photo);
        // The photo must be loaded and drawn through a colour-matrix filter.
        assertTrue(photo.getDrawable() != null && photo.getColorFilter() instanceof ColorMatrixColorFilter);
        LinearLayout banner = game.findViewById(R.id.lv_ads_banner);
        // AdView measures itself as 50 dp times screen density, so a positive height shows the
        // banner went through a real layout pass.
        assertTrue(banner.getChildAt(0) instanceof AdView && banner.getHeight() > 0);

        GridView grid = game.findViewById(R.id.gridview);
        assertEquals(4, grid.getChildCount());
        Set<String> teams = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            String team = text(cell, R.id.team);
            teams.add(team);
            // A cell's logo comes from the drawable named by its lower-cased team, e.g. "Bulls"
            // gives drawable "bulls".
            int logo = game.getResources().getIdentifier(team.toLowerCase(), "drawable", game.getPackageName());
            ImageView teamLogo = cell.findViewById(R.id.team_logo);
            assertEquals(logo, shadowOf(teamLogo.getDrawable()).getCreatedFromResId());
        }
        // Four distinct teams in four cells means no team repeats, and the answer Bulls is among
        // them.
        assertEquals(4, teams.size());
        assertTrue(teams.contains("Bulls"));
    }

    @Test
    public void rightGuessRewardsSolvesAndContinuesOnlyAfterFiveSeconds() throws Exception {
        MainActivity game = (MainActivity) AppStart.launch();
        Dialog correct = tapCell(game, true);
        // A first-try win pays 50, so 100 points become 150 and picture 1 is marked solved with
        // status 1.
        assertEquals("Your reward is 50 points!", text(correct.getWindow().getDecorView(), R.id.points_reward));
        assertEquals("150", stored(game, "SELECT points FROM assets WHERE _id = 1"));
        assertEquals("1", stored(game, "SELECT status FROM main_table WHERE _id = 1"));
        assertTrue(((LinearLayout) correct.findViewById(R.id.lv_ads_banner_win)).getChildAt(0) instanceof AdView);

        TextView next = correct.findViewById(R.id.continue_btn);
        // Before five seconds the button reads PLEASE WAIT and a click is ignored: the dialog
        // stays and the picture does not change.
        idle(4000);
        assertEquals("PLEASE WAIT", next.getText().toString());
        next.performClick();
        assertTrue(correct.isShowing());
        assertEquals("Michael Jordan", screen(game, R.id.name));

        // At five seconds CONTINUE closes the dialog and moves to the next picture, with the level
        // going from 1 to 2.
        idle(1000);
        assertEquals("CONTINUE", next.getText().toString());
        next.performClick();
        assertFalse(correct.isShowing());
        assertEquals("Kobe Bryant", screen(game, R.id.name));
        assertEquals("POINTS : 150", screen(game, R.id.asset_points));
        assertEquals("LEVEL : 2", screen(game, R.id.asset_level));

        // Marks every other picture solved straight in the database, so the next win leaves
        // nothing to show and the game ends with a toast.
        ContentValues solved = new ContentValues();
        solved.put("status", 1);
        game.dbHelper.updateRow("main_table", "_id <> " + game.current_id, solved);
        idle(0);
        continueAfter(tapCell(game, true));
        assertEquals("You have solved every picture.", ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
    }

    @Test
    public void wrongGuessKeepsGridAndLowersRewardInStepsOfFiveDownToTen() throws Exception {
        MainActivity game = (MainActivity) AppStart.launch();
        GridView grid = game.findViewById(R.id.gridview);
        Object choices = grid.getAdapter();
        Dialog wrong = tapCell(game, false);
        wrong.findViewById(R.id.wrong_btn).performClick();
        assertFalse(wrong.isShowing());
        // Closing the wrong-guess dialog keeps the same adapter object, so the choices are not
        // reshuffled.
        assertSame(choices, grid.getAdapter());
        Dialog correct = tapCell(game, true);
        // One miss lowers the reward from 50 to 45.
        assertEquals("Your reward is 45 points!", text(correct.getWindow().getDecorView(), R.id.points_reward));

        continueAfter(correct);
        // Nine misses on the next picture would give 50 − 45 = 5, but the reward stops at 10.
        for (int miss = 0; miss < 9; miss++) {
            tapCell(game, false);
        }
        assertEquals("Your reward is 10 points!", text(tapCell(game, true).getWindow().getDecorView(), R.id.points_reward));
    }

    @Test
    public void hintCostsHundredPointsAndRemovesOneWrongTeam() throws Exception {
        MainActivity game = (MainActivity) AppStart.launch();
        Dialog hint = tap(game, R.id.show_hint);
        // Taking the hint spends 100 points, leaving 0; the row's random column reads 2 and one
        // wrong team leaves the grid, so three cells remain on the same picture.
        hint.findViewById(R.id.yes).performClick();
        idle(0);
        assertFalse(hint.isShowing());
        assertEquals("POINTS : 0", screen(game, R.id.asset_points));
        assertEquals("2", stored(game, "SELECT random FROM main_table WHERE _id = 1"));
        assertEquals("Michael Jordan", screen(game, R.id.name));
        assertEquals(3, ((GridView) game.findViewById(R.id.gridview)).getChildCount());

        // With 0 points a second hint is refused with a toast, the dialog stays open and the
        // stored points stay 0 until NO closes it.
        hint = tap(game, R.id.show_hint);
        hint.findViewById(R.id.yes).performClick();
        assertEquals("You do not have enough points to continue.", ShadowToast.getTextOfLatestToast());
        assertTrue(hint.isShowing());
        assertEquals("0", stored(game, "SELECT points FROM assets WHERE _id = 1"));
        hint.findViewById(R.id.no).performClick();
        assertFalse(hint.isShowing());
    }

    @Test
    public void rewardedVideoAddsItsRewardAndLoadsTheNext() throws Exception {
        MainActivity game = (MainActivity) AppStart.launch();
        Dialog hint = tap(game, R.id.show_hint);
        View getCoins = hint.findViewById(R.id.get_coins);
        assertEquals(View.VISIBLE, getCoins.getVisibility());
        // RewardedVideoAd.show runs the listener callbacks at once and grants 50, so 100 points
        // become 150 on screen and in assets.
        getCoins.performClick();
        assertFalse(hint.isShowing());
        assertEquals("Congratulations! You received 50 points.", ShadowToast.getTextOfLatestToast());
        assertEquals("POINTS : 150", screen(game, R.id.asset_points));
        assertEquals("150", stored(game, "SELECT points FROM assets WHERE _id = 1"));
        // show() clears the loaded flag, so get_coins visible on a fresh hint dialog expects
        // another video to have been loaded after the reward.
        assertEquals(View.VISIBLE, tap(game, R.id.show_hint).findViewById(R.id.get_coins).getVisibility());
    }

    @Test
    public void interstitialShowsAfterWinsAtLevelsThatAreMultiplesOfThree() throws Exception {
        MainActivity game = (MainActivity) AppStart.launch();
        // InterstitialAd.show logs one line only when an ad is loaded and then clears the flag, so
        // the log count counts ads shown: none after wins at levels 1 and 2, one after level 3,
        // none added at level 4.
        continueAfter(tapCell(game, true));
        continueAfter(tapCell(game, true));
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        continueAfter(tapCell(game, true));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        continueAfter(tapCell(game, true));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void upgradeReplaysInitScriptKeepingPointsAndSolvedPictures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DBHelper helper = new DBHelper(context).open();
        ContentValues cv = new ContentValues();
        cv.put("points", 777);
        helper.updateRow("assets", "_id = 1", cv);
        cv.clear();
        cv.put("status", 1);
        helper.updateRow("main_table", "_id = 1", cv);
        helper.close();
        // Setting the stored version to 1 on the raw file makes the next open of the helper treat
        // the database as older and run its upgrade path.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(context.getDatabasePath(DBHelper.DATABASE_NAME).getPath(), null, 0);
        old.setVersion(1);
        old.close();

        // After the upgrade the 777 points and solved picture 1 remain, so the game resumes at
        // level 2 on Kobe Bryant, and the category table still holds one row rather than a second
        // copy.
        MainActivity game = (MainActivity) AppStart.launch();
        assertEquals("POINTS : 777", screen(game, R.id.asset_points));
        assertEquals("LEVEL : 2", screen(game, R.id.asset_level));
        assertEquals("Kobe Bryant", screen(game, R.id.name));
        assertEquals("1", stored(game, "SELECT count(*) FROM category"));
    }

    @Test
    public void dbHelperChangesRowsAndSaysWhetherAnyChanged() {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication()).open();
        ContentValues cv = new ContentValues();
        cv.put("name", "Test");
        long id = helper.insert("category", cv);
        // The test treats -1 from insert as failure; updateRow and delete report whether any row
        // matched, so _id 999 and a second delete give false.
        assertNotEquals(-1, id);
        assertTrue(helper.updateRow("category", "_id = " + id, cv));
        assertFalse(helper.updateRow("category", "_id = 999", cv));
        assertTrue(helper.delete("category", "_id = " + id));
        assertFalse(helper.delete("category", "_id = " + id));
        Cursor c = helper.select("SELECT count(*) FROM category");
        c.moveToFirst();
        // Only the seeded category remains once the test row is deleted.
        assertEquals(1, c.getInt(0));
        helper.close();
        // The stream's text comes back unchanged, semicolon and newline included.
        assertEquals("a;b\nc", DBHelper.readTextFile(new ByteArrayInputStream("a;b\nc".getBytes())));
    }
}
