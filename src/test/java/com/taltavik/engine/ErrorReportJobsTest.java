package com.taltavik.engine;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import standin.Device;
import standin.StudioServer;

/** Error reports (android-ext.md §1 job 14). */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportJobsTest {

    /** A reported error is queued and PlatformService's thread posts it (every 10 s), form-encoded, to the error server. */
    @Test
    public void reportedErrorIsPostedToTheErrorServer() throws Exception {
        StudioServer server = StudioServer.start();
        try {
            Device.start();
            PlatformService.reportError("ErrorReportJobsTest", new Exception("boom"));
            String report;
            do {
                // Other reports may come first; a null after 25 s, which covers one 10 s posting
                // with room to spare, ends the loop and fails the assert.
                report = server.errorReports.poll(25, TimeUnit.SECONDS); // the thread's 10 s, once
            } while (report != null && !report.contains("=ErrorReportJobsTest&"));
            assertTrue(report != null && report.startsWith("name=Cricket Championship&platform=android&"));
            // Form encoding turns ": " into %3A and +.
            assertTrue(report.matches("(?s).*&exception\\d+=java.lang.Exception%3A\\+boom&stacktrace\\d+=.*"));
        } finally {
            server.stop();
        }
    }
}
