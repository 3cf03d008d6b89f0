/*
 * Turns a parsed JSON Map into a bean by giving Converters.parseBean an anonymous Reader over that
 * map. Nested maps are converted by calling convert again, so each level of the tree gets its own
 * Reader.
 */
package com.aliyun.api.internal.parser.json;

import com.aliyun.api.internal.mapping.Converter;
import com.aliyun.api.internal.mapping.Converters;
import com.taobao.api.ApiException;
import com.taobao.api.internal.mapping.Reader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonConverter implements Converter {
	/**
	 * 将Map对象转换为对应的结果对象
	 *
	 * @param <T>   结果类类型
	 * @param map   Map对象
	 * @param clazz 结果类的class对象
	 */
	public final <T> T convert(final Map<?, ?> map, Class<T> clazz) throws ApiException {
		return Converters.parseBean(clazz, new Reader() {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public List<?> getListObjects(Object listName, Object name, Class<?> componentType) throws ApiException {
				// Lists sit one level down: the value under listName must be a map that holds the
				// array under name. If that is missing, the array is read under listName minus its
				// last character, so wrapper "items" is searched for "item". Map elements become
				// componentType beans, nested arrays are dropped and scalars are kept.
				Object listField = map.get(listName);
				if (listField instanceof Map) {
					Object listObj = ((Map) listField).get(name);
					if (listObj == null && listName != null) {
						String nameString = listName.toString();
						listObj = ((Map) listField).get(nameString.substring(0, nameString.length() - 1));
					}
					if (listObj instanceof List) {
						List<Object> objList = new ArrayList<Object>();
						for (Object ele : (List) listObj) {
							if (ele instanceof Map) {
								Object object = JsonConverter.this.convert((Map<?, ?>) ele, componentType);
								if (object != null) {
									objList.add(object);
								}
							} else if (ele instanceof List) {
								continue;
							} else {
								objList.add(ele);
							}
						}
						return objList;
					}
				}
				return null;
			}

			@Override
			public Object getObject(Object name, Class<?> type) throws ApiException {
				// Map values become beans of the requested type; other values pass through
				// unchanged.
				Object obj = map.get(name);
				if (obj instanceof Map) {
					@SuppressWarnings("rawtypes")
					Map map = (Map) obj;
					return JsonConverter.this.convert(map, type);
				}
				return obj;
			}

			@Override
			public Object getPrimitiveObject(Object name) {
				return map.get(name);
			}

			@Override
			public boolean hasReturnField(Object name) {
				return map.containsKey(name);
			}
		});
	}
}
