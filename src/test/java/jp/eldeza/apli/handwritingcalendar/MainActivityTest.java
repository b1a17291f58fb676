package jp.eldeza.apli.handwritingcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts MainActivity as Android does, with storage mounted, and drives MainView as a finger does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// Height of one row of the week grid: the 850px display less the 50px header, in 19 parts
	static final int DH = (850 - 50) / 19;
	/**
	 * DH is 800 / 19 = 42 in integer division, so ARROW_Y is 21 + 66 = 87.
	 */
	static final int ARROW_Y = DH / 2 + 66;

	/**
	 * Storage is mounted before the activity starts so that MainView can reach its folder. The
	 * view is the only child of the content frame, as set by setContentView.
	 */
	static MainView start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		MainView view = (MainView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		frame(view);
		return view;
	}

	// Draws one frame of the view, as the device does after each event
	static Bitmap frame(MainView view) {
		// Queued main-looper work runs first, so dialogs, toasts and invalidations land before the
		// frame is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}

	static Bitmap touch(MainView view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		return frame(view);
	}

	static Bitmap tap(MainView view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		return touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * This is a horizontal line at y, with one move at the midpoint. For 150 to 300, the finger
	 * passes 225, the pixel the tests check.
	 */
	static Bitmap stroke(MainView view, float x1, float x2, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x1, y);
		touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y);
		touch(view, MotionEvent.ACTION_MOVE, x2, y);
		return touch(view, MotionEvent.ACTION_UP, x2, y);
	}

	static File storage(MainView view) {
		// The folder name must match app_name, because MainView builds its AccessSDCard from that
		// string.
		return new File(view.getContext().getExternalFilesDir(null), "HandwritingCalendar");
	}

	// Puts a one-colour page into storage under the given name
	static void store(MainView view, String name, int color) throws Exception {
		Bitmap page = Bitmap.createBitmap(480, 794, Bitmap.Config.ARGB_8888);
		page.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(new File(storage(view), name))) {
			page.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	// JPEG pages come back close to their colour, not equal to it
	static void assertNear(int expected, Bitmap screen, int x, int y) {
		int actual = screen.getPixel(x, y);
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
	}

	@Test
	public void startShowsThisWeeksPage() throws Exception {
		MainView view = start();
		Bitmap screen = frame(view);
		assertEquals(Color.WHITE, screen.getPixel(240, 400));
		// DH + 50 is y 92, the first grid line under the header.
		assertNear(Color.GRAY, screen, 100, DH + 50); // a black grid line across two pixel rows
		assertEquals(Color.rgb(0, 120, 215), screen.getPixel(33, ARROW_Y));
		assertEquals(Color.rgb(230, 120, 0), screen.getPixel(445, ARROW_Y));

		// A page stored under this week's name must show on the next start.
		store(view, view.makeFileName(Calendar.getInstance()), Color.GREEN);
		assertNear(Color.GREEN, frame(start()), 240, 400);
	}
}
