/*
 * Renders the home screen once its item list has rows and saves it as a PNG. It waits for the
 * recycler view's adapter to hold items, keeps settling for three seconds so images can arrive,
 * then draws the decor view into a bitmap of its laid-out size and writes it to target/start.png.
 */
package com.welvavia.yilanclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvavia.yilanclient.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: the app launched from HomeActivity against the stand-in shop server. It waits for
 * the home page to show the server's items, lets the images arrive and writes
 * target/start.png. Run it with {@code mvn -B test -Dtest=Start}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        final HomeActivity home = launch();
        final Activity index = currentTab(home);
        waitUntil(() -> {
            RecyclerView items = index.findViewById(R.id.items_recycleview);
            return items.getAdapter() != null && items.getAdapter().getItemCount() > 0;
        });
        // settle is repeated for a fixed three seconds instead of until a condition, so late
        // images have time to arrive.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            settle();
        }
        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which the fixed screen qualifiers set. NATIVE
        // graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
