/*
 * A custom View that shows one week of a handwritten calendar page and lets the user draw on it
 * with black, red or blue ink, a yellow highlighter square and an eraser square, then save or load
 * pages as JPEG files through AccessSDCard. Touches on the header strip pick the pen, taps near
 * the two arrow icons call changeWeek, and other touches build a Path or record posX/posY for
 * onDraw to paint. After each stroke the view's drawing cache is copied into bitmap, so later
 * onDraw calls repaint the whole page from that snapshot, while bitmapInit keeps the untouched
 * page that the eraser and ALL CLEAR copy back. The scrn field switches to a paged file list,
 * drawn by dispLoadScrn and handled by onTouchLoadScrn, which share filenames, filecheck and ori.
 * File names come from the Monday of cal's week (makeFileName), and checkFileName parses such
 * names back.
 */
package jp.eldeza.apli.handwritingcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class MainView extends View{

	// メモ画面/読み込み画面
	private static final int SCRN_MEMO = 0;
	/**
	 * scrn picks which branch of onTouchEvent, onDraw and onPrepareOptionsMenu runs.
	 */
	private static final int SCRN_LOAD = 1;

	private int scrn = SCRN_MEMO;

	// 画像
	private Bitmap bitmap = null; 
	/**
	 * Snapshot of the page before any stroke; eraser squares are cut from it and ALL CLEAR copies
	 * it whole back into bitmap.
	 */
	private Bitmap bitmapInit = null; 
	/**
	 * Square cut from bitmapInit for the most recent eraser touch, drawn over the page at the same
	 * spot.
	 */
	private Bitmap bmpEraser = null;

	// 描画パス
	private Path path = null; 

	// ペン
	private static final int PEN_BLACK = 0;
	private static final int PEN_RED = 1;
	private static final int PEN_BLUE = 2;
	private static final int PEN_YELLOW = 3; //蛍光ペン
	private static final int PEN_ERASER = 4;

	/**
	 * The pen value matches the header slot order left to right (0 black to 4 eraser), and decides
	 * how DOWN, MOVE and UP are handled.
	 */
	private int pen = PEN_BLACK;

	// フラグ
	private boolean eraserFlg = false;
	/**
	 * Set by a highlighter touch and consumed by the next onDraw, which paints one square and
	 * clears it again; eraserFlg follows the same pattern for eraser squares.
	 */
	private boolean keikouFlg = false;
	/**
	 * Set when the options menu is created; onPrepareOptionsMenu only takes its snapshot while
	 * this is still false.
	 */
	private boolean initMenuFlg = false;

	/**
	 * Set by changeWeek; while true MOVE events draw nothing and the next UP only clears it.
	 */
	private boolean lrbtnFlg = false;

	/**
	 * True once onDraw has painted a stroke, highlighter or eraser square; save, load, week
	 * change, ALL CLEAR and onPause clear it, and while it is true week changes ask for
	 * confirmation.
	 */
	private boolean writingFlg = false;

	//画面幅・高さ
	private int SCREEN_WIDTH = 0;
	/**
	 * Taken from the default display at construction and used for all layout, so later size
	 * changes are not picked up.
	 */
	private int SCREEN_HEIGHT = 0;

	/**
	 * Horizontal middle, used for the year/month title and the two top buttons of the file list.
	 */
	private int CENTER_X = 0;

	// X・Y座標
	private float posX = 0;
	/**
	 * Last touch point for the highlighter (20x20) and eraser (30x30) squares that onDraw centers
	 * on it.
	 */
	private float posY = 0;

	// ファイル名
	private String selFileName = null;

	// SDカードアクセス
	private AccessSDCard SDCard = null;

	// アイコン
	private Bitmap iLeft = null;
	private Bitmap iRight = null;

	/**
	 * cal is a date inside the shown week; makeFileName and setWeekTime both reduce it to that
	 * week's Monday.
	 */
	private Calendar cal = null;
	/**
	 * yyyy, mm and dd are filled by setWeekTime: dd[0] is Monday's day of month through dd[6] for
	 * Sunday, and yyyy/mm belong to that Sunday.
	 */
	private int yyyy = 0;
	private int mm = 0;
	private int dd[] = new int[7];

	/**
	 * File list from AccessSDCard, refreshed when the list screen opens and after a delete.
	 */
	private ArrayList<String> filenames = null;
	/**
	 * Parallel to filenames by index, holding "on" or "off" for each file's check box.
	 */
	private ArrayList<String> filecheck = null;

	/**
	 * One-based index of the first file shown on the list page; moves in steps of 10.
	 */
	private int ori = 1;

	// Activity
	private Activity context;

	/**
	 * Reads the screen size, decodes the arrow icons, creates the AccessSDCard helper and loads
	 * the current week's page if a file exists, otherwise prepares the dates for an empty grid.
	 */
	public MainView(Activity context) {
		super(context);

		// Activity取得
		this.context = context;

		// focusをセット
		this.setFocusable(true);

		// 画面の取得
		WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);

		// getWidth and getHeight are the full display size, which all hit tests and the grid are
		// laid out against.
		Display disp = wm.getDefaultDisplay();
		SCREEN_WIDTH = disp.getWidth();
		SCREEN_HEIGHT = disp.getHeight();

		CENTER_X = SCREEN_WIDTH / 2;

		// リソースを取得
		Resources resources = this.context.getResources();

		// アイコンをセット
		iLeft = BitmapFactory.decodeResource(resources, R.drawable.left);
		iRight = BitmapFactory.decodeResource(resources, R.drawable.right);

		SDCard = new AccessSDCard(context.getString(R.string.app_name), context); //SDカードアクセス

		//カレンダー取得
		cal = Calendar.getInstance();

		// A name built from the Monday of today's week, so any day of the same week finds the same
		// file.
		selFileName = this.makeFileName(cal);

		//SDカードにファイルが存在する場合
		if(SDCard.getFile(selFileName).exists()) {

			// If the load fails bitmap stays null and onDraw falls back to drawing the grid.
			try {
				bitmap = SDCard.loadBitmap(selFileName);
			} catch(Exception e) {
				Toast.makeText(this.context, "\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
				bitmap = null;
			}
		//SDカードにファイルが存在しない場合
		} else {

			//Title-Calendarを描画
			this.setWeekTime(cal);

			// A null bitmap is the signal for onDraw to draw a fresh ruled grid.
			bitmap = null;
		}

		// 書き込みフラグをセット
		writingFlg = false;

	}
	/**
	 * Handles DOWN, MOVE and UP; only UP is used on the file list screen, and every event is
	 * consumed by returning true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if(scrn == SCRN_MEMO) {
	            // On the first touch the rendered page, grid or loaded file, is copied into
	            // bitmapInit before any ink lands, and a mutable copy goes into bitmap.
	            if (bitmapInit == null) {
	        		// Viewのキャッシュを有効
	        		setDrawingCacheEnabled(true);

	        		// 現在の描画キャッシュ画像を複製
	        		// これがすべて塗り替える前のメモ画面
	        		bitmapInit = Bitmap.createBitmap(getDrawingCache());

	        		// Viewのキャッシュを無効
	        		setDrawingCacheEnabled(false);

	        		//消しゴムで使用：図を描画用に1時退避
	        		bitmap = bitmapInit.copy(Bitmap.Config.ARGB_8888, true);
	        	}

	            // The header strip (y below 47) holds five slots of width SCREEN_WIDTH/5 with a 5
	            // px gap; for width 480 they are black 0..91, red 96..187, blue 192..283, yellow
	            // 288..379 and eraser 382..479, and the strict comparisons leave a tap in a gap
	            // without changing the pen.
	            if(event.getY() < 47){

	            	if(event.getX() > 0 && event.getX() < SCREEN_WIDTH / 5 - 5){
	            		pen = PEN_BLACK;
	            	} else if(event.getX() > SCREEN_WIDTH / 5 && event.getX() < SCREEN_WIDTH * 2 / 5 - 5){
	            		pen = PEN_RED;
	            	} else if(event.getX() > SCREEN_WIDTH * 2 / 5 && event.getX() < SCREEN_WIDTH * 3 / 5 - 5){
	            		pen = PEN_BLUE;
	            	} else if(event.getX() > SCREEN_WIDTH * 3 / 5 && event.getX() < SCREEN_WIDTH * 4 / 5 - 5){
	            		pen = PEN_YELLOW;
	            	} else if(event.getX() > SCREEN_WIDTH * 4 / 5 - 2 && event.getX() < SCREEN_WIDTH * 5 / 5 - 1){
	            		pen = PEN_ERASER;
	            	}

	    			//描画パスを初期化
	    			path = null;

		    		// Redraws to move the selection circle; path was nulled so the previous stroke
		    		// is not painted again with the new pen.
		    		invalidate();
	            } else {
	            	// Arrow band: for height 800 and a 40 px icon the limit is (750/16)/2 + 50 +
	            	// 40 + 10 = 23 + 100 = 123, so only taps above y 123 are tested against the
	            	// arrows.
	            	if(event.getY() < ((SCREEN_HEIGHT - 50) / 16) / 2 + 50 + iLeft.getHeight() + 10) {

	            	// Left arrow zone is x below SCREEN_WIDTH/10 + 10, e.g. 58 for width 480.
	            	if(event.getX() < SCREEN_WIDTH / 10 + 10) {

	            		// Without unsaved ink the week changes at once; otherwise a three-button
	            		// dialog asks whether to save first, switch without saving, or cancel.
	            		if(writingFlg == false) {
	            			changeWeek(0);
	            		} else {
		            		//パスファインダを初期化
		            		path = null;

		            		//変更の確認
		            		new AlertDialog.Builder(context) 
		        	        .setTitle("\u9031\u5207\u66ff\u78ba\u8a8d")                // ダイアログのタイトル
		        	        .setMessage("\u4fdd\u5b58\u3057\u3066\u3044\u307e\u305b\u3093\u304c\u9031\u3092\u5207\u308a\u66ff\u3048\u3066\u3082\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f")          // ダイアログに表示するメッセージ
		        	        .setPositiveButton(              // ダイアログの「OK」に相当するボタン
		        	                "\u4fdd\u5b58\u3057\u3066\n\u5207\u66ff",   // ボタンのタイトル
		        	                new DialogInterface.OnClickListener() {
		        	                    // Saves under the name of the week still shown, since cal
		        	                    // is only moved by the changeWeek call after the write.
		        	                    public void onClick(DialogInterface dialog, int which) {
		        	                        //ファイル名を取得
		        	                		selFileName = makeFileName(cal);

		        	                		//ファイル保存
		        	                		ByteArrayOutputStream out = new ByteArrayOutputStream();
		        	                		// bitmap is the snapshot from the last UP, so it holds
		        	                		// every finished stroke; JPEG quality 90.
		        	                		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		        	                		byte[] bytes = out.toByteArray();
		        	                		SDCard.writeBytesToSD(bytes, selFileName, false);

		        	                		Toast.makeText(context, selFileName + "\n\u306b\u4fdd\u5b58\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();

		        	                		// changeWeek sets lrbtnFlg for a tap still in
		        	                		// progress; this dialog click is not a tap, so the
		        	                		// flag is cleared right after.
		        	                		changeWeek(0);

		        	                		writingFlg = false;
		        	                		lrbtnFlg = false;
		        	                    }
		        	                })
		        	            .setNeutralButton(               // 保存せずに切り替えるボタン
		        	                "\u4fdd\u5b58\u305b\u305a\u306b\u5207\u66ff",   // ボタンのタイトル
		        	                new DialogInterface.OnClickListener() {
		        	                    // Discards the unsaved ink and moves back one week.
		        	                    public void onClick(DialogInterface dialog, int which) {

		        	                		changeWeek(0);

		        	                		writingFlg = false;
		        	                		lrbtnFlg = false;
		        	                    }
		        	                })
		        	            .setNegativeButton(               // ダイアログの「キャンセル」ボタンに相当するボタン
			        	                "\u30ad\u30e3\u30f3\u30bb\u30eb",   // ボタンのタイトル
			        	                new DialogInterface.OnClickListener() {
			        	                    // Leaves writingFlg true, so the next arrow tap asks
			        	                    // again.
			        	                    public void onClick(DialogInterface dialog, int which) {
			        	                        //キャンセルが押された場合
			        	                    }
			        	                })
		        	            .show();
	            		}
	            		// Consuming the DOWN here keeps a stroke from starting on the arrow.
	            		return true;
	            	} else if(event.getX() > SCREEN_WIDTH * 9 / 10 - 10) {

	            		if(writingFlg == false) {
	            			changeWeek(1);
	            		} else {

		            		//パスファインダを初期化
		            		path = null;

		            		//変更の確認
		            		new AlertDialog.Builder(context) 
		        	        .setTitle("\u9031\u5207\u66ff\u78ba\u8a8d")                // ダイアログのタイトル
		        	        .setMessage("\u4fdd\u5b58\u3057\u3066\u3044\u307e\u305b\u3093\u304c\u9031\u3092\u5207\u308a\u66ff\u3048\u3066\u3082\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f")          // ダイアログに表示するメッセージ
		        	        .setPositiveButton(              // ダイアログの「OK」に相当するボタン
		        	                "\u4fdd\u5b58\u3057\u3066\n\u5207\u66ff",   // ボタンのタイトル
		        	                new DialogInterface.OnClickListener() {
		        	                    // Same as the left arrow's save button, but moves forward
		        	                    // one week after writing.
		        	                    public void onClick(DialogInterface dialog, int which) {
		        	                        //ファイル名を取得
		        	                		selFileName = makeFileName(cal);

		        	                		//ファイル保存
		        	                		ByteArrayOutputStream out = new ByteArrayOutputStream();
		        	                		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		        	                		byte[] bytes = out.toByteArray();
		        	                		SDCard.writeBytesToSD(bytes, selFileName, false);

		        	                		Toast.makeText(context, selFileName + "\n\u306b\u4fdd\u5b58\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();

		        	                		// Forward one week; changeWeek treats any value other
		        	                		// than 0 as forward.
		        	                		changeWeek(1);

		        	                		writingFlg = false;
		        	                		lrbtnFlg = false;
		        	                    }
		        	                })
		        	            .setNeutralButton(               // 保存せずに切り替えるボタン
		        	                "\u4fdd\u5b58\u305b\u305a\u306b\u5207\u66ff",   // ボタンのタイトル
		        	                new DialogInterface.OnClickListener() {
		        	                    // Discards the ink and moves forward one week.
		        	                    public void onClick(DialogInterface dialog, int which) {

		        	                		changeWeek(1);

		        	                		writingFlg = false;
		        	                		lrbtnFlg = false;
		        	                    }
		        	                })
		        	            .setNegativeButton(               // ダイアログの「キャンセル」ボタンに相当するボタン
			        	                "\u30ad\u30e3\u30f3\u30bb\u30eb",   // ボタンのタイトル
			        	                new DialogInterface.OnClickListener() {
			        	                    public void onClick(DialogInterface dialog, int which) {
			        	                        //キャンセルが押された場合
			        	                    }
			        	                })
		        	            .show();
	            		}
	            		return true;
	            	}

	            	}

	            	// Reached for touches below the header that missed both arrows, including
	            	// touches in the arrow band between them.
	            	switch (pen) {

	            	case PEN_BLACK:
	            	case PEN_RED:
	            	case PEN_BLUE:

	            		//行開始
	            		path = new Path();
	            		// A 1 px segment makes a single tap show a dot even if no MOVE follows.
	            		path.moveTo(event.getX(), event.getY());
	            		path.lineTo(event.getX()+1, event.getY());


	            		break;

	            	// Records the square's center, lets onDraw paint it, then copies the rendered
	            	// view into bitmap so the square stays on the page.
	            	case PEN_YELLOW: //PEN_YELLOW
	                		posX = event.getX();
	                		posY = event.getY();

	                		keikouFlg = true;

	                		// invalidate alone only schedules a draw; getDrawingCache renders the
	                		// view through onDraw into its cache, so the copy already includes the
	                		// square flagged above.
	                		invalidate();

	                		//Viewのキャッシュを有効
	                		setDrawingCacheEnabled(true);

	                		//現在の描画キャッシュ画像を複製
	                		bitmap =  Bitmap.createBitmap(getDrawingCache());

	                		//Viewのキャッシュを無効
	                		setDrawingCacheEnabled(false);
	            		break;

	            	case PEN_ERASER: //PEN_ERASER

	            			// Only starts an eraser square when none is pending from an earlier
	            			// event.
	            			if (!eraserFlg) {
	            				posX = event.getX();
	            				posY = event.getY();

	            				eraserFlg = true;

	            				invalidate();

	            				//Viewのキャッシュを有効
	            				setDrawingCacheEnabled(true);

	            				//現在の描画キャッシュ画像を複製
	            				bitmap =  Bitmap.createBitmap(getDrawingCache());

	            				//Viewのキャッシュを無効
	            				setDrawingCacheEnabled(false);
	            			}

	            		break;

	            	}
	            }
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //画面の移動時のイベントを処理します。

        	if(scrn == SCRN_MEMO) {
	        	// A tap that began on an arrow switched weeks, so its remaining MOVE events draw
	        	// nothing.
	        	if(lrbtnFlg == false) {

	        		//ヘッダ部分では描画しない
		            if(!(event.getY() < 47)){

		            	switch (pen) {

		            	case PEN_BLACK:
		            	case PEN_RED:
		            	case PEN_BLUE: {

		            		// path is null after a pen change, a dialog, or a grid redraw, so the
		            		// stroke is restarted at this point.
		            		if(path == null) {
			            		// pathは終端したから新しく始める
			            		//行開始
			            		path = new Path();
			            		path.moveTo(event.getX(), event.getY());
			            		path.lineTo(event.getX()+1, event.getY());
		            		} else {
		            			// pathが終端していないとき
		            			// 点を打っていく感じ
		            			path.lineTo(event.getX(), event.getY());
		            		}
		            		// onDraw paints the snapshot in bitmap and then this path on top, so
		            		// the stroke shows live before it is snapshotted on UP.
		            		invalidate();

		            		break;
		            	}

		            	// Each MOVE stamps a fresh square and re-snapshots, so dragging leaves a
		            	// trail of squares in bitmap.
		            	case PEN_YELLOW: {
		                	posX = event.getX();
		                	posY = event.getY();

		                	keikouFlg = true;

		                	invalidate();

		                	//Viewのキャッシュを有効
		                	setDrawingCacheEnabled(true);

		                	//現在の描画キャッシュ画像を複製
		                	bitmap =  Bitmap.createBitmap(getDrawingCache());

		                	//Viewのキャッシュを無効
		                	setDrawingCacheEnabled(false);
		            		break;
		            	}

		            	// Same as on DOWN: each MOVE cuts one eraser square from bitmapInit and
		            	// snapshots the result.
		            	case PEN_ERASER: {

		            		if (!eraserFlg) {
		            			posX = event.getX();
		            			posY = event.getY();

		            			eraserFlg = true;

		            			invalidate();

		            			//Viewのキャッシュを有効
		            			setDrawingCacheEnabled(true);

		            			//現在の描画キャッシュ画像を複製
		            			bitmap =  Bitmap.createBitmap(getDrawingCache());

		            			//Viewのキャッシュを無効
		            			setDrawingCacheEnabled(false);
		            		}

		            		break;
		            	}

		            	}
		            }
	        	}

            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        	// Memo page UP finishes the stroke; list screen UP is handled by onTouchLoadScrn.
        	switch(scrn) {

        	case SCRN_MEMO: {
        		// This UP ends the tap that switched weeks; it only clears the flag.
        		if(lrbtnFlg == true) {
        			lrbtnFlg = false;
        		} else {

        			//ヘッダ部分より上は無視
        			if(!(event.getY() < 47)) {

                    	switch(pen) {

                    	case PEN_BLACK:
                    	case PEN_RED:
                    	case PEN_BLUE:

                    		// Adds the last segment; path is kept, so onDraw keeps painting it
                    		// over the snapshot until the next DOWN replaces it.
                    		if(path != null) {
                    		//点から点へと描いていく
                        		path.lineTo(event.getX(), event.getY());
                    		}
                    		// Snapshotting after the stroke makes bitmap hold it, which is what
                    		// the save dialogs write out.
                    		invalidate();

		        			//Viewのキャッシュを有効
		        			setDrawingCacheEnabled(true);

		        			//現在の描画キャッシュ画像を複製
		        			bitmap =  Bitmap.createBitmap(getDrawingCache());

		        			//Viewのキャッシュを無効
		        			setDrawingCacheEnabled(false);

                    		break;

                    	// Snapshot so the last highlighter square stays in bitmap.
                    	case PEN_YELLOW:

                    		invalidate();

		        			//Viewのキャッシュを有効
		        			setDrawingCacheEnabled(true);

		        			//現在の描画キャッシュ画像を複製
		        			bitmap =  Bitmap.createBitmap(getDrawingCache());

		        			//Viewのキャッシュを無効
		        			setDrawingCacheEnabled(false);
                    		break;

                    	case PEN_ERASER:

                    		// Snapshots only when no eraser square is still pending.
                    		if (!eraserFlg) {

		            			invalidate();

		            			//Viewのキャッシュを有効
		            			setDrawingCacheEnabled(true);

		            			//現在の描画キャッシュ画像を複製
		            			bitmap =  Bitmap.createBitmap(getDrawingCache());

		            			//Viewのキャッシュを無効
		            			setDrawingCacheEnabled(false);
		            		}

                    		break;


                    	}

        			}
                }
        		break;
        	}
        	// List screen actions run on UP only, so a drag across rows triggers at most one
        	// action.
        	case SCRN_LOAD: {
        		//データ読み込み＆削除
        		this.onTouchLoadScrn(event);

				break;
        	}
        	}

        }
        return true;
    }

    //メニューの初期化
    public boolean onCreateOptionsMenu(Menu menu) {

    	//項目の追加
    	menu.add(0, 1, 0, "ALL CLEAR");
    	// Item ids 1 to 5 are matched in onOptionsItemSelected: 1 clears the page, 2 opens the
    	// file list, 3 saves, 4 and 5 load web pages.
    	menu.add(0, 2, 0, "LOAD");
    	menu.add(0, 3, 0, "SAVE");
		menu.add(0, 4, 0, "\u30d7\u30e9\u30a4\u30d0\u30b7\u30fc\u30dd\u30ea\u30b7\u30fc");
		menu.add(0, 5, 0, "Example Home Page");

		//メニューの初期化
		initMenuFlg = true;

		// Marks the menu as created, which turns off the snapshot in onPrepareOptionsMenu.
		return true;
	}

    public boolean onPrepareOptionsMenu(Menu menu) {

    	// Returning false on the list screen keeps the menu from showing there.
    	if(scrn != SCRN_MEMO) {

    		return false;
    	}

    	//1回のみ押下可能とする
    	if(bitmapInit == null && initMenuFlg == false) {

    		//Viewのキャッシュを有効
    		setDrawingCacheEnabled(true);

    		//現在の描画キャッシュ画像を複製
    		//これがすべて塗り替える前のメモ画面
    		bitmapInit = Bitmap.createBitmap(getDrawingCache());

    		//Viewのキャッシュを無効
    		setDrawingCacheEnabled(false);

    		//一時保存
    		bitmap = bitmapInit.copy(Bitmap.Config.ARGB_8888, true);
    	}

    	// The menu is shown on the memo page whether or not a snapshot was taken.
    	return true;
    }

    //メニューのクリックアクションを決定
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result;

    	// id取得
    	int id = item.getItemId();

    	// 戻り値をfalseにしてIDにより処理を決定
    	result = false;

    	switch (id) {
	    	// id1の消すの場合
    	case 1: {

    		// ALL CLEAR does nothing until a snapshot of the untouched page exists.
    		if(bitmapInit != null) {

    			//メモをリセット
		    	//現在のビットマップを破棄
		    	if (bitmap != null) {
		    		// Frees the old pixel memory before bitmap is replaced by a fresh copy of
		    		// bitmapInit.
		    		bitmap.recycle();
		    		bitmap = null;
		    	}

		    	//コピーして表示
		    	bitmap = bitmapInit.copy(Bitmap.Config.ARGB_8888, true);

	    		//パスファインダを初期化
	    		path = null;

	    		//書き込みフラグをセット
	    		writingFlg = false;

		    	//画面の再描画
		    	invalidate();

    			//true
    			result = true;
    		}

    		break;
    	}

    	//id2の選択画面の場合
    	case 2: {
    		//ファイル一覧を出して選択肢を出す
    		filenames = SDCard.getFileList();

    		// One "off" entry per file, so filecheck.get(i) matches filenames.get(i).
    		filecheck = new ArrayList<String>();
    		for(int i=0;i<filenames.size();i++) {
    			filecheck.add("off");
    		}

    		//図の選択画面へ
    		scrn = SCRN_LOAD;

    		//パスファインダを初期化
    		path = null;

    		// Redraws, now through dispLoadScrn, starting at the current ori page.
    		invalidate();

    		result = true;


    		break;
    	}
    	// Saves only when there is unsaved ink; otherwise a toast is shown and result stays false.
    	case 3: {

    		//保存
    		//パスファインダを初期化
    		path = null;

    		//一度も書き込みを行っていなかった場合はダイアログは表示せず終了
        	if(writingFlg == true) {

	    		//図を保存しますか？と聞く
	    		new AlertDialog.Builder(context) 
		        .setTitle("\u30ab\u30ec\u30f3\u30c0\u30fc\u306e\u4fdd\u5b58")                // ダイアログのタイトル
		        .setMessage("\u4fdd\u5b58\u3057\u307e\u3059\u304b\uff1f")          // ダイアログに表示するメッセージ
		        .setPositiveButton(              // ダイアログの「OK」に相当するボタン
		                "\u4fdd\u5b58",   // ボタンのタイトル
		                new DialogInterface.OnClickListener() {
		                    // Writes bitmap as JPEG under the current week's name, with false
		                    // passed to writeBytesToSD, then clears writingFlg.
		                    public void onClick(DialogInterface dialog, int which) {
		                        //ファイル名を取得
		                		selFileName = makeFileName(cal);

		                		//ファイル保存
		                		ByteArrayOutputStream out = new ByteArrayOutputStream();
		                		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		                		byte[] bytes = out.toByteArray();
		                		SDCard.writeBytesToSD(bytes, selFileName, false);

		                		Toast.makeText(context, selFileName + "\n\u306b\u4fdd\u5b58\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();

		                		//書き込みフラグをセット
		                		writingFlg = false;

		                		//画面の再描画
		            	    	invalidate();
		                    }
		                })
		            .setNegativeButton(               // ダイアログの「キャンセル」ボタンに相当するボタン
	                "\u30ad\u30e3\u30f3\u30bb\u30eb",   // ボタンのタイトル
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        //キャンセルが押された場合
	                    }
	                })
		            .show();

	    		result = true;

        	} else {
        		// Shown when nothing was drawn since the last save, load or week change.
        		Toast.makeText(context, "\u672a\u5165\u529b\u306a\u306e\u3067\u4fdd\u5b58\u3067\u304d\u307e\u305b\u3093", Toast.LENGTH_SHORT).show();
        	}

    		break;
    	}
    	// Replaces the activity's content with the main layout and loads a page into its WebView,
    	// so this view is no longer on screen.
    	case 4: {
    		// プライバシーポリシ表示
    		context.setContentView(R.layout.main);
    		WebView mWebView = context.findViewById(R.id.webview);
    		mWebView.loadUrl("https://apps.example/android_appli/ex/privacy_policy.html");

    		result = true;

    		break;
    	}
    	// Same layout swap as item 4, with JavaScript turned on before loading.
    	case 5: {

			context.setContentView(R.layout.main);
			WebView view = context.findViewById(R.id.webview);
			view.getSettings().setJavaScriptEnabled(true);
			view.loadUrl("https://apps.example/home/");

			result = true;

			break;
    	}
    	}

    	// false for unhandled ids, and for item 1 without a snapshot or item 3 without ink.
    	return result;
	}

    //描画処理
    @Override
    public void onDraw(Canvas canvas) {
    	// All paints are created on each call, one per color and stroke width for ink, header
    	// boxes, text and list items.
    	super.onDraw(canvas);

    	Paint paintWhite = new Paint();

		paintWhite.setColor(Color.WHITE);

		Paint paintGray = new Paint();

		paintGray.setColor(Color.LTGRAY);

    	//ペン情報をセット
    	Paint paintB = new Paint();
    	paintB.setAntiAlias(true);
    	paintB.setColor(Color.BLACK);
    	paintB.setStyle(Paint.Style.STROKE);
    	paintB.setStrokeWidth(2);
    	paintB.setStrokeCap(Paint.Cap.ROUND);
    	paintB.setStrokeJoin(Paint.Join.ROUND);

    	Paint paintBlue = new Paint();
    	paintBlue.setAntiAlias(true);
    	paintBlue.setColor(Color.BLUE);
    	paintBlue.setStyle(Paint.Style.STROKE);
    	paintBlue.setStrokeWidth(2);
    	paintBlue.setStrokeCap(Paint.Cap.ROUND);
    	paintBlue.setStrokeJoin(Paint.Join.ROUND);

    	Paint paintR = new Paint();
    	paintR.setAntiAlias(true);
    	paintR.setColor(Color.RED);
    	paintR.setStyle(Paint.Style.STROKE);
    	paintR.setStrokeWidth(2);
    	paintR.setStrokeCap(Paint.Cap.ROUND);
    	paintR.setStrokeJoin(Paint.Join.ROUND);

    	Paint paintY = new Paint();
    	paintY.setAntiAlias(true);
    	paintY.setColor(Color.YELLOW);
    	paintY.setStyle(Paint.Style.STROKE);
    	paintY.setStrokeWidth(6);
    	paintY.setStrokeCap(Paint.Cap.ROUND);
    	paintY.setStrokeJoin(Paint.Join.ROUND);


    	Paint paintBoxB = new Paint();
    	paintBoxB.setAntiAlias(true);
    	paintBoxB.setColor(Color.BLACK);
    	paintBoxB.setStyle(Paint.Style.STROKE);
    	paintBoxB.setStrokeWidth(5);
    	paintBoxB.setStrokeCap(Paint.Cap.ROUND);
    	paintBoxB.setStrokeJoin(Paint.Join.ROUND);

    	Paint paintBoxBlue = new Paint();
    	paintBoxBlue.setAntiAlias(true);
    	paintBoxBlue.setColor(Color.BLUE);
    	paintBoxBlue.setStyle(Paint.Style.STROKE);
    	paintBoxBlue.setStrokeWidth(5);
    	paintBoxBlue.setStrokeCap(Paint.Cap.ROUND);
    	paintBoxBlue.setStrokeJoin(Paint.Join.ROUND);

    	Paint paintBoxR = new Paint();
    	paintBoxR.setAntiAlias(true);
    	paintBoxR.setColor(Color.RED);
    	paintBoxR.setStyle(Paint.Style.STROKE);
    	paintBoxR.setStrokeWidth(5);
    	paintBoxR.setStrokeCap(Paint.Cap.ROUND);
    	paintBoxR.setStrokeJoin(Paint.Join.ROUND);

    	Paint paintBoxY = new Paint();
    	paintBoxY.setAntiAlias(true);
    	paintBoxY.setColor(Color.YELLOW);
    	paintBoxY.setStyle(Paint.Style.STROKE);
    	paintBoxY.setStrokeWidth(5);
    	paintBoxY.setStrokeCap(Paint.Cap.ROUND);
    	paintBoxY.setStrokeJoin(Paint.Join.ROUND);

    	Paint paintBoxGray = new Paint();
    	paintBoxGray.setAntiAlias(true);
    	paintBoxGray.setColor(Color.LTGRAY);
    	paintBoxGray.setStyle(Paint.Style.STROKE);
    	paintBoxGray.setStrokeWidth(1);
    	paintBoxGray.setStrokeCap(Paint.Cap.ROUND);
    	paintBoxGray.setStrokeJoin(Paint.Join.ROUND);


    	//文字色：黒
    	Paint paintS = new Paint();
    	paintS.setAntiAlias(true);
    	paintS.setColor(Color.BLACK);
    	paintS.setTextSize(22);

    	//選択中ペンの表示色：青
    	Paint paintSe = new Paint();
    	paintSe.setAntiAlias(true);
    	paintSe.setColor(Color.BLUE);

    	//文字色：赤
    	Paint paintSatu = new Paint();
    	paintSatu.setAntiAlias(true);
    	paintSatu.setColor(Color.RED);
    	paintSatu.setTextSize(22);

    	//選択中ペンの表示色：黄
    	Paint paintK = new Paint();
    	paintK.setAntiAlias(true);
    	paintK.setColor(Color.YELLOW);


    	Paint paintKH = new Paint();
    	paintKH.setAntiAlias(true);
    	paintKH.setColor(Color.LTGRAY);

    	Paint paintBT = new Paint();
    	paintBT.setAntiAlias(true);
    	paintBT.setColor(Color.rgb(130, 130, 0));
    	paintBT.setTextSize(22);

    	// Eraser square is posX/posY plus or minus 15 (30x30); the highlighter square below uses
    	// plus or minus 10 (20x20).
    	float sProtX = posX - 15;
    	float sProtY = posY - 15;
    	float sBackX = posX + 15;
    	float sBackY = posY + 15;

    	float eProtX = posX - 10;
    	float eProtY = posY - 10;
    	float eBackX = posX + 10;
    	float eBackY = posY + 10;

    	// Seven weekday labels, indexed 0 to 6 like dd.
    	String day[] = {"\u6708","\u706b","\u6c34","\u6728","\u91d1","\u571f","\u65e5"};

    	switch(scrn) {
    	// With a snapshot the page is drawn from bitmap; without one a fresh grid is drawn from
    	// the dates in dd.
    	case SCRN_MEMO: {
    		//ビットマップが存在する場合
    		if(bitmap != null) {

    			//左上原点に、本Viewと同じ大きさで表示
    				canvas.drawBitmap(bitmap,0,0,null);

    		} else {

    			// White background under the grid.
    			canvas.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, paintWhite);

    			// Fifteen rows share (height - 50)/19; for height 800 that is 750/19 = 39 px per
    			// row, leaving room below the last row.
    			int gyou = 15;
    			int x1 = SCREEN_WIDTH / 10;
    			int x2 = SCREEN_WIDTH * 9 / 10;
    			int headerY=50;
    			int windowY = SCREEN_HEIGHT - headerY;

    			int dh = windowY / (gyou + 4);

    			// Row 0 holds the year/month title; each day takes an odd row for its date and the
    			// next even row for its label, so days 0..6 use rows 1..14.
    			for(int i = 0; i< gyou ; i++) {

    				if(i > 1 && i%2== 0) {

    					String date_str;
    					int date_int;
    					int d_int;
    					Paint p_Date;

    					// i = 2 gives day 0 and i = 14 gives day 6.
    					d_int = i/2 - 1;

    					// Days 5 and 6 get their labels in olive and red; other days in black.
    					if(d_int == 5) {
    						p_Date = paintBT;
    					} else if(d_int == 6) {
    						p_Date = paintSatu;
    					} else {
    						p_Date = paintS;
    					}

    					date_int = dd[d_int];
    					date_str = date_int + "";

    					int dd_x = x1 + 5;
    					// The date sits mid-way in the odd row above: for dh 39 and i = 2, 2*39 +
    					// 50 - 19 + 8 = 117.
    					int dd_y = i * dh + headerY - (dh/2) + 8;
    					int dd_x2 = x1 + 3;
    					// One-digit dates start 2 px further right than two-digit ones.
    					if(date_int < 10) {
		    				canvas.drawText(date_str, dd_x, dd_y, paintS);
    					} else {
		    				canvas.drawText(date_str, dd_x2, dd_y, paintS);
    					}

    					// The label sits mid-way in the even row i itself, one row below the date.
    					int dd_y3 = i * dh + headerY + (dh/2) + 8;
	    				canvas.drawText(day[d_int], dd_x, dd_y3, p_Date);
    				}else if(i == 1) {

    					int yearM_y = i * dh + headerY - (dh/2) + 8;

	    				// Title baseline lies in row 0, since i is 1 and the formula subtracts
	    				// half a row.
	    				canvas.drawText(yyyy + "\u5e74" + " " + mm + "\u6708", CENTER_X -40, yearM_y, paintS);
    				}

    				//行の下側に罫線を引く
    				if(i%2 == 0) {

	    				// Black lines close each day's two rows; the gray lines below odd rows
	    				// split a day's date from its label.
	    				canvas.drawLine(x1, (i + 1) * dh + headerY, x2, (i + 1) * dh + headerY, paintS);

    				} else {

	    				canvas.drawLine(x1, (i + 1) * dh + headerY, x2, (i + 1) * dh + headerY, paintGray);
    				}
    			}

    			// A freshly drawn grid drops any pending stroke.
    			path = null;

    			//先週・来週
    			canvas.drawBitmap(this.iLeft, x1 - this.iLeft.getWidth() - 3, dh/2 + headerY, null);
    			canvas.drawBitmap(this.iRight, x2 + 3, dh/2 + headerY, null);

    			context.openOptionsMenu();
    			context.closeOptionsMenu();
    		}

    		// Any visible stroke, like a highlighter or eraser square below, marks the page as
    		// changed. This enables Save and the confirmation dialog on week change.
    		if(path != null) {
    			writingFlg = true;


    			// Only the three ink pens ever build a path, and a pen change nulls it, so these
    			// cases cover any non-null path.
    			switch (pen) {

            	case PEN_BLACK:

	    			canvas.drawPath(path, paintB);

            		break;

            	case PEN_RED:

	    			canvas.drawPath(path, paintR);

            		break;

            	case PEN_BLUE:

	    			canvas.drawPath(path, paintBlue);

            		break;
    			}
    		}

    		switch (pen) {

            case PEN_YELLOW:

            	// The flag limits painting to one square per highlighter touch event.
            	if (keikouFlg) {

	    			//4点座標を決定
	    			if(eProtX < 0) {
	    				eProtX = 0;
	    			}
	    			if(eProtY < 0) {
	    				eProtY = 0;
	    			}
	    			if(eBackX >= SCREEN_WIDTH) {
	    				eBackX = SCREEN_WIDTH - 1;
	    			}
	    			if(eBackY >= getHeight()) {
	    				eBackY = getHeight() - 1;
	    			}

	    			keikouFlg = false;

	    			writingFlg = true;

	    			//ペン幅は　２０の幅　×　２０の高さ
	    			//範囲内の画素を半透明の黄色で塗り替える
	    			for (int i = (int)eProtX; i < eBackX; i++) {
	    				for (int j = (int)eProtY; j < eBackY; j++) {
	    					bitmap.setPixel(i, j, Color.argb(100, 255, 255, 0));
	    				}
	    			}

	    			// Draws the changed bitmap over the page drawn at the start of this branch.
	    			canvas.drawBitmap(bitmap,0,0,null);
            	}

		    	break;

            case PEN_ERASER:

	    		// The eraser square cut from bitmapInit and drawn at the same place shows the
	    		// untouched page there.
	    		if (eraserFlg) {

	    			//4点座標を決定
	    			if(sProtX<0) {
	    				sProtX = 0;
	    			}
	    			if(sProtY<0) {
	    				sProtY = 0;
	    			}
	    			if(sBackX >= SCREEN_WIDTH) {
	    				sBackX = SCREEN_WIDTH - 1;
	    			}
	    			if(sBackY >= getHeight()) {
	    				sBackY = getHeight() - 1;
	    			}

                    //ビットマップ情報画像を表示
                    Matrix matrix = new Matrix();

                    // A scale of 1 leaves the cut square at its original size.
                    matrix.postScale(1, 1);

    				    //初期画面から消す範囲を切り出す
    				    bmpEraser = Bitmap.createBitmap(bitmapInit, (int)sProtX, (int)sProtY, (int)(sBackX - sProtX), (int)(sBackY - sProtY), matrix, true);

	    				// For posX 100 and posY 200 the cut covers x 85..115 and y 185..215, a
	    				// 30x30 area drawn back at (85, 185).
	    				canvas.drawBitmap(bmpEraser,(int)sProtX, (int)sProtY,null);

	    				// Clearing the flag lets the next eraser touch start a new square.
	    				eraserFlg = false;

	    				writingFlg = true;
	    	    	}
            break;

		    	}

            // White fills under the five header slots, so ink drawn in the header is covered; the
            // eraser slot is 2 px wider and 2 px taller than the others.
            canvas.drawRect(0, 0, SCREEN_WIDTH / 5 - 5, 45, paintWhite);

            canvas.drawRect(SCREEN_WIDTH / 5, 0, SCREEN_WIDTH * 2 / 5 - 5, 45, paintWhite);

            canvas.drawRect(SCREEN_WIDTH * 2 / 5, 0, SCREEN_WIDTH * 3 / 5 - 5, 45, paintWhite);

            canvas.drawRect(SCREEN_WIDTH * 3 / 5, 0, SCREEN_WIDTH * 4 / 5 - 5, 45, paintWhite);

            canvas.drawRect(SCREEN_WIDTH * 4 / 5 - 2, 0, SCREEN_WIDTH * 5 / 5 - 1, 47, paintWhite);


            // Colored outlines mark each slot's pen; the eraser slot gets a thin gray one.
            canvas.drawRect(0, 0, SCREEN_WIDTH / 5 - 5, 45, paintBoxB);
            canvas.drawRect(SCREEN_WIDTH / 5, 0, SCREEN_WIDTH * 2 / 5 - 5, 45, paintBoxR);
            canvas.drawRect(SCREEN_WIDTH * 2 / 5, 0, SCREEN_WIDTH * 3 / 5 - 5, 45, paintBoxBlue);
            canvas.drawRect(SCREEN_WIDTH * 3 / 5, 0, SCREEN_WIDTH * 4 / 5 - 5, 45, paintBoxY);
            canvas.drawRect(SCREEN_WIDTH * 4 / 5 - 2, 0, SCREEN_WIDTH * 5 / 5 - 1, 47, paintBoxGray);

    			//選択中のペンに丸印を表示
    			switch (pen) {

            // A radius-20 circle at y 23 marks the selected pen; for width 480 the black one is
            // centered at x 45.
            case PEN_BLACK:

            	canvas.drawCircle((SCREEN_WIDTH / 5 - 5) / 2, 23.0F, 20.0F, paintS);

    			break;

            case PEN_RED:

            	canvas.drawCircle((SCREEN_WIDTH / 5 + SCREEN_WIDTH * 2 / 5) / 2, 23.0F, 20.0F, paintSatu);

    			break;

            case PEN_BLUE:

            	canvas.drawCircle((SCREEN_WIDTH * 2 / 5 + SCREEN_WIDTH * 3 / 5 - 5) / 2, 23.0F, 20.0F, paintSe);

    			break;

            case PEN_YELLOW:

            	canvas.drawCircle((SCREEN_WIDTH * 3 / 5 + SCREEN_WIDTH * 4 / 5 - 5) / 2, 23.0F, 20.0F, paintK);

    			break;

            case PEN_ERASER:

            	// For width 480 the eraser circle sits at (384 + 475)/2 = 429.
            	int x1 = SCREEN_WIDTH * 4 / 5;
            	int x2 = SCREEN_WIDTH * 5 / 5 - 5;

            	canvas.drawCircle((x1 + x2) / 2, 23.0F, 20.0F, paintKH);

    			break;
    			}

    		break;
    	}

    	// The list screen draws only the file list and its buttons, not the page.
    	case SCRN_LOAD: {
    		//図の読み込み＆削除画面
    		this.dispLoadScrn(canvas);

		    break;
    	}
    	}
    }

    /**
     * Row i of the page spans y (i+1)*60+150 to (i+2)*60+150, so rows start at y 210 and are 60 px
     * tall; x 10..60 toggles the check box and x 100..width-50 opens the file.
     */
    public void onTouchLoadScrn(MotionEvent event) {

		// Ten rows per page, matching dispLoadScrn.
		int maxCount = 10;

		for(int i=0;i<maxCount;i++) {

			// Stops after the last file on this page: with 13 files and ori 11 it stops at i = 3,
			// so only rows 0 to 2 respond.
			if(i == filenames.size() - ori + 1) {
				break;
			}

			if(event.getX() >= 10 && event.getX() <= 60
					&& event.getY() >= ((i + 1) * 60 + 150) && event.getY() <= ((i + 2) * 60 + 150)) {

				// List index of the touched row: ori 11 and row 2 give index 12.
				int checkCnt = i + ori - 1;

				String flg = filecheck.get(checkCnt);

				// Flips the entry by removing it and inserting the other value at the same index.
				if("off".equals(flg)) {
					filecheck.remove(checkCnt);
					filecheck.add(checkCnt, "on");
				} else {
					filecheck.remove(checkCnt);
					filecheck.add(checkCnt, "off");
				}

				invalidate();
				break;

			} else if(event.getX() >= 100 && event.getX() <= SCREEN_WIDTH - 50
					&& event.getY() >= ((i + 1) * 60 + 150) && event.getY() <= ((i + 2) * 60 + 150)) {

				// Opening a file returns to the memo page with that file as the current page.
				scrn = SCRN_MEMO;

				String filename = filenames.get(ori - 1 + i);

				selFileName = filename;

				try {
					bitmap = SDCard.loadBitmap(filename);

					Toast.makeText(context, selFileName + "\u3092\u8aad\u307f\u8fbc\u307f\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();

					//書き込みフラグを初期化
					writingFlg = false;

					// A week's file moves cal to that week, so Save and the arrows go on from it.
					if(checkFileName(filename)) {
						String[] nameParts = filename.split("_",0);
						// Parts 1 to 3 are year, month and day; the month is lowered by 1 because
						// Calendar months start at 0.
						cal.set(Integer.parseInt(nameParts[1]), Integer.parseInt(nameParts[2]) - 1, Integer.parseInt(nameParts[3]));
					}

				} catch(Exception e) {
					// On failure bitmap keeps its earlier content, and the snapshot below takes
					// whatever page that draws.
					Toast.makeText(context, "\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
				}

				// The loaded page is re-snapshot into bitmap and bitmapInit, so the eraser and
				// ALL CLEAR restore it, as after a week switch.
				invalidate();

        		//Viewのキャッシュを有効
        		setDrawingCacheEnabled(true);

        		//現在の描画キャッシュ画像を複製
        		//これがすべて塗り替える前のメモ画面
        		bitmap = Bitmap.createBitmap(getDrawingCache());

        		// bitmap and bitmapInit are two separate copies of the same render, so strokes on
        		// bitmap leave bitmapInit untouched.
        		bitmapInit = Bitmap.createBitmap(getDrawingCache());

        		//Viewのキャッシュを無効
        		setDrawingCacheEnabled(false);

				// Only one row can be hit per touch.
				break;
			}

		}

		// The row loop only covers y 210 and below, so these buttons at y 30 to 150 never coincide
		// with a row.
		if(event.getX() >= 10 && event.getX() <= 40
				&& event.getY() >= 110 && event.getY() <= 140) {

			// Previous page: from ori 1 the step gives -9, so the step is undone and nothing is
			// redrawn.
			ori = ori - 10;

			if(ori > 0) {
				invalidate();
			} else {
				ori = ori + 10;
			}

		} else if(event.getX() >= SCREEN_WIDTH - 40 && event.getX() <= SCREEN_WIDTH - 10
				&& event.getY() >= 110 && event.getY() <= 140) {

			// Next page: from ori 11 with 20 files, 21 is more than 20, so ori stays 11.
			ori = ori + 10;

			if(ori <= filenames.size()) {
				invalidate();
			} else {
				ori = ori - 10;
			}

		} else if(event.getX() >= 60 && event.getX() <= 160
				&& event.getY() >= 100 && event.getY() <= 150) {

			// ALL SELECT box at x 60..160, y 100..150, as drawn by dispLoadScrn.
			int size = filecheck.size();

			filecheck.clear();

			for(int i =0;i<size;i++) {
				filecheck.add("on");
			}

			invalidate();

		} else if(event.getX() >= 170 && event.getX() <= 270
				&& event.getY() >= 100 && event.getY() <= 150) {

			// ALL CANSEL box at x 170..270, y 100..150, clears every mark.
			int size = filecheck.size();

			filecheck.clear();

			for(int i =0;i<size;i++) {
				filecheck.add("off");
			}

			invalidate();

		} else if(event.getX() >= CENTER_X - 110 && event.getX() <= CENTER_X - 44
				&& event.getY() >= 30 && event.getY() <= 80) {

			//ファイル削除
			String delFileName;

			// Reads the marks by index against the filenames list from before the delete; both
			// lists are only rebuilt afterwards.
			int del = filecheck.size();

			for(int i=del - 1;i>=0;i--) {

				String flg = filecheck.get(i);

				if("on".equals(flg)) {

					delFileName = filenames.get(i);

					// Deletes each marked file through AccessSDCard by its listed name.
					SDCard.delete(delFileName);

				}

			}


			//削除後に読み込んだとき・戻ったときすぐに無効にするために自動で行う

			//ファイル一覧を取得
			filenames = SDCard.getFileList();

			//ファイル選択フラグを初期化
			filecheck = new ArrayList<String>();

			for(int i=0;i<filenames.size();i++) {
				filecheck.add("off");
			}

			// The rebuilt list starts again at its first page.
			ori = 1;

			//ファイル名取得
			selFileName = makeFileName(cal);

			//SDカードにファイルが存在する場合
			if(SDCard.getFile(selFileName).exists()) {

				try {
					bitmap = SDCard.loadBitmap(selFileName);
				} catch(Exception e) {

					Toast.makeText(context, "\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
					bitmap = null;
				}
			//SDカードにファイルが存在しない場合
			} else {

				//Title-Calendarを描画
				this.setWeekTime(cal);

				bitmap = null;
			}

      		// scrn is still the list screen, so this redraws the refreshed list.
      		invalidate();

			Toast.makeText(context, "\u30d5\u30a1\u30a4\u30eb\u3092\u524a\u9664\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();

		} else if(event.getX() >= CENTER_X + 10 && event.getX() <= CENTER_X + 76
				&& event.getY() >= 30 && event.getY() <= 80) {

			// Back to the memo page without changing bitmap.
			scrn = SCRN_MEMO;

			invalidate();
		}
    }

    /**
     * Draws the list page; every box here matches a touch region in onTouchLoadScrn.
     */
    public void dispLoadScrn(Canvas canvas) {
    	Paint paintWhite = new Paint();
		paintWhite.setColor(Color.WHITE);
		paintWhite.setStrokeWidth(2);
		paintWhite.setStyle(Paint.Style.STROKE);

		Paint typeY = new Paint();
		typeY.setColor(Color.YELLOW);
		typeY.setTextSize(14);

		Paint typeYB = new Paint();
		typeYB.setColor(Color.YELLOW);
		typeYB.setTextSize(24);

		Paint typeB = new Paint();
		typeB.setColor(Color.BLUE);
		typeB.setTextSize(14);

		Paint paintG = new Paint();
		paintG.setColor(Color.GREEN);
		paintG.setStrokeWidth(4);
		paintG.setStyle(Paint.Style.STROKE);

		Paint typeC = new Paint();
		typeC.setColor(Color.GREEN);
		typeC.setTextSize(16);

		Paint typeCB = new Paint();
		typeCB.setColor(Color.GREEN);
		typeCB.setTextSize(24);

		Paint paintD = new Paint();
		paintD.setColor(Color.RED);
		paintD.setStrokeWidth(4);
		paintD.setStyle(Paint.Style.STROKE);

		Paint typeD = new Paint();
		typeD.setColor(Color.RED);
		typeD.setTextSize(24);

		Paint sen = new Paint();
		sen.setColor(Color.DKGRAY);

		//<-
		Path points = new Path();
		points.moveTo(15, 125);
		points.lineTo(31, 115);
		points.lineTo(31, 135);

		// The previous-page arrow shows only when not on the first page.
		if(ori != 1) {
			canvas.drawPath(points, typeC);
			canvas.drawRect(10, 110, 40, 140, paintWhite);
		}

		//->
		Path pointsB = new Path();
		pointsB.moveTo(SCREEN_WIDTH - 15, 125);
		pointsB.lineTo(SCREEN_WIDTH - 31, 115);
		pointsB.lineTo(SCREEN_WIDTH - 31, 135);

		// Shown when ori + 10 does not exceed the file count, the same test the next-page touch
		// uses.
		if((filenames.size() - ori) >= 10) {
			canvas.drawPath(pointsB, typeC);
			canvas.drawRect(SCREEN_WIDTH - 40, 110, SCREEN_WIDTH - 10, 140, paintWhite);
		}

		//delete
		canvas.drawRect(CENTER_X - 110, 30, CENTER_X - 44, 80, paintWhite);
		// Delete button label, drawn in red inside the box that onTouchLoadScrn tests.
		canvas.drawText("\u524a\u9664", CENTER_X - 100, 66, typeD);

		//Back
		canvas.drawRect(CENTER_X + 10, 30, CENTER_X + 76, 80, paintWhite);
		canvas.drawText("\u623b\u308b", CENTER_X + 20, 66, typeCB);

		canvas.drawRect(60, 100, 160, 150, paintWhite);
		canvas.drawText("ALL SELECT", 74, 130, typeY);

		canvas.drawRect(170, 100, 270, 150, paintWhite);
		canvas.drawText("ALL CANSEL", 184, 130, typeB);

		// count is each file's one-based number, shown as "No." in the row text.
		int count = 0;

		for(String filename: filenames) {

			count++;

			if(ori <= count) {

				// Page row 1 to 10; row cnt_c spans y 60*cnt_c+150 to 60*(cnt_c+1)+150, which is
				// touch row cnt_c - 1.
				int cnt_c = count - (ori - 1);

				String flg = filecheck.get(count - 1);

    			// An unchecked box is an outline; a checked one is filled yellow and then
    			// outlined.
    			if("off".equals(flg)) {
					canvas.drawRect(10, 60 * cnt_c + 150, 60, 60 * (cnt_c + 1) + 150, paintWhite);
    			} else {
					canvas.drawRect(10, 60 * cnt_c + 150, 60, 60 * (cnt_c + 1) + 150, typeY);
					canvas.drawRect(10, 60 * cnt_c + 150, 60, 60 * (cnt_c + 1) + 150, paintWhite);
    			}

    			// A line above each row, with the number and name 34 px below it.
    			canvas.drawLine(50, 60 * cnt_c + 150, (SCREEN_WIDTH - 50), 60 * cnt_c + 150, sen);
				canvas.drawText(("No." + count + "  " + filename), 100, 60 * cnt_c + 184, typeYB);

				//1頁10行
				// Stops after 10 rows on the page.
				if(cnt_c >= 10) {
					break;
				}
			}
		}

    	// The line under the last row: after a full page count is ori + 9, giving row 11; with 13
    	// files and ori 11 it is row 4; with no files it is row 1.
    	int closingRow = count + 1 - (ori - 1);

		canvas.drawLine(50, 60 * closingRow + 150, (SCREEN_WIDTH - 50), 60 * closingRow + 150, sen);
    }

    /**
     * Moves a copy of cal back to its week's Monday, so weeks run Monday to Sunday, then walks
     * forward filling dd.
     */
    public void setWeekTime(Calendar cal) {

        // A separate Calendar so cal itself is not moved.
        Calendar week = Calendar.getInstance();

    	week.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

    	// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so Sunday goes back 6 days and
    	// Tuesday..Saturday go back 1..5.
    	switch(cal.get(Calendar.DAY_OF_WEEK)) {
    	case Calendar.SUNDAY: {
			week.add(Calendar.DAY_OF_MONTH, -6);
			break;
		}
		case Calendar.MONDAY: {
			break;
		}

		case Calendar.TUESDAY: {
	    	week.add(Calendar.DAY_OF_MONTH, -1);
			break;
		}
		case Calendar.WEDNESDAY: {
	    	week.add(Calendar.DAY_OF_MONTH, -2);
			break;
		}
		case Calendar.THURSDAY: {
	    	week.add(Calendar.DAY_OF_MONTH, -3);
			break;
		}
		case Calendar.FRIDAY: {
	    	week.add(Calendar.DAY_OF_MONTH, -4);
			break;
		}
		case Calendar.SATURDAY: {
			week.add(Calendar.DAY_OF_MONTH, -5);
			break;
		}
		}

    	// Each step adds one day with month rollover: a week from the 29th of a 30-day month gives
    	// 29, 30, 1, 2, 3, 4, 5.
    	for(int i=0;i<7;i++) {
	    	this.dd[i] = week.get(Calendar.DAY_OF_MONTH);

	    	if(i < 6) {
		    	week.add(Calendar.DAY_OF_MONTH, 1);
	    	}

    	}

    	// Read after six steps, so year and month are the Sunday's, the later month when a week
    	// spans two.
    	this.yyyy = week.get(Calendar.YEAR);
    	this.mm = week.get(Calendar.MONTH) + 1;
    }

    /**
     * Moves cal one week, loads that week's file or prepares an empty grid, then snapshots the new
     * page into both bitmaps.
     */
    public void changeWeek(int flg) {

    	//先週
    	if(flg == 0) {
    		// flg 0 goes back one week; any other value goes forward.
    		cal.add(Calendar.DAY_OF_MONTH, -7);
    	//来週
    	} else {
    		cal.add(Calendar.DAY_OF_MONTH, 7);
    	}

		//ファイル名を取得
		selFileName = makeFileName(cal);

		//SDカードにファイルが存在する場合
		if(SDCard.getFile(selFileName).exists()) {

			try {
				bitmap = SDCard.loadBitmap(selFileName);
			} catch(Exception e) {
				Toast.makeText(this.context, "\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f", Toast.LENGTH_SHORT).show();
				bitmap = null;
			}
		//SDカードにファイルが存在しない場合
		} else {

			//Title-Calendarを描画
			this.setWeekTime(cal);

			bitmap = null;
		}

		// The cache render runs onDraw with the new bitmap or grid, so the copies below show the
		// new week.
		invalidate();

		//Viewのキャッシュを有効
		setDrawingCacheEnabled(true);

		//現在の描画キャッシュ画像を複製
		//これがすべて塗り替える前のメモ画面
		bitmap = Bitmap.createBitmap(getDrawingCache());

		//消しゴムで使用：図を描画用に1時退避
		bitmapInit = Bitmap.createBitmap(getDrawingCache());

		//Viewのキャッシュを無効
		setDrawingCacheEnabled(false);

		// The tap that switched weeks is still in progress. This flag makes its MOVE events draw
		// nothing, and the matching UP just clears the flag. A switch from the dialog has no tap
		// in progress, so the dialog clears the flag again.
		lrbtnFlg = true;
    }

    /**
     * Shifts to Monday as setWeekTime does and builds "HwCal_year_month_day_data.jpg" with a
     * one-based month and no zero padding, so every day of one week maps to the same name.
     */
    public String makeFileName(Calendar cal) {
    	Calendar week = Calendar.getInstance();

    	week.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

    	switch(cal.get(Calendar.DAY_OF_WEEK)) {
    	case Calendar.SUNDAY: {
			week.add(Calendar.DAY_OF_MONTH, -6);
			break;
		}
		case Calendar.MONDAY: {
			break;
		}

		case Calendar.TUESDAY: {
	    	week.add(Calendar.DAY_OF_MONTH, -1);
			break;
		}
		case Calendar.WEDNESDAY: {
	    	week.add(Calendar.DAY_OF_MONTH, -2);
			break;
		}
		case Calendar.THURSDAY: {
	    	week.add(Calendar.DAY_OF_MONTH, -3);
			break;
		}
		case Calendar.FRIDAY: {
	    	week.add(Calendar.DAY_OF_MONTH, -4);
			break;
		}
		case Calendar.SATURDAY: {
			week.add(Calendar.DAY_OF_MONTH, -5);
			break;
		}
		}

		// A week whose Monday is the 3rd of month 5 gives "HwCal_<year>_5_3_data.jpg".
		return "HwCal_" + week.get(Calendar.YEAR) + "_" + (week.get(Calendar.MONTH) + 1) + "_" + week.get(Calendar.DAY_OF_MONTH) + "_data.jpg";
    }

    /**
     * Accepts a name only if it splits on "_" into five parts with the same prefix and suffix as
     * makeFileName and its date falls on a Monday.
     */
    public boolean checkFileName(String fileName) {
    	boolean flg = false;

    	if(fileName == null) {
    		return false;
    	}

    	//文字列を分解して、月曜日ならOKとする
    	String[] nameParts = fileName.split("_",0);

    	// Splitting "HwCal_y_5_3_data.jpg" gives HwCal, y, 5, 3 and data.jpg, five parts.
    	if(nameParts.length != 5) {
    		return false;
    	}

    	//アプリの接頭辞
    	if(!"HwCal".equals(nameParts[0])) {
    		return false;
    	}

    	//データ種類
    	if(!"data.jpg".equals(nameParts[4])) {
    		return false;
    	}

    	//日付
    	Calendar cal = Calendar.getInstance();
    	try {
        	// Non-numeric parts make parseInt throw and return false; out-of-range numbers are not
        	// rejected here, because a default Calendar is lenient and rolls them over.
        	cal.set(Integer.parseInt(nameParts[1]), Integer.parseInt(nameParts[2]) - 1, Integer.parseInt(nameParts[3]));
    	} catch(Exception e) {
    		return false;
    	}

    	// Only a Monday date matches, as makeFileName only produces Mondays.
    	if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
    		flg = true;
    	}

	    return flg;
    }

	// onPause
	public void onPause() {

		// 書き込みフラグをセット
		writingFlg = false;

	}

	// onResume
	public void onResume() {
	}

	//ウィンドウフォーカス変更
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}
}
