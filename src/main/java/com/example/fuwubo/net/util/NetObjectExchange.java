/*
 * Static converters that turn a reply body into a typed object by passing the text and a target
 * class to fastjson's JSON.parseObject. Fastjson builds the object with its no-argument
 * constructor and fills it through the setters that match the JSON keys. Unknown keys are ignored,
 * and absent ones keep the field defaults. The class holds no state, so each call stands alone.
 * Apart from jsonToUpdateimagiconInfo, a parse error reaches the caller as an exception rather
 * than a null result.
 */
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

	/**
	 * Maps a login reply onto LoginInfo; malformed text throws instead of returning null.
	 */
	public static LoginInfo jsonToLoginInfo(String userParam) {
		return JSON.parseObject(userParam, LoginInfo.class);
	}

	public static RegisterInfo jsonToRegisterInfo(String userParam) {
		return JSON.parseObject(userParam, RegisterInfo.class);
	}
	public static ModifyPassword jsonToModifyPassword(String userParam) {
		return JSON.parseObject(userParam, ModifyPassword.class);
	}
	public static UserBaseInfo jsonToUserBaseInfo(String userParam) {
		return JSON.parseObject(userParam, UserBaseInfo.class);
	}
	/**
	 * JustGetCodeInfo is shared: jsonToFeedBack and jsonToUserExist parse into this same class, so
	 * those three replies are read through the same fields.
	 */
	public static JustGetCodeInfo jsonToJustGetCodeInfo(String userParam) {
		return JSON.parseObject(userParam, JustGetCodeInfo.class);
	}
	public static QueryIndustry jsonToQueryIndustry(String userParam) {
		return JSON.parseObject(userParam, QueryIndustry.class);
	}
	
	/**
	 * The result's data list holds ServiceProviderListSingle entries. Fastjson builds them from
	 * the elements of the JSON array, using the generic type of setData's parameter.
	 */
	public static ServiceProviderListInfo jsonToServiceProviderListInfo(String userParam)
	{
		return JSON.parseObject(userParam, ServiceProviderListInfo.class);
	}
	
	
	/**
	 * Returns an AreaInfo, not a class named after a list.
	 */
	public static AreaInfo jsonToAreaListInfo(String userParam)
	{
		return JSON.parseObject(userParam, AreaInfo.class);
	}
	public static ServiceCategoryListInfo jsonToServiceCategoryListInfo(String userParam)
	{
		return JSON.parseObject(userParam, ServiceCategoryListInfo.class);
	}
	public static SerViceProviderInfo jsonToSerViceProviderInfo(String userParam)
	{
		return JSON.parseObject(userParam, SerViceProviderInfo.class);
	}
	public static PersonalProviderInfo jsonToPersonalProviderInfo(String userParam)
	{
		return JSON.parseObject(userParam, PersonalProviderInfo.class);
	}
	public static CompanyProviderInfo jsonToCompanyProviderInfo(String userParam)
	{
		return JSON.parseObject(userParam, CompanyProviderInfo.class);
	}
	public static CommentListInfo jsonToCommentListInfo(String userParam)
	{
		return JSON.parseObject(userParam, CommentListInfo.class);
	}
	public static ServiceContentListInfo jsonToServiceContentListInfo(String userParam)
	{
		return JSON.parseObject(userParam, ServiceContentListInfo.class);
	}
	public static ServiceCapabilitiesListInfo jsonToServiceCapabilitiesListInfo(String userParam)
	{
		return JSON.parseObject(userParam, ServiceCapabilitiesListInfo.class);
	}
	/**
	 * Entries come back as UserFavoriteSingle objects with every id as a string, and num is copied
	 * as sent.
	 */
	public static UserFavoriteListInfo jsonToUserFavoriteListInfo(String userParam)
	{
		return JSON.parseObject(userParam, UserFavoriteListInfo.class);
	}
	public static GuessYourLikeListInfo jsonToGuessYourLikeListInfo(String userParam)
	{
		return JSON.parseObject(userParam, GuessYourLikeListInfo.class);
	}
	/**
	 * Spelled with an upper-case TO, unlike the other converters, so callers must use this exact
	 * name.
	 */
	public static SearchByKeyWorldListInfo jsonTOSearchByKeyWorldListInfo(String userParam)
	{
		return JSON.parseObject(userParam, SearchByKeyWorldListInfo.class);
	}
	public static AreaSingleInfo jsonToAreaSingleInfo(String userParam)
	{
		return JSON.parseObject(userParam, AreaSingleInfo.class);
	}
	
	public static ThreeAreaInfo jsonToThreeAreaInfo(String userParam)
	{
		return JSON.parseObject(userParam, ThreeAreaInfo.class);
	}
	public static NewsListInfo jsonToNewsListInfo(String userParam)
	{
		return JSON.parseObject(userParam, NewsListInfo.class);
	}
	/**
	 * Fills both the user and the provider fields of UserIconInfo and, unlike the converter below,
	 * lets parse errors propagate.
	 */
	public static UserIconInfo jsonToUserIconInfoo(String userParam)
	{
		return JSON.parseObject(userParam, UserIconInfo.class);
	}
	/**
	 * The only converter that catches exceptions: any parse failure yields null, so callers must
	 * check for null instead of catching.
	 */
	public static UpdateimagiconInfo jsonToUpdateimagiconInfo(String userParam)
	{
		UpdateimagiconInfo updateimagiconInfo = null;
		try {
		updateimagiconInfo = JSON.parseObject(userParam, UpdateimagiconInfo.class);
		} catch (Exception e) {

			updateimagiconInfo = null;
		}
		return updateimagiconInfo;		
	}
	public static ContactsListInfo jsonToContactsListInfo(String userParam)
	{
		return JSON.parseObject(userParam, ContactsListInfo.class);
	}
	public static ReceiveFileListInfo jsonToReceiveFileListInfo(String userParam)
	{
		return JSON.parseObject(userParam, ReceiveFileListInfo.class);
	}
	public static PhoneBookListInfo jsonToPhoneBookListInfo(String userParam)
	{
		return JSON.parseObject(userParam, PhoneBookListInfo.class);
	}
	public static PersonalFileInfo jsonToPersonalFileInfo(String userParam)
	{
		return JSON.parseObject(userParam, PersonalFileInfo.class);
	}

	public static PersonalCommentListInfo jsonToPersonalCommentListInfo(String userParam)
	{
		return JSON.parseObject(userParam, PersonalCommentListInfo.class);
	}
	
	public static CityListInfo jsonToCityListInfo(String userParam)
	{
		return JSON.parseObject(userParam, CityListInfo.class);
	}
	/**
	 * Same target class as jsonToJustGetCodeInfo and jsonToUserExist; the three methods differ
	 * only in name.
	 */
	public static JustGetCodeInfo jsonToFeedBack(String userParam) {
		return JSON.parseObject(userParam, JustGetCodeInfo.class);
	}
	/**
	 * The list items are SuperStarInfoSingle, typed through setData's parameter.
	 */
	public static SuperStarInfo jsonToSuperStar(String userParam) {
		return JSON.parseObject(userParam, SuperStarInfo.class);
	}
	/**
	 * Copies num as sent, alongside the SystemMessageSingle list.
	 */
	public static SystemMessageListInfo jsonToSystemMessageListInfo(String userParam) {
		return JSON.parseObject(userParam, SystemMessageListInfo.class);
	}
	public static JustGetCodeInfo jsonToUserExist(String userParam) {
		return JSON.parseObject(userParam, JustGetCodeInfo.class);
	}
	/**
	 * Named after its return class instead of following the jsonTo pattern, but it still only
	 * parses into LoginTypeInfo.
	 */
	public static LoginTypeInfo LoginTypeInfo(String userParam) {
		return JSON.parseObject(userParam, LoginTypeInfo.class);
	}
}
