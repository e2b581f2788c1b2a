package com.dornevan.gwsc;

/** Auto-generated resource IDs for the application. */
public final class R {

  /** View IDs. */
  public static final class id {

    public static final int lvEx = 2131493735;

    public static final int lvHistory = 2131493053;

    public static final int lv_notice = 2131493215;

    public static final int ly = 2131494127;

    public static final int ly_answer = 2131494194;

    public static final int ly_bankMsg_credit = 2131494159;

    public static final int ly_bankMsg_debit = 2131494152;

    public static final int ly_bankMsg_debits = 2131494254;

    public static final int ly_banklogo = 2131494222;

    public static final int ly_btn = 2131494272;

    public static final int ly_code = 2131494128;

    public static final int ly_credit = 2131494217;

    public static final int ly_creditPay = 2131494157;

    public static final int ly_credit_click = 2131494158;

    public static final int ly_date = 2131494171;

    public static final int ly_debit_click = 2131494151;

    public static final int ly_debit_clicks = 2131494275;

    public static final int ly_existing_account = 2131494144;

    public static final int ly_info = 2131494196;

    public static final int ly_login = 2131494134;

    public static final int ly_name = 2131494167;

    public static final int ly_new = 2131494207;

    public static final int ly_new_account = 2131494141;

    public static final int ly_num = 2131494169;

    public static final int ly_old = 2131494205;

    public static final int ly_paypwd = 2131494191;

    public static final int ly_phone = 2131494200;

    public static final int ly_psw = 2131494137;

    public static final int ly_pwd = 2131494140;

    public static final int ly_pwdToo = 2131494143;

    public static final int ly_quickPay = 2131494240;

    public static final int ly_send_code_zear = 2131494271;

    public static final int ly_telNum = 2131494118;

    public static final int manualOnly = 2131492906;

    public static final int map = 2131493134;

    public static final int menu_title = 2131494080;

    public static final int message = 2131493474;

    public static final int message_ticket1 = 2131493879;

    public static final int message_ticket2 = 2131493892;

    public static final int mine = 2131494426;

    public static final int mine_allorders = 2131493151;

    public static final int mine_browse_num = 2131493150;

    public static final int mine_browsing_history = 2131493149;

    public static final int mine_dpj = 2131493160;

    public static final int mine_dsh = 2131493157;

    public static final int mine_dzf = 2131493154;

    public static final int mine_goods_deliveryaddress = 2131493167;

    public static final int mine_mycollection = 2131493147;

    public static final int mine_mycollection_num = 2131493148;

    public static final int mine_mycoupon = 2131493169;

    public static final int mine_returncode = 2131493166;

    public static final int mine_tag_dpj = 2131493161;

    public static final int mine_tag_dsh = 2131493158;

    public static final int mine_tag_dzf = 2131493155;

    public static final int mine_tag_qbdd = 2131493152;

    public static final int mine_tag_thh = 2131493164;

    public static final int mine_thh = 2131493163;

    public static final int mine_waitingpay = 2131493153;

    public static final int mine_waitingreturn = 2131493162;

    public static final int mine_waitingtakedelivery = 2131493156;

    public static final int mine_waitingvaluate = 2131493159;

    public static final int minus_money = 2131494232;

    public static final int minute = 2131494405;

    public static final int money = 2131492944;

    public static final int money_how = 2131492926;

    public static final int month = 2131493825;

    public static final int month_text_view = 2131492877;

    public static final int more_about = 2131493174;

    public static final int more_chack = 2131493173;

    public static final int more_localcache = 2131493171;

    public static final int more_localcache_size = 2131493172;

    public static final int more_quit = 2131493176;

    public static final int myText = 2131492980;

    public static final int mycollectionshop_list = 2131493205;

    public static final int mycoupon_item_date = 2131493706;

    public static final int mycoupon_item_id = 2131493705;

    public static final int mycoupon_item_parvalue = 2131493704;

    public static final int mycoupon_item_ruledesc = 2131493707;

    public static final int mycoupon_list = 2131492979;

    public static final int mycoupon_overdue = 2131493208;

    public static final int mycoupon_overdue_line = 2131493211;

    public static final int mycoupon_unused = 2131493206;

    public static final int mycoupon_unused_line = 2131493209;

    public static final int mycoupon_used = 2131493207;

    public static final int mycoupon_used_line = 2131493210;

    public static final int myteam_title_textview = 2131494117;

    public static final int n_num_0 = 2131494314;

    public static final int n_num_1 = 2131494315;

    public static final int n_num_2 = 2131494316;

    public static final int n_num_3 = 2131494317;

    public static final int n_num_4 = 2131494318;

    public static final int n_num_5 = 2131494319;

    public static final int n_num_6 = 2131494320;

    public static final int n_num_7 = 2131494321;

    public static final int n_num_8 = 2131494322;

    public static final int n_num_9 = 2131494324;

    public static final int name = 2131493986;

    public static final int name_contact = 2131492931;

    public static final int negativeButton = 2131494412;

    public static final int negotiation_info = 2131493709;

    public static final int negotiation_time = 2131493708;

    public static final int negotiationdetail_list = 2131493214;

    public static final int next = 2131494124;

    public static final int next_position = 2131493972;

    public static final int next_tv = 2131493493;

    public static final int next_view = 2131493494;

    public static final int normal = 2131492912;

    public static final int not_message = 2131493501;

    public static final int np__decrement = 2131492868;

    public static final int np__increment = 2131492867;

    public static final int np__numberpicker_input = 2131494057;

    public static final int num_add = 2131493993;

    public static final int num_delete = 2131493991;

    public static final int office = 2131493860;

    public static final int official = 2131493852;

    public static final int official_img = 2131493853;

    public static final int ok_btn = 2131493039;

    public static final int onlinepay_cr_money = 2131493220;

    public static final int onlinepay_et = 2131493221;

    public static final int onlinepay_et_money = 2131493222;

    public static final int onlinepay_hkywx_money = 2131493227;

    public static final int onlinepay_message1 = 2131493217;

    public static final int onlinepay_message2 = 2131493218;

    public static final int onlinepay_message3 = 2131493219;

    public static final int onlinepay_ry = 2131493225;

    public static final int onlinepay_ry_money = 2131493226;

    public static final int onlinepay_ye = 2131493223;

    public static final int onlinepay_ye_money = 2131493224;

    public static final int onlinepay_yf_money = 2131493228;

    public static final int onlinepay_yfze_money = 2131493229;

    public static final int onlinepay_zxzf = 2131493230;

    public static final int order_info_bottom = 2131492996;

    public static final int order_info_cancel = 2131494020;

    public static final int order_info_change = 2131494019;

    public static final int order_info_medium = 2131492995;

    public static final int order_info_price = 2131492993;

    public static final int order_info_top = 2131492994;

    public static final int order_left = 2131494264;

    public static final int order_pay_price = 2131494023;

    public static final int order_pay_price_label = 2131494022;

    public static final int order_sub_item_goodsdetail = 2131493716;

    public static final int orders_detail_code = 2131493291;

    public static final int orders_detail_status = 2131493290;

    public static final int orders_item_Contact = 2131493313;

    public static final int orders_item_SendMessages = 2131493320;

    public static final int orders_item_cancel = 2131493318;

    public static final int orders_item_code = 2131493711;

    public static final int orders_item_delete = 2131493319;

    public static final int orders_item_delivery_status = 2131493710;

    public static final int orders_item_evaluate = 2131493316;

    public static final int orders_item_list = 2131493713;

    public static final int orders_item_logistics = 2131493317;

    public static final int orders_item_money = 2131493714;

    public static final int orders_item_pay = 2131493314;

    public static final int orders_item_receipt = 2131493315;

    public static final int orders_item_shopname = 2131493712;

    public static final int orders_item_show = 2131493715;

    public static final int orders_storename = 2131493732;

    public static final int orders_sub_item_freight = 2131493721;

    public static final int orders_sub_item_goodsname = 2131493718;

    public static final int orders_sub_item_image = 2131493717;

    public static final int orders_sub_item_num = 2131493720;

    public static final int orders_sub_item_price = 2131493719;

    public static final int orders_sub_item_service = 2131493734;

    public static final int ordersconfirmation_des = 2131493724;

    public static final int ordersconfirmation_express = 2131493727;

    public static final int ordersconfirmation_image = 2131493723;

    public static final int ordersconfirmation_modepayment = 2131493726;

    public static final int ordersconfirmation_num = 2131493729;

    public static final int ordersconfirmation_postage = 2131493728;

    public static final int ordersconfirmation_priceunit = 2131493725;

    public static final int ordersconfirmation_shopname = 2131493722;

    public static final int ordersconfirmation_total = 2131493730;

    public static final int ordersdetail_consignee_address = 2131493296;

    public static final int ordersdetail_consignee_name = 2131493293;

    public static final int ordersdetail_coupon = 2131493309;

    public static final int ordersdetail_deduction = 2131493311;

    public static final int ordersdetail_discount = 2131493308;

    public static final int ordersdetail_freight = 2131493306;

    public static final int ordersdetail_integral = 2131493310;

    public static final int ordersdetail_invoiceName = 2131493297;

    public static final int ordersdetail_invoiceinfo = 2131493298;

    public static final int ordersdetail_list = 2131493304;

    public static final int ordersdetail_phone = 2131493295;

    public static final int p_pun_0 = 2131494325;

    public static final int p_pun_1 = 2131494326;

    public static final int p_pun_10 = 2131494335;

    public static final int p_pun_11 = 2131494336;

    public static final int p_pun_12 = 2131494337;

    public static final int p_pun_13 = 2131494338;

    public static final int p_pun_14 = 2131494339;

    public static final int p_pun_15 = 2131494340;

    public static final int p_pun_16 = 2131494341;

    public static final int p_pun_17 = 2131494342;

    public static final int p_pun_18 = 2131494343;

    public static final int p_pun_19 = 2131494344;

    public static final int p_pun_2 = 2131494327;

    public static final int p_pun_20 = 2131494345;

    public static final int p_pun_21 = 2131494346;

    public static final int p_pun_22 = 2131494347;

    public static final int p_pun_23 = 2131494348;

    public static final int p_pun_24 = 2131494349;

    public static final int p_pun_25 = 2131494350;

    public static final int p_pun_26 = 2131494351;

    public static final int p_pun_27 = 2131494390;

    public static final int p_pun_28 = 2131494391;

    public static final int p_pun_29 = 2131494392;

    public static final int p_pun_3 = 2131494328;

    public static final int p_pun_4 = 2131494329;

    public static final int p_pun_5 = 2131494330;

    public static final int p_pun_6 = 2131494331;

    public static final int p_pun_7 = 2131494332;

    public static final int p_pun_8 = 2131494333;

    public static final int p_pun_9 = 2131494334;

    public static final int pageIndicator = 2131493935;

    public static final int pager = 2131493560;

    public static final int pager_tab2 = 2131493976;

    public static final int pay_eleName = 2131494230;

    public static final int pay_eledon = 2131494231;

    public static final int pay_money = 2131494229;

    public static final int pay_password = 2131493920;

    public static final int pay_radio_group = 2131493249;

    public static final int pay_radio_group_2 = 2131493258;

    public static final int pb = 2131493526;

    public static final int pbDownload = 2131494054;

    public static final int pbRefresh = 2131494074;

    public static final int pbSending = 2131494046;

    public static final int percent = 2131493909;

    public static final int percent_mb = 2131493908;

    public static final int person = 2131493994;

    public static final int personl_state = 2131493990;

    public static final int phone_contact = 2131492933;

    public static final int piMore = 2131493808;

    public static final int pickers = 2131493824;

    public static final int plan_ticket2 = 2131493902;

    public static final int planbuild = 2131493875;

    public static final int planbuild1 = 2131493889;

    public static final int planbuild2 = 2131493903;

    public static final int plannum = 2131493876;

    public static final int plannum1 = 2131493890;

    public static final int plannum2 = 2131493904;

    public static final int popupwindow_calendar = 2131494062;

    public static final int popupwindow_calendar_bt_enter = 2131494063;

    public static final int popupwindow_calendar_last_month = 2131494059;

    public static final int popupwindow_calendar_month = 2131494060;

    public static final int popupwindow_calendar_next_month = 2131494061;

    public static final int position = 2131493859;

    public static final int positiveButton = 2131494411;

    public static final int prlv = 2131492918;

    public static final int pro_gift = 2131492941;

    public static final int product_name = 2131494268;

    public static final int progressBar = 2131494071;

    public static final int progress_bar = 2131494370;

    public static final int promotion_btnBuy = 2131493401;

    public static final int promotion_btnInput = 2131493400;

    public static final int promotion_btnJia = 2131493382;

    public static final int promotion_btnJian = 2131493380;

    public static final int promotion_buy = 2131493747;

    public static final int promotion_detail_countdown = 2131493366;

    public static final int promotion_detail_evaluation_desc1 = 2131493398;

    public static final int promotion_detail_evaluation_desc2 = 2131493399;

    public static final int promotion_detail_evaluation_speed1 = 2131493396;

    public static final int promotion_detail_evaluation_speed2 = 2131493397;

    public static final int promotion_detail_evaluation_tvattitude1 = 2131493394;

    public static final int promotion_detail_evaluation_tvattitude2 = 2131493395;

    public static final int promotion_detail_hour = 2131493368;

    public static final int promotion_detail_image = 2131493390;

    public static final int promotion_detail_key = 2131493739;

    public static final int promotion_detail_minute = 2131493369;

    public static final int promotion_detail_phone = 2131493393;

    public static final int promotion_detail_second = 2131493370;

    public static final int promotion_detail_shop = 2131493392;

    public static final int promotion_detail_value = 2131493740;

    public static final int promotion_edtNumber = 2131493381;

    public static final int promotion_hammer = 2131493351;

    public static final int promotion_hammer_content = 2131493350;

    public static final int promotion_hammer_countdown = 2131493353;

    public static final int promotion_hammer_default = 2131493359;

    public static final int promotion_hammer_desc = 2131493361;

    public static final int promotion_hammer_hour = 2131493355;

    public static final int promotion_hammer_image = 2131493360;

    public static final int promotion_hammer_list = 2131493358;

    public static final int promotion_hammer_minute = 2131493356;

    public static final int promotion_hammer_preprice = 2131493363;

    public static final int promotion_hammer_price = 2131493362;

    public static final int promotion_hammer_second = 2131493357;

    public static final int promotion_hammer_text = 2131493354;

    public static final int promotion_hammer_timer = 2131493352;

    public static final int promotion_item_desc = 2131493742;

    public static final int promotion_item_image = 2131493741;

    public static final int promotion_item_preprice = 2131493746;

    public static final int promotion_item_prepricestart = 2131493745;

    public static final int promotion_item_price = 2131493744;

    public static final int promotion_item_pricestart = 2131493743;

    public static final int promotion_message = 2131493379;

    public static final int promotion_message_ll = 2131493378;

    public static final int promotion_notice_date = 2131493751;

    public static final int promotion_notice_image = 2131493749;

    public static final int promotion_notice_ll = 2131493750;

    public static final int promotion_notice_price = 2131493752;

    public static final int promotion_pager = 2131493364;

    public static final int promotion_pre_date = 2131493530;

    public static final int promotion_pre_list = 2131493531;

    public static final int promotion_pre_month = 2131493529;

    public static final int promotion_price1 = 2131493374;

    public static final int promotion_price2 = 2131493376;

    public static final int promotion_promotion_list = 2131493391;

    public static final int promotion_scekill_countdown = 2131493339;

    public static final int promotion_scekill_hour = 2131493341;

    public static final int promotion_scekill_minute = 2131493342;

    public static final int promotion_scekill_second = 2131493343;

    public static final int promotion_scekill_text = 2131493340;

    public static final int promotion_seckill = 2131493337;

    public static final int promotion_seckill_content = 2131493336;

    public static final int promotion_seckill_timer = 2131493338;

    public static final int promotion_sekill_default = 2131493345;

    public static final int promotion_sekill_desc = 2131493347;

    public static final int promotion_sekill_image = 2131493346;

    public static final int promotion_sekill_list = 2131493344;

    public static final int promotion_sekill_preprice = 2131493349;

    public static final int promotion_sekill_price = 2131493348;

    public static final int promotion_stock = 2131493748;

    public static final int promotion_store = 2131493385;

    public static final int promotion_time = 2131493367;

    public static final int promotion_tvAdword = 2131493373;

    public static final int promotion_tvIndicator = 2131493365;

    public static final int promotion_tvName = 2131493372;

    public static final int promotion_tvName_ll = 2131493371;

    public static final int promotion_tvOriginPrice = 2131493377;

    public static final int promotion_tvevaluation1 = 2131493388;

    public static final int promotion_tvevaluation2 = 2131493389;

    public static final int promotion_tvseckillprice = 2131493375;

    public static final int promotion_tvspecifications = 2131493387;

    public static final int promotion_unit1 = 2131493384;

    public static final int promotion_unit2 = 2131493386;

    public static final int promotion_xgnum = 2131493383;

    public static final int prompt_text = 2131494429;

    public static final int ptrlv_travel_all_order = 2131493977;

    public static final int pullDownFromTop = 2131492903;

    public static final int pullUpFromBottom = 2131492904;

    public static final int pullFromEnd = 2131492907;

    public static final int pullFromStart = 2131492908;

    public static final int pull_to_refresh_head = 2131494368;

    public static final int pull_to_refresh_image = 2131494067;

    public static final int pull_to_refresh_progress = 2131494068;

    public static final int pull_to_refresh_sub_text = 2131494070;

    public static final int pull_to_refresh_text = 2131494069;

    public static final int pwd = 2131494185;

    public static final int pwd_too = 2131494187;

    public static final int radioBtn = 2131494224;

    public static final int rbNo = 2131493559;

    public static final int rbYes = 2131493558;

    public static final int rb_150 = 2131494028;

    public static final int rb_1and3 = 2131494029;

    public static final int rb_3and6 = 2131494030;

    public static final int rb_6up = 2131494031;

    public static final int rb_all = 2131494027;

    public static final int rb_delivey_common = 2131493254;

    public static final int rb_delivey_common_2 = 2131493263;

    public static final int rb_delivey_ems = 2131493255;

    public static final int rb_delivey_ems_2 = 2131493264;

    public static final int rb_delivey_post = 2131493256;

    public static final int rb_delivey_post_2 = 2131493265;

    public static final int rb_erxing = 2131494035;

    public static final int rb_kuaijie = 2131494034;

    public static final int rb_pay_online = 2131493250;

    public static final int rb_pay_online_2 = 2131493259;

    public static final int rb_pay_when_delivery = 2131493251;

    public static final int rb_pay_when_delivery_2 = 2131493260;

    public static final int rb_sanxing = 2131494036;

    public static final int rb_sixing = 2131494037;

    public static final int rb_wuxing = 2131494038;

    public static final int rb_xingall = 2131494033;

    public static final int redpacket_title = 2131494374;

    public static final int refreshable_view = 2131494376;

    public static final int refunddetail_applytime = 2131493416;

    public static final int refunddetail_approvedtime = 2131493406;

    public static final int refunddetail_btn_area = 2131493417;

    public static final int refunddetail_code = 2131493415;

    public static final int refunddetail_content = 2131493402;

    public static final int refunddetail_imageList = 2131493414;

    public static final int refunddetail_message = 2131493412;

    public static final int refunddetail_money = 2131493405;

    public static final int refunddetail_moneyll = 2131493404;

    public static final int refunddetail_negotiation = 2131493407;

    public static final int refunddetail_phone = 2131493409;

    public static final int refunddetail_reason = 2131493411;

    public static final int refunddetail_returnbtn = 2131493418;

    public static final int refunddetail_shopname = 2131493408;

    public static final int refunddetail_status = 2131493403;

    public static final int refunddetail_sureBackbtn = 2131493420;

    public static final int refunddetail_surebtn = 2131493419;

    public static final int refunddetail_type = 2131493410;

    public static final int refunddetail_voucher = 2131493413;

    public static final int refundgoodssure_abandon = 2131493437;

    public static final int refundgoodssure_image_list = 2131493431;

    public static final int refundgoodssure_image_upload = 2131493432;

    public static final int refundgoodssure_intervene = 2131493438;

    public static final int refundgoodssure_resubmit = 2131493436;

    public static final int refundgoodssure_result = 2131493434;

    public static final int refundgoodssure_return_maxmoney = 2131493428;

    public static final int refundgoodssure_return_money = 2131493427;

    public static final int refundgoodssure_service_image = 2131493421;

    public static final int refundgoodssure_service_message = 2131493430;

    public static final int refundgoodssure_service_money = 2131493426;

    public static final int refundgoodssure_service_num = 2131493424;

    public static final int refundgoodssure_service_price = 2131493423;

    public static final int refundgoodssure_service_product = 2131493422;

    public static final int refundgoodssure_service_reason = 2131493429;

    public static final int refundgoodssure_service_type = 2131493425;

    public static final int refundgoodssure_suggestion = 2131493435;

    public static final int refundgoodssure_time = 2131493433;
  }
}
