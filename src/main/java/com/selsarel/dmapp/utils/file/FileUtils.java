/*
 * Writes bytes or lines of text to a file under a directory path that it creates if needed.
 */
package com.selsarel.dmapp.utils.file;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写。path 以 "/" 结尾，目录不存在时自动创建
 */
public class FileUtils {

	public boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * 把输入流的字节写入文件，失败时返回 null
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		// On any failure the partly written file is deleted and null is returned.
		File file = null;
		OutputStream output = null;
		try {
			// The result of mkdirs is ignored; if the directory still does not exist, opening the
			// stream fails and goes to the catch.
			new File(path).mkdirs();
			// The path and the file name are joined as plain strings.
			file = new File(path + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			// The input stream is read to its end but not closed here, so the caller still owns
			// it.
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			// A failure while closing is only printed, and the file is still returned.
			try {
				if (output != null)
					output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 把文本逐行写入文件，失败时返回 null
	 */
	public File write2SDFromWrite(String path, String fileName, BufferedReader input) {
		// The whole text is buffered in memory and then handed to write2SDFromInput.
		StringBuilder text = new StringBuilder();
		try {
			String line;
			while ((line = input.readLine()) != null) {
				// Each line, including the last, ends with the platform line separator, so the
				// original line endings are replaced.
				text.append(line).append(System.getProperty("line.separator"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// getBytes() with no argument uses the platform default charset.
		return write2SDFromInput(path, fileName, new ByteArrayInputStream(text.toString().getBytes()));
	}
}
