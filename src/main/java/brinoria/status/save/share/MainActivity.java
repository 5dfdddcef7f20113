/*
 * Shows the status media in two tabs, images first and videos second, over a pager whose page is
 * kept in a static field so it survives leaving and coming back. The menu action works on the
 * shown tab's checked paths: with none checked it turns on checkboxes, on Status it copies them
 * into a folder on external storage, and on Saved Statuses it asks before deleting them. Selection
 * state lives in static fields of BlankFragment and BlankFragment2, so setSelectionMode must run
 * after every save or delete to clear it. Back leaves selection mode first and only then returns
 * to frontscreen.
 */
package brinoria.status.save.share;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Status (call_layout 0) or Saved Statuses (call_layout 1): an Images tab (BlankFragment) and a
 * Videos tab (BlankFragment2). The action saves the checked statuses, or deletes the checked saved
 * ones; with nothing checked it turns on selection mode for the shown tab.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The tab shown, kept across visits so that back from viewpager lands on the tab the user left.
     */
    public static int viewpagerpoistion;
    /**
     * Read by the menu and back handlers to tell which tab, images or videos, the action applies
     * to.
     */
    ViewPager viewPager;
    LinearLayout ads_lay;
    /**
     * Supplies the toolbar title from the "Title" setting; an unset title reads as "".
     */
    SharedPreference sp = new SharedPreference();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar11);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setTitle(sp.getString(this, "Title"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Images"));
        tabLayout.addTab(tabLayout.newTab().setText("Videos"));
        viewPager = findViewById(R.id.viewpager);
        // The count 2 matches the two tabs added above, so page 0 is Images and page 1 is Videos.
        viewPager.setAdapter(new pageradapter(getSupportFragmentManager(), 2));
        // Tabs and pager are linked both ways: a swipe moves the tab indicator, and the listener
        // added below makes a tab tap move the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewpagerpoistion = position;
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Restores the last shown tab; on a first visit the static field is still 0, so Images
        // shows.
        viewPager.setCurrentItem(viewpagerpoistion);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.viewer, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // As in viewpager: save on Status, delete on Saved Statuses; sharing is for one file.
        menu.findItem(R.id.action_settings).setVisible(frontscreen.call_layout == 0);
        menu.findItem(R.id.action_settings2).setVisible(frontscreen.call_layout != 0);
        menu.findItem(R.id.action_settings1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the save and delete items are handled here; every other item goes to the default
        // handling.
        if (id != R.id.action_settings && id != R.id.action_settings2) {
            return super.onOptionsItemSelected(item);
        }
        final boolean images = viewPager.getCurrentItem() == 0;
        // The checked paths come from the shown tab's adapter, so checks made on the other tab are
        // not acted on.
        final ArrayList<String> checked = images ? BlankFragment.myAppAdapter.getselecteditem() : BlankFragment2.myadapter.getselecteditem();
        if (checked.size() == 0) {
            setSelectionMode(images, true);
        } else if (frontscreen.call_layout == 0) {
            // Saved files go to "BrinoriaStatusSaver/images" or "BrinoriaStatusSaver/videos" under
            // external storage, split by the shown tab.
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrinoriaStatusSaver/" + (images ? "images" : "videos"));
            folder.mkdirs();
            int saved = 0;
            for (String path : checked) {
                // Each copy keeps the source file's name, so saving the same status twice writes
                // over the earlier copy. Only copies that succeed are counted; for example, with 3
                // images checked and one failing, the toast reads "2 Images Saved Successfully".
                if (copy(new File(path), new File(folder, new File(path).getName()))) saved++;
            }
            setSelectionMode(images, false);
            Utils.toast_center(this, saved + (images ? " Images" : " Videos") + " Saved Successfully");
        } else {
            final Dialog deletedia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            deletedia.setContentView(R.layout.delete);
            // The button with id delete closes the dialog and the one with id delete1 deletes, as
            // the listeners below set up.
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
                public void onClick(View view) {
                    ArrayList<String> paths = images ? BlankFragment.filelistpath : BlankFragment2.vidoespath;
                    for (String path : checked) {
                        // A path whose file could not be removed stays in the tab's list, so it
                        // remains visible.
                        if (!Utils.deleted(new File(path))) continue;
                        paths.remove(path);
                    }
                    setSelectionMode(images, false);
                    // Once the last path is removed, the tab's fragment is told through visible or
                    // visble.
                    if (paths.size() == 0) {
                        if (images) {
                            BlankFragment.visible();
                        } else {
                            videosFragment().visble();
                        }
                    }
                    deletedia.dismiss();
                }
            });
        }
        return true;
    }

    /**
     * Shows or hides the shown tab's checkboxes; either way no item stays checked.
     */
    void setSelectionMode(boolean images, boolean on) {
        if (images) {
            BlankFragment.view_checkbox = on;
            BlankFragment.msparsBooleanArry.clear();
            BlankFragment.myAppAdapter.notifyDataSetChanged();
        } else {
            BlankFragment2.view_checkbox1 = on;
            BlankFragment2.msparsBooleanArry1.clear();
            videosFragment().notifyDataSetChanged();
        }
    }

    /**
     * Returns the first BlankFragment2 the fragment manager holds, or null when there is none.
     */
    private BlankFragment2 videosFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BlankFragment2) {
                return (BlankFragment2) fragment;
            }
        }
        return null;
    }

    /**
     * Turns Utils.copy's IOException into false, so one failed file does not stop the loop from
     * saving the rest.
     */
    private boolean copy(File from, File to) {
        try {
            Utils.copy(from, to);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves the shown tab's selection mode; a second one goes to
        // frontscreen.
        boolean images = viewPager.getCurrentItem() == 0;
        if (images ? BlankFragment.view_checkbox : BlankFragment2.view_checkbox1) {
            setSelectionMode(images, false);
        } else {
            startActivity(new Intent(this, frontscreen.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        // The ad container is looked up and filled again on every resume, before the superclass
        // call.
        ads_lay = findViewById(R.id.ads_lay);
        frontscreen.load_addFromMain(this, ads_lay);
        super.onResume();
    }
}
