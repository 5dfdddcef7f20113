/*
 * Lists the .jpg files in one of two folders, newest first, and shows them in a grid whose adapter
 * loads each picture with Glide. frontscreen.call_layout picks the folder. A tap opens the
 * viewpager activity with the tapped position and the whole path list, unless selection mode is
 * on, where it toggles that picture's checkbox. A long press turns selection mode on or off. The
 * mode flag, the selection map keyed by grid position and the path list are static, so
 * getselecteditem and code outside the fragment read the same state the listeners write.
 */
package brinoria.status.save.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class BlankFragment extends Fragment {

	/**
	 * Static so the long-press listeners, and code outside the fragment, can refresh the grid
	 * through it.
	 */
	public static  Words_category myAppAdapter;
	public  static  GridView galleryGridView;
	/**
	 * Maps grid position to checked state; replaced by a new empty map each time a Words_category
	 * is built.
	 */
	public  static  SparseBooleanArray msparsBooleanArry;
	public  static  TextView emptyimage;
	/**
	 * The adapter keeps this same list object, not a copy, so clearing or filling it here changes
	 * what the grid shows.
	 */
	public   static   ArrayList<String> filelistpath = new ArrayList<String>();
	/**
	 * True while selection mode is on: checkboxes show and a tap toggles selection instead of
	 * opening the viewer.
	 */
	static  boolean view_checkbox   = false;
	String file_name;
	private ProgressDialog progressDialog;
	SharedPreference sp = new SharedPreference();
	private Handler handler = new Handler();
	 /**
	  * long_press_select holds the position whose long press started selection mode, or -1 when
	  * there is none to apply.
	  */
	 int pager = 0,long_press_select=-1;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_blank, container, false);
		galleryGridView = rootView.findViewById(R.id.galleryGridView);
		emptyimage =rootView.findViewById(R.id.emptyimg);

		final int iDisplayWidth = getResources().getDisplayMetrics().widthPixels ;
		Resources resources = getActivity().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Converts the width to dp by dividing by densityDpi over 160; for example 1080 px at 480
		// dpi gives 1080 / 3 = 360 dp, which skips the narrow-screen branch.
		float dp = iDisplayWidth / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);

		// On narrow screens fit two columns into the grid
		if(dp < 360)
		{
			// For example a 320 dp wide screen gives (320 - 17) / 2 = 151.5 dp per column,
			// converted back to pixels and rounded for setColumnWidth.
			dp = (dp - 17) / 2;
			float px = Function.convertDpToPixel(dp, getActivity());
			galleryGridView.setColumnWidth(Math.round(px));
		}

		if (frontscreen.call_layout == 0) {
			file_name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
		} else {
			file_name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrinoriaStatusSaver/images";
		}
		File f = new File(file_name);
		// Creates the folder if it is missing; if that fails, the listing below can come back
		// null.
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
				// Arguments are swapped so larger lastModified values sort first, giving
				// descending order.
				return Long.compare(o2.lastModified(), o1.lastModified());
			}
		});

		if (listFile_s.length > 0) {
			filelistpath.clear();
			for (int i = 0; i < listFile_s.length; i++)
			{
				// Only names ending in lower-case .jpg are kept, so a file ending in .JPG or .png
				// is skipped.
				if (listFile_s[i].getName().endsWith(".jpg"))
				{
					filelistpath.add(listFile_s[i].getPath());

					if(filelistpath.size() > 0)
					{
						galleryGridView.setVisibility(View.VISIBLE);
						emptyimage.setVisibility(View.GONE);
					}
					else
					{
						galleryGridView.setVisibility(View.GONE);
						emptyimage.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		else
		{
			galleryGridView.setVisibility(View.GONE);
			emptyimage.setVisibility(View.VISIBLE);
		}

		// Each newly created view starts outside selection mode.
		BlankFragment.view_checkbox = false;

		myAppAdapter = new Words_category(getActivity(), filelistpath);
		galleryGridView.setAdapter(myAppAdapter);



		return rootView;
	}

	public  static  void visible()
	{
		galleryGridView.setVisibility(View.GONE);
		emptyimage.setVisibility(View.VISIBLE);
	}
	public class Words_category extends BaseAdapter {
		ArrayList<String> filepath = new ArrayList<String>();
		Activity context1;
		private Bitmap mBitmapInsurance;

		public Words_category(Activity context, ArrayList<String> fpath) {
			filepath = fpath;
			context1 = context;
			msparsBooleanArry = new SparseBooleanArray();
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			final int cacheSize = maxMemory / 8;

			new LruCache<String, Bitmap>(cacheSize) {

				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				}

			};
		}

		@Override
		public int getCount() {
			return filepath.size();
		}



		@Override
		public Object getItem(int i) {
			// Returns the position itself, not the file path.
			return i;
		}
		@Override
		public long getItemId(int i) {
			return i;
		}


		@Override
		public View getView(final int i, View convertView, ViewGroup viewGroup) {

			LayoutInflater inflater = (LayoutInflater) context1
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call and convertView is ignored, so each row gets
			// new listeners bound to its own position i.
			View vi = inflater.inflate(R.layout.listview, null);

			final ImageView image = vi.findViewById(R.id.image);
			final CheckBox check = vi.findViewById(R.id.selectitem);

			if (!view_checkbox) {
				check.setVisibility(View.GONE);

			} else {
				check.setVisibility(View.VISIBLE);
				check.setBackgroundColor(Color.parseColor("#cbff75"));
			}

			// Select the item that started selection mode by a long press
			if (long_press_select == i) {
				// Applied once: resetting to -1 stops later redraws of this row from re-checking
				// it after the user unchecks it.
				msparsBooleanArry.put(long_press_select, true);
				long_press_select = -1;
				System.out.println("=======----long_press_select : " + long_press_select);
			}

			check.setTag(i);
			// The saved state is set before the listener is attached, so restoring it does not
			// write back into the map; the tag tells the listener which position to update.
			check.setChecked(msparsBooleanArry.get(i));
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					msparsBooleanArry.put((Integer) buttonView.getTag(),
							isChecked);

				}
			});

			// Rows with an empty path get no Glide request.
			if (!TextUtils.isEmpty(filepath.get(i)))
			{
				Glide.with(getActivity())
						.load(filepath.get(i)).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
			}
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {



					// In selection mode a tap flips the stored state and mirrors it on the
					// checkbox; setChecked also fires the listener, which writes the same value
					// again.
					if (view_checkbox) {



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
						view_checkbox  = false;
						getActivity().finish();
						Intent intent = new Intent(getActivity(), viewpager.class);
						intent.putExtra("position", i);
						intent.putExtra("image", filelistpath);

						// The stored Title decides which Subtitle is stored; any other title
						// leaves the previous Subtitle in place.
						if (sp.getString(getActivity(), "Title").equals("Status")) {
							sp.putString(getActivity(), "Subtitle", "Status Images");
						} else if (sp.getString(getActivity(), "Title").equals("Saved Statuses")) {
							sp.putString(getActivity(), "Subtitle", "Saved Images");
						}
						// The video grid in BlankFragment2 sends view 1 and gif 0 instead of this
						// pair.
						intent.putExtra("view", 0);
						intent.putExtra("photos", 1);

						startActivity(intent);
						getActivity().finish();


					}


				}
			});
			image.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if(frontscreen.call_layout == 0)
					{
						// The first long press records the position and turns selection mode on; a
						// second long press on any cell turns it off and clears every selection.
						// notifyDataSetChanged redraws all rows so checkbox visibility follows the
						// flag.
						if (!view_checkbox) {
							long_press_select = i;
							view_checkbox = true;
						} else {
							long_press_select = -1;
							view_checkbox = false;
							msparsBooleanArry.clear();
						}
						myAppAdapter.notifyDataSetChanged();

					}

					else
					{
						// Same toggle for any other call_layout value.
						if (!view_checkbox) {
							long_press_select = i;
							view_checkbox = true;
						} else {
							long_press_select = -1;
							view_checkbox = false;
							msparsBooleanArry.clear();
						}
						myAppAdapter.notifyDataSetChanged();

					}
					// Returning true consumes the long press, so the click listener does not also
					// run.
					return true;
				}
			});

			return vi;
		}


		/**
		 * Walks positions 0 to size - 1 and keeps the paths whose map entry is true; unset
		 * positions read as false. With paths [a, b, c] and entries {0: true, 2: true} it returns
		 * [a, c].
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
