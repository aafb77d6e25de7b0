/*
 * Checks the section download path. download builds one MCXmlSectionModel per file name, each
 * pointing at SchoolServer's file route, and asks initSFPDownloadInfo to record section s1 of
 * course c1. It then opens the download database to read what was stored. assertDownloaded reads a
 * file's row by url and, for a finished file, compares the saved file with a fresh copy from the
 * server.
 */
package com.jalnorio.imooc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalnorio.imooc.logic.service_.MCCommonService;
import com.zaldevo.base.download.MCDownloadQueue;
import com.zaldevo.base.model.MCCommonResult.MCResultCode;
import com.zaldevo.base.model.MCXmlSectionModel;
import com.zaldevo.imooc.logic.model.MCCourseModel;
import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.model.MCServiceResult;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DownloadTest extends AppTestBase {

	private SQLiteDatabase db;

	@After
	public void closeDatabase() {
		db.close();
	}

	/** Downloads a section of the named files; answers the recorded section's total size. */
	private long download(String... names) throws Exception {
		List<MCXmlSectionModel> files = new ArrayList<>();
		for (String name : names) {
			MCXmlSectionModel file = new MCXmlSectionModel();
			file.title = name;
			file.url = server.url() + "/learnspace/files/" + name;
			files.add(file);
		}
		MCSectionModel section = new MCSectionModel();
		section.id = "s1";
		MCCourseModel course = new MCCourseModel();
		course.id = "c1";
		MCServiceResult result = (MCServiceResult) call(
				back -> new MCCommonService().initSFPDownloadInfo(files, section, course, back, app))[0];
		assertEquals(MCResultCode.MC_RESULT_CODE_SUCCESS, result.getResultCode());
		// The database is opened only after the service answers, and it is closed in closeDatabase
		// after each test.
		db = MCDownloadQueue.getDatabase(app);
		return DatabaseUtils.longForQuery(db, "SELECT total_size FROM download_section WHERE section_id = ?",
				new String[] { "s1" });
	}

	/** Asserts the file's record says done or not, and that a done file holds the server's bytes. */
	private void assertDownloaded(String name, boolean done) throws Exception {
		String[] url = { server.url() + "/learnspace/files/" + name };
		assertEquals(done ? 1 : 0, DatabaseUtils.longForQuery(db, "SELECT done FROM download_file WHERE url = ?", url));
		if (done) {
			String path = DatabaseUtils.stringForQuery(db, "SELECT path FROM download_file WHERE url = ?", url);
			try (InputStream in = new URL(url[0]).openStream()) {
				assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(path).toPath()));
			}
		}
	}

	@Test
	public void sectionFilesAreRecordedAndDownloaded() throws Exception {
		// Each seeded line is five 3-byte characters plus a space and a newline, which makes 17
		// bytes. So 300 lines give 5100 bytes for intro.mp4, 120 lines give 2040 for slides.pdf,
		// and total_size is their sum.
		assertEquals(5100 + 2040, download("intro.mp4", "slides.pdf"));
		assertDownloaded("intro.mp4", true);
		assertDownloaded("slides.pdf", true);
	}

	@Test
	public void refusedFileStaysNotDone() throws Exception {
		// missing.mp4 is not among SchoolServer's files, so its request gets a 404. Its row must
		// stay not done, while slides.pdf in the same section still finishes.
		download("missing.mp4", "slides.pdf");
		assertDownloaded("missing.mp4", false);
		assertDownloaded("slides.pdf", true);
	}
}
