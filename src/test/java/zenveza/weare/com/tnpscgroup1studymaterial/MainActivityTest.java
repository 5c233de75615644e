/*
 * Drives MainActivity under Robolectric: the eleven-subject grid, and what a tap does online and
 * offline, including the interstitial ad that may come before the PDF. Network state is faked
 * through the shadow ConnectivityManager. The main looper is idled by hand, so work the stub
 * InterstitialAd posts, its load and its close, runs only where a test chooses. PdfActivityTest
 * reuses setOnline and clickPositive.
 */
package zenveza.weare.com.tnpscgroup1studymaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Online makes a connected Wi-Fi network the active one; offline sets none, so an
     * active-network lookup sees null.
     */
    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Clicks the positive button and runs whatever that click posted. It then returns the newest
     * alert dialog, which is a new one only if the click opened another.
     */
    static AlertDialog clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Scrolls first so the row gets bound; a position that has no bound holder would make the
     * lookup return null.
     */
    private static RecyclerView.ViewHolder row(MainActivity activity, int position) {
        activity.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static void assertRow(MainActivity activity, int position, String name, String color) {
        RecyclerView.ViewHolder holder = row(activity, position);
        assertEquals(name, ((TextView) holder.itemView.findViewById(R.id.textView)).getText().toString());
        // A row's background is expected to be a ColorDrawable holding the parsed colour string of
        // its subject.
        assertEquals(android.graphics.Color.parseColor(color),
                ((ColorDrawable) holder.itemView.getBackground()).getColor());
    }

    @Test
    public void startShowsElevenSubjectsInOrder() {
        setOnline(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, activity.recyclerView.getAdapter().getItemCount());
        // Positions 0 and 10 are the first and last of the eleven rows.
        assertRow(activity, 0, "Indian Polity", "#09A9FF");
        assertRow(activity, 10, "TamilNadu Development Administration", "#3E51B1");
    }

    @Test
    public void tapOpensTheSubjectsPdfWhetherOrNotTheInterstitialLoaded() {
        setOnline(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // Not idled yet: the interstitial has not finished loading.
        activity.onItemClick(activity.subjects.get(1));
        // With no ad ready, the tap is expected to start PdfActivity at once, with subject 1's
        // file in the message extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("geography.pdf", started.getStringExtra("message"));

        controller.start().resume().visible();
        // row() idles the looper before the tap, so the stub's posted load has run and the ad
        // counts as loaded.
        row(activity, 10).itemView.performClick();
        // Loaded: the ad is shown first and the PDF opens once, when it closes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Idling runs the stub's posted close, whose listener is expected to start the PDF.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("developmentadmin.pdf", shadowOf(activity).getNextStartedActivity().getStringExtra("message"));
        // A second null shows the PDF was started only once, on close, and not also on the tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapOfflineAsksForInternetUntilOnline() {
        setOnline(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        row(activity, 0).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connectivity !", shadowOf(dialog).getTitle().toString());
        // Not cancelable, so back or an outside touch cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());

        // Still offline, accepting is expected to raise a fresh dialog rather than keep the old
        // one.
        AlertDialog again = clickPositive(dialog);
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        setOnline(true);
        // Once online, accepting opens no further dialog and closes the current one. No activity
        // starts, so the tap that asked is not replayed.
        assertSame(again, clickPositive(again));
        assertFalse(again.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
