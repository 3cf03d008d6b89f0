/*
 * Holds the parsed reply of the dingtalk.oapi.crm.objectmeta.customer.describe call: an error
 * code, an error message and a result tree that describes the customer object's schema. The tree
 * runs from the response to one DObject, which carries a list of Fields. Each Fields entry can
 * carry lists of ReferenceFields, RollUpSummaryFields and SelectOptions, and ReferenceFields
 * reuses SelectOptions for its own options. Each field's annotation names the payload key it maps
 * to, and isSuccess reads only the error code. The classes share no state, and their getters and
 * setters pass list references through unchanged.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

/**
 * TOP API: dingtalk.oapi.crm.objectmeta.customer.describe response.
 */
public class OapiCrmObjectmetaCustomerDescribeResponse extends TaobaoResponse {

	/**
	 * Fixed version number for Java serialization. Changing it makes responses serialized under
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 3295517865553328757L;

	/** 
	 * 错误码
	 */
	@ApiField("errcode")
	private Long errcode;

	/** 
	 * 错误信息
	 */
	@ApiField("errmsg")
	private String errmsg;

	/** 
	 * 返回结果
	 */
	@ApiField("result")
	private DObject result;

	public Long getErrcode() {
		return this.errcode;
	}
	public String getErrmsg() {
		return this.errmsg;
	}
	/**
	 * Null until a result is set, so check for null before walking the tree.
	 */
	public DObject getResult() {
		return this.result;
	}

	@Override
	public boolean isSuccess() {
		// A missing code counts as success, and so does 0. For example, errcode null gives true,
		// 0L gives true and 40078 gives false. Long.equals compares by content, so a boxed 0 built
		// anywhere still matches.
		return (this.getErrcode() == null || this.getErrcode().equals(0L));
	}
	
	public void setErrcode(Long errcode) {
		this.errcode = errcode;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public void setResult(DObject result) {
		this.result = result;
	}

	/**
	 * 对象
	 */
	public static class DObject extends TaobaoObject {

	/**
	 * Each nested class keeps its own serialization number, so changing one class's fields does
	 * not affect the others.
	 */
	private static final long serialVersionUID = 5816145273811244825L;

		/** 
		 * code
		 */
		@ApiField("code")
		private String code;

		/** 
		 * customized
		 */
		@ApiField("customized")
		private Boolean customized;

		/** 
		 * fields
		 */
		@ApiField("fields")
		@ApiListField("fields")
		private List<Fields> fields;

		/** 
		 * name
		 */
		@ApiField("name")
		private String name;

		/** 
		 * status
		 */
		@ApiField("status")
		private String status;

		public String getCode() {
			return this.code;
		}
		public Boolean getCustomized() {
			return this.customized;
		}
		/**
		 * Returns the stored list itself, not a copy, so changes made through it show up in this
		 * object. It is null when no fields key was mapped.
		 */
		public List<Fields> getFields() {
			return this.fields;
		}
		public String getName() {
			return this.name;
		}
		public String getStatus() {
			return this.status;
		}

		public void setCode(String code) {
			this.code = code;
		}
		public void setCustomized(Boolean customized) {
			this.customized = customized;
		}
		/**
		 * Keeps the caller's list by reference, so later edits to that list change this object.
		 */
		public void setFields(List<Fields> fields) {
			this.fields = fields;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setStatus(String status) {
			this.status = status;
		}

	}	

	/**
	 * 字段
	 */
	public static class Fields extends TaobaoObject {

	private static final long serialVersionUID = 6492424114176796945L;

		/** 
		 * customized
		 */
		@ApiField("customized")
		private Boolean customized;

		/** 
		 * format
		 */
		@ApiField("format")
		private String format;

		/** 
		 * label
		 */
		@ApiField("label")
		private String label;

		/** 
		 * name
		 */
		@ApiField("name")
		private String name;

		/** 
		 * nillable
		 */
		@ApiField("nillable")
		private Boolean nillable;

		/** 
		 * quote
		 */
		@ApiField("quote")
		private Boolean quote;

		/** 
		 * reference_fields
		 */
		@ApiField("reference_fields")
		@ApiListField("reference_fields")
		private List<ReferenceFields> referenceFields;

		/** 
		 * reference_to
		 */
		@ApiField("reference_to")
		private String referenceTo;

		/** 
		 * roll_up_summary_fields
		 */
		@ApiField("roll_up_summary_fields")
		@ApiListField("roll_up_summary_fields")
		private List<RollUpSummaryFields> rollUpSummaryFields;

		/** 
		 * select_options
		 */
		@ApiField("select_options")
		@ApiListField("select_options")
		private List<SelectOptions> selectOptions;

		/** 
		 * type
		 */
		@ApiField("type")
		private String type;

		/** 
		 * unit
		 */
		@ApiField("unit")
		private String unit;

		public Boolean getCustomized() {
			return this.customized;
		}
		public String getFormat() {
			return this.format;
		}
		public String getLabel() {
			return this.label;
		}
		public String getName() {
			return this.name;
		}
		/**
		 * Boxed Boolean with three states: true, false, or null when the key was absent. Writing
		 * if (getNillable()) throws NullPointerException on null.
		 */
		public Boolean getNillable() {
			return this.nillable;
		}
		public Boolean getQuote() {
			return this.quote;
		}
		/**
		 * Each entry has the shape of a Fields entry without customized, quote, referenceTo,
		 * referenceFields and rollUpSummaryFields, so the nesting stops one level down.
		 */
		public List<ReferenceFields> getReferenceFields() {
			return this.referenceFields;
		}
		public String getReferenceTo() {
			return this.referenceTo;
		}
		/**
		 * May be null when the payload omits the key. Each entry is only an aggregator string
		 * paired with a name.
		 */
		public List<RollUpSummaryFields> getRollUpSummaryFields() {
			return this.rollUpSummaryFields;
		}
		/**
		 * Uses the same element type as ReferenceFields.getSelectOptions, so a change to
		 * SelectOptions alters both lists.
		 */
		public List<SelectOptions> getSelectOptions() {
			return this.selectOptions;
		}
		public String getType() {
			return this.type;
		}
		public String getUnit() {
			return this.unit;
		}

		public void setCustomized(Boolean customized) {
			this.customized = customized;
		}
		public void setFormat(String format) {
			this.format = format;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setNillable(Boolean nillable) {
			this.nillable = nillable;
		}
		public void setQuote(Boolean quote) {
			this.quote = quote;
		}
		public void setReferenceFields(List<ReferenceFields> referenceFields) {
			this.referenceFields = referenceFields;
		}
		public void setReferenceTo(String referenceTo) {
			this.referenceTo = referenceTo;
		}
		public void setRollUpSummaryFields(List<RollUpSummaryFields> rollUpSummaryFields) {
			this.rollUpSummaryFields = rollUpSummaryFields;
		}
		public void setSelectOptions(List<SelectOptions> selectOptions) {
			this.selectOptions = selectOptions;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}

	}	

	/**
	 * 汇总字段
	 */
	public static class RollUpSummaryFields extends TaobaoObject {

	private static final long serialVersionUID = 7513691252712416982L;

		/** 
		 * aggregator
		 */
		@ApiField("aggregator")
		private String aggregator;

		/** 
		 * name
		 */
		@ApiField("name")
		private String name;

		/**
		 * Returned exactly as received. No set of allowed aggregator values is checked in this
		 * class.
		 */
		public String getAggregator() {
			return this.aggregator;
		}
		public String getName() {
			return this.name;
		}

		public void setAggregator(String aggregator) {
			this.aggregator = aggregator;
		}
		public void setName(String name) {
			this.name = name;
		}

	}	

	/**
	 * 跨对象的引用字段
	 */
	public static class ReferenceFields extends TaobaoObject {

	private static final long serialVersionUID = 2318465485366431187L;

		/** 
		 * format
		 */
		@ApiField("format")
		private String format;

		/** 
		 * label
		 */
		@ApiField("label")
		private String label;

		/** 
		 * name
		 */
		@ApiField("name")
		private String name;

		/** 
		 * nillable
		 */
		@ApiField("nillable")
		private Boolean nillable;

		/** 
		 * select_options
		 */
		@ApiField("select_options")
		@ApiListField("select_options")
		private List<SelectOptions> selectOptions;

		/** 
		 * type
		 */
		@ApiField("type")
		private String type;

		/** 
		 * unit
		 */
		@ApiField("unit")
		private String unit;

		public String getFormat() {
			return this.format;
		}
		public String getLabel() {
			return this.label;
		}
		public String getName() {
			return this.name;
		}
		public Boolean getNillable() {
			return this.nillable;
		}
		/**
		 * Like the list in Fields, this is the stored reference and not a copy.
		 */
		public List<SelectOptions> getSelectOptions() {
			return this.selectOptions;
		}
		public String getType() {
			return this.type;
		}
		public String getUnit() {
			return this.unit;
		}

		public void setFormat(String format) {
			this.format = format;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setNillable(Boolean nillable) {
			this.nillable = nillable;
		}
		public void setSelectOptions(List<SelectOptions> selectOptions) {
			this.selectOptions = selectOptions;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}

	}	

	/**
	 * 选项
	 */
	public static class SelectOptions extends TaobaoObject {

	private static final long serialVersionUID = 8268181655535882786L;

		/** 
		 * key
		 */
		@ApiField("key")
		private String key;

		/** 
		 * value
		 */
		@ApiField("value")
		private String value;

		/**
		 * Key and value are kept as received strings. Nothing here checks that keys are unique
		 * within a list or that a value is present.
		 */
		public String getKey() {
			return this.key;
		}
		public String getValue() {
			return this.value;
		}

		public void setKey(String key) {
			this.key = key;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}
}
