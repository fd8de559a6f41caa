/*
 * Lists every entry of the WhatsAppStatusDownloader folder on external storage through
 * AdapterSavedMedias, or shows an empty-state layout when there is nothing. initList runs once
 * when the view is created, and again 500 ms after each time the fragment is reported visible to
 * the user. Each such visible report also advances a counter, and on every sixth report the
 * fragment asks its host CustomTabActivity to show its interstitial ad if one is loaded. The
 * delayed callback relies on the context captured in onCreateView and casts it to
 * CustomTabActivity.
 */
package daldefen.pranker.codex.storysaver.fragment;

import android.content.Context;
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
import daldefen.pranker.codex.storysaver.activity.CustomTabActivity;
import daldefen.pranker.codex.storysaver.adapter.AdapterSavedMedias;

public class Fragment_Downloaded_Content extends Fragment {

    View rootView;
    ListView list_medias;
    ProgressBar progressBar;
    LinearLayout no_media_layout;
    Context context;
    /**
     * Counts visible reports since the last reset and goes back to 0 once it passes 5, so reports
     * 6, 12, 18 and so on attempt an ad. The reset happens even when no ad is loaded.
     */
    int timesVisible = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_medias, container, false);
        idMapping();
        // Stored so the delayed visibility callback can reach the host activity's ad fields.
        context = getActivity();
        initList();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A Handler built with no arguments posts to the calling thread's looper, so the delayed
        // work runs on the UI thread that delivered the hint.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // isVisibleToUser is final and captured, so only calls that reported visibility
                // refresh the list and advance the counter.
                if (isVisibleToUser) {
                    initList();
                    timesVisible++;
                    // Show an interstitial ad every few times the tab becomes visible
                    if (timesVisible > 5) {
                        timesVisible = 0;
                        // The cast requires the host to be a CustomTabActivity. After showing the
                        // ad it calls initFullScreenAd on the same activity.
                        if (((CustomTabActivity) context).mInterstitialAd.isLoaded()) {
                            ((CustomTabActivity) context).mInterstitialAd.show();
                            ((CustomTabActivity) context).initFullScreenAd();
                        }
                    }
                }
            }
        }, 500);
    }

    private void initList() {
        progressBar.setVisibility(View.VISIBLE);
        String path = Environment.getExternalStorageDirectory().toString()+"/WhatsAppStatusDownloader/";
        Log.d("Files", "Path: " + path);
        File f = new File(path);
        // listFiles returns null when the folder is missing or cannot be read, and the check below
        // sends that case to the empty state as well.
        final File file[] = f.listFiles();
        if (file != null && file.length > 0) {
            no_media_layout.setVisibility(View.GONE);
            final ArrayList<File> medias= new ArrayList<>();
            Log.d("Files", "Size: " + file.length);
            // Nothing is filtered here, so every entry in the folder, whatever its type, becomes a
            // list row.
            for (File aFile : file) {
                Log.d("Files", "FileName:" + aFile.getName());
                medias.add(aFile);
            }
            Handler handler = new Handler();
            // The progress bar stays visible for 500 ms before the adapter replaces it. Because
            // every entry was added and the array was non-empty, the size check inside always
            // passes on this path.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (medias.size() > 0) {
                        progressBar.setVisibility(View.GONE);
                        list_medias.setAdapter(new AdapterSavedMedias(getActivity(), medias));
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
