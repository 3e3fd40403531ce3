/*
 * The stateless bean behind MQRAFVTService. Each method carries the transaction attribute that its
 * name says (the _default methods carry none, so the container's default, Required, applies) and
 * runs the put or get through MQJMS inside it.
 */
package mqra.fvt.service;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.JMSException;

import mqra.fvt.common.JMSHeader;
import mqra.fvt.common.JMSProperty;
import mqra.fvt.common.JMSTransactionParam;
import mqra.fvt.common.JMSproviderSpecific;
import mqra.fvt.common.MQJMS;
import mqra.fvt.common.consumerParam;
import mqra.fvt.exception.MQRAFVTException;

/**
 * Stateless with no fields: each call builds a new MQJMS and a fresh connection, so calls share
 * nothing but the JNDI entries.
 */
@Stateless
public class MQRAFVTServiceBean implements MQRAFVTService {
	/**
	 * The container suspends any caller transaction, so only a "Local" transacted session can
	 * group the sends.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public String put_NotSupported(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().put(jmst,jmsh,jmsp,jmss);
	}
	/**
	 * Joins the caller's transaction if there is one and otherwise runs without one, so the same
	 * request can behave either way.
	 */
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public String put_Supports(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().put(jmst,jmsh,jmsp,jmss);
	}
	/**
	 * Joins the caller's transaction, or starts one that the container completes when the method
	 * returns.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String put_Required(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().put(jmst,jmsh,jmsp,jmss);
	}
	/**
	 * Always starts its own transaction and suspends the caller's; the new one ends when the
	 * method returns, apart from the caller's later outcome.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public String put_RequiresNew(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().put(jmst,jmsh,jmsp,jmss);
	}
	/**
	 * The container throws EJBTransactionRequiredException before MQJMS runs if the caller has no
	 * transaction.
	 */
	@TransactionAttribute(TransactionAttributeType.MANDATORY)
	public String put_Mandatory(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().put(jmst,jmsh,jmsp,jmss);
	}
	/**
	 * The container throws an exception before MQJMS runs if the caller is in a transaction.
	 */
	@TransactionAttribute(TransactionAttributeType.NEVER)
	public String put_Never(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().put(jmst,jmsh,jmsp,jmss);
	}
	/**
	 * With no annotation here or on the class, this behaves as put_Required.
	 */
	public String put_default(JMSTransactionParam jmst,JMSHeader jmsh,JMSProperty jmsp,JMSproviderSpecific jmss) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().put(jmst,jmsh,jmsp,jmss);
	}
	/**
	 * The gets mirror the puts attribute by attribute. With no transaction and no "Local" mode,
	 * MQJMS opens a session that is not transacted and uses AUTO_ACKNOWLEDGE.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public String get_NotSupported(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().get(jmst,cnsmrprm);
	}
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public String get_Supports(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().get(jmst,cnsmrprm);
	}
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String get_Required(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().get(jmst,cnsmrprm);
	}
	/**
	 * The receives run in a new transaction that ends on return, separately from any caller
	 * transaction.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public String get_RequiresNew(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().get(jmst,cnsmrprm);
	}
	@TransactionAttribute(TransactionAttributeType.MANDATORY)
	public String get_Mandatory(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().get(jmst,cnsmrprm);
	}
	/**
	 * Like put_Never, this fails if the caller is in a transaction.
	 */
	@TransactionAttribute(TransactionAttributeType.NEVER)
	public String get_Never(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().get(jmst,cnsmrprm);
	}
	/**
	 * Behaves as get_Required.
	 */
	public String get_default(JMSTransactionParam jmst,consumerParam cnsmrprm) throws JMSException,MQRAFVTException,InterruptedException{
		return new MQJMS().get(jmst,cnsmrprm);
	}
}
