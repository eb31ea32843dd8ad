/*
 * Tests Logc's output by sending System.out and System.err into in-memory buffers and installing a
 * recording Logger hook before each test, then putting the saved streams, logger and tag back
 * afterwards. Each test logs through Logc and checks the captured text: a timestamp, then
 * [File.java:line].method, an optional -[tag], a colon and the message. Info, debug and wrf lines
 * are expected on standard out and error lines on standard error.
 */
package io.github.dalnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LogcTest {
	/**
	 * Matches a timestamp prefix such as four digits, dash, two digits and so on, ending in one
	 * space.
	 */
	private static final String TS = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2} ";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();
	private PrintStream oldOut, oldErr;
	private Logc.Logger oldLogger;
	private String oldTag;
	/* what onFilter was handed, one entry a call */
	private final List<Object[]> seen = new ArrayList<>();
	/**
	 * Returns true only for the message "drop", and loggerHookDecidesOutput shows that true keeps
	 * the line from being printed.
	 */
	private final Logc.Logger recorder = (l, tag, fullmsg, msg) -> {
		seen.add(new Object[] {l, tag, fullmsg, msg});
		return "drop".equals(msg);
	};

	/**
	 * Logc.logger and Logc.tag are static and shared by every test, so they are saved here and
	 * restored in restore. The autoflushing streams make output readable at once.
	 */
	@Before
	public void swap() {
		oldOut = System.out;
		oldErr = System.err;
		oldLogger = Logc.logger;
		oldTag = Logc.tag;
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		// With no tag, heads end at the method name unless a test sets one.
		Logc.tag = null;
		Logc.logger = recorder;
	}

	@After
	public void restore() {
		System.setOut(oldOut);
		System.setErr(oldErr);
		Logc.logger = oldLogger;
		Logc.tag = oldTag;
	}

	private static String[] lines(ByteArrayOutputStream s) {
		// split drops the trailing empty string, so three printed lines give a length of 3.
		return s.toString().split("\n");
	}

	private static void assertLine(String expected, String actual) {
		// Pattern.quote makes brackets and dots literal, and matches requires the whole line to
		// fit.
		assertTrue(actual, Pattern.matches(TS + Pattern.quote(expected), actual));
	}

	@Test
	public void plainMessageAtEachLevel() {
		// The expected line numbers are offsets from this line, so inserting a line before the
		// four calls breaks the checks.
		int line = new Throwable().getStackTrace()[0].getLineNumber();
		Logc.i("info");
		Logc.d("debug");
		Logc.wrf("watch");
		Logc.e("error");
		String[] o = lines(out);
		// Only three lines here, because the error line goes to err.
		assertEquals(3, o.length);
		assertLine("[LogcTest.java:" + (line + 1) + "].plainMessageAtEachLevel:info", o[0]);
		assertLine("[LogcTest.java:" + (line + 2) + "].plainMessageAtEachLevel:debug", o[1]);
		assertLine("[LogcTest.java:" + (line + 3) + "].plainMessageAtEachLevel:watch", o[2]);
		assertLine("[LogcTest.java:" + (line + 4) + "].plainMessageAtEachLevel:error", lines(err)[0]);
	}

	@Test
	public void formatFillsPlaceholdersInOrder() {
		Logc.i("{} then {}", 1, "two");
		Logc.d("{}-{}", 'a', 'b');
		Logc.wrf("{}/{}", 3, 4);
		Logc.e("{} of {}", "x", "y");
		String[] o = lines(out);
		assertTrue(o[0], o[0].endsWith(":1 then two"));
		assertTrue(o[1], o[1].endsWith(":a-b"));
		assertTrue(o[2], o[2].endsWith(":3/4"));
		assertTrue(err.toString().trim().endsWith(":x of y"));
	}

	@Test
	public void throwableFollowsLineBreakBelowHead() {
		Exception ex = new IllegalStateException("boom");
		Logc.e(ex);
		Logc.i("failed", ex);
		// The cast selects the Throwable overload. A null cause leaves the message and a trailing
		// space with no trace.
		Logc.d("no cause", (Throwable) null);
		String trace = Logc.LINE_BREAK + "java.lang.IllegalStateException: boom";
		assertTrue(err.toString(), err.toString().contains(".throwableFollowsLineBreakBelowHead:" + trace));
		assertTrue(err.toString().contains("at io.github.dalnovan.LogcTest.throwableFollowsLineBreakBelowHead"));
		assertTrue(out.toString(), out.toString().contains(".throwableFollowsLineBreakBelowHead:failed " + trace));
		String[] o = lines(out);
		String last = o[o.length - 1];
		assertTrue(last, last.endsWith(".throwableFollowsLineBreakBelowHead:no cause "));
	}

	@Test
	public void loggerHookDecidesOutput() {
		Logc.logger = null;
		// With no logger set, main must print nothing at all.
		Logc.main(new String[0]);
		assertEquals("", out.toString() + err.toString());

		Logc.logger = recorder;
		Logc.tag = "net";
		int line = new Throwable().getStackTrace()[0].getLineNumber();
		Logc.wrf("drop");
		assertEquals("", out.toString());
		Object[] call = seen.get(0);
		assertEquals(Logc.Level.WRF, call[0]);
		assertEquals("net", call[1]);
		// The hook receives the fully formatted line, with its timestamp, even when it drops it.
		assertLine("[LogcTest.java:" + (line + 1) + "].loggerHookDecidesOutput:drop", (String) call[2]);
		assertEquals("drop", call[3]);

		Logc.e("kept");
		assertEquals(Logc.Level.ERROR, seen.get(1)[0]);
		assertTrue(err.toString().endsWith("-[net]:kept" + System.lineSeparator()));
	}

	@Test
	public void globalTagFollowsHead() {
		Logc.tag = "net";
		Logc.i("with");
		Logc.tag = null;
		Logc.i("without");
		String[] o = lines(out);
		assertTrue(o[0], o[0].endsWith("].globalTagFollowsHead-[net]:with"));
		assertTrue(o[1], o[1].endsWith("].globalTagFollowsHead:without"));
	}

	@Test
	public void callerLookupsNameTheCaller() {
		assertEquals("callerLookupsNameTheCaller", Logc.getCurrentMethodName());
		assertEquals(LogcTest.class.getName(), Logc.getCurrentClassName());
		// Both values come from the same source line, so they must be equal.
		int expected = new Throwable().getStackTrace()[0].getLineNumber(), line = Logc.getLineNumber();
		assertEquals(expected, line);
	}
}
