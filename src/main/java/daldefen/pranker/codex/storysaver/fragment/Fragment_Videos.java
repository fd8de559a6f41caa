/*
 * Reads the same WhatsApp .Statuses folder as the photo list but keeps the entries whose names
 * contain .mp4 or .gif. It shows them through AdapterMedias after a 500 ms delay with the progress
 * bar visible meanwhile. If the folder is missing or empty, or nothing matches, the empty-state
 * layout appears. The scan happens once, when onCreateView builds the view.
 */
package daldefen.pranker.codex.storysaver.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;

import daldefen.pranker.codex.R;
import daldefen.pranker.codex.storysaver.adapter.AdapterMedias;

public class Fragment_Videos extends Fragment {

    View rootView;
    ListView list_medias;
    ProgressBar progressBar;
    LinearLayout no_media_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_medias, container, false);
        idMapping();
        initList();

        return rootView;
    }

    private void initList() {
        progressBar.setVisibility(View.VISIBLE);
        // Resolved against the external storage root each time, so it follows the device's current
        // primary storage path.
        final String path = Environment.getExternalStorageDirectory().toString()+"/WhatsApp/Media/.Statuses";
        Log.d("Files", "Path: " + path);
        File f = new File(path);
        final File file[] = f.listFiles();
        // listFiles gives null for a missing or unreadable folder, and that case shares the empty
        // branch with a folder that has no entries.
        if (file != null && file.length > 0) {
            no_media_layout.setVisibility(View.GONE);
            final ArrayList<File> medias= new ArrayList<>();
            Log.d("Files", "Size: " + file.length);
            for (File aFile : file) {
                Log.d("Files", "FileName:" + aFile.getName());
                // Substring and case-sensitive match: "clip.mp4" and "anim.gif" are kept, while
                // "CLIP.MP4" is not. Animated .gif files therefore appear in this list rather than
                // among the photos.
                if (aFile.getName().contains(".mp4") || aFile.getName().contains(".gif")) {
                    medias.add(aFile);
                }
            }

            Handler handler = new Handler();
            // The callback runs on the UI thread after 500 ms, and only then does the list or the
            // empty state replace the progress bar.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (medias.size() > 0) {
                        progressBar.setVisibility(View.GONE);
                        list_medias.setAdapter(new AdapterMedias(getActivity(), medias));
                    } else {
                        // Reached when the folder has entries but none match. The empty layout,
                        // hidden earlier, is made visible again.
                        progressBar.setVisibility(View.GONE);
                        no_media_layout.setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
        } else {
            progressBar.setVisibility(View.GONE);
            no_media_layout.setVisibility(View.VISIBLE);
        }
    }

    private void idMapping() {
        progressBar = rootView.findViewById(R.id.progressBar);
        list_medias = rootView.findViewById(R.id.list_medias);
        no_media_layout = rootView.findViewById(R.id.no_media_layout);
    }
}
