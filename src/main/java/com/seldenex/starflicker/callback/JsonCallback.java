/*
 * Adapts an OkHttp Callback so that a JSON response body is parsed with Gson into dataType and
 * passed to onSuccess, while failures go to onError. OkHttp calls onFailure or onResponse off the
 * main thread. Each result is posted with runOnUiThread to BaseActivity's current activity, so
 * subclass callbacks run on the UI thread. A status outside 200 to 299 and a parse error both end
 * in onError, with a null call and exception and the same fixed message.
 */
package com.seldenex.starflicker.callback;

import android.app.Activity;

import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.NetworkUtil;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class JsonCallback<T> implements Callback {

	protected Activity activity;

	protected final Gson gson = new Gson();//构建Gson对象

	/**
	 * Written on the OkHttp thread before the post, then read by the posted Runnable on the UI
	 * thread.
	 */
	protected T data = null;//解析后的数据
	/**
	 * Class Gson parses the body into; set once by the constructor.
	 */
	protected Class<T> dataType;

	public JsonCallback(Class<T> type) {
		dataType = type;
	}

	public abstract void onSuccess(T data);

	public abstract void onError(Call call, IOException e, String msg);


	@Override
	public void onFailure(final Call call, final IOException exception) {
		exception.printStackTrace();
		Logger.error("vivi", "e:"+exception.getMessage());
		// With no current activity the failure is only logged and onError never fires, but
		// call.cancel() still runs.
		if (null!=BaseActivity.getCurrentActivity()){
			BaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String error="";
					// The message is chosen when the Runnable runs: one text if the network is
					// available, another if it is not.
					if(NetworkUtil.isNetworkAvailable(BaseActivity.getCurrentActivity())){
						error="网络异常";
					}else{
						error="网络不给力";
					}
					onError(call, exception, error);
				}
			});
		}
		call.cancel();
	}

	@Override
	public void onResponse(final Call call, final Response response) {
		// With no current activity neither callback fires and call.cancel() is skipped.
		if (null==BaseActivity.getCurrentActivity()){
			return;
		}
		if (response.isSuccessful()){
			try {
				// string() reads the whole body into memory, and OkHttp lets a body be read only
				// once.
				String json = response.body().string();
				Logger.debug("vivi", "json:" + json);
				// Malformed JSON throws here, and the catch below routes it to onError.
				data = gson.fromJson(json, dataType);
				//切换到主线程
				BaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onSuccess(data);
					}
				});
			} catch (Exception e) {
				// Catches any exception from reading or parsing, not only Gson's, and reports
				// every one of them with the same message.
				e.printStackTrace();
				Logger.warn("vivi", "json:" + e.getMessage());
				BaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onError(null, null,"数据错误'");
					}
				});

			}
		}else {
			BaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onError(null, null,"数据错误'");
				}
			});

		}
		// Reached after both the success and the error branch; the result was already posted, so
		// cancelling here does not stop its delivery.
		call.cancel();
	}

}
