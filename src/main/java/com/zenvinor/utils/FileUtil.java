package com.zenvinor.utils;

import java.io.File;

public class FileUtil {
	/**
	 * 递归删除文件或目录及其下所有内容。
	 */
	public static void RecursionDeleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				RecursionDeleteFile(child);
			}
		}
		file.delete();
	}
}
