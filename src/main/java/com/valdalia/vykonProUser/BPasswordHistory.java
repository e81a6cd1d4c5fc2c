package com.valdalia.vykonProUser;

import javax.baja.security.BPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *
 * BPasswordHistory saves the passwords and the timestamps
 * when they were saved to use against the minimum password age time for
 * user passwords.
 *
 *
 */
public class BPasswordHistory
  extends BStruct
{

////////////////////////////////////////////////////////////////
// Property "password"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code password} property.
   * @see #getPassword
   * @see #setPassword
   */
  public static final Property password = newProperty(1, BPassword.make(""), null);

  
  /**
   * Get the {@code password} property.
   * @see #password
   */
  public BPassword getPassword() { return (BPassword)get(password); }
  
  

  /**
   * Set the {@code password} property.
   * @see #password
   */
  public void setPassword(BPassword v) { set(password, v, null); }
  
  

////////////////////////////////////////////////////////////////
// Property "timestamp"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code timestamp} property.
   * @see #getTimestamp
   * @see #setTimestamp
   */
  public static final Property timestamp = newProperty(1, BAbsTime.NULL, null);

  
  /**
   * Get the {@code timestamp} property.
   * @see #timestamp
   */
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  
  

  /**
   * Set the {@code timestamp} property.
   * @see #timestamp
   */
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }
  
  

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * The type for the {@code vykonProUser:PasswordHistory} struct.
   */
  public static final Type TYPE = Sys.loadType(BPasswordHistory.class);
  
  /**
   * Get the type for the {@code vykonProUser:PasswordHistory} struct.
   */
  public Type getType() { return TYPE; }
  
  
  public BPasswordHistory() {}
  
  public BPasswordHistory(BPassword password, BAbsTime timestamp)
  {
	  setPassword(password);
	  setTimestamp(timestamp);
  }
  

  public String toString(Context cx)
  {
    return new StringBuffer()
    			.append("--password-- ")
    			.append(getTimestamp().toString())
    			.toString();
  }
  
}
