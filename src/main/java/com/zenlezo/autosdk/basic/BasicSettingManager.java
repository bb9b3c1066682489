/*
 * Wraps a binder interface looked up by name in the system service registry and exposes date,
 * time, language, storage, reset, upgrade and sleep settings as plain getters and setters. Each
 * getter and setter goes through getStub, which fetches the interface again when it is missing or
 * its binder fails a liveness ping, and then forwards the call to the remote side. A
 * RemoteException is caught and printed, so getters fall back to -1 or null and setters simply
 * return. A caller cannot tell a failed call from a returned -1 or null. One lazily created
 * instance holds the cached interface.
 */
package com.zenlezo.autosdk.basic;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import unnamed.Preconditions2;

public class BasicSettingManager {
	public static final String TAG = "BasicSettingManager";
	private Context mContext;
	/**
	 * Cached remote interface, replaced by getNewStub whenever getStub finds it null, dead or not
	 * answering a ping.
	 */
	private IBasicSetting mSetting;
	private static BasicSettingManager mInstance = null;

	/**
	 * Looks up the service when the singleton is first built. The result is null if the name is
	 * not registered yet, and getStub retries the lookup later.
	 */
	private BasicSettingManager() {
		mSetting = IBasicSetting.Stub.asInterface(
				ServiceManager.getService("com.zenlezo.auto.IBINDER_BASICSETTING"));
	}

	public static BasicSettingManager getInstance() {
		if (mInstance == null) {
			mInstance = new BasicSettingManager();
		}
		return mInstance;
	}

	/**
	 * Queries the registry again and overwrites mSetting even with null, so the next getStub call
	 * retries the lookup.
	 */
	private IBasicSetting getNewStub() {	
	    Log.i(TAG, "getNewStub() invoked");
		mSetting = IBasicSetting.Stub.asInterface(
				ServiceManager.getService("com.zenlezo.auto.IBINDER_BASICSETTING"));
	    return mSetting;
	}

	/**
	 * Returns the cached interface only if its binder is alive and answers a ping. Otherwise it
	 * does one fresh lookup and returns that result without checking it again, so the result can
	 * be null. If the cache was null and the lookup still yields null,
	 * Preconditions2.throwIllegalArgument is called, and the final return null is reached only if
	 * that call returns normally.
	 */
	private IBasicSetting getStub() {
		if (mSetting == null) {
			getNewStub();
		}
		if (mSetting != null) {
			if (mSetting.asBinder().isBinderAlive() && mSetting.asBinder().pingBinder()) {
				Log.d(TAG, "AutoSetting .asBinder().isBinderAlive() true");
				return mSetting;
			}				
			Log.d(TAG, "AutoSetting .asBinder().isBinderAlive() false");
			return getNewStub();
			
		} else {
			Preconditions2.throwIllegalArgument("AutoSetting  service doesn't start");
		}
		return null;
	}
	
	public String getDate() {
	    String date = null;
	    // getStub runs twice here, once for this check and once for the call, so the binder is
	    // pinged twice. The call uses whichever interface the second getStub returns, which can
	    // differ from the one checked.
	    if(getStub() == null){
	        Log.e(TAG, "stub is null");
	        return null;
	    }
	    try{
	        date = getStub().getDate();
	    }catch(RemoteException ex){
	        // The exception is swallowed, so date stays null.
	        ex.printStackTrace();
	    }
        return date;
	}
	
	/**
	 * Returns -1 both when no stub is available and when the remote call throws.
	 */
	public int getDeviceEncryption() {
        int deviceEncryption = -1;
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return deviceEncryption;
        }
        try{
            deviceEncryption = getStub().getDeviceEncryption();
        }catch(RemoteException ex){
            ex.printStackTrace();
        }
        return deviceEncryption;
	}
	
	public int getDiskSwitch() {
        int diskSwitch = -1;
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return diskSwitch;
        }
        try{
            diskSwitch = getStub().getDiskSwitch();
        }catch(RemoteException ex){
            ex.printStackTrace();
        }
        return diskSwitch;
	}
	
	public int getFactoryReset() {
        int factoryReset = -1;
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return factoryReset;
        }
        try{
            factoryReset = getStub().getFactoryReset();
        }catch(RemoteException ex){
            ex.printStackTrace();
        }
        return factoryReset;
	}

	public int getFormatTFCard() {
        int formatTFCard = -1;
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return formatTFCard;
        }
        try{
            formatTFCard = getStub().getFormatTFCard();
        }catch(RemoteException ex){
            ex.printStackTrace();
        }
        return formatTFCard;
	}
	
	/**
	 * Passes the remote value through as is; nothing here compares it with the AutoConst language
	 * ids.
	 */
	public int getLanguage() {
        int language = -1;
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return language;
        }
        try{
            language = getStub().getLanguage();
        }catch(RemoteException ex){
            ex.printStackTrace();
        }
        return language;
	}
	
	public int getOnlineUpgrade() {
        int onlineUpgrade = -1;
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return onlineUpgrade;
        }
        try{
            onlineUpgrade = getStub().getOnlineUpgrade();
        }catch(RemoteException ex){
            ex.printStackTrace();
        }
        return onlineUpgrade;
	}

	public int getSleepTime() {
        int sleepTime = -1;
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return sleepTime;
        }
        try{
            sleepTime = getStub().getSleepTime();
        }catch(RemoteException ex){
            ex.printStackTrace();
        }
        return sleepTime;
	}

    /**
     * Returns null both when no stub is available and when the remote call fails.
     */
    public String getTime() {
        String time = null;
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return null;
        }
        try{
            time = getStub().getTime();
        }catch(RemoteException ex){
            ex.printStackTrace();
        }
        return time;
    }

	public int getTimeFormat() {
        int timeFormat = -1;
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return timeFormat;
        }
        try{
            timeFormat = getStub().getTimeFormat();
        }catch(RemoteException ex){
            ex.printStackTrace();
        }
        return timeFormat;
	}

	/**
	 * The id and the value are forwarded unchanged, and neither is validated here.
	 */
	public void setDate(int id, String date) {
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return;
        }
        try{
            getStub().setDate(id, date);
        }catch(RemoteException ex){
            ex.printStackTrace();
        }		
	}

	public void setDeviceEncryption(int id, int deviceEncryption) {
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return;
        }
        try{
            getStub().setDeviceEncryption(id, deviceEncryption);
        }catch(RemoteException ex){
            ex.printStackTrace();
        }		
	}
	
	public void setDiskSwitch(int id, int diskSwitch) {
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return;
        }
        try{
            getStub().setDiskSwitch(id, diskSwitch);
        }catch(RemoteException ex){
            ex.printStackTrace();
        }		
	}

	/**
	 * Unlike the other setters, it has no matching getter in this class; it forwards the event
	 * string as given.
	 */
	public void setEvent(int id, String event) {
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return;
        }
        try{
            getStub().setEvent(id, event);
        }catch(RemoteException ex){
            ex.printStackTrace();
        }		
	}

	/**
	 * A RemoteException is printed and swallowed, so the caller gets no sign that the reset
	 * request was not delivered.
	 */
	public void setFactoryReset(int id, int reset) {
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return;
        }
        try{
            getStub().setFactoryReset(id, reset);
        }catch(RemoteException ex){
            ex.printStackTrace();
        }		
	}

	/**
	 * Like setFactoryReset, it reports no failure to the caller.
	 */
	public void setFormatTFCard(int id, int format) {
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return;
        }
        try{
            getStub().setFormatTFCard(id, format);
        }catch(RemoteException ex){
            ex.printStackTrace();
        }		
	}

	public void setLanguage(int id, int language) {
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return;
        }
        try{
            getStub().setLanguage(id, language);
        }catch(RemoteException ex){
            ex.printStackTrace();
        }		
	}

	public void setOnlineUpgrade(int id, int onlineUpgrade) {
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return;
        }
        try{
            getStub().setOnlineUpgrade(id, onlineUpgrade);
        }catch(RemoteException ex){
            ex.printStackTrace();
        }		
	}

	public void setSleepTime(int id, int sleep) {
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return;
        }
        try{
            getStub().setSleepTime(id, sleep);
        }catch(RemoteException ex){
            ex.printStackTrace();
        }		
	}

	public void setTime(int id, String time) {
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return;
        }
        try{
            getStub().setTime(id, time);
        }catch(RemoteException ex){
            ex.printStackTrace();
        }		
	}

	/**
	 * Returns without effect when getStub yields null.
	 */
	public void setTimeFormat(int id, int format) {
        if(getStub() == null){
            Log.e(TAG, "stub is null");
            return;
        }
        try{
            getStub().setTimeFormat(id, format);
        }catch(RemoteException ex){
            ex.printStackTrace();
        }		
	}
}
