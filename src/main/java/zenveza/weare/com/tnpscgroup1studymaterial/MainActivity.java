/*
 * Shows the list of study subjects and opens the PDF screen for the one tapped, putting a matching
 * asset file name into the intent. The tap handler checks connectivity first, and when offline a
 * dialog that cannot be cancelled keeps reappearing until the network is back. An interstitial ad
 * is loaded at creation and, if it is ready at tap time, is shown before the PDF screen starts; a
 * fresh interstitial is loaded when it closes. A banner ad loads only if the device is online when
 * the activity is created.
 */
package zenveza.weare.com.tnpscgroup1studymaterial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements CategoryAdapter.OnItemClickListener
{

    RecyclerView recyclerView;
    ArrayList<Subject> subjects;
    /**
     * Replaced with a new instance each time a shown ad closes. onItemClick calls methods on this
     * field, so onCreate must build it before any tap.
     */
    private InterstitialAd interstitialAd=null;
    private AdView adView;
    /**
     * Kept as a field rather than a local because the ad-close callback starts this intent later,
     * after onItemClick has returned.
     */
    Intent pdfIntent;


    /**
     * Returns true only when an active network exists and reports itself connected; having no
     * active network counts as offline.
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
     * Close re-checks the network. When connected, the dialog is dismissed; otherwise a new copy
     * of this dialog is shown, so the user stays blocked until connected.
     */
    private void showInternetDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Internet Connectivity !");
        builder.setMessage("Switch on internet to download contents and click Close!")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(isInternetConnected()){
                            dialog.dismiss();
                        }
                        else{
                            showInternetDialog();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
        public void onItemClick(Subject subject)
        {
            // An offline tap shows the network dialog and starts nothing, so the tap must be
            // repeated after reconnecting.
            if(isInternetConnected()){
                pdfIntent = new Intent(MainActivity.this, PdfActivity.class);
                // Names are compared, ignoring case, with the names added in onCreate, so renaming
                // a subject there needs the same change here. The file name goes into the
                // "message" extra, which PdfActivity reads as its asset name.
                if (subject.name.equalsIgnoreCase("Indian Polity")) {
                    pdfIntent.putExtra("message", "polity.pdf");
                } else if (subject.name.equalsIgnoreCase("Indian Geography")) {
                    pdfIntent.putExtra("message", "geography.pdf");
                } else if (subject.name.equalsIgnoreCase("General Science")) {
                    pdfIntent.putExtra("message", "gs.pdf");
                } else if (subject.name.equalsIgnoreCase("Physics")) {
                    pdfIntent.putExtra("message", "physics.pdf");
                } else if (subject.name.equalsIgnoreCase("Chemistry")) {
                    pdfIntent.putExtra("message", "chemistry.pdf");
                } else if (subject.name.equalsIgnoreCase("Biology")) {
                    pdfIntent.putExtra("message", "biology.pdf");
                } else if (subject.name.equalsIgnoreCase("Indian Economics")) {
                    pdfIntent.putExtra("message", "economics.pdf");
                } else if (subject.name.equalsIgnoreCase("Indian History")) {
                    pdfIntent.putExtra("message", "history.pdf");
                } else if (subject.name.equalsIgnoreCase("Aptitide and Mental ability")) {
                    pdfIntent.putExtra("message", "aptitude.pdf");
                } else if (subject.name.equalsIgnoreCase("TamilNadu History")) {
                    pdfIntent.putExtra("message", "tnhistory.pdf");
                } else if (subject.name.equalsIgnoreCase("TamilNadu Development Administration")) {
                    pdfIntent.putExtra("message", "developmentadmin.pdf");
                }

                // When an ad is ready, the PDF screen starts only after the ad closes; otherwise
                // it starts at once.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                    // When this listener's callback runs, a fresh interstitial is built and
                    // loaded, and the PDF screen is started with pdfIntent.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Load the next interstitial.
                            interstitialAd = new InterstitialAd(MainActivity.this);
                            interstitialAd.setAdUnitId(getString(R.string.admobinter));
                            AdRequest adReq = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adReq);

                            startActivity(pdfIntent);
                        }
                    });
                }
                else{
                    startActivity(pdfIntent);
                }
            }
            else{
                showInternetDialog();
            }

        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            // Built whether online or not, since onItemClick calls isLoaded on it.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admobinter));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            recyclerView = findViewById(R.id.recyclerView);



            // Rows appear in the order the subjects are added here.
            subjects = new ArrayList<>();

            //setting image and color for different subjects
            subjects.add(new Subject("Indian Polity", android.R.drawable.star_big_on, "#09A9FF"));
            subjects.add(new Subject("Indian Geography", android.R.drawable.star_big_on, "#3E51B1"));
            subjects.add(new Subject("General Science", android.R.drawable.star_big_on, "#673BB7"));
            subjects.add(new Subject("Physics", android.R.drawable.star_big_on, "#4BAA50"));
            subjects.add(new Subject("Chemistry", android.R.drawable.star_big_on, "#0A9B88"));
            subjects.add(new Subject("Biology", android.R.drawable.star_big_on, "#3E51B1"));
            subjects.add(new Subject("Indian Economics", android.R.drawable.star_big_on, "#673BB7"));
            subjects.add(new Subject("Indian History", android.R.drawable.star_big_on, "#4BAA50"));
            subjects.add(new Subject("Aptitide and Mental ability", android.R.drawable.star_big_on, "#3E51B1"));
            subjects.add(new Subject("TamilNadu History", android.R.drawable.star_big_on, "#4BAA50"));
            subjects.add(new Subject("TamilNadu Development Administration", android.R.drawable.star_big_on, "#3E51B1"));


            CategoryAdapter adapter = new CategoryAdapter(this, subjects,this);
            recyclerView.setAdapter(adapter);
            // Span count 1 gives a single-column vertical list.
            GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);

            // The banner is requested only if the device is online during creation and is not
            // retried later.
            if(isInternetConnected()) {
                // Initialize the Mobile Ads SDK.
                MobileAds.initialize(this, getString(R.string.admobappid));

                adView = findViewById(R.id.adView);
                AdRequest request = new AdRequest.Builder().build();
                adView.loadAd(request);
            }
        }

}
