/*
 * Turns each File into a row_media row with a thumbnail and one action button, and wires that
 * button to onAction for the row's file. The button's label and behavior come from the protected
 * hooks actionName and onAction, so a subclass changes both by overriding them; the default action
 * copies the file byte for byte into a folder under external storage and reports success or
 * failure in a toast.
 */
package daldefen.pranker.codex.storysaver.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import daldefen.pranker.codex.R;

/**
 * Rows of statuses, each with its thumbnail and a Save button that copies the file into the
 * WhatsAppStatusDownloader folder.
 */
public class AdapterMedias extends ArrayAdapter<File> {

    public AdapterMedias(Context context, ArrayList<File> medias) {
        super(context, 0, medias);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; a new row is inflated without attaching,
        // since the ListView adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_media, parent, false);
        }
        final File media = getItem(position);
        ImageView thumbnail = convertView.findViewById(R.id.img_thumbnail);
        // A name containing ".mp4" gets a frame thumbnail built from the video; every other name,
        // such as c.gif, is decoded as a still image.
        thumbnail.setImageBitmap(media.getName().contains(".mp4")
                ? ThumbnailUtils.createVideoThumbnail(media.getPath(), MediaStore.Images.Thumbnails.MINI_KIND)
                : BitmapFactory.decodeFile(media.getPath()));
        Button action = convertView.findViewById(R.id.btn_action);
        action.setText(actionName());
        // The listener is set again on every call, so a recycled row acts on its current file, not
        // the one it showed before.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(media);
            }
        });
        return convertView;
    }

    protected int actionName() {
        return R.string.save;
    }

    protected void onAction(File media) {
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsAppStatusDownloader");
        folder.mkdirs();
        // Both streams close even when the copy throws; an existing file of the same name is
        // overwritten.
        try (InputStream in = new FileInputStream(media);
             OutputStream out = new FileOutputStream(new File(folder, media.getName()))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            Toast.makeText(getContext(), "Saved to " + folder.getName(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getContext(), "Could not save " + media.getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
