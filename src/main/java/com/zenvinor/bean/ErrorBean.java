package com.zenvinor.bean;

import java.io.Serializable;

public class ErrorBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String error_message;
}
