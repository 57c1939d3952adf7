package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 服务端下发的提示框：标题、内容与两个按钮。
 */
public class DialogTip implements Serializable {

	private String title;
	private String content;
	private Button button1;
	private Button button2;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Button getButton1() {
		return button1;
	}

	public Button getButton2() {
		return button2;
	}

	/** buttonTitle is its text; type "1" closes, "2" opens url, "3" opens real-name entry. */
	public static class Button implements Serializable {
		private String buttonTitle;
		private String type;
		private String url;

		public String getButtonTitle() {
			return buttonTitle;
		}

		/**
		 * Compare type as text: "1", "2" or "3". Only "2" uses url.
		 */
		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}
	}
}
