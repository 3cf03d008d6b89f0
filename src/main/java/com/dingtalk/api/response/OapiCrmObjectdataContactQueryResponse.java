/*
 * Holds the decoded reply of a paged query for contact object data: an error code and message plus
 * one page of records. The types nest as response, then IterablePage, then a list of Values, each
 * holding a DataPermissionVo. Each field is filled from the reply key named in its @ApiField
 * annotation, and @ApiListField marks the list keys. Callers check isSuccess first, then read
 * getResult, and use hasMore and nextCursor to decide whether to fetch another page and from
 * where. Nothing is validated or defaulted, so a key missing from the reply leaves its field null.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

public class OapiCrmObjectdataContactQueryResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1595224952822446245L;

	/**
	 * 错误码
	 */
	@ApiField("errcode")
	private Long errcode;

	/**
	 * 服务请求错误信息
	 */
	@ApiField("errmsg")
	private String errmsg;

	/**
	 * 分页查询自定义对象数据返回信息
	 */
	@ApiField("result")
	private IterablePage result;


	public Long getErrcode() {
		return this.errcode;
	}

	public String getErrmsg() {
		return this.errmsg;
	}

	/**
	 * Returns null if the reply had no result key, so read it only after isSuccess and null-check
	 * it before use.
	 */
	public IterablePage getResult() {
		return this.result;
	}

	/**
	 * Treats a missing errcode as success, the same as an explicit 0: null gives true, 0 gives
	 * true, 1 gives false. errmsg plays no part in the decision.
	 */
	public boolean isSuccess() {
		return null == this.getErrcode() || this.getErrcode().equals(0L);
	}

	public void setErrcode(Long errcode) {
		this.errcode = errcode;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setResult(IterablePage result) {
		this.result = result;
	}

	/**
	 * 分页查询自定义对象数据返回信息
	 */
	public static class IterablePage extends TaobaoObject {

		private static final long serialVersionUID = 6411238551448198936L;

		/**
		 * 是否有下一页
		 */
		@ApiField("has_more")
		private Boolean hasMore;

		/**
		 * 本页结束后下一次查询的起始查询标记
		 */
		@ApiField("next_cursor")
		private String nextCursor;

		/**
		 * 每页数量
		 */
		@ApiField("page_size")
		private Long pageSize;

		/**
		 * 本页数据内容
		 */
		@ApiField("values")
		@ApiListField("values")
		private List<Values> values;


		/**
		 * This is a boxed Boolean that is null when the key is absent, so unboxing it directly in
		 * a loop condition throws NullPointerException; compare it with Boolean.TRUE instead.
		 */
		public Boolean getHasMore() {
			return this.hasMore;
		}

		/**
		 * The cursor is opaque to this class; it is stored and returned unchanged for use on the
		 * following query.
		 */
		public String getNextCursor() {
			return this.nextCursor;
		}

		/**
		 * Nothing here checks this value against the size of values, so iterate the list instead
		 * of relying on this count.
		 */
		public Long getPageSize() {
			return this.pageSize;
		}

		/**
		 * Returns the stored list, which is null if the key was absent, so a missing key (null)
		 * and an empty page (empty list) look different to callers.
		 */
		public List<Values> getValues() {
			return this.values;
		}

		public void setHasMore(Boolean hasMore) {
			this.hasMore = hasMore;
		}

		public void setNextCursor(String nextCursor) {
			this.nextCursor = nextCursor;
		}

		public void setPageSize(Long pageSize) {
			this.pageSize = pageSize;
		}

		public void setValues(List<Values> values) {
			this.values = values;
		}

	}

	/**
	 * 本页具体数据
	 */
	public static class Values extends TaobaoObject {

		private static final long serialVersionUID = 6253396695266254331L;

		/**
		 * 创建人姓名
		 */
		@ApiField("creator_nick")
		private String creatorNick;

		/**
		 * 创建人userId
		 */
		@ApiField("creator_userid")
		private String creatorUserid;

		/**
		 * 自定义对象数据详情
		 */
		@ApiField("data")
		private String data;

		/**
		 * 自定义对象数据扩展详情
		 */
		@ApiField("extend_data")
		private String extendData;

		/**
		 * 对象数据创建时间
		 */
		@ApiField("gmt_create")
		private String gmtCreate;

		/**
		 * 对象数据最后修改时间
		 */
		@ApiField("gmt_modified")
		private String gmtModified;

		/**
		 * 对象数据instanceId
		 */
		@ApiField("instance_id")
		private String instanceId;

		/**
		 * 对象类型
		 */
		@ApiField("object_type")
		private String objectType;

		/**
		 * 自定义对象数据权限信息
		 */
		@ApiField("permission")
		private DataPermissionVo permission;

		/**
		 * 审批状态
		 */
		@ApiField("proc_inst_status")
		private String procInstStatus;

		/**
		 * 审批结果
		 */
		@ApiField("proc_out_result")
		private String procOutResult;


		public String getCreatorNick() {
			return this.creatorNick;
		}

		public String getCreatorUserid() {
			return this.creatorUserid;
		}

		/**
		 * The record details arrive as one undecoded string; any parsing of it is left to the
		 * caller.
		 */
		public String getData() {
			return this.data;
		}

		public String getExtendData() {
			return this.extendData;
		}

		/**
		 * Both timestamps are kept as the raw strings from the reply, with no parsing or time-zone
		 * handling.
		 */
		public String getGmtCreate() {
			return this.gmtCreate;
		}

		public String getGmtModified() {
			return this.gmtModified;
		}

		public String getInstanceId() {
			return this.instanceId;
		}

		public String getObjectType() {
			return this.objectType;
		}

		/**
		 * Holds the nested owner and participant lists, and is null when the record has no
		 * permission key.
		 */
		public DataPermissionVo getPermission() {
			return this.permission;
		}

		public String getProcInstStatus() {
			return this.procInstStatus;
		}

		public String getProcOutResult() {
			return this.procOutResult;
		}

		public void setCreatorNick(String creatorNick) {
			this.creatorNick = creatorNick;
		}

		public void setCreatorUserid(String creatorUserid) {
			this.creatorUserid = creatorUserid;
		}

		public void setData(String data) {
			this.data = data;
		}

		/**
		 * Assigns the same data field as setData, so the two setters are interchangeable and
		 * whichever runs last wins.
		 */
		public void setDataString(String data) {
			this.data = data;
		}

		public void setExtendData(String extendData) {
			this.extendData = extendData;
		}

		/**
		 * Writes the same extendData field as setExtendData, and the later of the two calls
		 * decides the stored value.
		 */
		public void setExtendDataString(String extendData) {
			this.extendData = extendData;
		}

		public void setGmtCreate(String gmtCreate) {
			this.gmtCreate = gmtCreate;
		}

		public void setGmtModified(String gmtModified) {
			this.gmtModified = gmtModified;
		}

		public void setInstanceId(String instanceId) {
			this.instanceId = instanceId;
		}

		public void setObjectType(String objectType) {
			this.objectType = objectType;
		}

		public void setPermission(DataPermissionVo permission) {
			this.permission = permission;
		}

		public void setProcInstStatus(String procInstStatus) {
			this.procInstStatus = procInstStatus;
		}

		public void setProcOutResult(String procOutResult) {
			this.procOutResult = procOutResult;
		}

	}

	/**
	 * 自定义对象数据权限信息
	 */
	public static class DataPermissionVo extends TaobaoObject {

		private static final long serialVersionUID = 6273176169695364329L;

		/**
		 * 用户id列表
		 */
		@ApiField("string")
		@ApiListField("owner_userid_list")
		private List<String> ownerUseridList;

		/**
		 * 参与人id列表
		 */
		@ApiField("string")
		@ApiListField("participant_userid_list")
		private List<String> participantUseridList;


		public List<String> getOwnerUseridList() {
			return this.ownerUseridList;
		}

		public List<String> getParticipantUseridList() {
			return this.participantUseridList;
		}

		public void setOwnerUseridList(List<String> ownerUseridList) {
			this.ownerUseridList = ownerUseridList;
		}

		public void setParticipantUseridList(List<String> participantUseridList) {
			this.participantUseridList = participantUseridList;
		}

	}

}
