/*
 * Shows and edits the app's settings: chat notification switches, app version, cache size and
 * clearing, an about page, an update check and logout. layoutInit copies the saved chat
 * notification flags from the HX SDK model into the four switches before attaching their
 * listeners. Each listener then changes the shared EMChatOptions object, pushes it to
 * EMChatManager and saves the flag in the model. Cache size is summed on a background WorkTask
 * into cacheSize, which clearCache also uses as the progress-dialog maximum; dismissing that
 * dialog cancels the delete and counts the cache again.
 */
package com.teldarel.paodingche.ui.fragments.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.AdInfo;
import com.teldarel.paodingche.support.bitmaploader.tasks.TaskException;
import com.teldarel.paodingche.support.bitmaploader.tasks.WorkTask;
import com.teldarel.paodingche.support.bitmaploader.utils.SystemUtils;
import com.teldarel.paodingche.support.hxChat.DemoHXSDKModel;
import com.teldarel.paodingche.support.hxChat.applib.controller.HXSDKHelper;
import com.teldarel.paodingche.support.lib.PrefKit;
import com.teldarel.paodingche.support.lib.UpdateManager;
import com.teldarel.paodingche.ui.activity.base.BrowserActivity;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widget.switchbutton.SwitchButton;
import com.teldarel.paodingche.utils.SysTool;
import com.teldarel.paodingche.utils.UITool;

import java.io.File;
import java.text.DecimalFormat;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class SettingFragment extends BaseFragment
{

	private MaterialDialog materialDialog;
	/**
	 * 48 hours in milliseconds (48 × 3,600,000 = 172,800,000), which fits in an int. When
	 * clearCache runs with all false, only files last modified at least this long ago are deleted.
	 */
	private static final int RETAIN_TIME = 48 * 60 * 60 * 1000;
	@ViewInject(id = R.id.new_msg_listener)
	SwitchButton new_msg_listener;
	@ViewInject(id = R.id.voice_listener)
	SwitchButton voice_listener;
	@ViewInject(id = R.id.shake_listener)
	SwitchButton shake_listener;
	@ViewInject(id = R.id.chat_voice_listener)
	SwitchButton chat_voice_listener;
	@ViewInject(id = R.id.tv_check_version, click = "action_check_version")
	RelativeLayout tv_check_version;
	@ViewInject(id = R.id.tv_current_version)
	TextView tv_current_version;
	@ViewInject(id = R.id.tv_about_running, click = "action_about")
	TextView tv_about_running;
	@ViewInject(id = R.id.tv_current_cache)
	TextView tv_current_cache;
	@ViewInject(id = R.id.tv_exit_login, click = "action_exit")
	TextView tv_exit_login;
	@ViewInject(click = "action_clear", id = R.id.rl_clear_cache)
	RelativeLayout rl_clear_cache;
	/**
	 * A single options object, fetched in layoutInit, that every switch listener mutates and hands
	 * back to EMChatManager.
	 */
	private EMChatOptions chatOptions;
	private DemoHXSDKModel model;
	/**
	 * Root of the app's storage, walked both by cache counting and by cache clearing.
	 */
	private String cachePath;

	public static SettingFragment newInstance()
	{
		return new SettingFragment();
	}

	@Override
	protected int inflateContentView()
	{
		return R.layout.pdc_setting_fragment;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater,
			Bundle savedInstanceSate)
	{
		super.layoutInit(inflater, savedInstanceSate);

		// These three are set before the switch listeners are attached, because every listener
		// uses chatOptions and the cache code uses cachePath.
		chatOptions = EMChatManager.getInstance().getChatOptions();
		cachePath = PdcApplication.getInstance().getAppPath();
		model = (DemoHXSDKModel) HXSDKHelper.getInstance().getModel();
		tv_current_version.setText("v" + SysTool.getCurVersionName(getActivity()));

		// The switches are set from the saved model before any listener is attached, so restoring
		// their state does not write the options back.
		if (model.getSettingMsgNotification())
		{
			new_msg_listener.setChecked(true);
		}
		else
		{
			new_msg_listener.setChecked(false);
		}
		if (model.getSettingMsgSound())
		{
			voice_listener.setChecked(true);
		}
		else
		{
			voice_listener.setChecked(false);
		}
		if (model.getSettingMsgVibrate())
		{
			shake_listener.setChecked(true);
		}
		else
		{
			shake_listener.setChecked(false);
		}
		if (model.getSettingMsgSpeaker())
		{
			chat_voice_listener.setChecked(true);
		}
		else
		{
			chat_voice_listener.setChecked(false);
		}
		
		
		//消息通知开关
		new_msg_listener.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				// Turning notifications on or off also sets the vibrate and sound switches to the
				// same state, then enables or disables notification in the chat options and saves
				// the flag.
				if (isChecked)
				{
					shake_listener.setChecked(true);
					voice_listener.setChecked(true);
					chatOptions.setNotificationEnable(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
						.setSettingMsgNotification(true);
				}
				else
				{
					shake_listener.setChecked(false);
					voice_listener.setChecked(false);
					chatOptions.setNotificationEnable(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
						.setSettingMsgNotification(false);
				}
			}
		});
		//声音通知开关
		voice_listener.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				// Same pattern for each switch: change one chat option, push the whole options
				// object to EMChatManager, then save the flag through the HX model.
				if (isChecked)
				{
					chatOptions.setNoticeBySound(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
							.setSettingMsgSound(true);
				}
				else
				{
					chatOptions.setNoticeBySound(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
							.setSettingMsgSound(false);
				}
			}
		});
		//震动通知开关
		shake_listener.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					chatOptions.setNoticedByVibrate(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
							.setSettingMsgVibrate(true);
				}
				else
				{
					chatOptions.setNoticedByVibrate(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel()
							.setSettingMsgVibrate(false);
				}

			}
		});
		//语音消息免提开关
		chat_voice_listener
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked)
						{
							chatOptions.setUseSpeaker(true);
							EMChatManager.getInstance().setChatOptions(
									chatOptions);
							HXSDKHelper.getInstance().getModel()
									.setSettingMsgSpeaker(true);
						}
						else
						{
							chatOptions.setUseSpeaker(false);
							EMChatManager.getInstance().setChatOptions(
									chatOptions);
							HXSDKHelper.getInstance().getModel()
									.setSettingMsgSpeaker(false);
						}

					}
				});

		// Starts the size count once the views are bound, so tv_current_cache can show the result.
		calculateCacheFileSize();
	}

	public void action_about(View v)
	{
		AdInfo adInfo = new AdInfo();
		adInfo.title = "关于跑丁车";
		adInfo.href = "http://www.carapp.example";
		BrowserActivity.launch(getActivity(), adInfo);
	}

	public void action_clear(View v)
	{
		// Only the positive button clears the cache, and it always passes true, so every file
		// outside the skipped data folder is deleted regardless of age.
		new AlertDialogWrapper.Builder(getActivity()).setTitle("清理建议")
				.setMessage("【确定】将清理掉SD卡中所有的图片缓存，建议保留近期缓存节省流量开销")
				.setNeutralButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						clearCache(true);
					}
				}).show();
	}

	/**
	 * Byte total built by calculateCacheFileSize; it is reset to 0 before each count and read by
	 * clearCache to set the progress maximum in KB.
	 */
	private long cacheSize = 0;

	/**
	 * Starts the delete task, then shows a progress dialog whose maximum is the last counted size
	 * in KB. The dialog is dismissed either by its cancel button or by onFinished, and either way
	 * the dismiss listener cancels the task and recounts the cache.
	 */
	private void clearCache(final boolean all)
	{
		WorkTask<Void, String, Void> task = new WorkTask<Void, String, Void>()
		{
			@Override
			public Void workInBackground(Void... params) throws TaskException
			{
				File cacheRootFile = new File(cachePath);
				deleteFile(cacheRootFile, all);
				return null;
			}

			void deleteFile(File file, boolean all)
			{
				// Stops descending once the task is cancelled, so dismissing the dialog halts the
				// walk between files.
				if (file.exists() && !isCancelled())
				{
					if (file.isDirectory())
					{
						File[] childFiles = file.listFiles();
						for (File childFile : childFiles)
						{
							// Any path containing the app's cache/data folder is skipped, so those
							// files are neither reported nor deleted.
							if (childFile.getAbsolutePath().contains(
									"com.teldarel.paodingche/cache/data"))
								continue;
							deleteFile(childFile, all);
						}
					}
					else
					{
						// Reports each file's size before deciding whether to delete it, so
						// progress counts kept files as well as deleted ones.
						publishProgress(String.valueOf(file.length()));
						// With all false, each file decides on its own: it is deleted only if it
						// was last modified at least RETAIN_TIME ago. The new value affects only
						// this call.
						if (!all)
						{
							if ((System.currentTimeMillis() - file
									.lastModified()) >= RETAIN_TIME)
							{
								all = true;
							}
							else
							{
								all = false;
							}
						}
						// The media scan runs only after a delete succeeds.
						if (all && file.delete())
						{
							SystemUtils.scanPhoto(file);
						}
					}
				}
			};

			@Override
			protected void onProgressUpdate(String... values)
			{
				super.onProgressUpdate(values);
				if (values == null || values.length <= 0)
					return;
				// materialDialog is assigned only after execute() returns, so early progress can
				// arrive before the dialog exists. Those updates are dropped, as are any that
				// arrive after the fragment has lost its activity.
				if (materialDialog == null
						|| getActivity() == null)
					return;
				// Each file's bytes become whole KB on the bar. For example, 5,000 bytes adds
				// 5000/1024 = 4, and a file under 1,024 bytes adds nothing.
				int value = Integer.parseInt(values[0]);
				materialDialog.incrementProgress(value / 1024);
			}

			@Override
			protected void onFinished()
			{
				// Dismissing here also fires the dismiss listener, which counts the cache again.
				if (materialDialog != null && materialDialog.isShowing())
				{
					materialDialog.dismiss();
				}
			};

		}.execute();

		materialDialog = new MaterialDialog.Builder(getActivity())
				.title(R.string.settings_cache_clear)
				.contentGravity(GravityEnum.CENTER)
				.dismissListener(new DialogInterface.OnDismissListener()
				{

					@Override
					public void onDismiss(DialogInterface dialog)
					{
						// Cancelling makes deleteFile stop at its next isCancelled check.
						task.cancel(true);
						calculateCacheFileSize();
					}
				}).positiveText(R.string.cancel)
				.progress(false, (int) (cacheSize / 1024), true).show();
	}

	public void action_check_version(View v)
	{
		 UpdateManager.getUpdateManager().checkAppUpdate(getActivity(), true);
	}

	public void action_exit(View v)
	{
		new AlertDialogWrapper.Builder(getActivity())
				.setTitle(R.string.remind)
				.setMessage(R.string.exit_login_remind)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								// The saved isAuth value, defaulting to 0, is passed to
								// UITool.exitApp as the login type.
								int loginType = PrefKit.getInt(getActivity(), "isAuth", 0);
								UITool.exitApp(getActivity(), loginType);
							}
						}).show();
	}

	/**
	 * 执行获取本地缓存大小并更新界面
	 */
	private void calculateCacheFileSize()
	{
		// Reset before the walk, so repeated counts do not accumulate.
		cacheSize = 0;
		new WorkTask<Void, Void, Void>()
		{
			@Override
			protected void onPrepare()
			{
				super.onPrepare();
				// The label is disabled and shows a calculating message until onFinished runs.
				tv_current_cache.setEnabled(false);
				tv_current_cache.setText("正在计算...");
			}

			@Override
			public Void workInBackground(Void... params) throws TaskException
			{
				calculateFileSize(cachePath);
				return null;
			}

			@Override
			protected void onFinished()
			{
				super.onFinished();
				tv_current_cache.setEnabled(true);
				// Above 1 MB the size is shown in MB with two decimals, otherwise in whole KB. For
				// example, 3,145,728 bytes shows "3.00 M" and 524,288 bytes shows "512 Kb".
				if ((cacheSize * 1.0F / 1024.0F / 1024.0F) > 1.0F)
					tv_current_cache.setText(String.format("%s M",
							new DecimalFormat("#.00").format((cacheSize * 1.0 / 1024.0/ 1024.0))));
				else
					tv_current_cache.setText(String.format("%d Kb", cacheSize / 1024));
			}

			/** 统计文件的大小 **/
			void calculateFileSize(String path)
			{
				// Recursively adds the length of every file under path, skipping the same
				// cache/data paths that clearing skips. A path that is not a directory is added by
				// its length, so a missing file adds 0.
				File file = new File(path);
				if (file.isDirectory())
				{
					File[] childFiles = file.listFiles();
					for (File childFile : childFiles)
					{
						if (childFile.getAbsolutePath().contains(
								"com.teldarel.paodingche/cache/data"))
							continue;
						calculateFileSize(childFile.getAbsolutePath());
					}
				}
				else
				{
					cacheSize += file.length();
				}
			}
		}.execute();
	}

}
