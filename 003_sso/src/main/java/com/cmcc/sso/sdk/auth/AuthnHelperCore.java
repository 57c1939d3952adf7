/*
 * Client side of an SSO SDK: each public operation checks its arguments, reports bad input to the
 * listener at once, and otherwise builds a Bundle of command parameters that submit hands to a
 * shared 10-thread pool. Requests waiting for the service sit in the static pendingRequests list
 * and run one at a time: processNext claims the busy flag under lock, takes the head request,
 * keeps its listener and binds the service through BindServiceTask. sendRequest stamps a request
 * number, arms the overdue timer and calls the bound service with ipcCallback. handleResult turns
 * a reply Bundle into JSON by result code and command id. finish cancels the timer, unbinds,
 * notifies the stored listener, clears busy and starts the next queued request.
 */
package com.cmcc.sso.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcc.proxy.IoUtils;
import com.cmcc.sso.config.PathUtil;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.service.IPCCallback;
import com.cmcc.sso.service.ISsoService;
import com.cmcc.sso.service.SimpleQuickHttpRequest;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AuthnHelperCore
  implements IAuthHelper
{
  /**
   * Shared by every instance: at most 10 submitted tasks run at once and the rest wait in the
   * pool's queue.
   */
  private static final ExecutorService executor = Executors.newFixedThreadPool(10);
  /**
   * Static, so requests from all instances share it; it is guarded by synchronizing on the list
   * itself, filled at the tail and emptied from the head by processNext.
   */
  static final List pendingRequests = new LinkedList();
  private String appId;
  /**
   * True while one request is in flight; read and written only under lock, which is what keeps
   * processing to one request at a time.
   */
  private boolean busy = false;
  public Context context;
  SimpleQuickHttpRequest.Callback httpCallback = new AuthnResultCallback(this);
  private final Object lock = new Object();
  /**
   * Copied as isdefault into the bundles built here and read again by startOverdueTimer, so it
   * also decides whether a timeout is armed.
   */
  private boolean defaultUi = true;
  IPCCallback ipcCallback = new IpcCallback(this);
  /**
   * Listener of the request in flight, taken from the AuthRequest in processNext and nulled by
   * finish once it has been told.
   */
  private TokenListener listener;
  /**
   * Saved from the last successful token reply in handleResult and sent back by cleanSSO.
   */
  private String passId;
  /**
   * Non-null only while a timer is armed; startOverdueTimer refuses to arm a second one.
   */
  private Timer overdueTimer = null;

  String packageName = null;

  /**
   * Number stamped on the request in flight by sendRequest; -1 after clearRequestNumber.
   */
  long requestNumber = 0L;

  private boolean sdkFlag = false;

  SsoServiceConnection connection = null;

  /**
   * Set by any reply with code 102000 or 102300; changeAccount, cleanSSO and selectSimLogin answer
   * 102202 until then.
   */
  private boolean signVerified = false;

  /**
   * Proxy of the bound service; nulled by finish and before BindServiceTask binds again.
   */
  ISsoService ssoService = null;

  // Invalidates the pending request number.
  static long clearRequestNumber(AuthnHelperCore core, long number)
  {
    core.requestNumber = -1L;
    return -1L;
  }

  /**
   * Builds the JSON result for a bare code and ends the current request through finish, which also
   * moves the queue on.
   */
  private void finishWithCode(int code)
  {
    finish(IoUtils.codeResult(code));
  }

  /**
   * Answers a caller directly without touching the queue, busy flag or stored listener, so it
   * suits rejections made before anything is submitted. A null listener just skips the call, and
   * anything the listener throws is caught and printed.
   */
  private void notifyListener(int code, TokenListener tokenListener)
  {
    JSONObject result = IoUtils.codeResult(code);
    if (null != tokenListener)
    {
      Logger2.debug(result.toString());
      try
      {
        tokenListener.onGetTokenComplete(result);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Binding runs on an AsyncTask; the three null strings are only execute arguments, which
   * doInBackground does not read.
   */
  private synchronized void bindService(Bundle bundle)
  {
    new BindServiceTask(this, bundle).execute(new String[] { null, null, null });
  }

  /**
   * Only queues the work on the shared pool and returns at once; the listener is answered later
   * from another thread.
   */
  private synchronized void submit(Bundle bundle, TokenListener tokenListener)
  {
    executor.execute(new ExecuteTask(this, bundle, tokenListener));
  }

  // Every command runs after the app check (command 2), the requested one follows as nextcommandid.
  private void prepareCheckApp(Bundle bundle, String appId, String appKey, int commandId)
  {
    bundle.putInt("commandid", commandId);
    // Kept for later calls that send no app id of their own, such as changeAccount and cleanSSO.
    this.appId = appId;
    bundle.putInt("commandid", 2);
    bundle.putInt("nextcommandid", commandId);
    bundle.putString("appkey", appKey);
    // The package name comes from context, so init must have run before any operation that reaches
    // this line.
    bundle.putString("packagename", this.context.getPackageName());
    bundle.putBoolean("istest", false);
    Logger2.info("procCheckApp, the app packagename is " + this.context.getPackageName());
    bundle.putString("appid", this.appId);
  }

  /**
   * Static entry for helpers such as BindServiceTask that must end the current request with an
   * error code.
   */
  static void failWithCode(AuthnHelperCore core, int code)
  {
    core.finishWithCode(code);
  }

  static void sendRequest(AuthnHelperCore core, Bundle bundle)
  {
    // A timer still pending means a request is already out, so this one ends with 102204 instead
    // of being sent.
    if (!core.startOverdueTimer(bundle))
    {
      core.finishWithCode(102204);
    }
    else
    {
      long now = System.currentTimeMillis();
      // Current time in ms plus 0 to 999 from a Random seeded with that same time; for now =
      // 1000000 the number lies between 1000000 and 1000999.
      core.requestNumber = now + new Random(now).nextInt(1000);
      bundle.putLong("reqestNumber", core.requestNumber);
      try
      {
        // The service answers later through ipcCallback. A RemoteException ends the request with
        // 102204 at once, and finish also cancels the timer armed above.
        core.ssoService.callback(bundle, core.ipcCallback);
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
        core.finishWithCode(102204);
      }
    }
  }

  /**
   * Adds the request at the tail under the list's lock and starts processing only if nothing is in
   * flight; otherwise finish reaches it after the current request. processNext checks busy again
   * itself, so a race after isBusy only logs and returns. A null request is dropped with no
   * callback.
   */
  static void enqueueRequest(AuthnHelperCore core, AuthRequest request)
  {
    if (request == null)
      return;
    synchronized (pendingRequests)
    {
      pendingRequests.add(request);
      Logger2.info("request received, insert to list, current size: " + pendingRequests.size());
    }
    if (!core.isBusy())
      core.processNext();
  }

  /**
   * Shared by the ByCondition operations: it validates input, then maps authnType 1, 2, 3 to
   * commands 4, 5, 6 and rejects any other value with 102203. For authnType 2 the bundle leaves
   * with nextcommandid 5. A null listener returns without any callback.
   */
  private void startGetTokenByCondition(String appId, String appKey, int authnType, String userName, String password, String sipApp, TokenListener tokenListener)
  {
    Logger2.info("startGetTokenByCondition start.");
    if (null == tokenListener)
    {
      Logger2.error("startGetTokenByCondition, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(userName)))
    {
      Logger2.error("startGetTokenByCondition, input param is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    // The trimmed checks catch values made only of spaces; the untrimmed values are still what
    // goes into the bundle. A comma in userName is rejected as well.
    if ((TextUtils.isEmpty(appId.trim())) || (TextUtils.isEmpty(appKey.trim())) || (TextUtils.isEmpty(userName.trim())) || (userName.contains(",")))
    {
      Logger2.error("startGetTokenByCondition, input param contains only white space char.");
      notifyListener(102203, tokenListener);
      return;
    }
    int commandId;
    switch (authnType)
    {
    default:
      Logger2.info("startGetTokenByCondition, authnType is [" + authnType + "].");
      notifyListener(102203, tokenListener);
      return;
    case 1:
      commandId = 4;
      break;
    case 2:
      commandId = 5;
      break;
    case 3:
      commandId = 6;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("username", userName);
    bundle.putString("showuname", userName);
    bundle.putString("issipapp", sipApp);
    bundle.putString("password", password);
    prepareCheckApp(bundle, appId, appKey, commandId);
    submit(bundle, tokenListener);
  }

  /**
   * Shared by getAccessToken and getAppPassword, which differ only in the issipapp value "1" or
   * "2"; the request runs as command 3 after the app check.
   */
  private void startGetToken(String appId, String appKey, String userName, String loginType, String sipApp, TokenListener tokenListener)
  {
    Logger2.info("startGetToken start.");
    if (null == tokenListener)
    {
      Logger2.error("startGetToken, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)))
    {
      Logger2.error("startGetToken, appid or appkey is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    if ((TextUtils.isEmpty(appId.trim())) || (TextUtils.isEmpty(appKey.trim())))
    {
      Logger2.error("startGetToken, appid or appkey contains only space.");
      notifyListener(102203, tokenListener);
      return;
    }
    String type = loginType;
    // An empty loginType, or one containing "default" anywhere, is replaced by the full list;
    // "wap,default" thus becomes "gba,wap,datasms,mannal".
    if ((TextUtils.isEmpty(loginType)) || (loginType.indexOf("default") != -1))
      type = "gba,wap,datasms,mannal";
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("logintype", type);
    bundle.putBoolean("istest", false);
    bundle.putString("issipapp", sipApp);
    bundle.putString("username", userName);
    bundle.putString("showuname", userName);
    // Unlike the other operations, app id and key are trimmed before they are stored and sent.
    prepareCheckApp(bundle, appId.trim(), appKey.trim(), 3);
    submit(bundle, tokenListener);
  }

  /**
   * Ends the request in flight. Order matters: busy must be false before processNext, or
   * tryStartProcessing would refuse and the next queued request would wait until another enqueue.
   */
  private void finish(JSONObject result)
  {
    clearOverdueTimer();
    clearOverdueTimer();
    if (this.connection != null)
    {
      // The request is over: this unbinding is not a lost service (see BindServiceTask).
      this.connection.setActive(false);
      try
      {
        // Exceptions from unbinding, such as the IllegalArgumentException for a connection not
        // registered, are swallowed so the request still finishes.
        this.context.getApplicationContext().unbindService(this.connection);
      }
      catch (Exception e)
      {
      }
    }
    this.ssoService = null;
    if (this.listener != null)
    {
      Logger2.debug(result.toString());
      try
      {
        // A throwing listener is caught so the queue keeps moving, and the listener is nulled
        // either way.
        this.listener.onGetTokenComplete(result);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.listener = null;
    }
    setBusy(false);
    Logger2.debug("request process finished, starting process next request...");
    processNext();
  }

  private void setBusy(boolean busy)
  {
    synchronized (this.lock)
    {
      this.busy = busy;
    }
  }

  // Marks processing as started; false if it was already running.
  private boolean tryStartProcessing()
  {
    boolean bool = true;
    // Test and set happen in one hold of the lock, so two threads can never both see false and
    // both start.
    synchronized (this.lock)
    {
      if (this.busy)
        bool = false;
      else
        this.busy = true;
      return bool;
    }
  }

  final boolean isBusy()
  {
    synchronized (this.lock)
    {
      return this.busy;
    }
  }

  // Returns false if a timer is already pending; with the default UI no timer is started.
  final synchronized boolean startOverdueTimer(Bundle bundle)
  {
    if (this.overdueTimer != null)
      return false;
    // 50 s by default; raised to 60 s when command 3, directly or as nextcommandid, carries a
    // login type containing datasms.
    long delay = 50000L;
    if (this.defaultUi)
    {
      Logger2.debug("default ui disable overdue timer!");
    }
    else
    {
      int commandId = bundle.getInt("commandid");
      int nextCommandId = bundle.getInt("nextcommandid");
      if (((commandId == 3) || (nextCommandId == 3)) && (bundle.getString("logintype").indexOf("datasms") >= 0))
        delay = 60000L;
      this.overdueTimer = new Timer();
      // OverdueTask is handed this core; clearOverdueTimer cancels the timer and nulls the field
      // again.
      this.overdueTimer.schedule(new OverdueTask(this), delay);
      Logger2.debug("overdue timer prepared: " + delay + " ms!");
    }
    return true;
  }

  /**
   * Starts the next queued request if none is in flight: claims busy, takes the head of
   * pendingRequests, keeps its listener, makes a new SsoServiceConnection for its bundle and
   * binds. If already busy it returns and leaves the queue to finish; if the queue is empty it
   * releases busy again.
   */
  final synchronized void processNext()
  {
    if (!tryStartProcessing())
    {
      Logger2.info("processing is running, pause to process next request...");
    }
    else if (pendingRequests.size() <= 0)
    {
      Logger2.info("request size is empty, stoping process...");
      setBusy(false);
    }
    else
    {
      Logger2.info("processing request, current size: " + pendingRequests.size());
      AuthRequest request;
      synchronized (pendingRequests)
      {
        request = (AuthRequest)pendingRequests.remove(0);
      }
      if (request == null)
      {
        Logger2.warn("request readed from list is null, stoping process...");
        setBusy(false);
      }
      else
      {
        setBusy(true);
        this.listener = request.getListener();
        Logger2.info("ServiceConnection, SSO version[" + PathUtil.VERSION + "].");
        this.connection = new SsoServiceConnection(this, request.getBundle());
        bindService(request.getBundle());
      }
    }
  }

  /**
   * Code 102000 is success and the command id picks the result builder; 102300 also sets
   * signVerified and passes randomsso on; any other code gives a message result with resultString
   * and -1. For resultCode 102000 with commandid 7 the listener gets an account list result.
   */
  final synchronized void handleResult(Bundle bundle)
  {
    int resultCode = bundle.getInt("resultCode");
    int commandId = bundle.getInt("commandid");
    Logger2.info("SDK CALLBACK: commandid = " + commandId);
    JSONObject result;
    if (102000 == resultCode)
    {
      // Any successful reply, whatever the command, unlocks the operations that require
      // signVerified.
      this.signVerified = true;
      switch (commandId)
      {
      case 3:
      case 4:
      case 5:
      case 6:
      case 16:
        result = IoUtils.tokenResult(bundle);
        // Only the token commands update passId, which cleanSSO sends later.
        this.passId = bundle.getString("passid");
        break;
      case 7:
      case 8:
        result = IoUtils.accountListResult(bundle);
        break;
      case 9:
        result = IoUtils.messageResult(resultCode, null, -1L);
        break;
      case 17:
        result = IoUtils.validCodeResult(resultCode, bundle.getString("validcode"));
        break;
      case 35:
        result = IoUtils.messageResult(resultCode, null, -1L);
        break;
      case 36:
        result = IoUtils.simInfoResult(bundle);
        break;
      default:
        result = IoUtils.messageResult(resultCode, null, -1L);
      }
    }
    else
    {
      if (102300 == resultCode)
      {
        this.signVerified = true;
        long randomSso = bundle.getLong("randomsso");
        result = IoUtils.messageResult(resultCode, bundle.getString("resultString"), randomSso);
      }
      else
      {
        result = IoUtils.messageResult(resultCode, bundle.getString("resultString"), -1L);
      }
      // A failed command 9 ends with a bare code result instead of the message result built above.
      if (commandId == 9)
      {
        Logger2.info(result.toString());
        finishWithCode(resultCode);
        return;
      }
    }
    Logger2.info(result.toString());
    finish(result);
  }

  final synchronized void clearOverdueTimer()
  {
    Logger2.debug("clearOverdueTimer called!");
    try
    {
      // With no timer armed, cancel on null throws NullPointerException, which is swallowed; the
      // field is nulled either way.
      this.overdueTimer.cancel();
    }
    catch (Exception e)
    {
    }
    this.overdueTimer = null;
  }

  /**
   * Runs command 8 directly, without the app check, so it depends on an earlier successful reply
   * and on the appId saved then.
   */
  public void changeAccount(String userName, TokenListener tokenListener)
  {
    Logger2.info("changAccount start.");
    if (null == tokenListener)
    {
      Logger2.info("changAccount, listener is null.");
      return;
    }
    if (!this.signVerified)
    {
      Logger2.info("changAccount, checkappsign failed.");
      notifyListener(102202, tokenListener);
      return;
    }
    if ((TextUtils.isEmpty(userName)) || (userName.contains(",")))
    {
      Logger2.info("changAccount, appid or username is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("username", userName);
    bundle.putInt("commandid", 8);
    bundle.putString("appid", this.appId);
    submit(bundle, tokenListener);
  }

  /**
   * Command 12 after the app check; all five strings must be non-empty.
   */
  public void changePassword(String appId, String appKey, String userName, String password, String newPassword, TokenListener tokenListener)
  {
    Logger2.info("changePassword start.");
    if (null == tokenListener)
    {
      Logger2.info("changePassword, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(userName)) || (TextUtils.isEmpty(password)) || (TextUtils.isEmpty(newPassword)))
    {
      Logger2.info("changePassword, input param is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("username", userName);
    bundle.putString("password", password);
    bundle.putString("newpassword", newPassword);
    prepareCheckApp(bundle, appId, appKey, 12);
    submit(bundle, tokenListener);
  }

  /**
   * Command 35 sent straight, with no validation and no isdefault flag.
   */
  public void checkNewVersion(TokenListener tokenListener)
  {
    Bundle bundle = new Bundle();
    bundle.putInt("commandid", 35);
    submit(bundle, tokenListener);
  }

  /**
   * Command 17; only appId, appKey and validCode are required, so userName and busiType may be
   * empty.
   */
  public void checkSmsCode(String appId, String appKey, String userName, String validCode, String busiType, TokenListener tokenListener)
  {
    Logger2.info("checkSmsCode start.");
    if (null == tokenListener)
    {
      Logger2.info("checkSmsCode, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(validCode)))
    {
      Logger2.info("checkSmsCode, input param is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("username", userName);
    bundle.putString("busitype", busiType);
    bundle.putString("validcode", validCode);
    prepareCheckApp(bundle, appId, appKey, 17);
    submit(bundle, tokenListener);
  }

  /**
   * Command 9 with the saved appId and passId, sent without the app check and only after
   * signVerified.
   */
  public void cleanSSO(TokenListener tokenListener)
  {
    Logger2.info("cleanSSO start.");
    if (null == tokenListener)
      Logger2.info("changAccount, listener is null.");
    if (!this.signVerified)
    {
      Logger2.info("cleanSSO, check app sign first please.");
      notifyListener(102202, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putInt("commandid", 9);
    bundle.putString("appid", this.appId);
    bundle.putString("passid", this.passId);
    submit(bundle, tokenListener);
  }

  /**
   * Command 38 after the app check; simId must lie between 0 and 2.
   */
  public void dial(String appId, String appKey, String phoneNum, int simId, TokenListener tokenListener)
  {
    Logger2.info("dial start.");
    if (null == tokenListener)
    {
      Logger2.info("dial, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(phoneNum)) || (simId < 0) || (simId > 2))
    {
      Logger2.info("dial, input param is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    // The pattern needs one or more digits 0 to 9 and nothing else, so "+123" or "12 34" are
    // rejected with 102203.
    if (!phoneNum.matches("^\\d{1,}$"))
    {
      Logger2.info("sendMessage, input phoneNum is invalid.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("phoneNum", phoneNum);
    bundle.putInt("simId", simId);
    prepareCheckApp(bundle, appId, appKey, 38);
    submit(bundle, tokenListener);
  }

  public void disableLog()
  {
    Logger2.resetLevel();
  }

  public void getAccessToken(String appId, String appKey, String userName, String loginType, TokenListener tokenListener)
  {
    Logger2.info("getAccessToken start.");
    startGetToken(appId, appKey, userName, loginType, "1", tokenListener);
  }

  public void getAccessTokenByCondition(String appId, String appKey, int authnType, String userName, String password, TokenListener tokenListener)
  {
    Logger2.info("getAccessTokenByCondition start.");
    startGetTokenByCondition(appId, appKey, authnType, userName, password, "1", tokenListener);
  }

  /**
   * Command 7 after the app check; handleResult answers it with an account list result.
   */
  public void getAccountList(String appId, String appKey, TokenListener tokenListener)
  {
    Logger2.info("getAccountList start.");
    if (null == tokenListener)
    {
      Logger2.info("getAccountList, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)))
    {
      Logger2.info("getAccountList, appid or appkey is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    prepareCheckApp(bundle, appId, appKey, 7);
    submit(bundle, tokenListener);
  }

  public void getAppPassword(String appId, String appKey, String userName, String loginType, TokenListener tokenListener)
  {
    Logger2.info("getAppPassword start.");
    startGetToken(appId, appKey, userName, loginType, "2", tokenListener);
  }

  public void getAppPasswordByCondition(String appId, String appKey, int authnType, String userName, String password, TokenListener tokenListener)
  {
    Logger2.info("getAppPasswordByCondition start.");
    startGetTokenByCondition(appId, appKey, authnType, userName, password, "2", tokenListener);
  }

  /**
   * Command 36 after the app check; handleResult answers it with a SIM info result.
   */
  public void getSimInfo(String appId, String appKey, TokenListener tokenListener)
  {
    Logger2.info("getSimInfo start.");
    if (null == tokenListener)
    {
      Logger2.info("getSimInfo, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)))
    {
      Logger2.info("getSimInfo, input param is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    prepareCheckApp(bundle, appId, appKey, 36);
    submit(bundle, tokenListener);
  }

  /**
   * Command 13 after the app check; a comma in userName is rejected with 102203.
   */
  public void getSmsCode(String appId, String appKey, String userName, String busiType, TokenListener tokenListener)
  {
    Logger2.info("getSmsCode start.");
    if (null == tokenListener)
      Logger2.info("getSmsCode, listener is null.");
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(userName)) || (userName.contains(",")))
    {
      Logger2.info("getSmsCode, input param is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("username", userName);
    bundle.putString("busitype", busiType);
    prepareCheckApp(bundle, appId, appKey, 13);
    submit(bundle, tokenListener);
  }

  /**
   * Must run before any operation: the context supplies the package name put in bundles and used
   * to bind the service.
   */
  public void init(Context context)
  {
    this.context = context;
    this.packageName = context.getPackageName();
  }

  /**
   * Command 18 after the app check; all five strings must be non-empty.
   */
  public void registerForRandom(String appId, String appKey, String userName, String password, String validCode, TokenListener tokenListener)
  {
    Logger2.info("registerUser start.");
    if (null == tokenListener)
    {
      Logger2.info("registerUser, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(userName)) || (TextUtils.isEmpty(password)) || (TextUtils.isEmpty(validCode)))
    {
      Logger2.info("registerUser, input param is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("username", userName);
    bundle.putString("password", password);
    bundle.putString("validcode", validCode);
    prepareCheckApp(bundle, appId, appKey, 18);
    submit(bundle, tokenListener);
  }

  /**
   * Command 10 after the app check; all five strings must be non-empty.
   */
  public void registerUser(String appId, String appKey, String userName, String password, String validCode, TokenListener tokenListener)
  {
    Logger2.info("registerUser start.");
    if (null == tokenListener)
    {
      Logger2.info("registerUser, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(userName)) || (TextUtils.isEmpty(password)) || (TextUtils.isEmpty(validCode)))
    {
      Logger2.info("registerUser, input param is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("username", userName);
    bundle.putString("password", password);
    bundle.putString("validcode", validCode);
    prepareCheckApp(bundle, appId, appKey, 10);
    submit(bundle, tokenListener);
  }

  /**
   * Command 11 after the app check; all five strings must be non-empty.
   */
  public void resetPassword(String appId, String appKey, String userName, String password, String validCode, TokenListener tokenListener)
  {
    Logger2.info("resetPassword start.");
    if (null == tokenListener)
    {
      Logger2.info("resetPassword, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(userName)) || (TextUtils.isEmpty(password)) || (TextUtils.isEmpty(validCode)))
    {
      Logger2.info("resetPassword, input param is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("username", userName);
    bundle.putString("password", password);
    bundle.putString("validcode", validCode);
    prepareCheckApp(bundle, appId, appKey, 11);
    submit(bundle, tokenListener);
  }

  /**
   * Command 19 after the app check; all five strings must be non-empty.
   */
  public void resetPwdForRandom(String appId, String appKey, String userName, String password, String validCode, TokenListener tokenListener)
  {
    Logger2.info("resetPwdForRandom start.");
    if (null == tokenListener)
    {
      Logger2.info("resetPwdForRandom, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(userName)) || (TextUtils.isEmpty(password)) || (TextUtils.isEmpty(validCode)))
    {
      Logger2.info("resetPwdForRandom, input param is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("username", userName);
    bundle.putString("password", password);
    bundle.putString("validcode", validCode);
    prepareCheckApp(bundle, appId, appKey, 19);
    submit(bundle, tokenListener);
  }

  /**
   * Command 16 sent without the app check. The arguments are checked first, so simNo other than 1
   * or 2, or a zero randomSso, gives 102203 even before signVerified is looked at.
   */
  public void selectSimLogin(int simNo, long randomSso, TokenListener tokenListener)
  {
    Logger2.info("selectSimLogin start.");
    if (null == tokenListener)
    {
      Logger2.info("selectSimLogin, listener is null.");
      return;
    }
    if (((1 != simNo) && (2 != simNo)) || (randomSso == 0L))
    {
      Logger2.info("selectSimLogin, simno is " + simNo + ".");
      notifyListener(102203, tokenListener);
      return;
    }
    if (!this.signVerified)
    {
      Logger2.info("selectSimLogin, check app sign first please.");
      notifyListener(102202, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putInt("commandid", 16);
    bundle.putInt("simno", simNo);
    bundle.putLong("randomsso", randomSso);
    submit(bundle, tokenListener);
  }

  /**
   * Command 37 after the app check; content is required and simId must lie between 0 and 2.
   */
  public void sendMessage(String appId, String appKey, String phoneNum, String content, int simId, TokenListener tokenListener)
  {
    Logger2.info("sendMessage start.");
    if (null == tokenListener)
    {
      Logger2.info("sendMessage, listener is null.");
      return;
    }
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(phoneNum)) || (TextUtils.isEmpty(content)) || (simId < 0) || (simId > 2))
    {
      Logger2.info("sendMessage, input param is null.");
      notifyListener(102203, tokenListener);
      return;
    }
    if (!phoneNum.matches("^\\d{1,}$"))
    {
      Logger2.info("sendMessage, input phoneNum is invalid.");
      notifyListener(102203, tokenListener);
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("phoneNum", phoneNum);
    bundle.putString("content", content);
    bundle.putInt("simId", simId);
    prepareCheckApp(bundle, appId, appKey, 37);
    submit(bundle, tokenListener);
  }

  /**
   * Command 33 submitted with a null listener, so the caller gets no answer.
   */
  public void setConnectUrl(String connectUrl, String connectSmsPort)
  {
    Bundle bundle = new Bundle();
    bundle.putBoolean("isdefault", this.defaultUi);
    bundle.putString("connectUrl", connectUrl);
    bundle.putString("connectSmsPort", connectSmsPort);
    bundle.putInt("commandid", 33);
    submit(bundle, null);
  }

  /**
   * Read when later bundles are built and again when sendRequest arms the timer.
   */
  public void setDefaultUI(boolean defaultUi)
  {
    Logger2.info("isDefaultUI = " + defaultUi);
    this.defaultUi = defaultUi;
  }

  // The operations below came to IAuthHelper after this core; it answers them with 102224
  // (SDK not compatible) and leaves the rest of the queue untouched.
  public void getAppPasswordWithoutCache(String appId, String appKey, String userName, String loginType, TokenListener tokenListener)
  {
    notifyListener(102224, tokenListener);
  }

  public void getAccessTokenBySimId(String appId, String appKey, int simId, TokenListener tokenListener)
  {
    notifyListener(102224, tokenListener);
  }

  public void getAppPasswordBySimId(String appId, String appKey, int simId, TokenListener tokenListener)
  {
    notifyListener(102224, tokenListener);
  }

  public void openSecurityCodeActivity(String appId, String appKey, String phone, TokenListener tokenListener)
  {
    notifyListener(102224, tokenListener);
  }

  public void operateSecurityCode(String appId, String appKey, String userName, String mode, String value, TokenListener tokenListener)
  {
    notifyListener(102224, tokenListener);
  }

  public void disableWapInWifi()
  {
    Logger2.info("disableWapInWifi is not supported by this core.");
  }

  public void enableLog(boolean enable)
  {
    if (enable)
      Logger2.resetLevel();
    else
      Logger2.resetLevel();
  }
}
