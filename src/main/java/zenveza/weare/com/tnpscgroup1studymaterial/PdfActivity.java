/*
 * Shows one PDF asset, named by the "message" extra, in a vertically scrolling viewer opened with
 * a password from a native method, and remembers the last page per file in that file's own shared
 * preferences. onCreate reads the file name, chooses how many pages apart ad prompts come, and
 * offers to resume at the stored page; the three load methods set the same viewer options and
 * differ only in their start page (currentPage, savedPage or resumePage). Page changes update the
 * title, record savedPage and, at multiples of pagesPerAd, ask before showing an interstitial. A
 * failed network check opens a non-cancellable retry dialog that reloads the PDF once connected,
 * and onPause, onStop, onDestroy and back all store savedPage.
 */
package zenveza.weare.com.tnpscgroup1studymaterial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

public class PdfActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener
{

    /**
     * Prefix of the page counter that onPageChanged puts in the title.
     */
    public static String appTitle = "TNPSC Group 1";
    PDFView pdfView;
    private AdView adView;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * currentPage follows page changes only while online and is loadPdf's start page; savedPage
     * follows every page change and is the value stored; resumePage is the page read back from the
     * preferences.
     */
    Integer currentPage=0,savedPage=0,resumePage=0;
    /**
     * Static, so it outlives a single activity instance. It holds the page of the last shown ad
     * and is reset to 0 in onStop and onDestroy.
     */
    static int lastAdPage=0;
    /**
     * Set in onCreate before any load, always to 2, 4, 5 or 10, so the modulo in onPageChanged
     * never divides by zero.
     */
    int pagesPerAd=0;
    private InterstitialAd interstitialAd=null;
    public static String pdfFileName="gkbihar.pdf";

    /**
     * Implemented in the library loaded below; its result is passed as the password on every PDF
     * load.
     */
    public native String stringFromJNI();

    // Loads the native library when the class is initialized.
    static {
        System.loadLibrary("native-lib");
    }
    /**
     * pdfView must be assigned before this is called. It loads from currentPage and registers this
     * activity for page-change and load-complete callbacks, which drive the title, the ads and the
     * bookmark walk.
     */
    private void loadPdf(String pdfFileName){
        PDFView.Configurator  p = pdfView.fromAsset(pdfFileName);
        p.defaultPage(currentPage);
        p.enableSwipe(true);
        p.enableDoubletap(true);
        p.swipeHorizontal(false);
        p.password(stringFromJNI());
        p.enableAntialiasing(true);
        p.onPageChange(this);
        p.enableAnnotationRendering(true);
        p.onLoad(this);
        p.scrollHandle(new DefaultScrollHandle(this));
        p.load();
    }

    /**
     * Same options as loadPdf, but starts at savedPage, the page the viewer last reported.
     */
    private void loadPdfAtSavedPage(String pdfFileName){
        PDFView.Configurator  p = pdfView.fromAsset(pdfFileName);
        p.defaultPage(savedPage);
        p.enableSwipe(true);
        p.enableDoubletap(true);
        p.swipeHorizontal(false);
        p.password(stringFromJNI());
        p.onPageChange(this);
        p.enableAnnotationRendering(true);
        p.enableAntialiasing(true);
        p.onLoad(this);
        p.scrollHandle(new DefaultScrollHandle(this));
        p.load();
    }

    /**
     * Same options, but starts at resumePage, read from the preferences in onCreate.
     */
    private void loadPdfAtResumePage(String pdfFileName){
        PDFView.Configurator  p = pdfView.fromAsset(pdfFileName);
        p.defaultPage(resumePage);
        p.enableSwipe(true);
        p.enableDoubletap(true);
        p.swipeHorizontal(false);
        p.onPageChange(this);
        p.enableAnnotationRendering(true);
        p.password(stringFromJNI());
        p.enableAntialiasing(true);
        p.onLoad(this);
        p.scrollHandle(new DefaultScrollHandle(this));
        p.load();
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        } else
            return true;
    }

    /**
     * Close while online reloads from currentPage; while offline it shows a fresh copy of itself,
     * so the user stays here until connected.
     */
    private void showRetryDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Internet Connectivity !");
        builder.setMessage("Switch on internet to download contents and click Close!")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(isInternetConnected()){
                            dialog.dismiss();
                            // Looked up here because this path can run before onCreate has
                            // assigned pdfView, when the activity started offline.
                            pdfView = findViewById(R.id.pdfView);
                            loadPdf(pdfFileName);
                        }
                        else{
                            showRetryDialog();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reloads from savedPage once online; offline, it reopens itself.
     */
    private void showRetryDialogForSavedPage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Internet Connectivity !");
        builder.setMessage("Switch on internet to download contents and click Close!")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(isInternetConnected()){
                            dialog.dismiss();
                            pdfView = findViewById(R.id.pdfView);
                            loadPdfAtSavedPage(pdfFileName);
                        }
                        else{
                            showRetryDialogForSavedPage();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Yes loads at resumePage if online and otherwise goes to the retry dialog, which then loads at
     * resumePage. No reloads from currentPage without checking the network.
     */
    private void showResumeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Start from where you left!");
        builder.setMessage("Do you want to resume from where you left?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(isInternetConnected()){
                            dialog.dismiss();
                            pdfView = findViewById(R.id.pdfView);
                            loadPdfAtResumePage(pdfFileName);
                        }
                        else{
                            // loadPdf starts from currentPage, so copying resumePage here makes
                            // the retry dialog load the page the user chose.
                            currentPage = resumePage;
                            showRetryDialog();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Loads from currentPage, which is still 0 unless page changes arrived
                        // while the dialog was open.
                        pdfView = findViewById(R.id.pdfView);
                        loadPdf(pdfFileName);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void loadComplete(int pages) {
        if(isInternetConnected()) {
            // The returned metadata is not kept.
            pdfView.getDocumentMeta();
            printBookmarksTree(pdfView
                    .getTableOfContents(), "-");
        }
        else{
            showRetryDialog();
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Recorded before the network check so the position is kept even while offline.
        savedPage = page;
        if(isInternetConnected()) {
            currentPage = page;
            // The viewer's page index is 0-based, hence the + 1: index 5 of 40 shows "Page: 6 /
            // 40".
            setTitle(String.format("%s    Page: %s / %s", appTitle, page + 1, pageCount));
            // With pagesPerAd 5 and lastAdPage 0, page 5 prompts; if the ad is shown, lastAdPage
            // becomes 5 and the next prompt comes at page 10. Paging back to 5 prompts nothing
            // because it is not above lastAdPage, and page 0 never prompts.
            if ((currentPage != 0) && (currentPage % pagesPerAd == 0)) {
                if (lastAdPage != currentPage) {
                    if ((lastAdPage >= 0 && currentPage > lastAdPage)) {
                        Log.v("APP", "pageNumber" + currentPage);

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle("Loading ad's while fetching content from server!");
                        builder.setMessage("Content will download after the ad!")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The online and offline branches below take the same
                                        // steps.
                                        boolean internetStatus = isInternetConnected();
                                        dialog.dismiss();
                                        if (internetStatus) {
                                            if(interstitialAd.isLoaded()){
                                                // Checked again because the user may have paged on
                                                // while this dialog was open.
                                                if ((lastAdPage >= 0 && currentPage > lastAdPage)) {
                                                    interstitialAd.show();
                                                    // Advances by one step from the last ad page rather
                                                    // than jumping to currentPage: with lastAdPage 0, an
                                                    // ad at page 10 and pagesPerAd 5, lastAdPage becomes
                                                    // 5.
                                                    lastAdPage = lastAdPage + pagesPerAd;

                                                    // Attached after show; on close it replaces
                                                    // interstitialAd with a newly loaded one for the
                                                    // next prompt.
                                                    interstitialAd.setAdListener(new AdListener() {
                                                        @Override
                                                        public void onAdClosed() {
                                                            // Load the next interstitial.
                                                            interstitialAd = new InterstitialAd(PdfActivity.this);
                                                            interstitialAd.setAdUnitId(getString(R.string.admobinter));
                                                            AdRequest adRequest = new AdRequest.Builder().build();
                                                            interstitialAd.loadAd(adRequest);
                                                        }
                                                    });
                                                }
                                            }
                                            else {
                                                // When the ad is not ready, nothing is shown and
                                                // lastAdPage stays put, so the next multiple of
                                                // pagesPerAd prompts again; this listener only
                                                // replaces the ad after a later close.
                                                interstitialAd.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        // Load the next interstitial.
                                                        interstitialAd = new InterstitialAd(PdfActivity.this);
                                                        interstitialAd.setAdUnitId(getString(R.string.admobinter));
                                                        AdRequest adRequest = new AdRequest.Builder().build();
                                                        interstitialAd.loadAd(adRequest);
                                                    }
                                                });
                                            }
                                        } else {
                                            if(interstitialAd.isLoaded()){
                                                if ((lastAdPage >= 0 && currentPage > lastAdPage)) {
                                                    interstitialAd.show();
                                                    lastAdPage = lastAdPage + pagesPerAd;

                                                    interstitialAd.setAdListener(new AdListener() {
                                                        @Override
                                                        public void onAdClosed() {
                                                            // Load the next interstitial.
                                                            interstitialAd = new InterstitialAd(PdfActivity.this);
                                                            interstitialAd.setAdUnitId(getString(R.string.admobinter));
                                                            AdRequest adRequest = new AdRequest.Builder().build();
                                                            interstitialAd.loadAd(adRequest);
                                                        }
                                                    });
                                                }
                                            }
                                            else {
                                                interstitialAd.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        // Load the next interstitial.
                                                        interstitialAd = new InterstitialAd(PdfActivity.this);
                                                        interstitialAd.setAdUnitId(getString(R.string.admobinter));
                                                        AdRequest adRequest = new AdRequest.Builder().build();
                                                        interstitialAd.loadAd(adRequest);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }
        }
        else{
            // Offline: once connected, reloads from savedPage, the page just reached.
            showRetryDialogForSavedPage();
        }
    }

    /**
     * Walks the bookmark tree depth-first, adding one "-" to sep per level. Only nodes with
     * children are descended into, and nothing else is done with each node; offline, it returns at
     * once.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        if(isInternetConnected()){
            for (PdfDocument.Bookmark b : tree) {

                if (b.hasChildren()) {
                    printBookmarksTree(b.getChildren(), sep + "-");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // commit writes synchronously, so the page is stored before the activity finishes; "done"
        // makes the next open of this file offer to resume.
        editor = prefs.edit();
        editor.putString("Book", savedPage.toString());
        editor.putString("notset", "done");
        editor.commit();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_main);

        Bundle extras = getIntent().getExtras();
        // Reads the "message" extra set by the caller; its value names both the asset and the
        // preference file.
        pdfFileName = extras.getString("message");

        // Sets the page gap between ad prompts. Names are compared ignoring case, except that any
        // name containing c5 or c6 matches. Unlisted names, such as "polity.pdf", get 10.
        if(pdfFileName.equalsIgnoreCase("c1.pdf") || pdfFileName.equalsIgnoreCase("c2.pdf") || pdfFileName.contains("c5") || pdfFileName.contains("c6") || pdfFileName.equalsIgnoreCase("c10.pdf") || pdfFileName.equalsIgnoreCase("c11.pdf") || pdfFileName.equalsIgnoreCase("c15.pdf") || pdfFileName.equalsIgnoreCase("c16.pdf") || pdfFileName.equalsIgnoreCase("c17.pdf") || pdfFileName.equalsIgnoreCase("c18.pdf")){
            pagesPerAd = 5;
        }
        else if(pdfFileName.equalsIgnoreCase("c3.pdf")){
            pagesPerAd = 4;
        }
        else if(pdfFileName.equalsIgnoreCase("c8.pdf") || pdfFileName.equalsIgnoreCase("c14.pdf") || pdfFileName.equalsIgnoreCase("c14.pdf") || pdfFileName.equalsIgnoreCase("c19.pdf")){
            pagesPerAd = 2;
        }
        else if(pdfFileName.equalsIgnoreCase("c20.pdf")){
            pagesPerAd = 4;
        }
        else{
            pagesPerAd = 10;
        }

        // One preference file per PDF, named "MyBookPrefs" plus the file name, so resume offers
        // that PDF's own page.
        prefs = getSharedPreferences("MyBookPrefs" + pdfFileName, MODE_PRIVATE);
        String restoredText = prefs.getString("Book", null);

        // First open of this PDF only: seeds page 0 and marks the position as not yet set.
        if (restoredText == null) {
            editor = prefs.edit();
            editor.putString("Book", "0");    // Storing string
            editor.putString("notset", "notset");
            editor.apply();     // commit changes
            editor.commit();
        }

        // On the first open of a PDF this branch seeds page 0 and skips the resume prompt. Later
        // lifecycle writes store "done", so every later open of it offers to resume.
        if(prefs.getString("notset", null).equalsIgnoreCase("notset")){
            editor = prefs.edit();
            editor.putString("Book", "0");    // Storing string
            editor.putString("notset", "done");
            editor.commit();
        }
        else{
            // "Book" is only ever written as "0" or an Integer's toString, so it parses.
            resumePage = Integer.parseInt(prefs.getString("Book", null));
            showResumeDialog();
        }

        // Built whether online or not, because the ad dialog's Yes calls a method on
        // interstitialAd without a null check.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admobinter));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Empty; the setAdListener calls in onPageChanged replace it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });

        if(isInternetConnected()) {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, getString(R.string.admobappid));

            adView = findViewById(R.id.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);

            // This can run while the resume dialog is still open, so the PDF first loads from
            // currentPage (0) and loads again when the user answers.
            pdfView = findViewById(R.id.pdfView);
            loadPdf(pdfFileName);
        }
        else{
            showRetryDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Reset so that the next instance starts ad prompts from the first multiple of pagesPerAd.
        lastAdPage = 0;
        editor = prefs.edit();
        editor.putString("Book", savedPage.toString());
        editor.putString("notset", "done");
        editor.commit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Also saved on every pause, so the page is kept however the screen is left.
        editor = prefs.edit();
        editor.putString("Book", savedPage.toString());
        editor.putString("notset", "done");
        editor.commit();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Resetting here means that returning after the screen was hidden restarts ad prompting
        // from the first multiple of pagesPerAd.
        lastAdPage = 0;
        editor = prefs.edit();
        editor.putString("Book", savedPage.toString());
        editor.putString("notset", "done");
        editor.commit();
        super.onStop();
    }
}
