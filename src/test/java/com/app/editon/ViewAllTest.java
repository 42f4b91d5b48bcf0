/*
 * Exercises ShowGalleryImageActivity and ShowEditedImagesActivity. setUp grants storage and
 * registers MediaStoreProvider under MediaStore.AUTHORITY, backed by a fresh in-memory SQLite
 * table whose columns match the MediaStore image columns. Since the provider's query ignores the
 * Uri and passes on the caller's sort order, the newest-first order in the gallery test must come
 * from the order the gallery asks for. The edited-photos test works on real files in the
 * EditedPhotos folder.
 */
package com.app.editon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.editon.activities.EditImageActivity;
import com.app.editon.activities.ShowEditedImagesActivity;
import com.app.editon.activities.ShowGalleryImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The edited photos screen and the gallery screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's MediaStore: an image table that the query sorts as asked. */
    public static class MediaStoreProvider extends ContentProvider {

        /**
         * Static because Robolectric creates the provider instance, so setUp can reach the table
         * only through this field.
         */
        static SQLiteDatabase images;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No grouping or having clause, and the Uri is ignored, so every MediaStore query
            // reads the one table with the app's own projection, selection and sort order.
            return images.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The gallery only reads; the tests add rows straight into the database through
            // addImage.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Passing null creates an in-memory database, so each test starts with an empty table.
        MediaStoreProvider.images = SQLiteDatabase.create(null);
        // Column names match MediaColumns.DATA, BUCKET_DISPLAY_NAME and DATE_TAKEN, which addImage
        // fills.
        MediaStoreProvider.images.execSQL("CREATE TABLE images (_data TEXT, bucket_display_name TEXT, datetaken INTEGER)");
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        AppHost.destroyAll();
    }

    /**
     * Inserts one row in the "Camera" bucket straight into the table that the provider queries.
     */
    private void addImage(String path, long dateTaken) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        row.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        MediaStoreProvider.images.insert("images", null, row);
    }

    @Test
    public void galleryListsNewestFirstAndATapOpensTheEditor() throws Exception {
        // Old is dated 1000 and new 2000; position 0 must be new.jpg, so the list has to be sorted
        // by date, newest first.
        addImage("/sdcard/DCIM/old.jpg", 1000);
        addImage("/sdcard/DCIM/new.jpg", 2000);
        ShowGalleryImageActivity gallery = AppHost.start(ShowGalleryImageActivity.class, null).get();
        AppHost.idle(100);
        RecyclerView grid = gallery.findViewById(R.id.rvGalleryImg);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgPhoto).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/new.jpg", edit.getStringExtra("imagePath"));

        // The close button finishes the gallery.
        gallery.findViewById(R.id.imgClose).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void galleryWithNoImagesShowsTheEmptyState() {
        // An empty table shows the empty-state view and hides the grid.
        ShowGalleryImageActivity gallery = AppHost.start(ShowGalleryImageActivity.class, null).get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.layoutNoRecordFond).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.rvGalleryImg).getVisibility());
    }

    @Test
    public void editedPhotosAreListedAndDeletingTheLastShowsTheEmptyState() throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "EditedPhotos");
        dir.mkdirs();
        new File(dir, "a.jpg").createNewFile();
        new File(dir, "b.jpg").createNewFile();
        ShowEditedImagesActivity screen = AppHost.start(ShowEditedImagesActivity.class, null).get();
        AppHost.idle(100);
        RecyclerView grid = screen.findViewById(R.id.rvRecentlyEdited);
        assertEquals(2, grid.getAdapter().getItemCount());
        View empty = screen.findViewById(R.id.layoutNoRecordFond);

        // Deleting one of two removes its file and keeps the grid, so the empty state stays
        // hidden.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDelete).performClick();
        AppHost.idle(500);
        assertEquals(1, dir.listFiles().length);
        assertEquals(View.GONE, empty.getVisibility());
        // Deleting the last file shows the empty state and hides the grid, checked without idling
        // after the click.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDelete).performClick();
        assertEquals(0, dir.listFiles().length);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertFalse(grid.isShown());
    }
}
