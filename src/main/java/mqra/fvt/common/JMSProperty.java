/*
 * Holds the JMSX properties given for a put, by name and in their JMS types. A property is held
 * only when its request string is non-empty, and MQJMS sets each one held on every message.
 */
package mqra.fvt.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class JMSProperty {
	final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	void set(String name,String value,Function<String, Object> type){
		if(MQMDParam.given(value)){
			properties.put(name,type.apply(value));
		}
	}
	public Map<String, Object> getProperties(){
		return properties;
	}

	public void setJMSXGroupID(String JMSXGroupID){
		set("JMSXGroupID",JMSXGroupID,String::valueOf);
	}
	public void setJMSXGroupSeq(String JMSXGroupSeq){
		set("JMSXGroupSeq",JMSXGroupSeq,Integer::valueOf);
	}
}
