/*
 * Follows the launch path one intent at a time: the launcher intent from the package manager
 * starts an activity through AppHost, time is idled, and the next intent Robolectric recorded as
 * started becomes the next step, until no intent with a component is left. The last activity
 * reached is the one whose permission request is answered, whose views are printed by walking the
 * decor view, and which is drawn into a bitmap.
 */
package com.app.editon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the launcher activity as a device would, follows the intent that it
 * sends, allows the storage permission that the home screen asks for, prints what the screen
 * shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppHost.createProviders();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Each pass takes the intent the previous activity started; a splash that starts
        // MainActivity gives two passes, and the loop stops when nothing more is started or the
        // intent names no component, as with a view intent for a link.
        for (; intent != null && intent.getComponent() != null; intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            System.out.println("Starting " + intent.getComponent().getShortClassName());
            // The intent's class is loaded by name and must be an Activity, otherwise asSubclass
            // throws ClassCastException.
            ActivityController<? extends Activity> controller = AppHost.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            AppHost.idle(1700);
            // AppCompat recreates an activity whose night mode changed in onCreate.
            activity = controller.get();
        }
        // Only the last activity reached is checked for a pending permission request, which is
        // then granted.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            AppHost.answerPermissionRequest(activity, true);
            AppHost.idle(500);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Showing " + activity.getLocalClassName() + ":");
        print(root, "  ");
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target folder.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view is printed only if it is a TextView or has an id above 0x7f000000, and only such
        // ids are turned into entry names; a TextView below that prints an empty name followed by
        // its quoted text.
        if (view instanceof TextView || view.getId() > 0x7f000000) {
            String id = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            // Children are printed in order, two spaces deeper per level.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
