/*
 * Contract for the common service calls: paging through courses by keyword, preparing download
 * records for a section's files, and logging in with an account and password. Every outcome
 * arrives later through an MCAnalyzeBackBlock.
 */
package com.jalnorio.imooc.logic.service_;

import android.content.Context;

import com.zaldevo.base.model.MCXmlSectionModel;
import com.zaldevo.imooc.logic.model.MCCourseModel;
import com.zaldevo.imooc.logic.model.MCSectionModel;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;

import java.util.List;

public interface MCCommonServiceInterface {

	void getAllCourse(int page, String keyWord, MCAnalyzeBackBlock resultBack, Context context);

	void initSFPDownloadInfo(List<MCXmlSectionModel> modelList, MCSectionModel section,
			MCCourseModel course, MCAnalyzeBackBlock resultBack, Context mContext);

	void loginByJalnorio(String account, String psw, MCAnalyzeBackBlock resultBack, Context context);
}
