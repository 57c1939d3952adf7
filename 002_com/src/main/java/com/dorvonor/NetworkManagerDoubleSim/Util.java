/*
 * Static helpers for the network manager, grouped by concern. There are reflection wrappers that
 * return null or false instead of throwing, and device, SIM and operator queries over
 * TelephonyManager and NetworkManager. Traffic counters come from TrafficStats or
 * /proc/self/net/dev and are packed into a fixed four-slot Vector. The rest are a Base64 codec,
 * string and time formatters, input validators and point layout on a circle. The only shared state
 * is the cached version name, the decode table built by the static block, and the log file that
 * writeLogTime2 appends to.
 */
package com.dorvonor.NetworkManagerDoubleSim;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * Cache for getVersion; the empty string means the version name has not been loaded yet.
     */
    private static String version = "";
    
    private static String DEFAULT_ENCODE = "UTF-8"; 
    
    /**
     * Fixed absolute path on external storage, so writeLogTime2 appends to the same file from
     * every caller.
     */
    private static String LOG_TIME_FILE2 = "/sdcard/eWalk_time_new.log";
    
    /**
     * True only on API levels above HONEYCOMB whose space-stripped model is not listed in
     * SAMSUNG_MODELS. The list entries contain no spaces, so they can match getModel's output.
     */
    public static boolean isNewVersionPhone(){
        String model = Util.getModel();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
            for(String m : SAMSUNG_MODELS){
                if(m.equals(model)){
                    return false;
                }
            }
            return true;
        }else{
            return false;
        }
    }
    
    public static String getOsPlatform()
    {
      // Returns "Android" unless the lowercased platform property contains either marker
      // substring; a missing property reads as "" and so yields "Android".
      String str = SystemProperties.get("apps.setting.platformversion", "").toLowerCase();
      if ((str.indexOf("ophone") == -1) && (str.indexOf("oms") == -1)) {
        return "Android";
      }
      return "Ophone";
    }
    /**
     * Uses GB only when size is strictly above GIGA, else MB. With pattern "0.00", 1572864 gives
     * "1.50MB", and exactly 1073741824 gives "1024.00MB".
     */
    public static String formatSize(long size,String pattern)
    {
        DecimalFormat df = new DecimalFormat(pattern);
        if(size>GIGA)
        {
            return df.format((double)size/(double)GIGA)+"GB";
        }
        else
        {
            return df.format((double)size/(double)MEGA)+"MB";
        }
    }

  public static Object getFieldValue(Object target, String fieldName)
  {
    Class cls = target.getClass();
    Object result = null;
    try
    {
        // getField sees only public fields, inherited ones included. Every failure is printed and
        // gives null, which callers cannot tell apart from a field that holds null.
        return cls.getField(fieldName).get(target);
    }
    catch (NoSuchFieldException e)
    {
        e.printStackTrace();
        return result;
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
    return result;
  }

  public static String getSystemProperty(String key, String defValue) {

    String ret = null;
    // A null result (class or method missing, or the call failing) is replaced by defValue; an
    // empty string is returned as is.
    ret = (String) callStaticMethod("android.os.SystemProperties", "get",
            new Class<?>[] { String.class }, new Object[] { key });

    if (ret == null) {
        return defValue;
    }
    return ret;
}

public static Object callStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object[] args)
  {
    Object result = null;
    try
    {
      // A class name that does not resolve is printed and gives null; otherwise the work is done
      // by the Class overload.
      return callStaticMethod(Class.forName(className), methodName, parameterTypes, args);
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    return result;
  }

  public static Object callStaticMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes, Object[] args)
  {
    Object result = null;
    try
    {
      // getDeclaredMethod finds only methods declared on cls itself, not inherited ones.
      // setAccessible lets private ones be called too.
      Method method = cls.getDeclaredMethod(methodName, parameterTypes);
      method.setAccessible(true);
      // A null receiver makes this a static call. A null result means a failure, a void method or
      // a real null, and these cannot be told apart.
      result = method.invoke(null, args);
      return result;
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
      return result;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  public static Object callMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args)
  {
    Class cls = target.getClass();
    Object result = null;
    try
    {
	  // getMethod resolves public methods of the runtime class, inherited ones included.
	  // Non-public methods end in the NoSuchMethodException branch and yield null.
	  result = cls.getMethod(methodName, parameterTypes).invoke(target, args);
      return result;
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
      return result;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  public static boolean methodSupported(String className, String methodName, Class<?>[] parameterTypes)
  {
	boolean bool = false;
    try
    {
      Class cls = Class.forName(className);
      try
      {
        // Only a method declared directly on the named class counts; one that is only inherited
        // reports false.
        cls.getDeclaredMethod(methodName, parameterTypes);
        bool = true;

      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
      }
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    return bool;
  }

  public static boolean methodSupported(Object target, String methodName, Class<?>[] parameterTypes)
  {
    // Checks the runtime class of target, so an inherited method reports false here as well.
    return methodSupported(target.getClass().getName(), methodName, parameterTypes);
  }

  public static boolean classSupported(String className)
  {
	boolean bool = false;
    try
    {
      // Class.forName also initializes the class, so its static initializers run as a side effect
      // of this check.
      Class.forName(className);
      bool = true;

    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }

	return bool;
  }

  public static boolean isQQ(String qq) {
    // matches() needs the whole string to fit: a non-zero digit then 4 to 9 digits, so 5 to 10
    // digits in total. For example "12345" is true and "01234" is false.
    return Pattern.compile("[1-9]\\d{4,9}$").matcher(qq).matches();
  }

  public static Object callDeclaredMethod(Object target,
      String methodName, Class<?>[] parameterTypes,
      Object[] args) {
    Class cls = target.getClass();
    Object result = null;
    try {
      Method method = cls.getDeclaredMethod(methodName,
          parameterTypes);
      method.setAccessible(true);
      result = method.invoke(target, args);
      return result;
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      return result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
   */
  public static int dip2px(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example 3dp
    // at density 1.5 gives 4.5 + 0.5 = 5. Negative values truncate toward zero.
    return (int) (dpValue * scale + 0.5f);
  }
  
  public static boolean isMobileNO(String mobiles) {
    // Exactly 11 digits whose first two are 13, 14, 15 or 18. For example "13912345678" is true
    // and "17012345678" is false.
    Pattern p = Pattern
        .compile("^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
    Matcher m = p.matcher(mobiles);
    return m.matches();
  }
  
  public static boolean isEmail(String email)
    {
        Pattern p=Pattern.compile("^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
        Matcher m = p.matcher(email);
        return m.matches();
    }
  public static int getOldVersionState(PackageManager packageManager)
  {
    int i = 0;
    // Returns 0 when the named package is absent, carries the fixed label, or has the fixed
    // version name. Otherwise it returns 2 for a system app and 1 for a user-installed one.
    List packages = packageManager.getInstalledPackages(0);
    for (int j = 0; j < packages.size(); j++)
    {
      PackageInfo packageInfo = (PackageInfo)packages.get(j);
      if (!"com.zentezo.g3wlan.client".equals(packageInfo.packageName)) {
        continue;
      }
      String appName = null;
      CharSequence label = packageManager.getApplicationLabel(packageInfo.applicationInfo);
      if (label != null) {
        appName = label.toString();
      }
      // A package with this exact label is skipped rather than rated, so the loop goes on and the
      // method ends up returning 0.
      if ("移动WiFi通".equals(appName)) {
        continue;
      }
      String versionName = packageInfo.versionName;
      boolean bool = "2022.888.888".equals(versionName);
      if (!bool)
      {
        // Bit 0x1 of ApplicationInfo.flags is FLAG_SYSTEM, which marks an app on the system image.
        if ((0x1 & packageInfo.applicationInfo.flags) != 0)
        {
          i = 2;
        }
        else
        {
          i = 1;
        }
      }
      return i;
    }
    return i;
  }

  public static void uninstallApp(Context context, String packageName)
  {

    Uri packageAsUri = Uri.parse("package:"+packageName);
      // ACTION_DELETE with a package: URI opens the system uninstall confirmation; nothing is
      // removed without the user.
      Intent intent = new Intent(Intent.ACTION_DELETE, packageAsUri);
      // NEW_TASK is required when the context passed in is not an Activity, such as a Service or
      // the application context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);

  }

  public static void installApk(Context context, String filePath){
    // The path must be non-null, contain ".apk" anywhere, and point to an existing file; otherwise
    // nothing happens.
    if(filePath == null || !filePath.contains(".apk") || !(new File(filePath).exists()))
          return;
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
      context.startActivity(intent);
  }
  
  public static String formatCid(int cid){
      if(cid > 65535){
          // Values above 65535 keep only their low 16 bits via the last four hex digits. For
          // example 0x1A2B3C gives "2b3c", which is 11068. Smaller or negative values are returned
          // unchanged.
          String str = Integer.toHexString(cid);
          if(str != null && str.length() > 4){
              str = str.substring(str.length() - 4);
              return Integer.valueOf(str, 16).toString();
          }
      }
      return cid + "";
  }

  public static boolean hasSim(TelephonyManager telephonymanager) {

    // Only SIM_STATE_READY counts, so absent, PIN-locked or PUK-locked cards all give false.
    if (telephonymanager.getSimState() == TelephonyManager.SIM_STATE_READY) {
      return true;
    } else {
      return false;
    }

  }

  public static boolean isServiceInstalled(Context context) {
    PackageManager packagemanager = context.getPackageManager();
    Intent intent = new Intent("android.intent.action.MAIN", null);
    intent.addCategory("android.intent.category.LAUNCHER");
    // True when the package has at least one launcher activity, so a package with no launcher
    // entry reads as not installed.
    intent.setPackage("com.zentezo.g3wlan.client.smart");
    List list = packagemanager.queryIntentActivities(intent, 0);
    boolean flag = false;
    if (list != null) {
      int i = list.size();
      boolean flag1 = false;
      if (i > 0) {
        flag1 = true;
      }
      flag = flag1;
    }
    return flag;
  }

  private static final String DEV_FILE = "/proc/self/net/dev";
  private static final String CELL_DEV_PDP = "pdp0";
  private static final String CELL_DEV = "rmnet0";
  private static final String CELL_DEV_PPP = "ppp0";
  private static final String WIFI_DEV = "tiwlan0";
  private static final String WIFI_DEV_V7 = "eth0";

  public static Vector<Long> getNetStat()
  {
    // The returned Vector has four slots in both cases: mobile tx, mobile rx, other tx, other rx.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    {
      return getNetStatSDK8();
    }

    return getNetStatFromFile();
  }

  public static Vector<Long> getNetStatSDK8()
  {
    new Vector(4);
    long mobileRx = getMobileRxBytes();
    long mobileTx = getMobileTxBytes();
    long totalRx = getTotalRxBytes();
    long totalTx = getTotalTxBytes();
    Vector netStat = new Vector(4);
    netStat.add(0, Long.valueOf(mobileTx));
    netStat.add(1, Long.valueOf(mobileRx));
    // The "other" traffic is total minus mobile. For example total rx 5000 and mobile rx 3000 give
    // other rx 2000.
    long otherRx = totalRx - mobileRx;
    long otherTx = totalTx - mobileTx;
    // Negative differences are clamped to 0, which covers the case where both counters are -1 from
    // get, or the counters are sampled at slightly different moments.
    netStat.add(2, Long.valueOf(otherTx >= 0L ? otherTx : 0L));
    netStat.add(3, Long.valueOf(otherRx >= 0L ? otherRx : 0L));
    return netStat;

  }

  public static Vector<Long> getNetStatFromFile()
  {


    // All four slots start at 0, so an unreadable file or a file with no matching interface yields
    // zeros.
    Vector netStat = new Vector(4);
    netStat.add(Long.valueOf(0L));
    netStat.add(Long.valueOf(0L));
    netStat.add(Long.valueOf(0L));
    netStat.add(Long.valueOf(0L));
    try
    {
        FileReader fileReader = new FileReader("/proc/self/net/dev");

        BufferedReader reader = new BufferedReader(fileReader, 500);

        try
        {
            while (true)
            {
              String line = reader.readLine();
              if (line == null)
                break;
              String trimmed = line.trim();

              // A later matching line overwrites an earlier one, so when several of these
              // interfaces are listed only the last one found is kept.
              if ((trimmed.startsWith("rmnet0")) || (trimmed.startsWith("pdp0")) || (trimmed.startsWith("ppp0")))
              {
                // Splitting on runs of ':' and spaces also separates a name written flush against
                // its first counter. fields[0] is the interface, fields[1] receive bytes, and
                // fields[9] transmit bytes, after the eight receive columns.
                String[] fields = trimmed.trim().split("[: ]+");


                netStat.setElementAt(Long.valueOf(string2Long(fields[9])), 0);

                netStat.setElementAt(Long.valueOf(string2Long(fields[1])), 1);


              }
              else if ((trimmed.startsWith("tiwlan0")) || (trimmed.startsWith("eth0")))
              {
                String[] fields = trimmed.trim().split("[: ]+");

                netStat.setElementAt(Long.valueOf(string2Long(fields[9])), 2);

                netStat.setElementAt(Long.valueOf(string2Long(fields[1])), 3);

              }

            }
        }
        catch (IOException e)
        {
        }

    }
    catch (FileNotFoundException e)
    {


    }

    return netStat;

  }

  public static long string2Long(String value)
  {
    if ((value != null) && (value.length() > 0))
    {
      // Null or empty gives 0. Any other non-numeric text makes Long.parseLong throw
      // NumberFormatException to the caller.
      return Long.parseLong(value);
    }
    return 0L;

  }
  public static long getMobileTxBytes() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    {
      // Below API 8 this and the three getters below return -1 without any reflective call.
      return get("getMobileTxBytes");
    }
    return -1L;
  }

  public static long getMobileRxBytes() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    {
      return get("getMobileRxBytes");
    }
    return -1L;
  }

  public static long getTotalRxBytes() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    {
      return get("getTotalRxBytes");
    }
    return -1L;
  }

  public static long getTotalTxBytes() {
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    {
      return get("getTotalTxBytes");
    }
    return -1L;
  }

  private static long get(String methodName) {
    try {
      Class<?> cls = Class.forName("android.net.TrafficStats");
      if (cls != null) {
          Method method = cls.getDeclaredMethod(methodName, new Class[0]);
        if (method != null) {
        	// The no-argument TrafficStats method is invoked statically, and its boxed result is
        	// parsed through its string form. Each exception caught below gives -1.
        	Object obj = method.invoke(cls, new Object[0]);
          if (obj != null)
            return new Long(obj.toString()).longValue();
        }
      }
    }
    catch (ClassNotFoundException cnfe) {
        cnfe.printStackTrace();
    } catch (SecurityException se) {
        se.printStackTrace();
    } catch (NoSuchMethodException nsme) {
        nsme.printStackTrace();
    } catch (IllegalArgumentException iae) {
        iae.printStackTrace();
    } catch (IllegalAccessException iae) {
        iae.printStackTrace();
    } catch (InvocationTargetException ite) {
        ite.printStackTrace();
    }
    return -1L;
  }

  public static boolean isSameProcess(ComponentName first, ComponentName second){
      String firstPackage = first.getPackageName();
      String secondPackage = second.getPackageName();
      // Compares package names only, and is true only when both are non-null and equal.
      if(firstPackage != null && secondPackage != null && firstPackage.equals(secondPackage)) return true;
      return false;
  }

  public static String getImei(TelephonyManager telephonymanager)
  {
    String s = telephonymanager.getDeviceId();
    if (s == null) {
      return "";
    } else {
      return s;
    }
  }

  public static String getOsVersion()
  {
    return Build.VERSION.RELEASE;
  }

  public static String getModel()
  {
      String str = Build.MODEL;
      // Spaces are removed so models compare against lists written without spaces; for example "AB
      // 12" becomes "AB12".
      str = str.replace(" ", "");
      return str;
  }

  public static boolean hasGPSDevice(Context context) {
    LocationManager location_manager = (LocationManager) context
        .getSystemService("location");
    boolean flag = false;
    if (location_manager == null) {
      return false;
    } else {
      List list = location_manager.getAllProviders();
      if (list == null)
        return false;
      // Only a provider named "gps" counts; network-based providers alone give false.
      if (list.contains("gps"))
        flag = true;
      return flag;
    }
  }
  
  /**
   * The 64 Base64 digits plus '=' at index 64, which encode uses as the padding character.
   */
  private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
  private static byte[] codes = new byte[256];
  static {
        // Maps each byte value to its 6-bit digit, or -1. '=' and every character outside the
        // alphabet stay -1, so decode skips them.
        for (int i=0; i<256; i++) codes[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++) codes[i] = (byte)(i - 'A');
        for (int i = 'a'; i <= 'z'; i++) codes[i] = (byte)(26 + i - 'a');
        for (int i = '0'; i <= '9'; i++) codes[i] = (byte)(52 + i - '0');
        codes['+'] = 62;
        codes['/'] = 63;
       
    }

  public static String encode(byte[] data)
  {
      // Every 3 input bytes, or a final partial group, become 4 characters, so the output length
      // is ceil(n/3)*4.
      char[] out = new char[((data.length + 2) / 3) * 4];
      for ( int i=0,index=0; i<data.length; i+=3, index+=4 ) {
          boolean quad = false;
          boolean trip = false;

          int val = (0xFF & (int) data[i]);
          val <<= 8;
          // trip and quad record whether the second and third bytes exist. Missing ones leave zero
          // bits and are emitted as '=' below.
          if ( (i+1) < data.length ) {
              val |= (0xFF & (int) data[i+1]);
              trip = true;
          }
          val <<= 8;
          if ( (i+2) < data.length ) {
              val |= (0xFF & (int) data[i+2]);
              quad = true;
          }
          // For example "Ma" packs to 0x4D6100. The 6-bit groups are 19, 22 and 4, then padding,
          // which gives "TWE=".
          out[index+3] = alphabet[(quad? (val & 0x3F): 64)];
          val >>= 6;
          out[index+2] = alphabet[(trip? (val & 0x3F): 64)];
          val >>= 6;
          out[index+1] = alphabet[val & 0x3F];
          val >>= 6;
          out[index+0] = alphabet[val & 0x3F];
      }
      return new String(out);
  }
  public static String decode(byte[] data)
  {
      // output length follows from the input length minus trailing '=' padding
      int len = ((data.length + 3) / 4) * 3;
      // For example "TWE=" gives (7/4)*3 = 3, less one trailing '=', so 2 bytes. Input must hold
      // only alphabet digits and trailing padding for this count to hold.
      if ( data.length > 0 && data[data.length - 1] == '=' ) len--;
      if ( data.length > 1 && data[data.length - 2] == '=' ) len--;
       
      byte[] out = new byte[len];
       
      int shift = 0;
      int accum = 0;
      int index = 0;
       
      for ( int ix=0; ix<data.length; ix++ ) {
          // Each digit adds 6 bits to accum; whenever 8 or more are pending, the top byte is
          // emitted. Leftover padding bits below 8 are dropped.
          int value = codes[ data[ix] & 0xFF ];
          if ( value >= 0 ) {
              accum <<= 6;
              shift += 6;
              accum |= value;
              if ( shift >= 8 ) {
                  shift -= 8;
                  out[index++] = (byte) ((accum >> shift) & 0xff);
              }
          }
      }
      // A mismatch arises when the input contains skipped characters such as line breaks. An Error
      // is thrown instead of returning a short result.
      if ( index != out.length)
          throw new Error("miscalculated data length!");
      // The decoded bytes are turned into text with the platform default charset.
      return new String(out);
  }

  public static double[][] caculateLocation(double r, int num)
{
    double start = 0;

    // num must be at least 1, since xys[0] is always written. The points lie on a circle of radius
    // r centred at (r, r), the first at the top (r, 0).
    double[][] xys = new double[num][2];
    double[] xy0 = new double[]
        { r, 0 };
    double[] xy1 = new double[]
        { r, 2 * r };
    double[] xy2 = new double[]
        { 0, r };
    double[] xy3 = new double[]
        { 2 * r, r };

    xys[0] = xy0;
    // Counts 1, 2 and 4 use exact top, bottom, left and right points; any other count is spaced
    // evenly by angle through getXY2.
    if ((num == 1) || (num == 2) || (num == 4))
    {
        if (num > 1)
        {

            xys[1] = xy1;
        }

        if (num > 2)
        {

            xys[2] = xy2;
            xys[3] = xy3;
        }

    }
    else
    {
        // For example num = 3 gives angles 120 and 240. With r = 10 these map to about (1.34, 15)
        // and (18.66, 15).
        double d = 360.0 / num;
        for (int i = 1; i < num; ++i)
        {
            start += d;
            xys[i] = getXY2(r, start);
        }
    }

    return xys;
}

public static double[] getXY2(double r, double a)
{
    // angle within the quadrant; the quadrant itself is chosen from a
    double b = a;
    // b is the angle within its quadrant, and hu converts it to radians. For example a = 120 gives
    // b = 30.
    while (b >= 90)
        b -= 90;
    double hu = b / 360 * 2 * Math.PI;
    double x1 = r * (Math.sin(hu));
    double y1 = r * (Math.cos(hu));
    double[] xy = new double[2];
    // Each quadrant swaps or negates the offsets. An angle of 0, or of 360 and above, matches no
    // branch and yields (0, 0).
    if ((a > 0) && (a < 90))
    {
        xy[0] = r - x1;
        xy[1] = r - y1;
    }
    else if ((a >= 90) && (a < 180))
    {
        xy[0] = r - y1;
        xy[1] = r + x1;
    }
    else if ((a >= 180) && (a < 270))
    {
        xy[0] = r + x1;
        xy[1] = r + y1;
    }
    else if ((a >= 270) && (a < 360))
    {
        xy[0] = r + y1;
        xy[1] = r - x1;
    }
    return xy;
}
  public static String shortStr(String s, int num)
  {
    // s must not be null. Strings of 9 or more characters become their first six plus "..", so
    // "abcdefghij" gives "abcdef..".
    if (s.length() > 8)
      return (s.substring(0, 6) + "..");
    return s;
  }
  
  public static String Encode(String s, String charset)
  {
    StringBuffer returnStr = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
     char c = s.charAt(i);
     // Characters 0 to 255 are copied unescaped. Others become %XX per byte in the given charset,
     // so '€' in UTF-8 gives "%E2%82%AC".
     if (c >= 0 && c <= 255) {
      returnStr.append(c);
     } else {
      byte[] b = new byte[0];
      try {
       b = Character.toString(c).getBytes(charset);
      } catch (Exception ex) {
       ex.printStackTrace();
      }
      for (int j = 0; j < b.length; j++) {
       int k = b[j];
       // Java bytes are signed, so adding 256 maps values like -30 to 226 (E2) before hex
       // formatting.
       if (k < 0)
        k += 256;
       returnStr.append("%" + Integer.toHexString(k).toUpperCase());
      }
     }
    }
    return returnStr.toString();
  }

  public static String inputStream2String(InputStream in, String charset)
  {
      String retStr = "";
    if (in != null)
    {
    
        BufferedReader bReader = null;
        StringBuffer strBuffer;
        char[] tmpBuffer;
        int count;
        try
        {
            strBuffer = new StringBuffer();

            tmpBuffer = new char[1024];
            // 按照编码方式将流中数据取出，合并到StringBuffer中
            if(charset == null){
                // A null charset falls back to UTF-8. The stream is closed in every case, so
                // callers must not reuse it.
                charset = DEFAULT_ENCODE;
            }
            bReader = new BufferedReader(new InputStreamReader(in, charset));
            do
            {
              // Reads in chunks of up to 1024 chars until read returns -1. A count of 0 appends
              // nothing and the loop continues.
              count = bReader.read(tmpBuffer, 0, 1024);
              if (count > 0)
                strBuffer.append(new String(tmpBuffer, 0, count));
            } while (count != -1);
            retStr = strBuffer.toString();
        }
        catch (UnsupportedEncodingException e)
        {
            // Any failure discards text already read and returns "", not a partial string.
            retStr = "";
            e.printStackTrace();
        }
        catch (IOException e)
        {
            retStr = "";
            e.printStackTrace();
        }
        finally
        {
            if (bReader != null)
          {
            try
            {
              bReader.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
          
          bReader = null;
          if (in != null)
          {
              try
              {
                  in.close();
              } catch (IOException e)
              {
                  e.printStackTrace();
              }
          }
        }
        return retStr;
  }
  else
  {
      return retStr;
  }
}
  
  public static String formatTime(String timeStr)
  {
      String formatTime;
      // Only 14-character input is reshaped; anything else, null included, is returned unchanged.
      if ((timeStr == null) || (timeStr.length() != 14))
      {
          formatTime = timeStr;
      }
      else
      {
          // Slices positions 4, 2, 2, 2, 2 and 2, so "12345678901234" becomes "1234/56/78
          // 90:12:34".
          formatTime = new StringBuffer(timeStr.substring(0, 4)).append("/")
          .append(timeStr.substring(4, 6)).append("/")
          .append(timeStr.substring(6, 8)).append(" ")
          .append(timeStr.substring(8, 10)).append(":")
          .append(timeStr.substring(10, 12)).append(":")
          .append(timeStr.substring(12)).toString();
      }
      return formatTime;
  }
    
  public static String getApiVersion()
  {
    return Build.VERSION.SDK;
  }

    public static String getImsi(TelephonyManager telephonymanager) {
        String s = "";
        // In dual mode the false-argument card is tried first, then the true-argument card. A card
        // is accepted when its id passes isChinaMobileNet and its service state equals
        // card_enable.
        if (NetworkManager.isDualMode()) {
            String sub_id;
            String sub_card_service;
            // isDualHtc802t picks which NetworkManager getters supply the subscriber id and card
            // state; the decision logic is the same either way.
            if (NetworkManager.isDualHtc802t()) {
                sub_id = NetworkManager.getHtc802tSubscriberId(false);
            } else {
                sub_id = NetworkManager.getSubscriberId(false);
            }
            if (NetworkManager.isDualHtc802t()) {
                sub_card_service = NetworkManager.getHtc802tCardServiceState(false);
            } else {
                sub_card_service = NetworkManager.getCardServiceState(false);
            }
            if (NetworkManager.isChinaMobileNet(sub_id)
                    && NetworkManager.card_enable.equals(sub_card_service)) {
                s = sub_id;
            } else {

                if (NetworkManager.isChinaMobileNet(sub_id)
                        && NetworkManager.card_enable.equals(sub_card_service)) {
                    s = sub_id;
                } else {

                    if (NetworkManager.isDualHtc802t()){
                        sub_id = NetworkManager.getHtc802tSubscriberId(true);
                    } else {
                        sub_id = NetworkManager.getSubscriberId(true);
                    }
                    if (NetworkManager.isDualHtc802t()) {
                        sub_card_service = NetworkManager.getHtc802tCardServiceState(true);
                    } else {
                        sub_card_service = NetworkManager.getCardServiceState(true);
                    }
                    if (NetworkManager.isChinaMobileNet(sub_id) && NetworkManager.card_enable.equals(sub_card_service)) {
                        s = sub_id;
                    } else {
                        // When neither card qualifies, this falls back to the default
                        // TelephonyManager subscriber id, with null turned into "".
                        s = telephonymanager.getSubscriberId();
                        if (s == null) {
                            s = "";
                        }

                    }
                }
            }
        } else {
            s = telephonymanager.getSubscriberId();
            if (s == null) {
                s = "";
            }
        }
        return s;
    }

  public static String getIccid(TelephonyManager telephonymanager)
  {
    String s = telephonymanager.getSimSerialNumber();
    if (s == null)
      return "";
    else
      return s;
  }

    public static boolean isChinaMobilePhone(TelephonyManager telephonymanager)
    {
        String s = getImsi(telephonymanager);
        if (s != null){
            // Only the prefixes 46000, 46002 and 46007 give true; every other value, including "",
            // gives false.
            if (s.startsWith("46000") || s.startsWith("46002") || s.startsWith("46007"))
                return true;
            if (s.startsWith("46001") || s.startsWith("46003"))
                ;
        }
        return false;
    }

  public static boolean isRoamingEnvironment(TelephonyManager telephonymanager)
  {
    String s = telephonymanager.getNetworkOperator();
    boolean flag;
    // True when the operator is null or does not start with "460"; an empty string counts as
    // roaming.
    if (s == null || !s.startsWith("460"))
      flag = true;
    else
      flag = false;
    return flag;
  }

    public static int checkRoamingByNetworkOperator(TelephonyManager telephonymanager)
    {
        int flag = 1;
        // Returns -1 when the SIM is not ready, the phone is not GSM, or the operator is empty.
        // Otherwise it returns 0 for a "460" prefix and 1 for anything else.
        if (telephonymanager.getSimState() == TelephonyManager.SIM_STATE_READY && telephonymanager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
        {
            String s = telephonymanager.getNetworkOperator();
            if (s != null && s.length() > 0)
            {
                if (s.startsWith("460"))
                    flag = 0;
                return flag;
            }
        }
        return -1;
    }

    public static String generateString(InputStream in, String charset) {
        InputStreamReader isr = null;
        // An unsupported or null charset degrades to UTF-8 or the platform default instead of
        // failing.
        if (null != charset) {
            try {
                isr = new InputStreamReader(in, charset);
            } catch (UnsupportedEncodingException e) {
                isr = new InputStreamReader(in);
            }
        } else {
            try {
                isr = new InputStreamReader(in, DEFAULT_ENCODE);
            } catch (UnsupportedEncodingException e) {
                isr = new InputStreamReader(in);
            }
        }

        BufferedReader br = new BufferedReader(isr);
        StringBuffer sb = new StringBuffer();
        String info = null;
        try {
            // readLine strips line endings, and each line gets "\r\n" back. So output always uses
            // CRLF and ends with one when there was any line.
            while ((info = br.readLine()) != null) {
                sb.append(info + "\r\n");
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != isr) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

  public static boolean checkPhoneNum(String s)
  {
    // The anchors make find() behave like a full match, so exactly 11 digits pass.
    return Pattern.compile("^[0-9]{11}$").matcher(s).find();
  }

    public static String getWlanServiceUrl(String s)
    {
        // Turning '|' into ";," lets both separators split alike. For example "a|b|c|d|e|f|g"
        // yields "g".
        String sn = s.replace("|", ";,");
        String as[] = sn.split(";,");
        String s1 = null;
        if (as != null)
        {
            int i = as.length;
            s1 = null;
            // Fewer than seven fields give null. split drops trailing empty strings, so empty
            // trailing fields do not count.
            if (i > 6)
                s1 = as[6].toString();
        }
        return s1;
    }

  public static boolean isCMCCPhone()
  {
      String model = android.os.Build.MODEL;
      // True only when the model, lowercased, contains "i9228"; an empty or null model gives
      // false.
      return !TextUtils.isEmpty(model)&&model.toLowerCase().contains("i9228");
  }

    private static String convertToQuotedString(String string) {
        String quoted;
        if (TextUtils.isEmpty(string)) {
            quoted = "";
        } else {
            final int len = string.length();
            quoted = string;
            if (len >= 0) {
                // Quotes are added unless the string already starts and ends with '"'. A lone '"'
                // is both first and last, so it is kept as is.
                if (quoted.charAt(0) != '"' || quoted.charAt(len - 1) != '"') {
                    quoted = "\"" + string + "\"";
                }
            }
        }
        return quoted;
    }

    public static List<String> initSensitivePackages(InputStream inputStream){
        List<String> sensitivePackages = null;
        try
        {
            InputStreamReader sensitiveFileInputStreamReader = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(sensitiveFileInputStreamReader);
            String str = null;
            sensitivePackages = new ArrayList<String>();
            while((str = br.readLine()) != null){
                str = str.trim();
                int strLength = str.length();
                // Lines are trimmed, and blank ones skipped. The result is null only when reading
                // fails, and is empty for an empty stream.
                if(strLength > 0){
                    sensitivePackages.add(str);
                }
            }
        }catch(IOException e)
        {
            e.printStackTrace();
            sensitivePackages = null;
        }
        return sensitivePackages;
    }

    /**
     * @param logInfo
     * void
     * @Description: 用于刷新日志，将内容加换行追加到日志文件
     */
    public static void writeLogTime2(String logInfo) {
    // Failures to create or write the file are silently ignored, so logging never throws to the
    // caller.
    File f=new File(LOG_TIME_FILE2);
        if(!f.exists()){
            try {
                f.createNewFile();
            } catch (IOException e) {
            }
        }

        BufferedWriter out=null;
        try{
        // Append mode keeps earlier entries; each call adds logInfo followed by "\r\n".
        out=new BufferedWriter(new FileWriter(LOG_TIME_FILE2,true));
            String dateStr = new SimpleDateFormat("MM-dd hh:mm:ss   ").format(new Date(System.currentTimeMillis()));
            out.append(logInfo);
            out.append("\r\n");
        } catch (Exception e) {
        } finally {
        if (out!=null)
            try {
                out.close();
            } catch (IOException e) {

            }
        }
    }  
    
    /**
     * Binary units: GIGA is 2^30, MEGA 2^20 and KILO 2^10 bytes.
     */
    private static final long GIGA = 0x40000000L;  
    private static final long MEGA = 0x100000;  
    private static final long KILO = 0x400;  
  
    /**获取版本号*/  
    public static int getVersionCode(Context context) {  
        int version = 0;  
          
        try{  
            // The component is built only to get the context's package name. The code is also
            // printed to standard output, and 0 is returned if the package is not found.
            ComponentName comp = new ComponentName(context, "");     
            PackageInfo info = context.getPackageManager().getPackageInfo(comp.getPackageName(),0);  
            version = info.versionCode;  
            System.out.println(version);
        } catch (PackageManager.NameNotFoundException ex) { 
            ex.printStackTrace();  
        }    
          
        return version;   
    }  
      
    /** 获取版本名称*/  
     public static String getVersion(Context context) {
        // The lookup runs only while the cache is still empty. Once filled, later calls return the
        // stored value without asking the PackageManager.
        if("".equals(version)){
            try {  
                ComponentName comp = new ComponentName(context, "");  
                PackageInfo info = context.getPackageManager().getPackageInfo(comp.getPackageName(),0);  
                  
                // A null versionName is stored too, and since it no longer equals "", later calls
                // return null without retrying.
                version = info.versionName;  
            }  
            catch (PackageManager.NameNotFoundException ex) {            
                ex.printStackTrace();       
            }        
        }
        return version;   
     }

         /**
          * Compared with getModel's space-stripped model in isNewVersionPhone; entries must be
          * written without spaces to match.
          */
         private static final String[] SAMSUNG_MODELS = new String[]
     {
       "GT-I9050", "GT-I9108", "GT-I9228" };
     public static String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

     public static boolean isAnotherDay(String time)
     {
       boolean flag = true;
       SimpleDateFormat format = new SimpleDateFormat(DATETIME_FORMAT);
       try
       {
         // The parse expects DATETIME_FORMAT. Unparseable input leaves flag true, so it counts as
         // another day.
         Date deadline = format.parse(time);
         // Moves to midnight at the start of the next day in local time. The lenient Date setters
         // roll a month's last day into the next month.
         deadline.setDate(1 + deadline.getDate());
         deadline.setHours(0);
         deadline.setMinutes(0);
         deadline.setSeconds(0);
         // False while now is still before that midnight, so the result turns true from the next
         // calendar day on.
         boolean bool = System.currentTimeMillis() < deadline.getTime();
         if (bool)
           flag = false;
       }
       catch (ParseException e)
       {
         e.printStackTrace();
       }
       return flag;
     }

     /**
      * True only for a non-null channel starting with "WL"; null gives false.
      */
     public static boolean isCPAChannel(String channel)
    {
      boolean bool = false;
      if (channel != null)
      {
        bool = channel.startsWith("WL");
      }
      return bool;
    }

     public static String formatTime(long time, String formate){
         // A new SimpleDateFormat per call uses the default locale and time zone. An invalid
         // pattern throws IllegalArgumentException.
         return new SimpleDateFormat(formate).format(new Date(time));
     }

     public static String dateFormat(long time){
         String hour = "";
         String minute = "";
         String second = "";

         // Treats time as a duration in milliseconds. For example 3723000 is 1 h 2 min 3 s, giving
         // "01:02:03". Hours do not wrap, so 90000000 gives "25:00:00".
         if(time/1000/3600 < 10){
             hour = "0" + time/1000/3600;
         }else{
             hour = "" + time/1000/3600;
         }
         if(time/1000%3600/60 < 10){
             minute = "0" + time/1000%3600/60;
         }else{
             minute = "" + time/1000%3600/60;
         }
         if(time/1000%3600%60 < 10){
             second = "0" + time/1000%3600%60;
         }else{
             second = "" + time/1000%3600%60;
         }
         return hour + (":") + minute +(":") + second;
     }

}
