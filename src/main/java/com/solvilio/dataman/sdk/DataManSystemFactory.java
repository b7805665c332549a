package com.solvilio.dataman.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import java.net.InetAddress;

/**
 * Factory class for creating instance of DatamanSystem that is able
 * to communicate with Solvilio real or virtual devices.
 */
public class DataManSystemFactory {
	
	/**
	 * Private so the class is used only through its static create methods.
	 */
	private DataManSystemFactory(){}

	/**
	 * Creates a DataManSystem object configured for communication with Solvilio MX Device.
	 * 
	 * @param context (Activity) that creates this object
	 * @return An instance of DataManSystem that is configured
	 * to use Solvilio MX Device.
	 */
	static public DataManSystem createDataManSystemForMXDevice(Context context) {
		// Same as the two-argument form with a null handler.
		return createDataManSystemForMXDevice(context, null);
	}
	
	/**
	 * Creates a DataManSystem object configured for communication with Solvilio MX Device.
	 * 
	 * @param context (Activity) that creates this object
	 * @param messageHandler specifies what thread messages are delivered on.
	 * @return An instance of DataManSystem that is configured
	 * to use Solvilio MX Device.
	 */
	static public DataManSystem createDataManSystemForMXDevice(
			Context context, Handler messageHandler) {
		// A new connector is built per call, so two DataManSystem objects never share one. Only
		// this MX path passes the context on to DataManSystem.
		MXConnectServiceConnector mxConnector = 
			new MXConnectServiceConnector(context, false);
		return new DataManSystem(context, mxConnector, messageHandler);
	}
	
	/**
	 * Creates a DataManSystem object configured for communication with Android device camera.
	 * 
	 * @param context (Activity) that creates this object
	 * @param cameraID Specifies which camera will be used
	 * @param resultOutputMode specifies how result output will be arranged
	 * @return An instance of DataManSystem that is configured
	 * to use Android device camera.
	 */
	static public DataManSystem createDataManSystemOverCamera(Context context, int cameraID, int resultOutputMode) {
		// This overload and the next never call setCameraContainer or the registration setters.
		CameraConnector connector = new CameraConnector(context, cameraID, resultOutputMode);
		return new DataManSystem(connector);
	}
	
	/**
	 * Creates a DataManSystem object configured for communication with Android device camera.
	 * 
	 * @param context (Activity) that creates this object
	 * @param cameraID Specifies which camera will be used
	 * @param resultOutputMode specifies how result output will be arranged
	 * @param messageHandler specifies what thread messages are delivered on.
	 * @return An instance of DataManSystem that is configured
	 * to use Android device camera.
	 */
	static public DataManSystem createDataManSystemOverCamera(Context context, int cameraID, int resultOutputMode, 
			Handler messageHandler) {
		CameraConnector connector = new CameraConnector(context, cameraID, resultOutputMode);
		return new DataManSystem(connector, messageHandler);
	}

	/**
	 * Creates a DataManSystem object configured for communication with Network accessible Device.
	 * 
	 * @param addr InetAddress to which communication will be performed by DataManSystem
	 * @return An instance of DataManSystem that is configured
	 * to use Network accessible Device.
	 */
	static public DataManSystem createDataManSystemOverEthernet(InetAddress addr) {
		// No port is given here; the one-argument EthernetConnector constructor decides it.
		EthernetConnector connector = new EthernetConnector(addr);
		return new DataManSystem(connector);
	}

	/**
	 * Creates a DataManSystem object configured for communication with Network accessible Device.
	 * 
	 * @param addr used for communication
	 * @param messageHandler specifies what thread messages are delivered on.
	 * @return An instance of DataManSystem that is configured
	 * to use Network accessible Device.
	 */
	static public DataManSystem createDataManSystemOverEthernet(InetAddress addr, Handler messageHandler) {
		EthernetConnector connector = new EthernetConnector(addr);
		return new DataManSystem(connector, messageHandler);
	}
	
	/**
	 * Creates a DataManSystem object configured for communication with Network accessible Device.
	 * 
	 * @param addr used for communication
	 * @param port port used for communication
	 * @return An instance of DataManSystem that is configured
	 * to use Network accessible Device.
	 */
	static public DataManSystem createDataManSystemOverEthernet(InetAddress addr, int port) {
		EthernetConnector connector = new EthernetConnector(addr, port);
		return new DataManSystem(connector);
	}
	
	/**
	 * Creates a DataManSystem object configured for communication with Network accessible Device.
	 * 
	 * @param addr used for communication
	 * @param port used for communication
	 * @param messageHandler specifies what thread messages are delivered on.
	 * @return An instance of DataManSystem that is configured
	 * to use Network accessible Device.
	 */
	static public DataManSystem createDataManSystemOverEthernet(InetAddress addr, int port, 
			Handler messageHandler) {
		EthernetConnector connector = new EthernetConnector(addr, port);
		return new DataManSystem(connector, messageHandler);
	}
	

	/**
	 * Creates DataManSystem object configured for communication with the device 
	 * connected to the camera of the Android.
	 * Uses default registration data.
	 * 
	 * @param context The Activity creates this object
	 * @param cameraID The ID of the camera
	 * @param resultOutputMode A number that shows how the data will be processed
	 * @param container A ViewGroup for preview.
	 * @return An instance of DataManSystem configured
	 * to use camera reading.
	 */
	static public DataManSystem createDataManSystemOverCamera(Context context, int cameraID, int resultOutputMode, 
			ViewGroup container) {
		// Passes null for both key and custom data, so neither registration setter is called.
		return createDataManSystemOverCamera(context, cameraID, resultOutputMode, container, null, null);
	}
	
	/**
	 * Creates DataManSystem object configured for communication with the device 
	 * connected to the camera of the Android.
	 * 
	 * @param context The Activity creates this object
	 * @param cameraID The ID of the camera
	 * @param resultOutputMode A value that shows how the data will be processed
	 * @param container A ViewGroup for preview.
	 * @param registrationKey Key for registration data
	 * @return An instance of DataManSystem configured
	 * to use camera reading.
	 */
	static public DataManSystem createDataManSystemOverCamera(Context context, int cameraID, int resultOutputMode, 
			ViewGroup container, String registrationKey) {
		// Null custom data here skips setRegistrationCustomData.
		return createDataManSystemOverCamera(context, cameraID, resultOutputMode, container, registrationKey, null);
	}

	/**
	 * Creates DataManSystem object configured for communication with the device 
	 * connected to the camera of the Android device. 
	 * 
	 * @param context The Activity creates this object
	 * @param cameraID The ID of the camera
	 * @param resultOutputMode A value that shows how the data will be processed
	 * @param container A ViewGroup for preview.
	 * @param registrationKey Key for registration data
	 * @param registrationCustomData Custom data for registration
	 * @return An instance of DataManSystem configured
	 * to use camera reading.
	 */
	static public DataManSystem createDataManSystemOverCamera(Context context, int cameraID, int resultOutputMode, 
			ViewGroup container, String registrationKey, String registrationCustomData) {
		CameraConnector connector = new CameraConnector(context, cameraID, resultOutputMode);
		// The container is set even when it is null; only the two registration values are checked
		// for null.
		connector.setCameraContainer(container);
		// Custom data is applied before the key. A null value skips its setter instead of passing
		// null to it.
		if (registrationCustomData != null) {
			connector.setRegistrationCustomData(registrationCustomData);
		}
		if (registrationKey != null) {
			connector.setRegistrationKey(registrationKey);
		}
		// Built only after all setters have run, so DataManSystem receives an already configured
		// connector.
		return new DataManSystem(connector);
	}
}
