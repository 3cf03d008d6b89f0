/*
 * Fills beans from a Reader by reflection. parseBean creates the target and walks its writable
 * JavaBean properties. Each property is mapped to a declared field whose ApiField or ApiListField
 * annotation picks the source key, and the raw value is converted by the field's type. Nested
 * objects and list elements go back through the Reader, and the shown JSON readers call parseBean
 * again, so whole trees are built recursively. findField resolves properties to Field objects
 * through a shared ConcurrentHashMap keyed by class and property.
 */
package com.aliyun.api.internal.mapping;

import com.aliyun.api.AliyunResponse;
import com.taobao.api.ApiException;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;
import com.taobao.api.internal.mapping.Reader;
import com.taobao.api.internal.util.StringUtils;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class Converters {

	
	/** 
	* private描述： COMMON_RESPONSE_FIELD_NAMES。普通响应名称集合
	* 
	*/
	public static final HashSet COMMON_RESPONSE_FIELD_NAMES = new HashSet();
	
	static{
		// These names are resolved on AliyunResponse rather than on the subclass, so a subclass
		// that redeclares one still binds through the base class field and its annotations.
		COMMON_RESPONSE_FIELD_NAMES.add("errorCode");
		COMMON_RESPONSE_FIELD_NAMES.add("message");
		COMMON_RESPONSE_FIELD_NAMES.add("body");
		COMMON_RESPONSE_FIELD_NAMES.add("params");
		COMMON_RESPONSE_FIELD_NAMES.add("success");
	}
	
	/**
	 * private描述：FIELD_CACHE。属性缓存
	 * 
	 */
	public static final ConcurrentHashMap FIELD_CACHE = new ConcurrentHashMap();
	
	/**
	 * The private constructor means the class is used only through its static members.
	 */
	private Converters(){
		super();
	}

	/**
	 * 解析类的实例
	 * 
	 * @param <T>    要转换的类类型
	 * @param clazz  要转换的类
	 * @param reader 转换的数据源
	 */
	public static <T> T parseBean(Class<T> clazz, Reader reader) throws ApiException {
		// The target needs a no-arg constructor that newInstance can reach. Any reflective, parse
		// or conversion failure is rethrown as ApiException, so a half-filled bean is never
		// returned.
		try {
			T instance = clazz.newInstance();
			BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
			PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
			for(PropertyDescriptor property :propertyDescriptors) {
				Method writeMethod = property.getWriteMethod();
				// Properties without a setter, such as the class property from getClass, are
				// skipped.
				if (writeMethod != null) {
					String name = property.getName();
					Field field;
					if(COMMON_RESPONSE_FIELD_NAMES.contains(name) && AliyunResponse.class.isAssignableFrom(clazz)){
						//定义子类属性名称和父类属性名称相同时，将使用父类属性
						field = findField(AliyunResponse.class, property);
					} else {
						field = findField(clazz, property);
					}
					// The annotation value replaces the property name as the lookup key; for
					// example, a field tagged ApiField("user_id") is read from key user_id.
					ApiField api = field.getAnnotation(ApiField.class);
					if (api != null) {
						name = api.value();
					}
					// For list fields the ApiListField value names the wrapper key. The field
					// counts as present if either that key or the element name exists.
					ApiListField apiListField = field.getAnnotation(ApiListField.class);
					String listName = apiListField != null ? apiListField.value() : null;
					String tmpListName = listName;
					boolean hasField = (reader.hasReturnField(name) || 
							(tmpListName != null && reader.hasReturnField(tmpListName)));
					// Absent keys leave the property at its constructor default instead of setting
					// null.
					if (hasField) {
						Class<?> fieldType = field.getType();
						// String fields accept any value through toString. A key that is present
						// with a null value becomes the empty string, not null.
						if (String.class.isAssignableFrom(fieldType)) {
							Object obj = reader.getPrimitiveObject(name);
							if (obj instanceof String) {
								writeMethod.invoke(instance, obj.toString());
							} else if (obj != null) {
								writeMethod.invoke(instance, obj.toString());
							} else {
								writeMethod.invoke(instance, "");
							}
						} else if (Long.class.isAssignableFrom(fieldType)) {
							// An actual Long is set directly. Any other value is tried through
							// StringUtils.isNumeric, so the string "42" becomes 42L when accepted;
							// a rejected value leaves the property unset.
							Object longVal = reader.getPrimitiveObject(name);
							if (longVal instanceof Long) {
								writeMethod.invoke(instance, (Long) longVal);
							} else {
								if (StringUtils.isNumeric(longVal)) {
									writeMethod.invoke(instance, Long.valueOf(longVal.toString()));
								}
							}
						} else if (Integer.class.isAssignableFrom(fieldType)) {
							// Same rule as Long. Numeric text goes through Integer.valueOf, which
							// throws for values beyond int range, so the whole parse fails with
							// ApiException.
							Object intVal = reader.getPrimitiveObject(name);
							if (intVal instanceof Integer) {
								writeMethod.invoke(instance, (Integer) intVal);
							} else {
								if (StringUtils.isNumeric(intVal)) {
									writeMethod.invoke(instance, Integer.valueOf(intVal.toString()));
								}
							}
						} else if (Boolean.class.isAssignableFrom(fieldType)) {
							// Non-Boolean values go through Boolean.valueOf, so only text equal to
							// "true" ignoring case yields true; "1" or "yes" give false.
							Object boolVal = reader.getPrimitiveObject(name);
							if (boolVal instanceof Boolean) {
								writeMethod.invoke(instance, (Boolean) boolVal);
							} else if (boolVal != null) {
								writeMethod.invoke(instance, Boolean.valueOf(boolVal.toString()));
							}
						} else if (Double.class.isAssignableFrom(fieldType)) {
							// Only a real Double is taken; an Integer or String value leaves a
							// Double property unset.
							Object floatVal = reader.getPrimitiveObject(name);
							if (floatVal instanceof Double) {
								writeMethod.invoke(instance, (Double) floatVal);
							}
						} else if (Number.class.isAssignableFrom(fieldType)) {
							// This branch is reached only for Number subtypes other than Long,
							// Integer and Double, because those branches come first. The value
							// must already be a Number.
							Object numberVal = reader.getPrimitiveObject(name);
							if (numberVal instanceof Number) {
								writeMethod.invoke(instance, (Number) numberVal);
							}
						} else if (Date.class.isAssignableFrom(fieldType)) {
							// A new formatter is built for each date field. Text is read as
							// yyyy-MM-dd HH:mm:ss in GMT+8, and text that does not match fails the
							// parse with ApiException.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
							Object dateString = reader.getPrimitiveObject(name);
							if (dateString instanceof String) {
								writeMethod.invoke(instance, sdf.parse(dateString.toString()));
							}
						} else if (List.class.isAssignableFrom(fieldType)) {
							// The element class comes from the field's generic type. Raw List
							// fields, and type arguments that are not classes, such as wildcards,
							// are skipped.
							Type type = field.getGenericType();
							if (type instanceof ParameterizedType) {
								ParameterizedType paramType = (ParameterizedType) type;
								Type[] typeArgs = paramType.getActualTypeArguments();
								if (typeArgs != null && typeArgs.length > 0) {
									Type typeArg = typeArgs[0];
									if (typeArg instanceof Class) {
										// Both the wrapper key and the element name go to the
										// reader, which decides where the array sits and how to
										// convert its elements.
										List<?> list = reader.getListObjects(listName, name, (Class<?>) typeArg);
										if (list != null) {
											writeMethod.invoke(instance, list);
										}
									}
								}
							}
						} else {
							// Any other type is treated as a nested object and handed to the
							// reader. The shown readers convert map values into the field type.
							Object object = reader.getObject(name, fieldType);
							if (object != null) {
								writeMethod.invoke(instance, object);
							}
						}
					}
				}
			}
			return instance;
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}

	/**
	 * The cache key is the class name, an underscore and the property name, for example Foo_name.
	 * getDeclaredField looks only at the class itself, so an inherited property throws
	 * NoSuchFieldException unless it is a common name redirected to AliyunResponse. Two threads
	 * may both miss the cache and store an entry for the same key.
	 */
	public static Field findField(Class<?> clazz, PropertyDescriptor property) throws Exception {
		StringBuilder sb = new StringBuilder(clazz.getName());
		sb.append("_").append(property.getName());
		String key = sb.toString();
		Field field = (Field) FIELD_CACHE.get(key);
		if (field != null) {
			return field;
		}
		
		field = clazz.getDeclaredField(property.getName());
		FIELD_CACHE.put(key, field);
		return field;
		
	}
}
