package brinoria.status.save.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.ArrayList;

public class AdapterEventImages extends PagerAdapter {

    public static final String TAG = "[AdapterEventImages]";
    /**
     * Context object
     */
    private Context mContext;

    /**
     * File paths of the images or videos shown in the pager
     */
    static ArrayList<String> imageList = new ArrayList<>();

    RelativeLayout rel;
    ImageView showimage;

    int pager, pos;
    public static VideoView videoViewadapter;

    /**
     * Constructor
     * @param context Context object
     * @param images List of file paths
     * @param pager 0 to show images, otherwise videos
     */
    public AdapterEventImages(Activity context, ArrayList<String> images, int pager) {

        // Get the context and image array
        this.mContext = context;
        // imageList is static, so this replaces the list for every instance. The completion
        // listener reads it when a video ends, not when the page was built.
        this.imageList = images;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        return imageList.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by the inflated root view that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // Inflate the layout for a single item in the ViewPager
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.event_image_pager, container, false);
        // Configure the layout's ImageView
        rel = itemView.findViewById(R.id.view_videos);
        showimage = itemView.findViewById(R.id.iv_event_pager);

        if (pager == 0) {
            rel.setVisibility(View.GONE);
            showimage.setVisibility(View.VISIBLE);
            // decodeFile returns null for a file it cannot decode, which leaves the ImageView
            // blank.
            showimage.setImageBitmap(BitmapFactory.decodeFile(imageList.get(position)));
        } else {
            // pos and videoViewadapter are single fields shared by every page and hold the page
            // created last. A ViewPager also creates neighbouring pages, so the completion
            // listener keeps its own page's view and index instead.
            pos = position;
            videoViewadapter = itemView.findViewById(R.id.path1);
            final VideoView pageVideo = videoViewadapter;
            showimage.setVisibility(View.GONE);
            rel.setVisibility(View.VISIBLE);

            Uri video = Uri.parse(imageList.get(position));
            videoViewadapter.setVideoURI(video);
            videoViewadapter.start();
            videoViewadapter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                int pos = position;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    System.out.println("sout :out : ");
                    // Play the next video in the list once the current one ends
                    if (pos < imageList.size() - 1) {
                        pos++;
                        System.out.println("sout :in : ");
                        Uri video = Uri.parse(imageList.get(pos));
                        pageVideo.setVideoURI(video);
                        pageVideo.start();
                    }
                }
            });
        }

        // Add the view to the ViewPager
        container.addView(itemView);

        // Return the view
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the view from the ViewPager
        container.removeView((RelativeLayout) object);
    }

}
