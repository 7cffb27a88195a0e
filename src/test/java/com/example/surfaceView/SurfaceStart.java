/*
 * Starts the app on Robolectric, which is its host here. BitmapSurfaceHolder stands in for the
 * platform's surface: this class hands it to the game's callback as the platform would, sends the
 * touches given as -Dtouches="x,y x,y" about a second apart (with none, the game runs a few seconds
 * untouched), and writes the last frame to target/surface.png.
 */
package com.example.surfaceView;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurfaceStart {
	@Test
	public void start() throws Exception {
		View view = BitmapSurfaceHolder.startActivity();
		SurfaceHolder.Callback callback = BitmapSurfaceHolder.callbackOf(view);
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(480, 800);
		callback.surfaceCreated(holder);
		callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);

		String touches = System.getProperty("touches", "").trim();
		if (touches.isEmpty()) {
			Thread.sleep(3000);
		} else {
			for (String touch : touches.split("\\s+")) {
				String[] xy = touch.split(",");
				BitmapSurfaceHolder.touch(view, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				Thread.sleep(1000);
			}
		}

		File png = new File("target/surface.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			holder.snapshot().image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + png.getAbsolutePath());
		callback.surfaceDestroyed(holder);
	}
}
