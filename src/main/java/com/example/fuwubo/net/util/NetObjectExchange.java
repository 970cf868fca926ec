package com.example.fuwubo.net.util;

import com.alibaba.fastjson.JSON;
import com.example.fuwubo.net.datastructure.AreaInfo;
import com.example.fuwubo.net.datastructure.AreaSingleInfo;
import com.example.fuwubo.net.datastructure.CityListInfo;
import com.example.fuwubo.net.datastructure.CommentListInfo;
import com.example.fuwubo.net.datastructure.CompanyProviderInfo;
import com.example.fuwubo.net.datastructure.ContactsListInfo;
import com.example.fuwubo.net.datastructure.GuessYourLikeListInfo;
import com.example.fuwubo.net.datastructure.JustGetCodeInfo;
import com.example.fuwubo.net.datastructure.LoginInfo;
import com.example.fuwubo.net.datastructure.LoginTypeInfo;
import com.example.fuwubo.net.datastructure.ModifyPassword;
import com.example.fuwubo.net.datastructure.NewsListInfo;
import com.example.fuwubo.net.datastructure.PersonalCommentListInfo;
import com.example.fuwubo.net.datastructure.PersonalFileInfo;
import com.example.fuwubo.net.datastructure.PersonalProviderInfo;
import com.example.fuwubo.net.datastructure.PhoneBookListInfo;
import com.example.fuwubo.net.datastructure.QueryIndustry;
import com.example.fuwubo.net.datastructure.ReceiveFileListInfo;
import com.example.fuwubo.net.datastructure.RegisterInfo;
import com.example.fuwubo.net.datastructure.SearchByKeyWorldListInfo;
import com.example.fuwubo.net.datastructure.SerViceProviderInfo;
import com.example.fuwubo.net.datastructure.ServiceCapabilitiesListInfo;
import com.example.fuwubo.net.datastructure.ServiceCategoryListInfo;
import com.example.fuwubo.net.datastructure.ServiceContentListInfo;
import com.example.fuwubo.net.datastructure.ServiceProviderListInfo;
import com.example.fuwubo.net.datastructure.SuperStarInfo;
import com.example.fuwubo.net.datastructure.SystemMessageListInfo;
import com.example.fuwubo.net.datastructure.ThreeAreaInfo;
import com.example.fuwubo.net.datastructure.UpdateimagiconInfo;
import com.example.fuwubo.net.datastructure.UserBaseInfo;
import com.example.fuwubo.net.datastructure.UserFavoriteListInfo;
import com.example.fuwubo.net.datastructure.UserIconInfo;

public class NetObjectExchange {

	public static LoginInfo jsonToLoginInfo(String userParam) {
		LoginInfo loginInfo = null;
		loginInfo = JSON.parseObject(userParam, LoginInfo.class);
		return loginInfo;
	}

	public static RegisterInfo jsonToRegisterInfo(String userParam) {
		RegisterInfo loginInfo = null;
		loginInfo = JSON.parseObject(userParam, RegisterInfo.class);
		return loginInfo;
	}
	public static ModifyPassword jsonToModifyPassword(String userParam) {
		ModifyPassword loginInfo = null;
		loginInfo = JSON.parseObject(userParam, ModifyPassword.class);
		return loginInfo;
	}
	public static UserBaseInfo jsonToUserBaseInfo(String userParam) {
		UserBaseInfo loginInfo = null;
		loginInfo = JSON.parseObject(userParam, UserBaseInfo.class);
		return loginInfo;
	}
	public static JustGetCodeInfo jsonToJustGetCodeInfo(String userParam) {
		JustGetCodeInfo loginInfo = null;
		loginInfo = JSON.parseObject(userParam, JustGetCodeInfo.class);
		return loginInfo;
	}
	public static QueryIndustry jsonToQueryIndustry(String userParam) {
		QueryIndustry loginInfo = null;
		loginInfo = JSON.parseObject(userParam, QueryIndustry.class);
		return loginInfo;
	}
	
	public static ServiceProviderListInfo jsonToServiceProviderListInfo(String userParam)
	{
		ServiceProviderListInfo serviceInfo = null;
		serviceInfo = JSON.parseObject(userParam, ServiceProviderListInfo.class);
		return serviceInfo;
	}
	
	
	public static AreaInfo jsonToAreaListInfo(String userParam)
	{
		AreaInfo areaListInfo = null;
		areaListInfo = JSON.parseObject(userParam, AreaInfo.class);
		return areaListInfo;
	}
	public static ServiceCategoryListInfo jsonToServiceCategoryListInfo(String userParam)
	{
		ServiceCategoryListInfo serviceInfo = null;
		serviceInfo = JSON.parseObject(userParam, ServiceCategoryListInfo.class);
		return serviceInfo;
	}
	public static SerViceProviderInfo jsonToSerViceProviderInfo(String userParam)
	{
		SerViceProviderInfo serviceInfo = null;
		serviceInfo = JSON.parseObject(userParam, SerViceProviderInfo.class);
		return serviceInfo;
	}
	public static PersonalProviderInfo jsonToPersonalProviderInfo(String userParam)
	{
		PersonalProviderInfo serviceInfo = null;
		serviceInfo = JSON.parseObject(userParam, PersonalProviderInfo.class);
		return serviceInfo;
	}
	public static CompanyProviderInfo jsonToCompanyProviderInfo(String userParam)
	{
		CompanyProviderInfo serviceInfo = null;
		serviceInfo = JSON.parseObject(userParam, CompanyProviderInfo.class);
		return serviceInfo;
	}
	public static CommentListInfo jsonToCommentListInfo(String userParam)
	{
		CommentListInfo serviceInfo = null;
		serviceInfo = JSON.parseObject(userParam, CommentListInfo.class);
		return serviceInfo;		
	}
	public static ServiceContentListInfo jsonToServiceContentListInfo(String userParam)
	{
		ServiceContentListInfo serviceInfo = null;
		serviceInfo = JSON.parseObject(userParam, ServiceContentListInfo.class);
		return serviceInfo;		
	}
	public static ServiceCapabilitiesListInfo jsonToServiceCapabilitiesListInfo(String userParam)
	{
		ServiceCapabilitiesListInfo serviceInfo = null;
		serviceInfo = JSON.parseObject(userParam, ServiceCapabilitiesListInfo.class);
		return serviceInfo;		
	}
	public static UserFavoriteListInfo jsonToUserFavoriteListInfo(String userParam)
	{
		UserFavoriteListInfo serviceInfo = null;
		serviceInfo = JSON.parseObject(userParam, UserFavoriteListInfo.class);
		return serviceInfo;		
	}
	public static GuessYourLikeListInfo jsonToGuessYourLikeListInfo(String userParam)
	{
		GuessYourLikeListInfo serviceInfo = null;
		serviceInfo = JSON.parseObject(userParam, GuessYourLikeListInfo.class);
		return serviceInfo;		
	}
	public static SearchByKeyWorldListInfo jsonTOSearchByKeyWorldListInfo(String userParam)
	{
		SearchByKeyWorldListInfo serviceInfo = null;
		serviceInfo = JSON.parseObject(userParam, SearchByKeyWorldListInfo.class);
		return serviceInfo;		
	}
	public static AreaSingleInfo jsonToAreaSingleInfo(String userParam)
	{
		AreaSingleInfo areaSingleInfo = null;
		areaSingleInfo = JSON.parseObject(userParam, AreaSingleInfo.class);
		return areaSingleInfo;		
	}
	
	public static ThreeAreaInfo jsonToThreeAreaInfo(String userParam)
	{
		ThreeAreaInfo areaSingleInfo = null;
		areaSingleInfo = JSON.parseObject(userParam, ThreeAreaInfo.class);
		return areaSingleInfo;		
	}
	public static NewsListInfo jsonToNewsListInfo(String userParam)
	{
		NewsListInfo areaSingleInfo = null;
		areaSingleInfo = JSON.parseObject(userParam, NewsListInfo.class);
		return areaSingleInfo;		
	}
	public static UserIconInfo jsonToUserIconInfoo(String userParam)
	{
		UserIconInfo areaSingleInfo = null;
		areaSingleInfo = JSON.parseObject(userParam, UserIconInfo.class);
		return areaSingleInfo;		
	}
	public static UpdateimagiconInfo jsonToUpdateimagiconInfo(String userParam)
	{
		UpdateimagiconInfo areaSingleInfo = null;
		try {
		areaSingleInfo = JSON.parseObject(userParam, UpdateimagiconInfo.class);
		} catch (Exception e) {

			areaSingleInfo = null;
		}
		return areaSingleInfo;		
	}
	public static ContactsListInfo jsonToContactsListInfo(String userParam)
	{
		ContactsListInfo areaSingleInfo = null;
		areaSingleInfo = JSON.parseObject(userParam, ContactsListInfo.class);
		return areaSingleInfo;		
	}
	public static ReceiveFileListInfo jsonToReceiveFileListInfo(String userParam)
	{
		ReceiveFileListInfo areaSingleInfo = null;
		areaSingleInfo = JSON.parseObject(userParam, ReceiveFileListInfo.class);
		return areaSingleInfo;		
	}
	public static PhoneBookListInfo jsonToPhoneBookListInfo(String userParam)
	{
		PhoneBookListInfo areaSingleInfo = null;
		areaSingleInfo = JSON.parseObject(userParam, PhoneBookListInfo.class);
		return areaSingleInfo;		
	}
	public static PersonalFileInfo jsonToPersonalFileInfo(String userParam)
	{
		PersonalFileInfo areaSingleInfo = null;
		areaSingleInfo = JSON.parseObject(userParam, PersonalFileInfo.class);
		return areaSingleInfo;		
	}

	public static PersonalCommentListInfo jsonToPersonalCommentListInfo(String userParam)
	{
		PersonalCommentListInfo areaSingleInfo = null;
		areaSingleInfo = JSON.parseObject(userParam, PersonalCommentListInfo.class);
		return areaSingleInfo;		
	}
	
	public static CityListInfo jsonToCityListInfo(String userParam)
	{
		CityListInfo citylistinfo = null;
		citylistinfo = JSON.parseObject(userParam, CityListInfo.class);
		return citylistinfo;		
	}
	public static JustGetCodeInfo jsonToFeedBack(String userParam) {
		JustGetCodeInfo loginInfo = null;
		loginInfo = JSON.parseObject(userParam, JustGetCodeInfo.class);
		return loginInfo;
	}
	public static SuperStarInfo jsonToSuperStar(String userParam) {
		SuperStarInfo loginInfo = null;
		loginInfo = JSON.parseObject(userParam, SuperStarInfo.class);
		return loginInfo;
	}
	public static SystemMessageListInfo jsonToSystemMessageListInfo(String userParam) {
		SystemMessageListInfo loginInfo = null;
		loginInfo = JSON.parseObject(userParam, SystemMessageListInfo.class);
		return loginInfo;
	}
	public static JustGetCodeInfo jsonToUserExist(String userParam) {
		JustGetCodeInfo loginInfo = null;
		loginInfo = JSON.parseObject(userParam, JustGetCodeInfo.class);
		return loginInfo;
	}
	public static LoginTypeInfo LoginTypeInfo(String userParam) {
		LoginTypeInfo loginInfo = null;
		loginInfo = JSON.parseObject(userParam, LoginTypeInfo.class);
		return loginInfo;
	}
}
