/*
 * Shows a list of file paths, taken from the launching intent, as swipeable pages, one
 * testFragment per path, starting at the passed position. Each newly selected page is told it
 * became visible through FragmentInterface. The menu can share the current page's file as
 * video/mp4 or delete it after confirmation. A delete rebuilds the pager around the shortened
 * list, and when the list empties, back navigation runs. Back always opens gif or sentgif, chosen
 * by the "gif" extra, and closes this screen.
 */
package brinoria.status.save.share;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class vp extends AppCompatActivity {
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    ArrayList<String> list;
    LinearLayout ads_lay;
    /**
     * poss is the current page index used for opening and deletion. GIF selects the back
     * destination.
     */
    int poss, GIF;
    InterstitialAd interstitialAd;
    AdRequest adRequest1;
    int pager = 0;
    SharedPreference sp=new SharedPreference();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Toolbar toolbar = findViewById(R.id.toolbar11);
        interstitialAd = new InterstitialAd(this);
        adRequest1 = new AdRequest.Builder().build();
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(adRequest1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.white)));
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#dff29410"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setTitle(sp.getString(getApplicationContext(), "subtitle"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        viewPager = findViewById(R.id.viewpager);
        ads_lay = findViewById(R.id.ads_lay);
        list = new ArrayList<>();

        // With no extras, list stays empty and poss and GIF stay 0. With extras, "position" must
        // be present because it is unboxed from an Integer.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            poss = (Integer) b.get("position");
            list = b.getStringArrayList("list");
            GIF = b.getInt("gif");

        }

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(poss);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                {
                    // instantiateItem returns the fragment already attached for that position or
                    // creates one. Every page fragment must implement FragmentInterface for this
                    // cast.
                    FragmentInterface fragment = (FragmentInterface) adapter.instantiateItem(viewPager, position);
                    fragment.fragmentBecameVisible();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.viewer, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The action_settings item is hidden each time the menu is prepared.
        menu.findItem(R.id.action_settings).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home finishes the screen, and the method then still falls through to the super call
            // at the end.
            finish();
        }
        if (id == R.id.action_settings2) {
            final Dialog deletedia = new Dialog(vp.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            deletedia.setContentView(R.layout.delete);
            Button nodelete = deletedia.findViewById(R.id.delete);
            Button yesdelete = deletedia.findViewById(R.id.delete1);

            deletedia.show();

            nodelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deletedia.dismiss();
                }
            });
            yesdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pathname = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/WhatsApp"+"/Media/WhatsApp Animated Gifs";
                    File file = new File(pathname);
                    // The page is read at confirm time, so the file deleted is the one on screen
                    // when "yes" is pressed.
                    poss = viewPager.getCurrentItem();
                    File f = new File(list.get(poss));
                    // mkdirs recreates the fixed folder if it is missing. It does not affect which
                    // file is deleted.
                    file.mkdirs();
                    // A file that is still there after delete stays listed, and the user is told.
                    if (!Utils.deleted(f)) {
                        deletedia.dismiss();
                        Toast.makeText(vp.this, "Video not deleted", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    list.remove(poss);
                    if (list.size() > 0) {
                        // When the last page was removed, the index steps back one. For example,
                        // with three items on page 2, removal leaves size 2 == poss 2, so poss
                        // becomes 1.
                        if (list.size() == poss) {
                            poss = poss - 1;
                        }
                        // A new adapter is installed so every page is rebuilt around the shortened
                        // list.
                        adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(poss);
                        adapter.notifyDataSetChanged();
                    } else {
                        // With nothing left to show, the screen leaves through the same navigation
                        // as back.
                        onBackPressed();
                    }
                    deletedia.dismiss();
                    Toast.makeText(vp.this, " Your Vidoes deleted Successfully", Toast.LENGTH_SHORT).show();

                }
            });

        } else if (id == R.id.action_settings1) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("video/mp4");
            // The current page's path is shared as a file URI through a chooser.
            File fileToShare = new File(list.get(viewPager.getCurrentItem()));
            Uri uri = Uri.fromFile(fileToShare);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sharingIntent, "Share Video!"));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only GIF == 1 returns to gif. Any other value, including 0 when the extra was absent,
        // goes to sentgif.
        if (GIF == 1) {
            Intent intent = new Intent(this, gif.class);
            startActivity(intent);
            finish();
        } else {
            Intent i = new Intent(getApplicationContext(), sentgif.class);
            startActivity(i);
            finish();

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        ads_lay = findViewById(R.id.ads_lay);
        frontscreen.load_addFromMain(this, ads_lay);
        // adapter is the one the pager holds, so this rebuilds the pages shown.
        adapter.notifyDataSetChanged();
    }



    public class ViewPagerAdapter extends FragmentPagerAdapter {

        // Constructor
        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole list plus its own index.
            return testFragment.newInstance(list, position);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page on
            // notifyDataSetChanged, so fragments from before a deletion are not kept at shifted
            // positions.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


}
