/*
 * Pairs an EditText with a ValidationExecutor and with the type, message, regex and minimum length
 * used to check it. Each constructor fills every field and picks a default message when the caller
 * gives none. The getters expose these values to whatever runs the executor. The EditText and
 * executor setters return this so they can be chained.
 */
package com.selsarel.dmapp.utils.validations;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * 验证模型
 */

public class ValidationModel {
    private EditText editText; //要验证输入框名称
    private ValidationExecutor validationExecutor; //要验证的格式
    private int valtype; //验证类型
    private String regex; //验证正则
    private String message; //提示信息
    private int minlengrh;//最小位数
    /**
     * 仅仅用于特殊格式的验证
     */
    public ValidationModel(EditText _editText, ValidationExecutor _validationExecutor,int _type) {
        editText = _editText;
        validationExecutor = _validationExecutor;
        valtype = _type;
        // This constructor takes no message, so the text always comes from getDefaultMsg for the
        // type.
        message = getDefaultMsg(_type);
        minlengrh=0;
        regex="";
    }
    /**
     * 用于一些基础的验证，非空、最小字符、空格
     */
    public ValidationModel(EditText _editText, ValidationExecutor _validationExecutor,int _type, String _msg) {
        editText = _editText;
        validationExecutor = _validationExecutor;
        valtype = _type;
        if(TextUtils.isEmpty(_msg)){
            message=getDefaultMsg(_type);
        }else{
            message=_msg;
        }
        minlengrh=0;
        regex="";
    }
    /**
     * 用于最小位数的验证，非空、最小字符、空格
     */
    public ValidationModel(EditText _editText, ValidationExecutor _validationExecutor,int _type,int _minnum, String _msg) {
        editText = _editText;
        validationExecutor = _validationExecutor;
        valtype = _type;
        if(TextUtils.isEmpty(_msg)){
            // The minimum is appended in both branches: _msg "Name" with 6 gives "Name不能低于6字".
            message="输入信息不能低于"+_minnum+"字";
        }else{
            message=_msg+"不能低于"+_minnum+"字";
        }
        minlengrh=_minnum;
        regex="";
    }
    
    public ValidationModel(EditText _editText, ValidationExecutor _validationExecutor,int _type, String _msg, String _regex){
        editText = _editText;
        validationExecutor = _validationExecutor;
        valtype = _type;
        // Unlike the other constructors, this one keeps an empty or null _msg as it is and
        // substitutes no default.
        message = _msg;
        minlengrh = 0;
        regex = _regex;
    }
    
    public ValidationModel(EditText _editText, ValidationExecutor _validationExecutor,int _type, String _msg,int _minnum, String _regex){
        editText = _editText;
        validationExecutor = _validationExecutor;
        valtype = _type;
        if(TextUtils.isEmpty(_msg)){
            message="输入信息不能少于"+_minnum+"位数。";
        }else{
            // A non-empty _msg is used unchanged here, so the minimum is not appended as it is in
            // the constructor above. Only the default names the number: 8 gives "输入信息不能少于8位数。".
            message=_msg;
        }
        minlengrh = _minnum;
        regex = _regex;
    }

    /**
     * 获取默认提示信息
     */
    private String getDefaultMsg(int type){
    	String msg;
        // Types 4, 3 and 5 get prompts for a phone number, an email address and an ID card number;
        // every other type gets a generic invalid-input prompt.
        if(type==4){
        	msg = "请输入正确格式手机号。";
        }else if(type==3){
        	msg = "请输入正确格式邮箱。";
        }else if(type==5){
        	msg = "请输入正确格式身份证号码。";
        }else {
        	msg = "输入信息不合法，请重新输入。";
        }
        return msg;
    }
	public String getRegex() {
		return regex;
	}
	public void setRegex(String regex) {
		this.regex = regex;
	}
	public int getValtype() {
		return valtype;
	}
	public void setValtype(int valtype) {
		this.valtype = valtype;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getMinlengrh() {
		return minlengrh;
	}
	public void setMinlengrh(int minlengrh) {
		this.minlengrh = minlengrh;
	}
	public EditText getEditText() {
		return editText;
	}
	/**
	 * Returns this so setters can be chained, e.g. model.setEditText(e).setValidationExecutor(v).
	 */
	public ValidationModel setEditText(EditText editText) {
		this.editText = editText;
		return this;
	}
	public ValidationExecutor getValidationExecutor() {
		return validationExecutor;
	}
	public ValidationModel setValidationExecutor(
			ValidationExecutor validationExecutor) {
		this.validationExecutor = validationExecutor;
		return this;
	}
	public boolean isTextEmpty(){
		// A missing EditText counts as empty, so callers get true instead of a null dereference.
		if (editText == null || TextUtils.isEmpty(editText.getText())) {
			return true;
		} else {
			return false;
		}
	}
}
