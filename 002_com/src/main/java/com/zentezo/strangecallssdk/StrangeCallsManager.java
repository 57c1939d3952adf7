/*
 * Entry point of a caller-identification SDK: it classifies phone numbers from three local sources
 * and a network service, and uploads or cancels the user's own marks. The private constructor,
 * reached only through init, copies the bundled number database from assets into the app's files
 * directory and registers the device once on a worker thread. It also starts location capture when
 * both location permissions are held. Network results are returned to the caller at once and then
 * written to the local mark or cache tables on the shared executor. The mutable source field
 * carries a local hit's origin into the background network re-query.
 */
package com.zentezo.strangecallssdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.bean.GpsData;
import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.bean.UpdateCacheBean;
import com.zentezo.strangecallssdk.bean.UsefulNumberBean;
import com.zentezo.strangecallssdk.controller.CheckNeedUpdateController;
import com.zentezo.strangecallssdk.controller.MarkNumberController;
import com.zentezo.strangecallssdk.controller.RegisterController;
import com.zentezo.strangecallssdk.controller.UsefulNumberController;
import com.zentezo.strangecallssdk.controller.UserActionController;
import com.zentezo.strangecallssdk.data.Constant;
import com.zentezo.strangecallssdk.db.LocalStrangerDatabase;
import com.zentezo.strangecallssdk.db.dao.CacheMarkNumberDao;
import com.zentezo.strangecallssdk.db.dao.MarkNumberDao;
import com.zentezo.strangecallssdk.gps.BaiduLocationUtils;
import com.zentezo.strangecallssdk.gps.GpsTask;
import com.zentezo.strangecallssdk.gps.GpsTaskCallBack;
import com.zentezo.strangecallssdk.utils.AppUtil;
import com.zentezo.strangecallssdk.utils.CheckNetwork;
import com.zentezo.strangecallssdk.utils.FileLogUtils;
import com.zentezo.strangecallssdk.utils.StrangeCallsPermissionManage;
import com.zentezo.strangecallssdk.utils.StrangeCallsSdkSetting;
import com.zentezo.strangecallssdk.utils.StrangeLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 程序入口类<br>
 * 1、初始化StrangeCallsManager单例对象<br>
 * 2、离线库安装<br>
 * 3、离线库信息更新<br>
 * 4、本地库数据查询<br>
 * 5、网络标记号码查询<br>
 * 6、网络有用号码查询<br>
 * 7、上传或取消本地标记号码<br>
 *
 */
public class StrangeCallsManager {
	private static final String TAG = StrangeCallsManager.class.getSimpleName();
	/**
	 * One cached pool, shared by every instance, runs all background work: the database copy,
	 * registration, caching of network results, action logs and follow-up network queries.
	 */
	public static ExecutorService mExecutor = Executors.newCachedThreadPool();
	/**
	 * Set by the first init call; getInstance throws until then.
	 */
	public static StrangeCallsManager instance;

	private Context mContext;
	private StrangeCallsSdkSetting setting;
	/**
	 * Origin of the latest local hit, written by the two local lookup methods and read by the
	 * background re-query when that task runs, not when it is queued.
	 */
	private String source = "";

	/**
	 * copyDB and registerDevice run in that order on one worker thread, so registration always
	 * follows the copy attempt; the constructor returns without waiting for either.
	 */
	private StrangeCallsManager(Context context) {
		this.mContext = context;
		setting = new StrangeCallsSdkSetting(mContext);
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				copyDB();
				registerDevice();

			}
		});

		// Runs on the caller's thread, unlike the database copy.
		checkPermission();
	}

	/**
	 * 检查权限
	 */
	private void checkPermission() {
		List<String> permissions = Arrays.asList(
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// Both location permissions must be held; one missing one skips location setup
		// entirely.
		boolean hasPermission = true;
		for (int i = 0; i < permissions.size(); i++) {
			if (!StrangeCallsPermissionManage.hasPermission(mContext,
					permissions.get(i), 0)) {
				hasPermission = false;
				break;
			}
		}

		if (hasPermission) {
			//如果有gps权限则初始化百度地图
			gainBaiDuMap();
		}
	}

	/**
	 * Only the first call builds the instance, and its context is kept for the life of the
	 * process; later calls do nothing, even with another context.
	 */
	public static void init(Context context) {
		if (instance == null)
			instance = new StrangeCallsManager(context);
	}

	public boolean isInit() {
		if (instance != null)
			return true;
		return false;
	}

	/**
	 * Throws NullPointerException with a message, rather than returning null, when init has not
	 * run.
	 */
	public static StrangeCallsManager getInstance() {
		if (instance != null)
			return instance;
		else {
			throw new NullPointerException(
					"StrangeCallsManager not init instance!");
		}
	}

	/**
	 * 批量查询标记号码接口
	 * @param numberList
	 * @return
	 */
	public List<MarkNumber> QueryBatchNumberFromNet(List<String> numberList) {
		// Returns null when the list is empty, the device is offline or the controller returns
		// null; a null list throws on isEmpty. Results go back to the caller before the background
		// task stores them.
		List<MarkNumber> markBeans = null;
		if (!numberList.isEmpty() && CheckNetwork.isConnect(mContext)) {
			MarkNumberController markNumberController = new MarkNumberController(
					mContext);
			markBeans = markNumberController.queryBatchNetMark(numberList);
			if (markBeans != null) {
				final List<MarkNumber> mList = markBeans;
				mExecutor.execute(new Runnable() {

					@Override
					public void run() {
						for (MarkNumber bean : mList) {
							// A user mark is stored as MARKED only if the mark table has no row
							// for the number, so an existing local mark is never overwritten;
							// every other type goes to the cache table.
							if (bean.type == MarkNumber.USER_MARK) {
								MarkNumberDao markNumberDao = new MarkNumberDao(
										mContext);
								if (markNumberDao
										.queryData2(bean.number) == null) {
									saveMarkData(bean.number,
											bean.markContent, markNumberDao,
											MarkNumber.MARKED);
								}
							} else {
								CacheMarkNumberDao cacheMarkNumberDao = new CacheMarkNumberDao(
										mContext);
								cacheMarkNumberDao.saveData(bean);
							}
						}
					}
				});
			}
		}
		return markBeans;
	}

	/**
	 * 查询标记号码的接口，有有用号码以及标记号码数组
	 * @param number
	 * @param isUseful
	 * @param source
	 * @return
	 */
	private MarkNumber QueryNumberFromNet(final String number, int isUseful,
			String source) {
		// Called only by the follow-up task in QueryNumberFromLocal, which passes isUseful 1 and
		// the current source; the caller discards the return value, so its effect is the
		// background caching below.
		MarkNumber markBean = null;
		if (TextUtils.isEmpty(number) || !CheckNetwork.isConnect(mContext)) {
			return null;
		}
		MarkNumberController markNumberController = new MarkNumberController(
				mContext);
		markBean = markNumberController.queryNetMark(number, isUseful, source);
		if (markBean != null) {
			final MarkNumber bean = markBean;
			mExecutor.execute(new Runnable() {

				@Override
				public void run() {
					if (bean.type == MarkNumber.USER_MARK) {
						MarkNumberDao markNumberDao = new MarkNumberDao(
								mContext);
						if (markNumberDao.queryData2(number) == null) {
							// 如果本地没有存储该标记号码，则新增一条标记号码数据
							saveMarkData(number, bean.markContent,
									markNumberDao, MarkNumber.MARKED);
						}
					} else {
						CacheMarkNumberDao cacheMarkNumberDao = new CacheMarkNumberDao(
								mContext);
						cacheMarkNumberDao.saveData(bean);
					}
				}
			});
		}
		return markBean;
	}

	/**
	 * 查询标记号码的接口，无有用号码以及标记号码，网络接口
	 * @param number
	 * @return
	 */
	public MarkNumber QueryNumberFromNet(final String number) {
		// Same flow as the private overload with isUseful 0 and an empty source, except that
		// cache-table failures are caught and printed.
		MarkNumber markBean = null;
		if (TextUtils.isEmpty(number) || !CheckNetwork.isConnect(mContext)) {
			return null;
		}
		MarkNumberController markNumberController = new MarkNumberController(
				mContext);
		markBean = markNumberController.queryNetMark(number, 0, "");
		if (markBean != null) {
			final MarkNumber bean = markBean;
			mExecutor.execute(new Runnable() {

				@Override
				public void run() {
					if (bean.type == MarkNumber.USER_MARK) {
						MarkNumberDao markNumberDao = new MarkNumberDao(
								mContext);
						if (markNumberDao.queryData2(number) == null) {
							saveMarkData(number, bean.markContent,
									markNumberDao, MarkNumber.MARKED);
						}
					} else {
						CacheMarkNumberDao cacheMarkNumberDao = null;
						try {
							cacheMarkNumberDao = new CacheMarkNumberDao(
									mContext);
							cacheMarkNumberDao.saveData(bean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		return markBean;
	}

	/**
	 * 查询本地标记号码的接口，从标记库表里查，若无数据则从缓存库表里查，若无则从客户端库里查
	 * @param number
	 * @param isPromptly true 立即，false 非立即
	 * @return
	 */
	public MarkNumber QueryNumberFromLocal(final String number,
			boolean isPromptly) {
		// Lookup order is the mark table, then the cache table, then the bundled offline database;
		// the first non-null result wins.
		if (TextUtils.isEmpty(number))
			return null;
		final MarkNumberDao markNumberDao = new MarkNumberDao(mContext);
		MarkNumber bean = markNumberDao.queryData(number, "0");
		if (bean == null) {
			CacheMarkNumberDao cacheMarkNumberDao = new CacheMarkNumberDao(
					mContext);
			bean = cacheMarkNumberDao.queryNumber(number);
			if (bean == null) {
				LocalStrangerDatabase localStrangerDatabase = LocalStrangerDatabase
						.getInstance(mContext);
				bean = localStrangerDatabase.queryNumber(number);
				// Logging happens only when both tables missed: flag "0" when the offline database
				// found the number, "1" when nothing did.
				if (isPromptly) {
					final MarkNumber logBean = bean;
					if (bean != null) {
						mExecutor.execute(new Runnable() {

							@Override
							public void run() {
								new UserActionController(mContext).sendLog(
										logBean, FileLogUtils.LOGFILE, "0", number);
							}
						});
					} else {
						mExecutor.execute(new Runnable() {

							@Override
							public void run() {
								new UserActionController(mContext).sendLog(
										logBean, FileLogUtils.LOGFILE, "1", number);
							}
						});
					}
				}
			}
			// A cache or offline hit takes its own markSource; a mark-table hit is attributed to
			// SOURCE_CLIENT. When nothing matches, source keeps its previous value.
			if (bean != null)
				source = bean.markSource;
		} else {
			source = MarkNumber.SOURCE_CLIENT;
		}
		// Example: isPromptly true, number absent from both tables but present offline; one log
		// task with "0" is queued, source becomes that row's markSource, then a network re-query
		// is queued. With no match at all, only the "1" log is queued and null is returned.
		if (bean != null && isPromptly) {
			mExecutor.execute(new Runnable() {

				@Override
				public void run() {
					QueryNumberFromNet(number, 1, source);
				}
			});
		}
		return bean;
	}

	/**
	 * 查询本地标记号码的接口，从标记库表里查，若无数据则从缓存库表里查，若无则从客户端库里查
	 * 
	 * @param number
	 * @param isWifi true wifi，false 非wifi
	 * @return
	 */
	public MarkNumber QueryNumberFromLocalAndNet(final String number,
			boolean isWifi) {
		// With isWifi true only the network is asked, so a null network answer is returned without
		// a local fallback. Otherwise the local chain runs as in QueryNumberFromLocal, but no
		// network re-query is queued.
		if (TextUtils.isEmpty(number))
			return null;
		MarkNumber bean = null;
		if (isWifi) {
			bean = QueryNumberFromNet(number);
		} else {
			final MarkNumberDao markNumberDao = new MarkNumberDao(mContext);
			bean = markNumberDao.queryData(number, "0");
			if (bean == null) {
				CacheMarkNumberDao cacheMarkNumberDao = new CacheMarkNumberDao(
						mContext);
				bean = cacheMarkNumberDao.queryNumber(number);
				if (bean == null) {
					LocalStrangerDatabase localStrangerDatabase = LocalStrangerDatabase
							.getInstance(mContext);
					bean = localStrangerDatabase.queryNumber(number);
					final String api = CheckNetwork.getAPNType(mContext);
					// Logging depends on the live connection type, not on the isWifi argument.
					if ("WIFI".equals(api)) {
						final MarkNumber logBean = bean;
						if (bean != null) {
							mExecutor.execute(new Runnable() {

								@Override
								public void run() {
									new UserActionController(mContext)
											.sendLog(logBean, FileLogUtils.LOGFILE,
													"0", number);
								}
							});
						} else {
							mExecutor.execute(new Runnable() {

								@Override
								public void run() {
									new UserActionController(mContext)
											.sendLog(logBean, FileLogUtils.LOGFILE,
													"1", number);
								}
							});
						}
					}
				}
				if (bean != null)
					source = bean.markSource;
			} else {
				source = MarkNumber.SOURCE_CLIENT;
			}
		}
		return bean;
	}

	/**
	 * 标记本地号码，并上传网络
	 * @param number
	 * @param markContent
	 * @return
	 */
	public boolean uploadMark(String number, String markContent) {
		boolean result = false;
		// Example: a 24-character number or a 21-character mark returns false before storage or
		// network is touched.
		if (TextUtils.isEmpty(number) || TextUtils.isEmpty(markContent)
				|| markContent.length() > 20 || number.length() > 23)
			return result;
		if (CheckNetwork.isConnect(mContext)) {
			MarkNumberController markNumberController = new MarkNumberController(
					mContext);
			// The local row is written in every case; only a server acceptance stores it as
			// MARKED, otherwise it is stored as UNMARK. The return value reflects the local write,
			// not the server.
			if (markNumberController.markNumber(number, markContent)) {
				result = markLocal(number, markContent, MarkNumber.MARKED);
			} else {
				result = markLocal(number, markContent, MarkNumber.UNMARK);
			}
		} else {
			result = markLocal(number, markContent, MarkNumber.UNMARK);
		}
		return result;
	}

	/**
	 * 标记本地号码数据，不发送网络标记
	 * @param number
	 * @param markContent
	 * @param markStatus
	 * @return
	 */
	private boolean markLocal(String number, String markContent,
			String markStatus) {
		// Inserts a new row when queryData2 finds none, otherwise updates content and status of
		// the existing row.
		boolean result;
		MarkNumberDao markNumberDao = new MarkNumberDao(mContext);
		if (markNumberDao.queryData2(number) == null) {
			result = saveMarkData(number, markContent, markNumberDao,
					markStatus);
		} else {
			result = markNumberDao.updateData(number, markContent, markStatus);
		}
		return result;
	}

	/**
	 * 取消标记一个号码，删除本地标记库中的数据，并上传网络
	 * @param number
	 * @return
	 */
	public boolean cancelMark(String number) {
		if (TextUtils.isEmpty(number)) {
			return false;
		}
		MarkNumberDao markNumberDao = new MarkNumberDao(mContext);
		// The row is deleted only after the server confirms the cancel; offline or on failure it
		// stays, with changeDeleteData setting its flag to "1".
		if (CheckNetwork.isConnect(mContext)) {
			MarkNumberController markNumberController = new MarkNumberController(
					mContext);
			if (markNumberController.cancelMark(number)) {
				return markNumberDao.deleteData(number);
			} else {
				return markNumberDao.changeDeleteData(number, "1");
			}
		} else {
			return markNumberDao.changeDeleteData(number, "1");
		}
	}

	/**
	 * 获取 是否需要更新
	 */
	public boolean isNeedUpdate() {
		// Offline returns false without contacting the server.
		if (!CheckNetwork.isConnect(mContext))
			return false;
		CheckNeedUpdateController checkNeedUpdateController = new CheckNeedUpdateController(
				mContext);
		return checkNeedUpdateController.checkNeetUpdate();
	}

	/**
	 * 离线库更新
	 */
	public boolean startUpdate() {
		// A null update result means nothing was applied.
		if (!CheckNetwork.isConnect(mContext))
			return false;
		CheckNeedUpdateController checkNeedUpdateController = new CheckNeedUpdateController(
				mContext);
		UpdateCacheBean updateCacheBean = checkNeedUpdateController
				.startUpdateLocalData();
		if (updateCacheBean == null)
			return false;
		boolean success = AppUtil.unloadLocalData(mContext,
				updateCacheBean.mList);
		// offLine_version is saved only after the new data has been applied, so a failed apply
		// keeps the old version stored.
		if (success) {
			StrangeCallsSdkSetting mStrangeSdk = new StrangeCallsSdkSetting(
					mContext);
			mStrangeSdk.putString("offLine_version",
					updateCacheBean.version_id);
			StrangeLog.e(TAG, "更新缓存库数据成功");
		}
		return success;
	}

	/**
	 * 获取有用号码数据列表
	 */
	public List<UsefulNumberBean> queryUsefulNumber() {
		// Offline yields null, not an empty list.
		if (!CheckNetwork.isConnect(mContext))
			return null;
		UsefulNumberController usefulNumberController = new UsefulNumberController(
				mContext);
		return usefulNumberController.getUsefulNumber();
	}

	/**
	 * 本地保存标记号码
	 * @param number
	 * @param markContent
	 * @param markNumberDao
	 * @param markStatus
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean saveMarkData(String number, String markContent,
			MarkNumberDao markNumberDao, String markStatus) {
		// A new formatter per call, because SimpleDateFormat is not thread-safe and this method
		// also runs on pool threads; the stamp is local time to the second.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String markTime = dateFormat.format(new Date(System.currentTimeMillis()));
		MarkNumber markBean = new MarkNumber();
		markBean.number = number;
		markBean.markContent = markContent;
		markBean.mark_time = markTime;
		markBean.markStatus = markStatus;
		return markNumberDao.saveData(markBean);
	}

	/**
	 * 拷贝离在线库到files目录下
	 */
	private void copyDB() {
		try {
			// Copied from assets only when the target is missing or empty. The copy is written to a
			// temporary file and renamed into place only once complete.
			String databasePath = "StrangeCalls.db";
			File file = new File(mContext.getFilesDir(), databasePath);
			// A zero-length file counts as missing, so an empty leftover is replaced.
			if (file.exists() && file.length() > 0) {

			} else {
				InputStream inputStream = mContext.getAssets().open(
						databasePath);
				// If read or write throws, the streams are not closed and a partial temporary file
				// can remain.
				File tmpFile = new File(mContext.getFilesDir(), databasePath + ".tmp");
				FileOutputStream fos = new FileOutputStream(tmpFile);
				// 创建byte，用于读出文件内容
				byte[] buffer = new byte[1024];
				// 用于读取内容时的结束标志
				int len = 0;
				// 读取文件内容………………写入到指定路径达到拷贝文件的效果
				while ((len = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}

				inputStream.close();
				fos.close();
				// A failed rename is raised as IOException and, like copy errors, only printed by
				// the catch below.
				if (!tmpFile.renameTo(file)) {
					throw new IOException("rename failed");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取GPS定位
	 */
	private void gainGPS() {
		// A timeout stores nothing; on success the coordinates are saved as strings under latitude
		// and longitude in the SDK settings. The value 5000 is passed to GpsTask as given.
		GpsTask gpsTask = new GpsTask(mContext, new GpsTaskCallBack() {

			@Override
			public void gpsConnectedTimeOut() {

			}

			@Override
			public void gpsConnected(GpsData gpsData) {
				if (gpsData != null) {
					StrangeCallsSdkSetting sp = new StrangeCallsSdkSetting(
							mContext);
					sp.putString("latitude", String.valueOf(gpsData.latitude));
					sp.putString("longitude", String.valueOf(gpsData.longitude));
				}
			}

		}, 5000);
		gpsTask.start();
	}

	/**
	 * 获取百度地图
	 */
	private void gainBaiDuMap() {
		// Nothing runs when Constant.US_LOC is false; without the map SDK the plain GpsTask path
		// is used instead, and init errors from the location utilities are only printed.
		if (Constant.US_LOC) {
			if (Constant.isHaveBaiDuMapSDK) {
				try {
					BaiduLocationUtils.init(mContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				StrangeLog.e("StrangeCallsManager", "无百度地图SDK");
				gainGPS();
			}
		}
	}

	/**
	 * 注册硬件信息
	 */
	private void registerDevice() {
		// The register_gen flag is set only after a successful registration, so a failed attempt
		// is retried on the next process start and later starts skip the call.
		boolean isRegister = setting.getBoolean("register_gen", false);
		if (!isRegister) {
			RegisterController registerController = new RegisterController(
					mContext);
			isRegister = registerController.registerGeneral();
			if (isRegister) {
				setting.putBoolean("register_gen", true);
			}
		}
	}
}
