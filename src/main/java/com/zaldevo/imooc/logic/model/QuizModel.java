/*
 * Nested shape of a quiz reply: data holds a list of questions, each with a body and a list of
 * options. Each option carries an index, its text and whether it is correct. Gson sets the private
 * fields directly, so there are no setters.
 */
package com.zaldevo.imooc.logic.model;

import java.util.List;

/**
 * 课程题目，由 Gson 从 JSON 读出
 */
public class QuizModel {
	public DataBean data;

	public static class DataBean {
		public List<ItemQuestionBeanListBean> itemQuestionBeanList;

		public static class ItemQuestionBeanListBean {
			public QuestionInfoBean questionInfo;

			public static class QuestionInfoBean {
				private String body;
				private List<ItemListBean> itemList;

				public String getBody() {
					return body;
				}

				public List<ItemListBean> getItemList() {
					return itemList;
				}

				public static class ItemListBean {
					private String index;
					private String content;
					private boolean answer;

					public String getIndex() {
						return index;
					}

					public String getContent() {
						return content;
					}

					public boolean isAnswer() {
						return answer;
					}
				}
			}
		}
	}
}
