/*
 * Shows the .jpg files from the WhatsApp "sent" images folder on external storage as a grid,
 * newest first, and lets the user select some and delete them. onCreate lists and sorts the folder
 * into filelistpath and builds the inner adapter over that same list. The adapter reads the shared
 * view_check1 flag to decide whether checkboxes show and what a tap does, and records checks in
 * msparsBooleanArry by position. The menu item either turns on selection mode or, when something
 * is checked, confirms and deletes through getselecteditem. Building a new adapter always resets
 * the selection, which is how back and delete leave selection mode.
 */
package brinoria.status.save.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Main2Activity extends AppCompatActivity {

    GridView galleryGridView;
    /**
     * Paths of matching images, newest first; the adapter keeps a reference to this same list, so
     * removing a path here also removes it from the grid.
     */
    ArrayList<String> filelistpath=new ArrayList<>();
    TextView emptyinsideimg;
    SharedPreference sp=new SharedPreference();
    LinearLayout ads_lay;
    InterstitialAd interstitialAd;
    AdRequest adRequest1;
    imageWords_category imagemyAppAdapter;
    /**
     * Checked state keyed by grid position; each adapter constructor replaces it with a fresh
     * array, so rebuilding the adapter clears every check.
     */
    public SparseBooleanArray msparsBooleanArry;
    /**
     * True while selection mode is on: checkboxes show, and a tap toggles a check instead of
     * opening the viewer.
     */
    boolean view_check1= false;
    ArrayList<String> checkedlist1=new ArrayList<>();
    ImageView delete;
    /**
     * Position whose long press started selection mode, or -1; the next getView for that position
     * consumes it.
     */
    int long_press_select=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Sets a VM policy built with no detections, so StrictMode VM checks are off for the
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Toolbar toolbar = findViewById(R.id.toolbar11);
        setSupportActionBar(toolbar);

        image.call_layout1=1;

        interstitialAd=new InterstitialAd(this);
        adRequest1=new AdRequest.Builder().build();
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(adRequest1);


        galleryGridView = findViewById(R.id.galleryGridView1);
        emptyinsideimg=findViewById(R.id.emptysideimage);
        ads_lay= findViewById(R.id.ads_lay);
        delete= findViewById(R.id.dele);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#dff29410"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setTitle("Sent Images");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        int gridViewWidth = getResources().getDisplayMetrics().widthPixels;
        // Ratio of screen density to the 160 dpi baseline; for example, 1080 px at 480 dpi gives
        // 3.0 and 360 dp, which keeps the layout's column width.
        float density1=getApplicationContext().getResources().getDisplayMetrics().densityDpi/(float) DisplayMetrics.DENSITY_DEFAULT;
        float dp=gridViewWidth/density1;
        // On narrow screens fit two columns with a small margin
        if(dp<360){
            // Example: 600 px at ratio 2.0 is 300 dp, so (300 - 17) / 2 = 141.5 dp, which converts
            // back to about 283 px per column.
            dp=(dp - 17 ) /2;
            float px=Function.convertDpToPixel(dp,getApplicationContext());
            galleryGridView.setColumnWidth(Math.round(px));
        }
        String file_name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images/sent";
        File file = new File(file_name);



        File[] fileList = file.listFiles();
        // listFiles() returns null when the folder is missing or unreadable
        if (fileList == null) {
            fileList = new File[0];
        }
        // Newest first by lastModified; Long.compare avoids the overflow that subtracting two long
        // timestamps could cause.
        Arrays.sort(fileList, new Comparator<File>(){
            public int compare(File object1, File object2) {
                return Long.compare(object2.lastModified(), object1.lastModified());
            }});
        // The grid is switched on only when a .jpg path is added; if files exist but none match,
        // neither view's visibility is changed here.
        if (fileList.length > 0) {
            filelistpath.clear();
            for (int i = 0; i < fileList.length; i++) {
                // The suffix check is case-sensitive, so names ending in ".JPG" or ".jpeg" are
                // left out.
                if (fileList[i].getName().endsWith(".jpg")) {
                    filelistpath.add(fileList[i].getPath());
                    if (filelistpath.size() != 0) {
                        galleryGridView.setVisibility(View.VISIBLE);
                        emptyinsideimg.setVisibility(View.GONE);
                    }
                }
            }
        }
        else
        {
            galleryGridView.setVisibility(View.GONE);
            emptyinsideimg.setVisibility(View.VISIBLE);

        }


                view_check1 = false;
                // The adapter shares filelistpath, and constructing it resets msparsBooleanArry.
                imagemyAppAdapter = new imageWords_category(Main2Activity.this, filelistpath);
                galleryGridView.setAdapter(imagemyAppAdapter);


    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode by rebuilding the adapter, which drops all checks; only
        // outside selection mode does it finish and start the image activity.
        if(view_check1){
            view_check1=false;

            imagemyAppAdapter = new imageWords_category(Main2Activity.this, filelistpath);
            galleryGridView.setAdapter(imagemyAppAdapter);
        } else {
            Intent moving=new Intent(this,image.class);
         finish();
            startActivity(moving);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.docment_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The same menu item does two things: with nothing checked it only turns on selection
        // mode, and with checks it opens the delete confirmation.
        if (id == R.id.action_settings2) {
            checkedlist1.clear();
            // getselecteditem returns a new list, so the clear above only empties the previous
            // list object.
            checkedlist1=imagemyAppAdapter.getselecteditem();
            if(checkedlist1.size() > 0) {
                final Dialog deletedia = new Dialog(Main2Activity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                deletedia.setContentView(R.layout.delete);
                Button nodelete = deletedia.findViewById(R.id.delete);
                Button yesdelete = deletedia.findViewById(R.id.delete1);
                deletedia.show();
                nodelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletedia.dismiss();


                    }
                });
                yesdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each checked path is deleted and removed from the shared list; a path
                        // whose deletion fails stays listed, and an emptied list swaps in a fresh
                        // adapter and the empty view.
                        for (int s = 0; s < checkedlist1.size(); s++) {
                            String pathname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images/sent";
                            File f = new File(pathname);
                            File f1 = new File(checkedlist1.get(s));
                            f.mkdirs();
                            if (!Utils.deleted(f1)) continue;
                            filelistpath.remove(checkedlist1.get(s));
                            if (filelistpath.size() == 0) {
                                imagemyAppAdapter = new imageWords_category(Main2Activity.this, filelistpath);
                                galleryGridView.setAdapter(imagemyAppAdapter);
                                visible1();
                            }
                        }
                        view_check1=false;
                        imagemyAppAdapter.notifyDataSetChanged();
                        checkedlist1.clear();
                        // Checks are keyed by position and removals shift positions, so leftover
                        // entries would mark other images; clearing also covers the fresh array
                        // made at 203.
                        msparsBooleanArry.clear();
                        deletedia.dismiss();
                    }
                });

            }else {
                view_check1=true;
                imagemyAppAdapter.notifyDataSetChanged();
            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    private void visible1() {
        galleryGridView.setVisibility(View.GONE);
        emptyinsideimg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        ads_lay= findViewById(R.id.ads_lay);
        frontscreen.load_addFromMain(this,ads_lay);
        // The adapter is always built in onCreate, which runs before onResume, so it is never null
        // here.
        imagemyAppAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Grid adapter over the path list; each getView inflates a new row and does not reuse the
     * recycled view.
     */
    private class imageWords_category extends BaseAdapter {
        Context context;
        ArrayList<String> filepath = new ArrayList<>();


        public imageWords_category(Context c, ArrayList<String> image) {

            filepath = image;
            context = c;

            // Replaces the activity's shared selection array, so every new adapter starts with
            // nothing checked.
            msparsBooleanArry = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return filepath.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the path.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View rowView = inflater.inflate(R.layout.listview, null);
            final ImageView image = rowView.findViewById(R.id.image);
            final CheckBox check=rowView.findViewById(R.id.selectitem);

            if(!view_check1) {
                check.setVisibility(View.GONE);
            }else{
                check.setVisibility(View.VISIBLE);
                check.setBackgroundColor(Color.parseColor("#cbff75"));
            }

            // The item that started selection mode by a long press starts checked
            if(long_press_select != i){

            }else{
               // The marker is reset to -1 so later redraws of this row do not check it again
               // after the user unchecks it.
               msparsBooleanArry.put(long_press_select,true);
               long_press_select=-1;
                System.out.println("=======----long_press_select : "+long_press_select);
            }



            // The tag carries the position so the listener writes the right key; the listener is
            // attached after setChecked, so restoring the saved state does not fire it.
            check.setTag(i);
            check.setChecked(msparsBooleanArry.get(i));
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    msparsBooleanArry.put((Integer) buttonView.getTag(), isChecked);

                }
            });

            // Rows with an empty path get no image load; Glide loads a half-size thumbnail first
            // and caches both the source and the resized result on disk.
            if (!TextUtils.isEmpty(filepath.get(i))) {
                Glide.with(getApplicationContext())
                        .load(filepath.get(i))
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(image);
            }

          image.setOnLongClickListener(new View.OnLongClickListener() {
              @Override
              public boolean onLongClick(View v) {

                  // A long press toggles selection mode: entering records this position to be
                  // pre-checked, and leaving clears all checks; either way the grid is redrawn.
                  if(!view_check1){
                      long_press_select=i;
                      view_check1=true;
                  }else{
                  long_press_select=-1;
                  msparsBooleanArry.clear();
                  view_check1=false;
                  }
                  imagemyAppAdapter.notifyDataSetChanged();
                  return true;
              }
          });
            image.setOnClickListener(new View.OnClickListener() {




                @Override
                public void onClick(View view) {
                    // In selection mode a tap flips this position's check and mirrors it on the
                    // checkbox, whose listener then stores the same value again.
                    if(view_check1){

                        if(msparsBooleanArry.get(i)){
                            msparsBooleanArry.put(i,false);

                            check.setTag(i);
                            check.setChecked(msparsBooleanArry.get(i));
                        }else {
                            msparsBooleanArry.put(i, true);
                            check.setTag(i);
                            check.setChecked(msparsBooleanArry.get(i));
                        }
                    }else {
                        view_check1 = false;
                        // Outside selection mode a tap opens the pager at this position with the
                        // whole path list and the view/photos flags, saves the "Sent Images"
                        // subtitle, then finishes this activity.
                        Intent i1 = new Intent(getApplicationContext(), viewpager.class);
                        i1.putExtra("position", i);
                        i1.putExtra("image", filepath);
                        i1.putExtra("view", 0);
                        i1.putExtra("photos", 3);
                        sp.putString(Main2Activity.this, "Subtitle", "Sent Images");
                        System.out.println("image==1" + i);
                        startActivity(i1);
                        finish();
                    }
                }
            });
            return rowView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }



        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty even when there are no paths.
            return false;
        }

        /**
         * Collects checked paths in grid order; only positions inside filepath are read, so stale
         * keys beyond the list's end are ignored.
         */
        public ArrayList<String> getselecteditem() {
            ArrayList<String> mTempArry = new ArrayList<String>();
            for (int i = 0; i < filepath.size(); i++) {
                if (msparsBooleanArry.get(i)) {
                    mTempArry.add(filepath.get(i));
                }
            }
            return mTempArry;
        }

    }
}
