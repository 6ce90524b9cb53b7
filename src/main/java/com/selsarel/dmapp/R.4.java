package com.selsarel.dmapp;

/** Application constants declared statically from xml file. */
public final class R {

	/** Application view IDs declared statically from xml file. */
	public static final class id {
		// Normal view components.
		public static final int detailfangchan_viewPager = 0x7f0b010d;
		public static final int detailfangchan_txtTitle = 0x7f0b010e;
		public static final int detailfangchan_txtPrice = 0x7f0b010f;
		public static final int detailfangchan_txtTime = 0x7f0b0110;
		public static final int detailfangchan_txtTing = 0x7f0b0112;
		public static final int detailfangchan_txtMeasure = 0x7f0b0113;
		public static final int detailfangchan_txtLouceng = 0x7f0b0114;
		public static final int detailfangchan_txtZhuangxiu = 0x7f0b0115;
		public static final int detailfangchan_txtSupply = 0x7f0b0116;
		public static final int detailfangchan_txtEstate = 0x7f0b0117;
		public static final int detailfangchan_txtArea = 0x7f0b0118;
		public static final int detailfangchan_txtSheshi = 0x7f0b011a;
		public static final int detailfangchan_txtPersonType = 0x7f0b0119;
		public static final int detailfangchan_txtDesc = 0x7f0b011b;
		
		public static final int detailorder_txtNo = 0x7f0b01ca;
		public static final int detailorder_txtCompany = 0x7f0b01cb;
		public static final int detailorder_txtTitle = 0x7f0b01cc;
		public static final int detailorder_txtStatus = 0x7f0b01cd;
		public static final int detailorder_txtTime = 0x7f0b01ce;
		public static final int detailorder_txtDesc = 0x7f0b01cf;
		public static final int detailorder_btnInfo = 0x7f0b01d4;
		public static final int detailorder_btnThree = 0x7f0b01d3;
		public static final int detailorder_btnTwo = 0x7f0b01d2;
		public static final int detailorder_btnOne = 0x7f0b01d1;
		public static final int detailorder_Scrolltop = 0x7f0b01c9;
		public static final int detailorder_layoutOperate = 0x7f0b01d0;
		
		public static final int detailonlinetwo_viewPager = 0x7f0b01bf;
		public static final int detailonlinetwo_txtTitle = 0x7f0b01c0;
		public static final int detailonlinetwo_txtTime = 0x7f0b01c1;
		public static final int detailonlinetwo_txtType = 0x7f0b01c2;
		public static final int detailonlinetwo_txtBrand = 0x7f0b01c3;
		public static final int detailonlinetwo_txtAmount = 0x7f0b01c4;
		public static final int detailonlinetwo_txtMoney = 0x7f0b01c5;
		public static final int detailonlinetwo_txtQQ = 0x7f0b01c6;
		public static final int detailonlinetwo_txtDesc = 0x7f0b01c7;
		public static final int detailonlinetwo_Scrolltop = 0x7f0b01bd;
		public static final int detailonlinetwo_btnReport = 0x7f0b01c8;
		public static final int detailonlinetwo_image = 0x7f0b01be;
		
		public static final int detailonlinethree_viewPager = 0x7f0b01b0;
		public static final int detailonlinethree_txtTitle = 0x7f0b01b1;
		public static final int detailonlinethree_txtTime = 0x7f0b01b2;
		public static final int detailonlinethree_txtArea = 0x7f0b01b3;
		public static final int detailonlinethree_txtLocation = 0x7f0b01b4;
		public static final int detailonlinethree_txtType = 0x7f0b01b5;
		public static final int detailonlinethree_txtCategory = 0x7f0b01b6;
		public static final int detailonlinethree_txtMeasure = 0x7f0b01b7;
		public static final int detailonlinethree_txtRent = 0x7f0b01b8;
		public static final int detailonlinethree_txtPrice = 0x7f0b01b9;
		public static final int detailonlinethree_txtUsertype = 0x7f0b01ba;
		public static final int detailonlinethree_txtDesc = 0x7f0b01bb;
		public static final int detailonlinethree_image = 0x7f0b01af;
		
		
		public static final int detailonlineone_viewPager = 0x7f0b0189;
		public static final int detailonlineone_txtTitle = 0x7f0b018a;
		public static final int detailonlineone_txtTime = 0x7f0b018b;
		public static final int detailonlineone_txtArea = 0x7f0b018c;
		public static final int detailonlineone_txtBusiness = 0x7f0b018d;
		public static final int detailonlineone_txtType = 0x7f0b018f;
		public static final int detailonlineone_layoutType = 0x7f0b018e;
		public static final int detailonlineone_txtAddress = 0x7f0b0190;
		public static final int detailonlineone_txtQQ = 0x7f0b0191;
		public static final int detailonlineone_txtDesc = 0x7f0b0192;
		public static final int detailonlineone_btnReport = 0x7f0b0193;
		public static final int detailonlineone_image = 0x7f0b0188;
		
		public static final int detailonlinefour_txtNation = 0x7f0b016e;
		public static final int detailonlinefour_txtMarry = 0x7f0b0172;
		public static final int detailonlinefour_txtNative = 0x7f0b0170;
		public static final int detailonlinefour_txtAddress = 0x7f0b0171;
		public static final int detailonlinefour_txtBusiness = 0x7f0b0174;
		public static final int detailonlinefour_txtEdu = 0x7f0b0173;
		public static final int detailonlinefour_txtBrithday = 0x7f0b016f;
		public static final int detailonlinefour_txtSalary = 0x7f0b0175;
		public static final int detailonlinefour_txtNickname = 0x7f0b016c;
		public static final int detailonlinefour_txtSex = 0x7f0b016d;
		public static final int detailonlinefour_txtQQ = 0x7f0b0177;
		public static final int detailonlinefour_txtEmail = 0x7f0b0176;
		public static final int detailonlinefour_txtDesc = 0x7f0b0178;
		
		
		public static final int detailonlinethree_Scrolltop = 0x7f0b01ae;
		public static final int detailonlinethree_btnReport = 0x7f0b01bc;
		
		public static final int detailonlinefour_Scrolltop = 0x7f0b016a;
		public static final int detailonlinefour_btnReport = 0x7f0b0179;
		public static final int detailonlinefour_image = 0x7f0b016b;

		public static final int detailonlinefive_Scrolltop = 0x7f0b015d;
		public static final int detailonlinefive_btnReport = 0x7f0b0169;
		public static final int detailonlinefive_image = 0x7f0b015e;
		public static final int detailonlinefive_layoutType = 0x7f0b0164;
		public static final int detailonlinefive_txtAddress = 0x7f0b0166;
		public static final int detailonlinefive_txtArea = 0x7f0b0162;
		public static final int detailonlinefive_txtBusinesscircle = 0x7f0b0163;
		public static final int detailonlinefive_txtDesc = 0x7f0b0168;
		public static final int detailonlinefive_txtQQ = 0x7f0b0167;
		public static final int detailonlinefive_txtTime = 0x7f0b0161;
		public static final int detailonlinefive_txtTitle = 0x7f0b0160;
		public static final int detailonlinefive_txtType = 0x7f0b0165;
		public static final int detailonlinefive_viewPager = 0x7f0b015f;

		public static final int detailonlineone_Scrolltop = 0x7f0b0187;
		public static final int detailtop_webView = 0x7f0b01d5;
		
		
		
		
		public static final int detailonlinesix_viewPager = 0x7f0b01a3;
		public static final int detailonlinesix_txtTitle = 0x7f0b01a4;
		public static final int detailonlinesix_txtTime = 0x7f0b01a5;
		public static final int detailonlinesix_txtArea = 0x7f0b01a6;
		public static final int detailonlinesix_txtBusinesscircle = 0x7f0b01a7;
		public static final int detailonlinesix_txtType = 0x7f0b01a9;
		public static final int detailonlinesix_layoutType = 0x7f0b01a8;
		public static final int detailonlinesix_txtAddress = 0x7f0b01aa;
		public static final int detailonlinesix_txtQQ = 0x7f0b01ab;
		public static final int detailonlinesix_txtDesc = 0x7f0b01ac;
		public static final int detailonlinesix_Scrolltop = 0x7f0b01a1;
		public static final int detailonlinesix_btnReport = 0x7f0b01ad;
		public static final int detailonlinesix_image = 0x7f0b01a2;
		
		public static final int detaillayout_txtUsername = 0x7f0b039a;
		public static final int detaillayout_txtUserphone = 0x7f0b039b;
		public static final int detaillayout_btnPhone = 0x7f0b039c;
		public static final int detaillayout_btnMessage = 0x7f0b039d;
		public static final int detaillayout_btnShare = 0x7f0b039e;

		
		public static final int detailonlineseven_Scrolltop = 0x7f0b0194;
		public static final int detailonlineseven_txtArea = 0x7f0b0199;
		public static final int detailonlineseven_txtTitle = 0x7f0b0197;
		public static final int detailonlineseven_txtTime = 0x7f0b0198;
		public static final int detailonlineseven_txtType = 0x7f0b019c;
		public static final int detailonlineseven_txtDesc = 0x7f0b019f;
		public static final int detailonlineseven_viewPager = 0x7f0b0196;
		public static final int detailonlineseven_txtSchool = 0x7f0b019a;
		public static final int detailonlineseven_txtAddress = 0x7f0b019e;
		public static final int detailonlineseven_txtStudent = 0x7f0b019d;
		public static final int detailonlineseven_layoutType = 0x7f0b019b;
		public static final int detailonlineseven_btnReport = 0x7f0b01a0;
		public static final int detailonlineseven_image = 0x7f0b0195;
		
		public static final int detailonlineeight_txtTime = 0x7f0b0155;
		public static final int detailonlineeight_viewPager = 0x7f0b0153;
		public static final int detailonlineeight_txtTitle = 0x7f0b0154;
		public static final int detailonlineeight_txtName = 0x7f0b0156;
		public static final int detailonlineeight_txtSource = 0x7f0b0157;
		public static final int detailonlineeight_txtOldPrice = 0x7f0b0158;
		public static final int detailonlineeight_txtSalePrice = 0x7f0b0159;
		public static final int detailonlineeight_txtQQ = 0x7f0b015a;
		public static final int detailonlineeight_txtDesc = 0x7f0b015b;
		public static final int detailonlineeight_Scrolltop = 0x7f0b0151;
		public static final int detailonlineeight_btnReport = 0x7f0b015c;
		public static final int detailonlineeight_image = 0x7f0b0152;
		
		public static final int detailonlinenine_viewPager = 0x7f0b017c;
		public static final int detailonlinenine_txtTitle = 0x7f0b017d;
		public static final int detailonlinenine_txtTime = 0x7f0b017e;
		public static final int detailonlinenine_txtArea = 0x7f0b017f;
		public static final int detailonlinenine_txtBusiness = 0x7f0b0180;
		public static final int detailonlinenine_txtType = 0x7f0b0182;
		public static final int detailonlinenine_layoutType = 0x7f0b0181;
		public static final int detailonlinenine_txtAddress = 0x7f0b0183;
		public static final int detailonlinenine_txtQQ = 0x7f0b0184;
		public static final int detailonlinenine_txtDesc = 0x7f0b0185;
		public static final int detailonlinenine_Scrolltop = 0x7f0b017a;
		public static final int detailonlinenine_btnReport = 0x7f0b0186;
		public static final int detailonlinenine_image = 0x7f0b017b;
		
		public static final int detailjianli_txtTitle = 0x7f0b0147;
		public static final int detailjianli_txtSalary = 0x7f0b0148;
		public static final int detailjianli_txtBrithday = 0x7f0b0149;
		
		public static final int detailjianli_txtSex = 0x7f0b014a;
		public static final int detailjianli_txtYear = 0x7f0b014b;
		public static final int detailjianli_txtEdu = 0x7f0b014c;
		public static final int detailjianli_txtPosition = 0x7f0b014d;
		public static final int detailjianli_txtWorkarea = 0x7f0b014e;
		public static final int detailjianli_txtPhone = 0x7f0b014f;
		public static final int detailjianli_txtDesc = 0x7f0b0150;
		public static final int detailjianli_Scrolltop = 0x7f0b0146;

		public static final int detailzhaopin_Scrolltop = 0x7f0b01d6;
		public static final int detailzhaopin_btnReport = 0x7f0b01e3;
		public static final int detailzhaopin_txtArea = 0x7f0b01db;
		public static final int detailzhaopin_txtDesc = 0x7f0b01e0;
		public static final int detailzhaopin_txtEdu = 0x7f0b01de;
		public static final int detailzhaopin_txtGongsi = 0x7f0b01da;
		public static final int detailzhaopin_txtNum = 0x7f0b01dd;
		public static final int detailzhaopin_txtPlace = 0x7f0b01dc;
		public static final int detailzhaopin_txtSalary = 0x7f0b01d9;
		public static final int detailzhaopin_txtTime = 0x7f0b01d8;
		public static final int detailzhaopin_txtTitle = 0x7f0b01d7;
		public static final int detailzhaopin_txtUsername = 0x7f0b01e1;
		public static final int detailzhaopin_txtUserphone = 0x7f0b01e2;
		public static final int detailzhaopin_txtYear = 0x7f0b01df;

		public static final int detailfangchanfour_txtTitle = 0x7f0b011f;
		public static final int detailfangchanfour_txtPrice = 0x7f0b0120;
		public static final int detailfangchanfour_txtTime = 0x7f0b0121;
		public static final int detailfangchanfour_txtSupply = 0x7f0b0122;
		public static final int detailfangchanfour_txtBuilding = 0x7f0b0126;
		public static final int detailfangchanfour_viewPager = 0x7f0b011e;
		public static final int detailfangchanfour_Scrolltop = 0x7f0b011d;
		public static final int detailfangchanfour_btnReport = 0x7f0b012a;
		public static final int detailfangchanfour_txtLocation = 0x7f0b0125;
		public static final int detailfangchanfour_txtMeasure = 0x7f0b0127;
		public static final int detailfangchanfour_txtSource = 0x7f0b0128;
		public static final int detailfangchanfour_txtDesc = 0x7f0b0129;
		public static final int detailfangchanthree_txtDesc = 0x7f0b0136;
		
		public static final int detailfangchanfour_txtArea = 0x7f0b0124;
		public static final int detailfangchanfour_txtType = 0x7f0b0123;
		
		
		public static final int detailfangchanthree_txtTitle = 0x7f0b012d;
		public static final int detailfangchanthree_txtPrice = 0x7f0b012e;
		public static final int detailfangchanthree_txtTime = 0x7f0b012f;
		public static final int detailfangchanthree_txtType = 0x7f0b0131;
		public static final int detailfangchanthree_txtArea = 0x7f0b0132;
		public static final int detailfangchanthree_viewPager = 0x7f0b012c;
		public static final int detailfangchanthree_txtSupply = 0x7f0b0130;
		public static final int detailfangchanthree_txtLocation = 0x7f0b0133;
		public static final int detailfangchanthree_Scrolltop = 0x7f0b012b;
		public static final int detailfangchanthree_txtMeasure = 0x7f0b0134;
		public static final int detailfangchanthree_txPersonType = 0x7f0b0135;
		public static final int detailfangchanthree_btnReport = 0x7f0b0137;
		
		public static final int detailfangchantwo_txtTitle = 0x7f0b013a;
		public static final int detailfangchantwo_txtPrice = 0x7f0b013b;
		public static final int detailfangchantwo_txtTime = 0x7f0b013c;
		public static final int detailfangchantwo_txtType = 0x7f0b013e;
		public static final int detailfangchantwo_txtArea = 0x7f0b013f;
		public static final int detailfangchantwo_viewPager = 0x7f0b0139;
		public static final int detailfangchantwo_txtSupply = 0x7f0b013d;
		public static final int detailfangchantwo_txtLocation = 0x7f0b0140;
		public static final int detailfangchantwo_txtLessMeasure = 0x7f0b0141;
		public static final int detailfangchantwo_txtDesc = 0x7f0b0143;
		public static final int detailfangchantwo_txPersonType = 0x7f0b0142;
		public static final int detailfangchantwo_Scrolltop = 0x7f0b0138;
		public static final int detailfangchantwo_btnReport = 0x7f0b0144;
		public static final int detailimage_webView = 0x7f0b0145;
		
		
		
		public static final int divider = 0x7f0b0556;

		public static final int frelease_listColumn = 0x7f0b032b;

		public static final int getbackpwd_imgCode = 0x7f0b01e5;

		public static final int getbackpwd_btnChangecode = 0x7f0b01e6;
		public static final int getbackpwd_btnCommitone = 0x7f0b01e8;
		public static final int getbackpwd_btnCommittwo = 0x7f0b01ef;
		public static final int getbackpwd_btnCommitthree = 0x7f0b01eb;

		public static final int fab_expand_menu_button = 0x7f0b0000;
		public static final int fab_label = 0x7f0b0001;
		public static final int disabled = 0x7f0b0017;
		public static final int flip = 0x7f0b001d;

		// Dialog view components start here.
		public static final int dialogtime_datePicker = 0x7f0b030a;

		public static final int dialogfeedbacktxtTitle = 0x7f0b02f0;
		public static final int dialogfeedback_txtCancel = 0x7f0b02ef;
		public static final int dialog_layoutOperate = 0x7f0b02eb;
		public static final int dialogbusinesscircle_txtBack = 0x7f0b02dc;
		public static final int dialogbusinesscircle_spProvince = 0x7f0b02dd;
		public static final int dialogbusinesscircle_spCity = 0x7f0b02de;
		public static final int dialogbusinesscircle_spDistrict = 0x7f0b02df;
		public static final int dialogbusinesscircle_list = 0x7f0b02e0;
		public static final int dialogbusinesscircle_btnOk = 0x7f0b02e1;
		public static final int dialogsortlist_txtEdit = 0x7f0b0303;
		public static final int dialogsortlist_list = 0x7f0b0304;
		public static final int dialogsortlist_sidrbar = 0x7f0b0306;
		public static final int dialogsortlist_txtDialog = 0x7f0b0305;
		public static final int dialogreason_txtDesc = 0x7f0b02ff;
		public static final int dialogreport_txtCancel = 0x7f0b0301;
		public static final int dialogreason_btnCommit = 0x7f0b0300;
		public static final int dialogreport_btnCommit = 0x7f0b0302;
		public static final int dialogdate_datePicker = 0x7f0b02ee;
		public static final int dialogfeedback_rbtOne = 0x7f0b02f1;
		public static final int dialogfeedback_rbtTwo = 0x7f0b02f2;
		public static final int dialogfeedback_rbtThree = 0x7f0b02f3;
		public static final int dialogfeedback_txtContent = 0x7f0b02f4;
		public static final int dialogfeedback_txtUsername = 0x7f0b02f5;
		public static final int dialogfeedback_txtUserphone = 0x7f0b02f6;
		public static final int dialogfeedback_txtEmail = 0x7f0b02f7;
		public static final int dialogfeedback_btnCommit = 0x7f0b02f8;
		public static final int dialogposition_txtBack = 0x7f0b02f9;
		public static final int dialogposition_spFirst = 0x7f0b02fa;
		public static final int dialogposition_listPosition = 0x7f0b02fb;
		public static final int dialogposition_btnOk = 0x7f0b02fc;
		public static final int dialogcompany_txtBack = 0x7f0b02e4;
		public static final int dialogcompany_spProvince = 0x7f0b02e5;
		public static final int dialogcompany_spCity = 0x7f0b02e6;
		public static final int dialogcompany_spDistrict = 0x7f0b02e7;
		public static final int dialogcompany_listCompany = 0x7f0b02e8;
		public static final int dialogcompany_btnOk = 0x7f0b02e9;
		public static final int fangchanone_spType = 0x7f0b040a;
		public static final int fangchanone_txtTitle = 0x7f0b040b;
		public static final int fangchanone_txtDesc = 0x7f0b040d;
		public static final int fangchanone_txtNumall = 0x7f0b0406;
		public static final int fangchanone_txtEstate = 0x7f0b03fd;
		public static final int fangchanone_sheshi = 0x7f0b040c;
		public static final int fangchanone_txtPerson = 0x7f0b040e;
		public static final int fangchanone_txtPhone = 0x7f0b040f;
		public static final int fangchanone_rbtn = 0x7f0b03fe;
		public static final int fangchanone_rbtnOne = 0x7f0b03ff;
		public static final int fangchanone_rbtnTwo = 0x7f0b0400;
		public static final int fangchanone_rbtnType = 0x7f0b0410;
		public static final int fangchanone_rbtnZhongjie = 0x7f0b0412;
		public static final int fangchanone_rbtnPersonal = 0x7f0b0411;
		public static final int fangchanone_cbUnderline = 0x7f0b0413;
		public static final int fangchanone_layoutImages = 0x7f0b03fa;
		public static final int fangchanone_txtNumlou = 0x7f0b0405;
		public static final int fangchanone_txtNumshi = 0x7f0b0401;
		public static final int fangchanone_txtNumting = 0x7f0b0402;
		public static final int fangchanone_txtNumwei = 0x7f0b0403;
		public static final int fangchanone_txtMeasure = 0x7f0b0404;
		public static final int fangchanone_txtArea = 0x7f0b03fc;
		public static final int fangchanone_txtPrice = 0x7f0b0407;
		public static final int fangchanone_txtUnit = 0x7f0b0408;
		public static final int fangchanone_layoutType = 0x7f0b0409;
		public static final int fangchanone_btnCommit = 0x7f0b0414;
		public static final int fangchanone_gridImage = 0x7f0b03fb;
		public static final int fangchanthree_spType = 0x7f0b0420;
		public static final int fangchanthree_txtTitle = 0x7f0b0421;
		public static final int fangchanthree_txtDesc = 0x7f0b0422;
		public static final int fangchanthree_txtArea = 0x7f0b0417;
		public static final int fangchanthree_txtLocation = 0x7f0b0418;
		public static final int fangchanthree_txtPerson = 0x7f0b0423;
		public static final int fangchanthree_txtPhone = 0x7f0b0424;
		public static final int fangchanthree_rbtn = 0x7f0b0419;
		public static final int fangchanthree_rbtnOne = 0x7f0b041a;
		public static final int fangchanthree_rbtnTwo = 0x7f0b041b;
		public static final int fangchanthree_rbtnType = 0x7f0b0425;
		public static final int fangchanthree_rbtnZhongjie = 0x7f0b0427;
		public static final int fangchanthree_rbtnPersonal = 0x7f0b0426;
		public static final int fangchanthree_cbUnderline = 0x7f0b0428;
		public static final int fangchanthree_layoutType = 0x7f0b041f;
		public static final int fangchanthree_txtPrice = 0x7f0b041d;
		public static final int fangchanthree_txtUnit = 0x7f0b041e;
		public static final int fangchanthree_txtMeasure = 0x7f0b041c;
		public static final int fangchanthree_btnCommit = 0x7f0b0429;
		public static final int fangchanthree_gridImage = 0x7f0b0416;
		public static final int fangchanthree_layoutImages = 0x7f0b0415;
		public static final int fangchantwo_spType = 0x7f0b0435;
		public static final int fangchantwo_txtTitle = 0x7f0b0436;
		public static final int fangchantwo_txtDesc = 0x7f0b0437;
		public static final int fangchantwo_txtArea = 0x7f0b042c;
		public static final int fangchantwo_txtLocation = 0x7f0b042d;
		public static final int fangchantwo_txtPerson = 0x7f0b0438;
		public static final int fangchantwo_txtPhone = 0x7f0b0439;
		public static final int fangchantwo_rbtn = 0x7f0b042e;
		public static final int fangchantwo_rbtnOne = 0x7f0b042f;
		public static final int fangchantwo_rbtnTwo = 0x7f0b0430;
		public static final int fangchantwo_rbtnType = 0x7f0b043a;
		public static final int fangchantwo_rbtnZhongjie = 0x7f0b043c;
		public static final int fangchantwo_rbtnPersonal = 0x7f0b043b;
		public static final int fangchantwo_cbUnderline = 0x7f0b043d;
		public static final int fangchantwo_layoutType = 0x7f0b0434;
		public static final int fangchantwo_txtPrice = 0x7f0b0432;
		public static final int fangchantwo_txtUnit = 0x7f0b0433;
		public static final int fangchantwo_txtMeasure = 0x7f0b0431;
		public static final int fangchantwo_btnCommit = 0x7f0b043e;
		public static final int fangchantwo_gridImage = 0x7f0b042b;
		public static final int fangchantwo_layoutImages = 0x7f0b042a;
		public static final int fangchanfour_btnCommit = 0x7f0b03f9;
		public static final int fangchanfour_cbUnderline = 0x7f0b03f8;
		public static final int fangchanfour_gridImage = 0x7f0b03e4;
		public static final int fangchanfour_layoutBuilding = 0x7f0b03e6;
		public static final int fangchanfour_layoutImages = 0x7f0b03e3;
		public static final int fangchanfour_layoutType = 0x7f0b03ef;
		public static final int fangchanfour_rbtn = 0x7f0b03e9;
		public static final int fangchanfour_rbtnOne = 0x7f0b03ea;
		public static final int fangchanfour_rbtnPersonal = 0x7f0b03f6;
		public static final int fangchanfour_rbtnTwo = 0x7f0b03eb;
		public static final int fangchanfour_rbtnType = 0x7f0b03f5;
		public static final int fangchanfour_rbtnZhongjie = 0x7f0b03f7;
		public static final int fangchanfour_spType = 0x7f0b03f0;
		public static final int fangchanfour_txtArea = 0x7f0b03e5;
		public static final int fangchanfour_txtBuilding = 0x7f0b03e7;
		public static final int fangchanfour_txtDesc = 0x7f0b03f2;
		public static final int fangchanfour_txtLocation = 0x7f0b03e8;
		public static final int fangchanfour_txtMeasure = 0x7f0b03ec;
		public static final int fangchanfour_txtPerson = 0x7f0b03f3;
		public static final int fangchanfour_txtPhone = 0x7f0b03f4;
		public static final int fangchanfour_txtPrice = 0x7f0b03ed;
		public static final int fangchanfour_txtTitle = 0x7f0b03f1;
		public static final int fangchanfour_txtUnit = 0x7f0b03ee;
		public static final int fl_inner = 0x7f0b03de;
		public static final int fragment_release_btnChange = 0x7f0b032d;
		public static final int fragment_release_txtAdver = 0x7f0b032c;
		public static final int fragment_release_gridview = 0x7f0b032e;


	}
}
