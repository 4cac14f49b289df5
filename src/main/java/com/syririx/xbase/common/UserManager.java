/*
 * Keeps the logged-in user's profile, membership info, SSO data, current school and VIP cards both
 * in memory and in key-value storage through SPUtils, each under its own key. Save methods update
 * the field and write JSON. Getters return the cached field, and when it is empty they parse the
 * stored JSON back in, so the data survives process restarts. Login state means SSO info, user
 * center info and user info are all present. logout announces the event and then clears those keys
 * and fields.
 */
package com.syririx.xbase.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syririx.xbase.event.XEvent;
import com.syririx.xbase.utils.SPUtils;
import com.syririx.xutilslib.Judge;

import java.util.ArrayList;
import java.util.List;

public class UserManager implements UserManagerInter{

    private UserCenterBean centerBean;
    private UserInfo currentUser;
    private UserInfo tempUser;
    private SchoolInfo currentSchool;
    private SSOBean ssoBean;
    private List<VipCard> vipCardList;
    private UserManagerInter callBack;
    private static volatile UserManager instance;

    private UserManager() {

    }

    public static UserManager getInstance(){
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;

    }

    public void saveUser(UserInfo userInfo){
        if (Judge.isEmpty(userInfo))
            return;
        this.currentUser = userInfo;
        SPUtils.save("USER_USERINFO",JSON.toJSONString(userInfo));

    }

    /*会员信息*/
    public void saveUserCenter(UserCenterBean userinfo){
        if (userinfo == null)
            return;
        this.centerBean = userinfo;
        SPUtils.save("USER_CENTERINFO",JSON.toJSONString(userinfo));
    }

    /*保存会员卡*/
    public void saveVipCard(List<VipCard> userinfo){
        // A null or empty list stores an empty string, which getVipCard treats as no cards.
        if (!Judge.isEmpty(userinfo)) {
            vipCardList = new ArrayList<VipCard>();
            vipCardList.addAll(userinfo);
            SPUtils.save("USER_VIP_CARD", JSON.toJSONString(userinfo));
        }else {
            vipCardList = new ArrayList<VipCard>();
            SPUtils.save("USER_VIP_CARD", "");
        }
    }

    /*获取会员卡*/
    public List<VipCard> getVipCard(){
        // An empty cached list falls through to storage, and an empty stored value yields a new
        // list on each call without caching it.
        if (!Judge.isEmpty(vipCardList)) return vipCardList;
        if (Judge.isEmpty(SPUtils.get("USER_VIP_CARD"))) return new ArrayList<>();
        vipCardList = JSONObject.parseArray(SPUtils.get("USER_VIP_CARD"),VipCard.class);
        return vipCardList;
    }

    public void saveSSOInfo(SSOBean ssoInfo){
        if (ssoInfo==null)
            return;
        this.ssoBean = ssoInfo;
        SPUtils.save("USER_SSOINFO",JSON.toJSONString(ssoInfo));
    }

    public String getOpenId(){
        if (Judge.isEmpty(getSSOInfo())){return "";}
        return getSSOInfo().getOpenid();
    }

    /**
     * Falls back to the grade saved by updateGrade when no user can be loaded from memory or
     * storage.
     */
    public int getGradeInfo(){
        if (Judge.isEmpty(getUser())){
            // 为空,则直接拿SP缓存
            return SPUtils.get("USER_GRADE",0);
        }
        return  getUser().getGrade();
    }
    public int getStudyPhase(){
        return SPUtils.get("USER_STUDY_PHASE",0);
    }

    /**
     * The separate grade and phase keys are written even when there is no user, so getGradeInfo
     * and getStudyPhase have values before login.
     */
    public void updateGrade(int grade,int phase){
        SPUtils.save("USER_GRADE",grade);
        SPUtils.save("USER_STUDY_PHASE",phase);
        if (!Judge.isEmpty(getUser())){
            getUser().setGrade(grade);
            getUser().setStudySection(phase);
            saveUser(getUser());
        }
    }


    public SSOBean getSSOInfo() {
        // A stored SSO record without a granting ticket is erased and treated as absent; a record
        // that fails to parse is erased and null is returned.
        if (Judge.isEmpty(ssoBean)){
            String info = SPUtils.get("USER_SSOINFO", "");
            try {
                if (!Judge.isEmpty(info))
                    ssoBean = JSON.parseObject(info,SSOBean.class);
                if (!Judge.isEmpty(ssoBean) && (Judge.isEmpty(ssoBean.getGrantingTicket()))){
                    SPUtils.save("USER_SSOINFO","");
                    ssoBean = null;
                }
            }catch (Exception e){
                SPUtils.save("USER_SSOINFO","");
                return null;
            }
        }
        return ssoBean;
    }

    public UserCenterBean getUserCenter() {
        if (Judge.isEmpty(centerBean)){
            String info = SPUtils.get("USER_CENTERINFO", "");
            try {
                if (!Judge.isEmpty(info))
                    centerBean = JSON.parseObject(info,UserCenterBean.class);
            }catch (Exception e){
                SPUtils.save("USER_CENTERINFO","");
                return null;
            }

        }
        return centerBean;
    }

    public UserInfo getUser() {
        if (Judge.isEmpty(currentUser)){
            String info = SPUtils.get("USER_USERINFO", "");
            if (!Judge.isEmpty(info))
                currentUser = JSON.parseObject(info,UserInfo.class);
        }
        return currentUser;
    }

    public List<String> getTags(){
        if (Judge.isEmpty(currentUser)){
            String info = SPUtils.get("USER_USERINFO", "");
            if (!Judge.isEmpty(info))
                currentUser = JSON.parseObject(info,UserInfo.class);
        }
        if (Judge.isNotEmpty(currentUser))
            return currentUser.getTags();
        return new ArrayList<>();
    }

    /**
     * isLogin has already loaded the user center, so getUserCenter is non-null here.
     */
    public String getAccessToken() {
        if(isLogin()){
            return getUserCenter().getAccessToken();
        }
        return "";
    }


    /**
     * Reads the field directly because isLogin has just loaded it through getUser. Returns the
     * literal "未登录" rather than null when logged out.
     */
    public String getUserInfoJson() {
        if (isLogin()) {
            return JSON.toJSONString(currentUser);
        }
        return "未登录";
    }


    /**
     * Reads only the in-memory field, so it returns 0 until something has loaded or saved the user
     * in this process.
     */
    public int getStuId(){
        if (!Judge.isEmpty(currentUser))
            return currentUser.getStuId();
        return 0;
    }

    public void updateName(String name){
        currentUser = getUser();
        if (currentUser != null){
            currentUser.setStudentName(name);
            saveUser(currentUser);
        }
    }

    public UserInfo getTempUser() {
        return tempUser;
    }

    public void setTempUser(UserInfo builder) {
        this.tempUser = builder;
    }

    public void saveCurrentSchool(SchoolInfo schoolInfo){
        if (Judge.isEmpty(schoolInfo))
            return;;
        this.currentSchool = schoolInfo;
        SPUtils.save("USER_CURRENT_SCHOOL",JSON.toJSONString(schoolInfo));
    }

    /**
     * Reads storage on every call, so a non-empty stored value replaces whatever is cached; the
     * cached object is returned unchanged only when storage is empty.
     */
    public SchoolInfo getCurrentSchool(){
            String info = SPUtils.get("USER_CURRENT_SCHOOL", "");
        if (!Judge.isEmpty(info))
            currentSchool = JSON.parseObject(info,SchoolInfo.class);
        return currentSchool;
    }

    public void login(UserInfo userInfo){
        saveUser(userInfo);
    }

    /**
     * TYPE_LOGOUT is posted first so that listeners receive the user JSON before it is cleared.
     * VIP cards, grade, phase and the temporary user are left in place.
     */
    public void logout() {
        XEvent.post("TYPE_LOGOUT",getUserInfoJson());
        SPUtils.save("USER_CENTERINFO","");
        SPUtils.save("USER_USERINFO","");
        SPUtils.save("USER_SSOINFO","");
        SPUtils.save("USER_Mobile","");
        SPUtils.save("USER_CURRENT_SCHOOL","");
        centerBean = null;
        currentUser = null;
        currentSchool = null;
        ssoBean = null;
        XEvent.post("login_out","");

    }

    /**
     * Clears all stored preferences, while the in-memory fields keep their values until they are
     * overwritten or logout runs.
     */
    public void writeOff() {
        SPUtils.clear();
    }

    public void saveUserPhone(String phone){
        if(TextUtils.isEmpty(phone))return;
        SPUtils.save("USER_Mobile",phone);
    }

    public String getUserPhone(){
        return SPUtils.get("USER_Mobile");
    }

     public boolean isLogin(){
         return !Judge.isEmpty(getSSOInfo()) && !Judge.isEmpty(getUserCenter()) && !Judge.isEmpty(getUser());
     }

    /**
     * These three callbacks write raw JSON straight to storage without touching the cached fields,
     * so the getters keep returning any object already cached.
     */
    @Override
    public void onSaveOrUpdateUserInfo(String userInfoJson) {
        SPUtils.save("USER_USERINFO",userInfoJson);
    }

    @Override
    public void onSaveOrUpdateUserCenterInfo(String userCenterJson) {
        SPUtils.save("USER_CENTERINFO",userCenterJson);
    }

    @Override
    public void onSaveOrUpdateSSOInfo(String ssoJson) {
        SPUtils.save("USER_SSOINFO",ssoJson);
    }

}
