/*
 * Inflates the follow_us layout and wires two image views as buttons, one for rating and one for
 * sharing. Rate opens the store listing for a fixed package id through a market: URI and falls
 * back to the web store page if no activity can handle that URI. Share builds a plain-text send
 * intent carrying the app name as subject and a message plus store link as body, then offers it
 * through a chooser. The only state is the view fields set in onCreateView.
 */
package daldefen.pranker.codex.storysaver.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import daldefen.pranker.codex.R;

public class FragmentSettings extends Fragment {


    View rootView;
    ImageView rate,share;
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.follow_us, container, false);
        TextView message = rootView.findViewById(R.id.txt_message);
        rate=rootView.findViewById(R.id.rate);
        share=rootView.findViewById(R.id.share);

        rate.setOnClickListener(new View.OnClickListener() {
            // Mirrors the API level required by rate_us, whose FLAG_ACTIVITY_NEW_DOCUMENT constant
            // exists only from Lollipop.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                rate_us();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_it();
            }
        });

        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void rate_us() {
        Uri uri = Uri.parse("market://details?id=" + "com.example.statusapp");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store screen from the back stack once the user leaves it, and
        // MULTIPLE_TASK with NEW_DOCUMENT opens it in a task of its own.
        goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        );
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // No market app installed, fall back to the web store page
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.statusapp")));
        }
    }

    private void share_it() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Hi There! If you want to download images and videos in WhatsApp Stories then download this app.";
        // getActivity() is non-null here because the call only comes from a click on this
        // fragment's view.
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getActivity().getString(R.string.app_name));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody+"\nhttp://play.google.com/store/apps/details?id=" + "com.example.statusapp");
        // The chooser shows the app picker on every share instead of reusing a remembered default.
        startActivity(Intent.createChooser(sharingIntent, "Share with"));

    }
}
