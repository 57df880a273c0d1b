/*
 * Tests of the SAVE_IMG event, which takes a file path and answers "TRUE" once the picture is
 * rewritten to that path, inserted into MediaStore's external images and announced by a media scan
 * broadcast, or "" when the path holds no decodable picture. The tests also check that storage
 * permissions are requested with code 1001 unless they are already granted.
 */
package com.dravinor.princess.dress.up.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImgToolTest {

    /**
     * assertArrayEquals compares in order, so the code must request write before read.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads every pixel row by row with a stride of the width, so two bitmaps compare equal only
     * if their sizes and all their colours match.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void saveImgRewritesThePictureAndAddsItToTheGallery() throws Exception {
        // A 3x2 blue bitmap with one red pixel at (1,1), so a rewrite that flips, scales or
        // recolours the picture fails the comparison.
        Bitmap picture = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.setPixel(1, 1, Color.RED);
        File file = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file holds exactly these pixels; the quality value has no
            // effect on PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppActivity activity = Game.start();

        assertEquals("TRUE", NativeTool.handleGameEvent("SAVE_IMG", file.getPath(), null));

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(3, saved.getWidth());
        assertEquals(2, saved.getHeight());
        assertArrayEquals(pixels(picture), pixels(saved));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The media scan must be the last broadcast sent.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        // Shadowed permissions start out denied, so the save also asks for storage access.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
    }

    @Test
    public void grantedPermissionsAreNotRequestedAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        AppActivity activity = Game.start();

        // The path lies in a folder that does not exist, and this test checks only that no
        // permission request is made.
        NativeTool.handleGameEvent("SAVE_IMG", new File(folder.getRoot(), "missing/picture.png").getPath(), null);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void pathWithNoPictureAnswersEmptyAndKeepsTheFile() throws Exception {
        File text = folder.newFile("notes.png");
        Files.writeString(text.toPath(), "no picture");
        Game.start();

        // A missing file and a text file with a .png name both answer an empty string.
        assertEquals("", NativeTool.handleGameEvent("SAVE_IMG", new File(folder.getRoot(), "missing/picture.png").getPath(), null));
        assertEquals("", NativeTool.handleGameEvent("SAVE_IMG", text.getPath(), null));
        // The unreadable file must be left as it was, not overwritten.
        assertEquals("no picture", Files.readString(text.toPath()));
    }
}
