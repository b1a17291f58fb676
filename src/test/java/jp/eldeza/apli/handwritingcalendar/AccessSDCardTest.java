/*
 * Checks AccessSDCard against storage that Robolectric provides. Each test builds a fresh instance
 * through storage(state), which sets the external-storage state before the activity starts. The
 * tests cover writing and reading bytes and text, appending, listing, decoding a JPEG into a
 * bitmap, deleting, and refusing writes while storage is not mounted.
 */
package jp.eldeza.apli.handwritingcalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** AccessSDCard as MainView makes it: the folder named by app_name in the app's external files. */
@RunWith(RobolectricTestRunner.class)
public class AccessSDCardTest {

	/**
	 * The state is set before setupActivity, so the MainView created in onCreate sees it too.
	 */
	private static AccessSDCard storage(String state) {
		ShadowEnvironment.setExternalStorageState(state);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		return new AccessSDCard(activity.getString(R.string.app_name), activity);
	}

	@Test
	public void keepsListsAndDeletesFiles() throws Exception {
		AccessSDCard sd = storage(Environment.MEDIA_MOUNTED);
		assertTrue(sd.writeBytesToSD(new byte[] {1, 2, 3}, "b.bin", false));
		assertArrayEquals(new byte[] {1, 2, 3}, sd.readBytesToSD("b.bin"));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		assertTrue(sd.writeBytesToSD(jpeg.toByteArray(), "P.jpg", false));
		assertTrue(sd.writeStrToSD("x", ".hidden", false));
		// The dot-named file was written successfully but is left out of the list, and "P.jpg"
		// precedes "b.bin" because uppercase sorts before lowercase in code-unit order.
		assertEquals(Arrays.asList("P.jpg", "b.bin"), sd.getFileList());
		assertEquals(4, sd.loadBitmap("P.jpg").getWidth());

		assertTrue(sd.getFile("b.bin").exists());
		sd.delete("b.bin");
		assertFalse(sd.getFile("b.bin").exists());
	}

	@Test
	public void readsBackExactlyWhatWasWrittenOrAppended() {
		AccessSDCard sd = storage(Environment.MEDIA_MOUNTED);
		sd.writeStrToSD("memo", "note.txt", false);
		assertEquals("memo", sd.readStrToSD("note.txt"));

		// 1023 bytes, then three-byte characters across byte 1024
		String text = "a".repeat(1023) + "\u3042\u3044\u3046";
		// Reading this back unchanged shows that the decoder does not split a UTF-8 character at a
		// buffer edge.
		sd.writeStrToSD(text, "note.txt", false);
		assertEquals(text, sd.readStrToSD("note.txt"));
		// With the append flag set, the new character lands after the old text instead of
		// replacing it.
		sd.writeStrToSD("\u3048", "note.txt", true);
		assertEquals(text + "\u3048", sd.readStrToSD("note.txt"));
	}

	@Test
	public void refusesWritesWhenStorageIsNotMounted() {
		// The folder is created here while storage is mounted, so the refusal below comes from the
		// removed state and not from a missing folder.
		storage(Environment.MEDIA_MOUNTED); // the folder is there
		AccessSDCard sd = storage(Environment.MEDIA_REMOVED);
		assertFalse(sd.writeStrToSD("memo", "note.txt", false));
		// A refused write leaves no file behind.
		assertFalse(sd.getFile("note.txt").exists());
	}
}
