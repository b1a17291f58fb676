/*
 * Gives an activity read and write access to one named folder under the app's external files
 * directory. The constructor builds the folder path, creates the folder if needed and records
 * whether external storage is mounted. Every byte read or write checks that flag first. The string
 * methods are thin UTF-8 wrappers over the byte methods. The other methods list, resolve, delete
 * or decode files by name inside the same folder. Failures are reported to the user with a long
 * toast that asks them to grant storage permission.
 */
package jp.eldeza.apli.handwritingcalendar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class AccessSDCard {
    // SDカードへのルートディレクトリ
    String rootPath = null;
    // SDカード使用フラグ
    private boolean SDCardUseFlag = false;

    /** コンテキスト. */
    public Activity context;


    // コンストラクタ
    public AccessSDCard(String dir, Activity cont) {
        // This assignment must come first, because the next line calls getExternalFilesDir on the
        // context.
        context = cont;

        // 外部ストレージにファイルへの絶対パスを作成
        rootPath = context.getExternalFilesDir(null) + File.separator + dir + File.separator;

        // SDカードマウント確認
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 外部ストレージにディレクトリ存在しないなら作成
            File fl = new File(rootPath);
            if (!fl.exists()) {
                // If the folder cannot be created, a toast is shown and the activity is asked to
                // finish. The constructor still runs on to the next step.
                if (!fl.mkdir()) {
                    Toast.makeText(context, "当アプリの権限を未設定の場合は、スマホの「設定」から「アプリの権限」を選択し、当アプリの「ストレージ」をＯＮにしてください。", Toast.LENGTH_LONG).show();
                    context.finish();
                }
            }
            // The flag depends only on the mount state, so it is also true when the mkdir above
            // failed.
            SDCardUseFlag = true;
        } else {
            SDCardUseFlag = false;
        }
    }


    /****************************************************
     ** SDカードにファイルを保存
     ** パラメータ：byte配列, ファイル名, 追記or上書き
     ****************************************************/
    public boolean writeBytesToSD(byte[] byteArray, String fileName, boolean append) {
        boolean rtnFlg = true;
        FileOutputStream fos = null;

        try {
            // When storage is not usable, this returns false without showing a toast.
            if (SDCardUseFlag == false) {
                return false;
            }

            String filePath = rootPath + fileName;

            // With append set to true, bytes go on the end of the file. With false, the file is
            // truncated first.
            fos = new FileOutputStream(filePath, append);
            fos.write(byteArray); // ファイル出力処理
            fos.close();
        } catch (IOException e) {
            rtnFlg = false;
            e.printStackTrace();
            // A failed write skips the close in the try block, so the stream is closed here
            // instead.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            Toast.makeText(context,
                    "書込に失敗しました。\n当アプリの権限を未設定の場合は、スマホの「設定」から「アプリの権限」を選択し、当アプリの「ストレージ」をＯＮにしてください。",
                    Toast.LENGTH_LONG)
                    .show();
        }

        return rtnFlg;
    }


    /****************************************************
     ** SDカードからファイルを読込
     ** パラメータ：ファイル名
     ****************************************************/
    public byte[] readBytesToSD(String fileName) {
        // 初期化
        byte[] byteArray = new byte[1024];

        FileInputStream fis = null;

        try {
            if (SDCardUseFlag == false) {
                // When storage is unusable, the result is the initial 1024 zero bytes and not file
                // content.
                return byteArray;
            }

            String filePath = rootPath + fileName;

            fis = new FileInputStream(filePath);
            // The buffer takes the file's length, and readFully fills it, so the bytes come back
            // exactly, whatever the length.
            byteArray = new byte[(int) fis.getChannel().size()];
            new DataInputStream(fis).readFully(byteArray);
            fis.close();
        } catch (IOException e) {
            // On failure, the result is whatever array was assigned before the error: either the
            // 1024-byte default or a sized buffer that may be partly filled.
            e.printStackTrace();
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            Toast.makeText(context,
                    "読込に失敗しました。\n当アプリの権限を未設定の場合は、スマホの「設定」から「アプリの権限」を選択し、当アプリの「ストレージ」をＯＮにしてください。",
                    Toast.LENGTH_LONG)
                    .show();
        }

        return byteArray;
    }



    /****************************************************
     ** SDカードに文字列のファイルを保存
     ** パラメータ：文字列, ファイル名, 追記or上書き
     ****************************************************/
    public boolean writeStrToSD(String str, String fileName, boolean append) {
        boolean rtnFlg = true;

        try {
            // A null str throws a NullPointerException here, which the catch below turns into a
            // toast and false.
            byte[] byteArray = str.getBytes("UTF-8");
            // I/O errors are toasted inside writeBytesToSD. This method's own catch only sees
            // exceptions raised outside that call.
            rtnFlg = writeBytesToSD(byteArray, fileName, append);
        } catch (Exception e) {
            Toast.makeText(context,
                    "書込に失敗しました。\n当アプリの権限を未設定の場合は、スマホの「設定」から「アプリの権限」を選択し、当アプリの「ストレージ」をＯＮにしてください。",
                    Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
            rtnFlg = false;
        }

        return rtnFlg;
    }


    /****************************************************
     ** SDカードから文字列のファイルを読込
     ** パラメータ：ファイル名
     ****************************************************/
    public String readStrToSD(String fileName) {
        String str = null;

        try {
            // When storage is unusable, this gets 1024 zero bytes, which decode to 1024 NUL
            // characters.
            byte[] byteArray = readBytesToSD(fileName);
            // Decodes exactly the bytes that were read.
            str = new String(byteArray, "UTF-8");
        } catch (Exception e) {
            Toast.makeText(context,
                    "読込に失敗しました。\n当アプリの権限を未設定の場合は、スマホの「設定」から「アプリの権限」を選択し、当アプリの「ストレージ」をＯＮにしてください。",
                    Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }

        // The result is null only when an exception was caught.
        return str;
    }



    /****************************************************
     ** SDカードにあるファイル一覧取得
     ****************************************************/
    public ArrayList<String> getFileList() {
        ArrayList<String> list = new ArrayList<String>();
        ArrayList<String> flist = new ArrayList<String>();

        // listFiles returns null when the folder is missing or cannot be read. In that case the
        // toast is shown and an empty list is returned.
        File[] fileList = new File(rootPath).listFiles();
        if (fileList == null) {
            Toast.makeText(context,
                    "読込に失敗しました。\n当アプリの権限を未設定の場合は、スマホの「設定」から「アプリの権限」を選択し、当アプリの「ストレージ」をＯＮにしてください。",
                    Toast.LENGTH_LONG)
                    .show();
            return list;
        }
        for (int i = 0; i < fileList.length; i++) {
            // Hidden entries are skipped; on Android these are names starting with a dot.
            if (!fileList[i].isHidden()) {
                flist.add(fileList[i].getName());
            }
        }

        int flen = flist.size();
        String[] sfl = new String[flen];
        for (int i = 0; i < flen; i++) {
            sfl[i] = flist.get(i);
        }

        // ソート
        class StringComparator implements Comparator {
            public int compare(Object obj1, Object obj2) {
                // Strings compare by char code, so the order is case-sensitive and not numeric.
                // For example, "B.png" sorts before "a.png", and "10.txt" before "9.txt".
                return ((String) obj1).compareTo((String) obj2);
            }
        }
        Arrays.sort(sfl, new StringComparator());

        for (int i = 0; i < flen; i++) {
            list.add(sfl[i]);
        }

        return list;
    }


    /****************************************************
     ** Fileオブジェクト取得
     ****************************************************/
    public File getFile(String fileName) {
        // rootPath already ends with a separator, so this resolves to the same path that delete
        // and loadBitmap build by concatenation.
        return new File(rootPath, fileName);
    }


    /****************************************************
     ** ファイルを削除
     ****************************************************/
    public void delete(String fileName) {
        File file = new File(rootPath + fileName);
        // The boolean result is ignored, so deleting a missing file fails silently.
        file.delete();
    }


    /****************************************************
     ** 画像ファイル読込
     ** パラメータ：ファイル名
     ** 戻り値：Bitmap
     ****************************************************/
    public Bitmap loadBitmap(String fileName) throws Exception {
        // decodeFile returns null when the file is missing or cannot be decoded as an image.
        return BitmapFactory.decodeFile(rootPath + fileName);
    }

}
