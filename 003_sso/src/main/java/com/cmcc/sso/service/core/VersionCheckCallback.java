/*
 * Acts on an update-check reply. It records the check time and, when the reply carries a download
 * URL, a file directory and a timestamp, starts downloading the new library version unless a valid
 * copy is already stored.
 */
package com.cmcc.sso.service.core;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.cmcc.sso.auth.AuthCallback;
import com.cmcc.sso.auth.SsoDownloader;
import com.cmcc.sso.config.PathUtil;
import com.cmcc.sso.util.ConfigPrefs;
import com.cmcc.sso.util.FileUtil;
import com.cmcc.sso.util.Logger2;

import java.io.File;

final class VersionCheckCallback
  implements AuthCallback
{
  private BusinessThread thread;

  VersionCheckCallback(BusinessThread businessThread)
  {
    this.thread = businessThread;
  }

  @Override
  public void onResult(Bundle bundle)
  {
    String newUrl = bundle.getString("new_url");
    String newVersion = bundle.getString("new_version");
    String fileDir = bundle.getString("filedir");
    String timestamp = bundle.getString("timestamp");
    String newHash = bundle.getString("new_hash");
    // The check time is saved before the parameter checks, so even an empty reply counts as a
    // completed check.
    ConfigPrefs.putString(this.thread.context, "lastCheckTime", "" + System.currentTimeMillis());
		
    if ((TextUtils.isEmpty(newUrl)) || (TextUtils.isEmpty(fileDir)) || (TextUtils.isEmpty(timestamp)))
    {
      Logger2.debug("new version or download url param is empty, skip...");
      return;
    }

    // The file goes under external storage when an SD card is present and under the app's private
    // files directory otherwise, with PathUtil resolving the final folder.
    File externalDir = Environment.getExternalStorageDirectory();
    String saveDir = null;
    if (FileUtil.hasSdCard())
      saveDir = PathUtil.resolveDir(externalDir.getPath());
    else
      saveDir = PathUtil.resolveDir(this.thread.context.getFilesDir().getPath());
    // For version 2.1 the expected file is cmcc-sso-2.1.zip in that folder.
    File zipFile = new File(saveDir + "/cmcc-sso-" + newVersion + ".zip");
    if ((zipFile.exists()) && (FileUtil.isValidLibrary(this.thread.context, zipFile)))
    {
      Logger2.debug("version " + newVersion + "already exists");
      return;
    }

    // A file that exists but fails validation is deleted before the new download starts.
    if (zipFile.exists())
      zipFile.delete();
    Logger2.debug("start download...");
    SsoDownloader downloader = new SsoDownloader(this.thread.context, fileDir, timestamp, this.thread.params.getString("appid"), newUrl, newVersion, newHash);
    downloader.startDownload();
  }
}
