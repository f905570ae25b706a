/*
 * Holds the server base address and the relative endpoint paths for captcha, login and password,
 * identity and bank details, order grabbing and handling, profile, score and sign-in, feedback and
 * imid lookups. Most paths sit under /v1/b/, split into salesman, sorder, score and feedback
 * groups, while the captcha, oss, caccount, bankrecruit and adv paths sit directly under /v1/.
 */
package com.belrovio.constant;

/**
 * Every field is a public static final String set from a literal, so it is a compile-time constant
 * that javac copies into the classes that read it; after editing a value, rebuild those classes
 * too. Each path starts with a slash and BASE_URL ends without one, so plain concatenation gives a
 * single separator. Two pairs hold the same path: the code-login and password-login constants, and
 * the set-login-password and set-my-password constants. Editing one member of a pair leaves the
 * other unchanged.
 */
public class Constant {
    //服务器地址
    public static final String BASE_URL =
            "https://api.example";
    //获取验证码
    public static final String GETAUTHCODE_URL="/v1/captcha/send";
    //校验验证码
    public static final String CHECKAUTHCODE_URL="/v1/captcha/check";
    //验证码登录
    public static final String AUTHCODELOGIN_URL="/v1/b/salesman/login";
    //密码登录
    public static final String PWDLOGIN_URL="/v1/b/salesman/login";
    //忘记密码
    public static final String FORGETPWD_URL="/v1/caccount/findPasswd";
    //设置登录密码
    public static final String SETLOGINPWD_URL="/v1/b/salesman/setPasswd";
    //设置修改我的密码
    public static final String SETMINEPWD_URL="/v1/b/salesman/setPasswd";
    //修改我的密码
    public static final String UPDATEMINEPWD_URL="/v1/b/salesman/modifyPasswd";
    //个人资格认证
    public static final String IDENTITY_URL="/v1/b/salesman/identityauth";
    //获取文件access-id
    public static final String FILEACCESSID_URL="/v1/oss/sts";
    //获取银行列表
    public static final String BANKLIST_URL="/v1/b/salesman/banklist";
    //提交银行卡
    public static final String CHANGEBANK_URL="/v1/b/salesman/changebank";
    //获取用户信息
    public static final String USERINFRO_URL="/v1/b/salesman/salesmaninfo";
    //获取能抢单列表
    public static final String ROBORDERLIST_URL="/v1/b/sorder/graborderlist";
    //学校派单列表
    public static final String SCHOOLORDERLIST_URL="/v1/b/sorder/dispatchorderlist";
    //已经抢单通知列表
    public static final String ALREADYTAKEORDERLIST_URL="/v1/b/sorder/receiveorderlist";
    //待回复订单列表模块
    public static final String REPLYORDERLIST_URL="/v1/b/sorder/repayorderlist";
    //抢单
    public static final String ROBORDER_URL="/v1/b/sorder/graborder";
    //回复订单
    public static final String REPLYORDER_URL="/v1/b/sorder/repayorder";
    //完成订单
    public static final String COMPLETEORDER_URL="/v1/b/sorder/finishorder";
    //放弃订单
    public static final String GIVEUPORDER_URL="/v1/b/sorder/giveuporder";
    //取消订单
    public static final String CANCELORDER_URL="/v1/b/sorder/ordercancel";
    //接受派单
    public static final String SCHOOLORDER_URL="/v1/b/sorder/acceptorder";
    //根据用户ID获取imid
    public static final String IMID_URL="/v1/b/sorder/getimidbyuid";
    //我的量化模块
    public static final String USERORDERNUM_URL="/v1/b/salesman/salesmanstats";
    //修改昵称
    public static final String UPDATENICKNAME_URL="/v1/b/salesman/modifyname";
    //TOKEN失效的时候刷新
    public static final String REFRESHZTOKEN_URL="/v1/b/salesman/refreshToken";
    //退出账号
    public static final String LOGOUT_URL="/v1/b/salesman/logout";
    //上传头像
    public static final String UPLODINGHEADPIC_URL="/v1/b/salesman/modifyAvatar";
    //提交银行招募申请
    public static final String BANKRECRUIT_URL="/v1/bankrecruit/sumitbankrecruit";
    //提交建议反馈
    public static final String MAKEFEEDBACK_URL="/v1/b/feedback/makefeedback";
    //获取上次身份认证不通过原因
    public static final String GETIDENTITYLOSE_URL="/v1/b/salesman/getlastrefuseidentity";
    //获取星级评定
    public static final String GETSTARRATING_URL="/v1/b/salesman/getstarrating";
    //我的积分
    public static final String INTEGRAL_URL="/v1/b/score/scoredetail";
    //分享任务
    public static final String SHARE_URL="/v1/b/score/share";
    //签到信息
    public static final String SIGNIN_URL="/v1/b/score/signinfo";
    //签到
    public static final String SIGN_URL="/v1/b/score/sign";
    //我的邀请
    public static final String INVITE_URL="/v1/b/salesman/getinvite";

    //获取imID
    public static final String IMIDINFO_URL="/v1/b/salesman/getiminfo";

    //判断订单未完成
    public static final String CHECKDOINGORDERS="/v1/b/salesman/checkdoingorders";

    //是否在线
    public static final String ISONLINE="/v1/adv/appwordreplace";
}
