/*
 * Tests of the game through SurfaceActivity, driven as the platform would with BitmapSurfaceHolder.
 */
package com.example.surfaceView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import com.example.surfaceView.BitmapSurfaceHolder.Frame;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurfaceGameTest {
	/**
	 * About 18.18. Tests treat it as the closest the player may come to any edge, and as the band
	 * near an edge where the enemy may turn.
	 */
	private static final float MARGIN = 20 / (float)1.1;
	private View view;
	private SurfaceHolder.Callback callback;
	private BitmapSurfaceHolder holder;

	/** Starts the app and gives it a surface of width x height, as the platform does. */
	private void start(int width, int height) {
		view = BitmapSurfaceHolder.startActivity();
		callback = BitmapSurfaceHolder.callbackOf(view);
		// The bitmap is 480x800 whatever size surfaceChanged reports, so smaller reported surfaces
		// still draw into the full bitmap.
		holder = new BitmapSurfaceHolder(480, 800);
		callback.surfaceCreated(holder);
		callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		// Later awaits then see only frames drawn after the size was given.
		holder.skipFrames();
	}

	@After
	public void stop() {
		callback.surfaceDestroyed(holder);
	}

	@Test
	public void activityShowsTheViewWithTheGameCallback() {
		start(480, 800);
		assertTrue(view instanceof SurfaceCircleView);
		assertTrue(callback instanceof CircleSurfaceHolderCallback);
	}

	@Test
	public void surfaceLifeStartsPlacesStopsAndRestartsTheGame() throws Exception {
		start(480, 800);
		// The first such frame shows the player at half the width and three quarters of the height
		// (240, 600), radius 20, and the enemy within 20 of (240, 200).
		Frame first = holder.await(frame -> true);
		assertArrayEquals(new float[] {240, 600, 20}, first.player(), 0);
		assertEquals(240, first.enemy()[0], 20);
		assertEquals(200, first.enemy()[1], 20);
		holder.await(frame -> frame.texts.contains("Level:2"));

		callback.surfaceDestroyed(holder);
		// snapshot waits for any frame being drawn, so the thread that posted the last frame must
		// have ended by then.
		assertFalse(holder.snapshot().thread.isAlive());

		callback.surfaceCreated(holder);
		assertEquals(List.of("Level:1", "MaxLevel:1"), holder.await(frame -> true).texts);
	}

	@Test
	public void touchMovesThePlayerTowardItWithinTheMargins() throws Exception {
		start(480, 800);
		BitmapSurfaceHolder.touch(view, 100, 700);
		// From (240, 600) the player moves toward (100, 700), so x drops below 200 and y rises
		// past 620.
		holder.await(frame -> frame.player()[0] < 200 && frame.player()[1] > 620);

		// Touched beyond one corner and then the other, it stops at the margins and never passes them.
		float[][] corners = {{-500, 5000, MARGIN, 800 - MARGIN}, {5000, -500, 480 - MARGIN, MARGIN}};
		// The first touch is beyond the bottom-left corner and should end at about (18.18,
		// 781.82). The second is beyond the top-right corner and should end at about (461.82,
		// 18.18).
		for (float[] corner : corners) {
			BitmapSurfaceHolder.touch(view, corner[0], corner[1]);
			holder.await(frame -> {
				float[] player = frame.player();
				// An assertion failing inside the predicate fails the test on the first frame that
				// leaves the margins.
				assertTrue(player[0] >= MARGIN && player[0] <= 480 - MARGIN);
				assertTrue(player[1] >= MARGIN && player[1] <= 800 - MARGIN);
				return player[0] == corner[2] && player[1] == corner[3];
			});
		}
	}

	@Test
	public void enemyMovesWithinTheSurfaceAndTurnsOnlyAtItsEdges() throws Exception {
		start(100, 100);
		float[] previous = holder.await(frame -> true).enemy().clone();
		float[] step = new float[2];
		Set<String> turns = new HashSet<>();
		holder.await(frame -> {
			for (int axis = 0; axis < 2; axis++) {
				float position = frame.enemy()[axis];
				assertTrue(position >= 0 && position <= 100);
				float move = position - previous[axis];
				// A negative product means the step changed sign. For example, a step of -3
				// followed by a move of +2 gives -6, a turn at the low edge, so the previous
				// position must lie below MARGIN.
				if (move * step[axis] < 0) {
					boolean low = step[axis] < 0;
					assertTrue(low ? previous[axis] < MARGIN : previous[axis] > 100 - MARGIN);
					turns.add(axis + (low ? "low" : "high"));
				}
				step[axis] = move;
				previous[axis] = position;
			}
			// All four keys must appear: 0low, 0high, 1low and 1high.
			return turns.size() == 4;
		});
	}

	@Test
	public void levelRisesUntilAHitWhileMaxLevelKeepsTheBest() throws Exception {
		start(480, 800);
		assertEquals(List.of("Level:2", "MaxLevel:2"),
				holder.await(frame -> frame.texts.contains("Level:2")).texts);

		// So low a surface puts the player onto the enemy.
		callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 20);
		holder.skipFrames();
		// The level falls back to 1 while MaxLevel keeps the 2 reached before.
		assertEquals(List.of("Level:1", "MaxLevel:2"),
				holder.await(frame -> frame.texts.contains("Level:1")).texts);
	}

	@Test
	public void frameShowsBlackGroundRedEnemyWhitePlayerAndLevels() throws Exception {
		start(480, 800);
		holder.await(frame -> true);
		Frame frame = holder.snapshot();
		assertEquals(Color.BLACK, frame.image.getPixel(479, 799));
		// No touch was sent, so the player is still at its start, (240, 600).
		assertEquals(Color.RED, frame.image.getPixel((int)frame.enemy()[0], (int)frame.enemy()[1]));
		assertEquals(Color.WHITE, frame.image.getPixel(240, 600));
		assertTrue(frame.texts.get(0).startsWith("Level:"));
		assertTrue(frame.texts.get(1).startsWith("MaxLevel:"));
	}

	@Test
	public void hitNeedsThePlayerCentreWithinThreeQuartersOfTheEnemyRadius() throws Exception {
		start(480, 800);
		// The private method is reached by reflection, with the enemy first and the player second.
		Method hit = CircleSurfaceHolderCallback.class.getDeclaredMethod(
				"collisionJudgment", Circle.class, Circle.class);
		hit.setAccessible(true);
		Circle enemy = new Circle(100, 100, 20, Color.RED);
		// Offsets of 15, three quarters of radius 20, on both axes count as a hit, though the
		// diagonal distance is about 21.2.
		for (float[] at : new float[][] {{115, 115}, {85, 85}}) {
			assertTrue((Boolean)hit.invoke(callback, enemy, new Circle(at[0], at[1], 20, Color.WHITE)));
		}
		// An offset of 16 on one axis alone is no hit.
		for (float[] at : new float[][] {{116, 100}, {84, 100}, {100, 116}, {100, 84}}) {
			assertFalse((Boolean)hit.invoke(callback, enemy, new Circle(at[0], at[1], 20, Color.WHITE)));
		}
	}
}
