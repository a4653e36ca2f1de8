/*
 * Image encodings an upload can be saved as, each with a fixed int code.
 */
package com.mb.cl.qiniu;

public enum ImageFormat {
	JPEG(0),
	PNG(1);
	final int value;
	private ImageFormat(int value){
		this.value = value;
	}
}
