package cn.com.evmeren.pay.sdk;

public  final class R {


    public static final class anim {

        /**loading动画*/
        public static final int sdk_anim_loading = 2130968583;

        public static final int sdk_decelerate_quint = 2130968584;
        public static final int sdk_fragment_slide_left_enter = 2130968585;
        public static final int sdk_fragment_slide_left_exit = 2130968586;
        public static final int sdk_fragment_slide_right_enter = 2130968587;
        public static final int sdk_fragment_slide_right_exit = 2130968588;

        public static final int sdk_input_method_enter =  2130968589;
        public static final int sdk_input_method_exit =  2130968590;
        public static final int sdk_loading_animation =  2130968591;
        public static final int sdk_pophidden_anim =  2130968592;
        public static final int sdk_pophidden_left_anim =  2130968593;
        public static final int sdk_popshow_anim =  2130968594;
        public static final int sdk_popshow_left_anim =  2130968595;
    }
    public static final class array {
        public static final int sex = 2131165184;
        public static final int yesorno = 2131165185;
        public static final int question = 2131165186;
        public static final int voucher = 2131165187;
    }
    public static final class attr{
        public static final int adapterViewBackground = 2130771968;
        public static final int headerBackground = 2130771969;
        public static final int headerTextColor = 2130771970;
        public static final int mode = 2130771971;
        public static final int right_width = 2130771972;
    }
    public static final class color {
        public static final int read_only_color = 2131230720;
        public static final int read_color = 2131230721;
        public static final int color_white = 2131230722;
        public static final int white = 2131230723;
        public static final int ivory = 2131230724;
        public static final int lightyellow = 2131230725;
        public static final int yellow = 2131230726;
        public static final int snow = 2131230727;
        public static final int floralwhite = 2131230728;
        public static final int lemonchiffon = 2131230729;
        public static final int cornsilk = 2131230730;
        public static final int mise = 2131230731;
        public static final int seashell = 2131230732;
        public static final int lavenderblush = 2131230733;
        public static final int papayawhip = 2131230734;
        public static final int blanchedalmond = 2131230735;
        public static final int mistyrose = 2131230736;
        public static final int bisque = 2131230737;
        public static final int moccasin = 2131230738;
        public static final int navajowhite = 2131230739;
        public static final int peachpuff = 2131230740;
        public static final int gold = 2131230741;
        public static final int pink = 2131230742;
        public static final int lightpink = 2131230743;
        public static final int orange = 2131230744;
        public static final int lightsalmon = 2131230745;
        public static final int darkorange = 2131230746;
        public static final int coral = 2131230747;
        public static final int hotpink = 2131230748;
        public static final int tomato = 2131230749;
        public static final int orangered = 2131230750;
        public static final int deeppink = 2131230751;
        public static final int fuchsia = 2131230752;
        public static final int magenta = 2131230753;
        public static final int red = 2131230754;
        public static final int oldlace = 2131230755;
        public static final int lightgoldenrodyellow = 2131230756;
        public static final int linen = 2131230757;
        public static final int antiquewhite = 2131230758;
        public static final int salmon = 2131230759;
        public static final int ghostwhite = 2131230760;
        public static final int mintcream = 2131230761;
        public static final int whitesmoke = 2131230762;
        public static final int beige = 2131230763;
        public static final int wheat = 2131230764;
        public static final int sandybrown = 2131230765;
        public static final int azure = 2131230766;
        public static final int honeydew = 2131230767;
        public static final int aliceblue = 2131230768;
        public static final int khaki = 2131230769;
        public static final int lightcoral = 2131230770;
        public static final int palegoldenrod = 2131230771;
        public static final int violet = 2131230772;
        public static final int darksalmon = 2131230773;
        public static final int lavender = 2131230774;
        public static final int lightcyan = 2131230775;
        public static final int burlywood = 2131230776;
        public static final int plum = 2131230777;
        public static final int gainsboro = 2131230778;
        public static final int crimson = 2131230779;
        public static final int palevioletred = 2131230780;
        public static final int goldenrod = 2131230781;
        public static final int orchid = 2131230782;
        public static final int thistle = 2131230783;
        public static final int lightgray = 2131230784;
        public static final int lightgrey = 2131230785;
        public static final int tan = 2131230786;
        public static final int chocolate = 2131230787;
        public static final int peru = 2131230788;
        public static final int indianred = 2131230789;
        public static final int mediumvioletred = 2131230790;
        public static final int silver = 2131230791;
        public static final int darkkhaki = 2131230792;
        public static final int rosybrown = 2131230793;
        public static final int mediumorchid = 2131230794;
        public static final int darkgoldenrod = 2131230795;
        public static final int firebrick = 2131230796;
        public static final int powderblue = 2131230797;
        public static final int lightsteelblue = 2131230798;
        public static final int paleturquoise = 2131230799;
        public static final int greenyellow = 2131230800;
        public static final int lightblue = 2131230801;
        public static final int darkgray = 2131230802;
        public static final int darkgrey = 2131230803;
        public static final int brown = 2131230804;
        public static final int sienna = 2131230805;
        public static final int darkorchid = 2131230806;
        public static final int palegreen = 2131230807;
        public static final int darkviolet = 2131230808;
        public static final int mediumpurple = 2131230809;
        public static final int lightgreen = 2131230810;
        public static final int darkseagreen = 2131230811;
        public static final int saddlebrown = 2131230812;
        public static final int darkmagenta = 2131230813;
        public static final int darkred = 2131230814;
        public static final int blueviolet = 2131230815;
        public static final int lightskyblue = 2131230816;
        public static final int skyblue = 2131230817;
        public static final int gray = 2131230818;
        public static final int grey = 2131230819;
        public static final int olive = 2131230820;
        public static final int purple = 2131230821;
        public static final int maroon = 2131230822;
        public static final int aquamarine = 2131230823;
        public static final int chartreuse = 2131230824;
        public static final int lawngreen = 2131230825;
        public static final int mediumslateblue = 2131230826;
        public static final int lightslategray = 2131230827;
        public static final int lightslategrey = 2131230828;
        public static final int slategray = 2131230829;
        public static final int slategrey = 2131230830;
        public static final int olivedrab = 2131230831;
        public static final int slateblue = 2131230832;
        public static final int dimgray = 2131230833;
        public static final int dimgrey = 2131230834;
        public static final int mediumaquamarine = 2131230835;
        public static final int cornflowerblue = 2131230836;
        public static final int cadetblue = 2131230837;
        public static final int darkolivegreen = 2131230838;
        public static final int indigo = 2131230839;
        public static final int mediumturquoise = 2131230840;
        public static final int darkslateblue = 2131230841;
        public static final int steelblue = 2131230842;
        public static final int royalblue = 2131230843;
        public static final int turquoise = 2131230844;
        public static final int mediumseagreen = 2131230845;
        public static final int limegreen = 2131230846;
        public static final int darkslategray = 2131230847;
        public static final int darkslategrey = 2131230848;
        public static final int seagreen = 2131230849;
        public static final int forestgreen = 2131230850;
        public static final int lightseagreen = 2131230851;
        public static final int dodgerblue = 2131230852;
        public static final int midnightblue = 2131230853;
        public static final int aqua = 2131230854;
        public static final int cyan = 2131230855;
        public static final int springgreen = 2131230856;
        public static final int lime = 2131230857;
        public static final int mediumspringgreen = 2131230858;
        public static final int darkturquoise = 2131230859;
        public static final int deepskyblue = 2131230860;
        public static final int darkcyan = 2131230861;
        public static final int teal = 2131230862;
        public static final int green = 2131230863;
        public static final int darkgreen = 2131230864;
        public static final int blue = 2131230865;
        public static final int mediumblue = 2131230866;
        public static final int darkblue = 2131230867;
        public static final int navy = 2131230868;
        public static final int black = 2131230869;
        public static final int transparent = 2131230870;

        public static final int font_1 = 2131230897;
        public static final int font_2 = 2131230898;
        public static final int font_3 = 2131230899;
        public static final int font_4 = 2131230900;
        public static final int font_5 = 2131230901;
        public static final int font_6 = 2131230902;
        public static final int gray_light = 2131230891;


        public static final int bg_light = 2131230895;

        public static final int font_press = 2131230888;
        public static final int font_press2 = 2131230889;

        public static final int mobile_bg = 2131230886;
        public static final int mobile_bg2 = 2131230892;
        public static final int mobile_gray = 2131230890;
        public static final int mobile_gray_deep = 2131230887;
        public static final int mobile_select_bg = 2131230893;
        public static final int mobile_font = 2131230894;

        public static final int bg_fail = 2131230904;  //支付失败 背景色
        public static final int bg_succeed = 2131230903; //支付成功 背景色
        public static final int bg_cancel = 2131230905; //取消支付 背景色

        public static final int bg_item = 2131230906;

        public static final int bg_fif_black = 2131230907;
        public static final int bg_shaow_black = 2131230908;
        public static final int bg_shaow_blacks = 2131230909;

        public static final int thtf_black = 2131230874;
        public static final int thtf_orange = 2131230875;

        public static final int thtf_black2 = 2131230876;
        public static final int thtf_black3 = 2131230877;

        public static final int thtf_gray = 2131230896;

        public static final int thtf_gray2 = 2131230878;
        public static final int thtf_gray3 = 2131230879;
        public static final int thtf_gray4 = 2131230880;

        public static final int thtf_gray5 = 2131230881;

        public static final int thtf_red = 2131230882;

        public static final int thtf_blue =  2131230884;

        public static final int thtf_blue_three =  2131230885;


        public static final int thtf_black4 = 2131230883;

        public static final int thtf_blue2 = 2131230871;
        public static final int thtf_blue3 = 2131230873;

        public static final int thtf_black_shaow = 2131230872;


        public static final int sh_kb_key_text_color = 2131230910;
        public static final int sh_kb_jump_btn_focus_color = 2131230911;
        public static final int sh_kb_jump_btn_color = 2131230912;

        public static final int sh_kb_button_back_color = 2131230913;
        public static final int sh_kb_back_color = 2131230914;
        public static final int sh_kb_input_edit_back_color = 2131230915;
        public static final int sh_kb_btn_border_color = 2131230916;

        public static final int grypp = 2131230917;
    }
    public static final class dimen {

        public static final int activity_horizontal_margin=2131361792;
        public static final int activity_vertical_margin=2131361793;
    }
    public static final class drawable {
        public static final int abc_logo=2130837505;
        public static final int arrow=2130837540;
        public static final int b_off=2130837546;
        public static final int b_on=2130837547;
        public static final int back_btn_n=2130837551;
        public static final int back_btn_n_2=2130837552;
        public static final int back_btn_s=2130837553;
        public static final int back_btn_s_2=2130837554;
        public static final int bank=2130837564;
        public static final int bank2_ic=2130837565;
        public static final int bg=2130837593;
        public static final int bg_bank_msg=2130837594;
        public static final int bg_bank_msg2=2130837595;
        public static final int bg_head1=2130837597;
        public static final int bg_layout_white=2130837598;
        public static final int bg_login_account=2130837599;
        public static final int bg_pay_psw=2130837600;
        public static final int bg_redpacket1=2130837601;
        public static final int bg_redpacket2=2130837602;
        public static final int bg_voucher1=2130837603;
        public static final int bg_voucher2=2130837604;
        public static final int black_line=2130837607;
        public static final int border=2130837609;
        public static final int border_2=2130837610;
        public static final int btn2_click=2130837616;
        public static final int btn2_hover=2130837617;
        public static final int btn2_normal=2130837618;
        public static final int btn_back=2130837621;
        public static final int btn_big_normal=2130837623;
        public static final int btn_big_press=2130837624;
        public static final int btn_checkbox=2130837625;
        public static final int btn_effect_find_pwd=2130837627;
        public static final int btn_effect_register=2130837628;
        public static final int btn_enable=2130837629;
        public static final int btn_exit=2130837630;
        public static final int btn_focus=2130837631;
        public static final int btn_left=2130837637;
        public static final int btn_login_more=2130837638;
        public static final int btn_long200=2130837639;
        public static final int btn_long400=2130837640;
        public static final int btn_normal=2130837641;
        public static final int btn_normal1=2130837642;
        public static final int btn_number=2130837643;
        public static final int btn_press=2130837646;
        public static final int btn_press1=2130837647;
        public static final int btn_redpacket=2130837648;
        public static final int btn_right=2130837649;
        public static final int btn_sub_bg_press=2130837650;
        public static final int btn_sure=2130837651;
        public static final int btn_thtf=2130837653;
        public static final int btn_voucher=2130837655;
        public static final int button1=2130837657;
        public static final int button2=2130837658;
        public static final int button_number_choose=2130837660;
        public static final int button_number_normal=2130837661;
        public static final int button_number_press=2130837662;
        public static final int button_style=2130837663;
        public static final int button_style_2=2130837664;
        public static final int camera_btnx=2130837679;
        public static final int cancel_choose=2130837681;
        public static final int cancel_normal=2130837682;
        public static final int cancel_press=2130837683;
        public static final int checkbox=2130837695;
        public static final int checkbox_btn=2130837696;
        public static final int checkbox_check=2130837697;
        public static final int checkbox_normal=2130837698;
        public static final int checkbox_off=2130837699;
        public static final int checkbox_off1=2130837700;
        public static final int checkbox_off_choose=2130837701;
        public static final int checkbox_on=2130837702;
        public static final int checkbox_on1=2130837703;
        public static final int checkbox_on_choose=2130837704;
        public static final int checkbox_unable=2130837705;
        public static final int choose_off=2130837706;
        public static final int choose_on=2130837707;
        public static final int clean=2130837708;
        public static final int corners_all=2130837717;
        public static final int corners_all_backgroud=2130837718;
        public static final int corners_all_checked=2130837719;
        public static final int corners_bg=2130837720;
        public static final int corners_bg_psw=2130837721;
        public static final int cursor=2130837727;
        public static final int del_2=2130837741;
        public static final int del_icon_normal=2130837742;
        public static final int delete_btn_n=2130837745;
        public static final int delete_btn_s=2130837746;
        public static final int dianlibaozhifu=2130837752;
        public static final int drop_down_btn_hover=2130837762;
        public static final int drop_down_btn_nomal=2130837763;
        public static final int edit_text=2130837767;
        public static final int edit_text_style=2130837768;
        public static final int exit_click=2130837775;
        public static final int exit_hover=2130837776;
        public static final int exit_icon=2130837777;
        public static final int exit_normal=2130837778;
        public static final int fail=2130837780;
        public static final int foot=2130837784;
        public static final int green_light=2130837809;
        public static final int head=2130837820;
        public static final int head_bg1=2130837822;
        public static final int head_bg2=2130837823;
        public static final int header=2130837824;
        public static final int ic_launcher=2130837842;
        public static final int ic_pulltorefresh_arrow=2130837851;
        public static final int icon_mail=2130837859;
        public static final int icon_phone=2130837861;
        public static final int icon_redpacket=2130837862;
        public static final int icon_voucher=2130837869;
        public static final int img_account=2130837882;
        public static final int img_add=2130837883;
        public static final int img_credit_card=2130837884;
        public static final int img_debit_card=2130837885;
        public static final int img_redpacket=2130837886;
        public static final int img_voucher=2130837887;
        public static final int input_box=2130837893;
        public static final int input_box_choose=2130837895;
        public static final int input_choose=2130837897;
        public static final int input_left=2130837898;
        public static final int input_login=2130837899;
        public static final int input_pull=2130837900;
        public static final int input_pull_press=2130837901;
        public static final int item_bg=2130837907;
        public static final int itoppay=2130837912;
        public static final int keyboard_bg_big=2130837927;
        public static final int keyboard_bg_small=2130837928;
        public static final int keyboard_bg_style=2130837929;
        public static final int keyboard_key_style=2130837930;
        public static final int kuaijiezhifu=2130837932;
        public static final int little_icon3=2130837947;
        public static final int little_icon7=2130837948;
        public static final int load_ic=2130837951;
        public static final int loading=2130837952;
        public static final int loading_bg=2130837953;
        public static final int login_account_pop=2130837955;
        public static final int login_background=2130837956;
        public static final int login_bk=2130837958;
        public static final int login_btn2_click=2130837960;
        public static final int login_btn2_hover=2130837961;
        public static final int login_btn2_normal=2130837962;
        public static final int login_btn3_click=2130837963;
        public static final int login_btn3_hover=2130837964;
        public static final int login_btn3_normal=2130837965;
        public static final int login_btn_login=2130837966;
        public static final int login_btn_reg=2130837967;
        public static final int login_login=2130837968;
        public static final int login_loginhightlight=2130837969;
        public static final int login_reg=2130837971;
        public static final int login_reghightlight=2130837972;
        public static final int logo=2130837975;
        public static final int mask=2130837981;
        public static final int my_bankcard=2130838000;
        public static final int next_left=2130838008;
        public static final int next_left_norma_choose=2130838009;
        public static final int next_left_normal=2130838010;
        public static final int next_right=2130838011;
        public static final int next_right_normal=2130838012;
        public static final int next_right_normal_choose=2130838013;
        public static final int password_ic=2130838029;
        public static final int pay_fail_ic=2130838030;
        public static final int pay_logo=2130838031;
        public static final int pay_succeed_ic=2130838032;
        public static final int pop_effect=2130838038;
        public static final int pop_up_bg=2130838039;
        public static final int pull_down_btn=2130838041;
        public static final int pull_right_btn=2130838043;
        public static final int pull_to_refresh_header_background=2130838044;
        public static final int pull_up_btn=2130838045;
        public static final int pulldown_ic=2130838046;
        public static final int redpacket_focus=2130838058;
        public static final int redpacket_normal=2130838059;
        public static final int redpacket_press=2130838060;
        public static final int redpacket_unable=2130838061;
        public static final int rounded_corners_pop=2130838066;
        public static final int sh_ch_a=2130838117;
        public static final int sh_ch_b=2130838118;
        public static final int sh_ch_c=2130838119;
        public static final int sh_ch_d=2130838120;
        public static final int sh_ch_e=2130838121;
        public static final int sh_ch_f=2130838122;
        public static final int sh_ch_g=2130838123;
        public static final int sh_ch_h=2130838124;
        public static final int sh_ch_i=2130838125;
        public static final int sh_ch_j=2130838126;
        public static final int sh_ch_k=2130838127;
        public static final int sh_ch_l=2130838128;
        public static final int sh_ch_m=2130838129;
        public static final int sh_ch_n=2130838130;
        public static final int sh_ch_o=2130838131;
        public static final int sh_ch_p=2130838132;
        public static final int sh_ch_q=2130838133;
        public static final int sh_ch_r=2130838134;
        public static final int sh_ch_s=2130838135;
        public static final int sh_ch_t=2130838136;
        public static final int sh_ch_u=2130838137;
        public static final int sh_ch_u_a=2130838138;
        public static final int sh_ch_u_a_h=2130838139;
        public static final int sh_ch_u_b=2130838140;
        public static final int sh_ch_u_b_h=2130838141;
        public static final int sh_ch_u_c=2130838142;
        public static final int sh_ch_u_c_h=2130838143;
        public static final int sh_ch_u_d=2130838144;
        public static final int sh_ch_u_d_h=2130838145;
        public static final int sh_ch_u_e=2130838146;
        public static final int sh_ch_u_e_h=2130838147;
        public static final int sh_ch_u_f=2130838148;
        public static final int sh_ch_u_f_h=2130838149;
        public static final int sh_ch_u_g=2130838150;
        public static final int sh_ch_u_g_h=2130838151;
        public static final int sh_ch_u_h=2130838152;
        public static final int sh_ch_u_h_h=2130838153;
        public static final int sh_ch_u_i=2130838154;
        public static final int sh_ch_u_i_h=2130838155;
        public static final int sh_ch_u_j=2130838156;
        public static final int sh_ch_u_j_h=2130838157;
        public static final int sh_ch_u_k=2130838158;
        public static final int sh_ch_u_k_h=2130838159;
        public static final int sh_ch_u_l=2130838160;
        public static final int sh_ch_u_l_h=2130838161;
        public static final int sh_ch_u_m=2130838162;
        public static final int sh_ch_u_m_h=2130838163;
        public static final int sh_ch_u_n=2130838164;
        public static final int sh_ch_u_n_h=2130838165;
        public static final int sh_ch_u_o=2130838166;
        public static final int sh_ch_u_o_h=2130838167;
        public static final int sh_ch_u_p=2130838168;
        public static final int sh_ch_u_p_h=2130838169;
        public static final int sh_ch_u_q=2130838170;
        public static final int sh_ch_u_q_h=2130838171;
        public static final int sh_ch_u_r=2130838172;
        public static final int sh_ch_u_r_h=2130838173;
        public static final int sh_ch_u_s=2130838174;
        public static final int sh_ch_u_s_h=2130838175;
        public static final int sh_ch_u_t=2130838176;
        public static final int sh_ch_u_t_h=2130838177;
        public static final int sh_ch_u_u=2130838178;
        public static final int sh_ch_u_u_h=2130838179;
        public static final int sh_ch_u_v=2130838180;
        public static final int sh_ch_u_v_h=2130838181;
        public static final int sh_ch_u_w=2130838182;
        public static final int sh_ch_u_w_h=2130838183;
        public static final int sh_ch_u_x=2130838184;
        public static final int sh_ch_u_x_h=2130838185;
        public static final int sh_ch_u_y=2130838186;
        public static final int sh_ch_u_y_h=2130838187;
        public static final int sh_ch_u_z=2130838188;
        public static final int sh_ch_u_z_h=2130838189;
        public static final int sh_ch_v=2130838190;
        public static final int sh_ch_w=2130838191;
        public static final int sh_ch_x=2130838192;
        public static final int sh_ch_y=2130838193;
        public static final int sh_ch_z=2130838194;
        public static final int sh_edit_text_style=2130838195;
        public static final int sh_jump_button_focus_style=2130838196;
        public static final int sh_jump_button_style=2130838197;
        public static final int sh_kb_btn_del=2130838198;
        public static final int sh_kb_btn_enter=2130838199;
        public static final int sh_kb_btn_jump_char=2130838200;
        public static final int sh_kb_btn_jump_num=2130838201;
        public static final int sh_kb_btn_jump_pun=2130838202;
        public static final int sh_kb_btn_num_del=2130838203;
        public static final int sh_kb_btn_num_enter=2130838204;
        public static final int sh_kb_btn_pun_enter=2130838205;
        public static final int sh_kb_btn_style=2130838206;
        public static final int sh_kb_cancel=2130838207;
        public static final int sh_kb_space=2130838208;
        public static final int sh_num_0=2130838209;
        public static final int sh_num_1=2130838210;
        public static final int sh_num_2=2130838211;
        public static final int sh_num_3=2130838212;
        public static final int sh_num_4=2130838213;
        public static final int sh_num_5=2130838214;
        public static final int sh_num_6=2130838215;
        public static final int sh_num_7=2130838216;
        public static final int sh_num_8=2130838217;
        public static final int sh_num_9=2130838218;
        public static final int sh_p_0=2130838219;
        public static final int sh_p_1=2130838220;
        public static final int sh_p_10=2130838221;
        public static final int sh_p_11=2130838222;
        public static final int sh_p_12=2130838223;
        public static final int sh_p_13=2130838224;
        public static final int sh_p_14=2130838225;
        public static final int sh_p_15=2130838226;
        public static final int sh_p_16=2130838227;
        public static final int sh_p_17=2130838228;
        public static final int sh_p_18=2130838229;
        public static final int sh_p_19=2130838230;
        public static final int sh_p_2=2130838231;
        public static final int sh_p_20=2130838232;
        public static final int sh_p_21=2130838233;
        public static final int sh_p_22=2130838234;
        public static final int sh_p_23=2130838235;
        public static final int sh_p_24=2130838236;
        public static final int sh_p_25=2130838237;
        public static final int sh_p_26=2130838238;
        public static final int sh_p_27=2130838239;
        public static final int sh_p_28=2130838240;
        public static final int sh_p_29=2130838241;
        public static final int sh_p_3=2130838242;
        public static final int sh_p_4=2130838243;
        public static final int sh_p_5=2130838244;
        public static final int sh_p_6=2130838245;
        public static final int sh_p_7=2130838246;
        public static final int sh_p_8=2130838247;
        public static final int sh_p_9=2130838248;
        public static final int sh_shift_off_icon=2130838249;
        public static final int sh_shift_on_icon=2130838250;
        public static final int sh_top_ch=2130838251;
        public static final int sh_top_ch_h=2130838252;
        public static final int sh_top_num=2130838253;
        public static final int sh_top_num_h=2130838254;
        public static final int sh_top_pun=2130838255;
        public static final int sh_top_pun_h=2130838256;
        public static final int simple_spinner_list=2130838288;
        public static final int spinner_selector=2130838384;
        public static final int sso_01=2130838385;
        public static final int sso_02=2130838386;
        public static final int sso_03=2130838387;
        public static final int sso_04=2130838388;
        public static final int sso_btn_effect=2130838389;
        public static final int succeed_ic=2130838398;
        public static final int success=2130838399;
        public static final int sure=2130838401;
        public static final int swip_card=2130838402;
        public static final int tanhao=2130838408;
        public static final int textbox_focus=2130838417;
        public static final int textbox_normal=2130838418;
        public static final int thtf_btn=2130838420;
        public static final int thtf_btn_bg=2130838421;
        public static final int to_bottom=2130838426;
        public static final int to_left=2130838428;
        public static final int to_left2=2130838429;
        public static final int to_right=2130838430;
        public static final int toppay_bg=2130838433;
        public static final int username_ic=2130838475;
        public static final int voucher_focus=2130838486;
        public static final int voucher_normal=2130838487;
        public static final int voucher_press=2130838488;
        public static final int voucher_unable=2130838489;
        public static final int voucher_unble=2130838490;
        public static final int witext_hover=2130838501;
        public static final int witext_normal=2130838502;
        public static final int yinhangkazhifu=2130838515;
        public static final int youxiaoqi=2130838516;
        public static final int yuezhifu=2130838519;
        public static final int to_bottom2=2130838427;
        public static final int to_right2=2130838431;

    }
    public static final class id {

        public static final int imageView1=2131494013;
        public static final int pay_password=2131493920;
        public static final int forget=2131493921;
        public static final int cancel=2131493923;
        public static final int confirm=2131493922;


        public static final int textView1=2131493030;
        public static final int textView2=2131493037;
        public static final int LinearLayout1=2131493919;
        public static final int RelativeLayout1=2131493918;
        public static final int spinner1=2131493267;

        public static final int listView_credit = 2131494258;
        public static final int listView_debit = 2131494244;



        public static final int webview=2131492865;
        public static final int both=2131492902;
        public static final int pullDownFromTop=2131492903;
        public static final int pullUpFromBottom = 2131492904;


        public static final int btn_back=2131492884;


        public static final int back = 2131492988;

        public static final int tfpay_title=2131494076;
        public static final int menu_title=2131494080;
        public static final int btn_back_main = 2131494077;
        public static final int img_my_account_to_right = 2131494079;


        public static final int edt_bankNM = 2131494078;

        public static final int edt_cardNum=2131494081;
        public static final int line_one=2131494082;
        public static final int rel_cardValidity = 2131494083;
        public static final int edt_cardValidity = 2131494084;
        public static final int rel_cardCode = 2131494085;
        public static final int edt_cardCode = 2131494086;
        public static final int edt_masterName = 2131494087;
        public static final int edt_masterID = 2131494088;
        public static final int edt_masterTel = 2131494089;
        public static final int edt_shortMessage = 2131494090;
        public static final int btn_recoverMessage = 2131494091;
        public static final int btn_submit = 2131494092;
        public static final int edt_bankNum = 2131494093;
        public static final int img_card_photo = 2131494094;
        public static final int edt_name = 2131494095;

        public static final int line_gray = 2131494096;
        public static final int rl_id = 2131494097;
        public static final int edt_IdCard = 2131494098;

        public static final int edt_telNum = 2131494099;
        public static final int edt_Code = 2131494100;
        public static final int btn_sendCode = 2131494101;
        public static final int cb_new_account = 2131494102;
        public static final int agreeRegister = 2131494103;
        public static final int btn_sure = 2131494104;
        public static final int rl_oktime = 2131494105;
        public static final int edt_SureTime = 2131494106;
        public static final int img_tanhao = 2131494107;
        public static final int rl_cvn2 = 2131494108;
        public static final int edt_cvn2No = 2131494109;
        public static final int update_pwd = 2131494110;
        public static final int edt_mobile = 2131494111;
        public static final int edt_pay_pwd = 2131494112;
        public static final int btn_credit = 2131494113;
        public static final int btn_debit = 2131494114;
        public static final int fragment_container = 2131494115;
        public static final int iv_back = 2131494116;
        public static final int myteam_title_textview = 2131494117;
        public static final int ly_telNum = 2131494118;
        public static final int register_tel = 2131494119;

        public static final int linearLayout1 = 2131494120;
        public static final int tv_findpwd = 2131494121;
        public static final int edt_randomCode = 2131494122;
        public static final int iv_randomCode = 2131494123;
        public static final int edt_solutions = 2131494125;
        public static final int next = 2131494124;
        public static final int textView_tip2 = 2131494126;
        public static final int ly = 2131494127;
        public static final int ly_code = 2131494128;
        public static final int register_code = 2131494129;
        public static final int send = 2131494130;
        public static final int rootView = 2131494131;
        public static final int register_btn = 2131494132;
        public static final int btn_find_password = 2131494133;
        public static final int ly_login = 2131494134;
        public static final int line_1 = 2131494135;
        public static final int user_name = 2131494136;
        public static final int ly_psw = 2131494137;
        public static final int btn_login_vip_user = 2131494138;
        public static final int checkBox1 = 2131494139;
        public static final int ly_pwd = 2131494140;
        public static final int ly_new_account = 2131494141;
        public static final int tv_second_way = 2131494142;
        public static final int ly_pwdToo = 2131494143;
        public static final int ly_existing_account = 2131494144;
        public static final int cb_existing_account = 2131494145;
        public static final int tv_bottom_way = 2131494146;
        public static final int login_layout = 2131494147;
        public static final int exit_account = 2131494148;

        public static final int text_qr_orderno = 2131494149;
        public static final int text_qr_order_money = 2131494150;
        public static final int ly_debit_click = 2131494151;
        public static final int ly_bankMsg_debit = 2131494152;

        public static final int text_debit = 2131494153;

        public static final int refreshable_view = 2131494376;
        public static final int list_view = 2131494377;


        public static final int select_debit_card_text = 2131494154;

        public static final int tv_quick_money_debit = 2131494155;
        public static final int btn_quick_debit = 2131494156;
        public static final int ly_creditPay = 2131494157;
        public static final int ly_bankMsg_credit = 2131494159;

        public static final int text_credit = 2131494160;
        public static final int select_credit_card_text = 2131494161;

        public static final int ly_credit_click = 2131494158;
        public static final int tv_quick_money_credit = 2131494162;
        public static final int btn_quick_credit = 2131494163;

        public static final int account_layout = 2131494164;
        public static final int Layout1 = 2131494165;
        public static final int checkstand_title_layout = 2131494215;
        public static final int login_btn_sso = 2131494166;

        public static final int ly_name = 2131494167;
        public static final int editText1 = 2131494168;
        public static final int ly_num = 2131494169;

        public static final int editText2 = 2131494170;
        public static final int ly_date = 2131494171;

        public static final int editText3 = 2131494172;
        public static final int button1 = 2131494173;

        public static final int input_layout  = 2131494174;
        public static final int tv_toast = 2131494175;
        public static final int btn_layout  = 2131494176;
        public static final int skip = 2131494177;

        public static final int edt_true_name = 2131494178;
        public static final int edt_login_pwd = 2131494179;
        public static final int edt_login_pwd_repeat = 2131494180;
        public static final int edt_pay_pwd_repeat = 2131494181;

        public static final int tv_read_zear = 2131494184;
        public static final int cb_agree = 2131494182;
        public static final int tv_read_zear_aggree = 2131494183;
        public static final int pwd = 2131494185;
        public static final int pwd_too = 2131494187;
        public static final int register_login_password = 2131494186;
        public static final int register_login_password2 = 2131494188;
        public static final int imageView2 = 2131494189;
        public static final int imageView3 = 2131494190;
        public static final int ly_paypwd = 2131494191;
        public static final int register_pay_password = 2131494192;
        public static final int finish = 2131494193;
        public static final int ly_answer = 2131494194;
        public static final int register_pay_password2 = 2131494195;
        public static final int ly_info = 2131494196;
        public static final int idcard_num = 2131494197;
        public static final int idcard_limit = 2131494198;
        public static final int commit = 2131494199;
        public static final int ly_phone = 2131494200;
        public static final int get_telCode = 2131494202;
        public static final int send_code = 2131494201;
        public static final int goto_next = 2131494203;
        public static final int forget_login_password = 2131494206;
        public static final int update_pwd_tip = 2131494204;
        public static final int ly_old = 2131494205;

        public static final int ly_new = 2131494207;
        public static final int forget_login_password2 = 2131494208;
        public static final int imageView4 = 2131494209;
        public static final int tv1 = 2131494210;
        public static final int img1 = 2131494211;
        public static final int tv2 = 2131494212;
        public static final int findish = 2131494213;
        public static final int head = 2131494214;
        public static final int order_left = 2131494264;
        public static final int checkstand_title = 2131494263;

        public static final int gv_bank_credit = 2131494218;
        public static final int btn_more_credit = 2131494219;
        public static final int ly_credit = 2131494217;
        public static final int gv_bank_debit = 2131494220;
        public static final int btn_more_debit = 2131494221;

        public static final int ly_banklogo = 2131494222;

        public static final int item_left = 2131494223;
        public static final int radioBtn = 2131494224;
        public static final int imageBank = 2131494225;
        public static final int textCardLast = 2131494226;
        public static final int item_right = 2131494227;
        public static final int item_right_txt = 2131494228;
        public static final int toast = 2131494216;

        public static final int pay_money = 2131494229;
        public static final int pay_eleName = 2131494230;
        public static final int pay_eledon = 2131494231;
        public static final int minus_money = 2131494232;


        public static final int tr_account = 2131494234;
        public static final int current_account_money = 2131494233;
        public static final int cb_account = 2131494235;
        public static final int account_money_pay = 2131494238;
        public static final int account_toast = 2131494237;
        public static final int cb_red = 2131494236;
        public static final int tr_quickPay = 2131494239;
        public static final int cb_quick_debit = 2131494242;
        public static final int ly_quickPay = 2131494240;

        public static final int tv_quick_money = 2131494241;
        public static final int debit_view = 2131494243;
        public static final int choose_pay = 2131494247;
        public static final int tf_sure_pay = 2131494246;
        public static final int edt_validity = 2131494248;
        public static final int edt_CVN2 = 2131494249;
        public static final int line3 = 2131494250;


        public static final int rly_debit_click = 2131494251;
        public static final int rly_dlelect_click = 2131494253;
        public static final int ly_bankMsg_debits = 2131494254;
        public static final int text_debits = 2131494255;
        public static final int btn_add_bank = 2131494245;
        public static final int credit_view = 2131494257;
        public static final int cb_yepay_credit = 2131494256;

        public static final int ly_debit_clicks = 2131494275;


        public static final int btn_add_credit = 2131494259;
        public static final int text_bank_name = 2131494262;
        public static final int cb_yhpay_credit = 2131494252;
        public static final int iBankLogo = 2131494261;
        public static final int gv_bank_name = 2131494260;

        public static final int account_name = 2131494265;
        public static final int account_money = 2131494266;
        public static final int tv_input_title = 2131494267;
        public static final int product_name = 2131494268;
        public static final int input_pay_psw = 2131494270;
        public static final int ly_send_code_zear = 2131494271;
        public static final int ly_btn = 2131494272;

        public static final int back_btn4 = 2131494273;
        public static final int commit_btn = 2131494274;
        public static final int input_psw = 2131494269;
        public static final int tv_account_yue = 2131494276;
        public static final int cb_account_pay = 2131494277;
        public static final int cb_shortcuts_pay = 2131494279;
        public static final int tv_shortcuts_wnum = 2131494278;



        public static final int load_text = 2131494280;
        public static final int load_progress = 2131494281;
        public static final int l_char_0 = 2131494282;
        public static final int l_char_1 = 2131494283;
        public static final int l_char_2 = 2131494284;
        public static final int l_char_3 = 2131494285;
        public static final int l_char_4 = 2131494286;
        public static final int l_char_5 = 2131494287;
        public static final int l_char_6 = 2131494288;
        public static final int l_char_7 = 2131494289;
        public static final int l_char_8 = 2131494290;
        public static final int l_char_9 = 2131494291;
        public static final int l_char_10 = 2131494292;
        public static final int l_char_11 = 2131494293;
        public static final int l_char_12 = 2131494294;
        public static final int l_char_13 = 2131494295;
        public static final int l_char_14 = 2131494296;
        public static final int l_char_15 = 2131494297;
        public static final int l_char_16 = 2131494298;
        public static final int l_char_17 = 2131494299;
        public static final int l_char_18 = 2131494300;
        public static final int l_shift = 2131494301;
        public static final int l_char_19 = 2131494302;
        public static final int l_char_20 = 2131494303;
        public static final int l_char_21 = 2131494304;
        public static final int l_char_22 = 2131494305;
        public static final int l_char_23 = 2131494306;
        public static final int l_char_24 = 2131494307;
        public static final int l_char_25 = 2131494308;
        public static final int actionDel = 2131494309;
        public static final int actionNum = 2131494310;
        public static final int actionPUN = 2131494311;
        public static final int actionEnter = 2131494313;
        public static final int space = 2131494312;
        public static final int n_num_0 = 2131494314;
        public static final int n_num_1 = 2131494315;
        public static final int n_num_2 = 2131494316;
        public static final int n_num_3 = 2131494317;
        public static final int n_num_4 = 2131494318;
        public static final int n_num_5 = 2131494319;
        public static final int n_num_6 = 2131494320;
        public static final int n_num_7 = 2131494321;
        public static final int n_num_8 = 2131494322;
        public static final int actionABC = 2131494323;
        public static final int n_num_9 = 2131494324;
        public static final int p_pun_0 = 2131494325;
        public static final int p_pun_1 = 2131494326;
        public static final int p_pun_2 = 2131494327;
        public static final int p_pun_3 = 2131494328;
        public static final int p_pun_4 = 2131494329;
        public static final int p_pun_5 = 2131494330;
        public static final int p_pun_6 = 2131494331;
        public static final int p_pun_7 = 2131494332;
        public static final int p_pun_8 = 2131494333;
        public static final int p_pun_9 = 2131494334;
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
        public static final int p_pun_20 = 2131494345;
        public static final int p_pun_21 = 2131494346;
        public static final int p_pun_22 = 2131494347;
        public static final int p_pun_23 = 2131494348;
        public static final int p_pun_24 = 2131494349;
        public static final int p_pun_25 = 2131494350;
        public static final int p_pun_26 = 2131494351;
        public static final int listView_BankMsg = 2131494352;
        public static final int lLy_input_message = 2131494355;
        public static final int img_pay_result = 2131494353;

        public static final int text_pay_result = 2131494354;

        public static final int text_row_name1 = 2131494356;
        public static final int error_code = 2131494359;
        public static final int error_msg = 2131494357;
        public static final int text_row_name10 = 2131494364;
        public static final int btn_finish = 2131494360;

        public static final int text_row_name2 = 2131494358;
        public static final int l_action_jump_low = 2131494393;
        public static final int l_action_jump_num = 2131494389;
        public static final int text_row_name7 = 2131494361;
        public static final int l_action_jump_punc = 2131494388;
        public static final int text_row_name8 = 2131494362;
        public static final int text_row_name9 = 2131494363;
        public static final int sure = 2131493858;
        public static final int scrollView1 = 2131494382;
        public static final int l_show_input_et = 2131494383;
        public static final int l_cancel = 2131494384;
        public static final int l_low = 2131494394;
        public static final int p_pun_27 = 2131494390;
        public static final int l_jump_low = 2131494385;
        public static final int p_pun_28 = 2131494391;
        public static final int l_jump_num = 2131494386;
        public static final int l_jump_punc = 2131494387;
        public static final int p_pun_29 = 2131494392;
        public static final int l_pun = 2131494395;
        public static final int l_num = 2131494396;
        public static final int tv_money = 2131494381;
        public static final int tv_checkbox = 2131494380;
        public static final int bt_back = 2131494373;
        public static final int bt_sure = 2131494378;
        public static final int redpacket_title = 2131494374;
        public static final int bg_redpacket = 2131494379;

        public static final int action_settings = 2131494444;
        public static final int arrow = 2131494369;
        public static final int btn = 2131494047;
        public static final int btn_back3 = 2131494367;
        public static final int btn_sure3 = 2131494366;
        public static final int description = 2131494371;
        public static final int dialog_view = 2131494040;
        public static final int img = 2131493785;
        public static final int line_two = 2131493840;
        public static final int login_btn = 2131493119;
        public static final int name = 2131493986;
        public static final int progress_bar = 2131494370;
        public static final int pull_to_refresh_head = 2131494368;
        public static final int toast3 = 2131494365;
        public static final int tv = 2131493580;
        public static final int tv_date = 2131493606;
        public static final int tv_use = 2131494375;
        public static final int updated_at = 2131494372;

    }
    public static final class menu {
        public static final int main =2131558400;
        public static final int pay =2131558401;
    }

    public static final class string {

        public static final int main_title=2131427354;

        public static final int sso_no_oauth=2131427384;


        public static final int quick_pay=2131427416;

        public static final int error_not_mobilenumber =2131427333;
        public static final int no_deriver = 2131427357;
        public static final int set_deriver_again = 2131427356;

        public static final int set_answer=2131427394;
        public static final int exit_login=2131427398;
        public static final int welcome_itoppay=2131427353;
        public static final int btn_findpasswd=2131427347;
        public static final int btn_register=2131427346;
        public static final int btn_login=2131427345;
        public static final int regist_failed=2131427538;
        public static final int regist_ing = 2131427537;
        public static final int regist_success = 2131427536;
        public static final int btn_agree=2131427341;
        public static final int pay_failed = 2131427432;

        public static final int recharge = 2131427375;
        public static final int search_money = 2131427376;

        public static final int sso_bind=2131427385;

        public static final int card_reader = 2131427444;
        public static final int system_busy = 2131427373;
        public static final int card_recharge = 2131427374;
        public static final int error_msg = 2131427434;
        public static final int error_code = 2131427435;
        public static final int service_phone_no = 2131427438;
        public static final int pay_no = 2131427436;
        public static final int pay_success = 2131427433;
        public static final int voucher_enough = 2131427509;
        public static final int debit_card_please = 2131427507;
        public static final int select_card = 2131427513;
        public static final int confirmation = 2131427534;
        public static final int close_deriver = 2131427367;
        public static final int update_tip = 2131427366;
        public static final int loading = 2131427567;
        public static final int pay_tip=2131427399;
        public static final int account_not_money_change=2131427573;
      	public static final int reader2_tip_getpsw = 2131427365;
      	public static final int reader2_tip_sign = 2131427364;
      	public static final int terminal2_tip =2131427456;
      	public static final int wrong_password_length =2131427450;
      	public static final int wrong_no_question = 2131427451;
      	public static final int wrong_no_answer =2131427452;
      	public static final int wrong_cannot_same =2131427453;

      	public static final int copyright = 2131427351;
      	public static final int itoppay_agreement = 2131427533;
      	public static final int btn_confirm = 2131427337;
      	public static final int pay_voucher = 2131427440;
      	public static final int name_voucher=2131427483;
      	public static final int name_redpacket=2131427480;
      	public static final int pay_psw = 2131427428;

       	public static final int btn_reject=2131427340;
       	public static final int up_step=2131427535;
       	public static final int up_page=2131427454;


        public static final int pay_tip2 = 2131427400;
        public static final int pay_tip3 = 2131427401;
        public static final int prompt = 2131427381;
        public static final int prompt_txt = 2131427382;
        public static final int pay_money=2131427410;
        public static final int pay_money2 = 2131427411;
        public static final int pay_time = 2131427413;
        public static final int pay_type = 2131427412;
        public static final int product_name2 = 2131427427;
        public static final int order_id = 2131427408;
        public static final int partner_name=2131427406;
        public static final int partner_name2 = 2131427407;
        public static final int product_msg = 2131427405;
        public static final int product_name = 2131427404;
        public static final int total_amount = 2131427409;
        public static final int network_not_work = 2131427352;

      	public static final int regist_input_sports = 2131427543;
      	public static final int regist_input_email = 2131427539;
      	public static final int regist_input_email_invalid=2131427540;
      	public static final int regist_input_password=2131427541;
      	public static final int regist_input_city=2131427542;

      	public static final int pay_input_password = 2131427446;
      	public static final int set_password = 2131427388;
        public static final int account = 2131427424;
      	public static final int account_bal = 2131427396;
        public static final int card_no = 2131427418;
      	public static final int clean = 2131427420;
        public static final int pay = 2131427421;
        public static final int order_msg = 2131427403;
        public static final int yuan = 2131427397;
      	public static final int my_bal = 2131427425;
      	public static final int my_bank_card = 2131427458;
      	public static final int my_red_packet = 2131427459;
      	public static final int available_bal = 2131427462;
      	public static final int validit_date2 = 2131427461;
      	public static final int wait_check_terminal = 2131427362;
      	public static final int select_terminal = 2131427363;

      	public static final int product_price = 2131427426;

      	public static final int card_pay = 2131427414;
      	public static final int account_pay = 2131427415;

      	public static final int sendmsg_again = 2131427390;
      	public static final int card_pay_failed = 2131427371;

        public static final int please_wait=2131427479;


      	public static final int no_deriver2 = 2131427359;
      	public static final int no_deriver1 = 2131427358;
        public static final int btn_cancel= 2131427343;
      	public static final int saving = 2131427348;
      	public static final int saved_success = 2131427349;
      	public static final int confirm = 2131427429;
        public static final int cancel = 2131427431;

        public static final int btn_share=2131427338;
       	public static final int make_sure_exit = 2131427383;
      	public static final int hintpwd = 2131427395;

      	public static final int confirm2 = 2131427430;

      	public static final int send_code_ok = 2131427477;
      	public static final int error_itoppay_agreement = 2131427475;

      	public static final int service_phone = 2131427437;
      	public static final int set_psw = 2131427442;
      	public static final int error_ID_num_wrong=2131427464;
      	public static final int wrong_pay_password=2131427449;
      	public static final int wrong_login_password=2131427448;
      	public static final int send_code = 2131427530;


        public static final int bank_card_num=2131427521;
        public static final int swip_get_num = 2131427523;
        public static final int swip_again = 2131427361;
        public static final int validit_date = 2131427524;
        public static final int input_bank_card_num = 2131427522;
        public static final int iTopPay_first = 2131427379;
        public static final int card_personal_name = 2131427517;
        public static final int input_correct_message=2131427447;

        public static final int credit_band_tip = 2131427526;
        public static final int credit_card = 2131427510;
        public static final int credit_band_tip2 = 2131427527;
        public static final int debit_card = 2131427511;
        public static final int debit_card2 = 2131427512;

        public static final int tip_redpacket = 2131427481;


        public static final int network_not_work2 = 2131427565;
        public static final int not_login = 2131427563;
        public static final int try_again = 2131427566;
        public static final int login_passwd = 2131427550;
        public static final int login_passwd2 = 2131427551;
        public static final int login_remember_passwd = 2131427552;
        public static final int login_remember_passwd2 = 2131427553;
        public static final int login_input_name = 2131427555;
        public static final int login_input_account = 2131427554;
        public static final int login_input_phonenum = 2131427559;

        public static final int login_input_password2 = 2131427445;
        public static final int login_name_canotfit_password = 2131427562;

        public static final int pwd_length  = 2131427570;
        public static final int login_input_tel = 2131427571;
        public static final int login_input_right_tel = 2131427572;

        //自定义键盘
        public static final int text_shotscreen = 2131427591;
        public static final int text_low  = 2131427592;
        public static final int text_num  = 2131427594;
        public static final int text_punc  = 2131427593;
        public static final int info_input_password = 2131427595;
        public static final int text_abc = 2131427585;
        public static final int text_back = 2131427581;
        public static final int text_cap = 2131427584;
        public static final int text_clear = 2131427582;
        public static final int text_confirm = 2131427583;
        public static final int text_space = 2131427586;


        public static final int commit = 2131427378;

        public static final int redpacket_enough=2131427508;

        public static final int phone_num = 2131427528;

        public static final int ID_card_num = 2131427519;
        public static final int action_settings = 2131427569;
        public static final int agree = 2131427330;
        public static final int agreement = 2131427331;
        public static final int app_name = 2131427332;
        public static final int back = 2131427422;
        public static final int bankcard_psw_failed = 2131427372;
        public static final int btn_replay = 2131427339;
        public static final int btn_search = 2131427344;
        public static final int btn_submit = 2131427342;
        public static final int can_not_do_request = 2131427368;
        public static final int card_msg = 2131427516;
        public static final int card_recharge_request_success = 2131427369;
        public static final int checkstand_tip = 2131427505;
        public static final int checkstand_tip2 = 2131427506;
        public static final int commit_time = 2131427515;
        public static final int confirm_password = 2131427391;
        public static final int down_page = 2131427455;
        public static final int email_address = 2131427439;
        public static final int error_CVN2_null = 2131427471;
        public static final int error_CVN2_wrong = 2131427472;
        public static final int error_bankcard_null = 2131427470;
        public static final int error_bankcard_wrong = 2131427467;
        public static final int error_date_null = 2131427468;
        public static final int error_date_wrong = 2131427469;
        public static final int error_idcard_null = 2131427466;
        public static final int error_name_null = 2131427465;
        public static final int error_phonecode_null = 2131427473;
        public static final int error_phonecode_wrong = 2131427474;
        public static final int error_phoneno_null = 2131427476;
        public static final int error_phoneno_wrong = 2131427478;
        public static final int error_ser_cert = 2131427502;
        public static final int fail_create_keystore = 2131427488;
        public static final int fail_trm_auth = 2131427487;
        public static final int fail_update_fw = 2131427489;
        public static final int friendly_reminder = 2131427443;
        public static final int input_ID_card_num = 2131427520;
        public static final int input_card_psw = 2131427417;
        public static final int input_correct_psw = 2131427370;
        public static final int input_personal_name = 2131427518;
        public static final int input_psw = 2131427419;
        public static final int input_validit_date = 2131427525;
        public static final int land_success = 2131427564;
        public static final int login_ing = 2131427561;
        public static final int login_input_answer = 2131427560;
        public static final int login_input_mail = 2131427556;
        public static final int login_input_password = 2131427557;
        public static final int login_input_password_again = 2131427558;
        public static final int login_pay_passwd = 2131427549;
        public static final int login_userid = 2131427548;
        public static final int main_personcenter = 2131427355;
        public static final int make_sure_net = 2131427380;
        public static final int make_sure_pay = 2131427423;
        public static final int maxLenAlertStr = 2131427590;
        public static final int message_code = 2131427531;
        public static final int message_code2 = 2131427532;
        public static final int no_deriver3 = 2131427360;
        public static final int no_ser_cert = 2131427503;
        public static final int not_updated_yet = 2131427577;
        public static final int password_toast_value_login = 2131427587;
        public static final int password_toast_value_manager = 2131427589;
        public static final int password_toast_value_pay = 2131427588;
        public static final int pay_tip4 = 2131427402;
        public static final int pull_to_refresh = 2131427574;
        public static final int redpacket_name = 2131427460;
        public static final int refreshing = 2131427576;
        public static final int regist_complete_enter = 2131427544;
        public static final int regist_error_1 = 2131427545;
        public static final int regist_error_2 = 2131427546;
        public static final int regist_error_3 = 2131427547;
        public static final int register_deal = 2131427328;
        public static final int register_deal_title = 2131427329;
        public static final int release_to_refresh = 2131427575;
        public static final int saved_failed = 2131427350;
        public static final int send_phone_code = 2131427529;
        public static final int set_loginpsw = 2131427389;
        public static final int set_paypsw = 2131427392;
        public static final int set_question = 2131427393;
        public static final int should_pay_money = 2131427514;
        public static final int sso_random = 2131427386;
        public static final int sso_random_login = 2131427387;
        public static final int swipcard_bind = 2131427377;
        public static final int terminal2_tip2 = 2131427457;
        public static final int terminal_sn = 2131427463;
        public static final int time_error = 2131427580;
        public static final int tip_redpacket2 = 2131427482;
        public static final int tip_voucher = 2131427484;
        public static final int tip_voucher2 = 2131427485;
        public static final int tip_voucher3 = 2131427486;
        public static final int title_activity_pay = 2131427568;
        public static final int updated_at = 2131427578;
        public static final int updated_just_now = 2131427579;
        public static final int upload_failed = 2131427335;
        public static final int upload_ing = 2131427336;
        public static final int upload_success = 2131427334;
        public static final int voucher_no = 2131427441;
        public static final int wait_analysis_cert = 2131427490;
        public static final int wait_apply_trm_cert = 2131427495;
        public static final int wait_check_psn_cert = 2131427493;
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

    }
    public static final class raw
    {
        public  static final int sh_kb_click_sound = 2131099650;
    }

    public static final class layout {

        public static final int dialog_info_show=2130903215;
        public static final int zhongzhuan=2130903364;

        public static final int sdk_lhcheckstand_page = 2130903312;

        public static final int sdk_flhcheckstand_page=2130903304;

        public static final int sdk_checkstand_page = 2130903300;

        public static final int sdk_redpacket_new_item= 2130903326;
        public static final int sdk_red_packet_list= 2130903325;



        public static final int sdk_fragment_credit= 2130903305;
        public static final int sdk_grid_bank_select= 2130903307;
        public static final int sdk_item_grid_bank_logo= 2130903310;
        public static final int sdk_list_grid_bank_name= 2130903313;
        public static final int sdk_grid_bank_select_item= 2130903308;
        public static final int sdk_fragment_debit= 2130903306;
        public static final int sdk_list_spinner = 2130903314;
        public static final int sdk_item_spinner = 2130903311;
        public static final int sdk_activity_register_person_info = 2130903290;
        public static final int sdk_activity_register_authen = 2130903285;
        public static final int sdk_activity_loading_common = 2130903281;
        public static final int sdk_activity_register_authen_toast = 2130903286;
        public static final int sdk_activity_register_pay_pwd = 2130903289;
        public static final int sdk_activity_register_login_pwd = 2130903288;
        public static final int sdk_activity_deb_crd_choose = 2130903277;
        public static final int sdk_activity_bindexist_electric_account = 2130903276;
        public static final int sdk_activity_register_bind_account = 2130903287;
        public static final int sdk_activity_bank_credit_pay = 2130903274;
        public static final int sdk_activity_bank_debit_pay = 2130903275;
        public static final int sdk_debit_card_quick_pay = 2130903303;
        public static final int sdk_credit_card_quick_pay = 2130903302;
        public static final int sdk_activity_qr_login = 2130903284;
        public static final int sdk_bankcard_msg_master = 2130903298;
        public static final int sdk_add_bank_card = 2130903297;
        public static final int sdk_activity_youxiaoqi = 2130903296;
        public static final int sdk_activity_yes_or_no = 2130903295;
        public static final int sdk_activity_update_result = 2130903294;
        public static final int sdk_common_loading = 2130903301;
        public static final int sdk_activity_findpwd_input_phone_code = 2130903280;
        public static final int sdk_activity_register_phone_num = 2130903292;
        public static final int sdk_activity_register_phone_code= 2130903291;
        public static final int sdk_activity_member_login= 2130903283;
        public static final int sdk_activity_login= 2130903282;
        public static final int sdk_activity_find_pay_pwd_input= 2130903279;
        public static final int sdk_activity_find_login_pwd_phone= 2130903278;
        public static final int sdk_activity_add_bank_cards= 2130903273;
        public static final int sdk_login_popwindows = 2130903316;
        public static final int sdk_activity_update_pwd = 2130903293;
        public static final int sdk_pull_to_refresh= 2130903324;
        public static final int sh_kb_normal_num= 2130903334;
        public static final int sh_kb_normal_lower= 2130903333;
        public static final int sdk_normal_punctuation= 2130903319;
        public static final int sdk_normal_num= 2130903318;
        public static final int sdk_normal_lower= 2130903317;
        public static final int sh_keyboard = 2130903336;
        public static final int sdk_prompt_infomation = 2130903323;
        public static final int sdk_update_message= 2130903330;
        public static final int sdk_register_agreement= 2130903327;
        public static final int sdk_input_tfaccount_dialog= 2130903309;
        public static final int sdk_other_quick_bnkmsg = 2130903320;
        public static final int sdk_cert_manager = 2130903299;
        public static final int sdk_toast= 2130903329;
        public static final int sdk_loading_dialog= 2130903315;
        public static final int sdk_simple_spinner_item= 2130903328;
        public static final int sh_kb_normal_punctuation = 2130903335;


        public static final int sdk_pay_success = 2130903322;
        public static final int sdk_pay_faile = 2130903321;
    }

    public static final class style{
        public static final int dialog=2131296256;
        public static final int AnimationPreview=2131296257;
        public static final int mypopwindow_anim_style = 2131296258;
        public static final int popwindow_anim_left_style = 2131296259;
        public static final int AppBaseTheme=2131296260;
        public static final int AppTheme=2131296261;
        public static final int loading_dialog =2131296267;
        public static final int Theme_CustomDialog=2131296262;
        public static final int Theme_CustomDialog3=2131296263;
        public static final int Theme_CustomDialog2=2131296264;
        public static final int CheckBox=2131296265;
        public static final int spinner_style=2131296266;


    }

    public static final class xml{

        public static final int device_filter = 2131034112;

    }

    public static final class styleable {
        public static final int[]  swipelistviewstyle={R.attr.right_width};
        public static final int[] PullToRefresh = {
                    R.attr.adapterViewBackground//0
                    ,R.attr.headerBackground//1
                    ,R.attr.headerTextColor//2
                    ,R.attr.mode//3
                    ,2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984
                    ,2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990
                    ,2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996
                    ,2130771997

        };
        public static final int swipelistviewstyle_right_width=0;

        public static final int PullToRefresh_adapterViewBackground = 0;//对应于 R.attr.adapterViewBackground
        public static final int PullToRefresh_headerBackground = 1;//R.attr.headerBackground
        public static final int PullToRefresh_headerTextColor = 2;//R.attr.headerTextColor
        public static final int PullToRefresh_mode = 3;
    }

}
