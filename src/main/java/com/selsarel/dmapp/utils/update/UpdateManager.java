/*
 * checkUpdate runs the version request on a new thread and posts back to the main thread either
 * the notice dialog or the "up to date" toast. Choosing update opens a progress dialog that cannot
 * be cancelled and starts a second thread. That thread streams the APK to the Downloads directory,
 * posts progress, and finally dismisses the dialog and launches the installer. The two threads
 * share mApkUrl, set by the check, and cancelUpdate, set by the cancel button and read by the
 * download loop.
 */
package com.selsarel.dmapp.utils.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.AllHttpUtils;
import com.selsarel.dmapp.utils.T;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查新版本并下载安装。
 * remoteURL 用 GET 请求，应答为 JSON：{"versionCode":N,"url":"..."}。
 * versionCode 大于本机 PackageInfo.versionCode 时提示更新；url 为 APK 地址，可以是相对 remoteURL 的地址。
 * 不需更新时，只有 showLatest 为 true 才提示已是最新版本；连不上服务器或应答不对时不提示。
 */
public class UpdateManager {

	/**
	 * Used on worker threads for package information and on the main thread for dialogs; dialogs
	 * need it to be an activity context.
	 */
	private Context mContext;
	private String mRemoteURL;
	/**
	 * Absolute APK URL resolved in checkUpdate and read later by the download thread.
	 */
	private String mApkUrl;
	/**
	 * Target file, shared by downloadApk (which writes and deletes it) and installApk.
	 */
	private File mApkFile;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	/**
	 * Written on the main thread and read in the download loop, so it is volatile; nothing resets
	 * it to false, so once set it stays set for this instance.
	 */
	private volatile boolean cancelUpdate = false;
	private boolean showLatest;
	/**
	 * Every UI change from the worker threads is posted through this main-looper handler.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String remoteURL) {
		this(context, remoteURL, false);
	}

	/**
	 * showLatest decides whether an up-to-date result is shown to the user.
	 */
	public UpdateManager(Context context, String remoteURL, boolean showLatest) {
		this.mContext = context;
		this.mRemoteURL = remoteURL;
		this.showLatest = showLatest;
	}

	/**
	 * The request blocks, so it runs on its own thread.
	 */
	public void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(new AllHttpUtils().getRequest(mRemoteURL));
					int versionCode = json.getInt("versionCode");
					// The url value is resolved against remoteURL, e.g. a base ending in
					// "/update/version.json" with "app.apk" gives ".../update/app.apk"; an
					// absolute url is kept as it is.
					mApkUrl = new URL(new URL(mRemoteURL), json.getString("url")).toString();
					int currentCode = mContext.getPackageManager()
							.getPackageInfo(mContext.getPackageName(), 0).versionCode;
					// Only a strictly higher server code offers an update; an equal or lower code
					// shows the toast only when showLatest is true.
					if (versionCode > currentCode) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								showNoticeDialog();
							}
						});
					} else if (showLatest) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								T.showShort(mContext, mContext.getString(R.string.soft_update_no));
							}
						});
					}
				} catch (Exception e) {
					// Network errors, non-2xx codes, bad JSON and missing keys all end here and
					// are only printed, so the user sees nothing.
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void showNoticeDialog() {
		// The check finishes later than it started, so an activity that is finishing by then gets
		// no dialog.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * The progress dialog is not cancelable, so only its cancel button ends it; mProgress is kept
	 * so the download thread can post progress to it.
	 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating)
				.setView(v)
				.setCancelable(false)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				})
				.create();
		mDownloadDialog.show();
		downloadApk();
	}

	/**
	 * Saves to the public Downloads directory as "<package name>.apk" and overwrites an earlier
	 * file with that name.
	 */
	private void downloadApk() {
		new Thread() {
			@Override
			public void run() {
				try {
					File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					dir.mkdirs();
					mApkFile = new File(dir, mContext.getPackageName() + ".apk");
					HttpURLConnection conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
					// getContentLength returns -1 when the server sends no length, and then no
					// progress is posted.
					final int length = conn.getContentLength();
					InputStream is = null;
					FileOutputStream fos = null;
					boolean done = false;
					try {
						is = conn.getInputStream();
						fos = new FileOutputStream(mApkFile);
						byte[] buf = new byte[4096];
						int count = 0;
						int numread;
						// The flag is checked before each read, so after cancel at most the
						// current buffer is written.
						while (!cancelUpdate && (numread = is.read(buf)) != -1) {
							fos.write(buf, 0, numread);
							count += numread;
							if (length > 0) {
								// A long product avoids int overflow: 30,000,000 bytes times 100
								// would exceed the int range; 2,048,000 of 4,096,000 bytes gives
								// 50.
								final int progress = (int) (count * 100L / length);
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										mProgress.setProgress(progress);
									}
								});
							}
						}
						// A normal close sets done; the finally block closes again and deletes the
						// partial file only when an exception cut the copy short.
						fos.close();
						done = true;
					} finally {
						if (fos != null && !done) {
							try {
								fos.close();
							} catch (Exception ignored) {
							}
						}
						if (is != null) {
							try {
								is.close();
							} catch (Exception ignored) {
							}
						}
						conn.disconnect();
						if (fos != null && !done) {
							mApkFile.delete();
						}
					}
					// After cancel the loop ends normally, so the partial file is deleted here;
					// the dialog was already dismissed by the button.
					if (cancelUpdate) {
						mApkFile.delete();
						return;
					}
					// Dismissing and installing both run on the main thread once the file is
					// complete.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mDownloadDialog.dismiss();
							installApk();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure only closes the progress dialog, with no message.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mDownloadDialog.dismiss();
						}
					});
				}
			}
		}.start();
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when mContext is not an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
