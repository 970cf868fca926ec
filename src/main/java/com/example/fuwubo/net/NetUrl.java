/*
 * Holds the endpoint addresses that requests are sent to, as public static String fields other
 * classes read directly. The fields are neither final nor private, so any code may reassign one at
 * run time and every later reader in the process sees the new value. Most service endpoints share
 * one host, port 8080 and the /WebRoot/service/ path, and end with "?" so a query string can be
 * appended directly. Image and registration-email addresses use a second host. Several fields hold
 * identical strings but are independent, so editing one leaves its twin unchanged.
 */
package com.example.fuwubo.net;

/**
 * No constructor is declared, so the default public one exists, but every member is static and an
 * instance adds nothing.
 */
public class NetUrl {


	/**
	 * The trailing "/" lets a relative image path be concatenated directly, as with IMAGENEWSURL
	 * and SUPERSTARDOMAINNAME.
	 */
	public  static  String IMAGEURL="http://www.provider.example/";
	public  static  String IMAGENEWSURL="http://www.provider.example/images/app/";
	/**
	 * The string ends in "?", so appending "a=1&b=2" produces a complete request address; the same
	 * holds for every endpoint below that ends with "?".
	 */
	public static String RIGESTERURL= "http://api.provider.example:8080/WebRoot/service/registerUser?";//用户注册
	public static String LOGINRURL="http://api.provider.example:8080/WebRoot/service/login?";//用户登陆
	/**
	 * This uses the same service path as LOGINRURL, but the host is on a private network rather
	 * than the shared api host.
	 */
	public static String LOGINRURL2="http://192.168.1.107:8080/WebRoot/service/login?";//用户登陆
	/**
	 * Unlike most endpoints this one has no trailing "?", so any parameters appended to it must
	 * supply their own separator.
	 */
	public static String INDUSTRYURL="http://api.provider.example:8080/WebRoot/service/queryindustry";//获取首页行业
	/**
	 * This string is identical to QUERINDUSTRYURL, but the two are separate fields, so changing
	 * one does not change the other.
	 */
	public static String ONEINDUSTRYURL="http://api.provider.example:8080/WebRoot/service/queryindustryinfo?";//获取相应行业
	public static String MODIFYPASSWORD="http://api.provider.example:8080/WebRoot/service/modifypassword?";//修改密码
	public static String MODIFYPASSWORDWITHOUTOLD="http://api.provider.example:8080/WebRoot/service/resetPassword?";//重置密码
	public static String QUERYUSERINFOURL="http://api.provider.example:8080/WebRoot/service/queryUserInfo?";//获取用户信息
	/**
	 * This is the same resetPassword path as MODIFYPASSWORDWITHOUTOLD, but it targets a
	 * private-network host instead of the api host.
	 */
	public static String RESETPASSWORD="http://192.168.1.101:8080/WebRoot/service/resetPassword?";//重置密码
	public static String QUERINDUSTRYURL="http://api.provider.example:8080/WebRoot/service/queryindustryinfo?";//查询首页行业
	public static String COLLECTPROVIDER="http://api.provider.example:8080/WebRoot/service/collectProvider?";//收藏服务商
	public static String GETINDUSTRYLISTBYID="http://api.provider.example:8080/WebRoot/service/queryproviderlist?";//更多服务分类
	public static String UPDATEUSERINFOURL="http://api.provider.example:8080/WebRoot/service/updateUserInfo?";//更新用户资料
	public static String UPDATENICKNAMEURL="http://api.provider.example:8080/WebRoot/service/modifyNickname?";//修改用户昵称
	/**
	 * This string is identical to GETAREASINGLEBYIDURL; the two must be edited separately to stay
	 * in step.
	 */
	public static String GETAREABYIDURL="http://api.provider.example:8080/WebRoot/service/queryArea?";//获取区域
	public static String GETCATEGORYBYIDURL="http://api.provider.example:8080/WebRoot/service/queryServiceCategory?";//获取服务分类
	public static String GETSERVICEBYIDURL="http://api.provider.example:8080/WebRoot/service/queryProviderInfo?";//获取服务商信息
	public static String GETPERSONALINFOURL="http://api.provider.example:8080/WebRoot/service/personalProviderInfo?";//个人信息
	public static String GETCOMPANYINFOURL="http://api.provider.example:8080/WebRoot/service/companyProviderInfo?";//公司信息
	
	public static String GETCOMMENTLISTURL="http://api.provider.example:8080/WebRoot/service/queryReview?";//获取评论
	public static String GETPERSONALCOMMENTLIST="http://api.provider.example:8080/WebRoot/service/queryUserReview?";//获取用户评论
	public static String GETSERVICELISTURL="http://api.provider.example:8080/WebRoot/service/queryService?";//获取服务内容
	public static String ADDCOMMENTURL="http://api.provider.example:8080/WebRoot/service/addReview?";//发表评论
	public static String REPORTURL="http://api.provider.example:8080/WebRoot/service/addReport?";//发送举报消息
	public static String SERVICESTRENGTHURL="http://api.provider.example:8080/WebRoot/service/queryStrength?";//获取服务商能力
	public static String COLLECTLISTURL="http://api.provider.example:8080/WebRoot/service/queryfavorite?";//获取收藏列表
	public static String BINDEMAILORMOBILE="http://api.provider.example:8080/WebRoot/service/bindemailormobile?";//用户绑定电子邮箱或者手机号
	public static String CANCLECOLLECT="http://api.provider.example:8080/WebRoot/service/cancelCollectProvider?";//取消收藏
	
	public static String GUESSYOURLIKEURL="http://api.provider.example:8080/WebRoot/service/guessyoulike?";//可能喜欢的列表
	public static String SEARCHBYKEWORD="http://api.provider.example:8080/WebRoot/service/fuzzyQueryProviderList?";//关键字查询
	public static String GETAREASINGLEBYIDURL="http://api.provider.example:8080/WebRoot/service/queryArea?";//获取区域
	/**
	 * This path is AreaInfo, not queryArea, so it reaches a different service from the two area
	 * fields that share a string.
	 */
	public static String GETTHREEAREABYIDURL="http://api.provider.example:8080/WebRoot/service/AreaInfo?";//获取区域
	/**
	 * This address and SENDCAPTCHAEMAIL sit on the www host under /registration/, not under
	 * /WebRoot/service/ like the other request endpoints.
	 */
	public static String SENDPASSEMAIL="http://www.provider.example/registration/x_app_send?";//通过邮箱发送重置密码连接
	public static String SENDCAPTCHAEMAIL="http://www.provider.example/registration/x_app_send_captcha?";//发送验证码到邮箱
	public static String QUERYNEWS="http://api.provider.example:8080/WebRoot/service/queryNews?";//查询新闻列表
	public static String GETICONBYNICKNAME="http://api.provider.example:8080/WebRoot/service/getUserInfo?";//查询联系人头像
	public static String GETCONTACTSLIST="http://api.provider.example:8080/WebRoot/service/queryFriends?";//查询联系人列表
	/**
	 * This string is identical to RECIVEFILE, so both listing and receiving files call the same
	 * address unless one field is reassigned.
	 */
	public static String GETRECEIVEFILELIST="http://api.provider.example:8080/WebRoot/service/receiveFile?";//查询接收文件列表
	public static String GETPUBLICFILELIST="http://api.provider.example:8080/WebRoot/service/publicFile?";//公开文件
	public static String GETPRIVATEFILELIST="http://api.provider.example:8080/WebRoot/service/personalFile?";//个人文件
	public static String GETSENDFILELIST="http://api.provider.example:8080/WebRoot/service/querySendFile?";//查询文件发送
	public static String MOVEFIREND="http://api.provider.example:8080/WebRoot/service/moveFriendToCustom?";//移动到定制名单
	public static String ISFIRESTMESSAGE="http://api.provider.example:8080/WebRoot/service/firstMessage?";//历史消息列表第一条后接口
	public static String ASKTOMEET="http://api.provider.example:8080/WebRoot/service/invitedOperation?";//要求约见
	public static String RECIVEFILE="http://api.provider.example:8080/WebRoot/service/receiveFile?";//接收文件
	public static String DELETERECIVEFILE="http://api.provider.example:8080/WebRoot/service/delReceiveFile?";//删除接收的文件
	public static String DELETESENDFILE="http://api.provider.example:8080/WebRoot/service/delSendFile?";//删除发送的文件
	public static String DELETEMYFILE="http://api.provider.example:8080/WebRoot/service/deleteFileSpace?";//删除个人文件空间
	public static String GETPHONEBOOKLIST="http://api.provider.example:8080/WebRoot/service/exportMailList?";//获取电讯簿列表
	public static String IMPORTPHONEBOOK="http://api.provider.example:8080/WebRoot/service/importMailList?";//导入联系人
	public static String DELETEPHONEBOOK="http://api.provider.example:8080/WebRoot/service/deleteMailList?";//删除电讯簿
	public static String SURE="http://api.provider.example:8080/WebRoot/service/Confirmation?";//同意约见
	/**
	 * REPEAT targets addProviderReview, a different path from ADDCOMMENTURL's addReview.
	 */
	public static String REPEAT="http://api.provider.example:8080/WebRoot/service/addProviderReview?";//发表评价
	public static String GETAREABYCATORY="http://api.provider.example:8080/WebRoot/service/queryproviderArea?";//不同类型获取区域
	public static String GETPROVIDERBYAREA="http://api.provider.example:8080/WebRoot/service/queryProviderIndfo?";//根据地区获取服务商
	public static String GETAREABYNAME="http://api.provider.example:8080/WebRoot/service/fuzzyQueryArea?";//根据地区名称模糊查询
	public static String GETPROVIDERBYKEY="http://api.provider.example:8080/WebRoot/service/fuzzyQueryProviderInfo?";//根据关键字获取服务商
	public static String FEEDBACK="http://api.provider.example:8080/WebRoot/service/feedBack?";//反馈
	/**
	 * There is no trailing "?" here, as with INDUSTRYURL; SUPERSTARDOMAINNAME below is the image
	 * prefix with a trailing "/".
	 */
	public static String SUPERSTAR="http://api.provider.example:8080/WebRoot/service/querySuperStar";//广告
	public static String SUPERSTARDOMAINNAME="http://www.provider.example/images/star/";//广告头部
	public static String GETSYSTEMMESSAGE="http://api.provider.example:8080/WebRoot/service/querySysMessage?";//查询系统消息
	
	public static String USEREXIST="http://api.provider.example:8080/WebRoot/service/userExist?";//查询用户是否存在
	public static String CANPJ="http://api.provider.example:8080/WebRoot/service/isProviderConfirm?";//判断是否可评价
	public static String DELETEFIRENDS="http://api.provider.example:8080/WebRoot/service/delFriend?";//删除联系人
	/**
	 * Whatever the field name, this request goes to the isBlacklist path.
	 */
	public static String ISFIREND="http://api.provider.example:8080/WebRoot/service/isBlacklist?";//判断是否为黑名单
	public static String HUIFU="http://api.provider.example:8080/WebRoot/service/recoverFriend?";//从黑名单中恢复到好友列表
	public static String CANBIND="http://api.provider.example:8080/WebRoot/service/isBind?";//是否可以绑定
	public static String CANHUIPING="http://api.provider.example:8080/WebRoot/service/isProviderReview?";//是否可以回评
	/**
	 * This is the last endpoint, and like every field here it can be replaced at run time by
	 * assignment.
	 */
	public static String GETLOGINTYPE="http://api.provider.example:8080/WebRoot/service/getLogintype?";//获取登录类型
}
