package cn.alnora.soe.http;

import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.entity.SOECorrectResult;

import java.util.List;

/**
 * 批改结果回调
 */
public interface SOECorrectResultCallback {
    void success(List<SOECorrectResult> results);

    void error(SOEError error);
}
