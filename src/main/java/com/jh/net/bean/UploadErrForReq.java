/*
 * Write-only bean. Gson reads the private fields directly, so the capitalized field names become
 * the JSON keys of the report.
 */
package com.jh.net.bean;

/**
 * The request body of an error report: its code, the interface address and request of the call
 * that failed, and the error's name and text.
 */
public class UploadErrForReq {
	/**
	 * Numeric error code; it stays zero unless setErrCode is called.
	 */
	private int ErrCode;
	private String ReqUrl;
	private String ReqDto;
	private String ErrName;
	private String ErrString;

	public void setErrCode(int errCode) {
		ErrCode = errCode;
	}

	public void setReqUrl(String reqUrl) {
		ReqUrl = reqUrl;
	}

	public void setReqDto(String reqDto) {
		ReqDto = reqDto;
	}

	public void setErrName(String errName) {
		ErrName = errName;
	}

	public void setErrString(String errString) {
		ErrString = errString;
	}
}
