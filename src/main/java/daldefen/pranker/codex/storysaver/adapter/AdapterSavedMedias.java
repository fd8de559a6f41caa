/*
 * Reuses the AdapterMedias rows but relabels the button Share and makes it hand the file to
 * another app through a chooser, as a content URI rather than a file path.
 */
package daldefen.pranker.codex.storysaver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import daldefen.pranker.codex.R;

/**
 * Rows of saved files, each with a Share button that sends the file through GenericFileProvider.
 */
public class AdapterSavedMedias extends AdapterMedias {

    public AdapterSavedMedias(Context context, ArrayList<File> medias) {
        super(context, medias);
    }

    @Override
    protected int actionName() {
        return R.string.share;
    }

    @Override
    protected void onAction(File media) {
        // The authority is the package name plus ".provider" and must match a declared
        // FileProvider, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", media);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType(media.getName().contains(".mp4") ? "video/*" : "image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content URI.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(Intent.createChooser(sharingIntent, "Share with"));
    }
}
