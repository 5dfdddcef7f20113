/*
 * Lists the non-empty, readable .mp4 files of a fixed sent-video folder on external storage,
 * newest first, and shows them as thumbnails in a grid through the inner adapter. The grid has two
 * modes, held in the shared flag view_check2. In browse mode a tap opens the video in the pager
 * screen. In selection mode checkboxes appear, and their states live in msparsBooleanArry, keyed
 * by grid position. The delete menu item enters selection mode when nothing is checked; otherwise
 * it asks for confirmation and removes the checked files from disk and from vidoespath.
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
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class sentvidoes extends AppCompatActivity {
    GridView vidoesGridView;
    /**
     * The same list object is handed to every adapter and to the pager, so removing a path here
     * also removes it from the adapter's filepath.
     */
    ArrayList<String> vidoespath = new ArrayList<>();
    Myvadapter vmyadapter;
    /**
     * Maps grid position to checked state, and each new adapter replaces it with an empty array,
     * so building an adapter also clears the selection.
     */
    public SparseBooleanArray msparsBooleanArry;
    TextView emptyvideo;
    VideoView video;
    AdRequest adRequest1;
    LinearLayout ads_lay;
    InterstitialAd interstitialAd;
    ImageView delete;
    int view2;
    /**
     * True while the grid is in selection mode; getView reads it for checkbox visibility and the
     * click handlers read it to choose between toggling and opening.
     */
    boolean view_check2 = false;
    ArrayList<String> checkedlist1 = new ArrayList<>();
    SharedPreference sp = new SharedPreference();
    /**
     * Position to pre-check on the next redraw after a long press, or -1 when there is none.
     */
    int long_press_select = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentvidoes);
        // Installs a VM policy built with no detections enabled, replacing any policy set earlier
        // in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Toolbar toolbar = findViewById(R.id.toolbar11);
        setSupportActionBar(toolbar);
        vidoes.call_layout2 =1;

        vidoesGridView= findViewById(R.id.galleryGridView);
        emptyvideo= findViewById(R.id.emptytxt);
        ads_lay = findViewById(R.id.ads_lay);
        delete=findViewById(R.id.dele);
        interstitialAd=new InterstitialAd(this);
        adRequest1=new AdRequest.Builder().build();
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(adRequest1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        ColorDrawable colorDrawable
                = new ColorDrawable                (Color.parseColor("#dff29410"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setTitle("Sent Videos");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });
        int iDisplayWidth = getResources().getDisplayMetrics().widthPixels ;


        Resources resources = getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Converts the width to dp by dividing the pixels by densityDpi/160; for example, 720 px
        // at 320 dpi gives 360 dp, which is not narrow.
        float dp = iDisplayWidth / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);

        // On narrow screens fit two columns
        if(dp < 360)
        {
            // Subtracts 17 dp and halves the rest, so 480 px at 240 dpi gives 320 dp, then 151.5
            // dp per column, which is converted to pixels and rounded.
            dp = (dp - 17) / 2;
            float px = Function.convertDpToPixel(dp,getApplicationContext());
            vidoesGridView.setColumnWidth(Math.round(px));
        }
        String file_name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Video/sent";
        File f11 = new File(file_name);
        File[] list = f11.listFiles();
        // listFiles returns null when the folder is missing or can't be read, and the empty array
        // keeps the sort and loop working.
        if (list == null) {
            list = new File[0];
        }
        // Newest first
        Arrays.sort( list, new Comparator<File>(){
            public int compare(File object1, File object2){
                // The arguments are swapped so that larger timestamps sort first: a file modified
                // at 2000 comes before one at 1000, and Long.compare avoids the overflow a
                // subtraction could cause.
                return Long.compare( object2.lastModified(), object1.lastModified());
            }});
        // With no files, vidoespath stays empty and neither view's visibility is changed here, so
        // both keep their layout settings.
        if(list.length > 0) {
            vidoespath.clear();
            for (int i = 0; i < list.length; i++) {
                // The extension test is case-sensitive, so a name ending in ".MP4" is skipped, as
                // are zero-length and unreadable files.
                if (list[i].getName().endsWith(".mp4") && list[i].length() != 0 && list[i].canRead()) {
                    vidoespath.add(list[i].getPath());
                }
                // This runs after every file, so the visibility left at the end reflects whether
                // any file qualified.
                if (vidoespath.size() != 0) {
                    vidoesGridView.setVisibility(View.VISIBLE);
                    emptyvideo.setVisibility(View.GONE);
                } else {
                    vidoesGridView.setVisibility(View.GONE);
                    emptyvideo.setVisibility(View.VISIBLE);
                }
            }
        }
        view_check2 = false;
        // The adapter shares vidoespath and starts with an empty selection.
        vmyadapter = new Myvadapter(getApplicationContext(), vidoespath);
        vidoesGridView.setAdapter(vmyadapter);
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves that mode: a new adapter hides the checkboxes and
        // drops all checks.
        if(view_check2){
            view_check2 = false;
            vmyadapter = new Myvadapter(getApplicationContext(),vidoespath);
            vidoesGridView.setAdapter(vmyadapter);
        }else {
            // Otherwise this screen finishes and the videos screen is started explicitly.
            Intent moving = new Intent(this, vidoes.class);
            finish();
            startActivity(moving);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.docment_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings2) {
            checkedlist1.clear();
            // Replaces the list with a fresh one holding the checked paths, in grid order.
            checkedlist1=vmyadapter.getselecteditem();
            if(checkedlist1.size()>0) {
                final Dialog deletedia = new Dialog(sentvidoes.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                deletedia.setContentView(R.layout.delete);

                // Going by the listeners, the button with id delete cancels and delete1 confirms.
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
                        // Each checked file is deleted and, once gone, its path is removed from
                        // the shared list. Once the list is empty, a fresh adapter and the empty
                        // text take over.
                        for (int j = 0; j < checkedlist1.size(); j++) {
                            String file_name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Video/sent";
                            File folder = new File(file_name);
                            File file = new File(checkedlist1.get(j));
                            folder.mkdirs();

                            // When Utils.deleted returns false, the path stays in vidoespath and
                            // in the grid.
                            if (!Utils.deleted(file)) continue;

                            // remove(Object) drops the first equal path; paths from one folder
                            // listing are distinct, so exactly one entry goes.
                            vidoespath.remove(checkedlist1.get(j));
                            if(vidoespath.size() == 0){
                                vmyadapter = new Myvadapter(getApplicationContext(),vidoespath);
                                vidoesGridView.setAdapter(vmyadapter);
                                visible1();
                            }
                        }
                        // Checks are cleared because positions shift after removals, and old
                        // indices would otherwise point at different videos.
                        view_check2=false;
                        vmyadapter.notifyDataSetChanged();
                        checkedlist1.clear();
                        msparsBooleanArry.clear();
                        deletedia.dismiss();
                    }
                });
            }else {

                // With nothing checked, this press only shows the checkboxes; pressing again after
                // checking opens the confirmation.
                view_check2=true;
                vmyadapter.notifyDataSetChanged();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void visible1() {
        vidoesGridView.setVisibility(View.GONE);
        emptyvideo.setVisibility(View.VISIBLE);
    }
    /**
     * Builds one grid cell per path in filepath, keeping checkbox state in the activity's
     * msparsBooleanArry and switching modes through view_check2.
     */
    private class Myvadapter extends BaseAdapter
    {
        ArrayList<String> filepath=new ArrayList<>();
        Context context;
        public Myvadapter(Context uploadFile, ArrayList<String> vidoespath){
            filepath=vidoespath;
            context=uploadFile;
            msparsBooleanArry = new SparseBooleanArray();
        }
        @Override
        public boolean isEmpty() {
            // Reports non-empty even with zero paths, so the activity toggles emptyvideo itself.
            return false;
        }
        @Override
        public int getCount() {
            return filepath.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the path.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getViewTypeCount() {
            return 1;
        }
        @Override
        public int getItemViewType(int position) {
            return 0;
        }
        @Override
        public View getView(final int i, View view, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.listview, null);
            final ImageView image = v.findViewById(R.id.image);
            final CheckBox check = v.findViewById(R.id.selectitem);
            if(view_check2 == false) {
                check.setVisibility(View.GONE);
            }
            else {
                check.setVisibility(View.VISIBLE);
                check.setBackgroundColor(Color.parseColor("#cbff75"));

            }
            // Checks the long-pressed cell during the redraw, then resets the marker so it applies
            // only once.
            if(long_press_select == i) {
                msparsBooleanArry.put(long_press_select, true);
                long_press_select =-1;
                System.out.println("=======----long_press_select : "+long_press_select);
            }
            // The tag carries the position to the listener, and the state is restored before the
            // listener is attached, so restoring it writes nothing back.
            check.setTag(i);
            check.setChecked(msparsBooleanArry.get(i));
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    msparsBooleanArry.put((Integer)buttonView.getTag(), isChecked);

                }
            });
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press toggles the mode: entering it checks the pressed cell, and
                    // leaving it clears every check.
                    if(view_check2 == false){
                        long_press_select = i;
                        view_check2=true;
                    }else {
                        long_press_select = -1;
                        msparsBooleanArry.clear();
                        view_check2 = false;
                    }
                    vmyadapter.notifyDataSetChanged();
                    return true;
                }
            });
            // Glide decodes a frame from the video path as a bitmap for the thumbnail.
            Glide.with(getApplicationContext())
                    .load(filepath.get(i))
                    .asBitmap()
                    .into(image);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(view_check2 == true) {
                        // Flips the stored state and mirrors it on the checkbox, whose listener
                        // then writes the same value back.
                        if(msparsBooleanArry.get(i)) {
                            msparsBooleanArry.put(i, false);
                            check.setTag(i);
                            check.setChecked(msparsBooleanArry.get(i));
                        } else {
                            msparsBooleanArry.put(i, true);
                            check.setTag(i);
                            check.setChecked(msparsBooleanArry.get(i));
                        }
                    }
                    else {
                        view_check2 = false;
                        // In browse mode this opens the pager at the tapped position with the
                        // whole path list and fixed integer extras, saves the screen subtitle, and
                        // finishes this screen.
                        Intent intent = new Intent(getApplicationContext(), viewpager.class);
                        intent.putExtra("position", i);
                        intent.putExtra("vidoes", filepath);
                        intent.putExtra("a1", 1);
                        intent.putExtra("view", 1);
                        intent.putExtra("Gif", 3);
                        sp.putString(sentvidoes.this,"Subtitle","Sent Videos");
                        startActivity(intent);
                        finish();
                    }
                }
            });

            return v;
        }
        /**
         * Collects the paths at checked positions; with positions 0 and 2 of three checked, the
         * result is [path0, path2].
         */
        public ArrayList<String> getselecteditem(){
            ArrayList<String> mTempArry = new ArrayList<String>();
            for(int i=0; i< filepath.size(); i++) {
                if (msparsBooleanArry.get(i)) {

                    mTempArry.add(filepath.get(i));
                }
            }
            return mTempArry;
        }

    }
    @Override
    protected void onResume() {
        // On each resume, finds the ad container again and hands it to
        // frontscreen.load_addFromMain before super.onResume runs.
        ads_lay = findViewById(R.id.ads_lay);
        frontscreen.load_addFromMain(this,ads_lay);
        super.onResume();
    }
}
