/*
 * Typed accessors for one company row: each setter stores its value through SetData under a
 * CompanySchema column name, each getter reads it back with GetData and casts it, and the
 * constructor binds the record to the CompanySchema singleton.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.BaseModel;

/**
 * 公司记录
 *
 */
public class CompanyRecord extends BaseModel {
	public CompanyRecord() {
		_tableSchema = CompanySchema.getInstance();
	}
	
	public Integer getCompanyId() {
		return (Integer)GetData(CompanySchema.COMPANY_ID);
	}
	
	public void setCompanyId(Integer companyId) {
		SetData(CompanySchema.COMPANY_ID, companyId);
	}
	
	public void setCompanyCnName(String companyCnName) {
		SetData(CompanySchema.COMPANY_CN_NAME, companyCnName);
	}
	
	public void setCityId(Integer cityId) {
		SetData(CompanySchema.CITY_ID, cityId);
	}
	
	public void setCompanyEnName(String companyEnName) {
		SetData(CompanySchema.COMPANY_EN_NAME, companyEnName);
	}
	
	public void setCompanyLogo(String companyLogo) {
		SetData(CompanySchema.COMPANY_LOGO, companyLogo);
	}
	
}
