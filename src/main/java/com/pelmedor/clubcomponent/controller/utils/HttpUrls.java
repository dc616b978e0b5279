/*
 * Builds service URLs by appending fixed paths to the address configured under SNSAddress, which
 * is looked up on each call. Nothing is inserted between the two parts, so the configured address
 * must end with a slash. The two svc endpoints serve the sync tasks, and the rest are web pages
 * that the popup menu opens with query parameters.
 */
package com.pelmedor.clubcomponent.controller.utils;

import com.jh.common.app.application.AddressConfig;

public class HttpUrls {
	
	
	
	public static String GetCategoryList(){
		return AddressConfig.getInstance().getAddress("SNSAddress")+"Pelmedor.AMP.SNS.SV.ClassificationQuerySV.svc/GetCategoryList";
	}
	
	public static String GetAssociations(){
		return AddressConfig.getInstance().getAddress("SNSAddress")+"Pelmedor.AMP.SNS.SV.AssociationQuerySV.svc/GetAssociations";
	}
		

    /**
     * 获取社交广场接口url
     *@return String    返回类型
     */
    public static String getSquareInfoURL(){
    	return AddressConfig.getInstance().getAddress("SNSAddress") + "AppSquare/Info";
    }
    
    /**
     * 获取社团详情界面url
     *@return String    返回类型
     */
    public static String getClubDetailURL(){
    	return AddressConfig.getInstance().getAddress("SNSAddress") + "Association/Info";
    }
    
    /**
     * 报名加入社团
     *@return String    返回类型
     */
    public static String getApplyJionURL(){
    	return AddressConfig.getInstance().getAddress("SNSAddress") + "Association/Apply";
    }

}
