/*
 * Robolectric tests drive the main screen end to end. Each test launches the manifest's launcher
 * activity, types digits under country code 84 and clicks open or a row button. It then checks the
 * list rows, the rows in the database, the intent that was started and any popup. The popup
 * settings live in static Constants fields, which are cleared after each test.
 */
package com.ralririo.openinwhats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdView;
import com.ralririo.openinwhats.data.db.DatabaseHandler;
import com.ralririo.openinwhats.data.model.Number;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A started chat intent's data must be this prefix followed by the full number with its plus
     * sign and country code.
     */
    private static final String CHAT = "https://api.whatsapp.com/send?phone=";
    /**
     * A and B are what the screen stores for code 84 and typed digits, for example 84 with
     * "912345678" gives A.
     */
    private static final String A = "+84912345678";
    private static final String B = "+84987654321";

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void clearConstants() {
        // The Constants fields are static and outlive a test, so popup settings from one test
        // would otherwise reach the next launch.
        Constants.image1 = Constants.image2 = Constants.image3 = Constants.icon = null;
        Constants.link = Constants.title = Constants.des = null;
        Constants.image1Open = Constants.image2Open = Constants.image3Open = Constants.iconOpen = null;
        Constants.linkOpen = Constants.titleOpen = Constants.desOpen = null;
        Constants.interstitial = "";
    }

    /** Starts the manifest's launcher activity, as Android does. */
    private MainActivity launch() {
        // Resolving the launcher intent checks the manifest entry as well as the class; setup then
        // takes the activity through create, start and resume.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Makes an activity on the test device resolve WhatsApp's send URL. */
    private void installWhatsApp() throws Exception {
        // Registers an activity with a VIEW filter for https on the send host, so the chat URL
        // resolves; tests that skip this expect nothing to start.
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Chat");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addDataAuthority("api.whatsapp.com", null);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, filter);
    }

    private void open(MainActivity activity, String digits) {
        // Fixing the country code makes the stored number "+84" followed by the typed digits.
        activity.ccp.setCountryForPhoneCode(84);
        activity.edt_carrierNumber.setText(digits);
        activity.btn_open.performClick();
    }

    private View row(MainActivity activity, int position) {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1000 by 1000 pixels before a row is looked up.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        activity.rv_number.measure(size, size);
        activity.rv_number.layout(0, 0, 1000, 1000);
        return activity.rv_number.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> shown(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        // Rows are read in adapter order, so the result matches the screen from top to bottom.
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            texts.add(((TextView) row(activity, i).findViewById(R.id.txt_number)).getText().toString());
        }
        return texts;
    }

    private List<String> stored() {
        List<String> numbers = new ArrayList<>();
        // A separate handler reads the same database the activity writes, giving the stored order,
        // newest first.
        for (Number number : new DatabaseHandler(app).getAllNumbers()) {
            numbers.add(number.getNumber());
        }
        return numbers;
    }

    private void assertChat(MainActivity activity, String url) {
        // Each call takes one intent off the shadow's queue of started activities.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
    }

    private Dialog popupShowing(String title, String des) {
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(title, ((TextView) popup.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(des, ((TextView) popup.findViewById(R.id.txt_des)).getText().toString());
        return popup;
    }

    @Test
    public void launchShowsMainScreen() {
        MainActivity activity = launch();

        assertTrue(app instanceof App);
        assertTrue(Fresco.hasBeenInitialized());
        for (View view : Arrays.asList(activity.ccp, activity.edt_carrierNumber, activity.btn_open,
                activity.rl_banner_ads, activity.rv_number, activity.txt_empty)) {
            assertTrue(view.isShown());
        }
        assertEquals(0, activity.adapter.getItemCount());
        // With every Constants field null, launching shows no popup.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void openStoresTypedNumberAndOpensItsChat() throws Exception {
        installWhatsApp();
        MainActivity activity = launch();
        open(activity, "912345678");

        assertEquals(Arrays.asList(A), shown(activity));
        assertEquals(Arrays.asList(A), stored());
        // The empty text is hidden as soon as the list has a row.
        assertEquals(View.INVISIBLE, activity.txt_empty.getVisibility());
        assertChat(activity, CHAT + A);
    }

    @Test
    public void openIgnoresEmptyFieldAndStartsNothingWithoutWhatsApp() {
        MainActivity activity = launch();
        // An empty field stores nothing; the later open below stores the number but starts no
        // activity, because no activity here handles the chat URL.
        open(activity, "");
        assertEquals(0, activity.adapter.getItemCount());
        assertTrue(stored().isEmpty());

        open(activity, "912345678");
        assertEquals(Arrays.asList(A), stored());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void typingAStoredNumberMovesItToTheTop() {
        MainActivity activity = launch();
        open(activity, "912345678");
        open(activity, "987654321");
        // Opening A again deletes and re-adds it, so the list reads A, B and not B, A, A.
        open(activity, "912345678");

        assertEquals(Arrays.asList(A, B), shown(activity));
        assertEquals(Arrays.asList(A, B), stored());
    }

    @Test
    public void newLaunchListsStoredNumbersNewestFirst() {
        MainActivity first = launch();
        open(first, "912345678");
        open(first, "987654321");

        // A fresh activity reloads from the database; B was written last, so it is first.
        MainActivity second = launch();
        assertEquals(Arrays.asList(B, A), shown(second));
        assertEquals(View.INVISIBLE, second.txt_empty.getVisibility());
    }

    @Test
    public void tappingARowOrItsCallButtonMovesItUpAndOpensItsChat() throws Exception {
        installWhatsApp();
        MainActivity activity = launch();
        open(activity, "912345678");
        open(activity, "987654321");
        // Intents from the two opens are dropped so assertChat sees only the one started by the
        // click.
        shadowOf(activity).clearNextStartedActivities();

        // The list is B, A, so row 1 is A; tapping it moves A to the top and opens its chat.
        row(activity, 1).performClick();
        assertEquals(Arrays.asList(A, B), shown(activity));
        assertEquals(Arrays.asList(A, B), stored());
        assertChat(activity, CHAT + A);

        // Now row 1 is B, and its call button moves B back to the top.
        row(activity, 1).findViewById(R.id.btn_call).performClick();
        assertEquals(Arrays.asList(B, A), shown(activity));
        assertEquals(Arrays.asList(B, A), stored());
        assertChat(activity, CHAT + B);
    }

    @Test
    public void deleteRemovesNumberAndEmptyTextReturns() {
        MainActivity activity = launch();
        open(activity, "912345678");
        open(activity, "987654321");

        // Row 0 is B; after it is deleted, A moves up to row 0 for the second delete.
        row(activity, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(Arrays.asList(A), shown(activity));
        assertEquals(Arrays.asList(A), stored());
        assertEquals(View.INVISIBLE, activity.txt_empty.getVisibility());

        row(activity, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, activity.adapter.getItemCount());
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, activity.txt_empty.getVisibility());
    }

    @Test
    public void bannerAdIsAddedToItsArea() {
        MainActivity activity = launch();
        // The banner area's first child is the ad view added at launch.
        assertTrue(activity.rl_banner_ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void launchPopupShowsOpenPromoUnlessAnInterstitialIsSet() {
        Constants.image1Open = Constants.image2Open = Constants.image3Open = Constants.iconOpen = "";
        Constants.linkOpen = "https://example.com/open";
        Constants.titleOpen = "Open title";
        Constants.desOpen = "Open text";
        MainActivity activity = launch();

        Dialog popup = popupShowing("Open title", "Open text");
        // The quit button is hidden on the launch popup; try-now opens the link and closes the
        // popup.
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.btn_quit).getVisibility());
        popup.findViewById(R.id.btn_trynow).performClick();
        assertChat(activity, "https://example.com/open");
        assertFalse(popup.isShowing());

        // Resetting ShadowDialog makes getLatestDialog report only dialogs from the next launch.
        ShadowDialog.reset();
        Constants.interstitial = "interstitial";
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backShowsExitPopupOnceWhenALinkIsSet() {
        Constants.image1 = Constants.image2 = Constants.image3 = Constants.icon = "";
        Constants.link = "https://example.com/exit";
        Constants.title = "Exit title";
        Constants.des = "Exit text";
        MainActivity activity = launch();

        // With a link set, the first back press shows the exit popup and the activity keeps
        // running; after close, a second back press finishes it.
        activity.onBackPressed();
        Dialog popup = popupShowing("Exit title", "Exit text");
        assertFalse(activity.isFinishing());
        popup.findViewById(R.id.btn_close).performClick();
        assertFalse(popup.isShowing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // On a new launch, the popup's quit button finishes the activity.
        MainActivity quitting = launch();
        quitting.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();
        assertTrue(quitting.isFinishing());

        // Without a link, back finishes the activity with no popup.
        Constants.link = null;
        MainActivity leaving = launch();
        leaving.onBackPressed();
        assertTrue(leaving.isFinishing());
    }
}
