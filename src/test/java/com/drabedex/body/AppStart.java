/*
 * Runs the app from its launcher entry under Robolectric and reports what the first screen shows.
 * The launcher activity is found through the package manager and built with that same intent. The
 * main looper is then drained again and again while real time passes, so work posted from other
 * threads lands. The decor view and every dialog still showing are walked by printTexts, which
 * prints each visible non-empty text. They are also drawn into one bitmap that is written out as a
 * PNG. Nothing is asserted, so the test fails only on an exception.
 */
package com.drabedex.body;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start command: launches the manifest's launcher activity the way Android does, lets it
 * settle, prints the texts the first screen shows and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first match; with no launcher activity the list is empty and get(0) throws.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The class is loaded by the resolved name, so whatever activity the manifest declares is
        // the one built.
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);

        // setup() runs create, start and resume and makes the window visible.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // Twenty rounds of idling plus a 100 ms sleep give background threads about two seconds of
        // real time to post their results; the idle after the loop runs what the last sleep let
        // in.
        for (int i = 0; i < 20; i++)
        {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(root);
        // createBitmap rejects a zero width or height, so a root that was never laid out still
        // gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Dialogs have windows of their own: their texts follow, and they are drawn centred on top.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            if (!dialog.isShowing())
                continue;
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            printTexts(dialogView);
            canvas.save();
            // Centres the dialog over the root: a 1080-wide root and a 900-wide dialog give a 90
            // px left offset. save and restore keep this shift from carrying over to the next
            // dialog.
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory the tests run in.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE is skipped together with all its
     * children, so texts under a GONE or INVISIBLE parent never print.
     */
    static void printTexts(View view)
    {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
