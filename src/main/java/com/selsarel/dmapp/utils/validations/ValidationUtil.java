/*
 * Basic checks on form text, each returning false for null input.
 */
package com.selsarel.dmapp.utils.validations;

import java.util.regex.Pattern;

/**
 * 验证工具基类。Every check returns true when the text is valid.
 */
public class ValidationUtil {

    /**
     * 非空（不能只有空格）
     */
    public boolean isNotNullOrEmpty(String text) {
        // Text made only of spaces counts as empty.
        return text != null && text.trim().length() > 0;
    }

    /**
     * 不少于最小位数
     */
    public boolean isLessMinLength(String text, int minlength) {
        // True when the length is at least minlength, with spaces counted, e.g. "abc" passes with
        // 3 and fails with 4.
        return text != null && text.length() >= minlength;
    }

    /**
     * 邮箱
     */
    public boolean isEmail(String text) {
        // Needs a local part, '@', a domain, and a last part of at least two letters; spaces fail.
        return text != null && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", text);
    }

    /**
     * 手机号（11位，1开头）
     */
    public boolean isPhoneNum(String text) {
        // Exactly 11 digits, starting with 1 followed by a digit from 3 to 9.
        return text != null && Pattern.matches("^1[3-9]\\d{9}$", text);
    }

    /**
     * 身份证号（15位数字，或17位数字加数字/X）
     */
    public boolean isIdCardNum(String text) {
        // A lowercase x is accepted as well as X in the last place.
        return text != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", text);
    }
}
