/*
 * Runs JDDownloadTask with a url and a target path. An anonymous subclass stores which of
 * onSuccess or onFailure ran, and the test waits for that. The file must then hold the served
 * body, and a path whose folder doesn't exist must end in onFailure.
 */
package com.jd.jdadsdk;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DownloadTest extends ServerTestBase {

	private String result;

	private void download(String url, String path) throws Exception {
		new JDDownloadTask() {
			protected void onSuccess() {
				result = "success";
			}

			protected void onFailure() {
				result = "failure";
			}
		}.execute(url, path);
		waitFor("the download", () -> result != null);
	}

	@Test
	public void downloadWritesTheBodyToTheFile() throws Exception {
		File file = File.createTempFile("download", ".txt");
		download("http://files.example/dl/a.txt", file.getPath());
		assertEquals("success", result);
		assertEquals("body of /dl/a.txt", Files.readString(file.toPath()));
		file.delete();
	}

	@Test
	public void downloadFailsWhenTheFileCannotBeWritten() throws Exception {
		// The folder /no/such/folder doesn't exist, so writing the body fails and onFailure runs.
		download("http://files.example/dl/a.txt", "/no/such/folder/a.txt");
		assertEquals("failure", result);
	}
}
