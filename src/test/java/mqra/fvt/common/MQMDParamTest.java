/*
 * Checks how MQMDParam turns form text into message descriptor fields. Blank input keeps the
 * descriptor default and leaves the field's flag down. Option names are OR-ed together, hex ids
 * are sized to their field, and a put date and time are merged into one calendar.
 */
package mqra.fvt.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Test;

public class MQMDParamTest {

	@Test
	public void emptyFieldsKeepTheDescriptorDefaultsWithoutFlags() {
		MQMDParam param = new MQMDParam();
		// Empty and null text count as not given, so no flag is raised and the getters keep -1 and
		// 24 zero bytes.
		param.setPriority("");
		param.setMsgId(null);
		param.setReport("", "");
		assertFalse(param.Priorityflag || param.MsgIdflag || param.Reportflag);
		assertEquals(-1, param.getPriority());
		assertArrayEquals(new byte[24], param.getMsgId());
		param.setPriority("7");
		assertTrue(param.Priorityflag);
		assertEquals(7, param.getPriority());
	}

	@Test
	public void reportAndMsgFlagsOrTheMultiNamesOntoTheSingleName() {
		MQMDParam param = new MQMDParam();
		param.setReport("MQRO_COA", "MQRO_PAN MQRO_NAN");
		param.setMsgFlags("", "MQMF_MSG_IN_GROUP MQMF_LAST_MSG_IN_GROUP");
		// 259 is the single report name OR-ed with both multi names. The message flags have no
		// single name, so 24 comes from the two multi names alone.
		assertEquals(259, param.getReport());
		assertEquals(24, param.getMsgFlags());
		assertTrue(param.Reportflag && param.MsgFlagsflag);
	}

	@Test
	public void idsAreHexPaddedOrCutToTheirLength() {
		MQMDParam param = new MQMDParam();
		param.setCorrelId("C0FFEE");
		param.setAccountingToken("0102");
		byte[] correlId = new byte[24];
		correlId[0] = (byte) 0xC0;
		correlId[1] = (byte) 0xFF;
		correlId[2] = (byte) 0xEE;
		assertArrayEquals(correlId, param.getCorrelId());
		assertEquals(32, param.getAccountingToken().length);
		// 52 hex digits make 26 bytes, so the group id is cut to its 24.
		param.setGroupId("ABABABABABABABABABABABABABABABABABABABABABABABABABAB");
		assertEquals(24, param.getGroupId().length);
	}

	@Test
	public void putDateAndTimeMakeOneCalendarWithHundredths() {
		MQMDParam param = new MQMDParam();
		param.setPutDate("20240131");
		param.setPutTime("23595942");
		assertTrue(param.PutDateTimeflag);
		// The last two time digits are hundredths: 42 adds 420 ms to 23:59:59.
		assertEquals(new GregorianCalendar(2024, 0, 31, 23, 59, 59).getTimeInMillis() + 420, param.getPutDateTime().getTimeInMillis());
		param = new MQMDParam();
		param.setPutDate("20240131");
		// With no time given, the calendar stays at midnight of the put date.
		param.setPutTime("");
		assertEquals(new GregorianCalendar(2024, 0, 31).getTimeInMillis(), param.getPutDateTime().getTimeInMillis());
	}
}
