/*
 * Callback for parsed service replies: a result code with its message, and the list of models,
 * which may be empty.
 */
package com.zaldevo.imooc.logic.service_;

import com.zaldevo.imooc.logic.model.MCServiceResult;

import java.util.List;

public interface MCAnalyzeBackBlock {
	void OnAnalyzeBackBlock(MCServiceResult result, List resultList);
}
