/*
 * Stands in for the platform's surface, which Robolectric does not give: lockCanvas draws into a
 * bitmap, and each posted frame is kept with the circles and text drawn on it. The helpers below
 * play the rest of the platform's part: they start SurfaceActivity and touch its view.
 */
package com.example.surfaceView;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

public class BitmapSurfaceHolder extends ShadowSurfaceView.FakeSurfaceHolder {
	/** What one frame drew: circles as {cx, cy, radius} in drawing order, its texts, and who drew. */
	public static class Frame {
		final Thread thread = Thread.currentThread();
		final List<float[]> circles = new ArrayList<>();
		final List<String> texts = new ArrayList<>();
		Bitmap image;

		float[] enemy() {
			return circles.get(0);
		}

		float[] player() {
			return circles.get(1);
		}
	}

	private final Bitmap bitmap;
	private final Canvas canvas;
	// Held from lockCanvas to unlockCanvasAndPost, so a snapshot never shows half a frame.
	private final ReentrantLock surface = new ReentrantLock();
	private final List<Frame> frames = new ArrayList<>();
	private Frame drawing;
	private int next = 0;

	public BitmapSurfaceHolder(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				drawing.circles.add(new float[] {cx, cy, radius});
				super.drawCircle(cx, cy, radius, paint);
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawing.texts.add(text);
				super.drawText(text, x, y, paint);
			}
		};
	}

	@Override
	public Canvas lockCanvas() {
		surface.lock();
		drawing = new Frame();
		return canvas;
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		synchronized (frames) {
			frames.add(drawing);
		}
		surface.unlock();
	}

	private int frameCount() {
		synchronized (frames) {
			return frames.size();
		}
	}

	/** Skips the frames posted so far and the one being drawn, so later awaits see what follows. */
	public void skipFrames() {
		next = frameCount() + 1;
	}

	/** Hands each later frame in order to state until it holds, and returns that frame. */
	public Frame await(Predicate<Frame> state) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
			while (next < frameCount()) {
				Frame frame;
				synchronized (frames) {
					frame = frames.get(next++);
				}
				if (state.test(frame)) {
					return frame;
				}
			}
			Thread.sleep(10);
		}
		fail("no such frame within 20 s");
		return null;
	}

	/** The last posted frame with a copy of the surface as it shows that frame. */
	public Frame snapshot() {
		surface.lock();
		try {
			Frame frame;
			synchronized (frames) {
				frame = frames.get(frames.size() - 1);
			}
			frame.image = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			return frame;
		} finally {
			surface.unlock();
		}
	}

	/** Starts SurfaceActivity as the platform would and returns the view it shows. */
	public static View startActivity() {
		Activity activity = Robolectric.setupActivity(SurfaceActivity.class);
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The callback that the view registered on its holder. */
	public static SurfaceHolder.Callback callbackOf(View view) {
		ShadowSurfaceView shadow = Shadow.extract(view);
		return shadow.getFakeSurfaceHolder().getCallbacks().iterator().next();
	}

	/** Touches the view at (x, y) and lifts. */
	public static void touch(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}
}
