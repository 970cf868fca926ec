/*
 * Wraps a set of server endpoints. Each public method appends its arguments to a NetUrl base
 * constant, fetches that URL on a new background thread through its own DataHandler, and delivers
 * the reply to a NetRequestCallBack on the calling thread. The hand-off uses an android.os.Handler
 * built inside the method, so callers must be on a thread that has a Looper, usually the main
 * thread. The worker posts one Message: arg1 holds the status from getDataFromSever and obj holds
 * the JSON text or null. The Handler parses that text with a NetObjectExchange method and forwards
 * it together with arg1. Calls share no state and may overlap.
 */
package com.example.fuwubo.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.example.fuwubo.net.datastructure.AreaInfo;
import com.example.fuwubo.net.datastructure.AreaSingleInfo;
import com.example.fuwubo.net.datastructure.CityListInfo;
import com.example.fuwubo.net.datastructure.CommentListInfo;
import com.example.fuwubo.net.datastructure.CompanyProviderInfo;
import com.example.fuwubo.net.datastructure.ContactsListInfo;
import com.example.fuwubo.net.datastructure.GuessYourLikeListInfo;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.net.datastructure.LoginInfo;
import com.example.fuwubo.net.datastructure.LoginTypeInfo;
import com.example.fuwubo.net.datastructure.ModifyPassword;
import com.example.fuwubo.net.datastructure.NewsListInfo;
import com.example.fuwubo.net.datastructure.PersonalCommentListInfo;
import com.example.fuwubo.net.datastructure.PersonalFileInfo;
import com.example.fuwubo.net.datastructure.PersonalProviderInfo;
import com.example.fuwubo.net.datastructure.PhoneBookListInfo;
import com.example.fuwubo.net.datastructure.QueryIndustry;
import com.example.fuwubo.net.datastructure.ReceiveFileListInfo;
import com.example.fuwubo.net.datastructure.RegisterInfo;
import com.example.fuwubo.net.datastructure.SearchByKeyWorldListInfo;
import com.example.fuwubo.net.datastructure.SerViceProviderInfo;
import com.example.fuwubo.net.datastructure.ServiceCapabilitiesListInfo;
import com.example.fuwubo.net.datastructure.ServiceCategoryListInfo;
import com.example.fuwubo.net.datastructure.ServiceContentListInfo;
import com.example.fuwubo.net.datastructure.ServiceProviderListInfo;
import com.example.fuwubo.net.datastructure.SuperStarInfo;
import com.example.fuwubo.net.datastructure.SystemMessageListInfo;
import com.example.fuwubo.net.datastructure.ThreeAreaInfo;
import com.example.fuwubo.net.datastructure.UserBaseInfo;
import com.example.fuwubo.net.datastructure.UserFavoriteListInfo;
import com.example.fuwubo.net.datastructure.UserIconInfo;
import com.example.fuwubo.net.util.DataHandler;
import com.example.fuwubo.net.util.NetObjectExchange;
import com.welvelix.client.util.Out;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Has no fields, so one instance can serve any number of concurrent requests. All per-request
 * state lives in the locals and anonymous classes that each method creates.
 */
public class UserHandler {

	/**
	 * Sends loginname, password and imei to LOGINRURL and reports through onLogin with a
	 * LoginInfo. The call returns at once, and the result arrives later on the calling thread.
	 */
	public void Login(final String loginname, final String password,
			final String imei,
			final NetRequestCallBack netRequestNewsCallBack) {

		// Created here on the caller's thread, so it binds to that thread's Looper and
		// handleMessage runs there, not on the worker. Building it on a thread without a Looper
		// makes the Handler constructor throw a RuntimeException. The handler captures the
		// callback, so the callback stays reachable and is still invoked if the reply arrives
		// after the caller has lost interest.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					// Only obj and arg1 are read, never msg.what. obj is null when the worker saw
					// status 100, or when getContent returned null. In either case the callback
					// gets the status with no parsed object.
					if (msg.obj == null) {
						netRequestNewsCallBack.onLogin(msg.arg1, null);

					} else {
						// Parsing happens outside the try below. Any exception the parser throws
						// is not caught here and propagates out of handleMessage on the Looper
						// thread.
						LoginInfo loginInfo = NetObjectExchange
								.jsonToLoginInfo((String) msg.obj);
						// Catches only an IndexOutOfBoundsException thrown by the callback while
						// it consumes loginInfo, and answers it with a second onLogin call
						// carrying the fixed code 5 and no data. One request can therefore reach
						// the callback twice.
						try {
							netRequestNewsCallBack.onLogin(msg.arg1, loginInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onLogin(5, null);
						}

					}
			}
		};

		// Each call gets one worker thread. dataHandler and flag are fields of this anonymous
		// Thread, so no other request sees them. flag starts at Java's default of 0.
		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Only loginname goes through Uri.encode; password and imei are appended as given
				// and must already be URL-safe. Example: loginname "a b", password "x1" and imei
				// "9" give LOGINRURL + "loginname=a%20b&password=x1&imei=9".
				String url = NetUrl.LOGINRURL + "loginname=" + Uri.encode(loginname)
						+ "&password=" + password + "&imei=" + imei;
				// If getDataFromSever throws UnsupportedEncodingException, the trace is printed
				// and flag keeps its default 0. Because 0 is not 100, the code still goes on to
				// read content below.
				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Status 100 is the one value for which no content is read. Every other status,
				// including the 0 left by a failed call, sends the body. Example: status 200 with
				// a body posts what=1, arg1=200, obj=body; status 100 posts what=100, arg1=100,
				// obj=null.
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						// obtainMessage(what, arg1, arg2, obj) takes a pooled Message already
						// targeted at this handler. what=1 marks that a body was read, although
						// handleMessage never checks it.
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						// If getContent throws, the message carries an empty string, not null.
						// handleMessage then takes the parsing branch with "" instead of the null
						// branch, and arg1 still reports the status.
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					// what and arg1 are both 100 and obj is null, so the callback receives status
					// 100 with no object.
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		// Starting the thread is the last step. The method returns before any network access, and
		// t1 is not returned, so the caller cannot cancel or join the request.
		t1.start();

	}
	
	
	
	/**
	 * Creates an account at RIGESTERURL and reports through onRegister with a RegisterInfo parsed
	 * by jsonToRegisterInfo. The handler and worker follow the same status-and-body protocol as
	 * Login.
	 */
	public void Register(final String nickname, final String password,
			final String email,final String mobile,final String type,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onRegister(msg.arg1, null);

					} else {
						RegisterInfo registerInfo = NetObjectExchange
								.jsonToRegisterInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onRegister(msg.arg1, registerInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onLogin(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {

				// nickname is Uri.encode'd; password, mobile, email and type are appended as
				// given. The fixed pairs emailStatus=1 and mobileStatus=1 always close the query.
				// Example: nickname "n", password "p", mobile "m", email "e", type "2" give
				// "nickname=n&password=p&mobile=m&email=e&type=2&emailStatus=1&mobileStatus=1".
				String url = NetUrl.RIGESTERURL + "nickname=" + Uri.encode(nickname)
						+ "&password=" + password + "&mobile=" + mobile + "&email=" + email + "&type=" + type + "&emailStatus=1" + "&mobileStatus=1";

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						// getContent is called only after getDataFromSever has returned, because
						// both run in sequence on this worker. No other thread touches this
						// DataHandler.
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Sets a new password for username without sending the old one, via MODIFYPASSWORDWITHOUTOLD.
	 * It reports a ModifyPassword object through onModifyPassword, the same callback that
	 * ModifyPassword uses, so the callback alone cannot tell which of the two requests answered.
	 */
	public void ModifyPasswordWithoutOld(final String username, final String newpassword,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onModifyPassword(msg.arg1, null);

					} else {
						ModifyPassword modifyPassword = NetObjectExchange
								.jsonToModifyPassword((String) msg.obj);
						try {
							netRequestNewsCallBack.onModifyPassword(msg.arg1, modifyPassword);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onLogin(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {

				// Neither value is encoded. Example: username "u" and newpassword "n2" give
				// MODIFYPASSWORDWITHOUTOLD + "username=u&newpassword=n2".
				String url = NetUrl.MODIFYPASSWORDWITHOUTOLD + "username=" + username
						+ "&newpassword=" + newpassword ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Changes the password of userid, sending the current and the new password together, and
	 * reports through onModifyPassword with a ModifyPassword parsed by jsonToModifyPassword.
	 */
	public void ModifyPassword(final String userid, final String password,final String newpassword, 
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onModifyPassword(msg.arg1, null);

					} else {
						ModifyPassword modifyPassword = NetObjectExchange
								.jsonToModifyPassword((String) msg.obj);
						try {
							netRequestNewsCallBack.onModifyPassword(msg.arg1, modifyPassword);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onLogin(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {

				// None of the three values is encoded, so each must be URL-safe; an & inside a
				// password would begin a new parameter. Example: userid "7", password "a",
				// newpassword "b" give "userid=7&password=a&newpassword=b".
				String url = NetUrl.MODIFYPASSWORD + "userid=" + userid
						+ "&password=" + password + "&newpassword=" + newpassword ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Fetches base profile data for userid from QUERYUSERINFOURL and delivers a UserBaseInfo
	 * through onQueryUserInfo. An IndexOutOfBoundsException from the callback leads to a second
	 * onQueryUserInfo call with code 5.
	 */
	public void QueryUserInfo(final String userid,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onQueryUserInfo(msg.arg1, null);

					} else {
						UserBaseInfo userbaseinfo = NetObjectExchange
								.jsonToUserBaseInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onQueryUserInfo(msg.arg1, userbaseinfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onQueryUserInfo(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: userid "15" gives QUERYUSERINFOURL + "userid=15". The id is appended
				// unencoded.
				String url = NetUrl.QUERYUSERINFOURL + "userid=" + userid;
				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Overwrites the password of userid with newpassword at RESETPASSWORD, with no old password.
	 * The reply is parsed by jsonToJustGetCodeInfo and delivered through onJustGetCodeInfo, a
	 * general callback rather than one named for this request.
	 */
	public void ResetPassword(final String userid,final String newpassword,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onJustGetCodeInfo(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onJustGetCodeInfo(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onQueryUserInfo(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: userid "7" and newpassword "n" give RESETPASSWORD +
				// "userid=7&newpassword=n". Neither value is encoded.
				String url = NetUrl.RESETPASSWORD + "userid=" + userid + "&newpassword=" + newpassword;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Looks up an industry by industryid at QUERINDUSTRYURL and returns a QueryIndustry object
	 * through onGetQueryIndustry.
	 */
	public void QueryIndustry(final String industryid,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetQueryIndustry(msg.arg1, null);

					} else {
						QueryIndustry queryIndustry = NetObjectExchange
								.jsonToQueryIndustry((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetQueryIndustry(msg.arg1, queryIndustry);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetQueryIndustry(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: industryid "3" gives QUERINDUSTRYURL + "industryid=3".
				String url = NetUrl.QUERINDUSTRYURL + "industryid=" + industryid;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Requests one page of providers in categoryid from GETINDUSTRYLISTBYID. The list arrives as a
	 * ServiceProviderListInfo through onGetServiceProviderListByID, which
	 * GetServiceProviderListByCid also uses.
	 */
	public void GetServiceProviderListById(final String categoryid,final int num,final int page,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetServiceProviderListByID(msg.arg1, null);

					} else {
						ServiceProviderListInfo serviceProviderListInfo = NetObjectExchange
								.jsonToServiceProviderListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetServiceProviderListByID(msg.arg1, serviceProviderListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetServiceProviderListByID(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// num and page are ints written in decimal, num first. No range check is made, so
				// 0 or negative values are sent as they are. Example: categoryid "4", num 20, page
				// 2 give "categoryid=4&num=20&page=2".
				String url = NetUrl.GETINDUSTRYLISTBYID + "categoryid=" + categoryid + "&num=" + num + "&page=" + page ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}

	
	/**
	 * Adds provideruserid to the favorites of userid at COLLECTPROVIDER, with rankid as a third
	 * pair, and reports a JustGetCodeInfo through onCollectProvider. CancleCollect sends the same
	 * parameter set to its own endpoint.
	 */
	public void CollectProvider(final String userid,final String rankid,final String provideruserid,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onCollectProvider(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onCollectProvider(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onCollectProvider(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// All three ids are appended unencoded in the order userid, rankid,
				// provideruserid. Example: "userid=7&rankid=1&provideruserid=9".
				String url = NetUrl.COLLECTPROVIDER + "userid=" + userid + "&rankid=" + rankid + "&provideruserid=" + provideruserid ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Updates selected profile fields of userid in one request to UPDATEUSERINFOURL. Each field
	 * travels as a value/name pair, and a field passed as "" is left out of the URL. Every
	 * argument must be non-null, because each is tested with equals. The reply is a
	 * JustGetCodeInfo through onChangeUserBaseInfo.
	 */
	public void AddOrUpdateUserBaseInfo(final String userid,final String infoid, final String realName,final String province,
			final String city,final String district,final String industryId1,final String industryId2,
			final String industryId3,final String gender,final String birthdate,
			final NetRequestCallBack netRequestNewsCallBack){

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onChangeUserBaseInfo(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onChangeUserBaseInfo(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onChangeUserBaseInfo(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Each pair puts the encoded value first and its field name second. Some
				// server-side names differ from the parameter names; for example, industryId1 is
				// sent as industryID_1.
				String c_realName = "&value=" + Uri.encode(realName);
				String x_realName = "&name=realName";
						
				String c_province = "&value=" + Uri.encode(province);
				String x_province = "&name=province";
				
				
				String c_city = "&value=" + Uri.encode(city);
				String x_city = "&name=city";
						
				String c_district = "&value=" + Uri.encode(district);
				String x_district = "&name=district";
				
				
				String c_industryId1 = "&value=" + Uri.encode(industryId1);
				String x_industryId1 = "&name=industryID_1";
						
				String c_industryId2 = "&value=" + Uri.encode(industryId2);
				String x_industryId2 = "&name=industryID_2";
				
				String c_industryId3 = "&value=" + Uri.encode(industryId3);
				String x_industryId3 = "&name=industryID_3";
				
				
				String c_gender= "&value=" + Uri.encode(gender);
				String x_gender = "&name=gender";
				
				String c_birthdate = "&value=" + Uri.encode(birthdate);
				String x_birthdate = "&name=birthdate";
				
				// An empty string clears both halves of its pair, so no bare &value= or &name=
				// reaches the URL. Example: realName "abc", gender "1", all others "" and userid
				// "9" give "userid=9&value=abc&name=realName&value=1&name=gender".
				if(realName.equals("")){
					c_realName="";
					x_realName="";
				}
				if(province.equals("")){
					x_province="";
					c_province="";
				}
				if(city.equals("")){
					x_city="";
					c_city="";
				}
				if(district.equals("")){
					x_district="";
					c_district="";
				}
				if(industryId1.equals("")){
					c_industryId1="";
					x_industryId1="";
				}
				if(industryId2.equals("")){
					c_industryId2="";
					x_industryId2="";
				}
				if(industryId3.equals("")){
					c_industryId3="";
					x_industryId3="";
				}
				if(gender.equals("")){
					c_gender="";
					x_gender="";
				}
				if(birthdate.equals("")){
					c_birthdate="";
					x_birthdate="";
				}

				
				
				// Pairs are joined in a fixed order: realName, province, city, district, the three
				// industry ids, gender, birthdate. The keys value and name repeat once per field,
				// so how each value matches its name depends only on this order. userid itself is
				// not encoded.
				String url = NetUrl.UPDATEUSERINFOURL + "userid=" + userid + c_realName + x_realName 
						+ c_province + x_province + c_city + x_city + c_district + x_district
						+ c_industryId1 + x_industryId1 + c_industryId2 + x_industryId2
						+ c_industryId3 + x_industryId3 + c_gender + x_gender
						+ c_birthdate + x_birthdate;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Renames user userid, which is an int here unlike most ids in this class, at
	 * UPDATENICKNAMEURL. It reports a JustGetCodeInfo through onChangeUserNickName.
	 */
	public void AddOrUpdateUserNickName(final int userid,final String newnickname,
			final NetRequestCallBack netRequestNewsCallBack){

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onChangeUserNickName(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onChangeUserNickName(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onChangeUserNickName(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The nickname is Uri.encode'd and the int id is written in decimal. Example:
				// userid 12 and nickname "a b" give "userid=12&newnickname=a%20b".
				String url = NetUrl.UPDATENICKNAMEURL + "userid=" + userid + "&newnickname=" + Uri.encode(newnickname) ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	
	/**
	 * Fetches area data for an int areaid from GETAREABYIDURL. The reply is parsed with
	 * jsonToAreaListInfo into an AreaInfo for onGetAreaById.
	 */
	public void GetAreaById(final int areaid,
			final NetRequestCallBack netRequestNewsCallBack){

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetAreaById(msg.arg1, null);

					} else {
						AreaInfo areaInfo = NetObjectExchange
								.jsonToAreaListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetAreaById(msg.arg1, areaInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetAreaById(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: areaid 110 gives GETAREABYIDURL + "areaid=110".
				String url = NetUrl.GETAREABYIDURL + "areaid=" + areaid ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}

	
	
	
	
	/**
	 * Same shape as GetAreaById, but the id is a String appended unchanged, the base is
	 * GETAREASINGLEBYIDURL, and jsonToAreaSingleInfo produces an AreaSingleInfo for
	 * onGetAreaSingleById.
	 */
	public void GetAreaSingleById(final String areaid,
			final NetRequestCallBack netRequestNewsCallBack){

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetAreaSingleById(msg.arg1, null);

					} else {
						AreaSingleInfo areaSingleInfo = NetObjectExchange
								.jsonToAreaSingleInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetAreaSingleById(msg.arg1, areaSingleInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetAreaSingleById(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: areaid "110" gives GETAREASINGLEBYIDURL + "areaid=110". A non-numeric
				// string is sent as written.
				String url = NetUrl.GETAREASINGLEBYIDURL + "areaid=" + areaid ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Fetches the category list for categoryid from GETCATEGORYBYIDURL and delivers a
	 * ServiceCategoryListInfo through onGetServiceCategroyList.
	 */
	public void GetCateGoryById(final String categoryid,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetServiceCategroyList(msg.arg1, null);

					} else {
						ServiceCategoryListInfo serviceCategoryListInfo = NetObjectExchange
								.jsonToServiceCategoryListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetServiceCategroyList(msg.arg1, serviceCategoryListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetServiceCategroyList(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: categoryid "4" gives GETCATEGORYBYIDURL + "categoryid=4".
				String url = NetUrl.GETCATEGORYBYIDURL + "categoryid=" + categoryid ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	
	/**
	 * Fetches a provider's detail record from GETSERVICEBYIDURL. The reply is parsed by
	 * jsonToSerViceProviderInfo into a SerViceProviderInfo for onGetServiceProviderInfo.
	 */
	public void GetServiceProviderInfoById(final String userid,final String providerid,final String type,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetServiceProviderInfo(msg.arg1, null);

					} else {
						SerViceProviderInfo serViceProviderInfo = NetObjectExchange
								.jsonToSerViceProviderInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetServiceProviderInfo(msg.arg1, serViceProviderInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetServiceProviderInfo(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The query carries userid and type, both unencoded. Example: userid "5" and type
				// "1" give "userid=5&type=1".
				String url = NetUrl.GETSERVICEBYIDURL + "userid=" + userid + "&type=" + type ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Fetches the personal provider profile for userid at GETPERSONALINFOURL. The reply becomes a
	 * PersonalProviderInfo for onGetPersonalProviderInfo; GetCompanyInfo is the company
	 * counterpart, with its own parser and callback.
	 */
	public void GetPersonalInfo(final String userid,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetPersonalProviderInfo(msg.arg1, null);

					} else {
						PersonalProviderInfo personalProviderInfo = NetObjectExchange
								.jsonToPersonalProviderInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetPersonalProviderInfo(msg.arg1, personalProviderInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetPersonalProviderInfo(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: userid "5" gives GETPERSONALINFOURL + "userid=5".
				String url = NetUrl.GETPERSONALINFOURL + "userid=" + userid ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Requests the company profile for userid and delivers a CompanyProviderInfo through
	 * onGetCompanyProviderInfo.
	 */
	public void GetCompanyInfo(final String userid,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetCompanyProviderInfo(msg.arg1, null);

					} else {
						CompanyProviderInfo companyProviderInfo = NetObjectExchange
								.jsonToCompanyProviderInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetCompanyProviderInfo(msg.arg1, companyProviderInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetCompanyProviderInfo(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Unlike GetPersonalInfo, the literal here begins with "&", so userid "5" yields
				// GETCOMPANYINFOURL + "&userid=5".
				String url = NetUrl.GETCOMPANYINFOURL + "&userid=" + userid ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Loads the comments about providerUserID from GETCOMMENTLISTURL and hands a CommentListInfo
	 * to onGetCommentList. GetPersonalCommentList uses a separate endpoint and result type.
	 */
	public void GetCommentList(final String providerUserID,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetCommentList(msg.arg1, null);

					} else {
						CommentListInfo commentListInfo = NetObjectExchange
								.jsonToCommentListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetCommentList(msg.arg1, commentListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetCommentList(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The pair is again prefixed by "&". Example: providerUserID "8" gives
				// GETCOMMENTLISTURL + "&providerUserID=8".
				String url = NetUrl.GETCOMMENTLISTURL + "&providerUserID=" + providerUserID ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Loads the service items of provideruserid from GETSERVICELISTURL. The reply becomes a
	 * ServiceContentListInfo for onGetServiceContentList.
	 */
	public void GetServiceContentList(final String provideruserid,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetServiceContentList(msg.arg1, null);

					} else {
						ServiceContentListInfo serviceContentListInfo = NetObjectExchange.jsonToServiceContentListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetServiceContentList(msg.arg1, serviceContentListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetServiceContentList(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: provideruserid "8" gives GETSERVICELISTURL + "&provideruserid=8", with
				// the leading "&" coming from this literal.
				String url = NetUrl.GETSERVICELISTURL + "&provideruserid=" + provideruserid;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Posts a rated comment by userid on providerUserId to ADDCOMMENTURL and reports a
	 * JustGetCodeInfo through onAddComment.
	 */
	public void AddComment(final String userid,final String rankid,final String providerUserId,
			final String content,final String review,final String pd,final String manner,final String efficiency,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onAddComment(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onAddComment(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onAddComment(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Only content is Uri.encode'd. The rating strings are appended as given, in the
				// order efficiency, manner, pd, review, which differs from the parameter order.
				// Example: content "ok", efficiency "5", manner "4", pd "3", review "2" end the
				// query with "&content=ok&efficiency=5&manner=4&pd=3&review=2".
				String url = NetUrl.ADDCOMMENTURL + "userid=" + userid + "&rankid=" + rankid + "&providerUserId=" + providerUserId
						+ "&content=" + Uri.encode(content) + "&efficiency=" + efficiency + "&manner=" + manner + "&pd=" + pd + "&review=" + review;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Files a report from reportUserId against reportedUserId at REPORTURL and returns a
	 * JustGetCodeInfo through onAddCReport.
	 */
	public void AddReport(final String reportedUserId,final String reportUserId,
			final String content,final String email,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onAddCReport(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onAddCReport(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onAddCReport(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The free-text content and the email are Uri.encode'd; the two ids are not.
				// reportedUserId comes first in the query even though it is also the first
				// parameter.
				String url = NetUrl.REPORTURL + "reportedUserId=" + reportedUserId + "&reportUserId=" + reportUserId + "&content=" + Uri.encode(content)
						+ "&email=" + Uri.encode(email);

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Fetches the capability list of provideruserid from SERVICESTRENGTHURL into a
	 * ServiceCapabilitiesListInfo for onGetServiceCapabilites.
	 */
	public void GetServiceCapabilitiesList(final String provideruserid,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						// Unlike most null branches here, this one swallows any exception thrown
						// by the callback. A failure while handling the data-less reply is lost,
						// and no code-5 call follows.
						try{
							netRequestNewsCallBack.onGetServiceCapabilites(msg.arg1, null);
						}catch(Exception e){}

					} else {
						ServiceCapabilitiesListInfo serviceCapabilitiesListInfo = NetObjectExchange
								.jsonToServiceCapabilitiesListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetServiceCapabilites(msg.arg1, serviceCapabilitiesListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetServiceCapabilites(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: provideruserid "8" gives SERVICESTRENGTHURL + "provideruserid=8".
				String url = NetUrl.SERVICESTRENGTHURL + "provideruserid=" + provideruserid;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Pages through the saved providers of userid at COLLECTLISTURL and delivers a
	 * UserFavoriteListInfo through onGetFavoriteList.
	 */
	public void GetFavoriteList(final String userid,final int page,final int num,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetFavoriteList(msg.arg1, null);

					} else {
						UserFavoriteListInfo userFavoriteListInfo = NetObjectExchange
								.jsonToUserFavoriteListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetFavoriteList(msg.arg1, userFavoriteListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetFavoriteList(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// page precedes num here, which matches this method's argument order but is the
				// reverse of GetServiceProviderListById. Example: userid "7", page 1, num 10 give
				// "userid=7&page=1&num=10".
				String url = NetUrl.COLLECTLISTURL + "userid=" + userid + "&page=" + page + "&num=" + num;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Sends an email or mobile binding for userid to BINDEMAILORMOBILE and reports a
	 * JustGetCodeInfo through onBindEmailOrMobile.
	 */
	public void BindEmailOrMobile(final String userid,final String email,final String mobile,
			final String type,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onBindEmailOrMobile(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onBindEmailOrMobile(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onBindEmailOrMobile(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Both email and mobile are always sent, unencoded, even when one is empty. type
				// is appended as given. Example: mobile "" and email "e" give
				// "userid=7&mobile=&email=e&type=1".
				String url = NetUrl.BINDEMAILORMOBILE + "userid=" + userid + "&mobile=" + mobile + "&email=" + email + "&type=" + type ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Sends the same three ids as CollectProvider, in the same order, to CANCLECOLLECT and reports
	 * through onCancleCollect.
	 */
	public void CancleCollect(final String userid,final String rankid,final String provideruserid,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onCancleCollect(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onCancleCollect(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onCancleCollect(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: "userid=7&rankid=1&provideruserid=9". The order matches
				// CollectProvider, so both requests can be built from the same values.
				String url = NetUrl.CANCLECOLLECT + "userid=" + userid + "&rankid=" + rankid + "&provideruserid=" + provideruserid ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Fetches a recommendation list with no parameters and delivers a GuessYourLikeListInfo
	 * through onGuessYourLike. Each call fetches again; nothing is cached here.
	 */
	public void GuessYourLike(
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGuessYourLike(msg.arg1, null);

					} else {
						GuessYourLikeListInfo guessYourLikeListInfo = NetObjectExchange
								.jsonToGuessYourLikeListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGuessYourLike(msg.arg1, guessYourLikeListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGuessYourLike(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The URL is the bare constant, so every call requests the same address.
				String url = NetUrl.GUESSYOURLIKEURL;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Keyword search at SEARCHBYKEWORD. Results arrive as a SearchByKeyWorldListInfo through
	 * onSearchByKeyWorld, which SearchByKeyWorldByCid shares.
	 */
	public void SearchByKeyWorld(final String name,final int number,final int page,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onSearchByKeyWorld(msg.arg1, null);

					} else {
						SearchByKeyWorldListInfo searchByKeyWorldListInfo = NetObjectExchange
								.jsonTOSearchByKeyWorldListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onSearchByKeyWorld(msg.arg1, searchByKeyWorldListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onSearchByKeyWorld(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// name is Uri.encode'd; number and page are written in decimal. Example: name
				// "tea", number 10, page 3 give "name=tea&number=10&page=3".
				String url = NetUrl.SEARCHBYKEWORD + "name=" + Uri.encode(name) + "&number=" + number + "&page=" + page;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	
	/**
	 * Resolves a province, city and district id triple in one request and delivers a ThreeAreaInfo
	 * through onGetThreeAreaById.
	 */
	public void GetThreeAreaById(final int province,final int city,final int district,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetThreeAreaById(msg.arg1, null);

					} else {
						ThreeAreaInfo threeAreaInfo = NetObjectExchange
								.jsonToThreeAreaInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetThreeAreaById(msg.arg1, threeAreaInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetThreeAreaById(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The ints are written in decimal. Example: 1, 2, 3 give GETTHREEAREABYIDURL +
				// "province=1&city=2&district=3".
				String url = NetUrl.GETTHREEAREABYIDURL + "province=" + province + "&city=" + city + "&district=" + district;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Sends an address to SENDPASSEMAIL and reports a JustGetCodeInfo through onSendPassEmail.
	 */
	public void SendPassEmail(final String email,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onSendPassEmail(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onSendPassEmail(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onSendPassEmail(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// email is appended without encoding, so it must already be URL-safe.
				String url = NetUrl.SENDPASSEMAIL + "email=" + email;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Forwards email and a captcha string to SENDCAPTCHAEMAIL and reports through
	 * onSendCaptchaEmail. This method only passes the captcha it is given; it neither creates nor
	 * checks one.
	 */
	public void SendCaptchaEmail(final String email,final String captcha,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onSendCaptchaEmail(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onSendCaptchaEmail(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onSendCaptchaEmail(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Both values are unencoded. Example: "email=e&captcha=1234".
				String url = NetUrl.SENDCAPTCHAEMAIL + "email=" + email + "&captcha=" + captcha;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Fetches the news list with no parameters and delivers a NewsListInfo through
	 * onQueryNewsList.
	 */
	public void GetNewsList(
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onQueryNewsList(msg.arg1, null);

					} else {
						NewsListInfo newsListInfo = NetObjectExchange
								.jsonToNewsListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onQueryNewsList(msg.arg1, newsListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onQueryNewsList(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// As in GuessYourLike, the URL is the constant alone.
				String url = NetUrl.QUERYNEWS;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	/**
	 * 根据昵称获取头像
	 * @param netRequestNewsCallBack
	 * @param nickname
	 */
	public void GetIconByNickname(final NetRequestCallBack netRequestNewsCallBack,final String nickname) {
		// The reply is parsed by jsonToUserIconInfoo into a UserIconInfo for onGetIconByNickname.
		// The callback is the first parameter here, unlike in the other methods.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj == null) {
					netRequestNewsCallBack.onGetIconByNickname(msg.arg1, null);
				} else {
					UserIconInfo userIconInfo = NetObjectExchange.jsonToUserIconInfoo((String) msg.obj);
					try {
						netRequestNewsCallBack.onGetIconByNickname(msg.arg1, userIconInfo);
					} catch (IndexOutOfBoundsException e) {
						netRequestNewsCallBack.onGetIconByNickname(5, null);
					}

				}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The nickname is sent under the key userid, unencoded. Example: nickname "abc"
				// gives GETICONBYNICKNAME + "userid=abc".
				String url = NetUrl.GETICONBYNICKNAME + "userid=" + nickname;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	/**
	 * 获取联系人列表
	 */
	public void GetContactsList(final String userid,final String ftypeid,
			final NetRequestCallBack netRequestNewsCallBack) {
		// Delivers a ContactsListInfo through onGetContactsList for the list requested below.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetContactsList(msg.arg1, null);

					} else {
						ContactsListInfo contactsListInfo = NetObjectExchange
								.jsonToContactsListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetContactsList(msg.arg1, contactsListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetContactsList(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The contacts of userid are filtered by ftypeid. Example: "userid=7&ftypeid=2",
				// both values appended as given.
				String url = NetUrl.GETCONTACTSLIST + "userid=" + userid + "&ftypeid=" + ftypeid;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
					
				}
				else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}

			}
		};
		t1.start();
	}
	
	
	/**
	 * 已接收文件列表
	 */
	public void GetReceiveFileList(final String userid,
			final NetRequestCallBack netRequestNewsCallBack) {
		// Delivers the files received by userid as a ReceiveFileListInfo through
		// onGetReceiveFileList.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						// The data-less call is wrapped in a catch-all that drops any exception,
						// so a callback that fails on a null list ends without any further call.
						try {
							netRequestNewsCallBack.onGetReceiveFileList(msg.arg1, null);
						} catch (Exception e) {
						}
					} else {
						ReceiveFileListInfo receivefileListInfo = NetObjectExchange
								.jsonToReceiveFileListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetReceiveFileList(msg.arg1, receivefileListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetReceiveFileList(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: userid "7" gives GETRECEIVEFILELIST + "userid=7".
				String url = NetUrl.GETRECEIVEFILELIST + "userid=" + userid;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}
			}
		};
		t1.start();
	}

	/**
	 * 已发送文件列表
	 */
	public void GetSendFileList(final String userid,
			final NetRequestCallBack netRequestNewsCallBack) {
		// Requests the files sent by userid but parses them with jsonToReceiveFileListInfo and
		// reports through onGetReceiveFileList, the same parser and callback as
		// GetReceiveFileList. If both run at once, the two replies reach the same callback without
		// any marker. This null branch has no catch-all.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetReceiveFileList(msg.arg1, null);

					} else {
						ReceiveFileListInfo receivefileListInfo = NetObjectExchange
								.jsonToReceiveFileListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetReceiveFileList(msg.arg1, receivefileListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetReceiveFileList(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Only the base constant differs from GetReceiveFileList. Example: userid "7"
				// gives GETSENDFILELIST + "userid=7".
				String url = NetUrl.GETSENDFILELIST + "userid=" + userid;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}

			}
		};
		t1.start();
	}
	
	
	/**
	 * 移动好友
	 */
	public void MoveFriend(final String userid,final String firendid,
			final String type,
			final NetRequestCallBack netRequestNewsCallBack) {

		// Reports the friend move as a JustGetCodeInfo through onMoveFriend.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onMoveFriend(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onMoveFriend(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onMoveFriend(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The parameter firendid is sent under the key friendid, and type is appended as
				// given. Example: "userid=7&friendid=9&type=2".
				String url = NetUrl.MOVEFIREND + "userid=" + userid + "&friendid=" + firendid + "&type=" + type;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}


	/**
	 * 是否第一次聊天
	 * @param sender
	 * @param recver
	 * @param netRequestNewsCallBack
	 */
	public void IsFirst(final String sender, final String recver,
			final NetRequestCallBack netRequestNewsCallBack) {
		// Reports through isFirstMessage with a JustGetCodeInfo. The thread built below is started
		// only when neither sender nor recver is "0" or "1"; for those ids isFirstMessage is never
		// called, so callers must not wait for it. Both strings must be non-null, because equals
		// is called on them on the caller's thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj == null) {
					netRequestNewsCallBack.isFirstMessage(msg.arg1, null);
				} else {
					JustGetCodeInfo justGetCodeInfo = NetObjectExchange
							.jsonToJustGetCodeInfo((String) msg.obj);
					try {
						netRequestNewsCallBack.isFirstMessage(msg.arg1, justGetCodeInfo);
					} catch (IndexOutOfBoundsException e) {
						netRequestNewsCallBack.isFirstMessage(5, null);
					}
					
				}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Reached only for ids that passed the check at the end of the method. Example:
				// sender "7" and recver "9" give ISFIRESTMESSAGE + "sender=7&recver=9".
				String url = NetUrl.ISFIRESTMESSAGE + "sender=" + sender + "&recver=" + recver;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}

			}
		};

		// 发送方或接收方为 "0" 或 "1" 时不发请求
		if(!sender.equals("0") && !recver.equals("0") && !sender.equals("1") && !recver.equals("1"))
		t1.start();
	}
	
	
	
	/**
	 * 约见
	 * @param senderid
	 * @param receiverid
	 * @param issys
	 * @param chattxtid
	 * @param netRequestNewsCallBack
	 */
	public void AsktoMeet(final String senderid,final String receiverid,final String issys,final String chattxtid,
			final NetRequestCallBack netRequestNewsCallBack) {
		// Reports a meeting request as a JustGetCodeInfo through onAsktoMeet.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.obj == null) {
					netRequestNewsCallBack.onAsktoMeet(msg.arg1, null);

				} else {
					JustGetCodeInfo justGetCodeInfo = NetObjectExchange
							.jsonToJustGetCodeInfo((String) msg.obj);
					try {
						netRequestNewsCallBack.onAsktoMeet(msg.arg1, justGetCodeInfo);
					} catch (IndexOutOfBoundsException e) {
						netRequestNewsCallBack.onAsktoMeet(5, null);
					}

				}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// All four values are appended verbatim. Example:
				// "senderid=7&receiverid=9&issys=0&chattxtid=3".
				String url = NetUrl.ASKTOMEET + "senderid=" + senderid + "&receiverid=" + receiverid+ "&issys=" + issys + "&chattxtid=" + chattxtid;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}

			}
		};
		t1.start();
	}

	
	
	
	
	/**
	 * 可以收取文件
	 * 
	 * @param userid
	 * @param netRequestNewsCallBack
	 */
	public void ReciveFile(final String userid, final NetRequestCallBack netRequestNewsCallBack) {
		// No Handler is created, so this method may be called from any thread.
		// netRequestNewsCallBack is never invoked, and the status in flag and any reply body stay
		// inside this thread's DataHandler.
		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: userid "7" gives RECIVEFILE + "userid=7".
				String url = NetUrl.RECIVEFILE + "userid=" + userid;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		};
		t1.start();
	}
	
	
	
	
	public void DeleteFile(final String fileid,final int type,
			final NetRequestCallBack netRequestNewsCallBack) {
		// All three file kinds report through onDeleteFile, so the callback does not show which
		// list the file came from.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onDeleteFile(msg.arg1, null);
					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onDeleteFile(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onDeleteFile(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// type picks the endpoint: 1 uses DELETERECIVEFILE, 2 uses DELETESENDFILE, 3 uses
				// DELETEMYFILE. Example: type 2 with fileid "40" gives DELETESENDFILE +
				// "fileid=40". Any other type matches none of the tests, so url stays empty when
				// it is fetched.
				String url = "";
				if(type == 1){
					url = NetUrl.DELETERECIVEFILE + "fileid=" + fileid;
				}
				if(type == 2){
					url = NetUrl.DELETESENDFILE + "fileid=" + fileid;
				}if(type == 3){
					url = NetUrl.DELETEMYFILE + "fileid=" + fileid;
				}
				
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}
			}
		};
		t1.start();
	}
	
	
	/**
	 * 获取通信录
	 */
	public void GetPhoneBook(final String userid,
			final NetRequestCallBack netRequestNewsCallBack) {
		// Delivers the address book of userid as a PhoneBookListInfo through onGetPhoneBookList.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj == null) {
					netRequestNewsCallBack.onGetPhoneBookList(msg.arg1, null);
				} else {
					PhoneBookListInfo phoneBookListInfo = NetObjectExchange
							.jsonToPhoneBookListInfo((String) msg.obj);
					try {
						netRequestNewsCallBack.onGetPhoneBookList(msg.arg1, phoneBookListInfo);
					} catch (IndexOutOfBoundsException e) {
						netRequestNewsCallBack.onGetPhoneBookList(5, null);
					}
				}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: userid "7" gives GETPHONEBOOKLIST + "userid=7".
				String url = NetUrl.GETPHONEBOOKLIST + "userid=" + userid;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}
			}
		};
		t1.start();
	}
	
	
	
	/**
	 * 添加通信录
	 */
	public void ImportPhoneBook(final String userid,final String jsonstr,
			final NetRequestCallBack netRequestNewsCallBack) {
		// Reports the import as a JustGetCodeInfo through onImportPhoneBook.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj == null) {
					netRequestNewsCallBack.onImportPhoneBook(msg.arg1, null);
				} else {
					JustGetCodeInfo justGetCodeInfo = NetObjectExchange
							.jsonToJustGetCodeInfo((String) msg.obj);
					try {
						netRequestNewsCallBack.onImportPhoneBook(msg.arg1, justGetCodeInfo);
					} catch (IndexOutOfBoundsException e) {
						netRequestNewsCallBack.onImportPhoneBook(5, null);
					}
				}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The query carries only jsonstr, appended without encoding. The JSON text must
				// therefore not contain characters that break a query string, such as & or #.
				String url = NetUrl.IMPORTPHONEBOOK + "jsonstr=" + jsonstr ;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}
			}
		};
		t1.start();
	}
	
	
	/**
	 * Fetches the public files of userid into a PersonalFileInfo for onGetPersonalFile.
	 * GetPrivateFile uses the same parser and callback, so the callback alone does not show which
	 * list arrived.
	 */
	public void GetPublicFile(final String userid,
			final NetRequestCallBack netRequestNewsCallBack) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
					if (msg.obj == null) {
						netRequestNewsCallBack.onGetPersonalFile(msg.arg1, null);

					} else {
						PersonalFileInfo personalFileInfo = NetObjectExchange
								.jsonToPersonalFileInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetPersonalFile(msg.arg1, personalFileInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetPhoneBookList(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: userid "7" gives GETPUBLICFILELIST + "userid=7".
				String url = NetUrl.GETPUBLICFILELIST + "userid=" + userid;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}
			}
		};
		t1.start();
	}
	
	
	/**
	 * Private counterpart of GetPublicFile; only the base constant differs.
	 */
	public void GetPrivateFile(final String userid,
			final NetRequestCallBack netRequestNewsCallBack) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
					if (msg.obj == null) {
						netRequestNewsCallBack.onGetPersonalFile(msg.arg1, null);

					} else {
						PersonalFileInfo personalFileInfo = NetObjectExchange
								.jsonToPersonalFileInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetPersonalFile(msg.arg1, personalFileInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetPhoneBookList(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: userid "7" gives GETPRIVATEFILELIST + "userid=7".
				String url = NetUrl.GETPRIVATEFILELIST + "userid=" + userid;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}
			}
		};
		t1.start();
	}
	
	/**
	 * Sends the pair senderid and receiverid to SURE and reports a JustGetCodeInfo through onSure.
	 */
	public void Sure(final String senderid,final String receiverid,
			final NetRequestCallBack netRequestNewsCallBack) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
					if (msg.obj == null) {
						netRequestNewsCallBack.onSure(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onSure(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onSure(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: "senderid=7&receiverid=9", both appended as given.
				String url = NetUrl.SURE + "senderid=" + senderid + "&receiverid=" + receiverid;
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}
			}
		};
		t1.start();
	}
	
	
	/**
	 * Sends reviewId and content to REPEAT and reports a JustGetCodeInfo through onREPEAT.
	 */
	public void AddRepeat(final String reviewId,final String content,
			final NetRequestCallBack netRequestNewsCallBack) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
					if (msg.obj == null) {
						netRequestNewsCallBack.onREPEAT(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToJustGetCodeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onREPEAT(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onREPEAT(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// content is Uri.encode'd and reviewId is not. Example: reviewId "12" and content
				// "a b" give "reviewId=12&content=a%20b".
				String url = NetUrl.REPEAT + "reviewId=" + reviewId + "&content=" + Uri.encode(content);
				try {
					flag = dataHandler.getDataFromSever(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}
			}
		};
		t1.start();
	}
	
	
	/**
	 * Fetches the comment list for userid from GETPERSONALCOMMENTLIST and delivers a
	 * PersonalCommentListInfo through onGetPersonalCommentlist.
	 */
	public void GetPersonalCommentList(final String userid,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetPersonalCommentlist(msg.arg1, null);

					} else {
						PersonalCommentListInfo personalCommentListInfo = NetObjectExchange
								.jsonToPersonalCommentListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetPersonalCommentlist(msg.arg1, personalCommentListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetPersonalCommentlist(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The pair is prefixed by "&". Example: userid "7" gives GETPERSONALCOMMENTLIST +
				// "&userid=7".
				String url = NetUrl.GETPERSONALCOMMENTLIST + "&userid=" + userid ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	
	
	
	
	/**
	 * Fetches the city list tied to categoryid into a CityListInfo for onGetAreaByCatoryid.
	 * GetAreaByKey reuses this parser and callback.
	 */
	public void GetAreaByCid(final String categoryid,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetAreaByCatoryid(msg.arg1, null);

					} else {
						CityListInfo cityListInfo = NetObjectExchange
								.jsonToCityListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetAreaByCatoryid(msg.arg1, cityListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetAreaByCatoryid(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: categoryid "4" gives GETAREABYCATORY + "&categoryid=4".
				String url = NetUrl.GETAREABYCATORY + "&categoryid=" + categoryid ;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	

	/**
	 * Submits feedback text and a contact string for userid. The reply is parsed by jsonToFeedBack
	 * rather than jsonToJustGetCodeInfo, still yields a JustGetCodeInfo, and arrives through
	 * onFeedBack.
	 */
	public void FeedBack(final String userid,final String content,final String relation,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onFeedBack(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToFeedBack((String) msg.obj);
						try {
							netRequestNewsCallBack.onFeedBack(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onFeedBack(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// content and relation are both Uri.encode'd, so either may hold spaces or
				// non-ASCII text; userid is appended as given.
				String url = NetUrl.FEEDBACK + "userid=" + userid + "&content=" + Uri.encode(content)
						+ "&relation=" + Uri.encode(relation);

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Pages through the providers of categoryid within a city and reports through
	 * onGetServiceProviderListByID with a ServiceProviderListInfo, just as
	 * GetServiceProviderListById does.
	 */
	public void GetServiceProviderListByCid(final String categoryid,final String city,
			final int num,final int page,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetServiceProviderListByID(msg.arg1, null);

					} else {
						ServiceProviderListInfo serviceProviderListInfo = NetObjectExchange
								.jsonToServiceProviderListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetServiceProviderListByID(msg.arg1, serviceProviderListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetServiceProviderListByID(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// city is appended unencoded; num and page are written in decimal. Example:
				// categoryid "4", city "10", num 20, page 1 give
				// "categoryid=4&city=10&num=20&page=1".
				String url = NetUrl.GETPROVIDERBYAREA + "categoryid=" + categoryid + "&city=" + city + "&num=" + num
						+"&page=" + page;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	
	/**
	 * Searches areas by name. Results come back as a CityListInfo through onGetAreaByCatoryid, the
	 * same callback as GetAreaByCid even though the query differs.
	 */
	public void GetAreaByKey(final String name,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetAreaByCatoryid(msg.arg1, null);

					} else {
						CityListInfo cityListInfo = NetObjectExchange
								.jsonToCityListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetAreaByCatoryid(msg.arg1, cityListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetAreaByCatoryid(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The name is Uri.encode'd and prefixed by "&". Example: name "a b" gives
				// GETAREABYNAME + "&name=a%20b".
				String url = NetUrl.GETAREABYNAME + "&name=" + Uri.encode(name);

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}

			}
		};
		t1.start();

	}
	
	/**
	 * City-scoped variant of SearchByKeyWorld against GETPROVIDERBYKEY. Its replies also go to
	 * onSearchByKeyWorld.
	 */
	public void SearchByKeyWorldByCid(final String name,final String city,final int number,final int page,
			final NetRequestCallBack netRequestNewsCallBack) {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onSearchByKeyWorld(msg.arg1, null);

					} else {
						SearchByKeyWorldListInfo searchByKeyWorldListInfo = NetObjectExchange
								.jsonTOSearchByKeyWorldListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onSearchByKeyWorld(msg.arg1, searchByKeyWorldListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onSearchByKeyWorld(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// name is encoded and city is not. Example: name "tea", city "10", number 10, page
				// 1 give "name=tea&city=10&number=10&page=1".
				String url = NetUrl.GETPROVIDERBYKEY + "name=" + Uri.encode(name) + "&city=" + city + "&number=" + number + "&page=" +page;
				
				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();

	}
	
	/**
	 * Fetches a SuperStarInfo from the parameterless SUPERSTAR endpoint and passes it to
	 * onSuperStar.
	 */
	public void SuperStar(final NetRequestCallBack netRequestNewsCallBack){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onSuperStar(msg.arg1, null);

					} else {
						SuperStarInfo starInfo = NetObjectExchange
								.jsonToSuperStar((String) msg.obj);
						try {
							netRequestNewsCallBack.onSuperStar(msg.arg1, starInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onSuperStar(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The constant alone forms the URL.
				String url = NetUrl.SUPERSTAR;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();
	}
	
	
	/**
	 * Fetches the system messages addressed to receiverid into a SystemMessageListInfo for
	 * onGetSystemMessage.
	 */
	public void GetSystemMessageList(final String receiverid,
			final NetRequestCallBack netRequestNewsCallBack){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetSystemMessage(msg.arg1, null);

					} else {
						SystemMessageListInfo systemMessageListInfo = NetObjectExchange
								.jsonToSystemMessageListInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetSystemMessage(msg.arg1, systemMessageListInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onGetSystemMessage(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				String url = NetUrl.GETSYSTEMMESSAGE + "receiverid=" + receiverid;
				
				// Logs the full URL through Out.out before the request is made; no other method
				// here does so.
				Out.out("获取系统消息=="+url);

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();
	}
	
	/**
	 * Checks user against USEREXIST. The reply is parsed by jsonToUserExist into a JustGetCodeInfo
	 * for onUserExist; CanPj, DeleteFirend, IsBackList, Huifu, isBind and canHuiPing below reuse
	 * the same parser.
	 */
	public void UserExist(final String user,
			final NetRequestCallBack netRequestNewsCallBack){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onUserExist(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToUserExist((String) msg.obj);
						try {
							netRequestNewsCallBack.onUserExist(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onUserExist(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// user is appended unencoded. Example: "user=abc".
				String url = NetUrl.USEREXIST + "user=" + user;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();
	}
	
	
	/**
	 * Sends userid and friendid to CANPJ and reports the jsonToUserExist result through onCanPj.
	 */
	public void CanPj(final String userid,final String friendid,
			final NetRequestCallBack netRequestNewsCallBack){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onCanPj(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToUserExist((String) msg.obj);
						try {
							netRequestNewsCallBack.onCanPj(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onCanPj(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: "userid=7&friendid=9", both values appended as given.
				String url = NetUrl.CANPJ + "userid=" + userid + "&friendid=" + friendid;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();
	}
	
	
	/**
	 * Sends userid, friendid and type to DELETEFIRENDS and reports through onDeleteFirend.
	 */
	public void DeleteFirend(final String userid,final String friendid,final String type,
			final NetRequestCallBack netRequestNewsCallBack){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onDeleteFirend(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToUserExist((String) msg.obj);
						try {
							netRequestNewsCallBack.onDeleteFirend(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onDeleteFirend(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// The three values are appended unencoded in that order. Example:
				// "userid=7&friendid=9&type=1".
				String url = NetUrl.DELETEFIRENDS + "userid=" + userid + "&friendid=" + friendid + "&type=" + type;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();
	}
	
	
	/**
	 * Sends userid and provideruserid to ISFIREND and reports through onIsBackList.
	 */
	public void IsBackList(final String userid,final String provideruserid,
			final NetRequestCallBack netRequestNewsCallBack){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onIsBackList(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToUserExist((String) msg.obj);
						try {
							netRequestNewsCallBack.onIsBackList(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onIsBackList(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: "userid=7&provideruserid=8".
				String url = NetUrl.ISFIREND + "userid=" + userid + "&provideruserid=" + provideruserid;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();
	}
	
	
	/**
	 * Sends userid and friendid to HUIFU and reports the parsed JustGetCodeInfo through onHuiFu.
	 */
	public void Huifu(final String userid,final String friendid,
			final NetRequestCallBack netRequestNewsCallBack){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onHuiFu(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToUserExist((String) msg.obj);
						try {
							netRequestNewsCallBack.onHuiFu(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onHuiFu(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: "userid=7&friendid=9", both appended as given.
				String url = NetUrl.HUIFU + "userid=" + userid + "&friendid=" + friendid;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();
	}
	
	
	/**
	 * Sends userid alone to CANBIND and reports through onBind.
	 */
	public void isBind(final String userid,
			final NetRequestCallBack netRequestNewsCallBack){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onBind(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToUserExist((String) msg.obj);
						try {
							netRequestNewsCallBack.onBind(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onBind(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: userid "7" gives CANBIND + "userid=7".
				String url = NetUrl.CANBIND + "userid=" + userid;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();
	}
	
	
	/**
	 * Sends userid, providerid and reviewId to CANHUIPING and reports through onCanHuiPing.
	 */
	public void canHuiPing(final String userid,final String providerid,final String reviewId,
			final NetRequestCallBack netRequestNewsCallBack){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onCanHuiPing(msg.arg1, null);

					} else {
						JustGetCodeInfo justGetCodeInfo = NetObjectExchange
								.jsonToUserExist((String) msg.obj);
						try {
							netRequestNewsCallBack.onCanHuiPing(msg.arg1, justGetCodeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onCanHuiPing(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: "userid=7&providerid=8&reviewId=12", all unencoded.
				String url = NetUrl.CANHUIPING + "userid=" + userid + "&providerid=" + providerid + "&reviewId=" + reviewId;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();
	}
	
	
	/**
	 * Fetches the login type of userid. The reply is parsed by NetObjectExchange.LoginTypeInfo
	 * into a LoginTypeInfo for onGetLoginType.
	 */
	public void getLoginType(final String userid,
			final NetRequestCallBack netRequestNewsCallBack){
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

					if (msg.obj == null) {
						netRequestNewsCallBack.onGetLoginType(msg.arg1, null);

					} else {
						LoginTypeInfo loginTypeInfo = NetObjectExchange
								.LoginTypeInfo((String) msg.obj);
						try {
							netRequestNewsCallBack.onGetLoginType(msg.arg1, loginTypeInfo);
						} catch (IndexOutOfBoundsException e) {
							netRequestNewsCallBack.onCanHuiPing(5, null);
						}

					}
			}
		};

		Thread t1 = new Thread() {
			DataHandler dataHandler = new DataHandler();
			int flag;
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				formatter.format(curDate);

				// Example: userid "7" gives GETLOGINTYPE + "userid=7".
				String url = NetUrl.GETLOGINTYPE + "userid=" + userid;

				try {
					flag = dataHandler.getDataFromSever(url);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (flag != 100) {
					try {
						String json = dataHandler.getContent();
						Message msg = handler.obtainMessage(1, flag, 0, json);
						handler.sendMessage(msg);
					} catch (Exception e) {
						final Message msg = handler.obtainMessage(0, flag, 0, "");
						handler.sendMessage(msg);
					}
				}else
				{
					final Message msg = handler.obtainMessage(flag, flag, 0, null);
					handler.sendMessage(msg);
				}


			}
		};
		t1.start();
	}


	
	

}
