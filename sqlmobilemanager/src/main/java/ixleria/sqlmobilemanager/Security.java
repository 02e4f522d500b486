/*
 * Gathers device and network identity once, at construction, into fields read through the getters;
 * the security flags are set to fixed values. getGPRSData maps the radio network type to a name,
 * and that name decides whether an IMEI (GPRS) or ESN (CDMA) is read and whether the IMSI is read.
 * Each device query sits in its own try block, so a failure leaves only that field at its default
 * and the rest are still filled.
 */
package ixleria.sqlmobilemanager;

import net.rim.blackberry.api.phone.Phone;
import net.rim.device.api.system.CDMAInfo;
import net.rim.device.api.system.DeviceInfo;
import net.rim.device.api.system.EventLogger;
import net.rim.device.api.system.GPRSInfo;
import net.rim.device.api.system.RadioInfo;
import net.rim.device.api.system.SIMCardInfo;

public class Security  {

	//Screen Options
	 boolean m_blnIsPDAPasswordStrong;
	 boolean m_blnIsPDAPasswordEnabled;
	 int m_intPDATimeoutPeriod = 0;

	//Radio Options
	 boolean m_blnIsSimPasswordProtected;
	 
	//Bluetooth Options
	 boolean m_blnIsBlueToothDiscoverable;
	 boolean m_blnIsBlueToothEnabled;
		
	 boolean m_blnIsBeamingOn;
	
	//device values (filled in getGPRSData)
	 String m_strDeviceImeiNo = "";
	 String m_strDeviceImsi = "";
	 String m_strDeviceSerialNo = "";
	 String m_strDeviceServiceProvider = "";
	 String m_strDevicePhoneNumber = "";
	 String m_strDeviceModel = "";
	 boolean m_blnIsEmulator = false;
	 String m_strNetworkType = "";
	 
	 int intNetworkType = -1;
	
	public Security()
	{
	  try
	  {
		 // Any failure is printed, so the object is still built with the field defaults.
		 getGPRSData();
	  }
	  catch (Exception e)
	  {
		  System.out.println(e.getMessage());
	  }
	
	}
	
	
	private void getGPRSData()
	{
		
		
		//set a bunch of device security
		  m_blnIsPDAPasswordStrong = true;
		  m_blnIsPDAPasswordEnabled= true;
		  m_intPDATimeoutPeriod = 0;
		  m_blnIsSimPasswordProtected = true;
		  m_blnIsBlueToothDiscoverable = false;
		  m_blnIsBlueToothEnabled = false;
		  m_blnIsBeamingOn = false;
		
		 
		  EventLogger.logEvent(5520626248649876210L,"GetGPRSData".getBytes());
		 int intNetworkType = RadioInfo.getNetworkType();
		 
		 // Network types not listed leave m_strNetworkType as "", so no IMEI or IMSI is read and
		 // "Network-" is logged alone.
		 switch (intNetworkType)
		 {
		   case RadioInfo.NETWORK_CDMA:
			  m_strNetworkType = "CDMA";
			  break;
		   case RadioInfo.NETWORK_GPRS:
			  m_strNetworkType = "GPRS";
			  break;
		   case RadioInfo.NETWORK_UMTS:
			  m_strNetworkType = "UMTS";
			  break;
		   case RadioInfo.NETWORK_IDEN:
			  m_strNetworkType = "IDEN";
			  break;
		   }
		 if (m_strNetworkType != null)
		    {
		      EventLogger.logEvent(5520626248649876210L,("Network-" + m_strNetworkType).getBytes());
		    }
		 try
		 {
		   if (m_strNetworkType.equals("GPRS"))
		   {
		     m_strDeviceImeiNo = GPRSInfo.imeiToString(GPRSInfo.getIMEI(),false);
		   }
		   else if (m_strNetworkType.equals("CDMA"))
		   {
			     // For CDMA the ESN is stored as a decimal string in the same field as the IMEI.
			     m_strDeviceImeiNo = String.valueOf(CDMAInfo.getESN());
			     
		   }
		   if (m_strDeviceImeiNo == null)
		   {
		      m_strDeviceImeiNo = "";
		   }
		 }
		 catch (Exception e)
		 {
		    System.out.println(e.getMessage());
		 }
		 
	    
		 //SerialNumber
		 try
		 {
		    m_strDeviceSerialNo = String.valueOf( DeviceInfo.getDeviceId() );
		 }
		 catch (Exception e)
		 {
		    System.out.println(e.getMessage());
		 }
		 
		 
		 //IMSI, GPRS only
        try
	 	 {
		    if (m_strNetworkType.equals("GPRS"))
		    {
		       // Each byte is appended as a signed decimal number with no separator; bytes {3, 10,
		       // -1} give "310-1".
		       byte[] bteIMSI = SIMCardInfo.getIMSI();
		       StringBuffer sbIMSI = new StringBuffer();
		       for (int i = 0;i <bteIMSI.length;i++)
		       {
		          sbIMSI.append(String.valueOf(bteIMSI[i]));
		       }
		       m_strDeviceImsi = sbIMSI.toString();
		    }
		 }
		  catch (Exception e)
		  {
		    System.out.println(e.getMessage());
		  }
		  
		 try
		 {
			m_strDevicePhoneNumber = Phone.getDevicePhoneNumber(true);
			// A null number is stored as "" so getPhoneNumber does not return null.
			if (m_strDevicePhoneNumber == null) {m_strDevicePhoneNumber = "";}
			
		 }
		 catch (Exception e)
		 {
		    System.out.println(e.getMessage());
		 }
		 
		 //DeviceServiceProvider and Model
		 try
		 {
			  //Get manufacturer name and device name combo
			  m_strDeviceModel = DeviceInfo.getManufacturerName() + "-" + DeviceInfo.getDeviceName();
			  if (m_strDeviceModel == null)
			  {
				  m_strDeviceModel = "";
			  }
			  // The service provider is set to the same manufacturer-device string as the model.
			  m_strDeviceServiceProvider = m_strDeviceModel;
		 }
		 catch (Exception e)
		 {
		    System.out.println(e.getMessage());
		 }
		 
		 try
		 {
		    // Fixed to false; no device query is made.
		    m_blnIsEmulator = false;
		 }
		 catch (Exception e)
		 {
		    System.out.println(e.getMessage());
		 }
		
	}
	
	
	/**
	 * Returns "" when the network type was not one of the four named.
	 */
	public String getNetworkType()
	{
		return m_strNetworkType;
	}
	public String getIMEI()
	{
		return m_strDeviceImeiNo;
	}
	public String getSerial()
	{
		return m_strDeviceSerialNo;
	}
	public String getImsi()
	{
		return m_strDeviceImsi;
	}
	public String getServiceProvider()
	{
		return m_strDeviceServiceProvider;
	}
	public String getPhoneNumber()
	{
		return m_strDevicePhoneNumber;
	}
	public String getModel()
	{
		return m_strDeviceModel;
	}
	public boolean isEmulator()
	{
		return m_blnIsEmulator;
	}
}
