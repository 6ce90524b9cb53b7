/*
 * Adds two abstract doValidate entry points to the inherited checks: one uses stored settings, the
 * other takes settings per call.
 */
package com.selsarel.dmapp.utils.validations;

import android.content.Context;

/**
 * 验证器执行基类
 */

public abstract class ValidationExecutor extends ValidationUtil {
    public abstract boolean doValidate(Context context, String txt);
    public abstract boolean doValidate(Context context, String txt, int type,int minnum,String message,String regex);
}
