/*
 * Sends the app's network requests: course lists, login, user info read and update, signature
 * image upload, verification code and registration, and it registers downloads for a course
 * section. Each network method follows the same steps: build an MCBaseRequest, choose its URL from
 * the RequestUrl singleton, fill a parameter map, pass it through PreprocessParams from the base
 * service, attach a listener, then post or upload it. Most listeners hand the raw response to
 * analyzeDataWithResult with the model class to parse into, so callers get parsed models through
 * their MCAnalyzeBackBlock. The URLs are read when each request is built, so the RequestUrl fields
 * must be set first.
 */
package com.jalnorio.imooc.logic.service_;

import android.content.Context;
import android.text.TextUtils;

import com.jalnorio.imooc.logic.model.MCMyUserModel;
import com.zaldevo.base.download.MCDownloadQueue;
import com.zaldevo.base.model.MCCommonResult;
import com.zaldevo.base.model.MCXmlSectionModel;
import com.zaldevo.base.network.MCBaseRequest;
import com.zaldevo.base.network.MCNetwork;
import com.zaldevo.base.network.MCNetworkBackListener;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCCourseModel;
import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.model.MCUploadModel;
import com.zaldevo.imooc.logic.model.MCUserModel;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;
import com.zaldevo.imooc.logic.service_.MCAsyncTask;
import com.zaldevo.imooc.logic.service_.MCAsyncTaskInterface;
import com.zaldevo.imooc.logic.utils.Const;
import com.zaldevo.imooc.logic.utils.Md5Util;
import com.zaldevo.imooc.logic.utils.RequestUrl;
import com.zaldevo.imooc.ui.SFPscreen.MCSFPScreenCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MCCommonService extends MCCommonBaseService implements MCCommonServiceInterface {
	


	/**
	 * 获取所有课程
	 * 
	 * @param page
	 *            当前的页面数
	 * @param keyWord
	 *            课程查询的关键字
	 * @param resultBack
	 *            返回执行之后的结果
	 * @param context
	 */
	@Override
	public void getAllCourse(int page, String keyWord,
			final MCAnalyzeBackBlock resultBack, Context context) {
		MCBaseRequest request = new MCBaseRequest();
		// The stored UID decides which course list endpoint is used, so a guest and a logged-in
		// user can get different lists for the same page.
		String token = MCSaveData.getUserInfo(Contants.UID, context)
				.toString();
		// An empty UID or the default UID counts as not logged in and uses the first-course-list
		// URL; any other value uses the regular course list URL.
		if (TextUtils.isEmpty(token) || token.equals(Contants.DEFAULT_UID)) {
			request.requestUrl = RequestUrl.getInstance().GET_FIRSTCOUSELIST_URL;
		} else {
			request.requestUrl = RequestUrl.getInstance().GET_COUSELIST_URL;
		}
		Map<String, String> map = new HashMap<String, String>();
		// Pages start at 1 and hold 10 items, so the offset is (page - 1) * 10: page 1 gives 0 and
		// page 3 gives 20; page 0 would give -10.
		map.put("startIndex", "" + ((page - 1) * 10));
		map.put("pageSize", "10");
		map.put("siteCode", Const.MY_OWN_SITECODE);
		// The site code and paging values go through PreprocessParams, which builds the map that
		// is actually sent.
		request.requestParams = PreprocessParams(map, context);
		request.listener = new MCNetworkBackListener() {

			@Override
			public void onNetworkBackListener(MCCommonResult result,
					String responeData) {
				// The response is parsed into MCCourseModel objects and passed to the caller's
				// callback.
				analyzeDataWithResult(result, responeData,
						MCCourseModel.class, resultBack);
			}

		};
		MCNetwork.post(request, context);
	}
	
	/**
	 * 获取我的课程
	 * 
	 * @param uid
	 *            用户id
	 * @param page
	 *            当前的页面数
	 * @param resultBack
	 *            返回执行之后的结果
	 * @param context
	 */
	public void getMyCourse(String uid,int page,
			final MCAnalyzeBackBlock resultBack, Context context) {
		MCBaseRequest request = new MCBaseRequest();
		// Unlike getAllCourse, this always uses the regular course list URL whatever UID is
		// stored; the uid argument is not placed in the request.
		request.requestUrl = RequestUrl.getInstance().GET_COUSELIST_URL;
		Map<String, String> map = new HashMap<String, String>();
		map.put("startIndex", "" + ((page - 1) * 10));
		map.put("pageSize", "10");
		map.put("siteCode", Const.MY_OWN_SITECODE);
		request.requestParams = PreprocessParams(map, context);
		request.listener = new MCNetworkBackListener() {

			@Override
			public void onNetworkBackListener(MCCommonResult result,
					String responeData) {
				analyzeDataWithResult(result, responeData,
						MCCourseModel.class, resultBack);
			}

		};
		MCNetwork.post(request, context);
	}

	/**
	 * 课程列表中 下载
	 * @param modelList
	 * @param section
	 * @param course
	 * @param resultBack
	 * @param mContext
	 */
	@Override
	public void initSFPDownloadInfo(
			final List<MCXmlSectionModel> modelList,
			final MCSectionModel section, final MCCourseModel course,
			final MCAnalyzeBackBlock resultBack, final Context mContext) {

		// In the background the sizes returned by startDownLoad are summed over every XML section,
		// and that total is stored with the section and course by insertMainInfo. The download
		// queue is set up only after all entries exist. An empty modelList still inserts a main
		// record, with a total of 0.
		final MCAsyncTask asyncTask = new MCAsyncTask(
				new MCAsyncTaskInterface() {

					@Override
					public String DoInBackground(MCAsyncTask task) {

						long totalSize = 0;
						for (MCXmlSectionModel xmlSect : modelList) {
							totalSize += MCSFPScreenCommon.startDownLoad(
									mContext, xmlSect, section, course);
						}

						MCSFPScreenCommon.insertMainInfo(mContext, section,
								course, totalSize);
						MCDownloadQueue.getInstance().initQueue();

						return null;
					}

					@Override
					public void DoAfterExecute(String result) {
						// Success is reported with null data whatever the background work did, and
						// only after it has finished, so the callback is not a sign that any
						// download has completed.
						MCServiceResult statusResult = MCServiceResult
								.resultWithData(
										MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS,
										null);
						resultBack.OnAnalyzeBackBlock(statusResult, null);
					}

					@Override
					public void onProgressUpdate(Integer values) {

					}
				});
		asyncTask.execute(1000);
	}
	
	
	/**
	 * 用户登录
	 * 
	 * @param account
	 *            用户名
	 * @param psw
	 *            密码
	 * @param resultBack
	 *            回调
	 * @param context
	 */
	@Override
	public void loginByJalnorio(final String account, String psw,
			final MCAnalyzeBackBlock resultBack, Context context) {

		MCBaseRequest baseRequest = new MCBaseRequest();
		baseRequest.requestUrl = RequestUrl.getInstance().LOGIN_URL_MORESITES;
		Map<String, String> values = new HashMap<String, String>();
		values.put("loginId", account);
		// The password is passed through Md5Util.MD5 before it is sent; the account goes as typed.
		values.put("passwd", Md5Util.MD5(psw));
		baseRequest.requestParams = values;
		baseRequest.requestParams = this.PreprocessParams(values, context);
		baseRequest.listener = new MCNetworkBackListener() {

			@Override
			public void onNetworkBackListener(MCCommonResult result,
					String responeData) {
				// A login response is parsed into MCMyUserModel, the same model that register
				// uses.
				analyzeDataWithResult(result, responeData,
						MCMyUserModel.class, resultBack);
			}

		};
		MCNetwork.post(baseRequest, context);

	}
	/**
	 * 个人信息页面初始化接口
	 * 
	 * @param resultBack
	 * @param context
	 */
	public void getUserInfo(final MCAnalyzeBackBlock resultBack,
			final Context context) {
		MCBaseRequest request = new MCBaseRequest();
		request.requestUrl = RequestUrl.getInstance().GET_USRINFO_URL;
		Map<String, String> map = new HashMap<String, String>();
		// Only the site code is sent; the user is identified by whatever PreprocessParams adds.
		map.put("siteCode", Const.MY_OWN_SITECODE);
		request.requestParams = PreprocessParams(map, context);
		request.listener = new MCNetworkBackListener() {

			@Override
			public void onNetworkBackListener(MCCommonResult result,
					String responseData) {
				analyzeDataWithResult(result, responseData,
						MCUserModel.class, resultBack);
			}

		};
		MCNetwork.post(request, context);
	}
	/**
	 * 更新用户信息
	 * 
	 * @param mcUserModel
	 * @param resultBack
	 * @param context
	 */
	public void updateUserInfo(final MCUserModel mcUserModel,
			final MCAnalyzeBackBlock resultBack, final Context context) {
		MCBaseRequest request = new MCBaseRequest();
		request.requestUrl = RequestUrl.getInstance().SET_USRINFO_URL;
		Map<String, String> map = new HashMap<String, String>();
		map.put("siteCode", Const.MY_OWN_SITECODE);
		// Gender and nickname are read from the model as they are; a null from either getter goes
		// into the map as null.
		map.put("gender", mcUserModel.getSex());
		map.put("nickName", mcUserModel.getNickname());
		request.requestParams = PreprocessParams(map, context);
		request.listener = new MCNetworkBackListener() {
			@Override
			public void onNetworkBackListener(MCCommonResult result,
					String responeData) {
				// The response body is not parsed. On success the callback gets a null result and
				// a list holding "1" and "2"; on failure both are null, so callers tell the two
				// apart by whether the list is null.
				if (result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS) {
					List<String> successList = new ArrayList<String>();
					successList.add("1");
					successList.add("2");
					resultBack.OnAnalyzeBackBlock(null, successList);
				}else
				{
					resultBack.OnAnalyzeBackBlock(null, null);
				}
			}
		};
		MCNetwork.post(request, context);
	}
	/**
	 * 保存手签图片到服务器
	 */
	public void saveHandImage(String filePath ,final Context context ,final MCAnalyzeBackBlock resultBack) {
		MCBaseRequest request = new MCBaseRequest();
		request.requestUrl =  RequestUrl.getInstance().SAVE_HAND_IMAGE;
		Map<String, String> map = new HashMap<String, String>();
		map.put("siteCode", Const.MY_OWN_SITECODE);
		
		// The file path is placed in fileParams under the key "file", separate from the form
		// parameters, and the request goes through MCNetwork.upload instead of post.
		List<NameValuePair> params=new ArrayList<NameValuePair>();    
		params.add(new BasicNameValuePair("file", filePath)); //参数    
		request.fileParams = params;
		request.requestParams = PreprocessParams(map, context);
		request.listener = new MCNetworkBackListener() {
			@Override
			public void onNetworkBackListener(MCCommonResult result,
					String responeData) {
				// An upload response is parsed into MCUploadModel.
				analyzeDataWithResult(result, responeData,
						MCUploadModel.class, resultBack);
			}
		};
		MCNetwork.upload(request, context);
	}
	/**
	 * 获取注册码
	 * 
	 * @param phoneNum
	 */
	public void getRegNum(final String phoneNum,
			final MCAnalyzeBackBlock mcAnalyzeBackBlock, final Context context) {

		MCBaseRequest request = new MCBaseRequest();
		request.requestUrl = RequestUrl.getInstance().GET_REG_NUM;
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phoneNum);
		request.requestParams = map;
		request.requestParams = PreprocessParams(map, context);
		request.listener = new MCNetworkBackListener() {
			@Override
			public void onNetworkBackListener(MCCommonResult result,
					String responeData) {
				// A null model class is passed, so the callback gets the result status without a
				// parsed model.
				analyzeDataWithResult(result, responeData, null,
						mcAnalyzeBackBlock);
			}
		};
		MCNetwork.post(request, context);
	}

	/**
	 * 注册
	 * 
	 * @param phoneNum
	 * @param psw
	 * @param loginId
	 * @param card
	 * @param verifyCode
	 * @param mcAnalyzeBackBlock
	 * @param context
	 */
	public void register(String phoneNum, String psw, String loginId,
			String card, String verifyCode,final MCAnalyzeBackBlock mcAnalyzeBackBlock,
			Context context) {
		MCBaseRequest request = new MCBaseRequest();
		request.requestUrl = RequestUrl.getInstance().REGIST_URL;
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phoneNum);
		// The password is passed through Md5Util.MD5 in the same way as at login, and a successful
		// reply is parsed into MCMyUserModel.
		map.put("password", Md5Util.MD5(psw));
		map.put("loginId", loginId);
		map.put("card", card);
		map.put("verifyCode", verifyCode);
		request.requestParams = map;
		request.requestParams = PreprocessParams(map, context);
		request.listener = new MCNetworkBackListener() {
			@Override
			public void onNetworkBackListener(MCCommonResult result,
					String responeData) {
				analyzeDataWithResult(result, responeData,
						MCMyUserModel.class, mcAnalyzeBackBlock);
			}
		};
		MCNetwork.post(request, context);
	}
	
	
}
