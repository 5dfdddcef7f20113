/*
 * Lists the readable, non-empty .mp4 files in one of two folders, newest first, and shows them in
 * a grid whose cells are still images loaded by Glide. frontscreen.call_layout picks the folder.
 * It works like the picture grid in BlankFragment but keeps its own static mode flag, selection
 * map and path list, so the two grids' selections never mix. A tap opens the viewpager activity
 * with the video list, unless selection mode is on, where it toggles the cell's checkbox. A long
 * press turns selection mode on or off. getselecteditem turns the checked positions back into file
 * paths.
 */
package brinoria.status.save.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class BlankFragment2 extends Fragment {

    /**
     * Static so the listeners and the notifyDataSetChanged wrapper reach the adapter of the latest
     * view.
     */
    public static Myadapter myadapter;
    public static GridView vidoesGridView;
    /**
     * Maps position to checked state for the video grid; each new Myadapter replaces it with an
     * empty map.
     */
    public static SparseBooleanArray msparsBooleanArry1;
    /**
     * Shared with the adapter by reference and sent whole to the viewer, so its order must match
     * grid positions.
     */
    public static ArrayList<String> vidoespath = new ArrayList<String>();
    String file_name;
    public static TextView emptyimg;
    /**
     * Video selection mode flag, reset to false whenever the view is created.
     */
    public static boolean view_checkbox1 = false;
    VideoView video;
    private Handler handler = new Handler();
    /**
     * view2 is set to 1 on each tap and passed as the view extra.
     */
    int pager = 0, view2;
    SharedPreference sp = new SharedPreference();
    /**
     * Position whose long press started selection mode, or -1 when nothing is waiting to be
     * checked.
     */
    int long_press_select = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_blank, container, false);

        emptyimg = rootView.findViewById(R.id.emptyimg);
        emptyimg.setText("No Video status Found !!");
        vidoesGridView = rootView.findViewById(R.id.galleryGridView);

        final int iDisplayWidth = getResources().getDisplayMetrics().widthPixels;
        Resources resources = getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Same width-in-dp formula as the picture grid: pixels divided by densityDpi / 160, e.g.
        // 720 px at 320 dpi gives 360 dp.
        float dp = iDisplayWidth / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);

        // On narrow screens fit two columns into the grid
        if (dp < 360) {
            // A 300 dp screen yields (300 - 17) / 2 = 141.5 dp per column.
            dp = (dp - 17) / 2;
            float px = Function.convertDpToPixel(dp, getActivity());
            vidoesGridView.setColumnWidth(Math.round(px));
        }


        // Any exception while reading the folder is printed and swallowed, so the adapter below is
        // still built from whatever vidoespath holds.
        try {
            if (frontscreen.call_layout == 0) {
                file_name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
            } else {
                // Saved videos live in a separate folder from saved images.
                file_name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrinoriaStatusSaver/videos";
            }
            File f = new File(file_name);
            // Creates the folder if missing; the null check below covers a listing that still
            // fails.
            f.mkdirs();
            File[] listFile_s = f.listFiles();
            // listFiles returns null when the folder is missing or unreadable
            if (listFile_s == null) {
                listFile_s = new File[0];
            }

            // Newest files first
            Arrays.sort(listFile_s, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Descending by lastModified, newest first.
                    return Long.compare(o2.lastModified(), o1.lastModified());
                }
            });

            if (listFile_s.length > 0) {
                vidoespath.clear();
                for (int i = 0; i < listFile_s.length; i++) {
                    System.out.println("sort by   " + listFile_s[i].getName());
                    // Keeps only .mp4 names whose file has non-zero length and can be read, so
                    // zero-length or unreadable files are left out.
                    if (listFile_s[i].getName().endsWith(".mp4") && listFile_s[i].length() != 0 && listFile_s[i].canRead()) {

                        vidoespath.add(listFile_s[i].getPath());
                    } else {
                        // A skipped entry hides the grid, but the check just below shows it again
                        // once one video has been collected. For [a.txt, b.mp4] the grid is hidden
                        // after a.txt and shown after b.mp4, so the final state follows whether
                        // any video was found.
                        vidoesGridView.setVisibility(View.GONE);
                        emptyimg.setVisibility(View.VISIBLE);
                    }

                    if (vidoespath.size() > 0) {
                        vidoesGridView.setVisibility(View.VISIBLE);
                        emptyimg.setVisibility(View.GONE);
                    } else {
                        vidoesGridView.setVisibility(View.GONE);
                        emptyimg.setVisibility(View.VISIBLE);
                    }


                }
                System.out.println("video count" + vidoespath.size());
            } else {
                vidoesGridView.setVisibility(View.GONE);
                emptyimg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Together with the new map from the Myadapter constructor, a recreated view starts
        // outside selection mode with nothing checked.
        BlankFragment2.view_checkbox1 = false;

        myadapter = new Myadapter(getActivity(), vidoespath);
        vidoesGridView.setAdapter(myadapter);


        return rootView;
    }

    /**
     * Relays to the static adapter; onCreateView must have set myadapter first.
     */
    public void notifyDataSetChanged() {

        myadapter.notifyDataSetChanged();
    }

    /**
     * Shows the empty message in place of the grid; onCreateView must have run first so the static
     * views exist.
     */
    public void visble() {
        vidoesGridView.setVisibility(View.GONE);
        emptyimg.setVisibility(View.VISIBLE);
    }


    /**
     * Inner class so its listeners can use the fragment's getActivity, sp, long_press_select and
     * view2.
     */
    public class Myadapter extends BaseAdapter {


        ArrayList<String> filepath = new ArrayList<String>();
        Context context1;



        public Myadapter(Context activity, ArrayList<String> vidoespath1) {
            filepath = vidoespath1;
            context1 = activity;
            // Building the adapter discards earlier selections.
            msparsBooleanArry1 = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return filepath.size();
        }

        @Override
        public Object getItem(int i) {

            // Returns the position, not the path.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) context1
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated fresh on each call with the recycled view unused, so each row's listeners
            // capture only its own position i.
            View vi = inflater.inflate(R.layout.listview, null);
            final ImageView mimageViews = vi.findViewById(R.id.image);

            final CheckBox check = vi.findViewById(R.id.selectitem);

            if (!view_checkbox1) {
                check.setVisibility(View.GONE);
            } else {
                check.setVisibility(View.VISIBLE);
                check.setBackgroundColor(Color.parseColor("#cbff75"));


                // Select the item that started selection mode by a long press
                if (long_press_select == i) {
                    // Unlike the picture grid, the auto-check happens only while selection mode is
                    // on; resetting to -1 makes it happen once.
                    msparsBooleanArry1.put(long_press_select, true);
                    long_press_select = -1;
                    System.out.println("=======----long_press_select : " + long_press_select);
                }

            }

            check.setTag(i);
            // The state is restored before the listener is attached, so it is not written back;
            // the tag carries the position.
            check.setChecked(msparsBooleanArry1.get(i));
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    msparsBooleanArry1.put((Integer) buttonView.getTag(),
                            isChecked);

                }
            });

            mimageViews.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if(frontscreen.call_layout == 0)
                    {
                        // The first long press turns selection mode on and marks the pressed
                        // position for the next redraw; a second one turns it off and clears all
                        // selections. The redraw makes every row update its checkbox.
                        if (!view_checkbox1) {
                            long_press_select = i;
                            view_checkbox1 = true;
                        } else {
                            long_press_select = -1;
                            view_checkbox1 = false;
                            msparsBooleanArry1.clear();
                        }
                        myadapter.notifyDataSetChanged();

                    }

                    else
                    {
                        // Same toggle for any other call_layout value.
                        if (!view_checkbox1) {
                            long_press_select = i;
                            view_checkbox1 = true;
                        } else {
                            long_press_select = -1;
                            view_checkbox1 = false;
                            msparsBooleanArry1.clear();
                        }
                        myadapter.notifyDataSetChanged();

                    }

                    // Returning true consumes the event, so no click follows.
                    return true;
                }
            });


            System.out.println("file path   :" + filepath.get(i));
            // asBitmap makes Glide deliver a single still Bitmap for the file instead of an
            // animated drawable.
            Glide.with(getActivity())
                    .load(filepath.get(i)).asBitmap().into(mimageViews);

            mimageViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    view2 = 1;

                    // A tap in selection mode toggles the entry and mirrors it on the checkbox;
                    // setChecked re-runs the listener with the same value.
                    if (view_checkbox1) {
                        if (msparsBooleanArry1.get(i)) {
                            msparsBooleanArry1.put(i, false);
                            check.setTag(i);
                            check.setChecked(msparsBooleanArry1.get(i));
                        } else {
                            msparsBooleanArry1.put(i, true);
                            check.setTag(i);
                            check.setChecked(msparsBooleanArry1.get(i));
                        }
                    } else {
                        view_checkbox1 = false;

                        // Viewer extras are position i, the full vidoespath under the key vidoes,
                        // view 1 and gif 0; the picture grid uses the keys image and photos
                        // instead.
                        Intent intent = new Intent(getActivity(), viewpager.class);
                        intent.putExtra("position", i);
                        System.out.println("video count" + i);
                        intent.putExtra("vidoes", vidoespath);

                        intent.putExtra("view", view2);
                        intent.putExtra("gif", 0);

                        if (sp.getString(getActivity(), "Title").equals("Status")) {
                            sp.putString(getActivity(), "Subtitle", "Status Videos");
                        } else if (sp.getString(getActivity(), "Title").equals("Saved Statuses")) {
                            sp.putString(getActivity(), "Subtitle", "Saved Videos");
                        }
                        getActivity().startActivity(intent);
                        getActivity().finish();


                    }
                }
            });

            return vi;
        }


        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int i) {
            // A single view type for all cells, matching getViewTypeCount.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty, even with zero videos; the empty state is shown by
            // toggling emptyimg instead.
            return false;
        }

        /**
         * Returns the checked paths in grid order; for example, paths [x, y] with only position 1
         * checked give [y].
         */
        public ArrayList<String> getselecteditem() {
            ArrayList<String> mTempArry = new ArrayList<String>();
            for (int i = 0; i < filepath.size(); i++) {

                if (msparsBooleanArry1.get(i)) {
                    mTempArry.add(filepath.get(i));
                }
            }


            return mTempArry;
        }
    }
    }
