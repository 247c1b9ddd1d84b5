/*
 * Checked exception whose four constructors pass a message and/or cause straight to Exception.
 * Because it is checked, callers must catch it or declare it.
 */
package com.ibm.zookeeper.client;

public class InterfaceNotFoundException extends Exception {

	/**
	 * Fixed serial version, so serialized instances stay compatible when this class is recompiled.
	 */
	private static final long serialVersionUID = -7185783437238138805L;
	
	public InterfaceNotFoundException() { 
		super();
	}
    public InterfaceNotFoundException(String message) { 
    	super(message);
    }
    
    public InterfaceNotFoundException(Throwable cause) { 
    	super(cause);
    }
    
    public InterfaceNotFoundException(String message, Throwable cause) { 
    	super(message, cause);
    }   
	
}
