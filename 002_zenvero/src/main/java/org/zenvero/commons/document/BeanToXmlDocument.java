/*
 * Builds a DOM document from Java beans by walking each bean recursively. The constructor creates
 * an empty document holding one root element. Each addElement call appends one converted bean
 * under that root, and getDocument returns that same document, so later calls keep adding to a
 * document returned earlier. For each value, createElement picks the shape: null gives an empty
 * element, values that BeanUtil.isJavaType accepts become text through toString, collections
 * become a run of child elements, and any other object becomes one child per readable property.
 */
package org.zenvero.commons.document;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.zenvero.commons.bean.BeanUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * BeanをXMLドキュメントに変換します。<br>
 * Beanのプロパティごとに子要素を作り、基本型はテキスト、コレクションは要素の並び、
 * その他のBeanは入れ子の要素になります。要素名はreplaceClassToTagName・
 * replaceMemberToTagNameで置き換えられます。
 */
public class BeanToXmlDocument extends AbstractDocument {
    private Document document;

    /**
     * @param rootName ルート要素名
     */
    public BeanToXmlDocument(String rootName) throws Exception {
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        document.appendChild(document.createElement(rootName));
    }

    /**
     * ルート要素の下にBeanの要素を追加します。
     * @param bean Bean
     * @param tagName 要素名
     */
    public void addElement(Object bean, String tagName) throws Exception {
        document.getDocumentElement().appendChild(createElement(bean, tagName));
    }

    public Document getDocument() {
        return document;
    }

    private Element createElement(Object obj, String tagName) throws Exception {
        if (obj == null) {
            return document.createElement(tagName);
        }
        String className = obj.getClass().getName();
        String classTag = isReplaceClassToTagName(className);
        // A replacement tag registered for the value's class wins over the tag name passed in,
        // whether that name came from a property or a collection item.
        Element element = document.createElement(classTag != null ? classTag : tagName);
        if (BeanUtil.isJavaType(obj.getClass())) {
            element.setTextContent(obj.toString());
        } else if (obj instanceof Collection) {
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                Object item = it.next();
                // Collection items have no property name, so each is named after its class: an
                // item of class OrderLine becomes orderLine, and a null item becomes an empty
                // element named null.
                element.appendChild(createElement(item, item == null ? "null" : Introspector.decapitalize(item.getClass().getSimpleName())));
            }
        } else {
            // Passing Object.class as the stop class leaves out the getClass property; properties
            // without a getter are skipped below.
            PropertyDescriptor[] properties = Introspector.getBeanInfo(obj.getClass(), Object.class).getPropertyDescriptors();
            for (int i = 0; i < properties.length; i++) {
                if (properties[i].getReadMethod() == null) {
                    continue;
                }
                String name = properties[i].getName();
                String memberTag = isReplaceMemberToTagName(className, name);
                element.appendChild(createElement(properties[i].getReadMethod().invoke(obj), memberTag != null ? memberTag : name));
            }
        }
        return element;
    }
}
