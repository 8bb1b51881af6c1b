/*
 * One script line: a command name and its argument strings; null arguments become an empty array.
 */
package com.evdevel.gdx.core.scripts;

public class Command {
	public String cmd;
	public String[] args;
	public Command(String cmd,String...args) {
		super();
		this.cmd = cmd;
		if(args==null) this.args = new String[0];
		else
		this.args = args;
	}
	
}
