/*
 * Holds the event names used to label tracked actions, as string constants that are implicitly
 * public, static and final because they sit in an interface. Each event value equals its own
 * constant name. Named events are followed by a companion _group_type constant that holds the
 * Chinese category label for that event, so callers can send the code and the label together.
 */
package com.dorlavio.core.foxitpep.util;

public interface EventAction {
    // 数字教材_客户端_启动
    String jc_client_launch = "jc_client_launch";
    String jc_client_launch_group_type = "数字教材_客户端_启动";
    // 数字教材_教材打开
    String jx_digitalTextbooks_open = "jx_digitalTextbooks_open";
    String jx_digitalTextbooks_open_group_type = "数字教材_教材打开";
    // 智慧教学_数字教材_教材关闭
    String jx_digitalTextbooks_close = "jx_digitalTextbooks_close";
    String jx_digitalTextbooks_close_group_type = "智慧教学_数字教材_教材关闭";
    // 数字教材_内嵌资源_浏览
    String jx_resource_view = "jx_resource_view";
    String jx_resource_view_group_type = "数字教材_内嵌资源_浏览";
    // 数字教材_教材浏览
    String jx_digitalTextbooks_view = "jx_digitalTextbooks_view";
    String jx_digitalTextbooks_view_group_type = "数字教材_教材浏览";
    // 数字教材_页面作答_点击
    String jc_pageAnswers_click = "jc_pageAnswers_click";
    String jc_pageAnswers_click_group_type = "数字教材_页面作答_点击";
    // 数字教材_资源上传
    String jc_resource_upload = "jc_resource_upload";
    String jc_resource_upload_group_type = "数字教材_资源上传";
    // 数字教材_工具_点击
    String jc_Tools_click = "jc_Tools_click";
    String jc_Tools_click_group_type = "数字教材_工具_点击";
    // 数字教材_工具_使用
    String jc_Tools_use = "jc_Tools_use";
    String jc_Tools_use_group_type = "数字教材_工具_使用";
    // 数字教材_资源收藏
    String jc_resource_collect = "jc_resource_collect";
    String jc_resource_collect_group_type = "数字教材_资源收藏";
    /**
     * These codes, like the sys_ codes below, have no companion _group_type label here.
     */
    String jx200305 = "jx200305";
    String jx200307 = "jx200307";
    String jx200114 = "jx200114";
    String jx200116 = "jx200116";
    String jx200121 = "jx200121";
    String jx200001 = "jx200001";
    String jx200016 = "jx200016";
    String jx510024 = "jx510024";
    String jx510025 = "jx510025";
    String jx600001 = "jx600001";
    String jx600002 = "jx600002";
//	全局_登录_登录结果
    String gb_login_loginResult = "gb_login_loginResult";
    String gb_login_loginResult_group_type = "全局_登录_登录结果";
//	全局_页面浏览
    String gb_pageView = "gb_pageView";
    String gb_pageView_group_type = "全局_页面浏览";
//	全局_页面浏览时长
    String gb_pageLeave = "gb_pageLeave";
    String gb_pageLeave_group_type = "全局_页面浏览时长";

    String sys_100001 = "sys_100001";
    String sys_999999 = "sys_999999";
    String sys_100003 = "sys_100003";
}
