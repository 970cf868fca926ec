/*
 * Gives every callback of INetRequestCallBack an empty body, so code that needs only a few replies
 * can subclass this and override just those methods. Each callback receives an int flag and the
 * reply already parsed into its own data type. Many unrelated operations share JustGetCodeInfo as
 * their reply type, such as collecting, binding, deleting a friend and sending feedback. The class
 * keeps no fields, so instances hold nothing between calls, and the order in which callbacks
 * arrive makes no difference here.
 */
package com.example.fuwubo.net;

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
import com.example.fuwubo.net.datastructure.UserBaseInfo;
import com.example.fuwubo.net.datastructure.UserFavoriteListInfo;
import com.example.fuwubo.net.datastructure.UserIconInfo;

/**
 * The class is concrete rather than abstract, so it can be instantiated directly, for example as
 * an anonymous subclass that overrides a single method.
 */
public class NetRequestCallBack implements INetRequestCallBack {

	/**
	 * This body and every other body in the class is empty, so any reply whose method a subclass
	 * does not override is discarded with no effect, whatever its flag.
	 */
	@Override
	public void onRegister(int flag, RegisterInfo rigesterInfo) {
		
	}

	@Override
	public void onLogin(int flag, LoginInfo loginInfo) {
		
	}

	@Override
	public void onModifyPassword(int flag, ModifyPassword modifyPassword) {
		
	}

	/**
	 * This takes the same QueryIndustry type as onQueryIndustryInfo but is a separate method, so a
	 * subclass overriding only one of the two never sees replies delivered to the other.
	 */
	@Override
	public void onGetQueryIndustry(int flag,QueryIndustry queryIndustry) {
		
	}

	@Override
	public void onQueryUserInfo(int flag, UserBaseInfo userBaseInfo) {
		
	}

	@Override
	public void onJustGetCodeInfo(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onQueryIndustryInfo(int flag, QueryIndustry queryIndustry) {
		
	}

	@Override
	public void onGetServiceProviderListByID(int flag,
			ServiceProviderListInfo serviceProviderListInfo) {
		
	}

	/**
	 * The reply type is the generic JustGetCodeInfo, shared with onCancleCollect and many other
	 * methods, so which operation answered is known only from the method that was called.
	 */
	@Override
	public void onCollectProvider(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onChangeUserBaseInfo(int flag,JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetAreaById(int flag, AreaInfo areaInfo) {
		
	}

	@Override
	public void onGetServiceCategroyList(int flag,
			ServiceCategoryListInfo serviceCategoryListInfo) {
		
	}

	@Override
	public void onChangeUserNickName(int flag, JustGetCodeInfo justGetCodeInfo) {
	}

	/**
	 * There are three provider-detail callbacks, this one and the personal and company variants
	 * below, and each takes its own data type, so a subclass must override each one it expects.
	 */
	@Override
	public void onGetServiceProviderInfo(int flag,
			SerViceProviderInfo serViceProviderInfo) {
		
	}

	@Override
	public void onGetPersonalProviderInfo(int flag,
			PersonalProviderInfo personalProviderInfo) {
		
	}

	@Override
	public void onGetCompanyProviderInfo(int flag,
			CompanyProviderInfo companyProviderInfo) {
		
	}

	@Override
	public void onGetCommentList(int flag, CommentListInfo commentListInfo) {
		
	}

	@Override
	public void onGetServiceContentList(int flag,
			ServiceContentListInfo serviceContentListInfo) {
		
	}

	@Override
	public void onAddComment(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onAddCReport(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	/**
	 * The parameter name is all lower case, unlike its neighbours; only the type and method name
	 * matter for overriding.
	 */
	@Override
	public void onGetServiceCapabilites(int flag,
			ServiceCapabilitiesListInfo servicecapabilitieslistinfo) {
		
	}

	@Override
	public void onGetFavoriteList(int flag,
			UserFavoriteListInfo userFavoriteListInfo) {
		
	}

	@Override
	public void onBindEmailOrMobile(int flag,
			JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onCancleCollect(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGuessYourLike(int flag,
			GuessYourLikeListInfo guessYourLikeListInfo) {
		
	}

	@Override
	public void onSearchByKeyWorld(int flag,
			SearchByKeyWorldListInfo searchByKeyWorldListInfo) {
		
	}

	public void onGetAreaSingleById(int flag,AreaSingleInfo areaSingleInfo) {
		
	}

	public void onGetThreeAreaById(int flag,
			ThreeAreaInfo threeAreaInfo) {
		
	}

	public void onSendPassEmail(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	public void onSendCaptchaEmail(int flag,
			JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onQueryNewsList(int flag, NewsListInfo newsListInfo) {
		
	}

	@Override
	public void onGetIconByNickname(int flag, UserIconInfo userIconInfo) {
		
	}

	@Override
	public void onGetContactsList(int flag,
			ContactsListInfo contactsListInfo) {
		
	}

	@Override
	public void onGetReceiveFileList(int flag,
			ReceiveFileListInfo receivefileListInfo) {
		
	}

	@Override
	public void onMoveFriend(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	/**
	 * This method breaks the on- prefix used elsewhere but is still an override, so a subclass
	 * must use this exact name to receive the reply.
	 */
	@Override
	public void isFirstMessage(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onAsktoMeet(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onRecive(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onDeleteFile(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetPhoneBookList(int flag,
			PhoneBookListInfo phoneBookListInfo) {
		
	}

	@Override
	public void onImportPhoneBook(int flag,
			JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetPersonalFile(int flag,
			PersonalFileInfo personalFileInfo) {
		
	}

	@Override
	public void onSure(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	/**
	 * A subclass must match this all-capitals name exactly to override it.
	 */
	@Override
	public void onREPEAT(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetPersonalCommentlist(int flag,
			PersonalCommentListInfo personalCommentListInfo) {
		
	}

	@Override
	public void onFeedBack(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetAreaByCatoryid(int flag, CityListInfo cityListInfo) {
		
	}

	@Override
	public void onSuperStar(int flag, SuperStarInfo starInfo) {
		
	}

	@Override
	public void onGetSystemMessage(int flag,
			SystemMessageListInfo systemMessageListInfo) {
		
	}

	@Override
	public void onUserExist(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onCanPj(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onDeleteFirend(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onIsBackList(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onHuiFu(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onBind(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onCanHuiPing(int flag, JustGetCodeInfo justGetCodeInfo) {
		
	}

	/**
	 * This is the last callback; like the rest it ignores both the flag and the LoginTypeInfo it
	 * is given.
	 */
	@Override
	public void onGetLoginType(int flag, LoginTypeInfo loginTypeInfo) {
		
	}

	
}
