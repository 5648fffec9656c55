/*
 * Base fragment holding one static accelerometer listener shared by every instance. It has helpers
 * that register and unregister that listener through AppUtils' sensor manager, plus a flag
 * recording whether the fragment counts as active. The static addFragment adds any fragment to
 * container 112345 of a FragmentActivity and puts it on the back stack under its tag.
 */
package com.lanvivia.lottery;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanvivia.lottery2.AppUtils;

/**
 * 基类Fragment，用于提供共有功能。
 */
public abstract class SensorFragment extends Fragment{
	/**
	 * Static, so setSensorListener replaces the listener for every subclass; it must be set before
	 * registerSensor.
	 */
	private static SensorEventListener sensorListener;
	/**
	 * Starts true. The register and unregister helpers change it only when the sensor call returns
	 * without throwing, and setActive overrides it directly.
	 */
	private boolean active = true;

	/**
     * 向Activity添加Fragment并加入回退栈。
     */
	public static void addFragment(Context context, Fragment fragment, String tag, int transition, boolean allowStateLoss){
		// Any failure, such as a context that is not a FragmentActivity, is printed and the
		// fragment is not added.
		try{
			FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
	        FragmentTransaction ft = fm.beginTransaction();
	        ft.add(112345, fragment, tag);
	        if(transition!=0)
	        	ft.setTransition(transition);
	        // Make transition reversible.
	        ft.addToBackStack(tag);
	        // Both commits are asynchronous; the fragment is added on a later pass of the main loop.
	        // allowStateLoss lets it be added after the activity has saved its state.
	        if(allowStateLoss)
	        	ft.commitAllowingStateLoss();
	        else
	        	ft.commit();
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	}

	public static void setSensorListener(SensorEventListener listener) {
        sensorListener = listener;
    }

	public final void unregisterSensor(Context context) {
    	try{
    		AppUtils.getSensorManager(context).unregisterListener(sensorListener);
    		this.active = false;
    	}catch(Exception e){
    	}	    	
	}

	public final void setActive(boolean active) {
		this.active = active;
	}
	
	public final void registerSensor(Context context) {
		try{
	        AppUtils.getSensorManager(context).registerListener(sensorListener, AppUtils.getSensorManager(context).getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL );
	        this.active = true;
		}catch(Exception e){
	    }	    
	}

	public final boolean isActive() {
		return this.active;
	}
}
