package com.soldador.languagebyvideo.spanishwordoftheday;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class FileHandlerTest {
	/** The word file's line for the day's MMdd, read without FileHandler. */
	static String lineFor(Calendar day) throws Exception {
		String monthDay = new SimpleDateFormat("MMdd").format(day.getTime());
		for (String line : Files.readAllLines(Paths.get("src/main/assets/wordoftheday.txt"))) {
			if (line.startsWith(monthDay, 4)) {
				return line;
			}
		}
		throw new AssertionError("no line for " + monthDay);
	}

	@Test
	public void findsTodaysLineOrTheGivenDatesLine() throws Exception {
		assertEquals(lineFor(Calendar.getInstance()),
				FileHandler.getLineFromFile(RuntimeEnvironment.getApplication(), true, 0, 0, 0));
		// The year is a full year and the month is 0-based: 29 February 2000, a leap day.
		assertEquals(lineFor(new GregorianCalendar(2000, 1, 29)),
				FileHandler.getLineFromFile(RuntimeEnvironment.getApplication(), false, 2000, 1, 29));
	}
}
