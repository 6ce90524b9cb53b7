/*
 * Validates a string according to a numeric type code and shows the message as a short Toast when
 * the check fails. The settings come either from construction or from the arguments of each call.
 * Types 1 to 5 go to helpers inherited from ValidationUtil, and any other value compiles the
 * stored regex. The per-call doValidate writes its arguments into the fields, so they become the
 * settings the two-argument form uses afterwards.
 */
package com.selsarel.dmapp.utils.validations;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommitValidation extends ValidationExecutor{
    private int valtype;
    private String regex;
    private String message;
    private int minlength;
    
    public int getMinlength() {
        return minlength;
    }

    public void setMinlength(int minlength) {
        this.minlength = minlength;
    }
    
    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getValtype() {
        return valtype;
    }

    public void setValtype(int valtype) {
        this.valtype = valtype;
    }

    public CommitValidation(){
    	this(0,"","",0);
    }
    
    public CommitValidation(int _type, String _msg) {
    	this(_type,"",_msg,0);
    }
    
    public CommitValidation(int _type,String _regex,String _message){
    	this(_type,_regex,_message,0);
    }
    
    /**
     * The shorter constructors delegate here with an empty regex or message and minlength 0, so
     * the default instance has type 0 and takes the regex branch.
     */
    public CommitValidation(int _type,String _regex,String _message,int _minlength){
        valtype=_type;
        regex=_regex;
        message=_message;
        minlength = _minlength;
    }
    /**
     * 验证方法
     * 根据实例化方式由用户输入参数
     */
    @Override
    public boolean doValidate(Context context, String text) {
        boolean result;
        if(valtype==3){
            result= super.isEmail(text);
        }else if(valtype==2){
            result=super.isLessMinLength(text, minlength);
        }else if(valtype==1){
            result=super.isNotNullOrEmpty(text);
        }else if(valtype==4){
        	result=super.isPhoneNum(text); 
        }else if(valtype==5){
        	result=super.isIdCardNum(text);
        }else{
            // The pattern is compiled on every call, and find() accepts a match anywhere in the
            // text, so regex "\\d" passes "abc1" unless it is anchored with ^ and $.
            Pattern p = Pattern.compile(regex);
        	Matcher m = p.matcher(text);
        	result=m.find();
        }
        if(!result){
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

	/**
	 * 验证方法
	 * 根据用户输入是参数，支持重复执行
	 */
	@Override
	public boolean doValidate(Context context, String text, int type,int minnum,String message, String regex) {
		boolean result;
        // These assignments persist: after a call with type 2 and minnum 6, a later
        // doValidate(context, text) also checks a minimum length of 6.
        valtype=type;
        this.message=message;
        this.regex=regex;
        minlength=minnum;
        if(valtype==3){
            result= super.isEmail(text);
        }else if(valtype==2){
            result=super.isLessMinLength(text, minlength);
        }else if(valtype==1){
            result=super.isNotNullOrEmpty(text);
        }else if(valtype==4){
        	result=super.isPhoneNum(text); 
        }else if(valtype==5){
        	result=super.isIdCardNum(text);
        }else{
            Pattern p = Pattern.compile(this.regex);
        	Matcher m = p.matcher(text);
        	result=m.find();
        }
        if(!result){
            Toast.makeText(context, this.message, Toast.LENGTH_SHORT).show();
        }
        return result;
	}

}
