/*
 * Turns each action element of the inherited parsed document into an ActionMapping and puts it
 * into the given map under its path. For each action it collects role names into a map, forward
 * names into a name-to-path map, and validation elements into a list of ValidationMapping. Every
 * step works on the inherited document field and the getChildElements and getAttribute helpers.
 */
package org.zenvero.weber.io;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.zenvero.commons.document.XmlConfigReader;
import org.zenvero.weber.mapping.ActionMapping;
import org.zenvero.weber.mapping.ValidationMapping;
import org.w3c.dom.Element;

/**
 * アクション定義ファイルを読み込み、パスをキーにActionMappingを登録します。
 * <pre>
 * &lt;actions&gt;
 *   &lt;action path="/hello.do" type="(Action)" name="(フォームBean、省略可)"&gt;
 *     &lt;role name="..."/&gt;
 *     &lt;forward name="success" path="/result.jsp"/&gt;
 *     &lt;validation paramName="..." type="requird" msgkey="..." msgbody="..." min="" max="" length=""/&gt;
 *   &lt;/action&gt;
 * &lt;/actions&gt;
 * </pre>
 */
public class ActionConfigReader extends XmlConfigReader {

    protected void doCreate(HashMap actionMappings) throws IOException {
        Iterator it = getChildElements(document.getDocumentElement(), "action").iterator();
        while (it.hasNext()) {
            Element action = (Element) it.next();
            ActionMapping mapping = new ActionMapping();
            mapping.setPath(getAttribute(action, "path"));
            mapping.setType(getAttribute(action, "type"));
            mapping.setName(getAttribute(action, "name"));

            // The roles map is created only when the first role element appears, so getRoles stays
            // null for an action with no role elements.
            Iterator roles = getChildElements(action, "role").iterator();
            while (roles.hasNext()) {
                String role = getAttribute((Element) roles.next(), "name");
                if (mapping.getRoles() == null) {
                    mapping.setRoles(new HashMap());
                }
                // The name is both key and value, so the map works as a set, and a repeated role
                // name collapses into one entry.
                mapping.getRoles().put(role, role);
            }

            Iterator forwards = getChildElements(action, "forward").iterator();
            while (forwards.hasNext()) {
                Element forward = (Element) forwards.next();
                // ActionMapping creates its forwards map up front, so no null check is needed
                // here. A later forward with the same name replaces the earlier one.
                mapping.getForwards().put(getAttribute(forward, "name"), getAttribute(forward, "path"));
            }

            // Unlike roles, a list is always set, and it is empty when the action has no
            // validation elements.
            List validates = new ArrayList();
            Iterator validations = getChildElements(action, "validation").iterator();
            while (validations.hasNext()) {
                Element validation = (Element) validations.next();
                ValidationMapping vm = new ValidationMapping();
                vm.setParamName(getAttribute(validation, "paramName"));
                vm.setType(getAttribute(validation, "type"));
                vm.setMsgkey(getAttribute(validation, "msgkey"));
                vm.setMsgbody(getAttribute(validation, "msgbody"));
                vm.setMin(toDouble(getAttribute(validation, "min")));
                vm.setMax(toDouble(getAttribute(validation, "max")));
                vm.setLength(toDouble(getAttribute(validation, "length")));
                validates.add(vm);
            }
            mapping.setValidates(validates);

            // A later action with the same path replaces the earlier mapping.
            actionMappings.put(mapping.getPath(), mapping);
        }
    }

    /**
     * A null attribute becomes 0. Any other text must parse as a double: an empty string or "abc"
     * throws NumberFormatException, which ends the whole read.
     */
    private double toDouble(String value) {
        return value == null ? 0 : Double.parseDouble(value);
    }
}
