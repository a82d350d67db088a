package com.zalvaren.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.metronome.WidgetIds;

public class PremiumAdsTest extends AppTest {

    @After
    public void answerUnpaid() {
        // Passing false also empties the stub's owned purchases, so a purchase made in one test
        // cannot restore premium at launch in a later one.
        BillingClient.answerPaidForTests(false);
    }

    @Test
    public void removeAdsStaysUnpaidUnlessBillingAnswersPaid() {
        launch();
        startAndStop();
        menu(WidgetIds.remove_ads);
        // While billing answers unpaid, the stub reports code 1 with no purchases, yet exactly one
        // full-screen ad log is still expected.
        assertEquals(1, logged("MainActivity", "Ad showed fullscreen content."));
        assertFalse(prefs().getBoolean("IS_PREMIUM", false));
        assertTrue(tracked("Remove Ads"));
        assertTrue(hasBanner());
    }

    @Test
    public void paidPurchaseRemovesAdsAndTheNextLaunchSkipsConsentAndAds() {
        buyRemoveAds();
        assertTrue(prefs().getBoolean("IS_PREMIUM", false));
        assertNotNull(find(dialog().getWindow().getDecorView(), "Ads removed"));
        // The second launch starts with the flag already stored, so the banner is absent and both
        // the remove-ads and privacy-settings items are hidden.
        launch();
        assertFalse(hasBanner());
        assertFalse(optionsMenu().findItem(WidgetIds.remove_ads).isVisible());
        assertFalse(optionsMenu().findItem(WidgetIds.privacy_settings).isVisible());
    }

    @Test
    public void ownedPurchaseIsRestoredAtLaunch() {
        buyRemoveAds();
        // With the preference and recorded dialogs wiped, premium and the confirmation can only
        // come back from the stub's owned purchases, queried at launch.
        prefs().edit().clear().commit();
        ShadowDialog.reset();
        launch();
        assertTrue(prefs().getBoolean("IS_PREMIUM", false));
        assertNotNull(find(dialog().getWindow().getDecorView(), "Ads removed"));
    }

    @Test
    public void wrongPasscodeIsRefused() {
        launch();
        menu(WidgetIds.passcode);
        AlertDialog passcode = dialog();
        ((EditText) find(passcode.getWindow().getDecorView(), "")).setText("1234");
        press(passcode, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(find(dialog().getWindow().getDecorView(), "Invalid passcode"));
        assertFalse(prefs().getBoolean("IS_PREMIUM", false));
        assertTrue(hasBanner());
    }

    @Test
    public void firstStopPreloadsAnInterstitialAndTheSeventhOffersToRemoveAds() {
        launch();
        // The log count accumulates over the whole test, so staying at 1 after every stop shows
        // that only the first stop loaded an interstitial; the prompt must be absent before each
        // of the seven stops.
        for (int stop = 1; stop <= 7; stop++) {
            assertNull(shownTitled("Remove ads?"));
            startAndStop();
            assertEquals(1, logged("MainActivity", "onAdLoaded"));
        }
        AlertDialog prompt = shownTitled("Remove ads?");
        assertNotNull(prompt);
        // Declining the prompt is what the test follows with the single full-screen ad log.
        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, logged("MainActivity", "Ad showed fullscreen content."));
        assertTrue(tracked("Start Metronome") && tracked("Stop Metronome"));
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBackToTheForeground() {
        launch();
        // Two background and foreground round trips still yield one app-open ad log.
        backAndForth();
        backAndForth();
        assertEquals(1, logged("AppOpenAdManager", "onAdShowedFullScreenContent."));
    }

    @Test
    public void premiumGetsNoAppOpenAd() {
        buyRemoveAds();
        backAndForth();
        backAndForth();
        assertEquals(0, logged("AppOpenAdManager", "onAdShowedFullScreenContent."));
    }

    private void buyRemoveAds() {
        // The flag must be set before launch because launchBillingFlow reads it when the menu item
        // starts the purchase.
        BillingClient.answerPaidForTests(true);
        launch();
        menu(WidgetIds.remove_ads);
    }

    private void startAndStop() {
        // The first click starts and the second stops; idling then runs the callbacks the stubs
        // posted to the main looper.
        activity.findViewById(WidgetIds.toggle_start_stop).performClick();
        activity.findViewById(WidgetIds.toggle_start_stop).performClick();
        idle();
    }

    private void backAndForth() {
        controller.pause().stop();
        // Moves the main looper's clock 800 ms while the activity is stopped, running anything due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        controller.restart().resume();
        idle();
    }

    private boolean hasBanner() {
        // A banner counts as shown when the ad container holds any child view.
        return ((ViewGroup) activity.findViewById(WidgetIds.ad_view_container)).getChildCount() > 0;
    }

    private AlertDialog shownTitled(String title) {
        AlertDialog dialog = dialog();
        // Gives null unless the latest dialog exists, is showing and contains the title text.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), title) != null ? dialog : null;
    }

    private static long logged(String tag, String message) {
        // Counts exact message matches among all entries logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    private void menu(int id) {
        // Idling after the click lets posted billing and ad callbacks finish before assertions.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }
}
