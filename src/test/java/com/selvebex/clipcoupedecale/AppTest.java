/*
 * Robolectric tests that drive the app's screens against ApiServer, which is started before each
 * test and stopped after it on the port of the music_server string. A test builds an activity,
 * then calls waitFor to turn the main looper until Volley replies have filled a RecyclerView. It
 * then checks rows, started intents and log lines. Ads are checked through the "InterstitialAd"
 * log tag, and the tap's worker through the count of "hello" lines. serverPort, waitFor and image
 * are package-level static so that Start can reuse them.
 */
package com.selvebex.clipcoupedecale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import server.ApiServer;

/** The app's jobs, run against the stand-in API server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Start and restart both use this port, so the server listens where the music_server URL
     * points.
     */
    static int serverPort() {
        Context context = RuntimeEnvironment.getApplication();
        return Uri.parse(context.getString(R.string.music_server)).getPort();
    }

    /** Runs the main looper and moves the clock until the condition holds, for 10 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock by 100 ms, for 20 s of looper time in all. The 50
        // ms real sleep gives Volley's background threads time to finish, and their replies are
        // delivered only when the main looper is idled.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static boolean interstitialShown() {
        // Any line with "shown" under this tag counts, so this tells whether show ran but not how
        // many times.
        return ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(l -> l.msg.contains("shown"));
    }

    static ImageView image(RecyclerView list, int position) {
        // Throws NullPointerException when no laid-out row holds that position, so callers first
        // wait for the list to fill.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.artiste_image);
    }

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test. @After stops it even when the test fails, which frees the
        // port for the next test's bind.
        ApiServer.start(serverPort());
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private RecyclerView filledList(android.app.Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A positive child count means the adapter has items and a layout pass has run, which
        // findViewHolderForAdapterPosition needs.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void launcherOpensMainActivityWithTheArtistGrid() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is resolved from the manifest, so this checks that MainActivity is the
        // entry point.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.artisteFragment) instanceof ArtisteFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void gridShowsTheCoupeDecaleArtistsInThreeColumns() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = filledList(activity);

        // After a successful load the loadGone view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.loadGone).getVisibility());
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The zouglou artist of the data is left out.
        assertEquals(4, grid.getAdapter().getItemCount());
        TextView name = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.artiste_name);
        assertEquals("DJ Arafat", name.getText().toString());
        // Artwork arrives after the names, so the test waits separately for the first row's
        // drawable.
        waitFor(() -> image(grid, 0).getDrawable() != null);
    }

    @Test
    public void failedArtistRequestLeavesTheLoadingViewShown() throws Exception {
        // With the server down, the artist request fails. A fixed 20 rounds (2 s of looper time)
        // run because no success condition exists to wait for.
        ApiServer.stop();
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loadGone).getVisibility());
            assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
        } finally {
            // Restarted so that the @After stop finds a started server.
            ApiServer.start(serverPort());
        }
    }

    @Test
    public void tappingAnArtistOpensItsPageAndShowsTheInterstitial() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Position 1 is Serge Beynaud, whose name and artwork the page intent must carry.
        filledList(activity).findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Serge Beynaud", page.getStringExtra("artiste_name"));
        assertEquals("beynaud.png", page.getStringExtra("artiste_artwork"));
        // The interstitial log line can appear only on later looper turns, so the test waits for
        // it.
        waitFor(AppTest::interstitialShown);
        // The tap's worker runs its task once and ends, instead of repeating every second.
        Thread.sleep(2500);
        assertEquals(1, ShadowLog.getLogsForTag("hello").size());
    }

    private ArtistePageActivity artistePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistePageActivity.class)
                .putExtra("artiste_artwork", "arafat.png").putExtra("artiste_name", "DJ Arafat");
        return Robolectric.buildActivity(ArtistePageActivity.class, intent).setup().get();
    }

    @Test
    public void artistePageShowsTheArtistAndListsItsClips() throws Exception {
        ArtistePageActivity page = artistePage();
        // filledList works for any activity whose list has the id recyclerView.
        RecyclerView clips = filledList(page);

        assertEquals("DJ Arafat", ((TextView) page.findViewById(R.id.artiste_name)).getText().toString());
        // Row order follows the server's reply; row 1 is the second clip.
        assertEquals(2, clips.getAdapter().getItemCount());
        TextView body = clips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_body);
        assertEquals("DJ Arafat en concert à Abidjan", body.getText().toString());
        ImageView picture = page.findViewById(R.id.artiste_image);
        waitFor(() -> picture.getDrawable() != null);
        // The page shows its own interstitial, checked after the picture wait has given the looper
        // time.
        assertTrue(interstitialShown());

        page.findViewById(R.id.removeBtn).performClick();
        // removeBtn finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void tappingAClipOpensThePlayerAndFinishesTheArtistePage() throws Exception {
        ArtistePageActivity page = artistePage();
        filledList(page).findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPayerDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("arafat0001", player.getStringExtra("videoKey"));
        assertEquals("DJ Arafat : clip officiel", player.getStringExtra("body"));
        // Opening the player also finishes the artist page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void playerShowsTheBodyAndLoadsTheClip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPayerDetailActivity.class)
                .putExtra("videoKey", "kedjeva001").putExtra("body", "Kedjevara : clip officiel");
        VideoPayerDetailActivity player = Robolectric.buildActivity(VideoPayerDetailActivity.class, intent).setup().get();

        assertEquals("Kedjevara : clip officiel", ((TextView) player.findViewById(R.id.body)).getText().toString());
        WebView web = player.findViewById(R.id.webView);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // ShadowWebView records the last requested URL instead of loading it.
        assertEquals("https://www.youtube.com/embed/kedjeva001", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void searchItemOpensResultsOnlyForText() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem search = menu.getItem(0);
        assertEquals("Rechercher", search.getTitle().toString());

        // The first OK is pressed with the field empty, which must start no activity.
        activity.onOptionsItemSelected(search);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the work posted by the click before the started intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onOptionsItemSelected(search);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getCurrentFocus()).setText("concert");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("concert", results.getStringExtra("data"));
    }

    @Test
    public void searchResultsListMatchingClipsIgnoringCase() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("data", "CONCERT");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView results = filledList(activity);

        assertEquals(3, results.getAdapter().getItemCount());
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPayerDetailActivity.class.getName(), player.getComponent().getClassName());
        // Row 1's key and body prove that the extras come from mLists at the tapped position.
        assertEquals("debordo001", player.getStringExtra("videoKey"));
        assertEquals("Debordo Leekunfa en concert", player.getStringExtra("body"));
    }

    @Test
    public void artisteAdapter2CutsNamesOfTenCharactersOrMore() {
        Context context = RuntimeEnvironment.getApplication();
        ArtisteAdapter2 adapter = new ArtisteAdapter2(context, new ArrayList<>(Arrays.asList(
                new Artiste("Kedjevara", "kedjevara.png"),
                new Artiste("Abcdefghij", "a.png"),
                new Artiste("Serge Beynaud", "beynaud.png"))));
        String[] shown = {"Kedjevara", "Abcdefghij...", "Serge Beyn..."};
        for (int i = 0; i < shown.length; i++) {
            // Each position gets a new holder, bound directly with no RecyclerView; the
            // FrameLayout only serves as the parent for inflation.
            ArtisteAdapter2.ArtisteAdapterViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(shown[i], holder.artiste_name.getText().toString());
        }
    }
}
