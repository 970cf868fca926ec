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

public class NetRequestCallBack implements INetRequestCallBack {

	@Override
	public void onRegister(int sessionid, RegisterInfo rigesterInfo) {
		
	}

	@Override
	public void onLogin(int sessionid, LoginInfo loginInfo) {
		
	}

	@Override
	public void onModifyPassword(int sessionid, ModifyPassword modifyPassword) {
		
	}

	@Override
	public void onGetQueryIndustry(int sessionid,QueryIndustry queryIndustry) {
		
	}

	@Override
	public void onQueryUserInfo(int sessionid, UserBaseInfo userBaseInfo) {
		
	}

	@Override
	public void onJustGetCodeInfo(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onQueryIndustryInfo(int sessionid, QueryIndustry queryIndustry) {
		
	}

	@Override
	public void onGetServiceProviderListByID(int sessionid,
			ServiceProviderListInfo serviceProviderListInfo) {
		
	}

	@Override
	public void onCollectProvider(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onChangeUserBaseInfo(int sessionid,JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetAreaById(int sessionid, AreaInfo areaInfo) {
		
	}

	@Override
	public void onGetServiceCategroyList(int sessionid,
			ServiceCategoryListInfo serviceCategoryListInfo) {
		
	}

	@Override
	public void onChangeUserNickName(int sessionid, JustGetCodeInfo justGetCodeInfo) {
	}

	@Override
	public void onGetServiceProviderInfo(int sessionid,
			SerViceProviderInfo serViceProviderInfo) {
		
	}

	@Override
	public void onGetPersonalProviderInfo(int sessionid,
			PersonalProviderInfo personalProviderInfo) {
		
	}

	@Override
	public void onGetCompanyProviderInfo(int sessionid,
			CompanyProviderInfo companyProviderInfo) {
		
	}

	@Override
	public void onGetCommentList(int sessionid, CommentListInfo commentListInfo) {
		
	}

	@Override
	public void onGetServiceContentList(int sessionid,
			ServiceContentListInfo serviceContentListInfo) {
		
	}

	@Override
	public void onAddComment(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onAddCReport(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetServiceCapabilites(int sessionid,
			ServiceCapabilitiesListInfo servicecapabilitieslistinfo) {
		
	}

	@Override
	public void onGetFavoriteList(int sessionid,
			UserFavoriteListInfo userFavoriteListInfo) {
		
	}

	@Override
	public void onBindEmailOrMobile(int sessionid,
			JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onCancleCollect(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGuessYourLike(int sessionid,
			GuessYourLikeListInfo guessYourLikeListInfo) {
		
	}

	@Override
	public void onSearchByKeyWorld(int sessionid,
			SearchByKeyWorldListInfo searchByKeyWorldListInfo) {
		
	}

	public void onGetAreaSingleById(int sessionid,AreaSingleInfo areaSingleInfo) {
		
	}

	public void onGetThreeAreaById(int sessionid,
			ThreeAreaInfo threeAreaInfo) {
		
	}

	public void onSendPassEmail(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	public void onSendCaptchaEmail(int sessionid,
			JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onQueryNewsList(int sessionid, NewsListInfo newsListInfo) {
		
	}

	@Override
	public void onGetIconByNickname(int sessionid, UserIconInfo userIconInfo) {
		
	}

	@Override
	public void onGetContactsList(int sessionid,
			ContactsListInfo contactsListInfo) {
		
	}

	@Override
	public void onGetReceiveFileList(int sessionid,
			ReceiveFileListInfo receivefileListInfo) {
		
	}

	@Override
	public void onMoveFriend(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void isFirstMessage(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onAsktoMeet(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onRecive(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onDeleteFile(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetPhoneBookList(int sessionid,
			PhoneBookListInfo phoneBookListInfo) {
		
	}

	@Override
	public void onImportPhoneBook(int sessionid,
			JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetPersonalFile(int sessionid,
			PersonalFileInfo personalFileInfo) {
		
	}

	@Override
	public void onSure(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onREPEAT(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetPersonalCommentlist(int sessionid,
			PersonalCommentListInfo personalCommentListInfo) {
		
	}

	@Override
	public void onFeedBack(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetAreaByCatoryid(int sessionid, CityListInfo cityListInfo) {
		
	}

	@Override
	public void onSuperStar(int sessionid, SuperStarInfo starInfo) {
		
	}

	@Override
	public void onGetSystemMessage(int sessionid,
			SystemMessageListInfo systemMessageListInfo) {
		
	}

	@Override
	public void onUserExist(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onCanPj(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onDeleteFirend(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onIsBackList(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onHuiFu(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onBind(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onCanHuiPing(int sessionid, JustGetCodeInfo justGetCodeInfo) {
		
	}

	@Override
	public void onGetLoginType(int sessionid, LoginTypeInfo loginTypeInfo) {
		
	}

	
}
