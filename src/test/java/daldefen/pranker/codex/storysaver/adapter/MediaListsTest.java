/*
 * Robolectric tests that write files into the external storage directory, launch the activity,
 * read back what the Photos, Videos and Saved tabs list, and press a row's button to check saving
 * and sharing. Helpers reach a tab's views through the pager adapter's getItem, which hands back
 * the attached fragment instance, and compare file names as sets, so row order does not matter.
 */
package daldefen.pranker.codex.storysaver.adapter;

import static daldefen.pranker.codex.storysaver.activity.CustomTabActivityTest.launch;
import static daldefen.pranker.codex.storysaver.activity.CustomTabActivityTest.showTab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import daldefen.pranker.codex.R;
import daldefen.pranker.codex.storysaver.activity.CustomTabActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaListsTest {

    /**
     * Page indices in the order CustomTabActivity builds its tabs; 3 is used directly for the
     * fourth tab.
     */
    private static final int PHOTOS = 0, VIDEOS = 1, SAVED = 2;

    private final File storage = Environment.getExternalStorageDirectory();

    private File write(String path) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        // Each file's contents are its own relative path, so copies can be told apart by their
        // bytes.
        Files.write(file.toPath(), path.getBytes());
        return file;
    }

    private static View tabView(CustomTabActivity activity, int tab, int id) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // getView() is null until the fragment's view exists, so the tab must already have been
        // created by launch or showTab.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(id);
    }

    private static Set<String> listed(CustomTabActivity activity, int tab) {
        ListAdapter rows = ((ListView) tabView(activity, tab, R.id.list_medias)).getAdapter();
        Set<String> names = new HashSet<>();
        // A list with no adapter yet counts as empty rather than failing.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            names.add(((File) rows.getItem(i)).getName());
        }
        return names;
    }

    private static void clickRowButton(CustomTabActivity activity, int tab, String name) {
        ListView list = (ListView) tabView(activity, tab, R.id.list_medias);
        for (int i = 0; i < list.getCount(); i++) {
            if (((File) list.getItemAtPosition(i)).getName().equals(name)) {
                // Builds a fresh row from the adapter instead of finding an on-screen child, so
                // the click works whether or not that row is laid out; every row with the name is
                // clicked.
                list.getAdapter().getView(i, null, list).findViewById(R.id.btn_action).performClick();
            }
        }
    }

    private static Set<String> names(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    @Test
    public void photosTabListsOnlyJpegsAndIsEmptyWithoutTheFolder() throws IOException {
        // Without the statuses folder the Photos tab is expected to show its empty layout.
        assertEquals(View.VISIBLE, tabView(launch(), PHOTOS, R.id.no_media_layout).getVisibility());

        // Only lower-case .jpg and .jpeg names are expected to be listed; upper-case d.JPG and the
        // video are left out.
        for (String name : new String[] {"a.jpg", "b.jpeg", "c.mp4", "d.JPG"}) {
            write("WhatsApp/Media/.Statuses/" + name);
        }
        CustomTabActivity activity = launch();
        assertEquals(names("a.jpg", "b.jpeg"), listed(activity, PHOTOS));
        assertEquals(View.GONE, tabView(activity, PHOTOS, R.id.no_media_layout).getVisibility());
    }

    @Test
    public void videosTabListsOnlyVideosAndGifsAndIsEmptyWithOnlyImages() throws IOException {
        write("WhatsApp/Media/.Statuses/a.jpg");
        CustomTabActivity activity = launch();
        assertEquals(View.VISIBLE, tabView(activity, VIDEOS, R.id.no_media_layout).getVisibility());

        for (String name : new String[] {"b.mp4", "c.gif", "d.MP4"}) {
            write("WhatsApp/Media/.Statuses/" + name);
        }
        // A fresh launch, so the Videos tab reads the folder after the new files exist; d.MP4 is
        // expected to be skipped.
        assertEquals(names("b.mp4", "c.gif"), listed(launch(), VIDEOS));
    }

    @Test
    public void saveCopiesTheStatusIntoTheDownloadFolder() throws IOException {
        File status = write("WhatsApp/Media/.Statuses/a.jpg");
        File saved = new File(storage, "WhatsAppStatusDownloader/a.jpg");
        // The download folder must not exist yet, so the save has to create it.
        assertFalse(saved.getParentFile().exists());
        clickRowButton(launch(), PHOTOS, "a.jpg");
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved to WhatsAppStatusDownloader", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTabReloadsWhenShownAndSharesThroughTheProvider() throws IOException {
        write("WhatsAppStatusDownloader/a.jpg");
        write("WhatsApp/Media/.Statuses/b.mp4");
        CustomTabActivity activity = launch();
        showTab(activity, SAVED);
        assertEquals(names("a.jpg"), listed(activity, SAVED));

        clickRowButton(activity, VIDEOS, "b.mp4");
        // Leaving Saved and coming back triggers its reload, which picks up the newly saved video.
        showTab(activity, 3);
        showTab(activity, SAVED);
        assertEquals(names("a.jpg", "b.mp4"), listed(activity, SAVED));

        clickRowButton(activity, SAVED, "b.mp4");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The .mp4 name selects the video MIME type.
        assertEquals("video/*", send.getType());
        assertEquals(Uri.parse("content://daldefen.pranker.codex.provider/saved_statuses/b.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The receiving app needs this read grant to open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
