/*
 * Full-screen viewer that takes a list of image or video file paths from the launching intent's
 * extras and shows them either as swipeable pages or played one after another in a VideoView, with
 * save, delete and share actions in the toolbar menu. onCreate reads the extras into cont,
 * videoPaths, position and the mode flags viewType, gif and photos, then picks one of three
 * layouts. The shared field position is moved by page listeners, playback callbacks and delete,
 * and read by every menu action. Save copies the current file under external storage behind a
 * timed progress dialog. Share either sends the file directly or, for videos under the "Status"
 * title, copies it first in an AsyncTask. onBackPressed picks which screen to reopen from photos
 * or gif.
 */
package brinoria.status.save.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class viewpager extends AppCompatActivity
{
    ExtendedViewPager viewpager_images;
    AdapterEventImages adapterEventImages;
    Toolbar toolbar;
    RelativeLayout navigateLayout,videoLayout;
    /**
     * Index of the item on screen in cont (image mode) or videoPaths (video mode). It starts from
     * the "position" extra. Save, delete and share all read it at the moment they run, so it must
     * match the page or clip the user sees.
     */
    int position;
    /**
     * Image paths. The "image" extra replaces this list in onCreate, so the empty initial list
     * survives only when the intent has no extras.
     */
    ArrayList<String> cont=new ArrayList<>();
    /**
     * Video paths. The gif pager branch and the VideoView branch both use this list, and both
     * index it with position.
     */
    ArrayList<String> videoPaths=new ArrayList<>();
    ImageView image;
    /**
     * Progress counter from 0 to 100, written by the worker thread in each save branch and read by
     * the runnables it posts. Each posted update shows whatever value status holds when it runs on
     * the UI thread, not the value at posting time.
     */
    int status = 0;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it from
     * the save worker threads run on the UI thread.
     */
    android.os.Handler handler = new android.os.Handler();
    ProgressDialog progressDialog;
    /**
     * 0 selects image mode over cont; any other value selects video mode over videoPaths. The menu
     * actions branch on it the same way.
     */
    int viewType;
    VideoView videoView;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    int mode = NONE;


    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDist = 1f;
    ScaleGestureDetector scaleGestureDetector;
    InterstitialAd interstitialAd;
    String img;
    int i=0;
    /**
     * In video mode, 1 shows videoPaths as pager pages instead of the VideoView player.
     * onBackPressed also uses it to choose the screen to return to, with 0, 1, 3 and 5 each mapped
     * to a screen.
     */
    int gif=0;
    /**
     * Only photos is read here. In image mode it picks the back destination: 0 or 1 goes to
     * MainActivity, 3 to Main2Activity, anything else to image.
     */
    private int photos=0; private int vid=2;
    Context context;
    LinearLayout ads_lay;
    /**
     * Source of the toolbar title ("Subtitle") and of the share choice for videos ("Title").
     */
    SharedPreference prefs=new SharedPreference();

    /**
     * Builds the screen in three steps: toolbar styling, reading the extras, then choosing the
     * layout. The adapter and listeners created in the chosen branch decide how position moves
     * afterwards.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        viewpager_images = findViewById(R.id.viewpager_event_images);

        videoView = findViewById(R.id.path1);

        navigateLayout = findViewById(R.id.view_images);
        videoLayout = findViewById(R.id.view_videos);
        ads_lay = findViewById(R.id.ads_lay);

        toolbar = findViewById(R.id.toolbar12);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.white)));
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#dff29410"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
       toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // The title comes from shared preferences under "Subtitle", set by the screen that
        // launched this one.
        getSupportActionBar().setTitle(prefs.getString(getApplicationContext(), "Subtitle"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle b = getIntent().getExtras();
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(adRequest);

        System.out.println("==========b : "+b);
        if (b != null) {
            // The cast unboxes an Integer, so an extras bundle without "position" throws a
            // NullPointerException here.
            position = (Integer) b.get("position");
            cont = b.getStringArrayList("image");
            viewType=b.getInt("view");
            // The key must match the sender's key exactly as spelled here, or videoPaths becomes
            // null.
            videoPaths=b.getStringArrayList("vidoes");
            // getInt returns 0 for a missing key, so absent "view", "Gif" or "photos" extras
            // select image mode and MainActivity as the back destination.
            gif= b.getInt("Gif");
            photos=b.getInt("photos");
        }
        System.out.println("==========poss : "+position);
        System.out.println("==========img1 : "+videoPaths);
        viewpager_images.setAdapter(adapterEventImages);
        viewpager_images.setCurrentItem(position);
        videoView.start();
        // Image mode. Both photos branches build the same pager over cont. The photos==0 branch
        // also restyles the title color and back indicator again.
        if (viewType==0)
        {
            if (photos==0)
            {
                videoLayout.setVisibility(View.GONE);
                navigateLayout.setVisibility(View.VISIBLE);
                // pager is still 0 here; the video branches set it to 1 before building their
                // adapters.
                adapterEventImages = new AdapterEventImages(viewpager.this, cont,pager);
                viewpager_images.setAdapter(adapterEventImages);
                viewpager_images.setCurrentItem(position);
                getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.white)));
               toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

                // onPageScrolled reports the index of the leftmost page on screen. During a swipe,
                // position can name the page to the left of the one coming in, and it equals the
                // shown page once the pager settles.
                viewpager_images.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        viewpager.this.position=position;

                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state)
                    {
                    }
                });
            }

            else
            {
                videoLayout.setVisibility(View.GONE);
                navigateLayout.setVisibility(View.VISIBLE);
                adapterEventImages = new AdapterEventImages(viewpager.this, cont,pager);
                viewpager_images.setAdapter(adapterEventImages);
                viewpager_images.setCurrentItem(position);
                getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.white)));

                viewpager_images.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        viewpager.this.position=position;


                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

            }
        }
        else
        {
            // Marks the adapter as holding videos. AdapterEventImages receives this value in every
            // video-mode construction, including the delete rebuild.
            pager=1;
            // Gif mode pages through videoPaths in the pager and hides the player layout.
            if (gif==1)
            {
                getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.white)));
                navigateLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);

                adapterEventImages = new AdapterEventImages(viewpager.this, videoPaths,pager);
                viewpager_images.setAdapter(adapterEventImages);
                viewpager_images.setCurrentItem(position);
                // Save, delete and share act on position, so it follows the page shown.
                viewpager_images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        viewpager.this.position = position;
                    }
                });
                try {
                    // On completion, the next path is played only while position is below the last
                    // index. At the last clip, position stays where it is and playback stops.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            System.out.println("get Position  " + mp.getCurrentPosition());
                            mp.setLooping(false);
                            if (mp != null)
                            {

                                try {
                                    mp.release();
                                    mp.reset();
                                    mp.prepare();
                                    // Example: with 3 paths and position 1, position becomes 2 and
                                    // path 2 starts. With position 2, nothing more plays.
                                    if (position < videoPaths.size()-1) {
                                        // Calling next video from Media Player
                                        // Change the position
                                        System.out.println("sout :int : ");

                                        position=position+1;


                                        Uri video = Uri.parse(videoPaths.get(position));

                                        videoView.setVideoURI(video);
                                        videoView.start();
                                    }

                                } catch (IOException e) {
                                    System.out.println(" Error e" + e);
                                }
                            }
                            else
                            {
                                mp.release();
                                mp.reset();
                                if (position < videoPaths.size()-1) {
                                    // Calling next video from Media Player
                                    // Change the position
                                    System.out.println("sout :int : ");

                                    position=position+1;


                                    Uri video = Uri.parse(videoPaths.get(position));

                                    videoView.setVideoURI(video);
                                    videoView.start();
                                }

                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    Toast.makeText(context, "Exception  "+e, Toast.LENGTH_SHORT).show();
                    System.out.println("Exception  "+e);
                }

            }
            else
            {
                // Plain video mode: the VideoView plays videoPaths[position] with a
                // MediaController, and the handlers below move position through the list.
                getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.white)));
                navigateLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                // Final so that the completion, error and prev/next listeners can reattach the
                // same controller each time they switch clips.
                final MediaController mediaController = new MediaController(this);
                mediaController.setAnchorView(videoView);
                mediaController.setMediaPlayer(videoView);
                // An empty videoPaths or an out-of-range position throws IndexOutOfBoundsException
                // here, before any listener is set.
                Uri video = Uri.parse(videoPaths.get(position));
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(video);
                videoView.start();



                // Auto-advance on completion stops at the last clip and does not wrap. It is
                // skipped while error is 1, so the error dialog's OK button alone decides what
                // plays next.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        if (mp != null)
                        {
                            if (error==0) {
                                if (position < videoPaths.size() - 1) {

                                    position = position + 1;
                                    videoView.setMediaController(mediaController);
                                    // This handler and the error handler build the URI with
                                    // Uri.fromFile, while the first clip and the prev/next buttons
                                    // use Uri.parse on the raw path.
                                    videoView.setVideoURI(Uri.fromFile(new File(videoPaths.get(position))));
                                    videoView.start();

                                }
                            }
                        }
                    }
                });
                // The error flag keeps only one dialog open at a time. Returning true marks the
                // error as handled, so MediaPlayer does not also call the completion listener and
                // VideoView shows no dialog of its own.
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if(error==0) {
                            error = 1;
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(viewpager.this);
                            alertDialogBuilder.setMessage("Media error Sorry, cannot play this video.");
                            // OK clears the flag and moves on, wrapping to the first clip after
                            // the last. Example: with 3 paths, position 1 goes to 2, and position
                            // 2 goes to 0.
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    error = 0;
                                    if (position < videoPaths.size() - 1) {
                                        position = position + 1;
                                        videoView.setMediaController(mediaController);
                                        videoView.setVideoURI(Uri.fromFile(new File(videoPaths.get(position))));
                                        videoView.start();
                                    } else {
                                        position = 0;
                                        videoView.setMediaController(mediaController);
                                        videoView.setVideoURI(Uri.fromFile(new File(videoPaths.get(position))));
                                        videoView.start();
                                    }

                                }
                            });

                            // Create an alert dialog box
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // With cancel and outside touches disabled, OK is the only way out,
                            // and it is what resets error to 0.
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            // Show alert dialog
                            alertDialog.show();
                        }
                        return true;
                    }
                });
                // The first listener is the controller's next button and the second is its
                // previous button. Next wraps: with 3 paths, position 2 becomes 3, fails the inner
                // check, and resets to 0.
                mediaController.setPrevNextListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if (position < videoPaths.size()) {

                            position = position + 1;
                            // Playback is stopped before the new URI is set, so the clip being
                            // left does not keep running.
                            if (videoView.isPlaying()) {
                                videoView.stopPlayback();
                            }
                            if (position < videoPaths.size()) {
                                Uri video = Uri.parse(videoPaths.get(position));
                                videoView.setMediaController(mediaController);
                                videoView.setVideoURI(video);
                                videoView.start();
                            } else {
                                position = 0;
                                Uri video = Uri.parse(videoPaths.get(position));
                                videoView.setMediaController(mediaController);
                                videoView.setVideoURI(video);
                                videoView.start();
                            }

                        }

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Previous stops at the first clip and does not wrap; at position 0 the
                        // click does nothing.
                        if (position != 0) {

                            position = position - 1;
                            if (videoView.isPlaying()) {
                                videoView.stopPlayback();
                            }
                            Uri video = Uri.parse(videoPaths.get(position));
                            videoView.setMediaController(mediaController);
                            videoView.setVideoURI(video);
                            videoView.start();
                        }
                    }
                });
            }

        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.viewer, menu);
        return true;
    }
    /**
     * Runs before the menu is shown. When frontscreen.call_layout is 0 only the save item
     * (action_settings) is visible, otherwise only delete (action_settings2), and the delete
     * handler repeats the same check.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem down=menu.findItem(R.id.action_settings);
        MenuItem delete=menu.findItem(R.id.action_settings2);

        if (frontscreen.call_layout == 0)
        {
            down.setVisible(true);
            delete.setVisible(false);
        }
        else
        {
            down.setVisible(false);
            delete.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home item just finishes, without the screen routing in onBackPressed. There is no
        // return, so control continues through the checks below, none of which match, and reaches
        // super.
        if (id == android.R.id.home) {
            finish();
        }
        // Save. Image mode copies cont[position] into the images folder and registers it; video
        // mode copies videoPaths[position] into the videos folder.
        if (id == R.id.action_settings)
        {
            if (viewType==0)
            {
                Dialog boxdia=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                boxdia.setContentView(R.layout.box);
                TextView yesText = boxdia.findViewById(R.id.yes);
                boxdia.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        boxdia.dismiss();
                    }
                });
                // Progress Dialog
                progressDialog = new ProgressDialog(this);
                // The bar is driven by time alone: 100 steps of about 20 ms, roughly two seconds,
                // with no link to how far the copy below has got.
                progressDialog.setProgress(0);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.setMax(100);
                progressDialog.show();
                status = 0;
                new Thread(new Runnable() {
                    public void run() {
                        while (status < 100) {
                            status += 1;
                            // Update the progress bar and display the current value
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                public void run() {
                                    progressDialog.setProgress(status);
                                    if (status == 100) {
                                        progressDialog.dismiss();}
                                }
                            });
                        }
                    }
                }).start();
                // The listener is set before any posted progress update can run, because those run
                // on this thread after this method returns. The toast therefore follows the dismiss
                // at 100, unless a failed copy below removes the listener first.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Utils.toast_center(viewpager.this, "Image Saved Successfully");

                    }
                });
                // A local Handler that shadows the field. It closes the dialog after 10 seconds at
                // the latest. Dismissing an already dismissed dialog does nothing, so the success
                // toast appears once.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                },10000);
                try {

                    // The destination folder is made under the external storage root. mkdirs is
                    // harmless if the folder already exists, and its result is not checked.
                    String pathname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrinoriaStatusSaver/images";
                    File file = new File(pathname);
                    File sourceFile = new File(cont.get(position));
                    file.mkdirs();
                    System.out.println("path name :" +cont.get(position));
                    String name=cont.get(position);
                    String r_name=Environment.getExternalStorageDirectory().getAbsolutePath();
                    System.out.println("sys path : "+r_name);
                    // Strips the storage root plus the statuses folder prefix, leaving only the
                    // file name. For example, with root "/storage/emulated/0",
                    // "<root>/…/.Statuses/a.jpg" becomes "a.jpg", saved as
                    // "<root>/BrinoriaStatusSaver/images/a.jpg". A path outside that folder keeps its
                    // whole path as the child name, which nests subfolders under images that
                    // mkdirs never created.
                    name = name.replace(r_name+ "/WhatsApp/Media/.Statuses/", "");
                    File destFile = new File(file, name);
                    // The copy runs on the UI thread inside this call, so the menu handler returns
                    // only after it finishes or throws.
                    Utils.copy(sourceFile, destFile);
                    // Registers the copy with MediaStore so it shows in the gallery. The MIME type
                    // is always image/jpeg, whatever the extension. The video branch does no such
                    // insert. Recent MediaProviders refuse the _data value with an
                    // IllegalArgumentException, caught below, after the copy is made.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, destFile.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (IOException ex) {
                    // The copy failed, so the dialog closes without the saved message.
                    ex.printStackTrace();
                    progressDialog.setOnDismissListener(null);
                    progressDialog.dismiss();
                    Utils.toast_center(viewpager.this, "Image not saved");
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }

            }
            else
            {
                // Video save repeats the timed dialog, 10-second fallback and failure handling of
                // the image branch with video messages.
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgress(0);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.setMax(100);
                progressDialog.show();
                status = 0;
                new Thread(new Runnable() {
                    public void run() {
                        while (status < 100) {
                            status += 1;
                            // Update the progress bar and display the current value
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                public void run() {
                                    progressDialog.setProgress(status);
                                    if (status == 100) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                }).start();
                // Set after the thread starts, which still comes before any posted update runs,
                // because those updates need this UI thread to be free.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Utils.toast_center(viewpager.this, "Video Saved Successfully ");
                    }
                });
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                },10000);
                try {

                    String pathname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrinoriaStatusSaver/videos";
                    File file = new File(pathname);
                    File sourceFile = new File(videoPaths.get(position));
                    // Same name stripping as the image branch, into BrinoriaStatusSaver/videos.
                    file.mkdirs();

                    String name = videoPaths.get(position);

                    System.out.println(" Name fun   :" + name);
                    String r_name = Environment.getExternalStorageDirectory().getAbsolutePath();
                    System.out.println("sys path : " + r_name);
                    name = name.replace(r_name+ "/WhatsApp/Media/.Statuses/", "");
                    File destFile = new File(file, name);
                    // Only IOException is caught here. A failure leaves the listener removed and
                    // the dialog closed, so "Video not saved" is the only message.
                    Utils.copy(sourceFile, destFile);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    progressDialog.setOnDismissListener(null);
                    progressDialog.dismiss();
                    Utils.toast_center(viewpager.this, "Video not saved");
                }

            }
        }
        else if (id == R.id.action_settings2) {
            // Delete acts only when call_layout is non-zero, the same case in which
            // onPrepareOptionsMenu shows the delete item.
            if (frontscreen.call_layout != 0) {

                if (viewType==0)
                {
                    // Confirmation dialog: the button with id delete cancels and the one with id
                    // delete1 confirms. Nothing is removed until delete1 is pressed.
                    final Dialog deletedia=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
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
                        public void onClick(View view) {
                            String pathname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrinoriaStatusSaver/images";
                            File file = new File(pathname);
                            File f = new File(cont.get(position));
                            file.mkdirs();

                            // A file that is still there after delete stays listed, and the user
                            // is told.
                            if (!Utils.deleted(f)) {
                                deletedia.dismiss();
                                Toast.makeText(viewpager.this, "Image not deleted", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The list entry is removed only after the file is confirmed gone, so
                            // list and storage stay in step.
                            cont.remove(position);

                            // onBackPressed starts another screen and finishes, but this method
                            // keeps running, so the adapter rebuild and success toast below still
                            // execute on the empty list.
                            if(cont.size()==0)
                            {
                                onBackPressed();
                            }
                            // A fresh adapter replaces the old one. setCurrentItem is clamped by
                            // ViewPager, so deleting the last page shows the new last page.
                            adapterEventImages = new AdapterEventImages(viewpager.this, cont,pager);
                            viewpager_images.setAdapter(adapterEventImages);
                            viewpager_images.setCurrentItem(position);
                            adapterEventImages.notifyDataSetChanged();
                            deletedia.dismiss();
                            Toast.makeText(viewpager.this, " Your image deleted Successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else
                {
                    final Dialog deletedia=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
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
                        public void onClick(View view) {
                            String pathname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrinoriaStatusSaver/videos";
                            File file = new File(pathname);
                            File f = new File(videoPaths.get(position));
                            file.mkdirs();

                            if (!Utils.deleted(f)) {
                                deletedia.dismiss();
                                Toast.makeText(viewpager.this, "Video not deleted", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Remove first, then fix the index. Example: with 3 paths and position
                            // 2, the list shrinks to 2, size equals position, and position steps
                            // back to 1.
                            videoPaths.remove(position);

                            if (videoPaths.size()>0)
                            {
                                if (videoPaths.size()==position)
                                {
                                    position=position-1;

                                }

                                adapterEventImages = new AdapterEventImages(viewpager.this, videoPaths,pager);
                                viewpager_images.setAdapter(adapterEventImages);
                                viewpager_images.setCurrentItem(position);
                                adapterEventImages.notifyDataSetChanged();
                                // The player is restarted on the clip that now sits at position,
                                // so it does not keep playing the deleted file.
                                Uri video = Uri.parse(videoPaths.get(position));
                                videoView.stopPlayback();
                                videoView.setVideoURI(video);
                                videoView.start();

                            }
                            else
                            {
                                onBackPressed();
                            }

                            deletedia.dismiss();
                            Toast.makeText(viewpager.this, " Your Video deleted Successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }
        else if (id == R.id.action_settings1)
        {
            if (viewType==0)
            {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                Uri uri1 = Uri.fromFile(new File(cont.get(position)));
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));
            }
            else {

                // Under the "Status" title a video is first copied by AsyncTaskRunner and the copy
                // is shared. Under any other title the original path is shared directly.
                if (prefs.getString(viewpager.this,"Title").equals("Status"))
                {
                    new AsyncTaskRunner().execute();
                }
                else
                {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("video/mp4");
                    Uri uri1 = Uri.fromFile(new File(videoPaths.get(position)));
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                    startActivity(Intent.createChooser(sharingIntent, "Share Video!"));
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Does not call super. It opens a screen chosen from viewType and then photos or gif, and
     * finishes this one. The matching pairs are set out in the photos and gif field comments.
     */
    @Override
    public void onBackPressed() {
        if (viewType==0)
        {
            if(photos==0)
            {
                Intent intent=new Intent(viewpager.this,MainActivity.class);
                startActivity(intent);
                finish();

            }
            else if(photos==1)
            {
                Intent intent=new Intent(viewpager.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
            else if(photos==3)
            {
                Intent intent=new Intent(viewpager.this,Main2Activity.class);
                startActivity(intent);
                finish();
            }
            else
            {
                Intent intent=new Intent(viewpager.this,image.class);
                startActivity(intent);
                finish();
            }

            finish();
        }
        else
        {
            if (gif==0)
            {
                Intent intent=new Intent(viewpager.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
            else if(gif==3)
            {
                Intent intent=new Intent(viewpager.this,sentvidoes.class);
                startActivity(intent);
                finish();
            }
            else if(gif==5)
            {
                Intent intent=new Intent(viewpager.this,sentgif.class);
                startActivity(intent);
                finish();
            }
            else if(gif==1)
            {
                Intent intent=new Intent(viewpager.this,gif.class);
                startActivity(intent);
                finish();
            }
            else
            {
                Intent intent=new Intent(viewpager.this,vidoes.class);
                startActivity(intent);
                finish();
            }
            finish();
        }

    }
    /**
     * 0 for image adapters; set to 1 in onCreate's video branch before any video adapter is built.
     * It is a field, so its initializer runs at construction even though it is declared down here.
     */
    int pager=0;
    /**
     * 1 while the playback error dialog is showing, and 0 otherwise. It blocks the completion
     * auto-advance and a second error dialog.
     */
    int error=0;

    /**
     * Runs after onCreate and each time the screen returns. It reloads the banner into ads_lay
     * through frontscreen and restarts the VideoView from its current URI.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ads_lay = findViewById(R.id.ads_lay);
        frontscreen.load_addFromMain(viewpager.this, ads_lay);
        videoView.start();
    }

    /**
     * Three steps for the "Status" video share: onPreExecute shows a wait dialog on the UI thread,
     * doInBackground copies the file on a worker thread, and onPostExecute closes the dialog and
     * opens the share chooser. It reads position and videoPaths when doInBackground runs, not when
     * execute is called.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        /**
         * Holds the stripped file name between the copy and the return value.
         */
        private String name;
        /**
         * Its own dialog, separate from the activity's progressDialog used by save.
         */
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params)
        {
            try {
                // The share copy goes to its own folder, apart from the saved images and videos.
                String pathname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleMediaApp/share_" + "videos";
                File file = new File(pathname);
                File sourceFile = new File(videoPaths.get(position));
                file.mkdirs();

                 name = videoPaths.get(position);

                System.out.println(" Name fun   :" + name);
                String r_name = Environment.getExternalStorageDirectory().getAbsolutePath();
                System.out.println("sys path : " + r_name);
                // Same prefix stripping as the save branches, so a status file keeps its bare name
                // inside the share folder.
                name = name.replace(r_name+ "/WhatsApp/Media/.Statuses/", "");
                File destFile = new File(file, name);
                Utils.copy(sourceFile, destFile);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // Returns only the stripped file name, or null when the copy failed. onPostExecute
            // rebuilds the full path, so the folder string here and there must stay the same.
            return name;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the result check, so the wait dialog closes on both success and
            // failure.
            progressDialog.dismiss();
            if (result == null) {
                Utils.toast_center(viewpager.this, "Video not shared");
                return;
            }

            String pathname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleMediaApp/share_" + "videos";
            // The full path is rebuilt from the same folder string used in doInBackground plus the
            // returned name.
            File file = new File(pathname,result);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("video/mp4");
            Uri uri = Uri.fromFile(file);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sharingIntent, "Share Video!"));
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(viewpager.this,
                    "Downloading",
                    "Please wait....");
        }
    }
   }
