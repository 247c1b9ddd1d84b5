/*
 * Checked exception whose four constructors pass a message and/or cause straight to Exception.
 * Because it is checked, callers must catch it or declare it.
 */
package com.ibm.zookeeper.client;

public class InvalidTopologyException extends Exception {

	/**
	 * Fixed serial version, so serialized instances stay compatible when this class is recompiled.
	 */
	private static final long serialVersionUID = -5977257038473650868L;
	
	public InvalidTopologyException() { 
		super();
	}
    public InvalidTopologyException(String message) { 
    	super(message);
    }
    
    public InvalidTopologyException(Throwable cause) { 
    	super(cause);
    }
    
    public InvalidTopologyException(String message, Throwable cause) { 
    	super(message, cause);
    }   

}
