package com.mb.cl.bizmodel;

public class MsgJumpEntity {

	private String view;
	private String params;

	public String getParams() {
		return params;
	}
	public String getView() {
		return view;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public void setView(String view) {
		this.view = view;
	}
	
}
