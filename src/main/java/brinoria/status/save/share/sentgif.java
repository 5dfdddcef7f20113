/*
 * Lists the .mp4 files in the WhatsApp animated GIFs "sent" folder on external storage, newest
 * first, as a grid of thumbnails, and lets the user select and delete them or open one in a
 * viewer. onCreate scans the folder into the static path list. The inner adapter keeps a reference
 * to that same list, so after paths are removed, notifyDataSetChanged updates the grid. Selection
 * mode is the view_check3 flag. A long press, or a delete action with nothing selected, turns it
 * on, and the adapter then shows checkboxes whose states live in a SparseBooleanArray keyed by
 * grid position. Back leaves selection mode before it leaves the screen.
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class sentgif extends AppCompatActivity {
    /**
     * Static, so it outlives the activity. onCreate clears it before rescanning, and each adapter
     * is handed this same list object.
     */
    public static ArrayList<String> vidoespath = new ArrayList<>();
    /**
     * Maps grid position to checked state. Each Myadaptergif constructor creates a new one, so
     * replacing the adapter also drops the selection.
     */
    public SparseBooleanArray msparsBooleanArry;
    SharedPreference sp = new SharedPreference();
    GridView vidoesGridView;
    ImageView delete;
    /**
     * True while the grid is in selection mode: checkboxes are shown, and taps toggle selection
     * instead of opening the viewer.
     */
    boolean view_check3 = false;
    ArrayList<String> checkedlist1 = new ArrayList<>();
    VideoView video;
    TextView empty;
    LinearLayout ads_lay;
    Myadaptergif myadaptergif;
    Dialog d;
    /**
     * Position that a long press asked to preselect, or -1 for none. getView consumes it once,
     * when it draws that position.
     */
    int long_press_select = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentgif);
        Toolbar toolbar = findViewById(R.id.toolbar11);
        empty = findViewById(R.id.emptytxt);
        ads_lay = findViewById(R.id.ads_lay);
        delete = findViewById(R.id.dele);
        setSupportActionBar(toolbar);
        gif.call_layout4 = 1;
        vidoesGridView = findViewById(R.id.galleryGridView);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Installs a VmPolicy built with no detections or penalties, replacing whatever VM policy
        // the process had.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Built early and replaced further down. The delete listener reads the field at click
        // time, so it always uses whichever adapter is current.
        myadaptergif = new Myadaptergif(this, vidoespath);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#dff29410"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setTitle(" Sent GIF");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        int iDisplayWidth = getResources().getDisplayMetrics().widthPixels;
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Converts the screen width from pixels to dp by dividing by densityDpi/160. Example: 720
        // px at 320 dpi gives 720 / 2 = 360 dp.
        float dp = iDisplayWidth / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        // On screens under 360 dp, the column width becomes half of the width minus 17 dp.
        // Example: 320 dp gives (320 - 17) / 2 = 151.5 dp, which is converted back to pixels and
        // rounded.
        if (dp < 360) {
            dp = (dp - 17) / 2;
            float px = Function.convertDpToPixel(dp, getApplicationContext());
            vidoesGridView.setColumnWidth(Math.round(px));
        }
        String file_name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Animated Gifs/sent";
        File file = new File(file_name);
        File[] listFiles = file.listFiles();
        // listFiles returns null when the folder is absent or unreadable. An empty array lets the
        // sort and scan run and leaves the grid empty.
        if (listFiles == null) {
            listFiles = new File[0];
        }
        // newest first
        Arrays.sort(listFiles, new Comparator<File>() {
            public int compare(File object1, File object2) {
                // The arguments are reversed, so larger timestamps, meaning newer files, sort
                // first.
                return Long.compare(object2.lastModified(), object1.lastModified());
            }
        });
        // The static list may still hold paths from an earlier instance, so it is emptied before
        // the scan.
        vidoespath.clear();
        if (listFiles.length > 0) {
            for (int i = 0; i < listFiles.length; i++) {
                File f = listFiles[i];
                // Only plain files whose names end in ".mp4" are kept; directories and other files
                // are skipped.
                if (!f.isDirectory() && f.getName().endsWith(".mp4")) {
                    vidoespath.add(listFiles[i].getPath());
                }
                // This visibility check and listener registration run on every pass of the loop,
                // so the last pass decides the result. Registering the listener again just
                // replaces the previous one.
                if (vidoespath.size() != 0) {
                    vidoesGridView.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);


                    // With a selection, the delete icon removes each checked file at once, without
                    // confirmation. With nothing selected, it switches on selection mode.
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkedlist1 = myadaptergif.getselecteditem();
                            if (checkedlist1.size() > 0) {
                                for (int i = 0; i < checkedlist1.size(); i++) {
                                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Animated Gifs/sent");
                                    File delfile = new File(checkedlist1.get(i));
                                    file.mkdirs();
                                    // When Utils.deleted reports failure, the path stays in the
                                    // list and the grid.
                                    if (!Utils.deleted(delfile)) continue;
                                    // Removes by value; each entry is a distinct file path.
                                    vidoespath.remove(checkedlist1.get(i));
                                    myadaptergif.notifyDataSetChanged();
                                }
                                checkedlist1.clear();
                                // Positions shift once entries are removed, so the whole checked
                                // map is cleared rather than adjusted.
                                msparsBooleanArry.clear();
                                view_check3 = false;
                                myadaptergif.notifyDataSetChanged();
                            } else {
                                view_check3 = true;
                                myadaptergif.notifyDataSetChanged();
                            }

                        }
                    });
                } else {
                    vidoesGridView.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
            }
        }
        // The screen starts outside selection mode. This adapter is the one the grid actually
        // uses, and its constructor resets the checked map.
        view_check3 = false;
        myadaptergif = new Myadaptergif(this, vidoespath);
        vidoesGridView.setAdapter(myadaptergif);
        // Covers a folder with no entries at all, where the loop body never runs.
        if (vidoespath.isEmpty()) {
            visible1();
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves that mode. A new adapter brings a fresh checked map,
        // so the selection is dropped.
        if (view_check3) {
            view_check3 = false;
            myadaptergif = new Myadaptergif(this, vidoespath);
            vidoesGridView.setAdapter(myadaptergif);
        } else {
            // Outside selection mode, back opens the gif screen and finishes this one.
            Intent in = new Intent(this, gif.class);
            startActivity(in);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.docment_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu delete asks for confirmation in a full-screen dialog, unlike the toolbar icon.
        // checkedlist1 is captured now, so the dialog deletes whatever was selected when it
        // opened.
        if (item.getItemId() == R.id.action_settings2) {
            checkedlist1.clear();
            checkedlist1 = myadaptergif.getselecteditem();
            if (checkedlist1.size() > 0) {
                final Dialog deletedia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                deletedia.setContentView(R.layout.delete);
                // The button with id delete only dismisses the dialog; delete1 performs the
                // deletion.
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
                        for (int i = 0; i < checkedlist1.size(); i++) {

                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Animated Gifs");
                            File delfile = new File(checkedlist1.get(i));
                            file.mkdirs();
                            if (!Utils.deleted(delfile)) continue;
                            vidoespath.remove(checkedlist1.get(i));
                            // When the last file is gone, a fresh adapter is installed and the
                            // empty text is shown.
                            if (vidoespath.size() == 0) {
                                myadaptergif = new Myadaptergif(sentgif.this, vidoespath);
                                vidoesGridView.setAdapter(myadaptergif);
                                visible1();

                            }

                        }

                        view_check3 = false;
                        // Notifies the current adapter, which is the new one if the list emptied
                        // above.
                        myadaptergif.notifyDataSetChanged();
                        checkedlist1.clear();
                        msparsBooleanArry.clear();
                        deletedia.dismiss();
                    }
                });

            } else {
                // With nothing checked, the menu action only enters selection mode.
                view_check3 = true;
                myadaptergif.notifyDataSetChanged();
            }

        } else {
            // Any other item, including the home button, gets the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void visible1() {
        vidoesGridView.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        ads_lay = findViewById(R.id.ads_lay);
        // Passes the ad container to frontscreen.load_addFromMain on every resume, not just on the
        // first start.
        frontscreen.load_addFromMain(this, ads_lay);

        super.onResume();
    }

    /**
     * Grid adapter over the shared path list. Each item and item id is simply its position.
     */
    private class Myadaptergif extends BaseAdapter {
        Context context1;
        ArrayList<String> filepath = new ArrayList<String>();

        public Myadaptergif(Context gif, ArrayList<String> vidoespath) {
            filepath = vidoespath;
            context1 = gif;
            // Replaces the outer checked map, so every new adapter starts with nothing selected.
            msparsBooleanArry = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return filepath.size();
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
            LayoutInflater i1 = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every call inflates a new cell and ignores the recycled view, so listeners and
            // checkbox state are set up fresh each time.
            View view1 = i1.inflate(R.layout.listview, null);

            final ImageView imageView = view1.findViewById(R.id.image);
            final CheckBox check = view1.findViewById(R.id.selectitem);
            if (!view_check3) {
                check.setVisibility(View.GONE);
            } else {
                check.setVisibility(View.VISIBLE);
                check.setBackgroundColor(Color.parseColor("#cbff75"));
            }
            // Applies a pending long-press preselection once, then resets it to -1 so later
            // redraws of this cell read the map instead.
            if (long_press_select == i) {
                msparsBooleanArry.put(long_press_select, true);
                long_press_select = -1;
                System.out.println("=======----long_press_select : " + long_press_select);
            }

            // The tag carries the position, so the change listener knows which key to update.
            check.setTag(i);

            // The checked state is restored before the listener is attached, so restoring it does
            // not write back into the map.
            check.setChecked(msparsBooleanArry.get(i));
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    msparsBooleanArry.put((Integer) buttonView.getTag(), isChecked);
                }
            });

            // Glide loads the file as a bitmap into the thumbnail.
            Glide.with(getApplicationContext()).load(filepath.get(i)).asBitmap().into(imageView);


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode, a tap flips this position's entry and mirrors it onto the
                    // checkbox. The checkbox listener then writes the same value again.
                    if (view_check3) {
                        if (msparsBooleanArry.get(i)) {
                            msparsBooleanArry.put(i, false);
                            check.setTag(i);
                            check.setChecked(msparsBooleanArry.get(i));
                        } else {
                            msparsBooleanArry.put(i, true);
                            check.setTag(i);
                            check.setChecked(msparsBooleanArry.get(i));
                        }

                    } else {
                        view_check3 = false;
                        // Outside selection mode, a tap opens vp with the position, the full path
                        // list, and the extras view=1 and gif=5. It stores the subtitle in
                        // preferences and finishes this screen.
                        Intent intent = new Intent(getApplicationContext(), vp.class);
                        intent.putExtra("position", i);
                        intent.putExtra("view", 1);
                        intent.putExtra("gif", 5);
                        sp.putString(sentgif.this, "subtitle", "Sent GIF");

                        intent.putStringArrayListExtra("list", filepath);
                        startActivity(intent);
                        finish();

                    }
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press toggles selection mode. Entering marks this cell for
                    // preselection on the redraw; leaving clears every check.
                    if (!view_check3) {
                        long_press_select = i;
                        view_check3 = true;
                    } else {
                        long_press_select = -1;
                        msparsBooleanArry.clear();
                        view_check3 = false;
                    }


                    myadaptergif.notifyDataSetChanged();
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
            });


            return view1;
        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty, so the grid itself would never show an attached empty
            // view. The activity toggles the empty text instead.
            return false;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * Collects checked paths in grid order. SparseBooleanArray.get returns false for positions
         * never stored, so those are skipped.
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
