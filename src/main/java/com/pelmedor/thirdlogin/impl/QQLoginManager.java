/*
 * Signs a user in with QQ through the Tencent SDK and, once signed in, fetches the QQ nickname and
 * avatar to open the account-binding screen. init must run first to create the SDK instance. login
 * opens the QQ sign-in, its listener passes the openId to the inherited checkBind, and
 * getAccountInfo loads the profile. Outcomes are reported to the inherited loginResult when it is
 * set.
 */
package com.pelmedor.thirdlogin.impl;

import android.app.Activity;
import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.pelmedor.thirdlogin.activity.ThirdAccountBindActivity;
import com.pelmedor.thirdlogininterface.constant.ThirdLoginType;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * qq登录，获取用户资料
 */
public class QQLoginManager extends ThirdLoginManger {
	private static QQLoginManager manager;
	private Context context;
	private Tencent mTencent;

	/**
	 * Created on first call and then reused, so its SDK instance and context persist across
	 * callers.
	 */
	public static QQLoginManager getInstance() {
		if (manager == null)
			manager = new QQLoginManager();
		return manager;
	}

	/**
	 * 获取一个登录实例
	 * @param context
	 * @param QQ_APP_ID
	 * @param QQ_APP_SEC
	 */
	 @Override
	public void init(Activity context, String QQ_APP_ID, String QQ_APP_SEC) {
		 // The SDK instance is created once; later init calls keep the first app id but still
		 // update the context.
		 if(mTencent == null){
			mTencent = Tencent.createInstance(QQ_APP_ID, context);
		 }
		 this.context = context;
	}

	/**
	 * 执行qq登录，结果在loginListener中
	 * @param context
	 */
	@Override
	public void login(final Activity context) {
		// A still-valid session is logged out first so each login starts a fresh sign-in.
		if (mTencent.isSessionValid()) {
			mTencent.logout(context);
		}
		mTencent.login(context, "all", loginListener);
		this.context = context;
	}

	@Override
	public void loginOut(final Activity context) {
		if (mTencent.isSessionValid()) {
			mTencent.logout(context);
		}
	}
	private IUiListener loginListener = new IUiListener() {
		@Override
		public void onError(UiError e) {
			if (loginResult != null)
				loginResult.onError(ThirdLoginType.tencentQQ, "QQ登录失败");
		}
		
		@Override
		public void onComplete(final Object values) {
			// The openId is read from the SDK's token, not from values, and the access token
			// passed on is null.
			String openId =  mTencent.getQQToken().getOpenId();
			checkBind(openId, null, ThirdLoginType.tencentQQ);
		}
		
		@Override
		public void onCancel() {
			if (loginResult != null)
				loginResult.onCancel(ThirdLoginType.tencentQQ);
			
		}
	};
	@Override
	protected void getAccountInfo(final String openId,String access_token) {

		// With no instance or an invalid session, nothing is requested and loginResult gets no
		// callback.
		if (mTencent != null && mTencent.isSessionValid())
		{
			IUiListener listener = new IUiListener()
			{

				@Override
				public void onError(UiError e)
				{
					if (loginResult != null){
						loginResult.onError(ThirdLoginType.tencentQQ,  e.errorMessage);
					}
				}

				@Override
				public void onComplete(final Object response)
				{
					JSONObject object = (JSONObject) response;

					try
					{
						// A missing nickname or figureurl_2 key makes get throw JSONException,
						// which reports a failed login instead of binding.
						String nickname = object.get("nickname").toString();
						String headUrl = object.get("figureurl_2").toString();
						// The bind screen opens with the stored context, and only then is onBind
						// reported.
						ThirdAccountBindActivity.startActivity(context,openId, headUrl, nickname , getAccountSrc());
						if(loginResult!=null){
							loginResult.onBind(ThirdLoginType.tencentQQ);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						if(loginResult != null){
							loginResult.onError(ThirdLoginType.tencentQQ, "登录失败");
						}
					}
				}

				@Override
				public void onCancel()
				{
					if (loginResult != null){
						loginResult.onCancel(ThirdLoginType.tencentQQ);
					}
				}

			};
			UserInfo mInfo = new UserInfo(AppSystem.getInstance().getContext(), mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}

	}
	@Override
	protected int getAccountSrc() {
		return 3;
	}
}
