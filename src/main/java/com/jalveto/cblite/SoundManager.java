/*
 * Loads four game sound effects into a SoundPool and plays them at a volume tied to the music
 * stream, silent when the ringer is in silent or vibrate mode. The constructor only keeps the
 * application context and lets the volume keys control the music stream. loadSound must run before
 * stopSound, pauseSound, resumeSound, setOnLoadCompleteListener or getSampleId, since it creates
 * soundPool and the id map. playSound maps a SOUND_ constant to its pool sample id and returns the
 * stream id that the stop, pause and resume methods expect.
 */
package com.jalveto.cblite;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.Random;

public class SoundManager {

	
	/**
	 * These constants are keys into soundPoolMap, not pool sample ids.
	 */
	public static final int SOUND_CORRECT = 1;
	public static final int SOUND_INCORRECT = 2;
	public static final int SOUND_TIMER_SLOW = 3;
	public static final int SOUND_TIMER_FINISHING = 4;
	
	public static final int ERROR = -1;
	
    private SoundPool soundPool;
    private SparseIntArray soundPoolMap;
    private Context mContext;

    public SoundManager(Activity activity) {
    	mContext = activity.getApplicationContext();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public void loadSound() {
    	
    	Random rand = new Random();
    	// Picks 0, 1 or 2. One of the three wrong-answer clips is chosen per loadSound call and
    	// kept until the next call.
    	int randomNum = rand.nextInt(3);
    	
    	int[] resWrong = new int[]{R.raw.answer_wrong1, R.raw.answer_wrong2, R.raw.answer_wrong3};
    	
        // Up to 10 streams may play at once on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new SparseIntArray();
        
        // SoundPool.load returns the sample id at once but decodes asynchronously. Playing before
        // loading finishes may give no sound, and setOnLoadCompleteListener lets callers wait for
        // completion.
        soundPoolMap.put(SOUND_CORRECT, soundPool.load(mContext, R.raw.answer_right, 1));
        soundPoolMap.put(SOUND_INCORRECT, soundPool.load(mContext, resWrong[randomNum], 1));
        soundPoolMap.put(SOUND_TIMER_SLOW, soundPool.load(mContext, R.raw.clock_tick2, 1));
        soundPoolMap.put(SOUND_TIMER_FINISHING, soundPool.load(mContext, R.raw.msg_countdown, 1));
    }

    public int playSound(int sound, boolean isLooping) {
		// Stays -1 when loadSound has not run.
		int streamId = ERROR;
    	if(soundPool != null) {
			float volume = getVolume();//value 0 to 1

	    	int loop = 0;
	    	float rate = 1.0f;
	    	
	    	if(isLooping) {
	    		// A loop value of -1 repeats until stopSound is called; 0 plays once. A key that
	    		// was never loaded maps to sample id 0.
	    		loop = -1;
	    	}

	    	CustomLog.d("Sound Manager", "Sound load id: " + soundPoolMap.get(sound));
	    	if(!isLooping)
	            streamId = soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, rate);
	    	else {
	    		streamId = soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, rate);
	    	}
    	}
    	
    	return streamId;
    }

	/**
	 * Example: a music volume index of 6 with a maximum of 15 gives 0.4. Silent or vibrate ringer
	 * mode gives 0.
	 */
	public float getVolume() {
		AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    	float volume = 0;
    	CustomLog.d("Quiz Activtiy", "Getting Volume");
    	if((mgr.getRingerMode() == AudioManager.RINGER_MODE_SILENT) || (mgr.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)) {
    		CustomLog.d("Quiz Activtiy", "Silent mode");
    	} else {
	    	
	        // Current volume Return the volume index for a particular stream.
	        float currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	         
	        // Get the maximum volume index for a particular stream.
	        float maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	
	        // Volume (* not in silent mode)
	        volume = currentVolume/maxVolume;
    	}
		return volume;
	}
    
    public void stopSound(int streamId) {
    	soundPool.stop(streamId);
    }

    public void pauseSound(int streamId) {
    	soundPool.pause(streamId);
    }

    public void resumeSound(int streamId) {
    	soundPool.resume(streamId);
    }
    
    public void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener onLoadCompleteListener) {
    	soundPool.setOnLoadCompleteListener(onLoadCompleteListener);
    }

	/**
	 * Returns 0 for a key with no loaded sample.
	 */
	public int getSampleId(int sound) {
		return soundPoolMap.get(sound);
	}
    
	public void unloadSound() {
    	if(soundPool != null) {
	    	soundPool.unload(SOUND_CORRECT);
	    	soundPool.unload(SOUND_INCORRECT);
	    	soundPool.unload(SOUND_TIMER_SLOW);
	    	soundPool.unload(SOUND_TIMER_FINISHING);
	    	soundPool.release();
    	}
    }

}
