/*
 * Checks that Shared answers null for keys never written and for stored text it cannot read back,
 * and that ConvertDateUtils parses a 年月日 date from a TextView and turns several inputs into
 * yyyy-MM-dd HH:mm:ss text.
 */
package com.renravik.bluebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.TextView;

import com.renravik.bluebase.utils.ConvertDateUtils;
import com.renravik.bluebase.utils.Shared;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

/**
 * 工具类：本地存储的空值、日期转换
 */
public class UtilsTest extends BlueTest {

	@Test
	public void sharedGivesNullForUnsetOrUnreadable() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(Shared.readInt(context, "newJob"));
		assertNull(Shared.readString(context, "phone"));
		assertNull(Shared.getJobUser(context));
		assertNull(Shared.getResume(context));
		// The first value is cut off and the second is an array, and both getters must still give
		// null rather than throw.
		Shared.writeString(context, "jobUser", "{garbage");
		Shared.writeString(context, "resume", "[1,2]");
		assertNull(Shared.getJobUser(context));
		assertNull(Shared.getResume(context));
	}

	@Test
	public void convertDateUtilsReadsAndFormatsDates() throws Exception {
		ConvertDateUtils utils = ConvertDateUtils.newInstance();
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		tv.setText("2015年03月08日");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2015-03-08"), utils.getDate(tv));
		tv.setText("");
		assertNull(utils.getDate(tv));
		// This is parsed in the JVM default time zone, so the next assertion holds only if
		// changeDate formats milliseconds in that same zone.
		long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2015-03-08 10:20:30").getTime();
		assertEquals("2015-03-08 10:20:30", utils.changeDate(String.valueOf(time)));
		// Shorter date texts gain zero seconds or a midnight time, while 昨天 must come back
		// unchanged.
		assertEquals("2015-03-08 10:20:00", utils.changeDate("2015-03-08 10:20"));
		assertEquals("2015-03-08 00:00:00", utils.changeDate("2015-03-08"));
		assertEquals("昨天", utils.changeDate("昨天"));
	}
}
