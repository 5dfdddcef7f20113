/*
 * Shows the .mp4 files from the WhatsApp Animated Gifs folder under external storage in a grid,
 * newest first, and lets the user select and delete them. onCreate scans the folder into the
 * static vidoespath list, and the inner adapter reads that same list object, so removals show
 * after notifyDataSetChanged. Selection mode is shared state: view_check3 turns it on,
 * msparsBooleanArry holds the checked positions, and long_press_select carries a long-pressed
 * position into the next getView. Tapping the menu item with nothing checked enters selection
 * mode. Tapping it with items checked opens a confirmation dialog that deletes them.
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

public class gif extends AppCompatActivity {
	Myadaptergif myadaptergif;
	ImageView delete;
	GridView vidoesGridView;
	/**
	 * While true, rows show checkboxes and taps toggle checks instead of opening a file.
	 */
	boolean view_check3 = false;
	/**
	 * Static, so it outlives this activity instance; onCreate clears it before each scan.
	 */
	public static ArrayList<String> vidoespath=new ArrayList<String>();
	Dialog d;
	ArrayList<String> checkedlist1=new ArrayList<String>();
	/**
	 * Position waiting to be marked checked on its next draw; -1 means none.
	 */
	int long_press_select = -1;
	/**
	 * Replaced with an empty array by each adapter constructor, so building a new adapter drops
	 * all selections.
	 */
	public SparseBooleanArray msparsBooleanArry;
	RelativeLayout gre1;

	TextView empty;
	InterstitialAd interstitialAd;
	AdRequest adRequest1;
	LinearLayout ads_lay;

	VideoView video;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_gif);
		Toolbar toolbar = findViewById(R.id.toolbar11);

		empty=findViewById(R.id.emptytxt);
		ads_lay = findViewById(R.id.ads_lay);
		delete=findViewById(R.id.dele);
		gre1 = findViewById(R.id.gre1);
		setSupportActionBar(toolbar);

		vidoesGridView = findViewById(R.id.galleryGridView);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		interstitialAd = new InterstitialAd(this);

		adRequest1 = new AdRequest.Builder()
				.build();
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitialAd.loadAd(adRequest1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#dff29410"));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);
		toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
		getSupportActionBar().setTitle("GIF");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		int w1 = getResources().getDisplayMetrics().widthPixels;

		Resources r = getApplicationContext().getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();

		// Width in dp is px divided by densityDpi/160. For example, 480 px at 240 dpi gives 320
		// dp, and (320 − 17) / 2 gives 151.5 dp per column. A 720 px screen at 320 dpi gives 360
		// dp and keeps the layout's column width.
		float dp = w1 / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		if (dp < 360) {
			dp = dp - (4.25f * 4);

			dp = dp / 2;

			float px = Function.convertDpToPixel(dp, getApplicationContext());

			vidoesGridView.setColumnWidth(Math.round(px));

		}
			String file_name=Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Animated Gifs";
			File gifFolder = new File(file_name);
			File[] gifFiles = gifFolder.listFiles();
			// listFiles() returns null when the folder is missing or unreadable
			if (gifFiles == null) gifFiles = new File[0];
		// Comparing object2 before object1 reverses the lastModified order, so the newest file
		// comes first.
		Arrays.sort(gifFiles, new Comparator<File>() {
			public int compare(File object1, File object2) {
				return Long.compare(object2.lastModified(),object1.lastModified());
			}
		});
		gre1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes this screen before starting sentgif.
				sp.putString(gif.this, "subtitle", "Sent GIF");
				Intent moving=new Intent(gif.this,sentgif.class);
				finish();
				startActivity(moving);
			}
		});
			// Cleared first, so a missing or empty folder shows no paths from an earlier visit.
			vidoespath.clear();
			if (gifFiles.length > 0) {
				for (int i=0; i<gifFiles.length; i++) {
					// Keeps only plain files whose names end in lowercase ".mp4"; the match is
					// case-sensitive.
					if (!gifFiles[i].isDirectory() && gifFiles[i].getName().endsWith(".mp4")) {

						vidoespath.add(gifFiles[i].getPath());

					}
					// This check runs on every loop pass, so the final visibility depends only on
					// whether the list is non-empty after the last file.
					if (vidoespath.size() != 0){
						vidoesGridView.setVisibility(View.VISIBLE);

						empty.setVisibility(View.GONE);


					}else {
						vidoesGridView.setVisibility(View.GONE);
						empty.setVisibility(View.VISIBLE);

					}
				}
			}
			view_check3 = false;
			myadaptergif = new Myadaptergif(gif.this, vidoespath);
			vidoesGridView.setAdapter(myadaptergif);
			// Also covers a missing or empty folder, where the loop never runs and would set no
			// visibility.
			if (vidoespath.isEmpty()) {
				visible1();
			}


	}
	@Override
	public void onBackPressed() {
		// In selection mode, back only leaves that mode: the fresh adapter empties the selection
		// array and the activity stays open.
		if (view_check3){
			view_check3 = false;
			myadaptergif = new Myadaptergif(this, vidoespath);
			vidoesGridView.setAdapter(myadaptergif);

		}else{
			// finish() waits for the ad's onAdClosed; without a loaded ad the activity finishes at
			// once.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				interstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {

						finish();
					}
				});
			} else {
				finish();
			}


	}

}
	SharedPreference sp = new SharedPreference();
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.docment_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings2) {
			checkedlist1.clear();
			// getselecteditem returns a new list of the paths at checked positions, replacing the
			// one just cleared.
			checkedlist1 = myadaptergif.getselecteditem();

			// With nothing checked, the menu item turns on selection mode instead, so a first tap
			// shows checkboxes and a later tap with checks asks for confirmation.
			if (checkedlist1.size()>0) {
				final Dialog deletedia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				deletedia.setContentView(R.layout.delete);
				// The button with id delete only dismisses the dialog; delete1 runs the removal.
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

						for (int i = 0; i < checkedlist1.size(); i++) {
							{

									String file_name=Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Animated Gifs";
									File dir = new File(file_name);
									File file = new File(checkedlist1.get(i));
									dir.mkdirs();
									// A false result from Utils.deleted skips the list removal, so
									// that path stays in the grid.
									if (!Utils.deleted(file)) continue;
								// Removes by path string rather than by position, so earlier
								// removals do not shift which entries later steps remove.
								vidoespath.remove(checkedlist1.get(i));
								// When the last path goes, a fresh adapter and the empty text
								// replace the grid.
								if (vidoespath.size() == 0) {

									myadaptergif = new Myadaptergif(gif.this, vidoespath);
									vidoesGridView.setAdapter(myadaptergif);

									visible1();
								}
							}


						}

						view_check3 = false;

						// The removals are already in the shared list, so refreshing the current
						// adapter redraws the grid without them.
						myadaptergif.notifyDataSetChanged();
						checkedlist1.clear();
						// Checked positions refer to old indexes; keeping them would mark whatever
						// items now sit at those positions.
						msparsBooleanArry.clear();
						deletedia.dismiss();

					}
				});
			}else{
				view_check3 = true;

				myadaptergif.notifyDataSetChanged();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void visible1(){
		vidoesGridView.setVisibility(View.GONE);
		empty.setVisibility(View.VISIBLE);

	}



    /**
     * filepath is the list passed in, not a copy, so it follows changes to vidoespath.
     */
    private class Myadaptergif extends BaseAdapter {

		ArrayList<String> filepath=new ArrayList<String>();
		Context context1;


		public Myadaptergif(Context context, ArrayList<String> vidoespath) {
			filepath=vidoespath;
			this.context1=context;
			msparsBooleanArry = new SparseBooleanArray();
		}

		@Override
		public int getCount() {
			return filepath.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			LayoutInflater li = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a new row on every call and ignores the recycled view.
			final View v = li.inflate(R.layout.listview, null);

			final ImageView imageView = v.findViewById(R.id.image);
			final CheckBox check=v.findViewById(R.id.selectitem);


			if (!view_check3) {
				check.setVisibility(View.GONE);
			}
			else{
				check.setVisibility(View.VISIBLE);
				check.setBackgroundColor(Color.parseColor("#cbff75"));
			}

			// Applies a pending long-press pick once, then resets it to -1 so later redraws don't
			// re-check it.
			if (long_press_select == i) {
				msparsBooleanArry.put(long_press_select, true);
				long_press_select = -1;
				System.out.println("=======----long_press_select : " + long_press_select);
			}

			// The listener reads the position back from the tag to know which entry to update.
			check.setTag(i);
			// Runs before the listener is attached, so restoring the state does not write back
			// into the array.
			check.setChecked(msparsBooleanArry.get(i));
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					msparsBooleanArry.put((Integer) buttonView.getTag(), isChecked);

				}
			});
			// Loads the file at this path as a bitmap into the row's image.
			Glide.with (getApplicationContext()).load(filepath.get(i)).asBitmap().into (imageView);


			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (view_check3){

						// Flips the stored check for this position and mirrors it on the checkbox.
						if (msparsBooleanArry.get(i)) {
							msparsBooleanArry.put(i, false);
							check.setTag(i);
							check.setChecked(msparsBooleanArry.get(i));
						} else {
							msparsBooleanArry.put(i, true);
							check.setTag(i);
							check.setChecked(msparsBooleanArry.get(i));
						}
					}else {
						view_check3 = false;
						// Outside selection mode, passes the position, the flags and the whole
						// path list to vp, then finishes.
						Intent intent = new Intent(getApplicationContext(), vp.class);
						intent.putExtra("position", i);
						intent.putExtra("view",1);
						intent.putExtra("gif",1);
						sp.putString(gif.this, "subtitle", "GIF");
						intent.putStringArrayListExtra("list", filepath);
						startActivity(intent);
						finish();
					}
				}
			});

			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press toggles selection mode; entering it pre-checks this row, and
					// leaving it clears all checks.
					if (!view_check3) {
						long_press_select = i;
						view_check3 = true;
					} else {
						long_press_select = -1;
						msparsBooleanArry.clear();
						view_check3 = false;
					}
					myadaptergif.notifyDataSetChanged();
					return true;
				}
			});

			return v;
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
			// Always reports non-empty; the empty state is shown through visible1 instead.
			return false;
		}
		/**
		 * Collects paths in grid order for positions whose stored value is true; positions with no
		 * entry count as unchecked.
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
	static int call_layout4 = 0;


	@Override
	protected void onResume() {
		// Looks ads_lay up again and hands it to frontscreen.load_addFromMain on every resume,
		// before super.onResume().
		ads_lay = findViewById(R.id.ads_lay);
		frontscreen.load_addFromMain(gif.this, ads_lay);
		super.onResume();
	}
}
