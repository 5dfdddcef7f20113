/*
 * Lists the .jpg files of a fixed folder on external storage in a grid, newest first, and lets the
 * user open one in a pager or check several and delete them. The shared flag view_check1 sets the
 * mode: the inner adapter reads it in getView to show or hide checkboxes, and the long press, the
 * menu action and back each flip it and then refresh the grid. Checked state is held in
 * msparsBooleanArry, keyed by grid position, and every adapter constructor replaces it, so
 * rebuilding the adapter also drops the selection. Back first leaves selection mode, and only on a
 * later press closes the screen, after a loaded interstitial ad if there is one.
 */
package brinoria.status.save.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class image extends AppCompatActivity {
    GridView galleryGridView;
    TextView emptyinsideimg;
    ImageView sent, delete;
    imageWords_category imagemyAppAdapter;
    /**
     * Paths of the .jpg files, newest first; the adapter keeps this same list object, so removing
     * a path here after a delete changes what the grid shows on its next refresh.
     */
    ArrayList<String> filelistpath = new ArrayList<>();
    RelativeLayout navigateLayout;
    /**
     * True while the grid is in selection mode; getView uses it to show checkboxes, and a tap on
     * an image uses it to choose between toggling a check and opening the pager.
     */
    boolean view_check1 = false;
    SharedPreference prefs = new SharedPreference();
    Button btn;
    /**
     * Checked state by grid position; each imageWords_category constructor creates a new one, so
     * every adapter rebuild starts with nothing checked.
     */
    public SparseBooleanArray msparsBooleanArry;
    /**
     * Paths captured when the delete action runs; the confirm handler deletes exactly these.
     */
    ArrayList<String> checkedlist1 = new ArrayList<>();
    LinearLayout ads_lay;
    static int call_layout1 = 0;
    InterstitialAd interstitialAd;
    AdRequest adRequest1;
    /**
     * Position long-pressed while not in selection mode, or -1; getView marks that position
     * checked once and resets it, so the pressed image starts out selected.
     */
    int long_press_select = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Toolbar toolbar = findViewById(R.id.toolbar11);
        // The getSupportActionBar calls below style this toolbar, so it has to be installed as the
        // action bar first.
        setSupportActionBar(toolbar);

        // The interstitial is requested at creation so it has time to load; onBackPressed shows it
        // only if it has finished loading.
        interstitialAd = new InterstitialAd(this);
        adRequest1 = new AdRequest.Builder().build();
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(adRequest1);

        galleryGridView = findViewById(R.id.galleryGridView1);
        emptyinsideimg = findViewById(R.id.emptysideimage);
        sent = findViewById(R.id.sentfwhatspp);
        navigateLayout = findViewById(R.id.re1);
        ads_lay = findViewById(R.id.ads_lay);
        delete = findViewById(R.id.dele);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));

        ColorDrawable d = new ColorDrawable(Color.parseColor("#dff29410"));
        getSupportActionBar().setBackgroundDrawable(d);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setTitle("WhatsApp Images");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        int windowwidth = getResources().getDisplayMetrics().widthPixels;
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Width in dp is pixels divided by the density scale densityDpi / 160; for example 480 px
        // at 240 dpi gives 480 / 1.5 = 320 dp.
        float dp = windowwidth / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        // On narrow screens, fit two columns into the width
        if (dp < 360) {
            // 320 dp becomes (320 - 17) / 2 = 151.5 dp per column, then converted back to pixels;
            // at 360 dp or more the layout's own column width is kept.
            dp = (dp - 17f) / 2f;
            float px = Function.convertDpToPixel(dp, getApplicationContext());
            galleryGridView.setColumnWidth(Math.round(px));
        }


        String status = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images";

        File statusf = new File(status);

        // listFiles returns null when the folder is missing or cannot be listed; swapping in an
        // empty array lets the sort and the length check run unchanged.
        File[] statusFiles = statusf.listFiles();
        if (statusFiles == null) {
            statusFiles = new File[0];
        }

        // Comparing object2 before object1 gives descending modification time, so the newest file
        // comes first.
        Arrays.sort(statusFiles, new Comparator<File>() {
            @Override
            public int compare(File object1, File object2) {
                return Long.compare(object2.lastModified(), object1.lastModified());
            }
        });

        // If the folder has files but none ends in ".jpg", neither branch changes visibility and
        // the layout's defaults stay.
        if (statusFiles.length > 0) {

            filelistpath.clear();
            for (int i = 0; i < statusFiles.length; i++) {
                // The suffix test is case-sensitive, so a name ending in ".JPG" is not listed.
                if (statusFiles[i].getName().endsWith(".jpg")) {
                    filelistpath.add(statusFiles[i].getPath());

                    if (filelistpath.size() != 0) {
                        galleryGridView.setVisibility(View.VISIBLE);
                        emptyinsideimg.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            galleryGridView.setVisibility(View.GONE);
            emptyinsideimg.setVisibility(View.VISIBLE);
        }


        // Closes this screen and opens Main2Activity in its place.
        navigateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moving = new Intent(image.this, Main2Activity.class);
                finish();
                startActivity(moving);
            }
        });


        view_check1 = false;

        // The adapter gets filelistpath itself, not a copy, so later removals from it reach the
        // grid.
        imagemyAppAdapter = new imageWords_category(image.this, filelistpath);
        galleryGridView.setAdapter(imagemyAppAdapter);

    }

    @Override
    public void onBackPressed() {

        // In selection mode back only leaves it: the new adapter hides the checkboxes and brings a
        // fresh, empty msparsBooleanArry.
        if (view_check1 == true) {
            view_check1 = false;
            imagemyAppAdapter = new imageWords_category(image.this, filelistpath);
            galleryGridView.setAdapter(imagemyAppAdapter);
        } else {

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                // The listener closes the screen when the ad is dismissed, so the user returns to
                // the previous screen only after the ad.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            } else {
                finish();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.docment_menu, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            // One menu action does two jobs: with nothing checked it switches the grid into
            // selection mode, and once items are checked it asks for confirmation and deletes
            // them.
            case R.id.action_settings2: {

                checkedlist1.clear();
                // getselecteditem builds a new list of the checked paths in grid order.
                checkedlist1 = imagemyAppAdapter.getselecteditem();

                if (checkedlist1.size() > 0) {
                    {

                        final Dialog deletedia = new Dialog(image.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

                        deletedia.setContentView(R.layout.delete);
                        final Button nodelete = deletedia.findViewById(R.id.delete);
                        final Button yesdelete = deletedia.findViewById(R.id.delete1);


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

                                // A file that Utils.deleted reports as not deleted is skipped by
                                // continue, so its path stays in the grid.
                                for (int s = 0; s < checkedlist1.size(); s++) {

                                    String myDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images";
                                    File mydir = new File(myDir);
                                    File delfile = new File(checkedlist1.get(s));
                                    mydir.mkdirs();
                                    if (!Utils.deleted(delfile)) continue;

                                    // remove(Object) drops the path by value; once the list is
                                    // empty the adapter is rebuilt and the empty message replaces
                                    // the grid.
                                    filelistpath.remove(checkedlist1.get(s));
                                    if (filelistpath.size() == 0) {

                                        imagemyAppAdapter = new imageWords_category(image.this, filelistpath);
                                        galleryGridView.setAdapter(imagemyAppAdapter);
                                        visible1();
                                    }
                                }

                                // After the loop the grid leaves selection mode and every check is
                                // cleared, whether or not each delete succeeded.
                                view_check1 = false;
                                imagemyAppAdapter.notifyDataSetChanged();
                                checkedlist1.clear();
                                msparsBooleanArry.clear();
                                deletedia.dismiss();

                            }
                        });

                    }


                } else {
                    view_check1 = true;
                    imagemyAppAdapter.notifyDataSetChanged();

                }
            }
            break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Hides the grid and shows the empty-folder message.
     */
    private void visible1() {
        galleryGridView.setVisibility(View.GONE);
        emptyinsideimg.setVisibility(View.VISIBLE);
    }


    /**
     * Grid adapter over the shared path list; its rows, listeners and checkboxes all read and
     * write the activity's mode flag and msparsBooleanArry.
     */
    private class imageWords_category extends BaseAdapter {
        ArrayList<String> filepath = new ArrayList<>();
        Context c;

        /**
         * Replacing msparsBooleanArry here is what makes every adapter rebuild clear the
         * selection.
         */
        public imageWords_category(Context context, ArrayList<String> status_lists) {

            this.filepath = status_lists;
            this.c = context;
            msparsBooleanArry = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return filepath.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the path; code that needs the path reads filepath
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, so each row's listeners close over its own
            // position and its own checkbox.
            convertView = layoutInflater.inflate(R.layout.listview, null);
            ImageView itemImage;
            final CheckBox check;

            itemImage = convertView.findViewById(R.id.image);
            check = convertView.findViewById(R.id.selectitem);

            // Checkboxes appear only in selection mode.
            if (view_check1 == false) {
                check.setVisibility(View.GONE);
            } else {
                check.setVisibility(View.VISIBLE);
                check.setBackgroundColor(Color.parseColor("#cbff75"));
            }

            // Completes a long press: the pressed position is stored as checked on the redraw that
            // the long press triggered, then the marker returns to -1.
            if (long_press_select == position) {
                msparsBooleanArry.put(long_press_select, true);
                long_press_select = -1;
                System.out.println("=======----long_press_select : " + long_press_select);
            }


            // The tag carries the position, which the change listener reads back to know which
            // entry to update.
            check.setTag(position);

            // The saved state is applied before the listener is attached, so restoring it does not
            // write back through the listener.
            check.setChecked(msparsBooleanArry.get(position));
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    msparsBooleanArry.put((Integer) buttonView.getTag(), isChecked);

                }
            });


            if (!TextUtils.isEmpty(filepath.get(position))) {
                // A half-size thumbnail shows first while the full image loads, and Glide caches
                // both the source and the resized result on disk.
                Glide.with(image.this.getApplicationContext()).load(filepath.get(position)).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(itemImage);

            }

            // A long press toggles the mode: entering records the position so it shows checked
            // after the refresh, and leaving clears every check.
            itemImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (view_check1 == false) {
                        long_press_select = position;
                        view_check1 = true;
                    } else {

                        long_press_select = -1;
                        msparsBooleanArry.clear();
                        view_check1 = false;
                    }
                    imagemyAppAdapter.notifyDataSetChanged();
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
            });


            itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // In selection mode a tap flips this position's check; setChecked also fires
                    // the change listener, which stores the same value again.
                    if (view_check1 == true) {

                        if (msparsBooleanArry.get(position)) {
                            msparsBooleanArry.put(position, false);
                            check.setTag(position);

                            check.setChecked(msparsBooleanArry.get(position));


                        } else {
                            msparsBooleanArry.put(position, true);
                            check.setTag(position);

                            check.setChecked(msparsBooleanArry.get(position));
                        }

                    } else {

                        view_check1 = false;

                        // Outside selection mode a tap opens the pager at this position with the
                        // whole path list, records "Images" under "Subtitle" in preferences, and
                        // closes the grid.
                        Intent intent = new Intent(getApplicationContext(), viewpager.class);
                        intent.putExtra("position", position);
                        intent.putExtra("image", filepath);
                        intent.putExtra("view", 0);
                        intent.putExtra("photos", 2);
                        prefs.putString(image.this, "Subtitle", "Images");
                        System.out.println("image==1" + position);
                        startActivity(intent);
                        finish();
                    }
                }
            });

            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty, even with zero paths; the empty message is shown by
            // onCreate and visible1 instead.
            return false;
        }

        /**
         * Walks positions 0 to size - 1 and keeps each path whose position is checked; with [a, b,
         * c] and checks at 0 and 2 it returns [a, c].
         */
        public ArrayList<String> getselecteditem() {
            ArrayList<String> data_List = new ArrayList<String>();

            for (int d = 0; d < filepath.size(); d++) {
                if (msparsBooleanArry.get(d))
                    data_List.add(filepath.get(d));
            }
            return data_List;
        }

    }

    @Override
    protected void onResume() {

        ads_lay = findViewById(R.id.ads_lay);
        frontscreen.load_addFromMain(image.this, ads_lay);

        // Refreshing on resume redraws the rows with the current mode and checks.
        imagemyAppAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
