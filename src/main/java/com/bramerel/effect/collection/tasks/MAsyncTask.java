package com.bramerel.effect.collection.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.bramerel.effect.collection.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import olala123.photo.editor.beauty.camera.R;

/**
 * The base of the app's tasks. The pre-execute delegate hands a ProgressBar that is shown while
 * the task runs (unless setShowProgressBar(false)); the post-execute delegate gets the result.
 * What the delegates throw is logged.
 */
public abstract class MAsyncTask extends AsyncTask<Context, Void, Object> {

	public interface OnPreExecuteDelegate {
		ProgressBar actionPre(MAsyncTask mTask) throws Exception;
	}

	public interface OnPostExecuteDelegate {
		void actionPost(MAsyncTask mTask, Object result) throws Exception;
	}

	private static final int TIMEOUT = 10000;

	protected Context mContext;
	private OnPreExecuteDelegate mOnPreExecuteDelegate;
	private OnPostExecuteDelegate mOnPostExecuteDelegate;
	private boolean isShowProgressBar = true;
	private ProgressBar mProgressBar;

	public MAsyncTask(Context context) {
		mContext = context;
	}

	public void setOnPreExecuteDelegate(OnPreExecuteDelegate delegate) {
		mOnPreExecuteDelegate = delegate;
	}

	public void setOnPostExecuteDelegate(OnPostExecuteDelegate delegate) {
		mOnPostExecuteDelegate = delegate;
	}

	public void setShowProgressBar(boolean isShowProgressBar) {
		this.isShowProgressBar = isShowProgressBar;
	}

	@Override
	protected void onPreExecute() {
		try {
			if (mOnPreExecuteDelegate != null) {
				mProgressBar = mOnPreExecuteDelegate.actionPre(this);
			}
			if (mProgressBar != null && isShowProgressBar) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Logger.e(getClass(), "actionPre failed: " + e);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mProgressBar != null && isShowProgressBar) {
			mProgressBar.setVisibility(View.GONE);
		}
		try {
			if (mOnPostExecuteDelegate != null) {
				mOnPostExecuteDelegate.actionPost(this, result);
			}
		} catch (Exception e) {
			Logger.e(getClass(), "actionPost failed: " + e);
		}
	}

	/**
	 * The text of a document of the ads server (whose base URL is the string ads_server_url), or
	 * null when the server can't be reached.
	 */
	protected String getFromAdsServer(String document) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					mContext.getString(R.string.ads_server_url) + document).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Logger.e(getClass(), "Ads server: " + e);
			return null;
		}
	}

	/**
	 * A document of the ads server as a JSON object, or null when unreachable or malformed.
	 */
	protected JSONObject getJSONFromAdsServer(String document) {
		String json = getFromAdsServer(document);
		try {
			return json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			Logger.e(getClass(), "Malformed " + document + ": " + e.getMessage());
			return null;
		}
	}
}
