/*
 * Holds one process-wide Spring XML bean factory behind a lazily created singleton. The first
 * instance call loads the given classpath file, and later calls return the same object and ignore
 * their argument. getBean looks beans up in that static factory, so instance must have run first,
 * and any lookup failure is rethrown as SysException.
 */
package rd2f.framework.spring.tool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

import rd2f.exception.SysException;

/** 此Factory类主要用于获取spring中定义的对象。  */
public final class BeanUtil {
	
	protected static final Log logger = LogFactory.getLog(BeanUtil.class);
	private static BeanUtil factory = null;
	
	private static BeanFactory beanFactory=null;
	/**
	 * 这个方法是应用的入口
	 * @param springConfigFile String spring配置文件的类路径
	 * @return BeanUtil 该类的唯一实例
	 * @throws SysException
	 */
	public static synchronized BeanUtil instance(String springConfigFile) throws SysException {
		// The method is synchronized, so only the first caller loads the configuration.
		if(factory!=null)return factory;
		Resource res = new ClassPathResource(springConfigFile);

		// If loading throws, factory stays null and the next call tries again.
		beanFactory = new XmlBeanFactory(res);

		factory=new BeanUtil();
		return factory;
	}	
	/**
	 * 获得spring中的实例，参照spring定义创建
	 * @param beanId String 在spring中创建的id
	 * @return Object
	 * @throws SysException
	 */
	public Object getBean(String beanId)throws SysException{
		try {
			return beanFactory.getBean(beanId);
		} catch (Exception e) {
			throw new SysException("读取配置文件applicationContext.xml出错!",e);
		}
	}
}
