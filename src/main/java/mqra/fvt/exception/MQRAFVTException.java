/*
 * A test that cannot run as the form describes it, for example when a JNDI name given in the form
 * does not resolve. MQFVT shows its trace on the result page.
 */
package mqra.fvt.exception;

public class MQRAFVTException extends Exception {
	private static final long serialVersionUID = 1L;

	public MQRAFVTException(String message, Throwable cause) {
		super(message, cause);
	}
}
