/*
 * Plays one video from a list of paths passed in the intent, with previous and next controls that
 * wrap around the list, and lets the user save a copy, share or delete the video shown. The field
 * pos indexes videoPaths and every handler reads it, so the video on screen is the one that is
 * saved, shared or deleted. Saving shows a timed progress dialog driven from a background thread
 * while the file is copied inside the click handler, and closing that dialog reports the result. A
 * successful delete closes this screen and opens MainActivity.
 */
package brinoria.status.save.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class player extends AppCompatActivity {
    ProgressDialog progressDialog;
    int pos;
    ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * status is written by the progress thread and read by runnables posted to the main thread.
     */
    int i = 0, status = 0;
    /**
     * Created on the main thread, so runnables posted to it run on the main thread, where the
     * dialog may be touched.
     */
    Handler handler = new Handler();
    int val;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The extras carry the starting index under "position" and the path list under "vidoes".
        Bundle b = getIntent().getExtras();
        RelativeLayout re = findViewById(R.id.vidoesdownload1);
        TextView tv = findViewById(R.id.vidoessview);
        ImageView arrow = findViewById(R.id.arrow);
        final ImageView sharevideo = findViewById(R.id.sharevidoes);
        final ImageView downloadpic = findViewById(R.id.downloadpic);
        final ImageView delete = findViewById(R.id.delete);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for confirmation before deleting the video currently shown.
                final Dialog deletedia = new Dialog(player.this, android.R.style.Theme_Translucent_NoTitleBar);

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

                        String myDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrinoriaStatusSaver/images";
                        File mydir = new File(myDir);
                        File videoFile = new File(videoPaths.get(pos));
                        mydir.mkdirs();
                        // A file that is still there after delete keeps this screen open, and the
                        // user is told.
                        if (!Utils.deleted(videoFile)) {
                            deletedia.dismiss();
                            Toast.makeText(player.this, "Video not deleted", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The path is dropped from the list before this screen closes and
                        // MainActivity opens.
                        videoPaths.remove(pos);
                        finish();
                        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(intent);
                        deletedia.dismiss();
                        Toast.makeText(player.this, " Your Vidoes deleted Successfully", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Without extras, playback and the previous/next controls are not set up and videoPaths
        // stays an empty list.
        if (b != null) {
            // The cast unboxes the extra, so "position" has to be stored as an int.
            pos = (int) b.get("position");
            videoPaths = b.getStringArrayList("vidoes");

            final VideoView videoView = findViewById(R.id.path1);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            Uri  video = Uri.parse(videoPaths.get(pos));
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);

            videoView.start();

            // The first listener handles next and the second previous.
            mediaController.setPrevNextListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next wraps around: with 3 videos, pos = 2 becomes 0.
                    pos = (pos + 1) % videoPaths.size();
                    videoView.setVideoPath(videoPaths.get(pos));
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Previous adds size before the modulo to keep the index non-negative: pos = 0
                    // becomes (0 - 1 + 3) % 3 = 2.
                    pos = (pos - 1 + videoPaths.size()) % videoPaths.size();
                    videoView.setVideoPath(videoPaths.get(pos));
                }
            });



        }

        downloadpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The bar is timed, not tied to the copy: 100 steps of 20 ms fill it in about 2 s.
                progressDialog = new ProgressDialog(player.this);
                progressDialog.setProgress(0);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.setMax(100);
                progressDialog.show();
                status = 0;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (status < 100) {

                            status++;
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Each step posts to the main thread; the posted runnable reads status
                            // when it runs, and the one that sees 100 closes the dialog.
                            handler.post(new Runnable() {
                                @Override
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
                // Unless the copy below fails and removes it, any dismissal shows the saved
                // message: reaching 100, the 10 s fallback below, or the user cancelling.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {



                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        Utils.toast_center(player.this, "Videos Saved Successfully !");

                    }
                });

                // This local Handler shadows the field; it closes the dialog after 10 s in case
                // the timed bar has not finished.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        progressDialog.dismiss();

                    }
                }, 10000);

                try {
                    String myDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrinoriaStatusSaver/videos";
                    File mydir = new File(myDir);
                    File videoFile = new File(videoPaths.get(pos));

                    mydir.mkdirs();
                    // The millisecond timestamp in the name keeps repeated saves from overwriting
                    // each other.
                    long punix = System.currentTimeMillis() ;
                    File destFile = new File(mydir, "vidoesstatus"+ punix +".mp4");

                    // Copies on the main thread.
                    Utils.copy(videoFile, destFile);
                } catch (IOException e) {
                    // The copy failed, so the dialog closes without the saved message.
                    e.printStackTrace();
                    progressDialog.setOnDismissListener(null);
                    progressDialog.dismiss();
                    Utils.toast_center(player.this, "Video not saved");
                }


            }
        });

        // Shares the current video as a file Uri through the system chooser.
        sharevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                sharingIntent.setType("video/mp4");

                File fileToShare = new File(videoPaths.get(pos));

                Uri uri = Uri.fromFile(fileToShare);

                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(sharingIntent, "Share Video!"));
            }
        });

    }
}
