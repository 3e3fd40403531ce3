/*
 * The EJB service that MQFVT calls in container mode "EJB": one JMS put and one get for each EJB
 * transaction attribute that the method name says, and a pair with the default attribute.
 */
package mqra.fvt.service;

import javax.jms.JMSException;

import mqra.fvt.common.JMSHeader;
import mqra.fvt.common.JMSProperty;
import mqra.fvt.common.JMSTransactionParam;
import mqra.fvt.common.JMSproviderSpecific;
import mqra.fvt.common.consumerParam;
import mqra.fvt.exception.MQRAFVTException;

/**
 * Fourteen methods in seven put/get pairs, six named after an EJB transaction attribute and one
 * default. Every put takes the four holders that MQJMS.put reads, and every get takes the two that
 * MQJMS.get reads.
 */
public interface MQRAFVTService {
	/**
	 * Each put declares the same three checked exceptions as MQJMS.put, so a JNDI name that does
	 * not resolve reaches the caller as MQRAFVTException.
	 */
	String put_NotSupported(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException;
	String put_Supports(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException;
	String put_Required(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException;
	String put_RequiresNew(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException;
	/**
	 * Under Mandatory the caller must already be in a transaction, and under Never it must not be.
	 * The container enforces these rules from the bean's annotations, not from this interface.
	 */
	String put_Mandatory(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException;
	String put_Never(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException;
	String put_default(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException;
	/**
	 * Gets receive from the first destination only, using the timeout and selector held in
	 * consumerParam.
	 */
	String get_NotSupported(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException;
	String get_Supports(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException;
	String get_Required(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException;
	String get_RequiresNew(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException;
	String get_Mandatory(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException;
	String get_Never(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException;
	String get_default(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException;
}
