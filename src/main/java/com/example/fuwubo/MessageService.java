/*
 * Keeps the user logged in to the XMPP chat server in the background and turns each incoming chat
 * message into a stored record, UI handler messages, vibration, sound or a notification.
 * onStartCommand makes the service foreground, then a worker thread logs in with the stored
 * credentials and opens the next screen. It then registers a connection listener that reports
 * state to FormClient.handler3 and re-logs in after a normal close, starts a 30-second heartbeat
 * thread, and installs the chat listener before announcing presence. The fields cm, cml, t3 and t4
 * are shared between that thread, the re-login thread and onDestroy. Login failures reach the main
 * thread through handler, which sends the user back to the login screen.
 */
package com.example.fuwubo;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.example.fuwubo.app.BaseApplication;
import com.example.fuwubo.database.ChatContent;
import com.example.fuwubo.net.NetRequestCallBack;
import com.example.fuwubo.net.UserHandler;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.net.datastructure.LoginTypeInfo;
import com.welvelix.client.FormClient;
import com.welvelix.client.util.Out;
import com.welvelix.client.util.XmppTool;

import net.tsz.afinal.FinalDb;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

public class MessageService extends Service{
	/**
	 * t3 is the re-login loop started after a normal close; t4 is the heartbeat thread,
	 * interrupted when a new one replaces it or when the service is destroyed.
	 */
	Thread t3, t4;
	UserHandler uh = new UserHandler();
	Handler hd = new Handler();
	/**
	 * Chat manager of the current connection; the re-login loop replaces it so the listener is
	 * attached to the connection actually in use.
	 */
	ChatManager cm;
	FinalDb fdb;
	Vibrator vibrator;// 定义震动
	/**
	 * Vibrator timing in milliseconds, alternating off and on: wait 100, vibrate 200, wait 100,
	 * vibrate 200.
	 */
	long [] pattern;
	/**
	 * Id read from the "ltuid" preference just before vibrating; messages whose sender matches it
	 * do not vibrate.
	 */
	String dquid ;
	SharedPreferences sp;
	/**
	 * Kept in a field so a later start can remove it from the chat manager and the re-login loop
	 * can add it to a new one.
	 */
	ChatManagerListener cml;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Ongoing, non-clearable notification required by startForeground; startId doubles as its
		// notification id.
		Notification myno= new  Notification();
		myno.flags = Notification.FLAG_ONGOING_EVENT;
		myno.flags |= Notification.FLAG_NO_CLEAR;
		myno.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		startForeground(startId, myno);
		fdb = FinalDb.create(getBaseContext());//获取数据库
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		sp= this.getBaseContext().getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
		pattern = new long[] { 100, 200, 100, 200 };
		
		// Login and listener setup run off the main thread because they do network I/O; results
		// that touch the UI go through handler or startActivity.
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// what 1 is accepted by handler but does nothing.
				handler.sendEmptyMessage(1);
				try {
					final String uname=BaseApplication.userId;
					SharedPreferences sp=getSharedPreferences("fuwubo", Context.MODE_PRIVATE);
					// the login screens store the MD5 of the password, the XMPP password
					final String password=sp.getString("password", "");
					// A NullPointerException from login is swallowed, so execution still reaches
					// the screen choice below.
					try{
					XmppTool.getConnection();
					XmppTool.getConnection().login(uname, password);
					}catch(NullPointerException e){
						
					}
				
					String usericon2=sp.getString("usericon2", "");
					// Only when iser is 0 is a screen opened here; with iser 1 the end of this
					// method instead tells FormClient with what 2.
					if(BaseApplication.iser==0){
						// A stored icon equal to this fixed path opens SetUserIconActivity, any
						// other value opens TabHostActivity; NEW_TASK is needed because a service
						// is not an activity context.
						if(usericon2.equals("/uploads/head/test_user1.jpg")){
							Intent i = new Intent();
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setClass(getBaseContext(), SetUserIconActivity.class);
							getBaseContext().startActivity(i);
						}else{
							Intent i = new Intent();
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setClass(getBaseContext(), TabHostActivity.class);
							getBaseContext().startActivity(i);
						}
					}
					
				     
				// The listener reports to FormClient.handler3 only while chatOpened is 1: what 1
				// after a successful reconnection, what 4 after any close; exceptions from that
				// send are swallowed.
				XmppTool.getConnection().addConnectionListener(new ConnectionListener() {
					
					@Override
					public void reconnectionSuccessful() {
						Out.out("重连成功");
						// Presence is sent again so the server treats the reconnected session as
						// available.
						XmppTool.getConnection().sendPacket(new Presence(Presence.Type.available));
						try {
							if(BaseApplication.chatOpened==1){
								Message msg = FormClient.handler3.obtainMessage();
								msg.what = 1;
								msg.sendToTarget();
								
							}
							
						} catch (Exception e) {
						}
						
					}
					
					@Override
					public void reconnectionFailed(Exception exception) {
						Out.out("连接错误");
					}
					
					@Override
					public void reconnectingIn(int attempt) {
						Out.out("重连："+attempt);
					}
					
					@Override
					public void connectionClosedOnError(Exception exception) {
						Out.out("链接关闭，因为报错！:"+exception.getMessage());
						Out.out("原因:"+exception.getLocalizedMessage());
						
						 try {
								if(BaseApplication.chatOpened==1){
									Message msg = FormClient.handler3.obtainMessage();
									msg.what = 4;
									msg.sendToTarget();
								}
								
							} catch (Exception e) {
							}
						
						// Smack names a stream error after its last element, and the server's conflict
						// carries a text ("stream:error (text)"): every stream error asks the server
						// where the account logged in last.
						String error="stream:error";
						String e2=exception.getLocalizedMessage();
						
						// A null localized message skips the check; for example, a message of
						// "stream:error (conflict)" matches the prefix and triggers the login-type
						// query.
						if(e2!=null&&e2.startsWith(error)){
							
							final String userid=sp.getString("userid", "");
							final UserHandler uh=new UserHandler();
							// hd was created with the service on the main thread, so the query
							// starts there, where the dialog below can be built.
							hd.post(new Runnable() {
								
								public void run() {
									uh.getLoginType(userid, new NetRequestCallBack() {
										@Override
										public void onGetLoginType(int event,
												LoginTypeInfo loginTypeInfo) {
											// Only for event 0 is the returned login type compared
											// with this device's IMEI; any other value opens
											// TabHostActivity and shows a non-cancelable dialog
											// whose button exits the app.
											if(event==0){
												TelephonyManager telephonyManager = (TelephonyManager)getBaseContext()
						                                   .getSystemService(Context.TELEPHONY_SERVICE);
					                            String imei=telephonyManager.getDeviceId();
					                           
												if(!loginTypeInfo.getLogintype().equals(imei)){
													Intent i = new Intent();
													i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													i.setClass(getBaseContext(), TabHostActivity.class);
													getBaseContext().startActivity(i);
													new AlertDialog.Builder(TabHostActivity.ct)
												    .setTitle("账号异常")
												    .setCancelable(false)
												    .setMessage("您的账号已经在其他平台登录，如果您想继续使用APP请重新启动！")
												    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
												     
												     public void onClick(DialogInterface dialog, int whichButton) {
												      BaseApplication.getInstance().exit();	
												     }
												    }).show();
												}
												
											}
										}
									});
								}
							});
						}
					}
					
					@Override
					public void connectionClosed() {
						Out.out("链接关闭，因为正常关闭！");
						Log.d("MessageService", "链接关闭正常关闭");
						 try {
								if(BaseApplication.chatOpened==1){
									Message msg = FormClient.handler3.obtainMessage();
									msg.what = 4;
									msg.sendToTarget();
								}
								
							} catch (Exception e) {
							}
						// Every 3 seconds: if the same user is still current and the connection is
						// not authenticated, log in again; a failed login is swallowed and retried
						// on the next pass. Example: first pass logs in, second pass finds it
						// authenticated and returns.
						t3 = new Thread(new Runnable() {
							
							@Override
							public void run() {
								while(true){
									try {
										Out.out("111111111111===11111111");
										Thread.sleep(3000);
										
										Out.out("2222222222222===222222222222");
										// 只为仍是当前用户的账号重新登录
										if(uname.equals(BaseApplication.userId)&&!XmppTool.getConnection().isAuthenticated()){
											Out.out("33333333333===33333333333");
										try{	
											Out.out("444444444===444444444444");
											XmppTool.getConnection().login(uname, password);
											Out.out("报错后登录==555555555555=");
											// the new connection's chat manager: its listener, then presence, as at start
											cm = XmppTool.getConnection().getChatManager();
											cm.addChatListener(cml);
											XmppTool.getConnection().sendPacket(new Presence(Presence.Type.available));
										}catch(Exception e){
											
										}
									}else{
										// Ends the thread once authenticated or when another user
										// has taken over.
										return;
									}
									} catch (InterruptedException e1) {
										e1.printStackTrace();
									}
									
								}
							}
						});
						t3.start();
					}
				});
				
				
				// Stops the heartbeat from a previous start so repeated start commands leave only
				// one running.
				if(t4!=null){
					t4.interrupt();
				}
				t4 = new Thread(new Runnable() {
								// Counts heartbeats sent; used only in the log line.
								int ss=0;
								@Override
								public void run() {
									while(true){
									try {
										// Interruption during this 30-second sleep ends the thread
										// through the return below; a failed send only skips one
										// beat.
										Thread.sleep(30000);
										try{
										HeartBeat hb=new HeartBeat();
										XmppTool.getConnection().sendPacket(hb);
										Out.out("发送心跳包:"+ss);
										ss++;
										}catch(Exception e){
											// 发送失败时继续下一轮心跳
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
										return;
									}
								}
							}
						});
						t4.start();
				
						//注册监听器监听收到到消息
						
			            try{
			            cm = XmppTool.getConnection().getChatManager(); 
			            }catch(Exception e){
			            	e.printStackTrace();
			            }
			            
			             try{
			            	 // Listeners from a previous start are removed before a new cml is
			            	 // made, so one message is not handled twice; on the first start cml
			            	 // is null and any exception is swallowed.
			            	 cm.getChatListeners().removeAll(null);
			             }catch(Exception e){
			            	 
			             }
			             try{
			            	 cm.removeChatListener(cml);
			             }catch(Exception e){
			            	 
			             }
			            
			            cml=new ChatManagerListener() {
							@Override
							public void chatCreated(final Chat chat, boolean arg1) {
								chat.addMessageListener(new MessageListener() {
									@Override
									public void processMessage(Chat chat,
											org.jivesoftware.smack.packet.Message message) {
										String nr=message.getBody();
										// Messages without a body, such as ones carrying only
										// other elements, are ignored.
										if(nr==null){
											return;
										}
										// Only the part before the first "%_%" is used;
										// "hello%_%x" becomes "hello".
										String[] nbe=nr.split("%_%");
										nr=nbe[0];
										Out.out("后台监听====你大爷的==="+nr);
										String fromid=message.getFrom();
										String username=BaseApplication.userId;
										long time = System.currentTimeMillis()/1000;
								    	ChatContent cc=new ChatContent();
								    		// The sender id is the part of the JID before "@":
								    		// "123@host/res" gives "123".
								    		cc.setFromid(fromid.split("@")[0]);
								    		cc.setMsg(nr);
								    		cc.setUsername(username);
								    		cc.setTime(time);
								    		cc.setType(1);
								    		boolean bbc=false;
								    		// A sender on the delete list is taken off it as soon
								    		// as it messages again.
								    		for(int i=0;i<BaseApplication.deletelist.size();i++){
								    			if(fromid.split("@")[0].equals(BaseApplication.deletelist.get(i))){
								    				BaseApplication.deletelist.remove(i);
								    			}
								    		}
								    		// t becomes the last field of bbl, "1" for voice so
								    		// receivers treat it as read; "voice_abc" splits to
								    		// "voice".
								    		String t="0";
								    		//语音直接设置已读最同一管理
								    		String[]stm=nr.split("_");
								    		if(stm[0].equals("voice")){
								    			cc.setIsread(1);
								    			t="1";
								    		}
								    	// Control words are never stored; to_delete tells
								    	// TabMessageActivity with what 2 and the numeric sender
								    	// id, skipping that when the id is not numeric, and always
								    	// adds the sender to the delete list.
								    	if(nr.equals("invite_ok")||nr.equals("invite_no")||nr.equals("invite_ask")||nr.equals("to_black")||nr.equals("to_delete")){
								    		if(nr.equals("to_delete")){
								    			
								    			try{
								    				int deleteid=Integer.parseInt(fromid.split("@")[0]);
								    				Message msg2 = TabMessageActivity.handler.obtainMessage();
								    				msg2.what =2;
								    				msg2.arg1=deleteid;
								    				msg2.sendToTarget();
								    			}catch(NumberFormatException e){
								    				
								    			}
												BaseApplication.deletelist.add(fromid.split("@")[0]);
								    		}
								    	}else{
								    		// Every other message, voice included, is saved to the
								    		// database.
								    		fdb.save(cc);
								    		Out.out("保存消息222==" + cc.getMsg());
								    	}
								    	
								    	// bbl layout: full sender JID, first body part, time in
								    	// seconds, "IN", message type, read flag.
								    	String[] bbl={message.getFrom(),message.getBody().split("%_%")[0],System.currentTimeMillis() / 1000+"","IN",message.getType().toString(),t};
								    	Message msg = TabHostActivity.handler.obtainMessage();
										msg.what = 1;
										
										// arg1 is 0 for the sender held in "onlineid", 1 for other
										// senders' ordinary messages, and stays 0 for control
										// words; a to_delete from another sender sets bbc and
										// suppresses the TabHostActivity message.
										String onlineid=sp.getString("onlineid", "");
										String hid=message.getFrom().split("@")[0];
										Out.out("oid="+onlineid);
										Out.out("hid="+hid);
										if(!onlineid.equals(hid)){
											String nr3=message.getBody().split("%_%")[0];
											
											
											
											if(nr3.equals("invite_ok")||nr3.equals("invite_no")||nr3.equals("invite_ask")||nr3.equals("to_black")||nr3.equals("to_delete")){
												if(nr3.equals("to_delete")){
													
													bbc=true;
												}
											}else{
												msg.arg1=1;
											}
											
										}else{
											msg.arg1=0;
										}
										msg.obj = bbl;
										if(!bbc){
											msg.sendToTarget();
										}
								    		
								    	// Bodies ending in ".jpg" start a file receive for the
								    	// current user; the callback only delegates to its
								    	// superclass.
								    	if(nr.endsWith(".jpg")){//判断如果是图片则接收图片
								    		uh.ReciveFile(BaseApplication.userId, new NetRequestCallBack(){
								    			public void onRecive(int event,
								    					JustGetCodeInfo justGetCodeInfo) {
								    				super.onRecive(event, justGetCodeInfo);
								    			}
								    		});
								    		
								    	}
								    	
								    	
										
									    	// TabMessageActivity gets what 1 with bbl for every
									    	// message, control words and to_delete included.
									    	Message msg2 = TabMessageActivity.handler.obtainMessage();
											msg2.what = 1;
											msg2.obj = bbl;
											msg2.sendToTarget();
											
											//震动处理，输出声音
											if(BaseApplication.ishome==0){
												dquid=sp.getString("ltuid", "");
												String id=fromid.split("@")[0];
												if(!dquid.equals(id)){
													vibrator.vibrate(pattern, -1);
												}
											}
											// With ishome 1 a sound plays once loading completes,
											// since play needs the loaded sample, and a
											// notification is posted.
											if(BaseApplication.ishome==1){
												SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);

												final int sourceid = soundPool.load(getBaseContext(), R.raw.cow_msg, 0);

												soundPool
														.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
															@Override
															public void onLoadComplete(
																	SoundPool soundPool,
																	int sampleId, int status) {
																soundPool.play(sourceid,
																		2, 2, 0, 0, 1);

															}
														});
												String ns2=Context.NOTIFICATION_SERVICE;  
										        NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns2);  
										          
										        int icon = R.drawable.logo;      
										        CharSequence tickerText = "服务博消息";  
										          
										        long when = System.currentTimeMillis();  
										        
										        Notification notification = new Notification(icon, tickerText, when);  
										        // A fixed notification id of 1 means each new
										        // message replaces the previous notification;
										        // AUTO_CANCEL removes it when tapped.
										        notification.flags= Notification.FLAG_AUTO_CANCEL;
										        Context context = getApplicationContext();  
										        CharSequence contentTitle = "您有新的消息";  
										        CharSequence contentText = "有人给您发送了新的聊天消息";  
										          
										        Intent notificationIntent = new Intent(getBaseContext(), TabHostActivity.class);    
										        
										        PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, 0);  
										        // recoverBuilder turns the icon, ticker and time set
										        // above into a builder so title, text and tap intent
										        // can be added.
										        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();  
										        mNotificationManager.notify(1, notification); 
										        
											}
								
									}
									
									
									
								});
								
							}
						};
						
						
						
						cm.addChatListener(cml);
						// Available only now: the server then delivers the messages kept while offline.
			            Presence presence = new Presence(Presence.Type.available);
			            XmppTool.getConnection().sendPacket(presence);
						
			            // iser is reset to 0 only when the chat screen was open and has been told
			            // with what 2.
			            if(BaseApplication.iser==1){
			            	if(BaseApplication.chatOpened==1){
								Message msg = FormClient.handler3.obtainMessage();
								msg.what = 2;
								msg.sendToTarget();
								BaseApplication.iser=0;
							}
			            }
			           
				}catch (IllegalStateException ex) {
					ex.printStackTrace();
					String usericon2=sp.getString("usericon2", "");
					if(usericon2.equals("/uploads/head/test_user1.jpg")){
						Intent i = new Intent();
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setClass(getBaseContext(), SetUserIconActivity.class);
						getBaseContext().startActivity(i);
					}else{
						Intent i = new Intent();
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setClass(getBaseContext(), TabHostActivity.class);
						getBaseContext().startActivity(i);
					}
				} catch (XMPPException e2) {
					try {
						XmppTool.closeConnection(); 
						handler.sendEmptyMessage(2);
						// Error on login
					} catch (Exception e) {
				
					}
				}
			}
		});
		try{
		if(t.isAlive()){
			t.interrupt();
		}
		}catch(Exception e){
		}
		t.start();
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Created on the main thread with the service, so toasts and activity starts from worker
	 * threads arrive there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
			
			}else{
				switch (msg.what) {
				
				case 2:
					// 聊天服务器登录失败：回到登录页，可以重新登录
					Out.Toast(getBaseContext(), "登录聊天服务器失败，请重新登录！");
					Intent i = new Intent();
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setClass(getBaseContext(), LoginSecondTimeActivity.class);
					getBaseContext().startActivity(i);
					break;
				default:
					break;
				}
			}
		}
	};
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	
	}
	/**
	 * Stops the heartbeat and removes the foreground notification.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(t4!=null){
			t4.interrupt();
		}
		stopForeground(true);
		Out.out("服务销毁了！");
	}

}
