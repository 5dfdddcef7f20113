/*
 * Lists the non-empty .mp4 files found in one fixed folder under external storage as a thumbnail
 * grid, newest first, and lets the user open, multi-select or delete them. The activity and its
 * inner adapter share three pieces of state: the path list vidoespath, the selection-mode flag
 * view_check2 and the per-position check flags in msparsBooleanArry. A long press or the delete
 * menu item switches selection mode on. In that mode a tap toggles a check, and the delete item
 * asks for confirmation before removing the checked files. Outside selection mode a tap hands the
 * whole list and the tapped position to viewpager and closes this screen.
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
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class vidoes extends AppCompatActivity {

    GridView vidoesGridView;
    TextView emptyvideo;
    RelativeLayout vre1;
    LinearLayout ads_lay;
    /**
     * Paths are kept in display order. The adapter, getselecteditem and the delete handler all
     * index into this list by grid position.
     */
    ArrayList<String> vidoespath = new ArrayList<>();
    Myvadapter vmyadapter;
    static int call_layout2 = 0;
    SharedPreference sp = new SharedPreference();
    int view2;
    /**
     * Check flags are keyed by grid position, not by path. Each new Myvadapter replaces this with
     * an empty array, which is how every check is dropped when selection mode is left.
     */
    public SparseBooleanArray msparsBooleanArry;
    ImageView delete;
    VideoView video;

    InterstitialAd interstitialAd;
    AdRequest adRequest1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vidoes);
        // Installs a VM policy built with no detections, replacing whatever StrictMode VM checks
        // were in force before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Toolbar toolbar = findViewById(R.id.toolbar11);
        setSupportActionBar(toolbar);
        vidoesGridView = findViewById(R.id.galleryGridView);
        emptyvideo = findViewById(R.id.emptytxt);
        vre1 = findViewById(R.id.vre1);
        ads_lay = findViewById(R.id.ads_lay);
        delete = findViewById(R.id.dele);
        interstitialAd = new InterstitialAd(this);
        adRequest1=new AdRequest.Builder().build();
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(adRequest1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#dff29410"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setTitle("WhatsApp Videos");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Screen width is converted to dp by dividing by densityDpi/160. For example, 480 px at
        // 240 dpi gives 480 / 1.5 = 320 dp.
        int iDisplayWidth = getResources().getDisplayMetrics().widthPixels;
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = iDisplayWidth / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        // Only on screens narrower than 360 dp is the column width recomputed, as half of (width −
        // 17) dp. For 320 dp that is 151.5 dp, and Function.convertDpToPixel gives the pixel value
        // that is rounded for setColumnWidth. Wider screens keep the layout's own width.
        if (dp < 360) {
            dp = (dp - 17) / 2;
            float px = Function.convertDpToPixel(dp, getApplicationContext());
            vidoesGridView.setColumnWidth(Math.round(px));
        }

        String file_name = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/WhatsApp"+"/Media/WhatsApp Video";
        File file = new File(file_name);
        // listFiles returns null when the folder is missing or cannot be read. The empty array
        // stands in so the sort and the loop simply do nothing.
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            listFiles = new File[0];
        }

        // newest first
        Arrays.sort(listFiles,
                new Comparator<File>() {
                    public int compare(File object1, File object2) {
                        return Long.compare(object2.lastModified(), object1.lastModified());
                    }
                });
        if (listFiles.length > 0) {
            vidoespath.clear();
            for (int i = 0; i < listFiles.length; i++) {
                // A file is kept only if its name ends in ".mp4" and its length is nonzero, so
                // zero-byte files never reach the grid.
                if (listFiles[i].getName().endsWith(".mp4")) {

                    if(listFiles[i].length()!=0)
                    {
                        vidoespath.add(listFiles[i].getPath());
                    }
                }

                // Visibility is recomputed on every pass, so the last iteration decides it. When
                // the folder has no entries at all, neither branch runs and the layout's own
                // visibility stays.
                if (vidoespath.size() != 0) {
                    vidoesGridView.setVisibility(View.VISIBLE);
                    emptyvideo.setVisibility(View.GONE);
                } else {
                    vidoesGridView.setVisibility(View.GONE);
                    emptyvideo.setVisibility(View.VISIBLE);
                }
            }
        }
        vre1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen closes before sentvidoes opens, so going back from there does not
                // return here.
                finish();
                Intent moving = new Intent(vidoes.this, sentvidoes.class);
                startActivity(moving);
            }
        });

        view_check2 = false;
        // The adapter is created only after vidoespath is filled. Its constructor also resets the
        // selection flags.
        vmyadapter = new Myvadapter(getApplicationContext(), vidoespath);
        vidoesGridView.setAdapter(vmyadapter);
    }

    /**
     * Selection mode flag. getView reads it to show the checkboxes, a tap reads it to choose
     * between toggling and opening, and onBackPressed reads it to decide whether to leave the mode
     * or the screen.
     */
    boolean view_check2 = false;
    ArrayList<String> checkedlist1 = new ArrayList<>();
    // position selected by a long press, applied on the next redraw
    int long_press_select = -1;
    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves the mode. The fresh adapter brings an empty flag
        // array, so all checks are cleared and no ad is shown.
        if (view_check2) {
            view_check2 = false;
            vmyadapter = new Myvadapter(getApplicationContext(), vidoespath);
            vidoesGridView.setAdapter(vmyadapter);
        } else if(interstitialAd.isLoaded())
    {
        interstitialAd.show();
        // finish waits until the interstitial is closed. If no ad has loaded yet, the screen
        // finishes at once.
        interstitialAd.setAdListener(new AdListener()
        {
            public void onAdClosed()
            {
                finish();
            }
        });
    }
        else {
            finish();
        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.docment_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings2) {
            // The old list is emptied and then replaced by the new list that getselecteditem
            // builds from the current flags.
            checkedlist1.clear();
            checkedlist1 = vmyadapter.getselecteditem();
            if (checkedlist1.size() > 0) {

                final Dialog deletedia = new Dialog(vidoes.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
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
                        // Each checked path is attempted in turn. When Utils.deleted returns false
                        // the path is skipped, so it stays in vidoespath and in the grid.
                        for (int i = 0; i < checkedlist1.size(); i++) {
                            String pathname = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/WhatsApp"+"/Media/WhatsApp Video";
                            File file = new File(pathname);
                            File f = new File(checkedlist1.get(i));

                            // mkdirs recreates the fixed folder on each pass if it is missing. It
                            // does not affect which files are deleted.
                            file.mkdirs();
                            if (!Utils.deleted(f)) continue;
                            vidoespath.remove(checkedlist1.get(i));
                        }
                        view_check2 = false;
                        checkedlist1.clear();
                        vmyadapter.notifyDataSetChanged();
                        // Flags are cleared after the removals because the positions they were
                        // keyed by now point at different paths.
                        msparsBooleanArry.clear();
                        // Once every video is gone, the empty-text view replaces the grid.
                        if(vidoespath.size()==0){
                            System.out.println("=======-----vidoespath.size() : "+vidoespath.size());
                            view_check2 = false;
                            checkedlist1.clear();
                            visible1();
                        }
                        deletedia.dismiss();

                    }
                });
            } else {
                // If nothing is checked, the delete item only switches selection mode on so the
                // user can pick files.
                view_check2 = true;
                vmyadapter.notifyDataSetChanged();
            }
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    private void visible1() {

        vidoesGridView.setVisibility(View.GONE);
        emptyvideo.setVisibility(View.VISIBLE);

    }
    @Override
    protected void onResume() {
        // The ad container is looked up again and passed to frontscreen.load_addFromMain on every
        // resume, before super.onResume runs.
        ads_lay = findViewById(R.id.ads_lay);
        frontscreen.load_addFromMain(this, ads_lay);

        super.onResume();
    }

    private class Myvadapter extends BaseAdapter {


        Context context;

        /**
         * The list argument is not stored. getCount, getView and getselecteditem read the
         * activity's vidoespath directly, so removals there appear after notifyDataSetChanged.
         */
        public Myvadapter(Context context, ArrayList<String> vidoespath) {

            this.context = context;

            msparsBooleanArry = new SparseBooleanArray();

        }

        @Override
        public int getCount() {
            return vidoespath.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater;
            layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and the recycled view is ignored, so no listener
            // or check state carries over from an earlier row.
            view = layoutInflater.inflate(R.layout.listview, null);
            ImageView image = view.findViewById(R.id.image);
            final CheckBox check = view.findViewById(R.id.selectitem);
            System.out.println("=======-----view_check2 : "+view_check2);
            if (view_check2) {

                check.setVisibility(View.VISIBLE);
                check.setBackgroundColor(Color.parseColor("#cbff75"));

            } else {
                check.setVisibility(View.GONE);
            }

            // A pending long-press position is turned into a check the first time that row is
            // drawn, then reset to −1 so it applies only once.
            if (long_press_select == i) {
                msparsBooleanArry.put(long_press_select, true);
                long_press_select = -1;
                System.out.println("=======----long_press_select : "+long_press_select);


            }
            check.setTag(i);
            // The check state is restored before the listener is attached, so restoring it does
            // not write back into the flags.
            check.setChecked(msparsBooleanArry.get(i));

            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The tag holds the row position, so each checkbox writes to its own slot in
                    // the flags.
                    msparsBooleanArry.put((Integer) buttonView.getTag(), isChecked);
                }
            });


            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // A long press toggles selection mode. Entering it marks the pressed row as
                    // pending; leaving it clears every flag.
                    if (view_check2 == false) {
                        long_press_select = i;
                        view_check2 = true;

                    } else {
                        long_press_select = -1;
                        msparsBooleanArry.clear();
                        view_check2 = false;

                    }
                    vmyadapter.notifyDataSetChanged();

                    return true;

                }
            });
            // Glide decodes a bitmap from the video file at this path to use as the thumbnail.
            Glide.with(getApplicationContext()).load(vidoespath.get(i)).asBitmap().into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view_check2) {

                        // In selection mode a tap flips the flag for this position and mirrors it
                        // on the checkbox, which also fires the checkbox listener with the same
                        // value.
                        if (msparsBooleanArry.get(i) == true) {
                            msparsBooleanArry.put(i, false);
                            check.setTag(i);
                            check.setChecked(msparsBooleanArry.get(i));
                        } else {
                            msparsBooleanArry.put(i, true);
                            check.setTag(i);
                            check.setChecked(msparsBooleanArry.get(i));
                        }
                    } else {
                        view_check2 = false;
                        // Opens viewpager with the tapped position, the full path list and the
                        // fixed extras "a1", "view" and "Gif", and stores "Videos" under
                        // "Subtitle" first. This screen then finishes.
                        Intent intent = new Intent(getApplicationContext(), viewpager.class);
                        intent.putExtra("position", i);
                        intent.putExtra("vidoes",vidoespath);
                        intent.putExtra("a1",1);
                        intent.putExtra("view",1);
                        sp.putString(vidoes.this,"Subtitle","Videos");
                        intent.putExtra("Gif", 2);
                        startActivity(intent);
                        finish();
                    }
                }
            });
            return view;

        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;

        }



        @Override
        public boolean isEmpty() {
            // Reports non-empty even when there are no paths. The empty text is toggled by hand in
            // onCreate and visible1 instead.
            return false;
        }

        /**
         * Collects paths by walking positions 0..size−1 and keeping those flagged true. For
         * example, with three paths and flags set at 0 and 2, the result is [path0, path2].
         */
        public ArrayList<String> getselecteditem() {
            ArrayList<String> mTempArry = new ArrayList<String>();
            for (int i = 0; i < vidoespath.size(); i++) {
                if (msparsBooleanArry.get(i)) {
                    mTempArry.add(vidoespath.get(i));
                }
            }
            return mTempArry;
        }
    }


}
