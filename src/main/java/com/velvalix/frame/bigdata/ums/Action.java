/*
 * Holds one action record of 24 string fields, which toString writes as one "~"-separated line.
 * init fills the device, app and user fields from PreInfo, AppInfo, DeviceInfo, IdUtils and
 * UmsAgent. Both constructors run init, and the ActionParam form then overwrites ten fields with
 * the caller's values. The setters let ActionTask fill the remaining fields one by one.
 */
package com.velvalix.frame.bigdata.ums;

import android.content.Context;

public class Action {
	/**
	 * Both constructors run init, which replaces this with UmsAgent.logVersion, so the default
	 * never reaches toString.
	 */
	public String version = "4";
	public String start_time = "";
	public String end_time = "";
	public String region = "";
	public String product_id = "";

	public String hardware = "";
	public String os = "";
	public String soft = "";
	public String active_user = "";
	public String active_organization = "";
	public String active_type = "";

	public String passive_object = "";
	public String passive_type = "";
	public String frome_product = "";
	public String frome_pos = "";
	public String company_key = "";

	public String action_title = "";
	public String action_type = "";
	public String request = "";
	public String request_param = "";
	public String group_type = "";
	public String group = "";
	public String result_flag = "";
	public String result = "";

	public Context context;

	public Action(Context ctx) {
		this.context = ctx;
		init();
	}

	private void init() {
		PreInfo pi = PreInfo.getInstance(context);
		// Epoch milliseconds as a decimal string; end_time stays "" unless a caller sets it.
		this.start_time = System.currentTimeMillis() + "";
		// Three values joined by commas: longitude, latitude, then address.
		this.region = DeviceInfo.getLongitude() + "," + DeviceInfo.getLatitude() + "," + DeviceInfo.getAddress();
		this.version = UmsAgent.logVersion;
		this.product_id = pi.getPRODUCT();
		// hardware gets AppInfo.getDeviceInfo, the brand, product and screen-size text. os gets
		// getHardWareInfo, the text that begins "os:Android".
		this.hardware = AppInfo.getDeviceInfo(context);
		this.os = AppInfo.getHardWareInfo(context);
		this.soft = AppInfo.getSoftInfo(context);
		this.active_user = pi.getUSERID();
		// The app's version name, which AppInfo caches after its first lookup.
		this.frome_product = AppInfo.getAppVersion(context);
		this.active_organization = pi.getUSERFROM();
		this.company_key = pi.getKEY();
		// The current activity name. The ActionParam constructor replaces it with from_pos, which
		// defaults to "".
		this.frome_pos = IdUtils.getActivityName(context);
		this.group = pi.getGROUP();
		// Default title, which a setter or the ActionParam constructor replaces.
		this.action_title = "sys_000000";
	}

	public String getAction_title() {
		return action_title;
	}

	public String getAction_type() {
		return action_type;
	}

	public String getActive_organization() {
		return active_organization;
	}

	public String getActive_type() {
		return active_type;
	}

	public String getActive_user() {
		return active_user;
	}

	public String getCompany_key() {
		return company_key;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getFrome_pos() {
		return frome_pos;
	}

	public String getFrome_product() {
		return frome_product;
	}

	public String getGroup() {
		return group;
	}

	public String getGroup_type() {
		return group_type;
	}

	public String getHardware() {
		return hardware;
	}

	public String getOs() {
		return os;
	}

	public String getPassive_object() {
		return passive_object;
	}

	public String getPassive_type() {
		return passive_type;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getRegion() {
		return region;
	}

	public String getRequest() {
		return request;
	}

	public String getRequest_param() {
		return request_param;
	}

	public String getResult() {
		return result;
	}

	public String getResult_flag() {
		return result_flag;
	}

	public String getSoft() {
		return soft;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getVersion() {
		return version;
	}

	public void setAction_title(String action_title) {
		this.action_title = action_title;
	}

	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	public void setActive_organization(String active_organization) {
		this.active_organization = active_organization;
	}

	public void setActive_type(String active_type) {
		this.active_type = active_type;
	}

	public void setActive_user(String active_user) {
		this.active_user = active_user;
	}

	public void setCompany_key(String company_key) {
		this.company_key = company_key;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setFrome_pos(String frome_pos) {
		this.frome_pos = frome_pos;
	}

	public void setFrome_product(String frome_product) {
		this.frome_product = frome_product;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}

	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setPassive_object(String passive_object) {
		this.passive_object = passive_object;
	}

	public void setPassive_type(String passive_type) {
		this.passive_type = passive_type;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public void setRequest_param(String request_param) {
		this.request_param = request_param;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setResult_flag(String result_flag) {
		this.result_flag = result_flag;
	}

	public void setSoft(String soft) {
		this.soft = soft;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// Writes the 24 fields in a fixed order with 23 "~" separators and none at the end, so a
		// record with empty fields still splits into 24 parts. Values are not escaped: a "~"
		// inside a value adds a part for anyone splitting on "~", and a null field prints as
		// "null".
		StringBuilder sb = new StringBuilder();
		sb.append(version).append("~");
		sb.append(start_time).append("~");
		sb.append(end_time).append("~");
		sb.append(region).append("~");
		sb.append(product_id).append("~");
		sb.append(hardware).append("~");
		sb.append(os).append("~");
		sb.append(soft).append("~");
		sb.append(active_user).append("~");
		sb.append(active_organization).append("~");
		sb.append(active_type).append("~");
		sb.append(passive_object).append("~");
		sb.append(passive_type).append("~");
		sb.append(frome_product).append("~");
		sb.append(frome_pos).append("~");
		sb.append(company_key).append("~");
		sb.append(action_title).append("~");
		sb.append(action_type).append("~");
		sb.append(request).append("~");
		sb.append(request_param).append("~");
		sb.append(group_type).append("~");
		sb.append(group).append("~");
		sb.append(result_flag).append("~");
		sb.append(result);
		return sb.toString();
	}

	/**
	 * Each ActionParam field is copied as is, so its "" defaults overwrite the title and activity
	 * name that init set. Other init values, such as start_time and product_id, are kept.
	 */
	public Action(Context context, ActionParam ap) {
		this.context = context;
		init();
		this.setAction_title(ap.action_title);
		this.setAction_type(ap.action_type);
		this.setGroup_type(ap.group_type);
		this.setPassive_object(ap.passive_object);
		this.setPassive_type(ap.passive_type);
		this.setRequest(ap.request);
		this.setRequest_param(ap.request_param);
		this.setResult_flag(ap.result_flag);
		this.setResult(ap.result);
		this.setFrome_pos(ap.from_pos);
	}



}
