/*
 * Runs the app from its splash screen for five seconds, building each activity that the current
 * one starts, then prints the texts of the final screen and saves it as a PNG. It follows the
 * next-started intent that Robolectric records, so it can pass through a chain of screens. print
 * walks the view tree depth first, skips hidden views along with their children, and shows an
 * empty text field's hint in brackets.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the stub backend with the sample data, then the launcher
 * activity under Robolectric, followed to the screen it reaches, whose texts are printed and
 * drawn to target/screen.png. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The loop runs until the deadline even after a screen is reached, so intents sent later
        // by asynchronous loads are still followed.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root);
        // NATIVE graphics mode is what lets the decor view be drawn into a real bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    static void print(View view) {
        // A hidden view returns before its children are visited, so nothing inside a hidden group
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.length() > 0 ? textView.getText()
                    : textView.getHint() == null ? "" : "[" + textView.getHint() + "]";
            if (shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
