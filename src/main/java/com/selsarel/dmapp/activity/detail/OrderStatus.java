package com.selsarel.dmapp.activity.detail;

//线上工状态
public class OrderStatus {
    //提交
    public static final int Status_Online_TiJiao = 1;
    //业务员 - 》
    public static final int Status_Online_Yewu = 15;
    //审核不通过
    public static final int Status_Online_NoPass = 10;
    //编辑
    public static final int Status_Online_Bianji = 20;
    //发布
    public static final int Status_Online_Published = 51;
    //结束
    public static final int Status_Online_End = 60;



    //线下工状态
    //提交
    public static final int  Status_Offline_TiJiao = Status_Online_TiJiao;
    //业务员 -》 财务 -》排班主管
    public static final int  Status_Offline_Yewu = Status_Online_Yewu;
    //审核不通过
    public static final int  Status_Offline_NoPass = Status_Online_NoPass;
    //编辑
    public static final int  Status_Offline_Bianji = Status_Online_Bianji;
    //业务员 -》 财务 -》排班主管 ～ 》 发布
    public static final int Status_Offline_Paiban = 40;
    //发布
    public static final int  Status_Offline_Published = 50;
    //结束
    public static final int  Status_Offline_End = Status_Online_End;
    //停工申请
    public static final int  Status_Offline_Stopping = 65;
    //取消申请
    public static final int  Status_Offline_Canceling = Status_Offline_Stopping;

    //业务员 -》 财务
    public static final int Status_Offline_Caiwu = 30;


}
