/*
 * Hosts a single MainView as the whole screen and hands it the options-menu callbacks and the
 * pause and resume events, so the view owns all app behaviour.
 */
package jp.eldeza.apli.handwritingcalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity {

	// 手書きカレンダー画面
	private MainView mainView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view must exist before any forwarding method runs, because they all dereference
		// mainView without a null check.
		mainView = new MainView(this);
		setContentView(mainView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The boolean comes straight from MainView, so the view decides whether the menu is shown.
		return mainView.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return mainView.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mainView.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The activity's own pause runs first, then the view's.
		mainView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mainView.onResume();
	}
}
