package com.dornevan.gwsc;

public final class R {

	public static final class style {
		public static final int AnimationPreview = 2131296257;
		public static final int AppBaseTheme = 2131296260;
		public static final int AppTheme = 2131296261;
		public static final int CheckBox = 2131296265;
		public static final int CustomDialog = 2131296295;
		public static final int CustomDialog1 = 2131296296;
		public static final int DatePickerDialog = 2131296268;
		public static final int Dialog = 2131296299;
		public static final int DialogStyle = 2131296285;
		public static final int MyCheckBox = 2131296286;
		public static final int NPWidget = 2131296269;
		public static final int NPWidget_Holo_Light_NumberPicker = 2131296272;
		public static final int NPWidget_Holo_NumberPicker = 2131296271;
		public static final int NPWidget_NumberPicker = 2131296270;
		public static final int TextAppearance_Holo_CalendarViewWeekDayView = 2131296277;
		public static final int TextAppearance_Holo_Light_CalendarViewWeekDayView = 2131296278;
		public static final int TextAppearance_Small_CalendarViewWeekDayView = 2131296276;
		public static final int Theme_CustomDialog = 2131296262;
		public static final int Theme_CustomDialog2 = 2131296264;
		public static final int Theme_CustomDialog3 = 2131296263;
		public static final int Theme_Dialog_Alert = 2131296279;
		public static final int TitleBarLeftButton = 2131296293;
		public static final int TitleBarRadioButton = 2131296294;
		public static final int UnreadMessageCount = 2131296284;
		public static final int Widget = 2131296280;
		public static final int Widget_CalendarView = 2131296273;
		public static final int Widget_DatePicker = 2131296281;
		public static final int Widget_Holo_CalendarView = 2131296274;
		public static final int Widget_Holo_DatePicker = 2131296282;
		public static final int Widget_Holo_Light_CalendarView = 2131296275;
		public static final int Widget_Holo_Light_DatePicker = 2131296283;
		public static final int calendar_bar_text_style = 2131296289;
		public static final int dialog = 2131296256;
		public static final int dialog_divider_line = 2131296288;
		public static final int divider_line = 2131296290;
		public static final int divider_line_bold = 2131296291;
		public static final int divider_listview_bold = 2131296292;
		public static final int loading_dialog = 2131296267;
		public static final int myDialogTheme = 2131296297;
		public static final int mypopwindow_anim_style = 2131296258;
		public static final int popwindow_anim_left_style = 2131296259;
		public static final int rb_style = 2131296298;
		public static final int search_text = 2131296287;
		public static final int spinner_style = 2131296266;
	}

	public static final class string {
		public static final int setup = 2131427723;
		public static final int shoot_video = 2131427711;
		public static final int shopping = 2131427782;
		public static final int shopping_count = 2131427988;
		public static final int shopping_count_all = 2131427992;
		public static final int shopping_goods_num = 2131427993;
		public static final int shopping_is_null = 2131427997;
		public static final int shopping_modify_num = 2131427994;
		public static final int shopping_no_select = 2131427995;
		public static final int shopping_not_login = 2131427989;
		public static final int shopping_price_name = 2131427990;
		public static final int shopping_select_all = 2131427991;
		public static final int should_pay_money = 2131427514;
		public static final int single_view = 2131428221;
		public static final int smart_home = 2131427818;
		public static final int sso_bind = 2131427385;
		public static final int sso_no_oauth = 2131427384;
		public static final int sso_random = 2131427386;
		public static final int sso_random_login = 2131427387;
		public static final int statusbar_multi_contact_notify = 2131427683;
		public static final int statusbar_multidiscussionnotify = 2131427682;
		public static final int statusbar_multigroupnotify = 2131427681;
		public static final int statusbar_single_contact_multimsg_notify = 2131427678;
		public static final int statusbar_single_contact_text_notify = 2131427680;
		public static final int statusbar_single_contact_voice_notify = 2131427679;
		public static final int stock = 2131427861;
		public static final int store = 2131427966;
		public static final int store_collection = 2131427984;
		public static final int store_collection_num = 2131427968;
		public static final int store_detail = 2131427894;
		public static final int store_jie = 2131427977;
		public static final int store_sale = 2131427981;
		public static final int store_score = 2131427979;
		public static final int store_state = 2131427982;
		public static final int sure = 2131427687;
		public static final int swip_again = 2131427361;
		public static final int swip_get_num = 2131427523;
		public static final int swipcard_bind = 2131427377;
		public static final int system_busy = 2131427373;
		public static final int telephone_inquiry = 2131427806;
		public static final int terminal2_tip = 2131427456;
		public static final int terminal2_tip2 = 2131427457;
		public static final int terminal_sn = 2131427463;
		public static final int tese = 2131427817;
		public static final int text_abc = 2131427585;
		public static final int text_back = 2131427581;
		public static final int text_cap = 2131427584;
		public static final int text_clear = 2131427582;
		public static final int text_confirm = 2131427583;
		public static final int text_low = 2131427592;
		public static final int text_num = 2131427594;
		public static final int text_punc = 2131427593;
		public static final int text_shotscreen = 2131427591;
		public static final int text_space = 2131427586;
		public static final int time_error = 2131427580;
		public static final int time_picker_decrement_hour_button = 2131427623;
		public static final int time_picker_decrement_minute_button = 2131427621;
		public static final int time_picker_decrement_set_am_button = 2131427625;
		public static final int time_picker_dialog_title = 2131427619;
		public static final int time_picker_increment_hour_button = 2131427622;
		public static final int time_picker_increment_minute_button = 2131427620;
		public static final int time_picker_increment_set_pm_button = 2131427624;
		public static final int time_picker_separator = 2131427626;
		public static final int time_placeholder = 2131428148;
		public static final int time_separator = 2131428149;
		public static final int tip_redpacket = 2131427481;
		public static final int tip_redpacket2 = 2131427482;
		public static final int tip_voucher = 2131427484;
		public static final int tip_voucher2 = 2131427485;
		public static final int tip_voucher3 = 2131427486;
		public static final int title_activity_main = 2131427596;
		public static final int title_activity_pay = 2131427568;
		public static final int toast_add_group_chat_member_fail = 2131427654;
		public static final int toast_cannot_add_friend = 2131427650;
		public static final int toast_cannot_create_file_on_sdcard = 2131427666;
		public static final int toast_cannot_open_file = 2131427644;
		public static final int toast_cannot_send_emoji = 2131427663;
		public static final int toast_cannot_send_photo = 2131427642;
		public static final int toast_chatroom_closed = 2131427660;
		public static final int toast_chatroom_kicked = 2131427659;
		public static final int toast_choose_pic_max_count = 2131427656;
		public static final int toast_create_group_chat_fail = 2131427653;
		public static final int toast_delete_friend_fail = 2131427652;
		public static final int toast_delete_group_fail_by_permission = 2131427655;
		public static final int toast_disconnect = 2131427645;
		public static final int toast_forward_success = 2131427661;
		public static final int toast_joinroom_fail_by_max = 2131427657;
		public static final int toast_no_browser = 2131427662;
		public static final int toast_no_camera = 2131427643;
		public static final int toast_open_camera_fail = 2131427664;
		public static final int toast_out_of_memory = 2131427665;
		public static final int toast_pass_verify_fail = 2131427651;
		public static final int toast_pic_is_downloading = 2131427658;
		public static final int toast_please_fill_full = 2131427648;
		public static final int toast_positioning_nocitycode = 2131428161;
		public static final int toast_positioning_success = 2131428160;
		public static final int toast_pull_to_refresh_fail = 2131427647;
		public static final int toast_repeat_back = 2131427803;
		public static final int toast_send_verify_fail = 2131427649;
		public static final int toast_server_error = 2131427646;
		public static final int today = 2131427699;
		public static final int token_error = 2131427801;
		public static final int token_error_msg = 2131427802;
		public static final int total_amount = 2131427409;
		public static final int total_price = 2131427891;
		public static final int total_price_pay = 2131427892;
		public static final int travel_order = 2131428077;
		public static final int travel_order_cancel = 2131428089;
		public static final int travel_order_change = 2131428090;
		public static final int try_again = 2131427566;
		public static final int up_page = 2131427454;
		public static final int up_step = 2131427535;
		public static final int update_new = 2131427797;
		public static final int update_tip = 2131427366;
		public static final int update_update = 2131427796;
		public static final int updated_at = 2131427578;
		public static final int updated_just_now = 2131427579;
		public static final int upload_failed = 2131427335;
		public static final int upload_ing = 2131427336;
		public static final int upload_success = 2131427334;
		public static final int validit_date = 2131427524;
		public static final int validit_date2 = 2131427461;
		public static final int video = 2131427709;
		public static final int viewpicture_title = 2131427755;
		public static final int voice = 2131427707;
		public static final int voucher_enough = 2131427509;
		public static final int voucher_no = 2131427441;
		public static final int wait_analysis_cert = 2131427490;
		public static final int wait_apply_trm_cert = 2131427495;
		public static final int wait_check_psn_cert = 2131427493;
		public static final int wait_check_terminal = 2131427362;
		public static final int wait_check_trm_cert = 2131427494;
		public static final int wait_check_update = 2131427491;
		public static final int wait_download_psn_cert = 2131427499;
		public static final int wait_download_ser_cert = 2131427500;
		public static final int wait_get_trm_msg = 2131427492;
		public static final int wait_set_mainkey = 2131427498;
		public static final int wait_set_ser_cert = 2131427501;
		public static final int wait_set_trm_cert = 2131427496;
		public static final int wait_update_fw = 2131427504;
		public static final int wait_update_mainkey = 2131427497;
		public static final int waitingevaluate_title = 2131428060;
		public static final int waitingpay_title = 2131428058;
		public static final int waitingreturn_title = 2131428062;
		public static final int waitingtakedelivery_title = 2131428059;
		public static final int welcome_itoppay = 2131427353;
		public static final int wrong_cannot_same = 2131427453;
		public static final int wrong_login_password = 2131427448;
		public static final int wrong_no_answer = 2131427452;
		public static final int wrong_no_question = 2131427451;
		public static final int wrong_password_length = 2131427450;
		public static final int wrong_pay_password = 2131427449;
		public static final int xiashouyaokuai = 2131427815;
		public static final int xrefreshview_footer_hint_click = 2131427605;
		public static final int xrefreshview_footer_hint_complete = 2131427604;
		public static final int xrefreshview_footer_hint_normal = 2131427603;
		public static final int xrefreshview_footer_hint_ready = 2131427606;
		public static final int xrefreshview_header_hint_loaded = 2131427601;
		public static final int xrefreshview_header_hint_loading = 2131427600;
		public static final int xrefreshview_header_hint_normal = 2131427597;
		public static final int xrefreshview_header_hint_ready = 2131427598;
		public static final int xrefreshview_header_hint_refreshing = 2131427599;
		public static final int xrefreshview_header_last_time = 2131427602;
		public static final int xrefreshview_never_refresh = 2131427607;
		public static final int xrefreshview_refresh_days_ago = 2131427611;
		public static final int xrefreshview_refresh_hours_ago = 2131427610;
		public static final int xrefreshview_refresh_justnow = 2131427608;
		public static final int xrefreshview_refresh_minutes_ago = 2131427609;
		public static final int year_picker_description = 2131428141;
		public static final int yes = 2131427685;
		public static final int yichuidingyin = 2131427816;
		public static final int you = 2131427722;
		public static final int you_select_is = 2131427946;
		public static final int yuan = 2131427397;
	}

	public static final class xml {
		public static final int device_filter = 2131034112;
	}

	public static final class styleable {
		public static final int AbsHListView_android_cacheColorHint = 3;
		public static final int AbsHListView_android_choiceMode = 4;
		public static final int AbsHListView_android_drawSelectorOnTop = 1;
		public static final int AbsHListView_android_listSelector = 0;
		public static final int AbsHListView_android_scrollingCache = 2;
		public static final int AbsHListView_android_smoothScrollbar = 5;
		public static final int AbsHListView_hlv_stackFromRight = 6;
		public static final int AbsHListView_hlv_transcriptMode = 7;
		public static final int CalendarView_cv_dateTextAppearance = 12;
		public static final int CalendarView_cv_dividerHorizontal = 13;
		public static final int CalendarView_cv_firstDayOfWeek = 0;
		public static final int CalendarView_cv_focusedMonthDateColor = 6;
		public static final int CalendarView_cv_maxDate = 3;
		public static final int CalendarView_cv_minDate = 2;
		public static final int CalendarView_cv_selectedDateVerticalBar = 10;
		public static final int CalendarView_cv_selectedWeekBackgroundColor = 5;
		public static final int CalendarView_cv_showWeekNumber = 1;
		public static final int CalendarView_cv_shownWeekCount = 4;
		public static final int CalendarView_cv_unfocusedMonthDateColor = 7;
		public static final int CalendarView_cv_weekDayTextAppearance = 11;
		public static final int CalendarView_cv_weekNumberColor = 8;
		public static final int CalendarView_cv_weekSeparatorLineColor = 9;
		public static final int DatePicker_dp_calendarViewShown = 3;
		@Deprecated
		public static final int DatePicker_dp_endYear = 1;
		public static final int DatePicker_dp_internalLayout = 6;
		public static final int DatePicker_dp_maxDate = 5;
		public static final int DatePicker_dp_minDate = 4;
		public static final int DatePicker_dp_spinnersShown = 2;
		@Deprecated
		public static final int DatePicker_dp_startYear = 0;
		public static final int HListView_android_divider = 1;
		public static final int HListView_android_entries = 0;
		public static final int HListView_hlv_dividerWidth = 2;
		public static final int HListView_hlv_footerDividersEnabled = 4;
		public static final int HListView_hlv_headerDividersEnabled = 3;
		public static final int HListView_hlv_measureWithChild = 7;
		public static final int HListView_hlv_overScrollFooter = 6;
		public static final int HListView_hlv_overScrollHeader = 5;
		public static final int NumberPicker_internalLayout = 8;
		public static final int NumberPicker_internalMaxHeight = 5;
		public static final int NumberPicker_internalMaxWidth = 7;
		public static final int NumberPicker_internalMinHeight = 4;
		public static final int NumberPicker_internalMinWidth = 6;
		public static final int NumberPicker_selectionDivider = 1;
		public static final int NumberPicker_selectionDividerHeight = 2;
		public static final int NumberPicker_selectionDividersDistance = 3;
		public static final int NumberPicker_solidColor = 0;
		public static final int NumberPicker_virtualButtonPressedDrawable = 9;
		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
		public static final int PercentLayout_Layout_layout_heightPercent = 1;
		public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
		public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
		public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
		public static final int PercentLayout_Layout_layout_marginPercent = 2;
		public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
		public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
		public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
		public static final int PercentLayout_Layout_layout_maxHeightPercent = 11;
		public static final int PercentLayout_Layout_layout_maxWidthPercent = 10;
		public static final int PercentLayout_Layout_layout_minHeightPercent = 13;
		public static final int PercentLayout_Layout_layout_minWidthPercent = 12;
		public static final int PercentLayout_Layout_layout_textSizePercent = 9;
		public static final int PercentLayout_Layout_layout_widthPercent = 0;
		public static final int PullToRefresh_adapterViewBackground = 0;
		public static final int PullToRefresh_headerBackground = 1;
		public static final int PullToRefresh_headerTextColor = 2;
		public static final int PullToRefresh_mode = 3;
		public static final int PullToRefresh_ptrAdapterViewBackground = 20;
		public static final int PullToRefresh_ptrAnimationStyle = 16;
		public static final int PullToRefresh_ptrDrawable = 10;
		public static final int PullToRefresh_ptrDrawableBottom = 22;
		public static final int PullToRefresh_ptrDrawableEnd = 12;
		public static final int PullToRefresh_ptrDrawableStart = 11;
		public static final int PullToRefresh_ptrDrawableTop = 21;
		public static final int PullToRefresh_ptrHeaderBackground = 5;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 7;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 14;
		public static final int PullToRefresh_ptrHeaderTextColor = 6;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 18;
		public static final int PullToRefresh_ptrMode = 8;
		public static final int PullToRefresh_ptrOverScroll = 13;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 4;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 19;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 17;
		public static final int PullToRefresh_ptrShowIndicator = 9;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 15;
		public static final int RoundAngleImageView_roundHeight = 1;
		public static final int RoundAngleImageView_roundWidth = 0;
		public static final int TextAppearanceCompatStyleable_android_textSize = 0;
		public static final int XRefreshView_autoLoadMore = 3;
		public static final int XRefreshView_autoRefresh = 2;
		public static final int XRefreshView_isHeightMatchParent = 0;
		public static final int XRefreshView_isWidthMatchParent = 1;
		public static final int autoScrollHeight_animDuration = 2;
		public static final int autoScrollHeight_padding = 1;
		public static final int autoScrollHeight_scrollDuration = 3;
		public static final int autoScrollHeight_textColor = 4;
		public static final int autoScrollHeight_textSize = 0;
		public static final int swipelistviewstyle_right_width = 0;
		public static final int[] AbsHListView = {
			16843003, 16843004, 16843006, 16843009, 16843051, 16843313,
			2130772042, 2130772043
		};
		public static final int[] CalendarView = {
			2130772010, 2130772011, 2130772012, 2130772013, 2130772014,
			2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022,
			2130772023
		};
		public static final int[] DatePicker = {
			2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030,
			2130772031
		};
		public static final int[] HListView = {
			16842930, 16843049, 2130772036, 2130772037, 2130772038, 2130772039,
			2130772040, 2130772041
		};
		public static final int[] NumberPicker = {
			2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
			2130772004, 2130772005, 2130772006, 2130772007, 2130772008
		};
		public static final int[] PagerSlidingTabStrip = {
			2130772063, 2130772064, 2130772065, 2130772066, 2130772067,
			2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073
		};
		public static final int[] PercentLayout_Layout = {
			2130772049, 2130772050, 2130772051, 2130772052, 2130772053,
			2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061,
			2130772062
		};
		public static final int[] PullToRefresh = {
			2130771968, 2130771969, 2130771970, 2130771971, 2130771979,
			2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
			2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995,
			2130771996, 2130771997
		};
		public static final int[] RoundAngleImageView = {
			2130771977, 2130771978
		};
		public static final int[] TextAppearanceCompatStyleable = {
			16842901
		};
		public static final int[] XRefreshView = {
			2130771973, 2130771974, 2130771975, 2130771976
		};
		public static final int[] autoScrollHeight = {
			2130772044, 2130772045, 2130772046, 2130772047, 2130772048
		};
		public static final int[] swipelistviewstyle = {
			2130771972
		};
	}
}
