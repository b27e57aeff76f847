/*
 * Tests the full-image screen, which loads the image named by its "link" extra off the main
 * thread. Downloading saves the image as a JPEG into the public Pictures folder once both storage
 * permissions are granted. Without the permissions, a download asks for them first and saves after
 * they are granted. Nothing is saved, and no note is shown, when the image has not loaded or the
 * write fails.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmefen.user.Activities.FullImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The full image and its download. */
public class FullImageTest extends Fixtures {

    /**
     * Both permissions are granted together, and the request is expected to ask for exactly this
     * pair in this order.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Writes a 30×20 solid opaque red PNG to a temp file, opens the screen on its file URI and
     * waits for the image, since it loads off the main thread.
     */
    static FullImageActivity open() throws Exception {
        File file = File.createTempFile("qrcode", ".png");
        Bitmap image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FullImageActivity screen = start(FullImageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FullImageActivity.class).putExtra("link", Uri.fromFile(file).toString()));
        waitForImage(screen.findViewById(R.id.img));
        return screen;
    }

    /**
     * list() returns null while the Pictures folder does not exist yet, which counts as no saved
     * pictures.
     */
    static String[] pictures() {
        String[] names = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        return names == null ? new String[0] : names;
    }

    @Test
    public void showsTheImageAndDownloadsItAsAJpegIntoPictures() throws Exception {
        FullImageActivity screen = open();
        // The width of 30 and a red pixel show that the shown image is the one written by open().
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(0xFFFF0000, shown.getPixel(5, 5));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(screen, R.id.download);
        String[] saved = pictures();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith("_Qr.jpg"));
        byte[] jpeg = Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved[0]).toPath());
        // A JPEG starts with the bytes FF D8. Read low byte first, jpeg[0] = 0xFF and jpeg[1] =
        // 0xD8 give 0xD8FF.
        assertEquals(0xD8FF, (jpeg[1] & 0xFF) << 8 | jpeg[0] & 0xFF);
        // A decoded height of 20 shows that the whole image was saved, not a blank or cropped
        // copy.
        assertEquals(20, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The success note is the view added last to the content frame.
        assertEquals("Downloaded In Picture", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());

        // Writing fails (Pictures is not a folder): no "Downloaded" note.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The saved file is deleted so the folder is empty and can be replaced by a plain file of
        // the same name, which makes the next write fail.
        new File(folder, saved[0]).delete();
        assertTrue(folder.delete() && folder.createNewFile());
        // The content frame's child count is taken before the download, so an unchanged count
        // proves no note was added.
        int bars = content.getChildCount();
        click(screen, R.id.download);
        assertEquals(bars, content.getChildCount());
    }

    @Test
    public void downloadBeforeTheImageHasLoadedSavesNothing() {
        // Permission is granted, but the link names a file that does not exist, so no image ever
        // loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        FullImageActivity screen = start(FullImageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FullImageActivity.class).putExtra("link", "file:///none/qr.png"));
        click(screen, R.id.download);
        assertEquals(0, pictures().length);
    }

    @Test
    public void withoutStoragePermissionDownloadAsksFirst() throws Exception {
        FullImageActivity screen = open();
        click(screen, R.id.download);
        assertEquals(0, pictures().length);
        // Without permission, download only requests the two storage permissions and writes
        // nothing.
        assertArrayEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        // Passing both results as granted, with request code 200, makes the screen toast and carry
        // out the download it deferred.
        screen.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("PERMISSION_GRANTED", toast());
        assertEquals(1, pictures().length);
    }
}
