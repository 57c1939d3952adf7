/*
 * Plays one of two short clips for a failed or successful send. The first instance creates a
 * shared static SoundPool and loads both clips under keys 1 and 2. Later instances reuse that pool
 * until release clears it, and the next constructor then loads the clips again. Each play call
 * starts a new thread that plays the clip once, at full volume and normal rate.
 */
package com.cmcc.numberportable.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.cmcc.numberportable.R;

import java.util.HashMap;

public class SoundPoolUtil {
	
	public enum ESound {
		sms_fail,
		sms_succeed,
		};
	
	Context context;
	static SoundPool soundPool;
	static HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	public SoundPoolUtil(Context context) {
		this.context = context;
		if (soundPool == null) {
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			
			// Keys 1 and 2 in soundMap map to the sound ids that load returns; play looks them up
			// by these fixed keys.
			soundMap.put(1, soundPool.load(context, R.raw.sms_fail, 1));
			soundMap.put(2, soundPool.load(context, R.raw.sms_succeed, 1));
		}
	}
	
	public void play(ESound es) {
		if (es.equals(ESound.sms_fail)) {
			System.out.println("发送失败。。。。。。");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					soundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
				}
			}).start();
		}else if (es.equals(ESound.sms_succeed)) {
			System.out.println("发送成功。。。。。。");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					soundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
				}
			}).start();
		}
		
	}
	
	public void release(){
		if (null != soundPool) {
			soundPool.release(); // 释放声音池资源
			soundPool = null;
		}
	}
}
