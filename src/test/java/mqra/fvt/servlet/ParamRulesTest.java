/*
 * Checks the parameter rules behind the form. Option fields start from a single name's value and
 * OR in whitespace-separated multi names. Paired checkboxes pick a winner or fall back to "none",
 * blank counts take defaults, and output sanitizing escapes in a fixed order.
 */
package mqra.fvt.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import mqra.fvt.common.JMSTransactionParam;

public class ParamRulesTest {

	@Test
	public void optionsTakeTheSingleNameThenOrTheMultiNames() {
		MQOptions options = new MQOptions();
		// The double space between names is tolerated; 66 is the single name OR-ed with both multi
		// names.
		options.setMQPMO_Options("MQPMO_NONE", "MQPMO_SYNCPOINT  MQPMO_NEW_MSG_ID");
		options.setMQGMO_Options("MQGMO_WAIT", null);
		// With both fields blank the flag stays down and the getter gives null rather than 0.
		options.setMQOO_openOptions("", "");
		assertEquals(Integer.valueOf(66), options.getMQPMO_Options());
		assertEquals(Integer.valueOf(1), options.getMQGMO_Options());
		assertTrue(options.MQPMO_Optionsflag && options.MQGMO_Optionsflag);
		assertFalse(options.MQOO_openOptionsflag);
		assertEquals(null, options.getMQOO_openOptions());
	}

	@Test
	public void multiNamesWithoutASingleNameAreOredOntoZero() {
		MQOptions options = new MQOptions();
		// With no single name the value starts from zero, so each result is the OR of the multi
		// names alone.
		options.setMQPMO_Options("", "MQPMO_SYNCPOINT");
		options.setMQGMO_Options(null, "MQGMO_WAIT MQGMO_CONVERT");
		options.setMQGMO_matchOptions("", "MQMO_MATCH_MSG_ID MQMO_MATCH_CORREL_ID");
		options.setMQOO_openOptions(null, "MQOO_INQUIRE");
		assertEquals(Integer.valueOf(2), options.getMQPMO_Options());
		assertEquals(Integer.valueOf(16385), options.getMQGMO_Options());
		assertEquals(Integer.valueOf(3), options.getMQGMO_matchOptions());
		assertEquals(Integer.valueOf(32), options.getMQOO_openOptions());
	}

	@Test
	public void commitWinsOverBackoutAndNeitherGivesNone() {
		MQBJTransactionParam param = new MQBJTransactionParam();
		param.setCommtBackout("Commit", "Backout");
		assertEquals("Commit", param.getCommtBackout());
		// An empty Commit lets Backout through; neither gives "none" with the flag down.
		param.setCommtBackout("", "Backout");
		assertEquals("Backout", param.getCommtBackout());
		param = new MQBJTransactionParam();
		param.setCommtBackout(null, "");
		assertEquals("none", param.getCommtBackout());
		assertFalse(param.CommtBackoutflag);
	}

	@Test
	public void destinationsJoinSingleAndMultiOrFallBackToOneEmptyName() {
		MQBJTransactionParam param = new MQBJTransactionParam();
		param.setDestinations("Q1", "Q2  Q3");
		assertArrayEquals(new String[] { "Q1", "Q2", "Q3" }, param.getDestinations());
		// With no names the array holds one empty name, which MQFVTTest expects to fail with
		// reason 2085 when the queue is opened.
		param.setDestinations(null, "");
		assertArrayEquals(new String[] { "" }, param.getDestinations());
		// A blank message count means one message, and a null sleep means no sleep.
		param.setNumberOfMessages("");
		param.setSleepBeforeSessionClose(null);
		assertEquals(Integer.valueOf(1), param.getNumberOfMessages());
		assertEquals(Integer.valueOf(0), param.getSleepBeforeSessionClose());
	}

	@Test
	public void jtaCheckboxWinsOverLocalAndNeitherMeansNoTransaction() {
		JMSTransactionParam param = new JMSTransactionParam();
		param.setTransactonMode("JTA", "Local");
		assertEquals("JTA", param.getTransactonMode());
		param.setTransactonMode(null, "Local");
		assertEquals(JMSTransactionParam.LOCAL, param.getTransactonMode());
		param.setTransactonMode(null, null);
		assertEquals("none", param.getTransactonMode());
	}

	@Test
	public void sanitizingEscapesMarkupThenSpacesThenLineBreaks() {
		// Markup is escaped before &ensp; and <br> go in, or the < of <br> would be escaped too.
		// The newline stays after its <br>.
		assertEquals("a&ensp;&lt;b&gt;&quot;<br>\n", new MQFVT().getSanitizedString("a <b>\"\n"));
	}
}
