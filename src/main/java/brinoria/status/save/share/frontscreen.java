/*
 * Runs the app's home screen: a grid of tiles that each open another screen once storage access is
 * recorded as granted, a navigation drawer with store, share, feedback and policy entries, a
 * banner ad, an interstitial ad and an unread-notification badge. Storage progress is kept in the
 * preference key "permissiond" (0 ask again, 1 granted, 2 send to settings).
 * onRequestPermissionsResult and storagePermissionFun write it, and every tile reads it. Banner
 * work is split between the static load_add, which requests an ad, and load_addFromMain, which
 * attaches the loaded view to the last registered layout. Backing out goes through a double-press
 * check, then a rating and feedback dialog chain that ends in the interstitial, exit_dia or
 * finish.
 */
package brinoria.status.save.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class frontscreen extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView image, player, whatspp;
    TextView notification_count;
    TextView textview1, textview2, textview3, textview4, textview5, textview6, StatusSaver;
    Typeface typeface;
    ImageView notification;
    RelativeLayout re1, re2, re3, re4, re5, savefiles;
    DrawerLayout drawer;
    /**
     * Public and static, written by the tile click handlers just before they start their screen: 0
     * by the status tile, 1 by every other tile.
     */
    public static int call_layout = 0;
    private Dialog permissiondialog;
    /**
     * Used only by requestPermission. onRequestPermissionsResult has no branch for code 1, so
     * results for it are passed to the superclass.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Set to 1 by every rating or feedback button before it dismisses a dialog. The dismiss
     * listeners in ratefun read it to decide whether that dismissal should start the exit path.
     */
    int feedcheck;
    /**
     * add, adView and request are shared by the static load_add and load_addFromMain. adView is
     * the single banner being loaded or shown. add is the layout last registered through
     * load_addFromMain, where the banner is attached when its load callback fires.
     */
    public static LinearLayout add;
    public static AdView adView;
    public static AdRequest request;
    static LinearLayout adds;
    SQLiteDatabase sqlDb;
    /**
     * Back-press state for onBackPressed: 0 before the first press and 1 after it. From then on
     * each further press opens ratefun.
     */
    int back_flag;
    SQLiteDatabase mydb;
    DataBaseHelper myDbHelper = new DataBaseHelper(this);
    /**
     * Static so the static ad methods can use it. onCreate and load_add each replace it with a new
     * instance.
     */
    static SharedPreference sp = new SharedPreference();
    InterstitialAd interstitialAd;
    AdRequest adRequest1;
    private FirebaseAnalytics mFirebaseAnalytics;
    BroadcastReceiver mRegistrationBroadcastReceiver;
    Toolbar toolbar;
    LinearLayout ads_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frontscreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Installs a VM policy built with no detections enabled, replacing whatever VM policy the
        // process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        MobileAds.initialize(frontscreen.this, "YOUR_ADMOB_APP_ID");

        String tablenew = "noti_cal";
        // Opens the app-private database "myDB" and creates the noti_cal table only if it is
        // missing, so rows survive later launches. onResume queries this table, and it always runs
        // after onCreate, so the table exists by then.
        mydb = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        mydb.execSQL("CREATE TABLE IF NOT EXISTS " + tablenew
                + "(id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        sp = new SharedPreference();
        image = findViewById(R.id.image);
        player = findViewById(R.id.player);
        whatspp = findViewById(R.id.whatspp);
        // One font is loaded from assets and applied to the title and the six labels.
        // createFromAsset throws if the file is absent from assets.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Shrikhand-Regular.ttf");
        StatusSaver = findViewById(R.id.tit1);
        StatusSaver.setTypeface(typeface);

        textview1 = findViewById(R.id.textview1);
        textview1.setTypeface(typeface);

        textview6 = findViewById(R.id.textview6);
        textview6.setTypeface(typeface);

        textview2 = findViewById(R.id.textview2);
        textview2.setTypeface(typeface);

        textview3 = findViewById(R.id.textview3);
        textview3.setTypeface(typeface);

        textview4 = findViewById(R.id.textview4);
        textview4.setTypeface(typeface);

        textview5 = findViewById(R.id.textview5);
        textview5.setTypeface(typeface);


        notification = findViewById(R.id.bell);
        notification_count = findViewById(R.id.notification_count);

        re1 = findViewById(R.id.re1);
        re2 = findViewById(R.id.re2);
        re3 = findViewById(R.id.re3);
        re4 = findViewById(R.id.re4);
        re5 = findViewById(R.id.re5);
        savefiles = findViewById(R.id.savefiles);



        // The interstitial starts loading at launch. The exit paths in onBackPressed and ratefun
        // show it only if isLoaded() is true at that moment, and otherwise finish without it.
        interstitialAd = new InterstitialAd(this);
        adRequest1 = new AdRequest.Builder().build();
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(adRequest1);
        ads_lay = findViewById(R.id.ads_lay);
        // load_add resets the loaded flag and starts a banner request. onResume then registers
        // ads_lay through load_addFromMain, and when the ad loads its callback attaches the banner
        // to that registered layout.
        frontscreen.load_add(frontscreen.this, ads_lay);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(frontscreen.this, Noti_Fragment.class);
                startActivity(intent);
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        smallestWidth();
        // Subscribes to the "global" messaging topic when a local "registrationComplete" broadcast
        // arrives. The receiver is registered in onResume and unregistered in onPause, so it
        // listens only while this screen is in the foreground.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter used in onResume admits only this action, so broadcasts delivered
                // through that registration always pass this check.
                if (intent.getAction().equals("registrationComplete")) {
                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }
            }
        };

        // While "isvalid" is 0 and a token is already stored, the token is posted as a
        // registration. Otherwise it is posted as an update, but only when "fcm_update" is below
        // the current version code. Both tasks then store the version code in "fcm_update". For
        // example, with fcm_update 0 and version code 12 the update runs once and stores 12, and
        // later launches skip it until the version code rises.
        if (sp.getInt(this,"isvalid")==0) {
            if (sp.getString(frontscreen.this,"token").length()>0) {
                String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                new gcmpost_update2().execute(refreshedToken);
            }
        }else {
            if (sp.getInt(frontscreen.this,"fcm_update")< Utils.versioncode_get(this)){
                String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                new gcmpost_update1().execute(refreshedToken);
            }
        }
        drawer = findViewById(R.id.drawer_layout);
        // The privacy dialog reappears on every launch until its agree button stores 1 under
        // "first_time_privacy".
        if (sp.getInt(this,"first_time_privacy")==0)
        {
            first_time_privacy();
        }
        re1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tile opens only when "permissiond" is exactly 1. Otherwise
                // storagePermissionFun runs; if storage is in fact already granted, it only
                // records 1, so the tile opens on the next tap rather than this one.
                if (sp.getInt(frontscreen.this,"permissiond")==1)
                {
                    call_layout=0;
                    // The pager position and the stored "Title" are set before MainActivity
                    // starts. finish() then removes this screen, while the image, video, GIF and
                    // document tiles leave it on the back stack.
                    MainActivity.viewpagerpoistion=0;
                    sp.putString(frontscreen.this,"Title","Status");
                    Intent intent = new Intent(frontscreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                }
                else
                {
                    storagePermissionFun();
                }
            }
        });

        re2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same permission gate as the status tile. The "Title" value written here is what
                // the next screen finds in preferences.
                if (sp.getInt(frontscreen.this,"permissiond")==1)
                {
                    call_layout=1;

                    sp.putString(frontscreen.this,"Title","Images");
                    Intent intent = new Intent(getApplicationContext(), image.class);
                    startActivity(intent);
                }
                else
                {
                    storagePermissionFun();

                }
            }
        });
        re3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getInt(frontscreen.this,"permissiond")==1)
                {
                    call_layout=1;

                    sp.putString(frontscreen.this,"Title","Videos");
                    Intent intent = new Intent(getApplicationContext(), vidoes.class);
                    startActivity(intent);
                }
                else
                {
                    storagePermissionFun();

                }
            }
        });

        re5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other tiles, this one writes no "Title", so whatever value an earlier
                // tile stored stays in preferences.
                if (sp.getInt(frontscreen.this,"permissiond")==1)
                {
                    call_layout=1;

                    Intent intent = new Intent(getApplicationContext(), documentactivity.class);
                    startActivity(intent);
                }
                else
                {
                    storagePermissionFun();

                }
            }
        });
        re4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sp.getInt(frontscreen.this,"permissiond")==1)
                {
                    call_layout=1;
                    sp.putString(frontscreen.this,"Title","GIF");
                    Intent intent = new Intent(getApplicationContext(), gif.class);
                    startActivity(intent);
                }
                else
                {
                    storagePermissionFun();

                }
            }
        });
        savefiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the status tile, including resetting the pager position and
                // finishing this screen, but sets call_layout to 1 and stores a different title.
                if (sp.getInt(frontscreen.this,"permissiond")==1)
                {
                    call_layout=1;
                    MainActivity.viewpagerpoistion=0;
                    sp.putString(frontscreen.this,"Title","Saved Statuses");
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();

                }
                else
                {
                    storagePermissionFun();
                }
            }
        });
        // The toolbar is set as the action bar again after its title colour changes. The drawer
        // toggle ties the drawer to this toolbar, and syncState sets the indicator to match the
        // drawer's current open or closed state.
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item taps are routed to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);


    }

    /**
     * Reports the live system grant for WRITE_EXTERNAL_STORAGE and does not consult "permissiond".
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Full-screen, non-cancelable prompt. Exit dismisses it and closes the activity. OK either
     * opens the app's system settings page when "permissiond" is 2, or requests storage access
     * with code 151, whose result onRequestPermissionsResult stores under "permissiond".
     */
    public void permissionfront_dialog() {
        final Dialog permissionfront_dialog = new Dialog(frontscreen.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        permissionfront_dialog.setContentView(R.layout.permissionfrontdialog);
        Button exit = permissionfront_dialog.findViewById(R.id.exit);
        Button permission_ok = permissionfront_dialog.findViewById(R.id.permission_ok);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                permissionfront_dialog.dismiss();
                finish();
            }
        });
        permission_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 2 means the last denial left no rationale to show. A new request
                // would then be refused without a system prompt, so the user is sent to the app
                // details settings instead.
                if (sp.getInt(frontscreen.this, "permissiond") == 2) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    permissionfront_dialog.dismiss();
                } else {
                    // This is the framework requestPermissions, available from API 23.
                    // first_time_privacy calls this dialog only after its own API 23 check.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 151);
                    permissionfront_dialog.dismiss();
                }
            }
        });

        permissionfront_dialog.setCancelable(false);
        permissionfront_dialog.show();
    }

    /**
     * Handles three cases. If the system says a rationale should be shown, it requests directly,
     * shows a toast and stores "use" under "permissionssc". If the stored "permissionssc" string
     * is empty, it shows an explanation dialog whose button makes the request. Otherwise it
     * requests with no explanation. Every case uses PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
            sp.putString(frontscreen.this, "permissionssc", "use");
        } else if (sp.getString(frontscreen.this, "permissionssc").equals("")) {
            permissiondialog = new Dialog(frontscreen.this);
            permissiondialog.setContentView(R.layout.permission_dialogue);
            permissiondialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            permissiondialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            TextView allowtxt = permissiondialog.findViewById(R.id.submit);
            allowtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissiondialog.dismiss();
                    ActivityCompat.requestPermissions(frontscreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

                }
            });
            permissiondialog.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }
    /**
     * Full-screen, non-cancelable privacy notice. The policy link opens Main_policy only when a
     * network is available, and otherwise toasts.
     */
    public void first_time_privacy()
    {
        Dialog dialog=new Dialog(frontscreen.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.first_time_privacy);
        dialog.show();
        dialog.setCancelable(false);
        TextView privacy_txt=dialog.findViewById(R.id.privacy_txt);
        TextView agree_txt=dialog.findViewById(R.id.agree_txt);
        agree_txt.setText("AGREE & CONTINUE");
        privacy_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isNetworkAvailable(frontscreen.this)==true)
                {
                    Intent i = new Intent(frontscreen.this, Main_policy.class);
                    startActivity(i);
                }
                else
                {
                    Utils.toast_normal(frontscreen.this,"Please Connect to Your Internet");

                }
            }
        });
        agree_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the storage step, so the notice is not shown on the
                // next launch even if the user abandons the permission prompt.
                sp.putInt(frontscreen.this,"first_time_privacy",1);
                dialog.dismiss();
                // On API 23 and above, agreeing chains straight into permissionfront_dialog when
                // storage is not yet granted. Below 23 the dialog just closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {permissionfront_dialog();
                    }
                }



            }
        });
    }

    /**
     * Builds its own smart banner in the given layout, replacing the layout's children, and makes
     * the layout visible only once that ad loads. It uses a local AdView and request, so it leaves
     * the static adView used by load_add and load_addFromMain untouched.
     */
    public void adds(final LinearLayout layout) {
        AdView adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER);
        layout.removeAllViews();
        layout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    /**
     * Creates a new static banner, resets "addloded" to 0 and starts loading it. On success it
     * sets "addloded" to 1 and hands the banner to load_addFromMain with the registered layout
     * add, not the addViw argument. On failure the method calls itself with the same arguments,
     * which replaces adView and starts a fresh request.
     */
    public static void load_add(final Context context, final LinearLayout addViw) {
        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        request = new AdRequest.Builder().build();
        sp = new SharedPreference();
        sp.putInt(context, "addloded", 0);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("#########addloded");
                sp.putInt(context, "addloded", 1);
                load_addFromMain(context, add);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                System.out.println("#################addloded"+errorcode);
                load_add(context, addViw);
            }
        });
        adView.loadAd(request);
        if (adView != null) {

            ViewGroup parentViewGroup = (ViewGroup) adView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
    }

    /**
     * Stores add_banner as the registered target on every call, even when nothing is attached yet,
     * so a later load callback attaches there. The banner is attached only when "addloded" is 1. A
     * null layout throws inside the try and is silently ignored.
     */
    public static void load_addFromMain(Context context, LinearLayout add_banner) {
        add = add_banner;

        try {
            if (adView != null) {
                // The banner is detached from any earlier parent first, because adding a View that
                // already has a parent throws IllegalStateException. removeAllViews clears every
                // child of that old parent, not just the banner.
                ViewGroup parentViewGroup = (ViewGroup) adView.getParent();
                if (parentViewGroup != null) {
                    parentViewGroup.removeAllViews();
                }
            }

            if (sp.getInt(context, "addloded") == 1) {
                add_banner.setVisibility(View.VISIBLE);
                add_banner.removeAllViews();
                add_banner.addView(adView);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Computes the screen's smallest width in dp, prints the metrics to standard output and saves
     * them to preferences.
     */
    public void smallestWidth() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // Pixels are converted to dp by dividing by the density scale. A 1080×1920 screen at
        // density 3.0 gives 360×640 dp and finals 360. Taking the minimum gives the same value in
        // either orientation.
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth = outMetrics.widthPixels / density;

        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;
        float finals = Math.min(dpWidth, dpHeight);
        System.out.println("Width Pixels : " + width);
        System.out.println("Height Pixels : " + height);
        System.out.println("Dots per inch : " + outMetrics.densityDpi);
        System.out.println("Scale Factor : " + density);
        System.out.println("Smallest Width : " + finals);

        // Values are saved as strings, for example "360.0" for the smallest width, so readers must
        // parse them. "density" stores densityDpi, such as 480, not the scale factor 3.0.
        sp.putString(getApplicationContext(), "smallestWidth", "" + finals);
        sp.putString(getApplicationContext(), "widthPixels", "" + width);
        sp.putString(getApplicationContext(), "heightPixels", "" + height);
        sp.putString(getApplicationContext(), "density", "" + outMetrics.densityDpi);
    }


    /**
     * Closes the drawer, then acts on the item id. It opens the developer page in a viewer, opens
     * the store page only when a network is available, opens the feedback dialog, opens a text
     * share chooser, or opens the privacy policy only when a network is available. Returning true
     * marks the tapped item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        drawer.closeDrawers();
        if (id == R.id.nav_slideshow) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
            startActivity(browserIntent);
        } else if (id == R.id.nav_manage) {
            if (Utils.isNetworkAvailable(this)) {
                rate_fun();
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_fb) {
            send_feed();
        } else if (id == R.id.nav_share) {

            final String shareBody = "To save the images, videos, GIF images from your friends whatsapp status, click here to download " +
                    " status saver app..  \nClick below link to download:";
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Status Saver");
            // The share text is the fixed message followed by a blank line and a download link,
            // offered through a chooser so the user picks the target app.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n\nhttp://bit.ly/example");
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } else if (id == R.id.nav_policy) {
            if (Utils.isNetworkAvailable(this) == true) {
                Intent i = new Intent(this, Main_policy.class);
                startActivity(i);
            } else {
                Utils.toast_normal(this, "Please Connect to Your Internet");

            }
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens this package's store listing through an ACTION_VIEW intent built from
     * getPackageName(), so the listing always matches the installed app's id.
     */
    public void rate_fun() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    /**
     * Feedback dialog reached from the drawer. It validates the text, checks the network, sends
     * the feedback on a worker thread and closes at once.
     */
    public void send_feed() {

        final Dialog feedback_dialog = new Dialog(this);
        feedback_dialog.setContentView(R.layout.send_feedback);
        feedback_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        feedback_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        TextView btnSent = feedback_dialog.findViewById(R.id.btnSend);
        final EditText txtFeedBack = feedback_dialog.findViewById(R.id.edit_mobile);
        TextView view1 = feedback_dialog.findViewById(R.id.rep_heading);
        RelativeLayout feed_main = feedback_dialog.findViewById(R.id.feed_main_layout);
        final EditText edit_email = feedback_dialog.findViewById(R.id.edit_email);
        TextView privacy_link= feedback_dialog.findViewById(R.id.privacy_link);
        privacy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(frontscreen.this)==true)
                {
                    Intent i = new Intent(frontscreen.this, Main_policy.class);
                    startActivity(i);
                }
                else
                {
                    Utils.toast_normal(frontscreen.this,"Please Connect to Your Internet");

                }
            }
        });
        // A listener with an empty body consumes taps on the form's main layout so they do
        // nothing. In ratefun the same layout dismisses the form instead.
        feed_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnSent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty text only shows a toast and leaves the dialog open. Text made only of
                // spaces counts as non-empty.
                if (txtFeedBack.getText().toString().length() == 0) {
                    Utils.toast_normal(frontscreen.this, "Please type your feedback or suggestion,Thankyou");
                } else {
                    if (Utils.isNetworkAvailable(frontscreen.this)) {
                        // The Handler is created on the UI thread, so the worker's
                        // sendEmptyMessage is handled there. The runnable it posts has an empty
                        // body, so completion has no visible effect.
                        Handler hd = new Handler() {
                            @SuppressLint("NewApi")
                            public void handleMessage(android.os.Message mes) {
                                Runnable runnable = new Runnable() {

                                    @Override
                                    public void run() {
                                    }
                                };
                                frontscreen.this.runOnUiThread(runnable);
                            }
                        };
                        // send_feedback blocks on the network, so it runs on this worker thread,
                        // and any exception it throws is swallowed. The toast, keyboard hiding and
                        // dismiss below run at once, without waiting for the post to finish.
                        Thread checkUpdate = new Thread() {
                            public void run() {
                                try {

                                    // A trailing space is appended to the feedback here, while the
                                    // rating flow in ratefun sends the text without it.
                                    send_feedback(txtFeedBack.getText().toString() + " ", edit_email.getText().toString());
                                } catch (Exception e) {
                                }
                                hd.sendEmptyMessage(0);
                            }
                        };
                        checkUpdate.start();
                        Utils.toast_normal(frontscreen.this, "Feedback sent, Thank you");
                        InputMethodManager imm = (InputMethodManager) frontscreen.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(btnSent.getWindowToken(), 0);
                        feedback_dialog.dismiss();

                    } else {
                        Utils.toast_normal(frontscreen.this, "Hey buddy, Connect to the network");

                    }
                }
            }

        });
        feedback_dialog.show();
    }

    /**
     * Posts a form with the app label, the URL-encoded feedback text, the email, the installed
     * version code and the device model, then logs each response line. It performs blocking
     * network I/O, so it must run off the main thread, as both of its callers do. IOExceptions are
     * printed and otherwise ignored.
     */
    public void send_feedback(final String feedback, final String email) {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://feedback.example/apps/appfeedback.php");
        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
            String finals = URLEncoder.encode(feedback, "UTF-8");
            nameValuePairs.add(new BasicNameValuePair("type", "Status Saver"));
            nameValuePairs.add(new BasicNameValuePair("feedback", finals));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("vcode", "" + pInfo.versionCode));
            nameValuePairs.add(new BasicNameValuePair("model", Utils.getDeviceName()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = "";
            while ((line = rd.readLine()) != null) {
                Log.e("HttpResponse", line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Unregisters the receiver that onResume registers, keeping registration and removal paired
     * across each pause and resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        // Re-registers ads_lay as the banner target on every resume. If the banner has loaded, it
        // is detached from its previous parent and attached here.
        ads_lay = findViewById(R.id.ads_lay);
        frontscreen.load_addFromMain(getApplicationContext(), ads_lay);
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // Counts the notification rows whose isclose column equals '0' and sizes the badge. Zero
        // hides it, 1 to 9 show the digit, and anything above 9 shows "9+". For example, 3 unread
        // rows show "3" and 12 show "9+".
        String query = "select * from noti_cal" + " where isclose='0'";
        Cursor c = mydb.rawQuery(query, null);
        c.moveToFirst();
        int counts = 0;
        if (c.getCount() != 0) {
            counts = c.getCount();
        }
        // The cursor is closed before the badge is updated. The database itself stays open for the
        // next resume.
        c.close();
        if (counts == 0) {
            notification_count.setVisibility(View.GONE);
        } else if (counts > 9) {

            notification_count.setVisibility(View.VISIBLE);
            notification_count.setText("9+");
            notification_count.setTextColor(Color.WHITE);
        } else {
            notification_count.setVisibility(View.VISIBLE);
            notification_count.setText("" + counts);
            notification_count.setTextColor(Color.WHITE);
        }

    }

    /**
     * On API 23 and above, when storage is not granted, it shows a non-cancelable dialog whose
     * text and button depend on "permissiond". With 2 the button opens the app settings page;
     * otherwise it requests storage with code 151. If storage is already granted, or the device is
     * below API 23, it only records 1 and shows nothing.
     */
    public void storagePermissionFun() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Dialog dialog = new Dialog(frontscreen.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                dialog.setCancelable(false);
                TextView ok = dialog.findViewById(R.id.permission_ok);
                TextView txt = dialog.findViewById(R.id.txt);
                if (sp.getInt(frontscreen.this,"permissiond")==2)
                {
                    txt.setText("To View and Save Status Images and Videos Files,Enable Storage Permission in App Settings menu");
                }
                else
                {
                    txt.setText("Allow Storage permission to View Status Images and Videos Files");
                }
                ok.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        if (sp.getInt(frontscreen.this,"permissiond")==2)
                        {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                        else
                        {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},151);
                            dialog.dismiss();
                        }

                    }
                });
                dialog.show();
            }
            else
                sp.putInt(frontscreen.this, "permissiond", 1);
        }
        else
        {
            // Below API 23 the permission is granted at install time, so no runtime request is
            // made and the value is simply recorded as granted.
            sp.putInt(frontscreen.this, "permissiond", 1);

        }
    }

    /**
     * An open drawer is closed first. Otherwise the first press sets back_flag to 1 and shows a
     * hint toast, and each later press calls ratefun. ratefun then chooses between the rating
     * dialogs, the interstitial and finish.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (back_flag == 0) {
            back_flag = 1;
            Utils.toast_normal(this, "Press one more time to exit");
        } else if (back_flag == 1) {
            back_flag = 1;
            ratefun();

        } else {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                });
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Posts the messaging token, device id, version name and version code through
     * ServerUtilities.gcmpost in the background. Back on the main thread it stores the current
     * version code under "fcm_update". Its string result is always empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private class gcmpost_update2 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strr) {
            ServerUtilities.gcmpost(strr[0], Utils.android_id(frontscreen.this), Utils.versionname_get(frontscreen.this),Utils.versioncode_get(frontscreen.this), frontscreen.this);

            return "";
        }

        @Override
        protected void onPostExecute(String onlineVersions) {
            super.onPostExecute(onlineVersions);
            SharedPreference sharedPreference=new SharedPreference();
            sharedPreference.putInt(frontscreen.this,"fcm_update",Utils.versioncode_get(frontscreen.this));

        }
    }
    /**
     * Same flow as gcmpost_update2, but it sends the token as an update through
     * ServerUtilities.gcmupdate, with a different argument order. It then stores the version code,
     * which stops onCreate from repeating it until the version code rises.
     */
    private class gcmpost_update1 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strr) {
            ServerUtilities.gcmupdate(frontscreen.this, Utils.versionname_get(frontscreen.this), Utils.versioncode_get(frontscreen.this), strr[0]);
            return "";
        }

        @Override
        protected void onPostExecute(String onlineVersions) {
            super.onPostExecute(onlineVersions);
            SharedPreference sharedPreference=new SharedPreference();
            sharedPreference.putInt(frontscreen.this,"fcm_update",Utils.versioncode_get(frontscreen.this));

        }
    }


    /**
     * Shows a full-screen, non-cancelable exit layout. After 1200 ms the posted runnable moves the
     * task to the back and kills the app's own process, which ends everything running in it.
     */
    public void exit_dia() {
        final Dialog exit_dia = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        exit_dia.setContentView(R.layout.exit_lay);
        exit_dia.setCancelable(false);
        Handler handel = new Handler();
        handel.postDelayed(new Runnable() {

            @Override
            public void run() {
                frontscreen.this.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                finish();

                try {
                    exit_dia.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1200);

        exit_dia.show();
    }

    /**
     * Builds three dialogs up front: the rate question, a follow-up rate prompt and a feedback
     * form. It shows the rate question only while "ratecheckval" is 0. Otherwise it goes straight
     * to the exit path: the interstitial, whose close runs exit_dia, or finish when no ad is
     * ready.
     */
    public void ratefun() {

        Dialog ratedia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ratedia.setContentView(R.layout.rate);
        TextView yesbut = ratedia.findViewById(R.id.button2);

        TextView nobut = ratedia.findViewById(R.id.button1);

        final Dialog yesratedialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        yesratedialog.setContentView(R.layout.rate1);
        yesratedialog.setCancelable(false);
        yesratedialog.setCanceledOnTouchOutside(false);
        TextView yesbut1 = yesratedialog.findViewById(R.id.button2);

        TextView nobut1 = yesratedialog.findViewById(R.id.button1);
        FrameLayout layout1 = yesratedialog.findViewById(R.id.FrameLayout1);

        // Tapping the follow-up prompt's outer frame dismisses it. By then feedcheck is already 1,
        // so its dismiss listener does nothing further.
        layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yesratedialog.dismiss();
            }
        });

        final Dialog feedratedialog = new Dialog(this);
        feedratedialog.setContentView(R.layout.send_feedback);
        feedratedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        feedratedialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        TextView sentbut1 = feedratedialog.findViewById(R.id.btnSend);
        final EditText edit_email = feedratedialog.findViewById(R.id.edit_email);
        final EditText txtFeedBack = feedratedialog.findViewById(R.id.edit_mobile);
        TextView privacy_link= feedratedialog.findViewById(R.id.privacy_link);
        privacy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(frontscreen.this)==true)
                {
                    Intent i = new Intent(frontscreen.this, Main_policy.class);
                    startActivity(i);
                }
                else
                {
                    Utils.toast_normal(frontscreen.this,"Please Connect to Your Internet");

                }
            }
        });
        RelativeLayout feed_main = feedratedialog.findViewById(R.id.feed_main_layout);
        // Tapping the form's main layout dismisses it. With feedcheck at 1, the dismiss listener
        // below then starts the exit path.
        feed_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedratedialog.dismiss();

            }
        });
        txtFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any error shown on the field as soon as the user edits it.
                txtFeedBack.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sentbut1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same send flow as send_feed, except that the text goes unchanged and the
                // keyboard is hidden before the toast. Dismissing the form afterwards starts the
                // exit path through its dismiss listener.
                if (txtFeedBack.getText().toString().length() == 0) {
                    Utils.toast_normal(frontscreen.this, "Please type your feedback or suggestion,Thankyou");
                } else {
                    if (Utils.isNetworkAvailable(frontscreen.this)) {
                        Handler hd = new Handler() {
                            @SuppressLint("NewApi")
                            public void handleMessage(android.os.Message mes) {
                                Runnable runnable = new Runnable() {

                                    @Override
                                    public void run() {
                                    }
                                };
                                frontscreen.this.runOnUiThread(runnable);
                            }
                        };
                        Thread checkUpdate = new Thread() {
                            public void run() {
                                try {

                                    send_feedback(txtFeedBack.getText().toString(), edit_email.getText().toString());
                                } catch (Exception e) {
                                }
                                hd.sendEmptyMessage(0);
                            }
                        };
                        checkUpdate.start();
                        InputMethodManager imm = (InputMethodManager) frontscreen.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(sentbut1.getWindowToken(), 0);
                        Utils.toast_normal(frontscreen.this, "Feedback sent, Thank you");

                        feedratedialog.dismiss();

                    } else {
                        Utils.toast_normal(frontscreen.this, "Hey buddy, Connect to the network");

                    }
                }
            }

        });

        yesbut1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String appPackageName = frontscreen.this.getPackageName();
                    // The market: scheme opens the store app directly. If nothing can handle it,
                    // the exception is caught, and the prompt is still dismissed.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    startActivity(marketIntent);
                } catch (Exception localActivityNotFoundException) {
                    System.out.println();
                }
                yesratedialog.dismiss();
            }
        });

        nobut1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedcheck is set before yesratedialog is dismissed, so that dialog's listener
                // skips the exit path and the feedback form stays in control.
                feedcheck = 1;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open before the form appears. The send button hides it
                // again after a send.
                imm.toggleSoftInput(InputMethod.SHOW_FORCED, 0);
                feedratedialog.show();
                yesratedialog.dismiss();

            }
        });

        yesbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Setting feedcheck before dismissing ratedia stops its dismiss listener from
                // starting the exit path. Storing 1 in "ratecheckval" makes later back-outs skip
                // the question.
                feedcheck = 1;
                sp.putInt(getApplicationContext(), "ratecheckval", 1);
                ratedia.dismiss();
                yesratedialog.show();
            }
        });
        nobut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.putInt(getApplicationContext(), "ratecheckval", 1);
                // Same ordering as the yes button: the flags are written before ratedia is
                // dismissed, so its listener sees 1 and stays idle while the feedback form opens.
                feedcheck = 1;
                ratedia.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethod.SHOW_FORCED, 0);
                feedratedialog.show();

            }
        });

        // Starts the exit path only while feedcheck is 0. Each button that leads to this prompt
        // sets it to 1 first.
        yesratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (feedcheck == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        finish();

                    }
                }
            }
        });
        // Dismissing the rate question without either button, as feedcheck is still 0, starts the
        // exit path. The interstitial is shown if it has loaded, and otherwise the activity
        // finishes.
        ratedia.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (feedcheck == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        finish();
                    }
                }

            }
        });

        // The only dismissal that exits after a button press. Every path that shows this form sets
        // feedcheck to 1 first, so sending, or tapping its main layout, leads to the interstitial
        // or finish.
        feedratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (feedcheck == 1) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        finish();

                    }
                }
            }
        });
        // For example, on the first back-out "ratecheckval" is 0 and the question appears.
        // Choosing no stores 1 and opens the form, and sending dismisses it into the exit path.
        // Later back-outs read 1 and go straight to the interstitial or finish.
        if (sp.getInt(getApplicationContext(), "ratecheckval") == 0) {
            ratedia.setCanceledOnTouchOutside(false);
            ratedia.show();
        } else {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        exit_dia();
                    }
                });
            } else {
                finish();

            }

        }

    }

    /**
     * Maps the outcome of a storage request to a stored state. For code 151, a grant gives
     * "permissiond" 1. A denial that still allows a rationale gives 0, so the next tap asks again.
     * A denial without one gives 2, so the next tap is sent to settings. An empty grantResults
     * leaves the value unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 150) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Code 150 uses the same mapping but writes it to the separate key "permission",
                // which the tiles do not read.
                sp.putInt(frontscreen.this, "permission", 1);
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                boolean should = this.shouldShowRequestPermissionRationale(permissions[0]);
                if (!should) {
                    sp.putInt(frontscreen.this, "permission", 2);
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {

                    sp.putInt(frontscreen.this, "permission", 0);

                }
            }
        } else if (requestCode == 151) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                sp.putInt(frontscreen.this, "permissiond", 1);
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // shouldShowRequestPermissionRationale returns false after the user picks "don't
                // ask again", which is the case recorded as 2 below.
                boolean should = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    should = this.shouldShowRequestPermissionRationale(permissions[0]);
                if (!should) {
                    sp.putInt(frontscreen.this, "permissiond", 2);
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {

                    sp.putInt(frontscreen.this, "permissiond", 0);

                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
