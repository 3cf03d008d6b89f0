/*
 * Reader over one JSON map for SimplifyJsonConverter, where arrays sit directly under their key
 * rather than inside a wrapper map. Each nested map gets a new reader that shares the same
 * converter and is parsed with Converters.parseBean, so trees are read recursively.
 */
package com.aliyun.api.internal.parser.json;

import com.aliyun.api.internal.mapping.Converters;
import com.taobao.api.ApiException;
import com.taobao.api.internal.mapping.Reader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SimplifyJsonConverter$1 implements Reader {
    public final SimplifyJsonConverter converter;
    public final Map map;

    public SimplifyJsonConverter$1(SimplifyJsonConverter converter, Map map) {
        this.converter = converter;
        this.map = map;
    }

    @Override
    public List<?> getListObjects(Object listName, Object name, Class<?> componentType) throws ApiException {
        // The name argument is not used: the array is read straight from listName. Map elements
        // become beans, nested arrays are skipped, scalars are kept, and a value that is not a
        // list yields null.
        Object listField = this.map.get(listName);
        List list;
        if (listField instanceof List) {
            list = new ArrayList();
            for (Object ele : (List) listField) {
                if (ele instanceof Map) {
                    // 嵌套对象用同一转换器的新读取器解析
                    Object object = Converters.parseBean(componentType, new SimplifyJsonConverter$1(this.converter, (Map) ele));
                    if (object != null) {
                        list.add(object);
                    }
                } else if (ele instanceof List) {
                    continue;
                } else {
                    list.add(ele);
                }
            }
        } else {
            list = null;
        }

        return list;
    }

    @Override
    public Object getObject(Object name, Class<?> type) throws ApiException {
        // Nested maps become beans of the requested type; scalars and lists are returned as
        // stored.
        Object obj = this.map.get(name);
        if (obj instanceof Map) {
            obj = Converters.parseBean(type, new SimplifyJsonConverter$1(this.converter, (Map) obj));
        }

        return obj;
    }

    @Override
    public Object getPrimitiveObject(Object name) {
        return this.map.get(name);
    }

    @Override
    public boolean hasReturnField(Object name) {
        return this.map.containsKey(name);
    }
}
