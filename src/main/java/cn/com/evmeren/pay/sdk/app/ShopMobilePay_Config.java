/*
 * Maps request codes to relative REST paths for calls to the payment server. Activities pass these
 * constants to InvokeHTTP.invoke, for example SDK4080370 for order payment and SDK4080030 for
 * sending an SMS code. The SDK constants hold only the resource path, grouped by resource:
 * hxuserinfomob for user accounts, phonecodemob for SMS codes, consumemob for payments and
 * signing, cardlistmob for bank cards, and othermob for lookups. The two APP constants build
 * longer paths with extra leading segments, joined at compile time.
 */
package cn.com.evmeren.pay.sdk.app;

public class ShopMobilePay_Config {

    /**
     * A path segment kept separate from the SDK constants below, none of which include it.
     */
    public static final String shopmobilepay = "shopmobilepay/";

    //登陆用户名是否存在
    public static final String SDK4080390 = "rest/hxuserinfomob/checkLoginId";
    //登陆用户登陆
    public static final String SDK4080010 = "rest/hxuserinfomob/logpwdlogin";
    //登陆用户注册
    public static final String SDK4080020 = "rest/hxuserinfomob/register";
    //发送手机验证码
    public static final String SDK4080030 = "rest/phonecodemob/sendphonecode";
    //发送验证码校验
    public static final String SDK4080040 = "rest/phonecodemob/checkphonecode";
    //发送验证码（无会话）
    public static final String SDK4080400 = "rest/phonecodemob/sendphonecodeNoSession";
    //验证码校验（无会话）
    public static final String SDK4080440 = "rest/phonecodemob/checkphonecodeNoSession";
    //重置登陆密码
    public static final String SDK4080050 = "rest/hxuserinfomob/resetlogpwd";
    //重置账户密码
    public static final String SDK4080090 = "rest/hxuserinfomob/resetaccpwd";
    //注册账户并绑定卡
    public static final String SDK4080060 = "rest/consumemob/registerAndBind";
    //银行卡支付
    public static final String SDK4090150 = "rest/consumemob/bankcardpay";
    //查询银行列表
    public static final String SDK4080200 = "rest/cardlistmob/querybanklist";
    //鉴权绑定
    public static final String SDK4080340 = "rest/consumemob/authBind";
    //验证鉴权信息
    public static final String SDK4090160 = "rest/cardlistmob/checkSignInfo";
    //普通网关支付下单
    public static final String SDK4090170 = "rest/consumemob/towebpayorder";
    //车辆支付下单
    public static final String SDK4090180 = "rest/consumemob/tovehiclepayorder";
    //查询已绑定银行卡
    public static final String SDK4080250 = "rest/cardlistmob/qbindedcard";
    //绑定快捷支付银行卡
    public static final String SDK4080212 = "rest/cardlistmob/bindquickcard";
    //解绑银行卡
    public static final String SDK4080610 = "rest/cardlistmob/delboundcard";
    //查询数据
    public static final String SDK4080620 = "rest/othermob/querydata";
    //查询用户信息
    public static final String SDK4080630 = "rest/hxuserinfomob/queryuserinfo";
    //根据银行卡号查询卡类型
    public static final String SDK4080680 = "rest/othermob/queryCardTypeByNo";
    /**
     * This path has no description; it sits under the same consumemob resource as the payment and
     * signing endpoints.
     */
    public static final String SDK4080350 = "rest/consumemob/transferordersforcd";
    //用户是否存在
    public static final String SDK4080960 = "rest/usermob/isexistsuser";


    //签名
    public static final String SDK4080360 = "rest/consumemob/sign";
    /**
     * Also under consumemob, next to the signing path above it.
     */
    public static final String SDK4080361 = "rest/consumemob/getip";
    //订单支付
    public static final String SDK4080370 = "rest/consumemob/orderpay";
    //快捷支付
    public static final String SDK4080380 = "rest/consumemob/quickpay";


    /**
     * Unlike the SDK constants, this one carries its own leading segment, joined to the path by
     * constant concatenation.
     */
    public static final String APP4080070 = "mobilepay/" + "rest/hxuserinfomob/updateaccpwd";
    /**
     * The leading "ip:port/" text is part of the literal value, so any code that receives this
     * constant gets it unchanged.
     */
    public static final String APP4080075 = "ip:port/" + "mobilepay/" + "rest/hxuserinfomob/updatelogpwd";

}
