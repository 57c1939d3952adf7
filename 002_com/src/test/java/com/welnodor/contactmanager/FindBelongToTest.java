package com.welnodor.contactmanager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindBelongToTest {

	@Test
	public void homeLocationComesFromTheNumberSegmentData() {
		Context context = RuntimeEnvironment.getApplication();
		// yidong_count1380: 1380000-1380499 -> 北京, 1380500-1380999 -> 上海
		assertEquals("北京", FindBelongTo.getAddressByNumber("13800001234", context));
		// Country code, spaces and dashes must be removed before lookup; this number has to read
		// as 13805001234.
		assertEquals("上海", FindBelongTo.getAddressByNumber("+86 138-0500-1234", context));
		// landlines go by their area code
		assertEquals("杭州", FindBelongTo.getAddressByNumber("057112345678", context));
	}
}
