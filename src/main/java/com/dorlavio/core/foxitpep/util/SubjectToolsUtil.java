/*
 * Filters a list of subject tools down to those matching a book and the current user's
 * permissions.
 */
package com.dorlavio.core.foxitpep.util;

import android.text.TextUtils;
import android.util.Log;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.subject.SubjectToolsModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubjectToolsUtil {

    /**
     * 获取学科工具列表
     */
    public static ArrayList<SubjectToolsModel> subjectFilter(Book book, List<SubjectToolsModel> subjectList) {
        // Returns null for a null or empty list or a null book. A blank authority string gives an
        // empty list. An exception returns whatever was added before it, e.g. an empty list when
        // the access token model is missing.
        if (subjectList == null || subjectList.size() <= 0 || book == null) {
            return null;
        }
        ArrayList filterList = new ArrayList<SubjectToolsModel>();
        try {
            AccessTokenModel.DataMapBean.AccessTokenBean.UserAttributeBean userAttribute = PepApp.getAccessTokenModel().dataMap.access_token.userAttribute;
            String authority;
            // Role "1" reads authority from as; every other role reads it from at.
            if ("1".equals(userAttribute.role)) {
                authority = userAttribute.as;
            } else {
                authority = userAttribute.at;
            }
            if (TextUtils.isEmpty(authority)) {
                Log.d("TAG", "subjectFilter: 获取学科工具权限失败");
                return filterList;
            }
            // Authority is a semicolon-separated list of app ids, e.g. "2001;2010" admits only
            // tools 2001 and 2010.
            List<String> authorityList = Arrays.asList(authority.split(";"));
            for (int i = 0; i < subjectList.size(); i++) {
                SubjectToolsModel subjectToolsModel = subjectList.get(i);

                // These five app ids are always dropped, whatever the authority says.
                if ("2002".equals(subjectToolsModel.appId) || "2003".equals(subjectToolsModel.appId) ||
                        "2004".equals(subjectToolsModel.appId) || "2005".equals(subjectToolsModel.appId) || "2014".equals(subjectToolsModel.appId)) {
                    continue;
                }
                // A tool must have the book's zxxkc in xk and its rkxd in xd, and be listed in
                // authority; failing any check skips it.
                if (!subjectToolsModel.xk.contains(String.valueOf(book.zxxkc))) {
                    continue;
                }
                if (!subjectToolsModel.xd.contains(String.valueOf(book.rkxd))) {
                    continue;
                }
                if (!authorityList.contains(subjectToolsModel.appId)) {
                    continue;
                }

                filterList.add(subjectToolsModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterList;
    }
}
