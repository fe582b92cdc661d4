/*
 * Base for action code that the service instantiates per request, gives itself as helper, then
 * calls onExecute.
 */
package com.drabedex.database.service;

public abstract class ServiceActionResolver<Param, Result, Helper>
{
	public Helper helper;

	public Helper getHelper()
    {
    	return helper;
    }
	
	public void onCreate(Helper helper)
	{
		this.helper = helper;
	}
	public abstract Result onExecute(Param param) throws Exception;
}
