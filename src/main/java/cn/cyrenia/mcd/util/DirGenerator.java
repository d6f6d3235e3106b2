/*
 * Builds the path of the app's internal resource folder.
 */
package cn.cyrenia.mcd.util;

import android.content.Context;

import java.io.File;

/**
 * 应用的本地目录
 */
public class DirGenerator {

	private Context context;

	public DirGenerator(Context context) {
		this.context = context;
	}

	/**
	 * 应用私有的资源目录
	 */
	public String getAppPrivateFolderResourceDir() {
		File dir = new File(context.getFilesDir(), "resource");
		// Runs on every call so the folder exists; the false result it gives when the folder
		// already exists is ignored.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
