/*
 * The run produces a screenshot. NATIVE graphics mode makes drawing yield real pixels, and the
 * qualifiers fix a 411×731 dp screen at xhdpi's 2× density, about 822×1462 pixels, so the image
 * has a set size. The server is stopped in finally, so a failed wait still frees the port.
 */
package com.selvebex.clipcoupedecale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ApiServer;

/**
 * The app's start here (README): serves the stand-in API, launches MainActivity under Robolectric,
 * waits until the grid and its pictures have filled, and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        ApiServer.start(AppTest.serverPort());
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            RecyclerView grid = activity.findViewById(R.id.recyclerView);
            // Requiring childCount to equal itemCount waits until every row is laid out, not just
            // the first. This holds only when all rows fit on the screen.
            AppTest.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount()
                    && grid.getChildCount() > 0);
            // The rows' pictures are waited for one after another, so the screenshot is taken only
            // once every row has a drawable.
            for (int i = 0; i < grid.getChildCount(); i++) {
                int position = i;
                AppTest.waitFor(() -> AppTest.image(grid, position).getDrawable() != null);
            }

            View screen = activity.getWindow().getDecorView();
            // ARGB_8888 at the decor view's laid-out size; PNG is lossless, so the quality value
            // 100 has no effect.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            ApiServer.stop();
        }
    }
}
