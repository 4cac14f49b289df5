/*
 * Records one user action. run builds an Action either from an ActionParam or from the nine string
 * fields, and saves it through BigDataStore when UmsAgent has a context. Any exception is
 * swallowed, so a failed build or save drops the action without notice.
 */
package com.velvalix.frame.bigdata.task;

import com.velvalix.frame.bigdata.db.BigDataStore;
import com.velvalix.frame.bigdata.ums.Action;
import com.velvalix.frame.bigdata.ums.ActionParam;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.util.HashMap;
import java.util.Map;

public class ActionTask implements Runnable {
	public String title;
	public String passiveObject;
	public String request;
	public String requestParam;
	public String resultFlag;
	public String result;
	public String fromPos;
	public String actionType;
	public String groupType;
	public ActionParam param;

	@Override
	public void run() {
		Action action;
		try {
			// A non-null param wins, and the nine string fields are then ignored.
			if(param!=null){
				action = new Action(UmsAgent.getContext(), param);

			}else {
				action = new Action(UmsAgent.getContext());
				action.setAction_title(title);
				action.setPassive_object(passiveObject);
				action.setRequest(request);
				action.setRequest_param(requestParam);
				action.setResult_flag(resultFlag);
				action.setResult(result);
				action.setFrome_pos(fromPos);
				action.setAction_type(actionType);
				action.setGroup_type(groupType);
			}
			Map<String, String> actionMap = new HashMap<String, String>();
			actionMap.put("message", action.toString());
			// This check comes after the Action is built, and building it already reads
			// UmsAgent.getContext().
			if (UmsAgent.getContext() != null) {
				BigDataStore.getInstance(UmsAgent.getContext()).saveAction(action);
			}

		} catch (Exception e) {
		}
	}

	public ActionTask(ActionParam ap) {
		this.param = ap;
	}

	public ActionTask(String actionTitle, String pObject) {
		this(actionTitle, pObject, "", "");
	}

	/**
	 * The boolean only keeps this overload apart from the four-string constructor, whose parameter
	 * types would otherwise match; its value is never read.
	 */
	public ActionTask(String actionTitle, String pObject, String resultF, String fromPosition, boolean f) {
		this(actionTitle, pObject, "", "", resultF, fromPosition, "", "", "");
	}

	/**
	 * Chains through the two- and four-string forms, so every field besides the title becomes "".
	 */
	public ActionTask(String actionTitle) {
		this(actionTitle, "");
	}

	public ActionTask(String actionTitle, String pObject, String request, String requestParam) {
		this(actionTitle, pObject, request, requestParam, "", "", "", "", "");
	}

	public ActionTask(String actionTitle, String pObject, String request, String requestParam, String resultF, String result, String fromPos, String actionType,
			String groupType) {
		this.title = actionTitle;
		this.passiveObject = pObject;
		this.request = request;
		this.requestParam = requestParam;
		this.resultFlag = resultF;
		this.result = result;
		this.fromPos = fromPos;
		this.actionType = actionType;
		this.groupType = groupType;
	}
}
