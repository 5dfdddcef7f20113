/*
 * Each pager page is created through newInstance with the full path list and its own index. It
 * plays that path in a VideoView that loops once prepared. fragmentBecameVisible restarts playback
 * from the start, so videoView must already be set by onCreateView when it is called.
 */
package brinoria.status.save.share;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.util.ArrayList;

/**
 * One page of vp: plays the GIF (an .mp4) at its position in the list, in a loop.
 */
public class testFragment extends Fragment implements FragmentInterface {
    VideoView videoView;

    /**
     * The list and index go into the arguments Bundle, so they are still there if the system
     * recreates the fragment.
     */
    public static testFragment newInstance(ArrayList<String> list, int position) {
        testFragment fragment = new testFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("list", list);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_image_pager, container, false);
        // The page layout also holds an image view; it is hidden so that only the video shows.
        rootView.findViewById(R.id.iv_event_pager).setVisibility(View.GONE);
        videoView = rootView.findViewById(R.id.path1);
        ArrayList<String> list = getArguments().getStringArrayList("list");
        videoView.setVideoPath(list.get(getArguments().getInt("position")));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping can only be set on the MediaPlayer, which exists only once the video is
                // prepared.
                mp.setLooping(true);
            }
        });
        // VideoView holds a start call made before preparation and begins playback when the video
        // is ready.
        videoView.start();
        return rootView;
    }

    /**
     * Plays the page's GIF again from the start when the user pages to it.
     */
    @Override
    public void fragmentBecameVisible() {
        // Rewinding first makes a page the user returns to play from the beginning, not from where
        // it was left.
        videoView.seekTo(0);
        videoView.start();
    }
}
