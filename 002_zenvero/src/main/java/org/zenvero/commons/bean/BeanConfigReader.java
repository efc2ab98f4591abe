/*
 * Reads bean definitions from XML into BeanInfoMapping objects and puts them into the given
 * KeyLinkedList keyed by id. createBeanInfo handles one bean element and calls itself for bean
 * elements nested inside a property. Those nested beans become child BeanInfoMappings in that
 * property's attrList. Only top-level beans go into the given list; nested ones are reached only
 * through their parent's properties.
 */
package org.zenvero.commons.bean;

import java.io.IOException;
import java.util.Iterator;

import org.zenvero.commons.collection.KeyLinkedList;
import org.zenvero.commons.document.XmlConfigReader;
import org.w3c.dom.Element;

/**
 * di-config.xmlを読み込み、beanのIDをキーにBeanInfoMappingを登録します。
 * <pre>
 * &lt;beans&gt;
 *   &lt;bean id="..." type="..." singleton="true" value="..."&gt;
 *     &lt;property name="..." value="..."/&gt;
 *     &lt;property name="..." ref="(bean id)"/&gt;
 *     &lt;property name="..." collection="map|list|keylist"&gt; &lt;bean .../&gt; ... &lt;/property&gt;
 *   &lt;/bean&gt;
 * &lt;/beans&gt;
 * </pre>
 */
public class BeanConfigReader extends XmlConfigReader {

    protected void doCreate(KeyLinkedList beanMap) throws IOException {
        Iterator it = getChildElements(document.getDocumentElement(), "bean").iterator();
        while (it.hasNext()) {
            BeanInfoMapping beanInfo = createBeanInfo((Element) it.next());
            beanMap.put(beanInfo.getId(), beanInfo);
        }
    }

    private BeanInfoMapping createBeanInfo(Element bean) {
        BeanInfoMapping beanInfo = new BeanInfoMapping();
        beanInfo.setId(getAttribute(bean, "id"));
        beanInfo.setType(getAttribute(bean, "type"));
        // Only the exact text "true" sets singleton. A missing attribute, "TRUE" or "yes" all give
        // false.
        beanInfo.setSingleton("true".equals(getAttribute(bean, "singleton")));
        beanInfo.setValue(getAttribute(bean, "value"));

        Iterator it = getChildElements(bean, "property").iterator();
        while (it.hasNext()) {
            Element property = (Element) it.next();
            BeanPropertyInfo propertyInfo = new BeanPropertyInfo();
            propertyInfo.setName(getAttribute(property, "name"));
            propertyInfo.setRef(getAttribute(property, "ref"));
            propertyInfo.setValue(getAttribute(property, "value"));
            propertyInfo.setCollection(getAttribute(property, "collection"));
            Iterator children = getChildElements(property, "bean").iterator();
            while (children.hasNext()) {
                BeanInfoMapping child = createBeanInfo((Element) children.next());
                // Children are keyed by their own id; whether a repeated id replaces an entry or
                // adds one is decided by KeyLinkedList.
                propertyInfo.getAttrList().put(child.getId(), child);
            }
            // The properties list is created on the first property, so a bean with no property
            // elements keeps null properties.
            if (beanInfo.getProperties() == null) {
                beanInfo.setProperties(new KeyLinkedList());
            }
            beanInfo.getProperties().put(propertyInfo.getName(), propertyInfo);
        }
        return beanInfo;
    }
}
