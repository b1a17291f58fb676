/*
 * Drives MainView the way a user does: touches at fixed screen coordinates, menu items clicked by
 * id, and dialogs answered by button. The tests then check pixels of the next drawn frame and the
 * files in storage. The helpers shared with MainActivityTest draw a frame after every event, so
 * each returned bitmap reflects the view's state after that step.
 */
package jp.eldeza.apli.handwritingcalendar;

import static jp.eldeza.apli.handwritingcalendar.MainActivityTest.ARROW_Y;
import static jp.eldeza.apli.handwritingcalendar.MainActivityTest.assertNear;
import static jp.eldeza.apli.handwritingcalendar.MainActivityTest.frame;
import static jp.eldeza.apli.handwritingcalendar.MainActivityTest.start;
import static jp.eldeza.apli.handwritingcalendar.MainActivityTest.storage;
import static jp.eldeza.apli.handwritingcalendar.MainActivityTest.store;
import static jp.eldeza.apli.handwritingcalendar.MainActivityTest.stroke;
import static jp.eldeza.apli.handwritingcalendar.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the writing page and the load screen, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

	/**
	 * The toast text expected when Save is chosen before anything has been drawn.
	 */
	private static final String CANNOT_SAVE = "\u672a\u5165\u529b\u306a\u306e\u3067\u4fdd\u5b58\u3067\u304d\u307e\u305b\u3093";

	private static boolean menu(MainView view, int id) {
		// The result is MainView's own handled flag, because MainActivity passes it through
		// unchanged.
		boolean result = shadowOf((Activity) view.getContext()).clickMenuItem(id);
		// Runs whatever the click posted, such as a dialog or toast, before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private static Bitmap answer(MainView view, int button) {
		// Requiring a showing dialog makes a missing prompt fail the test instead of clicking a
		// stale one.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		return frame(view);
	}

	private static Calendar date(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, so date(2026, 12, 13) sets month index 11; the time of
		// day stays at the current time.
		cal.set(year, month - 1, day);
		return cal;
	}

	// The title, dates and grid, below the palette
	private static Bitmap page(Bitmap screen) {
		// Starts at y=55 so that palette changes never affect page comparisons.
		return Bitmap.createBitmap(screen, 0, 55, 480, 600);
	}

	private static Bitmap title(Bitmap screen) {
		return Bitmap.createBitmap(screen, 150, 55, 200, 35);
	}

	private static WebView webView(MainView view) {
		return ((Activity) view.getContext()).findViewById(R.id.webview);
	}

	@Test
	public void paletteTapPicksPenAndGapKeepsIt() {
		MainView view = start();
		Bitmap screen = tap(view, 140, 20);
		assertEquals(Color.RED, screen.getPixel(144, 23));
		assertEquals(Color.WHITE, screen.getPixel(45, 23));
		screen = tap(view, 94, 20); // between the black and the red box
		assertEquals(Color.RED, screen.getPixel(144, 23));
	}

	@Test
	public void strokeFollowsTheFingerAndStays() {
		MainView view = start();
		tap(view, 140, 20);
		stroke(view, 150, 300, 280);
		Bitmap screen = tap(view, 240, 20); // another pen: the stroke now shows from the page alone
		// The stroke ran from x=150 to x=300 along y=280, so x=225 lies on it, while 10 px below
		// stays white.
		assertEquals(Color.RED, screen.getPixel(225, 280));
		assertEquals(Color.WHITE, screen.getPixel(225, 290));
	}

	@Test
	public void highlighterPaintsTranslucentYellowSquare() {
		MainView view = start();
		tap(view, 330, 20);
		Bitmap screen = tap(view, 240, 280);
		// The tap lights (249,289) but not (251,280), so the square's right edge lies 10 px from
		// the tap, give or take one.
		assertEquals(Color.rgb(255, 255, 155), screen.getPixel(249, 289)); // translucent over white
		assertEquals(Color.WHITE, screen.getPixel(251, 280));
		// Menu item 3 is Save; it shows a confirm dialog rather than the cannot-save toast, so a
		// highlight alone counts as drawing.
		menu(view, 3);
		answer(view, DialogInterface.BUTTON_NEGATIVE); // a highlighted page can be saved
		screen = tap(view, 240, 791); // within 10 px of the page's bottom
		assertEquals(Color.rgb(255, 255, 155), screen.getPixel(240, 792));
	}

	@Test
	public void eraserBringsBackTheBlankPage() {
		MainView view = start();
		stroke(view, 150, 300, 280);
		menu(view, 3);
		answer(view, DialogInterface.BUTTON_POSITIVE);
		tap(view, 430, 20);
		Bitmap screen = tap(view, 225, 280);
		assertEquals(Color.WHITE, screen.getPixel(225, 280));
		assertEquals(Color.BLACK, screen.getPixel(290, 280));
		// Erasing counts as an unsaved change, so the week arrow prompts; NEGATIVE stays on the
		// page.
		tap(view, 30, ARROW_Y);
		answer(view, DialogInterface.BUTTON_NEGATIVE); // the erased page asks before switching
		tap(view, 140, 20);
		stroke(view, 150, 300, 791);
		tap(view, 430, 20);
		screen = tap(view, 225, 791);
		assertEquals(Color.WHITE, screen.getPixel(225, 791));
		assertEquals(Color.RED, screen.getPixel(290, 791));
	}

	@Test
	public void arrowsSwitchWeeks() throws Exception {
		MainView view = start();
		Bitmap thisWeek = page(frame(view));
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_MONTH, 7);
		store(view, view.makeFileName(next), Color.GREEN);
		assertNear(Color.GREEN, tap(view, 450, ARROW_Y), 240, 400);
		assertTrue(thisWeek.sameAs(page(tap(view, 30, ARROW_Y))));
		Bitmap lastWeek = tap(view, 30, ARROW_Y);
		assertEquals(Color.WHITE, lastWeek.getPixel(240, 400));
		assertFalse(thisWeek.sameAs(page(lastWeek)));
	}

	@Test
	public void unsavedStrokesAskBeforeSwitching() {
		MainView view = start();
		String thisWeek = view.makeFileName(Calendar.getInstance());
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DAY_OF_MONTH, -7);
		stroke(view, 150, 300, 280);
		tap(view, 30, ARROW_Y);
		assertEquals(Color.BLACK, answer(view, DialogInterface.BUTTON_NEGATIVE).getPixel(225, 280));

		tap(view, 30, ARROW_Y);
		assertEquals(Color.WHITE, answer(view, DialogInterface.BUTTON_NEUTRAL).getPixel(225, 280));
		assertFalse(new File(storage(view), thisWeek).exists());

		assertEquals(Color.BLACK, stroke(view, 150, 300, 280).getPixel(225, 280));
		tap(view, 450, ARROW_Y);
		assertEquals(Color.WHITE, answer(view, DialogInterface.BUTTON_POSITIVE).getPixel(225, 280));
		assertTrue(new File(storage(view), view.makeFileName(last)).exists());
		assertFalse(new File(storage(view), thisWeek).exists());
	}

	@Test
	public void allClearBlanksThePageAndUnwritesIt() {
		MainView view = start();
		assertFalse(menu(view, 1)); // no blank page taken before the first touch
		stroke(view, 150, 300, 280);
		assertTrue(menu(view, 1));
		assertEquals(Color.WHITE, frame(view).getPixel(225, 280));
		tap(view, 30, ARROW_Y);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void saveWritesTheWeeksPictureThatTheNextStartShows() {
		MainView view = start();
		menu(view, 3);
		assertEquals(CANNOT_SAVE, ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		String name = view.makeFileName(Calendar.getInstance());
		stroke(view, 150, 300, 280);
		menu(view, 3);
		answer(view, DialogInterface.BUTTON_POSITIVE);
		assertEquals(name + "\n\u306b\u4fdd\u5b58\u3057\u307e\u3057\u305f", ShadowToast.getTextOfLatestToast());
		assertNear(Color.BLACK, frame(start()), 225, 280);
	}

	@Test
	public void loadListsTenAPageAndOpensAFile() throws Exception {
		MainView view = start();
		for (int i = 0; i < 10; i++) {
			store(view, i + ".jpg", Color.WHITE);
		}
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_MONTH, 7);
		String nextWeek = view.makeFileName(next);
		store(view, nextWeek, Color.GREEN);
		// The eraser is picked before loading so that the tap at (240,400) later erases on the
		// loaded page.
		tap(view, 430, 20); // the eraser, on this week's page
		menu(view, 2);
		tap(view, 465, 125); // next page
		tap(view, 465, 125); // none after the last
		tap(view, 25, 125);  // previous page
		tap(view, 25, 125);  // none before the first
		tap(view, 465, 125);
		Bitmap screen = tap(view, 200, 240);
		assertEquals(nextWeek + "\u3092\u8aad\u307f\u8fbc\u307f\u307e\u3057\u305f", ShadowToast.getTextOfLatestToast());
		assertNear(Color.GREEN, screen, 240, 400);
		assertNear(Color.GREEN, tap(view, 240, 400), 240, 400); // erasing brings back the loaded page

		tap(view, 140, 20);
		stroke(view, 150, 300, 280);
		menu(view, 3);
		// Saving goes under the loaded week's name, and no file is made for the current week.
		answer(view, DialogInterface.BUTTON_POSITIVE); // saved under the loaded week
		assertEquals(nextWeek + "\n\u306b\u4fdd\u5b58\u3057\u307e\u3057\u305f", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(storage(view), view.makeFileName(Calendar.getInstance())).exists());

		menu(view, 2);       // back on the second page
		tap(view, 100, 120); // ALL SELECT
		tap(view, 160, 50);  // delete
		// The first row is empty after the delete, so the tap opens nothing.
		tap(view, 35, 240);  // the first row, which is gone
		assertEquals(0, storage(view).list().length);
	}

	@Test
	public void deleteRemovesTheCheckedFilesOnly() throws Exception {
		MainView view = start();
		for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
			store(view, name, Color.WHITE);
		}
		menu(view, 2);
		tap(view, 35, 300);  // row 2's checkbox
		tap(view, 160, 50);  // delete
		assertEquals("\u30d5\u30a1\u30a4\u30eb\u3092\u524a\u9664\u3057\u307e\u3057\u305f", ShadowToast.getTextOfLatestToast());
		String[] left = storage(view).list();
		Arrays.sort(left);
		assertEquals(Arrays.asList("a.jpg", "c.jpg"), Arrays.asList(left));

		tap(view, 100, 120); // ALL SELECT
		tap(view, 200, 120); // ALL CANSEL
		tap(view, 160, 50);
		assertEquals(2, storage(view).list().length);
		tap(view, 100, 120);
		tap(view, 160, 50);
		assertEquals(0, storage(view).list().length);

		// The back button at (280,50) returns to the blank writing page.
		assertEquals(Color.WHITE, tap(view, 280, 50).getPixel(240, 400)); // back
	}

	@Test
	public void privacyPolicyOpensInWebView() {
		MainView view = start();
		// Menu item 4 loads the privacy-policy page into the layout's webview.
		assertTrue(menu(view, 4));
		assertEquals("https://apps.example/android_appli/ex/privacy_policy.html", shadowOf(webView(view)).getLastLoadedUrl());
	}

	@Test
	public void homePageOpensInWebViewWithJavaScript() {
		MainView view = start();
		// Menu item 5 loads the home page with JavaScript turned on.
		assertTrue(menu(view, 5));
		assertEquals("https://apps.example/home/", shadowOf(webView(view)).getLastLoadedUrl());
		assertTrue(webView(view).getSettings().getJavaScriptEnabled());
	}

	@Test
	public void makeFileNameAndTitleGoByTheWeeksMondayAndSunday() {
		MainView view = start();
		assertEquals("HwCal_2026_12_7_data.jpg", view.makeFileName(date(2026, 12, 13))); // a Sunday
		assertEquals("HwCal_2026_11_30_data.jpg", view.makeFileName(date(2026, 12, 2)));
		view.setWeekTime(date(2026, 12, 2));
		Bitmap across = title(frame(view));
		view.setWeekTime(date(2026, 12, 9));
		assertTrue(across.sameAs(title(frame(view))));
		view.setWeekTime(date(2026, 11, 25));
		assertFalse(across.sameAs(title(frame(view))));
	}

	@Test
	public void checkFileNameAcceptsOnlyMondayNames() {
		// A name passes only if it has the exact prefix, numeric year, month and day fields, and a
		// day that is that month's Monday. 8 December 2026 is a Tuesday.
		MainView view = start();
		assertTrue(view.checkFileName("HwCal_2026_12_7_data.jpg"));
		assertFalse(view.checkFileName("HwCalc_2026_12_7_data.jpg"));
		assertFalse(view.checkFileName("HwCal_2026_12_7_1_data.jpg"));
		assertFalse(view.checkFileName("HwCal_2026_1x_7_data.jpg"));
		assertFalse(view.checkFileName("HwCal_2026_12_8_data.jpg"));
	}
}
