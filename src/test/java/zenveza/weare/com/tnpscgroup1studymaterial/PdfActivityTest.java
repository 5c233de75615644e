/*
 * Exercises PdfActivity under Robolectric. The stub PDFView reads the real asset, so window titles
 * carry each file's true page count. Tests cover the offline retry dialog, the saved page per file
 * with its resume offer, the ad dialog every so many pages, and how pagesPerAd follows the file
 * name. PdfActivity.lastAdPage is static and outlives each activity, so it is cleared after every
 * test.
 */
package zenveza.weare.com.tnpscgroup1studymaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenveza.weare.com.tnpscgroup1studymaterial.MainActivityTest.clickPositive;
import static zenveza.weare.com.tnpscgroup1studymaterial.MainActivityTest.setOnline;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {

    /**
     * The file name goes in the message extra, as MainActivity sends it, and setup() carries the
     * activity through to visible.
     */
    private static ActivityController<PdfActivity> open(String fileName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class)
                .putExtra("message", fileName);
        return Robolectric.buildActivity(PdfActivity.class, intent).setup();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @After
    public void resetStatics() {
        // Without this reset, one test's last ad page would suppress or shift ads in the next.
        PdfActivity.lastAdPage = 0;
    }

    @Test
    public void onlineOpenShowsFirstPageOfTheAssetsPageCount() {
        setOnline(true);
        PdfActivity activity = open("polity.pdf").get();
        // Titles count from one: the viewer's zero-based page 0 shows as 1 of the asset's 12
        // pages.
        assertEquals("TNPSC Group 1    Page: 1 / 12", activity.getTitle().toString());
        assertNull(latestDialog());
    }

    @Test
    public void offlineOpenRetriesUntilOnlineThenLoads() {
        setOnline(false);
        PdfActivity activity = open("gs.pdf").get();
        AlertDialog dialog = latestDialog();
        assertEquals("Internet Connectivity !", title(dialog));
        assertFalse(shadowOf(dialog).isCancelable());

        // Still offline, accepting is expected to give a new, showing dialog.
        AlertDialog again = clickPositive(dialog);
        assertTrue(again != dialog && again.isShowing());

        setOnline(true);
        clickPositive(again);
        assertFalse(again.isShowing());
        // Accepting online closes the dialog and loads the file, giving gs.pdf's 14 pages.
        assertEquals("TNPSC Group 1    Page: 1 / 14", activity.getTitle().toString());

        shadowOf(Looper.getMainLooper()).idle();
        // Page 10 is expected to offer an ad, and accepting records 10 as lastAdPage.
        activity.onPageChanged(10, 14);
        clickPositive(latestDialog());
        assertEquals(10, PdfActivity.lastAdPage);
    }

    @Test
    public void pageChangeOfflineRetriesAtTheSavedPage() {
        setOnline(true);
        PdfActivity activity = open("physics.pdf").get();
        setOnline(false);
        // Offline, a page change keeps zero-based page 6 in savedPage and asks for internet.
        // Accepting once online reloads there, shown as 7.
        activity.onPageChanged(6, 15);
        assertEquals(6, (int) activity.savedPage);
        AlertDialog dialog = latestDialog();
        assertEquals("Internet Connectivity !", title(dialog));

        setOnline(true);
        clickPositive(dialog);
        assertEquals("TNPSC Group 1    Page: 7 / 15", activity.getTitle().toString());
    }

    @Test
    public void laterOpensOfferToResumeFromTheSavedPage() {
        setOnline(true);
        ActivityController<PdfActivity> first = open("chemistry.pdf");
        assertNull(latestDialog());
        first.get().onPageChanged(4, 16);
        first.pause();
        // Pausing is expected to write the last page under the key Book as a string.
        assertEquals("4", first.get().prefs.getString("Book", null));
        first.stop().destroy();

        PdfActivity yes = open("chemistry.pdf").get();
        AlertDialog resume = latestDialog();
        assertEquals("Start from where you left!", title(resume));
        clickPositive(resume);
        // Accepting the offer resumes at saved page 4, shown as 5.
        assertEquals("TNPSC Group 1    Page: 5 / 16", yes.getTitle().toString());

        setOnline(false);
        open("chemistry.pdf");
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // An offline open shows the resume offer and then the internet request, so the
        // second-newest dialog is the offer. Accepting it leaves an internet request newest.
        AlertDialog resumeOffline = (AlertDialog) shown.get(shown.size() - 2);
        assertEquals("Start from where you left!", title(resumeOffline));
        assertEquals("Internet Connectivity !", title(clickPositive(resumeOffline)));

        setOnline(true);
        PdfActivity no = open("chemistry.pdf").get();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining the offer starts at page 1.
        assertEquals("TNPSC Group 1    Page: 1 / 16", no.getTitle().toString());

        // Another PDF keeps its own page: its first open asks nothing and starts at page 1.
        AlertDialog last = latestDialog();
        ActivityController<PdfActivity> other = open("geography.pdf");
        // The same dialog is still newest, so opening geography raised none.
        assertSame(last, latestDialog());
        assertEquals("TNPSC Group 1    Page: 1 / 13", other.get().getTitle().toString());
        other.get().onPageChanged(2, 13);
        other.pause();
        // After pausing geography at page 2, chemistry's prefs still hold 4 under Book.
        assertEquals("4", no.prefs.getString("Book", null));
    }

    @Test
    public void everyTenthPageOffersAnAdAndMovesTheNextAdPageOn() {
        setOnline(true);
        ActivityController<PdfActivity> controller = open("developmentadmin.pdf");
        PdfActivity activity = controller.get();
        activity.onPageChanged(7, 22);
        // Page 7 is below the ten-page spacing, so no dialog appears.
        assertNull(latestDialog());

        activity.onPageChanged(10, 22);
        AlertDialog ad = latestDialog();
        assertEquals("Loading ad's while fetching content from server!", title(ad));
        clickPositive(ad);
        assertEquals(10, PdfActivity.lastAdPage);

        activity.onPageChanged(10, 22);
        // Page 10 again equals lastAdPage, so no new dialog is raised.
        assertSame(ad, latestDialog());
        activity.onPageChanged(20, 22);
        AlertDialog next = latestDialog();
        assertEquals("Loading ad's while fetching content from server!", title(next));
        clickPositive(next);
        // The next ad comes ten pages on, at 20.
        assertEquals(20, PdfActivity.lastAdPage);

        controller.pause().stop();
        // Pausing and stopping is expected to put lastAdPage back to 0.
        assertEquals(0, PdfActivity.lastAdPage);
    }

    @Test
    public void pagesPerAdFollowsTheFileName() {
        setOnline(true);
        // The spacing is expected to come from the file name alone: 10, 5, 4 and 2 pages for these
        // four names.
        assertEquals(10, open("polity.pdf").get().pagesPerAd);
        assertEquals(5, open("c56.pdf").get().pagesPerAd);
        assertEquals(4, open("c3.pdf").get().pagesPerAd);
        assertEquals(2, open("c19.pdf").get().pagesPerAd);
    }
}
