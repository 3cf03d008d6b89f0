/*
 * Holds the decoded reply to a customer object-data list call: an error code and message plus a
 * flat list of records, with no paging fields. Each ObjectDataInstanceVo mirrors one record, with
 * creator, raw data strings, timestamps, approval state and a DataPermissionVo of owner and
 * participant user ids. The list comes from the result_list key, with object_data_instance_vo as
 * its element name. Absent keys leave fields null, and nothing is validated.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

public class OapiCrmObjectdataCustomerListResponse extends TaobaoResponse {

	private static final long serialVersionUID = 8858997785589612569L;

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
	 * 单个自定义对象数据返回信息
	 */
	@ApiField("object_data_instance_vo")
	@ApiListField("result_list")
	private List<ObjectDataInstanceVo> resultList;


	public Long getErrcode() {
		return this.errcode;
	}

	public String getErrmsg() {
		return this.errmsg;
	}

	/**
	 * Returns the stored list without copying it; this is null if result_list was absent, so
	 * null-check it before iterating.
	 */
	public List<ObjectDataInstanceVo> getResultList() {
		return this.resultList;
	}

	/**
	 * Success depends only on errcode: null or 0 gives true, so a successful reply can still have
	 * a null result list.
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

	public void setResultList(List<ObjectDataInstanceVo> resultList) {
		this.resultList = resultList;
	}

	/**
	 * 单个自定义对象数据返回信息
	 */
	public static class ObjectDataInstanceVo extends TaobaoObject {

		private static final long serialVersionUID = 5455713864929441632L;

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
		 * The record body is an unparsed string, and interpreting its contents is left to the
		 * caller.
		 */
		public String getData() {
			return this.data;
		}

		public String getExtendData() {
			return this.extendData;
		}

		/**
		 * The creation and modification times stay as raw strings, so comparing or sorting them
		 * means parsing them first.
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
		 * Null when the record has no permission key; otherwise holds the owner and participant id
		 * lists.
		 */
		public DataPermissionVo getPermission() {
			return this.permission;
		}

		/**
		 * The approval status and result are kept as raw strings, and no set of allowed values is
		 * checked here.
		 */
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
		 * Writes the same data field as setData, so whichever of the two runs last decides the
		 * stored value.
		 */
		public void setDataString(String data) {
			this.data = data;
		}

		public void setExtendData(String extendData) {
			this.extendData = extendData;
		}

		/**
		 * Assigns the same extendData field as setExtendData, and the later call wins.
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

		private static final long serialVersionUID = 2444825423537264279L;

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


		/**
		 * The ids are plain strings from the owner_userid_list key. The list is returned as
		 * stored, possibly null, with no deduplication.
		 */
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
