/*
 * Checks under Robolectric, with native graphics, that a gallery pick or a camera capture on
 * MainActivity starts EditImageActivity with an "imagePath" extra naming a file that holds the
 * image bytes, and that the editor's sticker sheet lists, saves and applies stickers. setUp grants
 * both storage permissions and calls AppHost.createProviders before each test. tearDown calls
 * AppHost.destroyAll and clears the "firebase.database.file" system property, which only the
 * online-sticker test sets. The tests share helpers: openStickers opens the sheet tagged
 * "sticker", tapSticker clicks one of its cells, and editedImageBytes waits for the editor intent
 * and reads the file it names.
 */
package com.app.editon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.editon.activities.EditImageActivity;
import com.app.editon.activities.MainActivity;
import com.app.editon.fragment.StickerBSFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/** A new edit from the gallery or the camera, the editor and its stickers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {

    /**
     * The Robolectric application, used here for the content resolver, the connectivity service
     * and the external files folder that the app writes into.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.createProviders();
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.destroyAll();
        System.clearProperty("firebase.database.file");
    }

    /**
     * Polls at most 50 times, calling AppHost.idle(100) between checks, until the activity has
     * started something. It then takes that intent off the queue, asserts that it targets
     * EditImageActivity, and returns the bytes of the file named by its "imagePath" extra, so
     * callers can compare them with the source image.
     */
    private static byte[] editedImageBytes(Activity activity) throws Exception {
        for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            AppHost.idle(100);
        }
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        return Files.readAllBytes(new File(edit.getStringExtra("imagePath")).toPath());
    }

    /**
     * Clicks the sticker button and idles 500 ms before asking the fragment manager for the tag
     * "sticker", so that the sheet is added by the time it is looked up. It returns null if no
     * fragment has that tag.
     */
    private StickerBSFragment openStickers(EditImageActivity editor) throws Exception {
        editor.findViewById(R.id.txtSticker).performClick();
        AppHost.idle(500);
        return (StickerBSFragment) editor.getSupportFragmentManager().findFragmentByTag("sticker");
    }

    /**
     * findViewHolderForAdapterPosition returns a holder only for a row that is laid out, so
     * position must be a cell that is already bound. The click goes to the imgSticker view inside
     * the cell, not to the row itself.
     */
    private static void tapSticker(StickerBSFragment sheet, int position) throws Exception {
        RecyclerView grid = sheet.getDialog().findViewById(R.id.rvEmoji);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgSticker).performClick();
        AppHost.idle(100);
    }

    /**
     * Clearing the active network info makes the app see no connection, so the sticker sheet falls
     * back to the stickers saved on the device.
     */
    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void pickedImageOpensTheEditorOnACopy() throws Exception {
        // The same bytes are registered under a content Uri, so whatever the app reads through the
        // resolver can be compared byte for byte with this file.
        byte[] image = Files.readAllBytes(AppHost.writeImage("picked.png", Color.GREEN, 20).toPath());
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        MainActivity main = AppHost.start(MainActivity.class, null).get();
        main.findViewById(R.id.llGallery).performClick();
        // The gallery button starts a chooser that wraps a GET_CONTENT intent; the tests below
        // feed results back through that chooser intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());

        // No data is only logged.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        // A result with null data must not start the editor.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A content Uri is copied, a file Uri is used as it is, and a failed copy opens nothing.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // Only this Uri has a registered stream, so the editor's file must hold a copy of those
        // exact bytes.
        assertArrayEquals(image, editedImageBytes(main));
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        // For a file Uri the extra is the Uri's path, with no copy made.
        assertEquals("/sdcard/a.jpg", shadowOf(main).getNextStartedActivity().getStringExtra("imagePath"));
        // Images/8 has no registered stream, so the copy fails; the idle gives any background work
        // time to finish before the test checks that nothing started.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gallery/images/8")));
        AppHost.idle(300);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void capturedPhotoOpensTheEditorOnceCameraIsAllowed() throws Exception {
        // The controller is kept so that the same task can be recreated mid-capture below.
        ActivityController<MainActivity> controller = AppHost.start(MainActivity.class, null);
        MainActivity main = controller.get();
        main.findViewById(R.id.llCamera).performClick();
        // The camera button asks for CAMERA first and starts the capture only after
        // AppHost.answerPermissionRequest reports a grant.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        AppHost.answerPermissionRequest(main, true);

        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must come from the app's own provider authority, so the bytes written
        // through the resolver land in a file the app can read back afterwards.
        assertEquals("com.app.editon.provider", output.getAuthority());
        // Four bytes are enough here because only the bytes are compared; the file is never
        // decoded as an image.
        byte[] photo = {1, 2, 3, 4};
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        // The system may recreate the home screen while the camera app is open.
        controller.recreate();
        // The result goes to the recreated instance, which must still know the output Uri and open
        // the editor on the bytes written above.
        main = controller.get();
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertArrayEquals(photo, editedImageBytes(main));
    }

    @Test
    public void stickerChosenInTheSheetIsSavedWithThePhotoAndListed() throws Exception {
        // Offline, the sheet lists only the Stickers folder, which holds the single red image
        // written below.
        goOffline();
        // The pixel checks below treat (45, 45) as the centre of this blue photo and (5, 5) as a
        // corner.
        File photo = AppHost.writeImage("photo.png", Color.BLUE, 90);
        AppHost.writeImage("Stickers/smile.png", Color.RED, 30);
        EditImageActivity editor = AppHost.start(EditImageActivity.class, new Intent(app, EditImageActivity.class).putExtra("imagePath", photo.getPath())).get();
        StickerBSFragment sheet = openStickers(editor);
        assertEquals(1, ((RecyclerView) sheet.getDialog().findViewById(R.id.rvEmoji)).getAdapter().getItemCount());
        tapSticker(sheet, 0);
        // Tapping a sticker that is already saved closes the sheet.
        assertFalse(sheet.isAdded());

        editor.findViewById(R.id.txtSave).performClick();
        // Saving finishes the editor and writes exactly one file into EditedPhotos.
        assertTrue(editor.isFinishing());
        File[] saved = new File(app.getExternalFilesDir(null), "EditedPhotos").listFiles();
        assertEquals(1, saved.length);
        // The saved name holds exactly one dot, for example "x.png" splits into 2 parts.
        assertEquals(2, saved[0].getName().split("\\.").length);
        int centre = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(45, 45);
        // A red centre shows that the sticker was drawn over the photo, and a blue corner shows
        // that the rest of the photo was left as it was.
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 50);
        int corner = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(5, 5);
        assertTrue(Color.blue(corner) > 200 && Color.red(corner) < 50);

        // A fresh home screen picks up the saved file in its list.
        MainActivity main = AppHost.start(MainActivity.class, null).get();
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvEditedPhotos)).getAdapter().getItemCount());
    }

    @Test
    public void onlineSheetListsTheDatabaseStickersAndSavesThenHandsOver() throws Exception {
        // The database JSON lists key "b" (sticker "two") before key "a" (sticker "one"), yet the
        // tap at position 0 below saves "one". The sheet is therefore expected to order entries so
        // that "a" comes first.
        File one = AppHost.writeImage("web/one.png", Color.RED, 30);
        File two = AppHost.writeImage("web/two.png", Color.GREEN, 30);
        File database = new File(app.getExternalFilesDir(null), "db.json");
        Files.write(database.toPath(), ("{\"Stickers\": {"
                + "\"b\": {\"stickerName\": \"two\", \"stickerPath\": \"" + Uri.fromFile(two) + "\"},"
                + "\"a\": {\"stickerName\": \"one\", \"stickerPath\": \"" + Uri.fromFile(one) + "\"}}}").getBytes());
        // Points the app's database at this file; tearDown clears the property again.
        System.setProperty("firebase.database.file", database.getPath());
        File photo = AppHost.writeImage("photo.png", Color.BLUE, 90);
        EditImageActivity editor = AppHost.start(EditImageActivity.class, new Intent(app, EditImageActivity.class).putExtra("imagePath", photo.getPath())).get();
        StickerBSFragment sheet = openStickers(editor);
        assertEquals(2, ((RecyclerView) sheet.getDialog().findViewById(R.id.rvEmoji)).getAdapter().getItemCount());
        // Once the two entries are listed, the loading animation is hidden.
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.lavLoading).getVisibility());

        // The first tap saves the sticker under its name, the next hands it over and closes.
        tapSticker(sheet, 0);
        // The saved file is named from stickerName plus ".png" under the Stickers folder.
        File saved = new File(app.getExternalFilesDir(null), "Stickers/one.png");
        assertTrue(saved.exists());
        // After the first tap the sheet stays open, because that tap only downloads and saves the
        // sticker.
        assertTrue(sheet.isAdded());
        // The same cell is now backed by a saved file, so this tap hands the sticker to the editor
        // and closes the sheet.
        tapSticker(sheet, 0);
        assertFalse(sheet.isAdded());
    }

    @Test
    public void offlineSheetWithNoSavedStickersShowsTheEmptyState() throws Exception {
        // Offline with no Stickers folder, the sheet has nothing to list.
        goOffline();
        File photo = AppHost.writeImage("photo.png", Color.BLUE, 90);
        EditImageActivity editor = AppHost.start(EditImageActivity.class, new Intent(app, EditImageActivity.class).putExtra("imagePath", photo.getPath())).get();
        StickerBSFragment sheet = openStickers(editor);
        // The empty-state layout shows and the grid is hidden.
        assertEquals(View.VISIBLE, sheet.getDialog().findViewById(R.id.layoutNoRecordFond).getVisibility());
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.rvEmoji).getVisibility());
    }
}
